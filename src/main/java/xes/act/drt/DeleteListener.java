/*
 * A callback that DeleteThread runs on its own thread to carry out a delete.
 */
package xes.act.drt;

import java.io.Serializable;
import java.util.EventListener;

public interface DeleteListener extends EventListener, Serializable{
	public void deleteByThread();
}
