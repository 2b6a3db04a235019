package xes.act.deviceMgr;

import java.awt.event.ActionEvent;

import xes.act.system.SystemActionListener;
import xes.javalib.error.AppException;

/**
 * <b>Class Function  :</b><br>
 * This class handles the system actions for the Device Manager
 * and forwards them to the DeviceMgrPanel.
 * <p>
 *
 */
public class DMActionListener
	extends
		SystemActionListener
{

	/*
	* The version of the source code file can be found here.
	*/
	private final static String SOURCE_CODE_VERSION =
		"$Revision: 1.2 $";

	/*
	 * This varible points to the DeviceMgrPanel Object.
	 */
	DeviceMgrPanel dmPanel = null;

	/*
	 * This is the class constructor method.
	 *
	 * @param panel is the reference to the DeviceMgrPanel.
	 */
	public DMActionListener(DeviceMgrPanel panel)
	{
		super();

		if (panel == null)
		{
			//Create a fatal error if the object reference
			//is null.
			throw new Error(AppException.FATALERRMSG);
		}

		//Save the referece to the dmgrPanel.
		dmPanel = panel;
	}

	/* (non-Javadoc)
	 * @see xes.act.system.SystemActionListener#init()
	 */
	public void init()
	{
		//Update the device display.
		dmPanel.updateDisplay();
	}
	

	/* (non-Javadoc)
	 * @see xes.act.system.SystemActionListener#doFileExit(java.awt.event.ActionEvent)
	 */
	public int doFileExit(ActionEvent e)
	{
		dmPanel.exit();
		return 0;
	}


 	/**
	 * @param e
	 */
	public int doDelete(ActionEvent e)
	{
		dmPanel.deleteDeviceAction(e);
		return 0;
	}


	/* (non-Javadoc)
	 * @see xes.act.system.SystemActionListener#doViewer(java.awt.event.ActionEvent)
	 */
	public int doViewer(ActionEvent e)
	{
		dmPanel.setBrowserUsed(false);
		return 0;
	}


	/* (non-Javadoc)
	 * @see xes.act.system.SystemActionListener#doBrowser(java.awt.event.ActionEvent)
	 */
	public int doBrowser(ActionEvent e)
	{
		dmPanel.setBrowserUsed(true);
		return 0;
	}
	
	/**
	 * @param e
	 * @return
	 */
	public int doViewACT(ActionEvent e)
	{
		dmPanel.setView(e.getActionCommand());
		return 0;
	}
	
	/**
	 * @param e
	 * @return
	 */
	public int doViewDST(ActionEvent e)
	{
		dmPanel.setView(e.getActionCommand());
		return 0;
	}
	
	/**
	 * @param e
	 * @return
	 */
	public int doViewDRT(ActionEvent e)
	{
		dmPanel.setView(e.getActionCommand());
		return 0;
	}
	
	/**
	 * @param e
	 * @return
	 */
	public int doViewQUE(ActionEvent e)
	{
		dmPanel.setView(e.getActionCommand());
		return 0;
	}
	
	
	/* (non-Javadoc)
	 * @see xes.act.system.SystemActionListener#doHelp(java.awt.event.ActionEvent)
	 */
	public int doHelp(ActionEvent e)
	{
		dmPanel.helpAction(e);
		return 0;
	}
}
