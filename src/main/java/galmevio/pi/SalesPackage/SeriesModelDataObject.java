/*
 * Holds one model string, set by the constructor and returned by getModel.
 */
package galmevio.pi.SalesPackage;

public class SeriesModelDataObject {
    String model;

    public SeriesModelDataObject(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }
}
