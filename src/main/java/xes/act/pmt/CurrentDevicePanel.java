/*
 * Builds a titled, left-aligned panel that holds one white combo box for the current printer. The
 * combo box starts empty.
 */
package xes.act.pmt;

import java.awt.Color;
import java.awt.FlowLayout;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class CurrentDevicePanel extends JPanel {

    /**
     * This is the version
     */
    private static final String version = "$Revision: 1.2 $";

    private JLabel lblCurrentPrinter;
    private JComboBox cboCurrentPrinter;

    public CurrentDevicePanel() {
        super();
        initialize();
    }

    /**
     * The method initializes the components.
     */
    public void initialize()
    {
        setBorder(BorderFactory.createTitledBorder(
            "Current Printer"));

        // No items are added here, and the field is private with no accessor, so the box shows
        // nothing unless it is filled elsewhere.
        cboCurrentPrinter = new JComboBox();
        cboCurrentPrinter.setBackground(Color.white);

        FlowLayout cplayout = new FlowLayout();
        cplayout.setAlignment(FlowLayout.LEFT);
        setLayout(cplayout);

        add(cboCurrentPrinter);
    }
}
