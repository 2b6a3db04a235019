/*
 * Runs one printer accounting query on its own thread and reports the outcome to a single
 * registered listener. The parent code given to the constructor picks, in run, between checking
 * whether accounting is enabled and fetching the account queue. Each path shows progress on the
 * status bar, opens the inherited connection, registers the interactor for cancellation, runs the
 * query, then closes the connection and unregisters the interactor. Results reach the listener as
 * AccountQueryEvents, with -1 after a connection failure and -2 after other application failures,
 * and cancellation suppresses the event. The finally blocks switch the status bar's enable state
 * back off on every exit.
 */
package xes.act.jcl;

import java.util.Vector;

import xes.act.acct.AcctException;
import xes.javalib.connection.Connection;
import xes.javalib.connection.ConnectionException;
import xes.javalib.connection.SocketConnection;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.StatusBarEvent;

public class FinessAccountingThread extends PrinterThread implements AccountQueryProducer {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";
    
    /**
     * Parent codes that run switches on; ACCOUNT_ACTIVE also serves as the event code for a
     * successful enabled-state check.
     */
    private static          final   int             ACCOUNT_ACTIVE          = 0;
    private static          final   int             ACCOUNT_QUERY           = 1;
    
    /**
     * Non-null only when the app.spew system property is set, which turns on the extra stderr
     * output in accountsStatus.
     */
    private                         String          spew                    = System.getProperty("app.spew");
    
	private 						Vector 			queueEntries 			= null;

    /**
     * Only one listener is held, so adding another replaces the previous one.
     */
    private                         AccountQueryListener  listener          = null;
    private                         int                   threadParent      = 0;
    /**
     * Set only by the three-argument constructor and read only by the ACCOUNT_QUERY path, where it
     * is passed to updateQueue.
     */
    private                         AccountQueue          accountInfo;
    

    public FinessAccountingThread(Connection conn, int parent, AccountQueue info) {
        super(conn);
        accountInfo = info;
        threadParent = parent;
    }

    /**
     * Leaves accountInfo null, which the ACCOUNT_ACTIVE path never reads.
     */
    public FinessAccountingThread(Connection conn, int parent) {
        super(conn);
        threadParent = parent;
    }

    public void addAccountQueryListener(AccountQueryListener al) {
        listener = al;
    }

    /**
     * After this both fire methods skip delivery, so results are silently dropped.
     */
    public void removeAccountQueryListener() {
        listener = null;
    }
      
	public void run() {
		// A fresh interactor per run keeps the cancellation state of one query from leaking into
		// another.
		FinessAccountingInteractor accountsInteractor = new FinessAccountingInteractor();
        
        switch (threadParent) {
            case ACCOUNT_ACTIVE:
                isAccountingActive(accountsInteractor);
                break;
            case ACCOUNT_QUERY:
                accountsStatus(accountsInteractor);
                break;
            default:
                // An unrecognised parent code only reports a status message; no query runs and no
                // event is fired.
                statusSupport.fireReportStatus(new StatusBarEvent(this, "Invalid thread parent YIKES!!!"));
                break;
        }
	}

    /****************************************************************
     * Retrieve the job accounts from the printer and report them
     * to the registered listener.
     *
     * @param  accountsInteractor  The interactor used to query the printer.
     **************************************************************/
    private void accountsStatus(FinessAccountingInteractor accountsInteractor) {
        try {
            statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ConnectingToPrinter")));
            statusSupport.fireEnable(new StatusBarEvent(this, true));

            openConnection(connection);

            addCancelListener(accountsInteractor);
            statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AccountRequestSent")));
            // This local vector shadows the field of the same name and is what updateQueue fills
            // and the event carries.
            Vector queueEntries = new Vector();
            try {
                accountsInteractor.updateQueue(connection, queueEntries, accountInfo);
                // A cancelled query still closes the connection and unregisters the interactor but
                // sends no event.
                if(!accountsInteractor.isCancelled()) {
                    // Code 0 marks success; the event carries the entries updateQueue collected.
                    fireRetrieveAccountsStatus(new AccountQueryEvent(this, queueEntries, 0));
                    statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.RetrieveAccountsDone...Ready")));
                    closeConnection(connection);
                    removeCancelListener(accountsInteractor);
                }
                else {
					closeConnection(connection);
					removeCancelListener(accountsInteractor);
				}

            } catch (AcctException act) {
                // The connection is closed before the cancellation check so it is released even
                // when no event follows.
                closeConnection(connection);
                if (!isCancelled()) {
                    int msgCount;
                    // When the exception carries messages, the first one is attached to the -2
                    // event; otherwise a bare -2 event is sent.
                    if ((msgCount = act.getMsgCount()) > 0) {
                        if (spew != null) {
                            System.err.println(new StringBuilder("Number of messages").append(msgCount).toString());
                            System.err.println("");
                        }
                        fireRetrieveAccountsStatus(new AccountQueryEvent(this, -2, act.getMsg(0)));
                    } else
                        fireRetrieveAccountsStatus(new AccountQueryEvent(this, -2));
                    statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AccountQueryFailed")));
                }
             return;
            }

        } catch (ConnectionException ce) {
            if (!isCancelled()) {
                // Connection failures log the exception's message vector and report code -1,
                // distinct from the -2 used for other failures.
                UtilLog.log(ce.getMsgVector());
                fireRetrieveAccountsStatus(new AccountQueryEvent(this, -1));
                statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AccountQueryFailed")));
            }
            return;

        } catch (AppException ae2) {
            closeConnection(connection);
            if (!isCancelled()) {
                fireRetrieveAccountsStatus(new AccountQueryEvent(this, -2));
                statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AccountQueryFailed")));
            }
            return;
        } finally {
            // Runs on every return, including the early ones in the catch blocks, so the status
            // bar is always disabled afterwards.
            statusSupport.fireEnable(new StatusBarEvent(this, false));
        }
    }

    // event handle to return data
    private void fireRetrieveAccountsStatus(AccountQueryEvent aqe) {
        // With no listener registered the event is discarded.
        if(listener != null)
         listener.returnAccountQuery(aqe);
    }

    /****************************************************************
     * Check to see if accounting is enabled on printer
     *
     * @param accountsInteractor   The interactor used to query the printer
     **************************************************************/
    private void isAccountingActive(FinessAccountingInteractor accountsInteractor) {
        // 10000 ms gives a ten second limit, applied only when the connection is a
        // SocketConnection.
        final   int        portTimeout      = 10000;   // timeout in milliseconds
        
        // force a timeout so that application will continue
        if (connection instanceof SocketConnection) {
           ((SocketConnection)connection).setTimeout(portTimeout);
        }

        boolean enabled = true;

        try {
            statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.ConnectingToPrinter")));
            statusSupport.fireEnable(new StatusBarEvent(this, true));
            openConnection(connection);

            addCancelListener(accountsInteractor);

            statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.CheckAcctEnable")));
            enabled = accountsInteractor.isAccountingEnabled(connection);
            // If cancellation arrived during the check, the result is discarded and only cleanup
            // is done.
            if(accountsInteractor.isCancelled()) {
				closeConnection(connection);
				removeCancelListener(accountsInteractor);
				return;
			}
            statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AccountActive")));
            // Success carries code ACCOUNT_ACTIVE (0) together with the enabled flag returned by
            // the interactor.
            fireRetrieveAccountingState(new AccountQueryEvent(this, ACCOUNT_ACTIVE, enabled));
            closeConnection(connection);
            removeCancelListener(accountsInteractor);

        } catch (ConnectionException ce) {

            if (!isCancelled()) {
                UtilLog.log(ce.getMsgVector());
                // Code -1 here, as in accountsStatus, marks a connection failure.
                fireRetrieveAccountingState(new AccountQueryEvent(this, -1));
                statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AccountActiveQueryFail")));
            }

            return;

        } catch (AppException ae) {
			// close the connection before checking for cancellation
            closeConnection(connection);
            if (!isCancelled()) {
                fireRetrieveAccountingState(new AccountQueryEvent(this, -2));
                statusSupport.fireReportStatus(new StatusBarEvent(this, UtilI18N.getText("Msg.AccountActiveQueryFail")));
            }

            return;
        } finally {
            statusSupport.fireEnable(new StatusBarEvent(this, false));
        }
    }
    
    // Acct Activity - event handle to return accounting state
    private void fireRetrieveAccountingState(AccountQueryEvent aqe) {
       // Delivers to returnAccountingState rather than returnAccountQuery, so the listener can
       // tell the two kinds of result apart.
       if(listener != null)
         listener.returnAccountingState(aqe);
    }	  
}
