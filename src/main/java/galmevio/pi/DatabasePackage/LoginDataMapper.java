/*
 * Writes and reads UserLogin rows for LoginData, opening a new Database in each method and
 * translating fields to the column names that UserTable.login declares; update sends a smaller map
 * than add_info.
 */
package galmevio.pi.DatabasePackage;

import java.util.HashMap;
import java.util.Map;

public class LoginDataMapper {

    LoginData loginData;

    public void add_info(LoginData loginData){
        Database database = new Database();
        Map<String, String> map = new HashMap<>();

        map.put("id", loginData.id);
        map.put("user_id", loginData.user_id);
        map.put("name", loginData.name);
        map.put("user_password", loginData.user_password);
        map.put("branch_id", loginData.branchid);
        map.put("app_id", loginData.app_id);
        map.put("NDWDCode", loginData.NDWDCode_code);
        map.put("dealerID", loginData.dealer_id);
        map.put("app_id1", loginData.app_id1);
        map.put("fisType", loginData.fisType);
        map.put("agency", loginData.agency);

        // review, star and date_id are not put into the map, and UserLogin has no columns of those
        // names.
        database.insertRow("UserLogin", map);
    }

    public LoginData getInfo(String id){
        Database database = new Database();
        Map<String, String> result = database.fetchRow("UserLogin","id", id);
        return new LoginData(result);
    }

    public int row_count(){
        Database database = new Database();
        return (int)database.rowCount("UserLogin");
    }

    public void update(LoginData loginData){
        Database database = new Database();
        Map<String, String> map = new HashMap<>();

        map.put("id", loginData.id);
        map.put("branch_id", loginData.branchid);
        // Besides the id key, only branch_id and NDWDCode are sent, so the other stored columns
        // are not part of this update's map.
        map.put("NDWDCode", loginData.NDWDCode_code);

        database.update("UserLogin", map, "id");
    }
}
