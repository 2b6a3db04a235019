/*
 * Extends the communication status event with the printer's model name, firmware version and media
 * type list, which are filled in when identification succeeds. The source-only and status-only
 * constructors set both strings to copies of PrinterIDParameters.UNKNOWN and leave the media list
 * null, so callers must check the list before iterating it.
 */
package xes.act.jcl;

import java.util.Vector;

import xes.act.device.PrinterIDParameters;

public class PrinterIDEvent extends PrinterCommStatusEvent {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
   
   //
   // Member
   //
   private String modelName;     // verbose name of printer
   private String firmwareVersion;  	 // firmware revision information for printer
   private Vector mediaTypeList = null;
   

   
   //
   // Constructors
   //
	public PrinterIDEvent(Object source)
	{
		super(source);
		
		// new String makes a distinct object, so compare these names with equals rather than ==.
		modelName =	new String(PrinterIDParameters.UNKNOWN);
		firmwareVersion =	new String(PrinterIDParameters.UNKNOWN);
		status =	PrinterCommStatusEvent.UNKNOWN;
		
		return;
	}
	
   public PrinterIDEvent(Object source, String modelName, String firmwareVersion, Vector mediaTypeList, int status)
   {
      super(source);
      
      this.modelName		=	modelName;
      this.firmwareVersion	=	firmwareVersion;
      this.mediaTypeList	=	mediaTypeList;
      this.status				=	status;
      
      return;
   }
   
   public PrinterIDEvent(Object source, int status)
   {
      super(source);

      modelName	     =  new String(PrinterIDParameters.UNKNOWN);
      firmwareVersion =  new String(PrinterIDParameters.UNKNOWN);
      
      this.status = status;
      
      return;
   }
   
   //
   // Accessors
   //
   public String getModelName()     { return modelName; }
   public String getFirmwareVersion()     { return firmwareVersion; }
   /**
    * Returns the same Vector reference the full constructor stored, so changes made by either side
    * are shared.
    */
   public Vector getMediaTypeList()     { return mediaTypeList; }

   
   
} // end PrinterIDEvent
