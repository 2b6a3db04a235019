package xes.act.device;

import xes.act.docset.DocSetData;
import xes.javalib.thread.AsyncTaskListener;
import xes.javalib.window.StatusBar;

/**
 * A Printer provides methods to interact with a physical printer<br>
 * 
 */


public interface Printer
{
    /**
     * Executes a print job on this printer.
     * 
     * @param docSet The job to execute.
     * @param listener A listener to receive status notifications.
     * @param status A status buffer object.
     */
    void printJob(DocSetData docSet,
                  AsyncTaskListener listener,
                  StatusBar status);
}
