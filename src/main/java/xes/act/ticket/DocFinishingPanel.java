/*
 * Swing panel that edits the document-finishing part of a ticket: an apply checkbox, fold method,
 * sort bin and title block combos, four fold-option checkboxes and a read-only summary.
 * updateValues pushes a DocFinishingData into the controls, replacing values the current folder or
 * printer cannot honour, and extractValues reads the controls back into one. Choosing a fold
 * method rebuilds the sort-bin list and option defaults through loadFoldingProgramSettings, and
 * setEnabled decides which controls are usable. Two static flags, set by changeFolder and
 * updateBiDi, are shared by every instance and should be set before updateValues or setEnabled
 * run.
 */
package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import xes.act.device.PrinterDefinition;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.XesPanel;

public class DocFinishingPanel extends XesPanel implements TktDefs
{
	private static final long serialVersionUID = 7526472295622777712L;

	/**
	 * Static, so shared by all instances; written by changeFolder and read by updateValues and
	 * setEnabled. When false, setEnabled disables every control and clears apply.
	 */
	private static boolean jobHasFinishing = false;
	/**
	 * Also static; written only by updateBiDi. When false, updateValues rejects any non-default
	 * fold method and a non-default intelligent title block.
	 */
	private static boolean isDocFinishingAvailable = false;

	private JCheckBox cbApply = new JCheckBox(UtilI18N.getText("ApplyFinishing"));
	private JCheckBox cbCrossFold = new JCheckBox(UtilI18N.getText("CrossFold"));
	private JCheckBox cbMargin = new JCheckBox(UtilI18N.getText("Margin"));
	private JCheckBox cbPunch = new JCheckBox(UtilI18N.getText("Punch"));
	private JCheckBox cbTabReinforce = new JCheckBox(UtilI18N.getText("TabReinforce"));
	private JCheckBox cbIntelligentTB = new JCheckBox(UtilI18N.getText("IntelligentTitleBlock"));
	private JLabel lblFoldingMethod = new JLabel(UtilI18N.getText("FoldingMethod"));
	private JLabel lblSortBin = new JLabel(UtilI18N.getText("SortBin"));
	private JLabel lblTitleBlock = new JLabel(UtilI18N.getText("TitleBlock"));
	/**
	 * The fold-method items built here are replaced by changeFolder, which init calls right after
	 * the layout is built.
	 */
	private JComboBox cmFoldingMethod = MenuMap.fillComboBox(1);
	private JComboBox cmSortBin = MenuMap.fillComboBox(23);
	private JComboBox cmTitleBlock = MenuMap.fillComboBox(24);
	/**
	 * Read-only summary of the selected fold program, rewritten by loadFoldingProgramSettings.
	 */
	private JTextArea txtSettings = new JTextArea(4, 1);
	private XesPanel mainPanel = new XesPanel(20, 0, 120, 0, new BorderLayout());
	private XesPanel leftPanel = new XesPanel(23, 23, 23, 23, new GridLayout(6, 1));
	private XesPanel rightPanel = new XesPanel(23, 23, 23, 23, new GridLayout(6, 1));
	private XesPanel foldOptionsPanel = new XesPanel(new GridLayout(1, 2));
	private XesPanel finishOptionsPanel = new XesPanel(new GridLayout(1, 2));

	/**
	 * Kept in a field so updateValues can detach it while it sets the fold combo itself and
	 * reattach it afterwards.
	 */
	private JEventListener foldMethodListener;

	public DocFinishingPanel()
	{
		super(new BorderLayout(), "");
		init(null);
	}

	public DocFinishingPanel(JTabbedPane tab)
	{
		super(new BorderLayout(), "");
		init(tab);
	}

	private void init(JTabbedPane tab)
	{
		this.txtSettings.setBackground(getBackground());
		this.txtSettings.setBorder(BorderFactory.createBevelBorder(1));
		this.txtSettings.setEditable(false);
		// Asks Conditional.run to invoke setFocusable on the summary area with a single false
		// argument.
		Object[] focusArgs = new Object[1];
		focusArgs[0] = Boolean.FALSE;
		Conditional.run(this.txtSettings, focusArgs, "setFocusable", null, false);
		this.foldOptionsPanel.add(this.cbCrossFold);
		this.foldOptionsPanel.add(this.cbMargin);
		this.finishOptionsPanel.add(this.cbPunch);
		this.finishOptionsPanel.add(this.cbTabReinforce);
		// Blank panels pad the six-row grids so each label sits beside its combo: row 2 fold
		// method, row 3 sort bin, row 4 title block, row 6 the two option pairs.
		this.leftPanel.add(new XesPanel());
		this.leftPanel.add(this.lblFoldingMethod);
		this.leftPanel.add(this.lblSortBin);
		this.leftPanel.add(this.lblTitleBlock);
		this.leftPanel.add(new XesPanel());
		this.leftPanel.add(this.foldOptionsPanel);
		this.rightPanel.add(new XesPanel());
		this.rightPanel.add(this.cmFoldingMethod);
		this.rightPanel.add(this.cmSortBin);
		this.rightPanel.add(this.cmTitleBlock);
		this.rightPanel.add(this.cbIntelligentTB);
		this.rightPanel.add(this.finishOptionsPanel);

		this.mainPanel.add("Center", this.leftPanel);
		this.mainPanel.add("East", this.rightPanel);
		this.mainPanel.add("South", this.txtSettings);

		add("North", this.cbApply);
		add("Center", this.mainPanel);

		// The fold combo must be filled before updateValues looks up a fold method; with no job
		// finishing every control stays disabled until changeFolder is called again.
		changeFolder(0, false);
		updateValues(new DocFinishingData());

		// Listeners are attached only after the initial values are loaded, so seeding the controls
		// runs no action handlers.
		this.cbApply.addActionListener(new JEventListener(this, "applyFinishingAction", "actionPerformed"));
		this.foldMethodListener = new JEventListener(this, "foldMethodSelectionAction", "actionPerformed");
		this.cmFoldingMethod.addActionListener(this.foldMethodListener);

		// With null data this rebuilds the sort-bin list for whichever fold method ended up
		// selected.
		loadFoldingProgramSettings(null);
	}

	/**
	 * Hides at most one open popup, checking fold method, then sort bin, then title block.
	 */
	protected void jcomboBoxLockedPopUpWorkAround()
	{
		if (this.cmFoldingMethod.isPopupVisible())
		{
			this.cmFoldingMethod.hidePopup();
		}
		else if (this.cmSortBin.isPopupVisible())
		{
			this.cmSortBin.hidePopup();
		}
		else if (this.cmTitleBlock.isPopupVisible())
		{
			this.cmTitleBlock.hidePopup();
		}
	}

	/**
	 * Wired to the apply checkbox in init by method name. Unchecking apply pushes a freshly
	 * constructed DocFinishingData back through updateValues, so the controls return to defaults
	 * rather than keeping hidden choices; checking only recomputes enabling.
	 */
	public void applyFinishingAction(ActionEvent e)
	{
		DocFinishingData data;

		setEnabled();

		if (!this.cbApply.isSelected())
		{
			data = new DocFinishingData();
			updateValues(data);
		}
	}

	/**
	 * Wired to the fold combo. Null data makes loadFoldingProgramSettings rebuild the sort bins
	 * and tick every option the new method supports, then enabling is recomputed for that method.
	 */
	public void foldMethodSelectionAction(ActionEvent e)
	{
		loadFoldingProgramSettings(null);
		setEnabled();
	}

	/**
	 * Null is valid, and so is any data with apply set. Data with apply cleared is valid only when
	 * every field equals its default; for example apply false with punch differing from
	 * DEFAULT_PUNCH returns false, so leftover settings on unapplied data are caught.
	 */
	public boolean isValid(DocFinishingData dataIn)
	{
		if (dataIn == null)
		{
			return(true);
		}

		boolean status = true;

		if (!dataIn.getApply())
		{
			if (dataIn.getFolderType() != DocFinishingData.CURRENT_FOLDER_TYPE)
			{
				status = false;
			}

			if (dataIn.getFolderMethod() != DocFinishingData.DEFAULT_FOLD_METHOD)
			{
				status = false;
			}

			if (dataIn.getSortBin() != DocFinishingData.DEFAULT_SORTBIN)
			{
				status = false;
			}

			if (dataIn.getTitleBlock() != DocFinishingData.DEFAULT_TITLEBLOCK)
			{
				status = false;
			}

			if (dataIn.getIntelligentTB() != DocFinishingData.DEFAULT_INTELLIGENT_TB)
			{
				status = false;
			}

			if (dataIn.getCrossFold() != DocFinishingData.DEFAULT_CROSSFOLD)
			{
				status = false;
			}

			if (dataIn.getMargin() != DocFinishingData.DEFAULT_MARGIN)
			{
				status = false;
			}

			if (dataIn.getPunch() != DocFinishingData.DEFAULT_PUNCH)
			{
				status = false;
			}

			if (dataIn.getTab() != DocFinishingData.DEFAULT_TAB)
			{
				status = false;
			}
		}

		return(status);
	}

	/**
	 * The result lands in a static flag, so it affects every panel at its next updateValues or
	 * setEnabled.
	 */
	protected void updateBiDi(PrinterDefinition printerDef)
	{
		isDocFinishingAvailable = printerDef.isDocFinishingAvailable();
	}

	/**
	 * Works on a copy, so finData itself is not changed here. Returns false when a requested value
	 * had to be replaced, such as apply without job finishing, a foreign folder type, an
	 * unavailable fold method or an intelligent title block on a printer without document
	 * finishing.
	 */
	public boolean updateValues(DocFinishingData finData)
	{
		DocFinishingData dataIn = new DocFinishingData();
		finData.copyTo(dataIn);

		boolean status = true;

		// Either case discards every requested field, not just the offending one.
		if (((!jobHasFinishing) && (dataIn.getApply())) || DocFinishingData.CURRENT_FOLDER_TYPE != dataIn.getFolderType())
		{
			status = false;
			dataIn.resetFactoryDefaults();
		}

		// Detached so setting the fold combo below does not run foldMethodSelectionAction, which
		// would reload with null data and tick every supported option over the values from dataIn.
		this.cmFoldingMethod.removeActionListener(this.foldMethodListener);
		this.cbApply.setSelected(dataIn.getApply());

		// Data failing isValid is reset to defaults without changing status.
		if (!isValid(dataIn))
		{
			dataIn.resetFactoryDefaults();
		}

		int folderType = dataIn.getFolderType();
		int folderMethod = dataIn.getFolderMethod();
		// This entry's ticket definition filters the fold-method lookup below.
		MenuMap map = MenuMap.find(folderType, 21);

		// Map the bypass fold method onto the one valid for the folder type
		if (dataIn.isBypass())
		{
			// Worked cases: folder type 120 with method 0 becomes method 1; folder type 0 with
			// method 1 becomes method 0; folder type 50 with method 3 keeps 3.
			if ((folderType < 101) || (folderMethod != 0))
			{
				if ((folderType == 0) && (folderMethod == 1))
				{
					folderMethod = 0;
				}
			}
			else
			{
				folderMethod = 1;
			}
		}

		MenuMap mm = MenuMap.find(folderMethod, MenuMap.getCellList(22), map.getTktDef());

		// A non-default method on a printer without document finishing, or a method not found for
		// this folder, falls back to the default method together with the default sort bin.
		if (((folderMethod != DocFinishingData.DEFAULT_FOLD_METHOD) && (!isDocFinishingAvailable)) || (mm == null))
		{
			status = false;
			mm = MenuMap.find(DocFinishingData.DEFAULT_FOLD_METHOD, MenuMap.getCellList(22), map.getTktDef());
			this.cmSortBin.setSelectedItem(MenuMap.find(DocFinishingData.DEFAULT_SORTBIN, 23));
		}
		else
		{
			this.cmSortBin.setSelectedItem(MenuMap.find(dataIn.getSortBin(), 23));
		}

		this.cmFoldingMethod.setSelectedItem(mm);
		// Non-null data leaves the sort-bin list as it was, so the sort bin chosen above is
		// matched against the items already in the combo; option checkboxes take the data's values
		// where the method supports them.
		loadFoldingProgramSettings(dataIn);

		if ((!isDocFinishingAvailable) && (dataIn.getIntelligentTB() != DocFinishingData.DEFAULT_INTELLIGENT_TB))
		{
			status = false;
			this.cbIntelligentTB.setSelected(DocFinishingData.DEFAULT_INTELLIGENT_TB);
		}
		else
		{
			this.cbIntelligentTB.setSelected(dataIn.getIntelligentTB());
		}

		this.cmTitleBlock.setSelectedItem(MenuMap.find(dataIn.getTitleBlock(), 24));
		// Recomputed last so enabling reflects the final apply and fold method selections.
		setEnabled();
		this.cmFoldingMethod.addActionListener(this.foldMethodListener);

		return(status);
	}

	/**
	 * isValid(null) always returns true, so every field is written and folder type is always
	 * CURRENT_FOLDER_TYPE. The fold, sort-bin and title-block combos need a selection, because
	 * their ticket definitions are read without null checks.
	 */
	public void extractValues(DocFinishingData dataOut)
	{
		MenuMap map = (MenuMap)this.cmFoldingMethod.getSelectedItem();

		if (isValid(null))
		{
			dataOut.setApply(this.cbApply.isSelected());
			dataOut.setCrossFold(this.cbCrossFold.isSelected());
			dataOut.setMargin(this.cbMargin.isSelected());
			dataOut.setPunch(this.cbPunch.isSelected());
			dataOut.setTab(this.cbTabReinforce.isSelected());
			dataOut.setFolderType(DocFinishingData.CURRENT_FOLDER_TYPE);
			// The second argument is true for bypass entries, those whose key contains one of the
			// bypass spellings.
			dataOut.setFolderMethod(map.getTktDef(), !isFoldingProgram(map));
			dataOut.setSortBin(((MenuMap)this.cmSortBin.getSelectedItem()).getTktDef());
			dataOut.setTitleBlock(((MenuMap)this.cmTitleBlock.getSelectedItem()).getTktDef());
			dataOut.setIntelligentTB(this.cbIntelligentTB.isSelected());
		}
	}

	/**
	 * Convenience form that fills and returns a new DocFinishingData.
	 */
	public DocFinishingData extractValues()
	{
		DocFinishingData data = new DocFinishingData();

		extractValues(data);

		return(data);
	}

	/**
	 * The flag goes to the static field, so it changes enabling for every panel at its next
	 * setEnabled. For folder type 0 the entry MenuMap.find returns for (0, 22) is appended after
	 * those MenuMap adds.
	 */
	public void changeFolder(int folderType, boolean jobHasFinishing)
	{
		DocFinishingPanel.jobHasFinishing = jobHasFinishing;
		this.cmFoldingMethod.removeAllItems();
		MenuMap.updateFoldSettingsComboBox(folderType, this.cmFoldingMethod, 22);

		if (folderType == 0)
		{
			this.cmFoldingMethod.addItem(MenuMap.find(0, 22));
		}
	}

	/**
	 * Four outcomes: no job finishing disables everything and clears apply; no printer document
	 * finishing leaves apply enabled and only the title block following apply; apply unchecked or
	 * a method without fold settings disables everything but apply; otherwise fold method follows
	 * apply, sort bin, title block and intelligent title block need a non-bypass method, and each
	 * option needs a GFI method supporting it.
	 */
	public void setEnabled()
	{
		if (!jobHasFinishing)
		{
			this.cbApply.setEnabled(false);
			this.cbApply.setSelected(false);
			this.cmFoldingMethod.setEnabled(false);
			this.cmSortBin.setEnabled(false);
			this.cmTitleBlock.setEnabled(false);
			this.cbIntelligentTB.setEnabled(false);
			this.cbCrossFold.setEnabled(false);
			this.cbMargin.setEnabled(false);
			this.cbPunch.setEnabled(false);
			this.cbTabReinforce.setEnabled(false);
			this.lblFoldingMethod.setEnabled(false);
			this.lblSortBin.setEnabled(false);
			this.lblTitleBlock.setEnabled(false);
		}
		else
		{
			this.cbApply.setEnabled(true);

			if (!isDocFinishingAvailable)
			{
				this.cmFoldingMethod.setEnabled(false);
				this.cmSortBin.setEnabled(false);
				this.cmTitleBlock.setEnabled(this.cbApply.isSelected());
				this.cbIntelligentTB.setEnabled(false);
				this.cbCrossFold.setEnabled(false);
				this.cbMargin.setEnabled(false);
				this.cbPunch.setEnabled(false);
				this.cbTabReinforce.setEnabled(false);
				this.lblFoldingMethod.setEnabled(false);
				this.lblSortBin.setEnabled(false);
				this.lblTitleBlock.setEnabled(this.cbApply.isSelected());
			}
			else
			{
				MenuMap map = (MenuMap)this.cmFoldingMethod.getSelectedItem();

				if (!this.cbApply.isSelected())
				{
					this.cmFoldingMethod.setEnabled(false);
					this.cmSortBin.setEnabled(false);
					this.cmTitleBlock.setEnabled(false);
					this.cbIntelligentTB.setEnabled(false);
					this.cbCrossFold.setEnabled(false);
					this.cbMargin.setEnabled(false);
					this.cbPunch.setEnabled(false);
					this.cbTabReinforce.setEnabled(false);
					this.lblFoldingMethod.setEnabled(false);
					this.lblSortBin.setEnabled(false);
					this.lblTitleBlock.setEnabled(false);
				}
				else if ((map == null) || (map.getFoldSettings() == null))
				{
					this.cmFoldingMethod.setEnabled(false);
					this.cmSortBin.setEnabled(false);
					this.cmTitleBlock.setEnabled(false);
					this.cbIntelligentTB.setEnabled(false);
					this.cbCrossFold.setEnabled(false);
					this.cbMargin.setEnabled(false);
					this.cbPunch.setEnabled(false);
					this.cbTabReinforce.setEnabled(false);
					this.lblFoldingMethod.setEnabled(false);
					this.lblSortBin.setEnabled(false);
					this.lblTitleBlock.setEnabled(false);
				}
				else
				{
					boolean selected = this.cbApply.isSelected();
					this.cmFoldingMethod.setEnabled(selected);
					this.lblFoldingMethod.setEnabled(selected);

					if (isFoldingProgram(map))
					{
						this.cmSortBin.setEnabled(selected);
						this.cmTitleBlock.setEnabled(selected);
						this.cbIntelligentTB.setEnabled(selected);
						this.lblSortBin.setEnabled(selected);
						this.lblTitleBlock.setEnabled(selected);
					}
					else
					{
						this.cmSortBin.setEnabled(false);
						this.cmTitleBlock.setEnabled(false);
						this.cbIntelligentTB.setEnabled(false);
						this.lblSortBin.setEnabled(false);
						this.lblTitleBlock.setEnabled(false);
					}

					// Worked case: a GFI method with cross and punch but no margin or tab enables
					// only the cross-fold and punch boxes.
					if (!map.getFoldSettings().isGFI())
					{
						this.cbCrossFold.setEnabled(false);
						this.cbMargin.setEnabled(false);
						this.cbPunch.setEnabled(false);
						this.cbTabReinforce.setEnabled(false);
					}
					else
					{
						this.cbCrossFold.setEnabled(map.getFoldSettings().hasCross() && selected);
						this.cbMargin.setEnabled(map.getFoldSettings().hasMargin() && selected);
						this.cbPunch.setEnabled(map.getFoldSettings().hasPunch() && selected);
						this.cbTabReinforce.setEnabled(map.getFoldSettings().hasTab() && selected);
					}
				}
			}
		}
	}

	/**
	 * Returns false for null and for any entry whose key contains "bypass", "ByPass" or "BYPASS";
	 * indexOf is case-sensitive, so only these three spellings mark a bypass entry.
	 */
	private boolean isFoldingProgram(MenuMap map)
	{
		boolean isProgram = false;

		if (map != null)
		{
			if ((map.getKey().indexOf("bypass") == -1) && (map.getKey().indexOf("ByPass") == -1) && (map.getKey().indexOf("BYPASS") == -1))
			{
				isProgram = true;
			}
		}

		return(isProgram);
	}

	/**
	 * Reads the fold method currently selected, so callers must select it first. Null data means a
	 * fresh choice: the sort-bin list is rebuilt and every supported option is ticked; non-null
	 * data keeps the list and copies its option flags. Unsupported options are cleared, and
	 * nothing changes when no method is selected or it has no fold settings.
	 */
	private void loadFoldingProgramSettings(DocFinishingData data)
	{
		MenuMap map = (MenuMap)this.cmFoldingMethod.getSelectedItem();

		if (map != null)
		{
			if ((data == null) && (map.getFoldSettings() != null))
			{
				// Counts down and stops above index 0, so the first entry survives; with getBin()
				// of 3 the list ends as entries 0, 1, 2 and 3, and entry 0 is selected.
				for (int k = this.cmSortBin.getItemCount() - 1; k > 0; k--)
				{
					this.cmSortBin.removeItemAt(k);
				}

				int nBins = map.getFoldSettings().getBin();

				for (int j = 1; j <= nBins; j++)
				{
					this.cmSortBin.addItem(MenuMap.find(0 + j, 23));
				}

				this.cmSortBin.setSelectedItem(MenuMap.find(0, 23));
			}

			if (map.getFoldSettings() != null)
			{
				if (map.getFoldSettings().hasCross())
				{
					this.cbCrossFold.setSelected(data != null ? data.getCrossFold() : true);
				}
				else
				{
					this.cbCrossFold.setSelected(false);
				}

				if (map.getFoldSettings().hasMargin())
				{
					this.cbMargin.setSelected(data != null ? data.getMargin() : true);
				}
				else
				{
					this.cbMargin.setSelected(false);
				}

				if (map.getFoldSettings().hasPunch())
				{
					this.cbPunch.setSelected(data != null ? data.getPunch() : true);
				}
				else
				{
					this.cbPunch.setSelected(false);
				}

				if (map.getFoldSettings().hasTab())
				{
					this.cbTabReinforce.setSelected(data != null ? data.getTab() : true);
				}
				else
				{
					this.cbTabReinforce.setSelected(false);
				}

				// Built from the checkbox states just set, so the summary matches them; the last
				// argument is fixed to false.
				this.txtSettings.setText(map.getFoldSettings().print(this.cbCrossFold.isSelected(), this.cbMargin.isSelected(), this.cbPunch.isSelected(), this.cbTabReinforce.isSelected(), false));
			}
		}
	}
}
