package xes.act.pmt;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table model of the printer queue, media and accounting tables.
 * The column headings are fixed; the rows are replaced as a whole.
 */
public class PrinterTableModel extends AbstractTableModel {
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	/** Column headings */
	private String[] columnNames;

	/** Table cells, by row and column */
	private Object[][] data;

	/**
	 * Constructs the model.
	 *
	 * @param columnNames the column headings
	 * @param data the initial rows
	 */
	public PrinterTableModel(String[] columnNames, Object[][] data) {
		this.columnNames = columnNames;
		this.data = data;
	}

	/**
	 * Replaces all rows of the table.
	 *
	 * @param data the new rows
	 */
	public void setData(Object[][] data) {
		this.data = data;
		fireTableDataChanged();
	}

	/**
	 * Removes all rows of the table.
	 */
	public void clearTableData() {
		setData(new Object[0][columnNames.length]);
	}

	public int getRowCount() {
		return data.length;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	@Override
	public String getColumnName(int col) {
		return columnNames[col];
	}

	public Object getValueAt(int row, int col) {
		return data[row][col];
	}
}
