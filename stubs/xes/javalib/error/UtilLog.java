/* Stand-in for xes.javalib (the maker's library, not available): UtilLog, rewritten from its callers in ACT. */
package xes.javalib.error;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

/**
 * Application log. Lines are appended to <code>act.log</code> in the folder named by the system
 * property <code>app.home</code> (when set), and echoed to System.err when <code>app.spew</code> is set.
 * Logging never throws.
 */
public final class UtilLog {

	private static final String LOG_FILE_NAME = "act.log";

	private UtilLog() {
	}

	public static void log(String line) {
		log(new String[] {line});
	}

	public static void log(Vector<String> lines) {
		if (lines != null) log(lines.toArray(new String[0]));
	}

	/**
	 * Logs the lines as one entry under a single time stamp.
	 */
	public static synchronized void log(String[] lines) {
		if (lines == null) return;
		String stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss ").format(new Date());
		if (System.getProperty("app.spew") != null) {
			for (String line : lines) System.err.println(line);
		}
		String home = System.getProperty("app.home");
		if (home == null) return;
		try (PrintWriter out = new PrintWriter(new FileWriter(new File(home, LOG_FILE_NAME), true))) {
			for (String line : lines) out.println(stamp + line);
		}
		catch (IOException | RuntimeException e) {
			// the log is best effort: a folder that cannot be written must not disturb the application
		}
	}
}
