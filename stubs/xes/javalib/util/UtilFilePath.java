/* Stand-in for xes.javalib (the maker's library, not available): UtilFilePath, rewritten from its callers in ACT. */
package xes.javalib.util;

import java.io.File;
import java.nio.file.InvalidPathException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * File path helpers. A path is split into components that are read back with getDirName, getFileName,
 * getExtension and getFullPath:
 * <ul>
 * <li>splitPath resolves the path to an absolute one; its file name includes the extension;</li>
 * <li>rawSplitPath takes the path as it is; its file name is the base name without the extension.</li>
 * </ul>
 * Missing parts are "" (never null). Directory names carry no trailing separator (except a root).
 */
public class UtilFilePath {

	private static final int DIR = 0;
	private static final int NAME = 1;
	private static final int EXTENSION = 2;
	private static final int FULL_PATH = 3;

	private UtilFilePath() {
	}

	/**
	 * @return {directory, file name with extension, extension, full path} of the absolute, normalised path,
	 *         or null if the path has no file name or is not valid
	 */
	public static String[] splitPath(String path) {
		if (path == null || path.isEmpty()) return null;
		try {
			Path full = Paths.get(path).toAbsolutePath().normalize();
			if (full.getFileName() == null) return null;
			String name = full.getFileName().toString();
			String parent = full.getParent() == null ? "" : full.getParent().toString();
			return new String[] {parent, name, extensionOf(name), full.toString()};
		}
		catch (InvalidPathException e) {
			return null;
		}
	}

	/**
	 * @return {directory, base name, extension} of the path as given ('/' and '\' both separate directories)
	 */
	public static String[] rawSplitPath(String path) {
		int separator = Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\'));
		String dir = separator < 0 ? "" : path.substring(0, separator == 0 ? 1 : separator);
		String name = path.substring(separator + 1);
		String extension = extensionOf(name);
		String base = extension.isEmpty() ? name : name.substring(0, name.length() - extension.length() - 1);
		return new String[] {dir, base, extension};
	}

	public static String getDirName(String[] components) {
		return components[DIR];
	}

	/**
	 * @return the file name: with its extension for splitPath components, without for rawSplitPath ones
	 */
	public static String getFileName(String[] components) {
		return components[NAME];
	}

	/**
	 * @return the extension without its dot ("" if none)
	 */
	public static String getExtension(String[] components) {
		return components[EXTENSION];
	}

	public static String getFullPath(String[] components) {
		if (components.length > FULL_PATH) return components[FULL_PATH];
		return makePath(components[DIR], components[NAME], components[EXTENSION]);
	}

	/**
	 * @return dir + separator + name + "." + ext (leaving out the parts that are empty)
	 */
	public static String makePath(String dir, String name, String ext) {
		StringBuilder path = new StringBuilder();
		if (dir != null && !dir.isEmpty()) {
			path.append(dir);
			if (!dir.endsWith("/") && !dir.endsWith(File.separator)) path.append(File.separator);
		}
		path.append(name);
		if (ext != null && !ext.isEmpty()) path.append('.').append(ext);
		return path.toString();
	}

	/**
	 * @param base a path without its extension
	 * @return base + "." + ext
	 */
	public static String makeFilename(String base, String ext) {
		return base + "." + ext;
	}

	/**
	 * @return 1 for a DOS/Windows style path (drive letter or backslashes), 0 otherwise (Unix style)
	 */
	public static int pathToOS(String path) {
		if (path == null) return 0;
		boolean drive = path.length() >= 2 && path.charAt(1) == ':' && Character.isLetter(path.charAt(0));
		return drive || path.indexOf('\\') >= 0 ? 1 : 0;
	}

	/**
	 * @return the text after the last dot of a file name ("" if none, or if the dot starts the name)
	 */
	private static String extensionOf(String name) {
		int dot = name.lastIndexOf('.');
		return dot <= 0 ? "" : name.substring(dot + 1);
	}
}
