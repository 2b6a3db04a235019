package xes.act.device;

/**
 * This class provides an object for encapsulating and standardizing button
 * and list data elements.
 * 
 * @version $Revision: 1.2 $
 */

public
    class
        GenericData
implements
    DynamicData
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    private String displayValue = null;

    private String pjlValue = null;


    /**
     * Constructor that will encapsulate a named data value for use.
     * 
     * @param displayValue the display value.
     * @param pjlValue the data value.
     * */
    public GenericData( String displayValue, String pjlValue )
    {
        this.displayValue = displayValue;
        this.pjlValue = pjlValue;
    }


    /**
     * Returns the display string.
     * 
     * @return the display string.
     * */
    public String toString()
    {
        return displayValue;
    }


    /**
     * Gets the underlying PJL command data. This may not be a valid 
     * pointer for some uses of the underlying data structure (In which 
     * case it is reserved for future use and this method's return is
     * not currently checked by the caller).
     * 
     * @return the PJL command data, in string form and null if no such 
     * command data exists.
    */
    public String getPJL()
    {
        return pjlValue;
    }
}
