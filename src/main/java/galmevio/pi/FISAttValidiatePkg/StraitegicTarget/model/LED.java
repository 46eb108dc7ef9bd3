/*
 * Stores one category's sales and target price and quantity as strings behind plain accessors; no
 * conversion or validation happens here, and an unset field reads back as null.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.model;

public class LED {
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
     * Keeps whatever string is passed, including null or text that is not a number; callers must
     * parse it themselves.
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
