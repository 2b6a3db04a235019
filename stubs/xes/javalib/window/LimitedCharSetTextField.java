/* Stand-in for xes.javalib (the maker's library, not available): LimitedCharSetTextField, rewritten from its callers in ACT. */
package xes.javalib.window;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;

/**
 * Text field that accepts only the characters of a given set as typed or pasted input.
 * Text set by the program is taken as it is and checked by isValid(), which here means "the content is valid"
 * (not AWT's layout state) and records the reason of a failure for getErrorCode():
 * -1 length not in 1..getColumns(), -2 a character outside the set. Subclasses may add their own codes.
 */
public class LimitedCharSetTextField extends XesJTextField {

	/** The characters the user may enter; null only while the field is being constructed. */
	private final String allowedCharacters;
	/** Set while the program sets the text, which is not filtered. */
	private boolean settingText = false;
	/** Reason of the last failed isValid(), 0 after a successful one. */
	protected int errorCode = 0;

	/**
	 * @param allowedCharacters the characters the user may enter
	 */
	protected LimitedCharSetTextField(int columns, String allowedCharacters) {
		super(columns);
		this.allowedCharacters = allowedCharacters;
		((AbstractDocument) getDocument()).setDocumentFilter(new DocumentFilter() {
			public void replace(FilterBypass fb, int offset, int length, String text, AttributeSet attrs)
					throws BadLocationException {
				if (settingText || text == null || hasAllowedCharacters(text)) {
					super.replace(fb, offset, length, text, attrs);
				} else {
					getToolkit().beep();
				}
			}

			public void insertString(FilterBypass fb, int offset, String text, AttributeSet attrs)
					throws BadLocationException {
				replace(fb, offset, 0, text, attrs);
			}
		});
	}

	/**
	 * Sets the text without the character filter.
	 */
	public void setText(String text) {
		settingText = true;
		try {
			super.setText(text);
		}
		finally {
			settingText = false;
		}
	}

	/**
	 * @return true if the text has 1 to getColumns() characters, all from the allowed set
	 */
	public boolean isValid() {
		if (allowedCharacters == null) return true; // called by Swing during construction
		String text = getText();
		if (text.length() < 1 || text.length() > getColumns()) {
			errorCode = -1;
			return false;
		}
		if (!hasAllowedCharacters(text)) {
			errorCode = -2;
			return false;
		}
		errorCode = 0;
		return true;
	}

	/**
	 * @return the reason of the last failed isValid(), 0 if it succeeded
	 */
	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Moves the keyboard focus into this field.
	 */
	public void setFocus() {
		setRequestFocusEnabled(true);
		requestFocus();
	}

	/**
	 * Shows the value if it is valid for this field (an empty value clears the field); an invalid value
	 * clears the field.
	 *
	 * @return false if the value was invalid
	 */
	public boolean updateValue(String value) {
		setText(value == null ? "" : value);
		if (getText().length() == 0 || isValid()) return true;
		setText("");
		return false;
	}

	protected boolean hasAllowedCharacters(String text) {
		for (int i = 0; i < text.length(); i++) {
			if (allowedCharacters.indexOf(text.charAt(i)) < 0) return false;
		}
		return true;
	}
}
