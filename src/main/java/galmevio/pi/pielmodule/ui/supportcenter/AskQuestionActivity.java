/*
 * Lets the signed-in employee post a support question chosen from two dropdowns that the server
 * fills. On creation it reads the employee id from the local login table, then chains two list
 * requests: the question-category list loads first, and the product list is requested only after
 * that succeeds. Each response is parsed by its own background task, which fills a list and
 * attaches a filtering adapter to one dropdown. Submitting checks all three inputs, posts them
 * with the employee id and closes the screen on a "Success" message.
 */
package galmevio.pi.pielmodule.ui.supportcenter;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskQuestionActivity extends AppCompatActivity {
    EditText questionContent;
    AutoCompleteTextView question_category, productCategory;
    /**
     * Question-category names, filled from the "category" entries of the first list response. It
     * is the backing list of the question_category adapter, so it is cleared and refilled in place
     * rather than replaced.
     */
    ArrayList<String> questionList = new ArrayList<>();
    /**
     * Product names, filled from the "questionType" entries of the second list response. It backs
     * the productCategory adapter.
     */
    ArrayList<String> categoryTypeList = new ArrayList<>();

    /**
     * Raw body of whichever request answered last. All three requests overwrite it, and each
     * parsing task copies it when the task is created.
     */
    String productTyperesponse;
    /**
     * Employee id from the login table. It stays null when no login row exists, and submitQuestion
     * then refuses to send.
     */
    String empIdDb;
    Button submit_quetion;
    String appidParam, branchIdParam, NDWDCodeParam, dealeridParam;

    /**
     * Used by the error handlers, each of which passes a key for its kind of failure.
     */
    InterNetDialogBox interNetDialogBox = new InterNetDialogBox();
    /**
     * Supplies the endpoint URLs for all three requests.
     */
    HostFile hostFile = new HostFile();

    Database db = new Database();
    ///  creating object of Login Data
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_question);

        question_category = findViewById(R.id.question_category);
        productCategory = findViewById(R.id.productCategory);
        questionContent = findViewById(R.id.questionContent);
        submit_quetion = findViewById(R.id.submit_quetion);


        // Without a "UserLogin" row, the employee id and the other login fields stay null, and the
        // question is not sent.
        if (db.data_exists("UserLogin")) {
            // Reads the stored login record, whose fields are copied into the fields of this
            // activity.
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
            NDWDCodeParam = loginData.NDWDCode_code;
            dealeridParam = loginData.dealer_id;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        // Starts the list chain. The product list is requested only after the question-category
        // response arrives, so if that first request fails neither dropdown gets any items.
        getquestionCategory();

        // The checks run in the order question text, product, question category, and only the
        // first empty one is reported. submitQuestion runs only when all three have text; whether
        // the dropdown text matches a list item is enforced separately by the focus listeners.
        submit_quetion.setOnClickListener(v -> {
            if (questionContent.getText().toString().isEmpty() || questionContent.getText().toString() == null) {
                Toast.makeText(AskQuestionActivity.this, "Please write your question in the box.", Toast.LENGTH_SHORT).show();
            } else if (productCategory.getText().toString().isEmpty() || productCategory.getText().toString() == null) {
                Toast.makeText(this, "Please select product from list", Toast.LENGTH_SHORT).show();

            }
            else {
                if (question_category.getText().toString().isEmpty()) {
                    Toast.makeText(this, "Please select category from list", Toast.LENGTH_SHORT).show();
                } else {
                    submitQuestion();
                }
            }
        });

    }

    /**
     * Posts the question on a fresh request queue, which is stopped as soon as any answer or error
     * arrives. A "Success" message closes the screen. Any other message clears both dropdown
     * fields so the user must pick again, and the server's message is shown in either case.
     */
    public void submitQuestion() {
        if (empIdDb == null) {
            Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
            return;
        }
        RequestQueue requestQueue = Volley.newRequestQueue(AskQuestionActivity.this);
        // Together with setShouldCache(false) below, this keeps any stored response from being
        // returned for this post.
        requestQueue.getCache().clear();
        String url = hostFile.piel_saveSupport();
        System.out.println("Url " + url);
        StringRequest stringRequest;
        // The response must be JSON with a "msg" field. Unparsable JSON is logged and a short
        // toast is shown.
        stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            // Stopping on the first callback shuts down this single-request queue; every submit
            // builds a new one.
            requestQueue.stop();
            productTyperesponse = response;
            System.out.println("productTyperesponse " + response);
            try {
                JSONObject jsonObject = new JSONObject(productTyperesponse);
                // getString throws JSONException when "msg" is missing, which lands in the catch
                // below, the same as unparsable text.
                if (jsonObject.getString("msg").equals("Success")) {
                    Toast.makeText(this, "" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    question_category.setText("");
                    productCategory.setText("");
                    Toast.makeText(this, "" + jsonObject.getString("msg"), Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, "Could not read the server response.", Toast.LENGTH_SHORT).show();
            }

        }, error -> {
            requestQueue.stop();
            // Only these six error types get a dialog, and any other VolleyError is ignored.
            // NoConnectionError is tested before NetworkError, its superclass in Volley, so it
            // keeps its own dialog key.
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AskQuestionActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AskQuestionActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AskQuestionActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AskQuestionActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AskQuestionActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AskQuestionActivity.this, "parse");
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                // Volley calls getParams when it builds the body, so the field texts are read at
                // send time. The product dropdown is sent as "product" and the question-category
                // dropdown as "questionType", and "category" is always sent empty.
                params.put("empId", empIdDb);
                params.put("question", questionContent.getText().toString());
                params.put("product", productCategory.getText().toString());
                params.put("category", "");
                params.put("questionType", question_category.getText().toString());
                System.out.println("param = " + params);

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        // A 30 s timeout, one retry and the default backoff multiplier give two attempts, the
        // second allowed about 60 s, before the error listener runs.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Fetches the question-category list with an empty POST body. On success it hands the body to
     * GetkcLsitAsynkTast and then requests the product list. On failure it shows a dialog, and the
     * product list is never requested.
     */
    public void getquestionCategory() {
        question_category.setText("");
        RequestQueue requestQueue = Volley.newRequestQueue(AskQuestionActivity.this);
        requestQueue.getCache().clear();
        String url = hostFile.piel_listSupportQuestionCategory();
        System.out.println("Url " + url);
        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            productTyperesponse = response;
            System.out.println("productTyperesponse " + response);
            // The parsing task copies this response when it is created, so the product response
            // cannot replace it.
            requestQueue.stop();
            new GetkcLsitAsynkTast().execute();
            getproductCategory();
        }, error -> {
            requestQueue.stop();
            if (error instanceof ServerError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AskQuestionActivity.this, "server_error");
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AskQuestionActivity.this, "");
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AskQuestionActivity.this, "authentication");
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AskQuestionActivity.this, "time_out");
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AskQuestionActivity.this, "network_error");
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                interNetDialogBox.internetDialogBox(AskQuestionActivity.this, "parse");
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                System.out.println("param = " + params);

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Parses the question-category response off the main thread, then binds questionList to the
     * question_category dropdown on the main thread. The body is captured when the task is
     * constructed. status stays null if the text is not JSON or lacks "status", and then
     * onPostExecute does nothing.
     */
    public class GetkcLsitAsynkTast extends AsyncTask<Void, Void, Void> {
        String status;
        String body = productTyperesponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Reads the copy of the response taken when the task was created, so later
                // responses cannot replace it.
                JSONObject jsonObject = new JSONObject(body);
                status = jsonObject.getString("status");
                // Only a "Y" status, in any case, replaces the list; any other value keeps the
                // previous items.
                if (status.equalsIgnoreCase("Y")) {
                    questionList.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("listSupportQuestionCategory");
                    // Each element must hold a "category" string. The first one that does not
                    // throws and ends the loop, leaving the names read so far in the list, and
                    // they are still bound because status is already "Y".
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        questionList.add(jsonObject1.getString("category"));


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

            // status is null after a parse failure, so this constant-first comparison returns
            // false instead of throwing.
            if ("Y".equalsIgnoreCase(status)) {
                // Dropdown adapter for the question categories
                ArrayAdapter customerlist = new ArrayAdapter<String>(AskQuestionActivity.this, android.R.layout.simple_spinner_dropdown_item, questionList) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);

                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));
                        if (position == 0) {
                            // First item is shown in gray
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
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
                question_category.setAdapter(customerlist);
                // A tap shows the full list. With a threshold of 1, typing a single character
                // already filters the suggestions.
                question_category.setOnClickListener(v -> question_category.showDropDown());
                question_category.setThreshold(1);
                question_category.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    if (item instanceof String) {
                        String text = (String) item;
                        if (questionList.size() > 0) {
                            Log.e("Possition ", position + "");
                        }
                        // Writes the chosen text back and moves the cursor to its end.
                        question_category.setText(text);
                        question_category.setSelection(question_category.getText().length());
                    }

                });
                // On leaving the field, the text must equal one adapter item exactly, case
                // included, or it is cleared with a toast. For example "billing" is rejected
                // against an item "Billing", and an empty field also triggers the toast unless
                // some item is empty.
                question_category.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String selected = question_category.getText().toString();
                        ListAdapter adapter = question_category.getAdapter();
                        // Scans the items the adapter currently reports and returns at the first
                        // exact match.
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (selected.compareTo(adapter.getItem(i).toString()) == 0) {
                                return;
                            }
                        }

                        Toast.makeText(AskQuestionActivity.this, "Kc type not found.", Toast.LENGTH_SHORT).show();
                        question_category.setText("");
                    }
                });

            }

        }
    }

    /**
     * Fetches the product list with questionType=product and hands the body to
     * GetCategoryAsynkTask. Unlike the other two requests, failures here are only logged, so the
     * product dropdown just stays empty with no dialog.
     */
    public void getproductCategory() {
        question_category.setText("");
        RequestQueue requestQueue = Volley.newRequestQueue(AskQuestionActivity.this);
        requestQueue.getCache().clear();
        String url = hostFile.piel_listSupportQuestionType();
        System.out.println("Url " + url);
        StringRequest stringRequest;
        stringRequest = new StringRequest(Request.Method.POST, url, response -> {
            productTyperesponse = response;
            System.out.println("GetCategoryAsynkTask " + response);
            requestQueue.stop();
            new GetCategoryAsynkTask().execute();
        }, error -> {
            requestQueue.stop();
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
                params.put("questionType", "product");
                System.out.println("param = " + params);

                return params;
            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30 * 1000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    /**
     * Follows the same steps as GetkcLsitAsynkTast, applied to the "listSupportQuestionType"
     * array, categoryTypeList and the productCategory dropdown.
     */
    public class GetCategoryAsynkTask extends AsyncTask<Void, Void, Void> {
        String status;
        String body = productTyperesponse;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Reads the copy of the product list response taken when the task was created.
                JSONObject jsonObject = new JSONObject(body);
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {
                    categoryTypeList.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("listSupportQuestionType");
                    // An element without "questionType" throws and stops the loop, which keeps the
                    // names read before it.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        categoryTypeList.add(jsonObject1.getString("questionType"));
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
            // When the parse fails, binding is skipped, so the dropdown has no adapter and no
            // focus check is installed.
            if ("Y".equalsIgnoreCase(status)) {
                // Dropdown adapter for the product categories
                ArrayAdapter customerlist = new ArrayAdapter<String>(AskQuestionActivity.this, android.R.layout.simple_spinner_dropdown_item, categoryTypeList) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        TextView tv = (TextView) view;
                        tv.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                        tv.setTextColor(getResources().getColor(R.color.black_54_percont));

                        if (position == 0) {
                            // First item is shown in gray
                            tv.setTextColor(Color.GRAY);
                        } else {
                            tv.setTextColor(getResources().getColor(R.color.black_54_percont));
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


                productCategory.setAdapter(customerlist);
                productCategory.setOnClickListener(v -> productCategory.showDropDown());
                productCategory.setThreshold(1);
                productCategory.setOnItemClickListener((parent, view, position, id) -> {
                    Object item = parent.getItemAtPosition(position);
                    if (item instanceof String) {
                        String text = (String) item;
                        if (categoryTypeList.size() > 0) {
                            Log.e("Possition ", position + "");
                        }
                        productCategory.setText(text);
                        productCategory.setSelection(productCategory.getText().length());
                    }

                });
                // Applies the same exact-match rule as the question-category field: any text that
                // does not equal an item is cleared with a toast.
                productCategory.setOnFocusChangeListener((v, hasFocus) -> {
                    if (!hasFocus) {
                        String selected = productCategory.getText().toString();
                        ListAdapter adapter = productCategory.getAdapter();
                        for (int i = 0; i < adapter.getCount(); i++) {
                            if (selected.compareTo(adapter.getItem(i).toString()) == 0) {
                                return;
                            }
                        }

                        Toast.makeText(AskQuestionActivity.this, "Product category not found.", Toast.LENGTH_SHORT).show();
                        productCategory.setText("");
                    }
                });

            }

        }
    }

}
