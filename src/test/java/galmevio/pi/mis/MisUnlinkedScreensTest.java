/*
 * Builds MIS screens directly rather than through a drawer click, after signing a user in, and
 * checks the first data each one loads from the StubServer. Activities are built with Robolectric;
 * fragments are attached to a bare FragmentActivity by the host helper. Each test then waits for
 * an adapter before counting rows or reading a text.
 */
package galmevio.pi.mis;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import galmevio.pi.MISOtherUsers.MISOtherUserActivity;
import galmevio.pi.MISPackage.MIS_ISD_AttendPkg.ISD_AttendWeekPkg.MisIsdAttendWeek;
import galmevio.pi.MISPackage.MIS_ISD_InvoicPkg.TargetAndAch.TargetAndAchActivity;
import galmevio.pi.MISTLPackage.FisSalesPkg.WeeklyPackage.MisTLFisWeeklySales;
import galmevio.pi.MISTLPackage.MisTlVisitTab;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** MIS screens that nothing in the app starts, started as the host would, for a signed-in user. */
@RunWith(RobolectricTestRunner.class)
public class MisUnlinkedScreensTest {

    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void otherUserMisListsTheLastEightDays() {
        // Only the sign-in state matters here; the returned intent is not used.
        SignIn.signIn("190101");
        MISOtherUserActivity mis = Robolectric.buildActivity(MISOtherUserActivity.class).setup().get();
        RecyclerView list = mis.findViewById(R.id.mis_attendance_other_users_recyclerview);
        SignIn.waitUntil(() -> list.getAdapter() != null);
        // Eight rows, one for each of the last eight days.
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void fisWeeklyAttendanceListsTheLastEightDays() {
        SignIn.signIn("110101");
        FragmentActivity host = host(new MisIsdAttendWeek());
        RecyclerView list = host.findViewById(R.id.mis_attendance_weekly_recyclerview);
        SignIn.waitUntil(() -> list.getAdapter() != null);
        // The fragment's weekly list also holds one row per day for the last eight days.
        assertEquals(8, list.getAdapter().getItemCount());
    }

    @Test
    public void aRegularisationTypeTypedInFullIsSentWithItsOwnCode() {
        // loginAs is used here instead of signIn, so the login row alone decides whose attendance
        // is loaded.
        SignIn.loginAs("110104"); // seed: no attendance rows, so each day but a Sunday is absent
        FragmentActivity host = host(new MisIsdAttendWeek());
        RecyclerView list = host.findViewById(R.id.mis_attendance_weekly_recyclerview);
        SignIn.waitUntil(() -> list.getAdapter() != null);
        // Takes the first row whose regularize link is visible and enabled; findFirst().get()
        // throws if no row qualifies, failing the test at that point.
        Ui.rows(list).stream().<View>map(row -> row.findViewById(R.id.regularize))
                .filter(v -> v.getVisibility() == View.VISIBLE && v.isEnabled()).findFirst().get().performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        AutoCompleteTextView type = dialog.findViewById(R.id.regularize_type);
        // Waits until all 9 types have come from the server before typing one.
        SignIn.waitUntil(() -> type.getAdapter() != null && type.getAdapter().getCount() == 9);
        type.setText("OnDuty");
        dialog.findViewById(R.id.coming_soon_okay_button).performClick();
        // The full type name typed by hand is sent on as its short code "od" in the
        // AttendanceTypeSend extra.
        assertEquals("od", SignIn.nextStarted(host).getStringExtra("AttendanceTypeSend"));
    }

    @Test
    public void tlWeeklySalesGroupsTheTeamsSalesByEmployee() {
        SignIn.signIn("200101");
        FragmentActivity host = host(new MisTLFisWeeklySales());
        ExpandableListView list = host.findViewById(R.id.mis_tl_sales_weekly_expenadablelist);
        // The adapter holds one group per employee with sales in the week.
        SignIn.waitUntil(() -> list.getExpandableListAdapter() != null);
        // seed sales of the team of 200101 in the last week: 110101, 110102 and 110103
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void fisTargetAndAchievementSumsThisMonthsSalesPerCategory() {
        SignIn.signIn("110101");
        FragmentActivity host = host(new TargetAndAchActivity());
        RecyclerView list = host.findViewById(R.id.target_and_ach_Recyclerview);
        SignIn.waitUntil(() -> list.getAdapter() != null);
        // Three categories have sales this month; the volume target is compared as the text shown,
        // with one decimal place.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("13.0", ((TextView) host.findViewById(R.id.target_ach_vol_target_textview)).getText().toString());
    }

    @Test
    public void visitTabPagerShowsTheVisitsAndTheTeamsMonth() {
        SignIn.signIn("200101");
        FragmentActivity host = host(new MisTlVisitTab());
        // The lookup is repeated on every try, because the visits list may not exist yet when the
        // wait starts.
        SignIn.waitUntil(() -> {
            RecyclerView visits = host.findViewById(R.id.mis_tl_today_attd_recyclerview);
            return visits != null && visits.getAdapter() != null && visits.getAdapter().getItemCount() == 2;
        });
    }

    private static FragmentActivity host(Fragment fragment) {
        // A plain FragmentActivity with no layout of its own serves as the fragment's host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its views exist when the caller looks
        // them up; android.R.id.content is the activity's root container.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return host;
    }
}
