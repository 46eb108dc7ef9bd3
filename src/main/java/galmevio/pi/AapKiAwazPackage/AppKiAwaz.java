/*
 * Shows a feedback screen where the user files an issue and sees earlier issues loaded from a
 * server. onCreate reads the ids from the local login record, sets up the drawer and the
 * issue-type spinner, and loads the list through listAapKiAwazVolly. A dialog collects the
 * description and an optional picture. A picture goes through the permission check, the document
 * picker, onActivityResult and then SelectImageVideoAsync, which may shrink it with decodeFile.
 * Save sends a multipart POST, and AapKiAwazSaveAsync reloads the list when the reply is
 * "Success". The dialog, callbacks and async tasks share state through fields such as selecturi,
 * filepathparam, filenameParam, file and progressDialog.
 */
package galmevio.pi.AapKiAwazPackage;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RetryPolicy;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.AppHelper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;
import galmevio.pi.Utils.ScalingUtilities;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity holding the issue form and the list. The request and parse steps pass data through the
 * response-string fields, so each AsyncTask must start only after its matching Volley callback has
 * stored the body.
 */
public class AppKiAwaz extends AppCompatActivity {

    TextView toolbar_title, writeIssueTextview, writeissueDialogBoxSelectTextview, writeissueDialogBoxSaveTextview, toolbar_rightTextview;
    LinearLayout writeIssueButton, writeissueDialogBoxSelectLayout;
    LinearLayout writeIssueMainLayout;
    EditText writeissueDialogBoxissueEdittext;
    RecyclerView recyclerview;
    Spinner issueChooseSpinner;
    /**
     * Shows the error dialog when the list request fails, using a key string chosen by the error
     * type.
     */
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    StaggeredGridLayoutManager layoutManager;
    AapKiAwazRecyclerViewAdapter adapter;
    /**
     * Holds the four fixed issue types; the selected entry's text is sent as the "issue" parameter
     * on save.
     */
    ArrayList<String> spinnerarraylist = new ArrayList<>();
    /**
     * Replaced on every dialogBox call. It is closed by AapKiAwazSaveAsync only after a successful
     * save.
     */
    Dialog wirteissueDialogBox;
    /**
     * Request code for the document picker. onActivityResult compares against it; any other code
     * clears selecturi.
     */
    int IMAGE_PICKER_SELECT = 0;
    Toolbar toolbar;
    /**
     * Set in the save handler and read by getByteData. When it is null, no image part is attached.
     */
    File file;
    String filePath;
    String appidParam;
    String empIdDb;
    String branchIdParam;
    String NDWDCodeParam;
    String dealeridParam;
    String aapkiwawazlistUrl, aapkiwawazUrl;
    String aapkiwAwazresponseFromVolly,aapkiwAwazlistresponseFromVolly;
    /**
     * filepathparam uses the string "null" as its no-picture marker. dialogBox resets it to that
     * value, and SelectImageVideoAsync replaces it with a real path once a picture is resolved.
     */
    String filenameParam, filepathparam = "null";
    /**
     * Content URI of the picked picture. It is null when nothing is picked or when its path cannot
     * be resolved.
     */
    Uri selecturi;
    /**
     * Holds whichever progress dialog the save or list request showed most recently. The matching
     * callback or AsyncTask dismisses it.
     */
    ProgressDialog progressDialog;
    ArrayList<AapKiAwazDataObject> arrayList = new ArrayList<>();
    /**
     * Replaced with a new list at the start of each list request, then filled by
     * AapKiAwazListAsync and handed to a new adapter.
     */
    ArrayList<AapKiAwazDataObjectNew> arrayListNew = new ArrayList<>();

    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();

    /**
     * Request code that checkPermissions passes to requestPermissions and that
     * onRequestPermissionsResult matches.
     */
    public static final int MY_PERMISSIONS_REQUEST = 99;

    /**
     * Storage permissions checked below API 33; permissions1 chooses between this array and the
     * next.
     */
    public static String[] permissions = {
            android.Manifest.permission.READ_EXTERNAL_STORAGE,
            android.Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    /**
     * Media permissions used from API 33 (TIRAMISU) onward, where the storage pair above no longer
     * applies.
     */
    public static String[] storage_permissions_33 = {
            android.Manifest.permission.READ_MEDIA_IMAGES,
            android.Manifest.permission.READ_MEDIA_AUDIO,
            android.Manifest.permission.READ_MEDIA_VIDEO
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_ki_awaz);
        DrawerLayout drawerLayout;

        issueChooseSpinner = findViewById(R.id.aap_ki_awaz_issue_type_spinnear);
        writeIssueMainLayout = findViewById(R.id.aap_ki_awaz_write_issue_main_layout);
        writeIssueTextview = findViewById(R.id.aap_ki_awaz_write_issue_textview);
        writeIssueButton = findViewById(R.id.aap_ki_awaz_write_issue_write_button);
        recyclerview = findViewById(R.id.aap_ki_awaz_recyclerview);
        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        // Places the navigation drawer fragment into its container; the toggle below opens and
        // closes the drawer from the toolbar.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();


        toolbar_title.setText("Aap Ki Awaaz");


        drawerLayout = findViewById(R.id.aap_ki_awaz_drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(AppKiAwaz.this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        // Paints the hamburger/arrow icon white so it shows on the toolbar.
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Without a "UserLogin" row, the five id fields stay null, and the save and list requests
        // send those null values as parameters.
        if (db.data_exists("UserLogin")) {
            // Always reads the record with key "1"; the id, app id, branch, code and dealer values
            // come from it.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);

        }

        SSLClass.handleSSLHandshake();

        // Fills the spinner in a fixed order. Position 0, "Complaint", is the default selection
        // until the user picks another.
        spinnerarraylist.add("Complaint");
        spinnerarraylist.add("Concern");
        spinnerarraylist.add("Feedback");
        spinnerarraylist.add("Other");

        // Adapter that centers text in both the closed spinner and its drop-down rows.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinnerarraylist) {

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);

                TextView tv = (TextView) view;
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                if (position == 0) {
                    // Set the hint text color gray
                    tv.setTextColor(Color.GRAY);
                } else {
                    tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                }

                // Compares the row with the spinner's current selection, so the highlight follows
                // whatever the user last chose.
                if (position == issueChooseSpinner.getSelectedItemPosition()) {
                    view.setBackgroundColor(getResources().getColor(R.color.green_save));
                    tv.setTextColor(Color.WHITE);
                } else {
                    view.setBackgroundColor(Color.WHITE);
                    tv.setTextColor(Color.BLACK);
                }

                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(14);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                return view;
            }
        };

        issueChooseSpinner.setAdapter(dataAdapter);

        // Both the whole write-issue area and its button open the same dialog.
        writeIssueMainLayout.setOnClickListener(view -> dialogBox());
        writeIssueButton.setOnClickListener(view -> dialogBox());
        // Loads the list each time the activity is created; this also shows the first progress
        // dialog.
        listAapKiAwazVolly();
    }

    /**
     * Builds and shows a new issue dialog, then wires its picker and save actions. Picture state
     * is reset first, so a picture from an earlier dialog is never sent with a new issue.
     */
    public void dialogBox() {
        filepathparam = "null";
        selecturi = null;
        wirteissueDialogBox = new Dialog(AppKiAwaz.this);
        LayoutInflater inflater2 = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout3 = inflater2.inflate(R.layout.aap_ki_awaz_dialog_box, null);
        // Sets the popup box layout
        wirteissueDialogBox.setContentView(layout3);
        // Centers the popup box and clears the blur-behind flag
        WindowManager.LayoutParams lp = wirteissueDialogBox.getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        // Clears the blur-behind window flag while keeping every other flag bit.
        lp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        wirteissueDialogBox.getWindow().setAttributes(lp);
        // Sets the size of the popup box in your View
        wirteissueDialogBox.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,WindowManager.LayoutParams.WRAP_CONTENT);
        // Keeps the popup box open when touched outside of it
        wirteissueDialogBox.setCanceledOnTouchOutside(false);
        // Shows the popup box
        wirteissueDialogBox.show();

        // The dialog's views are looked up after show(); the listeners below are attached to these
        // freshly inflated views.
        writeissueDialogBoxSaveTextview = wirteissueDialogBox.findViewById(R.id.aap_ki_awaz_dialog_save_textview);
        writeissueDialogBoxissueEdittext = wirteissueDialogBox.findViewById(R.id.aap_ki_awaz_dialog_issue_edittext);
        writeissueDialogBoxSelectLayout = wirteissueDialogBox.findViewById(R.id.aap_ki_awaz_dialog_select_pic_layout);
        writeissueDialogBoxSelectTextview = wirteissueDialogBox.findViewById(R.id.aap_ki_awaz_dialog_select_pic_textview);

        // The picker opens only when every needed permission is already granted. Otherwise
        // checkPermissions asks for the missing ones and returns false, so the user sees
        // "Permission Denied" and must tap again after granting.
        writeissueDialogBoxSelectLayout.setOnClickListener(view -> {
            if (checkPermissions()) {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);

                // A wildcard type combined with EXTRA_MIME_TYPES limits the selectable documents
                // to images.
                intent.setType("*/*");
                intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{ "image/*"});

                startActivityForResult(intent, IMAGE_PICKER_SELECT);
            }
            else {
                Toast.makeText(AppKiAwaz.this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        });

        writeissueDialogBoxSaveTextview.setOnClickListener(view -> {

            // Reads the spinner text at save time, such as "Concern", which becomes the "issue"
            // parameter.
            String issuetype = issueChooseSpinner.getSelectedItem().toString().trim();
            String issue_desp = writeissueDialogBoxissueEdittext.getText().toString().trim();

            // Trimmed text is never null, so the isEmpty check does the rejecting; input of only
            // spaces counts as empty.
            if (issue_desp == null || issue_desp.isEmpty() || issue_desp.equalsIgnoreCase("")) {
                Toast.makeText(AppKiAwaz.this, "Please enter your issue", Toast.LENGTH_SHORT).show();
            }
            else {

                // With no picture, file stays null so getByteData adds no image part, and "No
                // image" is sent as fnImg.
                if (filepathparam.equalsIgnoreCase("null")) {
                    file = null;
                    filenameParam = "No image";
                } else {
                    // Resolves the upload file from selecturi again, so the shrunken copy path in
                    // filepathparam only serves as the has-picture flag here. requireNonNull
                    // throws if the path cannot be resolved.
                    file = new File(Objects.requireNonNull(AapKiAwazRecyclerViewAdapter.getPathFromUri(AppKiAwaz.this, selecturi)));
                    System.out.println("File path = " + file);
                    filenameParam = file.getName().trim();
                    filePath = AapKiAwazRecyclerViewAdapter.getPathFromUri(AppKiAwaz.this, selecturi);
                    System.out.println("File path = " + filenameParam);
                }
                Date currentDate = new Date();
                // The date uses the full month name and the time uses a 12-hour clock with an
                // AM/PM marker. Both take the device's default locale.
                SimpleDateFormat formatDat = new SimpleDateFormat("dd/MMMM/yyyy");
                SimpleDateFormat formatTime = new SimpleDateFormat("hh:mm:ss a");
                String strDate = formatDat.format(currentDate);
                String strTime = formatTime.format(currentDate);

                // Adds the issue to the local list before the request is sent, whether or not the
                // server accepts it.
                arrayList.add(new AapKiAwazDataObject(selecturi, issue_desp, strDate, strTime));
                saveAapKiAwazVolly(issuetype, issue_desp);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMAGE_PICKER_SELECT) {
            if (resultCode == RESULT_OK) {
                Uri resultUri = data.getData();
                System.out.println("selectedMediaUri = "+resultUri);
                selecturi = resultUri;
                System.out.println("selectUri = "+ selecturi);
                String path = AapKiAwazRecyclerViewAdapter.getPathFromUri(AppKiAwaz.this,selecturi);
                // If the URI has no readable file path, the picture is dropped and the no-picture
                // marker is restored, so save proceeds without an image.
                if (path == null) {
                    selecturi = null;
                    filepathparam = "null";
                    Toast.makeText(AppKiAwaz.this, "Unable to read the selected picture", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Keeps the text after the last slash. For example, ".../DCIM/a.jpg" becomes
                // "a.jpg", which is shown in the dialog and kept as filenameParam.
                String fileNameNew = path.substring(path.lastIndexOf("/") + 1);
                filenameParam = fileNameNew;
                System.out.println("filename = "+filenameParam);
                writeissueDialogBoxSelectTextview.setText(fileNameNew);

                // Finishes preparing the picture in the background; filepathparam is set only when
                // that task completes.
                new SelectImageVideoAsync().execute();
            }
        }  else {
            selecturi = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST:
                try {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        System.out.println("v");
                    } else {
                        Toast.makeText(AppKiAwaz.this, "Permission Denied", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                return;
        }
    }

    /**
     * Returns true only when no permission from permissions1 is missing, or when the check throws.
     * When any permission is missing, it requests all missing ones at once and returns false.
     */
    private boolean checkPermissions() {
        try {
            List<String> listPermissionsNeeded = new ArrayList<>();

            // permissions1 picks the media or the storage set by SDK level, so the same loop
            // serves both.
            for (String pm : permissions1()) {
                int result = ContextCompat.checkSelfPermission(this, pm);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    listPermissionsNeeded.add(pm);
                }
            }

            if (!listPermissionsNeeded.isEmpty()) {
                ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MY_PERMISSIONS_REQUEST);
                return false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        return true;
    }


    /**
     * Resolves the picked URI to a path off the main thread while a progress dialog is shown. It
     * then stores either a shrunken copy's path or the original path in filepathparam.
     */
    public class SelectImageVideoAsync extends AsyncTask<Void, Void, Void> {
        String path;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(AppKiAwaz.this, "", "Please Wait...");
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Reads selecturi at run time, so a new pick made before this runs would be the one
            // resolved.
            path = AapKiAwazRecyclerViewAdapter.getPathFromUri(AppKiAwaz.this, selecturi);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            if (path == null) {
                filepathparam = "null";
            } else {
                filepathparam = path;
                // decodeFile runs here on the main thread. It returns the original path when no
                // shrinking happens or an error occurs, so this value replaces the one set on the
                // line above.
                filepathparam = decodeFile(path);
            }
        }
    }

    /**
     * Sends the issue as a multipart POST. On a reply, the body is stored and AapKiAwazSaveAsync
     * checks it. On an error, the progress dialog is closed and a toast names the failure.
     */
    public void saveAapKiAwazVolly(String issuetype, String issue_desp) {

        progressDialog = ProgressDialog.show(AppKiAwaz.this, "", "Please Wait...");

        aapkiwawazUrl = hostFile.aapKiAwazSaveUrl();

        System.out.println("url = "+aapkiwawazUrl+"        file name = "+filenameParam);

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, aapkiwawazUrl
                , response -> {
            // The raw response bytes are decoded with the platform default charset before JSON
            // parsing.
            aapkiwAwazresponseFromVolly = new String(response.data);
            System.out.println("XXX response saveonduty= " + aapkiwAwazresponseFromVolly);
            new AapKiAwazSaveAsync().execute();
        },
                error -> {
                    progressDialog.dismiss();
                    // NoConnectionError is a subclass of Volley's NetworkError, so it must be
                    // tested before the NetworkError branch to get its own message. Error types
                    // outside this chain only close the dialog.
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        Toast.makeText(AppKiAwaz.this, getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        Toast.makeText(AppKiAwaz.this, "No Connection", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        Toast.makeText(AppKiAwaz.this, "Auth failure", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        Toast.makeText(AppKiAwaz.this, "Time out", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        Toast.makeText(AppKiAwaz.this, "Network error", Toast.LENGTH_SHORT).show();
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        Toast.makeText(AppKiAwaz.this, "Parse error", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                params.put("issue", issuetype);
                params.put("description", issue_desp);
                params.put("fnImg", filenameParam);
                System.out.println("param = " + params);
                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();

                System.out.println("Params image= " + file);

                try {
                    if (file != null) {
                        params.put("img", new VolleyMultipartRequest.DataPart("IMG_001.jpg", (AppHelper.getFile(AppKiAwaz.this, file)), "image/jpeg"));
                        System.out.println("Params image= " + params);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                return params;
            }
        };
        // 60-second timeout with one retry. With a backoff multiplier of 1.0, Volley doubles the
        // timeout to 120 seconds for the retry, so a request can wait about 180 seconds in total.
        int socketTimeout = 60000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        volleyMultipartRequest.setRetryPolicy(policy);
        // Disables the response cache so each save reaches the server.
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Parses the save reply's "msg" field off the main thread. Only "Success", in any letter case,
     * counts as saved.
     */
    public class AapKiAwazSaveAsync extends AsyncTask<Void, Void, Void> {
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(aapkiwAwazresponseFromVolly);
                // A missing key or bad JSON leaves msg null, which falls into the failure branch
                // below.
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if ("Success".equalsIgnoreCase(msg)) {
                // The save dialog is dismissed before listAapKiAwazVolly shows its own progress
                // dialog into the same field. The issue dialog closes only after success, so after
                // a failure the user can retry with the text intact.
                progressDialog.dismiss();
                listAapKiAwazVolly();
                wirteissueDialogBox.dismiss();
                Toast.makeText(AppKiAwaz.this, "Successfully Saved", Toast.LENGTH_SHORT).show();
            } else {
                progressDialog.dismiss();
                Toast.makeText(AppKiAwaz.this, "Something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Fetches this user's issues with appId and empId. AapKiAwazListAsync parses the reply and
     * rebuilds the RecyclerView. Network errors open the shared error dialog.
     */
    public void listAapKiAwazVolly() {

        progressDialog = ProgressDialog.show(AppKiAwaz.this, "", "Please Wait...");

        aapkiwawazlistUrl =hostFile.aapKiAwazListUrl();

        System.out.println("url = "+aapkiwawazlistUrl);

        // A new list for each call, so the results of this request are not appended to those of an
        // earlier one.
        arrayListNew = new ArrayList<>();

        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, aapkiwawazlistUrl
                , response -> {
            aapkiwAwazlistresponseFromVolly = new String(response.data);
            System.out.println("XXX response = " + aapkiwAwazlistresponseFromVolly);
            new AapKiAwazListAsync().execute();
        },
                error -> {
                    progressDialog.dismiss();
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        // Each Volley error type maps to a key string for InterNetDialogBox.
                        // NoConnectionError passes an empty key, and this check comes before
                        // NetworkError because it is a subclass of it.
                        interNetDialogBox.internetDialogBox(AppKiAwaz.this, "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(AppKiAwaz.this, "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(AppKiAwaz.this, "authentication");
                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(AppKiAwaz.this, "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(AppKiAwaz.this, "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(AppKiAwaz.this, "parse");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                System.out.println("param = " + params);
                return params;
            }

        };
        // 30-second timeout with one retry. The retry's timeout doubles to 60 seconds, giving
        // about 90 seconds at most.
        int socketTimeout = 30000;
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1.0f);
        volleyMultipartRequest.setRetryPolicy(policy);
        volleyMultipartRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Turns the list reply into AapKiAwazDataObjectNew entries in the background, then attaches a
     * new adapter on the main thread.
     */
    public class AapKiAwazListAsync extends AsyncTask<Void, Void, Void> {

        String date, fileUrl, description, akaId, msg, classification;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(aapkiwAwazlistresponseFromVolly);
                msg = jsonObject.getString("status");

                // Entries are read only when "status" is "Y", in any case; any other status leaves
                // the list empty and only closes the dialog.
                if (msg.equalsIgnoreCase("Y")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("listAKA");

                    // Each entry must carry all five keys as strings. If a key is missing,
                    // getString throws and ends the loop, so only the entries before that one are
                    // shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object1 = jsonArray.getJSONObject(i);
                        date = object1.getString("date");
                        fileUrl = object1.getString("file");
                        description = object1.getString("description");
                        akaId = object1.getString("akaId");
                        classification = object1.getString("classification");

                        System.out.println("image URl "+fileUrl);

                        arrayListNew.add(new AapKiAwazDataObjectNew(date, fileUrl, description, akaId,classification));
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

            if ("Y".equalsIgnoreCase(msg)) {
                progressDialog.dismiss();
                // One column in vertical orientation (value 1), making the staggered grid a single
                // list. A new manager and adapter are created on every successful load.
                layoutManager = new StaggeredGridLayoutManager(1, 1);
                adapter = new AapKiAwazRecyclerViewAdapter(AppKiAwaz.this,arrayListNew);
                recyclerview.setLayoutManager(layoutManager);
                recyclerview.setAdapter(adapter);
            } else {
                // On failure the previous adapter, if any, stays on screen.
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Inserts the bitmap into the MediaStore images collection with title "Title" and returns the
     * parsed URI string it gives back.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Looks up the file path in the first row's DATA column for the given URI. The cursor is
     * closed in the finally block even when reading throws.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        try {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            return cursor.getString(idx);
        } finally {
            cursor.close();
        }
    }

    /**
     * Returns the given path unchanged when the decoded picture already fits 500 by 500, or when
     * decoding or scaling throws. Otherwise it writes a scaled JPEG copy and returns that copy's
     * path.
     */
    private String decodeFile(String path) {
        String strMyImagePath = null;
        Bitmap scaledBitmap = null;

        try {
            // Part 1: Decode image
            Bitmap unscaledBitmap = ScalingUtilities.decodeFile(path, 500, 500, ScalingUtilities.ScalingLogic.FIT);

            // A picture is left as it is only when both sides are at most 500 pixels. Its bitmap
            // is then recycled, and the caller keeps the original file.
            if (!(unscaledBitmap.getWidth() <= 500 && unscaledBitmap.getHeight() <= 500)) {
                // Part 2: Scale image
                scaledBitmap = ScalingUtilities.createScaledBitmap(unscaledBitmap, 500, 500, ScalingUtilities.ScalingLogic.FIT);
            } else {
                unscaledBitmap.recycle();
                return path;
            }

            // Store to tmp file

            String extr = Environment.getExternalStorageDirectory().toString();
            // The copy goes into a hidden folder at the external storage root, which is created on
            // first use.
            File mFolder = new File(extr + "/.Panasonic");
            if (!mFolder.exists()) {
                mFolder.mkdir();
            }

            // The name is fixed, so each shrunken picture overwrites the previous copy. The data
            // inside is JPEG at quality 75, despite the extension.
            String s = "tmp.png";

            File f = new File(mFolder.getAbsolutePath(), s);

            strMyImagePath = f.getAbsolutePath();

            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(f);

                scaledBitmap.compress(Bitmap.CompressFormat.JPEG, 75, fos);
                fos.flush();
                fos.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            scaledBitmap.recycle();
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Stays null when scaling failed before the copy path was set; the original path is then
        // the result.
        if (strMyImagePath == null) {
            return path;
        }
        return strMyImagePath;
    }

    /**
     * Picks the permission set for the running SDK level. Both checkPermissions and the permission
     * request use this one choice.
     */
    public static String[] permissions1() {
        String[] p;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            p = storage_permissions_33;
        } else {
            p = permissions;
        }
        return p;
    }
}
