/*
 * Holds one invoice's amount, number, item count and item names; only the first three have
 * getters.
 */
package galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.InvoiceTodayPkg;

import java.util.ArrayList;

public class LIstInvoiceDObj {
    String amount, invoiceNumber, itemcount;
    ArrayList<String> itemNameList;

    public LIstInvoiceDObj(String amount, String invoiceNumber, String itemcount, ArrayList<String> itemNameList) {
        this.amount = amount;
        this.invoiceNumber = invoiceNumber;
        this.itemcount = itemcount;
        // Stores the caller's list itself, not a copy.
        this.itemNameList = itemNameList;
    }

    public String getAmount() {
        return amount;
    }

    public String getInvoiceNumber() {
        return invoiceNumber;
    }

    public String getItemcount() {
        return itemcount;
    }
}
