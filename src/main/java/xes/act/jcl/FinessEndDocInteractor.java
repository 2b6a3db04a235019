/*
 * Ends a document by sending a universal exit escape sequence followed by @PJL, except for
 * document type 1, which sends nothing.
 */
package xes.act.jcl;

import xes.act.ticket.DocPrintTicket;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

public class FinessEndDocInteractor extends FinessCmdInteractor {

	public void sendEndDocument(Connection connection, DocPrintTicket docTicket, int documentType) throws AppException {
	
		if (documentType == 1) {
			return; 
	   }
	   
		resetJobCtrlBuffer();
		jobCtrlBuffer.append("\u001b%-12345X@PJL\n");
	
		//send the job controller commands in the jobCtrlBuffer to the printer
		try {
			sendJobCtrlCmds(connection);
		}
		catch (AppException ae) {
			ae.appendMsg(UtilI18N.getText("Msg.CommSendPJLerror"));
			throw ae;
		}
		// Reached only after a successful send; the buffer reference is dropped, not emptied.
		jobCtrlBuffer = null;
	}
}
