/*
 * Wraps a single sub-category string set by the constructor and returned unchanged by
 * getSubcategory.
 */
package galmevio.pi.DistrbuterPackage;

public class DistributerSalesSubCategoryDataObject {
    String subcategory;

    public DistributerSalesSubCategoryDataObject(String subcategory) {
        this.subcategory = subcategory;
    }

    public String getSubcategory() {
        return subcategory;
    }
}
