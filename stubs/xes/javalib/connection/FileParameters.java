/* Stand-in for xes.javalib (the maker's library, not available): FileParameters, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.util.Objects;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;

/**
 * "Print to file" device: a display name and the file written to. An empty file name means
 * the file is asked for each time the connection opens. A file cannot answer queries.
 * Stored in section PRINT_FILE&lt;iteration&gt; with NAME and FILE_NAME.
 */
public class FileParameters extends ConnectionParameters {

	private String name;
	private String fileName;

	public FileParameters() {
		resetFactoryDefaults();
	}

	public void resetFactoryDefaults() {
		name = UtilI18N.getText("File");
		fileName = "";
	}

	public boolean isBiDi() {
		return false;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public void load(TaggedKeyword tk, int iteration) throws AppException {
		tk.selectSection(sectionIteration("PRINT_FILE", iteration));
		name = tk.getText("NAME");
		fileName = tk.getText("FILE_NAME");
	}

	public void store(TaggedKeyword tk, int iteration) throws AppException {
		createOwnSection(tk, "PRINT_FILE", iteration);
		tk.setText("NAME", name);
		tk.setText("FILE_NAME", fileName);
	}

	public boolean equals(Object other) {
		if (!(other instanceof FileParameters)) {
			return false;
		}
		FileParameters o = (FileParameters) other;
		return Objects.equals(name, o.name) && Objects.equals(fileName, o.fileName);
	}

	public int hashCode() {
		return Objects.hash(name, fileName);
	}
}
