/*
 * A Swing form in two titled halves edits a CalCompData: three range-checked spin controls, three
 * combo boxes built through MenuMap and seven check boxes. updateValues copies a data object into
 * the controls, and extractValues copies them back only when isValid passes. isValid stores the
 * code of the first failing spin control in ccError, which postErrorDialog reads, so isValid must
 * run before the dialog is posted. When built with a tabbed pane, the panel listens for tab
 * changes and, if the user leaves while a value is out of range, selects its own tab again and
 * shows the error.
 */
package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.GridLayout;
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

public class CalCompPanel                  extends XesPanel
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";//$NON-NLS-1$
    private static final String DIALOG_TITLE = UtilI18N.getText("Title.DST");//$NON-NLS-1$

    //---------------------------------------------
    //    constants
    //---------------------------------------------
    public static final int CALCOMP_EOM_ERROR = -1;
    /**
     * Codes stored in ccError by isValid; all are negative, and isValid stores 0 when every spin
     * control passes, which makes postErrorDialog show nothing.
     */
    public static final int CALCOMP_SYNC_ERROR = -2;
    public static final int CALCOMP_STEP_ERROR = -3;

    //---------------------------------------------
    //    editables
    //---------------------------------------------
    private JComboBox cmSyncCount = MenuMap.fillComboBox(16);
    /**
     * Each combo box is paired with a fixed number (16, 14 or 15), and updateValues reuses that
     * same number when it builds the MenuMap to select, so the two places must change together.
     */
    private JComboBox cmSearchAddr = MenuMap.fillComboBox(14);
    private JComboBox cmEOPCount = MenuMap.fillComboBox(15);

    private JCheckBox cbCheckSum = new JCheckBox();
    private JCheckBox cbPause = new JCheckBox();
    private JCheckBox cbManual = new JCheckBox();
    private JCheckBox cbNewPlot = new JCheckBox();
    private JCheckBox cbForcePlot = new JCheckBox();
    private JCheckBox cbStartPlot = new JCheckBox();
    private JCheckBox cbTopOfForm = new JCheckBox();

    /**
     * The first two arguments match the ranges quoted in postErrorDialog (0-31, 0-127, 50-4064),
     * so a new limit must be changed in both places.
     */
    private XesSpinControl spinEOM	  	= new XesSpinControl(0,31,13);
    private XesSpinControl spinSync 	= new XesSpinControl(0,127,22);
    private XesSpinControl spinStepSize = new XesSpinControl(50,4064,2032);

    //---------------------------------------------
    //    internals
    //---------------------------------------------
    private XesPanel panelL  = new XesPanel(new BorderLayout(),UtilI18N.getText("Emulation"));//$NON-NLS-1$
    /**
     * Each half pairs a label column (L1/R1) with a control column (L2/R2) of 12 grid rows; rows
     * fill in add order, so item n of a label column sits beside item n of its control column.
     */
    private XesPanel panelL1 = new XesPanel(0,0,0, 3, new GridLayout(12,1));
    private XesPanel panelL2 = new XesPanel(       new GridLayout(12,1));

    private XesPanel panelR  = new XesPanel(new BorderLayout(),UtilI18N.getText("TerminationConditions"));//$NON-NLS-1$
    private XesPanel panelR1 = new XesPanel(0,0,0, 3, new GridLayout(12,1));
    private XesPanel panelR2 = new XesPanel(       new GridLayout(12,1));
    
    /**
     * Stays null when the panel is built without a tabbed pane, which makes stateChanged return at
     * once.
     */
    private JTabbedPane myTab = null;
    /**
     * Last result of isValid: 0 or one of the CALCOMP_*_ERROR codes; postErrorDialog reads it.
     */
    private int ccError;

    /**
     * Standalone form: no tab listener is attached, so invalid values are only caught when a
     * caller runs isValid or extractValues.
     */
    public CalCompPanel(){
        super(new GridLayout(1,2));
        init(null);
    }//--------------------------------------------------


    public CalCompPanel(JTabbedPane myTabIn){
        super(new GridLayout(1,2));
        init(myTabIn);
    }//--------------------------------------------------

    private void init(JTabbedPane myTabIn) {

        myTab = myTabIn;
        //
        //
        //
        //          create containers
        //
        //
        //
        //---------------------------------------------
        //    left
        //---------------------------------------------
        panelL1.add(new XesPanel()); // dummy
        // The dummy panels are spacer rows; with the one above, CCEOM lands in row 1, matching
        // spinEOM in row 1 of panelL2, so adding or removing a row here needs the same change
        // there.
        panelL1.add(new JLabel(UtilI18N.getText("CCEOM")));//$NON-NLS-1$
        panelL1.add(new JLabel(UtilI18N.getText("CCSYNC")));//$NON-NLS-1$
        panelL1.add(new JLabel(UtilI18N.getText("CCSYNCCOUNT")));//$NON-NLS-1$
        
        panelL1.add(new XesPanel());   // dummy
        panelL1.add(new JLabel(UtilI18N.getText("CCSTEPSIZE")));//$NON-NLS-1$
        panelL1.add(new XesPanel());   // dummy
        
        panelL1.add(new JLabel(UtilI18N.getText("CCCHECKSUM")));//$NON-NLS-1$

        // Mirrors panelL1 row for row: spacer, EOM, SYNC, sync count, spacer, step size, spacer,
        // checksum.
        panelL2.add(new XesPanel()); // dummy
        panelL2.add(spinEOM);
        panelL2.add(spinSync);
        panelL2.add(cmSyncCount);
        
        panelL2.add(new XesPanel());   // dummy
        panelL2.add(spinStepSize);
        panelL2.add(new XesPanel());   // dummy
        
        panelL2.add(cbCheckSum);      


        //---------------------------------------------
        //    right
        //---------------------------------------------
        panelR1.add(new JLabel(UtilI18N.getText("CCPAUSE")));//$NON-NLS-1$
        panelR1.add(new JLabel(UtilI18N.getText("CCMANUAL")));//$NON-NLS-1$
        panelR1.add(new JLabel(UtilI18N.getText("CCNEWPLOT")));//$NON-NLS-1$
        panelR1.add(new JLabel(UtilI18N.getText("CCFORCEPLOT")));//$NON-NLS-1$
        panelR1.add(new JLabel(UtilI18N.getText("CCSTARTPLOT")));//$NON-NLS-1$
        panelR1.add(new JLabel(UtilI18N.getText("CCTOPFORM")));//$NON-NLS-1$
        panelR1.add(new JLabel(UtilI18N.getText("CCSRCHADDR")));//$NON-NLS-1$
        panelR1.add(new JLabel(UtilI18N.getText("CCEOP")));//$NON-NLS-1$

        // Must follow the label order of panelR1, from pause down to the EOP count.
        panelR2.add(cbPause);
        panelR2.add(cbManual);
        panelR2.add(cbNewPlot);
        panelR2.add(cbForcePlot);
        panelR2.add(cbStartPlot);
        panelR2.add(cbTopOfForm);
        panelR2.add(cmSearchAddr);
        panelR2.add(cmEOPCount);



        //---------------------------------------------
        //    assemble page
        //---------------------------------------------
        panelL.add(BorderLayout.WEST, panelL1);
        panelL.add(BorderLayout.CENTER, panelL2);
        
        panelR.add(BorderLayout.WEST, panelR1);
        panelR.add(BorderLayout.CENTER, panelR2);
        // The panel's 1x2 grid fills left to right, so emulation settings come first and
        // termination conditions second.
        add(panelL);
        add(panelR);



        //
        //
        //
        //          values and operation
        //
        //
        //
        updateValues(new CalCompData());

        // Only a tab-hosted panel registers; stateChanged is named here by string, so a renamed
        // method would no longer be reached through this listener.
        if (myTabIn != null) {
            myTab.addChangeListener(new JEventListener(this, "stateChanged", "stateChanged"));//$NON-NLS-1$ //$NON-NLS-2$

        }
    }//--------------------------------------------------



	/**
	 * Checks the three combo boxes in field order and hides only the first popup found open; any
	 * later open popup stays visible.
	 */
	protected void jcomboBoxLockedPopUpWorkAround() {
		
		if (cmSyncCount.isPopupVisible()) {
			cmSyncCount.hidePopup();
		} else if (cmSearchAddr.isPopupVisible()) {
			cmSearchAddr.hidePopup();
		} else if (cmEOPCount.isPopupVisible()) {
			cmEOPCount.hidePopup();
		}
	}
	

    /**
     * Example: the panel is tab 2, the user clicks tab 0 with EOM at 40; the index differs and
     * isValid fails, so tab 2 is reselected and the EOM alert shown. The reselection raises
     * another change event, but then the index matches and nothing repeats.
     */
    public void stateChanged(ChangeEvent ce) {
        if (myTab == null) {
            return;
        }

        int myIndex = myTab.indexOfComponent(this);
        if ((myIndex != myTab.getSelectedIndex()) && !isValid()) {
            myTab.setSelectedIndex(myIndex);
            postErrorDialog();
        }
    }//--------------------------------------------------

    /**
     * Overrides Component.isValid; the superclass constructor can call it before the field
     * initializers have run, hence the null guard. Checks run EOM, SYNC, step size, and the first
     * failure decides ccError.
     */
    public boolean isValid() {
        if (spinEOM == null) return true; // Swing asks during construction
        if (!spinEOM.isValid())
        {
        	ccError = CALCOMP_EOM_ERROR;
            return false;
        } 
        if (!spinSync.isValid())
        {
        	ccError = CALCOMP_SYNC_ERROR ;
        	return false;
        }
        if (!spinStepSize.isValid())
        {
        	ccError = CALCOMP_STEP_ERROR ;
        	return false;
        }
        ccError = 0;
        return true;
    }//--------------------------------------------------

    /**
     * Uses ccError from the last isValid call: it moves focus to the faulty spin control and shows
     * an alert naming the field and its allowed range. With ccError 0 it returns without showing
     * anything.
     */
    public void postErrorDialog() {
        Vector message = new Vector();

        if (ccError == CALCOMP_EOM_ERROR) {
            spinEOM.setRequestFocusEnabled(true);
            spinEOM.requestFocus();
            //---------------------------------------------
            //    minMax of values on this panel can be edited here
            //---------------------------------------------
            message.addElement(UtilI18N.getText("InvalidValue", new String[] //$NON-NLS-1$
            {
                UtilI18N.getText("CCEOM") }));//$NON-NLS-1$
            // These range strings must stay equal to the limits given to spinEOM's constructor.
            message.addElement(UtilI18N.getText("Msg.Range", new String[] //$NON-NLS-1$
            {
                new String("0"), new String("31") }));//$NON-NLS-1$ //$NON-NLS-2$

            SwingAlert.showAlert(
                message, 
                DIALOG_TITLE, 
                1, 
                4);
            return;
        }
        
        if (ccError == CALCOMP_SYNC_ERROR) {
            spinSync.setRequestFocusEnabled(true);
            spinSync.requestFocus();
            //---------------------------------------------
            //    minMax of values on this panel can be edited here
            //---------------------------------------------
            message.addElement(UtilI18N.getText("InvalidValue", new String[] //$NON-NLS-1$
            {
                UtilI18N.getText("CCSYNC") }));//$NON-NLS-1$
            // Must stay equal to the limits of spinSync.
            message.addElement(UtilI18N.getText("Msg.Range", new String[] //$NON-NLS-1$
            {
                new String("0"), new String("127") }));//$NON-NLS-1$ //$NON-NLS-2$

            SwingAlert.showAlert(
                message, 
                DIALOG_TITLE, 
                1, 
                4);
            return;
        }
        
        if (ccError == CALCOMP_STEP_ERROR) {
            spinStepSize.setRequestFocusEnabled(true);
            spinStepSize.requestFocus();
            //---------------------------------------------
            //    minMax of values on this panel can be edited here
            //---------------------------------------------
            message.addElement(UtilI18N.getText("InvalidValue", new String[] //$NON-NLS-1$
            {
                UtilI18N.getText("CCSTEPSIZE") }));//$NON-NLS-1$
            // Must stay equal to the limits of spinStepSize.
            message.addElement(UtilI18N.getText("Msg.Range", new String[] //$NON-NLS-1$
            {
                new String("50"), new String("4064") }));//$NON-NLS-1$ //$NON-NLS-2$

            SwingAlert.showAlert(
                message, 
                DIALOG_TITLE, 
                1, 
                4);
            return;
        }
        
    }//--------------------------------------------------


    /**
     * Each spin value is set in its own try block, so one rejected value is logged and the rest
     * still load; the result is false if any of the three failed. Combo boxes and check boxes are
     * set regardless.
     */
    public  boolean updateValues(CalCompData dataIn) {
    	boolean success = true;
        try {
            spinEOM.setValue(dataIn.getEOM());
        } catch (AppException e1) {
        	success = false;
            e1.logStackTrace(SOURCE_CODE_VERSION);
        }
        try {
	        spinSync.setValue(dataIn.getSYNC());
        } catch (AppException e2) {
        	success = false;
            e2.logStackTrace(SOURCE_CODE_VERSION);
        }
        try {
	        spinStepSize.setValue(dataIn.getStepSize());
        } catch (AppException e3) {
        	success = false;
            e3.logStackTrace(SOURCE_CODE_VERSION);
        }
        // A fresh MenuMap is built with the same number used to fill each box, so the box can
        // select the matching entry.
        cmSyncCount.setSelectedItem(new MenuMap(dataIn.getSyncCount(), 16));
        cmSearchAddr.setSelectedItem(new MenuMap(dataIn.getSearchAddr(), 14));
        cmEOPCount.setSelectedItem(new MenuMap(dataIn.getEOPCount(), 15));                       
    	
        cbCheckSum.setSelected(dataIn.getCheckSum());
        cbPause.setSelected(dataIn.getPause());
        cbManual.setSelected(dataIn.getManual());
        cbNewPlot.setSelected(dataIn.getNewPlot());
        cbForcePlot.setSelected(dataIn.getForcePlot());
    	cbStartPlot.setSelected(dataIn.getStartPlot());
        cbTopOfForm.setSelected(dataIn.getTopOfForm());
    	repaint();
        return success;
    }//--------------------------------------------------

        
    /**
     * When any spin value is invalid nothing is written and dataOut keeps its old values; callers
     * that need to know can run isValid first and post the error dialog.
     */
    public void extractValues(CalCompData dataOut) {
        if (isValid()) {
	        // isValid has just passed, so an AppException here is treated as a fatal Error rather
	        // than returned.
	        try{
		        dataOut.setEOM(spinEOM.getValue());
	            dataOut.setSYNC(spinSync.getValue());
	            dataOut.setStepSize(spinStepSize.getValue());
	        }catch(AppException ae){
	            //this should never happen, we checked validity
	            throw new Error(AppException.FATALERRMSG);
	        }
            // The casts rely on every entry in these boxes being a MenuMap, as filled by
            // MenuMap.fillComboBox.
            dataOut.setSyncCount(((MenuMap)(cmSyncCount.getSelectedItem())).getTktDef());
            dataOut.setSearchAddr(((MenuMap)(cmSearchAddr.getSelectedItem())).getTktDef());
            dataOut.setEOPCount(((MenuMap)(cmEOPCount.getSelectedItem())).getTktDef());
            
            dataOut.setCheckSum(cbCheckSum.isSelected());
            dataOut.setPause(cbPause.isSelected());
            dataOut.setManual(cbManual.isSelected());
            dataOut.setNewPlot(cbNewPlot.isSelected());
            dataOut.setForcePlot(cbForcePlot.isSelected());
            dataOut.setStartPlot(cbStartPlot.isSelected());
            dataOut.setTopOfForm(cbTopOfForm.isSelected());
    	}
    }//--------------------------------------------------
    
}//end of class CalCompPanel
