/*
 * Holds one demo kit return: returnDate, srno, proffDate, customer name, address, model and
 * custId, all strings taken in this constructor order. Every parameter is a String, so swapped
 * arguments still compile and callers must keep this order.
 */
package galmevio.pi.AvcCam.DemokitReturn;

public class DemoKitReturnDataObject {
    String returnDate, srno, proffDate, name, address, model, custId;

    public DemoKitReturnDataObject(String returnDate, String srno, String proffDate, String name, String address, String model, String custId) {
        this.returnDate = returnDate;
        this.srno = srno;
        this.proffDate = proffDate;
        this.name = name;
        this.address = address;
        this.model = model;
        this.custId = custId;
    }

    public String getAddress() {
        return address;
    }

    public String getCustId() {
        return custId;
    }

    public String getModel() {
        return model;
    }

    public String getName() {
        return name;
    }

    public String getProffDate() {
        return proffDate;
    }

    public String getReturnDate() {
        return returnDate;
    }

    public String getSrno() {
        return srno;
    }
}
