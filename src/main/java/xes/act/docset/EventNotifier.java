package xes.act.docset;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.event.EventListenerList;

import xes.act.system.SystemMenuBar;
import xes.javalib.error.AppException;

public class EventNotifier implements DocSetDefs, EventProducer
{
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

   private EventListenerList listenerList = new EventListenerList();

   // The event objects are created once and reused
   // for later events of the same kind.

   private ResetEvent resetEvent = null;
   private SelectEvent selectEvent = null;
   private DeselectEvent deselectEvent = null;
   private ScrollEvent scrollEvent = null;
   private ActionEvent actionEvent = null;
   private DefaultChangedEvent defaultChangedEvent = null;
   private LoadFileEvent loadFileEvent = null;
   private LoadVectorEvent loadVectorEvent = null;

   public synchronized void addLoadFileListener(LoadFileListener listener)
   {
      // Objects are notified when a file is loaded.

      listenerList.add(LoadFileListener.class, listener);
   }

   public synchronized void removeLoadFileListener(LoadFileListener listener)
   {
      listenerList.remove(LoadFileListener.class, listener);
   }

   public void fireLoadFile(String fname, String dir, String fullPath) throws AppException
   {
      // Notify listeners that a file has been loaded.

      Object[] listener = listenerList.getListenerList();

      synchronized (this) {

      // Process the listeners last to first.

      for (int i = listener.length - 2; i >= 0; i -= 2) {
         if (listener[i] == LoadFileListener.class) {

            if (loadFileEvent == null) loadFileEvent = new LoadFileEvent(this);
            loadFileEvent.setFname(fname);
            loadFileEvent.setDir(dir);
            loadFileEvent.setFullpath(fullPath);

            ((LoadFileListener)listener[i + 1]).loadFile(loadFileEvent);
            }
         }
      }
      return;
   }

   public synchronized void addLoadVectorListener(LoadVectorListener listener)
   {
      // Objects are notified when a list of documents is loaded.

      listenerList.add(LoadVectorListener.class, listener);
   }

   public synchronized void removeLoadVectorListener(LoadVectorListener listener)
   {
      listenerList.remove(LoadVectorListener.class, listener);
   }

   public void fireLoadVector(Vector documentVector)
   {
      // Notify listeners that a list of documents has been loaded.

      Object[] listener = listenerList.getListenerList();

      synchronized (this) {

      // Process the listeners last to first.

      for (int i = listener.length - 2; i >= 0; i -= 2) {
         if (listener[i] == LoadVectorListener.class) {

            if (loadVectorEvent == null) loadVectorEvent = new LoadVectorEvent(this);

            loadVectorEvent.setDocumentVector(documentVector);

            ((LoadVectorListener)listener[i + 1]).loadVector(loadVectorEvent);
            }
         }
      }
      return;
   }

   public synchronized void addResetListener(ResetListener listener)
   {
      // Table objects are notified when a file list
      // needs to be reset.

      listenerList.add(ResetListener.class, listener);
   }

   public synchronized void removeResetListener(ResetListener listener)
   {
      listenerList.remove(ResetListener.class, listener);
   }

   public void fireReset()
   {
      // Notify reset listeners that a reset of their
      // files list has been requested.

      Object[] listener = listenerList.getListenerList();

      synchronized (this) {

      // Process the listeners last to first.

      for (int i = listener.length - 2; i >= 0; i -= 2) {
         if (listener[i] == ResetListener.class) {

            if (resetEvent == null) resetEvent = new ResetEvent(this);
            ((ResetListener)listener[i + 1]).reset(resetEvent);
            }
         }
      }
      return;
   }

   public void addSelectListener(SelectListener listener)
   {
      // Table objects are notified when a selection in
      // a file list needs to be made.

      listenerList.add(SelectListener.class, listener);
   }

   public void removeSelectListener(SelectListener listener)
   {
      listenerList.remove(SelectListener.class, listener);
   }

   public void fireSelect(int idx)
   {
      // Notify listeners that they should make a selection
      // in their associated file list.

      Object[] listener = listenerList.getListenerList();

      synchronized (this) {

      // Process the listeners last to first.

      for (int i = listener.length - 2; i >= 0; i -= 2) {
         if (listener[i] == SelectListener.class) {

            if (selectEvent == null) selectEvent = new SelectEvent(this);
            selectEvent.setRow(idx);

            ((SelectListener)listener[i + 1]).select(selectEvent);
            }
         }
      }
      return;
   }

   public void addDeselectListener(DeselectListener listener)
   {
      // Table objects are notified when a deselection is needed
      // in the file list.

      listenerList.add(DeselectListener.class, listener);
   }

   public void removeDeselectListener(DeselectListener listener)
   {
      listenerList.remove(DeselectListener.class, listener);
   }

   public void fireDeselect()
   {
      // Notify listeners that they should make a deselection
      // in their associated file list.

      Object[] listener = listenerList.getListenerList();

      synchronized (this) {

      // Process the listeners last to first.

      for (int i = listener.length - 2; i >= 0; i -= 2) {
         if (listener[i] == DeselectListener.class) {

            if (deselectEvent == null) deselectEvent = new DeselectEvent(this);

            ((DeselectListener)listener[i + 1]).deselect(deselectEvent);
            }
         }
      }
      return;
   }

   public void addScrollListener(ScrollListener listener)
   {
      // Table objects are notified when a scroll
      // is needed in their associated file list.

      listenerList.add(ScrollListener.class, listener);
   }

   public void removeScrollListener(ScrollListener listener)
   {
      listenerList.remove(ScrollListener.class, listener);
   }

   public void fireScroll(int idx)
   {
      // Notify listeners of a scroll request.

      Object[] listener = listenerList.getListenerList();

      synchronized (this) {

      // Process the listeners last to first.

      for (int i = listener.length - 2; i >= 0; i -= 2) {
         if (listener[i] == ScrollListener.class) {

            if (scrollEvent == null) scrollEvent = new ScrollEvent(this);
            scrollEvent.setRow(idx);

            ((ScrollListener)listener[i + 1]).scroll(scrollEvent);
         }
      }
   }
   return;
   }

   public void addActionListener(ActionListener listener)
   {
      // Objects are registered to listen for
      // double click events in a table.

      listenerList.add(ActionListener.class, listener);
   }

   public void removeActionListener(ActionListener listener)
   {
      listenerList.remove(ActionListener.class, listener);
   }

   public void fireDoubleClick(MouseEvent event)
   {
      // Notify action listeners of a double click as a
      // document edit action.

      Object[] listener = listenerList.getListenerList();
      int i;

      synchronized (this) {

      // Process the listeners last to first.

      for (i = listener.length - 2; i >= 0; i -= 2) {
         if (listener[i] == ActionListener.class) {

            if (actionEvent == null) {
            actionEvent = new ActionEvent(this, event.getID(), SystemMenuBar.DO_DOC_EDIT, event.getModifiers());
            }

            ((ActionListener)listener[i + 1]).actionPerformed(actionEvent);
            }
         }
      }
      return;
   }

   public synchronized void addDefaultChangedListener(DefaultChangedListener listener)
   {
      // When a user changes the settings in the "Document Defaults"
      // dialog, ACT must notify all documents in the loaded
      // documents list. Each time the document defaults are
      // changed, the contents of the document list (the
      // SList object) must be searched in order to identify those
      // documents that have become "default documents".

      listenerList.add(DefaultChangedListener.class, listener);
   }

   public synchronized void removeDefaultChangedListener(DefaultChangedListener listener)
   {
      listenerList.remove(DefaultChangedListener.class, listener);
   }

   public void fireDefaultChanged(DocumentDefaults oldDocumentDefaults)
   {
      // Notify all loaded document listeners of a document
      // defaults change.

      Object[] listener = listenerList.getListenerList();

      synchronized (this) {

      // Process the listeners last to first.

      for (int i = listener.length - 2; i >= 0; i -= 2) {
         if (listener[i] == DefaultChangedListener.class) {

            if (defaultChangedEvent == null) defaultChangedEvent = new DefaultChangedEvent(this);
            defaultChangedEvent.setOldDocumentDefaults(oldDocumentDefaults);

            ((DefaultChangedListener)listener[i + 1]).defaultChanged(defaultChangedEvent);
            }
         }
      }
      return;
   }
}
