/*
 * Holds one order row as eight text fields that are set through the constructor or setters and
 * read back through getters; quantities and the date stay as strings, with no parsing or checks.
 */
package galmevio.pi.JsoSellOutPackage.OrderPackage;

public class OrderListDataObject {

    /**
     * Fields have package access, so code in the same package can read or change them without
     * going through the accessors.
     */
    String srNo ;
    String orderId ;
    String model ;
    String totalQty ;
    String balQty ;
    String shippedQty ;
    String orderDate ;
    String orderStatus ;


    /**
     * The arguments come in a different order from the fields, balance quantity first and model
     * last. Every parameter is a String, so a caller that swaps two of them still compiles and
     * silently stores values in the wrong fields.
     */
    public OrderListDataObject(String balQty, String orderId, String totalQty, String srNo, String orderDate, String shippedQty, String orderStatus, String model) {

        this.balQty = balQty;
        this.orderId = orderId;
        this.totalQty = totalQty;
        this.srNo = srNo;
        this.orderDate = orderDate;
        this.shippedQty = shippedQty;
        this.orderStatus = orderStatus;
        this.model = model;
    }

    public String getBalQty() {
        return balQty;
    }

    public String getModel() {
        return model;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getShippedQty() {
        return shippedQty;
    }

    public String getSrNo() {
        return srNo;
    }

    public String getTotalQty() {
        return totalQty;
    }

    public void setBalQty(String balQty) {
        this.balQty = balQty;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setShippedQty(String shippedQty) {
        this.shippedQty = shippedQty;
    }

    public void setSrNo(String srNo) {
        this.srNo = srNo;
    }

    public void setTotalQty(String totalQty) {
        this.totalQty = totalQty;
    }
}
