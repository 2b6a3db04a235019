/*
 * Abstract base for AWT action listeners, whose subclasses route action events to the protected
 * handler hooks declared here. actionPerformed has an empty body and init is abstract, so a
 * concrete subclass must supply both, and the subclass's own dispatch decides which hooks run.
 * Every hook here returns UNIMPLEMENTED, so a caller can tell a hook the subclass never overrode
 * from one that returns FINISHED or INCOMPLETE. Ticket-editing hooks take name, path and project
 * strings or no arguments. Retrieval and viewer hooks receive the triggering ActionEvent.
 */
package xes.act.system;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
*  Base class from which a SystemActionListener must be derived.
*  Every handler returns {@link #UNIMPLEMENTED} unless a subclass overrides it.
*<p>
*/
public abstract class SystemActionListener implements ActionListener
{
    private static final String SOURCE_CODE_VERSION = 
      "$Revision: 1.3 $";


    /** return value indicating methods have completed, and control should 
        return to the original caller */
    protected static final int  FINISHED = 0;

    /** return value indicating methods have not completed, but control must 
        return to the original caller */
    protected static final int  INCOMPLETE = -1;

    /** return value indicating methods have not been implemented */
    protected static final int  UNIMPLEMENTED = -999;


    //this class cannot be instantiated directly
    protected SystemActionListener()
    {
    };//===================================================================


    /** central point for all event handling. */
    public void actionPerformed(ActionEvent e) {
    };//==============================================================


    /**
     * Each concrete listener must provide its own setup, and nothing in this class calls it, so
     * when it runs relative to event delivery is left to the subclass.
     */
    public abstract void init();


    //================ ticket editing handlers  ================


    protected int doFileNew(ActionEvent ae) {
        // This is the default result of every hook: the sentinel -999, kept apart from FINISHED
        // (0) and INCOMPLETE (-1), so a dispatcher can detect that no override exists.
        return UNIMPLEMENTED;
    };

    /**
     * File open takes name, path and project strings rather than an event, so the caller must
     * resolve them before calling.
     */
    protected int doFileOpen(String tktname, String tktpath, String tktproject) 
    {
        return UNIMPLEMENTED;
    };

    protected int doFileSave(ActionEvent ae) 
    {
        return UNIMPLEMENTED;
    };

    protected int doFileSaveAs(ActionEvent ae)
    {
        return UNIMPLEMENTED;
    };

    protected int doAddDocument(String dstname, String dstpath, String dstproject)
    {
        return UNIMPLEMENTED;
    };

    protected int doInsertDocument(String dstname, String dstpath, String dstproject)
    {
        return UNIMPLEMENTED;
    };

    protected int doOrientationPlot() 
    {
        return UNIMPLEMENTED;
    };
    
    protected int doJobSetup(ActionEvent ae) 
    {        
        return UNIMPLEMENTED;
    };
    
    protected int doFilePrint(ActionEvent ae)
    {
        return UNIMPLEMENTED;
    };

    protected int doFileExit(ActionEvent ae)
    {
        return UNIMPLEMENTED;
    };

    /**
     * Clipboard and selection hooks take no arguments. The ActionEvent overloads of doDelete,
     * doSelectAll and doDeselectAll further down are separate methods, so overriding one form
     * leaves the other returning UNIMPLEMENTED.
     */
    protected int doCut() 
    {
        return UNIMPLEMENTED;
    };

    protected int doCopy() 
    {
        return UNIMPLEMENTED;
    };

    protected int doPaste() 
    {
        return UNIMPLEMENTED;
    };

    protected int doDelete() 
    {
        return UNIMPLEMENTED;
    };

    protected int doSelectAll() 
    {
        return UNIMPLEMENTED;
    };

    protected int doDeselectAll() 
    {
        return UNIMPLEMENTED;
    };

    protected int doCopyTicket()
    {
        return UNIMPLEMENTED;
    };

    protected int doPasteTicket()
    {
        return UNIMPLEMENTED;
    };

    protected int doUseDefault()
    {
        return UNIMPLEMENTED;
    };

    /**
     * Ticket open and save take name, path and project, and the Default variants keep the same
     * three-string shape.
     */
    protected int doTicketOpen(String ticketName, String ticketPath, String ticketProject)
    {
        return UNIMPLEMENTED;
    };

    protected int doTicketEdit()
    {
        return UNIMPLEMENTED;
    };

    protected int doTicketSave(String ticketName, String ticketPath, String ticketProject)
    {
        return UNIMPLEMENTED;
    };

    protected int doTicketOpenDefault(String dummyName, String dummyPath, String ticketProject)
    {
        return UNIMPLEMENTED;
    };

    protected int doTicketEditDefault()
    {
        return UNIMPLEMENTED;
    };

    protected int doTicketSaveDefault(String dummyName, String dummyPath, String ticketProject)
    {
        return UNIMPLEMENTED;
    };


    //================= retrieval handlers  ================


    protected int doFileChooser(ActionEvent ae){
        // From here on each handler receives the originating ActionEvent, so an override can
        // inspect its source or command.
        return UNIMPLEMENTED;
    };
    protected int doKeepAll(ActionEvent ae){
        return UNIMPLEMENTED;
    };
    protected int doKeepImage(ActionEvent ae){
        return UNIMPLEMENTED;
    };
    protected int doRetrieveAll(ActionEvent ae){
        return UNIMPLEMENTED;
    };
    protected int doRetrieveImage(ActionEvent ae){
        return UNIMPLEMENTED;
    };
    protected int doList(ActionEvent ae){
        return UNIMPLEMENTED;
    };    
    protected int doRename(ActionEvent ae){
        return UNIMPLEMENTED;
    };    
    /**
     * This overloads doDelete() above; the two signatures are separate methods, so each needs its
     * own override.
     */
    protected int doDelete(ActionEvent ae){
        return UNIMPLEMENTED;
    };    
    protected int doRetrieveTicket(ActionEvent ae){
        return UNIMPLEMENTED;
    };

    protected int doHelp(ActionEvent ae){
        return UNIMPLEMENTED;
    };
    
    protected int doAbout(ActionEvent ae){
        return UNIMPLEMENTED;
    };
    
    protected int doRasterEditor(ActionEvent ae){
        return UNIMPLEMENTED;
    };

    protected int doPreview(ActionEvent ae) {
        return UNIMPLEMENTED;
    };

    /**
     * These are the event-taking overloads of doSelectAll and doDeselectAll; as with doDelete,
     * each signature is overridden independently.
     */
    protected int doSelectAll(ActionEvent ae) {
        return UNIMPLEMENTED;
    };

    protected int doDeselectAll(ActionEvent ae) {
        return UNIMPLEMENTED;
    };

    protected int doClearAll(ActionEvent ae) {
        return UNIMPLEMENTED;
    };

    protected int doConfigureViewer() {
        return UNIMPLEMENTED;
    };

    protected int doLaunchViewer() {
        return UNIMPLEMENTED;
    };

    protected int doPolling(ActionEvent ae) {
        return UNIMPLEMENTED;
    };

    protected int doStopPolling(ActionEvent ae) {
        return UNIMPLEMENTED;
    };

    /**
     * The four view hooks differ only in name, and each needs its own override to do anything.
     */
    protected int doViewACT(ActionEvent ae) {
        return UNIMPLEMENTED;
    };

    protected int doViewDST(ActionEvent ae) {
        return UNIMPLEMENTED;
    };

    protected int doViewDRT(ActionEvent ae) {
        return UNIMPLEMENTED;
    };
    protected int doViewQUE(ActionEvent ae) {
        return UNIMPLEMENTED;
    };

    protected int doViewer(ActionEvent ae) {
        return UNIMPLEMENTED;
    };

    protected int doBrowser(ActionEvent ae) {
        return UNIMPLEMENTED;
    };
}//end class SystemActionListener
