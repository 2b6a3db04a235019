package xes.act.drt;

import java.util.EventObject;

/******************************************************************************
 * Event generated when a preview image is loaded into the PreviewDialog.
 */

public class PreviewEvent extends EventObject {
  
  private static final String SOURCE_CODE_VERSION =
    "$Revision: 1.2 $";

  private String filename;

  /*****************************************************************************
   * PreviewEvent constructor. 
   * 
   * @param source   The thread generating the preview event.
   * @param filename The preview image filename.
   */
  
  public PreviewEvent(Object source, String filename) {
    super(source);
    this.filename = filename;
  }

  /*****************************************************************************
   * Constructor for when no arguments are necessary associated with the process
   * being completed. 
   * 
   * @param source  The thread generating the preview event.
   */
  
  public PreviewEvent(Object source) {
    super(source);
    this.filename = null;
  }

  /*****************************************************************************
   * Return the filename of the preview image.
   * 
   * @return String The filename of the preview image being loaded.
   */
 
  public String getFilename() {
    return filename;
  } 
}
