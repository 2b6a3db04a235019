package xes.act.drt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

/******************************************************************************
 * A class that implements the methods needed to be a PreviewProducer, 
 * which can be can be passed to another thread or class that needs to 
 * respond to the result of this class's activities.  
 */

public class PreviewProducerSupport implements Serializable {
  
  private static final String SOURCE_CODE_VERSION =
    "$Revision: 1.2 $";

  /**
   * The listeners are passed in at run-time, so the listeners vector is not
   * serialized by default; serializable listeners are written separately.
   */
  private transient Vector listeners = null;

  private Object source;

  /**
   * Create the instance of the PreviewProducerSupport class
   * 
   * @param source  The parent object that generates the preview events.
   */
  
  public PreviewProducerSupport(Object source) {
    this.source = source;
    listeners = new Vector();
  }


  /**
   * Add a PreviewListener to this object for providing updates on the status of
   * the process.
   * 
   * @param listener  Instance of a class that implements the PreviewListener
   *                  interface.
   */

  public synchronized void addPreviewListener(PreviewListener listener) {
    listeners.addElement(listener);
  }

  /**
   * Remove a PreviewListener for this object for providing updates on the
   * status of the process.
   * 
   * @param listener  Instance of a class that implements the PreviewListener
   *                  interface.
   */

  public synchronized void removePreviewListener(PreviewListener listener) {
    listeners.removeElement(listener);
  }

  /**
   * Notify the listeners that the image preview file loading is complete.
   * 
   * @param event The preview event passed to the listeners.
   */

  public void fireDone(PreviewEvent event) {

    Vector temp = null;
    synchronized (this) {
      temp = (Vector) listeners.clone();
    }

    for (int x = 0; x < temp.size(); x++) {
      PreviewListener l = (PreviewListener) temp.elementAt(x);
      if (l != null)
        l.done(event);
    }
  }
  
  
  
  
  /**
   * Notify the listeners that an image file is ready to be previewed
   * 
   * @param event The preview event passed to the listeners.
   */

  public void firePreview(PreviewEvent event) {

    Vector temp = null;
    synchronized (this) {
      temp = (Vector) listeners.clone();
    }

    for (int x = 0; x < temp.size(); x++) {
      PreviewListener l = (PreviewListener) temp.elementAt(x);
      if (l != null)
        l.preview(event);
    }
  }
  
  
  
  /**
   * Serialize this object by writing any serializable listeners to the object
   * output stream, followed by a null terminator.
   * 
   * @param out ObjectOutputStream that identifies the serialization
   *            destination.
   * @exception IOException  Occurs if an I/O error occurs.
   */

  private void writeObject(ObjectOutputStream out) 
  throws IOException {
    out.defaultWriteObject();

    for (int x = 0; x < listeners.size(); x++) {
      PreviewListener l =
        (PreviewListener) listeners.elementAt(x);
      if (l != null & l instanceof Serializable)
        out.writeObject(l);
    }
    out.writeObject(null);
  }

  /**
   * Reconstitute this object by rebuilding any serialized listeners from the
   * object input stream.
   * 
   * @param in  ObjectInputStream that identifies the deserialization source.
   * @exception IOException  Occurs if a problem reading the deserialization source.
   * @exception ClassNotFoundException  Occurs if unable to create a needed class.
   */

  private void readObject(ObjectInputStream in)
  throws IOException, ClassNotFoundException {
    in.defaultReadObject();
    listeners = new Vector();
    Object o = in.readObject();

    while (o != null && o instanceof PreviewListener) {
      PreviewListener l =	(PreviewListener) o;
      listeners.addElement(l);
      o = in.readObject();
    }
  }

}
