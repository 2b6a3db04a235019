package xes.act.device;

import xes.act.ticket.MenuMap;
import xes.javalib.connection.FileParameters;
import xes.javalib.connection.ParallelParameters;
import xes.javalib.connection.SerialParameters;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 *Printer properties for the supported printer devices
 */

public class 
    FinessPrinterProperties
extends
    PersistentData
{
    /**
    * Revision version indicator.
    */
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    /**
    * Section name for the printer properties. 
    */
    private final static String PRINTER_PROPERTIES_SECTION           = "PRINTER_PROPERTIES";

    /**
    * Standard definition for the Folder Type specification. 
    */
    private final static String PRINTER_PROPERTIES_FOLDERTYPE        = "FOLDER_TYPE";

    /**
    * Standard definition for the Connection Type specification. 
    */
    private final static String PRINTER_PROPERTIES_CONNECTIONTYPE    = "CONNECTION_TYPE";

    /**
     * Current printer connection type 
     * */
    private int currentConnection;

    /**
     * Current Finess folder type type 
     * */
    private int folderType;

    /**
     * Parallel coommunications configuration data.
     * */
    private ParallelParameters parallelParams = null;

    /**
     * Serial coommunications configuration data.
     * */
    private SerialParameters serialParams = null;

    /**
     * Netwwork coommunications configuration data.
     * */
    private SocketParameters socketParams = null;
    

    /**
     * File output configuration data.
     * */
    private FileParameters fileParams = null;
    

    /**
     *  Constructor.
     **/
    public FinessPrinterProperties()
    {
        // The four parameter objects must exist before resetFactoryDefaults runs, because it
        // resets each of them in place; calling it first would throw a NullPointerException.
        socketParams   = new SocketParameters();
        serialParams   = new SerialParameters();
        parallelParams = new ParallelParameters();
        fileParams     = new FileParameters();

        resetFactoryDefaults();
    }


    /**
     *  Obtains the connection type.
     *  
     *  @return the connection type.
     **/
    public int getConnectionType( )
    {
        return currentConnection;
    }


    /**
     *  Sets the connection type.
     *  
     *  @param connectionType the connection type.
     **/
    public void setConnectionType( int connectionType )
    {
        this.currentConnection = connectionType;
    }


    /**
     *  Obtains the folder type.
     *  
     *  @return the folder type.
     **/
    public int getFolderType( )
    {
        return folderType;
    }


    /**
     *  Sets the folder type.
     *  
     *  @param folderType the folder type.
     **/
    public void setFolderType( int folderType )
    {
        this.folderType = folderType;
    }


    /**
     *  Obtains the serial parameters.
     *  
     *  @return the serial parameters.
     **/
    public SerialParameters getSerialParameters( )
    {
        return serialParams;
    }


    /**
     *  Obtains the parallel parameters.
     *  
     *  @return the parallel parameters.
     **/
    public ParallelParameters getParallelParameters( )
    {
        return parallelParams;
    }


    /**
     *  Obtains the network/socket parameters.
     *  
     *  @return the socket parameters.
     **/
    public SocketParameters getSocketParameters( )
    {
        return socketParams;
    }


    /**
     *  Obtains the file parameters.
     *  
     *  @return the file parameters.
     **/
    public FileParameters getFileParameters( )
    {
        return fileParams;
    }


    /**
     *  Sets the serial parameters.
     *  
     *  @param  serialParams the serial parameters.
     **/
    public void setSerialParameters( SerialParameters serialParams )
    {
        this.serialParams = serialParams;
    }


    /**
     *  Sets the parallel parameters.
     *  
     *  @param  parallelParams the parallel parameters.
     **/
    public void setParallelParameters( ParallelParameters parallelParams )
    {
        this.parallelParams = parallelParams;
    }


    /**
     *  Sets the socket parameters.
     *  
     *  @param  socketParams the socket parameters.
     **/
    public void setSocketParameters( SocketParameters socketParams )
    {
        this.socketParams = socketParams;
    }


    /**
     *  Sets the file parameters.
     *  
     *  @param  fileParams the file connection parameters.
     **/
    public void setFileParameters( FileParameters fileParams )
    {
        this.fileParams = fileParams;
    }


    /**
     * Loads data into this printer properties object.
     * 
     * @param tk open parser instance
     * @param iteration the iteration within the datafile for loading.
     * @exception AppException if deserialization fails.
     **/
    public void load( TaggedKeyword tk, int iteration ) 
      throws AppException
    {
        tk.selectSection( sectionIteration( PRINTER_PROPERTIES_SECTION, iteration ) );

        // Folder type is kept as text in the file and mapped to an int through MenuMap.findTktDef
        // with 21; store maps it back with MenuMap.findKey and 0, so the two calls must stay
        // paired for the value to survive a store and load.
        folderType = MenuMap.findTktDef( 
            tk.getText( PRINTER_PROPERTIES_FOLDERTYPE ), 
            21);
        
        // Folder type and connection type are read outside any try block, so an AppException from
        // either stops the whole load before any connection parameters are read.
        currentConnection = tk.getInteger( PRINTER_PROPERTIES_CONNECTIONTYPE );

        // TODO should properly handle failure scenarios
        try
        {
            // Each connection block loads on its own; a failure resets only that block to factory
            // defaults and loading continues with the next one.
            socketParams.load( tk, iteration );
        }
        catch( AppException sktExp )
        {
            socketParams.resetFactoryDefaults();
        }
        
        try
        {
            serialParams.load( tk, iteration );
        }
        catch( AppException sktExp )
        {
            serialParams.resetFactoryDefaults();
        }

        try
        {
            parallelParams.load( tk, iteration );
        }
        catch( AppException sktExp )
        {
            parallelParams.resetFactoryDefaults();
        }

        try
        {
            fileParams.load( tk, iteration );
        }
        catch( AppException sktExp )
        {
            fileParams.resetFactoryDefaults();
        }
    }


    /**
     * Stores configuration data into tk file.
     * 
     * @param tk open parser instance
     * @param iteration the iteration within the datafile for storing.
     * @exception AppException if serialization fails.
     **/
    public void store( TaggedKeyword tk, int iteration ) 
      throws AppException
    {
        // The connection blocks are stored first. The printer section is then created and selected
        // right before its two values are written, so they land in this section whatever the
        // earlier stores selected.
        socketParams.store( tk, iteration );
        serialParams.store( tk, iteration );
        parallelParams.store( tk, iteration );
        fileParams.store( tk, iteration );
        
        String sectionName = sectionIteration( PRINTER_PROPERTIES_SECTION, iteration );

        tk.createSection( sectionName );
        tk.selectSection( sectionName );

        tk.setText( 
            PRINTER_PROPERTIES_FOLDERTYPE, 
            MenuMap.findKey( folderType, 0 ) );
        tk.setInteger( PRINTER_PROPERTIES_CONNECTIONTYPE, currentConnection );
    }

    
    /**
     * This method will force the instance into a factory default state.
     * */
    public void resetFactoryDefaults()
    {
        // The connection and folder types return to 0. The parameter objects are reset in place,
        // not replaced, so references returned by the getters stay attached to this instance.
        currentConnection = 0; 
        folderType = 0; 

        serialParams.resetFactoryDefaults();
        parallelParams.resetFactoryDefaults();
        socketParams.resetFactoryDefaults();
        fileParams.resetFactoryDefaults();
    }


    /**
     * Returns a printer default properties instance.
     *
     * @returns a new default properties instance.
     */    
    public Object getDefaultScannerProperties( )
    {
        // The constructor already applies factory defaults, so the second reset gives the same
        // state; this instance is neither read nor changed.
        FinessPrinterProperties props = new FinessPrinterProperties();
        
        props.resetFactoryDefaults( );
        
        return props;
    }


    /**
     * Compares the data of this object to another printer
     * properties instance.
     *
     * @returns true if the obejcts are equal, false if otherwise.
     */    
    public boolean equals( Object other )
    {
        // The argument must be a non-null FinessPrinterProperties; anything else makes the cast
        // throw instead of returning false.
        boolean equal = true;
        
        if( ((FinessPrinterProperties)other).getFolderType() != folderType)
        {
            equal = false;
        }
        
        // Parameter blocks are compared only when the connection types match, and the first
        // mismatching block ends the comparison. A folder type mismatch found above still makes
        // the result false.
        if( ((FinessPrinterProperties)other).getConnectionType() != currentConnection)
        {
            equal = false;
        }
        else 
        {
            if( ((FinessPrinterProperties)other).getSerialParameters().
                equals( serialParams ) == false)
            {
                equal = false;
            }
            else if( ((FinessPrinterProperties)other).getParallelParameters().
                equals( parallelParams ) == false)
            {
                equal = false;
            }
            else if( ((FinessPrinterProperties)other).getSocketParameters().
                equals( socketParams ) == false)
            {
                equal = false;
            }
            else if( ((FinessPrinterProperties)other).getFileParameters().
                    equals( fileParams ) == false)
                {
                    equal = false;
                }
        }
        
        return equal;
    }


    /**
     * Returns a copy of this object.
     *
     * @return the copy of this object.
     */    
    public Object clone()
    {
        // The parameter blocks are cloned so the copy shares no parameter objects with this
        // instance; they replace the defaults the constructor created.
        FinessPrinterProperties props = new FinessPrinterProperties();
        
        props.setFolderType( folderType);
        props.setConnectionType( currentConnection);
        props.setSerialParameters( (SerialParameters)serialParams.clone() );
        props.setParallelParameters( (ParallelParameters)parallelParams.clone() );
        props.setSocketParameters( (SocketParameters)socketParams.clone() );
        props.setFileParameters( (FileParameters)fileParams.clone() );
        
        return props;
    }
}
