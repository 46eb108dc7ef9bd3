/*
 * Holds one sub-item row of today's sales, with two integer positions and seven text fields. The
 * constructor fills everything at once, and each field has its own getter and setter. No value is
 * checked, so any int, including negatives, and any string, including null, is kept as given.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg.TodayPackage;

public class MisTLTodaySalesSubitemsDataObject {
    /**
     * Index and subindex are plain ints with no range rule here; they are set only through the
     * constructor or setIndex and setSubindex.
     */
    int index;
    int subindex;
    String price,items,date, invoice,modelno,ndwdcode,srno;

    /**
     * After the two ints come seven consecutive String parameters: price, items, date, invoice,
     * modelno, ndwdcode, srno. Swapping any two of them compiles silently, so callers must keep
     * this order.
     */
    public MisTLTodaySalesSubitemsDataObject(int index, int subindex, String price, String items, String date, String invoice, String modelno, String ndwdcode, String srno) {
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

    public String getDate() {
        return date;
    }

    public int getIndex() {
        return index;
    }

    public String getInvoice() {
        return invoice;
    }

    public String getItems() {
        return items;
    }

    public String getModelno() {
        return modelno;
    }

    public String getNdwdcode() {
        return ndwdcode;
    }

    public String getPrice() {
        return price;
    }

    public String getSrno() {
        return srno;
    }

    public int getSubindex() {
        return subindex;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setInvoice(String invoice) {
        this.invoice = invoice;
    }

    public void setItems(String items) {
        this.items = items;
    }

    public void setModelno(String modelno) {
        this.modelno = modelno;
    }

    public void setNdwdcode(String ndwdcode) {
        this.ndwdcode = ndwdcode;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public void setSubindex(int subindex) {
        this.subindex = subindex;
    }
}
