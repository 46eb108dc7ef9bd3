/*
 * Shows a centered, dimmed dialog that lists product entries fetched from the server for the
 * logged-in user, and posts a save request when the user presses the cross or save button.
 * showList builds the dialog, reads the user id from the local login table and calls
 * piel_listKCNoti, which posts to a URL built from that id. The reply is kept in
 * productTyperesponse, parsed by productAsynk off the main thread into the shared where list, and
 * then bound to the ListView. save posts to another URL and dismisses the dialog only when the
 * reply's msg field is "Success". Both requests read dialog.getContext(), so showList must run
 * before either.
 */
package galmevio.pi.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.KnowledgeCentreExistingProductNewPackage.ExsistingProductNewActivity;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KnowCentNoti {
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    LoginData loginData  = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Stays null when no UserLogin row exists, and is then passed unchanged to both URL builders.
     */
    String empIdDb;
    Database db = new Database();
    Dialog dialog;
    Button saveButton;
    LinearLayout offercrossbtn;
    /**
     * Holds the latest raw reply from either request; productAsynk parses whatever this holds when
     * it runs.
     */
    String productTyperesponse;
    HostFile hostFile = new HostFile();
    ListView listView;
    /**
     * Cleared at the start of each list fetch, filled in the background by productAsynk, then
     * handed to the adapter.
     */
    List<String> where = new ArrayList<>();

    public void showList(final Context context){
        dialog = new Dialog(context);

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = layoutInflater.inflate(R.layout.knowledge_cent_noti, null);
        dialog.setContentView(view);



        /**  alert dialog shape**/
        Window window = dialog.getWindow();

        WindowManager.LayoutParams wlp = window.getAttributes();
        window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        window.setDimAmount(0.5f);

        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so only the 0.5 dim is applied behind the dialog.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;

        window.setAttributes(wlp);
        Window dialogWindow = dialog.getWindow();
        // Full screen width, with height wrapping the inflated layout.
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        // Only taps outside are ignored; the dialog otherwise closes through save's success
        // branch.
        dialog.setCanceledOnTouchOutside(false);
        saveButton = dialog.findViewById(R.id.coming_soon_save_button1);
        listView = dialog.findViewById(R.id.mobile_list);
        offercrossbtn = dialog.findViewById(R.id.offer_cross_btn);
        // The cross does not close the dialog itself; it sends save, and the dialog closes only if
        // the server answers "Success".
        offercrossbtn.setOnClickListener(v -> {
            save(empIdDb);
        });


        boolean exists = db.data_exists("UserLogin");

        if (exists){
            // The login row is always read under key "1".
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
        }


        // The request is asynchronous, so the list fills in after the dialog is already shown.
        piel_listKCNoti(empIdDb);

        dialog.show();

        // The activity is started right away, without waiting for the save reply; the dialog stays
        // open until a "Success" reply dismisses it.
        saveButton.setOnClickListener(view1 -> {
            save(empIdDb);
            Intent intent = new Intent(dialog.getContext(), ExsistingProductNewActivity.class);
            dialog.getContext().startActivity(intent);



        });
    }


    public void save(String empid){

        // A new queue is made on each call and stopped in both callbacks, so each queue serves
        // this single request.
        RequestQueue requestQueue = Volley.newRequestQueue(dialog.getContext());

        requestQueue.getCache().clear();

        String url = hostFile.save(empid);
        System.out.println("Url " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response1 -> {

            productTyperesponse = response1;
            System.out.println("distributoreResponce " + productTyperesponse);

            requestQueue.stop();
            try {
                JSONObject js = new JSONObject(productTyperesponse);
                String statuss = js.getString("msg");
                // A reply without a msg field throws JSONException, which is only logged, and the
                // dialog stays open.
                if (statuss.equalsIgnoreCase("Success")){
                    dialog.dismiss();
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }, error -> {
            requestQueue.stop();

            // Volley's NoConnectionError is a subclass of NetworkError, so it has to be tested
            // before NetworkError to get its own message; error types not listed here show no
            // dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(
                        dialog.getContext(),
                        "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(
                        dialog.getContext(),
                        "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(
                        dialog.getContext(),
                        "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(
                        dialog.getContext(),
                        "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(
                        dialog.getContext(),
                        "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(
                        dialog.getContext(),
                        "parse");
            }


        }) {
            @Override
            protected Map<String, String> getParams() {
                // The POST body is empty; the employee id reaches the server only through the URL.
                Map<String, String> params = new HashMap<>();
                System.out.println("param = " + params);
                return params;
            }
        };
        // With caching off and the cache cleared, every call goes to the network.
        stringRequest.setShouldCache(false);
        // 30000 ms timeout per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        requestQueue.add(stringRequest);
    }








    /** piel listKCNoti **/

    public void piel_listKCNoti(String empid){
        where.clear();
        // Clearing where first stops a repeated fetch from appending duplicates to the earlier
        // entries.
        RequestQueue requestQueue = Volley.newRequestQueue(dialog.getContext());

        requestQueue.getCache().clear();
        String url = hostFile.piel_listKCNoti(empid);
        System.out.println("Url " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response1 -> {

            productTyperesponse = response1;
            System.out.println("distributoreResponce " + productTyperesponse);

            requestQueue.stop();
            // A new task is built per reply, because an AsyncTask instance can be executed only
            // once.
            new productAsynk().execute();

        }, error -> {
            requestQueue.stop();

            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(
                        dialog.getContext(),
                        "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(
                        dialog.getContext(),
                        "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(
                        dialog.getContext(),
                        "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(
                        dialog.getContext(),
                        "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(
                        dialog.getContext(),
                        "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(
                        dialog.getContext(),
                        "parse");
            }


        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));


        requestQueue.add(stringRequest);
    }


    /**
     * Turns productTyperesponse into the strings in where, then binds them on the UI thread if
     * status was "Y".
     */
    public class productAsynk extends AsyncTask<Void, Void, Void> {
        String kcnoticount;
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }



        @Override

        protected Void doInBackground(Void... params) {
            try {

                JSONObject jsonObject = new JSONObject(productTyperesponse);
                status = jsonObject.getString("status");
                // For {"status":"Y","listKCNoti":[{"kcnotiproduct":"A"},{"kcnotiproduct":"B"}]},
                // where becomes [A, B]; any other status adds nothing.
                if (status.equalsIgnoreCase("Y")){
                    JSONArray firstJsonarray = jsonObject.getJSONArray("listKCNoti");

                   for (int i = 0; i < firstJsonarray.length(); i++){
                       JSONObject itemdata = firstJsonarray.getJSONObject(i);
                       kcnoticount = itemdata.getString("kcnotiproduct");
                       where.add(kcnoticount);
                   }
                }

            } catch (Exception e) {

                // Any failure, such as a missing key, stops the loop; entries added before it stay
                // in where.
                e.printStackTrace();
            }



            return null;
        }

        @Override
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);
            // Written as "Y".equals so that a null status, left when parsing failed before the
            // status was read, skips binding instead of throwing.
            if ("Y".equalsIgnoreCase(status)){
                // Each string is shown in the TextView with id label inside the activity_listview
                // row layout.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(dialog.getContext(),
                        R.layout.activity_listview, R.id.label, where);
                listView.setAdapter(adapter);

                System.out.println("vvvvvvv "+ where);
            }
        }
    }




}
