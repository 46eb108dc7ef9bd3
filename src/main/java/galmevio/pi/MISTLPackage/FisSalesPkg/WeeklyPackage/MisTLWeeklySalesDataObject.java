/*
 * Holds one weekly sales row as six text fields plus a list of weekly sub-item objects. Unlike the
 * monthly and today rows, it has no empId field. The constructor sets all fields, and getters and
 * setters return and replace them as stored.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg.WeeklyPackage;

import java.util.ArrayList;

public class MisTLWeeklySalesDataObject {
    /**
     * Price and qty are strings, not numbers, so callers must parse them before doing any
     * arithmetic.
     */
    String price,items,address, qty,emp,mobile;



    ArrayList<MisTLWeeklySubItemsDataObject> subitemList;

    /**
     * The list is kept by reference, so edits the caller makes to it afterwards are seen through
     * getSubitemList. The string order is price, items, address, qty, emp, mobile.
     */
    public MisTLWeeklySalesDataObject(String price, String items, String address, String qty, String emp, String mobile, ArrayList<MisTLWeeklySubItemsDataObject> subitemList) {
        this.price = price;
        this.items = items;
        this.address = address;
        this.qty = qty;
        this.emp = emp;
        this.mobile = mobile;
        this.subitemList = subitemList;
    }

    public String getAddress() {
        return address;
    }

    public String getEmp() {
        return emp;
    }

    public String getItems() {
        return items;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPrice() {
        return price;
    }

    public String getQty() {
        return qty;
    }

    public ArrayList<MisTLWeeklySubItemsDataObject> getSubitemList() {
        return subitemList;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmp(String emp) {
        this.emp = emp;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSubitemList(ArrayList<MisTLWeeklySubItemsDataObject> subitemList) {
        this.subitemList = subitemList;
    }
}
