/*
 * Moves TravelAddDetailData to and from the travelAddDetails table with a new Database per method;
 * add_info writes all eight columns that UserTable.travelAddDetails declares, and getInfo rebuilds
 * an object from the row whose id column matches.
 */
package galmevio.pi.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class TravelAddDetailDataMapper {

    TravelAddDetailData travelAddDetailData;

    public void add_info(TravelAddDetailData travelAddDetailData){
        Database database = new Database();
        Map<String, String> map = new HashMap<>();

        map.put("id", travelAddDetailData.id);
        map.put("id_layout", travelAddDetailData.id_layout);
        map.put("transportType", travelAddDetailData.transportType);
        map.put("distance", travelAddDetailData.distance);
        map.put("amount", travelAddDetailData.amount);
        map.put("proof", travelAddDetailData.proof);
        map.put("srNo", travelAddDetailData.srNo);
        map.put("filename", travelAddDetailData.filename);

        // Each key must equal a column name declared in UserTable.travelAddDetails for its value
        // to line up with that column.
        database.insertRow("travelAddDetails", map);
    }

    public TravelAddDetailData getInfo(String id){
        Database database = new Database();
        Map<String, String> result = database.fetchRow("travelAddDetails", "id", id);
        return new TravelAddDetailData(result);
    }

    public int row_count(){
        Database database = new Database();
        return (int)database.rowCount("travelAddDetails");
    }
}
