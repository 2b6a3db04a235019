/*
 * Base panel that gives its subclasses a titled border, a BorderLayout and a protected parameters
 * field, which each setParameters implementation sets.
 */
package xes.act.device;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import xes.javalib.i18n.UtilI18N;

/**
 * UI for the printer identification settings
 */
public abstract class PrinterIDPanel extends JPanel {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

	protected PrinterIDParameters parameters;

	/** Constructs a PrinterIDPanel object. */
	public PrinterIDPanel() {
		initialize();
	}

	private void initialize() {
		setBorder(new TitledBorder(UtilI18N.getText("PrinterID")));
		// This runs before subclass constructor bodies, so subclasses can add children with
		// BorderLayout constraints.
		setLayout(new BorderLayout());
	}
	
	public abstract void setParameters(PrinterIDParameters params);
}
