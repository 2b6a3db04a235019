/*
 * Holds the thirteen settings of one CALCOMP ticket section, seven flags and six integers, and
 * moves them between memory and a TaggedKeyword store. The constructor sets every field to its
 * DEFAULT_ constant, and load resets again, selects the numbered section, then reads each keyword
 * with its default as fallback. Load collects problems in an AppException rather than stopping at
 * the first one. store writes the same keywords back, turning three integers into menu key text
 * through MenuMap tables 14 and 15, and load turns that text back with findTktDef. equals, copyTo
 * and clone work over the same thirteen fields.
 */
package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;

public class CalCompData extends TicketData implements Cloneable, TktDefs 
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
    
 	/**
 	 * These factory values are used both by resetFactoryDefaults and as the per-keyword fallbacks
 	 * passed to the readers in load.
 	 */
 	public static final int DEFAULT_EOM = 13;
	public static final int DEFAULT_SYNC	= 22;
	public static final int DEFAULT_STEP_SIZE	= 2032;	
	public static final int DEFAULT_SYNC_COUNT = 2;
	public static final int DEFAULT_SEARCH_ADDR = 1;
	public static final int DEFAULT_EOP_COUNT = 2;
	public static final boolean DEFAULT_CHECK_SUM = true;	
	public static final boolean DEFAULT_PAUSE	= true;
	public static final boolean DEFAULT_MANUAL = false;
	public static final boolean DEFAULT_NEW_PLOT = false;	
	public static final boolean DEFAULT_FORCE_PLOT	= true;	
	public static final boolean DEFAULT_START_PLOT	= true;
	public static final boolean DEFAULT_TOP_OF_FORM	= true;
 		
	private boolean checkSum;
	private boolean pause;
	private boolean manual;
	private boolean newPlot;
	private boolean forcePlot;
	private boolean startPlot;
	private boolean topOfForm;

	/**
	 * eom, sync and stepSize are stored as plain integers. syncCount, searchAddr and eopCount are
	 * held as numbers but stored as menu key text.
	 */
	private int eom;
	private int sync;
	private int stepSize;
	private int syncCount;
	private int searchAddr; 
	private int eopCount;
	

	
    public CalCompData(){
        init();
    };//--------------------------------------------------


    /**
     * Resets first, so when the selected section is not a CALCOMP one the method returns quietly
     * and every field stays at its factory value.
     */
    public void load(TaggedKeyword tk, int iteration)
    throws AppException{
        AppException allErrors = new AppException(4);       

        resetFactoryDefaults();

        selectTicketSection(tk, "CALCOMP", iteration);

        // The check uses the name the inherited selection left selected, so any section whose name
        // starts with CALCOMP is accepted.
        if(tk.getSelectedSectionName().startsWith("CALCOMP")) {
            loadACTcalcompSection(tk);
        }
        else {
            return;
        }
        
        allErrors.setSeverity(3);
        if(allErrors.getMsgCount()>0){
            throw allErrors;
        }
    }//-------------------------------------------------------------------



    /**
     * Each read passes the field's default and the shared allErrors, so a bad keyword adds a
     * message instead of throwing, and the remaining keywords are still read.
     */
    private void loadACTcalcompSection(TaggedKeyword tk) throws AppException{
        AppException allErrors = new AppException(3);

        checkSum    =   tk.getBoolean("CHEKSUM",       DEFAULT_CHECK_SUM,  allErrors);
        pause       =   tk.getBoolean("TERMPAUSE",     DEFAULT_PAUSE,      allErrors);
        manual      =   tk.getBoolean("TERMMANUAL",    DEFAULT_MANUAL,     allErrors);
        newPlot     =   tk.getBoolean("TERMNEWPLOT",   DEFAULT_NEW_PLOT,   allErrors);
        forcePlot   =   tk.getBoolean("TERMFORCEPLOT", DEFAULT_FORCE_PLOT, allErrors);
        startPlot   =   tk.getBoolean("TERMSTARTPLOT", DEFAULT_START_PLOT, allErrors);
        topOfForm   =   tk.getBoolean("TERMTOF",       DEFAULT_TOP_OF_FORM, allErrors);
        
        eom         =   tk.getInteger("EOM",      DEFAULT_EOM,       allErrors);
        sync        =   tk.getInteger("SYNC",     DEFAULT_SYNC,      allErrors);
        stepSize    =   tk.getInteger("STEPSIZE", DEFAULT_STEP_SIZE,  allErrors);


    	// The stored text is a menu key. The fallback text is the key that MenuMap table 15 gives
    	// for DEFAULT_SYNC_COUNT, and findTktDef maps the text found back to a number through the
    	// same table, again falling back to DEFAULT_SYNC_COUNT. The table number must match the
    	// one store uses.
    	syncCount   =	MenuMap.findTktDef(tk.getText("NUMSYNC",MenuMap.findKey(DEFAULT_SYNC_COUNT, 15), allErrors),  
                                            15, DEFAULT_SYNC_COUNT, allErrors);
    	
    	// Same pattern, but with table 14 for the search address.
    	searchAddr  =	MenuMap.findTktDef(tk.getText("TERMSA", MenuMap.findKey(DEFAULT_SEARCH_ADDR,14), allErrors),  
                                            14,DEFAULT_SEARCH_ADDR, allErrors);

    	eopCount    =	MenuMap.findTktDef(tk.getText("TERMEOP", MenuMap.findKey(DEFAULT_EOP_COUNT,  15), allErrors),
                                            15, DEFAULT_EOP_COUNT, allErrors);

		// Any message is logged and marks the ticket through setStatus(-1), but only severity
		// above 3 is rethrown; at 3 or below loading carries on.
		if(allErrors.getMsgCount()>0){
			UtilLog.log(allErrors.getMsgVector());
			super.setStatus(-1);
			if(allErrors.getSeverity()>3){
				throw allErrors;			
			}			
		}
    }//-------------------------------------------------------------------




    public void store(TaggedKeyword tk, int iteration) throws AppException{
		// The name is built by the inherited sectionIteration from CALCOMP and the iteration. The
		// section is created before it is selected, so the writes below land in it.
		String sectionName=sectionIteration("CALCOMP",iteration);
		
        tk.createSection(sectionName);
		tk.selectSection(sectionName);
    //
    //core settings
    //
		tk.setInteger("VERSION", 17);
		
		tk.setInteger("EOM", eom);
	    tk.setInteger("SYNC", sync);
		tk.setInteger("STEPSIZE", stepSize);
		
    //
    //bools
    //
		tk.setBoolean("CHEKSUM", checkSum);
		tk.setBoolean("TERMPAUSE", pause);
		tk.setBoolean("TERMMANUAL", manual);
		tk.setBoolean("TERMNEWPLOT", newPlot);
		tk.setBoolean("TERMFORCEPLOT", forcePlot);
		tk.setBoolean("TERMSTARTPLOT", startPlot);
    	tk.setBoolean("TERMTOF", topOfForm);
    
    //
    //drop-down values
    //
		tk.setText("NUMSYNC", MenuMap.findKey(syncCount, 15));
		// Like NUMSYNC above, these use the same MenuMap tables as load (15 for NUMSYNC and
		// TERMEOP, 14 for TERMSA). The pairs must stay in step or a stored key would be read back
		// through the wrong table.
		tk.setText("TERMSA", MenuMap.findKey(searchAddr, 14));
		tk.setText("TERMEOP", MenuMap.findKey(eopCount, 15));
        
    };//-------------------------------------------------------------------


    /** 
    *  Reset our values to 'factory' defaults.
    */
    public void resetFactoryDefaults() {

    	
        // Sets all thirteen fields. A field left out here would keep its previous value whenever
        // load finds no CALCOMP section.
        eom             =   DEFAULT_EOM;
        sync            =   DEFAULT_SYNC;
        stepSize        =   DEFAULT_STEP_SIZE;
        
        syncCount       =   DEFAULT_SYNC_COUNT;
        searchAddr      =   DEFAULT_SEARCH_ADDR;
        eopCount        =   DEFAULT_EOP_COUNT;
        
        checkSum        =   DEFAULT_CHECK_SUM;
        pause           =   DEFAULT_PAUSE;
        manual          =   DEFAULT_MANUAL;
        newPlot         =   DEFAULT_NEW_PLOT;
        forcePlot       =   DEFAULT_FORCE_PLOT;
        startPlot       =   DEFAULT_START_PLOT;
        topOfForm       =   DEFAULT_TOP_OF_FORM;
        
    };  //---------------------------------------------//




    /** 
    *  compares another object to this clasee and 
    *  returns true if they are both the same;
    *  
    *  @param obj CalcompData object to compare this object to
    */
    public boolean equals(Object obj)
    {
    	// The same reference is equal at once. instanceof is false for null, so null and other
    	// types give false.
    	if(this == obj) {
    		return true;
    	}
    	if (!(obj instanceof CalCompData)) {
    		return false;
    	}
    	// All thirteen fields are compared through the other object's getters; inherited
    	// TicketData state plays no part.
    	if (eom         ==  ((CalCompData)obj).getEOM()         &&
    		sync        ==	((CalCompData)obj).getSYNC() 	    &&
    		stepSize 	==	((CalCompData)obj).getStepSize()    &&
    		syncCount   ==	((CalCompData)obj).getSyncCount()   &&
    		searchAddr  ==	((CalCompData)obj).getSearchAddr()	&&
    		eopCount    ==	((CalCompData)obj).getEOPCount()	&&
    		checkSum    ==	((CalCompData)obj).getCheckSum()    &&
    		pause 	    ==	((CalCompData)obj).getPause()		&&
    		manual      ==	((CalCompData)obj).getManual()		&&
    		newPlot     ==	((CalCompData)obj).getNewPlot()		&&
    		forcePlot   ==	((CalCompData)obj).getForcePlot()   &&
    		startPlot   ==	((CalCompData)obj).getStartPlot()   &&
    		topOfForm   ==	((CalCompData)obj).getTopOfForm()    
    	) {
    	    return true;
    	}
    	
        return false;
    }//--------------------------------------------------
    
    
		
	public void copyTo(CalCompData obj)
	{
		// Copying onto itself is skipped. obj must not be null, since the first setter call would
		// throw NullPointerException.
		if(this == obj) return;
		
		obj.setEOM(eom);
		obj.setSYNC(sync);
		obj.setStepSize(stepSize);
		obj.setSyncCount(syncCount);
		
		
		obj.setSearchAddr(searchAddr);
		obj.setEOPCount(eopCount);
		obj.setCheckSum(checkSum);
		obj.setPause(pause);
		obj.setManual(manual);
		obj.setNewPlot(newPlot);
		obj.setForcePlot(forcePlot);
		obj.setStartPlot(startPlot);
		obj.setTopOfForm(topOfForm);
			
	}	



    
	public Object clone(){
		// The copy is built with the constructor rather than super.clone, so it is always a plain
		// CalCompData that starts at factory defaults, then takes this object's thirteen values
		// through copyTo.
		CalCompData clone = new CalCompData();
		copyTo(clone);
		return clone;
	}

	
	public boolean getCheckSum(){
		return checkSum;
	}
	
	
	public void setCheckSum(boolean checkSumIn){
		checkSum = checkSumIn;
	}
	
	public boolean getPause(){
		return pause;
	}
	
	
	public void setPause(boolean pauseIn){
		pause = pauseIn;
	}
	
	public boolean getManual(){
		return manual;
	}
	
	
	public void setManual(boolean manualIn){
		manual = manualIn;
	}
	
	public boolean getNewPlot(){
		return newPlot;
	}
	
	
	public void setNewPlot(boolean newPlotIn){
		newPlot = newPlotIn;
	}
	
	
	public boolean getForcePlot(){
		return forcePlot;
	}
	
	
	public void setForcePlot(boolean forcePlotIn){
		forcePlot = forcePlotIn;
	}
	
	
	public boolean getStartPlot(){
		return startPlot;
	}
	
	
	public void setStartPlot(boolean startPlotIn){
		startPlot = startPlotIn;
	}
	
	public boolean getTopOfForm(){
		return topOfForm;
	}
	
	
	public void setTopOfForm(boolean tofIn){
		topOfForm = tofIn;
	}

	
	public int getEOM(){
		return eom;
	}
	
	
	/**
	 * Setters accept any value without range checks, and what is set is exactly what store writes.
	 */
	public void setEOM(int eomIn){
		eom = eomIn;
	}
	
	
	public int getSYNC(){
		return sync;
	}
	
	
	public void setSYNC(int syncIn){
		sync = syncIn;
	}	
	
	
	public int getStepSize(){
		return stepSize;
	}
	
	
	public void setStepSize(int stepSizeIn){
		stepSize = stepSizeIn;
	}	
	
	
	public int getSyncCount(){
		return syncCount;
	}
	
	
	/**
	 * store writes this through MenuMap.findKey with table 15, so the saved text is whatever key
	 * that table gives for the number.
	 */
	public void setSyncCount(int numberSync){
		syncCount = numberSync;
	}	
	
	
	public int getSearchAddr(){
		return searchAddr;
	}
	
	
	/**
	 * store writes this through MenuMap.findKey with table 14.
	 */
	public void setSearchAddr(int searchAddrIn){
		searchAddr = searchAddrIn;
	}	
	
	
	
	public int getEOPCount(){
		return eopCount;
	}
	
	
	/**
	 * store writes this through table 15, like syncCount.
	 */
	public void setEOPCount(int countIn){
		eopCount = countIn;
	}	

	
    /**
     * Called only from the constructor; it delegates to resetFactoryDefaults.
     */
    private void init(){
        resetFactoryDefaults();
    }//--------------------------------------------------
	

}//end of class CalCompData
