package xes.act.acct;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import finess.FinessDevice;
import xes.act.TestSupport;
import xes.javalib.window.AcctPanelTextField;

public class AcctgDlgTest {

	private FinessDevice device;
	private AcctgDlg dialog;

	@After
	public void tearDown() throws Exception {
		// Disposes the dialog on the event thread before stopping the device, so no query is left
		// talking to a stopped device.
		if (dialog != null) TestSupport.onEdt(() -> dialog.dispose());
		if (device != null) device.stop();
	}

	/**
	 * Accounting alone, its printer named by system properties: the state check finds accounting on, a query
	 * shows the account's usage; Help shows the help page; OK, Cancel and closing the window end the program.
	 */
	@Test
	public void queriesTheNamedPrinter() throws Exception {
		TestSupport.freshHome();
		File accounts = new File(TestSupport.tempDir("accounts"), "accounts.txt");
		// Account 7 has two sub-accounts; 1.5 shows as 16.1, so queries here report ft².
		Files.write(accounts.toPath(), List.of("password 4321", "7 1 1.5 2 0.5 3", "7 2 1 1 1 1"));
		device = TestSupport.startDevice("--model", "XES 8830", "--firmware", "6.1", "--accounts", accounts.getPath());
		start("127.0.0.1");
		final Component query = queryButton();
		TestSupport.waitFor("the accounting state check", () -> query.isEnabled(), 20000);

		TestSupport.onEdt(() -> {
			TestSupport.find(dialog, AcctPanelTextField.class, null).setText("7");
			TestSupport.find(dialog, JPasswordField.class, null).setText("4321");
		});
		TestSupport.onEdt(() -> ((JButton) query).doClick());
		final JTable table = TestSupport.find(dialog, JTable.class, null);
		TestSupport.waitFor("the account usage", () -> table.getRowCount() == 2, 20000);
		assertEquals("16.1", String.valueOf(table.getValueAt(0, 2)));

		StandAlonePanel buttons = TestSupport.find(dialog, StandAlonePanel.class, null);
		TestSupport.press(buttons, "Help");
		TestSupport.waitFor("the help window", () -> helpShowing(), 10000);

		// Each exit is recorded as status 0 and refused with a SecurityException, so the same
		// dialog can take the next press.
		List<Integer> exits = TestSupport.trapExit();
		try {
			TestSupport.press(buttons, "OK");
			TestSupport.waitFor("OK ends the program", () -> exits.equals(List.of(0)), 10000);
			TestSupport.press(buttons, "Cancel");
			TestSupport.waitFor("Cancel ends the program", () -> exits.equals(List.of(0, 0)), 10000);
			// Sends the closing event on the event thread, as the window manager would.
			SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
			TestSupport.waitFor("closing ends the program", () -> exits.equals(List.of(0, 0, 0)), 10000);
		} finally {
			// Done in finally so that JUnit's runner can still end the JVM with System.exit, even
			// when a wait times out.
			TestSupport.releaseExit();
		}
	}

	/** The state check leaves queries off when no printer is named, and when the printer's accounting is off. */
	@Test
	public void queriesStayOffWithoutAccountingPrinter() throws Exception {
		TestSupport.freshHome();
		start(null);
		TestSupport.waitFor("the accounting state check", () -> status().equals("Accounting is disabled on the printer."),
			10000);
		assertFalse(queryButton().isEnabled());
		// Disposing the first dialog makes start pick the new one, as it takes whichever AcctgDlg
		// is showing.
		TestSupport.onEdt(() -> dialog.dispose());

		// No accounts file is given, so this device has accounting off.
		device = TestSupport.startDevice("--model", "XES 8830", "--firmware", "6.1");
		start("127.0.0.1");
		final Component query = queryButton();
		TestSupport.waitFor("the accounting state check", () -> status().equals("Accounting is disabled on the printer."),
			20000);
		assertFalse(query.isEnabled());
		assertTrue(dialog.isShowing());
	}

	/** Starts the program as its main starts it, with the printer host given (or none) and the device's port. */
	private void start(String host) throws Exception {
		// Clears the host for null, so no property set by an earlier test names a printer.
		if (host == null) System.clearProperty("act.printer.host");
		else System.setProperty("act.printer.host", host);
		if (device != null) System.setProperty("act.printer.port", String.valueOf(device.getPjlPort()));
		AcctgDlg.main(new String[0]);
		// Expects main to have shown the dialog before it returns; if none is showing, the
		// assertion below fails.
		for (Window w : Window.getWindows()) {
			if (w instanceof AcctgDlg && w.isShowing()) dialog = (AcctgDlg) w;
		}
		assertTrue(dialog != null);
	}

	private Component queryButton() {
		// The query tool is the toolbar's first component.
		return TestSupport.find(dialog, AcctgToolbar.class, null).getComponent(0);
	}

	private String status() {
		return TestSupport.status(dialog);
	}

	private static boolean helpShowing() {
		for (Frame f : Frame.getFrames()) {
			if (f.isShowing() && "Help".equals(f.getTitle())) return true;
		}
		return false;
	}
}
