package xes.act.drt;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 * This class represents a simple popup menu for the list of
 * retrieved images.
 */
public class RetreivedListPopup extends JPopupMenu implements DRTEnableListener
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
	
	private JMenuItem keepImageItem;
	
	private JMenuItem keepAllItem;
	
	private JMenuItem renameItem;
	
	private JMenuItem deleteItem;

	private JMenuItem previewItem;
	
	private JMenuItem editorItem;
	
	private JMenuItem selectAllItem;
	
	private JMenuItem deselectAllItem;
	
	
	/**
	 * Constructor
	 * @param listener	the object to handle events.
	 */
	public RetreivedListPopup(Object listener)
	{
		init(listener);
	}
	
	/**
	 * Initialize the popup menu.
	 * @param listener	the object to handle events.
	 */
	private void init(Object listener)
	{
		// add the keep menu items
		add(keepAllItem = createKeepAllItem(listener));
		add(keepImageItem = createKeepItem(listener));
		
		addSeparator();
		add(previewItem = createPreviewItem(listener));
		add(editorItem = createEditorItem(listener));
		
		addSeparator();
		add(deleteItem = createDeleteItem(listener));
		
		addSeparator();
		add(renameItem = createRenameItem(listener));
		
		addSeparator();
		add(selectAllItem = createSelectAllItem(listener));
		add(deselectAllItem = createDeselectItem(listener));
	}
	
	/**
	 * Creates the keep all menu item
	 * @param listener
	 */
	private JMenuItem createKeepAllItem(Object listener)
	{
		JMenuItem item = new JMenuItem(UtilI18N.getText("KeepAll"));
		item.getAccessibleContext().setAccessibleDescription(
			UtilI18N.getText("Tip.KeepAllImages"));

		item.addActionListener(new JEventListener(listener,"keepAll","actionPerformed"));

		return item;
	}
	
	/**
	 * Creates the keep menu item
	 * @param listener
	 */
	private JMenuItem createKeepItem(Object listener)
	{
		JMenuItem item = new JMenuItem(UtilI18N.getText("KeepImage"));
		item.getAccessibleContext().setAccessibleDescription(
			UtilI18N.getText("Tip.KeepImage"));

		item.addActionListener(new JEventListener(listener,"keepImage","actionPerformed"));

		return item;
	}
	
	/**
	 * Creates the preview menu item
	 * @param listener
	 */
	private JMenuItem createPreviewItem(Object listener)
	{
		JMenuItem item = new JMenuItem(UtilI18N.getText("Preview"));
		item.getAccessibleContext().setAccessibleDescription(
			UtilI18N.getText("Tip.PreviewImage"));

		item.addActionListener(new JEventListener(listener,"preview","actionPerformed"));

		return item;
	}
	
	/**
	 * Creates the editor menu item
	 * @param listener
	 */
	private JMenuItem createEditorItem(Object listener)
	{
		JMenuItem item = new JMenuItem(UtilI18N.getText("RasterEdit"));
		item.getAccessibleContext().setAccessibleDescription(
			UtilI18N.getText("Tip.LaunchEditor"));

		item.addActionListener(new JEventListener(listener,"rasterEditor","actionPerformed"));

		return item;
	}
	
	/**
	 * Creates the rename menu item
	 * @param listener
	 */
	private JMenuItem createRenameItem(Object listener)
	{
		JMenuItem item = new JMenuItem(UtilI18N.getText("Rename"));
		item.getAccessibleContext().setAccessibleDescription(
			UtilI18N.getText("Tip.RenameImage"));

		item.addActionListener(new JEventListener(listener,"rename","actionPerformed"));

		return item;
	}
	
	/**
	 * Creates the delete menu item
	 * @param listener
	 */
	private JMenuItem createDeleteItem(Object listener)
	{
		JMenuItem item = new JMenuItem(UtilI18N.getText("Delete"));
		item.getAccessibleContext().setAccessibleDescription(
			UtilI18N.getText("Tip.DeleteImage"));

		item.addActionListener(new JEventListener(listener,"delete","actionPerformed"));

		return item;
	}
	
	/**
	 * Creates the select all menu item
	 * @param listener
	 */
	private JMenuItem createSelectAllItem(Object listener)
	{
		JMenuItem item = new JMenuItem(UtilI18N.getText("SelectAll"));
		item.getAccessibleContext().setAccessibleDescription(
			UtilI18N.getText("Tip.SelectAll"));

		item.addActionListener(new JEventListener(listener,"selectAll","actionPerformed"));

		return item;
	}
	
	/**
	 * Creates the deselect menu item
	 * @param listener
	 */
	private JMenuItem createDeselectItem(Object listener)
	{
		JMenuItem item = new JMenuItem(UtilI18N.getText("DeselectAll"));
		item.getAccessibleContext().setAccessibleDescription(
			UtilI18N.getText("Tip.DeselectAll"));

		item.addActionListener(new JEventListener(listener,"deselectAll","actionPerformed"));

		return item;
	}

	/**
	 * Enable or disable keep all button.
	 * 
	 * @param e - an object representing the enable event.
	 */
	public void enableKeepAll(DRTEnableEvent e)
	{
		keepAllItem.setEnabled(e.isEnabled());
	}

	/**
	 * Enable or disable the keep image button.
	 * 
	 * @param e - an object representing the enable event.
	 */
	public void enableKeepImage(DRTEnableEvent e)
	{
		keepImageItem.setEnabled(e.isEnabled());
	}

	/**
	 * Enable or disable retrieve all button.
	 * 
	 * @param e - an object representing the enable event.
	 */
	public void enableRetrieveAll(DRTEnableEvent e)
	{
	}

	/**
	 * Enable or disable retrieve image button.
	 * 
	 * @param e - an object representing the enable event.
	 */
	public void enableRetrieveImage(DRTEnableEvent e)
	{
	}

	/**
	 * Enable or disable the list.
	 * 
	 * @param e - an object representing the enable event.
	 */
	public void enableList(DRTEnableEvent e)
	{
	}

	/**
	 * Enable or disable rename button.
	 * 
	 * @param e - an object representing the enable event.
	 */
	public void enableRename(DRTEnableEvent e)
	{
		renameItem.setEnabled(e.isEnabled());
	}

	/**
	 * Enable or disable delete button.
	 * 
	 * @param e - an object representing the enable event.
	 */
	public void enableDelete(DRTEnableEvent e)
	{
		deleteItem.setEnabled(e.isEnabled());
	}

	/**
	 * Enable or disable select all button.
	 * 
	 * @param e - an object representing the enable event.
	 */
	public void enableSelectAll(DRTEnableEvent e)
	{
		selectAllItem.setEnabled(e.isEnabled());
	}

	/**
	 * Enable or disable deselect button.
	 * 
	 * @param e - an object representing the enable event.
	 */
	public void enableDeselectAll(DRTEnableEvent e)
	{
		deselectAllItem.setEnabled(e.isEnabled());
	}

	/**
	 * Enable or disable retrieve ticket button.
	 * 
	 * @param e - an object representing the enable event.
	 */		
	public void enableRetrieveTicket(DRTEnableEvent e)
	{
			
	}
	
	/**
	 * Enable or disable help button.
	 * 
	 * @param e - an object representing the enable event.
	 */		
	public void enableHelp(DRTEnableEvent e)
	{
			
	}

	/**
	 * Enable or disable merge all button.
	 * 
	 * @param e - an object representing the enable event.
	 */		
	public void enableMergeAll(DRTEnableEvent e)
	{
			
	}

	/**
	 * Enable or disable merge button.
	 * 
	 * @param e - an object representing the enable event.
	 */		
	public void enableMerge(DRTEnableEvent e)
	{
			
	}

	/**
	 * Enable or disable about button.
	 * 
	 * @param e - an object representing the enable event.
	 */		
	public void enableAbout(DRTEnableEvent e)
	{
			
	}
	
	/**
	 * Enable or disable exit button.
	 * 
	 * @param e - an object representing the enable event.
	 */		
	public void enableExit(DRTEnableEvent e)
	{
			
	}

	/**
	 * Enable or disable raster editor button.
	 * 
	 * @param e - an object representing the enable event.
	 */		
	public void enableRasterEditor(DRTEnableEvent e)
	{
		editorItem.setEnabled(e.isEnabled());
	}

	/**
	 * Enable or disable preview button.
	 * 
	 * @param e - an object representing the enable event.
	 */		
	public void enablePreview(DRTEnableEvent e)
	{
		previewItem.setEnabled(e.isEnabled());
	}

	/**
	 * Enable or disable auto polling button.
	 * 
	 * @param e - an object representing the enable event.
	 */		
	public void enableAutoPolling(DRTEnableEvent e)
	{
			
	}
	
	/**
	 * Enable or disable stop auto polling button.
	 * 
	 * @param e - an object representing the enable event.
	 */		
	public void enableStopAutoPolling(DRTEnableEvent e)
	{
			
	}

	/**
	 * Enable or disable view menu.
	 * 
	 * @param e - an object representing the enable event.
	 */		
	public void enableViewMenu(DRTEnableEvent e)
	{
			
	}

}
