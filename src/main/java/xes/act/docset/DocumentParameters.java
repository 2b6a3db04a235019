package xes.act.docset;

public class DocumentParameters extends PrintParameters implements Cloneable
{
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

   private String dptFileName;  // File name of the Docucenter printing options.
                                // file that defines the printing paramters for this
                                // document.
   private String dptDirName;   // Directory name of the Docucenter printing options.
                                // file that defines the printing paramters for this
                                // document.
   private String dptFullPath;  // Full path name of the Docucenter printing options.
                                // file that defines the printing paramters for this
                                // document.
   private boolean isTicketOpen = false;  // true if is a valid DocuCenter print ticket
                                          // file open for this document.

   public String getDPTfileName()
   {
      return(dptFileName);
   }

   public String getDPTdirName()
   {
      return(dptDirName);
   }

   public String getDPTfullPath()
   {
      return(dptFullPath);
   }

   public boolean getIsTicketOpen()
   {
      return(isTicketOpen);
   }


   public void setDPTfileName(String dptFileName)
   {
      this.dptFileName = dptFileName;
   }

   public void setDPTdirName(String dirName)
   {
      dptDirName = dirName;
   }

   public void setDPTfullPath(String fullPath)
   {
      dptFullPath = fullPath;
   }

   public void setIsTicketOpen(boolean isTicketOpen)
   {
      this.isTicketOpen = isTicketOpen;
   }

   public Object clone()
   {
      DocumentParameters clone = new DocumentParameters();
      copyTo(clone);
      return(clone);
   }

   public void copyTo(DocumentParameters destination)
   {
      if ((this == destination) || (destination == null))
      {
         return;
      }
      if (dptFileName != null) destination.dptFileName = new String(dptFileName);
      else destination.dptFileName = null;
      if (dptDirName != null) destination.dptDirName = new String(dptDirName);
      else destination.dptDirName = null;
      if (dptFullPath != null) destination.dptFullPath = new String(dptFullPath);
      else destination.dptFullPath = null;
      destination.isTicketOpen = isTicketOpen;
      super.copyTo(destination);
   }
}
