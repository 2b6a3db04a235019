package xes.act.ticket;

import static org.junit.Assert.assertEquals;

import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.util.List;

import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import xes.act.TestSupport;
import xes.act.docset.DocSetTool;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;

/** The user's own defaults, set with "Update Defaults" in the two ticket dialogs. */
public class UserDefaultsTest {

	private DocSetTool tool;

	@After
	public void close() throws Exception {
		tool.close();
	}

	/**
	 * "Update Defaults" in the default document ticket dialog and in the job ticket dialog writes the user's
	 * default files, even when the dialog is then cancelled, and the next new set, its job and its new
	 * documents start from them.
	 */
	@Test
	public void nextSetStartsFromTheUpdatedDefaults() throws Exception {
		tool = DocSetTool.start();
		tool.add("plan.ps");
		tool.menu("Document", "Edit Default...");
		Dialog dialog = TestSupport.waitForDialog(UtilI18N.getText("Title.DefaultDocPrintTicket"), 10000);
		Container setup = DocSetTool.tab(dialog, "Setup");
		DocSetTool.type(DocSetTool.fields(setup).get(0), "Company");
		TestSupport.press(setup, "Update Defaults");
		File docDefaults = new File(UserPreferences.getUserDocDefaultsFN());
		// The defaults file is written as soon as Update Defaults is pressed, before the dialog
		// closes.
		TestSupport.waitFor("the document defaults", () -> DocSetTool.has(docDefaults, "SETUP", "DESCRIPTION=Company"),
			10000);
		// Cancelling after Update Defaults keeps the defaults file but leaves the current set
		// unchanged.
		TestSupport.answer(dialog, "Cancel", 10000);

		tool.menu("Job", "Job Setup...");
		dialog = TestSupport.waitForDialog(UtilI18N.getText("Title.JobTicket"), 10000);
		setup = DocSetTool.tab(dialog, "Setup");
		List<JTextComponent> fields = DocSetTool.fields(setup);
		DocSetTool.type(fields.get(0), "Nightly");
		DocSetTool.type(fields.get(1), "2");
		TestSupport.press(setup, "Update Defaults");
		File jobDefaults = new File(UserPreferences.getUserJobDefaultsFN());
		TestSupport.waitFor("the job defaults", () -> DocSetTool.has(jobDefaults, "JOBSETUP", "NAME=Nightly"), 10000);
		TestSupport.answer(dialog, "Cancel", 10000);
		// Neither the open set's document nor its job took the new defaults.
		assertEquals("", tool.ticket(0));
		assertEquals("", DocSetTool.fields(tool.panel.getDSTSetupPanel()).get(0).getText());

		tool.newSet();
		List<JTextComponent> job = DocSetTool.fields(tool.panel.getDSTSetupPanel());
		assertEquals("Nightly", job.get(0).getText());
		// Field 3 of the job panel is the number of copies.
		assertEquals("2", job.get(3).getText());
		tool.add("floor.plt");
		// A document added to the new set takes its ticket from the updated document defaults.
		assertEquals("Company", tool.ticket(0));
	}
}
