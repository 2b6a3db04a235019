package xes.act.device;

/**
 * This interface provides a contract for obtaining display data and
 * optionally corresponding PJL command data.
 */
public interface DynamicData
{
    /**
     * Gets the display data, as needed for visual identification
     * 
     * @return the data, in string form
     */
     public String toString();


    /**
     * Gets the underlying PJL command data. This may not be a valid 
     * pointer for some uses of the underlying data structure (In which 
     * case it is reserved for future use and this method's return is
     * not currently checked by the caller).
     * 
     * @return the PJL command data, in string form and null if no such 
     * command data exists.
    */
     public String getPJL();
}
