/*
 * Adapts the lead lists for an ExpandableListView: groups come from mainArraylist in order, and
 * children come from listHashMap under each group's lead id. getChildrenCount answers 0 for a lead
 * with no map entry, and the list asks getChild and getChildView only for positions below that
 * count. Row views are reused through convertView. Every text on a row is set again on each bind,
 * so a reused row does not keep an earlier lead's values. Ids are plain positions and hasStableIds
 * is false.
 */
package galmevio.pi.SalesPackage.Lead;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import galmevio.pi.R;

/**
 * One group per allocated lead (customer, lead id, status, source and contact details) with the
 * lead's interests as its children. Children are looked up in listHashMap by the lead's lead_id.
 */
public class FisDigitaLeExpVi extends BaseExpandableListAdapter {

    private final Context context;
    ArrayList<DigitalLeadParent> mainArraylist;
    /**
     * Keyed by lead_id, not by position, so leads sharing a lead_id show the same children; both
     * collections are held by reference, so changes the caller makes show once the list is
     * refreshed.
     */
    HashMap<String, ArrayList<DigitalLeadChild>> listHashMap;

    public FisDigitaLeExpVi(Context context, ArrayList<DigitalLeadParent> mainArraylist, HashMap<String, ArrayList<DigitalLeadChild>> listHashMap) {
        this.context = context;
        this.mainArraylist = mainArraylist;
        this.listHashMap = listHashMap;
    }

    @Override
    public int getGroupCount() {
        return mainArraylist.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A lead without an entry gets 0 children instead of a NullPointerException, so its group
        // simply has nothing to expand.
        ArrayList<DigitalLeadChild> children = listHashMap.get(mainArraylist.get(groupPosition).getLead_id());
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mainArraylist.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null check here: it relies on being called only for a childPosition below
        // getChildrenCount, which is 0 when the map lacks the lead.
        return listHashMap.get(mainArraylist.get(groupPosition).getLead_id()).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // False tells the list that ids, which are just positions, may point at other items after
        // the data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // Inflates only when there is no row to reuse; the texts below are rewritten either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_fis_digital_lead_group, parent, false);
        }
        DigitalLeadParent lead = mainArraylist.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.row_fis_digital_lead_group_name_textview)).setText(lead.getCustomer_full_name());
        ((TextView) convertView.findViewById(R.id.row_fis_digital_lead_group_lead_id_textview)).setText("Lead ID : " + lead.getLead_generated_id());
        ((TextView) convertView.findViewById(R.id.row_fis_digital_lead_group_status_textview)).setText("Status : " + lead.getLead_status());
        ((TextView) convertView.findViewById(R.id.row_fis_digital_lead_group_source_textview)).setText("Source : " + lead.getLead_source());
        ((TextView) convertView.findViewById(R.id.row_fis_digital_lead_group_mobile_textview)).setText("Mobile : " + lead.getMobile());
        ((TextView) convertView.findViewById(R.id.row_fis_digital_lead_group_email_textview)).setText("Email : " + lead.getEmail());
        ((TextView) convertView.findViewById(R.id.row_fis_digital_lead_group_region_textview)).setText("Region : " + lead.getRegion() + ", Branch : " + lead.getBranch());
        ((TextView) convertView.findViewById(R.id.row_fis_digital_lead_group_pincode_textview)).setText("Pincode : " + lead.getPincode());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.row_fis_digital_lead_child, parent, false);
        }
        // Goes through getChild, so it uses the same lead_id lookup as getChildrenCount.
        DigitalLeadChild interest = (DigitalLeadChild) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.row_fis_digital_lead_child_category_textview)).setText("Category : " + interest.getProduct_category());
        ((TextView) convertView.findViewById(R.id.row_fis_digital_lead_child_interest_textview)).setText("Interest : " + interest.getLead_interest_name());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Children report as not selectable, so their rows are disabled for taps; only the groups
        // react, by expanding and collapsing.
        return false;
    }
}
