package xes.act;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import finess.FinessDevice;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.StatusBar;

/**
 * What the tests share: a fresh per-user folder, the stand-in device on 127.0.0.1,
 * running on the event thread, and finding and pressing what a window shows.
 */
public final class TestSupport {

	private TestSupport() {
	}

	/** A new empty folder, made app.home (the per-user folder) for this JVM. */
	public static File freshHome() throws IOException {
		File home = Files.createTempDirectory("act-home").toFile();
		// Set before the program starts, so that it reads and writes only this empty folder; a
		// later call moves app.home again for the rest of the JVM.
		System.setProperty("app.home", home.getPath());
		return home;
	}

	/** A new empty temporary folder. */
	public static File tempDir(String prefix) throws IOException {
		return Files.createTempDirectory(prefix).toFile();
	}

	/**
	 * Starts the stand-in device on 127.0.0.1 with a free PJL port, and with no FTP port
	 * of its own unless the arguments name one ("--ftp-port 21" for the scanner).
	 */
	public static FinessDevice startDevice(String... args) throws IOException {
		// Port 0 lets the device take a free port, read back with getPjlPort(). The caller's
		// arguments come after these defaults, so a repeated --pjl-port or --ftp-port comes last;
		// the tests rely on that to restart a device on a known port.
		List<String> all = new ArrayList<String>(Arrays.asList("--pjl-port", "0", "--ftp-port", "0",
			"--spool", tempDir("finess-spool").getPath(), "--scan", tempDir("finess-scan").getPath()));
		all.addAll(Arrays.asList(args));
		FinessDevice device = new FinessDevice(all.toArray(new String[0]));
		device.start();
		return device;
	}

	/**
	 * From now on System.exit throws a SecurityException instead of ending this JVM (JDK 17);
	 * the list returned gets each exit status asked for. Call releaseExit() before the test ends
	 * (JUnit's own runner ends the JVM with System.exit).
	 */
	@SuppressWarnings("removal")
	public static List<Integer> trapExit() {
		// Written by the thread that calls System.exit, often the event thread, and read by the
		// test thread.
		final List<Integer> statuses = new CopyOnWriteArrayList<Integer>();
		System.setSecurityManager(new SecurityManager() {
			// Left empty so that every other permission is granted and only exiting is refused.
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
				// The status is kept before the throw, so it is recorded even though System.exit
				// then fails in its caller with this exception.
				statuses.add(status);
				throw new SecurityException("System.exit(" + status + ")");
			}
		});
		return statuses;
	}

	/** Lets System.exit end the JVM again (after trapExit()). */
	@SuppressWarnings("removal")
	public static void releaseExit() {
		System.setSecurityManager(null);
	}

	/** Runs on the event thread and waits for it (see onEdt(Callable)). */
	public static void onEdt(final Runnable r) {
		onEdt(new Callable<Object>() {
			public Object call() {
				r.run();
				return null;
			}
		});
	}

	/**
	 * Runs on the event thread (at once when called on it), waits for it and gives its result back; what it
	 * throws is thrown here, a checked exception inside an AssertionError, so that conditions waited for can use it.
	 */
	public static <T> T onEdt(final Callable<T> c) {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Throwable> failure = new AtomicReference<Throwable>();
		Runnable call = new Runnable() {
			public void run() {
				try {
					result.set(c.call());
				} catch (Throwable e) {
					failure.set(e);
				}
			}
		};
		// invokeAndWait throws when called on the event thread itself, so there the call runs
		// directly.
		if (SwingUtilities.isEventDispatchThread()) call.run();
		else {
			try {
				SwingUtilities.invokeAndWait(call);
			} catch (Exception e) {
				// An interrupt of the waiting test thread, or a failure that call did not catch,
				// ends up here.
				throw new AssertionError(e);
			}
		}
		// Unchecked throwables pass through as they are and only checked ones are wrapped, so
		// callers need no throws clause.
		if (failure.get() instanceof RuntimeException) throw (RuntimeException) failure.get();
		if (failure.get() instanceof Error) throw (Error) failure.get();
		if (failure.get() != null) throw new AssertionError(failure.get());
		return result.get();
	}

	/** Disposes every window, on the event thread. */
	public static void closeWindows() {
		onEdt(() -> {
			for (Window w : Window.getWindows()) w.dispose();
		});
	}

	/** Waits until the condition holds, failing after the time given. */
	public static void waitFor(String what, BooleanSupplier condition, long millis) throws InterruptedException {
		// Polled every 50 ms. The condition is tested before the deadline, so it is always tried
		// at least once, even with millis 0. An exception from it ends the wait.
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	/** The showing modal dialog whose title contains the text given (any title for null), null if none. */
	public static Dialog showingDialog(String title) {
		for (Window w : Window.getWindows()) {
			if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()
				&& (title == null || String.valueOf(((Dialog) w).getTitle()).contains(title))) {
				return (Dialog) w;
			}
		}
		return null;
	}

	/** Waits for a showing modal dialog whose title contains the text given (any title for null). */
	public static Dialog waitForDialog(final String title, long millis) throws InterruptedException {
		final AtomicReference<Dialog> found = new AtomicReference<Dialog>();
		waitFor("a dialog " + (title == null ? "" : "'" + title + "'"), new BooleanSupplier() {
			public boolean getAsBoolean() {
				found.set(showingDialog(title));
				return found.get() != null;
			}
		}, millis);
		return found.get();
	}

	/** Presses a button of a dialog and waits, for the time given, for the dialog to go. */
	public static void answer(final Dialog dialog, String button, long millis) throws Exception {
		press(dialog, button);
		// The click is only posted, so the dialog may still be showing when the wait starts; one
		// check would not be enough.
		waitFor("'" + dialog.getTitle() + "' closed", () -> !dialog.isShowing(), millis);
	}

	/** The showing window of that type, null if none. */
	public static <T extends Window> T showing(Class<T> type) {
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isShowing()) return type.cast(w);
		}
		return null;
	}

	/** Presses the button with that text inside the container, on the event thread. */
	public static void press(final Container c, final String text) throws Exception {
		final AbstractButton b = find(c, AbstractButton.class, text);
		if (b == null) throw new AssertionError("no button '" + text + "' in " + c);
		click(b);
	}

	/** Clicks later on the event thread, as a user does (a modal dialog may follow). */
	public static void click(final AbstractButton b) {
		// Posted, not waited for: a click that opens a modal dialog returns only when the dialog
		// closes, and waiting for it would leave the test unable to answer.
		SwingUtilities.invokeLater(() -> b.doClick());
	}

	/** The first component of that type inside the container whose button text is the text given (any for null). */
	public static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)
				&& (text == null || (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T inner = find((Container) child, type, text);
				if (inner != null) return inner;
			}
		}
		return null;
	}

	/** Every component of that type inside the container, in their order in the containers (read on the event thread). */
	public static <T extends Component> List<T> all(final Container c, final Class<T> type) {
		return onEdt(() -> {
			List<T> found = new ArrayList<T>();
			gather(c, type, found);
			return found;
		});
	}

	private static <T extends Component> void gather(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			// A match is still searched inside, so components nested in it follow it in the list.
			if (child instanceof Container) gather((Container) child, type, found);
		}
	}

	/** The toolbar button with that tooltip (i18n key) inside the container. */
	public static AbstractButton tool(Container c, String tipKey) {
		String tip = UtilI18N.getText(tipKey);
		for (AbstractButton b : all(c, AbstractButton.class)) {
			if (tip.equals(b.getToolTipText())) return b;
		}
		throw new AssertionError("no button " + tip);
	}

	/** The first menu item of the bar's menus that is the one wanted; what names it when there is none. */
	public static JMenuItem menuItem(JMenuBar bar, String what, Predicate<JMenuItem> wanted) {
		for (int i = 0; i < bar.getMenuCount(); i++) {
			JMenu m = bar.getMenu(i);
			for (int j = 0; j < m.getItemCount(); j++) {
				// JMenu.getItem gives null for entries that are not menu items, such as
				// separators. Items of submenus are not searched.
				if (m.getItem(j) != null && wanted.test(m.getItem(j))) return m.getItem(j);
			}
		}
		throw new AssertionError("no menu item " + what);
	}

	/** The text of the status bar inside the panel, read on the event thread. */
	public static String status(final Container panel) {
		return onEdt(() -> find(find(panel, StatusBar.class, null), JLabel.class, null).getText());
	}

	/** The tab titles of the first tabbed pane inside, read on the event thread. */
	public static List<String> tabs(Container c) {
		final JTabbedPane pane = find(c, JTabbedPane.class, null);
		return onEdt(() -> {
			List<String> titles = new ArrayList<String>();
			for (int i = 0; i < pane.getTabCount(); i++) titles.add(pane.getTitleAt(i));
			return titles;
		});
	}

	/** Selects the tab of that component in the first tabbed pane inside, as a click on the tab does. */
	public static void showTab(final Container c, final Component tab) {
		onEdt(() -> find(c, JTabbedPane.class, null).setSelectedComponent(tab));
	}

	/** Selects the cell and sends the table the mouse release of a click in it, where its listeners act (on the event thread). */
	public static void clickCell(JTable table, int row, int column) {
		// Selected first, so the listeners see the row as selected when the release arrives; the
		// point 2,2 lies inside the cell. Call this on the event thread.
		table.changeSelection(row, column, false, false);
		Rectangle cell = table.getCellRect(row, column, true);
		table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(), 0,
			cell.x + 2, cell.y + 2, 1, false));
	}
}
