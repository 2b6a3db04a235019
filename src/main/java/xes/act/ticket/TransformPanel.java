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

public class TransformPanel extends XesPanel implements TktDefs {

	private static final long serialVersionUID = 7526472295622777712L;

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.6 $";

	private static final int TRANSFORM_SCALING_ERROR = -1;

	private static final int TRANSFORM_XPOS_ERROR = -2;

	private static final int TRANSFORM_YPOS_ERROR = -3;

	private static final String DIALOG_TITLE = UtilI18N.getText(
			"Title.DST");

	/*********************************************************************************************
	 * Field Declarations
	 *********************************************************************************************/
	/* Transform Panel controls */
	private JComboBox cmScaling = MenuMap.fillComboBox(13);

	private JComboBox cmRotation = MenuMap.fillComboBox(17);

	private JComboBox cmXPos = MenuMap.fillComboBox(7);

	private JComboBox cmYPos = MenuMap.fillComboBox(8);

	private JComboBox cmUnits = MenuMap.fillComboBox(10);

	private JCheckBox cbAutoRotate = new JCheckBox(UtilI18N.getText(
			"AutoRotate"));

	private JCheckBox cbMirrorX = new JCheckBox(UtilI18N.getText(
			"MirrorX"));

	private JCheckBox cbMirrorY = new JCheckBox(UtilI18N.getText(
			"MirrorY"));

	private JCheckBox cbLineScale = new JCheckBox(UtilI18N.getText(
			"LineScaleMode"));

	/**
	 * The spinner range is 10 to 999, starting at 100; postErrorDialog() quotes the same bounds.
	 */
	private XesSpinControl spinScale = new XesSpinControl(10, 999, 100);

	private XesTextField txtXPos = new XesTextField();

	private XesTextField txtYPos = new XesTextField();

	/* Label to disable Rotation */
	private JLabel lblRotation = new JLabel(UtilI18N.getText(
			"Rotation"));

	private XesPanel panelB1 = new XesPanel(0, 0, 0, 9, new GridLayout(3, 1));

	private XesPanel panelB2 = new XesPanel(new GridLayout(3, 2));

	private XesPanel panelB = new XesPanel(46, 23, 69, 23, new BorderLayout(),
			UtilI18N.getText("Justification"));

	private XesPanel panelT1 = new XesPanel(0, 0, 0, 9, new GridLayout(4, 1));

	private XesPanel panelT2 = new XesPanel(new GridLayout(4, 2));

	private XesPanel panelT3 = new XesPanel(0, 15, 0, 0, new BorderLayout());

	private XesPanel panelT4 = new XesPanel(0, 15, 0, 0, new BorderLayout());

	private XesPanel panelT = new XesPanel(46, 23, 46, 23, new BorderLayout(),
			UtilI18N.getText("Transformation"));

	private JTabbedPane myTab;

	/* Data members */
	private int ttError;

	/**
	 * Holds the unit that the text field positions are expressed in. It is updated only by
	 * updateValues() and by successful unit conversions, so it can lag the cmUnits selection while
	 * a revert is pending.
	 */
	private Units units = new Units();

	/*********************************************************************************************
	 * Constructs a TransformPanel
	 *********************************************************************************************/
	public TransformPanel() {
		super(new GridLayout(2,1));
		init(null);
	}

	/*********************************************************************************************
	 * Constructs a TransformPanel
	 * 
	 * @param tab
	 *            The TransformPanel uses this to lock focus on the tabbed pane
	 *********************************************************************************************/
	public TransformPanel(JTabbedPane tab) {
		// This variant adds right padding and hooks the tabbed pane so that invalid data blocks
		// leaving this tab.
		super(0, 0, 92, 0, new GridLayout(2,1));
		init(tab);
	}

	/*********************************************************************************************
	 * Constructs the Screen Display of the Transform panel; sets up the ActionListeners for the Transform panel
	 * 
	 * @param tab
	 *            The TransformPanel uses this to lock focus on the tabbed pane
	 *********************************************************************************************/
	private void init(JTabbedPane tab) {
		// myTab is set before the change listener is registered at the end of init(), because
		// stateChanged() uses it to find this panel's index.
		myTab = tab; 

		/* Construct the Transform Panel (top of Page Setup dialog) */
		/* Label the top panel */
		panelT1.add(new JLabel(UtilI18N.getText("Scaling")));
		panelT1.add(lblRotation);
		panelT1.add(new JLabel(UtilI18N.getText("Mirror")));
		panelT1.add(new JLabel(UtilI18N.getText("VectorImage")));
		/* Center the checkboxes */
		panelT3.add("Center", cbAutoRotate);
		panelT4.add("Center", cbMirrorY);
		/* Add the actual controls to the dialog */
		panelT2.add(cmScaling);
		panelT2.add(spinScale);
		panelT2.add(cmRotation);
		panelT2.add(panelT3);
		panelT2.add(cbMirrorX);
		panelT2.add(panelT4);
		/* line scale checkbox: */
		panelT2.add(cbLineScale);
		/* Construct the "Justification" panel (bottom of Page Setup dialog) */
		panelB1.add(new JLabel(UtilI18N.getText("Xposition")));
		panelB1.add(new JLabel(UtilI18N.getText("Yposition")));
		panelB1.add(new JLabel(UtilI18N.getText("Units")));
		panelB2.add(cmXPos);
		panelB2.add(txtXPos);
		panelB2.add(cmYPos);
		panelB2.add(txtYPos);
		panelB2.add(cmUnits);
		panelB2.add(new XesPanel());
		/* Assemble the parts of the Transform panel */
		panelT.add("West", panelT1);
		panelT.add("Center", panelT2);
		panelB.add("West", panelB1);
		panelB.add("Center", panelB2);
		add(panelT);
		add(panelB);
		// Defaults are loaded before the listeners below are registered, so no handler runs during
		// construction. This is why updateValues() applies the enable and disable rules itself.
		updateValues(new PageSetupData());

		/* Set up the ActionListeners for the Transform panel */
		cbAutoRotate.addActionListener(new JEventListener(this, "autoRotateSelectionAction", "actionPerformed"));
		cmScaling.addActionListener(new JEventListener(this, "scalingSelectionAction", "actionPerformed"));
		cmXPos.addActionListener(new JEventListener(this, "xyPositionAction", "actionPerformed"));
		cmYPos.addActionListener(new JEventListener(this, "xyPositionAction", "actionPerformed"));
		cmUnits.addActionListener(new JEventListener(this, "unitsSelectionAction", "actionPerformed"));
		// Only the tabbed constructor passes a pane, so only that panel vetoes tab changes while
		// its data is invalid.
		if (myTab != null) {
			myTab.addChangeListener(new JEventListener(this, "stateChanged", "stateChanged"));
		}
	}

	/*********************************************************************************************
	 * Handler for JComboBox lock-up bug due to keyboard traversal events.
	 * 
	 * Close any popup's that are locked open. Must be called by all AWTEventListener's which can also be generated by
	 * keyboard traversal actions.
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
	 * Actions that occur when user selects/deselects the AutoRotate checkbox; enables or disables the rotation
	 * controls
	 * 
	 * @param e unused
	 *********************************************************************************************/
	public void autoRotateSelectionAction(ActionEvent e) {
		autoRotate();
	}

	/*********************************************************************************************
	 * When a new scaling is selected enable or disable the scaling field.
	 * 
	 * @param e unused
	 *********************************************************************************************/
	public void scalingSelectionAction(ActionEvent e) {
		enableDisableScaling();
	}

	/*********************************************************************************************
	 * When xy scaling is changed, enable or disable the xy fields.
	 * 
	 * @param e unused
	 *********************************************************************************************/
	public void xyPositionAction(ActionEvent e) {
		xyPosition();
	}

	/*********************************************************************************************
	 * When units is changed, convert the Xpos, Ypos values to the appropriate units. Extract the values, convert them,
	 * round them, and update the screen with the new values and units. If the position values are invalid, the units
	 * selection is reverted and an error dialog is shown.
	 * 
	 * @param e unused
	 *********************************************************************************************/
	public void unitsSelectionAction(ActionEvent e) {
		/* if we have invalid data, don't try to convert units */
		if (!isValid() && (ttError == TRANSFORM_XPOS_ERROR || ttError == TRANSFORM_YPOS_ERROR)) {
			// units still holds the previous unit, because setUnits() runs only after a successful
			// conversion, so this restores the user's prior choice.
			cmUnits.setSelectedItem(new MenuMap(units.getUnits(), 10));
			postErrorDialog();
		}
		else {
			// The positions are stored while units still holds the old unit; the unit is changed
			// next, and reading them back yields the values in the new unit. Changing the unit
			// first would skip the conversion.
			units.setAbsX((txtXPos.getNumber()).doubleValue());
			units.setAbsY((txtYPos.getNumber()).doubleValue());
			units.setUnits(((MenuMap) cmUnits.getSelectedItem()).getTktDef());
			txtXPos.setText(units.getAbsX());
			txtYPos.setText(units.getAbsY());
		}
	}

	/*********************************************************************************************
	 * Processes user selection of PageSetup tabs. This change listener is used to see when the user wants to change
	 * tabs. If the user is not looking at this page and does not currently have valid data -- stop the change and
	 * display a dialog to correct the data.
	 * 
	 * @param e unused
	 *********************************************************************************************/
	public void stateChanged(ChangeEvent e) {
		/*
		 * if myTab is null, then this panel is unregistered to myTab and should not be updated
		 */
		if (myTab == null) {
			return;
		}
		// Re-selecting this tab fires stateChanged again, but then the selected index equals
		// myIndex, so the veto does not loop.
		int myIndex = myTab.indexOfComponent(this);
		if (myIndex != myTab.getSelectedIndex()) {
			// isValid() also sets ttError, which postErrorDialog() reads to pick the message and
			// the field to focus.
			if (!isValid()) {
				myTab.setSelectedIndex(myIndex);
				postErrorDialog();
			}
		}
	}

	/*********************************************************************************************
	 * Rebuilds the scaling menu, including the fit option only when it is usable.
	 * 
	 * If fit, then update with the current selected item, else keep the current selection only if it is not the fit
	 * option.
	 * 
	 * @param fit scaling to fit is usable, so include it in the menu
	 *********************************************************************************************/
	public void adjustScalingMenus(boolean fit) {

		MenuMap o;
		MenuMap scaleToFitItem;
		MenuMap fixedItem;
		MenuMap disabledItem;

		// The selection is captured before removeAllItems() clears it.
		o = (MenuMap) cmScaling.getSelectedItem();
		scaleToFitItem = MenuMap.find(2, 12);
		fixedItem = MenuMap.find(3, 12);
		disabledItem = MenuMap.find(1, 12);
		cmScaling.removeAllItems();
		if (fit) {
			cmScaling.addItem(scaleToFitItem);
		}
		cmScaling.addItem(fixedItem);
		cmScaling.addItem(disabledItem);
		/* restore the previous selection unless it is no longer in the menu */
		if (fit) {
			cmScaling.setSelectedItem(o);
		}
		else if (!o.equals(scaleToFitItem)) {
			cmScaling.setSelectedItem(o);
		}
	}

	/*********************************************************************************************
	 * Return currently selected scaling enumerator
	 * 
	 * @return int The scaling
	 *********************************************************************************************/
	protected int getScaling() {
		MenuMap mm = (MenuMap) cmScaling.getSelectedItem();
		// With nothing selected, choice 1 is both selected and returned, so callers always receive
		// a value.
		if (mm == null) {
			cmScaling.setSelectedItem(new MenuMap(1, 13));
			return 1;
		}
		else {
			return ((MenuMap) cmScaling.getSelectedItem()).getTktDef();
		}
	}

	/*********************************************************************************************
	 * Validates the tranformation selections
	 * 
	 * @return boolean true if tab is valid
	 *********************************************************************************************/
	@Override
	public boolean isValid() {
		// Field initializers run only after the superclass constructor returns, so when XesPanel's
		// constructor triggers this override, spinScale and the other fields are still null.
		if (spinScale == null) return true; // Swing asks during construction
		/* Validate user selection */
		if (!spinScale.isValid()) {
			ttError = TRANSFORM_SCALING_ERROR;
			return false;
		}
		// The range is chosen from the unit stored in units, not from the cmUnits selection. These
		// bounds must match the ranges shown by postErrorDialog().
		if (units.getUnits() == 1) {
			if (!txtXPos.isValidNum(0.0, 100.0, true)) {
				ttError = TRANSFORM_XPOS_ERROR;
				return false;
			}
			if (!txtYPos.isValidNum(0.0, 100.0, true)) {
				ttError = TRANSFORM_YPOS_ERROR;
				return false;
			}
		}
		else {
			if (!txtXPos.isValidNum(0.0, 2540.0, true)) {
				ttError = TRANSFORM_XPOS_ERROR;
				return false;
			}
			if (!txtYPos.isValidNum(0.0, 2540.0, true)) {
				ttError = TRANSFORM_YPOS_ERROR;
				return false;
			}
		}
		// Zero means no error; the negative constants name the field that failed, and only
		// isValid() assigns ttError.
		ttError = 0;
		return true;
	}

	/*********************************************************************************************
	 * Pops up dialogs that reflect invalid selections
	 * <p>
	 * Determines what the invalid data is and where it is located and then requests focus on the field with the
	 * error.
	 *********************************************************************************************/
	public void postErrorDialog() {
		Vector<String> message = new Vector<String>();

		if (ttError == TRANSFORM_SCALING_ERROR) {
			// The 10 and 999 shown here must match the bounds given to spinScale.
			message.addElement(UtilI18N.getText("InvalidValue", new String[] { UtilI18N.getText("Scaling") }));
			message.addElement(UtilI18N.getText("Msg.Range",
					new String[] { new String("10"), new String("999") }));
			SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
			// Choice 3 is selected because enableDisableScaling() disables the spinner for choices
			// 1 and 2, and a disabled spinner could not take focus for correction.
			cmScaling.setSelectedItem(new MenuMap(3, 13));
			spinScale.setRequestFocusEnabled(true);
			spinScale.requestFocus();
			enableDisableScaling();
			return;
		}
		if (units.getUnits() == 1) {
			if (ttError == TRANSFORM_XPOS_ERROR) {
				message.addElement(UtilI18N.getText("InvalidValue",
						new String[] { UtilI18N.getText("Xposition") }));
				message
						.addElement(UtilI18N.getText("Msg.Range", new String[] { new String("0"), new String(
								"100") }));
				SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
				// Choice 1 is the only choice for which xyPosition() enables the text field, so
				// the field holding the bad value becomes editable and can take focus.
				cmXPos.setSelectedItem(new MenuMap(1, 7));
				txtXPos.setRequestFocusEnabled(true);
				txtXPos.requestFocus();
				xyPosition();
				return;
			}
			if (ttError == TRANSFORM_YPOS_ERROR) {
				message.addElement(UtilI18N.getText("InvalidValue",
						new String[] { UtilI18N.getText("Yposition") }));
				message
						.addElement(UtilI18N.getText("Msg.Range", new String[] { new String("0"), new String(
								"100") }));
				SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
				cmYPos.setSelectedItem(new MenuMap(1, 8));
				txtYPos.setRequestFocusEnabled(true);
				txtYPos.requestFocus();
				xyPosition();
				return;
			}
		}
		else {
			if (ttError == TRANSFORM_XPOS_ERROR) {
				message.addElement(UtilI18N.getText("InvalidValue",
						new String[] { UtilI18N.getText("Xposition") }));
				message.addElement(UtilI18N.getText("Msg.Range", new String[] { new String("0"),
						new String("2540") }));
				SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
				cmXPos.setSelectedItem(new MenuMap(1, 7));
				txtXPos.setRequestFocusEnabled(true);
				txtXPos.requestFocus();
				xyPosition();
				return;
			}
			if (ttError == TRANSFORM_YPOS_ERROR) {
				message.addElement(UtilI18N.getText("InvalidValue",
						new String[] { UtilI18N.getText("Yposition") }));
				message.addElement(UtilI18N.getText("Msg.Range", new String[] { new String("0"),
						new String("2540") }));
				SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
				cmYPos.setSelectedItem(new MenuMap(1, 8));
				txtYPos.setRequestFocusEnabled(true);
				txtYPos.requestFocus();
				xyPosition();
				return;
			}
		}
	}

	/*********************************************************************************************
	 * Updates the Transform Panel fields with specified values.
	 * 
	 * @param dataIn The data to update panel with
	 * @return boolean true if updated successfully
	 *********************************************************************************************/
	public boolean updateValues(PageSetupData dataIn) {

		boolean status;

		/* Set validation flag */
		status = true;

		/* Convert Xpos & Ypos to follow units */
		units.setUnits(dataIn.getUnits());
		// The stored unit and positions are loaded before the text fields are filled, so a later
		// units change converts from the unit these numbers are in.
		units.setAbsX(dataIn.getXPos());
		units.setAbsY(dataIn.getYPos());

		try {

			spinScale.setValue(dataIn.getScaling());
		}
		catch (AppException e1) {

			status = false;
			e1.logStackTrace(SOURCE_CODE_VERSION);
		}

		txtXPos.setText(dataIn.getXPos());
		txtYPos.setText(dataIn.getYPos());

		/* Select the scaling */
		int scalingIdx = dataIn.getScalingSelect();

		/* is the requested scaling valid? */
		if (PageSetupData.isValidSzSrcScal(dataIn.getMediaSize(), dataIn.getMediaSource(), scalingIdx)) {

			/*
			 * if scaling is fit to media, allow the scaling menu to include this option
			 */
			if (scalingIdx == 2) {
				adjustScalingMenus(true);
			}

			/* set the scaling menu to the requested idx */
			cmScaling.setSelectedItem(new MenuMap(scalingIdx, 13));
		}
		else {

			/* request is invalid, do not update */
			status = false;
		}

		cmRotation.setSelectedItem(new MenuMap(dataIn.getRotation(), 17));
		cmXPos.setSelectedItem(new MenuMap(dataIn.getXPosSelect(), 7));
		cmYPos.setSelectedItem(new MenuMap(dataIn.getYPosSelect(), 8));
		cmUnits.setSelectedItem(new MenuMap(dataIn.getUnits(), 10));
		cbAutoRotate.setSelected(dataIn.getAutoRotate());
		cbMirrorX.setSelected(dataIn.getMirrorX());
		cbMirrorY.setSelected(dataIn.getMirrorY());
		cbLineScale.setSelected(dataIn.getLineScaleMode());
		// Setting checkbox and combo selections from code does not run the handlers registered in
		// init(), so the enabled states are recalculated here to match the loaded data.
		xyPosition();
		enableDisableScaling();
		autoRotate();

		return status;
	}

	/*********************************************************************************************
	 * Copies the current tranform selections into the given data, if they are valid
	 * 
	 * @param dataOut The data to be extracted from the panel
	 *********************************************************************************************/
	public void extractValues(PageSetupData dataOut) {
		// Invalid input leaves dataOut completely unchanged, with no partial copy and no report to
		// the caller. Callers that need the reason must call isValid() and postErrorDialog()
		// themselves.
		if (isValid()) {
			try {
				dataOut.setScaling(spinScale.getValue());
			}
			catch (AppException e) {
				// isValid() has already passed the spinner check, so a failure reading the spinner
				// value is treated as unrecoverable.
				throw new Error(AppException.FATALERRMSG);
			}
			dataOut.setXPos((txtXPos.getNumber()).doubleValue());
			dataOut.setYPos((txtYPos.getNumber()).doubleValue());
			dataOut.setScalingSelect(((MenuMap) cmScaling.getSelectedItem()).getTktDef());
			dataOut.setRotation(((MenuMap) cmRotation.getSelectedItem()).getTktDef());
			dataOut.setXPosSelect(((MenuMap) cmXPos.getSelectedItem()).getTktDef());
			dataOut.setYPosSelect(((MenuMap) cmYPos.getSelectedItem()).getTktDef());
			dataOut.setUnits(((MenuMap) cmUnits.getSelectedItem()).getTktDef());
			dataOut.setAutoRotate(cbAutoRotate.isSelected());
			dataOut.setMirrorX(cbMirrorX.isSelected());
			dataOut.setMirrorY(cbMirrorY.isSelected());
			dataOut.setLineScaleMode(cbLineScale.isSelected());
		}
	}

	/*********************************************************************************************
	 * Enable/Disable the scaling field based on transform choice.
	 *********************************************************************************************/
	private void enableDisableScaling() {
		MenuMap cbd = (MenuMap) cmScaling.getSelectedItem();
		if (cbd != null) {
			/*
			 * The scaling field is enabled except for scaling choices 1 and 2
			 */
			if (cbd.getTktDef() == 1 || cbd.getTktDef() == 2) {
				spinScale.setEnabled(false);
			}
			else {
				spinScale.setEnabled(true);
			}
			repaint();
		}
	}

	/*********************************************************************************************
	 * Enable/Disable the rotation field based on the autoRotate checkbox.
	 *********************************************************************************************/
	private void autoRotate() {
		/*
		 * The rotation menu and its label are enabled except when autoRotate is selected.
		 */
		if (cbAutoRotate.isSelected()) {
			// The label is disabled together with the menu, which is why it is kept in a field
			// rather than created inline like the other labels.
			cmRotation.setEnabled(false);
			lblRotation.setEnabled(false);
		}
		else {
			cmRotation.setEnabled(true);
			lblRotation.setEnabled(true);
		}
		/*
		 * Force a repaint so the new "greyed out" fields will be updated on the screen
		 */
		repaint();
	}

	/*********************************************************************************************
	 * Enable/Disable the absolute x/y text fields based on menu choice.
	 *********************************************************************************************/
	private void xyPosition() {
		// The absolute position field is editable only when its menu is set to choice 1; any other
		// choice greys it out.
		if (((MenuMap) cmXPos.getSelectedItem()).getTktDef() == 1) {
			txtXPos.setEnabled(true);
		}
		else {
			txtXPos.setEnabled(false);
		}
		if (((MenuMap) cmYPos.getSelectedItem()).getTktDef() == 1) {
			txtYPos.setEnabled(true);
		}
		else {
			txtYPos.setEnabled(false);
		}
		repaint();
	}
}
