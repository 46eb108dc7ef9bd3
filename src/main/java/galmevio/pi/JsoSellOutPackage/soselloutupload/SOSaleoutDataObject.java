package galmevio.pi.JsoSellOutPackage.soselloutupload;

/**
 * type is "view" for rows shown by SOSellOutActivity and "add" for rows entered in
 * UploadSoSaleOutActivity.
 */
public class SOSaleoutDataObject {
    String category, model, qty, addQty, type;

    public SOSaleoutDataObject(String category, String model, String qty, String addQty, String type) {
        this.category = category;
        this.model = model;
        this.qty = qty;
        this.addQty = addQty;
        this.type = type;
    }

    public String getAddQty() {
        return addQty;
    }

    public String getCategory() {
        return category;
    }

    public String getModel() {
        return model;
    }

    public String getQty() {
        return qty;
    }

    public String getType() {
        return type;
    }
}
