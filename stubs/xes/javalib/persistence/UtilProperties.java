/* Stand-in for xes.javalib (the maker's library, not available): UtilProperties, rewritten from its callers in ACT. */
package xes.javalib.persistence;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import xes.javalib.error.UtilLog;

/**
 * Application properties: reads the classpath file <code>act.properties</code> into the System
 * properties. <code>${name}</code> in a value is replaced by the System property (or, failing that, the
 * file's own property) of that name. A property already set (-Dname=value) is kept.
 */
public class UtilProperties {

	private static final String PROPERTIES_RESOURCE = "act.properties";

	private UtilProperties() {
	}

	/**
	 * Loads the application properties; never throws (problems are logged).
	 */
	public static void init() {
		Properties file = new Properties();
		try (InputStream in = UtilProperties.class.getClassLoader().getResourceAsStream(PROPERTIES_RESOURCE)) {
			if (in == null) {
				UtilLog.log("Application properties not found: " + PROPERTIES_RESOURCE);
				return;
			}
			file.load(in);
		}
		catch (IOException e) {
			UtilLog.log("Cannot read " + PROPERTIES_RESOURCE + ": " + e);
			return;
		}
		for (String name : file.stringPropertyNames()) {
			if (System.getProperty(name) == null) System.setProperty(name, expand(file, file.getProperty(name), 0));
		}
	}

	/**
	 * @return value with each ${name} replaced (unknown names are left as they are)
	 */
	private static String expand(Properties file, String value, int depth) {
		StringBuilder result = new StringBuilder();
		int from = 0;
		int start;
		while ((start = value.indexOf("${", from)) >= 0) {
			int end = value.indexOf('}', start);
			if (end < 0) break;
			String name = value.substring(start + 2, end);
			String replacement = System.getProperty(name);
			if (replacement == null && file.getProperty(name) != null && depth < 10) {
				replacement = expand(file, file.getProperty(name), depth + 1);
			}
			result.append(value, from, start).append(replacement != null ? replacement : value.substring(start, end + 1));
			from = end + 1;
		}
		return result.append(value.substring(from)).toString();
	}
}
