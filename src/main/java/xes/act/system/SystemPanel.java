package xes.act.system;

import javax.swing.JPanel;

import xes.javalib.thread.AsyncTaskListener;

/**
 *  The SystemPanel class provides a base from which our container can be built.
 *  It holds the SystemActionListener and an AsyncTaskListener.
 *<p>
 */
public class SystemPanel extends JPanel  
{

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

    //hook to listener
    protected SystemActionListener actionListener;

    //listener for asynchronous tasks
     public AsyncTaskListener asyncTaskListener;

    //panel without a listener
    protected SystemPanel() {
        actionListener = null;

    };//================================================================


    //panel with a listener
    protected SystemPanel(SystemActionListener sal) {
        actionListener = sal;
        
    };//================================================================



    public SystemActionListener getSystemActionListener() {        
        return actionListener;        
    };//===========================================================


    public void setSystemActionListener(SystemActionListener sal) {        
        actionListener = sal;       
    }//==============================================================
    
 

    public void addAsyncTaskListener(AsyncTaskListener atl) 
    {        
        asyncTaskListener = atl;        
    };//===========================================================

    public void showPanel() {
    };//===============================================================


    /** recalculate and repaint TopLevelAncestor, usually a Window or Frame */
    public void repaintTopLevelAncestor() {
        getTopLevelAncestor().doLayout();
        getTopLevelAncestor().repaint();
    };//=========================================================
 

}//end of class SystemPanel
