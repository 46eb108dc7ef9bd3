/*
 * Holds one row of today's sales as text fields plus a list of today's sub-item objects. The
 * constructor sets all fields, and getters and setters pass values through unchanged. Nothing is
 * validated or parsed, and null is stored as given.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg.TodayPackage;

import java.util.ArrayList;

public class MisTLTodaySalesDataObject {
    String price;
    /**
     * Unlike the other fields, items is public, so code in any package can read or overwrite it
     * directly without going through setItems.
     */
    public String items;
    String address, qty,emp,mobile,empId;



    ArrayList<MisTLTodaySalesSubitemsDataObject> subitemList;

    /**
     * Parameter order is price, items, address, qty, emp, mobile, empId, then the list. Adjacent
     * strings can be swapped without a compile error. The list reference is kept as passed, so the
     * caller and this object share the same list.
     */
    public MisTLTodaySalesDataObject(String price, String items, String address, String qty, String emp, String mobile, String empId, ArrayList<MisTLTodaySalesSubitemsDataObject> subitemList) {
        this.price = price;
        this.items = items;
        this.address = address;
        this.qty = qty;
        this.emp = emp;
        this.mobile = mobile;
        this.empId = empId;
        this.subitemList = subitemList;
    }

    public String getAddress() {
        return address;
    }

    public String getEmp() {
        return emp;
    }

    public String getEmpId() {
        return empId;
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

    public ArrayList<MisTLTodaySalesSubitemsDataObject> getSubitemList() {
        return subitemList;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setEmp(String emp) {
        this.emp = emp;
    }

    public void setEmpId(String empId) {
        this.empId = empId;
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

    public void setSubitemList(ArrayList<MisTLTodaySalesSubitemsDataObject> subitemList) {
        this.subitemList = subitemList;
    }
}
