/*
 * Shows target-versus-achievement figures per category in a list and, on request, a dialog with
 * their totals. onCreateView reads the user id from the stored login data. fisgetTargetData posts
 * that id to the server and, when status is "Y", parses each category and its subcategory values
 * into the shared static myPojosList, which it hands to MainRecyclerAdapter. skuDialogbox later
 * sums the four figures over whatever myPojosList holds at that moment. A floating button toggles
 * two more buttons that open the store-total and strategic-target screens.
 */
package galmevio.pi.FISAttValidiatePkg.TargetVsAchived;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.FISAttValidiatePkg.FISSetTarget.model.Listfistargetallocation;
import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.StrategicTargetActivity;
import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.storetargetAchivement.StoreTotalTargeAchievment;
import galmevio.pi.FISAttValidiatePkg.TargetVsAchived.adapter.MainRecyclerAdapter;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A Fragment that reloads its data from the server every time its view is created, since
 * onCreateView always calls fisgetTargetData.
 */
public class FisTargetVsAchiveActivity extends Fragment {
    RecyclerView mainRecycler;
    LinearLayoutManager manager;
    /**
     * Static, so it is shared by every instance and outlives the view; both the adapter and the
     * totals dialog read this list.
     */
    public static ArrayList<Listfistargetallocation> myPojosList = new ArrayList<>();
    ArrayList<String> listfistargetallocationsList = new ArrayList<>();
    String category;
    TextView maintargetqty;
    TextView maintargetValue;
    TextView mainachiveqty;
    TextView mainachiveValue;
    TextView mainCate;

    /**
     * Replaced with a new list for each category during parsing, so each allocation keeps its own
     * subcategory list.
     */
    ArrayList<ValueTargetModel> valueArrayList;
    FloatingActionButton fab1, fab2;

    HostFile hostFile= new HostFile();
    /**
     * empIdDb stays null when no UserLogin data exists, and that null is then what getParams sends
     * as empId.
     */
    String empIdDb=null,appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    Database db =new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    ProgressDialog progress;
    MainRecyclerAdapter fisTargetAdapter;
    TextView viewtotal;
    Dialog skuDailog;
    /**
     * True while fab1 and fab2 are shown; the main fab flips it through showFABMenu and
     * closeFABMenu.
     */
    private boolean isFABOpen = false;
    LinearLayout ll_fab1,ll_fab2;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_target_vs_achive, container, false);
        manager = new LinearLayoutManager(getContext());
        mainRecycler = rootView.findViewById(R.id.mainRecyclerTargetVsAchive);
        FloatingActionButton fab = rootView.findViewById(R.id.fab);
        fab1 = rootView.findViewById(R.id.fab1);
        fab2 = rootView.findViewById(R.id.fab2);
        ll_fab2 = rootView.findViewById(R.id.ll_fab2);
        ll_fab1 = rootView.findViewById(R.id.ll_fab1);
        viewtotal = rootView.findViewById(R.id.viewtotal);
        progress = new ProgressDialog(getContext());
        // fab1 and fab2 open other screens and stay hidden until the main fab shows them.
        fab1.setOnClickListener(view -> startActivity(new Intent(getContext(), StoreTotalTargeAchievment.class)));
        fab2.setOnClickListener(view -> startActivity(new Intent(getContext(), StrategicTargetActivity.class)));
        fab.setOnClickListener(view -> {
            if (!isFABOpen) {
                showFABMenu();
            } else {
                closeFABMenu();
            }
        });
        // Login fields are read only when UserLogin has data; otherwise every id here stays null.
        if (db.data_exists("UserLogin")){
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            Log.e("emp_id#%",""+empIdDb);
        }
        // Cleared before the request so that, if it fails, the totals dialog sums nothing instead
        // of rows from an earlier view.
        myPojosList.clear();
        fisgetTargetData(empIdDb);
        // The dialog sums whatever myPojosList holds at click time; if tapped before the response
        // arrives, every total is 0.
        viewtotal.setOnClickListener(v2 -> skuDialogbox());
        return rootView;
    }
    private void showFABMenu(){
        isFABOpen=true;
        fab1.setVisibility(View.VISIBLE);
        fab2.setVisibility(View.VISIBLE);
        ll_fab1.setVisibility(View.VISIBLE);
        ll_fab2.setVisibility(View.VISIBLE);
    }
    private void closeFABMenu(){
        isFABOpen=false;
        fab1.setVisibility(View.GONE);
        fab2.setVisibility(View.GONE);
        ll_fab1.setVisibility(View.GONE);
        ll_fab2.setVisibility(View.GONE);
    }
    /**
     * Posts empId to the target list URL and, on success, rebuilds myPojosList and a new
     * MainRecyclerAdapter from the reply. The progress dialog shown here is dismissed in each
     * branch of both listeners.
     */
    public void fisgetTargetData(String empId) {
        // A new queue is made per call and stopped in both listeners once the single request has
        // answered.
        RequestQueue requestQueue = Volley.newRequestQueue(requireContext());
        // Clearing the cache here, together with setShouldCache(false) below, makes every call go
        // to the server instead of replaying an old reply.
        requestQueue.getCache().clear();
        String URL = hostFile.listFISTargetFinal();
        System.out.println("TargetFISURL "+URL);
        progress.setMessage("Loding Please Wait...");
        // Not cancelable, so the user waits until a listener dismisses it.
        progress.setCancelable(false);
        progress.show();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, URL, response -> {
            System.out.println("Targetresponce "+response);
            requestQueue.stop();
            try {
                JSONObject jsonObject = new JSONObject(response);
                // getString throws JSONException when status is missing; the catch below then only
                // dismisses the progress dialog.
                String status = jsonObject.getString("status");
                if (status.equals("Y")) {
                    // Cleared again so that a repeated call does not append to the earlier result.
                    myPojosList.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("listfistargetallocation");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Listfistargetallocation listfistargetallocation = new Listfistargetallocation();
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        listfistargetallocationsList.add(category);
                        category = jsonObject1.getString("tcategory");
                        valueArrayList = new ArrayList<>();
                        JSONArray jsonArray1 = jsonObject1.getJSONArray("value");
                        // Every subcategory field is read with getString, so one missing key
                        // throws and stops the parse. myPojosList is then left with only the
                        // categories done so far, and no adapter is set.
                        for (int j = 0; j < jsonArray1.length(); j++) {
                            ValueTargetModel valueTargetModel = new ValueTargetModel();
                            JSONObject jsonObject2 = jsonArray1.getJSONObject(j);
                            valueTargetModel.setSaleqty(jsonObject2.getString("saleqty"));
                            valueTargetModel.setSalesprice(jsonObject2.getString("salesprice"));
                            valueTargetModel.setTargetprice(jsonObject2.getString("targetprice"));
                            valueTargetModel.setTargetqty(jsonObject2.getString("targetqty"));
                            valueTargetModel.setTsubcategory(jsonObject2.getString("tsubcategory"));
                            valueArrayList.add(valueTargetModel);

                        }
                        // optString gives "" for a missing key, which skuDialogbox counts as 0 in
                        // the totals.
                        listfistargetallocation.setTarget(jsonObject1.optString("tQty"));
                        listfistargetallocation.setTargetval(jsonObject1.optString("tPrice"));
                        listfistargetallocation.setAchiv(jsonObject1.optString("sQty"));
                        listfistargetallocation.setAchivvalue(jsonObject1.optString("sPrice"));
                        listfistargetallocation.setMainCategory(category);
                        listfistargetallocation.setValueAchivement(valueArrayList);
                        // Each category starts collapsed in the list.
                        listfistargetallocation.setExpanded(false);
                        myPojosList.add(listfistargetallocation);
                    }
                    Log.e("MainListDta",""+myPojosList.size());
                    // A new adapter is built on each successful reply, bound to the same
                    // RecyclerView and the shared list.
                    fisTargetAdapter = new MainRecyclerAdapter(mainRecycler,myPojosList, getContext());
                    manager.setOrientation(LinearLayoutManager.VERTICAL);
                    mainRecycler.setLayoutManager(manager);
                    mainRecycler.setAdapter(fisTargetAdapter);
                    // Dismissed only after the adapter is set, so the dialog covers the list while
                    // it is being built.
                    progress.dismiss();

                } else {
                    progress.dismiss();
                    Toast.makeText(getContext(), "Data Not Found", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                progress.dismiss();
                e.printStackTrace();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                requestQueue.stop();
                progress.dismiss();
                // An error of any other type only stops the queue and dismisses the progress
                // dialog.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getContext(),"server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getContext(),"");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getContext(),"authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getContext(),"time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getContext(),"network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(getContext(),"parse");
                }
            }
        }) {
            @Override
            public Map<String, String> getParams() {
                HashMap<String, String> param = new HashMap<>();
                param.put("empId", empId);

                return param;
            }
        };
        stringRequest.setShouldCache(false);
        // 30000 ms timeout, one retry, multiplier 1.0. Volley grows the timeout by itself times
        // the multiplier, so the retry waits 30000 + 30000 × 1.0 = 60000 ms, about 90 s in all
        // before onErrorResponse.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                1.0f));
        requestQueue.add(stringRequest);
    }

    public void skuDialogbox() {
        // A new dialog with fresh views is built on each click, so the totals are recomputed every
        // time.
        skuDailog = new Dialog(requireContext());
        LayoutInflater inflater = (LayoutInflater) requireContext().
                getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialoglayout = inflater.inflate( R.layout.show_total_list_target_achive, null);
        skuDailog.setContentView(dialoglayout);
        Window window = skuDailog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Full screen width, height of its content.
        skuDailog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Touching outside does not close it; the cancel image does.
        skuDailog.setCanceledOnTouchOutside(false);
        skuDailog.show();
        // Views are looked up on the dialog after setContentView, since they live in the inflated
        // layout, not in the fragment's view.
        mainCate =  skuDailog.findViewById(R.id.mainCate);
        ImageView cancle= skuDailog.findViewById(R.id.cancle_dialog);
        maintargetqty = skuDailog.findViewById(R.id.maintargetqty);
        maintargetValue = skuDailog.findViewById(R.id.maintargetValue);
        mainachiveqty = skuDailog.findViewById(R.id.mainachiveqty);
        mainachiveValue = skuDailog.findViewById(R.id.mainachiveValue);
        int tQty = 0;
        double tVal = 0;
        int sQty = 0;
        double sVal = 0;
        // An empty or missing field counts as 0, and a price may have decimals such as "12.5".
        // Quantity sums are int and wrap past 2,147,483,647. Example: target quantities "10" and
        // "5" give "Tar Qyt: 15".
        for (int i = 0;i<myPojosList.size();i++){
            // The cast truncates toward zero, so a quantity such as "10.7" adds 10.
            tQty = tQty + (int) number(myPojosList.get(i).getTarget());
            tVal = tVal + number(myPojosList.get(i).getTargetval());
            sQty = sQty + (int) number(myPojosList.get(i).getAchiv());
            sVal = sVal + number(myPojosList.get(i).getAchivvalue());
        }
        maintargetqty.setText("Tar Qyt: "+tQty);
        // Values are shown with two decimals, so "1500" is shown as "1500.00".
        maintargetValue.setText("Val: "+String.format(Locale.US, "%.2f", tVal));
        mainachiveqty.setText("Achi Qty: "+sQty);
        mainachiveValue.setText("Val: "+String.format(Locale.US, "%.2f", sVal));
        mainCate.setText("Total");
        cancle.setOnClickListener(v -> skuDailog.dismiss());
    }

    /** The number in the text, or 0 when the text is empty or not a number. */
    private double number(String text) {
        try {
            // parseDouble trims surrounding spaces, so " 15 " gives 15.
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
