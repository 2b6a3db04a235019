package xes.act.acct;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/************************************************************************************************
*	This Panel provides a display for the Accounting Dialog.									*
************************************************************************************************/
public class StandAlonePanel extends JPanel
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

	private static final String HELP_FILE = "acctg.htm#Accounting";


	// --------------------------------------------
	//	Constructor
	//	Used to create a StandAlonePanel object.
	//	A listener object should be passed in;
	//	otherwise, the buttons will do nothing.
	// --------------------------------------------
	public StandAlonePanel( Object listener )
	{
		// Construct the buttons and set their properties.
		//
		JButton btnOK = new JButton( UtilI18N.getText( "OK" ) );
		JButton btnCancel = new JButton( UtilI18N.getText("Cancel") );
		JButton btnHelp = new JButton( UtilI18N.getText("Help") );

		// Right-align the buttons on the panel.
		//
		FlowLayout buttonLayout = new FlowLayout();
		buttonLayout.setAlignment( FlowLayout.RIGHT );
		setLayout( buttonLayout );

		// Add the buttons to the panel.
		//
		add( btnOK );
		add( btnCancel );
		add( btnHelp );

		// Bind the event handlers to the buttons.
		//
		btnOK.addActionListener(new JEventListener( listener, "OnOK", "actionPerformed" ));
		btnCancel.addActionListener(new JEventListener( listener, "OnCancel", "actionPerformed" ) );
		btnHelp.addActionListener( new JEventListener(  listener, "OnHelp", "actionPerformed" ) );
	}


	// ---------------------------------------------------
	//	Name:		onOKButton
	//
	//  Description: This method handles button events
	//				 generated when the user clicks OK.
	// ---------------------------------------------------
	public void onOKButton( ActionEvent event )
	{
		System.exit( 0 );
	}


	// ---------------------------------------------------
	//	Name:		onCancelButton
	//
	//  Description: This method handles button events
	//				 generated when the user clicks Cancel.
	// ---------------------------------------------------
	public void onCancelButton(ActionEvent event)
	{
		System.exit( 0 );
	}


	// ---------------------------------------------------
	//	Name:		onHelpButton
	//
	//  Description: This method handles button events
	//				 generated when the user clicks Help.
	// ---------------------------------------------------
	public void onHelpButton( ActionEvent event )
	{
		try
		{
			HelpViewer.showHelp(HELP_FILE);
		}
		catch(Exception ex)
		{
			AppException appException = new AppException(4);
			String DisplayMessage = UtilI18N.getText("Msg.HelpURL");
			appException.appendMsg(DisplayMessage);
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert( DisplayMessage, AcctgPanel.DIALOG_TITLE,
								  1, 4);
		}
	}
}
