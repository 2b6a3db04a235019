/*
 * Contract for an FTP command: text and numeric forms, plus response handling that may throw
 * FTPException.
 */
package xes.act.jcl;

public interface FTPCommand {
	public String toString();
	public int toInt();
	public void recvResponse(String response) throws FTPException;
}
