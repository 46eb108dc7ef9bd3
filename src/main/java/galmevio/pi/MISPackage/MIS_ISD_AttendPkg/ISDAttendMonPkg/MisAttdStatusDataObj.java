/*
 * Holds one attendance-type label paired with its count, both kept as strings and readable or
 * replaceable through getters and setters.
 */
package galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISDAttendMonPkg;

public class MisAttdStatusDataObj {

    String attdtype,count;

    public MisAttdStatusDataObj(String attdtype, String count) {
        this.attdtype = attdtype;
        this.count = count;
    }

    public String getAttdtype() {
        return attdtype;
    }

    public String getCount() {
        return count;
    }

    public void setAttdtype(String attdtype) {
        this.attdtype = attdtype;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
