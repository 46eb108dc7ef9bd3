/*
 * Holds one sub-item of a sales row. It stores the row's position and the sub-item's position
 * within that row, along with price, items, date, invoice, modelno, ndwdcode and srno as strings
 * kept exactly as received. Each field has a plain getter and setter, with no checks or
 * conversion.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg.MonthlyPackage;

public class MisTLMonthlySalesSubItemsDataObject {

    /**
     * These hold the outer and inner loop counters from parsing, so together they locate the
     * sub-item within the response arrays.
     */
    int index, subindex;
    /**
     * Numbers such as price stay as text here, and any parsing is left to whoever reads them.
     */
    String price, items, date, invoice, modelno, ndwdcode, srno;

    /**
     * The argument order must match the parse call: modelno comes from the response's product key,
     * and invoice comes from invoiceNo.
     */
    public MisTLMonthlySalesSubItemsDataObject(int index, int subindex, String price, String items, String date, String invoice, String modelno, String ndwdcode,String srno) {
        this.index = index;
        this.subindex = subindex;
        this.price = price;
        this.items = items;
        this.date = date;
        this.invoice = invoice;
        this.modelno = modelno;
        this.ndwdcode = ndwdcode;
        this.srno = srno;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getSubindex() {
        return subindex;
    }

    public void setSubindex(int subindex) {
        this.subindex = subindex;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getItems() {
        return items;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getInvoice() {
        return invoice;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public String getModelno() {
        return modelno;
    }

    public void setModelno(String modelno) {
        this.modelno = modelno;
    }

    public String getNdwdcode() {
        return ndwdcode;
    }

    public void setNdwdcode(String ndwdcode) {
        this.ndwdcode = ndwdcode;
    }

    public String getSrno() {
        return srno;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }
}
