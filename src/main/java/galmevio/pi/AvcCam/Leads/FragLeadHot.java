/*
 * Loads the leads for today for the user stored in the local login table, lets the user narrow the
 * list by typing, and opens AddNewLead from a floating button. onCreateView reads the employee and
 * app ids, shows today's date and calls leadVolly, which posts them as form fields. The response
 * body is left in avccLeadResponse for leadAsync, which parses it into arrayList in the background
 * and binds it to the RecyclerView on the main thread. The text watcher filters arrayList into
 * arrayList1 on each change, and the scroll listener hides the button while the content scrolls
 * down. getImageUri and getRealPathFromURI convert between a Bitmap, a MediaStore URI and a file
 * path.
 */
package galmevio.pi.AvcCam.Leads;

import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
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
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AllDialogBox.InterNetDialogBox;
import galmevio.pi.AvcCam.AddNewLead;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragLeadHot extends Fragment {
    /**
     * Shows the date the leads are requested for; its text is also where dateParam comes from.
     */
    TextView hotLeadOnDate;
    RecyclerView recyclerView;
    LeadHotRecyclerView adapter;
    StaggeredGridLayoutManager layoutManager;
    FloatingActionButton floatingActionButton;
    /**
     * Leads from the latest successful parse; leadAsync clears it before each refill, and the
     * filter only reads it.
     */
    ArrayList<LeadHotDataObject> arrayList = new ArrayList<>();
    /**
     * Matching copies for the current search text, rebuilt on each change.
     */
    ArrayList<LeadHotDataObject> arrayList1 = new ArrayList<>();
    EditText edt_mob_no;
    ProgressDialog progressDialog;
    HostFile hostFile = new HostFile();
    /**
     * empIdDb and appidParam stay null when no UserLogin data is found.
     */
    String avccLeadResponse, avccLeadList, dateParam, empIdDb, appidParam;
    Database db = new Database();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    NestedScrollView nestedScrollView;
    ImageView img_search;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.frag_pjp_hot, container, false);
        hotLeadOnDate=(TextView)view.findViewById(R.id.today_date);
        recyclerView=(RecyclerView)view.findViewById(R.id.pjp_hot_id_recyclerview);
        recyclerView.setNestedScrollingEnabled(false);
        floatingActionButton=(FloatingActionButton)view.findViewById(R.id.add_new_id);
        edt_mob_no=(EditText)view.findViewById(R.id.edt_mob_no);
        nestedScrollView=(NestedScrollView)view.findViewById(R.id.nested_id);
        img_search=(ImageView)view.findViewById(R.id.img_search);

        ///////////Login user data//////////
        if (db.data_exists("UserLogin")) {
            // These must be set before leadVolly, because getParams reads both fields into the
            // request.
            loginData=loginDataMapper.getInfo("1");
            empIdDb=loginData.user_id;
            appidParam=loginData.app_id;
        }
        SSLClass.handleSSLHandshake();
        // Offset 0 is today; the slashes are stripped below, giving the eight-digit ddMMyyyy value
        // sent as date.
        hotLeadOnDate.setText(getCalculatedDate("dd/MM/yyyy", 0));
        hotLeadOnDate.setTextColor(getResources().getColor(R.color.grey));
        hotLeadOnDate.setInputType(InputType.TYPE_NULL);
        dateParam=String.valueOf(hotLeadOnDate.getText());
        dateParam=  dateParam.replaceAll("/", "");
        leadVolly(dateParam);

        floatingActionButton.setOnClickListener(view1 -> startActivity(new Intent(getActivity(), AddNewLead.class)));

//////// scroll view start//////////
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (view12, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            if (scrollY > oldScrollY) {
                floatingActionButton.hide();
            }
            else {
                floatingActionButton.show();
            }
        });

        // Nothing matches until leadAsync has filled arrayList, since the filter reads only that
        // list.
        edt_mob_no.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edt_mob_no.getText().equals("")) {

                } else {
                    System.out.println("XX in if loop");
                    String address = edt_mob_no.getText().toString();
                    Log.e("Address", address);
                    layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                    arrayList1.clear();
                    for (int s1 = 0; s1 < arrayList.size(); s1++) {
                        String mob = arrayList.get(s1).getCustContact();
                        String custName = arrayList.get(s1).getCustName();
                        String modelNo = arrayList.get(s1).getModelNo();
                        String CustAddress = arrayList.get(s1).getCustAddress();

                        Boolean test = CustAddress.contains(address);
                        Log.e("CustAddress", test + "");
                        // This is a whole-text match, ignoring case, on contact, name or model;
                        // typing 123 finds a contact 123 but not 12345.
                        if (mob.equalsIgnoreCase(address) || custName.equalsIgnoreCase(address) || modelNo.equalsIgnoreCase(address)) {
                            arrayList1.add(new LeadHotDataObject(arrayList.get(s1).getFollowUp(), arrayList.get(s1).getCustId(),
                                    arrayList.get(s1).getCustAddress(), arrayList.get(s1).getCustContact(),
                                    arrayList.get(s1).getModelNo(), arrayList.get(s1).getCustName(),
                                    arrayList.get(s1).getType()));
                        }
                        else if (CustAddress.contains(address)) {
                            arrayList1.add(new LeadHotDataObject(arrayList.get(s1).getFollowUp(), arrayList.get(s1).getCustId(),
                                    arrayList.get(s1).getCustAddress(), arrayList.get(s1).getCustContact(),
                                    arrayList.get(s1).getModelNo(), arrayList.get(s1).getCustName(),
                                    arrayList.get(s1).getType()));
                        }
                    }

                    // The list is replaced by a new adapter each time instead of updating the
                    // current one.
                    adapter = new LeadHotRecyclerView(getActivity(), arrayList1);
                    recyclerView.setLayoutManager(layoutManager);
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        return view;
    }

    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();

    @Override
    public void onDestroy() {
        // The dialog goes with the screen; an answer that comes later only returns.
        if (progressDialog != null) progressDialog.dismiss();
        super.onDestroy();
    }

    public void leadVolly(String dateParam) {
        // The dialog opened here is closed by the error listener or by leadAsync; the request
        // posts empId, appId and date as form fields.
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // A new queue per call, an emptied cache and setShouldCache(false) below make each call go
        // to the server.
        final RequestQueue queue = Volley.newRequestQueue(requireContext());
        queue.getCache().clear();
        avccLeadList = hostFile.avccleadlist();
        System.out.println("Url " + avccLeadList);
        StringRequest postRequest = new StringRequest(Request.Method.POST, avccLeadList,
                response -> {
                    // The body reaches leadAsync through this field, and parsing leaves the main
                    // thread.
                    avccLeadResponse = response;
                    System.out.println("XXX response onduty= " + avccLeadResponse);
                    new leadAsync().execute();
                },
                error -> {
                    // With no attached activity there is nothing to show a dialog on, so the error
                    // is ignored; onDestroy has already closed the progress dialog.
                    if (getActivity() == null) return;
                    progressDialog.dismiss();
                    // Order counts: Volley's NoConnectionError is a NetworkError, so testing
                    // NetworkError first would give a missing connection the network_error dialog;
                    // errors of other types only close the progress dialog.
                    if (error instanceof ServerError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "server_error");
                    } else if (error instanceof NoConnectionError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "");
                    } else if (error instanceof AuthFailureError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "authentication");

                    } else if (error instanceof TimeoutError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "time_out");
                    } else if (error instanceof NetworkError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "network_error");
                    } else if (error instanceof ParseError) {
                        error.printStackTrace();
                        interNetDialogBox.internetDialogBox(getActivity(), "parse");
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appidParam);
                params.put("date", dateParam);
                System.out.println("param = " + params);
                System.out.println("dateParam = " + dateParam);
                return params;
            }
        };
        postRequest.setShouldCache(false);
        // The timeout is 30000 ms with one retry; with a backoff multiplier of 1, the retry's
        // timeout is 30000 + 30000 × 1 = 60000 ms.
        postRequest.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                1,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(postRequest);
    }

    /**
     * Parse values live on the fragment, so status keeps the last parsed value between task runs
     * and is what onPostExecute tests.
     */
    String status, followUp, custId, custAddress, custContact, modelNo, custName, type;
    /**
     * Parses the stored response in the background, then on the main thread shows the list, a
     * parse dialog or a toast.
     */
    public class leadAsync extends AsyncTask<Void,Void,Void> {
        boolean parseFailed;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(avccLeadResponse);
                // A body that isn't JSON or has no status throws here and is caught below.
                status = jsonObject.getString("status");
                // Only a Y status, in any case, reads listAVCCLead; another status leaves
                // arrayList unchanged.
                if (status.equalsIgnoreCase("Y")){
                    JSONArray jsonArray = jsonObject.getJSONArray("listAVCCLead");
                    // Clearing here makes a second load replace the list instead of adding to it.
                    arrayList.clear();
                    for (int s=0; s<jsonArray.length(); s++){
                        JSONObject jsonObject1 = jsonArray.getJSONObject(s);
                        // getString throws on a missing key, so one incomplete entry fails the
                        // whole parse.
                        followUp = jsonObject1.getString("followUp");
                        custId = jsonObject1.getString("custId");
                        custAddress = jsonObject1.getString("custAddress");
                        custContact = jsonObject1.getString("custContact");
                        modelNo = jsonObject1.getString("modelNo");
                        custName = jsonObject1.getString("custName");
                        type = jsonObject1.getString("type");
                        arrayList.add(new LeadHotDataObject(followUp, custId, custAddress,   custContact,   modelNo,   custName,   type));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                parseFailed = true;
                // Clearing on failure drops entries added before the bad one, so the filter never
                // works on a partial list.
                arrayList.clear();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void Void) {
            super.onPostExecute(Void);
            // Stops before touching views once the fragment is detached.
            if (getActivity() == null) return;
            progressDialog.dismiss();
            // A failure is reported first, whatever status holds; a Y status with an empty array
            // shows an empty list without the toast.
            if (parseFailed) {
                interNetDialogBox.internetDialogBox(getActivity(), "parse");
            } else if ("Y".equalsIgnoreCase(status)) {
                layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
                // The adapter gets arrayList itself, not a copy, laid out as one vertical column.
                adapter = new LeadHotRecyclerView(getActivity(), arrayList);
                recyclerView.setLayoutManager(layoutManager);
                recyclerView.setAdapter(adapter);

            } else {
                Toast.makeText(getActivity(), "No any lead found", Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Adds i days in the default time zone and formats the result with the given pattern; i = -1
     * on the first of a month gives the last day of the previous month.
     */
    public static String getCalculatedDate(String dateFormat, int i) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, i);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    ///////////get image uri/////////
    public Uri getImageUri(Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        // insertImage stores the bitmap in the shared image collection under the title Title and
        // returns the new entry's URI as a string, which is then parsed.
        String path = MediaStore.Images.Media.insertImage(requireContext().getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    //////////////////// get real path//////////////
    public String getRealPathFromURI(Uri uri) {
        // Reads the DATA column, where MediaStore keeps the file path, from the first row that the
        // URI returns.
        Cursor cursor = requireContext().getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        // The cursor is closed once the path has been copied out.
        cursor.close();
        return path;
    }

    public static final int MULTIPLE_PERMISSIONS = 99;
}
