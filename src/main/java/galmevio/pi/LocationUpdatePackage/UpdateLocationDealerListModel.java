package galmevio.pi.LocationUpdatePackage;

/**
 * UpdateLocationStatusListModel (distributorId, distributorName, address) plus the branch name
 * and the locationUpdateRequest flag ("Y" when a request already exists).
 */
public class UpdateLocationDealerListModel extends UpdateLocationStatusListModel {

    private String branchName;
    private String locationUpdateRequest;

    public String getBranchName() {
        return branchName;
    }

    public String getLocationUpdateRequest() {
        return locationUpdateRequest;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public void setLocationUpdateRequest(String locationUpdateRequest) {
        this.locationUpdateRequest = locationUpdateRequest;
    }
}
