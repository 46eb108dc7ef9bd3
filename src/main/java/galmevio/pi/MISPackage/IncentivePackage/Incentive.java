/*
 * Loads the signed-in employee's incentive entries from the server and lists them, one three-line
 * text row per entry. onCreateView inflates the list, takes the employee id and app id from the
 * stored login record when one exists, and then starts incentiveVolly. That method shows a
 * blocking progress dialog and posts both ids. A reply with status Y turns each element of
 * listIncentive into a row; any other reply, or a parse failure, ends in an empty list and a
 * toast. A failed request dismisses the dialog and opens the app's error dialog for that kind of
 * Volley error.
 */
package galmevio.pi.MISPackage.IncentivePackage;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The MIS "Incentive" tab: the signed-in employee's incentive list, one line per entry.
 */
public class Incentive extends Fragment {
    ListView listView;
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * Both stay null when no UserLogin data is stored; getParams reads them later, when Volley
     * builds the request body.
     */
    String empIdDb, appidParam;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_incentive, container, false);
        listView = view.findViewById(R.id.incentive_listview);

        if (db.data_exists("UserLogin")) {
            // Reads the login record kept under key "1" and copies its user id and app id into the
            // fields the request sends.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
        }

        incentiveVolly();
        return view;
    }

    public void incentiveVolly() {
        // Shown before the request is queued; the success listener and the error listener both
        // dismiss it, so every finished call closes it.
        progressDialog = ProgressDialog.show(getContext(), "", "Please Wait...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, hostFile.incentivelistUrl(), response -> {
            progressDialog.dismiss();
            System.out.println("XXX response incentive = " + response);
            // Starts empty, so a status other than Y, a missing array or a parse error leaves
            // nothing to show; rows added before an exception inside the loop are kept.
            ArrayList<String> rows = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listIncentive");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // For month Jan, quantity 5 and amount 1200 the row reads Month : Jan,
                        // then Quantity : 5, then Incentive : ₹ 1200, each on its own line.
                        rows.add("Month : " + jsonObject1.getString("month")
                                + "\nQuantity : " + jsonObject1.getString("quantity")
                                + "\nIncentive : \u20B9 " + jsonObject1.getString("amount"));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (rows.isEmpty()) {
                Toast.makeText(getActivity(), "No incentive found", Toast.LENGTH_SHORT).show();
            }
            listView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, rows));
        }, error -> {
            progressDialog.dismiss();
            error.printStackTrace();
            // Branch order matters: NoConnectionError is a subclass of NetworkError, so its test
            // must stay ahead of the NetworkError one; error types not listed here are only
            // printed.
            if (error instanceof ServerError) {
                interNetDialogBox.internetDialogBox(getActivity(), "server_error");
            } else if (error instanceof NoConnectionError) {
                interNetDialogBox.internetDialogBox(getActivity(), "");
            } else if (error instanceof AuthFailureError) {
                interNetDialogBox.internetDialogBox(getActivity(), "authentication");
            } else if (error instanceof TimeoutError) {
                interNetDialogBox.internetDialogBox(getActivity(), "time_out");
            } else if (error instanceof NetworkError) {
                interNetDialogBox.internetDialogBox(getActivity(), "network_error");
            } else if (error instanceof ParseError) {
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // 30 s timeout and one retry; with backoff multiplier 1.0 the retry waits 60 s (30000 +
        // 30000 × 1.0), so a failing call can keep the dialog up for about 90 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        VolleySingleton.getInstance(getContext()).addToRequestQueue(stringRequest);
    }
}
