/*
 * Holds the settings of one ticket STAMP section (whether a stamp is applied, its text, rotation,
 * scale mode, X/Y placement modes, units, scaling and absolute X/Y offsets) and moves them between
 * a TaggedKeyword ticket and this object. load resets to factory defaults, selects the numbered
 * STAMP section and validates its VERSION, then reads every keyword with a fallback value. store
 * writes the same keywords back under version 17. Menu-style fields are kept as ints and converted
 * to and from ticket text through MenuMap, using matching number pairs in both directions. equals,
 * copyTo and clone all cover the same ten fields.
 */
package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;

/** Represents the STAMP section of a ticket file. */
public class RasterStamp extends TicketData implements Cloneable, TktDefs
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    public static final int DEFAULT_SCALING = 100;

    public static final int STAMP_MAXLEN = 32;

    // Local ================================================================
    private boolean applyStamp;

    /**
     * Text written as RASTERID; factory default is the empty string.
     */
    private String stamp;

    private int rotation;

    /**
     * This and the other select fields and units hold ints produced by MenuMap.findTktDef, not the
     * raw ticket text.
     */
    private int scalingSelect;

    private int xPosSelect;

    private int yPosSelect;

    private int units;

    /**
     * Percentage-style integer read from RASTERSCALING, defaulting to DEFAULT_SCALING (100).
     */
    private int scaling;

    /**
     * Absolute offsets read from RASTERABSX and RASTERABSY, defaulting to 0.0.
     */
    private double xPos;

    private double yPos;

    // EXTERNAL INTERFACE ===================================================
    /** Constructor takes no arguments
     */
    public RasterStamp()
    {
        // Starts from factory defaults, so a fresh instance equals one whose load found no STAMP
        // section.
        init();
    }

    /**
     * Loads the given iteration of the STAMP section from the ticket.
     * 
     * @param tk the ticket to read from
     * @param iteration the section iteration
     */
    public void load(TaggedKeyword tk, int iteration) throws AppException
    {
        AppException appException = new AppException(4);
        // Defaults are applied first so that an absent section, or any keyword missing from it,
        // leaves factory values in place.
        resetFactoryDefaults();
        selectTicketSection(tk, "STAMP", iteration);
        // Selecting a missing iteration leaves another section selected, so a name check detects
        // that case and keeps the defaults.
        if (!tk.getSelectedSectionName().startsWith("STAMP"))
        {
            // This is not an error
            return;
        }
        int persistenceVersion = tk.getInteger("VERSION");
        // Accepts version 1 or 10 through 17; for example 12 passes while 5 or 18 is rejected.
        // store always writes 17, so its output reloads.
        if (persistenceVersion != 1
            && (persistenceVersion < 10 || persistenceVersion > 17))
        {
            appException.appendMsg(new StringBuffer(
                "Invalid version: ").append(
                persistenceVersion).toString());
            appException.appendMsg(new StringBuffer(
                "Version must be 1 or from ").append(10)
                .append(" to ").append(17)
                .append(", inclusive.").toString());
            appException.appendMsg(new StringBuffer(
                "Section name: ").append(
                tk.getSelectedSectionName()).toString());
            // Marks the object as failed before throwing, so callers that check status see the bad
            // version.
            setStatus(-1);
            throw appException;
        }
        // Version 1 sections are parsed the same way as later versions.
        loadACTstampSection(tk);
        appException.setSeverity(3);
        if (appException.getMsgCount() > 0)
        {
            throw appException;
        }
    }

    /** Reads the stamp keywords from the selected section. */
    private void loadACTstampSection(TaggedKeyword tk) throws AppException
    {
        AppException exception = new AppException(3);
        // Every read passes the shared exception, which collects problems and lets each keyword
        // fall back to its default instead of stopping the load.
        applyStamp = tk.getBoolean("STAMPUSED", false /*
                                                       * defval
                                                       */, exception);
        stamp = tk.getText("RASTERID", "" /* defval */, exception);
        // The stored text is turned into an int with findTktDef; the fallback text is findKey of
        // the factory value, so a missing RASTERROTATE yields rotation 90. store uses findKey with
        // the same second number.
        rotation = MenuMap.findTktDef(tk.getText("RASTERROTATE"
            , MenuMap.findKey(90,
                17) /* defval */, exception),
                17, 90, exception);
        scalingSelect = MenuMap.findTktDef(tk.getText("RASTERSCALEMODE",
            MenuMap.findKey(4,
                12) /* defval */, exception),
                12, 4, exception);
        xPosSelect = MenuMap.findTktDef(tk.getText("RASTERLOCX",
            MenuMap.findKey(3,
                7) /* defval */, exception),
                7, 3, exception);
        yPosSelect = MenuMap.findTktDef(tk.getText("RASTERLOCY",
            MenuMap.findKey(3,
                8) /* defval */, exception),
                8, 3, exception);
        units = MenuMap.findTktDef(tk.getText("STAMPUNITS",
            MenuMap.findKey(1,
                10) /* defval */, exception),
                10, 1, exception);
        // A missing or unreadable value falls back to DEFAULT_SCALING.
        scaling = tk.getInteger("RASTERSCALING",
            DEFAULT_SCALING /* defval */, exception);
        xPos = tk.getDouble("RASTERABSX", 0.0 /* defval */, exception);
        yPos = tk.getDouble("RASTERABSY", 0.0 /* defval */, exception);
        // ----------------------------------------------------------------
        if (exception.getMsgCount() > 0)
        {
            // Messages are logged and the status set to -1 even when the load goes on with
            // defaults.
            UtilLog.log(exception.getMsgVector());
            setStatus(-1);
            // Only errors more severe than warnings abort the load.
            if (exception.getSeverity() > 3)
            {
                throw exception;
            }
        }
    }

    /**
     * Stores this stamp as the given iteration of the STAMP section.
     * 
     * @param tk the ticket to write to
     * @param iteration the section iteration
     */
    public void store(TaggedKeyword tk, int iteration)
        throws AppException
    {
        String sectionName = sectionIteration("STAMP", iteration);
        // The section must be created and then selected, because the set calls below write to
        // whichever section is currently selected.
        tk.createSection(sectionName);
        tk.selectSection(sectionName);
        // Always writes version 17, the highest version load accepts.
        tk.setInteger("VERSION", 17);
        tk.setInteger("RASTERSCALING", scaling);
        // Each int field is written as text through findKey with the same second number that load
        // passes to findTktDef, so a stored value reads back unchanged.
        tk.setText("RASTERROTATE",
            MenuMap.findKey(rotation, 17));
        tk.setText("RASTERSCALEMODE",
            MenuMap.findKey(scalingSelect, 12));
        tk.setText("RASTERLOCX",
            MenuMap.findKey(xPosSelect, 7));
        tk.setText("RASTERLOCY",
            MenuMap.findKey(yPosSelect, 8));
        tk.setText("STAMPUNITS",
            MenuMap.findKey(units, 10));
        tk.setText("RASTERID", stamp);
        tk.setBoolean("STAMPUSED", applyStamp);
        tk.setDouble("RASTERABSX", xPos);
        tk.setDouble("RASTERABSY", yPos);
    }

    /** {@inheritDoc}
     */
    public void resetFactoryDefaults()
    {
        // These values match the fallbacks used when reading, so an empty section and a reset
        // object agree.
        applyStamp = false; // I.e.: stamp not used
        rotation = 90;
        scalingSelect = 4;
        xPosSelect = 3;
        yPosSelect = 3;
        units = 1;
        stamp = "";
        xPos = 0.0;
        yPos = 0.0;
        scaling = DEFAULT_SCALING;
    }

    public boolean equals(Object other)
    {
        if (this == other) { return true; }
        // Compares the same ten fields that copyTo copies, so a clone equals its source; doubles
        // are compared exactly with ==.
        if (applyStamp == ((RasterStamp)other).getApplyStamp()
            && rotation == ((RasterStamp)other).getRotation()
            && scalingSelect == ((RasterStamp)other).getScalingSelect()
            && xPosSelect == ((RasterStamp)other).getXPosSelect()
            && yPosSelect == ((RasterStamp)other).getYPosSelect()
            && units == ((RasterStamp)other).getUnits()
            && stamp.equals(((RasterStamp)other).getStamp())
            && scaling == ((RasterStamp)other).getScaling()
            && xPos == ((RasterStamp)other).getXPos()
            && yPos == ((RasterStamp)other).getYPos())
        {
            return true;
        }
        return false;
    }

    public void copyTo(RasterStamp other)
    {
        // Copying onto itself would change nothing, so it returns at once.
        if (this == other) { return; }
        other.setApplyStamp(applyStamp);
        other.setRotation(rotation);
        other.setScalingSelect(scalingSelect);
        other.setXPosSelect(xPosSelect);
        other.setYPosSelect(yPosSelect);
        other.setUnits(units);
        other.setStamp(stamp);
        other.setScaling(scaling);
        other.setXPos(xPos);
        other.setYPos(yPos);
    }

    public Object clone()
    {
        // Builds a new instance and copies fields through setters rather than calling super.clone.
        RasterStamp clone = new RasterStamp();
        copyTo(clone);
        return clone;
    }

    public boolean getApplyStamp()
    {
        return applyStamp;
    }

    public void setApplyStamp(boolean state)
    {
        applyStamp = state;
    }

    public String getStamp()
    {
        return stamp;
    }

    public void setStamp(String state)
    {
        stamp = state;
    }

    public int getScaling()
    {
        return scaling;
    }

    public void setScaling(int state)
    {
        scaling = state;
    }

    public double getXPos()
    {
        return xPos;
    }

    public void setXPos(double state)
    {
        xPos = state;
    }

    public double getYPos()
    {
        return yPos;
    }

    public void setYPos(double state)
    {
        yPos = state;
    }

    public int getRotation()
    {
        return rotation;
    }

    public void setRotation(int state)
    {
        rotation = state;
    }

    public int getScalingSelect()
    {
        return scalingSelect;
    }

    public void setScalingSelect(int state)
    {
        scalingSelect = state;
    }

    public int getXPosSelect()
    {
        return xPosSelect;
    }

    public void setXPosSelect(int state)
    {
        xPosSelect = state;
    }

    public int getYPosSelect()
    {
        return yPosSelect;
    }

    public void setYPosSelect(int state)
    {
        yPosSelect = state;
    }

    public int getUnits()
    {
        return units;
    }

    public void setUnits(int state)
    {
        units = state;
    }

    // INTERNAL INTERFACE ================================================
    private void init()
    {
        // Only delegates to resetFactoryDefaults, which sets every field.
        resetFactoryDefaults();
    }
}
