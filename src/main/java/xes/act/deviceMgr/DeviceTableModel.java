/*
 * Backs a Swing table of devices, one row per Device held in an internal Vector, with columns for
 * the connection parameters and the default-printer and default-scanner status. Reads go through
 * getValueAt; add, delete and modify change the Vector and then fire the matching
 * AbstractTableModel event so attached views refresh. Out-of-range rows or columns are logged and
 * answered with an Error, not a null. Header texts are looked up through UtilI18N once, when the
 * class loads.
 */
package xes.act.deviceMgr;

import java.util.Vector;

import javax.swing.event.TableColumnModelEvent;
import javax.swing.table.AbstractTableModel;

import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;

public class DeviceTableModel extends AbstractTableModel {
private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

  /**
   * Index here is the table column index used by getValueAt and modify: 0 parameters, 1 printer
   * status, 2 scanner status.
   */
  public static final String columns[] = {
    UtilI18N.getText( "DeviceName" ),
    UtilI18N.getText( "DefaultPrinter" ),
    UtilI18N.getText( "DefaultScanner" ) };

  private Vector vector;
  /**
   * Starts at 3 and is shifted only by columnAdded and columnRemoved.
   */
  private int columnCount = columns.length;

  public DeviceTableModel() {
    initialize();
  }

  private void initialize() {
    vector = new Vector();
  }

  public int getColumnCount() {
    return ( columnCount );
  }

  public int getRowCount() {
    return ( vector == null ? 0 : vector.size() );
  }

  public String getColumnName( int col ) {
    return ( columns[ col ] );
  }

  /**
   * Column 0 returns the parameters object itself, while columns 1 and 2 box the status ints.
   */
  public Object getValueAt( int row, int col ) {
    Object value = null;
    int count = getRowCount();
    if ( row >= 0 && row < count ) {
      Device value2 = (Device)vector.elementAt( row );
      switch ( col ) {
        case 0 :
          value = value2.getDeviceParameters();
          break;
        case 1 :
          value = new Integer( value2.getDefaultPrinterStatus() );
          break;
        case 2 :
          value = new Integer( value2.getDefaultScannerStatus() );
          break;
        default :
          UtilLog.log( "Unexpected colmun: " + col );
          throw new Error( AppException.FATALERRMSG );
      }
    } else {
      UtilLog.log( "row: " + row );
      UtilLog.log( "count: " + count );
      throw new Error( AppException.FATALERRMSG );
    }
    return ( value );
  }

  /**
   * Gives the whole Device for a row, with the same bounds check and Error as the cell getter.
   */
  public Device getValueAt( int row ) {
    Device value = null;
    int count = getRowCount();
    if ( row >= 0 && row < count ) {
      value = (Device)vector.elementAt( row );
    } else {
      UtilLog.log( "row: " + row );
      UtilLog.log( "count: " + count );
      throw new Error( AppException.FATALERRMSG );
    }
    return value;
  }

  /**
   * The new row's index is the old row count; with 3 rows the device lands at index 3 and the
   * insert event covers 3..3. The log names it by socket name, by port name for parallel or
   * serial, else by the parameters' string form.
   */
  protected int add( Device device ) {
    if ( device == null ) {
      UtilLog.log( "trying to add device null device to device manager table" );
      throw new Error( AppException.FATALERRMSG );
    }
    int idx = getRowCount();
    Object param = device.getDeviceParameters();
    StringBuffer sb = new StringBuffer( "adding device = " );
    if ( param instanceof SocketParameters ) {
      sb.append( ((SocketParameters)param).getName() );
    } else if ( param instanceof ParallelParameters ) {
      sb.append( ((ParallelParameters)param).getPortName() );
    } else if ( param instanceof SerialParameters ) {
      sb.append( ((SerialParameters)param).getPortName() );
    } else {
      sb.append( param );
    }
    sb.append ( " to row = " );
    sb.append( idx );
    UtilLog.log( sb.toString() );
    vector.addElement( device );
    fireTableRowsInserted( idx , idx );
    return idx;
  }

  /**
   * Rows after the removed one shift up by one, so indexes held by callers go stale.
   */
  protected void delete( int row ) {
    if ( row >= 0 && row < getRowCount() ) {
      Object param = ((Device)getValueAt( row )).getDeviceParameters();
      StringBuffer sb = new StringBuffer( "deleting device = " );
      if ( param instanceof SocketParameters ) {
        sb.append( ((SocketParameters)param).getName() );
      } else if ( param instanceof ParallelParameters ) {
        sb.append( ((ParallelParameters)param).getPortName() );
      } else if ( param instanceof SerialParameters ) {
        sb.append( ((SerialParameters)param).getPortName() );
      } else {
        sb.append( param );
      }
      sb.append ( " at row = " );
      sb.append( row );
      UtilLog.log( sb.toString() );
      vector.removeElementAt( row );
      // Fired after the removal so listeners see the table already shortened.
      fireTableRowsDeleted( row , row );
    } else {
      UtilLog.log( "row: " + row );
      UtilLog.log( "count: " + getRowCount() );
      throw new Error( AppException.FATALERRMSG );
    }
  }

  /**
   * Only columns 1 and 2 are writable; any other column changes nothing and fires no event. The
   * row is not bounds-checked here, so Vector throws ArrayIndexOutOfBoundsException on a bad row.
   */
  protected void modify( int value , int row , int col ) {
    Device data = (Device)vector.elementAt( row );
    switch ( col ) {
      case 1 :
        data.setDefaultPrinterStatus( value );
        fireTableRowsUpdated( row , row );
        break;
      case 2 :
        data.setDefaultScannerStatus( value );
        fireTableRowsUpdated( row , row );
        break;
    }
  }

  /**
   * Each call raises the count reported by getColumnCount by one; columnRemoved lowers it by one.
   */
  public void columnAdded( TableColumnModelEvent e ) {
    columnCount++;
  }

  public void columnRemoved( TableColumnModelEvent e ) {
    columnCount--;
  }

}
