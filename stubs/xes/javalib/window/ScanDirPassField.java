/* Stand-in for xes.javalib (the maker's library, not available): ScanDirPassField, rewritten from its callers in ACT. */
package xes.javalib.window;

import javax.swing.JPasswordField;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Password of a scanner mailbox: at most <code>columns</code> characters can be entered.
 */
public class ScanDirPassField extends JPasswordField {

	public ScanDirPassField(final int columns) {
		super(columns);
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException {
				int added = text == null ? 0 : text.length();
				if (fb.getDocument().getLength() - length + added > columns) {
					getToolkit().beep();
					return;
				}
				super.replace(fb, offset, length, text, attrs);
			}

			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs)
					throws BadLocationException {
				replace(fb, offset, 0, text, attrs);
			}
		});
	}
}
