package xes.act.system;

import java.awt.event.ActionEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public interface SystemViewListener extends ChangeListener
{
    public void stateChanged(ChangeEvent ce);
    /** set focus to ACT tab */
    public void systemViewACT(ActionEvent ae);
    /** set focus to DST tab */
    public void systemViewDST(ActionEvent ae);
    /** set focus to DRT tab */
    public void systemViewDRT(ActionEvent ae);
    /** set focus to QUE tab */
    public void systemViewQUE(ActionEvent ae);    
    /** shut down system.*/
    public void systemExit(ActionEvent ae);
    /** invoke the help database.*/
    public void systemHelp(ActionEvent ae);
    /** about system .*/
    public void systemAbout(ActionEvent ae);

	/** select the viewer.*/
	public void systemSelectViewer(ActionEvent ae);
    
	/** select the browser.*/
	public void systemSelectBrowser(ActionEvent ae);


}//end class SystemViewListener
