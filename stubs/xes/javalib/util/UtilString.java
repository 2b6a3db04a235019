/* Stand-in for xes.javalib (the maker's library, not available): UtilString, rewritten from its callers in ACT. */
package xes.javalib.util;

/**
 * String helpers.
 */
public class UtilString {

	private UtilString() {
	}

	/**
	 * Pads s to length characters; a longer s is returned as it is.
	 *
	 * @param padType 0 pads with zeros, otherwise with spaces
	 * @param justify 1 justifies right (padding in front), otherwise left (padding after)
	 */
	public static String pad(String s, int padType, int length, int justify) {
		StringBuilder padding = new StringBuilder();
		for (int i = s.length(); i < length; i++) padding.append(padType == 0 ? '0' : ' ');
		return justify == 1 ? padding + s : s + padding;
	}
}
