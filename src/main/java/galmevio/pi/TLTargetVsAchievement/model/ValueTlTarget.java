/*
 * Carries twelve string figures for one category: target and sales, each as a quantity and a
 * price, in an unprefixed set and in f- and p-prefixed sets. The adapter shows the f-prefixed set
 * in its focus views and the p-prefixed set in its premium views. Values stay as text exactly as
 * set, with no parsing, so the adapter can place them straight into text views.
 */
package galmevio.pi.TLTargetVsAchievement.model;

public class ValueTlTarget {

    /**
     * The adapter appends ".00" to every price field here, but shows the quantity fields
     * unchanged.
     */
    private String fsalesPrice;
    private String fsalesQty;
    private String ftargetPrice;
    private String ftargetQty;
    private String psalesPrice;
    private String psalesQty;
    private String ptargetPrice;
    private String ptargetQty;
    /**
     * The four unprefixed fields are bound to the targetqty, targetvalue, achievtqty and
     * achievtvalue views.
     */
    private String salesPrice;
    private String salesQty;
    private String targetPrice;
    private String targetQty;


    public String getFsalesPrice() {
        return fsalesPrice;
    }

    public String getFsalesQty() {
        return fsalesQty;
    }

    public String getFtargetPrice() {
        return ftargetPrice;
    }

    public String getFtargetQty() {
        return ftargetQty;
    }

    public String getPsalesPrice() {
        return psalesPrice;
    }

    public String getPsalesQty() {
        return psalesQty;
    }

    public String getPtargetPrice() {
        return ptargetPrice;
    }

    public String getPtargetQty() {
        return ptargetQty;
    }

    public String getSalesPrice() {
        return salesPrice;
    }

    public String getSalesQty() {
        return salesQty;
    }

    public String getTargetPrice() {
        return targetPrice;
    }

    public String getTargetQty() {
        return targetQty;
    }

    public void setFsalesPrice(String fsalesPrice) {
        this.fsalesPrice = fsalesPrice;
    }

    public void setFsalesQty(String fsalesQty) {
        this.fsalesQty = fsalesQty;
    }

    public void setFtargetPrice(String ftargetPrice) {
        this.ftargetPrice = ftargetPrice;
    }

    public void setFtargetQty(String ftargetQty) {
        this.ftargetQty = ftargetQty;
    }

    public void setPsalesPrice(String psalesPrice) {
        this.psalesPrice = psalesPrice;
    }

    public void setPsalesQty(String psalesQty) {
        this.psalesQty = psalesQty;
    }

    public void setPtargetPrice(String ptargetPrice) {
        this.ptargetPrice = ptargetPrice;
    }

    public void setPtargetQty(String ptargetQty) {
        this.ptargetQty = ptargetQty;
    }

    public void setSalesPrice(String salesPrice) {
        this.salesPrice = salesPrice;
    }

    public void setSalesQty(String salesQty) {
        this.salesQty = salesQty;
    }

    public void setTargetPrice(String targetPrice) {
        this.targetPrice = targetPrice;
    }

    public void setTargetQty(String targetQty) {
        this.targetQty = targetQty;
    }
}
