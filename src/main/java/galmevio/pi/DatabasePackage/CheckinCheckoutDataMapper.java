package galmevio.pi.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class CheckinCheckoutDataMapper {

    CheckinCheckoutData checkinCheckoutData;
    // insert in database
    public void add_info(CheckinCheckoutData data) {
    // create database object
    Database database = new Database();

    // Map to map all the variable of Data model class
    Map<String, String> map = new HashMap<>();

    // Map the values of local variable to map
    map.put("id", data.id);
    map.put("checkinLat", data.checkinLat);
    map.put("checkinLng", data.checkinLng);
    map.put("checkoutLat", data.checkoutLat);
    map.put("checkoutLng", data.checkoutLng);
    map.put("day", data.day);
    map.put("date", data.date);
    map.put("month", data.month);
    map.put("year", data.year);
    map.put("checkinTime", data.checkinTime);
    map.put("checkoutTime", data.checkoutTime);

    // final step to insert
    database.insertRow("checkin_checkout", map);
}
    // fetch object from checkin_checkout table
    public CheckinCheckoutData getInfo(String id) {
        Database database = new Database();
        Map<String, String> map = database.fetchRow("checkin_checkout", "id", id);

        return new CheckinCheckoutData(map);
    }

    public int row_count() {
        Database database = new Database();
        int row_int = (int) database.rowCount("checkin_checkout");

        return row_int;
    }
}
