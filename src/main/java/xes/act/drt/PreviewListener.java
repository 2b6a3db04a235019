package xes.act.drt;

import java.io.Serializable;
import java.util.EventListener;

/******************************************************************************
 * Listener for the events of a PreviewProducer, which loads image files into
 * the PreviewDialog.
 */

public interface PreviewListener extends EventListener, Serializable {

  /**
   * Handle the preview image is being shown event
   *
   * @param event  The preview event details.
   */
  public void preview(PreviewEvent event);

  /**
   * Handle the all images have been shown event
   *
   * @param event  The preview event details.
   */
  public void done(PreviewEvent event);

}
