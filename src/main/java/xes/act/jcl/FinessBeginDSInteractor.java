/*
 * Builds the PJL job-start block for one print job from a job ticket and the printer's
 * capabilities, then sends it over a connection. The single method fills the inherited job-control
 * buffer in a fixed order: reset, prolog and JOB line, owner and account settings, copies and
 * priority, finishing, optional raster stamp, page composition, nesting, single-page job. It then
 * sends the buffer and drops it.
 */
package xes.act.jcl;

import xes.act.device.PrinterDefinition;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.MenuMap;
import xes.act.ticket.RasterStamp;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.UserPreferences;

public class FinessBeginDSInteractor extends FinessCmdInteractor {

	private static final long serialVersionUID = 7526472295622777712L;

	public FinessBeginDSInteractor() {
		super();
	}

	/**
	 * Method sendBeginDocSet
	 * 
	 * @param conn
	 * @param job
	 * @param prtr
	 * @throws AppException
	 */
    public void sendBeginDocSet(Connection conn, JobPrintTicket job, PrinterDefinition prtr)
        throws AppException
    {
        // These two printer capabilities decide which account keys are written and whether
        // job-level finishing is added here.
        boolean jbaAvailable = prtr.isJBAAvailable();
        boolean docFinishingAvailable = prtr.isDocFinishingAvailable();

        // Starts from a reset buffer, since a successful send leaves the buffer null.
        resetJobCtrlBuffer();

        // always use the prolog sequence and use methods that don't append
        // PJL header
        jobCtrlBuffer.append("\u001b%-12345X@PJL\n");

        jobCtrlBuffer.append("@PJL ");
        jobCtrlBuffer.append("JOB ");
        jobCtrlBuffer.append("NAME=");
        jobCtrlBuffer.append("\"" + job.getJobSetupData().getName() + "\"" + "\n");
        
        addSetCommand("OWNER", "\"" + UserPreferences.getOwner() + "\"");
        boolean acctInfoEnabled = job.getJobSetupData().isAccountEntered();
        // With JBA, the account and user IDs are sent quoted; otherwise the account and subaccount
        // are sent unquoted.
        if (acctInfoEnabled) {
			if (jbaAvailable) {
				addSetCommand("ACCT_ACCTID", "\"" + job.getJobSetupData().getAccountID() + "\"");
				addSetCommand("ACCT_USERID", "\"" + job.getJobSetupData().getUserID() + "\"");
			} else {
				addSetCommand("ACCTNUM", job.getJobSetupData().getAccountID());
				addSetCommand("SUBACCTNUM", job.getJobSetupData().getSubAccount());
			}
        }
		addSetCommand("COPIES", job.getJobSetupData().getCopies());
		addSetCommand("PRIORITY", job.getJobSetupData().getPriority());

        // begin set finishing
		int afcOptionID = job.getJobFinishingData().getCollate();
		String collateValue = collateMap.getValue(afcOptionID);
		addSetCommand("COLLATIONENABLE", collateValue);
		addOnOffCommand("BANNERPAGEENABLE", job.getJobFinishingData().getBanner());
		
		// One mismatch setting is applied to paper, film and vellum alike.
		String mismatchValue = job.getJobFinishingData().getMismatch();
		addSetCommand("MM_MODE_PAPER", mismatchValue);
		addSetCommand("MM_MODE_FILM", mismatchValue);
		addSetCommand("MM_MODE_VELLUM", mismatchValue);

		// raster stamp
		RasterStamp jobStamp = job.getRasterStamp();
		if (jobStamp.getApplyStamp()) {	//stamp selected
			addStampPjl( jobStamp );
		}
		
		// Job finishing goes in this block only when the printer lacks document-level finishing.
		if (!docFinishingAvailable) {
			addJobFinishingPjl(job.getJobFinishingData());
		}

        // begin page composition
        if(job.getJobCompData().getOverlay() && job.getJobCompData().getPlotNest() == 2) {
			addOnOffCommand("PAGECOMPENABLE", true);
			addSetCommand("PAGECOMPPAPER",
							  MenuMap.findKey(job.getJobCompData().getMediaSize(), 4));

			String value = job.getJobCompData().getMediaType();

            // BOND is sent as PAPER for the media type, while the media name below keeps the
            // original value in quotes.
            if(value.equals("BOND"))
				addSetCommand("PAGECOMPMEDIATYPE", "PAPER");
            else
					addSetCommand("PAGECOMPMEDIATYPE", value);
            
			StringBuffer sb = new StringBuffer()
				.append("\"")
				.append(value)
				.append("\"");
            addSetCommand("PAGECOMPMEDIANAME", sb.toString());

            addSetCommand("PAGECOMPMEDIASOURCE",
				mediaSourceMap.getValue(job.getJobCompData().getMediaSource())
			);
		}

		 // Without overlay, plot nest 1 turns nesting on and 2 turns it off; any other value adds
		 // no nesting commands.
		 if(!job.getJobCompData().getOverlay()) {
			int plotNest = job.getJobCompData().getPlotNest();
			switch(plotNest) {
			case 1:
				addOnOffCommand("NESTINGMODE", true);
				addOnOffCommand("NESTINGEXCLUSIVE", true);
				break;
			case 2:
				addOnOffCommand("NESTINGEXCLUSIVE", false);
				addOnOffCommand("NESTINGMODE", false);
				break;
			}
        }

		addSetCommand("SINGLEPGJOB",
		  MenuMap.findKey(job.getJobCompData().getSinglePgJob(), 33));

        try {
           sendJobCtrlCmds(conn);
        }
        catch (AppException ae) {
			ae.appendMsg(UtilI18N.getText("Msg.CommSendPJLerror"));
			throw ae;
        }

        // Reached only after a successful send.
        jobCtrlBuffer = null;
    }

}
