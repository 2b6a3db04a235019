/*
 * Event that carries a selected row index. The row is zero until setRow is called.
 */
package xes.act.docset;

import java.util.EventObject;

public class SelectEvent extends EventObject {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    private int row;

    public SelectEvent(Object source) {
        super(source);
    }

    public int getRow() {
        return row;
    }

    public void setRow(int i) {
        row = i;
    }
}
