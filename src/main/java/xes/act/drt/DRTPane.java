/*
 * Shows two scrollable lists side by side in a one-touch-expandable split pane. The scanned list
 * is on the left and the retrieved list on the right, each under a centred title label. Each list
 * is backed by its own DefaultListModel and exposed through a getter. The title setters queue
 * their label updates onto the Swing event thread, so they may be called from any thread.
 */
package xes.act.drt;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.DefaultListModel;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import xes.javalib.i18n.UtilI18N;

public class DRTPane extends JSplitPane {
	
	private static final String SOURCE_CODE_VERSION =
		"$Revision: 1.2 $";

	private JScrollPane    filePane;
	private JScrollPane    queryPane;
	private JList          fileList;
	private JList          queryList;
	private DefaultListModel 	   queryModel;
	private DefaultListModel        	   fileModel;
	private JLabel         scannedTitle;
	private JLabel         retrievedTitle;
	
public DRTPane()
{
	setOneTouchExpandable(true);
	// The call order only fixes the sides: createQueryList sets the left component and
	// createFileList the right.
	this.createQueryList();
	this.createFileList();
	return;
}
private void createQueryList()
{
	JPanel pane;
	
	pane = new JPanel(new BorderLayout());
	
	this.scannedTitle =
		new JLabel(UtilI18N.getText("Scanned"),
		           JLabel.CENTER);
	pane.add(this.scannedTitle, BorderLayout.NORTH);
	
	this.queryModel = new DefaultListModel();
	this.queryList  = new JList(this.queryModel);
	
	this.queryPane  = new JScrollPane(this.queryList);
	this.queryPane.setAutoscrolls(true);
	this.queryPane.setAlignmentX(Component.LEFT_ALIGNMENT);
	this.queryPane.setAlignmentY(Component.TOP_ALIGNMENT);
	pane.add(this.queryPane,
	         BorderLayout.CENTER);
	
	this.setLeftComponent(pane);
	
	return;
}
private void createFileList()
{
	JPanel pane;
	
	pane = new JPanel(new BorderLayout());
	
	this.retrievedTitle =
		new JLabel(UtilI18N.getText("Retrieved"),
		           JLabel.CENTER);
	pane.add(this.retrievedTitle, BorderLayout.NORTH);
	
	this.fileModel = new DefaultListModel();
	this.fileList  = new JList(this.fileModel);
	
	this.filePane  = new JScrollPane(this.fileList);
	this.filePane.setAutoscrolls(true);
	this.filePane.setAlignmentX(Component.LEFT_ALIGNMENT);
	this.filePane.setAlignmentY(Component.TOP_ALIGNMENT);
	pane.add(this.filePane,
	         BorderLayout.CENTER);
	
	this.setRightComponent(pane);
	
	return;
}
/**
 * index must be a valid row of the retrieved list, because indexToLocation returns null otherwise.
 * The viewport moves so that row's top-left corner sits at the top-left of the view.
 */
public void scrollRetrievedList(int index)
{
	this.filePane.getViewport().setViewPosition(fileList.indexToLocation(index));
	return;
}
public void scrollScannedList(int index)
{
	this.queryPane.getViewport().setViewPosition(queryList.indexToLocation(index));
	return;
}

public JList getFileList() {
	return fileList;
}
public JList getQueryList() {
	return queryList;
}
/**
 * Example: setScannedTitle(12) later sets the label to the Msg.ScannedFileCount text formatted
 * with 12.
 */
public void setScannedTitle(int numScanned)
{
	// Copied into a final local so the anonymous Runnable can read it.
	final int num = numScanned;
	SwingUtilities.invokeLater(new Runnable()
	{
		public void run()
		{
			scannedTitle.setText(UtilI18N.getText("Msg.ScannedFileCount",
			                                       new Integer[] {new Integer(num)}));
			return;
		}
	});
	return;
}

public void setRetrievedTitle(int numRetrieved)
{
	final int num = numRetrieved;
	SwingUtilities.invokeLater(new Runnable()
	{
		public void run()
		{
			retrievedTitle.setText(UtilI18N.getText("Msg.RetrievedFileCount",
			                                       new Integer[] {new Integer(num)}));
			return;
		}
	});
	return;
}
}
