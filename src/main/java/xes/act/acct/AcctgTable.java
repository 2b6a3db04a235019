/*
 * Shows a fixed grid of account and media-count strings in a scrolling Swing table. The
 * constructor builds an in-memory model, wraps it in a JTable inside a scroll pane, and sizes each
 * column to its widest rendered cell before adding the pane. The model keeps every value in one
 * array of rows, which the table reads through its accessors, and setValueAt writes into that
 * array and notifies the table. Sizing runs once, so values written later are not measured.
 */
package xes.act.acct;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * This Panel provides a display of a JTable with editable cell values.
 */
public class AcctgTable extends JPanel
{
    private AcctgTableModel model = null;
    private JTable table = null;
    private JScrollPane sp = null;

    public AcctgTable()
    {
        initialize();
    }

    private void initialize()
    {
        setLayout(new BorderLayout());
        model = new AcctgTableModel();
        table = new JTable(model);
        sp = new JScrollPane(table);

        TableColumn column = null;
        Component comp = null;

        int tableWidth = 0;
        for(int i = 0; i < table.getColumnCount(); i++)
        {
            column = table.getColumnModel().getColumn(i);
            int columnWidth = column.getPreferredWidth();
            for(int row = 0; row < table.getRowCount(); row++)
            {
                // Each cell is rendered unselected and unfocused with the renderer the table would
                // use, to measure its preferred width; columnWidth starts at the column's default,
                // so a column can only grow.
                comp = table.getDefaultRenderer(model.getColumnClass(i)).
                getTableCellRendererComponent(table, table.getModel().getValueAt(row, i), false, false, row, i);
                if(comp.getPreferredSize().width > columnWidth)
                {
                    columnWidth = comp.getPreferredSize().width;
                }
            }


            tableWidth += columnWidth;
            column.setPreferredWidth(columnWidth);
            // Setting the minimum too keeps the column from shrinking below its content when the
            // panel narrows.
            column.setMinWidth(columnWidth);
        }
        // Sized to show every row, e.g. 7 rows at JTable's default 16-pixel height plus 1-pixel
        // margin give 119 pixels.
        int tableHeight = table.getRowCount() * (table.getRowHeight() + table.getRowMargin());
        table.setPreferredScrollableViewportSize(new Dimension(tableWidth, tableHeight));
        add(sp, BorderLayout.CENTER);
    }

    class AcctgTableModel extends AbstractTableModel {
        final String[] columnNames = {"Account",
                                      "Sub Account",
                                      "Bond",
                                      "Vellum",
                                      "Film",
                                      "Scan"};
        /**
         * Each inner array is one row whose six cells line up with columnNames.
         */
        final Object[][] data = {
            {"125", "0", "2184", "264", "72", "4350"},
            {"125", "10", "364", "44", "12", "725"},
            {"125", "11", "364", "44", "12", "725"},
            {"125", "12", "364", "44", "12", "725"},
            {"125", "13", "364", "44", "12", "725"},
            {"125", "14", "364", "44", "12", "725"},
            {"125", "15", "364", "44", "12", "725"}
            };

        public int getColumnCount() {
            return columnNames.length;
        }

        public int getRowCount() {
            return data.length;
        }

        public String getColumnName(int col) {
            return columnNames[col];
        }

        public Object getValueAt(int row, int col) {
            return data[row][col];
        }

        /**
        * Returns the Class of the object in the Column
        *
        * @param c Column of interest
        */
        public Class getColumnClass(int c) {
            // Takes the class of the first row's value, so the model needs at least one row; here
            // every value is a String.
            return getValueAt(0, c).getClass();
        }

        /*
        * Don't need to implement this method unless your table's
        * data can change.
        */
        public void setValueAt(Object value, int row, int col) {
            // Changes the array in place; the event makes the JTable repaint that cell.
            data[row][col] = value;
            fireTableCellUpdated(row, col);
        }
    }
}
