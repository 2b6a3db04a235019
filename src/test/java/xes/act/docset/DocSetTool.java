package xes.act.docset;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.imageio.ImageIO;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;

import xes.act.TestSupport;
import xes.act.system.Client;

/**
 * The Document Set Tool as a user works it: the program started as main starts it from a fresh user folder,
 * a folder of print files made here (PostScript, HP-GL, TIFF), and the menus, file choosers, document table
 * and dialogs of the main window.
 */
public final class DocSetTool {

	public final File home;
	/** Holds plan.ps, floor.plt and scan.tif. */
	public final File files;
	public final Client client;
	/** The tab of the Document Set Tool and its table, null in a view without that tab. */
	public final DocSetPanel panel;
	public final DocSetTable table;

	/**
	 * What the test classes that work the tool share: the program started before the class's tests and
	 * closed after them, each test beginning on an empty set.
	 */
	public abstract static class TestBase {

		/**
		 * One program run is shared by all tests of a class, so each test must leave it usable.
		 */
		protected static DocSetTool tool;

		@BeforeClass
		public static void start() throws Exception {
			tool = DocSetTool.start();
		}

		@AfterClass
		public static void close() throws Exception {
			tool.close();
		}

		@Before
		public void emptySet() throws Exception {
			// Every test starts on an empty set, whatever the test before it left.
			tool.newSet();
		}
	}

	private DocSetTool(File home, File files, Client client) {
		this.home = home;
		this.files = files;
		this.client = client;
		this.panel = TestSupport.find(client.getContentPane(), DocSetPanel.class, null);
		// Both panel and table are null together in a view without the Document Set Tool tab.
		this.table = panel == null ? null : panel.getDocSetTable();
	}

	/** Starts the program from a fresh user folder and waits for its main window. */
	public static DocSetTool start() throws Exception {
		File home = TestSupport.freshHome();
		File files = printFiles();
		Client.main(new String[0]);
		TestSupport.waitFor("the main window", () -> showingClient() != null, 20000);
		return new DocSetTool(home, files, showingClient());
	}

	/** Starts the program again, from the same user folder, after it ended. */
	public DocSetTool startAgain() throws Exception {
		Client.main(new String[0]);
		// A Client other than the previous one is required, so an old window still showing is not
		// taken.
		TestSupport.waitFor("the main window again", () -> showingClient() != null && showingClient() != client, 20000);
		return new DocSetTool(home, files, showingClient());
	}

	/** The main window on the screen, null if none. */
	public static Client showingClient() {
		Frame[] frames = Frame.getFrames();
		// Searched from the end, so the last listed showing Client wins over one listed earlier.
		for (int i = frames.length - 1; i >= 0; i--) {
			if (frames[i] instanceof Client && frames[i].isShowing()) return (Client) frames[i];
		}
		return null;
	}

	/** Makes a small PostScript, HP-GL and TIFF print file. */
	private static File printFiles() throws IOException {
		File dir = TestSupport.tempDir("print-files");
		write(new File(dir, "plan.ps"), "%!PS-Adobe-3.0\n/Helvetica findfont 24 scalefont setfont\n"
			+ "72 700 moveto (Plan A) show\nshowpage\n%%EOF\n");
		write(new File(dir, "floor.plt"), "IN;SP1;PU0,0;PD1000,0,1000,1000,0,1000,0,0;PU;SP0;\n");
		// A one-bit image of 200 by 100 pixels.
		BufferedImage scan = new BufferedImage(200, 100, BufferedImage.TYPE_BYTE_BINARY);
		scan.getGraphics().fillRect(20, 20, 160, 60);
		// ImageIO.write returns false when it has no TIFF writer, so the file would be missing
		// without this check.
		assertTrue(ImageIO.write(scan, "tiff", new File(dir, "scan.tif")));
		return dir;
	}

	public File file(String name) {
		return new File(files, name);
	}

	/** Clicks a menu item of the main window, which must be enabled, on the event thread (later). */
	public void menu(final String menu, final String item) throws Exception {
		// Looked up on the event thread. The result is null when no menu or item has that text.
		final JMenuItem found = TestSupport.onEdt(() -> {
			for (int i = 0; i < client.getJMenuBar().getMenuCount(); i++) {
				JMenu m = client.getJMenuBar().getMenu(i);
				if (!m.getText().equals(menu)) continue;
				for (Component c : m.getMenuComponents()) {
					if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(item)) return (JMenuItem) c;
				}
			}
			return null;
		});
		assertNotNull("menu item " + menu + " > " + item, found);
		assertTrue(menu + " > " + item + " is enabled", TestSupport.onEdt(() -> found.isEnabled()));
		// The click runs later, so the caller waits for whatever the item brings up.
		TestSupport.click(found);
	}

	/** Waits for the file chooser with that title and approves the files given, as a user picking them. */
	public static void choose(final String title, final File... chosen) throws Exception {
		final AtomicReference<JFileChooser> chooser = new AtomicReference<JFileChooser>();
		TestSupport.waitFor("the file chooser '" + title + "'", () -> {
			for (Window w : Window.getWindows()) {
				JFileChooser c = w.isShowing() ? TestSupport.find(w, JFileChooser.class, null) : null;
				if (c != null && title.equals(c.getDialogTitle())) {
					chooser.set(c);
					return true;
				}
			}
			return false;
		}, 10000);
		TestSupport.onEdt(() -> {
			// A multi-selection chooser gets every file. Otherwise only the first is set, so at
			// least one file must be given.
			if (chooser.get().isMultiSelectionEnabled()) chooser.get().setSelectedFiles(chosen);
			else chooser.get().setSelectedFile(chosen[0]);
		});
		// Approving goes through invokeLater because it can lead to a modal message, which would
		// hold an onEdt call.
		SwingUtilities.invokeLater(() -> chooser.get().approveSelection());
		TestSupport.waitFor("the file chooser closed", () -> !chooser.get().isShowing(), 10000);
	}

	/** Waits for the message of the Document Set Tool whose text contains what is given. */
	public static Dialog alert(String contains) throws Exception {
		Dialog dialog = TestSupport.waitForDialog(DocSetDefs.DIALOG_TITLE, 10000);
		String text = text(dialog);
		assertTrue("'" + text + "' tells '" + contains + "'", text.contains(contains));
		return dialog;
	}

	/** The texts of the labels inside, one a line. */
	public static String text(Container container) throws Exception {
		return TestSupport.onEdt(() -> {
			StringBuilder text = new StringBuilder();
			collect(container, text);
			return text.toString();
		});
	}

	private static void collect(Container container, StringBuilder text) {
		for (Component c : container.getComponents()) {
			// Only label texts are collected, depth first, and labels without text are skipped.
			if (c instanceof JLabel && ((JLabel) c).getText() != null) text.append(((JLabel) c).getText()).append('\n');
			if (c instanceof Container) collect((Container) c, text);
		}
	}

	/** Adds documents through Document > Add Documents... and its file chooser. */
	public void add(String... names) throws Exception {
		int count = documents().size();
		menu("Document", "Add Documents...");
		choose("Add Documents", files(names));
		// The count must grow by exactly the number of names, so a refused file makes this wait
		// time out.
		TestSupport.waitFor("the documents added", () -> documents().size() == count + names.length, 10000);
	}

	public File[] files(String... names) {
		File[] chosen = new File[names.length];
		for (int i = 0; i < names.length; i++) chosen[i] = file(names[i]);
		return chosen;
	}

	/** Starts a new set (File > New); the question to save a changed set is answered No. */
	public void newSet() throws Exception {
		menu("File", "New");
		// The empty call returns once the events queued so far have run, so a question raised by
		// New is already showing when it is looked for.
		TestSupport.onEdt(() -> {
		});
		Dialog question = TestSupport.showingDialog(DocSetDefs.DIALOG_TITLE);
		// The question appears only for a changed set. Without it, showingDialog gives null.
		if (question != null) TestSupport.answer(question, "No", 10000);
		TestSupport.waitFor("an empty set", () -> documents().isEmpty(), 10000);
	}

	/** The documents of the table, by path. */
	public List<String> documents() {
		return TestSupport.onEdt(() -> {
			List<String> names = new ArrayList<String>();
			for (int i = 0; i < table.getModel().getRowCount(); i++) {
				String name = (String) table.getValueAt(i, 0);
				// Rows with an empty path column are not counted as documents.
				if (name.length() > 0) names.add(name);
			}
			return names;
		});
	}

	public List<String> paths(String... names) {
		List<String> paths = new ArrayList<String>();
		for (String name : names) paths.add(file(name).getPath());
		return paths;
	}

	/** The ticket (description) column of a row. */
	public String ticket(int row) {
		return TestSupport.onEdt(() -> (String) table.getValueAt(row, 1));
	}

	/** Whether the row's ticket is the default one. */
	public boolean isDefault(int row) {
		return TestSupport.onEdt(() -> (Boolean) table.getValueAt(row, 2));
	}

	public void select(int... rows) throws Exception {
		TestSupport.onEdt(() -> {
			table.clearSelection();
			// Rows are added one by one, so rows that are not next to each other can be selected.
			for (int row : rows) table.addRowSelectionInterval(row, row);
		});
	}

	public int[] selected() {
		return TestSupport.onEdt(() -> table.getSelectedRows());
	}

	/** Selects a tab of a tabbed pane inside, by title, and gives its page. */
	public static Container tab(Container container, String title) throws Exception {
		final JTabbedPane tabs = TestSupport.find(container, JTabbedPane.class, null);
		return TestSupport.onEdt(() -> {
			int index = tabs.indexOfTab(title);
			assertTrue("a tab " + title + " in " + TestSupport.tabs(container), index >= 0);
			tabs.setSelectedIndex(index);
			return (Container) tabs.getComponentAt(index);
		});
	}

	/** Selects the item shown with that text in a combo box, as a user picking it (a dialog it opens may stay). */
	public static void pick(final JComboBox<?> box, final String shown) throws Exception {
		final int index = TestSupport.onEdt(() -> {
			for (int i = 0; i < box.getItemCount(); i++) {
				if (String.valueOf(box.getItemAt(i)).equals(shown)) return i;
			}
			return -1;
		});
		assertTrue("an item " + shown + " in the combo box", index >= 0);
		// Selecting goes through invokeLater because it may open a modal dialog. The empty call
		// after it returns once the selection was handled, or once that dialog shows, since a
		// modal dialog keeps serving events.
		SwingUtilities.invokeLater(() -> box.setSelectedIndex(index));
		TestSupport.onEdt(() -> {
		});
	}

	/** The text fields showing inside, in their order in the containers. */
	public static List<JTextComponent> fields(Container container) throws Exception {
		// The filter runs on the event thread because isShowing reads the component tree.
		List<JTextComponent> fields = TestSupport.all(container, JTextComponent.class);
		return TestSupport.onEdt(() -> {
			fields.removeIf(field -> !field.isShowing());
			return fields;
		});
	}

	/** Types a text into a field, on the event thread. */
	public static void type(JTextComponent field, String text) throws Exception {
		TestSupport.onEdt(() -> field.setText(text));
	}

	/** Drops files from the desktop onto a component, as the drag-and-drop system hands them over. */
	public static void drop(final Component target, File... dropped) throws Exception {
		final List<File> list = Arrays.asList(dropped);
		// Only the file-list flavor is offered. The folder or files are handed over as given, not
		// checked here.
		final Transferable transferable = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {DataFlavor.javaFileListFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return list;
			}
		};
		TestSupport.onEdt(() -> {
			DropTarget dropTarget = target.getDropTarget();
			assertNotNull("a drop target on " + target, dropTarget);
			// The point lies inside the target, and copy is given as both the drop action and the
			// source action.
			dropTarget.drop(new DropTargetDropEvent(dropTarget.getDropTargetContext(), new Point(5, 5),
				DnDConstants.ACTION_COPY, DnDConstants.ACTION_COPY) {
				public Transferable getTransferable() {
					return transferable;
				}

				public boolean isDataFlavorSupported(DataFlavor flavor) {
					return transferable.isDataFlavorSupported(flavor);
				}

				// The event is built here, so accepting does nothing. A rejected or unsuccessful
				// drop fails the test.
				public void acceptDrop(int action) {
				}

				public void rejectDrop() {
					throw new AssertionError("drop rejected");
				}

				public void dropComplete(boolean success) {
					assertTrue("drop completed", success);
				}
			});
		});
	}

	/** Whether a saved file has that line in that section (false while it cannot be read). */
	public static boolean has(File file, String name, String line) {
		try {
			return file.exists() && section(file, name).contains(line);
		} catch (IOException | AssertionError e) {
			return false;
		}
	}

	/** The lines of a section of a saved file ([NAME] up to the next section). */
	public static List<String> section(File file, String name) throws IOException {
		// ISO-8859-1 maps every byte to one character, so reading never fails on bytes outside
		// ASCII.
		List<String> lines = Files.readAllLines(file.toPath(), StandardCharsets.ISO_8859_1);
		int start = lines.indexOf("[" + name + "]");
		assertTrue("a section " + name + " in " + file, start >= 0);
		// The section ends before the next line starting with "[" or at the end of the file. For
		// example, [A], x, [B] gives [x] for A.
		int end = start + 1;
		while (end < lines.size() && !lines.get(end).startsWith("[")) end++;
		return lines.subList(start + 1, end);
	}

	public static void write(File file, String text) throws IOException {
		// Written in the same charset that section reads.
		Files.write(file.toPath(), text.getBytes(StandardCharsets.ISO_8859_1));
	}

	/** Closes every window of the program. */
	public void close() {
		TestSupport.closeWindows();
	}
}
