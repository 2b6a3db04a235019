/*
 * Receives ScrollEvent notifications through its single scroll callback.
 */
package xes.act.docset;

import java.util.EventListener;

public interface ScrollListener extends EventListener {
    public void scroll(ScrollEvent se);
}
