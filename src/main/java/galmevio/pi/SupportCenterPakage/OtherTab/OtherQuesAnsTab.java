/*
 * Lists questions shared by other employees, filtered by a category chosen in a spinner.
 * onCreateView reads the employee id from the local login row and calls categoryVolly. Its
 * response goes through categoryFromVolly to CategoryAsync, which parses the category names on a
 * background thread, then fills the spinner and attaches the selection listener. Each selection
 * calls questionListVolly with the employee id and the chosen category. That response is passed
 * through questionListFromVolly to QuestionListAsync, which fills arrayList and attaches a new
 * adapter. Each request opens its own progress dialog in the shared progressDialog field, and that
 * request's listener or task dismisses it.
 */
package galmevio.pi.SupportCenterPakage.OtherTab;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class OtherQuesAnsTab extends Fragment {

    Spinner categorySpinner;

    RecyclerView recyclerView;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Appended on CategoryAsync's background thread and only handed to the spinner adapter
     * afterwards in onPostExecute.
     */
    ArrayList<String> categorylist = new ArrayList<>();

    /**
     * The two response strings pass data from each Volley listener to the AsyncTask that parses
     * it.
     */
    String  categoryUrl,categoryFromVolly,questionListUrl,questionListFromVolly;
    String empIdDb;

    ProgressDialog progressDialog;

    // for database
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    HostFile hostFile = new HostFile();

    LoginDataMapper loginDataMapper = new LoginDataMapper();

    // param from data base
    String appidParam, branchIdParam,NDWDCodeParam,dealeridParam;

    OtherQuesAnsRecyclerAdapter  adapter;
    StaggeredGridLayoutManager layoutManager;

    /**
     * Cleared before each question request and appended by QuestionListAsync; every adapter made
     * here reads this same list.
     */
    ArrayList<OtherQuesDataObject> arrayList = new ArrayList<>();

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.other_ques_ans_support_center,container,false);

        categorySpinner = view.findViewById(R.id.support_other_tab_category_spinner);
        recyclerView = view.findViewById(R.id.support_center_other_tab_recyclerview);

        // Without a "UserLogin" row, empIdDb stays null and an empty empId is sent with every
        // question request.
        boolean loginStatus = db.data_exists("UserLogin");
        if (loginStatus){
            String key = "1";
            loginData = loginDataMapper.getInfo(key);
            empIdDb = loginData.user_id;

            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;

            System.out.println("XXXX emp id = "+empIdDb);
        }

        // Only categories are fetched here; questions are requested once a category is selected.
        categoryVolly();

        return view;
    }

    public void categoryVolly() {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // Clearing the cache together with setShouldCache(false) makes every category load go to
        // the server.
        queue.getCache().clear();
        // Emptied first because CategoryAsync appends to it.
        categorylist.clear();

        categoryUrl = hostFile.pielListShareKnowledgeCategory();
        System.out.println("Url= " + categoryUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, categoryUrl,
                response -> {

                    // This queue serves only this one request, so it is stopped once the response
                    // arrives.
                    queue.stop();
                    categoryFromVolly = response;
                    System.out.println("XXX response = "+categoryFromVolly);
                    // Parsing runs off the main thread; the spinner is filled only in
                    // onPostExecute.
                    new CategoryAsync().execute();

                }, error -> {

                    // A failed category load shows an error dialog and leaves the spinner empty.
                    // In that case no question list is ever requested.
                    progressDialog.dismiss();
                    queue.stop();

                    // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                    // tested before NetworkError. A VolleyError of a type not listed shows no
                    // dialog.
                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "time_out");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "authentication");
                    } else if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "server_error");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "parse");
                    }

                });

        stringRequest.setShouldCache(false);

        // 30 s timeout and one retry. With the default multiplier of 1, the retry waits 60 s, so
        // about 90 s pass before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    public class CategoryAsync extends AsyncTask<Void, Void, Void>{

        /**
         * status is left null if the JSON fails to parse before it is read.
         */
        String category,status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject = new JSONObject(categoryFromVolly);
                status = jsonObject.getString("status");

                // Only a status of "Y" in any case fills categorylist; onPostExecute makes the
                // same check before touching the spinner.
                if (status.equalsIgnoreCase("Y")){

                    JSONArray jsonArray = jsonObject.getJSONArray("listShareKnowledgeProduct");

                    for (int i=0;i<jsonArray.length();i++){

                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                          category = jsonObject1.getString("category");
                          // getString throws on an entry without "category". The catch ends the
                          // loop, keeping the names added so far, and they are still shown because
                          // status is "Y".
                          categorylist.add(category);

                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            // Dismissed only after the activity check, since the dialog belongs to that activity.
            progressDialog.dismiss();

            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {
                // The adapter wraps categorylist itself, so its entries are the parsed names in
                // server order.
                ArrayAdapter categoryArrayAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, categorylist) {

                    @Override
                    public View getDropDownView(int i, View convertView, ViewGroup parent) {

                        View view = super.getDropDownView(i, convertView, parent);
                        TextView textView = (TextView) view;
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                        // Highlights the open list's row that matches the current selection, e.g.
                        // with position 2 selected, row 2 is green with white text and all others
                        // white with black. The else branch resets colours because a recycled
                        // convertView may still carry the highlight.
                        if (i == categorySpinner.getSelectedItemPosition()) {
                            view.setBackgroundColor(getResources().getColor(R.color.green_save));
                            textView.setTextColor(Color.WHITE);
                        } else {
                            view.setBackgroundColor(Color.WHITE);
                            textView.setTextColor(Color.BLACK);
                        }

                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        // Cast the selected item view as text view
                        TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return view;
                    }

                };
                categorySpinner.setAdapter(categoryArrayAdapter);

                // Spinner reports its initial selection to this listener after layout, so the
                // first category's questions load without the user picking one.
                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // The selected item is the category name; trim drops surrounding
                        // whitespace before it is sent as the "category" parameter.
                        String selectedCat = categorySpinner.getSelectedItem().toString().trim();

                        // Every selection, including picking the same category again, starts a
                        // fresh request with its own dialog and queue.
                        questionListVolly(empIdDb,selectedCat);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                });
            }
        }
    }

    // QuestionVolly list...........................................................................................

    public void questionListVolly(String empid , String category){

        // Replaces the field's reference. The dialog is dismissed by this request's error listener
        // or by QuestionListAsync.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        queue.getCache().clear();

        // Emptied before the request because the parse task appends, so switching categories would
        // otherwise mix old and new rows.
        arrayList.clear();
        // The attached adapter reads arrayList directly, so it must be told the list shrank.
        // Otherwise it would still report the old count and could bind positions that no longer
        // exist. The list shows empty until the new response arrives.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        questionListUrl = hostFile.pielListShareKnowledgeQuestion();
        System.out.println("Url= " + questionListUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, questionListUrl,
                response -> {

                    queue.stop();
                    questionListFromVolly = response;
                    System.out.println("XXX response = "+questionListFromVolly);
                    // Parsing runs off the main thread; the new adapter is attached only in
                    // onPostExecute.
                    new QuestionListAsync().execute();

                }, error -> {

            progressDialog.dismiss();
            queue.stop();

            // NoConnectionError must be tested before its superclass NetworkError; any other
            // VolleyError subtype shows no dialog.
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


        }){
            // Volley calls getParams while building the body, so the values captured from this
            // call are what is sent.
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();

                // A null employee id, as when there is no login row, is sent as an empty string.
                param.put("empId",empid != null ? empid : "");
                param.put("category",category);
                System.out.println("Param= " + param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    public  class QuestionListAsync extends AsyncTask<Void,Void,Void>{

        /**
         * One slot per JSON key read for each question, overwritten on every loop pass before
         * being copied into a new OtherQuesDataObject.
         */
        String empId,hAnswer,hApproved,question,empName,branchName,uniqueId;

        /**
         * Left null if the JSON fails to parse before the status is read.
         */
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                JSONObject jsonObject = new JSONObject(questionListFromVolly);
                status = jsonObject.getString("status");

                // Only a status of "Y" in any case reads the list; any other value leaves
                // arrayList empty and attaches no adapter.
                if (status.equalsIgnoreCase("Y")){
                    JSONArray array = jsonObject.getJSONArray("listShareKnowledgeQuestion");
                    for (int i=0;i<array.length();i++){

                        JSONObject jsonObject1 = array.getJSONObject(i);
                        // All seven keys are required. If one is missing, getString throws and the
                        // catch ends the loop, keeping the items added so far, which are still
                        // shown because status is "Y".
                        empId = jsonObject1.getString("empId");
                        hAnswer = jsonObject1.getString("hAnswer");
                        hApproved = jsonObject1.getString("hApproved");
                        question = jsonObject1.getString("question");
                        empName = jsonObject1.getString("empName");
                        branchName = jsonObject1.getString("branchName");
                        uniqueId = jsonObject1.getString("uniqueId");

                        arrayList.add(new OtherQuesDataObject(empId,hAnswer,hApproved,question,empName,branchName,uniqueId));

                    }
                }

            }catch (Exception e){
                e.printStackTrace();
            }
            return null;
        }


        @SuppressLint("WrongConstant")
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // Checked first because dismissing the dialog and attaching the adapter need a live
            // activity.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            progressDialog.dismiss();

            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)){

                // A new adapter over the same arrayList replaces the previous one on each
                // successful load.
                adapter = new OtherQuesAnsRecyclerAdapter(getActivity(),arrayList);
                // A single-column staggered grid acts as a plain vertical list.
                // LinearLayout.VERTICAL shares the value 1 with the staggered grid's VERTICAL,
                // hence the suppressed WrongConstant check.
                layoutManager = new StaggeredGridLayoutManager(1, LinearLayout.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            }
        }
    }
}
