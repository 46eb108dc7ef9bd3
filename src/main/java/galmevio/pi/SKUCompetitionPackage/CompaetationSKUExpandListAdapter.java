/*
 * Shows product-category groups, each holding competitor rows with an editable quantity, and saves
 * one group at a time to a server. getChildView fills groupQtyMap, keyed by group title and child
 * position, from the model and from later edits. The save listener that getGroupView sets reads
 * that map, builds a JSON array of the non-zero rows and passes it to competationSaveVolly. The
 * reply is stored in a field and parsed by CompetationSaveAysnc. On "Success" that task removes
 * the group at parentIndex, which the click recorded earlier.
 */
package galmevio.pi.SKUCompetitionPackage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.CompetationPackage.CompetationListInsideRecyclerDataObject;
import galmevio.pi.CompetationPackage.CompetationListMainRecyclerDataObject;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.Constants;

import org.json.JSONArray;
import org.json.JSONObject;

public class CompaetationSKUExpandListAdapter extends BaseExpandableListAdapter {
    private final Context _context;
    /**
     * Group titles are the lookup keys into _listDataChild and groupQtyMap, so every header's
     * title must have a child list there or the count and child lookups throw.
     */
    ArrayList<CompetationListMainRecyclerDataObject> _listDataHeader; // header titles
    String display;
    /**
     * Holds the child list of whichever group was bound most recently, not a fixed group.
     */
    ArrayList<CompetationListInsideRecyclerDataObject> arrayList = new ArrayList<>();
    // child data in format of header title, child title
    HashMap<String, ArrayList<CompetationListInsideRecyclerDataObject>> _listDataChild;
    HashMap<Integer, String> dataMap = new HashMap<Integer, String>();
    /**
     * Outer key is the group title and inner key is the child position, so quantities survive
     * removeGroup shifting group positions.
     */
    HashMap<String, HashMap<Integer, String>> groupQtyMap = new HashMap<String, HashMap<Integer, String>>();
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    String competationSaveUrl, competationSaveResponseFromVolly;
    /**
     * Set only in the constructor, and only when a UserLogin row exists. Otherwise they stay null
     * and getParams sends empty strings for them.
     */
    String appIddb, empIdDb, branchIddb, NDWD_code;
    ProgressDialog progressDialog;
    /**
     * Written by a save click and read when the reply arrives. A second click before the reply
     * would change which group gets removed.
     */
    int parentIndex;
    String covidFlag;

    public CompaetationSKUExpandListAdapter(Context context, ArrayList<CompetationListMainRecyclerDataObject> listDataHeader,
                                            HashMap<String, ArrayList<CompetationListInsideRecyclerDataObject>> listChildData, String display) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        this.display = display;
        // Login values come from the mapper entry with key "1" and are read once here, so a later
        // login change is not seen by this adapter.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appIddb = loginData.app_id;
            branchIddb = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = " + empIdDb);
        }

        if (Constants.instance().fetchValueString("covidFlag") != null) {
            covidFlag = Constants.instance().fetchValueString("covidFlag");
            Log.e("covidFlag", ": "+covidFlag);
        }
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Counts the children by looking up the group's title. Two headers with the same title
        // therefore share one child list and one quantity map.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle()).get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and change when removeGroup shifts later groups up, which
        // matches hasStableIds returning false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.competation_recycler_content_with_recycler_layout, parent, false);
        }
        ExpandableListView eLV = (ExpandableListView) parent;

        TextView competation_top_bar_textview = (TextView) convertView.findViewById(R.id.competation_top_bar_textview);
        TextView save_button = (TextView) convertView.findViewById(R.id.competation_save_textview);
        LinearLayout topBarLayout = (LinearLayout) convertView.findViewById(R.id.competation_top_bar_layout);
        // In read-only mode ("display", any case) the save button is hidden and the list view's
        // enabled state and colours are left alone.
        if (display.equalsIgnoreCase("display")) {
            save_button.setVisibility(View.GONE);
        } else {
            // Only an expanded group shows its save button. Collapsing one disables the whole list
            // view, not just this header.
            if (isExpanded) {
                save_button.setVisibility(View.VISIBLE);
                eLV.setBackgroundColor(_context.getResources().getColor(R.color.blue_top_bar));
                eLV.setEnabled(true);
                topBarLayout.setBackgroundColor(_context.getResources().getColor(R.color.blue_top_bar));
            } else {
                save_button.setVisibility(View.GONE);
                eLV.setEnabled(false);
            }
        }

        competation_top_bar_textview.setText(_listDataHeader.get(groupPosition).getTitle());
        System.out.println("XXXX groupposition " + groupPosition);
        // A new listener replaces the old one on every bind, so the click acts on the
        // groupPosition of the latest bind.
        save_button.setOnClickListener(v -> {
            parentIndex = groupPosition;

            JSONArray array = new JSONArray();
            String items = "[]";


            // Walks this group's child list and reads each quantity from this group's quantity map
            // at the same index. Rows whose quantity is
            // "0" are left out. A missing map entry throws inside the try, so that row is skipped.
            // If no row qualifies, items stays "[]".
            String groupTitle = _listDataHeader.get(groupPosition).getTitle();
            ArrayList<CompetationListInsideRecyclerDataObject> groupChildren = _listDataChild.get(groupTitle);
            HashMap<Integer, String> groupQty = groupQtyMap.get(groupTitle);
            for (int j = 0; j < groupChildren.size(); j++) {
                try {
                    JSONObject obj1 = new JSONObject();
                    String qtyNew = groupQty.get(j);
                    if (!qtyNew.equals("0")) {
                        System.out.println("qtynew = " + qtyNew);
                        obj1.put("competitionId", groupChildren.get(j).getCompetitionId());
                        obj1.put("qty", qtyNew);
                        obj1.put("productCategory", _listDataHeader.get(groupPosition).title);
                        obj1.put("competitorName", groupChildren.get(j).getCompetitorName());
                        System.out.println("Object = " + obj1);
                        array.put(obj1);
                        System.out.println("array = " + array);
                        items = array.toString();

                    }


                    System.out.println("array = " + array.length());


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Sent even when items is still "[]", so a save with every quantity at "0" still
            // reaches the server.
            competationSaveVolly(items, NDWD_code);
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated without a parent, so the row's root layout parameters are not applied from
            // the list.
            convertView = infalInflater.inflate(R.layout.competation_inside_recycler_content, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);

        } else {

            holder = (ChildViewHolder) convertView.getTag();
        }

        if (!display.equalsIgnoreCase("display")) {
            // Every child bind sets the parent's enabled state and colour, so whichever child was
            // bound last decides them. Child 0 disables the list and others enable it.
            if (childPosition == 0) {
                parent.setEnabled(false);
                parent.setBackgroundColor(_context.getResources().getColor(R.color.blue_top_bar));
            } else {
                parent.setEnabled(true);
                parent.setBackgroundColor(_context.getResources().getColor(R.color.grey));

            }
        }
        // Reassigned on every child bind to the child list of the group being bound.
        String groupTitle = _listDataHeader.get(groupPosition).getTitle();
        arrayList = _listDataChild.get(groupTitle);
        String texts = arrayList.get(childPosition).getCompetitorName();
        String qty = arrayList.get(childPosition).getQty();

        // A recycled row still has the previous row's watcher. Removing it first keeps the setText
        // below from writing this row's quantity into another row's map slot.
        if (holder.qtyWatcher != null) {
            holder.competation_recycler_content_panasonic_edittext.removeTextChangedListener(holder.qtyWatcher);
        }
        holder.competation_company_name_textview.setText(texts);
        holder.competation_recycler_content_panasonic_edittext.setText(qty);
        holder.competation_recycler_content_panasonic_edittext.setSelection(holder.competation_recycler_content_panasonic_edittext.getText().length());
        holder.competation_recycler_content_panasonic_edittext.setSelectAllOnFocus(true);
        // Quantities are kept per group title and keyed by child position. Each bind seeds them
        // from the model quantity, and later edits overwrite them.
        if (!groupQtyMap.containsKey(groupTitle)) {
            groupQtyMap.put(groupTitle, new HashMap<Integer, String>());
        }
        HashMap<Integer, String> groupQty = groupQtyMap.get(groupTitle);
        // Edits change only this map, not the model, so a rebind after scrolling resets both the
        // map slot and the field to the model value. For example, if the model says "3" and the
        // user typed "8", rebinding puts "3" back.
        groupQty.put(childPosition, arrayList.get(childPosition).getQty());

        ChildViewHolder viewHolder = holder;
        holder.qtyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


                // Reads the trimmed field text rather than s. Typing "12" stores "1" and then
                // "12", and clearing the field stores "", which is not "0" and so is still sent on
                // save.
                String qty = viewHolder.competation_recycler_content_panasonic_edittext.getText().toString().trim();
                System.out.println("Value = " + qty);
                groupQty.put(childPosition, qty);
                System.out.println("map = " + groupQty);


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.competation_recycler_content_panasonic_edittext.addTextChangedListener(holder.qtyWatcher);


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    public void competationSaveVolly(String item, String NDWDcode) {
        // The dialog stays up until the error callback or CompetationSaveAysnc dismisses it, which
        // blocks further clicks while the request runs.
        progressDialog = ProgressDialog.show(_context, "", "Please Wait...");
        RequestQueue queue = VolleySingleton.getInstance(_context).getRequestQueue();
        // Clears the whole shared queue's cache, not just this request's entry, before posting.
        queue.getCache().clear();
        competationSaveUrl = hostFile.competationSkuSave();
        System.out.println("Url " + competationSaveUrl);
        StringRequest postRequest = new StringRequest(com.android.volley.Request.Method.POST, competationSaveUrl,
                response -> {
                    // The body is kept in a field because the AsyncTask reads it without taking
                    // parameters.
                    competationSaveResponseFromVolly = response;
                    System.out.println("XXX response = " + response);
                    new CompetationSaveAysnc().execute();
                }, error -> {

            // Every error kind closes the dialog. The user gets a failure message, and the group
            // stays in the list for another try.
            progressDialog.dismiss();
            Toast.makeText(_context, "oops!!! Something is wrong.Please try again after some time.", Toast.LENGTH_SHORT).show();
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
                // Sent as form fields. items is the JSON array text built by the save listener,
                // for example
                // [{"competitionId":…,"qty":"5","productCategory":…,"competitorName":…}].
                params.put("empId", empIdDb != null ? empIdDb : "");
                params.put("appId", appIddb != null ? appIddb : "");
                params.put("NDWDCode", NDWDcode != null ? NDWDcode : "");
                params.put("items", item);
                params.put("covidFlag", covidFlag != null ? covidFlag : "");
                System.out.println("param = " + params);
                return params;
            }
        };
        postRequest.setShouldCache(false);

        int socketTimeout = 30000 * 1; // 30 seconds
        // Volley's DefaultRetryPolicy allows one retry and grows the timeout by the multiplier.
        // The first attempt gets 30000 ms, and the retry gets 30000 + 30000 × 1 = 60000 ms.
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(
                socketTimeout,
                1,
                1);
        postRequest.setRetryPolicy(retryPolicy);
        queue.add(postRequest);
    }

    /**
     * Removes only the header, and the child lists and quantity map keep their entries under the
     * title. The logged size is the child map's size, not the header count.
     */
    public void removeGroup(int groupId) {
        _listDataHeader.remove(groupId);
        Log.e("removeGroup", "group size= " + _listDataChild.size() + " groupid= " + groupId);

        notifyDataSetChanged();
    }

    /**
     * Keeps the row's current watcher so getChildView can detach it before the row is reused.
     */
    public static class ChildViewHolder {
        TextView competation_company_name_textview;
        EditText competation_recycler_content_panasonic_edittext;
        TextWatcher qtyWatcher;

        public ChildViewHolder(View view) {

            competation_company_name_textview = (TextView) view.findViewById(R.id.competation_company_name_textview);
            competation_recycler_content_panasonic_edittext = (EditText) view.findViewById(R.id.competation_recycler_content_panasonic_edittext);
        }
    }

    public class CompetationSaveAysnc extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // If the body is not JSON or has no "msg" key, status stays null and onPostExecute
            // takes the failure branch.
            try {
                JSONObject jsonObject = new JSONObject(competationSaveResponseFromVolly);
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
            // The comparison ignores case, and a null status never matches.
            if ("Success".equalsIgnoreCase(status)) {
                removeGroup(parentIndex);
                System.out.println("parentIndex" + parentIndex);
                Toast.makeText(_context, "Successfully saved", Toast.LENGTH_SHORT).show();
                dataMap.clear();
                // Sets the toolbar action again after each success. It closes the activity only
                // once every group has been saved and removed, and otherwise shows a prompt.
                CompetationSkuActivity.toolbar_rightTextview.setOnClickListener(v -> {
                    if (_listDataHeader.size() == 0) {
                        ((Activity) _context).finish();
                    } else {
                        Toast.makeText(_context, "Please save all the fields", Toast.LENGTH_SHORT).show();
                    }
                });

            } else {
                progressDialog.dismiss();
                Toast.makeText(_context, "oops!!! Something is wrong.Please try again after some time.", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
