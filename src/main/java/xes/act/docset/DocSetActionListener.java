/*
 * Handles the document-set window's menu commands and notifier events. Each one becomes a change
 * to the shared DocSetData (job ticket, per-document tickets, default ticket and page
 * composition), which is then shown on the DocSetPanel, the status bar and the dirty flag.
 * Commands arrive in actionPerformed, which usually first commits the setup panel into the job
 * ticket and then dispatches to a do* method. File-based commands open a non-modal FileChooser,
 * and its inner listener later calls the matching do* method with the chosen path. While a chooser
 * or print task runs, the panel's modal flag is set and actionPerformed ignores every command
 * until the chooser listener or asyncTaskExit clears it. A command that must wait for an untitled
 * set to be saved is parked in pendingEvent and replayed by the chooser listener once the save-as
 * completes.
 */
package xes.act.docset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import xes.act.device.GenericData;
import xes.act.device.PrinterDefinition;
import xes.act.device.PrinterMediaTypes;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.system.Client;
import xes.act.system.SystemActionListener;
import xes.act.system.SystemMenuBar;
import xes.act.ticket.DocFinishingData;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.DocPrintTicketDialog;
import xes.act.ticket.JobCompData;
import xes.act.ticket.JobFinishingData;
import xes.act.ticket.JobPrintOptionsDialog;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.JobSetupData;
import xes.act.ticket.MenuMap;
import xes.act.ticket.PageCompData;
import xes.act.ticket.PageMgr;
import xes.act.ticket.TicketData;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.AppDefs;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.util.AppInit;
import xes.javalib.util.UtilArray;
import xes.javalib.util.UtilFilePath;
import xes.javalib.window.FileChooser;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.Viewer;
import xes.javalib.window.XesPanel;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.LogProducer;
import xes.javalib.window.event.LogProducerSupport;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;
import xes.javalib.window.event.StatusBarProducer;
import xes.javalib.window.event.StatusBarProducerSupport;

/**
 * Implements actionPerformed method of ActionListener interface.
 */
public class DocSetActionListener extends SystemActionListener implements AppDefs, DocSetDefs,
    LoadFileListener, LoadVectorListener, AsyncTaskListener, StatusBarProducer, LogProducer,
    ParameterChangeListener {

  private static final long serialVersionUID = 7526472295622777712L;
  /**
   * Passed to logStackTrace with every AppException this class logs.
   */
  private final static String SOURCE_CODE_VERSION = "$Revision: 1.5 $";

  /**
   * Return codes of the do* methods. Where a command fails or has nothing to act on, the methods
   * return -1 instead. CANCEL is also returned when the work was handed to a save-as chooser, as
   * in doFileNew and doFileSave.
   */
  private static final int CONTINUE = 0;
  private static final int CANCEL = 1;

  private EventNotifier notifier;

  private DocSetPanel docsetPanel;
  private DocSetData docsetData;
  private DirtyHandler dirtyHandler;

  /**
   * Command deferred until a save-as chooser finishes, or cleared to null when the user cancels.
   * doFileNew and doFileExit read it after the call returns to tell "user cancelled" from "waiting
   * for save-as". The chooser listener replays it.
   */
  private ActionEvent pendingEvent = null;

  private DocPrintTicketDialog dptDialog;
  private JobPrintOptionsDialog jobTicketDialog;

  private StatusBarProducerSupport statusBarSupport = null;
  private LogProducerSupport logSupport = null;

  /**
   * Cast from the constructor's JFrame, so a frame that is not a Client fails at construction. It
   * is the parent for recreated dialogs and the target of systemExit after a deferred save-as.
   */
  private Client clientFrame;  // the application frame
  /**
   * Set by doFileExit when the exit had to wait for a save-as chooser; doSaveAs clears it and then
   * exits after a successful save.
   */
  private boolean pendingExit = false;

  /**
   * Registers this one instance with the notifier for menu actions, single-file loads and
   * document-vector loads. The two ticket dialogs are built once here and rebuilt later only when
   * isShaded returns true.
   */
  public DocSetActionListener(JFrame frame, EventNotifier notifier,
      DocSetData docsetData, DocSetPanel docsetPanel) {
    this.statusBarSupport = new StatusBarProducerSupport(this);
    this.logSupport = new LogProducerSupport(this);
    this.notifier = notifier;
    this.docsetData = docsetData;
    this.docsetPanel = docsetPanel;
    this.clientFrame = (Client) frame;
    // The dirty handler shares the notifier, so its save prompt and this class's reset events go
    // through the same channel.
    dirtyHandler = new DirtyHandler(notifier);

    // Subscribe to notifiers
    notifier.addActionListener(this);
    notifier.addLoadFileListener(this);
    notifier.addLoadVectorListener(this);

    jobTicketDialog = new JobPrintOptionsDialog(frame, UtilI18N.getText("Title.JobTicket"));
    dptDialog = new DocPrintTicketDialog(frame);
  }

  /**
   * Refreshes the document count and enables components in the not-executed state, the same step
   * that closes most commands.
   */
  public void init() {
    actionCompleted(false);
  }

  @Override
  public void addStatusBarListener(StatusBarListener listener) {
    statusBarSupport.addStatusBarListener(listener);
  }

  @Override
  public void removeStatusBarListener(StatusBarListener listener) {
    statusBarSupport.removeStatusBarListener(listener);
  }

  @Override
  public void addLogListener(LogListener listener) {
    logSupport.addLogListener(listener);
  }

  @Override
  public void removeLogListener(LogListener listener) {
    logSupport.removeLogListener(listener);
  }

// LoadFileListener section

  public void loadFile(LoadFileEvent event) throws AppException {
    // Unlike doFileOpen, an AppException from open is not caught here; it goes to the caller and
    // skips handleDocSetLoaded and the component refresh.
    LoadFileEvent loadFileEvent = event;
    String fname = loadFileEvent.getFname();
    String dir = loadFileEvent.getDir();
    String fullPath = loadFileEvent.getFullpath();

    docsetData.open(fullPath);
    handleDocSetLoaded(fname, dir, fullPath);
    actionCompleted(false);
  }

  public void loadVector(LoadVectorEvent event) {
    LoadVectorEvent loadVectorEvent = event;
    String[] components;
    Vector documentVector = loadVectorEvent.getDocumentVector();

    // Each path is normalised through splitPath before adding. A path for which splitPath returns
    // null is skipped silently, and doAddDocument still rejects files that do not exist.
    for (int idx = 0; idx < documentVector.size(); idx++) {
      String fullPath = (String) documentVector.elementAt(idx);
      if ((components = UtilFilePath.splitPath(fullPath)) != null) {
        String dir = UtilFilePath.getDirName(components);
        String fname = UtilFilePath.getFileName(components);
        fullPath = UtilFilePath.getFullPath(components);
        doAddDocument(fname, dir, fullPath);
      }
    }
    actionCompleted(false);
  }

// ParameterChangeListener section

  public boolean isDeviceInUse(ParameterChangeEvent event) {
    return false;
  }

  /**
   * Applies a new printer definition: converts finishing defaults, stores the definition, rebuilds
   * the media menus and dialog BiDi state, refreshes factory and user defaults, and validates
   * every ticket with automatic correction offered. Errors from the panel, from loading user
   * defaults and from the account mapping are gathered in errorMsgs and shown together at the end.
   */
  public void parameterChange(ParameterChangeEvent e) {
    Vector errorMsgs = new Vector();
    boolean success = true;
    PrinterDefinition printerDef = e.getPrinterDef();

    // When a set is open or has unsaved edits, finishing defaults are converted with the new
    // printer's capabilities before the definition is stored. A clean, untitled session does this
    // later, after its reset.
    if (dirtyHandler.getDirty() || docsetData.getIsDocSetOpen()) {
      convertDocSetFinishing(docsetData.getJobPrintTicket(),
          (printerDef.getFinishingAvailable() == 0) ? false : true,
          printerDef.isDocFinishingAvailable(), false);
    }
    docsetData.setPrinterDefinition(printerDef);
    docsetPanel.changeStoredPrinterSettings(e, errorMsgs);

    // change both Media Type lists
    MenuMap.replaceCellList(PrinterMediaTypes.getMediaList(printerDef.getMediaTypeIndexes()),
        5);
    if (printerDef.getColorAvailable() == 2) {
      MenuMap.replaceCellList(PrinterMediaTypes.getMediaList(printerDef.getMediaTypeIndexes()),
          31);
      MenuMap.replaceCellList(null, 19);
    } else {
      MenuMap.replaceCellList(PrinterMediaTypes.getMediaList(
          PrinterMediaTypes.getIndexesList(10)),
          31);
      GenericData[] mismatch = new GenericData[1];
      mismatch[0] = new GenericData(UtilI18N.getText("Substitute"), "SUBSTITUTE");
      MenuMap.replaceCellList(mismatch, 19);
    }

    docsetPanel.getDSTSetupPanel().setJBAAvailable(printerDef.isJBAAvailable());
    dptDialog.updateBiDi(printerDef);
    jobTicketDialog.updateBiDi(printerDef);

    // Factory defaults are refreshed for the new printer before changeUserDefinedDefaults runs,
    // whose fallback path calls resetFactoryDefaults on new tickets.
    updateFactoryDefaults(printerDef);

    changeUserDefinedDefaults(printerDef.getColorAvailable(), errorMsgs);

    // In a clean, untitled session the whole set is reset and then reconverted and validated.
    // Otherwise the existing tickets are only validated against the new printer.
    if (!dirtyHandler.getDirty() && !docsetData.getIsDocSetOpen()) {
      notifier.fireReset();
      convertDocSetFinishing(docsetData.getJobPrintTicket(),
          (printerDef.getFinishingAvailable() == 0) ? false : true,
          printerDef.isDocFinishingAvailable(), false);
      validateDocSetData(docsetData.getJobPrintTicket(), printerDef, true,
          true, UtilI18N.getText("?.InvalidOptionsFoundCorrect"));
    } else {
      validateDocSetData(docsetData.getJobPrintTicket(), printerDef, true,
          true, UtilI18N.getText("?.InvalidOptionsFoundCorrect"));
    }

    // Finally update the setup panel values
    if (!docsetPanel.getDSTSetupPanel().updateValues(
        docsetData.getJobPrintTicket().getJobSetupData(),
        docsetData.getJobPrintTicket().getJobFinishingData())) {
      errorMsgs.addElement(UtilI18N.getText("Msg.AccountMapFailure"));
    }

    if (errorMsgs.size() > 0) {
      SwingAlert.showAlert(errorMsgs, DIALOG_TITLE,
          1, 4);
    }
  }

  /**
   * Picks the user-default file names from the printer's colour capability and loads the job and
   * document default tickets from them. For example, getColorAvailable 2 with work dir /w gives
   * /w/colorJobDefaults.txt and /w/colorDocDefaults.xpt; 0 uses the "mono" prefix and any other
   * value uses "nonBiDi". It finally sets the DocFinishingData defaults from the current job
   * finishing.
   */
  private void changeUserDefinedDefaults(int colorAvailable, Vector errorMsgs) {
    String dir = new StringBuffer(AppInit.getWorkDir())
        .append(System.getProperty("file.separator")).toString();
    if (colorAvailable == 2) {
      UserPreferences.setUserDocDefaultsFN(
          new StringBuffer(dir).append("color")
              .append("DocDefaults.xpt").toString());
      UserPreferences.setUserJobDefaultsFN(
          new StringBuffer(dir).append("color")
              .append("JobDefaults.txt").toString());
    } else if (colorAvailable == 0) {
      UserPreferences.setUserDocDefaultsFN(
          new StringBuffer(dir).append("mono")
              .append("DocDefaults.xpt").toString());
      UserPreferences.setUserJobDefaultsFN(
          new StringBuffer(dir).append("mono")
              .append("JobDefaults.txt").toString());
    } else {
      UserPreferences.setUserDocDefaultsFN(
          new StringBuffer(dir).append("nonBiDi")
              .append("DocDefaults.xpt").toString());
      UserPreferences.setUserJobDefaultsFN(
          new StringBuffer(dir).append("nonBiDi")
              .append("JobDefaults.txt").toString());
    }

    JobPrintTicket userJobDefaults = new JobPrintTicket();
    String filename = UserPreferences.getUserJobDefaultsFN();
    // A missing file falls back to factory defaults without a message; a file that exists but
    // fails to load also falls back, and adds an error. If no file name is set, the ticket is
    // stored exactly as constructed.
    if (filename != null) {
      File f = new File(filename);
      if (f.exists()) {
        try {
          userJobDefaults.load(filename);
        } catch (AppException ae) {
          userJobDefaults.resetFactoryDefaults();  // file exists but could not be loaded
          errorMsgs.addElement(UtilI18N.getText("Msg.UserDefaultLoadErr",
              new String[]{filename}));
        }
      } else {  // user default file not found yet
        userJobDefaults.resetFactoryDefaults();
      }
    }
    docsetData.setUserJobDefaults(userJobDefaults);

    // The all-off, bypass finishing defaults are set before the user DocPrintTicket is constructed
    // and loaded. They are then replaced from the job finishing data at the end of this method.
    DocFinishingData.setDefaults(0,
        0,
        true,  // bypass
        0,
        4,
        false, false, false, false, false  // all off
    );
    DocPrintTicket userDocDefaults = new DocPrintTicket();

    filename = UserPreferences.getUserDocDefaultsFN();
    if (filename != null) {
      File f = new File(filename);
      if (f.exists()) {
        try {
          userDocDefaults.load(filename);
        } catch (AppException ae) {
          userDocDefaults.resetFactoryDefaults();  // file exists but could not be loaded
          errorMsgs.addElement(UtilI18N.getText("Msg.UserDefaultLoadErr",
              new String[]{filename}));
        }
      } else {  // user default file not found yet
        userDocDefaults.resetFactoryDefaults();
      }
    }
    docsetData.setUserDocDefaults(userDocDefaults);

    // take the DocFinishing defaults from the job finishing data
    JobFinishingData fin = docsetData.getJobPrintTicket().getJobFinishingData();
    DocFinishingData.setDefaults(fin.getFolderType(), fin.getFolderMethod(), fin.getBypass(),
        fin.getSortBin(), fin.getTitleBlock(), fin.getIntelligentTB(), fin.getCrossFold(),
        fin.getMargin(), fin.getPunch(), fin.getTab());
  }

  /**
   * Attaches the live default page composition to a clone of the default ticket only for the
   * duration of updateFactoryDefaults, then detaches it. It then updates the job ticket held in
   * docsetData in place.
   */
  private void updateFactoryDefaults(PrinterDefinition printerDef) {
    DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();
    PageCompData pageComp = documentDefaults.getPageComp();
    DocPrintTicket dpt = (DocPrintTicket) documentDefaults.getDPT().clone();
    dpt.setPageCompData(pageComp);
    dpt.updateFactoryDefaults(printerDef);
    dpt.setPageCompData(null);

    JobPrintTicket jobTicket = docsetData.getJobPrintTicket();
    jobTicket.updateFactoryDefaults(printerDef);
  }

  private void updateData(PrinterDefinition printerDef, Vector errorMsgs) {
    if (!dirtyHandler.getDirty()) {
      notifier.fireReset();
      return;
    }

    // get the DPT defaults
    DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();
    PageCompData pageComp = (PageCompData) documentDefaults.getPageComp().clone();
    DocPrintTicket dpt = (DocPrintTicket) documentDefaults.getDPT().clone();
    dpt.setPageCompData(pageComp);

    DocPrintTicket dptCopy = (DocPrintTicket) documentDefaults.getDPT().clone();
    dptCopy.setPageCompData((PageCompData) documentDefaults.getPageComp().clone());

    docsetData.getJobPrintTicket().setFileCount(docsetData.getDocumentCount());

    if (dpt != null && !dpt.equals(dptCopy)) {
      System.err.println("updating dpt defaults for new default printer");
      dpt.setPageCompData(null);
      updateDocumentDefaults(dpt, null, null, null, pageComp);
    }
  }

// AsyncTaskListener section

  public void asyncTaskExit(int status) {
    SwingUtilities.invokeLater(new Runnable() {

      public void run() {
        docsetPanel.setModal(false);
        actionCompleted(true);  
      }
    });
  }

// ActionListener section

  public void actionPerformed(ActionEvent event) {
    String cmd = event.getActionCommand();

    // while a modal operation is in progress ignore all cmds
    if (docsetPanel.isModal()) {
      return;
    }

    // Clears any previous status text before each command.
    statusBarSupport.fireReportStatus(new StatusBarEvent(this, ""));

    if (cmd.equals(SystemMenuBar.DO_NEW)) {
      if (!doDSTJobSetup()) {
        return;
      }
      // pendingEvent is set before doFileNew so its final check sees the New command. If doFileNew
      // has to open a save-as chooser, this event is replayed after the save.
      pendingEvent = event;
      doFileNew(event);
      docsetPanel.getDSTSetupPanel().updateValues(
          docsetData.getJobPrintTicket().getJobSetupData(),
          docsetData.getJobPrintTicket().getJobFinishingData());
    } else if (cmd.equals(SystemMenuBar.DO_OPEN)) {
      if (!doDSTJobSetup()) {
        return;
      }
      doFileChooser(event);  // calls doFileOpen() if successful
    } else if (cmd.equals(SystemMenuBar.DO_SAVE)) {
      if (!doDSTJobSetup()) {
        return;
      }
      if (!validateDocSetData(docsetData.getJobPrintTicket(), docsetData.getPrinterDefinition(),
          true, true, UtilI18N.getText("?.InvalidOptionsFoundProceed"))) {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Cancelled...Ready")));
        return;
      }
      doFileSave(event);
    } else if (cmd.equals(SystemMenuBar.DO_SAVEAS)) {
      if (!doDSTJobSetup()) {
        return;
      }
      if (!validateDocSetData(docsetData.getJobPrintTicket(), docsetData.getPrinterDefinition(),
          true, true, UtilI18N.getText("?.InvalidOptionsFoundProceed"))) {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Cancelled...Ready")));
        return;
      }
      doFileChooser(event);
    } else if (cmd.equals(SystemMenuBar.DO_ADD_DOC)) {
      // Adding and inserting documents do not commit the setup panel, since they change only the
      // document list.
      doFileChooser(event);
    } else if (cmd.equals(SystemMenuBar.DO_INSERT_DOC)) {
      doFileChooser(event);
    } else if (cmd.equals(SystemMenuBar.DO_JOB_SETUP)) {
      if (!doDSTJobSetup()) {
        return;
      }
      doJobSetup(event);
    } else if (cmd.equals(SystemMenuBar.DO_PRINT)) {
      if (!doDSTJobSetup()) {
        return;
      }
      if (!validateDocSetData(docsetData.getJobPrintTicket(), docsetData.getPrinterDefinition(),
          true, true, UtilI18N.getText("?.InvalidOptionsFoundProceed"))) {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Cancelled...Ready")));
        return;
      }
      // Printing also asks for confirmation when the job folds but some document media cannot be
      // folded; declining cancels the print.
      if (!checkForFolderBypass()) {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Cancelled...Ready")));
        return;
      }
      doFilePrint(event);
    } else if (cmd.equals(SystemMenuBar.DO_ORIENTATION_PLOT)) {
      if (!doDSTJobSetup()) {
        return;
      }
      doOrientationPlot();
    } else if (cmd.equals(SystemMenuBar.DO_EXIT)) {
      // Exit returns before actionCompleted; doFileExit reports completion through the panel's
      // asyncTaskListener.
      doFileExit(event);return;
    } else if (cmd.equals(SystemMenuBar.DO_CUT)) {
      doCut();
    } else if (cmd.equals(SystemMenuBar.DO_COPY)) {
      doCopy();
    } else if (cmd.equals(SystemMenuBar.DO_PASTE)) {
      doPaste();
    } else if (cmd.equals(SystemMenuBar.DO_DELETE)) {
      doDelete();
    } else if (cmd.equals(SystemMenuBar.DO_SELECT_ALL)) {
      doSelectAll();
    } else if (cmd.equals(SystemMenuBar.DO_DESELECT_ALL)) {
      doDeselectAll();
    } else if (cmd.equals(SystemMenuBar.DO_CLEAR_ALL)) {
      doClearAll();
    } else if (cmd.equals(SystemMenuBar.DO_CONFIGURE_VIEWER)) {
      doConfigureViewer();
    } else if (cmd.equals(SystemMenuBar.DO_LAUNCH_VIEWER)) {
      doLaunchViewer();
    } else if (cmd.equals(SystemMenuBar.DO_COPY_OPT)) {
      doCopyTicket();
    } else if (cmd.equals(SystemMenuBar.DO_PASTE_OPT)) {
      doPasteTicket();
    } else if (cmd.equals(SystemMenuBar.DO_USE_DEFAULT)) {
      doUseDefault();
    } else if (cmd.equals(SystemMenuBar.DO_DOC_OPEN)) {
      // Opening a ticket first requires a selection, and for several rows a confirmation, before
      // the chooser appears.
      if (confirmTicketOpen()) {
        doFileChooser(event);
      }
    } else if (cmd.equals(SystemMenuBar.DO_DOC_EDIT)) {
      doDocEdit();
    } else if (cmd.equals(SystemMenuBar.DO_DOC_SAVE)) {
      doFileChooser(event);
    } else if (cmd.equals(SystemMenuBar.DO_OPEN_DEFAULT)) {
      doFileChooser(event);
    } else if (cmd.equals(SystemMenuBar.DO_EDIT_DEFAULT)) {
      doDocEditDefault();
    } else if (cmd.equals(SystemMenuBar.DO_SAVE_DEFAULT)) {
      doFileChooser(event);
    } else if (cmd.equals(SystemMenuBar.DO_HELP)) {
      doHelp(event);
    } else if (cmd.equals(SystemMenuBar.DO_ABOUT)) {
      doAbout(event);
    } else  if (cmd.equals(DEFAULT_TICKET_CHECKBOX)) {
      docsetPanel.selectDefaultTicketCheckbox();
    }

    // Refreshes the document count and component enablement after every dispatched command that
    // did not return early.
    actionCompleted(false); 
  }

// MenuAction section

  public int doFileNew(ActionEvent event) {
    int saveChanges;

    statusBarSupport.fireReportStatus(new StatusBarEvent(this, ""));

    saveChanges = dirtyHandler.askSaveChanges(event);
    // On the save answer (8) the set is validated first; declining correction is treated like the
    // cancel answer (2), so nothing is saved or reset.
    if (saveChanges == 8) {
      if (!validateDocSetData(docsetData.getJobPrintTicket(), docsetData.getPrinterDefinition(),
          true, true, UtilI18N.getText("?.InvalidOptionsFoundProceed"))) {
        saveChanges = 2;
      }
    }
    // Clearing pendingEvent tells doFileExit and the chooser listener that the user cancelled,
    // rather than that a save-as is still pending.
    if (saveChanges == 2) {  // selected CANCEL
      pendingEvent = null;
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Ready")));
      return CANCEL;
    } else if (saveChanges == 8) {
      // An untitled set must go through the save-as chooser. CANCEL is returned with pendingEvent
      // still set, so the chooser listener replays the original command after saving.
      if (!docsetData.getIsDocSetOpen()) {
        ActionEvent e = new ActionEvent(this, event.getID(), SystemMenuBar.DO_SAVEAS);
        doFileChooser(e);  // saves changes and creates new after successfully saving...
        return CANCEL;
      } else {
        doFileSave(event);
      }
    }

    // Resets all views and data through the notifier, then reapplies finishing defaults for the
    // current printer and marks the empty set clean.
    notifier.fireReset();
    convertDocSetFinishing(docsetData.getJobPrintTicket(),
        (docsetData.getPrinterDefinition().getFinishingAvailable()
        == 0) ? false : true,
        docsetData.getPrinterDefinition().isDocFinishingAvailable(), false);
    handleSetDirty(false);
    docsetPanel.setHeaderDocSetToolTip(UtilI18N.getText("Untitled"));

    statusBarSupport.fireReportStatus(new StatusBarEvent(this,
        UtilI18N.getText("Ready")));

      // Do validation last because the pendingEvent gets altered if it equals 'doFileNew'
    if (pendingEvent.getActionCommand() == SystemMenuBar.DO_NEW) {
      validateDocSetData(docsetData.getJobPrintTicket(), docsetData.getPrinterDefinition(),
          true, true, UtilI18N.getText("?.InvalidOptionsFoundCorrect"));
    }
    pendingEvent = null;  // required to occur after validateDocSetData
    return CONTINUE;
  }

  /**
   * Loads a document set from fullPath, reports a restore error if open returns false, then
   * converts and validates the tickets. handleDocSetLoaded then records the file and reports
   * missing documents, and the setup panel is refreshed.
   */
  public int doFileOpen(String fname, String dir, String fullPath) {
    UtilLog.log("Attempting to open docset..." + fullPath);
    try {
      if (docsetData.open(fullPath)) {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Ready")));
      } else {  // restored invalid job configuration
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Msg.RestoreErr")));
        Vector v = new Vector();
        v.addElement(UtilI18N.getText("Msg.RestoreErr"));
        v.addElement(new String(""));
        v.addElement(UtilI18N.getText("Msg.InvalidSettingsReset"));
        SwingAlert.showAlert(v, DIALOG_TITLE, 1, 3);
      }

      // Conversion and validation also run after a restore error, so the reset settings are
      // checked against the current printer.
      convertDocSetFinishing(docsetData.getJobPrintTicket(),
          (docsetData.getPrinterDefinition().getFinishingAvailable()
          == 0) ? false : true,
          docsetData.getPrinterDefinition().isDocFinishingAvailable(), false);
      validateDocSetData(docsetData.getJobPrintTicket(), docsetData.getPrinterDefinition(),
          true,  // validate Doc Tickets
          true, UtilI18N.getText("?.InvalidOptionsFoundCorrect"));
      docsetPanel.setHeaderDocSetToolTip(fullPath);
    } catch (AppException e) {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Msg.FileLoadError", new String[]{fname})));
      // An exception of severity above 3 resets the window and returns -1. Lower severities are
      // reported but the set is still treated as loaded.
      if (e.getMsgCount() > 0) {  // AppException thrown with message vector
        SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
            1, e.getSeverity());
      } else {
        SwingAlert.showAlert(UtilI18N.getText("Msg.FileLoadError",
            new String[]{fname}), DIALOG_TITLE, 1, 4);
      }
      e.logStackTrace(SOURCE_CODE_VERSION);
      if (e.getSeverity() > 3) {
        notifier.fireReset();
        return -1;
      }
    }
    handleDocSetLoaded(fname, dir, fullPath);

    // convert account selections to local accounts
    if (!docsetPanel.getDSTSetupPanel().updateValues(
        docsetData.getJobPrintTicket().getJobSetupData(),
        docsetData.getJobPrintTicket().getJobFinishingData())) {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Msg.RestoreErr")));
    }

    UtilLog.log("...docset opened");
    return CONTINUE;
  }

  public int doFileSaveAs(ActionEvent event) {
      return -1;
  }

  /**
   * Saves to the set's current path, or for an untitled set hands off to the save-as chooser and
   * returns CANCEL.
   */
  public int doFileSave(ActionEvent event) {
    if (!docsetData.getIsDocSetOpen()) {
      ActionEvent e = new ActionEvent(this, event.getID(), SystemMenuBar.DO_SAVEAS);
      doFileChooser(e);  // opens the file chooser dialog
      return CANCEL;
    }
    try {
      docsetData.save(docsetData.getDocSetFullPathName());
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Msg.SavedFile",
          new String[]{docsetData.getDocSetFullPathName()})));
    } catch (AppException e) {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Msg.FileSaveError",
          new String[]{docsetData.getDocSetFullPathName()})));
      if (e.getMsgCount() > 0) {
        SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
            1, e.getSeverity());
      } else {
        SwingAlert.showAlert(UtilI18N.getText("Msg.FileSaveError",
            new String[]{docsetData.getDocSetFullPathName()}), DIALOG_TITLE,
            1, 4);
      }
      // Errors of severity 3 or lower are reported but still fall through to mark the set clean.
      if (e.getSeverity() > 3) {
        return -1;
      }
    }
    handleSetDirty(false);
    return CONTINUE;
  }

  /**
   * Saves the set under a new name, appending ".xds" when the path does not already end in that
   * extension, compared case-insensitively. For example "docs/job.txt" becomes "docs/job.txt.xds"
   * and "docs/job" becomes "docs/job.xds", while "docs/job.XDS" is kept. fname gets the same
   * suffix.
   */
  public int doSaveAs(String fname, String dir, String fullPath) {
    int index = fullPath.lastIndexOf(".");
    String ext = null;
    if (index >= 0 && index <= fullPath.length()) {
      ext = fullPath.substring(index);
    }

    StringBuffer sb = new StringBuffer(".").append("xds");
    if (ext == null || !ext.equalsIgnoreCase(sb.toString())) {
      fname = new StringBuffer(fname).append(sb.toString()).toString();
      fullPath = new StringBuffer(fullPath).append(sb.toString()).toString();
    }

    try {
      docsetData.save(fullPath);
      docsetData.setFileInfo(fname, dir, fullPath);
      docsetPanel.setHeaderDocSetToolTip(fullPath);

      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Msg.SavedFile", new String[]{docsetData.getDocSetFullPathName()})));
      handleSetDirty(false);
      // Completes an exit that was waiting for this save-as; the flag is cleared before systemExit
      // is called.
      if (pendingExit) {
        pendingExit = false;
        ActionEvent e = new ActionEvent(this, 0, SystemMenuBar.DO_EXIT);
        clientFrame.systemExit(e);
      }
    } catch (AppException e) {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Msg.FileSaveError", new String[]{new String(fullPath)})));
      if (e.getMsgCount() > 0) {
        SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
            1, e.getSeverity());
      } else {
        SwingAlert.showAlert(UtilI18N.getText("Msg.FileSaveError",
            new String[]{docsetData.getDocSetFullPathName()}), DIALOG_TITLE,
            1, 4);
      }
      if (e.getSeverity() > 3) {
        return -1;
      }
    }

    // The directory is remembered after success and after a failure of severity 3 or lower; a more
    // severe failure returns before this.
    UserPreferences.setDocSetDir(dir);
    return CONTINUE;
  }

  /**
   * Accepts only a path that exists and is a regular file; directories and missing paths produce a
   * not-found alert and false.
   */
  private boolean isExistingDocument(String document) {
    File f = new File(document);
    if (f.exists() && f.isFile()) {
      return true;
    }
    SwingAlert.showAlert(UtilI18N.getText("Msg.FileNotFound.1",
                                          new String[] {document}),
                         DIALOG_TITLE,
                         1,
                         3);
    return false;
  }

  /**
   * Appends an existing file to the document list and marks the set dirty. A missing file is
   * alerted in isExistingDocument, but CONTINUE is still returned so a multi-file add carries on
   * with the rest.
   */
  public int doAddDocument(String fname, String dir, String fullPath) {
    if (!isExistingDocument(fullPath)) {
      return CONTINUE;
    }

    docsetData.getDocumentList().add(fullPath);
    handleSetDirty(true);

    // Remembers the folder for the next add or insert chooser.
    UserPreferences.setPDLdir(dir);

    int docCount;
    if ((docCount = docsetData.getDocumentList().getDocumentCount()) > 0) {
      warnOnPageComp();
    } else {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Ready")));
    }
    
    return CONTINUE;
  }

  /**
   * Inserts an existing file relative to the currently selected rows. The exact placement is
   * decided by the document list's insert.
   */
  public int doInsertDocument(String fname, String dir, String fullPath) {
    if (!isExistingDocument(fullPath)) {
      return CONTINUE;
    }
    
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();

    docsetData.getDocumentList().insert(fullPath, selectedRows);
    handleSetDirty(true);

    UserPreferences.setPDLdir(dir);

    int docCount;
    if ((docCount = docsetData.getDocumentList().getDocumentCount()) > 0) {
      System.err.println("<< The document count is currently>>"
          + docCount);
      warnOnPageComp();
    } else {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Ready")));
    }

    return CONTINUE;
  }

  /**
   * Commits the setup panel's edits into a clone of the job ticket. The clone replaces the stored
   * ticket and the set is marked dirty only when it differs from a second, untouched clone. It
   * returns false only when the panel's commit fails, which callers treat as aborting the command.
   */
  public boolean doDSTJobSetup() {
    boolean isOk = false;
    JobPrintTicket newJobTicket = (JobPrintTicket) docsetData.getJobPrintTicket().clone();  // what we get back
    JobPrintTicket oldJobTicket = (JobPrintTicket) docsetData.getJobPrintTicket().clone();  // what we pass in

    if (docsetPanel.getDSTSetupPanel().commit(newJobTicket)) {

      if (newJobTicket != null && !newJobTicket.equals(oldJobTicket)) {
        docsetData.setJobPrintTicket(newJobTicket);
        handleSetDirty(true);
        return true;
      }

      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Ready")));
      return true;
    }
    return false;
  }

  /**
   * True when every document either has foldable media or has finishing bypass set; an empty set
   * counts as all foldable.
   */
  private boolean isAllMediaFoldable() {
    int fileCount = docsetData.getDocumentCount();
    for (int idx = 0; idx < fileCount; idx++) {
      if (!docsetData.getDocumentTicket(idx).hasFoldableMedia()
          && !docsetData.getDocumentTicket(idx).getDocFinishingData().isBypass()) {
        return false;
      }
    }
    return true;
  }

  /**
   * Asks for confirmation only when the job folds and at least one document cannot be folded. The
   * answer 8 continues printing; any other answer cancels.
   */
  private boolean checkForFolderBypass() {
    if (docsetData.getJobPrintTicket().jobHasFolding(
        docsetData.getPrinterDefinition().isDocFinishingAvailable()
        )) {
      if (!isAllMediaFoldable()) {
        int answer = SwingAlert.showAlert(UtilI18N.getText("Msg.FolderBypassWarning"),
            DIALOG_TITLE, 12, 3);
        if (answer == 8) {
          return true;
        } else {
          return false;
        }
      }
    }
    return true;
  }

  /**
   * Shows the job ticket dialog on a clone of the job ticket. On OK it updates the default
   * page-composition media size, applies auto-composition, converts document finishing data and
   * corrects invalid document tickets before deciding whether to store the new job ticket.
   */
  public int doJobSetup(ActionEvent event) {
    boolean isOk = false;
    JobPrintTicket newJobTicket = (JobPrintTicket) docsetData.getJobPrintTicket().clone();  // what we get back
    JobPrintTicket oldJobTicket = (JobPrintTicket) docsetData.getJobPrintTicket().clone();  // what we pass in

    statusBarSupport.fireReportStatus(new StatusBarEvent(this,
        UtilI18N.getText("Title.JobTicket")));

    // A dialog reported as shaded is replaced by a fresh one, parented on the application frame.
    if (jobTicketDialog.isShaded()) {
      jobTicketDialog = new JobPrintOptionsDialog(clientFrame, UtilI18N.getText("Title.JobTicket"));
    }

    isOk = jobTicketDialog.showData(newJobTicket, docsetData.getUserJobDefaults(), docsetData.getPrinterDefinition());
    docsetPanel.repaintTopLevelAncestor();
    if (isOk) {
      // The order matters: the default media size must be set before autoCompose reads document
      // page compositions, and finishing defaults must match the new job before document tickets
      // are validated against it.
      if (newJobTicket != null) {
        updateDPTPageCompDefaults(newJobTicket);
        autoCompose(newJobTicket);
        convertDocSetFinishing(newJobTicket,
            (docsetData.getPrinterDefinition().getFinishingAvailable()
            == 0) ? false : true,
            docsetData.getPrinterDefinition().isDocFinishingAvailable(), true);
        validateDocSetData(newJobTicket, docsetData.getPrinterDefinition(),
            true,  // validate Doc Tickets
            false,  // not validate Job ticket
            UtilI18N.getText("?.InvalidOptionsFoundCorrect"));
      }

      // The steps above have already written default and per-document changes into docsetData;
      // this check only decides whether the job ticket itself is replaced and the set marked
      // dirty.
      if (newJobTicket == null || newJobTicket.equals(oldJobTicket)) {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Ready")));
        return CONTINUE;
      }

      docsetData.setJobPrintTicket(newJobTicket);
      handleSetDirty(true);
      // convert account selections to local accounts
      docsetPanel.getDSTSetupPanel().updateValues(
          docsetData.getJobPrintTicket().getJobSetupData(),
          docsetData.getJobPrintTicket().getJobFinishingData());
    }  // end if isOk

    statusBarSupport.fireReportStatus(new StatusBarEvent(this,
        UtilI18N.getText("Ready")));
    actionCompleted(false);
    return CONTINUE;
  }

  /**
   * Starts a print with the selected row index as the request type, where doFilePrint uses
   * REGULAR_PRINT_JOB. This listener is handed to printJob, and the modal flag set here is cleared
   * by asyncTaskExit.
   */
  public int doOrientationPlot() {
    docsetData.setPrintRequestType(docsetPanel.getDocSetTable().getSelectedRow());
    if (!docsetPanel.printJob(docsetData, this)) {
      return -1;
    }
    docsetPanel.setModal(true);
    return CONTINUE;
  }

  /**
   * Prints the whole set. An empty or all-blank job name is replaced by the first document's name,
   * and the name is flagged as automatic so doDelete can clear it again when that document is
   * removed.
   */
  public int doFilePrint(ActionEvent event) {
    docsetData.setPrintRequestType(DocSetData.REGULAR_PRINT_JOB);

    JobPrintTicket jobTicket = docsetData.getJobPrintTicket();
    JobSetupData jobSetupData = jobTicket.getJobSetupData();
    String jobName = jobSetupData.getName();
    jobName = jobName.trim();

    if (jobName.length() == 0) {
      jobName = docsetData.getDocumentName(0);
      jobSetupData.setName(jobName);
      jobSetupData.setAutoName(true);
      docsetPanel.getDSTSetupPanel().updateValues(
          docsetData.getJobPrintTicket().getJobSetupData(),
          docsetData.getJobPrintTicket().getJobFinishingData());
    }
    if (!docsetPanel.printJob(docsetData, this)) {
      return -1;
    }
    docsetPanel.setModal(true);
    return CONTINUE;
  }

  /**
   * Commits the setup panel, then runs doFileNew to offer saving before exiting. If doFileNew
   * cancels while pendingEvent is still set, a save-as chooser is open, and pendingExit makes
   * doSaveAs exit after saving. A failure to save UserPreferences is logged and shown, but the
   * exit still proceeds.
   */
  public int doFileExit(ActionEvent event) {
    if (!doDSTJobSetup()) {
      return -1;
    }
    pendingEvent = event;
    if (doFileNew(event) == CANCEL) {
      // tell the Client that we've completed (cancelled) this action
      docsetPanel.asyncTaskListener.asyncTaskExit(1);
      if (pendingEvent != null) {
        pendingExit = true;
      }
      return -1;
    }

    // Explicitly save UserPreferences to file
    try {
      UserPreferences.save();
    } catch (AppException e) {
      UtilLog.log(e.getMsgVector());  // log failure, but exit...
      SwingAlert.showAlert(UtilI18N.getText("Msg.FileSaveError",
          new String[]{AppInit.getUserPropertyPath()}), DIALOG_TITLE,
          1, e.getSeverity());
    }

    // tell the Client that we've completed this action
    docsetPanel.asyncTaskListener.asyncTaskExit(0);
    return CONTINUE;
  }

  /**
   * Cuts the selected documents, marks the set dirty and updates the status bar; with no selection
   * it returns -1 and changes nothing.
   */
  public int doCut() {
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();
    if (selectedRows.length == 0) {
        return -1;
    }
    docsetData.getDocumentList().cut(selectedRows);

    int docCount;
    if ((docCount = docsetData.getDocumentList().getDocumentCount()) > 0) {
      warnOnPageComp();
    } else {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Ready")));
    }
    handleSetDirty(true);

    return CONTINUE;
  }

  /**
   * Copying only fills the document list's clipboard, so the set is not marked dirty.
   */
  public int doCopy() {
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();
    if (selectedRows.length == 0) {
      return -1;
    }
    docsetData.getDocumentList().copy(selectedRows);
    statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Ready")));
    return CONTINUE;
  }

  /**
   * Pastes at the current selection even when it is empty, and always marks the set dirty.
   */
  public int doPaste() {
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();
    docsetData.getDocumentList().paste(selectedRows);
    handleSetDirty(true);

    int docCount;
    if ((docCount = docsetData.getDocumentList().getDocumentCount()) > 0) {
      System.err.println("<< The document count is currently>>"
          + docCount);
      warnOnPageComp();
    } else {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Ready")));
    }

    return CONTINUE;
  }

  /**
   * Deletes the selected rows. If the job name was set automatically from the first document and
   * row 0 is the first selected row, the name is cleared first so it does not outlive that
   * document.
   */
  public int doDelete() {
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();
    if (selectedRows.length == 0) {
      return -1;
    }
    JobSetupData jobSetupData = docsetData.getJobPrintTicket().getJobSetupData();
    if (jobSetupData.isAutoName() && selectedRows[0] == 0) {
      jobSetupData.setName("");
      jobSetupData.setAutoName(false);
      docsetPanel.getDSTSetupPanel().updateValues(
          docsetData.getJobPrintTicket().getJobSetupData(),
          docsetData.getJobPrintTicket().getJobFinishingData());
    }

    docsetData.getDocumentList().delete(selectedRows);
    handleSetDirty(true);

  int docCount;
  if ((docCount = docsetData.getDocumentList().getDocumentCount()) > 0) {
      System.err.println("<< The document count is currently>>"
          + docCount);
      warnOnPageComp();
    } else {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Ready")));
    }

    return CONTINUE;
  }

  /**
   * Selects rows 0 through rowCount-1, for example 0..2 for three documents; an empty list leaves
   * the selection alone.
   */
  public int doSelectAll() {
    int rowCount = docsetData.getDocumentList().getRowCount();
    if (rowCount > 0) {
      docsetPanel.getDocSetTable().addRowSelectionInterval(0, rowCount - 1);
    }
    statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Ready")));
   return CONTINUE;
  }

  public int doDeselectAll() {
    notifier.fireDeselect();
    statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Ready")));
    return CONTINUE;
  }

  /**
   * Asks for confirmation; the answer 4 aborts with -1. Otherwise every row is selected and
   * removed through doDelete, which also returns -1 when the list is empty.
   */
  public int doClearAll() {
    int answer = SwingAlert.showAlert(UtilI18N.getText("?.ConfirmDeleteAll"),
        DIALOG_TITLE, 
        12,
        2);
    if (answer == 4) {
      return -1;
    }
    int rowCount = docsetData.getDocumentList().getRowCount();
    if (rowCount > 0) {
        docsetPanel.getDocSetTable().addRowSelectionInterval(0, rowCount -1 );
    }
    return doDelete();
  }

  /**
   * Copying a ticket needs exactly one selected row; zero or several rows return -1.
   */
  public int doCopyTicket() {
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();
    if (selectedRows.length == 0) {
      return -1;
    }
    if (selectedRows.length > 1) {
      return -1;
    }
    docsetData.getDocumentList().copyTicket(selectedRows[0]);
    return CONTINUE;
  }

  /**
   * Pastes the copied ticket onto every selected row; the set is marked dirty only when
   * pasteTicket reports a change.
   */
  public int doPasteTicket() {
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();
    boolean isChanged = false;
    if (selectedRows.length == 0) {
        return -1;
    }

    isChanged = docsetData.getDocumentList().pasteTicket(selectedRows);
    if (isChanged) {  // notify that data is dirty
        handleSetDirty(true);
    }
    return CONTINUE;
  }

  /**
   * Resets the selected documents to the default ticket; the set is marked dirty only when
   * useDefault reports a change.
   */
  public int doUseDefault() {
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();
    boolean isChanged = false;

    if (selectedRows.length == 0) {
      return -1;
    }
    isChanged = docsetData.getDocumentList().useDefault(selectedRows);
    if (isChanged) {  // notify that data is dirty
      handleSetDirty(true);
    }
    return CONTINUE;
  }

  /**
   * Loads a ticket file and applies it, with its page composition and file info, to every selected
   * row. It returns -1 before opening when nothing is selected. DocPrintTicket.getStatus() is read
   * after the open to choose between a Ready and a restore-error status.
   */
  public int doDocOpen(String fname, String dir, String fullPath) {
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();
    DocPrintTicketIO dptIO = new DocPrintTicketIO();
    DocPrintTicket dpt = null;

    UtilLog.log("Attempting to open DocPrintTicket..." + fullPath);
    if (selectedRows.length == 0) {
      return -1;
    }
    try {
      dpt = dptIO.open(fullPath);
      if (DocPrintTicket.getStatus() == 0) {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Ready")));
      } else {  // restored invalid job configuration
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Msg.RestoreErr")));
      }
    } catch (AppException e) {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Msg.FileLoadError", new String[]{fname})));
      if (e.getMsgCount() > 0) {  // AppException thrown with message vector
        SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
            1, e.getSeverity());
      } else {
        SwingAlert.showAlert(UtilI18N.getText("Msg.FileLoadError",
            new String[]{fname}), DIALOG_TITLE, 1, 4);
      }
      e.logStackTrace(SOURCE_CODE_VERSION);
      if (e.getSeverity() > 3) {
          return -1;
      }
    }

    // Tickets are stored without page composition; it is split off here and passed to modify as a
    // separate value.
    PageCompData pageComp = dpt.getPageCompData();
    dpt.setPageCompData(null);

    docsetData.getDocumentList().modify(dpt, fname, dir, fullPath, pageComp, selectedRows);
    handleSetDirty(true);
    UserPreferences.setDPTdir(dir);
    UtilLog.log("...DocPrintTicket opened");
    return CONTINUE;
  }

  /**
   * Edits the ticket of the lowest selected row in the document ticket dialog and applies the
   * result to all selected rows. With several rows the user must confirm first: the answer 2
   * cancels, 1 continues, and any other value raises an Error.
   */
  public int doDocEdit() {
    boolean isOk = false;
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();

    if (selectedRows.length == 0) {
      return -1;
    }

    if (selectedRows.length > 1) {
      int answer = SwingAlert.showAlert(UtilI18N.getText("Msg.ApplyEditedTicket"),
          DIALOG_TITLE, 
          3,
          3);
      if (answer == 2) {
        return -1;
      } else if (answer != 1) {
        System.err.println("Unexpected answer: " + answer);
        throw new Error(AppException.FATALERRMSG);
      }
    }

    // The lowest selected index supplies the ticket shown, for example rows {4, 1, 7} edit row 1's
    // ticket.
    int idx = UtilArray.min(selectedRows);

    DocPrintTicket dpt = (DocPrintTicket) docsetData.getDocumentTicket(idx).clone();
    PageCompData pageComp = docsetData.getDocumentPageComp(idx);
    dpt.setPageCompData(pageComp);
    DocPrintTicket newDPT = (DocPrintTicket) dpt.clone();
    DocPrintTicket oldDPT = (DocPrintTicket) dpt.clone();

    // The job ticket's file count is brought up to date before the dialog, which receives the job
    // ticket.
    docsetData.getJobPrintTicket().setFileCount(docsetData.getDocumentCount());

    // name the dialog based on the selected file
    String title = UtilI18N.getText("Title.DocPrintTicket");
    String selectedFilename = docsetData.getDocumentName(idx);
    String[] components;
    // For a document "/data/a.ps" the title becomes "<title> (a.ps - /data)", using the parts
    // returned by splitPath.
    if ((components = UtilFilePath.splitPath(selectedFilename)) != null) {
      StringBuffer sb = new StringBuffer(title).append(" (");
      sb.append(UtilFilePath.getFileName(components)).append(" - ");
      sb.append(UtilFilePath.getDirName(components)).append(")");
      title = sb.toString();
    }

    statusBarSupport.fireReportStatus(new StatusBarEvent(this,
        UtilI18N.getText("Title.DocPrintTicket")));

    if (dptDialog.isShaded()) {
      dptDialog = new DocPrintTicketDialog(clientFrame);
    }
    dptDialog.setTitle(title);
    isOk = dptDialog.showData(newDPT, docsetData.getJobPrintTicket(), docsetData.getUserDocDefaults(),
        docsetData.getPrinterDefinition());
    docsetPanel.repaintTopLevelAncestor();
    if (isOk) {  // copy what we get back to local copy
      // A single row with an unchanged ticket is left alone. With several rows even an unchanged
      // ticket is written to all of them, so they end up sharing it.
      if (newDPT == null || (newDPT.equals(oldDPT) && selectedRows.length < 2)) {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Ready")));
        actionCompleted(false);
        return CONTINUE;
      }
      PageCompData newPageComp = newDPT.getPageCompData();
      newDPT.setPageCompData(null);
      docsetData.getDocumentList().modify(newDPT, null, null, null, newPageComp, selectedRows);
      handleSetDirty(true);
    }
    statusBarSupport.fireReportStatus(new StatusBarEvent(this,
        UtilI18N.getText("Ready")));
    actionCompleted(false);
    return CONTINUE;
  }

  /**
   * Saves the first selected row's ticket with its page composition to the chosen file and records
   * the new file info on the selected rows. The chooser for this command opens only when exactly
   * one row is selected.
   */
  public int doDocSave(String fname, String dir, String fullPath) {
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();

    DocPrintTicket dpt = docsetData.getDocumentTicket(selectedRows[0]);
    PageCompData pageComp = docsetData.getDocumentPageComp(selectedRows[0]);

    saveTicket(fname, dir, fullPath, dpt, pageComp);

    docsetData.getDocumentList().modify(fname, dir, fullPath, selectedRows);
    return CONTINUE;
  }

  /**
   * Loads a ticket file as the new default ticket. updateDocumentDefaults records the file info,
   * notifies listeners and marks the set dirty only if the defaults actually change.
   */
  public int doDocOpenDefault(String fname, String dir, String fullPath) {
    DocPrintTicket dpt = null;
    DocPrintTicketIO dptIO = new DocPrintTicketIO();

    UtilLog.log("Attempting to open Default DocPrintTicket..." + fullPath);
    try {
      dpt = dptIO.open(fullPath);
      if (DocPrintTicket.getStatus() == 0) {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Ready")));
      } else {  // restored invalid job configuration
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Msg.RestoreErr")));
      }
    } catch (AppException e) {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Msg.FileLoadError", new String[]{fname})));
      if (e.getMsgCount() > 0) {  // AppException thrown with message vector
        SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
            1, e.getSeverity());
      } else {
        SwingAlert.showAlert(UtilI18N.getText("Msg.FileLoadError",
            new String[]{fname}), DIALOG_TITLE, 1, 4);
      }
      e.logStackTrace(SOURCE_CODE_VERSION);
      if (e.getSeverity() > 3) {
        return -1;
      }
    }

    PageCompData pageComp = dpt.getPageCompData();
    dpt.setPageCompData(null);

    updateDocumentDefaults(dpt, fname, dir, fullPath, pageComp);
    UserPreferences.setDPTdir(dir);
    UtilLog.log("...Default DocPrintTicket opened");
    return CONTINUE;
  }

  /**
   * Edits the default ticket, with its page composition attached, in the ticket dialog. A changed
   * result replaces the defaults through updateDocumentDefaults with no file info, which marks the
   * default ticket as no longer matching an open file.
   */
  public int doDocEditDefault() {
    boolean isOk = false;
    DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();
    PageCompData pageComp = (PageCompData) documentDefaults.getPageComp().clone();
    DocPrintTicket newDefaultDPT = (DocPrintTicket) documentDefaults.getDPT().clone();
    newDefaultDPT.setPageCompData(pageComp);
    DocPrintTicket oldDefaultDPT = (DocPrintTicket) documentDefaults.getDPT().clone();
    oldDefaultDPT.setPageCompData(pageComp);

    docsetData.getJobPrintTicket().setFileCount(docsetData.getDocumentCount());

    statusBarSupport.fireReportStatus(new StatusBarEvent(this,
        UtilI18N.getText("Title.DefaultDocPrintTicket")));

    if (dptDialog.isShaded()) {
      dptDialog = new DocPrintTicketDialog(clientFrame);
    }
    String title = UtilI18N.getText("Title.DefaultDocPrintTicket");
    dptDialog.setTitle(title);

    isOk = dptDialog.showData(newDefaultDPT, docsetData.getJobPrintTicket(), docsetData.getUserDocDefaults(),
        docsetData.getPrinterDefinition());
    docsetPanel.repaintTopLevelAncestor();
    if (isOk) {
      if (newDefaultDPT == null || newDefaultDPT.equals(oldDefaultDPT)) {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Ready")));
        actionCompleted(false);
        return CONTINUE;
      }
      PageCompData newPageComp = newDefaultDPT.getPageCompData();
      newDefaultDPT.setPageCompData(null);
      updateDocumentDefaults(newDefaultDPT, null, null, null, newPageComp);

      handleSetDirty(true);
    }

    statusBarSupport.fireReportStatus(new StatusBarEvent(this,
        UtilI18N.getText("Ready")));
    actionCompleted(false);
    return CONTINUE;
  }

  /**
   * Shows the viewer configuration and restores the Ready status afterwards.
   */
  public int doConfigureViewer() {
    boolean isOk = false;
    statusBarSupport.fireReportStatus(new StatusBarEvent(this,
        UtilI18N.getText("ConfigureEditor...")));
    isOk = Viewer.showViewer();
    statusBarSupport.fireReportStatus(new StatusBarEvent(this,
        UtilI18N.getText("Ready")));
    actionCompleted(false);
    return CONTINUE;
  }

  /**
   * Launches the viewer only when exactly one row is selected; launch failures are shown from the
   * exception's message list.
   */
  public int doLaunchViewer() {
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();

    if (selectedRows.length == 0 || selectedRows.length > 1) {
      return -1;
    } 

    String selectedFilename = docsetData.getDocumentName(selectedRows[0]);
    try {
      Viewer.launchViewer(selectedFilename);
    } catch (AppException ae) {
        SwingAlert.showAlert(ae.getMsgVector(), DIALOG_TITLE,
            1,
            4);
    }
    return CONTINUE;
  }

  /**
   * Saves the current default ticket and records the file it was saved to, marking the default
   * ticket as open from that file.
   */
  public int doDocSaveDefault(String fname, String dir, String fullPath) {
    DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();
    DocPrintTicket dpt = documentDefaults.getDPT();
    PageCompData pageComp = documentDefaults.getPageComp();

    saveTicket(fname, dir, fullPath, dpt, pageComp);

    documentDefaults.setDPTfileName(fname);
    documentDefaults.setDPTdirName(dir);
    documentDefaults.setDPTfullPath(fullPath);
    documentDefaults.setIsTicketOpen(true); // the ticket was just saved

    return CONTINUE;
  }

  /**
   * Any exception from the help viewer is logged with severity 4 and shown as an alert instead of
   * being thrown.
   */
  public int doHelp(ActionEvent event) {
    try {
      HelpViewer.showHelp("docset.htm");
    } catch (Exception ex) {
      AppException appException = new AppException(4);
      appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
      appException.logStackTrace(SOURCE_CODE_VERSION);
      SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"),
          DIALOG_TITLE, 1, 4);
    }
    return CONTINUE;
  }

  /**
   * Configures and shows a non-modal FileChooser for the given command: title, start folder,
   * extension filter, help text and open or save mode. A FileChooserListener created with the same
   * command and extension later performs the actual open, save or add.
   */
  public int doFileChooser(ActionEvent event) {
    String cmd = event.getActionCommand();
    String extension = "xds";
    String helpText = DOCSET_BROWSEHELP;
    // Mode 1 is used for the save commands (save-as, save ticket, save default ticket); every
    // other command keeps mode 0.
    int mode = 0;

    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();

    // define FileChooser fields
    String title;
    String dir;
    boolean isPersistent = false;

    if (cmd.equals(SystemMenuBar.DO_OPEN)) {
        title = UtilI18N.getText("Title.OpenDocSet");
        dir = UserPreferences.getDocSetDir();
    } else if (cmd.equals(SystemMenuBar.DO_SAVEAS)) {
        title = UtilI18N.getText("Title.SaveDocSetAs");
        dir = UserPreferences.getDocSetDir();
        mode = 1;
    } else if (cmd.equals(SystemMenuBar.DO_ADD_DOC)) {
        title = UtilI18N.getText("Title.AddDocument");
        dir = UserPreferences.getPDLdir();
        extension = null;
    } else if (cmd.equals(SystemMenuBar.DO_INSERT_DOC)) {
        title = UtilI18N.getText("Title.InsertDocument");
        dir = UserPreferences.getPDLdir();
        extension = null;
    } else if (cmd.equals(SystemMenuBar.DO_DOC_OPEN)) {
        title = UtilI18N.getText("Title.OpenTicket");
        dir = UserPreferences.getDPTdir();
        extension = "xpt";
        helpText = DPT_BROWSEHELP;
    } else if (cmd.equals(SystemMenuBar.DO_DOC_SAVE)) {
        // Saving a ticket requires exactly one selected row, since the start folder and the
        // preselected file come from that row's ticket.
        if (selectedRows.length != 1) {
          return -1;
        }
        title = UtilI18N.getText("Title.SaveTicketAs");
        dir = docsetData.getDocumentTicketDirName(selectedRows[0]);
        if (dir == null) {
            dir = UserPreferences.getDPTdir();
        }
        mode = 1;
        extension = "xpt";
        helpText = DPT_BROWSEHELP;
    } else if (cmd.equals(SystemMenuBar.DO_OPEN_DEFAULT)) {
        title = UtilI18N.getText("Title.OpenDefaultTicket");
        dir = UserPreferences.getDPTdir();
        extension = "xpt";
        helpText = DPT_BROWSEHELP;
    } else if (cmd.equals(SystemMenuBar.DO_SAVE_DEFAULT)) {
      title = UtilI18N.getText("Title.SaveDefaultTicketAs");
      dir = docsetData.getDocumentDefaults().getDPTdirName();
      if (dir == null) {
          dir = UserPreferences.getDPTdir();
      }
      mode = 1;
      extension = "xpt";
      helpText = DPT_BROWSEHELP;
    } else {
        System.err.println("Unexpected command: " + cmd);
        throw new Error(AppException.FATALERRMSG);
    }

    // Add and insert pass a null filter, so documents of any type can be chosen.
    FileChooser chooser = new FileChooser(title,
        dir,
        extension == null ? null : new String[]{extension},
        new String[]{helpText},
        mode,
        isPersistent);

    // give the Add Document dialog some special properties
    if (cmd.equals(SystemMenuBar.DO_ADD_DOC)) {
        chooser.setApproveButtonText(UtilI18N.getText("Add"));
        chooser.setApproveButtonToolTipText(UtilI18N.getText("Tip.AddDocument"));
        chooser.setMultiSelectionEnabled(true);
    } else if (cmd.equals(SystemMenuBar.DO_INSERT_DOC)) {
        chooser.setApproveButtonText(UtilI18N.getText("Insert"));
        chooser.setApproveButtonToolTipText(UtilI18N.getText("Tip.InsertDocument"));
        chooser.setMultiSelectionEnabled(true);
    } else if (cmd.equals(SystemMenuBar.DO_DOC_SAVE)) {  // preselect the ticket's current file
      String fullPath = docsetData.getDocumentTicketFullPathName(selectedRows[0]);
      if (fullPath != null) {
        chooser.setSelectedFile(new File(fullPath));
      }
    } else if (cmd.equals(SystemMenuBar.DO_SAVE_DEFAULT)) {  // preselect the default ticket's current file
      String fullPath = docsetData.getDocumentDefaults().getDPTfullPath();
      if (fullPath != null) {
        chooser.setSelectedFile(new File(fullPath));
      }
    }

    // Save-mode choosers get the default extension for the typed file name.
    if (mode == 1) {
      chooser.setSaveExtension(extension);
    }

    statusBarSupport.fireReportStatus(new StatusBarEvent(this, title));

    // add listener to handle FileDialog button events
    chooser.addActionListener(new FileChooserListener(cmd, extension));

    // Modeless so we don't block application
    // Use only when topLevelAncestor frame is available for parent
    chooser.showNonModalDialog((JFrame) docsetPanel.getTopLevelAncestor());  // calls actionPerformed when done
    // The modal flag makes actionPerformed ignore commands until the chooser listener clears it.
    docsetPanel.setModal(true);
    return CONTINUE;
  }

  /**
   * Called at the end of most commands; passes the executed flag straight to enableComponents.
   */
  public void actionCompleted(boolean executed) {
    docsetPanel.updateDocumentCount();
    docsetPanel.enableComponents(executed);
  }

  /**
   * Records a newly loaded set's file info, marks it clean and remembers its folder. It then
   * selects every document whose file no longer exists and shows one alert. The document message
   * is used when any document is missing, with the finishing-file error appended if present; the
   * finishing message is shown alone when only that file is missing.
   */
  public void handleDocSetLoaded(String fname, String dir, String fullPath) {
    String p = null;
    StringBuffer msg1 = null;
    StringBuffer msg2 = null;
    File f = null;
    int firstMissingIdx = -1;

    msg1 = new StringBuffer(UtilI18N.getText("DocumentSet"));
    msg1.append(":\n\n").append(UtilI18N.getText("Msg.DocumentsNotFound"));
    p = docsetData.getJobPrintTicket().getJobFinishingData().getErrorPath();
    // A non-null error path means a finishing file of the job could not be found. Its path
    // replaces the first "{0}" in the file-load message text.
    if (p != null) {
        msg2 = new StringBuffer(UtilI18N.getText("Tip.JobSetup"));
        msg2.append(": ").append(UtilI18N.getText("Title.Finishing"));
        msg2.append(":\n\n").append(UtilI18N.getText("Msg.FileLoadError"));
        int index = msg2.toString().indexOf("{0}");
        msg2.replace(index, index + 3, p);
      msg1.append("\n\n\n\n").append(msg2);
    }

    docsetData.setFileInfo(fname, dir, fullPath);
    handleSetDirty(false);
    UserPreferences.setDocSetDir(dir);

    // Every missing document is selected. firstMissingIdx ends as the highest missing index
    // because the loop overwrites it, and that is the row scrolled to.
    int count = docsetData.getDocumentCount();
    for (int i = 0; i < count; i++) {
      f = new File(docsetData.getDocumentName(i));
      if (!f.exists()) {
          firstMissingIdx = i;
          notifier.fireSelect(i);
      }
    }
    if (firstMissingIdx != -1) {
      notifier.fireScroll(firstMissingIdx);
      int answer = SwingAlert.showAlert(msg1.toString(),
        DIALOG_TITLE,
        1,
        3);
      // The alert is expected to return 1; any other answer raises an Error.
      if (answer != 1) {
          System.err.println("Unexpected answer: " + answer);
          throw new Error(AppException.FATALERRMSG);
      }
    } else if (msg2 != null) {  // a finishing file of the loaded docset was missing
      int answer = SwingAlert.showAlert(msg2.toString(),
          DIALOG_TITLE,
          1,
          3);
      if (answer != 1) {
          System.err.println("Unexpected answer: " + answer);
          throw new Error(AppException.FATALERRMSG);
      }
    }
  }

  /**
   * Keeps the dirty handler and the window title's dirty mark in step; every change to the dirty
   * state in this class goes through here.
   */
  public void handleSetDirty(boolean isDirty) {
    dirtyHandler.setDirty(isDirty);
    docsetPanel.setTitle(isDirty);
  }

  /**
   * After a document-list change, the status bar asks the user to review composition when the job
   * has an overlay, otherwise it shows Ready.
   */
  public void warnOnPageComp() {
    boolean pageCompEnable = false;

    pageCompEnable = docsetData.getJobPrintTicket().jobHasOverlay();
    if (pageCompEnable) {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Msg.JOCompReviewOver")));
    } else {
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Ready")));
    }
  }

  /**
   * Allows a ticket open only with a selection. For several rows the user must confirm: the answer
   * 2 refuses, 1 allows, and any other value raises an Error.
   */
  private boolean confirmTicketOpen() {
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();

    if (selectedRows.length == 0) {
      return false;
    }

    if (selectedRows.length > 1) {
      int answer = SwingAlert.showAlert(UtilI18N.getText("Msg.ApplyOpenedTicket"),
          DIALOG_TITLE, 
          3,
          3);
      if (answer == 2) {
        return false;
      } else if (answer != 1) {
        System.err.println("Unexpected answer: " + answer);
        throw new Error(AppException.FATALERRMSG);
      }
    }
    return true;
  }

  /**
   * Writes a clone of the ticket with the given page composition attached, leaving the stored
   * ticket without composition. On failure, messages are shown only when the exception carries
   * some, and the status bar always reports the error. The ticket folder is remembered even after
   * a failed save.
   */
  public void saveTicket(String fname, String dir, String fullPath, DocPrintTicket dpt, PageCompData pageComp) {
    int[] selectedRows = docsetPanel.getDocSetTable().getSelectedRows();

    DocPrintTicketIO dptIO = new DocPrintTicketIO();
    DocPrintTicket dptCopy = (DocPrintTicket) dpt.clone();
    dptCopy.setPageCompData(pageComp);

    try {
      dptIO.save(fullPath, dptCopy);
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Ready")));
    } catch (AppException e) {
      if (e.getMsgCount() > 0) {
        SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
            1, e.getSeverity());
      }
      statusBarSupport.fireReportStatus(new StatusBarEvent(this,
          UtilI18N.getText("Msg.FileSaveError", new String[]{fullPath})));
      e.logStackTrace(SOURCE_CODE_VERSION);
    }
    UserPreferences.setDPTdir(dir);
  }

  private boolean areTicketsEqual(DocPrintTicket dpt, String fullPath) {
    DocPrintTicketIO dptIO = new DocPrintTicketIO();
    DocPrintTicket persistentDPT = null;
    try {
      persistentDPT = dptIO.open(fullPath);
    } catch (AppException e) {
      if (e.getMsgCount() > 0) {  // AppException thrown with message vector
          SwingAlert.showAlert(e.getMsgVector(), DIALOG_TITLE,
              1, e.getSeverity());
      } else {
          SwingAlert.showAlert(UtilI18N.getText("Msg.FileLoadError",
              new String[]{fullPath}), DIALOG_TITLE, 1, 4);
      }
      if (e.getSeverity() > 3) {
          return false;
      }
    }

    if (dpt.equals(persistentDPT)) {
      return true;
    }
    return false;
  }

  /**
   * Builds a clone of the current defaults with the new ticket and page composition. File info is
   * recorded only when fname, dir and fullPath are all non-null; otherwise the ticket is marked as
   * not open from a file. If the result equals the old defaults nothing happens; else they are
   * stored, listeners get the old defaults, and the set becomes dirty.
   */
  private void updateDocumentDefaults(DocPrintTicket newDPT, String fname, String dir, String fullPath,
      PageCompData newPageComp) {
    DocumentDefaults oldDefaults = docsetData.getDocumentDefaults();
    DocumentDefaults newDefaults = (DocumentDefaults) oldDefaults.clone();

    newDefaults.setDPT(newDPT);
    if (fname != null && dir != null && fullPath != null) {  // started from a DPT
      newDefaults.setDPTfileName(fname);
      newDefaults.setDPTdirName(dir);
      newDefaults.setDPTfullPath(fullPath);
      newDefaults.setIsTicketOpen(true);
    } else {  // started from default DPT
      newDefaults.setIsTicketOpen(false);
    }
    newDefaults.setPageComp(newPageComp);

    if (oldDefaults.equals(newDefaults)) {  // DocumentDefaults objects are the same
      return;
    }

    docsetData.setDocumentDefaults(newDefaults);
    notifier.fireDefaultChanged(oldDefaults);
    handleSetDirty(true);
  }

  /**
   * Copies values by reflection: for each declared method of data whose name starts with "get", it
   * calls every declared panel method whose name starts with "set" and ends with the same suffix.
   * For example getName feeds both setName and setJobName. Each pair is printed to standard
   * output, and an invocation failure is printed and skipped.
   */
  public void mirror(TicketData data, XesPanel panel) {
    Method[] m = data.getClass().getDeclaredMethods();
    Method[] s = panel.getClass().getDeclaredMethods();

    for (int i = 0; i < m.length; i++) {
      if (m[i].getName().startsWith("get")) {
        String endName = m[i].getName().substring(3);

        for (int j = 0; j < s.length; j++) {
          if (s[j].getName().startsWith("set") && s[j].getName().endsWith(endName)) {
            System.out.println(s[j].getName());
            System.out.println(m[i].getName());
            try {
              Object[] args = new Object[1];
              args[0] = m[i].invoke(data, null);
              s[j].invoke(panel, args);
            } catch (Exception e) {
              System.out.println(e.getMessage());
            }
          }
        }
      }
    }
  }

  /**
   * Receives the FileChooser's completion event for one command, performs that command with the
   * chosen file and clears the modal flag. It then replays any command parked in pendingEvent.
   */
  private class FileChooserListener implements ActionListener {

    private String cmd;
    private String extension;

    public FileChooserListener(String cmd, String extension) {
      this.cmd = cmd;  // SystemMenuBar.DO_OPEN, DO_SAVEAS, etc.
      this.extension = extension;
    }

// ActionListener section for listening for open/save press in FileChooser dialog
    public void actionPerformed(ActionEvent event) {
      FileChooser chooser;
      File[] files;
      int action;

      chooser = (FileChooser) event.getSource();

      // Action 1 means the chooser was cancelled: the window is unlocked and any parked command is
      // dropped, so nothing is replayed.
      if ((action = chooser.getAction()) == 1) {  // cancelled
        docsetPanel.setModal(false);  // enables the widgets
        pendingEvent = null;  // cancels pending events
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Ready")));
        return;
      }

      String fname = chooser.getFileName(extension);
      String dir = chooser.getDirName();
      String fullPath = chooser.getFullPath(extension);

      // fname is null if you clicked 'ok' w/o any file name

      if (fname == null || dir == null || fullPath == null) {
        statusBarSupport.fireReportStatus(new StatusBarEvent(this,
            UtilI18N.getText("Ready")));
        docsetPanel.setModal(false);  // enables the widgets
      } else {
        if (cmd.equals(SystemMenuBar.DO_OPEN)) {  // Open Docset....
          // Opening must first go through doFileNew, so unsaved changes can be saved. If that is
          // cancelled with pendingEvent null, the user cancelled and the window is unlocked. If
          // pendingEvent is still set, a save-as chooser is now showing and keeps the window
          // locked.
          pendingEvent = new ActionEvent(event.getSource(), event.getID(),
              SystemMenuBar.DO_OPEN);
          if (doFileNew(pendingEvent) == CANCEL) {
            if (pendingEvent == null) {  // actionPerformed call was invoked synchronously
              docsetPanel.setModal(false);  // enables the widgets
            }
              return;
          }
          doFileOpen(fname, dir, fullPath);
          docsetPanel.setModal(false);  // enables the widgets
        } else if (cmd.equals(SystemMenuBar.DO_SAVEAS)) {
          doSaveAs(fname, dir, fullPath);
          docsetPanel.setModal(false);  // enables the widgets
        } else if (cmd.equals(SystemMenuBar.DO_ADD_DOC)) {
          // Add and insert allow several files; each is added separately, so a missing file is
          // alerted and skipped without stopping the rest.
          files = chooser.getSelectedFiles();
          for (int k = 0; k < files.length; k++) {
            fname = files[k].getName();
            dir = files[k].getParent();
            fullPath = files[k].getAbsolutePath();
            doAddDocument(fname, dir, fullPath);
          }
          docsetPanel.setModal(false);  // enables the widgets
        } else if (cmd.equals(SystemMenuBar.DO_INSERT_DOC)) {
          files = chooser.getSelectedFiles();
          for (int k = 0; k < files.length; k++) {
            fname = files[k].getName();
            dir = files[k].getParent();
            fullPath = files[k].getAbsolutePath();
            doInsertDocument(fname, dir, fullPath);
          }
          docsetPanel.setModal(false);  // enables the widgets
        } else if (cmd.equals(SystemMenuBar.DO_DOC_OPEN)) {
          doDocOpen(fname, dir, fullPath);
          docsetPanel.setModal(false);  // enables the widgets
        } else if (cmd.equals(SystemMenuBar.DO_DOC_SAVE)) {
          doDocSave(fname, dir, fullPath);
          docsetPanel.setModal(false);  // enables the widgets
        } else if (cmd.equals(SystemMenuBar.DO_OPEN_DEFAULT)) {
          doDocOpenDefault(fname, dir, fullPath);
          docsetPanel.setModal(false);  // enables the widgets
        } else if (cmd.equals(SystemMenuBar.DO_SAVE_DEFAULT)) {
          doDocSaveDefault(fname, dir, fullPath);
          docsetPanel.setModal(false);  // enables the widgets
        } else {
          System.err.println("Unexpected command: " + cmd);
          throw new Error(AppException.FATALERRMSG);
        }
      }
      actionCompleted(false); 
      // A replayed event still carries the first chooser as its source, so a replayed open reads
      // the originally chosen file from it.
      if (pendingEvent != null) {
        ActionEvent e = pendingEvent;
        pendingEvent = null;

        // cmd is this listener's field, so reassigning it routes the replayed DO_OPEN into the
        // open branch of this same method. Anything else goes to the outer dispatcher.
        cmd = e.getActionCommand();
        // a pending open is handled by this listener, anything else by the outer one
        if (cmd.equals(SystemMenuBar.DO_OPEN)) {
          actionPerformed(e);
        } else {
          DocSetActionListener.this.actionPerformed(e);
        }
      }
    }  // end FileChooserListener's actionPerformed
  }

  /**
   * Makes the job's composition media size the class-wide default for page composition and for the
   * default ticket's page composition. updateDocumentDefaults then decides whether anything
   * changed.
   */
  private void updateDPTPageCompDefaults(JobPrintTicket job) {
    DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();
    PageCompData newPageComp;
    JobCompData jobCompData = job.getJobCompData();

    PageCompData.setDefaultMediaSize(jobCompData.getMediaSize());

    newPageComp = (PageCompData) documentDefaults.getPageComp().clone();
    newPageComp.setMediaSize(jobCompData.getMediaSize());
    DocPrintTicket newDefaultDPT = (DocPrintTicket) documentDefaults.getDPT().clone();

    updateDocumentDefaults(newDefaultDPT, null, null, null, newPageComp);
  }

  /**
   * Sets the DocFinishingData defaults from the job's finishing and updates the ticket dialog's
   * folder state. Without finishing they become the all-off, bypass values. Without document-level
   * finishing, intelligent title block is forced off.
   */
  private void convertDocSetFinishing(JobPrintTicket job,
      boolean isFinishingAvailable,
      boolean isDocFinishingAvailable, boolean convertData) {
    JobFinishingData fin = job.getJobFinishingData();

    if (isFinishingAvailable) {
      if (isDocFinishingAvailable) {
        DocFinishingData.setDefaults(fin.getFolderType(), fin.getFolderMethod(), fin.getBypass(),
            fin.getSortBin(), fin.getTitleBlock(), fin.getIntelligentTB(), fin.getCrossFold(),
            fin.getMargin(), fin.getPunch(), fin.getTab());
      } else {
        DocFinishingData.setDefaults(fin.getFolderType(), fin.getFolderMethod(), fin.getBypass(),
            fin.getSortBin(), fin.getTitleBlock(), false, fin.getCrossFold(),
            fin.getMargin(), fin.getPunch(), fin.getTab());
      }
      dptDialog.changeFolder(fin.getFolderType(),
          job.jobHasFolding(isDocFinishingAvailable));
    } else {
      DocFinishingData.setDefaults(0,
          0,
          true,  // bypass
          0,
          4,
          false, false, false, false, false  // all off
      );
      dptDialog.changeFolder(0, false);
    }

    // When convertData is true, the default ticket and every document with its own ticket are
    // converted in place; documents using the default ticket are covered by converting the
    // default.
    if (convertData) {
      DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();
      DocPrintTicket dpt = documentDefaults.getDPT();
      dpt.getDocFinishingData().convertFinishing(isDocFinishingAvailable);

      int fileCount = docsetData.getDocumentCount();
      for (int fileIdx = 0; fileIdx < fileCount; fileIdx++) {
        if (!docsetData.getDocumentIsDefaultTicket(fileIdx)) {
          dpt = docsetData.getDocumentTicket(fileIdx);
          dpt.getDocFinishingData().convertFinishing(isDocFinishingAvailable);
        }
      }
    }
  }

  /**
   * Checks the job ticket and/or the default and custom document tickets through the dialogs'
   * updatePages without opening them, and lists each invalid item under msg. If the user accepts
   * correction (answer 8), extractPages pulls the corrected values back into the stored tickets.
   * It returns false only when errors were found and correction was declined.
   */
  private boolean validateDocSetData(JobPrintTicket job, PrinterDefinition printerDef,
      boolean validateDocTickets, boolean validateJobTicket, String msg) {
    int answer;
    int fileCount = 0;
    boolean errorOccurred = false;
    boolean invalidDefaultOptions = false;
    boolean invalidCustomOptions = false;
    boolean invalidJobOptions = false;
    boolean isValid = true;

    Vector errorMsgs = new Vector();
    DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();

    if (msg == null) {
      errorMsgs.addElement(UtilI18N.getText("?.InvalidOptionsFoundCorrect"));
    } else {
      errorMsgs.addElement(msg);
    }
    errorMsgs.addElement(new String("\n"));

    if (validateJobTicket) {
      // The false argument keeps the dialog closed; a false result means the job options need
      // correction.
      if (!jobTicketDialog.updatePages(job,  // don't open dialog
          false)) {
        invalidJobOptions = true;
        errorOccurred = true;
        errorMsgs.addElement(UtilI18N.getText("JobOptions"));
      }
    }

    // Page composition is attached to clones, so this check never changes stored tickets.
    if (validateDocTickets) {
      PageCompData pageComp = (PageCompData) documentDefaults.getPageComp().clone();
      DocPrintTicket dpt = (DocPrintTicket) documentDefaults.getDPT().clone();
      dpt.setPageCompData(pageComp);

      if (!dptDialog.updatePages(dpt,
          false)) {
        invalidDefaultOptions = true;
        errorOccurred = true;
        errorMsgs.addElement(UtilI18N.getText("DefaultDocPrintOptions"));
      }

      // fileCount stays 0 when document tickets are not validated, so the custom-ticket correction
      // loop below does nothing in that case.
      fileCount = docsetData.getDocumentCount();
      for (int fileIdx = 0; fileIdx < fileCount; fileIdx++) {
        if (!docsetData.getDocumentIsDefaultTicket(fileIdx)) {
          dpt = (DocPrintTicket) docsetData.getDocumentTicket(fileIdx).clone();
          pageComp = (PageCompData) docsetData.getDocumentPageComp(fileIdx).clone();
          dpt.setPageCompData(pageComp);

          if (!dptDialog.updatePages(dpt,
              false)) {
            invalidCustomOptions = true;
            errorOccurred = true;
            errorMsgs.addElement(docsetData.getDocumentName(fileIdx));
          }
        }
      }
    }

    if (errorOccurred) {
      answer = SwingAlert.showAlert(errorMsgs, DIALOG_TITLE,
          12, 4);
        if (answer == 8) {
          // A corrected job ticket changes finishing, so the folder state and finishing defaults
          // are reset from it and both default and custom tickets are forced through correction.
          if (invalidJobOptions) {
            jobTicketDialog.updatePages(job, false);
            jobTicketDialog.extractPages(job);
            docsetData.setJobPrintTicket(job);

            if (printerDef.getFinishingAvailable() == 0) {
              dptDialog.changeFolder(job.getJobFinishingData().getFolderType(), false);
            } else {
              dptDialog.changeFolder(job.getJobFinishingData().getFolderType(),
                  job.jobHasFolding(printerDef.isDocFinishingAvailable()));
            }
            JobFinishingData fin = job.getJobFinishingData();
            DocFinishingData.setDefaults(fin.getFolderType(), fin.getFolderMethod(), fin.getBypass(),
               fin.getSortBin(), fin.getTitleBlock(), fin.getIntelligentTB(), fin.getCrossFold(),
               fin.getMargin(), fin.getPunch(), fin.getTab());
            invalidDefaultOptions = true;  // ensure default options are valid
            invalidCustomOptions = true;  // ensure custom options are valid
          }
          // The corrected default ticket is detached from its page composition again before being
          // stored through updateDocumentDefaults.
          if (invalidDefaultOptions) {
            PageCompData pageComp = (PageCompData) documentDefaults.getPageComp().clone();

            DocPrintTicket dpt = (DocPrintTicket) documentDefaults.getDPT().clone();
            dpt.setPageCompData(pageComp);

            dptDialog.updatePages(dpt,
                false);
            dptDialog.extractPages(dpt);
            pageComp = dpt.getPageCompData();
            dpt.setPageCompData(null);  // prepare to modify DocumentDefaults

            updateDocumentDefaults(dpt, null, null, null, pageComp);
          }
          if (invalidCustomOptions) {
            for (int fileIdx = 0; fileIdx < fileCount; fileIdx++) {
              if (!docsetData.getDocumentIsDefaultTicket(fileIdx)) {
                DocPrintTicket dpt = (DocPrintTicket) docsetData.getDocumentTicket(fileIdx).clone();
                PageCompData pageComp = (PageCompData) docsetData.getDocumentPageComp(fileIdx).clone();
                dpt.setPageCompData(pageComp);

                // Only custom tickets that still fail are corrected and written back to their own
                // row.
                if (!dptDialog.updatePages(dpt,
                    false)) {
                  dptDialog.extractPages(dpt);
                  pageComp = dpt.getPageCompData();
                  dpt.setPageCompData(null);  // prepare to modify the document

                  docsetData.getDocumentList().modify(dpt, null, null, null, pageComp, new int[]{fileIdx});
                }
              }
            }  // end for
          }  // end if invalidCustomOptions
          errorOccurred = false;
        }
      } // end if there are invalid DPTs

    return !errorOccurred;
  }

  /**
   * When auto-compose is on, places every document on the composite sheet: each document's page
   * composition gets the layout's rotation and cell media size, the job's scale-to-fit setting and
   * a cell position. Layout 0 is 1 row by 2 columns rotated 90, layout 1 is 2 by 2 unrotated, and
   * layout 2 is 2 by 4 rotated 90. An unknown layout or a missing PageMgr entry raises an Error.
   */
  private void autoCompose(JobPrintTicket job) {
    PageCompData pageCompData;
    PageMgr pageMgrJobInfo;
    PageMgr pageMgrCompositeInfo;
    int cmpImgSize, layout, rowCount, colCount, rotation;
    int row, col;

    int[] iarray = new int[1];
    JobCompData jobCompData = job.getJobCompData();

    if (!jobCompData.isAutoCompose()) {
      return;
    }

    pageMgrJobInfo = PageMgr.find(jobCompData.getMediaSize());
    if (pageMgrJobInfo == null) {
      UtilLog.log("Could not find PageMgr objcet for job's composition media size");
      throw new Error(AppException.FATALERRMSG);
    }

    layout = jobCompData.getAutoComposeLayout();
    switch (layout) {
      case 0:
        rowCount = 1;
        colCount = 2;
        rotation = 90;
        cmpImgSize = pageMgrJobInfo.getSize2Up();
        break;
      case 1:
        rowCount = 2;
        colCount = 2;
        rotation = 0;
        cmpImgSize = pageMgrJobInfo.getSize4Up();
        break;
      case 2:
        rowCount = 2;
        colCount = 4;
        rotation = 90;
        cmpImgSize = pageMgrJobInfo.getSize8Up();
        break;
      default:
        UtilLog.log("Unknown layout in autoCompose()");
        throw new Error(AppException.FATALERRMSG);
    }

    pageMgrCompositeInfo = PageMgr.find(cmpImgSize);
    if (pageMgrCompositeInfo == null) {
      UtilLog.log("Could not find PageMgr objcet for job's 2UP/4UP/8UP media size");
      throw new Error(AppException.FATALERRMSG);
    }

    int fileCount = docsetData.getDocumentCount();
    for (int fileIdx = 0; fileIdx < fileCount; fileIdx++) {
      DocPrintTicket dpt = (DocPrintTicket) docsetData.getDocumentTicket(fileIdx).clone();
      pageCompData = (PageCompData) docsetData.getDocumentPageComp(fileIdx).clone();

      pageCompData.setRotation(rotation);
      pageCompData.setMediaSize(cmpImgSize);
      pageCompData.setScaleToFit(jobCompData.isScaleToFit());
      pageCompData.setUnits(pageMgrCompositeInfo.getUnits());
      // Unrotated cells fill rows left to right, counting rows from the top. In layout 1, document
      // 0 gets col 0, row 2-0-1=1, so Y is one cell width; document 3 gets col 1, row 0, so X is
      // one cell length and Y is 0. Document 4 wraps to document 0's cell.
      if (rotation == 0) {
        col = fileIdx % colCount;  // col
        pageCompData.setXPos(col * pageMgrCompositeInfo.getLength());
        row = (fileIdx / colCount) % rowCount;  // row

        row = rowCount - row - 1;  // count rows from the top
        pageCompData.setYPos(row * pageMgrCompositeInfo.getWidth());
      } else {
        // Rotated cells fill columns first. In layout 2, document 5 gets col (5/2)%4=2, so X is
        // two cell widths, and row 5%2=1, so Y is one cell length. Document 8 wraps to col 0, row
        // 0.
        col = (fileIdx / rowCount) % colCount;  // col
        pageCompData.setXPos(col * pageMgrCompositeInfo.getWidth());
        row = fileIdx % rowCount;  // row
        pageCompData.setYPos(row * pageMgrCompositeInfo.getLength());
      }
      iarray[0] = fileIdx;
      // The job's settings overwrite every document's composition, including documents that use
      // the default ticket, since modify is called on each row.
      docsetData.getDocumentList().modify(dpt, null, null, null, pageCompData, iarray);
    }
  }
}  // end DocSetActionListener
