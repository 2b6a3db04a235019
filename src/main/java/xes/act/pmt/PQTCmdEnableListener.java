package xes.act.pmt;

public interface PQTCmdEnableListener {

    /**
     * Change command enable status.
     */
    public void setActiveJob(boolean cancelState, boolean priorityState);
    
    /**
     * Change command enable status.
     */
    public void enableQueueRequest(boolean state);
    
}
