/*
 * Plain record pairing an id with a pin string, optionally filled from a map keyed by name.
 */
package galmevio.pi.DatabasePackage;

import java.util.Map;

public class FourDigitPinData {
    public String id, pin;

//    declare constructor
    public FourDigitPinData(){}

    public FourDigitPinData(Map<String,String> data){
        this.id = data.get("id");
        this.pin=data.get("pin");
    }
}
