/*
 * Holds the rendering settings of one RENDER ticket section and moves them between the ticket and
 * memory. load first resets every field to the factory defaults, then reads the keywords only when
 * the section exists and is a RENDER section. Menu-valued keywords are turned from ticket text
 * into option ids through MenuMap; plain numbers are read as integers. store writes the same
 * keywords back, turning each id into text with the same MenuMap table number that load uses.
 * equals, copyTo, clone, load, store and resetFactoryDefaults all cover the same eleven fields, so
 * a new field must be added to each of them.
 */
package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;

/** Represents the RENDER section of a ticket file: the rendering settings. */
public class RenderData extends TicketData implements Cloneable, TktDefs
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.0 $";

	/**
	 * Defaults for the fields that have no option-id constant; the menu-valued fields default to
	 * TktDefs constants in resetFactoryDefaults.
	 */
	public static final boolean DEFAULT_ENABLE_FIELDS = false;
	public static final int DEFAULT_CONTRAST = 0;
	public static final int DEFAULT_LIGHTNESS = 0;
	public static final int DEFAULT_FINELINE_PT = 7;

	// Local ================================================================
	private boolean enableFields;

	/**
	 * This and the next six fields hold option ids, not ticket text; load and store convert them
	 * through MenuMap.
	 */
	private int renderMode;

	private int docType;

	private int vectorHalftone;

	private int rasterHalftone;

	private int qualityMode;

	private int finelineGSR;

	private int minLineWidth;

	/**
	 * Plain integers, written and read as they are, with no range check in this class.
	 */
	private int contrast;

	private int lightness;

	private int finelinePT;

	// EXTERNAL INTERFACE ===================================================
	/** Constructor takes no arguments
	 */
	public RenderData()
	{
		init();
	}

	/**
	 * Loads the given iteration of the RENDER section from the ticket.
	 * Tickets written before rendering existed have no RENDER section;
	 * they keep the factory defaults.
	 *
	 * @param tk the ticket to read from
	 * @param iteration the section iteration
	 */
	public void load(TaggedKeyword tk, int iteration) throws AppException
	{
		// Resetting first means both early returns below leave the object at factory defaults
		// rather than at values from an earlier load.
		resetFactoryDefaults();
		try
		{
			// A failure to select the section is taken as a missing section, so the defaults
			// stand.
			selectTicketSection(tk, "RENDER", iteration);
		}
		catch (AppException eMissingSection)
		{
			// This is not an error
			return;
		}
		// Even when selection succeeds, the fields are read only if the selected section has a
		// RENDER name; otherwise the defaults stand.
		if (!tk.getSelectedSectionName().startsWith("RENDER"))
		{
			// This is not an error
			return;
		}
		loadACTrenderSection(tk);
	}

	/** Reads the rendering keywords from the selected section. */
	private void loadACTrenderSection(TaggedKeyword tk) throws AppException
	{
		// One collector is passed to every read below, and its messages are examined only once,
		// after the last read.
		AppException exception = new AppException(3);
		enableFields = tk.getBoolean("RENDERUSED",
			DEFAULT_ENABLE_FIELDS, exception);
		// Each menu read passes the text of the factory default as the keyword's fallback, and
		// passes the default id again to findTktDef, using one table number for both calls.
		renderMode = MenuMap.findTktDef(tk.getText("RENDERMODE",
			MenuMap.findKey(RENDER_MODE_COLOR, 26), exception),
			26, RENDER_MODE_COLOR, exception);
		docType = MenuMap.findTktDef(tk.getText("DOCUMENTTYPE",
			MenuMap.findKey(DOC_TYPE_AUTO, 27), exception),
			27, DOC_TYPE_AUTO, exception);
		vectorHalftone = MenuMap.findTktDef(tk.getText("VECTORHALFTONEOPT",
			MenuMap.findKey(VECTOR_HALFTONE_AREAFILL, 28), exception),
			28, VECTOR_HALFTONE_AREAFILL, exception);
		rasterHalftone = MenuMap.findTktDef(tk.getText("RASTERHALFTONEOPT",
			MenuMap.findKey(HALFTONE_SCREEN, 32), exception),
			32, HALFTONE_SCREEN, exception);
		qualityMode = MenuMap.findTktDef(tk.getText("QUALITYMODE",
			MenuMap.findKey(QUALITY_MODE_BEST, 29), exception),
			29, QUALITY_MODE_BEST, exception);
		finelineGSR = MenuMap.findTktDef(tk.getText(
			"FINELINEGRAYSCALERENDERING",
			MenuMap.findKey(FINELINE_GSR_CONTONE, 30), exception),
			30, FINELINE_GSR_CONTONE, exception);
		minLineWidth = MenuMap.findTktDef(tk.getText("VECMINLINEWIDTH",
			MenuMap.findKey(AFC_VECMINLINEWIDTH_1, 34), exception),
			34, AFC_VECMINLINEWIDTH_1, exception);
		contrast = tk.getInteger("CONTRASTADJ",
			DEFAULT_CONTRAST, exception);
		lightness = tk.getInteger("LIGHTNESSADJ",
			DEFAULT_LIGHTNESS, exception);
		finelinePT = tk.getInteger("FINELINEPIXELTHRESHOLD",
			DEFAULT_FINELINE_PT, exception);
		// ----------------------------------------------------------------
		if (exception.getMsgCount() > 0)
		{
			UtilLog.log(exception.getMsgVector());
			// Any message, even a warning, sets the status to -1, while the values already read
			// are kept.
			setStatus(-1);
			// Only errors more severe than warnings abort the load.
			if (exception.getSeverity() > 3)
			{
				throw exception;
			}
		}
	}

	/**
	 * Stores these settings as the given iteration of the RENDER section.
	 *
	 * @param tk the ticket to write to
	 * @param iteration the section iteration
	 */
	public void store(TaggedKeyword tk, int iteration)
		throws AppException
	{
		// The section is created and selected before any keyword is set, because the setters below
		// take no section name.
		String sectionName = sectionIteration("RENDER", iteration);
		tk.createSection(sectionName);
		tk.selectSection(sectionName);
		tk.setInteger("VERSION", 17);
		tk.setBoolean("RENDERUSED", enableFields);
		// Ids are turned back into text with the same table numbers that load uses, for example
		// renderMode with 26.
		tk.setText("RENDERMODE", MenuMap.findKey(renderMode, 26));
		tk.setText("DOCUMENTTYPE", MenuMap.findKey(docType, 27));
		tk.setText("VECTORHALFTONEOPT",
			MenuMap.findKey(vectorHalftone, 28));
		tk.setText("RASTERHALFTONEOPT",
			MenuMap.findKey(rasterHalftone, 32));
		tk.setText("QUALITYMODE", MenuMap.findKey(qualityMode, 29));
		tk.setText("FINELINEGRAYSCALERENDERING",
			MenuMap.findKey(finelineGSR, 30));
		tk.setText("VECMINLINEWIDTH", MenuMap.findKey(minLineWidth, 34));
		tk.setInteger("CONTRASTADJ", contrast);
		tk.setInteger("LIGHTNESSADJ", lightness);
		tk.setInteger("FINELINEPIXELTHRESHOLD", finelinePT);
	}

	/** {@inheritDoc}
	 */
	public void resetFactoryDefaults()
	{
		enableFields = DEFAULT_ENABLE_FIELDS; // I.e.: rendering not applied
		renderMode = RENDER_MODE_COLOR;
		docType = DOC_TYPE_AUTO;
		vectorHalftone = VECTOR_HALFTONE_AREAFILL;
		rasterHalftone = HALFTONE_SCREEN;
		qualityMode = QUALITY_MODE_BEST;
		finelineGSR = FINELINE_GSR_CONTONE;
		minLineWidth = AFC_VECMINLINEWIDTH_1;
		contrast = DEFAULT_CONTRAST;
		lightness = DEFAULT_LIGHTNESS;
		finelinePT = DEFAULT_FINELINE_PT;
	}

	/**
	 * Compares all eleven fields through the other object's getters; an object of another class,
	 * or null, gives false.
	 */
	public boolean equals(Object other)
	{
		if (this == other) { return true; }
		if (!(other instanceof RenderData)) { return false; }
		if (enableFields == ((RenderData)other).getEnableFields()
			&& renderMode == ((RenderData)other).getRenderMode()
			&& docType == ((RenderData)other).getDocType()
			&& vectorHalftone == ((RenderData)other).getVectorHalftone()
			&& rasterHalftone == ((RenderData)other).getRasterHalftone()
			&& qualityMode == ((RenderData)other).getQualityMode()
			&& finelineGSR == ((RenderData)other).getFinelineGSR()
			&& minLineWidth == ((RenderData)other).getMinLineWidth()
			&& contrast == ((RenderData)other).getContrast()
			&& lightness == ((RenderData)other).getLightness()
			&& finelinePT == ((RenderData)other).getFinelinePT())
		{
			return true;
		}
		return false;
	}

	public void copyTo(RenderData other)
	{
		// Copying onto itself is skipped; otherwise every field is overwritten through the
		// setters.
		if (this == other) { return; }
		other.setEnableFields(enableFields);
		other.setRenderMode(renderMode);
		other.setDocType(docType);
		other.setVectorHalftone(vectorHalftone);
		other.setRasterHalftone(rasterHalftone);
		other.setQualityMode(qualityMode);
		other.setFinelineGSR(finelineGSR);
		other.setMinLineWidth(minLineWidth);
		other.setContrast(contrast);
		other.setLightness(lightness);
		other.setFinelinePT(finelinePT);
	}

	public Object clone()
	{
		// The new object starts at factory defaults from the constructor, and copyTo then
		// overwrites every field, so the clone equals this object.
		RenderData clone = new RenderData();
		copyTo(clone);
		return clone;
	}

	public boolean getEnableFields()
	{
		return enableFields;
	}

	/**
	 * Setters store the value as given; nothing checks it against the MenuMap tables until store
	 * converts it.
	 */
	public void setEnableFields(boolean state)
	{
		enableFields = state;
	}

	public int getRenderMode()
	{
		return renderMode;
	}

	public void setRenderMode(int state)
	{
		renderMode = state;
	}

	public int getDocType()
	{
		return docType;
	}

	public void setDocType(int state)
	{
		docType = state;
	}

	public int getVectorHalftone()
	{
		return vectorHalftone;
	}

	public void setVectorHalftone(int state)
	{
		vectorHalftone = state;
	}

	public int getRasterHalftone()
	{
		return rasterHalftone;
	}

	public void setRasterHalftone(int state)
	{
		rasterHalftone = state;
	}

	public int getQualityMode()
	{
		return qualityMode;
	}

	public void setQualityMode(int state)
	{
		qualityMode = state;
	}

	public int getFinelineGSR()
	{
		return finelineGSR;
	}

	public void setFinelineGSR(int state)
	{
		finelineGSR = state;
	}

	public int getMinLineWidth()
	{
		return minLineWidth;
	}

	public void setMinLineWidth(int state)
	{
		minLineWidth = state;
	}

	public int getContrast()
	{
		return contrast;
	}

	public void setContrast(int state)
	{
		contrast = state;
	}

	public int getLightness()
	{
		return lightness;
	}

	public void setLightness(int state)
	{
		lightness = state;
	}

	public int getFinelinePT()
	{
		return finelinePT;
	}

	public void setFinelinePT(int state)
	{
		finelinePT = state;
	}

	// INTERNAL INTERFACE ================================================
	private void init()
	{
		// A new object therefore holds exactly the factory defaults, the same state that
		// resetFactoryDefaults leaves.
		resetFactoryDefaults();
	}
}
