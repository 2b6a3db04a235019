package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTabbedPane;
import javax.swing.ListCellRenderer;
import javax.swing.event.ChangeEvent;

import xes.act.device.PrinterDefinition;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;
import xes.javalib.window.XesPanel;

public class JobColorPanel 
extends XesPanel
implements TktDefs
{
private final static String SOURCE_CODE_VERSION = "$Revision: 1.3 $";
private final static String DIALOG_TITLE =
    UtilI18N.getText("Title.DST");


/* instance variables */
    //	UI components
private JLabel					lblMediaType = new JLabel(UtilI18N.getText("MediaType"));
private JComboBox				cmMediaType = MenuMap.fillComboBox(31);
private ColorPanel				colorPanel = null;
private JTabbedPane				myTab = null;
    //	state variables
private int						previousMediaType = -1;
private ColorData[]				colorData = null;
    //	listeners
private JEventListener			mediaTypeSelection = null;

//  for debugging
private boolean spew = System.getProperty("app.spew") != null;

/*******************************************************************************
 *
 *	Constructor
 *
 */
public
JobColorPanel(JTabbedPane tab)
{
	super(new BorderLayout(), "");

	init(tab);
}


private void
init(JTabbedPane tab)
{
	
	
	myTab = tab;

	GridBagConstraints constraints;
	
	colorData = new ColorData[cmMediaType.getItemCount()];
	copyColorDataArray(null, colorData);
	if(myTab != null)
		myTab.addChangeListener(
			new JEventListener(this,"stateChanged","stateChanged"));

	FlowLayout flowlayout = new FlowLayout();
	flowlayout.setAlignment(FlowLayout.LEFT);

  	constraints = new GridBagConstraints();
	XesPanel panelMedia = new XesPanel(new GridBagLayout());
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.fill = GridBagConstraints.NONE;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.weightx = 0;
	constraints.weighty = 0;
	constraints.ipadx = 10;
	constraints.ipady = 10;
	panelMedia.add(lblMediaType, constraints);
	constraints.gridx = 1;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.weightx = 1;
	constraints.weighty = 0;
	constraints.ipadx = 10;
	constraints.ipady = 10;
	panelMedia.add(cmMediaType, constraints);

	colorPanel = new ColorPanel();

	XesPanel panel = new XesPanel(10, 0, 10, 0, new GridBagLayout());
	constraints.gridx = 0;
	constraints.gridy = 0;
	constraints.gridwidth = 1;
	constraints.fill = GridBagConstraints.HORIZONTAL;
	constraints.anchor = GridBagConstraints.WEST;
	constraints.weightx = 1;
	constraints.weighty = 0;
	constraints.ipadx = 10;
	constraints.ipady = 10;
	panel.add(panelMedia, constraints);
	constraints.gridy = 1;
	panel.add(colorPanel, constraints);
	add(panel, BorderLayout.NORTH);

	//	Add local listeners now that color panel has been drawn
	mediaTypeSelection = 
		new JEventListener(this,"mediaSelectionAction","actionPerformed");
	cmMediaType.addActionListener(mediaTypeSelection);

	//	Establish local state for color panel and media type combo box.
	updateValues(new JobColorData());	//	factory defaults
	
	}

public void
mediaSelectionAction(ActionEvent e)
{
	int index;	//	new selection

	index = cmMediaType.getSelectedIndex();

	//	Cancel the new selection if previous selection is invalid.
	//  This handles the case when the user simply clicks on a combo box.
	if(!isValid()){
		if(previousMediaType != -1){
			if(index != previousMediaType)
				cmMediaType.setSelectedIndex(previousMediaType);
			}
		postErrorDialog();
		}

	//	Save previous work
	else{
		if(previousMediaType != -1){
			colorPanel.extractValues(colorData[previousMediaType]);
			}
   
		//	Update color panel
		boolean isColorAvailable;
		if (index == 0) {
			isColorAvailable = false;
		} else {
				isColorAvailable = cmMediaType.isEnabled();
		}
		colorPanel.updateValues(colorData[index]);
		colorPanel.setEnabled(isColorAvailable, isColorAvailable);
		
		//	Remember last selection
		previousMediaType = index;
		}
	}

protected void
updateBiDi(PrinterDefinition printerDef)
{
	//	Disconnect the listener so that programmatic setting of the
	//	combo box does not trigger it.
	cmMediaType.removeActionListener(mediaTypeSelection);
	MenuMap.updateComboBox(cmMediaType, 31);
	cmMediaType.setSelectedIndex(0);
	previousMediaType = -1;

	if (colorData.length != cmMediaType.getItemCount()) {
		colorData = new ColorData[cmMediaType.getItemCount()];
		}
	copyColorDataArray(null, colorData);

	boolean isColorAvailable =
		printerDef.getColorAvailable() != 0;
	lblMediaType.setEnabled(isColorAvailable);
	cmMediaType.setEnabled(isColorAvailable);
	cmMediaType.addActionListener(mediaTypeSelection);
	
	}


/*******************************************************************************
 *
 *	Set local state to the given Job Color (DST) Data.
 *	Return true if method is successful, otherwise, color panel contains
 *	factory defaults.
 */
public boolean
updateValues(JobColorData dataIn)
{
int index;	//	index into color data array
boolean success = true;

	//	Establish Local State.
	previousMediaType = -1;
	ColorData[] cd = dataIn.getColorData();
	copyColorDataArray(cd, colorData);

	//	Establish Color panel according to selected media type.
	String mediaType = dataIn.getMediaType();
	if (mediaType != null) {
		MenuMap mm = MenuMap.find(dataIn.getMediaType(), 31);
		if(mm != null)
		{
			index = mm.getTktDef();
			colorPanel.updateValues(colorData[index]);
			cmMediaType.setSelectedItem(mm);
		}
		//	Use factory defaults
		else
		{
			success = false;
			mm = MenuMap.find(JobColorData.DEFAULT_MEDIA_TYPE, 31);
			if(mm != null)
			{
				index = mm.getTktDef();
				colorPanel.updateValues(colorData[index]);
				cmMediaType.setSelectedItem(mm);
			}
		}
	}
	return success;
}

/*******************************************************************************
 *
 *	Copy local state to the given job color data if the panel is valid.
 */
public void
extractValues(JobColorData dataOut)
{
	if(isValid())
	{
		colorPanel.extractValues(colorData[cmMediaType.getSelectedIndex()]);
		dataOut.setMediaType(((MenuMap) cmMediaType.getSelectedItem()).getKey());
		ColorData[] cd = dataOut.getColorData();
		copyColorDataArray(colorData, cd);
		dataOut.setColorData(cd);
	}
}

/*** stateChanged ************************************************************** 
 *
 *	Change of state occurs when user selects a different tabbed pane.
 *	JTabbedPane does not consult isValid for a particular pane before
 *	changing the selection, so this method keeps an invalid pane selected.
 */

public void
stateChanged(ChangeEvent e)
{
	//	Ignore event if this pane is not managed in a tabbed component.
	if(myTab == null)
		return;

	int myIndex = myTab.indexOfComponent(this);
	
	//	If this panel is not valid, transfer the selection back to it.
	
	if(!isValid())
	{
		if(myIndex != myTab.getSelectedIndex())
		{
			myTab.setSelectedIndex(myIndex);
		}
		//  if error is still here, this panel will be displayed, so
		//  error dialog will be appropriate
		else
		{
			postErrorDialog();	//	So user knows what's wrong
		}
	}
		
	//	Update state variable from selected color panel
	int mediaIndex = cmMediaType.getSelectedIndex();
	colorPanel.extractValues(colorData[mediaIndex]);
	previousMediaType = mediaIndex;
}

@Override
public boolean isValid()
{
	if (colorPanel == null) return true; // Swing asks during construction
	return colorPanel.isValid();
}

public void postErrorDialog()
{
	colorPanel.postErrorDialog();
}

//---------------------------------------------------------------------
private void
copyColorDataArray(ColorData[] from, ColorData[] to)
{
int i;	//	counter


	if(to == null)
		return;
	if(from == null)	//	put media type defaults in 'to'
	{
		int count = to.length;
		if(to[0] == null)
			to[0] = new ColorData(MenuMap.find(0, 31).getKey());
		for(i=1; i < count; i++)
		{
			if(to[i] == null)
				to[i] = new ColorData(MenuMap.find(i, 31).getKey());
			else
				to[i].resetFactoryDefaults();
		}
		return;
	}
	
	//	copy from 'from' to 'to'
	if(spew){
		if(from.length != to.length){
			StringBuffer sb = new StringBuffer("colorData[] sizes do not match, ");
			sb.append("from = ").append(from.length)
			  .append(", to = ").append(to.length);
			System.err.println(sb.toString());
			}
		}
		
	int count = from.length < to.length ? from.length : to.length;

	//	copy matching data
	for(i=0; i < count; i++)
		from[i].copyTo(to[i]);

	//	initialize excess data with default
	for(i=count; i < to.length; i++)
		to[i].resetFactoryDefaults();
}

class ComboBoxRenderer
	extends
		JLabel
	implements
		ListCellRenderer
{

public ComboBoxRenderer()
{
	setOpaque(true);
	setHorizontalAlignment(LEFT);
	setVerticalAlignment(CENTER);
}
		
public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
{
	if(isSelected)
	{
		setBackground(list.getSelectionBackground());
		setForeground(list.getSelectionForeground());
		setIcon(ImageFactory.createImageIcon("Check.gif"));
	}
	else
	{
		setBackground(list.getBackground());
		setForeground(list.getForeground());
		setIcon(null);
	}
	MenuMap map = (MenuMap)value;
	setText(map.toString());
	return this;
}


} // class ComboBoxRenderer
}	//	class JobColorPanel
