/*
 * Each test puts images into the device's scan folder through Retrieval's scanned and image
 * helpers, then drives the tab with toolbar buttons and menu items. It waits on the status text or
 * on list models read on the event thread before it asserts on the files in the scan and user
 * folders. Scanned-list selections are only made after list has filled that list, because the
 * indices refer to its listed order. ScannerLock is checked to show when polling holds the
 * scanner.
 */
package xes.act.drt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Test;

import xes.act.TestSupport;
import xes.act.jcl.FinessScannerImageManager;
import xes.javalib.connection.ScannerLock;
import xes.javalib.i18n.UtilI18N;

/** Listing, retrieving, previewing and polling the stand-in scanner's images from the Document Retrieval tab. */
public class RetrievalTest extends Retrieval.TestBase {

	@Test
	public void listsTheImagesWaitingOnTheScanner() throws Exception {
		r.scanned("SCAN0001");
		r.image("SCAN0002.TIF", "tiff");
		// Two entries are expected from three files, because the SCAN0001.JPG that scanned writes
		// as a preview is not listed.
		r.list(2);
		assertEquals(Arrays.asList("SCAN0001.TIF", "SCAN0002.TIF"), Retrieval.items(r.scannedList()));
	}

	/** The selected images, then all the others, move from the scanner into the retrieval folder and are previewed. */
	@Test
	public void retrievesTheSelectedImagesThenAll() throws Exception {
		r.scanned("SCAN0001");
		r.scanned("SCAN0002");
		r.image("SCAN0003.TIF", "tiff");
		byte[] second = Files.readAllBytes(new File(r.scan, "SCAN0002.TIF").toPath());
		r.list(3);
		TestSupport.onEdt(() -> r.scannedList().setSelectedIndex(1));
		TestSupport.click(r.menu("RetrieveImage"));
		r.waitForRetrieval(1, 1);
		File retrieved = new File(Retrieval.items(r.retrievedList()).get(0));
		// No retrieval folder has been set, so the file lands directly in the fresh user folder.
		assertEquals(r.home, retrieved.getParentFile());
		assertArrayEquals(second, Files.readAllBytes(retrieved.toPath()));
		assertFalse(new File(r.scan, "SCAN0002.TIF").exists() || new File(r.scan, "SCAN0002.JPG").exists());
		String preview = FinessScannerImageManager.buildRetrievedPreviewFN(retrieved.getPath());
		assertTrue(new File(preview).isFile());
		// Auto preview is on in a fresh user folder, and the window's title is the preview path
		// built from the retrieved file.
		TestSupport.waitFor("the preview", () -> Retrieval.preview() != null && preview.equals(Retrieval.preview().getTitle()), 5000);
		assertEquals(Arrays.asList("SCAN0001.TIF", "SCAN0003.TIF"), Retrieval.items(r.scannedList()));

		TestSupport.click(r.tool("Tip.RetrieveAllImages"));
		// This run retrieves 2 images, but the list holds 3 because the earlier one stays: 1 + 2.
		r.waitForRetrieval(2, 3);
		for (String path : Retrieval.items(r.retrievedList())) assertTrue(path, new File(path).length() > 0);
		// SCAN0001.JPG goes with its TIF, and SCAN0003 never had a preview, so nothing is left.
		assertEquals(Collections.emptyList(), Arrays.asList(r.scan.list()));
		assertEquals(Collections.emptyList(), Retrieval.items(r.scannedList()));
	}

	/** Previewing the selected retrieved images pages with Next and Previous; a scanned image's preview is fetched. */
	@Test
	public void previewsWithNextPreviousAndClose() throws Exception {
		r.scanned("SCAN0001");
		r.scanned("SCAN0002");
		List<String> images = r.retrieveAll(2);
		String first = FinessScannerImageManager.buildRetrievedPreviewFN(images.get(0));
		String second = FinessScannerImageManager.buildRetrievedPreviewFN(images.get(1));
		// The retrieval opens a preview by itself; closing it first means the next wait can only
		// see the window opened by the Preview button.
		TestSupport.waitFor("the automatic preview", () -> Retrieval.preview() != null, 5000);
		TestSupport.press(Retrieval.preview(), UtilI18N.getText("Close"));
		TestSupport.waitFor("the preview to close", () -> Retrieval.preview() == null, 5000);

		// With both retrieved entries selected, the dialog pages over two previews: Previous is
		// disabled on the first, and Next is disabled on the second.
		TestSupport.onEdt(() -> r.retrievedList().setSelectionInterval(0, 1));
		TestSupport.click(r.tool("Tip.PreviewImage"));
		TestSupport.waitFor("the first preview", () -> Retrieval.preview() != null && first.equals(Retrieval.preview().getTitle()), 5000);
		PreviewDialog dialog = Retrieval.preview();
		AbstractButton previous = TestSupport.find(dialog, AbstractButton.class, UtilI18N.getText("Previous"));
		AbstractButton next = TestSupport.find(dialog, AbstractButton.class, UtilI18N.getText("Next"));
		assertFalse(previous.isEnabled());
		TestSupport.press(dialog, UtilI18N.getText("Next"));
		TestSupport.waitFor("the second preview", () -> second.equals(dialog.getTitle()) && !next.isEnabled(), 5000);
		TestSupport.press(dialog, UtilI18N.getText("Previous"));
		TestSupport.waitFor("the first preview again", () -> first.equals(dialog.getTitle()) && !previous.isEnabled(), 5000);
		TestSupport.press(dialog, UtilI18N.getText("Close"));
		TestSupport.waitFor("the preview to close", () -> Retrieval.preview() == null, 5000);

		// Retrieve All emptied the device, so listing finds only SCAN0005.
		r.scanned("SCAN0005");
		r.list(1);
		TestSupport.click(r.tool("Tip.PreviewImage"));
		TestSupport.waitFor("the scanned image's preview", () -> Retrieval.preview() != null
			&& "SCAN0005.JPG".equals(Retrieval.preview().getTitle()), 10000);
		// The preview lands in the user folder's preview subfolder, while the TIF stays on the
		// device, so previewing does not retrieve the image.
		assertTrue(new File(r.home, "preview/SCAN0005.JPG").isFile());
		assertTrue(new File(r.scan, "SCAN0005.TIF").isFile());
	}

	/** While polling the scanner is locked and a newly scanned image is retrieved by itself; stopping frees it. */
	@Test
	public void autoPollingRetrievesNewImagesUntilStopped() throws Exception {
		TestSupport.click(r.tool("Tip.StartAutoPoll"));
		// The scan folder is still empty, so the first poll reports no images, and the lock is
		// already held.
		TestSupport.waitFor("the first poll", () -> r.status().equals(UtilI18N.getText("Msg.NoScannedImages")), 10000);
		assertTrue(ScannerLock.isLocked());
		r.scanned("SCAN0007");
		// The long wait leaves room for a later poll to find the new image, retrieve it and clear
		// the folder.
		TestSupport.waitFor("the image to be retrieved", () -> Retrieval.items(r.retrievedList()).size() == 1
			&& r.scan.list().length == 0, 30000);
		TestSupport.click(r.tool("Tip.StopAutoPoll"));
		// Stopping releases the lock and enables Start again.
		TestSupport.waitFor("the scanner to be free", () -> !ScannerLock.isLocked() && r.tool("Tip.StartAutoPoll").isEnabled(), 10000);
	}
}
