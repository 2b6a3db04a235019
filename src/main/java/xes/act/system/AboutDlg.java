package xes.act.system;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

public class AboutDlg extends JDialog implements ActionListener {
	private static final long serialVersionUID = 7526472295622777712L;
	
    //this single instance is shared
	private static AboutDlg aboutACTDlg = null;
  	JPanel mainPanel = new JPanel();
  	BorderLayout mainLayout = new BorderLayout();
 	JPanel aboutPanel = new JPanel();
	BorderLayout aboutLayout = new BorderLayout();
	AboutACTPanel aboutTextPanel = new AboutACTPanel();
	/**
	 * Five rows and one column, matching the five labels added in `jbInit`; GridLayout would add a
	 * column if a sixth were added.
	 */
	GridLayout aboutTextLayout = new GridLayout(5, 1);
	AboutACTLabel productLabel = new AboutACTLabel();
	AboutACTLabel httpLabel = new AboutACTLabel();
	AboutACTLabel versionLabel = new AboutACTLabel();
	AboutACTLabel copyrightLabel = new AboutACTLabel();
	AboutACTLabel xesLabel = new AboutACTLabel();
	AboutACTPanel aboutIconPanel = new AboutACTPanel();
	BorderLayout aboutIconLayout = new BorderLayout();
	JLabel aboutIconLabelL = new JLabel();
	JLabel aboutIconLabelR = new JLabel();
	JPanel buttonPanel = new JPanel();
	FlowLayout buttonLayout = new FlowLayout();
	JButton okButton = new JButton();
	/**
	 * Set only by the close handler on Linux and read through `isShaded`.
	 */
	boolean shaded = false;

    /**
     * Because the dialog is modal, `setVisible(true)` blocks until `onOk` hides it.
     */
    public static void doModal(JFrame parent) {
       if (aboutACTDlg==null || aboutACTDlg.isShaded()) {
           aboutACTDlg = new AboutDlg(parent) ;
       }
       aboutACTDlg.setLocationRelativeTo(parent);
       aboutACTDlg.setVisible(true);
    }

    /**
     * The third argument makes the dialog modal; `pack` must follow `jbInit` so the size is
     * computed from the added components.
     */
    public AboutDlg(Frame frame) {
        super(frame, UtilI18N.getText("About.Title"), true);
        jbInit();
        pack();
    }

    void jbInit() {
    	okButton.setText(UtilI18N.getText("OK"));
    	buttonPanel.add(okButton, null);
    	buttonPanel.setLayout(buttonLayout);
    	okButton.addActionListener(this);
    	// For example, "About.Version" text "Version" and app.version "2.1" give "Version 2.1"; if
    	// the property is unset, `StringBuffer` appends the text "null".
    	StringBuffer sb = new StringBuffer(UtilI18N.getText("About.Version"));
    	sb.append(" ").append(System.getProperty("app.version"));
		String version = sb.toString();
    	xesLabel.setText(UtilI18N.getText("CompanyName"));
    	productLabel.setText(UtilI18N.getText("Title.ACT"));
    	
    	versionLabel.setText(version);
    	copyrightLabel.setText(UtilI18N.getText("About.CopyRight"));
    	httpLabel.setText("http://www.vendor.example");
    	// The order of the `add` calls sets the row order, top to bottom.
    	aboutTextPanel.setLayout(aboutTextLayout);
    	aboutTextPanel.add(productLabel);
    	aboutTextPanel.add(copyrightLabel);
    	aboutTextPanel.add(xesLabel);
    	aboutTextPanel.add(httpLabel);
    	aboutTextPanel.add(versionLabel);
    	aboutIconLabelL.setIcon(ImageFactory.createImageIcon("Xerox_red_xM.gif"));
    	aboutIconPanel.setForeground(Color.white);
    	aboutIconPanel.setBackground(Color.white);
    	aboutIconPanel.setLayout(aboutIconLayout);
    	aboutIconPanel.add(aboutIconLabelL, BorderLayout.WEST);
    	// Fixed size, so the icon area stays 325 by 164 whatever the image size.
    	aboutIconPanel.setPreferredSize(new Dimension(325,164));
    	aboutIconPanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createLoweredBevelBorder()));
    	aboutPanel.setLayout(aboutLayout);
    	aboutPanel.add(aboutTextPanel, BorderLayout.EAST);
    	aboutPanel.add(aboutIconPanel, BorderLayout.CENTER);
        mainPanel.setLayout(mainLayout);
        mainPanel.add(aboutPanel, BorderLayout.CENTER);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);
        getContentPane().add(mainPanel);

        setResizable(false);
        // Closing is left to the listener below, which hides the dialog instead of letting Swing
        // close it.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
        	public void windowClosing(WindowEvent e) {
        		// Only on Linux is the instance marked for rebuilding; elsewhere it is reused as
        		// is.
        		if (System.getProperty("os.name").indexOf("Linux")!=-1) {
        			shaded = true;
        		}
        		onOk();
           }
        });
    }

    public void actionPerformed(ActionEvent event) {
        // Only `okButton` registers this listener, but the source check keeps other events from
        // hiding the dialog.
        if (event.getSource() == okButton) {
            onOk();
        }
    }

    private void onOk() {
        setVisible(false);
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        // `pack` uses this value, so a dialog whose layout asks for 400 pixels becomes 450 wide.
        d.width += 50;
        return d;
    }

    private class AboutACTPanel extends JPanel {
		private static final long serialVersionUID = 7526472295622777712L;
		/**
		 * Every side gets a fixed 10-pixel margin; this value replaces the insets the border would
		 * give.
		 */
		public Insets getInsets() {
            return new Insets(10, 10, 10, 10);
        }
		
	}
	
    private class AboutACTLabel extends JLabel {
		private static final long serialVersionUID = 7526472295622777712L;
		public Dimension getPreferredSize() {
			Dimension d = super.getPreferredSize();
			// Widens each label by 20 pixels beyond its text, which also widens the text column.
			d.width += 20;
			return d;
		}

	}

	public boolean isShaded() {
		return shaded;
	}
	
}
