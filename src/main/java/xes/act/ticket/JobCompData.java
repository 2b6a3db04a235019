/*
 * Holds a ticket's job compensation settings (overlay, media size, type and source, plot nesting,
 * single-page job), plus a file count and auto-compose settings, and reads and writes them in an
 * iterated JOBCOMP section of a TaggedKeyword store. load first resets to factory defaults,
 * selects the section, then reads VERSION and dispatches either to the current-format reader
 * (versions 10 to 17) or to the legacy reader. store writes version 17 using the same keys,
 * turning int codes into MenuMap text keys that load maps back. DEFAULT_MEDIA_TYPE is a mutable
 * static shared by every instance: updateFactoryDefaults changes it, and later resets pick it up.
 */
package xes.act.ticket;

import xes.act.device.PrinterDefinition;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;

public class JobCompData 
	extends TicketData 
	implements
		Cloneable,
		TktDefs
{


    /*  Default values.  */
	public static final boolean DEFAULT_OVERLAY = false;
	public static final int DEFAULT_MEDIA_SIZE = 105;
	public static final int DEFAULT_MEDIA_SRC  = 0;
	public static final int DEFAULT_PLOT_NEST  = 2;
	public static final int DEFAULT_SINGLEPGJOB = 551;
	public static final int DEFAULT_FILE_COUNT = 1;
	public static final boolean DEFAULT_AUTO_COMPOSE = false;
	public static final boolean DEFAULT_SCALE_TO_FIT = false;
	public static final int DEFAULT_AC_LAYOUT = -1;
	/**
	 * Not final: updateFactoryDefaults reassigns it per printer, and the new value reaches
	 * instances only through resetFactoryDefaults.
	 */
	public static String DEFAULT_MEDIA_TYPE = MenuMap.findKey(0, 5);

	/**
	 *  Persistent state variables.  See and maintain equals(Object) and
	 *  copyTo(JobCompData) methods.
	 */
	private boolean	overlay;
	/**
	 * Media size, source, plot nesting and single-page job are held as int codes and persisted as
	 * MenuMap text keys under the table ids 4, 3, 20 and 33.
	 */
	private int		mediaSize;
	private int		singlePgJob;
	private String	mediaType;
	private int		mediaSrc;
	private int		plotNest;

    /**
     *  Additional state variables.
     */
	private int		fileCount;
	/**
	 * These auto-compose fields are never written by store or read by load; they are only reset,
	 * compared and copied.
	 */
	private boolean	autoCompose;
	private boolean scaleToFit;
	private int		autoComposeLayout;


    /***************************************************************************
     *
     *  constructor
     */
    public
    JobCompData()
    {
        init();
        }


public void
load(TaggedKeyword tk, int iteration)
	throws
	AppException
{

	AppException appExp = new AppException(4);

	// Resetting first means any key the reader skips, such as ones a legacy version lacks, keeps
	// its factory default.
	resetFactoryDefaults();
	selectJobSection(tk, "JOBCOMP", iteration);

	int persistenceVersion = tk.getInteger("VERSION");
    
	// Example: a JOBCOMP section with VERSION 12 loads normally, while VERSION 9 there throws with
	// the range message; a section under another name goes to handleLegacy whatever its version.
	if(tk.getSelectedSectionName().equals("JOBCOMP"))
	{
        if ((persistenceVersion >= 10) && (persistenceVersion <= 17)) {
            loadACTjobCompSection(tk, persistenceVersion);
            }
        else {
            appExp.appendMsg("");
            appExp.appendMsg("Invalid version: " + persistenceVersion);
            appExp.appendMsg("Version must be from " +
                                   10 + " to " + 17 + ", inclusive.");
            appExp.appendMsg("Section name: " + tk.getSelectedSectionName());
            throw appExp;
            }
		}

	else
	{
		handleLegacy(tk, persistenceVersion);
	}
	
	appExp.setSeverity(3);
	if (appExp.getMsgCount() > 0) {
	    throw appExp;
	    }
	}

//-----------------------------------------------------------------------------

private void
loadACTjobCompSection(TaggedKeyword tk, int actVersion)
	throws
		AppException
{
// Collects warnings from the keyword getters. They are logged and the status is marked -1, but the
// load only aborts if the severity has risen above 3.
AppException appExp = new AppException(3);

//	get values from file or, if nonexistent, set to defaults.
	
	overlay 	= tk.getBoolean("PAGECOMPENABLE", DEFAULT_OVERLAY,
		appExp);
	fileCount = tk.getInteger("FILECOUNT", DEFAULT_FILE_COUNT,
		appExp);	
	// The default is passed twice, as a text key for a missing entry and as an int code for an
	// unknown key, so both cases end at DEFAULT_MEDIA_SIZE.
	mediaSize	= MenuMap.findTktDef(tk.getText("PAGECOMPPAPER",
		MenuMap.findKey(DEFAULT_MEDIA_SIZE, 4),
		appExp), 4, DEFAULT_MEDIA_SIZE, appExp);
	mediaType	= tk.getText("PAGECOMPMEDIATYPE", DEFAULT_MEDIA_TYPE,
		appExp);
	
	//	Older files use 'PAPER'; map it to 'BOND'.
	if(actVersion <= 14 && "PAPER".equals(mediaType)){	mediaType = new String("BOND");}
	
	mediaSrc	= MenuMap.findTktDef(tk.getText("PAGECOMPMEDIASOURCE",
		MenuMap.findKey(DEFAULT_MEDIA_SRC, 3),
				appExp), 3, DEFAULT_MEDIA_SRC, appExp);
	plotNest	= MenuMap.findTktDef(tk.getText("PLOTNESTING",
		MenuMap.findKey(DEFAULT_PLOT_NEST, 20),
			appExp), 20, DEFAULT_PLOT_NEST, appExp);
	// Only the current format reads SINGLEPGJOB; legacy loads leave it at 551.
	singlePgJob	= MenuMap.findTktDef(tk.getText("SINGLEPGJOB",
		MenuMap.findKey(DEFAULT_SINGLEPGJOB, 33),
				appExp), 33, DEFAULT_SINGLEPGJOB, appExp);
	
	if(appExp.getMsgCount() > 0)
	{
		//	warnings accumulated, so log and continue
		UtilLog.log(appExp.getMsgVector());
		setStatus(-1);	//	error occurred, indicates not factory standard
		if(appExp.getSeverity() > 3)
		{
			throw appExp;
		}
	}

}

public void
handleLegacy(TaggedKeyword tk, int version)
	throws AppException
{
AppException appExp = new AppException(3);

	// FILECOUNT is read for every legacy version; media fields need version 3 or more, and plot
	// nesting needs 4 or more. Example: version 3 loads the media fields but leaves plotNest at 2.
	fileCount = tk.getInteger("FILECOUNT", DEFAULT_FILE_COUNT, appExp);

	if(version >= 3)
	{
		overlay 	= tk.getBoolean("PAGECOMPENABLE", DEFAULT_OVERLAY, appExp);
		mediaSize	= MenuMap.findTktDef(tk.getText("PAGECOMPPAPER",
		MenuMap.findKey(DEFAULT_MEDIA_SIZE, 4), appExp),
		4, DEFAULT_MEDIA_SIZE, appExp);
		mediaType	= tk.getText("PAGECOMPMEDIATYPE", DEFAULT_MEDIA_TYPE, appExp);
		// Unlike the current-format reader, which maps PAPER only up to version 14, every legacy
		// version maps PAPER to BOND.
		if("PAPER".equals(mediaType))
		{
			mediaType = new String("BOND");
		}
		mediaSrc	= MenuMap.findTktDef(tk.getText("PAGECOMPMEDIASOURCE",
		MenuMap.findKey(DEFAULT_MEDIA_SRC, 3), appExp),
		3, DEFAULT_MEDIA_SRC, appExp);
	}

	if(version >= 4)
	{
		plotNest	= MenuMap.findTktDef(tk.getText("PLOTNESTING",
		MenuMap.findKey(DEFAULT_PLOT_NEST, 20), appExp),
		20, DEFAULT_PLOT_NEST, appExp);
	}

	if(appExp.getMsgCount() > 0)
	{
		//	warnings accumulated, so log and continue
		UtilLog.log(appExp.getMsgVector());
		setStatus(-1);	//	error occurred, indicates not factory standard
		if(appExp.getSeverity() > 3)
		{
			throw appExp;
		}
	}
}


//_____________________________________________________________________________
//
//					****   PERSISTENCE METHODS  *****
//
/*******************************************************************************
 *
 *	Persist Job Compensation data to the current JOBCOMP Section.
 */

public void
store(TaggedKeyword tk, int iteration)
	throws
		AppException
{
	// The section is created and then selected, so the setter calls below all land in it.
	String sectionName = sectionIteration("JOBCOMP", iteration);

	tk.createSection(sectionName);
	tk.selectSection(sectionName);

	//	Version.
	tk.setInteger("VERSION", 17);

	//	Persist Job Compensation Data.
	tk.setInteger("FILECOUNT", fileCount);
	tk.setBoolean("PAGECOMPENABLE", overlay);
	// Each code is converted with the same table id that load passes to findTktDef, so a stored
	// value reads back as the same code.
	tk.setText("PAGECOMPPAPER", MenuMap.findKey(mediaSize, 4));
	tk.setText("PAGECOMPMEDIATYPE", mediaType);
	tk.setText("PAGECOMPMEDIASOURCE", MenuMap.findKey(mediaSrc, 3));
	tk.setText("PLOTNESTING", MenuMap.findKey(plotNest, 20));
	tk.setText("SINGLEPGJOB", MenuMap.findKey(singlePgJob, 33));

}


	/**
	 *  Choose the default media type according to the printer's color support.
	 */
@Override
public void
updateFactoryDefaults(PrinterDefinition printerDef)
{
	// Any nonzero value counts as color support.
	boolean colorAvailable = (printerDef.getColorAvailable() != 0);
	
	if(colorAvailable)
	{
		// Only the shared static changes here; current field values stay until
		// resetFactoryDefaults runs.
		DEFAULT_MEDIA_TYPE = MenuMap.findKey(0, 5);
	}
	else
	{
		// A printer without color prefers BOND when media table 5 has it, and otherwise falls back
		// to the key for code 0, printing a note only when the app.spew property is set.
		if(MenuMap.find("BOND", 5) != null)
			DEFAULT_MEDIA_TYPE = "BOND";
		else
		{
			DEFAULT_MEDIA_TYPE = MenuMap.findKey(0, 5);
			if(System.getProperty("app.spew") != null)
			{
				System.err.println("Failed to set JobCompData factory default media type");
			}
		}
	}
}


/*******************************************************************************
 *
 *	Reset All persistent data to factory defaults.
 */

@Override
public void
resetFactoryDefaults()
{
	//	Job compensation attributes.
	overlay 		= DEFAULT_OVERLAY;
	mediaSize 		= DEFAULT_MEDIA_SIZE;
	// fileCount is not reset here, so a reset keeps the file count; init sets it separately.
	mediaType 		= DEFAULT_MEDIA_TYPE;
	mediaSrc 		= DEFAULT_MEDIA_SRC;
	plotNest		= DEFAULT_PLOT_NEST;
	singlePgJob		= DEFAULT_SINGLEPGJOB;

	//	Auto-Compose attributes
	autoCompose 		= DEFAULT_AUTO_COMPOSE;
	scaleToFit 			= DEFAULT_SCALE_TO_FIT;
	autoComposeLayout 	= DEFAULT_AC_LAYOUT;
	}

/*******************************************************************************
 *
 *	Determine if data values of passed job compensation data match data
 *	values of this job compensation data.
 */

@Override
public boolean
equals(Object other)
{
	// fileCount is not compared, so two instances that differ only in file count are equal. Fields
	// are checked in order and stop at the first mismatch.
	boolean areEqual = true;

	if (this == other) {    // Reference equality?
		return true;
		}
		
	// The argument is cast without a type check, so it must be a non-null JobCompData.
	String otherMediaType = ((JobCompData)other).getMediaType();

	//	strong equality
	if(mediaSize != ((JobCompData)other).getMediaSize()){		areEqual = false;}
	else if(mediaType == null ? otherMediaType != null : !mediaType.equals(otherMediaType)){	areEqual = false;}
	else if(mediaSrc != ((JobCompData)other).getMediaSource()){	areEqual = false;}
	else if(plotNest != ((JobCompData)other).getPlotNest()){	areEqual = false;}
	else if(singlePgJob != ((JobCompData)other).getSinglePgJob()){	areEqual = false;}
	else if(overlay != ((JobCompData)other).getOverlay()){		areEqual = false;}
	else if(autoCompose != ((JobCompData)other).isAutoCompose()){
		areEqual = false;}
	else if(autoComposeLayout != ((JobCompData)other).getAutoComposeLayout()){
		areEqual = false;}
	else if(scaleToFit != ((JobCompData)other).isScaleToFit()){
		areEqual = false;}
	return areEqual;
}

//
//	Set state of referenced job compensation data to that of this instance.
//
public void
copyTo(JobCompData other)
{
	// Copying onto itself is skipped because every setter would just write back the same value.
	if(this == other)
		return;
	// Every field, fileCount included, goes through the target's setters, so the target ends as a
	// full copy.
	other.setMediaSize(mediaSize);
	other.setMediaType(mediaType);
	other.setMediaSource(mediaSrc);
	other.setPlotNest(plotNest);
	other.setSinglePgJob(singlePgJob);
	other.setOverlay(overlay);
	other.setFileCount(fileCount);
	other.setAutoCompose(autoCompose);
	other.setAutoComposeLayout(autoComposeLayout);
	other.setScaleToFit(scaleToFit);
}

//	No nested structures, so copying the fields gives a full copy.
@Override
public Object clone()
{
	// The new instance starts from defaults, which copyTo then overwrites entirely.
	JobCompData jobcomp = new JobCompData();
	copyTo(jobcomp);
	return (Object)jobcomp;
}


//------Getters and Setters---------------------------------------------------------
public int getFileCount(){
	return fileCount;}
public void setFileCount(int state){
	fileCount = state;}
public int getMediaSize(){
	return mediaSize;}
public void setMediaSize(int state){
	mediaSize = state;}
public String getMediaType(){
	return mediaType;}
public void setMediaType(String state){
	mediaType = state;}
public int getMediaSource(){
	return mediaSrc;}
public void setMediaSource(int state){
	mediaSrc = state;}
public boolean getOverlay(){
	return overlay;}
public void setOverlay(boolean state){
	overlay = state;}
public boolean isAutoCompose(){
	return autoCompose;}
public void setAutoCompose(boolean state){
	autoCompose = state;}
public boolean isScaleToFit(){
	return scaleToFit;}
public void setScaleToFit(boolean state){
	scaleToFit = state;}
public int getAutoComposeLayout(){
	return autoComposeLayout;}
public void setAutoComposeLayout(int state){
	autoComposeLayout = state;}
public int getPlotNest(){
	return plotNest;}
public void setPlotNest(int state){
	plotNest = state;}
public int getSinglePgJob(){
	return singlePgJob;}
public void setSinglePgJob(int state){
	singlePgJob = state;}

/*******************************************************************************
 *
 *	Initialize members to default values.
 */

private void
init()
{
	// Set apart from resetFactoryDefaults because that method leaves fileCount untouched.
	setFileCount(DEFAULT_FILE_COUNT);
	resetFactoryDefaults();
}

}
