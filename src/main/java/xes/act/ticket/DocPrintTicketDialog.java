/*
 * Runs a modal Swing dialog that edits a document print ticket through tabbed panels. showData
 * clones the caller's ticket into a working copy, loads it into every panel with updatePages, and
 * enables the label, stamp, render, finishing and composition panels from the job ticket's flags.
 * It then blocks on setVisible until OK, Cancel or a window close hides the dialog. On OK the
 * selected tab is validated, extractPages writes the panel values back into the working copy, and
 * showData copies that copy into the caller's ticket. Other actions reset to factory or user
 * defaults, save user defaults, show help for the current tab, and show or hide the CalComp and
 * HPGL emulation tabs.
 */
package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.JComboBox;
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
 * This class is the graphical user interface which sets the attributes for the
 * look of a document that is printed.
 */
public class DocPrintTicketDialog extends JDialog
		implements TktDefs
{
	/**
	 * Serialization version.
	 */
	private static final long serialVersionUID = 7526472295622777712L;
	
	/**
	 * Revision string passed to logStackTrace when help cannot be shown.
	 */
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.5 $";
	
	/**
	 * Tab titles serve both as tab labels and as the entries that name failing tabs in the
	 * updatePages error alert.
	 */
	private final String setupTab									= UtilI18N.getText("Title.Setup");	
	private final String transformTab								= UtilI18N.getText("Title.Transform");
	private final String compTab									= UtilI18N.getText("Title.Composition");
	private final String labelsTab									= UtilI18N.getText("Title.Labels");
	private final String stampsTab									= UtilI18N.getText("Title.Stamps");
	private final String calCompTab									= UtilI18N.getText("Title.CalComp");
	private final String	hpglTab									= UtilI18N.getText("Title.HPGL");
	private final String renderTab									= UtilI18N.getText("Rendering");
	private final String mediaTab									= UtilI18N.getText("Media");
	private final String finishingTab								= UtilI18N.getText("Title.Finishing");

	
	/**
	 * Static, so it is looked up once when the class loads rather than per dialog.
	 */
	private static final String DIALOG_TITLE						= UtilI18N.getText("Title.DST");
	
	private HPGLPanel		  		hpgl								= null; // hpgl panel
	
	private CalCompPanel	  		calComp								= null; // CalComp panel
	
	private PlotLabelPanel			labels								= null; // Label panel
	
	private RasterStampPanel		stamps								= null; // Stamp Panel
	
	private PrintSetupPanel			setup		  						= null; // Setup panel
	
	private TransformPanel		 	xform 		  						= null; // Transform panel
	
	private PageCompPanel			pcomp		  						= null; // Page Composition panel
	
	private RenderPanel     		render       						= null; // Render panel
	
	private MediaPanel       		media        						= null;
	
	private DocFinishingPanel 		finishing      	 					= null;
	
	/**
	 * orig is the caller's ticket, and work is a clone that the panels edit; work is copied back
	 * into the caller's ticket only when the dialog closes with OK.
	 */
	private DocPrintTicket  		orig         						= null; // Original print ticket values
	private DocPrintTicket  		work         						= null; // Current ticket values
	/**
	 * Given by showData; updateDefaultsAction writes into it, and resetHocBarAction copies from
	 * it, so showData must run before either.
	 */
	private DocPrintTicket  		userDefaults						= null; // User defaults if they exist
	
	/**
	 * Recorded in showData so the reset and factory actions re-apply the same label and stamp
	 * enablement.
	 */
	private boolean					hasJobLabel                         = false;
	private boolean					hasJobStamp                         = false;
	
	private XesPanel				panel0        						= new XesPanel();
	private XesPanel				panel1		  						= new XesPanel();
	
	private XesHocBar		  		hocbar		  						= null; // XesHocBar
		
	/**
	 * Set by the button and close handlers, and read by showData after the modal setVisible call
	 * returns.
	 */
	private boolean					isOk         						= false;
	/**
	 * Set only when the window is closed on a system whose os.name contains "Linux", and never
	 * cleared afterwards; isShaded reports it.
	 */
	private boolean 				shaded								= false;
	private JFrame		    		myParent     						= null; // Parent JFrame
	private JTabbedPane 			tp           						= new JTabbedPane();
	 
	//=========================================================================
	public DocPrintTicketDialog(JFrame frame, String title) 
	{
		// The third argument makes the dialog modal, and a null title becomes an empty string.
		super(frame, (title == null ? "" : title), true);
		init(frame);
	}

	//=========================================================================
	public DocPrintTicketDialog(JFrame frame) 
	{
		super(frame, true);
		init(frame);
	}

	//=========================================================================
	private void init(JFrame frame) 
	{
		myParent = frame; 
				
		// The transform panel must exist before the media panel, whose constructor takes it.
		xform = new TransformPanel(tp);	
			
		setup = new xes.act.ticket.PrintSetupPanel(this, tp);
				
		pcomp = new PageCompPanel(tp);
			
		labels = new PlotLabelPanel(tp);
		
		stamps = new RasterStampPanel(tp);
				
		render = new RenderPanel(tp,false); //set to false because of not JobTicketDialog
		
		media = new MediaPanel(tp, xform);
		
		finishing = new DocFinishingPanel(tp);
		
		hpgl = new HPGLPanel(tp);
		
		calComp = new CalCompPanel(tp);
		

		// Media is added first, so index 0, which init and showData select, is the media tab.
		// CalComp and HPGL are added here too, but updatePages removes them unless the ticket uses
		// that emulation.
		tp.addTab(mediaTab,        null,  media,        UtilI18N.getText("Tip.Media"));		
		tp.addTab(setupTab,        null,  setup,        UtilI18N.getText("Tip.PrintSetup"));
		tp.addTab(transformTab,    null,  xform,        UtilI18N.getText("Tip.Transform"));
		tp.addTab(compTab,		   null,  pcomp,		UtilI18N.getText("Tip.Composition"));
		tp.addTab(renderTab,	   null,  render,		UtilI18N.getText("Tip.DocRender"));
		tp.addTab(labelsTab,		null, labels, 		UtilI18N.getText("Tip.Labels"));
		tp.addTab(stampsTab,		null, stamps, 		UtilI18N.getText("Tip.Stamps"));
		tp.addTab(finishingTab,		null, finishing,	UtilI18N.getText("Tip.DocFinishing"));
		tp.addTab(calCompTab,		null, calComp, 		UtilI18N.getText("Tip.CalComp"));
		tp.addTab(hpglTab,         null,  hpgl,         UtilI18N.getText("Tip.HPGL"));
		
		
		tp.setSelectedIndex(0);
		
	
		// The three flags turn on OK, Cancel and a custom button labelled "Factory", whose action
		// is customHocBarAction.
		hocbar = new XesHocBar(this,
		                       true, // OK
		                       true, // Cancel
		                       true, // Custom
		                       UtilI18N.getText("Factory"));
		
	
		panel0.setLayout(new BorderLayout());
		panel1.setLayout(new FlowLayout());
		panel1.add(hocbar);
	
		panel0.add(tp,     BorderLayout.CENTER);
		panel0.add(panel1, BorderLayout.SOUTH );
		
		getContentPane().add(panel0);

		// The listener names this class's windowClosing method as a string, so renaming that
		// method would stop close handling.
		addWindowListener(new JEventListener(this, "windowClosing", "windowClosing"));
		
		this.setResizable(false);
		// pack runs after all ten tabs are added, so the fixed, non-resizable size fits the full
		// set of panels.
		this.pack();
	}

	//=========================================================================
	public void windowClosing(WindowEvent e) 
	{
		if(System.getProperty("os.name").indexOf("Linux") != -1)
			shaded = true;
		
		// Called on the setup, transform, composition, label, stamp and CalComp panels before the
		// dialog hides.
		setup.jcomboBoxLockedPopUpWorkAround();
		xform.jcomboBoxLockedPopUpWorkAround();
		pcomp.jcomboBoxLockedPopUpWorkAround();
		labels.jcomboBoxLockedPopUpWorkAround();
		stamps.jcomboBoxLockedPopUpWorkAround();
		calComp.jcomboBoxLockedPopUpWorkAround();
		
		// Closing the window counts as Cancel, so showData returns false and leaves the caller's
		// ticket unchanged.
		isOk = false;
		setVisible(false);
	}


	//=========================================================================
	public void okHocBarAction(ActionEvent e) 
	{
		// Only the selected tab is validated. On failure, every panel posts its errors and the
		// dialog stays open.
		if (isValidPage()) {
			extractPages(work);
			isOk = true;
			setVisible(false);
		} else {
			postErrorDialog();
		}
	}

	//=========================================================================
	public void cancelHocBarAction(ActionEvent e) 
	{
		isOk = false;
		setVisible(false);
	}
	
	//=========================================================================
	public boolean isShaded()
	{
		return shaded;
	}

	//=========================================================================
	public void resetHocBarAction(ActionEvent e)
	{
		// Applies factory defaults first, then overlays the stored user defaults on the working
		// copy and reloads the panels from it.
		customHocBarAction(e);
		userDefaults.copyTo(work);
		updatePages(work, true);
		labels.setEnabled(hasJobLabel, true);
		stamps.setEnabled(hasJobStamp, true);
		render.setEnabled(false, false);
		finishing.setEnabled();
	}
		
	//=========================================================================
	public void customHocBarAction(ActionEvent e) 
	{
		// Resets only the working copy. The caller's ticket is untouched until OK.
		work.resetFactoryDefaults();
		updatePages(work, true);
		labels.setEnabled(hasJobLabel, true);
		stamps.setEnabled(hasJobStamp, true);
		render.setEnabled(false, false);
		finishing.setEnabled();
	}

	//=========================================================================
	public void helpHocBarAction(ActionEvent e) 
	{
		// The help topic is chosen from the class of the selected tab's panel, with a general
		// topic as the fallback.
		Component c = tp.getComponentAt(tp.getSelectedIndex());

		try {
			if (c instanceof CalCompPanel) {
				HelpViewer.showHelp("doctkt4.htm");
			} else if (c instanceof HPGLPanel) {
				HelpViewer.showHelp("doctkt5.htm");
			} else if (c instanceof PrintSetupPanel) {
				HelpViewer.showHelp("doctkt1.htm");
			} else if (c instanceof TransformPanel) {
				HelpViewer.showHelp("doctkt2.htm");
			} else if (c instanceof PlotLabelPanel) {
				HelpViewer.showHelp("jobtkt4.htm");
			} else if (c instanceof RasterStampPanel) {
				HelpViewer.showHelp("jobtkt5.htm");
			} else if (c instanceof PageCompPanel) {
				HelpViewer.showHelp("doctkt3.htm");
			} else if (c instanceof MediaPanel) {
				HelpViewer.showHelp("media.htm");
			} else if (c instanceof RenderPanel) {
				HelpViewer.showHelp("rendering.htm");
			} else if (c instanceof DocFinishingPanel) {	
				HelpViewer.showHelp("finishingdocs.htm");
			} else {
				HelpViewer.showHelp("doctkt.htm");
			}
	
		} catch (Exception ex) {
			// A help failure is logged and shown in an alert rather than thrown, so the dialog
			// stays usable.
			AppException appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), DIALOG_TITLE, 1, 4 );
		}
	}
	
	//=========================================================================
	public void updateDefaultsAction(ActionEvent e) 
	{
		// Values are extracted into userDefaults, not into work, and then stored to the per-user
		// document defaults file. An AppException from store only raises an alert.
		if (isValidPage()) {
			extractPages(userDefaults);
			
			try {
				userDefaults.store(UserPreferences.getUserDocDefaultsFN());
				
			} catch (AppException ae) {
				SwingAlert.showAlert(UtilI18N.getText("Msg.UserDefaultSaveErr"), DIALOG_TITLE, 1, 4 );
			}
		} else {
			setup.postErrorDialog();
		}
	}
	
	/**
	 * Brings up/hides a calcomp/hpgl tab etc. in the tab pane when the Setup
	 * combo box selection changes.
	 * 
	 * @param e ActionEvent to handle an action for combo box selection
	 */
	//=========================================================================
	public void fileFormatSelectionAction(ActionEvent e)
	{
		boolean status = true;

		if (!(e.getSource() instanceof JComboBox)) {
			return;
		}
		JComboBox b = (JComboBox)e.getSource();
		
		// The selected item must be a MenuMap, or the cast throws. A ticket definition of 1 shows
		// the CalComp tab, 5 or 6 shows the HPGL tab, and any other value hides both.
		if(((MenuMap)b.getSelectedItem()).getTktDef() == 1) {
			addCalCompTab();
		}
		else if(((MenuMap)b.getSelectedItem()).getTktDef() == 5 || ((MenuMap)b.getSelectedItem()).getTktDef() == 6) {
			addHPGLTab();
		} else {
			clearEmulationTabs();
		}
		
		if (!status) {
			SwingAlert.showAlert(UtilI18N.getText("Msg.RestoreErr"), DIALOG_TITLE, 1, 4 );
		}
	}
	
	//=========================================================================
	public void postErrorDialog()
	{
		media.postErrorDialog();
		setup.postErrorDialog();
		labels.postErrorDialog();
		stamps.postErrorDialog();
		xform.postErrorDialog();
		pcomp.postErrorDialog();
		render.postErrorDialog();
		// The CalComp panel reports errors only while its tab is showing.
		if(tp.indexOfComponent(calComp) >= 0){
			calComp.postErrorDialog();
		}
	}
	
	//=========================================================================
    public void updateBiDi (
        PrinterDefinition printerDef) {
        media.updateBiDi();
        finishing.updateBiDi(printerDef);
    }
    
	//=========================================================================
	public boolean showData(
		DocPrintTicket  docTicket,
		JobPrintTicket  jobTicket,
		DocPrintTicket  userDefaults,
		PrinterDefinition printerDef)
	{
		// isOk is reset on every call, so a result left from an earlier showing cannot leak into
		// this one.
		isOk     = false;
		orig     = docTicket;
		
		// Cloning keeps the caller's ticket unchanged while the panels edit, so Cancel needs no
		// undo step.
		work     = (DocPrintTicket)orig.clone();
		this.userDefaults = userDefaults;

		if(jobTicket != null) {
			media.updateHasJobColor(jobTicket.getJobColorData().getColorData());
		} else {
			media.updateHasJobColor(null);
		}
		// The panels load before their enablement is set, and any load errors are shown in an
		// alert before the dialog becomes visible.
		updatePages(work, true);
		if (jobTicket != null && jobTicket.jobHasLabel()){
			hasJobLabel = true;
			labels.setEnabled(true, true);
		}else{
			hasJobLabel = false;
			labels.setEnabled(false, true);
		}
		if (jobTicket != null && jobTicket.jobHasStamp()){
			hasJobStamp = true;
			stamps.setEnabled(true, true);
		}else{
			hasJobStamp = false;
			stamps.setEnabled(false, true);
		}
		if (jobTicket != null && jobTicket.jobHasRendering()) {
			// Rendering is enabled only when the job has rendering and the printer reports a
			// non-zero availability, so printerDef must be non-null in that case.
			boolean printerHasRendering = printerDef.getRenderingAvailable() != 0;
			render.setEnabled(printerHasRendering, true );
		} else {
			render.setEnabled(false, true );
		}

		// Without a job ticket, the finishing panel keeps whatever enablement it had before.
		if(jobTicket != null) {
			finishing.setEnabled();
		}

		if(jobTicket != null && jobTicket.jobHasOverlay()){
			pcomp.setEnabled(true);
		}else{
			pcomp.setEnabled(false);
		}
		
		tp.setSelectedIndex(0);

		setLocationRelativeTo(myParent);
		// Because the dialog is modal, this call blocks until a handler hides the dialog.
		setVisible(true);

		if (isOk) {
			// docTicket is the same object as orig, so OK updates the caller's ticket in place.
			work.copyTo(docTicket);
		}
		
		return isOk;
	}
	
	//=========================================================================
	public boolean updatePages(DocPrintTicket dataIn, boolean displayErrors)
	{
		// Each panel loads its part of the ticket, and each failure adds that tab's title after a
		// header and a blank line. For example, if the stamp and media panels fail, the alert
		// lists the header, a blank line, then the Stamps and Media titles, and the method returns
		// false.
		boolean status = true;
		Vector errorMsgs = new Vector();
		
		errorMsgs.addElement(UtilI18N.getText("Msg.RestoreErr"));
		errorMsgs.addElement(new String(""));

		if (!labels.updateValues(dataIn.getPlotLabel())) {
			status = false;
			errorMsgs.addElement(labelsTab);
		}
		
		if (!stamps.updateValues(dataIn.getRasterStamp())) {
			status = false;
			errorMsgs.addElement(stampsTab);
		}
		
		if (!xform.updateValues(dataIn.getPageSetupData())) {
			status = false;
			errorMsgs.addElement(transformTab);
		}
		
		if (!calComp.updateValues(dataIn.getCalCompData())) {
			status = false;
			errorMsgs.addElement(calCompTab);
		}
		
		if (!hpgl.updateValues(dataIn.getHPGLData())) {
			status = false;
			errorMsgs.addElement(hpglTab);
		}
	
		if (!media.updateValues(dataIn.getPageSetupData())) {
			status = false;
			errorMsgs.addElement(mediaTab);
		}
		
		if (!setup.updateValues(dataIn.getPageSetupData())) {
			status = false;
			errorMsgs.addElement(setupTab);
		}
		
		if (!pcomp.updateValues(dataIn.getPageCompData())) {
			status = false;
			errorMsgs.addElement(compTab);
		}
		
		if (!render.updateValues(dataIn.getRenderData())) {
			status = false;
			errorMsgs.addElement(renderTab);
		}
		
		if (!finishing.updateValues(dataIn.getDocFinishingData())) {
			status = false;
			errorMsgs.addElement(finishingTab);
		}
		
		//Show/hide additional tabs.
		if (dataIn.hasHPGL()) {
			addHPGLTab();
		} else if (dataIn.hasCalComp()) {
			addCalCompTab();
		} else {
			clearEmulationTabs();			
		}

		if (!status && displayErrors) {
			SwingAlert.showAlert(errorMsgs, DIALOG_TITLE, 1, 4 );
		}
		
		return status;
	}
	
	//=========================================================================
	public void extractPages(DocPrintTicket dataOut)
	{
		labels.extractValues(dataOut.getPlotLabel());
		
		stamps.extractValues(dataOut.getRasterStamp());
		
		// The transform, media and setup panels all write into the same page setup object, in this
		// order.
		xform.extractValues(dataOut.getPageSetupData());
		
		media.extractValues(dataOut.getPageSetupData());
		
		setup.extractValues(dataOut.getPageSetupData());
		
		// The HPGL and CalComp panels are extracted even while their tabs are hidden.
		hpgl.extractValues(dataOut.getHPGLData());
		
		calComp.extractValues(dataOut.getCalCompData());
		
		render.extractValues(dataOut.getRenderData());
		
	    finishing.extractValues(dataOut.getDocFinishingData());
	    
	    // Page composition data is written only when the ticket has it.
	    if (dataOut.getPageCompData() != null) {
	        pcomp.extractValues(dataOut.getPageCompData());
	    }
	}
	
	//=========================================================================
	public boolean isValidPage()
	{
		// Only the panel in the selected tab is checked, and any other tab counts as invalid. The
		// finishing panel's check takes null here.
		Component c = tp.getComponentAt(tp.getSelectedIndex());
		if (c instanceof CalCompPanel && ((CalCompPanel)c).isValid())
			return true;
		else if (c instanceof HPGLPanel && ((HPGLPanel)c).isValid())
			return true;
		else if (c instanceof MediaPanel && ((MediaPanel)c).isValid())
			return true;
		else if (c instanceof PrintSetupPanel && ((PrintSetupPanel)c).isValid())
			return true;
		else if (c instanceof TransformPanel && ((TransformPanel)c).isValid())
			return true;
		else if (c instanceof PlotLabelPanel && ((PlotLabelPanel)c).isValid())
			return true;
		else if (c instanceof RasterStampPanel && ((RasterStampPanel)c).isValid())
			return true;
		else if (c instanceof PageCompPanel && ((PageCompPanel)c).isValid())
			return true;
		else if (c instanceof RenderPanel && ((RenderPanel)c).isValid())
			return true;
		else if (c instanceof DocFinishingPanel && ((DocFinishingPanel)c).isValid(null))
			return true;
		else
			return false;
	}

	//=========================================================================
	public void changeFolder(int folderType, boolean jobHasFolding)
	{
		// Passes the folder change straight to the finishing panel.
		finishing.changeFolder(folderType, jobHasFolding);
	}

	/**
	 * Adds an HPGL panel to the tab pane, after removing any other
	 * emulation tab.
	 */
	//=========================================================================
	private void addHPGLTab()
	{
				
		// Clearing first keeps at most one emulation tab, which is appended after the other tabs.
		clearEmulationTabs();
		
		if(hpgl==null){
			hpgl = new HPGLPanel(tp);
		}
		tp.addTab(hpglTab, null,  hpgl,  UtilI18N.getText("Tip.HPGL"));
				
		tp.doLayout();
	}
	
	/**
	 * Adds a CalComp panel to the tab pane, after removing any other
	 * emulation tab.
	 */
	//=========================================================================
	private void addCalCompTab()
	{
		// Same order as addHPGLTab: remove any emulation tab, then append CalComp last.
		clearEmulationTabs();
				
		if(calComp==null){
			calComp = new CalCompPanel(tp);
		}
		tp.addTab(calCompTab,		null, calComp,		UtilI18N.getText("Tip.CalComp") );
				
		tp.doLayout();
	}

	/**
	 * Hides all the printer specific tabs.
	 */
	//=========================================================================
	private void clearEmulationTabs()
	{
		// indexOfComponent returns -1 for a panel that is not in the pane, so each panel is
		// removed only when its tab is present.
		if(tp.indexOfComponent(hpgl)>=0)
		{
			tp.remove(hpgl);
		}
		if(tp.indexOfComponent(calComp)>=0)
		{
			tp.remove(calComp);
		}
		
		tp.repaint();
	}
	
}
