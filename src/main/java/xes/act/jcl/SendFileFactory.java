/*
 * Picks how a file will be sent to a printer by reading its first bytes. Files that already begin
 * with the universal exit command go to a PJL sender, and all others go to a raw sender that is
 * given the job size. A missing file produces a localized alert and a null result instead of an
 * exception.
 */
package xes.act.jcl;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import xes.javalib.error.AppException;
import xes.javalib.i18n.UtilI18N;
import xes.javalib.window.SwingAlert;

public class SendFileFactory
{
    //Constants to determine if a file already 
    //contains HP PCL and simply needs to transmitted
    public static final int UELCMD_LEN = 9;
    /**
     * Escape plus the eight characters %-12345X makes nine bytes in all, which is why UELCMD_LEN
     * is 9.
     */
    public static final String LpszUelCmd = "\033%-12345X";
    
    public static SendFileInteractor create(String filename, long jobSize)
        throws AppException
    {
        SendFileInteractor sfi = null;
                
        File sendFile = new File(filename);
        if (sendFile.exists())
        {
            // create SendRawFileInteractor or SendPJLFileInteractor,
            // depending on the file type
            if(isFileHpPJL(sendFile))
                sfi = new SendPJLFileInteractor();
            else sfi = new SendRawFileInteractor(jobSize);
        }
        else 
        {
            StringBuffer msgString = new StringBuffer(
                    UtilI18N.getText("Msg.FileMissing")).append(filename);
            SwingAlert.showAlert(msgString.toString(),
                    UtilI18N.getText("Title.DST"), 
                    1, 3);
        }              
        // Null when the file does not exist, so callers must check the result before calling
        // sendFile.
        return sfi;
    }
    
    public static boolean isFileHpPJL(File sendFile)
        throws AppException
    {
        BufferedInputStream bis = null;
        byte[] buffer = new byte[UELCMD_LEN];
        try
        {
            bis = new BufferedInputStream(new FileInputStream(sendFile));
        }
        catch(FileNotFoundException fnfExp)
        {
            throw new AppException(fnfExp.getMessage());
        }
        
        try
        {
            // A single read may return fewer than nine bytes and the unfilled bytes stay zero, so
            // a file shorter than nine bytes never matches.
            bis.read(buffer, 0, UELCMD_LEN);
        }
        catch(IOException readExp)
        {
            throw new AppException(readExp.getMessage());
        }
        finally
        {
            try
            {
                bis.close();
            }
            catch(IOException closeExp)
            {
                // nothing more to do with the file
            }
        }
        String bufferStr = new String(buffer);
        return bufferStr.equals(LpszUelCmd);                              
    }
}
