package xes.act.deviceMgr;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;

import finess.FinessDevice;
import xes.act.TestSupport;
import xes.act.acct.AcctgPanel;
import xes.act.docset.DocSetPanel;
import xes.act.drt.DRTPanel;
import xes.act.pmt.PQTPanel;
import xes.act.system.Client;
import xes.javalib.connection.SocketConnectionPanel;
import xes.javalib.i18n.UtilI18N;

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

	/**
	 * What the test classes that start the program with stand-in devices share: the devices started with
	 * device(...) and the program in run, both ended after each test.
	 */
	public abstract static class TestBase {

		protected final List<FinessDevice> devices = new ArrayList<FinessDevice>();
		protected ClientRun run;

		@After
		public void stop() throws Exception {
			// Runs after each test, failed or not. The program's windows go first, then every
			// device.
			if (run != null) run.close();
			for (FinessDevice d : devices) d.stop();
		}

		/** Starts a stand-in device (TestSupport.startDevice) that is stopped after the test. */
		protected FinessDevice device(String... args) throws IOException {
			// Listed so that stop() ends it after the test.
			FinessDevice d = TestSupport.startDevice(args);
			devices.add(d);
			return d;
		}
	}

	private ClientRun(Client client) {
		this.client = client;
		Container content = client.getContentPane();
		// Each tab is the first component of its type in the content pane, found once; the field
		// is null if the program shows none.
		docSet = TestSupport.find(content, DocSetPanel.class, null);
		queue = TestSupport.find(content, PQTPanel.class, null);
		accounting = TestSupport.find(content, AcctgPanel.class, null);
		retrieval = TestSupport.find(content, DRTPanel.class, null);
		manager = TestSupport.find(content, DeviceMgrPanel.class, null);
	}

	/** Starts the program on the current app.home, as main does, and waits for its window. */
	public static ClientRun start() throws Exception {
		// Frames seen before main are left out. A window from an earlier run in this JVM stays
		// listed after dispose, and it must not be taken.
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
	public void close() {
		TestSupport.closeWindows();
	}

	/** Selects the tab, as a click on it does. */
	public void show(final Component tab) {
		TestSupport.showTab(client.getContentPane(), tab);
	}

	/** Device Manager: a new network device; waits for the printer ID answer and gives the status shown then. */
	public String addNetworkDevice(String name, int port) throws Exception {
		enterNetworkDevice(name, port);
		return waitForIdAnswer();
	}

	/** Device Manager: the stand-in added as the network device "plotter" and checked as the default printer. */
	public void addDefaultPrinter(FinessDevice device) throws Exception {
		addNetworkDevice("plotter", device.getPjlPort());
		setDefault("plotter", 1);
	}

	/** Device Manager: New, the name, 127.0.0.1, the port and bi-directional, then Accept. */
	public void enterNetworkDevice(final String name, final int port) throws Exception {
		show(manager);
		// Waited for, so the empty entry form is in place before the fields are typed.
		TestSupport.onEdt(() -> TestSupport.tool(manager, "Tip.DM.New").doClick());
		typeSocketDevice(manager, name, port);
		// Submit is posted, not waited for, because a failed printer ID then opens a modal alert.
		TestSupport.click(TestSupport.tool(manager, "Tip.DM.Submit"));
	}

	/**
	 * Device Manager, a new device being entered: the name, 127.0.0.1, the port and bi-directional, typed
	 * into its socket connection panel on the event thread.
	 */
	public static void typeSocketDevice(final Container manager, final String name, final int port) {
		TestSupport.onEdt(() -> {
			SocketConnectionPanel socket = TestSupport.find(manager, SocketConnectionPanel.class, null);
			// Text fields in panel order: name, host, port. The first check box is bi-directional.
			List<JTextField> fields = TestSupport.all(socket, JTextField.class);
			fields.get(0).setText(name);
			fields.get(1).setText("127.0.0.1");
			fields.get(2).setText(String.valueOf(port));
			TestSupport.find(socket, JCheckBox.class, null).setSelected(true);
		});
	}

	/** Waits until the Device Manager reports the end of a printer ID request, and gives that status. */
	public String waitForIdAnswer() throws Exception {
		final String done = UtilI18N.getText("Msg.PrinterIDDone...Ready");
		final String failed = UtilI18N.getText("Msg.PrinterIDFailed...Ready");
		// Either end of the request stops the wait; the status is read again for the result.
		TestSupport.waitFor("the printer ID", () -> done.equals(TestSupport.status(manager))
			|| failed.equals(TestSupport.status(manager)), 20000);
		return TestSupport.status(manager);
	}

	/** Device Manager: the connection retry settings, entered in their dialog and kept with OK. */
	public void setRetries(final int retries, final int seconds) throws Exception {
		show(manager);
		// Posted, because it opens a modal dialog; that dialog's title is the button's tooltip
		// text.
		TestSupport.click(TestSupport.tool(manager, "Tip.DM.Retry"));
		final Dialog dialog = TestSupport.waitForDialog(UtilI18N.getText("Tip.DM.Retry"), 10000);
		TestSupport.onEdt(() -> {
			List<JTextField> fields = TestSupport.all(dialog, JTextField.class);
			// The first field is the number of retries, the second the seconds between them.
			fields.get(0).setText(String.valueOf(retries));
			fields.get(1).setText(String.valueOf(seconds));
		});
		TestSupport.answer(dialog, UtilI18N.getText("OK"), 5000);
	}

	/** The Device Manager's row that shows this device name, -1 if none. */
	public int row(final String name) {
		return TestSupport.onEdt(() -> {
			DeviceTable table = TestSupport.find(manager, DeviceTable.class, null);
			for (int r = 0; r < table.getRowCount(); r++) {
				// The name is read as it is rendered, which is what a user sees in the row.
				Component shown = table.prepareRenderer(table.getCellRenderer(r, 0), r, 0);
				if (name.equals(((JLabel) shown).getText())) return r;
			}
			return -1;
		});
	}

	/** Selects the Device Manager's row of this device, as a click on its name does. */
	public void select(final String name) throws Exception {
		final int row = row(name);
		// The event is dispatched on the event thread, as clickCell requires.
		TestSupport.onEdt(() -> TestSupport.clickCell(TestSupport.find(manager, DeviceTable.class, null), row, 0));
	}

	/** A click in the device's Default Printer (column 1) or Default Scanner (column 2) check cell; waits for the check. */
	public void setDefault(String name, final int column) throws Exception {
		show(manager);
		final int row = row(name);
		final DeviceTable table = TestSupport.find(manager, DeviceTable.class, null);
		// Posted, so the test thread does not wait on what the click sets off; the result is
		// polled instead.
		SwingUtilities.invokeLater(() -> TestSupport.clickCell(table, row, column));
		// The check cell holds Integer 1 when checked.
		TestSupport.waitFor("the check in column " + column, () -> Integer.valueOf(1).equals(TestSupport.onEdt(() -> table.getValueAt(row, column))), 10000);
	}

	/** Document Submission: Add documents, the file chosen in the file chooser. */
	public void addDocument(final File file) throws Exception {
		show(docSet);
		TestSupport.click(TestSupport.tool(docSet, "Tip.AddDocuments"));
		choose(file);
	}

	/** Picks the file in the file chooser the program shows, and approves it. */
	public static void choose(final File file) throws Exception {
		final JFileChooser[] chooser = new JFileChooser[1];
		TestSupport.waitFor("a file chooser", () -> TestSupport.onEdt(() -> {
			for (Window w : Window.getWindows()) {
				// Every showing window is searched, on the event thread, until one holds a
				// chooser.
				if (w.isShowing()) chooser[0] = TestSupport.find(w, JFileChooser.class, null);
				if (chooser[0] != null) return true;
			}
			return false;
		}), 10000);
		TestSupport.onEdt(() -> {
			chooser[0].setSelectedFile(file);
			// Both are set, so the chooser gives the file whether the single or the multiple
			// selection is read.
			chooser[0].setSelectedFiles(new File[] {file});
			chooser[0].approveSelection();
		});
	}

	/** The menu bar's item with that command (SystemMenuBar.DO_...). */
	public JMenuItem menu(String command) {
		// Matched by action command, so the language shown does not matter.
		return TestSupport.menuItem(client.getJMenuBar(), command, item -> command.equals(item.getActionCommand()));
	}

	/** Whether the button can be clicked now. */
	public static boolean enabled(final AbstractButton b) {
		return TestSupport.onEdt(() -> b.isEnabled());
	}

	/** The message of the alert that opens with that title; it is then answered with the button given. */
	public static String answerAlert(String title, String button) throws Exception {
		Dialog alert = TestSupport.waitForDialog(title, 20000);
		// getMessage gives an Object; String.valueOf turns it into text.
		String message = String.valueOf(TestSupport.onEdt(() -> TestSupport.find(alert, JOptionPane.class, null).getMessage()));
		TestSupport.answer(alert, button, 5000);
		return message;
	}
}
