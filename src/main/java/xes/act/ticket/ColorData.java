package xes.act.ticket;

import java.util.StringTokenizer;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;

/**
 * ColorData contains color settings for the Rip.
 *
 *
 * @version $Revision: 1.2 $
 */
public class ColorData extends TicketData implements Cloneable, TktDefs
	{
	private static final String     SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    /**
     * No range is enforced on ink limits; load and the setters accept any int.
     */
    public static final int         DEFAULT_INK_LIMIT = 100;
    public static final double      DEFAULT_GAMMA = 1.0;

	// class members/accessors
    private String                  mediaType;
    private boolean                 applyInkLimit;
    private int                     inkLimitC;
    private int                     inkLimitM;
    private int                     inkLimitY;
    private int                     inkLimitK;
    private boolean                 applyGamma;
    private double                  gammaC;
    private double                  gammaM;
    private double                  gammaY;
    private double                  gammaK;


	/**
	 * Default Constructor.
	 * @see #resetFactoryDefaults()
	 */
	public ColorData()
		{
		resetFactoryDefaults();

        // resetFactoryDefaults leaves mediaType alone, so each constructor sets it; "" keeps it
        // non-null here.
        mediaType = "";
		}


	/**
     * Constructor, sets the media type string.
	 * @param mediaType Media Type
	 *
	 * @see #resetFactoryDefaults()
	 */
	public ColorData(String mediaType)
		{
		resetFactoryDefaults();

		this.mediaType = mediaType;
		}


	/**
	 * Loads the NameValue data into the ColorData from the specified
     * TaggedKeyword.
	 * @param tk TaggedKeyword with the data
	 * @param iteration Iteration number from the DotStripe file
	 *
	 * @exception xes.javalib.error.AppException if error
	 */
	public void load(TaggedKeyword tk, int iteration)
		throws AppException
		{
		// If anything goes wrong at all during load, log a list
		// of message describing the problem.  But as long as we can
		// still use the data, don't bother propagating exceptions.
		// This is a "local exception", used only for collecting
		// the messages in the list.
		AppException exception = new AppException(3);

		// Reset factory defaults, this ensures bad data won't sneak by
		resetFactoryDefaults();

        // Media type is not covered by resetFactoryDefaults, so it is taken straight from the
        // keyword here.
        mediaType = tk.getText("COLOR_MEDIATYPE");
        applyInkLimit = tk.getBoolean("APPLY_INK");
        String value = tk.getText("INK_LIMIT");
        StringTokenizer tok = new StringTokenizer(value, ",");
        // Exactly four comma-separated values are needed, in C,M,Y,K order, the same order store
        // writes them.
        if (tok.countTokens() == 4)
            {
            try
                {
                // StringTokenizer drops empty fields and Integer.parseInt rejects surrounding
                // spaces, so "100,,90,80" counts as three values and "100, 90,80,70" fails on "
                // 90". A failure on any token resets all four, so parsed values never mix with
                // defaults.
                inkLimitC = Integer.parseInt(tok.nextToken());
                inkLimitM = Integer.parseInt(tok.nextToken());
                inkLimitY = Integer.parseInt(tok.nextToken());
                inkLimitK = Integer.parseInt(tok.nextToken());
                }
            catch (NumberFormatException nfe)
                {
                // bad data: reset all to default value & log error
                inkLimitC = DEFAULT_INK_LIMIT;
                inkLimitM = DEFAULT_INK_LIMIT;
                inkLimitY = DEFAULT_INK_LIMIT;
                inkLimitK = DEFAULT_INK_LIMIT;
                exception.appendMsg("unable to load ink limit settings, data is invalid");
                }
            }
        else
            {
            // bad data: not exactly four ink limit values, keep the defaults
            exception.appendMsg("unable to load ink limit settings, data is incomplete");
            }

        applyGamma = tk.getBoolean("APPLY_GAMMA");
        value = tk.getText("GAMMA");
        tok = new StringTokenizer(value, ",");
        if (tok.countTokens() == 4)
            {
            try
                {
                // Unlike parseInt, Double.parseDouble trims surrounding whitespace and also
                // accepts "NaN" and "Infinity". A failure on any token still resets all four
                // gammas.
                gammaC = Double.parseDouble(tok.nextToken());
                gammaM = Double.parseDouble(tok.nextToken());
                gammaY = Double.parseDouble(tok.nextToken());
                gammaK = Double.parseDouble(tok.nextToken());
                }
            catch (NumberFormatException nfe)
                {
                // bad data: reset all to default value & log error
                gammaC = DEFAULT_GAMMA;
                gammaM = DEFAULT_GAMMA;
                gammaY = DEFAULT_GAMMA;
                gammaK = DEFAULT_GAMMA;
                exception.appendMsg("unable to load gamma settings, data is invalid");
                }
            }
        else
            {
            // bad data: not exactly four gamma values, keep the defaults
            exception.appendMsg("unable to load gamma settings, data is incomplete");
            }

		// If we had trouble loading the data, log the exception messages.
		// Then rethrow the exception if it is more severe than informational.
		if (exception.getMsgCount() > 0)
			{
			// Any failed setting is logged and sets status to -1 even though defaults are kept.
			// The caller only sees the exception when its severity is above 3.
			UtilLog.log(exception.getMsgVector());
			setStatus(-1);
   			if (exception.getSeverity() > 3)
    			throw exception;
			}
		}


	/**
	 * Stores the NameValue data from the ColorData.
	 * @param tk TaggedKeyword to store the data
	 * @param iteration Iteration number from the DotStripe file
	 *
	 * @exception xes.javalib.error.AppException if error
	 */
	public void store(TaggedKeyword tk, int iteration)
		throws AppException
		{
		// load never reads VERSION back.
		tk.setInteger("VERSION", 17);

        tk.setText("COLOR_MEDIATYPE", mediaType);

        tk.setBoolean("APPLY_INK", applyInkLimit);

        // Written as C,M,Y,K to match what load parses, e.g. "100,90,80,70".
        StringBuffer sb = new StringBuffer().append(inkLimitC);
        sb.append(',').append(inkLimitM);
        sb.append(',').append(inkLimitY);
        sb.append(',').append(inkLimitK);
        tk.setText("INK_LIMIT", sb.toString());

        tk.setBoolean("APPLY_GAMMA", applyGamma);

        // StringBuffer.append(double) writes forms like "1.0" or "2.2", which Double.parseDouble
        // reads back to the same value.
        sb = new StringBuffer().append(gammaC);
        sb.append(',').append(gammaM);
        sb.append(',').append(gammaY);
        sb.append(',').append(gammaK);
        tk.setText("GAMMA", sb.toString());
		}


    @Override
    public boolean equals(Object other)
        {
        if (this == other)
            return (true);

        if (!(other instanceof ColorData))
            return (false);

        // Gammas are compared with ==, so a NaN gamma makes two otherwise identical objects
        // unequal, while 0.0 and -0.0 compare equal.
        if (mediaType.equals(((ColorData)other).getMediaType()) &&
            applyInkLimit == ((ColorData)other).getApplyInkLimit() &&
            applyGamma == ((ColorData)other).getApplyGamma() &&
            inkLimitC == ((ColorData)other).getInkLimitC() &&
            inkLimitM == ((ColorData)other).getInkLimitM() &&
            inkLimitY == ((ColorData)other).getInkLimitY() &&
            inkLimitK == ((ColorData)other).getInkLimitK() &&
            gammaC == ((ColorData)other).getGammaC() &&
            gammaM == ((ColorData)other).getGammaM() &&
            gammaY == ((ColorData)other).getGammaY() &&
            gammaK == ((ColorData)other).getGammaK())
            return (true);

        return (false);
        }


    @Override
    public int hashCode()
        {
        // Gammas are left out of the hash. Objects that differ only in gamma collide, which stays
        // consistent with equals. A null media type hashes as 0.
        int result = (mediaType == null) ? 0 : mediaType.hashCode();
        result = 31 * result + (applyInkLimit ? 1 : 0);
        result = 31 * result + (applyGamma ? 1 : 0);
        result = 31 * result + inkLimitC;
        result = 31 * result + inkLimitM;
        result = 31 * result + inkLimitY;
        result = 31 * result + inkLimitK;
        return (result);
        }


    /**
     * Returns clone of this ColorData object.
     */
    @Override
    public Object clone()
        {
        // Built through the no-arg constructor and copyTo rather than super.clone, so only the
        // fields copyTo sets are carried over. Any TicketData state starts as in a new ColorData.
        ColorData clone = new ColorData();
        copyTo(clone);
        return (clone);
        }


    /**
     * Copies the data stored in this ColorData object to
     * a specified ColorData instance.
     */
    public void copyTo(ColorData other)
        {
        // Copying onto itself is a no-op.
        if (this == other)
            return;

        other.setMediaType(mediaType);
        other.setApplyInkLimit(applyInkLimit);
        other.setApplyGamma(applyGamma);
        other.setGammaC(gammaC);
        other.setGammaM(gammaM);
        other.setGammaY(gammaY);
        other.setGammaK(gammaK);
        other.setInkLimitC(inkLimitC);
        other.setInkLimitM(inkLimitM);
        other.setInkLimitY(inkLimitY);
        other.setInkLimitK(inkLimitK);
        }


    /**
     * Reset the data in this ColorData object to its factory defaults.
     */
    @Override
    public void resetFactoryDefaults()
        {
        // Media type is deliberately not touched here.
        applyInkLimit = false;
        inkLimitC = DEFAULT_INK_LIMIT;
        inkLimitM = DEFAULT_INK_LIMIT;
        inkLimitY = DEFAULT_INK_LIMIT;
        inkLimitK = DEFAULT_INK_LIMIT;

        applyGamma = false;
        gammaC = DEFAULT_GAMMA;
        gammaM = DEFAULT_GAMMA;
        gammaY = DEFAULT_GAMMA;
        gammaK = DEFAULT_GAMMA;
        }


	// ****************************************************
	// Accessors
	// ****************************************************

    public String getMediaType()
        { return (mediaType); }
    public void setMediaType(String newValue)
        { mediaType = newValue; }

    public boolean getApplyInkLimit()
        { return (applyInkLimit); }
    public void setApplyInkLimit(boolean newValue)
        { applyInkLimit = newValue; }

    public boolean getApplyGamma()
        { return (applyGamma); }
    public void setApplyGamma(boolean newValue)
        { applyGamma = newValue; }

    public int getInkLimitC()
        { return (inkLimitC); }
    public void setInkLimitC(int newValue)
        { inkLimitC = newValue; }

    public int getInkLimitM()
        { return (inkLimitM); }
    public void setInkLimitM(int newValue)
        { inkLimitM = newValue; }

    public int getInkLimitY()
        { return (inkLimitY); }
    public void setInkLimitY(int newValue)
        { inkLimitY = newValue; }

    public int getInkLimitK()
        { return (inkLimitK); }
    public void setInkLimitK(int newValue)
        { inkLimitK = newValue; }

    public double getGammaC()
        { return (gammaC); }
    public void setGammaC(double newValue)
        { gammaC = newValue; }

    public double getGammaM()
        { return (gammaM); }
    public void setGammaM(double newValue)
        { gammaM = newValue; }

    public double getGammaY()
        { return (gammaY); }
    public void setGammaY(double newValue)
        { gammaY = newValue; }

    public double getGammaK()
        { return (gammaK); }
    public void setGammaK(double newValue)
        { gammaK = newValue; }
	}
