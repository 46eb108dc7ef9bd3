/*
 * A mutable bean with no explicit constructor: its fields start as null, and expandable as false,
 * until the setters fill them.
 */
package galmevio.pi.TLTargetVsAchievement.tlefiswisetarget.model;

import java.util.ArrayList;

/**
 * One employee row with its category figures. getEmpid, getEmpname and isExpandable are for
 * TLFisWiseRecyclerViewAdapter.
 */
public class ListTLempwisefinaltarget {

    private String empid;
    private String empname;
    /**
     * Starts false, so TLFisWiseRecyclerViewAdapter first shows each card with its categories
     * hidden; the adapter flips it on every tap.
     */
    private boolean expandable;
    private ArrayList<FisValueModel> value;

    public String getEmpid() {
        return empid;
    }

    public String getEmpname() {
        return empname;
    }

    public boolean isExpandable() {
        return expandable;
    }

    public ArrayList<FisValueModel> getValue() {
        return value;
    }

    public void setEmpid(String empid) {
        this.empid = empid;
    }

    public void setEmpname(String empname) {
        this.empname = empname;
    }

    public void setExpandable(boolean expandable) {
        this.expandable = expandable;
    }

    /**
     * Stores the list reference as given; it may stay null, which the adapter checks before
     * listing categories.
     */
    public void setValue(ArrayList<FisValueModel> value) {
        this.value = value;
    }
}
