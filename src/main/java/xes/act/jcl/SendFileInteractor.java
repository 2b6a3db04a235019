/*
 * Sends a file over a printer Connection, reports progress, accepts cancel events and reports its
 * kind as an int named by RAW (0) or PJL (1).
 */
package xes.act.jcl;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.ProgressProducer;

public interface SendFileInteractor extends ProgressProducer
{
    public final static int RAW = 0;
    public final static int PJL = 1;
    
    public void sendFile(Connection connection, String filename)
        throws AppException;
    public void cancel(CancelEvent ce);
    public int getType();
}
