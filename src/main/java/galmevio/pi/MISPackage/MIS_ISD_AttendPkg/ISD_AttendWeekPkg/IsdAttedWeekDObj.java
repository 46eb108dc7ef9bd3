/*
 * Holds one day of weekly attendance as strings: in, out and work time, the displayed date, a
 * second date (date1), the attendance type and a link code. AttendWeekRcycAdpt reads them to fill
 * a row: the link code picks the regularize label, date is shown and sent onward, and date1 is
 * posted when loading regularize types.
 */
package galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISD_AttendWeekPkg;

public class IsdAttedWeekDObj {
    String intime;
    String worktime;
    String outTime;
    String date;
    String link,date1;
    String attendanceType;

    /**
     * Arguments come in a different order from the fields: in-time, work time, out-time, date,
     * attendance type, link, date1; all are strings, so swapping two still compiles.
     */
    public IsdAttedWeekDObj(String intime,String worktime,String outTime, String date, String AttendanceType,String link,String date1) {
        this.intime = intime;
        this.worktime = worktime;
        this.outTime = outTime;
        this.date = date;
        this.link = link;
        this.date1 = date1;
        this.attendanceType = AttendanceType;

    }

    public String getAttendanceType() {
        return attendanceType;
    }

    public String getDate() {
        return date;
    }

    public String getDate1() {
        return date1;
    }

    public String getIntime() {
        return intime;
    }

    public String getLink() {
        return link;
    }

    public String getOutTime() {
        return outTime;
    }

    public String getWorktime() {
        return worktime;
    }

    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setOutTime(String outTime) {
        this.outTime = outTime;
    }

    public void setWorktime(String worktime) {
        this.worktime = worktime;
    }
}
