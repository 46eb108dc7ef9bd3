/*
 * A bean of four string fields, filled by setters after the no-argument constructor. Each getter
 * returns null until its setter has run, and no field is parsed or checked.
 */
package galmevio.pi.FISStockInventry;

public class StockInventoryModel {

    private String modelNo;
    private String dqty;
    private String sqty;
    private String NDWDCode;

    public String getDqty() {
        return dqty;
    }

    public String getModelNo() {
        return modelNo;
    }

    public String getNDWDCode() {
        return NDWDCode;
    }

    public String getSqty() {
        return sqty;
    }

    public void setDqty(String dqty) {
        this.dqty = dqty;
    }

    public void setModelNo(String modelNo) {
        this.modelNo = modelNo;
    }

    public void setNDWDCode(String NDWDCode) {
        this.NDWDCode = NDWDCode;
    }

    public void setSqty(String sqty) {
        this.sqty = sqty;
    }
}
