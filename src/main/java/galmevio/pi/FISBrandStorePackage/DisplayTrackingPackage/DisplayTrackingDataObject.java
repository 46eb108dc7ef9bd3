/*
 * Holds one display-tracking line as four strings fixed at construction; qty stays text and is
 * never parsed here.
 */
package galmevio.pi.FISBrandStorePackage.DisplayTrackingPackage;

public class DisplayTrackingDataObject {
    String subCategory, productCode, qty, category;

    /**
     * Takes subCategory first and category last; callers must match this order, since all four are
     * strings.
     */
    public DisplayTrackingDataObject(String subCategory, String productCode, String qty, String category) {
        this.subCategory = subCategory;
        this.productCode = productCode;
        this.qty = qty;
        this.category = category;
    }

    public String getCategory() {
        return category;
    }

    public String getProductCode() {
        return productCode;
    }

    public String getQty() {
        return qty;
    }

    public String getSubCategory() {
        return subCategory;
    }
}
