/*
 * Bundles a numeric file type, a file path and a DocPrintTicket for one document. The constructor
 * fills all three, and setters can replace each one later.
 */
package xes.act.jcl;

import xes.act.ticket.DocPrintTicket;

/**
 * The Document class contains a file type, a filepath String
 * and a DocPrintTicket.
 */

public class Document {
	
	private static final String SOURCE_CODE_VERSION = "$Revision: 1.3 $";
	
	private int fileType;
	private String filePath;
	private DocPrintTicket docPrintTicket;
	
	/**
	 * Stores the arguments as given, with no null or range checks, so any int type is accepted and
	 * each getter may return null.
	 */
	public Document(int type, String path, DocPrintTicket docPrintTicket) {
		this.filePath = path;
		this.fileType = type;
		this.docPrintTicket = docPrintTicket;
	}
	
	public void setFileType(int type) {
		this.fileType = type;
	} 
	 	
	public int getFileType() {
		return this.fileType;
	} 
	 	
	public void setFilePath(String path) {
		this.filePath = path;
	} 
	 	
	public String getFilePath() {
		return this.filePath;
	}
	
	
	
	public void setDocPrintTicket(DocPrintTicket docPrintTicket){ 
		this.docPrintTicket = docPrintTicket;
	}
	
	public DocPrintTicket getDocPrintTicket() {
		return this.docPrintTicket;
	
	}

}
