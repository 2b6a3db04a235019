package xes.act.device;

import java.awt.Component;

import xes.act.docset.DocSetData;
import xes.act.jcl.FinessSubmitTask;
import xes.javalib.connection.Connection;
import xes.javalib.connection.FileConnection;
import xes.javalib.connection.ParallelConnection;
import xes.javalib.connection.SerialConnection;
import xes.javalib.connection.SocketConnection;
import xes.javalib.error.AppException;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.window.StatusBar;

/**
 * Defines a meta model for a Finess printer
 * 
 * FinessPrinter acts as a shallow shell around the FinessPrinterProperties
 * class.
 */

public 
    class 
        FinessPrinter
    extends
        PersistentData
    implements
        Printer
{
    /**
     * Holds the revision number for this work.
     */
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    /**
     * Printer properties that will specify the links and resources
     * available for printer I/O.
     * */
    private FinessPrinterProperties properties = null;

    /**
     * this is the parent control for the printer dialog
     * */
    private Component parent = null;

    private boolean validPrinter;


    /**
     *  Constructor.
     **/
    public FinessPrinter( )
    {
        initialize( null );
    }


    /**
     *  Constructor.
     **/
    public FinessPrinter( Component parent )
    {
        initialize( parent );
    }


    /**
     * Performs initialization of printer members.
     **/
    private void initialize( Component parent )
    {
        this.parent = parent;
        this.properties = new FinessPrinterProperties();
        validPrinter = false;
    }


    /**
     * Used to determine whether this printer can be used.
     **/
    public boolean isValidPrinter()
    {
        return validPrinter;
    }


    /**
     * Sets whether this printer can be used.
     **/
    public void setValidPrinter( boolean validPrinter )
    {
        this.validPrinter = validPrinter;
    }


    /**
     *  Prints the given job.
     *  
     *  @param docFile the document set data to print.
     *  @param listener the object listening for status changes via the
     *                  AsycnTaskListener interface.
     *  @param statusBar the StatusBar instance to print to.
     */
    public void printJob( 
        DocSetData docFile, 
        AsyncTaskListener listener, 
        StatusBar statusBar )
    {
        FinessSubmitTask submitTask = new FinessSubmitTask( statusBar );
        
        submitTask.addAsyncTaskListener( listener );
        
        if( submitTask.go( this, docFile ) )
        {
            submitTask.start();
        }
        else 
        {
            submitTask = null;
        }
    }


    /**
     *  Gets the encapsulated properties.
     *  
     *  @return the encapsulated properties object.
     **/
    public FinessPrinterProperties getProperties()
    {
        return properties;
    }


    /**
     *  Sets the encapsulated properties.
     *  
     *  @param props the encapsulated properties object.
     **/
    public void setProperties( FinessPrinterProperties props )
    {
        this.properties = props;
    }


    /**
     *  Obtains the connection type.
     *  
     *  @return the connection type.
     **/
    public int getConnectionType()
    {
        int connectionType = -1;
        
        if( properties != null )
        {
            connectionType = properties.getConnectionType();
        }
        
        return connectionType;
    }


    /**
     *  Gets the i/o resource.
     * 
     *  @return from a factory, a Connection implementation instance.
     **/
    public Connection getConnection()
    {
        Object o = null;
        
        // 0 = socket, 1 = parallel, 2 = serial, 3 = file
        switch( properties.getConnectionType() )
        {
            case( 0 ):
            {
                o = new SocketConnection( 
                    properties.getSocketParameters() );
                break;
            }

            case( 1 ):
            {
                o = new ParallelConnection( 
                    properties.getParallelParameters() );
                break;
            }

            case( 2 ):
            {
                o = new SerialConnection( 
                    properties.getSerialParameters() );
                break;
            }

            case( 3 ):
            {
                o = new FileConnection( 
                    properties.getFileParameters(), parent );
                break;
            }
        }

        return (Connection)o;
    }


    /**
     * Loads data into this printer model object.
     * 
     * @param tk open parser instance
     * @param iteration the iteration within the datafile for loading.
     * @throws AppException if deserialization fails.
     **/
    public void load( TaggedKeyword tk, int iteration ) 
      throws AppException
    {
        properties = new FinessPrinterProperties();

        properties.load( tk, iteration);
    }


    /**
     * Stores configuration data into tk file.
     * 
     * @param tk open parser instance
     * @param iteration the iteration within the datafile for storing.
     * @throws AppException if serialization fails.
     **/
    public void store( TaggedKeyword tk, int iteration ) 
        throws AppException
    {
        properties.store( tk, iteration );
    }


    /**
     *  Duplicates this object's data into the target.
     * 
     *  @param object the receiver of the data.
     *  @exception AppException indicating an unexpected object condition or an 
     *             inability to complete the operation.
     **/
    public void copyTo( Object object )
      throws AppException
    {
        FinessPrinter fp = null;
        
        try
        {
            fp = (FinessPrinter)object;
        }
        catch( ClassCastException ccExp )
        {
            throw new AppException( ccExp.getMessage() );
        }
        
        fp.setProperties( (FinessPrinterProperties)properties.clone() );
        fp.setValidPrinter( validPrinter );
    }


    /**
     *  Creates a clone of this object.
     * 
     *  @return the copy of this object.
     **/
    public Object clone()
    {
        FinessPrinter fp = new FinessPrinter( parent );

        fp.setProperties( (FinessPrinterProperties)properties.clone() );
        fp.setValidPrinter( validPrinter );
        
        return fp;
    }
}
