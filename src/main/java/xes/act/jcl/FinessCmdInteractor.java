package xes.act.jcl;

import xes.act.ticket.JobFinishingData;
import xes.act.ticket.RasterStamp;
import xes.act.ticket.TktDefs;
import xes.act.ticket.Units;
import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.TaggedKeywordIO;

/**
 * <PRE>
 *
 * This class sets up the PJL commands used with the Fiery.
 *
 * </PRE>
 */
public abstract class FinessCmdInteractor extends CmdInteractor
	implements TktDefs
{
	static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

  //-- Constants - Various arbitrary constant values
  //------------------------------------------------
	public static final String CR = "\n";
	public static final String FF = "\f";
	public static final String PJL_PREFIX = "@PJL";
	public static final String UEL_CMD = "\u001b%-12345X";
	public static final String XES_QUEUE_CMD = "INFO XESQUEUE";
	public static final String XES_ACCOUNTING_CMD = "INFO XESACCOUNTING";
	public static final String XES_CONFIG_CMD = "INFO CONFIG";
	public static final String XES_ID_CMD = "INFO ID";
	public static final String XES_MEDIA_CMD = "INFO XESMEDIA";
	public static final String XES_VARIABLES_CMD = "INFO VARIABLES";
	public static final String SET_CMD = "SET";
	public static final String ENTER_CMD = "ENTER";
	public static final String LANG_CMD = "LANGUAGE";
	public static final String INQUIRE_CMD = "INQUIRE";
	public static final String DINQUIRE_CMD = "DINQUIRE";
	public static final String JOB_CMD = "JOB";
	public static final String NAME_CMD = "NAME";
	public static final String EOJ_CMD = "EOJ";
	public static final String XESCANCEL_CMD = "COMMENT XESCANCEL USERJOBID";
	public static final String XESCANCEL_NAME_CMD = "COMMENT XESCANCEL NAME";
	public static final String XESMEDIASET_CMD = "COMMENT XESMEDIASET ";
	public static final String XESJOBSET_CMD = "COMMENT XESJOBSET USERJOBID";
	public static final String XESJOBSET_NAME_CMD = "COMMENT XESJOBSET USERJOBID";
	public static final String XESNAME_CMD = "COMMENT XESNAME NAME";
	public static final String XES_SYS_STAT_CMD = "INFO XES_SYS_STAT";
	public static final String OWNER_CMD = "OWNER";
	public static final String PASSWORD_CMD = "PASSWORD";
	public static final String ACCTNUM_CMD = "ACCTNUM";
	public static final String SUBACCTNUM_CMD = "SUBACCTNUM";
	public static final String EQUITRAC_ACCTID_CMD = "ACCT_ACCTID";
	public static final String EQUITRAC_USERID_CMD = "ACCT_USERID";
	public static final String UNITS_CMD = "UNITS";
	public static final String DEFAULT_CMD = "DEFAULT";
	public static final String RESET_CMD = "RESET";

  //-- Utlity arrays to map string to ints and vice versa
  //------------------------------------------------------
  public static PJLMapValue[] foldingList = {
  			new PJLMapValue(0,"FOLD_BYPASS"),
  			new PJLMapValue(1,"FOLD_190_MARGIN"),
  			new PJLMapValue(2,"FOLD_190"),
  			new PJLMapValue(3,"FOLD_210"),
  			new PJLMapValue(4,"FOLD_ANSI_A"),
  			new PJLMapValue(5,"FOLD_ARCH_A"),
  			new PJLMapValue(6,"FOLD_7HALFX11"),
  			new PJLMapValue(7,"FOLD_7HALFX11_MARGIN")
      };
  public static PJLMapFinder foldingMap =
  			new PJLMapFinder("FOLDER_GERA",foldingList);

  public static PJLMapValue[] dataFormatList = {
  			new PJLMapValue(0,"AUTO"),
  			new PJLMapValue(1,"CALCOMP"),
  			new PJLMapValue(2,"CALS1"),
  			new PJLMapValue(3,"CALS2"),
  			new PJLMapValue(4,"TIFF6"),
  			new PJLMapValue(5,"HPGL758X"),
  			new PJLMapValue(6,"HPGL2"),
  			new PJLMapValue(7,"TIFF6"),
  			new PJLMapValue(8,"CGM"),
  			new PJLMapValue(9,"POSTSCRIPT"),
  			new PJLMapValue(10,"POSTSCRIPT"),
  			new PJLMapValue(11,"JPEG")
      };
  public static PJLMapFinder dataFormatMap =
  			new PJLMapFinder("",dataFormatList);

  public static PJLMapValue[] mediaSourceList = {
  			new PJLMapValue(0,"AUTO"),
  			new PJLMapValue(1,"ROLL1"),
  			new PJLMapValue(2,"ROLL2"),
  			new PJLMapValue(3,"ROLL3"),
  			new PJLMapValue(4,"ROLL4"),
  			new PJLMapValue(5,"MANUAL_FD"),
  			new PJLMapValue(6,"ANY"),
  			new PJLMapValue(7,"ANY_ROLL"),
  			new PJLMapValue(8,"ANY_TRAY"),
  			new PJLMapValue(9,"TRAY1"),
  			new PJLMapValue(10,"TRAY2")
      };
  public static PJLMapFinder mediaSourceMap =
  			new PJLMapFinder("MEDIASOURCE",mediaSourceList);

  public static PJLMapValue[] justXList = {
  			new PJLMapValue(2,"LEFT"),
  			new PJLMapValue(3,"CENTER"),
  			new PJLMapValue(4,"RIGHT"),
  			new PJLMapValue(5,"LEADING"),
  			new PJLMapValue(6,"TRAILING")
      };
  public static PJLMapFinder justXMap =
  			new PJLMapFinder("JUSTIFYX",justXList);

  public static PJLMapValue[] justYList = {
  			new PJLMapValue(2,"TOP"),
  			new PJLMapValue(3,"CENTER"),
  			new PJLMapValue(4,"BOTTOM"),
      };
  public static PJLMapFinder justYMap =
  			new PJLMapFinder("JUSTIFYY",justYList);

  //-- Sort stuff
  //--------------
  private static PJLMapValue[] sortListDF = {
			new PJLMapValue(0,"DONTCARE"),
			new PJLMapValue(1,"BIN_1"),
			new PJLMapValue(2,"BIN_2"),
			new PJLMapValue(3,"BIN_3"),
			new PJLMapValue(4,"BIN_4"),
			new PJLMapValue(5,"BIN_5"),
			new PJLMapValue(6,"BIN_6"),
			new PJLMapValue(7,"BIN_7"),
			new PJLMapValue(8,"BIN_8"),
			new PJLMapValue(9,"BIN_9"),
			new PJLMapValue(10,"BIN_10"),
			new PJLMapValue(11,"BIN_11"),
			new PJLMapValue(12,"BIN_12"),
			new PJLMapValue(13,"BIN_13")
    };
  public static PJLMapFinder sortDF =
		new PJLMapFinder("FINISHBIN",sortListDF);

  private static PJLMapValue[] tbListDF = {
			new PJLMapValue(0,"DONTCARE"),
			new PJLMapValue(16,"UPPERLEFT"),
			new PJLMapValue(8,"UPPERRIGHT"),
			new PJLMapValue(2,"LOWERLEFT"),
			new PJLMapValue(4,"LOWERRIGHT")
    };
  public static PJLMapFinder titleDF =
			new PJLMapFinder("TITLEBLOCK",tbListDF);

	private static PJLMapValue[] collateList = {
			new PJLMapValue(0,"OFF"),
			new PJLMapValue(1,"FORWARD"),
			new PJLMapValue(2,"REVERSE"),
		};

    public static PJLMapFinder collateMap =
			new PJLMapFinder("",collateList);


 //---------------------------------------------------------------------------
 // Public Methods
 //---------------------------------------------------------------------------

 /**
  * <pre>
  *
	* The following entry will cause a PJL inquire command to be saved for transmission
	* with the Fiery on command.
	*
	* Entry -	variable
	*
  * </pre>
  */
	public void addInquireCommand(String variable)
	{
		jobCtrlBuffer.append(PJL_PREFIX + " " + INQUIRE_CMD + " ");
		jobCtrlBuffer.append(variable+CR);
	}

 /**
  * <pre>
  *
	* The following entry will cause a PJL reset command to be saved for transmission
	* with the Fiery on command.
	*
  * </pre>
  */
	public void addResetCommand()
	{
		jobCtrlBuffer.append(PJL_PREFIX + " " + RESET_CMD);
		jobCtrlBuffer.append(CR);
	}

 /**
  * <pre>
  *
	* The following entry will cause a PJL Inquire command string to be returned.
	*
	* Entry -	variable
	*
  * </pre>
  */
	protected String getInquireCommand(String variable)
	{
    return new StringBuffer(PJL_PREFIX).
			append(" ").append(INQUIRE_CMD).append(" ").
      append(variable).toString();
	}

 /**
  * <pre>
  *
	* The following entry will cause a PJL INFO command string to be returned.
	*
	* Entry -	variable
	*
  * </pre>
  */
	protected String getInfoCommand(String variable)
	{
		return new StringBuffer(PJL_PREFIX).append(" ").append(variable).toString();
	}

 /**
  * <pre>
  *
	* The following entry will cause a PJL DINQUIRE command to be saved for transmission
	* with the Fiery on command.
	*
	* Entry -	variable
	*
  * </pre>
  */
	public void addDInquireCommand(String variable)
	{
		jobCtrlBuffer.append(PJL_PREFIX + " " + DINQUIRE_CMD + " ");
		jobCtrlBuffer.append(variable+CR);
	}

 /**
  * <pre>
  *
	* Add the pjl cmds for the stamp region.
	*
	* Entry -	stamp 	Stamp values
	*
  * </pre>
  */
	public void addStampPjl(RasterStamp stamp)
	{
		String tmpS;

		//-- Always send the stamp id even if not applying the stamp.
		String stampIDVariable = new String(
			"\"" + ((stamp.getApplyStamp()) ? stamp.getStamp() : "") + "\"");
		addSetCommand("RASTERSTAMPID",stampIDVariable);

		// If no stamp ID then just return before setting all the other stuff.
		if (stampIDVariable.equals("\"\""))
			return;

		// Begin with the scaling mode
		if (stamp.getScalingSelect() == 4)
			tmpS = new String("RELATIVE");
		else
			tmpS = new String("ABSOLUTE");
			
		addSetCommand("RASTERSTAMPSCALEMODE",tmpS);

		// Add the scale factor
		addSetCommand("RASTERSTAMPSCALING",stamp.getScaling());

		// Add the rotation
		addSetCommand("RASTERSTAMPROTATE",stamp.getRotation());

		// Now the location options: option 1 is an absolute position,
		// anything else is a named justification.
		int units = stamp.getUnits();
		int option = stamp.getXPosSelect();
		String justificationValue;
		if (option == 1)
		{
			double justAbsolute = stamp.getXPos();
			justificationValue = new String(formatUnits(justAbsolute,units));
		}
		else
			justificationValue = new String(justXMap.getValue(option));
		addSetCommand("RASTERSTAMPLOCX",justificationValue);

		// The y position options
		option = stamp.getYPosSelect();
		if (option == 1)
		{
			double justAbsolute = stamp.getYPos();
			justificationValue = new String(formatUnits(justAbsolute,units));
		}
		else
			justificationValue = new String(justYMap.getValue(option));
		addSetCommand("RASTERSTAMPLOCY",justificationValue);
	}

 /**
  * <pre>
  *
	* Add the pjl cmds for JobFinishing
	*
	* Set default values for Gera finishing
	*
	* Entry -	finishing 	Job finishing values
	*
  * </pre>
  */
	protected void addJobFinishingPjl(JobFinishingData data)
	{
		String keyword = null;
		String program = null;
 		try
		{
			String path = data.getFolderPath();
			int option  = data.getFolderMethod();

			data.setGFI(false);	// isGeraFolded = false
			data.setBypass(true);	// if bypass turned on then this option is true;

			if (path == null || path.equals(""))
			{
				AppException ae = 
					new AppException();
				throw ae;
			}
			TaggedKeyword tk =  new TaggedKeyword();
			TaggedKeywordIO tkio = new TaggedKeywordIO();
			tkio.load (path, tk);
			tk.selectSection("Finisher");

			double version = tk.getDouble("Version");
			
			StringBuffer sb = new StringBuffer("Program");
			sb = sb.append(option);
			program= tk.getText(sb.toString());

			// check to see if program equals bypass in some combination of upper/lower case
			if (	program.indexOf("BYPASS") != -1 ||
					program.indexOf("ByPass") != -1 ||
					program.indexOf("Bypass") != -1 ||
					program.indexOf("bypass") != -1 ) 
			{
				AppException ae = 
					new AppException("BYPASS the Finisher");
				throw ae;
			}

			sb = new StringBuffer("\"");
			sb.append(program);
			sb.append("\"");
								
			keyword = (version < 1.0) ? "FOLDER_GERA" : "FINISHPROGID";
			addSetCommand(keyword,
					(version < 1.0) ? program : sb.toString());
			data.setBypass(false);
									
			if (version >= 1.0)
			{
				String tab = (data.getTab()) ? "TABSON" : "TABSOFF";
				addSetCommand("FINISHTABS",tab);
									
				String punch = (data.getPunch()) ? "PUNCHON" : "PUNCHOFF";
				addSetCommand("FINISHPUNCH",punch);
									
				String margin = (data.getMargin()) ? "USEPROGRAM" : "MARGINSOFF";
				addSetCommand("FINISHMARGINS",margin);
									
				String cross = (data.getCrossFold()) ? "USEPROGRAM" : "CROSSFOLDOFF";
				addSetCommand("FINISHCROSSFOLD",cross);
									
				option = data.getSortBin();
				addSetCommand(sortDF.getKeyword(),
					sortDF.getValue(option));
				data.setGFI(true);
				}
			}

		catch (AppException ae)
		{
			// Fall back to bypassing the finisher
			
			int option = 0;
			addSetCommand(foldingMap.getKeyword(),
			foldingMap.getValue(option));
			
			StringBuffer sb = new StringBuffer("\"");
			sb = sb.append("BYPASS");
			sb.append("\"");
						
			addSetCommand("FINISHPROGID",sb.toString());
		}			
	}

 /**
  * <pre>
  *
	* The following entry will cause a PJL set command to be saved for transmission
	* with the Fiery on command.
	*
	* Entry -	variable
	*			value
	*
  * </pre>
  */
	public void addSetCommand(String variable,String value)
	{
		jobCtrlBuffer.append(PJL_PREFIX + " " + SET_CMD + " ");
		jobCtrlBuffer.append(variable+"="+value+CR);
	}

 /**
  * <pre>
  *
	* The following entry will cause a PJL set command to be saved for transmission
	* with the Fiery on command.
	*
	* Entry -	variable
	*			value
	*
  * </pre>
  */
	public void addSetCommand(String variable,int value)
	{
		jobCtrlBuffer.append(PJL_PREFIX + " " + SET_CMD + " ");
		jobCtrlBuffer.append(variable+"="+Integer.toString(value)+CR);
	}

 /**
  * <pre>
  *
	* The following entry will cause a PJL set command to be saved for transmission
	* with the Fiery on command.
	*
	* Entry -	variable
	*			value
	*
  * </pre>
  */
	public void addSetCommand(String variable,double value)
	{
		jobCtrlBuffer.append(PJL_PREFIX + " " + SET_CMD + " ");
		jobCtrlBuffer.append(variable+"="+Double.toString(value)+CR);
	}

 /**
  * <pre>
  *
	* The following entry will cause a PJL set command to be saved for transmission
	* with the Fiery on command.
	*
	* Entry -	variable
	*			bOn			Turn "ON" else turn "OFF"
	*
  * </pre>
  */
	public void addOnOffCommand(String variable, boolean bOn)
	{
		addSetCommand(variable,
			(bOn) ? "ON" : "OFF");
	}

 /**
  * <pre>
  *
	* The following entry will cause a PJL default on/off command
	* to be saved for transmission with the Fiery on command.
	*
	* Entry -	variable
	*			bOn			Turn "ON" else turn "OFF"
	*
  * </pre>
  */
	public void addDefaultCommand(String variable, boolean bOn)
	{
		String value = (bOn) ? "ON" : "OFF";
		jobCtrlBuffer.append(PJL_PREFIX + " " + DEFAULT_CMD + " ");
		jobCtrlBuffer.append(variable+"="+value+CR);
	}

  /** Format a double value for use with jcl commands.
    * @param absPos The position value.
    * @param units The units code of absPos.
    */
	public String formatUnits( double absPos, int units )
	{
		// Values given in units 0 are converted to units 1.
		if (units == 0)
			absPos = Units.convertUnits( absPos, 0, 1 );

		return new Double( absPos ).toString();
	}

  /** Validate the response after sending a command.
    * @param recvd - String value received from fiery or null if nothing was
		* returned.
		* @param expected - String value to compare recvd with. The received
		* string is also accepted when it is the expected string preceded
		* by a form feed.
    */
	protected void validateEcho(String recvd, String expected) throws AppException
	{
		String expectedFF = new StringBuffer().
			append("\f").append(expected).toString();
		if (recvd == null || expected == null ||
			!(recvd.equals(expected) || recvd.equals(expectedFF)) )
		{
			if (spew != null) {
				System.err.print("Expected = ");
				System.err.println(expected);
				System.err.print("Received = ");
				System.err.println(recvd);
			}
			AppException ae = new AppException(
				"Unexpected response received from printer", 4);
      throw ae;
		}
	}
}
