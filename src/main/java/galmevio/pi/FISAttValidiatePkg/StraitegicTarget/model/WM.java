/*
 * Holds sales and target price and quantity for one category as text with plain accessors; values
 * pass through unparsed and unchecked, and unset fields are null.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.model;

public class WM {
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
     * The string is kept exactly as given, so any formatting or a null value reaches the reader
     * unchanged.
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
