package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;

/**
 * <p>
 * Document Finishing ticket data
 * </p>
 * <p>------------------------------------------</p>
 * <p>Title: DocFinishingData.java</p>
 * <p>Description: Document Ticket Finishing values</p>
 * <p>Package: xes.act.ticket</p>
 *  <p>------------------------------------------</p>
 */

public class DocFinishingData extends TicketData implements Cloneable, TktDefs {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

    // Default values
    public static int DEFAULT_FOLD_METHOD = 0;
    public static int DEFAULT_SORTBIN = 0;
    public static int DEFAULT_TITLEBLOCK = 4;
    public static boolean DEFAULT_INTELLIGENT_TB = false;
    public static boolean DEFAULT_BYPASS = true;
    public static boolean DEFAULT_CROSSFOLD = false;
    public static boolean DEFAULT_MARGIN = false;
    public static boolean DEFAULT_PUNCH = false;
    public static boolean DEFAULT_TAB = false;
    public static int CURRENT_FOLDER_TYPE = 0;

    /**
     * Sets the static default values used when resetting or
     * converting finishing data.
     */
    public static void setDefaults(int type,
                                   int method,
                                   boolean bypass,
                                   int sortBin,
                                   int titleBlock,
                                   boolean intelligentTB,
                                   boolean crossFold,
                                   boolean margin,
                                   boolean punch,
                                   boolean tab) {
        CURRENT_FOLDER_TYPE = type;
        DEFAULT_FOLD_METHOD = method;
        DEFAULT_BYPASS = bypass;
        DEFAULT_SORTBIN = sortBin;
        DEFAULT_TITLEBLOCK = titleBlock;
        DEFAULT_INTELLIGENT_TB = intelligentTB;
        DEFAULT_CROSSFOLD = crossFold;
        DEFAULT_MARGIN = margin;
        DEFAULT_PUNCH = punch;
        DEFAULT_TAB = tab;
    }
    //----- END OF DEFAULTS ------------------------------------------------------

    //----- MEMBER VARIABLES -----------------------------------------------------
    private boolean apply;   // Apply Set of Doc Attributes?
    private boolean bypass;
    private boolean crossFold;   // cross-fold
    private boolean margin;
    private boolean punch;
    private boolean tab;
    private boolean intelligentTB;
    private int folderType;
    private int folderMethod;
    private int sortBin;
    private int titleBlock;
    //----- END OF MEMBER VARIABLES ----------------------------------------------

    // Constructors
    public DocFinishingData() {
        apply = false;
        init();
    }

    /**
     * Load data for a document.
     *
     * @param     tk   Keyword handler
     * @param     nDoc Index of document
     * @exception AppException
     */
    public void load(TaggedKeyword tk, int nDoc)
            throws AppException {
        resetFactoryDefaults();
        tk.selectSection(sectionIteration("JOBFINISHING", nDoc));
        loadActFinishingSection(tk, nDoc);
    }

    /**
     * Load data for a document.
     *
     * @param tk               Keyword handler
     * @param nDoc             Index of document
     * @param bUseDefault      whether defaults apply when the section is missing
     * @param legacyTitleBlock title block used when the section is missing
     * @exception AppException
     */
    public void load(TaggedKeyword tk, int nDoc, boolean bUseDefault,
                     int legacyTitleBlock)
            throws AppException {
        resetFactoryDefaults();

        try {
            tk.selectSection(sectionIteration("JOBFINISHING", nDoc));
        }
        /**
         * If there is no JOBFINISHING section, set apply
         * based on the given flag.
         */
        catch (AppException eMissing) {
            apply = !bUseDefault;
            if (apply) {
                titleBlock = legacyTitleBlock;
            }
            return;
        }

        loadActFinishingSection(tk, nDoc);
    }

    /**
     * Load data into fields.
     */
    private void loadActFinishingSection(TaggedKeyword tk, int nDoc)
            throws AppException {
        AppException exception = new AppException(4);

        // read values from the file
        apply = tk.getBoolean("DOC_OPTIONS_USED", false, exception);
        crossFold = tk.getBoolean("FOLDINGCROSS", DEFAULT_CROSSFOLD, exception);
        margin = tk.getBoolean("FOLDINGMARGIN", DEFAULT_MARGIN, exception);
        punch = tk.getBoolean("FOLDINGPUNCH", DEFAULT_PUNCH, exception);
        tab = tk.getBoolean("FOLDINGTAB", DEFAULT_TAB, exception);

        folderType = MenuMap.findTktDef(tk.getText("FOLDER",
                                                   MenuMap.findKey(CURRENT_FOLDER_TYPE, 21),
                                                   exception), 21,
                                        CURRENT_FOLDER_TYPE, exception);


        folderMethod = MenuMap.findTktDef(tk.getText("FOLDING",
                                                     MenuMap.findKey(DEFAULT_FOLD_METHOD,
                22),
                                                     exception), 22,
                                          DEFAULT_FOLD_METHOD, exception);

        // determine bypass value
        if (CURRENT_FOLDER_TYPE >= 101) {
            if (folderMethod == 0) {
                folderMethod = 1;
            }
            if (folderMethod == 1) {
                bypass = true;
            } else {
                bypass = false;
            }
        } else {
            if (folderMethod == 0) {
                bypass = true;
            } else {
                bypass = false;
            }
        }

        sortBin = MenuMap.findTktDef(tk.getText("FOLDINGSORTBIN",
                                                MenuMap.findKey(DEFAULT_SORTBIN,
                23),
                                                exception), 23,
                                     DEFAULT_SORTBIN, exception);

        titleBlock = MenuMap.findTktDef(tk.getText("FOLDINGTITLEBLK",
                                                   MenuMap.findKey(DEFAULT_TITLEBLOCK,
                24),
                                                   exception), 24,
                                        DEFAULT_TITLEBLOCK, exception);


        intelligentTB = tk.getBoolean("FOLDINGINTELLIGENT_TB", false,
                                      exception);

        if (exception.getMsgCount() > 0) {
            UtilLog.log(exception.getMsgVector());
            setStatus(-1);

            // Only severe problems are thrown here
            int nSev = exception.getSeverity();
            if (nSev > 3) {
                throw exception;
            }
        }

        // Lower the severity and throw if there are any messages
        exception.setSeverity(3);
        if (exception.getMsgCount() > 0) {
            throw exception;
        }
    }

    /**
     * Store data for a document.
     *
     * @param tk   Keyword handler
     * @param nDoc Index of document
     * @exception AppException
     */
    public void store(TaggedKeyword tk, int nDoc)
            throws AppException {
        String strSection = sectionIteration("JOBFINISHING", nDoc);
        tk.createSection(strSection);
        tk.selectSection(strSection);

        tk.setInteger("VERSION", 17);
        tk.setBoolean("DOC_OPTIONS_USED", apply);

        // write normal JBE values to the file
        tk.setBoolean("FOLDINGCROSS", crossFold);
        tk.setBoolean("FOLDINGMARGIN", margin);
        tk.setBoolean("FOLDINGPUNCH", punch);
        tk.setBoolean("FOLDINGTAB", tab);

        // find the folder and the folding method belonging to it
        MenuMap[] folderMethodList = MenuMap.getCellList(22);
        MenuMap folder = MenuMap.find(folderType, 21);
        MenuMap method = MenuMap.find(folderMethod, folderMethodList,
                                      folder.getTktDef());
        tk.setText("FOLDER", folder.getKey());
        if (method != null) {
            tk.setText("FOLDING", method.getKey());
        }
        // no method for this folder; look up the method alone
        else {
            tk.setText("FOLDING",
                       MenuMap.findKey(folderMethod, 22));
        }
        tk.setText("FOLDINGSORTBIN", MenuMap.findKey(sortBin, 23));
        tk.setText("FOLDINGTITLEBLK",
                   MenuMap.findKey(titleBlock, 24));
        tk.setBoolean("FOLDINGINTELLIGENT_TB", intelligentTB);
    }

    /**
     * Resets currently loaded/stored data to defaults.
     * <p>This method is to be overridden in subclasses and be called by the constructor.</p>
     */
    @Override
    public void resetFactoryDefaults() {
        // Reset data to factory defaults
        apply = false;
        crossFold = DEFAULT_CROSSFOLD;
        margin = DEFAULT_MARGIN;
        punch = DEFAULT_PUNCH;
        tab = DEFAULT_TAB;
        bypass = DEFAULT_BYPASS;
        folderType = CURRENT_FOLDER_TYPE;
        folderMethod = DEFAULT_FOLD_METHOD;
        sortBin = DEFAULT_SORTBIN;
        titleBlock = DEFAULT_TITLEBLOCK;
        intelligentTB = DEFAULT_INTELLIGENT_TB;
    }

    /**
     * Check whether this object equals another object; i.e., if all configuration
     * fields have the same values.
     *
     * @param      other Object
     * @return     boolean result, indicating equality
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }

        if (apply == ((DocFinishingData) other).getApply()) {
            if (crossFold == ((DocFinishingData) other).getCrossFold()) {
                if (margin == ((DocFinishingData) other).getMargin()) {
                    if (punch == ((DocFinishingData) other).getPunch()) {
                        if (tab == ((DocFinishingData) other).getTab()) {
                            if (sortBin == ((DocFinishingData) other).
                                    getSortBin()) {
                                if (titleBlock ==
                                    ((DocFinishingData) other).getTitleBlock()) {
                                    if (intelligentTB ==
                                        ((DocFinishingData) other).
                                        getIntelligentTB()) {
                                        if (folderType ==
                                            ((DocFinishingData) other).
                                            getFolderType()) {
                                            if (folderMethod ==
                                                ((DocFinishingData) other).
                                                getFolderMethod()) {
                                                if (bypass ==
                                                    ((DocFinishingData)
                                                        other).isBypass()) {
                                                    return true;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Copies this object's contents into another object
     * <p>NOTE: Must also be overridden in subclasses</p>
     *
     * @param     other Object to copy to
     */
    public void copyTo(DocFinishingData other) {
        if (this == other) {
            return;
        }

        other.setApply(apply);
        other.setCrossFold(crossFold);
        other.setMargin(margin);
        other.setPunch(punch);
        other.setTab(tab);
        other.setFolderType(folderType);
        other.setFolderMethod(folderMethod, bypass);
        other.setSortBin(sortBin);
        other.setTitleBlock(titleBlock);
        other.setIntelligentTB(intelligentTB);
    }

    /**
     * Creates an exact copy of this object and returns it.
     * <p>NOTE: Must also be overridden in subclasses;
     * if so, call parent's clone() and assign the result to a local instance.</p>
     *
     * @return Object copy of self
     */
    @Override
    public Object clone() {
        DocFinishingData dupSet = new DocFinishingData();
        copyTo(dupSet);
        return dupSet;
    }

    /**
     * Resets the finishing settings to the defaults when they
     * were not applied, or when document finishing is not available.
     */
    public void convertFinishing(boolean isDocFinishingAvailable) {
        /**
         * Settings not applied: reset everything to defaults.
         */
        if (apply == false) {
            folderType = CURRENT_FOLDER_TYPE;
            setFolderMethod(DEFAULT_FOLD_METHOD, DEFAULT_BYPASS);
            titleBlock = DEFAULT_TITLEBLOCK;
            intelligentTB = DEFAULT_INTELLIGENT_TB;
            sortBin = DEFAULT_SORTBIN;
            crossFold = DEFAULT_CROSSFOLD;
            margin = DEFAULT_MARGIN;
            punch = DEFAULT_PUNCH;
            tab = DEFAULT_TAB;
            return;
        }

        // Document finishing not available: reset to defaults
        if (!isDocFinishingAvailable) {
            folderType = CURRENT_FOLDER_TYPE;
            setFolderMethod(DEFAULT_FOLD_METHOD, DEFAULT_BYPASS);
            // The title block keeps its current value here.
            intelligentTB = DEFAULT_INTELLIGENT_TB;
            sortBin = DEFAULT_SORTBIN;
            crossFold = DEFAULT_CROSSFOLD;
            margin = DEFAULT_MARGIN;
            punch = DEFAULT_PUNCH;
            tab = DEFAULT_TAB;
        }
    }


    // Properties
    public boolean getApply() {
        return apply;
    }

    public void setApply(boolean set) {
        apply = set;
    }

    public boolean getCrossFold() {
        return crossFold;
    }

    public void setCrossFold(boolean set) {
        crossFold = set;
    }

    public boolean getMargin() {
        return margin;
    }

    public void setMargin(boolean set) {
        margin = set;
    }

    public boolean getPunch() {
        return punch;
    }

    public void setPunch(boolean set) {
        punch = set;
    }

    public boolean getTab() {
        return tab;
    }

    public void setTab(boolean set) {
        tab = set;
    }

    public boolean isBypass() {
        return bypass;
    }

    public int getFolderType() {
        return folderType;
    }

    public void setFolderType(int set) {
        folderType = set;
    }

    public int getFolderMethod() {
        return folderMethod;
    }

    public void setFolderMethod(int set, boolean bypass) {
        folderMethod = set;
        this.bypass = bypass;
    }

    public int getSortBin() {
        return sortBin;
    }

    public void setSortBin(int set) {
        sortBin = set;
    }

    public int getTitleBlock() {
        return titleBlock;
    }

    public boolean getIntelligentTB() {
        return intelligentTB;
    }

    public void setIntelligentTB(boolean set) {
        intelligentTB = set;
    }

    public void setTitleBlock(int set) {
        titleBlock = set;
    }

    // Initialization ---------------------------------------------------------------
    private void init() {
        /**
         * Reset data to factory defaults.
         */
        resetFactoryDefaults();
    }
    // End of Initialization --------------------------------------------------------
}
