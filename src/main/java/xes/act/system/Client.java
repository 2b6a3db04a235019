/*
 * Builds and runs the main window: the constructor sets the look and feel, starts the shared
 * services behind a splash window, builds five panels into a tabbed pane, restores the saved
 * viewer choice and view, sizes the frame and shows it. The view commands (ACT, DST, DRT, QUE)
 * remove and insert panels according to currentView so that the tabs keep a fixed order.
 * updateTabUI then passes the new view to each panel's action listener, and the panels are
 * re-registered so that asyncCount matches the tabs now shown. On exit each panel's listener is
 * asked to exit, and each panel reports back through asyncTaskExit. When enough successful reports
 * arrive, the known users are saved and the process ends.
 */
package xes.act.system;

import com.apple.eawt.Application;
import com.apple.eawt.ApplicationAdapter;
import com.apple.eawt.ApplicationEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.KeyboardFocusManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

import xes.act.acct.AcctgPanel;
import xes.act.device.PrinterMediaTypes;
import xes.act.deviceMgr.DeviceMgrPanel;
import xes.act.deviceMgr.ParameterChangeListener;
import xes.act.docset.DocSetActionListener;
import xes.act.docset.DocSetPanel;
import xes.act.drt.DRTPanel;
import xes.act.pmt.PQTPanel;
import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.KnownUsers;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.util.AppInit;
import xes.javalib.window.SplashWindow;
import xes.javalib.window.SwingAlert;
import xes.javalib.window.Viewer;
import xes.javalib.window.XesPanel;
import xes.javalib.window.event.CancelEvent;

/**
 * Main ACT controller.
 */
public class Client extends DroppableFrame implements SystemViewListener, AsyncTaskListener {
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.20 $";
	public static final String APP_NAME = "ACT";

	/**
	 * The two Mac properties are set before the constructor builds any Swing frame; the
	 * constructor itself does all setup and shows the window.
	 */
	public static void main(String[] args) throws Exception {
		System.setProperty("apple.laf.useScreenMenuBar", "true");
		System.setProperty("apple.awt.showGrowBox", "true");
		new Client();
	}

    
	/**
	 * Counts successful exit reports (status 0) since the last systemExit; it is compared against
	 * asyncCount.
	 */
	private int exitCount = 0;
	/**
	 * Number of tabs that were SystemPanel instances at the last addAsyncTaskListeners call, which
	 * is how many exit reports shutdown waits for; for example, five tabs in the ACT view gives 5,
	 * and the two tabs of the DRT view give 2.
	 */
	private int asyncCount = 0;
	/**
	 * Created inside createTabs as an argument to the DocSetPanel constructor, so it is null until
	 * createTabs runs.
	 */
	private SystemMenuBar mb = null;
	private JFrame f = null;
	private JTabbedPane tp = null;
	private DocSetPanel dp = null;
	private PQTPanel qt = null;
	private DeviceMgrPanel dm = null;
	private AcctgPanel ap = null;
	private DRTPanel sp = null;
	private Container grow = null;
	/**
	 * Null until the first systemViewACT call; the other view methods dereference it, so they
	 * depend on createTabs having run.
	 */
	private String currentView = null;
	private SystemActionListener al = null;
	private Component comp = null;
	private Document name = null;
	private JPanel glassPane = null;
	/**
	 * Set by determineOptimalSize and enforced by componentResized; each minimum is the largest
	 * preferred tab size, capped at the matching maximum.
	 */
	private int minWidth;
	private int minHeight;
	private int maxWidth;
	private int maxHeight;
	private SplashWindow splash = null;


	/**
	 * The tabbed pane's change listener is added only after systemViewACT has added the five tabs,
	 * so the initial tab inserts never reach stateChanged.
	 */
	public Container createTabs() {
		// All panels are created up front so their preferred sizes are known
		// when the frame size is determined.
		dp = new DocSetPanel(this,(mb = new SystemMenuBar(this)));
		qt = new PQTPanel(null);
		dm = new DeviceMgrPanel(this);
		ap = new AcctgPanel(this,null);
		sp = new DRTPanel(this);
		// Both the DRT panel and the device manager report DRT enabling to the menu bar.
		sp.addDRTEnableListener(mb);
		dm.addDRTEnableListener(mb);
		// Printer changes in the device manager reach the document set listener, the queue panel
		// and the accounting panel, and scanner changes reach the DRT listener; the casts require
		// those listeners to implement ParameterChangeListener.
		dm.addPrinterListener((ParameterChangeListener) dp.getSystemActionListener());
		dm.addPrinterListener(qt);
		dm.addPrinterListener(ap);
		dm.addScannerListener((ParameterChangeListener) sp.getDRTListener());
		// Must come after the panels are instantiated.
		systemViewACT(new ActionEvent(this,0,SystemMenuBar.DO_VIEW_ACT));
        register(dp.getDocSetTable());
        register(dp.getDocSetViewPort());

		tp.addChangeListener(this);
		// Windows XP uses a smaller tab font.
		if ( System.getProperty("os.name").startsWith("Windows") 
		  && System.getProperty("os.name").indexOf("XP") != -1 )
		tp.setFont(new Font("Palatino Linotype",Font.PLAIN,12));
		
		// The tabbed pane is wrapped in a borderless panel.
		grow = new XesPanel(0,0,0,0,new BorderLayout());
		grow.add(tp);
		return grow;
	}


	/**
	 * If the document set fails to open, an alert is shown, -1 is reported to the document set
	 * panel's async listener if one is set, and the frame stays hidden; with a null path only
	 * setVisible runs.
	 */
	public void showFrame(String filePath) {
		if (filePath != null) {
			try {
				dp.openDocSet(filePath);
			} catch (AppException e) {
				SwingAlert.showAlert(e.getMsgVector(),UtilI18N.getText("Title.DST"),JOptionPane.INFORMATION_MESSAGE,e.getSeverity());
				if (dp.asyncTaskListener != null) dp.asyncTaskListener.asyncTaskExit(-1);
				return;
			};
		}
		setVisible(true);
	}


	/**Creates a new instance of Client */
	public Client() {
		try { // Use the native look and feel.
			if (System.getProperty("os.name").startsWith("Windows") || System.getProperty("mrj.version") != null) {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} else if (System.getProperty("os.name").startsWith("Linux")) {
				// On Linux use the first installed look and feel.
				UIManager.LookAndFeelInfo lafi[] = UIManager.getInstalledLookAndFeels();
				UIManager.setLookAndFeel(lafi[0].getClassName());
			}
		} catch (Exception e) {
			// The default look and feel stays in use.
			System.err.println("Failed to set look and feel");
		}
		
		// The tabbed pane must exist before createTabs() fills it.
		tp = new JTabbedPane();
		name = new PlainDocument();
		glassPane = new JPanel();

		// Mac OS application menu handlers.
        if (System.getProperty("mrj.version") != null) {
        	new MacOSAppHandler();
        }
		String view = null;
		Vector acctgPrefs = null;
		// Lets the anonymous listeners below pass the frame as the event source.
		f = this;
		// Properties and i18n text must be ready before the splash window asks for its localized
		// message, and SwingAlert must be initialized before the first alert.
		UtilProperties.init();
		UtilI18N.init();
		splash = new SplashWindow("AccXESS.gif",UtilI18N.getText("LoadingACT"));
		splash.start();
		AppInit.init(APP_NAME);
		UserPreferences.init();
		SwingAlert.init(this);
		final PrinterMediaTypes printerMediaTypes = new PrinterMediaTypes();
		// Missing printer defaults are fatal: the user is told to reinstall and the process exits
		// with -1.
		try { printerMediaTypes.load(AppInit.getPrinterDefaultsFilePath());
		} catch (AppException ae){
			SwingAlert.showAlert(UtilI18N.getText("Msg.FatalLoadReinstall"));
			System.exit(-1);
		}
		// pack runs after the tabs are added so the preferred sizes used later reflect every
		// panel; setJMenuBar comes after createTabs because the menu bar is created there.
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add(createTabs(),BorderLayout.CENTER);
		pack();
		setJMenuBar(mb);
		HelpViewer.init(this,UtilI18N.getText("Back"),UtilI18N.getText("Forward")
		               ,UtilI18N.getText("Done"), UtilI18N.getText("Help"));
        Viewer.init(this, "commands.htm#viewer");
		// Closing is left to the window listener below, which routes it through systemExit.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		KnownUsers.loadKnownUsers(AppInit.getKnownUsersPath());
		// Both panels load before the device manager is asked for the browser flag, the saved view
		// and the accounting preferences.
		sp.load();		
		dm.load(printerMediaTypes);
		// The built-in viewer is only used when the browser is not selected and
		// the system is neither Linux nor Windows.
		if ( !dm.isBrowserUsed()
		     && !System.getProperty("os.name").startsWith("Linux")
		     && !System.getProperty("os.name").startsWith("Windows")) {
			systemSelectViewer(new ActionEvent(this,0,SystemMenuBar.DO_VIEWER));
		} else {
			systemSelectBrowser(new ActionEvent(this,0,SystemMenuBar.DO_BROWSER));
		}
		// Sizing runs while all five ACT tabs are present, so the minimum fits the largest panel
		// in any view.
		determineOptimalSize();
		setSize(minWidth,minHeight);
		// A saved view of ACT, or any unknown value, leaves the ACT view that createTabs built.
		if ((view = dm.getView()) != null) {
				if (view.equals(SystemMenuBar.DO_VIEW_DST)) {
					systemViewDST(new ActionEvent(this,0,SystemMenuBar.DO_VIEW_DST));
				} else if (view.equals(SystemMenuBar.DO_VIEW_DRT)) {
					systemViewDRT(new ActionEvent(this,0,SystemMenuBar.DO_VIEW_DRT));
				} else if (view.equals(SystemMenuBar.DO_VIEW_QUE)) {
					systemViewQUE(new ActionEvent(this,0,SystemMenuBar.DO_VIEW_QUE));
				}
		}
		// Accounting preferences travel from the device manager to the accounting panel here and
		// back in systemExit.
		acctgPrefs = dm.getAcctg();
		ap.setAccountingPreferences(acctgPrefs);
		// Transparent glass pane that swallows mouse and key input while it is shown.
		glassPane.addMouseListener(new MouseAdapter() {});
		glassPane.addKeyListener(new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				e.consume();
			}
		});
		glassPane.setOpaque(false);
		setGlassPane(glassPane);
		getContentPane().addMouseListener(new MouseAdapter() {});
		// Closing the window goes through systemExit so the panels can clean up.
		WindowListener windowListener = new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				systemExit(new ActionEvent(f,0,SystemMenuBar.DO_EXIT));
			}
		};
		// The Help key or F1 shows help for the selected tab.
		KeyListener keyListener = new KeyAdapter() {
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_HELP || e.getKeyCode() == KeyEvent.VK_F1) {
					comp = tp.getSelectedComponent();
					if (comp instanceof SystemPanel) {
						al = ((SystemPanel) comp).getSystemActionListener();
						// The panel's action listener may not be set up yet.
						if (al != null)
						al.doHelp(new ActionEvent(f,0,SystemMenuBar.DO_HELP));
					}
				}
			}
		};
		// The splitpane's divider cannot be displayed properly just by itself.  It needs
		// to be redrawn the first time the splitpane is constructed.
		sp.splitPaneDividerWorkAround();
		addWindowListener(windowListener);
		// The frame itself seldom has the focus: hear the keys pressed anywhere in it.
		KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventDispatcher(e -> {
			if (e.getID() == KeyEvent.KEY_PRESSED && SwingUtilities.getRoot(e.getComponent()) == f) keyListener.keyPressed(e);
			return false;
		});
		addComponentListener(
			new JEventListener(this,"componentResized","componentResized"));

		// Panels report back here when their exit handling finishes.
		addAsyncTaskListeners();

		// Close the splash before the frame is shown.
		splash.cancel(new CancelEvent(this));
		// The null path skips the document set open and only makes the frame visible.
		showFrame(null);
		mb.updateTabMenus(tp);
	}


	/**
	 * Clamps the frame to the computed bounds; for example, with a minimum of 800x600 and a
	 * maximum of 1870x1030, a drag to 700x1100 becomes 800x1030. A second resize event triggered
	 * by setSize is already in range, so it does not resize again.
	 */
	public void componentResized(ComponentEvent e) {
		boolean changed = false;
		int width = getSize().width;
		int height = getSize().height;

		if (width < minWidth) {
			width = minWidth;
			changed = true;
		} else if (width > maxWidth) {
			width = maxWidth;
			changed = true;
		}

		if (height < minHeight) {
			height = minHeight;
			changed = true;
		} else if (height > maxHeight) {
			height = maxHeight;
			changed = true;
		}

		if (changed) setSize(width, height);
	}


	/**
	 * Every tab is assumed to be a SystemPanel when showPanel is called.
	 */
	public void stateChanged(ChangeEvent event) {
		if (event.getSource() instanceof JTabbedPane) {
			comp = tp.getSelectedComponent();
			// Leaving the document set tab requires the DST job setup to be resolved
			// first; otherwise the document set tab stays selected.
			if ( comp != null && !(comp instanceof DocSetPanel) && tp.indexOfComponent(dp) != -1
			     && !((DocSetActionListener) dp.getSystemActionListener()).doDSTJobSetup()) {
				tp.setSelectedComponent(dp);
				return;
			}
			mb.updateTabMenus((JTabbedPane)event.getSource());
			if (comp != null) { 
				tp.doLayout();
				((SystemPanel) comp).showPanel(); 
			}
		}
	}


	/**
	 * Every view built by the view methods contains the device manager tab, so selecting it first
	 * always succeeds. Index 0 is selected after each panel's listener has received the view, and
	 * only then is currentView updated.
	 */
	private void updateTabUI(String view) {
		int count = tp.getTabCount();

		// Start with the device manager panel every time.
		tp.setSelectedComponent(dm);
		for (int i = 0; i < count; i++) {
			Component c;
			SystemActionListener al;

			if (((c = tp.getComponentAt(i)) instanceof SystemPanel)
			  && (al = ((SystemPanel) c).getSystemActionListener()) != null)
				if (view.equals(SystemMenuBar.DO_VIEW_ACT)) 
					al.doViewACT(new ActionEvent(this, 0, view));
				else if (view.equals(SystemMenuBar.DO_VIEW_DST))
					al.doViewDST(new ActionEvent(this, 0, view));
				else if (view.equals(SystemMenuBar.DO_VIEW_DRT))
					al.doViewDRT(new ActionEvent(this, 0, view));
				else if (view.equals(SystemMenuBar.DO_VIEW_QUE))
					al.doViewQUE(new ActionEvent(this, 0, view));
		}
		tp.updateUI();
		tp.repaint();
		tp.doLayout();
		tp.setSelectedIndex(0);
		mb.updateTabMenus(tp);
		mb.updateViewMenu(view);
		currentView = view;
	}


	/**
	 * The tab order always ends as DST, QUE, ACCT, DRT, DMGR. For example, from QUE (QUE, DMGR),
	 * QUE is removed and the four panels are inserted at index 0 in reverse order; from DST, DRT
	 * goes in at index 3, before DMGR. When the view is already ACT, no tabs change.
	 */
	public void systemViewACT(ActionEvent event) {
		if (currentView == null) {
			tp.addTab(UtilI18N.getText("Title.DST"),null,dp,UtilI18N.getText("Tip.DST"));
			tp.addTab(UtilI18N.getText("Title.QUE"),null,qt,UtilI18N.getText("Tip.QUE"));
			tp.addTab(UtilI18N.getText("Title.ACCT"),null,ap,UtilI18N.getText("Tip.ACCT"));
			tp.addTab(UtilI18N.getText("Title.DRT"),null,sp,UtilI18N.getText("Tip.DRT"));
			tp.addTab(UtilI18N.getText("Title.DMGR"),null,dm,UtilI18N.getText("Tip.DMGR"));
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_QUE)) {
			tp.remove(qt);
			tp.insertTab(UtilI18N.getText("Title.DRT"),null,sp,UtilI18N.getText("Tip.DRT"),0);
			tp.insertTab(UtilI18N.getText("Title.ACCT"),null,ap,UtilI18N.getText("Tip.ACCT"),0);
			tp.insertTab(UtilI18N.getText("Title.QUE"),null,qt,UtilI18N.getText("Tip.QUE"),0);
			tp.insertTab(UtilI18N.getText("Title.DST"),null,dp,UtilI18N.getText("Tip.DST"),0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_DRT)) {
			tp.remove(sp);
			tp.insertTab(UtilI18N.getText("Title.DRT"),null,sp,UtilI18N.getText("Tip.DRT"),0);
			tp.insertTab(UtilI18N.getText("Title.ACCT"),null,ap,UtilI18N.getText("Tip.ACCT"),0);
			tp.insertTab(UtilI18N.getText("Title.QUE"),null,qt,UtilI18N.getText("Tip.QUE"),0);
			tp.insertTab(UtilI18N.getText("Title.DST"),null,dp,UtilI18N.getText("Tip.DST"),0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_DST)) {
			tp.insertTab(UtilI18N.getText("Title.DRT"),null,sp,UtilI18N.getText("Tip.DRT"),3);
		}
		updateTabUI(SystemMenuBar.DO_VIEW_ACT);
		setTitle(UtilI18N.getText("Title.ACT")); 
		addAsyncTaskListeners();
	}


	/**
	 * The result is always DST, QUE, ACCT, DMGR: from DRT (DRT, DMGR), DRT is removed and the
	 * other three are inserted at the front; from ACT, only DRT is removed.
	 */
	public void systemViewDST(ActionEvent event) {
		if (currentView.equals(SystemMenuBar.DO_VIEW_QUE)) {
			tp.remove(qt);
			tp.insertTab(UtilI18N.getText("Title.ACCT"),null,ap,UtilI18N.getText("Tip.ACCT"),0);
			tp.insertTab(UtilI18N.getText("Title.QUE"),null,qt,UtilI18N.getText("Tip.QUE"),0);
			tp.insertTab(UtilI18N.getText("Title.DST"),null,dp,UtilI18N.getText("Tip.DST"),0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_DRT)) {
			tp.remove(sp);
			tp.insertTab(UtilI18N.getText("Title.ACCT"),null,ap,UtilI18N.getText("Tip.ACCT"),0);
			tp.insertTab(UtilI18N.getText("Title.QUE"),null,qt,UtilI18N.getText("Tip.QUE"),0);
			tp.insertTab(UtilI18N.getText("Title.DST"),null,dp,UtilI18N.getText("Tip.DST"),0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_ACT)) {
			tp.remove(sp);
		}
		updateTabUI(SystemMenuBar.DO_VIEW_DST);
		setTitle(UtilI18N.getText("Title.DST"));
		addAsyncTaskListeners();
	}


	/**
	 * The result is always DRT, DMGR; from ACT, DRT is already in place, so the other three panels
	 * are only removed.
	 */
	public void systemViewDRT(ActionEvent event) {
		if (currentView.equals(SystemMenuBar.DO_VIEW_QUE)) {
			tp.remove(qt);
			tp.insertTab(UtilI18N.getText("Title.DRT"),null,sp,UtilI18N.getText("Tip.DRT"),0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_DST)) {
			tp.remove(dp);
			tp.remove(qt);
			tp.remove(ap);
			tp.insertTab(UtilI18N.getText("Title.DRT"),null,sp,UtilI18N.getText("Tip.DRT"),0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_ACT)) {
			tp.remove(dp);
			tp.remove(qt);
			tp.remove(ap);
		}
		updateTabUI(SystemMenuBar.DO_VIEW_DRT);
		setTitle(UtilI18N.getText("Title.DRT"));
		addAsyncTaskListeners();
	}


	/**
	 * The result is always QUE, DMGR; from DST, QUE is already in place, so only the DST and ACCT
	 * panels are removed.
	 */
	public void systemViewQUE(ActionEvent event) {
		if (currentView.equals(SystemMenuBar.DO_VIEW_DRT)) {
			tp.remove(sp);
			tp.insertTab(UtilI18N.getText("Title.QUE"),null,qt,UtilI18N.getText("Tip.QUE"),0);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_DST)) {
			tp.remove(dp);
			tp.remove(ap);
		} else if (currentView.equals(SystemMenuBar.DO_VIEW_ACT)) {
			tp.remove(dp);
			tp.remove(ap);
			tp.remove(sp);
		}
		updateTabUI(SystemMenuBar.DO_VIEW_QUE);
		setTitle(UtilI18N.getText("Title.QUE"));
		addAsyncTaskListeners();
	}


	/**
	 * Switches help to the built-in viewer and tells only the device manager's listener; the other
	 * tabs are skipped.
	 */
	public void systemSelectViewer(ActionEvent event) {
		int count = tp.getTabCount();
		SystemActionListener al;

		HelpViewer.enableWebBrowser(false);
		mb.updateBrowseMenu(false);
		for (int i = 0; i < count; i++) {
			Component c;

			if (((c = tp.getComponentAt(i)) instanceof SystemPanel)
			  && (c = tp.getComponentAt(i)) instanceof DeviceMgrPanel
			  && (al = ((DeviceMgrPanel) c).getSystemActionListener()) != null)
				al.doViewer(new ActionEvent(this, 0, SystemMenuBar.DO_VIEWER));
		}
	}


	/**
	 * The browser counterpart of systemSelectViewer: it enables the web browser for help and tells
	 * only the device manager's listener.
	 */
	public void systemSelectBrowser(ActionEvent event) {
		int count = tp.getTabCount();
		SystemActionListener al;

		HelpViewer.enableWebBrowser(true);
		mb.updateBrowseMenu(true);
		for (int i = 0; i < count; i++) {
			Component c;

			if (((c = tp.getComponentAt(i)) instanceof SystemPanel)
			  && (c = tp.getComponentAt(i)) instanceof DeviceMgrPanel
			  && (al = ((DeviceMgrPanel) c).getSystemActionListener()) != null)
				al.doBrowser(new ActionEvent(this, 0, SystemMenuBar.DO_BROWSER));
		}
	}


	/**
	 * Current accounting preferences are copied into the device manager before any panel exits.
	 * Panels are asked in tab order, and a result of -1 stops the loop, leaving the panels after
	 * it unasked. The process ends only later, in asyncTaskExit.
	 */
	public void systemExit(ActionEvent event) {
		int count = tp.getTabCount();
		SystemActionListener al;
		Vector acctgPrefs = new Vector();

		// Resetting here keeps reports from an earlier, stopped exit from counting toward this
		// one.
		exitCount = 0;
		acctgPrefs = ap.getAcctgPreferences();
		dm.setAcctg(acctgPrefs);
		for (int i = 0; i < count; i++) {
			Component c;

			if (((c = tp.getComponentAt(i)) instanceof SystemPanel)
			  && (al = ((SystemPanel) c).getSystemActionListener()) != null) {
				int exitResults = al.doFileExit(new ActionEvent(this, 0, SystemMenuBar.DO_EXIT));
				if (exitResults == -1) return;
			}
		}
	}


	/**
	 * Recounts from zero on every call, so the count matches only the tabs present now.
	 */
	public void addAsyncTaskListeners() {
		int count = tp.getTabCount();

		asyncCount = 0;
		for (int i = 0; i < count; i++) {
			Component c;

			if ((c = tp.getComponentAt(i)) instanceof SystemPanel) {
				((SystemPanel) c).addAsyncTaskListener(this);
				asyncCount++;
			}
		}
	}


	/**
	 * Non-zero statuses are ignored. For example, in the ACT view with asyncCount 5, the fifth
	 * successful report saves the known users, disposes the frame and exits with 0.
	 */
	public void asyncTaskExit(int status) {
		if (status == 0) {
			++exitCount;
			if (exitCount >= asyncCount) {
				KnownUsers.storeKnownUsers(AppInit.getKnownUsersPath());
				dispose();
				System.exit(0);
			}
		}
	}


	/**
	 * Any failure to show help is logged with the source version tag and shown as an alert, using
	 * the same severity number as the logged exception.
	 */
	public void systemHelp(ActionEvent event) {
		try { HelpViewer.showHelp("help.htm");
		} catch (Exception ex) {
			AppException appException;

			appException = new AppException(4);
			appException.appendMsg(UtilI18N.getText("Msg.HelpURL"));
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"),null,JOptionPane.INFORMATION_MESSAGE,4);
		}
	}


	/**
	 * The dialog is modal, so the layout and repaint run after it closes.
	 */
	public void systemAbout(ActionEvent event) {
		AboutDlg.doModal(this);
		doLayout();
		repaint();
	}


    /**
     * Each maximum is the screen size minus 50. For example, on a 1280x800 screen with tab
     * preferred sizes of 900x700 and 1000x820, the maximum is 1230x750 and the minimum becomes
     * 1000x750. Without a tabbed pane, the frame's own preferred size is used, capped the same
     * way.
     */
    private void determineOptimalSize() {
        int count;
        Toolkit toolkit = Toolkit.getDefaultToolkit();
        // Leave a margin around the screen edges.
        maxWidth = toolkit.getScreenSize().width - 50;
        maxHeight = toolkit.getScreenSize().height - 50;
        if (tp == null) {
            // Use the frame's preferred size, limited to the screen.
            if (this.getPreferredSize().width > maxWidth)
                minWidth = maxWidth;
            else
                minWidth = this.getPreferredSize().width;
            if (this.getPreferredSize().height > maxHeight)
                minHeight = maxHeight;
            else
                minHeight = this.getPreferredSize().height;
            return;
        }
        count = tp.getTabCount();
        minWidth = 0;
        minHeight = 0;
        for (int j = 0; j < count; j++) {
            Component comp;
            int compWidth;
            int compHeight;
            comp = tp.getComponentAt(j);
            // Null tab components are skipped, so they do not affect the size.
            if (comp == null)
                continue;
            compWidth = comp.getPreferredSize().width;
            compHeight = comp.getPreferredSize().height;
            if (minWidth < compWidth)
                minWidth = compWidth;
            if (minHeight < compHeight)
                minHeight = compHeight;
        }
        if (minWidth > maxWidth)
            minWidth = maxWidth;
        if (minHeight > maxHeight)
            minHeight = maxHeight;
    }

/**
 * Registers with the Apple application object so the Mac application menu reaches systemAbout and
 * systemExit.
 */
class MacOSAppHandler extends Application {
    public MacOSAppHandler() {
        this.addApplicationListener(new AppHandlerAdapter());
    }
    
    class AppHandlerAdapter extends ApplicationAdapter {
 
        public void handleAbout(ApplicationEvent event) {
            // Marking the event handled keeps the platform from showing its own About box in place
            // of AboutDlg.
            event.setHandled(true);
            systemAbout(new ActionEvent(event,0,event.toString()));
        }
 
        public void handleQuit(ApplicationEvent event) {
        	// Quit goes through systemExit, so the process ends only when asyncTaskExit has
        	// counted enough successful panel exits.
        	systemExit(new ActionEvent(event,0,event.toString()));
        }
    }
}

}
