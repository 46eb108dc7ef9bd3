/*
 * Drives a screen where a distributor sale is put together and posted: the user picks a
 * distributor, then a dealer, then a dealer city, fills a cart through a popup dialog, and saves.
 * Every server call takes the same path. A *Volly method shows a progress dialog and posts form
 * parameters with Volley. The success callback stores the raw body in a String field, and a
 * matching AsyncTask parses that field off the main thread, then updates views on the main thread;
 * the lookup tasks rebuild a dropdown. Each pick in one dropdown fires the request for the next
 * level, so choices must be made top to bottom, and category, sub-category and model inside the
 * dialog chain the same way. The save button turns the adapter's cart rows into a JSON array and
 * posts it with the dealer id taken from the address pick.
 */
package galmevio.pi.DistrbuterPackage;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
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
import com.google.android.material.textfield.TextInputLayout;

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
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Activity holding all screen state in fields; the nested AsyncTask classes are inner
 * (non-static), so they read and write these fields directly, which is how a parsed list reaches
 * the views.
 */
public class DistributerSales extends AppCompatActivity {

    /**
     * Helper used by the distributor and category error handlers to show a dialog chosen by an
     * error-type string.
     */
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Static and public, so they are reachable through the class name without an instance; the
     * save handler reads totalamountTextview's text to decide whether the cart holds anything.
     */
    public static TextView totalquanitityTextview,totalamountTextview;
    /**
     * addSalesTextview is bound in onCreate to the same layout id as addSaleUpperLinearLayout, so
     * both fields refer to one view.
     */
    public static LinearLayout addSalesTextview,salesDetailMainLayout;
    public LinearLayout addSaleUpperLinearLayout;
    TextView toolbar_title, toolbar_rightTextview;
    Toolbar toolbar;
    /**
     * Header selection in three levels: distributor, dealer, and dealer address, which is shown as
     * the city only.
     */
    public AutoCompleteTextView distributerAutoCompletetextview, dealerAutocompleteTextview, dealerAddressAutocompleteTextview;
    ArrayAdapter<String> distributerArrayAdapter, dealerArrayAdapter, dealerAddressArrayAdapter, categoryArrayAdapter, subcategoryArrayAdapter, modelArrayAdapter;
    /**
     * Display-string lists that feed the ArrayAdapters; each is rebuilt from its matching record
     * list below in the same order, so an index in one list points to the same record in the
     * other.
     */
    ArrayList<String> distributernameArraylist = new ArrayList<>();
    ArrayList<String> dealernameArraylist = new ArrayList<>();
    ArrayList<String> dealerAddressArraylist = new ArrayList<>();
    /**
     * Cart rows added by the dialog's Enter button; this class only ever appends to it, and each
     * append builds a new recycler adapter over the whole list.
     */
    ArrayList<DistributerSalesDataObject> salesArrayList = new ArrayList<>();
    ArrayList<String> categoryArralist = new ArrayList<>();
    ArrayList<String> subcategoryArralist = new ArrayList<>();
    ArrayList<String> modelNoArralist = new ArrayList<>();
    public TextInputLayout distributerTextinput, dealerTextinput;
    AutoCompleteTextView categoryAutoCompleteTextview, subcategoryAutoCompleteTextview, modelNoAutoCompleteTextview;
    TextInputLayout categoryTextinputLayout, subcategoryTextinputLayout, modelTextinputLayout;
    EditText quantityEdittext,priceEdittext,totalAmountEdittext;
    /**
     * Local storage helpers that together supply the logged-in user's ids in onCreate.
     */
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    HostFile hostFile = new HostFile();
    /**
     * Parsed records from the lookup responses, filled in doInBackground and read in onPostExecute
     * and in the selection listeners.
     */
    ArrayList<DistributerListDataObject> distributerArrayList = new ArrayList<>();
    ArrayList<DealerListDataObject> dealerArrayList = new ArrayList<>();
    ArrayList<DealerAddressDataObject> dealerAddressArrayList = new ArrayList<>();
    ArrayList<DistributerSalesCategoryDataObject> categotyArrayList = new ArrayList<>();
    ArrayList<DistributerSalesSubCategoryDataObject> subCategoryArrayList=new ArrayList<>();
    ArrayList<DistributerSalesModelDataObject> modelAddressArrayList=new ArrayList<>();
    /**
     * empIdDb, appidParam and branchIdParam come from the stored login row and stay null when no
     * such row exists; dealerid_param stays null until a city is picked from the address dropdown
     * and goes back to null whenever a new dealer is picked.
     */
    String empIdDb, appidParam,branchIdParam,dealerid_param;
    RecyclerView itemRecyclerView;
    DistributerRecyclerViewAdapter adapter;
    StaggeredGridLayoutManager layoutManager;
    LinearLayout addSalesCartLayout;
    Button enterButton;
    /**
     * Recreated each time the entry dialog opens, so the field always refers to the latest dialog.
     */
    Dialog salesDailogBox;
    /**
     * Created lazily by getRequestQueue and stopped in onDestroy; every request in this class goes
     * through it.
     */
    private RequestQueue sharedRequestQueue;


    /**
     * One field for all requests: each *Volly call overwrites it, and whichever dialog it holds
     * when a response or error arrives is the one that gets dismissed.
     */
    ProgressDialog progressDialog;
    /**
     * Each *ResponseFromVolly field carries a raw response body from a Volley success callback to
     * the AsyncTask that parses it; the *Url fields hold the address last used.
     */
    String distributerListUrl, distributerListResponseFromVolly, dealerListUrl, dealerListResponseFromVolly, categoryListUrl, categoryListResponseFromVolly,subCategoryListUrl,subCategoryListResponseFromVolly,modelListUrl,modelListResponseFromVolly,dealerAddressListUrl,
            dealerAddressListResponseFromVolly,salesUrl,salesresponseFromVolly;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distributer_sales);


        distributerTextinput = findViewById(R.id.distributer_sales_distributer_textinput);
        distributerAutoCompletetextview = findViewById(R.id.distributer_sales_distributer_edittext);
        dealerTextinput = findViewById(R.id.distributer_sales_dealer_textinput);
        dealerAutocompleteTextview = findViewById(R.id.distributer_sales_dealer_edittext);
        dealerAddressAutocompleteTextview = findViewById(R.id.distributer_sales_full_address_autocompletetextview);
        itemRecyclerView = findViewById(R.id.distributer_sales_recyclerview);
        addSaleUpperLinearLayout = findViewById(R.id.distributer_sales_add_sales_upper_layout);
        totalquanitityTextview = findViewById(R.id.distributer_sales_total_quantity_textview);
        totalamountTextview= findViewById(R.id.distributer_sales_total_amount_textview);
        salesDetailMainLayout = findViewById(R.id.distributer_sales_sales_detail_main_layout);
        addSalesTextview=findViewById(R.id.distributer_sales_add_sales_upper_layout);
        addSalesCartLayout=findViewById(R.id.distributer_sales_add_sales_cart_layout);
        salesDetailMainLayout.setVisibility(View.GONE);


        toolbar = findViewById(R.id.toolbar);
        toolbar_title = toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview=toolbar.findViewById(R.id.toolbar_right_text);


        // Places the navigation drawer fragment into the drawerFragment container, replacing
        // anything already there.
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment, new Drawer()).commit();
        toolbar_title.setText("Distributer Sales");
        toolbar_rightTextview.setText("Save");
        toolbar_rightTextview.setTypeface(null, Typeface.BOLD);
        toolbar_rightTextview.setTypeface(null,Typeface.BOLD);

        // Reads the stored login row with key "1" only when the UserLogin table has data; the ids
        // read here feed the requests this screen sends.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            System.out.println("XXXX emp id = " + empIdDb);
        }


        toolbar_rightTextview.setOnClickListener(view -> {
            Toast.makeText(this, "On working...", Toast.LENGTH_SHORT).show();
        });

        DrawerLayout drawerLayout = findViewById(R.id.distributer_sales_drawer_layout);
        // Ties the toolbar's menu icon to the drawer; syncState runs after the listener is added
        // so the icon matches the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        toggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        SSLClass.handleSSLHandshake();

        // Starts the selection chain with the distributor request; its AsyncTask installs the
        // dropdown whose pick triggers the dealer request.
        distributeListVolly(appidParam, empIdDb);

        // The upper add-sales area and the cart area both open the same item entry dialog.
        addSalesTextview.setOnClickListener(view -> {

            salesEntrtyDialog();

        });
        addSalesCartLayout.setOnClickListener(view -> {

            salesEntrtyDialog();

        });


       // Save handler: checks run in order and stop at the first failure, each with its own toast,
       // so the user sees one message per tap.
       toolbar_rightTextview.setOnClickListener(view->{

           // Each value is trimmed, so input made only of whitespace counts as empty.
           String distributer=distributerAutoCompletetextview.getText().toString().trim();
           String dealer=dealerAutocompleteTextview.getText().toString().trim();
           String dealeraddress=dealerAddressAutocompleteTextview.getText().toString().trim();
           String totalamount=totalamountTextview.getText().toString().trim();
           // The row count comes from the recycler adapter class's static list, not from
           // salesArrayList.
           int recyclerviewCount=DistributerRecyclerViewAdapter.arrayList.size();
           if (distributer.isEmpty())
           {
               Toast.makeText(this, "Please enter distributer name", Toast.LENGTH_SHORT).show();
           }
           else if (dealer.isEmpty())
           {
               Toast.makeText(this, "Please enter dealer name", Toast.LENGTH_SHORT).show();
           }
           else if (dealeraddress.isEmpty())
           {
               Toast.makeText(this, "Please enter distributer address", Toast.LENGTH_SHORT).show();
           }
           else if (totalamount.equalsIgnoreCase("₹0.00") || totalamount.equalsIgnoreCase("₹0.0"))
           {
               Toast.makeText(this, "Please add at least one item ", Toast.LENGTH_SHORT).show();
           }
           else if (recyclerviewCount==0)
           {
               Toast.makeText(this, "Please add at least one item ", Toast.LENGTH_SHORT).show();
           }
           else
           {
               // Only the stored app id "6" leads to a request; for any other app id the tap
               // passes every check and then does nothing further.
               if (appidParam.equalsIgnoreCase("6"))
               {
                   // Each cart row becomes one JSON object with modelNumber, qty, category and
                   // subCategory; price and line total stay on screen and are not sent. A cart
                   // with three rows yields a three-element array.
                   ArrayList<DistributerSalesDataObject> someList=DistributerRecyclerViewAdapter.arrayList;

                   JSONArray salesJsonArray= new JSONArray();

                   for (int i=0;i<DistributerRecyclerViewAdapter.arrayList.size();i++)
                   {
                       // A put that throws skips only that row; the loop carries on and the row is
                       // left out of the array.
                       try {

                           JSONObject jsonObject= new JSONObject();
                           jsonObject.put("modelNumber",someList.get(i).getModelNumber());
                           jsonObject.put("qty",someList.get(i).getQuantity());
                           jsonObject.put("category",someList.get(i).getCategory());
                           jsonObject.put("subCategory",someList.get(i).getSubcategory());
                           System.out.println("Object = " + jsonObject);
                           salesJsonArray.put(jsonObject);
                           System.out.println("array = " + salesJsonArray);

                       }
                       catch(Exception e)
                       {
                           e.printStackTrace();
                       }
                   }
                   // The whole array is sent as the text of a single form field named items.
                   String salesDataParam=salesJsonArray.toString();
                   System.out.println("Json = " + salesDataParam);
                   System.out.println("DDD Dealer id onclick = "+ dealerid_param);

                   // dealerid_param is set only by picking a city from the address dropdown and is
                   // cleared when a dealer is picked, so nothing is sent until a city has been
                   // picked for the current dealer.
                   if (dealerid_param == null || dealerid_param.isEmpty())
                   {
                       Toast.makeText(this, "Please select dealer address", Toast.LENGTH_SHORT).show();
                   }
                   else
                   {
                       salesSaveVolly(salesDataParam,dealerid_param );
                   }
               }

           }
       });

    }


    /**
     * Opens the entry dialog, binds its views to the shared fields and requests the category list;
     * the Enter button checks one row, appends it to the cart and closes the dialog.
     */
    public void salesEntrtyDialog()
    {
        // A fresh dialog and view tree each time, so the view fields from any earlier dialog are
        // overwritten before the category request can fill them.
        salesDailogBox=new Dialog(this);
        LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent means the root's layout params are not applied; the window
        // size is set explicitly below instead.
        View serviceLayout = layoutInflater.inflate(R.layout.distributer_sales_entry_dialogbox, null);
        salesDailogBox.setContentView(serviceLayout);
        Window window=salesDailogBox.getWindow();
        WindowManager.LayoutParams wlp=window.getAttributes();
        wlp.gravity=Gravity.CENTER;
        // Clears only the blur bit in the window flags and leaves the others as they were.
        wlp.flags &= ~WindowManager.LayoutParams.FLAG_BLUR_BEHIND;
        window.setAttributes(wlp);
        // Full screen width, with the height fitted to the content.
        salesDailogBox.getWindow().setLayout(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.WRAP_CONTENT);
        // Touching outside does not close the dialog; it closes through the Enter button or the
        // back key.
        salesDailogBox.setCanceledOnTouchOutside(false);
        salesDailogBox.show();

        // Looked up through the dialog, because these views live in the dialog's layout, not in
        // the activity's.
        categoryAutoCompleteTextview=salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_category_autocomplete_textview);
        subcategoryAutoCompleteTextview=salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_sub_category_autocomplete_textview);
        modelNoAutoCompleteTextview=salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_model_autocomplete_textview);
        categoryTextinputLayout=salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_category_autocomplete_textinputlayout);
        subcategoryTextinputLayout=salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_sub_category_autocomplete_textinputlayout);
        modelTextinputLayout=salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_model_autocomplete_textinputlayout);
        quantityEdittext=salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_quantity_edittext);
        priceEdittext=salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_total_price_edittext);
        totalAmountEdittext=salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_amount_edittext);
        enterButton=salesDailogBox.findViewById(R.id.sales_entry_distributer_dialog_enter_button);

        // The category list always uses the literal app id "6", whatever app id was read from the
        // login row.
        categoryListVolly("6");

        enterButton.setOnClickListener(view->{

            String category=categoryAutoCompleteTextview.getText().toString().trim();
            String model=modelNoAutoCompleteTextview.getText().toString().trim();
            String subcategory=subcategoryAutoCompleteTextview.getText().toString().trim();
            String quantity=quantityEdittext.getText().toString().trim();
            String price=priceEdittext.getText().toString().trim();

                if (category.isEmpty())
                {
                    Toast.makeText(this, "Please select category", Toast.LENGTH_SHORT).show();
                }
                else if (subcategory.isEmpty())
                {
                    Toast.makeText(this, "Please select sub-category", Toast.LENGTH_SHORT).show();
                }
                else if (model.isEmpty())
                {
                    Toast.makeText(this, "Please select model", Toast.LENGTH_SHORT).show();
                }
                else if (quantity.isEmpty())
                {
                    Toast.makeText(this, "Please enter quantity", Toast.LENGTH_SHORT).show();
                }
                else if (price.isEmpty())
                {
                    Toast.makeText(this, "Please enter price", Toast.LENGTH_SHORT).show();
                }
                else if (quantity.equals("0"))
                {
                    Toast.makeText(this, "Quantity can't be zero", Toast.LENGTH_SHORT).show();
                }
                else if (price.equals("0"))
                {
                    Toast.makeText(this, "Price can't be zero", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    // Line total is price times quantity as doubles, stored in its String form;
                    // for price 250 and quantity 4 the row gets "1000.0".
                    double total_amount=Double.valueOf(price) * Double.valueOf(quantity);
                    String total_amount_Parsing= String.valueOf(total_amount);
                    salesArrayList.add(new DistributerSalesDataObject(category,subcategory,model,quantity,price,total_amount_Parsing));
                    // A new adapter is installed on every add, over the same growing list, so the
                    // recycler redraws every row including the new one.
                    adapter=new DistributerRecyclerViewAdapter(this,salesArrayList);
                    // One span laid out vertically, so the staggered grid behaves as a
                    // single-column list.
                    layoutManager=new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    itemRecyclerView.setLayoutManager(layoutManager);
                    itemRecyclerView.setAdapter(adapter);
                    // Turns off the recycler's own nested scrolling so its parent handles the
                    // scrolling.
                    itemRecyclerView.setNestedScrollingEnabled(false);
                    InputMethodManager inputMethodManager=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    // Hides the keyboard while the dialog's window token is still valid, which is
                    // why this runs before dismiss.
                    inputMethodManager.hideSoftInputFromWindow(categoryAutoCompleteTextview.getWindowToken(),0);
                    salesDailogBox.dismiss();
                }



        });
    }


    /**
     * Lazily builds one Volley queue for this activity and reuses it; every *Volly method gets its
     * queue here.
     */
    private RequestQueue getRequestQueue() {
        if (sharedRequestQueue == null) {
            sharedRequestQueue = Volley.newRequestQueue(this);
        }
        return sharedRequestQueue;
    }

    @Override
    protected void onDestroy() {
        // Stops the queue's dispatcher threads before the activity is torn down.
        if (sharedRequestQueue != null) {
            sharedRequestQueue.stop();
        }
        super.onDestroy();
    }

    /**
     * Posts appId and empId to the distributor list address. On success DistributeListAsync parses
     * the body and builds the distributor dropdown; on failure a dialog chosen by the error type
     * is shown.
     */
    public void distributeListVolly(String appidParam, String empidParam) {

        // initialise progressbar

        progressDialog = ProgressDialog.show(DistributerSales.this, "", "Please Wait...");
        RequestQueue requestQueue = getRequestQueue();

        // Clearing the cache, together with setShouldCache(false) below, means the list is always
        // fetched from the server and never served from a stored response.
        requestQueue.getCache().clear();  // clear  the cache
        distributerListUrl = hostFile.getDistributer();  //get URL
        System.out.println("Url " + distributerListUrl);


        // Posting params to distributer list url
        StringRequest stringRequest = new StringRequest(Request.Method.POST, distributerListUrl, response -> {
            // The body is kept in a field because the AsyncTask takes no arguments and reads it
            // from there.
            distributerListResponseFromVolly=response; // Storing the fetched data from the backend in the field.
            System.out.println("XXX response = " + response);


            DistributeListAsync asyncTask = new DistributeListAsync();
            asyncTask.execute();


        }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(DistributerSales.this,"server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();

                interNetDialogBox.internetDialogBox(DistributerSales.this,"");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(DistributerSales.this,"authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(DistributerSales.this,"time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(DistributerSales.this,"network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(DistributerSales.this,"parse");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appId", appidParam);
                params.put("empId",empidParam );
                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        // 30 second first timeout with one retry; with Volley's default multiplier of 1 the retry
        // waits 30000 + 30000 × 1 = 60000 ms, so an unresponsive server takes about 90 seconds to
        // fail.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the chosen distributor's id; DealerListAsync builds the dealer dropdown. On error the
     * progress dialog is closed and the stack trace printed, and no message is shown to the user.
     */
    public void dealerListVolly(String appIdParam, String empIdParam,String distributer_id) {

        // initialise progressbar

        progressDialog = ProgressDialog.show(DistributerSales.this, "", "Please Wait...");
        RequestQueue requestQueue = getRequestQueue();

        requestQueue.getCache().clear();  // clear  the cache
        dealerListUrl = hostFile.getdealerNamebyDistributer();  //get URL
        System.out.println("Url " + dealerListUrl);


        // Posting params to dealer list url
        StringRequest stringRequest = new StringRequest(Request.Method.POST, dealerListUrl, response -> {
            dealerListResponseFromVolly=response; // Storing the fetched data from the backend in the field.
            System.out.println("XXX response = " + response);
            DealerListAsync asyncTask = new DealerListAsync();  //initialise task
            //start running
            asyncTask.execute();


        }, error -> {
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
                params.put("appId", appIdParam);
                params.put("empId",empIdParam );
                params.put("distributorId",distributer_id );
                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Looks up addresses by dealer name rather than by id; DealerAddressListAsync fills the city
     * dropdown whose pick sets dealerid_param.
     */
    public void dealerAddressListVolly(String appIdParam, String empIdParam,String dealer_name) {

        // initialise progressbar

        progressDialog = ProgressDialog.show(DistributerSales.this, "", "Please Wait...");
        RequestQueue requestQueue = getRequestQueue();

        requestQueue.getCache().clear();  // clear  the cache
        dealerAddressListUrl = hostFile.getdealerAddressbyDistributer();  //get URL
        System.out.println("Url " + dealerAddressListUrl);


        // Posting params to dealer address list url
        StringRequest stringRequest = new StringRequest(Request.Method.POST, dealerAddressListUrl, response -> {

            dealerAddressListResponseFromVolly=response; // Storing the fetched data from the backend in the field.
            System.out.println("XXX response = " + response);
            DealerAddressListAsync asyncTask = new DealerAddressListAsync();  //initialise task
            //start running
            asyncTask.execute();


        }, error -> {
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
                params.put("appId", appIdParam);
                params.put("empId",empIdParam );
                params.put("dealerName",dealer_name );
                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Sent each time the entry dialog opens; CategoryListAsync fills the category dropdown, and
     * failures use the same dialogs chosen by error type as the distributor request.
     */
    public void categoryListVolly(String appIdParam) {

        progressDialog = ProgressDialog.show(DistributerSales.this, "", "Please Wait...");
        RequestQueue requestQueue = getRequestQueue();
        requestQueue.getCache().clear();  // clear  the cache
        categoryListUrl = hostFile.getPCSCategoryList();  //get URL
        System.out.println("Url " + categoryListUrl);


        // Posting params to category list url
        StringRequest stringRequest = new StringRequest(Request.Method.POST, categoryListUrl, response -> {
            categoryListResponseFromVolly=response; // Storing the fetched data from the backend in the field.
            System.out.println("XXX response = " + response);

            CategoryListAsync asyncTask = new CategoryListAsync();  //initialise task
            //start running
            asyncTask.execute();


        }, error -> {
            progressDialog.dismiss();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(DistributerSales.this,"server_error");
            } else if (error instanceof NoConnectionError) {

                error.printStackTrace();
                interNetDialogBox.internetDialogBox(DistributerSales.this,"");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(DistributerSales.this,"authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(DistributerSales.this,"time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(DistributerSales.this,"network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(DistributerSales.this,"parse");
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("appId", appIdParam);
                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the picked category name; SubcategoryListAsync fills the sub-category dropdown and
     * clears the model text.
     */
    public void subcategoryListVolly(String appIdParam, String category_name_param) {

        progressDialog = ProgressDialog.show(DistributerSales.this, "", "Please Wait...");
        RequestQueue requestQueue = getRequestQueue();

        requestQueue.getCache().clear();  // clear  the cache
        subCategoryListUrl = hostFile.getPCSSubCategoryList();  //get URL
        System.out.println("Url " + subCategoryListUrl);


        // Posting params to sub-category list url
        StringRequest stringRequest = new StringRequest(Request.Method.POST, subCategoryListUrl, response -> {
            subCategoryListResponseFromVolly=response; // Storing the fetched data from the backend in the field.
            System.out.println("XXX response = " + response);

            SubcategoryListAsync asyncTask = new SubcategoryListAsync();  //initialise task
            //start running
            asyncTask.execute();


        }, error -> {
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
                params.put("appId", appIdParam);
                params.put("category",category_name_param);
                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Posts the picked sub-category name; ModelListAsync fills the model dropdown, the last one in
     * the dialog.
     */
    public void modelListVolly(String appIdParam, String subcategory_name_param) {

        progressDialog = ProgressDialog.show(DistributerSales.this, "", "Please Wait...");
        RequestQueue requestQueue = getRequestQueue();

        requestQueue.getCache().clear();  // clear  the cache
        modelListUrl = hostFile.getPCSModelList();  //get URL
        System.out.println("Url " + modelListUrl);


        // Posting params to model list url
        StringRequest stringRequest = new StringRequest(Request.Method.POST, modelListUrl, response -> {
            modelListResponseFromVolly=response; // Storing the fetched data from the backend in the field.
            System.out.println("XXX response = " + response);

            ModelListAsync asyncTask = new ModelListAsync();  //initialise task
            //start running
            asyncTask.execute();


        }, error -> {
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
                params.put("appId", appIdParam);
                params.put("subCategory",subcategory_name_param);
                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Sends the cart. appId is the literal "6", empId comes from the login row read in onCreate,
     * dealerId is the id from the address pick, and items is the JSON array text;
     * SalesFisSaveAsync then reads the reply's msg.
     */
    public void salesSaveVolly(String item_json_param,String dealer_id_param) {

        progressDialog = ProgressDialog.show(DistributerSales.this, "", "Please Wait...");
        RequestQueue requestQueue = getRequestQueue();

        requestQueue.getCache().clear();  // clear  the cache
        salesUrl = hostFile.fisDistributerSales();  //get URL
        System.out.println("Url " + salesUrl);




        // Posting params to sales url
        StringRequest stringRequest = new StringRequest(Request.Method.POST, salesUrl, response -> {
            salesresponseFromVolly=response; // Storing the fetched data from the backend in the field.
            System.out.println("XXX response = " + response);

            SalesFisSaveAsync asyncTask = new SalesFisSaveAsync();  //initialise task
            //start running
            asyncTask.execute();


        }, error -> {
            progressDialog.dismiss();
            // Every failure type gets the same retry toast; the branches that follow only print
            // the stack trace.
            Toast.makeText(DistributerSales.this, "Something went wrong.Please try again.", Toast.LENGTH_SHORT).show();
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
                params.put("appId", "6");
                params.put("empId",empIdDb);
                params.put("dealerId",dealer_id_param);
                params.put("items",item_json_param);
                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }


    /**
     * Parses the distributor list and installs the distributor dropdown. Parsing runs off the main
     * thread, and every view change happens in onPostExecute, which runs on the main thread.
     */
    public class DistributeListAsync extends AsyncTask<Void, Void, Void> {

        /**
         * status stays null when the body cannot be parsed or has no status key, and a null status
         * sends onPostExecute to its not-found branch.
         */
        String status,distributerid,distributername;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(distributerListResponseFromVolly);
                status = jsonObject.getString("status");

                // Only a status of Y, in any case, replaces the stored records; otherwise the
                // previous records stay.
                if (status.equalsIgnoreCase("Y")) {
                    JSONArray listPCSDistributor = jsonObject.getJSONArray("listPCSDistributor");

                    if (distributerArrayList != null)
                    {
                        distributerArrayList.clear();
                    }
                    for (int i = 0; i < listPCSDistributor.length(); i++) {
                        JSONObject jsonObject1;
                        jsonObject1 = listPCSDistributor.getJSONObject(i);
                        // Each entry must have both distributorId and distributorName; a missing
                        // key throws, ends the loop, and leaves only the entries read before it.
                        distributerid=jsonObject1.getString("distributorId");
                        distributername = jsonObject1.getString("distributorName");
                        distributerArrayList.add(new DistributerListDataObject(distributername,distributerid));
                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
            // A new distributor list makes any dealer and address already chosen out of date, so
            // their records, text and adapters are cleared before the new dropdown goes in.
            if ("Y".equalsIgnoreCase(status)) {

                distributernameArraylist.clear();

                dealerArrayList.clear();
                dealerAddressArrayList.clear();

                dealerAutocompleteTextview.setText("");
                dealerAddressAutocompleteTextview.setText("");

                if (dealerArrayAdapter!=null)
                {
                    dealerArrayAdapter.clear();
                }
                if (dealerAddressArrayAdapter!=null)
                {
                    dealerAddressArrayAdapter.clear();
                }

                // Names are copied in record order, so a position in the name list equals the same
                // position in distributerArrayList.
                for (int i = 0; i < distributerArrayList.size(); i++) {
                    distributernameArraylist.add(distributerArrayList.get(i).getDistributername());

                }

                distributerArrayAdapter = new ArrayAdapter<String>(DistributerSales.this, android.R.layout.simple_dropdown_item_1line, distributernameArraylist);
                distributerAutoCompletetextview.setAdapter(distributerArrayAdapter);
                // Filtering starts after one typed character; the click listeners that follow show
                // the full list without typing.
                distributerAutoCompletetextview.setThreshold(1);


                // Tapping either the outer input layout or the field itself opens the full
                // dropdown.
                distributerTextinput.setOnClickListener(view -> {
                    distributerAutoCompletetextview.showDropDown();
                });
                distributerAutoCompletetextview.setOnClickListener(view -> {

                    distributerAutoCompletetextview.showDropDown();
                });

                distributerAutoCompletetextview.setOnItemClickListener((adapterView, view, i, l) -> {

                    // The clicked position refers to the filtered dropdown, so the name is mapped
                    // back to the full list with indexOf. With names A, B, C and the user typing
                    // C, the dropdown holds only C at position 0, indexOf returns 2, and the third
                    // record's id is used. When names repeat, the first match is taken.
                    int selectedIndex=distributernameArraylist.indexOf((String) adapterView.getItemAtPosition(i));
                    String distributer_id_param=distributerArrayList.get(selectedIndex).getDistributerid();

                    // The dealer lookup sends the literal app id "6" and the logged-in employee
                    // id.
                    dealerListVolly("6",empIdDb,distributer_id_param);
                });
            }
            // Status is not y go here
            else {
                progressDialog.dismiss();

                Toast.makeText(DistributerSales.this, "No any distributer is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the dealer names for the chosen distributor and installs the dealer dropdown; each
     * pick requests that dealer's addresses.
     */
    public class DealerListAsync extends AsyncTask<Void,Void,Void>
    {
        /**
         * As in the distributor task, status is null after a parse failure, which leads to the
         * not-found toast.
         */
        String status,dealername;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try
            {
                JSONObject jsonObject = new JSONObject(dealerListResponseFromVolly);
                status=jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y"))
                {
                    if (dealerArrayList != null)
                    {
                        dealerArrayList.clear();
                    }
                    JSONArray listPCSDealer=jsonObject.getJSONArray("listPCSDealer");
                    for (int i=0;i<listPCSDealer.length();i++)
                    {
                        // Only dealerName is read, so these records carry just a name, and the
                        // address request sends that name.
                        dealername=listPCSDealer.getJSONObject(i).getString("dealerName");
                        dealerArrayList.add(new DealerListDataObject(dealername));
                    }
                }

            }
            catch (Exception exception)
            {
                exception.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            if ("Y".equalsIgnoreCase(status))
            {
                // Clears the address names and text so that addresses from an earlier dealer are
                // gone before a new dealer is picked.
                dealernameArraylist.clear();

                dealerAddressArraylist.clear();

                dealerAddressAutocompleteTextview.setText("");

                if (dealerAddressArrayAdapter!=null)
                {
                    dealerAddressArrayAdapter.clear();
                }

                if (dealerArrayAdapter != null) {
                    dealerArrayAdapter.clear();
                }

                for (int i = 0; i < dealerArrayList.size(); i++) {
                    dealernameArraylist.add(dealerArrayList.get(i).getDealername());

                }

                dealerArrayAdapter = new ArrayAdapter<String>(DistributerSales.this, android.R.layout.simple_dropdown_item_1line, dealernameArraylist);
                dealerAutocompleteTextview.setAdapter(dealerArrayAdapter);
                dealerAutocompleteTextview.setThreshold(1);

                dealerTextinput.setOnClickListener(view -> {
                    dealerAutocompleteTextview.showDropDown();
                });
                dealerAutocompleteTextview.setOnClickListener(view -> {

                    dealerAutocompleteTextview.showDropDown();
                });

                dealerAutocompleteTextview.setOnItemClickListener((adapterView, view, i, l) -> {

                    // Uses the clicked text itself, so filtering needs no index mapping. The
                    // dealer id is reset because it belonged to the earlier dealer's address, and
                    // save will not send until a new city is picked.
                    String dealer_name_param=adapterView.getItemAtPosition(i).toString();
                    dealerid_param=null;
                    dealerAddressAutocompleteTextview.setText("");

                    dealerAddressListVolly("6",empIdDb,dealer_name_param);

                });

            }
            else
            {
                progressDialog.dismiss();
                Toast.makeText(DistributerSales.this, "No any dealer is found", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Parses dealer addresses and installs a dropdown that shows only the city; picking a city
     * fixes the dealer id sent on save.
     */
    public class DealerAddressListAsync extends AsyncTask<Void,Void,Void>
    {
        String status,dealerid,NDWDCode,city;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try
            {
                JSONObject jsonObject = new JSONObject(dealerAddressListResponseFromVolly);
                status=jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y"))
                {
                    dealerAddressArrayList.clear();
                    JSONArray listPCSDealerAddress=jsonObject.getJSONArray("listPCSDealerAddress");
                    for (int i=0;i<listPCSDealerAddress.length();i++)
                    {
                        JSONObject jsonObject1;
                        jsonObject1=listPCSDealerAddress.getJSONObject(i);
                        // Each entry must have dealerId, NDWDCode and city; a missing key ends
                        // parsing at that entry.
                        dealerid=jsonObject1.getString("dealerId");
                        NDWDCode=jsonObject1.getString("NDWDCode");
                        city=jsonObject1.getString("city");

                        dealerAddressArrayList.add(new DealerAddressDataObject(dealerid,NDWDCode,city));
                    }


                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            if ("Y".equalsIgnoreCase(status))
            {

                // Cities are copied in record order, so a dropdown text maps back to its record by
                // index.
                dealerAddressArraylist.clear();
                for (int i = 0; i < dealerAddressArrayList.size(); i++) {
                    dealerAddressArraylist.add(dealerAddressArrayList.get(i).getCity());

                }

                dealerAddressArrayAdapter = new ArrayAdapter<String>(DistributerSales.this, android.R.layout.simple_dropdown_item_1line, dealerAddressArraylist);
                dealerAddressAutocompleteTextview.setAdapter(dealerAddressArrayAdapter);
                dealerAddressAutocompleteTextview.setThreshold(1);

                dealerAddressAutocompleteTextview.setOnClickListener(view -> {
                    dealerAddressAutocompleteTextview.showDropDown();
                });

                dealerAddressAutocompleteTextview.setOnItemClickListener((adapterView, view, i, l) -> {

                        // Same mapping from filtered position as the distributor dropdown: the
                        // clicked city is found by indexOf in the full list, and the record at
                        // that index gives the dealer id. When two addresses share a city, the
                        // first one's id is taken.
                        int selectedIndex=dealerAddressArraylist.indexOf((String) adapterView.getItemAtPosition(i));
                        dealerid_param=dealerAddressArrayList.get(selectedIndex).getDealerid();
                        System.out.println("DDDD dealer id= "+ dealerid_param);



                });

            }
            else
            {
                progressDialog.dismiss();
                Toast.makeText(DistributerSales.this, "No any dealer is found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Parses the category list into the dialog's category dropdown; a pick requests the
     * sub-categories for that category name.
     */
    public class CategoryListAsync extends AsyncTask<Void, Void, Void> {

        String status,category;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(categoryListResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    categotyArrayList.clear();
                    JSONArray listPCSCategory = jsonObject.getJSONArray("listPCSCategory");
                    for (int i = 0; i < listPCSCategory.length(); i++) {
                        JSONObject jsonObject1;
                        jsonObject1 = listPCSCategory.getJSONObject(i);

                        category = jsonObject1.getString("category");
                        categotyArrayList.add(new DistributerSalesCategoryDataObject(category));

                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            // These clears and text resets run before the status check, so even a failed reply
            // empties the category, sub-category and model lists and blanks the lower two fields.
            categoryArralist.clear();
            subcategoryArralist.clear();
            modelNoArralist.clear();

            subcategoryAutoCompleteTextview.setText("");
            modelNoAutoCompleteTextview.setText("");

            if (categoryArrayAdapter != null)
            {
                categoryArrayAdapter.clear();
            }
            if ("Y".equalsIgnoreCase(status))
            {


                for (int i = 0; i < categotyArrayList.size(); i++) {
                    categoryArralist.add(categotyArrayList.get(i).getCategory());

                }

                ArrayAdapter categoryArrayAdapter = new ArrayAdapter<String>(DistributerSales.this, android.R.layout.simple_spinner_dropdown_item, categoryArralist);
                categoryAutoCompleteTextview.setAdapter(categoryArrayAdapter);

                categoryTextinputLayout.setOnClickListener(view -> {
                    categoryAutoCompleteTextview.showDropDown();
                });
                // One typed character starts filtering; the clicks on the field and its layout
                // show the whole list.
                categoryAutoCompleteTextview.setThreshold(1);

                categoryAutoCompleteTextview.setOnClickListener(view -> {

                    categoryAutoCompleteTextview.showDropDown();
                });

                categoryAutoCompleteTextview.setOnItemClickListener((adapterView, view, i, l) -> {
                    // As with the dealer dropdown, the clicked text is used directly, so no index
                    // mapping is needed.
                    String category_name= adapterView.getItemAtPosition(i).toString();
                    // Literal app id "6" again, the same as the category request.
                    subcategoryListVolly("6",category_name);
                });

            }
            // Status is not y go here
            else {
                progressDialog.dismiss();

                Toast.makeText(DistributerSales.this, "No any category is found", Toast.LENGTH_SHORT).show();

            }


        }


    }

    /**
     * Parses sub-categories for the picked category; a pick here requests the models.
     */
    public class SubcategoryListAsync extends AsyncTask<Void, Void, Void> {

        String status,subcategory;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(subCategoryListResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    subCategoryArrayList.clear();
                    JSONArray listPCSSubCategory = jsonObject.getJSONArray("listPCSSubCategory");
                    for (int i = 0; i < listPCSSubCategory.length(); i++) {
                        JSONObject jsonObject1;
                        jsonObject1 = listPCSSubCategory.getJSONObject(i);

                        subcategory = jsonObject1.getString("subCategory");
                        subCategoryArrayList.add(new DistributerSalesSubCategoryDataObject(subcategory));

                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();
            // Resets the list and the model text before the status check, so a failed reply leaves
            // an empty sub-category dropdown and no model from the earlier choice.
            subcategoryArralist.clear();
            modelNoAutoCompleteTextview.setText("");

            if (subcategoryArrayAdapter != null)
            {
                subcategoryArrayAdapter.clear();
            }
            if ("Y".equalsIgnoreCase(status))
            {
                for (int i = 0; i < subCategoryArrayList.size(); i++) {
                    subcategoryArralist.add(subCategoryArrayList.get(i).getSubcategory());

                }

                subcategoryArrayAdapter = new ArrayAdapter<String>(DistributerSales.this, android.R.layout.simple_spinner_dropdown_item, subcategoryArralist);
                subcategoryAutoCompleteTextview.setAdapter(subcategoryArrayAdapter);

                subcategoryTextinputLayout.setOnClickListener(view -> {

                    subcategoryAutoCompleteTextview.showDropDown();
                });

                subcategoryAutoCompleteTextview.setThreshold(1);

                subcategoryAutoCompleteTextview.setOnClickListener(view -> {

                    subcategoryAutoCompleteTextview.showDropDown();
                });

                subcategoryAutoCompleteTextview.setOnItemClickListener((adapterView, view, i, l) -> {

                    String subcategory_name= adapterView.getItemAtPosition(i).toString();
                    modelListVolly("6",subcategory_name);
                });

            }
            // Status is not y go here
            else {
                progressDialog.dismiss();

                Toast.makeText(DistributerSales.this, "No any category is found", Toast.LENGTH_SHORT).show();

            }

        }

    }

    /**
     * Parses models for the picked sub-category into the dialog's last dropdown; the Enter button
     * reads the chosen model from the field's text.
     */
    public class ModelListAsync extends AsyncTask<Void, Void, Void> {

        String status,modelno;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(modelListResponseFromVolly);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    modelAddressArrayList.clear();
                    JSONArray listPCSModel = jsonObject.getJSONArray("listPCSModel");
                    for (int i = 0; i < listPCSModel.length(); i++) {
                        JSONObject jsonObject1;
                        jsonObject1 = listPCSModel.getJSONObject(i);

                        modelno = jsonObject1.getString("modelNo");
                        modelAddressArrayList.add(new DistributerSalesModelDataObject(modelno));

                    }
                }

            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The model list is emptied before the status check, so a failed reply shows no
            // models.
            progressDialog.dismiss();
            modelNoArralist.clear();

            if (modelArrayAdapter != null)
            {
                modelArrayAdapter.clear();
            }
            if ("Y".equalsIgnoreCase(status))
            {
                for (int i = 0; i < modelAddressArrayList.size(); i++) {
                    modelNoArralist.add(modelAddressArrayList.get(i).getModel());

                }

                modelArrayAdapter = new ArrayAdapter<String>(DistributerSales.this, android.R.layout.simple_spinner_dropdown_item, modelNoArralist);
                modelNoAutoCompleteTextview.setAdapter(modelArrayAdapter);

                modelTextinputLayout.setOnClickListener(view -> {

                    modelNoAutoCompleteTextview.showDropDown();
                });

                modelNoAutoCompleteTextview.setThreshold(1);

                modelNoAutoCompleteTextview.setOnClickListener(view -> {

                    modelNoAutoCompleteTextview.showDropDown();
                });

                modelNoAutoCompleteTextview.setOnItemClickListener((adapterView, view, i, l) -> {

                    String model_no= modelAddressArrayList.get(i).getModel();
                });

            }
            // Status is not y go here
            else {
                progressDialog.dismiss();

                Toast.makeText(DistributerSales.this, "No any category is found", Toast.LENGTH_SHORT).show();

            }

        }

    }

    /**
     * Reads the save reply's msg field; only Success, in any case, counts as saved.
     */
    public class SalesFisSaveAsync extends AsyncTask<Void, Void, Void> {

        String msg;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(salesresponseFromVolly);
                // A missing msg key or a body that cannot be parsed leaves msg null, which falls
                // into the failure branch.
                msg = jsonObject.getString("msg");

            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if ("Success".equalsIgnoreCase(msg))
            {
                progressDialog.dismiss();
                Toast.makeText(DistributerSales.this, "Successfully Saved", Toast.LENGTH_SHORT).show();
                // Closing the activity on success drops the cart and selections held in fields; on
                // failure the screen stays open, so the same data can be sent again.
                finish();
            }
            else
            {
                progressDialog.dismiss();
                Toast.makeText(DistributerSales.this, "Something went wrong.Please try again.", Toast.LENGTH_SHORT).show();

            }

        }
    }
}
