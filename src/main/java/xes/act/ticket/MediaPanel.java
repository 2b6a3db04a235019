/*
 * Swing panel that edits a page setup's media size, type and source in three combo boxes filled
 * from MenuMap menus 4, 5 and 3, above a ColorPanel for the job's color settings. updateValues
 * loads a PageSetupData and extractValues writes one back. Size and source changes go through
 * adjustMediaXformMenus, which checks them against the TransformPanel's scaling and reverts a
 * rejected change. A type change switches the ColorPanel's ink-limit and gamma controls from
 * per-type flag arrays. The previous* fields hold the last accepted selections used for reverting,
 * and listeners are detached while the code sets selections itself.
 */
package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.event.ChangeEvent;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;

/**
 * Container for media selection fields on the ticket composer
 */
public class MediaPanel extends XesPanel implements TktDefs
{
    public static final long serialVersionUID = 7526472295622777712L;

    private static final String DIALOG_TITLE = UtilI18N.getText("Title.DST");

    /**
     * Items in these boxes are MenuMap objects; the code casts selected items to MenuMap to read
     * their tktDef numbers or keys.
     */
    private JComboBox   cmMediaSize=MenuMap.fillComboBox(4),
                        cmMediaType=MenuMap.fillComboBox(5),
                        cmMediaSource=MenuMap.fillComboBox(3);
    private ColorPanel  colorPanel=null;
    /**
     * Both flag arrays are indexed by cmMediaType position, so they must be as long as its item
     * count; updateBiDi reallocates them whenever the menu is reloaded.
     */
    private boolean[]   jobHasInkLimit=new boolean[cmMediaType.getItemCount()];
    private boolean[]   jobHasGamma=new boolean[cmMediaType.getItemCount()];

    private TransformPanel xform;
    private JTabbedPane myTab;
    
    /**
     * A value of -1 means no selection has been accepted yet; for previousMediaType it also means
     * mediaTypeSelection has no index to revert to.
     */
    private int previousMediaSize=-1;
	private int previousMediaSource=-1;
    private int previousMediaType=-1;
    
    private JEventListener mediaSelectionListener=null, mediaTypeSelection=null;
    
    public MediaPanel(JTabbedPane tab, TransformPanel tt) {
        super(new BorderLayout());
        init(tab, tt);
    }
    
    /**
     * Preferred panel initialization
     * @param tab tabbed pane containing this panel
     * @param tt related TransformPanel
     */
    private void init(JTabbedPane tab, TransformPanel tt) {
    	myTab=tab;
    	xform=tt;

    	// Clears every per-type flag before any job color data is supplied, so no type enables ink
    	// limit or gamma at first.
    	updateHasJobColor(null);
    	
        // Create the media and color panels
        FlowLayout flowlayout = new FlowLayout();
        flowlayout.setAlignment(FlowLayout.LEFT);
        GridBagConstraints constraints = new GridBagConstraints();

        XesPanel panelMedia = new XesPanel(new GridBagLayout(), UtilI18N.getText("Media"));
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 0.0D;
        constraints.weighty = 0.0D;
        constraints.ipadx = 10;
        constraints.ipady = 0;
        panelMedia.add(new JLabel(UtilI18N.getText("MediaSize")), constraints);
        constraints.gridy = 1;
        panelMedia.add(new JLabel(UtilI18N.getText("MediaType")), constraints);
        constraints.gridy = 2;
        panelMedia.add(new JLabel(UtilI18N.getText("MediaSource")), constraints);
        constraints.gridx = 1;
        constraints.gridy = 0;
        constraints.gridwidth = 1;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.weightx = 1.0D;
        constraints.weighty = 0.0D;
        constraints.ipadx = 10;
        constraints.ipady = 5;
        panelMedia.add(cmMediaSize, constraints);
        constraints.gridy = 1;
        panelMedia.add(cmMediaType, constraints);
        constraints.gridy = 2;
        panelMedia.add(cmMediaSource, constraints);

        colorPanel = new ColorPanel(UtilI18N.getText("Color"), true);

        // Compose the top level container
        add(panelMedia, BorderLayout.NORTH);
        add(colorPanel, BorderLayout.CENTER);

        // Runs before the listeners below are attached, so loading the defaults does not trigger
        // the selection handlers. It needs xform, which is already set above, because updateValues
        // ends with adjustMediaXformMenus.
        updateValues(new PageSetupData());
        // Define change event handlers
        mediaSelectionListener=
            new JEventListener(this, "mediaSelectionAction", "actionPerformed");
        mediaTypeSelection=
        	new JEventListener(this, "mediaTypeSelection", "actionPerformed");
        cmMediaSize.addActionListener(mediaSelectionListener);
        cmMediaSource.addActionListener(mediaSelectionListener);
        cmMediaType.addActionListener(mediaTypeSelection);
        // The tab-change guard is installed only when a tabbed pane was supplied; stateChanged
        // also returns early without one.
        if (myTab!=null) {
	        myTab.addChangeListener(
	        		new JEventListener(this, "stateChanged", "stateChanged"));
        }
    }
    
    /**
     * When the color panel is invalid, the type selection goes back to the last accepted index and
     * an error dialog is shown. Otherwise the color controls are enabled from that type's flags
     * and the index is recorded as the new revert target.
     */
    public void mediaTypeSelection(ActionEvent e) {
        int index=cmMediaType.getSelectedIndex();
        if (!isValid()) {
			if (previousMediaType!=-1 && index!=previousMediaType)
				cmMediaType.setSelectedIndex(previousMediaType);
			postErrorDialog();
        } else {
	        colorPanel
	        	.setEnabled(jobHasInkLimit[index], jobHasGamma[index]);
	        previousMediaType=index;
        }
    }
    
    /**
     * Revalidate the media size and source selection against the current
     * scaling, reverting an incompatible change with a warning.
     * @param e the selection event
     */
    public void mediaSelectionAction(ActionEvent e) {
    	adjustMediaXformMenus();
    }
    
    /**
     * Validate colors and optionally revert to a previous tab selection
     * 
     * @param e The state change event to be processed.
     * @see javax.swing.event.ChangeListener#stateChanged(javax.swing.event.ChangeEvent)
     */
    public void stateChanged(ChangeEvent e)
    {
    	if (myTab==null)
    		return;
    	// The listener fires after the tab has already changed. Selecting this panel again fires
    	// it once more, and then myIndex equals the selected index, so the error dialog is posted
    	// on that second pass.
    	int myIndex=myTab.indexOfComponent(this);
    	if (!isValid()) {
    		// Cancel selection change
    		if (myIndex!=myTab.getSelectedIndex())
    			myTab.setSelectedIndex(myIndex);
    		else postErrorDialog();
    	}
    }
    
    public void postErrorDialog() {
    	colorPanel.postErrorDialog();
    }
    
    /**
     * Validity is the color panel's alone; the null check covers calls made before init has
     * created it.
     */
    public boolean isValid() {
    	if (colorPanel == null) return true; // Swing asks during construction
    	return colorPanel.isValid();
    }
    
    /**
     * The type listener is detached so that resetting to index 0 does not run mediaTypeSelection.
     * The new arrays start all false, so earlier job color flags are lost until updateHasJobColor
     * is called again.
     */
    protected void updateBiDi() {
        // Reload the media type menu and reset the per-type color flags
        cmMediaType.removeActionListener(mediaTypeSelection);
        MenuMap.updateComboBox(cmMediaType, 5);
        cmMediaType.setSelectedIndex(0);
        previousMediaType=-1;
        jobHasInkLimit=new boolean[cmMediaType.getItemCount()];
        jobHasGamma=new boolean[cmMediaType.getItemCount()];
        cmMediaType.addActionListener(mediaTypeSelection);
    }
    
    /**
     * Define available media types
     * @param job job color settings, or null to clear all
     */
    protected void updateHasJobColor(ColorData[] job) {
    	// Each menu item's key is matched against the job entries' media types, and the first
    	// match wins because j is pushed to the end. Example: keys A, B, C with one job entry for
    	// B (ink limit true, gamma false) give index 1 true/false and false for the others. Null
    	// input clears all flags.
    	String key;
    	int count;
    	
    	count=cmMediaType.getItemCount();
    	if (job==null) {
    		for (int i=0;i<count;i++) {
    			jobHasInkLimit[i]=false;
    			jobHasGamma[i]=false;
    		}
    		return;
    	}
    	for (int i=0;i<count;i++) {
    		jobHasInkLimit[i]=false;
    		jobHasGamma[i]=false;
        	key=((MenuMap)cmMediaType.getItemAt(i)).getKey();
        	for (int j=0;j<job.length;j++) {
        		if (job[j].getMediaType().equals(key)) {
        			jobHasInkLimit[i]=job[j].getApplyInkLimit();
        			jobHasGamma[i]=job[j].getApplyGamma();
        			j=job.length;
        		}
        	}
    	}
    }
    
    public boolean updateValues(PageSetupData dataIn) {
        boolean status=true;
        MenuMap mm;

        // The size, source and scaling combination from dataIn is checked first. If it fails, both
        // boxes keep their current selections and the method reports false.
        if (PageSetupData.isValidSzSrcScal(dataIn.getMediaSize(),
        		dataIn.getMediaSource(), dataIn.getScalingSelect())) {
	     	//Suppress action listener events
	    	cmMediaSize.removeActionListener(mediaSelectionListener);
	    	cmMediaSource.removeActionListener(mediaSelectionListener);
	    	
	        // JComboBox.setSelectedItem finds the matching entry by equals, so a fresh MenuMap
	        // built from the stored number selects the existing item.
	        cmMediaSize.setSelectedItem(
	        		new MenuMap(dataIn.getMediaSize(), 4));
	        cmMediaSource.setSelectedItem(
	        		new MenuMap(dataIn.getMediaSource(), 3));
	        // Restore user interface updating     	
	    	cmMediaSize.addActionListener(mediaSelectionListener);
	    	cmMediaSource.addActionListener(mediaSelectionListener);
        } else {
        	status=false;
        }
        // Clearing the revert target comes before the type is set. The mediaTypeSelection fired by
        // setSelectedItem then cannot restore an old index, and it checks against color data
        // already loaded on the next line.
        previousMediaType=-1;
        // Process media type menu selection.
    	colorPanel.updateValues(dataIn.getColorData());
    	mm=MenuMap.find(dataIn.getMediaType(), 5);
    	if (mm!=null) {
    		cmMediaType.setSelectedItem(mm);
    	} else {
    		// An unknown stored type still returns false, but the default type is selected when
    		// the menu contains it.
    		status=false;
    		mm=MenuMap.find(PageSetupData.DEFAULT_MEDIA_TYPE,
    				5);
    		if (mm!=null)
    			cmMediaType.setSelectedItem(mm);
    	}
    	// Rechecks the selected size and source against the transform scaling. This sets which
    	// menus are enabled and records the accepted size and source as revert targets.
    	adjustMediaXformMenus();
    	
        // Repaint to display the updated values
        repaint();
        return status;
    }

    /**
     * Nothing is written while the color panel is invalid, so dataOut keeps its prior contents.
     * Size and source are stored as tktDef numbers, and the type as its key, in both the page data
     * and its color data.
     */
    public void extractValues(PageSetupData dataOut) {
        // Only extract valid selections (combobox->tktDef)
    	if (!isValid()) {
    		return;
    	}
    	dataOut.setMediaSize(((MenuMap)cmMediaSize.
    			getSelectedItem()).getTktDef());
    	dataOut.setMediaType(((MenuMap)cmMediaType.
    			getSelectedItem()).getKey());
    	dataOut.setMediaSource(((MenuMap)cmMediaSource.
    			getSelectedItem()).getTktDef());
    	dataOut.getColorData().setMediaType(((MenuMap)cmMediaType.
    			getSelectedItem()).getKey());
        colorPanel.extractValues(dataOut.getColorData());
    }
    
    public PageSetupData extractValues() {
    	// If the panel is invalid, the caller gets an untouched new PageSetupData.
    	PageSetupData data=new PageSetupData();
    	extractValues(data);
    	return data;
    }
    
    /**
     * Check the media size and source against the scaling selection,
     * enabling the related menus or reverting an invalid change.
     */
    private void adjustMediaXformMenus() {
    	int mediaSource, mediaSize, scaling;
    	Vector<String> msg;
    	boolean valid=true;
    	
    	mediaSource=((MenuMap)cmMediaSource.
    			getSelectedItem()).getTktDef();
    	mediaSize=((MenuMap)cmMediaSize.
    			getSelectedItem()).getTktDef();
        scaling=xform.getScaling();
    	// An invalid combination skips all enabling and reverts instead.
    	if (!PageSetupData.isValidSzSrcScal(mediaSize, mediaSource, scaling))
    		valid=false;
    	if (valid) {
    		// Only media source 0 allows size and type selection
    		if (mediaSource==0) {
    			// Sizes 0 through 7 pass false to adjustScalingMenus and every other size passes
    			// true, as does any source other than 0.
    			if (mediaSize==0||mediaSize==1||mediaSize==2||mediaSize==3||
    				mediaSize==4||mediaSize==5||mediaSize==6||mediaSize==7)
    				xform.adjustScalingMenus(false);
    			else
    				xform.adjustScalingMenus(true);
    			cmMediaSize.setEnabled(true);
    			cmMediaType.setEnabled(true);
    		} else {
    			xform.adjustScalingMenus(true);
    			cmMediaSize.setEnabled(false);
    			cmMediaType.setEnabled(false);
    		}
    		// Only a combination that passed the check becomes the revert target.
    		previousMediaSize=mediaSize;
			previousMediaSource=mediaSource;
    	} else {
    		msg = new Vector<String>();
    		// The alert names only the field or fields that differ from the last accepted values.
    		// If neither differs, for example after a scaling change elsewhere, only the
    		// scale-to-fit message is shown.
    		if (mediaSize!=previousMediaSize)
	    		msg.addElement(UtilI18N.getText("InvalidValue",
	    				new String[]{UtilI18N.getText("MediaSize")}));
    		if (mediaSource!=previousMediaSource)
    		msg.addElement(UtilI18N.getText("InvalidValue",
    				new String[]{UtilI18N.getText("MediaSource")}));
    		msg.addElement(UtilI18N.getText("Msg.ScaleToFitErr"));
    		SwingAlert.showAlert(msg, DIALOG_TITLE, 1,
    			4);
    		// The listener is still attached, so restoring a selection fires mediaSelectionAction
    		// again and rechecks the restored values.
    		if (mediaSize!=previousMediaSize)
    			cmMediaSize.setSelectedItem(
    					MenuMap.find(previousMediaSize,
    							4));
    		if (mediaSource!=previousMediaSource)
    			cmMediaSource.setSelectedItem(
    					MenuMap.find(previousMediaSource,
    							3));
    	}
	}
}
