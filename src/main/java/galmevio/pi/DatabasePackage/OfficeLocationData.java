/*
 * Carries one officeLocation row: an id, address and location text, and lat, lng and radius kept
 * as Strings rather than numbers.
 */
package galmevio.pi.DatabasePackage;

import java.util.Map;

public class OfficeLocationData {

    public String id;
    public String address;
    public String location;
    public String lat;
    public String lng;
    public String radius;

    public OfficeLocationData(){

    }
    public OfficeLocationData(Map<String, String> result){
        this.id = result.get("id");
        this.address = result.get("address");
        this.location = result.get("location");
        this.lat = result.get("lat");
        this.lng = result.get("lng");
        // A key missing from the map leaves its field null.
        this.radius = result.get("radius");
    }
}
