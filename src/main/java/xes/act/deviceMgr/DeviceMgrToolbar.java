package xes.act.deviceMgr;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

/**
 * <b>Class Function  :</b><br>
 * This class is a tool bar for the Device Manager dialog.<br>
 *
 */
public class DeviceMgrToolbar extends JToolBar
{
	/*
	* The version of the source code file can be found here.
	*/
	private final static String SOURCE_CODE_VERSION =
		"$Revision: 1.4 $";

	//The buttons for this tool bar.
	private JButton btnNew = null;
	private JButton btnDelete = null;
	private JButton btnEdit = null;
	private JButton btnSubmit = null;
	private JButton btnCancel = null;
	private JButton btnHelp = null;
	private JButton btnRetry = null;
	private JButton btnSelectedID = null;
	private JButton btnAllNetworkID = null;

	/**
	 * This is the class constructor.
	 * 
	 * @param listener The listener, or delegate, that this toolbar will send or
	 *   fire it's events to.
	 */
	public DeviceMgrToolbar(Object listener)
	{
		//Compose this object
		initialize(listener);
	}

	/**
	 * This method composes this object.
	 * 
	 * @param listener The listener, or delegate, that this toolbar will send or
	 *   fire it's events to.
	 */
	private void initialize(Object listener)
	{
		//Do not allow the toolbar to float
		setFloatable(false);

		//Turn on the rollover graphic
		Object[] o = new Object[] {Boolean.TRUE};
		Conditional.run(this, o, "setRollover", null, false);
			
		//Create the "New Device" button
		btnNew = ImageFactory.createImageButton("DevMgrNew.gif");
		btnNew.setToolTipText(UtilI18N.getText("Tip.DM.New"));
		btnNew.addActionListener(new JEventListener(listener, "newDeviceAction", "actionPerformed"));


		//Create the "Delete Device" button
		btnDelete = ImageFactory.createImageButton("DevMgrDelete.gif");
		btnDelete.setToolTipText(UtilI18N.getText("Tip.DM.Delete"));
		btnDelete.addActionListener(new JEventListener(listener, "deleteDeviceAction", "actionPerformed"));

		//Create the edit button
		btnEdit = ImageFactory.createImageButton("DevMgrEdit.gif");
		btnEdit.setToolTipText(UtilI18N.getText("Tip.DM.Edit"));
		btnEdit.addActionListener(new JEventListener(listener, "editDeviceAction", "actionPerformed"));

		//Create the accept Button
		btnSubmit = ImageFactory.createImageButton("DevMgrAdd.gif");
		btnSubmit.setToolTipText(UtilI18N.getText("Tip.DM.Submit"));
		btnSubmit.addActionListener(new JEventListener(listener, "acceptDeviceAction", "actionPerformed"));

		//Create the Cancel Button
		btnCancel = ImageFactory.createImageButton("DevMgrCancel.gif");
		btnCancel.setToolTipText(UtilI18N.getText("Tip.Cancel"));
		btnCancel.addActionListener(new JEventListener(listener, "cancelDeviceAction", "actionPerformed"));

		//Create the Help Button for the Device Dialog
		btnHelp = ImageFactory.createImageButton("HelpButton.gif");
		btnHelp.setToolTipText(UtilI18N.getText("Tip.Help"));
		btnHelp.addActionListener(new JEventListener(listener, "helpAction", "actionPerformed"));

		//Create the Retry connection Button for the Device Dialog
		btnRetry = ImageFactory.createImageButton("DeviceMgrButton.gif");
		btnRetry.setToolTipText(UtilI18N.getText("Tip.DM.Retry"));
		btnRetry.addActionListener(new JEventListener(listener, "retrySettingsAction", "actionPerformed"));

		//Create the Selected Network ID Button
		btnSelectedID = ImageFactory.createImageButton("selectdeviceNA-ID.gif");
		btnSelectedID.setToolTipText(UtilI18N.getText("Tip.DM.SelectID"));
		btnSelectedID.addActionListener(new JEventListener(listener, "selectedIDAction", "actionPerformed"));

		//Create the All Network ID Button
		btnAllNetworkID = ImageFactory.createImageButton("selectdeviceNA-manyID.gif");
		btnAllNetworkID.setToolTipText(UtilI18N.getText("Tip.DM.AllNetworkID"));
		btnAllNetworkID.addActionListener(new JEventListener(listener, "allNetworkIDAction", "actionPerformed"));
		
		//Set up the default button states
		btnNew.setEnabled(true);
		btnEdit.setEnabled(false);
		btnSubmit.setEnabled(false);
		btnCancel.setEnabled(false);
		btnDelete.setEnabled(false);
		btnSelectedID.setEnabled(false);
		btnAllNetworkID.setEnabled(true);
		btnRetry.setEnabled(true);

		add(btnNew);
		add(btnEdit);
		add(btnSubmit);
		add(btnCancel);
		addSeparator();
		add(btnDelete);
		add(btnSelectedID);
		add(btnAllNetworkID);
		addSeparator();
		add(btnRetry);
		addSeparator();
		add(btnHelp);
	}

	/**
	 * This method sets the enable status of the new device button
	 * @param value Enable state
	 */
	protected void enableNew(boolean value)
	{
		//Set the enabled flag
		btnNew.setEnabled(value);
	}

	/**
	 * This method sets the enable status of the edit device button
	 * @param value Enable state
	 */
	protected void enableEdit(boolean value)
	{
		//Set the enabled flag
		btnEdit.setEnabled(value);
	}

	/**
	 * This method sets the enable status of the accept device button
	 * @param value Enable state
	 */
	protected void enableSubmit(boolean value)
	{
		//Set the enabled flag
		btnSubmit.setEnabled(value);
	}

	/**
	 * This method sets the enable status of the cancel device button
	 * @param value Enable state
	 */
	protected void enableCancel(boolean value)
	{
		//Set the enabled flag
		btnCancel.setEnabled(value);
	}

	/**
	 * This method sets the enable status of the delete device button
	 * @param value Enable state
	 */
	protected void enableDelete(boolean value)
	{
		//Set the enabled flag
		btnDelete.setEnabled(value);
	}

	/**
	 * This method sets the enable status of the selectedID button
	 * @param value Enable state
	 */
	protected void enableSelectedID(boolean value)
	{
		btnSelectedID.setEnabled(value);
	}

	/**
	 * This method sets the enable status of the AllNetworkID button
	 * @param value Enable state
	 */
	protected void enableAllNetworkID(boolean value)
	{
		btnAllNetworkID.setEnabled(value);
	}
}
