package xes.act.jcl;

/**
 * Its the lookup table builder for PJL Keywords
 * Given an index value, getValue get its String map
 *
 */
public class PJLMapFinder {
	private final static String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

	/* Keyword to pull the PJLMap value */
    private String keyword;

	/* Array object to store PJLMap Values */
	private PJLMapValue[] pMap;
	 /**
     * Constructor - creates and initializes a new PJLMapFinder object
     *
     * @param keyword   String Constant used in searching key
     * @param pMap      Mapping Array containing the PJL keyword value
     */

    public PJLMapFinder(String keyword, PJLMapValue[] pMap){
        setKeyword (keyword);
        this.pMap = pMap;
    }

	/**
	  * Reads the Key and returns its Equivalent Value, or the first entry's
	  * value if the key is not found
	  *
	  * @param    afcOptionId
      */
    String getValue(int afcOptionId)
	{
	 	int index=0;
		for (; index < pMap.length; index++)
		{
			if(pMap[index].getID() == afcOptionId)
				break;
		}

		if( index >= pMap.length )
			index = 0;

     	return pMap[index].getValue();

    }

	/**
	  * Sets the keyword
	  *
	  * @param keyword
      */

    private void setKeyword (String keyword) {
        this.keyword = keyword;
    }


    /**
     * Retrieves keyword
     *
     * @return string containing the keyword
     */
    public String getKeyword () {
        return (this.keyword);
    }
}
