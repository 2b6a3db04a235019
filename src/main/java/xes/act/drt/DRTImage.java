package xes.act.drt;

/**
 * This class represents an image in the form of an immutable object that
 * has 2 properties: filename and retrieved.
 */
public class DRTImage
{
	private static final String SOURCE_CODE_VERSION =
		"$Revision: 1.2 $";

	private String  filename  = null;
	boolean retrieved = false;


	/**
	 * Constructor.
	 */
	public DRTImage(String filename, boolean  retrieved)
	{
		this.filename = filename;
		this.retrieved = retrieved;
	}



	public boolean isRetrieved()
	{
		return retrieved;
	}



	public String getFilename()
	{
		return filename;
	}



	public String toString()
	{
		return filename;
	}

}
