/*
 * Event carrying a source and one enable flag, set by the constructor and read through isEnabled.
 */
package xes.act.drt;

import java.util.EventObject;


public class DRTEnableEvent extends EventObject
{
	// Version control
	private static final String SOURCE_CODE_VERSION =
	    "$Revision: 1.2 $";

	boolean enable;


    public DRTEnableEvent(Object source, boolean flag)
    {
        super(source);
        enable = flag;
    }


    /**
     * @return    The enabled value
     */
    public boolean isEnabled()
    {
        return enable;
    }
}
