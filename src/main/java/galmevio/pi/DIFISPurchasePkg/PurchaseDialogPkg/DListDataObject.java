/*
 * One row of the purchase dialog list: model name and serial number as text; modelNo is stored but
 * has no getter.
 */
package galmevio.pi.DIFISPurchasePkg.PurchaseDialogPkg;

public class DListDataObject {
    String modelName, serialNo, modelNo;

    public DListDataObject(String modelName, String serialNo, String modelNo) {
        this.modelName = modelName;
        this.serialNo = serialNo;
        this.modelNo = modelNo;
    }

    public String getModelName() {
        return modelName;
    }

    public String getSerialNo() {
        return serialNo;
    }
}
