/*
 * Adapter for the day's sales list. Each group is a header object, and its children are looked up
 * in a map by the header's emp value. Each child row has validate and invalidate buttons. A button
 * removes the item from its list at once, then posts a validation request; on an error or a
 * non-"Success" reply, restoreItem puts it back using listGlobal, itemGlobal and positionGlobal.
 * Arrow ImageViews are remembered per group position and checked by tag, because list views are
 * recycled.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg.TodayPackage;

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

public class TodayExpandableListAdapter extends BaseExpandableListAdapter {

    private final Context _context;
    /**
     * The caller's list and map are held by reference, so removals made here change the fragment's
     * collections too.
     */
    ArrayList<MisTLTodaySalesDataObject> _listDataHeader;
   HashMap<String,ArrayList<MisTLTodaySalesSubitemsDataObject>> _listDataChild;

    public static final int MULTIPLE_PERMISSIONS = 99;

    String tlId,empId;

    String salesRequestListUrl,salesValidResponseFromVolly;
    ProgressDialog progressDialog;
    /**
     * positionGlobal, listGlobal and itemGlobal describe only the most recent removal; a second
     * click before the reply overwrites them.
     */
    int positionGlobal;
    ImageView arrowbutton;
    /**
     * Holds the last arrow view bound for each group position; the view may since have been reused
     * for another group.
     */
    HashMap<Integer, ImageView> arrowViews = new HashMap<>();
    ArrayList<MisTLTodaySalesSubitemsDataObject> listGlobal;
    MisTLTodaySalesSubitemsDataObject itemGlobal;
    LoginDataMapper loginDataMapper = new LoginDataMapper();
    LoginData loginData = new LoginData();
    Database db;
    HostFile hostFile = new HostFile();
    String appidParam,branchIdParam;

    /**
     * Reads the login row here so that tlId is ready for every validation request; without that
     * row, tlId stays null.
     */
    public TodayExpandableListAdapter(Context context, ArrayList<MisTLTodaySalesDataObject> listDataHeader,
                                 HashMap<String, ArrayList<MisTLTodaySalesSubitemsDataObject>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;

        db = new Database();
        if (db.data_exists("UserLogin"))
        {
            loginData = loginDataMapper.getInfo("1");
            tlId = loginData.user_id;
            appidParam = loginData.app_id;
            branchIdParam = loginData.branchid;
        }

        SSLClass.handleSSLHandshake();





    }


    /**
     * Turns the group's arrow to point up when its view still belongs to this group.
     */
    @Override
    public void onGroupExpanded(int groupPosition) {
        super.onGroupExpanded(groupPosition);
        ImageView arrow = groupArrow(groupPosition);
        if (arrow != null) {
            arrow.animate().rotation(180f).start();
        }
    }

    /**
     * Returns the stored arrow only if its tag still equals the position. For example, a view
     * saved for group 2 but rebound to group 7 has tag 7, so this returns null for group 2.
     */
    private ImageView groupArrow(int groupPosition) {
        ImageView arrow = arrowViews.get(groupPosition);
        return arrow != null && Integer.valueOf(groupPosition).equals(arrow.getTag()) ? arrow : null;
    }

    /**
     * Valid only after a button click has set listGlobal, itemGlobal and positionGlobal; it
     * re-inserts the item at its old index.
     */
    private void restoreItem() {
        listGlobal.add(positionGlobal, itemGlobal);
        notifyDataSetChanged();
    }

    @Override
    public void onGroupCollapsed(int groupPosition) {
        super.onGroupCollapsed(groupPosition);

        ImageView arrow = groupArrow(groupPosition);
        if (arrow != null) {
            arrow.animate().rotation(0f).start();
        }
    }

    @Override
    public Object getChild(int groupPosition, int childPosititon) {
        // The child comes from the map entry keyed by the group header's emp value.
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getEmp())
                .get(childPosititon);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, consistent with hasStableIds returning false.
        return childPosition;
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    @Override
    public View getChildView(final int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {



        // Inflates only when there is no recycled view to reuse.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.mis_tl_sales_sub_item_recycler_content, null);
        }

        TextView textGroupInvoiceNumberTextView = (TextView) convertView
                .findViewById(R.id.mis_tl_sales_subitem_invoice_textview);

        TextView getTextGroupQuantityTextView = (TextView) convertView
                .findViewById(R.id.mis_tl_sales_subitem_quantity_textview);

        TextView getTextGroupPriceTextView = (TextView) convertView
                .findViewById(R.id.mis_tl_sales_subitem_price_textview);
        TextView dateTextView = (TextView)convertView.findViewById(R.id.mis_tl_sales_subitem_date_textview);


        TextView invalidateTextView = (TextView)convertView.findViewById(R.id.fis_sale_invalidate_textview);
        TextView validateTextView = (TextView)convertView.findViewById(R.id.fis_sale_validate_textview);
        TextView modleNoTextView = (TextView)convertView.findViewById(R.id.mis_tl_sales_subitem_model_no_textview);

        // A visible child means its group is expanded, so the arrow is turned to point up again
        // after rebinding.
        ImageView arrow = groupArrow(groupPosition);
        if (arrow != null) {
            arrow.animate().rotation(180f).start();
        }

        // This is the same list instance stored in the map, so removing from it changes
        // getChildrenCount at once.
        ArrayList<MisTLTodaySalesSubitemsDataObject>arrayList = this._listDataChild.get(this._listDataHeader.get(groupPosition).getEmp());

        String invoiceNo = arrayList.get(childPosition).getInvoice();
        String qty = arrayList.get(childPosition).getItems();
        String price = arrayList.get(childPosition).getPrice();
        String date = arrayList.get(childPosition).getDate();
        String model = arrayList.get(childPosition).getModelno();
        String ndwdcode = arrayList.get(childPosition).getNdwdcode();
        String srno = arrayList.get(childPosition).getSrno();
        final String empId = _listDataHeader.get(groupPosition).getEmpId();

        final String ndwdCodeToValidate=ndwdcode;
        final String srnoToValidate=srno;




        // Removes the row immediately, before the request, so it disappears from the list;
        // childPosition is the index captured when this view was bound. The item is sent with
        // isValidated "N".
        invalidateTextView.setOnClickListener( view -> {

            listGlobal = arrayList;
            itemGlobal = arrayList.remove(childPosition);
            notifyDataSetChanged();

            validateSale(ndwdCodeToValidate, empId, srnoToValidate, "N", tlId, childPosition);
        });

        // Same removal and request as the other button, but sends isValidated "Y".
        validateTextView.setOnClickListener(view -> {

            listGlobal = arrayList;
            itemGlobal = arrayList.remove(childPosition);
            notifyDataSetChanged();

            validateSale(ndwdCodeToValidate, empId, srnoToValidate, "Y", tlId, childPosition);
        });

        modleNoTextView.setText("Model Name:"+model);

        textGroupInvoiceNumberTextView.setText("Invoice No : "+invoiceNo);
        dateTextView.setText("Date : "+date);
        getTextGroupQuantityTextView.setText(qty+" items");
        // " .00" is appended as literal text, not computed from the price.
        getTextGroupPriceTextView.setText("₹ "+price+" .00");


        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return this._listDataChild.get(this._listDataHeader.get(groupPosition).getEmp()).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.mis_tl_sales_recycler_content, null);
        }

        TextView textGroupNameTextView = (TextView) convertView
                .findViewById(R.id.mis_tl_sales_recycler_content_name_textview);

        TextView getTextGroupContactTextView = (TextView) convertView
                .findViewById(R.id.mis_tl_sales_recycler_content_contact_textview);

        TextView getTextGroupAddressTextView = (TextView) convertView
                .findViewById(R.id.mis_tl_sales_recycler_content_address_textview);
        TextView getTextGroupItemsTextView = (TextView)convertView.findViewById(R.id.mis_tl_sales_recycler_content_items_textview);

        TextView getTextTotalSalesTextView = (TextView)convertView
                .findViewById(R.id.mis_tl_sales_recycler_content_total_sales_textview);

        ImageView getCallImageView = (ImageView) convertView
                .findViewById(R.id.mis_tl_sales_recycler_content_call_imagview);
        arrowbutton = (ImageView) convertView
                .findViewById(R.id.mis_tl_sales_recycler_content_down_arrow_imagview);
        // The tag lets groupArrow detect that this view has moved to another group.
        arrowbutton.setTag(groupPosition);
        arrowViews.put(groupPosition, arrowbutton);



        String name = _listDataHeader.get(groupPosition).getEmp();
        String contact = _listDataHeader.get(groupPosition).getMobile();
        String address = _listDataHeader.get(groupPosition).getAddress();
        String items = _listDataHeader.get(groupPosition).getItems();
        String price = _listDataHeader.get(groupPosition).getPrice();


        textGroupNameTextView.setText(name);
        getTextGroupContactTextView.setText(contact);
        getTextGroupAddressTextView.setText(address);
        getTextGroupItemsTextView.setText(items+" items");
        getTextTotalSalesTextView.setText("₹ "+price+" .00");

        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        getCallImageView.setOnClickListener(view -> {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contact));
            _context.startActivity(intent);

        });



        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Replaces both references and redraws; the arrow map and any pending removal state are left
     * as they are.
     */
    public void setNewItems(ArrayList<MisTLTodaySalesDataObject>_listDataHeader ,HashMap<String,ArrayList<MisTLTodaySalesSubitemsDataObject>> _listDataChild) {
        this._listDataHeader =_listDataHeader;
        this._listDataChild = _listDataChild;
        notifyDataSetChanged();
    }

    public void validateSale(String ndwdCode, String empId, String srnp, String isValidated,String tId,int position) {

        // Unlike the fragment, this uses a shared queue from VolleySingleton and never stops it.
        progressDialog = ProgressDialog.show(_context, "", "Please Wait...");
        RequestQueue requestQueue = VolleySingleton.getInstance(_context).getRequestQueue();
        requestQueue.getCache().clear();

        // Saved so that restoreItem can re-insert the removed item at its original index.
        positionGlobal = position;

        salesRequestListUrl =hostFile.salesValidation();
        System.out.println("Url " + salesRequestListUrl);

        // The body is handed to the task through salesValidResponseFromVolly and parsed off the UI
        // thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, salesRequestListUrl, response -> {
            salesValidResponseFromVolly = response;
            System.out.println("XXX response = "+response);
            new salesRequestApprovalAysnc().execute();
        }, error -> {
            // On any error, the removed item is put back and a toast is shown; the error-type
            // branches below only print the stack trace.
            progressDialog.dismiss();
            restoreItem();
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
                Map<String, String> params = new HashMap<String, String>();
                params.put("NDWDCode", ndwdCode);
                params.put("empId", empId);
                params.put("srno", srnp);
                params.put("tlId", tId);
                params.put("isValidated", isValidated);

                System.out.println("param = "+params);
                return params;

            }
        };
        stringRequest.setShouldCache(false);



        // 30-second timeout with one retry, the same policy as the list request.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }

    public class salesRequestApprovalAysnc extends AsyncTask<Void, Void, Void> {

        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                JSONObject jsonObject = new JSONObject(salesValidResponseFromVolly);
                // Only "msg" is read; a parse failure leaves status null, which takes the failure
                // branch.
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
            // Compares with "Success" ignoring case; null and every other value count as failure.
            if ("Success".equalsIgnoreCase(status))

            {
                Toast.makeText(_context,"Successfully Saved",Toast.LENGTH_SHORT).show();
                _listDataChild.remove(positionGlobal);
                notifyDataSetChanged();

            } else {
                // Failure puts the item back where it was removed, so the row reappears.
                restoreItem();
                Toast.makeText(_context, "oops!Something went wrong,Please try again later...", Toast.LENGTH_SHORT).show();
            }
        }

    }

}
