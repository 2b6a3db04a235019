package xes.act.acct;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.FileChooser;
import xes.javalib.window.XesTextField;

/************************************************************************************************
*	This class will create a panel for saving accounting info to a file.								*
************************************************************************************************/
public class AcctgRptPanel extends JPanel
{
	private static final String version = "$Revision: 1.3 $";
	//
	// Report format labels
	//
	private JLabel lblDelimiter;
	private JLabel lblQuotes;

	// Report format selections and the textfield that stores the OutputFile for the accounting info
	//
	protected JComboBox cboDelimiter;
	protected JComboBox cboQuotes;
	protected XesTextField txtOutputFile;

	private JButton btnBrowse;


	public AcctgRptPanel( Object listener )
	{
		super( );
		initialize( listener );
	}


	private void initialize( Object listener )
	{
		setLayout( new BorderLayout() );

		lblDelimiter = new JLabel( UtilI18N.getText( "AccountDelimiter" ) );
		lblQuotes = new JLabel( UtilI18N.getText( "AccountQuotes" ) );

		Object[] cboDelimiterData = { UtilI18N.getText( "DelimiterTab" ),
									  UtilI18N.getText( "DelimiterSpace" ),
									  UtilI18N.getText( "DelimiterComma" ) };
		cboDelimiter = new JComboBox( cboDelimiterData );
		cboDelimiter.setSelectedIndex( 0 );


		Object[] cboQuoteData = { UtilI18N.getText( "QuotesNone" ),
								  UtilI18N.getText( "QuotesSingle" ),
								  UtilI18N.getText( "QuotesDouble" ) };
		cboQuotes = new JComboBox( cboQuoteData );
		cboQuotes.setSelectedIndex( 0 );

		txtOutputFile = new XesTextField( 30 );
		btnBrowse = new JButton( UtilI18N.getText( "Browse..." ) );
		btnBrowse.addActionListener(new JEventListener( listener, "onBrowse", "actionPerformed"  ) );

		JPanel panel1 = new JPanel( new GridLayout( 2, 2 ) );
		JPanel rptFmtPanel = new JPanel( new BorderLayout() );
		JPanel outputFilePanel = new JPanel( );

		// Create the format panel and add the various labels and combo boxes to it
		//
		panel1.add( lblDelimiter, null );
		panel1.add( cboDelimiter, null );

		panel1.add( lblQuotes, null );
		panel1.add( cboQuotes, null );

		// Add the report format panel to the panel
		//
		rptFmtPanel.setBorder( BorderFactory.createCompoundBorder(
							   BorderFactory.createTitledBorder(
							   UtilI18N.getText("AccountReportFormat") ),
							   BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) ) );

		rptFmtPanel.add( panel1, BorderLayout.WEST );

		// Create the output file panel that will hold the output file
		//
		outputFilePanel.setBorder( BorderFactory.createTitledBorder(
								   UtilI18N.getText("AccountOutputFile") ) );
		outputFilePanel.add( txtOutputFile );
		outputFilePanel.add( btnBrowse );

		setLayout( new BorderLayout() );
		add( rptFmtPanel, BorderLayout.NORTH );
		add ( outputFilePanel, BorderLayout.CENTER );
	}


	//-------------------------------------------------------------------------
	//
	// jcomboBoxLockedPopUpWorkAround Function
	//
	// This function is used to avoid a conflict with the jcombo box pop and
	// closing of the dialog.  When the dialog is closed the jcombo box's pop up
	// stays visible.  This function prevents that behavior.
	//
	// Parameters : none
	//
	// Returns: void
	//
	//--------------------------------------------------------------------------
	protected void jcomboBoxLockedPopUpWorkAround()
	{
		if( cboDelimiter.isPopupVisible() )
		{
			cboDelimiter.hidePopup();
		}
		else if( cboQuotes.isPopupVisible() )
		{
			cboQuotes.hidePopup();
		}
	}

	// ---------------------------------------------------------------------------------------------
	//
	// Name: browseDir
	//
	// Description: This method assists in the selection of the report save as file name.
	//
	// ---------------------------------------------------------------------------------------------
	public void browseDir()
	{
		FileChooser ch = new FileChooser
			(UtilI18N.getText("AccountSaveFile"), txtOutputFile.getText(), null, null, 1, false );

		ch.setFileSelectionMode( JFileChooser.FILES_AND_DIRECTORIES );

		if ( ch.showDialog( this, UtilI18N.getText("OK") ) == 0 )
		{
			String f = ch.getFullPath();
			if ( f != null )
				txtOutputFile.setText( f );
		}
	}
}
