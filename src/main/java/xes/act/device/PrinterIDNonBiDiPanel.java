/*
 * Shows whether JBA is available as a disabled checkbox inside PrinterIDPanel's titled border;
 * setParameters keeps the given parameters in the inherited field and sets the box from
 * isJBAAvailable.
 */
package xes.act.device;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JCheckBox;
import javax.swing.JPanel;

import xes.javalib.i18n.UtilI18N;

/**
 * UI for the printer identification settings
 */
public class PrinterIDNonBiDiPanel extends PrinterIDPanel {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

	private JCheckBox chkJBA;

	/** Constructs a PrinterIDNonBiDiPanel object. */
	public PrinterIDNonBiDiPanel() {
		initialize();
	}

	private void initialize() {
		GridBagConstraints gridBagConstraints;

		JPanel parameterPanel = new JPanel(new GridBagLayout());

		chkJBA = new JCheckBox(UtilI18N.getText("JBAVersion"));
		// Disabled so the user can't change it; it only reflects the parameters.
		chkJBA.setEnabled(false);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.ipadx = 10;
		parameterPanel.add(chkJBA, gridBagConstraints);

		add(parameterPanel, BorderLayout.WEST);
	}

	public void setParameters(PrinterIDParameters params) {
		parameters = params;

		// params must not be null, as it is dereferenced.
		chkJBA.setSelected(params.isJBAAvailable());
	}


}
