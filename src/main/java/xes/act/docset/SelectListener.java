/*
 * Receives SelectEvent notifications through its single select callback.
 */
package xes.act.docset;

import java.util.EventListener;

public interface SelectListener extends EventListener {
    public void select(SelectEvent se);
}
