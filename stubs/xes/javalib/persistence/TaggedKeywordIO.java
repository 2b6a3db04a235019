/* Stand-in for xes.javalib (the maker's library, not available): TaggedKeywordIO, rewritten from its callers in ACT. */
package xes.javalib.persistence;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Reads and writes TaggedKeyword files (INI style, UTF-8):
 * <pre>
 * KEYWORD=value        (before any header: the section selected as "[]")
 * [SECTION]
 * KEYWORD=value        (everything after the first '=' is the value, kept verbatim)
 * </pre>
 * Blank lines and lines starting with ';' or '#' are ignored, as are lines without '='.
 * Used for ACT's own files and for finisher descriptors (*.FIN) and legacy EPM tickets.
 */
public class TaggedKeywordIO {

	public TaggedKeywordIO() {
	}

	/**
	 * Reads the file into tk, replacing its content.
	 *
	 * @throws AppException (severity 4) if the file is missing or cannot be read
	 */
	public void load(String path, TaggedKeyword tk) throws AppException {
		tk.reset(path);
		Map<String, String> section = null;
		try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
			String line;
			while ((line = in.readLine()) != null) {
				if (line.startsWith("\uFEFF")) line = line.substring(1);
				String trimmed = line.trim();
				if (trimmed.isEmpty() || trimmed.startsWith(";") || trimmed.startsWith("#")) continue;
				if (trimmed.startsWith("[") && trimmed.endsWith("]")) {
					section = tk.section(trimmed);
					continue;
				}
				int separator = line.indexOf('=');
				if (separator < 0) continue;
				if (section == null) section = tk.section("");
				section.put(line.substring(0, separator).trim(), line.substring(separator + 1));
			}
		}
		catch (FileNotFoundException e) {
			throw new AppException(UtilI18N.getText("Msg.FileNotFound.1", new Object[] {path}), 4);
		}
		catch (IOException e) {
			AppException ae = new AppException(UtilI18N.getText("Msg.FileLoadError", new Object[] {path}), 4);
			ae.appendMsg(e.toString());
			throw ae;
		}
	}

	/**
	 * Writes all sections of tk to the file, in order (the part without header first).
	 *
	 * @throws AppException (severity 4) if the file cannot be written
	 */
	static void save(TaggedKeyword tk, String path) throws AppException {
		try (PrintWriter out = new PrintWriter(new OutputStreamWriter(new FileOutputStream(path), StandardCharsets.UTF_8))) {
			Map<String, String> headless = tk.sections().get("");
			if (headless != null) write(out, headless);
			for (Map.Entry<String, Map<String, String>> section : tk.sections().entrySet()) {
				if (section.getKey().isEmpty()) continue;
				out.println("[" + section.getKey() + "]");
				write(out, section.getValue());
			}
			if (out.checkError()) throw new IOException("write error");
		}
		catch (IOException e) {
			AppException ae = new AppException(UtilI18N.getText("Msg.FileSaveError", new Object[] {path}), 4);
			ae.appendMsg(e.toString());
			throw ae;
		}
	}

	private static void write(PrintWriter out, Map<String, String> keywords) {
		for (Map.Entry<String, String> keyword : keywords.entrySet()) out.println(keyword.getKey() + "=" + keyword.getValue());
	}
}
