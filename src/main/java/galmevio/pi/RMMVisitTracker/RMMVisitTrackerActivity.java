package galmevio.pi.RMMVisitTracker;

import galmevio.pi.TrackerPackage.TrackerVMPackage.TrackerActivity;

/**
 * The RMM visit tracker that the drawer shows to app id 7. Nothing in the code says it differs
 * from the app's visit tracker, so it is that screen: TrackerActivity sends the signed-in user's
 * appId with its requests.
 */
public class RMMVisitTrackerActivity extends TrackerActivity {
}
