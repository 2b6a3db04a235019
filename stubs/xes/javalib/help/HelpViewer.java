/* Stand-in for xes.javalib (the maker's library, not available): HelpViewer, rewritten from its callers in ACT. */
package xes.javalib.help;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;

/**
 * Shows the HTML help pages, classpath resources <code>help/&lt;page&gt;.htm</code> (an anchor may follow, as in
 * "acctg.htm#Accounting"), in a help window of its own with Back, Forward and Done buttons, or in the
 * web browser of the desktop when that is enabled and possible.
 */
public class HelpViewer {

	private static JFrame parentFrame = null;
	private static String backLabel = null;
	private static String forwardLabel = null;
	private static String doneLabel = null;
	private static String windowTitle = null;
	private static boolean useWebBrowser = false;
	/** The help window, made on first use. */
	private static JFrame window = null;
	private static JEditorPane pane = null;
	private static JButton backButton = null;
	private static JButton forwardButton = null;
	/** Pages shown in the help window, and the index of the current one. */
	private static final List<URL> history = new ArrayList<URL>();
	private static int current = -1;

	private HelpViewer() {
	}

	/**
	 * Uses the default button labels and title.
	 */
	public static void init(JFrame parent) {
		init(parent, UtilI18N.getText("Back"), UtilI18N.getText("Forward"), UtilI18N.getText("Done"),
				UtilI18N.getText("Help"));
	}

	/**
	 * @param parent frame the help window is placed over
	 * @param title title of the help window
	 */
	public static void init(JFrame parent, String backLabel, String forwardLabel, String doneLabel, String title) {
		parentFrame = parent;
		HelpViewer.backLabel = backLabel;
		HelpViewer.forwardLabel = forwardLabel;
		HelpViewer.doneLabel = doneLabel;
		windowTitle = title;
		if (window != null) {
			window.dispose();
			window = null;
		}
	}

	/**
	 * @param useBrowser true to show the help in the desktop's web browser, false for the help window
	 */
	public static void enableWebBrowser(boolean useBrowser) {
		useWebBrowser = useBrowser;
	}

	/**
	 * Shows a help page.
	 *
	 * @param page page name, optionally with an anchor, e.g. "acctg.htm#Accounting"
	 * @throws AppException if the page does not exist or cannot be shown
	 */
	public static void showHelp(String page) throws AppException {
		int hash = page.indexOf('#');
		String file = hash < 0 ? page : page.substring(0, hash);
		URL url = HelpViewer.class.getResource("/help/" + file);
		if (url == null) throw new AppException("Help page not found: help/" + file, 4);
		try {
			if (hash >= 0) url = new URL(url, page.substring(hash));
		}
		catch (MalformedURLException e) {
			throw new AppException("Bad help page name: " + page, 4);
		}
		if (useWebBrowser && browse(url)) return;
		if (window == null) createWindow();
		show(url, true);
		window.setVisible(true);
		window.toFront();
	}

	/**
	 * Makes the help window: the page with Back, Forward and Done below. It stays usable while a modal dialog
	 * is open.
	 */
	private static void createWindow() {
		window = new JFrame(windowTitle == null ? UtilI18N.getText("Help") : windowTitle);
		window.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		window.setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		pane = new JEditorPane();
		pane.setEditable(false);
		pane.addHyperlinkListener(new HyperlinkListener() {
			public void hyperlinkUpdate(HyperlinkEvent e) {
				if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null
						&& !(e instanceof HTMLFrameHyperlinkEvent)) {
					show(e.getURL(), true);
				}
			}
		});
		backButton = new JButton(backLabel == null ? UtilI18N.getText("Back") : backLabel);
		backButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (current > 0) show(history.get(--current), false);
			}
		});
		forwardButton = new JButton(forwardLabel == null ? UtilI18N.getText("Forward") : forwardLabel);
		forwardButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if (current < history.size() - 1) show(history.get(++current), false);
			}
		});
		JButton doneButton = new JButton(doneLabel == null ? UtilI18N.getText("Done") : doneLabel);
		doneButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				window.setVisible(false);
			}
		});
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		buttons.add(backButton);
		buttons.add(forwardButton);
		buttons.add(doneButton);
		window.getContentPane().add(new JScrollPane(pane), BorderLayout.CENTER);
		window.getContentPane().add(buttons, BorderLayout.SOUTH);
		window.setSize(640, 560);
		window.setLocationRelativeTo(parentFrame);
		history.clear();
		current = -1;
	}

	/**
	 * Shows a page in the help window.
	 *
	 * @param newPage true for a newly chosen page (it drops the pages after the current one from the history),
	 *        false when moving back or forward
	 */
	private static void show(URL url, boolean newPage) {
		if (newPage) {
			while (history.size() > current + 1) history.remove(history.size() - 1);
			history.add(url);
			current = history.size() - 1;
		}
		try {
			pane.setPage(url);
		}
		catch (IOException e) {
			UtilLog.log("HelpViewer: cannot show " + url + ": " + e);
			pane.setContentType("text/plain");
			pane.setText("Cannot show " + url);
		}
		backButton.setEnabled(current > 0);
		forwardButton.setEnabled(current < history.size() - 1);
	}

	/**
	 * Opens the page in the desktop's web browser; only pages that are plain files can be shown there.
	 *
	 * @return false if that is not possible
	 */
	private static boolean browse(URL url) {
		if (!"file".equals(url.getProtocol()) || !Desktop.isDesktopSupported()
				|| !Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
			return false;
		}
		try {
			Desktop.getDesktop().browse(url.toURI());
			return true;
		}
		catch (IOException | URISyntaxException | RuntimeException e) {
			UtilLog.log("HelpViewer: the web browser failed on " + url + ": " + e);
			return false;
		}
	}
}
