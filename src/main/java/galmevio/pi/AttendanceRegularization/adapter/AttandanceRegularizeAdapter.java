/*
 * Lists attendance rows that are waiting for regularization and lets the user approve or reject
 * one. Tapping a row opens a dialog built from that row's data. The dialog's Yes or No button
 * posts the same fields to the approval endpoint, with isRegularized set to "Y" or "N". A
 * successful reply shows the server's "msg" text and closes the hosting screen, so the supplied
 * Context must be an Activity. The dialog and its view fields are adapter-wide and are reassigned
 * every time a dialog opens, so only the most recent dialog's views stay referenced.
 */
package galmevio.pi.AttendanceRegularization.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import galmevio.pi.AttendanceRegularization.model.ListAttendanceRegularize;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AttandanceRegularizeAdapter extends RecyclerView.Adapter<AttandanceRegularizeAdapter.ViewHolder> {
    private final List<ListAttendanceRegularize> listAttendanceRegularizes;
    private final Context context;
    /**
     * Position of the row tapped most recently, captured when the click happens rather than when
     * the row is bound.
     */
    int pos;

    public AttandanceRegularizeAdapter(List<ListAttendanceRegularize> listAttendanceRegularizes, Context context, String empDBId) {
        this.listAttendanceRegularizes = listAttendanceRegularizes;
        this.context = context;
        this.empDBId = empDBId;
    }

    /**
     * These dialog widgets are shared by every row and are rebound by each regularizeDialog call.
     */
    public Dialog dialog;
    TextView regularizetype, outtime1, intime1, message;
    Button yes, no;
    RadioButton radio_button_one, radio_button_two, radio_button_three, location_issue;
    String empDBId;
    HostFile hostFile = new HostFile();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.regularize_attendance_recycler, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Each label gets a fixed prefix, so a row with remark "Late" shows "Remarks:Late".
        final ListAttendanceRegularize listAttendanceRegularize = listAttendanceRegularizes.get(position);
        String date1 = listAttendanceRegularize.getDate();
        String remark = listAttendanceRegularize.getRemarks();
        String ATTENDANCETYPE = listAttendanceRegularize.getAttendanceType();
        String empId = listAttendanceRegularize.getEmpId();
        String empName = listAttendanceRegularize.getEmpName();

        holder.date.setText("Date:" + date1);
        holder.remarks.setText("Remarks:" + remark);
        holder.attendanceType.setText("Attd Type: " + ATTENDANCETYPE);
        holder.empid.setText("Id:" + empId);
        holder.empname.setText("Name: " + empName);

        // The row's data is read when the tap happens, not captured during binding, so a recycled
        // holder always opens the item that currently sits at its adapter position.
        holder.mainlayout.setOnClickListener(view -> {
            pos = holder.getAdapterPosition();
            String Id = holder.empid.getText().toString();
            // The date sent is getDate1 rather than the getDate value shown in the row, and
            // empDBId is the adapter's own value passed in at construction.
            regularizeDialog(context, listAttendanceRegularizes.get(pos).getAttendanceType(), empDBId, listAttendanceRegularizes.get(pos).getDate1(), listAttendanceRegularizes.get(pos).getEmpId(), listAttendanceRegularizes.get(pos).getRemarks(), listAttendanceRegularizes.get(pos).getRegulattendancetype(), listAttendanceRegularizes.get(pos).getIntime(), listAttendanceRegularizes.get(pos).getOuttime(), listAttendanceRegularizes.get(pos).getRegulattendancetype1(), listAttendanceRegularizes.get(pos).getLatitude(), listAttendanceRegularizes.get(pos).getLongitude());
        });
    }

    @Override
    public int getItemCount() {
        return listAttendanceRegularizes.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView date;
        public TextView remarks;
        public TextView empname;
        public TextView empid;
        public LinearLayout mainlayout;
        public TextView attendanceType;

        public ViewHolder(View itemView) {
            super(itemView);
            date = itemView.findViewById(R.id.date);
            remarks = itemView.findViewById(R.id.remarks);
            empname = itemView.findViewById(R.id.empname);
            empid = itemView.findViewById(R.id.empid);
            mainlayout = itemView.findViewById(R.id.mainlayout);
            attendanceType = itemView.findViewById(R.id.attendanceType);
        }
    }

    /**
     * Builds a one-off POST of the attendance decision. The regulattendancetype form field takes
     * the twelve-parameter list's tenth argument, which the dialog fills from the row's
     * getRegulattendancetype1, while ATTENDANCETYPE1 does not go into the form.
     */
    public void fisRegulariseAttandance(String ATTENDANCETYPE, String empIdDb, String date, String empId, final String IsRegularized, String Remarks, String ATTENDANCETYPE1, String mTime, String eTime, String regulattendancetype, String LAT, String LNG) {
        // A fresh queue is created for each submission, and both callbacks stop it once the single
        // request finishes.
        RequestQueue queue = Volley.newRequestQueue(context);
        // The cache is cleared and caching is disabled below so that each decision is actually
        // sent to the server rather than answered from a stored response.
        queue.getCache().clear();
        String url = hostFile.approveRegulariseAttendance();
        System.out.println("Url " + url);

        StringRequest postRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    queue.stop();
                    // response
                    try {
                        // The reply must be a JSON object with a "msg" string. If it is not JSON
                        // or lacks "msg", the exception is only printed, no toast appears and the
                        // screen stays open.
                        JSONObject jsonObject1 = new JSONObject(response);
                        String makeSuccess = jsonObject1.getString("msg");

                        // Finishing the activity casts the context, so this adapter only works
                        // when it was built with an Activity.
                        Toast.makeText(context, "" + makeSuccess, Toast.LENGTH_SHORT).show();
                        ((Activity) context).finish();


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    queue.stop();

                    // NoConnectionError is a subclass of NetworkError, so it has to be tested
                    // before NetworkError or its message would never show. An error type that none
                    // of these branches covers leaves the user with no feedback.
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        Toast.makeText(context, context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        Toast.makeText(context, "No Connection", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        Toast.makeText(context, "Auth failure", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        Toast.makeText(context, "Time out", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        Toast.makeText(context, "Network error", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        Toast.makeText(context, "Parse error", Toast.LENGTH_SHORT).show();
                    }

                }
        ) {

            // Volley calls this when it builds the body, and the map is sent form-encoded. The
            // keys are the server's field names, so renaming one changes the request.
            @Override
            protected Map<String, String> getParams() {

                Map<String, String> param = new HashMap<>();
                param.put("tlId", empIdDb);
                param.put("attendanceType", ATTENDANCETYPE);
                param.put("date", date);
                param.put("empId", empId);
                param.put("isRegularized", IsRegularized);
                param.put("remarks", Remarks);
                param.put("mtime", mTime);
                param.put("etime", eTime);
                param.put("latitude", LAT);
                param.put("longitude", LNG);
                param.put("regulattendancetype", regulattendancetype);


                System.out.println("param = " + param);
                return param;
            }

        };
        postRequest.setShouldCache(false);
        // Sets a 30000 ms timeout with one retry. With the default backoff multiplier of 1, the
        // retry waits 30000 + 30000 × 1 = 60000 ms, so a dead server can take about 90 seconds to
        // report "Time out".
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }



    /**
     * Shows a confirmation dialog for one row and wires its buttons to submit the decision. The
     * arguments are forwarded unchanged to fisRegulariseAttandance, apart from the isRegularized
     * flag.
     */
    @SuppressLint("SetTextI18n")
    public void regularizeDialog(final Context context, String ATTENDANCETYPE, String empid, String date1, String empId, String remark, String regulattendancetype, String intime2, String outtime2, String ATTENDANCETYPE2, String LAT, String LNG) {
        dialog = new Dialog(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The layout is inflated without a parent and then set as the dialog's content, so the
        // findViewById calls below must run after setContentView.
        View dialogView = inflater.inflate(R.layout.attendence_regularize_dialog, null);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.CENTER;
        // Clears blur-behind on the centred window, and setLayout then stretches the dialog to
        // full width while its height wraps the content.
        windowParams.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(windowParams);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        yes = dialog.findViewById(R.id.coming_soon_okay_button);
        no = dialog.findViewById(R.id.no_button);
        message = dialog.findViewById(R.id.message);
        outtime1=dialog.findViewById(R.id.outtime);
        intime1=dialog.findViewById(R.id.intime);
        regularizetype=dialog.findViewById(R.id.regularizetype);
        radio_button_one=dialog.findViewById(R.id.radio_button_one);
        radio_button_two=dialog.findViewById(R.id.radio_button_two);
        radio_button_three=dialog.findViewById(R.id.radio_button_three);
        location_issue=dialog.findViewById(R.id.location_issue);
        dialog.show();
        // These listeners keep the three choices mutually exclusive by hand, but all three are
        // hidden just below, so no choice from them reaches the request.
        radio_button_one.setOnClickListener(v -> {
            radio_button_one.setChecked(true);
            radio_button_two.setChecked(false);
            radio_button_three.setChecked(false);
        });
        radio_button_two.setOnClickListener(v -> {
            radio_button_one.setChecked(false);
            radio_button_two.setChecked(true);
            radio_button_three.setChecked(false);
        });
        radio_button_three.setOnClickListener(v -> {
            radio_button_three.setChecked(true);
            radio_button_two.setChecked(false);
            radio_button_one.setChecked(false);
        });
        radio_button_one.setVisibility(View.GONE);
        radio_button_two.setVisibility(View.GONE);
        radio_button_three.setVisibility(View.GONE);
        location_issue.setVisibility(View.GONE);
        message.setVisibility(View.VISIBLE);

        // Submitting and dismissing happen together, so the request continues even though the
        // dialog is already gone. Its result is reported through a toast on the context instead.
        yes.setOnClickListener(view -> {
            fisRegulariseAttandance(ATTENDANCETYPE, empid, date1, empId, "Y", remark, regulattendancetype, intime2, outtime2, ATTENDANCETYPE2, LAT, LNG);
            dialog.dismiss();
        });

        no.setOnClickListener(view -> {
            // Unlike Yes, this passes the adapter's empDBId field, which matches the empid
            // argument whenever the dialog was opened from a row tap.
            fisRegulariseAttandance(ATTENDANCETYPE, empDBId, date1, empId, "N", remark, regulattendancetype, intime2, outtime2, ATTENDANCETYPE2, LAT, LNG);
            dialog.dismiss();
        });

        // An empty in-time hides its label. An empty out-time hides its own label in the same way
        // below. For example, intime2 "" with outtime2 "18:00" shows only the Out-Time line.
        if (intime2.equalsIgnoreCase("")){
            intime1.setVisibility(View.GONE);
        }
        else {
            intime1.setVisibility(View.VISIBLE);
        }
        if (outtime2.equalsIgnoreCase("")){
            outtime1.setVisibility(View.GONE);
        }
        else {
            outtime1.setVisibility(View.VISIBLE);
        }

        // The text is set even when a label is hidden, and the line break puts each time on its
        // own line below its caption.
        intime1.setText("In-Time : \n"+intime2);
        outtime1.setText("Out-Time : \n"+outtime2);
        message.setText("Remarks : "+remark);
        regularizetype.setText("Attendance Type : " + regulattendancetype);

    }


}
