/*
 * Wraps a single model string, returned unchanged by getModel.
 */
package galmevio.pi.DistrbuterPackage;

public class DistributerSalesModelDataObject {
    String model;

    public DistributerSalesModelDataObject(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }
}
