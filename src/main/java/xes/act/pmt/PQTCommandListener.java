package xes.act.pmt;

import java.io.Serializable;
import java.util.EventListener;

/**
 * PQTCommandListener Interface definition. 
 **/

public interface PQTCommandListener extends EventListener, Serializable {
   
    /**
     * Change printer status, enable or disable.
     */
    public void printerStatus(boolean status);
    
    /**
     * Change selected job priority. 
     */
    public void changePriority();
     
    /**
     * Cancel selected job. 
     */
    public void cancelJob();
    
    /**
     * Return to device manager. 
     */
    public void deviceManager();
    
    /**
     * Display about dialog. 
     */
    public void helpAbout();
    
    /**
     * Display help file. 
     */
    public void help();
    
    /**
     * Close PQT. 
     */
    public void close();
}
