/* Stand-in for xes.javalib (the maker's library, not available): XesSpinControl, rewritten from its callers in ACT. */
package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.plaf.basic.BasicArrowButton;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

/**
 * Entry of a whole number within min..max: a text field with up and down arrow buttons
 * (the Up and Down keys work too). isValid() means "the text is a number within the range".
 */
public class XesSpinControl extends XesPanel {

	private final int min;
	private final int max;
	/** Null only while the control is being constructed. */
	private final JTextField field;
	private final BasicArrowButton upButton = new BasicArrowButton(SwingConstants.NORTH);
	private final BasicArrowButton downButton = new BasicArrowButton(SwingConstants.SOUTH);

	public XesSpinControl(int min, int max, int initial) {
		super(new BorderLayout());
		this.min = min;
		this.max = max;
		field = new JTextField(Math.max(Integer.toString(min).length(), Integer.toString(max).length()) + 1);
		field.setHorizontalAlignment(JTextField.RIGHT);
		field.setText(Integer.toString(Math.max(min, Math.min(max, initial))));
		field.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_UP) step(1);
				else if (e.getKeyCode() == KeyEvent.VK_DOWN) step(-1);
			}
		});
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				step(1);
			}
		});
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				step(-1);
			}
		});
		Dimension buttonSize = new Dimension(16, field.getPreferredSize().height / 2);
		upButton.setPreferredSize(buttonSize);
		downButton.setPreferredSize(buttonSize);
		JPanel buttons = new JPanel(new GridLayout(2, 1));
		buttons.add(upButton);
		buttons.add(downButton);
		add(field, BorderLayout.CENTER);
		add(buttons, BorderLayout.EAST);
	}

	/**
	 * Adds delta to the value; an invalid text restarts from the nearest bound.
	 */
	private void step(int delta) {
		if (!field.isEnabled()) return;
		int value;
		try {
			value = Integer.parseInt(field.getText().trim()) + delta;
		}
		catch (NumberFormatException e) {
			value = delta > 0 ? min : max;
		}
		field.setText(Integer.toString(Math.max(min, Math.min(max, value))));
	}

	/**
	 * @return true if the text is a whole number within min..max
	 */
	public boolean isValid() {
		if (field == null) return true; // called by Swing during construction
		try {
			int value = Integer.parseInt(field.getText().trim());
			return value >= min && value <= max;
		}
		catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * @throws AppException if the text is not a number within the range
	 */
	public int getValue() throws AppException {
		if (!isValid()) throw rangeException();
		return Integer.parseInt(field.getText().trim());
	}

	/**
	 * @throws AppException if v is out of the range; the shown value does not change then
	 */
	public void setValue(int v) throws AppException {
		if (v < min || v > max) throw rangeException();
		field.setText(Integer.toString(v));
	}

	private AppException rangeException() {
		return new AppException(UtilI18N.getText("Msg.Range",
				new String[] {Integer.toString(min), Integer.toString(max)}), 4);
	}

	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		if (field == null) return;
		field.setEnabled(enabled);
		upButton.setEnabled(enabled);
		downButton.setEnabled(enabled);
	}

	public void setRequestFocusEnabled(boolean enabled) {
		super.setRequestFocusEnabled(enabled);
		if (field != null) field.setRequestFocusEnabled(enabled);
	}

	/**
	 * Moves the keyboard focus into the text field.
	 */
	public void requestFocus() {
		field.requestFocus();
	}
}
