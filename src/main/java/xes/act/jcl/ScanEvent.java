/*
 * Carries scan progress from a scanner session to ScanListener callbacks. Each constructor fills
 * one kind of information and sets the rest to null or 0: a message, a scanned and transferred
 * filename pair, a filename with the count of files still remaining, or a total file count.
 * Readers must therefore know which constructor produced the event.
 */
package xes.act.jcl;

import java.util.EventObject;

public class ScanEvent extends EventObject
{
	private static final long serialVersionUID = 7526472295622777712L;

	// members
	private int filesRemaining;
    private int    totalFiles;
	private String message;
	private String scanFilename;
	private String transferredFilename;
	
	/**
	 * Leaves every field at its Java default: null strings and zero counts.
	 */
	public ScanEvent(Object source)
	{
		super(source);
	}
	
	public ScanEvent(Object source, String  filename,
			String  tFilename)
	{
		super(source);
		scanFilename = filename;
		transferredFilename = tFilename;
		filesRemaining = 0;
		totalFiles = 0;
		message = null;
	}
	
	/**
	 * Example: ScanEvent(src, "img1", 4) gives getScanFilename "img1", getFilesRemaining 4 and
	 * getTotalFiles 0.
	 */
	public ScanEvent(Object source, String  filename,
									int filesRemaining)
	{
		super(source);
		scanFilename   = filename;
		this.filesRemaining =   filesRemaining;
		message         =   null;
		transferredFilename    =   null;
		totalFiles      =   0;
	}

	public ScanEvent(Object source, String message)
	{
		super(source);
		this.message    =   message;
		scanFilename    =   null;
		transferredFilename    =   null;
		filesRemaining  =   0;
		totalFiles      =   0;
	}

    public ScanEvent(Object source, int    numFiles)
    {
        super(source);
        totalFiles			=   numFiles;
        message				=   null;
        scanFilename		=   null;
        transferredFilename	=   null;
        filesRemaining		=   0;
    }
	public String getMessage()
	{
		return message;
	}

	public String getScanFilename()
	{
		return scanFilename;
	}
	
	public String getTransferredFilename()
	{
		return transferredFilename;
	}
	
	public int getFilesRemaining()
	{
		return filesRemaining;
	}

    public int getTotalFiles()
	{
		return totalFiles;
	}
}
