/*
 * Fragment that loads the logged-in user's ids from local storage, posts a weekly attendance query
 * for the last seven days, and lists the returned days in a one-column RecyclerView. onCreateView
 * fills the user fields and the two compact dates before it calls misFisWeeklyVolly, whose
 * getParams reads those fields when Volley builds the request body. A successful response is
 * stored in misFisWeeklyFromResponse and parsed off the main thread by MisIsdWeeklyAsync, which
 * appends rows to the shared arrayList. Back on the main thread, the task dismisses the progress
 * dialog and binds the adapter or reports the outcome; a request error dismisses the dialog and
 * shows a dialog keyed by error type.
 */
package galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISD_AttendWeekPkg;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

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

public class MisIsdAttendWeek extends Fragment {

    RecyclerView recyclerView;


    StaggeredGridLayoutManager layoutManager;
    AttendWeekRcycAdpt adapter;

    /**
     * misFisWeeklyFromResponse carries the raw response body from the Volley listener to the
     * background parser.
     */
    String misFisWeeklyFromResponse, misFisWeeklyUrl;

    /**
     * These stay null when no UserLogin record exists, because they are set only inside that check
     * in onCreateView.
     */
    String empIdDb, appidParam, branchIdParam;
    /**
     * Both dates hold eight digits in ddMMyyyy order, because the dashes of the dd-MM-yyyy form
     * are removed.
     */
    String dateCurrent, dateAfterWeek;


    // shared loginData
    LoginData loginData;
    LoginDataMapper loginDataMapper;
    Database db;
    UserTable userTable;

    //  Dailogbox
    ProgressDialog progressDialog;
    InterNetDialogBox interNetDialogBox;
    HostFile hostFile;

    /**
     * Holds the parsed rows; it is cleared before each request, filled by the async task and then
     * handed to the adapter as is.
     */
    ArrayList<IsdAttedWeekDObj> arrayList;


    /**
     * The helpers and the empty list are created here, so they already exist when onCreateView and
     * the request callbacks use them.
     */
    public MisIsdAttendWeek() {
        interNetDialogBox = new InterNetDialogBox();
        arrayList = new ArrayList<>();
        hostFile = new HostFile();
        db = new Database();
        userTable = new UserTable();
        loginData = new LoginData();
        loginDataMapper = new LoginDataMapper();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mis_attendance_weekly, container, false);

        recyclerView = view.findViewById(R.id.mis_attendance_weekly_recyclerview);

        // get emp ID
        // fetching user profile details from dataabse
        if (db.data_exists("UserLogin")) {
            // The stored login row is looked up by the key "1".
            int loginDbTpye = 1;
            loginData = loginDataMapper.getInfo(String.valueOf(loginDbTpye));
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }



        // for ssl certificate handle..
        SSLClass.handleSSLHandshake();

        // Today's date; removing the dashes turns the ten-character dd-MM-yyyy text into the
        // eight-digit value sent as "to".
        @SuppressLint("SimpleDateFormat") DateFormat dateFormaat= new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
        Date date=new Date();
        String presentDate=dateFormaat.format(date);

        System.out.println("date = "+presentDate.replaceAll("-",""));

        dateCurrent=presentDate.replaceAll("-","");

        // An offset of -7 moves seven days back, so "from" is one week before today; Calendar also
        // rolls the month and year when the shift crosses them.
        String nowPlusOne=getCalculatedDate("dd-MM-yyyy",-7);
        System.out.println("date after week = "+nowPlusOne.replaceAll("-",""));
        dateAfterWeek=nowPlusOne.replaceAll("-","");

        // volly
        misFisWeeklyVolly();



        return view;
    }

    //  Get Attendance details
        public void misFisWeeklyVolly() {
            // The dialog stays up until the error listener or onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");

        // A new queue is made for each call and stopped in both listeners once its single request
        // is done.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        requestQueue.getCache().clear();


        // Clearing before the request keeps a repeat call from adding a second copy of the rows.
        arrayList.clear();

        misFisWeeklyUrl = hostFile.misFisAttendance();
        System.out.println("Url " + misFisWeeklyUrl);

        // Volley delivers this callback on the main thread, so JSON parsing is passed to the
        // AsyncTask rather than done here.
        StringRequest stringRequest=new StringRequest(Request.Method.POST, misFisWeeklyUrl, misFisWeeklyResponse->{
            requestQueue.stop();
            misFisWeeklyFromResponse=misFisWeeklyResponse;
            System.out.println("XXX response onduty= "+misFisWeeklyFromResponse);
            new MisIsdWeeklyAsync().execute();
        }, error->{
            // NoConnectionError is a subclass of NetworkError, so it must be tested first to get
            // its own dialog key; an error of a type not listed only dismisses the progress
            // dialog.
            requestQueue.stop();
            progressDialog.dismiss();
            if (error instanceof ServerError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"server_error");
            }else if (error instanceof NoConnectionError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"");
            }else if (error instanceof AuthFailureError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"authentication");
            }else if (error instanceof TimeoutError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"time_out");
            }else if (error instanceof NetworkError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"network_error");
            }else if (error instanceof ParseError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(getActivity(),"parse");
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String,String> param=new HashMap<>();

                param.put("empId",empIdDb);
                param.put("appId",appidParam);
                param.put("from",dateAfterWeek);
                param.put("to",dateCurrent);
                param.put("mistype","2");
                System.out.println("param = "+param);

                return param;
            }
        };

        stringRequest.setShouldCache(false);
        // 30000 ms timeout, one retry, backoff multiplier 1.0: the retry's timeout grows by 30000
        // × 1.0, so the first try waits 30000 ms and the retry 60000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000,1, 1.0f));
        requestQueue.add(stringRequest);
    }
// Today's date shifted by the given number of days
    public static String getCalculatedDate(String dateFormat, int days) {
        // A negative days value moves backwards, e.g. -7 gives the date one week earlier; the
        // pattern is applied with the device's default locale.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR,days);
        return s.format(new Date(cal.getTimeInMillis()));
    }






    /**
     * Parses the stored response in doInBackground and touches views only in onPostExecute; its
     * fields pass status and failed from one step to the other.
     */
    public class MisIsdWeeklyAsync extends AsyncTask<Void,Void,Void>
    {
        // Dataobj
        String outTime,intime,worktime,status;
        String date,date1,attendanceType,link;
        /**
         * Set when any parse step throws; rows added before the throw stay in arrayList.
         */
        boolean failed;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
          try{
            JSONObject jsonObject=new JSONObject(misFisWeeklyFromResponse);

            status=jsonObject.getString("status");

            // Only status "Y", in any letter case, leads to reading listMIS; each entry must have
            // all seven keys, or getString throws and ends the loop.
            if(status.equalsIgnoreCase("Y")){
                JSONArray jsonArray1=jsonObject.getJSONArray("listMIS");

                for(int i=0;i<jsonArray1.length();i++){
                    JSONObject jsonObject1=jsonArray1.getJSONObject(i);
                    intime=jsonObject1.getString("inTime");

                    worktime=jsonObject1.getString("workTime");

                    outTime=jsonObject1.getString("outTime");

                    date=jsonObject1.getString("date");
                    link=jsonObject1.getString("link");
                    date1=jsonObject1.getString("date1");

                    attendanceType=jsonObject1.getString("attendanceType");


                    // adapter
                    arrayList.add(new IsdAttedWeekDObj(intime,worktime,outTime,date,attendanceType,link,date1));

                }
            }



          }catch (Exception e){
              failed = true;
              e.printStackTrace();
          }


          return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            progressDialog.dismiss();

            // The parse failure is checked first; status "Y" then shows the list even when it has
            // no rows, and any other status gives the toast.
            if(failed){
                interNetDialogBox.internetDialogBox(getActivity(),"parse");
            }else if("Y".equalsIgnoreCase(status)){

                // A staggered grid with one vertical span lays the rows out as a plain vertical
                // list.
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                adapter = new AttendWeekRcycAdpt(getActivity(), arrayList,empIdDb);

                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);
            }else{
                Toast.makeText(getActivity(), "No any attendance is found", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
