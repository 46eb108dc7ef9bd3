/*
 * Keeps one category's sales and target price and quantity as text behind plain accessors; values
 * are neither parsed nor checked, and an unset field is null.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.model;

public class MWO {
    private String salesPrice;

    private String salesQty;

    private String targetPrice;

    private String targetQty;


    public String getSalesPrice ()
    {
        return salesPrice;
    }

    public String getSalesQty ()
    {
        return salesQty;
    }

    public String getTargetPrice ()
    {
        return targetPrice;
    }

    public String getTargetQty ()
    {
        return targetQty;
    }

    public void setSalesPrice (String salesPrice)
    {
        this.salesPrice = salesPrice;
    }

    public void setSalesQty (String salesQty)
    {
        this.salesQty = salesQty;
    }

    public void setTargetPrice (String targetPrice)
    {
        this.targetPrice = targetPrice;
    }

    /**
     * Accepts any string, null included; numeric checks are left to the reader of the value.
     */
    public void setTargetQty(String targetQty)
    {
        this.targetQty = targetQty;
    }
}
