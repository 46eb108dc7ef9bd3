/*
 * Wraps one dealer name for a list row; nothing else is stored.
 */
package galmevio.pi.DistrbuterPackage;

public class DealerListDataObject {
    String dealername;

    public DealerListDataObject(String dealername) {
        this.dealername = dealername;
    }

    public String getDealername() {
        return dealername;
    }
}
