/*
 * Starts PrinterManager through its main method as a separate program, pointed at a FinessDevice
 * by two system properties, and drives its Queue menu. A job is first sent straight to the device
 * over a socket, so the queue has one row owned by the current user. The test checks which menu
 * items are enabled before and after a selection, changes the priority, cancels the job, and traps
 * System.exit to see Exit end with status 0.
 */
package xes.act.pmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.JTable;

import org.junit.Test;

import finess.FinessDevice;
import xes.act.TestSupport;

public class PrinterManagerTest {

	private static final String UEL = "\u001b%-12345X";

	/**
	 * The queue tool alone, its printer named by system properties: its Queue menu gets the stand-in's
	 * queue, changes the priority of the user's job and cancels it; Exit ends the program.
	 */
	@Test
	public void queueMenuWorksOnTheNamedPrinter() throws Exception {
		TestSupport.freshHome();
		FinessDevice device = TestSupport.startDevice();
		queueJob(device.getPjlPort(), "plan-a");
		// Both properties are set before main runs, because they name the printer the frame works
		// on.
		System.setProperty("act.printer.host", "127.0.0.1");
		System.setProperty("act.printer.port", String.valueOf(device.getPjlPort()));
		PrinterManager.main(new String[0]);
		final PrinterManager frame = frame();
		TestSupport.waitFor("the queue tool", () -> frame.isShowing(), 20000);
		final JMenuBar menu = frame.getJMenuBar();
		final JTable queue = TestSupport.find(frame.getContentPane(), JTable.class, null);
		assertTrue(item(menu, "Get Queue").isEnabled());
		assertFalse(item(menu, "Change Priority...").isEnabled());

		TestSupport.click(item(menu, "Get Queue"));
		// Get Queue becoming enabled again marks the end of the request, so the row is read only
		// after the answer has been shown.
		TestSupport.waitFor("the queue", () -> queue.getRowCount() == 1 && item(menu, "Get Queue").isEnabled(), 20000);
		assertEquals("plan-a", queue.getValueAt(0, 0));
		// Column 4 holds the owner, which must be the user.name sent by queueJob.
		assertEquals(System.getProperty("user.name"), queue.getValueAt(0, 4));

		selectFirstJob(queue);
		assertTrue(item(menu, "Change Priority...").isEnabled());
		assertTrue(item(menu, "Cancel Job").isEnabled());
		TestSupport.click(item(menu, "Change Priority..."));
		Dialog priority = TestSupport.waitForDialog("Change Priority", 10000);
		final JSlider slider = TestSupport.find(priority, JSlider.class, null);
		TestSupport.onEdt(() -> slider.setValue(8));
		TestSupport.press(priority, "OK");
		TestSupport.waitFor("the new priority", () -> queue.getRowCount() == 1 && "8".equals(queue.getValueAt(0, 2)), 20000);

		selectFirstJob(queue);
		TestSupport.click(item(menu, "Cancel Job"));
		TestSupport.press(TestSupport.waitForDialog("Printer Queue", 10000), "Yes");
		TestSupport.waitFor("the job cancelled", () -> queue.getRowCount() == 0, 20000);

		// trapExit records exit codes instead of ending the JVM; releaseExit in finally restores
		// normal exit even when the wait fails.
		List<Integer> exits = TestSupport.trapExit();
		try {
			TestSupport.click(item(menu, "Exit"));
			TestSupport.waitFor("the exit", () -> exits.equals(List.of(0)), 10000);
		} finally {
			TestSupport.releaseExit();
		}
	}

	/** Sends the stand-in a print job of the current user, as ACT's own print path would. */
	private static void queueJob(int port, String name) throws Exception {
		try (Socket socket = new Socket("127.0.0.1", port)) {
			OutputStream out = socket.getOutputStream();
			// The owner is user.name, so the frame treats the job as the user's own and offers
			// priority change and cancel.
			out.write((UEL + "@PJL SET OWNER=\"" + System.getProperty("user.name") + "\"\r\n@PJL JOB NAME=\"" + name
				+ "\"\r\n@PJL ENTER LANGUAGE=HPGL\r\nIN;PU0,0;PD100,100;\r\n" + UEL + "@PJL EOJ\r\n" + UEL)
				.getBytes(StandardCharsets.ISO_8859_1));
			out.flush();
		}
	}

	/** Selects the first row as a click does: the panel updates its commands on the mouse release. */
	private static void selectFirstJob(final JTable queue) throws Exception {
		TestSupport.onEdt(() -> {
			queue.setRowSelectionInterval(0, 0);
			queue.dispatchEvent(new MouseEvent(queue, MouseEvent.MOUSE_RELEASED, 0, 0, 5, 5, 1, false));
		});
	}

	private static JMenuItem item(JMenuBar bar, String text) {
		return TestSupport.menuItem(bar, text, item -> text.equals(item.getText()));
	}

	/**
	 * main opens the frame but does not return it, so the frame is found among all open frames.
	 */
	private static PrinterManager frame() {
		for (Frame f : Frame.getFrames()) {
			if (f instanceof PrinterManager) return (PrinterManager) f;
		}
		throw new AssertionError("no PrinterManager frame");
	}
}
