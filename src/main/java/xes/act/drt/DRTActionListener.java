/*
 * Adapts SystemActionListener's action hooks to the DRT panel: each do method passes its event to
 * the matching method on whatever the panel's getDRTListener returns, then returns 0. init instead
 * refreshes the panel's UI directly.
 */
package xes.act.drt;

import java.awt.event.ActionEvent;

import xes.act.system.SystemActionListener;


public class DRTActionListener extends SystemActionListener
{
	// Version control
	private static final String SOURCE_CODE_VERSION =
	    "$Revision: 1.2 $";

    /**
     * Set once by the constructor; every handler dereferences it, so a null panel fails on the
     * first call.
     */
    DRTPanel drtPanel = null;


    public DRTActionListener(DRTPanel panel)
    {
        drtPanel = panel;
    }


    @Override
    public void init()
    {
        // Refreshes the panel through updateTheUI rather than through the DRT listener.
        drtPanel.updateTheUI();
    }


    @Override
    public int doHelp(ActionEvent event)
    {
        // The listener is fetched from the panel on every call instead of being cached, so
        // whichever one the panel returns at that moment handles the event.
        drtPanel.getDRTListener().help(event);
        return 0;
    }


    @Override
    public int doFileExit(ActionEvent event)
    {
        drtPanel.getDRTListener().exit(event);
        return 0;
    }


    @Override
    public int doDelete(ActionEvent event)
    {
        drtPanel.getDRTListener().delete(event);
        return 0;
    }


    @Override
    public int doSelectAll(ActionEvent event)
    {
        drtPanel.getDRTListener().selectAll(event);
        return 0;
    }


    @Override
    public int doDeselectAll(ActionEvent event)
    {
        drtPanel.getDRTListener().deselectAll(event);
        return 0;
    }


    @Override
    public int doRetrieveTicket(ActionEvent event)
    {
        drtPanel.getDRTListener().retrieveTicket(event);
        return 0;
    }


    @Override
    public int doPreview(ActionEvent event)
    {
        drtPanel.getDRTListener().preview(event);
        return 0;
    }


    @Override
    public int doKeepAll(ActionEvent event)
    {
        drtPanel.getDRTListener().keepAll(event);
        return 0;
    }


    @Override
    public int doKeepImage(ActionEvent event)
    {
        drtPanel.getDRTListener().keepImage(event);
        return 0;
    }

    @Override
    public int doRetrieveAll(ActionEvent event)
    {
        drtPanel.getDRTListener().retrieveAll(event);
        return 0;
    }


    @Override
    public int doRetrieveImage(ActionEvent event)
    {
        drtPanel.getDRTListener().retrieveImage(event);
        return 0;
    }

    public int doMergeAll(ActionEvent event)
    {
        drtPanel.getDRTListener().mergeAll(event);
        return 0;
    }


    public int doMergeImage(ActionEvent event)
    {
        drtPanel.getDRTListener().mergeImage(event);
        return 0;
    }

    @Override
    public int doRasterEditor(ActionEvent event)
    {
        drtPanel.getDRTListener().rasterEditor(event);
        return 0;
    }


    @Override
    public int doRename(ActionEvent event)
    {
        drtPanel.getDRTListener().rename(event);
        return 0;
    }

    @Override
    public int doList(ActionEvent event)
    {
        drtPanel.getDRTListener().list(event);
        return 0;
    }


    @Override
    public int doPolling(ActionEvent event)
    {
        // The polling hooks map to autoPolling and stopAutoPolling, whose names differ from the
        // hook names.
        drtPanel.getDRTListener().autoPolling(event);
        return 0;
    }


    @Override
    public int doStopPolling(ActionEvent event)
    {
        drtPanel.getDRTListener().stopAutoPolling(event);
        return 0;
    }
}
