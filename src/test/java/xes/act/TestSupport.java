package xes.act;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Window;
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

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import finess.FinessDevice;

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
		final List<Integer> statuses = new CopyOnWriteArrayList<Integer>();
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission permission) {
			}

			public void checkExit(int status) {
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

	/** Runs on the event thread and waits for it. */
	public static void onEdt(final Runnable r) throws Exception {
		onEdt(new Callable<Object>() {
			public Object call() {
				r.run();
				return null;
			}
		});
	}

	/** Runs on the event thread, waits for it and gives its result back. */
	public static <T> T onEdt(final Callable<T> c) throws Exception {
		final AtomicReference<T> result = new AtomicReference<T>();
		final AtomicReference<Exception> failure = new AtomicReference<Exception>();
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				try {
					result.set(c.call());
				} catch (Exception e) {
					failure.set(e);
				}
			}
		});
		if (failure.get() != null) throw failure.get();
		return result.get();
	}

	/** Waits until the condition holds, failing after the time given. */
	public static void waitFor(String what, BooleanSupplier condition, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for " + what);
			Thread.sleep(50);
		}
	}

	/** Waits for a showing modal dialog whose title contains the text given (any title for null). */
	public static Dialog waitForDialog(final String title, long millis) throws InterruptedException {
		final AtomicReference<Dialog> found = new AtomicReference<Dialog>();
		waitFor("a dialog " + (title == null ? "" : "'" + title + "'"), new BooleanSupplier() {
			public boolean getAsBoolean() {
				for (Window w : Window.getWindows()) {
					if (w instanceof Dialog && w.isShowing() && ((Dialog) w).isModal()
						&& (title == null || String.valueOf(((Dialog) w).getTitle()).contains(title))) {
						found.set((Dialog) w);
						return true;
					}
				}
				return false;
			}
		}, millis);
		return found.get();
	}

	/** Presses the button with that text inside the container, on the event thread. */
	public static void press(final Container c, final String text) throws Exception {
		final AbstractButton b = find(c, AbstractButton.class, text);
		if (b == null) throw new AssertionError("no button '" + text + "' in " + c);
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				b.doClick();
			}
		});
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
}
