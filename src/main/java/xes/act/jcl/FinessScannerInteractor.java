/*
 * Runs as a cancellable worker thread that logs into the scanner's FTP server, lists its files,
 * copies each scanned image and its preview to a local directory, and deletes the originals on the
 * scanner after a verified copy. run drives the sequence: connect and login, then
 * retrieveScannedDirList to register files with the image manager, then defineNextImageToRetrieve
 * to map the first file, then retrieveAllImagePreviewPairs, which calls retrieveImagePreviewPair
 * and transmitFile for each file. The fields currentFile, imgSuccess, previewSuccess and
 * hasScannerPreview carry the state of the file in progress between these steps, and the deletion
 * and cleanup helpers read them again. Progress and failures reach callers through the log, status
 * bar, scan and preview listener supports rather than through return values. The failure and
 * completion paths of run end with a scan done event; the fake-run return and the early returns
 * taken on cancellation do not.
 */
package xes.act.jcl;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import xes.act.device.FinessScanner;
import xes.act.drt.PreviewEvent;
import xes.act.drt.PreviewListener;
import xes.act.drt.PreviewProducerSupport;
import xes.javalib.connection.ScannerLock;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.thread.CancellableThread;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.LogEvent;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.LogProducerSupport;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducerSupport;

/** This class handles the FTP functions necessary to retrieve data files
 *  from the scanner.
 *
**/
public class FinessScannerInteractor extends CancellableThread implements ScannerInteractor {
  private static final long serialVersionUID = 7526472295622777712L;
  /**
   * Sentinel compared with currentFile.getSize() in verifySize: a file whose expected size is -1
   * is accepted without a length check.
   */
  private static final long NO_FILE_SIZE_FOUND = -1;
  /**
   * Built once when the class is initialised, so every transfer logs this same moment as its start
   * time, while transmitFile takes the end time fresh.
   */
  private static final String startTime = new String((new Date()).toString());
  /**
   * imgSuccess and previewSuccess record whether the image and the preview of currentFile were
   * copied and size-checked. They are reset at the start of connect and retrieveImagePreviewPair,
   * and they decide what the deletion and cleanup helpers remove.
   */
  private boolean imgSuccess          = false;
  private boolean previewSuccess      = false;
  /**
   * Set from the image manager for currentFile in retrieveImagePreviewPair; when it is true,
   * deletion only happens after both files of the pair were copied.
   */
  private boolean hasScannerPreview   = false;
  /**
   * filesAdded counts files reported through fireAddFile, and numToTransfer holds the list length
   * set in retrieveAllImagePreviewPairs; together they fill the interrupted messages, for example
   * 2 of 5.
   */
  private int filesAdded              = 0;
  private int numToTransfer           = 0;
  private String baseDir              = null;
  private String fileIndex            = null;
  private String server               = null;
  private String account              = null;
  /**
   * Passed as the jpegID to the image manager's filename mapping; the constructor overwrites this
   * default.
   */
  private int jpegRetrievedExt        = 6;
  /**
   * Scanner file names to copy, set by setImageFilesToRetrieve or, when null or empty at run time,
   * by the directory listing.
   */
  private String[] imageFilesToRetrieve = null;
  
  // Listener support
  private LogProducerSupport logSupport = null;
  private StatusBarProducerSupport statusBarSupport = null;
  private ScanProducerSupport scanSupport = null;
  private PreviewProducerSupport previewSupport = null;

  /**
   * The file pair in progress, produced by the manager's mapScannedToRetrievedFilename. Null means
   * no mapping exists, which cleanup and verifySize treat as special cases.
   */
  private FinessScannerImage currentFile = null;
  /**
   * Local path returned when run maps the first file.
   */
  public    String currentPath      = null;
  /**
   * Holds the registry of scanner image and preview files and maps scanner names to local paths;
   * the listing fills it, and the mapping and preview lookups read it.
   */
  private FinessScannerImageManager fsImageManager = null;

  private FTPClient ftp           = null;
  /**
   * When doFakeRun sets this, run returns at once, so the thread starts and ends without touching
   * the scanner.
   */
  private boolean fakeRun         = false;
  
  /** Constructor for FinessScanner computer
  *
  *  @param  server	    - FTP server address
  *  @param  account	  - preset account
  *  @param  baseDir	  - directory where images will be stored on PC (Image Recall response)
  *  @param  fileIndex	- pre-defined portion of remote file name (Image Recall response)
  /**/
  public FinessScannerInteractor(String server, String account,
                                 String baseDir, String fileIndex, boolean includeDate, int jpegRetrievedExt) {
    // includeDate goes only to the image manager. Each listener support is bound to this object as
    // the event source, and one FTPClient is created per interactor and reused by every connection
    // and transfer.
    super();
    this.server          = server;
    this.account         = account;
    this.baseDir         = baseDir;
    this.fileIndex       = fileIndex;
    this.jpegRetrievedExt= jpegRetrievedExt;
    this.imgSuccess      = false;
    this.previewSuccess  = false;
    this.hasScannerPreview = false;
   
    // Listeners
    this.statusBarSupport = new StatusBarProducerSupport(this);
    this.logSupport      = new LogProducerSupport(this);
    this.scanSupport     = new ScanProducerSupport(this);
    this.previewSupport	 = new PreviewProducerSupport(this);
    this.ftp             = new FTPClient();
    
    this.fsImageManager  = new FinessScannerImageManager(includeDate);
  }

  /**
   * The add and remove pairs below only delegate to the matching producer support, which owns the
   * listener list.
   */
  public void addStatusBarListener(StatusBarListener listener) {
    this.statusBarSupport.addStatusBarListener(listener);
  }

  public void removeStatusBarListener(StatusBarListener listener) {
    this.statusBarSupport.removeStatusBarListener(listener);
  }
  
  public void addScanListener(ScanListener listener) {
    this.scanSupport.addScanListener(listener);
  }
  
  public void removeScanListener(ScanListener listener) {
    this.scanSupport.removeScanListener(listener);
  }

  public void addPreviewListener(PreviewListener listener) {
    this.previewSupport.addPreviewListener(listener);
  }
  
  public void removePreviewListener(PreviewListener listener) {
    this.previewSupport.removePreviewListener(listener);
  }

  public void addLogListener(LogListener listener) {
    this.logSupport.addLogListener(listener);
  }
  
  public void removeLogListener(LogListener listener) {
    this.logSupport.removeLogListener(listener);
  }

  /**
   * Holds the scanner connection lock during connect and login, and returns false on any failure
   * or on cancellation. Fatal errors go to the log listeners only when the run was not cancelled.
   */
  public boolean connect(String username, String password) {
    this.imgSuccess = false;
    this.previewSuccess = false;

    boolean status = true;

    try {
      // Returns true if connection is achieved
      ScannerLock.lockConnection();   // lock access to the scanner by other users
      logSupport.fireLog(new LogEvent(this,
                                      UtilI18N.getText("Msg.ConnectingToServer", new String[]{new String(this.server)})));
      ftp.connect(this.server);
      
      // The cancel branch unlocks here and returns, so it never reaches the shared unlock below;
      // every other path, including each exception, reaches that unlock exactly once.
      if(isCancelled()) {      // If user cancels, don't bother with any more setting up 
        ScannerLock.unlockConnection();
        return false;
      }
      logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.InitialSetup")));

      // login catches its own FTPException, so a refused login comes back as false rather than
      // through the catches below.
      status = login(username, password);	// login to user account and set up ftp parameters
    }
    catch(IOException e) {
      if(!isCancelled()) {
        logSupport.fireFatal(new LogEvent(this, -1, UtilI18N.getText("Msg.ScannerLogonFailure")));
      }
      status = false;
    }
    catch(FTPException re) {
      if(!isCancelled())
        logSupport.fireFatal(new LogEvent(this, re.getFTPCommand(), re.getMessage()));
      status = false;
    }
    catch(Exception ex) {
      if(!isCancelled()) {
        logSupport.fireFatal(new LogEvent(this, 6, UtilI18N.getText("Msg.ScannerConnectFailure")));
      }
      status = false;
    }
    ScannerLock.unlockConnection();    // make scanner available to others

    return status;
  }
  
  /**
   * Logs in and then moves to the account directory. The login name appears in the log but the
   * password does not, and a failure in either step is reported as fatal and returns false.
   */
  public boolean login(String username, String password) {
    boolean status = true;

    logSupport.fireLog(new LogEvent(this, "Logon (" + username + ")"));
    try {
      ftp.login(username, password);
      logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.ChangingDirectory", new String[]{new String(this.account)})));
      ftp.changeWorkingDirectory(this.account);
    }
    catch(FTPException ftpex) {
      logSupport.fireFatal(new LogEvent(this, ftpex.getFTPCommand(), ftpex.getMessage()));
      status = false;
    }

    return status;
  }
  
  /**
   * Shuts down the FTP client, whereas close only disconnects it.
   */
  public void terminate() {
    ftp.shutdown();
  }
  
  /** Returns size of the file currently being retrieved from the server, or -1 if size could not
  *   be determined.
  /**/
  public long getCurrentFileSize() {
    // The size comes from currentFile, which transmitFile fills in from the client's expected file
    // size.
    return currentFile.getSize();
  }
  
  /**
   * Forwards a CancelEvent to the image manager and does nothing else here.
   */
  public void cancel() {
    fsImageManager.cancel(new CancelEvent(this));
  }

  /** Retrieves the list of files on the scanner and registers the image and preview
  *   files with the image manager.  Returns the scanner image file names, or null
  *   if cancelled or the listing failed.
  /**/
  public String[] retrieveScannedDirList() {
    String[] fileList = (String[])null;
    
    if(isCancelled()) return null;
    
    logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.SettingFileType", new Integer[]{new Integer(0)})));
    logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.GettingDirectoryContents")));
    try {
      // The listing is walked name by name. Names for which scannerFileExists returns false are
      // sorted by the manager's static tests into image files and preview files, and any other
      // name is only logged.
      fileList = ftp.listNames();

      for(int i=0; i<fileList.length; i++)  // Set up to retrieve the images!
        if (!FinessScannerImageManager.scannerFileExists(fileList[i]))
          if(FinessScannerImageManager.isScannedImageFile(fileList[i]))
            fsImageManager.addImageFile(fileList[i]);
          else if(FinessScannerImageManager.isScannedPreviewFile(fileList[i]))
            fsImageManager.addPreviewFile(fileList[i]);
          else
            logSupport.fireLog(new LogEvent(this, "Unknown scanned image file ignored: " + fileList[i]));
    }
    catch(Exception ex) {
      // Any failure is reported to the log, status bar and scan listeners and produces a null
      // result, the same value returned on cancellation.
      logSupport.fireLog(new LogEvent(this, ex.getMessage()));
      statusBarSupport.fireReportStatus(new StatusBarEvent(this, ex.getMessage()));
      scanSupport.fireReportNumFiles(new ScanEvent(this, -1));
      return null;
    }
    
    return fsImageManager.getImageFileNames();
  }

  /** Returns true if there's a preview file
  /**/
  public boolean hasScannerPreview(String mainImageFilename) {
    // Each call repeats the directory listing over FTP before asking the manager, so an open
    // connection is needed.
    retrieveScannedDirList();	// Need to make sure the preview list is set
    return fsImageManager.hasScannerPreview(mainImageFilename);
  }

  public String defineNextImageToRetrieve(String scannedFilename, String retrievalDirectory, String filePrefix,
                                          int jpegID, boolean first) {
                                          
    if(isCancelled()) return null;
    
    // Stores the mapping as currentFile, which retrieveImagePreviewPair then uses. A failed
    // mapping replaces any earlier currentFile with null; a cancelled run returns null and leaves
    // currentFile unchanged.
    currentFile = fsImageManager.mapScannedToRetrievedFilename(scannedFilename, retrievalDirectory, filePrefix, jpegID);
    if(currentFile!=null)
      return currentFile.getTransferredImagePath();
      
    return null;
  }
  
  /**
   * Copies the preview, if the scanner has one, and then the image for currentFile. With delete
   * set, it removes the scanner originals only when every copy in the pair succeeded, and any
   * failure in the copy phase becomes an AppException with both success flags cleared.
   */
  public void retrieveImagePreviewPair(String filename, String outPath, String outBaseName, int jpegID, boolean delete) throws AppException {
    this.imgSuccess      = false;
    this.previewSuccess  = false;
    
    // currentFile is normally set by defineNextImageToRetrieve just before this call; when it is
    // null, the mapping is repeated here from the arguments.
    if((this.currentFile == null) && (!isCancelled()))      // dummy up the mapping again if we weren't calling it
      this.currentFile = fsImageManager.mapScannedToRetrievedFilename(filename, outPath, outBaseName, jpegID);
    
    try {
      // This throw is caught by the catch below and rethrown as a new AppException with the same
      // message.
      if((this.currentFile==null) || (isCancelled())) {
        this.imgSuccess  = false;
        this.previewSuccess = false;
        throw new AppException(UtilI18N.getText("Msg.FileTransferFailure"));
      } 
      
      // The preview lookup is repeated for every pair, so the deletion branch below follows the
      // current file and not the previous one.
      this.hasScannerPreview = fsImageManager.hasScannerPreview(currentFile.getScannerImagePath());
      
      if((this.hasScannerPreview) && (!isCancelled())) {
        // retrieve the preview
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                                UtilI18N.getText("Msg.TransmittingFile", new String[]{new String(currentFile.getScannerPreviewPath()),
                                                                             new String(currentFile.getTransferredPreviewPath())})));
        // Pauses the worker for 300 ms after posting the status; an interrupt only ends the pause
        // early.
        try { sleep(300); } catch(InterruptedException ie) {} 

        // The preview is copied before the image. Failures inside transmitFile surface here as
        // FTPException and land in the catch below.
        this.previewSuccess = this.transmitFile(currentFile.getScannerPreviewPath(), currentFile.getTransferredPreviewPath());
        logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.LoadingPreview")));
      }
      else 
        logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.NoPreviewAvailable")));

      // retrieve the image unless cancelled
      if(!isCancelled()) {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                              UtilI18N.getText("Msg.TransmittingFile", new String[]{new String(currentFile.getScannerImagePath()),
                                                                           new String(currentFile.getTransferredImagePath())})));
        try {sleep(300); } catch(InterruptedException ie) {} 
        
        
        // A size mismatch makes transmitFile return false without throwing, so it shows up only in
        // imgSuccess and previewSuccess.
        this.imgSuccess = this.transmitFile(currentFile.getScannerImagePath(), currentFile.getTransferredImagePath());
      }
    }
    catch(Exception ex) {
      this.imgSuccess        = false;
      this.previewSuccess    = false;
      throw new AppException(ex.getMessage());
    }

    // With delete false, nothing is removed, no add or preview event fires and filesAdded stays
    // unchanged.
    if (delete) {
      if(this.hasScannerPreview) {
        // For a pair, both copies must have succeeded before anything is deleted. For example, if
        // the image is copied but the preview size check fails, previewSuccess is false, both
        // scanner files stay and no event fires.
        if(this.imgSuccess && this.previewSuccess) {
          statusBarSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Deleting...")));
          try { sleep(300); } catch(InterruptedException ie) {} 
          
          try {
            // The preview is deleted before the image, so a failed preview delete means the image
            // delete is never tried.
            ftp.deleteFile(currentFile.getScannerPreviewPath());
            logSupport.fireLog(new LogEvent(this,
                                            UtilI18N.getText("Msg.DeletedFile", new String[] {new String(currentFile.getScannerPreviewPath())})));
            ftp.deleteFile(currentFile.getScannerImagePath());
            logSupport.fireLog(new LogEvent(this,
                                            UtilI18N.getText("Msg.DeletedFile", new String[] {new String(currentFile.getScannerImagePath())})));
            this.scanSupport.fireAddFile(new ScanEvent(this, currentFile.getScannerImagePath(),
                                         currentFile.getTransferredImagePath()));
            this.filesAdded++;

            this.previewSupport.firePreview(new PreviewEvent(this, currentFile.getTransferredImagePath()));
          }
          catch(FTPException ftpex) {     // deletion of preview or img failed
            this.scanSupport.fireAddFile(new ScanEvent(this, currentFile.getScannerImagePath(),
                                         currentFile.getTransferredImagePath()));
            this.filesAdded++;
            this.previewSupport.firePreview(new PreviewEvent(this, currentFile.getTransferredImagePath()));
            throw new AppException(ftpex.getMessage());   // At least an ftp error occurred
          }
        }
      }
      else
        if(this.imgSuccess) {
          statusBarSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Deleting...")));
          try { sleep(300); } catch(InterruptedException ie) {} 
          
          try {
            ftp.deleteFile(currentFile.getScannerImagePath());
            logSupport.fireLog(new LogEvent(this,
                                            UtilI18N.getText("Msg.DeletedFile", new String[] {new String(currentFile.getScannerImagePath())})));
            this.scanSupport.fireAddFile(new ScanEvent(this, currentFile.getScannerImagePath(),
                                         currentFile.getTransferredImagePath()));
            this.filesAdded++;
          }
          catch(FTPException ftpex) {     // deletion of main image failed
            this.scanSupport.fireAddFile(new ScanEvent(this, currentFile.getScannerImagePath(),
                                         currentFile.getTransferredImagePath()));
            this.filesAdded++;
            throw new AppException(ftpex.getMessage());
          }
        }
    }
  }

  /** This method will delete the scanner image file and any associated scanner preview
  /**/  
  public void deleteScannerImage(String mainImageFilename) throws FTPException {
    // The main image is deleted first. hasScannerPreview then relists the directory, and when the
    // manager reports a preview, the preview name built from the main name is deleted too.
    ftp.deleteFile(mainImageFilename);
    if(hasScannerPreview(mainImageFilename))
      ftp.deleteFile(FinessScannerImageManager.buildScannedPreviewFN(mainImageFilename));
  }

  /**
   * Removes the current file's scanner originals under the same success rules as the deletion in
   * retrieveImagePreviewPair. Here an FTP failure is only logged, and no add event fires.
   */
  private void deleteScannerImages() {
    try {
      // Always in pairs!!
      if(this.hasScannerPreview) {
        if(this.imgSuccess && this.previewSuccess) {
          ftp.deleteFile(currentFile.getScannerPreviewPath());
          logSupport.fireLog(new LogEvent(this,
                                          UtilI18N.getText("Msg.DeletedScannerFile", new String[] {new String(currentFile.getScannerPreviewPath())})));
          ftp.deleteFile(currentFile.getScannerImagePath());
          logSupport.fireLog(new LogEvent(this,
                                          UtilI18N.getText("Msg.DeletedScannerFile", new String[] {new String(currentFile.getScannerImagePath())})));
        }
      }
      else
        if(this.imgSuccess) {
            ftp.deleteFile(currentFile.getScannerImagePath());
            logSupport.fireLog(new LogEvent(this,
                                            UtilI18N.getText("Msg.DeletedScannerFile", new String[] {new String(currentFile.getScannerImagePath())})));
        }
    }
    catch(FTPException ftpex) {     // ftp failed, log occurance and continue
        logSupport.fireLog(new LogEvent(this, ftpex.getMessage()));
    }
  }
  
  /**
   * Removes local copies made for currentFile: the preview when it was copied, and the image when
   * it was copied. When the image was not copied, it removes instead the file the manager reports
   * as last created, if any.
   */
  private void deleteTransferredImages() {
    if(this.hasScannerPreview && this.previewSuccess) {
      File tpFile = new File(currentFile.getTransferredPreviewPath());
      if(tpFile != null) {
        tpFile.delete();
        logSupport.fireLog(new LogEvent(this,
                                        UtilI18N.getText("Msg.DeletedTransferredFile", new String[] {new String(currentFile.getTransferredPreviewPath())})));
      }
    }

    if(this.imgSuccess) {
      File tFile = new File(currentFile.getTransferredImagePath());
      if(tFile != null) {
        tFile.delete();
        logSupport.fireLog(new LogEvent(this,
                                        UtilI18N.getText("Msg.DeletedTransferredFile", new String[] {new String(currentFile.getTransferredImagePath())})));
      }
    }
    else {    // delete the one we just tried to transfer if any
      String tmpFile = fsImageManager.getFileCreated();
      if(tmpFile!=null) {
        File tFile = new File(tmpFile);
        if(tFile != null )
          tFile.delete();
      }
    }
  }

  /** This method uses the FTP client class to retrieve a file from the scanner.  The file
  *   is saved as the given new file name.
  *
  *   @param filename	   - file on scanner to retrieve
  *   @param newFilename  - file name to use
  *
  /**/
  public boolean transmitFile(String filename, String newFilename) throws IOException, FTPException {
    // Downloads one scanner file to a local path, records the expected size on currentFile and
    // returns the verifySize result. Any exception updates the matching success flag, reports the
    // failure, runs cleanup (which closes the connection) and is rethrown as FTPException; this
    // includes the one thrown for a false result from the client.
    boolean results = false;
    
    try {
      logSupport.fireLog(new LogEvent(this,
                                      UtilI18N.getText("Msg.ReceivingFileAs", new String[]{new String(filename), new String(newFilename)})));

      logSupport.fireLog(new LogEvent(this,
                                      UtilI18N.getText("Msg.StartTime", new String[]{new String(FinessScannerInteractor.startTime)})));
      results = ftp.retrieveFile(filename, newFilename);
      // A false result is turned into an exception so that it follows the same cleanup path; the
      // message distinguishes cancellation from a plain failure.
      if(!results) {
        if(isCancelled())
          throw new FTPException(UtilI18N.getText("Msg.ActionInterrupted"));
        else
          throw new FTPException(UtilI18N.getText("Msg.FTP.FileCreateFailure"));
      } 

      if(currentFile!=null)
        currentFile.setSize(ftp.getExpectedFileSize());  
      results = this.verifySize(filename, newFilename);
      logSupport.fireLog(new LogEvent(this,
                                      UtilI18N.getText("Msg.EndTime", new String[]{new String((new Date()).toString())})));

      return results;
    }
    catch(Exception ex) {
      // The file name decides which flag is written: an image file sets imgSuccess and anything
      // else sets previewSuccess. results is still false unless the failure came after a
      // successful retrieveFile.
      boolean isImage = FinessScannerImageManager.isScannedImageFile(filename);
      if(isImage)
        this.imgSuccess = results;
      else
        this.previewSuccess = results;

      if(isCancelled())
        statusBarSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ActionInterrupted")));
      else
        statusBarSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.RetrievalFailure")));
        
      scanSupport.fireReportNumFiles(new ScanEvent(this, -1));        
      // clean up successfully transferred items.
      cleanup();
      throw new FTPException(ex.getMessage());
    }
  }
  
  /**
   * Accepts the copy when there is no currentFile, when the expected size is -1, or when the local
   * length equals the expected size and is not zero. For example, expected 2048 and local 2048
   * gives true; expected 2048 and local 1900 gives false and deletes the local file; an empty
   * local file is rejected even if 0 was expected.
   */
  private boolean verifySize(String filename, String newFilename) {
    boolean status = false;
    
    if(currentFile == null) return true;      // nothing to compare against
    
    File file = new File(newFilename);
    if(currentFile.getSize() ==  FinessScannerInteractor.NO_FILE_SIZE_FOUND) {
      logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.UnknownFileSizeAccepted")));
      status = true;
    }
    else if((currentFile.getSize() == file.length()) && (file.length() != 0)) 
           status = true;
         else {
           status = false;
           logSupport.fireLog(new LogEvent(this, UtilI18N.getText("Msg.FTP.FileCreateFailure")));
           file.delete();

           // Only a cancelled run also reports the interrupted count here.
           if(isCancelled()) {
             statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                              UtilI18N.getText("Msg.RetrievalInterrupted.2", new Integer[]{new Integer(this.filesAdded),
                                                                          new Integer(this.getNumToTransfer())})));
             scanSupport.fireReportNumFiles(new ScanEvent(this, -1));        
           }
         }
           
    return status;
  }
  
  private void setNumToTransfer(int numFiles) {
    this.numToTransfer = numFiles;
  }
  private int getNumToTransfer() {
    return this.numToTransfer;
  }

  /**
   * Setting a non-empty list before the thread starts makes run keep it and use the listing only
   * to fill the image manager.
   */
  public void setImageFilesToRetrieve(String[] newList) {
    this.imageFilesToRetrieve = newList;
  }

  /** This method retrieves all listed image files, with their previews, from the scanner.
  /**/
  private void retrieveAllImagePreviewPairs(boolean delete) throws AppException {
    // Copies every listed file in order. The first file relies on the currentFile mapped by run
    // and must copy its image, or an AppException stops the run. Later files are mapped and
    // retrieved one at a time, and an exception from any of them leaves the loop and propagates to
    // run. For example, a list of 3 sets numToTransfer to 3, retrieves index 0, then 1 and 2.
    if(this.imageFilesToRetrieve == null) return;
    
    if(!isCancelled()) {
      if(imageFilesToRetrieve != null) 
        if(imageFilesToRetrieve.length > 0) {           // Retrieve all the images
          setNumToTransfer(imageFilesToRetrieve.length);
          this.retrieveImagePreviewPair(imageFilesToRetrieve[0], this.baseDir, this.fileIndex, this.jpegRetrievedExt, delete );
        }
 
      if(!this.imgSuccess) {
        if(isCancelled())
          throw new AppException(UtilI18N.getText("Msg.RetrievalInterrupted.1", new Integer[]{new Integer(0)}));
        else
          throw new AppException(UtilI18N.getText("Msg.FTP.FileCreateFailure"));
      }

      // Starts at 1 because the first entry was handled above; each pass remaps currentFile before
      // retrieving.
      for(int i=1; i<imageFilesToRetrieve.length; i++) {          // Don't do first one again
        if(!isCancelled()) {
          this.defineNextImageToRetrieve(imageFilesToRetrieve[i], this.baseDir, this.fileIndex, this.jpegRetrievedExt, false);
          this.retrieveImagePreviewPair(imageFilesToRetrieve[i], this.baseDir, this.fileIndex, this.jpegRetrievedExt, delete);
        }
      }
    }
    
    // A cancelled run is tidied by cleanup. Otherwise the connection is closed and completion is
    // reported with the list length rather than filesAdded. The done event below fires in both
    // cases.
    if(isCancelled())
      cleanup();
    else {
      close();
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
                  UtilI18N.getText("Msg.RetrievalCompleted", new Integer[]{new Integer(imageFilesToRetrieve.length)})));
        
      scanSupport.fireReportNumFiles(new ScanEvent(this, -1));        
    }

    scanSupport.fireDone(new ScanEvent(this, imageFilesToRetrieve.length));
  }

  /**
   * Tidies up after a cancel or failure and closes the connection on both of its paths. With no
   * currentFile, it only deletes the file the manager last created. Otherwise a copied image is
   * reported and its scanner originals deleted, and any other case has its local copies removed.
   * With numToTransfer 5 and filesAdded 2, the message uses the two-number form; with
   * numToTransfer 0, it uses the one-number form.
   */
  private void cleanup() {
    String tmpFile        = null;
    String msg            = null;

    if(this.currentFile == null) {
      if(getNumToTransfer() != 0)
        msg = UtilI18N.getText("Msg.RetrievalInterrupted.2",
                          new Integer[]{new Integer(filesAdded), new Integer(getNumToTransfer())});
      else
        msg = UtilI18N.getText("Msg.RetrievalInterrupted.1", new Integer[]{new Integer(filesAdded)});
        
      statusBarSupport.fireReportStatus(new StatusBarEvent(this, msg));
      scanSupport.fireReportNumFiles(new ScanEvent(this, -1));        
      tmpFile = fsImageManager.getFileCreated();
      if(tmpFile!=null) {
        File tFile = new File(tmpFile);
        if(tFile != null )
          tFile.delete();
      }
      close();
      return;
    }

    // Either remove the current file from the scanner or discard its transferred copies
    if(this.imgSuccess) {
      // Only a scanner path the manager classifies as an image leads to scanner deletion; any
      // other path falls back to removing the local copies.
      if(FinessScannerImageManager.isScannedImageFile(currentFile.getScannerImagePath())) {
        this.scanSupport.fireAddFile(new ScanEvent(this,
                                                   currentFile.getScannerImagePath(),
                                                   currentFile.getTransferredImagePath()));
        deleteScannerImages();
      }
      else
        deleteTransferredImages();
    }
    else
      deleteTransferredImages();
      
    this.close();

    if(this.getNumToTransfer() != 0)
      msg = UtilI18N.getText("Msg.RetrievalInterrupted.2",
                        new Integer[]{new Integer(filesAdded), new Integer(getNumToTransfer())});
    else
      msg = UtilI18N.getText("Msg.RetrievalInterrupted.1", new Integer[]{new Integer(filesAdded)});
      
    statusBarSupport.fireReportStatus(new StatusBarEvent(this, msg));
    scanSupport.fireReportNumFiles(new ScanEvent(this, -1));        
  }

  /**
  * Close the connection to the FTP server.
  */
  public void close() {
    // Called by cleanup and after a completed retrieval; it only guards against a missing client.
    if(ftp != null) 
      ftp.disconnect();
  }

  /**
   * Sets the flag before starting the thread, so run sees it and returns.
   */
  protected void doFakeRun() {
    fakeRun = true;
    this.start();
  }

  /**
   * Each failure branch below reports to the status bar, sends a file count and a done event with
   * 0, and returns. The early returns taken after a cancellation send nothing.
   */
  public void run() {
    if(fakeRun) return;
    
    try {
      // Must come first because connect reads FinessScanner.USERNAME and PASSWORD right after.
      FinessScanner.setLogin();     // Get ftp login password/username from user profile

      // First connect to the virtual scanner computer
      if(!this.connect(FinessScanner.USERNAME, FinessScanner.PASSWORD)) {
        if(isCancelled()) return;
        statusBarSupport.fireReportStatus(new StatusBarEvent(this, true, UtilI18N.getText("Msg.ScannerConnectFailure")));
        scanSupport.fireReportNumFiles(new ScanEvent(this, -1));        
        scanSupport.fireDone(new ScanEvent(this, 0));
        return;
      }

       // if they cancelled during connect, just end this thread
      if(isCancelled()) return;
      statusBarSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ConnectedToScanner")));
      scanSupport.fireReportNumFiles(new ScanEvent(this, -1));        

      // List image files here.
      if((this.imageFilesToRetrieve == null) || (imageFilesToRetrieve.length ==0))
        this.imageFilesToRetrieve = retrieveScannedDirList();    // save list to determine which image to retrieve
      else    // Already have file list BUT DO NEED TO POPULATE fsImageManager data for mapping
        retrieveScannedDirList();

      // Covers a failed or cancelled listing, which returns null, as well as a scanner with no
      // files.
      if((imageFilesToRetrieve == null) || (imageFilesToRetrieve.length <= 0)) {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this, true, UtilI18N.getText("Msg.ScannerNoFiles")));
        scanSupport.fireReportNumFiles(new ScanEvent(this, 0));
        scanSupport.fireDone(new ScanEvent(this, 0));
        return;
      }

      if(!isCancelled()) {    // don't bother if already been cancelled
        // The first name is checked again with scannerFileExists, and a false result ends the run
        // as file not found.
        if(!FinessScannerImageManager.scannerFileExists(imageFilesToRetrieve[0])) {
          statusBarSupport.fireReportStatus(new StatusBarEvent(this, true, UtilI18N.getText("Msg.ScannerFileNotFound")));
          scanSupport.fireReportNumFiles(new ScanEvent(this, 0));
          scanSupport.fireDone(new ScanEvent(this, 0));
          return;
        }

        // Maps the first file so that retrieveAllImagePreviewPairs can retrieve it without mapping
        // again; a null currentFile ends the run here.
        currentPath = this.defineNextImageToRetrieve(imageFilesToRetrieve[0], this.baseDir, this.fileIndex,
                                                     this.jpegRetrievedExt, true);
        if(currentFile == null) {
          statusBarSupport.fireReportStatus(new StatusBarEvent(this, true, UtilI18N.getText("Msg.FTP.FileCreateFailure"),
                                                          UtilI18N.getText("Msg.ScannerRetrieveFailure")));
          scanSupport.fireReportNumFiles(new ScanEvent(this, 0));
          scanSupport.fireDone(new ScanEvent(this, 0));
          return;
        }

        // Only at this point is the real number of files reported; the earlier events carry -1 or
        // 0.
        scanSupport.fireReportNumFiles(new ScanEvent(this, imageFilesToRetrieve.length));
      }

      try {

        // Deletion is always requested here, so scanner originals are removed after each verified
        // copy.
        this.retrieveAllImagePreviewPairs(true);
      }
      catch(AppException appExp) {
        // A cancelled run's message is shown without the error flag and the second text that a
        // real failure carries.
        if(isCancelled())
          statusBarSupport.fireReportStatus(new StatusBarEvent(this, appExp.getMsg(0)));
        else
          statusBarSupport.fireReportStatus(new StatusBarEvent(this, true, appExp.getMsg(0), 
                                                          UtilI18N.getText("Msg.ScannerRetrieveFailure")));
        scanSupport.fireReportNumFiles(new ScanEvent(this, -1));        
        scanSupport.fireDone(new ScanEvent(this, 0));
      }
    }
    catch(Exception e) {
      // Any other exception ends the run with the generic retrieval failure, sending the same
      // count and done events.
      statusBarSupport.fireReportStatus(new StatusBarEvent(this, true, UtilI18N.getText("Msg.FTP.FileCreateFailure"),
                                                        UtilI18N.getText("Msg.ScannerRetrieveFailure")));
      scanSupport.fireReportNumFiles(new ScanEvent(this, -1));        
      scanSupport.fireDone(new ScanEvent(this, 0));
    }
  }

}
