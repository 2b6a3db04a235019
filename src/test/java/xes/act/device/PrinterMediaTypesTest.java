package xes.act.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;

import java.io.File;

import org.junit.Test;

import xes.act.TestSupport;
import xes.javalib.error.AppException;
import xes.javalib.persistence.TaggedKeyword;
import xes.javalib.util.AppInit;

public class PrinterMediaTypesTest {

	/** The shipped printer defaults file loads as Client loads it; a missing one fails, which Client reports. */
	@Test
	public void shippedDefaultsLoadAndMissingOneFails() throws Exception {
		File home = TestSupport.freshHome();
		// Called before getPrinterDefaultsFilePath() is read.
		AppInit.init("ACT");
		new PrinterMediaTypes().load(AppInit.getPrinterDefaultsFilePath());
		// findMedia is static, so the media that load read are found by key without the instance.
		assertNotNull(PrinterMediaTypes.findMedia("BOND"));
		assertNotNull(PrinterMediaTypes.findMedia("VELLUM"));
		assertNotNull(PrinterMediaTypes.findMedia("FILM"));
		try {
			new PrinterMediaTypes().load(new File(home, "missing.dat").getPath());
			fail("a missing printer defaults file must not load");
		} catch (AppException e) {
			// A missing file is reported as an AppException of severity 4, not as an I/O
			// exception.
			assertEquals(4, e.getSeverity());
		}
	}

	/** A media type keeps what it is supported on through the devices file (stored, then loaded back). */
	@Test
	public void mediaKeepsWhatItIsSupportedOn() throws Exception {
		TaggedKeyword tk = new TaggedKeyword();
		Media retrievedMono = new Media("TRACING", "Calque", "Lucido", "Pauspapier", "Calco", "Papel vegetal", Media.RETR_MONO);
		// Stored and loaded at the same index, 0.
		retrievedMono.store(tk, 0);
		Media back = new Media();
		back.load(tk, 0);
		assertEquals(Media.RETR_MONO, back.getSupported());
	}
}
