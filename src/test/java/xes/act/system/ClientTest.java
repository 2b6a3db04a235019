package xes.act.system;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Robot;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import xes.act.TestSupport;
import xes.act.docset.DocSetTool;
import xes.javalib.i18n.UtilI18N;

public class ClientTest {

	/**
	 * Order matters: tab titles are compared as a list.
	 */
	private static final List<String> ALL_TABS = Arrays.asList("Document Submission", "Printer Queue", "Accounting",
		"Document Retrieval", "Device Manager");

	/** Closes the windows left, and lets System.exit end the JVM again if a test trapped it. */
	@After
	public void closeWindows() throws Exception {
		TestSupport.closeWindows();
		// Runs after each test, even a failed one, so a trapped exit cannot leak into the next
		// test.
		TestSupport.releaseExit();
	}

	/** The program starts as main starts it, from a fresh user folder, and shows its five tabs. */
	@Test
	public void startsWithItsFiveTabs() throws Exception {
		TestSupport.freshHome();
		Client.main(new String[0]);
		final Client client = clientFrame();
		TestSupport.waitFor("the main window", () -> client.isShowing(), 20000);
		assertEquals(ALL_TABS, TestSupport.tabs(client.getContentPane()));
	}

	/**
	 * The View menu shows the tabs Client arranges for each view, titled after it; the program started again
	 * shows the view last chosen.
	 */
	@Test
	public void viewIsSwitchedAndKeptForTheNextStart() throws Exception {
		DocSetTool tool = DocSetTool.start();
		tool.menu("View", "Document Submission");
		// Each view shows only its own tabs, always with Device Manager, and the window title
		// follows the view.
		waitForView(tool.client, "Document Submission", "Document Submission", "Printer Queue", "Accounting",
			"Device Manager");
		tool.menu("View", "Document Retrieval");
		waitForView(tool.client, "Document Retrieval", "Document Retrieval", "Device Manager");
		tool.menu("View", "Printer Queue");
		waitForView(tool.client, "Printer Queue", "Printer Queue", "Device Manager");
		// Trapped before Exit; otherwise System.exit would end the test JVM.
		List<Integer> exits = TestSupport.trapExit();
		tool.menu("File", "Exit");
		TestSupport.waitFor("the exit", () -> exits.equals(List.of(0)), 10000);

		// The second start reads the view saved at exit, so it opens on Printer Queue.
		DocSetTool again = tool.startAgain();
		waitForView(again.client, "Printer Queue", "Printer Queue", "Device Manager");
		again.menu("View", "AccXES Client Tools");
		waitForView(again.client, "AccXES Client Tools", ALL_TABS.toArray(new String[0]));
	}

	/** The view is switched away from Document Submission while its job panel holds a number of copies out of range. */
	@Test
	public void viewIsSwitchedAwayFromAnInvalidJobPanel() throws Exception {
		DocSetTool tool = DocSetTool.start();
		tool.menu("View", "Document Submission");
		waitForView(tool.client, "Document Submission", "Document Submission", "Printer Queue", "Accounting",
			"Device Manager");
		// Typing 0 here leaves the job panel invalid; the view switch must still go through.
		DocSetTool.type(DocSetTool.fields(tool.panel.getDSTSetupPanel()).get(3), "0");
		tool.menu("View", "Document Retrieval");
		waitForView(tool.client, "Document Retrieval", "Document Retrieval", "Device Manager");
	}

	/** Help > Help Topics, F1 on a tab, and the Help button of each tab show their help pages. */
	@Test
	public void helpShowsThePageOfEachTab() throws Exception {
		DocSetTool tool = DocSetTool.start();
		// Robot keys go to the focused window, so focus must be in the main window before F1.
		TestSupport.waitFor("the keyboard focus in the main window", () -> tool.client.isFocused(), 10000);
		Robot robot = new Robot();
		robot.keyPress(KeyEvent.VK_F1);
		robot.keyRelease(KeyEvent.VK_F1);
		waitForHelp("docset.htm");

		tool.menu("Help", "Help Topics");
		waitForHelp("help.htm");

		// Help pages in the order of the tabs.
		String[] pages = {"docset.htm", "printer.htm", "account.htm", "scan.htm", "devices.htm"};
		final JTabbedPane tabs = TestSupport.find(tool.client.getContentPane(), JTabbedPane.class, null);
		for (int i = 0; i < pages.length; i++) {
			final int index = i;
			Container page = TestSupport.onEdt(() -> {
				tabs.setSelectedIndex(index);
				// Selecting and reading the tab in one EDT call keeps them consistent.
				return (Container) tabs.getSelectedComponent();
			});
			TestSupport.click(TestSupport.tool(page, "Tip.Help"));
			waitForHelp(pages[i]);
		}
	}

	/** Help > Use Built-in Help Viewer is the choice the Device Manager keeps in the devices file at exit. */
	@Test
	public void helpViewerChoiceIsKept() throws Exception {
		DocSetTool tool = DocSetTool.start();
		tool.menu("Help", UtilI18N.getText("UseViewer"));
		List<Integer> exits = TestSupport.trapExit();
		tool.menu("File", "Exit");
		TestSupport.waitFor("the exit", () -> exits.equals(List.of(0)), 10000);
		// The devices file is written at exit, so it is checked only after the exit.
		assertTrue(DocSetTool.has(new File(tool.home, "deviceMgr.dat"), "DEVICE_MGR_SECTION", "BROWSER_USED=FALSE"));
	}

	/** Help > About shows the program and its version. */
	@Test
	public void aboutShowsTheProgramAndItsVersion() throws Exception {
		DocSetTool tool = DocSetTool.start();
		tool.menu("Help", "About AccXES Client Tools...");
		Dialog about = TestSupport.waitForDialog(UtilI18N.getText("About.Title"), 10000);
		String text = DocSetTool.text(about);
		assertTrue(text, text.contains(UtilI18N.getText("Title.ACT"))
			&& text.contains(UtilI18N.getText("About.Version") + " " + System.getProperty("app.version")));
		TestSupport.answer(about, "OK", 10000);
	}

	/**
	 * Closing the window or File > Exit asks to save the changed document set: Cancel goes on, Yes saves the
	 * set; then each tab saves what it keeps and the program ends.
	 */
	@Test
	public void exitAsksToSaveTheSetAndSavesEachTab() throws Exception {
		DocSetTool tool = DocSetTool.start();
		tool.add("plan.ps");
		String question = UtilI18N.getText("?.SaveOnExit");
		// Posted to the EDT because the close handler opens a modal question, which this thread
		// then has to answer.
		SwingUtilities.invokeLater(() -> tool.client.dispatchEvent(new WindowEvent(tool.client,
			WindowEvent.WINDOW_CLOSING)));
		TestSupport.answer(DocSetTool.alert(question), "Cancel", 10000);
		assertTrue(tool.client.isShowing());

		List<Integer> exits = TestSupport.trapExit();
		tool.menu("File", "Exit");
		TestSupport.answer(DocSetTool.alert(question), "Yes", 10000);
		File set = new File(tool.home, "last.xds");
		// Yes on a set never saved asks for a file first.
		DocSetTool.choose(UtilI18N.getText("Title.SaveDocSetAs"), set);
		TestSupport.waitFor("the exit", () -> exits.equals(List.of(0)), 10000);
		assertTrue(DocSetTool.has(set, "DOCUMENT001", "DOCUMENTNAME=" + tool.file("plan.ps")));
		for (String kept : new String[] {"deviceMgr.dat", "drt.dat", "user.properties", "knownUsers.dat"}) {
			assertTrue(kept, new File(tool.home, kept).exists());
		}
		// The window has been disposed, not just hidden.
		assertTrue(!tool.client.isDisplayable());
	}

	private static void waitForView(Client client, String title, String... tabs) throws Exception {
		final JTabbedPane pane = TestSupport.find(client.getContentPane(), JTabbedPane.class, null);
		TestSupport.waitFor("the view " + title, () -> {
			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < pane.getTabCount(); i++) titles.add(pane.getTitleAt(i));
			// Both the tab titles and the window title must match the view.
			return titles.equals(Arrays.asList(tabs)) && title.equals(client.getTitle());
		}, 10000);
	}

	/** Waits for the help window to show that page. */
	private static void waitForHelp(String page) throws InterruptedException {
		TestSupport.waitFor("the help page " + page, () -> {
			for (Window w : Window.getWindows()) {
				JEditorPane pane = w.isShowing() && w instanceof JFrame ? TestSupport.find(w, JEditorPane.class, null)
					: null;
				URL url = pane == null ? null : pane.getPage();
				if (url != null && url.getPath().endsWith("/help/" + page)) return true;
			}
			return false;
		}, 10000);
	}

	static Client clientFrame() {
		Frame[] frames = Frame.getFrames();
		// Searches from the newest frame back and skips disposed frames, since earlier tests'
		// frames can still be listed.
		for (int i = frames.length - 1; i >= 0; i--) {
			if (frames[i] instanceof Client && frames[i].isDisplayable()) return (Client) frames[i];
		}
		throw new AssertionError("no Client frame");
	}
}
