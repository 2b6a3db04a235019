/*
 * Builds and maintains the application's Swing menu bar, whose items act as named commands routed
 * to whichever panel tab is selected. Each Command or RadioCommand holds a method name that is
 * also its action command, and it tracks at most one listener it attached itself. updateTabMenus
 * strips every listener and enables the items again, wires those the selected panel's listener
 * declares, then disables the rest; activateSystemMenus wires the view, help, browse and exit
 * items to the SystemViewListener. Other methods enable or disable single items as selection,
 * clipboard, document counts or DRT events change, and updateViewMenu picks which top-level menus
 * a view shows.
 */
package xes.act.system;

import java.awt.Component;
import java.awt.Event;
import java.awt.event.ActionListener;
import java.lang.reflect.Method;

import javax.swing.ButtonGroup;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;

import xes.act.drt.DRTEnableEvent;
import xes.act.drt.DRTEnableListener;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;

/**
 *
 * <p>An JMenuBar providing standard system commands.
 *
 */

public class SystemMenuBar extends JMenuBar implements DRTEnableListener
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.7 $";
    /**
     * Passed as the third argument to every JEventListener this class builds for system and panel
     * commands.
     */
    private static final String ACTION_PERFORMED = "actionPerformed";

    /**
     * Each constant is both a menu item's action command and the method name looked up on a
     * panel's listener in activateActionListeners, so renaming one breaks that match.
     * updateViewMenu compares view names with equals, so the separate String instances do not
     * matter.
     */
    public static final String DO_ALL_VIEW                 = new String("doAllView");
    public static final String DO_DST_VIEW                 = new String("doDSTView");
    public static final String DO_DRT_VIEW                 = new String("doDRTView");
    public static final String DO_QUE_VIEW                 = new String("doQueView");
    public static final String DO_NEW                      = new String("doFileNew");
    public static final String DO_OPEN                     = new String("doFileOpen");
    public static final String DO_SAVE                     = new String("doFileSave");
    public static final String DO_SAVEAS                   = new String("doFileSaveAs");
    public static final String DO_ADD_DOC                  = new String("doAddDocument");
    public static final String DO_INSERT_DOC               = new String("doInsertDocument");
    public static final String DO_JOB_SETUP                = new String("doJobSetup");
    public static final String DO_PRINT                    = new String("doFilePrint");
    public static final String DO_ORIENTATION_PLOT         = new String("doOrientationPlot");
    public static final String DO_EXIT                     = new String("doFileExit");
    public static final String DO_CUT                      = new String("doCut");
    public static final String DO_COPY                     = new String("doCopy");
    public static final String DO_PASTE                    = new String("doPaste");
    public static final String DO_DELETE                   = new String("doDelete");
    public static final String DO_RENAME                   = new String("doRename");
    public static final String DO_SELECT_ALL               = new String("doSelectAll");
    public static final String DO_DESELECT_ALL             = new String("doDeselectAll");
    public static final String DO_CLEAR_ALL                = new String("doClearAll");
    public static final String DO_CONFIGURE_VIEWER         = new String("doConfigureViewer");
    public static final String DO_LAUNCH_VIEWER            = new String("doLaunchViewer");
    public static final String DO_COPY_OPT                 = new String("doCopyTicket");
    public static final String DO_PASTE_OPT                = new String("doPasteTicket");
    public static final String DO_USE_DEFAULT              = new String("doUseDefault");
    public static final String DO_DOC_OPEN                 = new String("doDocOpen");
    public static final String DO_DOC_EDIT                 = new String("doDocEdit");
    public static final String DO_DOC_SAVE                 = new String("doDocSave");
    public static final String DO_OPEN_DEFAULT             = new String("doDocOpenDefault");
    public static final String DO_EDIT_DEFAULT             = new String("doDocEditDefault");
    public static final String DO_SAVE_DEFAULT             = new String("doDocSaveDefault");
    public static final String DO_LIST                     = new String("doList");
    public static final String DO_RETRIEVE_ALL             = new String("doRetrieveAll");
    public static final String DO_RETRIEVE_IMG             = new String("doRetrieveImage");
    public static final String DO_POLLING                  = new String("doPolling");
    public static final String DO_STOP_POLLING             = new String("doStopPolling");
    public static final String DO_RETRIEVE_OPT             = new String("doRetrieveTicket");
    public static final String DO_KEEP_ALL                 = new String("doKeepAll");
    public static final String DO_KEEP_IMG                 = new String("doKeepImage");
    public static final String DO_PREVIEW                  = new String("doPreview");
    public static final String DO_RASTER_EDIT              = new String("doRasterEditor");
    public static final String DO_MERGE_ALL                = new String("doMergeAll");
    public static final String DO_MERGE_IMG                = new String("doMergeImage");
    public static final String DO_VIEW_ACT                 = new String("doViewACT");
    public static final String DO_VIEW_DST                 = new String("doViewDST");
    public static final String DO_VIEW_DRT                 = new String("doViewDRT");
    public static final String DO_VIEW_QUE                 = new String("doViewQUE");
    public static final String DO_HELP                     = new String("doHelp");
    public static final String DO_ABOUT                    = new String("doAbout");
    public static final String DO_VIEWER                   = new String("doViewer");
    public static final String DO_BROWSER                  = new String("doBrowser");

    /**
     * Target for the view, help, browse and exit items; when null, activateSystemMenus wires
     * nothing.
     */
    private SystemViewListener sysView             = null;
    /**
     * Holds the four view radio items so that selecting one deselects the others; browseGroup does
     * the same for the viewer and browser items.
     */
    private ButtonGroup viewGroup                  = new ButtonGroup();
    private ButtonGroup browseGroup                = new ButtonGroup();
    /**
     * These menus are built once in jbInit; updateViewMenu only removes them from the bar and adds
     * them back, so their items and listeners survive a view change.
     */
    private JMenu menuFile                         = new JMenu();
    private JMenu menuEdit                         = new JMenu();
    private JMenu menuView                         = new JMenu();
    private JMenu menuSub                          = new JMenu();
    private JMenu menuDoc                          = new JMenu();
    private JMenu menuRet                          = new JMenu();
    private JMenu menuImg                          = new JMenu();
    private JMenu menuHelp                         = new JMenu();

    /**
     * The integer arguments give the mnemonic's position in the localized label for German,
     * English, Spanish, French, Italian and Portuguese, and the flag adds a Ctrl accelerator.
     * Indices 4 (Print) and 5 (Exit) are named by position in DocSetDocumentCount,
     * activateSystemMenus and enableExit, so the order must not change.
     */
    Command[] fileCommands =
    {
         new Command(DO_NEW,                       "New", 2, 0, 0, 2, 2, 1, true)
        ,new Command(DO_OPEN,                      "Open...", 2, 0, 0, 2, 2, 1, true)
        ,new Command(DO_SAVE,                      "Save", 2, 0, 0, 2, 2, 1, true)
        ,new Command(DO_SAVEAS,                    "SaveAs...", 3, 1, 1, 3, 3, 2, false)
        ,new Command(DO_PRINT,                     "Print...", 3, 0, 0, 2, 2, 1, true)
        ,new Command(DO_EXIT,                      "Exit", 3, 1, 4, 3, 3, 2, false)
    };

    /**
     * Positions matter: DocSetRowsSelected, DocSetDocumentCount, DocSetClipEmpty and the DRT
     * enable methods address items such as 0 (Cut), 2 (Paste), 3 (Delete) and 9 (LaunchViewer) by
     * index.
     */
    Command[] editCommands =
    {
         new Command(DO_CUT,                       "Cut")
        ,new Command(DO_COPY,                      "Copy")
        ,new Command(DO_PASTE,                     "Paste")
        ,new Command(DO_DELETE,                    "Delete")
        ,new Command(DO_RENAME,                    "Rename")
        ,new Command(DO_SELECT_ALL,                "SelectAll")
        ,new Command(DO_DESELECT_ALL,              "DeselectAll")
        ,new Command(DO_CLEAR_ALL,                 "ClearAll")
        ,new Command(DO_CONFIGURE_VIEWER,          "ConfigureViewer")
        ,new Command(DO_LAUNCH_VIEWER,             "LaunchViewer")
    };

    /**
     * Print here has the same method name as the File menu's Print, so a panel listener that
     * declares doFilePrint is wired to both items.
     */
    Command[] subCommands =
    {
         new Command(DO_PRINT,                     "Print...")
        ,new Command(DO_JOB_SETUP,                 "JobSetup...")
    };

    /**
     * Indices 2 to 7 and 11 are toggled by row and multiple selection, and 4 (PasteOptions) by the
     * options clipboard state.
     */
    Command[] docCommands =
    {
         new Command(DO_ADD_DOC,                   "AddDocument...")
        ,new Command(DO_INSERT_DOC,                "InsertDocument...")
        ,new Command(DO_ORIENTATION_PLOT,          "OrientationPlot")
        ,new Command(DO_COPY_OPT,                  "CopyOptions")
        ,new Command(DO_PASTE_OPT,                 "PasteOptions")
        ,new Command(DO_DOC_OPEN,                  "Open...")
        ,new Command(DO_DOC_EDIT,                  "Edit...")
        ,new Command(DO_DOC_SAVE,                  "SaveAs...")
        ,new Command(DO_OPEN_DEFAULT,              "OpenDefault...")
        ,new Command(DO_EDIT_DEFAULT,              "EditDefault...")
        ,new Command(DO_SAVE_DEFAULT,              "SaveDefaultAs...")
        ,new Command(DO_USE_DEFAULT,               "UseDefault")
    };

    /**
     * Indices 0 to 5 are toggled one by one through the DRT enable callbacks.
     */
    Command[] retCommands =
    {
         new Command(DO_LIST,                      "List")
        ,new Command(DO_RETRIEVE_ALL,              "RetrieveAll")
        ,new Command(DO_RETRIEVE_IMG,              "RetrieveImage")
        ,new Command(DO_POLLING,                   "AutoPoll")
        ,new Command(DO_STOP_POLLING,              "Stop")
        ,new Command(DO_RETRIEVE_OPT,              "RetrievalSetup")
    };

    Command[] imgCommands =
    {
         new Command(DO_KEEP_ALL,                  "KeepAll")
        ,new Command(DO_KEEP_IMG,                  "KeepImage")
        ,new Command(DO_PREVIEW,                   "Preview")
        ,new Command(DO_RASTER_EDIT,               "RasterEdit")
        ,new Command(DO_MERGE_ALL,                 "MergeAll")
        ,new Command(DO_MERGE_IMG,                 "MergeImage")
    };

    /**
     * Neither array is passed to activateActionListeners; both items are wired only by
     * activateSystemMenus.
     */
    Command[] helpCommands =
    {
         new Command(DO_HELP,                      "HelpTopics")
        ,new Command(DO_ABOUT,                     "About.About")
    };

    /**
     * The third argument is the initial selection, so the viewer item starts selected;
     * updateBrowseMenu changes it later.
     */
    RadioCommand[] browseCommands =
    {
         new RadioCommand(DO_VIEWER,               "UseViewer",   true)
        ,new RadioCommand(DO_BROWSER,              "UseBrowser", false)
    };

    /**
     * Order must match updateViewMenu and activateSystemMenus, which address ACT, DST, DRT and QUE
     * as indices 0 to 3.
     */
    RadioCommand[] viewCommands =
    {
         new RadioCommand(DO_VIEW_ACT,             "Title.ACT",   true)
        ,new RadioCommand(DO_VIEW_DST,             "Title.DST", false)
        ,new RadioCommand(DO_VIEW_DRT,             "Title.DRT", false)
        ,new RadioCommand(DO_VIEW_QUE,             "Title.QUE", false)
    };

    /**
     * Without a SystemViewListener the view, help, browse and exit items receive no listener from
     * activateSystemMenus.
     */
    public SystemMenuBar()
    {
        super();

        sysView = null;
        jbInit();
    }

    public SystemMenuBar(SystemViewListener systemView)
    {
        super();

        sysView = systemView;
        jbInit();
    }

    /**
     * setSelected inside the ButtonGroup deselects the other item; it fires no ActionEvent, so the
     * listener wired to the item is not invoked.
     */
    public void updateBrowseMenu(boolean browser)
    {
        if (browser)
        {
            browseCommands[1].setSelected(true);
        }
        else
        {
            browseCommands[0].setSelected(true);
        }
    }

    /**
     * Selects the view's radio item and rebuilds the bar with only the menus that view uses,
     * always keeping File, Edit, View and Help. For example DO_VIEW_DRT yields File, Edit, View,
     * Retrieve, Image and Help. A null or unknown view leaves both the bar and the selection
     * unchanged but still lays out and repaints.
     */
    public void updateViewMenu(String view)
    {
        if (view != null)
        {
            if (view.equals(DO_VIEW_ACT))
            {
                viewCommands[0].setSelected(true);
                // Clearing before adding keeps the menu order fixed and drops menus the new view
                // does not use.
                this.removeAll();
                this.add(menuFile);
                this.add(menuEdit);
                this.add(menuView);
                this.add(menuSub);
                this.add(menuDoc);
                this.add(menuRet);
                this.add(menuImg);
                this.add(menuHelp);
            }
            else if (view.equals(DO_VIEW_DST))
            {
                viewCommands[1].setSelected(true);
                this.removeAll();
                this.add(menuFile);
                this.add(menuEdit);
                this.add(menuView);
                this.add(menuSub);
                this.add(menuDoc);
                this.add(menuHelp);
            }
            else if (view.equals(DO_VIEW_DRT))
            {
                viewCommands[2].setSelected(true);
                this.removeAll();
                this.add(menuFile);
                this.add(menuEdit);
                this.add(menuView);
                this.add(menuRet);
                this.add(menuImg);
                this.add(menuHelp);
            }
            else if (view.equals(DO_VIEW_QUE))
            {
                viewCommands[3].setSelected(true);
                this.removeAll();
                this.add(menuFile);
                this.add(menuEdit);
                this.add(menuView);
                this.add(menuHelp);
            }
        }

        // Needed because the set of child menus changed after the bar was shown.
        this.doLayout();
        this.repaint();
    }

    /**
     * Sets the localized menu titles, fills each menu from the command arrays with separators,
     * groups the radio items and adds all eight menus to the bar, which matches the ACT layout.
     */
    private void jbInit()
    {
        menuFile.setText(UtilI18N.getText("File"));
        // Uses the first character of the localized File title as its mnemonic, so that text must
        // be non-empty.
        menuFile.setMnemonic(UtilI18N.getText("File").charAt(0));
        menuEdit.setText(UtilI18N.getText("Edit"));
        menuView.setText(UtilI18N.getText("View"));
        menuSub.setText(UtilI18N.getText("Job"));
        menuDoc.setText(UtilI18N.getText("Document"));
        menuRet.setText(UtilI18N.getText("Retrieve"));
        menuImg.setText(UtilI18N.getText("Image"));
        menuHelp.setText(UtilI18N.getText("Help"));

        menuFile.add(fileCommands[0]);
        menuFile.add(fileCommands[1]);
        menuFile.add(fileCommands[2]);
        menuFile.add(fileCommands[3]);
        menuFile.addSeparator();
        menuFile.add(fileCommands[4]);
        // Exit and the separator before it are added only when the mrj.version system property is
        // unset; the Exit item still exists and is wired and enabled by the other methods.
        if (System.getProperty("mrj.version") == null)
        {
            menuFile.addSeparator();
            menuFile.add(fileCommands[5]);
        }

        menuEdit.add(editCommands[0]);
        menuEdit.add(editCommands[1]);
        menuEdit.add(editCommands[2]);
        menuEdit.add(editCommands[3]);
        menuEdit.add(editCommands[4]);
        menuEdit.addSeparator();
        menuEdit.add(editCommands[5]);
        menuEdit.add(editCommands[6]);
        menuEdit.add(editCommands[7]);
        menuEdit.addSeparator();
        menuEdit.add(editCommands[8]);
        menuEdit.add(editCommands[9]);

        menuSub.add(subCommands[0]);
        menuSub.add(subCommands[1]);

        menuDoc.add(docCommands[0]);
        menuDoc.add(docCommands[1]);
        menuDoc.addSeparator();
        menuDoc.add(docCommands[2]);
        menuDoc.addSeparator();
        menuDoc.add(docCommands[3]);
        menuDoc.add(docCommands[4]);
        menuDoc.addSeparator();
        menuDoc.add(docCommands[5]);
        menuDoc.add(docCommands[6]);
        menuDoc.add(docCommands[7]);
        menuDoc.addSeparator();
        menuDoc.add(docCommands[8]);
        menuDoc.add(docCommands[9]);
        menuDoc.add(docCommands[10]);
        menuDoc.addSeparator();
        menuDoc.add(docCommands[11]);

        menuRet.add(retCommands[0]);
        menuRet.addSeparator();
        menuRet.add(retCommands[1]);
        menuRet.add(retCommands[2]);
        menuRet.addSeparator();
        menuRet.add(retCommands[3]);
        menuRet.add(retCommands[4]);
        menuRet.addSeparator();
        menuRet.add(retCommands[5]);

        menuImg.add(imgCommands[0]);
        menuImg.add(imgCommands[1]);
        menuImg.addSeparator();
        menuImg.add(imgCommands[2]);
        menuImg.add(imgCommands[3]);
        menuImg.addSeparator();
        menuImg.add(imgCommands[4]);
        menuImg.add(imgCommands[5]);

        menuHelp.add(helpCommands[0]);
        // About appears in Help under the same mrj.version condition as Exit in the File menu.
        if (System.getProperty("mrj.version") == null)
        {
            menuHelp.add(helpCommands[1]);
        }
        menuView.add(viewCommands[0]);
        menuView.add(viewCommands[1]);
        menuView.add(viewCommands[2]);
        menuView.add(viewCommands[3]);
        viewGroup.add(viewCommands[0]);
        viewGroup.add(viewCommands[1]);
        viewGroup.add(viewCommands[2]);
        viewGroup.add(viewCommands[3]);
        // The browse items go into their own group, separate from the view items, so one choice of
        // each kind can be selected at once.
        browseGroup.add(browseCommands[0]);
        browseGroup.add(browseCommands[1]);
        // The viewer and browser choices are placed in the Help menu after the help items.
        menuHelp.add(browseCommands[0]);
        menuHelp.add(browseCommands[1]);

        this.add(menuFile);
        this.add(menuEdit);
        this.add(menuView);
        this.add(menuSub);
        this.add(menuDoc);
        this.add(menuRet);
        this.add(menuImg);
        this.add(menuHelp);
    }

    /**
     * Binds each system item to a method of sysView through a JEventListener, as ordered by the
     * pairs below. updateTabMenus calls it last, so its Exit listener replaces any listener the
     * panel's listener attached to Exit.
     */
    public void activateSystemMenus()
    {
        if (sysView != null)
        {
            // We make sure these methods are unique by always
            // removing whatever we may have added to them
            // earlier.  Client code still can not make use of
            // for example the doHelp method as that
            // will be removed by the next call to activateSystemMenus.
            fileCommands[5].removeActionListener(); // doFileExit
            helpCommands[0].removeActionListener(); // doHelp
            helpCommands[1].removeActionListener(); // doAbout
            viewCommands[0].removeActionListener(); // doViewACT
            viewCommands[1].removeActionListener(); // doViewDST
            viewCommands[2].removeActionListener(); // doViewDRT
            viewCommands[3].removeActionListener(); // doViewQUE
            browseCommands[0].removeActionListener(); // doViewer
            browseCommands[1].removeActionListener(); // doBrowser

            // Each JEventListener is built from the sysView target, the name of the method to run
            // and the actionPerformed name.
            JEventListener listener = new JEventListener(sysView, "systemViewACT", ACTION_PERFORMED);
            viewCommands[0].setJEventListener(listener);
            listener = new JEventListener(sysView, "systemViewDST", ACTION_PERFORMED);
            viewCommands[1].setJEventListener(listener);
            listener = new JEventListener(sysView, "systemViewDRT", ACTION_PERFORMED);
            viewCommands[2].setJEventListener(listener);
            listener = new JEventListener(sysView, "systemViewQUE", ACTION_PERFORMED);
            viewCommands[3].setJEventListener(listener);
            listener = new JEventListener(sysView, "systemHelp", ACTION_PERFORMED);
            helpCommands[0].setJEventListener(listener);
            listener = new JEventListener(sysView, "systemAbout", ACTION_PERFORMED);
            helpCommands[1].setJEventListener(listener);
            listener = new JEventListener(sysView, "systemSelectViewer", ACTION_PERFORMED);
            browseCommands[0].setJEventListener(listener);
            listener = new JEventListener(sysView, "systemSelectBrowser", ACTION_PERFORMED);
            browseCommands[1].setJEventListener(listener);
            listener = new JEventListener(sysView, "systemExit", ACTION_PERFORMED);
            fileCommands[5].setJEventListener(listener);
        }
    }

    /**
     * Wires one command array to the listener of the SystemPanel selected in tabbedPane, then
     * enables the menu only if some command got a listener. It must be called only when the
     * selected component is a SystemPanel, or the cast fails; updateTabMenus checks this first.
     */
    private void activateActionListeners(Command[] cmd,
                                         JTabbedPane tabbedPane,
                                         JMenu menu)
    {
        // We have to decide whether the panel's listener expects us to call
        // "actionPerformed" or another method for each command.  Decide by
        // looking for it in the listener and then add listeners to menu items
        // appropriately.
        boolean hasActionPerformed = false;
        Method[] methods = (Method[])null;
        SystemActionListener pendingListener = null;
        SystemActionListener panelListener = null;
        Component unusedComponent = null;
        JEventListener listener = null;
        
        Component selected = tabbedPane.getSelectedComponent();
        // A panel with no listener leaves every command without a listener, so setCheckEnabled
        // below disables them all and the menu.
        if ((panelListener = ((SystemPanel)selected).getSystemActionListener()) != null)
        {
            // init runs before the listener is scanned or wired, on each tab change and once for
            // each menu passed in.
            panelListener.init();
            // getDeclaredMethods returns only methods declared in the listener's own class, so
            // methods it inherits are neither matched to commands nor counted as actionPerformed.
            methods = panelListener.getClass().getDeclaredMethods();
            // If the listener declares actionPerformed it is attached directly and can tell the
            // commands apart by their action command, which equals the method name.
            for (int i = 0; i < methods.length; i++)
            {
                if (methods[i].getName().equals(ACTION_PERFORMED))
                {
                    hasActionPerformed = true;
                }
            }
            // Only commands whose method name matches a declared method are wired. For example a
            // listener declaring doCut and doCopy but no actionPerformed gives Cut and Copy each a
            // JEventListener for its own method, and Paste none.
            for (int i = 0; i < methods.length; i++)
            {
                for (int j = 0; j < cmd.length; j++)
                {
                    if (methods[i].getName().equals(cmd[j].getMethod()) &&
                        panelListener != null)
                    {
                        if (hasActionPerformed)
                        {
                            cmd[j].setActionListener(panelListener);
                        }
                        else
                        {
                            listener = new JEventListener(panelListener, cmd[j].getMethod(), "actionPerformed");
                            cmd[j].setJEventListener(listener);
                        }
                    }
                }
            }
        }
        // Items are still enabled from setEnabledAll(true); setCheckEnabled disables those left
        // without a listener and reports whether any remain.
        if (setCheckEnabled(cmd))
        {
            menu.setEnabled(true);
        }
        else
        {
            menu.setEnabled(false);
        }
    }

    /**
     * Returns true if at least one command has a listener and disables each one without a
     * listener; it never enables an item, so that has to be done beforehand. An empty array
     * returns false.
     */
    public boolean setCheckEnabled(Command[] cmd)
    {
        boolean menuEnabled = false;
    
        for (int i = 0; i < cmd.length; i++)
        {
            if (cmd[i].isActive())
            {
                menuEnabled = true;
            }
            else
            {
                cmd[i].setEnabled(false);
            }
        }
        return menuEnabled;
    }

    /**
     * Covers all seven Command arrays but not the radio items, which keep their own enabled state.
     */
    public void setEnabledAll(boolean enable)
    {
        int i;
    
        for (i = 0; i < fileCommands.length; i++)
        {
            fileCommands[i].setEnabled(enable);
        }
        for (i = 0; i < editCommands.length; i++)
        {
            editCommands[i].setEnabled(enable);
        }
        for (i = 0; i < subCommands.length; i++)
        {
            subCommands[i].setEnabled(enable);
        }
        for (i = 0; i < docCommands.length; i++)
        {
            docCommands[i].setEnabled(enable);
        }
        for (i = 0; i < retCommands.length; i++)
        {
            retCommands[i].setEnabled(enable);
        }
        for (i = 0; i < imgCommands.length; i++)
        {
            imgCommands[i].setEnabled(enable);
        }
        for (i = 0; i < helpCommands.length; i++)
        {
            helpCommands[i].setEnabled(enable);
        }
    }

    /**
     * Drops only listeners each Command tracked itself; the radio items are cleared separately in
     * activateSystemMenus.
     */
    public void removeActionListeners()
    {
        int i;

        for (i=0; i<fileCommands.length; i++)
        {
            fileCommands[i].removeActionListener();
        }
        for (i=0; i<editCommands.length; i++)
        {
            editCommands[i].removeActionListener();
        }
        for (i=0; i<subCommands.length; i++)
        {
            subCommands[i].removeActionListener();
        }
        for (i=0; i<docCommands.length; i++)
        {
            docCommands[i].removeActionListener();
        }
        for (i=0; i<retCommands.length; i++)
        {
            retCommands[i].removeActionListener();
        }
        for (i=0; i<imgCommands.length; i++)
        {
            imgCommands[i].removeActionListener();
        }
        for (i=0; i<helpCommands.length; i++)
        {
            helpCommands[i].removeActionListener();
        }
    }
    
    /**
     * Resets the menus to match the selected tab. It closes the open popups, disables and unwires
     * every command and the tab-specific menus, and, only if the tab is a SystemPanel, enables all
     * items and wires each menu from that panel. The system items are wired last. If the tab is
     * not a SystemPanel, Edit, Job, Document, Retrieve and Image remain disabled and the File and
     * Help items remain disabled.
     */
    public void updateTabMenus(JTabbedPane tp)
    {
        Component comp = tp.getSelectedComponent();

        menuEdit.setPopupMenuVisible(false);
        menuSub.setPopupMenuVisible(false);
        menuDoc.setPopupMenuVisible(false);
        menuRet.setPopupMenuVisible(false);
        menuImg.setPopupMenuVisible(false);
        // Removing listeners before wiring stops a command from keeping the previous tab's
        // listener.
        setEnabledAll(false);
        removeActionListeners();
        menuEdit.setEnabled(false);
        menuSub.setEnabled(false);
        menuDoc.setEnabled(false);
        menuRet.setEnabled(false);
        menuImg.setEnabled(false);
        if (comp instanceof SystemPanel)
        {
            setEnabledAll(true);
            activateActionListeners(fileCommands, tp, menuFile);
            activateActionListeners(editCommands, tp, menuEdit);
            activateActionListeners(subCommands, tp, menuSub);
            activateActionListeners(docCommands, tp, menuDoc);
            activateActionListeners(retCommands, tp, menuRet);
            activateActionListeners(imgCommands, tp, menuImg);
        }
        activateSystemMenus();
    }

    /**
     * Only the View menu itself is toggled; its radio items keep their state.
     */
    public void enableView(boolean enable)
    {
        menuView.setEnabled(enable);
    }

    /**
     * Enables or disables the items that act on selected rows. When rows are selected,
     * OrientationPlot, CopyOptions and SaveAs (doc indices 2, 3 and 7) are not re-enabled here;
     * DocSetMultipleSelected controls them.
     */
    public void DocSetRowsSelected(boolean noneSelected)
    {
        if (noneSelected)
        {
            // Indices map to Cut, Copy, Delete, DeselectAll and LaunchViewer, then
            // OrientationPlot, CopyOptions, doc Open, Edit, SaveAs and UseDefault.
            editCommands[0].setEnabled(false);
            editCommands[1].setEnabled(false);
            editCommands[3].setEnabled(false);
            editCommands[6].setEnabled(false);
            editCommands[9].setEnabled(false);
            docCommands[2].setEnabled(false);
            docCommands[3].setEnabled(false);
            docCommands[5].setEnabled(false);
            docCommands[6].setEnabled(false);
            docCommands[7].setEnabled(false);
            docCommands[11].setEnabled(false);
        }
        else
        {
            editCommands[0].setEnabled(true);
            editCommands[1].setEnabled(true);
            editCommands[3].setEnabled(true);
            editCommands[6].setEnabled(true);
            editCommands[9].setEnabled(true);
            docCommands[5].setEnabled(true);
            docCommands[6].setEnabled(true);
            docCommands[11].setEnabled(true);
        }
    }

    /**
     * The single-item document commands OrientationPlot, CopyOptions and SaveAs are disabled for a
     * multiple selection and enabled otherwise.
     */
    public void DocSetMultipleSelected(boolean multiple)
    {
        if (multiple)
        {
            docCommands[2].setEnabled(false);
            docCommands[3].setEnabled(false);
            docCommands[7].setEnabled(false);
        }
        else
        {
            docCommands[2].setEnabled(true);
            docCommands[3].setEnabled(true);
            docCommands[7].setEnabled(true);
        }
    }

    /**
     * A count of zero or less disables File Print, Job Print, SelectAll and ClearAll; one or more
     * enables them.
     */
    public void DocSetDocumentCount(int count)
    {
        if (count < 1)
        {
            fileCommands[4].setEnabled(false);
            subCommands[0].setEnabled(false);
            editCommands[5].setEnabled(false);
            editCommands[7].setEnabled(false);
        }
        else
        {
            fileCommands[4].setEnabled(true);
            subCommands[0].setEnabled(true);
            editCommands[5].setEnabled(true);
            editCommands[7].setEnabled(true);
        }
    }

    /**
     * Paste is enabled only when the clipboard is reported as not empty.
     */
    public void DocSetClipEmpty(boolean empty)
    {
        if (empty)
        {
            editCommands[2].setEnabled(false);
        }
        else
        {
            editCommands[2].setEnabled(true);
        }
    }

    /**
     * PasteOptions follows the options clipboard in the same way that Paste follows the document
     * clipboard.
     */
    public void DocSetOptionsClipEmpty(boolean empty)
    {
        if (empty)
        {
            docCommands[4].setEnabled(false);
        }
        else
        {
            docCommands[4].setEnabled(true);
        }
    }

    /**
     * A menu item that carries a method name and tracks at most one listener it attached, either a
     * plain ActionListener or a JEventListener. Setting either one first removes both, so a
     * command never holds two tracked listeners. Listeners added through the inherited
     * addActionListener are not tracked and are not removed by removeActionListener.
     */
    class Command extends JMenuItem
    {
        String method = null;
        JEventListener eventListener = null;
        ActionListener actionListener = null;

        Command(String method, String i18n)
        {
            super(UtilI18N.getText(i18n));
            this.method = new String(method);
            // The action command equals the method name, which lets a shared actionPerformed
            // listener dispatch on it.
            setActionCommand(method);
        }

        /**
         * Chooses the mnemonic index from the app.language property, defaulting to the English
         * index when no other code is found; the checks run in German, Spanish, French, Italian,
         * Portuguese order. For example, if the localized New text is New, index 0 gives N and,
         * with stroke true, Ctrl+N as the accelerator. Each index must be within the localized
         * text.
         */
        Command(String method, String i18n, int de, int en, int es, int fr, int it, int pt, boolean stroke)
        {
            super(UtilI18N.getText(i18n));
            this.method = new String(method);
            setActionCommand(method);

            int mnemonic = en;
            if (System.getProperty("app.language").indexOf("de") != -1)
            {
                mnemonic = de;
            }
            else if (System.getProperty("app.language").indexOf("es") != -1)
            {
                mnemonic = es;
            }
            else if (System.getProperty("app.language").indexOf("fr") != -1)
            {
                mnemonic = fr;
            }
            else if (System.getProperty("app.language").indexOf("it") != -1)
            {
                mnemonic = it;
            }
            else if (System.getProperty("app.language").indexOf("pt") != -1)
            {
                mnemonic = pt;
            }
            setMnemonic(UtilI18N.getText(i18n).charAt(mnemonic));
            if (stroke)
            {
                char keyChar = UtilI18N.getText(i18n).charAt(mnemonic);
                KeyStroke keyStroke = KeyStroke.getKeyStroke(keyChar, Event.CTRL_MASK);
                setAccelerator(keyStroke);
            }
        }

        public String getMethod()
        {
            return method;
        }

        public void setActionListener(ActionListener listener)
        {
            removeActionListener();
            super.addActionListener(listener);
            actionListener = listener;
        }

        /**
         * Safe to call with nothing attached; both tracked references are cleared afterwards, so
         * isActive then reports false.
         */
        public void removeActionListener()
        {
            if (actionListener != null)
            {
                super.removeActionListener(actionListener);
            }
            if (eventListener != null)
            {
                super.removeActionListener(eventListener);
            }
            actionListener = null;
            eventListener = null;
        }

        /**
         * This is the test setCheckEnabled uses to decide whether an item stays enabled.
         */
        public boolean isActive()
        {
            if (actionListener != null)
            {
                return true;
            }
            if (eventListener != null)
            {
                return true;
            }
            return false;
        }

        public void setJEventListener(JEventListener listener)
        {
            removeActionListener();
            super.addActionListener(listener);
            eventListener = listener;
        }

        public JEventListener getJEventListener()
        {
            return eventListener;
        }

        public ActionListener getActionListener()
        {
            return actionListener;
        }
    }

    /**
     * A radio menu item with the same listener bookkeeping as Command; the active argument sets
     * its initial selected state.
     */
    class RadioCommand extends JRadioButtonMenuItem
    {
        String method = null;
        JEventListener eventListener = null;
        ActionListener actionListener = null;

        RadioCommand(String method, String i18n, boolean active)
        {
            super(UtilI18N.getText(i18n), active);
            this.method = new String(method);
            setActionCommand(method);
        }

        public String getMethod()
        {
            return method;
        }

        public void setActionListener(ActionListener listener)
        {
            removeActionListener();
            super.addActionListener(listener);
            actionListener = listener;
        }

        /**
         * The view and browse items are cleared only here, from activateSystemMenus, because
         * removeActionListeners skips them.
         */
        public void removeActionListener()
        {
            if (actionListener != null)
            {
                super.removeActionListener(actionListener);
            }
            if (eventListener != null)
            {
                super.removeActionListener(eventListener);
            }
            actionListener = null;
            eventListener = null;
        }

        public boolean isActive()
        {
            if (actionListener != null)
            {
                return true;
            }
            if (eventListener != null)
            {
                return true;
            }
            return false;
        }

        public void setJEventListener(JEventListener listener)
        {
            removeActionListener();
            super.addActionListener(listener);
            eventListener = listener;
        }

        public JEventListener getJEventListener()
        {
            return eventListener;
        }

        public ActionListener getActionListener()
        {
            return actionListener;
        }
    }

    // DRTEnableListener: enabling of menu commands.

    public void enableKeepAll(DRTEnableEvent e)
    {
        imgCommands[0].setEnabled(e.isEnabled());
    }

    public void enableKeepImage(DRTEnableEvent e)
    {
        imgCommands[1].setEnabled(e.isEnabled());
    }

    public void enableRetrieveAll(DRTEnableEvent e)
    {
        retCommands[1].setEnabled(e.isEnabled());
    }

    public void enableRetrieveImage(DRTEnableEvent e)
    {
        retCommands[2].setEnabled(e.isEnabled());
    }

    public void enableList(DRTEnableEvent e)
    {
        retCommands[0].setEnabled(e.isEnabled());
    }

    public void enableRename(DRTEnableEvent e)
    {
        // Rename is Edit index 4; it is toggled only here and by the tab reset, not by the row
        // selection methods.
        editCommands[4].setEnabled(e.isEnabled());
    }

    public void enableDelete(DRTEnableEvent e)
    {
        editCommands[3].setEnabled(e.isEnabled());
    }

    public void enableSelectAll(DRTEnableEvent e)
    {
        editCommands[5].setEnabled(e.isEnabled());
    }

    public void enableDeselectAll(DRTEnableEvent e)
    {
        editCommands[6].setEnabled(e.isEnabled());
    }

    public void enableRetrieveTicket(DRTEnableEvent e)
    {
        retCommands[5].setEnabled(e.isEnabled());
    }

    public void enableHelp(DRTEnableEvent e)
    {
        helpCommands[0].setEnabled(e.isEnabled());
    }

    public void enableAbout(DRTEnableEvent e)
    {
        helpCommands[1].setEnabled(e.isEnabled());
    }

    public void enableExit(DRTEnableEvent e)
    {
        // Exit is File index 5, whose listener comes from activateSystemMenus.
        fileCommands[5].setEnabled(e.isEnabled());
    }

    public void enableRasterEditor(DRTEnableEvent e)
    {
        imgCommands[3].setEnabled(e.isEnabled());
    }

    public void enablePreview(DRTEnableEvent e)
    {
        imgCommands[2].setEnabled(e.isEnabled());
    }

    public void enableMergeAll(DRTEnableEvent e)
    {
        imgCommands[4].setEnabled(e.isEnabled());
    }

    public void enableMerge(DRTEnableEvent e)
    {
        imgCommands[5].setEnabled(e.isEnabled());
    }

    public void enableAutoPolling(DRTEnableEvent e)
    {
        retCommands[3].setEnabled(e.isEnabled());
    }

    public void enableStopAutoPolling(DRTEnableEvent e)
    {
        retCommands[4].setEnabled(e.isEnabled());
    }

    public void enableViewMenu(DRTEnableEvent e)
    {
        // Acts like enableView but takes its value from the DRT event.
        menuView.setEnabled(e.isEnabled());
    }
}
