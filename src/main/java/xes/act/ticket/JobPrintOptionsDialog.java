/*
 * Shows a modal tabbed dialog for editing a job print ticket, with one tab for each ticket
 * section: setup, finishing, composition, labels, stamps, rendering and color. showData clones the
 * caller's ticket into a working copy, fills every tab from it through updatePages, and then
 * blocks in setVisible until a handler hides the dialog. OK checks the selected tab, extracts all
 * tabs into the working copy and sets isOk, after which showData copies that copy back into the
 * caller's ticket. The reset and custom actions refill the tabs from the shared user-defaults
 * ticket or from factory values. The defaults action writes the tab values into that user-defaults
 * ticket and saves it to the user defaults file.
 */
package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JTabbedPane;

import xes.act.device.PrinterDefinition;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesHocBar;
import xes.javalib.window.XesPanel;

/**
 * Dialog to select the job print options
 */
public class JobPrintOptionsDialog extends JDialog {

    private static final long serialVersionUID = 7526472295622777712L;
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.13 $";

    // Tab titles
    private final String setupTab     = UtilI18N.getText("Title.Setup");
    private final String finishingTab = UtilI18N.getText("Title.Finishing");
    private final String compTab      = UtilI18N.getText("Title.Composition");
    private final String labelsTab    = UtilI18N.getText("Title.Labels");
    private final String stampsTab    = UtilI18N.getText("Title.Stamps");
    private final String renderTab    = UtilI18N.getText("Rendering");
    private final String colorTab     = UtilI18N.getText("Color");

    //------------------
    // Member Variables
    //------------------
    private static final String DIALOG_TITLE = UtilI18N.getText("Title.DST");
    /**
     * Tab panels are created once in init and reused for every showData call; updatePages fills
     * them from a ticket and extractPages reads them back into one.
     */
    private JobSetupPanel     setup    = null;
    private JobFinishingPanel finish   = null;
    private JobCompPanel      comp     = null;
    private PlotLabelPanel    labels   = null;
    private RasterStampPanel  stamps   = null;
    private RenderPanel       render   = null;
    private JobColorPanel     color    = null;
    private XesPanel      panel    = new XesPanel(new BorderLayout());
    private XesPanel      panel1   = new XesPanel(new FlowLayout());
    private XesHocBar     hocbar   = null;
    /**
     * orig is the caller's ticket and work is the clone the tabs edit; work is copied back into
     * the caller's ticket only when isOk is true after the dialog closes.
     */
    private JobPrintTicket orig       = null;
    private JobPrintTicket work       = null;
    /**
     * The caller's object is kept, not a copy: updateDefaultsAction writes the tab values into it
     * and resetHocBarAction reads it, so showData must have set it before either action runs.
     */
    private JobPrintTicket userDefaults = null;  // Pointer to user defaults
    private JTabbedPane       tp = new JTabbedPane();
    private JFrame            myParent = null;
    /**
     * Holds the result of the last showing; showData clears it at the start, cancel and window
     * close clear it, and only a successful OK sets it.
     */
    private boolean           isOk = false;
    /**
     * Set when the window is closed on a system whose os.name contains Linux; nothing in this
     * class clears it again.
     */
    private boolean           shaded = false;
    //------------
    // Constructor
    //------------
    public JobPrintOptionsDialog(JFrame frame, String title)
    {
	// The true argument makes the dialog modal, so setVisible(true) in showData blocks until a
	// handler hides the dialog; a null title becomes an empty one.
	super(frame, (title == null) ? "" : title, true);
	init(frame);
    }

    /**
     * Initialize this dialog
     *
     * @param frame - parent
     */
    private void init(JFrame frame)
    {
	myParent = frame;

        hocbar = new XesHocBar(this, true, true, true, UtilI18N.getText("Factory"));

	// Tabs are added in this order, so index 0, which init and showData select, is always the
	// setup tab.
	setup   = new JobSetupPanel(this, tp);
        tp.addTab(setupTab, null, setup, UtilI18N.getText("Tip.JobSetup"));
	finish = new JobFinishingPanel(tp);
        tp.addTab(finishingTab, null, finish, UtilI18N.getText("Tip.Finishing"));
	comp      = new JobCompPanel(tp);
        tp.addTab(compTab, null, comp, UtilI18N.getText("Tip.Composition"));
	labels    = new PlotLabelPanel(tp);
        tp.addTab(labelsTab, null, labels, UtilI18N.getText("Tip.Labels"));
	stamps    = new RasterStampPanel(tp);
        tp.addTab(stampsTab, null, stamps, UtilI18N.getText("Tip.Stamps"));
        render   = new RenderPanel(tp, true);
	tp.addTab(renderTab, null, render, UtilI18N.getText("Tip.JobRender"));
	color   = new JobColorPanel(tp);
	tp.addTab(colorTab, null, color, UtilI18N.getText("Tip.JobColor"));
	tp.setSelectedIndex(0);

	panel1.add(hocbar);
	panel.add(tp, BorderLayout.CENTER);
	panel.add(panel1, BorderLayout.SOUTH);
	getContentPane().add(panel);
	
	addWindowListener(new JEventListener(this, "windowClosing", "windowClosing"));

	// The size stays at what pack computes from the seven tabs and the button bar.
	setResizable(false);
        pack();
    }

    public void windowClosing(WindowEvent e)
    {
      if (System.getProperty("os.name").indexOf("Linux") != -1)
	shaded = true;

      // Only the finishing, composition, labels and stamps panels get this call before the dialog
      // is hidden.
      finish.jcomboBoxLockedPopUpWorkAround();
      comp.jcomboBoxLockedPopUpWorkAround();
      labels.jcomboBoxLockedPopUpWorkAround();
      stamps.jcomboBoxLockedPopUpWorkAround();

      // Closing the window counts as cancel: showData sees isOk false and leaves the caller's
      // ticket unchanged.
      isOk = false;
      setVisible(false);
    }
    
    public void okHocBarAction(ActionEvent e)
    {
       // Only the selected tab is validated (see isValidPage); on success all seven tabs are
       // extracted into work, and showData copies work into the caller's ticket once setVisible
       // returns.
       if(isValidPage())
       {
	 extractPages(work);
	 isOk = true;
	 setVisible(false);
       }
       else
       {
	 // On failure five panels are asked to post their error dialogs, but finishing and composition
	 // are not, and the dialog stays open.
	 setup.postErrorDialog();
	 labels.postErrorDialog();
	 stamps.postErrorDialog();
	 render.postErrorDialog();
	 color.postErrorDialog();
       }
    }
    
    public void cancelHocBarAction(ActionEvent e)
    {
       isOk = false;
       setVisible(false);
    }
    
    public boolean isShaded()
    {
      return shaded;
    }
    
    public void resetHocBarAction(ActionEvent e)
    {
      // Reset command resets all pages to the user defaults
      customHocBarAction(e);
      // This runs after the factory reset above, so the user defaults overwrite the factory
      // values, and the tabs are refilled twice, once after each step.
      userDefaults.copyTo(work);
      updatePages(work, true);
      // Both reset paths leave the render panel disabled with both flags false, while showData
      // enables it according to the printer's rendering capability.
      render.setEnabled(false, false);
    }

    public void customHocBarAction(ActionEvent e)
    {
      work.resetFactoryDefaults();
      updatePages(work, true);
      render.setEnabled(false, false);
    }

    public void helpHocBarAction(ActionEvent e)
    {
       // The help page is chosen by the type of the panel in the selected tab; any other component
       // falls back to the general page.
       Component c = tp.getComponentAt(tp.getSelectedIndex());
       try
       {
	  if(c instanceof JobCompPanel)
	    HelpViewer.showHelp("jobtkt3.htm");
	  else if(c instanceof JobFinishingPanel)
	    HelpViewer.showHelp("jobtkt2.htm");
	  else if(c instanceof JobSetupPanel)
	    HelpViewer.showHelp("jobtkt1.htm");
	  else if(c instanceof PlotLabelPanel)
	    HelpViewer.showHelp("jobtkt4.htm");
	  else if(c instanceof RasterStampPanel)
	    HelpViewer.showHelp("jobtkt5.htm");
          else if(c instanceof RenderPanel)
	    HelpViewer.showHelp("rendering.htm");
	  else if(c instanceof JobColorPanel)
	    HelpViewer.showHelp("color.htm");
	  else
	    HelpViewer.showHelp("jobtkt.htm");
       }
       catch(Exception ex)	  
       {
	  // Any exception from the help viewer is logged as an AppException and then shown as an
	  // alert; the dialog stays open.
	  AppException appException = new AppException(4);
	  appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
	  appException.logStackTrace(SOURCE_CODE_VERSION);

	  SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), DIALOG_TITLE,
                               1, 4);
       }
    }
    
    public void updateDefaultsAction(ActionEvent e)
    {
       // This uses the same single-tab check as OK, but the values go into the shared
       // user-defaults ticket and are written to the user defaults file; work and the caller's
       // ticket are not changed.
       if(isValidPage())
       {
	 extractPages(userDefaults);
	 try
	 {
	    userDefaults.store(UserPreferences.getUserJobDefaultsFN());
	 }
	 catch(AppException ae)
	 {
	    SwingAlert.showAlert(UtilI18N.getText("Msg.UserDefaultSaveErr"),
                                 DIALOG_TITLE, 1, 4);
	 }
       }
       else
       {
	 // Only the setup panel posts its error here, unlike the five panels in okHocBarAction.
	 setup.postErrorDialog();
       }
    }

    public void updateBiDi(PrinterDefinition printerDef)
    {
	comp.updateBiDi();
        finish.updateBiDi(printerDef);
	color.updateBiDi(printerDef);

	// Determine Printer's Capabilities
	// Printer color capability is passed on to the Render Panel
	boolean colorAvailable   = (printerDef.getColorAvailable()   != 0);
	// setColorAvailable is called on the RenderPanel class, not on the render instance, so the
	// flag applies to the class as a whole; a printer value of 0 means no color.
	RenderPanel.setColorAvailable(colorAvailable);
    }

    public boolean showData(JobPrintTicket dataIn, JobPrintTicket userDefaults, PrinterDefinition printerDef)
    {
       isOk = false;
       orig = dataIn;                 // privately save pointer to passed in dataIn
       // The tabs edit this clone, so Cancel or closing the window leaves dataIn as it was.
       work = (JobPrintTicket)orig.clone();  // Work Copy temp data/work area/restore area
       this.userDefaults = userDefaults;     // Private Pointer to user defaults

       // show dialog with data
       updatePages(work, true);

       // A nonzero rendering capability from the printer enables the render panel; zero disables
       // it.
       boolean printerHasRendering = (printerDef.getRenderingAvailable() != 0);
       render.setEnabled(printerHasRendering, true);
       tp.setSelectedIndex(0);
       setLocationRelativeTo(myParent);
       // Execution blocks here until a handler hides the modal dialog.
       setVisible(true);

       if(isOk)
       {
	  // This copies into the caller's existing object instead of replacing it, so any reference
	  // the caller holds to dataIn sees the new values.
	  work.copyTo(dataIn);
       }

       return isOk;
    } // End of showData()

    /**
     * Fill all pages from the given data.
     *
     * Generate error message if needed
     */
    public boolean updatePages(JobPrintTicket dataIn, boolean displayErrors)
    {
        boolean status = true;
        // The first two entries are the restore-error header and a blank line, and each failing
        // tab's title follows in fill order. For example, if labels and color fail, the alert
        // shows the header, a blank line, the labels title and the color title, and status is
        // false.
        Vector errorMsgs = new Vector();
        errorMsgs.addElement(UtilI18N.getText("Msg.RestoreErr"));
        errorMsgs.addElement(new String(""));

        // Fill data
        if (!labels.updateValues(dataIn.getPlotLabel())) {
            status = false;
            errorMsgs.addElement(labelsTab);
        }

        if (!stamps.updateValues(dataIn.getRasterStamp())) {
            status = false;
            errorMsgs.addElement(stampsTab);
        }
  
        if (!comp.updateValues(dataIn.getJobCompData())) {
            status = false;
            errorMsgs.addElement(compTab);
        }
  
        if (!setup.updateValues(dataIn.getJobSetupData())) {
            status = false;
            errorMsgs.addElement(setupTab);
        }
  
        if (!finish.updateValues(dataIn.getJobFinishingData())) {
            status = false;
            errorMsgs.addElement(finishingTab);
        }
  
        if (!render.updateValues(dataIn.getRenderData())) {
            status = false;
            errorMsgs.addElement(renderTab);
        }

	if (!color.updateValues(dataIn.getJobColorData()))
	{
	  status = false;
	  errorMsgs.addElement(colorTab);
        }

        // Labels and stamps are re-enabled after every fill, whatever values were loaded into
        // them.
        labels.setEnabled(true, true);
        stamps.setEnabled(true, true);
  
        // Generate error message if needed
        if (!status && displayErrors)
        {
            // The alert appears only when some tab failed and displayErrors is true; the status is
            // returned either way, and showData ignores it.
            SwingAlert.showAlert(errorMsgs, DIALOG_TITLE,
                                 1, 4);
        }
  
        return status;
    }

    /**
     * Extract a copy of the data from the Dialog
     *
     * @param dataOut - output area
     */
    public void extractPages(JobPrintTicket dataOut)
    {
        // Every tab writes into the given ticket's existing section objects, so dataOut must
        // already hold all seven sections, as any JobPrintTicket does after construction.
        labels.extractValues(dataOut.getPlotLabel());
        stamps.extractValues(dataOut.getRasterStamp());
        comp.extractValues(dataOut.getJobCompData());
        setup.extractValues(dataOut.getJobSetupData());
        finish.extractValues(dataOut.getJobFinishingData());
        render.extractValues(dataOut.getRenderData());
	color.extractValues(dataOut.getJobColorData());
    }

  public boolean isValidPage()
  {
     // Only the panel in the selected tab is checked, so a problem on another tab does not block
     // OK. The result is false when that panel's isValid returns false or when it is none of the
     // seven panel types.
     Component c = tp.getComponentAt(tp.getSelectedIndex());
     if(c instanceof JobCompPanel &&
           ((JobCompPanel)c).isValid())
     {
	return true;
     }
     else if(c instanceof JobFinishingPanel &&
             ((JobFinishingPanel)c).isValid())
     {
	return true;
     }
     else if(c instanceof JobSetupPanel &&
	     ((JobSetupPanel)c).isValid())
     {
	return true;
     }
     else if(c instanceof PlotLabelPanel &&
	     ((PlotLabelPanel)c).isValid())
     {
	return true;
     }
     else if(c instanceof RasterStampPanel &&
	     ((RasterStampPanel)c).isValid())
     {
	return true;
     }
     else if(c instanceof RenderPanel &&
	     ((RenderPanel)c).isValid())
     {
	return true;
     }
     else if(c instanceof JobColorPanel &&
	     ((JobColorPanel)c).isValid())
     {
	return true;
     }

     return false;
  }

} // end class JobPrintOptionsDialog
