/*
 * Collects a store hygiene checklist from a form of text fields and spinners, turns it into
 * request parameters and posts it with Volley, then reports the outcome back to the calling
 * screen. onCreate reads the login record into fields, fills the spinners with fixed option lists
 * and defaults, and wires the save button. The button handler checks each input, maps the yes/no
 * and working/not-working answers to "Y"/"N", adds up the light counts and passes more than thirty
 * values to storeHygieneSaveVolly. Its response listener stores the body in a shared field and
 * starts StoreHyegieneSaveAsync, which reads "msg" from that body and, on "Success", records it in
 * msgFromAPI, sets result code 11 and finishes. onBackPressed reads msgFromAPI so the caller gets
 * "Success" or "Fail" either way.
 */
package galmevio.pi.FISBrandStorePackage.StoreHygeine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleyMultipartRequest;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;

import org.json.JSONObject;

/**
 * Screen that holds the whole checklist form, its upload and the result handed back to the caller
 * through setResult.
 */
public class StoreHygenieActivity extends AppCompatActivity {

    /**
     * Shows the dialog used for missing connectivity and for each Volley error type handled in
     * storeHygieneSaveVolly's error listener.
     */
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    Database db = new Database();
    /**
     * The four login-derived ids are filled in onCreate only when a "UserLogin" record exists;
     * otherwise they stay null and go into the request parameters as null.
     * storeHygieneResponseFromVolly carries the raw response body from the Volley listener to the
     * AsyncTask that parses it.
     */
    String empIdDb, storeHygieneUrl, storeHygieneResponseFromVolly, appidParam, branchIdParam, NDWDCodeParam, dealeridParam;
    Toolbar toolbar;
    TextView toolbar_title, toolbar_rightTextview;
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * Created in storeHygieneSaveVolly and dismissed either in the Volley error listener or in
     * StoreHyegieneSaveAsync.onPostExecute, so every finished request closes it exactly once on
     * these paths.
     */
    ProgressDialog progressDialog;

    //save button
    Button saveButton;

    //other
    Spinner spiltterSpinner, uniformSpinner, demoVideoSpinner, brandingSpinner;

    //wall
    Spinner wallScratchesSpinner, wallBreakageSpinner, wallDustySpinner, wallNonLightSpinner, wallLightSpinner;

    //podium
    Spinner podiumScratchesSpinner, podiumBreakageSpinner, podiumDustySpinner, podiumNonLightSpinner, podiumLightSpinner;

    //stands
    Spinner standsScratchesSpinner, standsBreakageSpinner, standsDustySpinner, standsNonLightSpinner, standsLightSpinner;

    //header
    Spinner headerScratchesSpinner, headerBreakageSpinner, headerDustySpinner, headerNonLightSpinner, headerLightSpinner;

    //gsb
    Spinner gsbScratchesSpinner, gsbBreakageSpinner, gsbDustySpinner, gsbNonLightSpinner, gsbLightSpinner;

    //Adapter
    ArrayAdapter<String> workinNotWorkingArrayAdapter, spiltterArrayAdapter, yesNoArrayAdapter, demoVideoArrayAdapter, brandingArrayAdapter;

    //arrayList
    ArrayList<String> workingNotWorkingArray = new ArrayList<>();
    /**
     * Three options for the splitter spinner; the chosen text is sent as is rather than mapped to
     * Y/N.
     */
    ArrayList<String> spiltterArray = new ArrayList<>();
    /**
     * Shared by the uniform spinner and the scratches, breakage, dusty and non-light spinners of
     * all five fixture groups, 21 spinners in all, so index 0 is "Yes" and index 1 is "No" for
     * each of them.
     */
    ArrayList<String> yesNoArray = new ArrayList<>();
    /**
     * Options for the demo video spinner; the chosen text, including its internal double space, is
     * posted unchanged.
     */
    ArrayList<String> demoVideoArray = new ArrayList<>();
    /**
     * Four branding options posted as their displayed text.
     */
    ArrayList<String> brandingArray = new ArrayList<>();

    /**
     * Only the working, not-working and remark fields are read on save; the total sent to the
     * server is computed from the two counts.
     */
    EditText totalLightEdittext, workingLightEdittext, notWorkingLightEdittext, remarkLightEdittext;

    /**
     * Starts as "Fail" and becomes the server's "msg" value only after a successful save;
     * onBackPressed uses it to choose the MESSAGE extra it returns.
     */
    String msgFromAPI = "Fail";


    /**
     * Builds the form, loads login data, sets spinner defaults and registers the save handler that
     * starts the upload.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any findViewById call below, because those lookups search the layout set
        // here.
        setContentView(R.layout.activity_store_hygenie);

        //all findviewbyid

        totalLightEdittext = findViewById(R.id.store_hygiene_total_light_edittext);
        workingLightEdittext = findViewById(R.id.store_hygiene_working_light_edittext);
        notWorkingLightEdittext = findViewById(R.id.store_hygiene_not_working_light_edittext);
        remarkLightEdittext = findViewById(R.id.store_hygiene_remark_edittext);

        spiltterSpinner = findViewById(R.id.store_hygiene_splitter_spinner);
        uniformSpinner = findViewById(R.id.store_hygiene_uniform_spinner);
        demoVideoSpinner = findViewById(R.id.store_hygiene_demo_video_spinner);
        brandingSpinner = findViewById(R.id.store_hygiene_branding_spinner);

        wallScratchesSpinner = findViewById(R.id.store_hygiene_wall_scratches_spinner);
        wallBreakageSpinner = findViewById(R.id.store_hygiene_wall_breakage_spinner);
        wallDustySpinner = findViewById(R.id.store_hygiene_wall_dusty_spinner);
        wallNonLightSpinner = findViewById(R.id.store_hygiene_wall_non_lite_spinner);
        wallLightSpinner = findViewById(R.id.store_hygiene_wall_light_spinner);

        podiumScratchesSpinner = findViewById(R.id.store_hygiene_podium_scratches_spinner);
        podiumBreakageSpinner = findViewById(R.id.store_hygiene_podium_breakage_spinner);
        podiumDustySpinner = findViewById(R.id.store_hygiene_podium_dusty_spinner);
        podiumNonLightSpinner = findViewById(R.id.store_hygiene_podium_non_lite_spinner);
        podiumLightSpinner = findViewById(R.id.store_hygiene_podium_light_spinner);

        standsScratchesSpinner = findViewById(R.id.store_hygiene_stand_scratches_spinner);
        standsBreakageSpinner = findViewById(R.id.store_hygiene_stand_breakage_spinner);
        standsDustySpinner = findViewById(R.id.store_hygiene_stand_dusty_spinner);
        standsNonLightSpinner = findViewById(R.id.store_hygiene_stand_non_lite_spinner);
        standsLightSpinner = findViewById(R.id.store_hygiene_stand_light_spinner);

        headerScratchesSpinner = findViewById(R.id.store_hygiene_header_scratches_spinner);
        headerBreakageSpinner = findViewById(R.id.store_hygiene_header_breakage_spinner);
        headerDustySpinner = findViewById(R.id.store_hygiene_header_dusty_spinner);
        headerNonLightSpinner = findViewById(R.id.store_hygiene_header_non_lite_spinner);
        headerLightSpinner = findViewById(R.id.store_hygiene_header_light_spinner);

        gsbScratchesSpinner = findViewById(R.id.store_hygiene_gsb_scratches_spinner);
        gsbBreakageSpinner = findViewById(R.id.store_hygiene_gsb_breakage_spinner);
        gsbDustySpinner = findViewById(R.id.store_hygiene_gsb_dusty_spinner);
        gsbNonLightSpinner = findViewById(R.id.store_hygiene_gsb_non_lite_spinner);
        gsbLightSpinner = findViewById(R.id.store_hygiene_gsb_light_spinner);


        saveButton = findViewById(R.id.store_hygiene_save_button);


        //toolbar
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Title and right-hand text views are looked up inside the toolbar view, so they must be
        // children of R.id.toolbar in the layout.
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = toolbar.findViewById(R.id.toolbar_right_text);
        toolbar_title.setText("Store Hygiene");

        // Same call with an empty tag that the error listener makes for a NoConnectionError.
        interNetDialogBox.internetDialogBox(StoreHygenieActivity.this, "");
        // Places the Drawer fragment into the drawerFragment container so the navigation drawer
        // has content.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawer = findViewById(R.id.store_hygeine_drawer_layout);
        // The toggle links the drawer to the toolbar's navigation icon; syncState afterwards makes
        // the icon match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();
        // Context.getColor(int) needs API level 23 or higher.
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        // Without a stored login the ids stay null, and the request is still built with those null
        // values.
        if (db.data_exists("UserLogin")) {
            // Copies user, app, branch, distributor code and dealer ids from the record returned
            // for key "1" into fields that getParams reads later.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;

            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }


        //add working/partial working/not working to splitter spinner
        spiltterArray.add("Working");
        // Order matters: setSelection(0) later makes "Working" the default.
        spiltterArray.add("Partial Working");
        spiltterArray.add("Not Working");

        //add working/not working to spinner
        workingNotWorkingArray.add("Working");
        // Index 0 "Working" is the default for every light spinner, and only this exact text maps
        // to "Y" on save.
        workingNotWorkingArray.add("Not Working");

        //add yes/no to spinner
        yesNoArray.add("Yes");
        // Index 1 "No" is the default chosen later for every scratches, breakage, dusty and
        // non-light spinner.
        yesNoArray.add("No");

        //add demo video given by panasonic/other to spinner
        demoVideoArray.add("Given  by Panasonic");
        // Index 0 becomes the default selection for the demo video spinner.
        demoVideoArray.add("Other");

        //add branding options to spinner
        brandingArray.add("Old Creative");
        // Index 0 of this list is the branding default set further down.
        brandingArray.add("Damage");
        brandingArray.add("Color Fade");
        brandingArray.add("Other");


        // Each adapter below is an anonymous ArrayAdapter that restyles the rows it inflates; the
        // cast to TextView holds because android.R.layout.simple_spinner_dropdown_item has a
        // TextView as its root.
        workinNotWorkingArrayAdapter = new ArrayAdapter<String>(StoreHygenieActivity.this, android.R.layout.simple_spinner_dropdown_item, workingNotWorkingArray) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                // Rows in the open dropdown are centred and tinted but keep the layout's default
                // text size.
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The closed spinner shows its selected item at 14sp, centred, in the same tint as
                // the dropdown rows.
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(14f);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                return view;
            }
        };

        // Same styling as the adapter above, applied to the three-option splitter list.
        spiltterArrayAdapter = new ArrayAdapter<String>(StoreHygenieActivity.this, android.R.layout.simple_spinner_dropdown_item, spiltterArray) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(14f);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                return view;
            }
        };
        // Adapters must be attached before the setSelection calls below, since a selection index
        // is resolved against the adapter's items.
        spiltterSpinner.setAdapter(spiltterArrayAdapter);


        // One instance serves many spinners; each spinner tracks its own selection, so sharing the
        // adapter is enough as long as the list is not changed.
        yesNoArrayAdapter = new ArrayAdapter<String>(StoreHygenieActivity.this, android.R.layout.simple_spinner_dropdown_item, yesNoArray) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(14f);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                return view;
            }
        };

        // Same row styling for the demo video options.
        demoVideoArrayAdapter = new ArrayAdapter<String>(StoreHygenieActivity.this, android.R.layout.simple_spinner_dropdown_item, demoVideoArray) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(14f);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                return view;
            }
        };
        demoVideoSpinner.setAdapter(demoVideoArrayAdapter);

        // Same row styling for the branding options.
        brandingArrayAdapter = new ArrayAdapter<String>(StoreHygenieActivity.this, android.R.layout.simple_spinner_dropdown_item, brandingArray) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View view = super.getDropDownView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                return view;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                TextView tv = (TextView) view;
                tv.setTextSize(14f);
                tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                return view;
            }
        };
        brandingSpinner.setAdapter(brandingArrayAdapter);

        //yes/no and working/not working adapters
        uniformSpinner.setAdapter(yesNoArrayAdapter); //uniform

        //wall
        wallScratchesSpinner.setAdapter(yesNoArrayAdapter); //wallscrtches
        // Every fixture group below uses yes/no for its four condition spinners and
        // working/not-working for its light spinner, and the save handler depends on that split
        // when it maps answers.
        wallBreakageSpinner.setAdapter(yesNoArrayAdapter);  //wallbrackage
        wallDustySpinner.setAdapter(yesNoArrayAdapter); //walldusty
        wallNonLightSpinner.setAdapter(yesNoArrayAdapter); //wallnonlight
        wallLightSpinner.setAdapter(workinNotWorkingArrayAdapter); //walllight

        //podium
        podiumScratchesSpinner.setAdapter(yesNoArrayAdapter); //podiumscrtches
        podiumBreakageSpinner.setAdapter(yesNoArrayAdapter);  //podiumbrackage
        podiumDustySpinner.setAdapter(yesNoArrayAdapter); //podiumdusty
        podiumNonLightSpinner.setAdapter(yesNoArrayAdapter); //podiumnonlight
        podiumLightSpinner.setAdapter(workinNotWorkingArrayAdapter); //podiumlight

        //stands
        standsScratchesSpinner.setAdapter(yesNoArrayAdapter); //standsscrtches
        standsBreakageSpinner.setAdapter(yesNoArrayAdapter);  //standsbrackage
        standsDustySpinner.setAdapter(yesNoArrayAdapter); //standsdusty
        standsNonLightSpinner.setAdapter(yesNoArrayAdapter); //standsnonlight
        standsLightSpinner.setAdapter(workinNotWorkingArrayAdapter); //standslight

        //header
        headerScratchesSpinner.setAdapter(yesNoArrayAdapter); //headerscrtches
        headerBreakageSpinner.setAdapter(yesNoArrayAdapter);  //headerbrackage
        headerDustySpinner.setAdapter(yesNoArrayAdapter); //headerdusty
        headerNonLightSpinner.setAdapter(yesNoArrayAdapter); //headernonlight
        headerLightSpinner.setAdapter(workinNotWorkingArrayAdapter); //headerlight

        //gsb
        gsbScratchesSpinner.setAdapter(yesNoArrayAdapter); //gsbscrtches
        gsbBreakageSpinner.setAdapter(yesNoArrayAdapter);  //gsbbrackage
        gsbDustySpinner.setAdapter(yesNoArrayAdapter); //gsbdusty
        gsbNonLightSpinner.setAdapter(yesNoArrayAdapter); //gsbnonlight
        gsbLightSpinner.setAdapter(workinNotWorkingArrayAdapter); //gsblight


        //make default working for spitter
        spiltterSpinner.setSelection(0);

        //make default Yes for uniform
        uniformSpinner.setSelection(0);

        //make default given by panasonic for demo video
        demoVideoSpinner.setSelection(0);

        //make default  for branding
        brandingSpinner.setSelection(0);


        //make default NO for wall
        wallScratchesSpinner.setSelection(1);
        // Index 1 is "No" in yesNoArray, so each condition starts as "No" and maps to "N" unless
        // the user changes it.
        wallBreakageSpinner.setSelection(1);
        wallDustySpinner.setSelection(1);
        wallNonLightSpinner.setSelection(1);
        // Index 0 is "Working" in workingNotWorkingArray, so each light spinner defaults to
        // sending "Y".
        wallLightSpinner.setSelection(0);


        //make default NO for podium
        podiumScratchesSpinner.setSelection(1);
        podiumBreakageSpinner.setSelection(1);
        podiumDustySpinner.setSelection(1);
        podiumNonLightSpinner.setSelection(1);
        podiumLightSpinner.setSelection(0);

        //make default NO for stands
        standsScratchesSpinner.setSelection(1);
        standsBreakageSpinner.setSelection(1);
        standsDustySpinner.setSelection(1);
        standsNonLightSpinner.setSelection(1);
        standsLightSpinner.setSelection(0);

        //make default NO for header
        headerScratchesSpinner.setSelection(1);
        headerBreakageSpinner.setSelection(1);
        headerDustySpinner.setSelection(1);
        headerNonLightSpinner.setSelection(1);
        headerLightSpinner.setSelection(0);

        //make default NO for gsb
        gsbScratchesSpinner.setSelection(1);
        gsbBreakageSpinner.setSelection(1);
        gsbDustySpinner.setSelection(1);
        gsbNonLightSpinner.setSelection(1);
        gsbLightSpinner.setSelection(0);

        //save button code
        saveButton.setOnClickListener(view -> {
            //get all variables
            String workingLight = workingLightEdittext.getText().toString().trim(),
                    notWorkingLight = notWorkingLightEdittext.getText().toString().trim(),
                    remark = remarkLightEdittext.getText().toString().trim(),
                    splitter = spiltterSpinner.getSelectedItem().toString().trim(),
                    uniformStr = uniformSpinner.getSelectedItem().toString().trim(),
                    demovideoStr = demoVideoSpinner.getSelectedItem().toString().trim(),
                    brandingStr = brandingSpinner.getSelectedItem().toString().trim(),
                    wallScratchesStr = wallScratchesSpinner.getSelectedItem().toString().trim(),
                    wallBreakageStr = wallBreakageSpinner.getSelectedItem().toString().trim(),
                    wallDustyStr = wallDustySpinner.getSelectedItem().toString().trim(),
                    wallNonLightStr = wallNonLightSpinner.getSelectedItem().toString().trim(),
                    wallLightStr = wallLightSpinner.getSelectedItem().toString().trim(),
                    podiumScratchesStr = podiumScratchesSpinner.getSelectedItem().toString().trim(),
                    podiumBreakageStr = podiumBreakageSpinner.getSelectedItem().toString().trim(),
                    podiumDustyStr = podiumDustySpinner.getSelectedItem().toString().trim(),
                    podiumNonLightStr = podiumNonLightSpinner.getSelectedItem().toString().trim(),
                    podiumLightStr = podiumLightSpinner.getSelectedItem().toString().trim(),
                    standScratchesStr = standsScratchesSpinner.getSelectedItem().toString().trim(),
                    standBreakageStr = standsBreakageSpinner.getSelectedItem().toString().trim(),
                    standDustyStr = standsDustySpinner.getSelectedItem().toString().trim(),
                    standNonLightStr = standsNonLightSpinner.getSelectedItem().toString().trim(),
                    standLightStr = standsLightSpinner.getSelectedItem().toString().trim(),
                    headerScratchesStr = headerScratchesSpinner.getSelectedItem().toString().trim(),
                    headerBreakageStr = headerBreakageSpinner.getSelectedItem().toString().trim(),
                    headerDustyStr = headerDustySpinner.getSelectedItem().toString().trim(),
                    headerNonLightStr = headerNonLightSpinner.getSelectedItem().toString().trim(),
                    headerLightStr = headerLightSpinner.getSelectedItem().toString().trim(),
                    gsbScratchesStr = gsbScratchesSpinner.getSelectedItem().toString().trim(),
                    gsbBreakageStr = gsbBreakageSpinner.getSelectedItem().toString().trim(),
                    gsbDustyStr = gsbDustySpinner.getSelectedItem().toString().trim(),
                    gsbNonLightStr = gsbNonLightSpinner.getSelectedItem().toString().trim(),
                    gsbLightStr = gsbLightSpinner.getSelectedItem().toString().trim();

            // Checks run in order and stop at the first empty value, showing a toast for it;
            // nothing is sent until every check passes.
            if (workingLight.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please fill working light", Toast.LENGTH_SHORT).show();
            } else if (notWorkingLight.isEmpty()) {
                // Both count fields must be filled because the total below is computed from them.
                Toast.makeText(StoreHygenieActivity.this, "Please fill not working light", Toast.LENGTH_SHORT).show();
            } else if (remark.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please enter remarks", Toast.LENGTH_SHORT).show();
            } else if (splitter.isEmpty()) {
                // Spinner values come from getSelectedItem on a non-empty list with a selection
                // already set, so these checks depend on the selected option's text after
                // trimming.
                Toast.makeText(StoreHygenieActivity.this, "Please choose splitter option", Toast.LENGTH_SHORT).show();
            } else if (uniformStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose uniformoption", Toast.LENGTH_SHORT).show();
            } else if (demovideoStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose demo video option", Toast.LENGTH_SHORT).show();
            } else if (brandingStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose branding option", Toast.LENGTH_SHORT).show();
            } else if (wallScratchesStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose wall scratches option", Toast.LENGTH_SHORT).show();
            } else if (wallBreakageStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose wall beakage option", Toast.LENGTH_SHORT).show();
            } else if (wallDustyStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose wall dusty option", Toast.LENGTH_SHORT).show();
            } else if (wallNonLightStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose wall non light option", Toast.LENGTH_SHORT).show();
            } else if (wallLightStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose wall light option", Toast.LENGTH_SHORT).show();
            } else if (podiumScratchesStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose podium scratches option", Toast.LENGTH_SHORT).show();
            } else if (podiumBreakageStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose podium beakage option", Toast.LENGTH_SHORT).show();
            } else if (podiumDustyStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose podium dusty option", Toast.LENGTH_SHORT).show();
            } else if (podiumNonLightStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose podium non light option", Toast.LENGTH_SHORT).show();
            } else if (podiumLightStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose podium light option", Toast.LENGTH_SHORT).show();
            } else if (standScratchesStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose stand scratches option", Toast.LENGTH_SHORT).show();
            } else if (standBreakageStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose stand beakage option", Toast.LENGTH_SHORT).show();
            } else if (standDustyStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose stand dusty option", Toast.LENGTH_SHORT).show();
            } else if (standNonLightStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose stand non light option", Toast.LENGTH_SHORT).show();
            } else if (standLightStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose stand light option", Toast.LENGTH_SHORT).show();
            } else if (headerScratchesStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose header scratches option", Toast.LENGTH_SHORT).show();
            } else if (headerBreakageStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose header beakage option", Toast.LENGTH_SHORT).show();
            } else if (headerDustyStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose header dusty option", Toast.LENGTH_SHORT).show();
            } else if (headerNonLightStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose header non light option", Toast.LENGTH_SHORT).show();
            } else if (headerLightStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose header light option", Toast.LENGTH_SHORT).show();
            } else if (gsbScratchesStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose gsb scratches option", Toast.LENGTH_SHORT).show();
            } else if (gsbBreakageStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose gsb beakage option", Toast.LENGTH_SHORT).show();
            } else if (gsbDustyStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose gsb dusty option", Toast.LENGTH_SHORT).show();
            } else if (gsbNonLightStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose gsb non light option", Toast.LENGTH_SHORT).show();
            } else if (gsbLightStr.isEmpty()) {
                Toast.makeText(StoreHygenieActivity.this, "Please choose gsb light option", Toast.LENGTH_SHORT).show();
            } else {

                //working pass Y/N
                String uniformFinalPassStr = "N", wallScratchesFinalPassStr = "N", wallBreakageFinalPassStr = "N", wallDustyFinalPassStr = "N", wallNonLightFinalPassStr = "N",
                        wallLightFinalPassStr = "N", podiumScratchesFinalPassStr = "N", podiumBreakageFinalPassStr = "N", podiumDustyFinalPassStr = "N",
                        podiumNonLightFinalPassStr = "N", podiumLightFinalPassStr = "N", standScratchesFinalPassStr = "N", standBreakageFinalPassStr = "N", standDustyFinalPassStr = "N",
                        standNonLightFinalPassStr = "N", standLightFinalPassStr = "N", headerScratchesFinalPassStr = "N", headerBreakageFinalPassStr = "N", headerDustyFinalPassStr = "N",
                        headerNonLightFinalPassStr = "N", headerLightFinalPassStr = "N", gsbScratchesFinalPassStr = "N", gsbBreakageFinalPassStr = "N", gsbDustyFinalPassStr = "N",
                        gsbNonLightFinalPassStr = "N", gsbLightFinalPassStr = "N";

                // A yes/no answer becomes "Y" only for the text "Yes" in any letter case and "N"
                // for anything else; for example the default "No" gives "N".
                uniformFinalPassStr = uniformStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                wallScratchesFinalPassStr = wallScratchesStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                wallBreakageFinalPassStr = wallBreakageStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                wallDustyFinalPassStr = wallDustyStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                wallNonLightFinalPassStr = wallNonLightStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                // Light answers map differently: "Working" gives "Y" and "Not Working" gives "N".
                wallLightFinalPassStr = wallLightStr.equalsIgnoreCase("Working") ? "Y" : "N";
                podiumScratchesFinalPassStr = podiumScratchesStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                podiumBreakageFinalPassStr = podiumBreakageStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                podiumDustyFinalPassStr = podiumDustyStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                podiumNonLightFinalPassStr = podiumNonLightStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                podiumLightFinalPassStr = podiumLightStr.equalsIgnoreCase("Working") ? "Y" : "N";

                // Same mapping for stands, header and gsb; the parameter order into
                // storeHygieneSaveVolly must match its signature exactly, since all arguments are
                // plain Strings and a swap would not fail to compile.
                standScratchesFinalPassStr = standScratchesStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                standBreakageFinalPassStr = standBreakageStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                standDustyFinalPassStr = standDustyStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                standNonLightFinalPassStr = standNonLightStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                standLightFinalPassStr = standLightStr.equalsIgnoreCase("Working") ? "Y" : "N";
                headerScratchesFinalPassStr = headerScratchesStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                headerBreakageFinalPassStr = headerBreakageStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                headerDustyFinalPassStr = headerDustyStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                headerNonLightFinalPassStr = headerNonLightStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                headerLightFinalPassStr = headerLightStr.equalsIgnoreCase("Working") ? "Y" : "N";
                gsbScratchesFinalPassStr = gsbScratchesStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                gsbBreakageFinalPassStr = gsbBreakageStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                gsbDustyFinalPassStr = gsbDustyStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                gsbNonLightFinalPassStr = gsbNonLightStr.equalsIgnoreCase("Yes") ? "Y" : "N";
                gsbLightFinalPassStr = gsbLightStr.equalsIgnoreCase("Working") ? "Y" : "N";


                // Total light is the sum of the two counts, for example "8" working and "2" not
                // working give "10"; Integer.parseInt throws NumberFormatException for text that
                // is not a whole number.
                String finalTotalLightStr = String.valueOf(Integer.parseInt(workingLight) + Integer.parseInt(notWorkingLight));
                //call volly
                storeHygieneSaveVolly(finalTotalLightStr, workingLight, notWorkingLight, remark, splitter, uniformFinalPassStr, demovideoStr, brandingStr, wallScratchesFinalPassStr, wallBreakageFinalPassStr, wallDustyFinalPassStr, wallNonLightFinalPassStr, wallLightFinalPassStr, podiumScratchesFinalPassStr, podiumBreakageFinalPassStr, podiumDustyFinalPassStr, podiumNonLightFinalPassStr, podiumLightFinalPassStr, standScratchesFinalPassStr, standBreakageFinalPassStr, standDustyFinalPassStr, standNonLightFinalPassStr, standLightFinalPassStr, headerScratchesFinalPassStr, headerBreakageFinalPassStr, headerDustyFinalPassStr, headerNonLightFinalPassStr, headerLightFinalPassStr, gsbScratchesFinalPassStr, gsbBreakageFinalPassStr, gsbDustyFinalPassStr, gsbNonLightFinalPassStr, gsbLightFinalPassStr);

            }
        });


    }


    /**
     * Shows a wait dialog, posts every answer plus the login ids as a multipart request, and
     * passes the response body to StoreHyegieneSaveAsync; all parameters are final because the
     * anonymous getParams override reads them after this method returns.
     */
    public void storeHygieneSaveVolly(final String finalTotalLightStr, final String workingLight, final String notWorkingLight, final String remark, final String splitter, final String uniformFinalPassStr, final String demovideoStr, final String brandingStr, final String wallScratchesFinalPassStr, final String wallBreakageFinalPassStr, final String wallDustyFinalPassStr, final String wallNonLightFinalPassStr, final String wallLightFinalPassStr, final String podiumScratchesFinalPassStr, final String podiumBreakageFinalPassStr, final String podiumDustyFinalPassStr, final String podiumNonLightFinalPassStr, final String podiumLightFinalPassStr, final String standScratchesFinalPassStr, final String standBreakageFinalPassStr, final String standDustyFinalPassStr, final String standNonLightFinalPassStr, final String standLightFinalPassStr, final String headerScratchesFinalPassStr, final String headerBreakageFinalPassStr, final String headerDustyFinalPassStr, final String headerNonLightFinalPassStr, final String headerLightFinalPassStr, final String gsbScratchesFinalPassStr, final String gsbBreakageFinalPassStr, final String gsbDustyFinalPassStr, final String gsbNonLightFinalPassStr, final String gsbLightFinalPassStr) {
        // The dialog stays up until the error listener or the AsyncTask's onPostExecute dismisses
        // it.
        progressDialog = ProgressDialog.show(StoreHygenieActivity.this, "", "Please Wait...");
        // The endpoint comes from HostFile and is fetched again on every save.
        storeHygieneUrl = hostFile.saveStoreHygieneUrl();
        System.out.println("Url = " + storeHygieneUrl);
        // By default Volley delivers both listeners on the main thread, so they can touch views
        // and dialogs directly.
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(Request.Method.POST, storeHygieneUrl, new com.android.volley.Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                // Decodes the body with the platform default charset and stores it in a field
                // because the AsyncTask has no parameters and reads it from there.
                storeHygieneResponseFromVolly = new String(response.data);
                System.out.println("XXX response = " + storeHygieneResponseFromVolly);
                // Parsing happens in doInBackground, and the success or failure handling happens
                // back on the main thread in onPostExecute.
                new StoreHyegieneSaveAsync().execute();
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Closed first so the error dialog below is not shown behind the wait dialog.
                progressDialog.dismiss();
                // In Volley NoConnectionError is a subclass of NetworkError, so its branch must
                // stay before the NetworkError branch or it would show the "network_error" dialog
                // instead.
                if (error instanceof ServerError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(StoreHygenieActivity.this, "server_error");
                } else if (error instanceof NoConnectionError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(StoreHygenieActivity.this, "");
                } else if (error instanceof AuthFailureError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(StoreHygenieActivity.this, "authentication");
                } else if (error instanceof TimeoutError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(StoreHygenieActivity.this, "time_out");
                } else if (error instanceof NetworkError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(StoreHygenieActivity.this, "network_error");
                } else if (error instanceof ParseError) {
                    error.printStackTrace();
                    interNetDialogBox.internetDialogBox(StoreHygenieActivity.this, "parse");
                }
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Keys are sent exactly as spelled here, including "Scraches" and "Brackage";
                // changing a spelling changes the field name the server receives.
                Map<String, String> params = new HashMap<String, String>();
                params.put("appId", appidParam);
                params.put("empId", empIdDb);
                params.put("NDWDCode", NDWDCodeParam);
                // The computed sum is sent here, not the contents of the total light field on
                // screen.
                params.put("totalLight", finalTotalLightStr);
                params.put("working", workingLight);
                params.put("nonWorking", notWorkingLight);
                params.put("lRemarks", remark);
                // Splitter, demo video and branding travel as their option text, while the other
                // answers travel as "Y" or "N".
                params.put("splitter", splitter);
                params.put("uniform", uniformFinalPassStr);
                params.put("demoVideo", demovideoStr);
                params.put("branding", brandingStr);
                params.put("wallScraches", wallScratchesFinalPassStr);
                params.put("wallBrackage", wallBreakageFinalPassStr);
                params.put("wallDusty", wallDustyFinalPassStr);
                params.put("wallNonLight", wallNonLightFinalPassStr);
                params.put("wallLight", wallLightFinalPassStr);
                params.put("podiumScraches", podiumScratchesFinalPassStr);
                params.put("podiumBrackage", podiumBreakageFinalPassStr);
                params.put("podiumDusty", podiumDustyFinalPassStr);
                params.put("podiumNonLight", podiumNonLightFinalPassStr);
                params.put("podiumLight", podiumLightFinalPassStr);
                params.put("standsScraches", standScratchesFinalPassStr);
                params.put("standsBrackage", standBreakageFinalPassStr);
                params.put("standsDusty", standDustyFinalPassStr);
                params.put("standsNonLight", standNonLightFinalPassStr);
                params.put("standsLight", standLightFinalPassStr);
                params.put("headerScraches", headerScratchesFinalPassStr);
                params.put("headerBrackage", headerBreakageFinalPassStr);
                params.put("headerDusty", headerDustyFinalPassStr);
                params.put("headerNonLight", headerNonLightFinalPassStr);
                params.put("headerLight", headerLightFinalPassStr);
                params.put("gsbScraches", gsbScratchesFinalPassStr);
                params.put("gsbBrackage", gsbBreakageFinalPassStr);
                params.put("gsbDusty", gsbDustyFinalPassStr);
                params.put("gsbNonLight", gsbNonLightFinalPassStr);
                params.put("gsbLight", gsbLightFinalPassStr);

                // Logs every parameter, including the user and dealer-side ids, to standard
                // output.
                System.out.println("param = " + params);

                return params;
            }

        };
        //and finally add request to RequestQueue.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(

                60000,

                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,

                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT)

        );
        // Disables Volley's response cache so a repeated save always reaches the server instead of
        // reusing an earlier reply.
        volleyMultipartRequest.setShouldCache(false);

        // Queued on the shared request queue from VolleySingleton; the listeners above run once
        // the request completes or fails.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);


    }

    /**
     * Reads the "msg" field from the stored response body off the main thread and acts on it back
     * on the main thread.
     */
    public class StoreHyegieneSaveAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when the body is not valid JSON or has no "msg" key, which leads
         * onPostExecute to the failure branch.
         */
        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(storeHygieneResponseFromVolly);
                // JSONObject.getString throws when the key is missing, and the catch below leaves
                // msg as null.
                msg = jsonObject.getString("msg");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Calling equalsIgnoreCase on the constant keeps a null msg from throwing and treats
            // it as a failure; any other text, for example "Fail", also lands in the else branch.
            if ("Success".equalsIgnoreCase(msg)) {
                progressDialog.dismiss();
                Toast.makeText(StoreHygenieActivity.this, "Successfully Saved", Toast.LENGTH_SHORT).show();

                // Recorded so that back handling reports "Success" too if the screen is still
                // open.
                msgFromAPI = msg;

                Intent receiveIntent = new Intent();
                receiveIntent.putExtra("MESSAGE", "Success");
                receiveIntent.putExtra("WHERE", "brandStoreHygenie");
                // The caller receives result code 11 with MESSAGE set to "Success" and WHERE
                // naming this screen, and finish then closes it.
                setResult(11, receiveIntent);
                finish();
            } else {
                progressDialog.dismiss();
                // The form stays open with its values, so the user can press save again.
                Toast.makeText(StoreHygenieActivity.this, "Something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Whichever branch runs, the caller gets result code 11 and WHERE "brandStoreHygenie"; MESSAGE
     * is "Success" only if msgFromAPI was set by a successful save, otherwise "Fail".
     */
    @Override
    public void onBackPressed() {
        // msgFromAPI is "Fail" from construction until onPostExecute stores a success message.
        if (msgFromAPI.equalsIgnoreCase("Success")) {
            Intent receiveIntent = new Intent();
            receiveIntent.putExtra("MESSAGE", "Success");
            receiveIntent.putExtra("WHERE", "brandStoreHygenie");
            setResult(11, receiveIntent);
            finish();
        } else {
            Intent receiveIntent = new Intent();
            receiveIntent.putExtra("MESSAGE", "Fail");
            receiveIntent.putExtra("WHERE", "brandStoreHygenie");
            setResult(11, receiveIntent);
            finish();
        }
        // The default back handling runs after the result intent has been set and finish has been
        // requested.
        super.onBackPressed();
    }
}
