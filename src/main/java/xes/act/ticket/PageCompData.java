/*
 * Holds a ticket's page composition values: scale-to-fit, X and Y position, media size, rotation
 * and units. load fills them from a PAGECOMP section of a TaggedKeyword, and store writes them
 * back. Menu-based values are kept as tktDef integers but persisted as MenuMap keys. Factory
 * defaults come from resetFactoryDefaults, whose media size is the static defaultMediaSize shared
 * by all instances.
 */
package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;

/**
 * Encapsulates job ticket page composition attributes
 * <p>
 * Page composition defines scaling, media size and orientation.
 */

public class PageCompData extends TicketData implements Cloneable, TktDefs {

	/**
	 * Static, so a change affects every later resetFactoryDefaults and legacyMediaSizeCorrection
	 * call; values already held by existing instances stay as they are.
	 */
	public static int defaultMediaSize=105;

	public static void setDefaultMediaSize(int newDefault) {
		defaultMediaSize=newDefault;
	}
	//Object data
	private boolean scaleToFit;
	private int pageCompVersion;
	private int mediaSize;
	private int rotation;
	private int units;
	private double xPos;
	private double yPos;
	
	//Default: Empty constructor
	public PageCompData() {
		init();
	}

    /**
     * Defaults are reset first, so a missing section leaves factory values and returns quietly.
     * Only version 1 or 10 through 17 is accepted: 9 or 18 sets status -1 and throws.
     */
    public void load(TaggedKeyword tk, int iteration) 
    	throws AppException {
    	AppException appException=new AppException(4);
    	int persistenceVersion;
		
		resetFactoryDefaults();

		selectTicketSection(tk, "PAGECOMP", iteration);
        if (!tk.getSelectedSectionName().startsWith("PAGECOMP"))
        	return;
		persistenceVersion = tk.getInteger("VERSION");
		if (persistenceVersion != 1 &&
				(persistenceVersion < 10 ||
					persistenceVersion > 17)) {
			appException.appendMsg("Invalid version: "+persistenceVersion);
			appException.appendMsg("Version must be "+1+
					" or from "+10+" to "+17+", inclusive.");
			appException.appendMsg("Section name: "+
					tk.getSelectedSectionName());
			setStatus(-1);
			throw appException;
		}
		loadACTpageCompSection(tk);
		appException.setSeverity(3);
		if (appException.getMsgCount()>0)
			throw appException;
	}

	/**
	 * Each getter falls back to a default and records problems in one exception. Size, rotation
	 * and units are read as keys and mapped back to tktDef numbers with defaults 105, 0 and 1.
	 * Errors are logged with status -1, and are thrown only if a lookup raised the severity above
	 * 3.
	 */
	private void loadACTpageCompSection(TaggedKeyword tk) 
		throws AppException {
		AppException exception=new AppException(3);

		scaleToFit = tk.getBoolean("PAGECOMPSCALE", false, 
											exception);
		xPos = tk.getDouble("PAGECOMPPOSX", 0.0,
				exception);
		yPos = tk.getDouble("PAGECOMPPOSY", 0.0, 
									exception);
		mediaSize = MenuMap
				.findTktDef(tk
						.getText(
								"PAGECOMPSIZE",
								MenuMap
									.findKey(105,
										4), exception),
						4, 105, exception);
		rotation = MenuMap
				.findTktDef(tk
						.getText(
								"PAGECOMPROTATE",
								MenuMap
									.findKey(0, 17), exception), 17,
						0, exception);
		units = MenuMap
				.findTktDef(tk
						.getText(
								"PAGECOMPUNITS",
								MenuMap
									.findKey(1, 10), exception), 10, 1, exception);
		// Report any accumulated error messages
		if (exception.getMsgCount() > 0) {
			UtilLog.log(exception.getMsgVector());
			setStatus(-1);
			if (exception.getSeverity() > 3)
				throw exception;
		}
	}
	
    /**
     * Save the page composition information.
     * 
     * @param tk
     *            The TK object to receive this information.
     * @param iteration
     *            Zero (0) unless saving backup tickets
     */
    public void store(TaggedKeyword tk, int iteration) throws AppException {
        // Create and select a section for page composition
    	String sectionName = sectionIteration("PAGECOMP", iteration);
        tk.createSection(sectionName);
        tk.selectSection(sectionName);
        // Save section version
        tk.setInteger("VERSION", 17);

        tk.setDouble("PAGECOMPPOSX", xPos);
        tk.setDouble("PAGECOMPPOSY", yPos);
        tk.setBoolean("PAGECOMPSCALE", scaleToFit);
        tk.setText("PAGECOMPROTATE", MenuMap
					.findKey(rotation, 17));
		tk.setText("PAGECOMPUNITS", MenuMap
					.findKey(units, 10));
		tk.setText("PAGECOMPSIZE", MenuMap.findKey(mediaSize,
                    4));
    }

    /**
     * Only a size of 0 is corrected. For example, setup size 300 is adopted, while 5 or 401 falls
     * back to defaultMediaSize.
     */
    public void legacyMediaSizeCorrection(int setupMediaSize) {
		if (mediaSize==0) {
			if (setupMediaSize>7&&
					setupMediaSize<401)
				mediaSize=setupMediaSize;
			else
				mediaSize=defaultMediaSize;
		}
    }
	
	public void resetFactoryDefaults() {
		scaleToFit=false;
		mediaSize=defaultMediaSize;
		rotation=0;
		units=1;
		xPos=0.0D;
		yPos=0.0D;
	}
    
	/**
	 * Compares the six stored values; pageCompVersion is not part of equality.
	 */
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		}
		if (scaleToFit!=((PageCompData)other).scaleToFit)
			return false;
		if (mediaSize!=((PageCompData)other).getMediaSize())
			return false;
		if (rotation!=((PageCompData)other).getRotation())
			return false;
		if (units!=((PageCompData)other).getUnits())
			return false;
		if (xPos!=((PageCompData)other).getXPos())
			return false;
		if (yPos!=((PageCompData)other).getYPos())
			return false;
		return true;
	}
	
	/**
	 * Copies the same six values through the setters; pageCompVersion is not copied.
	 */
	public void copyTo(PageCompData other) {
	    if (this == other) {
	      return;
	    }
	    other.setScaleToFit(scaleToFit);
	    other.setMediaSize(mediaSize);
	    other.setRotation(rotation);
	    other.setUnits(units);
	    other.setXPos(xPos);
	    other.setYPos(yPos);
	}

	/**
	 * Create an exact, distinct copy of this object
	 * <p>
	 * @return Object
	 */
	public Object clone() {
		// Builds a new instance and copies fields into it rather than using Object.clone.
		Object clone=new PageCompData();
		copyTo((PageCompData)clone);
		return clone;
	}

	
	public boolean getScaleToFit() {
		return scaleToFit;
	}
	
	public void setScaleToFit(boolean state) {
		scaleToFit=state;
	}
	
	public double getXPos() {
		return xPos;
	}
	
	public void setXPos(double state) {
		xPos=state;
	}
	
	public double getYPos() {
		return yPos;
	}
	
	public void setYPos(double state) {
		yPos=state;
	}
	
	public int getMediaSize() {
		return mediaSize;
	}
	
	public void setMediaSize(int state) {
		mediaSize=state;
	}
	
	public int getRotation() {
		return rotation;
	}
	
	public void setRotation(int state) {
		rotation=state;
	}
	
	public int getUnits() {
		return units;
	}
	
	public void setUnits(int state) {
		units=state;
	}


	private void init() {
		resetFactoryDefaults();
	}
	
	public int getPageCompVersion() {
		return pageCompVersion;
	}
}
