package galmevio.pi.MISTLPackage.AttendancePkg.MonthlyPackage;

public class MonthlyAttdDObj {
    String workingHours, address, empname, attendanceType, mobile;

    public MonthlyAttdDObj(String workingHours, String address, String empname, String attendanceType, String mobile) {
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
