/*
 * Tests the Retrieval Setup dialog, the parameters panel and the actions on retrieved and scanned
 * images: editor launch, rename, delete, keep and merge. Dialogs are found by title, and their
 * text fields by index. In the parameters panel, the scan directory and the prefix and folder
 * fields are told apart by type and shared parent. Tests that call exitAndRestart or start
 * reassign r, so the later helpers and the TestBase @After act on the new window and device.
 * Confirmations asked with the tab's title are answered "Yes" through the DRT constant.
 */
package xes.act.drt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import xes.act.TestSupport;
import xes.act.docset.DocSetPanel;
import xes.act.jcl.FinessScannerImageManager;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.UtilImage;
import xes.javalib.window.LimitedCharSetTextField;
import xes.javalib.window.ScanDirTextField;
import xes.javalib.window.XesJTextField;

/** The retrieval setup and what a user does with retrieved and scanned images in the Document Retrieval tab. */
public class RetrievedImagesTest extends Retrieval.TestBase {

	/**
	 * The tab's title, which its confirmation dialogs carry, so waitForDialog can find them.
	 */
	private static final String DRT = UtilI18N.getText("Title.DRT");

	/** Setup dialog and scan parameters are kept in the DRT file at exit and read at the next start. */
	@Test
	public void retrievalSetupIsKeptForTheNextStart() throws Exception {
		// editorScript needs /bin/sh, and here its path is only stored and read back.
		File editor = editorScript();
		final File folder = TestSupport.tempDir("retrieved");
		Dialog setup = openSetup();
		TestSupport.onEdt(() -> {
			List<JTextField> fields = TestSupport.all(setup, JTextField.class);
			fields.get(0).setText("30");
			fields.get(1).setText(editor.getPath());
			fields.get(2).setText("--view");
			TestSupport.find(setup, JCheckBox.class, UtilI18N.getText("AutoPreview")).setSelected(false);
			TestSupport.find(setup, JCheckBox.class, UtilI18N.getText("ClearListAndKeep")).setSelected(false);
			TestSupport.find(setup, JCheckBox.class, UtilI18N.getText("IncludeDateInFileName")).setSelected(false);
			// Selecting by a new UtilImage relies on it matching an item of the combo box; after
			// the restart, the chosen item's text must read "JPG".
			TestSupport.find(setup, JComboBox.class, null).setSelectedItem(new UtilImage(6, 4));
			// "0.2" differs from the default folder "0.1", so reading it back proves it was
			// stored.
			scanDirectory().setText("0.2");
			parameterFields().get(0).setText("DOC");
		});
		TestSupport.press(setup, UtilI18N.getText("OK"));
		TestSupport.press(r.panel, UtilI18N.getText("Browse..."));
		Dialog chooser = TestSupport.waitForDialog(UtilI18N.getText("Title.RetrievalDirectory"), 5000);
		TestSupport.onEdt(() -> {
			JFileChooser fc = TestSupport.find(chooser, JFileChooser.class, null);
			fc.setSelectedFile(folder);
			fc.approveSelection();
		});
		// The chooser's approval shows up as the folder path in the second parameter field.
		TestSupport.waitFor("the retrieval folder", () -> folder.getPath().equals(TestSupport.onEdt(() -> parameterFields().get(1).getText())), 5000);

		// The restart keeps the same user folder, so it reads what the exit wrote; r is replaced
		// so the @After stop closes the new window.
		r = r.exitAndRestart();
		// Expected order: scan directory, file prefix, retrieval folder.
		assertEquals(Arrays.asList("0.2", "DOC", folder.getPath()), TestSupport.onEdt(() -> Arrays.asList(scanDirectory().getText(),
			parameterFields().get(0).getText(), parameterFields().get(1).getText())));
		Dialog shown = openSetup();
		List<Object> values = TestSupport.onEdt(() -> {
			List<JTextField> fields = TestSupport.all(shown, JTextField.class);
			return Arrays.<Object>asList(fields.get(0).getText(), fields.get(1).getText(), fields.get(2).getText(),
				TestSupport.find(shown, JCheckBox.class, UtilI18N.getText("AutoPreview")).isSelected(),
				TestSupport.find(shown, JCheckBox.class, UtilI18N.getText("ClearListAndKeep")).isSelected(),
				TestSupport.find(shown, JCheckBox.class, UtilI18N.getText("IncludeDateInFileName")).isSelected(),
				TestSupport.find(shown, JComboBox.class, null).getSelectedItem().toString());
		});
		// All three check boxes were cleared, so each comes back false.
		assertEquals(Arrays.<Object>asList("30", editor.getPath(), "--view", false, false, false, "JPG"), values);
		// Cancel closes the dialog without applying anything further.
		TestSupport.press(shown, UtilI18N.getText("Cancel"));
	}

	/** A device with mailboxes asks for mailbox and password instead of the scan directory; the mailbox is kept. */
	@Test
	public void listsAScanMailboxAndKeepsIt() throws Exception {
		// The default start is stopped first because start launches a new device and client;
		// otherwise two would run on the same FTP port.
		r.stop();
		// The device serves a mailbox, and its scans go to a BOX1 folder under the scan root.
		r = Retrieval.start("BOX1", "--mailbox", "BOX1:secret");
		r.image("SCAN0001.TIF", "tiff");
		// Mailbox mode shows a password field and hides the scan directory field.
		TestSupport.waitFor("the mailbox fields", () -> TestSupport.onEdt(() -> TestSupport.find(r.panel.getSPPanel(), JPasswordField.class, null).isShowing()
			&& !scanDirectory().isShowing()), 10000);
		TestSupport.onEdt(() -> {
			// The only showing ScanDirTextField is taken as the mailbox field.
			TestSupport.all(r.panel.getSPPanel(), ScanDirTextField.class).stream().filter(f -> f.isShowing()).findFirst().get().setText("BOX1");
			TestSupport.find(r.panel.getSPPanel(), JPasswordField.class, null).setText("secret");
		});
		r.list(1);
		assertEquals(Arrays.asList("SCAN0001.TIF"), Retrieval.items(r.scannedList()));
		r = r.exitAndRestart();
		// Only the mailbox name is checked after the restart.
		TestSupport.waitFor("the kept mailbox", () -> TestSupport.onEdt(() -> TestSupport.all(r.panel.getSPPanel(), ScanDirTextField.class).stream()
			.anyMatch(f -> f.isShowing() && f.getText().equals("BOX1"))), 10000);
	}

	/** The editor and its parameters set by the user open the selected retrieved image. */
	@Test
	public void opensARetrievedImageInTheRasterEditor() throws Exception {
		File editor = editorScript();
		Dialog setup = openSetup();
		TestSupport.onEdt(() -> {
			List<JTextField> fields = TestSupport.all(setup, JTextField.class);
			fields.get(1).setText(editor.getPath());
			fields.get(2).setText("--edit");
		});
		TestSupport.press(setup, UtilI18N.getText("OK"));
		r.image("SCAN0001.TIF", "tiff");
		String image = r.retrieveAll(1).get(0);
		TestSupport.onEdt(() -> r.retrievedList().setSelectedIndex(0));
		TestSupport.click(r.tool("Tip.LaunchEditor"));
		// The script writes to its own path plus ".out", which is where this file appears.
		File opened = new File(editor.getPath() + ".out");
		TestSupport.waitFor("the editor", () -> opened.length() > 0, 10000);
		// trim drops the newline that echo appends.
		assertEquals("--edit " + image, new String(Files.readAllBytes(opened.toPath())).trim());
	}

	/** Renaming a retrieved image renames its preview too, and the preview window follows. */
	@Test
	public void renamesARetrievedImageAndItsPreview() throws Exception {
		r.scanned("SCAN0001");
		String image = r.retrieveAll(1).get(0);
		TestSupport.onEdt(() -> r.retrievedList().setSelectedIndex(0));
		TestSupport.click(r.menu("Rename"));
		Dialog rename = TestSupport.waitForDialog(UtilI18N.getText("Rename"), 5000);
		// The rename dialog's one text field takes the new file name.
		TestSupport.onEdt(() -> TestSupport.find(rename, JTextField.class, null).setText("PLAN.TIF"));
		TestSupport.press(rename, UtilI18N.getText("OK"));
		File renamed = new File(r.home, "PLAN.TIF");
		TestSupport.waitFor("the new name", () -> Retrieval.items(r.retrievedList()).equals(Arrays.asList(renamed.getPath())), 5000);
		assertTrue(renamed.length() > 0);
		assertFalse(new File(image).exists());
		// The preview's expected name is the new base name with a PJPG extension, in the same
		// folder.
		String preview = new File(r.home, "PLAN.PJPG").getPath();
		assertTrue(new File(preview).isFile());
		// The automatic preview is still open and must now be titled with the renamed preview's
		// path.
		TestSupport.waitFor("the preview title", () -> preview.equals(TestSupport.onEdt(() -> Retrieval.preview().getTitle())), 5000);
	}

	/** Select All and Delete remove retrieved files after confirming each; Delete on the scanned list deletes on the scanner. */
	@Test
	public void deletesRetrievedFilesAndScannedImages() throws Exception {
		r.scanned("SCAN0001");
		r.image("SCAN0002.TIF", "tiff");
		List<String> images = r.retrieveAll(2);
		// Clearing the selection first makes Select All observable as a count of 2.
		TestSupport.onEdt(() -> r.retrievedList().clearSelection());
		TestSupport.click(r.menu("SelectAll"));
		TestSupport.waitFor("both selected", () -> TestSupport.onEdt(() -> r.retrievedList().getSelectedIndices().length) == 2, 5000);
		TestSupport.click(r.tool("Tip.DeleteImage"));
		// Delete asks once per file, so there are two dialogs; the pause lets the answered one
		// close before the next is looked for.
		for (int i = 0; i < 2; i++) {
			TestSupport.press(TestSupport.waitForDialog(DRT, 5000), "Yes");
			Thread.sleep(300);
		}
		TestSupport.waitFor("an empty list", () -> Retrieval.items(r.retrievedList()).isEmpty(), 5000);
		for (String image : images) {
			assertFalse(image, new File(image).exists());
			// Each retrieved file's preview is removed along with it.
			assertFalse(new File(FinessScannerImageManager.buildRetrievedPreviewFN(image)).exists());
		}

		r.scanned("SCAN0003");
		r.list(1);
		// Only the scanned list has an entry now, so Delete acts on the device and removes the TIF
		// and its JPG.
		TestSupport.click(r.tool("Tip.DeleteImage"));
		TestSupport.press(TestSupport.waitForDialog(DRT, 5000), "Yes");
		TestSupport.waitFor("the scanned image to go", () -> Retrieval.items(r.scannedList()).isEmpty(), 10000);
		assertEquals(Collections.emptyList(), Arrays.asList(r.scan.list()));
	}

	/** Keep Image and Keep All take images off the retrieved list and leave their files; Deselect All clears the selection. */
	@Test
	public void keepsImagesAndDeselects() throws Exception {
		List<String> images = retrieveThreeImages();
		TestSupport.onEdt(() -> r.retrievedList().setSelectedIndex(1));
		TestSupport.click(r.menu("KeepImage"));
		TestSupport.press(TestSupport.waitForDialog(DRT, 5000), "Yes");
		// Keeping index 1 leaves entries 0 and 2 in their order.
		TestSupport.waitFor("two left", () -> Retrieval.items(r.retrievedList()).equals(Arrays.asList(images.get(0), images.get(2))), 5000);
		// An entry is still selected after Keep, so Deselect All has something to clear.
		TestSupport.waitFor("a selection", () -> !TestSupport.onEdt(() -> r.retrievedList().isSelectionEmpty()), 5000);
		TestSupport.click(r.menu("DeselectAll"));
		TestSupport.waitFor("no selection", () -> TestSupport.onEdt(() -> r.retrievedList().isSelectionEmpty()), 5000);
		TestSupport.click(r.tool("Tip.KeepAllImages"));
		TestSupport.press(TestSupport.waitForDialog(DRT, 5000), "Yes");
		TestSupport.waitFor("an empty list", () -> Retrieval.items(r.retrievedList()).isEmpty(), 5000);
		// The kept files stay on disk even though the list is empty.
		for (String image : images) assertTrue(image, new File(image).isFile());
	}

	/** Merge Image and Merge All move retrieved images into the Document Set tab's list. */
	@Test
	public void mergesRetrievedImagesIntoTheDocumentSet() throws Exception {
		List<String> images = retrieveThreeImages();
		JTable docSet = TestSupport.find(r.client.getContentPane(), DocSetPanel.class, null).getDocSetTable();
		TestSupport.onEdt(() -> r.retrievedList().setSelectedIndex(1));
		TestSupport.click(r.menu("MergeImage"));
		TestSupport.waitFor("one document", () -> documents(docSet).equals(Arrays.asList(images.get(1))), 5000);
		TestSupport.click(r.menu("MergeAll"));
		// Merge All appends the remaining entries in their list order after the image merged
		// first.
		TestSupport.waitFor("three documents", () -> documents(docSet).equals(Arrays.asList(images.get(1), images.get(0), images.get(2))), 5000);
		assertEquals(Collections.emptyList(), Retrieval.items(r.retrievedList()));
	}

	/** Three TIFF images on the scanner, retrieved with Retrieve All; gives the retrieved list. */
	private List<String> retrieveThreeImages() throws Exception {
		// TIFs only, without previews, so Retrieve All handles exactly three files.
		r.image("SCAN0001.TIF", "tiff");
		r.image("SCAN0002.TIF", "tiff");
		r.image("SCAN0003.TIF", "tiff");
		return r.retrieveAll(3);
	}

	/** A shell script that writes its arguments next to itself, as NAME.out. */
	private static File editorScript() throws Exception {
		File script = new File(TestSupport.tempDir("editor"), "editor.sh");
		// "$@" is every argument, written to "$0.out", which is the script's own path plus ".out".
		Files.write(script.toPath(), ("#!/bin/sh\necho \"$@\" > \"$0.out\"\n").getBytes());
		script.setExecutable(true);
		return script;
	}

	private Dialog openSetup() throws InterruptedException {
		TestSupport.click(r.tool("Tip.RetrievalSetup"));
		return TestSupport.waitForDialog(UtilI18N.getText("Title.RetrievalSetup"), 5000);
	}

	/** The scan directory field (the parameters panel's first LimitedCharSetTextField). */
	private JTextField scanDirectory() {
		for (LimitedCharSetTextField field : TestSupport.all(r.panel.getSPPanel(), LimitedCharSetTextField.class)) {
			// The scan directory field is recognised by sharing its parent with the file prefix
			// field, as other LimitedCharSetTextFields may exist.
			if (field.getParent() == parameterFields().get(0).getParent()) return field;
		}
		throw new AssertionError("no scan directory field");
	}

	/** The file prefix and retrieval directory fields. */
	private List<XesJTextField> parameterFields() {
		List<XesJTextField> fields = TestSupport.all(r.panel.getSPPanel(), XesJTextField.class);
		// With the LimitedCharSetTextFields removed, index 0 is the prefix field and index 1 is
		// the retrieval folder field.
		fields.removeIf(f -> f instanceof LimitedCharSetTextField);
		return fields;
	}

	private static List<String> documents(final JTable table) {
		return TestSupport.onEdt(() -> {
			List<String> paths = new ArrayList<String>();
			// The first column holds each document's path, read on the event thread.
			for (int i = 0; i < table.getRowCount(); i++) paths.add(String.valueOf(table.getValueAt(i, 0)));
			return paths;
		});
	}
}
