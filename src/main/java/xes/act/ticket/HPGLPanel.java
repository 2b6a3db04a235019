/*
 * Shows the nine HPGLData flags as checkboxes and moves their values between the data object and
 * the screen. updateValues copies data into the checkboxes and extractValues copies checkbox
 * states back. Both go flag by flag, so a new flag in HPGLData needs a checkbox and a line in each
 * method. At construction the checkboxes are laid out and then synced to a fresh HPGLData, which
 * gives factory defaults.
 */
package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JCheckBox;
import javax.swing.JTabbedPane;

import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.XesPanel;

public class HPGLPanel extends XesPanel
{
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.3 $";

    /*************************************************************************
     **                                                                     **
     ** Public HPGLPanel methods.                                           **
     **                                                                     **
     *************************************************************************/

    public HPGLPanel()
    {
        super(new BorderLayout());
        init(null);
    }


    /**
     * The tab pane is only stored in myTab; the no-argument constructor stores null.
     */
    public HPGLPanel(JTabbedPane tab)
    {
        super(new BorderLayout());
        init(tab);
    }
/*****************************************************************************
 ** public boolean isValid()
 ** public boolean updateValues(HPGLData)
 ** public void extractValues(HPGLData)
 *****************************************************************************/

    public boolean isValid()
    {
        return true;
    }


    /**
     * The result is always true; the flag is not checked against anything.
     */
    public boolean updateValues(HPGLData dataIn)
    {
        boolean success = true;

        cbAF.setSelected(dataIn.getAF());
        cbAH.setSelected(dataIn.getAH());
        cbFR.setSelected(dataIn.getFR());
        cbNR.setSelected(dataIn.getNR());
        cbPG.setSelected(dataIn.getPG());
        cbRP.setSelected(dataIn.getRP());
        cbSP.setSelected(dataIn.getSP());
        cbPlotterOff.setSelected(dataIn.getPlotterOff());
        cbDetectSize.setSelected(dataIn.getDetectSize());

        repaint();

        return success;
    }


    /**
     * Overwrites all nine flags in dataOut with the current checkbox states.
     */
    public void extractValues(HPGLData dataOut)
    {
        if (!isValid()) {
            return;
        }
        else {
            dataOut.setAF(cbAF.isSelected());
            dataOut.setAH(cbAH.isSelected());
            dataOut.setFR(cbFR.isSelected());
            dataOut.setNR(cbNR.isSelected());
            dataOut.setPG(cbPG.isSelected());
            dataOut.setRP(cbRP.isSelected());
            dataOut.setSP(cbSP.isSelected());
            dataOut.setPlotterOff(cbPlotterOff.isSelected());
            dataOut.setDetectSize(cbDetectSize.isSelected());
        }
    }

    /*************************************************************************
     **                                                                     **
     ** Private HPGLPanel methods.                                          **
     **                                                                     **
     *************************************************************************/

    private void init(JTabbedPane tab)
    {
        myTab = tab;
        // The 4x2 grid fills row by row, so the left column holds AF, AH, FR and NR, and the right
        // column holds PG, RP, SP and PlotterOff.
        panel.add(cbAF);
        panel.add(cbPG);
        panel.add(cbAH);
        panel.add(cbRP);
        panel.add(cbFR);
        panel.add(cbSP);
        panel.add(cbNR);
        panel.add(cbPlotterOff);
        add("Center", panel);

        // The detect-size checkbox sits in its own bordered panel below the grid rather than as a
        // ninth grid cell.
        XesPanel xesp = new XesPanel(11, 23, 23, 11, new BorderLayout());
        xesp.add("Center", cbDetectSize);
        add("South", xesp);

        // Syncing to a fresh HPGLData applies its current defaults, even if they ever differ from
        // the start states passed to the checkbox constructors.
        updateValues(new HPGLData());
    }

    /*************************************************************************
     **                                                                     **
     ** Private HPGLPanel fields.                                           **
     **                                                                     **
     *************************************************************************/

    private JCheckBox cbAF = new JCheckBox(UtilI18N.getText("HPAFCMD"), true);
    private JCheckBox cbAH = new JCheckBox(UtilI18N.getText("HPAHCMD"), true);
    private JCheckBox cbFR = new JCheckBox(UtilI18N.getText("HPFRCMD"), true);
    private JCheckBox cbNR = new JCheckBox(UtilI18N.getText("HPNRCMD"), false);
    private JCheckBox cbPG = new JCheckBox(UtilI18N.getText("HPPGCMD"), true);
    private JCheckBox cbRP = new JCheckBox(UtilI18N.getText("HPRPCMD"), true);
    private JCheckBox cbSP = new JCheckBox(UtilI18N.getText("HPSPCMD"), false);
    private JCheckBox cbPlotterOff = new JCheckBox(UtilI18N.getText("PlotterOff"), true);
    private JCheckBox cbDetectSize = new JCheckBox(UtilI18N.getText("USEMARKED"), false);
    /**
     * Grid panel titled by the TerminationConditions text; it holds eight of the nine checkboxes.
     */
    private XesPanel panel = new XesPanel(new GridLayout(4, 2), UtilI18N.getText("TerminationConditions"));
    private JTabbedPane myTab;
}
