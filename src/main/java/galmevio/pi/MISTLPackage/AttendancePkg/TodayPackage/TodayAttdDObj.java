/*
 * Holds one employee's attendance entry for today as five strings, set by the constructor and read
 * back through one getter each; MonthlyAttdDObj passes the same five values up unchanged.
 */
package galmevio.pi.MISTLPackage.AttendancePkg.TodayPackage;

public class TodayAttdDObj {
    String workingHours, address, empname, attendanceType, mobile;

    /**
     * All five parameters are Strings, so the compiler does not check argument order.
     */
    public TodayAttdDObj(String workingHours, String address, String empname, String attendanceType, String mobile) {
        this.workingHours = workingHours;
        this.address = address;
        this.empname = empname;
        this.attendanceType = attendanceType;
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public String getEmpname() {
        return empname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWorkingHours() {
        return workingHours;
    }
}
