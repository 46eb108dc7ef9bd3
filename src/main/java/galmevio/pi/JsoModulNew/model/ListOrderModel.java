/*
 * Holds one order line as plain strings. It covers the order's identity, date and status, the
 * distributor and dealer it belongs to, the product by category, subcategory and model, and its
 * price with ordered, shipped and dropped quantities. Nothing is parsed or validated, so any
 * arithmetic or date handling falls to the caller, and unset fields read back as null.
 */
package galmevio.pi.JsoModulNew.model;

public class ListOrderModel {

    /**
     * srno and orderID are kept exactly as set; nothing here keeps them unique or in sequence.
     */
    private String srno;
    private String orderID;
    /**
     * orderDate is not parsed, so it keeps whatever format it was set with, and sorting on it is
     * only by text.
     */
    private String orderDate;
    private String orderStatus;
    private String distributorId;
    private String dealerId;
    private String category;
    private String subCategory;
    private String model;
    /**
     * price and the three quantities are independent strings. Nothing here checks that shipmentQty
     * plus droppedQty stays within orderQty, or that any of them is numeric.
     */
    private String price;
    private String orderQty;
    private String shipmentQty;
    private String droppedQty;

    public String getCategory() {
        return category;
    }

    public String getDealerId() {
        return dealerId;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public String getDroppedQty() {
        return droppedQty;
    }

    public String getModel() {
        return model;
    }

    public String getOrderDate() {
        return orderDate;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getOrderQty() {
        return orderQty;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public String getPrice() {
        return price;
    }

    public String getShipmentQty() {
        return shipmentQty;
    }

    public String getSrno() {
        return srno;
    }

    public String getSubCategory() {
        return subCategory;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDealerId(String dealerId) {
        this.dealerId = dealerId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public void setDroppedQty(String droppedQty) {
        this.droppedQty = droppedQty;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setOrderDate(String orderDate) {
        this.orderDate = orderDate;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public void setOrderQty(String orderQty) {
        this.orderQty = orderQty;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setShipmentQty(String shipmentQty) {
        this.shipmentQty = shipmentQty;
    }

    public void setSrno(String srno) {
        this.srno = srno;
    }

    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
}
