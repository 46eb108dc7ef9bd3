/*
 * Drives a three-step picker that leads into order entry: the user chooses a distributor, then one
 * of its dealers, then one of that dealer's addresses. The chosen address's orders and shipments
 * are shown in a list below the pickers. Each step posts a form request with Volley, keeps the raw
 * reply in a field, and parses it in an AsyncTask. The task's onPostExecute binds the parsed lists
 * to the next AutoCompleteTextView and installs the click listener that starts the following step.
 * Picking a distributor clears the dealer, address and NDW-code fields, and picking a dealer
 * clears the address and NDW-code fields. The add button checks the fields and then hands the
 * chosen distributor id and dealer id to AddOrderCollectionActivity.
 */
package galmevio.pi.JsoModulNew;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.JsoModulNew.Adapters.OrderShipmentListAdapter;
import galmevio.pi.JsoModulNew.JSOOrderCollection.AddOrderCollectionActivity;
import galmevio.pi.JsoModulNew.model.DealerListModel;
import galmevio.pi.JsoModulNew.model.ListOrderModel;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * All state lives in fields of the one activity instance. The Volley listeners, the AsyncTasks and
 * the view listeners all read and overwrite the same lists, ids and progress dialog, so a later
 * request can replace data that an earlier step bound.
 */
public class JsoOrderCollectionActivity extends AppCompatActivity {

    /**
     * The fields form a chain: distributorAuto feeds dealerAuto, and dealerAuto feeds both address
     * and ndwcodeAuto. Those last two show different columns of the same address entries, so
     * choosing in either one also fills the other.
     */
    AutoCompleteTextView distributorAuto, dealerAuto, address, ndwcodeAuto;
    Button add_button;
    LinearLayout category_layout;
    /**
     * distributerId and dealerIDSeelected hold the placeholder "xyz" until a dropdown item is
     * chosen, and they are what the add button passes on. The login-derived strings stay null when
     * no UserLogin row exists, and they are sent as request parameters in that state.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam,distributerId="xyz",dealerIDSeelected="xyz";
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Each *ResponseFromVolly field carries one reply from its Volley listener to the AsyncTask
     * that parses it. The task has no constructor arguments, so the field must be set before
     * execute() is called. categoryUrl is reused for the shipment-list URL, and modelUrl for both
     * the dealer URL and the address URL.
     */
    String categoryUrl, categoryResponseFromVolly,
            modelUrl, modelResponseFromVolly, subCatResponseFromVolly;
    /**
     * distributerList and distributerName are filled in the same loop and in the same order. The
     * name list backs the dropdown, and the model list turns a chosen name back into its
     * distributor id.
     */
    ArrayList<DealerListModel> distributerList= new ArrayList<>();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Each request creates a new dialog and stores it here, replacing the reference to any earlier
     * one. Every response, error or onPostExecute path dismisses whichever dialog the field points
     * to at that moment.
     */
    ProgressDialog progressDialog;
    ArrayList<String> distributerName = new ArrayList<>();
    ArrayList<String> dealerList = new ArrayList<>();
    /**
     * addresslist, dealerIDList and dealerNDWCODE are parallel lists that are appended together
     * per address entry, so the same index refers to the same entry in all three. For example,
     * with replies {dealerId D1, NDWDCode N1, city C1} and {D2, N2, C2}, index 1 gives D2, N2 and
     * C2.
     */
    ArrayList<String> addresslist = new ArrayList<>();
    ArrayList<String> dealerIDList= new ArrayList<>();
    ArrayList<String> dealerNDWCODE= new ArrayList<>();
RecyclerView orderShipRecycler;
    /**
     * Replaced with a new list on every shipment request, so the adapter from the previous dealer
     * keeps its own list object.
     */
    ArrayList<ListOrderModel> listOrderModels;
    OrderShipmentListAdapter orederItemListAdapter;
    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jso_order_collection);
        distributorAuto = findViewById(R.id.distributor_autocomplete);
        ndwcodeAuto = findViewById(R.id.ndwcodeAuto);
        dealerAuto = findViewById(R.id.dealer_autocomplete);
        address = findViewById(R.id.address);
        add_button = findViewById(R.id.add_button);
        category_layout = findViewById(R.id.category_layout);
        orderShipRecycler=findViewById(R.id.orderShipRecycler);

        // Reads the saved login row with key "1" only if the UserLogin table has data. The
        // employee id, app id and related values are copied into fields here, and every later
        // request reads them from these fields.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id ;
            branchIdParam = loginData.branchid ;
            NDWDCodeParam = loginData.NDWDCode_code ;
            dealeridParam = loginData.dealer_id ;
            System.out.println("XXXX emp id = "+empIdDb);
        }


        // Watches the distributor field so that clearing it reloads the distributor list. This
        // includes clearing done by the focus check further down, which calls setText("").
        distributorAuto.addTextChangedListener(new TextWatcher() {
            @SuppressLint("ResourceAsColor")
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check reads the view's current length rather than the s argument, so the
                // reload starts only once the field is completely empty, not whenever a character
                // is deleted.
                if (distributorAuto.getText().length() == 0) {
                    distributoreVolley();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {


            }
        });
        // Loads the distributor list once when the screen opens. Later reloads come only from the
        // text watcher.
        distributoreVolley();

        // Checks run in field order: distributor, then dealer, then address. Only the first empty
        // field gets a toast, and the next screen opens only when all three have text.
        add_button.setOnClickListener(view -> {

            if (distributorAuto.getText().toString().isEmpty()){
                Toast.makeText(this, "Please Select Distributor", Toast.LENGTH_SHORT).show();
            }else    if (dealerAuto.getText().toString().isEmpty()){
                Toast.makeText(this, "Please Select Dealer", Toast.LENGTH_SHORT).show();
            }else    if (address.getText().toString().isEmpty()){
                Toast.makeText(this, "Please Select Address", Toast.LENGTH_SHORT).show();
            }

            else {
                if (distributerId.contains(distributerId)){
                // dealerIDSeelected must appear in dealerIDList, which holds the dealer ids from
                // the latest address reply. The placeholder value, or an id left over from an
                // earlier dealer, fails this check and shows the toast instead.
                if (dealerIDList.contains(dealerIDSeelected)) {
                    Intent intent = new Intent(JsoOrderCollectionActivity.this, AddOrderCollectionActivity.class);
                    intent.putExtra("SelectedDealerId", dealerIDSeelected);
                    intent.putExtra("distributerId", distributerId);
                    startActivity(intent);
                    // finish() removes this screen, so pressing back from the order screen does
                    // not return to these pickers.
                    finish();
                }else {
                    Toast.makeText(this, "Please select correct dealer", Toast.LENGTH_SHORT).show();

                }

                }else {
                    Toast.makeText(this, "Please select correct distributor", Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    //distributer
    public void distributoreVolley() {
        // Clears the downstream fields before the distributor list is fetched again, so no dealer
        // or address from an earlier distributor stays visible next to a new choice.
        dealerAuto.setText("");
        ndwcodeAuto.setText("");
        address.setText("");
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        // Each call builds its own RequestQueue. The cache is cleared here and
        // setShouldCache(false) is set below, so every call goes to the network instead of
        // returning a stored reply.
        RequestQueue requestqueue = Volley.newRequestQueue(this);
        requestqueue.getCache().clear();
        categoryUrl = hostFile.getJsolistdistributer();
        System.out.println("Url " + categoryUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, categoryUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                categoryResponseFromVolly = response;
                System.out.println("distributoreResponce " + response);

                // All six lists are emptied before parsing, because a new distributor list makes
                // every dealer and address entry stale. The AsyncTask then refills only the
                // distributor lists.
                distributerList.clear();
                distributerName.clear();
                dealerIDList.clear();
                addresslist.clear();
                dealerNDWCODE.clear();
                dealerList.clear();

                // Parsing runs in DistributerAsynkTast. It reads the reply from
                // categoryResponseFromVolly, which was set just above.
                new
                        DistributerAsynkTast().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The dialog is dismissed before any error dialog opens, so the two never overlap.
                progressDialog.dismiss();

                // Each Volley error type is mapped to a key for InterNetDialogBox. In Volley,
                // NoConnectionError is a subclass of NetworkError, so it has to be tested first to
                // get its own key. An error that matches none of these types only dismisses the
                // progress dialog.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(JsoOrderCollectionActivity.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(JsoOrderCollectionActivity.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(JsoOrderCollectionActivity.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(JsoOrderCollectionActivity.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(JsoOrderCollectionActivity.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(JsoOrderCollectionActivity.this, "parse");
                }
            }
        }) {
            // Volley calls this when it builds the POST body, so it sends whatever empIdDb holds
            // at send time as a form field.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                System.out.println("param = " + params);

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // Timeout of 30000 ms with one retry and a multiplier of 1.0. Volley's DefaultRetryPolicy
        // adds timeout × multiplier before a retry, so the retry waits 30000 + 30000 = 60000 ms,
        // and a request can take about 90 s before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        requestqueue.add(stringRequest);
    }




    /**
     * Parses categoryResponseFromVolly on a background thread into distributerList and
     * distributerName, then binds the names to distributorAuto on the main thread. status stays
     * null if the JSON cannot be read at all.
     */
    public class DistributerAsynkTast extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }


        @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
        @Override
        protected Void doInBackground(Void... params) {

            try {
                // Any JSON failure is caught below. The lists may then hold the rows parsed before
                // the failure, and status keeps whatever value it had reached.
                JSONObject jObj = new JSONObject(categoryResponseFromVolly);
                status = jObj.getString("status");

                // Lists are refilled only when status is "Y" in any letter case. For other
                // statuses the lists stay as onResponse left them, which is empty.
                if (status.equalsIgnoreCase("Y")) {

                    distributerList.clear();
                    distributerName.clear();
                    JSONArray response_array = jObj.getJSONArray("listPCSDistributor");

                    for (int i = 0; i < response_array.length(); i++) {
                        JSONObject jsonObject = response_array.getJSONObject(i);

                        DealerListModel pcsEntities1 = new DealerListModel();
                        pcsEntities1.setDistributorId(jsonObject.getString("distributorId"));
                        pcsEntities1.setDistributorName(jsonObject.getString("distributorName"));
                        distributerName.add(jsonObject.getString("distributorName"));
                        distributerList.add(pcsEntities1);

                    }

                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            // The constant is written first so that a null status, left by a parse failure, simply
            // skips binding instead of throwing.
            if ("Y".equalsIgnoreCase(status)) {
                // The dropdown rows are centred and use the black_54_percont colour, apart from
                // the first row, which is handled below.
                ArrayAdapter spinnerDistributerCollege = new ArrayAdapter(JsoOrderCollectionActivity.this, android.R.layout.simple_spinner_dropdown_item,
                        distributerName) {
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        final TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));

                        if (position == 0) {
                            // Set the hint text color gray
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    @SuppressLint("ResourceAsColor")
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // Styles the collapsed view as centred 14 sp text in the same colour as
                        // the dropdown rows.
                        View v = super.getView(position, convertView, parent);

                        ((TextView) v).setTextSize(14);
                        ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.black_54_percont));

                        return v;
                    }
                };

                // Clicking the field opens the full list, and a threshold of 1 starts filtered
                // suggestions after the first typed character.
                distributorAuto.setAdapter(spinnerDistributerCollege);
                distributorAuto.setOnClickListener(v -> distributorAuto.showDropDown());
                distributorAuto.setThreshold(1);

                // The listener gets the string shown in the row rather than an index into
                // distributerList, because a filtered dropdown lists its items at positions that
                // differ from the full list.
                distributorAuto.setOnItemClickListener((parent, v, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    if (item instanceof String) {
                        String selectedString = (String) item;
                        if (distributerList.size() > 0) {
                            // Matching is by exact name equality over the whole list, and the last
                            // matching entry sets the id. If no entry matches, distributerId keeps
                            // its earlier value.
                            for (int i = 0; i < distributerList.size(); i++) {
                                if (distributerList.get(i).getDistributorName().equals(selectedString)) {
                                    distributerId = distributerList.get(i).getDistributorId();

                                } else {
                                    Log.e("distributerId_not", "" + distributerId);
                                }
                            }
                            Log.e("distributerId ", "" + distributerId);
                        }

                        distributorAuto.setText(selectedString);
                        distributorAuto.setSelection(distributorAuto.getText().length());

                        // Resets the dealer-level state before the new dealer request, so the add
                        // button cannot pair a new distributor with an old dealer or address.
                        dealerList.clear();
                        dealerAuto.setText("");
                        address.setText("");
                        ndwcodeAuto.setText("");

                        // Starts the second step of the chain. Its reply sets up the dealer
                        // dropdown.
                        getDealerList(distributerId);
                    }

                });

                // When the field loses focus, its text is compared against every adapter item with
                // case-sensitive equality, and a miss clears the field. For example, "abc" does
                // not match "ABC" and is cleared, and that clearing triggers the text watcher's
                // reload.
                distributorAuto.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String str = distributorAuto.getText().toString();
                        ListAdapter listAdapter = distributorAuto.getAdapter();
                        for (int j = 0; j < listAdapter.getCount(); j++) {
                            String temp = listAdapter.getItem(j).toString();
                            if (str.compareTo(temp) == 0) {
                                return;
                            }
                        }
                        //if the selected text is not matched
                        Toast.makeText(JsoOrderCollectionActivity.this, "Distributor not match.", Toast.LENGTH_SHORT).show();
                        distributorAuto.setText("");
                    }
                });

            } else if (status != null) {
                // Reached when the server answered with a status other than "Y". A parse failure
                // leaves status null and shows nothing.
                Toast.makeText(JsoOrderCollectionActivity.this, "Distributor not match", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Fetches the dealers of the given distributor. The reply is checked here only for status "N",
     * and the full parse is left to DealerListAsyncTask.
     */
    public void getDealerList(String distributerId) {

        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestqueue = Volley.newRequestQueue(this);
        requestqueue.getCache().clear();

        modelUrl = hostFile.getDealerList();
        System.out.println("Url " + modelUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                subCatResponseFromVolly = response;
                System.out.println("Dealer_Respoonce" + response);
                // Dealer, address and NDW-code lists are emptied on every reply.
                // DealerListAsyncTask appends to dealerList without clearing it, so this clear
                // keeps earlier dealers out of the new list.
                dealerList.clear();
                dealerIDList.clear();
                addresslist.clear();
                dealerNDWCODE.clear();
                try {
                    JSONObject jsonObject = new JSONObject(subCatResponseFromVolly);
                    String _status = jsonObject.getString("status");
                    // On "N" an empty adapter replaces the old one, so the dropdown stops offering
                    // dealers of the previously chosen distributor.
                    if (_status.equalsIgnoreCase("N")) {
                        dealerList.clear();
                        dealerIDList.clear();
                        addresslist.clear();
                        dealerNDWCODE.clear();

                        Toast.makeText(JsoOrderCollectionActivity.this, "Dealer not found", Toast.LENGTH_SHORT).show();
                        ArrayAdapter spinnerDealrTypeCollege = new ArrayAdapter(JsoOrderCollectionActivity.this, android.R.layout.simple_spinner_dropdown_item,
                                dealerList) {
                            @SuppressLint("ResourceAsColor")
                            public View getDropDownView(int position, View convertView,
                                                        ViewGroup parent) {
                                View mView = super.getDropDownView(position, convertView, parent);
                                final TextView mTextView = (TextView) mView;
                                mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                                mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));

                                if (position == 0) {
                                    // Set the hint text color gray
                                    mTextView.setTextColor(Color.GRAY);
                                } else {
                                    mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                                }
                                return mView;
                            }

                            @SuppressLint("ResourceAsColor")
                            public View getView(int position, View convertView, ViewGroup parent) {
                                View v = super.getView(position, convertView, parent);
                                ((TextView) v).setTextSize(14);
                                ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                ((TextView) v).setTextColor(getResources().getColor(R.color.black_54_percont));
                                return v;
                            }
                        };
                        dealerAuto.setAdapter(spinnerDealrTypeCollege);
                    }

                } catch (Exception e) {
                    // the response is parsed again by DealerListAsyncTask
                }
                // The task runs for every reply, including "N". For that status it adds nothing
                // and leaves the empty adapter installed above.
                new DealerListAsyncTask().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();
                if (error instanceof TimeoutError) {
                    error.printStackTrace();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                } else if (error instanceof ServerError) {
                    error.printStackTrace();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                }
            }
        }) {
            // The distributorId parameter shadows the field, so the id passed into the method is
            // sent, together with the login employee id and app id.
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("distributorId", distributerId);
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        requestqueue.add(stringRequest);
    }

    /**
     * Appends each dealerName from listPCSDealer to dealerList, then binds the list to dealerAuto
     * and installs its click and focus listeners. Only names are kept, so the address request
     * later identifies the dealer by name.
     */
    public class DealerListAsyncTask extends AsyncTask<Void, Void, Void> {
        String status,dealerName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
        @Override
        protected Void doInBackground(Void... params) {

            try {
                JSONObject jObj = new JSONObject(subCatResponseFromVolly);
                status = jObj.getString("status");
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray response_array = jObj.getJSONArray("listPCSDealer");
                    for (int i = 0; i < response_array.length(); i++) {
                        JSONObject jsonObject = response_array.getJSONObject(i);
                         dealerName = jsonObject.getString("dealerName");
                        dealerList.add(dealerName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();

            // As for distributors, the dropdown is rebuilt only when status is "Y", and a null
            // status from a parse failure skips it.
            if ("Y".equalsIgnoreCase(status)) {
                ArrayAdapter spinnerDealrTypeCollege = new ArrayAdapter(JsoOrderCollectionActivity.this, android.R.layout.simple_spinner_dropdown_item,
                        dealerList) {
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        final TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            // Set the hint text color gray
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    @SuppressLint("ResourceAsColor")
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTextSize(14);
                        ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.black_54_percont));
                        return v;
                    }
                };

                dealerAuto.setAdapter(spinnerDealrTypeCollege);
                dealerAuto.setOnClickListener(v -> dealerAuto.showDropDown());
                dealerAuto.setThreshold(1);

                // Choosing a dealer clears the address and NDW-code fields and requests that
                // dealer's addresses. The reply later fills dealerIDSeelected.
                dealerAuto.setOnItemClickListener((parent, v, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    if (item instanceof String) {
                        String selectedString1 = (String) item;

                        ndwcodeAuto.setText("");
                        address.setText("");
                        // The address request is queued before the dealer text is set. The reply
                        // arrives asynchronously, so the order of these two lines does not affect
                        // what the reply sees.
                        getAddressList(selectedString1);

                        dealerAuto.setText(selectedString1);
                    }
                });
                // On losing focus with text that matches no dealer, the toast appears and the
                // address field is cleared. The dealer text itself stays as typed.
                dealerAuto.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String str = dealerAuto.getText().toString();
                        ListAdapter listAdapter = dealerAuto.getAdapter();
                        for (int j = 0; j < listAdapter.getCount(); j++) {
                            String temp = listAdapter.getItem(j).toString();
                            if (str.compareTo(temp) == 0) {
                                return;
                            }
                        }
                        //if the selected text is not matched
                        Toast.makeText(JsoOrderCollectionActivity.this, "Please select correct dealer", Toast.LENGTH_SHORT).show();
                        address.setText("");
                    }
                });

            }
        }
    }

    //address

    public void getAddressList(String dealerName) {

        // Fetches the addresses of a dealer, looked up by dealer name together with the login
        // employee id and app id. AddressAsynTask parses the reply.
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestqueue = Volley.newRequestQueue(this);
        requestqueue.getCache().clear();
        modelUrl = hostFile.getAddressDiler();
        System.out.println("Url " + modelUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // The reply is kept in modelResponseFromVolly, because AddressAsynTask reads it
                // from there and takes no arguments.
                modelResponseFromVolly = response;
                System.out.println("aagreesslist " + response);
                new AddressAsynTask().execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                if (error instanceof TimeoutError) {
                    error.printStackTrace();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                } else if (error instanceof ServerError) {
                    error.printStackTrace();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                }
            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("dealerName", dealerName);
                params.put("empId", empIdDb);
                params.put("appId", appidParam);

                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        requestqueue.add(stringRequest);
    }

    /**
     * Parses listPCSDealerAddress into the three parallel lists, then binds the cities to the
     * address field and the codes to ndwcodeAuto. Choosing in either field sets dealerIDSeelected
     * and loads that entry's shipments.
     */
    public class AddressAsynTask extends AsyncTask<Void, Void, Void> {
        String status,addressCity;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @SuppressLint({"DefaultLocale", "SimpleDateFormat"})
        @Override
        protected Void doInBackground(Void... params) {

            try {
                JSONObject jObj = new JSONObject(modelResponseFromVolly);
                status = jObj.getString("status");
                // The three parallel lists are cleared and refilled only on "Y", and together, so
                // their indexes stay aligned.
                if (status.equalsIgnoreCase("Y")) {
                    dealerNDWCODE.clear();
                    dealerIDList.clear();
                    addresslist.clear();
                    JSONArray response_array = jObj.getJSONArray("listPCSDealerAddress");
                    for (int i = 0; i < response_array.length(); i++) {
                        JSONObject jsonObject = response_array.getJSONObject(i);
                        // The three adds run together for each entry. If a key is missing,
                        // getString throws before any of the three adds for that entry run.
                        dealerIDList.add(jsonObject.getString("dealerId"));
                        dealerNDWCODE.add(jsonObject.getString("NDWDCode"));
                         addressCity = jsonObject.getString("city");
                        addresslist.add(addressCity);
                    }
                }


            } catch (Exception e) {
                e.printStackTrace();
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {

                // Two adapters are built over the same entries, one showing cities and one showing
                // NDW codes. Both use the same row styling.
                ArrayAdapter spinnerShowRoomCollege = new ArrayAdapter(JsoOrderCollectionActivity.this, android.R.layout.simple_spinner_dropdown_item,
                        addresslist) {
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        final TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            // Set the hint text color gray
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }

                        return mView;
                    }

                    @SuppressLint("ResourceAsColor")
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);

                        ((TextView) v).setTextSize(14);
                        ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.black_54_percont));
                        return v;
                    }
                };
                //DealerNdwCode
                ArrayAdapter spinnerShowRoomCollege1 = new ArrayAdapter(JsoOrderCollectionActivity.this, android.R.layout.simple_spinner_dropdown_item,
                        dealerNDWCODE) {
                    public View getDropDownView(int position, View convertView,
                                                ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        final TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            // Set the hint text color gray
                            mTextView.setTextColor(Color.GRAY);
                        } else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    @SuppressLint("ResourceAsColor")
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        ((TextView) v).setTextSize(14);
                        ((TextView) v).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        ((TextView) v).setTextColor(getResources().getColor(R.color.black_54_percont));

                        return v;
                    }
                };
                // ndwcodeAuto sets no threshold here, unlike the other fields, and clicking it
                // opens the full code list.
                ndwcodeAuto.setAdapter(spinnerShowRoomCollege1);
                ndwcodeAuto.setOnClickListener(v -> ndwcodeAuto.showDropDown());
                ndwcodeAuto.setOnItemClickListener((parent, v, position, id) -> {
                    Object item1 = parent.getItemAtPosition(position);
                    String selectedString = null;
                    if (item1 instanceof String)
                        selectedString = (String) item1;
                    // The chosen code is mapped back to an index with indexOf, which returns the
                    // first occurrence. If two entries share a code, the first entry's dealer id
                    // and city are used.
                    position = dealerNDWCODE.indexOf(selectedString);

                    // Records the dealer id for the add button, loads its shipment list, and
                    // copies the matching city into the address field so both fields show the same
                    // entry.
                    dealerIDSeelected = dealerIDList.get(position);
                    ndwcodeAuto.setText(dealerNDWCODE.get(position));
                    listOrderShipmentAfterSave(dealerIDList.get(position));
                    ndwcodeAuto.setText(selectedString);
                    address.setText(addresslist.get(position));


                });
                // The address field offers the cities, and a threshold of 1 starts filtered
                // suggestions after one typed character.
                address.setAdapter(spinnerShowRoomCollege);
                address.setOnClickListener(v -> address.showDropDown());
                address.setThreshold(1);
                address.setOnItemClickListener((parent, v, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    String selectedString = null;
                    if (item instanceof String)
                        selectedString = (String) item;
                    // As with the codes, indexOf finds the first entry with this city. That index
                    // then selects the dealer id and NDW code from the parallel lists.
                    position = addresslist.indexOf(selectedString);

                    dealerIDSeelected = dealerIDList.get(position);
                    ndwcodeAuto.setText(dealerNDWCODE.get(position));
                    listOrderShipmentAfterSave(dealerIDList.get(position));
                    address.setText(selectedString);

                });
                // Clears typed text that matches no city when the field loses focus. The
                // comparison is case-sensitive, and dealerIDSeelected is not reset.
                address.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String str = address.getText().toString();
                        ListAdapter listAdapter = address.getAdapter();
                        for (int j = 0; j < listAdapter.getCount(); j++) {
                            String temp = listAdapter.getItem(j).toString();
                            if (str.compareTo(temp) == 0) {
                                return;
                            }
                        }
                        //if the selected text is not matched
                        Toast.makeText(JsoOrderCollectionActivity.this, "Address not found.", Toast.LENGTH_SHORT).show();
                        address.setText("");
                    }
                });

                // Applies the same exact-match check to the NDW-code field against the code
                // adapter.
                ndwcodeAuto.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String str = ndwcodeAuto.getText().toString();
                        ListAdapter listAdapter = ndwcodeAuto.getAdapter();
                        for (int j = 0; j < listAdapter.getCount(); j++) {
                            String temp = listAdapter.getItem(j).toString();
                            if (str.compareTo(temp) == 0) {
                                return;
                            }
                        }
                        //if the selected text is not matched
                        Toast.makeText(JsoOrderCollectionActivity.this, "NDW-Code not found.", Toast.LENGTH_SHORT).show();
                        ndwcodeAuto.setText("");
                    }
                });
            } else if (status != null) {
                // Shown when the address reply carries a status other than "Y". A null status from
                // a parse failure shows nothing.
                Toast.makeText(JsoOrderCollectionActivity.this, "NDW-Code and Address not found", Toast.LENGTH_SHORT).show();
            }
        }
    }
    //listOrder ShipmentModel
    public void listOrderShipmentAfterSave(String dealerID) {

        // Loads the orders and shipments for one dealer under the current distributerId and shows
        // them in orderShipRecycler. The orderStatus parameter is always "All".
        progressDialog = ProgressDialog.show(this, "", "Please Wait...");
        RequestQueue requestqueue = Volley.newRequestQueue(this);
        requestqueue.getCache().clear();
        // A new list is created before the request. The "N" branch below binds this empty list, so
        // rows from the previous dealer disappear.
        listOrderModels=new ArrayList<>();
        categoryUrl = hostFile.listPCSOrderShipment();
        System.out.println("Url " + categoryUrl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, categoryUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try{
                    JSONObject  jObj = new JSONObject(response);
                    String status = jObj.getString("status");
                    // Each entry of listPCSOrdershipment becomes one ListOrderModel. A missing key
                    // throws, is caught below, and leaves the rows added so far unbound.
                    if (status.equalsIgnoreCase("Y")) {

                        listOrderModels.clear();
                        Log.e("sizeagain",""+ listOrderModels.size());

                        JSONArray jsonArray=jObj.getJSONArray("listPCSOrdershipment");
                        for (int i=0;i < jsonArray.length();i++){
                            JSONObject jsonObject=jsonArray.getJSONObject(i);
                            ListOrderModel listOrderModel=new ListOrderModel();
                            listOrderModel.setShipmentQty(jsonObject.getString("shipmentQty"));
                            listOrderModel.setSubCategory(jsonObject.getString("subCategory"));
                            listOrderModel.setDroppedQty(jsonObject.getString("droppedQty"));
                            listOrderModel.setOrderID(jsonObject.getString("orderID"));
                            listOrderModel.setDistributorId(jsonObject.getString("distributorId"));
                            listOrderModel.setDealerId(jsonObject.getString("dealerId"));
                            listOrderModel.setSrno(jsonObject.getString("srno"));
                            listOrderModel.setOrderQty(jsonObject.getString("orderQty"));
                            listOrderModel.setOrderStatus(jsonObject.getString("orderStatus"));
                            listOrderModel.setModel(jsonObject.getString("model"));
                            listOrderModel.setCategory(jsonObject.getString("category"));
                            listOrderModel.setOrderDate(jsonObject.getString("orderDate"));

                            listOrderModels.add(listOrderModel);

                            Log.e("size",""+ listOrderModels.size());

                        }
                        // A new adapter and layout manager are attached on every successful reply,
                        // instead of updating the adapter already attached.
                        orederItemListAdapter=new OrderShipmentListAdapter(listOrderModels,JsoOrderCollectionActivity.this);
                        orderShipRecycler.setHasFixedSize(true);
                        orderShipRecycler.setLayoutManager(new LinearLayoutManager(JsoOrderCollectionActivity.this));
                        orderShipRecycler.setAdapter(orederItemListAdapter);
                        orederItemListAdapter.notifyDataSetChanged();
                    }

                    // On "N" the empty list is bound, which clears any shipment rows shown for an
                    // earlier dealer.
                    if (status.equalsIgnoreCase("N")) {
                        orederItemListAdapter=new OrderShipmentListAdapter(listOrderModels,JsoOrderCollectionActivity.this);
                        orderShipRecycler.setHasFixedSize(true);
                        orderShipRecycler.setLayoutManager(new LinearLayoutManager(JsoOrderCollectionActivity.this));
                        orderShipRecycler.setAdapter(orederItemListAdapter);
                        orederItemListAdapter.notifyDataSetChanged();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }


                System.out.println("orderShipmentDatajson" +response);
                // The dialog is dismissed after the try block, so it closes even when parsing
                // throws.
                progressDialog.dismiss();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressDialog.dismiss();

                if (error instanceof TimeoutError) {
                    error.printStackTrace();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                } else if (error instanceof ServerError) {
                    error.printStackTrace();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                }

            }
        }) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // distributerId here is the activity field, read when Volley builds the body. It
                // holds the id of the last distributor picked, while dealerID comes from the
                // method argument.
                params.put("distributorId", distributerId);
                params.put("dealerId", dealerID);
                params.put("orderStatus", "All");
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000, 1, 1.0f));
        requestqueue.add(stringRequest);
    }
}
