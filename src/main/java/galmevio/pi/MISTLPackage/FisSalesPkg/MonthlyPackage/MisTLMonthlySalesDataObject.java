/*
 * Holds one monthly sales row as text fields together with a list of the monthly sub-item objects.
 * The constructor fills every field at once, and each field has a plain getter and setter. Nothing
 * is parsed, checked or derived, so each value reads back exactly as it was stored, null included.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg.MonthlyPackage;

import java.util.ArrayList;

public class MisTLMonthlySalesDataObject {

    /**
     * Price and qty are kept as strings, so any total or comparison must parse them first. The
     * fields have package access, so classes in this package can read them without the getters.
     */
    String price, items, address, qty, emp, mobile,empId;

    ArrayList<MisTLMonthlySalesSubItemsDataObject> subitemList;



    /**
     * The seven string parameters come in the order price, items, address, qty, emp, mobile,
     * empId, and swapping two of them still compiles. The list is stored by reference, not copied,
     * so later changes the caller makes to it show through getSubitemList.
     */
    public MisTLMonthlySalesDataObject(String price, String items, String address, String qty, String emp, String mobile,String empId, ArrayList<MisTLMonthlySalesSubItemsDataObject> subitemList) {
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

    public ArrayList<MisTLMonthlySalesSubItemsDataObject> getSubitemList() {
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

    public void setSubitemList(ArrayList<MisTLMonthlySalesSubItemsDataObject> subitemList) {
        this.subitemList = subitemList;
    }
}
