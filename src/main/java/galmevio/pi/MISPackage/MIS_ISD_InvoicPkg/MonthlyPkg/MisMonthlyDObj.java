/*
 * Holds one invoice row of the month with its customer, purchase date, pincode, address, mobile
 * and serial numbers, all stored exactly as passed to the constructor.
 */
package galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.MonthlyPkg;

import java.util.ArrayList;

/**
 * j is the row index as a String; InvoiceMonthRcycAdpt uses it as the key of its item-name map.
 */
public class MisMonthlyDObj {
    String j, amount, invoiceNumber, itemcount;
    ArrayList<String> itemNameList;
    String dateofpurchase, pincode, address;
    ArrayList<String> serialnoList;
    String mobile, customername;

    /**
     * Eleven parameters, nine of them Strings: a swapped pair still compiles, so callers must keep
     * this order.
     */
    public MisMonthlyDObj(String j, String amount, String invoiceNumber, String itemcount, ArrayList<String> itemNameList, String dateofpurchase, String pincode, String address, ArrayList<String> serialnoList, String mobile, String customername) {
        this.j = j;
        this.amount = amount;
        this.invoiceNumber = invoiceNumber;
        this.itemcount = itemcount;
        // Both lists are kept by reference, not copied.
        this.itemNameList = itemNameList;
        this.dateofpurchase = dateofpurchase;
        this.pincode = pincode;
        this.address = address;
        this.serialnoList = serialnoList;
        this.mobile = mobile;
        this.customername = customername;
    }

    /**
     * Getters exist only for amount, invoice number, item count and j; the other fields have none.
     */
    public String getAmount() {
        return amount;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getItemcount() {
        return itemcount;
    }

    public String getJ() {
        return j;
    }
}
