package galmevio.pi.SalesPackage;

import android.widget.LinearLayout;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

import galmevio.pi.MobileSalesFormPackage.MobileSaleDataObject;
import galmevio.pi.R;
import galmevio.pi.otherdesignationsale.OtherSalesEntryForm;

/**
 * The sales entry screen the drawer opens with "from" = fis_sales, no_sales or mobile_sales. It is
 * OtherSalesEntryForm under this name: that screen reads the same extra, sets the statics the sales
 * adapters write (addSalesTextview, totalquanitityTextview, totalamountTextview) and has the static
 * getCalculatedDate; callers reach all of them through this class. Only the sales detail layout
 * has another name here. It is set as soon as the content view exists, because
 * OtherSalesEntryForm.onCreate already builds a MobileSaleRecyclerAdapter, which shows it, for
 * mobile_sales.
 */
public class SalesEntryFormNew extends OtherSalesEntryForm {
    public static LinearLayout salesDetailMainLayout;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        salesDetailMainLayout = findViewById(R.id.sales_entry_sales_detail_main_layout);
    }

    /** The items of a PIM mobile sale as the sale save posts them: one handset a row, with its IMEIs. */
    public static String mobileItems(List<MobileSaleDataObject> handsets) {
        JSONArray items = new JSONArray();
        try {
            for (MobileSaleDataObject handset : handsets) {
                items.put(new JSONObject().put("modelNumber", handset.getModelNumber()).put("qty", "1")
                        .put("price", handset.getPrice()).put("serialNo", handset.getSerialNo())
                        .put("imei1", handset.getImei1()).put("imei2", handset.getImei2()));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return items.toString();
    }
}
