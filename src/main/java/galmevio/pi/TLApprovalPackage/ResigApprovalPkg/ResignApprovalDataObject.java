/*
 * Holds one resignation row: employee id, name, mobile, address, reason, resign date and lwd as
 * strings; reason is the only field without a getter.
 */
package galmevio.pi.TLApprovalPackage.ResigApprovalPkg;

public class ResignApprovalDataObject {
    String empid, reason, address, resignDate, empname, mobile, lwd;

    /**
     * Seven String parameters in a fixed order; a swapped pair still compiles.
     */
    public ResignApprovalDataObject(String empid, String reason, String address, String resignDate, String empname, String mobile, String lwd) {
        this.empid = empid;
        this.reason = reason;
        this.address = address;
        this.resignDate = resignDate;
        this.empname = empname;
        this.mobile = mobile;
        this.lwd = lwd;
    }

    public String getAddress() {
        return address;
    }

    public String getEmpid() {
        return empid;
    }

    public String getEmpname() {
        return empname;
    }

    public String getLwd() {
        return lwd;
    }

    public String getMobile() {
        return mobile;
    }

    public String getResignDate() {
        return resignDate;
    }
}
