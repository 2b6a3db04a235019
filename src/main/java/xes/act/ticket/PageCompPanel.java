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

    private static final int PAGECOMP_XPOS_ERROR = -1;
    private static final int PAGECOMP_YPOS_ERROR = -2;

    // Create a title for the error dialog that appears if certain user input fails validation
    private static final String DIALOG_TITLE = 
        UtilI18N.getText("Title.DST");

    // create all the UI components
    private JLabel lb0 = new JLabel(UtilI18N.getText("MediaSize"));
    private JLabel lb1 = new JLabel(UtilI18N.getText("Rotation"));
    private JLabel lb2 = new JLabel(UtilI18N.getText("ScaleToFit_"));
    private JLabel lb3 = new JLabel(UtilI18N.getText("Xposition"));
    private JLabel lb4 = new JLabel(UtilI18N.getText("Yposition"));
    private JLabel lb5 = new JLabel(UtilI18N.getText("Units"));
    private JComboBox cm0 = MenuMap.fillComboBox(4, 38);
    private JComboBox cm1 = MenuMap.fillComboBox(17);
    private JComboBox cm2 = MenuMap.fillComboBox(10);
    private XesTextField tf0, tf1;
    private JCheckBox cb0;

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
        this.tf0 = new XesTextField();
        this.tf1 = new XesTextField();
        this.cb0 = new JCheckBox("", true);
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
        this.tf0 = new XesTextField();
        this.tf1 = new XesTextField();
        this.cb0 = new JCheckBox("", true);
        init(tab);
    }

    /**
     * intialize this pane
     */
    private void init(JTabbedPane tab) 
    {
        myTab = tab;
        panel1.add(lb0);
        panel1.add(lb1);
        panel1.add(lb2);
        panel1.add(new XesPanel());
        panel1.add(new XesPanel());
        panel1.add(new XesPanel());
        panel1.add(new XesPanel());
        panel1.add(new XesPanel());
        panel1.add(lb3);
        panel1.add(lb4);
        panel1.add(lb5);
        panel2a.add(cm1);
        panel2a.add(new XesPanel());
        panel2b.add(cb0);
        panel2b.add(new XesPanel());
        panel2c.add(new XesPanel());
        panel2c.add(new XesPanel());
        panel2d.add(new XesPanel());
        panel2d.add(new XesPanel());
        panel2dd.add(new XesPanel());
        panel2dd.add(new XesPanel());
        panel2ddd.add(new XesPanel());
        panel2ddd.add(new XesPanel());
        panel2e.add(tf0);
        panel2e.add(new XesPanel());
        panel2f.add(tf1);
        panel2f.add(new XesPanel());
        panel2g.add(cm2);
        panel2g.add(new XesPanel());
        panel2.add(cm0);
        panel2.add(panel2a);
        panel2.add(panel2b);
        panel2.add(panel2c);
        panel2.add(panel2d);
        panel2.add(panel2dd);
        panel2.add(panel2ddd);
        panel2.add(new XesPanel());
        panel2.add(panel2e);
        panel2.add(panel2f);
        panel2.add(panel2g);
        add("West", panel1);
        add("Center", panel2);
        updateValues(new PageCompData());  // yes, this could be null but it generates default data
        cm2.addActionListener(new JEventListener(this, "unitsSelectionAction", "actionPerformed"));
        if (myTab != null) myTab.addChangeListener(new JEventListener(this, "stateChanged", "stateChanged"));
    }

    /**
     * this workaround can be used when combo box appear to lock up.
     */
    protected void jcomboBoxLockedPopUpWorkAround() {
        if(cm0.isPopupVisible())
            cm0.hidePopup();
        else if(cm1.isPopupVisible())
            cm1.hidePopup();
        else if(cm2.isPopupVisible())
            cm2.hidePopup();
    }

    /**
     * called when value in combo box is changed.
     */
    public void unitsSelectionAction(ActionEvent e) 
    {
        if (!isValid() && (pcError == PAGECOMP_XPOS_ERROR || pcError == PAGECOMP_YPOS_ERROR)) 
        {
            cm2.setSelectedItem(new MenuMap(units.getUnits(), 10));  // reverts back to prior selection
            postErrorDialog();
        }
        else 
        {
            units.setAbsX(tf0.getNumber().doubleValue());
            units.setAbsY(tf1.getNumber().doubleValue());
            units.setUnits(((MenuMap) cm2.getSelectedItem()).getTktDef());
            tf0.setText(units.getAbsX());
            tf1.setText(units.getAbsY());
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
        if (units == null) return true; // Swing asks during construction
        // if working in inches ...
        if (units.getUnits() == 1) 
        {
            if (!tf0.isValidNum(0.0, 100.0, true)) 
            {
                pcError = PAGECOMP_XPOS_ERROR;
                return false;
            }
            if (!tf1.isValidNum(0.0, 100.0, true)) 
            {
                pcError = PAGECOMP_YPOS_ERROR;
                return false;
            }
        }
        else // metric
        {
            if (!tf0.isValidNum(0.0, 2540.0, true)) 
            {
                pcError = PAGECOMP_XPOS_ERROR;
                return false;
            }
            if (!tf1.isValidNum(0.0, 2540.0, true)) 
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
                tf0.setRequestFocusEnabled(true);
                tf0.requestFocus();
                message.addElement(UtilI18N.getText("InvalidValue",
                        new String[] {UtilI18N.getText("Xposition")}));
                message.addElement(UtilI18N.getText("Msg.Range", 
                        new String[] {new String("0"), new String("100")}));
                SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
            else if (pcError == PAGECOMP_YPOS_ERROR) 
            {
                tf1.setRequestFocusEnabled(true);
                tf1.requestFocus();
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
                tf0.setRequestFocusEnabled(true);
                tf0.requestFocus();
                message.addElement(UtilI18N.getText("InvalidValue", 
                        new String[] {UtilI18N.getText("Xposition")}));
                message.addElement(UtilI18N.getText("Msg.Range", 
                        new String[] {new String("0"), new String("2540")}));
                SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
            else if (pcError == PAGECOMP_YPOS_ERROR) 
            {
                tf1.setRequestFocusEnabled(true);
                tf1.requestFocus();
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
        if (dataIn == null) dataIn = new PageCompData();
        units.setUnits(dataIn.getUnits());
        units.setAbsX(dataIn.getXPos());
        units.setAbsY(dataIn.getYPos());
        tf0.setText(dataIn.getXPos());
        tf1.setText(dataIn.getYPos());
        cb0.setSelected(dataIn.getScaleToFit());
        cm0.setSelectedItem(new MenuMap(dataIn.getMediaSize(), 4));
        cm1.setSelectedItem(new MenuMap(dataIn.getRotation(), 17));
        cm2.setSelectedItem(new MenuMap(dataIn.getUnits(), 10));
        this.repaint();
        return success;
    }

    /**
     * Stores input data to an PageCompData object.
     */
    public void extractValues(PageCompData dataOut) 
    {
        if (dataOut == null) return;
        if (isValid()) 
        {
            dataOut.setScaleToFit(cb0.isSelected());
            dataOut.setMediaSize(((MenuMap) cm0.getSelectedItem()).getTktDef());
            dataOut.setRotation(((MenuMap) cm1.getSelectedItem()).getTktDef());
            dataOut.setUnits(((MenuMap) cm2.getSelectedItem()).getTktDef());
            dataOut.setXPos(tf0.getNumber().doubleValue());
            dataOut.setYPos(tf1.getNumber().doubleValue());
        }
    }

    /**
     * Enables or disables the page composition pane fields&mdash;a convenient way for 
     * managing the editable state of the pane.
     */
    public void setEnabled(boolean enable) 
    {
        cb0.setEnabled(enable);
        cm0.setEnabled(enable);
        cm1.setEnabled(enable);
        cm2.setEnabled(enable);
        tf0.setEnabled(enable);
        tf1.setEnabled(enable);
        lb0.setEnabled(enable);
        lb1.setEnabled(enable);
        lb2.setEnabled(enable);
        lb3.setEnabled(enable);
        lb4.setEnabled(enable);
        lb5.setEnabled(enable);
        this.repaint();
    }
}
