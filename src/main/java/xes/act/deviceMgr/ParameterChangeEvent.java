/*
 * Event passed to ParameterChangeListener callbacks, carrying connection parameters, a printer
 * definition and an integer type, all set at construction and exposed only through getters.
 */
package xes.act.deviceMgr;

import java.util.EventObject;

import xes.act.device.PrinterDefinition;
import xes.javalib.connection.ConnectionParameters;

public class ParameterChangeEvent extends EventObject {
private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

  private ConnectionParameters parameters;
  private PrinterDefinition printerDef;
  private int type;

  public ParameterChangeEvent(Object source) {
    super(source);
    parameters = null;
    printerDef = null;
    // In this source-only form both references stay null, so readers must check getParameters and
    // getPrinterDef before use.
    type = 4;
  }

  public ParameterChangeEvent(Object source, ConnectionParameters parameters,
                              PrinterDefinition printerDef, int type) {
    super(source);
    this.parameters = parameters;
    this.printerDef = printerDef;
    this.type = type;
  }

  public int getType() {
    return type;
  }

  public ConnectionParameters getParameters() {
    return parameters;
  }

  public PrinterDefinition getPrinterDef() {
    return printerDef;
  }

}
