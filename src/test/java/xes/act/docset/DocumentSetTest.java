package xes.act.docset;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.text.JTextComponent;

import org.junit.Test;

import xes.act.TestSupport;
import xes.javalib.i18n.UtilI18N;

/**
 * The Document Set Tool's own jobs on document sets and their documents, run from the main window's
 * menus and file choosers as a user runs them.
 */
public class DocumentSetTest extends DocSetTool.TestBase {


	/** File > New on a changed set asks to save it: Cancel keeps the set, Yes saves it first, No drops it. */
	@Test
	public void newAsksToSaveAChangedSet() throws Exception {
		// The expected text comes from the program's own resources, so the check follows its
		// language.
		String question = UtilI18N.getText("?.DocSet.SaveOnNew");
		tool.add("plan.ps");
		tool.menu("File", "New");
		// Cancel changes nothing, so the set can be checked right away.
		TestSupport.answer(DocSetTool.alert(question), "Cancel", 10000);
		assertEquals(tool.paths("plan.ps"), tool.documents());

		tool.menu("File", "New");
		TestSupport.answer(DocSetTool.alert(question), "Yes", 10000);
		File set = new File(tool.home, "kept.xds");
		// Yes leads to Save As because the set has no file name yet.
		DocSetTool.choose("Save Document Set As", set);
		TestSupport.waitFor("a new empty set", () -> tool.documents().isEmpty(), 10000);
		// Documents are saved in numbered sections, the first being DOCUMENT001.
		assertTrue(DocSetTool.has(set, "DOCUMENT001", "DOCUMENTNAME=" + tool.file("plan.ps")));

		tool.add("floor.plt");
		tool.menu("File", "New");
		TestSupport.answer(DocSetTool.alert(question), "No", 10000);
		TestSupport.waitFor("a new empty set", () -> tool.documents().isEmpty(), 10000);
	}

	/** Save As names the set (.xds added), Save writes it again without asking, Open brings it back. */
	@Test
	public void savedSetIsOpenedAgain() throws Exception {
		tool.add("floor.plt", "plan.ps");
		tool.menu("File", "Save As...");
		// Given without an extension. The file checked is site.xds.
		DocSetTool.choose("Save Document Set As", new File(tool.home, "site"));
		File set = new File(tool.home, "site.xds");
		TestSupport.waitFor("the set saved", () -> DocSetTool.has(set, "DOCSET", "DOCUMENTCOUNT=2"), 10000);

		tool.add("scan.tif");
		// No chooser is answered here: a named set is written to its file again.
		tool.menu("File", "Save");
		TestSupport.waitFor("the set saved again", () -> DocSetTool.has(set, "DOCSET", "DOCUMENTCOUNT=3"), 10000);

		tool.newSet();
		tool.menu("File", "Open...");
		DocSetTool.choose("Open Document Set", set);
		TestSupport.waitFor("the set opened", () -> tool.documents().equals(tool.paths("floor.plt", "plan.ps",
			"scan.tif")), 10000);
	}

	/**
	 * Several documents are added, and inserted before the selected one, through the file chooser; files
	 * dropped from the desktop onto the table are added, a folder among them left out.
	 */
	@Test
	public void documentsAreAddedInsertedAndDropped() throws Exception {
		tool.add("floor.plt", "plan.ps");
		// Row 1 is plan.ps. The inserted files go before it, in the order chosen.
		tool.select(1);
		tool.menu("Document", "Insert Documents...");
		DocSetTool.choose("Insert Documents", tool.files("floor.plt", "scan.tif"));
		// The same file may appear twice in a set.
		TestSupport.waitFor("the documents inserted", () -> tool.documents().equals(tool.paths("floor.plt",
			"floor.plt", "scan.tif", "plan.ps")), 10000);

		// tool.files is the folder itself, which is dropped along with plan.ps and must be left
		// out.
		DocSetTool.drop(tool.table, tool.file("plan.ps"), tool.files);
		DocSetTool.drop(tool.panel.getDocSetViewPort(), tool.file("scan.tif"));
		TestSupport.waitFor("the dropped documents", () -> tool.documents().equals(tool.paths("floor.plt",
			"floor.plt", "scan.tif", "plan.ps", "plan.ps", "scan.tif")), 10000);
	}

	/** Cut, copy, paste (before the selected row), delete, select all, deselect all and clear all. */
	@Test
	public void documentListIsEdited() throws Exception {
		tool.add("floor.plt", "plan.ps", "scan.tif");
		tool.select(0);
		tool.menu("Edit", "Cut");
		TestSupport.waitFor("the cut", () -> tool.documents().equals(tool.paths("plan.ps", "scan.tif")), 10000);
		tool.select(1);
		// Paste lands before the selected row. With plan.ps and scan.tif present and row 1
		// selected, floor.plt lands between them.
		tool.menu("Edit", "Paste");
		TestSupport.waitFor("the paste", () -> tool.documents().equals(tool.paths("plan.ps", "floor.plt",
			"scan.tif")), 10000);
		tool.select(2);
		tool.menu("Edit", "Copy");
		tool.select(0);
		tool.menu("Edit", "Paste");
		TestSupport.waitFor("the copy pasted", () -> tool.documents().equals(tool.paths("scan.tif", "plan.ps",
			"floor.plt", "scan.tif")), 10000);
		// Rows 1 and 2 hold plan.ps and floor.plt, so two scan.tif rows remain.
		tool.select(1, 2);
		tool.menu("Edit", "Delete");
		TestSupport.waitFor("the delete", () -> tool.documents().equals(tool.paths("scan.tif", "scan.tif")), 10000);

		tool.menu("Edit", "Select All");
		TestSupport.waitFor("all selected", () -> tool.selected().length == 2, 10000);
		tool.menu("Edit", "Deselect All");
		TestSupport.waitFor("none selected", () -> tool.selected().length == 0, 10000);

		String question = UtilI18N.getText("?.ConfirmDeleteAll");
		tool.menu("Edit", "Clear All");
		TestSupport.answer(DocSetTool.alert(question), "No", 10000);
		assertEquals(2, tool.documents().size());
		tool.menu("Edit", "Clear All");
		TestSupport.answer(DocSetTool.alert(question), "Yes", 10000);
		TestSupport.waitFor("all cleared", () -> tool.documents().isEmpty(), 10000);
	}

	/** The external viewer is configured, then launched with its parameters on the selected document. */
	@Test
	public void viewerIsLaunchedOnTheSelectedDocument() throws Exception {
		File shown = new File(tool.home, "shown.txt");
		File viewer = new File(tool.home, "viewer.sh");
		// The script writes its arguments to shown.txt, so the test reads what the viewer was
		// launched with. It needs a POSIX shell.
		DocSetTool.write(viewer, "#!/bin/sh\necho \"$@\" > '" + shown + "'\n");
		assertTrue(viewer.setExecutable(true));
		tool.add("floor.plt", "plan.ps");

		tool.menu("Edit", "Configure Viewer...");
		Dialog configure = TestSupport.waitForDialog("Configure Viewer", 10000);
		List<JTextComponent> fields = DocSetTool.fields(configure);
		DocSetTool.type(fields.get(0), viewer.getPath());
		DocSetTool.type(fields.get(1), "-view");
		TestSupport.answer(configure, "OK", 10000);

		tool.select(0);
		tool.menu("Edit", "Launch Viewer");
		// The parameter comes first, then the document path, with echo adding the newline.
		TestSupport.waitFor("the viewer run", () -> read(shown).equals("-view " + tool.file("floor.plt") + "\n"),
			10000);
	}

	/**
	 * A document set whose document file is gone opens with the missing document reported and selected; a
	 * missing file chosen to be added is reported and not added.
	 */
	@Test
	public void missingDocumentFilesAreReported() throws Exception {
		File gone = new File(tool.files, "gone.plt");
		// A copy is added and saved, then deleted, so the saved set refers to a file that is gone.
		Files.copy(tool.file("floor.plt").toPath(), gone.toPath());
		tool.add("floor.plt", "gone.plt", "plan.ps");
		tool.menu("File", "Save As...");
		File set = new File(tool.home, "missing.xds");
		DocSetTool.choose("Save Document Set As", set);
		TestSupport.waitFor("the set saved", () -> DocSetTool.has(set, "DOCSET", "DOCUMENTCOUNT=3"), 10000);
		assertTrue(gone.delete());

		tool.newSet();
		tool.menu("File", "Open...");
		DocSetTool.choose("Open Document Set", set);
		TestSupport.answer(DocSetTool.alert(UtilI18N.getText("Msg.DocumentsNotFound")), "OK", 10000);
		assertEquals(tool.paths("floor.plt", "gone.plt", "plan.ps"), tool.documents());
		// The missing document, row 1, is the one selected.
		assertArrayEquals(new int[] {1}, tool.selected());

		tool.menu("Document", "Add Documents...");
		DocSetTool.choose("Add Documents", gone);
		TestSupport.answer(DocSetTool.alert(UtilI18N.getText("Msg.FileNotFound.1", new String[] {gone.getPath()})),
			"OK", 10000);
		// The set still has its three documents.
		assertEquals(3, tool.documents().size());
	}

	/**
	 * A set written by an older version (a [JOB] section and [FILEnnn] sections) opens, its reset settings
	 * reported, and is saved again in the current format; a version it does not know is refused.
	 */
	@Test
	public void setOfAnOlderVersionIsOpened() throws Exception {
		File legacy = new File(tool.home, "legacy.xds");
		// Legacy file sections count from 000, while the saved SETUP sections count from 1.
		DocSetTool.write(legacy, "[JOB]\nVERSION=5\nFILECOUNT=2\nNAME=Legacy job\nCOPIES=2\nPRIORITY=4\nACCOUNT=\n"
			+ "COLLATION=TRUE\nBANNER=FALSE\nMEDIAMISMATCH=SCALE\nREVERSE=FALSE\n"
			+ "[FILE000]\nVERSION=5\nFILEPATH=" + tool.file("plan.ps") + "\nPDL=POSTSCRIPT\nSCALINGTYPE=FIXED\n"
			+ "SCALINGPERCENT=150\n"
			+ "[FILE001]\nVERSION=5\nFILEPATH=" + tool.file("floor.plt") + "\nPDL=HPGL2\n");
		tool.menu("File", "Open...");
		DocSetTool.choose("Open Document Set", legacy);
		TestSupport.answer(DocSetTool.alert(UtilI18N.getText("Msg.RestoreErr")), "OK", 10000);
		TestSupport.waitFor("the set opened", () -> tool.documents().equals(tool.paths("plan.ps", "floor.plt")),
			10000);

		File current = new File(tool.home, "current.xds");
		tool.menu("File", "Save As...");
		DocSetTool.choose("Save Document Set As", current);
		// The wait on this line also tells that the save finished before the other sections are
		// read.
		TestSupport.waitFor("the set saved", () -> DocSetTool.has(current, "DOCSET", "VERSION=17"), 10000);
		List<String> job = DocSetTool.section(current, "JOBSETUP");
		assertTrue(job.contains("NAME=Legacy job") && job.contains("COPIES=2") && job.contains("PRIORITY=4"));
		List<String> first = DocSetTool.section(current, "SETUP1");
		assertTrue(first.contains("PDL=POSTSCRIPT") && first.contains("SCALINGPERCENT=150"));
		assertTrue(DocSetTool.has(current, "SETUP2", "PDL=HPGL2"));

		File unknown = new File(tool.home, "unknown.xds");
		// A VERSION of 2 is refused, and the set stays empty.
		DocSetTool.write(unknown, "[JOB]\nVERSION=2\nFILECOUNT=1\n[FILE000]\nVERSION=2\nFILEPATH="
			+ tool.file("plan.ps") + "\n");
		tool.menu("File", "Open...");
		DocSetTool.choose("Open Document Set", unknown);
		TestSupport.answer(DocSetTool.alert(UtilI18N.getText("Msg.CannotLoadFile")), "OK", 10000);
		TestSupport.waitFor("an empty set", () -> tool.documents().isEmpty(), 10000);
	}

	/**
	 * A missing or unreadable file gives "", so the wait keeps polling until the script has run.
	 */
	private static String read(File file) {
		try {
			return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
		} catch (IOException e) {
			return "";
		}
	}
}
