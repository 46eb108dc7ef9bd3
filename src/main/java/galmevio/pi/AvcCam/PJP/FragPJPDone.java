/*
 * Shows a list of leads for the logged-in employee on today's date. onCreateView reads the
 * employee and app ids from the local login record, puts today's date into a read-only field,
 * strips the slashes and posts the date with the ids through Volley. A successful reply is stored
 * in avccPJPResponse and handed to PjpAsync, which parses it off the main thread into arrayList
 * and then binds a one-column RecyclerView on the main thread. progressDialog opens when the
 * request starts and is dismissed by the error listener, onPostExecute or onDestroy; both
 * callbacks return early once the fragment has no activity.
 */
package galmevio.pi.AvcCam.PJP;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragPJPDone extends Fragment {

    InterNetDialogBox interNetDialogBox= new InterNetDialogBox();

    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    PJPDoneRecyclerView adapter;
    /**
     * Filled only by PjpAsync.doInBackground, one PJPDoneDataObject per array row, and handed as
     * is to the adapter.
     */
    ArrayList<PJPDoneDataObject> arrayList =new ArrayList<>();

    ProgressDialog progressDialog;
    HostFile hostFile =new HostFile();
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * avccPJPList holds the endpoint URL; avccPJPResponse carries the raw reply from the Volley
     * listener to PjpAsync, which reads it on the background thread.
     */
    String avccPJPList,avccPJPResponse;
    String empIdDb;
    String appidParam,dateParam;
    EditText lastWorkingDateEdittext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pjp_done, container, false);
        lastWorkingDateEdittext = v.findViewById(R.id.pjp_done_from_date_id);


        recyclerView=v.findViewById(R.id.pjp_done_id_recyclerview);

        // When the UserLogin table is empty both ids are left null.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
        }
        SSLClass.handleSSLHandshake();
        // Offset 0 means today; TYPE_NULL keeps the soft keyboard from opening, so the field only
        // displays the date set here.
        lastWorkingDateEdittext.setText(getCalculatedDate("dd/MM/yyyy", 0));
        lastWorkingDateEdittext.setTextColor(getResources().getColor(R.color.grey));
        lastWorkingDateEdittext.setInputType(InputType.TYPE_NULL);

        // A date shown as dd/MM/yyyy becomes the eight digits ddMMyyyy, the form sent as the date
        // parameter.
        dateParam = String.valueOf(lastWorkingDateEdittext.getText());
        dateParam = dateParam.replaceAll("/", "");


        // Runs before v is returned, so the request starts while the view is being created; the
        // dialog it opens is the one later callbacks dismiss.
        pjpVolly(getContext(), dateParam);







        return v;
    }
    @Override
    public void onDestroy() {
        // The dialog goes with the screen; an answer that comes later only returns.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    /**
     * Posts empId, appId and date to the PJP list URL and routes the result: the success listener
     * only stores the text and starts PjpAsync, leaving the dialog open until parsing ends, while
     * the error listener closes the dialog and picks a message key for InterNetDialogBox.
     * requireActivity throws if the fragment is not attached.
     */
    public void pjpVolly(final Context context , String dateParam) {

        progressDialog = ProgressDialog.show(getActivity(), "",
                "Please Wait...");
        // A new queue is made on each call, and with the cache cleared and caching off, every call
        // goes to the network.
        RequestQueue queue = Volley.newRequestQueue(requireActivity());
        queue.getCache().clear();
        avccPJPList = hostFile.avccPJPlist();
        System.out.println("Url "+avccPJPList);
        // Held in a final local so the anonymous request's getParams can read it when Volley
        // builds the body.
        final String finalDateParam = dateParam;
        StringRequest stringRequest = new StringRequest(
                Request.Method.POST,
                avccPJPList,
                response -> {
                    avccPJPResponse=response;
                    System.out.println("XXX response onduty= "+ avccPJPResponse);

                    new PjpAsync().execute();
                },
                error -> {
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    // Types are tested in order and the first match wins; NoConnectionError
                    // extends NetworkError in Volley, so its branch must stay above the
                    // network_error one. An error of any other type only closes the dialog.
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "authentication");
                    } else if (error instanceof com.android.volley.TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "parse");
                    }
                })

        {

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this while encoding the POST body, so the ids are read at send
                // time, not when the request object was built.
                Map<String, String> params = new HashMap<>();//Create new map
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("date", finalDateParam);
                System.out.println("param = "+params);
                System.out.println("dateParam = "+ finalDateParam);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        // Each attempt waits up to 30000 ms; the retry count and backoff multiplier are Volley's
        // defaults.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(stringRequest);
    }

    /**
     * Moves the current time by days with Calendar.add, which rolls month and year as needed, then
     * formats it with the given pattern in the default locale and time zone; for example, days -1
     * on the first of a month yields the last day of the previous month.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    //volley asyntask
    public class PjpAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Null until parsing reaches the status key, so unparsable text leaves it null and
         * onPostExecute takes the no-lead branch.
         */
        String status;
        /**
         * Scratch values overwritten for each row before being passed to the constructor.
         */
        String followUp,type,custId,custAddress,custContact,  modelNo,custName,
                custState,custCity,custPincode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... lis) {
            try {
                JSONObject jsonObject = new JSONObject(avccPJPResponse);
                status=jsonObject.getString("status");

                // Only a status of Y, in any letter case, reads listAVCCLead; a row missing any
                // key throws, and rows added before it stay in arrayList.
                if (status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray =jsonObject.getJSONArray("listAVCCLead");
                    for (int i=0; i<jsonArray.length(); i++){
                        JSONObject obj = jsonArray.getJSONObject(i);
                        followUp=obj.getString("followUp");
                        custId = obj.getString("custId");
                        custAddress = obj.getString("custAddress");
                        custContact=obj.getString("custContact");
                        modelNo    = obj.getString("modelNo");
                        custName= obj.getString("custName");
                        type   = obj.getString("type");
                        custState= obj.getString("state");
                        custCity  = obj.getString("city");
                        custPincode     = obj.getString("pincode");
                        arrayList.add(new PJPDoneDataObject( followUp,  custId,
                         custAddress,  custContact,
                         modelNo,  custName,
                         type,  custState,
                         custCity,  custPincode));
                    }

                }


            } catch (Exception e) {
                // Any parse failure is only logged; status keeps whatever value was set before the
                // throw.
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void astRes) {
            super.onPostExecute(astRes);
            // Once the fragment is detached there is nothing to bind, and onDestroy has already
            // closed the dialog.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            // The constant comes first so a null status counts as no leads. A Y status with an
            // empty array still builds an empty adapter and shows no toast.
            if ("Y".equalsIgnoreCase(status)){
                // Span count 1 with orientation 1 (VERTICAL) gives a single scrolling column.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter= new PJPDoneRecyclerView(getActivity(),arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }
            else {
                Toast.makeText(getActivity(), "No any lead found", Toast.LENGTH_SHORT).show();
            }

        }

    }

}
