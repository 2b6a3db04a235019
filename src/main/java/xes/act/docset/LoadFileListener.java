/*
 * Receives LoadFileEvent notifications; loadFile may fail with the checked AppException.
 */
package xes.act.docset;

import java.util.EventListener;

import xes.javalib.error.AppException;

public interface LoadFileListener extends EventListener {
    public void loadFile(LoadFileEvent e) throws AppException;
}
