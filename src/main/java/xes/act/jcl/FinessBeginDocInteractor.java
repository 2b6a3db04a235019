/*
 * Builds the printer job-control text that opens one document of a plot and sends it over the
 * given connection. sendBeginDocument clears the inherited jobCtrlBuffer, appends set commands
 * derived from the document ticket, the job ticket and the printer definition, optionally ends
 * with an ENTER LANGUAGE line, sends the buffer and then drops it. The private add*Pjl helpers
 * append their text to that same buffer, so they only work between the reset and the send. The
 * stamp flag lives on the instance, so one instance must be reused, in document order, for all
 * files of a job for the stamp carry-over to take effect.
 */
package xes.act.jcl;

import xes.act.device.PrinterDefinition;
import xes.act.ticket.CalCompData;
import xes.act.ticket.ColorData;
import xes.act.ticket.DocFinishingData;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.HPGLData;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.MenuMap;
import xes.act.ticket.PageCompData;
import xes.act.ticket.PageSetupData;
import xes.act.ticket.PlotLabel;
import xes.act.ticket.RenderData;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.persistence.TaggedKeywordIO;

/**
 * Provides the begin document job control command implementation for FINESS.
 */
public class FinessBeginDocInteractor extends FinessCmdInteractor {
  
  /**
   * Starts false and is only changed by the stamping step of sendBeginDocument: set after a
   * document ticket stamp is sent, cleared after the job stamp is carried over once.
   */
  private boolean bLastFileHadStamp;   // state variable to carry over stamping
                                       // setting from file to file if no
                                       // doc ticket(s) are present.
      
  /** Constructs a begin document interactor. */
  public FinessBeginDocInteractor() {
    super();
    this.setBLastFileHadStamp(false);
  }
  
  /*
   * Sends job control commands to begin each document of a plot.
   * @param connection The connection.
   * @param pathName The path to the document file.
   * @param docTicket The document ticket.
   * @param job The ticket(s) attached to the job.
   * @param documentType The document type.
   * @param printerDef The printer definition.
   * @param index The document index.
   * @exception AppException
   */
  public void sendBeginDocument(Connection connection,
                               String pathName,
                               DocPrintTicket docTicket, JobPrintTicket job,
                               int documentType,
                               PrinterDefinition printerDef,
                               int index) 
    throws AppException {
    // Any nonzero colour availability value counts as a colour printer; this gates the colour
    // media settings and the colour-only rendering commands.
    boolean isColorPrinter =
      printerDef.getColorAvailable() != 0;
    boolean isDocFinishingAvailable =
      printerDef.isDocFinishingAvailable();
    DocPrintTicket docPrintTicket = docTicket;
    // Must run before any append, because the previous call leaves jobCtrlBuffer null after
    // sending.
    this.resetJobCtrlBuffer();
    PageSetupData pageSetupData = docPrintTicket.getPageSetupData();
    // Local copies because page composition below may replace them; the PAPER and PAGESCALING
    // commands use these locals, not the ticket values.
    int mediaSize = pageSetupData.getMediaSize();
    int scalingType = pageSetupData.getScalingSelect();
    
    // Issue a PJL RESET command if this is the second or greater 
    // document and if the page setup data indicates a RESET command
    // should be issued.
    if (index != 0 && pageSetupData.getResetPage()) {
      this.addResetCommand();
    }

    // If overlay is on and the plot nest mode is 2, override certain
    // DocPrintTicket settings with the page composition settings.
    if (job.getJobCompData().getOverlay()) {
      // Only plot nest mode 2 applies the overrides; with overlay on but any other nest mode the
      // page setup media size and scaling stay in force.
      if (job.getJobCompData().getPlotNest() == 2) {
        PageCompData pageCompData = docPrintTicket.getPageCompData();
        mediaSize = pageCompData.getMediaSize();
        
        // If no page composition media size is set, use the one of the job.
        if ( mediaSize == 0) {
          mediaSize = job.getJobCompData().getMediaSize();
        }
        if (pageCompData.getScaleToFit()) {
          // Scaling type 2 becomes AUTO in the PAGESCALING switch below, whatever the page setup
          // scaling selection was.
          scalingType = 2;
        }
        this.addSetCommand("PAGECOMPROTATE", pageCompData.getRotation());
        
        double position = pageCompData.getXPos();
        // Offsets are formatted with the page composition's own units, not the page setup units
        // used for the adjustments further down.
        String commandValue = 
          new String(formatUnits(position, pageCompData.getUnits()));
        this.addSetCommand("PAGECOMPPOSX", commandValue);
        
        position = pageCompData.getYPos();
        commandValue = new String(formatUnits(position, pageCompData.getUnits()));
        this.addSetCommand("PAGECOMPPOSY", commandValue);
      }
    }
    
    // BEGIN DOCUMENT COMMANDS
    // PAPER
    this.addSetCommand("PAPER", MenuMap.findKey(mediaSize, 4));
    
    // folding program properties
    if (job.jobHasFolding(isDocFinishingAvailable)) {
      // When the printer has document finishing, a document ticket with finishing applied wins
      // over the job finishing settings; the folder path always comes from the job.
      if (isDocFinishingAvailable) {
        if (docPrintTicket.getDocFinishingData().getApply()) {
          this.addDocFinishingPjl(job.getJobFinishingData().getFolderPath(),
                                  docPrintTicket.getDocFinishingData());
        }
        else {
          this.addJobFinishingPjl(job.getJobFinishingData());
          // In bypass mode the job title block and intelligent title block settings are not sent.
          if (!job.getJobFinishingData().getBypass()) {
            int titleBlock = job.getJobFinishingData().getTitleBlock();
            this.addSetCommand(titleDF.getKeyword(), 
                               titleDF.getValue(titleBlock));
            
            this.addOnOffCommand("FININTTITLEBLOCK",
                                 job.getJobFinishingData().getIntelligentTB());
          }
        }
      }
      else {
        // If our folder definition does not have any Docfinishing
        // capabilities then don't send the folding program.
        // We do however want to send the Docfinishing Title block name.
        int titleBlock;
        // Without document finishing only the title block is sent, taken from the document ticket
        // if it applies finishing, otherwise from the job.
        if (docPrintTicket.getDocFinishingData().getApply()) {
          titleBlock = docPrintTicket.getDocFinishingData().getTitleBlock();
        }
        else {
          titleBlock = job.getJobFinishingData().getTitleBlock();
        }
        this.addSetCommand(titleDF.getKeyword(), titleDF.getValue(titleBlock));
      }
    }
    
    // MEDIATYPE
    String value = pageSetupData.getMediaType();
    // Only the MEDIATYPE value is remapped; MEDIANAME below still carries the original text, e.g.
    // BOND gives MEDIATYPE=PAPER and MEDIANAME="BOND".
    if (value.equals("BOND")) {
      this.addSetCommand("MEDIATYPE", "PAPER");
    }
    else {
      this.addSetCommand("MEDIATYPE", value);
    }
    
    StringBuffer sb = new StringBuffer("\"");
    sb.append(value).append("\"");
    this.addSetCommand("MEDIANAME", sb.toString());
    
    // XESMEDIASET 
    jobCtrlBuffer.append("@PJL");
    jobCtrlBuffer.append(' ');
    jobCtrlBuffer.append("COMMENT XESMEDIASET ");
    jobCtrlBuffer.append("NAME=\"ALL\" MISMATCHMODE=");
    jobCtrlBuffer.append(job.getJobFinishingData().getMismatch());
    jobCtrlBuffer.append("\n");

    // COLOR
    if (isColorPrinter) {
      this.addColorPjl(docTicket, job);
    }
    
    // AFCOPTION 
    int afcOptionID = pageSetupData.getMediaSource();
    // The media source number is translated through mediaSourceMap, which supplies both the
    // keyword and its value.
    this.addSetCommand(mediaSourceMap.getKeyword(), 
                       mediaSourceMap.getValue(afcOptionID));
    
    // PAGESCALING
    String commandValue;
    // Type 1 sends 100, type 2 and any unknown type send AUTO, and type 3 sends the page setup
    // scaling number, e.g. 150 gives PAGESCALING=150.
    switch (scalingType) {
      case 1:
        commandValue = new String("100");
        break;
      case 2:
        commandValue = new String("AUTO");
        break;
      case 3:
        commandValue = new String(Integer.toString(pageSetupData.getScaling()));
        break;
      default:
        commandValue = new String("AUTO");
    }
    this.addSetCommand("PAGESCALING", commandValue);
    
    // LINESCALEMODE
    this.addOnOffCommand("LINESCALEMODE", 
                         docPrintTicket.getPageSetupData().getLineScaleMode());

    // PAGEROTATE
    if (!pageSetupData.getAutoRotate()) {
      commandValue = new String(Integer.toString(pageSetupData.getRotation()));
    }
    else {
      commandValue = new String("AUTO");
    }
    this.addSetCommand("PAGEROTATE", commandValue);
    
    // MIRRORIMAGE
    if (pageSetupData.getMirrorX() && pageSetupData.getMirrorY()) {
      commandValue = new String("MIRROR_XY");
    }
    else if (pageSetupData.getMirrorX()) {
      commandValue = new String("MIRROR_X");
    }
    else if (pageSetupData.getMirrorY()) {
      commandValue = new String("MIRROR_Y");
    }
    else {
      commandValue = new String("MIRROR_OFF");
    }
    this.addSetCommand("MIRRORIMAGE", commandValue);
    
    // LEFTADJUSTMENT/TOPADJUSTMENT
    int units = pageSetupData.getUnits();
    int justType = pageSetupData.getXPosSelect();
    // Selection 1 means an absolute offset formatted in the page setup units; every other
    // selection is mapped to a named position by justXMap.
    if (justType == 1) {
      double justAbsolute = pageSetupData.getXPos();
      commandValue = new String(this.formatUnits(justAbsolute, units));
    }
    else {
      commandValue = new String(justXMap.getValue(justType));
    }
    this.addSetCommand(justXMap.getKeyword(), commandValue);
    
    // Same rule as the horizontal adjustment, using justYMap for named positions.
    justType = pageSetupData.getYPosSelect();
    if (justType == 1) {
      double justAbsolute = pageSetupData.getYPos();
      commandValue = new String(this.formatUnits(justAbsolute, units));
    }
    else {
      commandValue = new String(justYMap.getValue(justType));
    }
    this.addSetCommand(justYMap.getKeyword(), commandValue);
    
    // LABEL PROGRAMMING
    if (job.getPlotLabel().getApplyLabel()) {
      if (docPrintTicket.getPlotLabel().getApplyLabel()) {
        this.addLabelPjl(docPrintTicket.getPlotLabel(), pathName);
      }
      else {
        this.addLabelPjl(job.getPlotLabel(), pathName);
      }
    }
    
    // STAMPING PROGRAMMING
    if (job.getRasterStamp().getApplyStamp()) {
      // one or more docTickets is (are) present
      if (docPrintTicket.getRasterStamp().getApplyStamp()) {
        this.addStampPjl(docPrintTicket.getRasterStamp());
        this.setBLastFileHadStamp(true);
      }
      // no docTickets present, but carry over stamp from a previous file
      else if (this.getBLastFileHadStamp()) {
        this.addStampPjl(job.getRasterStamp());
        this.setBLastFileHadStamp(false);
      }
    }

    // CalComp and HP-GL settings of the document
    if (docPrintTicket.hasCalComp()) {
      this.addCalCompPjl(docPrintTicket.getCalCompData());
    }
    if (docPrintTicket.hasHPGL()) {
      this.addHpglPjl(docPrintTicket.getHPGLData());
    }
    
    // Rendering follows the label rule: the job flag gates, and document ticket settings replace
    // the job settings when they are enabled.
    if (job.getRenderData().getEnableFields()) {
      if (docPrintTicket.getRenderData().getEnableFields()) {
        this.addRenderingPjl(docPrintTicket.getRenderData(), isColorPrinter);
      }
      else {
        this.addRenderingPjl(job.getRenderData(), isColorPrinter);
      }
    }
    
    // ENTER LANGUAGE command unless the document type is 1
    if (documentType != 1) {
    // DATAFORMAT 
      afcOptionID = docPrintTicket.getPageSetupData().getFileFormat();
      int halftone = docPrintTicket.getPageSetupData().getHalftone();
      // File formats 10 and 9 both send CIE colour and halftone settings; only 9 adds PDFOPTIMIZE.
      // Other formats send only the ENTER line.
      if (afcOptionID == 10) {
        this.addOnOffCommand("USECIECOLOR", 
                             docPrintTicket.getPageSetupData().getCIEColor());
        this.addSetCommand("PSHALFTONE", 
                           MenuMap.findKey(halftone, 32));
      }
      else if (afcOptionID == 9) {
        this.addOnOffCommand("USECIECOLOR", 
                             docPrintTicket.getPageSetupData().getCIEColor());
        this.addOnOffCommand("PDFOPTIMIZE", 
                             docPrintTicket.getPageSetupData().getPDFOptimize());
        this.addSetCommand("PSHALFTONE", 
                           MenuMap.findKey(halftone, 32));
      }
      // The language name comes from dataFormatMap for the file format, and the line is built last
      // so every set command precedes it.
      jobCtrlBuffer.append("@PJL ENTER ");
      jobCtrlBuffer.append(
        new StringBuilder("LANGUAGE=")
            .append(dataFormatMap.getValue(afcOptionID))
            .append("\n")
            .toString()
      );
    }
    
    try {
      // On failure the localized message is added to the exception and it is rethrown, so the
      // method exits before the buffer is cleared.
      this.sendJobCtrlCmds(connection);
    }
    catch (AppException ae) {
      ae.appendMsg(UtilI18N.getText("Msg.CommSendPJLerror"));
      throw ae;
    }
    this.jobCtrlBuffer = null;
  }
  
  /**
   * Appends XESMEDIASET comment lines with ink limit and gamma values for the document media type;
   * with no matching media entry nothing is appended.
   */
  private void addColorPjl(DocPrintTicket docTicket, JobPrintTicket job) {
    String mediaType = docTicket.getPageSetupData().getMediaType();
    ColorData[] colorData = job.getJobColorData().getColorData();
    MenuMap mm = null;
    
    // if the media type is the key of media type menu entry 0
    if (mediaType.equals(MenuMap.find(0, 5).getKey())) {
      // go through all media types
      for (int i = 0; i < colorData.length; i++) {
        // if either ink limit or gamma must be applied
        if (colorData[i].getApplyInkLimit() || colorData[i].getApplyGamma()) {
          jobCtrlBuffer.append("@PJL");
          jobCtrlBuffer.append(' ');
          jobCtrlBuffer.append("COMMENT XESMEDIASET ");
          jobCtrlBuffer.append("NAME=\"");
          jobCtrlBuffer.append(colorData[i].getMediaType());
          jobCtrlBuffer.append("\" ");
          if (colorData[i].getApplyInkLimit()) {
            this.addInkLimitPjl(colorData[i]);
          }
          if (colorData[i].getApplyGamma()) {
            this.addGammaPjl(colorData[i]);
          }
          jobCtrlBuffer.append("\n");
        }
      }
    }
    else {
      // find the media type in the media type map, based on key search
      if ((mm = MenuMap.find(mediaType, 31)) != null) {
        // get the index in the color lut, corresponding to this media type
        int index = mm.getTktDef();
        // if either ink limit or gamma must be applied
        if (colorData[index].getApplyInkLimit() || 
            colorData[index].getApplyGamma()) {
          jobCtrlBuffer.append("@PJL");
          jobCtrlBuffer.append(' ');
          jobCtrlBuffer.append("COMMENT XESMEDIASET ");
          jobCtrlBuffer.append("NAME=\"");
          jobCtrlBuffer.append(colorData[index].getMediaType());
          jobCtrlBuffer.append("\" ");
          // Per setting, the document ticket colour data overrides the job entry, but the line is
          // only written when the job entry itself enables ink limit or gamma.
          ColorData docColorData = docTicket.getPageSetupData().getColorData();
          if (docColorData.getApplyInkLimit()) {
            this.addInkLimitPjl(docColorData);
          }
          else if (colorData[index].getApplyInkLimit()) {
            this.addInkLimitPjl(colorData[index]);
          }
          if (docColorData.getApplyGamma()) {
            this.addGammaPjl(docColorData);
          }
          else if (colorData[index].getApplyGamma()) {
            this.addGammaPjl(colorData[index]);
          }
          jobCtrlBuffer.append("\n");
        }
      }
    }
  }
  
  /**
   * Appends the four CMYK ink limits as integers, each pair followed by a space so gamma values
   * can follow on the same line.
   */
  private void addInkLimitPjl(ColorData colorData) {
    jobCtrlBuffer.append("INKLIMITCYAN=");
    jobCtrlBuffer.append(Integer.toString(colorData.getInkLimitC()));
    jobCtrlBuffer.append(' ');
    jobCtrlBuffer.append("INKLIMITMAGENTA=");
    jobCtrlBuffer.append(Integer.toString(colorData.getInkLimitM()));
    jobCtrlBuffer.append(' ');
    jobCtrlBuffer.append("INKLIMITYELLOW=");
    jobCtrlBuffer.append(Integer.toString(colorData.getInkLimitY()));
    jobCtrlBuffer.append(' ');
    jobCtrlBuffer.append("INKLIMITBLACK=");
    jobCtrlBuffer.append(Integer.toString(colorData.getInkLimitK()));
    jobCtrlBuffer.append(' ');
  }
  
  /**
   * Appends the four CMYK gamma values in Double.toString form, e.g. 1.0, with no trailing space
   * after the last one.
   */
  private void addGammaPjl(ColorData colorData) {
    jobCtrlBuffer.append("GAMMACYAN=");
    jobCtrlBuffer.append(Double.toString(colorData.getGammaC()));
    jobCtrlBuffer.append(' ');
    jobCtrlBuffer.append("GAMMAMAGENTA=");
    jobCtrlBuffer.append(Double.toString(colorData.getGammaM()));
    jobCtrlBuffer.append(' ');
    jobCtrlBuffer.append("GAMMAYELLOW=");
    jobCtrlBuffer.append(Double.toString(colorData.getGammaY()));
    jobCtrlBuffer.append(' ');
    jobCtrlBuffer.append("GAMMABLACK=");
    jobCtrlBuffer.append(Double.toString(colorData.getGammaK()));
  }
  
  /**
   * Each menu value is translated through its own MenuMap table by findKey before sending;
   * threshold, contrast and lightness go out as raw values.
   */
  private void addRenderingPjl(RenderData render, boolean isColorPrinter) {
    addSetCommand("FINELINEPIXELTHRESHOLD", render.getFinelinePT());
    
    //DOCUTYPE
    String commandValue = MenuMap.findKey(render.getDocType(), 27);
    this.addSetCommand("DOCUMENTTYPE", commandValue);
    
    //VECHALFTONE
    commandValue = MenuMap.findKey(render.getVectorHalftone(), 28);
    this.addSetCommand("VECTORHALFTONEOPT", commandValue);
    
    //RASHALFTONE
    commandValue = MenuMap.findKey(render.getRasterHalftone(), 32);
    this.addSetCommand("RASTERHALFTONEOPT", commandValue);
    
    this.addSetCommand("CONTRASTADJ", render.getContrast());

    this.addSetCommand("LIGHTNESSADJ", render.getLightness());
    
    commandValue = MenuMap.findKey(render.getFinelineGSR(), 30);
    this.addSetCommand("FINELINEGRAYSCALERENDERING", commandValue);
    
    commandValue = MenuMap.findKey(render.getMinLineWidth(), 34);
    this.addSetCommand("VECMINLINEWIDTH", commandValue);
    
    // Quality and render modes are sent only to colour printers.
    if (isColorPrinter) {
      commandValue = MenuMap.findKey(render.getQualityMode(), 29);
      this.addSetCommand("QUALITYMODE", commandValue);
      
      commandValue = MenuMap.findKey(render.getRenderMode(), 26);
      this.addSetCommand("RENDERMODE", commandValue);
    }
  }
  
  /**
   * Sends the label text with file macros expanded for the document path, then font, size,
   * shading, rotation and position.
   */
  private void addLabelPjl(PlotLabel label, String pathName) {
    String commandValue;
    // A null label sends an empty quoted string and returns; an expanded label that comes out
    // empty also matches the check below and stops there.
    if (label.getLabel() != null) {
      commandValue = 
        new StringBuffer("\"").append(
          label.expandFileMacros(pathName)).append("\"").toString();
    }
    else {
      commandValue = new String("\"\"");
    }
    this.addSetCommand("LABELSTRING", commandValue);

    // storing no string so return from here
    if (commandValue.equals("\"\"")) {
      return;
    }
    
    commandValue = 
      new StringBuffer("\"").append(
        label.getFontStr()).append("\"").toString();
    this.addSetCommand("LABELFONTOBJ", commandValue);
    
    this.addSetCommand("LABELSIZE", label.getSize());
    
    this.addSetCommand("LABELSHADING", label.getShading());
    
    this.addSetCommand("LABELROTATE", label.getRotation());
    
    int units = label.getUnits();
    // Label positions follow the page adjustment rule: selection 1 is an absolute offset in the
    // label units, others are named positions.
    int justType = label.getXPosSelect();
    if (justType == 1) {
      double justAbsolute = label.getXPos();
      commandValue = new String(this.formatUnits(justAbsolute, units));
    }
    else {
      commandValue = new String(justXMap.getValue(justType));
    }
    this.addSetCommand("LABELLOCX", commandValue);
    
    justType = label.getYPosSelect();
    if (justType == 1) {
      double justAbsolute = label.getYPos();
      commandValue = new String(this.formatUnits(justAbsolute, units));
    }
    else {
      commandValue = new String(justYMap.getValue(justType));
    }
    this.addSetCommand("LABELLOCY", commandValue);
  }
  
  /**
   * Sends the CalComp sync, end-of-medium, resolution and terminator settings of the document.
   */
  private void addCalCompPjl(CalCompData calComp) {
    this.addSetCommand("CCNUMSYNC", calComp.getSyncCount());
    
    this.addSetCommand("CCSYNC", calComp.getSYNC());

    this.addSetCommand("CCEOM", calComp.getEOM());
    
    this.addSetCommand("CCRESOLUTION", calComp.getStepSize());
    
    this.addOnOffCommand("CCCHEKSUM", calComp.getCheckSum());
    
    this.addOnOffCommand("CCTERMFORCEPLOT", calComp.getForcePlot());
    
    this.addOnOffCommand("CCTERMMANUAL", calComp.getManual());
    
    this.addOnOffCommand("CCTERMNEWPLOT", calComp.getNewPlot());
    
    this.addOnOffCommand("CCTERMPAUSE", calComp.getPause());
    
    this.addOnOffCommand("CCTERMSTARTPLOT", calComp.getStartPlot());
    
    this.addOnOffCommand("CCTERMTOF", calComp.getTopOfForm());
    
    String commandValue;
    // A search address of 999 or 9999 is sent as that number, 0 as NONE and any other value as
    // BOTH.
    if ((calComp.getSearchAddr() == 999) || 
        (calComp.getSearchAddr() == 9999)) {
      commandValue = new String(Integer.toString(calComp.getSearchAddr()));
    }
    else {
      commandValue = new String((calComp.getSearchAddr() == 
                                  0) ? 
                                "NONE" : "BOTH");
    }
    this.addSetCommand("CCTERMSA", commandValue);
    
    // An end-of-plot count of zero is sent as NONE, any other count as its number.
    if (calComp.getEOPCount() == 0) {
      commandValue = new String("NONE");
    }
    else {
      commandValue = new String(Integer.toString(calComp.getEOPCount()));
    }
    this.addSetCommand("CCTERMEOP", commandValue);
  }
  
  /**
   * Sends each HP-GL terminator flag, plus the marked-area detection flag, as an on/off command.
   */
  private void addHpglPjl(HPGLData hpglData) {
    this.addOnOffCommand("HPTERMAF", hpglData.getAF());
    this.addOnOffCommand("HPTERMAH", hpglData.getAH());
    this.addOnOffCommand("HPTERMFR", hpglData.getFR());
    this.addOnOffCommand("HPTERMNR", hpglData.getNR());
    this.addOnOffCommand("HPTERMPG", hpglData.getPG());
    this.addOnOffCommand("HPTERMRP", hpglData.getRP());
    this.addOnOffCommand("HPTERMSP", hpglData.getSP());
    this.addOnOffCommand("HPTERMPLOTOFF", hpglData.getPlotterOff());
    this.addOnOffCommand("USEMARKEDAREA", hpglData.getDetectSize());
  }
  
  /**
   * Reads the folding program for the document folder method from the Finisher section of the
   * tagged keyword file at path, e.g. method 3 reads key Program3.
   */
  private void addDocFinishingPjl(String path, DocFinishingData docFin) {
    String program = null;
    TaggedKeyword tk;
    TaggedKeywordIO tkio;
    try {
      int afcOptionID = docFin.getFolderMethod();
      // try open file if the path is not null or empty,
      // otherwise fall back to the bypass handling below
      if (path != null && !path.equals("")) {
        tk = new TaggedKeyword();
        tkio = new TaggedKeywordIO();
        tkio.load(path, tk);
        tk.selectSection("Finisher");
        double version = tk.getDouble("Version");
        //get folding program name based on the folder method
        StringBuffer sb = new StringBuffer("Program").append(afcOptionID);
        program = tk.getText(sb.toString());
        // if the string Bypass (in any of these spellings) is in the program
        // property then bypass the finisher
        if (program.indexOf("BYPASS") != -1 || program.indexOf("ByPass") != -1 ||
            program.indexOf("Bypass") != -1 || program.indexOf("bypass") != -1) {
          // use exception approach.
          throw new AppException("BYPASS the Finisher");
        }
        // add the quoted program name after finish progid
        sb = new StringBuffer("\"").append(program).append("\"");
        // Version below 1 sends FOLDER_GERA with the bare program name; version 1 or above sends
        // FINISHPROGID with the name in quotes and adds the tab, punch, margin, cross-fold and
        // sort bin settings.
        String keyword = (version < 1) ? "FOLDER_GERA" : "FINISHPROGID";
        this.addSetCommand(keyword, (version < 1) ? program : sb.toString());
        // title block index = index into TitleBlock menu map
        // using index to get actual title block from drop down menu 
        afcOptionID = docFin.getTitleBlock();
        this.addSetCommand(titleDF.getKeyword(), titleDF.getValue(afcOptionID));
        this.addOnOffCommand("FININTTITLEBLOCK", docFin.getIntelligentTB());
        
        if (version >= 1) {
          //FINISHTABS
          String tab = docFin.getTab() ? "TABSON" : "TABSOFF";
          this.addSetCommand("FINISHTABS", tab);
          //FINISHPUNCH
          String punch = docFin.getPunch() ? "PUNCHON" : "PUNCHOFF";
          this.addSetCommand("FINISHPUNCH", punch);
          //FINISHMARGINS
          String margin = docFin.getMargin() ? "USEPROGRAM" : "MARGINSOFF";
          this.addSetCommand("FINISHMARGINS", margin);
          // FINISHCROSSFOLD
          String cross = docFin.getCrossFold() ? "USEPROGRAM" : "CROSSFOLDOFF";
          this.addSetCommand("FINISHCROSSFOLD", cross);
          afcOptionID = docFin.getSortBin();
          this.addSetCommand(sortDF.getKeyword(), sortDF.getValue(afcOptionID));
        }
      }
      else {
        // An empty or null path is sent down the bypass path by throwing here.
        throw new AppException();
      }
    }
    catch (AppException e) {
      // fall back to folding option 0 and set the PROGID to BYPASS
      int afcOptionID = 0;
      this.addSetCommand(foldingMap.getKeyword(), foldingMap.getValue(afcOptionID));
      StringBuffer b = new StringBuffer("\"").append("BYPASS").append("\"");
      this.addSetCommand("FINISHPROGID", b.toString());
    }
  }


  ////////////////////////////////////////////////////////////////////////////////////////
  // PRIVATE ACCESSORS
  private void setBLastFileHadStamp(boolean bLastFileHadStamp) {
    this.bLastFileHadStamp = bLastFileHadStamp;
  }
  
  private boolean getBLastFileHadStamp() {
    return this.bLastFileHadStamp;
  }
}
