package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;

public class FinessEndDocSetInteractor extends FinessCmdInteractor {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";
	public void sendEndDocSet(Connection connection) throws AppException {
		resetJobCtrlBuffer();
		jobCtrlBuffer.append("@PJL ");
		//add the EOJ command to end the job
		jobCtrlBuffer.append("EOJ\n");
		//add channel mode
		jobCtrlBuffer.append("\u001b%-12345X");
		//send the job controller commands in the jobCtrlBuffer to the printer
		try {
			sendJobCtrlCmds(connection);
		}
		catch (AppException ae) {
			ae.appendMsg(UtilI18N.getText("Msg.CommSendPJLerror"));
			throw ae;
		}
		jobCtrlBuffer = null;
	}
}
