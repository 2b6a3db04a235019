/* Stand-in for xes.javalib (the maker's library, not available): KnownUsers, rewritten from its callers in ACT. */
package xes.javalib.persistence;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import xes.javalib.error.UtilLog;

/**
 * The users (system user names, one per line in a file) that have run the application,
 * used to tell whether the current user launches it for the first time.
 */
public class KnownUsers {

	private static boolean firstLaunch = false;

	private KnownUsers() {
	}

	/**
	 * Reads the list and records whether the current user is missing from it. Never throws.
	 */
	public static void loadKnownUsers(String path) {
		firstLaunch = !readUsers(path).contains(System.getProperty("user.name"));
	}

	/**
	 * Writes the list, with the current user added. Never throws.
	 */
	public static void storeKnownUsers(String path) {
		List<String> users = readUsers(path);
		String user = System.getProperty("user.name");
		if (!users.contains(user)) users.add(user);
		try {
			Files.write(new File(path).toPath(), users, StandardCharsets.UTF_8);
		}
		catch (IOException e) {
			UtilLog.log("Cannot write the known users file " + path + ": " + e);
		}
	}

	/**
	 * @return true if the current user was not in the list read by loadKnownUsers (false if it was never read)
	 */
	public static boolean isFirstLaunch() {
		return firstLaunch;
	}

	/**
	 * @return the user names in the file (empty if there is no file)
	 */
	private static List<String> readUsers(String path) {
		List<String> users = new ArrayList<String>();
		File file = new File(path);
		if (!file.exists()) return users;
		try {
			for (String line : Files.readAllLines(file.toPath(), StandardCharsets.UTF_8)) {
				if (!line.trim().isEmpty()) users.add(line.trim());
			}
		}
		catch (IOException e) {
			UtilLog.log("Cannot read the known users file " + path + ": " + e);
		}
		return users;
	}
}
