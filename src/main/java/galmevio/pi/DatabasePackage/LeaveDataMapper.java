/*
 * Moves leave-balance records between LeaveData objects and the "leaveTable" table, creating a new
 * Database in each method so no connection or state is kept between calls. The eight map keys
 * written by add_info and update are the same column names that UserTable.leaveCount declares.
 */
package galmevio.pi.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class LeaveDataMapper {

    LeaveData leaveData;

    public void add_info(LeaveData leaveData){
        Database database = new Database();
        Map<String,String> map = new HashMap<>();

        map.put("id", leaveData.id);
        map.put("total_paid_leave", leaveData.total_paid_leave);
        map.put("total_sick_leave", leaveData.total_sick_leave);
        map.put("paid_leave_taken", leaveData.paid_leave_taken);
        map.put("sick_leave_taken", leaveData.sick_leave_taken);
        map.put("paid_bal_leave", leaveData.paid_bal_leave);
        map.put("sick_bal_leave", leaveData.sick_bal_leave);
        map.put("last_leave_date", leaveData.last_leave_date);

        // Every value goes in as a String, matching the all-VARCHAR columns; a null field is
        // stored in the HashMap as a null value rather than being left out.
        database.insertRow("leaveTable", map);
    }

    public void update(LeaveData leaveData){
        Database database = new Database();
        Map<String, String> map = new HashMap<>();

        map.put("id", leaveData.id);
        map.put("total_paid_leave", leaveData.total_paid_leave);
        map.put("total_sick_leave", leaveData.total_sick_leave);
        map.put("paid_leave_taken", leaveData.paid_leave_taken);
        map.put("sick_leave_taken", leaveData.sick_leave_taken);
        map.put("paid_bal_leave", leaveData.paid_bal_leave);
        map.put("sick_bal_leave", leaveData.sick_bal_leave);
        map.put("last_leave_date", leaveData.last_leave_date);

        // The third argument names "id" as the key column, so leaveData.id picks which row the
        // call targets.
        database.update("leaveTable", map, "id");
    }

    public LeaveData getInfo(String id){
        Database database = new Database();
        Map<String, String> result = database.fetchRow("leaveTable", "id", id);
        return new LeaveData(result);
    }

    public int row_count(){
        Database database = new Database();
        return (int)database.rowCount("leaveTable");
    }
}
