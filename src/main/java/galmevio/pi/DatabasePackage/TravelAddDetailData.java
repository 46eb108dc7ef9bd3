/*
 * Holds one row of travelAddDetails as eight String fields, so values such as distance and amount
 * are text that a caller must parse to do arithmetic.
 */
package galmevio.pi.DatabasePackage;

import java.util.Map;

public class TravelAddDetailData {

    public String id;
    public String id_layout;
    public String transportType;
    public String distance;
    public String amount;
    public String proof;
    public String srNo;
    public String filename;

    public TravelAddDetailData(){

    }
    public TravelAddDetailData(Map<String, String> result){
        this.id = result.get("id");
        this.id_layout = result.get("id_layout");
        this.transportType = result.get("transportType");
        this.distance = result.get("distance");
        this.amount = result.get("amount");
        this.proof = result.get("proof");
        this.srNo = result.get("srNo");
        // For a map such as {id=5, amount=120}, the other six fields stay null.
        this.filename = result.get("filename");
    }
}
