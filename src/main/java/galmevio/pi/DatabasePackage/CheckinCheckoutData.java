/*
 * Plain record of one check-in and check-out entry, with coordinates, date parts and times all
 * held as strings. The map constructor copies each field from the key of the same name, so a
 * missing key leaves that field null.
 */
package galmevio.pi.DatabasePackage;

import java.util.Map;

public class CheckinCheckoutData {
    public String id, checkinLat, checkinLng, checkoutLat, checkoutLng, day, date, month, year, checkinTime, checkoutTime;

//    declare constructor
    public CheckinCheckoutData(){}

    public CheckinCheckoutData(Map<String,String> data){
        this.id = data.get("id");
        this.checkinLat=data.get("checkinLat");
        this.checkinLng=data.get("checkinLng");
        this.checkoutLat=data.get("checkoutLat");
        this.checkoutLng=data.get("checkoutLng");
        this.day=data.get("day");
        this.date=data.get("date");
        this.month=data.get("month");
        this.year=data.get("year");
        this.checkinTime=data.get("checkinTime");
        this.checkoutTime=data.get("checkoutTime");
    }
}
