/*
 * Talks to a printer's accounting feature over a Connection by building PJL text in the inherited
 * jobCtrlBuffer, sending it, and parsing the one reply that comes back. updateQueue sends an
 * account query and turns reply lines into AccountQueue entries appended to the caller's Vector.
 * isAccountingEnabled sends a units-only query and reads the first reply line as an on/off flag.
 * Each public call sends, then receives, checking isCancelled between the phases. STATUS errors
 * found in reply lines are turned into localized AcctExceptions by errorStringCheck.
 */
package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import xes.act.acct.AcctException;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;

public class FinessAccountingInteractor extends FinessCmdInteractor
	implements CancellableInteractor {
    
    // source code version
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";


/**
 * A reply's second line must be longer than this before it is read as a printer name or as the
 * start of a single-account record.
 */
private static final int PRINTER_NAME_LEN = 4;
private String spew = System.getProperty("app.spew");

public FinessAccountingInteractor()	{
	super();
	}

/**
 * Entries are appended to accountEntries, not swapped in. If cancellation is seen after sending,
 * the reply is not read and the Vector is left as it was.
 */
public void	updateQueue(Connection connection, Vector accountEntries, AccountQueue accountInfo)
							throws AppException, AcctException {

	//send accounting query response job through the connection	
	sendAccountQueryCmd(connection, accountInfo);

	if (isCancelled()) return;

        getAccountQueryResponse(connection, accountEntries);
	
	if (isCancelled()) return;

	}

/**
 * Returns false when cancelled before the reply is read, so the caller sees a cancel the same way
 * as disabled accounting.
 */
public boolean isAccountingEnabled(Connection connection)
							throws AppException, AcctException {

	boolean accountEnable = false;

	//send command to check if accounting is enabled	
	sendAccountingEnableCmd(connection);
	
	if (isCancelled()) return accountEnable;

        accountEnable = getAccountEnableResponse(connection);
	
	if (isCancelled()) return accountEnable;

	return accountEnable;
}

/** Send an unquoted password followed by an accounting query PJL job.
	If no password is specified, just send the query to print the
	single account specified.
	@param connection an existing connection to an XES printer
	@param AccountInfo the entry containing the information used to query
	@throws AppException if an error occurs during the communication
**/
private void sendAccountQueryCmd(Connection connection,AccountQueue AccountInfo)
	       throws AppException {

	// The receive methods set jobCtrlBuffer to null in their finally blocks, so every command
	// build starts with this reset.
	resetJobCtrlBuffer();

	char[] password = AccountInfo.getPassword();
	String accountNum = AccountInfo.getAccountNum();
	String subAcctNum = AccountInfo.getSubaccountNum();
	String units = AccountInfo.getUnits();

	// An empty subaccount is sent as 0. Account 12 with no subaccount and units FT gives "@PJL
	// INFO XESACCOUNTING ACCTNUM=12 SUBACCTNUM=0 UNITS=FT".
	if(subAcctNum.equals("")) subAcctNum = "0";

	if(password.length == 0)	{ //No password to send
        	jobCtrlBuffer = jobCtrlBuffer.append("@PJL")
	                 	.append(" ").append("INFO XESACCOUNTING")
						.append(" ").append("ACCTNUM")
						.append("=").append(accountNum)
						.append(" ").append("SUBACCTNUM")
						.append("=").append(subAcctNum)
						.append(" ").append("UNITS")
						.append("=").append(units)
						.append("\n");
		}
	else	{
		createQueryWithPwdCmd(password, accountNum, subAcctNum, units);
		}
        try {
					
     		sendJobCtrlCmds(connection);
        }
        catch (AppException ae) {
            // The caught exception is rethrown after a send-failure message is appended to it.
            ae.appendMsg(UtilI18N.getText("Msg.AccountQuerySendFailure"));
            throw ae;
        }
}


/**
 * Expected reply: a first line that is discarded, then either a line starting with ACCTNUM, handed
 * to getSingleAccountQueryResponse, or a printer-name line, a units line and one tab-separated
 * line per account. The account lines end at a form-feed line or at end of text.
 */
private void getAccountQueryResponse(Connection connection, Vector list)
							throws AppException, AcctException {

	int nResponses = 1;
	String buf;

	StringBuffer stringBuffer = new StringBuffer(500);
	String string = null;
	BufferedReader reader;
	boolean singleAcctQuery = false;
	 
	try {
		recvJobCtrlResponse(connection, nResponses, stringBuffer);
	} 

	catch (AppException ae){
		ae.appendMsg(UtilI18N.getText("Msg.AccountsReceiveFailure"));
		throw ae;
	}

	if (isCancelled()) return;
	
	string = new String(stringBuffer);

	reader = new BufferedReader(new StringReader(string));
	try {
		AccountQueue listEntry = null;
		String printerType = "unknown";

		buf = reader.readLine();
		//if this is a really long message, the first few chesck are unnecessary
		//but they allow us to check the first lines before continuing a
		//potentially HUGE string parsing.

		try	{
		buf = reader.readLine();
		//try to parse error string out of first line, and check for errors
		errorStringCheck(buf);

		// A line of four characters or fewer leaves printerType as "unknown" and still takes the
		// multi-account path. Math.min keeps 5- and 6-character lines from overrunning substring.
		if(buf.length() > PRINTER_NAME_LEN)	{
			//printer name on first line of reply.  Separate multi printer responses
			String tmpstr = buf.substring(0,Math.min(7, buf.length()));
			if(tmpstr.equals("ACCTNUM"))	{
				singleAcctQuery = true;
				}
			else	{
				printerType = buf;
				}
			}
		
		}
		catch(AcctException act1)	{
			UtilLog.log("Accountin Interactor: accounting execption");
			UtilLog.log("Invalid Printer response, _FILE_  _LINE_");
			act1.logStackTrace("$Revision: 1.3 $");
			throw act1;
			}
		if(!singleAcctQuery)	{
			//Get line with the units string
			String units;
			try	{
				buf = reader.readLine();
				errorStringCheck(buf);
				}
			catch(AcctException act1)	{
				UtilLog.log("Accountin Interactor: accounting execption");
				UtilLog.log("Invalid Printer response, _FILE_  _LINE_");
				act1.logStackTrace("$Revision: 1.3 $");
				throw act1;
				}
			// The units line is copied unchanged into every entry built from this reply.
			units = buf;
			// This loop leaves only by return or by a thrown exception, so the call after it runs
			// only for a single-account reply.
			while(true)	{
				//if we get a formfeed, that is last part of message
				buf = reader.readLine();

				if(buf == null) return;

				if(buf.equals("\f")) return;

				try	{
					errorStringCheck(buf);
					}
				catch(AcctException act1)	{
					UtilLog.log("Accountin Interactor: accounting execption");
					UtilLog.log("Invalid Printer response, _FILE_  _LINE_");
					act1.logStackTrace("$Revision: 1.3 $");
					throw act1;
					}

				//build a list entry from the string.
		        	listEntry = new AccountQueue();
				listEntry.setPrinterType(printerType);

				listEntry.setReportUnits(units);

				// Fields are split on tab (0x9) in the order account, subaccount, bond, vellum and
				// film, with the rest of the line as scan. For example, "12\t0\t3\t0\t1\t4" gives
				// account 12, subaccount 0, bond 3, vellum 0, film 1 and scan 4.
				int substringEnd = buf.indexOf(0x9);
				listEntry.setAccountNumber(buf.substring(0,substringEnd));

				int substringBegin = substringEnd+1;
				substringEnd = buf.indexOf(0x9,substringBegin);

				listEntry.setSubaccountNumber(buf.substring(substringBegin,substringEnd));

				substringBegin = substringEnd+1;
				substringEnd = buf.indexOf(0x9,substringBegin);

				listEntry.setBond(buf.substring(substringBegin,substringEnd));

				substringBegin = substringEnd+1;
				substringEnd = buf.indexOf(0x9,substringBegin);

				listEntry.setVellum(buf.substring(substringBegin,substringEnd));

				substringBegin = substringEnd+1;
				substringEnd = buf.indexOf(0x9,substringBegin);

				listEntry.setFilm(buf.substring(substringBegin,substringEnd));

				substringBegin = substringEnd+1;
				String temp = buf.substring(substringBegin);

				listEntry.setScan(temp);

				if (listEntry != null) 	{
				    list.addElement(listEntry);
				    listEntry = null;
				    }
				}
			}
		// buf still holds the ACCTNUM line read above.
		getSingleAccountQueryResponse(list, buf);
	}
	catch (IOException e2) {
		UtilLog.log("Accountin Interactor: accounting execption");
		UtilLog.log("Message parsing failed, _FILE_  _LINE_");
		AppException ae2 = new AppException(UtilI18N.getText("Msg.QueueParseFailure"));
		ae2.logStackTrace("$Revision: 1.3 $");
		throw ae2;
		}
	finally {
		// Runs on every exit, including early returns and exceptions, which is why each send
		// method resets the buffer first.
		jobCtrlBuffer = null;
		} // end try-catch-finally of reader from StringBuffer

} // end getAccountQueryResponse()


/**
 * Parses one line of the form ACCTNUM=a, SUBACCTNUM=s, UNITS=u, then bond, vellum, film and scan,
 * all tab-separated. "ACCTNUM=7\tSUBACCTNUM=2\tUNITS=FT\t3\t0\t1\t4" yields account 7, subaccount
 * 2, units FT, bond 3, vellum 0, film 1 and scan 4.
 */
private void getSingleAccountQueryResponse(Vector list, String buf)
			 	throws AcctException {

if(isCancelled()) return;


AccountQueue listEntry = null;
String temp;
int substringBegin;
int substringEnd;


		
		if(buf == null) return;

		if(buf.equals("\f")) return;

		try {
			errorStringCheck(buf);
			}
		catch(AcctException act1)	{
			UtilLog.log("Accountin Interactor: accounting execption");
			UtilLog.log("Invalid Printer response, _FILE_  _LINE_");
			act1.logStackTrace("$Revision: 1.3 $");
			throw act1;
			}

		//build a list entry from the string.
		listEntry = new AccountQueue();
		listEntry.setPrinterType("unknown");

		// Placeholder that is overwritten by the parsed UNITS value below. Printer type stays
		// "unknown" because this reply has no printer-name line.
		listEntry.setReportUnits("");

		substringBegin = buf.indexOf("=") + 1;
		substringEnd = buf.indexOf(0x9,substringBegin);

		listEntry.setAccountNumber(buf.substring(substringBegin,substringEnd));

		// Each step cuts temp just past the tab it used, so the following searches start from the
		// front of the remaining text.
		temp = buf.substring(substringEnd + 1);


		substringBegin = temp.indexOf("=") + 1;
		substringEnd = temp.indexOf(0x9,substringBegin);

		listEntry.setSubaccountNumber(temp.substring(substringBegin,substringEnd));

		temp = temp.substring(substringEnd + 1);

		substringBegin = temp.indexOf("=") + 1;
		substringEnd = temp.indexOf(0x9,substringBegin);

		listEntry.setReportUnits(temp.substring(substringBegin,substringEnd));

		temp = temp.substring(substringEnd + 1);

		substringEnd = temp.indexOf(0x9, 0);

		listEntry.setBond(temp.substring(0,substringEnd));

		temp = temp.substring(substringEnd + 1);

		substringEnd = temp.indexOf(0x9,0);

		listEntry.setVellum(temp.substring(0,substringEnd));

		temp = temp.substring(substringEnd + 1);

		substringEnd = temp.indexOf(0x9,0);

		listEntry.setFilm(temp.substring(0,substringEnd));

		temp = temp.substring(substringEnd + 1);


		listEntry.setScan(temp.substring(0));

		if (listEntry != null) 	{
		    list.addElement(listEntry);
		    listEntry = null;
		    }

} // end getSingleAccountQueryResponse()

/**
 * Every non-null result from pjlParser.parse makes this throw. The first table row whose text
 * equals it exactly, leading space included, supplies the message key, and any unmatched value
 * gives Msg.GenAcctErr. A null result returns normally, and the caller then parses the line as
 * data.
 */
private void errorStringCheck(String receivedString) throws AcctException	{

//these are the error strings which are searched for.  If they are found,
//an exception is thrown.  If none are found, the exception is thrown with
//an unknown error ("Msg.GenAcctErr").
String[][] accountingErrorStrings =
		{
			{" No Hard Disk - Accounting Disabled","Msg.AccountingDisabled"},
			{" invalid Password","Msg.InvalidPassword"},
			{" invalid Action","Msg.InvalidAction"},
			{" invalid Account/SubAccount Num.","Msg.InvalidAccount"},
			{" invalid UNITS","Msg.InvalidUnits"},
			{" error parsing ACTION","Msg.ParseErr"},
			{" error parsing ACCTNUM","Msg.ParseErr"},
			{" error parsing SUBACCTNUM","Msg.ParseErr"},
			{" error parsing BOND","Msg.ParseErr"},
			{" error parsing VELLUM","Msg.ParseErr"},
			{" error parsing FILM","Msg.ParseErr"},
			{" error parsing SCAN","Msg.ParseErr"},
			{" UNITS error, Using default units, DM.","Msg.DefaultUnits"},
			{" error parsing UNITS","Msg.ParseErr"},
			{" pjlErr in procXesAccounting","Msg.PJLAcctErr"},
			{" INFO error","Msg.GenAcctErr"},
			{" INFO report error","Msg.ReportErr"}
		};


PJLParser pjlParser = new PJLParser();

String errStr;
boolean match;

if((errStr = pjlParser.parse(receivedString, "STATUS")) != null)	{

	int i = 0;

	match = false;

	while((i < accountingErrorStrings.length) && (!match)) {
		if(errStr.equals(accountingErrorStrings[i][0]))	{
			match = true;
			AcctException act1 = new AcctException(UtilI18N.getText(accountingErrorStrings[i][1]));
			throw act1;
			}
		else {
			i++;
			if((i==accountingErrorStrings.length) && (!match))	{
				AcctException act1 = new AcctException(UtilI18N.getText("Msg.GenAcctErr"));
				throw act1;
				}
			}
		}
	}

}	//end errorStringCheck()

/** Cancels this interactor in response to a cancel event.
**/
public void cancel(CancelEvent event) {
	// Ignores the event and calls the no-argument cancel().
	cancel();
	}


private void sendAccountingEnableCmd(Connection connection) throws AppException {

	//builds the command
	String units = "FT";

	resetJobCtrlBuffer();

	// The enable check asks for fixed units FT with no account number.
	createAcctgEnabledCommand(units);

	try {			
     		sendJobCtrlCmds(connection);
	}
	catch (AppException ae) {
		ae.appendMsg(UtilI18N.getText("Msg.AccountQuerySendFailure"));
            	throw ae;
	}
}
/**
 * Uses the timed receive, unlike the account query. Only a first line exactly equal to "Accounting
 * is Disabled." gives false; any other first line gives true.
 */
private boolean getAccountEnableResponse(Connection connection) throws AppException {

	int nResponses = 1;
	String buf;

	StringBuffer stringBuffer = new StringBuffer(500);
	String string = null;
	BufferedReader reader;
	boolean enabled=false;

	try { 
	     recvTimedJobCtrlResponse(connection, nResponses, stringBuffer);
	} 

	catch (AppException ae){
		ae.appendMsg(UtilI18N.getText("Msg.AccountActiveQueryFail"));
		throw ae;
	}

	if (isCancelled()) return enabled;

	string = new String(stringBuffer);

	reader = new BufferedReader(new StringReader(string));
	try {
		buf = reader.readLine();

		if(buf.equals("Accounting is Disabled.")){
			enabled = false;
		}
		else {
			enabled = true;
		}
	}
	catch (IOException e2) {
			    AppException ae2 = new AppException(UtilI18N.getText("Msg.QueueParseFailure"));
			    ae2.logStackTrace("$Revision: 1.3 $");
			    throw ae2;
	}
	finally {
		jobCtrlBuffer = null;
	} // end try-catch-finally of reader from StringBuffer
	return enabled;
}


/**
 * Builds a PJL job framed at both ends by the Universal Exit Language sequence: JOB with the
 * password characters appended unquoted, then the INFO XESACCOUNTING request, then EOJ. ACCTNUM
 * and SUBACCTNUM are written only when accountNum is non-empty; otherwise only UNITS is requested.
 */
private void createQueryWithPwdCmd(char[] password, String accountNum,
				   String subAcctNum, String units) {

	jobCtrlBuffer.append("\u001b%-12345X").append("@PJL")
				.append("\n").append("@PJL")
				.append(" ").append("JOB")
				.append(" ").append("PASSWORD")
				.append("=").append(password)
				.append("\n").append("@PJL")
				.append(" ").append("INFO XESACCOUNTING")
				.append(" ");
	if(!accountNum.equals(""))	{
		jobCtrlBuffer.append("ACCTNUM")
					.append("=").append(accountNum)
				.append(" ").append("SUBACCTNUM")
				.append("=").append(subAcctNum)
				.append(" ");
		}
        jobCtrlBuffer.append("UNITS")
				.append("=").append(units)
				.append("\n").append("@PJL")
				.append(" ").append("EOJ")
				.append("\n")
				.append("\u001b%-12345X")
				.append("\n");
}

private void createAcctgEnabledCommand(String units) {

        jobCtrlBuffer.append("\u001b%-12345X")
                        .append(" ").append("@PJL")
                        .append(" ").append("INFO XESACCOUNTING")
			.append(" ").append("UNITS")
			.append("=").append(units)
                        .append("\n").append("@PJL")
                        .append("\n")
                        .append("\u001b%-12345X")
                        .append("\n");
}

}
