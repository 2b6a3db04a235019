/*
 * Listener with one no-argument exit callback that receives no event object.
 */
package xes.act.docset;

import java.util.EventListener;

public interface ExitListener extends EventListener {
    public void exit();
}
