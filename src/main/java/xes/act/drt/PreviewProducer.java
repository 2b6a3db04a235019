package xes.act.drt;

import java.io.Serializable;

/******************************************************************************
 * An interface that indicates an object can generate image preview events.
 */

public interface PreviewProducer extends Serializable {

  /**
   * Add a PreviewListener to this object for providing updates on the status of
   * the process.
   * 
   * @param listener  Instance of a class that implements the PreviewListener
   *                  interface.
   */

  public void addPreviewListener(PreviewListener listener);

  /**
   * Remove a PreviewListener for this object for providing updates on the
   * status of the process.
   * 
   * @param listener  Instance of a class that implements the PreviewListener
   *                  interface.
   */

  public void removePreviewListener(PreviewListener listener);

}
