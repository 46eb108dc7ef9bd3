/*
 * Shows competitor product categories as an expandable list, lets the user type a quantity for
 * each competitor row, and posts one category at a time to the server. Each group's save button
 * reads that group's quantity map, which the child views' text and focus listeners fill. It builds
 * a JSON array of items whose quantity is not "0", then either removes the group at once when
 * nothing is left or calls competationSaveVolly. CompetationSaveAysnc parses the reply and removes
 * the saved group on a "Success" message. parentIndex, map and arrayList are shared by the click,
 * the network callbacks and child binding.
 */
package galmevio.pi.CompetationPackage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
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

import org.json.JSONArray;
import org.json.JSONObject;

public class CompaetationExpandListAdapter extends BaseExpandableListAdapter {
    /**
     * Set on each save call; the response string is stored here and read later by
     * CompetationSaveAysnc.
     */
    String competationSaveUrl, competationSaveResponseFromVolly;
    ProgressDialog progressDialog;
    /**
     * Holds whichever group's children were last bound or saved; it is the same list object stored
     * in _listDataChild, not a copy.
     */
    ArrayList<CompetationListInsideRecyclerDataObject> arrayList = new ArrayList<>();
    ArrayList<CompetationListMainRecyclerDataObject> _listDataHeader;
    /**
     * Children are looked up here by header title, so every header title needs an entry, and two
     * headers with the same title would share children and a quantity map.
     */
    HashMap<String, ArrayList<CompetationListInsideRecyclerDataObject>> _listDataChild;
    /**
     * Entered quantities are keyed by child position within one group. Each group title has its
     * own map in groupQtyMaps; map points at the map of the group being saved, and it is cleared
     * after that group is saved or removed.
     */
    HashMap<Integer, String> map = new HashMap<>();
    /**
     * Keyed by group title rather than position, so entries stay with their group after
     * removeGroup shifts later groups up one position.
     */
    private final HashMap<String, HashMap<Integer, String>> groupQtyMaps = new HashMap<>();
    /**
     * Filled from the stored login in the constructor; appIddb picks the save path: "3", "1" or
     * "11", or any other value.
     */
    String branchIddb, empIdDb, appIddb, NDWD_code;
    private final Context _context;
    HostFile hostFile = new HostFile();
    Database db = new Database();
    UserTable userTable = new UserTable();
    LoginData loginData = new LoginData();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    /**
     * Position of the group whose save was last clicked; onPostExecute removes the group at this
     * position once the server reports success.
     */
    int parentIndex;

    /**
     * Reads the first login record only when UserLogin data exists; otherwise the four id fields
     * stay null.
     */
    public CompaetationExpandListAdapter(Context context, ArrayList<CompetationListMainRecyclerDataObject> listDataHeader,
                                         HashMap<String, ArrayList<CompetationListInsideRecyclerDataObject>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            appIddb = loginData.app_id;
            branchIddb = loginData.branchid;
            NDWD_code = loginData.NDWDCode_code;
            System.out.println("XXXX emp id = " + empIdDb);
        }
    }

    /**
     * Counts headers only, so each removeGroup call lowers it by one.
     */
    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    /**
     * Looks the children up by the title of the header at this position.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return _listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getTitle()).get(childPosititon);
    }

    /**
     * Ids come from the title's hash, so with hasStableIds true a group keeps its id after earlier
     * groups are removed; children use their position as id.
     */
    @Override
    public long getGroupId(int groupPosition) {
        return _listDataHeader.get(groupPosition).getTitle().hashCode();
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Binds title and colour and sets a fresh save listener on every bind; the lambda captures
     * groupPosition, so a save acts on the position this view was last bound to.
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.competation_recycler_content_with_recycler_layout, parent, false);
        }
        // The cast expects the parent passed in to be the ExpandableListView that owns this
        // adapter.
        ExpandableListView expandableListView = (ExpandableListView) parent;
        TextView full_expand_list_title = convertView.findViewById(R.id.competation_top_bar_textview);
        TextView full_expand_list_save_textview = convertView.findViewById(R.id.competation_save_textview);
        LinearLayout linearLayout = convertView.findViewById(R.id.competation_top_bar_layout);
        full_expand_list_save_textview.setVisibility(View.GONE);


        full_expand_list_title.setText(_listDataHeader.get(groupPosition).getTitle());
        // The save button shows only on an expanded group. The list stays enabled either way.
        if (!isExpanded) {
            full_expand_list_save_textview.setVisibility(View.GONE);
            linearLayout.setBackgroundColor(_context.getResources().getColor(R.color.grey));
            expandableListView.setEnabled(true);
        } else {
            full_expand_list_save_textview.setVisibility(View.VISIBLE);
            expandableListView.setEnabled(true);
            linearLayout.setBackgroundColor(_context.getResources().getColor(R.color.blue_top_bar));
        }
        System.out.println("XXXX groupposition " + groupPosition);
        full_expand_list_save_textview.setOnClickListener(v -> {
            // The child list and the quantity map are both fetched at click time by this group's
            // title, so their indexes match the rows the user edited.
            arrayList = _listDataChild.get(_listDataHeader.get(groupPosition).getTitle());
            map = qtyMapFor(groupPosition);
            // Dealer app id "3" also needs a dealer code that matches the dealer list before
            // anything is sent; the other branch sends with NDWD_code from the login.
            if (appIddb.equalsIgnoreCase("3")) {//qty value set for Dealer
                if (!CompetationActivity.dealerCodeSpinner.getText().toString().trim().isEmpty()) {
                    String qty, qtynew = null;
                    parentIndex = groupPosition;
                    JSONArray array = new JSONArray();
                    JSONObject object = null;
                    // Builds one JSON item per child. Only items whose qty is not "0" are added,
                    // and qtynew is rewritten after each kept item. After the loop it holds the
                    // whole array text, or stays null when nothing was kept. An item whose
                    // building throws is logged and left out. Example: quantities
                    // {0:"5",1:"0",2:""} give a two-item array with qty "5" and "".
                    for (int k = 0; k < arrayList.size(); k++)
                        try {
                            object = new JSONObject();
                            // The map is keyed by child position, the same index k used into
                            // arrayList.
                            qty = map.get(k);
                            System.out.println("qtynew = " + qty);
                            object.put("competitionId", arrayList.get(k).getCompetitionId());
                            object.put("qty", qty);
                            object.put("productCategory", _listDataHeader.get(groupPosition).title);
                            object.put("competitorName", arrayList.get(k).getCompetitorName());
                            System.out.println("Object = " + object);
                            if (!qty.equalsIgnoreCase("0")) {
                                array.put(object);
                                System.out.println("array = " + array);
                                qtynew = array.toString();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    // Each non-matching entry sets the invalid-code error, and the first matching
                    // entry, compared trimmed and ignoring case, clears it; the error stays only
                    // when no entry matches.
                    for (int j = 0; j < CompetationActivity.dealerArrayList.size(); j++) {
                        String ndwdCode = CompetationActivity.dealerCodeSpinner.getText().toString().trim();//matching ndwd code
                        if (CompetationActivity.dealerArrayList.get(j).trim().equalsIgnoreCase(ndwdCode)) {
                            CompetationActivity.dealerCodeSpinner.setError(null);
                            CompetationActivity.nameTextview.setVisibility(View.VISIBLE);
                            CompetationActivity.addressTextview.setVisibility(View.VISIBLE);
                            // The dealer's code from the list is sent, not the NDWD_code read at
                            // login.
                            String NDWDParam = CompetationActivity.dealerArrayList.get(j).trim();
                            // With nothing to send, the group is dropped locally without a request
                            // and its quantities are cleared.
                            if (qtynew == null) {
                                removeGroup(parentIndex);
                                System.out.println("parentIndex" + parentIndex);
                                map.clear();
                                // The toolbar button finishes the screen with result code 66 and a
                                // MESSAGE extra only once every group is gone; otherwise it asks
                                // the user to save the rest. The same listener is set wherever a
                                // group is removed.
                                CompetationActivity.toolbar_rightTextview.setOnClickListener(view -> {
                                    if (_listDataHeader.size() == 0) {
                                        Intent intent = new Intent();
                                        intent.putExtra("MESSAGE", "Success");
                                        ((Activity) _context).setResult(66, intent);
                                        ((Activity) _context).finish();
                                    } else
                                        Toast.makeText(_context, "Please save all the fields", Toast.LENGTH_SHORT).show();
                                });
                            } else
                                competationSaveVolly(qtynew, NDWDParam);
                            // Returning here stops the loop at the first match, so one click sends
                            // at most one request.
                            return;
                        } else {
                            CompetationActivity.dealerCodeSpinner.setError("invalid ndwd code");
                            CompetationActivity.nameTextview.setVisibility(View.GONE);
                            CompetationActivity.addressTextview.setVisibility(View.GONE);
                        }
                    }
                } else
                    Toast.makeText(_context, "Please select dealer first", Toast.LENGTH_SHORT).show();
            } else {
                String qty;
                String qtynew = null;
                parentIndex = groupPosition;
                JSONArray array = new JSONArray();
                JSONObject object = null;
                // Same item building as the dealer path: only quantities other than "0" are kept,
                // and qtynew ends as the full array text or null.
                for (int k = 0; k < arrayList.size(); k++)
                    try {
                        object = new JSONObject();
                        qty = map.get(k);
                        System.out.println("qtynew = " + qty);
                        object.put("competitionId", arrayList.get(k).getCompetitionId());
                        object.put("qty", qty);
                        object.put("productCategory", _listDataHeader.get(groupPosition).title);
                        object.put("competitorName", arrayList.get(k).getCompetitorName());
                        System.out.println("Object = " + object);
                        if (!qty.equalsIgnoreCase("0")) {
                            array.put(object);
                            System.out.println("arraysavexxx " + array);
                            qtynew = array.toString();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                // As in the dealer path, an empty result removes the group without a network call.
                if (qtynew == null) {
                    removeGroup(parentIndex);
                    System.out.println("parentIndex" + parentIndex);
                    map.clear();
                    CompetationActivity.toolbar_rightTextview.setOnClickListener(view -> {
                        if (_listDataHeader.size() == 0) {
                            Intent intent = new Intent();
                            intent.putExtra("MESSAGE", "Success");
                            ((Activity) _context).setResult(66, intent);
                            ((Activity) _context).finish();
                        } else
                            Toast.makeText(_context, "Please save all the fields", Toast.LENGTH_SHORT).show();
                    });
                } else {
                    // App ids other than 1 and 11 send the array as is, blank quantities included.
                    if (!appIddb.equalsIgnoreCase("1") && !appIddb.equalsIgnoreCase("11")) {
                        competationSaveVolly(qtynew, NDWD_code);
                    } else {//app ids 1 and 11: blank quantities are not sent
                        System.out.println("itme xjfb " + qtynew);
                        try {
                            // Re-parses the text just built so each kept item's qty can be checked
                            // for blank.
                            JSONArray jsonArray = new JSONArray(qtynew);
                            boolean hasBlank = false;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String qtySend = jsonObject.getString("qty");
                                jsonObject.getString("productCategory");
                                String company_name = jsonObject.getString("competitorName");

                                // Blank quantities are not "0", so they pass the filter above and
                                // are checked here. The array is sent only when no item is blank;
                                // the first blank item shows a toast.
                                if (qtySend.equalsIgnoreCase("")) {
                                    Toast.makeText(_context, company_name + " quantity cannot be blank, please enter any value.", Toast.LENGTH_SHORT).show();
                                    hasBlank = true;
                                    break;
                                }
                            }
                            if (!hasBlank) {
                                competationSaveVolly(qtynew, NDWD_code);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        return convertView;
    }

    /**
     * Binds one competitor row. Its EditText value is kept in the group's quantity map by
     * position, because recycled views would otherwise show or store another row's text.
     */
    @Override
    public View getChildView(int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder;
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.competation_inside_recycler_content, null);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        // The old watcher is removed before the setText calls below, so rebinding a recycled view
        // does not write the new text into the map entry of the row it showed before. The new
        // watcher is added only after setText for the same reason.
        if (holder.qtyWatcher != null) {
            holder.competation_recycler_content_panasonic_edittext.removeTextChangedListener(holder.qtyWatcher);
        }
        // Fetched by the group's title at bind time and captured by both listeners below, so each
        // row writes only into its own group's map.
        final HashMap<Integer, String> groupMap = qtyMapFor(groupPosition);
        // arrayList is replaced on every child bind. The save click sets it again to the children
        // of its own group, and that group's map is indexed into the same list by child
        // position.
        arrayList = _listDataChild.get(_listDataHeader.get(groupPosition).getTitle());
        final String competitorName = arrayList.get(childPosition).getCompetitorName();
        final String qty = arrayList.get(childPosition).getQty();
        holder.competation_company_name_textview.setText(competitorName);
        holder.competation_recycler_content_panasonic_edittext.setSelection(holder.competation_recycler_content_panasonic_edittext.getText().length());
        holder.competation_recycler_content_panasonic_edittext.setSelectAllOnFocus(true);

        ChildViewHolder finalViewHolder = holder;
        // setOnFocusChangeListener replaces any earlier listener, so unlike the watcher it needs
        // no removal.
        holder.competation_recycler_content_panasonic_edittext.setOnFocusChangeListener((v, hasFocus) -> {
            String qtyNew = finalViewHolder.competation_recycler_content_panasonic_edittext.getText().toString().trim();
            System.out.println("Value = " + qtyNew);
            // A focus change, in or out, stores the trimmed text even when it is empty. A cleared
            // field also reaches the map this way.
            groupMap.put(childPosition, qtyNew);
            System.out.println("map = " + map);
        });
        // Stored map entries win over the item's qty, so typed values come back when the group is
        // collapsed and expanded again.
        if (groupMap.containsKey(childPosition)) {//qty entered before the group was closed
            holder.competation_recycler_content_panasonic_edittext.setText(groupMap.get(childPosition));
        } else if (!appIddb.equalsIgnoreCase("1") && !appIddb.equalsIgnoreCase("11")) {//stored qty shown as is
            System.out.println("3");
            String value = arrayList.get(childPosition).getQty();
            groupMap.put(childPosition, value);
            holder.competation_recycler_content_panasonic_edittext.setText(qty);
        } else {//app ids 1 and 11 show a zero qty as blank
            // Example: a stored qty of "0" shows an empty field and puts "" in the map, and ""
            // passes the "0" filter, so the save click's blank check asks for a value unless the
            // user types one.
            if (qty.equalsIgnoreCase("0")) {
                holder.competation_recycler_content_panasonic_edittext.setText("");
                System.out.println("1");
                groupMap.put(childPosition, "");
            } else {
                String value = arrayList.get(childPosition).getQty();
                groupMap.put(childPosition, value);
                holder.competation_recycler_content_panasonic_edittext.setText(qty);
                System.out.println("2");
            }
        }
        ChildViewHolder finalViewHolder1 = holder;
        // beforeTextChanged stores the text as it was before the edit, but only when it is
        // non-empty; onTextChanged stores the new text, empty or not, and marks an empty field
        // with an error.
        holder.qtyWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                String qtyNew = finalViewHolder1.competation_recycler_content_panasonic_edittext.getText().toString().trim();
                System.out.println("Value = " + qtyNew);
                if (!qtyNew.isEmpty()) {
                    groupMap.put(childPosition, qtyNew);
                }
                System.out.println("map = " + map);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text is stored too, so a cleared field reaches the map at once.
                String qtyNew = finalViewHolder1.competation_recycler_content_panasonic_edittext.getText().toString().trim();
                System.out.println("Value = " + qtyNew);
                if (!qtyNew.isEmpty()) {
                    finalViewHolder1.competation_recycler_content_panasonic_edittext.setError(null);
                    groupMap.put(childPosition, qtyNew);
                } else {
                    finalViewHolder1.competation_recycler_content_panasonic_edittext.setError("Please enter value");
                    groupMap.put(childPosition, qtyNew);
                }
                System.out.println("map = " + map);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.competation_recycler_content_panasonic_edittext.addTextChangedListener(holder.qtyWatcher);

        return convertView;
    }

    /**
     * Kept as the row view's tag; qtyWatcher is held so the next bind can remove it.
     */
    public static class ChildViewHolder {
        TextView competation_company_name_textview;
        EditText competation_recycler_content_panasonic_edittext;
        TextWatcher qtyWatcher;

        public ChildViewHolder(View view) {
            competation_company_name_textview = view.findViewById(R.id.competation_company_name_textview);
            competation_recycler_content_panasonic_edittext = view.findViewById(R.id.competation_recycler_content_panasonic_edittext);
        }
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Posts one group's items as form parameters. A new request queue is made per call and stopped
     * in both callbacks. The progress dialog shown here is dismissed on error below, or by
     * CompetationSaveAysnc after a response.
     */
    public void competationSaveVolly(String qtynewParam, String NDWDParam) {
        progressDialog = ProgressDialog.show(_context, "", "Please Wait...");
        RequestQueue queue = Volley.newRequestQueue(_context);
        queue.getCache().clear();
        competationSaveUrl = hostFile.competationSave();
        System.out.println("Url " + competationSaveUrl);
        // On a response the raw text is stored in a field and handed to CompetationSaveAysnc to
        // parse.
        StringRequest jsonObjReq = new StringRequest(Request.Method.POST, competationSaveUrl
                , response -> {
            queue.stop();
            competationSaveResponseFromVolly = response;
            System.out.println("XXX response = " + response);
            new CompaetationExpandListAdapter.CompetationSaveAysnc().execute();
        }, error -> {
            queue.stop();
            progressDialog.dismiss();
            // In Volley, NoConnectionError is a subclass of NetworkError, so it must be tested
            // before NetworkError to get its own message. Errors of any other type only dismiss
            // the dialog and show no toast.
            if (error instanceof ServerError) {
                error.printStackTrace();
                Toast.makeText(_context, _context.getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
                Toast.makeText(_context, "No Connection", Toast.LENGTH_SHORT).show();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
                Toast.makeText(_context, "Auth failure", Toast.LENGTH_SHORT).show();
            } else if (error instanceof TimeoutError) {
                error.printStackTrace();
                Toast.makeText(_context, "Time out", Toast.LENGTH_SHORT).show();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
                Toast.makeText(_context, "Network error", Toast.LENGTH_SHORT).show();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
                Toast.makeText(_context, "Parse error", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("empId", empIdDb);
                params.put("appId", appIddb);
                params.put("NDWDCode", NDWDParam);
                params.put("items", qtynewParam);
                params.put("covidFlag", "");
                System.out.println("param = " + params);
                return params;
            }
        };
        // Caching is off for this request and the queue's cache was cleared above, so each save
        // goes to the server. The timeout is 30000 ms with Volley's default retry count and
        // backoff.
        jsonObjReq.setShouldCache(false);
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(
                30000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(jsonObjReq);
    }

    /**
     * Returns the quantity map for the group's title, creating and storing an empty one on first
     * use, so the child listeners and the save click share one map object.
     */
    private HashMap<Integer, String> qtyMapFor(int groupPosition) {
        String title = _listDataHeader.get(groupPosition).getTitle();
        HashMap<Integer, String> groupMap = groupQtyMaps.get(title);
        if (groupMap == null) {
            groupMap = new HashMap<>();
            groupQtyMaps.put(title, groupMap);
        }
        return groupMap;
    }

    /**
     * Only the header is removed; its children stay in _listDataChild under the title.
     * notifyDataSetChanged makes the list rebind, so later groups move up one position. The log
     * shows the child map's size, which removal does not change.
     */
    public void removeGroup(int groupPosition) {
        _listDataHeader.remove(groupPosition);
        Log.e("removeGroup", "group size= " + _listDataChild.size() + " groupid= " + groupPosition);
        notifyDataSetChanged();
    }

    /**
     * Reads the "msg" field of the save response. status stays null when the text is not JSON or
     * has no msg, and that leads to the failure toast.
     */
    public class CompetationSaveAysnc extends AsyncTask<Void, Void, Void> {
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                progressDialog.dismiss();
                JSONObject json = new JSONObject(competationSaveResponseFromVolly);
                // Only msg is read; any other field of the response is ignored.
                status = json.getString("msg");

            } catch (Exception e) {
                progressDialog.dismiss();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The constant comes first in the comparison, so a null status counts as failure and
            // is compared ignoring case.
            if ("Success".equalsIgnoreCase(status)) {
                progressDialog.dismiss();
                // Removing the group at parentIndex shifts later groups up; map still points at
                // that group's quantity map and is cleared after it.
                removeGroup(parentIndex);
                System.out.println("parentIndex" + parentIndex);
                Toast.makeText(_context, "Successfully saved..", Toast.LENGTH_SHORT).show();
                map.clear();
                CompetationActivity.toolbar_rightTextview.setOnClickListener(view -> {
                    if (_listDataHeader.size() == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("MESSAGE", "Success");
                        ((Activity) _context).setResult(66, intent);
                        ((Activity) _context).finish();
                    } else
                        Toast.makeText(_context, "Please save all the fields", Toast.LENGTH_SHORT).show();
                });
            } else {
                // Any status other than Success, including a failed parse, keeps the group and its
                // typed quantities so the user can save again.
                progressDialog.dismiss();
                Toast.makeText(_context, "oops!!! Something is wrong.Please try again after some time.", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
