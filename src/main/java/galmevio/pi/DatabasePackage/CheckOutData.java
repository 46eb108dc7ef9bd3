/*
 * Plain record of a checkout, filled from a map keyed by column name; the map constructor leaves
 * day null because it reads no "day" key.
 */
package galmevio.pi.DatabasePackage;

import java.util.Map;

public class CheckOutData {

    public String id, checkoutLat, checkoutLng, date, month, year, checkoutTime,day;

//    declare constructor
    public CheckOutData(){}

    public CheckOutData(Map<String,String> data){
        this.id = data.get("id");
        this.checkoutLat=data.get("checkoutLat");
        this.checkoutLng=data.get("checkoutLng");
        this.date=data.get("date");
        this.month=data.get("month");
        this.year=data.get("year");
        this.checkoutTime=data.get("checkoutTime");
    }
}
