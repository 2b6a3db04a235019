/*
 * Keeps a list of ParameterChangeListener objects and sends events to them: fireParameterChange
 * notifies each one, and fireIsDeviceInUse asks each one until one answers true. Adding and
 * removing listeners lock this object; dispatch copies the list under that lock and calls
 * listeners outside it. Custom serialization writes the listeners after the default fields and
 * ends the list with a null.
 */
package xes.act.deviceMgr;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class ParamChangeProducerSupport implements Serializable {
private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

  /**
   * Transient because writeObject writes the listeners itself.
   */
  private transient Vector listeners = null;
  private Object source;

  public ParamChangeProducerSupport( Object source ) {
    this.source = source;
    listeners = new Vector();
}

  public synchronized void addParameterChangeListener( ParameterChangeListener listener ) {
    listeners.addElement(listener);
  }

  public synchronized void removeParameterChangeListener( ParameterChangeListener listener ) {
    listeners.removeElement( listener );
  }

  public boolean fireIsDeviceInUse( ParameterChangeEvent event ) {
    Vector temp = null;
    ParameterChangeListener l = null;

    synchronized( this ) {
      // Calling a copy lets listeners add or remove themselves during the loop without changing
      // this pass, and the lock isn't held while they run.
      temp = (Vector)listeners.clone();
    }

    for ( int x=0; x < temp.size(); x++ ) {
      l = (ParameterChangeListener)temp.elementAt(x);
      if ( l != null ) {
        // The first true ends the query; with no listeners the answer is false.
        if ( l.isDeviceInUse( event ) ) {
          return true;
        }
      }
    }
    return false;
  }

  public void fireParameterChange( ParameterChangeEvent event ) {
    Vector temp = null;
    ParameterChangeListener l = null;

    synchronized( this ) {
      temp = (Vector)listeners.clone();
    }

    for ( int x=0; x < temp.size(); x++ ) {
      l = (ParameterChangeListener)temp.elementAt(x);
      if ( l!=null ) {
        l.parameterChange(event);
      }
    }
  }

  private void writeObject( ObjectOutputStream out ) throws IOException {
    ParameterChangeListener l = null;
    out.defaultWriteObject();
    for ( int x=0; x < listeners.size(); x++ ) {
      l = (ParameterChangeListener)listeners.elementAt(x);
      if ( l != null & l instanceof Serializable ) {
        out.writeObject( l );
      }
    }
    // The null marks the end of the list for readObject.
    out.writeObject( null );
  }

  private void readObject( ObjectInputStream in ) throws IOException, ClassNotFoundException {
    ParameterChangeListener l = null;
    in.defaultReadObject();
    listeners = new Vector();
    Object oTemp = in.readObject();
    // Reading stops at null or at the first object that isn't a listener.
    while ( oTemp != null && oTemp instanceof ParameterChangeListener ) {
      l = (ParameterChangeListener)oTemp;
      listeners.addElement( l );
      oTemp = in.readObject();
    }
  }

}
