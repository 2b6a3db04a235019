/*
 * Receives LoadVectorEvent notifications through its single loadVector callback.
 */
package xes.act.docset;

import java.util.EventListener;

public interface LoadVectorListener extends EventListener {
    public void loadVector(LoadVectorEvent lve);
}
