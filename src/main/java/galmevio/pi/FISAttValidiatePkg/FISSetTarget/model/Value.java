/*
 * Holds one subcategory row as strings, with plain getters and setters and no checks. In the
 * adapter shown here, tsubcategory, stockqty, targetqty and price fill a row's four text views,
 * and the stock and target watchers write edited text back through setStockqty and setTargetqty,
 * then parse both as doubles.
 */
package galmevio.pi.FISAttValidiatePkg.FISSetTarget.model;

public class Value
{

    private String category;
    private String targetqty;

    private String price;

    private String stockqty;

    private String tsubcategory;

    /**
     * Includes every field, and a null field is printed as null.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [targetqty = "+targetqty+", price = "+price+", stockqty = "+stockqty+", tsubcategory = "+tsubcategory+" , category="+category+"]";
    }

    public String getTargetqty ()
    {
        return targetqty;
    }

    public void setTargetqty (String targetqty)
    {
        this.targetqty = targetqty;
    }

    public String getPrice ()
    {
        return price;
    }

    public void setPrice (String price)
    {
        this.price = price;
    }

    public String getStockqty ()
    {
        return stockqty;
    }

    public void setStockqty (String stockqty)
    {
        this.stockqty = stockqty;
    }

    public String getTsubcategory ()
    {
        return tsubcategory;
    }

    public void setTsubcategory (String tsubcategory)
    {
        this.tsubcategory = tsubcategory;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }
}
