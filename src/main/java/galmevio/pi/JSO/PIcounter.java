/*
 * Lists the user's branch dealers in an autocomplete field and opens TrackerPCS for the dealer
 * picked. onCreateView reads branchid from the stored login row and wires the pick handler. It
 * then calls dealerVolly, which fills three parallel lists from listBranchwiseDealer. The pick
 * handler finds the row index from the picked text and passes that row's code and name as intent
 * extras. showError maps Volley failures to an internet dialog.
 */
package galmevio.pi.JSO;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.TrackerPackage.TrackerPCS;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * "PI Counter" tab: picks one of the branch's dealers (PI counters) and opens its tracker,
 * TrackerPCS, with the same extras a PJP row passes ("ndwcode", "dealername").
 */
public class PIcounter extends Fragment {

    AutoCompleteTextView dealerAutocomplete;
    ProgressDialog progressDialog;
    /**
     * dealerList, ndwdCodeList and dealerNameList are parallel: index i in each refers to the same
     * dealer, and all three are rebuilt together.
     */
    ArrayList<String> dealerList = new ArrayList<>();
    ArrayList<String> ndwdCodeList = new ArrayList<>();
    ArrayList<String> dealerNameList = new ArrayList<>();
    /**
     * Stays null when no UserLogin data exists.
     */
    String branchIdParam;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_pi_counter, container, false);
        dealerAutocomplete = view.findViewById(R.id.pi_counter_dealer_autocomplete);

        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            branchIdParam = loginData.branchid;
        }

        // Suggestions appear after one typed character.
        dealerAutocomplete.setThreshold(1);
        dealerAutocomplete.setOnItemClickListener((parent, v, position, id) -> {
            // position is within the filtered list, so the row is found by its text.
            int index = dealerList.indexOf((String) parent.getItemAtPosition(position));
            Intent intent = new Intent(getActivity(), TrackerPCS.class);
            // If two dealers share the same "code - name" text, indexOf returns the first, so both
            // picks open the first dealer.
            intent.putExtra("ndwcode", ndwdCodeList.get(index));
            intent.putExtra("dealername", dealerNameList.get(index));
            startActivity(intent);
        });

        // The dealer list is requested each time the view is created.
        dealerVolly();
        return view;
    }

    /**
     * Loads listBranchwiseDealer for the user's branch; each entry shows as "NDWDCode - dealerName".
     */
    public void dealerVolly() {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // VolleyMultipartRequest hands back raw bytes, which new String decodes with the platform
        // default charset before JSON parsing.
        VolleyMultipartRequest request = new VolleyMultipartRequest(Request.Method.POST, hostFile.dealerBranchwise(), response -> {
            progressDialog.dismiss();
            // The three lists are cleared before parsing, so a reload never appends to entries
            // from an earlier load.
            dealerList.clear();
            ndwdCodeList.clear();
            dealerNameList.clear();
            try {
                JSONObject jsonObject = new JSONObject(new String(response.data));
                // Only status "Y", compared ignoring case, fills the lists. Any other status shows
                // the toast.
                if (jsonObject.getString("status").equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listBranchwiseDealer");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject dealer = jsonArray.getJSONObject(i);
                        ndwdCodeList.add(dealer.getString("NDWDCode"));
                        dealerNameList.add(dealer.getString("dealerName"));
                        // For example, NDWDCode "A1" and dealerName "Shop" are shown as "A1 -
                        // Shop".
                        dealerList.add(dealer.getString("NDWDCode") + " - " + dealer.getString("dealerName"));
                    }
                    // requireContext throws IllegalStateException if the fragment is no longer
                    // attached when the response arrives.
                    dealerAutocomplete.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, dealerList));
                    // Tapping the field shows the full list without typing.
                    dealerAutocomplete.setOnClickListener(v -> dealerAutocomplete.showDropDown());
                } else {
                    Toast.makeText(getActivity(), "oops!! No any dealer is found.Try again after sometime", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, this::showError) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // branchId is the only form parameter.
                params.put("branchId", branchIdParam);
                return params;
            }
        };
        // Allows 30000 ms for the first try and one retry at 60000 ms, since the multiplier of 1.0
        // doubles the timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        request.setShouldCache(false);
        VolleySingleton.getInstance(getActivity()).addToRequestQueue(request);
    }

    /**
     * NoConnectionError is tested before NetworkError because it is a subclass of it. Other
     * VolleyError types show no dialog.
     */
    private void showError(VolleyError error) {
        progressDialog.dismiss();
        error.printStackTrace();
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
    }
}
