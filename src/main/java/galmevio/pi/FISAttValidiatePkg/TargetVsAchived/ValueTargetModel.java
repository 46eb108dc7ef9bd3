/*
 * Holds one subcategory's target and sales figures as text. fisgetTargetData fills every field
 * with JSONObject.getString from an element of a category's "value" array, so a missing key aborts
 * the parse rather than leaving a field null. The resulting list is then attached to that
 * category's allocation.
 */
package galmevio.pi.FISAttValidiatePkg.TargetVsAchived;

public class ValueTargetModel {
    private String saleqty;
    private String salesprice;
    private String targetprice;
    private String targetqty;
    private String tsubcategory;
    public String getSaleqty() {
        return saleqty;
    }
    public void setSaleqty(String saleqty) {
        this.saleqty = saleqty;
    }
    public String getSalesprice() {
        return salesprice;
    }
    public void setSalesprice(String salesprice) {
        this.salesprice = salesprice;
    }
    public String getTargetprice() {
        return targetprice;
    }
    public void setTargetprice(String targetprice) {
        this.targetprice = targetprice;
    }
    public String getTargetqty() {
        return targetqty;
    }
    public void setTargetqty(String targetqty) {
        this.targetqty = targetqty;
    }
    public String getTsubcategory() {
        return tsubcategory;
    }
    public void setTsubcategory(String tsubcategory) {
        this.tsubcategory = tsubcategory;
    }
}
