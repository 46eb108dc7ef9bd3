/*
 * Holds one item of an order as strings: category, subcategory, model number, quantity, unit price
 * and total price.
 */
package galmevio.pi.JsoModulNew.model;

public class OrderItemModel {

    private String category;
    private String subCategory;
    private String modelNumber;
    private String qty;
    private String unitPrice;
    /**
     * totalPrice is stored as given and is not computed from qty and unitPrice here. A caller that
     * changes either one must also set totalPrice to keep them consistent, for example qty "3" and
     * unitPrice "250" call for totalPrice "750".
     */
    private String totalPrice;

    public String getCategory() {
        return category;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getQty() {
        return qty;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public String getUnitPrice() {
        return unitPrice;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setUnitPrice(String unitPrice) {
        this.unitPrice = unitPrice;
    }
}
