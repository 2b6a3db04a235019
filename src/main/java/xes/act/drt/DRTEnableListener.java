/*
 * Declares twenty callbacks, one per action such as keeping, retrieving, merging, polling or a
 * menu command, and each one receives a DRTEnableEvent. An implementing class must define every
 * method, even those it ignores.
 */
package xes.act.drt;


public interface DRTEnableListener
{
    public void enableKeepAll(DRTEnableEvent e);

    public void enableKeepImage(DRTEnableEvent e);

    public void enableRetrieveAll(DRTEnableEvent e);

    public void enableRetrieveImage(DRTEnableEvent e);

    public void enableList(DRTEnableEvent e);

    public void enableRename(DRTEnableEvent e);

    public void enableDelete(DRTEnableEvent e);

    public void enableSelectAll(DRTEnableEvent e);

    public void enableDeselectAll(DRTEnableEvent e);

    public void enableRetrieveTicket(DRTEnableEvent e);

    public void enableHelp(DRTEnableEvent e);

    public void enableAbout(DRTEnableEvent e);

    public void enableExit(DRTEnableEvent e);

    public void enableRasterEditor(DRTEnableEvent e);

    public void enablePreview(DRTEnableEvent e);

    public void enableMergeAll(DRTEnableEvent e);

    public void enableMerge(DRTEnableEvent e);

    /**
     * Starting and stopping auto polling arrive through separate callbacks, so each change of
     * state has its own method.
     */
    public void enableAutoPolling(DRTEnableEvent e);

    public void enableStopAutoPolling(DRTEnableEvent e);

    public void enableViewMenu(DRTEnableEvent e);
}
