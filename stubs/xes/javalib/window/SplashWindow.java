/* Stand-in for xes.javalib (the maker's library, not available): SplashWindow, rewritten from its callers in ACT. */
package xes.javalib.window;

import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;

/**
 * Start-up window showing an image and a message in the middle of the screen until it is cancelled.
 */
public class SplashWindow extends JWindow implements CancelListener {

	/**
	 * @param gifName image under images/
	 * @param message text shown below the image
	 */
	public SplashWindow(String gifName, String message) {
		JPanel content = new JPanel(new BorderLayout(0, 6));
		content.setBackground(Color.white);
		content.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(Color.gray),
				BorderFactory.createEmptyBorder(10, 10, 10, 10)));
		content.add(new JLabel(ImageFactory.createImageIcon(gifName)), BorderLayout.CENTER);
		content.add(new JLabel(message, SwingConstants.CENTER), BorderLayout.SOUTH);
		setContentPane(content);
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Shows the window; returns at once.
	 */
	public void start() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				setVisible(true);
			}
		});
	}

	/**
	 * Closes the window.
	 */
	public void cancel(CancelEvent e) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				dispose();
			}
		});
	}
}
