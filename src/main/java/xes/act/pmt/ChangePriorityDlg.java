package xes.act.pmt;

import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JDialog;
import javax.swing.JFrame;

import xes.javalib.i18n.UtilI18N;

public class ChangePriorityDlg extends JDialog {
    private static final String version = "$Revision: 1.3 $";

    /**
     * This is the main panel controller.
     */
    private ChangePriorityPanel mainPanel = null;
    
    //Constants
    private static final String DIALOG_TITLE = UtilI18N.getText("ChangePriority");
    
    private boolean shaded = false;
    
    /**
     * Constructs a new Priority dialog object.
     */ 
	public ChangePriorityDlg(JFrame mainFrame){
	        super(mainFrame, DIALOG_TITLE, true);        
	        
	        initialize();
	}
	
	/**
	 * The method initializes the components.
	 */
	private void initialize(){
		
		ComponentListener compListener = new ComponentAdapter(){
 			  public void componentResized(ComponentEvent e){
 			      Object src = e.getSource();
 			      int width = getSize().width;
 			      int height = getSize().height;
 			          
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
		  
		  //on Linux, closing from the window frame marks the dialog as shaded.
		  this.addWindowListener(new WindowAdapter(){
		  		public void windowClosing(WindowEvent e){
		    		if(System.getProperty("os.name").indexOf("Linux")!= -1)
		    			shaded = true;
		    		setVisible(false);
		  			
          		}
		  });
		 
		  mainPanel = new ChangePriorityPanel(this);
		  getContentPane().add(mainPanel, java.awt.BorderLayout.CENTER);		  
		  pack();
	}
	
	/**
	 * show dialog.
	 */
	public int showDialog(int sliderValue){
		mainPanel.setSliderValue(sliderValue);
		super.show();
		return mainPanel.getLatestSliderValue();
	}
	
	/**
	 * All procedures when OK button is clicked.
	 */
	public void closeDialog(ActionEvent e){
		mainPanel.onOK();
	}
	
	/**
	 * All procedures when Cancel button is clicked.
	 */
	public void cancelDialog(ActionEvent e){
		mainPanel.onCancel();
	}
	
	/**
	 * All procedures when Help button is clicked.
	 */
	public void help(ActionEvent e){
		mainPanel.help();
	}
	
    /**   
	 * Return true if the dialog was closed from the window frame on a Linux
	 * system, otherwise return false.
	 * The value is updated while dialog is closing.
	 */
	public boolean isShaded(){
		return shaded;
	}
}
