/*
 * Builds a non-floating toolbar of image buttons for list, retrieve, polling, delete, preview,
 * editor, keep, retrieval setup and help, grouped by separators. Each button's action is wired to
 * the single listener object passed to the constructor, paired with a method-name string. As a
 * DRTEnableListener it can be registered with DRTEnableProducerSupport, and its enable callbacks
 * set each button's enabled state from the event. Callbacks for actions that have no button here
 * do nothing.
 */
package xes.act.drt;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;

public class DRTToolbar extends JToolBar implements DRTEnableListener {
	
	private static final String SOURCE_CODE_VERSION =
		"$Revision: 1.3 $";

	private JButton         retrieveAllBtn;
	private JButton         previewBtn;
	private JButton         retrieveTicketBtn;
	private JButton         helpBtn;
	private JButton         pollingBtn;
	private JButton         listBtn;
	private JButton         mergeAllBtn;
	private JButton         keepAllBtn;
	private JButton         stopPollingBtn;
	private JButton         editorBtn;
	private JButton         deleteBtn;
	
/**
 * listener is the object every button's action is routed to, not a DRTEnableListener. init runs
 * here so all buttons exist before any enable callback can arrive.
 */
public DRTToolbar(Object listener)
{
	init(listener);
	return;
}
private void init(Object listener)
{
	this.setFloatable(false);
	// A one-element argument array holding Boolean.TRUE by autoboxing, passed to Conditional.run
	// together with the name setRollover.
	Object[] o = new Object[1];
	o[0] = true;
	Conditional.run(this,o, "setRollover", null, false);
	
	listBtn = ImageFactory.createImageButton("ScanListButton.gif");
	listBtn.setToolTipText(UtilI18N.getText("Tip.ListImages"));
	
	retrieveAllBtn = ImageFactory.createImageButton("CaptureButton.gif");
	retrieveAllBtn.setToolTipText(UtilI18N.getText("Tip.RetrieveAllImages"));
	
	pollingBtn      = ImageFactory.createImageButton("AutoPollButton.gif");
	pollingBtn.setToolTipText(UtilI18N.getText("Tip.StartAutoPoll"));
	
	stopPollingBtn = ImageFactory.createImageButton("StopButton.gif");
	stopPollingBtn.setToolTipText(UtilI18N.getText("Tip.StopAutoPoll"));
	// Starts disabled; only an enableStopAutoPolling event with isEnabled true turns it on.
	stopPollingBtn.setEnabled(false);
	
	deleteBtn = ImageFactory.createImageButton("DeleteButton.gif");
	deleteBtn.setToolTipText(UtilI18N.getText("Tip.DeleteImage"));
	
	previewBtn        = ImageFactory.createImageButton("PreviewButton.gif");
	previewBtn.setToolTipText(UtilI18N.getText("Tip.PreviewImage"));
	
	editorBtn = ImageFactory.createImageButton("RasterEditButton.gif");
	editorBtn.setToolTipText(UtilI18N.getText("Tip.LaunchEditor"));
	
	keepAllBtn = ImageFactory.createImageButton("KeepScanButton.gif");
	keepAllBtn.setToolTipText(UtilI18N.getText("Tip.KeepAllImages"));
	
	retrieveTicketBtn = ImageFactory.createImageButton("CaptureTktButton.gif");
	retrieveTicketBtn.setToolTipText(UtilI18N.getText("Tip.RetrievalSetup"));
	
	helpBtn = ImageFactory.createImageButton("HelpButton.gif");
	helpBtn.setToolTipText(UtilI18N.getText("Tip.Help"));
	
	
	// The add order sets the left-to-right layout: list and retrieve all, polling start and stop,
	// delete, preview and editor, keep all, retrieval setup, then help, with a separator between
	// groups.
	this.add(listBtn);
	this.add(retrieveAllBtn);
	this.addSeparator();
	
	this.add(pollingBtn);
	this.add(stopPollingBtn);
	this.addSeparator();
	
	this.add(deleteBtn);
	this.addSeparator();
	
	this.add(previewBtn);
	this.add(editorBtn);
	this.addSeparator();
	
	this.add(keepAllBtn);
	this.addSeparator();
	
	this.add(retrieveTicketBtn);
	this.addSeparator();
	
	this.add(helpBtn);
	
	
	// Each JEventListener receives the listener object, an action name and the string
	// actionPerformed. Nothing in this class checks the names against the listener object, so a
	// misspelt name goes unnoticed here.
	retrieveAllBtn.addActionListener(new
		JEventListener(listener,
		                    "retrieveAll",
		                    "actionPerformed"));
	
	pollingBtn.addActionListener(new
		JEventListener(listener,
		                    "autoPolling",
		                    "actionPerformed"));
	
	stopPollingBtn.addActionListener(new
		JEventListener(listener,
		                    "stopAutoPolling",
		                    "actionPerformed"));
	
	previewBtn.addActionListener(new
		JEventListener(listener,
		                    "preview",
		                    "actionPerformed"));
	editorBtn.addActionListener(new
		JEventListener(listener,
		                    "rasterEditor",
		                    "actionPerformed"));
	deleteBtn.addActionListener(new
		JEventListener(listener,
		                    "delete",
		                    "actionPerformed"));
	
	retrieveTicketBtn.addActionListener(new
		JEventListener(listener,
		                    "retrieveTicket",
		                    "actionPerformed"));
	helpBtn.addActionListener(new
		JEventListener(listener,
		                    "help",
		                    "actionPerformed"));
	listBtn.addActionListener(new
		JEventListener(listener,
		                    "list",
		                    "actionPerformed"));
	keepAllBtn.addActionListener(new
		JEventListener(listener,
		                    "keepAll",
		                    "actionPerformed"));
	
	return;
}
	/**
	 * Each enable handler copies e.isEnabled() straight to one button, with no hop to the Swing
	 * event thread, so the change happens on whichever thread called the fire method.
	 */
	public void enableKeepAll(DRTEnableEvent e) {
		this.keepAllBtn.setEnabled(e.isEnabled());
		return;
	}
	/**
	 * Keep-image has no toolbar button, so this event is ignored.
	 */
	public void enableKeepImage(DRTEnableEvent e) {
		return;
	}
	public void enableRetrieveAll(DRTEnableEvent e) {
		this.retrieveAllBtn.setEnabled(e.isEnabled());
		return;
	}
	public void enableRetrieveImage(DRTEnableEvent e) {
		return;
	}
	public void enableList(DRTEnableEvent e) {
		this.listBtn.setEnabled(e.isEnabled());
		return;
	}

	/**
	 * No rename, select-all or deselect-all buttons exist here, so these events are ignored.
	 */
	public void enableRename(DRTEnableEvent e) {
		return;
	}
	public void enableDelete(DRTEnableEvent e) {
		this.deleteBtn.setEnabled(e.isEnabled());
		return;
	}
	public void enableSelectAll(DRTEnableEvent e) {
		return;
	}
	public void enableDeselectAll(DRTEnableEvent e) {
		return;
	}

	public void enableRetrieveTicket(DRTEnableEvent e) {
		this.retrieveTicketBtn.setEnabled(e.isEnabled());
		return;
	}
	public void enableHelp(DRTEnableEvent e) {
		this.helpBtn.setEnabled(e.isEnabled());
		return;
	}
	/**
	 * About and exit have no toolbar buttons either.
	 */
	public void enableAbout(DRTEnableEvent e) {
		return;
	}
	public void enableExit(DRTEnableEvent e) {
		return;
	}
	public void enableRasterEditor(DRTEnableEvent e) {
		this.editorBtn.setEnabled(e.isEnabled());
		return;
	}
	public void enablePreview(DRTEnableEvent e) {
		this.previewBtn.setEnabled(e.isEnabled());
		return;
	}   
	/**
	 * Enabling here does not disable stopPollingBtn; the two polling buttons change only through
	 * their own events.
	 */
	public void enableAutoPolling(DRTEnableEvent e) {
		this.pollingBtn.setEnabled(e.isEnabled());
		return;
	}
	public void enableStopAutoPolling(DRTEnableEvent e) {
		this.stopPollingBtn.setEnabled(e.isEnabled());
		return;
	}   
	/**
	 * Merge-related and view-menu events have no toolbar counterpart.
	 */
	public void enableMergeAll(DRTEnableEvent e) {
		return;
	}
	public void enableMerge(DRTEnableEvent e) {
		return;
	}
	public void enableViewMenu(DRTEnableEvent e) {
		return;
	}

}
