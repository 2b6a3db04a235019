/*
 * Drives the running client's Device Manager through its toolbar buttons, table, alerts and real
 * mouse and key events, and checks printer identification, default devices, ID queries and what is
 * kept between starts. Each test calls freshHome, starts its devices, then ClientRun.start, and
 * stores the run in the inherited field run, which the helpers id and idPanel also read. The
 * helpers read Swing state on the event thread and return plain string lists, so the tests can
 * compare them with Arrays.asList. Device model and firmware are chosen through the options passed
 * to device().
 */
package xes.act.deviceMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Point;
import java.awt.Robot;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.Test;

import finess.FinessDevice;
import xes.act.TestSupport;
import xes.act.device.Media;
import xes.act.device.PrinterIDBiDiPanel;
import xes.act.device.PrinterIDParameters;
import xes.act.device.PrinterMediaTypes;
import xes.act.system.SystemMenuBar;
import xes.javalib.connection.Connection;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.EquitracAccountTextField;

public class DeviceManagerTest extends ClientRun.TestBase {

	/**
	 * The localized status text that addNetworkDevice and waitForIdAnswer return after a
	 * successful identification.
	 */
	private static final String ID_DONE = UtilI18N.getText("Msg.PrinterIDDone...Ready");

	/** The printer ID the Device Manager holds for the device of that name: model, firmware, media keys. */
	private List<String> id(final String name) {
		// Runs on the event thread because it reads the live table. The list holds model, then
		// firmware, then one key per media in the order getMediaList gives them, or just the first
		// two entries when no media indexes are held.
		return TestSupport.onEdt(() -> {
			DeviceTable table = TestSupport.find(run.manager, DeviceTable.class, null);
			PrinterIDParameters id = table.getDevice(run.row(name)).getPrinterIDParameters();
			List<String> shown = new ArrayList<String>(Arrays.asList(id.getModelName(), id.getFirmwareVersion()));
			if (id.getMediaTypeIndexes() != null) {
				for (Media m : PrinterMediaTypes.getMediaList(id.getMediaTypeIndexes())) shown.add(m.getKey());
			}
			return shown;
		});
	}

	/** The model and firmware the printer identification panel shows. */
	private List<String> idPanel() {
		return TestSupport.onEdt(() -> {
			List<String> shown = new ArrayList<String>();
			// Takes the text of every JTextField inside the panel, in component order; the test
			// expects exactly two, model then firmware.
			for (JTextField f : TestSupport.all(TestSupport.find(run.manager, PrinterIDBiDiPanel.class, null), JTextField.class)) {
				shown.add(f.getText());
			}
			return shown;
		});
	}

	/** A new network device is identified when accepted, identified again after an edit, and deleted (Delete key) once confirmed. */
	@Test
	public void newDeviceIsIdentifiedEditedAndDeleted() throws Exception {
		TestSupport.freshHome();
		FinessDevice device = device();
		run = ClientRun.start();

		// A device started with no options is expected to identify as model XES 8850, firmware
		// 10.0, with media BOND, VELLUM and FILM.
		assertEquals(ID_DONE, run.addNetworkDevice("plotter", device.getPjlPort()));
		assertEquals(Arrays.asList("XES 8850", "10.0"), idPanel());
		assertEquals(Arrays.asList("XES 8850", "10.0", "BOND", "VELLUM", "FILM"), id("plotter"));

		run.select("plotter");
		TestSupport.click(TestSupport.tool(run.manager, "Tip.DM.Edit"));
		// The first JTextField of the manager is used as the name field; its text is set only
		// after it owns the focus, once the Edit button has taken effect.
		TestSupport.waitFor("the focus in the name", () -> TestSupport.all(run.manager, JTextField.class).get(0).isFocusOwner(), 5000);
		TestSupport.onEdt(() -> TestSupport.all(run.manager, JTextField.class).get(0).setText("big plotter"));
		TestSupport.click(TestSupport.tool(run.manager, "Tip.DM.Submit"));
		// Submitting the edit starts a new identification, whose answer is awaited before the rows
		// are checked.
		assertEquals(ID_DONE, run.waitForIdAnswer());
		// After the rename no row carries the old name, so row returns -1.
		assertEquals(-1, run.row("plotter"));
		assertEquals("XES 8850", id("big plotter").get(0));

		run.select("big plotter");
		TestSupport.click(TestSupport.tool(run.manager, "Tip.DM.Delete"));
		assertEquals(UtilI18N.getText("?.ConfirmDelete", new String[] {"big plotter"}),
			ClientRun.answerAlert(UtilI18N.getText("Title.DMGR"), "No"));
		// Answering No to the confirmation leaves the row in place.
		assertTrue(run.row("big plotter") >= 0);
		// the Delete key, after a real click on the row (the focus goes where a user's click leaves it)
		final DeviceTable table = TestSupport.find(run.manager, DeviceTable.class, null);
		// Takes the top-left corner of the row's first cell in screen coordinates, and the Robot
		// clicks 5 pixels inside it so the click lands within the cell.
		Point cell = TestSupport.onEdt(() -> {
			Point p = table.getCellRect(run.row("big plotter"), 0, true).getLocation();
			SwingUtilities.convertPointToScreen(p, table);
			return p;
		});
		Robot robot = new Robot();
		robot.mouseMove(cell.x + 5, cell.y + 5);
		robot.mousePress(InputEvent.BUTTON1_DOWN_MASK);
		robot.mouseRelease(InputEvent.BUTTON1_DOWN_MASK);
		// Lets the click be processed before the Delete key is sent, so the key goes to whatever
		// the click focused.
		robot.waitForIdle();
		robot.keyPress(KeyEvent.VK_DELETE);
		robot.keyRelease(KeyEvent.VK_DELETE);
		ClientRun.answerAlert(UtilI18N.getText("Title.DMGR"), "Yes");
		// The row is removed after the Yes answer rather than at once, so it is polled for up to 5
		// seconds.
		TestSupport.waitFor("the device to go", () -> run.row("big plotter") < 0, 5000);
	}

	/** The checks in the Default Printer and Default Scanner columns reach the other four tabs. */
	@Test
	public void defaultPrinterAndScannerReachTheOtherTabs() throws Exception {
		File home = TestSupport.freshHome();
		File accounts = new File(home, "accounts.txt");
		// The accounts file is written as ISO-8859-1 bytes and handed to the printer device
		// through its --accounts option.
		Files.write(accounts.toPath(), "12 1 1 2 3 4\n".getBytes(StandardCharsets.ISO_8859_1));
		FinessDevice printer = device("--model", "XES 8830", "--firmware", "6.1", "--accounts", accounts.getPath());
		FinessDevice scanner = device();
		run = ClientRun.start();
		run.addNetworkDevice("printer", printer.getPjlPort());
		run.addNetworkDevice("scanner", scanner.getPjlPort());
		// Before any default printer is chosen, Document Submission shows an account field.
		assertNotNull(TestSupport.find(run.docSet, EquitracAccountTextField.class, null));

		// The number picks the column: 1 is Default Printer and 2 is Default Scanner, as in the
		// second setDefault call.
		run.setDefault("printer", 1);
		// Document Submission: the printer has no job based accounting
		TestSupport.waitFor("the accounts of the job", () -> TestSupport.onEdt(
			() -> TestSupport.find(run.docSet, EquitracAccountTextField.class, null) == null), 5000);
		// Printer Queue: the printer's status and media
		run.show(run.queue);
		TestSupport.click(TestSupport.tool(run.queue, "Tip.GetQueue"));
		TestSupport.waitFor("the printer status", () -> UtilI18N.getText("Msg.PrinterStatusDone...Ready").equals(TestSupport.status(run.queue)), 10000);
		// The queue's media table is expected to hold three rows for this printer.
		assertEquals(3, (int) TestSupport.onEdt(() -> TestSupport.find(run.queue, xes.act.pmt.MediaTable.class, null).getRowCount()));
		// Accounting: the printer keeps accounts, so a query may be made
		run.show(run.accounting);
		TestSupport.waitFor("the accounting check", () -> ClientRun.enabled(TestSupport.tool(run.accounting, "Tip.AcctgQuery")), 15000);

		// Document Retrieval: it asks the new scanner for its status
		final String statusDone = UtilI18N.getText("Msg.PrinterStatusDone...Ready");
		// Checks the retrieval tab has no finished status yet, so the later wait proves the
		// scanner default caused it.
		assertFalse(statusDone.equals(TestSupport.status(run.retrieval)));
		run.setDefault("scanner", 2);
		TestSupport.waitFor("the scanner status", () -> statusDone.equals(TestSupport.status(run.retrieval)), 10000);
		assertNull(TestSupport.showingDialog(null));
	}

	/** "Query ID" asks the selected printer, and all network printers; a printer that does not run is reported. */
	@Test
	public void printerIdOfTheSelectedAndOfAllNetworkDevices() throws Exception {
		TestSupport.freshHome();
		FinessDevice first = device();
		FinessDevice second = device();
		int firstPort = first.getPjlPort();
		int secondPort = second.getPjlPort();
		// The port is read first and the device stopped before the client starts, so nothing
		// answers on that port and the first identification fails.
		first.stop();
		run = ClientRun.start();
		// Sets a retry limit of 0 and an interval of 1, in the same order as the 4 and 7 checked
		// after the restart test, so the failure is not retried.
		run.setRetries(0, 1);

		run.enterNetworkDevice("first", firstPort);
		assertEquals(UtilI18N.getText("Msg.SelectedPrinterIDFailed"),
			ClientRun.answerAlert(UtilI18N.getText("Title.DMGR"), UtilI18N.getText("OK")));
		assertEquals(UtilI18N.getText("Msg.PrinterIDFailed...Ready"), run.waitForIdAnswer());
		// A printer that gave no answer keeps the UNKNOWN model.
		assertEquals(PrinterIDParameters.UNKNOWN, id("first").get(0));
		assertEquals(ID_DONE, run.addNetworkDevice("second", secondPort));

		// A new device on the port that failed, with another model, lets the selected-ID query
		// show a change.
		first = device("--pjl-port", String.valueOf(firstPort), "--model", "XES 8830", "--firmware", "6.1");
		run.select("first");
		TestSupport.click(TestSupport.tool(run.manager, "Tip.DM.SelectID"));
		TestSupport.waitFor("the first printer's ID", () -> id("first").get(0).equals("XES 8830"), 10000);
		assertEquals(ID_DONE, run.waitForIdAnswer());
		assertEquals("6.1", id("first").get(1));

		first.stop();
		second.stop();
		device("--pjl-port", String.valueOf(firstPort), "--model", "XES 8860", "--firmware", "11.2");
		device("--pjl-port", String.valueOf(secondPort), "--model", "XES 8870", "--firmware", "12.0");
		TestSupport.click(TestSupport.tool(run.manager, "Tip.DM.AllNetworkID"));
		// Only the second printer's model is polled; the first is checked after the overall ID
		// answer.
		TestSupport.waitFor("both printers' IDs", () -> id("second").get(0).equals("XES 8870"), 10000);
		assertEquals(ID_DONE, run.waitForIdAnswer());
		assertEquals(Arrays.asList("XES 8860", "11.2"), id("first").subList(0, 2));
		assertEquals("12.0", id("second").get(1));
	}

	/** Exit writes the devices, the defaults and the retry settings; the next start reads them back. */
	@Test
	public void devicesAndRetrySettingsAreKeptForTheNextStart() throws Exception {
		File home = TestSupport.freshHome();
		FinessDevice device = device();
		run = ClientRun.start();
		run.addDefaultPrinter(device);
		run.setRetries(4, 7);

		// trapExit records the codes passed to exit instead of ending the JVM; the finally block
		// releases it even when the wait fails.
		List<Integer> exits = TestSupport.trapExit();
		try {
			TestSupport.click(run.menu(SystemMenuBar.DO_EXIT));
			TestSupport.waitFor("the exit", () -> exits.contains(0), 10000);
		} finally {
			TestSupport.releaseExit();
		}
		// Exit has written the device file into the user folder.
		assertTrue(new File(home, "deviceMgr.dat").isFile());
		run.close();
		// Resets the retry settings, so the 4 and 7 asserted after the restart can only come from
		// what exit saved.
		Connection.setRetryLimit(2);
		Connection.setRetryInterval(5);

		run = ClientRun.start();
		int row = run.row("plotter");
		assertTrue(row >= 0);
		DeviceTable table = TestSupport.find(run.manager, DeviceTable.class, null);
		// Column 1 holds 1 for the default printer, the value setDefault("printer", 1) sets in the
		// other test.
		assertEquals(1, (int) TestSupport.onEdt(() -> (Integer) table.getValueAt(row, 1)));
		assertEquals(Arrays.asList(4, 7), Arrays.asList(Connection.getRetryLimit(), Connection.getRetryInterval()));
		run.show(run.queue);
		TestSupport.click(TestSupport.tool(run.queue, "Tip.GetQueue"));
		// The restored default printer answers a queue status request.
		TestSupport.waitFor("the printer status", () -> UtilI18N.getText("Msg.PrinterStatusDone...Ready").equals(TestSupport.status(run.queue)), 10000);
	}
}
