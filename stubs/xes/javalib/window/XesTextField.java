/* Stand-in for xes.javalib (the maker's library, not available): XesTextField, rewritten from its callers in ACT. */
package xes.javalib.window;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.swing.JTextField;

/**
 * Text field for numbers and strings with checks of the entered value.
 * Numbers are written and read with '.' as the decimal separator.
 */
public class XesTextField extends JTextField {

	private static final Pattern INTEGER = Pattern.compile("[-+]?\\d+");
	private static final Pattern DECIMAL = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)");

	public XesTextField() {
		super();
	}

	public XesTextField(int columns) {
		super(columns);
	}

	/**
	 * Shows the number with up to three decimals.
	 */
	public void setText(double d) {
		setText(new DecimalFormat("0.###", DecimalFormatSymbols.getInstance(Locale.US)).format(d));
	}

	public void setText(int i) {
		setText(Integer.toString(i));
	}

	/**
	 * @param inclusive true if min and max themselves are valid
	 * @return true if the text is a number within min..max
	 */
	public boolean isValidNum(double min, double max, boolean inclusive) {
		String text = getText().trim();
		if (!DECIMAL.matcher(text).matches()) return false;
		double value = Double.parseDouble(text);
		return inclusive ? value >= min && value <= max : value > min && value < max;
	}

	/**
	 * @param inclusive true if min and max themselves are valid
	 * @return true if the text is a whole number within min..max
	 */
	public boolean isValidNum(int min, int max, boolean inclusive) {
		String text = getText().trim();
		if (!INTEGER.matcher(text).matches() || text.length() > 10) return false;
		long value = Long.parseLong(text);
		return inclusive ? value >= min && value <= max : value > min && value < max;
	}

	/**
	 * @return the number in the text, 0 if the text is not a number
	 */
	public Number getNumber() {
		String text = getText().trim();
		return Double.valueOf(DECIMAL.matcher(text).matches() ? Double.parseDouble(text) : 0);
	}

	/**
	 * @return true if the length of the text is within minLen..maxLen
	 */
	public boolean isValidStr(int minLen, int maxLen) {
		int length = getText().length();
		return length >= minLen && length <= maxLen;
	}

	/**
	 * @return true if the text names a file that can be created or replaced: not empty, not a folder,
	 *         and in an existing folder
	 */
	public boolean isValidFileName() {
		String text = getText().trim();
		if (text.length() == 0) return false;
		File file = new File(text).getAbsoluteFile();
		if (file.isDirectory() || file.getName().length() == 0) return false;
		File folder = file.getParentFile();
		return folder != null && folder.isDirectory();
	}
}
