/*
 * Shows one order line passed in through the Intent, works out how much of it is still open
 * (ordered minus dropped minus already shipped), and lets the user split that into to-be-shipped,
 * dropped and balance quantities at a unit price. Text watchers on the unit price and
 * to-be-shipped fields keep the total field equal to their integer product, and a watcher on the
 * dropped field shows the reason picker only for a positive count. The save button validates the
 * fields and their sum against the open quantity, then saveShipmentData posts the line with login
 * values loaded in onCreate. A "Success" reply closes the screen.
 */
package galmevio.pi.JsoModulNew.JSOOrderCollection;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in fields filled by onCreate; the listeners and saveShipmentData read those
 * fields later, so onCreate must run first.
 */
public class SaveShipmentActivity extends AppCompatActivity {

    Spinner reasonSpinner, modelListSpinner;
    TextView distributorName, dealerName, address, orderNo;
    ProgressDialog progressDialog;
    Button save, cancel;

    ArrayList<String> modelList = new ArrayList<>();
    ArrayList<String> reasonList = new ArrayList<>();
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    HostFile hostFile = new HostFile();
    /**
     * All of these come from Intent extras in onCreate; price is cut to its integer part before it
     * is shown.
     */
    String price,qty,model,orderNoSave,srno1,dealerId,distributorId,Category,subCate;

    EditText unitprice,dropped,toBeShipped,balance,total,quantity;
    LinearLayout reasionLayout;
    Database db = new Database();
    UserTable userTable = new UserTable();
    /**
     * Filled from the stored login row only when "UserLogin" data exists; otherwise they stay
     * null, and empIdDb and branchIdParam are put into the request as null.
     */
    String empIdDb,passwordDb,appidParam,branchIdParam,NDWDCodeParam,dealeridParam;
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    /**
     * Only onTextChanged of the dropped watcher writes this field, and only for non-empty text, so
     * clearing the field keeps the last parsed number. afterTextChanged declares a local of the
     * same name and never touches it. The save listener reads it to choose between the picked
     * reason and "NA".
     */
    int droppedValue;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_shipment);

        address = findViewById(R.id.address);
        save = findViewById(R.id.saveData);
        cancel = findViewById(R.id.cancel);
        distributorName = findViewById(R.id.distributorName);
        reasionLayout = findViewById(R.id.reasionLayout);
        dealerName = findViewById(R.id.dealerName);
        modelListSpinner = findViewById(R.id.modelListSpinner);
        reasonSpinner = findViewById(R.id.reasonSpinner);
        orderNo = findViewById(R.id.orderNo);
        unitprice = findViewById(R.id.unitprice);
        dropped = findViewById(R.id.dropped);
        toBeShipped = findViewById(R.id.toBeShipped);
        balance = findViewById(R.id.balance);
        total = findViewById(R.id.total);
        quantity = findViewById(R.id.quantity);

        // Every extra read below is a String; a missing key gives null.
        Intent intent = getIntent();

        distributorName.setText(intent.getStringExtra("distributore"));
        dealerName.setText(intent.getStringExtra("dealer"));
        address.setText(intent.getStringExtra("address"));
        orderNo.setText("Order No : " + intent.getStringExtra("orderNo"));
        orderNoSave = intent.getStringExtra("orderNo");
        subCate =    intent.getStringExtra("subCate");
        Category =    intent.getStringExtra("Category");
        srno1 =    intent.getStringExtra("srno1");
        dealerId =    intent.getStringExtra("dealerId") ;
        distributorId =    intent.getStringExtra("distributorId");
        qty =    intent.getStringExtra("quantity") ;
        model =   intent.getStringExtra("model") ;
        price =    intent.getStringExtra("price") ;

        String getShippedQty =    intent.getStringExtra("shippedQuantity") ;
        String getDroppedQty =    intent.getStringExtra("dropQuantity") ;


        // Integer.parseInt throws NumberFormatException on null or non-numeric text, so the
        // quantity, dropQuantity and shippedQuantity extras must be plain integer strings or the
        // screen fails to open.
        int intQty = Integer.parseInt(qty);
        int droppedQty = Integer.parseInt(getDroppedQty);
        int shippedQty = Integer.parseInt(getShippedQty);

        // quantity still open for collection on this order line
      final  int calQty = intQty-(droppedQty+shippedQty);

        // With quantity 10, dropQuantity 2 and shippedQuantity 3, calQty is 10-(2+3)=5 and "5" is
        // shown. It is final so the watchers and the save listener below can capture it.
        quantity.setText(""+ calQty);

        // The model picker holds one entry, the model from the Intent, so its selected item at
        // save time is always that model.
        modelList.add(model);
        ArrayAdapter dataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, modelList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        modelListSpinner.setAdapter(dataAdapter);
        modelListSpinner.setAdapter(dataAdapter);

        // Splitting on a literal dot keeps the integer part, so "250.75" becomes "250" and the
        // prefilled value later parses with Integer.parseInt. A price with no dot is kept whole.
        price = price.split("\\.")[0];
        unitprice.setText(price);

        // Login values come from the stored row with key "1"; they supply the employee and branch
        // ids sent on save.
        if (db.data_exists("UserLogin")) {

            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            passwordDb = loginData.user_password;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);

        }

        // The text of the chosen entry is sent as the reason, so these strings reach the server as
        // written.
        reasonList.add("No Stock with distributor");
        reasonList.add("No Stock in PI");
        reasonList.add("Sub Dealer Dropped");
        reasonList.add("SD Purchase Competition");
        reasonList.add("Other Issue");

        ArrayAdapter reasondataAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, reasonList);
        reasondataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        reasonSpinner.setAdapter(reasondataAdapter);
        reasonSpinner.setAdapter(reasondataAdapter);

        cancel.setOnClickListener(v -> {
            finish();
        });


        // Shows the reason layout for a dropped count above zero and hides it for zero; empty text
        // changes nothing.
        dropped.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Reads the field rather than the callback argument; both hold the same text at
                // this point.
                String droppedValues = dropped.getText().toString().trim();

                if (!droppedValues.isEmpty()) {

                   droppedValue = Integer.parseInt(droppedValues);



                   droppedValue = Integer.parseInt(droppedValues);

                    if (!droppedValues.equals(null)){


                        if (droppedValue > 0) {
                            reasionLayout.setVisibility(View.VISIBLE);
                        }

                        if (droppedValue == 0) {
                            reasionLayout.setVisibility(View.GONE);
                        }
                    }
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

                String droppedValues = dropped.getText().toString().trim();

                if (!droppedValues.isEmpty()) {

                   int droppedValue = Integer.parseInt(droppedValues);

                    droppedValue = Integer.parseInt(droppedValues);

                    if (!droppedValues.equals(null)){


                        if (droppedValue > 0) {
                            reasionLayout.setVisibility(View.VISIBLE);
                        }

                        if (droppedValue == 0) {
                            reasionLayout.setVisibility(View.GONE);
                        }
                    }


                }
            }
        });


        // The first block only marks fields with errors and does not stop the save. The second
        // block checks unit price, to-be-shipped, balance and dropped in that order, flags the
        // first empty one, and goes no further.
        save.setOnClickListener(v -> {

            if(quantity.getText().toString().isEmpty()){
                quantity.setError("Enter Quantity");
            }else {



                // This only sets an error. The sum check below still rejects a to-be-shipped value
                // above calQty whenever dropped plus balance is not negative.
                if(!toBeShipped.getText().toString().isEmpty()){

                    int toBeShips = Integer.parseInt(toBeShipped.getText().toString().trim());

                    if(toBeShips>calQty){
                         toBeShipped.setError("Please check value is greater than quantity .");
                    }

                }


            }


            if(unitprice.getText().toString().isEmpty()){
                unitprice.setError("Enter Unit Price");
            }else if (toBeShipped.getText().toString().isEmpty()){
                toBeShipped.setError("Enter a value");
            }else  if (balance.getText().toString().isEmpty()){
                balance.setError("Enter a value");
            }else  if (dropped.getText().toString().trim().isEmpty()){
                dropped.setError("Enter a value");
            }else {

                // With calQty 5, to-be-shipped 3, dropped 1 and balance 2, the sum is 6 > 5, so a
                // toast is shown and nothing is sent. With balance 1 the sum is 5 and the save
                // goes ahead. Balance is only part of this check and is never sent.
                if(Integer.parseInt((toBeShipped.getText().toString()).trim())+ Integer.parseInt(dropped.getText().toString().trim())+Integer.parseInt(balance.getText().toString().trim()) > calQty){
                    Toast.makeText(SaveShipmentActivity.this, "Your shippment quantity is greater than order quantity", Toast.LENGTH_SHORT).show();

                }else {



                    // A positive dropped count sends the picked reason; zero sends "NA". The value
                    // comes from the field described above, not from a fresh parse of the dropped
                    // text.
                    if (droppedValue>0){

                        saveShipmentData(modelListSpinner.getSelectedItem().toString(), orderNoSave, distributorId, dealerId,Category,subCate, toBeShipped.getText().toString(), dropped.getText().toString(), reasonSpinner.getSelectedItem().toString(), empIdDb,srno1);
                    }else {
                        saveShipmentData(modelListSpinner.getSelectedItem().toString(), orderNoSave,distributorId, dealerId,Category,subCate, toBeShipped.getText().toString(), dropped.getText().toString(), "NA", empIdDb,srno1);
                    }
                }



            }




        });



        // Recomputes total as to-be-shipped times unit price, with either empty field counted as
        // 0. For example, 4 at 250 gives 1000. Both are int, so a product beyond the int range
        // wraps around.
        unitprice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Both branches compute the same product. In the else branch the unit price is
                // empty, so unitpri stays 0 and the total becomes 0.
                if(!unitprice.getText().toString().isEmpty()){
                    int toBeShip = 0;
                    if(!toBeShipped.getText().toString().isEmpty()){
                         toBeShip = Integer.parseInt(toBeShipped.getText().toString().trim());

                         // Only flags the to-be-shipped field; the total is still computed from
                         // the oversized value.
                         if (toBeShip>calQty){
                             toBeShipped.setError("Quantity must be eqaul or less.");
                         }
                    }
                    int unitpri = 0;
                    if(!unitprice.getText().toString().isEmpty()){
                        unitpri = Integer.parseInt(unitprice.getText().toString().trim());
                    }

                    int totalOfQtyMUltipleShipped = toBeShip*unitpri;
                    total.setText(""+totalOfQtyMUltipleShipped);

                }else {
                    int toBeShip = 0;
                    if(!toBeShipped.getText().toString().isEmpty()){
                        toBeShip = Integer.parseInt(toBeShipped.getText().toString().trim());
                    }
                    int unitpri = 0;
                    if(!unitprice.getText().toString().isEmpty()){
                        unitpri = Integer.parseInt(unitprice.getText().toString().trim());
                    }

                    int totalOfQtyMUltipleShipped = toBeShip*unitpri;
                    total.setText(""+totalOfQtyMUltipleShipped);
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(!unitprice.getText().toString().isEmpty()){
                    int toBeShip = 0;
                    if(!toBeShipped.getText().toString().isEmpty()){
                        toBeShip = Integer.parseInt(toBeShipped.getText().toString().trim());

                    }
                    int unitpri = 0;
                    if(!unitprice.getText().toString().isEmpty()){
                        unitpri = Integer.parseInt(unitprice.getText().toString().trim());
                    }

                    int totalOfQtyMUltipleShipped = toBeShip*unitpri;
                    total.setText(""+totalOfQtyMUltipleShipped);

                }else {
                    int toBeShip = 0;
                    if(!toBeShipped.getText().toString().isEmpty()){
                        toBeShip = Integer.parseInt(toBeShipped.getText().toString().trim());
                    }
                    int unitpri = 0;
                    if(!unitprice.getText().toString().isEmpty()){
                        unitpri = Integer.parseInt(unitprice.getText().toString().trim());
                    }

                    int totalOfQtyMUltipleShipped = toBeShip*unitpri;
                    total.setText(""+totalOfQtyMUltipleShipped);
                }
            }
        });




        // Keeps total in step when the quantity changes. onTextChanged recomputes only when a unit
        // price exists, while afterTextChanged also handles an empty price and sets the total to
        // 0.
        toBeShipped.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if(!unitprice.getText().toString().isEmpty()){
                    int toBeShip = 0;
                    if(!toBeShipped.getText().toString().isEmpty()){
                        toBeShip = Integer.parseInt(toBeShipped.getText().toString().trim());

                        if (toBeShip>calQty){
                            toBeShipped.setError("Quantity must be eqaul or less.");
                        }
                    }
                    int unitpri = 0;
                    if(!unitprice.getText().toString().isEmpty()){
                        unitpri = Integer.parseInt(unitprice.getText().toString().trim());
                    }

                    int totalOfQtyMUltipleShipped = toBeShip*unitpri;
                    total.setText(""+totalOfQtyMUltipleShipped);

                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

                if(!unitprice.getText().toString().isEmpty()){
                    int toBeShip = 0;
                    if(!toBeShipped.getText().toString().isEmpty()){
                        toBeShip = Integer.parseInt(toBeShipped.getText().toString().trim());

                    }
                    int unitpri = 0;
                    if(!unitprice.getText().toString().isEmpty()){
                        unitpri = Integer.parseInt(unitprice.getText().toString().trim());
                    }

                    int totalOfQtyMUltipleShipped = toBeShip*unitpri;
                    total.setText(""+totalOfQtyMUltipleShipped);

                }else {
                    int toBeShip = 0;
                    if(!toBeShipped.getText().toString().isEmpty()){
                        toBeShip = Integer.parseInt(toBeShipped.getText().toString().trim());
                    }
                    int unitpri = 0;
                    if(!unitprice.getText().toString().isEmpty()){
                        unitpri = Integer.parseInt(unitprice.getText().toString().trim());
                    }

                    int totalOfQtyMUltipleShipped = toBeShip*unitpri;
                    total.setText(""+totalOfQtyMUltipleShipped);
                }
            }
        });




    }


    /**
     * Builds a fresh Volley queue for each save, clears its cache and posts the form fields. The
     * reply listener finishes the activity on success, and the error listener maps the Volley
     * error type to a dialog. The progress dialog opened here is dismissed on every path that
     * either listener takes.
     */
    public void saveShipmentData(String model, String orderId,String distributorId, String dealerId,String category,String subcategory, String shippedQty,String droppedQty,String reason,String empId,String srno1) {

        progressDialog = ProgressDialog.show(SaveShipmentActivity.this, "", "Please Wait...");

        RequestQueue queue = Volley.newRequestQueue(SaveShipmentActivity.this);
        queue.getCache().clear();

        // Resets the backing list of the model picker to the single model being saved.
        modelList.clear();
        modelList.add(model);

        String url = hostFile.saveShipmentOrder();


        System.out.println("Url " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new com.android.volley.Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // The queue belongs to this one request, so it is stopped once the reply arrives.
                queue.stop();

                try {
                    // The reply must be a JSON object with a "msg" key. Non-JSON text or a missing
                    // key throws JSONException, which dismisses the dialog and shows a toast.
                    JSONObject jsonObject = new JSONObject(response);
                    String msg = jsonObject.getString("msg");
                    // Only an exact "Success" closes the screen; any other text keeps it open with
                    // a toast. The dismiss after finish() still runs, because finish() does not
                    // return early.
                    if (msg.equals("Success")) {

                        finish();

                    } else {

                        Toast.makeText(SaveShipmentActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();

                    }


                    progressDialog.dismiss();
                } catch (JSONException e) {
                    progressDialog.dismiss();
                    Toast.makeText(SaveShipmentActivity.this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

                System.out.println("distributoreResponce " + response);
            }
        },
                new com.android.volley.Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        queue.stop();

                        progressDialog.dismiss();

                        // NoConnectionError is a subclass of NetworkError in Volley, so it must be
                        // tested first to get its own dialog. Error types not listed here show no
                        // dialog; only the progress dialog is closed.
                        if (error instanceof ServerError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(SaveShipmentActivity.this, "server_error");
                        } else if (error instanceof NoConnectionError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(SaveShipmentActivity.this, "");
                        } else if (error instanceof AuthFailureError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(SaveShipmentActivity.this, "authentication");
                        } else if (error instanceof TimeoutError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(SaveShipmentActivity.this, "time_out");
                        } else if (error instanceof NetworkError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(SaveShipmentActivity.this, "network_error");
                        } else if (error instanceof ParseError) {
                            error.printStackTrace();
                            interNetDialogBox.internetDialogBox(SaveShipmentActivity.this, "parse");
                        }
                    }
                }) {


            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields. empId takes the empIdDb field rather than the empId
                // parameter, but the save listener passes that same field. branchId comes from the
                // login row.
                Map<String, String> params = new HashMap<String, String>();

                params.put("orderId", orderId);
                params.put("distributorId", distributorId);
                params.put("dealerId", dealerId);
                params.put("category", category);
                params.put("subcategory", subcategory);
                params.put("model", model);
                params.put("shippedQty", shippedQty);
                params.put("droppedQty", droppedQty);
                params.put("reason", reason);
                params.put("branchId", branchIdParam);
                params.put("empId", empIdDb);
                params.put("srno1", srno1);

                System.out.println("saveshipmrnt "+params);


                return params;
            }
        };

        // Turning off the cache for this request, together with clearing the queue cache, means
        // each save reaches the server.
        stringRequest.setShouldCache(false);

        // 30-second timeout, one retry and a backoff multiplier of 1.0, so the retry also waits 30
        // seconds. A save can therefore take about a minute before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, 1.0f));
        queue.add(stringRequest);
    }
}
