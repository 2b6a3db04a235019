/*
 * Bundles a printer status report: the current job entry, the print queue entries and the media
 * entries, along with the inherited communication status. The source-only and status-only
 * constructors create empty vectors and a blank PrinterStatusEntry, so a failed query still yields
 * non-null collections. The full constructor keeps the references it receives, which may be null.
 */
package xes.act.jcl;

import java.util.Vector;

public class PrinterStatusEvent extends PrinterCommStatusEvent
{
	private static final long serialVersionUID = 7526472295622777712L;
	
	private PrinterStatusEntry printerStatusEntry;
	private Vector<QueueEntry> queueEntry;
	private Vector<MediaEntry> mediaEntry;
   
   //
   // Constructor
   //
	public PrinterStatusEvent(Object source)
	{
		super(source);

		queueEntry			= new Vector<QueueEntry>();
		// An initial capacity of three only presizes the vector; it grows if more media entries
		// are added.
		mediaEntry			= new Vector<MediaEntry>(3);
		printerStatusEntry = new PrinterStatusEntry();
		status				= PrinterCommStatusEvent.UNKNOWN;
		
		return;
	}
   
  public PrinterStatusEvent(Object source, Vector<QueueEntry> queueEntry,
									Vector<MediaEntry> mediaEntry,
									PrinterStatusEntry printerStatusEntry,
									int status)
  {
	  super(source);
	  
	  this.queueEntry			= queueEntry;
	  this.mediaEntry			= mediaEntry;
	  this.printerStatusEntry	= printerStatusEntry;
	  this.status				= status;
	  
	  return;
  }
  
  public PrinterStatusEvent(Object source, int status)
  {
      super(source);
      
      this.queueEntry			= new Vector<QueueEntry>();
      this.mediaEntry			= new Vector<MediaEntry>(3);
      this.printerStatusEntry	= new PrinterStatusEntry();
      this.status				= status;
      
      return;
  }

   //
   // Accessor
   //
   public PrinterStatusEntry getPrinterStatusEntry()   { return printerStatusEntry; }
   public Vector<QueueEntry> getQueueEntry()					{ return queueEntry; }
   public Vector<MediaEntry> getMediaEntry()					{ return mediaEntry; }

} // end PrinterStatusEvent
