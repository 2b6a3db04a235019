/*
 * Callback contract whose deselect method receives DeselectEvent notifications.
 */
package xes.act.docset;

import java.util.EventListener;

public interface DeselectListener extends EventListener
{
    public void deselect(DeselectEvent e);
}
