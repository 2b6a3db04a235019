/*
 * Holds nine boolean flags for one HPGL ticket section, and reads them from and writes them to a
 * TaggedKeyword store. Construction and load both start from the DEFAULT_ constants, so a key
 * missing from the store leaves its flag at the default. load picks the section for a given
 * iteration and hands the reading to loadACThpglSection. store writes every key plus a VERSION of
 * 17. equals, copyTo and clone all cover the same nine flags, so a new flag must be added to each
 * of them.
 */
package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;

public class HPGLData extends TicketData implements Cloneable
{
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.2 $";

    /**
     * Factory values used by resetFactoryDefaults and as fallbacks in loadACThpglSection;
     * HPGLPanel's checkbox start states match these.
     */
    public static final boolean DEFAULT_AF = true;
    public static final boolean DEFAULT_AH = true;
    public static final boolean DEFAULT_FR = true;
    public static final boolean DEFAULT_NR = false;
    public static final boolean DEFAULT_PG = true;
    public static final boolean DEFAULT_RP = true;
    public static final boolean DEFAULT_SP = false;
    public static final boolean DEFAULT_PLOTTEROFF = true;
    public static final boolean DEFAULT_DETECTSIZE = false;

    /*************************************************************************
     **                                                                     **
     ** Public HPGLData methods.                                            **
     **                                                                     **
     *************************************************************************/

    public HPGLData()
    {
        init();
    }

/*****************************************************************************
 ** public void load(TaggedKeyword, int)
 ** public void store(TaggedKeyword, int)
 ** public void resetFactoryDefaults()
 ** public boolean equals(Object)
 ** public void copyTo(HPGLData)
 ** public Object clone()
 **
 ** public boolean getAF()
 ** public void setAF(boolean)
 ** public boolean getAH()
 ** public void setAH(boolean)
 ** public boolean getFR()
 ** public void setFR(boolean)
 ** public boolean getNR()
 ** public void setNR(boolean)
 ** public boolean getPG()
 ** public void setPG(boolean)
 ** public boolean getRP()
 ** public void setRP(boolean)
 ** public boolean getSP()
 ** public void setSP(boolean)
 ** public boolean getPlotterOff()
 ** public void setPlotterOff(boolean)
 ** public boolean getDetectSize()
 ** public void setDetectSize(boolean)
 *****************************************************************************/

    public void load(TaggedKeyword tk, int iteration)
        throws AppException
    {
        // Created empty, and in this method only its severity is changed, so the throw below
        // happens only if its message count is above zero.
        final AppException appException = new AppException(4);

        // Reset comes first so that an early return, or any key the section lacks, leaves factory
        // values rather than values from an earlier load.
        resetFactoryDefaults();
        selectTicketSection(tk, "HPGL", iteration);
        // If the selected section's name does not begin with HPGL, the object stays at factory
        // defaults and no error is raised.
        if (!tk.getSelectedSectionName().startsWith("HPGL")) {
            return;
        }
        loadACThpglSection(tk);
        appException.setSeverity(3);
        if (appException.getMsgCount() > 0) {
            throw appException;
        }
    }


    /**
     * Reads each TERM key with its default as fallback, collecting problems in one exception
     * instead of stopping at the first bad key.
     */
    private void loadACThpglSection(TaggedKeyword tk)
        throws AppException
    {
        final AppException exception = new AppException(3);
        int persistenceVersion;

        af = tk.getBoolean("TERMAF", DEFAULT_AF, exception);
        ah = tk.getBoolean("TERMAH", DEFAULT_AH, exception);
        fr = tk.getBoolean("TERMFR", DEFAULT_FR, exception);
        nr = tk.getBoolean("TERMNR", DEFAULT_NR, exception);
        pg = tk.getBoolean("TERMPG", DEFAULT_PG, exception);
        rp = tk.getBoolean("TERMRP", DEFAULT_RP, exception);
        sp = tk.getBoolean("TERMSP", DEFAULT_SP, exception);
        plotterOff = tk.getBoolean("TERMPLOTOFF", DEFAULT_PLOTTEROFF, exception);
        // TERMDETECTSIZE is read only from sections whose VERSION is 5 or higher. For example,
        // VERSION 4 keeps detectSize at false, while the 17 written by store makes it read the
        // key.
        try {
            persistenceVersion = tk.getInteger("VERSION");
            if (persistenceVersion >= 5) {
                detectSize = tk.getBoolean("TERMDETECTSIZE", DEFAULT_DETECTSIZE, exception);
            }
        } catch (AppException eMissing) {
            exception.appendMsg("Missing HPGL version, skipping TERMDETECTSIZE keyword");
        }

        // Any collected message is logged and marks the status as -1. The exception is rethrown
        // only when its severity is above the 3 it was created with, so ordinary key problems
        // still return with the values read so far.
        if (exception.getMsgCount() > 0) {
            UtilLog.log(exception.getMsgVector());
            setStatus(-1);
            if (exception.getSeverity() > 3) {
                throw exception;
            }
        }
    }


    /**
     * Creates and selects the section before writing, so every key below lands in the section for
     * this iteration. Each flag is written, including TERMDETECTSIZE, together with VERSION 17 so
     * that load reads TERMDETECTSIZE back.
     */
    public void store(TaggedKeyword tk, int iteration)
        throws AppException
    {
        String sectionName = sectionIteration("HPGL", iteration);
        tk.createSection(sectionName);
        tk.selectSection(sectionName);
        tk.setInteger("VERSION", 17);
        tk.setBoolean("TERMAF", af);
        tk.setBoolean("TERMAH", ah);
        tk.setBoolean("TERMFR", fr);
        tk.setBoolean("TERMNR", nr);
        tk.setBoolean("TERMPG", pg);
        tk.setBoolean("TERMRP", rp);
        tk.setBoolean("TERMSP", sp);
        tk.setBoolean("TERMPLOTOFF", plotterOff);
        tk.setBoolean("TERMDETECTSIZE", detectSize);
    }


    public void resetFactoryDefaults()
    {
        af = DEFAULT_AF;
        ah = DEFAULT_AH;
        fr = DEFAULT_FR;
        nr = DEFAULT_NR;
        pg = DEFAULT_PG;
        rp = DEFAULT_RP;
        sp = DEFAULT_SP;
        plotterOff = DEFAULT_PLOTTEROFF;
        detectSize = DEFAULT_DETECTSIZE;
    }


    /**
     * Two objects are equal when all nine flags match; the other object's values are read through
     * its getters.
     */
    public boolean equals(Object other)
    {
        if (this == other) {
            return true;
        }
        if (!(other instanceof HPGLData)) {
            return false;
        }
        if (af != ((HPGLData)other).getAF()) {
            return false;
        }
        if (ah != ((HPGLData)other).getAH()) {
            return false;
        }
        if (fr != ((HPGLData)other).getFR()) {
            return false;
        }
        if (nr != ((HPGLData)other).getNR()) {
            return false;
        }
        if (pg != ((HPGLData)other).getPG()) {
            return false;
        }
        if (rp != ((HPGLData)other).getRP()) {
            return false;
        }
        if (sp != ((HPGLData)other).getSP()) {
            return false;
        }
        if (plotterOff != ((HPGLData)other).getPlotterOff()) {
            return false;
        }
        if (detectSize != ((HPGLData)other).getDetectSize()) {
            return false;
        }
        return true;
    }


    /**
     * Copies all nine flags into the other object through its setters. Copying onto itself does
     * nothing.
     */
    public void copyTo(HPGLData other)
    {
        if (this == other) {
            return;
        }
        other.setAF(af);
        other.setAH(ah);
        other.setFR(fr);
        other.setNR(nr);
        other.setPG(pg);
        other.setRP(rp);
        other.setSP(sp);
        other.setPlotterOff(plotterOff);
        other.setDetectSize(detectSize);
    }


    /**
     * Builds a fresh instance and fills it with copyTo instead of using Object.clone, so no
     * CloneNotSupportedException can arise.
     */
    public Object clone()
    {
        HPGLData clone = new HPGLData();
        copyTo(clone);
        return clone;
    }


    public boolean getAF()
    {
        return af;
    }


    public void setAF(boolean state)
    {
        af = state;
    }


    public boolean getAH()
    {
        return ah;
    }


    public void setAH(boolean state)
    {
        ah = state;
    }


    public boolean getFR()
    {
        return fr;
    }


    public void setFR(boolean state)
    {
        fr = state;
    }


    public boolean getNR()
    {
        return nr;
    }


    public void setNR(boolean state)
    {
        nr = state;
    }


    public boolean getPG()
    {
        return pg;
    }


    public void setPG(boolean state)
    {
        pg = state;
    }


    public boolean getRP()
    {
        return rp;
    }


    public void setRP(boolean state)
    {
        rp = state;
    }


    public boolean getSP()
    {
        return sp;
    }


    public void setSP(boolean state)
    {
        sp = state;
    }


    public boolean getPlotterOff()
    {
        return plotterOff;
    }


    public void setPlotterOff(boolean state)
    {
        plotterOff = state;
    }


    public boolean getDetectSize()
    {
        return detectSize;
    }


    public void setDetectSize(boolean state)
    {
        detectSize = state;
    }

    /*************************************************************************
     **                                                                     **
     ** Private HPGLData methods.                                           **
     **                                                                     **
     *************************************************************************/

    private void init()
    {
        resetFactoryDefaults();
    }

    /*************************************************************************
     **                                                                     **
     ** Private HPGLData fields.                                            **
     **                                                                     **
     *************************************************************************/

    private boolean af;
    private boolean ah;
    private boolean fr;
    private boolean nr;
    private boolean pg;
    private boolean rp;
    private boolean sp;
    private boolean plotterOff;
    private boolean detectSize;
}
