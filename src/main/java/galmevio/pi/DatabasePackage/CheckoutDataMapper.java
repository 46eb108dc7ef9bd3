package galmevio.pi.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class CheckoutDataMapper {

    CheckOutData checkOutData;
    // insert in database
    public void add_info(CheckOutData data) {
        // create database object
        Database database = new Database();

        // Map to map all the variable of Data model class
        Map<String, String> map = new HashMap<>();

        // Map the values of local variable to map
        map.put("id", data.id);
        map.put("checkoutLat", data.checkoutLat);
        map.put("checkoutLng", data.checkoutLng);
        map.put("date", data.date);
        map.put("month", data.month);
        map.put("year", data.year);
        map.put("checkoutTime", data.checkoutTime);

        // final step to insert
        database.insertRow("checkoutTable", map);
    }

    // fetch object from checkoutTable
    public CheckOutData getInfo(String id) {
        Database database = new Database();
        Map<String, String> map = database.fetchRow("checkoutTable", "id", id);

        return new CheckOutData(map);
    }

    public int row_count() {
        Database database = new Database();
        int row_int = (int) database.rowCount("checkoutTable");

        return row_int;
    }
}
