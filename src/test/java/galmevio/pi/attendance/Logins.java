package galmevio.pi.attendance;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Utils.SSLClass;

/** Writes the login row and extras as LoginScreen does after a successful login of a seeded employee (its SSL set-up too). */
final class Logins {

    private Logins() {
    }

    static void as(String empId) {
        try {
            JSONArray employees = new JSONArray(new String(Files.readAllBytes(Paths.get("stubs/server/seed/employees.json")), StandardCharsets.UTF_8));
            for (int i = 0; i < employees.length(); i++) {
                JSONObject emp = employees.getJSONObject(i);
                if (!emp.getString("empId").equals(empId)) {
                    continue;
                }
                // LoginScreen sets this up for the process before any request.
                SSLClass.handleSSLHandshake();
                new UserTable();
                new Database().deleteAllRow("UserLogin");
                LoginData data = new LoginData();
                data.id = "1";
                data.user_id = empId;
                data.name = emp.getString("empName");
                data.user_password = emp.getString("password");
                data.branchid = emp.getString("branchId");
                data.app_id = emp.getString("appId");
                data.NDWDCode_code = emp.optString("NDWDCode", "");
                data.dealer_id = emp.optString("dealerId", "");
                data.app_id1 = emp.optString("appId1", "");
                data.fisType = emp.optString("fisType", "");
                data.agency = emp.optString("agency", "");
                new LoginDataMapper().add_info(data);
                RuntimeEnvironment.getApplication().getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE).edit()
                        .putString("tlId", emp.getString("tlId"))
                        .putString("fisSellOut", emp.optString("fisSellOut", ""))
                        .commit();
                return;
            }
            throw new IllegalArgumentException("no seeded employee " + empId);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
