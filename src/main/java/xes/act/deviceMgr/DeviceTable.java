/*
 * Shows devices in a single-selection Swing table over a DeviceTableModel, with three hand-built
 * columns: the connection name, a default-printer flag and a default-scanner flag. Callers run an
 * edit cycle: add and editDevice disable the table, and cancelNew, cancelEdit, acceptDevice or
 * deleteSelectedDevice enable it again. changeView shows or hides the two flag columns for each
 * menu view. Column-model listeners keep the model's column count in step with the columns shown.
 * The inner renderer draws names as coloured text and flags as check icons.
 */
package xes.act.deviceMgr;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.util.Enumeration;

import javax.swing.DefaultListSelectionModel;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import xes.act.system.SystemMenuBar;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.window.ImageFactory;
import xes.javalib.window.XesJTable;

public class DeviceTable extends XesJTable {

  /**
   * Icons shared by every flag cell; the renderer picks one from the status integer that the model
   * returns.
   */
  public static final ImageIcon check = ImageFactory.createImageIcon( "Check.gif" );
  public static final ImageIcon nocheck = ImageFactory.createImageIcon( "NoCheck.gif" );

  private DeviceTableModel deviceModel = null;
  private Object originalDevice = null;

  /**
   * Row index that the model returned for the device appended by add, so cancelNew can delete that
   * same row; -1 until add runs.
   */
  private int newDeviceRow = -1;

  private TableColumn deviceNameColumn;
  private TableColumn defaultPrinterColumn;
  private TableColumn defaultScannerColumn;

  public DeviceTable( Object listener ) {
    super( listener );
    initialize( listener );
  }

  private void initialize( Object listener ) {

    setSelectionForeground( Color.white );
    setSelectionBackground( Color.black );
    setSelectionMode( DefaultListSelectionModel.SINGLE_SELECTION );

    getTableHeader().setReorderingAllowed( false );

    deviceModel = new DeviceTableModel();

    // Must come before setModel, or setModel would build default columns from the model and the
    // hand-made columns below would be added next to them.
    setAutoCreateColumnsFromModel( false );

    setModel( deviceModel );

    // Each column gets its own renderer instance, because a renderer is a single JLabel whose
    // alignment is fixed.
    DeviceCellRenderer nameRenderer = new DeviceCellRenderer();
    nameRenderer.setHorizontalAlignment( SwingConstants.LEFT );
    deviceNameColumn = new TableColumn( 0 );
    deviceNameColumn.setCellRenderer( nameRenderer );
    addColumn( deviceNameColumn );

    DeviceCellRenderer printerRenderer = new DeviceCellRenderer();
    printerRenderer.setHorizontalAlignment( SwingConstants.CENTER );
    defaultPrinterColumn = new TableColumn( 1 );
    defaultPrinterColumn.setCellRenderer( printerRenderer );
    addColumn( defaultPrinterColumn );

    DeviceCellRenderer scannerRenderer = new DeviceCellRenderer();
    scannerRenderer.setHorizontalAlignment( SwingConstants.CENTER );
    defaultScannerColumn = new TableColumn( 2 );
    defaultScannerColumn.setCellRenderer( scannerRenderer );
    addColumn( defaultScannerColumn );

    sizeColumnsToFit( 0 );

    // Hands JEventListener the model and the names of its columnAdded and columnRemoved methods,
    // which step the model's columnCount. This is registered after the three addColumn calls, so
    // the count that starts at columns.length (3) isn't raised to 6.
    getColumnModel().addColumnModelListener(
      new JEventListener( deviceModel, "columnAdded", "columnAdded" ) );
    getColumnModel().addColumnModelListener(
      new JEventListener( deviceModel, "columnRemoved", "columnRemoved" ) );

    setCellSelectionEnabled( true );

  }

  /**
   * Scans the current columns to see which flag columns are shown, then adds or removes columns so
   * that DRT shows name and scanner, ACT shows all three, and DST or QUE show name and printer. A
   * null or unknown view changes nothing and returns false. addColumn appends at the end, so going
   * from DST (name, printer) to ACT gives name, printer, scanner, while going from DRT (name,
   * scanner) to ACT gives name, scanner, printer.
   */
  protected boolean changeView( String view ) {
    boolean scannerColumnFound = false;
    boolean printerColumnFound = false;
    boolean status = false;
    Object value = null;
    TableColumnModel model = getColumnModel();
    Enumeration enumeration = model.getColumns();
    while ( enumeration.hasMoreElements() ) {
      value = enumeration.nextElement();
      if ( value == defaultScannerColumn ) {
        scannerColumnFound = true;
      } else if ( value == defaultPrinterColumn ) {
        printerColumnFound = true;
        if ( scannerColumnFound == true ) {
          break;
        }
      }
    }
    if ( view == null ) {
      status = false;
    } else if ( view.equals( SystemMenuBar.DO_VIEW_DRT ) ) {
      if ( printerColumnFound == true ) {
         model.removeColumn( defaultPrinterColumn );
      }
      if ( scannerColumnFound == false ) {
         model.addColumn( defaultScannerColumn );
      }
      status = true;
    } else if ( view.equals( SystemMenuBar.DO_VIEW_ACT ) ) {
      if ( printerColumnFound == false ) {
         model.addColumn( defaultPrinterColumn );
      }
      if ( scannerColumnFound == false ) {
         model.addColumn( defaultScannerColumn );
      }
      status = true;
    } else if ( view.equals( SystemMenuBar.DO_VIEW_DST ) ||
                view.equals( SystemMenuBar.DO_VIEW_QUE ) ) {
      if ( printerColumnFound == false ) {
         model.addColumn( defaultPrinterColumn );
      }
      if ( scannerColumnFound == true ) {
         model.removeColumn( defaultScannerColumn );
      }
      status = true;
    }
    if ( status == true ) {
      // A whole-table change event makes every row repaint, and the refit spreads widths over the
      // new set of columns.
      tableChanged( new TableModelEvent( getModel() ) );
      sizeColumnsToFit( -1 );
    }
    return status;
  }

  /**
   * Returns null when no row is selected.
   */
  protected Device getSelectedDevice() {
     int row = getSelectedRow();
     if ( row < 0 ) {
       return null;
     }
     Device device = (Device)deviceModel.getValueAt( row );
     return device;
  }

  /**
   * Out-of-range indexes are logged and give null here, instead of the Error the model would
   * throw.
   */
  protected Device getDevice( int index ) {
    if ( index < 0 || index >= deviceModel.getRowCount() ) {
      UtilLog.log( "invalid device requested" );
      return null;
    }
    Device device = (Device)deviceModel.getValueAt( index );
    return device;
  }

  /**
   * A negative oldIndex skips the clearing step, for example when there is no default yet.
   * newIndex must be a valid row, because modify reads the Vector without a bounds check. Example:
   * setDefaultPrinter(2, 0) sets row 0's printer status to 0 (unchecked icon) and row 2's to 1
   * (checked icon), then selects row 2. The returned index is what the caller passes back as
   * oldIndex next time.
   */
  protected int setDefaultPrinter( int newIndex , int oldIndex ) {
    UtilLog.log( "Setting Default Printer" );
    if ( oldIndex >= 0 ) {
      StringBuffer sb = new StringBuffer( "  " );
      sb.append( oldIndex );
      sb.append( " Is no longer the default printer" );
      UtilLog.log( sb.toString() );
      deviceModel.modify( 0 , oldIndex , 1 );
    }
    StringBuffer sb = new StringBuffer( "  " );
    sb.append( newIndex );
    sb.append( " Is the new default printer" );
    UtilLog.log( sb.toString() );
    deviceModel.modify( 1 , newIndex , 1 );
    scrollToRow( newIndex );
    return newIndex;
  }

  /**
   * Same steps as setDefaultPrinter, but writes model column 2, the scanner status.
   */
  protected int setDefaultScanner( int newIndex , int oldIndex ) {
    UtilLog.log( "Setting Default Scanner" );
    if ( oldIndex >= 0 ) {
      StringBuffer sb = new StringBuffer( "  " );
      sb.append( oldIndex );
      sb.append( " Is no longer the default scanner" );
      UtilLog.log( sb.toString() );
      deviceModel.modify( 0 , oldIndex , 2 );
    }
    StringBuffer sb = new StringBuffer( "  " );
    sb.append( newIndex );
    sb.append( " Is the new default scanner" );
    UtilLog.log( sb.toString() );
    deviceModel.modify( 1 , newIndex , 2 );
    scrollToRow( newIndex );
    return newIndex;
  }

  /**
   * Linear scan that stops at the first row whose parameters match newDevice's. Matching is by
   * parameters, not by object identity. An empty table gives false.
   */
  public boolean isDeviceLoaded( Device newDevice ) {
    Device deviceInTable = null;
    boolean isLoaded = false;
    int deviceCount = deviceModel.getRowCount();
    int j = 0;
    while ( j < deviceCount && !isLoaded ) {
      deviceInTable = getDevice( j++ );
      isLoaded = deviceInTable.equalsParameters( newDevice.getDeviceParameters() );
    }
    return isLoaded;
  }

  /**
   * The table stays disabled until cancelNew or acceptDevice enables it.
   */
  public void add( Device device ) {
    newDeviceRow = deviceModel.add( device );
    scrollToRow( newDeviceRow );
    setEnabled( false );
  }

  /**
   * Needs a selected row. Returns a clone, so changes don't reach the table row until the caller
   * handles acceptance.
   */
  protected Device editDevice() {
    setEnabled( false );
    return ( (Device)getSelectedDevice().clone() );
  }

  protected void cancelEdit() {
    clearSelection();
    setEnabled( true );
  }

  protected void cancelNew() {
    // Bounds are checked again because the table may have changed since add recorded the row.
    if ( newDeviceRow < deviceModel.getRowCount() && newDeviceRow >= 0 ) {
      deviceModel.delete( newDeviceRow );
    }
    clearSelection();
    setEnabled( true );
  }

  protected void acceptDevice() {
    // The row is read first because a whole-table change event makes JTable clear the selection;
    // scrollToRow then selects it again.
    int index = getSelectedRow();
    setEnabled( true );
    tableChanged( new TableModelEvent( deviceModel ) );
    scrollToRow( index );
    repaint();
  }

  protected void deleteSelectedDevice() {
    // Needs a selected row. With none, row is -1 and model.delete throws an Error.
    int row = getSelectedRow();
    deviceModel.delete( row );
    clearSelection();
    setEnabled( true );
  }

  public void scrollToRow( int row ) {
    int tableSize = deviceModel.getRowCount();
    // Out-of-range rows, including any row of an empty table, are ignored and nothing is selected.
    if ( row >=  tableSize || row < 0 ) {
      return;
    }
    Rectangle cellRect = getCellRect( row , 0 , true );
    scrollRectToVisible( cellRect );
    // Selects the row but only column 0, since cell selection is enabled.
    setRowSelectionInterval( row, row );
    setColumnSelectionInterval( 0, 0 );
  }

  /**
   * One JLabel is reused for every cell of its column, so each call resets text, icon and colours.
   */
  class DeviceCellRenderer extends JLabel implements TableCellRenderer {
    private Color foregroundColor;
    private Color backgroundColor;

    public DeviceCellRenderer() {
      // getSelectionForeground/Background resolve to the enclosing table. The renderers are built
      // after initialize sets white and black, so foregroundColor is white and backgroundColor is
      // black.
      foregroundColor = getSelectionForeground();
      backgroundColor = getSelectionBackground();
      setOpaque( true );
    }

    public Component getTableCellRendererComponent( JTable table , Object value , boolean isSelected ,
                                                    boolean cellHasFocus , int row , int col ) {
      // col is the view index. When DRT hides the printer column, the scanner column becomes view
      // column 1. Cases 1 and 2 do the same thing, so either index draws it correctly.
      switch ( col ) {
        case 0 :
          updateDeviceName( value , isSelected );
          break;
        case 1:
          displayImage ( ((Integer)value).intValue() );
          break;
        case 2 :
          displayImage ( ((Integer)value).intValue() );
          break;
      }
      return this;
    }

    private void updateDeviceName( Object value , boolean isSelected ) {
      if ( value instanceof SocketParameters ) {
        setText( ((SocketParameters)value).getName() );
      } else if (value instanceof ParallelParameters ) {
        setText( ((ParallelParameters)value).getPortName() );
      } else if (value instanceof SerialParameters ) {
        setText( ((SerialParameters)value).getPortName() );
      } else if (value instanceof FileParameters ) {
        setText( ((FileParameters)value).getName() );
      } else {
        UtilLog.log( "Trying to update device table with invalid device name" );
        // Any parameter type other than the four handled is treated as fatal.
        throw new Error( AppException.FATALERRMSG );
      }
      setIcon( null );
      // Example with the colours set in initialize: a selected row gets a black background with
      // white text, and an unselected row is swapped to a white background with black text.
      if ( isSelected ) {
        setBackground( backgroundColor );
        setForeground( foregroundColor );
      } else {
        setBackground( foregroundColor );
        setForeground( backgroundColor );
      }
    }

    // -1: no icon, 0: unchecked icon, 1: checked icon
    private void displayImage( int value ) {
      switch ( value ) {
        case -1 :
          setIcon( null );
          break;
        case 0 :
          setIcon( nocheck );
          break;
        case 1 :
          setIcon( check );
          break;
      }
      // Flag cells hold only an icon and always use the unselected colours, so selection never
      // highlights them.
      setText( "" );
      setBackground( foregroundColor );
      setForeground( backgroundColor );
    }

  }

}
