/*
 * Shows one sales lead in a dialog, lets the user edit the lead and post it to a server, and
 * starts a demo flow for that lead. dialogsEditMap builds the dialog with its fields locked.
 * Pressing edit splits the stored address into parts and starts a chain of GET requests: the model
 * list, then states, then cities for the chosen state, then pincodes for the chosen city. Each
 * response is parsed in an AsyncTask that fills a spinner and preselects the matching part of the
 * old address. Saving validates the form and posts it; a "Success" reply opens LeadManagement.
 * Views, raw responses and one shared progressDialog live in fields, so each response handler
 * reads the field its own request just wrote.
 */
package galmevio.pi.AvcCam;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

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
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AvcCam.DemokitReturn.DemoKitActivity;
import galmevio.pi.AvcCam.ViewMore.More;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the OnMapReadyCallback handed to getMapAsync. One instance holds the views of one dialog
 * at a time, because each call to dialogsEditMap rebinds every view field.
 */
public class DialogEditMap implements OnMapReadyCallback {
    Button alledit, allsave, demo_demoKitIssue;
    Dialog dialogMap,dialogDemoOption,dialogDemoOnly;
    Context context1;
    SupportMapFragment mapFragment;
    GoogleMap googleMap;
    /**
     * Local database helper. It is only used to check whether a login row exists before reading
     * the employee id.
     */
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Supplies every endpoint URL used below. The city and pincode URLs are built from the already
     * space-encoded state or city name.
     */
    HostFile hostFile = new HostFile();
    /**
     * Shared by every request. Each request start replaces it with a new dialog, so only the most
     * recently shown one can be dismissed through this field.
     */
    ProgressDialog progressDialog;
    String saveeditdetailsurl;
    LinearLayout addressMainLayout;
    LinearLayout modelMainLayout;
    /**
     * Raw save reply, written by the Volley listener and read by SaveEditLeadDetailsAsync. It must
     * be assigned before that task is executed.
     */
    String saveeditdetailsResponse;
    /**
     * Each list is cleared just before its request is sent and filled by the matching AsyncTask.
     * The spinner adapter is built over the same list object.
     */
    ArrayList<String> modelArraylist = new ArrayList<>();
    ArrayList<String> stateArralist = new ArrayList<>();
    ArrayList<String> cityArraylist = new ArrayList<>();
    ArrayList<String> pincodeArraylist = new ArrayList<>();
    ArrayAdapter<String> modelArrayAdapter;
    ArrayAdapter<String> stateArrayAdapter;
    ArrayAdapter<String> cityArrayAdapter;
    ArrayAdapter<String> pincodeArrayAdpater;
    EditText meetingDate;
    EditText contactNo;
    /**
     * Caller-supplied address and model. modelGlobal is used to preselect the model spinner after
     * the model list loads.
     */
    String addressGlobal;
    String empIdDb;
    String modelUrl;
    String stateUrl;
    String cityUrl;
    String pincodeUrl;
    String modelresponseFromVolly;
    String stateResponseFromVolly;
    String cityResponseFromVolly;
    String pincodeResponseFromVolly;
    String modelGlobal;
    Spinner mapDialogModelSpinner;
    /**
     * Trimmed spinner texts that are read when save is pressed; these, not the *Param fields, are
     * what the save request sends.
     */
    String stateGET, cityGET, pinCodeGET;
    DatePickerDialog datePickerDialog;
    /**
     * Read from the login row but not sent in any request shown here; every request posts appId
     * "10" instead.
     */
    String appidParam;
    Spinner stateSpinner, citySpinner, pinSpinner;
    /**
     * Parts of the displayed address, filled when edit is pressed. The state, city and pin parts
     * preselect the spinners once their lists arrive.
     */
    String addressSplit, stateSplit, citySplit, pinCodeSplit;
    EditText namedia, addressdial, modelInterestedIn, remarks;
    LinearLayout infoLinearLayout;
    RadioGroup radioGroup;
    LinearLayout demoOnlyOption,demoKitIssueOption;
    EditText dialogDemoOnlyRemarkEdittext;
    Button dialogDemoOnlySaveButton;
    RadioButton rb1, rb2;
    /**
     * Label of the last radio button clicked, posted as "status". Save sets it to a single space
     * when no button was clicked.
     */
    String radiovalue;
    String rb11 = "Buy From other Company";
    String rb22 = "Drop";
    /**
     * Space-encoded state and city and lowercased pincode, kept by the spinner listeners. Save
     * does not read them.
     */
    String stateParam;
    String cityParam;
    String pincodeParam;
    String demoOnlyRemarkResponse;
    String demoOnlyRemarkurl;

    /**
     * Builds and shows the lead dialog. name, address, followupdate and model must be non-null
     * because isEmpty is called on each. custId must parse as an int. context must be a
     * FragmentActivity that contains the map fragment. status controls whether the demo button is
     * shown. contact is passed to the save request as entered and is never edited here.
     */
    public void dialogsEditMap(Context context, String status, String name, String address, String contact, String followupdate, String model, String model1, String custId) {
        dialogMap = new Dialog(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        // Inflated with a null parent, so the root layout params of the XML are not applied; the
        // window layout set below sizes the dialog instead.
        View dialogView = layoutInflater.inflate(R.layout.dialog_edit_map, null);
        if (googleMap == null) {
            // Looks the fragment up in the host activity, not in the inflated dialog view. The
            // cast fails with ClassCastException when context is not a FragmentActivity.
            // getMapAsync later calls onMapReady on this instance.
            mapFragment = (SupportMapFragment) ((FragmentActivity) context).getSupportFragmentManager().findFragmentById(R.id.dialog_map_fragment);
            mapFragment.getMapAsync(this);
        }
        dialogMap.setContentView(dialogView);
        Window window = dialogMap.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Clears only the blur flag and leaves the other window flags unchanged.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Full screen width with height wrapping the content. It is applied after setContentView
        // so the window already exists with its content.
        dialogMap.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        // A tap outside the dialog does not close it, so an accidental touch cannot lose unsaved
        // edits.
        dialogMap.setCanceledOnTouchOutside(false);

        alledit = dialogMap.findViewById(R.id.edit_all);
        allsave = dialogMap.findViewById(R.id.save_all);
        demo_demoKitIssue = dialogMap.findViewById(R.id.demo_kit);
        meetingDate = dialogMap.findViewById(R.id.edit_meeting_date);
        namedia = dialogMap.findViewById(R.id.edit_name_id);
        addressdial = dialogMap.findViewById(R.id.edit_address_id);
        modelInterestedIn = dialogMap.findViewById(R.id.edit_interested_model_id);
        remarks = dialogMap.findViewById(R.id.edit_remark_id);
        contactNo = dialogMap.findViewById(R.id.contact_dialog_id);
        radioGroup = dialogMap.findViewById(R.id.map_dialog_radiogroup);
        rb1 = dialogMap.findViewById(R.id.radio_id_1);
        rb2 = dialogMap.findViewById(R.id.radio_2);

        mapDialogModelSpinner = dialogMap.findViewById(R.id.map_dialog_model_spinner);
        modelMainLayout = dialogMap.findViewById(R.id.map_dialog_model_layout);
        addressMainLayout = dialogMap.findViewById(R.id.map_dialog_address_main_layout);
        stateSpinner = dialogMap.findViewById(R.id.map_dialog_state_spinner);
        citySpinner = dialogMap.findViewById(R.id.map_dialog_city_spinner);
        pinSpinner = dialogMap.findViewById(R.id.map_dialog_pin_spinner);
        modelInterestedIn.setSingleLine(true);
        infoLinearLayout = dialogMap.findViewById(R.id.lead_info_linear_layout);
        // The dialog opens read-only; the edit button turns these fields back on.
        namedia.setEnabled(false);
        addressdial.setEnabled(false);
        modelInterestedIn.setEnabled(false);
        meetingDate.setEnabled(false);
        meetingDate.setTextColor(Color.BLACK);
        // TYPE_NULL keeps the soft keyboard from opening, so the date can only come from the
        // picker set up at the end of this method.
        meetingDate.setInputType(InputType.TYPE_NULL);
        // The case-insensitive "Hot Lead" match and the case-sensitive "PJP" substring match
        // further down both reveal the demo button. Any other status leaves it as the layout
        // defines it.
        if (status.equalsIgnoreCase("Hot Lead")) {
            demo_demoKitIssue.setVisibility(View.VISIBLE);
        }
        this.context1 = context;
        addressGlobal = address;
        modelGlobal = model;
        // Runs before any request in this class is queued.
        SSLClass.handleSSLHandshake();
        // Row "1" is read only when the UserLogin table has data. Otherwise empIdDb stays null,
        // and every request then posts that null as empId.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam=loginData.app_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        if (status.contains("PJP")) {
            demo_demoKitIssue.setVisibility(View.VISIBLE);
        }
        // Empty inputs leave the layout's own text in place instead of writing blanks.
        if (!followupdate.isEmpty()) {
            meetingDate.setText(followupdate);
        }
        if (!name.isEmpty()) {
            namedia.setText(name);
        }
        if (!address.isEmpty()) {
            addressdial.setText(address);
        }
        if (!model.isEmpty()) {
            modelInterestedIn.setText(model);
        }
        // The lambdas only record a label. Clicking a button again sets the same value, and
        // nothing clears the choice between saves.
        rb1.setOnClickListener(view -> {
            radiovalue = rb11;
        });
        rb2.setOnClickListener(view -> {
            radiovalue = rb22;
        });

        // Replaces the button's view id with the customer id. A non-numeric custId throws
        // NumberFormatException here, before show(), so the dialog never appears.
        demo_demoKitIssue.setId(Integer.parseInt(custId));
        demo_demoKitIssue.setOnClickListener(view -> {
            // Disabled right away so a second tap cannot stack option dialogs. The only place that
            // turns it back on is the kit-check error handler.
            demo_demoKitIssue.setEnabled(false);
            dialogsDemoOption(context,custId,name,address,model);
        });

        // Shown before the remaining listeners are attached. This works because clicks are
        // delivered later on the same main thread.
        dialogMap.show();

        // Opens the More screen for this customer; only custId is passed in the intent.
        infoLinearLayout.setOnClickListener(view -> {
            Intent intent = new Intent(context, More.class);
            intent.putExtra("custId", custId);
            context.startActivity(intent);
        });

        // Save handler. It checks the location spinners first, then reads the form and posts it
        // only when name, address, date and remarks are non-empty.
        allsave.setOnClickListener(view -> {
            String nameDia = namedia.getText().toString().trim();
            String addressDia = addressdial.getText().toString().trim();
            // The spinners have no selection until edit has loaded their lists, or when a list
            // came back empty. Without this check the toString calls below would throw
            // NullPointerException.
            if (stateSpinner.getSelectedItem() == null || citySpinner.getSelectedItem() == null || pinSpinner.getSelectedItem() == null) {
                Toast.makeText(context1, "Please select state, city and pincode", Toast.LENGTH_SHORT).show();
                return;
            }
            stateGET = stateSpinner.getSelectedItem().toString().trim();
            cityGET = citySpinner.getSelectedItem().toString().trim();
            pinCodeGET = pinSpinner.getSelectedItem().toString().trim();
            // Removes hyphens from the date text. Slashes are removed in the save call, so a
            // picked "dd/MM/yyyy" value is posted as the eight digits ddMMyyyy.
            String fuDate = String.valueOf(meetingDate.getText()).replaceAll("-", "");
            String modelIntrestedIn;
            // Before edit the text field is visible and its text is sent. After edit it is GONE,
            // so the spinner choice is sent, unless the spinner is empty; then the old text is
            // used again.
            if (modelInterestedIn.getVisibility() == View.VISIBLE || mapDialogModelSpinner.getSelectedItem() == null) {
                modelIntrestedIn = modelInterestedIn.getText().toString().trim();
            } else {
                modelIntrestedIn = mapDialogModelSpinner.getSelectedItem().toString().trim();
            }
            String remarksDia = remarks.getText().toString().trim();
            // Defaults to a single space, so the status parameter is never null.
            if (radiovalue == null) {
                radiovalue = " ";
            }
            String Radio = radiovalue;
            // Checks run in a fixed order and only the first failure is shown. The model, the
            // contact and the radio choice are never required.
            if (fuDate.isEmpty() && nameDia.isEmpty() && addressDia.isEmpty() && remarksDia.isEmpty() && modelIntrestedIn.isEmpty() && Radio.isEmpty()) {
                Toast.makeText(context1, "Please fill all the details", Toast.LENGTH_SHORT).show();
            } else if (nameDia.isEmpty()) {
                Toast.makeText(context1, "Please enter customer name", Toast.LENGTH_SHORT).show();
            } else if (addressDia.isEmpty()) {
                Toast.makeText(context1, "Please enter customer address", Toast.LENGTH_SHORT).show();
            } else if (fuDate.isEmpty()) {
                Toast.makeText(context1, "Please enter appointment date", Toast.LENGTH_SHORT).show();
            } else if (remarksDia.isEmpty()) {
                Toast.makeText(context1, "Please enter remarks", Toast.LENGTH_SHORT).show();
            } else {
                // The second replaceAll strips the slashes that the date picker writes, completing
                // the ddMMyyyy conversion started above.
                saveeditdetailsVolly(context, custId, nameDia, contact, addressDia, cityGET, stateGET, pinCodeGET, fuDate.replaceAll("/", ""), modelIntrestedIn, remarksDia, Radio);

            }
        });

        // Switches the dialog into edit mode: it unlocks the fields, swaps the edit button for
        // save, and replaces the model text with the spinner.
        alledit.setOnClickListener(view -> {

            namedia.setEnabled(true);
            addressdial.setEnabled(true);
            meetingDate.setEnabled(true);
            remarks.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
            // Puts the cursor after the existing name before focusing, so typing appends to it.
            namedia.setSelection(namedia.getText().length());
            namedia.requestFocus();
            allsave.setVisibility(View.VISIBLE);
            alledit.setVisibility(View.GONE);
            modelInterestedIn.setFocusable(true);
            modelInterestedIn.setEnabled(true);
            modelInterestedIn.setClickable(true);
            modelInterestedIn.setFocusableInTouchMode(true);
            modelInterestedIn.setVisibility(View.GONE);

            modelMainLayout.setVisibility(View.VISIBLE);
            addressMainLayout.setVisibility(View.VISIBLE);
            // the full address is expected as "address, city, state, pincode"
            String fullAddress = addressdial.getText().toString().trim();
            // Example: "X, Y, Z, 100" gives address "X", city "Y", state "Z", pin "100". Parts
            // that are missing become "", and those spinners then keep their first item. A comma
            // inside the street part shifts every later part by one place.
            String[] addressArray = fullAddress.split(",");
            addressSplit = addressArray[0].trim();
            citySplit = addressArray.length > 1 ? addressArray[1].trim() : "";
            stateSplit = addressArray.length > 2 ? addressArray[2].trim() : "";
            pinCodeSplit = addressArray.length > 3 ? addressArray[3].trim() : "";
            // From here on the field holds only the street part; city, state and pin come from the
            // spinners when saving.
            addressdial.setText(addressSplit);
            // Starts the chain. ModelAsync calls stateVolly, and the state and city spinner
            // listeners request cities and pincodes in turn.
            modelVolly();

        });

        // Removes the map fragment from the host activity whenever this dialog closes, by save, by
        // back press or in any other way.
        dialogMap.setOnDismissListener(dialogInterface -> {
            ((FragmentActivity) context).getSupportFragmentManager().beginTransaction().remove(mapFragment).commit();
        });

        meetingDate.setOnClickListener(view -> {
            // The picker opens on today's date.
            Calendar calendar = Calendar.getInstance();
            System.out.println("ccccccccccccnow" + calendar);
            datePickerDialog = new DatePickerDialog(context, (datePicker, year, month, dayOfMonth) -> {
                String finalDayOfMonth;
                // Zero-pads the day, so 7 becomes "07" and 12 stays "12".
                if (dayOfMonth < 10) {
                    finalDayOfMonth = "0" + dayOfMonth;
                } else {
                    finalDayOfMonth = String.valueOf(dayOfMonth);
                }
                // DatePickerDialog months run from 0 to 11, so 0 becomes 1 and is padded to "01";
                // 11 becomes "12".
                month+=1;
                String finalMonth;
                if(month < 10){
                    finalMonth="0"+month;
                }else {
                    finalMonth=String.valueOf(month);
                }

                meetingDate.setText(finalDayOfMonth + "/" + finalMonth + "/" + year);
            }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            datePickerDialog.show();
            // Set after show(), using the current time, so days before today cannot be picked.
            datePickerDialog.getDatePicker().setMinDate(new Date().getTime());
        });

    }

    /**
     * Returns today shifted by days, formatted with dateFormat. Calendar.add rolls across month
     * and year ends, and a negative value moves back. For example, days = 1 with "dd-MM-yyyy"
     * gives tomorrow in that form. An invalid pattern makes SimpleDateFormat throw
     * IllegalArgumentException.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }


    /**
     * Receives the loaded map from getMapAsync. The parameter shadows the googleMap field and the
     * body keeps nothing.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {

    }

    /**
     * Posts the edited lead as form fields. modelRemark is sent under the key "status", and the
     * date must already be in digit form. On a reply, SaveEditLeadDetailsAsync dismisses the
     * progress dialog and reports the result. On an error the dialog is dismissed and only a stack
     * trace is printed, so the user sees no message.
     */
    public void saveeditdetailsVolly(Context context, String custId, String name, String mobileno, String address, String city, String state, String pincode, String followupDate, String modelNo, String remarks, String modelRemark) {
        progressDialog = ProgressDialog.show(context, "", "Please Wait...");
        RequestQueue requestQueue = VolleySingleton.getInstance(context).getRequestQueue();
        // Clears the cache of the shared singleton queue, which every request in the app that uses
        // it also reads from.
        requestQueue.getCache().clear();
        saveeditdetailsurl = hostFile.saveEditDetailsUrl();
        System.out.println("Url " + saveeditdetailsurl);
        StringRequest postUserDetails = new StringRequest(Request.Method.POST, saveeditdetailsurl,
                response -> {
                    saveeditdetailsResponse = response;
                    System.out.println("XXX response = " + saveeditdetailsResponse);
                    // The reply is handed over through a field, so the task reads
                    // saveeditdetailsResponse rather than a parameter.
                    new SaveEditLeadDetailsAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
                    // Every listed error type gets the same treatment. An error of any other type
                    // is not printed, although the progress dialog is still dismissed.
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
                Map<String, String> params = new HashMap<>();
                params.put("custId", custId);
                // The fixed appId; the login row's app_id is not used.
                params.put("appId", "10");
                params.put("empId", empIdDb);
                params.put("custName", name);
                params.put("custContact", mobileno);
                params.put("custAddress", address);
                params.put("followUp", followupDate);
                params.put("modelNo", modelNo);
                params.put("remarks1", remarks);
                params.put("status", modelRemark);
                params.put("state", state);
                params.put("city", city);
                params.put("pinCode", pincode);
                System.out.println("paramparam" + params);
                return params;
            }
        };
        postUserDetails.setShouldCache(false);
        // A 30-second timeout with one retry and backoff multiplier 1 keeps the second attempt at
        // 30 seconds too, so there are at most two tries, about 60 seconds in total.
        postUserDetails.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1));
        requestQueue.add(postUserDetails);

    }

    /**
     * Shows a two-choice dialog for the lead: a remark-only demo entry, or a kit-issue check. The
     * lead data is carried through the lambdas to whichever path is taken.
     */
    public void dialogsDemoOption(Context context,String custId,String name,String address, String model) {
        dialogDemoOption = new Dialog(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.demo_selection_dialog, null);
        dialogDemoOption.setContentView(dialogView);
        Window window = dialogDemoOption.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialogDemoOption.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDemoOption.setCanceledOnTouchOutside(false);

        demoOnlyOption=dialogDemoOption.findViewById(R.id.demo_selection_dialog_demo_only_layout);
        demoKitIssueOption=dialogDemoOption.findViewById(R.id.demo_selection_dialog_demo_kit_issue_layout);

        dialogDemoOption.show();
        // dialogsDemoOnly dismisses this option dialog after it shows its own.
        demoOnlyOption.setOnClickListener(v -> dialogsDemoOnly(context,custId));

        // Unlike the remark-only path, this one leaves the option dialog open while the check
        // runs.
        demoKitIssueOption.setOnClickListener(v -> checkDemoKitIssue(custId,name,address,model));
    }

    /**
     * Asks the server whether a demo kit has already been issued to this customer. A "y" flag, in
     * either case, only shows a toast. Any other value opens DemoKitActivity with the lead's name,
     * address and model. If the reply cannot be parsed or lacks the flag, the JSONException is
     * printed and nothing visible happens.
     */
    public void checkDemoKitIssue(String custId,String name,String address, String model) {
        String url = hostFile.AvcDemokitIssueCheck();
        StringRequest uploadLeadPhotoRequest = new StringRequest(Request.Method.POST, url,
                response -> {
                    try {
                        JSONObject jsonObject=new JSONObject(response);
                        String demokitIssuedFlag = jsonObject.getString("demokitIssuedFlag");
                        // context1 holds the context saved in dialogsEditMap, because this method
                        // takes none of its own.
                        if(demokitIssuedFlag.equalsIgnoreCase("y")){
                            Toast.makeText(context1, "Kit is already issued", Toast.LENGTH_LONG).show();
                        }else {
                            Intent intent=new Intent(context1, DemoKitActivity.class);
                            intent.putExtra("custId",custId);
                            intent.putExtra("name",name);
                            intent.putExtra("address",address);
                            intent.putExtra("model",model);
                            context1.startActivity(intent);
                        }
                        System.out.print("DemoFlag"+demokitIssuedFlag);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    System.out.println("DemoKitIssue"+response);
                },
                error -> {
                    // Only a network failure re-enables the demo button, so the user can try
                    // again.
                    demo_demoKitIssue.setEnabled(true);
                    Toast.makeText(context1, "Something went wrong", Toast.LENGTH_SHORT).show();
                }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("custId", custId);
                params.put("empId", empIdDb);
                params.put("appId", "10");
                return params;
            }

        };
        // A 60-second timeout with Volley's default retry count and backoff multiplier.
        uploadLeadPhotoRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        uploadLeadPhotoRequest.setShouldCache(false);
        VolleySingleton.getInstance(context1).addToRequestQueue(uploadLeadPhotoRequest);

    }

    /**
     * Shows the remark dialog for a demo without a kit and closes the option dialog. Save is
     * refused with a toast until the trimmed remark is non-empty.
     */
    public void dialogsDemoOnly(Context context,String custId) {
        dialogDemoOnly = new Dialog(context);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(context.LAYOUT_INFLATER_SERVICE);
        View dialogView = layoutInflater.inflate(R.layout.demo_only_dialog_layout, null);
        dialogDemoOnly.setContentView(dialogView);
        Window window = dialogDemoOnly.getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        dialogDemoOnly.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogDemoOnly.setCanceledOnTouchOutside(false);

        dialogDemoOnlyRemarkEdittext=dialogDemoOnly.findViewById(R.id.demo_only_dialog_remark_edittext);
        dialogDemoOnlySaveButton=dialogDemoOnly.findViewById(R.id.demo_only_dialog_save_button);

        dialogDemoOnly.show();
        // dialogDemoOption must already exist. It does when this is reached from the option
        // dialog's click handler.
        dialogDemoOption.dismiss();
        dialogDemoOnlySaveButton.setOnClickListener(v -> {
            String remarkText=dialogDemoOnlyRemarkEdittext.getText().toString().trim();
            if(remarkText.isEmpty()){
                Toast.makeText(context, "Please enter remarks", Toast.LENGTH_SHORT).show();
            }else {
                demoKitVolly(context,custId,remarkText);
            }

        });

    }

    /**
     * Sends a demo record with isKitIssue "N" and the given remark as a multipart POST.
     * DemoKitAsync handles the reply and closes both demo dialogs on "Success". Network errors
     * only print a trace after the progress dialog is dismissed. Exceptions thrown while the
     * request is built are caught and printed.
     */
    public void demoKitVolly(Context context,String custId,String remark){
        try {
            progressDialog = ProgressDialog.show(context, "", "Please Wait...");
            demoOnlyRemarkurl = hostFile.demokitSave();
            System.out.println("url = " + demoOnlyRemarkurl);
            VolleyMultipartRequest uploadLeadPhotoRequest = new VolleyMultipartRequest(Request.Method.POST, demoOnlyRemarkurl, response -> {
                // Decodes the reply bytes with the platform default charset.
                String resultResponse = new String(response.data);
                System.out.println("response = " + resultResponse);
                demoOnlyRemarkResponse = resultResponse;
                // Hands the reply to DemoKitAsync through a field, in the same way the save path
                // does.
                new DemoKitAsync().execute();
            },
                    error -> {
                        progressDialog.dismiss();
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
                    Map<String, String> params = new HashMap<>();
                    params.put("empId", empIdDb);
                    params.put("appId", "10");
                    params.put("custId", custId);
                    // Only text parts are supplied here. The three image entries are fixed
                    // file-name strings.
                    params.put("fnproofFrontImg","IMG_0001.jpg");
                    params.put("isKitIssue","N");
                    params.put("remarks",remark);
                    params.put("fnproofBackImg","IMG_0002.jpg");
                    params.put("fncameraImg","IMG_0003.jpg");
                    System.out.println("Params = " + params);
                    return params;
                }
            };
            uploadLeadPhotoRequest.setRetryPolicy(new DefaultRetryPolicy(60000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                    DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            uploadLeadPhotoRequest.setShouldCache(false);
            // Queued with context1 rather than the context parameter; both come from the same
            // chain of calls.
            VolleySingleton.getInstance(context1).addToRequestQueue(uploadLeadPhotoRequest);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Requests the model list. Clearing the list first means that pressing edit again after a save
     * does not append duplicates. ModelAsync fills the spinner and then starts the state request.
     */
    public void modelVolly() {
        progressDialog = ProgressDialog.show(context1, "", "Please Wait...");
        RequestQueue requestQueue = VolleySingleton.getInstance(context1).getRequestQueue();
        requestQueue.getCache().clear();
        modelArraylist.clear();
        modelUrl = hostFile.avcModel();
        System.out.println("Url " + modelUrl);
        StringRequest postUserDetails = new StringRequest(Request.Method.GET, modelUrl,
                response -> {
                    modelresponseFromVolly = response;
                    System.out.println("XXX response = " + modelresponseFromVolly);
                    new ModelAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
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
                });
        postUserDetails.setShouldCache(false);
        postUserDetails.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1));
        requestQueue.add(postUserDetails);
    }

    /**
     * Requests the state list. StateAsync fills the spinner, and the selection listener it
     * installs starts the city request.
     */
    public void stateVolly() {
        progressDialog = ProgressDialog.show(context1, "", "Please Wait...");
        RequestQueue requestQueue = VolleySingleton.getInstance(context1).getRequestQueue();
        requestQueue.getCache().clear();
        stateArralist.clear();
        stateUrl = hostFile.stateUrl();
        System.out.println("Url " + stateUrl);
        StringRequest postUserDetails = new StringRequest(Request.Method.GET, stateUrl,
                response -> {
                    stateResponseFromVolly = response;
                    System.out.println("XXX response = " + stateResponseFromVolly);
                    new StateAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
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
                });
        postUserDetails.setShouldCache(false);
        postUserDetails.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1));
        requestQueue.add(postUserDetails);
    }

    /**
     * Requests the cities of one state. state arrives with spaces already replaced by %20 from the
     * state spinner listener. CityAsync fills the city spinner.
     */
    public void cityVolly(String state) {
        progressDialog = ProgressDialog.show(context1, "", "Please Wait...");
        RequestQueue requestQueue = VolleySingleton.getInstance(context1).getRequestQueue();
        requestQueue.getCache().clear();
        // Each new state choice clears the old cities before the new reply is parsed.
        cityArraylist.clear();
        cityUrl = hostFile.cityUrl(state);
        System.out.println("Url " + cityUrl);
        StringRequest postUserDetails = new StringRequest(Request.Method.GET, cityUrl,
                response -> {
                    cityResponseFromVolly = response;
                    System.out.println("XXX response = " + cityResponseFromVolly);
                    new CityAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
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
                });
        postUserDetails.setShouldCache(false);
        postUserDetails.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1));
        requestQueue.add(postUserDetails);
    }

    /**
     * Requests the pincodes of one city, which arrives already space-encoded. PincodeAsync fills
     * the pin spinner.
     */
    public void pincodeVolly(String city) {
        progressDialog = ProgressDialog.show(context1, "", "Please Wait...");
        RequestQueue requestQueue = VolleySingleton.getInstance(context1).getRequestQueue();
        requestQueue.getCache().clear();
        pincodeArraylist.clear();
        pincodeUrl = hostFile.pinCodeUrl(city);
        System.out.println("Url " + pincodeUrl);
        StringRequest postUserDetails = new StringRequest(Request.Method.GET, pincodeUrl,
                response -> {
                    pincodeResponseFromVolly = response;
                    System.out.println("XXX response = " + pincodeResponseFromVolly);
                    new PincodeAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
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
                });
        postUserDetails.setShouldCache(false);
        postUserDetails.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1));
        requestQueue.add(postUserDetails);
    }

    /**
     * Parses the save reply off the main thread and updates the dialog on it.
     */
    public class SaveEditLeadDetailsAsync extends AsyncTask<Void, Void, Void> {

        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // A reply that is not JSON, or that lacks "msg", leaves status null. The null-safe
                // equalsIgnoreCase below then treats that as a failure.
                JSONObject jsonObject = new JSONObject(saveeditdetailsResponse);
                status = jsonObject.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // On success the fields are locked again, the buttons are swapped back, LeadManagement
            // is opened and the dialog closes. The dismiss listener then removes the map fragment.
            if ("Success".equalsIgnoreCase(status)) {
                alledit.setVisibility(View.VISIBLE);
                allsave.setVisibility(View.GONE);
                namedia.setEnabled(false);
                addressdial.setEnabled(false);
                modelInterestedIn.setFocusable(false);
                modelInterestedIn.setEnabled(false);
                modelInterestedIn.setClickable(false);
                modelInterestedIn.setFocusableInTouchMode(false);
                Toast.makeText(context1, "Save Successfully", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(context1, LeadManagement.class);
                context1.startActivity(intent);
                dialogMap.dismiss();
            } else {
                Toast.makeText(context1, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the model list in the background, then builds the model spinner on the main thread.
     */
    public class ModelAsync extends AsyncTask<Void, Void, Void> {
        String status;
        String modelNo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(modelresponseFromVolly);
                status = jsonObject.getString("status");
                // Entries are added only when status is "Y"; any other status leaves the list
                // empty.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listTradewiseModelNo");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        modelNo = object.getString("modelNo");
                        modelArraylist.add(modelNo);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The dismiss must come before stateVolly, because stateVolly replaces progressDialog;
            // in the other order the model dialog would never be closed. States are requested even
            // when the model list failed.
            stateVolly();
            if ("Y".equalsIgnoreCase(status)) {
                // Closed rows show centered grey text. In the open list, the currently selected
                // row is drawn green with white text and the other rows white with black text.
                modelArrayAdapter = new ArrayAdapter<String>(context1, android.R.layout.simple_spinner_dropdown_item, modelArraylist) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        final TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context1.getResources().getColor(R.color.black_54_percont));
                        // Compared on each draw, so the highlight follows the live selection
                        // rather than the one at adapter creation.
                        if (position == mapDialogModelSpinner.getSelectedItemPosition()) {
                            view.setBackgroundColor(context1.getResources().getColor(R.color.green_save));
                            tv.setTextColor(Color.WHITE);
                        } else {
                            // for other views
                            view.setBackgroundColor(Color.WHITE);
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @NonNull
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        final TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context1.getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };
                mapDialogModelSpinner.setAdapter(modelArrayAdapter);
                // Case-insensitive match against the caller's model. If the list holds duplicates,
                // the last match wins; with no match the spinner stays on item 0.
                if (!modelGlobal.isEmpty()) {
                    for (int i = 0; i < modelArraylist.size(); i++) {
                        if (modelArraylist.get(i).equalsIgnoreCase(modelGlobal)) {
                            mapDialogModelSpinner.setSelection(i);
                        }
                    }
                }
                System.out.println("Model found");
            } else {
                System.out.println("Model not found");
            }
        }
    }

    /**
     * Parses the state list, builds the state spinner, and preselects the state part of the old
     * address.
     */
    public class StateAsync extends AsyncTask<Void, Void, Void> {
        String status;
        String state;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(stateResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listState");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        state = object.getString("state");
                        stateArralist.add(state);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                stateArrayAdapter = new ArrayAdapter<String>(context1, android.R.layout.simple_spinner_dropdown_item, stateArralist) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        final TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context1.getResources().getColor(R.color.black_54_percont));
                        if (position == stateSpinner.getSelectedItemPosition()) {
                            view.setBackgroundColor(context1.getResources().getColor(R.color.green_save));
                            tv.setTextColor(Color.WHITE);
                        } else {
                            // for other views
                            view.setBackgroundColor(Color.WHITE);
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @NonNull
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        final TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context1.getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };
                stateSpinner.setAdapter(stateArrayAdapter);
                // A Spinner reports its first selection after layout, so a city request starts
                // even before the user picks anything. Preselection below can change the selection
                // and start a second one.
                stateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Replaces spaces so the name fits in the URL, for example "New State"
                        // becomes "New%20State". The stored stateParam keeps that encoded form.
                        String state = stateArralist.get(position).trim().replaceAll(" ", "%20");
                        cityVolly(state);
                        stateParam=state;
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // stateSplit is set by the edit handler, which is the only caller of this chain.
                // It is compared with the raw, unencoded list entries.
                if (!stateSplit.isEmpty()) {
                    for (int i = 0; i < stateArralist.size(); i++) {
                        if (stateArralist.get(i).equalsIgnoreCase(stateSplit)) {
                            stateSpinner.setSelection(i);
                        }
                    }
                }
                System.out.println("State found");
            } else {
                System.out.println("State not found");
            }
        }
    }

    /**
     * Parses one state's cities, builds the city spinner, and preselects the city part of the old
     * address.
     */
    public class CityAsync extends AsyncTask<Void, Void, Void> {
        String status;
        String city;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(cityResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listCity");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        city = object.getString("city");
                        cityArraylist.add(city);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                cityArrayAdapter = new ArrayAdapter<String>(context1, android.R.layout.simple_spinner_dropdown_item, cityArraylist) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        final TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context1.getResources().getColor(R.color.black_54_percont));
                        if (position == citySpinner.getSelectedItemPosition()) {
                            view.setBackgroundColor(context1.getResources().getColor(R.color.green_save));
                            tv.setTextColor(Color.WHITE);
                        } else {
                            // for other views
                            view.setBackgroundColor(Color.WHITE);
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @NonNull
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        final TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context1.getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };
                citySpinner.setAdapter(cityArrayAdapter);
                citySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Encoded the same way as the state. Each new city choice starts a fresh
                        // pincode request.
                        String city = cityArraylist.get(position).trim().replaceAll(" ", "%20");
                        cityParam=city;
                        pincodeVolly(city);
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Case-insensitive match against the city part of the old address; with no match
                // the spinner stays on the first city.
                if (!citySplit.isEmpty()) {
                    for (int i = 0; i < cityArraylist.size(); i++) {
                        if (cityArraylist.get(i).equalsIgnoreCase(citySplit)) {
                            citySpinner.setSelection(i);
                        }
                    }
                }
                System.out.println("State found");
            } else {
                System.out.println("State not found");
            }
        }
    }

    /**
     * Parses one city's pincodes, builds the pin spinner, and preselects the pin part of the old
     * address.
     */
    public class PincodeAsync extends AsyncTask<Void, Void, Void> {
        String status;
        String pincode;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(pincodeResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listPincode");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        pincode = object.getString("pincode");
                        pincodeArraylist.add(pincode);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status)) {
                pincodeArrayAdpater = new ArrayAdapter<String>(context1, android.R.layout.simple_spinner_dropdown_item, pincodeArraylist) {

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        final TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context1.getResources().getColor(R.color.black_54_percont));
                        if (position == pinSpinner.getSelectedItemPosition()) {
                            view.setBackgroundColor(context1.getResources().getColor(R.color.green_save));
                            tv.setTextColor(Color.WHITE);
                        } else {
                            // for other views
                            view.setBackgroundColor(Color.WHITE);
                            tv.setTextColor(Color.BLACK);
                        }
                        return view;
                    }

                    @NonNull
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        final TextView tv = (TextView) view;
                        tv.setTextSize(14);
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(context1.getResources().getColor(R.color.black_54_percont));
                        return view;
                    }
                };
                pinSpinner.setAdapter(pincodeArrayAdpater);
                pinSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Stored lowercased and trimmed. Save reads the spinner item itself
                        // instead.
                        String pincode = pincodeArraylist.get(position).toLowerCase().trim();
                        pincodeParam=pincode;
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
                // Case-insensitive match against the pin part of the old address. If the address
                // had fewer than four parts, this part is "" and the first pincode stays selected.
                if (!pinCodeSplit.isEmpty()) {
                    for (int i = 0; i < pincodeArraylist.size(); i++) {
                        if (pincodeArraylist.get(i).equalsIgnoreCase(pinCodeSplit)) {
                            pinSpinner.setSelection(i);
                        }
                    }
                }
                System.out.println("State found");
            } else {
                System.out.println("State not found");
            }
        }
    }

    /**
     * Parses the demo-save reply and closes the demo dialogs when it reports success.
     */
    public class DemoKitAsync extends AsyncTask<Void, Void, Void> {
        String msg;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {

                JSONObject jsonObject = new JSONObject(demoOnlyRemarkResponse);
                // A failed parse leaves msg null, which the null-safe check below treats as
                // failure.
                msg=jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            if("Success".equalsIgnoreCase(msg)){
                Toast.makeText(context1, "Saved Successfully", Toast.LENGTH_SHORT).show();
                dialogDemoOnly.dismiss();
                // The option dialog was already dismissed when the remark dialog opened;
                // dismissing a dialog that is not showing does nothing.
                dialogDemoOption.dismiss();
            }else {
                Toast.makeText(context1, "Something went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }

}
