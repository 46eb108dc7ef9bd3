/*
 * Holds one product record as five Strings: model, ssp, ispremium, productname and mrp. Nothing is
 * parsed, so any numeric or flag meaning is up to the caller.
 */
package galmevio.pi.SalesPackage;

public class ModelSSPMRPProdDataObj {


    String model;
    String ssp;
    String ispremium;
    String productname;
    String mrp;

    /**
     * Parameter order is model, ssp, ispremium, productname, mrp; since all are Strings, the
     * compiler cannot catch a misordered call.
     */
    public ModelSSPMRPProdDataObj(String model, String ssp, String ispremium, String productname, String mrp) {
        this.model = model;
        this.ssp = ssp;
        this.ispremium = ispremium;
        this.productname = productname;
        this.mrp = mrp;
    }

    public String getIspremium() {
        return ispremium;
    }

    public String getModel() {
        return model;
    }

    public String getMrp() {
        return mrp;
    }

    public String getProductname() {
        return productname;
    }

    public String getSsp() {
        return ssp;
    }

    public void setIspremium(String ispremium) {
        this.ispremium = ispremium;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setMrp(String mrp) {
        this.mrp = mrp;
    }

    public void setProductname(String productname) {
        this.productname = productname;
    }

    public void setSsp(String ssp) {
        this.ssp = ssp;
    }
}
