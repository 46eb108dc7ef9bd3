/*
 * Holds one distributor sale line as six strings fixed by the constructor and read through
 * getters. Quantity, price and total stay text, so no arithmetic happens here.
 */
package galmevio.pi.DistrbuterPackage;

public class DistributerSalesDataObject {
    String category, subcategory, modelNumber, quantity, price, totalAmount;

    /**
     * Arguments go in field order; totalAmount is stored as given, not computed from quantity and
     * price.
     */
    public DistributerSalesDataObject(String category, String subcategory, String modelNumber, String quantity, String price, String totalAmount) {
        this.category = category;
        this.subcategory = subcategory;
        this.modelNumber = modelNumber;
        this.quantity = quantity;
        this.price = price;
        this.totalAmount = totalAmount;
    }

    public String getCategory() {
        return category;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getPrice() {
        return price;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSubcategory() {
        return subcategory;
    }

    public String getTotalAmount() {
        return totalAmount;
    }
}
