/*
 * Plain holder for one product row: a category, a model number, a stock quantity, a target
 * quantity and a subcategory, each kept as a String with a public getter and setter and no checks
 * or conversion.
 */
package galmevio.pi.FisSaveFocusStrategic.model;

public class DataModelObjects {
    private String category;
    private String modelno;


    public String getCategory() {
        return category;
    }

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

    public void setCategory(String category) {
        this.category = category;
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

    /**
     * Quantities are stored as text, and nothing here parses or validates them, so null or
     * non-numeric values pass through the setters unchanged.
     */
    private String stockqty;
    private String targetqty;
    private String tsubcategory;
}
