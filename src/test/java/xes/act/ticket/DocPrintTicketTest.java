package xes.act.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.Test;

import xes.act.TestSupport;
import xes.act.docset.DocSetTool;
import xes.javalib.i18n.UtilI18N;

/**
 * The document print tickets of the Document Set Tool: the ticket dialog, ticket files, copying tickets
 * between documents and the default ticket, run from the main window as a user runs them.
 */
public class DocPrintTicketTest extends DocSetTool.TestBase {

	/**
	 * Ticket dialogs are titled this, followed by " (" and the document's file name.
	 */
	private static final String TICKET = UtilI18N.getText("Title.DocPrintTicket");

	/**
	 * The ticket dialog opens from the menu with its tabs, the CalComp or HP-GL tab following the file format;
	 * an invalid scaling is refused with its message; the values taken stay with the document, are shown
	 * again when a double click opens the dialog, and are saved with the set.
	 */
	@Test
	public void ticketIsEditedFromTheMenuAndByDoubleClick() throws Exception {
		tool.add("floor.plt", "plan.ps");
		tool.select(0);
		tool.menu("Document", "Edit...");
		Dialog dialog = TestSupport.waitForDialog(TICKET + " (floor.plt", 10000);
		List<String> tabs = List.of("Media", "Setup", "Transform", "Composition", "Rendering", "Labels", "Stamps",
			"Finishing");
		assertEquals(tabs, TestSupport.tabs(dialog));
		Container setup = DocSetTool.tab(dialog, "Setup");
		JComboBox<?> format = TestSupport.find(setup, JComboBox.class, null);
		DocSetTool.pick(format, "CalComp");
		// The format's own tab is added last and replaces the other's, so only one is ever there.
		assertEquals("CalComp", last(TestSupport.tabs(dialog)));
		DocSetTool.pick(format, "HP-GL/2");
		assertEquals("HP-GL", last(TestSupport.tabs(dialog)));
		assertEquals(tabs.size() + 1, TestSupport.tabs(dialog).size());
		DocSetTool.type(DocSetTool.fields(setup).get(0), "Floor plan");

		Container transform = DocSetTool.tab(dialog, "Transform");
		DocSetTool.pick(TestSupport.find(transform, JComboBox.class, null), "Fixed");
		// 5000 lies outside the range 10 to 999, so OK is refused and the dialog stays open.
		DocSetTool.type(DocSetTool.fields(transform).get(0), "5000");
		TestSupport.press(dialog, "OK");
		TestSupport.answer(DocSetTool.alert(UtilI18N.getText("Msg.Range", new String[] {"10", "999"})), "OK", 10000);
		assertTrue(dialog.isShowing());
		DocSetTool.type(DocSetTool.fields(transform).get(0), "250");
		TestSupport.answer(dialog, "OK", 10000);
		// ticket(i) gives the description; an edited document no longer follows the default.
		TestSupport.waitFor("the new ticket", () -> "Floor plan".equals(tool.ticket(0)) && !tool.isDefault(0), 10000);

		doubleClick(0);
		dialog = TestSupport.waitForDialog(TICKET + " (floor.plt", 10000);
		assertEquals("HP-GL", last(TestSupport.tabs(dialog)));
		assertEquals("250", DocSetTool.fields(DocSetTool.tab(dialog, "Transform")).get(0).getText());
		TestSupport.answer(dialog, "Cancel", 10000);

		File set = new File(tool.home, "floor.xds");
		tool.menu("File", "Save As...");
		DocSetTool.choose("Save Document Set As", set);
		// SETUP1 belongs to the first document. The second was never edited and stays on the
		// default.
		TestSupport.waitFor("the set saved", () -> DocSetTool.has(set, "SETUP1", "SCALINGPERCENT=250"), 10000);
		List<String> saved = DocSetTool.section(set, "SETUP1");
		assertTrue(saved.contains("PDL=HPGL2") && saved.contains("DESCRIPTION=Floor plan")
			&& saved.contains("SCALINGTYPE=FIXED"));
		assertTrue(DocSetTool.has(set, "DOCUMENT002", "ISDEFAULT=TRUE"));
	}

	/** A document's ticket is saved as a ticket file, which is opened onto two other selected documents. */
	@Test
	public void ticketFileIsSavedAndOpenedOnOtherDocuments() throws Exception {
		tool.add("floor.plt", "plan.ps", "scan.tif");
		describe(0, "A1 plot");
		tool.select(0);
		tool.menu("Document", "Save As...");
		// Given without an extension; the file is saved as a1.xpt.
		DocSetTool.choose(UtilI18N.getText("Title.SaveTicketAs"), new File(tool.home, "a1"));
		File ticket = new File(tool.home, "a1.xpt");
		TestSupport.waitFor("the ticket saved", () -> DocSetTool.has(ticket, "SETUP", "DESCRIPTION=A1 plot"), 10000);

		tool.select(1, 2);
		tool.menu("Document", "Open...");
		// With several documents selected, the tool first warns that the ticket applies to all of
		// them.
		TestSupport.answer(DocSetTool.alert(UtilI18N.getText("Msg.ApplyOpenedTicket")), "OK", 10000);
		DocSetTool.choose(UtilI18N.getText("Title.OpenTicket"), ticket);
		TestSupport.waitFor("the ticket opened", () -> "A1 plot".equals(tool.ticket(1))
			&& "A1 plot".equals(tool.ticket(2)), 10000);
	}

	/** A ticket is copied from one document and pasted on another; Use Default gives a document the default. */
	@Test
	public void ticketIsCopiedPastedAndSetBackToTheDefault() throws Exception {
		tool.add("floor.plt", "plan.ps");
		describe(0, "Copied");
		tool.select(0);
		tool.menu("Document", "Copy Options");
		tool.select(1);
		tool.menu("Document", "Paste Options");
		TestSupport.waitFor("the ticket pasted", () -> "Copied".equals(tool.ticket(1)) && !tool.isDefault(1), 10000);

		tool.select(0);
		tool.menu("Document", "Use Default");
		// Back on the default ticket, which has no description here.
		TestSupport.waitFor("the default ticket", () -> "".equals(tool.ticket(0)) && tool.isDefault(0), 10000);
	}

	/**
	 * The default ticket is edited (its documents follow it) and saved as a ticket file; a new set starts from
	 * the user's defaults again until that file is opened as its default ticket.
	 */
	@Test
	public void defaultTicketIsEditedSavedAndOpened() throws Exception {
		tool.add("plan.ps");
		tool.menu("Document", "Edit Default...");
		Dialog dialog = TestSupport.waitForDialog(UtilI18N.getText("Title.DefaultDocPrintTicket"), 10000);
		DocSetTool.type(DocSetTool.fields(DocSetTool.tab(dialog, "Setup")).get(0), "House style");
		TestSupport.answer(dialog, "OK", 10000);
		TestSupport.waitFor("the new default", () -> "House style".equals(tool.ticket(0)) && tool.isDefault(0),
			10000);

		tool.menu("Document", "Save Default As...");
		DocSetTool.choose(UtilI18N.getText("Title.SaveDefaultTicketAs"), new File(tool.home, "house"));
		File ticket = new File(tool.home, "house.xpt");
		TestSupport.waitFor("the default saved", () -> DocSetTool.has(ticket, "SETUP", "DESCRIPTION=House style"),
			10000);

		tool.newSet();
		tool.add("floor.plt");
		// A new set starts from the user's defaults, not from the default edited above.
		assertEquals("", tool.ticket(0));
		tool.menu("Document", "Open Default...");
		DocSetTool.choose(UtilI18N.getText("Title.OpenDefaultTicket"), ticket);
		TestSupport.waitFor("the default opened", () -> "House style".equals(tool.ticket(0)) && tool.isDefault(0),
			10000);
	}

	/**
	 * A ticket file with a value out of range is opened onto a document: the ticket dialog reports the tab it
	 * could not restore, and saving the set asks first, No saving nothing, Yes saving the value corrected.
	 */
	@Test
	public void ticketWithAValueOutOfRangeIsReported() throws Exception {
		tool.add("floor.plt", "plan.ps");
		File ticket = new File(tool.home, "big.xpt");
		describe(0, "Too big");
		tool.select(0);
		tool.menu("Document", "Save As...");
		DocSetTool.choose(UtilI18N.getText("Title.SaveTicketAs"), ticket);
		// The replacements below need these exact default lines. If they were missing, the file
		// would stay unchanged and in range.
		TestSupport.waitFor("the ticket saved", () -> DocSetTool.has(ticket, "SETUP", "SCALINGPERCENT=100"), 10000);
		String text = new String(Files.readAllBytes(ticket.toPath()), StandardCharsets.ISO_8859_1);
		DocSetTool.write(ticket, text.replace("SCALINGTYPE=DISABLED", "SCALINGTYPE=FIXED")
			.replace("SCALINGPERCENT=100", "SCALINGPERCENT=5000"));

		tool.select(1);
		tool.menu("Document", "Open...");
		DocSetTool.choose(UtilI18N.getText("Title.OpenTicket"), ticket);
		// Opening does not check ranges; the bad value is only reported once the dialog restores
		// it.
		TestSupport.waitFor("the ticket opened", () -> "Too big".equals(tool.ticket(1)), 10000);
		tool.menu("Document", "Edit...");
		Dialog report = DocSetTool.alert(UtilI18N.getText("Msg.RestoreErr"));
		assertTrue(DocSetTool.text(report).contains(UtilI18N.getText("Title.Transform")));
		TestSupport.answer(report, "OK", 10000);
		// After the report, the dialog still opens for the document.
		TestSupport.answer(TestSupport.waitForDialog(TICKET + " (plan.ps", 10000), "Cancel", 10000);

		String question = UtilI18N.getText("?.InvalidOptionsFoundProceed");
		File set = new File(tool.home, "big.xds");
		tool.menu("File", "Save As...");
		Dialog ask = DocSetTool.alert(question);
		// The question names the document that holds the bad value.
		assertTrue(DocSetTool.text(ask).contains(tool.file("plan.ps").getPath()));
		TestSupport.answer(ask, "No", 10000);
		tool.menu("File", "Save As...");
		TestSupport.answer(DocSetTool.alert(question), "Yes", 10000);
		DocSetTool.choose("Save Document Set As", set);
		TestSupport.waitFor("the set saved", () -> DocSetTool.has(set, "SETUP2", "DESCRIPTION=Too big"), 10000);
		// The set is saved with the value corrected, never with 5000.
		assertFalse(DocSetTool.section(set, "SETUP2").contains("SCALINGPERCENT=5000"));
	}

	/** Gives a document's ticket a description through the ticket dialog. */
	private static void describe(int row, String description) throws Exception {
		tool.select(row);
		tool.menu("Document", "Edit...");
		// " (" matches the ticket dialog of any document.
		Dialog dialog = TestSupport.waitForDialog(TICKET + " (", 10000);
		DocSetTool.type(DocSetTool.fields(DocSetTool.tab(dialog, "Setup")).get(0), description);
		TestSupport.answer(dialog, "OK", 10000);
		TestSupport.waitFor("the description", () -> description.equals(tool.ticket(row)), 10000);
	}

	/** Double-clicks a row of the document table. */
	private static void doubleClick(int row) {
		// Sends press, release and click with count 1 and then count 2 at one point on the EDT, so
		// the table sees a double click.
		SwingUtilities.invokeLater(() -> {
			Rectangle cell = tool.table.getCellRect(row, 0, true);
			for (int count = 1; count <= 2; count++) {
				long now = System.currentTimeMillis();
				tool.table.dispatchEvent(new MouseEvent(tool.table, MouseEvent.MOUSE_PRESSED, now,
					InputEvent.BUTTON1_DOWN_MASK, cell.x + 5, cell.y + 5, count, false, MouseEvent.BUTTON1));
				tool.table.dispatchEvent(new MouseEvent(tool.table, MouseEvent.MOUSE_RELEASED, now, 0, cell.x + 5,
					cell.y + 5, count, false, MouseEvent.BUTTON1));
				tool.table.dispatchEvent(new MouseEvent(tool.table, MouseEvent.MOUSE_CLICKED, now, 0, cell.x + 5,
					cell.y + 5, count, false, MouseEvent.BUTTON1));
			}
		});
	}

	private static String last(List<String> list) {
		// The format's tab is always last.
		return list.get(list.size() - 1);
	}
}
