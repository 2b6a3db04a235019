package xes.act.acct;

import static org.junit.Assert.assertEquals;

import java.awt.Dialog;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JRadioButton;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import finess.FinessDevice;
import xes.act.TestSupport;
import xes.act.deviceMgr.ClientRun;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.AcctPanelTextField;
import xes.javalib.window.XesTextField;

public class AccountingTest extends ClientRun.TestBase {

	/** A stand-in with firmware 6.1 (accounting without JBA) and two accounts, the default printer of the program. */
	@Before
	public void start() throws Exception {
		File home = TestSupport.freshHome();
		File accounts = new File(home, "accounts.txt");
		// After the password line, each line holds an account, a sub-account and four usage
		// values; only accounts 12 and 34 exist, so 12.1 and 12 can be queried.
		Files.write(accounts.toPath(), ("password secret\n12 1 1.5 2.0 0.5 3.0\n12 2 1 0 0 0\n34 1 10 0 0 0.25\n")
			.getBytes(StandardCharsets.ISO_8859_1));
		FinessDevice device = device("--model", "XES 8830", "--firmware", "6.1", "--accounts", accounts.getPath());
		run = ClientRun.start();
		run.addDefaultPrinter(device);
		run.show(run.accounting);
		// The query tool stays disabled until the panel has asked the device whether accounting is
		// on, so typing before this would be lost.
		TestSupport.waitFor("the accounting check", () -> ClientRun.enabled(TestSupport.tool(run.accounting, "Tip.AcctgQuery")), 15000);
	}

	/** Types the account and password and presses Query. */
	private void query(final String account, final String password) throws Exception {
		TestSupport.onEdt(() -> {
			TestSupport.find(run.accounting, AcctPanelTextField.class, null).setText(account);
			TestSupport.find(run.accounting, JPasswordField.class, null).setText(password);
		});
		TestSupport.click(TestSupport.tool(run.accounting, "Tip.AcctgQuery"));
	}

	/** The rows of the accounting table as shown. */
	private List<List<String>> rows() {
		return TestSupport.onEdt(() -> {
			JTable table = TestSupport.find(run.accounting, JTable.class, null);
			List<List<String>> rows = new ArrayList<List<String>>();
			for (int r = 0; r < table.getRowCount(); r++) {
				List<String> row = new ArrayList<String>();
				for (int c = 0; c < table.getColumnCount(); c++) row.add(String.valueOf(table.getValueAt(r, c)));
				rows.add(row);
			}
			return rows;
		});
	}

	/**
	 * Compares the shown strings, not numbers, so the expected values must match the table's
	 * formatting exactly, e.g. "150.0" and not "150".
	 */
	private void waitForRows(final List<List<String>> expected) throws InterruptedException {
		TestSupport.waitFor("the rows " + expected, () -> expected.equals(rows()), 10000);
	}

	/** One sub-account in ft², then in dm², then a whole account with its password; the report is written as chosen. */
	@Test
	public void accountUsageInBothUnitsExportedAsChosen() throws Exception {
		query("12.1", "");
		waitForRows(Arrays.asList(Arrays.asList("12", "1", "16.1", "21.5", "5.4", "32.3")));

		// Switches the units to dm² by clicking the radio button whose text matches, so later
		// queries show the file's values times 100.
		TestSupport.onEdt(() -> {
			for (JRadioButton units : TestSupport.all(run.accounting, JRadioButton.class)) {
				if (units.getText().equals(UtilI18N.getText("AcctSqDm"))) units.doClick();
			}
		});
		query("12.1", "");
		waitForRows(Arrays.asList(Arrays.asList("12", "1", "150.0", "200.0", "50.0", "300.0")));
		// The whole account needs the password; both of its sub-accounts come back, still in dm².
		query("12", "secret");
		waitForRows(Arrays.asList(Arrays.asList("12", "1", "150.0", "200.0", "50.0", "300.0"),
			Arrays.asList("12", "2", "100.0", "0.0", "0.0", "0.0")));

		final File report = new File(TestSupport.tempDir("report"), "usage.csv");
		TestSupport.click(TestSupport.tool(run.accounting, "Tip.AcctgExportRpt"));
		final Dialog export = TestSupport.waitForDialog(null, 10000);
		TestSupport.onEdt(() -> {
			// The combo boxes are taken in their order in the dialog: the first is the delimiter
			// and the second the quote style.
			List<JComboBox> combos = TestSupport.all(export, JComboBox.class);
			combos.get(0).setSelectedItem(UtilI18N.getText("DelimiterComma"));
			combos.get(1).setSelectedItem(UtilI18N.getText("QuotesDouble"));
			TestSupport.find(export, XesTextField.class, null).setText(report.getPath());
		});
		TestSupport.press(export, UtilI18N.getText("Save"));
		// Waits for a non-empty file and a closed dialog, because Save is pressed later on the
		// event thread and the writing may lag.
		TestSupport.waitFor("the report", () -> report.length() > 0 && !export.isShowing(), 10000);
		// The report has no header line, and every field is quoted, numbers included.
		assertEquals(Arrays.asList("\"12\",\"1\",\"150.0\",\"200.0\",\"50.0\",\"300.0\"", "\"12\",\"2\",\"100.0\",\"0.0\",\"0.0\",\"0.0\""),
			Files.readAllLines(report.toPath(), StandardCharsets.ISO_8859_1));
	}

	/** A wrong password: the device's refusal is shown and the table stays empty. */
	@Test
	public void wrongPasswordShowsTheDevicesRefusal() throws Exception {
		query("12", "guess");
		// Returns the alert's message after pressing OK on it, so the table is read only after the
		// alert has closed.
		assertEquals(UtilI18N.getText("Msg.InvalidPassword"), ClientRun.answerAlert(UtilI18N.getText("Title.ACCT"), UtilI18N.getText("OK")));
		assertEquals(0, rows().size());
	}
}
