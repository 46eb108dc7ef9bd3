/*
 * Follows a team leader from sign-in through the home screen to the PJP plans, then into the PCS
 * tracker of one dealer, and also checks the tracker's fragments on their own. The tracker takes
 * the dealer as "ndwcode" and "dealername" extras. With them it shows a ViewPager of tabs; without
 * them it hides the pager and shows a PI counter picker, which starts the tracker again for the
 * chosen dealer. Tab fragments are found through the tab helper, which matches fragment tags
 * ending in ":position". Further tests host the sales summary fragment directly, switch the JSO
 * visit tracker between PI and non-PI counter fragments, and check how the location screen groups
 * its data.
 */
package galmevio.pi.visits;

import static galmevio.pi.SignIn.loginAs;
import static galmevio.pi.stock.Ui.entries;
import static galmevio.pi.stock.Ui.pick;
import static galmevio.pi.visits.VisitSupport.row;
import static galmevio.pi.visits.VisitSupport.rows;
import static galmevio.pi.visits.VisitSupport.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.Spinner;
import android.widget.TextView;

import android.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import galmevio.pi.BlankActivity;
import galmevio.pi.JSO.JsoLocation;
import galmevio.pi.JSO.JsoVisitTracker;
import galmevio.pi.JSO.NonPICounter;
import galmevio.pi.JSO.PIcounter;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.TlPjpPlan.TLPjpPlanActivity;
import galmevio.pi.TrackerPackage.TrackerPCS;
import galmevio.pi.TrackerPackage.TrackerPCSTabPackage.SalesSummary.TrackerPCSSalesSummaryFrag;

/** PJP plans and the PCS tracker of one dealer (its tabs), reached from a PJP row or a PI counter. */
@RunWith(RobolectricTestRunner.class)
public class PjpTrackerTest {

    @Before
    public void setUp() {
        VisitSupport.start();
    }

    @Test
    public void teamLeaderOpensPjpRowAndSeesTheDealersTrackerTabs() {
        // From the start: login, PIN, home, drawer item.
        Intent home = SignIn.signIn("200101");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        // tap clicks the PJP item and returns the started Intent; the class check confirms that it
        // targets TLPjpPlanActivity.
        Intent pjp = tap(blank, R.id.pjpplans_ripple_layout);
        assertEquals(TLPjpPlanActivity.class.getName(), pjp.getComponent().getClassName());

        TLPjpPlanActivity plans = Robolectric.buildActivity(TLPjpPlanActivity.class, pjp).setup().get();
        RecyclerView list = plans.findViewById(R.id.recyclePJPPlan);
        SignIn.waitUntil(() -> list.getAdapter() != null);
        // Newest first: today's two plans, then yesterday's visit.
        assertEquals(Arrays.asList("ND10001", "ND10003", "ND10002"), rows(list, R.id.ndwcode));
        // Statuses line up with codes by index, so ND10002 is the visited plan.
        assertEquals(Arrays.asList("Planned", "Planned", "Visited"), rows(list, R.id.status));

        // The search filters by code or date.
        ((SearchView) plans.findViewById(R.id.searchView)).setQuery("ND10001", false);
        // Filtering is applied later, so the test waits until one row is left before clicking it.
        SignIn.waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Clicking the row's main layout opens the tracker for that row's dealer.
        row(list, 0).findViewById(R.id.mainlayout).performClick();
        Intent tracker = SignIn.nextStarted(plans);
        assertEquals(TrackerPCS.class.getName(), tracker.getComponent().getClassName());
        assertEquals("ND10001", tracker.getStringExtra("ndwcode"));
        assertEquals("Sharma Electronics", tracker.getStringExtra("dealername"));

        TrackerPCS pcs = Robolectric.buildActivity(TrackerPCS.class, tracker).setup().get();
        // The toolbar title joins the code and the dealer name as "code - name".
        assertEquals("ND10001 - Sharma Electronics", ((TextView) pcs.findViewById(R.id.tracker_pcs_toolbar_title)).getText().toString());
        ViewPager pager = pcs.findViewById(R.id.tracker_pcs_viewpager);
        // Pages 0 and 1 are the positions that tab() looks up below.
        assertEquals("FIS ATTENDANCE", pager.getAdapter().getPageTitle(0));
        assertEquals("TARGET VS ACHIEVMENT", pager.getAdapter().getPageTitle(1));

        // Tab 1: today's attendance of the store's two FIS (its own and the sell-out trainer).
        RecyclerView attendance = tab(pcs, 0).requireView().findViewById(R.id.tracker_fis_attendance_recyclerview);
        SignIn.waitUntil(() -> attendance.getAdapter() != null);
        // Each attendance row shows "id - name" in its date text view, one row per FIS.
        assertEquals(Arrays.asList("110101 - Priya Verma", "110103 - Neha Gupta"),
                rows(attendance, R.id.mis_isd_monthly_attd_recycler_date_textview));
        // The first row's in-time carries the "In-time : " prefix.
        assertEquals("In-time : 09:52:14", rows(attendance, R.id.mis_isd_monthly_attd_recycler_in_time_textview).get(0));

        // Tab 2: the store's targets per category, summed.
        View targets = tab(pcs, 1).requireView();
        RecyclerView categories = targets.findViewById(R.id.target_and_ach_Recyclerview);
        SignIn.waitUntil(() -> categories.getAdapter() != null);
        // Three category rows are summed into the totals below.
        assertEquals(3, categories.getAdapter().getItemCount());
        // The value total is shown in double format, "850000.0", and the volume total likewise as
        // "19.0".
        assertEquals("850000.0", ((TextView) targets.findViewById(R.id.target_ach_val_target_textview)).getText().toString());
        assertEquals("19.0", ((TextView) targets.findViewById(R.id.target_ach_vol_target_textview)).getText().toString());
    }

    @Test
    public void trackerWithoutDealerPicksAPiCounterFirst() throws Exception {
        loginAs("160101");
        TrackerPCS pcs = Robolectric.buildActivity(TrackerPCS.class).setup().get();
        // Without dealer extras the tab pager is hidden.
        assertEquals(View.GONE, pcs.findViewById(R.id.tracker_pcs_viewpager).getVisibility());
        // The frame layout holds a PIcounter fragment for choosing a dealer instead.
        PIcounter counter = (PIcounter) pcs.getSupportFragmentManager().findFragmentById(R.id.tracker_pcs_frame_layout);
        AutoCompleteTextView dealers = counter.requireView().findViewById(R.id.pi_counter_dealer_autocomplete);
        SignIn.waitUntil(() -> dealers.getAdapter() != null);
        // The branch's dealers (Mumbai West).
        assertEquals(Arrays.asList("ND20001 - Andheri Electro Mart", "ND20002 - Borivali Vision Store",
                "ND20003 - Malad Digital Point"), entries(dealers.getAdapter()));
        // Picking a "code - name" entry starts TrackerPCS again, with the entry split into the
        // code ND20002 and the dealer name.
        pick(dealers, "ND20002 - Borivali Vision Store");
        Intent tracker = SignIn.nextStarted(pcs);
        assertEquals(TrackerPCS.class.getName(), tracker.getComponent().getClassName());
        assertEquals("ND20002", tracker.getStringExtra("ndwcode"));
        assertEquals("Borivali Vision Store", tracker.getStringExtra("dealername"));
    }

    @Test
    public void trackerTabsWithoutRowsSayNothingWasFound() throws Exception {
        // ND40002 has no FIS and no targets.
        loginAs("200101");
        TrackerPCS pcs = Robolectric.buildActivity(TrackerPCS.class,
                new Intent().putExtra("ndwcode", "ND40002").putExtra("dealername", "Salt Lake Appliance Centre")).setup().get();
        RecyclerView attendance = tab(pcs, 0).requireView().findViewById(R.id.tracker_fis_attendance_recyclerview);
        // With no rows the attendance list is hidden; the test waits for that before checking the
        // toast.
        SignIn.waitUntil(() -> attendance.getVisibility() == View.GONE);
        assertTrue(ShadowToast.showedToast("No any attendance is found"));
        // Without targets, the targets tab never gets an adapter set on its list.
        assertEquals(null, ((RecyclerView) tab(pcs, 1).requireView().findViewById(R.id.target_and_ach_Recyclerview)).getAdapter());
    }

    @Test
    public void salesSummaryTabListsTheDealersSalesOfToday() throws Exception {
        // Nothing hosts this tab: it is shown for the dealer held in TrackerPCS.dealer_ndwdCode.
        loginAs("200101");
        // The static field is set before the fragment is added, because the fragment reads the
        // dealer code from it.
        TrackerPCS.dealer_ndwdCode = "ND10003";
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        TrackerPCSSalesSummaryFrag summary = new TrackerPCSSalesSummaryFrag();
        // commitNow runs the transaction at once, so requireView works on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, summary).commitNow();
        RecyclerView sales = summary.requireView().findViewById(R.id.tracker_pcs_sales_summary);
        SignIn.waitUntil(() -> sales.getAdapter() != null);
        // The dealer's one sale of today shows as "1 items" with its invoice number.
        assertEquals(Arrays.asList("1 items"), rows(sales, R.id.mis_isd_monthly_quantity_textview));
        assertEquals(Arrays.asList("Invoice No : INV-5104"), rows(sales, R.id.mis_isd_monthly_invoice_number_textview));
    }

    @Test
    public void visitCounterSwitchesBetweenPiAndNonPiCounters() throws Exception {
        loginAs("160101");
        JsoVisitTracker visits = Robolectric.buildActivity(JsoVisitTracker.class).setup().get();
        // The first tab shows the PI counter fragment.
        assertTrue(visits.getSupportFragmentManager().findFragmentById(R.id.fis_frame_layout) instanceof PIcounter);
        visits.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        // Idling the main looper runs the pending fragment transaction before the fragment in the
        // frame is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visits.getSupportFragmentManager().findFragmentById(R.id.fis_frame_layout) instanceof NonPICounter);
        // Clicking the first tab switches back to the PI counter.
        visits.findViewById(R.id.upper_tab_layout_first_linear_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(visits.getSupportFragmentManager().findFragmentById(R.id.fis_frame_layout) instanceof PIcounter);
    }

    @Test
    public void locationScreenGroupsByDateWithAMonthDropDown() throws Exception {
        // Nothing starts it; it needs no extras and no server.
        loginAs("160101");
        JsoLocation location = Robolectric.buildActivity(JsoLocation.class).setup().get();
        ExpandableListView days = location.findViewById(R.id.expandable_view_id);
        // Five date groups are expected, and the first of them holds one entry.
        assertEquals(5, days.getExpandableListAdapter().getGroupCount());
        assertEquals(1, days.getExpandableListAdapter().getChildrenCount(0));
        Spinner months = location.findViewById(R.id.jso_month_spinner_id);
        // The month drop-down offers twelve entries, and the asserted month is selected first.
        assertEquals(12, months.getAdapter().getCount());
        assertEquals("Jan 2018", months.getSelectedItem());
    }

    /**
     * Finds a pager page fragment by its tag, which ViewPager fragment adapters end with ":" and
     * the page position. ":1" does not match a tag ending ":11" because the colon must come right
     * before the digits. A fragment without a tag is skipped. If no page fragment exists yet, an
     * AssertionError naming the position fails the test.
     */
    private static Fragment tab(TrackerPCS pcs, int position) {
        for (Fragment fragment : pcs.getSupportFragmentManager().getFragments()) {
            if (fragment.getTag() != null && fragment.getTag().endsWith(":" + position)) {
                return fragment;
            }
        }
        throw new AssertionError("no tab " + position);
    }
}
