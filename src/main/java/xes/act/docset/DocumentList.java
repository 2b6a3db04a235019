package xes.act.docset;

import com.objectspace.jgl.SList;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.PageCompData;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.util.UtilArray;
import xes.javalib.util.UtilFilePath;

public class DocumentList extends AbstractTableModel implements DocSetDefs, ResetListener, DefaultChangedListener, Cloneable
{
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

   private DocSetData docsetData;
   private EventNotifier notifier;
   private SList documentList;
   private SList clipboard;
      // ACTdocuments that the user has "cut" or "copied",
      // so they can be pasted in the document list.
      // Examples:
      //      1) clipboard not empty: one or more ACTdocuments
      //         have been "cut" or "copied" to the clipboard.
      //      2) clipboard empty: No ACTdocument has been
      //         "cut" or "copied" to the clipboard.
      // A "cut" or "copy" action replaces the clipboard
      // contents. A "paste" action inserts copies of the
      // clipboard contents, so the same ACTdocuments can
      // be pasted more than once.

   private ACTdocument ticketClipboard;
      // A clipboard that the user has "copied a ticket to",
      // so the same ticket information can be pasted in other
      // ACTdocuments in the document list.
      // There is only one ticket clipboard, it does not get
      // pushed and popped on a stack.

   public DocumentList() {}

   public DocumentList(DocSetData docsetData_, EventNotifier notifier_)
   {
      // Constructors

      docsetData = docsetData_;
      notifier = notifier_;
      documentList = new SList();
      clipboard = new SList();
      notifier.addResetListener(this);    // Enables objects of this class to listen for events
      notifier.addDefaultChangedListener(this);
   }

   public String getColumnName(int col)
   {
      if (col == 0) return(UtilI18N.getText("Document"));
      else if (col == 1) return(UtilI18N.getText("Ticket"));
      else if (col == 2) return(UtilI18N.getText("Default"));
      else if (col == 3) return(UtilI18N.getText("Modified"));
      else
      {
         StringBuffer sb;
         sb  = new StringBuffer("Unexpected colmun: ");
         System.err.println(sb.append(col).toString());
         throw new Error(AppException.FATALERRMSG);
      }
   }

   public int getRowCount()
   {
      // Include row for display when ACTdocument array is empty.

      int count = documentList.size();
      if (count == 0) return(1);
      return(count);
   }

   public int getColumnCount()
   {
      return(4);   // Document, Ticket, Default, Modified
   }

   public Object getValueAt(int row, int col)
   {
      int count = documentList.size();
      if (row < 0 || row > (count == 0 ? 1 : count-1))
      {                          
         StringBuffer sb;
         sb = new StringBuffer("row: ").append(row);
         System.err.println(sb.toString());
         sb = new StringBuffer("count: ").append(count);
         System.err.println(sb.toString());
         throw new Error(AppException.FATALERRMSG);
      }
      if (count == 0)
      {
         // Send a deselect event so that all selections
         // are cleared and ACTdocument 0, which does not
         // exist, is not accessed.

         notifier.fireDeselect();

         if (col == 0) return(""); else
         if (col == 1) return(""); else
         if (col == 2) return(new Boolean(false)); else
         if (col == 3) return(new Boolean(false)); else
         {
            StringBuffer sb;
            sb  = new StringBuffer("Unexpected column: ");
            System.err.println(sb.append(col).toString());
            throw new Error(AppException.FATALERRMSG);
         }
      }
      ACTdocument actDocument = (ACTdocument)documentList.at(row);
      if (col == 0) return(actDocument.getDocumentName()); else
      if (col == 1) return(actDocument.getDPT().getDescription()); else
      if (col == 2) return(new Boolean(actDocument.getIsDefault())); else
      if (col == 3) return(new Boolean(actDocument.getIsModified())); else
      // Negative columns give access to the document's ticket data.
      if (col == -1) return(actDocument.getDPT()); else
      if (col == -2) return(actDocument.getDPTfileName()); else
      if (col == -3) return(actDocument.getDPTdirName()); else
      if (col == -4) return(actDocument.getDPTfullPath()); else
      if (col == -5) return(new Boolean(actDocument.getIsTicketOpen())); else
      if (col == -6) return(actDocument.getPageComp());
      else
      {
         StringBuffer sb;
         sb  = new StringBuffer("Unexpected column: ");
         System.err.println(sb.append(col).toString());
         throw new Error(AppException.FATALERRMSG);
      }
   }

   public void reset(ResetEvent e)
   {
      documentList.clear();

      // State needs be synchronized between the document list
      // and the selection model. The selection model
      // is updated when file list data is changed.
      // Update selection model with a tableDataChanged event.
      // Send the event to all the tableDataChanged listeners.

      fireTableDataChanged();
   }

   public void defaultChanged(DefaultChangedEvent event)
   {
      // Update the print parameters for all ACTdocuments
      // currently defined as "default" ACTdocuments.
      // Update document statuses for all ACTdocuments
      // currently defined as "default" ACTdocuments.
      // One or more ACTdocuments that are currently not
      // "default" ACTdocuments may be come "default"
      // ACTdocuments when new defaults are applied.
      // Update document statuses for these ACTdocuments.

      DocumentDefaults newDefaults = docsetData.getDocumentDefaults();
      int idx;
      for (idx = 0; idx < documentList.size(); idx++)
      {
         // Update all ACTdocuments that have "default" status.

         ACTdocument actDocument = (ACTdocument)documentList.at(idx);
         if (actDocument.getIsDefault())
         {
            actDocument.setPrintParameters(newDefaults);
            actDocument.setIsDefault(true);  // Update changed status
         }
      }
      for (idx = 0; idx < documentList.size(); idx++)
      {
         // Update all ACTdocuments that do not have "default" status
         // but match the new defaults.

         ACTdocument actDocument = (ACTdocument)documentList.at(idx);
         if (!actDocument.getIsDefault())
           if (newDefaults.equals(actDocument))
           {
            actDocument.setPrintParameters(newDefaults);
            actDocument.setIsDefault(true);  // Update changed status
           }
      }

      // State needs be synchronized between the document list
      // and the selection model. The selection model
      // is updated when file list data is changed.
      // Update selection model with a tableDataChanged event.
      // Send the event to all the tableDataChanged listeners.

      fireTableDataChanged();
   }

   public int getDocumentCount()
   {
      return(documentList.size());
   }

   public boolean isClipboardEmpty()
   {
      if (clipboard.size() == 0) return(true);
      return(false);
   }

   public boolean isTicketClipboardEmpty()
   {
      if (ticketClipboard == null) return(true);
      return(false);
   }

   public void add(Vector documentVector)
   {
      // Load a list of document into the file list.

      int firstRow = documentList.size();
      String fname;
      String[] dirAndFiles;
      for (int idx = 0;idx < documentVector.size(); ++idx)
      {
         fname = (String)documentVector.elementAt(idx);

         // Split fname into its path components.
         // If that fails, don't load the file.

         dirAndFiles = UtilFilePath.splitPath(fname);
         if (dirAndFiles != null)
         {
            // fname may be either absolute or relative,
            // so it is replaced by the full path
            // obtained from getFullPath.

            fname = UtilFilePath.getFullPath(dirAndFiles);

            ACTdocument actDocument = new ACTdocument(docsetData.getDocumentDefaults(), fname);
            documentList.add(actDocument);
         }
      }

      // State needs be synchronized between the document list
      // and the selection model. The selection model
      // is updated when file list data is changed.
      // Update selection model with a tableRowInserted event
      // for the range firstRow to (documentList.size()-1).
      // Send the event to all the tableRowInserted listeners.

      fireTableRowsInserted(firstRow, documentList.size()-1);
   }

   public void add(String documentName)
   {
      // State needs be synchronized between the document list
      // and the selection model. The selection model
      // is updated when file list data is changed.
      // Update selection model with a tableRowInserted event
      // for just the inserted row.
      // Send the event to all the tableRowInserted listeners.

      int row = documentList.size();
      ACTdocument actDocument = new ACTdocument(docsetData.getDocumentDefaults(), documentName);
      documentList.add(actDocument);
      fireTableRowsInserted(row, row);

      notifier.fireScroll(row);  // Request scrolling to new ACTdocument row
   }

   public void add(String documentName, DocPrintTicket dpt)
   {
      int row = documentList.size();
      ACTdocument actDocument = new ACTdocument(docsetData.getDocumentDefaults(), documentName, dpt);
      documentList.add(actDocument);

      // State needs be synchronized between the document list
      // and the selection model. The selection model
      // is updated when file list data is changed.
      // Update selection model with a tableRowInserted event
      // for just the inserted row.
      // Send the event to all the tableRowInserted listeners.

      fireTableRowsInserted(row, row);

      notifier.fireScroll(row);  // Request scrolling to new ACTdocument row
   }

   public void add(String documentName, DocPrintTicket dpt, PageCompData pageComp)
   {
      int row = documentList.size();
      ACTdocument actDocument = new ACTdocument(docsetData.getDocumentDefaults(), documentName, dpt, pageComp);
      documentList.add(actDocument);

      // State needs be synchronized between the document list
      // and the selection model. The selection model
      // is updated when file list data is changed.
      // Update selection model with a tableRowInserted event
      // for just the inserted row.
      // Send the event to all the tableRowInserted listeners.

      fireTableRowsInserted(row, row);

      notifier.fireScroll(row);  // Request scrolling to new ACTdocument row
   }

   public void insert(String documentName, int[] selectedRows)
   {
      int distance;

      if (selectedRows.length == 0)
      {
         add(documentName); // add document to end of file list
         return;
      }

      int row = UtilArray.min(selectedRows);

      documentList.insert(row, new ACTdocument(docsetData.getDocumentDefaults(), documentName));

      // State needs be synchronized between the document list
      // and the selection model. The selection model
      // is updated when file list data is changed.
      // Update selection model with a tableRowInserted event
      // for just the inserted row.
      // Send the event to all the tableRowInserted listeners.

      fireTableRowsInserted(row, row);

      // Update selection model.

      notifier.fireDeselect();

      // documentList is now one entry longer, a new
      // document has been inserted. All rows below
      // the inserted document must now be adjusted
      // down by 1 in the selection model.

      for (int i = 0; i < selectedRows.length; i++)
      {
         distance = selectedRows[i]+1; // Offset selectedRows by 1
         notifier.fireSelect(distance);
      }
      notifier.fireScroll(row+1);
   }

   public void cut(int[] selectedRows)
   {
      if (selectedRows.length == 0) return;
      int row;

      clipboard.clear();   // A cut replaces the clipboard contents.

      // selectedRows may not be in ascending order.
      // Sort in ascending order.

      UtilArray.sort(selectedRows, 0); // 0 for ascending sort

      // Copy selected ACTdocument's to the clipboard first.
      // Then delete from high row to low row in order
      // to keep row numbers for un-deleted ACTdocuments the
      // same.

      for (int idx = 0; idx < selectedRows.length; idx++)
      {
         ACTdocument actDocument = (ACTdocument)documentList.at(selectedRows[idx]);
         clipboard.add(actDocument.clone());
      }
      for (int idx = selectedRows.length-1; idx >= 0; idx--)
      {
         documentList.remove(selectedRows[idx]);
      }

      // State needs be synchronized between the document list
      // and the selection model. The selection model
      // is updated when file list data is changed.
      // Update selection model with a tableDataChanged event.
      // Send the event to all the tableDataChanged listeners.

      fireTableDataChanged();
      notifier.fireDeselect();

      row = selectedRows[0] - 1;    // Scroll the row before the removed ones into view
      if (row > documentList.size()-1) row = documentList.size()-1;
      if (row < 0) row = 0;
      notifier.fireScroll(0);
      notifier.fireScroll(row);
   }

   public void copy(int[] selectedRows)
   {
      if (selectedRows.length == 0) return;

      clipboard.clear();   // A copy replaces the clipboard contents.

      // selectedRows may not be in ascending order.
      // Sort in ascending order.

      UtilArray.sort(selectedRows, 0); // 0 for ascending sort

      for (int idx = 0; idx < selectedRows.length; idx++)
      {
         ACTdocument actDocument = (ACTdocument)documentList.at(selectedRows[idx]);
         clipboard.add(actDocument.clone());
      }
   }

   public void paste(int[] selectedRows)
   {
      ACTdocument actDocument;
      int row;
      int rowIdx;
      boolean pasteAtEnd = false;

      DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();

      if (clipboard.size() == 0) return; // Nothing to paste

      if (selectedRows.length == 0)
      {
         pasteAtEnd = true;
         rowIdx = documentList.size();
      }
      else
      {
         rowIdx = UtilArray.min(selectedRows);
         if (rowIdx == documentList.size()) pasteAtEnd = true;
      }
      for (row = 0; row < clipboard.size(); row++)
      {
         actDocument = (ACTdocument)clipboard.at(row);
         actDocument = (ACTdocument)actDocument.clone(); // Paste a copy of the clipboard entry
         if (documentDefaults.equals(actDocument))
         {
            actDocument.setPrintParameters(documentDefaults);
            actDocument.setIsDefault(true);  // Update changed status
            if (pasteAtEnd)
            {
               documentList.add(actDocument);        // Paste at end of file list
            }
            else
            {
               documentList.insert(rowIdx, actDocument);   // Paste in middle
            }
         }
         else
         {
            actDocument.setIsDefault(false);    // Update changed status
            if (pasteAtEnd)
            {
               documentList.add(actDocument);        // Paste at end of file list
            }
            else
            {
               documentList.insert(rowIdx, actDocument);   // Paste in middle
            }
         }
         rowIdx++;
      }

      // State needs be synchronized between the document list
      // and the selection model. The selection model
      // is updated when file list data is changed.
      // Update selection model with a tableDataChanged event.
      // Send the event to all the tableDataChanged listeners.

      fireTableDataChanged();
      notifier.fireDeselect();

      // documentList is now clipboard.size() rows longer,
      // new documents have been inserted. All rows below
      // the first inserted document must now be adjusted
      // down by clipboard.size() rows in the selection model.

      for (int i = 0; i < selectedRows.length; i++)
      {
         row = selectedRows[i] + clipboard.size(); // Offset selectedRows by clipboard.size()
         notifier.fireSelect(row);
      }
      if (pasteAtEnd) notifier.fireScroll(documentList.size()-1);
      else notifier.fireScroll(rowIdx+clipboard.size());
   }

   public void delete(int[] selectedRows)
   {
      if (selectedRows.length == 0) return;
      int row;

      // selectedRows may not be in ascending order.
      // Sort in ascending order.

      UtilArray.sort(selectedRows, 0); // 0 for ascending sort

      // Always delete from high row to low row in order
      // to keep row numbers for un-deleted ACTdocuments the
      // same.

      for (int idx = selectedRows.length-1; idx >= 0; idx--)
      {
         documentList.remove(selectedRows[idx]);
      }

      // State needs be synchronized between the document list
      // and the selection model. The selection model
      // is updated when file list data is changed.
      // Update selection model with a tableDataChanged event.
      // Send the event to all the tableDataChanged listeners.

      fireTableDataChanged();
      notifier.fireDeselect();

      row = selectedRows[0] - 1;   // Scroll the row before the removed ones into view
      if (row > documentList.size() - 1) row = documentList.size() - 1;
      if (row < 0) row = 0;
      notifier.fireScroll(0);
      notifier.fireScroll(row);
   }

   public void copyTicket(int idx)
   {
      // put a copy of the DocPrintTicket from
      // the specified ACTdocument to a separate
      // "document ticket" clipboard.

      ACTdocument actDocument = (ACTdocument)documentList.at(idx);
      ticketClipboard = (ACTdocument)actDocument.clone();
   }

   public boolean pasteTicket(int[] selectedRows)
   {
      // copy DocPrintTicket from the "document ticket"
      // clipboard to selected rows.

      DocPrintTicket dpt; // Print ticket that defines the print parameter values for selected
                          // document.
      PageCompData pageComp;

      dpt = (DocPrintTicket)ticketClipboard.getDPT().clone();
      String fname = ticketClipboard.getDPTfileName();
      String dir = ticketClipboard.getDPTdirName();
      String fullPath = ticketClipboard.getDPTfullPath();
      pageComp = (PageCompData)ticketClipboard.getPageComp().clone();

      boolean isChanged = modify(dpt, fname, dir, fullPath, pageComp, selectedRows);
      return(isChanged);
   }

   public boolean useDefault(int[] selectedRows)
   {
      // copy default print parameter values
      // to all selected rows.

      DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();

      // Initialize Ticket Modifiers

      DocPrintTicket dpt; // Print ticket that defines the print parameter values for selected
                          // document.
      PageCompData pageComp;

      // Use copies of the default ticket and page
      // composition, obtained through the public
      // accessor methods of the document defaults.

      dpt = (DocPrintTicket)documentDefaults.getDPT().clone();
      pageComp = (PageCompData)documentDefaults.getPageComp().clone();

      // Modify specified rows with default document settings.

      boolean isChanged = modify(dpt, null, null, null, pageComp, selectedRows);
      return(isChanged);
   }

   public void modify(String fname, String dir, String fullPath, int[] selectedRows)
   {
      ACTdocument actDocument;

      if (selectedRows.length == 0) return;

      for (int idx = 0; idx < selectedRows.length; idx++)
      {
         actDocument = (ACTdocument)documentList.at(selectedRows[idx]);
         setTicketFileInfo(actDocument, fname, dir, fullPath);
      }
   }

   public boolean modify(DocPrintTicket dpt, String fname, String dir, String fullPath, PageCompData pageComp, int[] selectedRows)
   {
      ACTdocument actDocument;
      DocPrintTicket selectedDPT;
      PageCompData selectedPageComp;
      DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();

      if (selectedRows.length == 0) return(false);  // don't have to do anything

      // Modify ticket modifiers of each row.

      for (int idx = 0; idx < selectedRows.length; idx++)
      {
         actDocument = (ACTdocument)documentList.at(selectedRows[idx]);

         selectedDPT = actDocument.getDPT();
         if (!dpt.equals(selectedDPT))
         {
            actDocument.setIsModified(true); // DPT differs from the new one
            actDocument.setDPT((DocPrintTicket)dpt.clone());
         }

         if (pageComp != null)
         {
            selectedPageComp = actDocument.getPageComp();

            if (!pageComp.equals(selectedPageComp))
            {
               actDocument.setIsModified(true); // PageComp differs from the new one
               actDocument.setPageComp((PageCompData)pageComp.clone());
            }
         }

         // Update changed status

         if (documentDefaults.equals(actDocument))
         {
            actDocument.setPrintParameters(documentDefaults);
            actDocument.setIsDefault(true);
         } else actDocument.setIsDefault(false);
         setTicketFileInfo(actDocument, fname, dir, fullPath);
         documentList.put(selectedRows[idx], actDocument);  // Replace the ACTdocument of a SList object
      }

      // State needs be synchronized between the document list
      // and the selection model. The selection model
      // is updated when file list data is changed.
      // Update selection model with a tableRowsUpdated event
      // for each modified row.
      // Send the event to all the tableRowsUpdated listeners.

      for (int idx = 0; idx < selectedRows.length; idx++)
      {
         fireTableRowsUpdated(selectedRows[idx], selectedRows[idx]);
      }
      return(true);
   }

   private void setTicketFileInfo(ACTdocument actDocument, String fname, String dir, String fullPath) {
      if (fname != null && dir != null && fullPath != null) {
         actDocument.setDPTfileName(fname);
         actDocument.setDPTdirName(dir);
         actDocument.setDPTfullPath(fullPath);
         actDocument.setIsTicketOpen(true);  // Update ticket is open
      }
      else actDocument.setIsTicketOpen(false);
   }

   public Object clone()
   {
      DocumentList clone = new DocumentList();
      copyTo(clone);
      return(clone);
   }

   public void copyTo(DocumentList destination)
   {
      if ((this == destination) || (destination == null))
      {
         return;
      }
      destination.docsetData = docsetData;
      destination.notifier = notifier;
      if (destination.documentList == null) destination.documentList = new SList();
      if (destination.clipboard == null) destination.clipboard = new SList();
      int count = documentList.size();
      for (int idx = 0; idx < count; idx++)
      {
         ACTdocument actDocument = (ACTdocument)documentList.at(idx);
         destination.documentList.add(actDocument.clone());
      }
      count = clipboard.size();
      for (int idx = 0; idx < count; idx++)
      {
         ACTdocument actDocument = (ACTdocument)clipboard.at(idx);
         destination.clipboard.add(actDocument.clone());
      }

      if (ticketClipboard != null) ticketClipboard.copyTo(destination.ticketClipboard);
      else destination.ticketClipboard = null;
   }
}
