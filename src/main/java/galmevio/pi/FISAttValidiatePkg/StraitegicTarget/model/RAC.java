/*
 * Holds the sales and target price and quantity for one category as four strings with getters and
 * setters; no conversion happens, and unset fields read as null.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.model;

public class RAC {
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

    /**
     * The value is stored as passed, so formatting such as decimals or thousands separators is
     * kept exactly as received.
     */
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

    public void setTargetQty (String targetQty)
    {
        this.targetQty = targetQty;
    }
}
