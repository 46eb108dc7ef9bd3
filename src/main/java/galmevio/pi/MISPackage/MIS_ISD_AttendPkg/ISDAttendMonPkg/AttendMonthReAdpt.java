/*
 * Shows one row per day of an employee's attendance and lets the user start a regularization
 * request for days that allow it. Binding reads each IsdAttedWeekDObj and sets the row's
 * regularize label from its link code. Tapping an enabled label opens a dialog, which posts to the
 * attendance-type endpoint, parses the reply on a background task and fills a drop-down of type
 * names. Confirming resolves the chosen name to its type code through two parallel lists, starts
 * AttendanceRegularizeNewFlowActivity and finishes the host activity. The dialog, its views, the
 * type lists and the chosen code are adapter fields, so each new dialog overwrites the previous
 * one's state.
 */
package galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISDAttendMonPkg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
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
import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISD_AttendWeekPkg.IsdAttedWeekDObj;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AttendMonthReAdpt extends RecyclerView.Adapter<AttendMonthReAdpt.RcycViewHolder>{

    /**
     * Caches the row's views once per holder; the regularize label's layout text and colours are
     * captured here, before any binding changes them, so a recycled holder can be restored to
     * them.
     */
    public static class RcycViewHolder extends RecyclerView.ViewHolder {
        LinearLayout mainLayout;
        TextView dateTextview,inTimeTextview,outTimeTextview,workTimeTextview,attdTypeTextview,regularize;
        CharSequence regularizeDefaultText;
        ColorStateList regularizeDefaultColors;

        public RcycViewHolder(@NonNull View itemView) {
            super(itemView);

            mainLayout=itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_main_layout);
            dateTextview=itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_date_textview);
            regularize=itemView.findViewById(R.id.regularize1);
            regularizeDefaultText=regularize.getText();
            regularizeDefaultColors=regularize.getTextColors();
            inTimeTextview=itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_in_time_textview);
            outTimeTextview=itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_out_time_textview);
            workTimeTextview=itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_work_work_textview);
            attdTypeTextview=itemView.findViewById(R.id.mis_isd_monthly_attd_recycler_attendance_textview);

        }
    }
    /**
     * Replaced on every call to regularizeDialog; the yes and no listeners dismiss whichever
     * dialog this field holds when they run.
     */
    public Dialog dialog;
    Context context;
    ArrayList<IsdAttedWeekDObj> arrayList;
    /**
     * RegularizeTypeString holds the last name picked from the drop-down; AtttendanceReguType
     * holds the type code that is passed on as the "AttendanceTypeSend" extra.
     */
    String RegularizeTypeString, AtttendanceReguType;
    /**
     * Parallel lists filled in the same loop: index i of the name list matches index i of the
     * model list, so indexOf on a name finds its model.
     */
    ArrayList<String> regularizeArrayList1 = new ArrayList<>();
    ArrayList<AttendanceregularizeTypeModel> regularizeArrayList = new ArrayList<>();
    Button yes, no;
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * appidParam and branchIdParam come from the stored login in the constructor; empIdDb is the
     * employee id passed in and sent with every request.
     */
    String appidParam, branchIdParam, empIdDb;
    RadioButton radio_button_one, radio_button_two, radio_button_three, radio_button_four, radio_button_fife;
    TextView regularize;
    /**
     * Adapter position of the row whose label was tapped last.
     */
    int pos;

    AutoCompleteTextView regularize_type;
    ArrayAdapter<String> regularizeArrayAdapter;
    /**
     * Raw reply handed from the Volley listener to RegularizeTypeAsync, which parses it off the
     * main thread.
     */
    String regularizeTypeStringResponse;

    /**
     * The list is held by reference, so the caller's later changes to it show up only after a
     * notify call on this adapter.
     */
    public AttendMonthReAdpt(Context context, ArrayList<IsdAttedWeekDObj> arrayList, String empId) {
        this.context = context;
        this.arrayList = arrayList;
        this.empIdDb = empId;

        SSLClass.handleSSLHandshake();




        // Without stored "UserLogin" data, appidParam and branchIdParam stay null and the type
        // request sends a null appId.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;

        }
    }

    @NonNull
    @Override
    public RcycViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view itself.
        View view = LayoutInflater.from(context).inflate(R.layout.mis_isd_attendance_monthly_recycler_content,
                parent, false);
        return new RcycViewHolder(view);
    }


    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull final RcycViewHolder holder, int position) {
        try {
            String date1 = arrayList.get(position).getDate();
            String intime = arrayList.get(position).getIntime();
            String outTime = arrayList.get(position).getOutTime();
            String worktime = arrayList.get(position).getWorktime();
            String attendanceType = arrayList.get(position).getAttendanceType();
            // "Y" restores the layout's own text and colours and enables the label, undoing a
            // status text left by an earlier binding of this holder.
            if(arrayList.get(position).getLink().equals("Y")){
                System.out.println("jordan  "+arrayList.get(position).getLink());
                holder.regularize.setVisibility(View.VISIBLE);
                holder.regularize.setText(holder.regularizeDefaultText);
                holder.regularize.setTextColor(holder.regularizeDefaultColors);
                holder.regularize.setEnabled(true);
            }
            else if(arrayList.get(position).getLink().equals("R")){
                holder.regularize.setVisibility(View.VISIBLE);
                holder.regularize.setText("Request Sent");
                holder.regularize.setEnabled(false);
                holder.regularize.setTextColor(context.getResources().getColor(R.color.orange));

            }
            else if(arrayList.get(position).getLink().equals("A")){
                holder.regularize.setVisibility(View.VISIBLE);
                holder.regularize.setText("Request Approved");
                holder.regularize.setEnabled(false);
                holder.regularize.setTextColor(context.getResources().getColor(R.color.green_save));

            }
            else if(arrayList.get(position).getLink().equals("C")){
                holder.regularize.setVisibility(View.VISIBLE);
                holder.regularize.setText("Request Rejected");
                holder.regularize.setEnabled(false);
                holder.regularize.setTextColor(context.getResources().getColor(R.color.red));

            }
            else if(arrayList.get(position).getLink().equals("N")){
                System.out.println("gsjdafha "+arrayList.get(position).getLink());
                holder.regularize.setVisibility(View.GONE);
            }


            // Set again on every bind, replacing the old listener; the position is read at tap
            // time so it matches the row's current place even after items move.
            holder.regularize.setOnClickListener(view -> {

                pos = holder.getAdapterPosition();
                System.out.println("sdlkflkjfkdg  "+arrayList.get(pos).getDate());
                System.out.println("sdlkflkjfkdg 123 "+arrayList.get(pos).getDate1());

                // getDate goes on to the new activity as RegularizeDate, while getDate1 is the
                // date sent to the type request and passed as RegularizeDate1.
                regularizeDialog(context,empIdDb,arrayList.get(pos).getDate(),arrayList.get(pos).getDate1(),arrayList.get(pos).getAttendanceType());

            });

            // Empty values clear the text so a recycled holder does not keep the previous row's
            // values; a null value throws and is caught below.
            if (!date1.isEmpty()) {
                holder.dateTextview.setText(date1);
            } else {
                holder.dateTextview.setText("");
            }

            if (!intime.isEmpty()) {
                holder.inTimeTextview.setText("In-time : " + intime);
            } else {
                holder.inTimeTextview.setText("");
            }

            if (!outTime.isEmpty()) {
                holder.outTimeTextview.setText("Out-time : " + outTime);

            } else {
                holder.outTimeTextview.setText("");
            }

            if (!worktime.isEmpty()) {
                // A worktime of "8:30" is shown as "Work time 8:30 hours".
                holder.workTimeTextview.setText("Work time " + worktime + " hours");

            } else {
                holder.workTimeTextview.setText("");
            }

            holder.attdTypeTextview.setText(attendanceType);


        } catch (Exception e) {
            // Any failure, including a null field, is only logged, leaving the row partly bound.
            e.printStackTrace();
        }


    }


    @Override
    public int getItemCount() {
        return arrayList.size();
    }



    /**
     * Posts the four form fields to the sendAttendanceRegularize URL; on a reply with a "msg"
     * field it shows that text and finishes the host, so the context must be an Activity.
     */
    public void fisRegulariseAttandance(final String attendancetype, final String empIdDb, final String date, final String remarks) {
        // A fresh queue is built for each call, with its cache cleared before use.
        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        String url = hostFile.sendAttendanceRegularize();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            try {
                JSONObject jsonObject1 = new JSONObject(response);
                // A reply that is not JSON or lacks "msg" throws JSONException, so neither the
                // toast nor finish happens.
                Toast.makeText(context, "" + jsonObject1.getString("msg"), Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();

            } catch (JSONException e) {
                e.printStackTrace();
            }




        }, error -> {

            // Every error shows the same toast; the type checks differ only in which branch prints
            // the trace.
            Toast.makeText(context, "Request could not be sent. Please try again.", Toast.LENGTH_SHORT).show();
            if (error instanceof TimeoutError) {
                error.printStackTrace();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley form-encodes this map as the POST body.
                HashMap<String, String> hashMap = new HashMap<>();

                hashMap.put("empId", empIdDb);
                hashMap.put("attendanceType", attendancetype);
                hashMap.put("date", date);
                hashMap.put("remarks", remarks);
                System.out.println("fis_AtteR " + hashMap);
                return hashMap;
            }
        };
        stringRequest.setShouldCache(false);
        // 30000 ms timeout, one retry, backoff multiplier 1, so the retry also waits 30 s.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(stringRequest);
    }


    /**
     * Inflates and shows the dialog first and only then requests the types, so the drop-down has
     * no entries until the reply has been parsed.
     */
    public void regularizeDialog(Context context, String empId, String date, String date1,String attendanceType) {
        // The dialog is built on the adapter's own context, while inflation uses the context
        // argument.
        dialog = new Dialog(this.context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View view = inflater.inflate(R.layout.attendence_type_regularize_dialognew, null);
        dialog.setContentView(view);

        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();

        wlp.gravity = Gravity.CENTER;
        // Clears the dim flag so the screen behind the dialog is not darkened.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(wlp);
        // Full width, height fitted to content; set after the attributes so this layout is the one
        // applied.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        dialog.setCancelable(false);

        yes = dialog.findViewById(R.id.coming_soon_okay_button);
        no = dialog.findViewById(R.id.no_button);


        regularize_type = dialog.findViewById(R.id.regularize_type);


        dialog.show();
        dialog.setCancelable(true);

        // date1, not the display date, is sent to pick the types valid for that day.
        fisRegulariseAttandanceType(empId, appidParam, date1);


        yes.setOnClickListener(view1 -> {
            // Empty text means nothing was chosen or the focus check cleared an unknown name.
            if (regularize_type.getText().toString().equalsIgnoreCase("")) {
                Toast.makeText(context, "Please select attendance type.", Toast.LENGTH_SHORT).show();
            } else {

                int typeIndex = regularizeArrayList1.indexOf(regularize_type.getText().toString());
                // When the text is not a listed name, AtttendanceReguType keeps its earlier value,
                // which after loading is the code of the last listed type.
                if (typeIndex >= 0) {
                    AtttendanceReguType = regularizeArrayList.get(typeIndex).getAtType();
                }
                // The new flow receives the employee, both dates, the chosen name and code, the
                // row's current attendance type and the fixed intentType "FIS".
                Intent intent = new Intent(context, AttendanceRegularizeNewFlowActivity.class);
                intent.putExtra("EmpId", empId);
                intent.putExtra("RegularizeDate", date);
                intent.putExtra("AttendanceType", regularize_type.getText().toString());
                intent.putExtra("AttendanceTypeSend", AtttendanceReguType);
                intent.putExtra("attttype", attendanceType);
                intent.putExtra("RegularizeDate1", date1);
                intent.putExtra("intentType", "FIS");


                // Starting the activity and then finishing the host both need the adapter's
                // context to be an Activity.
                context.startActivity(intent);
                ((Activity) this.context).finish();


                dialog.dismiss();
            }

        });
        // Dismisses without sending anything or clearing the chosen type.
        no.setOnClickListener(view12 -> dialog.dismiss());
    }


    /**
     * Clears both type lists before sending so names from an earlier dialog cannot be picked while
     * the new reply is pending.
     */
    public void fisRegulariseAttandanceType(final String empIdDb, final String appid, final String date) {

        RequestQueue requestQueue = Volley.newRequestQueue(context);
        requestQueue.getCache().clear();
        regularizeArrayList.clear();
        regularizeArrayList1.clear();
        String url = hostFile.regularizeAttendanceType();
        System.out.println("Url " + url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // The queue was made for this one request, so it is stopped once the reply arrives.
            requestQueue.stop();

            // Stored in a field because the AsyncTask reads it instead of taking it as an
            // argument.
            regularizeTypeStringResponse = response;
            RegularizeTypeAsync regularizeTypeAsync = new RegularizeTypeAsync();
            regularizeTypeAsync.execute();



        }, error -> {
            requestQueue.stop();
            // Shown for every error type; the dialog stays open with an empty drop-down.
            Toast.makeText(context, "Could not load attendance types. Please try again.", Toast.LENGTH_SHORT).show();
            if (error instanceof TimeoutError) {
                error.printStackTrace();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> hashMap = new HashMap<>();

                hashMap.put("empId", empIdDb);
                hashMap.put("appId", appid);
                hashMap.put("date", date);


                System.out.println("fis_AtteR " + hashMap);
                return hashMap;
            }
        };
        stringRequest.setShouldCache(false);
        // Same timing as the submit request: 30 s timeout and one retry.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1f));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses into its own parsedList in doInBackground and copies into the adapter's shared lists
     * only in onPostExecute, so those lists and the views change on the main thread alone.
     */
    public class RegularizeTypeAsync extends AsyncTask<Void, Void, Void> {
        String status;
        String typeName;
        String atType;
        ArrayList<AttendanceregularizeTypeModel> parsedList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            try {
                JSONObject jObj = new JSONObject(regularizeTypeStringResponse);
                status = jObj.getString("status");
                // Only a "Y" status is parsed; any other status leaves parsedList empty and
                // onPostExecute changes nothing.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jObj.getJSONArray("listattdtypeforregul");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // jObj is reused for each array element once the top-level fields have
                        // been read.
                        jObj = jsonArray.getJSONObject(i);
                        typeName = jObj.getString("attdtypename");
                        atType = jObj.getString("attdtype");

                        System.out.println("sdjgjfhdhsdfkhdsffggf " + typeName);

                        // A reply like
                        // {"status":"Y","listattdtypeforregul":[{"attdtypename":name,"attdtype":code}]}
                        // yields one model per element, in reply order.
                        parsedList.add(new AttendanceregularizeTypeModel(typeName,atType));
                    }
                }


            } catch (Exception e) {
                // A parse failure keeps the models read so far; if it happens before status is
                // read, status stays null and onPostExecute throws into its own catch.
                e.printStackTrace();
            }



            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // Replaces both lists with the parsed ones, keeping name and model indexes
                // aligned.
                if (status.equalsIgnoreCase("Y")) {
                    regularizeArrayList.clear();
                    regularizeArrayList1.clear();
                    regularizeArrayList.addAll(parsedList);
                    // Each pass adds one name and rebuilds the adapter and listeners; the adapter
                    // built on the last pass is the one left bound, and it shares
                    // regularizeArrayList1, so it shows every name.
                    for (int i = 0; i < regularizeArrayList.size(); i++) {

                        regularizeArrayList1.add(regularizeArrayList.get(i).getTypeName());
                        // After the loop this holds the code of the last listed type until a name
                        // is picked.
                        AtttendanceReguType = regularizeArrayList.get(i).getAtType();
                        System.out.println("sdjgjfhdhfggf " + regularizeArrayList.get(i).getTypeName());
                        System.out.println("sdjgjfhdhfggfsdjgjfhdhfggdfjhfjdfhjdff " + regularizeArrayList.get(i).getAtType());




                        // The adapter reads regularizeArrayList1 directly instead of a copy.
                        regularizeArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_dropdown_item, regularizeArrayList1) {

                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                            @Override
                            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                                View view = super.getDropDownView(position, convertView, parent);
                                TextView tv = (TextView) view;
                                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                                tv.setTextColor(context.getResources().getColor(R.color.black_54_percont));


                                // Position counts within the filtered list, so the first row shown
                                // is grey and the rest are 54% black.
                                if (position == 0) {
                                    tv.setTextColor(Color.GRAY);
                                } else {
                                    tv.setTextColor(context.getResources().getColor(R.color.black_54_percont));

                                }
                                return view;
                            }

                            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                            @Override
                            public View getView(int position, View convertView, ViewGroup parent) {
                                // Cast the spinner collapsed item (non-popup item) as a text view
                                TextView tv = (TextView) super.getView(position, convertView, parent);
                                // Set the text size of the text view
                                tv.setTextSize(14);
                                // Centres the collapsed field's text the same way as the drop-down
                                // rows.
                                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                                tv.setTextColor(context.getResources().getColor(R.color.black_54_percont));

                                return tv;
                            }

                        };

                        regularize_type.setAdapter(regularizeArrayAdapter);
                        // Tapping opens the full list and hides the keyboard, so the field acts as
                        // a picker.
                        regularize_type.setOnClickListener(view -> {
                            regularize_type.showDropDown();
                            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(regularize_type.getWindowToken(), 0);
                        });
                        // Typing filters the list from the first character.
                        regularize_type.setThreshold(1);
                        regularize_type.setOnItemClickListener((parent, view, position, id) -> {

                            // Reset first, so an item that is not a String sets the field's text
                            // to null.
                            RegularizeTypeString = null;
                            Object item = parent.getItemAtPosition(position);
                            if (item instanceof String) {
                                RegularizeTypeString = (String) item;

                                // position refers to the filtered list, so look the type up by its name
                                int index = regularizeArrayList1.indexOf(RegularizeTypeString);
                                if (index >= 0) {
                                    System.out.println("jdgfdfjfddhfgf jdfgdjgdhgf" + regularizeArrayList.get(index).getAtType());
                                    AtttendanceReguType = regularizeArrayList.get(index).getAtType();
                                }
                                System.out.println("jdgfdfjfddhfghergehrgr" + RegularizeTypeString);
                            }

                            // Writes the chosen name back and moves the cursor after it.
                            regularize_type.setText(RegularizeTypeString);
                            System.out.println("jdgfdfjfddhfgf shdfgshdf " + RegularizeTypeString);


                            regularize_type.setSelection(regularize_type.getText().length());
                            System.out.println("jdgfdfjfddhfgf12y3t2  " + regularize_type.getText().length());

                        });

                        // On losing focus the text must equal one of the adapter's items exactly,
                        // case included; anything else is cleared with a toast, so the yes button
                        // then sees empty text.
                        regularize_type.setOnFocusChangeListener((v, hasFocus) -> {
                            if (!hasFocus) {
                                String selected = regularize_type.getText().toString();
                                System.out.println("jdgfdfjfddhfgfsfdjdgfhdsgf  " + regularize_type.getText().toString());

                                ListAdapter adapter = regularize_type.getAdapter();
                                for (int j = 0; j < adapter.getCount(); j++) {

                                    if (selected.compareTo(adapter.getItem(j).toString()) == 0) {
                                        return;
                                    }
                                }
                                Toast.makeText(context, "Attendance Type not found.", Toast.LENGTH_SHORT).show();
                                regularize_type.setText("");
                            }
                        });


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }
}
