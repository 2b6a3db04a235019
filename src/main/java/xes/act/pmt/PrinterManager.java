/*
 * Starts the stand-alone printer queue tool. main initializes the properties, text, application
 * and preference services and loads the printer media defaults, then builds and shows the frame.
 * Construction creates one printer aimed at a configurable host and port and wraps it in the main
 * panel. It then installs a menu bar whose commands go to that panel and registers the bar so the
 * panel can enable or disable its items. A resize listener keeps the frame from shrinking below
 * its preferred size, and exit notifies an optional task listener before disposing of the frame.
 */
package xes.act.pmt;

import java.awt.Cursor;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JFrame;

import xes.act.device.FinessPrinter;
import xes.act.device.PrinterMediaTypes;
import xes.javalib.connection.SocketParameters;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;
import xes.javalib.persistence.UtilProperties;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.util.AppInit;
import xes.javalib.window.SwingAlert;

public class PrinterManager extends JFrame {

	/**
     * This is the version
     */
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.3 $"; //$NON-NLS-1$
	
    /**
     * Main method.
     * @param args
     */
	public static void main(String[] args){
		UtilProperties.init();
		UtilI18N.init();		
		AppInit.init(APP_NAME);	        		
		UserPreferences.init();
		// A failure to load the media defaults is only logged, and startup goes on to build the
		// frame.
		try { new PrinterMediaTypes().load(AppInit.getPrinterDefaultsFilePath());
		} catch (AppException ae) { ae.logStackTrace(SOURCE_CODE_VERSION); }
		
		PrinterManager pqt = new PrinterManager();
		pqt.show();
	}
	
	private PQTPanel mainPanel;
    
    public static final String APP_NAME = "PQT"; //$NON-NLS-1$
    
    // Default socket parameters for setting new printer entries.
    public static final String DEFAULT_HOST = "203.0.113.27"; //$NON-NLS-1$
    public static final String DEFAULT_NAME = UtilI18N.getText("NewDevice"); //$NON-NLS-1$
    public static final int DEFAULT_PORT = 2000; 
    
	private PQTMenuBar menubar;
	
	private FinessPrinter printer;
    
	private PQTCommandListener cmdListener = null;
	private AsyncTaskListener asyncTaskListener = null;
	
    /**
	 * Constructs a new PQT frame object. 
	 */
	public PrinterManager(){
		
		super();
		
		initialize();
				
		pack();
	}
	
	/**
	 * This method initializes the components.
	 */
	private void initialize(){
		
		// Binds the alert and help helpers to this frame before the printer and panel are created.
		SwingAlert.init(this);
		HelpViewer.init(this);
		      		
		printer = new FinessPrinter(this);

		// Integer.getInteger returns DEFAULT_PORT when act.printer.port is unset or not a valid
		// integer. act.printer.host falls back to DEFAULT_HOST when unset.
		if(printer != null)
			printer.getProperties().setSocketParameters(new SocketParameters(DEFAULT_NAME, System.getProperty("act.printer.host", DEFAULT_HOST), Integer.getInteger("act.printer.port", DEFAULT_PORT)));
		printer.setValidPrinter(true);

		setTitle(UtilI18N.getText("Title.QUE")); //$NON-NLS-2$
      	mainPanel = new PQTPanel(printer);
      	// The panel is passed as the menu listener, so menu commands go to its methods. The menu
      	// bar must exist before the next line registers it with the panel.
      	createJMenuBar(mainPanel);
      	mainPanel.addCmdEnableListener(menubar);
      	mainPanel.enableUI(true);
      	setDefaultCloseOperation(EXIT_ON_CLOSE);
      	
      	getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);
	    
	    ComponentListener compListener = new ComponentAdapter(){
  			  public void componentResized(ComponentEvent e){
  			      Object src = e.getSource();
  			      int width = getSize().width;
  			      int height = getSize().height;
  			          
  	              // Each dimension is raised to its preferred value only when it is smaller. For
  	              // example, with a preferred size of 600x400, a drag to 500x450 gives
  	              // setSize(600, 450).
  	              if(getSize().width < getPreferredSize().width)
  	              width = getPreferredSize().width;
  	              if(getSize().height < getPreferredSize().height)
  	              height = getPreferredSize().height;
  	          
  	              if((getSize().width < getPreferredSize().width) ||
  	                  (getSize().height < getPreferredSize().height))
  	              setSize(width, height);
  	          }
  		  };
		  
		  addComponentListener(compListener);
	}
	
	/**
     * Creates the menu bar and installs it on this frame.
     */
    private void createJMenuBar(Object listener) {
    	menubar = new PQTMenuBar(listener);     	
   	
    	setJMenuBar(menubar);
    }
    
    /**
	 * Method showFrame.
	 */
	public void showFrame(FinessPrinter printer){
	    // Do initial update to printer data.
	    mainPanel.updatePrinter(printer);
	    show();
	}
			
	/**
	 * Adds an AsyncTaskListener to this component.
	 * @param asyncTaskListener - AsyncTaskListener
	 */
	public void addAsyncTaskListener(AsyncTaskListener asyncTaskListener){
		// Only one listener is kept, so a later call replaces the earlier one.
		this.asyncTaskListener = asyncTaskListener;
	}

	/**
	 * Method exit.
	 */
	public void exit(){			
		
		if (asyncTaskListener != null)
			asyncTaskListener.asyncTaskExit(0);
		
		setCursor(Cursor.getDefaultCursor());
		
		dispose();
	}
	
}
