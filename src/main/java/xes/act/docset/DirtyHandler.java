/*
 * Tracks whether the document set has unsaved changes and asks the user about saving before a new,
 * open or exit command proceeds. The constructor registers for reset events, and each reset clears
 * the flag; other code raises it through setDirty.
 */
package xes.act.docset;

import java.awt.event.ActionEvent;

import xes.act.system.SystemMenuBar;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

/**
 * Maintains isDirty flag for docset, functions as listener to maintain
 * flag status.
 */
public class DirtyHandler implements DocSetDefs, ResetListener
{
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    private boolean isDirty = false;

    public DirtyHandler(EventNotifier notifier)
    {
        notifier.addResetListener(this);
    }

    //
    // ResetListener interface methods
    //

    public void reset(ResetEvent e)
    {
        setDirty(false);
    }

    //
    // accessor methods
    //

    public boolean getDirty()
    {
        return isDirty;
    }

    //
    // mutator methods
    //

    public void setDirty(boolean isDirty)
    {
        this.isDirty = isDirty;
    }

    //
    // functional methods
    //

    public int askSaveChanges(ActionEvent event)
    {
        String cmd = event.getActionCommand();

        // The flag is tested before the command, so an unknown command raises the Error only when
        // there are unsaved changes.
        if (!isDirty)
            return 4; // continue with operation

        int answer;
        // Each of the three menu commands picks its own message key; the dialog's answer goes back
        // to the caller unchanged.
        if (cmd.equals(SystemMenuBar.DO_NEW))
        {
            answer = SwingAlert.showAlert(
                    UtilI18N.getText("?.DocSet.SaveOnNew"),
                    DIALOG_TITLE,
                    14,
                    2);
        }
        else if (cmd.equals(SystemMenuBar.DO_OPEN))
        {
            answer = SwingAlert.showAlert(
                    UtilI18N.getText("?.DocSet.SaveOnOpen"),
                    DIALOG_TITLE,
                    14,
                    2);
        }
        else if (cmd.equals(SystemMenuBar.DO_EXIT))
        {
            answer = SwingAlert.showAlert(
                    UtilI18N.getText("?.SaveOnExit"),
                    DIALOG_TITLE,
                    14,
                    2);
        }
        else
        {
            // Any other command is treated as a programming error: it is logged to standard error
            // and an unchecked Error aborts the call.
            System.err.println("Unexpected command: "+cmd);
            throw new Error(AppException.FATALERRMSG);
        }

        return (answer);
    }
}
