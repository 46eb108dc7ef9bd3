/*
 * A dealer's id, NDWDCode and city as text; the getters return the stored strings unchanged,
 * including null if null was passed in.
 */
package galmevio.pi.DistrbuterPackage;

public class DealerAddressDataObject {
    String dealerid, NDWDCode, city;

    public DealerAddressDataObject(String dealerid, String NDWDCode, String city) {
        this.dealerid = dealerid;
        this.NDWDCode = NDWDCode;
        this.city = city;
    }

    public String getCity() {
        return city;
    }

    public String getDealerid() {
        return dealerid;
    }

    public String getNDWDCode() {
        return NDWDCode;
    }
}
