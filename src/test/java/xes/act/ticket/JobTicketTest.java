package xes.act.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Dialog;
import java.io.File;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.text.JTextComponent;

import org.junit.Test;

import xes.act.TestSupport;
import xes.act.docset.DocSetTool;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;

/** The job of a document set: the job ticket dialog and the job panel of the Document Set Tool. */
public class JobTicketTest extends DocSetTool.TestBase {


	/**
	 * Job > Job Setup... sets the job on each of its tabs, the folder from a finisher description file and an
	 * invalid contrast refused with its message; the job panel shows the new job and the set saves it all.
	 */
	@Test
	public void jobIsSetUpOnEveryTab() throws Exception {
		tool.add("plan.ps");
		tool.menu("Job", "Job Setup...");
		// The title comes from UtilI18N, so the wait matches in any locale; it gives up after
		// 10000 ms.
		Dialog dialog = TestSupport.waitForDialog(UtilI18N.getText("Title.JobTicket"), 10000);
		// This checks the tab order as well as the tab names.
		assertEquals(List.of("Setup", "Finishing", "Composition", "Labels", "Stamps", "Rendering", "Color"),
			TestSupport.tabs(dialog));
		// Field 0 of the Setup tab is the job name and field 1 the number of copies, as the NAME
		// and COPIES lines of the saved set show.
		List<JTextComponent> setup = DocSetTool.fields(DocSetTool.tab(dialog, "Setup"));
		DocSetTool.type(setup.get(0), "Tower");
		DocSetTool.type(setup.get(1), "3");

		// The folder box is found by position: it is the third combo box on the Finishing tab.
		JComboBox<?> folder = TestSupport.all(DocSetTool.tab(dialog, "Finishing"), JComboBox.class).get(2);
		DocSetTool.pick(folder, "Add Folder...");
		File finisher = new File(UserPreferences.getDefaultFinDir() + "8830ANSI.FIN");
		DocSetTool.choose(UtilI18N.getText("Title.SelectFinisher"), finisher);
		// The folder name is read from the finisher file, so selecting it is asynchronous.
		// String.valueOf keeps an empty selection from throwing while the test waits.
		TestSupport.waitFor("the folder", () -> "8830 ANSI Folder".equals(String.valueOf(folder.getSelectedItem())),
			10000);

		Container labels = DocSetTool.tab(dialog, "Labels");
		TestSupport.press(labels, "Apply label");
		DocSetTool.type(DocSetTool.fields(labels).get(0), "APPROVED");
		Container stamps = DocSetTool.tab(dialog, "Stamps");
		TestSupport.press(stamps, "Apply stamp");
		DocSetTool.type(DocSetTool.fields(stamps).get(0), "STAMP1");
		Container rendering = DocSetTool.tab(dialog, "Rendering");
		TestSupport.press(rendering, "Apply rendering");
		JTextComponent contrast = DocSetTool.fields(rendering).get(1);
		// The contrast of 30 lies outside -10..10, so OK is refused and the dialog stays open for
		// the remaining tabs.
		DocSetTool.type(contrast, "30");
		TestSupport.press(dialog, "OK");
		TestSupport.answer(DocSetTool.alert(UtilI18N.getText("Msg.Range", new String[] {"-10", "10"})), "OK", 10000);
		// This value lies inside the range and is saved as CONTRASTADJ=-4.
		DocSetTool.type(contrast, "-4");
		Container color = DocSetTool.tab(dialog, "Color");
		DocSetTool.pick(TestSupport.find(color, JComboBox.class, null), "BOND");
		TestSupport.press(color, "Apply ink limit");
		// Only the first ink value is typed. The saved INK_LIMIT=80,100,100,100 shows that the
		// other three stay at 100.
		DocSetTool.type(DocSetTool.fields(color).get(0), "80");
		// This time OK closes the dialog, because every value is now valid.
		TestSupport.answer(dialog, "OK", 10000);

		List<JTextComponent> panel = DocSetTool.fields(tool.panel.getDSTSetupPanel());
		assertEquals("Tower", panel.get(0).getText());
		File set = save("tower.xds");
		assertTrue(DocSetTool.section(set, "JOBSETUP").containsAll(List.of("NAME=Tower", "COPIES=3")));
		assertTrue(DocSetTool.section(set, "JOBFINISHING").containsAll(List.of("FOLDER=8830 ANSI Folder",
			"FOLDINGPATH=" + finisher.getPath())));
		assertTrue(DocSetTool.section(set, "LABEL").containsAll(List.of("LABELUSED=TRUE", "LABELSTRING=APPROVED")));
		assertTrue(DocSetTool.section(set, "STAMP").containsAll(List.of("STAMPUSED=TRUE", "RASTERID=STAMP1")));
		assertTrue(DocSetTool.section(set, "RENDER").containsAll(List.of("RENDERUSED=TRUE", "CONTRASTADJ=-4")));
		assertTrue(DocSetTool.has(set, "JOB_COLOR", "MEDIATYPE=BOND"));
		assertTrue(DocSetTool.section(set, "COLOR_0").containsAll(List.of("COLOR_MEDIATYPE=BOND", "APPLY_INK=TRUE",
			"INK_LIMIT=80,100,100,100")));
	}

	/**
	 * The job panel of the tab: its values go into the job when the set is saved, an invalid number of copies
	 * is refused with its message, and the job ticket dialog shows them.
	 */
	@Test
	public void jobPanelIsTakenIntoTheJob() throws Exception {
		tool.add("plan.ps");
		Container inline = tool.panel.getDSTSetupPanel();
		List<JTextComponent> fields = DocSetTool.fields(inline);
		DocSetTool.type(fields.get(0), "Inline");
		// On the job panel, copies is field 3 (not 1 as in the dialog). A value of 0 is below
		// 1..999, so Save As is refused.
		DocSetTool.type(fields.get(3), "0");
		TestSupport.press(inline, "Reverse print order");
		tool.menu("File", "Save As...");
		TestSupport.answer(DocSetTool.alert(UtilI18N.getText("Msg.Range", new String[] {"1", "999"})), "OK", 10000);
		DocSetTool.type(fields.get(3), "4");
		File set = save("inline.xds");
		assertTrue(DocSetTool.section(set, "JOBSETUP").containsAll(List.of("NAME=Inline", "COPIES=4")));
		assertTrue(DocSetTool.has(set, "JOBFINISHING", "REVERSE=TRUE"));

		// The dialog must show what was typed in the panel, so the panel and the dialog hold the
		// same job.
		tool.menu("Job", "Job Setup...");
		Dialog dialog = TestSupport.waitForDialog(UtilI18N.getText("Title.JobTicket"), 10000);
		List<JTextComponent> setup = DocSetTool.fields(DocSetTool.tab(dialog, "Setup"));
		assertEquals("Inline", setup.get(0).getText());
		assertEquals("4", setup.get(1).getText());
		TestSupport.answer(dialog, "Cancel", 10000);
	}

	/** Saves the set through File > Save As... into the user folder. */
	private static File save(String name) throws Exception {
		File set = new File(tool.home, name);
		tool.menu("File", "Save As...");
		DocSetTool.choose(UtilI18N.getText("Title.SaveDocSetAs"), set);
		// The DOCSET VERSION=17 line shows that the file has been written.
		TestSupport.waitFor("the set saved", () -> DocSetTool.has(set, "DOCSET", "VERSION=17"), 10000);
		return set;
	}
}
