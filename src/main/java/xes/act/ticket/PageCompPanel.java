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
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.XesTextField;

/**
 * A class that implements a pane allowing the user to enter Page Composition data or to edit
 * existing Page Composition data. This class provides functions to get data from the screen to
 * Page Composition Data object and to set data for the screen from an existing Page Composition
 * Data object.
 */
public class PageCompPanel extends XesPanel implements TktDefs 
{
    private static final long serialVersionUID = 7526472295622777712L;

    /**
     * Negative values mark which field failed; 0 in pcError means the last check passed.
     */
    private static final int PAGECOMP_XPOS_ERROR = -1;
    private static final int PAGECOMP_YPOS_ERROR = -2;

    // Create a title for the error dialog that appears if certain user input fails validation
    private static final String DIALOG_TITLE = 
        UtilI18N.getText("Title.DST");

    // create all the UI components
    private JLabel lblMediaSize = new JLabel(UtilI18N.getText("MediaSize"));
    private JLabel lblRotation = new JLabel(UtilI18N.getText("Rotation"));
    private JLabel lblScaleToFit = new JLabel(UtilI18N.getText("ScaleToFit_"));
    private JLabel lblXPos = new JLabel(UtilI18N.getText("Xposition"));
    private JLabel lblYPos = new JLabel(UtilI18N.getText("Yposition"));
    private JLabel lblUnits = new JLabel(UtilI18N.getText("Units"));
    private JComboBox cmMediaSize = MenuMap.fillComboBox(4, 38);
    private JComboBox cmRotation = MenuMap.fillComboBox(17);
    private JComboBox cmUnits = MenuMap.fillComboBox(10);
    private XesTextField txtXPos, txtYPos;
    private JCheckBox cbScaleToFit;

    // create panels to organize the UI elements of the dialog
    private XesPanel panel1 = new XesPanel(23, 23, 23, 23,
            new GridLayout(11, 1));
    private XesPanel panel2 = new XesPanel(23, 23, 23, 23,
            new GridLayout(11, 1));
    private XesPanel panel2a = new XesPanel(new GridLayout(1, 2));
    private XesPanel panel2b = new XesPanel(new GridLayout(1, 2));
    private XesPanel panel2c = new XesPanel(new GridLayout(1, 2));
    private XesPanel panel2d = new XesPanel(new GridLayout(1, 2));
    private XesPanel panel2dd = new XesPanel(new GridLayout(1, 2));
    private XesPanel panel2ddd = new XesPanel(new GridLayout(1, 2));
    private XesPanel panel2e = new XesPanel(new GridLayout(1, 2));
    private XesPanel panel2f = new XesPanel(new GridLayout(1, 2));
    private XesPanel panel2g = new XesPanel(new GridLayout(1, 2));
    private JTabbedPane myTab = null;
    private int pcError = 0;
    private Units units = new Units();

    /**
     * Alternate constructor
     */
    public PageCompPanel() 
    {
        super(23, 23, 23, 23, new BorderLayout(), "");
        this.txtXPos = new XesTextField();
        this.txtYPos = new XesTextField();
        this.cbScaleToFit = new JCheckBox("", true);
        init(null);
    }

    /**
     * Creates a new page composition panel placed in the given tabbed pane.
     * 
     * @param tab the tabbed pane holding this panel, may be null
     */
    public PageCompPanel(JTabbedPane tab) 
    {
        super(46, 46, 46, 46, new BorderLayout(), "");
        this.txtXPos = new XesTextField();
        this.txtYPos = new XesTextField();
        this.cbScaleToFit = new JCheckBox("", true);
        init(tab);
    }

    /**
     * intialize this pane
     */
    private void init(JTabbedPane tab) 
    {
        myTab = tab;
        panel1.add(lblMediaSize);
        panel1.add(lblRotation);
        panel1.add(lblScaleToFit);
        // Five spacer rows keep the 11 labels of panel1 level with the 11 rows of panel2.
        panel1.add(new XesPanel());
        panel1.add(new XesPanel());
        panel1.add(new XesPanel());
        panel1.add(new XesPanel());
        panel1.add(new XesPanel());
        panel1.add(lblXPos);
        panel1.add(lblYPos);
        panel1.add(lblUnits);
        // Each 1×2 row leaves its second cell empty, so the control takes only half the column
        // width.
        panel2a.add(cmRotation);
        panel2a.add(new XesPanel());
        panel2b.add(cbScaleToFit);
        panel2b.add(new XesPanel());
        panel2c.add(new XesPanel());
        panel2c.add(new XesPanel());
        panel2d.add(new XesPanel());
        panel2d.add(new XesPanel());
        panel2dd.add(new XesPanel());
        panel2dd.add(new XesPanel());
        panel2ddd.add(new XesPanel());
        panel2ddd.add(new XesPanel());
        panel2e.add(txtXPos);
        panel2e.add(new XesPanel());
        panel2f.add(txtYPos);
        panel2f.add(new XesPanel());
        panel2g.add(cmUnits);
        panel2g.add(new XesPanel());
        panel2.add(cmMediaSize);
        panel2.add(panel2a);
        panel2.add(panel2b);
        panel2.add(panel2c);
        panel2.add(panel2d);
        panel2.add(panel2dd);
        panel2.add(panel2ddd);
        // This spacer lines up with the fifth empty row of panel1, so the X position field sits
        // beside its label.
        panel2.add(new XesPanel());
        panel2.add(panel2e);
        panel2.add(panel2f);
        panel2.add(panel2g);
        add("West", panel1);
        add("Center", panel2);
        updateValues(new PageCompData());  // yes, this could be null but it generates default data
        // Listeners are added only after the default data is shown, so filling cmUnits during
        // construction does not run unitsSelectionAction.
        cmUnits.addActionListener(new JEventListener(this, "unitsSelectionAction", "actionPerformed"));
        if (myTab != null) myTab.addChangeListener(new JEventListener(this, "stateChanged", "stateChanged"));
    }

    /**
     * this workaround can be used when combo box appear to lock up.
     */
    protected void jcomboBoxLockedPopUpWorkAround() {
        // Only the first open popup found is hidden.
        if(cmMediaSize.isPopupVisible())
            cmMediaSize.hidePopup();
        else if(cmRotation.isPopupVisible())
            cmRotation.hidePopup();
        else if(cmUnits.isPopupVisible())
            cmUnits.hidePopup();
    }

    /**
     * called when value in combo box is changed.
     */
    public void unitsSelectionAction(ActionEvent e) 
    {
        // Units has not been switched yet, so units.getUnits() is still the previous unit to
        // revert the combo box to.
        if (!isValid() && (pcError == PAGECOMP_XPOS_ERROR || pcError == PAGECOMP_YPOS_ERROR)) 
        {
            cmUnits.setSelectedItem(new MenuMap(units.getUnits(), 10));  // reverts back to prior selection
            postErrorDialog();
        }
        else 
        {
            // Positions are stored while Units still holds the previous unit and are read back
            // only after the new unit is set, so the fields show the values as Units reports them
            // in the new unit.
            units.setAbsX(txtXPos.getNumber().doubleValue());
            units.setAbsY(txtYPos.getNumber().doubleValue());
            units.setUnits(((MenuMap) cmUnits.getSelectedItem()).getTktDef());
            txtXPos.setText(units.getAbsX());
            txtYPos.setText(units.getAbsY());
        }
    }

    /**
     * Called when the selected tab changes; keeps this panel selected and shows an
     * error dialog while its data is invalid.
     * @see javax.swing.event.ChangeListener
     */
    public void stateChanged(ChangeEvent e) 
    {
        if(myTab == null) return;
        int myIndex = myTab.indexOfComponent(this);
        // Reselecting this tab fires stateChanged again, but the indices then match, so the
        // handler does not loop.
        if(myIndex != myTab.getSelectedIndex()) 
            if(!isValid()) 
            {
                myTab.setSelectedIndex(myIndex);
                postErrorDialog();
            }
    }

    /**
     * Tests to see if the data contained within this page composition panel is valid, by
     * making sure the values that are contained in the text fields are legitimate, based
     * upon the current measurement units in use.
     * 
     * @return a boolean flag that indicates whether or not the data is valid.
     */
    public boolean isValid() 
    {
        // isValid overrides Component.isValid, so AWT layout code calls it too, including from the
        // superclass constructor before field initializers have run. Each call also rewrites
        // pcError.
        if (units == null) return true; // Swing asks during construction
        // if working in inches ...
        if (units.getUnits() == 1) 
        {
            if (!txtXPos.isValidNum(0.0, 100.0, true)) 
            {
                pcError = PAGECOMP_XPOS_ERROR;
                return false;
            }
            if (!txtYPos.isValidNum(0.0, 100.0, true)) 
            {
                pcError = PAGECOMP_YPOS_ERROR;
                return false;
            }
        }
        else // metric
        {
            if (!txtXPos.isValidNum(0.0, 2540.0, true)) 
            {
                pcError = PAGECOMP_XPOS_ERROR;
                return false;
            }
            if (!txtYPos.isValidNum(0.0, 2540.0, true)) 
            {
                pcError = PAGECOMP_YPOS_ERROR;
                return false;
            }
        }
        pcError = 0;
        return true;
    }

    /**
     * Displays an error dialog allowing the user to correct invalid data within the
     * panel. 
     */
    public void postErrorDialog() 
    {
        Vector<String> message = new Vector<String>();

        // working in inches ...
        if (units.getUnits() == 1) 
        {
            if (pcError == PAGECOMP_XPOS_ERROR) 
            {
                txtXPos.setRequestFocusEnabled(true);
                txtXPos.requestFocus();
                message.addElement(UtilI18N.getText("InvalidValue",
                        new String[] {UtilI18N.getText("Xposition")}));
                message.addElement(UtilI18N.getText("Msg.Range", 
                        new String[] {new String("0"), new String("100")}));
                SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
            else if (pcError == PAGECOMP_YPOS_ERROR) 
            {
                txtYPos.setRequestFocusEnabled(true);
                txtYPos.requestFocus();
                message.addElement(UtilI18N.getText("InvalidValue",
                        new String[] {UtilI18N.getText("Yposition")}));
                message.addElement(UtilI18N.getText("Msg.Range", 
                        new String[] {new String("0"), new String("100")}));
                SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
        }
        else // working in metric units
        {
            if (pcError == PAGECOMP_XPOS_ERROR) 
            {
                txtXPos.setRequestFocusEnabled(true);
                txtXPos.requestFocus();
                message.addElement(UtilI18N.getText("InvalidValue", 
                        new String[] {UtilI18N.getText("Xposition")}));
                message.addElement(UtilI18N.getText("Msg.Range", 
                        new String[] {new String("0"), new String("2540")}));
                SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
            else if (pcError == PAGECOMP_YPOS_ERROR) 
            {
                txtYPos.setRequestFocusEnabled(true);
                txtYPos.requestFocus();
                message.addElement(UtilI18N.getText("InvalidValue", 
                        new String[] {UtilI18N.getText("Yposition")}));
                message.addElement(UtilI18N.getText("Msg.Range", 
                        new String[] {new String("0"), new String("2540")}));
                SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
        }
    }

    /**
     * updates the page composition panel to display values extracted from a
     * PageCompData object.
     */
    public boolean updateValues(PageCompData dataIn) 
    {
        boolean success = true;
        // Null input shows the default data; the method always returns true.
        if (dataIn == null) dataIn = new PageCompData();
        // Units is loaded before cmUnits is changed, so a units action fired by the selection
        // below sees a matching unit.
        units.setUnits(dataIn.getUnits());
        units.setAbsX(dataIn.getXPos());
        units.setAbsY(dataIn.getYPos());
        txtXPos.setText(dataIn.getXPos());
        txtYPos.setText(dataIn.getYPos());
        cbScaleToFit.setSelected(dataIn.getScaleToFit());
        cmMediaSize.setSelectedItem(new MenuMap(dataIn.getMediaSize(), 4));
        cmRotation.setSelectedItem(new MenuMap(dataIn.getRotation(), 17));
        cmUnits.setSelectedItem(new MenuMap(dataIn.getUnits(), 10));
        this.repaint();
        return success;
    }

    /**
     * Stores input data to an PageCompData object.
     */
    public void extractValues(PageCompData dataOut) 
    {
        if (dataOut == null) return;
        // Invalid input leaves dataOut untouched, and the caller is not told.
        if (isValid()) 
        {
            dataOut.setScaleToFit(cbScaleToFit.isSelected());
            dataOut.setMediaSize(((MenuMap) cmMediaSize.getSelectedItem()).getTktDef());
            dataOut.setRotation(((MenuMap) cmRotation.getSelectedItem()).getTktDef());
            dataOut.setUnits(((MenuMap) cmUnits.getSelectedItem()).getTktDef());
            dataOut.setXPos(txtXPos.getNumber().doubleValue());
            dataOut.setYPos(txtYPos.getNumber().doubleValue());
        }
    }

    /**
     * Enables or disables the page composition pane fields&mdash;a convenient way for 
     * managing the editable state of the pane.
     */
    public void setEnabled(boolean enable) 
    {
        // This disables the controls and their labels one by one; the panel's own enabled state is
        // not changed.
        cbScaleToFit.setEnabled(enable);
        cmMediaSize.setEnabled(enable);
        cmRotation.setEnabled(enable);
        cmUnits.setEnabled(enable);
        txtXPos.setEnabled(enable);
        txtYPos.setEnabled(enable);
        lblMediaSize.setEnabled(enable);
        lblRotation.setEnabled(enable);
        lblScaleToFit.setEnabled(enable);
        lblXPos.setEnabled(enable);
        lblYPos.setEnabled(enable);
        lblUnits.setEnabled(enable);
        this.repaint();
    }
}
