/* Stand-in for xes.javalib (the maker's library, not available): AppInit, rewritten from its callers in ACT. */
package xes.javalib.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Enumeration;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import xes.javalib.error.UtilLog;

/**
 * Application paths. Everything the program writes lives in the per-user folder named by the
 * system property <code>app.home</code> (set by UtilProperties.init(); default ${user.home}/.act),
 * whatever application name init() is given.
 */
public class AppInit {

	private static final String DEVICE_MGR_FILE = "deviceMgr.dat";
	private static final String DRT_FILE = "drt.dat";
	private static final String KNOWN_USERS_FILE = "knownUsers.dat";
	private static final String USER_PROPERTIES_FILE = "user.properties";
	private static final String PRINTER_DEFAULTS_RESOURCE = "data/PrinterDefaults.dat";

	private AppInit() {
	}

	/**
	 * Creates the work directory (app.home) if it is missing.
	 *
	 * @param appName name of the application starting ("ACT", "PQT", "Act", "Acctg")
	 */
	public static void init(String appName) {
		File home = new File(getWorkDir());
		if (!home.isDirectory() && !home.mkdirs()) UtilLog.log("Cannot create the work directory " + home);
		UtilLog.log(appName + " " + System.getProperty("app.version", "") + " started");
	}

	/**
	 * @return the per-user work directory (app.home), without trailing separator
	 */
	public static String getWorkDir() {
		String home = System.getProperty("app.home");
		if (home == null) {
			home = System.getProperty("user.home") + File.separator + ".act";
			System.setProperty("app.home", home);
		}
		return home;
	}

	public static String getUserPropertyPath() {
		return inWorkDir(USER_PROPERTIES_FILE);
	}

	public static String getDeviceMgrFilePath() {
		return inWorkDir(DEVICE_MGR_FILE);
	}

	public static String getDrtFilePath() {
		return inWorkDir(DRT_FILE);
	}

	public static String getKnownUsersPath() {
		return inWorkDir(KNOWN_USERS_FILE);
	}

	/**
	 * @return the shipped printer defaults file (classpath data/PrinterDefaults.dat): its own path when it
	 *         is a plain file, otherwise a copy in the work directory
	 */
	public static String getPrinterDefaultsFilePath() {
		return getShippedPath(PRINTER_DEFAULTS_RESOURCE);
	}

	private static String inWorkDir(String fileName) {
		return new File(getWorkDir(), fileName).getPath();
	}

	/**
	 * Resolves a shipped classpath resource (a file, or a folder given with a trailing "/") to a file path.
	 * When the resource is inside a jar it is copied (a folder with all its files) into the work directory
	 * under the same relative name. Errors are logged; the path is returned anyway.
	 *
	 * @return the path; for a folder it ends with the file separator
	 */
	public static String getShippedPath(String resource) {
		boolean folder = resource.endsWith("/");
		File copy = new File(getWorkDir(), resource);
		URL url = AppInit.class.getClassLoader().getResource(resource);
		try {
			if (url == null) {
				UtilLog.log("Shipped resource not found: " + resource);
			}
			else if (url.getProtocol().equals("file")) {
				copy = new File(url.toURI());
			}
			else if (url.openConnection() instanceof JarURLConnection connection) {
				JarFile jar = connection.getJarFile();
				for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements();) {
					JarEntry entry = entries.nextElement();
					if (entry.isDirectory() || !entry.getName().startsWith(resource)) continue;
					if (!folder && !entry.getName().equals(resource)) continue;
					File target = new File(getWorkDir(), entry.getName());
					target.getParentFile().mkdirs();
					try (InputStream in = jar.getInputStream(entry)) {
						Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
					}
				}
			}
		}
		catch (IOException | URISyntaxException e) {
			UtilLog.log("Cannot provide the shipped resource " + resource + ": " + e);
		}
		String path = copy.getPath();
		return folder && !path.endsWith(File.separator) ? path + File.separator : path;
	}
}
