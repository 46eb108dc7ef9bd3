/*
 * Shows a centred, cancelable dialog of one month's attendance counts per attendance type for the
 * logged-in employee, filled from a single POST request. attendanceCountDailogBox inflates and
 * shows the dialog, copies the employee and app ids from the stored login row into fields, binds
 * every count TextView, and only then calls monthlyAttendanceCountsListDaywiseVolley. That
 * method's getParams reads those same fields, and its response handler writes into the bound
 * TextViews, so the fields and views must be set before the request is sent. Each request gets its
 * own queue, which is stopped by whichever listener fires.
 */
package galmevio.pi.AttendanceDailogBox;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class AttendanceCountDailogBox {

    /**
     * One TextView per attendance type, plus the present percentage. They are bound in
     * attendanceCountDailogBox and written only by the response handler, so they must be bound
     * before the request is queued.
     */
    TextView dismiss_button,present_count,present_percentages,training_count,half_day_count,
            absent_count,leave_count,week_off_count,holiday_count,market_close_count,training_leave_count,
            training_present_count,leave_without_pay_count,compoff_count,half_day_presnt_count;

    /**
     * Reassigned on every call, so the dismiss listener always closes the most recently created
     * dialog.
     */
    Dialog dialog;


    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    HostFile hostFile = new HostFile();
    /**
     * Filled from the stored login row. appIdDb and appidParam get the same value, and only
     * empIdDb and appidParam are sent as request parameters.
     */
    String empIdDb;
    String empNameDb;
    String appIdDb,appidParam,branchIdParam;



    /**
     * Builds and shows the dialog, loads the login ids, binds the views, then starts the fetch. If
     * no UserLogin data exists, the id fields stay null and the request is still sent with them.
     */
    public void attendanceCountDailogBox(Context context){

        dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.monthly_attendance_count_dailogbox, null);
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears the blur flag so the screen behind the dialog is not blurred.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);

        // Set after setContentView so the dialog spans the full width and is only as tall as its
        // content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        // A transparent window background lets the inflated layout's own background be the only
        // visible frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // The dialog is visible before the counts arrive, so the TextViews show their layout
        // defaults until the response fills them.
        dialog.show();

        if (db.data_exists("UserLogin")) {
            // Loads the login record stored under key "1", the only row this code reads.
            loginData = loginDataMapper.getInfo("1");

            empIdDb = loginData.user_id;
            empNameDb = loginData.name;
            appIdDb = loginData.app_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
            System.out.println("c   " + empIdDb);
            System.out.println("XXXX appid = " + appIdDb);
            System.out.println("Agency__ = " + loginData.agency);
        }

        dismiss_button = dialog.findViewById(R.id.dismiss_button);
        present_count = dialog.findViewById(R.id.present_count);
        present_percentages = dialog.findViewById(R.id.present_percentages);
        training_count = dialog.findViewById(R.id.training_count);
        half_day_count = dialog.findViewById(R.id.half_day_count);
        absent_count = dialog.findViewById(R.id.absent_count);
        leave_count = dialog.findViewById(R.id.leave_count);
        week_off_count = dialog.findViewById(R.id.week_off_count);
        holiday_count = dialog.findViewById(R.id.holiday_count);
        market_close_count = dialog.findViewById(R.id.market_close_count);
        training_leave_count = dialog.findViewById(R.id.training_leave_count);
        training_present_count = dialog.findViewById(R.id.training_present_count);
        leave_without_pay_count = dialog.findViewById(R.id.leave_without_pay_count);
        compoff_count = dialog.findViewById(R.id.compoff_count);
        half_day_presnt_count = dialog.findViewById(R.id.half_day_presnt_count);

        // Called after all TextViews are assigned, because the response handler writes to them.
        monthlyAttendanceCountsListDaywiseVolley(context);

        // Only closes the dialog; a request still in flight is not cancelled and may update the
        // hidden views.
        dismiss_button.setOnClickListener(view1 -> {
            dialog.dismiss();
        });



    }


    /**
     * Posts empId and appId to the monthly attendance URL and maps each returned type/count pair
     * onto its TextView. A progress dialog covers the screen until either listener runs.
     */
    public void monthlyAttendanceCountsListDaywiseVolley(Context context) {

        ProgressDialog progress;
        // Dismissed first in both the success and error listeners, so it never outlives the
        // request.
        progress = ProgressDialog.show(context, "", "Please Wait...");
        // A fresh queue per call, stopped in both listeners once the single request has finished.
        RequestQueue queue = Volley.newRequestQueue(context);
        // Together with setShouldCache(false) below, this keeps each opening from showing counts
        // from an earlier response.
        queue.getCache().clear();

        String url = hostFile.monthlyAttendanceHistory();

        System.out.println("Url psr_savedealerlatlong "+url);

        StringRequest strRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                progress.dismiss();
                queue.stop();

                try {

                    JSONObject obj = new JSONObject(response);
                    String status = obj.getString("status");
                    // "presentcount" is read before status is checked. If it is missing, even a
                    // non-"Y" reply goes to the catch block below.
                    String presentCount = obj.getString("presentcount");

                    // Matched case-insensitively, so "y" also counts as success. Any other status
                    // shows a toast and leaves all counts at their defaults.
                    if (status.equalsIgnoreCase("Y")) {

                        JSONArray jsonArray = obj.getJSONArray("listMonthlyAttd");

                        // Each element must carry attdtype and attdcount. If either is missing,
                        // getString throws and the rest of the list is skipped via the catch
                        // block. Types that appear twice end with the last count, and types not in
                        // the list leave their TextView unchanged.
                        for (int i = 0; i < jsonArray.length(); i++) {

                            JSONObject object = jsonArray.getJSONObject(i);

                           String attdType=object.getString("attdtype");
                           String attdCount=object.getString("attdcount");

                            // Written on every pass with the same value, so with an empty
                            // listMonthlyAttd array the percentage is never set.
                            present_percentages.setText(presentCount);

                           // Types are compared ignoring case. For example
                           // {"attdtype":"present","attdcount":"12"} sets present_count to "12". A
                           // type matching none of these branches is silently ignored.
                           if (attdType.equalsIgnoreCase("Present")){
                               present_count.setText(attdCount);
                           }else if (attdType.equalsIgnoreCase("Half Day Leave")){
                               half_day_count.setText(attdCount);
                           }else if (attdType.equalsIgnoreCase("Week Off")){
                               week_off_count.setText(attdCount);
                           }else if (attdType.equalsIgnoreCase("Leave")){
                               leave_count.setText(attdCount);
                           }else if (attdType.equalsIgnoreCase("Training")){
                               training_count.setText(attdCount);
                           }else if (attdType.equalsIgnoreCase("Market close")){
                               market_close_count.setText(attdCount);
                           }else if (attdType.equalsIgnoreCase("Absent")){
                               absent_count.setText(attdCount);
                           }else if (attdType.equalsIgnoreCase("Holiday")){
                               holiday_count.setText(attdCount);
                           }else if (attdType.equalsIgnoreCase("Training+Present")){
                               training_present_count.setText(attdCount);
                           }else if (attdType.equalsIgnoreCase("Training+Leave")){
                               training_leave_count.setText(attdCount);
                           }else if (attdType.equalsIgnoreCase("Leave Without Pay")){
                               leave_without_pay_count.setText(attdCount);
                           }else if (attdType.equalsIgnoreCase("Comp Off")){
                               compoff_count.setText(attdCount);
                           }else if (attdType.equalsIgnoreCase("Half Day Present")){
                               half_day_presnt_count.setText(attdCount);
                           }

                        }
                    } else {
                        Toast.makeText(context, "Attendance data not found.", Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(context, "Unable to read attendance data.", Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progress.dismiss();
                queue.stop();
                // NoConnectionError is a subclass of NetworkError in Volley, so it must be tested
                // before NetworkError or it would show "Network error". Error types outside this
                // chain get no toast.
                if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Time out", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Auth failure", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ServerError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Server not responding,Please try again after sometime", Toast.LENGTH_SHORT).show();
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    Toast.makeText(context, "Parse error", Toast.LENGTH_SHORT).show();
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the POST body, so it sends whatever the id
                // fields hold at that moment.
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                System.out.println("param show attd = " + params);
                return params;
            }
        };
        strRequest.setShouldCache(false);
        // The first attempt waits 30 s. With one retry and backoff multiplier 1, the retry's
        // timeout grows to 60 s, so the request can take up to about 90 s before the error
        // listener runs.
        int socketTimeout = 30000;//30 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1);
        strRequest.setRetryPolicy(policy);
        queue.add(strRequest);

    }

}
