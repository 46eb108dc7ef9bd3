/*
 * Holds a model number and two IMEI strings with getters and setters. No format or length check is
 * made on them.
 */
package galmevio.pi.MobilePurchasePackage;

public class PurchaseDialogIMEIDataObject {

    String modelNo;
    String imei1;
    String imei2;

    /**
     * The order is modelNo, imei1, imei2. Either IMEI may be passed as null or empty, since
     * nothing here rejects it.
     */
    public PurchaseDialogIMEIDataObject(String modelNo, String imei1, String imei2) {
        this.modelNo = modelNo;
        this.imei1 = imei1;
        this.imei2 = imei2;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getModelNo() {
        return modelNo;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }
}
