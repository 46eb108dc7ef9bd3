/*
 * Supplies an expandable list with fixed data built in the constructor: five date groups, each
 * mapped by its date string to a list of children. Child lookups go from a group position to the
 * group object, then through its date to the matching list in childName, so every group date needs
 * a key in that map. Row views are inflated from layouts, and no group or child data is written
 * into them.
 */
package galmevio.pi.JSO;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import galmevio.pi.R;

public class JsoLocationExpandableAdapater extends BaseExpandableListAdapter {

    Context context;
    /**
     * The order of adds sets group positions, so position 0 is 23/08/2018 and position 4 is
     * 27/08/2018.
     */
    ArrayList<JsoVisitTrackerGroupDataObject> groupName = new ArrayList<>();
    /**
     * Keyed by the same date strings that getDate returns on the group objects, which is how each
     * group finds its children.
     */
    HashMap<String, ArrayList<JsoVisitTrackerChildView>> childName = new HashMap<>();
    ArrayList<JsoVisitTrackerChildView> child = new ArrayList<>();


    public JsoLocationExpandableAdapater(Context context) {
        this.context = context;
        groupName.add(new JsoVisitTrackerGroupDataObject("23/08/2018"));
        groupName.add(new JsoVisitTrackerGroupDataObject("24/08/2018"));
        groupName.add(new JsoVisitTrackerGroupDataObject("25/08/2018"));
        groupName.add(new JsoVisitTrackerGroupDataObject("26/08/2018"));
        groupName.add(new JsoVisitTrackerGroupDataObject("27/08/2018"));
        child.add(new JsoVisitTrackerChildView("location 1"));
        // Every date shares the same child list
        childName.put("23/08/2018", child);
        childName.put("24/08/2018", child);
        childName.put("25/08/2018", child);
        childName.put("26/08/2018", child);
        childName.put("27/08/2018", child);
    }

    @Override
    public int getGroupCount() {
        return groupName.size();
    }

    @Override
    public int getChildrenCount(int i) {
        // Every key holds the same one-item list, so each group reports one child; for example
        // position 2 resolves to 25/08/2018 and a size of 1.
        return childName.get(groupName.get(i).getDate()).size();
    }

    @Override
    public Object getGroup(int i) {
        return groupName.get(i);
    }

    @Override
    public Object getChild(int i, int i1) {
        return childName.get(groupName.get(i).getDate()).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // IDs are plain positions, and hasStableIds returns false, so the list does not treat them
        // as lasting across data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call with no parent, and the view passed in for reuse is
        // not used.
        view = layoutInflater.inflate(R.layout.jso_location_recycler_content, null);
        return view;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View view, ViewGroup viewGroup) {

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = layoutInflater.inflate(R.layout.jso_location_exp_child, null);
        return view;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }
}
