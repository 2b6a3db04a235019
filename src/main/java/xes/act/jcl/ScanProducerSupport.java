package xes.act.jcl;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.Vector;

public class ScanProducerSupport implements Serializable {

	private static final long serialVersionUID = 7526472295622777712L;

	// members
	private transient Vector<ScanListener> listeners = null;
	private Object source;
	
	//------ Constructor ------
	public ScanProducerSupport(Object source)
	{
		this.source = source;
		listeners = new Vector<ScanListener>();
	}
	
	// thread-safe add/remove listener methods
	public synchronized void addScanListener(ScanListener listener)
	{
		listeners.addElement(listener);
	}

	public synchronized void removeScanListener(ScanListener listener)
	{
		listeners.removeElement(listener);
	}

	public void fireAddFile(ScanEvent event)
	{
		// clone vector of listeners to avoid synchronizing them when firing events
		// because client may try to call add/remove methods when processing events
		Vector<ScanListener> temp = null;
		synchronized(this)
		{
			temp = (Vector<ScanListener>)listeners.clone();
		}
		
		ScanListener l;
		
		for(int x = 0; x < temp.size(); x++)
		{
			l = (ScanListener)temp.elementAt(x);
			if(l != null)	l.addFile(event);
		}
	}

	public void fireRemoveFile(ScanEvent event)
	{
		// clone vector of listeners to avoid synchronizing them when firing events
		// because client may try to call add/remove methods when processing events
		Vector<ScanListener> temp = null;
		synchronized(this)
		{
			temp = (Vector<ScanListener>)listeners.clone();
		}
		
		ScanListener l;
		
		for(int x = 0; x < temp.size(); x++)
		{
			l = (ScanListener)temp.elementAt(x);
			if(l != null) l.removeFile(event);
		}
	}

	public void fireTransferFailure(ScanEvent event)
	{
		// clone vector of listeners to avoid synchronizing them when firing events
		// because client may try to call add/remove methods when processing events
		Vector<ScanListener> temp = null;
		synchronized(this)
		{
			temp = (Vector<ScanListener>)listeners.clone();
		}
		
		ScanListener l;
		
		for(int x = 0; x < temp.size(); x++)
		{
			l = (ScanListener)temp.elementAt(x);
			if(l != null)	l.transferFailure(event);
		}
	}

	public void fireDone(ScanEvent event)
	{
		// clone vector of listeners to avoid synchronizing them when firing events
		// because client may try to call add/remove methods when processing events
		Vector<ScanListener> temp = null;
		synchronized(this)
		{
			temp = (Vector<ScanListener>)listeners.clone();
		}
		
		ScanListener l;
		
		for(int x = 0; x < temp.size(); x++)
		{
			l = (ScanListener)temp.elementAt(x);
			if(l != null)	l.done(event);
		}
	}

	public void fireTransmit(ScanEvent event)
	{
		// clone vector of listeners to avoid synchronizing them when firing events
		// because client may try to call add/remove methods when processing events
		Vector<ScanListener> temp = null;
		synchronized(this)
		{
			temp = (Vector<ScanListener>)listeners.clone();
		}
		
		ScanListener l;
		
		for(int x = 0; x < temp.size(); x++)
		{
			l = (ScanListener)temp.elementAt(x);
			if(l != null)	l.transmit(event);
		}
	}

	public void fireReportNumFiles(ScanEvent event)
	{
		// clone vector of listeners to avoid synchronizing them when firing events
		// because client may try to call add/remove methods when processing events
		Vector<ScanListener> temp = null;
		synchronized(this)
		{
			temp = (Vector<ScanListener>)listeners.clone();
		}
		
		ScanListener l;
		
		for(int x = 0; x < temp.size(); x++)
		{
			l = (ScanListener)temp.elementAt(x);
			if(l != null)	l.reportNumFiles(event);
		}
	}

	//------ Standard Serializable Interface Methods ------
	private void writeObject(ObjectOutputStream out)	throws IOException
	{
		out.defaultWriteObject();

		ScanListener l;
		
		for(int x = 0; x < listeners.size(); x++)
		{
			l = (ScanListener)listeners.elementAt(x);

			if(l != null & l instanceof Serializable)
				out.writeObject(l);
		}

		out.writeObject(null);
	}
	
	private void readObject(ObjectInputStream in)	throws IOException, ClassNotFoundException
	{

		in.defaultReadObject();
		
		listeners = new Vector<ScanListener>();
		
		Object o = in.readObject();
		
		while(o != null && o instanceof ScanListener)
		{
			ScanListener l = (ScanListener)o;
			listeners.addElement(l);
			
			o = in.readObject();
		}
	}
}
