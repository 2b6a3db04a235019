package xes.act.pmt;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import xes.act.jcl.MediaEntry;
import xes.javalib.i18n.UtilI18N;

public class MediaTable extends JTable { 

	private static final long serialVersionUID = 7526472295622777712L;
	
	static String src = UtilI18N.getText("MediaSource");
	
	/**
	 * Class RollLabelRenderer definition.
	 */
	class RollLabelRenderer extends DefaultTableCellRenderer {
		
		private static final long serialVersionUID = 7526472295622777712L;
		private String label = "";
		private int seqNum = 0;

		public Component getTableCellRendererComponent(JTable table, Object value,
								   boolean isSelected, boolean focus,
								   int row, int column) {

	    	Component component = new JLabel("");
	    	
	    	if (value != null){
	    		label = UtilI18N.getText("Roll");
	    		if (mediaEntries != null){
	    			seqNum = mediaEntries.get(row).getSequence();
	    			if (mediaEntries.get(row).isTray()){
	    				if (seqNum == 1) seqNum = 3;
	    				if (seqNum == 2) seqNum = 4;
	    				label = UtilI18N.getText("Tray");
	    			}
	    			component = new JLabel(label + " " + seqNum);
	    		}
	    	}
	   		((JLabel)component).setHorizontalAlignment( SwingConstants.CENTER ) ;
	   		((JLabel)component).setForeground(Color.black);
	    	
	    	return component;
	  
		}
	}

	/**
	 * Method createScrollPaneForTable returns a scrollpane containing the table 
	 * @param table the table to insert in the scrollpane
	 * @return scrollPane the scroll pane with the table inserted
	 */
	public static JScrollPane createScrollPaneForTable(MediaTable table) {
		JScrollPane scrollPane = new JScrollPane(table);
		return scrollPane;
	}

	/**
	 * Column names of media table
	 */
   	protected final String[] columnNames = new String[]{
   							(src.indexOf(":") == -1 ? src : src.substring(0, src.lastIndexOf(":"))), 
   							UtilI18N.getText("Width"),
   							UtilI18N.getText("Type"), 
   							UtilI18N.getText("Status")};
	protected PrinterTableModel mediaModel = null;
	protected Vector<MediaEntry> mediaEntries = null;

	/**
	 * Method MediaTable.
	 * Constructor has no arguments
	 */
	public MediaTable(){
		super(4, 4);

		final int rowCount = 4;
		final int columnCount = columnNames.length;
		mediaModel = new PrinterTableModel(columnNames,new Object[rowCount][columnCount]);

		this.setModel(mediaModel); 

		getColumnModel().getColumn(0).setCellRenderer(new RollLabelRenderer());

		this.setRowSelectionAllowed(false);
    		this.setCellSelectionEnabled(false);
	
		this.setPreferredScrollableViewportSize(
			new Dimension(
					getColumnModel().getTotalColumnWidth(),
					rowCount * (getRowHeight() + getIntercellSpacing().height)));	
		
	}

	public PrinterTableModel getMediaModel(){
		return mediaModel;
	}
	

	/**
	 * Clear everything in the table.
	 */
	protected void clearTable(){
		mediaModel.clearTableData();
	}
	
	/**
	 * Update mediaEntries within to keep track of all accurate media information.
	 * @param me a vector of mediaEntryies
	 */
	public void setMediaEntries(Vector<MediaEntry> me) {
		mediaEntries = me;
	}
	
}
