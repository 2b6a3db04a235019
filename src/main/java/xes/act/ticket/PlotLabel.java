/*
 * Holds the settings for a label drawn on a plot (text, font, horizontal and vertical placement
 * choices, units, size, shading, rotation and absolute offsets) and moves them to and from a LABEL
 * section of a TaggedKeyword ticket. load resets everything to defaults, selects the section for
 * the iteration, and uses the section's VERSION tag and file format to choose the current reader
 * (versions 10 to 17) or the legacy path (1 to 9). Errors along the way are gathered into one
 * exception that is thrown at the end. store writes version 17 with menu codes turned into their
 * text keys, so a stored section reads back through the current reader. equals, copyTo and clone
 * all cover the same eleven persistent fields and leave out the version set on load.
 */
package xes.act.ticket;

import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.persistence.TaggedKeyword;

public class PlotLabel extends TicketData
    implements Cloneable, TktDefs
{
   /**************************************************************************
    * Encapsulates the plotfile label data.
   **************************************************************************/
   private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";
   /**
    * Upper bound on the length of the string returned by expandFileMacros; longer results are cut
    * to this many characters.
    */
   public static final int LABEL_MAXLEN            = 4096;

   /**
    * Used both by resetFactoryDefaults and as the fallback values in loadACTlabelSection, so a
    * missing tag and a reset give the same result.
    */
   public static final int     DEFAULT_ROTATION    = 90;
   public static final int     DEFAULT_FONT_SIZE   = 14;
   public static final int     DEFAULT_SHADING     = 100;

   /*
    * Not a persistent attribute.  It is set on load.
    */
   private int labelVersion;

   /*
    * The following are persistent attributes.
    */
   private String          label;            // label string

   /**
    * Font, placement and units are kept as menu codes; store writes them as keys via
    * MenuMap.findKey, and loadACTlabelSection maps the keys back with MenuMap.findTktDef under the
    * same category numbers.
    */
   private boolean         applyLabel;
   private int             font;
   private int             xPosSelect;
   private int             yPosSelect;
   private int             units;

   private int             size;
   private int             shading;
   private double          xPos;
   private double          yPos;
   private int             rotation;

public PlotLabel() {
   init();
}

/**
 * Either returns quietly, leaving the defaults in place, or throws the collected exception at
 * severity 3. For example, a section whose name starts with LABEL but has no VERSION tag is read
 * as version 6: fileFormat becomes 3, the legacy branch is taken because 6 < 10,
 * setLegacyLabelVersion stores 6, and handleLegacy's case 6 reads the section with
 * loadACTlabelSection.
 */
public void load(TaggedKeyword tk, int iteration)
   throws AppException {

   int version = -1;
   int actVersion = -1;
   boolean selectedAsActVersion = false;

   AppException appException = new AppException(4);

   // Start from the defaults; the section may not provide every value.
   resetFactoryDefaults();

   // The returned file format decides the branch below: format 0 always takes the current reader,
   // whatever the version.
   int fileFormat = selectTicketSection(tk, "LABEL", iteration);

   // When the selected section is JOB rather than a LABEL section, nothing is read and the
   // defaults set above stand.
   if (("JOB").equals(tk.getSelectedSectionName()) ) {
      return;
   }

   try {
      // If the version tag is missing, catch exception.
      version = tk.getInteger("VERSION");
   }
   catch (AppException appException2) {
      // In format 1 a missing VERSION tag is not an error; the label keeps its defaults.
      if (fileFormat == 1) {
         return;                   // This is OK.
      }

      /*
       * A LABEL section without a version tag is treated as ACT version 6.
       */
      if (tk.getSelectedSectionName().startsWith("LABEL")) {
         fileFormat = 3;
         version = 6;
         actVersion = 6;
         selectedAsActVersion = true;

      } else {
         AppException.handleAppException(appException2, appException);
      }
   }

   try {
      // A format-0 section with a version outside 10..17 (for example 9) is rejected by
      // setACTlabelVersion, and that exception is gathered below like the others.
      if (fileFormat == 0 || version >= 10) {

         setACTlabelVersion(tk, version);
         loadACTlabelSection(tk);

      } else {

         // The version-6 fallback above has already set actVersion, so the legacy mapping is only
         // consulted when a VERSION tag was actually read.
         if (!selectedAsActVersion) {
            actVersion = legacyVersionToACTversion(tk, fileFormat, version);
         }

         setLegacyLabelVersion(tk, actVersion);
         handleLegacy(tk, getLabelVersion());
      }

   } catch (AppException appException2) {
      AppException.handleAppException(appException2, appException);
   }

   // Whatever severity the gathered messages carried, callers always receive this exception at
   // severity 3.
   appException.setSeverity(3);

   if (appException.getMsgCount() > 0) {
      throw appException;
   }
}

/**
 * Every tag has a default that matches resetFactoryDefaults, so a section that lacks some tags
 * still yields a full set of values. The getters report problems into the local exception, which
 * starts at severity 3.
 */
private void loadACTlabelSection(TaggedKeyword tk)
   throws AppException {

   AppException appException = new AppException(3);

   applyLabel = tk.getBoolean("LABELUSED", false, appException);

   label = tk.getText("LABELSTRING", "", appException);

   font = MenuMap.findTktDef(
             tk.getText(
                "LABELFONT",
                MenuMap.findKey(601, 11),
                appException
             ),
             11, 601, appException);

   units = MenuMap.findTktDef(
              tk.getText(
                 "LABELUNITS",
                 MenuMap.findKey(1, 10),
                 appException
               ),
               10, 1, appException
            );

   xPosSelect = MenuMap.findTktDef(
                   tk.getText(
                      "LABELLOCX",
                      MenuMap.findKey(6, 6),
                      appException
                   ),
                   6, 6, appException
               );

   yPosSelect = MenuMap.findTktDef(
                   tk.getText(
                      "LABELLOCY",
                      MenuMap.findKey(4, 8),
                      appException
                   ),
                   8, 4, appException
                );

   size = tk.getInteger("LABELSIZE", DEFAULT_FONT_SIZE, appException);

   shading = tk.getInteger("LABELSHADING", DEFAULT_SHADING, appException);

   rotation = tk.getInteger("LABELROTATE", DEFAULT_ROTATION, appException);

   xPos = tk.getDouble("LABELABSX", 0.0, appException);

   yPos = tk.getDouble("LABELABSY", 0.0, appException);

   // Problems are logged and the object is marked with status -1. The exception is rethrown only
   // if its severity has been raised above 3 by then; otherwise loading continues with the values
   // the getters returned.
   if (appException.getMsgCount() > 0) {
      UtilLog.log(appException.getMsgVector());
      setStatus(-1);
      if (appException.getSeverity() > 3) {
         throw appException;
      }
   }

}

/**
 * Versions 1 and 4 read nothing, so the label keeps the defaults set by load. Versions 2 and 3
 * read the EPMdata label data first and then the section itself. Versions 5 to 8 read only the
 * section.
 */
public void handleLegacy(TaggedKeyword tk, int version)
   throws AppException {

   try {

      switch (version) {

         case 1 :
         case 4 :
            break;

         // A failure in the EPMdata step is logged and marks status -1, but unless its severity is
         // above 3 the section is still read afterwards.
         case 2 :
         case 3 :
            // Load the EPMdata section first.
            EPMdata epmData = new EPMdata(tk, this);

            try {
               epmData.loadLabelData(version);
            } catch (AppException appException) {
               UtilLog.log(appException.getMsgVector());
               setStatus(-1);
               if (appException.getSeverity() > 3) {
                  throw appException;
               }
            }

            // Load the section LABEL_[?]N
            loadACTlabelSection(tk);
            break;

         case 5 :
         case 6 :
         case 7 :
         case 8 :

            loadACTlabelSection(tk);
            break;

         // Any other version, including 9 (which setLegacyLabelVersion accepts), ends with an
         // Error rather than an AppException, so the catch below does not handle it.
         default :
            UtilLog.log("Unexpected version: " + version);
            throw new Error(AppException.FATALERRMSG);
      }

   } catch (AppException appException) {
      UtilLog.log(appException.getMsgVector());
      setStatus(-1);
      if (appException.getSeverity() > 3) {
         throw appException;
      }
   }
}

/**
 * Creates the section named for the iteration and selects it before writing, so every tag below
 * lands in that section.
 */
public void store(TaggedKeyword tk, int iteration)
   throws AppException {
   String sectionName;

   sectionName = sectionIteration("LABEL", iteration);
   tk.createSection(sectionName);
   tk.selectSection(sectionName);

   // 17 is the top of the range setACTlabelVersion accepts, so a stored section always reloads
   // through the current reader.
   tk.setInteger("VERSION", 17);

   tk.setInteger("LABELSIZE", size);
   tk.setInteger("LABELSHADING", shading);
   tk.setBoolean("LABELUSED", applyLabel);
   tk.setText("LABELSTRING", label);
   tk.setText("LABELUNITS", MenuMap.findKey(units, 10));
   tk.setText("LABELFONT", MenuMap.findKey(font, 11));
   tk.setText("LABELLOCX", MenuMap.findKey(xPosSelect, 6));
   tk.setText("LABELLOCY", MenuMap.findKey(yPosSelect, 8));
   tk.setInteger("LABELROTATE", rotation);
   tk.setDouble("LABELABSX", xPos);
   tk.setDouble("LABELABSY", yPos);

}

@Override
public void resetFactoryDefaults() {
   applyLabel = false;
   font = 601;

   xPosSelect = 6;
   yPosSelect = 4;
   units = 1;
   label = "";

   xPos = 0.0;
   yPos = 0.0;

   rotation = DEFAULT_ROTATION;
   size = DEFAULT_FONT_SIZE;
   shading = DEFAULT_SHADING;
}

/**
 * Compares the same eleven fields that copyTo transfers; labelVersion is not part of equality. The
 * label comparison needs this object's label to be non-null.
 */
@Override
public boolean equals(Object other) {

   if (this == other) {
      return true;
   }

   if (!(other instanceof PlotLabel)) {
      return false;
   }

   if (applyLabel == ((PlotLabel) other).getApplyLabel() &&
         font == ((PlotLabel) other).getFont() &&
         xPosSelect == ((PlotLabel) other).getXPosSelect() &&
         yPosSelect == ((PlotLabel) other).getYPosSelect() &&
         units == ((PlotLabel) other).getUnits() &&
         label.equals(((PlotLabel) other).getLabel()) &&
         xPos == ((PlotLabel) other).getXPos() &&
         yPos == ((PlotLabel) other).getYPos() &&
         rotation == ((PlotLabel) other).getRotation() &&
         size == ((PlotLabel) other).getSize() &&
         shading == ((PlotLabel) other).getShading()) {

      return true;
   }

   return false;
}

/**
 * Copying onto itself returns at once. Otherwise every persistent field is set through the
 * target's setters; labelVersion is not copied.
 */
public void copyTo(PlotLabel pl) {

   if (this == pl) {
      return;
   }

   pl.setApplyLabel(applyLabel);
   pl.setFont(font);
   pl.setXPosSelect(xPosSelect);
   pl.setYPosSelect(yPosSelect);
   pl.setUnits(units);
   pl.setLabel(label);
   pl.setXPos(xPos);
   pl.setYPos(yPos);

   pl.setRotation(rotation);
   pl.setSize(size);
   pl.setShading(shading);
}

/**
 * Built on a new instance plus copyTo, so the copy starts with labelVersion 0 rather than the
 * loaded value.
 */
@Override
public Object clone() {
   PlotLabel pl;

   pl = new PlotLabel();

   copyTo(pl);

   return pl;
}

/**************************************************************************
 * Replaces each "%f" in the label with the given filename.  The result is
 * cut to LABEL_MAXLEN characters.
 **************************************************************************/
public String expandFileMacros(String filename) {
   String inputLabel = getLabel();
   int index = 0;
   StringBuffer expandedLabel = new StringBuffer();

   // Stops one character short of the end, so a '%' in the last position is never treated as the
   // start of a macro.
   while ( index < inputLabel.length() - 1 ) {
      // If it's not a percent sign, keep going.
      if ( inputLabel.charAt(index) != '%' ) {
         index++;
         continue;
      }

      // Get the character after the % sign.
      index++;
      // For example, with the label "a%fb" and filename "x", the scan finds '%' at 1 and 'f' at 2.
      // The left side is "a" and the remainder becomes "b", so the result is "axb". A doubled
      // "%%f" leaves both '%' characters in the text and does not expand.
      if ( inputLabel.charAt(index) == 'f' ) {
         // A single % sign followed by 'f' is our escape character for
         // the original filename.  If we find one, expand it.

         // The left side is everything to the left of the % sign, without
         // including it.  The right side is everything starting after
         // the 'f'.
         String leftSide = inputLabel.substring( 0, index - 1 );  // -1 for '%'.
         // The scan restarts on the shortened remainder, so text that has already been copied is
         // never scanned again.
         inputLabel = inputLabel.substring( index + 1 );  // +1 for 'f'.

         expandedLabel.append( leftSide );
         expandedLabel.append( filename );

         // Continue scanning from the start of what is left.
         index = 0;
      } else if ( inputLabel.charAt(index) == '%' ) {
         // double % sign: skip the second one.
         index++;
      }
   }

   // Append whatever is left over from what wasn't copied yet into the output
   // string.
   expandedLabel.append( inputLabel );

   // The cut happens after expansion, so a long filename can push text at the end of the label
   // past the limit.
   if ( expandedLabel.length() > LABEL_MAXLEN ) {
     return expandedLabel.toString().substring( 0, LABEL_MAXLEN );
   }
   else {
     return expandedLabel.toString();
   }
}

public String getLabel() {
   return label;
}

public void setLabel(String state) {
   label = state;
}

public double getXPos() {
   return xPos;
}

public void setXPos(double state) {
   xPos = state;
}

public double getYPos() {
   return yPos;
}

public void setYPos(double state) {
   yPos = state;
}

public int getRotation() {
   return rotation;
}

public void setRotation(int state) {
   rotation = state;
}

public int getSize() {
   return size;
}

public void setSize(int state) {
   size = state;
}

public int getShading() {
   return shading;
}

public void setShading(int state) {
   shading = state;
}


public boolean getApplyLabel() {
   return applyLabel;
}

public void setApplyLabel(boolean state) {
   applyLabel = state;
}

/**
 * Looks up the menu entry for the current font code in category 11 and returns its string form.
 */
public String getFontStr() {
   MenuMap mm = MenuMap.find(getFont(), 11);
   return mm.toString();
}

public int getFont() {
   return font;
}

public void setFont(int state) {
   font = state;
}

public int getXPosSelect() {
   return xPosSelect;
}

public void setXPosSelect(int state) {
   xPosSelect = state;
}

public int getYPosSelect() {
   return yPosSelect;
}

public void setYPosSelect(int state) {
   yPosSelect = state;
}

public int getUnits() {
   return units;
}

public void setUnits(int state) {
   units = state;
}

private void init() {
   resetFactoryDefaults();
}

public int getLabelVersion() {
   return labelVersion;
}

/**
 * Accepts 1 through 9. Anything else fails with a severity-5 exception that names the selected
 * section.
 */
private void setLegacyLabelVersion(TaggedKeyword tk, int labelVersion)
   throws AppException {

   AppException appException = new AppException(5);

   if (labelVersion < 1 || labelVersion >= 10) {

      appException.appendMsg("");
      appException.appendMsg("Invalid version: " + labelVersion);
      appException.appendMsg("Legacy version must be from " +
                                1 + " to " + (10 - 1) + ", inclusive.");
      appException.appendMsg("Section name: " + tk.getSelectedSectionName());
      throw appException;

   } else {

      this.labelVersion = labelVersion;
   }
}

/**
 * Accepts 10 through 17, the only versions the current reader handles. Anything else fails with a
 * severity-5 exception that names the selected section.
 */
private void setACTlabelVersion(TaggedKeyword tk, int labelVersion)
   throws AppException {

   AppException appException = new AppException(5);

   if (labelVersion < 10 || labelVersion > 17) {

      appException.appendMsg("");
      appException.appendMsg("Invalid version: " + labelVersion);
      appException.appendMsg("Version must be from " + 10 + " to " +
                                17 + ", inclusive.");
      appException.appendMsg("Section name: " + tk.getSelectedSectionName());
      throw appException;

   } else {

      this.labelVersion = labelVersion;
   }
}

}
