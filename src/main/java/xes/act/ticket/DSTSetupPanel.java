package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.XesPanel;

/**
 *  <p>Turbo100 Setup Panel for DST</p>
 *  <p>------------------------------------------</p>
 *  <p>Title: DSTSetupPanel.java</p>
 *  <p>Description: Driver based UI</p>
 *  <p>Package: xes.act.ticket</p>
 *  <p>------------------------------------------</p>
 */

public class DSTSetupPanel extends JobSetupPanel {
  private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

  /**
   * Print Reverse check
   */
  private JCheckBox cbPrintReverse = null;

  /**
   * Collate menu
   */
  private JComboBox cmCollate = null;

  /**
   * Labels
   */
  private JLabel lblCollate = null;

  /**
   * Panel with job name and accounting
   */
  private XesPanel leftPanel = null;

  /**
   * Constructs the panel
   */
  public DSTSetupPanel() {
    super(11,23,11,
      1,new BorderLayout(),UtilI18N.getText("Job"));
    init() ;
  }

  /**
   * Creates GUI components.  See JobSetupPanel and also at the end of this method.
   */
  @Override
  public void createComponents() {
    super.createComponents() ;
    cmCollate = MenuMap.fillComboBox(25);
    cbPrintReverse = new JCheckBox(UtilI18N.getText("ReversePrintOrder"));
    lblCollate = new JLabel(UtilI18N.getText("Collate"));
  }

  /**
   * Initiates GUI with values.  See JobSetupPanel and also at the end of this method.
   */
  private void init() {
    createComponents() ;

    // Make text fields same size
    jobNameField.setPreferredSize(spinCopies.getPreferredSize());
    account.setPreferredSize(spinCopies.getPreferredSize());
    equitracAccount.setPreferredSize(spinCopies.getPreferredSize());
    equitracUser.setPreferredSize(spinCopies.getPreferredSize());

    XesPanel rightLabelPanel = new XesPanel(new GridLayout(3,1));
    XesPanel rightComponentPanel = new XesPanel(new GridLayout(3,1));

    XesPanel rightInnerPanel = new XesPanel(new BorderLayout());
    XesPanel rightPanel = new XesPanel(11,
      0,11,46,
      new BorderLayout());
    rightLabelPanel.add(lblCopies);
    rightLabelPanel.add(lblPriority);
    rightLabelPanel.add(lblCollate);
    rightComponentPanel.add(spinCopies);
    rightComponentPanel.add(spinPriority);
    rightComponentPanel.add(cmCollate);

    rightInnerPanel.add(rightLabelPanel,"West");
    rightInnerPanel.add(rightComponentPanel,"Center");

    rightPanel.add(rightInnerPanel,"Center");
    rightPanel.add(cbPrintReverse,"South");

    XesPanel jobPanel = new XesPanel(new BorderLayout()) ;
    leftPanel = new XesPanel(11,11,
      11,11,new BorderLayout()) ;
    jobPanel.add(lblJobName,"West");
    jobPanel.add(jobNameField,"Center");
    // build accounting panels
    buildLegacyAcctgPanel(0, 0, 0, 0, null);
    buildEquitracAcctgPanel(0, 0, 0, 0, null);

    leftPanel.add(jobPanel, "North");
    // initially add equitrac panel
    accountingPanel = equitracPanel;
    leftPanel.add(accountingPanel, "South");

    add(leftPanel,"Center");
    add(rightPanel,"East");

    // Force GUI to update to correct state - IMPORTANT: AFTER other components updated
    updateValues(new JobSetupData(), new JobFinishingData());
  }

  /**
   * Notifies this component that its BiDi state has been updated.
   */
  @Override
  public void updateForBiDi() {
    if (jbaAvailable && (accountingPanel != equitracPanel)) {
      leftPanel.remove(accountingPanel);
      accountingPanel  = equitracPanel;
      leftPanel.add(accountingPanel, "South");
    } else if (!jbaAvailable && (accountingPanel != legacyAcctgPanel)) {
      leftPanel.remove(accountingPanel);
      accountingPanel  = legacyAcctgPanel;
      leftPanel.add(accountingPanel, "South");
    }
  }

  /**
   * Updates the GUI components with values
   *
   * @param dataSet Ticket initial value source
   * @param dataFin Finishing initial value source
   * @return success
   */
  public boolean updateValues(JobSetupData dataSet, JobFinishingData dataFin) {

    cbPrintReverse.setSelected(dataFin.getPrintReverse());
    cmCollate.setSelectedItem(MenuMap.find(dataFin.getCollate(), 25));

    return super.updateValues(dataSet);
  }

  /**
   * Extracts the data from GUI components and puts them into the ticket data
   * @param dataSet Place to put the extracted data
   * @param dataFin Place to put the extracted finishing data
   */
  public void extractValues(JobSetupData dataSet, JobFinishingData dataFin) {
    dataFin.setPrintReverse(cbPrintReverse.isSelected());
    dataFin.setCollate( ((MenuMap) cmCollate.getSelectedItem()).getTktDef());

    super.extractValues( dataSet) ;
  }

  /**
   * Saves GUI values to parameter data object
   * @param data ticket containing configuration information
   * @return success
   */
  public boolean commit(JobPrintTicket data) {
    if (super.isValid()) {
      extractValues(data.getJobSetupData(), data.getJobFinishingData());
      return true;
    } else {
      super.postErrorDialog();
    }
    return false;
  }
}
