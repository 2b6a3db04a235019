/*
 * Edits the page-composition part of a print ticket as a Swing panel. updateValues copies a
 * JobCompData into the combo boxes and checkboxes, and extractValues copies the controls back out.
 * Each load and each listener ends in enableCompPanel. That method uses the overlay checkbox to
 * decide which controls are enabled, and checks the media size's PageMgr against the stored file
 * count to decide whether auto-compose is offered. Handlers are bound by name strings in init, so
 * the method names must keep matching those strings.
 */
package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.XesPanel;

public class JobCompPanel extends xes.javalib.window.XesPanel implements TktDefs {

	private static final long serialVersionUID = 7526472295622777712L;

	private JLabel lbMediaSize = new JLabel(UtilI18N.getText("MediaSize"));
    private JLabel lbMediaType = new JLabel(UtilI18N.getText("MediaType"));
    private JLabel lbMediaSource = new JLabel(UtilI18N.getText("MediaSource"));
    private JLabel lbNestMode = new JLabel(UtilI18N.getText("NestMode"));
    private JLabel lbSinglePageJob = new JLabel(UtilI18N.getText("SinglePageJob"));
    private JCheckBox over = new JCheckBox(UtilI18N.getText("OverlayImage"));
    private JCheckBox cbAutoComp = null;
	private JComboBox cmMediaSize  = MenuMap.fillComboBox(4, 38);
	private JComboBox cmMediaType  = MenuMap.fillComboBox(5);
	private JComboBox cmMediaSource = MenuMap.fillComboBox(3);
	private JComboBox cmNestMode = MenuMap.fillComboBox(20);
	private JComboBox cmSinglePageJob = MenuMap.fillComboBox(33);
	private XesPanel panelComp = new XesPanel(0, 23, 0, 23,
											  new BorderLayout());
	private XesPanel panelNorth = new XesPanel(0, 69, 0, 69,
											       new GridLayout(2,1));
	private XesPanel panelCenter = new XesPanel(23, 46, 23, 46,
											    new BorderLayout(), 
											    UtilI18N.getText("Title.PageComp"));
	private XesPanel panelC1 = new XesPanel(30, 23, 20, 23, new GridLayout(3,1));
	private XesPanel panelC2 = new XesPanel(30, 23, 20, 23, new GridLayout(3,1));
	private JobAutoCompPanel jobAutoCompPanel = null;
	/**
	 * Set only by updateValues. It caps which auto-compose layouts are offered.
	 */
	private int fileCount = 0;
	/**
	 * Scratch holder reused in init. Component.getSize returns a fresh Dimension, so changing it
	 * has no effect until setPreferredSize is called.
	 */
	private Dimension d = null;
	
	public JobCompPanel() {
		super(23, 0, 23, 0,
			  new BorderLayout());
		init(null);
	}
	
	public JobCompPanel(JTabbedPane tab) {
		super(23, 0, 23, 0,
			  new BorderLayout());
		init(tab);
	}
	
	private void init(JTabbedPane tab) {

		cbAutoComp = new JCheckBox(UtilI18N.getText("AutoCompose"), false);
		jobAutoCompPanel = new JobAutoCompPanel();
		// Starts the auto-compose subpanel disabled, with no PageMgr yet.
		jobAutoCompPanel.enableAutoCompPanel(false, null, fileCount);
		
		// Add extra height to the nest mode and single page job rows
		d = lbNestMode.getSize();
		d.height = d.height + 32;			
		lbNestMode.setPreferredSize(d);
		d = lbSinglePageJob.getSize();
		d.height = d.height + 32;			
		lbSinglePageJob.setPreferredSize(d);
		d = cmNestMode.getSize();
		d.height = d.height + 32;			
		cmNestMode.setPreferredSize(d);
		d = cmSinglePageJob.getSize();
		d.height = d.height + 32;			
		cmSinglePageJob.setPreferredSize(d);
	
		// With 2 rows set, GridLayout adds columns for four components: (4+2-1)/2 = 2. Each label
		// therefore sits beside its combo box.
		panelNorth.add(lbNestMode);
		panelNorth.add(cmNestMode);
		
		panelNorth.add(lbSinglePageJob);
		panelNorth.add(cmSinglePageJob);
        
        // Both grids have three rows, so each label lines up with the combo box added at the same
        // position in panelC2.
        panelC1.add(lbMediaSize);
		panelC1.add(lbMediaType); 
		panelC1.add(lbMediaSource);
		panelC2.add(cmMediaSize);
		panelC2.add(cmMediaType); 
		panelC2.add(cmMediaSource);
		panelComp.add("West", over);
		panelComp.add("East", cbAutoComp);
		panelCenter.add("North", panelComp);
		panelCenter.add("South", jobAutoCompPanel);
		panelCenter.add("West", panelC1);
		panelCenter.add("Center", panelC2);
		
		add("North", panelNorth);
		add("Center", panelCenter);
		
		// Loads the defaults before the listeners are attached, so the programmatic selections
		// here do not trigger the handlers.
		updateValues(new JobCompData());
		
		cbAutoComp.addActionListener(new JEventListener(this, "autoComposeCheckAction", "actionPerformed"));
        over.addActionListener(new JEventListener(this, "overlayCheckAction", "actionPerformed"));
        // Media size shares the overlay handler because the file limit for auto-compose depends on
        // the selected media size.
        cmMediaSize.addActionListener(new JEventListener(this, "overlayCheckAction", "actionPerformed"));
        cmNestMode.addActionListener(new JEventListener(this, "plotNestSelectAction", "actionPerformed"));
	}
	
	/**
	 * Hides at most one popup: the first visible one, in the order checked.
	 */
	protected void jcomboBoxLockedPopUpWorkAround() {
	    if (cmMediaSize.isPopupVisible()) {
	        cmMediaSize.hidePopup();
	    } else if (cmMediaType.isPopupVisible()) {
	        cmMediaType.hidePopup();
	    } else if (cmMediaSource.isPopupVisible()) {
	        cmMediaSource.hidePopup();
	    } else if (cmNestMode.isPopupVisible()) {
	        cmNestMode.hidePopup();
	    } else if (cmSinglePageJob.isPopupVisible()) {
	        cmSinglePageJob.hidePopup();
	    }
	}
	
	public void autoComposeCheckAction(ActionEvent e) {
	    
		// Passes the PageMgr for the currently selected media size along with the checkbox state.
		jobAutoCompPanel.enableAutoCompPanel(cbAutoComp.isSelected(), 
						PageMgr.find(((MenuMap)cmMediaSize.getSelectedItem()).getTktDef()), fileCount);
		
		}

	public void overlayCheckAction(ActionEvent e) {
	    enableCompPanel();
	}

	public void plotNestSelectAction(ActionEvent e) {
		int nestSelection = cmNestMode.getSelectedIndex();
		
		// Only nest mode index 2 allows overlay. Any other index disables and clears both
		// checkboxes, while index 2 re-enables overlay but leaves it unselected.
		if (nestSelection != 2)
		{
		    over.setEnabled(false);
		    over.setSelected(false);
		    cbAutoComp.setEnabled(false);
		    cbAutoComp.setSelected(false);
		}
		else
		{
	        over.setEnabled(true);
		}
		
		enableCompPanel();
	}
	
	@Override
	public boolean isValid() {
		// Always true, so extractValues always copies every control.
		return( true );
	}

	/**
	 * Refreshes the media type combo box entries.
	 */
	protected void updateBiDi()	{
	    MenuMap.updateComboBox(cmMediaType, 5);	    
	}

	public boolean updateValues(JobCompData dataIn)	{

	    boolean success = true;
	    
		fileCount = dataIn.getFileCount();
		
	    // JComboBox selects an item equal to this new MenuMap. On a non-editable combo, an object
	    // not in the list leaves the current selection unchanged.
	    cmMediaSize.setSelectedItem(new MenuMap(dataIn.getMediaSize(), 4));
	    // If the media type is unknown, the default type is selected instead. The method then
	    // returns false, even though the panel still shows a value.
	    MenuMap mm = MenuMap.find(dataIn.getMediaType(), 5);
	    
	    if (mm != null) {
	        
	        cmMediaType.setSelectedItem(mm);
	    }
	    else {
	        
	        success = false;
	        
	        mm = MenuMap.find(JobCompData.DEFAULT_MEDIA_TYPE, 5);
	        
	        if (mm != null) {
	            
	            cmMediaType.setSelectedItem(mm);
	        }
	    }
	    
		cmMediaSource.setSelectedItem(new MenuMap(dataIn.getMediaSource(), 3));
		cmNestMode.setSelectedItem(new MenuMap(dataIn.getPlotNest(), 20));
		cmSinglePageJob.setSelectedItem(new MenuMap(dataIn.getSinglePgJob(), 33));
		over.setSelected(dataIn.getOverlay());
		
		// Re-derives the enabled states from the loaded overlay flag. This also clears any
		// auto-compose selection.
		enableCompPanel();
		
		return success;
	}

	public void extractValues(JobCompData dataOut) {

		if (isValid()) {
		    
    		dataOut.setMediaSize(((MenuMap) cmMediaSize.getSelectedItem()).getTktDef());
    		// Media type is written as its key, matching the key lookup in updateValues. The other
    		// combos write ticket definitions.
    		dataOut.setMediaType(((MenuMap) cmMediaType.getSelectedItem()).getKey());
    		dataOut.setMediaSource(((MenuMap) cmMediaSource.getSelectedItem()).getTktDef());
    		dataOut.setPlotNest(((MenuMap) cmNestMode.getSelectedItem()).getTktDef());
    		dataOut.setSinglePgJob(((MenuMap) cmSinglePageJob.getSelectedItem()).getTktDef());
    		dataOut.setOverlay(over.isSelected());
    		dataOut.setAutoCompose(cbAutoComp.isSelected());
    		dataOut.setScaleToFit(jobAutoCompPanel.isScaleToFit());
    		
            // -1 means no layout when auto-compose is off.
            int autoComposeLayout = -1;
            
            if (cbAutoComp.isSelected()) {
                autoComposeLayout = jobAutoCompPanel.getLayoutSelection();
            }
            
    		dataOut.setAutoComposeLayout(autoComposeLayout);
		}       
	}
	
	public JobCompData extractValues() {

		JobCompData data = new JobCompData();
		extractValues(data);
		return data;
	}

	/**
	 * Enable/disable the parts of the dialog based on whether or not
	 * the over is checked.
	 */
	private void enableCompPanel() {

	    // Starts at -1 for media with no multi-up size. In that case even a file count of 0
	    // exceeds the limit, so auto-compose stays disabled.
	    int maxFiles = -1;
		boolean pageComp = over.isSelected();
		
		cmMediaSize.setEnabled(pageComp);
		cmMediaType.setEnabled(pageComp);
		cmMediaSource.setEnabled(pageComp);
		// Nest mode is enabled only while overlay is off, the inverse of the media controls.
		cmNestMode.setEnabled(!pageComp);

		lbMediaSize.setEnabled(pageComp);
		lbMediaType.setEnabled(pageComp);
		lbMediaSource.setEnabled(pageComp);
		lbNestMode.setEnabled(!pageComp);

		PageMgr mgr = PageMgr.find(((MenuMap)cmMediaSize.getSelectedItem()).getTktDef());
		
		// The checks run in ascending order, so the largest supported layout wins. For example,
		// media with 2-up and 4-up sizes gives maxFiles 4.
		if (mgr.getSize2Up() != -1) {
		    
		    maxFiles = 2;
		}
		
		if (mgr.getSize4Up() != -1) {
		    
		    maxFiles = 4;
		}

		if (mgr.getSize8Up() != -1) {
		    
		    maxFiles = 8;
		}
		
		boolean state = pageComp;

		// For example, 3 files on media supporting only 2-up gives 3 > 2, so auto-compose is
		// disabled even with overlay on.
		if (fileCount > maxFiles) {
		    state = false;
		}
		
		cbAutoComp.setEnabled(state);

		// Always deselects, so changing overlay, media size or nest mode discards an earlier
		// auto-compose choice.
		cbAutoComp.setSelected(false);
		jobAutoCompPanel.enableAutoCompPanel(false, mgr, fileCount);
		
        repaint();
	}

}
