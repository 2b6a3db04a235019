package xes.act.docset;

import xes.act.ticket.DocPrintTicket;
import xes.act.ticket.PageCompData;

public class PrintParameters implements Cloneable {
    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    /**
     * A static reference to the DocPrintTicket object that is used
     */
    private static DocPrintTicket userDocDefaults = new DocPrintTicket();

    /**
     * A reference to the DPT object that is to be used
     */
    private DocPrintTicket dpt;

    /**
     * A reference to the PageCompData object that is to be used
     */
    private PageCompData pageComp;

    /**
     * Return the current user document defaults.
     * @return the DocPrintTicket object containing the user
     * document defaults
     */
    public static DocPrintTicket getUserDocDefaults() {
        return userDocDefaults;
    }

    /**
     * Set the user document defaults.
     * @param dpt the new user document defaults
     */
    public static void setUserDocDefaults(DocPrintTicket dpt) {
        userDocDefaults = dpt;
    }

    /**
     * Return the current DPT object.
     * @return a reference to the current DPT object
     */
    public DocPrintTicket getDPT() {
        return dpt;
    }

    /**
     * Return the current PageCompData object.
     * @return a reference to the current PageCompData object
     */
    public PageCompData getPageComp() {
        return pageComp;
    }

    /**
     * Set the DPT object reference.
     * @param dpt the new DPT object
     */
    public void setDPT(DocPrintTicket dpt) {
        this.dpt = dpt;
    }

    /**
     * Set the PageCompData object reference.
     * @param pageComp the new PageCompData object
     */
    public void setPageComp(PageCompData pageComp) {
        this.pageComp = pageComp;
    }

    // Overrides

    /**
     * Return a deep copy of the current object
     * @return a deep copy of the current object
     */
    @Override
    public Object clone() {
        PrintParameters clone = new PrintParameters();
        copyTo(clone);
        return clone;
    }

    /**
     * Copies the values from the current object into
     * <B>destination</B>
     * @param destination destination to copy the current object to
     */
    public void copyTo(PrintParameters destination) {
        if (this == destination || destination == null) {
            return;
        }
        destination.dpt = (DocPrintTicket) dpt.clone();
        destination.pageComp = (PageCompData) pageComp.clone();
    }

    /**
     * Compares two objects to see if their values are the same.
     * @param other the object to compare this one with
     * @return <code>true</code> if the value of <others> is equal to
     * the value of <this>, <code>false</code> otherwise
     */
    public boolean equals(PrintParameters other) {
        if (!dpt.equals(other.getDPT())) {
            return false;
        }
        if (!pageComp.equals(other.getPageComp())) {
            return false;
        }
        return true;
    }
}
