/*
 * Holds one UserLogin row as public String fields, filled either by hand after the empty
 * constructor or from a map of column name to value.
 */
package galmevio.pi.DatabasePackage;

import java.util.Map;

public class LoginData {
    public String id;
    public String user_id;
    public String name;
    public String user_password;
    public String branchid;
    public String app_id;
    public String NDWDCode_code;
    public String dealer_id;
    public String app_id1;
    public String fisType;
    public String review, star, date_id;
    public String agency;
    public String encriptPass;

    public LoginData(){

    }
    public LoginData(Map<String, String> result){
        this.id = result.get("id");
        this.name = result.get("name");
        this.user_id = result.get("user_id");
        this.user_password = result.get("user_password");
        // Several map keys differ from the field names: branch_id feeds branchid, NDWDCode feeds
        // NDWDCode_code, dealerID feeds dealer_id and date feeds date_id.
        this.branchid = result.get("branch_id");
        this.app_id = result.get("app_id");
        this.NDWDCode_code = result.get("NDWDCode");
        this.dealer_id = result.get("dealerID");
        this.app_id1 = result.get("app_id1");
        this.fisType = result.get("fisType");
        this.review = result.get("review");
        this.star = result.get("star");
        this.date_id = result.get("date");
        // encriptPass is not read from the map and stays null after this constructor.
        this.agency = result.get("agency");
    }
}
