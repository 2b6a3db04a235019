/*
 * Holds one scanned image: its path on the scanner, the local path it was transferred to, the same
 * pair for an optional preview, and a size.
 */
package xes.act.jcl;

/**
 * This class describes the scanner image and its corresponding transferred data. A
 * value object.
 */
public class FinessScannerImage
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

	/**
	 * The size stays 0 unless setSize is called; neither constructor sets it.
	 */
	private long size;
	private String transferredImagePath;
	private String transferredPreviewPath;
	private String scannerImagePath;
	private String scannerPreviewPath;

	public FinessScannerImage()
	{
		transferredImagePath = null;
		transferredPreviewPath = null;
		scannerImagePath = null;
		scannerPreviewPath = null;
	}

	/**
	 * Only the scanner path is set here; the transferred paths are filled in later with the
	 * setters.
	 */
	public FinessScannerImage(String imagePath)
	{
		scannerImagePath = imagePath;
		scannerPreviewPath = null;
		transferredImagePath = null;
		transferredPreviewPath = null;
	}

	public long getSize()
	{
		return size;
	}

	public void setSize(long size)
	{
		this.size = size;
	}

	public String getTransferredImagePath()
	{
		return transferredImagePath;
	}

	public String getTransferredPreviewPath()
	{
		return transferredPreviewPath;
	}

	public void setTransferredImagePath(String imagePath)
	{
		transferredImagePath = imagePath;
	}

	public void setTransferredPreviewPath(String previewPath)
	{
		transferredPreviewPath = previewPath;
	}

	public String getScannerImagePath()
	{
		return scannerImagePath;
	}

	public String getScannerPreviewPath()
	{
		return scannerPreviewPath;
	}

	public void setScannerImagePath(String imagePath)
	{
		scannerImagePath = imagePath;
	}

	public void setScannerPreviewPath(String previewPath)
	{
		scannerPreviewPath = previewPath;
	}

	/**
	 * Depends only on the scanner-side preview path; a transferred preview path alone does not
	 * count.
	 */
	public boolean hasPreview()
	{
		if(scannerPreviewPath != null)
		{
			return true;
		}

		return false;
	}
}
