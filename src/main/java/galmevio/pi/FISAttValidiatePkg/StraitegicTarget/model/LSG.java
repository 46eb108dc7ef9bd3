/*
 * Carries the four figures for one category as strings with plain getters and setters; a field is
 * null until set, and no value is parsed or checked.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.model;

public class LSG {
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
     * The string is stored as given, so a non-numeric value or null passes through untouched to
     * whoever reads it.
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
