package galmevio.pi.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class FileUploadDataMapper {

    FileUploadData fileUploadData;
    // insert in database
    public void add_info(FileUploadData data) {
    // create database object
    Database database = new Database();

    // Map to map all the variable of Data model class
    Map<String, String> map = new HashMap<>();

    // Map the values of local variable to map
    map.put("id", data.id);
    map.put("hasFile", data.hasFile);

    // final step to insert
    database.insertRow("file", map);
}
    // fetch object from file table
    public FileUploadData getInfo(String id) {
        Database database = new Database();
        Map<String, String> map = database.fetchRow("file", "id", id);

        return new FileUploadData(map);
    }

    public int row_count() {
        Database database = new Database();
        int row_int = (int) database.rowCount("file");

        return row_int;
    }
}
