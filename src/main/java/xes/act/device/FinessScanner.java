package xes.act.device;

import java.io.File;
import java.util.Vector;

import xes.act.drt.CaptureTicket;
import xes.act.jcl.FTPException;
import xes.act.jcl.FinessConfigInteractor;
import xes.act.jcl.FinessScanQueryInteractor;
import xes.act.jcl.FinessScannerImageManager;
import xes.act.jcl.FinessScannerInteractor;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.PersistentStrings;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.window.event.LogListener;
import xes.javalib.window.event.StatusBarEvent;
import xes.javalib.window.event.StatusBarListener;

/**
 *  Defines a meta model for a Finess scan device
 *
 */
public 
class 
    FinessScanner
extends
    PersistentData
implements
    Scanner 
{
    /**
     * Holds the revision number for this work.
     * */
    private final static String SOURCE_CODE_VERSION = 
        "$Revision: 1.4 $";

    /**
     * USERNAME and PASSWORD are static and setLogin rewrites them before every connect, so these
     * initial values apply only until the first setLogin call.
     */
    public static String USERNAME = "drt";
    
    public static String PASSWORD = "drt";
    
    /**
     * ticket is static: one CaptureTicket is shared by every FinessScanner. Constructing, loading
     * or cloning any instance, or calling setCaptureTicket on it, replaces it for all of them, and
     * setLogin reads from it.
     */
    private static CaptureTicket ticket = null;
    private FinessScannerProperties properties;

    private Vector scannedImages = null;

    private boolean validScanner;

    private boolean jbaAvailable;
    

    /**
     *  Constructor.
     **/
    public FinessScanner()
    {
        properties = new FinessScannerProperties();
        // Every construction replaces the shared ticket with a fresh default one and discards
        // whatever another instance loaded or set.
        ticket = new CaptureTicket();
        ticket.resetFactoryDefaults();

        scannedImages  = new Vector();
        validScanner = false;
        jbaAvailable = true;
    }
    
    
    /**
     *  Builds a scanner interactor from the current properties and ticket.
     * */
    public FinessScannerInteractor capture()
    {
        // A new interactor is built on every call from the current properties and the shared
        // ticket, so later changes to either reach the next operation.
        FinessScannerInteractor scannerInteractor = 
            new FinessScannerInteractor( 
                properties.getIPAddress(),
                ticket.getScanDirectory(),
                ticket.getBaseDir(),
                ticket.getFileIndex(),
                ticket.getIncludeDate(),
                ticket.getJPEGRetrievedExt() );
        
        return scannerInteractor;
    }
    

    /**
     * Used to determine whether this scanner can be used.
     **/
    public boolean isValidScanner()
    {
        return validScanner;
    }
    

    /**
     * Sets whether this scanner can be used.
     **/
    public void setValidScanner( boolean validScanner )
    {
        this.validScanner = validScanner;
    }
    
    
    /**
     * Gets whether the JBA services are available.
     **/
    public boolean isJBAAvailable( )
    {
        return jbaAvailable;
    }
    

    /**
     * Sets whether the JBA services are available.
     **/
    public void setJBAAvailable( boolean jbaAvailable )
    {
        this.jbaAvailable = jbaAvailable;
    }
    
    
    /**
     *  Builds a query interactor.
     * */
    public FinessScanQueryInteractor query()
    {
        // The query interactor wraps a fresh capture() interactor and so reflects the properties
        // and ticket at the moment of the call.
        FinessScanQueryInteractor queryInteractor = 
            new FinessScanQueryInteractor(capture()); 
        
        return queryInteractor;
    }


    /**
     *  Transmits preview files of the specified images to 
     *  the designated directory.
     *  
     *  @param pFiles the previewable files.
     *  @param listener the class providing status feedback.
     **/
    public Vector previewTransfer( 
        String pFiles[], 
        StatusBarListener listener ) throws AppException
    {
        Vector previewFiles = null;
        FinessScannerInteractor scannerInteractor = capture();
        
        if( scannerInteractor != null )
        {
            scannerInteractor.addStatusBarListener( listener );

            listener.reportStatus( new StatusBarEvent( this, 
                UtilI18N.getText( "Msg.ConnectingToScanner" ) ) );

            // setLogin must run before connect so the credentials match the current ticket and
            // mailbox configuration.
            setLogin();
            
            if( scannerInteractor.connect( USERNAME, PASSWORD ) )
            {
                String previewFile = null;
                // pFiles must not be null. Files without a scanner preview are reported and
                // skipped, so the returned list can be shorter than pFiles and its positions need
                // not match. An empty pFiles still connects and returns an empty Vector.
                previewFiles = new Vector( pFiles.length );
                
                // Local preview path is app.home, separator, "preview", separator, preview name;
                // for example, app.home "/opt/app" gives "/opt/app/preview/<name>". If app.home is
                // unset, getProperty returns null and the StringBuffer constructor throws a
                // NullPointerException.
                StringBuffer sb = new StringBuffer( System.getProperty( "app.home" ) );
                
                sb.append( File.separator );
                sb.append( "preview" );
                sb.append( File.separator );

                String previewDir = sb.toString();
                
                for( int i = 0; i < pFiles.length; i++ )
                {
                    if( !scannerInteractor.hasScannerPreview( pFiles[ i ] ) )
                    {
                        UtilLog.log( new StringBuffer( 
                            "Missing preview file for file: " ).
                            append( pFiles[ i ] ).toString() );
                        
                        listener.reportStatus( new StatusBarEvent( this, 
                            false,
                            UtilI18N.getText( 
                                "Msg.NoPreviewFile", new String[] { new String( pFiles[ i ] ) } ) ) );

                    }
                    else 
                    {
                        previewFile = 
                            FinessScannerImageManager.buildScannedPreviewFN( pFiles[ i ] );
                        
                        sb = new StringBuffer( previewDir );
                        sb.append( previewFile );
                        
                        // The local path is added first and then read back through lastElement as
                        // the transfer target. On failure the connection is closed and an
                        // exception thrown, so no partial list is returned.
                        previewFiles.addElement( sb.toString() );

                        try
                        {
                            scannerInteractor.transmitFile(
                                previewFile, 
                                ( String )previewFiles.lastElement() );
                        }
                        catch( Exception exp )
                        {
                            scannerInteractor.close();
                            
                            throw new AppException( 
                                UtilI18N.getText( 
                                    "Msg.TransmitFileFailure",
                                        new String[] { previewFile } ),
                                4 );
                        }
                    }
                }

                scannerInteractor.close();
            }
            else 
            {
                // The interactor is closed before each exception is thrown, so no failed connect
                // leaves it open.
                scannerInteractor.close();

                throw new AppException( 
                    UtilI18N.getText( 
                        "Msg.ScannerConnectFailure" ),
                    4 );
            }
        }
        else 
        {
            System.err.println( "Null scanner interactor" );

            throw new AppException( 
                UtilI18N.getText( 
                    "Msg.ApplicationError" ),
                5 );
        }
        
        return previewFiles;
    }
    
    
    /**
     *  Deletes the specified image from the scanner.
     *  
     *  @param filename the filename to delete.
     *  @param statusListener the class providing status feedback.
     *  @param logListener the class receiving log output.
     **/
    public void delete( 
        String filename, 
        StatusBarListener statusListener,
        LogListener logListener )
        throws AppException
    {
        // A single file is wrapped in a one-element array so both overloads share the same
        // connect, delete and close sequence.
        String[] filenames = new String[ 1 ];

        filenames[ 0 ] = filename;

        delete( 
            filenames, 
            statusListener,
            logListener );
    }
    

    /**
     *  Deletes the specified images from the scanner.
     *  
     *  @param files the filenames to delete.
     *  @param statusListener the class providing status feedback.
     *  @param logListener the class receiving log output.
     **/
    public void delete( 
        String[] files, 
        StatusBarListener statusListener,
        LogListener logListener )
        throws AppException
    {
        FinessScannerInteractor scannerInteractor = capture();
        
        if( scannerInteractor != null )
        {
            scannerInteractor.addStatusBarListener( statusListener );
            scannerInteractor.addLogListener( logListener );

            statusListener.reportStatus( new StatusBarEvent( this, 
                UtilI18N.getText( "Msg.ConnectingToScanner" ) ) );

            setLogin();

           if( scannerInteractor.connect( USERNAME, PASSWORD ) )
            {
                statusListener.reportStatus( 
                    new StatusBarEvent( this, UtilI18N.getText( "Deleting..." ) ) );
                
                try
                {
                    // Deletion stops at the first FTPException: files earlier in the array are
                    // already deleted and later ones are not attempted.
                    for( int i = 0; i < files.length; i++ )
                    {
                        scannerInteractor.deleteScannerImage( files[ i ] );
                    }
                }
                catch( FTPException ftpExp )
                {
                    scannerInteractor.close();
                    
                    throw new AppException( ftpExp.getMessage() );
                }

                scannerInteractor.close();
            }
            else 
            {
                scannerInteractor.close();

                throw new AppException( 
                    UtilI18N.getText( 
                        "Msg.ScannerConnectFailure.FileDelete" ) );
            }
        }
        else 
        {
            System.err.println( "Null scanner interactor" );

            throw new AppException( 
                UtilI18N.getText( 
                    "Msg.ApplicationError" ) );
        }
    }
    

    /**
     * Sets/resets scanner login& password for FTP I/O.
     **/
    public static void setLogin( )
    {
        // With mailboxes configured, the credentials come from the shared ticket; otherwise the
        // fixed default pair is restored, so an earlier mailbox login does not carry over.
        if( FinessConfigInteractor.hasMailBoxes() )
        {
            USERNAME = ticket.getMailBox ( );
            PASSWORD = ticket.getPassword( );
        }
        else 
        {
            USERNAME = "drt";
            PASSWORD = "drt";
        }
    }
    

    /**
     * Gets the encapsulated properties.
     * 
     * @return the encapsulated properties object.
     **/
    public FinessScannerProperties getProperties()
    {
        return properties;
    }


    /**
     * Sets the encapsulated properties.
     * 
     * @param props the encapsulated properties object.
     **/
    public void setProperties( FinessScannerProperties props )
    {
        this.properties = props;
    }


    /**
     * Gets the encapsulated ticket.
     * 
     * @return the encapsulated ticket object.
     **/
    public CaptureTicket getTicket()
    {
        return ticket;
    }


    /**
     * Gets the encapsulated ticket.
     * 
     * @return the encapsulated ticket object.
     **/
    public CaptureTicket getCaptureTicket()
    {
        return ticket;
    }


    /**
     * Sets the encapsulated ticket.
     * 
     * @param theTicket the encapsulated ticket object.
     **/
    public void setCaptureTicket( CaptureTicket theTicket )
    {
        ticket = theTicket;
    }


    /**
     * Sets the encapsulated list of scanned image storage locations.
     * 
     * @param scannedImages the storage locations.
     **/
    public void setScannedImageList( Vector scannedImages )
    {
        this.scannedImages = scannedImages;
    }


    /**
     * Gets the encapsulated list of scanned image storage locations.
     * 
     * @return the storage locations.
     **/
    public Vector getScannedImageList()
    {
        return scannedImages;
    }


    /**
     * Loads data into this scanner model object.
     * 
     * @param tk open parser instance
     * @param iteration the iteration within the datafile for loading.
     * @exception AppException if deserialization fails.
     **/
    public void load( TaggedKeyword tk, int iteration ) 
        throws AppException
    {
        // Problems are collected into one exception that is thrown only after every entry has been
        // read, so one bad entry does not keep the others out of scannedImages. Severity 3 is
        // applied only when messages exist.
        AppException appException = new AppException( 4 );
        // Loading replaces the static ticket, so every FinessScanner sees the loaded ticket.
        ticket = new CaptureTicket();

        ticket.load( tk, iteration );

        scannedImages = new Vector();

        tk.selectSection( sectionIteration( 
            "SCANNED_IMAGES_SECTION", iteration ) );

        // store always writes 17. Entries from version 13 or lower first get their legacy preview
        // renamed; if the rename is refused, the image is logged and left out of the list.
        int persistenceVersion = tk.getInteger( "VERSION" );
        boolean failure = false;
        boolean upgradeFailure = false;
        
        String filename;
        StringBuffer sb;

        int imageCount = tk.getInteger( PersistentStrings.SCANNED_IMAGES_COUNT );

        for( int i = 0; i < imageCount; i++ )
        {
            sb = new StringBuffer( PersistentStrings.SCANNED_IMAGE );
            sb.append( "_" );
            sb.append( i );

            filename = tk.getText( sb.toString() );

            // Entries that fail isRetrievedImageFile are logged, left out of the list and reported
            // once through Msg.BadExtension.
            if( FinessScannerImageManager.isRetrievedImageFile( filename ) )
            {
                if( (persistenceVersion <= 13) && 
                    (changeJPGPreviewToPJPG( filename ) == false) )
                {
                    UtilLog.log( 
                        new StringBuffer( 
                            "Unable to rename preview file for: " ).
                                append( filename ).toString() );

                        upgradeFailure = true;
                }
                else 
                {
                    scannedImages.addElement( filename );
                }
            } 
            else 
            {
                UtilLog.log( 
                    new StringBuffer( "Invalid filetype, ignoring file: " ).
                        append( filename ).toString() );
                
                failure = true;
            }

        }
        
        if( failure )
        {
            appException.appendMsg( UtilI18N.getText( "Msg.BadExtension" ) );
        }
        
        if( upgradeFailure )
        {
            appException.appendMsg( UtilI18N.getText( "Msg.UpgradeRenameFailure" ) );
        }

        if( appException.getMsgCount() > 0 )
        {
            appException.setSeverity( 3 );
            
            throw appException;
        }
    }


    /**
     * Renames the legacy preview file of the given image to the new
     * preview file name, for data stored by older persistence versions.
     * 
     * @return false if the new preview file already exists.
     * */
    private boolean changeJPGPreviewToPJPG( String mainImageFile )
    {
        String legacyPreviewFN = FinessScannerImageManager.buildScannedPreviewFN( mainImageFile );
        String newPreviewFN = FinessScannerImageManager.buildRetrievedPreviewFN( mainImageFile );
        File legacyFile = new File( legacyPreviewFN );
        File newFile = new File( newPreviewFN );
        
        // With no legacy preview there is nothing to rename, so true is returned. If a new-style
        // preview already exists, both files are left as they are and false is returned.
        if( legacyFile.exists() == false )
        {
            return true;
        }
        else if( newFile.exists() == true )
        {
            return false;
        }
        
        // The result of renameTo is not checked; true is returned once the rename has been
        // attempted.
        legacyFile.renameTo( newFile );
            
        return true;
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
        ticket.store( tk, iteration );
        
        StringBuffer sb;
        String sectionName;

        sectionName = sectionIteration( 
            "SCANNED_IMAGES_SECTION", iteration );
        
        tk.createSection( sectionName );
        tk.selectSection( sectionName );

        // The current version is written, so a later load skips the legacy preview rename.
        tk.setInteger( 
            "VERSION", 17 );

        // A null list is stored as a count of 0, which load reads back as an empty Vector.
        if( scannedImages != null )
        {
            tk.setInteger( 
                PersistentStrings.SCANNED_IMAGES_COUNT, scannedImages.size() );
            
            for( int i = 0; i < scannedImages.size(); i++ )
            {
                sb = new StringBuffer( PersistentStrings.SCANNED_IMAGE );
                sb.append( "_" );
                sb.append( i );

                tk.setText( 
                    sb.toString(), 
                    ( String )scannedImages.elementAt( i ) );
            }
        }
        else 
        {
            tk.setInteger( PersistentStrings.SCANNED_IMAGES_COUNT, 0 );
        }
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
        FinessScanner fs = null;
        
        try
        {
            // A wrong type becomes an AppException. A null object passes the cast and then fails
            // at the first setter.
            fs = (FinessScanner)object;
        }
        catch( ClassCastException ccExp )
        {
            throw new AppException( ccExp.getMessage() );
        }
        
        // Because the ticket is static, setting the cloned ticket on the target also replaces the
        // ticket this instance sees. jbaAvailable is not copied; the target keeps its own.
        fs.setProperties( ( FinessScannerProperties )properties.clone() ); 
        fs.setCaptureTicket( ( CaptureTicket )ticket.clone() ); 
        // Vector.clone is shallow: the lists are separate, but the filename strings are shared.
        fs.setScannedImageList( ( Vector )scannedImages.clone() );
        fs.setValidScanner( validScanner );
    }


    /**
     * Creates a clone of this object.
     *
     * @return the copy of this object.
     **/
    public Object clone()
    {
        // The ticket is cloned before the constructor runs, because the constructor replaces the
        // shared static ticket with a default one.
        CaptureTicket ticketCopy = ( CaptureTicket )ticket.clone();
        FinessScanner fs = new FinessScanner();
        fs.setCaptureTicket( ticketCopy );
        
        fs.setProperties( ( FinessScannerProperties )properties.clone() ); 
        fs.setCaptureTicket( ( CaptureTicket )ticket.clone() ); 
        fs.setScannedImageList( ( Vector )scannedImages.clone() );
        fs.setValidScanner( validScanner );
        
        return fs;
    }


    /**
    * Resets this object to factory default settings.
    **/
    public void resetFactoryDefaults()
    {
        // Null checks allow a reset while the fields are unset. scannedImages and jbaAvailable are
        // left unchanged.
        if( ticket != null )
        {
            ticket.resetFactoryDefaults();
        }
        
        if( properties != null)
        {
            properties.resetFactoryDefaults();
        }
        
        validScanner = false;
    }
}
