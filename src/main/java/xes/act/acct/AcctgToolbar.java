package xes.act.acct;

import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JToolBar;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.debug.Conditional;
import xes.javalib.error.AppException;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.ImageFactory;
import xes.javalib.window.SwingAlert;

/************************************************************************************************
*	This class will create a toolbar consisting of the available commands that can
*	be invoked to drive the functionality of the Accounting module. The various
*	commands are query and account reporting.
************************************************************************************************/
public class AcctgToolbar extends JToolBar
{
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

	private static final String HELP_FILE = "account.htm";

	// This button is used to query for the available accounting info.
	//
	private JButton btnQuery;

	// This button is used to export the query info in a report format to a designated file.
	//
	private JButton btnExport;

	// This button is used to show help information.
	//
	private JButton btnHelp;

	// Source of commands to be invoked within the Accounting toolbar.
	//
	private AcctgCmdListener cmdListener;

	private AcctgRptDlg acctgRptDlg = null;
	private AcctgPanel toolbarOwner;
	private Frame frame;

	public AcctgToolbar( Frame frame, Object listener )
	{
		super( );
		this.frame = frame;
		initialize( listener );
	}


	private void initialize( Object listener )
	{
		setFloatable( false );

		// Set rollovers
		//
		Object[] o = {Boolean.TRUE};
		Conditional.run(this, o, "setRollover", null, false);

		btnQuery = ImageFactory.createImageButton( "AccountQuery.gif" );
		btnQuery.setToolTipText( UtilI18N.getText( "Tip.AcctgQuery" ) );
		btnQuery.addActionListener( new JEventListener
									( listener, "accountQuery",
									  "actionPerformed" ) );

		btnExport = ImageFactory.createImageButton( "AccountReport.gif" );
		btnExport.setToolTipText( UtilI18N.getText( "Tip.AcctgExportRpt" ) );
		btnExport.addActionListener( new JEventListener
									 ( listener, "exportAcctgRpt",
									   "actionPerformed" ) );
		btnExport.setEnabled( false );

		btnHelp = ImageFactory.createImageButton( "HelpButton.gif" );
		btnHelp.setToolTipText( UtilI18N.getText( "Tip.Help" ) );
		btnHelp.addActionListener( new JEventListener
								   ( listener, "OnHelp",
								   	 "actionPerformed" ) );

		// Add the controls to the menu tool bar
		//
		this.add( btnQuery );
		this.add( btnExport );
		this.addSeparator();
		this.add( btnHelp );

		toolbarOwner = (AcctgPanel)listener;
	}


	// ---------------------------------------------------------------------------------------------
	//
	// Name:		setCmdListener
	//
	// Description: This method sets the command listener which when commands are generated on the
	//				toolbar will be executed.
	//
	// ---------------------------------------------------------------------------------------------
	public void setCmdListener( AcctgCmdListener listener )
	{

		cmdListener = listener;
	}



	// ---------------------------------------------------------------------------------------------
	//
	// Name:		OnAccountQuery
	//
	// Description: This method responds to a account query request.
	//
	// ---------------------------------------------------------------------------------------------
	public void OnAccountQuery( boolean enable )
	{
		enableExportRequest( enable );
	}



	// ---------------------------------------------------------------------------------------------
	//
	// Name:		OnExportAccountReport
	//
	// Description: This method responds to a request to export the account info.
	//
	// ---------------------------------------------------------------------------------------------
	public void OnExportAccountReport( ActionEvent e )
	{
		if ( acctgRptDlg == null )
		{
			int quoteIndex = toolbarOwner.getQuoteStyle();
			int fileIndex = toolbarOwner.getFileDelimiter();
			acctgRptDlg = new AcctgRptDlg( frame, this, quoteIndex, fileIndex );
		}

		acctgRptDlg.showDialog( );
	}



	// ---------------------------------------------------------------------------------------------
	//
	// Name:		OnHelpRequest
	//
	// Description: This method handles a request for help on this page,
	//
	// ---------------------------------------------------------------------------------------------
	public void OnHelpRequest( ActionEvent e )
	{
		try
		{
			HelpViewer.showHelp(HELP_FILE);
		}
		catch( Exception ex )
		{
			AppException appException = new AppException(4);
			String DisplayMessage = UtilI18N.getText("Msg.HelpURL");
			appException.appendMsg(DisplayMessage);
			appException.logStackTrace(SOURCE_CODE_VERSION);
			SwingAlert.showAlert(	DisplayMessage, AcctgPanel.DIALOG_TITLE,
									1, 4);
		}
	}


	public void saveAcctInfo( ActionEvent e )
	{
		Object[][] tableData = toolbarOwner.getDisplayedAccountData();
		acctgRptDlg.onSave( tableData );
	}


	public void cancelAction( ActionEvent e )
	{
		acctgRptDlg.onCancel();
	}

	public void acctFileHelp( ActionEvent e )
	{
		acctgRptDlg.onHelp();
	}


	// ---------------------------------------------------------------------------------------------
	//
	// Name:		enableExportRequest
	//
	// Description: This method enables/disables the report request button on this toolbar.
	//
	// ---------------------------------------------------------------------------------------------
	public void enableExportRequest( boolean state )
	{
		btnExport.setEnabled( state );
	}


	// ---------------------------------------------------------------------------------------------
	//
	// Name:		enableAccountQuery
	//
	// Description: This method enables/disables the query request button on this toolbar.
	//
	// ---------------------------------------------------------------------------------------------
	public void enableAccountQuery( boolean state )
	{
		btnQuery.setEnabled( state );
	}


	protected void setQuoteStyle( int style )
	{
		toolbarOwner.setQuoteStyle( style );
	}

	protected void setFileDelimiter( int delim )
	{
		toolbarOwner.setFileDelimiter( delim );
	}

}
