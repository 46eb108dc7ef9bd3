/*
 * Holds one sales line: category, model number, serial number, price and total amount, plus
 * optional fields. Three constructors fill different subsets. One adds onHold and warranty, one
 * adds the selected lead id and the current product, ssp and ispremium values, and one adds only
 * onHold. Fields a constructor leaves out stay null until a setter assigns them, so callers must
 * not assume every getter returns a value. All values are kept as Strings with no parsing.
 */
package galmevio.pi.SalesPackage;

public class SalesDataModel
{
    String category;
    String modelNumber;
    /**
     * Capitalised, unlike the other fields; the constructors and setter assign it without this.
     * because the parameter name differs only in case.
     */
    String SerialNo;
    String price;
    String totalAmount;
    String onHold;
    String warranty;
    String selectedLead_id;
    String currentProduct;
    String currentSsp;
    String currentIspremium;

    /**
     * Leaves selectedLead_id and the three current* fields null.
     */
    public SalesDataModel(String category, String modelNumber, String serialNo, String price, String totalAmount,String onHold,String warranty) {
        this.category = category;
        this.modelNumber = modelNumber;
        SerialNo = serialNo;
        this.price = price;
        this.totalAmount = totalAmount;
        this.onHold =onHold;
        this.warranty = warranty;
    }

    /**
     * Leaves onHold and warranty null; it is the only constructor that sets the lead id and
     * current* fields.
     */
    public SalesDataModel(String category, String modelNumber, String serialNo, String price, String totalAmount,String selectedLead_id, String currentProduct, String currentSsp, String currentIspremium) {

        this.category = category;
        this.modelNumber = modelNumber;
        SerialNo = serialNo;
        this.price = price;
        this.totalAmount = totalAmount;
        this.selectedLead_id = selectedLead_id;
        this.currentProduct = currentProduct;
        this.currentSsp = currentSsp;
        this.currentIspremium = currentIspremium;
    }

    /**
     * Leaves warranty, selectedLead_id and the current* fields null. Java tells these constructors
     * apart only by parameter count, here 6 against 7 and 9.
     */
    public SalesDataModel(String category, String modelNumber, String serialNo, String price, String totalAmount,String onHold) {
        this.category = category;
        this.modelNumber = modelNumber;
        SerialNo = serialNo;
        this.price = price;
        this.totalAmount = totalAmount;
        this.onHold=onHold;
    }

    public String getCategory() {
        return category;
    }

    public String getCurrentIspremium() {
        return currentIspremium;
    }

    public String getCurrentProduct() {
        return currentProduct;
    }

    public String getCurrentSsp() {
        return currentSsp;
    }

    public String getModelNumber() {
        return modelNumber;
    }
    /**
     * Null for objects built with the nine-argument constructor unless setOnHold was called.
     */
    public String getOnHold() {
        return onHold;
    }

    public String getPrice() {
        return price;
    }

    public String getSelectedLead_id() {
        return selectedLead_id;
    }

    public String getSerialNo() {
        return SerialNo;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    /**
     * Set only by the seven-argument constructor or setWarranty; null otherwise.
     */
    public String getWarranty() {
        return warranty;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCurrentIspremium(String currentIspremium) {
        this.currentIspremium = currentIspremium;
    }

    public void setCurrentProduct(String currentProduct) {
        this.currentProduct = currentProduct;
    }

    public void setCurrentSsp(String currentSsp) {
        this.currentSsp = currentSsp;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSelectedLead_id(String selectedLead_id) {
        this.selectedLead_id = selectedLead_id;
    }

    public void setSerialNo(String serialNo) {
        SerialNo = serialNo;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setOnHold(String onHold) {
        this.onHold = onHold;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }
}
