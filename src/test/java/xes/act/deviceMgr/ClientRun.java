package xes.act.deviceMgr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import xes.act.TestSupport;
import xes.act.acct.AcctgPanel;
import xes.act.docset.DocSetPanel;
import xes.act.drt.DRTPanel;
import xes.act.pmt.PQTPanel;
import xes.act.system.Client;
import xes.javalib.connection.SocketConnectionPanel;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.StatusBar;

/**
 * The program started as main starts it, with its tabs as Client joins them, and the steps a user
 * takes in them that the device, queue, accounting and printing tests share.
 */
public final class ClientRun {

	public final Client client;
	public final DocSetPanel docSet;
	public final PQTPanel queue;
	public final AcctgPanel accounting;
	public final DRTPanel retrieval;
	public final DeviceMgrPanel manager;

	private ClientRun(Client client) {
		this.client = client;
		Container content = client.getContentPane();
		docSet = TestSupport.find(content, DocSetPanel.class, null);
		queue = TestSupport.find(content, PQTPanel.class, null);
		accounting = TestSupport.find(content, AcctgPanel.class, null);
		retrieval = TestSupport.find(content, DRTPanel.class, null);
		manager = TestSupport.find(content, DeviceMgrPanel.class, null);
	}

	/** Starts the program on the current app.home, as main does, and waits for its window. */
	public static ClientRun start() throws Exception {
		final List<Frame> before = Arrays.asList(Frame.getFrames());
		Client.main(new String[0]);
		final Client[] started = new Client[1];
		TestSupport.waitFor("the main window", () -> {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof Client && f.isShowing() && !before.contains(f)) started[0] = (Client) f;
			}
			return started[0] != null;
		}, 20000);
		return new ClientRun(started[0]);
	}

	/** Closes every window of the program (the program itself keeps no other resources). */
	public void close() throws Exception {
		TestSupport.onEdt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	/** Selects the tab, as a click on it does. */
	public void show(final Component tab) throws Exception {
		TestSupport.onEdt(() -> TestSupport.find(client.getContentPane(), JTabbedPane.class, null).setSelectedComponent(tab));
	}

	/** Device Manager: a new network device; waits for the printer ID answer and gives the status shown then. */
	public String addNetworkDevice(String name, int port) throws Exception {
		enterNetworkDevice(name, port);
		return waitForIdAnswer();
	}

	/** Device Manager: New, the name, 127.0.0.1, the port and bi-directional, then Accept. */
	public void enterNetworkDevice(final String name, final int port) throws Exception {
		show(manager);
		TestSupport.onEdt(() -> tool(manager, "Tip.DM.New").doClick());
		TestSupport.onEdt(() -> {
			SocketConnectionPanel socket = TestSupport.find(manager, SocketConnectionPanel.class, null);
			List<JTextField> fields = all(socket, JTextField.class);
			fields.get(0).setText(name);
			fields.get(1).setText("127.0.0.1");
			fields.get(2).setText(String.valueOf(port));
			TestSupport.find(socket, JCheckBox.class, null).setSelected(true);
		});
		click(tool(manager, "Tip.DM.Submit"));
	}

	/** Waits until the Device Manager reports the end of a printer ID request, and gives that status. */
	public String waitForIdAnswer() throws Exception {
		final String done = UtilI18N.getText("Msg.PrinterIDDone...Ready");
		final String failed = UtilI18N.getText("Msg.PrinterIDFailed...Ready");
		TestSupport.waitFor("the printer ID", () -> done.equals(status(manager)) || failed.equals(status(manager)), 20000);
		return status(manager);
	}

	/** Device Manager: the connection retry settings, entered in their dialog and kept with OK. */
	public void setRetries(final int retries, final int seconds) throws Exception {
		show(manager);
		click(tool(manager, "Tip.DM.Retry"));
		final Dialog dialog = TestSupport.waitForDialog(UtilI18N.getText("Tip.DM.Retry"), 10000);
		TestSupport.onEdt(() -> {
			List<JTextField> fields = all(dialog, JTextField.class);
			fields.get(0).setText(String.valueOf(retries));
			fields.get(1).setText(String.valueOf(seconds));
		});
		TestSupport.press(dialog, UtilI18N.getText("OK"));
		TestSupport.waitFor("the retry settings to close", () -> !dialog.isShowing(), 5000);
	}

	/** The Device Manager's row that shows this device name, -1 if none. */
	public int row(final String name) {
		return onEdt(() -> {
			DeviceTable table = TestSupport.find(manager, DeviceTable.class, null);
			for (int r = 0; r < table.getRowCount(); r++) {
				Component shown = table.prepareRenderer(table.getCellRenderer(r, 0), r, 0);
				if (name.equals(((JLabel) shown).getText())) return r;
			}
			return -1;
		});
	}

	/** Selects the Device Manager's row of this device, as a click on its name does. */
	public void select(final String name) throws Exception {
		final int row = row(name);
		TestSupport.onEdt(() -> {
			DeviceTable table = TestSupport.find(manager, DeviceTable.class, null);
			table.changeSelection(row, 0, false, false);
			release(table, row, 0);
		});
	}

	/** A click in the device's Default Printer (column 1) or Default Scanner (column 2) check cell; waits for the check. */
	public void setDefault(String name, final int column) throws Exception {
		show(manager);
		final int row = row(name);
		final DeviceTable table = TestSupport.find(manager, DeviceTable.class, null);
		SwingUtilities.invokeLater(() -> {
			table.changeSelection(row, column, false, false);
			release(table, row, column);
		});
		TestSupport.waitFor("the check in column " + column, () -> Integer.valueOf(1).equals(onEdt(() -> table.getValueAt(row, column))), 10000);
	}

	private static void release(DeviceTable table, int row, int column) {
		Rectangle cell = table.getCellRect(row, column, true);
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
			cell.x + 2, cell.y + 2, 1, false));
	}

	/** Document Submission: Add documents, the file chosen in the file chooser. */
	public void addDocument(final File file) throws Exception {
		show(docSet);
		click(tool(docSet, "Tip.AddDocuments"));
		choose(file);
	}

	/** Picks the file in the file chooser the program shows, and approves it. */
	public static void choose(final File file) throws Exception {
		final JFileChooser[] chooser = new JFileChooser[1];
		TestSupport.waitFor("a file chooser", () -> onEdt(() -> {
			for (Window w : Window.getWindows()) {
				if (w.isShowing()) chooser[0] = TestSupport.find(w, JFileChooser.class, null);
				if (chooser[0] != null) return true;
			}
			return false;
		}), 10000);
		TestSupport.onEdt(() -> {
			chooser[0].setSelectedFile(file);
			chooser[0].setSelectedFiles(new File[] {file});
			chooser[0].approveSelection();
		});
	}

	/** The menu bar's item with that command (SystemMenuBar.DO_...). */
	public JMenuItem menu(String command) {
		JMenuBar bar = client.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			for (int j = 0; j < m.getItemCount(); j++) {
				if (m.getItem(j) != null && command.equals(m.getItem(j).getActionCommand())) return m.getItem(j);
			}
		}
		throw new AssertionError("no menu item " + command);
	}

	/** The toolbar button with that tooltip (i18n key) inside the container. */
	public static AbstractButton tool(Container c, String tipKey) {
		String tip = UtilI18N.getText(tipKey);
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (tip.equals(b.getToolTipText())) return b;
		}
		throw new AssertionError("no button " + tip);
	}

	/** Clicks later on the event thread, as a user does (a modal dialog may follow). */
	public static void click(final AbstractButton b) {
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** Whether the button can be clicked now. */
	public static boolean enabled(final AbstractButton b) {
		return onEdt(() -> b.isEnabled());
	}

	/** The text of the panel's status bar. */
	public static String status(final Container panel) {
		return onEdt(() -> TestSupport.find(TestSupport.find(panel, StatusBar.class, null), JLabel.class, null).getText());
	}

	/** The message of the alert that opens with that title; it is then answered with the button given. */
	public static String answerAlert(String title, String button) throws Exception {
		Dialog alert = TestSupport.waitForDialog(title, 20000);
		String message = String.valueOf(onEdt(() -> TestSupport.find(alert, JOptionPane.class, null).getMessage()));
		TestSupport.press(alert, button);
		TestSupport.waitFor("the alert to close", () -> !alert.isShowing(), 5000);
		return message;
	}

	/** Whether a modal dialog shows now. */
	public static boolean alertShowing() {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()) return true;
		}
		return false;
	}

	/** Every component of that type inside the container, in order. */
	public static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** Runs on the event thread and gives the result, for the conditions waited for. */
	public static <T> T onEdt(Callable<T> c) {
		try {
			return SwingUtilities.isEventDispatchThread() ? c.call() : TestSupport.onEdt(c);
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
