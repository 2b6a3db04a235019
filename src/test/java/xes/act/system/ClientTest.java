package xes.act.system;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTabbedPane;

import org.junit.Test;

import xes.act.TestSupport;

public class ClientTest {

	/** The program starts as main starts it, from a fresh user folder, and shows its five tabs. */
	@Test
	public void startsWithItsFiveTabs() throws Exception {
		TestSupport.freshHome();
		Client.main(new String[0]);
		final Client client = clientFrame();
		TestSupport.waitFor("the main window", () -> client.isShowing(), 20000);
		List<String> titles = TestSupport.onEdt(() -> {
			JTabbedPane tabs = TestSupport.find(client.getContentPane(), JTabbedPane.class, null);
			List<String> t = new ArrayList<String>();
			for (int i = 0; i < tabs.getTabCount(); i++) t.add(tabs.getTitleAt(i));
			return t;
		});
		assertEquals(Arrays.asList("Document Submission", "Printer Queue", "Accounting", "Document Retrieval",
			"Device Manager"), titles);
	}

	static Client clientFrame() {
		for (Frame f : Frame.getFrames()) {
			if (f instanceof Client) return (Client) f;
		}
		throw new AssertionError("no Client frame");
	}
}
