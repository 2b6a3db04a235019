/* Stand-in for xes.javalib (the maker's library, not available): AppDefs, rewritten from its callers in ACT. */
package xes.javalib.persistence;

/**
 * Constants shared by the application's persistent classes.
 */
public interface AppDefs {

	/** the platform's line separator */
	String lineSeparator = System.getProperty("line.separator");
}
