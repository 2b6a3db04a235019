/*
 * Holds the accounting values for a queue in mutable fields, each written by a setter and read
 * back by a getter, with no checks or conversion in between. String fields start as empty strings,
 * so an unset value reads as "" rather than null.
 */
package xes.act.jcl;

/**
 * public class AccountQueue
 * This object holds the accounting information for a queue.
 *
 */
public class AccountQueue {

    private static final String SOURCE_CODE_VERSION = "$Revision: 1.2 $";

    private String printerType = "";
    /**
     * Stays null until setPassword is called, so callers of getPassword must handle null.
     */
    private char password[] = null;
    private String accountNum = "";
    private String subaccountNum = "";
    private String bond = "";
    private String vellum = "";
    private String film = "";
    private String scan = "";
    private String units = "";
        
    public void setPrinterType(String pType) {
    	this.printerType = pType;
    }

    /**
     * Read back through getUnits, not through a getter named after report units.
     */
    public void setReportUnits(String unit) {
        this.units = unit;
    }
    
    /**
     * Stores the caller's array reference itself, so later changes to that array also show through
     * getPassword.
     */
    public void setPassword(char[] pass) {
    	this.password = pass;
    }

    public void setAccountNumber(String accounts) {
    	this.accountNum = accounts;
    }

    public void setSubaccountNumber(String subaccounts) {
    	this.subaccountNum = subaccounts;
    }

    public void setBond(String bond) {
    	this.bond = bond;
    }

    public void setVellum(String vellum) {
    	this.vellum = vellum;
    }

    public void setFilm(String film) {
    	this.film = film;
    }

    public void setScan(String scan) {
    	this.scan = scan;
    }

    public char[] getPassword() {
    	return this.password;
    }

     public String getAccountNum() {
    	return this.accountNum;
    }

    public String getSubaccountNum() {
    	return this.subaccountNum;
    }

    public String getBond() {
    	return this.bond;
    }

    public String getVellum() {
    	return this.vellum;
    }

    public String getFilm() {
    	return this.film;
    }

    public String getScan() {
    	return this.scan;
    }

    public String getUnits() {
        return this.units;
    }
}
