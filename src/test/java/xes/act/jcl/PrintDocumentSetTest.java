/*
 * Drives the running client through its GUI to print document sets, and checks the exact PJL bytes
 * that reach a FinessDevice spool or a file device. Each test starts from a fresh home folder and
 * two sample files written by files(). printTo clicks the print tool, polls until the job file
 * appears, and reads it back one char per byte. Spool text is split at the "@PJL SET PAPER"
 * markers: the text before the first marker is the job header, and each later part belongs to one
 * document in list order.
 */
package xes.act.jcl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Before;
import org.junit.Test;

import finess.FinessDevice;
import xes.act.TestSupport;
import xes.act.deviceMgr.ClientRun;
import xes.act.docset.DocSetData;
import xes.act.system.SystemMenuBar;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.JobPrintTicket;
import xes.javalib.connection.FileConnectionPanel;
import xes.javalib.i18n.UtilI18N;

public class PrintDocumentSetTest extends ClientRun.TestBase {

	/**
	 * Escape sequence that opens the job and closes each document's data in the expected output;
	 * the assertions build exact prefixes and suffixes from it.
	 */
	private static final String UEL = "\u001b%-12345X";
	private static final String PLOT = "IN;SP1;PU0,0;PD1000,0,1000,1000,0,1000,0,0;PU;SP0;";
	private static final String POSTSCRIPT = "%!PS\n72 72 moveto 144 144 lineto stroke showpage\n";

	/**
	 * Temporary folder holding the sample files and any saved set or output file; files() sets it
	 * again before each test.
	 */
	private File dir;
	private File plot;
	private File postscript;

	@Before
	public void files() throws IOException {
		TestSupport.freshHome();
		dir = TestSupport.tempDir("docs");
		plot = write("box.plt", PLOT);
		postscript = write("line.ps", POSTSCRIPT);
	}

	private File write(String name, String text) throws IOException {
		File file = new File(dir, name);
		// ISO-8859-1 writes each char of the test strings as exactly one byte, matching read(), so
		// the byte-level comparisons with PLOT and POSTSCRIPT hold.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
		return file;
	}

	private static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
	}

	/** Prints with the toolbar and waits for the device to keep the job in its spool. */
	private String printTo(FinessDevice device, String spoolFile) throws Exception {
		TestSupport.click(TestSupport.tool(run.docSet, "Tip.PrintDocSet"));
		// Callers pass job-0001.prn, the name expected for the first job the device spools in a
		// test.
		final File spooled = new File(device.getSpoolDir(), spoolFile);
		// Polls for up to 15 seconds; the file appearing is the only sign that the device has
		// received the job.
		TestSupport.waitFor("the job at the device", () -> spooled.isFile(), 15000);
		return read(spooled);
	}

	/**
	 * A document set saved with its tickets: two copies with a label, a stamp and rendering for
	 * the job; a plot with its own medium, rotation, mirror, label, stamp and contrast; a PostScript file on
	 * the defaults.
	 */
	private File ticketedSet() throws Exception {
		// Job-level settings land in the spool header, while the plot's DocPrintTicket overrides
		// page settings for that document only. The PostScript file, added without a ticket, takes
		// the job label and stamp with default media and contrast, as the first test checks.
		DocSetData set = new DocSetData();
		JobPrintTicket job = set.getJobPrintTicket();
		job.getJobSetupData().setName("tickets");
		job.getJobSetupData().setCopies(2);
		job.getJobSetupData().setPriority(7);
		// Collate 1 is expected as COLLATIONENABLE=FORWARD in the header.
		job.getJobFinishingData().setCollate(1);
		job.getPlotLabel().setApplyLabel(true);
		job.getPlotLabel().setLabel("FOR REVIEW");
		job.getRasterStamp().setApplyStamp(true);
		job.getRasterStamp().setStamp("JOBSTAMP");
		job.getRenderData().setEnableFields(true);
		DocPrintTicket dpt = new DocPrintTicket();
		dpt.getPageSetupData().setMediaType("VELLUM");
		// Media source 2 is expected as MEDIASOURCE=ROLL2 in the plot's section.
		dpt.getPageSetupData().setMediaSource(2);
		dpt.getPageSetupData().setAutoRotate(false);
		dpt.getPageSetupData().setRotation(90);
		dpt.getPageSetupData().setMirrorX(true);
		dpt.getPlotLabel().setApplyLabel(true);
		dpt.getPlotLabel().setLabel("CHECKED");
		dpt.getRasterStamp().setApplyStamp(true);
		dpt.getRasterStamp().setStamp("STAMP7");
		dpt.getRenderData().setEnableFields(true);
		dpt.getRenderData().setContrast(3);
		// The plot is added first, so its section comes before the PostScript section in the
		// spool, and the test splits the spool in that order.
		set.getDocumentList().add(plot.getPath(), dpt);
		set.getDocumentList().add(postscript.getPath());
		File xds = new File(dir, "tickets.xds");
		// Saved to disk so the test reaches it through File > Open, which makes loading the
		// tickets part of the test.
		set.save(xds.getPath());
		return xds;
	}

	/** The document set opened from its file reaches the spool with each ticket's settings and each file's bytes; the queue lists it. */
	@Test
	public void documentSetReachesTheSpoolWithItsTicketsAndTheQueue() throws Exception {
		FinessDevice device = device();
		run = ClientRun.start();
		run.addDefaultPrinter(device);
		run.show(run.docSet);
		TestSupport.click(run.menu(SystemMenuBar.DO_OPEN));
		ClientRun.choose(ticketedSet());
		// Opening does not finish at once; this waits until the document table lists both entries
		// before printing.
		TestSupport.waitFor("the two documents", () -> TestSupport.onEdt(() -> TestSupport.find(run.docSet, JTable.class, null).getRowCount()) == 2, 10000);

		String spool = printTo(device, "job-0001.prn");
		// Searching again from first + 1 finds the second document's marker. The header is then
		// [0, first), the plot section is [first, second), and the PostScript section is [second,
		// end).
		int first = spool.indexOf("@PJL SET PAPER");
		int second = spool.indexOf("@PJL SET PAPER", first + 1);
		String header = spool.substring(0, first);
		// The header must start exactly with the escape, a bare @PJL line, the job name from the
		// ticket and the owner from user.name, in that order.
		assertTrue(header, header.startsWith(UEL + "@PJL\n@PJL JOB NAME=\"tickets\"\n@PJL SET OWNER=\"" + System.getProperty("user.name") + "\"\n"));
		for (String line : new String[] {"COPIES=2", "PRIORITY=7", "COLLATIONENABLE=FORWARD", "RASTERSTAMPID=\"JOBSTAMP\""}) {
			assertTrue(line, header.contains("@PJL SET " + line + "\n"));
		}
		String plotPart = spool.substring(first, second);
		for (String line : new String[] {"MEDIATYPE=VELLUM", "MEDIASOURCE=ROLL2", "PAGEROTATE=90", "MIRRORIMAGE=MIRROR_X",
			"LABELSTRING=\"CHECKED\"", "RASTERSTAMPID=\"STAMP7\"", "CONTRASTADJ=3"}) {
			assertTrue(line, plotPart.contains("@PJL SET " + line + "\n"));
		}
		// The plot section must end with its data unchanged, then the escape and a bare @PJL line,
		// which shows that the file's bytes go out whole and that the document is closed.
		assertTrue(plotPart, plotPart.endsWith("@PJL ENTER LANGUAGE=AUTO\n" + PLOT + UEL + "@PJL\n"));
		String postscriptPart = spool.substring(second);
		// With no ticket of its own, the PostScript section carries the job's label and stamp,
		// with default media PAPER and contrast 0.
		for (String line : new String[] {"MEDIATYPE=PAPER", "LABELSTRING=\"FOR REVIEW\"", "RASTERSTAMPID=\"JOBSTAMP\"", "CONTRASTADJ=0"}) {
			assertTrue(line, postscriptPart.contains("@PJL SET " + line + "\n"));
		}
		// Only the last section ends with @PJL EOJ, which closes the whole job.
		assertTrue(postscriptPart, postscriptPart.endsWith("@PJL ENTER LANGUAGE=AUTO\n" + POSTSCRIPT + UEL + "@PJL\n@PJL EOJ\n"));

		run.show(run.queue);
		// Queue column 0 is the job name and column 2 its priority; the 7 comes from the job
		// ticket.
		TestSupport.click(TestSupport.tool(run.queue, "Tip.GetQueue"));
		TestSupport.waitFor("the job in the queue", () -> TestSupport.onEdt(() -> {
			JTable queue = TestSupport.find(run.queue, JTable.class, null);
			return queue.getRowCount() == 1 && "tickets".equals(queue.getValueAt(0, 0)) && "7".equals(queue.getValueAt(0, 2));
		}), 10000);
	}

	/** The same set printed to the file device, then the orientation plot of its first document. */
	@Test
	public void sameSetToTheFileDeviceAndTheOrientationPlot() throws Exception {
		// No FinessDevice here: the File device is edited to write to out.prn and set as default,
		// so the output is checked in that file.
		run = ClientRun.start();
		File output = new File(dir, "out.prn");
		run.show(run.manager);
		run.select("File");
		TestSupport.click(TestSupport.tool(run.manager, "Tip.DM.Edit"));
		// The second text field of the file connection panel holds the output path.
		TestSupport.onEdt(() -> TestSupport.all(TestSupport.find(run.manager, FileConnectionPanel.class, null), JTextField.class).get(1)
			.setText(output.getPath()));
		TestSupport.click(TestSupport.tool(run.manager, "Tip.DM.Submit"));
		run.setDefault("File", 1);
		run.addDocument(plot);
		run.addDocument(postscript);

		TestSupport.click(TestSupport.tool(run.docSet, "Tip.PrintDocSet"));
		// The file can exist before it is fully written, so the wait also needs the closing EOJ
		// and escape at its end; readQuietly turns a read failure while polling into an empty
		// string, so the wait simply goes on.
		TestSupport.waitFor("the printed file", () -> output.isFile() && readQuietly(output).endsWith("@PJL EOJ\n" + UEL), 15000);
		String printed = read(output);
		// With no saved set, the job name is the first document's path.
		assertTrue(printed, printed.startsWith(UEL + "@PJL\n@PJL JOB NAME=\"" + plot.getPath() + "\"\n"));
		assertTrue(printed, printed.contains("@PJL ENTER LANGUAGE=AUTO\n" + PLOT + UEL)
			&& printed.contains("@PJL ENTER LANGUAGE=AUTO\n" + POSTSCRIPT + UEL));

		// Waits until the tab is enabled again after printing; the old output is then deleted so
		// the next wait sees only the orientation plot's file.
		TestSupport.waitFor("the tab to be ready", () -> TestSupport.onEdt(() -> run.docSet.isEnabled()), 10000);
		output.delete();
		// Selects row 1, the PostScript file; the orientation plot must contain its data and not
		// the plot's.
		TestSupport.onEdt(() -> TestSupport.find(run.docSet, JTable.class, null).changeSelection(1, 0, false, false));
		TestSupport.click(run.menu(SystemMenuBar.DO_ORIENTATION_PLOT));
		TestSupport.waitFor("the orientation plot", () -> output.isFile() && readQuietly(output).endsWith("@PJL EOJ\n" + UEL), 15000);
		String orientation = read(output);
		assertTrue(orientation, orientation.contains("@PJL JOB NAME=\"" + UtilI18N.getText("OrientationPlot") + "\"\n"));
		assertTrue(orientation, orientation.contains(POSTSCRIPT) && !orientation.contains(PLOT));
	}

	private static String readQuietly(File file) {
		try {
			return read(file);
		} catch (IOException e) {
			return "";
		}
	}

	/** With no default printer (a network printer added but not checked), printing says so. */
	@Test
	public void withoutADefaultPrinterPrintingSaysSo() throws Exception {
		FinessDevice device = device();
		run = ClientRun.start();
		// The device is added as a network printer but never made default, so Print finds no
		// default printer.
		run.addNetworkDevice("plotter", device.getPjlPort());
		run.addDocument(plot);
		TestSupport.click(TestSupport.tool(run.docSet, "Tip.PrintDocSet"));
		// answerAlert presses OK and returns the alert's message, here two texts joined by a
		// newline.
		assertEquals(UtilI18N.getText("Msg.BadConnection") + "\n" + UtilI18N.getText("Msg.CheckDefaultPrinter"),
			ClientRun.answerAlert(UtilI18N.getText("Title.DST"), UtilI18N.getText("OK")));
		// An empty spool folder shows that nothing was sent to the device.
		assertEquals(0, device.getSpoolDir().list().length);
	}

	/** Hot submission (app.hot) sends the documents whose files exist and skips one that is gone. */
	@Test
	public void hotSubmissionSkipsAGoneDocument() throws Exception {
		FinessDevice device = device();
		// gone.plt is added between the two other documents and then deleted, so only its entry
		// remains in the set.
		File gone = write("gone.plt", PLOT);
		run = ClientRun.start();
		run.addDefaultPrinter(device);
		run.addDocument(postscript);
		run.addDocument(gone);
		run.addDocument(plot);
		assertTrue(gone.delete());
		// Cleared in finally so that later tests in the same JVM print without hot submission.
		System.setProperty("app.hot", "true");
		try {
			String spool = printTo(device, "job-0001.prn");
			assertTrue(spool, spool.contains(POSTSCRIPT) && spool.contains(PLOT) && spool.endsWith("@PJL EOJ\n"));
		} finally {
			System.clearProperty("app.hot");
		}
	}

	/** A PJL print file: its own settings are left out, its ENTER line and data go out whole. */
	@Test
	public void pjlFileKeepsItsEnterLine() throws Exception {
		FinessDevice device = device();
		// The file carries its own PJL wrapper with CRLF line ends: a COPIES setting, an ENTER
		// line for HPGL2, then the data and its own EOJ.
		File pjl = write("copies.plt", UEL + "@PJL\r\n@PJL SET COPIES=2\r\n@PJL ENTER LANGUAGE=HPGL2\r\n" + PLOT + UEL + "@PJL EOJ\r\n" + UEL);
		run = ClientRun.start();
		run.addDefaultPrinter(device);
		run.addDocument(pjl);

		String spool = printTo(device, "job-0001.prn");
		// The ENTER line must survive with its CRLF, followed by the data up to the closing
		// escape, and it must come right after a newline from the client's own lines.
		assertTrue(spool, spool.contains("\n@PJL ENTER LANGUAGE=HPGL2\r\n" + PLOT + UEL));
		// The file's own COPIES=2 must not reach the spool, and its ENTER line must not be turned
		// into a SET line.
		assertFalse(spool, spool.contains("SET ENTER") || spool.contains("COPIES=2"));
	}
}
