package galmevio.pi.RMMVisitTracker;

import galmevio.pi.TrackerPackage.TrackerVMPackage.TrackerActivity;

/**
 * The RMM visit tracker that the drawer shows to app id 7: the app's visit tracker,
 * TrackerActivity, which sends the signed-in user's appId with its requests.
 */
public class RMMVisitTrackerActivity extends TrackerActivity {
}
