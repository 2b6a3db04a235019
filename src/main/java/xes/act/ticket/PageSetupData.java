/*
 * Holds the page setup part of a print ticket and moves it to and from tagged keyword data. load
 * selects a SETUP section, reads and checks its VERSION, rewrites legacy data (below 10) into the
 * current keyword form through handleLegacy, then reads every field in loadACTsetupSection. store
 * writes the same keywords back under version 17. Menu-backed settings are kept as int indices and
 * converted to and from text keys through MenuMap. resetFactoryDefaults, equals, copyTo and clone
 * cover every field except setupVersion, all rely on the ColorData created in init, and the static
 * DEFAULT_MEDIA_TYPE is shared by all instances and changed by updateFactoryDefaults.
 */
package xes.act.ticket;

import xes.act.device.PrinterDefinition;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;

/**
  * PageSetupData class handles the print ticket data
  * for the page setup dialog box.
  *
  */
public 
class PageSetupData extends TicketData implements Cloneable, TktDefs {

  /**
   * Percentage used both as the load default for SCALINGPERCENT and as the reset value for
   * scaling.
   */
  public static final int DEFAULT_SCALING = 100;
  public static final int DESCRIPTION_MAXLEN = 256;
  /**
   * Reset value for titleBlock; load uses the same index 4 to build its FOLDINGTITLEBLK default
   * key.
   */
  public static final int DEFAULT_DOCTBLOCK = 4;

  /**
    * Page setup default media type.
    * Replaced according to the discovered printer in updateFactoryDefaults().
    */
  public static String DEFAULT_MEDIA_TYPE = MenuMap.findKey(0, 5);

  /**
   * Set only through setLegacySetupVersion or setACTsetupVersion, so after a successful load it
   * lies in 1..17; equals and copyTo leave it out, so a clone keeps 0.
   */
  private int setupVersion; // available getter/setter
  private String description; // available getter/setter
  private boolean autoRotate; // available getter/setter
  private boolean useDefault; // available getter/setter
  private boolean mirrorX; // available getter/setter
  private boolean mirrorY; // available getter/setter
  private boolean pdfOptimize; // available getter/setter
  private boolean cieColor;
  private boolean lineScaleMode; // available getter/setter
  private boolean resetPage;
  private double xPos; // available getter/setter
  private double yPos; // available getter/setter
  private String mediaType; // available getter/setter
  private int scaling; // available getter/setter
  private int mediaSize; // available getter/setter
  private int mediaSrc; // available getter/setter
  private int fileFormat; // available getter/setter
  private int halftone; // available getter/setter
  private int rotation;
  private int titleBlock;
  private int xPosSelect; // available getter/setter
  private int yPosSelect; // available getter/setter
  private int scalingSelect; // available getter/setter
  private int units; // available getter/setter

  /**
   * Replaced in init before the first reset, because resetFactoryDefaults, equals, copyTo, load
   * and store all call into it with no null check.
   */
  private ColorData colorData = null;

  /**
   * Runs init, so a new object starts with factory defaults and its own ColorData.
   */
  public PageSetupData() {
    super();
    init();
  }

  /**
    * Load all data members from tagged keyword data
    *
    * @param tk tagged keyword data block
    * @param iteration num of iterations for the desired section
    * @exception AppException
    */
  public void load(TaggedKeyword tk, int iteration) throws AppException {

    // Collects errors from the version read and the section load at severity 4; nothing is thrown
    // until the end, so a missing VERSION does not stop the section from loading.
    AppException appE = new AppException(4);
    // Resetting first means any keyword the section lacks, and any field gated off by the ticket
    // version, keeps its factory value rather than a value from an earlier load.
    resetFactoryDefaults();
    int numSec = selectTicketSection(tk, "SETUP", iteration);
    // Must handle ACT and legacy EPM data.
    int version = 0;
    try {
      version = tk.getInteger("VERSION");
    } catch (AppException e) {
      // A missing VERSION is reported unless selectTicketSection returned 1; in both cases version
      // falls back to 1.
      if (numSec != 1) {
        AppException.handleAppException(e, appE);
      }
      // no version found; default to legacy version 1
      version = 1;
     
    }
    try {
      // Example: numSec 0 with VERSION missing gives version 1, which setACTsetupVersion rejects
      // at severity 5, so loadACTsetupSection is skipped and that error is collected. A section
      // with VERSION 12 takes this branch and is loaded directly.
      if (numSec == 0 || version >= 10) { 
        // ACT version.
        setACTsetupVersion(tk, version);
      } else {
        // Legacy version < 10.
        int actSetupVersion = legacyVersionToACTversion(tk, numSec, version);
        setLegacySetupVersion(tk, actSetupVersion);
        handleLegacy(tk, getSetupVersion());
      }
      // Receives the raw VERSION value, not setupVersion, so legacy data (below 10) skips the CIE,
      // halftone and color reads and gets the PAPER-to-BOND rename.
      loadACTsetupSection(tk, version);
    } catch (AppException e) {
      AppException.handleAppException(e, appE);
    }
    
    // The collected error is thrown at severity 3 whatever severities were folded into it.
    appE.setSeverity(3);
    if (appE.getMsgCount() > 0) {
      throw appE;
    }
  }

  
  private void loadACTsetupSection(TaggedKeyword tk, int tktVersion) 
        throws AppException {
    // Severity-3 collector: each getter records a problem and returns its given default, and this
    // method throws only if the severity ends above 3.
    AppException appE = new AppException(3);
    String tagStr;
    description = (String) tk.getText("DESCRIPTION","",appE);
    autoRotate = (boolean) tk.getBoolean("AUTOROTATE",true,appE);
    useDefault = (boolean) tk.getBoolean("USEDEFAULT",true,appE);
    mirrorX = (boolean) tk.getBoolean("MIRRORX", false, appE);
    mirrorY = (boolean) tk.getBoolean("MIRRORY", false, appE);

    xPos = (double) tk.getDouble("JUSTDISTX",0.0,appE);
    yPos = (double) tk.getDouble("JUSTDISTY",0.0,appE);
    scaling = (int) tk.getInteger("SCALINGPERCENT",DEFAULT_SCALING,appE);

    // Each menu keyword is read as text with the key of a fixed menu index as default, then turned
    // back into an index by findTktDef, which is passed that same index.
    tagStr = tk.getText("JUSTTYPEX", MenuMap.findKey(3, 6), appE);  
    xPosSelect = MenuMap.findTktDef(tagStr, 6, 3, appE);

    tagStr = tk.getText("JUSTTYPEY", MenuMap.findKey(3, 8), appE);  
    yPosSelect = MenuMap.findTktDef(tagStr, 8, 3, appE);

    tagStr = (String) tk.getText("ROTATION", 
        MenuMap.findKey(0, 17),appE);
    rotation = MenuMap.findTktDef(tagStr,17,0,appE);

    tagStr = (String) tk.getText("FOLDINGTITLEBLK", 
        MenuMap.findKey(4, 24),appE);
    titleBlock = MenuMap.findTktDef(tagStr,24,4,appE);


    tagStr = tk.getText("PDL", MenuMap.findKey(0, 2), appE);  
    fileFormat = MenuMap.findTktDef(tagStr, 2, 0, appE);  
    tagStr = tk.getText("JUSTUNITS", 
        MenuMap.findKey(1, 10), appE);  
    units = MenuMap.findTktDef(tagStr, 10, 1, appE);  

    String mediaColorSize = MenuMap.findKey(7, 4);
    tagStr = tk.getText("MEDIASIZE", mediaColorSize, appE);
    mediaSize = MenuMap.findTktDef(tagStr, 4, 7, appE);  


    // Only a version 17 ticket reaches this block; for 10 to 16 these four fields keep the values
    // resetFactoryDefaults gave them in load.
    if (tktVersion > 16) {
      cieColor = tk.getBoolean("CIECOLOR", false, appE);
      pdfOptimize = tk.getBoolean("PDFOPTIMIZE", true, appE);
      lineScaleMode = tk.getBoolean("LINESCALEMODE", false, appE);
      halftone = MenuMap.findTktDef(tk.getText("HALFTONE", 
          MenuMap.findKey(0, 32), appE),
          32, 0, appE);
    }
    // resetPage is read at every version.
    resetPage = tk.getBoolean("RESETPAGE", false, appE);

    // DEFAULT_MEDIA_TYPE is read at call time, so it reflects the latest updateFactoryDefaults
    // call.
    mediaType = (String) tk.getText("MEDIATYPE", DEFAULT_MEDIA_TYPE, appE);

    // Before version 15, data "PAPER" was really "BOND".
    if (tktVersion <= 14 && "PAPER".equals(mediaType)) {
      mediaType = new String("BOND");
    }

    tagStr = (String) tk.getText("MEDIASOURCE", 
        MenuMap.findKey(0, 3),appE);
    mediaSrc = MenuMap.findTktDef(tagStr, 3, 0, appE);  
    
    tagStr = (String) tk.getText("SCALINGTYPE", 
        MenuMap.findKey(1, 12),appE);
    scalingSelect = MenuMap.findTktDef(tagStr, 12, 
      1, appE);  

    // Do not allow a possibly corrupt media size, source and scaling
    // combination; fall back to the defaults instead.
    if ( !isValidSzSrcScal(mediaSize, mediaSrc, scalingSelect) ) {
      // Example: size 7, source 0 and scaling select 2 fail the check, so all three are replaced
      // together; the messages are only logged, since they stay at severity 3.
      appE.appendMsg("Media size, source and transformation scaling values"
                     + " not valid in combination:");
      appE.appendMsg("  media size = " + mediaSize);
      appE.appendMsg("  media source = " + mediaSrc);
      appE.appendMsg("  transformation scaling = " + scalingSelect);
      appE.appendMsg("Setting to default values");
      mediaSize = MenuMap.findTktDef(MenuMap.findKey(7, 4), 4, 7, appE);
      mediaSrc = MenuMap.findTktDef(MenuMap.findKey(0, 3), 3, 0, appE);  
      scalingSelect = MenuMap.findTktDef(MenuMap.findKey(1, 12), 12,
          1, appE);
    }


    // Color data is read only from tickets newer than 14; older ones keep the ColorData defaults
    // from the reset.
    if (tktVersion > 14) {
      colorData.load(tk, -1);
    }

    // Problems are logged and flagged through setStatus(-1); the caller gets an exception only
    // when the severity exceeds 3.
    if ( appE.getMsgCount() > 0 ) {
      UtilLog.log(appE.getMsgVector());
      setStatus(-1);
      if ( appE.getSeverity() > 3 )
        throw appE;
    }

  }

  // tk is setup to load legacy EPM data.
  private void handleLegacy(TaggedKeyword tk, int v) 
            throws AppException {
    try {
      switch (v) {
        // Versions 1 to 3 are converted by EPMdata, which receives both the keyword data and this
        // object.
        case 1:
        case 2:
        case 3:
          EPMdata epmData = new EPMdata(tk, this);
          epmData.loadSetupData(v);
          break;
        // For these versions tk is given fixed DESCRIPTION, USEDEFAULT and FOLDINGTITLEBLK values
        // (index 4, as DEFAULT_DOCTBLOCK), which the following loadACTsetupSection then reads.
        case 4:
        case 5:
        case 6:
        case 8:
          tk.setText("DESCRIPTION","");
          tk.setBoolean("USEDEFAULT", true);
          tk.setText("FOLDINGTITLEBLK", 
              MenuMap.findKey(4, 24));
          break;
        // Values 7 and 9 pass setLegacySetupVersion but land here; Error is not an AppException,
        // so neither this catch nor those in load intercept it.
        default:
          UtilLog.log("Unexpected version: " + v);
          throw new Error(AppException.FATALERRMSG);
      }
    } catch ( AppException e ) {
      // Same handling as loadACTsetupSection: log, set status -1, rethrow only above severity 3.
      UtilLog.log(e.getMsgVector());
      setStatus(-1);
      if ( e.getSeverity() > 3 )
        throw e;
    }
  }

  /**
   * Put all data members into the tagged keyword
   *
   * @param tk tagged keyword data block
   * @param iteration num of iterations for the desired section
   * @exception AppException
   */
  public void store(TaggedKeyword tk,int iteration) 
            throws AppException {

    String sectionName = sectionIteration("SETUP", iteration);
    // The section is created and then selected so every following set call writes into it.
    tk.createSection(sectionName);
    tk.selectSection(sectionName);
    
    // always write out newest version
    tk.setInteger("VERSION", 17);

    // Because VERSION is written as 17, the highest value setACTsetupVersion accepts, a stored
    // block reloads through the ACT path with every version-gated field read back.
    tk.setInteger("SCALINGPERCENT", scaling);
    tk.setBoolean("RESETPAGE", resetPage);
    tk.setBoolean("CIECOLOR", cieColor);
    tk.setBoolean("PDFOPTIMIZE", pdfOptimize);
    tk.setBoolean("AUTOROTATE", autoRotate);
    tk.setBoolean("USEDEFAULT", useDefault);
    tk.setBoolean("MIRRORX", mirrorX);
    tk.setBoolean("MIRRORY", mirrorY);
    tk.setBoolean("LINESCALEMODE", lineScaleMode);

    tk.setDouble("JUSTDISTX", xPos);
    tk.setDouble("JUSTDISTY", yPos);

	tk.setText("DESCRIPTION", description);

    // Menu fields are stored as the text key of their current index, the reverse of findTktDef in
    // loadACTsetupSection; description and mediaType go out as plain text.
    tk.setText("JUSTTYPEX", MenuMap.findKey(xPosSelect, 6));
    tk.setText("JUSTTYPEY", MenuMap.findKey(yPosSelect, 8));
    tk.setText("PDL", MenuMap.findKey(fileFormat, 2));
    tk.setText("HALFTONE", MenuMap.findKey(halftone, 32));


    tk.setText("SCALINGTYPE", MenuMap.findKey(scalingSelect, 
                12));
    tk.setText("ROTATION", MenuMap.findKey(rotation, 17));
    tk.setText("FOLDINGTITLEBLK", 
        MenuMap.findKey(titleBlock, 24));
    tk.setText("JUSTUNITS", MenuMap.findKey(units, 10));
    tk.setText("MEDIASIZE", MenuMap.findKey(mediaSize, 4));

    tk.setText("MEDIATYPE", mediaType);

    tk.setText("MEDIASOURCE", MenuMap.findKey(mediaSrc, 3));

    // ColorData writes into the same selected section, matching colorData.load(tk, -1) in
    // loadACTsetupSection.
    colorData.store(tk, -1);
  }



/**
* Update factory defaults based on discovered printer.
*/
@Override
public void updateFactoryDefaults(PrinterDefinition printerDef) {
  // Any nonzero colour availability counts as colour.
  boolean isColor = (printerDef.getColorAvailable() != 0);
  // Set the default media type based on whether the device is color or monochrome.
  if (isColor) {
    // Changes the static default shared by all instances; fields of existing objects stay as they
    // are until resetFactoryDefaults runs.
    DEFAULT_MEDIA_TYPE = MenuMap.findKey(0, 5);
  } else {
    // Use "BOND" when the media type menu offers it.
    if (MenuMap.find("BOND", 
          5)!= null) {
      DEFAULT_MEDIA_TYPE = "BOND";
    } else {
      DEFAULT_MEDIA_TYPE = MenuMap.findKey(0, 5);
      // The warning is printed only when the app.spew system property is set.
      if (System.getProperty("app.spew") != null ) {
        System.err.println("Failed to set PageSetupData factory default media type");
      }
    }
  }
}

/**
* Reset specific factory defaults for handling orientation plots.
*/
@Override
public void resetOrientationPlotDefaults() {
  // Full reset first, then two overrides: auto-rotation off and media size index 411 in place of
  // 7.
  resetFactoryDefaults();
  this.autoRotate = false;
  this.mediaSize = 411;
}

  @Override
  public void resetFactoryDefaults() {
    description = "";
    autoRotate = true;
    useDefault = true;
    mirrorX = false;
    mirrorY = false;
    pdfOptimize = true;
    cieColor = false;
    resetPage = false;
    lineScaleMode = false;
    scaling = DEFAULT_SCALING;
    titleBlock = DEFAULT_DOCTBLOCK;
    xPos = 0.0;
    yPos = 0.0;
    // Size 7 with source 0 and scaling select 1 passes isValidSzSrcScal; with scaling select 2 it
    // would not.
    mediaSize = 7;
    
    mediaType = DEFAULT_MEDIA_TYPE;
    mediaSrc = 0;
    fileFormat = 0;
    halftone = 0;
    rotation = 0;
    scalingSelect = 1;
    xPosSelect = 3;
    yPosSelect = 3;
    units = 1;
    // ColorData is reset too and given the same default media type so the two stay in step;
    // colorData must already exist, which init ensures.
    colorData.resetFactoryDefaults();
    colorData.setMediaType(DEFAULT_MEDIA_TYPE);
  }

  /**
    * Is this data block equal to another, except for setup version?
    *
    * @param obj the other PageSetupData object to compare
    */
  @Override
  public boolean equals(Object obj) {

    // Check identity.
    if (this == obj) {
      return true;
    }

    // Compares every field but setupVersion; obj is cast directly, and this object's mediaType and
    // description are dereferenced, so they must be non-null. ColorData is compared with its own
    // equals.
    if ( (mediaSize == ((PageSetupData)obj).getMediaSize()) &&
         (mediaType.equals(((PageSetupData)obj).getMediaType())) &&
  (mediaSrc == ((PageSetupData)obj).getMediaSource()) &&
  (fileFormat == ((PageSetupData)obj).getFileFormat()) &&
  (halftone == ((PageSetupData)obj).getHalftone()) &&
  (description.equals(((PageSetupData)obj).getDescription())) &&
  (scaling == ((PageSetupData)obj).getScaling()) &&
  (xPos == ((PageSetupData)obj).getXPos()) &&
  (yPos == ((PageSetupData)obj).getYPos()) &&
  (scalingSelect == ((PageSetupData)obj).getScalingSelect()) &&
  (rotation == ((PageSetupData)obj).getRotation()) &&
  (titleBlock == ((PageSetupData)obj).getTitleBlock()) &&
  (xPosSelect == ((PageSetupData)obj).getXPosSelect()) &&
  (yPosSelect == ((PageSetupData)obj).getYPosSelect()) &&
  (units == ((PageSetupData)obj).getUnits()) &&
  (autoRotate == ((PageSetupData)obj).getAutoRotate()) &&
  (cieColor == ((PageSetupData)obj).getCIEColor()) &&
  (resetPage == ((PageSetupData)obj).getResetPage()) &&
  (lineScaleMode == ((PageSetupData)obj).getLineScaleMode()) &&
  (pdfOptimize == ((PageSetupData)obj).getPDFOptimize()) &&
  (useDefault == ((PageSetupData)obj).getUseDefault()) &&
  (((mirrorX == ((PageSetupData)obj).getMirrorX()) && 
    (mirrorY == ((PageSetupData)obj).getMirrorY()))) &&
  (colorData.equals(((PageSetupData)obj).getColorData())) ) {
      return true;
    } else {
      return false;
    }
  }

  /**
    * Copy all the PageSetupData values to another.
    *
    * @param psd other PageSetupData object to receive these values
    */
  public void copyTo(PageSetupData psd) {
    // Copying onto itself is skipped.
    if (this == psd) return;
    psd.setMediaSize(mediaSize);
    psd.setMediaType(mediaType);
    psd.setMediaSource(mediaSrc);
    psd.setFileFormat(fileFormat);
    psd.setHalftone(halftone);
    psd.setDescription(description);
    psd.setScaling(scaling);
    psd.setXPos(xPos);
    psd.setYPos(yPos);
    psd.setScalingSelect(scalingSelect);
    psd.setRotation(rotation);
    psd.setTitleBlock(titleBlock);
    psd.setXPosSelect(xPosSelect);
    psd.setYPosSelect(yPosSelect);
    psd.setUnits(units);
    psd.setCIEColor(cieColor);
    psd.setResetPage(resetPage);
    psd.setLineScaleMode(lineScaleMode);
    psd.setPDFOptimize(pdfOptimize);
    psd.setAutoRotate(autoRotate);
    psd.setUseDefault(useDefault);
    psd.setMirrorX(mirrorX);
    psd.setMirrorY(mirrorY);
    // ColorData values go into the target's own ColorData rather than handing over this object's
    // reference; setupVersion is not copied.
    colorData.copyTo(psd.getColorData());
  }

  /**
    * Override clone to correctly copy this class and referenced classes.
    *
    * @returns a cloned PageSetupData object
    */
  @Override
  public Object clone() {

    // The new object starts from factory defaults with its own ColorData; copyTo then overwrites
    // every field except setupVersion, which stays 0.
    PageSetupData copy = new PageSetupData();
    copyTo(copy);
    return (Object)copy;
  }

  /**
    * Get the description
    *
    * @return String description
    */
  public String getDescription() {
    return description;
  }

  /**
    * Set the user description
    *
    * @param description new description
    */
  public void setDescription(String description) {
    this.description = description;
  }


  /**
    * Get the new mediaSize for this data
    *
    * @return int mediaSize
    */
  public int getMediaSize() {
    return mediaSize;
  }

  /**
    * Store a new mediaSize for this data
    *
    * @param mediaSize   XES-based media identifier
    */
  public void setMediaSize(int mediaSize) {
    this.mediaSize = mediaSize;
  }

  /**
   * Get the mediaType.
   * @return String mediaType
   */
  public String getMediaType() {
    return mediaType;
  } 
  
  /**
   * Set the mediaType.
   * @param mediaType the XES name of the media type
   */
  public void setMediaType(String mediaType) {
    this.mediaType = mediaType;
  }
  
  public int getMediaSource() {
    return mediaSrc;
  }

  public void setMediaSource(int mediaSource) {
    this.mediaSrc = mediaSource;
  }

  public int getFileFormat() {
    return fileFormat;
  }

  public void setFileFormat(int fileFormat) {
    this.fileFormat = fileFormat;
  }

  public int getHalftone() {
    return halftone;
  }

  public void setHalftone(int halftone) {
    this.halftone = halftone;
  }

  public int getScalingSelect() {
    return scalingSelect;
  }

  public void setScalingSelect(int scalingSelect) {
    this.scalingSelect = scalingSelect;
  }

  public int getRotation() {
    return rotation;
  }

  public int getTitleBlock() {
    return titleBlock;
  }

  public void setRotation(int rotation) {
    this.rotation = rotation;
  }

  public void setTitleBlock(int titleBlock) {
    this.titleBlock = titleBlock;
  }

  public int getXPosSelect() {
    return xPosSelect;
  }

  public void setXPosSelect(int xPosSelect) {
    this.xPosSelect = xPosSelect;
  }

  public int getYPosSelect() {
    return yPosSelect;
  }

  public void setYPosSelect(int yPosSelect) {
    this.yPosSelect = yPosSelect;
  }

  public int getUnits() {
    return units;
  }

  public void setUnits(int units) {
    this.units = units;
  }

  public boolean getCIEColor() {
    return cieColor;
  }

  public boolean getResetPage() {
    return resetPage;
  }

  public boolean getPDFOptimize() {
    return pdfOptimize;
  }

  public boolean getAutoRotate() {
    return autoRotate;
  }
  public boolean getUseDefault() {
    return useDefault;
  }

  public void setCIEColor(boolean color) {
    cieColor = color;
  }

  public void setResetPage(boolean page) {
    resetPage = page;
  }

  public void setPDFOptimize(boolean optimize) {
    pdfOptimize = optimize;
  }

  public void setAutoRotate(boolean rotate) {
    autoRotate = rotate;
  }
  public void setUseDefault(boolean useDefault) {
    this.useDefault = useDefault;
  }

  public boolean getMirrorX() {
    return mirrorX;
  }

  public void setMirrorX(boolean mirrorX) {
    this.mirrorX = mirrorX;
  }

  public boolean getMirrorY() {
    return mirrorY;
  }

  public void setMirrorY(boolean mirrorY) {
    this.mirrorY = mirrorY;
  }

  public boolean getLineScaleMode() {
    return lineScaleMode;
  }

  public void setLineScaleMode(boolean lineScaleMode) {
    this.lineScaleMode = lineScaleMode;
  }

  public int getScaling() {
    return scaling;
  }

  public void setScaling(int scaling) {
    this.scaling = scaling;
  }

  public double getXPos() {
    return xPos;
  }
  public void setXPos(double xPos) {
    this.xPos = xPos;
  }
  public double getYPos() {
    return yPos;
  }
  public void setYPos(double yPos) {
    this.yPos = yPos;
  }

  public ColorData getColorData() {
    return colorData;
  }

  public void setColorData(ColorData colorData) {
    this.colorData = colorData;
  }

  private void init() {
    // ColorData must be created before resetFactoryDefaults, which calls into it.
    colorData = new ColorData(DEFAULT_MEDIA_TYPE);
    resetFactoryDefaults();
  }


public int getSetupVersion() {
  return setupVersion;
}

private void setLegacySetupVersion(TaggedKeyword tk, int setupVersion) 
                                      throws AppException {
  AppException appE = new AppException(5);
  // Legacy numbers are 1 to 9; anything else raises a severity-5 error naming the selected section
  // and leaves setupVersion unchanged.
  if (setupVersion < 1 || setupVersion >= 10) {
    appE.appendMsg("Invalid version: " + setupVersion);
    appE.appendMsg("Legacy version must be from 1 to " 
            + 9 + ", inclusive.");
    appE.appendMsg("Section name: " + tk.getSelectedSectionName());
    throw appE;
  }
  this.setupVersion = setupVersion;
}

public void setACTsetupVersion(TaggedKeyword tk, int setupVersion) 
                                      throws AppException {
  AppException appE = new AppException(5);
  // ACT numbers are 10 to 17, matching the 17 that store writes; for example 9 or 18 is rejected
  // at severity 5 and setupVersion keeps its old value.
  if (setupVersion < 10 || setupVersion > 17) {
    appE.appendMsg("");
    appE.appendMsg("Invalid version: " + setupVersion);
    appE.appendMsg("Version must be from " + 10 + " to " 
                + 17 + ", inclusive.");
    appE.appendMsg("Section name: " + tk.getSelectedSectionName());
    throw appE;
  }
  this.setupVersion = setupVersion;
}

/**
* Is this media size, source and scaling combination a valid setting?
* @returns boolean true = valid, false = invalid.
*/

public static boolean isValidSzSrcScal(int mediaSize, 
                                       int mediaSrc, 
                                       int scalingSelect) {
  // Only one combination is invalid: source 0 with scaling select 2 and a media size index from 0
  // to 7. For example (7, 0, 2) gives false, while (8, 0, 2) and (7, 0, 1) give true.
  if ( (mediaSrc == 0) &&
    (scalingSelect == 2) &&
    (  (mediaSize == 0) ||
      (mediaSize == 1) ||
      (mediaSize == 2) ||
      (mediaSize == 3) ||
      (mediaSize == 4) ||
      (mediaSize == 5) ||
      (mediaSize == 6) ||
      (mediaSize == 7) ) ) {
    return false;
  }
  return true;
}

}
