/*
 * Saves a document set to a sectioned keyword file and loads it back, including files in an older
 * JOB/FILE section layout. Saving writes a DOCSET section (version 17, document count), a
 * PRINTER_ID flag, the job ticket, a DOCUMENTDEFAULTS ticket, then one DOCUMENT section per
 * document that stores a ticket only when it differs from the defaults. Loading picks the current
 * or legacy path by which top section exists, fills the shared DocSetData, and routes each step's
 * AppException through handleLoadException, which aborts on severity above 3 and otherwise only
 * logs. The fields documentCount, successfulLoad and lastDocumentTicket carry state between load
 * steps, so the job section must be read before any document section.
 */
package xes.act.docset;

import java.io.File;

import xes.act.device.PrinterIDParameters;
import xes.act.ticket.DocFinishingData;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.JobFinishingData;
import xes.act.ticket.JobPrintTicket;
import xes.act.ticket.PageCompData;
import xes.javalib.error.AppException;
import xes.javalib.error.UtilLog;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.persistence.AppDefs;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.util.UtilFilePath;
import xes.javalib.util.UtilString;
import xes.javalib.window.SwingAlert;

public class DocSetIO implements AppDefs, DocSetDefs {
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";

	/**
	 * Shared model: save reads everything from it, while load writes the job ticket, defaults and
	 * document list into it.
	 */
	private DocSetData docsetData;

	private int documentDefaultsVersion;
	private int documentVersion;
	/**
	 * Set by handleDocSet from DOCUMENTCOUNT (forced to 0 when negative) or by
	 * handleLegacyJobSection from the job ticket's file count; it bounds the document loop in
	 * loadFromTaggedKeyword.
	 */
	private int documentCount;
	/**
	 * Reset to true at the start of each load and cleared when a job or document ticket reports a
	 * non-zero status; its final value is what open returns.
	 */
	private boolean successfulLoad = true;
	/**
	 * Ticket created by the latest handleDocumentTicket call, kept so a caller can still use a
	 * partly loaded ticket when its load throws.
	 */
	private DocPrintTicket lastDocumentTicket;

	public DocSetIO(DocSetData docsetData) {
		this.docsetData = docsetData;
	}

	private int getDocumentDefaultsVersion() { return( documentDefaultsVersion ); }
	private int getDocumentVersion() { return( documentVersion ); }

	private void setDocumentDefaultsVersion(TaggedKeyword tk, int documentDefaultsVersion)
		throws AppException
	{
		// Severity 5 is above the threshold of 3 in handleLoadException, so a bad defaults version
		// aborts the whole load rather than becoming a warning.
		AppException appException = new AppException(5);
		// The accepted range is 10 to 17, and 17 is what save writes; for example 9 or 18 throws.
		if( documentDefaultsVersion >= 10
		&&	documentDefaultsVersion <= 17
		)	this.documentDefaultsVersion = documentDefaultsVersion;
		else {
			appException.appendMsg("Invalid document defaults version: "
				+ documentDefaultsVersion);
			String versionRange = "Version must be from "
				+ 10 + " to "
				+ 17 + " inclusive.";
			appException.appendMsg(versionRange);
			appException.appendMsg("Section name: "+ tk.getSelectedSectionName());
			throw appException;
		}
	}

	private void setDocumentVersion(TaggedKeyword tk, int documentVersion)
		throws AppException
	{ AppException appException = new AppException(5);

		// Same 10 to 17 rule as the defaults section, applied to each DOCUMENT section, again with
		// severity 5 so an out-of-range value aborts the load.
		if( documentVersion >= 10
		&&	documentVersion <= 17
		)	this.documentVersion = documentVersion;
		else {
			appException.appendMsg("Invalid document version: " + documentVersion);

			String versionRange = "Version must be from " + 10
				+ " to " + 17 + " inclusive.";
			appException.appendMsg(versionRange);

			appException.appendMsg("Section name: "+ tk.getSelectedSectionName());

			throw appException;
		}
	}

	// Validates the version of a legacy FILE section against the
	// version expected for the legacy job version.
	private void setLegacyDocumentVersion(TaggedKeyword tk, int legacyDocumentVersion)
		throws AppException
	{ int expectedVersion = 0;
		AppException appException = new AppException(5);

		// Maps the docset version, assigned earlier by handleLegacyJobVersion, to the single FILE
		// version it accepts; for example docset version 8 requires FILE version 5.
		switch( docsetData.getVersion() ) {
		case 3: expectedVersion = 2; break;
		case 4:
			// Docset version 4 accepts either 1 or 2 and returns at once, skipping the
			// single-value check below.
			if( legacyDocumentVersion == 1 || legacyDocumentVersion == 2 )
			{
				documentVersion = legacyDocumentVersion;
				return;
			}
			expectedVersion = 1;
			break;
		case 5: expectedVersion = 2; break;
		case 6: expectedVersion = 3; break;
		case 7: expectedVersion = 3; break;
		case 8: expectedVersion = 5; break;
		// Any other docset version is handled as an internal program error, so an Error is thrown
		// instead of an AppException describing the file.
		default:
			System.err.println("Unexpected version: " + docsetData.getVersion() );
			throw new Error( AppException.FATALERRMSG );
		}

		if( legacyDocumentVersion == expectedVersion )
			documentVersion = legacyDocumentVersion;
		else {
			appException.appendMsg("Invalid legacy document version: " + legacyDocumentVersion);
			appException.appendMsg("Version must be " + expectedVersion);
			appException.appendMsg("Section name " + tk.getSelectedSectionName() );

			throw appException;
		}
	}

	//=====================================================================
	// Public Interface
	//=====================================================================

	public void save(String fullPath) throws AppException {
		// All sections are built in memory first and written with a single save call.
		TaggedKeyword tk = new TaggedKeyword();
		saveToTaggedKeyword(tk);
		tk.save(fullPath);
	}

	protected void saveToTaggedKeyword(TaggedKeyword tk)
		throws AppException
	{
		int count = docsetData.getDocumentCount();
		DocumentDefaults documentDefaults = docsetData.getDocumentDefaults();

		// create the section
		tk.createSection("DOCSET");
		tk.selectSection("DOCSET");
		tk.setInteger("VERSION", 17);
		tk.setInteger("DOCUMENTCOUNT", count);
		tk.createSection("PRINTER_ID");
		tk.selectSection("PRINTER_ID");
		tk.setBoolean("JBA_AVAILABLE", docsetData.getPrinterDefinition().isJBAAvailable());
		// save the job ticket on the docSet
		docsetData.getJobPrintTicket().setFileCount( docsetData.getDocumentCount() );
		// Index -1 marks the job ticket; handleJobTicket loads it with the same index.
		docsetData.getJobPrintTicket().store(tk, -1);

		// save the document defaults dpt
		tk.createSection("DOCUMENTDEFAULTS");
		tk.selectSection("DOCUMENTDEFAULTS");
		tk.setInteger("VERSION", 17);

		// save the document ticket on the document defaults
		DocPrintTicket defaultDPT = documentDefaults.getDPT();
		PageCompData defaultPageComp = documentDefaults.getPageComp();

		// The page composition is attached only while storing, so it is written into the defaults
		// section under index 0, then detached again; load splits it back out the same way.
		defaultDPT.setPageCompData(defaultPageComp);
		defaultDPT.store(tk, 0);
		defaultDPT.setPageCompData( null );

		// save each document setting in the tagged list
		for( int idx = 0; idx < count; idx++ ) {
			// Documents use 1-based indexes so their tickets never share index 0 with the defaults
			// ticket.
			int iteration = idx + 1;
			
			String paddedIteration = UtilString.pad(Integer.toString(iteration),0,3,1);
			tk.createSection("DOCUMENT" + paddedIteration);
			tk.selectSection("DOCUMENT" + paddedIteration);
			tk.setInteger("VERSION", 17);
			tk.setText("DOCUMENTNAME", docsetData.getDocumentName(idx));

			DocPrintTicket dpt = docsetData.getDocumentTicket(idx);
			PageCompData pageComp = docsetData.getDocumentPageComp(idx);

			// A document equal to the defaults stores only ISDEFAULT true; on load, handleDocument
			// then takes its ticket and page composition from DocumentDefaults.
			if (documentDefaults.equals(dpt, pageComp)) {
				tk.setBoolean("ISDEFAULT", true);
			} else {
				tk.setBoolean("ISDEFAULT", false);
				// Attaching the page composition lets it be written into the same DOCUMENT section
				// as the ticket.
				dpt.setPageCompData(pageComp);
				dpt.store(tk, iteration);
			}
		}
	}  

	// Return value:
	//   true = successful load
	//   false = a loaded ticket reported a non-zero status
	public boolean open(String fullPath) throws AppException {
		TaggedKeyword tk = new TaggedKeyword();

		// create an exception placeholder
		AppException appException = new AppException(4);

		File file = new File(fullPath);
		// A missing file fails at once, before any parsing.
		if( file.exists() == false ) {
			UtilLog.log("File not found");
			appException.appendMsg(
				UtilI18N.getText("Msg.FileNotFound.1", new String[] { fullPath }) );
			throw appException;
		}
		else appException.appendMsg(UtilI18N.getText("FileName", new Object[] {fullPath}));

		// Baseline for the check at the end: the file-name message alone must not cause a throw.
		int initMsgCount = appException.getMsgCount();

		try {
			tk.load(fullPath);
		} catch( AppException ae ) {
			// A load error above severity 3 aborts here; a lower one is only logged and parsing
			// continues with whatever was read.
			handleLoadException(ae, appException);
		}

		return( loadFromTaggedKeyword(tk, appException, initMsgCount) );
	}

	protected boolean loadFromTaggedKeyword(
		TaggedKeyword tk, AppException appException, int initMsgCount)
			throws AppException
	{
		boolean isLegacy = false;
		// Reset so a result from an earlier load on this object does not carry over.
		successfulLoad = true;
					
		try {
			// DOCSET marks the current format and JOB the legacy one; if neither exists,
			// handleLoadException decides by the JOB lookup error's severity whether to abort, and
			// if it does not, the legacy path is taken.
			tk.selectSection("DOCSET");
		} catch( AppException eMissingDocSet ) {
			try {
				tk.selectSection("JOB");
			} catch( AppException eMissingJob ) {
				eMissingDocSet.appendMsg(eMissingJob.getMsgVector());

				handleLoadException(eMissingJob, appException);
	 		}

	 		isLegacy = true;
		}

		if( isLegacy ) {
			try {
				handleLegacyJobSection(tk);
			} catch( AppException ae ) {
				handleLoadException(ae, appException);
			}
		} else {
			try {
				handleDocSet(tk);
			} catch( AppException ae ) {
				handleLoadException(ae, appException);
			}

			// this needs to be processed AFTER the job ticket has been loaded
			// by the docset handler above
			JobFinishingData fin = docsetData.getJobPrintTicket().getJobFinishingData();
			// Set before the DOCUMENTDEFAULTS and DOCUMENT sections are read below.
			DocFinishingData.setDefaults(
				fin.getFolderType(),
				fin.getFolderMethod(),
				fin.getBypass(),
				fin.getSortBin(),
				fin.getTitleBlock(),
				fin.getIntelligentTB(),
				fin.getCrossFold(),
				fin.getMargin(),
				fin.getPunch(),
				fin.getTab()
			);

			try {
				tk.selectSection("DOCUMENTDEFAULTS");
				handleDoucmentDefaults(tk);
			} catch( AppException ae ) {
				handleLoadException(ae, appException);
			}
		}

		// One try surrounds the whole loop, so the first document that throws stops all remaining
		// ones; current sections are numbered from 1, legacy FILE sections from 0.
		try {
			if( isLegacy == false )
				for( int idx = 0; idx < documentCount; idx++ ) {
					int iteration = idx + 1;
					handleDocument(tk, iteration);
				}
			else
				for( int idx = 0; idx < documentCount; idx++ )
					handleLegacyFileSection(tk, idx);
		} catch( AppException ae ) {
			handleLoadException(ae, appException);
		}


		// downgrade the severity to a warning before throwing
		appException.setSeverity(3);

		// check if any warnings have occured....only throw at the end
		if( appException.getMsgCount() > initMsgCount ) {
			throw appException;
		}
		// Reached only when no new message was collected; false means some ticket reported a
		// non-zero status.
		return( successfulLoad );
	}

	private void handleDocSet(TaggedKeyword tk)
		throws AppException
	{
		AppException appException = new AppException(4);

		try {
			tk.selectSection("DOCSET");
		}
		catch (AppException e) {
			System.err.println("Could not select section: " + "DOCSET");
			throw new Error(AppException.FATALERRMSG);
		}

		// Version is handed to docsetData.setACTversion before anything else in this section is
		// read.
		int version = tk.getInteger("VERSION");
		docsetData.setACTversion(tk, version);

		documentCount = tk.getInteger("DOCUMENTCOUNT");
		// A negative count is reported but loading goes on with zero documents; the message is
		// thrown as a warning at the end of this method.
		if( documentCount < 0 ) {
			appException.appendMsg(new StringBuffer().append("Invalid document count: "
				).append(documentCount).toString()
			);
			appException.appendMsg("All documents ignored.");
			appException.appendMsg(new StringBuffer().append("Section name: ").append(
				tk.getSelectedSectionName()).toString()
			);
			
			documentCount = 0;
		}

		boolean docsetHasJBA = false;

		// Versions above 14 store the JBA flag directly, as save does; 13 and 14 store model name
		// and firmware, from which availability is derived; older versions count as having no JBA.
		if (version > 14) {
			tk.selectSection("PRINTER_ID");
			docsetHasJBA = tk.getBoolean("JBA_AVAILABLE");
		} else if (version > 12) {
			PrinterIDParameters printerID = new PrinterIDParameters();
			tk.selectSection("PRINTER_ID");
			printerID.setModelName(tk.getText("MODEL_NAME"));
			printerID.setFirmwareVersion(tk.getText("FIRMWARE_VERSION"));
			docsetHasJBA = printerID.isJBAAvailable();
		}

		boolean defaultPrinterHasJBA = docsetData.getPrinterDefinition().isJBAAvailable();

		// Warns when the file's JBA availability differs from the current printer's, unless the
		// user has turned these dialogs off.
		if (defaultPrinterHasJBA != docsetHasJBA && !SwingAlert.isDialogDisabled()) {
			SwingAlert.showDisableableAlert(
				UtilI18N.getText("Msg.AttemptAccountMapping"),
				DIALOG_TITLE,
				1,
				1
			);
		}

			// load the job ticket
	 	try {
	 		handleJobTicket(tk);
	 	} catch( AppException ae ) {
	 		AppException.handleAppException(ae, appException);
		}

		// Collected problems leave this method as a warning, not an abort.
		appException.setSeverity(3);
	 	if( appException.getMsgCount() > 0 )
	 		throw appException;
	}

	private void handleJobTicket(TaggedKeyword tk)
		throws AppException
	{
		AppException appException = new AppException(4);

		// Index -1 matches the index save used for the job ticket.
		try { docsetData.getJobPrintTicket().load(tk, -1);
		} catch ( AppException ae ) {
			AppException.handleAppException(ae, appException);
		}
			// the media size from the job ticket becomes the
			// default media size for page composition
		PageCompData.setDefaultMediaSize(
			docsetData.getJobPrintTicket().getJobCompData().getMediaSize() );
		// The status is read statically right after the load, so it reflects this job ticket.
		if( JobPrintTicket.getStatus() != 0 )
	  		successfulLoad = false;

		appException.setSeverity(3);
		if( appException.getMsgCount() > 0 )
		  	throw appException;
	}

	private void handleDoucmentDefaults(TaggedKeyword tk)
		throws AppException
	{
		DocPrintTicket dpt = null;

		//create an exception placeholder
		AppException appException = new AppException(4);

		//get the version of the default section

		int version = tk.getInteger("VERSION");
		// The version check sits outside the try, so its severity 5 exception leaves this method
		// directly.
		setDocumentDefaultsVersion(tk, version);

		//get the document ticket
		try { dpt = handleDocumentTicket(tk, 0);
		} catch( AppException ae ) {
			AppException.handleAppException(ae, appException);
			// Falls back to the partly loaded ticket, which handleDocumentTicket records before
			// loading.
			dpt = lastDocumentTicket;
		}

		// The page composition loaded inside the ticket is split out and stored apart from it, the
		// reverse of what save does.
		PageCompData pageComp = dpt.getPageCompData();
		dpt.setPageCompData(null);
		docsetData.getDocumentDefaults().setDPT(dpt);
		docsetData.getDocumentDefaults().setPageComp(pageComp);

		appException.setSeverity(3);
		if( appException.getMsgCount() > 0 )
			throw appException;
	}

	private void handleDocument(TaggedKeyword tk, int iteration)
		throws AppException
	{
		DocPrintTicket dpt = null;

		// create an exception placeholder
		AppException appException = new AppException(4);

		String s = UtilString.pad(Integer.toString(iteration),0,3,1);
		String name = "DOCUMENT" + s;

		// Not wrapped, so a missing section throws into the caller's loop and stops the remaining
		// documents.
		tk.selectSection(name);
		int version = tk.getInteger("VERSION");
		setDocumentVersion(tk, version);

		String documentName = tk.getText("DOCUMENTNAME");
		boolean isDefault = tk.getBoolean("ISDEFAULT");

		PageCompData pageComp;

		if (isDefault) {
			// Documents saved with ISDEFAULT take the defaults loaded earlier from
			// DOCUMENTDEFAULTS.
			dpt = docsetData.getDocumentDefaults().getDPT();
			pageComp = docsetData.getDocumentDefaults().getPageComp();
			
		} else {
			try {
				dpt = handleDocumentTicket(tk, iteration);
			}
			catch (AppException e) {
				AppException.handleAppException(e, appException);
				dpt = lastDocumentTicket;
			}
			pageComp = dpt.getPageCompData();
			dpt.setPageCompData(null);
		}
		docsetData.getDocumentList().add(documentName, dpt, pageComp);

		appException.setSeverity(3);  
		if( appException.getMsgCount() > 0 )
			throw appException;
	}

	private DocPrintTicket handleDocumentTicket(TaggedKeyword tk, int iteration)
		throws AppException
	{
		DocPrintTicket dpt = new DocPrintTicket();
		// Recorded before loading, so callers can recover this ticket if load throws.
		lastDocumentTicket = dpt;
		dpt.load(tk, iteration);
		// Status is read statically just after this ticket's load; a non-zero value marks the
		// whole load unsuccessful.
		if( DocPrintTicket.getStatus() != 0 )
			successfulLoad = false;

		return(dpt);
	}

	private void handleLegacyJobSection(TaggedKeyword tk)
		throws AppException
	{
		// Stays -1 if VERSION cannot be read, which handleLegacyJobVersion then reports as
		// invalid.
		int version = -1;

		//create an exception placeholder
		AppException appException = new AppException(4);

		try {
			tk.selectSection("JOB");
		} catch( AppException ae ) {
			System.err.println("Could not select section: " + "JOB");
			throw new Error( AppException.FATALERRMSG );
		}

		try { version = tk.getInteger("VERSION");
		} catch( AppException ae ) {
			AppException.handleAppException(ae, appException);
		}

		try { handleLegacyJobVersion(tk, version);
		} catch( AppException ae ) {
			AppException.handleAppException(ae, appException);
		}

	 	// load the job ticket
	 	try { handleJobTicket(tk);
	 	} catch( AppException ae ) {
	 		AppException.handleAppException(ae, appException);
		}

		// Legacy files have no defaults section, so the default page composition is reset to
		// factory values.
		PageCompData pageComp = docsetData.getDocumentDefaults().getPageComp();
		pageComp.resetFactoryDefaults();

		// Taken from the job ticket, so it is valid only after handleJobTicket above.
		documentCount = docsetData.getJobPrintTicket().getFileCount();

		appException.setSeverity(3);
	 	if( appException.getMsgCount() > 0 )
	 		throw appException;
	}

	private void handleLegacyJobVersion(TaggedKeyword tk, int jobVersion)
		throws AppException
	{
		String path = null;

		//create an exception placeholder
		AppException appException = new AppException(4);

		// set the version
		if( jobVersion == 5 )
			docsetData.setVersion(tk, 8);
		else if( jobVersion == 4 )
			docsetData.setVersion(tk, 7);
		else if( jobVersion == 3 )
			docsetData.setVersion(tk, 6);
		else if( jobVersion != 1 ) {
			appException.appendMsg("Invalid version: " + jobVersion);
			appException.appendMsg("Version must be 1, 3, 4 or 5.");
			appException.appendMsg("Section name: "+ tk.getSelectedSectionName() );

			throw appException;
		} else {
			int fileCount = tk.getInteger("FILECOUNT");
			// With no files the docset version is 4 and no FILE section is read.
			if( fileCount < 1 )
			{
				docsetData.setVersion(tk, 4);
				return;
			}

			try {
				tk.selectSection("FILE000");
			} catch( AppException ae ) {
				AppException.handleAppException(ae, appException);
			}

			try { path = tk.getText("FILEPATH");
			} catch( AppException ae ) {
				AppException.handleAppException(ae, appException);
			}

			// The operating system detected from the first file's path chooses docset version 3
			// when it returns 1, else 4.
			int os = UtilFilePath.pathToOS(path);

			if( os == 1 )
				docsetData.setVersion(tk, 3);
			else
				docsetData.setVersion(tk, 4);
		}
	}

	// This method is used to process a legacy FILE section
	private void handleLegacyFileSection(TaggedKeyword tk, int iteration)
		throws AppException
	{
		DocPrintTicket dpt = null;
		PageCompData pageComp = null;

		// create an exception placeholder
		AppException appException = new AppException(4);

		// The index is 0-based here, so the first section is FILE000, the same one
		// handleLegacyJobVersion reads.
		String s = UtilString.pad(Integer.toString(iteration),0,3,1);
		String name = "FILE" + s;

		tk.selectSection(name);
		int version = tk.getInteger("VERSION");
		// The accepted FILE version depends on the docset version set while reading the JOB
		// section.
		setLegacyDocumentVersion(tk, version);

		// Legacy sections have no document name, so the file path is used as the name.
		String fileName = tk.getText("FILEPATH");

		// Note: the legacy section is read fully into a DPT. No ISDEFAULT,
		// DOCUMENTNAME, or DEFAULT Section is read here.

		try { dpt = handleDocumentTicket(tk, iteration);
		} catch( AppException ae ) {
			AppException.handleAppException(ae, appException);
			dpt = lastDocumentTicket;
		}

		// Severity is lowered before the rest of the work so any later throw is a warning.
		appException.setSeverity(3);

			//before calling legacyMediaSizeCorrection, get the pageComp
		pageComp = dpt.getPageCompData();

			//correct the legacy media size against the page setup media size
		pageComp.legacyMediaSizeCorrection( dpt.getPageSetupData().getMediaSize() );

		//finally remove the pageComp from the ticket
		dpt.setPageCompData(null);
		// The corrected page composition is stored next to the ticket, as for current-format
		// documents.
		docsetData.getDocumentList().add(fileName, dpt, pageComp);

		if( appException.getMsgCount() > 0 )
			throw appException;
	}

	private void handleLoadException(AppException src, AppException dst)
		throws AppException
	{
		// Above severity 3 the problem is fatal: a cannot-load message is added to the collector,
		// which already holds the file name, and the collector is thrown.
		if( src.getSeverity() > 3 ) {
			dst.appendMsg(UtilI18N.getText("Msg.CannotLoadFile"));
			UtilLog.log( src.getMsgVector() );
			UtilLog.log("File format invalid.  Cannot load file.");
			throw dst;
		}

		// Warnings are only logged; nothing is added to the collector, so they alone do not make
		// the load throw.
		UtilLog.log("The following WARNINGS were generated during docSet load: ");
		UtilLog.log( src.getMsgVector() );
	}
}
