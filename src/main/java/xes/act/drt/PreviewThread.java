package xes.act.drt;

import java.io.File;
import java.util.Vector;

import javax.swing.SwingUtilities;

import xes.act.device.Scanner;
import xes.act.jcl.FinessScannerImageManager;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.StatusBar;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducerSupport;

/********************************************************************************
 * Transfer images from the file server application and load them into the 
 * preview pane.
 */

public class PreviewThread extends CancellableThread 
implements PreviewProducer {

  private static final String SOURCE_CODE_VERSION =
    "$Revision: 1.3 $";

  private int activeList;
  private int x;
  private int y;
  private String[] mainImageFilenames;
  private PreviewDialog pd;
  private StatusBar statusbar;
  private Scanner scanner;

  private StatusBarProducerSupport statusSupport;
  private PreviewProducerSupport previewSupport;

  /*****************************************************************************
   * Create the instance of the PreviewThread class
   * 
   * @param filenames  Array that contains the file names of the images previewed.
   * @param scanner    Instance of the Scanner class from which to transfer the 
   *                   image file.
   * @param activeList Indicates which list of images are active: From Scanner
   *                   or Retrieved.
   * @param pd         Reference to the Preview Dialog window.
   * @param x          The x coordinate of where the Preview Dialog window is
   *                   located.
   * @param y          The y coordinate of where the Preview Dialog window is
   *                   located.
   * @param statusbar  Instance of the StatusBar class that provides status 
   *                   bar event updates.
   */
  
  public PreviewThread(String[] filenames, Scanner scanner, int activeList,
    PreviewDialog pd, int x, int y, StatusBar statusbar) {
      
    this.activeList = activeList;
    mainImageFilenames = filenames;
    this.pd = pd;
    this.x = x;
    this.y = y;
    this.scanner = scanner;
    this.statusbar = statusbar;

    statusSupport = new StatusBarProducerSupport(this);
    previewSupport = new PreviewProducerSupport(this);

  }

  /**
   * Does nothing.
   */
  
  public void cancel() {
  }
  
  
  /**
   * Does nothing.
   */
  
  public void terminate() {
  }
  
 
  /**
   * Add a StatusBarListener to this object for providing updates to the the 
   * status bar.
   * @param listener  Instance of a class that implements the StatusBarListener
   *                  interface.
   */
  
  public void addStatusBarListener(StatusBarListener listener) {
    statusSupport.addStatusBarListener(listener);
  }
  
  /**
   * Remove a StatusBarListener to this object for providing updates to the the 
   * status bar.
   * @param listener  Instance of a class that implements the StatusBarListener
   *                  interface.
   */
  
  public void removeStatusBarListener(StatusBarListener listener) {
    statusSupport.removeStatusBarListener(listener);
  }
  
  

  /**
   * Add a PreviewListener to this object for providing updates on the status of
   * the process.
   * 
   * @param listener  Instance of a class that implements the PreviewListener
   *                  interface.
   */

  public void addPreviewListener(PreviewListener listener) {
    previewSupport.addPreviewListener(listener);
  }

  /**
   * Remove a PreviewListener for this object for providing updates on the
   * status of the process.
   * 
   * @param listener  Instance of a class that implements the PreviewListener
   *                  interface.
   */

  public void removePreviewListener(PreviewListener listener) {
    previewSupport.removePreviewListener(listener);
  }
  

  /******************************************************************************
   * Show the preview that has been loaded onto the local workstation.
   * 
   * @param previewFile The fully qualified path of the preview file that contains
   *                    of the image file.
   * @param transferred Indicates if the image was transferred from the file
   *                    server or scanned.
   */

  private void showPreview(String previewFile, boolean transferred) {
    final String name = new String(previewFile);
    final boolean isTransferred = transferred;
  
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        DRTImage drtImage = new DRTImage(name, isTransferred);
        if ( pd == null) {
          pd = new PreviewDialog(drtImage);
        } else {
          pd.addPreviewImage(drtImage);
        }
        pd.display(x, y);
      }
    });
  }
  
  
  /******************************************************************************
   * Load (transfer) the image files to the retrieved images list.
   */

  public void run() {
    
    boolean isTransferred = false;
    String previewFile = null;
    Vector previewFiles = null;
    
    switch (activeList) {
    
      // Images from the scanner
      case 1:
       
        isTransferred = false;
        try {
          previewFiles = scanner.previewTransfer(mainImageFilenames, statusbar);
        } catch( AppException appExp ) {
        if ( isCancelled() )
          statusSupport.fireReportStatus(new StatusBarEvent(this, false, UtilI18N.getText("Cancelled...Ready")));
          else
            statusSupport.fireReportStatus(new StatusBarEvent(this, true, appExp.getMsg(0)));
        previewSupport.fireDone(new PreviewEvent(this));
        return;
          }
        for (int i = 0; i < previewFiles.size(); i++ ) {
          if ( isCancelled() ) {
            statusSupport.fireReportStatus(new StatusBarEvent(this, false, UtilI18N.getText("Cancelled...Ready")));
            previewSupport.fireDone(new PreviewEvent(this));
          return;
          }
          showPreview((String)previewFiles.elementAt(i), isTransferred);
        }
        break;
      
      // Retrieved images
      case 0:
       
        isTransferred = true;
        previewFiles = new Vector(mainImageFilenames.length); 
        int j = 0;
        for (int i = 0; i < mainImageFilenames.length; i++) {
          previewFile =
            FinessScannerImageManager.buildRetrievedPreviewFN(mainImageFilenames[i]);
          File file = new File(previewFile);
          if (file.exists()) {
            if ( isCancelled() ) {
              statusSupport.fireReportStatus(new StatusBarEvent(this, false, UtilI18N.getText("Cancelled...Ready")));
              previewSupport.fireDone(new PreviewEvent(this));
            return;
            }
            previewFiles.addElement(previewFile);
            showPreview(previewFile, isTransferred);
          } else {
            UtilLog.log("Missing preview file for file: " + mainImageFilenames[i]);
            statusSupport.fireReportStatus(new StatusBarEvent(this, false, UtilI18N.getText("Msg.NoPreviewImage", new String[] {new String(mainImageFilenames[i])})));
          }
        }
        break;
        
      default:
        break;
    }

    // If there were multiple files selected for preview, get the first one from
    // the list and display it, then move the user back to the beginning of the
    // list using the Previous button.  Otherwise, if no preview images were
    // loaded then let the user know about it.
    int size = previewFiles.size();
  
    if ( size > 1 ) {
      final String fn = (String)previewFiles.elementAt(0);
      SwingUtilities.invokeLater(new Runnable() {
        public void run() {
          pd.showImage(fn);
        }
      });
    } else if (size == 0) {
        statusSupport.fireReportStatus(new StatusBarEvent(this, true, UtilI18N.getText("Msg.NoPreviewAvailable")));
      }
    
    previewSupport.fireDone(new PreviewEvent(this));

  }

}
