/*
 * Plain record with an id and a hasFile string, optionally filled from a map keyed by name.
 */
package galmevio.pi.DatabasePackage;

import java.util.Map;

public class FileUploadData {
    public String id, hasFile;

//    declare constructor
    public FileUploadData(){}

    public FileUploadData(Map<String,String> data){
        this.id = data.get("id");
        this.hasFile=data.get("hasFile");
    }
}
