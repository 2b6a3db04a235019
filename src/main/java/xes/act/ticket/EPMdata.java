package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.AppDefs;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.util.UtilFilePath;

/**
 * Loads plotter setup and plot label data from the .ini files that EPM writes to disk,
 * translating EPM keywords and values into their ACT equivalents on the same
 * TaggedKeyword object. EPMdata implements AppDefs and TktDefs in order to have access
 * to global application and ticket definitions.
 *
 * @see AppDefs
 * @see TktDefs
 */
public class EPMdata implements AppDefs, TktDefs
{
    /////////////////////////////////////////////////////////////////////////////////////
    // CLASS FIELDS
    /////////////////////////////////////////////////////////////////////////////////////

    private static final String SOURCE_CODE_VERSION="$Revision: 1.2 $";

    /** Used to indicate that a mapping table value has been deprecated.	 */
    private static final String DEPRECATED = "";

    /** Commonly used legacy EPM key names for file parsing.*/
     private static final String  MEDIASIZE  = "MEDIASIZE";
     private static final String  MEDIATYPE  = "MEDIATYPE";
     private static final String  MEDIASOURCE= "MEDIASOURCE";
     private static final String  PDL        = "PDL";

     private static final String  SCALING_TYPE    = "SCALING_TYPE";
     private static final String  SCALING_PERCENT = "SCALING_PERCENT";
     private static final String  ROTATION        = "ROTATION";

     private static final String  MIRROR_X     = "MIRROR_X";
     private static final String  MIRROR_Y     = "MIRROR_Y";
     private static final String  JUSTTYPE_X   = "JUSTTYPE_X";
     private static final String  JUSTDIST_X   = "JUSTDIST_X";
     private static final String  JUSTTYPE_Y   = "JUSTTYPE_Y";
     private static final String  JUSTDIST_Y   = "JUSTDIST_Y";
     private static final String  JUSTUNITS    = "JUST_UNITS";

     private static final String  LABELUSED     = "LABELUSED";
     private static final String  LABELSTRING   = "LABELSTRING";
     private static final String  LABELFONT     = "LABELFONT";
     private static final String  LABELSIZE     = "LABELSIZE";
     private static final String  LABELLOCX     = "LABELLOCX";
     private static final String  LABELABSX     = "LABELABSX";
     private static final String  LABELLOCY     = "LABELLOCY";
     private static final String  LABELABSY     = "LABELABSY";
     private static final String  LABELROTATE   = "LABELROTATE";
     private static final String  LABELSHADING  = "LABELSHADING";
     private static final String  LABELUNITS    = "LABELUNITS";

     /** Commonly used mapping tables for EPM keys to TktDefs keys.*/
     private static final String[][]  mediaSize =
    {
        {"SIZE_ANY",          "ANY"},
        {"SIZE_ANY_ANSI",     "ANY_ANSI"},
        {"SIZE_ANY_ARCH",     "ANY_ARCH"},
        {"SIZE_ANY_ISO",      "ANY_ISO"},
        {"SIZE_ANY_JIS",      "ANY_JIS"},
        {"ISO_A0",            "ISO_A0"},
        {"ISO_A1",            "ISO_A1"},
        {"ISO_A2",            "ISO_A2"},
        {"ISO_A3",            "ISO_A3"},
        {"ISO_A4",            "ISO_A4"},
        {"ISO_B1",            "ISO_B1"},
        {"ISO_B2",            "ISO_B2"},
        {"ISO_B3",            "ISO_B3"},
        {"ISO_B4",            "ISO_B4"},
        {"ANSI_A",            "ANSI_A"},
        {"ANSI_B",            "ANSI_B"},
        {"ANSI_C",            "ANSI_C"},
        {"ANSI_D",            "ANSI_D"},
        {"ANSI_E",            "ANSI_E"},
        {"ARCH_A",            "ARCH_A"},
        {"ARCH_B",            "ARCH_B"},
        {"ARCH_C",            "ARCH_C"},
        {"ARCH_D",            "ARCH_D"},
        {"ARCH_E",            "ARCH_E"},
        {"ARCH_30INCH",       "ARCH_30"},
        {"JIS_B1",            "JIS_B1"},
        {"JIS_B2",            "JIS_B2"},
        {"JIS_B3",            "JIS_B3"},
        {"JIS_B4",            "JIS_B4"},
        {"ROLL_A0",           "ROLL_A0"},
        {"ROLL_A1",           "ROLL_A1"},
        {"ROLL_A2",           "ROLL_A2"},
        {"ROLL_A3",           "ROLL_A3"},
        {"ROLL_B1",           "ROLL_B1"},
        {"ROLL_B2",           "ROLL_B2"},
        {"ROLL_B3",           "ROLL_B3"},
        {"ROLL_A1_PLUS",      "ROLL_A1+"},
        {"ROLL_A0_PLUS",      "ROLL_A0+"},
        {"ROLL_A0_2PLUS",     "ROLL_A0++"},
        {"ROLL_750",          "ROLL_750"},
        {"ROLL_900",          "ROLL_900"},
        {"ROLL_11",           "ROLL_11"},
        {"ROLL_17",           "ROLL_17"},
        {"ROLL_22",           "ROLL_22"},
        {"ROLL_34",           "ROLL_34"},
        {"ROLL_12",           "ROLL_12"},
        {"ROLL_18",           "ROLL_18"},
        {"ROLL_24",           "ROLL_24"},
        {"ROLL_36",           "ROLL_36"},
        {"ROLL_30",           "ROLL_30"},
        {"ROLL_JIS_B1",       "ROLL_JIS_B1"},
        {"ROLL_JIS_B2",       "ROLL_JIS_B2"},
        {"ROLL_JIS_B3",       "ROLL_JIS_B3"}
    };

    private static final String[][]  mediaSource =
    {
        {"SOURCE_AUTO",       "AUTO"},
        {"TRAY1",             DEPRECATED},
        {"TRAY2",             DEPRECATED},
        {"TRAY3",             DEPRECATED},
        {"TRAY4",             DEPRECATED},
        {"ROLL1",             "ROLL1"},
        {"ROLL2",             "ROLL2"},
        {"ROLL3",             "ROLL3"},
        {"ROLL4",             DEPRECATED},
        {"MANUAL_FD",         "MANUAL"}
    };

    private static final String[][]  scalingType =
    {
        {"SCALING_DISABLED",  "DISABLED"},
        {"SCALE_TO_FIT",      "TOFIT"},
        {"SCALING_FIXED",     "FIXED"}
    };

    private static final String[][]  justTypeX =
    {
        {"JUST_X",            "ABSOLUTE"},
        {"JUST_L",            "LEFT"},
        {"JUST_XC",           "CENTER"},
        {"JUST_R",            "RIGHT"}
    };

    private static final String[][]  justTypeY =
    {
        {"JUST_Y",            "ABSOLUTE"},
        {"JUST_T",            "TOP"},
        {"JUST_YC",           "CENTER"},
        {"JUST_B",            "BOTTOM"}
    };

    private static final String[][]  labelFont =
    {
        {"FONT1", 	"HP Stick Font"},
        {"FONT2", 	"HP2 Stick Font"},
        {"FONT3", 	"HP Stick Set 99 Font"},
        {"FONT4", 	"VG-CalComp"},
        {"FONT5", 	"VG-Hershey-BoldItalic - Proportional"},
        {"FONT6", 	"VG-Hershey-Italic - Proportional"},
        {"FONT7", 	"VG-Hershey-SanSerif - Proportional"},
        {"FONT8", 	"VG-Hershey-Serif - Proportional"},
        {"FONT9", 	"VG-Hershey-Serif-Bold - Proportional"},
        {"FONT10", 	"VG-German"},
        {"FONT11", 	"VG-Simplex/French"},
        {"FONT12", 	"OCRB"}
    };

    private static final String[][]  labelLocX =
    {
        {"LABEL_X", 		"ABSOLUTE"},
        {"LABEL_LEFT", 		"LEFT"},
        {"LABEL_XCENTER", 	"CENTER"},
        {"LABEL_RIGHT", 	"RIGHT"},
        {"LABEL_LEADING", 	"LEADING"},
        {"LABEL_TRAILING", 	"TRAILING"}
    };

    private static final String[][]  labelLocY =
    {
        {"LABEL_Y", 		"ABSOLUTE"},
        {"LABEL_TOP", 		"TOP"},
        {"LABEL_YCENTER",	"CENTER"},
        {"LABEL_BOTTOM",	"BOTTOM"}
    };

    /////////////////////////////////////////////////////////////////////////////////////
    // INSTANCE VARIABLES
    /////////////////////////////////////////////////////////////////////////////////////

    /** The page setup data this loader was created for. */
    private PageSetupData setupData;
    /** The plot label data this loader was created for. */
    private PlotLabel labelData;
    /** This stores the section name of the TaggedKeyword object existing when the constructor
     *  is called. This is logged during errors.
     */
    private String sectionName;
    /** This stores the TaggedKeyword object existing when the constructor is called, for
     *  convenience purposes. This should be the TaggedKeyword object which is used during loading
     */
    private TaggedKeyword tk;
    private String epmValue;


	/////////////////////////////////////////////////////////////////////////////////////
	// CONSTRUCTORS
	/////////////////////////////////////////////////////////////////////////////////////

    /**Stores the TaggedKeyword object to load from and remembers its selected section name.
     *
     * @param tk the TaggedKeyword object that contains the data to be parsed
     */
    private EPMdata(TaggedKeyword tk)
    {
        this.tk = tk;
        sectionName = tk.getSelectedSectionName();
    }
    
    public EPMdata(TaggedKeyword tk, PageSetupData setupData)
    {
        this(tk);
        this.setupData = setupData;
    }
    
    public EPMdata(TaggedKeyword tk, PlotLabel labelData)
    {
        this(tk);
        this.labelData = labelData;
    }


	/////////////////////////////////////////////////////////////////////////////////////
	// SETUP DATA METHODS
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Loads all compatible setup data per keyword from the .ini file.
	 *
	 * The entire parsing process is not interrupted when a field contains an error.
	 * Instead, individual fields are reverted to default values (as needed) and a master
	 * exception is built to report all changes. This master exception is finally thrown
	 * if additional messages were appended during this loading process.
	 *
	 * @param version Used to determine the rules for parsing that should be applied.
	 * @throws AppException if any non-null value could not be loaded
	 */
    protected void loadSetupData(int version) throws AppException
    {
        AppException appException = new AppException (4);
        int initMsgCount;
        String epmValue;
        String[] pathPieces;

		if (version != 1 && version != 2 && version != 3) {
            UtilLog.log ("Unknown version: " + version);
            throw new Error(appException.FATALERRMSG);
        }

        appException.appendMsg ("File " + tk.getLoadedFileName());
        initMsgCount = appException.getMsgCount();

		pathPieces = UtilFilePath.splitPath(tk.getLoadedFileName());

		// Set the description to be based on the filename
		tk.setText ("DESCRIPTION", UtilFilePath.getFileName(pathPieces));

		// ROTATE_AUTO in the ROTATION keyword turns on autorotation
		if ((epmValue = tk.getText(ROTATION)) != "") {
            tk.setBoolean("AUTOROTATE", epmValue.equals("ROTATE_AUTO"));
		} else { tk.setBoolean ("AUTOROTATE", false);	}

		if ((epmValue = tk.getText(MIRROR_X)) != "") {
            try {chkToggle(MIRROR_X, epmValue);}                        
            catch (AppException ae) {
            	handleAppException(ae, appException);
            	appException.appendMsg("Setting X-axis Mirroring to OFF.");
            }
            tk.setBoolean("MIRRORX", epmValue.equalsIgnoreCase("ON") || 
                                                    epmValue.equalsIgnoreCase("TRUE"));
		} else	{ tk.setBoolean ("MIRRORX", false); }

		if ((epmValue = tk.getText(MIRROR_Y)) != "") {
            try {chkToggle(MIRROR_Y, epmValue);}                        
            catch (AppException ae) {
            	handleAppException(ae, appException);
            	appException.appendMsg("Setting Y-axis Mirroring to OFF.");
            }
            tk.setBoolean("MIRRORY", epmValue.equalsIgnoreCase("ON") || 
                                                    epmValue.equalsIgnoreCase("TRUE"));
		} else	{ tk.setBoolean ("MIRRORY", false);	}

		if ((epmValue = tk.getText(JUSTDIST_X)) != "") {
 			tk.setText ("JUSTDISTX", epmValue);
		} else	{ tk.setText ("JUSTDISTX", "0.0");	}

		if ((epmValue = tk.getText(JUSTDIST_Y)) != "") {
 			tk.setText ("JUSTDISTY", epmValue);
		} else	{ tk.setText ("JUSTDISTY", "0.0");	}

		if ((epmValue = tk.getText(SCALING_PERCENT)) != "") {
			tk.setText ("SCALINGPERCENT", epmValue);
		} else	{ tk.setText ("SCALINGPERCENT", "100"); }

		if ((epmValue = tk.getText(JUSTTYPE_X)) != "") {
            try {mapEPMtoACT(JUSTTYPE_X, epmValue, "JUSTTYPEX", "CENTER");}                        
            catch (AppException ae) {
            	handleAppException(ae, appException);
            	appException.appendMsg("Setting X-axis Justification to CENTER.");
            }
		} else	{ tk.setText ("JUSTTYPEX", "CENTER"); }

		if ((epmValue = tk.getText(JUSTTYPE_Y)) != "") {
            try {mapEPMtoACT(JUSTTYPE_Y, epmValue, "JUSTTYPEY", "CENTER");}                        
            catch (AppException ae) {
            	handleAppException(ae, appException);
            	appException.appendMsg("Setting Y-axis Justification to CENTER.");
            }
		} else	{ tk.setText ("JUSTTYPEY", "CENTER"); }

		// An explicit rotation is only kept when autorotation is off
		if (!tk.getBoolean("AUTOROTATE"))	{
			if ((epmValue = tk.getText(ROTATION)) != "") {
    			tk.setText ("ROTATION", epmValue);
			} else	{ tk.setText ("ROTATION", "0"); }					
		} else { tk.setText ("ROTATION", "0"); }

		// VDS is deprecated and, like PDL_AUTO, read as AUTO
		if ((epmValue = tk.getText(PDL)) != "") {
			if (epmValue.equals ("PDL_AUTO") || epmValue.equals ("VDS")) {
				tk.setText ("PDL", "AUTO");
			}
			if (epmValue.equals ("VDS")) {
                try {throwDeprecatedValue(PDL, epmValue, "AUTO");}                        
                catch (AppException ae) {
            		handleAppException(ae, appException);
                }				
			}
		} else	{ tk.setText ("PDL", "AUTO"); }

		if ((epmValue = tk.getText(JUSTUNITS)) != "") {
            try {chkUnits(JUSTUNITS, epmValue);}                        
            catch (AppException ae) {
            	handleAppException(ae, appException);
            }
            
            if (epmValue.equalsIgnoreCase("INCHES")) { tk.setText ("JUSTUNITS", "INCH"); }
            else if (epmValue.equalsIgnoreCase("MM")) { tk.setText ("JUSTUNITS", "MM"); }
            else  { appException.appendMsg("Setting Justification Units to INCHES.");
            		tk.setText ("JUSTUNITS", "INCH"); }
		} else	{ tk.setText ("JUSTUNITS", "INCH");	}

		if ((epmValue = tk.getText(MEDIASIZE)) != "") {
            try {mapEPMtoACT(MEDIASIZE, epmValue, "MEDIASIZE", "ANY");}                        
            catch (AppException ae) {
            	handleAppException(ae, appException);
            	appException.appendMsg("Setting Media Size to ANY.");
            }
		} else	{ tk.setText ("MEDIASIZE", "ANY"); }

		// TRACING_PAPER is deprecated and, like TYPE_ANY, read as ANY
		if ((epmValue = tk.getText(MEDIATYPE)) != "") {
			if (epmValue.equals ("TYPE_ANY") || epmValue.equals ("TRACING_PAPER")) {
				tk.setText ("MEDIATYPE", "ANY");
			}
			if (epmValue.equals ("TRACING_PAPER")) {
                try {throwDeprecatedValue(MEDIATYPE, epmValue, "ANY");}                        
                catch (AppException ae) {
            		handleAppException(ae, appException);	
                }				
			}
		} else	{ tk.setText ("MEDIATYPE", "ANY"); }

		if ((epmValue = tk.getText(MEDIASOURCE)) != "") {
            try {mapEPMtoACT(MEDIASOURCE, epmValue, "MEDIASOURCE", "AUTO");}                        
            catch (AppException ae) {
            	handleAppException(ae, appException);
            	appException.appendMsg("Setting Media Source to AUTO.");
            }
		} else	{ tk.setText ("MEDIASOURCE", "AUTO"); }

		if ((epmValue = tk.getText(SCALING_TYPE)) != "") {
           	try {mapEPMtoACT(SCALING_TYPE, epmValue, "SCALINGTYPE", "DISABLED");}                        
           	catch (AppException ae) {
           		handleAppException(ae, appException);
           		appException.appendMsg("Setting Scaling Type to DISABLED.");
           	}
		} else	{ tk.setText ("SCALINGTYPE", "DISABLED"); }

		// Only report when messages beyond the file name were collected
        appException.setSeverity (3);
        if (appException.getMsgCount() > initMsgCount) {throw appException;}

    }


	/////////////////////////////////////////////////////////////////////////////////////
	// LABEL DATA METHODS
	/////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Loads all compatible label data per keyword from the .ini file.
	 *
	 * The entire parsing process is not interrupted when a field contains an error.
	 * Instead, individual fields are reverted to default values (as necessary) and a master
	 * exception is built to report all changes. This master exception is finally thrown
	 * if additional messages were appended during this loading process.
	 *
	 * @param version Used to determine the rules for parsing that should be applied.
	 * @throws AppException if any non-null value could not be loaded
	 */
    public void loadLabelData(int version) throws AppException
    {
        AppException appException = new AppException (4);
        int initMsgCount;
        String epmValue;

		if (version != 2 && version != 3) {
            UtilLog.log ("Unknown version: " + version);
            throw new Error(appException.FATALERRMSG);
        }

        appException.appendMsg ("File " + tk.getLoadedFileName());
        initMsgCount = appException.getMsgCount();

		if ((epmValue = tk.getText(LABELUSED)) != "") {
            try {chkToggle(LABELUSED, epmValue);}                        
            catch (AppException ae) {
            	handleAppException(ae, appException);
            	appException.appendMsg("Setting Label Used to NO.");
            }
            tk.setBoolean("LABELUSED", epmValue.equalsIgnoreCase("ON") || 
                                                    epmValue.equalsIgnoreCase("TRUE"));
		} else	{ tk.setBoolean ("LABELUSED", false); }

		if ((epmValue = tk.getText(LABELSTRING)) != "") {
 			tk.setText ("LABELSTRING", epmValue);
		} else	{ tk.setText ("LABELSTRING", ""); }

		if ((epmValue = tk.getText(LABELFONT)) != "") {
            try {mapEPMtoACT(LABELFONT, epmValue, "LABELFONT", "HP Stick Font");}                        
            catch (AppException ae) {
            	handleAppException(ae, appException);
            	appException.appendMsg("Setting Font to HP Stick Font.");
            }
		} else	{ tk.setText ("LABELFONT", "HP Stick Font"); }

		if ((epmValue = tk.getText(LABELUNITS)) != "") {
            try {chkUnits(LABELUNITS, epmValue);}                        
            catch (AppException ae) {
            	handleAppException(ae, appException);
            }

            if (epmValue.equalsIgnoreCase("INCHES")) { tk.setText ("LABELUNITS", "INCH"); }
            else if (epmValue.equalsIgnoreCase("MM")) { tk.setText ("LABELUNITS", "MM"); }
            else  { appException.appendMsg("Setting Label Units to INCHES.");
            		tk.setText ("LABELUNITS", "INCH"); }
		} else	{ tk.setText ("LABELUNITS", "INCH");	}

		if ((epmValue = tk.getText(LABELLOCX)) != "") {
            try {mapEPMtoACT(LABELLOCX, epmValue, "LABELLOCX", "ABSOLUTE");}                        
            catch (AppException ae) {
            	handleAppException(ae, appException);
            	appException.appendMsg("Setting Label X-location to ABSOLUTE");
            }
		} else	{ tk.setText ("LABELLOCX", "ABSOLUTE"); }

		if ((epmValue = tk.getText(LABELLOCY)) != "") {
            try {mapEPMtoACT(LABELLOCY, epmValue, "LABELLOCY", "ABSOLUTE");}                        
            catch (AppException ae) {
            	handleAppException(ae, appException);
            	appException.appendMsg("Setting Label Y-location to ABSOLUTE");
            }
		} else	{ tk.setText ("LABELLOCY", "ABSOLUTE"); }

		if ((epmValue = tk.getText(LABELSIZE)) != "") {
 			tk.setText ("LABELSIZE", epmValue);
		} else	{ tk.setText ("LABELSIZE", "14"); }

		if ((epmValue = tk.getText(LABELSHADING)) != "") {
 			tk.setText ("LABELSHADING", epmValue);
		} else	{ tk.setText ("LABELSHADING", "100"); }

		if ((epmValue = tk.getText(LABELROTATE)) != "") {
 			tk.setText ("LABELROTATE", epmValue);
		} else	{ tk.setText ("LABELROTATE", "90"); }

		if ((epmValue = tk.getText(LABELABSX)) != "") {
 			tk.setText ("LABELABSX", epmValue);
		} else	{ tk.setText ("LABELABSX", "0.0"); }

		if ((epmValue = tk.getText(LABELABSY)) != "") {
 			tk.setText ("LABELABSY", epmValue);
		} else	{ tk.setText ("LABELABSY", "0.0"); }

		// Only report when messages beyond the file name were collected
        appException.setSeverity (3);
        if (appException.getMsgCount() > initMsgCount) {throw appException;}

    }


	/////////////////////////////////////////////////////////////////////////////////////
	// GENERAL METHODS
	/////////////////////////////////////////////////////////////////////////////////////

    /**
     * Checks whether a value is valid for a TOGGLE keyword.
     *
     * Throws an AppException if a non-empty value is none of ON, OFF, TRUE or FALSE.
     *
     * @param keyword The keyword to be checked.
     * @param value   The value to be checked.
     */
	private void chkToggle (String keyword, String value) throws AppException
    {
		if ( (value.length() != 0) && !value.equalsIgnoreCase("ON") &&
                                 !value.equalsIgnoreCase("OFF") &&
                                 !value.equalsIgnoreCase("TRUE") && 
                                 !value.equalsIgnoreCase("FALSE") ) {
            throwInvalidValue(keyword, value);
		}
	}

    /**
     * Checks whether a value is valid for a UNITS keyword.
     *
     * Throws an AppException if a non-empty value is neither INCHES nor MM.
     *
     * @param keyword The keyword to be checked.
     * @param value   The value to be checked.
     */
	private void chkUnits (String keyword, String value) throws AppException
    {
		if ( (value.length() != 0) && !value.equalsIgnoreCase("INCHES") &&
                                  !value.equalsIgnoreCase("MM") ) {
            throwInvalidValue(keyword, value);
		}
	}

    /**
     * Searches for the value corresponding to an EPM value and sets the new value.
     *
     * Sets the default value and throws an AppException if a value is invalid
     * or if the value is deprecated.
     *
     * @param epmKeyword The keyword whose value is being translated.
     * @param epmValue   The value that should be translated to an ACT value.
     * @param actKeyword The ACT keyword to be set.
     * @param defaultVal The default value to use if the epmValue cannot be translated.
     */
    private void mapEPMtoACT (String epmKeyword, String epmValue, String actKeyword,
                               String defaultVal) throws AppException
    {
        String actValue = null; //stays null when epmValue is not in the table
        String[][] table;
        int idx;


		if (epmKeyword.equals(MEDIASIZE)) { table = mediaSize; }
		  else if (epmKeyword.equals(MEDIASOURCE)) { table = mediaSource; }
		  else if (epmKeyword.equals(SCALING_TYPE)) { table = scalingType; }
		  else if (epmKeyword.equals(JUSTTYPE_X)) { table = justTypeX; }
		  else if (epmKeyword.equals(JUSTTYPE_Y)) { table = justTypeY; }
		  else if (epmKeyword.equals(LABELFONT)) { table = labelFont; }
		  else if (epmKeyword.equals(LABELLOCX)) { table = labelLocX; }
		  else if (epmKeyword.equals(LABELLOCY)) { table = labelLocY; }
		  else {
            UtilLog.log ("Unexpected key: " + epmKeyword);
            throw new Error(AppException.FATALERRMSG);
        }

        for (idx = 0; idx < table.length; idx++) {
            if (epmValue.equals(table[idx][0])) {
                actValue = table[idx][1];
                break;
            }
        }

        if (idx >= table.length) { // Invalid epmValue
            tk.setText (actKeyword, defaultVal);
            throwInvalidValue(epmKeyword, epmValue);
        }
        if (actValue == DEPRECATED) { // Deprecated epmValue
            tk.setText (actKeyword, defaultVal);
            throwDeprecatedValue(epmKeyword, epmValue, defaultVal);
        }

        tk.setText (actKeyword, actValue);
    }

    /**
     * Throws an exception with a consistent format for invalid keyword values.
     */
    private void throwInvalidValue(String keyword, String value) throws AppException {
        throw new AppException ("Invalid value for keyword " + keyword +
                                   ": " + value + ".", 3);
    }
    /**
     * Throws an exception with a consistent format for deprecated keyword values.
     *
     */
    private void throwDeprecatedValue(String keyword, String value, String defaultVal) throws AppException {
        throw new AppException (lineSeparator + "Deprecated value for keyword " + keyword +
                                   ": " + value + "." + lineSeparator +
                                   "Interpreted as: " + defaultVal + ".",
                                   3);
    }
    
    /**
     * Appends the messages of the source exception <code>srcAE</code> to the destination exception 
     * <code>dstAE</code> and adds a message bearing the current section name of the TaggedKeyword object
     * in focus
     * @param srcAE
     * This is the source exception whose messages are copied
     * @param dstAE
     * This is the exception that the messages of <code>srcAE</code> and the section name
     * should be appended to    */
    private void handleAppException(AppException srcAE, AppException dstAE)
									throws AppException{
        dstAE.appendMsg(srcAE.getMsgVector());
		dstAE.appendMsg ("Legacy file section name: " + sectionName);
		// Source exceptions above severity 3 abort loading with the collected messages
		if (srcAE.getSeverity() > 3 ) throw dstAE;
    }

}
