/* Stand-in for xes.javalib (the maker's library, not available): XesJTextField, rewritten from its callers in ACT. */
package xes.javalib.window;

import javax.swing.JTextField;

/**
 * Text field of a given width; the base of the fields with a limited character set.
 */
public class XesJTextField extends JTextField {

	public XesJTextField(int columns) {
		super(columns);
	}
}
