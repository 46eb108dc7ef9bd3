/*
 * Adapts the weekly sales records into an expandable list: each record in the header list is a
 * group, and its children are found by looking up that record's emp value in the child map. Both
 * collections are the references passed in, so group and child counts follow whatever the lists
 * hold when the view asks. Group rows show contact and totals with a dial button and an arrow that
 * turns with expansion; child rows show invoice number, date, items and price.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg.WeeklyPackage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import galmevio.pi.R;
import galmevio.pi.Utils.SSLClass;

public class WeeklyExpanableListAdapter extends BaseExpandableListAdapter {

    private final Context _context;
    public static final int MULTIPLE_PERMISSIONS = 99;
    ArrayList<MisTLWeeklySalesDataObject> _listDataHeader;
    HashMap<String, ArrayList<MisTLWeeklySubItemsDataObject>> _listDataChild;


    public WeeklyExpanableListAdapter(Context context, ArrayList<MisTLWeeklySalesDataObject> listDataHeader,
                                      HashMap<String, ArrayList<MisTLWeeklySubItemsDataObject>> listChildData) {
        this._context = context;
        this._listDataHeader = listDataHeader;
        this._listDataChild = listChildData;
        SSLClass.handleSSLHandshake();
    }

    @Override
    public int getGroupCount() {
        return this._listDataHeader.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // The child count is the size of the list stored under this group's emp key.
        return this._listDataChild.get(_listDataHeader.get(groupPosition).getEmp())
                .size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this._listDataHeader.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return this._listDataChild.get(_listDataHeader.get(groupPosition).getEmp())
                .get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions and hasStableIds returns false, so ids do not follow records
        // when the lists change.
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
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {

        // Rows are reused: a layout is inflated only when no recycled view is passed in, and every
        // text, listener and arrow angle below is set on each call so nothing carries over from
        // the row's previous group.
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.mis_tl_sales_recycler_content, null);
        }

        TextView nameTextview = convertView.findViewById(R.id.mis_tl_sales_recycler_content_name_textview);
        TextView contactNamedTextview = convertView.findViewById(R.id.mis_tl_sales_recycler_content_contact_textview);
        TextView addressTextview = convertView.findViewById(R.id.mis_tl_sales_recycler_content_address_textview);
        TextView itemsTextview = convertView.findViewById(R.id.mis_tl_sales_recycler_content_items_textview);
        TextView quantityTextview = convertView.findViewById(R.id.mis_tl_sales_recycler_content_qty_textview);
        TextView totalSalesTextview = convertView.findViewById(R.id.mis_tl_sales_recycler_content_total_sales_textview);
        ImageView callImagview = convertView.findViewById(R.id.mis_tl_sales_recycler_content_call_imagview);
        ImageView downArrowImageView = convertView.findViewById(R.id.mis_tl_sales_recycler_content_down_arrow_imagview);
        // Rotates to 180 degrees when the group is expanded and back to 0 when it is collapsed.
        downArrowImageView.animate().rotation(isExpanded ? 180 : 0).start();

        String nameString = _listDataHeader.get(groupPosition).getEmp();
        String contactString = _listDataHeader.get(groupPosition).getMobile();
        String addressString = _listDataHeader.get(groupPosition).getAddress();
        String itemsString = _listDataHeader.get(groupPosition).getItems();
        String quantityString = _listDataHeader.get(groupPosition).getQty();
        String totalSalesString = _listDataHeader.get(groupPosition).getPrice();

        nameTextview.setText(nameString);
        contactNamedTextview.setText(contactString);
        addressTextview.setText(addressString);
        // Values are shown as received; the price gets a rupee sign and a literal suffix, so a
        // price of 1250 displays as 1250 .00 after the sign.
        itemsTextview.setText(itemsString+" items");
        quantityTextview.setText(quantityString+" Quantity");
        totalSalesTextview.setText("\u20B9 "+totalSalesString+" .00");

        // The listener is replaced on every bind so a reused row dials its current contact;
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        callImagview.setOnClickListener(view -> {
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + contactString));
            _context.startActivity(callIntent);
            Toast.makeText(_context, "Permission Denied", Toast.LENGTH_SHORT).show();
        });

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) this._context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.mis_tl_sales_sub_item_recycler_content, null);
        }

        TextView invoiceTextview = convertView.findViewById(R.id.mis_tl_sales_subitem_invoice_textview);
        TextView quantityTextview = convertView.findViewById(R.id.mis_tl_sales_subitem_quantity_textview);
        TextView priceTextview = convertView.findViewById(R.id.mis_tl_sales_subitem_price_textview);
        TextView dateTextview = convertView.findViewById(R.id.mis_tl_sales_subitem_date_textview);

        // Uses the same emp lookup as getChildrenCount, so childPosition stays within this list's
        // size.
        ArrayList<MisTLWeeklySubItemsDataObject> subarrayList = _listDataChild.get(_listDataHeader.get(groupPosition).getEmp());

        String invoice = subarrayList.get(childPosition).getInvoice();
        String quantity = subarrayList.get(childPosition).getItems();
        String price = subarrayList.get(childPosition).getPrice();
        String date = subarrayList.get(childPosition).getDate();

        invoiceTextview.setText("Invoice No : "+invoice);
        dateTextview.setText("Date : "+date);
        quantityTextview.setText(quantity+" items");
        // Same price text as the group row: rupee sign, raw value, then a literal " .00".
        priceTextview.setText("\u20B9 "+price+" .00");

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver click events for child rows.
        return true;
    }

}
