/*
 * Holds one category row of target and sales figures, all kept as text. TargetAchiveAdptr reads
 * the getters to fill a list row and appends ".00" to the two prices. Setters store values as
 * given with no parsing, so a field never set reads as null.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.storetargetAchivement.totalmodel;

public class SubCategory {
    private String category;
    private String saleqty;
    private String salesprice;
    private String targetprice;
    private String targetqty;

    public String getCategory() {
        return category;
    }

    public String getSaleqty() {
        return saleqty;
    }

    public String getSalesprice() {
        return salesprice;
    }

    public String getTargetprice() {
        return targetprice;
    }

    public String getTargetqty() {
        return targetqty;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setSaleqty(String saleqty) {
        this.saleqty = saleqty;
    }

    public void setSalesprice(String salesprice) {
        this.salesprice = salesprice;
    }

    public void setTargetprice(String targetprice) {
        this.targetprice = targetprice;
    }

    public void setTargetqty(String targetqty) {
        this.targetqty = targetqty;
    }
}
