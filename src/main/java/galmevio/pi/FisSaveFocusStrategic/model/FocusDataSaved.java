/*
 * Holds saved values for one model: model number, stock quantity, target quantity and subcategory.
 * All are Strings behind plain getters and setters, the same fields as DataModelObjects without
 * the category.
 */
package galmevio.pi.FisSaveFocusStrategic.model;

public class FocusDataSaved {


    public String getModelno() {
        return modelno;
    }

    public String getStockqty() {
        return stockqty;
    }

    public String getTargetqty() {
        return targetqty;
    }

    public String getTsubcategory() {
        return tsubcategory;
    }

    public void setModelno(String modelno) {
        this.modelno = modelno;
    }

    public void setStockqty(String stockqty) {
        this.stockqty = stockqty;
    }

    public void setTargetqty(String targetqty) {
        this.targetqty = targetqty;
    }

    public void setTsubcategory(String tsubcategory) {
        this.tsubcategory = tsubcategory;
    }

    private String modelno;
    private String stockqty;
    private String targetqty;
    private String tsubcategory;
}
