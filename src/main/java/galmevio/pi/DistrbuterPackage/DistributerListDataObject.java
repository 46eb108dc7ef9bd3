/*
 * Pairs a distributor's display name with its id, both as text; the constructor takes the name
 * first and the id second, and swapped arguments are not detected.
 */
package galmevio.pi.DistrbuterPackage;

public class DistributerListDataObject {
    String distributername, distributerid;

    public DistributerListDataObject(String distributername, String distributerid) {
        this.distributername = distributername;
        this.distributerid = distributerid;
    }

    public String getDistributerid() {
        return distributerid;
    }

    public String getDistributername() {
        return distributername;
    }
}
