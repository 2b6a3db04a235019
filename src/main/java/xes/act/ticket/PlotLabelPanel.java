package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.XesSpinControl;
import xes.javalib.window.XesTextField;

/**
 * The Labels page of the ticket dialogs: edits the PlotLabel of a ticket, the
 * text printed on each plot (font, size, shading, rotation and position).
 */
public class PlotLabelPanel extends XesPanel implements TktDefs {

	private static final long serialVersionUID = 7526472295622777712L;

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	private static final int NO_ERROR = 0;

	private static final int LABEL_TEXT_ERROR = -1;

	private static final int LABEL_SIZE_ERROR = -2;

	private static final int LABEL_SHADING_ERROR = -3;

	private static final int LABEL_XPOS_ERROR = -4;

	private static final int LABEL_YPOS_ERROR = -5;

	private static final String DIALOG_TITLE = UtilI18N.getText(
			"Title.DST");

	/*********************************************************************************************
	 * Field Declarations
	 *********************************************************************************************/
	/* Label Panel controls */
	private JCheckBox cbApplyLabel = new JCheckBox(UtilI18N.getText(
			"ApplyLabel"));

	private XesTextField txtLabel = new XesTextField();

	private JComboBox cmFont = MenuMap.fillComboBox(11);

	private XesSpinControl spinSize = new XesSpinControl(1, 999,
			PlotLabel.DEFAULT_FONT_SIZE);

	private XesSpinControl spinShading = new XesSpinControl(0, 100,
			PlotLabel.DEFAULT_SHADING);

	private JComboBox cmRotation = MenuMap.fillComboBox(17);

	private JComboBox cmXPos = MenuMap.fillComboBox(6);

	private JComboBox cmYPos = MenuMap.fillComboBox(8);

	private JComboBox cmUnits = MenuMap.fillComboBox(10);

	private XesTextField txtXPos = new XesTextField();

	private XesTextField txtYPos = new XesTextField();

	/* Labels, disabled together with their controls */
	private JLabel lblLabel = new JLabel(UtilI18N.getText("Label"));

	private JLabel lblFont = new JLabel(UtilI18N.getText("Font"));

	private JLabel lblSize = new JLabel(UtilI18N.getText("Size"));

	private JLabel lblShading = new JLabel(UtilI18N.getText("Shading"));

	private JLabel lblRotation = new JLabel(UtilI18N.getText("Rotation"));

	private JLabel lblXPos = new JLabel(UtilI18N.getText("Xposition"));

	private JLabel lblYPos = new JLabel(UtilI18N.getText("Yposition"));

	private JLabel lblUnits = new JLabel(UtilI18N.getText("Units"));

	private JTabbedPane myTab;

	/* Data members */
	private int errorCode = NO_ERROR;

	/**
	 * Declared after every control, so once it is non-null all the field initializers above have
	 * run; isValid relies on this order.
	 */
	private Units units = new Units();

	/*********************************************************************************************
	 * Constructs a PlotLabelPanel
	 * 
	 * @param tab
	 *            The PlotLabelPanel uses this to lock focus on the tabbed pane
	 *********************************************************************************************/
	public PlotLabelPanel(JTabbedPane tab) {
		super(0, 0, 46, 0, new BorderLayout());
		init(tab);
	}

	/*********************************************************************************************
	 * Constructs the Screen Display of the Label panel; sets up its ActionListeners
	 * 
	 * @param tab
	 *            The PlotLabelPanel uses this to lock focus on the tabbed pane
	 *********************************************************************************************/
	private void init(JTabbedPane tab) {
		myTab = tab;

		XesPanel panelA = new XesPanel(11, 23, 0, 23, new BorderLayout());
		panelA.add("West", cbApplyLabel);

		/* The label text and its appearance */
		XesPanel panelT1 = new XesPanel(0, 0, 0, 9, new GridLayout(5, 1));
		XesPanel panelT2 = new XesPanel(new GridLayout(5, 1));
		XesPanel panelT = new XesPanel(23, 23, 23, 23, new BorderLayout(), "");
		panelT1.add(lblLabel);
		panelT1.add(lblFont);
		panelT1.add(lblSize);
		panelT1.add(lblShading);
		panelT1.add(lblRotation);
		panelT2.add(txtLabel);
		panelT2.add(cmFont);
		panelT2.add(pair(spinSize));
		panelT2.add(pair(spinShading));
		panelT2.add(pair(cmRotation));
		panelT.add("West", panelT1);
		panelT.add("Center", panelT2);

		/* The "Justification" of the label */
		XesPanel panelB1 = new XesPanel(0, 0, 0, 9, new GridLayout(3, 1));
		// Three rows of two cells; the empty panel fills the sixth cell so the units menu keeps
		// the width of the position menus.
		XesPanel panelB2 = new XesPanel(new GridLayout(3, 2));
		XesPanel panelB = new XesPanel(23, 23, 23, 23, new BorderLayout(),
				UtilI18N.getText("Justification"));
		panelB1.add(lblXPos);
		panelB1.add(lblYPos);
		panelB1.add(lblUnits);
		panelB2.add(cmXPos);
		panelB2.add(txtXPos);
		panelB2.add(cmYPos);
		panelB2.add(txtYPos);
		panelB2.add(cmUnits);
		panelB2.add(new XesPanel());
		panelB.add("West", panelB1);
		panelB.add("Center", panelB2);

		XesPanel panelC = new XesPanel(new GridLayout(2, 1));
		panelC.add(panelT);
		panelC.add(panelB);
		add("North", panelA);
		add("Center", panelC);
		// Loads the defaults before any listener is added, so filling the controls fires no
		// handler and posts no error dialog.
		updateValues(new PlotLabel());

		/* Set up the ActionListeners for the Label panel */
		cbApplyLabel.addActionListener(new JEventListener(this, "enablePageAction", "actionPerformed"));
		cmXPos.addActionListener(new JEventListener(this, "xyPositionAction", "actionPerformed"));
		cmYPos.addActionListener(new JEventListener(this, "xyPositionAction", "actionPerformed"));
		cmUnits.addActionListener(new JEventListener(this, "unitsSelectionAction", "actionPerformed"));
		// Without a tabbed pane the page cannot hold the selection on itself, and stateChanged
		// returns at once.
		if (myTab != null) {
			myTab.addChangeListener(new JEventListener(this, "stateChanged", "stateChanged"));
		}
	}

	/*********************************************************************************************
	 * Puts a control in the left half of a row, so it keeps half the width.
	 *********************************************************************************************/
	private XesPanel pair(Component control) {
		XesPanel row = new XesPanel(new GridLayout(1, 2));
		row.add(control);
		row.add(new XesPanel());
		return row;
	}

	/*********************************************************************************************
	 * Handler for JComboBox lock-up bug due to keyboard traversal events.
	 * 
	 * Only the first popup found open is closed.
	 *********************************************************************************************/
	protected void jcomboBoxLockedPopUpWorkAround() {

		if (cmFont.isPopupVisible()) {
			cmFont.hidePopup();
		}
		else if (cmRotation.isPopupVisible()) {
			cmRotation.hidePopup();
		}
		else if (cmXPos.isPopupVisible()) {
			cmXPos.hidePopup();
		}
		else if (cmYPos.isPopupVisible()) {
			cmYPos.hidePopup();
		}
		else if (cmUnits.isPopupVisible()) {
			cmUnits.hidePopup();
		}
	}

	/*********************************************************************************************
	 * The "apply label" checkbox was clicked: the fields follow it, unless they are invalid.
	 * 
	 * @param e unused
	 *********************************************************************************************/
	public void enablePageAction(ActionEvent e) {
		// A valid page simply follows the checkbox; with false, false the checkbox's own enabled
		// state is left alone and only the fields are refreshed.
		if (isValid()) {
			setEnabled(false, false);
		}
		else {
			// Invalid data keeps the page switched on, so clearing the box cannot hide the error;
			// the fields are enabled so the bad one can take focus.
			if (!cbApplyLabel.isSelected()) {
				cbApplyLabel.setSelected(true);
			}
			enableFields();
			postErrorDialog();
		}
	}

	/*********************************************************************************************
	 * When an x/y justification is selected, enable or disable the absolute position fields.
	 * 
	 * @param e unused
	 *********************************************************************************************/
	public void xyPositionAction(ActionEvent e) {
		xyPosition();
	}

	/*********************************************************************************************
	 * When units is changed, convert the Xpos, Ypos values to the new units. If the position values
	 * are invalid, the units selection is reverted and an error dialog is shown.
	 * 
	 * @param e unused
	 *********************************************************************************************/
	public void unitsSelectionAction(ActionEvent e) {
		// units has not yet taken the new menu choice, so isValid still measures the positions
		// against the unit the text is written in. Errors in other fields do not block the
		// conversion.
		if (!isValid() && (errorCode == LABEL_XPOS_ERROR || errorCode == LABEL_YPOS_ERROR)) {
			// Puts the menu back on the unit the text fields are still in. A non-editable
			// JComboBox selects the new MenuMap only if it equals an item of the list filled from
			// table 10.
			cmUnits.setSelectedItem(new MenuMap(units.getUnits(), 10));
			postErrorDialog();
		}
		else {
			// Order matters: the positions are stored while units still holds the old unit, then
			// setUnits takes the new one, and the fields are refilled from what units returns.
			units.setAbsX((txtXPos.getNumber()).doubleValue());
			units.setAbsY((txtYPos.getNumber()).doubleValue());
			units.setUnits(((MenuMap) cmUnits.getSelectedItem()).getTktDef());
			txtXPos.setText(units.getAbsX());
			txtYPos.setText(units.getAbsY());
		}
	}

	/*********************************************************************************************
	 * Keeps this tab selected while its data is invalid.
	 * 
	 * @param e unused
	 *********************************************************************************************/
	public void stateChanged(ChangeEvent e) {
		if (myTab == null) {
			return;
		}
		// This runs after the selection has already moved. Leaving this tab with invalid data
		// selects it again; that fires stateChanged once more, but then the indexes match and
		// nothing repeats.
		int myIndex = myTab.indexOfComponent(this);
		if (myIndex != myTab.getSelectedIndex()) {
			if (!isValid()) {
				myTab.setSelectedIndex(myIndex);
				postErrorDialog();
			}
		}
	}

	/*********************************************************************************************
	 * Validates the label selections
	 * 
	 * @return boolean true if tab is valid
	 *********************************************************************************************/
	@Override
	public boolean isValid() {
		/* Swing asks while this panel is still being constructed */
		if (units == null) {
			return true;
		}
		// Checks run in this order and stop at the first failure; errorCode keeps only that one,
		// and postErrorDialog reports only it. The apply checkbox is not consulted, so invalid
		// values count even while the page is switched off.
		if (!txtLabel.isValidStr(0, PlotLabel.LABEL_MAXLEN)) {
			errorCode = LABEL_TEXT_ERROR;
			return false;
		}
		if (!spinSize.isValid()) {
			errorCode = LABEL_SIZE_ERROR;
			return false;
		}
		if (!spinShading.isValid()) {
			errorCode = LABEL_SHADING_ERROR;
			return false;
		}
		// A units value of 1 takes the inch limit, any other the millimetre limit.
		double max = (units.getUnits() == 1) ? Units.ABSMAX_INCHES : Units.ABSMAX_MMS;
		if (!txtXPos.isValidNum(0.0, max, true)) {
			errorCode = LABEL_XPOS_ERROR;
			return false;
		}
		if (!txtYPos.isValidNum(0.0, max, true)) {
			errorCode = LABEL_YPOS_ERROR;
			return false;
		}
		// Reset so that postErrorDialog shows nothing once the page is valid again.
		errorCode = NO_ERROR;
		return true;
	}

	/*********************************************************************************************
	 * Pops up a dialog for the invalid selection found by isValid and requests focus on its field.
	 *********************************************************************************************/
	public void postErrorDialog() {
		Vector<String> message = new Vector<String>();
		// Display text only; keep it in step with Units.ABSMAX_INCHES and Units.ABSMAX_MMS, which
		// isValid checks. 100 inches times 25.4 gives 2540 millimetres.
		String max = (units.getUnits() == 1) ? "100" : "2540";

		if (errorCode == LABEL_TEXT_ERROR) {
			txtLabel.setRequestFocusEnabled(true);
			txtLabel.requestFocus();
			message.addElement(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("Label") }));
			message.addElement(UtilI18N.getText("Msg.FieldLength",
					new String[] { Integer.toString(PlotLabel.LABEL_MAXLEN) }));
		}
		else if (errorCode == LABEL_SIZE_ERROR) {
			spinSize.setRequestFocusEnabled(true);
			spinSize.requestFocus();
			message.addElement(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("Size") }));
			// Mirrors the 1 to 999 bounds given to spinSize.
			message.addElement(UtilI18N.getText("Msg.Range", new String[] { "1", "999" }));
		}
		else if (errorCode == LABEL_SHADING_ERROR) {
			spinShading.setRequestFocusEnabled(true);
			spinShading.requestFocus();
			message.addElement(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("Shading") }));
			// Mirrors the 0 to 100 bounds given to spinShading.
			message.addElement(UtilI18N.getText("Msg.Range", new String[] { "0", "100" }));
		}
		else if (errorCode == LABEL_XPOS_ERROR) {
			txtXPos.setRequestFocusEnabled(true);
			txtXPos.requestFocus();
			message.addElement(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("Xposition") }));
			message.addElement(UtilI18N.getText("Msg.Range", new String[] { "0", max }));
		}
		else if (errorCode == LABEL_YPOS_ERROR) {
			txtYPos.setRequestFocusEnabled(true);
			txtYPos.requestFocus();
			message.addElement(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("Yposition") }));
			message.addElement(UtilI18N.getText("Msg.Range", new String[] { "0", max }));
		}
		else {
			// NO_ERROR: nothing to report, so no dialog and no focus change.
			return;
		}
		SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
	}

	/*********************************************************************************************
	 * Updates the Label Panel fields with specified values.
	 * 
	 * @param dataIn The data to update panel with
	 * @return boolean true if updated successfully
	 *********************************************************************************************/
	public boolean updateValues(PlotLabel dataIn) {
		boolean status = true;

		// units takes the data's unit and positions before the menus are set, so when setting
		// cmUnits below fires unitsSelectionAction, units already holds the unit the new text is
		// in.
		units.setUnits(dataIn.getUnits());
		units.setAbsX(dataIn.getXPos());
		units.setAbsY(dataIn.getYPos());

		cbApplyLabel.setSelected(dataIn.getApplyLabel());
		txtLabel.setText(dataIn.getLabel());
		cmFont.setSelectedItem(new MenuMap(dataIn.getFont(), 11));
		// A size the spin control rejects is logged and reported through the false return; the
		// rest of the page still loads.
		try {
			spinSize.setValue(dataIn.getSize());
		}
		catch (AppException e) {
			status = false;
			e.logStackTrace(SOURCE_CODE_VERSION);
		}
		try {
			spinShading.setValue(dataIn.getShading());
		}
		catch (AppException e) {
			status = false;
			e.logStackTrace(SOURCE_CODE_VERSION);
		}
		/* the rotation is stored as a number; only the menu's angles can be shown */
		if (MenuMap.find(dataIn.getRotation(), 17) != null) {
			cmRotation.setSelectedItem(new MenuMap(dataIn.getRotation(), 17));
		}
		else {
			status = false;
		}
		txtXPos.setText(dataIn.getXPos());
		txtYPos.setText(dataIn.getYPos());
		// The table number must be the one cmXPos was filled from, 6 here, or the new MenuMap
		// matches no item.
		cmXPos.setSelectedItem(new MenuMap(dataIn.getXPosSelect(), 6));
		cmYPos.setSelectedItem(new MenuMap(dataIn.getYPosSelect(), 8));
		cmUnits.setSelectedItem(new MenuMap(dataIn.getUnits(), 10));
		// Called last so the enabled states follow the loaded checkbox and position choices.
		enableFields();

		return status;
	}

	/*********************************************************************************************
	 * Copies the current label selections into the given data, if they are valid
	 * 
	 * @param dataOut The data to be extracted from the panel
	 *********************************************************************************************/
	public void extractValues(PlotLabel dataOut) {
		// Invalid selections leave dataOut untouched, with no signal to the caller.
		if (isValid()) {
			try {
				dataOut.setSize(spinSize.getValue());
				dataOut.setShading(spinShading.getValue());
			}
			catch (AppException e) {
				// Once isValid has passed, a spin control failing to return its value is treated
				// as unrecoverable.
				throw new Error(AppException.FATALERRMSG);
			}
			dataOut.setApplyLabel(cbApplyLabel.isSelected());
			dataOut.setLabel(txtLabel.getText());
			dataOut.setFont(((MenuMap) cmFont.getSelectedItem()).getTktDef());
			dataOut.setRotation(((MenuMap) cmRotation.getSelectedItem()).getTktDef());
			dataOut.setXPosSelect(((MenuMap) cmXPos.getSelectedItem()).getTktDef());
			dataOut.setYPosSelect(((MenuMap) cmYPos.getSelectedItem()).getTktDef());
			dataOut.setUnits(((MenuMap) cmUnits.getSelectedItem()).getTktDef());
			dataOut.setXPos((txtXPos.getNumber()).doubleValue());
			dataOut.setYPos((txtYPos.getNumber()).doubleValue());
		}
	}

	/*********************************************************************************************
	 * Enables the page: when forced, the "apply label" checkbox takes the given enabled state; a
	 * disabled checkbox is cleared. The fields follow the checkbox.
	 * 
	 * @param value the enabled state of the checkbox, when forced
	 * @param forceEnablePage whether the checkbox takes the given state
	 *********************************************************************************************/
	public void setEnabled(boolean value, boolean forceEnablePage) {
		// Only a forced call changes whether the checkbox itself can be used.
		if (forceEnablePage) {
			cbApplyLabel.setEnabled(value);
		}
		// A disabled checkbox is always cleared, so extractValues records the page as not applied.
		if (!cbApplyLabel.isEnabled()) {
			cbApplyLabel.setSelected(false);
		}
		enableFields();
	}

	/*********************************************************************************************
	 * Enable/Disable the fields based on the checkbox.
	 *********************************************************************************************/
	private void enableFields() {
		boolean isSelected = cbApplyLabel.isSelected();

		txtLabel.setEnabled(isSelected);
		cmFont.setEnabled(isSelected);
		spinSize.setEnabled(isSelected);
		spinShading.setEnabled(isSelected);
		cmRotation.setEnabled(isSelected);
		cmXPos.setEnabled(isSelected);
		cmYPos.setEnabled(isSelected);
		cmUnits.setEnabled(isSelected);
		lblLabel.setEnabled(isSelected);
		lblFont.setEnabled(isSelected);
		lblSize.setEnabled(isSelected);
		lblShading.setEnabled(isSelected);
		lblRotation.setEnabled(isSelected);
		lblXPos.setEnabled(isSelected);
		lblYPos.setEnabled(isSelected);
		lblUnits.setEnabled(isSelected);
		// Called last, since the position fields depend on the x/y menu choices as well as on the
		// checkbox.
		xyPosition();
	}

	/*********************************************************************************************
	 * Enable/Disable the absolute x/y text fields based on the checkbox and the menu choice.
	 *********************************************************************************************/
	private void xyPosition() {
		boolean isSelected = cbApplyLabel.isSelected();
		// Only the menu choice whose TktDef is 1 takes a typed position; otherwise the field stays
		// disabled even with the page on.
		txtXPos.setEnabled(isSelected && ((MenuMap) cmXPos.getSelectedItem()).getTktDef() == 1);
		txtYPos.setEnabled(isSelected && ((MenuMap) cmYPos.getSelectedItem()).getTktDef() == 1);
		repaint();
	}
}
