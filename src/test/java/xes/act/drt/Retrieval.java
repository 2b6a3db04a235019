package xes.act.drt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import finess.FinessDevice;
import xes.act.TestSupport;
import xes.act.deviceMgr.DeviceMgrPanel;
import xes.act.deviceMgr.DeviceTable;
import xes.act.system.Client;
import xes.javalib.connection.SocketConnectionPanel;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.StatusBar;

/**
 * The Document Retrieval tests' common ground: a fresh user folder, the stand-in device with its FTP
 * server on port 21 and an empty scan folder, and the program started as main starts it, the stand-in
 * made its default scanner in the Device Manager; then the parts of the retrieval tab a user works with.
 */
final class Retrieval {

	final File home;
	/** The stand-in's folder that the program retrieves from. */
	final File scan;
	final FinessDevice device;
	final Client client;
	final DRTPanel panel;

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
		scan.mkdir();
		List<String> arguments = new ArrayList<String>(Arrays.asList("--ftp-port", "21", "--scan", scanRoot.getPath()));
		arguments.addAll(Arrays.asList(deviceArguments));
		FinessDevice device = TestSupport.startDevice(arguments.toArray(new String[0]));
		try {
			Client client = startClient();
			setDefaultScanner(client, device.getPjlPort());
			final DRTPanel panel = TestSupport.find(client.getContentPane(), DRTPanel.class, null);
			showTab(client, panel);
			return new Retrieval(home, scan, device, client, panel);
		} catch (Exception | AssertionError e) {
			TestSupport.onEdt(() -> {
				for (Window w : Window.getWindows()) w.dispose();
			});
			device.stop();
			throw e;
		}
	}

	/** File, Exit (its System.exit caught), then the program started again on the same user folder and device. */
	@SuppressWarnings("removal")
	Retrieval exitAndRestart() throws Exception {
		final List<Integer> exits = TestSupport.trapExit();
		click(menu("Exit"));
		TestSupport.waitFor("the exit", () -> exits.contains(0), 10000);
		System.setSecurityManager(null);
		Client next = startClient();
		DRTPanel nextPanel = TestSupport.find(next.getContentPane(), DRTPanel.class, null);
		showTab(next, nextPanel);
		return new Retrieval(home, scan, device, next, nextPanel);
	}

	private static Client startClient() throws Exception {
		Client.main(new String[0]);
		final Client[] client = new Client[1];
		TestSupport.waitFor("the main window", () -> {
			for (Frame f : Frame.getFrames()) {
				if (f instanceof Client && f.isShowing()) client[0] = (Client) f;
			}
			return client[0] != null;
		}, 20000);
		return client[0];
	}

	/** Device Manager: a new bi-directional socket device on the stand-in, then a click in its Default Scanner cell. */
	private static void setDefaultScanner(Client client, int port) throws Exception {
		final DeviceMgrPanel manager = TestSupport.find(client.getContentPane(), DeviceMgrPanel.class, null);
		showTab(client, manager);
		TestSupport.onEdt(() -> {
			tool(manager, "Tip.DM.New").doClick();
			SocketConnectionPanel socket = TestSupport.find(manager, SocketConnectionPanel.class, null);
			List<JTextField> fields = all(socket, JTextField.class);
			fields.get(0).setText("stand-in");
			fields.get(1).setText("127.0.0.1");
			fields.get(2).setText(String.valueOf(port));
			TestSupport.find(socket, JCheckBox.class, null).setSelected(true);
		});
		click(tool(manager, "Tip.DM.Submit"));
		final JTable table = TestSupport.find(manager, DeviceTable.class, null);
		// the stand-in's model name is shown once the printer ID is in
		TestSupport.waitFor("the printer ID", () -> onEdt(() -> table.isEnabled()
			&& all(manager, JTextField.class).stream().anyMatch(f -> "XES 8850".equals(f.getText()))), 10000);
		TestSupport.onEdt(() -> {
			int row = table.getRowCount() - 1;
			table.changeSelection(row, 2, false, false);
			Rectangle cell = table.getCellRect(row, 2, true);
			table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
				cell.x + 2, cell.y + 2, 1, false));
		});
		TestSupport.waitFor("the default scanner", () -> Integer.valueOf(1).equals(onEdt(() -> table.getValueAt(table.getRowCount() - 1, 2))), 5000);
	}

	private static void showTab(final Client client, final Component tab) throws Exception {
		TestSupport.onEdt(() -> TestSupport.find(client.getContentPane(), JTabbedPane.class, null).setSelectedComponent(tab));
	}

	/** Stops the device, the polling and the program's windows. */
	void stop() throws Exception {
		TestSupport.onEdt(() -> {
			panel.getDRTListener().stopAutoPolling(null);
			for (Window w : Window.getWindows()) w.dispose();
		});
		device.stop();
	}

	/** A small real image in the scan folder: "tiff" or "jpeg". */
	void image(String name, String format) throws IOException {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(8, 8, 48, 32);
		g.dispose();
		File file = new File(scan, name);
		if (!ImageIO.write(image, format, file)) throw new IOException("no " + format + " writer");
	}

	/** A scanned image with its preview: NAME.TIF and NAME.JPG. */
	void scanned(String name) throws IOException {
		image(name + ".TIF", "tiff");
		image(name + ".JPG", "jpeg");
	}

	/** The toolbar button of the tab with that tooltip (i18n key). */
	AbstractButton tool(String tipKey) {
		return tool(panel, tipKey);
	}

	private static AbstractButton tool(Container c, String tipKey) {
		String tip = UtilI18N.getText(tipKey);
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (tip.equals(b.getToolTipText())) return b;
		}
		throw new AssertionError("no button " + tip);
	}

	/** The menu bar's item with that text (i18n key). */
	JMenuItem menu(String key) {
		JMenuBar bar = client.getJMenuBar();
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			for (int j = 0; j < m.getItemCount(); j++) {
				if (m.getItem(j) != null && UtilI18N.getText(key).equals(m.getItem(j).getText())) return m.getItem(j);
			}
		}
		throw new AssertionError("no menu item " + key);
	}

	/** Clicks later on the event thread, as a user would (a modal dialog may follow). */
	static void click(final AbstractButton b) {
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	JList<?> scannedList() {
		return TestSupport.find(panel, DRTPane.class, null).getQueryList();
	}

	JList<?> retrievedList() {
		return TestSupport.find(panel, DRTPane.class, null).getFileList();
	}

	/** The entries of a list, read on the event thread. */
	static List<String> items(final JList<?> list) {
		return onEdt(() -> {
			List<String> items = new ArrayList<String>();
			for (int i = 0; i < list.getModel().getSize(); i++) items.add(String.valueOf(list.getModel().getElementAt(i)));
			return items;
		});
	}

	/** Lists the scanner's images with the toolbar and waits for the list to show them. */
	void list(int count) throws Exception {
		click(tool("Tip.ListImages"));
		TestSupport.waitFor(count + " scanned images", () -> items(scannedList()).size() == count
			&& status().equals(UtilI18N.getText("Msg.ScannedListDone")), 10000);
	}

	/** Waits until a retrieval of that many images is complete and the retrieved list holds the number given. */
	void waitForRetrieval(final int images, final int listed) throws InterruptedException {
		final String done = UtilI18N.getText("Msg.RetrievalCompleted", new Integer[] {images});
		TestSupport.waitFor(done, () -> status().equals(done) && items(retrievedList()).size() == listed, 15000);
	}

	/** The status bar's text. */
	String status() {
		return onEdt(() -> TestSupport.find(TestSupport.find(panel, StatusBar.class, null), JLabel.class, null).getText());
	}

	/** The preview window while it shows. */
	static PreviewDialog preview() {
		for (Window w : Window.getWindows()) {
			if (w instanceof PreviewDialog && w.isShowing()) return (PreviewDialog) w;
		}
		return null;
	}

	/** Every component of that type inside the container, in order. */
	static <T extends Component> List<T> all(Container c, Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) found.addAll(all((Container) child, type));
		}
		return found;
	}

	/** Like TestSupport.onEdt, for use inside conditions. */
	static <T> T onEdt(java.util.concurrent.Callable<T> c) {
		try {
			return TestSupport.onEdt(c);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
