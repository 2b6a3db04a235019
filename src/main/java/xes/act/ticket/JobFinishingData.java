package xes.act.ticket;

import java.io.File;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.UserPreferences;

public class JobFinishingData extends TicketData implements Cloneable, TktDefs {
	
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

	// Folding specific
    public static final String DEFAULT_FOLD_PATH = "";
    public static final boolean DEFAULT_PRINT_REVERSE = false;
    public static final boolean DEFAULT_BANNER = false;
    public static final boolean DEFAULT_CROSSFOLD = false;
    public static final boolean DEFAULT_MARGIN = false;
    public static final boolean DEFAULT_PUNCH = false;
    public static final boolean DEFAULT_TAB = false;
    public static final boolean DEFAULT_INTELLIGENT_TB = false;
    public static final boolean DEFAULT_BYPASS = true;
    public static final int DEFAULT_COLLATE = 0;
    public static final int DEFAULT_FOLD_TYPE = 0;
    public static final int DEFAULT_FOLD_METHOD = 0;
    public static final int DEFAULT_SORTBIN = 0;
    public static final int DEFAULT_TITLEBLOCK = 4;

    public static final String DEFAULT_MISMATCH = "SCALE";

	// Folding specific
	private String folderPath = null;
	private String folderErrorPath = null;
	private boolean bypass = false;
	private boolean gfi = false;
	
	private boolean printReverse, banner, crossFold, margin, 
		punch, tab, intelligentTB;
	private int collate, titleBlock, sortBin;
	private int folderType, folderMethod;
	private String mismatch;

	public JobFinishingData() {

		super();
		init();
	}

	/**
	 * This method parses the input parameters from a Ticket file.
	 */

	public void load(TaggedKeyword tk, int iteration) throws AppException {

		AppException			appException =
								new AppException(4);
		int						persistenceVersion;

		folderErrorPath = null;
		
		// Always set all fields in this method
		resetFactoryDefaults();
		
		selectJobSection(tk, "JOBFINISHING", iteration);
		persistenceVersion = tk.getInteger("VERSION");
		
		if(tk.getSelectedSectionName().equals("JOBFINISHING")) {

			if(persistenceVersion >= 10 && persistenceVersion <= 17) {
				loadACTjobFinishingSection(tk, persistenceVersion);
			} else {
				appException.appendMsg("");
				appException.appendMsg("Invalid version: " + persistenceVersion);
				appException.appendMsg("Version must be from " + 10 +
									   " to " + 17 + ", inclusive.");
				appException.appendMsg("Section name: " + tk.getSelectedSectionName());
				throw appException;
			}

		} else {

			handleLegacy(tk, persistenceVersion);
		}

		appException.setSeverity(3);

		if(appException.getMsgCount() > 0) {
			throw appException;
		}
	}
	
	/** 
	 * Loads the job finishing section of an ACT ticket.
	 * All values are ticket def values, not map keys.
	 */
	private void loadACTjobFinishingSection(TaggedKeyword tk, int version) throws AppException {
		AppException			exception = new AppException(3);
		
		folderPath = tk.getText("FOLDINGPATH", "", exception);

		if (folderPath != null && (!folderPath.equals("")))
		{
			// Verify and/or adjust FOLDINGPATH
			File f = new File(folderPath);
			StringBuffer defaultDirPath = 
				 UserPreferences.getDefaultFinDir();
			defaultDirPath.append(f.getName());
			File pref = new File(UserPreferences.getFinDir());
			String prefStr = pref.getParent() == null ? "" : pref.getParent();
			StringBuffer prefDirPath = new StringBuffer(prefStr);
			prefDirPath.append(File.separator).append(f.getName());

			if (f.exists())
			{
				MenuMap.addFolder(folderPath);
			} else {
				File d = new File(defaultDirPath.toString());
				if (d.exists()) {
					folderPath = defaultDirPath.toString();
					MenuMap.addFolder(folderPath);
				} else {
					File p = new File(prefDirPath.toString());
					if (p.exists()) {
						folderPath = prefDirPath.toString();
						MenuMap.addFolder(folderPath);
					} else {
						exception.appendMsg("Attempt to load invalid finisher description file");
						folderErrorPath = new String(folderPath);
						folderPath = "";
						System.out.println(folderErrorPath);
					}
				}
			}
		}

		String collateKey = tk.getText("COLLATION", MenuMap.findKey(DEFAULT_COLLATE, 25), exception);
		if (collateKey == null || (collateKey.equalsIgnoreCase("false")))
			collate = 0;
		else if (collateKey.equalsIgnoreCase("true"))
			collate = 2;
		else
			collate = MenuMap.findTktDef(collateKey, 25, DEFAULT_COLLATE, exception);

		printReverse = tk.getBoolean("REVERSE", DEFAULT_PRINT_REVERSE, exception);
		banner = tk.getBoolean("BANNER", DEFAULT_BANNER, exception);
		crossFold = tk.getBoolean("FOLDINGCROSS", DEFAULT_CROSSFOLD, exception);
		margin = tk.getBoolean("FOLDINGMARGIN", DEFAULT_MARGIN, exception);
		punch = tk.getBoolean("FOLDINGPUNCH", DEFAULT_PUNCH, exception);
		tab = tk.getBoolean("FOLDINGTAB", DEFAULT_TAB, exception);
		folderType = MenuMap.findTktDef(tk.getText("FOLDER", MenuMap.findKey(DEFAULT_FOLD_TYPE, 21), exception), 21, DEFAULT_FOLD_TYPE, exception);
		folderMethod = MenuMap.findTktDef(tk.getText("FOLDING", MenuMap.findKey(DEFAULT_FOLD_METHOD, 22), exception), 22, DEFAULT_FOLD_METHOD, exception);
		
		// Folder types from 101 on need a folding method other than 0
		if (folderType >= 101 && folderMethod == 0)
			folderMethod = 1;
			
		if (folderMethod == 0 || folderMethod == 1)
			bypass = true;
		else
			bypass = false;
		sortBin = MenuMap.findTktDef(tk.getText("FOLDINGSORTBIN", MenuMap.findKey(DEFAULT_SORTBIN, 23), exception), 23, DEFAULT_SORTBIN, exception);
		titleBlock = MenuMap.findTktDef(tk.getText("FOLDINGTITLEBLK", MenuMap.findKey(DEFAULT_TITLEBLOCK, 24), exception), 24, DEFAULT_TITLEBLOCK, exception);
		
		// intelligentTB was added in V16
		if (version > 15)
			intelligentTB = tk.getBoolean("FOLDINGINTELLIGENT_TB", DEFAULT_INTELLIGENT_TB, exception);
		
		mismatch = tk.getText("MEDIAMISMATCH");
		if (exception.getMsgCount() > 0) {
			UtilLog.log(exception.getMsgVector());
			this.setStatus(-1);
			
			if (exception.getSeverity() > 3) {
				throw exception;
			}
		}
	}
	
	/**
	 * Loads job finishing data from a legacy ticket section.
	 */
	public void handleLegacy(TaggedKeyword tk, int version) throws AppException {

		MenuMap					mm = null;
		AppException			exception = new AppException(3);

		// Collation
		
		StringBuffer sb2 = UserPreferences.getDefaultFinDir();

		boolean legacyCollate = tk.getBoolean("COLLATION",
												  DEFAULT_COLLATE != 0, exception);
		if (legacyCollate) {
			setCollate(2);
		} else {
			setCollate(0);
		}
		
		if (version >= 3) {
			// Banner
			banner = tk.getBoolean("BANNER", DEFAULT_BANNER, exception);

			// Folder	
			folderType = MenuMap.findTktDef(tk.getText("FOLDER", MenuMap.findKey(0, 0), exception), 0);
		}
		
		switch (folderType) {
		case 1:
			sb2.append("8830ANSI.FIN");
			folderPath = sb2.toString();
			folderType = MenuMap.addFolder(folderPath);
			break;
		case 2:
			sb2.append("8830ARCH.FIN");
			folderPath = sb2.toString();
			folderType = MenuMap.addFolder(folderPath);
			break;
		case 3:
			sb2.append("8830ISO.FIN");
			folderPath = sb2.toString();
			folderType = MenuMap.addFolder(folderPath);
			break;
		default:
			folderPath = "";
			folderType = 0;
			break;
		}
		
		// Folding
		sb2 = new StringBuffer("FOLD_");
		sb2.append(tk.getText("FOLDING", MenuMap.findKey(DEFAULT_FOLD_METHOD, 22), exception));
		folderMethod = MenuMap.findTktDef(sb2.toString(), 22, DEFAULT_FOLD_METHOD, exception);
			
		// select default folding type
		if (folderPath != "")
			folderMethod = (folderMethod == 0) ? 1 : folderMethod;
		
		// set crossFold, margin, punch and tab from the fold settings
		mm = MenuMap.find(folderMethod, 22);
		if (mm != null && mm.getFoldSettings() != null) {
			crossFold = mm.getFoldSettings().hasCross();
			margin = mm.getFoldSettings().hasMargin();
			punch = mm.getFoldSettings().hasPunch();
			tab = mm.getFoldSettings().hasTab();
		}

		if (version >= 4) {		
			mismatch = tk.getText("MEDIAMISMATCH");
		}

		if (version >= 5) {
			 try {
				printReverse = tk.getBoolean("REVERSE", DEFAULT_PRINT_REVERSE);
			 } catch (AppException ae) {
				printReverse = DEFAULT_PRINT_REVERSE;
			 }
		}

		if (exception.getMsgCount() > 0) {
			UtilLog.log(exception.getMsgVector());
			this.setStatus(-1);
			
			if (exception.getSeverity() > 3) {
				throw exception;
			}
		}
	}

	/**
	 * This method prepares the data for storage in the Ticket file.
	 */

	public void store(TaggedKeyword tk, int iteration) throws AppException {

		String sectionName = sectionIteration("JOBFINISHING", iteration);
		tk.createSection(sectionName);
		tk.selectSection(sectionName);
		tk.setInteger("VERSION", 17);

		tk.setBoolean("REVERSE", printReverse);
		tk.setBoolean("BANNER", banner);
		tk.setBoolean("FOLDINGCROSS", crossFold);
		tk.setBoolean("FOLDINGMARGIN", margin);
		tk.setBoolean("FOLDINGPUNCH", punch);
		tk.setBoolean("FOLDINGTAB", tab);
		tk.setText("FOLDINGPATH", folderPath);
		MenuMap[] cells = MenuMap.getCellList(22);
		MenuMap parent = MenuMap.find(folderType, 21);
		MenuMap child = MenuMap.find(folderMethod, cells, parent.getTktDef());
		tk.setText("FOLDER", parent.getKey());
		
		if (child != null)
			tk.setText("FOLDING", child.getKey());
		else
			tk.setText("FOLDING", MenuMap.findKey(folderMethod, 22));
		tk.setText("FOLDINGSORTBIN", MenuMap.findKey(sortBin, 23));
		tk.setText("FOLDINGTITLEBLK", MenuMap.findKey(titleBlock, 24));
		tk.setBoolean("FOLDINGINTELLIGENT_TB", intelligentTB);
		tk.setText("MEDIAMISMATCH", mismatch);
		tk.setText("COLLATION", MenuMap.findKey(collate, 25));
	}

	/**
	 * Resets all Ticket data to the factory defaults.
	 */

	@Override
	public void resetFactoryDefaults() {

		folderPath = DEFAULT_FOLD_PATH;
		collate = DEFAULT_COLLATE;
		printReverse = DEFAULT_PRINT_REVERSE;
		banner = DEFAULT_BANNER;
		crossFold = DEFAULT_CROSSFOLD;
		margin = DEFAULT_MARGIN;
		punch = DEFAULT_PUNCH;
		tab = DEFAULT_TAB;
		folderType = DEFAULT_FOLD_TYPE;
		folderMethod = DEFAULT_FOLD_METHOD;
		bypass = DEFAULT_BYPASS;
		mismatch = DEFAULT_MISMATCH;
		sortBin = DEFAULT_SORTBIN;
		titleBlock = DEFAULT_TITLEBLOCK;
		intelligentTB = DEFAULT_INTELLIGENT_TB;
	}

	@Override
	public boolean equals(Object other) {

		if (this == other) {
			return(true);
		}
		
		if (folderPath.equals(((JobFinishingData) other).getFolderPath()) &&
			collate == ((JobFinishingData) other).getCollate() && 
			printReverse == ((JobFinishingData) other).getPrintReverse() && 
			banner == ((JobFinishingData) other).getBanner() &&
			crossFold == ((JobFinishingData) other).getCrossFold() &&
			margin == ((JobFinishingData) other).getMargin() &&
			punch == ((JobFinishingData) other).getPunch() &&
			tab == ((JobFinishingData) other).getTab() &&
			mismatch.equals(((JobFinishingData) other).getMismatch()) &&
			sortBin == ((JobFinishingData) other).getSortBin() &&
			titleBlock == ((JobFinishingData) other).getTitleBlock() &&
			intelligentTB == ((JobFinishingData) other).getIntelligentTB() &&
			folderType == ((JobFinishingData) other).getFolderType() &&
			folderMethod == ((JobFinishingData) other).getFolderMethod() &&
			bypass == ((JobFinishingData) other).getBypass()) {
			return(true);
		}

		return(false);
	}

	public void copyTo(JobFinishingData other) {

		if (this == other) {
			return;
		}

		other.setFolderPath(folderPath);
		other.setCollate(collate);
		other.setPrintReverse(printReverse);
		other.setBanner(banner);
		other.setCrossFold(crossFold);
		other.setMargin(margin);
		other.setPunch(punch);
		other.setTab(tab);
		other.setFolderType(folderType);
		other.setFolderMethod(folderMethod);
		other.setBypass(bypass);
		other.setMismatch(new String(mismatch));
		other.setSortBin(sortBin);
		other.setTitleBlock(titleBlock);
		other.setIntelligentTB(intelligentTB);
	}

	@Override
	public Object clone() {

		JobFinishingData clone = new JobFinishingData();
		copyTo(clone);
		return(clone);
	}

	/**
	 * Get the value of error folderPath.
	 * @return Value of error folderPath.
	 */
	public String getErrorPath( ) {
		return folderErrorPath;
	}
	 
	/**
	 * Get the value of folderPath.
	 * @return Value of folderPath.
	 */
	public String getFolderPath( ) {
		return folderPath;
	}
	 
	/**
	 * Set the value of folderPath.
	 * @param state Value to assign to folderPath.
	 */
	public void setFolderPath(String state) {
		folderPath = new String(state);
	}

	/**
	 * Get the value of collate.
	 * @return Value of collate.
	 */
	public int getCollate( ) {
		return collate;
	}
	 
	/**
	 * Set the value of collate.
	 * @param state Value to assign to collate.
	 */
	public void setCollate(int state) {
		collate = state;
	}

	/**
	 * Get the value of printReverse
	 * @return Value of printReverse
	 */
	public boolean getPrintReverse() {
		return printReverse;
	}

	 /**
	 * Set the value of printReverse
	 * @param printReverse
	 */
	public void setPrintReverse(boolean printReverse) {
		this.printReverse = printReverse;
	}

	/**
	 * Get the value of banner.
	 * @return Value of banner.
	 */
	public boolean getBanner( ) {
		return banner;
	}
	 
	/**
	 * Set the value of banner.
	 * @param state Value to assign to banner.
	 */
	public void setBanner(boolean state) {
		banner = state;
	}

	/**
	 * Get the value of crossFold.
	 * @return Value of crossFold.
	 */
	public boolean getCrossFold( ) {
		return crossFold;
	}
	 
	/**
	 * Set the value of crossFold.
	 * @param state Value to assign to crossFold.
	 */
	public void setCrossFold(boolean state) {
		crossFold = state;
	}

	/**
	 * Get the value of margin.
	 * @return Value of margin.
	 */
	public boolean getMargin( ) {
		return margin;
	}
	 
	/**
	 * Set the value of margin.
	 * @param state Value to assign to margin.
	 */
	public void setMargin(boolean state) {
		margin = state;
	}

	/**
	 * Get the value of punch.
	 * @return Value of punch.
	 */
	public boolean getPunch( ) {
		return punch;
	}
	 
	/**
	 * Set the value of punch.
	 * @param state Value to assign to punch.
	 */
	public void setPunch(boolean state) {
		punch = state;
	}

	/**
	 * Get the value of tab.
	 * @return Value of tab.
	 */
	public boolean getTab( ) {
		return tab;
	}
	 
	/**
	 * Set the value of tab.
	 * @param state Value to assign to tab.
	 */
	public void setTab(boolean state) {
		tab = state;
	}

	/**
	 * Get the value of folderType
	 * @return Value of folderType
	 */
	public int getFolderType() {
		return folderType;
	}

	 /**
	 * Set the value of folderType
	 * @param folderType
	 */
	public void setFolderType(int folderType) {
		this.folderType = folderType;
	}

	/**
	 * Get the value of folderMethod
	 * @return Value of folderMethod
	 */
	public int getFolderMethod() {
		return folderMethod;
	}

	 /**
	 * Set the value of folderMethod
	 * @param folderMethod
	 */
	public void setFolderMethod(int folderMethod) {
		this.folderMethod = folderMethod;
	}

    /**
    * Get media mismatch option
    * @return mismatch Value
    */
    public String getMismatch() {
        return mismatch;
    }

    /**
    * Set media mismatch option
    * @param stMismatch string to set
    */
    public void setMismatch(String stMismatch) {
        mismatch = stMismatch;
    }

    /**
     * Get the value of sortBin
     * @return Value of sortBin
     */
    public int getSortBin( ) {
        return sortBin;
    }
     
    /**
     * Set the value of sortBin
     * @param state Value to assign to sortBin.
     */
    public void setSortBin(int state) {
        sortBin = state;
    }

	/**
	 * Get the value of intelligentTB
	 * @return Value of intelligentTB
	 */
	public boolean getIntelligentTB( ) {
	   return intelligentTB;
	}
	 
	/**
	 * Set the value of intelligentTB
	 * @param state Value to assign to intelligentTB.
	 */
	public void setIntelligentTB(boolean state) {
	   intelligentTB = state;
	}

    /** Get the value of titleBlock
     * @return Value of titleBlock
     */
    public int getTitleBlock( ) {
        return titleBlock;
    }


    /**
     * Get the value of bypass
     * @return Value of bypass
     */
    public boolean getBypass( ) {
        return bypass;
    }

    /**
     * Get the value of gfi
     * @return Value of gfi
     */
    public boolean getGFI( ) {
        return gfi;
    }

    /**
     * Set the value of titleBlock.
     * @param state Value to assign to titleBlock.
     */
    public void setTitleBlock(int state) {
        titleBlock = state;
    }

    /**
     * Set the value of bypass.
     * @param state Value to assign to bypass.
     */
    public void setBypass(boolean state) {
        bypass = state;
    }

    /**
     * Set the value of gfi.
     * @param state Value to assign to gfi.
     */
    public void setGFI(boolean state) {
        gfi = state;
    }

	/**
	 * This method initializes the member variables.
	 *
	 */
	private void init() {
		resetFactoryDefaults();
	}
}
