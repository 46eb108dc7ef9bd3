package galmevio.pi.MISTLPackage.AttendancePkg.MonthlyPackage;

import galmevio.pi.MISTLPackage.AttendancePkg.TodayPackage.TodayAttdDObj;

/** One employee's attendance row of the month: the same fields as today's. */
public class MonthlyAttdDObj extends TodayAttdDObj {

    public MonthlyAttdDObj(String workingHours, String address, String empname, String attendanceType, String mobile) {
        super(workingHours, address, empname, attendanceType, mobile);
    }
}
