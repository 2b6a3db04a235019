/*
 * Fills some fields of a print ticket's plot label, raster stamp and rendering data, saves it with
 * DocPrintTicketIO to a .xpt file in a fresh user folder, and opens it again. assertNotSame shows
 * the result is a new object. The field checks name a failing part, and the final equals compares
 * the whole ticket.
 */
package xes.act.docset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

import xes.act.TestSupport;
import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.PlotLabel;
import xes.act.ticket.RasterStamp;
import xes.act.ticket.RenderData;

public class DocPrintTicketIOTest {

	/** A ticket with a label, a stamp and rendering set is saved and opened again equal, as the Document Set Tool does. */
	@Test
	public void ticketWithLabelStampAndRenderingRoundTrips() throws Exception {
		File dir = TestSupport.freshHome();
		DocPrintTicket dpt = new DocPrintTicket();
		PlotLabel label = dpt.getPlotLabel();
		label.setApplyLabel(true);
		label.setLabel("Approved for construction");
		label.setSize(24);
		label.setShading(50);
		RasterStamp stamp = dpt.getRasterStamp();
		stamp.setApplyStamp(true);
		stamp.setStamp("STAMP7");
		stamp.setScaling(150);
		RenderData render = dpt.getRenderData();
		render.setEnableFields(true);
		render.setContrast(-3);
		render.setLightness(4);
		render.setFinelinePT(12);

		String path = new File(dir, "ticket.xpt").getPath();
		DocPrintTicketIO io = new DocPrintTicketIO();
		io.save(path, dpt);
		DocPrintTicket back = io.open(path);

		assertNotSame(dpt, back);
		assertTrue(back.getRenderData().getEnableFields());
		assertEquals(12, back.getRenderData().getFinelinePT());
		assertEquals("Approved for construction", back.getPlotLabel().getLabel());
		assertEquals("STAMP7", back.getRasterStamp().getStamp());
		// Runs after the single-field checks, so a mismatch in one of those fields is reported by
		// name first.
		assertEquals(dpt, back);
	}
}
