/*
 * Wraps one sales category name as text, a single-field list item.
 */
package galmevio.pi.DistrbuterPackage;

public class DistributerSalesCategoryDataObject {
    String category;

    public DistributerSalesCategoryDataObject(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
