/*
 * Holds a sales quantity, a target quantity and a category, all as plain strings, each with a
 * getter and setter. No parsing or checks are done, so any string or null is kept exactly as
 * given.
 */
package galmevio.pi.TLTargetVsAchievement.tlefiswisetarget.model;

public class FisValueModel {

    private String salesqty;
    private String targetqty;
    private String tcategory;

    public String getSalesqty() {
        return salesqty;
    }

    public String getTargetqty() {
        return targetqty;
    }

    public String getTcategory() {
        return tcategory;
    }


    public void setSalesqty(String salesqty) {
        this.salesqty = salesqty;
    }

    public void setTargetqty(String targetqty) {
        this.targetqty = targetqty;
    }

    public void setTcategory(String tcategory) {
        this.tcategory = tcategory;
    }
}
