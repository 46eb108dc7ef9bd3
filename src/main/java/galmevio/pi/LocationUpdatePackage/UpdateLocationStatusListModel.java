/*
 * Holds one row of the location update status list as five strings, set through setters and read
 * by LocationUpdateStatusRecyclerView.
 */
package galmevio.pi.LocationUpdatePackage;

public class UpdateLocationStatusListModel {

    String distributorId;
    String distributorName;
    String address;
    /**
     * Must be set before the row is bound, because the adapter calls equalsIgnoreCase on it; only
     * "Pending", "Approved" and "Rejected", in any letter case, get their own colours.
     */
    String status;
    /**
     * The adapter reads this field directly rather than through getImageLink, and parses it as a
     * Uri when the map icon is tapped.
     */
    String imageLink;

    public String getAddress() {
        return address;
    }


    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistributorId() {
        return distributorId;
    }

    public void setDistributorId(String distributorId) {
        this.distributorId = distributorId;
    }

    public String getDistributorName() {
        return distributorName;
    }

    public void setDistributorName(String distributorName) {
        this.distributorName = distributorName;
    }

    public String getImageLink() {
        return imageLink;
    }

    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
