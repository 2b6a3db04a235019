package xes.act.jcl;

/**
 * Extracts the value part of a PJL response line
 */
public class PJLParser {
	/** version */
	private final static String SOURCE_CODE_VERSION =
			"$Revision: 1.2 $";

	/**
     * Constructor - creates a new PJLParser object
     */
    public PJLParser() {
    }

	/**
	  * parses the Response
	  *
	  * @param string
      */
    String parse(String string) {
    	return parse(string, null);
    }

	/**
	  * parses the Response: returns the text after '=', or the substring
	  * enclosed by double quotes if there is one
      */
    String parse(String string, String keyword) {
		if (string == null) return null;
		if ((keyword != null) && (string.indexOf(keyword) < 0)) return null;

        final int equalLoc = string.indexOf('=');
        if(equalLoc < 0) return null;
        final int openQuoteLoc = string.indexOf('\"', equalLoc + 1);
        if(openQuoteLoc < 0)
            return string.substring(equalLoc + 1);

        final int closeQuoteLoc = string.indexOf ('\"', openQuoteLoc + 1);
        if(closeQuoteLoc < 0)
            return string.substring(openQuoteLoc + 1);

    	return string.substring(openQuoteLoc + 1, closeQuoteLoc);
    }

}
