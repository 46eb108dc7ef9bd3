/*
 * Holds one customer offer as text; fromdate and todate are kept exactly as received, with no
 * parsing or check that one comes before the other.
 */
package galmevio.pi.CustomerOfferPackage;

public class CustomerOfferDataObject {
    /**
     * offerid is stored but has no getter, so only code in this package can read it.
     */
    String offerid, offername, offerdescription, fromdate, todate;

    public CustomerOfferDataObject(String offerid, String offername, String offerdescription, String fromdate, String todate) {
        this.offerid = offerid;
        this.offername = offername;
        this.offerdescription = offerdescription;
        this.fromdate = fromdate;
        this.todate = todate;
    }

    public String getFromdate() {
        return fromdate;
    }

    public String getOfferdescription() {
        return offerdescription;
    }

    public String getOffername() {
        return offername;
    }

    public String getTodate() {
        return todate;
    }
}
