/*
 * Holds one row of the list as three strings: contact person, mobile number and company name. The
 * fragment's parsing task fills them from each JSON element, and the adapter reads them back
 * through the getters when it binds a row.
 */
package galmevio.pi.SOPkg.MonthlyPkg;

public class MisPJPDataObject {

    String CONTACTPERSON,MOBILENO,COMPANYNAME;

    public MisPJPDataObject(String CONTACTPERSON, String MOBILENO, String COMPANYNAME) {
        this.CONTACTPERSON = CONTACTPERSON;
        this.MOBILENO = MOBILENO;
        this.COMPANYNAME= COMPANYNAME;
    }

    public String getCOMPANYNAME() {
        return COMPANYNAME;
    }

    public String getCONTACTPERSON() {
        return CONTACTPERSON;
    }

    public String getMOBILENO() {
        return MOBILENO;
    }

    public void setCOMPANYNAME(String COMPANYNAME) {
        this.COMPANYNAME = COMPANYNAME;
    }

    public void setCONTACTPERSON(String CONTACTPERSON) {
        this.CONTACTPERSON = CONTACTPERSON;
    }
    public void setMOBILENO(String MOBILENO) {
        this.MOBILENO = MOBILENO;
    }
}
