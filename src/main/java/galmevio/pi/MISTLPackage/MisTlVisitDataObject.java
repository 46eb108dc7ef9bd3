/*
 * Holds one dealer visit as text: dealer name, address, visit date, and in and out times, each
 * with a getter.
 */
package galmevio.pi.MISTLPackage;

public class MisTlVisitDataObject {
    String dealername, address, visitDate, inTime, outTime;

    /**
     * Dates and times are kept as the strings given, with no parsing or order check.
     */
    public MisTlVisitDataObject(String dealername, String address, String visitDate, String inTime, String outTime) {
        this.dealername = dealername;
        this.address = address;
        this.visitDate = visitDate;
        this.inTime = inTime;
        this.outTime = outTime;
    }

    public String getAddress() {
        return address;
    }

    public String getDealername() {
        return dealername;
    }

    public String getInTime() {
        return inTime;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getVisitDate() {
        return visitDate;
    }
}
