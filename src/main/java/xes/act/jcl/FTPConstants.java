/*
 * Shared FTP values: the standard control port, file-type codes, numeric command codes and a
 * marker for an unknown file size.
 */
package xes.act.jcl;

public class FTPConstants {

	public static final String NO_IMAGE = "$NO IMAGE";
	public static final int FTP_PORT = 21;
	public static final int IMAGE_FILE_TYPE = 0;
	public static final int ASCII_FILE_TYPE = 1;
	
	/**
	 * Command codes run from 1 to 10 and are all distinct.
	 */
	public static final int USER = 1;
	public static final int PASS = 2;
	public static final int CWD = 3;
	public static final int DELE = 4;
	public static final int RETR = 5;
	public static final int TYPE = 6;
	public static final int OPEN_SOCK = 7;
	public static final int PASV = 8;
	public static final int NLST = 9;
	public static final int QUIT = 10;
	/**
	 * Negative, so it cannot collide with any real byte count.
	 */
	public static final long NO_FILE_SIZE_FOUND = -1;

}
