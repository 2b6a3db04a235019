/* Stand-in for xes.javalib (the maker's library, not available): RetrySettingsDlg, rewritten from its callers in ACT. */
package xes.javalib.connection;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * Modal dialog that edits the connection retry settings: Connection.getRetryLimit() (0..99 retries) and
 * Connection.getRetryInterval() (0..3600 seconds). OK stores valid values, Cancel drops the changes.
 */
public class RetrySettingsDlg extends JDialog {

	private static final int MAX_LIMIT = 99;
	private static final int MAX_INTERVAL = 3600;

	private final JTextField limitField = new JTextField(5);
	private final JTextField intervalField = new JTextField(5);
	/** The window was closed by the window manager (on Linux it may be shaded instead): make a new one. */
	private boolean shaded = false;

	public RetrySettingsDlg(Frame owner) {
		super(owner, UtilI18N.getText("Tip.DM.Retry"), true);
		JPanel fields = new JPanel(new GridBagLayout());
		fields.setBorder(BorderFactory.createEmptyBorder(10, 10, 0, 10));
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(3, 3, 3, 3);
		c.anchor = GridBagConstraints.WEST;
		c.gridy = 0;
		fields.add(new JLabel("Number of retries:"), c);
		fields.add(limitField, c);
		c.gridy = 1;
		fields.add(new JLabel("Seconds between retries:"), c);
		fields.add(intervalField, c);

		JButton okButton = new JButton(UtilI18N.getText("OK"));
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				accept();
			}
		});
		JButton cancelButton = new JButton(UtilI18N.getText("Cancel"));
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				updateDisplayedValues();
				setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(okButton);
		buttons.add(cancelButton);

		getContentPane().add(fields, BorderLayout.CENTER);
		getContentPane().add(buttons, BorderLayout.SOUTH);
		getRootPane().setDefaultButton(okButton);
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				if (System.getProperty("os.name").indexOf("Linux") != -1) shaded = true;
				updateDisplayedValues();
				setVisible(false);
			}
		});
		updateDisplayedValues();
		pack();
		setLocationRelativeTo(owner);
	}

	/**
	 * @return true after the window manager closed the dialog on Linux; the caller then makes a new one
	 */
	public boolean isShaded() {
		return shaded;
	}

	/**
	 * Shows the current Connection settings.
	 */
	public void updateDisplayedValues() {
		limitField.setText(Integer.toString(Connection.getRetryLimit()));
		intervalField.setText(Integer.toString(Connection.getRetryInterval()));
	}

	/**
	 * Stores the values and closes, or tells what is wrong.
	 */
	private void accept() {
		int limit = parse(limitField.getText(), MAX_LIMIT);
		int interval = parse(intervalField.getText(), MAX_INTERVAL);
		Vector<String> errors = new Vector<String>();
		if (limit < 0) {
			errors.addElement(UtilI18N.getText("InvalidValue", new String[] {"Number of retries"}));
			errors.addElement(UtilI18N.getText("Msg.Range", new String[] {"0", Integer.toString(MAX_LIMIT)}));
		}
		if (interval < 0) {
			errors.addElement(UtilI18N.getText("InvalidValue", new String[] {"Seconds between retries"}));
			errors.addElement(UtilI18N.getText("Msg.Range", new String[] {"0", Integer.toString(MAX_INTERVAL)}));
		}
		if (!errors.isEmpty()) {
			SwingAlert.showAlert(errors, getTitle(), 1, 4);
			return;
		}
		Connection.setRetryLimit(limit);
		Connection.setRetryInterval(interval);
		setVisible(false);
	}

	/**
	 * @return the whole number in 0..max in the text, -1 for anything else
	 */
	private static int parse(String text, int max) {
		try {
			int value = Integer.parseInt(text.trim());
			return value <= max ? value : -1;
		}
		catch (NumberFormatException e) {
			return -1;
		}
	}
}
