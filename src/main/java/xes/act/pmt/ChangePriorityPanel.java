package xes.act.pmt;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.SwingConstants;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

public class ChangePriorityPanel extends JPanel {
    
    private final static String SOURCE_CODE_VERSION = "$Revision: 1.3 $";
    
    private final static String HELP_FILE = "commandp.htm#priority"; //$NON-NLS-1$
	
    public final static int MIN_SLIDER = 1;
    public final static int MAX_SLIDER = 10;
    public final static int DEFAULT_SLIDER = 5;
    
    protected JSlider sliderPriority;
    private int latestSliderValue;
    private JButton btnOK;
    private JButton btnCancel;
    private JButton btnHelp;
	private Window window = null;
	
	public ChangePriorityPanel(Window window) {
		this.window = window;
		initialize();
	}
	/**
	 * The method initializes the components.
	 */
	private void initialize() {
		//set layout.
		setLayout(new BorderLayout());
		//set control data to default value.
		setLatestSliderValue(DEFAULT_SLIDER);
			
		sliderPriority = new JSlider(SwingConstants.HORIZONTAL, MIN_SLIDER, MAX_SLIDER, DEFAULT_SLIDER);
		sliderPriority.setPaintLabels(true);
		sliderPriority.setPaintTicks(true);
		sliderPriority.setSnapToTicks(true);
		sliderPriority.setMajorTickSpacing(1);
		sliderPriority.setEnabled(true);

		JPanel buttonPanel = new JPanel(false);
		btnOK = new JButton(UtilI18N.getText("OK"));
		btnOK.addActionListener(new JEventListener(window, "closeDialog", "actionPerformed")); //$NON-NLS-2$
		
		btnCancel = new JButton(UtilI18N.getText("Cancel"));
		btnCancel.addActionListener(new JEventListener(window, "cancelDialog", "actionPerformed")); //$NON-NLS-2$
		
		btnHelp = new JButton(UtilI18N.getText("Help"));
		btnHelp.addActionListener(new JEventListener(window, "help", "actionPerformed")); //$NON-NLS-2$
		
		FlowLayout buttonLayout = new FlowLayout();
		buttonLayout.setAlignment(FlowLayout.RIGHT);
		buttonPanel.setLayout(buttonLayout);
		buttonPanel.add(btnOK);
		buttonPanel.add(btnCancel);
		buttonPanel.add(btnHelp);
		
		add(sliderPriority, BorderLayout.CENTER);
		add(buttonPanel, BorderLayout.SOUTH);
		
		//add a titled border.
		setBorder(BorderFactory.createCompoundBorder
			(BorderFactory.createTitledBorder(UtilI18N.getText("SelectNewPriority")),
			 BorderFactory.createEmptyBorder(5,5,5,5)));
	}
	
	/**
	 * All procedures when OK button is clicked.
	 */
	public void onOK(){
		//read user selection and then close this panel.
		setLatestSliderValue(sliderPriority.getValue());
		window.setVisible(false);
	}
	
	/**
	 * All procedures when Cancel button is clicked.
	 */
	public void onCancel(){
		//close this panel.
		window.setVisible(false);
	}
	
	/**
	 * Help for this dialog.
	 */
	public void help(){
		try{
			HelpViewer.showHelp(HELP_FILE);
		
		}catch(Exception ex){
			AppException appException = new AppException(4);
			appException.appendMsg( UtilI18N.getText("Msg.HelpURL") );
  			appException.logStackTrace(SOURCE_CODE_VERSION);
  			SwingAlert.showAlert(UtilI18N.getText("Msg.HelpURL"), UtilI18N.getText("Title.QUE"), 
  													 1, 4); 		
		}
	}
	
	/**
	 * Return the latest slider value after the panel was closed.
	 */
	public int getLatestSliderValue(){
		return latestSliderValue;
	}
	
	/**
	 * Set the latest slider value.
	 */
	public void setLatestSliderValue(int value){
		this.latestSliderValue = value;
	}
	
	/**
	 * Set slider value to the desired place.
	 */
	public void setSliderValue(int value){
		if(value >= MIN_SLIDER && value <= MAX_SLIDER){
			sliderPriority.setValue(value);
			setLatestSliderValue(value);
		}		
	}
}
