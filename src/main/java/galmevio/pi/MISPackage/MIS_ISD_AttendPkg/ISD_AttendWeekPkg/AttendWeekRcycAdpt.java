/*
 * Binds a list of weekly attendance day records into rows that show the date, in and out times,
 * work hours, a colored attendance type and a regularize link whose label and enabled state follow
 * each record's link code. Tapping an enabled link opens a dialog, which at once posts the
 * employee id, app id and the record's date1 to the host's regularize-type endpoint through
 * Volley. The response is parsed on a background AsyncTask into two index-aligned lists, type
 * models and their display names, which feed an AutoCompleteTextView in the dialog. On OK the
 * chosen name is mapped back to its type code and passed with both dates to
 * AttendanceRegularizeNewFlowActivity. The dialog, its views, both lists and the chosen code live
 * in adapter fields, so only the most recently opened dialog is wired to them.
 */
package galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISD_AttendWeekPkg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.MISPackage.AttendanceRegularizeNewFlowActivity;
import galmevio.pi.MISPackage.AttendanceregularizeTypeModel;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Rows come straight from arrayList in order and getItemCount returns its size; the constructor
 * stores the reference it is given, so changes to that list show up here once the adapter is
 * notified.
 */
public class AttendWeekRcycAdpt extends RecyclerView.Adapter<AttendWeekRcycAdpt.RcycViewHolder> {
    Context context;
    ArrayList<IsdAttedWeekDObj> arrayList ;
    /**
     * Display names of the loaded regularize types, kept index-aligned with regularizeArrayList so
     * a name's index gives its model and type code.
     */
    ArrayList<String> regularizeArrayList1 = new ArrayList<>();
    public static class RcycViewHolder extends RecyclerView.ViewHolder{
        LinearLayout mainLayout;
        TextView dateTextview,inTimeTextview,outTimeTextview,workTimeTextview,attdTypeTextview,regularize;
        /**
         * The label and colors are read from the freshly inflated layout once per holder, so a
         * recycled row that earlier showed a status text can be put back to the original link look
         * when it is bound to a "Y" record.
         */
        CharSequence regularizeLabel;
        ColorStateList regularizeColors;

        public RcycViewHolder(View view) {
            super(view);
            mainLayout = (LinearLayout)view.findViewById(R.id.mis_isd_weekly_attd_recycler_main_layout);
            dateTextview = (TextView)view.findViewById(R.id.mis_isd_weekly_attd_recycler_date_textview);
            regularize = (TextView)view.findViewById(R.id.regularize);
            regularizeLabel = regularize.getText();
            regularizeColors = regularize.getTextColors();
            inTimeTextview = (TextView)view.findViewById(R.id.mis_isd_weekly_attd_recycler_in_time_textview);
            outTimeTextview = (TextView)view.findViewById(R.id.mis_isd_weekly_attd_recycler_out_time_textview);
            workTimeTextview = (TextView)view.findViewById(R.id.mis_isd_weekly_attd_recycler_work_work_textview);
            attdTypeTextview = (TextView)view.findViewById(R.id.mis_isd_weekly_attd_recycler_attendance_textview);
        }
    }
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    /**
     * Type code handed to the next screen; after loading it holds the last parsed type's code
     * until a drop-down pick or the OK lookup replaces it.
     */
    String AtttendanceReguType;
    String RegularizeTypeString;
    /**
     * Raw body of the last successful type request, read later by RegularizeTypeAsync on its
     * background thread.
     */
    String regularizeTypeStringResponse;
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String empIdDb;
    String appidParam;
    String branchIdParam;
    Button yes,no;
    public Dialog dialog;
    AutoCompleteTextView regularize_type;
    ArrayList<AttendanceregularizeTypeModel> regularizeArrayList = new ArrayList<>();
    /**
     * App and branch ids come from the stored login row with key "1" only when a "UserLogin"
     * record exists; otherwise both stay null and the app id posted for the type list is null.
     */
    public AttendWeekRcycAdpt(Context context,ArrayList<IsdAttedWeekDObj> arrayList,String empIdDb){
        this.context = context;
        this.arrayList = arrayList;
        this.empIdDb= empIdDb;
        SSLClass.handleSSLHandshake();
        if (this.db.data_exists("UserLogin")) {
            this.loginData = this.loginDataMapper.getInfo("1");
            this.appidParam = this.loginData.app_id;
            this.branchIdParam = this.loginData.branchid;

        }
    }

    @NonNull
    @Override
    public RcycViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.mis_isd_attendance_weekly_recycler_content,parent,false);
        return new RcycViewHolder(view);

    }

    /**
     * Position of the row whose link was last tapped, set by the click listener at tap time.
     */
    int pos;
    ArrayAdapter<String> regularizeArrayAdapter;
    @Override
    public void onBindViewHolder(@NonNull RcycViewHolder holder, int position) {
        // Any exception while binding, such as a null field in the record, is printed and leaves
        // the remaining views of the row as they were before this bind.
        try {
            String date = arrayList.get(position).getDate();
            String inTime = arrayList.get(position).getIntime();
            String outTime = arrayList.get(position).getOutTime();
            String workTime = arrayList.get(position).getWorktime();
            String attendanceType = arrayList.get(position).getAttendanceType();
            // Each text is set in both branches so a recycled row never keeps the previous
            // record's value. Example: workTime "8.5" is shown as "Work time 8.5 hours".
            if (!date.isEmpty()) {
                holder.dateTextview.setText(date);
            } else {
                holder.dateTextview.setText("");
            }
            if (!inTime.isEmpty()) {
                holder.inTimeTextview.setText("In-time : "+inTime);
            } else {
                holder.inTimeTextview.setText("");
            }
            if (!outTime.isEmpty()) {
                holder.outTimeTextview.setText("Out-time : "+outTime);
            } else {
                holder.outTimeTextview.setText("");
            }
            if (!workTime.isEmpty()) {
                holder.workTimeTextview.setText("Work time "+workTime+" hours");
            } else {
                holder.workTimeTextview.setText("");
            }

            // Link codes: "Y" shows the tappable link, "R", "A" and "C" show a disabled status
            // text in orange, green or red, and any other value hides the view. The "Y" branch
            // restores the cached label and colors because a recycled view may still carry a
            // status text and color.
            if (arrayList.get(position).getLink().equals("Y")) {
                holder.regularize.setVisibility(View.VISIBLE);
                holder.regularize.setText(holder.regularizeLabel);
                holder.regularize.setTextColor(holder.regularizeColors);
                holder.regularize.setEnabled(true);
            } else if (arrayList.get(position).getLink().equals("R")) {
                holder.regularize.setVisibility(View.VISIBLE);
                holder.regularize.setText("Request Sent");
                holder.regularize.setEnabled(false);
                holder.regularize.setTextColor(context.getColor(R.color.orange));

            } else if (arrayList.get(position).getLink().equals("A")) {
                holder.regularize.setVisibility(View.VISIBLE);

                holder.regularize.setText("Request Approved");
                holder.regularize.setEnabled(false);
                holder.regularize.setTextColor(context.getColor(R.color.green_save));
            }else if (arrayList.get(position).getLink().equals("C")) {
                holder.regularize.setVisibility(View.VISIBLE);
                holder.regularize.setText("Request Rejected");
                holder.regularize.setEnabled(false);
                holder.regularize.setTextColor(context.getColor(R.color.red));
            } else {
                holder.regularize.setVisibility(View.GONE);
            }
            // The listener is reattached on every bind and reads the adapter position when tapped
            // rather than the bound position, so it opens the dialog for the record currently at
            // that row. Disabled status texts do not deliver clicks.
            holder.regularize.setOnClickListener(v -> {
                pos = holder.getAdapterPosition();

                System.out.println("sdlkflkjfkdg  "+  arrayList.get(pos).getDate());
                System.out.println("sdlkflkjfkdg 123 "+  arrayList.get(pos).getDate1());
                regularizeDialog(context,empIdDb,arrayList.get(pos).getDate(),
                        arrayList.get(pos).getDate1(),arrayList.get(pos).getAttendanceType());
            });

            // Type names match ignoring case; a type not listed here leaves the text color
            // unchanged.
            holder.attdTypeTextview.setText(attendanceType);
            if(attendanceType.equalsIgnoreCase("Present")){
                holder.attdTypeTextview.setTextColor(context.getColor(R.color.out_office_color));
            }else if(attendanceType.equalsIgnoreCase("Weekoff")){
                holder.attdTypeTextview.setTextColor(context.getColor(R.color.weekend_color));
            }else if(attendanceType.equalsIgnoreCase("training")){
                holder.attdTypeTextview.setTextColor(context.getColor(R.color.present_color));
            }else if(attendanceType.equalsIgnoreCase("leave")){
                holder.attdTypeTextview.setTextColor(context.getColor(R.color.leave_color));
            }else if(attendanceType.equalsIgnoreCase("market close")){
                holder.attdTypeTextview.setTextColor(context.getColor(R.color.late_color));
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return arrayList.size();
    }
    /**
     * Builds and shows the dialog, then starts loading the types; the OK listener captures this
     * call's date, date1 and attendance type. Only date1 is posted for the type list, while both
     * dates go into the intent.
     */
    public void regularizeDialog(Context context,String EmpId, String date,String date1,String attandanceType) {
        // The dialog is created on the adapter's context while its view is inflated through the
        // passed context, and it is stored in a field so the async parser and listeners can reach
        // it.
        dialog = new Dialog(this.context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dialogView = inflater.inflate(R.layout.attendence_type_regularize_dialognew, null);
        dialog.setContentView(dialogView);
        Window window = dialog.getWindow();
        // Centers the window, removes the blur-behind flag, then sizes it to full width and
        // content height.
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // Cancelable stays off until show returns and is then switched on, so once visible the
        // dialog can be dismissed by back or an outside tap.
        dialog.setCancelable(false);
        yes = (Button) dialog.findViewById(R.id.coming_soon_okay_button);
        no = (Button) dialog .findViewById(R.id.no_button);
        regularize_type = (AutoCompleteTextView) dialog.findViewById(R.id.regularize_type);

        dialog.show();
        dialog.setCancelable(true);

        // Types load only after the dialog is up, so the field starts with no suggestions and
        // fills once the response has been parsed.
        fisRegulariseAttandanceType(EmpId,appidParam,date1);

        yes.setOnClickListener(view -> {


            // An empty field blocks submission. Text that is not a loaded name passes this check,
            // the index lookup below then returns -1, and AtttendanceReguType keeps whatever value
            // it held before.
            if(regularize_type.getText().toString().equalsIgnoreCase("")){


                Toast.makeText(context, "Please select attendance type.", Toast.LENGTH_SHORT).show();
            }
            else {


                // Looks the code up by name because typed or filtered text carries no list
                // position; both lists share indexes, so the name's index selects its model.
                int typeIndex = regularizeArrayList1.indexOf(regularize_type.getText().toString());
                if (typeIndex >= 0) {
                    AtttendanceReguType = regularizeArrayList.get(typeIndex).getAtType();
                }
                // Extras carry the displayed date, date1, the chosen display name, its type code
                // and the row's attendance type; "intentType" is always "TL" from this adapter.
                Intent intent = new Intent(context, AttendanceRegularizeNewFlowActivity.class);
                intent.putExtra("EmpId", EmpId);
                intent.putExtra("RegularizeDate", date);
                intent.putExtra("AttendanceType", regularize_type.getText().toString());
                intent.putExtra("AttendanceTypeSend",AtttendanceReguType);
                intent.putExtra("attttype",attandanceType);
                intent.putExtra("RegularizeDate1", date1);
                intent.putExtra("intentType","TL");
                context.startActivity(intent);
                dialog.dismiss();


            }
        });
        no.setOnClickListener(view -> {
            dialog.dismiss();
        });
    }

    /**
     * Fetches the regularize types for one employee and date. A new Volley queue is made per call
     * and stopped in either callback, and both lists are emptied first so names from an earlier
     * dialog cannot be matched while the request is pending.
     */
    public void fisRegulariseAttandanceType(String EmpId, String appid, String date) {
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.getCache().clear();
        regularizeArrayList.clear();
        regularizeArrayList1.clear();
        String Url =hostFile.regularizeAttendanceType();
        System.out.println("Url "+Url);
        // POST with form fields from getParams. On success the body is kept in
        // regularizeTypeStringResponse and parsing goes to a new RegularizeTypeAsync each time,
        // since one AsyncTask instance can run only once.
        StringRequest je = new StringRequest(Request.Method.POST, Url,
                response -> {
                    queue.stop();

                    regularizeTypeStringResponse= response;

                    new RegularizeTypeAsync().execute();

                }, error -> {
            queue.stop();
            Toast.makeText(context, "Could not load attendance types. Please try again.", Toast.LENGTH_SHORT).show();

            if(error instanceof TimeoutError){
                error.printStackTrace();
            }
            else if( error instanceof NoConnectionError){

                error.printStackTrace();
            }
            else if( error instanceof AuthFailureError){

                error.printStackTrace();
            }
            else if( error instanceof ServerError){

                error.printStackTrace();
            }
            else if( error instanceof NetworkError){

                error.printStackTrace();
            }
            else if( error instanceof ParseError){

                error.printStackTrace();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId", EmpId);
                params.put("appId", appid);
                params.put("date", date);
                System.out.println("fis_AtteR "+ params);

                return params;
            }
        };
        // Timeout 30000 ms, one retry, multiplier 1.0: the retry's timeout becomes 30000 + 30000 ×
        // 1.0 = 60000 ms, so an unresponsive server reaches the error callback after about 90 s.
        je.setShouldCache(false);
        je.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(je);
    }
    /**
     * Parses into parsedList off the main thread and copies it into the shared lists only in
     * onPostExecute, so the lists the drop-down reads change only on the main thread.
     */
    public class RegularizeTypeAsync extends AsyncTask<Void,Void,Void>{
        String typeName;
        String atType;
        String status;
        ArrayList<AttendanceregularizeTypeModel> parsedList = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // Entries are read only when status equals "Y" in any case. Each entry needs
                // "attdtypename" and "attdtype"; a missing key throws, the rest of the array is
                // skipped and the entries already parsed are kept.
                JSONObject jsonObject = new JSONObject(regularizeTypeStringResponse);
                status = jsonObject.getString("status");
                if(status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listattdtypeforregul");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);

                        typeName = jsonObject1.getString("attdtypename");
                        atType = jsonObject1.getString("attdtype");
                        System.out.println("sdjgjfhdhsdfkhdsffggf "+ typeName);
                        parsedList.add(new AttendanceregularizeTypeModel(typeName,atType));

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
            try {
                // If parsing failed before status was read, status is null and this line throws
                // into the catch, leaving both lists empty from the request start. Any status
                // other than "Y" also leaves them empty and the field's adapter unchanged.
                if(status.equalsIgnoreCase("Y")) {
                    regularizeArrayList.clear();
                    regularizeArrayList1.clear();
                    regularizeArrayList.addAll(parsedList);
                    // Names are appended in parsed order, keeping both lists index-aligned. The
                    // adapter and listeners are rebuilt on each pass; the set built on the last
                    // pass, over the complete names list, is the one left attached.
                    for (int i = 0; i < regularizeArrayList.size(); i++) {
                        regularizeArrayList1.add(regularizeArrayList.get(i).getTypeName());
                        AtttendanceReguType = regularizeArrayList.get(i).getAtType();
                        System.out.println("sdjgjfhdhfggf "+ regularizeArrayList.get(i).getTypeName());
                        System.out.println("sdjgjfhdhfggfsdjgjfhdhfggdfjhfjdfhjdff "+ regularizeArrayList.get(i).getAtType());
                        regularizeArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, regularizeArrayList1) {
                            @Override
                            public View getDropDownView(int i, View view, ViewGroup parent) {
                                View dropDownView = super.getDropDownView(i, view, parent);
                                TextView text = (TextView) dropDownView;

                                text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                                text.setTextColor(context.getColor(R.color.black_54_percont));


                                // The drop-down row at index 0 is drawn gray and the others in
                                // black_54_percont; once typing filters the list, index 0 is the
                                // first shown match, not necessarily the first loaded type.
                                if (i == 0) {

                                    text.setTextColor(Color.GRAY);
                                } else {
                                    text.setTextColor(context.getColor(R.color.black_54_percont));


                                }

                                return dropDownView;


                            }


                            @Override
                            public View getView(int i, View view, ViewGroup parent) {
                                final View spinnerView = super.getView(i, view, parent);
                                TextView text = (TextView) spinnerView;
                                text.setTextSize(14);
                                text.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                                text.setTextColor(context.getColor(R.color.black_54_percont));


                                return spinnerView;
                            }
                        };

                        regularize_type.setAdapter(regularizeArrayAdapter);
                        // Tapping opens the full list and hides the soft keyboard, so the field
                        // behaves like a picker; a threshold of 1 lets typing filter from the
                        // first character.
                        regularize_type.setOnClickListener(v -> {

                            regularize_type.showDropDown();
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(regularize_type.getWindowToken(), 0);
                        });
                        regularize_type.setThreshold(1);


                        regularize_type.setOnItemClickListener((parent, view, position, id) -> {
                            // Reset first so a non-string item clears the field instead of keeping
                            // an earlier pick; after setting the text the cursor moves to its end.
                            RegularizeTypeString = null;
                            Object item = parent.getItemAtPosition(position);
                            if (item instanceof String) {
                                RegularizeTypeString = (String)item;

                                // position belongs to the filtered drop-down, so look the type up by its name
                                int index = regularizeArrayList1.indexOf(RegularizeTypeString);
                                if (index >= 0) {
                                    System.out.println("jdgfdfjfddhfgf jdfgdjgdhgf" + regularizeArrayList.get(index).getAtType());
                                    AtttendanceReguType = regularizeArrayList.get(index).getAtType();
                                }
                                System.out.println("jdgfdfjfddhfghergehrgr" + RegularizeTypeString );
                            }
                            regularize_type.setText(RegularizeTypeString);
                            System.out.println("jdgfdfjfddhfgf shdfgshdf " + RegularizeTypeString);
                            regularize_type.setSelection(regularize_type.getText().length());
                            System.out.println("jdgfdfjfddhfgf12y3t2  "+regularize_type.getText().length());
                        });

                        // On focus loss the text must equal one of the adapter's items exactly,
                        // case included, or it is cleared with a toast. Example: "leave" against
                        // an item "Leave" gives a non-zero compareTo, so the field is emptied.
                        regularize_type.setOnFocusChangeListener((v, hasFocus) -> {
                            if (!hasFocus) {
                                boolean clear = true;
                                String enttext = regularize_type.getText().toString();
                                System.out.println("jdgfdfjfddhfgfsfdjdgfhdsgf  "+regularize_type.getText().toString());
                                ListAdapter adapter = regularize_type.getAdapter();
                                for (int j = 0; j < adapter.getCount(); j++) {
                                    if (enttext.compareTo(adapter.getItem(j).toString()) == 0) {
                                        clear = false;
                                        break;
                                    }
                                }
                                if (clear) {
                                    Toast.makeText(context, "Attendance Type not found.", Toast.LENGTH_SHORT).show();
                                    regularize_type.setText("");

                                }
                            }
                        });


                    }

                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
