/*
 * Shows a modal dialog that hosts a DeviceMgrPanel loaded with printer media types read from the
 * printer defaults file, plus a View menu whose radio items switch the panel's view. The
 * standalone main runs the property, i18n and application initializers and sets up alerts and help
 * on a hidden frame before building the dialog. Closing the window stores the panel's state and
 * ends the process. A failed media-type load also ends the process. A resize listener grows the
 * dialog back to its preferred size whenever a resize shrinks it.
 */
package xes.act.deviceMgr;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.ButtonGroup;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JRadioButtonMenuItem;

import xes.act.device.PrinterMediaTypes;
import xes.act.system.SystemMenuBar;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.util.AppInit;
import xes.javalib.window.SwingAlert;

/**
 * <b>Class Function  :</b><br>
 * This class is the Device Manager window.  It will
 * display devices and made them available for use.<br>
 *
 */
public class DeviceMgrDlg extends JDialog
{

	private static final long serialVersionUID = 7526472295622777712L;

  private static final String DIALOG_TITLE = UtilI18N.getText("Title.DMGR");
  
  /**
   * Runs the initializers first, then registers frame f as the owner for alerts and the help
   * viewer, and only then builds the dialog.
   */
  public static void main(String[] args)
  {
    UtilProperties.init();
    UtilI18N.init();
    AppInit.init("Act");
    
	JFrame f = new JFrame();
	SwingAlert.init( f );
	 
	HelpViewer.init( f,
     	  UtilI18N.getText("Back"),
     	  UtilI18N.getText("Forward"),
     	  UtilI18N.getText("Done"),
     	  UtilI18N.getText("Help") );
	
    DeviceMgrDlg dm = new DeviceMgrDlg( f );
    dm.showDialog();
  }
  
  //The defined main panel.
  private DeviceMgrPanel mainPanel = null;
  
  //The Menubar used by the device manager.
  private DeviceMenuBar mb = null;
  
  //The device manager parent
  private JFrame parent = null;
  
 /**
  * Constructs the Device Manager dialog.
  * 
  * @param frame The parent frame.
  */
  public DeviceMgrDlg( JFrame frame )
  {
    // The dialog is modal, so setVisible in showDialog blocks the caller until the dialog is
    // disposed.
    super(frame, DIALOG_TITLE, true);
    initialize(frame);
  }

  /**
   * Initializes the Device Manager dialog.
   *
   * @param parent The parent frame.
   */
  private void initialize(JFrame parent)
  {
    this.setTitle(DIALOG_TITLE);
    getContentPane().setLayout(new BorderLayout());
    mainPanel = new DeviceMgrPanel( parent );
    PrinterMediaTypes mediaTypes = new PrinterMediaTypes();
    try {
      // If the defaults file cannot be loaded, the process exits with status -1 and the panel is
      // never loaded.
      mediaTypes.load( AppInit.getPrinterDefaultsFilePath() );
    }
    catch( AppException ae ) {
      System.err.println( "Failed to load default media types from file ... exiting" );
      System.exit( -1 );
    }
    mainPanel.load( mediaTypes );
    mb = new DeviceMenuBar();
    setJMenuBar(mb);
    // Keep the dialog from being resized below its preferred size
    ComponentListener compListener = new ComponentAdapter()
    {
      public void componentResized(ComponentEvent e)
      {
        // Each dimension is raised to its preferred value if it is smaller. For example, with a
        // preferred size of 400x300, a drag to 350x320 gives setSize(400, 320).
        int width = getSize().width;
        int height = getSize().height;
        
        if( getSize().width < getPreferredSize().width ) {
          width = getPreferredSize().width;
        }
        
        if( getSize().height < getPreferredSize().height ) {
          height = getPreferredSize().height;
        }
        
        // setSize is called only when a dimension was actually too small, so a corrected size does
        // not trigger another correction.
        if( ( getSize().width < getPreferredSize().width ) 
        || ( getSize().height < getPreferredSize().height ) ) {
          setSize( width, height );
        }
      }
    };
    addComponentListener( compListener );
    addWindowListener( new WindowAdapter()
    {
      public void windowClosing( WindowEvent e )
      {
        // The panel's state is stored before dispose. System.exit ends the whole JVM, not just
        // this dialog.
        mainPanel.store();
        dispose();
        System.exit(0);
      }
    } );
    getContentPane().add( mainPanel, BorderLayout.CENTER );
    // pack fixes the initial size from the preferred size, which the resize listener then enforces
    // as a minimum.
    pack();
  }
  
  /**
   * Make the dialog visible.
   */
  public void showDialog()
  {
    setLocationRelativeTo( parent );
    setVisible( true );
  }
  
  /**
   * MenuBar used for selecting the view of the devices.
   */
  class DeviceMenuBar extends JMenuBar implements ActionListener
  {
      private static final long serialVersionUID = 7526472295622777712L;
    private JMenu view;
    private JRadioButtonMenuItem drt;
    private JRadioButtonMenuItem dst;
    private JRadioButtonMenuItem queue;
    private JRadioButtonMenuItem all;
    
    public DeviceMenuBar()
    {
      initialize();
    }

    private void initialize()
    {
      view = new JMenu( UtilI18N.getText( "View" ) );
      all = new JRadioButtonMenuItem( UtilI18N.getText( "Title.ACT" ), true );
      drt = new JRadioButtonMenuItem( UtilI18N.getText( "Title.DRT" ), false );
      dst = new JRadioButtonMenuItem( UtilI18N.getText( "Title.DST" ), false );
      queue = new JRadioButtonMenuItem( UtilI18N.getText( "Title.QUE" ), false );
      // The ButtonGroup makes the four view items mutually exclusive. The "all" item starts
      // selected, matching the initial true flag.
      ButtonGroup group = new ButtonGroup();
      group.add( all );
      group.add( drt );
      group.add( dst );
      group.add( queue );
      view.add( all );
      view.add( drt );
      view.add( dst );
      view.add( queue );
      add( view );
      all.addActionListener( this );
      drt.addActionListener( this );
      dst.addActionListener( this );
      queue.addActionListener( this );
    }
    
    /**
     * Listens for which MenuItem has been selected
     * and fires events in the delegate.
     */
    public void actionPerformed(ActionEvent e)
    {
      // The source is matched by reference against the four items. Each item maps to one
      // SystemMenuBar view constant passed to mainPanel.setView, and any other source is ignored.
      Object source = e.getSource();
      if ( source == all ) {
        mainPanel.setView( SystemMenuBar.DO_VIEW_ACT );
      }
      else if ( source == drt ) {
        mainPanel.setView( SystemMenuBar.DO_VIEW_DRT );
      }
      else if ( source == dst ) {
        mainPanel.setView( SystemMenuBar.DO_VIEW_DST );
      }
      else if ( source == queue ) {
        mainPanel.setView( SystemMenuBar.DO_VIEW_QUE );
      }
    }
  }
}
