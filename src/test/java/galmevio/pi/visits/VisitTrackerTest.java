/*
 * Exercises the dealer visit tracker screens under Robolectric: the dealer codes and the day's
 * visit rows loaded from the server, and per-dealer photo ticks that the server keeps. It also
 * covers the rule that a photo needs a known dealer, the reason an FIS absence needs, and the
 * refusal of mock GPS fixes. The last test shows the RMM screen listing its own user's visits.
 * Each test signs in as the user whose data it reads and waits on the screens' background answers
 * with SignIn.waitUntil or VisitSupport.quiet.
 */
package galmevio.pi.visits;

import static galmevio.pi.SignIn.loginAs;
import static galmevio.pi.stock.Ui.entries;
import static galmevio.pi.stock.Ui.takePhoto;
import static galmevio.pi.visits.VisitSupport.gps;
import static galmevio.pi.visits.VisitSupport.rows;
import static galmevio.pi.visits.VisitSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;

import galmevio.pi.R;
import galmevio.pi.RMMVisitTracker.RMMVisitTrackerActivity;
import galmevio.pi.SignIn;
import galmevio.pi.TrackerPackage.TrackerVMPackage.TrackerActivity;
import galmevio.pi.stock.Ui;

/** The PVM/VM visit tracker (also the RMM visit tracker): dealer check-in photos, the day's visits, mock locations. */
@RunWith(RobolectricTestRunner.class)
public class VisitTrackerTest {

    /**
     * Resets server and sign-in state before each test and gives the device an Android id.
     */
    @Before
    public void setUp() {
        VisitSupport.start();
        VisitSupport.deviceId();
    }

    @Test
    public void dealerPhotoIsUploadedAndTicked() throws Exception {
        // Logs in before the screen is built, because the dealer codes and visits loaded at setup
        // belong to this user.
        loginAs("130101");
        TrackerActivity tracker = Robolectric.buildActivity(TrackerActivity.class).setup().get();
        AutoCompleteTextView dealer = tracker.findViewById(R.id.tracker_search_edittext);
        RecyclerView visits = tracker.findViewById(R.id.out_office_detail_recyclerview);
        // Both adapters are set only once the dealer codes and today's visits have been answered.
        SignIn.waitUntil(() -> dealer.getAdapter() != null && visits.getAdapter() != null);
        // The dealer suggestions are the bare codes, in the order the server sends them.
        assertEquals(Arrays.asList("ND10001", "ND10002", "ND10003", "ND10004"), entries(dealer.getAdapter()));
        // Today's visits: ND10001, then ND10002.
        assertEquals(Arrays.asList("Sharma Electronics(ND10001)"), rows(visits, R.id.out_office_new_source_location_textview));
        // The single row pairs its source, ND10001, with its destination, ND10002, matching the
        // order of the day's visits.
        assertEquals(Arrays.asList("Rohini Digital World(ND10002)"), rows(visits, R.id.out_office_new_destination_location_textview));

        // The dealer's pictures of today are ticked.
        dealer.setText("ND10001");
        // Searching shows the dealer name at once, but the ticks come from a later answer, hence
        // the wait.
        tracker.findViewById(R.id.tracker_search_button).performClick();
        assertEquals("Dealer Name: Sharma Electronics", text(tracker, R.id.tracker_dealer_info_textview));
        SignIn.waitUntil(() -> tracker.findViewById(R.id.tracker_outlet_tick).getVisibility() == View.VISIBLE);
        // The outlet and short-shot photos are ticked, while the long shot is not yet.
        assertEquals(View.VISIBLE, tracker.findViewById(R.id.tracker_short_tick).getVisibility());
        assertFalse(tracker.findViewById(R.id.tracker_long_tick).getVisibility() == View.VISIBLE);

        // A long-shot photo from the camera is posted and ticked.
        tracker.findViewById(R.id.tracker_long_layout).performClick();
        takePhoto(tracker);
        SignIn.waitUntil(() -> tracker.findViewById(R.id.tracker_long_tick).getVisibility() == View.VISIBLE);
        // showedToast matches any toast shown so far, not only the latest one.
        assertTrue(ShadowToast.showedToast("Successfully uploaded"));

        // The server kept it: opening the dealer again ticks it from the server's answer.
        TrackerActivity again = Robolectric.buildActivity(TrackerActivity.class).setup().get();
        AutoCompleteTextView dealerAgain = again.findViewById(R.id.tracker_search_edittext);
        SignIn.waitUntil(() -> dealerAgain.getAdapter() != null);
        dealerAgain.setText("ND10001");
        again.findViewById(R.id.tracker_search_button).performClick();
        SignIn.waitUntil(() -> again.findViewById(R.id.tracker_long_tick).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, again.findViewById(R.id.tracker_short_tick).getVisibility());

        // A typed dealer code is enough for a picture, without the submit button.
        TrackerActivity third = Robolectric.buildActivity(TrackerActivity.class).setup().get();
        AutoCompleteTextView dealerThird = third.findViewById(R.id.tracker_search_edittext);
        SignIn.waitUntil(() -> dealerThird.getAdapter() != null);
        dealerThird.setText("ND10002");
        // Only the code is typed; the photo is taken without pressing search.
        third.findViewById(R.id.tracker_long_layout).performClick();
        takePhoto(third);
        // The server's date field is two-digit day, two-digit month and four-digit year with no
        // separators.
        String today = LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyyyy"));
        // Asks the server directly, because the third screen shows no tick without a search; it
        // waits until ND10002 has its long shot marked Y.
        SignIn.waitUntil(() -> Ui.server("psr_listVTracker.action", "empId=130101&NDWDCode=ND10002&date=" + today)
                .contains("\"long\":\"Y\""));
        // Submitting that dealer ticks only its own pictures: ND10001's short-shot tick goes.
        dealerAgain.setText("ND10002");
        // Searches ND10002 on the second screen, which still shows ND10001's ticks.
        again.findViewById(R.id.tracker_search_button).performClick();
        // The ticks are updated from a background answer, so the test waits for the short tick to
        // clear.
        SignIn.waitUntil(() -> again.findViewById(R.id.tracker_short_tick).getVisibility() != View.VISIBLE);
        // The long shot taken on the third screen now shows for ND10002.
        assertEquals(View.VISIBLE, again.findViewById(R.id.tracker_long_tick).getVisibility());
        assertEquals(View.VISIBLE, again.findViewById(R.id.tracker_outlet_tick).getVisibility());
    }

    @Test
    public void pictureNeedsAKnownDealerAndFisAbsenceNeedsAReason() throws Exception {
        loginAs("130101");
        TrackerActivity tracker = Robolectric.buildActivity(TrackerActivity.class).setup().get();
        AutoCompleteTextView dealer = tracker.findViewById(R.id.tracker_search_edittext);
        SignIn.waitUntil(() -> dealer.getAdapter() != null);

        // With no dealer typed, the photo layout gives a toast instead of opening the camera.
        tracker.findViewById(R.id.tracker_outlet_facia_layout).performClick();
        assertEquals("Please select dealer first", ShadowToast.getTextOfLatestToast());
        // A code that is not in the dealer list sets an error on the field.
        dealer.setText("ND99999");
        tracker.findViewById(R.id.tracker_outlet_facia_layout).performClick();
        assertEquals("Invalid dealer id", dealer.getError().toString());
        // Starting no activity for a result shows the camera was not opened.
        assertNull(shadowOf(tracker).getNextStartedActivityForResult());

        // No FIS at the counter: the reason is required, then the absence is posted and ticked.
        dealer.setText("ND10004");
        tracker.findViewById(R.id.tracker_search_button).performClick();
        // The dealer's ticks come back first (a late answer would clear the tick set below).
        VisitSupport.quiet();
        // The FIS layout opens the yes/no dialog, which is the latest dialog.
        tracker.findViewById(R.id.tracker_fis_layout).performClick();
        Dialog fis = ShadowDialog.getLatestDialog();
        // Answering no means no FIS is present, which calls for a reason.
        fis.findViewById(R.id.fis_deployed_dialog_no_textview).performClick();
        fis.findViewById(R.id.fis_deployed_dialog_done_textview).performClick();
        // Done with an empty remark is refused with a toast, yet the dialog is still closed.
        assertEquals("Please fill reason for no any FIS is present", ShadowToast.getTextOfLatestToast());
        assertFalse(fis.isShowing());

        // Because the first dialog closed, the layout is tapped again for a new one.
        tracker.findViewById(R.id.tracker_fis_layout).performClick();
        Dialog fis2 = ShadowDialog.getLatestDialog();
        fis2.findViewById(R.id.fis_deployed_dialog_no_textview).performClick();
        ((EditText) fis2.findViewById(R.id.fis_deployed_dialog_remark_edittext)).setText("FIS on weekly off");
        fis2.findViewById(R.id.fis_deployed_dialog_done_textview).performClick();
        // With a remark given, the absence is posted and the tick appears once the answer comes
        // back.
        SignIn.waitUntil(() -> tracker.findViewById(R.id.tracker_fis_tick).getVisibility() == View.VISIBLE);
        assertFalse(fis2.isShowing());
    }

    @Test
    public void mockLocationIsRejected() throws Exception {
        loginAs("130101");
        ActivityController<TrackerActivity> screen = Robolectric.buildActivity(TrackerActivity.class).setup();
        TrackerActivity tracker = screen.get();
        // Without this wait the fix below would be simulated before any listener is registered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the updates are asked for after 1 s
        // A real fix passes; a mock one brings up the alert, whose OK closes the screen.
        gps(28.6814, 77.2050, false);
        // A non-mock fix raises no alert.
        assertNull(fakeLocationAlert());
        // The same coordinates marked as mock must bring up the alert.
        gps(28.6814, 77.2050, true);
        AlertDialog alert = fakeLocationAlert();
        assertTrue(alert.isShowing());
        // The positive button is the alert's OK.
        alert.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the click's posted work so that the screen's finish takes effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tracker.isFinishing());
        // Once closed, the screen no longer takes GPS updates.
        screen.destroy();
        assertTrue(shadowOf((LocationManager) tracker.getSystemService(Context.LOCATION_SERVICE))
                .getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void rmmVisitTrackerIsTheVisitTrackerOfTheRmm() throws Exception {
        // This RMM user's visits differ from those of the tracker user above.
        loginAs("700101");
        RMMVisitTrackerActivity tracker = Robolectric.buildActivity(RMMVisitTrackerActivity.class).setup().get();
        RecyclerView visits = tracker.findViewById(R.id.out_office_detail_recyclerview);
        AutoCompleteTextView dealer = tracker.findViewById(R.id.tracker_search_edittext);
        SignIn.waitUntil(() -> dealer.getAdapter() != null && visits.getAdapter() != null);
        // The single row runs from ND10004 to ND10002.
        assertEquals(Arrays.asList("Model Town Electronics Hub(ND10004)"), rows(visits, R.id.out_office_new_source_location_textview));
        assertEquals(Arrays.asList("Rohini Digital World(ND10002)"), rows(visits, R.id.out_office_new_destination_location_textview));
    }

    /**
     * Scans every dialog shown so far and returns the first one that is still showing, is an
     * AlertDialog and carries the fake-location message, or null if there is none. Matching on the
     * text keeps other alerts from being taken for it.
     */
    private static AlertDialog fakeLocationAlert() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                TextView message = dialog.findViewById(android.R.id.message);
                if (message != null && message.getText().toString().startsWith("Fake Location not allowed")) {
                    return (AlertDialog) dialog;
                }
            }
        }
        // null means no fake-location alert is up.
        return null;
    }
}
