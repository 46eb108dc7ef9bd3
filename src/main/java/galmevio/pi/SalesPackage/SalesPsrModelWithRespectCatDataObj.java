/*
 * Holds one model name, stored by the constructor and returned unchanged by getModel.
 */
package galmevio.pi.SalesPackage;

public class SalesPsrModelWithRespectCatDataObj {
    String model;

    public SalesPsrModelWithRespectCatDataObj(String model) {
        this.model = model;
    }

    public String getModel() {
        return model;
    }
}
