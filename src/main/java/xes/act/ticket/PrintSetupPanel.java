/*
 * Provides a Swing panel for editing print setup values: a description, a file format, PostScript
 * options (PDF optimize, CIE color, halftone), a reset-page flag and an update-defaults button.
 * updateValues copies a PageSetupData into the widgets, and extractValues copies them back, but
 * only when the description passes validation. Choosing a file format enables or disables the
 * PostScript options. When the panel sits in a tabbed pane, switching tabs runs validation.
 * psError is set by isValid and read by postErrorDialog, so validation must run before the error
 * dialog is posted.
 */
package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.XesTextField;

public class PrintSetupPanel extends XesPanel
{
    private static final long serialVersionUID = 7526472295622777712L;

    // Constants
    private static final String DIALOG_TITLE = UtilI18N.getText("Title.DST");

    /**
     * Stored in psError when the description fails its length check; 0 means no error.
     */
    private static final int DESCRIPTION_LENGTH_ERROR = -1;

    // Variables
    private JComboBox fileFormatCombo = MenuMap.fillComboBox(2);

    private JComboBox halftoneCombo = MenuMap.fillComboBox(32);

    private XesTextField descriptionField = new XesTextField();

    private JButton btnUpdateDefaults = new JButton(UtilI18N
        .getText("UpdateDefaults"));

    private JCheckBox pdfOptimizeCheck = new JCheckBox(UtilI18N
        .getText("PDFOptimize"));

    private JCheckBox cieColorCheck = new JCheckBox(UtilI18N.getText("CIEColor"));

    private JCheckBox resetPageCheck = new JCheckBox(UtilI18N.getText("ResetPage"));

    private JTabbedPane myTab;

    /**
     * Registered after the dialog's own file-format listener, so the combo carries two action
     * listeners.
     */
    private JEventListener formatSelectionListener;

    private JLabel htLabel = new JLabel(UtilI18N.getText("Halftone"));

    /**
     * Holds either 0 or DESCRIPTION_LENGTH_ERROR; it is overwritten on every isValid call.
     */
    private int psError = 0;

    // Implementation
    public PrintSetupPanel(Object dialogListener)
    {
        super(new BorderLayout());
        // A null tab means no change listener is attached, and stateChanged returns at once.
        init(dialogListener, null);
    }

    public PrintSetupPanel(Object dialogListener, JTabbedPane tab)
    {
        super(new BorderLayout());
        init(dialogListener, tab);
    }

    /** Builds the panel layout and registers the listeners. */
    private void init(Object dialogListener, JTabbedPane tab)
    {
        myTab = tab;

        descriptionField.setPreferredSize(new Dimension(100, 24));
        GridBagConstraints constraints = new GridBagConstraints();
        XesPanel halftonePanel = new XesPanel(new FlowLayout());
        XesPanel descPanel = new XesPanel(new GridBagLayout(), UtilI18N
            .getText("Description"));
        XesPanel formatPanel = new XesPanel(new GridBagLayout(), UtilI18N
            .getText("FileFormat"));
        XesPanel defaultsPanel = new XesPanel(new GridBagLayout(), UtilI18N
            .getText("SystemDefaults")
            + ":");
        XesPanel overridePanel = new XesPanel(new GridBagLayout(), UtilI18N
            .getText("CustomSettings")
            + ":");
        XesPanel postscriptPanel = new XesPanel(23, 5, 5, 5, new BorderLayout());
        postscriptPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory
            .createBevelBorder(BevelBorder.RAISED),
            UtilI18N.getText("PostscriptOptions")));
        // Add the description panel
        constraints.gridx = 0;
        // One constraints object is reused for every section, so each section resets all the
        // fields it relies on; values left from the previous section would otherwise carry over.
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.ipadx = 0;
        constraints.ipady = 5;
        descPanel.add(descriptionField, constraints);
        // Add the file format panel
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = GridBagConstraints.REMAINDER;
        constraints.gridheight = GridBagConstraints.REMAINDER;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0;
        constraints.weighty = 0.0;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        constraints.insets = new Insets(0, 0, 0, 0);
        formatPanel.add(fileFormatCombo, constraints);
        postscriptPanel.add(pdfOptimizeCheck, BorderLayout.WEST);
        postscriptPanel.add(cieColorCheck, BorderLayout.EAST);
        halftonePanel.add(htLabel);
        halftonePanel.add(halftoneCombo);
        postscriptPanel.add(halftonePanel, BorderLayout.SOUTH);
        constraints.anchor = GridBagConstraints.EAST;
        // Reuses the combo's constraints with only the anchor changed, so the options block sits
        // at the same grid origin but is anchored east.
        formatPanel.add(postscriptPanel, constraints);
        // Add the defaults overrides panel
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0.0;
        constraints.weighty = 0.0;
        constraints.ipadx = 0;
        constraints.ipady = 0;
        overridePanel.add(resetPageCheck, constraints);
        // Add the system defaults panel
        defaultsPanel.add(btnUpdateDefaults, constraints);
        XesPanel outerPanel = new XesPanel(new GridLayout(4, 1));
        outerPanel.add(descPanel);
        outerPanel.add(formatPanel);
        outerPanel.add(overridePanel);
        outerPanel.add(defaultsPanel);
        add(outerPanel, BorderLayout.CENTER);
        // Loads the values of a fresh PageSetupData before any listener is attached, so these
        // setSelectedItem calls notify neither the dialog listener nor formatSelectionAction.
        updateValues(new PageSetupData());
        // Add listeners
        fileFormatCombo.addActionListener(new JEventListener(dialogListener,
            "fileFormatSelectionAction", "actionPerformed"));
        btnUpdateDefaults.addActionListener(new JEventListener(dialogListener,
            "updateDefaultsAction", "actionPerformed"));
        if (myTab != null)
        {
            myTab.addChangeListener(new JEventListener(this, "stateChanged",
                "stateChanged"));
        }
        formatSelectionListener = new JEventListener(this, "formatSelectionAction",
            "actionPerformed");
        fileFormatCombo.addActionListener(formatSelectionListener);
    }

    /**
     * Closes whichever of the two combo popups is showing and leaves a combo with no open popup
     * alone.
     */
    protected void jcomboBoxLockedPopUpWorkAround()
    {
        if (fileFormatCombo.isPopupVisible())
        {
            fileFormatCombo.hidePopup();
        }
        if (halftoneCombo.isPopupVisible())
        {
            halftoneCombo.hidePopup();
        }
    }

    /**
     * Overrides Component.isValid, which Swing also calls during layout. As a side effect it
     * records the outcome in psError, so a later postErrorDialog knows which message to show.
     */
    public boolean isValid()
    {
        // Field initializers run only after the XesPanel constructor returns, so any call made
        // from that constructor sees null fields.
        if (descriptionField == null) return true; // Swing asks during construction
        if (!descriptionField.isValidStr(0, 256))
        {
            psError = DESCRIPTION_LENGTH_ERROR;
            return false;
        }
        psError = 0;
        return true;
    }

    /**
     * Keeps the user on this tab while the description is invalid. For example, with this panel at
     * index 0 and the user choosing tab 1, it reselects index 0. That selection fires stateChanged
     * again, the indices now match, and the error dialog is shown.
     */
    public void stateChanged(ChangeEvent e)
    {
        if (myTab == null)
        {
            return;
        }
        int myIndex = myTab.indexOfComponent(this);
        if (!isValid())
        {
            if (myIndex != myTab.getSelectedIndex())
            {
                myTab.setSelectedIndex(myIndex);
            }
            else
            {
                postErrorDialog();
            }
        }
    }

    /**
     * Does nothing when psError is 0. Otherwise it moves focus to the description field and shows
     * two messages: the invalid field and the 256-character limit.
     */
    public void postErrorDialog()
    {
        Vector<String> message = new Vector<String>();
        if (psError == DESCRIPTION_LENGTH_ERROR)
        {
            descriptionField.setRequestFocusEnabled(true);
            descriptionField.requestFocus();
            message.addElement(UtilI18N.getText("InvalidValue",
                new String[]
                {
                    UtilI18N.getText("Description")
                }));
            message.addElement(UtilI18N.getText("Msg.FieldLength",
                new String[]
                {
                    new String(Integer.toString(256))
                }));
            SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            return;
        }
    }
    
    /**
     * Returns true in every case. Each combo is selected with a new MenuMap built from the stored
     * ticket value and the same argument used to fill that combo.
     */
    public boolean updateValues(PageSetupData dataIn)
    {
        boolean status = true;
        pdfOptimizeCheck.setSelected(dataIn.getPDFOptimize());
        cieColorCheck.setSelected(dataIn.getCIEColor());
        resetPageCheck.setSelected(dataIn.getResetPage());
        fileFormatCombo.setSelectedItem(new MenuMap(dataIn.getFileFormat(),
            2));
        halftoneCombo.setSelectedItem(new MenuMap(dataIn.getHalftone(),
            32));
        descriptionField.setText(dataIn.getDescription());
        repaint();
        return (status);
    }

    /**
     * When the description is invalid, dataOut is left untouched and psError is set, so the caller
     * can follow up with postErrorDialog.
     */
    public void extractValues(PageSetupData dataOut)
    {
        if (isValid())
        {
            dataOut.setPDFOptimize(pdfOptimizeCheck.isSelected());
            dataOut.setCIEColor(cieColorCheck.isSelected());
            dataOut.setResetPage(resetPageCheck.isSelected());
            dataOut.setFileFormat(((MenuMap)fileFormatCombo.getSelectedItem())
                .getTktDef());
            dataOut.setHalftone(((MenuMap)halftoneCombo.getSelectedItem())
                .getTktDef());
            dataOut.setDescription(descriptionField.getText());
        }
    }

    /**
     * If validation fails, the returned object holds the values of a newly constructed
     * PageSetupData, not the widget values.
     */
    public PageSetupData extractValues()
    {
        PageSetupData data = new PageSetupData();
        extractValues(data);
        return data;
    }
    
    /**
     * Only the enabled state changes; selections stay as they are, and extractValues reads them
     * whether or not they are enabled. For example, format 10 enables CIE color and halftone but
     * disables PDF optimize, format 9 enables all three, and any other value disables all of them.
     */
    public void formatSelectionAction(ActionEvent e)
    {
        int format = ((MenuMap)fileFormatCombo.getSelectedItem()).getTktDef();
        if(format != 9 && format != 10)
        {
            pdfOptimizeCheck.setEnabled(false);
            cieColorCheck.setEnabled(false);
            halftoneCombo.setEnabled(false);
            htLabel.setEnabled(false);
        }
        else if(format == 9)
        {
            pdfOptimizeCheck.setEnabled(true);
            cieColorCheck.setEnabled(true);
            halftoneCombo.setEnabled(true);
            htLabel.setEnabled(true);
        }
        else if(format == 10)
        {
            pdfOptimizeCheck.setEnabled(false);
            cieColorCheck.setEnabled(true);
            halftoneCombo.setEnabled(true);
            htLabel.setEnabled(true);            
        }
    }
}
