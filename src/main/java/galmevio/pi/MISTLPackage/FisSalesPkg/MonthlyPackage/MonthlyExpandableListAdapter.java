/*
 * Feeds an expandable list with monthly sales, where each group row is an employee header from
 * _listDataHeader and its children are the sales records stored in _listDataChild under that
 * header's getEmp() value. The constructor loads the stored login record to get the team-lead id
 * that validation requests send. Tapping validate or invalidate on a child starts validateSale,
 * which posts to the validation endpoint with Volley and saves the raw response in a field.
 * salesRequestApprovalAysnc then parses that field and, on a "Success" message, removes the child
 * and refreshes the list. Group arrow ImageViews are tracked per group position so the expand and
 * collapse callbacks can rotate the right one.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg.MonthlyPackage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Host.HostFile;
import galmevio.pi.Host.VolleySingleton;
import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

import org.json.JSONObject;

/**
 * Every header's getEmp() value must be a key in _listDataChild, because the count, child and
 * binding methods look the list up by that key with no null check.
 */
public class MonthlyExpandableListAdapter extends BaseExpandableListAdapter {
    Database db = new Database();
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    LoginData loginData = new LoginData();
    String appidParam,  branchIdParam;
    HostFile hostFile = new HostFile();
    public static final int MULTIPLE_PERMISSIONS = 99;
    private final Context _context;
    /**
     * Group rows, in display order. Group positions used throughout the adapter index into this
     * list.
     */
    ArrayList<MisTLMonthlySalesDataObject> _listDataHeader; // header titles
    // child data in format of header title, child title
    HashMap<String, ArrayList<MisTLMonthlySalesSubItemsDataObject>> _listDataChild;
    /**
     * Overwritten on every getGroupView call, so it only holds the arrow of the most recently
     * bound group; per-group lookups go through groupArrows instead.
     */
    ImageView arrowbutton;
    String empId, tlId;
    /**
     * Shared between validateSale, which shows it, and the error listener and onPostExecute, which
     * dismiss it.
     */
    ProgressDialog progressDialog;
    /**
     * Hands the raw Volley response to salesRequestApprovalAysnc, which reads this field instead
     * of receiving it as a parameter.
     */
    String salesValidResponseFromVolly;
    String salesRequestListUrl;
    /**
     * Child and group positions of the most recent validateSale call. onPostExecute reads them to
     * know which child to remove, so a newer call replaces the pending values.
     */
    int positionGlobal;
    int groupPositionGlobal;
    /**
     * Maps each group position to the arrow view currently bound to it. getGroupView keeps each
     * ImageView under at most one key.
     */
    private final HashMap<Integer, ImageView> groupArrows = new HashMap<>();



    /**
     * The login fields are only filled when a UserLogin record exists; otherwise tlId, appidParam
     * and branchIdParam stay null.
     */
    public MonthlyExpandableListAdapter(Context context, ArrayList<MisTLMonthlySalesDataObject> listDataHeader,
                                        HashMap<String, ArrayList<MisTLMonthlySalesSubItemsDataObject>> listDataChild) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listDataChild;
        //dbOpertaion
        if (db.data_exists("UserLogin")) {
            this.loginData = loginDataMapper.getInfo("1");
            tlId = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
        }
        //call SSLClass
        SSLClass.handleSSLHandshake();
    }

    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        // The lookup is null when the group has not been bound yet, so there is nothing to
        // animate.
        ImageView arrow = groupArrows.get(groupPosition);
        if (arrow != null) {
            arrow.animate().rotation(180f).start();
        }
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);
        ImageView arrow = groupArrows.get(groupPosition);
        if (arrow != null) {
            arrow.animate().rotation(0f).start();
        }

    }

    @Override
    public int getGroupCount() {
        // Group count equals the header count, so groups and headers share the same positions.
        return this._listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Two headers with the same getEmp() value would share one child list and report the same
        // count.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getEmp())
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getEmp())
                .get(childPosititon);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false, since removing a
        // child shifts the positions after it.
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
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        // A recycled row is reused as is, so every view below is rebound on each call.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.mis_tl_sales_recycler_content, null);
        }

        //Findviews
        TextView nameTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_name_textview);
        TextView contactTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_contact_textview);
        TextView addressTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_address_textview);
        TextView itemsTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_items_textview);
        TextView quantityTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_qty_textview);
        TextView totalSalesTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_total_sales_textview);
        ImageView callImageView = (ImageView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_call_imagview);
        arrowbutton = (ImageView) convertView.findViewById(R.id.mis_tl_sales_recycler_content_down_arrow_imagview);
        // The row may be recycled from another group, so its arrow is first detached from that
        // group's key; otherwise expanding the old group would rotate an arrow now showing a
        // different one.
        groupArrows.values().remove(arrowbutton);
        groupArrows.put(groupPosition, arrowbutton);
        // The rotation is set directly, without animation, because a recycled arrow may still
        // carry another group's angle.
        arrowbutton.setRotation(isExpanded ? 180f : 0f);

        //SetTextFromDataObjects
        final String emp = _listDataHeader.get(groupPosition).getEmp();
        final String mobile = _listDataHeader.get(groupPosition).getMobile();
        String address = _listDataHeader.get(groupPosition).getAddress();
        String items = _listDataHeader.get(groupPosition).getItems();
        String qty = _listDataHeader.get(groupPosition).getQty();
        String price = _listDataHeader.get(groupPosition).getPrice();

        //SetTextToViews
        nameTextView.setText(emp);
        contactTextView.setText(mobile);
        addressTextView.setText(address);
        itemsTextView.setText(items + " items");
        quantityTextView.setText(qty + " Quantity");
        // Price is shown as received with a fixed suffix, for example "1500" renders as "₹ 1500
        // .00".
        totalSalesTextView.setText("₹ " + price + " .00");

        //CallIconFunctionality
        callImageView.setOnClickListener(v -> {
            String url = "tel:" + mobile;
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse(url));
            _context.startActivity(intent);
        });

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.mis_tl_sales_sub_item_recycler_content, null);
        }

        //findViews
        TextView invoiceTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_invoice_textview);
        TextView quantityTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_quantity_textview);
        TextView priceTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_price_textview);
        TextView dateTxtView = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_date_textview);
        TextView modelNoTextView = (TextView) convertView.findViewById(R.id.mis_tl_sales_subitem_model_no_textview);
        TextView invalidateTextView = (TextView) convertView.findViewById(R.id.fis_sale_invalidate_textview);
        TextView validateTextView = (TextView) convertView.findViewById(R.id.fis_sale_validate_textview);

        final ArrayList l = _listDataChild.get(_listDataHeader.get(groupPosition).getEmp());

        // Each field repeats the same header-to-child-list lookup for this group and child
        // position.
        String invoice = _listDataChild.get(_listDataHeader.get(groupPosition).getEmp()).get(childPosition).getInvoice();
        String items = _listDataChild.get(_listDataHeader.get(groupPosition).getEmp()).get(childPosition).getItems();
        String price = _listDataChild.get(_listDataHeader.get(groupPosition).getEmp()).get(childPosition).getPrice();
        String date = _listDataChild.get(_listDataHeader.get(groupPosition).getEmp()).get(childPosition).getDate();
        String modelno = _listDataChild.get(_listDataHeader.get(groupPosition).getEmp()).get(childPosition).getModelno();
        String ndwdcode = _listDataChild.get(_listDataHeader.get(groupPosition).getEmp()).get(childPosition).getNdwdcode();
        String srno1 = _listDataChild.get(_listDataHeader.get(groupPosition).getEmp()).get(childPosition).getSrno();
        final String empId = _listDataHeader.get(groupPosition).getEmpId();

        // Binding any child means its group is expanded, so the group's arrow is turned to the
        // expanded angle.
        ImageView groupArrow = groupArrows.get(groupPosition);
        if (groupArrow != null) {
            groupArrow.animate().rotation(180f).start();
        }

        final String ndwdValue = ndwdcode;
        final String srnoValue = srno1;

        //Invalidate
        invalidateTextView.setOnClickListener(view -> {
            // "N" is sent as isValidated to mark the sale invalid; the validate button below sends
            // "Y". Both carry the positions so the row can be removed afterwards.
            validateSale(ndwdValue, empId, srnoValue, "N", tlId, childPosition, groupPosition);

        });

        //Validate
        validateTextView.setOnClickListener(view -> {
            validateSale(ndwdValue, empId, srnoValue, "Y", tlId, childPosition, groupPosition);
        });

        invoiceTextView.setText("Invoice No : " + invoice);
        modelNoTextView.setText("Model Name:" + modelno);
        dateTxtView.setText("Date : " + date);
        quantityTextView.setText(items + " items");
        priceTextView.setText("₹ " + price + " .00");

        return convertView;
    }

    /**
     * Shows a blocking dialog, records the target positions, and queues a POST whose success path
     * hands off to salesRequestApprovalAysnc. The dialog is dismissed either in the error listener
     * or in onPostExecute.
     */
    public void validateSale(final String ndwd, final String empId, final String srno, final String isvalid, final String tlId, int position, int groupPosition) {

        progressDialog = ProgressDialog.show(_context, "", "Please Wait...");

        // Instantiate the RequestQueue.
        RequestQueue queue = VolleySingleton.getInstance(_context).getRequestQueue();
        // Clearing the cache together with setShouldCache(false) below makes each validation reach
        // the server instead of reusing a stored response.
        queue.getCache().clear();

            //Calling Api
            this.positionGlobal = position;
            this.groupPositionGlobal = groupPosition;
            salesRequestListUrl = hostFile.salesValidation();
            System.out.println("Url " + salesRequestListUrl);
            //Request a string response from the provided URL.
            StringRequest stringRequest = new StringRequest(Request.Method.POST, salesRequestListUrl,
                    response -> {
                        salesValidResponseFromVolly = response;
                        // Display the response string.
                        System.out.println("XXX response = " + response);
                        // Parsing is handed to the AsyncTask, which reads
                        // salesValidResponseFromVolly rather than this lambda's argument.
                        new salesRequestApprovalAysnc().execute();
                    }, error -> {
                // Every error type gets the same dismiss and toast; the instanceof branches below
                // differ only in which type they match, and each just prints the stack trace.
                progressDialog.dismiss();
                Toast.makeText(_context, "oops!Something went wrong,Please try again later...", Toast.LENGTH_SHORT).show();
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
                    // Sent as form fields of the POST body; the keys are the names the validation
                    // endpoint receives.
                    Map<String, String> params = new HashMap<String, String>();
                    params.put("NDWDCode", ndwd);
                    params.put("empId", empId);
                    params.put("srno", srno);
                    params.put("tlId", tlId);
                    params.put("isValidated", isvalid);
                    System.out.println("param = " + params);
                    return params;
                }
            };
            // Responses are not cached. The retry policy that follows raises the timeout to 30000
            // ms and keeps Volley's default retry count and backoff multiplier.
            stringRequest.setShouldCache(false);
        //For Time Out
        stringRequest.setRetryPolicy(new DefaultRetryPolicy( 30000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES , DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // Add the request to the RequestQueue.
            queue.add(stringRequest);

    }

    // Parses the validation response and reports the result
    public class salesRequestApprovalAysnc extends AsyncTask<Void, Void, Void> {
        /**
         * Stays null when parsing fails or the message is missing, which sends onPostExecute to
         * the failure toast.
         */
        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            //ValidSalesItem
            try {
                JSONObject obj = new JSONObject(salesValidResponseFromVolly);
                // getString throws when "msg" is absent or the response is not a JSON object; the
                // catch leaves status null.
                status = obj.getString("msg");

            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progressDialog.dismiss();

            //Toast
            if ("Success".equalsIgnoreCase(status)) {
                // The server confirmed the change, so the child is dropped locally. For example,
                // validating child 2 of group 0 removes it, the old child 3 becomes child 2, and
                // notifyDataSetChanged redraws with the new positions.
                _listDataChild.get(_listDataHeader.get(groupPositionGlobal).getEmp()).remove(positionGlobal);
                notifyDataSetChanged();
                Toast.makeText(_context, "Successfully Saved", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(_context, "oops!Something went wrong,Please try again later...", Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report themselves selectable so that list clicks on child rows are delivered.
        return true;
    }
}
