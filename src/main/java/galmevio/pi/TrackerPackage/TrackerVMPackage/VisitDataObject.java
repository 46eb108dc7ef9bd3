/*
 * A mutable pair of a dealer name and its code, one per visit. The route adapter builds its
 * name(code) labels from it.
 */
package galmevio.pi.TrackerPackage.TrackerVMPackage;

public class VisitDataObject {
    String dealerName,NDWDCode;

    public VisitDataObject(String dealerName, String NDWDCode) {
        this.dealerName = dealerName;
        this.NDWDCode = NDWDCode;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getNDWDCode() {
        return NDWDCode;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setNDWDCode(String NDWDCode) {
        this.NDWDCode = NDWDCode;
    }
}
