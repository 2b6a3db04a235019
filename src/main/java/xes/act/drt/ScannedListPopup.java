package xes.act.drt;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * Implements the popup menu for the scan window's list component
 * <br>
 * Description: The ScannedListPopup Implements the popup menu for the
 * scan window's list component.</p>
 *
 */
public class ScannedListPopup extends JPopupMenu implements DRTEnableListener {
	//**Constants:
    /**
     * Holds Revision line for CVS
     */
    private static final	String	SOURCE_CODE_VERSION	= "$Revision: 1.2 $";

    /**
     * Holds the "Retrieve Image" menu item
     */
    private JMenuItem retrieveImageItem;
    /**
     * Holds the "Retrieve All" menu item
     */
    private JMenuItem retrieveAllItem;
    /**
     * Holds the "Delete" menu item
     */
    private JMenuItem deleteItem;
    /**
     * Holds the "Preview" menu item
     */
    private JMenuItem previewItem;
    /**
     * Holds the "Select All" menu item
     */
    private JMenuItem selectAllItem;
    /**
     * Holds the "Deselect All" menu item
     */
    private JMenuItem deselectAllItem;

    /**
     * Constructor method.
     * @param listener designates the parent that listens to this object
     */
    public ScannedListPopup(Object listener) {
        init(listener);
    }

    /**
     * Initializes the menu items displayed on the pop up menu
     * @param listener designates the parent that listens to this object
     */
    private void init(Object listener) {
    	add(retrieveAllItem = createRetrieveAllItem(listener));
    	add(retrieveImageItem = createRetrieveItem(listener));
    	addSeparator();
    	add(previewItem = createPreviewItem(listener));
    	addSeparator();
    	add(deleteItem = createDeleteItem(listener));
    	addSeparator();
    	add(selectAllItem = createSelectAllItem(listener));
    	add(deselectAllItem = createDeselectItem(listener));
    }

	/**
	 * Creates the Retrieve All menu item on the pop up menu
     * @param listener designates the parent that listens to this object
	 * @return that JMenuItem that has been created
	 */
	private JMenuItem createRetrieveAllItem(Object listener) {
		JMenuItem retrieveAllItem =  new JMenuItem(UtilI18N.getText("RetrieveAll"));
		retrieveAllItem.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.RetrieveAllImages"));        
		retrieveAllItem.addActionListener(new JEventListener(listener, "retrieveAll", "actionPerformed"));
		return retrieveAllItem;
	}

	/**
	 * Creates the Retrieve Image menu item on the pop up menu
     * @param listener designates the parent that listens to this object
	 * @return that JMenuItem that has been created
	 */
	private JMenuItem createRetrieveItem(Object listener) {
		JMenuItem retrieveItem =  new JMenuItem(UtilI18N.getText("RetrieveImage"));
		retrieveItem.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.RetrieveImage"));        
		retrieveItem.addActionListener(new JEventListener(listener, "retrieveImage", "actionPerformed"));
		return retrieveItem;
	}

	/**
	 * Creates the preview menu item on the pop up menu
	 * @return the JMenuItem that has been created
	 */
	private JMenuItem createPreviewItem(Object listener) {
		JMenuItem preview = new JMenuItem(UtilI18N.getText("Preview"));
		preview.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.PreviewImage"));
		preview.addActionListener(new JEventListener(listener, "preview", "actionPerformed"));
		return preview;
	}

	/**
	 * Creates the Delete menu item on the pop up menu
	 * @return the JMenuItem that has been created
	 */
	private JMenuItem createDeleteItem(Object listener) {
		JMenuItem delete = new JMenuItem(UtilI18N.getText("Delete"));
		delete.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.DeleteImageFromList"));
		delete.addActionListener(new JEventListener(listener, "delete", "actionPerformed"));
		return delete;
	}

	/**
	 * Creates the Select All menu item on the pop up menu
	 * @return the JMenuItem that has been created
	 */
	private JMenuItem createSelectAllItem(Object listener) {
		JMenuItem selectAll = new JMenuItem(UtilI18N.getText("SelectAll"));
		selectAll.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.SelectAll"));
		selectAll.addActionListener(new JEventListener(listener, "selectAll", "actionPerformed"));
		return selectAll;
	}

	/**
	 * Creates the Deselect menu item on the pop up menu
	 * @return the JMenuItem that has been created
	 */
	private JMenuItem createDeselectItem(Object listener) {
		JMenuItem deselect = new JMenuItem(UtilI18N.getText("DeselectAll"));
		deselect.getAccessibleContext().setAccessibleDescription(UtilI18N.getText("Tip.DeselectAll"));
		deselect.addActionListener(new JEventListener(listener, "deselectAll", "actionPerformed"));
		return deselect;
	}

	/**
	 * Implement the DRTEnableListener's interface method enableKeepAll().
	 */
	public void enableKeepAll(DRTEnableEvent e) {
	}

	/**
	 * Implement the DRTEnableListener's interface method enableKeepImage().
	 */
	public void enableKeepImage(DRTEnableEvent e) {
	}

	/**
	 * Implement the DRTEnableListener's interface method enableRetrieveAll().
	 */
	public void enableRetrieveAll(DRTEnableEvent e) {
		retrieveAllItem.setEnabled(e.isEnabled());
	}

	/**
	 * Implement the DRTEnableListener's interface method enableRetrieveImage().
	 */
	public void enableRetrieveImage(DRTEnableEvent e) {
		retrieveImageItem.setEnabled(e.isEnabled());
	}

	/**
	 * Implement the DRTEnableListener's interface method enableList().
	 */
	public void enableList(DRTEnableEvent e) {
	}

	/**
	 * Implement the DRTEnableListener's interface method enableRename().
	 */
	public void enableRename(DRTEnableEvent e) {
	}

	/**
	 * Implement the DRTEnableListener's interface method enableDelete().
	 */
	public void enableDelete(DRTEnableEvent e) {
		deleteItem.setEnabled(e.isEnabled());
	}

	/**
	 * Implement the DRTEnableListener's interface method enableSelectAll().
	 */
	public void enableSelectAll(DRTEnableEvent e) {
		selectAllItem.setEnabled(e.isEnabled());
	}

	/**
	 * Implement the DRTEnableListener's interface method enableDeselectAll().
	 */
	public void enableDeselectAll(DRTEnableEvent e) {
		deselectAllItem.setEnabled(e.isEnabled());
	}

	/**
	 * Implement the DRTEnableListener's interface method enableRetrieveTicket().
	 */
	public void enableRetrieveTicket(DRTEnableEvent e) {
	}

	/**
	 * Implement the DRTEnableListener's interface method enableHelp().
	 */
	public void enableHelp(DRTEnableEvent e) {
	}

	/**
	 * Implement the DRTEnableListener's interface method enableAbout().
	 */
	public void enableAbout(DRTEnableEvent e) {
	}

	/**
	 * Implement the DRTEnableListener's interface method enableExit().
	 */
	public void enableExit(DRTEnableEvent e) {
	}

	/**
	 * Implement the DRTEnableListener's interface method enableRasterEditor().
	 */
	public void enableRasterEditor(DRTEnableEvent e) {
	}

	/**
	 * Implement the DRTEnableListener's interface method enablePreview().
	 */
	public void enablePreview(DRTEnableEvent e) {
		previewItem.setEnabled(e.isEnabled());               
	}

	/**
	 * Implement the DRTEnableListener's interface method enableAutoPolling().
	 */
	public void enableAutoPolling(DRTEnableEvent e) {
	}

	/**
	 * Implement the DRTEnableListener's interface method enableStopAutoPolling().
	 */
	public void enableStopAutoPolling(DRTEnableEvent e) {
	}

	/**
	 * Implement the DRTEnableListener's interface method enableViewMenu().
	 */
	public void enableViewMenu(DRTEnableEvent e) {
	}

	/**
	 * Implement the DRTEnableListener's interface method enableMergeAll().
	 */
	public void enableMergeAll(DRTEnableEvent e) {
	}

	/**
	 * Implement the DRTEnableListener's interface method enableMerge().
	 */
	public void enableMerge(DRTEnableEvent e) {
	}
}
