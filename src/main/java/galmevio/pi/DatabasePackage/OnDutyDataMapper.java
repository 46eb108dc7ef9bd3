/*
 * Saves and fetches OnDutyData rows in onDutyTable, creating a fresh Database in each method; the
 * keys match the three columns UserTable.onDutyTable defines.
 */
package galmevio.pi.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class OnDutyDataMapper {

    OnDutyData onDutyData;

    public void add_info(OnDutyData onDutyData){
        Database database = new Database();
        Map<String, String> map = new HashMap<>();

        map.put("id", onDutyData.id);
        map.put("visitFor", onDutyData.visitFor);
        map.put("location", onDutyData.location);

        // That table is created by UserTable.onDutyTable, which the UserTable constructor does not
        // call.
        database.insertRow("onDutyTable", map);
    }

    public OnDutyData getInfo(String id){
        Database database = new Database();
        Map<String, String> result = database.fetchRow("onDutyTable", "id", id);
        return new OnDutyData(result);
    }

    public int row_count(){
        Database database = new Database();
        return (int)database.rowCount("onDutyTable");
    }
}
