/*
 * Holds one dealer's display entry for a product as strings: the dealer's id and name, a trade id,
 * the product's category and name, and a quantity.
 */
package galmevio.pi.JsoModulNew.model;

public class ListPSCDisplaytrend {

    private String dealerId;
    private String dealerName;
    /**
     * tradeId and productCategory have setters but no getters, so once stored they cannot be read
     * back through this class.
     */
    private String tradeId;
    private String productCategory;
    private String productName;
    private String qty;

    public String getDealerId() {
        return dealerId;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getProductName() {
        return productName;
    }

    public String getQty() {
        return qty;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setProductCategory(String productCategory) {
        this.productCategory = productCategory;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setTradeId(String tradeId) {
        this.tradeId = tradeId;
    }
}
