package xes.act.ticket;

import java.awt.BorderLayout;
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
 * The Stamps page of the ticket dialogs: edits the RasterStamp of a ticket, a raster image
 * stored on the printer (by its id) that is stamped on each plot.
 */
public class RasterStampPanel extends XesPanel implements TktDefs {

	private static final long serialVersionUID = 7526472295622777712L;

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	private static final int NO_ERROR = 0;

	private static final int STAMP_ID_ERROR = -1;

	private static final int STAMP_SCALING_ERROR = -2;

	private static final int STAMP_XPOS_ERROR = -3;

	private static final int STAMP_YPOS_ERROR = -4;

	private static final String DIALOG_TITLE = UtilI18N.getText(
			"Title.DST");

	/*********************************************************************************************
	 * Field Declarations
	 *********************************************************************************************/
	/* Stamp Panel controls */
	private JCheckBox cbApplyStamp = new JCheckBox(UtilI18N.getText(
			"ApplyStamp"));

	private XesTextField txtStamp = new XesTextField();

	/* relative or absolute scaling */
	private JComboBox cmScaling = MenuMap.fillComboBox(12, 3);

	private XesSpinControl spinScale = new XesSpinControl(1, 999,
			RasterStamp.DEFAULT_SCALING);

	private JComboBox cmRotation = MenuMap.fillComboBox(17);

	private JComboBox cmXPos = MenuMap.fillComboBox(7);

	private JComboBox cmYPos = MenuMap.fillComboBox(8);

	private JComboBox cmUnits = MenuMap.fillComboBox(10);

	private XesTextField txtXPos = new XesTextField();

	private XesTextField txtYPos = new XesTextField();

	/* Labels, disabled together with their controls */
	private JLabel lblStamp = new JLabel(UtilI18N.getText("StampID"));

	private JLabel lblScaling = new JLabel(UtilI18N.getText("Scaling"));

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
	 * Constructs a RasterStampPanel
	 * 
	 * @param tab
	 *            The RasterStampPanel uses this to lock focus on the tabbed pane
	 *********************************************************************************************/
	public RasterStampPanel(JTabbedPane tab) {
		super(0, 0, 46, 0, new BorderLayout());
		init(tab);
	}

	/*********************************************************************************************
	 * Constructs the Screen Display of the Stamp panel; sets up its ActionListeners
	 * 
	 * @param tab
	 *            The RasterStampPanel uses this to lock focus on the tabbed pane
	 *********************************************************************************************/
	private void init(JTabbedPane tab) {
		myTab = tab;

		XesPanel panelA = new XesPanel(11, 23, 0, 23, new BorderLayout());
		panelA.add("West", cbApplyStamp);

		/* The stamp and its scaling and rotation */
		XesPanel panelT1 = new XesPanel(0, 0, 0, 9, new GridLayout(3, 1));
		XesPanel panelT2 = new XesPanel(new GridLayout(3, 1));
		// The scaling menu and its spin control share one row.
		XesPanel panelT3 = new XesPanel(new GridLayout(1, 2));
		// The empty panel keeps the rotation menu at half width, matching the scaling menu above
		// it.
		XesPanel panelT4 = new XesPanel(new GridLayout(1, 2));
		XesPanel panelT = new XesPanel(23, 23, 23, 23, new BorderLayout(), "");
		panelT1.add(lblStamp);
		panelT1.add(lblScaling);
		panelT1.add(lblRotation);
		panelT3.add(cmScaling);
		panelT3.add(spinScale);
		panelT4.add(cmRotation);
		panelT4.add(new XesPanel());
		panelT2.add(txtStamp);
		panelT2.add(panelT3);
		panelT2.add(panelT4);
		panelT.add("West", panelT1);
		panelT.add("Center", panelT2);

		/* The "Justification" of the stamp */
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
		updateValues(new RasterStamp());

		/* Set up the ActionListeners for the Stamp panel */
		cbApplyStamp.addActionListener(new JEventListener(this, "enablePageAction", "actionPerformed"));
		cmXPos.addActionListener(new JEventListener(this, "xyPositionAction", "actionPerformed"));
		cmYPos.addActionListener(new JEventListener(this, "xyPositionAction", "actionPerformed"));
		cmUnits.addActionListener(new JEventListener(this, "unitsSelectionAction", "actionPerformed"));
		if (myTab != null) {
			myTab.addChangeListener(new JEventListener(this, "stateChanged", "stateChanged"));
		}
	}

	/*********************************************************************************************
	 * Handler for JComboBox lock-up bug due to keyboard traversal events.
	 * 
	 * Only the first popup found open is closed.
	 *********************************************************************************************/
	protected void jcomboBoxLockedPopUpWorkAround() {

		if (cmScaling.isPopupVisible()) {
			cmScaling.hidePopup();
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
	 * The "apply stamp" checkbox was clicked: the fields follow it, unless they are invalid.
	 * 
	 * @param e unused
	 *********************************************************************************************/
	public void enablePageAction(ActionEvent e) {
		if (isValid()) {
			// A valid page simply follows the checkbox; with false, false the checkbox's own
			// enabled state is left alone and only the fields are refreshed.
			setEnabled(false, false);
		}
		else {
			// Invalid data keeps the page switched on, so clearing the box cannot hide the error;
			// the fields are enabled so the bad one can take focus.
			if (!cbApplyStamp.isSelected()) {
				cbApplyStamp.setSelected(true);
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
		// against the unit the text is written in.
		if (!isValid() && (errorCode == STAMP_XPOS_ERROR || errorCode == STAMP_YPOS_ERROR)) {
			// Puts the menu back on the unit the text fields are still in; it is selected only if
			// the new MenuMap equals an item of table 10.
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
		// This runs after the selection has already moved. Reselecting this tab fires stateChanged
		// again, but then the indexes match and nothing repeats.
		int myIndex = myTab.indexOfComponent(this);
		if (myIndex != myTab.getSelectedIndex()) {
			if (!isValid()) {
				myTab.setSelectedIndex(myIndex);
				postErrorDialog();
			}
		}
	}

	/*********************************************************************************************
	 * Validates the stamp selections
	 * 
	 * @return boolean true if tab is valid
	 *********************************************************************************************/
	@Override
	public boolean isValid() {
		/* Swing asks while this panel is still being constructed */
		if (units == null) {
			return true;
		}
		// Checks stop at the first failure and errorCode keeps only that one. The apply checkbox
		// is not consulted, so invalid values count even while the page is off.
		if (!txtStamp.isValidStr(0, RasterStamp.STAMP_MAXLEN)) {
			errorCode = STAMP_ID_ERROR;
			return false;
		}
		if (!spinScale.isValid()) {
			errorCode = STAMP_SCALING_ERROR;
			return false;
		}
		// A units value of 1 takes the inch limit, any other the millimetre limit.
		double max = (units.getUnits() == 1) ? Units.ABSMAX_INCHES : Units.ABSMAX_MMS;
		if (!txtXPos.isValidNum(0.0, max, true)) {
			errorCode = STAMP_XPOS_ERROR;
			return false;
		}
		if (!txtYPos.isValidNum(0.0, max, true)) {
			errorCode = STAMP_YPOS_ERROR;
			return false;
		}
		errorCode = NO_ERROR;
		return true;
	}

	/*********************************************************************************************
	 * Pops up a dialog for the invalid selection found by isValid and requests focus on its field.
	 *********************************************************************************************/
	public void postErrorDialog() {
		Vector<String> message = new Vector<String>();
		// Display text only; keep it in step with Units.ABSMAX_INCHES and Units.ABSMAX_MMS. 100
		// inches times 25.4 gives 2540 millimetres.
		String max = (units.getUnits() == 1) ? "100" : "2540";

		if (errorCode == STAMP_ID_ERROR) {
			txtStamp.setRequestFocusEnabled(true);
			txtStamp.requestFocus();
			message.addElement(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("StampID") }));
			message.addElement(UtilI18N.getText("Msg.FieldLength",
					new String[] { Integer.toString(RasterStamp.STAMP_MAXLEN) }));
		}
		else if (errorCode == STAMP_SCALING_ERROR) {
			spinScale.setRequestFocusEnabled(true);
			spinScale.requestFocus();
			message.addElement(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("Scaling") }));
			// Mirrors the 1 to 999 bounds given to spinScale.
			message.addElement(UtilI18N.getText("Msg.Range", new String[] { "1", "999" }));
		}
		else if (errorCode == STAMP_XPOS_ERROR) {
			txtXPos.setRequestFocusEnabled(true);
			txtXPos.requestFocus();
			message.addElement(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("Xposition") }));
			message.addElement(UtilI18N.getText("Msg.Range", new String[] { "0", max }));
		}
		else if (errorCode == STAMP_YPOS_ERROR) {
			txtYPos.setRequestFocusEnabled(true);
			txtYPos.requestFocus();
			message.addElement(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("Yposition") }));
			message.addElement(UtilI18N.getText("Msg.Range", new String[] { "0", max }));
		}
		else {
			return;
		}
		SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
	}

	/*********************************************************************************************
	 * Updates the Stamp Panel fields with specified values.
	 * 
	 * @param dataIn The data to update panel with
	 * @return boolean true if updated successfully
	 *********************************************************************************************/
	public boolean updateValues(RasterStamp dataIn) {
		boolean status = true;

		// units takes the data's unit and positions before the menus are set, so the
		// unitsSelectionAction fired by setting cmUnits below finds units already in the unit of
		// the new text.
		units.setUnits(dataIn.getUnits());
		units.setAbsX(dataIn.getXPos());
		units.setAbsY(dataIn.getYPos());

		cbApplyStamp.setSelected(dataIn.getApplyStamp());
		txtStamp.setText(dataIn.getStamp());
		try {
			// A scaling the spin control rejects is logged and reported through the false return;
			// the rest of the page still loads.
			spinScale.setValue(dataIn.getScaling());
		}
		catch (AppException e) {
			status = false;
			e.logStackTrace(SOURCE_CODE_VERSION);
		}
		/* only relative and absolute scaling are offered */
		MenuMap scaling = MenuMap.find(dataIn.getScalingSelect(), 12);
		// The stored choice must be in table 12 and in its sub-list 3, the items cmScaling was
		// filled with; otherwise the menu keeps its previous choice and false is returned.
		if (scaling != null && scaling.isMemberOf(MenuMap.getSubCellList(12, 3)) != null) {
			cmScaling.setSelectedItem(scaling);
		}
		else {
			status = false;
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
		// The stamp's x menu comes from table 7, not the 6 of the label page; the number must
		// match the fillComboBox call or no item matches.
		cmXPos.setSelectedItem(new MenuMap(dataIn.getXPosSelect(), 7));
		cmYPos.setSelectedItem(new MenuMap(dataIn.getYPosSelect(), 8));
		cmUnits.setSelectedItem(new MenuMap(dataIn.getUnits(), 10));
		enableFields();

		return status;
	}

	/*********************************************************************************************
	 * Copies the current stamp selections into the given data, if they are valid
	 * 
	 * @param dataOut The data to be extracted from the panel
	 *********************************************************************************************/
	public void extractValues(RasterStamp dataOut) {
		// Invalid selections leave dataOut untouched, with no signal to the caller.
		if (isValid()) {
			try {
				dataOut.setScaling(spinScale.getValue());
			}
			catch (AppException e) {
				// Once isValid has passed, the spin control failing to return its value is treated
				// as unrecoverable.
				throw new Error(AppException.FATALERRMSG);
			}
			dataOut.setApplyStamp(cbApplyStamp.isSelected());
			dataOut.setStamp(txtStamp.getText());
			dataOut.setScalingSelect(((MenuMap) cmScaling.getSelectedItem()).getTktDef());
			dataOut.setRotation(((MenuMap) cmRotation.getSelectedItem()).getTktDef());
			dataOut.setXPosSelect(((MenuMap) cmXPos.getSelectedItem()).getTktDef());
			dataOut.setYPosSelect(((MenuMap) cmYPos.getSelectedItem()).getTktDef());
			dataOut.setUnits(((MenuMap) cmUnits.getSelectedItem()).getTktDef());
			dataOut.setXPos((txtXPos.getNumber()).doubleValue());
			dataOut.setYPos((txtYPos.getNumber()).doubleValue());
		}
	}

	/*********************************************************************************************
	 * Enables the page: when forced, the "apply stamp" checkbox takes the given enabled state; a
	 * disabled checkbox is cleared. The fields follow the checkbox.
	 * 
	 * @param value the enabled state of the checkbox, when forced
	 * @param forceEnablePage whether the checkbox takes the given state
	 *********************************************************************************************/
	public void setEnabled(boolean value, boolean forceEnablePage) {
		if (forceEnablePage) {
			cbApplyStamp.setEnabled(value);
		}
		// A disabled checkbox is always cleared, so extractValues records the stamp as not
		// applied.
		if (!cbApplyStamp.isEnabled()) {
			cbApplyStamp.setSelected(false);
		}
		enableFields();
	}

	/*********************************************************************************************
	 * Enable/Disable the fields based on the checkbox.
	 *********************************************************************************************/
	private void enableFields() {
		boolean isSelected = cbApplyStamp.isSelected();

		txtStamp.setEnabled(isSelected);
		cmScaling.setEnabled(isSelected);
		spinScale.setEnabled(isSelected);
		cmRotation.setEnabled(isSelected);
		cmXPos.setEnabled(isSelected);
		cmYPos.setEnabled(isSelected);
		cmUnits.setEnabled(isSelected);
		lblStamp.setEnabled(isSelected);
		lblScaling.setEnabled(isSelected);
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
		boolean isSelected = cbApplyStamp.isSelected();
		// Only the menu choice whose TktDef is 1 takes a typed position; otherwise the field stays
		// disabled even with the page on.
		txtXPos.setEnabled(isSelected && ((MenuMap) cmXPos.getSelectedItem()).getTktDef() == 1);
		txtYPos.setEnabled(isSelected && ((MenuMap) cmYPos.getSelectedItem()).getTktDef() == 1);
		repaint();
	}
}
