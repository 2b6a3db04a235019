package xes.act.acct;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import xes.javalib.com.donthy.javax.swing.event.JEventListener;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.help.HelpViewer;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/************************************************************************************************
*	This class will create a dialog for saving accounting info to a file.								*
************************************************************************************************/
public class AcctgRptDlg extends JDialog
{
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.4 $";

	private static final String DIALOG_TITLE = UtilI18N.getText("Title.AcctgRpt");
	private static final String HELP_FILE = "report.htm";

	private JButton btnSave;
	private JButton btnCancel;
	private JButton btnHelp;

	private AcctgRptPanel acctgRptPanel;
	private AcctgToolbar parentObject;
	private int fileVal;
	private int quoteVal;

	private Frame parent;

	public AcctgRptDlg( Frame frame, Object listener, int quoteIndex, int fileIndex )
	{
		super( frame );
		this.parent = frame;
		initialize( listener, quoteIndex, fileIndex );
 	}

 	// ---------------------------------------------------------------------------------------------
	//
	// Name:		initialize
	//
	// Description: Create a resizable Accounting Report dialog object.
	//
	// ---------------------------------------------------------------------------------------------
 	public void initialize( Object listener, int quoteIndex, int fileIndex )
 	{
		// Keeps the dialog from being resized below its packed preferred size. setSize is called
		// only when one side is too small, so a resize that is already large enough does not fire
		// another resize event.
		ComponentListener compListener = new ComponentAdapter()
			{
				public void componentResized( ComponentEvent e )
				{
					int width = getSize().width;
					int height = getSize().height;

					if ( getSize().width < getPreferredSize().width )
					{
						width = getPreferredSize().width;
					}

					if ( getSize().height < getPreferredSize().height )
					{
						height = getPreferredSize().height;
					}

					if ( ( getSize().width < getPreferredSize().width ) ||
						 ( getSize().height < getPreferredSize().height ) )
					{
						setSize( width, height );
					}
				}
			};

		addComponentListener( compListener );
		// The windowClosing event is handled through this object.
		addWindowListener( new JEventListener( this, "windowClosing", "windowClosing" ) );

		setTitle( DIALOG_TITLE );
		// Modal, so setVisible(true) in showDialog blocks until the dialog is hidden by save,
		// cancel or window close.
		setModal( true );

		// create the various panels
		//
		JPanel mainPanel = new JPanel( new BorderLayout(), false );
		JPanel buttonPanel = new JPanel( false );
		JPanel southPanel = new JPanel( new BorderLayout() );

		// The listener must be an AcctgToolbar, or this cast throws ClassCastException. It also
		// receives the button actions, and savePersistentFields writes the chosen styles back to
		// it.
		parentObject = (AcctgToolbar)listener;

		acctgRptPanel = new AcctgRptPanel( this );
		// The indexes must follow the combo order that determineDelimiterType and
		// determineQuoteType expect.
		acctgRptPanel.cboDelimiter.setSelectedIndex(fileIndex);
		acctgRptPanel.cboQuotes.setSelectedIndex(quoteIndex);

		btnSave = new JButton(UtilI18N.getText("Save"));
		btnSave.addActionListener(new JEventListener( listener, "saveAcctInfo", "actionPerformed"));

		btnCancel = new JButton(UtilI18N.getText("Cancel"));
		btnCancel.addActionListener( new JEventListener( listener, "cancelAction", "actionPerformed" ) );

		btnHelp = new JButton(UtilI18N.getText("Help"));
		btnHelp.addActionListener( new JEventListener( listener, "acctFileHelp", "actionPerformed" ) );


		mainPanel.setBorder(BorderFactory.createEmptyBorder( 5, 5, 5, 5 ) );
		mainPanel.add(acctgRptPanel, BorderLayout.CENTER);
		mainPanel.add(southPanel, BorderLayout.SOUTH);

		southPanel.add(buttonPanel, BorderLayout.NORTH );

		FlowLayout buttonLayout = new FlowLayout();
		buttonLayout.setAlignment(FlowLayout.RIGHT);

		buttonPanel.setLayout(buttonLayout);

		buttonPanel.add(btnSave);
		buttonPanel.add(btnCancel);
		buttonPanel.add(btnHelp);

		getContentPane().add(mainPanel, BorderLayout.CENTER);

		pack();
	}


	// ---------------------------------------------------------------------------------------------
	//
	// Name:		onSave
	//
	// Description: This method handles the save button event. It takes the data from the AccountPanel
	// 				table and writes it out to the file that has been designated. If the designated
	//				file already exists then the user is asked if it can be overwritten. If the user
	//				select OK then the file is overwritten. If the user selects Cancel then
	//				nothing is done.
	//
	// ---------------------------------------------------------------------------------------------
	public void onSave(Object[][] acctgData)
	{
		// Validate the text string of the file name.
		//
		if (!acctgRptPanel.txtOutputFile.isValidStr(0, 256))
		{
			Vector message = new Vector();

			message.addElement(UtilI18N.getText("InvalidValue",
											   new String[]
											   {
												   UtilI18N.getText("AccountOutputFile")
											   } ) );

			message.addElement(UtilI18N.getText("Msg.FieldLength",
												new String[]
												{
													new String(Integer.toString(256))
												} ) );

			SwingAlert.showAlert(message, AcctgPanel.DIALOG_TITLE, 1, 4);
			return;
		}

		// Handle the overwrite.
		//
		if (acctgRptPanel.txtOutputFile.isValidFileName())
		{
			String filePath = acctgRptPanel.txtOutputFile.getText();
			if ( !filePath.equals( "" ) && ( filePath != null ) )
			{
				File accountFile = new File(filePath);

				// does this file exist yet
				if(accountFile.exists())
				{	// yes, file already exists
					// A file that cannot be written is reported as read-only and never
					// overwritten, and the dialog stays open.
					if (accountFile.canWrite())
					{	// this file is not read-only, ask user if wants to overwite it
						String alertString = UtilI18N.getText("?.OverwriteFile",
				  											  new String[]
				  											  {
				  											  	accountFile.getPath()
				  											  } );

						int answer = SwingAlert.showAlert( alertString, AcctgPanel.DIALOG_TITLE,
														   12, 2 );
						toFront();
						// Only answer 8 leads to a write. Any other answer leaves the file and the
						// dialog as they were.
						if(answer == 8)
						{
							// overwrite the file
							try
							{
								writeAccountingFile(accountFile, acctgData);
								// The combo choices are handed to the toolbar only after a
								// successful write. A failed write keeps the dialog open and
								// stores nothing.
								savePersistentFields();
								// Hiding the dialog returns control to the caller blocked in
								// showDialog.
								setVisible(false);
							}
							catch(AppException ae)
							{
								String failureString = UtilI18N.getText("Msg.FileWriteFailure", new String[]
				 												  		   {
																			accountFile.getPath()
				 												  		   } ).toString();
								SwingAlert.showAlert( failureString, AcctgPanel.DIALOG_TITLE,
													  1, 4);
							}
						}
					}
					else
					{	// this file is read-only so it cannot be overwritten
						String alertString = new StringBuffer(UtilI18N.getText("Msg.FileReadOnly",
																			   new String[]
																			   {
																			   	accountFile.getPath()
																			   }
														   )
														).toString();

						SwingAlert.showAlert( alertString, AcctgPanel.DIALOG_TITLE,
											  1, 4);
					}
				}

				// no, the file doesnot already exist
				else
				{
					try
					{
						writeAccountingFile(accountFile, acctgData);
						savePersistentFields();
						setVisible(false);
					}
					catch(AppException ae)
					{
						String alertString = new StringBuffer(UtilI18N.getText("Msg.FileWriteFailure",
																			   new String[]
																			   {
																			   accountFile.getPath()
																			   }
														   )
														).toString();

						SwingAlert.showAlert( alertString, AcctgPanel.DIALOG_TITLE,
											  1, 4);
					}
				}
			}
			else
			{
				SwingAlert.showAlert(UtilI18N.getText("Msg.EnterFileName"), AcctgPanel.DIALOG_TITLE,
									 1, 4);
			}
		}
		else
		{
			SwingAlert.showAlert(UtilI18N.getText("Msg.EnterFileName"), AcctgPanel.DIALOG_TITLE,
								 1, 4);
		}
	}



	// ---------------------------------------------------------------------------------------------
	//
	// Name:		onCancel
	//
	// Description: This method handles the cancel button event.  The dialog window is
	//				hidden.
	//
	// ---------------------------------------------------------------------------------------------
	public void onCancel()
	{
		setVisible( false );
		// Restores the delimiter and quote indexes captured in showDialog, so choices changed
		// without saving are dropped.
		acctgRptPanel.cboDelimiter.setSelectedIndex(fileVal);
		acctgRptPanel.cboQuotes.setSelectedIndex(quoteVal);
	}

	public void onHelp()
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
			SwingAlert.showAlert(DisplayMessage, AcctgPanel.DIALOG_TITLE,
								 1, 4);
		}
	}

	public void windowClosing( WindowEvent e )
	{
		// Closing the window is handled like Cancel, so the same restore of combo choices applies.
		acctgRptPanel.jcomboBoxLockedPopUpWorkAround();
		onCancel();
	}



	// ---------------------------------------------------------------------------------------------
	//
	// Name:		onBrowse
	//
	// Description: This method lets the user browse to find the location of the file to save the
	//				account info to.
	//
	// ---------------------------------------------------------------------------------------------
	public void onBrowse( ActionEvent e )
	{
		acctgRptPanel.browseDir();
	}



	// ---------------------------------------------------------------------------------------------
	//
	// Name:		showDialog
	//
	// Description: This method displays this dialog.
	//
	// ---------------------------------------------------------------------------------------------
	public void showDialog( )
	{
		// These values must be captured before setVisible(true), because the modal call blocks
		// until the dialog closes. onCancel restores them.
		quoteVal = acctgRptPanel.cboQuotes.getSelectedIndex();
		fileVal = acctgRptPanel.cboDelimiter.getSelectedIndex();

		setLocationRelativeTo( parent );
		setVisible( true );
	}


	// ---------------------------------------------------------------------------------------------
	//
	// Name:		writeAccountingFile
	//
	// Description: This method writes out the data to the designated file.
	//
	// ---------------------------------------------------------------------------------------------
	private void writeAccountingFile(File accountFile, Object[][] acctgData) throws AppException
	{
		try
		{
			// Creating the stream truncates an existing file. onSave has already asked before
			// overwriting.
			FileOutputStream outStream = new FileOutputStream( accountFile );

			int delimeter = acctgRptPanel.cboDelimiter.getSelectedIndex();
			int quoteStyle = acctgRptPanel.cboQuotes.getSelectedIndex();
			String quoteStr = determineQuoteType( quoteStyle );
			String delimiterStr = determineDelimiterType( delimeter );

			// Writes one line per row with CRLF endings. Each cell is wrapped in the quote string,
			// and cells are joined by the delimiter with none after the last. For example, double
			// quotes (2), comma (2) and row {"a", 5} give "a","5" followed by CRLF.
			for( int i = 0; i < acctgData.length; i++)
			{
				StringBuffer iobuf = new StringBuffer();

				for( int j = 0; j < acctgData[i].length; j++)
				{
					// A null cell is written as the text null, as StringBuffer.append does.
					iobuf.append(quoteStr)
						 .append(acctgData[i][j])
						 .append(quoteStr);

					if( j < acctgData[i].length - 1)
					{
						iobuf.append(delimiterStr);
					}
				}
				iobuf.append( "\r\n" );
				String outStr = iobuf.toString();
				// getBytes() without a charset uses the platform default encoding.
				byte[] outBytes = outStr.getBytes();
				outStream.write( outBytes, 0, outBytes.length );
			}
			outStream.close();
		}
		catch( IOException e )
		{
			UtilLog.log( "Accounting Panel: IO Exception." );
			StringBuffer buffer = new StringBuffer();
			buffer.append("Reason: ").append(e.getMessage()).toString();
			buffer.append(" _FILE_  _LINE_");
			UtilLog.log( buffer.toString() );

			// The thrown message has no file path. onSave shows its own message that includes the
			// path.
			AppException appException = new AppException(4);
			String DisplayMessage = UtilI18N.getText("Msg.FileWriteFailure");
			appException.appendMsg(DisplayMessage);

			throw appException;
		}
	}


	// ---------------------------------------------------------------------------------------------
	//
	// Name:		determineQuoteType
	//
	// Description: This method returns the type of quotes that the user has selected. Users are
	//				either allowed to select no quotes, single quotes or double quotes. By default
	//				no quote are to be used.
	//
	// ---------------------------------------------------------------------------------------------
	private String determineQuoteType( int quoteSelection )
	{
		String  quoteType;

		// Maps the quote combo index to the quote string: 0 none, 1 single quote, 2 double quote.
		// Any other index, including -1 for no selection, gives no quotes.
		switch ( quoteSelection )
		{
			case 0:
			{
				quoteType = "";
				break;
			}
			case 1:
			{
				quoteType = "'";
				break;
			}
			case 2:
			{
				quoteType = "\"";
				break;
			}
			default:
			{
				quoteType = "";
				break;
			}
		}

		return( quoteType );
	}

	// ---------------------------------------------------------------------------------------------
	//
	// Name:		determineDelimiterType
	//
	// Description: This method returns the type of delimiter that the user has selected. Users are
	//				allowed to select tab delimiter, comma delimiter or space delimiter. By default
	//				tab delimiters is to be used.
	//
	// ---------------------------------------------------------------------------------------------
	private String determineDelimiterType( int delimiterSelection )
	{
		String  delimiterType;

		// Maps the delimiter combo index to the delimiter: 0 tab, 1 space, 2 comma. Any other
		// index, including -1, falls back to tab.
		switch ( delimiterSelection )
		{
			case 0:
			{
				delimiterType = "\t";
				break;
			}
			case 1:
			{
				delimiterType = " ";
				break;
			}
			case 2:
			{
				delimiterType = ",";
				break;
			}
			default:
			{
				delimiterType = "\t";
				break;
			}
		}

		return( delimiterType );
	}



	/**
	 * Stores the current combo choices on the toolbar. The toolbar is expected to pass them back
	 * as the starting indexes the next time this dialog is built.
	 */
	private void savePersistentFields( )
	{
		int quoteIndex = acctgRptPanel.cboQuotes.getSelectedIndex();
		int fileIndex = acctgRptPanel.cboDelimiter.getSelectedIndex();

		parentObject.setQuoteStyle( quoteIndex );
		parentObject.setFileDelimiter( fileIndex );
	}
}
