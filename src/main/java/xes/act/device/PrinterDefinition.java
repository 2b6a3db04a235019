/*
 * Holds printer capabilities: two boolean flags, two three-state ints using NO, DONT_KNOW and YES,
 * and an array of media type indexes. The no-argument constructor sets both flags true, both
 * three-state values DONT_KNOW and the array null. copyTo pushes every field into another instance
 * through its setters.
 */
package xes.act.device;

/**
 * General printer capabilities.
 */
public class PrinterDefinition
{

	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

	/**
	 * Values for colorAvailable and renderingAvailable.
	 */
	public static final int NO = 0;
	public static final int DONT_KNOW = 1;
	public static final int YES = 2;

	private boolean jbaAvailable;
	private boolean docFinishingAvailable;
	private int colorAvailable;
	private int renderingAvailable;

	/**
	 * Null until set; constructor, setter, getter and copyTo pass the array reference along, so
	 * holders share one array.
	 */
	private int[] mediaTypeIndexes;

	/** Constructs a PrinterDefinition object with default values. */
	public PrinterDefinition()
	{
		jbaAvailable = true;
		docFinishingAvailable = true;
		colorAvailable = DONT_KNOW;
		renderingAvailable = DONT_KNOW;
		mediaTypeIndexes = null;
	}

	/**
	 * Constructs a PrinterDefinition object with values as passed in.
	 */
	public PrinterDefinition(boolean jbaAvailable, boolean docFinishingAvailable, int colorAvailable, int renderingAvailable, int[] mediaIndexes)
	{
		this.jbaAvailable = jbaAvailable;
		this.docFinishingAvailable = docFinishingAvailable;
		this.colorAvailable = colorAvailable;
		this.renderingAvailable = renderingAvailable;
		mediaTypeIndexes = mediaIndexes;
	}

	public void setJBAAvailable(boolean value)
	{
		jbaAvailable = value;
	}

	public boolean isJBAAvailable()
	{
		return jbaAvailable;
	}

	public void setDocFinishingAvailable(boolean value)
	{
		docFinishingAvailable = value;
	}

	public boolean isDocFinishingAvailable()
	{
		return docFinishingAvailable;
	}

	public void setRenderingAvailable(int value)
	{
		renderingAvailable = value;
	}

	public int getRenderingAvailable()
	{
		return renderingAvailable;
	}

	public void setColorAvailable(int value)
	{
		colorAvailable = value;
	}

	public int getColorAvailable()
	{
		return colorAvailable;
	}

	public int getFinishingAvailable()
	{
		// Derived from colorAvailable, not stored: YES gives NO, while NO or DONT_KNOW give
		// DONT_KNOW.
		return ((colorAvailable == YES) ? NO : DONT_KNOW);
	}

	public void setMediaTypeIndexes(int[] values)
	{
		mediaTypeIndexes = values;
	}

	public int[] getMediaTypeIndexes()
	{
		return mediaTypeIndexes;
	}

	/** Copies the attributes of this instance into another */
	public void copyTo(PrinterDefinition destination)
	{
		// Copying onto itself would change nothing, so it returns at once.
		if (this == destination)
			return;

		destination.setJBAAvailable(jbaAvailable);
		destination.setDocFinishingAvailable(docFinishingAvailable);
		destination.setColorAvailable(colorAvailable);
		destination.setRenderingAvailable(renderingAvailable);
		destination.setMediaTypeIndexes(mediaTypeIndexes);
	}

}
