/*
 * Holds one job ticket as seven section objects and passes each operation (file load and store,
 * factory and orientation resets, equality, copying) to every section in one fixed order: setup,
 * composition, finishing, plot label, raster stamp, rendering and color. Both constructors go
 * through init, which puts a new default section in place of any null argument, so every section
 * starts non-null. clone builds a default ticket and copies this one into it, which gives the copy
 * its own section objects. The jobHas methods answer feature questions by reading fields of a
 * single section, with folding also consulting the menu map.
 */
package xes.act.ticket;

import xes.act.device.PrinterDefinition;
import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

/**
 * Container for all the job ticket data:
 * JobSetupData
 * JobCompData
 * JobFinishingData
 * PlotLabel
 * RasterStamp
 * RenderData
 * JobColorData
 */
public class JobPrintTicket extends TicketData implements Cloneable, TktDefs
{
   private final static String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

   //------------------
   // Member Variables
   //------------------
   private JobSetupData                jobSetupData     = null;
   private JobFinishingData            jobFinishingData = null;
   private JobCompData                 jobCompData      = null;
   private RenderData                  renderData       = null;
   private RasterStamp                 rasterStamp      = null;
   private PlotLabel                   plotLabel        = null;
   private JobColorData                colorData  = null;

   //-------------
   // Constructor
   //-------------
   /**
    * Use all the default values
    */
   public JobPrintTicket()
   {
      // Every section here is a freshly built default.
      init(null, null, null, null, null, null, null);
   }

   /**
    * Allow others to specify their own sets of data
    *
    * @param jobSetupData     - Job setup information
    * @param jobCompData      - Job composition information
    * @param jobFinishingData - Job finishing information
    * @param plotLabel        - Plot Label information
    * @param rasterStamp      - Raster Stamp information
    * @param renderData       - Render information
    * @param colorData        - Color information
    */
   public JobPrintTicket(JobSetupData jobSetupData, JobCompData jobCompData, JobFinishingData jobFinishingData, PlotLabel plotLabel, RasterStamp rasterStamp,
RenderData renderData, JobColorData colorData)
   {
     // Given sections are kept by reference, not copied, and null ones become new defaults.
     init(jobSetupData, jobCompData, jobFinishingData, plotLabel, rasterStamp, renderData, colorData);
   }

   //-------------------
   // Member Functions 
   //-------------------
   /**
    * Load data from a file
    *
    * @param tk
    * @param iteration
    */
   public void load(TaggedKeyword tk, int iteration) throws AppException
   {
      // Failures from all seven sections are collected into this one exception, so one bad section
      // does not stop the others from loading.
      AppException appException = new AppException(4);

      // Status starts at 0 and becomes -1 only if some section failed.
      setStatus(0);

      try
      {
	 jobSetupData.load(tk, iteration);
      }
      catch(AppException e)
      {
	 AppException.handleAppException(e, appException);
      }

      try
      {
	 jobCompData.load(tk, iteration);
      }
      catch(AppException e)
      {
	 AppException.handleAppException(e, appException);
      }

      try
      {
	 jobFinishingData.load(tk, iteration);
      }
      catch(AppException e)
      {
	 AppException.handleAppException(e, appException);
      }

      try
      {
	 plotLabel.load(tk, iteration);
      }
      catch(AppException e)
      {
	 AppException.handleAppException(e, appException);
      }

      try
      {
	 rasterStamp.load(tk, iteration);
      }
      catch(AppException e)
      {
	 AppException.handleAppException(e, appException);
      }

      try
      {
	 renderData.load(tk, iteration);
      }
      catch(AppException e)
      {
	 AppException.handleAppException(e, appException);
      }

      try
      {
	 colorData.load(tk, iteration);
      }
      catch(AppException e)
      {
	 AppException.handleAppException(e, appException);
      }
  
      // The combined exception is thrown with severity 3 only when at least one section added a
      // message; sections that loaded keep their new values even then.
      appException.setSeverity(3);
      if(appException.getMsgCount() > 0)
      {
	 setStatus(-1);
	 throw appException;
      }
   }

   /**
    * Save data to a file
    *
    * @param tk
    * @param iteration
    */
   public void store(TaggedKeyword tk, int iteration) throws AppException
   {
      // Unlike load, nothing here catches a failure: an exception from one section stops the call,
      // so the later sections in the order are not written.
      jobSetupData.store(tk, iteration);
      jobCompData.store(tk, iteration);
      jobFinishingData.store(tk, iteration);
      plotLabel.store(tk, iteration);
      rasterStamp.store(tk, iteration);
      renderData.store(tk, iteration);
      colorData.store(tk, iteration);
   }
   
   /**  
    * Updates all fields with factory defaults for the given printer.
    *
    * @param printerDef - definition of the printer
    */
   @Override
   public void updateFactoryDefaults(PrinterDefinition printerDef)
   {
      // The same printer definition is handed to every section so that each can set its own
      // defaults from it.
      jobSetupData.updateFactoryDefaults(printerDef);
      jobCompData.updateFactoryDefaults(printerDef);
      jobFinishingData.updateFactoryDefaults(printerDef);
      plotLabel.updateFactoryDefaults(printerDef);
      rasterStamp.updateFactoryDefaults(printerDef);
      renderData.updateFactoryDefaults(printerDef);  
      colorData.updateFactoryDefaults(printerDef);
   } // End of updateFactoryDefaults()

   /**
    * Reset orientation and plot contents to default values
    */
   @Override
   public void resetOrientationPlotDefaults()
   {
      // Every section is asked to reset, in the same order as the other methods that pass calls to
      // the sections.
      jobSetupData.resetOrientationPlotDefaults();
      jobCompData.resetOrientationPlotDefaults();
      jobFinishingData.resetOrientationPlotDefaults();
      plotLabel.resetOrientationPlotDefaults();
      rasterStamp.resetOrientationPlotDefaults();
      renderData.resetOrientationPlotDefaults();
      colorData.resetOrientationPlotDefaults();
   }


   /**
    * Reset contents to default values
    */
   @Override
   public void resetFactoryDefaults()
   {
      // Unlike updateFactoryDefaults, this takes no printer; the dialog's custom action calls it
      // on its working copy before refilling the tabs.
      jobSetupData.resetFactoryDefaults();
      jobCompData.resetFactoryDefaults();
      jobFinishingData.resetFactoryDefaults();
      plotLabel.resetFactoryDefaults();
      rasterStamp.resetFactoryDefaults();
      renderData.resetFactoryDefaults();
      colorData.resetFactoryDefaults();
   }

   /**
    * Compares all contained data.
    *
    * @param other_obj - definition of other object
    * @return true if a match else false
    */
   @Override
   public boolean equals(Object other_obj)
   {
      if(this == other_obj)
         return true;

      if(!(other_obj instanceof JobPrintTicket))
         return false;
   
      // Two tickets are equal only when all seven section pairs are equal; any other type,
      // including null, is unequal.
      if(jobSetupData.equals(((JobPrintTicket)other_obj).jobSetupData) &&
	 jobCompData.equals(((JobPrintTicket)other_obj).jobCompData) &&
	 jobFinishingData.equals(((JobPrintTicket)other_obj).jobFinishingData) &&
	 plotLabel.equals(((JobPrintTicket)other_obj).plotLabel) &&
	 rasterStamp.equals(((JobPrintTicket)other_obj).rasterStamp) &&
	 renderData.equals(((JobPrintTicket)other_obj).renderData) &&
	 colorData.equals(((JobPrintTicket)other_obj).colorData))
	 return true;

      return false;
   }

   public void copyTo(JobPrintTicket other)
   {
      // Copying a ticket onto itself would change nothing, so the method returns at once.
      if(this == other)
	 return;

      // Each section copies into the other ticket's existing section object, so the other ticket
      // keeps the same section references.
      jobSetupData.copyTo(other.jobSetupData);
      jobCompData.copyTo(other.jobCompData);
      jobFinishingData.copyTo(other.jobFinishingData);
      plotLabel.copyTo(other.plotLabel);
      rasterStamp.copyTo(other.rasterStamp);
      renderData.copyTo(other.renderData);
      colorData.copyTo(other.colorData);
   }
   
   @Override
   public Object clone()
   {
      // The no-argument constructor gives the clone new default sections, which copyTo then
      // overwrites, so the clone shares none of its seven section objects with this ticket.
      JobPrintTicket clone = new JobPrintTicket();
      this.copyTo(clone);
   
      return clone;
   }

   public JobSetupData getJobSetupData()
   {
      return jobSetupData;
   }

   public void setJobSetupData(JobSetupData state)
   {
      // The setters replace a section reference, so the ticket then works on the caller's object,
      // and a later copyTo or load writes into that object.
      jobSetupData = state;
   }

   public JobCompData getJobCompData()
   {
      return jobCompData;
   }

   public void setJobCompData(JobCompData state)
   {
      jobCompData = state;
   }
   
   public JobFinishingData getJobFinishingData()
   {
      return jobFinishingData;
   }

   public void setJobFinishingData(JobFinishingData state)
   {
      jobFinishingData = state;
   }

   public PlotLabel getPlotLabel()
   {
      return plotLabel;
   }

   public void setPlotLabel(PlotLabel state)
   {
      plotLabel = state;
   }
   
   public RasterStamp getRasterStamp()
   {
      return rasterStamp;
   }

   public void setRasterStamp(RasterStamp state)
   {
      rasterStamp = state;
   }

   public RenderData getRenderData()
   {
      return renderData;
   }

   public void setRenderData(RenderData state)
   {
      renderData = state;
   }

   public JobColorData getJobColorData()
   {
      return colorData;
   }
   
   public void setJobColorData(JobColorData state)
   {
      colorData = state;
   }

   public boolean jobHasOverlay()
   {
      // The overlay flag is read from the composition section.
      return jobCompData.getOverlay();
   }

  /**  @return true if this ticket requests that job labels be applied.
    */
   public boolean jobHasLabel()
   {
      return plotLabel.getApplyLabel();
   }

  /**  @return true if this ticket requests that job stamping be applied.
    */
   public boolean jobHasStamp()
   {
      return rasterStamp.getApplyStamp();
   }

  /**  @return true if this ticket requests that job rendering be applied.
    */
   public boolean jobHasRendering()
   {
      // Rendering counts as requested when the render section's enable-fields flag is set.
      return renderData.getEnableFields();
   }

  /**  @return true if this ticket requests that job Folding be applied.
    */
   public boolean jobHasFolding(boolean isDocFinishingAvailable)
   {
    // When document finishing is available, any nonzero folder type means folding.
    if(isDocFinishingAvailable) {
      if(jobFinishingData.getFolderType() == 0)
	 return false;
      else
         return true;
    } else {
      // Otherwise a zero folder method means no folding, and a nonzero method is resolved to a
      // program key through the menu map.
      if (jobFinishingData.getFolderMethod() == 0)
        return false;

      MenuMap[] cells;
      MenuMap parent;
      MenuMap child;
      String program = null;
      int folderType;
      int folderMethod;
      folderType = jobFinishingData.getFolderType();
      folderMethod = jobFinishingData.getFolderMethod();
    
      cells = MenuMap.getCellList(22);
      parent = MenuMap.find(folderType, 21);
      // The method is first searched among the cells under the parent entry found for the folder
      // type; if no cell matches there, the key is looked up by the method alone.
      child = MenuMap.find(folderMethod, cells, parent.getTktDef());
      if(child != null)
        program = child.getKey();
      else
        program = MenuMap.findKey(folderMethod, 22);
      // A fold program whose key names a bypass does not fold
      if(program.indexOf("BYPASS") == -1 &&
          program.indexOf("ByPass") == -1 &&
          program.indexOf("Bypass") == -1 &&
          program.indexOf("bypass") == -1)
         return true;
      else
         return false;
    }
   }

   public int getFileCount()
   {
      // The file count is stored in the composition section, and both accessors just pass the call
      // to it.
      return jobCompData.getFileCount();
   }
   
   public void setFileCount(int state)
   {
      jobCompData.setFileCount(state);
   }

   // END accessors
   private void init(JobSetupData jobSetupData, JobCompData jobCompData, JobFinishingData jobFinishingData, PlotLabel plotLabel, RasterStamp rasterStamp, RenderData
 renderData, JobColorData colorData)
   {
      // Each null argument gets a new default section, so all seven fields are non-null after
      // construction and the methods above call the sections without null checks.
      if(jobSetupData == null)
	 this.jobSetupData = new JobSetupData();
      else
	 this.jobSetupData = jobSetupData;

      if(jobCompData == null)
	 this.jobCompData = new JobCompData();
      else
	 this.jobCompData = jobCompData;
      
      if(jobFinishingData == null)
	 this.jobFinishingData = new JobFinishingData();
      else
	 this.jobFinishingData = jobFinishingData;

      if(plotLabel == null)
	 this.plotLabel = new PlotLabel();
      else
	 this.plotLabel = plotLabel;

      if(rasterStamp == null)
	 this.rasterStamp = new RasterStamp();
      else
	 this.rasterStamp = rasterStamp;

      if(renderData == null)
	 this.renderData = new RenderData();
      else
	 this.renderData = renderData;

      if(colorData == null)
	 this.colorData = new JobColorData();
      else
	 this.colorData = colorData;
   }
}  // END class JobPrintTicket
