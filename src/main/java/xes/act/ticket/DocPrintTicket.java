/*
 * Print ticket for one document that bundles eight sections (page setup, plot label, raster stamp,
 * page composition, rendering, finishing, HPGL and CalComp) and fans loading, storing, default
 * resets, equality and copying out to each of them. Page composition is optional: it may be null
 * through a constructor or setter, and each method that walks the sections checks for that. load
 * keeps going after a section fails and reports all failures together. The has methods answer
 * questions from the page setup's file format and media type.
 */
package xes.act.ticket;

import xes.act.device.PrinterDefinition;
import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;

public class DocPrintTicket extends TicketData implements Cloneable, TktDefs
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

	/**
	 * Every section is created here, so a new ticket starts complete; the setters below store the
	 * given reference without copying, so a section passed in is shared with the caller.
	 */
	private PageSetupData pageSetupData = new PageSetupData();
	private PlotLabel plotLabel = new PlotLabel();
	private RasterStamp rasterStamp = new RasterStamp();
	private PageCompData pageCompData = new PageCompData();
	private RenderData renderData = new RenderData();
	private DocFinishingData docFinishingData = new DocFinishingData();
	private HPGLData hpglData = new HPGLData();
	private CalCompData calcompData = new CalCompData();

	public DocPrintTicket()
	{
	}

	/**
	 * The given object is stored as is; passing null gives a ticket without page composition.
	 */
	public DocPrintTicket(PageCompData pageCompData)
	{
		this();
		this.pageCompData = pageCompData;
	}

	/**
	 * Status is set to 0 first and to -1 if any section failed. Each section's AppException is
	 * handed to AppException.handleAppException with one shared collector, so later sections still
	 * load; after all sections run, a collector holding any messages is thrown with severity 3.
	 */
	public void load(TaggedKeyword tk, int iteration) throws AppException
	{
		AppException appException = new AppException(4);

		setStatus(0);

		try
		{
			this.pageSetupData.load(tk, iteration);
		}
		catch (AppException e)
		{
			AppException.handleAppException(e, appException);
		}

		try
		{
			this.plotLabel.load(tk, iteration);
		}
		catch (AppException e)
		{
			AppException.handleAppException(e, appException);
		}

		try
		{
			this.rasterStamp.load(tk, iteration);
		}
		catch (AppException e)
		{
			AppException.handleAppException(e, appException);
		}

		try
		{
			this.renderData.load(tk, iteration);
		}
		catch (AppException e)
		{
			AppException.handleAppException(e, appException);
		}

		try
		{
			// Page setup is loaded earlier because finishing takes its use-default flag and title
			// block as inputs.
			this.docFinishingData.load(tk, iteration, this.pageSetupData.getUseDefault(), this.pageSetupData.getTitleBlock());
		}
		catch (AppException e)
		{
			AppException.handleAppException(e, appException);
		}

		if (this.pageCompData != null)
		{
			try
			{
				this.pageCompData.load(tk, iteration);
			}
			catch (AppException e)
			{
				AppException.handleAppException(e, appException);
			}
		}

		try
		{
			this.hpglData.load(tk, iteration);
		}
		catch (AppException e)
		{
			AppException.handleAppException(e, appException);
		}

		try
		{
			this.calcompData.load(tk, iteration);
		}
		catch (AppException e)
		{
			AppException.handleAppException(e, appException);
		}

		appException.setSeverity(3);

		if (appException.getMsgCount() > 0)
		{
			setStatus(-1);
			throw(appException);
		}
	}

	/**
	 * Nothing is caught here, so a failing section stops the store and the sections after it are
	 * not written.
	 */
	public void store(TaggedKeyword tk, int iteration) throws AppException
	{
		this.pageSetupData.store(tk, iteration);

		if (this.pageCompData != null)
		{
			this.pageCompData.store(tk, iteration);
		}

		this.plotLabel.store(tk, iteration);
		this.rasterStamp.store(tk, iteration);
		this.renderData.store(tk, iteration);
		this.docFinishingData.store(tk, iteration);
		this.hpglData.store(tk, iteration);
		this.calcompData.store(tk, iteration);
	}

	/**
	 * This and the two resets below forward to every section, skipping page composition when it is
	 * null.
	 */
	@Override
	public void updateFactoryDefaults(PrinterDefinition printerDef)
	{
		this.pageSetupData.updateFactoryDefaults(printerDef);

		if (this.pageCompData != null)
		{
			this.pageCompData.updateFactoryDefaults(printerDef);
		}

		this.plotLabel.updateFactoryDefaults(printerDef);
		this.rasterStamp.updateFactoryDefaults(printerDef);
		this.hpglData.updateFactoryDefaults(printerDef);
		this.calcompData.updateFactoryDefaults(printerDef);
		this.renderData.updateFactoryDefaults(printerDef);
		this.docFinishingData.updateFactoryDefaults(printerDef);
	}

	@Override
	public void resetOrientationPlotDefaults()
	{
		this.pageSetupData.resetOrientationPlotDefaults();

		if (this.pageCompData != null)
		{
			this.pageCompData.resetOrientationPlotDefaults();
		}

		this.plotLabel.resetOrientationPlotDefaults();
		this.rasterStamp.resetOrientationPlotDefaults();
		this.hpglData.resetOrientationPlotDefaults();
		this.calcompData.resetOrientationPlotDefaults();
		this.renderData.resetOrientationPlotDefaults();
		this.docFinishingData.resetOrientationPlotDefaults();
	}

	@Override
	public void resetFactoryDefaults()
	{
		this.pageSetupData.resetFactoryDefaults();

		if (this.pageCompData != null)
		{
			this.pageCompData.resetFactoryDefaults();
		}

		this.plotLabel.resetFactoryDefaults();
		this.rasterStamp.resetFactoryDefaults();
		this.hpglData.resetFactoryDefaults();
		this.calcompData.resetFactoryDefaults();
		this.renderData.resetFactoryDefaults();
		this.docFinishingData.resetFactoryDefaults();
	}

	/**
	 * Page composition must be null in both tickets or equal in both; then the other seven
	 * sections are compared with their own equals. The argument is cast to DocPrintTicket.
	 */
	@Override
	public boolean equals(Object other)
	{
		if (this == other)
		{
			return(true);
		}

		if (this.pageCompData == null)
		{
			if (((DocPrintTicket)other).pageCompData != null)
			{
				return(false);
			}
		}
		else
		{
			if (((DocPrintTicket)other).pageCompData == null)
			{
				return(false);
			}

			if (!this.pageCompData.equals(((DocPrintTicket)other).pageCompData))
			{
				return(false);
			}
		}

		if ((!this.pageSetupData.equals(((DocPrintTicket)other).pageSetupData))
			|| (!this.plotLabel.equals(((DocPrintTicket)other).plotLabel))
			|| (!this.rasterStamp.equals(((DocPrintTicket)other).rasterStamp))
			|| (!this.hpglData.equals(((DocPrintTicket)other).hpglData))
			|| (!this.calcompData.equals(((DocPrintTicket)other).calcompData))
			|| (!this.renderData.equals(((DocPrintTicket)other).renderData))
			|| (!this.docFinishingData.equals(((DocPrintTicket)other).docFinishingData)))
		{
			return(false);
		}

		return(true);
	}

	/**
	 * Seven sections are copied into the other ticket's existing objects, while its page
	 * composition reference is replaced by this one's clone, or by null. Copying a ticket onto
	 * itself returns at once.
	 */
	public void copyTo(DocPrintTicket other)
	{
		if (this == other)
		{
			return;
		}

		this.pageSetupData.copyTo(other.pageSetupData);
		this.plotLabel.copyTo(other.plotLabel);
		this.rasterStamp.copyTo(other.rasterStamp);
		this.hpglData.copyTo(other.hpglData);
		this.calcompData.copyTo(other.calcompData);
		this.renderData.copyTo(other.renderData);
		this.docFinishingData.copyTo(other.docFinishingData);

		if (this.pageCompData == null)
		{
			other.pageCompData = null;
		}
		else
		{
			other.pageCompData = (PageCompData)this.pageCompData.clone();
		}
	}

	/**
	 * Builds an empty ticket and fills it through copyTo.
	 */
	@Override
	public Object clone()
	{
		DocPrintTicket clone = new DocPrintTicket();

		copyTo(clone);

		return(clone);
	}

	/**
	 * True when the file format passes either hasHPGL or hasCalComp.
	 */
	public boolean hasEmulation()
	{
		if ((!hasHPGL()) && (!hasCalComp()))
		{
			return(false);
		}

		return(true);
	}

	/**
	 * Only file format codes 5 and 6 count.
	 */
	public boolean hasHPGL()
	{
		int fileFormat = this.pageSetupData.getFileFormat();

		if ((fileFormat != 5) && (fileFormat != 6))
		{
			return(false);
		}

		return(true);
	}

	/**
	 * Only file format code 1 counts.
	 */
	public boolean hasCalComp()
	{
		if (this.pageSetupData.getFileFormat() == 1)
		{
			return(true);
		}

		return(false);
	}

	/**
	 * A null media type is not foldable; any other value is, except exactly "VELLUM" or "FILM",
	 * since equals is case-sensitive.
	 */
	public boolean hasFoldableMedia()
	{
		String mediaType = this.pageSetupData.getMediaType();

		if ((mediaType != null) && (!mediaType.equals("VELLUM")) && (!mediaType.equals("FILM")))
		{
			return(true);
		}

		return(false);
	}

	/**
	 * The description is stored in the page setup section.
	 */
	public String getDescription()
	{
		return(this.pageSetupData.getDescription());
	}

	public void setDescription(String state)
	{
		this.pageSetupData.setDescription(state);
	}

	public PageSetupData getPageSetupData()
	{
		return(this.pageSetupData);
	}

	public void setPageSetupData(PageSetupData state)
	{
		this.pageSetupData = state;
	}

	public PageCompData getPageCompData()
	{
		return(this.pageCompData);
	}

	public void setPageCompData(PageCompData state)
	{
		this.pageCompData = state;
	}

	public PlotLabel getPlotLabel()
	{
		return(this.plotLabel);
	}

	public void setPlotLabel(PlotLabel state)
	{
		this.plotLabel = state;
	}

	public RasterStamp getRasterStamp()
	{
		return(this.rasterStamp);
	}

	public void setRasterStamp(RasterStamp state)
	{
		this.rasterStamp = state;
	}

	public HPGLData getHPGLData()
	{
		return(this.hpglData);
	}

	public void setHPGLData(HPGLData state)
	{
		this.hpglData = state;
	}

	public CalCompData getCalCompData()
	{
		return(this.calcompData);
	}

	public void setCalCompData(CalCompData state)
	{
		this.calcompData = state;
	}

	public RenderData getRenderData()
	{
		return(this.renderData);
	}

	public void setRenderData(RenderData state)
	{
		this.renderData = state;
	}

	public DocFinishingData getDocFinishingData()
	{
		return(this.docFinishingData);
	}

	public void setDocFinishingData(DocFinishingData state)
	{
		this.docFinishingData = state;
	}
}
