/* Stand-in for xes.javalib (the maker's library, not available): StatusBar, rewritten from its callers in ACT. */
package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 * Status line shown at the bottom of a panel: the status text, a progress bar shown while a job is sent,
 * and a Stop button that fires a CancelEvent to all cancel listeners.
 * All methods may be called from any thread; the display is updated on the event dispatch thread.
 */
public class StatusBar extends JPanel implements StatusBarListener {

	private final JLabel statusLabel = new JLabel(" ");
	private final JProgressBar progressBar = new JProgressBar();
	private final JButton stopButton = new JButton(UtilI18N.getText("Cancel"));
	private final List<CancelListener> cancelListeners = new ArrayList<CancelListener>();

	public StatusBar() {
		super(new BorderLayout(4, 0));
		statusLabel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLoweredBevelBorder(),
				BorderFactory.createEmptyBorder(1, 4, 1, 4)));
		progressBar.setVisible(false);
		stopButton.setToolTipText(UtilI18N.getText("Tip.Cancel"));
		stopButton.setEnabled(false);
		stopButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				fireCancel();
			}
		});
		JPanel east = new JPanel(new BorderLayout(4, 0));
		east.add(progressBar, BorderLayout.CENTER);
		east.add(stopButton, BorderLayout.EAST);
		add(statusLabel, BorderLayout.CENTER);
		add(east, BorderLayout.EAST);
	}

	/**
	 * Shows the event's message; an alert is shown in red (with its alert message) and beeps.
	 */
	public void reportStatus(final StatusBarEvent e) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				String text = e.getMessage() == null ? "" : e.getMessage();
				if (e.isAlert() && e.getAlertMessage() != null) text = text + " (" + e.getAlertMessage() + ")";
				statusLabel.setText(text.length() == 0 ? " " : text);
				statusLabel.setToolTipText(text.length() == 0 ? null : text);
				statusLabel.setForeground(e.isAlert() ? Color.red : UIManager.getColor("Label.foreground"));
				if (e.isAlert()) Toolkit.getDefaultToolkit().beep();
			}
		});
	}

	/**
	 * Writes the event's message to the application log, for support.
	 */
	public void reportSupportStatus(StatusBarEvent e) {
		if (e.getMessage() != null && e.getMessage().length() > 0) UtilLog.log("Status: " + e.getMessage());
	}

	/**
	 * Enables or disables the Stop button from the event's enabled state.
	 */
	public void enable(final StatusBarEvent e) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				stopButton.setEnabled(e.isEnabled());
			}
		});
	}

	/**
	 * Adds a listener told when Stop is pressed.
	 */
	public void addCancelListener(CancelListener l) {
		synchronized (cancelListeners) {
			cancelListeners.add(l);
		}
	}

	private void fireCancel() {
		List<CancelListener> listeners;
		synchronized (cancelListeners) {
			listeners = new ArrayList<CancelListener>(cancelListeners);
		}
		CancelEvent event = new CancelEvent(this);
		for (CancelListener l : listeners) l.cancel(event);
	}

	/**
	 * Shows the progress bar with the given bounds and the value at min.
	 */
	public void startProgressBar(final int min, final int max) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setMinimum(min);
				progressBar.setMaximum(max);
				progressBar.setValue(min);
				progressBar.setVisible(true);
				revalidate();
			}
		});
	}

	/**
	 * Hides the progress bar.
	 */
	public void stopProgressBar() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setValue(progressBar.getMinimum());
				progressBar.setVisible(false);
				revalidate();
			}
		});
	}

	/**
	 * Sets the progress bar to the event's file progress.
	 */
	public void updateProgressBar(final ProgressEvent e) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				progressBar.setValue(e.getFileProgress());
			}
		});
	}
}
