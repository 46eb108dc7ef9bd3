/*
 * Shows the employees under the signed-in team lead on the market-close access screen, with a
 * search box that filters them. onCreate sets up the toolbar, drawer and login ids, then calls
 * tlWiseEmpListVolly. That method posts appId and tlId through the shared Volley singleton, keeps
 * the reply as a string and starts AapKiAwazListAsync, which parses the reply into arrayList and
 * binds it to the RecyclerView. Each keystroke in the search field rebuilds arrayList1 from
 * arrayList and sets a fresh adapter, so the full list is never changed by filtering.
 */
package galmevio.pi.MarketClosePackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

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
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class TLWiseEmpList extends AppCompatActivity{
    Toolbar toolbar;
    /**
     * Static, so any class-level reference to it sees the view set by the most recently created
     * instance.
     */
    public static TextView toolbar_rightTextview;
    TextView toolbar_title;
    ProgressDialog progressDialog;
    EditText tracker_pcs_dealer_edtview;
    RecyclerView recyclerView;
    TLWiseEmpRecyclerAdapter adapter;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    StaggeredGridLayoutManager layoutManager;

    String appidParam,empIdDb,branchIdParam,NDWDCodeParam,dealeridParam;
    String emplistUrl,emplistResponseFromVolly;

    /**
     * arrayList is the full list from the server; arrayList1 holds the filtered view and is
     * rebuilt on each change to the search text.
     */
    ArrayList<TLWiseEmpListDataObject> arrayList = new ArrayList<>();
    ArrayList<TLWiseEmpListDataObject> arrayList1 = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tlwise_emp_list);

        recyclerView = findViewById(R.id.tl_wise_emp_list_recyclerview);
        tracker_pcs_dealer_edtview = findViewById(R.id.tracker_pcs_dealer_edtview);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);

        toolbar_title.setText("Market Close Access");
        toolbar_rightTextview.setText("Save");
        toolbar_rightTextview.setVisibility(View.VISIBLE);

        // Puts the shared Drawer fragment into the drawerFragment container of this layout.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment,new Drawer()).commit();

        DrawerLayout drawerLayout = findViewById(R.id.tl_wise_emp_list_drawer_layout);
        ActionBarDrawerToggle actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);



        drawerLayout.addDrawerListener(actionBarDrawerToggle);
        // syncState matches the toolbar's drawer icon to the drawer's current open or closed
        // state; the next line then tints the icon white.
        actionBarDrawerToggle.syncState();

        actionBarDrawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // The ids are read only when a UserLogin row exists, from the record with key "1"; the
        // request's appId and tlId come from here.
        if (db.data_exists("UserLogin")){
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        // The list is loaded once, when the activity is created.
        tlWiseEmpListVolly();

        tracker_pcs_dealer_edtview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!tracker_pcs_dealer_edtview.getText().equals("")) {
                    System.out.println("XX in if loop");
                    String dealerNoStr = tracker_pcs_dealer_edtview.getText().toString();
                    layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

                    // Cleared before refilling, so matches from the previous keystroke do not pile
                    // up.
                    arrayList1.clear();
                    for (int i = 0; i < arrayList.size(); i++) {
                        String empId = arrayList.get(i).getEmpId();
                        String empName=  arrayList.get(i).getEmpName();
                        String appId=  arrayList.get(i).getAppId();


                        // Ids are matched as case-sensitive substrings and names
                        // case-insensitively, so typing "ra" matches the name "Ravi". Empty text
                        // matches every row, because contains("") is true.
                        if (empId.contains(dealerNoStr) || empName.toLowerCase().contains(dealerNoStr.toLowerCase())) {
                            arrayList1.add(new TLWiseEmpListDataObject(empId,appId, empName
                            ));
                        }

                    }
                    // A new adapter over arrayList1 is built on every keystroke and replaces the
                    // current one.
                    adapter = new TLWiseEmpRecyclerAdapter(TLWiseEmpList.this,arrayList1);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });


    }

    public void tlWiseEmpListVolly(){
        progressDialog = ProgressDialog.show(TLWiseEmpList.this, "", "Please Wait...");
        emplistUrl = hostFile.tlwiseListEmp();

        System.out.println("url = "+emplistUrl);
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST,
                emplistUrl, response -> {
            // The raw response bytes are turned into text with the platform's default charset
            // before parsing.
            emplistResponseFromVolly = new String(response.data);

            System.out.println("userdatalist " + emplistResponseFromVolly);

            // The JSON parsing runs off the main thread; the AsyncTask then binds the result.
            new AapKiAwazListAsync().execute();

        }, error -> {
            progressDialog.dismiss();
            // NoConnectionError is tested before NetworkError, its Volley superclass, so it gets
            // its own message; any unlisted error type dismisses the dialog silently.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TLWiseEmpList.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TLWiseEmpList.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TLWiseEmpList.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TLWiseEmpList.this, "time_out");

            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TLWiseEmpList.this, "network_error");

            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(TLWiseEmpList.this, "parse");

            }
        }) {
            /*
             *pass parameter like here
             * */

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // The logged-in user's id is sent as tlId, so the server returns that team lead's
                // employees.
                params.put("appId", appidParam);
                params.put("tlId", empIdDb);
                System.out.println("param = "+params);
                return params;
            }
        };

        // Starts with a 30000 ms timeout and Volley's default retry count; with multiplier 1 the
        // timeout doubles to 60000 ms on the retry.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1));
        volleyMultipartRequest.setShouldCache(false);
        // Uses the app-wide VolleySingleton queue rather than a per-screen queue, created with the
        // base context.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }




    public class AapKiAwazListAsync extends AsyncTask<Void,Void,Void> {
        String msg,empId,appId,empName;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(emplistResponseFromVolly);
                msg = jsonObject.getString("status");

                // Success is the string "200" in the status field, not an HTTP code; any other
                // status leaves the list empty and leads to the toast.
                if (msg.equalsIgnoreCase("200")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listTLwiseEmp");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        empId = object1.getString("empId");
                        appId = object1.getString("appId");
                        empName = object1.getString("empName");

                        // Rows are appended to whatever arrayList already holds, since this task
                        // does not clear it first.
                        arrayList.add(new TLWiseEmpListDataObject(
                                empId,
                                appId,
                                empName
                        ));

                    }
                }

            }catch (Exception p){
                p.printStackTrace();
                // On any parse failure, clearing the list and nulling msg makes onPostExecute show
                // the toast instead of a partly filled list.
                arrayList.clear();
                msg = null;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The null-safe comparison also covers the case where the catch block set msg to null.
            if("200".equalsIgnoreCase(msg)){

                // The dialog is dismissed in both branches, so it closes whether or not employees
                // were found.
                progressDialog.dismiss();
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);

                // The adapter is given the full arrayList; later search text replaces it with one
                // over arrayList1.
                adapter = new TLWiseEmpRecyclerAdapter(TLWiseEmpList.this,arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            } else {
                progressDialog.dismiss();
                Toast.makeText(TLWiseEmpList.this, "No any employee list found.", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
