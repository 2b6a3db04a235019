package xes.act.device;

import xes.javalib.error.AppException;
import xes.javalib.persistence.PersistentData;
import xes.javalib.persistence.TaggedKeyword;

/**
 *  Scanner properties for the supported network scanner model
 */

public 
    class 
        FinessScannerProperties
    extends
        PersistentData
{
    /**
     * Holds the revision number for this work.
     * */
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

    private static String SCANNER_IP_ADDRESS = "0.0.0.0";
    /**
      * Holds the value of the IP address assigned to a scanner.
      */
    private String ipAddress = null;
    

    /**
     * Constructor.
     */
    public FinessScannerProperties()
    {
        super();

        ipAddress = SCANNER_IP_ADDRESS;
    }


    /**
     * @return the string for the IP address.
     */
    public String getIPAddress()
    {
        return ipAddress;
    }


    /**
     * @param ipAddress a new string for the IP address.
     */
    public void setIPAddress( String ipAddress )
    {
        this.ipAddress = ipAddress;
    }


    /**
    * Loads data into this scanner model object.
    * 
    * @param tk open parser instance
    * @param iteration the iteration within the datafile for loading.
    * @exception AppException if deserialization fails.
    */
    public void load( 
        TaggedKeyword tk, 
        int iteration ) 
            throws AppException
    {
        tk.selectSection( 
            sectionIteration( 
                "SCANNER_PROPERTIES", 
                iteration ) );

        ipAddress = 
            tk.getText( 
                "IP_ADDRESS" );
    }


    /**
     * Stores configuration data into tk file.
     * 
     * @param tk open parser instance
     * @param iteration the iteration within the datafile for storing.
     * @exception AppException if serialization fails.
     */
    public void store(
        TaggedKeyword tk, 
        int iteration ) 
            throws AppException
    {
        String sectionName = 
            sectionIteration( 
                "SCANNER_PROPERTIES", 
                iteration );

        tk.createSection( sectionName );
        tk.selectSection( sectionName );

        tk.setText( 
            "IP_ADDRESS", 
            ipAddress );
    }


    /**
     * This method will force the instance into a factory default state.
     */
    public void resetFactoryDefaults()
    {
        ipAddress = SCANNER_IP_ADDRESS;
    }


    /**
     * Returns a scanner default properties instance.
     *
     * @return a new default properties instance.
     */    
    public Object getDefaultScannerProperties()
    {
        FinessScannerProperties props = 
            new FinessScannerProperties();
        
        props.setIPAddress( SCANNER_IP_ADDRESS );
        
        return props;
    }


    /**
     * Compares the data of this object to another scanner 
     * properties instance.
     *
     * @returns true if the obejcts are equal, false if otherwise.
     */
    public boolean equals( Object other )
    {
        boolean equal = true;
        
        if( ( ( FinessScannerProperties )other ).getIPAddress().
            equals( ipAddress ) == false )
        {
            equal = false;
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
        FinessScannerProperties props = new FinessScannerProperties();
        
        props.setIPAddress( ipAddress );
        
        return props;
    }
}
