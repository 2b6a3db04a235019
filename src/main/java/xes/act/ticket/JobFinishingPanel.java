package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.border.BevelBorder;

import xes.act.device.PrinterDefinition;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.window.FileChooser;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.XesPanel;

/**
 * The panel containing the UI elements used to define the job finishing and folding settings.
 * It consists of the mismatch and collate menus, the print order and banner options,
 * the folder menus and a description text area for the selected folding method.
 */

public class JobFinishingPanel extends XesPanel implements TktDefs {

	private static final long serialVersionUID = 7526472295622777712L;

	private static boolean isDocFinishingAvailable = false;

	private JCheckBox cbPrintReverse = new JCheckBox(UtilI18N.getText("ReversePrintOrder"));
	private JCheckBox cbBanner = new JCheckBox(UtilI18N.getText("Banner"));
	private JCheckBox cbCrossFold = new JCheckBox(UtilI18N.getText("CrossFold"));
	private JCheckBox cbMargin = new JCheckBox(UtilI18N.getText("Margin"));
	private JCheckBox cbPunch = new JCheckBox(UtilI18N.getText("Punch"));
	private JCheckBox cbTabReinforce = new JCheckBox(UtilI18N.getText("TabReinforce"));
	private JCheckBox cbIntelligentTB = new JCheckBox(UtilI18N.getText("IntelligentTitleBlock"));

	private JLabel lblMismatch = new JLabel(UtilI18N.getText("Behavior") + " ");
	private JLabel lblFolderType = new JLabel(UtilI18N.getText("FolderType"));
	private JLabel lblFoldingMethod = new JLabel(UtilI18N.getText("FoldingMethod"));
	private JLabel lblSortBin = new JLabel(UtilI18N.getText("SortBin"));
	private JLabel lblTitleBlock = new JLabel(UtilI18N.getText("TitleBlock"));

	private JComboBox cmMismatch = MenuMap.fillComboBox(19);
	private JComboBox cmCollate = MenuMap.fillComboBox(25);
	private JComboBox cmFolderType = MenuMap.fillComboBox(21);
	private JComboBox cmFoldingMethod = MenuMap.fillComboBox(1);
	private JComboBox cmSortBin = MenuMap.fillComboBox(23);
	private JComboBox cmTitleBlock = MenuMap.fillComboBox(24);

	private JTextArea txtDescription = new JTextArea(4,1);

	private XesPanel panelMismatchCollate = new XesPanel(11, 0, 11, 0, new BorderLayout());
	private XesPanel panelTop = new XesPanel(10, 0, 0, 0, new BorderLayout());
	private XesPanel panelTopCenter = new XesPanel(5, 23, 5, 23, new BorderLayout(), "");
	private XesPanel panelTopWest = new XesPanel(new GridLayout(4,1));
	

	private XesPanel panelFolder = new XesPanel(new BorderLayout(), UtilI18N.getText("Title.Folder"));
	private XesPanel panelFolderLeft = new XesPanel(23, 23, 23, 23, new GridLayout(6,1));
	private XesPanel panelFolderRight = new XesPanel(23,23,23,23, new GridLayout(6,1));
	private XesPanel panelCrossMargin = new XesPanel(new GridLayout(1,2));
	private XesPanel panelPunchTab = new XesPanel(new GridLayout(1,2));

	private FileChooser fileChooser = null;
	private String ok = UtilI18N.getText("OK");

	/**<pre>
	 * Constructs a finishing panel 
	 */
	public JobFinishingPanel() {
		super(new BorderLayout());
		init(null);
	}

	/**<pre>
	 * Constructs a finishing panel
	 * @param tab JTabbedPane
	 */
	public JobFinishingPanel(JTabbedPane tab) {
		super(new BorderLayout());
		init(tab);
	}

	/**<pre>
	 * Sets up the UI by setting the layout, adding items to the panels, and creates listeners 
	 * @param tab JTabbedPane
	 */
	private void init(JTabbedPane tab) {

		JLabel lblCollate = new JLabel(UtilI18N.getText("Collate"));
		XesPanel labelPanel = new XesPanel(new GridLayout(2,1));
		XesPanel comboPanel = new XesPanel(new GridLayout(2,1));
		labelPanel.add(lblMismatch);
		labelPanel.add(lblCollate);
		comboPanel.add(cmMismatch);
		comboPanel.add(cmCollate);
		
		panelMismatchCollate.add(labelPanel, "West");
		panelMismatchCollate.add(comboPanel, "Center");
		
		panelTopWest.add(new XesPanel());
		panelTopWest.add(cbPrintReverse);
		panelTopWest.add(cbBanner);
		
		panelTopCenter.add("East", panelMismatchCollate);
		panelTopCenter.add("West", panelTopWest);
		
		panelTop.add("Center", panelTopCenter);

		txtDescription.setBackground(this.getBackground());
		txtDescription.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
		txtDescription.setEditable(false);
		Object[] args = new Object[1];
		args[0] = Boolean.FALSE;
		Conditional.run(txtDescription, args, "setFocusable", "setRequestFocusEnabled", false);


		panelCrossMargin.add(cbCrossFold);
		panelCrossMargin.add(cbMargin);
		panelPunchTab.add(cbPunch);
		panelPunchTab.add(cbTabReinforce);

		panelFolderLeft.add(lblFolderType);
		panelFolderLeft.add(lblFoldingMethod);
		panelFolderLeft.add(lblSortBin);
		panelFolderLeft.add(lblTitleBlock);
		panelFolderLeft.add(new XesPanel());
		panelFolderLeft.add(panelCrossMargin);
		
		panelFolderRight.add(cmFolderType);
		panelFolderRight.add(cmFoldingMethod);
		panelFolderRight.add(cmSortBin);
		panelFolderRight.add(cmTitleBlock);
		panelFolderRight.add(cbIntelligentTB);
		panelFolderRight.add(panelPunchTab);

		panelFolder.add("Center", panelFolderLeft);
		panelFolder.add("East", panelFolderRight);
		panelFolder.add("South", txtDescription);
		
		this.add("North", panelTop);
		this.add("Center", panelFolder);
		
		updateValues(new JobFinishingData());

		cmFolderType.addActionListener(new JEventListener(this, 
				"foldTypeSelectionAction", "actionPerformed"));

		cmFoldingMethod.addActionListener(new JEventListener(this, 
				"foldMethodSelectionAction", "actionPerformed"));
		
		File pref = new File(UserPreferences.getFinDir());
		if(pref.isFile() && pref.exists())
			adjustFoldingMethodMenu(100, pref.getAbsolutePath(), false);
	}

	protected void jcomboBoxLockedPopUpWorkAround(){
		if (cmMismatch.isPopupVisible()) {
			cmMismatch.hidePopup();
		} else if (cmCollate.isPopupVisible()) {
			cmCollate.hidePopup();
		} else if (cmFolderType.isPopupVisible()) {
			cmFolderType.hidePopup();
		} else if (cmFoldingMethod.isPopupVisible()) {
			cmFoldingMethod.hidePopup();
		} else if (cmSortBin.isPopupVisible()) {
			cmSortBin.hidePopup();
		} else if (cmTitleBlock.isPopupVisible()) {
			cmTitleBlock.hidePopup();
		}
	}

	/**<pre>
	 * If the user selects a new folding option, call the adjustFoldingMethodMenu method
	 * @param e ActionEvent
	 */
	public void foldTypeSelectionAction(ActionEvent e) {
		adjustFoldingMethodMenu(((MenuMap)cmFolderType.getSelectedItem()).getTktDef(), null, true);
	}
	
	/**<pre>
	 * If the user selects a folding method, call the loadFoldingProgramSettings method
	 * and setEnabled which grays out all non-relevant settings for selected folding program
	 * @param e ActionEvent
	 */
	public void foldMethodSelectionAction(ActionEvent e) {
		loadFoldingProgramSettings(null);
		setEnabled();
	}

	/**<pre>
	 * Display the actual finishing options of the selected device
	 */
	protected void updateBiDi(PrinterDefinition printerDef)
	{
		boolean isFoldingAvailable = (printerDef.getFinishingAvailable() != 0);

		lblFolderType.setEnabled(isFoldingAvailable);
		cmFolderType.setEnabled(isFoldingAvailable);

		isDocFinishingAvailable = printerDef.isDocFinishingAvailable();
		MenuMap.updateComboBox(cmMismatch, 19);
		cmMismatch.setSelectedItem(MenuMap.find("SCALE",19));
	}

	/**<pre>
	 * The finishing selections are always considered valid
	 *
	 * @return boolean always true
	 */
	@Override
	public boolean isValid() {
		return true;
	}

	/**<pre>
	 * Parses data from a job ticket to be used in the DST.
	 *
	 * @param dataIn The data of the job ticket
	 * @return boolean valid
	 */

	public boolean updateValues(JobFinishingData dataIn) {
		MenuMap map;
		MenuMap mm;
		boolean status = true;
		String path;

		path = dataIn.getFolderPath();
		if(path == null || path.equals("")) path = null;
		
		adjustFoldingMethodMenu(dataIn.getFolderType(), path, true);

		cbPrintReverse.setSelected(dataIn.getPrintReverse());
		cbBanner.setSelected(dataIn.getBanner());

		cbCrossFold.setSelected(dataIn.getCrossFold());
		cbMargin.setSelected(dataIn.getMargin());
		cbPunch.setSelected(dataIn.getPunch());
		cbTabReinforce.setSelected(dataIn.getTab());

		if( !cmFolderType.isEnabled() && 
				dataIn.getFolderType() != 0 )
		{
			status = false;
			map = MenuMap.find(0,21);
			cmFolderType.setSelectedItem(map);			
		}
		else
		{
			map = MenuMap.find(dataIn.getFolderType(), 21);
			cmFolderType.setSelectedItem(map);
		}

		cmCollate.setSelectedItem(MenuMap.find(dataIn.getCollate(), 25));

		mm = MenuMap.find(dataIn.getFolderMethod(), MenuMap.getCellList(22), map.getTktDef());
		
		if(mm == null)
		{
			status = false;
			mm = MenuMap.find(0, MenuMap.getCellList(22), map.getTktDef());
			cmFoldingMethod.setSelectedItem(mm);
			cmSortBin.setSelectedItem(MenuMap.find(0, 23));
		}
		else
		{
			cmFoldingMethod.setSelectedItem(mm);
			cmSortBin.setSelectedItem(MenuMap.find(dataIn.getSortBin(), 23));
		}
		
		mm = MenuMap.find(dataIn.getMismatch(), 19);
		
		if(mm == null)
		{
			status = false;
			mm = MenuMap.find("SCALE",19);
			cmMismatch.setSelectedItem(mm);
		}
		else
		{
			cmMismatch.setSelectedItem(mm);
		}

		if( cmFolderType.isEnabled() )
			cmTitleBlock.setSelectedItem(MenuMap.find(dataIn.getTitleBlock(), 24));
		else
			cmTitleBlock.setSelectedItem(MenuMap.find(4, 24));
		
		if( (!cmFolderType.isEnabled() || !isDocFinishingAvailable) &&
				dataIn.getIntelligentTB() )
		{
			status = false;
			cbIntelligentTB.setSelected(false);
		}
		else
			cbIntelligentTB.setSelected(dataIn.getIntelligentTB());

		loadFoldingProgramSettings(dataIn);
		resizeFoldUI();
		
		return status;
	}
	
	/**<pre>
	 * Put all relevant data in a data structure to be passed to the job ticket
	 *
	 * @param dataOut The data of the job ticket to be set
	 */
	public void extractValues(JobFinishingData dataOut) {

		MenuMap map = (MenuMap)cmFoldingMethod.getSelectedItem();
		if( isValid() )
		{
			dataOut.setPrintReverse(cbPrintReverse.isSelected());
			dataOut.setBanner(cbBanner.isSelected());
			dataOut.setCrossFold(cbCrossFold.isSelected());
			dataOut.setMargin(cbMargin.isSelected());
			dataOut.setPunch(cbPunch.isSelected());
			dataOut.setTab(cbTabReinforce.isSelected());
			if (map.getFoldSettings() != null && map.getFoldSettings().getPath() != null)
				dataOut.setFolderPath(map.getFoldSettings().getPath());
			else
				dataOut.setFolderPath("");
			dataOut.setCollate(((MenuMap)cmCollate.getSelectedItem()).getTktDef());
			dataOut.setFolderType(((MenuMap)cmFolderType.getSelectedItem()).getTktDef());
			dataOut.setFolderMethod(map.getTktDef());
			dataOut.setBypass(!isFoldingProgram(map));
			dataOut.setMismatch(((MenuMap)cmMismatch.getSelectedItem()).getKey());

			dataOut.setSortBin(((MenuMap)cmSortBin.getSelectedItem()).getTktDef());
			dataOut.setTitleBlock(((MenuMap)cmTitleBlock.getSelectedItem()).getTktDef());
			dataOut.setIntelligentTB(cbIntelligentTB.isSelected());
		}
	}
	
	/**<pre>
	 * Get the data structure to be added to the ticket, and fill out 
	 * the information from the configuration UI
	 *
	 * @return data data structure to be added to ticket
	 */
	public JobFinishingData extractValues()
	{
		JobFinishingData data = new JobFinishingData();
		extractValues(data);
		return data;
	}

	/**<pre>
	 * Enables or disables the folding controls according to the selected
	 * folder type and the settings of the selected folding method
	 */
	private void setEnabled() {
		MenuMap map = (MenuMap)cmFoldingMethod.getSelectedItem();
		if (cmFolderType.isEnabled() && ((MenuMap)cmFolderType.getSelectedItem()).getTktDef() >= 101 && map != null &&  map.getFoldSettings() != null) {
			cmFoldingMethod.setEnabled(true);
			lblFoldingMethod.setEnabled(true);
			if(isFoldingProgram(map) == true) {
				cmSortBin.setEnabled(true);
				cmTitleBlock.setEnabled(true);
				cbIntelligentTB.setEnabled(isDocFinishingAvailable);
				lblSortBin.setEnabled(true);
				lblTitleBlock.setEnabled(true);
			}
			else {
				cmSortBin.setEnabled(false);
				cmTitleBlock.setEnabled(false);
				cbIntelligentTB.setEnabled(false);
				lblSortBin.setEnabled(false);
				lblTitleBlock.setEnabled(false);
			}
			if (map.getFoldSettings().isGFI() == false) {
				cbCrossFold.setEnabled(false);
				cbMargin.setEnabled(false);
				cbPunch.setEnabled(false);
				cbTabReinforce.setEnabled(false);
			} else {
				cbCrossFold.setEnabled(map.getFoldSettings().hasCross());
				cbMargin.setEnabled(map.getFoldSettings().hasMargin());
				cbPunch.setEnabled(map.getFoldSettings().hasPunch());
				cbTabReinforce.setEnabled(map.getFoldSettings().hasTab());
			}
		} else {
			cmFoldingMethod.setEnabled(false);
			cmSortBin.setEnabled(false);
			cmTitleBlock.setEnabled(false);
			cbIntelligentTB.setEnabled(false);
			cbCrossFold.setEnabled(false);
			cbMargin.setEnabled(false);
			cbPunch.setEnabled(false);
			cbTabReinforce.setEnabled(false);
			lblFoldingMethod.setEnabled(false);
			lblSortBin.setEnabled(false);
			lblTitleBlock.setEnabled(false);
		}
	}

	/**<pre>
	 * If the map is not null, and its key does not contain bypass
	 * (as "bypass", "ByPass" or "BYPASS"), it is a folding program
	 *
	 * @param map the menu entry to check
	 * @return boolean true if the map is a folding map
	 */
	private boolean isFoldingProgram(MenuMap map) {
		return (map != null && map.getKey().indexOf("bypass") == -1 && map.getKey().indexOf("ByPass") == -1 && map.getKey().indexOf("BYPASS") == -1);
	}
	
	void resizeFoldUI()
	{
		FontMetrics fm = cmFolderType.getFontMetrics(cmFolderType.getFont());
		Dimension dim = new Dimension(cmFolderType.getWidth(), cmFolderType.getHeight());
		MenuMap map = null;
		int width = 0;
		for(int i = 0; i < cmFolderType.getItemCount(); i ++)
		{
			map = (MenuMap)cmFolderType.getItemAt(i);
			if((width = fm.stringWidth(map.toString()) + 50) > dim.width)
				dim.setSize(width, dim.height);
		}
		
		cmFolderType.setPreferredSize(dim);
		
		doLayout();
		repaint();
	}
	
	/**<pre>
	 * Refills the folding method menu for the given folder type. A finisher
	 * description file is loaded from newPath, or chosen by the user when the
	 * folder type is 100 and no path is given.
	 */
	private void adjustFoldingMethodMenu(int tktDef, String newPath, boolean showError) {
		MenuMap map = null;
		String msg = null;
		int type = 21;
		int alert = 4;
		int origTkt = tktDef;

		cmFoldingMethod.removeAllItems();
		if (tktDef == 100 || newPath != null) {
			fileChooser = new FileChooser();
			fileChooser.setDialogTitle(UtilI18N.getText("Title.SelectFinisher"));
			File f = new File(UserPreferences.getFinDir());
			if(!f.exists()) f = new File(UserPreferences.getDefaultFinDir().toString());
			fileChooser.setCurrentDirectory(f);

			if (newPath != null || fileChooser.showDialog(this, ok) == 0) {
				String path;
				if (newPath != null) {
					path = newPath;
				} else {
					path = fileChooser.getFullPath();
				}
				if (path != null) {
					if ((tktDef = MenuMap.addFolder(path)) != -1) {
						if(origTkt == 100) UserPreferences.setFinDir(path);
						MenuMap maps[] = new MenuMap[cmFolderType.getItemCount()];
						for (int i = 0; i < cmFolderType.getItemCount(); i++) {
							maps[i] = (MenuMap)cmFolderType.getItemAt(i);
						}
						if ((map = (MenuMap.find(tktDef, type))).isMemberOf(maps) == null) {
							cmFolderType.addItem(map);
							cmFolderType.setSelectedItem(map);
						} else {
							if(newPath == null)
							{
								msg = UtilI18N.getText("Msg.FinReloadFile");
								alert = 1;
								UtilLog.log("Reloading existing finisher settings");
							}
							cmFolderType.setSelectedItem(map);
						}
						resizeFoldUI();
					} else {
						msg = UtilI18N.getText("Msg.CannotLoadFile");
						alert = 4;
						tktDef = 0;
						UtilLog.log("Attempt to load invalid finisher description file");
					}
				} else {
					tktDef = 0;
				}
			} else {
				tktDef = 0;

			}
		}
		map = MenuMap.updateFoldSettingsComboBox(tktDef, cmFoldingMethod, 22);
		if (tktDef == 0) {
			cmFoldingMethod.addItem(MenuMap.find(0, 22));
			cmFoldingMethod.setSelectedItem(MenuMap.find(0, 22));
			cmFolderType.setSelectedItem(MenuMap.find(0, type));
		} else {
			int parentTicket = map.getFoldSettings().getParent();
			MenuMap maps[] = MenuMap.getCellList(22);
			cmFoldingMethod.setSelectedItem(MenuMap.find(1, maps, parentTicket));
		}

		setEnabled();
		
		doLayout();
		repaint();

		if(msg != null && showError)
			SwingAlert.showAlert(msg, UtilI18N.getText("Title.DST"), 1, alert);
	}

	/**<pre>
	 * This method is called each time the folding method menu has been updated to
	 * reflect the UI accordingly. Without data, the sort bin menu is refilled for the
	 * selected folding method and the available options are checked; with data, the
	 * option states are taken from it. The description text area is then updated
	 * with the settings of the selected folding method.
	 *
	 */
	private void loadFoldingProgramSettings(JobFinishingData data) {

		MenuMap map = (MenuMap)cmFoldingMethod.getSelectedItem();
		if (map != null) {
			if( data == null )
			{
				int bins = 0;
				if (map.getFoldSettings() != null)
					bins = map.getFoldSettings().getBin();
	
				for (int k = cmSortBin.getItemCount() - 1; k > 0; k--) {
					cmSortBin.removeItemAt(k);
				}
				for (int j = 1; j <= bins; j ++) {
					cmSortBin.addItem(MenuMap.find(0 + j, 23));
				}
				cmSortBin.setSelectedItem(MenuMap.find(0, 23));	
			}

			if (map.getFoldSettings() != null) {
				if (map.getFoldSettings().hasCross())
					cbCrossFold.setSelected(data != null ? data.getCrossFold() : true);
				else cbCrossFold.setSelected(false);

				if (map.getFoldSettings().hasMargin()) cbMargin.setSelected(data != null ? data.getMargin() : true);
				else cbMargin.setSelected(false);

				if (map.getFoldSettings().hasPunch()) cbPunch.setSelected(data != null ? data.getPunch() : true);
				else cbPunch.setSelected(false);

				if (map.getFoldSettings().hasTab()) cbTabReinforce.setSelected(data != null ? data.getTab() : true);
				else cbTabReinforce.setSelected(false);
				txtDescription.setText(map.getFoldSettings().print(cbCrossFold.isSelected(), cbMargin.isSelected(), cbPunch.isSelected(), cbTabReinforce.isSelected(), false));
			}
		}
	}
}
