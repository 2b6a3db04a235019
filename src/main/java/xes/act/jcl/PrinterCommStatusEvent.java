/*
 * Carries the outcome of a printer communication attempt as an event whose status is OK (0) or one
 * of six negative error codes. Subclasses add their own payload and write the protected status
 * field directly.
 */
package xes.act.jcl;

import java.util.EventObject;

public class PrinterCommStatusEvent extends EventObject
{
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

   
   /**
    * Zero means success and every other constant is negative, so a failure can be tested as status
    * < 0. The source-only constructor reports UNKNOWN (-5).
    */
   public static final int OK					= 0;
   public static final int CONNECTION_ERROR	= -1;
   public static final int IO_ERROR				= -2;
   public static final int SYNTAX_ERROR		= -3;
   public static final int APPLICATION_ERROR	= -4;
   public static final int UNKNOWN				= -5;
   public static final int CANCELLED			= -6;
   
   //
   // Members
   //
   protected int status;

   //
   // Constructors
   //
	public PrinterCommStatusEvent(Object source)
	{
		super(source);
		status = UNKNOWN;
		return;
	}
   
   public PrinterCommStatusEvent(Object source, int status)
   {
      super(source);
      
      this.status = status;
      return;
   }

   //
   // Accessors
   //
   public int getStatus()   { return status; }
     
} // end PrinterCommStatusEvent
