/*
 * Collects a channel expansion request and posts it to the server. onCreateView binds the form,
 * loads session ids, fills a classification spinner whose first entry is a disabled "Select" hint,
 * and checks the fields in order on save. A valid form goes to saveChannelExpansionVolly, which
 * shows a progress dialog and queues a multipart POST. The success callback stores the raw body in
 * a field and starts SaveChannelExpansionAsync, which reads "msg" from it and finishes the host
 * activity on "Success". Volley errors dismiss the dialog and open InterNetDialogBox with a kind
 * matching the error class.
 */
package galmevio.pi.ChannelExpansionPackage;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONObject;

public class ChannelExpansionForm extends Fragment
{

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Spinner channelClassificationSpinner;
    ArrayList<String> channelClassificationArrayList = new ArrayList<String>();
    ArrayAdapter<String> channelClassificationArrayAdapter;
    EditText dealerNameEdittext,dealerAddressEdittext,asmNameEdittext,asmIdEdittext,distributerNameEdittext,distributerIdEdittext,cityEdittext,districtEdittext;
    Button saveButton;

    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * These stay null unless the UserLogin data exists. The first three are put into every
     * request's parameters.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam;

    ProgressDialog progressDialog;

    HostFile hostFile = new HostFile();

    String saveServiceIssueUrl;
    /**
     * Holds the raw response body passed from the Volley success callback to
     * SaveChannelExpansionAsync. Each response overwrites it before a new task is started.
     */
    String saveServiceIssueResponseFromVolly;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.channel_expansion_form,container,false);

        channelClassificationSpinner = (Spinner)view.findViewById(R.id.channel_expansion_classification_spinner);
        dealerNameEdittext = (EditText)view.findViewById(R.id.channel_expansion_form_dealer_name_edittext);
        dealerAddressEdittext = (EditText)view.findViewById(R.id.channel_expansion_form_dealer_address_edittext);
        asmNameEdittext = (EditText)view.findViewById(R.id.channel_expansion_form_asm_name_edittext);
        asmIdEdittext = (EditText)view.findViewById(R.id.channel_expansion_form_asm_id_edittext);
        distributerNameEdittext = (EditText)view.findViewById(R.id.channel_expansion_form_distributer_name_edittext);
        distributerIdEdittext = (EditText)view.findViewById(R.id.channel_expansion_form_distributer_id_edittext);
        cityEdittext = (EditText)view.findViewById(R.id.channel_expansion_form_city_edittext);
        districtEdittext = (EditText)view.findViewById(R.id.channel_expansion_form_district_edittext);
        saveButton = (Button)view.findViewById(R.id.channel_expansion_form_save_button);

        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = "+empIdDb);
        }

        // The list is a field that outlives the view. onCreateView can run again for the same
        // fragment when the pager rebuilds its view, so clearing first keeps the eight entries
        // from being added twice.
        channelClassificationArrayList.clear();
        channelClassificationArrayList.add("Select");
        channelClassificationArrayList.add("BS");
        channelClassificationArrayList.add("DD");
        channelClassificationArrayList.add("DIS");
        channelClassificationArrayList.add("LCS");
        channelClassificationArrayList.add("OR");
        channelClassificationArrayList.add("P4");
        channelClassificationArrayList.add("SUBD");

        channelClassificationArrayAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_dropdown_item, channelClassificationArrayList) {
            @Override
            public boolean isEnabled(int position) {
                // Position 0 is the "Select" hint. Disabling it stops the user from picking it in
                // the dropdown, but it is still the first selection, so the save check must reject
                // it.
                if (position == 0) {
                    // Disable the first item from Spinner
                    // First item will be use for hint
                    return false;
                } else {
                    return true;
                }
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                // Only the dropdown rows are styled here. getView below styles the closed spinner,
                // which shows every item, the hint included, in the same color at size 12.
                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                }
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view=super.getView(position, convertView, parent);
                TextView tv=(TextView) view;
                tv.setTextSize(12);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                return view;
            }
        };
        channelClassificationSpinner.setAdapter(channelClassificationArrayAdapter);

        saveButton.setOnClickListener(view1 -> {
            // getSelectedItem returns the adapter entry, so this is "Select" until the user makes
            // a choice.
            String channelExpansionClassification = channelClassificationSpinner.getSelectedItem().toString().trim();
            String dealerName = dealerNameEdittext.getText().toString().trim();
            String dealerAddress = dealerAddressEdittext.getText().toString().trim();
            String asmName = asmNameEdittext.getText().toString().trim();
            String asmId = asmIdEdittext.getText().toString().trim();
            String distributerName = distributerNameEdittext.getText().toString().trim();
            String distributerId = distributerIdEdittext.getText().toString().trim();
            String city = cityEdittext.getText().toString().trim();
            String district = districtEdittext.getText().toString().trim();

            // The checks stop at the first failing field, so only one error shows per tap. For
            // example, with both city and district empty, only cityEdittext gets an error;
            // district is flagged on the next tap once city is filled.
            if (channelExpansionClassification.isEmpty() || channelExpansionClassification.equalsIgnoreCase("Select")){
                Toast.makeText(getActivity(),"Please select channel classification", Toast.LENGTH_SHORT).show();
            }else if (dealerName.isEmpty()){
                dealerNameEdittext.setError("Please fill dealer name");
            }else if (dealerAddress.isEmpty()){
                dealerAddressEdittext.setError("Please fill dealer address");
            }else if (asmName.isEmpty()){
                asmNameEdittext.setError("Please fill asm name");
            }else if (asmId.isEmpty()){
                asmIdEdittext.setError("Please fill asm id");
            }else if (distributerName.isEmpty()){
                distributerNameEdittext.setError("Please fill distributer name");
            }else if (distributerId.isEmpty()){
                distributerIdEdittext.setError("Please fill distributer id");
            }else if (city.isEmpty()){
                cityEdittext.setError("Please fill city");
            }else if (district.isEmpty()){
                districtEdittext.setError("Please fill district");
            }else {

                saveChannelExpansionVolly(channelExpansionClassification, dealerName, dealerAddress,
                        asmName, asmId, distributerName, distributerId, city, district);
            }
        });
        return view;
    }

    public class SaveChannelExpansionAsync extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        String msg;
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Runs on a background thread. If the body is not JSON or has no "msg", the
                // exception is printed and msg stays null, which onPostExecute treats as a
                // failure.
                JSONObject obj = new JSONObject(saveServiceIssueResponseFromVolly);
                msg = obj.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before the attachment check so it does not stay on screen. A
            // null getActivity means the fragment is detached, so no toast or finish is attempted.
            progressDialog.dismiss();
            if (getActivity() == null) {
                return;
            }
            // The comparison starts from the literal, so a null msg gives false instead of
            // throwing. "success" in any letter case counts as success and closes the activity.
            if ("Success".equalsIgnoreCase(msg)){
                Toast.makeText(getActivity(), "Successfully saved", Toast.LENGTH_SHORT).show();
                getActivity().finish();
            }else {
                Toast.makeText(getActivity(), "Something went wrong", Toast.LENGTH_SHORT).show();
            }

        }
    }

    public void saveChannelExpansionVolly(final String channelExpansionClassification, final String dealerName, final String dealerAddress,
                                          final String asmName, final String asmId, final String distributerName, final String distributerId,
                                          final String city, final String district){
        try {
            // This dialog is dismissed either by the error listener or by
            // SaveChannelExpansionAsync.onPostExecute.
            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
            saveServiceIssueUrl = hostFile.saveChannelExpansion();

            VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(
                    Request.Method.POST,
                    saveServiceIssueUrl,
                    response -> {
                        // response.data holds raw bytes, which this constructor decodes with the
                        // platform default charset.
                        String resultResponse = new String(response.data);
                        System.out.println("response = " + resultResponse);
                        saveServiceIssueResponseFromVolly = resultResponse;
                        // A new task is created for each response because an AsyncTask instance
                        // can be executed only once.
                        SaveChannelExpansionAsync saveChannelExpansionAsync = new SaveChannelExpansionAsync();
                        saveChannelExpansionAsync.execute();
                    }
                    , error -> {
                progressDialog.dismiss();
                if (getActivity() == null) {
                    return;
                }
                // In Volley, NoConnectionError extends NetworkError, so it must be tested before
                // the NetworkError branch to get its own dialog. Error types that match no branch
                // only close the progress dialog.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getActivity(), "parse");
                }
            }) {

                @Override
                protected Map<String, String> getParams() {
                    // dealerId, phone and requestType are fixed literal strings, not form values.
                    // Every other entry comes from the checked form fields or the session fields.
                    Map<String, String> params = new HashMap<>();
                    params.put("empId", empIdDb);
                    params.put("appId", appidParam);
                    params.put("branchId", branchIdParam);
                    params.put("address", dealerAddress);
                    params.put("asmId", asmId);
                    params.put("asmName", asmName);
                    params.put("channelClass", channelExpansionClassification);
                    params.put("city", city);
                    params.put("dealerId", "abc");
                    params.put("dealerName",dealerName);
                    params.put("distributorId", distributerId);
                    params.put("distributorName",distributerName);
                    params.put("district", district);
                    params.put("phone","abc");
                    params.put("requestType","abd");

                    System.out.println("Params = " + params);
                    return params;
                }
            };
            // 60000 ms timeout, one retry, multiplier 1.0. Volley adds timeout × multiplier on
            // each retry, so the first attempt waits 60 s and the single retry waits up to 120 s
            // before the error listener runs.
            DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                    60000,
                    1,
                    1.0f);
            volleyMultipartRequest.setRetryPolicy(retryPolicy);
            // Responses to this POST are not stored in Volley's cache.
            volleyMultipartRequest.setShouldCache(false);
            VolleySingleton.getInstance(getActivity()).addToRequestQueue(volleyMultipartRequest);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
