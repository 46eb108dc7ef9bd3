/*
 * Shows a centred dialog where an employee records daily walk-in counts for three time slots, demo
 * counts for six product categories and counts for five customer-loss reasons, each loaded from
 * and posted to server endpoints through Volley. newZeroSalesDialogBox reads the stored login,
 * enables the slot fields that fit the current hour, requests the walk-in counts and wires the
 * panel toggles and save actions. A successful walk-in save opens the demo panel, a successful
 * demo save opens the loss panel, and a successful loss save dismisses the dialog. The list calls
 * store loaded values (old10, old02, old06 and the six category counts) that notLower later uses
 * as lower bounds, and every request shares one lazily built queue that the dismiss listener stops
 * and drops.
 */
package galmevio.pi.AllDialogBox;

import android.app.Dialog;
import android.content.Context;
import android.icu.util.Calendar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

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
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps the dialog, its views and the values loaded from the server as instance state, so calling
 * newZeroSalesDialogBox again replaces the dialog and every view reference held here.
 */
public class NewZeroSalesD {

    LinearLayout reason_for_customer_loss_second_layout,demo_given_second_layout,walkin_counter_second_layout;
    LinearLayout total_walkin_hour_layout_onclick,given_demo_layoutonclick,after_demo_onclick;
    Dialog dialog;
    EditText walkin_count_10am_to_2pm,walkin_count_2pm_to_6pm,walkin_count_6pm_to_11pm;
    EditText ledEdittext,refEditText,wmEditText,acEdittext,mwoEditText,audioEditText;
    EditText out_of_stock_editText,customer_interested_other_brancd_editText,pricing_issue_editText,better_customer_finance_offer_editText,product_not_availabe_editText;

    /**
     * Replaced by the stored record when login data exists; otherwise it stays this empty instance
     * and the fields copied from it stay null.
     */
    LoginData loginData = new LoginData();
    UserTable userTable=new UserTable();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    Button  given_demo_save_button,reason_for_loss_customer_save_button;
    /**
     * Copied from the login record when the dialog opens; empIdDb is put into every request's
     * params as empId, so without a stored login each request is built with a null empId value.
     */
    String empIdDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam,passwordDb,password_string,fisType,fisname;
    /**
     * Current time as "HH:mm", set once when the dialog opens; only its hour is used, to pick
     * which walk-in slot fields can be edited.
     */
    String time;

    /**
     * Assigned by both listWalkinHoursVolly and listGivenDemoVolly; each handler stores the raw
     * reply here and parses it at once, so the value is read only within that handler.
     */
    String userdetailsUrl,userdetailsResponseFromVolly;
    String userdetailsUrl1,userdetailsResponseFromVolly1;
    String saveDemoUrl;
    RequestQueue requestQueue;


    /**
     * Walk-in entries appended by listWalkinHoursVolly, one per slot object in the reply.
     */
    ArrayList<ZeroSalesDObj> insideItemArraylist= new ArrayList<ZeroSalesDObj>();
    /**
     * Baselines for the three slots, copied from the slot fields after a load; each stays null
     * until a reply containing that slot arrives.
     */
    String old10,old02,old06;

    ArrayList<DemoDataObj> demoDataObjArraylist= new ArrayList<DemoDataObj>();
    /**
     * Baseline demo counts per category, set from the loaded field text by listGivenDemoVolly; a
     * category missing from a reply leaves its count as it was, or null if never loaded.
     */
    String acCount,refCount,wmCount,ledCount,mwoCount,audioCount;

    /**
     * Loss reasons from the last successful listcustomerlossVolly reply, including the remark
     * text, which no field shows.
     */
    ArrayList<CustomerlossDObj> customrlossArraylist= new ArrayList<CustomerlossDObj>();

    /**
     * Tapping one of these icons saves the walk-in count of the matching slot.
     */
    ImageView check_06,check_10,check_02;
    /**
     * Builds, shows and wires the dialog. The content view is set before show, so the views looked
     * up afterwards already exist. It must run before any other method here, since they all use
     * dialog and the views it assigns.
     */
    public void newZeroSalesDialogBox(Context context) {
        dialog = new Dialog(context);
        final LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View layout = inflater.inflate(R.layout.new_zero_sales_d, null);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clearing the bit with &= ~ leaves the other window flags as they were; the edited copy
        // takes effect only once passed back through setAttributes.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Full screen width, with the height following the content.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(false); //this will prevent dismiss when touching outside
        // Stopping the queue on dismiss keeps its dispatchers from running further requests once
        // the dialog is gone, and nulling it makes getRequestQueue build a new queue if a request
        // is made later.
        dialog.setOnDismissListener(d -> {
            if (requestQueue != null) {
                requestQueue.stop();
                requestQueue = null;
            }
        });
        dialog.show();

        // Without a UserLogin row none of the login fields are filled, yet the requests below are
        // still sent with them.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;

            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam=loginData.dealer_id;
            passwordDb=loginData.user_password;
            password_string=passwordDb;
            fisType=loginData.fisType;
            fisname=loginData.name;

            System.out.println("XXXX emp id = "+ appidParam);
        }

        walkin_count_10am_to_2pm=(EditText)dialog.findViewById(R.id.walkin_count_10am_to_2pm);
        walkin_count_2pm_to_6pm=(EditText)dialog.findViewById(R.id.walkin_count_2pm_to_6pm);
        walkin_count_6pm_to_11pm=(EditText)dialog.findViewById(R.id.walkin_count_6pm_to_11pm);

        // HH gives the 24-hour clock, so 3:40 PM becomes "15:40"; only the text before the colon
        // is used.
        time=new SimpleDateFormat("HH:mm").format(Calendar.getInstance().getTime());
        System.out.println("Current time in 24 hours format : "+time);

        String[] myNewTime = time.split(":");
        System.out.println("Current time in 24 hours format1 : "+myNewTime[0]);
        // Example: "15:40" splits to ["15","40"] and parses to 15, which falls in the 14 to 17
        // band and enables the first two slots; hour 22 still enables all three.
        int deliveyPrice = Integer.parseInt(myNewTime[0]);
        System.out.println("Current time in 24 hours format2 : "+deliveyPrice);

        // only the walk-in slots that have already started by the current hour are editable
        if (deliveyPrice >= 10 && deliveyPrice < 14) {
            walkin_count_10am_to_2pm.setEnabled(true);
            walkin_count_2pm_to_6pm.setEnabled(false);
            walkin_count_6pm_to_11pm.setEnabled(false);
        } else if (deliveyPrice >= 14 && deliveyPrice < 18) {
            walkin_count_10am_to_2pm.setEnabled(true);
            walkin_count_2pm_to_6pm.setEnabled(true);
            walkin_count_6pm_to_11pm.setEnabled(false);
        } else if (deliveyPrice >= 18 && deliveyPrice <= 22) {
            walkin_count_10am_to_2pm.setEnabled(true);
            walkin_count_2pm_to_6pm.setEnabled(true);
            walkin_count_6pm_to_11pm.setEnabled(true);
        } else {
            // Before 10:00 and from 23:00 on, none of the slot fields can be edited.
            walkin_count_10am_to_2pm.setEnabled(false);
            walkin_count_2pm_to_6pm.setEnabled(false);
            walkin_count_6pm_to_11pm.setEnabled(false);
        }


        // Three panels that the header taps below switch between, showing exactly one at a time,
        // plus the headers and the two save buttons.
        reason_for_customer_loss_second_layout =(LinearLayout)dialog.findViewById(R.id.reason_for_customer_loss_second_layout);
        demo_given_second_layout = (LinearLayout)dialog.findViewById(R.id.demo_given_second_layout);
        walkin_counter_second_layout =(LinearLayout)dialog.findViewById(R.id.walkin_counter_second_layout);
        total_walkin_hour_layout_onclick =(LinearLayout)dialog.findViewById(R.id.total_walkin_hour_layout_onclick);
        given_demo_layoutonclick = (LinearLayout)dialog.findViewById(R.id.given_demo_layoutonclick);
        after_demo_onclick =(LinearLayout)dialog.findViewById(R.id.after_demo_onclick);
        given_demo_save_button = (Button)dialog.findViewById(R.id.given_demo_save_button);
        reason_for_loss_customer_save_button = (Button)dialog.findViewById(R.id.reason_for_loss_customer_save_button);

        ledEdittext = (EditText)dialog.findViewById(R.id.led_given_demo);
        refEditText = (EditText)dialog.findViewById(R.id.refigrator_given_demo);
        wmEditText = (EditText)dialog.findViewById(R.id.washing_machine_giving_demo);
        acEdittext = (EditText)dialog.findViewById(R.id.ac_giving_demo);
        mwoEditText = (EditText)dialog.findViewById(R.id.mwo_giving_demo);
        audioEditText = (EditText)dialog.findViewById(R.id.audio_giving_demo);

        out_of_stock_editText = (EditText)dialog.findViewById(R.id.customer_loss_reason_outOfStock);
        customer_interested_other_brancd_editText = (EditText)dialog.findViewById(R.id.customer_interested_in_other_brand);
        pricing_issue_editText = (EditText)dialog.findViewById(R.id.pricing_issue);
        better_customer_finance_offer_editText = (EditText)dialog.findViewById(R.id.better_customer_finance_offer);
        product_not_availabe_editText = (EditText)dialog.findViewById(R.id.product_not_available_in_display);
        // The check icons stay tappable whatever the enabled state of their slot fields.
        check_06 = (ImageView)dialog.findViewById(R.id.check_06);
        check_10 = (ImageView)dialog.findViewById(R.id.check_10);
        check_02 = (ImageView)dialog.findViewById(R.id.check_02);

        // This request fills old10, old02 and old06 asynchronously. The check handlers parse those
        // fields, so a tap before the response arrives, or for a slot missing from the response,
        // is refused with the message shown for a lower value.
        listWalkinHoursVolly();

        // Switching back to the walk-in panel does not reload it; the counts shown are those
        // loaded when the dialog opened, or typed since.
        total_walkin_hour_layout_onclick.setOnClickListener(v -> {
            walkin_counter_second_layout.setVisibility(View.VISIBLE);
            demo_given_second_layout.setVisibility(View.GONE);
            reason_for_customer_loss_second_layout.setVisibility(View.GONE);
        });
        // The demo counts are requested on every open of this panel, and the panel is shown at
        // once; fields and baselines change only when the reply arrives, so a save tapped before
        // then compares against the earlier baselines.
        given_demo_layoutonclick.setOnClickListener(v -> {
              listGivenDemoVolly();
            walkin_counter_second_layout.setVisibility(View.GONE);
            demo_given_second_layout.setVisibility(View.VISIBLE);
            reason_for_customer_loss_second_layout.setVisibility(View.GONE);
        });
        // Like the demo panel, the loss panel requests its five counts each time it is opened.
        after_demo_onclick.setOnClickListener(v -> {
            listcustomerlossVolly();
            walkin_counter_second_layout.setVisibility(View.GONE);
            demo_given_second_layout.setVisibility(View.GONE);
            reason_for_customer_loss_second_layout.setVisibility(View.VISIBLE);
        });
        // The loss counts are posted as typed, with no comparison to loaded values and no check
        // for digits; an empty field is sent as an empty qty.
        reason_for_loss_customer_save_button.setOnClickListener(v -> {
            ArrayList<String> itemArrayList = new ArrayList<>();
            itemArrayList.add(out_of_stock_editText.getText().toString());
            itemArrayList.add(customer_interested_other_brancd_editText.getText().toString());
            itemArrayList.add(pricing_issue_editText.getText().toString());
            itemArrayList.add(better_customer_finance_offer_editText.getText().toString());
            itemArrayList.add(product_not_availabe_editText.getText().toString());

            // Seven reasons and ids are listed, but the loop runs over the five field values, so
            // only the first five pairs are sent; entries at the same index across the three lists
            // belong together.
            ArrayList<String> reasonArrayList = new ArrayList<>();
            reasonArrayList.add("Out-of-Stock");
            reasonArrayList.add("Customer Interested in Other Brand");
            reasonArrayList.add("Pricing Issue");
            reasonArrayList.add("Better Customer Finance offer");
            reasonArrayList.add("Product not available in Display");
            reasonArrayList.add("looking for offers and freebies");
            reasonArrayList.add("Sales of the Day (Auto)");

            ArrayList<String> reasonIdArrayList = new ArrayList<>();
            reasonIdArrayList.add("1");
            reasonIdArrayList.add("2");
            reasonIdArrayList.add("3");
            reasonIdArrayList.add("4");
            reasonIdArrayList.add("5");
            reasonIdArrayList.add("6");
            reasonIdArrayList.add("7");

            // Example entry: {"reasonid":"3","reason":"Pricing Issue","qty":"2"} when the pricing
            // field holds 2. The whole array goes to the server as one JSON string in the items
            // form field.
            JSONArray postarraynew = new JSONArray();
            for (int i = 0; i < itemArrayList.size(); i++) {
                try {
                    //This is the second level object which has the three values
                    JSONObject obj = new org.json.JSONObject();
                    obj.put("reasonid", reasonIdArrayList.get(i));
                    obj.put("reason", reasonArrayList.get(i));
                    obj.put("qty", itemArrayList.get(i));
                    System.out.println("Object = "+obj);
                    //And finally add that object to the main array
                    postarraynew.put(obj);
                    System.out.println("postarray = "+postarraynew);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Sent on every tap; the dialog closes only if the server replies with msg Success.
            savecustomerLVolly(postarraynew.toString());
        });

        given_demo_save_button.setOnClickListener(v -> {
            String ledEditText=ledEdittext.getText().toString().trim();
            String refriText=refEditText.getText().toString().trim();
            String wmText=wmEditText.getText().toString().trim();
            String acText=acEdittext.getText().toString().trim();
            String mwoText=mwoEditText.getText().toString().trim();
            String audioText=audioEditText.getText().toString().trim();

            // Each of the six counts must be at least the value last loaded by listGivenDemoVolly,
            // so counts can only grow. For example, a loaded LED count of "4" accepts "4" or "6"
            // but rejects "3". Empty text, a null count or non-digit text fails the check, so a
            // save needs all six categories from the server and digits in every field.
            if(notLower(ledCount, ledEditText)
                    &&notLower(refCount, refriText)
                    &&notLower(wmCount, wmText)
                    &&notLower(acCount, acText)
                    &&notLower(mwoCount, mwoText)
                    &&notLower(audioCount, audioText)){

                // creating list of edittext
                ArrayList<String> itemArrayList = new ArrayList<>();
                // This order must match catArrayList, since the loop pairs both lists by index:
                // AC, LED, REF, WM, Audio, MWO. A field holding "2" for AC becomes
                // {"category":"AC","qty":"2"}.
                itemArrayList.add(acText);
                itemArrayList.add(ledEditText);
                itemArrayList.add(refriText);
                itemArrayList.add(wmText);
                itemArrayList.add(audioText);
                itemArrayList.add(mwoText);

                ArrayList<String> catArrayList = new ArrayList<>();
                catArrayList.add("AC");
                catArrayList.add("LED");
                catArrayList.add("REF");
                catArrayList.add("WM");
                catArrayList.add("Audio");
                catArrayList.add("MWO");

                JSONArray postarraynew = new JSONArray();
                for (int i = 0; i < itemArrayList.size(); i++) {
                    try {
                        //This is the second level object which has the two values
                        JSONObject obj = new org.json.JSONObject();
                        obj.put("category", catArrayList.get(i));
                        obj.put("qty", itemArrayList.get(i));
                        System.out.println("Object = "+obj);
                        //And finally add that object to the main array
                        postarraynew.put(obj);
                        System.out.println("postarray = "+postarraynew);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A successful reply moves the user on to the loss panel and loads its counts.
                saveGivenDemoVolly(postarraynew.toString());
            }else{
                Toast.makeText(context, "Only higher value is allowed than previous value.", Toast.LENGTH_SHORT).show();
            }
        });

        check_10.setOnClickListener(v -> {

            String walkin10_2=walkin_count_10am_to_2pm.getText().toString().trim();
            // Example: with old10 at "12", entering "15" posts the new count, while entering "11"
            // shows the toast and sends nothing.
            if(notLower(old10, walkin10_2)){
                // The first two slot labels are the exact strings listWalkinHoursVolly matches on
                // reply; every other label loaded from the server fills the 6 PM field.
                String x="10 AM - 02 PM";
                saveWalkinCountWithHoursVolley(x,walkin10_2);
            }else{
                Toast.makeText(context, "Only higher value is allowed than previous value.", Toast.LENGTH_SHORT).show();
            }
        });
        check_02.setOnClickListener(v -> {
            String walkin2_6=walkin_count_2pm_to_6pm.getText().toString().trim();
            if(notLower(old02, walkin2_6)){
                String x="02 PM- 06 PM";
                saveWalkinCountWithHoursVolley(x,walkin2_6);
            }else{
                Toast.makeText(context, "Only higher value is allowed than previous value.", Toast.LENGTH_SHORT).show();
            }
        });
        check_06.setOnClickListener(v -> {
            String walkin6_10=walkin_count_6pm_to_11pm.getText().toString().trim();
            if(notLower(old06, walkin6_10)){
                String x="06 PM -10 PM";
                saveWalkinCountWithHoursVolley(x,walkin6_10);
            }else{
                Toast.makeText(context, "Only higher value is allowed than previous value.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Posts empId, the slot label and the count. A "msg" of "Success" (any case) moves the user on
     * to the demo step and reloads its counts. Any other reply shows "Failed" and stays on this
     * panel. Network errors are printed and show "Failed, try after some time."
     */
    public void saveWalkinCountWithHoursVolley(final String Walkinhours,final String walkincount) {

        // One queue is shared by this dialog's calls, and the cache is cleared here and disabled
        // on the request. Each list therefore reflects the server's current state rather than a
        // stored reply.
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        userdetailsUrl1 = hostFile.saveWalkinCountWithHours();
        System.out.println("Url " + userdetailsUrl1);
        // Volley delivers both listeners on the main thread, so the handlers can change views and
        // show toasts directly.
        StringRequest sr = new StringRequest(Request.Method.POST, userdetailsUrl1, response -> {
            userdetailsResponseFromVolly1 = response;
            System.out.println("dashboarddataresponse = " + userdetailsResponseFromVolly1);
            try {
                JSONObject jsonobject = new JSONObject(userdetailsResponseFromVolly1);
                // A reply that is not JSON, or lacks "msg", throws here; the exception is only
                // printed, so the user sees no message in that case.
                String status = jsonobject.getString("msg");
                if(status.equalsIgnoreCase("Success")){
                    Toast.makeText(dialog.getContext(),"Success",Toast.LENGTH_SHORT).show();

                    // The demo list is requested before the panel switch so its fields and
                    // baselines are refreshed for the next demo save.
                    listGivenDemoVolly();
                    walkin_counter_second_layout.setVisibility(View.GONE);
                    demo_given_second_layout.setVisibility(View.VISIBLE);
                    reason_for_customer_loss_second_layout.setVisibility(View.GONE);
                }else{
                    Toast.makeText(dialog.getContext(),"Failed",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, (Response.ErrorListener) error -> {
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
            Toast.makeText(dialog.getContext(),"Failed, try after some time.",Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId",empIdDb);
                params.put("hours",Walkinhours);
                params.put("walkin",walkincount);
                System.out.println("param"+params);
                return params;
            }
        };
        sr.setShouldCache(false);
        // A 30-second first timeout with one retry; the backoff multiplier of 1.0 adds the current
        // timeout again, so the retry waits 60 seconds and a request can take about 90 seconds
        // before the error listener runs.
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(sr);
    }

    /**
     * Loads the saved loss-reason counts and writes reason ids 1 to 5 into their fields; other ids
     * are kept only in customrlossArraylist. Errors are printed without any message to the user.
     */
    public void listcustomerlossVolly() {
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
       String userdetailsUrl2 = hostFile.psr_listreasonforcustomerloss();
        System.out.println("Url psr_listreasonforcustomerloss " + userdetailsUrl2);
        StringRequest sr = new StringRequest(Request.Method.POST, userdetailsUrl2, response -> {
            System.out.println("psr_listreasonforcustomerloss = " + response);
            try {
                JSONObject jsonobject = new JSONObject(response);
                // A status other than Y, in any case, leaves the loss fields and list untouched.
                String status = jsonobject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonobject.getJSONArray("listreasonforcustomerloss");
                    // Cleared only once the status is Y, so list index i matches the JSON index
                    // that get(i) reads below.
                    customrlossArraylist.clear();
                    System.out.println("wwwww " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // A missing key in any entry throws, ending the loop; that entry's field
                        // and those of later entries keep their earlier text.
                        String reason = jsonObject.getString("reason");
                        String reasonid = jsonObject.getString("reasonid");
                        String qty = jsonObject.getString("qty");
                        String remark = jsonObject.getString("remarks");

                        customrlossArraylist.add(new CustomerlossDObj(reason, reasonid, qty,remark));

                        if (customrlossArraylist.get(i).getReasonid().equalsIgnoreCase("1")) {
                            out_of_stock_editText.setText(customrlossArraylist.get(i).getQty());
                        } else if (customrlossArraylist.get(i).getReasonid().equalsIgnoreCase("2")) {
                            customer_interested_other_brancd_editText.setText(customrlossArraylist.get(i).getQty());
                        }else if (customrlossArraylist.get(i).getReasonid().equalsIgnoreCase("3")) {
                            pricing_issue_editText.setText(customrlossArraylist.get(i).getQty());
                        }else if (customrlossArraylist.get(i).getReasonid().equalsIgnoreCase("4")) {
                            better_customer_finance_offer_editText.setText(customrlossArraylist.get(i).getQty());
                        }else if (customrlossArraylist.get(i).getReasonid().equalsIgnoreCase("5")) {
                            product_not_availabe_editText.setText(customrlossArraylist.get(i).getQty());
                        }
                    }
                } else {
                    System.out.println("11111111 ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, (Response.ErrorListener) error -> {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId",empIdDb);
                System.out.println("param" + params);
                return params;
            }
        };
        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(sr);
    }
    /**
     * Loads the saved walk-in count for each slot into its field and baseline when the dialog
     * opens; errors and non-Y replies are only printed, leaving the baselines null.
     */
    public void listWalkinHoursVolly() {
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        userdetailsUrl = hostFile.listWalkinCountWithHours();
        System.out.println("Url listWalkinHoursVolly " + userdetailsUrl);
        StringRequest sr = new StringRequest(Request.Method.POST, userdetailsUrl, response -> {
            userdetailsResponseFromVolly = response;
            System.out.println("dashboarddataresponse = " + userdetailsResponseFromVolly);
            try {
                JSONObject jsonobject = new JSONObject(userdetailsResponseFromVolly);
                String status = jsonobject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonobject.getJSONArray("listwalkins");
                    System.out.println("wwwww " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String walk2 = jsonObject.getString("walkin");
                        String hours = jsonObject.getString("hours");
                        System.out.println("11111 "+walk2);
                        insideItemArraylist.add(new ZeroSalesDObj(walk2,hours));

                        // Labels match ignoring case; a label other than the first two, known or
                        // not, overwrites the 6 PM field and old06.
                        if (insideItemArraylist.get(i).getHours().equalsIgnoreCase("10 AM - 02 PM")) {
                            walkin_count_10am_to_2pm.setText(insideItemArraylist.get(i).getListWalkinHours());

                            // The baseline is read back from the field, so it equals the walkin
                            // text the server sent for this slot.
                            old10=walkin_count_10am_to_2pm.getText().toString();
                        } else if (insideItemArraylist.get(i).getHours().equalsIgnoreCase("02 PM- 06 PM")) {
                            walkin_count_2pm_to_6pm.setText(insideItemArraylist.get(i).getListWalkinHours());

                            old02=walkin_count_2pm_to_6pm.getText().toString();
                        } else {
                            walkin_count_6pm_to_11pm.setText(insideItemArraylist.get(i).getListWalkinHours());

                            old06=walkin_count_6pm_to_11pm.getText().toString();
                        }
                    }
                } else {
                    System.out.println("11111111 ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, (Response.ErrorListener) error -> {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId",empIdDb);
                System.out.println("param"+params);
                return params;
            }
        };
        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(sr);
    }

    /**
     * Posts the six demo counts as the items JSON string. On Success it loads the loss reasons and
     * opens the loss panel; any other msg shows a toast, while network errors are only printed.
     */
    public void saveGivenDemoVolly(final String allItems) {
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        saveDemoUrl = hostFile.saveGivenDemo();
        System.out.println("Url " + saveDemoUrl);
        StringRequest sr = new StringRequest(Request.Method.POST, saveDemoUrl, response -> {
            try {
                JSONObject jsonobject = new JSONObject(response);
                String status = jsonobject.getString("msg");
                if(status.equalsIgnoreCase("Success")){
                    Toast.makeText(dialog.getContext(),"Success",Toast.LENGTH_SHORT).show();
                    listcustomerlossVolly();
                    walkin_counter_second_layout.setVisibility(View.GONE);
                    demo_given_second_layout.setVisibility(View.GONE);
                    reason_for_customer_loss_second_layout.setVisibility(View.VISIBLE);
                }else{
                    Toast.makeText(dialog.getContext(),"Failed, try after some time.",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, (Response.ErrorListener) error -> {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId",empIdDb);
                params.put("items",allItems);
                System.out.println("param"+params);
                return params;
            }
        };
        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(sr);
    }
    /**
     * Posts the loss counts; on Success it dismisses the dialog, which also runs the dismiss
     * listener that stops and drops the queue.
     */
    public void savecustomerLVolly(final String itemsLoss) {
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        String userdetailsUrl2 = hostFile.psr_savecustomerloss();
        System.out.println("Url " + userdetailsUrl2);
        StringRequest sr = new StringRequest(Request.Method.POST, userdetailsUrl2, response -> {
            try {
                System.out.println("response "+response);
                JSONObject jsonobject = new JSONObject(response);
                String status = jsonobject.getString("msg");
                if(status.equalsIgnoreCase("Success")){
                    Toast.makeText(dialog.getContext(),"Success",Toast.LENGTH_SHORT).show();
                    dialog.dismiss();
                }else{
                    Toast.makeText(dialog.getContext(),"Failed, try after some time.",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, (Response.ErrorListener) error -> {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId",empIdDb);
                params.put("items",itemsLoss);
                System.out.println("param"+params);
                return params;
            }
        };
        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(sr);
    }
    /**
     * Loads demo counts per category into the fields and their baselines. The list is cleared
     * before the request is queued, not on reply, so a reply's entries start at index 0 and line
     * up with get(i).
     */
    public void listGivenDemoVolly() {
        demoDataObjArraylist.clear();
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        userdetailsUrl = hostFile.listGivenDemo();
        System.out.println("Url " + userdetailsUrl);
        StringRequest sr = new StringRequest(Request.Method.POST, userdetailsUrl, response -> {
            userdetailsResponseFromVolly = response;
            System.out.println("dashboarddataresponse = " + userdetailsResponseFromVolly);
            try {
                JSONObject jsonobject = new JSONObject(userdetailsResponseFromVolly);
                // Any status other than Y, or a parse failure, leaves the demo fields and counts
                // as they were, although the list has already been emptied.
                String status = jsonobject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonobject.getJSONArray("listdemo");
                    System.out.println("wwwww " + jsonArray);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String demo = jsonObject.getString("demo");
                        String category = jsonObject.getString("category");
                        System.out.println("demo "+demo);
                        demoDataObjArraylist.add(new DemoDataObj(demo,category));

                        if (demoDataObjArraylist.get(i).getCategory().equalsIgnoreCase("AC")) {
                            acEdittext.setText(demoDataObjArraylist.get(i).getDemo());
                            acCount=acEdittext.getText().toString();
                        } else if (demoDataObjArraylist.get(i).getCategory().equalsIgnoreCase("REF")) {
                            refEditText.setText(demoDataObjArraylist.get(i).getDemo());
                            refCount=refEditText.getText().toString();
                        } else if (demoDataObjArraylist.get(i).getCategory().equalsIgnoreCase("WM")) {
                            wmEditText.setText(demoDataObjArraylist.get(i).getDemo());
                            wmCount=wmEditText.getText().toString();
                        } else if (demoDataObjArraylist.get(i).getCategory().equalsIgnoreCase("LED")) {
                            ledEdittext.setText(demoDataObjArraylist.get(i).getDemo());
                            ledCount=ledEdittext.getText().toString();
                        } else if (demoDataObjArraylist.get(i).getCategory().equalsIgnoreCase("MWO")) {
                            mwoEditText.setText(demoDataObjArraylist.get(i).getDemo());
                            mwoCount=mwoEditText.getText().toString();
                        }else{
                            // This branch takes "Audio" and any unrecognised category alike, so an
                            // unknown category overwrites the audio field and audioCount.
                            audioEditText.setText(demoDataObjArraylist.get(i).getDemo());
                            audioCount=audioEditText.getText().toString();
                        }
                    }
                } else {
                    System.out.println("11111111 ");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }, (Response.ErrorListener) error -> {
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId", empIdDb);

                System.out.println("param" + params);
                return params;
            }
        };
        sr.setShouldCache(false);
        sr.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(sr);
    }

    /**
     * Built lazily from the dialog's context, so dialog must already exist; after a dismiss has
     * dropped the queue, the next call builds a fresh one.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(dialog.getContext());
        }
        return requestQueue;
    }

    /**
     * Compares as integers, so "10" passes against "9" although the text would sort lower.
     * Integer.parseInt throws NumberFormatException for null, empty, non-digit or out-of-range
     * text such as "99999999999", and each such case returns false; a leading minus or plus sign
     * still parses.
     */
    private static boolean notLower(String previous, String entered) {
        try {
            return Integer.parseInt(previous) <= Integer.parseInt(entered);
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
