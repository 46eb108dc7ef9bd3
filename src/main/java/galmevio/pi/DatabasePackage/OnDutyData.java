/*
 * Holds one onDutyTable row, an id with visitFor and location text, built empty or from a
 * column-name map.
 */
package galmevio.pi.DatabasePackage;

import java.util.Map;

public class OnDutyData {

    public String id;
    public String visitFor;
    public String location;

    public OnDutyData(){

    }
    public OnDutyData(Map<String, String> result){
        this.id = result.get("id");
        this.visitFor = result.get("visitFor");
        this.location = result.get("location");
    }
}
