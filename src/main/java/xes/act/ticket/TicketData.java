package xes.act.ticket;

import xes.act.device.PrinterDefinition;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.AppDefs;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.util.UtilFilePath;
import xes.javalib.util.UtilString;

/**
 *   Abstract class used to define methods needed by classes
 *   supporting specific data to support a ticket.
 */
public abstract class
TicketData extends PersistentData implements AppDefs, TktDefs
{
//------------------------------------------------------------------------------
	public static int status = 0;
	/**
	 * This function sets the status of a TicketData object.
	 */
	public static void setStatus( int value )
	{
		status = value;
	}
	
	public static int getStatus()
	{
		return status;
	}
	
    /**
     *  Whether values differ from dataIn argument or not.
     */
    @Override
    public  abstract boolean  equals ( Object dataIn );


    /**
     *  Clones TicketData subclass.
     *  @return  copy of TicketData
     */
    @Override
    public  abstract Object  clone ();


    /**
     *  Reset TicketData values to implementor/driver factory defaults.
     */
    public  abstract void  resetFactoryDefaults ();


    /**
     * Update TicketData values to printer defaults.
     */
    public void  updateFactoryDefaults ( PrinterDefinition printer )
    {  }


    /**
     * Resets the orientation and plot values; by default resets to factory defaults.
     */
    public  void  resetOrientationPlotDefaults ()
    {  resetFactoryDefaults();  }


    /**
     *  Implemented by the abstract class here but can be overridden to provide
     *  different or expanded capabilities.
     *  @exception  AppException
     *  <li> you create the exception so you can re-throw PersistentData exceptions
     */
    protected int  legacyVersionToACTversion
    ( TaggedKeyword tk, int parsedFormat, int legacyVersion ) throws AppException
    {
        int  actVersion = -1;
        String file_path = null;
        AppException  e = new AppException ( 5 );
        
        switch ( parsedFormat )
        {
            case 1 : //----------------------------------------
                actVersion = 1;
            break;
                
            case 2 : //-----------------------------------------
                if ( legacyVersion == 2 )  actVersion = 2;
                else
                if ( legacyVersion == 3 )  actVersion = 6;
                else
                if ( legacyVersion == 5 )  actVersion = 8;
                else
                {
                    StringBuffer   errorMsg = new StringBuffer ( "Invalid version: " );
                    
                    errorMsg.append( legacyVersion );
                    e.appendMsg    ( errorMsg.toString() );
                    e.appendMsg    ( "Version must be 2 for a legacy EPM ticket or  3 or 5 for this legacy DST ticket." );
                    errorMsg = new StringBuffer ( "Section name: " );
                    errorMsg.append( tk.getSelectedSectionName() );
                    e.appendMsg    ( errorMsg.toString() );
                    
                    throw e;
                }
            break;
                
            case 3 : //-----------------------------------------
                try { file_path = tk.getText( "FILEPATH" );  }
                catch ( AppException eGetPath ) { AppException.handleAppException ( eGetPath, e ); }
                
                if ( UtilFilePath.pathToOS( file_path ) == 1 )
                {
                    if ( legacyVersion == 2 )
                    {
                        actVersion = 3;
                    }
                    else
                    {
                        StringBuffer   errorMsg = new StringBuffer ( "Invalid version: " );
                        
                        errorMsg.append( legacyVersion );
                        e.appendMsg    ( errorMsg.toString() );
                        e.appendMsg    ( "Version must be 2 for this legacy EPM ticket." );
                        errorMsg = new StringBuffer ( "Section name: " );
                        errorMsg.append( tk.getSelectedSectionName() );
                        e.appendMsg    ( errorMsg.toString() );
                        
                        throw e;
                    }
                    
                }
                else
                {
                    if ( legacyVersion == 1 )        actVersion = 4;
                    else if ( legacyVersion == 2 )   actVersion = 5;
                    else if ( legacyVersion == 3 )   actVersion = 6;
                    else if ( legacyVersion == 5 )   actVersion = 8;
                    else
                    {
                        StringBuffer   errorMsg = new StringBuffer ( "Invalid version: " );
                        errorMsg.append( legacyVersion );                    
                        e.appendMsg    ( errorMsg.toString() );
                        errorMsg = new StringBuffer ( "Section name: " );
                        errorMsg.append( tk.getSelectedSectionName() );
                        e.appendMsg    ( errorMsg.toString() );
                        
                        throw e;
                    }
                }
                
            break;
                
            default: //-----------------------------------------------
                UtilLog.log( "Unexpected format: " + parsedFormat );
                
                throw new Error ( AppException.FATALERRMSG );
        }
        
        return actVersion;
    }


    /**
     *  Provides support for finding a selected section of data.
     *  @exception  AppException
     *  <li> you create the exception so you can re-throw taggedkeyword exceptions
     *  @param  sectionName
     *  <li> The section that is selected
     *  <li> The current jobnumber is appended to this name and then selected.
     */
    protected void  selectJobSection ( TaggedKeyword tk, String sectionName, int actJobNo )
        throws AppException
    {
        AppException  eMissingSection = new AppException ( 5 );
        
        try
        {
            String jobName = sectionIteration( sectionName, actJobNo );
            tk.selectSection( jobName );
        }
        catch ( AppException eMissingACTsection )
        {
            try { tk.selectSection( "JOB" ); }
            catch ( AppException eMissingJobSection )
            {
                eMissingSection.appendMsg( eMissingACTsection.getMsgVector() );
                eMissingSection.appendMsg( eMissingJobSection.getMsgVector() );
                eMissingSection.appendMsg( "" );
                eMissingSection.appendMsg
                    ( "Unrecognized file format." );
                throw eMissingSection;
            }
        }
    }


    /**
     *  Provides support for finding a selected section of job data.
     *  @exception  AppException
     *  <li> you create the exception so you can re-throw taggedkeyword exceptions
     *  @param  sectionName
     *  <li> The section that is selected
     *  <li> The current iteration is appended to this name and then selected.
     */
    protected int  selectTicketSection ( TaggedKeyword tk, String sectionName, int actJobNo )
        throws AppException
    {
        //--------------------------------------------------------------
        //  look for an ACTv1 section or any of the three legacy sections
        //--------------------------------------------------------------
        String[]  searchSections =
        {   sectionIteration( sectionName, actJobNo ),
            "[]",  "FILE",  null
        };
        
        //  numbered legacy FILE section, or JOB when there is no iteration
        if ( actJobNo != -1 )
            searchSections[3] = "FILE" + UtilString.pad( Integer.toString( actJobNo ), 0, 3, 1 );
        else
            searchSections[3] = "JOB";
        
        int  result = 0;
        
        for ( result = 0; result < searchSections.length; ++result )
            { try { tk.selectSection(searchSections[result]);  break; }
            catch ( AppException e )  {/*try the next section*/}  }
        
        if ( result < searchSections.length )
        {
            if ( System.getProperty("app.spew") != null )
            {
                System.err.print( "Section format: " + result + " " );
                
                switch ( result )
                {
                    case 0:  System.err.println( "(ACT Ticket or DocSet)" );     break;
                    case 1:  System.err.println( "(EPMv0 Ticket)"          );   break;
                    case 2:  System.err.println( "(EPMv2 or DSTv3v5 Ticket)" );  break;
                    case 3:  System.err.println( "(EPM1 or DSTvX DocSet)" );     break;
                    
                    default: System.err.println( "(Unknown)" );                  break;
                }
            }
        }
        else
        {
            AppException eMissingSection = new AppException( 5 );
            eMissingSection.appendMsg
                ( "Could not locate section: " + searchSections[0] );
            eMissingSection.appendMsg
                ( "or any of its corresponding legacy sections:" );
            
            for ( int i = 0; i < 4; ++i )
				if (   i != 0 &&
					   (   i != 3 ||
						   actJobNo != -1
					   )
				   )
					eMissingSection.appendMsg(searchSections[i]);

            throw eMissingSection;
        }
        
        return result;  //  number of section found
    }
    
}
