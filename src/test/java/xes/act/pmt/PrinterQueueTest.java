/*
 * Drives the Printer Queue tab of the client against a FinessDevice set as the default printer:
 * listing a job and its media, changing its priority, cancelling it, refusing both for another
 * user's job, and handling a device that is down. The helpers read the table on the event thread,
 * wait for the status bar to show the done text after each queue request, and select a row by
 * dispatching a mouse release so that the tab updates which commands are enabled.
 */
package xes.act.pmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JSlider;
import javax.swing.JTable;

import org.junit.Test;

import finess.FinessDevice;
import xes.act.TestSupport;
import xes.act.deviceMgr.ClientRun;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.StatusBar;

public class PrinterQueueTest extends ClientRun.TestBase {

	/**
	 * Status text shown when a queue request completes; getQueue waits until the status bar equals
	 * it.
	 */
	private static final String STATUS_DONE = UtilI18N.getText("Msg.PrinterStatusDone...Ready");

	/** The stand-in made the default printer of a freshly started program. */
	private FinessDevice start(String... args) throws Exception {
		TestSupport.freshHome();
		FinessDevice device = device(args);
		run = ClientRun.start();
		run.addDefaultPrinter(device);
		return device;
	}

	/** The queue table's rows: name, format, priority, status and owner as shown. */
	private List<List<Object>> rows() {
		// Read on the event dispatch thread so the copy reflects one state of the table, not a mix
		// of two updates.
		return TestSupport.onEdt(() -> {
			JTable table = queueTable();
			List<List<Object>> rows = new ArrayList<List<Object>>();
			for (int r = 0; r < table.getRowCount(); r++) {
				List<Object> row = new ArrayList<Object>();
				for (int c = 0; c < table.getColumnCount(); c++) row.add(table.getValueAt(r, c));
				rows.add(row);
			}
			return rows;
		});
	}

	private JTable queueTable() {
		for (JTable t : TestSupport.all(run.queue, JTable.class)) {
			// The tab also holds a MediaTable, which is itself a JTable; it is skipped so that the
			// first other table found is the job queue.
			if (!(t instanceof MediaTable)) return t;
		}
		throw new AssertionError("no queue table");
	}

	/** Asks for the queue with the toolbar button of that tooltip and waits for the answer. */
	private void getQueue(final String tipKey) throws Exception {
		run.show(run.queue);
		TestSupport.onEdt(() -> TestSupport.tool(run.queue, tipKey).doClick());
		TestSupport.waitFor("the queue", () -> STATUS_DONE.equals(TestSupport.status(run.queue)), 10000);
	}

	/** Selects the queue row with a click. */
	private void select(final int row) throws Exception {
		TestSupport.onEdt(() -> {
			JTable table = queueTable();
			table.changeSelection(row, 0, false, false);
			// The point is 2 pixels below the top of the row's first cell, so any listener that
			// maps the point to a row gets the row just selected.
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
				5, table.getCellRect(row, 0, true).y + 2, 1, false));
		});
	}

	/** A job printed from the Document Submission tab is listed with its media; its owner changes its priority and cancels it. */
	@Test
	public void printedJobIsListedChangedAndCancelled() throws Exception {
		FinessDevice device = start();
		File plot = new File(TestSupport.tempDir("plot"), "box.plt");
		Files.write(plot.toPath(), "IN;SP1;PU0,0;PD1000,0,1000,1000,0,1000,0,0;PU;SP0;".getBytes(StandardCharsets.ISO_8859_1));
		run.addDocument(plot);
		TestSupport.click(TestSupport.tool(run.docSet, "Tip.PrintDocSet"));
		TestSupport.waitFor("the job at the device", () -> new File(device.getSpoolDir(), "job-0001.prn").isFile(), 15000);

		String owner = System.getProperty("user.name");
		// Expected row: the file path as name, format AUTO, default priority 5, status ACTIVE, and
		// the current user as owner.
		List<Object> job = Arrays.asList((Object) plot.getPath(), UtilI18N.getText("AUTO"), "5", UtilI18N.getText("PJL.JobStatus.ACTIVE"), owner);
		getQueue("Tip.GetQueue");
		assertEquals(Arrays.asList(job), rows());
		MediaTable media = TestSupport.find(run.queue, MediaTable.class, null);
		// Reads column 2 of the first three media rows, on the event thread.
		assertEquals(Arrays.asList("BOND", "VELLUM", "BOND"), TestSupport.onEdt(() -> Arrays.asList(
			String.valueOf(media.getValueAt(0, 2)), String.valueOf(media.getValueAt(1, 2)), String.valueOf(media.getValueAt(2, 2)))));
		// The active-queue request must list the same job, since it is still active.
		getQueue("Tip.GetActiveQueue");
		assertEquals(Arrays.asList(job), rows());

		select(0);
		TestSupport.click(TestSupport.tool(run.queue, "Tip.ChangePriority"));
		final Dialog priority = TestSupport.waitForDialog(UtilI18N.getText("ChangePriority"), 10000);
		TestSupport.onEdt(() -> TestSupport.find(priority, JSlider.class, null).setValue(8));
		TestSupport.press(priority, UtilI18N.getText("OK"));
		// rows() is read twice, and both reads must show a single row with priority 8.
		TestSupport.waitFor("the new priority", () -> rows().size() == 1 && "8".equals(rows().get(0).get(2)), 10000);

		select(0);
		TestSupport.click(TestSupport.tool(run.queue, "Tip.CancelJob"));
		// Cancelling asks for confirmation first; answering Yes lets the request go to the device.
		assertEquals(UtilI18N.getText("?.ConfirmJobCancel"), ClientRun.answerAlert(UtilI18N.getText("Title.QUE"), "Yes"));
		TestSupport.waitFor("the job to go", () -> rows().isEmpty(), 10000);
		getQueue("Tip.GetQueue");
		assertTrue(rows().isEmpty());
	}

	/** Another user's job is listed, but neither its priority nor its cancelling is offered. */
	@Test
	public void anotherUsersJobCannotBeChangedOrCancelled() throws Exception {
		FinessDevice device = start();
		try (Socket socket = new Socket("127.0.0.1", device.getPjlPort())) {
			OutputStream out = socket.getOutputStream();
			// Sent directly to the device with owner "someone", which differs from user.name, so
			// the job is not the user's.
			out.write(("\u001b%-12345X@PJL\n@PJL JOB NAME=\"theirs\"\n@PJL SET OWNER=\"someone\"\n"
				+ "@PJL ENTER LANGUAGE=HPGL2\nIN;PU0,0;PD10,10;\u001b%-12345X@PJL EOJ\n\u001b%-12345X").getBytes(StandardCharsets.ISO_8859_1));
		}
		TestSupport.waitFor("the job at the device", () -> new File(device.getSpoolDir(), "job-0001.prn").isFile(), 10000);

		getQueue("Tip.GetQueue");
		assertEquals("someone", rows().get(0).get(4));
		select(0);
		// Selecting another user's job must leave both commands disabled.
		assertFalse(ClientRun.enabled(TestSupport.tool(run.queue, "Tip.ChangePriority")));
		assertFalse(ClientRun.enabled(TestSupport.tool(run.queue, "Tip.CancelJob")));
	}

	/** A device that does not run: the request fails with an alert, or the status bar's Cancel ends it while it retries. */
	@Test
	public void requestToADeviceThatDoesNotRunFailsOrIsStopped() throws Exception {
		FinessDevice device = start();
		int port = device.getPjlPort();
		// The port is kept so that a new device can be started on it at the end of the test.
		device.stop();

		// With these retry settings, the request fails at once and shows the connect-failure
		// alert.
		run.setRetries(0, 1);
		run.show(run.queue);
		TestSupport.click(TestSupport.tool(run.queue, "Tip.GetQueue"));
		assertEquals(UtilI18N.getText("Msg.PrinterConnectFailure"), ClientRun.answerAlert(UtilI18N.getText("Title.QUE"), UtilI18N.getText("OK")));

		// With retries allowed, the request keeps trying, shows the retry message and enables the
		// status bar's Cancel button.
		run.setRetries(1, 60);
		run.show(run.queue);
		AbstractButton getQueue = TestSupport.tool(run.queue, "Tip.GetQueue");
		TestSupport.click(getQueue);
		final JButton stop = TestSupport.find(TestSupport.find(run.queue, StatusBar.class, null), JButton.class, null);
		// Only the text before the first '{' placeholder is compared, because the rest is filled
		// in at run time.
		final String retrying = UtilI18N.getText("Msg.ConnectRetry").substring(0, UtilI18N.getText("Msg.ConnectRetry").indexOf('{'));
		TestSupport.waitFor("a retry", () -> TestSupport.status(run.queue).startsWith(retrying) && ClientRun.enabled(stop), 10000);
		// Get Queue stays disabled while a request is running.
		assertFalse(ClientRun.enabled(getQueue));
		TestSupport.click(stop);
		TestSupport.waitFor("the tab to be usable again", () -> ClientRun.enabled(getQueue), 5000);
		assertEquals(UtilI18N.getText("Cancelled...Ready"), TestSupport.status(run.queue));

		// A new device on the old port; the next request must complete without leaving any dialog
		// open.
		device("--pjl-port", String.valueOf(port));
		getQueue("Tip.GetQueue");
		assertNull(TestSupport.showingDialog(null));
	}
}
