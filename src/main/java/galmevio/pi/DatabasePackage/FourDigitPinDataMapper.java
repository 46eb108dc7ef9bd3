package galmevio.pi.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class FourDigitPinDataMapper {

    FourDigitPinData fourDigitPinData;
    // insert in database
    public void add_info(FourDigitPinData data) {
    // create database object
    Database database = new Database();

    // Map to map all the variable of Data model class
    Map<String, String> map = new HashMap<>();

    // Map the values of local variable to map
    map.put("id", data.id);
    map.put("pin", data.pin);

    // final step to insert
    database.insertRow("fourdigitPin", map);
}
    // fetch object from fourdigitPin table
    public FourDigitPinData getInfo(String id) {
        Database database = new Database();
        Map<String, String> map = database.fetchRow("fourdigitPin", "id", id);

        return new FourDigitPinData(map);
    }

    public int row_count() {
        Database database = new Database();
        int row_int = (int) database.rowCount("fourdigitPin");

        return row_int;
    }
}
