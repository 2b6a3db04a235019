package xes.act.drt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;

import xes.act.ticket.TktDefs;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;
import xes.javalib.window.XesPanel;

/**
 * Modal window to display various document-scan and polling-
 * retrieval options.
 *
 * @see JDialog
 */
public class CaptureTktDialog extends JDialog implements TktDefs {

    /** Serialization version. */
    private static final long serialVersionUID = 7526472295622777712L;

    /** CVS revision tag. */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.6 $";

    // data members:
    /** Original document scan data with polling-retrieval data. */
    private CaptureTicket orig = null;

    /** Working copy of document scan data. */
    private CaptureTicket work = null;

    /** primary panel of dialog. */
    private XesPanel panel0 = new XesPanel();

    /** secondary panel, the button bar. */
    private XesPanel panel1 = new XesPanel();

    /** ticket page for capture options. */
    private CaptureTktPanel capture = null;

    /** Horizontal bar of buttons. */
    private XesHocBar hocrbar = null;

    /** flag to note exit was via 'Okay' button. */
    private boolean isOk = false;

    /** flag to note if linux window was shaded; ie docked. */
    private boolean shaded = false;

    /** Reference to initializing frame. */
    private Frame parent = null;

  /**
   * Instantiate a capture ticket dialog.
   * @param f the initializing frame
   * @param msg title of dialog
   */
    public CaptureTktDialog(Frame f, String msg) {
        super(f, (msg == null) ? "" : msg, true);
        parent = f;
        setResizable(false);
        init(msg);
    }

  /**
   * Initialization for a capture ticket dialog.
   * @param msg title of dialog
  */
    private void init(String msg) {
        capture = new CaptureTktPanel();
        panel0.setLayout(new BorderLayout());
        panel1.setLayout(new FlowLayout());
        hocrbar = new XesHocBar(this, true);

        panel1.add(hocrbar);
        panel0.add(capture, BorderLayout.CENTER);
        panel0.add(panel1, BorderLayout.SOUTH);
        getContentPane().add(panel0);

        addWindowListener(
         new JEventListener(this, "windowClosing", "windowClosing"));
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);

        pack();
    }

  /**
   * Reset option button press is processed.
   * @param e the resulting reset button press
  */
    public void resetHocBarAction(ActionEvent e) {
        work.resetFactoryDefaults();
        capture.updateValues(work);
    }

  /**
   * Help button press is processed.
   * @param e the resulting help button press
  */
    public void helpHocBarAction(ActionEvent e) {
        // Load help file.
       try {
            HelpViewer.showHelp("captkt.htm");
        } catch (Exception ex) {
            AppException helpEx = new AppException(4);
            helpEx.appendMsg(UtilI18N.getText("Msg.HelpURL"));
            helpEx.logStackTrace(SOURCE_CODE_VERSION);

            SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"),
                                 DRTPanel.DIALOG_TITLE,
                                 1,
                                 4);
        }
    }

  /**
   * Okay button press is processed.
   * @param e the resulting okay button press
  */
    public void okHocBarAction(ActionEvent e) {
        if (capture.isValid()) {
            capture.extractValues(work);
            isOk = true;
            setVisible(false);
        } else
            capture.postErrorDialog();
    }

  /**
   * Cancel button press is processed.
   * @param e  the resulting event generated when cancel button is pressed
  */
    public void cancelHocBarAction(ActionEvent e) {
        isOk = false;
        setVisible(false);
    }

  /**
   * Window closing button press is processed.
   * <P>This processing is to trap the situation where a close operation occurred
   * while a file-chooser is in focus. In all other cases, the standard processing
   * for closing a capture selection dialog will proceed.
   * @param e the window closing event
  */
    public void windowClosing(WindowEvent e) {
        // Did we run under Linux and the user chose to "shade" the window?
        // If yes, then switch the "shaded" flag.
        if (System.getProperty("os.name").indexOf("Linux") != -1)
            shaded = true;
        if (!capture.isFileChooserOpen()) {
            isOk = false;
            setVisible(false);
        }
    }

  /**
   * Show data to modify.
   * @param dataIn original capture data
   * @return boolean value based on whether dialog exited via okay button click
  */
    public boolean showData(CaptureTicket dataIn) {
        isOk = false;
        orig = dataIn;
        work = (CaptureTicket) (orig.clone());
        capture.updateValues(work);
        setLocationRelativeTo(parent);
        setVisible(true);
        if (isOk)
            work.copyTo(dataIn);
        return isOk;
    }

  /**
   * Shaded flag accessor.
   * @return boolean, true when last shaded flag is true
  */
    public boolean isShaded() {
        return shaded;
    }
}
