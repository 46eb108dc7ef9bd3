/*
 * Holds one category name, stored by the constructor and returned unchanged by getCategory.
 */
package galmevio.pi.SalesPackage;

public class SalesPsrModelCategoryDataModel {
    String category;

    public SalesPsrModelCategoryDataModel(String category) {
        this.category = category;
    }

    public String getCategory() {
        return category;
    }
}
