/*
 * Builds a Swing panel for editing ink-limit and gamma values for cyan, magenta, yellow and black,
 * with one checkbox switching each group on. Construction lays out two titled grids side by side
 * and fills them from a new ColorData. After that, updateValues loads a ColorData into the fields
 * and extractValues writes the fields back into one. isValid checks the eight fields in a fixed
 * order and records the first failure in errorCode. postErrorDialog reads that code to focus the
 * field and show its range, so isValid must run before postErrorDialog.
 */
package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JLabel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;
import xes.javalib.window.XesTextField;

/**
 * Color Panel contains the layout for editing ColorData information.
 *
 *
 * @version $Revision: 1.5 $
 */
public class ColorPanel extends XesPanel
    {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

    // Data entry ranges for fields
    private static final int MIN_INK_LIMIT = 1;
    /**
     * Ink limits are parsed as int and gamma values as double in extractValues, which is why the
     * two ranges have different types.
     */
    private static final int MAX_INK_LIMIT = 100;
    private static final double MIN_GAMMA = 0.5;
    private static final double MAX_GAMMA = 2.2;

    // Error codes
    private static final int NO_ERROR = 0;
    /**
     * Each field has its own negative code, so postErrorDialog can tell which text field to focus.
     * NO_ERROR (0) means the last isValid call passed all eight checks.
     */
    private static final int INK_LIMIT_C_ERROR = -1;
    private static final int INK_LIMIT_M_ERROR = -2;
    private static final int INK_LIMIT_Y_ERROR = -3;
    private static final int INK_LIMIT_K_ERROR = -4;
    private static final int GAMMA_C_ERROR = -5;
    private static final int GAMMA_M_ERROR = -6;
    private static final int GAMMA_Y_ERROR = -7;
    private static final int GAMMA_K_ERROR = -8;

    // Error dialog title
    private static final String DIALOG_TITLE = UtilI18N.getText("Title.DST");

    // UI Component Declaration
    private JLabel lblInkLimitC = new JLabel(UtilI18N.getText("Color.Cyan"));
    /**
     * The cyan, magenta, yellow and black labels are shared in text between the ink and gamma
     * grids, but they are separate components so each grid can enable its own set.
     */
    private JLabel lblInkLimitM = new JLabel(UtilI18N.getText("Color.Magenta"));
    private JLabel lblInkLimitY = new JLabel(UtilI18N.getText("Color.Yellow"));
    private JLabel lblInkLimitK = new JLabel(UtilI18N.getText("Color.Black"));
    private JLabel lblGammaC = new JLabel(UtilI18N.getText("Color.Cyan"));
    private JLabel lblGammaM = new JLabel(UtilI18N.getText("Color.Magenta"));
    private JLabel lblGammaY = new JLabel(UtilI18N.getText("Color.Yellow"));
    private JLabel lblGammaK = new JLabel(UtilI18N.getText("Color.Black"));

    /**
     * init replaces both checkboxes before anything is laid out, so these initial instances are
     * never added to the panel or given listeners.
     */
    private JCheckBox chkApplyInkLimit = new JCheckBox(UtilI18N.getText("ApplyInkLimit"), false);
    private JCheckBox chkApplyGamma = new JCheckBox(UtilI18N.getText("ApplyGamma"), false);
    /**
     * All eight fields are five columns wide. The ink fields are validated as 1..100 and the gamma
     * fields as 0.5..2.2 by isValid.
     */
    private XesTextField txtInkLimitC = new XesTextField(5);
    private XesTextField txtInkLimitM = new XesTextField(5);
    private XesTextField txtInkLimitY = new XesTextField(5);
    private XesTextField txtInkLimitK = new XesTextField(5);
    private XesTextField txtGammaC = new XesTextField(5);
    private XesTextField txtGammaM = new XesTextField(5);
    private XesTextField txtGammaY = new XesTextField(5);
    private XesTextField txtGammaK = new XesTextField(5);

    // Validation error code
    private int errorCode = NO_ERROR;

    /**
     * Constructs a ColorPanel with a 10 pixel top and bottom border.
     */
    public ColorPanel()
        {
        // super() runs before the field initialisers, so init must come after it; by then the
        // components it lays out exist.
        super(10, 0, 10, 0, new BorderLayout());
        init(false);
        }


    /**
     * Constructs a ColorPanel with a title.
     *
     * @param title           title of the border
     * @param isDocOptionsPanel true to label the checkboxes as overrides of the job settings
     */
    public ColorPanel(String title, boolean isDocOptionsPanel)
        {
        // The titled variant lets the caller choose the checkbox wording through
        // isDocOptionsPanel.
        super(new BorderLayout(), title);
        init(isDocOptionsPanel);
        }


    /**
     * Called by constructors to init.
     */
    private void init(boolean isDocOptionsPanel)
        {
        // In the document-options form, both checkboxes carry the same "OverrideJobSettings" text
        // instead of naming the setting they control.
        if (isDocOptionsPanel)
            {
            chkApplyInkLimit = new JCheckBox(UtilI18N.getText("OverrideJobSettings"), false);
            chkApplyGamma = new JCheckBox(UtilI18N.getText("OverrideJobSettings"), false);
        }
        else
            {
            chkApplyInkLimit = new JCheckBox(UtilI18N.getText("ApplyInkLimit"), false);
            chkApplyGamma = new JCheckBox(UtilI18N.getText("ApplyGamma"), false);
        }

        // Build the ink limits pane.
        XesPanel panelInkLimit = new XesPanel(new GridBagLayout(), UtilI18N.getText("InkLimit"));
        // One constraints object is reused for all three grids. GridBagLayout copies the
        // constraints on each add, so later changes do not affect components already added, but
        // every property that differs must be reset before the next add.
        GridBagConstraints constraints = new GridBagConstraints();
        constraints.gridx = 0;
        constraints.gridy = 0;
        // Row 0 holds the checkbox spanning both columns. Rows 1 to 4 hold the C, M, Y and K label
        // in column 0 and the matching field in column 1.
        constraints.gridwidth = 2;
        // Constraint the checkbox to its preferredsize, don't stretch along
        // with the frame.
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0;
        constraints.weighty = 0;
        // The ink checkbox gets 20 pixels of extra width, while the gamma checkbox below gets 10.
        constraints.ipadx = 20;
        constraints.ipady = 0;
        panelInkLimit.add(chkApplyInkLimit, constraints);
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        // Label rows get 10 pixels of extra height, matching the ipady given to the text fields so
        // each label lines up with its field.
        constraints.ipady = 10;
        panelInkLimit.add(lblInkLimitC, constraints);
        constraints.gridy = 2;
        panelInkLimit.add(lblInkLimitM, constraints);
        constraints.gridy = 3;
        panelInkLimit.add(lblInkLimitY, constraints);
        constraints.gridy = 4;
        panelInkLimit.add(lblInkLimitK, constraints);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        // The textedit must be able to expand fully
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        // Only column 1 has weight, so all extra horizontal space goes to the text fields and the
        // labels keep their preferred width.
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.ipadx = 10;
        constraints.ipady = 10;
        panelInkLimit.add(txtInkLimitC, constraints);
        constraints.gridy = 2;
        panelInkLimit.add(txtInkLimitM, constraints);
        constraints.gridy = 3;
        panelInkLimit.add(txtInkLimitY, constraints);
        constraints.gridy = 4;
        panelInkLimit.add(txtInkLimitK, constraints);

        // Build the gamma correction pane.
        XesPanel panelGamma = new XesPanel(new GridBagLayout(), UtilI18N.getText("Gamma"));
        // The same constraints object is reset here for the gamma grid, which repeats the ink
        // grid's layout of a checkbox in row 0 and labels and fields in rows 1 to 4.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        // Constraint the checkbox to its preferredsize, don't stretch along
        // with the frame.
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0;
        constraints.weighty = 0;
        constraints.ipadx = 10;
        constraints.ipady = 0;
        panelGamma.add(chkApplyGamma, constraints);
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.ipady = 10;
        panelGamma.add(lblGammaC, constraints);
        constraints.gridy = 2;
        panelGamma.add(lblGammaM, constraints);
        constraints.gridy = 3;
        panelGamma.add(lblGammaY, constraints);
        constraints.gridy = 4;
        panelGamma.add(lblGammaK, constraints);
        constraints.gridx = 1;
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        // The textedit must be able to expand fully
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.ipadx = 10;
        constraints.ipady = 10;
        panelGamma.add(txtGammaC, constraints);
        constraints.gridy = 2;
        panelGamma.add(txtGammaM, constraints);
        constraints.gridy = 3;
        panelGamma.add(txtGammaY, constraints);
        constraints.gridy = 4;
        panelGamma.add(txtGammaK, constraints);

        // Add the ink limits and gamma correction panes to the color panel.
        XesPanel panelColor = new XesPanel(10, 0, 10, 0, new GridBagLayout());
        constraints.gridx = 0;
        // Both panes sit in one row at columns 0 and 1. The row index only matters relative to
        // other rows, and there are none, so gridy 1 places them the same as 0 would.
        constraints.gridy = 1;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        // Both panes have weightx 1, so extra width is split equally between the ink and gamma
        // groups.
        constraints.weightx = 1;
        constraints.weighty = 0;
        constraints.ipadx = 10;
        constraints.ipady = 10;
        panelColor.add(panelInkLimit, constraints);
        constraints.gridx = 1;
        panelColor.add(panelGamma, constraints);

        // BorderLayout.NORTH keeps the grids at their preferred height, leaving spare vertical
        // space below them.
        add(panelColor, BorderLayout.NORTH);

        // Both checkboxes get a listener built from this panel and the method name applyAction.
        // Toggling either checkbox therefore re-derives the enabled state of both groups.
        chkApplyInkLimit.addActionListener(new JEventListener(this,
            "applyAction", "actionPerformed"));
        chkApplyGamma.addActionListener(new JEventListener(this,
            "applyAction", "actionPerformed"));
        // Defaults come from a new ColorData. init sets no enabled state on the fields, so that is
        // left to setEnabled or applyAction.
        updateValues(new ColorData());
        }


    /**
     * Availability is read back from each checkbox's own enabled flag, so a click never changes
     * availability and only the fields follow the selection. For example, ink available and ticked
     * gives enabled ink fields, while a disabled ink checkbox keeps them off whatever its
     * selection.
     */
    public void applyAction(ActionEvent e)
        {
        setEnabled(chkApplyInkLimit.isEnabled(), chkApplyGamma.isEnabled());
        }


    /**
     * Takes the data passed in and sets all the text fields with the
     * data's values.
     */
    public boolean updateValues(ColorData dataIn)
        {
        // No step changes this value, so the method always returns true.
        boolean success = true;

        txtGammaC.setText(dataIn.getGammaC());
        txtGammaM.setText(dataIn.getGammaM());
        txtGammaY.setText(dataIn.getGammaY());
        txtGammaK.setText(dataIn.getGammaK());
        txtInkLimitC.setText(dataIn.getInkLimitC());
        txtInkLimitM.setText(dataIn.getInkLimitM());
        txtInkLimitY.setText(dataIn.getInkLimitY());
        txtInkLimitK.setText(dataIn.getInkLimitK());
        // setSelected does not fire an ActionEvent, so applyAction is not triggered here. Field
        // enabled state stays as it was until setEnabled or a click updates it.
        chkApplyInkLimit.setSelected(dataIn.getApplyInkLimit());
        chkApplyGamma.setSelected(dataIn.getApplyGamma());

        return (success);
        }


    /**
     * Takes all the data from the gui and puts it into the
     * data passed in.
     */
    public void extractValues(ColorData dataOut)
        {
        // If validation fails, dataOut is left untouched and errorCode names the first bad field
        // for postErrorDialog. The check covers all eight fields even when a group's checkbox is
        // cleared.
        if (this.isValid())
            {
            dataOut.setApplyGamma(chkApplyGamma.isSelected());
            dataOut.setApplyInkLimit(chkApplyInkLimit.isSelected());
            // Values are written in the order gamma C, M, Y, K, then ink C, M, Y, K. If a parse
            // throws, the setters already called keep their values and the rest are skipped.
            try
                {
                dataOut.setGammaC(Double.parseDouble(txtGammaC.getText()));
                dataOut.setGammaM(Double.parseDouble(txtGammaM.getText()));
                dataOut.setGammaY(Double.parseDouble(txtGammaY.getText()));
                dataOut.setGammaK(Double.parseDouble(txtGammaK.getText()));
                dataOut.setInkLimitC(Integer.parseInt(txtInkLimitC.getText()));
                dataOut.setInkLimitM(Integer.parseInt(txtInkLimitM.getText()));
                dataOut.setInkLimitY(Integer.parseInt(txtInkLimitY.getText()));
                dataOut.setInkLimitK(Integer.parseInt(txtInkLimitK.getText()));
            }
            catch (NumberFormatException e)
                {
                }
        }
    }


    /**
     * Show dialog containing error message explaining failed validation
     */
    public void postErrorDialog()
        {
        // The message has two entries: a line naming the group that failed and a line giving its
        // allowed range.
        Vector message;
        message = new Vector();

        // Only the field named by the last isValid call is handled. With NO_ERROR, no branch
        // matches and no dialog appears.
        if (errorCode == INK_LIMIT_C_ERROR)
            {
            // Request-focus is switched on first so the following requestFocus can move focus to
            // the offending field.
            txtInkLimitC.setRequestFocusEnabled(true);
            txtInkLimitC.requestFocus();
            message.addElement(
                UtilI18N.getText("InvalidValue",
                new String[]
                    {UtilI18N.getText("InkLimit")}));
            message.addElement(
                UtilI18N.getText("Msg.Range",
                new Integer[]
                    {new Integer(MIN_INK_LIMIT), new Integer(MAX_INK_LIMIT)}));
            SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
        else if (errorCode == INK_LIMIT_M_ERROR)
            {
            txtInkLimitM.setRequestFocusEnabled(true);
            txtInkLimitM.requestFocus();
            message.addElement(
                UtilI18N.getText("InvalidValue",
                new String[]
                    {UtilI18N.getText("InkLimit")}));
            message.addElement(
                UtilI18N.getText("Msg.Range",
                new Integer[]
                    {new Integer(MIN_INK_LIMIT), new Integer(MAX_INK_LIMIT)}));
            SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
        else if (errorCode == INK_LIMIT_Y_ERROR)
            {
            txtInkLimitY.setRequestFocusEnabled(true);
            txtInkLimitY.requestFocus();
            message.addElement(
                UtilI18N.getText("InvalidValue",
                new String[]
                    {UtilI18N.getText("InkLimit")}));
            message.addElement(
                UtilI18N.getText("Msg.Range",
                new Integer[]
                    {new Integer(MIN_INK_LIMIT), new Integer(MAX_INK_LIMIT)}));
            SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
        else if (errorCode == INK_LIMIT_K_ERROR)
            {
            txtInkLimitK.setRequestFocusEnabled(true);
            txtInkLimitK.requestFocus();
            message.addElement(
                UtilI18N.getText("InvalidValue",
                new String[]
                    {UtilI18N.getText("InkLimit")}));
            message.addElement(
                UtilI18N.getText("Msg.Range",
                new Integer[]
                    {new Integer(MIN_INK_LIMIT), new Integer(MAX_INK_LIMIT)}));
            SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
        else if (errorCode == GAMMA_C_ERROR)
            {
            txtGammaC.setRequestFocusEnabled(true);
            txtGammaC.requestFocus();
            message.addElement(
                UtilI18N.getText("InvalidValue",
                new String[]
                    {UtilI18N.getText("Gamma")}));
            message.addElement(
                UtilI18N.getText("Msg.Range",
                new String[]
                    {String.valueOf(MIN_GAMMA), String.valueOf(MAX_GAMMA)}));
            SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
        else if (errorCode == GAMMA_M_ERROR)
            {
            txtGammaM.setRequestFocusEnabled(true);
            txtGammaM.requestFocus();
            message.addElement(
                UtilI18N.getText("InvalidValue",
                new String[]
                    {UtilI18N.getText("Gamma")}));
            message.addElement(
                UtilI18N.getText("Msg.Range",
                new String[]
                    {String.valueOf(MIN_GAMMA), String.valueOf(MAX_GAMMA)}));
            SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
        else if (errorCode == GAMMA_Y_ERROR)
            {
            txtGammaY.setRequestFocusEnabled(true);
            txtGammaY.requestFocus();
            message.addElement(
                UtilI18N.getText("InvalidValue",
                new String[]
                    {UtilI18N.getText("Gamma")}));
            message.addElement(
                UtilI18N.getText("Msg.Range",
                new String[]
                    {String.valueOf(MIN_GAMMA), String.valueOf(MAX_GAMMA)}));
            SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
        else if (errorCode == GAMMA_K_ERROR)
            {
            txtGammaK.setRequestFocusEnabled(true);
            txtGammaK.requestFocus();
            message.addElement(
                            UtilI18N.getText("InvalidValue",
                            new String[]
                                {UtilI18N.getText("Gamma")}));
            message.addElement(
                            UtilI18N.getText("Msg.Range",
                            new String[]
                                {String.valueOf(MIN_GAMMA), String.valueOf(MAX_GAMMA)}));
            SwingAlert.showAlert(message, DIALOG_TITLE, 1, 4);
            }
        }


    /**
     * Ensure that entry values are valid.
     *
     * @return false if there is any problem with the entered values.
     */
    @Override
    public boolean isValid()
        {
        // Field initialisers have not run while the superclass constructor is still executing, so
        // the fields are still null at that point.
        if (txtInkLimitC == null) return true; // Swing asks during construction
        // The fields are checked in the order ink C, M, Y, K, then gamma C, M, Y, K, and the first
        // failure returns. If both ink M and gamma K are bad, errorCode reports ink M only. This
        // overrides Component.isValid, which AWT also calls for layout, so layout passes rewrite
        // errorCode too.
        if (!txtInkLimitC.isValidNum(MIN_INK_LIMIT, MAX_INK_LIMIT, true))
            {
            errorCode = INK_LIMIT_C_ERROR;
            return (false);
            }

        if (!txtInkLimitM.isValidNum(MIN_INK_LIMIT, MAX_INK_LIMIT, true))
            {
            errorCode = INK_LIMIT_M_ERROR;
            return (false);
            }

        if (!txtInkLimitY.isValidNum(MIN_INK_LIMIT, MAX_INK_LIMIT, true))
            {
            errorCode = INK_LIMIT_Y_ERROR;
            return (false);
            }

        if (!txtInkLimitK.isValidNum(MIN_INK_LIMIT, MAX_INK_LIMIT, true))
            {
            errorCode = INK_LIMIT_K_ERROR;
            return (false);
            }

        if (!txtGammaC.isValidNum(MIN_GAMMA, MAX_GAMMA, true))
            {
            errorCode = GAMMA_C_ERROR;
            return (false);
            }

        if (!txtGammaM.isValidNum(MIN_GAMMA, MAX_GAMMA, true))
            {
            errorCode = GAMMA_M_ERROR;
            return (false);
            }

        if (!txtGammaY.isValidNum(MIN_GAMMA, MAX_GAMMA, true))
            {
            errorCode = GAMMA_Y_ERROR;
            return (false);
            }

        if (!txtGammaK.isValidNum(MIN_GAMMA, MAX_GAMMA, true))
            {
            errorCode = GAMMA_K_ERROR;
            return (false);
            }

        // errorCode is reset only when all eight checks pass, so a stale failure code does not
        // survive a successful check.
        errorCode = NO_ERROR;
        return (true);
        }


    /**
     * Sets the enabled status for all the components within this panel
     * based on whether ink limit and gamma settings are available
     */
    protected void setEnabled(boolean isInkAvailable, boolean isGammaAvailable)
        {
        // Each checkbox's enabled flag stores its group's availability, which applyAction reads
        // back on later clicks.
        chkApplyInkLimit.setEnabled(isInkAvailable);
        chkApplyGamma.setEnabled(isGammaAvailable);

        // A group's fields and labels are enabled only when it is both available and ticked. For
        // example, available but unticked gives false, so the four fields and labels grey out.
        boolean isChecked = chkApplyInkLimit.isSelected() && isInkAvailable;
        txtInkLimitC.setEnabled(isChecked);
        txtInkLimitM.setEnabled(isChecked);
        txtInkLimitY.setEnabled(isChecked);
        txtInkLimitK.setEnabled(isChecked);
        lblInkLimitC.setEnabled(isChecked);
        lblInkLimitM.setEnabled(isChecked);
        lblInkLimitY.setEnabled(isChecked);
        lblInkLimitK.setEnabled(isChecked);

        // The gamma group is computed independently, so one group can be editable while the other
        // is greyed out.
        isChecked = chkApplyGamma.isSelected() && isGammaAvailable;
        txtGammaC.setEnabled(isChecked);
        txtGammaM.setEnabled(isChecked);
        txtGammaY.setEnabled(isChecked);
        txtGammaK.setEnabled(isChecked);
        lblGammaC.setEnabled(isChecked);
        lblGammaM.setEnabled(isChecked);
        lblGammaY.setEnabled(isChecked);
        lblGammaK.setEnabled(isChecked);
        }
    }
