/*
 * Builds a dialog with the accounting panel in the centre and a button panel below it, plus a
 * printer configured from system properties. main sets up properties, translations, the app,
 * alerts and the help viewer, then creates and shows the dialog. The constructor does all building
 * through initialize, and showDialog then places and shows the dialog before telling the panel to
 * show itself. The OK, Cancel and Help handlers forward to the button panel, and closing the
 * window ends the process.
 */
package xes.act.acct;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;

import xes.act.device.FinessPrinter;
import xes.act.pmt.PrinterManager;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.SocketParameters;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.util.AppInit;
import xes.javalib.window.SwingAlert;

public class AcctgDlg extends JDialog {

    private static final long serialVersionUID = 7526472295622777712L;
    private static final String DIALOG_TITLE = UtilI18N.getText("Title.ACCT");
    private JFrame parent;
    private FinessPrinter printer;
    private AcctgPanel    acctgPanel;
    private StandAlonePanel southPanel;

    /**
     * Shows the dialog on its own
     * 
     * @param args
     *            ignored command line arguments
     */
    public static void main(String[] args) {
        // These setup calls must come before the help labels below, because those labels are read
        // as translated text.
        UtilProperties.init();
        UtilI18N.init();
        AppInit.init("Acctg");
        JFrame f = new JFrame();
        SwingAlert.init(f);
        HelpViewer.init(f, UtilI18N.getText("Back"),
                UtilI18N.getText("Forward"), UtilI18N.getText("Done"),
                UtilI18N.getText("Help"));
        AcctgDlg dlg = new AcctgDlg(f);
        dlg.showDialog();
    }

    public AcctgDlg(JFrame frame) {
        this.parent = frame;
        initialize();
    }

    public void initialize() {

        printer = new FinessPrinter(parent);
        // If act.printer.host is unset, host is null and the printer is marked invalid. The port
        // is PrinterManager.DEFAULT_PORT unless act.printer.port holds an integer.
        String host = System.getProperty("act.printer.host");
        printer.getProperties().setSocketParameters(new SocketParameters(host, host, Integer.getInteger("act.printer.port", PrinterManager.DEFAULT_PORT)));
        printer.setValidPrinter(host != null);
        // Stops the dialog from shrinking below its preferred size. Each dimension that is too
        // small is raised to its preferred value and the other is kept, so 300x500 with a
        // preferred size of 400x450 becomes 400x500.
        ComponentListener compListener = new ComponentAdapter() {
            public void componentResized(ComponentEvent e) {
                int newWidth = AcctgDlg.this.getSize().width;
                int newHeight = AcctgDlg.this.getSize().height;
                if (AcctgDlg.this.getSize().width < AcctgDlg.this
                        .getPreferredSize().width)
                    newWidth = AcctgDlg.this.getPreferredSize().width;
                if (AcctgDlg.this.getSize().height < AcctgDlg.this
                        .getPreferredSize().height)
                    newHeight = AcctgDlg.this.getPreferredSize().height;
                // setSize is only called when a dimension was too small, so a dialog that is large
                // enough is left alone.
                if (AcctgDlg.this.getSize().width < AcctgDlg.this
                        .getPreferredSize().width
                        || AcctgDlg.this.getSize().height < AcctgDlg.this
                                .getPreferredSize().height)
                    AcctgDlg.this.setSize(newWidth, newHeight);
            }
        };
        this.addComponentListener(compListener);
        // Registered with the names windowClose and windowClosing; windowClose below ends the
        // process with status 0.
        this.addWindowListener(new JEventListener(this, "windowClose", "windowClosing"));

        this.setTitle(DIALOG_TITLE);
        // The false argument turns off double buffering for this panel.
        JPanel mainPanel = new JPanel(new BorderLayout(), false);
        this.southPanel = new StandAlonePanel(this);
        // The panel gets the dialog's parent frame and the printer built above, so the printer has
        // to exist before this line.
        acctgPanel = new AcctgPanel(this.parent, this.printer);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.add(acctgPanel, BorderLayout.CENTER);
        mainPanel.add(this.southPanel, BorderLayout.SOUTH);
        this.getContentPane().add(mainPanel, BorderLayout.CENTER);
        // pack sizes the dialog to its preferred size, which the resize listener then treats as
        // the minimum.
        pack();
    }

    public void showDialog() {
        this.setLocationRelativeTo(parent);
        this.setVisible(true);
        // The panel is told to show itself only after the dialog has been made visible.
        acctgPanel.showPanel();
    }

    public void OnOK(ActionEvent event) {
        this.southPanel.onOKButton(event);
    }

    public void OnCancel(ActionEvent event) {
        this.southPanel.onCancelButton(event);
    }

    public void OnHelp(ActionEvent event) {
        this.southPanel.onHelpButton(event);
    }

    public void windowClose(WindowEvent event) {
        System.exit(0);
    }

}
