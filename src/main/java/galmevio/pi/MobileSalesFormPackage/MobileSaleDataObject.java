/*
 * Holds one mobile sale line as seven text fields: two IMEIs, series, model number, serial number,
 * price and total amount. Each field has a getter and setter, and nothing is computed or checked.
 */
package galmevio.pi.MobileSalesFormPackage;

public class MobileSaleDataObject {

    String imei1;
    String imei2;

    String series;
    String modelNumber;
    String serialNo;
    String price;
    /**
     * totalAmount is stored as given and is never derived from price. If price changes through
     * setPrice, the total stays stale unless it is set as well.
     */
    String totalAmount;


    /**
     * Parameter order is imei1, imei2, series, modelNumber, serialNo, price, totalAmount. These
     * are seven consecutive strings, so a misordered call still compiles.
     */
    public MobileSaleDataObject(String imei1, String imei2, String series, String modelNumber, String serialNo, String price, String totalAmount) {
        this.imei1 = imei1;
        this.imei2 = imei2;

        this.series = series;
        this.modelNumber = modelNumber;
        this.serialNo = serialNo;
        this.price = price;
        this.totalAmount = totalAmount;
    }

    public String getImei1() {
        return imei1;
    }

    public String getImei2() {
        return imei2;
    }

    public String getModelNumber() {
        return modelNumber;
    }

    public String getPrice() {
        return price;
    }

    public String getSerialNo() {
        return serialNo;
    }

    public String getSeries() {
        return series;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setImei1(String imei1) {
        this.imei1 = imei1;
    }

    public void setImei2(String imei2) {
        this.imei2 = imei2;
    }

    public void setModelNumber(String modelNumber) {
        this.modelNumber = modelNumber;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setSerialNo(String serialNo) {
        this.serialNo = serialNo;
    }

    public void setSeries(String series) {
        this.series = series;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
