/*
 * Stores and loads OfficeLocationData in the officeLocation table, each method opening its own
 * Database; the six keys match the columns UserTable.getOfficeLocation declares.
 */
package galmevio.pi.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class OfficeLocationDataMapper {

    OfficeLocationData officeLocationData;

    public void add_info(OfficeLocationData officeLocationData){
        Database database = new Database();
        Map<String,String> map = new HashMap<>();

        map.put("id", officeLocationData.id);
        map.put("address", officeLocationData.address);
        map.put("location", officeLocationData.location);
        map.put("lat", officeLocationData.lat);
        map.put("lng", officeLocationData.lng);
        map.put("radius", officeLocationData.radius);

        database.insertRow("officeLocation", map);
    }

    public OfficeLocationData getInfo(String id){
        Database database = new Database();
        Map<String,String> result = database.fetchRow("officeLocation", "id", id);
        // The row map from fetchRow goes to OfficeLocationData's map constructor, which sets the
        // six fields from matching keys.
        return new OfficeLocationData(result);
    }

    public int row_count(){
        Database database = new Database();
        // The cast narrows rowCount's value to int.
        return (int)database.rowCount("officeLocation");
    }
}
