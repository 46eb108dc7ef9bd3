/*
 * Loads knowledge-sharing categories from the server into an autocomplete field. When the user
 * picks a category, it posts that category with the logged-in employee id and lists the returned
 * questions in a RecyclerView. Control runs from onCreate to getquestionCategory, which sends a
 * Volley POST. The response goes to ListShareKnowledgeCategory, which parses it off the main
 * thread and then wires the field's listeners; an item click then calls submitQuestion. The raw
 * category response passes from the Volley callback to the task through productTyperesponse, and
 * the parsed names pass through categoryList. Both requests use one lazily created RequestQueue,
 * which onDestroy stops.
 */
package galmevio.pi.pielmodule.ui.supportcenter;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.android.volley.VolleyError;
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
import galmevio.pi.R;
import galmevio.pi.pielmodule.ui.knowledgecenter.recycleadapters.ListKCSearchModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ShareKnowledgeActivity extends AppCompatActivity implements ShareKnowledgeAdapter.MyListner {
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    AutoCompleteTextView category;
    RecyclerView recyclerview;
    private ArrayList<String> categoryList = new ArrayList<>();
    String productTyperesponse;
    /**
     * Filled in onCreate only when a "UserLogin" row exists; otherwise they stay null, and
     * submitQuestion still puts empIdDb into its parameters.
     */
    String empIdDb,branchIdParam,dealeridParam,NDWDCodeParam,appidParam;
    ShareKnowledgeAdapter shareKnowledgeAdapter;
    /**
     * The same list object is handed to every ShareKnowledgeAdapter built in submitQuestion, which
     * clears and refills it for each response.
     */
    private ArrayList<ShareKnowledgeModel> listShareKnowledge= new ArrayList<>();
    /**
     * Created on first use by getQueue, shared by both requests, and stopped in onDestroy.
     */
    private RequestQueue sharedQueue;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_knowledge);
        category=findViewById(R.id.category);
        recyclerview=findViewById(R.id.recyclerview);
        if (db.data_exists("UserLogin")) {
            // Reads the stored login record with key "1"; the ids copied from it feed the question
            // request.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam=loginData.branchid;
            NDWDCodeParam=loginData.NDWDCode_code;
            dealeridParam= loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }
        // Starts the category load on every onCreate, including recreation, since nothing is
        // restored from savedInstanceState.
        getquestionCategory();
    }
    public void getquestionCategory() {
        // Empties the field so a retry starts with no stale text.
        category.setText("");
        final RequestQueue requestQueue = getQueue();
        // The cache is cleared and the request is marked non-cacheable, so each load goes to the
        // network.
        requestQueue.getCache().clear();
        final String url = hostFile.piel_listShareKnowledgeCategory();
        System.out.println("Url "+url);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Kept in a field because ListShareKnowledgeCategory reads it in doInBackground
                // instead of receiving it as a parameter.
                productTyperesponse = response;
                System.out.println("productTyperesponse "+ response);
                ListShareKnowledgeCategory listComplaint = new ListShareKnowledgeCategory();
                listComplaint.execute();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Every error type is printed, a message is shown, and tapping the field retries
                // the request.
                Toast.makeText(ShareKnowledgeActivity.this, "Unable to load categories. Tap to retry.", Toast.LENGTH_SHORT).show();
                // This retry listener is replaced by the show-dropdown listener once a later load
                // succeeds.
                category.setOnClickListener(v -> getquestionCategory());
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
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The category request sends no form parameters.
                Map<String, String> params = new HashMap<String, String>();
                System.out.println("param = "+ params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // 30-second timeout per attempt, with Volley's default retry count and backoff multiplier.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    /**
     * Parses productTyperesponse into categoryList on a background thread, then on the main thread
     * binds the list to the field and sets its click, item and focus listeners. status stays null
     * if the text is not JSON or lacks a "status" key.
     */
    public class ListShareKnowledgeCategory extends AsyncTask<Void, Void, Void> {
        String status;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(productTyperesponse);
                status = jsonObject.getString("status");
                // Accepts "Y" in any case. The list is cleared only on success, so a failed
                // response keeps earlier categories. Example:
                // {"status":"Y","listShareKnowledgeProduct":[{"category":"A"},{"category":"B"}]}
                // leaves categoryList as [A, B].
                if (status.equalsIgnoreCase("Y")) {
                    categoryList.clear();
                    JSONArray jArray = jsonObject.getJSONArray("listShareKnowledgeProduct");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jobject = jArray.getJSONObject(i);
                        categoryList.add(jobject.getString("category"));

                    }

                }
            } catch (Exception e) {
                // Any exception, including a missing "category" key in one item, ends the loop;
                // names added before it stay in the list.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // status stays null when the response could not be parsed
            if ("Y".equalsIgnoreCase(status)) {
                // The adapter wraps categoryList itself, so it shows whatever the task just
                // parsed.
                ArrayAdapter<String> problemname = new ArrayAdapter<String>(ShareKnowledgeActivity.this, android.R.layout.simple_spinner_dropdown_item, categoryList) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View mView = super.getDropDownView(position, convertView, parent);
                        TextView mTextView = (TextView) mView;
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        // The first dropdown entry is drawn gray; all others use
                        // R.color.black_54_percont.
                        if (position == 0) {
                            mTextView.setTextColor(Color.GRAY);
                        }
                        else {
                            mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        }
                        return mView;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View v = super.getView(position, convertView, parent);
                        TextView mTextView = (TextView) v;
                        // setTextSize with a single float uses sp units, so the selected text is
                        // 14sp.
                        mTextView.setTextSize(14);
                        mTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        mTextView.setTextColor(getResources().getColor(R.color.black_54_percont));
                        return v;
                    }
                };
                category.setAdapter(problemname);
                // A tap shows the dropdown at once, without the user typing.
                category.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        category.showDropDown();
                    }
                });
                // Suggestions appear after one typed character.
                category.setThreshold(1);
                category.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Object item = parent.getItemAtPosition(position);
                        if (item instanceof String) {
                            String text = (String) item;
                            if (categoryList.size() > 0) {
                                Log.e("Possition ", "" + position);
                            }
                            category.setText(text);
                            category.setSelection(category.getText().length());
                            // Picking an entry immediately requests the questions for that
                            // category.
                            submitQuestion(text);
                        }
                    }
                });
                // When focus leaves, the typed text must equal an adapter entry exactly. compareTo
                // is case-sensitive, so "abc" does not match "ABC". On no match, a toast is shown
                // and the text is cleared.
                category.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (!hasFocus) {
                            String text = category.getText().toString();
                            boolean found = false;
                            ListAdapter adapter = category.getAdapter();
                            int n = adapter.getCount();
                            for (int i = 0; i < n; i++) {
                                if (0 == text.compareTo(adapter.getItem(i).toString())) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                Toast.makeText(ShareKnowledgeActivity.this, "Kc type not found.", Toast.LENGTH_SHORT).show();
                                category.setText("");
                            }
                        }
                    }
                });
            }

        }
    }

    /**
     * Posts the employee id and chosen category. On status "Y" it fills listShareKnowledge from
     * listShareKnowledgeQuestion, then attaches a fresh adapter and layout manager to the
     * RecyclerView.
     */
    public void submitQuestion(String category) {
        final RequestQueue requestQueue = getQueue();
        requestQueue.getCache().clear();
        final String url = hostFile.piel_listShareKnowledgeQuestion();
        System.out.println("Url " + url);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // Cleared before parsing, so an "N" or unparsable response leaves no rows.
            listShareKnowledge.clear();
            System.out.println("productTyperesponse " + response);
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                // This check is exact and case-sensitive, unlike the category check.
                if (status.equals("Y")) {
                    JSONArray jArray = jsonObject.getJSONArray("listShareKnowledgeQuestion");
                    for (int i = 0; i < jArray.length(); i++) {
                        ShareKnowledgeModel model = new ShareKnowledgeModel();
                        JSONObject jsonObject1 = jArray.getJSONObject(i);
                        model.setEmpId(jsonObject1.getString("empId"));
                        model.setBranchName(jsonObject1.getString("branchName"));
                        model.setEmpName(jsonObject1.getString("empName"));
                        model.sethAnswer(jsonObject1.getString("hAnswer"));
                        model.sethApproved(jsonObject1.getString("hApproved"));
                        model.setQuestion(jsonObject1.getString("question"));
                        // Each item needs all seven keys. A missing key throws JSONException,
                        // which goes to the catch; rows already added stay in the list, but no new
                        // adapter is attached for this response.
                        model.setUniqueId(jsonObject1.getString("uniqueId"));
                        listShareKnowledge.add(model);
                    }
                }
                // A new adapter is attached after every parsed response, whatever its status.
                shareKnowledgeAdapter = new ShareKnowledgeAdapter(listShareKnowledge, ShareKnowledgeActivity.this, ShareKnowledgeActivity.this);
                recyclerview.setHasFixedSize(true);
                recyclerview.setLayoutManager(new LinearLayoutManager(ShareKnowledgeActivity.this));
                recyclerview .setAdapter(shareKnowledgeAdapter);
                shareKnowledgeAdapter.notifyDataSetChanged();
                // On "N" the list is already empty; the adapter is attached again and a "Data not
                // found" toast is shown.
                if (jsonObject.getString("status").equals("N")) {
                    shareKnowledgeAdapter = new ShareKnowledgeAdapter(listShareKnowledge, ShareKnowledgeActivity.this, ShareKnowledgeActivity.this);
                    recyclerview .setHasFixedSize(true);
                    recyclerview .setLayoutManager(new LinearLayoutManager(ShareKnowledgeActivity.this));
                    recyclerview .setAdapter(shareKnowledgeAdapter);
                    shareKnowledgeAdapter.notifyDataSetChanged();
                    Toast.makeText(ShareKnowledgeActivity.this,"Data not found",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // The earlier adapter wraps the same list object, so notifying it shows the
                // cleared or partly filled list; it is null until the first response has been
                // attached.
                if (shareKnowledgeAdapter != null) {
                    shareKnowledgeAdapter.notifyDataSetChanged();
                }
            }
        }, error -> {
            // Errors are only printed here; the list keeps whatever it held.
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
                // category here is the method parameter, which shadows the AutoCompleteTextView
                // field.
                params.put("category", category);
                System.out.println("param = " + params);
                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Every caller runs on the main thread, so the lazy creation needs no locking.
     */
    private RequestQueue getQueue() {
        if (sharedQueue == null) {
            sharedQueue = Volley.newRequestQueue(this);
        }
        return sharedQueue;
    }

    @Override
    protected void onDestroy() {
        // Null if no request was ever made; otherwise the queue's dispatching stops along with the
        // screen.
        if (sharedQueue != null) {
            sharedQueue.stop();
        }
        super.onDestroy();
    }

    @Override
    public void onDataselected(ListKCSearchModel model) {

    }
}
