/*
 * Holds one weeklyLeaveTable row: an id, an attendanceType, and a date kept as separate date,
 * month and year strings.
 */
package galmevio.pi.DatabasePackage;

import java.util.Map;

public class WeeklyLeaveData {

    public String id;
    public String attendanceType;
    public String date;
    public String month;
    public String year;

    public WeeklyLeaveData(){

    }
    public WeeklyLeaveData(Map<String, String> result){
        this.id = result.get("id");
        this.attendanceType = result.get("attendanceType");
        this.date = result.get("date");
        this.month = result.get("month");
        // Missing keys leave fields null.
        this.year = result.get("year");
    }
}
