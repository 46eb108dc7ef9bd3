/*
 * Holds one weekly sub-item row: two int positions and four text fields, each with a getter and
 * setter. No value is validated or transformed.
 */
package galmevio.pi.MISTLPackage.FisSalesPkg.WeeklyPackage;

public class MisTLWeeklySubItemsDataObject {
    int index;
    int subindex;
    /**
     * Date and price are stored as raw strings, so any sorting or summing must parse them first.
     */
    String price,items,date, invoice;

    /**
     * The four string parameters follow the order price, items, date, invoice, and swapping two of
     * them still compiles.
     */
    public MisTLWeeklySubItemsDataObject(int index, int subindex, String price, String items, String date, String invoice) {
        this.index = index;
        this.subindex = subindex;
        this.price = price;
        this.items = items;
        this.date = date;
        this.invoice = invoice;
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

    public String getPrice() {
        return price;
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

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSubindex(int subindex) {
        this.subindex = subindex;
    }
}
