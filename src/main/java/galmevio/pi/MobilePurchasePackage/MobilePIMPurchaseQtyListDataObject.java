/*
 * Pairs a model number with a quantity, both kept as strings.
 */
package galmevio.pi.MobilePurchasePackage;

public class MobilePIMPurchaseQtyListDataObject {
    String qty, modelNo;

    /**
     * Note that qty comes first and modelNo second.
     */
    public MobilePIMPurchaseQtyListDataObject(String qty, String modelNo) {
        this.qty = qty;
        this.modelNo = modelNo;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getQty() {
        return qty;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }


}
