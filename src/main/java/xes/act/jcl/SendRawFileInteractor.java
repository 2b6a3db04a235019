package xes.act.jcl;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import xes.javalib.connection.Connection;
import xes.javalib.debug.Memory;
import xes.javalib.error.AppException;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressListener;
import xes.javalib.window.event.ProgressProducer;
import xes.javalib.window.event.ProgressProducerSupport;

/**
 * Sends a raw file to the device without modification.
 */
public class SendRawFileInteractor extends FinessCmdInteractor implements SendFileInteractor,
		CancellableInteractor, ProgressProducer {

	private static final long serialVersionUID = 7526472295622777712L;

	private boolean cancelled = false;

	private ProgressProducerSupport progressSupport = null;

	/**
	 * Total size given by the caller; denominator for progress.
	 */
	private long jobSize = 0;

	/**
	 * This is the constructor for the SendRawFileInteractor.
	 * 
	 * @param size
	 *            size of the job in bytes
	 */
	public SendRawFileInteractor(long size) {
		jobSize = size;
		// Regsiter the listener(s).
		progressSupport = new ProgressProducerSupport(this);
	}

	// End of SendRawFileInteractor()

	/**
	 * Sends the passed fileName through the connection to the device
	 * 
	 * @param connection
	 *            Stream to send the file through
	 * @param fileName
	 *            Name of the file to send
	 */
	public void sendFile(Connection connection, String fileName) throws AppException {

		int start = 0, numBytesRead = 0, bytesToRead = 0;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		// With app.hot set to "true" the file goes through the static stream sendFile with no
		// header or footer; no progress is fired and cancel is not checked.
		String hot = System.getProperty("app.hot");
		if (hot != null && hot.equals("true")) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(new File(fileName));
				sendFile(connection, fis, null, null);
			} catch (Exception ex) {
				ex.printStackTrace();
				throw new AppException(ex.toString());
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException closeExp) {
					}
				}
			}
			return;
		} else {
			try {
				bos = connection.getBufferedOutputStream();
			} catch (IOException connectIOExp) {
				throw new AppException(connectIOExp.getMessage());
			}

			try {
				// Pending PrintWriter output is flushed before any file bytes are written.
				connection.getPrintWriter().flush();
			} catch (IOException pwIOExp) {

				throw new AppException(pwIOExp.getMessage());
			}

			try {
				FileInputStream fis = new FileInputStream(fileName);
				bis = new BufferedInputStream(fis);
			} catch (FileNotFoundException fnfExp) {

				throw new AppException(fnfExp.getMessage());
			}

			try {

				// Read in chunks no larger than the free memory
				long freeMemory = (new Memory()).getFreeMemory() / 2; // Use half
				if (bis.available() > freeMemory) {
					bytesToRead = (int) freeMemory;
				} else {
					bytesToRead = bis.available();
				}
				byte[] data = new byte[bytesToRead];

				// Read it into the array
				numBytesRead = bis.read(data, 0, bytesToRead);
				// Cancel is checked between chunks; a cancelled send still flushes and returns
				// without an error.
				while (numBytesRead > 0 && !isCancelled()) {
					bos.write(data, 0, numBytesRead);
					start += numBytesRead;

					float tmpProgress = (float) start / (float) jobSize;
					// Progress is in tenths of a percent: 500 of 1000 bytes gives 500.
					int progress = (int) (tmpProgress * 1000f);

					progressSupport.fireFileProgressChange(new ProgressEvent(this, 0, progress));
					numBytesRead = bis.read(data, 0, bytesToRead);
				}
			} catch (IOException ioExp) {
				throw new AppException(ioExp.getMessage());
			} finally {
				try {
					bis.close();
				} catch (IOException closeExp) {
				}
			}

			try {
				// Flushed after the loop, including after a cancel.
				bos.flush();
			} catch (IOException flushIOExp) {
				throw new AppException(flushIOExp.getMessage());
			}
		}
	}// End sendFile()

	/**
	 * Sends the stream, preceded by the header and followed by the footer.
	 * 
	 * @param connection
	 *            Stream to send the data through
	 * @param is
	 *            data to send
	 * @param header
	 *            data sent before the stream, may be null
	 * @param footer
	 *            data sent after the stream, may be null
	 */
	public static void sendFile(Connection connection, InputStream is, InputStream header, InputStream footer) throws Exception {
		// Writes header, stream and footer in that order, then flushes. If the stream reports no
		// available bytes, "Data Time Out" is thrown after the header is already written, and the
		// footer is skipped.
		int numBytesRead = 0, bytesToRead = 0;
		BufferedInputStream head = null;
		BufferedInputStream foot = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		bos = connection.getBufferedOutputStream();
		bos.flush();
		connection.getPrintWriter().flush();
		if (is != null) {
			bis = new BufferedInputStream(is);
		}

		if (header != null) {
			head = new BufferedInputStream(header);
		}
		if (footer != null) {
			foot = new BufferedInputStream(footer);
		}

		// Chunk size is min(half of free memory, half of is.available()), e.g. 1000 available
		// bytes give 500-byte chunks; header and footer use the same size.
		long ty = (new Memory()).getFreeMemory();
		ty = ty / 2; // Use half;
		int ts = bis.available();
		ts = ts / 2; // Use half;

		System.out.println("Free Memory/2: " + ty);
		System.out.println("Free Stream/2: " + ts);

		if (ts > ty) {
			bytesToRead = (int) ty;
		} else {
			bytesToRead = ts;
		}

		// Header and footer are sent only if they report available bytes at this point.
		if (head != null && header != null && header.available() > 0) {
			byte[] data = new byte[bytesToRead];
			numBytesRead = head.read(data, 0, bytesToRead);
			while (numBytesRead > 0) {
				bos.write(data, 0, numBytesRead);
				System.out.println("Stream Header Bytes Written: " + numBytesRead);
				numBytesRead = head.read(data, 0, bytesToRead);

			}
		}
		if (bis != null && is != null && is.available() > 0) {
			byte[] data = new byte[bytesToRead];
			numBytesRead = bis.read(data, 0, bytesToRead);
			while (numBytesRead > 0) {
				bos.write(data, 0, numBytesRead);
				System.out.println("Stream Data Bytes Written: " + numBytesRead);
				numBytesRead = bis.read(data, 0, bytesToRead);
			}

			if (foot != null && footer != null && footer.available() > 0) {
				byte[] data1 = new byte[bytesToRead];
				numBytesRead = foot.read(data1, 0, bytesToRead);
				while (numBytesRead > 0) {
					bos.write(data1, 0, numBytesRead);
					System.out.println("Stream Footer Bytes Written: " + numBytesRead);
					numBytesRead = foot.read(data1, 0, bytesToRead);
				}
			}
		} else {
			throw new Exception("Data Time Out");
		}

		bos.flush();
	}

	/**
	 * Sends each stream followed by a UEL, preceded by the header and followed
	 * by the footer.
	 * 
	 * @param connection
	 *            Stream to send the data through
	 * @param is
	 *            data streams to send
	 * @param header
	 *            data sent before the first stream, may be null
	 * @param footer
	 *            data sent after the last stream, may be null
	 */
	public static void sendFile(Connection connection, InputStream[] is, InputStream header, InputStream footer) throws Exception {
		// Header before the first stream, then each stream followed by UEL and "@PJL\n" with 300
		// ms pauses, then the footer.
		int numBytesRead = 0, bytesToRead = 0;
		BufferedInputStream head = null;
		BufferedInputStream foot = null;
		BufferedInputStream bis = null;
		BufferedOutputStream bos = null;

		bos = connection.getBufferedOutputStream();
		bos.flush();
		connection.getPrintWriter().flush();

		if (header != null) {
			head = new BufferedInputStream(header);
		}
		if (footer != null) {
			foot = new BufferedInputStream(footer);
		}

		for (int i = 0; i < is.length; i++) {
			if (is != null) {
				bis = new BufferedInputStream(is[i]);
			}
			long ty = (new Memory()).getFreeMemory();
			ty = ty / 2; // Use half;
			// Chunk size is recomputed per stream; the header uses the first stream's size and the
			// footer the last one's.
			int ts = bis.available();
			ts = ts / 2; // Use half;

			System.out.println("Free Memory/2: " + ty);
			System.out.println("Free Stream/2: " + ts);

			if (ts > ty) {
				bytesToRead = (int) ty;
			} else {
				bytesToRead = ts;
			}

			if (i == 0) {
				if (head != null && header != null && header.available() > 0) {
					byte[] data = new byte[bytesToRead];
					numBytesRead = head.read(data, 0, bytesToRead);
					while (numBytesRead > 0) {
						bos.write(data, 0, numBytesRead);
						System.out.println("Header Bytes Written:" + numBytesRead);
						numBytesRead = head.read(data, 0, bytesToRead);
					}
					Thread.sleep(300);
				}
			}

			// A new wrapper is made for the copy; the one above only supplied available() for the
			// chunk size.
			bis = null;
			if (is != null && is[i] != null) {
				bis = new BufferedInputStream(is[i]);
			}

			// A stream reporting no available bytes throws "Data Time Out", so later streams and
			// the footer are not sent; earlier streams are already written.
			if (bis != null && is[i] != null && is[i].available() > 0) {
				byte[] data = new byte[bytesToRead];
				numBytesRead = bis.read(data, 0, bytesToRead);
				while (numBytesRead > 0) {
					bos.write(data, 0, numBytesRead);
					System.out.println("Data Bytes Written:" + numBytesRead);
					numBytesRead = bis.read(data, 0, bytesToRead);
				}
				// Pause, then the same UEL and "@PJL\n" that SendPJLFileInteractor appends, then
				// pause again.
				Thread.sleep(300);
				String s = "\033%-12345X@PJL\n";
				bos.write(s.getBytes(), 0, s.getBytes().length);
				Thread.sleep(300);
			} else {
				throw new Exception("Data Time Out");
			}
		}

		if (foot != null && footer != null && footer.available() > 0) {

			byte[] data = new byte[bytesToRead];
			numBytesRead = foot.read(data, 0, bytesToRead);
			while (numBytesRead > 0) {
				bos.write(data, 0, numBytesRead);
				System.out.println("Footer Bytes Written:" + numBytesRead);
				numBytesRead = foot.read(data, 0, bytesToRead);
			}
		}
		bos.flush();
	}// sendFile

	/**
	 * Add a ProgressListener to the SendRawFileInteractor.
	 * 
	 * @param listener
	 *            ProgressListener to add
	 */
	public void addProgressListener(ProgressListener listener) {
		progressSupport.addProgressListener(listener);
	}

	/**
	 * Remove a ProgressListener from the SendRawFileInteractor.
	 * 
	 * @param listener
	 *            ProgressListener to remove
	 */
	public void removeProgressListener(ProgressListener listener) {
		progressSupport.removeProgressListener(listener);
	}

	/**
	 * Check if this interactor is cancelled.
	 * 
	 * @return Whether this is cancelled
	 */
	@Override
	public boolean isCancelled() {
		return cancelled;
	}

	/**
	 * Called when this interactor has been fired on.
	 * 
	 * @param event
	 *            the CancelEvent that has fired this
	 */
	public void cancel(CancelEvent event) {
		cancelled = true;
	}

	/**
	 * SendFileInterator type
	 * 
	 * @return this interactors type
	 */
	public int getType() {
		return 0;
	}

}
