/*
 * Talks to a printer over a Connection with PJL job-control requests: each exchange builds a
 * request in the inherited jobCtrlBuffer, sends it, reads the reply into a StringBuffer and checks
 * the echoed first line. updateConfig sends INFO VARIABLES and keeps the whole reply in the static
 * configBuffer. The static hasRoll, hasTray, hasMailBoxes and is6279 queries later search that
 * buffer, so their answers come from the most recent reply read by any instance. updatePrinterID
 * sends INFO ID and parses the model and firmware into instance fields. When the firmware passes
 * isDynamicMediaSupported, it follows with INFO XESMEDIA to build a media list.
 */
package xes.act.jcl;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.StringTokenizer;
import java.util.Vector;

import xes.act.device.Media;
import xes.act.device.PrinterIDParameters;
import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;

public class FinessConfigInteractor extends FinessCmdInteractor implements CancellableInteractor {
	private static final long serialVersionUID = 7526472295622777712L;
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.15 $";
	/**
	 * Shared by all instances and written only by getConfigResponse; it stays null until the first
	 * config reply is read, and the static queries treat null as a special case.
	 */
	private static StringBuffer configBuffer = null;
	
	/**
	 * Builds the key INROLL<roll>STAT and searches the last config reply. For roll 2 it returns
	 * false if "INROLL2STAT" is absent or if "INROLL2STAT = NONE" appears. With no reply yet it
	 * returns true, so any roll counts as present.
	 */
	public static boolean hasRoll(int roll) {
		StringBuffer b = new StringBuffer("INROLL");
		b.append(roll).append("STAT");
		String r = b.toString();
		String s = null;;
		if (configBuffer == null) {
			return true;
		} else {
			if (((s = configBuffer.toString()).indexOf(r) != -1) && ((s.indexOf(new StringBuffer(r).append(" = NONE").toString())) == -1)) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Same test as hasRoll but with the INTRAY<tray>STAT key: tray 1 checks for "INTRAY1STAT" and
	 * for "INTRAY1STAT = NONE".
	 */
	public static boolean hasTray(int tray) {
		StringBuffer b = new StringBuffer("INTRAY");
		b.append(tray).append("STAT");
		String r = b.toString();
		String s = null;;
		if (configBuffer == null) {
			return true;
		} else {
			if (((s = configBuffer.toString()).indexOf(r) != -1) && ((s.indexOf(new StringBuffer(r).append(" = NONE").toString())) == -1)) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	/**
	 * Returns false when there is no config reply or no FTPPASSWORD text anywhere. Otherwise it
	 * scans the lines after the first and answers true only if the first line mentioning
	 * FTPPASSWORD also contains TRUE.
	 */
	public static boolean hasMailBoxes() {
		if ((configBuffer == null) || (configBuffer.indexOf("FTPPASSWORD") == -1)) {
			return false;
		} else {
			BufferedReader reader = new BufferedReader(new StringReader(configBuffer.toString()));
			try {
				String val = reader.readLine();
				while(((val = reader.readLine().trim()) != null) && (val.length() > 0)) { 
					if (val.indexOf("FTPPASSWORD") != -1) {
						if (val.indexOf("TRUE") != -1) {
							return true;
						} else {
							return false;
						}
					}
				}
			} catch (Exception e) {
			}
			// Reached when the scan ends without a FTPPASSWORD line or when reading throws, since
			// the exception is swallowed.
			return false;
		}
	}
	
	/**
	 * True only when a config reply exists and contains the text 6279 anywhere.
	 */
	public static boolean is6279() {
		if ((configBuffer == null) || (configBuffer.indexOf("6279") == -1)) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * String compareTo is lexicographic, so "10.2" sorts below "8.0" because '1' < '8'; isTenPlus
	 * is checked first so those versions are accepted. Any other version passes when it sorts at
	 * or above "8.0": "9.1" gives true and "7.5" gives false. Null and UNKNOWN give false.
	 */
	public static boolean isDynamicMediaSupported(String firmwareVersion) {
		
		if (firmwareVersion == null) {
			return false;
		} else if (firmwareVersion.equals(PrinterIDParameters.UNKNOWN)) {
			return false;
		} else if (isTenPlus(firmwareVersion)) {
			return true;
		} else if (firmwareVersion.compareTo("8.0") < 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * A prefix match on the major version: "12.4" is true, while "1.0" and a bare "10" without the
	 * dot are false.
	 */
	public static boolean isTenPlus(String firmwareVersion) {
		if (firmwareVersion == null) {
			return false;
		} else if (firmwareVersion.equals(PrinterIDParameters.UNKNOWN)) {
			return false;
		} else if (firmwareVersion.startsWith("10.") 
				|| firmwareVersion.startsWith("11.") 
				|| firmwareVersion.startsWith("12.")
				|| firmwareVersion.startsWith("13.")) {
			return true;
		} else {
			return false;
		}
	}
	
	// Fields
	private String modelName = PrinterIDParameters.UNKNOWN;
	private String firmwareVersion = PrinterIDParameters.UNKNOWN;
	/**
	 * Any value of the app.spew system property turns on the stderr trace in updatePrinterID.
	 */
	private boolean spew = System.getProperty("app.spew") != null;

	/**
	 * Returns false if cancellation is set after either the send or the receive. Otherwise it
	 * returns true when the reply reports ENGINESTATE as POWERSAVE or EPS.
	 */
	public boolean updateConfig(Connection connection) throws AppException {
		sendConfigCmd(connection);
		if (isCancelled()) {
			return false;
		}
		boolean powerSaver = getConfigResponse(connection);
		if (isCancelled()) {
			return false;
		}
		return powerSaver;
	}
	
	//INFO Variables
	//Syntax:		@PJL INFO VARIABLES <CR><LF>
	private void sendConfigCmd(Connection connection) throws AppException {
		// Each request starts from a reset buffer. The command sits between two universal exit
		// escape sequences, followed by a bare @PJL line.
		resetJobCtrlBuffer();
		
		// open channel mode
		jobCtrlBuffer.append("\u001b%-12345X@PJL ");
		
		// @PJL INFO VARIABLES 
		jobCtrlBuffer.append("INFO VARIABLES\n");
		
		// @PJL
		jobCtrlBuffer.append("@PJL\n");
		
		// go back to page description mode
		jobCtrlBuffer.append("\u001b%-12345X");
		
		try {
			sendJobCtrlCmds(connection);
		}
		catch (AppException ae) {
			// Adds context to the failure and rethrows the same exception.
			ae.appendMsg("Error sending config data");
			throw ae;
		}
	}

	private boolean getConfigResponse(Connection connection) throws AppException {
		boolean powerSaver = false;
		StringBuffer sb = new StringBuffer(65535);
		try {
			recvJobCtrlResponse(connection, 1, sb);
			// The reply replaces the shared configBuffer before the echo is checked, so the static
			// queries search it even if validation then fails.
			configBuffer = sb;
			
			if ((sb.indexOf("ENGINESTATE = POWERSAVE") != -1) || (sb.indexOf("ENGINESTATE = EPS") != -1)) {
				powerSaver = true;
			}
			
		} catch (AppException ae) {
			ae.appendMsg("Error getting config data");
			throw ae;
		}
		//see if response is for the command sent
		try {
			// @PJL INFO VARIABLES <CR><LF>
			// or
			// @PJL @PJL INFO VARIABLES <CR><LF>
			BufferedReader reader = new BufferedReader(new StringReader(configBuffer.toString()));
			String val = reader.readLine();
			String echo = getInfoCommand("INFO VARIABLES");
			// Passes the reply's first line, together with the INFO VARIABLES echo built by
			// getInfoCommand, to validateEcho.
			validateEcho(val, echo);
		} catch (IOException ioe) {
			ioe.printStackTrace();
			// An IOException from the string reader becomes an AppException with code 4.
			throw new AppException("IO Error validating printer config response", 4);
		}
		
		return powerSaver;
	}
	
	/**
	 * The order matters because getInfoIDResponse sets firmwareVersion and modelName. These decide
	 * whether media are fetched and how each media is marked supported. Returns null on cancel;
	 * the media list stays null when the firmware lacks dynamic media support.
	 */
	public PrinterIDEvent updatePrinterID(Connection connection) throws AppException {
		sendInfoIDCmd(connection);
		if (isCancelled()) {
			return null;
		}
		getInfoIDResponse(connection);
		if (isCancelled()) {
			return null;
		}
		Vector<Media> mediaTypes = null;
		if (isDynamicMediaSupported(firmwareVersion)) {
			if (spew) {
				System.err.println("Retrieving list of supported media types");
			}
			mediaTypes = new Vector<Media>();
			sendMediaCmd(connection);
			getMediaResponse(connection, mediaTypes);
		}
		return new PrinterIDEvent(this, modelName, firmwareVersion, mediaTypes, 0);
	}
	
	private void sendInfoIDCmd(Connection connection) throws AppException {
		// Same framing as sendConfigCmd, but with INFO ID.
		resetJobCtrlBuffer();
		// open channel mode
		jobCtrlBuffer.append("\u001b%-12345X@PJL ");
		
		// @PJL INFO ID 
		jobCtrlBuffer.append("INFO ID\n");
		
		// @PJL
		jobCtrlBuffer.append("@PJL\n");
		
		// go back to page description mode
		jobCtrlBuffer.append("\u001b%-12345X");
		
		try {
			sendJobCtrlCmds(connection);
		}
		catch (AppException ae) {
			ae.appendMsg("Error sending info ID data");
			throw ae;
		}
	}
	
	private void getInfoIDResponse(Connection connection) throws AppException {
		//"DocuColor 2006" 47.0
		//"VersantPress 180" 1.0
		//"VersantPress 180" 1.3
		//TODO Need to extract list of support supplies as well.
		int idx = 0;
		StringBuffer sb = new StringBuffer(500);
		try {
			recvJobCtrlResponse(connection, 1, sb);
		} catch (AppException ae) {
			ae.appendMsg("Error getting info ID data");
			throw ae;
		}
		if (isCancelled()) {
			return;
		}
		BufferedReader reader = new BufferedReader(new StringReader(sb.toString()));
		try {
			// @PJL INFO ID <CR><LF><CTRL D><CTRL D>
			String val = reader.readLine();
			// The first line is the echoed command and is skipped unchecked; the second line
			// carries the ID.
			if ((val = reader.readLine()) == null) {
				throw new AppException("Error parsing info ID data", 4);
			}
			// The ID line must be wrapped in double quotes and contain a space before the version.
			// For "Model X 2.1", quotes included, idx is 8, giving modelName "Model X" and
			// firmwareVersion "2.1". A missing or malformed line raises code 4.
			if ((val.length() <= 0) || (! val.startsWith("\"")) || (! val.endsWith("\"")) || ((idx = val.lastIndexOf(" ")) <= 0)) {
				throw new AppException("Error parsing info ID data", 4);
			}
			modelName = val.substring(1, idx);
			firmwareVersion = val.substring(idx + 1, val.length() - 1);
		} catch (IOException ioe) {
			AppException ae = new AppException("Error parsing info ID data", 4);
			ae.logStackTrace(SOURCE_CODE_VERSION);
			throw ae;
		}
	}
	
	//@PJL INFO XESMEDIA [CRLF]
	private void sendMediaCmd(Connection connection) throws AppException {
		// Unlike the other requests, the command text comes from getInfoCommand and is separated
		// from the escape sequence by a space.
		resetJobCtrlBuffer();
		// add channel off, then the INFO XESMEDIA command
		jobCtrlBuffer.append("\u001b%-12345X").append(" ").append(getInfoCommand("INFO XESMEDIA"));
		//add the newLine char for the print job controller interpreter (pic)
		jobCtrlBuffer.append("\n");		
		//add a null PJL command
		jobCtrlBuffer.append("@PJL").append("\n");	
		//add channel mode
		jobCtrlBuffer.append("\u001b%-12345X");
		try {
			sendJobCtrlCmds(connection);
		} catch (AppException ae) {
			ae.appendMsg("Error sending INFO XESMEDIA PJL");
			throw ae;
		}
	}
	
	private void getMediaResponse(Connection connection, Vector<Media> mediaList) throws AppException {

		StringBuffer sb = new StringBuffer(5000);
		try {
			recvJobCtrlResponse(connection, 1, sb);
		} catch (AppException ae) {
			ae.appendMsg("Error retrieving list of supported media types from printer");
			throw ae;
		}
		
		try {
			BufferedReader reader = new BufferedReader(new StringReader(sb.toString()));
			
			// Verify that the echo is what was expected
			String val = reader.readLine();
			String echo = getInfoCommand("INFO XESMEDIA");
			validateEcho(val, echo);
			
			// Each non-blank line after the echo describes one media; reading stops at end of
			// input or at the first blank line.
			while(((val = reader.readLine()) != null) && ((val = val.trim()).length() > 0)) {
				
				Media media = new Media();
				
				// Splitting on both tab and '=' makes each label and its value separate tokens. A
				// line with fewer than 32 tokens makes nextToken throw NoSuchElementException,
				// which the IOException handler below does not catch.
				StringTokenizer tokens = new StringTokenizer(val, "\t=");
				
				//"NAME", <-- Token 1
				validateEcho(tokens.nextToken().trim(), "NAME");
				
				//<name>, <-- Token 2
				media.setKey(tokens.nextToken().trim());
				
				// skip the remaining media attributes, tokens 3 to 22
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();
				tokens.nextToken();

				//"FRENCHNAME", <-- Token 23
				validateEcho(tokens.nextToken().trim(), "FRENCHNAME");
				// <frenchname>, <-- Token 24
				media.setFr(tokens.nextToken().trim());
				//"ITALIANNAME", <-- Token 25
				validateEcho(tokens.nextToken().trim(), "ITALIANNAME");
				//<italianname>, <-- Token 26
				media.setIt(tokens.nextToken().trim());
				//"GERMANNAME", <-- Token 27
				validateEcho(tokens.nextToken().trim(), "GERMANNAME");
				//<germanname>, <-- Token 28
				media.setDe(tokens.nextToken().trim());
				//"SPANISHNAME", <-- Token 29
				validateEcho(tokens.nextToken().trim(), "SPANISHNAME");
				//<spanishname>, <-- Token 30
				media.setEs(tokens.nextToken().trim());
				//"PORTUGUESENAME", <-- Token 31
				validateEcho(tokens.nextToken().trim(), "PORTUGUESENAME");
				//<portuguesename> <-- Token 32
				media.setPt_BR(tokens.nextToken().trim());
				
				// Uses the modelName parsed from the INFO ID reply earlier in the same
				// updatePrinterID call.
				if (PrinterIDParameters.getColorAvailable(modelName) == 2) {
					media.addSupported(8);
				} else {
					media.addSupported(4);
				}
				
				mediaList.addElement(media);
			}
		} catch (IOException ioe) {
			ioe.printStackTrace();
			throw new AppException("IO Error validating printer XESMEDIA response", 4);
		}
	}

	/**
	 * Forwards cancel events to the inherited cancel; updateConfig and updatePrinterID observe it
	 * through isCancelled.
	 */
	public void cancel(CancelEvent event) {
		this.cancel();
	}
}
