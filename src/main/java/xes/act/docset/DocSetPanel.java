package xes.act.docset;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Window;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import xes.act.device.FinessPrinter;
import xes.act.device.GenericData;
import xes.act.device.PrinterMediaTypes;
import xes.act.deviceMgr.ParameterChangeEvent;
import xes.act.system.DropComponent;
import xes.act.system.SystemMenuBar;
import xes.act.system.SystemPanel;
import xes.act.ticket.DSTSetupPanel;
import xes.act.ticket.MenuMap;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.debug.Conditional;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.AppDefs;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.util.UtilFilePath;
import xes.javalib.window.ImageFactory;
import xes.javalib.window.StatusBar;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarProducerSupport;

public class DocSetPanel extends SystemPanel
  implements AppDefs,
             DocSetDefs,
             ResetListener,
             DefaultChangedListener {

	private static final long serialVersionUID = 7526472295622777712L;

  // ----- Class Variables -----------------------------------------------------

  private final static String SOURCE_CODE_VERSION =
    "$Revision: 1.7 $"; 

  /**
   * Indicates if a print job is currently being processed.
   */
  private static boolean printing = false;

  // ----- Instance Variables --------------------------------------------------

  /**
   * Indicates if this window is in a modal or non-modal state.
   */
  private boolean isModal = false;

  /**
   * Used to fire reset, default-changed and load-file events.
   */
  private EventNotifier notifier;


  /**
   * Data to feed into the table.
   */
  private DocSetData docsetData;

  /**
   * The printer device manager used to print a document set.
   */
  private FinessPrinter devMgrPrinter = null;

  /**
   * The system menu bar.
   */
  private SystemMenuBar mb = null;

  /**
   * Handles the presentation of the popup menu.
   */
  
  protected JPopupMenu menuPopup = new JPopupMenu();
  
  
  /**
   * Items on the popup menu.
   */
  private JMenuItem popupCut = new JMenuItem();
  private JMenuItem popupCopy = new JMenuItem();
  private JMenuItem popupPaste = new JMenuItem();
  private JMenuItem popupDelete = new JMenuItem();
  private JMenuItem popupLaunchViewer = new JMenuItem();
  private JMenuItem popupOrientationPlot = new JMenuItem();
  private JMenuItem popupSelectAll = new JMenuItem();
  private JMenuItem popupDeselectAll = new JMenuItem();
  private JMenuItem popupCopyTicket = new JMenuItem();
  private JMenuItem popupPasteTicket = new JMenuItem();
  private JMenuItem popupUseDefault = new JMenuItem();
  
  
  /*
   * The toolbar panel to hold the toolbar and any other components.
   */
  private JPanel toolBarPanel = new JPanel();
  private BorderLayout toolBarLayout = new BorderLayout();

  /*
   * The toolbar.
   */
  private JToolBar toolBar = new JToolBar();

  /**
   * Toolbar buttons.
   * <p><code>cutButton</code> - The cut toolbar button.
   * <p><code>copyButton</code> - The copy toolbar button.
   * <p><code>pasteButton</code> - The paste toolbar button.
   * <p><code>addButton</code> - The add toolbar button.
   * <p><code>insertButton</code> - The insert toolbar button.
   * <p><code>printButton</code> - The print toolbar button.
   * <p><code>defaultTicketButton</code> - The default ticket toolbar button.
   * <p><code>jobSetupButton</code> - The job ticket set-up button.
   * <p><code>helpButton</code> - The help toolbar button.
   */
  private JButton cutButton;
  private JButton copyButton;
  private JButton pasteButton;
  private JButton addButton;
  private JButton insertButton;
  private JButton printButton;
  private JButton defaultTicketButton;
  private JButton jobSetupButton;
  private JButton helpButton;

  /*
   * The panel to display the head info.
   */
  private JPanel headerPanel = new JPanel();
  private BorderLayout headerLayout = new BorderLayout();
  private JLabel documentCountLabel = new JLabel();
  private JLabel defaultModifiedLabel =
    new JLabel(UtilI18N.getText("DefaultTicketModified"));
  private boolean isDefaultChanged;


  /*
   * The table and array list panels.
   */
  private JPanel tablePanel = new JPanel();
  private BorderLayout tablePanelLayout = new BorderLayout();

  /*
   * The table that presents all the documents in the DocSet.
   */
  private DocSetTable docsetTable;

  /*
   * The table's scroller.
   */
  private JScrollPane scroller;

  /**
   * The ViewPort for the table.
   */
  private DocSetViewPort viewPort;

  /*
   * The panel that contains the default ticket set-up panel.
   */
  protected DSTSetupPanel jobPanel = new DSTSetupPanel();

  /**
   * Panel that contains all other visible components.
   */
  private JPanel docsetPanel = new JPanel(); 
  private BorderLayout docsetPanelLayout = new BorderLayout();


  /**
   * StatusBar displayed at the bottom of the panel.
   */
  public  StatusBar statusBar = new StatusBar();
  private StatusBarProducerSupport statBarSupport = null;

  // ----- Constructors --------------------------------------------------------

  /**
   * Constructs a <code>DocSetPanel</code> object.
   * @param frame
   * @param systemMenuBar
   */
  public DocSetPanel(JFrame frame, SystemMenuBar systemMenuBar) {
     
    // Create an event notifier to handle window events
    notifier = new EventNotifier();

    // Update the media selection lists.
    MenuMap.replaceCellList(
        PrinterMediaTypes.getMediaList(
            PrinterMediaTypes.getIndexesList(15)), 5);

    MenuMap.replaceCellList(
        PrinterMediaTypes.getMediaList(
            PrinterMediaTypes.getIndexesList(10)), 31);

    // Replace the Edit Mismatch list
    MenuMap.replaceCellList(
        new GenericData[] {new GenericData(UtilI18N.getText("Substitute"), 
                                           "SUBSTITUTE")}, 
        19);



    // Create the docService data object and pass it to the table.
    docsetData = new DocSetData(notifier);

    // Create the docSet table.
    docsetTable = new DocSetTable(notifier, docsetData, this);

    // Set the panel and header tooltips.
    setHeaderDocSetToolTip(UtilI18N.getText ("Untitled"));

    // Create the action listeners and give them the objects they must update.
    actionListener = new DocSetActionListener(
        frame,
        notifier,
        docsetData,
        this);

    // Passed to the action listener because job ticket is launched directly
    // from the Job Ticket button on the toolbar. Not from a menu item.
    ((DocSetActionListener)actionListener).addStatusBarListener(statusBar);

    // Listen for the status-bar events.
    statBarSupport = new StatusBarProducerSupport(this);
    // Status events from both the action listener and this panel end up in the same statusBar.
    statBarSupport.addStatusBarListener(statusBar);

    // Associate the menubar with the panel; for use in updating the
    // menu when rows of the table are selected.
    mb = systemMenuBar;

    // DocSetViewPort copies the table's colours in its constructor, so it must be built after
    // docsetTable exists and before jbInit, which installs it in the scroller.
    viewPort = new DocSetViewPort();

    // Enable window events and initialize the presentation
    enableEvents(64L);
    // jbInit wires every menu item and button to actionListener and lays out docsetTable and
    // viewPort, so it must run after all three are assigned.
    jbInit();

    // Initialize the edit states of the various components.
    enableComponents(false);

    // Register the listeners and the panel with the notifier.
    notifier.addResetListener(this);
    notifier.addDefaultChangedListener(this);
  }

  // ----- Accessors -----------------------------------------------------------

  public void showPanel() {

    // Display the panel
    super.showPanel();

    // Have the panel listen for events that occur on the progress bar.
    Connection.setStatusBarListener(statusBar);
  } // showPanel

  
		
  /**
   * Sets the document-set name in the header's tooltip.
   *
   * @param  docsetFilename  The name of the document set.
   */
  protected void setHeaderDocSetToolTip (String docsetFilename) {

    // docsetTable must already exist; the constructor calls this right after creating the table.
    String text = UtilI18N.getText("DocumentSetColon", new String[] {docsetFilename});
 
    // Set the header's tool tip.
    docsetTable.setHeaderToolTipText (text);
    
  } // setHeaderDocSetToolTip

  
  /**
   * Opens the specified document-set file.
   *
   * @param  filename      the full path of the document-set file.
   * @throws AppException  if the file cannot be loaded.
   */
 public void  openDocSet(String filename) throws AppException {
    // The path is split into file name, directory and full path and announced through the
    // notifier. The loading itself happens in the load-file listeners.
    String fpath[] = UtilFilePath.splitPath(filename);
    notifier.fireLoadFile (UtilFilePath.getFileName(fpath),
      UtilFilePath.getDirName(fpath),
      UtilFilePath.getFullPath(fpath));

  } // openDocSet
  

  /**
  * Indicate if a modal dialog window is active.
  * @return <code>true</code> if a modal window is active; <code>false</code>
  * otherwise.
  */
 protected boolean isModal() {
   return isModal;
 } // isModal


 /**
  * Sets the state of the class's modal dialog flag.
  * @param modal if <code>true</code>, indicates that a modal dialog window is
  * active.
  */
 protected void setModal(boolean modal) {
   // While a modal dialog is up the panel is disabled, and it is re-enabled when the flag is
   // cleared.
   isModal = modal;
   if (isModal) {
     setEnabled(false);
   } else {
     setEnabled(true);
   }

 } // setModal

 // The docset table's viewport.
 public DocSetViewPort getDocSetViewPort() {
   return viewPort;
 }

 // Return this objects DocService table.
 public DocSetTable getDocSetTable() {
   return docsetTable;
 }


 /**
  * Returns the job-ticket set-up panel.
  *
  * @return The job-ticket set-up panel component.
  */
 public DSTSetupPanel getDSTSetupPanel () {
   return jobPanel;
 } // getDSTSetupPanel

  
  /**
   * Hides the default-ticket-modified indicator and clears the
   * default-changed flag.
   */
  public void reset (ResetEvent e) {
    // The label is hidden by painting its text in the header's background colour rather than
    // removing it. The header keeps its space and does not shift when the label reappears.
    defaultModifiedLabel.setForeground(headerPanel.getBackground());
    isDefaultChanged=false;
    return;
  } // reset


  public void defaultChanged(DefaultChangedEvent e) {
    // The indicator is shown by giving it the document count label's text colour.
    defaultModifiedLabel.setForeground(documentCountLabel.getForeground());
    isDefaultChanged=true;
    return;
  } // defaultChanged


  //  ----------------------------------------------------------------------------
  /*
   * Builds the popup menu, the toolbar, the header, the table and the
   * status bar, and lays them out on the panel.
   */
  private void jbInit() {

    // Create the popup menu items. Give them names, associate them with an
    // action listener, and assign them an action command string.
    popupCut.setText(UtilI18N.getText("Cut"));
    popupCopy.setText(UtilI18N.getText("Copy"));
    popupPaste.setText(UtilI18N.getText("Paste"));
    popupDelete.setText(UtilI18N.getText("Delete"));
    popupSelectAll.setText(UtilI18N.getText("SelectAll"));
    popupDeselectAll.setText(UtilI18N.getText("DeselectAll"));
    popupLaunchViewer.setText(UtilI18N.getText("LaunchViewer"));
    popupOrientationPlot.setText(UtilI18N.getText("OrientationPlot"));
    popupCopyTicket.setText(UtilI18N.getText("CopyOptions"));
    popupPasteTicket.setText(UtilI18N.getText("PasteOptions"));
    popupUseDefault.setText(UtilI18N.getText("UseDefault"));

    popupCut.setActionCommand(SystemMenuBar.DO_CUT);
    popupCopy.setActionCommand(SystemMenuBar.DO_COPY);
    popupPaste.setActionCommand(SystemMenuBar.DO_PASTE);
    popupDelete.setActionCommand(SystemMenuBar.DO_DELETE);
    popupSelectAll.setActionCommand(SystemMenuBar.DO_SELECT_ALL);
    popupDeselectAll.setActionCommand(SystemMenuBar.DO_DESELECT_ALL);
    popupLaunchViewer.setActionCommand(SystemMenuBar.DO_LAUNCH_VIEWER); 
    popupOrientationPlot.setActionCommand(SystemMenuBar.DO_ORIENTATION_PLOT); 
    popupCopyTicket.setActionCommand(SystemMenuBar.DO_COPY_OPT);
    popupPasteTicket.setActionCommand(SystemMenuBar.DO_PASTE_OPT);
    popupUseDefault.setActionCommand(SystemMenuBar.DO_USE_DEFAULT);

    popupCut.addActionListener(actionListener);
    popupCopy.addActionListener(actionListener);
    popupPaste.addActionListener(actionListener);
    popupDelete.addActionListener(actionListener);
    popupSelectAll.addActionListener(actionListener);
    popupDeselectAll.addActionListener(actionListener);
    popupLaunchViewer.addActionListener(actionListener);
    popupOrientationPlot.addActionListener(actionListener);
    popupCopyTicket.addActionListener(actionListener);
    popupPasteTicket.addActionListener(actionListener);
    popupUseDefault.addActionListener(actionListener);

    // Build the menuPopup menu.
    menuPopup.add( popupCut );
    menuPopup.add( popupCopy );
    menuPopup.add( popupPaste );
    menuPopup.add( popupDelete );
    menuPopup.addSeparator();
    menuPopup.add( popupSelectAll );
    menuPopup.add( popupDeselectAll );
    menuPopup.addSeparator();
    menuPopup.add( popupLaunchViewer );
    menuPopup.add( popupOrientationPlot );
    menuPopup.addSeparator();
    menuPopup.add( popupCopyTicket );
    menuPopup.add( popupPasteTicket );
    menuPopup.addSeparator();
    menuPopup.add( popupUseDefault );

    // Setup the toolbar.
    Conditional.run(toolBar, new Object[] {true}, "setRollover", null, false);

    // Allow for the addition of other components on the bar.
    toolBarPanel.setLayout(toolBarLayout);
    toolBarPanel.add (toolBar, BorderLayout.NORTH);

    // Instantiate all the tool bar buttons.
    cutButton = ImageFactory.createImageButton("CutButton.gif");
    copyButton = ImageFactory.createImageButton("CopyButton.gif");
    pasteButton = ImageFactory.createImageButton("PasteButton.gif");
    addButton = ImageFactory.createImageButton("DocAddButton.gif");
    insertButton = ImageFactory.createImageButton("DocInsertButton.gif");
    printButton = ImageFactory.createImageButton("SubmitButton.gif");
    defaultTicketButton = ImageFactory.createImageButton("DocPrintTktButton.gif");
    jobSetupButton = ImageFactory.createImageButton("JobTktButton.gif");
    helpButton = ImageFactory.createImageButton("HelpButton.gif");


    // Give the tool bar buttons a tool tip.
    cutButton.setToolTipText(UtilI18N.getText("Tip.CutDocuments"));
    copyButton.setToolTipText(UtilI18N.getText("Tip.CopyDocuments"));
    pasteButton.setToolTipText(UtilI18N.getText("Tip.PasteDocuments"));
    addButton.setToolTipText(UtilI18N.getText("Tip.AddDocuments"));
    insertButton.setToolTipText(UtilI18N.getText("Tip.InsertDocuments"));
    printButton.setToolTipText(UtilI18N.getText("Tip.PrintDocSet"));
    defaultTicketButton.setToolTipText(UtilI18N.getText("Tip.EditDefaultTicket"));
    jobSetupButton.setToolTipText(UtilI18N.getText("Tip.JobSetup"));
    helpButton.setToolTipText(UtilI18N.getText("Tip.Help"));


    // Set the action command for each button.
    cutButton.setActionCommand(SystemMenuBar.DO_CUT);
    copyButton.setActionCommand(SystemMenuBar.DO_COPY);
    pasteButton.setActionCommand(SystemMenuBar.DO_PASTE);
    addButton.setActionCommand(SystemMenuBar.DO_ADD_DOC);
    insertButton.setActionCommand(SystemMenuBar.DO_INSERT_DOC);
    printButton.setActionCommand(SystemMenuBar.DO_PRINT);
    defaultTicketButton.setActionCommand(SystemMenuBar.DO_EDIT_DEFAULT);
    jobSetupButton.setActionCommand(SystemMenuBar.DO_JOB_SETUP);
    helpButton.setActionCommand(SystemMenuBar.DO_HELP);

    // Give the tool bar buttons action listeners.
    cutButton.addActionListener(actionListener);
    copyButton.addActionListener(actionListener);
    pasteButton.addActionListener(actionListener);
    addButton.addActionListener(actionListener);
    insertButton.addActionListener(actionListener);
    printButton.addActionListener(actionListener);
    defaultTicketButton.addActionListener(actionListener);
    jobSetupButton.addActionListener(actionListener);
    helpButton.addActionListener(actionListener);

    // Add the buttons to the tool bar.
    toolBar.add (cutButton);
    toolBar.add (copyButton);
    toolBar.add (pasteButton);
    toolBar.addSeparator();
    toolBar.add (addButton);
    toolBar.add (insertButton);
    toolBar.addSeparator();
    toolBar.add (printButton);
    toolBar.addSeparator();
    toolBar.add (defaultTicketButton);
    toolBar.add (jobSetupButton);
    toolBar.addSeparator();
    toolBar.add (helpButton);

    // Don't allow the tool bar to be moved into another area.
    toolBar.setFloatable (false);

    // Organize the header components and display them.
    headerPanel.setLayout(headerLayout);
    headerPanel.add(defaultModifiedLabel,BorderLayout.EAST);
    headerPanel.add(documentCountLabel,BorderLayout.WEST);
    // The indicator starts hidden, in the same way reset hides it.
    defaultModifiedLabel.setForeground(headerPanel.getBackground());
    documentCountLabel.setText (UtilI18N.getText("DocumentCount", 
        new Integer[] {new Integer(docsetData.getDocumentCount())}));
    // The width is measured once with the initial count text and then doubled, leaving room for
    // longer counts. For example, a 90-pixel preferred width becomes 180. The preferred size stays
    // fixed after this, even as the text changes.
    Dimension labelSize = documentCountLabel.getPreferredSize(); 
    labelSize.width*=2;
    documentCountLabel.setPreferredSize(labelSize);
 
    // Organize the table's panel.
    tablePanel.setLayout(tablePanelLayout);
    tablePanel.add(docsetTable, BorderLayout.NORTH );
   
    scroller = new JScrollPane();
    // The custom viewport has to be installed before the view is set. That way the table ends up
    // inside DocSetViewPort, and files dropped on it reach dropAdd.
    scroller.setViewport(viewPort);
    scroller.setViewportView(docsetTable);
   
    // Display the table's panel
    tablePanel.add(scroller, BorderLayout.CENTER);

    // Organize and display the table's panel and array list together.
    docsetPanel.setLayout(docsetPanelLayout);
    docsetPanel.add (headerPanel, BorderLayout.NORTH);
    docsetPanel.add (tablePanel, BorderLayout.CENTER);
    docsetPanel.add (jobPanel, BorderLayout.SOUTH);

    // Organize the main application panels.
    this.setLayout (new BorderLayout());
    this.add (toolBarPanel, BorderLayout.NORTH);
    this.add (docsetPanel, BorderLayout.CENTER);
    this.add (statusBar, BorderLayout.SOUTH);
  }  // jbInit


  /*
  * ============================================
  * public void updateDocumentCount()
  * ============================================
  *
  */
  public void updateDocumentCount (){

    // Keeps the header count and the job ticket's file count equal. Call this after any change to
    // the document list.
    int docCount = docsetData.getDocumentCount();

    // Display the document count.
    documentCountLabel.setText(UtilI18N.getText("DocumentCount", 
        new Integer[] {new Integer(docCount)}));

    // Update the job-ticket's file count.
    docsetData.getJobPrintTicket().setFileCount(docCount);
  }


  /*
  * ============================================
  * protected void enableComponents(boolean prnDone)
  * ============================================
  * DESCRIPTION: To allow and disallow selection of the menu items,
  *   depending on the current state of this application:
  *
  *
  * INPUT:  boolean prnDone - T if printing has completed
  *                         - F otherwise
  *
  */
  protected void enableComponents(boolean prnDone) {
    
    /**
     * If printing, then disable all the editing features of the panel.
     */
    if (printing && !prnDone) {

      // Disable editing items on the popup menu.
      popupCut.setEnabled(false);
      // While a print is running every toolbar button is disabled, including help and job setup.
      // popupPaste, popupSelectAll and popupPasteTicket are not touched here and keep whatever
      // state they had.
      popupCopy.setEnabled(false);
      popupDelete.setEnabled(false);
      popupDeselectAll.setEnabled(false);
      popupLaunchViewer.setEnabled(false);
      popupOrientationPlot.setEnabled(false);
      popupCopyTicket.setEnabled(false);
      popupUseDefault.setEnabled(false);

      // Disable tool bar buttons that are used for editing.
      addButton.setEnabled(false);
      cutButton.setEnabled(false);
      copyButton.setEnabled(false);
      helpButton.setEnabled(false);
      printButton.setEnabled(false);
      pasteButton.setEnabled(false);
      insertButton.setEnabled(false);
      jobSetupButton.setEnabled(false);
      defaultTicketButton.setEnabled(false);

    } else {

      // This branch runs when no print is in progress or when the caller reports that printing
      // finished. It is the only place that clears the printing flag, and because the flag is
      // static it is shared by every DocSetPanel instance.
      DocSetPanel.printing = false;

      // Enable tool bar buttons that are used for editing.
      addButton.setEnabled(true);
      helpButton.setEnabled(true);
      insertButton.setEnabled(true);
      jobSetupButton.setEnabled(true);
      defaultTicketButton.setEnabled(true);

      /*
       * Edit states for the table selection.
       */
      if (docsetTable.isSelectionEmpty() == true) { // Nothing is selected.
        // The flag passed is true for an empty selection and false in the branch below, where rows
        // are selected.
        mb.DocSetRowsSelected(true); 
         
        popupCut.setEnabled(false);
        popupCopy.setEnabled(false);
        popupDelete.setEnabled(false);
        popupDeselectAll.setEnabled(false);
        popupLaunchViewer.setEnabled(false);
        popupOrientationPlot.setEnabled(false);
        popupCopyTicket.setEnabled(false);
        popupUseDefault.setEnabled(false);

        cutButton.setEnabled(false);
        copyButton.setEnabled(false);
      } else { // There is a selection.
         
        mb.DocSetRowsSelected(false); 
        // The multiple-selection flag is refreshed only while something is selected. With an empty
        // selection the menu bar keeps its last value.
        mb.DocSetMultipleSelected(docsetTable.isSelectionCountMultiple());

        popupCut.setEnabled(true);
        popupCopy.setEnabled(true);
        popupDelete.setEnabled(true);
        popupDeselectAll.setEnabled(true);

        // Copying options, launching the viewer and the orientation plot are offered only when a
        // single row is selected.
        if (docsetTable.isSelectionCountMultiple()) {
          popupCopyTicket.setEnabled(false);
          popupLaunchViewer.setEnabled(false);
          popupOrientationPlot.setEnabled(false);
        } else {
          popupCopyTicket.setEnabled(true);
          popupLaunchViewer.setEnabled(true);
          popupOrientationPlot.setEnabled(true);
        } /* if */

        popupUseDefault.setEnabled(true);
        cutButton.setEnabled(true);
        copyButton.setEnabled(true);

      } /* if */

      /*
       * Edit states for the number of docs in array list.
       */
      mb.DocSetDocumentCount(docsetData.getDocumentCount());

      // A count below 1 means the set is empty, so there is nothing to print or select.
      if (docsetData.getDocumentCount() < 1) { // The arrayList is empty.
        popupSelectAll.setEnabled(false);
        printButton.setEnabled(false);
      } else { // There is a least one document in the array list.
        popupSelectAll.setEnabled(true);
        printButton.setEnabled(true);
      } /* if */

      /*
       * Edit states for the clipboard.
       */
      if (docsetData.getDocumentList().isClipboardEmpty() == true) { // The clipboard is empty.
        mb.DocSetClipEmpty(true);

        popupPaste.setEnabled(false);
        pasteButton.setEnabled(false);

      } else { // The clipboard is not empty.
        mb.DocSetClipEmpty(false);

        popupPaste.setEnabled(true);
        pasteButton.setEnabled(true);
      } /* if */


      /*
       * Edit states for the ticket clipboard.
       */
      if ((docsetTable.isSelectionEmpty() == false) && 
        (docsetData.getDocumentList().isTicketClipboardEmpty() == false)) { // The ticket clipboard is not empty.          
        // Pasting ticket options needs both a selection and a non-empty ticket clipboard. If
        // either is missing, it is disabled.
        mb.DocSetOptionsClipEmpty(false);
        popupPasteTicket.setEnabled(true);

      } else { // Nothing selected or the ticket clipboard is empty.
        mb.DocSetOptionsClipEmpty(true); 
        popupPasteTicket.setEnabled(false);
      } /* if */
    }

    return;
  } // enableComponents
  

 protected void setTitle (boolean isDocSetDirty) {
   
    StringBuffer sb = null;
    
    if (docsetData.getIsDocSetOpen()) {       
       if (isDocSetDirty) { 
         // Build <filename>* - <dirpath>
         sb = new StringBuffer(docsetData.getDocSetFileName());
         sb.append("*")
           .append(" - ").append(docsetData.getDocSetDirName());  
       } else {         
         // Build <filename> - <dirpath>
         sb = new StringBuffer(docsetData.getDocSetFileName());
         sb.append(" - ")
           .append(docsetData.getDocSetDirName());  
       }
    } else { // Use the generic title.
       if (isDocSetDirty) {
         sb = new StringBuffer(UtilI18N.getText("DocumentSet"));
           sb.append("*"); 
       } else {
         sb = new StringBuffer(UtilI18N.getText("DocumentSet"));
       }
    }

    // Show the title on the window that holds this panel.
    Window w = SwingUtilities.getWindowAncestor(this);
    // Only a Frame ancestor gets the title. Inside a dialog, or before the panel is placed in a
    // window (w is null), nothing changes.
    if (w instanceof Frame) {
      ((Frame) w).setTitle(sb.toString());
    }
 } // setTitle

 /**
  * Shows or hides the default-ticket-modified indicator according to
  * whether the default ticket has changed.
  */
 protected void selectDefaultTicketCheckbox () {
    // Show if the default is modified
   if (this.isDefaultChanged) {
     // Reapplies the indicator from isDefaultChanged, using the same colours as reset and
     // defaultChanged.
     defaultModifiedLabel.setForeground(documentCountLabel.getForeground());
   } else {
     defaultModifiedLabel.setForeground(headerPanel.getBackground());
   }
  return;
 } // selectDefaultTicketCheckbox


 
 /**
  * Sets the device manager printer; which performs the printing.
  *
  * @param printer  The printer device manager.
  */
 private void setDevMgrPrinter (FinessPrinter printer) {

   devMgrPrinter = printer;
   return;
 } // setDevMgrPrinter

 
 /**
  * Sends a message to the status bar.
  *
  * @param message   Message to display.
  * @param isEnabled Enabled state passed with the status event.
  */
 private void sendStatus (String message, boolean isEnabled) {
   // One event carries the message and the enabled state to the report, support-status and enable
   // listeners alike.
   StatusBarEvent sbe = new StatusBarEvent (this,false,message);
   sbe.setEnabled(isEnabled);
   // Send the status message to the parent.
   statBarSupport.fireReportStatus (sbe);
   statBarSupport.fireReportSupportStatus (sbe);
   statBarSupport.fireEnable(sbe);
   return;
 } // sendStatus

 /**
  * Updates the stored printer connection settings from the change event.
  * If the connection type is not recognized, an error text string is added
  * to <code>errorMsgs</code> and a file connection is set as the default.
  *
  * @param e A parameter change event with the changes.
  * @param errorMsgs Receives error messages.
  */
  public void changeStoredPrinterSettings (ParameterChangeEvent e,
      Vector errorMsgs) {


    // If no default-printer information is available, then
    // create a default device manager for the DEFAULT printer.
    if (devMgrPrinter == null) {
      // The printer manager is created on the first settings change and reused afterwards. Until
      // that first change printJob refuses to print.
      devMgrPrinter = new FinessPrinter(this);
    } /* if */

    // The event's type is stored before it is checked. An unknown type is therefore kept briefly
    // and then replaced with the file type in the default branch.
    devMgrPrinter.getProperties().setConnectionType(e.getType());

    switch (e.getType()) {

    // Each cast assumes the parameters match the event's type. On a mismatch a ClassCastException
    // is thrown after the connection type has already been changed and the printer marked valid.
    case 0: // SOCKET
      devMgrPrinter.setValidPrinter(true);
      devMgrPrinter.getProperties().setSocketParameters((SocketParameters) e.getParameters());
      break;
    case 1: // PARALLEL
      devMgrPrinter.setValidPrinter(true);
      devMgrPrinter.getProperties().setParallelParameters((ParallelParameters) e.getParameters());
      break;
    case 2: // SERIAL
      devMgrPrinter.setValidPrinter(true);
      devMgrPrinter.getProperties().setSerialParameters((SerialParameters) e.getParameters());
      break;
    case 3: // FILE
      devMgrPrinter.setValidPrinter(true);
      devMgrPrinter.getProperties().setFileParameters((FileParameters) e.getParameters());
      break;
    // NONE only clears validity; the stored parameters of the previous connection are left as they
    // were.
    case 4: // NONE

      // Not a valid printer, but change the properties any way.
      devMgrPrinter.setValidPrinter(false);
      break;
    default:

      // The printer stays invalid even though a file connection is set below, so printJob keeps
      // refusing until a recognized type arrives. errorMsgs is used only on this path and must not
      // be null when the type is unknown.
      devMgrPrinter.setValidPrinter(false);

      // Message and return...
      UtilLog.log("DocSet Panel: Invalid parameter change event.");
      UtilLog.log("Unrecognized connection type, _FILE_  _LINE_");
      errorMsgs.addElement(UtilI18N.getText("Msg.PrinterConnectFailure"));

      // Set to a default value.
      devMgrPrinter.getProperties().setConnectionType(3);
      devMgrPrinter.getProperties().setFileParameters(new FileParameters());
      break;
    } /* switch */
  }			// changeStoredPrinterSettings


  
  /**
   * Tells if the application is currently printing a document set.
   * @return <code>true</code> indicates a document set is being printed.
   * <code>false</code> means it is not printing.
   */
  public boolean isPrinting() {
    return printing;
  } // isPrinting

  /**
   * Submits the document set to the printer.
   * @return <code>true</code> if the job was submitted; <code>false</code>
   * if no valid printer is available.
   */
  protected boolean printJob(DocSetData job, AsyncTaskListener listener) {

    // No print is attempted until changeStoredPrinterSettings has created the printer and given it
    // a recognized connection type other than NONE.
    if ((devMgrPrinter == null) || !devMgrPrinter.isValidPrinter()) {

      Vector<String> v = new Vector<String>(2);
      v.addElement(UtilI18N.getText("Msg.BadConnection"));
      v.addElement(UtilI18N.getText("Msg.CheckDefaultPrinter"));

      SwingAlert.showAlert(v, DIALOG_TITLE, 1, 4);

      return false;
    }


    // Print the DocSet file.
    
    devMgrPrinter.printJob(job,listener,statusBar);

    // Set the flag.
    printing = true;
    
    // The flag is set only after the printer call returns, and it stays set until
    // enableComponents(true) is called. Until then enableComponents(false) keeps all editing
    // disabled.
    return true;  	
    
     
  }  // printJob
  
  
  /**
   * Viewport for the document table. As an inner class it reads the enclosing panel's docsetTable,
   * which must be assigned before this is constructed.
   */
  class DocSetViewPort extends JViewport implements DropComponent {

	private static final long serialVersionUID = 7526472295622777712L;

	public DocSetViewPort () {
       super();
       this.setOpaque(true);
       this.setVisible(true);
       // The table's colours are copied once; later changes to the table's colours are not
       // followed.
       this.setBackground(docsetTable.getBackground());
       this.setForeground(docsetTable.getForeground());

     }
    
    /**
     * Files dropped on the viewport are handed straight to the table.
     */
    public void dropAdd(String fname, String dir, String fullPath) {       
        docsetTable.dropAdd(fname, dir, fullPath);
    }
  }

  }	// class DocSetPanel
