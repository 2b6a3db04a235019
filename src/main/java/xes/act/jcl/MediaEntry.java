/*
 * Holds one PJL media description as width, type and status strings, a tray flag and a sequence
 * number, read and written only through plain getters and setters.
 */
package xes.act.jcl;

/**
 * Entity object to encapsulate the equivalent MEDIA_CRITERIA, MEDIA_ACTUAL,
 * etc. from PJL.
 *
 */
public class MediaEntry {
   private static final long serialVersionUID = 7526472295622777712L;
    /**
     * String fields start empty, so a default entry returns "" rather than null from its getters.
     */
    private String width = "";
    private String type = "";
    private String status = "";
    private boolean tray = false;
    /**
     * Neither constructor sets sequence; it stays 0 until setSequence is called.
     */
    private int sequence = 0;

    /**
     * Construct an empty MediaEntry
     *
     */
    public MediaEntry() {
        width = "";
        type = "";
        status = "";
        tray = false;
    }

    /**
     * Construct a MediaEntry
     */
    public MediaEntry(String width, String type, String status, boolean tray) {
        // Values are stored as passed, so null arguments make the getters return null.
        this.width = width;
        this.type = type;
        this.status = status;
        this.tray = tray;
    }

    /** setWidth
     */
    public void setWidth(String value) {
        this.width = value;
    }

    /** getWidth
     */
    public String getWidth() {
        return this.width;
    }

    /** setType
     */
    public void setType(String value) {
        this.type = value;
    }

    /** getType
     */
    public String getType() {
        return this.type;
    }

    /** setStatus
     */
    public void setStatus(String value) {
        this.status = value;
    }

    /** getStatus
     */
    public String getStatus() {
        return this.status;
    }

    /** setTray
     */
    public void setTray(boolean value) {
        this.tray = value;
    }

    /** isTray
     */
    public boolean isTray() {
        return this.tray;
    }

    /** setSequence
     */
    public void setSequence(int value) {
        this.sequence = value;
    }

    /** getSequence
     */
    public int getSequence() {
        return this.sequence;
    }
}
