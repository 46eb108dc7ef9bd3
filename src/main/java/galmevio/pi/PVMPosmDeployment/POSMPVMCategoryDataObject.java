/*
 * Pairs a category name with its id; only the id has a getter.
 */
package galmevio.pi.PVMPosmDeployment;

public class POSMPVMCategoryDataObject {
    String categoryName, categoryId;

    public POSMPVMCategoryDataObject(String categoryName, String categoryId) {
        this.categoryName = categoryName;
        this.categoryId = categoryId;
    }

    public String getCategoryId() {
        return categoryId;
    }
}
