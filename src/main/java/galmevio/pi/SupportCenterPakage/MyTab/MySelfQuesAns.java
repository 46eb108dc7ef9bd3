/*
 * Loads the signed-in employee's own questions from the server and lists them. onCreateView reads
 * the employee id from the local login row and starts questionListVolly, which shows a progress
 * dialog and POSTs the id. The response body is passed through questionListFromVolly to
 * QuestionListAsync, which parses it on a background thread into arrayList and then attaches a
 * fresh adapter on the main thread. The dialog is closed either by the request's error listener or
 * by onPostExecute.
 */
package galmevio.pi.SupportCenterPakage.MyTab;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;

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

public class MySelfQuesAns extends Fragment {

    Spinner categorySpinner;
    RecyclerView recyclerView;

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    ProgressDialog progressDialog;
    MyQuesAnsTabRecyclerAdapter  adapter;
    StaggeredGridLayoutManager layoutManager;

    // from database
    String empIdDb;
    // for volly
    String questionListUrl,questionListFromVolly;

    // database
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    HostFile hostFile = new HostFile();

    // param from data base
    String appidParam, branchIdParam,NDWDCodeParam,dealeridParam;

    /**
     * Shared by the parse task, which appends on a background thread, and the adapter, which reads
     * it on the main thread after parsing ends.
     */
    ArrayList<MyQuestionDataObject> arrayList = new ArrayList<>();

    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.my_ques_ans_support_center,container,false);

        categorySpinner = view.findViewById(R.id.support_my_tab_category_spinner);
        recyclerView = view.findViewById(R.id.support_center__my_tab_recyclerview);

        // Without a "UserLogin" row, empIdDb stays null and the request below is sent with an
        // empty empId.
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

        // Called from onCreateView, so the list is fetched again every time this fragment's view
        // is created.
        questionListVolly();
        return view;
    }

    public void questionListVolly(){

        // Stays up until the error listener or QuestionListAsync.onPostExecute dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // A new queue is made for this single request and stopped in both listeners once it
        // completes.
        RequestQueue queue = Volley.newRequestQueue(getActivity());
        // Clearing the cache here together with setShouldCache(false) below makes every call go to
        // the server.
        queue.getCache().clear();

        // Emptied before the request because the parse task appends, so a reload would otherwise
        // duplicate rows.
        arrayList.clear();

        questionListUrl = hostFile.pielListYourQuestion();
        System.out.println("Url= " + questionListUrl);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, questionListUrl,
                response -> {

                    queue.stop();
                    questionListFromVolly = response;
                    System.out.println("XXX response = "+questionListFromVolly);
                    // Parsing is moved off the main thread; the adapter is attached only in
                    // onPostExecute.
                    new QuestionListAsync().execute();

                }, error -> {

            queue.stop();
            // Showing or dismissing a dialog needs a live activity, so nothing more is done once
            // it is gone or finishing.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            progressDialog.dismiss();

            // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
            // before NetworkError or it would be reported as "network_error". A VolleyError of a
            // type not listed here shows no dialog.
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
            protected Map<String, String> getParams() {
                Map<String, String> param = new HashMap<>();

                // Volley calls getParams while building the request body, so the id is read when
                // the request is sent.
                param.put("empId",empIdDb != null ? empIdDb : "");
                System.out.println("Param= " + param);
                return param;
            }
        };

        stringRequest.setShouldCache(false);

        // 30 s timeout and one retry. With the default multiplier of 1, the retry's timeout grows
        // to 30000 + 30000 = 60000 ms, so a silent server takes about 90 s to reach the error
        // listener.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        queue.add(stringRequest);
    }

    public  class QuestionListAsync extends AsyncTask<Void,Void,Void>{

        String question,answer,uniqueId;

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

                // Only a status of "Y" in any case reads the list. Any other value leaves
                // arrayList empty, and onPostExecute then attaches no adapter.
                if (status.equalsIgnoreCase("Y")){
                    JSONArray array = jsonObject.getJSONArray("listYourQuestion");
                    for (int i=0;i<array.length();i++){

                        JSONObject jsonObject1 = array.getJSONObject(i);
                        question = jsonObject1.getString("question");
                        answer = jsonObject1.getString("answer");
                        uniqueId = jsonObject1.getString("uniqueId");

                        // getString throws if an item lacks one of the three keys. The catch then
                        // ends the loop, keeping the rows added so far, and because status is
                        // still "Y" those rows are shown.
                        arrayList.add(new MyQuestionDataObject(question,answer,uniqueId));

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

            // Checked before dismissing because the dialog and adapter need a live activity.
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }

            progressDialog.dismiss();

            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)){

                // A new adapter and layout manager are made on each successful load, both over the
                // same arrayList.
                adapter = new MyQuesAnsTabRecyclerAdapter(getActivity(),arrayList);
                // A single-column staggered grid behaves as a plain vertical list.
                // LinearLayout.VERTICAL has the same value, 1, as the staggered grid's VERTICAL,
                // which is why the WrongConstant lint check is suppressed.
                layoutManager = new StaggeredGridLayoutManager(1, LinearLayout.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            }
        }
    }
}
