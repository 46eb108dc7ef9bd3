/*
 * Carries one date string for a visit tracker group row.
 */
package galmevio.pi.JSO;

public class JsoVisitTrackerGroupDataObject {
    String date;

    public JsoVisitTrackerGroupDataObject(String date) {
        this.date = date;
    }

    public String getDate() {
        return date;
    }
}
