package xes.act.drt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import xes.act.TestSupport;
import xes.act.jcl.FinessScannerImageManager;
import xes.javalib.connection.ScannerLock;
import xes.javalib.i18n.UtilI18N;

/** What the Document Retrieval tab does when the scanner is not there or an image has gone from it. */
public class RetrievalErrorTest extends Retrieval.TestBase {

	/** With no scanner answering, Retrieve All reports it after the connection retries and the tab is usable again. */
	@Test
	public void saysSoWhenNoScannerIsRunning() throws Exception {
		r.scanned("SCAN0001");
		// Stopped after the image is written, so the file stays in the scan folder and must still
		// be there after the failure.
		r.device.stop();
		TestSupport.click(r.tool("Tip.RetrieveAllImages"));
		// The 30 s limit leaves room for the connection retries before the failure is reported.
		TestSupport.waitFor("the connection failure", () -> r.status().equals(UtilI18N.getText("Msg.ScannerConnectFailure"))
			&& TestSupport.onEdt(() -> r.tool("Tip.RetrieveAllImages").isEnabled() && r.tool("Tip.ListImages").isEnabled()), 30000);
		// A failed connection must leave the scanner lock free.
		assertFalse(ScannerLock.isLocked());
		assertTrue(Retrieval.items(r.retrievedList()).isEmpty());
		assertTrue(new File(r.scan, "SCAN0001.TIF").isFile());
	}

	/** An image deleted from the scanner after listing is reported and leaves no file behind, alone or after another one. */
	@Test
	public void reportsAnImageGoneFromTheScanner() throws Exception {
		r.scanned("SCAN0001");
		r.scanned("SCAN0002");
		r.scanned("SCAN0003");
		r.list(3);
		// Deleted after listing, so the list still shows the image while the device no longer has
		// it.
		gone("SCAN0001");
		TestSupport.onEdt(() -> r.scannedList().setSelectedIndex(0));
		TestSupport.click(r.menu("RetrieveImage"));
		TestSupport.waitFor("the report", () -> r.status().equals(UtilI18N.getText("Msg.ScannerFileNotFound")), 10000);
		assertEquals(Arrays.asList(), retrievalFolder());

		gone("SCAN0003");
		// Indices 1 and 2 are SCAN0002 and SCAN0003. SCAN0002 is retrieved before the missing
		// SCAN0003 fails.
		TestSupport.onEdt(() -> r.scannedList().setSelectedIndices(new int[] {1, 2}));
		TestSupport.click(r.menu("RetrieveImage"));
		// contains, not equals: the failure message is only part of the status text.
		TestSupport.waitFor("the failure", () -> r.status().contains(UtilI18N.getText("Msg.ScannerRetrieveFailure")), 15000);
		List<String> retrieved = Retrieval.items(r.retrievedList());
		assertEquals(1, retrieved.size());
		String image = new File(retrieved.get(0)).getName();
		// Exactly the one image and its preview. Sorted, the preview's name comes first.
		assertEquals(Arrays.asList(new File(FinessScannerImageManager.buildRetrievedPreviewFN(image)).getName(), image), retrievalFolder());
		assertFalse(new File(r.scan, "SCAN0002.TIF").exists());
		TestSupport.waitFor("the tab usable again", () -> TestSupport.onEdt(() -> r.tool("Tip.ListImages").isEnabled()), 5000);
	}

	private void gone(String name) {
		new File(r.scan, name + ".TIF").delete();
		new File(r.scan, name + ".JPG").delete();
	}

	/** The image files in the retrieval folder (the user folder by default), sorted. */
	private List<String> retrievalFolder() {
		List<String> names = new ArrayList<String>();
		for (String name : r.home.list()) {
			// Only names with the MYSCAN prefix are counted, so other files in the user folder are
			// left out.
			if (name.startsWith("MYSCAN")) names.add(name);
		}
		Collections.sort(names);
		return names;
	}
}
