/*
 * Tracks the file names listed on the scanner and builds local names for the copies retrieved from
 * it. Callers register main images and previews, then mapScannedToRetrievedFilename builds a name
 * of the form base_[date_]NNNN plus an extension in the target folder. NNNN is one more than the
 * highest index already in that folder, and an empty file is created to claim the name. The result
 * is a FinessScannerImage that links scanner and local paths, including the preview pair when a
 * matching preview was registered. The image and preview lists are static, so each new instance
 * replaces the lists that the static scannerFileExists sees.
 */
package xes.act.jcl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import xes.javalib.util.UtilFilePath;
import xes.javalib.util.UtilImage;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.CancelListener;

/**
 * This class manages the file names of images retrieved from the scanner, pairing
 * preview images with their respective main images and building the names under
 * which they are saved in a designated folder.
 */
public class FinessScannerImageManager implements CancelListener
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

	/**
	 * Any non-null value of this system property turns on diagnostic output to standard error.
	 */
	private String spew = System.getProperty("app.spew");

	/**
	 * Upper limit on the absolute directory path length plus the base name length, checked before
	 * any name is built.
	 */
	public static final int MAX_BASE_DIR_FILE_INDEX_LENGTH = 241;
	public static final int MAX_INDEX = 9999;
	public static final int MAX_INDEX_LEN = 4;

	public static final String JPEG_RETRIEVED_EXT = "PJPG";
	public static final String JPEG_SCANNED_EXT = "JPG";
	public static final String[] SCANNED_IMAGE_EXTENSIONS = UtilImage.getExtensionList(2);
	public static final String[] RETRIEVED_IMAGE_EXTENSIONS = UtilImage.getExtensionList(1);

	/**
	 * Static, yet reset by every constructor, so the newest instance owns the lists.
	 */
	private static Vector imageFiles = null;
	private static Vector previewFiles = null;
	private boolean cancelled = false;
	private boolean includeDate;
	private int count = 0;
	private String countStr = null;
	private String dateStr = null;
	private String fileCreated = null; // the last file created

  public FinessScannerImageManager(boolean includeDate)
	{
		this.includeDate = includeDate;
        imageFiles = new Vector();
        previewFiles = new Vector();
		count = 0;
		countStr = null;
        cancelled = false;

        // set current date
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd");
		Date currentDate = new Date();
		// The date is fixed when the object is constructed, and every name built later uses that
		// same date.
		dateStr = formatter.format(currentDate);
	}

	/**
	 * Exact, case-sensitive match against the registered image names; returns false before any
	 * instance exists.
	 */
	public static boolean scannerFileExists(String filename)
	{
		boolean fileExists = false;
		String theFile = null;

		if(imageFiles != null)
		{
			for(int i = 0; i < imageFiles.size(); i++)
			{
				theFile = (String) imageFiles.elementAt(i);

				if(theFile.equals(filename))
				{
					fileExists = true;
				}
			}
		}
		else
		{
			fileExists = false;
        }

		return fileExists;
	}

	/**
	 * Finds the highest index in the folder. For example, with prefix "SCAN_" and the file
	 * "SCAN_0012.jpg", the last underscore ends the prefix, the suffix is "0012.jpg", and the four
	 * characters before the dot give 12, so count becomes 13.
	 */
	private void findNextIndex(String outPath, String outBaseName)
	{
		String prefix = null;
		String indexStr = null;
		String suffix = null;
		String filePrefix = null;
		int index = 0;
		// If the folder does not exist, count ends up as 1.
		count = 0;

		File outPathDir = new File(outPath);

		if(outPathDir.exists())
		{
			String[] files = outPathDir.list();
			prefix = outBaseName.toUpperCase();

			for(int i = 0; i < files.length; i++)
			{
				if(files[i].toUpperCase().startsWith(prefix))
				{
					int barIndex = 0;
					barIndex = files[i].lastIndexOf("_", files[i].length());
					filePrefix = files[i].toUpperCase().substring(0, barIndex + 1);

					// Because the prefix must end at the last underscore, a file such as
					// "SCAN_X_0003.jpg" is not counted.
					if(filePrefix.equals(prefix))
					{
						int dotIndex = 0;
						suffix = files[i].substring(prefix.length());
						dotIndex = suffix.lastIndexOf(".", suffix.length());

						// With fewer than four characters before the dot, the empty string makes
						// parseInt throw, and that file is skipped.
						if(dotIndex - MAX_INDEX_LEN < 0)
						{
							indexStr = "";
						}
						else
						{
							indexStr = suffix.substring(dotIndex - MAX_INDEX_LEN, dotIndex);
						}

						try
						{
							index = Integer.parseInt(indexStr);

                            if(index > count)
							{
								count = index;
							}
						}
						catch (NumberFormatException nfe)
						{
							//non-digits found, so do nothing
						}
					}
				}
			}
		}

		count++;
		calculateCountString();
	}

	/**
	 * Pads count to four digits: 7 gives "0007", 123 gives "0123", and anything above 9999 stays
	 * "9999".
	 */
	private void calculateCountString()
	{
		if(count > MAX_INDEX)
		{
			countStr = "9999";
		}
		else if(count < 10)
		{
			countStr = "000" + count;
		}
		else if(count < 100)
		{
			countStr = "00" + count;
		}
		else if(count < 1000)
		{
			countStr = "0" + count;
		}
		else if(count <= 9999)
		{
			countStr = count + "";
		}
	}

	/**
	 * Returns null when the folder is not a writable directory or the path is too long. A preview
	 * call (isMainImage false) skips the rescan and reuses countStr from the last main image, so
	 * the preview shares its index.
	 */
	private String buildRetrievedFilename(String outPath, String outBaseName, String fileExtension, boolean isMainImage)
	{
		String newFilename = null;

      if(isValidBaseDir(outPath) && isWriteable(outPath))
		{
			if(isBaseDirFileIndexLengthOK(outPath, outBaseName))
			{
				StringBuffer sb = new StringBuffer();

				if(outBaseName != null && outBaseName.length() > 0)
				{
					sb.append(outBaseName);
				}

            // The underscore is always added, even with no base name; findNextIndex relies on the
            // prefix ending in it.
            sb.append("_");

			if(this.includeDate)
			{
				sb.append(dateStr).append("_");
			}

			if(isMainImage) // always find the next index when writing the main image
			{
				findNextIndex(outPath, sb.toString());
            }

            sb.append(countStr);

            newFilename = UtilFilePath.makePath(outPath, sb.toString(), fileExtension);
			}
		}

		return newFilename;
    }

	public void cancel(CancelEvent e)
	{
		cancelled = true;
	}

	public static boolean isScannedImageFile(String filename)
	{
		return isImageFile(filename, SCANNED_IMAGE_EXTENSIONS);
	}

	public static boolean isRetrievedImageFile(String filename)
	{
		return isImageFile(filename, RETRIEVED_IMAGE_EXTENSIONS);
	}

	/**
	 * The match is a case-sensitive suffix match; a null name or null list gives false.
	 */
	private static boolean isImageFile(String filename, String[] validExtensions)
	{
		if(filename != null && validExtensions != null)
		{
			boolean isImage = false;
			int count = validExtensions.length;

			for(int idx = 0; idx < count; idx++)
			{
				if(filename.endsWith(validExtensions[idx]))
				{
					isImage = true;
					break;
				}
			}

			return isImage;
		}

        return false;
	}

	public static boolean isScannedPreviewFile(String filename)
	{
		// The match ignores case; the filename must not be null.
		return filename.toUpperCase().endsWith(JPEG_SCANNED_EXT);
	}

    /**
	 * @return is the base directory a directory
	 */
	private boolean isValidBaseDir(String baseDir)
	{
		return new File(baseDir).isDirectory();
	}

	private boolean isWriteable(String baseDir)
	{
		return new File(baseDir).canWrite();
	}

    /**
     * For example, "/data/scans" (11 characters) plus "SCAN" (4 characters) makes 15, which is
     * within 241.
     */
    private boolean isBaseDirFileIndexLengthOK(String baseDir, String fileIndex)
	{
		boolean lengthOK = true;
		String fullPathBaseDir = new File(baseDir).getAbsolutePath();

		if((fullPathBaseDir.length() + fileIndex.length()) > MAX_BASE_DIR_FILE_INDEX_LENGTH)
		{
			lengthOK = false;
		}

		return lengthOK;
	}

	/**
	 * Null names are ignored here and in addPreviewFile.
	 */
	public void addImageFile(String filename)
	{
        if(filename != null)
		{
			imageFiles.addElement(filename);
        }
	}

	public void addPreviewFile(String filename)
	{
		if(filename != null)
		{
			previewFiles.addElement(filename);
		}
	}

	/**
	 * Returns a new array, so callers cannot change the internal list through it.
	 */
	public String[] getImageFileNames()
	{
		String[] allImageFiles = new String[imageFiles.size()];
		imageFiles.copyInto(allImageFiles);

		return allImageFiles;
	}

	/**
	 * Returns null when the name is not a scanned image, has no dot after its first character,
	 * cannot be built into a target name, already exists, or cannot be created. Otherwise, the
	 * result links the scanner path to the new local path.
	 */
	protected FinessScannerImage mapScannedToRetrievedFilename(String scannedFilename, String retrievalDirectory, String filePrefix, int jpegID)
	{
		String newRetrievedFilename = null;
		File checkFile = null;
		FinessScannerImage nextScannerImage = null;

		String fileExtension = null;
		int location = -1;
		boolean isMainImage = true;

		if(isScannedImageFile(scannedFilename))
		{
			location = scannedFilename.lastIndexOf(".");
		}

		if(location > 0)
		{
			fileExtension = UtilFilePath.getExtension(UtilFilePath.rawSplitPath(scannedFilename));

			// In every other case, the scanned extension is kept unchanged.
			if(fileExtension != null && fileExtension.equals(UtilImage.find(6, 2).getExtension()))
			{
				fileExtension = UtilImage.find(jpegID, 4).getExtension().toUpperCase();
			}

			newRetrievedFilename = buildRetrievedFilename(retrievalDirectory, filePrefix, fileExtension, isMainImage);

			if (spew != null)
			{
				System.err.println("The build file name is " + newRetrievedFilename);
				System.err.println("");
			}

			if (newRetrievedFilename != null)
			{
				checkFile = new File(newRetrievedFilename);

				// An empty file is written to reserve the name, so the next findNextIndex scan
				// counts it and moves past it.
				if(!checkFile.exists())
				{
					this.fileCreated = newRetrievedFilename;
					nextScannerImage = new FinessScannerImage(scannedFilename);
					nextScannerImage.setTransferredImagePath(newRetrievedFilename);

					if(hasScannerPreview(scannedFilename))
					{
						nextScannerImage.setScannerPreviewPath(buildScannedPreviewFN(scannedFilename));
						// Passing !isMainImage gives the preview the same index as the main image
						// just built.
						nextScannerImage.setTransferredPreviewPath(buildRetrievedFilename(retrievalDirectory, filePrefix, JPEG_RETRIEVED_EXT, !isMainImage));
					}

					// create the file
					try
					{
						FileOutputStream fos = new FileOutputStream(checkFile);
						fos.close();
					}
					catch(IOException ioe)
					{
						// set the return values to null so that the caller knows to skip this image
						this.fileCreated = null;
						nextScannerImage = null;
					}
				}
				else
				{
					this.fileCreated = null;
					nextScannerImage = null;

					if (spew != null)
					{
						System.err.println("The file already exists");
						System.err.println("");
					}
				}
			}

			return nextScannerImage;
		}

        return null;
	}

	/**
	 * hasScannerPreview
	 *
	 * @param mainImageFilename String -- the main image file name
	 *
	 * @return boolean indicating the presence of a corresponding preview
	 *
	 **/
	public boolean hasScannerPreview(String mainImageFilename)
	{
		// True only if the derived preview name was registered with addPreviewFile.
		boolean previewExists = false;
		String preview = null;

		preview = buildScannedPreviewFN(mainImageFilename);

		if(preview == null)
		{
			previewExists = false;
		}
		else
		{
			previewExists = verifyScannerPreview(preview);
		}

		return previewExists;
	}

	private boolean verifyScannerPreview(String previewFilename)
	{
		boolean previewExists = false;
		String previewFile = null;

		if(previewFilename != null)
		{
			for(int i = 0; i < previewFiles.size(); i++)
			{
				previewFile = (String) previewFiles.elementAt(i);

				if(previewFilename.equals(previewFile))
				{
					previewExists = true;
				}
			}
		}
		else
		{
			previewExists = false;
		}

		return previewExists;
	}

	/**
	 * Replaces the extension of a scanned image name with JPG using UtilFilePath.makeFilename;
	 * returns null for names that are not scanned images.
	 */
	public static String buildScannedPreviewFN(String mainImageFilename)
	{
		String previewFilename = null;
		int location = -1;

		if(isScannedImageFile(mainImageFilename))
		{
			location = mainImageFilename.lastIndexOf(".");
		}

		if(location > 0)
		{
			previewFilename = UtilFilePath.makeFilename(mainImageFilename.substring(0, location), JPEG_SCANNED_EXT);
		}

		return previewFilename;
	}

	/**
	 * Same as buildScannedPreviewFN, but it checks the retrieved extensions and uses PJPG.
	 */
	public static String buildRetrievedPreviewFN(String mainImageFilename)
	{
		String previewFilename = null;
		int location = -1;

		if(isRetrievedImageFile(mainImageFilename))
		{
			location = mainImageFilename.lastIndexOf(".");
		}

      if(location > 0)
		{
			previewFilename = UtilFilePath.makeFilename(mainImageFilename.substring(0, location), JPEG_RETRIEVED_EXT);
		}

        return previewFilename;
	}

	/**
	 * Returns the file created.
	 */
	protected String getFileCreated()
	{
		// Null when the last mapping failed or found that the name already existed.
		return fileCreated;
	}
}
