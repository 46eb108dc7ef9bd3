/*
 * Inserts and reads WeeklyLeaveData in weeklyLeaveTable, creating a new Database in each method;
 * unlike LeaveDataMapper it has no update method.
 */
package galmevio.pi.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class WeeklyLeaveDataMapper {

    WeeklyLeaveData weeklyLeaveData;

    public void add_info(WeeklyLeaveData weeklyLeaveData){
        Database database = new Database();
        Map<String, String> map = new HashMap<>();

        map.put("id", weeklyLeaveData.id);
        map.put("attendanceType", weeklyLeaveData.attendanceType);
        map.put("date", weeklyLeaveData.date);
        map.put("month", weeklyLeaveData.month);
        map.put("year", weeklyLeaveData.year);

        database.insertRow("weeklyLeaveTable", map);
    }

    public WeeklyLeaveData getInfo(String id){
        Database database = new Database();
        Map<String, String> result = database.fetchRow("weeklyLeaveTable", "id", id);
        // The lookup uses the id column only, and the returned object holds whatever that row's
        // map contains.
        return new WeeklyLeaveData(result);
    }

    public int row_count(){
        Database database = new Database();
        // rowCount's result is narrowed to int by the cast.
        return (int)database.rowCount("weeklyLeaveTable");
    }
}
