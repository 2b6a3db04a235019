/* Stand-in for xes.javalib (the maker's library, not available): SwingAlert, rewritten from its callers in ACT. */
package xes.javalib.window;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;

/**
 * Modal message and question dialogs.
 * <p>
 * <code>buttons</code> is a mask of the buttons to show: 1 OK, 2 Cancel, 4 No, 8 Yes. The dialogs return the
 * flag of the pressed button; closing the window counts as Cancel, else No, else OK.
 * <code>severity</code> picks the icon: 1 information, 2 question, 3 warning, 4 and above error.
 * The dialogs may be called from any thread; they always run on the event dispatch thread.
 */
public class SwingAlert {

	private static final int OK = 1;
	private static final int CANCEL = 2;
	private static final int NO = 4;
	private static final int YES = 8;

	/** Owner of the dialogs when no window of the application is active. */
	private static JFrame parentFrame = null;
	/** The user asked not to see the disableable alert again. */
	private static volatile boolean dialogDisabled = false;

	private SwingAlert() {
	}

	/**
	 * Stores the frame that owns the dialogs.
	 */
	public static void init(JFrame parent) {
		parentFrame = parent;
	}

	/**
	 * Error alert with the default title and an OK button.
	 */
	public static int showAlert(String msg) {
		return showAlert(msg, null, OK, 4);
	}

	/**
	 * @param title the dialog title, null for a default one
	 * @return the flag of the pressed button
	 */
	public static int showAlert(String msg, String title, int buttons, int severity) {
		return show(msg, false, title, buttons, severity);
	}

	/**
	 * Same as showAlert(String, ...) with one line per element of msgs.
	 */
	public static int showAlert(Vector<?> msgs, String title, int buttons, int severity) {
		return show(joinLines(msgs), false, title, buttons, severity);
	}

	/**
	 * Same as showAlert plus a "do not show again" box; once it is ticked, isDialogDisabled() is true.
	 */
	public static int showDisableableAlert(String msg, String title, int buttons, int severity) {
		return show(msg, true, title, buttons, severity);
	}

	/**
	 * @return true once the user ticked "do not show again" in a disableable alert
	 */
	public static boolean isDialogDisabled() {
		return dialogDisabled;
	}

	private static String joinLines(Vector<?> msgs) {
		StringBuilder text = new StringBuilder();
		if (msgs != null) {
			for (Object line : msgs) {
				if (text.length() > 0) text.append('\n');
				text.append(line == null ? "" : line.toString());
			}
		}
		return text.toString();
	}

	/**
	 * Shows the dialog on the event dispatch thread and waits for the answer.
	 *
	 * @param disableable true to add the "do not show again" box
	 */
	private static int show(final String msg, final boolean disableable, final String title, final int buttons,
			final int severity) {
		if (SwingUtilities.isEventDispatchThread()) return showNow(msg, disableable, title, buttons, severity);
		final int[] answer = {closeAnswer(buttons)};
		try {
			SwingUtilities.invokeAndWait(new Runnable() {
				public void run() {
					answer[0] = showNow(msg, disableable, title, buttons, severity);
				}
			});
		}
		catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		catch (InvocationTargetException e) {
			UtilLog.log("SwingAlert: cannot show \"" + msg + "\": " + e.getCause());
		}
		return answer[0];
	}

	private static int showNow(String msg, boolean disableable, String title, int buttons, int severity) {
		if ((buttons & (OK | CANCEL | NO | YES)) == 0) buttons = OK;
		List<String> labels = new ArrayList<String>();
		List<Integer> flags = new ArrayList<Integer>();
		addButton(buttons, OK, UtilI18N.getText("OK"), labels, flags);
		addButton(buttons, YES, UIManager.getString("OptionPane.yesButtonText"), labels, flags);
		addButton(buttons, NO, UIManager.getString("OptionPane.noButtonText"), labels, flags);
		addButton(buttons, CANCEL, UtilI18N.getText("Cancel"), labels, flags);

		Object message = msg == null ? "" : msg;
		JCheckBox disable = null;
		if (disableable) {
			disable = new JCheckBox("Do not show this message again");
			message = new Object[] {message, disable};
		}
		if (title == null) title = UtilI18N.getText(severity >= 4 ? "Error" : "Title.ACT");

		Object[] options = labels.toArray();
		int choice = JOptionPane.showOptionDialog(findOwner(), message, title, JOptionPane.DEFAULT_OPTION,
				messageType(severity), null, options, options[0]);
		if (disable != null && disable.isSelected()) dialogDisabled = true;
		return choice < 0 ? closeAnswer(buttons) : flags.get(choice);
	}

	private static void addButton(int buttons, int flag, String label, List<String> labels, List<Integer> flags) {
		if ((buttons & flag) != 0) {
			labels.add(label);
			flags.add(flag);
		}
	}

	/**
	 * @return the answer for a dialog closed without pressing a button
	 */
	private static int closeAnswer(int buttons) {
		if ((buttons & CANCEL) != 0) return CANCEL;
		if ((buttons & NO) != 0) return NO;
		return OK;
	}

	private static int messageType(int severity) {
		if (severity <= 1) return JOptionPane.INFORMATION_MESSAGE;
		if (severity == 2) return JOptionPane.QUESTION_MESSAGE;
		if (severity == 3) return JOptionPane.WARNING_MESSAGE;
		return JOptionPane.ERROR_MESSAGE;
	}

	/**
	 * @return the active window of the application (e.g. a modal dialog), else the frame given to init
	 */
	private static Component findOwner() {
		Window active = KeyboardFocusManager.getCurrentKeyboardFocusManager().getActiveWindow();
		return active != null ? active : parentFrame;
	}
}
