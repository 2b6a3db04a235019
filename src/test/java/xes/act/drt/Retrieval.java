package xes.act.drt;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Before;

import finess.FinessDevice;
import xes.act.TestSupport;
import xes.act.deviceMgr.ClientRun;
import xes.act.deviceMgr.DeviceMgrPanel;
import xes.act.deviceMgr.DeviceTable;
import xes.act.system.Client;
import xes.javalib.i18n.UtilI18N;

/**
 * The Document Retrieval tests' common ground: a fresh user folder, the stand-in device with its FTP
 * server on port 21 and an empty scan folder, and the program started as main starts it, the stand-in
 * made its default scanner in the Device Manager; then the parts of the retrieval tab a user works with.
 */
final class Retrieval {

	/**
	 * The user folder, new for each start. exitAndRestart keeps it so the restarted program reads
	 * what the first one saved, and retrieved images land here unless the setup names another
	 * folder.
	 */
	final File home;
	/** The stand-in's folder that the program retrieves from. */
	final File scan;
	final FinessDevice device;
	final Client client;
	final DRTPanel panel;

	/** What the test classes of the tab share: all started, as start() does, before each test and stopped after it. */
	public abstract static class TestBase {

		Retrieval r;

		@Before
		public void start() throws Exception {
			r = Retrieval.start();
		}

		@After
		public void stop() throws Exception {
			r.stop();
		}
	}

	private Retrieval(File home, File scan, FinessDevice device, Client client, DRTPanel panel) {
		this.home = home;
		this.scan = scan;
		this.device = device;
		this.client = client;
		this.panel = panel;
	}

	/** Starts everything and shows the Document Retrieval tab. */
	static Retrieval start() throws Exception {
		return start("0.1");
	}

	/**
	 * Starts everything with the stand-in's scans in that folder below its scan folder ("0.1", or a
	 * mailbox given to the device as "--mailbox BOX:PASSWORD"), and shows the Document Retrieval tab.
	 */
	static Retrieval start(String folder, String... deviceArguments) throws Exception {
		File home = TestSupport.freshHome();
		File scanRoot = TestSupport.tempDir("scan");
		File scan = new File(scanRoot, folder);
		// Made before the device starts on the scan root. The result of mkdir is not checked, so a
		// folder that already exists is fine.
		scan.mkdir();
		// The caller's device arguments follow the fixed ones. For example, start("BOX1",
		// "--mailbox", "BOX1:secret") gives --ftp-port 21 --scan ROOT --mailbox BOX1:secret.
		List<String> arguments = new ArrayList<String>(Arrays.asList("--ftp-port", "21", "--scan", scanRoot.getPath()));
		arguments.addAll(Arrays.asList(deviceArguments));
		FinessDevice device = TestSupport.startDevice(arguments.toArray(new String[0]));
		try {
			Client client = startClient();
			setDefaultScanner(client, device.getPjlPort());
			final DRTPanel panel = TestSupport.find(client.getContentPane(), DRTPanel.class, null);
			TestSupport.showTab(client.getContentPane(), panel);
			return new Retrieval(home, scan, device, client, panel);
		} catch (Exception | AssertionError e) {
			TestSupport.closeWindows();
			device.stop();
			throw e;
		}
	}

	/** File, Exit (its System.exit caught), then the program started again on the same user folder and device. */
	Retrieval exitAndRestart() throws Exception {
		// The trap stops File, Exit from ending the test JVM and collects the exit statuses. Only
		// status 0 counts as the exit.
		final List<Integer> exits = TestSupport.trapExit();
		TestSupport.click(menu("Exit"));
		TestSupport.waitFor("the exit", () -> exits.contains(0), 10000);
		TestSupport.releaseExit();
		Client next = startClient();
		DRTPanel nextPanel = TestSupport.find(next.getContentPane(), DRTPanel.class, null);
		TestSupport.showTab(next.getContentPane(), nextPanel);
		// The device keeps running across the restart, so its images and the saved settings both
		// carry over. Callers replace r with the result.
		return new Retrieval(home, scan, device, next, nextPanel);
	}

	private static Client startClient() throws Exception {
		Client.main(new String[0]);
		// A one-element array, because the lambda cannot assign a local variable.
		final Client[] client = new Client[1];
		TestSupport.waitFor("the main window", () -> {
			for (Frame f : Frame.getFrames()) {
				// Frame.getFrames also returns frames that are already disposed, and those are not
				// showing. Without this check, a window left from an earlier start could be
				// picked. If several Clients are showing, the last one wins.
				if (f instanceof Client && f.isShowing()) client[0] = (Client) f;
			}
			return client[0] != null;
		}, 20000);
		return client[0];
	}

	/** Device Manager: a new bi-directional socket device on the stand-in, then a click in its Default Scanner cell. */
	private static void setDefaultScanner(Client client, int port) throws Exception {
		final DeviceMgrPanel manager = TestSupport.find(client.getContentPane(), DeviceMgrPanel.class, null);
		TestSupport.showTab(client.getContentPane(), manager);
		TestSupport.onEdt(() -> {
			TestSupport.tool(manager, "Tip.DM.New").doClick();
			ClientRun.typeSocketDevice(manager, "stand-in", port);
		});
		TestSupport.click(TestSupport.tool(manager, "Tip.DM.Submit"));
		final JTable table = TestSupport.find(manager, DeviceTable.class, null);
		// the stand-in's model name is shown once the printer ID is in
		TestSupport.waitFor("the printer ID", () -> TestSupport.onEdt(() -> table.isEnabled()
			&& TestSupport.all(manager, JTextField.class).stream().anyMatch(f -> "XES 8850".equals(f.getText()))), 10000);
		// The new device is the last row, and column 2 is its Default Scanner cell.
		TestSupport.onEdt(() -> TestSupport.clickCell(table, table.getRowCount() - 1, 2));
		// The cell reads Integer 1 once the click has made this device the default.
		TestSupport.waitFor("the default scanner", () -> Integer.valueOf(1).equals(TestSupport.onEdt(() -> table.getValueAt(table.getRowCount() - 1, 2))), 5000);
	}

	/** Stops the device, the polling and the program's windows. */
	void stop() throws Exception {
		// Stopping auto polling frees the scanner lock. The device is stopped last.
		TestSupport.onEdt(() -> {
			panel.getDRTListener().stopAutoPolling(null);
			TestSupport.closeWindows();
		});
		device.stop();
	}

	/** A small real image in the scan folder: "tiff" or "jpeg". */
	void image(String name, String format) throws IOException {
		// A 64×48 RGB image with a 48×32 orange rectangle, so the file is a real, non-empty image.
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(8, 8, 48, 32);
		g.dispose();
		File file = new File(scan, name);
		// ImageIO.write returns false when no writer exists for the format. Without this check,
		// the failure would only show up later as a missing file.
		if (!ImageIO.write(image, format, file)) throw new IOException("no " + format + " writer");
	}

	/** A scanned image with its preview: NAME.TIF and NAME.JPG. */
	void scanned(String name) throws IOException {
		image(name + ".TIF", "tiff");
		image(name + ".JPG", "jpeg");
	}

	/** The toolbar button of the tab with that tooltip (i18n key). */
	AbstractButton tool(String tipKey) {
		return TestSupport.tool(panel, tipKey);
	}

	/** The menu bar's item with that text (i18n key). */
	JMenuItem menu(String key) {
		return TestSupport.menuItem(client.getJMenuBar(), key, item -> UtilI18N.getText(key).equals(item.getText()));
	}

	JList<?> scannedList() {
		return TestSupport.find(panel, DRTPane.class, null).getQueryList();
	}

	JList<?> retrievedList() {
		return TestSupport.find(panel, DRTPane.class, null).getFileList();
	}

	/** The entries of a list, read on the event thread. */
	static List<String> items(final JList<?> list) {
		return TestSupport.onEdt(() -> {
			List<String> items = new ArrayList<String>();
			// String.valueOf gives each element's text, whatever its type.
			for (int i = 0; i < list.getModel().getSize(); i++) items.add(String.valueOf(list.getModel().getElementAt(i)));
			return items;
		});
	}

	/** Lists the scanner's images with the toolbar and waits for the list to show them. */
	void list(int count) throws Exception {
		TestSupport.click(tool("Tip.ListImages"));
		// The status check makes the wait end only when the listing reports it is done, not as
		// soon as the count matches.
		TestSupport.waitFor(count + " scanned images", () -> items(scannedList()).size() == count
			&& status().equals(UtilI18N.getText("Msg.ScannedListDone")), 10000);
	}

	/** Waits until a retrieval of that many images is complete and the retrieved list holds the number given. */
	void waitForRetrieval(final int images, final int listed) throws InterruptedException {
		// The message carries the count retrieved this time. listed can be larger when earlier
		// retrievals are still on the list, for example 2 retrieved with 3 listed.
		final String done = UtilI18N.getText("Msg.RetrievalCompleted", new Integer[] {images});
		TestSupport.waitFor(done, () -> status().equals(done) && items(retrievedList()).size() == listed, 15000);
	}

	/** Retrieves all the scanner's images with the toolbar, waits for that many to be retrieved and listed, and gives the list. */
	List<String> retrieveAll(int count) throws InterruptedException {
		TestSupport.click(tool("Tip.RetrieveAllImages"));
		waitForRetrieval(count, count);
		return items(retrievedList());
	}

	/** The status bar's text. */
	String status() {
		return TestSupport.status(panel);
	}

	/** The preview window while it shows. */
	static PreviewDialog preview() {
		return TestSupport.showing(PreviewDialog.class);
	}
}
