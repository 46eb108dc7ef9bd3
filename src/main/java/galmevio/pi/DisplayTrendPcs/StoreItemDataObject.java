/*
 * One display line for a dealer: category, SKU and quantity, all held as text exactly as given;
 * quantity is never parsed here.
 */
package galmevio.pi.DisplayTrendPcs;

public class StoreItemDataObject {
    String category, sku, quantity;

    public StoreItemDataObject(String category, String sku, String quantity) {
        this.category = category;
        this.sku = sku;
        this.quantity = quantity;
    }

    public String getCategory() {
        return category;
    }

    public String getQuantity() {
        return quantity;
    }

    public String getSku() {
        return sku;
    }
}
