/*
 * Receives ResetEvent notifications through its single reset callback.
 */
package xes.act.docset;

import java.util.EventListener;

public interface ResetListener extends EventListener {
    public void reset(ResetEvent re);
}
