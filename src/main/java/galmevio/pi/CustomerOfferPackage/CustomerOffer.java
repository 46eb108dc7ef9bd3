/*
 * Fetches the offer list from the host's offer endpoint and shows it in a one-column list under a
 * toolbar and a navigation drawer. After screen setup, currentOfferVolly shows a progress dialog
 * and queues an uncached GET. On success the raw body is stored in a field and CurrentOfferAsync
 * parses it in the background into the shared list, then attaches the adapter. On failure the
 * dialog is dismissed and a dialog tag is chosen from the Volley error type.
 */
package galmevio.pi.CustomerOfferPackage;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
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

import java.util.ArrayList;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class CustomerOffer extends AppCompatActivity {

    Toolbar toolbar;
    TextView toolbar_title;
    TextView toolbar_rightTextview;
    RecyclerView recyclerView;
    StaggeredGridLayoutManager layoutManager;
    CurrentOfferRecyclerAdapter adapter;
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    String customerOfferResponseFromOffer, customerOfferUrl;
    ProgressDialog progressDialog;

    /**
     * The parse task appends offers here, and the list is passed by reference to the adapter;
     * nothing in this class clears it, so a second fetch would add its offers after the first.
     */
    ArrayList<CustomerOfferDataObject> arrayList = new ArrayList<>();
    HostFile hostFile = new HostFile();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_offer);

        toolbar = findViewById(R.id.toolbar);
        toolbar_title = (TextView)toolbar.findViewById(R.id.toolbar_title);
        toolbar_rightTextview = (TextView)toolbar.findViewById(R.id.toolbar_right_text);
        recyclerView = (RecyclerView)findViewById(R.id.customer_offer_recyclerview);

        Drawer drawer = new Drawer();
        getSupportFragmentManager().beginTransaction().replace(R.id.drawerFragment,drawer).commit();

        toolbar_title.setText("Customer Offer");

        DrawerLayout top = (DrawerLayout) findViewById(R.id.customer_offer_drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, top,toolbar,R.string.navigation_drawer_open,R.string.navigation_drawer_close);
        top.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        drawerToggle.getDrawerArrowDrawable().setColor(getColor(R.color.white));

        SSLClass.handleSSLHandshake();
        currentOfferVolly();

    }

    public void currentOfferVolly(){

        // The dialog is dismissed on every path that ends a fetch: in the error callback, or in
        // onPostExecute after a successful response.
        progressDialog = ProgressDialog.show(CustomerOffer.this,"","Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(CustomerOffer.this);
        // Clearing the cache here and turning off caching on the request make each call go to the
        // network instead of returning an earlier body.
        queue.getCache().clear();
        customerOfferUrl = hostFile.getOffer();
        System.out.println("Url "+customerOfferUrl);
        StringRequest request = new StringRequest(Request.Method.GET, customerOfferUrl, response -> {

            customerOfferResponseFromOffer = response;
            System.out.println("XXX response = "+customerOfferResponseFromOffer);

            // The callback runs on the main thread, so parsing is handed to a background task,
            // which reads the field set just above.
            CurrentOfferAsync task = new CurrentOfferAsync();
            task.execute();

        }, error -> {

            progressDialog.dismiss();

            // Order matters: in Volley, NoConnectionError is a subclass of NetworkError, so it
            // must be tested first to get its own tag. An error that matches no branch only closes
            // the progress dialog.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CustomerOffer.this,"server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CustomerOffer.this,"");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CustomerOffer.this,"authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CustomerOffer.this,"time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CustomerOffer.this,"network_error");
            }else if(error instanceof ParseError){
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(CustomerOffer.this,"parse");
            }

        });

        request.setShouldCache(false);
        // A first timeout of 30000 ms, one retry and a backoff multiplier of 1.0 give two
        // attempts, the second with a timeout of 30000 + 30000 × 1.0 = 60000 ms.
        request.setRetryPolicy(new DefaultRetryPolicy(30000,1,1.0f));
        queue.add(request);

    }

    public class CurrentOfferAsync extends AsyncTask<Void, Void, Void> {

        /**
         * status and msg stay null if parsing fails before they are read; the offer fields hold
         * only the last row parsed and are reused for each object.
         */
        String status,msg;
        String offerid,offername,offerdescription,fromdate,todate;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject = new JSONObject(customerOfferResponseFromOffer);
                status = jsonObject.getString("status");
                msg = jsonObject.getString("message");

                if (status.equalsIgnoreCase("200")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("offerRecord");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        offerid = jsonObject1.getString("offerid");
                        offername = jsonObject1.getString("offername");
                        offerdescription = jsonObject1.getString("offerdescription");
                        fromdate = jsonObject1.getString("fromdate");
                        todate = jsonObject1.getString("todate");

                        // getString throws if a key is missing, which jumps to the catch and ends
                        // the loop; rows added before that stay in the list, and status is already
                        // "200", so the partial list is shown.
                        arrayList.add(new CustomerOfferDataObject(offerid,offername,offerdescription,fromdate,todate));

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            super.onPostExecute(aVoid);

            progressDialog.dismiss();

            // status stays null when the response could not be parsed
            if ("200".equalsIgnoreCase(status)){

                // The adapter and layout manager are created only after parsing, so the list has
                // no adapter attached until a successful status arrives.
                layoutManager = new StaggeredGridLayoutManager(1,1);
                adapter = new CurrentOfferRecyclerAdapter(CustomerOffer.this,arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            }else {

                Toast.makeText(CustomerOffer.this,"",Toast.LENGTH_SHORT).show();

            }

        }
    }

}
