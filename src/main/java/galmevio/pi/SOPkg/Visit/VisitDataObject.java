/*
 * Holds one visit record as thirteen strings, filled from the server reply keys of the same names
 * and read back by the adapter through its getters.
 */
package galmevio.pi.SOPkg.Visit;

public class VisitDataObject {
    /**
     * Fields are package-private and keep the server's key names; values are stored exactly as
     * given, with no trimming or null checks, so readers trim where needed.
     */
    String  EMAILID,LEADSTATUS,COMPANYNAME,FOLLOWUPDATE,MOBILENO,PINCODE,
            INTIME,CITY,ADDRESS,STATE,CONTACTPERSON,OUTTIME,REMARKS;

    /**
     * The argument order differs from the field declaration order. Callers must pass values in
     * this order, as MisIsdWeeklyAsync does, because swapping two String arguments still compiles.
     */
    public VisitDataObject(String OUTTIME, String CONTACTPERSON,String STATE,String REMARKS, String ADDRESS,String CITY,String INTIME,
                           String PINCODE,String MOBILENO,String FOLLOWUPDATE,String COMPANYNAME,String LEADSTATUS,
                           String EMAILID) {
        this.OUTTIME = OUTTIME;
        this.CONTACTPERSON = CONTACTPERSON;
        this.STATE=STATE;
        this.REMARKS=REMARKS;
        this.ADDRESS=ADDRESS;
        this.CITY=CITY;
        this.INTIME=INTIME;
        this.PINCODE=PINCODE;
        this.MOBILENO=MOBILENO;
        this.FOLLOWUPDATE=FOLLOWUPDATE;
        this.COMPANYNAME=COMPANYNAME;
        this.LEADSTATUS=LEADSTATUS;
        this.EMAILID=EMAILID;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public String getCITY() {
        return CITY;
    }

    public String getCOMPANYNAME() {
        return COMPANYNAME;
    }

    public String getCONTACTPERSON() {
        return CONTACTPERSON;
    }

    public String getEMAILID() {
        return EMAILID;
    }

    public String getFOLLOWUPDATE() {
        return FOLLOWUPDATE;
    }

    /**
     * Expected as a date and a time separated by a space; the adapter splits it on that space to
     * fill two row fields.
     */
    public String getINTIME() {
        return INTIME;
    }

    public String getLEADSTATUS() {
        return LEADSTATUS;
    }

    public String getMOBILENO() {
        return MOBILENO;
    }

    /**
     * Same date-and-time shape as INTIME, but the adapter accepts a value with no time part.
     */
    public String getOUTTIME() {
        return OUTTIME;
    }

    public String getPINCODE() {
        return PINCODE;
    }

    public String getREMARKS() {
        return REMARKS;
    }

    public String getSTATE() {
        return STATE;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public void setCOMPANYNAME(String COMPANYNAME) {
        this.COMPANYNAME = COMPANYNAME;
    }

    public void setCONTACTPERSON(String CONTACTPERSON) {
        this.CONTACTPERSON = CONTACTPERSON;
    }

    public void setEMAILID(String EMAILID) {
        this.EMAILID = EMAILID;
    }

    public void setFOLLOWUPDATE(String FOLLOWUPDATE) {
        this.FOLLOWUPDATE = FOLLOWUPDATE;
    }

    public void setINTIME(String INTIME) {
        this.INTIME = INTIME;
    }

    public void setLEADSTATUS(String LEADSTATUS) {
        this.LEADSTATUS = LEADSTATUS;
    }

    public void setMOBILENO(String MOBILENO) {
        this.MOBILENO = MOBILENO;
    }

    public void setOUTTIME(String OUTTIME) {
        this.OUTTIME = OUTTIME;
    }

    public void setPINCODE(String PINCODE) {
        this.PINCODE = PINCODE;
    }

    public void setREMARKS(String REMARKS) {
        this.REMARKS = REMARKS;
    }

    public void setSTATE(String STATE) {
        this.STATE = STATE;
    }
}
