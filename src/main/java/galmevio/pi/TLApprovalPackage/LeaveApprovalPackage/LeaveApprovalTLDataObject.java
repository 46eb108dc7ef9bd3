/*
 * Holds one leave request row: dates, employee id, name, mobile, address, serial number and
 * remark; every field except remark has a getter.
 */
package galmevio.pi.TLApprovalPackage.LeaveApprovalPackage;

public class LeaveApprovalTLDataObject {
    String fromdate, todate, empid, address, srNo, empname, mobile, remark;

    /**
     * Eight String parameters, so a swapped pair, such as fromdate and todate, still compiles;
     * keep this order.
     */
    public LeaveApprovalTLDataObject(String fromdate, String todate, String empid, String address, String srNo, String empname, String mobile, String remark) {
        this.fromdate = fromdate;
        this.todate = todate;
        this.empid = empid;
        this.address = address;
        this.srNo = srNo;
        this.empname = empname;
        this.mobile = mobile;
        this.remark = remark;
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

    public String getFromdate() {
        return fromdate;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getTodate() {
        return todate;
    }
}
