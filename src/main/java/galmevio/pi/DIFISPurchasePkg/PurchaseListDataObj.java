/*
 * One purchase list row: model name, model number and quantity, all as text; qty is never parsed
 * here, so callers convert it themselves.
 */
package galmevio.pi.DIFISPurchasePkg;

public class PurchaseListDataObj {
    String modelName, qty, modelNo;

    public PurchaseListDataObj(String modelName, String qty, String modelNo) {
        this.modelName = modelName;
        this.qty = qty;
        this.modelNo = modelNo;
    }

    public String getModelName() {
        return modelName;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getQty() {
        return qty;
    }
}
