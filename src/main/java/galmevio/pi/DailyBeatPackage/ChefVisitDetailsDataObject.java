/*
 * One visited location, filled through setLocation after construction; it stays null until set.
 */
package galmevio.pi.DailyBeatPackage;

public class ChefVisitDetailsDataObject {

    private String location;

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
