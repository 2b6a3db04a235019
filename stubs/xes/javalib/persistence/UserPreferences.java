/* Stand-in for xes.javalib (the maker's library, not available): UserPreferences, rewritten from its callers in ACT. */
package xes.javalib.persistence;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.AppInit;

/**
 * Per-user settings (last used folders and files), kept as Java properties in
 * AppInit.getUserPropertyPath(). Every getter has a default, so the class works without init().
 */
public class UserPreferences {

	private static final String DOCSET_DIR = "docSetDir";
	private static final String PDL_DIR = "pdlDir";
	private static final String DPT_DIR = "dptDir";
	private static final String FIN_DIR = "finDir";
	private static final String USER_DOC_DEFAULTS = "userDocDefaults";
	private static final String USER_JOB_DEFAULTS = "userJobDefaults";
	private static final String FINISHER_RESOURCE_FOLDER = "data/";

	private static final Properties preferences = new Properties();

	private UserPreferences() {
	}

	/**
	 * Loads the saved preferences, if any (after AppInit.init()). Never throws (problems are logged).
	 */
	public static synchronized void init() {
		File file = new File(AppInit.getUserPropertyPath());
		if (!file.exists()) return;
		try (InputStream in = new FileInputStream(file)) {
			preferences.load(in);
		}
		catch (IOException e) {
			UtilLog.log("Cannot read the user preferences " + file + ": " + e);
		}
	}

	/**
	 * Writes the preferences to AppInit.getUserPropertyPath().
	 *
	 * @throws AppException if the file cannot be written
	 */
	public static synchronized void save() throws AppException {
		String path = AppInit.getUserPropertyPath();
		try (OutputStream out = new FileOutputStream(path)) {
			preferences.store(out, "ACT user preferences");
		}
		catch (IOException e) {
			AppException ae = new AppException(UtilI18N.getText("Msg.FileSaveError", new Object[] {path}), 4);
			ae.appendMsg(e.toString());
			throw ae;
		}
	}

	/**
	 * @return the job owner: the system user name
	 */
	public static String getOwner() {
		return System.getProperty("user.name", "");
	}

	/**
	 * @return the last Document Set folder (default: the user's home folder)
	 */
	public static String getDocSetDir() {
		return get(DOCSET_DIR, System.getProperty("user.home"));
	}

	public static void setDocSetDir(String dir) {
		set(DOCSET_DIR, dir);
	}

	/**
	 * @return the last document (PDL) folder (default: the user's home folder)
	 */
	public static String getPDLdir() {
		return get(PDL_DIR, System.getProperty("user.home"));
	}

	public static void setPDLdir(String dir) {
		set(PDL_DIR, dir);
	}

	/**
	 * @return the last print ticket folder (default: the user's home folder)
	 */
	public static String getDPTdir() {
		return get(DPT_DIR, System.getProperty("user.home"));
	}

	public static void setDPTdir(String dir) {
		set(DPT_DIR, dir);
	}

	/**
	 * @return the path of the last chosen finisher file (*.FIN); before any choice, a path inside the
	 *         shipped finisher folder (the folder itself as "folder/."), so its parent is that folder
	 */
	public static String getFinDir() {
		return get(FIN_DIR, getDefaultFinDir().append('.').toString());
	}

	public static void setFinDir(String path) {
		set(FIN_DIR, path);
	}

	/**
	 * @return a new buffer holding the shipped finisher folder (classpath data/), with a trailing separator
	 */
	public static StringBuffer getDefaultFinDir() {
		return new StringBuffer(AppInit.getShippedPath(FINISHER_RESOURCE_FOLDER));
	}

	/**
	 * @return the user's default document print ticket file (default: nonBiDiDocDefaults.xpt in the work folder)
	 */
	public static String getUserDocDefaultsFN() {
		return get(USER_DOC_DEFAULTS, new File(AppInit.getWorkDir(), "nonBiDiDocDefaults.xpt").getPath());
	}

	public static void setUserDocDefaultsFN(String path) {
		set(USER_DOC_DEFAULTS, path);
	}

	/**
	 * @return the user's default job ticket file (default: nonBiDiJobDefaults.txt in the work folder)
	 */
	public static String getUserJobDefaultsFN() {
		return get(USER_JOB_DEFAULTS, new File(AppInit.getWorkDir(), "nonBiDiJobDefaults.txt").getPath());
	}

	public static void setUserJobDefaultsFN(String path) {
		set(USER_JOB_DEFAULTS, path);
	}

	private static String get(String key, String def) {
		return preferences.getProperty(key, def);
	}

	private static void set(String key, String value) {
		if (value == null) preferences.remove(key);
		else preferences.setProperty(key, value);
	}
}
