/*
 * Swing panel for capture preferences: a polling interval, three option check boxes, a JPEG
 * extension choice, and an external editor path with its options. Values come in from a
 * CaptureTicket through updateValues and go back out through extractValues, which writes only when
 * isValid passes. isValid stores the first failing check in cptError, and postErrorDialog reads
 * that code to focus the bad field and show a message, so isValid must run, alone or via
 * extractValues, before postErrorDialog. browseBtnAction fills the editor path from a file chooser
 * and keeps an open or closed flag that isFileChooserOpen reports.
 */
package xes.act.drt;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.UtilImage;
import xes.javalib.window.FileChooser;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesTextField;


public class CaptureTktPanel extends JPanel
{
	// Version control
	private static final String SOURCE_CODE_VERSION =
	    "$Revision: 1.6 $";

	// Errors.
    private static final int INTERVAL_ERROR = -1;
    private static final int EDITOR_ERROR = -2;
    private static final int PARAMETERS_ERROR = -3;
    private static final int EDITOR_TOO_LONG_ERROR = -4;
    private static final int PARAMETERS_TOO_LONG_ERROR = -5;

    /**
     * The two states of fileChooserState, set around the dialog call in browseBtnAction.
     */
    private static final int OPEN = 0;
    private static final int CLOSED = 1;

    private XesTextField intervalTF, editorTF, parametersTF;
    private JButton editorBrowseBtn;
    private JCheckBox previewCB, keepCB, includeDateCB;
    private JComboBox cboJPEGRetrievedExt;
    /**
     * Set by isValid to the editor or options field that failed; an interval failure leaves it as
     * it was.
     */
    private JComponent errorComp = null;
    /**
     * A new chooser is created on each browse.
     */
    private FileChooser ch = null;

    /**
     * One constraints object serves every add call; GridBagLayout copies it when a component is
     * added, so later changes only affect later adds, and any value not reset carries over to the
     * next component.
     */
    private GridBagConstraints constraints;
    private ActionListener listener;
    /**
     * Result code of the last isValid call: 0 when it passed, otherwise one of the negative error
     * codes above.
     */
    private int cptError = 0;

    /**
     * Starts CLOSED; browseBtnAction sets OPEN only until its dialog call returns.
     */
    private int fileChooserState = CaptureTktPanel.CLOSED;


    public CaptureTktPanel()
    {
        // init also loads the values of a new CaptureTicket, so the panel starts with that
        // ticket's defaults.
        init();
    }


    private void init()
    {
        this.setLayout(new GridBagLayout());
        constraints = new GridBagConstraints();

        JPanel pollingPanel = new JPanel(new GridBagLayout());
        pollingPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("Title.UserPreferences")));
        JPanel editorPanel = new JPanel(new GridBagLayout());
        editorPanel.setBorder(BorderFactory.createTitledBorder(UtilI18N.getText("Title.RasterEditor")));

        // Panel de polling
        JLabel lblPollingInterval = new JLabel(UtilI18N.getText("PollingInterval"));
        JLabel lblJpegExtensions = new JLabel(UtilI18N.getText("JPEGFileExtensionList"));
        intervalTF = new XesTextField(5);
        previewCB = new JCheckBox(UtilI18N.getText("AutoPreview"));
        keepCB = new JCheckBox(UtilI18N.getText("ClearListAndKeep"));
        includeDateCB = new JCheckBox(UtilI18N.getText("IncludeDateInFileName"));
        // The same 4 is passed when updateValues builds the item to select.
        cboJPEGRetrievedExt = UtilImage.fillComboBox(4);

        //Panel de editor
        JLabel lblEditorPath = new JLabel(UtilI18N.getText("EditorPath"));
        JLabel lblOptions = new JLabel(UtilI18N.getText("Options"));
        editorTF = new XesTextField(30);
        editorBrowseBtn = new JButton(UtilI18N.getText("Browse..."));
        parametersTF = new XesTextField(30);

        // Constraints del panel de polling

        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = .5;
        constraints.weighty = .25;
        pollingPanel.add(previewCB, constraints);

        constraints.gridy = 1;
        pollingPanel.add(keepCB, constraints);
        
        constraints.gridy = 2;
        pollingPanel.add(includeDateCB, constraints);
        
        // Columns 2 and 3 get weight .25 against .5 for column 0, so extra width splits 2:1:1
        // across columns 0, 2 and 3.
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.weightx = .25;
        pollingPanel.add(lblPollingInterval, constraints);

        constraints.gridx = 2;
        constraints.gridy = 1;
        pollingPanel.add(lblJpegExtensions, constraints);

        constraints.gridx = 3;
        constraints.gridy = 0;
        pollingPanel.add(intervalTF, constraints);

        constraints.gridx = 3;
        constraints.gridy = 1;
        pollingPanel.add(cboJPEGRetrievedExt, constraints);

        // Constraints del panel de editor.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        editorPanel.add(lblEditorPath, constraints);

        constraints.gridy = 1;
        editorPanel.add(lblOptions, constraints);

        constraints.gridx = 1;
        constraints.gridy = 0;
        // The path and options fields fill their cell width, and weighty 1 gives their rows the
        // spare height.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 0;
        constraints.weighty = 1;
        editorPanel.add(editorTF, constraints);
        
        constraints.gridy = 1;
        editorPanel.add(parametersTF, constraints);

        // The browse button sits beside the path field in column 2; with fill NONE and no weight
        // it keeps its preferred size.
        constraints.gridx = 2;
        constraints.gridy = 0;
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0;
        constraints.weighty = 0;
        editorPanel.add(editorBrowseBtn, constraints);

        //Constraints del panel principal.
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 2;
        constraints.gridheight = 1;
        constraints.fill = GridBagConstraints.BOTH;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = .5;
        constraints.weighty = .5;
        constraints.ipadx = 10;
        constraints.ipady = 10;
        this.add(pollingPanel, constraints);
        
        constraints.gridy = 1;
        this.add(editorPanel, constraints);

        // The button's handler is named here by string, so the name browseBtnAction must stay in
        // step with the public method below.
        editorBrowseBtn.addActionListener(new JEventListener(this, "browseBtnAction", "actionPerformed"));
        // Must follow the creation of every widget, since updateValues writes to all of them.
        updateValues(new CaptureTicket());
    }



   /**
    *  Method to select the image Editor
    *
    * @param  e
    */
    public void browseBtnAction(ActionEvent e)
    {
        // Marked open before the dialog is shown, so isFileChooserOpen reports true until the
        // dialog call returns.
        fileChooserState = CaptureTktPanel.OPEN;
        ch = new FileChooser();
        ch.setDialogTitle(UtilI18N.getText("Title.SelectEditor"));

        // 0: the selection was approved
        if (ch.showDialog(this, UtilI18N.getText("OK")) == 0)
        {
            String path = ch.getFullPath();
            // A null path leaves the editor field unchanged.
            if (path != null)
            {
                // Without the mrj.version system property the chosen path is stored as is.
                if (System.getProperty("mrj.version") == null)
                {
                    editorTF.setText(path);
                }
                else
                {
                    // On Mac OS, point to the executable inside the application bundle
                    StringBuffer sb = new StringBuffer(path);
                    // A bundle is a directory, not a file, so its executable path is built from
                    // the last path segment: /Applications/Edit.app gives name Edit and becomes
                    // /Applications/Edit.app/Contents/MacOS/Edit, while /Applications/Edit, with
                    // no dot, also becomes /Applications/Edit.app/Contents/MacOS/Edit.
                    if (!(new File(sb.toString())).isFile())
                    {
                        int index1 = sb.lastIndexOf("/") + 1;
                        int index2 = sb.lastIndexOf(".");
                        if (index2 > 0)
                        {
                            String name = sb.substring(index1, index2);
                            sb.append("/Contents/MacOS/").append(name);
                        }
                        else
                        {
                            String name = sb.substring(index1, sb.length());
                            sb.append(".app/Contents/MacOS/").append(name);
                        }
                    }
                    editorTF.setText(sb.toString());
                }
            }
        }
        // Reset whether or not a file was approved.
        fileChooserState = CaptureTktPanel.CLOSED;
    }


    /**
     * Copies every setting from dataIn into the widgets; the text fields take the values as given,
     * with no validation here.
     */
    public void updateValues(CaptureTicket dataIn)
    {
        intervalTF.setText(dataIn.getPollingInterval());
        editorTF.setText(dataIn.getEditor());
        parametersTF.setText(dataIn.getEditorParameters());
        if (dataIn.getAutoPreview())
        {
            previewCB.setSelected(true);
        }
        else
        {
            previewCB.setSelected(false);
        }
        if (dataIn.getKeepOnExit())
        {
            keepCB.setSelected(true);
        }
        else
        {
            keepCB.setSelected(false);
        }
        if (dataIn.getIncludeDate())
        {
            includeDateCB.setSelected(true);
        }
        else
        {            
            includeDateCB.setSelected(false);
        }
        // JComboBox selects an item equal to this new UtilImage built from the stored extension
        // ID, so the result depends on UtilImage equality; if no item matches, a non-editable
        // combo box keeps its current selection.
        cboJPEGRetrievedExt.setSelectedItem(new UtilImage(dataIn.getJPEGRetrievedExt(), 4));
        repaint();
    }


    /**
     * On failure dataOut is left untouched and cptError holds the reason for postErrorDialog;
     * nothing is returned, so callers that need to know should call isValid first.
     */
    public void extractValues(CaptureTicket dataOut)
    {
        if (isValid())
        {
            // trim lets surrounding spaces through; the parse relies on isValidNum having accepted
            // the text against the range 15 to 3600.
            dataOut.setPollingInterval(Integer.parseInt(intervalTF.getText().trim()));
            dataOut.setEditor(editorTF.getText());
            dataOut.setEditorParameters(parametersTF.getText());
            if (previewCB.isSelected())
            {
                dataOut.setAutoPreview(true);
            }
            else
            {
                dataOut.setAutoPreview(false);
            }
            if (keepCB.isSelected())
            {
                dataOut.setKeepOnExit(true);
            }
            else
            {
                dataOut.setKeepOnExit(false);
            }
            if (includeDateCB.isSelected())
            {
                dataOut.setIncludeDate(true);
            }
            else
            {
                dataOut.setIncludeDate(false);
            }
            // Every combo item is cast to UtilImage, and only its extension ID is stored.
            dataOut.setJPEGRetrievedExt(((UtilImage) cboJPEGRetrievedExt.getSelectedItem()).getExtensionID());
        }
    }


    public boolean isFileChooserOpen()
    {
        if (fileChooserState == CaptureTktPanel.OPEN)
        {
            return true;
        }
        else
        {
            return false;
        }
    }

	/****************************************************************
	 * Title: isValid
	 * Purpose: validates polling interval, editor and editor options
	 * @return true if everything is fine
	 ****************************************************************/
    @Override
    public boolean isValid()
    {
        if (intervalTF == null) return true; // Swing asks during construction
        // Overriding Component.isValid means AWT layout code that asks whether this container is
        // valid also runs these checks and updates cptError and errorComp. Checks run in order and
        // stop at the first failure, so only one problem is reported at a time.
        if (!intervalTF.isValidNum(15, 3600, true))
        {
            cptError = INTERVAL_ERROR;
            return false;
        }
        // An empty editor path is allowed and skips both editor checks.
        if (editorTF.getText().length() > 0)
        {
        	
            // Length is checked before existence: a 257-character path fails as too long even if
            // it exists.
            if (editorTF.getText().length() > 256)
            {
                errorComp = editorTF;
                cptError = EDITOR_TOO_LONG_ERROR;
                return false;
            }
            else
            {
	            // exists accepts directories as well, so a bundle path that browseBtnAction did
	            // not expand still passes.
	            File file = new File(editorTF.getText());
		        if (!file.exists())
		        {
		            errorComp = editorTF;
		            cptError = EDITOR_ERROR;
		            return false;
		        }
            }
        }
        // Options get only a length check, up to 256 characters; an empty value passes.
        if (parametersTF.getText().length() > 0)
        {
        	if (parametersTF.getText().length() > 256)
            {
                errorComp = parametersTF;
                cptError = PARAMETERS_TOO_LONG_ERROR;
                return false;
            }
        }
        // Clearing the code means a later postErrorDialog shows nothing.
        cptError = 0;
        return true;
    }


    /**
     * Moves focus to the field named by the last isValid result, then shows its alert; with
     * cptError 0 it does nothing.
     */
    public void postErrorDialog()
    {
        Vector messages = new Vector();
        if (cptError == INTERVAL_ERROR)
        {
            intervalTF.setRequestFocusEnabled(true);
            intervalTF.requestFocus();
            messages.addElement(UtilI18N.getText("InvalidValue", new String[]
                {UtilI18N.getText("PollingInterval")}));
            // These bounds repeat the ones passed to isValidNum in isValid and must be changed
            // together.
            messages.addElement(UtilI18N.getText("Msg.Range", new String[]
                {new String("15"), new String("3600")}));
            SwingAlert.showAlert(messages, DRTPanel.DIALOG_TITLE,
                1, 4);
            return;
        }
        else if (cptError == EDITOR_ERROR)
        {
			(editorTF).setRequestFocusEnabled(true);
            (editorTF).requestFocus();
            messages.addElement(UtilI18N.getText("InvalidValue", new String[]
                {UtilI18N.getText("EditorPath")}));
			// Each alert holds two lines: which field is invalid, then why.
			messages.addElement(UtilI18N.getText("Msg.DRT.EditorNotFound"));
            SwingAlert.showAlert(messages, DRTPanel.DIALOG_TITLE,
                1, 4);
        }
        else if (cptError == EDITOR_TOO_LONG_ERROR)
        {
			(editorTF).setRequestFocusEnabled(true);
            (editorTF).requestFocus();
            messages.addElement(UtilI18N.getText("InvalidValue", new String[]
                {UtilI18N.getText("EditorPath")}));
			messages.addElement(UtilI18N.getText("Msg.DRT.EditorTooLong"));
            SwingAlert.showAlert(messages, DRTPanel.DIALOG_TITLE,
                1, 4);
        }
        else if (cptError == PARAMETERS_TOO_LONG_ERROR)
        {
            (parametersTF).setRequestFocusEnabled(true);
            (parametersTF).requestFocus();
            messages.addElement(UtilI18N.getText("InvalidValue", new String[]
                {UtilI18N.getText("Options")}));
            // 256 matches the options limit checked in isValid.
            messages.addElement(UtilI18N.getText("Msg.FieldLength", new Integer[]
                {new Integer(256)}));
            SwingAlert.showAlert(messages, DRTPanel.DIALOG_TITLE,
                1, 4);
        }
    }
}
