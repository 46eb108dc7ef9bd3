/*
 * Exercises the dealer location update flow. A dealer list gives each row a save button and a
 * status button. A form needs a photo and a GPS fix before it posts, and a status list shows a
 * dealer's requests. Screens are chained by taking the Intent the previous screen started, via
 * SignIn.nextStarted, and building the next activity from it, so extras such as "did" pass through
 * as the app sends them. The form checks the photo first and the position second, and the toasts
 * are asserted in that order. Other tests build the form, the status screen and the team leader
 * list directly with hand-made "did", "dname" and "daddress" extras, covering screen recreation,
 * dealers with no request and dealers outside the branch.
 */
package galmevio.pi.visits;

import static galmevio.pi.SignIn.loginAs;
import static galmevio.pi.stock.Ui.takePhoto;
import static galmevio.pi.visits.VisitSupport.gps;
import static galmevio.pi.visits.VisitSupport.row;
import static galmevio.pi.visits.VisitSupport.rows;
import static galmevio.pi.visits.VisitSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import galmevio.pi.LocationUpdatePackage.LocationUpdateActivity;
import galmevio.pi.LocationUpdatePackage.LocationUpdateSaveImageLocationActivity;
import galmevio.pi.LocationUpdatePackage.LocationUpdateStatusActivity;
import galmevio.pi.LocationUpdatePackage.TLSOALocationUpdateActivity;
import galmevio.pi.R;
import galmevio.pi.SignIn;

/** Dealer location update: the dealer list, a request with photo and GPS, and the dealer's request status. */
@RunWith(RobolectricTestRunner.class)
public class LocationUpdateTest {

    @Before
    public void setUp() {
        VisitSupport.start();
    }

    @Test
    public void requestWithPhotoAndPositionShowsAsPending() throws Exception {
        loginAs("110105");
        LocationUpdateActivity dealers = Robolectric.buildActivity(LocationUpdateActivity.class).setup().get();
        RecyclerView list = dealers.findViewById(R.id.location_update_recycler_view);
        SignIn.waitUntil(() -> list.getAdapter() != null);
        // Rows are expected in the order 5101, 5102, 5103, each with the "Dealer Id : " prefix.
        assertEquals(Arrays.asList("Dealer Id : 5101", "Dealer Id : 5102", "Dealer Id : 5103"),
                rows(list, R.id.location_update_distributor_id));
        // 5102 has a pending request: only its status opens.
        assertFalse(row(list, 1).findViewById(R.id.update_location_save_button).isEnabled());
        assertTrue(row(list, 1).findViewById(R.id.update_location_status_button).isEnabled());

        // The first row, dealer 5101, has no request yet, so its save button opens the form.
        row(list, 0).findViewById(R.id.update_location_save_button).performClick();
        // nextStarted returns the Intent the list screen started, and that Intent is reused to
        // build the form.
        Intent save = SignIn.nextStarted(dealers);
        assertEquals(LocationUpdateSaveImageLocationActivity.class.getName(), save.getComponent().getClassName());
        // The dealer id reaches the form as the string extra "did".
        assertEquals("5101", save.getStringExtra("did"));

        LocationUpdateSaveImageLocationActivity form = Robolectric.buildActivity(LocationUpdateSaveImageLocationActivity.class, save)
                .setup().get();
        // contains is used because the dealer text view holds more than the dealer name.
        assertTrue(text(form, R.id.location_update_save_image_location_dealer_textview).contains("Andheri Electro Mart"));
        // Neither photo nor position yet: nothing is posted.
        form.findViewById(R.id.location_update_save_image_location_save_button).performClick();
        assertEquals("Please take a photo", ShadowToast.getTextOfLatestToast());
        // The photo button starts a capture, and takePhoto then delivers the result to the form.
        form.findViewById(R.id.location_update_save_image_location_photo_button).performClick();
        takePhoto(form);
        form.findViewById(R.id.location_update_save_image_location_save_button).performClick();
        // With a photo but no fix, the checks move on to the position, so the toast changes from
        // the photo message.
        assertEquals("Location not found, please wait", ShadowToast.getTextOfLatestToast());

        gps(19.1198, 72.8465, false);
        // After the fix, the form shows the coordinates as "Location : lat, long", here 19.1198
        // and 72.8465.
        assertEquals("Location : 19.1198, 72.8465", text(form, R.id.location_update_save_image_location_latlong_textview));
        form.findViewById(R.id.location_update_save_image_location_save_button).performClick();
        // A successful save starts the status screen, and the test builds the next activity from
        // that Intent.
        Intent status = SignIn.nextStarted(form);
        assertEquals("Location update request sent", ShadowToast.getTextOfLatestToast());
        assertEquals(LocationUpdateStatusActivity.class.getName(), status.getComponent().getClassName());

        LocationUpdateStatusActivity requests = Robolectric.buildActivity(LocationUpdateStatusActivity.class, status).setup().get();
        RecyclerView statusList = requests.findViewById(R.id.location_update_status_recycler_view);
        SignIn.waitUntil(() -> statusList.getAdapter() != null);
        // The new request is this dealer's only one, so the status list has exactly one "Pending"
        // row.
        assertEquals(Arrays.asList("Pending"), rows(statusList, R.id.location_update_status));

        // Back in the list, the dealer now has a request.
        LocationUpdateActivity again = Robolectric.buildActivity(LocationUpdateActivity.class).setup().get();
        RecyclerView listAgain = again.findViewById(R.id.location_update_recycler_view);
        SignIn.waitUntil(() -> listAgain.getAdapter() != null);
        assertFalse(row(listAgain, 0).findViewById(R.id.update_location_save_button).isEnabled());
    }

    @Test
    public void photoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
        loginAs("110105");
        ActivityController<LocationUpdateSaveImageLocationActivity> screen = Robolectric.buildActivity(LocationUpdateSaveImageLocationActivity.class,
                new Intent().putExtra("did", "5101").putExtra("dname", "Andheri Electro Mart").putExtra("daddress", "")).setup();
        screen.get().findViewById(R.id.location_update_save_image_location_photo_button).performClick();
        // The system recreates the screen while the camera app is in front.
        screen.recreate();
        // takePhoto targets the recreated instance from screen.get(), not the one that started the
        // capture.
        takePhoto(screen.get());
        screen.get().findViewById(R.id.location_update_save_image_location_save_button).performClick();
        // The toast asks for the position rather than the photo, which shows the photo survived
        // the recreation.
        assertEquals("Location not found, please wait", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void statusListsEveryRequestOfTheDealerOrSaysNoneWasSent() throws Exception {
        loginAs("110105");
        LocationUpdateStatusActivity requests = Robolectric.buildActivity(LocationUpdateStatusActivity.class,
                new Intent().putExtra("did", "5102").putExtra("dname", "Borivali Vision Store").putExtra("daddress", "")).setup().get();
        RecyclerView list = requests.findViewById(R.id.location_update_status_recycler_view);
        SignIn.waitUntil(() -> list.getAdapter() != null);
        // Dealer 5102 has two requests, listed as Pending then Rejected.
        assertEquals(Arrays.asList("Pending", "Rejected"), rows(list, R.id.location_update_status));

        // The screen is not kept, because only the toast it shows is checked.
        Robolectric.buildActivity(LocationUpdateStatusActivity.class,
                new Intent().putExtra("did", "5103").putExtra("dname", "Malad Digital Point").putExtra("daddress", "")).setup();
        // showedToast searches every toast shown in this test, not just the latest, and the wait
        // covers the asynchronous load.
        SignIn.waitUntil(() -> ShadowToast.showedToast("You have not sent the location update request with this Dealer."));
    }

    @Test
    public void teamLeaderListsTheBranchDealersOrOneDealer() throws Exception {
        // Nothing starts the TL/SOA list; it reads the dealer id extra "did" (empty: every dealer of the branch).
        loginAs("113101");
        TLSOALocationUpdateActivity all = Robolectric.buildActivity(TLSOALocationUpdateActivity.class,
                new Intent().putExtra("did", "")).setup().get();
        RecyclerView list = all.findViewById(R.id.so_tl_location_update_recycler_view);
        SignIn.waitUntil(() -> list.getAdapter() != null);
        // The list is visible when dealers are found, unlike the out-of-branch case below.
        assertEquals(View.VISIBLE, list.getVisibility());
        // An empty "did" lists all four dealers of user 113101's branch, by name.
        assertEquals(Arrays.asList("Dealer Name : Sharma Electronics", "Dealer Name : Rohini Digital World",
                "Dealer Name : Pitampura Home Appliances", "Dealer Name : Model Town Electronics Hub"),
                rows(list, R.id.location_update_distributor_name));

        // Started without the extra, it lists every dealer of the branch too.
        TLSOALocationUpdateActivity plain = Robolectric.buildActivity(TLSOALocationUpdateActivity.class).setup().get();
        RecyclerView plainList = plain.findViewById(R.id.so_tl_location_update_recycler_view);
        SignIn.waitUntil(() -> plainList.getAdapter() != null);
        // With no extra the screen shows the same four rows as with an empty "did".
        assertEquals(4, plainList.getAdapter().getItemCount());

        TLSOALocationUpdateActivity one = Robolectric.buildActivity(TLSOALocationUpdateActivity.class,
                new Intent().putExtra("did", "5003")).setup().get();
        RecyclerView oneList = one.findViewById(R.id.so_tl_location_update_recycler_view);
        SignIn.waitUntil(() -> oneList.getAdapter() != null);
        // An id that belongs to this branch narrows the list to that single dealer.
        assertEquals(Arrays.asList("Dealer Id : 5003"), rows(oneList, R.id.location_update_distributor_id));

        // A dealer of another branch: the note says so.
        TLSOALocationUpdateActivity other = Robolectric.buildActivity(TLSOALocationUpdateActivity.class,
                new Intent().putExtra("did", "5101")).setup().get();
        // The note is filled asynchronously, so the test waits for its "Note : " prefix before
        // comparing the whole text.
        SignIn.waitUntil(() -> text(other, R.id.locationupdatestatustextview).startsWith("Note : "));
        assertEquals("Note : Dealer 5101 is not in your branch", text(other, R.id.locationupdatestatustextview));
        // For a dealer from another branch the list is hidden and only the note remains.
        assertEquals(View.GONE, other.findViewById(R.id.so_tl_location_update_recycler_view).getVisibility());
    }
}
