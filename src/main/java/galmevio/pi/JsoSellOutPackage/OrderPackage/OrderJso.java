/*
 * Drives a four-step chain of form POST requests that ends in a list of orders. Distributors are
 * fetched when the view is created, and picking a distributor fetches its dealer names. Picking a
 * dealer name fetches that dealer's address cities, and picking a city fetches the orders for the
 * chosen distributor and dealer. Each step follows the same path: a Volley request on one shared
 * queue stores the raw reply in a field, a fresh AsyncTask parses that field off the main thread
 * into a list field, and its onPostExecute binds the names to an AutoCompleteTextView whose item
 * listener starts the next step. The app and employee ids sent by the first three steps come from
 * the stored login record, and the ids picked along the way wait in fields until the order request
 * uses them.
 */
package galmevio.pi.JsoSellOutPackage.OrderPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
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
import galmevio.pi.DistrbuterPackage.DealerAddressDataObject;
import galmevio.pi.DistrbuterPackage.DealerListDataObject;
import galmevio.pi.DistrbuterPackage.DistributerListDataObject;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each step's inner AsyncTask is non-static, so it reads and writes this fragment's response, list
 * and id fields directly; those fields are the only link between a request and its parser.
 */
public class OrderJso extends Fragment {
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    AutoCompleteTextView distributerAutocompleteTextview;
    AutoCompleteTextView dealernameAutocompleteTextview;
    AutoCompleteTextView dealeraddressAutocompleteTextview;
    /**
     * Endpoint addresses, each read from HostFile just before its request is built.
     */
    String dealerListUrl, distributerListUrl, dealerAddressListUrl, orderListUrl;
    /**
     * Raw reply bodies; each is set on the main thread in a response listener right before the
     * matching AsyncTask starts, which is how the reply reaches doInBackground.
     */
    String dealerListResponseFromVolly, distributerListResponseFromVolly, dealerAddressListResponseFromVolly, orderListResponseFromVolly;
    /**
     * Shared by every step: each request shows a new dialog and overwrites this field, so the
     * dismiss calls act on the most recent one.
     */
    ProgressDialog progressDialog;
    /**
     * Selections carried between steps: distributerridgetParam is set when a distributor is picked
     * and is sent with both the dealer and the order requests, dealernamegetParam feeds the
     * address request, and dealerIdgetParam feeds the order request.
     */
    String dealernamegetParam, distributerridgetParam, dealerIdgetParam, NdwdgetParam, branchIdParam, appidParam;
    /**
     * Parsed records for each step, filled on the worker thread; the string lists below hold only
     * the display names copied out of them on the main thread for the dropdown adapters.
     */
    ArrayList<DistributerListDataObject> distributerArrayList = new ArrayList<DistributerListDataObject>();
    ArrayList<DealerListDataObject> dealerArrayList = new ArrayList<DealerListDataObject>();
    ArrayList<DealerAddressDataObject> dealerAddressArrayList = new ArrayList<DealerAddressDataObject>();
    ArrayList<OrderListDataObject> orderArrayList = new ArrayList<OrderListDataObject>();
    ArrayList<String> distributernameArraylist = new ArrayList<String>();
    ArrayList<String> dealernameArraylist = new ArrayList<String>();
    ArrayList<String> dealerAddressArraylist = new ArrayList<String>();

    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    RecyclerView recyclerView;
    JsoOrderRecyclerview adapter;
    StaggeredGridLayoutManager layoutManager;
    /**
     * Filled from the stored login record in onCreateView; they stay null when no login record
     * exists.
     */
    String empIdDb, dealeridParam, NDWDCodeParam;
    /**
     * Created lazily by getRequestQueue and released in onDestroy.
     */
    private RequestQueue requestQueue;

    public OrderJso() {
    }

    /**
     * Builds the queue on first use from the application context, so the queue does not hold the
     * activity itself; it needs the fragment to be attached, since getActivity is called. Later
     * calls reuse the same queue until onDestroy clears it.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getActivity().getApplicationContext());
        }
        return requestQueue;
    }

    @Override
    public void onDestroy() {
        // Stopping the queue halts its dispatchers; nulling the field makes any later
        // getRequestQueue call build a fresh queue rather than return a stopped one.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.jso_order, container, false);
        distributerAutocompleteTextview = (AutoCompleteTextView) rootView.findViewById(R.id.jso_order_distributer_edittext);
        dealernameAutocompleteTextview = (AutoCompleteTextView) rootView.findViewById(R.id.jso_order_dealer_edittext);
        dealeraddressAutocompleteTextview = (AutoCompleteTextView) rootView.findViewById(R.id.jso_order_full_address_autocompletetextview);

        // Runs before the first request is queued below, so whatever it sets up is in place for
        // every request this fragment sends.
        SSLClass.handleSSLHandshake();
        // Without a stored login record, the app id, employee id and the other login fields keep
        // their null defaults, and the distributor request below is still sent with them.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // Starts the chain at once; the dealer, address and order steps begin only from later
        // dropdown selections.
        distributeListVolly(appidParam, empIdDb);

        // Looked up after the request is queued, which works because the list is filled only after
        // three user selections, long after this method returns.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.jso_order_recyclerview);
        return rootView;
    }

    /**
     * Fetches the distributor list for the given app and employee ids and hands the reply to
     * DistributeListAsync; failures close the progress dialog and show a message chosen by the
     * error type.
     */
    public void distributeListVolly(final String premp_app_id, final String urlforempid) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        // Clearing the cache together with setShouldCache(false) below means each reply comes from
        // the network, not from a stored copy.
        queue.getCache().clear();
        distributerListUrl = hostFile.getDistributer();
        System.out.println("Url " + distributerListUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, distributerListUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                distributerListResponseFromVolly = response;
                System.out.println("XXX response = " + response);
                // A new task per reply is required because an AsyncTask instance can run only
                // once; the task reads distributerListResponseFromVolly, set on the line above.
                new DistributeListAsync().execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                {
                    // Closes the dialog before any branch, so it closes for every error type,
                    // including ones no branch matches.
                    progressDialog.dismiss();
                    // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                    // tested before NetworkError to get its own dialog key; error types not listed
                    // here only close the progress dialog.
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
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // Sent as form fields of the POST body; Volley calls getParams when it builds the
                // body, reading the final arguments captured by this anonymous class.
                params.put("appId", premp_app_id);
                params.put("empId", urlforempid);
                System.out.println("param = " + params);
                return params;
            }
        };

        // Opts this request out of Volley's response cache, pairing with the cache clear above.
        stringRequest.setShouldCache(false);
        // Starts with a 30000 ms timeout and Volley's default retry count and backoff: with one
        // retry and multiplier 1, the retry waits 30000 + 30000 × 1 = 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    /**
     * Parses the distributor reply on a worker thread into distributerArrayList, then on the main
     * thread resets the later steps and binds distributor names to the first dropdown.
     */
    public class DistributeListAsync extends AsyncTask<Void, Void, Void> {
        String status, distributername, distributerid;

        JSONObject jsonObject, jsonObject1;
        JSONArray jsonArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // If the reply is not JSON or has no status key, the catch below swallows the
                // error and status stays null, which onPostExecute treats as no distributors
                // found.
                jsonObject = new JSONObject(distributerListResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    jsonArray = jsonObject.getJSONArray("listPCSDistributor");
                    // The list is emptied only when the status is Y, so an unsuccessful reply
                    // leaves the previous distributors in place; an exception partway through the
                    // loop keeps the entries already added.
                    if (distributerArrayList != null)
                        distributerArrayList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject1 = jsonArray.getJSONObject(i);
                        distributerid = jsonObject1.getString("distributorId");
                        distributername = jsonObject1.getString("distributorName");
                        distributerArrayList.add(new DistributerListDataObject(distributername, distributerid));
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
            // Putting the constant first makes a null status, left by a failed parse, fall through
            // to the toast instead of throwing.
            if ("Y".equalsIgnoreCase(status)) {
                // A new distributor list makes earlier picks stale, so the dealer and address
                // records and the two dependent text fields are reset here.
                distributernameArraylist.clear();
                dealerArrayList.clear();
                dealerAddressArrayList.clear();
                for (int i = 0; i < distributerArrayList.size(); i++) {
                    distributernameArraylist.add(distributerArrayList.get(i).getDistributername());
                }
                // Built over distributernameArraylist, just refilled in the same order as
                // distributerArrayList, so each dropdown entry matches a record by name.
                final ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, distributernameArraylist);
                distributerAutocompleteTextview.setAdapter(adapter);
                // Threshold 1 starts filtering after one typed character; the click listener below
                // opens the full list without typing.
                distributerAutocompleteTextview.setThreshold(1);
                distributerAutocompleteTextview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        distributerAutocompleteTextview.showDropDown();
                    }
                });
                distributerAutocompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                        // The adapter holds plain strings, so the instanceof check only guards the
                        // cast.
                        String value = null;
                        Object item = parent.getItemAtPosition(position);
                        if (item instanceof String) {
                            value = (String) item;
                        }
                        distributerAutocompleteTextview.setText(value);
                        distributerAutocompleteTextview.setSelection((distributerAutocompleteTextview.getText()).length());

                        // Maps the picked name back to its id by a case-insensitive match over
                        // every record; the loop does not stop early, so if two distributors are
                        // named 'Delta' and 'DELTA', picking either gives the id of the later one
                        // in the list.
                        for (int i = 0; i < distributerArrayList.size(); i++) {
                            if (value.equalsIgnoreCase(distributerArrayList.get(i).getDistributername())) {
                                distributerridgetParam = distributerArrayList.get(i).getDistributerid();
                            }
                        }
                        // Chains to the dealer step with the id just found; if no name matched,
                        // the id from the previous pick, or null, is sent.
                        dealerListVolly(appidParam, empIdDb, distributerridgetParam);
                    }
                });
                dealernameAutocompleteTextview.setText("");
                dealeraddressAutocompleteTextview.setText("");
            } else {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No any distributer is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Same request pattern as distributeListVolly, adding the chosen distributor id; errors here
     * only close the dialog and print the stack trace, with no message to the user.
     */
    public void dealerListVolly(final String premp_app_id, final String urlforempid, final String distributerid) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        dealerListUrl = hostFile.getdealerNamebyDistributer();
        System.out.println("Url " + dealerListUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, dealerListUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dealerListResponseFromVolly = response;
                System.out.println("XXX response = " + response);
                new DealerListAsync().execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                {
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
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", premp_app_id);
                params.put("empId", urlforempid);
                // The id found from the distributor pick; it is the only field this request adds
                // to the first step's two.
                params.put("distributorId", distributerid);
                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    /**
     * Parses dealer names only; the next step is keyed by the name, not by an id.
     */
    public class DealerListAsync extends AsyncTask<Void, Void, Void> {
        String dealername, status;

        JSONObject jsonObject, jsonObject1;
        JSONArray jsonArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                jsonObject = new JSONObject(dealerListResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    // Cleared only after status Y, so an unsuccessful reply keeps the previous
                    // dealer records.
                    if (dealerArrayList != null)
                        dealerArrayList.clear();
                    jsonArray = jsonObject.getJSONArray("listPCSDealer");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject1 = jsonArray.getJSONObject(i);
                        dealername = jsonObject1.getString("dealerName");
                        dealerArrayList.add(new DealerListDataObject(dealername));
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
                dealernameArraylist.clear();
                dealerAddressArraylist.clear();
                // A new dealer list makes the earlier address pick stale, so the address text and
                // its names are cleared.
                dealeraddressAutocompleteTextview.setText("");
                for (int i = 0; i < dealerArrayList.size(); i++) {
                    dealernameArraylist.add(dealerArrayList.get(i).getDealername());
                }
                final ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, dealernameArraylist) {
                };
                dealernameAutocompleteTextview.setAdapter(adapter);
                dealernameAutocompleteTextview.setThreshold(1);
                dealernameAutocompleteTextview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealernameAutocompleteTextview.showDropDown();
                    }
                });

                dealernameAutocompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                        String value = null;
                        Object item = parent.getItemAtPosition(position);
                        if (item instanceof String) {
                            value = (String) item;
                        }
                        dealernameAutocompleteTextview.setText(value);
                        dealernameAutocompleteTextview.setSelection((dealernameAutocompleteTextview.getText()).length());

                        // Finds the stored spelling of the picked name, case-insensitively; with
                        // the names 'Kappa' and 'KAPPA' in the list, the later entry's spelling is
                        // the one sent to the address step.
                        for (int i = 0; i < dealerArrayList.size(); i++) {
                            if (value.equalsIgnoreCase(dealerArrayList.get(i).getDealername())) {
                                dealernamegetParam = dealerArrayList.get(i).getDealername();
                            }
                        }
                        dealerAddressListVolly(appidParam, empIdDb, dealernamegetParam);
                    }
                });
            } else {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No any dealer is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches address entries for the chosen dealer name and hands the reply to
     * DealerAddressListAsync; errors only close the dialog and print the stack trace.
     */
    public void dealerAddressListVolly(final String premp_app_id, final String urlforempid, final String dealername) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        dealerAddressListUrl = hostFile.getdealerAddressbyDistributer();
        System.out.println("Url " + dealerAddressListUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, dealerAddressListUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dealerAddressListResponseFromVolly = response;
                System.out.println("XXX response = " + response);
                new DealerAddressListAsync().execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                {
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
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", premp_app_id);
                params.put("empId", urlforempid);
                // The dealer is identified by name here, using the spelling stored from the dealer
                // reply.
                params.put("dealerName", dealername);
                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    /**
     * Parses address entries into dealer id, NDWD code and city records and offers the cities as
     * the third dropdown; picking a city sets the dealer id used by the order request.
     */
    public class DealerAddressListAsync extends AsyncTask<Void, Void, Void> {
        String status, city, dealerid, NDWDCode;

        JSONObject jsonObject, jsonObject1;
        JSONArray jsonArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                jsonObject = new JSONObject(dealerAddressListResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    jsonArray = jsonObject.getJSONArray("listPCSDealerAddress");
                    // Replaces the list object instead of clearing it, so on a status of Y the
                    // previous records are dropped even if parsing stops partway.
                    dealerAddressArrayList = new ArrayList<DealerAddressDataObject>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject1 = jsonArray.getJSONObject(i);
                        dealerid = jsonObject1.getString("dealerId");
                        NDWDCode = jsonObject1.getString("NDWDCode");
                        city = jsonObject1.getString("city");
                        dealerAddressArrayList.add(new DealerAddressDataObject(dealerid, NDWDCode, city));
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
                dealerAddressArraylist.clear();
                // Only the city is shown, so two addresses in the same city appear as two
                // identical entries.
                for (int i = 0; i < dealerAddressArrayList.size(); i++) {
                    dealerAddressArraylist.add(dealerAddressArrayList.get(i).getCity());
                }

                final ArrayAdapter adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, dealerAddressArraylist);
                dealeraddressAutocompleteTextview.setAdapter(adapter);
                dealeraddressAutocompleteTextview.setThreshold(1);
                dealeraddressAutocompleteTextview.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dealeraddressAutocompleteTextview.showDropDown();
                    }
                });

                dealeraddressAutocompleteTextview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
                        String value = null;
                        Object item = parent.getItemAtPosition(position);
                        if (item instanceof String) {
                            value = (String) item;
                        }

                        dealeraddressAutocompleteTextview.setText(value);
                        dealeraddressAutocompleteTextview.setSelection((dealeraddressAutocompleteTextview.getText()).length());
                        // Matches the picked city case-insensitively over every record; the last
                        // match supplies both the dealer id and the NDWD code, so a repeated city
                        // resolves to the later entry.
                        for (int i = 0; i < dealerAddressArrayList.size(); i++) {
                            if (value.equalsIgnoreCase(dealerAddressArrayList.get(i).getCity())) {
                                dealerIdgetParam = dealerAddressArrayList.get(i).getDealerid();
                                NdwdgetParam = dealerAddressArrayList.get(i).getNDWDCode();
                            }
                        }
                        // Uses the distributor id kept from the first dropdown and the dealer id
                        // just found.
                        orderlistVolly(distributerridgetParam, dealerIdgetParam);
                    }
                });
            } else {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "No any dealer is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches the orders for a distributor and dealer pair; unlike the earlier steps, only these
     * two ids are sent, without the app or employee id.
     */
    public void orderlistVolly(final String distributerId, final String dealerId) {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        orderListUrl = hostFile.jsoOrderListUrl();
        System.out.println("Url " + orderListUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, orderListUrl, new com.android.volley.Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                orderListResponseFromVolly = response;
                System.out.println("XXX response = " + response);
                new OrderListAsync().execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                {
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
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("dealerId", dealerId);
                params.put("distributorId", distributerId);
                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    /**
     * Parses order rows into OrderListDataObject records, reading every value with getString so
     * numbers arrive as strings, and shows them in the RecyclerView.
     */
    public class OrderListAsync extends AsyncTask<Void, Void, Void> {
        String status, balQty, orderId, totalQty, srNo, orderDate, shippedQty, orderStatus, model;

        JSONObject jsonObject, jsonObject1;
        JSONArray jsonArray;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                jsonObject = new JSONObject(orderListResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    jsonArray = jsonObject.getJSONArray("listPCSOrderDetails");
                    // A fresh list per reply, so the adapter built in onPostExecute gets only this
                    // reply's rows.
                    orderArrayList = new ArrayList<OrderListDataObject>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonObject1 = jsonArray.getJSONObject(i);
                        balQty = jsonObject1.getString("balanceQty");
                        orderId = jsonObject1.getString("orderId");
                        totalQty = jsonObject1.getString("totalQty");
                        srNo = jsonObject1.getString("srno");
                        orderDate = jsonObject1.getString("orderDate");
                        shippedQty = jsonObject1.getString("shippedQty");
                        // Each row's own status key, separate from the reply-level status read
                        // above.
                        orderStatus = jsonObject1.getString("status");
                        model = jsonObject1.getString("model");
                        orderArrayList.add(new OrderListDataObject(balQty, orderId, totalQty, srNo, orderDate, shippedQty, orderStatus, model));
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
                progressDialog.dismiss();
                // One span with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, lays
                // the orders out as a single vertical column.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter = new JsoOrderRecyclerview(getActivity(), orderArrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
                recyclerView.setNestedScrollingEnabled(false);
            } else {
                // Detaching the adapter removes the orders shown for any earlier selection, so the
                // list does not show rows for a different dealer.
                recyclerView.setAdapter(null);
                Toast.makeText(getActivity(), "No any data is found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
