package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;

public class FinessMediaInteractor extends FinessCmdInteractor implements CancellableInteractor {
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.9 $";
	
	public void updateMedia(Connection connection, int nRolls, int nTrays, Vector<MediaEntry> mediaEntries) throws AppException {
		if(nRolls <= 0)
		{
			if(spew != null)
				System.err.println("Invalid number or rolls specified, check INFO VARIABLES");
			return;
		}
		sendMediaCmd(connection, nRolls, nTrays);
		if (isCancelled()) {
			return;
		}
		getMediaResponse(connection, nRolls, nTrays, mediaEntries);
		if (isCancelled()) {
			return;
		}
	}
	
	// Syntax:	@PJL INQUIRE INROLL<X>SIZE<CR><LF>
	//					@PJL INQUIRE INROLL<X>TYPE<CR><LF>
	//					@PJL INQUIRE INROLL<X>STAT<CR><LF>
	//					@PJL INQUIRE INTRAY<X>SIZE<CR><LF>  
	//					@PJL INQUIRE INTRAY<X>TYPE<CR><LF>
	//					@PJL INQUIRE INTRAY<X>STAT<CR><LF>
	//					@PJL<CR><LF>
	private void sendMediaCmd(Connection connection, int nRolls, int nTrays) throws AppException {
		resetJobCtrlBuffer();

		// open channel mode
		jobCtrlBuffer.append("\u001b%-12345X@PJL\n");
		
		// Loop over rolls and append commands
		for(int roll = 1; roll <= nRolls; roll++){
			addInquireCommand(new StringBuilder("INROLL").append(roll).append("SIZE").toString());
			addInquireCommand(new StringBuilder("INROLL").append(roll).append("TYPE").toString());
			addInquireCommand(new StringBuilder("INROLL").append(roll).append("STAT").toString());
		}
		
		// Loop over trays and append commands
		for(int tray = 1; tray <= nTrays; tray++){
			addInquireCommand(new StringBuilder("INTRAY").append(tray).append("SIZE").toString());
			addInquireCommand(new StringBuilder("INTRAY").append(tray).append("TYPE").toString());
			addInquireCommand(new StringBuilder("INTRAY").append(tray).append("STAT").toString());
		}
		
		// @PJL
		jobCtrlBuffer.append("@PJL\n");
		
		// go back to page description mode
		jobCtrlBuffer.append("\u001b%-12345X");

		// Now that we've set up jobCtrlBuffer, send it to the printer.
		try {
			sendJobCtrlCmds(connection);
		} catch (AppException ae) {
			ae.appendMsg("Error sending media data");
			throw ae;
		}
	}
			
	// This is the response that we expect to get from the printer 
	// @PJL INQUIRE INTRAY1SIZE
	// @PJL INTRAY1SIZE=LEGAL
	// @PJL INQUIRE INTRAY1TYPE
	// @PJL INTRAY1TYPE="BOND20"
	private void getMediaResponse(Connection connection, int nRolls, int nTrays, Vector<MediaEntry> list) throws AppException
	{
		int nResponses = 3*(nRolls+nTrays);
		MediaEntry listEntry = null;
		StringBuffer stringBuffer = new StringBuffer(500); 
		
		// Receive the responses from the controller
		try {
			recvJobCtrlResponse(connection, nResponses, stringBuffer);
		} catch (AppException ae) {
			ae.appendMsg("Error getting media data");
			throw ae;
		}
		
		if (isCancelled()) {
			return;
		}

		// Now deal with the stringBuffer
		String string = new String(stringBuffer); // Need to pass a string to StringReader
		BufferedReader reader = new BufferedReader(new StringReader(string));
			
		try {
			String val = null;
			String echo = null;			
			int rollCount = 0; // Number of rolls we've processed
			int rollNumber = 1; // One based number of the current roll in question
			
			// Loop over rolls
			while(rollCount < nRolls){
				listEntry = new MediaEntry();
				listEntry.setTray(false);
				listEntry.setSequence(rollNumber);
				
				// @PJL INQUIRE INROLL<N>SIZE
				val = reader.readLine();
				echo = new StringBuffer("INROLL").append(rollNumber).append("SIZE").toString();
				validateEcho(val, getInquireCommand(echo));
				
				// @PJL INROLL3SIZE=ledger
				if((val = reader.readLine())==null)
					break;
				listEntry.setWidth(val);
				
				// @PJL INQUIRE INROLL<X>TYPE
				val = reader.readLine();
				echo = new StringBuffer("INROLL").append(rollNumber).append("TYPE").toString();
				validateEcho(val, getInquireCommand(echo));
				
				// @PJL INROLL3TYPE="BOND28"
				if((val = reader.readLine())==null)
					break;
				listEntry.setType(new StringTokenizer(val, "\"").nextToken().toString());

				// @PJL INQUIRE INROLL<X>STAT
				val = reader.readLine();
				echo = new StringBuffer("INROLL").append(rollNumber).append("STAT").toString();
				validateEcho(val, getInquireCommand(echo));
				
				// @PJL INTRAY1STAT=READY TO ON-DEMAND   OR
				// @PJL INROLL2STAT = NONE or TEMPORARILY LOCKED or READY TO ON-DEMAND
				if((val = reader.readLine())==null)
					break;
				listEntry.setStatus(val);
				
				if (listEntry.getStatus().equals("NONE")) {
					listEntry.setWidth("");
					listEntry.setType("");
				}
				
				if (listEntry != null){
					list.addElement(listEntry);
					listEntry = null;
				}

				rollCount++;
				rollNumber++;
			}
			
			int trayCount = 0; // Number of trays we've processed
			int trayNumber = 1; // One based number of the current tray in question
			
			// Loop over trays
			while(trayCount < nTrays){
				listEntry = new MediaEntry();
				listEntry.setTray(true);
				listEntry.setSequence(trayNumber);
				
				// @PJL INQUIRE INTRAY<N>SIZE
				val = reader.readLine();
				echo = new StringBuffer("INTRAY").append(trayNumber).append("SIZE").toString();
				validateEcho(val, getInquireCommand(echo));
				
				// @PJL INTRAY<N>SIZE=LEDGER
				if((val = reader.readLine())==null) 
					break;
				listEntry.setWidth(val);
				
				// @PJL INQUIRE INTRAY<X>TYPE
				val = reader.readLine();
				echo = new StringBuffer("INTRAY").append(trayNumber).append("TYPE").toString();
				validateEcho(val, getInquireCommand(echo));
				
				// @PJL INTRAY2TYPE="BOND28" or NOPAPER
				if((val = reader.readLine())==null)
					break;
				listEntry.setType(new StringTokenizer(val, "\"").nextToken().toString());

				// @PJL INQUIRE INTRAY<X>STAT
				val = reader.readLine();
				echo = new StringBuffer("INTRAY").append(trayNumber).append("STAT").toString();
				validateEcho(val, getInquireCommand(echo));
				
				// INTRAY<X>STAT=READY<SP>TO<SP>ON-DEMAND or NOPAPER or TEMPORARILY LOCKED
				if((val = reader.readLine())==null)
					break;
				listEntry.setStatus(val);
				
				if (listEntry.getStatus().equals("NONE")) {
					listEntry.setWidth("");
					listEntry.setType("");
				}
				
				if (listEntry != null){
					list.addElement(listEntry);
					listEntry = null;
				}

				trayCount++;
				trayNumber++;
			}
		} catch (IOException ioe) {
			AppException ae = new AppException("Error parsing media data");
			ae.logStackTrace(SOURCE_CODE_VERSION);
			throw ae;
		} finally {
			jobCtrlBuffer = null;
		}
	}

	public void cancel(CancelEvent event) {
		this.cancel();
	}
}
