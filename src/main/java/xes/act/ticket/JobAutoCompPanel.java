/*
 * Shows a Swing panel for choosing an automatic 2-, 4- or 8-up page layout plus a scale-to-fit
 * option, with a preview image for the current choice. initialize puts the three layout radio
 * buttons and a hidden fourth button in one ButtonGroup, and routes clicks on them and on the
 * checkbox to autoLayoutSelectionAction. That handler passes the checkbox state and the selected
 * button's action command to newImage, which swaps the preview. enableAutoCompPanel resets the
 * panel, then enables only the layouts the PageMgr reports a size for and the file count fits.
 * isScaleToFit and getLayoutSelection report the result as a flag and an index.
 */
package xes.act.ticket;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.border.BevelBorder;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;
import xes.javalib.window.XesPanel;

public class JobAutoCompPanel extends XesPanel implements TktDefs
{
    private static final String SOURCE_CODE_VERSION =
        "$Revision: 1.2 $";

    /*************************************************************************
     **                                                                     **
     **  Public JobAutoCompPanel methods.                                   **
     **                                                                     **
     *************************************************************************/

    public JobAutoCompPanel()
    {
        super(23, 23, 11, 11, new BorderLayout());
        setBorder(BorderFactory.createTitledBorder(BorderFactory.createBevelBorder(
            BevelBorder.RAISED), UtilI18N.getText("AutoCompose")));
        initialize();
    }

    /*************************************************************************
     **                                                                     **
     **  Private JobAutoCompPanel methods.                                  **
     **                                                                     **
     *************************************************************************/

    private void initialize()
    {
        // This replaces the checkbox built by the field initializer, which runs before the
        // constructor body, so only this instance is wired and added to the panel.
        cbScaleToFit = new JCheckBox(UtilI18N.getText("ScaleToFit"), false);
        // The listener is handed the handler by its method name as a string, so renaming
        // autoLayoutSelectionAction means updating every one of these strings.
        cbScaleToFit.addActionListener(new JEventListener(this,
            "autoLayoutSelectionAction", "actionPerformed"));

        // The image field is still null here, so the preview starts blank until newImage supplies
        // one.
        gifs = new XesPanel(image, false, 23, 23, 23, 23);

        // The MenuMap text serves as both label and action command, and newImage and
        // getLayoutSelection map a selection back to a layout by comparing against these same
        // strings.
        rad2up = new JRadioButton(MenuMap.find(0, 18).toString());
        rad4up = new JRadioButton(MenuMap.find(1, 18).toString());
        rad8up = new JRadioButton(MenuMap.find(2, 18).toString());

        // Hidden button, selected to clear the visible layout choices.
        phantom = new JRadioButton();

        rad2up.setActionCommand(MenuMap.find(0, 18).toString());
        rad4up.setActionCommand(MenuMap.find(1, 18).toString());
        rad8up.setActionCommand(MenuMap.find(2, 18).toString());

        // A ButtonGroup cannot be left with no selection, so selecting the never-shown phantom is
        // how the three visible choices get cleared.
        group = new ButtonGroup();
        group.add(rad2up);
        group.add(rad4up);
        group.add(rad8up);
        group.add(phantom);

        rad2up.addActionListener(new JEventListener(this,
            "autoLayoutSelectionAction", "actionPerformed"));
        rad4up.addActionListener(new JEventListener(this,
            "autoLayoutSelectionAction", "actionPerformed"));
        rad8up.addActionListener(new JEventListener(this,
            "autoLayoutSelectionAction", "actionPerformed"));

        // One grid row per layout; the phantom is never added to a container.
        layoutPanel = new XesPanel(23, 23, 11, 23, new GridLayout(3, 1));
        layoutPanel.setBorder(BorderFactory.createTitledBorder(
            UtilI18N.getText("Layout")));
        layoutPanel.add(rad2up);
        layoutPanel.add(rad4up);
        layoutPanel.add(rad8up);

        add(layoutPanel, "West");
        add(gifs, "Center");
        add(cbScaleToFit, "South");
    }


    /**
     * Clears the scale-to-fit tick and the preview before any layout is re-chosen.
     */
    private void resetAutoCompPanel()
    {
        cbScaleToFit.setSelected(false);
        gifs.updateImage(null);
    }


    /**
     * Enables the panel for a job. For example, with fileCount 3 and all three sizes set: 8-up is
     * enabled and selected, then 4-up is enabled and selected, and 2-up is skipped because 3 > 2.
     * That leaves 4-up selected with the fixed 4-up preview.
     */
    protected void enableAutoCompPanel(boolean state, PageMgr mgr, int fileCount)
    {
        resetAutoCompPanel();
        setEnabled(state);
        cbScaleToFit.setEnabled(state);
        layoutPanel.setEnabled(state);
        gifs.setEnabled(state);
        // All radios start disabled so only layouts passing the checks below come back on.
        rad2up.setEnabled(false);
        rad4up.setEnabled(false);
        rad8up.setEnabled(false);

        phantom.setEnabled(false);
        phantom.setVisible(false);

        if (state && mgr != null) {
            // If no layout qualifies, the phantom stays selected. Its model has no action command,
            // so newImage shows no image and getLayoutSelection returns -1.
            phantom.setSelected(true);

            // A size of -1 keeps the layout disabled. The checks run from 8-up down, so the last
            // qualifying layout, the one with the fewest pages per sheet, ends up selected.
            if (mgr.getSize8Up() != -1 && fileCount <= 8) {
                rad8up.setEnabled(true);
                rad8up.setSelected(true);
            }

            if (mgr.getSize4Up() != -1 && fileCount <= 4) {
                rad4up.setEnabled(true);
                rad4up.setSelected(true);
            }

            if (mgr.getSize2Up() != -1 && fileCount <= 2) {
                rad2up.setEnabled(true);
                rad2up.setSelected(true);
            }

            newImage(cbScaleToFit.isSelected(),
                group.getSelection().getActionCommand());
        }
        else {
            // A disabled panel or a missing manager leaves no visible layout chosen.
            phantom.setSelected(true);
        }
    }


    /**
     * Shared by the checkbox and the three radios; it needs the group to hold a selection, which
     * enableAutoCompPanel always sets.
     */
    public void autoLayoutSelectionAction(ActionEvent e)
    {
        newImage(cbScaleToFit.isSelected(),
            group.getSelection().getActionCommand());
    }


    /**
     * Picks the fit or fixed preview for the layout named by cmd. A null or unmatched command
     * yields a null image.
     */
    private void newImage(boolean fit, String cmd)
    {
        Image image = null;

        if (cmd != null) {
            if (cmd.equals(MenuMap.find(0,18).toString())) {
                if (fit) {
                    image = up2fit;
                }
                else {
                    image = up2fix;
                }
            }
            else if (cmd.equals(MenuMap.find(1,18).toString())) {
                if (fit) {
                    image = up4fit;
                }
                else {
                    image = up4fix;
                }
            }
            else if (cmd.equals(MenuMap.find(2,18).toString())) {
                if (fit) {
                    image = up8fit;
                }
                else {
                    image = up8fix;
                }
            }
        }

        // A null image clears the preview.
        gifs.updateImage(image);
    }


    public boolean isScaleToFit()
    {
        return cbScaleToFit.isSelected();
    }


    /**
     * Returns 0, 1 or 2 for the 2-, 4- or 8-up command, and -1 when the phantom or nothing
     * recognised is selected.
     */
    public int getLayoutSelection()
    {
        String selection = group.getSelection().getActionCommand();
        if (selection == null) {
            return -1;
        }
        if (selection.equals(MenuMap.find(0,18).toString())) {
            return 0;
        }
        if (selection.equals(MenuMap.find(1,18).toString())) {
            return 1;
        }
        if (selection.equals(MenuMap.find(2,18).toString())) {
            return 2;
        }

        return -1;
    }

    /*************************************************************************
     **                                                                     **
     **  Private JobAutoCompPanel fields.                                   **
     **                                                                     **
     *************************************************************************/

    private Image up2fix = ImageFactory.loadImage("2UpFixImage.gif");
    /**
     * Preview images are loaded per instance at construction, one fixed and one fit variant for
     * each layout.
     */
    private Image up2fit = ImageFactory.loadImage("2UpFitImage.gif");
    private Image up4fix = ImageFactory.loadImage("4UpFixImage.gif");
    private Image up4fit = ImageFactory.loadImage("4UpFitImage.gif");
    private Image up8fix = ImageFactory.loadImage("8UpFixImage.gif");
    private Image up8fit = ImageFactory.loadImage("8UpFitImage.gif");
    private JCheckBox cbScaleToFit = new JCheckBox(UtilI18N.getText("ScaleToFit"), false);
    private JRadioButton rad2up = null;
    private JRadioButton rad4up = null;
    private JRadioButton rad8up = null;
    /**
     * Never shown; it only exists to clear the visible choices in the group.
     */
    private JRadioButton phantom = null;
    private ButtonGroup group = null;
    /**
     * newImage declares a local of the same name, so this field stays null.
     */
    private Image image = null;
    private XesPanel layoutPanel = null;
    private XesPanel gifs = null;
}
