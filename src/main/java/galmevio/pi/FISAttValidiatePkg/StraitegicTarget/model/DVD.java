/*
 * Holds one category's sales and target figures as four text values with plain getters and
 * setters; nothing is parsed or checked, so each field stays null until its setter runs.
 */
package galmevio.pi.FISAttValidiatePkg.StraitegicTarget.model;

public class DVD {
    /**
     * These names match the keys salesPrice, salesQty, targetPrice and targetQty that the activity
     * reads from each category's value object.
     */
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

    public void setTargetQty (String targetQty)
    {
        this.targetQty = targetQty;
    }
}
