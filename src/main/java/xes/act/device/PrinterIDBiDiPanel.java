/*
 * Shows a printer's model name and firmware version, read-only, inside the titled border that
 * PrinterIDPanel gives. initialize lays out a two-by-two grid of labels and non-editable text
 * fields that show PrinterIDParameters.UNKNOWN until setParameters replaces both texts from the
 * given parameters and keeps that object in the inherited field.
 */
package xes.act.device;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import xes.javalib.i18n.UtilI18N;

/**
 * UI for the printer identification settings
 */
public class PrinterIDBiDiPanel extends PrinterIDPanel {

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

	private JTextField txtModelName;
	private JTextField txtModelVersion;

	/** Constructs a PrinterIDBiDiPanel object. */
	public PrinterIDBiDiPanel() {
		// The superclass constructor has already set BorderLayout, so the WEST constraint used in
		// initialize applies.
		initialize();
	}

	private void initialize() {
		GridBagConstraints gridBagConstraints;

		JPanel parameterPanel = new JPanel(new GridBagLayout());

		JLabel lblModelName = new JLabel(UtilI18N.getText("ModelName"));
		JLabel lblModelVersion = new JLabel(UtilI18N.getText("ModelVersion"));

		// one constraints object is shared by all cells
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.NONE;
		gridBagConstraints.anchor = GridBagConstraints.WEST;
		gridBagConstraints.weightx = 0.0;
		gridBagConstraints.weighty = 0.0;
		gridBagConstraints.ipadx = 10;
		parameterPanel.add(lblModelName, gridBagConstraints);

		// Only the cell moves; fill, anchor, weights and ipadx carry over from the first cell.
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		parameterPanel.add(lblModelVersion, gridBagConstraints);

		// Column 1 holds the fields, each beside its label in column 0.
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		txtModelName = new JTextField();
		// With fill NONE and zero weights, the field keeps this preferred width of 30 columns.
		txtModelName.setColumns(30);
		txtModelName.setEditable(false);
		txtModelName.setText(PrinterIDParameters.UNKNOWN);
		parameterPanel.add(txtModelName, gridBagConstraints);

		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		txtModelVersion = new JTextField();
		txtModelVersion.setColumns(10);
		txtModelVersion.setEditable(false);
		txtModelVersion.setText(PrinterIDParameters.UNKNOWN);
		parameterPanel.add(txtModelVersion, gridBagConstraints);

		add(parameterPanel, BorderLayout.WEST);
	}

	public void setParameters(PrinterIDParameters params) {
		parameters = params;

		// params is dereferenced here, so it must not be null.
		txtModelName.setText(params.getModelName());
		txtModelVersion.setText(params.getFirmwareVersion());
	}


}
