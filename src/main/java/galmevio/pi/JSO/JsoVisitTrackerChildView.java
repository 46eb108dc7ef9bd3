/*
 * Carries one location string for a visit tracker child row.
 */
package galmevio.pi.JSO;

public class JsoVisitTrackerChildView {
    String location;

    public JsoVisitTrackerChildView(String location) {
        this.location = location;
    }
}
