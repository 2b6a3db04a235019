package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Vector;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;

/**
 * This class is used to retrieve Job Queue information from a printer.
 *
 */
public class FinessQueueInteractor
						extends FinessCmdInteractor
						implements CancellableInteractor {


	private static final long	serialVersionUID = 7526472295622777712L;
	private static final String	SOURCE_CODE_VERSION = "$Revision: 1.3 $";


	/********
    * updateQueue
	*
	* Sends a printer job queue JCL command and parses the response. A
	* component entry is added to the queue vector for each component
	* in the queue response.
	*
    * @param connection the socket connection to the printer
	*
    * @param queueEntries the vector of queue entries
	*
    * @exception AppException when a socket communication error occurs
	*
	********/
    public void updateQueue(Connection connection, Vector<QueueEntry> queueEntries)
														throws AppException {

		sendQueueCmd(connection);
		if(isCancelled()) {
			return;
		}

		getQueueResponse(connection, queueEntries);
		if(isCancelled()) {
			return;
		}

    }


	/********
    * sendQueueCmd
	*
	* Sends a printer job queue JCL command.
	*
    * @param connection the socket connection to the printer
	*
    * @exception AppException when a socket communication error occurs
	*
	********/
    private void sendQueueCmd(Connection connection) throws AppException {

		resetJobCtrlBuffer();

		jobCtrlBuffer.append("\u001b%-12345X@PJL ");
		jobCtrlBuffer.append("INFO XESQUEUE\n");
        jobCtrlBuffer.append("@PJL\n");
        jobCtrlBuffer.append("\u001b%-12345X");

		try {
			sendJobCtrlCmds(connection);
		} catch(AppException ae) {
			ae.appendMsg(UtilI18N.getText("Msg.QueueSendFailure"));
			throw ae;
		}

    }


	/********
    * getQueueResponse
	*
	* Gets a printer job queue JCL response and parses it. A component
	* entry is added to the queue vector for each component
	* in the queue response.
	*
    * @param connection the socket connection to the printer
    *
	* @param vList the vector of queue entries
	*
    * @exception AppException when a communication error occurs
	*
	********/
    private void getQueueResponse(Connection connection,
									Vector<QueueEntry> vList ) throws AppException {

        int				nStringsToRead;
		BufferedReader	reader;
		String			val;
		String			echo;
        QueueEntry		listEntry;
        PJLParser		pjlParser;

		//
		// number of responses to read
		//
		nStringsToRead = 1;

		StringBuffer response = new StringBuffer(500);
		try {
			recvJobCtrlResponse(connection, nStringsToRead, response);
		} catch(AppException ae) {
			ae.appendMsg(UtilI18N.getText("Msg.QueueReceiveFailure"));
			throw ae;
		}

		if(isCancelled()) {
			return;
		}

		String queue = new String(response);
		reader = new BufferedReader(new StringReader(queue));
		pjlParser = new PJLParser();

		try {
			listEntry = null;

			//
            // Get the first line from the PJL queue response
            //
            val = reader.readLine();

            //
            // Check the echoed command
            //
            echo = getInfoCommand("INFO XESQUEUE");
            validateEcho(val,echo);

            //
            // Process rest of the queue response
            //
			while (true) {

				val = reader.readLine();

				if(val == null) {
					return;
				}

				val = pjlParser.parse(val, "USERJOBID");

				if(val != null) {
					listEntry = new QueueEntry();
					listEntry.setJobID(val);
				}

				if(listEntry == null) {
					continue;
				}

				//
                // Get the job name
				//
				val = pjlParser.parse(reader.readLine());
				if(val == null) {
					return;
				}

				listEntry.setJobName(val);

                //
                // get the state of the current job.
				//
				val = pjlParser.parse(reader.readLine());
				if(val == null) {
					return;
				}

				listEntry.setState(val);

				//
                // get the priority of the current job.
				//
				val = pjlParser.parse(reader.readLine());
				if(val == null) {
					return;
				}

				listEntry.setPriority(val);

				//
                // get the format of the current job.
				//
				val = pjlParser.parse(reader.readLine());
				if(val == null) {
					return;
				}

				listEntry.setDataFormat(val);

				//
                // get the size of the current job.
				//
				val = pjlParser.parse(reader.readLine());
				if(val == null) {
					return;
				}

				listEntry.setSize(val);

    			//
                // get the transport protocol of the current job.
				//
				val = pjlParser.parse(reader.readLine());
				if(val == null) {
					return;
				}

				listEntry.setPort(val);

				//
                // get the username of the current job.
				//
				val = pjlParser.parse(reader.readLine());
				if(val == null) {
					return;
				}

				listEntry.setOwner(val);

	            if(listEntry != null) {
					vList.addElement(listEntry);
					listEntry = null;
				}
			}
		} catch(IOException ioe) {
			AppException ae = new AppException(UtilI18N.getText("Msg.QueueParseFailure"));
				ae.logStackTrace(SOURCE_CODE_VERSION);
			throw ae;
		} finally {
			jobCtrlBuffer = null;
		}
    }


	/********
	* cancel
	*
	* Handle cancel.
	*
	********/
    public void cancel(CancelEvent e) {
		cancel();
    }
}
