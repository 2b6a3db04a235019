/*
 * Declares add, remove and fire methods for eight kinds of event listener, so a component can keep
 * each group of listeners and notify them. Callers must register a listener before the fire call
 * they want to hear.
 */
package xes.act.docset;

import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.util.Vector;

import xes.javalib.error.AppException;

public interface EventProducer {
    public void addLoadFileListener(LoadFileListener lfl);
    public void removeLoadFileListener(LoadFileListener lfl);
    /**
     * This is the only fire method declared to throw, because LoadFileListener.loadFile may itself
     * throw AppException.
     */
    public void fireLoadFile(String fname, String dir, String fullpath) throws AppException;

    public void addLoadVectorListener(LoadVectorListener lvl);
    public void removeLoadVectorListener(LoadVectorListener lvl);
    public void fireLoadVector(Vector v);

    public void addResetListener(ResetListener rl);
    public void removeResetListener(ResetListener rl);
    public void fireReset();

    public void addSelectListener(SelectListener sl);
    public void removeSelectListener(SelectListener sl);
    public void fireSelect(int position);

    public void addDeselectListener(DeselectListener dl);
    public void removeDeselectListener(DeselectListener dl);
    public void fireDeselect();

    public void addScrollListener(ScrollListener sl);
    public void removeScrollListener(ScrollListener sl);
    public void fireScroll(int position);

    public void addActionListener(ActionListener al);
    public void removeActionListener(ActionListener al);
    /**
     * Double clicks go to plain AWT ActionListeners, not to a listener type from this package.
     */
    public void fireDoubleClick(MouseEvent e);

    public void addDefaultChangedListener(DefaultChangedListener dcl);
    public void removeDefaultChangedListener(DefaultChangedListener dcl);
    public void fireDefaultChanged(DocumentDefaults dd);
}
