/*
 * Keeps a list of DRTEnableListener objects and broadcasts enable/disable events to them, with one
 * fire method per listener callback. Registration and the snapshot taken at the start of each fire
 * method share the instance lock, while the callbacks run outside it on the caller's thread. Every
 * fire method copies the list, skips null entries and calls the matching callback in registration
 * order. The listener list is transient, so custom writeObject and readObject carry over only the
 * listeners that are Serializable.
 */
package xes.act.drt;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class DRTEnableProducerSupport implements Serializable {
	
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

	/**
	 * Transient, so default serialization skips it and writeObject and readObject carry it by
	 * hand. Vector accepts both duplicates and nulls.
	 */
	private transient Vector listeners = null;
	private Object source;

public DRTEnableProducerSupport(Object source)
{
	this.source = source;
	// Created here so add, remove and the fire methods can use the list right after construction.
	listeners = new Vector();
	return;
}
/**
 * A listener added twice is stored twice and so receives each event twice.
 */
public synchronized void addDRTEnableListener(DRTEnableListener dl)
{
	listeners.addElement(dl);
	return;
}
/**
 * removeElement drops only the first equal entry, so a listener added twice needs two removals;
 * removing an absent listener does nothing.
 */
public synchronized void removeDRTEnableListener(DRTEnableListener dl)
{
	listeners.removeElement(dl);
	return;
}
	/**
	 * This is the broadcast pattern every fire method shares. For listeners [A, null, B] it calls
	 * A.enableRetrieveAll(e) and then B.enableRetrieveAll(e). An exception thrown by A propagates,
	 * and B is then not called.
	 */
	public void fireEnableRetrieveAll(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			// Copying under the lock lets a listener add or remove registrations from inside its
			// callback without disturbing this loop, and keeps callbacks from running while the
			// lock is held.
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			// Null entries can exist because addDRTEnableListener does not reject null.
			if (l != null) 
			{
				l.enableRetrieveAll(e);
			}
		} 
		return;
	}
	/**
	 * DRTToolbar's handler for this event is empty, so it changes nothing there.
	 */
	public void fireEnableRetrieveImage(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableRetrieveImage(e);
			}
		} 
		return;
	}
	/**
	 * As with fireEnableMerge below, no button in DRTToolbar reacts to this event.
	 */
	public void fireEnableMergeAll(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableMergeAll(e);
			}
		} 
		return;
	}
	public void fireEnableMerge(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableMerge(e);
			}
		} 
		return;
	}
	public void fireEnableList(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableList(e);
			}
		} 
		return;
	}
	public void fireEnableKeepAll(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableKeepAll(e);
			}
		} 
		return;
	}
	public void fireEnableKeepImage(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableKeepImage(e);
			}
		} 
		return;
	}
	public void fireEnableRename(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableRename(e);
			}
		} 
		return;
	}
	public void fireEnableDelete(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableDelete(e);
			}
		} 
		return;
	}
	/**
	 * DRTToolbar ignores both this event and fireEnableDeselectAll.
	 */
	public void fireEnableSelectAll(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableSelectAll(e);
			}
		} 
		return;
	}
	public void fireEnableDeselectAll(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableDeselectAll(e);
			}
		} 
		return;
	}
	public void fireEnableHelp(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableHelp(e);
			}
		} 
		return;
	}
	public void fireEnableAbout(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableAbout(e);
			}
		} 
		return;
	}
	/**
	 * DRTToolbar sets retrieveTicketBtn's enabled state from e.isEnabled() on this event.
	 */
	public void fireEnableRetrieveTicket(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableRetrieveTicket(e);
			}
		} 
		return;
	}
	public void fireEnableExit(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableExit(e);
			}
		} 
		return;
	}
	public void fireEnablePreview(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enablePreview(e);
			}
		} 
		return;
	}
	public void fireEnableRasterEditor(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableRasterEditor(e);
			}
		} 
		return;
	}
	/**
	 * DRTToolbar toggles pollingBtn from this event and stopPollingBtn from
	 * fireEnableStopAutoPolling. Swapping which polling button is usable therefore takes one call
	 * of each, with opposite isEnabled values.
	 */
	public void fireEnableAutoPolling(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableAutoPolling(e);
			}
		} 
		return;
	}
	public void fireEnableStopAutoPolling(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableStopAutoPolling(e);
			}
		} 
		return;
	}
	/**
	 * DRTToolbar ignores this event.
	 */
	public void fireEnableViewMenu(DRTEnableEvent e) {
		Vector 			temp = null;
		DRTEnableListener l;
		synchronized (this) 
		{
			temp = (Vector) listeners.clone();
		}
		for (int x = 0; x < temp.size(); x++) 
		{
			l = (DRTEnableListener) temp.elementAt(x);
			if (l != null) 
			{
				l.enableViewMenu(e);
			}
		} 
		return;
	}

// Only serializable listeners are written; a null marks the end of the list.
private void writeObject(ObjectOutputStream out) throws IOException
{
	Object o;
	DRTEnableListener l;
	// Writes the non-transient fields first. source is among them, so a non-null source that is
	// not Serializable makes this throw NotSerializableException.
	out.defaultWriteObject();
	
	for (int x = 0; x < listeners.size(); x++)
	{
		o = listeners.elementAt(x);
		// Non-serializable listeners are dropped without notice, so after a round trip of [A
		// serializable, B not] only A is registered.
		if(o != null & o instanceof Serializable)
		{
			l = (DRTEnableListener) o;
			out.writeObject(l);
		}
	}
	out.writeObject(null);
	return;
}

private void readObject(ObjectInputStream in) 
			 throws IOException, ClassNotFoundException
{
	Object o = null;
	DRTEnableListener l;
	// Must read in the same order writeObject wrote: the default fields first, then listeners
	// until the null marker.
	in.defaultReadObject();
	
	// A fresh Vector is needed because the transient field comes back null after default
	// deserialization.
	listeners = new Vector();
	o = in.readObject();
	// Reading also stops at the first object that is not a DRTEnableListener. That object is
	// discarded, and anything after it in the stream is left unread.
	while((o != null) && (o instanceof DRTEnableListener))
	{
		l = (DRTEnableListener) o;
		listeners.addElement(l);
		o = in.readObject();
	}
	return;
}
}
