/*
 * Runs the Device Manager on its own as a program on a separate thread, adds a network printer
 * through its toolbar and connection fields, picks the Printer Queue view, and closes the window,
 * which ends the program with exit code 0. Client is then started from the same user folder and
 * must open with Printer Queue as its first tab and the added printer in its device table.
 */
package xes.act.deviceMgr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JMenuItem;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.Test;

import finess.FinessDevice;
import xes.act.TestSupport;
import xes.act.system.Client;
import xes.javalib.connection.SocketConnectionPanel;
import xes.javalib.connection.SocketParameters;

public class DeviceMgrDlgTest {

	/**
	 * The Device Manager alone adds a network printer (its ID asked of the stand-in), its View menu picks the
	 * queue view, and closing it saves and ends the program; Client then opens in that view with that printer.
	 */
	@Test
	public void itsDevicesAndViewAreTheOnesClientOpensWith() throws Exception {
		TestSupport.freshHome();
		FinessDevice device = TestSupport.startDevice();
		Thread program = new Thread(() -> DeviceMgrDlg.main(new String[0]));
		program.start();
		TestSupport.waitFor("the Device Manager", () -> TestSupport.showing(DeviceMgrDlg.class) != null, 20000);
		final DeviceMgrDlg dialog = TestSupport.showing(DeviceMgrDlg.class);
		final JToolBar toolbar = TestSupport.find(dialog, DeviceMgrToolbar.class, null);
		final DeviceTable table = TestSupport.find(dialog, DeviceTable.class, null);

		// Toolbar button 0 is expected to open the connection fields, which the next step fills;
		// button 2 then accepts them.
		TestSupport.onEdt(() -> ((AbstractButton) toolbar.getComponent(0)).doClick());
		TestSupport.onEdt(() -> {
			List<JTextField> fields = new ArrayList<JTextField>();
			for (Component c : TestSupport.find(dialog, SocketConnectionPanel.class, null).getComponents()) {
				if (c instanceof JTextField) fields.add((JTextField) c);
			}
			// The first three text fields of the connection panel are taken as name, host and
			// port, in that order.
			fields.get(0).setText("Plotter");
			fields.get(1).setText("127.0.0.1");
			fields.get(2).setText(String.valueOf(device.getPjlPort()));
			((AbstractButton) toolbar.getComponent(2)).doClick();
		});
		// Waits until the table is enabled again and the selected device reports model XES 8850.
		TestSupport.waitFor("the printer ID", () -> table.isEnabled() && "XES 8850".equals(
			table.getSelectedDevice().getPrinterIDParameters().getModelName()), 20000);

		TestSupport.onEdt(() -> {
			for (Component c : dialog.getJMenuBar().getMenu(0).getMenuComponents()) {
				if ("Printer Queue".equals(((JMenuItem) c).getText())) ((JMenuItem) c).doClick();
			}
		});
		List<Integer> exits = TestSupport.trapExit();
		try {
			SwingUtilities.invokeLater(() -> dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING)));
			// Requires exactly one exit, with code 0; join then waits up to 10 seconds for the
			// program thread to end.
			TestSupport.waitFor("the exit", () -> exits.equals(List.of(0)), 10000);
			program.join(10000);
		} finally {
			TestSupport.releaseExit();
		}

		Client.main(new String[0]);
		final Client client = client();
		TestSupport.waitFor("the main window", () -> client.isShowing(), 20000);
		assertEquals(Arrays.asList("Printer Queue", "Device Manager"), TestSupport.tabs(client.getContentPane()));
		boolean listed = TestSupport.onEdt(() -> {
			DeviceTable devices = TestSupport.find(client.getContentPane(), DeviceTable.class, null);
			for (int row = 0; row < devices.getRowCount(); row++) {
				// Reads the model rather than the view, since column 0 of the model holds the
				// SocketParameters object itself.
				Object params = devices.getModel().getValueAt(row, 0);
				if (params instanceof SocketParameters && ((SocketParameters) params).getName().equals("Plotter")
					&& ((SocketParameters) params).getPort() == device.getPjlPort()) return true;
			}
			return false;
		});
		assertTrue(listed);
	}

	/**
	 * Returns the first Frame that is a Client, shown or not, and fails the test with an
	 * AssertionError when there is none.
	 */
	private static Client client() {
		for (Frame f : Frame.getFrames()) {
			if (f instanceof Client) return (Client) f;
		}
		throw new AssertionError("no Client frame");
	}
}
