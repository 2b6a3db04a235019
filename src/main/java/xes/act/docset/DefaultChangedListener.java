/*
 * Callback contract for receivers of DefaultChangedEvent notifications.
 */
package xes.act.docset;

import java.util.EventListener;

public interface DefaultChangedListener extends EventListener
{
    public void defaultChanged(DefaultChangedEvent e);
}
