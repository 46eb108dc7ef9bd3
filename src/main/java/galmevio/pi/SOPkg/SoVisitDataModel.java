/*
 * Holds one sale line of a visit: category, model, serial number, price, total and quantity, all
 * as strings; only category, model and price have getters.
 */
package galmevio.pi.SOPkg;

public class SoVisitDataModel {
    /**
     * Total and quantity are stored as given; nothing here derives the total from price and
     * quantity.
     */
    String categoryStringGetPS, modelStringGetPS, serialNoStringGetPS, price, totalAmountStringGetPS, qty;

    public SoVisitDataModel(String categoryStringGetPS, String modelStringGetPS, String serialNoStringGetPS, String price, String totalAmountStringGetPS, String qty) {
        this.categoryStringGetPS = categoryStringGetPS;
        this.modelStringGetPS = modelStringGetPS;
        this.serialNoStringGetPS = serialNoStringGetPS;
        this.price = price;
        this.totalAmountStringGetPS = totalAmountStringGetPS;
        this.qty = qty;
    }

    public String getCategoryStringGetPS() {
        return categoryStringGetPS;
    }

    public String getModelStringGetPS() {
        return modelStringGetPS;
    }

    public String getPrice() {
        return price;
    }
}
