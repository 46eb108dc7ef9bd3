/*
 * Drives the counter visit, distributor visit and daily beat screens under Robolectric, signing in
 * as a seeded user before each screen is built. Each test waits with SignIn.waitUntil for an
 * adapter to fill or a "Success" toast to appear, because loading and saving finish later. Only
 * after that wait does it assert. Most tests follow the same order: save with a field missing and
 * check the error or toast, fill the field, save again, then check that the form is reset or the
 * list has grown. In the distributor tests the code list fills only after a distributor is picked,
 * so codes cannot be chosen first.
 */
package galmevio.pi.visits;

import static galmevio.pi.SignIn.loginAs;
import static galmevio.pi.stock.Ui.entries;
import static galmevio.pi.stock.Ui.pick;
import static galmevio.pi.visits.VisitSupport.gps;
import static galmevio.pi.visits.VisitSupport.rows;
import static galmevio.pi.visits.VisitSupport.tap;
import static galmevio.pi.visits.VisitSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import galmevio.pi.BlankActivity;
import galmevio.pi.DailyBeatPackage.DailyBeatActivity;
import galmevio.pi.JsoModulNew.DistributorVisitJsoActivity;
import galmevio.pi.JsoModulNew.NonPIVisitCounter;
import galmevio.pi.MISTLPackage.TlMisActivity;
import galmevio.pi.R;
import galmevio.pi.SignIn;

/** Non-PI counter visits, distributor visits and the daily beat check-ins. */
@RunWith(RobolectricTestRunner.class)
public class CounterVisitTest {

    @Before
    public void setUp() {
        // Shared setup from VisitSupport runs before every test and before any sign-in.
        VisitSupport.start();
    }

    @Test
    public void nonPiCounterVisitIsSavedAndTheFormCleared() throws Exception {
        // The screen is built after loginAs, so it starts with user 110101's session in place.
        loginAs("110101");
        NonPIVisitCounter screen = Robolectric.buildActivity(NonPIVisitCounter.class).setup().get();
        EditText name = screen.findViewById(R.id.non_pi_counter_name_edittext);
        EditText contact = screen.findViewById(R.id.non_pi_counter_contact_edittext);
        EditText address = screen.findViewById(R.id.non_pi_counter_address_edittext);

        // Without a counter name nothing is posted.
        screen.findViewById(R.id.non_pi_counter_save_button).performClick();
        // The expected error text has a trailing space, so the assertion needs exactly "Required "
        // and would fail on "Required".
        assertEquals("Required ", name.getError().toString());
        // A null latest toast shows that the empty name stopped the save before any request was
        // sent, since Robolectric's toast record holds only this test's toasts.
        assertNull(ShadowToast.getLatestToast());

        name.setText("Gupta Radio House");
        contact.setText("9811122233");
        address.setText("Shop 4, Kamla Nagar");
        screen.findViewById(R.id.non_pi_counter_save_button).performClick();
        // Saving is asynchronous, so the test polls for the "Success" toast before it looks at the
        // fields.
        SignIn.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // After a successful save every field is emptied, so the next visit starts from a blank
        // form.
        assertEquals("", name.getText().toString());
        assertEquals("", contact.getText().toString());
        assertEquals("", address.getText().toString());
    }

    @Test
    public void distributorVisitNeedsADistributorAndOneOfItsDealers() throws Exception {
        loginAs("160101");
        DistributorVisitJsoActivity screen = Robolectric.buildActivity(DistributorVisitJsoActivity.class).setup().get();
        AutoCompleteTextView distributors = screen.findViewById(R.id.distributor_visit_jso_distributor_autocomplete);
        AutoCompleteTextView codes = screen.findViewById(R.id.distributor_visit_jso_ndwcode_autocomplete);
        // The distributor adapter stays null until the list arrives, so reading its entries any
        // earlier would fail.
        SignIn.waitUntil(() -> distributors.getAdapter() != null);
        assertEquals(Arrays.asList("Western Electro Supply", "Konkan Appliance Agency"), entries(distributors.getAdapter()));

        // With nothing picked, the distributor check fails first, so the toast names the
        // distributor and not the code.
        screen.findViewById(R.id.distributor_visit_jso_save_button).performClick();
        assertEquals("Please Select Distributor", ShadowToast.getTextOfLatestToast());

        pick(distributors, "Konkan Appliance Agency");
        // Codes load only for the picked distributor; waiting for a non-empty adapter means the
        // list holds that distributor's codes, here ND20002 and ND20003.
        SignIn.waitUntil(() -> codes.getAdapter() != null && codes.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("ND20002", "ND20003"), entries(codes.getAdapter()));
        screen.findViewById(R.id.distributor_visit_jso_save_button).performClick();
        assertEquals("Please Select NDWD Code", ShadowToast.getTextOfLatestToast());

        pick(codes, "ND20003");
        screen.findViewById(R.id.distributor_visit_jso_save_button).performClick();
        SignIn.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // After the save the code field is cleared.
        assertEquals("", codes.getText().toString());
    }

    @Test
    public void jsoDistributorVisitIsListedInMyVisit() {
        // The home screen is built from the Intent that signIn returns, so its items belong to
        // user 160101.
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class, SignIn.signIn("160101")).setup().get();
        home.findViewById(R.id.pcs_tracker_ripple_layout).performClick(); // shows the PI tracker and distributor visit items
        // tap clicks the home item and returns the Intent it started; building the visit screen
        // from that Intent matches how the app opens it.
        DistributorVisitJsoActivity visit = Robolectric.buildActivity(DistributorVisitJsoActivity.class,
                tap(home, R.id.pcs_tracker_ripple_distributorvisit_layout)).setup().get();
        AutoCompleteTextView distributors = visit.findViewById(R.id.distributor_visit_jso_distributor_autocomplete);
        AutoCompleteTextView codes = visit.findViewById(R.id.distributor_visit_jso_ndwcode_autocomplete);
        SignIn.waitUntil(() -> distributors.getAdapter() != null);
        pick(distributors, "Konkan Appliance Agency");
        SignIn.waitUntil(() -> codes.getAdapter() != null && codes.getAdapter().getCount() > 0);
        pick(codes, "ND20003");
        visit.findViewById(R.id.distributor_visit_jso_save_button).performClick();
        SignIn.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));

        // Today: the seeded dealer visit and the distributor visit just made.
        TlMisActivity mis = Robolectric.buildActivity(TlMisActivity.class, tap(home, R.id.jso_mis_ripple_layout)).setup().get();
        RecyclerView list = mis.findViewById(R.id.mis_tl_today_attd_recyclerview);
        // The wait is on exactly two rows, so the check cannot pass while the list still shows
        // only the seeded visit.
        SignIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // The new distributor visit is the second row (index 1), after the seeded dealer visit.
        assertEquals("Konkan Appliance Agency", rows(list, R.id.mis_tl_attd_recycler_content_sname_textview).get(1));
        // The summary counts today's distributor visits, and it reads 1 after this save.
        assertEquals("1", text(mis, R.id.attd_summary_distributor_visit_value_textview));
    }

    @Test
    public void dailyBeatCheckInAddsTheNextLegOfTheDay() throws Exception {
        loginAs("140101");
        DailyBeatActivity beat = Robolectric.buildActivity(DailyBeatActivity.class).setup().get();
        RecyclerView legs = beat.findViewById(R.id.daily_beat_recyclerview);
        SignIn.waitUntil(() -> legs.getAdapter() != null);
        // Today's two check-ins make one leg.
        assertEquals(Arrays.asList("Branch Office, Jayanagar"), rows(legs, R.id.out_office_new_source_location_textview));
        assertEquals(Arrays.asList("BTM Home Store demo"), rows(legs, R.id.out_office_new_destination_location_textview));

        EditText location = beat.findViewById(R.id.daily_beat_location_edittext);
        beat.findViewById(R.id.daily_beat_check_in_button).performClick();
        // The check-in stops on an empty location name with the same "Required " error, including
        // its trailing space.
        assertEquals("Required ", location.getError().toString());

        // A name but no GPS fix yet: nothing is posted.
        location.setText("Jayanagar Electronics");
        beat.findViewById(R.id.daily_beat_check_in_button).performClick();
        assertEquals("Location not found, please wait", ShadowToast.getTextOfLatestToast());

        // gps supplies a fix at these coordinates; with the name already filled in, the same click
        // now posts the check-in.
        gps(12.9279, 77.5830, false);
        beat.findViewById(R.id.daily_beat_check_in_button).performClick();
        SignIn.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        // The third check-in adds a second row whose destination is the name just entered.
        SignIn.waitUntil(() -> legs.getAdapter().getItemCount() == 2);
        assertEquals(Arrays.asList("BTM Home Store demo", "Jayanagar Electronics"),
                rows(legs, R.id.out_office_new_destination_location_textview));
        // Once the check-in is saved, the field no longer holds the entered name.
        assertFalse(location.getText().toString().contains("Jayanagar"));
    }
}
