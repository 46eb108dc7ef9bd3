/*
 * Holds one distributor as an id and a display name, both plain strings with no checks. Each field
 * stays null until its setter is called.
 */
package galmevio.pi.JsoModulNew.model;

public class DealerListModel {

    private String distributorId;
    private String distributorName;

    public String getDistributorId() {
        return distributorId;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }
}
