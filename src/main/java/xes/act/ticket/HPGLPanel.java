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


    public boolean updateValues(HPGLData dataIn)
    {
        boolean success = true;

        cb0.setSelected(dataIn.getAF());
        cb1.setSelected(dataIn.getAH());
        cb2.setSelected(dataIn.getFR());
        cb3.setSelected(dataIn.getNR());
        cb4.setSelected(dataIn.getPG());
        cb5.setSelected(dataIn.getRP());
        cb6.setSelected(dataIn.getSP());
        cb7.setSelected(dataIn.getPlotterOff());
        cb8.setSelected(dataIn.getDetectSize());

        repaint();

        return success;
    }


    public void extractValues(HPGLData dataOut)
    {
        if (!isValid()) {
            return;
        }
        else {
            dataOut.setAF(cb0.isSelected());
            dataOut.setAH(cb1.isSelected());
            dataOut.setFR(cb2.isSelected());
            dataOut.setNR(cb3.isSelected());
            dataOut.setPG(cb4.isSelected());
            dataOut.setRP(cb5.isSelected());
            dataOut.setSP(cb6.isSelected());
            dataOut.setPlotterOff(cb7.isSelected());
            dataOut.setDetectSize(cb8.isSelected());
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
        panel.add(cb0);
        panel.add(cb4);
        panel.add(cb1);
        panel.add(cb5);
        panel.add(cb2);
        panel.add(cb6);
        panel.add(cb3);
        panel.add(cb7);
        add("Center", panel);

        XesPanel xesp = new XesPanel(11, 23, 23, 11, new BorderLayout());
        xesp.add("Center", cb8);
        add("South", xesp);

        updateValues(new HPGLData());
    }

    /*************************************************************************
     **                                                                     **
     ** Private HPGLPanel fields.                                           **
     **                                                                     **
     *************************************************************************/

    private JCheckBox cb0 = new JCheckBox(UtilI18N.getText("HPAFCMD"), true);
    private JCheckBox cb1 = new JCheckBox(UtilI18N.getText("HPAHCMD"), true);
    private JCheckBox cb2 = new JCheckBox(UtilI18N.getText("HPFRCMD"), true);
    private JCheckBox cb3 = new JCheckBox(UtilI18N.getText("HPNRCMD"), false);
    private JCheckBox cb4 = new JCheckBox(UtilI18N.getText("HPPGCMD"), true);
    private JCheckBox cb5 = new JCheckBox(UtilI18N.getText("HPRPCMD"), true);
    private JCheckBox cb6 = new JCheckBox(UtilI18N.getText("HPSPCMD"), false);
    private JCheckBox cb7 = new JCheckBox(UtilI18N.getText("PlotterOff"), true);
    private JCheckBox cb8 = new JCheckBox(UtilI18N.getText("USEMARKED"), false);
    private XesPanel panel = new XesPanel(new GridLayout(4, 2), UtilI18N.getText("TerminationConditions"));
    private JTabbedPane myTab;
}
