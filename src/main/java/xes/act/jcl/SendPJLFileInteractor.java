package xes.act.jcl;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import xes.javalib.connection.Connection;
import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.event.CancelEvent;
import xes.javalib.window.event.ProgressEvent;
import xes.javalib.window.event.ProgressListener;
import xes.javalib.window.event.ProgressProducer;
import xes.javalib.window.event.ProgressProducerSupport;

/**
 * Sends a PJL file to the device, stripping selected job control commands.
 */
public class SendPJLFileInteractor extends FinessCmdInteractor implements SendFileInteractor, CancellableInteractor,
        ProgressProducer {

    private static final long serialVersionUID = 7526472295622777712L;
    /**
     * Passed to logStackTrace when an I/O failure is wrapped in an AppException.
     */
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.9 $";

    /**
     * Status codes returned by the strip and send methods; sendFile keeps looping while they
     * return STRIP_OK.
     */
    public static final int STRIP_OK = 0;
    public static final int STRIP_EOF = 1;
    public static final int STRIP_SYNTAX = 2;

    // This is the lenght of the UEL command. The length is hard coded
    // to 9 bytes for optimization purposes.
    public static final int UELCMD_LEN = 9;
    // This is the length of the PJL command. The is hard coded to 4
    // bytes for optimizatino purposes.
    public static final int PJLPREFIX_LEN = 4;
    // This is the length of the enter command. The is hard coded to 5
    // bytes for optimizatino purposes.
    public static final int ENTERCMD_LEN = 5;
    // This is the length of the set command. The is hard coded to 3
    // bytes for optimizatino purposes.
    public static final int SETCMD_LEN = 3;
    // This is the length of the HPRTLNative mode command. The is hard coded to 15
    // bytes for optimizatino purposes.
    public static final int HPRTLNATIVEMODECMD_LEN = 15;

    // This is the length of the HPResoultion command. The is hard coded to 10
    // bytes for optimizatino purposes.
    public static final int HPRESOLUTIONCMD_LEN = 10;

    // This is the actual strings for comparision.
    public static final String LpszUelCmd = "\033%-12345X";

    // This is the actual strings for comparision.
    public static final String LpszPjlPrefix = "@PJL";

    // This is the actual strings for comparision.
    public static final String LpszEnterCmd = "ENTER";

    // This is the actual strings for comparision.
    public static final String LpszSetCmd = "SET";

    // This is the actual strings for comparision.
    public static final String LpszHprtlNativeModeCmd = "HPRTLNATIVEMODE";

    public static final String LpszHpresolutionCmd = "RESOLUTION";

    private boolean cancelled = false;
    private boolean fileHasUEL = false;

    // Size of current job.
    private long sizeOfFile = 0;

    // Actual bytes read from file so far.
    private int totalBytesRead = 0;
    /**
     * Last percentage computed by reportProgress, so the same value is never fired twice in a row.
     */
    private int reportedProgress = 0;

    private String fileName = null;
    private RandomAccessFile file = null;
    private Connection connection = null;
    private ProgressProducerSupport progressSupport = null;
    private BufferedOutputStream bos = null;

    /**
     * This is the constructor for the SendPJLFileInteractor.
     * 
     */
    public SendPJLFileInteractor() {
        // Regsiter the listener(s).
        progressSupport = new ProgressProducerSupport(this);
    }

    /**
     * Sends the passed fileName through the connection to the device
     * 
     * @param connection
     *            Stream to send the file through
     * @param fileName
     *            Name of the file to send
     */
    public void sendFile(Connection connection, String fileName) throws AppException {
        int stripStatus = STRIP_OK;
        int imageCount = 0;
        this.connection = connection;
        this.fileName = fileName;
        // Set by sendUntilUel once any UEL is seen in this file; cleared here so a previous file
        // cannot suppress the closing UEL.
        this.fileHasUEL = false;

        try {
            bos = this.connection.getBufferedOutputStream();
        } catch (IOException bosExp) {
            AppException appException = new AppException(bosExp.getMessage());
            appException.logStackTrace(SOURCE_CODE_VERSION);
            throw appException;
        }
        File theFile = new File(this.fileName);
        // Checked before opening so a missing file is reported with the localized message rather
        // than the RandomAccessFile error text.
        if (!theFile.exists()) {
            throw new AppException(UtilI18N.getText("Msg.FileNotFound.1", new String[] { new String(fileName) }));
        }

        try {
            file = new RandomAccessFile(theFile, "r");
            // Denominator of the percentage in reportProgress.
            sizeOfFile = theFile.length();
        } catch (IOException rafExp) {
            throw new AppException(rafExp.getMessage());
        }

        AppException sendFailure = null;
        // One pass per job: drop PJL lines up to @PJL ENTER (forwarding ENTER and the selected SET
        // commands), then copy data through the next UEL.
        while (true) {

            // Cancellation is seen only here, between jobs; a job already being copied runs on to
            // its UEL or end of file.
            if (cancelled) {
                break;
            }

            try {
                stripStatus = stripSelectedUntilEnter();

            } catch (AppException stripExp) {
                // An AppException from stripping ends the loop without being rethrown; only I/O
                // failures reach the caller.
                break;
            } catch (IOException stripIOExp) {
                AppException appException = new AppException(stripIOExp.getMessage());
                appException.logStackTrace(SOURCE_CODE_VERSION);
                sendFailure = appException;
                break;
            }

            if (stripStatus == STRIP_OK) {

                try {
                    stripStatus = sendUntilUel();
                    
                } catch (IOException untilExp) {
                    AppException appException = new AppException(untilExp.getMessage());
                    appException.logStackTrace(SOURCE_CODE_VERSION);
                    sendFailure = appException;
                    break;
                }

                // Ensure there is a UEL before sending more status commands.
                if (stripStatus == STRIP_EOF) {
                    // Job data ran to end of file with no UEL, so a UEL and @PJL are appended to
                    // return the device to PJL.
                    resetJobCtrlBuffer();
                    jobCtrlBuffer.append(LpszUelCmd).append(LpszPjlPrefix).append("\n");
                    sendJobCtrlCmds(connection);
                }

                // Counts jobs that reached ENTER; used below to tell a normal end from a file with
                // no job at all.
                imageCount++;
            } else if (stripStatus == STRIP_EOF) {
                // End of file while looking for ENTER is normal only if at least one job has been
                // sent.
                if (imageCount > 0) {
                    stripStatus = STRIP_OK;

                    // Send the UEL if we haven't seen one.
                    if ((!fileHasUEL)) {
                        // fileHasUEL is set on any UEL in this file, so a single UEL anywhere
                        // suppresses this one.
                        resetJobCtrlBuffer();
                        jobCtrlBuffer.append(LpszUelCmd).append(LpszPjlPrefix).append("\n");
                        sendJobCtrlCmds(connection);
                    }

                } else {
                    stripStatus = STRIP_SYNTAX;
                }

                this.fileHasUEL = false;
                break;
            } else {
                break;
            }
        }
        // The file is closed on every path past the open; a close failure is ignored.
        try {
            file.close();
        } catch (IOException ioeExp) {
        }
        // Rethrown only after the close above.
        if (sendFailure != null) {
            throw sendFailure;
        }
    }

    // ///////////////////////////////////////////////////
    //
    // Private Methods
    //
    // /////////////////////////////////////////////////////////////////////////////////
    private int stripSelectedUntilEnter() throws AppException, IOException {
        // Drops every @PJL command before @PJL ENTER except SET HPRTLNATIVEMODE and SET
        // RESOLUTION, which are written out up to the next '@'. Returns STRIP_OK once the ENTER
        // prefix is written, with the rest of that line left in the file; returns STRIP_EOF if the
        // file ends first.
        int bufPosition = 0, sendBufferLen = 0;
        int numRead = 0;
        byte[] sendBuffer = (byte[]) null;

        while (true) {

            // Each candidate command is rebuilt from index 0 of a new 512-byte buffer.
            sendBufferLen = 0;
            bufPosition = 0;

            // Start with a fresh send buffer
            sendBuffer = new byte[TMP_BUF_SIZE];

            do {
                // Bytes before an '@' are dropped and not counted in totalBytesRead.
                if ((numRead = file.read(sendBuffer, bufPosition, 1)) == -1) {
                    return STRIP_EOF;
                }
            } while (sendBuffer[0] != '@');

            bufPosition += 1;
            totalBytesRead += 1;

            // Save position of current file pointer in case we need to rewind
            long dwPosition = file.getFilePointer();

            // Read the rest of the PJL prefix from file above the current position
            numRead = file.read(sendBuffer, bufPosition, PJLPREFIX_LEN - 1);
            if (numRead < PJLPREFIX_LEN - 1) {
                return STRIP_EOF;
            }
            sendBuffer[4] = '\0';

            // If @PJL is seen, then strip until ENTER is seen
            if (!LpszPjlPrefix.equals(new String(sendBuffer, 0, PJLPREFIX_LEN))) {
                // Rewind to just after the '@', so the three bytes just read are scanned again; in
                // "@@PJL" the second '@' still starts a match.
                file.seek(dwPosition);
                continue;
            }

            bufPosition += (PJLPREFIX_LEN - 1);
            totalBytesRead += +(PJLPREFIX_LEN - 1);
            sendBufferLen += PJLPREFIX_LEN;

            // Check for white space
            int whiteFound = parseWhiteSpace(sendBuffer, bufPosition);
            // -1 means end of file inside the whitespace; 0 means "@PJL" had no space or tab after
            // it, so it is not a command and scanning resumes after it.
            if (whiteFound == -1) {
                return STRIP_EOF;
            }
            if (whiteFound == 0) {
                continue;
            }
            // parseWhiteSpace keeps exactly one whitespace byte at bufPosition however many it
            // skips, so "@PJL   ENTER" is written as "@PJL ENTER".
            bufPosition += 1;
            sendBufferLen += 1;

            // Save position of current file pointer in case we need to rewind
            dwPosition = file.getFilePointer();

            // Read SETCMD_LEN chars from file above the current position
            numRead = file.read(sendBuffer, bufPosition, SETCMD_LEN);
            if (numRead < SETCMD_LEN) {
                return STRIP_EOF;
            }
            sendBuffer[bufPosition + SETCMD_LEN] = '\0';

            if (LpszSetCmd.equals(new String(sendBuffer, bufPosition, SETCMD_LEN))) {
                bufPosition += SETCMD_LEN;
                totalBytesRead += SETCMD_LEN;
                sendBufferLen += SETCMD_LEN;

                whiteFound = parseWhiteSpace(sendBuffer, bufPosition);
                if (whiteFound == -1) {
                    return STRIP_EOF;
                }
                if (whiteFound == 0) {
                    continue;
                }
                bufPosition += 1;
                sendBufferLen += 1;

                // Read HPRTLNATIVEMODECMD_LEN chars from file above the current position
                numRead = file.read(sendBuffer, bufPosition, HPRTLNATIVEMODECMD_LEN);
                // Too few bytes left for HPRTLNATIVEMODE: rewind to the start of "SET" and restart
                // the '@' scan from there.
                if (numRead < HPRTLNATIVEMODECMD_LEN) {
                    file.seek(dwPosition);
                    continue;
                }

                if (new String(sendBuffer, bufPosition, HPRTLNATIVEMODECMD_LEN).indexOf(LpszHprtlNativeModeCmd) != -1) {

                    sendBuffer[bufPosition + HPRTLNATIVEMODECMD_LEN] = '\0';
                    if (LpszHprtlNativeModeCmd.equals(new String(sendBuffer, bufPosition, HPRTLNATIVEMODECMD_LEN))) {

                        bufPosition += HPRTLNATIVEMODECMD_LEN;
                        totalBytesRead += HPRTLNATIVEMODECMD_LEN;
                        sendBufferLen += HPRTLNATIVEMODECMD_LEN;
                        // Copy the rest of the command up to the next '@', then rewind one byte so
                        // that '@' starts the next scan. End of file first returns STRIP_EOF
                        // without writing the buffered command.
                        while (true) {
                            // Save position of current file pointer in case we need to rewind
                            dwPosition = file.getFilePointer();
                            if ((numRead = file.read(sendBuffer, bufPosition, 1)) == -1) {
                                return STRIP_EOF;
                            }
                            if (sendBuffer[bufPosition] == '@') { // Get out of the loop
                                file.seek(dwPosition);
                                bos.write(sendBuffer, 0, sendBufferLen);
                                break;
                            } else {
                                bufPosition += 1;
                                totalBytesRead += 1;
                                sendBufferLen += 1;
                            }
                        }

                        // continue stripping
                        continue;

                    } else {
                        // rewind the file pointer
                        file.seek(dwPosition);

                        // continue stripping
                        continue;
                    }
                } else if (new String(sendBuffer, bufPosition, HPRESOLUTIONCMD_LEN).indexOf(LpszHpresolutionCmd) != -1) {

                    // The 15-byte read also holds RESOLUTION in its first 10 bytes.
                    sendBuffer[bufPosition + HPRESOLUTIONCMD_LEN] = '\0';
                    if (LpszHpresolutionCmd.equals(new String(sendBuffer, bufPosition, HPRESOLUTIONCMD_LEN))) {
                        // 15 bytes were read but RESOLUTION is 10, so step back 5 to sit just
                        // after it; this relies on ENTERCMD_LEN (5) equaling 15 - 10.
                        long ptr = file.getFilePointer();
                        file.seek((ptr - ENTERCMD_LEN));
                        bufPosition += HPRESOLUTIONCMD_LEN;
                        totalBytesRead += HPRESOLUTIONCMD_LEN;
                        sendBufferLen += HPRESOLUTIONCMD_LEN;

                        while (true) {
                            // Save position of current file pointer in case we need to rewind
                            dwPosition = file.getFilePointer();
                            if ((numRead = file.read(sendBuffer, bufPosition, 1)) == -1) {
                                return STRIP_EOF;
                            }
                            if (sendBuffer[bufPosition] == '@') { // Get out of the loop
                                file.seek(dwPosition);
                                bos.write(sendBuffer, 0, sendBufferLen);
                                break;
                            } else {
                                bufPosition += 1;
                                totalBytesRead += 1;
                                sendBufferLen += 1;
                            }
                        }

                        // continue stripping
                        continue;

                    } else {
                        // rewind the file pointer
                        file.seek(dwPosition);

                        // continue stripping
                        continue;
                    }
                }
                // Any other SET is rewound to its start; the ENTER test below then fails on it and
                // the command is dropped.
                file.seek(dwPosition);

            } else {
                // Rewind the file pointer
                file.seek(dwPosition);
            }

            // Read ENTERCMD_LEN chars from file above the current position
            numRead = file.read(sendBuffer, bufPosition, ENTERCMD_LEN);
            if (numRead < ENTERCMD_LEN) {
                return STRIP_EOF;
            }
            sendBuffer[bufPosition + ENTERCMD_LEN] = '\0';

            // Writes prefix, one whitespace byte and ENTER, e.g. "@PJL ENTER" is 4 + 1 + 5 = 10
            // bytes; the rest of the line is sent later by sendUntilUel.
            if (LpszEnterCmd.equals(new String(sendBuffer, bufPosition, ENTERCMD_LEN))) {
                sendBufferLen += ENTERCMD_LEN;
                totalBytesRead += ENTERCMD_LEN;
                reportProgress();
                bos.write(sendBuffer, 0, sendBufferLen);
                return STRIP_OK;
            } else {
                // Rewind the file pointer
                file.seek(dwPosition);
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////
    /*
     * Skips white space at the current file position. Returns -1 at end of
     * file, 1 if white space was found (one char kept in the buffer), else 0.
     */
    private int parseWhiteSpace(byte[] sendBuffer, int bufPosition) throws IOException {
        int bufPos = bufPosition;
        int successfullyWritten = 0;

        // Loop through beginning white space
        while (true) {
            // save position of current file pointer in case we need to rewind
            long dwPosition = file.getFilePointer();

            // read one char from file above the current position
            int numRead = file.read(sendBuffer, bufPos, 1);
            if (numRead == -1) {
                // End of file returns -1 even if whitespace was already skipped.
                return (-1);
            }

            // If a white space char is not found, rewind and break out of loop.
            if ((sendBuffer[bufPos] != ' ') && (sendBuffer[bufPos] != '\t')) {
                // The non-whitespace byte is left in the file for the caller.
                file.seek(dwPosition);
                break;
            }

            // Only the first whitespace byte advances bufPos; later ones are read into the same
            // slot, so one is kept and totalBytesRead counts one.
            if (successfullyWritten <= 0) {
                successfullyWritten = 1;
                bufPos++;
                totalBytesRead++;
            }
        }

        return successfullyWritten;
    }

    private static final int TMP_BUF_SIZE = 512;

    // /////////////////////////////////////////////////////////////////////////////////
    //
    // Public Methods
    //
    // /////////////////////////////////////////////////////////////////////////////////

    /**
     * This strips the job control commands from the stream.
     * 
     * @return STRIP_OK or STRIP_EOF
     */

    public int stripUntilEnter() throws AppException, IOException {
        // Same scan as stripSelectedUntilEnter without the SET exceptions: everything before @PJL
        // ENTER is dropped. Also clears fileHasUEL.
        int bufPosition = 0, sendBufferLen = 0;
        int numRead = 0;
        byte[] sendBuffer = (byte[]) null;
        fileHasUEL = false;

        while (true) {

            sendBufferLen = 0;
            bufPosition = 0;

            // Start with a fresh send buffer
            sendBuffer = new byte[TMP_BUF_SIZE];

            // One byte per iteration, with a new buffer each time, until an '@' is found.
            if ((numRead = file.read(sendBuffer, bufPosition, 1)) == -1) {
                return STRIP_EOF;
            }
            if (sendBuffer[0] != '@') {
                continue;
            }

            bufPosition += 1;
            totalBytesRead += 1;

            // Save position of current file pointer in case we need to rewind
            long dwPosition = file.getFilePointer();

            // Read the rest of the PJL prefix from file above the current position
            numRead = file.read(sendBuffer, bufPosition, PJLPREFIX_LEN - 1);
            if (numRead < PJLPREFIX_LEN - 1) {
                return STRIP_EOF;
            }
            sendBuffer[4] = '\0';

            // If @PJL is seen, then strip until ENTER is seen
            if (!LpszPjlPrefix.equals(new String(sendBuffer, 0, PJLPREFIX_LEN))) {
                file.seek(dwPosition);
                continue;
            }

            bufPosition += (PJLPREFIX_LEN - 1);
            totalBytesRead += +(PJLPREFIX_LEN - 1);
            sendBufferLen += PJLPREFIX_LEN;

            boolean whiteFound = false;
            while (true) {

                // save position of current file pointer in case we need to rewind
                dwPosition = file.getFilePointer();

                // read one char from file above the current position
                numRead = file.read(sendBuffer, bufPosition, 1);
                if (numRead == -1) {
                    return STRIP_EOF;
                }

                // If a white space char is not found, rewind and break out of loop.
                if ((sendBuffer[bufPosition] != ' ') && (sendBuffer[bufPosition] != '\t')) {
                    // rewind the file pointer
                    file.seek(dwPosition);
                    break;
                }

                if (!whiteFound) {
                    whiteFound = true;
                    bufPosition++;
                    totalBytesRead++;
                }
            }

            // "@PJL" with no space or tab after it is not a command; scanning resumes after it.
            if (!whiteFound) {
                continue;
            }

            // bufPosition was already advanced in the whitespace loop; only the length is added
            // here.
            sendBufferLen += 1;

            // Save position of current file pointer in case we need to rewind
            dwPosition = file.getFilePointer();

            // Read ENTERCMD_LEN chars from file above the current position
            numRead = file.read(sendBuffer, bufPosition, ENTERCMD_LEN);
            if (numRead < ENTERCMD_LEN) {
                return STRIP_EOF;
            }
            sendBuffer[bufPosition + ENTERCMD_LEN] = '\0';

            if (LpszEnterCmd.equals(new String(sendBuffer, bufPosition, ENTERCMD_LEN))) {
                sendBufferLen += ENTERCMD_LEN;
                totalBytesRead += ENTERCMD_LEN;
                reportProgress();
                bos.write(sendBuffer, 0, sendBufferLen);
                return STRIP_OK;
            } else {
                // Rewind the file pointer
                file.seek(dwPosition);
            }
        }
    }

    // /////////////////////////////////////////////////////////////////////////////////
    /**
     * This will report the job progress to the progress listeners.
     */
    private void reportProgress() {
        // Percentage of the file read, e.g. 250 of 1000 bytes gives 25. An empty file gives 0f /
        // 0f = NaN, which casts to 0 and matches the initial reportedProgress, so nothing is
        // fired.
        float tmpProgress = (float) totalBytesRead / (float) sizeOfFile;
        int progress = (int) (tmpProgress * 100f);
        if (progress == reportedProgress) {
            return;
        } else if (progress % 5 == 0) {
            progressSupport.fireFileProgressChange(new ProgressEvent(this, 0, progress));
            try {
                Thread.sleep(1);
            } catch (Exception e) {
            }
        }
        reportedProgress = progress;
    }

    // End reportProgress

    /**
     * This checks if the file has a UEL. Sends the data until the UEL is found.
     */
    public int sendUntilUel() throws IOException {
        // Copies file data in 4096-byte reads up to and including the next UEL, leaving the file
        // pointer just after it. Returns STRIP_EOF if the file ends first.
        byte[] buffer = (byte[]) null;
        int readCount = 0;
        int scanCount = 0;
        int bufPosition = 0;
        long offset = 0;
        int remain = 0;
        long dwPosition = 0;
        final byte escape = 0x1b;

        buffer = new byte[4096];

        readLoop: while (true) {
            scanCount = 0;
            bufPosition = 0;

            if ((readCount = this.file.read(buffer, bufPosition, 4096)) == -1) {
                // Progress is reported before readCount is added, so each report trails the latest
                // read by one chunk.
                reportProgress();
                return (STRIP_EOF);
            } else {
                reportProgress();
                this.totalBytesRead += readCount;
            }

            // A read with a nonzero length returns at least one byte or -1, so readCount is at
            // least 1 here.
            do { // While I have not hit the end
                if (buffer[bufPosition] == escape) {
                    remain = readCount - scanCount;
                    // An ESC too close to the end of the read for a full UEL. ESC at index 4090 of
                    // 4096 gives remain 6: the bytes before it are written and the file steps back
                    // 6 so the next read starts at the ESC.
                    if (remain < UELCMD_LEN) {
                        // ESC at the start of a read shorter than 9 bytes: the remainder is
                        // written and STRIP_OK returned with no UEL.
                        if (scanCount == 0) {
                            this.bos.write(buffer, 0, remain);
                            return (STRIP_OK);
                        } else {
                            this.bos.write(buffer, 0, scanCount);

                            // Rewind so the possible UEL is read again from the start
                            offset = (remain * -1);
                            dwPosition = this.file.getFilePointer();
                            this.file.seek(offset + dwPosition);
                            continue readLoop;
                        }
                    }

                    if (LpszUelCmd.equals(new String(buffer, bufPosition, UELCMD_LEN))) {
                        this.fileHasUEL = true;
                        // Data through the end of the UEL is written and the unscanned rest is
                        // handed back by seeking. ESC at index 100 of 4096 writes 109 bytes and
                        // seeks back 3987.
                        this.bos.write(buffer, 0, scanCount + UELCMD_LEN);

                        offset = ((remain - UELCMD_LEN) * -1);
                        dwPosition = this.file.getFilePointer(); // Get current location

                        this.file.seek(dwPosition + offset); // Now where positioned

                        return (STRIP_OK);
                    }
                }

                bufPosition++;
            } while (++scanCount != readCount);

            // No UEL in this read, so it is written whole.
            this.bos.write(buffer, 0, readCount);
        }
    }

    /**
     * Add a ProgressListener to the SendPJLFileInteractor.
     * 
     * @param listener
     *            ProgressListener to add
     */
    public void addProgressListener(ProgressListener listener) {
        progressSupport.addProgressListener(listener);
    }

    /**
     * Remove a ProgressListener from the SendPJLFileInteractor.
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
        // Read only between jobs in sendFile.
        cancelled = true;
    }

    /**
     * SendFileInterator type
     * 
     * @return this interactors type
     */
    public int getType() {
        // Type code of this interactor; SendRawFileInteractor returns 0.
        return 1;

    }

}
