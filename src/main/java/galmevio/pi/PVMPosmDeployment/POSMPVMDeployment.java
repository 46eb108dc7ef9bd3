/*
 * Shows a form where the user picks a dealer code and a category, enters a value for each item
 * type (poster, banner, leaflet and so on) plus a remark, and posts them to the server. onCreate
 * binds the views and reads the employee, app and branch ids from the stored login row. It then
 * starts two Volley requests, one for the branch's dealers and one for the categories. Each
 * response body is kept in a field and parsed by an AsyncTask, whose onPostExecute fills an
 * adapter and installs the listeners that set dealerCode and categoryIdParam. The save button
 * validates the form, savePOSMVolly posts it, and SavePOSMAsync reads the reply and resets the
 * item fields.
 */
package galmevio.pi.PVMPosmDeployment;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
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
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;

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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity keeps all shared state in fields, because the Volley callbacks, the AsyncTasks and
 * the listeners run at different times and read what earlier steps stored here.
 */
public class POSMPVMDeployment extends AppCompatActivity {
    AutoCompleteTextView dealerCodeSpinner;
    TextView nameTextview,addressTextview;
    LinearLayout compDealerMainLayout;
    Spinner categorySpinner;
    /**
     * Shows a dialog chosen by a key string when the category or save request fails.
     */
    InterNetDialogBox interNetDialogBox=new InterNetDialogBox();
    HostFile hostFile=new HostFile();
    /**
     * The database helpers are used only in onCreate, to read the login row that supplies the ids
     * sent with each request.
     */
    Database db=new Database();
    UserTable userTable=new UserTable();
    LoginData loginData=new LoginData();
    LoginDataMapper loginDataMapper=new LoginDataMapper();
    /**
     * Stays null until the user picks an entry from the dealer dropdown, and the save button
     * refuses to post while it is null. Typing a code without picking it from the list does not
     * set it.
     */
    String dealerCode=null;
    /**
     * categoryList and catListName are filled in the same loop and in the same order, so a spinner
     * position indexes both lists.
     */
    ArrayList<POSMPVMCategoryDataObject> categoryList=new ArrayList<POSMPVMCategoryDataObject>();
    ArrayList<String> catListName = new ArrayList<>();
    /**
     * categoryIdParam is written only by the category spinner listener. dealer_ndwdCode is set
     * when a dealer is picked and set again by the save button to the code matched in
     * dealerArrayList.
     */
    String categoryIdParam,dealer_ndwdCode;
    /**
     * These are filled from the login row in onCreate and stay null if that table has no data.
     */
    String empIdDb;
    /**
     * NDWD_code is only printed in this class and is not sent with any request.
     */
    String  appIddb,branchIddb,NDWD_code;
    //===========================
    String dealerCodeUrl,categoryUrl,saveUrl;
    /**
     * Each raw response body is parked here because the AsyncTasks take no arguments and read
     * these fields in doInBackground.
     */
    String categoryResponseFromVolly,dealerCodeResponseFromVolly,saveResponseFromVolly;
    /**
     * Shared by the category load and the save. Each ProgressDialog.show replaces the reference,
     * so a later dismiss closes whichever dialog was shown last.
     */
    ProgressDialog progressDialog;
    /**
     * These three lists are parallel: index i holds one dealer's code, name and address, in the
     * order the server returned them.
     */
    ArrayList<String> dealerArrayList=new ArrayList<>();
    ArrayList<String> dealernameArrayList=new ArrayList<>();
    ArrayList<String> dealerAddressArrayList=new ArrayList<>();
    //=============POSM PVM Edittext========
    EditText posterEdittext,bannerEdittext,leafletEdittext,shelfdisplayEdittext,wobblerEdittext,
            danglerEdittext,standeeEdittext,floorstickerEdittext,catalogueEdittext,featureCardEdittext,
            crownerEdittext,bodyPasteStickerEdittext,buntingEdittext,chirashiEdittext,tentCardEdittext,
            insidepopEdittext,vieraWallEdittext,acWallEdittext,vieraStandEdittext,acStanadEdittext,
            mwStandEdittext,cameraEdittext,remarkEdittext;
    //================Toolbar=================
    Toolbar toolbar;
    TextView toolbar_title;
    TextView toolbar_rightTextview;
    //=================Save Button===========
    TextView  saveButton;

    /**
     * Sets up the views, the drawer and the toolbar, loads the ids, starts both requests and
     * installs the save handler. The views must be bound before the requests start, because their
     * callbacks write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_posmpvmdeployment);
        dealerCodeSpinner=(AutoCompleteTextView) findViewById(R.id.posm_pvm_autocompletetextview);
        nameTextview=(TextView)findViewById(R.id.posm_pvm_dealer_name);
        addressTextview=(TextView)findViewById(R.id.posm_pvm_dealer_address);
        compDealerMainLayout=(LinearLayout)findViewById(R.id.posm_pvm_main_layout);
        categorySpinner=(Spinner)findViewById(R.id.posm_pvm_category_spinner);
        posterEdittext=(EditText)findViewById(R.id.posm_pvm_poster_edittext);
        bannerEdittext=(EditText)findViewById(R.id.posm_pvm_banner_edittext);
        leafletEdittext=(EditText)findViewById(R.id.posm_pvm_leaflet_edittext);
        shelfdisplayEdittext=(EditText)findViewById(R.id.posm_pvm_shelfdisplay_edittext);
        wobblerEdittext=(EditText)findViewById(R.id.posm_pvm_wobbler_edittext);
        danglerEdittext=(EditText)findViewById(R.id.posm_pvm_dangler_edittext);
        standeeEdittext=(EditText)findViewById(R.id.posm_pvm_standee_edittext);
        floorstickerEdittext=(EditText)findViewById(R.id.posm_pvm_floorstick_edittext);
        catalogueEdittext=(EditText)findViewById(R.id.posm_pvm_catalogue_edittext);
        featureCardEdittext=(EditText)findViewById(R.id.posm_pvm_feature_card_edittext);
        crownerEdittext=(EditText)findViewById(R.id.posm_pvm_crowner_edittext);
        bodyPasteStickerEdittext=(EditText)findViewById(R.id.posm_pvm_body_paste_sticker_edittext);
        buntingEdittext=(EditText)findViewById(R.id.posm_pvm_bunting_edittext);
        chirashiEdittext=(EditText)findViewById(R.id.posm_pvm_chirashi_edittext);
        tentCardEdittext=(EditText)findViewById(R.id.posm_pvm_tent_card_edittext);
        insidepopEdittext=(EditText)findViewById(R.id.posm_pvm_inside_pop_edittext);
        vieraWallEdittext=(EditText)findViewById(R.id.posm_pvm_viera_wall_edittext);
        acWallEdittext=(EditText)findViewById(R.id.posm_pvm_body_ac_wall_edittext);
        vieraStandEdittext=(EditText)findViewById(R.id.posm_pvm_viera_stand_edittext);
        acStanadEdittext=(EditText)findViewById(R.id.posm_pvm_ac_stand_edittext);
        mwStandEdittext=(EditText)findViewById(R.id.posm_pvm_mw_stand_edittext);
        cameraEdittext=(EditText)findViewById(R.id.posm_pvm_camera_stand_edittext);
        remarkEdittext=(EditText)findViewById(R.id.posm_pvm_remarks_edittext);
        //==============
        saveButton=(TextView)findViewById(R.id.posm_pvm_save_textview);
        //=========Toolbar=====
        toolbar=(Toolbar)findViewById(R.id.toolbar);
        toolbar_title=toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview=(TextView)toolbar.findViewById(R.id.toolbar_right_text);
        // Places the Drawer fragment in the drawerFragment container, so this screen shows the
        // shared navigation menu.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        DrawerLayout drawerLayout=findViewById(R.id.posm_pvm_drawer_layout);
        // The toggle links the drawer to the toolbar's menu icon, and syncState makes that icon
        // match the drawer's current open or closed state. The icon is then tinted white.
        ActionBarDrawerToggle toggle=new ActionBarDrawerToggle(this,drawerLayout,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));
        toolbar_title.setText("POSM Deployment");
        // The row with key "1" is read only when the UserLogin table has data. Otherwise the ids
        // stay null and the requests send null values.
        if (db.data_exists("UserLogin")) {
            loginData=loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appIddb=loginData.app_id;
            branchIddb=loginData.branchid;
            NDWD_code=loginData.NDWDCode_code;
            System.out.println("NDWD_code  "+NDWD_code);
            System.out.println("XXXX emp id = "+empIdDb);
        }
        //--------------Volly Operation------------//
        dealerCodeVolly();
        categoryVolly();
        //=============Save==================
        saveButton.setOnClickListener(v -> {
            Log.e("MyLog","My_Log");
            //Get Data
            String poster=posterEdittext.getText().toString().trim();
            String banner=bannerEdittext.getText().toString().trim();
            String leaflet=leafletEdittext.getText().toString().trim();
            String shelfdisplay=shelfdisplayEdittext.getText().toString().trim();
            String wobbler=wobblerEdittext.getText().toString().trim();
            String dangler=danglerEdittext.getText().toString().trim();
            String standee=standeeEdittext.getText().toString().trim();
            String floorsticker=floorstickerEdittext.getText().toString().trim();
            String catalogue=catalogueEdittext.getText().toString().trim();
            String featureCard=featureCardEdittext.getText().toString().trim();
            String crowner=crownerEdittext.getText().toString().trim();
            String bodyPasteSticker=bodyPasteStickerEdittext.getText().toString().trim();
            String bunting=buntingEdittext.getText().toString().trim();
            String chirashi=chirashiEdittext.getText().toString().trim();
            String tentCard=tentCardEdittext.getText().toString().trim();
            String insidepop=insidepopEdittext.getText().toString().trim();
            String vieraWall=vieraWallEdittext.getText().toString().trim();
            String acWall=acWallEdittext.getText().toString().trim();
            String vieraStand=vieraStandEdittext.getText().toString().trim();
            String acStand=acStanadEdittext.getText().toString().trim();
            String mwStand=mwStandEdittext.getText().toString().trim();
            String cameraStand=cameraEdittext.getText().toString().trim();
            String remark=remarkEdittext.getText().toString().trim();
            //Validation
            if(poster.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter poster", Toast.LENGTH_SHORT).show();
            }
            else if(banner.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter banner", Toast.LENGTH_SHORT).show();
            }
            else if(leaflet.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter leaflet", Toast.LENGTH_SHORT).show();
            }
            else if(shelfdisplay.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter shelfdisplay", Toast.LENGTH_SHORT).show();
            }
            else if(wobbler.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter wobbler", Toast.LENGTH_SHORT).show();
            }
            else if(dangler.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter dangler", Toast.LENGTH_SHORT).show();
            }
            else if(standee.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter standee", Toast.LENGTH_SHORT).show();
            }
            else if(floorsticker.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter floor sticker", Toast.LENGTH_SHORT).show();
            }
            else if(catalogue.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter catalogue", Toast.LENGTH_SHORT).show();
            }
            else if(featureCard.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter feature card", Toast.LENGTH_SHORT).show();
            }
            else if(crowner.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter crowner", Toast.LENGTH_SHORT).show();
            }
            else if(bodyPasteSticker.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter body paste sticker", Toast.LENGTH_SHORT).show();
            }
            else if(bunting.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter bunting", Toast.LENGTH_SHORT).show();
            }
            else if(chirashi.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter charashi", Toast.LENGTH_SHORT).show();
            }
            else if(tentCard.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter tent card", Toast.LENGTH_SHORT).show();
            }
            else if(insidepop.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter inside pop", Toast.LENGTH_SHORT).show();
            }
            else if(vieraWall.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter viera wall", Toast.LENGTH_SHORT).show();
            }
            else if(acWall.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter ac wall", Toast.LENGTH_SHORT).show();
            }
            else if(vieraStand.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter viera stand", Toast.LENGTH_SHORT).show();
            }
            else if(acStand.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter ac stand", Toast.LENGTH_SHORT).show();
            }
            else if(mwStand.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter mw stand", Toast.LENGTH_SHORT).show();
            }
            else if(cameraStand.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter camera stand", Toast.LENGTH_SHORT).show();
            }
            else if(remark.isEmpty()){
                Toast.makeText(POSMPVMDeployment.this, "Please enter remark", Toast.LENGTH_SHORT).show();
            }
            else {
                // dealerCode is non-null only after a pick from the dropdown. The text in the box
                // is still checked below, because the user may have edited it after picking.
                if (dealerCode!=null){
                    // Each entry that does not match sets the error and hides the labels, and the
                    // first match clears them, sends the save and stops. For example, with codes
                    // [A, B, C] and "b" typed, index 0 sets the error and index 1 clears it and
                    // saves. With "D" typed, the error stays and nothing is sent. With an empty
                    // list nothing happens.
                    for (int i=0;i<dealerArrayList.size();i++){
                        String autocompletespinner=dealerCodeSpinner.getText().toString().trim();
                        if (dealerArrayList.get(i).trim().equalsIgnoreCase(autocompletespinner)) {
                            dealerCodeSpinner.setError(null);
                            nameTextview.setVisibility(View.VISIBLE);
                            addressTextview.setVisibility(View.VISIBLE);
                            //============
                            dealer_ndwdCode=dealerArrayList.get(i).trim();
                            //========Code Save Volly API=================
                            savePOSMVolly(categoryIdParam,dealer_ndwdCode,
                                    poster,banner,leaflet,shelfdisplay,
                                    wobbler,dangler,standee,floorsticker,
                                    catalogue,featureCard,crowner,bodyPasteSticker,
                                    bunting,chirashi,tentCard,insidepop,vieraWall,
                                    acWall,vieraStand,acStand,mwStand,cameraStand,remark);
                            // Stops the loop so that exactly one save request is sent even if the
                            // list holds the same code twice.
                            break;
                        }
                        else {
                            dealerCodeSpinner.setError("invalid ndwd code");
                            nameTextview.setVisibility(View.GONE);
                            addressTextview.setVisibility(View.GONE);
                        }
                    }
                }
                else {
                    Toast.makeText(POSMPVMDeployment.this, "Please enter dealer id", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    //--------------Dealer code  data Volly Operation--------------------------//
    public void dealerCodeVolly(){
        // Fetches the branch's dealers and hands the body to DealerCodeAsync. The lists are
        // cleared first so that a repeated call does not add every dealer a second time.
        dealerCodeUrl=hostFile.dealerBranchwise();
        dealerArrayList.clear();
        dealernameArrayList.clear();
        dealerAddressArrayList.clear();
        System.out.println("Url dealer = "+dealerCodeUrl);
        // The listener runs on the main thread. new String(response.data) decodes the body with
        // the platform default charset before the AsyncTask parses it.
        VolleyMultipartRequest stringRequest=new VolleyMultipartRequest(Request.Method.POST, dealerCodeUrl,
                response -> {
                    dealerCodeResponseFromVolly= new String(response.data);
                    System.out.println("XXX response dealer = "+dealerCodeResponseFromVolly);
                    new DealerCodeAsync().execute();
                },
                error -> {
                    // The toast is shown for every failure. The instanceof branches only print the
                    // stack trace, and the dealer lists stay empty, so no code can pass the save
                    // check.
                    Toast.makeText(POSMPVMDeployment.this, "oops!! No any dealer is found.Try again after sometime", Toast.LENGTH_SHORT).show();
                    if (error instanceof TimeoutError) {
                        error.printStackTrace();
                    } else if(error instanceof NoConnectionError){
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
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                HashMap<String,String>param=new HashMap<>();
                param.put("branchId",branchIddb);
                System.out.println("param = "+param);
                return param;
            }
        };
        // 30000 ms initial timeout, one retry and backoff multiplier 1.0, so a request gets at
        // most two attempts of about 30 s each before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                1.0f));
        // Caching is turned off so each call fetches fresh data from the server.
        stringRequest.setShouldCache(false);
        // The request joins the app-wide queue held by VolleySingleton, which is built with the
        // base context here.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(stringRequest);
    }
    // ===============Async DEALER CODE====================//
    public class DealerCodeAsync extends AsyncTask<Void, Void, Void> {
        /**
         * The code, name and address fields hold only the row currently being parsed. status stays
         * null if the body cannot be parsed.
         */
        String dealerCodeResponse, dealerName, dealerAdress, status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject=new JSONObject(dealerCodeResponseFromVolly);
                status=jsonObject.getString("status");
                // Rows are read only when status is "Y", in any case. Any other status leaves the
                // lists empty.
                if(status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray=jsonObject.getJSONArray("listBranchwiseDealer");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        dealerCodeResponse=jsonObject1.getString("NDWDCode");
                        dealerName=jsonObject1.getString("dealerName");
                        dealerAdress=jsonObject1.getString("address");
                        dealernameArrayList.add(dealerName);
                        dealerAddressArrayList.add(dealerAdress);
                        // All three adds come after the three reads, so a row missing a key is
                        // skipped whole and the lists stay aligned by index.
                        dealerArrayList.add(dealerCodeResponse);
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The literal comes first so a null status, left when parsing failed early, takes the
            // else branch instead of throwing.
            if("Y".equalsIgnoreCase(status)){
                ArrayAdapter<String> dealerArrayAdapter=new ArrayAdapter<String>(POSMPVMDeployment.this, android.R.layout.simple_spinner_dropdown_item,dealerArrayList);
                dealerCodeSpinner.setAdapter(dealerArrayAdapter);
                //-----------Autocomplete dealer code----//
                dealerCodeSpinner.setOnClickListener(v -> dealerCodeSpinner.showDropDown());
                dealerCodeSpinner.setThreshold(1);//will start working from first character
                // A pick stores the code, then fills and shows the name and address at the same
                // index and hides the keyboard.
                dealerCodeSpinner.setOnItemClickListener((parent, view, position, id) -> {
                    dealerCode=((String) parent.getItemAtPosition(position)).trim();
                    dealer_ndwdCode = (String) parent.getItemAtPosition(position);
                    System.out.println("Selected = "+dealerCode);
                    // Entries that do not match only keep the labels visible, and the loop does
                    // not stop at a match. With duplicate codes, the last matching index sets the
                    // text.
                    for (int i=0;i<dealerArrayList.size();i++){
                        if (dealerArrayList.get(i).trim().equalsIgnoreCase(dealer_ndwdCode)) {
                            nameTextview.setVisibility(View.VISIBLE);
                            addressTextview.setVisibility(View.VISIBLE);
                            //************************
                            nameTextview.setText("Dealer Name: " +dealernameArrayList.get(i).trim());
                            addressTextview.setText("Dealer Address: "+dealerAddressArrayList.get(i).trim());
                            //---------------
                            InputMethodManager inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            inputManager.hideSoftInputFromWindow(dealerCodeSpinner.getWindowToken(), 0);
                        }
                        else {
                            nameTextview.setVisibility(View.VISIBLE);
                            addressTextview.setVisibility(View.VISIBLE);
                        }

                    }
                });
            }
            else {
                // Shown when status is not "Y", including when the body could not be parsed.
                Toast.makeText(POSMPVMDeployment.this, "oops!! No any dealer is found.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }

    }
    //--------------Category Data Volly Operation------------//
    public void categoryVolly(){
        // The dialog stays up until CategoryAsync finishes or the error listener dismisses it.
        progressDialog=ProgressDialog.show(this,"","Please Wait...");
        categoryUrl=hostFile.getCatListPOSMPVM();
        System.out.println("Url dealer = "+categoryUrl);
        // A GET with no parameters. The body is stored and parsed by CategoryAsync, just as the
        // dealer reply is parsed by DealerCodeAsync.
        VolleyMultipartRequest stringRequest =
                new VolleyMultipartRequest(Request.Method.GET, categoryUrl, response ->
                                {
                                    categoryResponseFromVolly = new String(response.data);
                                    System.out.println("XXX response dealer = " + categoryResponseFromVolly);
                                    new CategoryAsync().execute();
                                },
                                error -> {
                                    // The dialog is dismissed before anything else so it never
                                    // stays up after a failed request.
                                    progressDialog.dismiss();
                                    // Each Volley error type maps to the key the dialog helper
                                    // receives. NoConnectionError is a subclass of NetworkError in
                                    // Volley, so it must be checked first or it would match the
                                    // network_error branch.
                                    if (error instanceof ServerError){
                                        error.printStackTrace();
                                        interNetDialogBox.internetDialogBox(POSMPVMDeployment.this,"server_error");
                                    }
                                    else if (error instanceof NoConnectionError){
                                        error.printStackTrace();
                                        interNetDialogBox.internetDialogBox(POSMPVMDeployment.this,"");
                                    }
                                    else if (error instanceof AuthFailureError){
                                        error.printStackTrace();
                                        interNetDialogBox.internetDialogBox(POSMPVMDeployment.this,"authentication");
                                    }
                                    else if (error instanceof TimeoutError){
                                        error.printStackTrace();
                                        interNetDialogBox.internetDialogBox(POSMPVMDeployment.this,"time_out");
                                    }
                                    else if (error instanceof NetworkError){
                                        error.printStackTrace();
                                        interNetDialogBox.internetDialogBox(POSMPVMDeployment.this,"network_error");
                                    }
                                    else if (error instanceof ParseError){
                                        error.printStackTrace();
                                        interNetDialogBox.internetDialogBox(POSMPVMDeployment.this,"parse");
                                    }
                                }
                );
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                1.0f));
        stringRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(stringRequest);
    }
    // ===============Async Category====================//
    public class CategoryAsync extends AsyncTask<Void, Void, Void> {
        String categoryId, categoryName, status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject=new JSONObject(categoryResponseFromVolly);
                status=jsonObject.getString("status");
                // Only status "Y", in any case, fills the lists. Each row adds its name to
                // catListName and a matching object, holding name and id, to categoryList.
                if(status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray=jsonObject.getJSONArray("listPCSIDCategory");
                    for (int i=0;i<jsonArray.length();i++){
                        JSONObject jsonObject1=jsonArray.getJSONObject(i);
                        categoryName=jsonObject1.getString("category");
                        categoryId=jsonObject1.getString("categoryid");
                        categoryList.add(new POSMPVMCategoryDataObject(categoryName, categoryId));
                        catListName.add(categoryName);
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Dismissed whatever the status, so the user is never left behind the dialog.
            progressDialog.dismiss();
            if("Y".equalsIgnoreCase(status)){
                //Set Adapter in Category Spinner
                ArrayAdapter<String> categoryArrayAdapter  = new ArrayAdapter<String>(POSMPVMDeployment.this, android.R.layout.simple_spinner_dropdown_item, catListName){
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        // Each open dropdown row is centered. The row at the spinner's selected
                        // position gets the green background and white text, and every other row
                        // gets a white background and black text.
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == categorySpinner.getSelectedItemPosition()) {
                            mView.setBackgroundColor(getResources().getColor(R.color.green_save));
                            mTextView.setTextColor(Color.WHITE);
                        }
                        else {
                            // Set the background color
                            mView.setBackgroundColor(Color.WHITE);
                            mTextView.setTextColor(Color.BLACK);
                        }
                        return mView;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        // The closed spinner shows the selected name at text size 14, centered, in
                        // the muted colour. This style is separate from the dropdown rows.
                        View mView = super.getView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextSize(14);
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return mView;
                    }
                };
                categorySpinner.setAdapter(categoryArrayAdapter);
                // Each selection copies the matching category id into categoryIdParam, which the
                // save button passes to savePOSMVolly.
                categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // The position comes from catListName, and categoryList was filled in the
                        // same order, so the same index gives the chosen category's id.
                        String catIdValue=categoryList.get(position).getCategoryId();
                        // When the chosen row has an empty id, only a toast is shown, and
                        // categoryIdParam keeps its earlier value.
                        if (catIdValue.isEmpty()){
                            Toast.makeText(POSMPVMDeployment.this, "Please select category", Toast.LENGTH_SHORT).show();
                        }
                        else {
                            categoryIdParam=catIdValue;
                        }
                    }
                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {
                    }
                });
            }
            else {
                Toast.makeText(POSMPVMDeployment.this, "oops!! No any dealer is found.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }

    }
    //--------------------Save_Data_Volly------------------------------//
    public void savePOSMVolly(String categoryId,String NDWD,String poster,String banner,String leaflet,String shelfdisplay,
                              String wobbler,String dangler,String standee,String floorsticker,String catalogue,String faetureCard,
                              String crowner,String bodyPasteSticker,String bunting,String chirashi,String tentCard,String insidepop,
                              String vieraWall,String acWall,String vieraStand,String acStand,String mwStand,String cameraStand,String remarks){
        // Kept open until SavePOSMAsync finishes or the error listener dismisses it, which blocks
        // a second tap while the post is in flight.
        progressDialog=ProgressDialog.show(this,"","Please Wait...");
        saveUrl=hostFile.savePOSMPVM();
        System.out.println("Url dealer = "+saveUrl);
        // The reply body is stored in saveResponseFromVolly and parsed by SavePOSMAsync. Failures
        // follow the same dialog mapping as the category request.
        VolleyMultipartRequest stringRequest=new VolleyMultipartRequest(Request.Method.POST, saveUrl,
                response -> {
                    saveResponseFromVolly= new String(response.data);
                    System.out.println("XXX response dealer = "+saveResponseFromVolly);
                    new SavePOSMAsync().execute();
                },
                error -> {
                    progressDialog.dismiss();
                    if (error instanceof ServerError){
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(POSMPVMDeployment.this,"server_error");
                    }
                    else if (error instanceof NoConnectionError){
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(POSMPVMDeployment.this,"");
                    }
                    else if (error instanceof AuthFailureError){
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(POSMPVMDeployment.this,"authentication");
                    }
                    else if (error instanceof TimeoutError){
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(POSMPVMDeployment.this,"time_out");
                    }
                    else if (error instanceof NetworkError){
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(POSMPVMDeployment.this,"network_error");
                    }
                    else if (error instanceof ParseError){
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(POSMPVMDeployment.this,"parse");
                    }
                }
        ){
            @Override
            protected Map<String, String> getParams() {
                // srno is always sent as "1". Some keys differ from the field names: catalogue is
                // sent as "catalog" and featureCard as "featurecard". The values go as the trimmed
                // strings, with no number check.
                HashMap<String,String>param=new HashMap<>();
                param.put("empId",empIdDb);
                param.put("appId",appIddb);
                param.put("categoryid",categoryId);
                param.put("srno","1");
                param.put("NDWDCode",NDWD);
                //--------------
                param.put("poster",poster);
                param.put("banner",banner);
                param.put("leaflet",leaflet);
                param.put("shelfdisplay",shelfdisplay);
                param.put("wobbler",wobbler);
                param.put("dangler",dangler);
                param.put("standee",standee);
                param.put("floorsticker",floorsticker);
                param.put("catalog",catalogue);
                param.put("featurecard",faetureCard);
                param.put("crowner",crowner);
                param.put("bodypastesticker",bodyPasteSticker);
                param.put("bunting",bunting);
                param.put("chirashi",chirashi);
                param.put("tentcard",tentCard);
                param.put("insidepop",insidepop);
                param.put("vierawall",vieraWall);
                param.put("acwall",acWall);
                param.put("vierastand",vieraStand);
                param.put("acstand",acStand);
                param.put("mwstand",mwStand);
                param.put("camerastand",cameraStand);
                param.put("remarks",remarks);
                System.out.println("param = "+param);
                return param;
            }
        };
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1,
                1.0f));
        stringRequest.setShouldCache(false);
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(stringRequest);
    }
    // ===============Async Save====================//
    public class SavePOSMAsync extends AsyncTask<Void, Void, Void> {
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject=new JSONObject(saveResponseFromVolly);
                // Only "msg" is read. If the body is not JSON or has no "msg", status stays null
                // and the failure toast is shown.
                status=jsonObject.getString("msg");
            }
            catch (Exception e){
                e.printStackTrace();
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // The comparison is case-insensitive and puts the literal first, so a null status
            // falls to the else branch.
            if("Success".equalsIgnoreCase(status)){
                // Item fields reset to "0", which passes the empty check, while the remark is
                // cleared. A second save after success therefore stops at "Please enter remark"
                // until a new remark is typed. The dealer and category stay selected.
                posterEdittext.setText("0");
                bannerEdittext.setText("0");
                leafletEdittext.setText("0");
                shelfdisplayEdittext.setText("0");
                wobblerEdittext.setText("0");
                danglerEdittext.setText("0");
                standeeEdittext.setText("0");
                floorstickerEdittext.setText("0");
                catalogueEdittext.setText("0");
                featureCardEdittext.setText("0");
                crownerEdittext.setText("0");
                bodyPasteStickerEdittext.setText("0");
                buntingEdittext.setText("0");
                chirashiEdittext.setText("0");
                tentCardEdittext.setText("0");
                insidepopEdittext.setText("0");
                vieraWallEdittext.setText("0");
                acWallEdittext.setText("0");
                vieraStandEdittext.setText("0");
                acStanadEdittext.setText("0");
                mwStandEdittext.setText("0");
                cameraEdittext.setText("0");
                remarkEdittext.setText("");
                Toast.makeText(POSMPVMDeployment.this, "Save Successfully", Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(POSMPVMDeployment.this, "oops!! Something went wrong.Try again after sometime", Toast.LENGTH_SHORT).show();
            }
        }

    }
}
