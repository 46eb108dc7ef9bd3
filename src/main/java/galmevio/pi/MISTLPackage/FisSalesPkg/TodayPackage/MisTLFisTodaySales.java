/*
 * Loads the logged-in user's sales for the current day from the server and shows them as an
 * expandable list grouped per employee, with invoice, quantity and price totals underneath.
 * onCreateView reads the stored login row, builds a ddMMyyyy date string and starts a Volley POST
 * whose from and to are both that date. The response text is kept in a field, and an AsyncTask
 * parses it off the UI thread into arrayList and listHashMap. Its onPostExecute then binds those
 * two collections to a TodayExpandableListAdapter and fills the total views.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg.TodayPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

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

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fragment that makes one request per view creation; the fields below carry data from the request
 * callback to the parse task and then to the UI.
 */
public class MisTLFisTodaySales extends Fragment {


    /**
     * Summary views under the list; they show zeros when the status is not "Y" or parsing fails.
     */
    TextView totalInvoicesTextview,totalqtyTextview,totalpriceTextview;

    /**
     * Taken from the stored login row; stays null when no such row exists, and is still sent as
     * tlId.
     */
    String empIdDb;
    String appidParam;

    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    /**
     * Scratch reference for the child list being built; a new list is assigned for each group
     * during parsing.
     */
    ArrayList<MisTLTodaySalesSubitemsDataObject>subitemArrayList;
    /**
     * One header object per entry of "listPTRMIS"; the adapter is given this same list instance.
     */
    ArrayList<MisTLTodaySalesDataObject> arrayList = new ArrayList<>();
    /**
     * Maps an employee's emp value to that employee's child list, and the adapter looks children
     * up by this key. A repeated emp value overwrites the earlier entry, so both headers then show
     * the later list.
     */
    HashMap<String,ArrayList<MisTLTodaySalesSubitemsDataObject>>listHashMap = new HashMap<>();
    /**
     * misFisweeklyFromResponse hands the raw response from the Volley listener to the parse task.
     */
    String misFisweeklyUrl,misFisweeklyFromResponse,dateCurrent,dateAfterWeek;
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    TodayExpandableListAdapter listAdapter;
    ExpandableListView expandableListView;
    String branchIdParam;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {



        View view = inflater.inflate(R.layout.mis_tl_today_sales, container, false);
        expandableListView = (ExpandableListView)view.findViewById(R.id.mis_tl_sales_today_expenadablelist);


        totalInvoicesTextview=(TextView)view.findViewById(R.id.mis_isd_invoice_today_total_invoices);
        totalqtyTextview=(TextView)view.findViewById(R.id.mis_isd_invoice_today_total_quantity);
        totalpriceTextview=(TextView)view.findViewById(R.id.mis_isd_invoice_today_total_price);



        // Without a login row, empIdDb, appidParam and branchIdParam stay null.
        if (db.data_exists("UserLogin"))
        {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;

            System.out.println("XXXX emp id = " + empIdDb);
        }

        SSLClass.handleSSLHandshake();

        // The dd-MM-yyyy string has its dashes stripped below, so the server receives eight digits
        // in ddMMyyyy order.
        String current_date = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        System.out.println("date = " + current_date.replaceAll("-", ""));

        dateCurrent = current_date.replaceAll("-","");
        dateAfterWeek = current_date.replaceAll("-","");
        // Passing the same date as both from and to limits the query to a single day.
        misFisTodayVolly(dateCurrent,dateCurrent);


        return view;
    }

    public void misFisTodayVolly(final String fromdate,final String todate) {
        // The dialog is dismissed on the empty-response path, in the error listener, or in
        // onPostExecute, whichever runs.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // A fresh queue is built for each call and stopped in both callbacks, so its worker
        // threads do not stay alive after the single request.
        final RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();

        misFisweeklyUrl =hostFile.misTLUrl();

        System.out.println("Url today" + misFisweeklyUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, misFisweeklyUrl, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                requestQueue.stop();
                misFisweeklyFromResponse = response;
                // An empty body skips parsing, so the list and totals keep whatever they showed
                // before.
                if (TextUtils.isEmpty(response)) {
                    Toast.makeText(getContext(), "No response found", Toast.LENGTH_LONG).show();
                    progressDialog.dismiss();

                } else {
                    // A non-empty body is read from misFisweeklyFromResponse by the task, not
                    // passed as an argument.
                    new MisIsdWeeklyAsync().execute();

                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();

               progressDialog.dismiss();
                // In Volley, NoConnectionError is a subclass of NetworkError, so it has to be
                // tested before NetworkError to get its own dialog. Error types that match no
                // branch only dismiss the progress dialog.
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
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("tlId",empIdDb);
                params.put("appId",appidParam);
                params.put("from",fromdate);
                params.put("to",todate);
                params.put("mistype","1");
                System.out.println("param = " + params);
                return params;

            }
        };


        stringRequest.setShouldCache(false);
        // 30-second timeout with one retry, using the default backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses misFisweeklyFromResponse into arrayList and listHashMap in doInBackground, then
     * updates views in onPostExecute on the UI thread.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Per-row scratch fields, overwritten on each loop pass; status is the only one read after
         * parsing.
         */
        String status,modelno;
        String empId,items,emp,mobile,address;
        String subItem,subPrice,subDate,subInvoiceNo,qty;
        String price,ndwdcode,srno;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // getString throws on any missing key, which ends the whole parse in the catch
                // block. empId uses optString, so a missing empId becomes "" instead.
                JSONObject jsonObject = new JSONObject(misFisweeklyFromResponse);
                status = jsonObject.getString("status");

                // The collections are cleared first so that a repeated parse does not append
                // duplicates.
                arrayList.clear();
                listHashMap.clear();


                // The status check ignores case; any other status leaves both collections empty.
                if (status.equalsIgnoreCase("Y"))
                {

                    JSONArray jsonArray = jsonObject.getJSONArray("listPTRMIS");

                    for(int i=0;i<jsonArray.length() ;i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        empId = jsonObject1.optString("empId");
                        price = jsonObject1.getString("price");
                        items = jsonObject1.getString("items");
                        address = jsonObject1.getString("address");
                        qty = jsonObject1.getString("qty");
                        emp = jsonObject1.getString("emp");
                        mobile = jsonObject1.getString("mobile");

                        JSONArray subItemArray = jsonObject1.getJSONArray("subItem");
                        // Each group gets its own list, shared by its header object and its map
                        // entry.
                        subitemArrayList = new ArrayList<>();
                        for (int j =0;j<subItemArray.length();j++)
                        {
                            JSONObject jsonObject2 = subItemArray.getJSONObject(j);

                            subPrice = jsonObject2.getString("price");
                            subItem = jsonObject2.getString("items");
                            subDate = jsonObject2.getString("date");
                            subInvoiceNo = jsonObject2.getString("invoiceNo");
                            modelno = jsonObject2.getString("product");
                            ndwdcode = jsonObject2.getString("NDWDCode");
                            srno = jsonObject2.getString("srno");

                            // Stores the group index i and child index j with each sub-item.
                            subitemArrayList.add(new MisTLTodaySalesSubitemsDataObject(i,
                                    j,subPrice,subItem,subDate,subInvoiceNo,modelno,ndwdcode,srno));
                        }


                        arrayList.add(new MisTLTodaySalesDataObject(price,items,address,qty,emp,mobile,empId,subitemArrayList));
                        listHashMap.put(emp,subitemArrayList);

                    }



                }


            } catch (Exception e) {
                e.printStackTrace();
                // A null status sends onPostExecute to the zero-totals branch.
                status = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Dismissing after the window has gone can throw IllegalArgumentException, which
                // is caught here.
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
            // If the fragment has been detached or its view destroyed, nothing is bound.
            if (getActivity() == null || getView() == null) {
                return;
            }

            if ("Y".equalsIgnoreCase(status))
            {
                listAdapter = new TodayExpandableListAdapter(getActivity(),arrayList,listHashMap);
                expandableListView.setAdapter(listAdapter);

                // The count is of header entries (employees), not of sub-item invoices.
                totalInvoicesTextview.setText("Total Invoices : "+arrayList.size());
                double totalPrice = 0.0;
                double totalQty = 0.0;

                for (int i = 0;i<arrayList.size();i++)
                {
                    // Sums each header's price and its items field as doubles, so both must parse
                    // as numbers.
                    totalPrice = totalPrice+Double.parseDouble(arrayList.get(i).getPrice());
                    totalQty =  totalQty +Double.parseDouble( arrayList.get(i).items);
                }


                // longValue drops the fraction without rounding; for example, a total of 1234.9
                // shows as "₹ 1234".
                BigDecimal bigDecimal=new BigDecimal(totalPrice);

                totalpriceTextview.setText("₹ "+bigDecimal.longValue());

                // Drops the decimal part of the text form; for example, 12.0 becomes "12.0", which
                // splits to "12".
                String split[] = String.valueOf(totalQty).split(Pattern.quote("."));

                totalqtyTextview.setText(split[0]+" items");


            }
            else
            {
                // Shown when the status is not "Y", including when parsing failed.
                totalInvoicesTextview.setText("Total Invoices: 0");
                totalqtyTextview.setText("0 items");
                totalpriceTextview.setText("₹ 0.00");
            }
        }
    }
}
