/*
 * Callbacks that ParamChangeProducerSupport dispatches; they are Serializable so the producer can
 * write registered listeners along with itself.
 */
package xes.act.deviceMgr;

import java.io.Serializable;
import java.util.EventListener;

public interface ParameterChangeListener extends EventListener, Serializable {

  public boolean isDeviceInUse( ParameterChangeEvent event );
  public void parameterChange( ParameterChangeEvent event );

}
