/*
 * Mutable bean for one attendance regularisation record. Every field is a private String with a
 * matching getter and setter, and none of them checks its value. Times, dates and coordinates
 * therefore keep whatever text they were given. No constructor is declared, so an instance starts
 * with every field null until its setter runs.
 */
package galmevio.pi.AttendanceRegularization.model;

public class ListAttendanceRegularize {

    private String empId;
    private String empName;
    private String date;
    private String date1;
    private String attendanceType;
    private String remarks;
    private String regulattendancetype;
    private String regulattendancetype1;
    private String intime;
    private String outtime;
    /**
     * Latitude and longitude are stored as text, so any numeric use must parse them and handle
     * empty or non-numeric values.
     */
    private String latitude;
    private String longitude;

    public String getAttendanceType() {
        return attendanceType;
    }

    public String getDate() {
        return date;
    }

    public String getDate1() {
        return date1;
    }

    public String getEmpId() {
        return empId;
    }

    public String getEmpName() {
        return empName;
    }

    public String getIntime() {
        return intime;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getOuttime() {
        return outtime;
    }

    public String getRegulattendancetype() {
        return regulattendancetype;
    }

    public String getRegulattendancetype1() {
        return regulattendancetype1;
    }

    public String getRemarks() {
        return remarks;
    }

    /**
     * Setters store null as is; nothing here replaces it with a default.
     */
    public void setAttendanceType(String attendanceType) {
        this.attendanceType = attendanceType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setDate1(String date1) {
        this.date1 = date1;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
    }

    public void setEmpName(String empName) {
        this.empName = empName;
    }

    public void setIntime(String intime) {
        this.intime = intime;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setOuttime(String outtime) {
        this.outtime = outtime;
    }

    public void setRegulattendancetype(String regulattendancetype) {
        this.regulattendancetype = regulattendancetype;
    }

    public void setRegulattendancetype1(String regulattendancetype1) {
        this.regulattendancetype1 = regulattendancetype1;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
