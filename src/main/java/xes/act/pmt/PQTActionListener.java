package xes.act.pmt;

import java.awt.event.ActionEvent;

import xes.act.system.SystemActionListener;
import xes.javalib.error.AppException;

public class PQTActionListener extends SystemActionListener {
	/**
     * This is the version
     */
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
    
    //PQT Panel.
    PQTPanel pqtPanel = null;
    
	/**
	 * Method PQTActionListener.
	 * @param panel - PQT panel
	 */
	public PQTActionListener(PQTPanel panel){		
		super();
		
		if (panel == null){			
			throw new Error(AppException.FATALERRMSG);
		}
		pqtPanel = panel;
		
	}
	
	/**
	 * This method updates the UI of the panel's components.
	 */
	public void init(){
		
		pqtPanel.updateComponentListUI();
		
	}
	
	/**
	 * This method is called when "Exit" is selected.
	 * @param e - ActionEvent
	 */
	public int doFileExit(ActionEvent e){
	    pqtPanel.exit();
	    return 0;
	}
    
    /**
	 * This method is called when "Help Topics" is selected from the Help menu  
	 * @param e - ActionEvent
	 */
	public int doHelp(ActionEvent e){
	    pqtPanel.help(e);
	    return 0;
	}	
}
