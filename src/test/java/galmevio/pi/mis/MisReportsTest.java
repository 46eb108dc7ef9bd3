/*
 * Opens each MIS report screen the way a user reaches it, from the home drawer of a freshly
 * signed-in user, and checks what it loads from the StubServer data. The open helper signs in,
 * clicks the drawer item on BlankActivity, checks which activity that click starts and builds that
 * activity with the same intent. Tests then wait on adapters, row counts or summary texts through
 * SignIn.waitUntil before asserting. Several expected counts are computed from today's date,
 * because the seeded rows sit at fixed distances before today and some of them fall into the
 * previous month. The date picker, row lookup and tab-settling helpers keep the tests from
 * asserting before asynchronous loads are done.
 */
package galmevio.pi.mis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.stream.IntStream;

import galmevio.pi.BlankActivity;
import galmevio.pi.MISPackage.AttendanceRegularizeNewFlowActivity;
import galmevio.pi.MISPackage.MisIsdActivity;
import galmevio.pi.MISTLPackage.FisSalesPkg.MonthlyPackage.MisTLMonthlySalesDataObject;
import galmevio.pi.MISTLPackage.FisSalesPkg.TodayPackage.MisTLTodaySalesDataObject;
import galmevio.pi.MISTLPackage.MisTLMainActivity;
import galmevio.pi.MISTLPackage.TlMisActivity;
import galmevio.pi.R;
import galmevio.pi.SOPkg.Mis;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** The MIS report screens from the drawer: own (FIS), TL, self (TL/SO) and SO. */
@RunWith(RobolectricTestRunner.class)
public class MisReportsTest {

    @Before
    public void setUp() {
        // Sign-in is left to each test through open, because each test needs a different user.
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void fisSeesInvoicesOfTheChosenDays() {
        MisIsdActivity mis = open("110101", R.id.fis_mis_ripple_layout, MisIsdActivity.class);
        TextView total = mis.findViewById(R.id.mis_isd_invoice_monthly_total_invoices);
        // The wait only checks the prefix, since the rest of the text depends on the count.
        SignIn.waitUntil(() -> total.getText().toString().startsWith("Total Invoices"));
        // the Monthly page opens on the month so far; seed: 110101 sold 1 and 2 days ago
        long sold = IntStream.of(1, 2).filter(ago -> LocalDate.now().minusDays(ago).getMonth() == LocalDate.now().getMonth()).count();
        // A zero count is written as "Total Invoices: 0", with no space before the colon, while
        // other counts use " : ", so the expected text switches form.
        assertEquals(sold == 0 ? "Total Invoices: 0" : "Total Invoices : " + sold, total.getText().toString());

        // Moving the from date back a week takes in both sales, whatever day of the month it is.
        mis.findViewById(R.id.mis_isd_invoice_monthly_from_date_textview).performClick();
        pickDate(LocalDate.now().minusDays(7));
        SignIn.waitUntil(() -> total.getText().toString().equals("Total Invoices : 2"));
        // Two invoices but 3 items: the quantity total counts units, not invoices.
        assertEquals("3 items", ((TextView) mis.findViewById(R.id.mis_isd_invoice_monthly_total_quantity)).getText().toString());
        assertEquals(2, items(mis, R.id.mis_isd_invoice_monthly_recyclerview));
    }

    @Test
    public void fisAttendanceMonthListsEachDayAndAnAbsentDayOpensRegularisation() {
        MisIsdActivity mis = open("110101", R.id.fis_mis_ripple_layout, MisIsdActivity.class);
        // The Invoice tab loads first when the screen opens; letting it settle means no progress
        // dialog or pending answer is left when another tab is opened.
        settleInvoiceTab(mis);
        mis.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        // The month page starts on the 1st and shows one row per day so far, e.g. 12 rows on the
        // 12th.
        int days = LocalDate.now().getDayOfMonth();
        SignIn.waitUntil(() -> items(mis, R.id.mis_isd_attendeance_monthly_recyclerview) == days);
        // seed: 110101 present on each of the last 16 days but the week offs 7 and 14 days ago and a half day 11 days ago
        long present = IntStream.range(0, Math.min(days, 16)).filter(ago -> ago != 7 && ago != 11 && ago != 14).count();
        assertEquals(String.valueOf(present), ((TextView) mis.findViewById(R.id.attd_summary_present_value_textview)).getText().toString());

        // 16 to 20 days ago have no row, so those days (but a Sunday) are absent
        mis.findViewById(R.id.mis_isd_attendeance_monthly_from_date_textview).performClick();
        // A range from 20 days ago through today, both ends included, gives 21 rows.
        pickDate(LocalDate.now().minusDays(20));
        SignIn.waitUntil(() -> items(mis, R.id.mis_isd_attendeance_monthly_recyclerview) == 21);
        RecyclerView list = mis.findViewById(R.id.mis_isd_attendeance_monthly_recyclerview);
        // find lays the list out and returns the first row's regularize link that is both visible
        // and enabled, which on this range is an absent day.
        TextView regularize = find(list, R.id.regularize1, v -> v.getVisibility() == View.VISIBLE && v.isEnabled());
        regularize.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Confirming with no attendance type chosen is refused with a toast, and the dialog stays
        // open.
        dialog.findViewById(R.id.coming_soon_okay_button).performClick();
        assertEquals("Please select attendance type.", ShadowToast.getTextOfLatestToast());

        AutoCompleteTextView type = dialog.findViewById(R.id.regularize_type);
        // The type list is loaded from the server, so the wait is for all 9 entries before a type
        // is typed.
        SignIn.waitUntil(() -> type.getAdapter() != null && type.getAdapter().getCount() == 9);
        type.setText("OnDuty");
        dialog.findViewById(R.id.coming_soon_okay_button).performClick();
        // Confirming a valid type starts the regularisation flow and passes the row's attendance
        // status as the "attttype" extra.
        Intent next = SignIn.nextStarted(mis);
        assertEquals(AttendanceRegularizeNewFlowActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Absent", next.getStringExtra("attttype"));
    }

    @Test
    public void chefMisOpensOnAttendanceWithoutInvoiceAndIncentiveTabs() {
        // 140101 reaches the same MisIsdActivity through a different drawer item, and that entry
        // changes which tabs exist.
        MisIsdActivity mis = open("140101", R.id.drawer_checf_mis_layout, MisIsdActivity.class);
        int days = LocalDate.now().getDayOfMonth();
        // No invoice wait here: the screen opens straight on the attendance month.
        SignIn.waitUntil(() -> items(mis, R.id.mis_isd_attendeance_monthly_recyclerview) == days);
        assertEquals(View.GONE, mis.findViewById(R.id.upper_tab_layout_first_linear_layout).getVisibility());
        assertEquals(View.GONE, mis.findViewById(R.id.upper_tab_layout_third_linear_layout).getVisibility());
        // toolbar_title is a static field, so it is read from the class rather than from the
        // instance.
        assertEquals("MIS - Attendance", MisIsdActivity.toolbar_title.getText().toString());
    }

    @Test
    public void fisIncentiveTabSumsTheSalesOfEachMonth() {
        MisIsdActivity mis = open("110101", R.id.fis_mis_ripple_layout, MisIsdActivity.class);
        settleInvoiceTab(mis);
        mis.findViewById(R.id.upper_tab_layout_third_linear_layout).performClick();
        // The incentive list may only exist once its tab is shown, so the wait checks for the view
        // before reading its adapter.
        SignIn.waitUntil(() -> mis.findViewById(R.id.incentive_listview) != null
                && ((ListView) mis.findViewById(R.id.incentive_listview)).getAdapter() != null);
        ListView list = mis.findViewById(R.id.incentive_listview);
        assertTrue(list.getAdapter().getCount() > 0);
        // Joins every row's text with newlines, so a single contains check can match the quantity
        // line and the incentive line together. Expected: 1 × 450 + 2 × 350 = 1150. When the sale
        // of 2 days ago fell in last month, the check is skipped, because this month's rows then
        // differ.
        String all = "";
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            all += list.getAdapter().getItem(i) + "\n";
        }
        // seed: one air conditioner (450 a unit) and two refrigerators (350 a unit)
        assertTrue(all, LocalDate.now().minusDays(2).getMonth() != LocalDate.now().getMonth()
                || all.contains("Quantity : 3\nIncentive : \u20B9 1150"));
    }

    @Test
    public void diFisStockTabListsUnsoldModelsAndARowShowsItsSerials() {
        // Signed in as 111101, whose screen has the fourth, stock tab.
        MisIsdActivity mis = open("111101", R.id.fis_mis_ripple_layout, MisIsdActivity.class);
        settleInvoiceTab(mis);
        mis.findViewById(R.id.upper_tab_layout_4_linear_layout).performClick();
        // Two unsold models in that user's stock give two rows.
        SignIn.waitUntil(() -> items(mis, R.id.referral_recyclerview) == 2);
        RecyclerView list = mis.findViewById(R.id.referral_recyclerview);
        // The predicate accepts any view, so this clicks the model layout of the first laid-out
        // row.
        find(list, R.id.purchase_model_layout_id, v -> true).performClick();
        // Ui.dialogWith gives the dialog that holds the given view id; the clicked model's serial
        // list is inside it.
        RecyclerView shown = Ui.dialogWith(R.id.purchase_dialog_recycler_view_id).findViewById(R.id.purchase_dialog_recycler_view_id);
        SignIn.waitUntil(() -> shown.getAdapter() != null);
        // The clicked model has 3 serials in stock.
        assertEquals(3, shown.getAdapter().getItemCount());
    }

    @Test
    public void tlValidatesATeamSaleOfTodayAndItLeavesTheList() {
        // 200101 opens the TL report, whose Today sales list groups each day's sales by seller.
        MisTLMainActivity mis = open("200101", R.id.ptr_mis_ripple_layout, MisTLMainActivity.class);
        ExpandableListView today = mis.findViewById(R.id.mis_tl_sales_today_expenadablelist);
        SignIn.waitUntil(() -> today.getExpandableListAdapter() != null);
        ExpandableListAdapter adapter = today.getExpandableListAdapter();
        assertEquals(1, adapter.getGroupCount());
        // Group and child views are built straight from the adapter with no recycled view, and the
        // validate click is made on that built child.
        View group = adapter.getGroupView(0, true, null, today);
        assertTrue(Ui.shows(group, "Neha Gupta"));
        View sale = adapter.getChildView(0, 0, true, null, today);
        assertTrue(Ui.shows(sale, "Model Name:WM-FL70-H1"));
        sale.findViewById(R.id.fis_sale_validate_textview).performClick();
        SignIn.waitUntil(() -> "Successfully Saved".equals(ShadowToast.getTextOfLatestToast()));

        // A freshly built screen asks the server again, so the validated sale is gone from today's
        // totals.
        MisTLMainActivity again = Robolectric.buildActivity(MisTLMainActivity.class).setup().get();
        TextView total = again.findViewById(R.id.mis_isd_invoice_today_total_invoices);
        // Today held one unvalidated sale; once it is validated, today's invoice total reads 0.
        SignIn.waitUntil(() -> "Total Invoices: 0".equals(total.getText().toString()));
        SignIn.waitUntil(() -> again.findViewById(R.id.mis_tl_sales_monthly_expenadablelist) != null
                && ((ExpandableListView) again.findViewById(R.id.mis_tl_sales_monthly_expenadablelist)).getExpandableListAdapter() != null);
        ExpandableListView monthly = again.findViewById(R.id.mis_tl_sales_monthly_expenadablelist);
        // the month's other sales of 110101, 110102 and 110103 stay
        assertEquals(3, monthly.getExpandableListAdapter().getGroupCount());
    }

    @Test
    public void tlMonthlyTotalIsTheTeamsSumAndASaleIsValidatedForItsOwnSeller() {
        MisTLMainActivity mis = open("200101", R.id.ptr_mis_ripple_layout, MisTLMainActivity.class);
        SignIn.waitUntil(() -> mis.findViewById(R.id.mis_tl_sales_monthly_expenadablelist) != null
                && ((ExpandableListView) mis.findViewById(R.id.mis_tl_sales_monthly_expenadablelist)).getExpandableListAdapter() != null
                && mis.findViewById(R.id.mis_tl_sales_today_expenadablelist) != null
                && ((ExpandableListView) mis.findViewById(R.id.mis_tl_sales_today_expenadablelist)).getExpandableListAdapter() != null);
        ExpandableListView monthly = mis.findViewById(R.id.mis_tl_sales_monthly_expenadablelist);
        ExpandableListAdapter adapter = monthly.getExpandableListAdapter();
        // Each group's price is parsed as a double and cut to a whole number before adding, e.g.
        // "100.0" and "250.0" give 350, expected as "₹ 350".
        long sum = 0;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            sum += (long) Double.parseDouble(((MisTLMonthlySalesDataObject) adapter.getGroup(i)).getPrice());
        }
        assertEquals("\u20b9 " + sum, ((TextView) mis.findViewById(R.id.mis_isd_invoice_monthly_total_price)).getText().toString());
        ExpandableListAdapter today = ((ExpandableListView) mis.findViewById(R.id.mis_tl_sales_today_expenadablelist)).getExpandableListAdapter();
        // Today's expected total is the first group's price alone, so today's list is taken to
        // hold a single group.
        assertEquals("\u20b9 " + (long) Double.parseDouble(((MisTLTodaySalesDataObject) today.getGroup(0)).getPrice()),
                ((TextView) mis.findViewById(R.id.mis_isd_invoice_today_total_price)).getText().toString());

        // A sale of the first seller is validated after a sale of the second is shown.
        adapter.getGroupView(0, true, null, monthly);
        // Group 1's child is built after group 0's, so the adapter's latest binding belongs to
        // another seller; the click on group 0's child must still validate that seller's sale.
        View sale = adapter.getChildView(0, 0, true, null, monthly);
        adapter.getChildView(1, 0, true, null, monthly);
        sale.findViewById(R.id.fis_sale_validate_textview).performClick();
        SignIn.waitUntil(() -> "Successfully Saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void tlSeesTodaysTeamAttendance() throws Exception {
        MisTLMainActivity mis = open("200101", R.id.ptr_mis_ripple_layout, MisTLMainActivity.class);
        mis.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        // Seven rows: one for each team member, for today.
        SignIn.waitUntil(() -> items(mis, R.id.mis_tl_today_attd_recyclerview) == 7);
        // team of 200101 present today in the seed: 110101, 110102, 110103, 130101 and any others of the seed
        TextView present = mis.findViewById(R.id.attd_summary_today_present_value_textview);
        // A lower bound rather than an exact count, so other present members in the data do not
        // break it.
        assertTrue(Integer.parseInt(present.getText().toString()) >= 3);
        // the holiday count is the server's holiday count, not its absent count
        String day = LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyyyy"));
        // Queries the server directly for today's team counts, so the expected holiday figure
        // comes from the data instead of a fixed number.
        JSONObject counts = new JSONObject(Ui.server("psr_listPTRMIS.action", "tlId=200101&mistype=2&from=" + day + "&to=" + day));
        assertEquals(counts.getString("Holiday"),
                ((TextView) mis.findViewById(R.id.attd_summary_today_holiday_value_textview)).getText().toString());
        // the Monthly page counts the team's present days since the first of the month
        TextView month = mis.findViewById(R.id.attd_summary_present_value_textview);
        // The length check keeps parseInt from failing on the empty text shown while the month is
        // still loading.
        SignIn.waitUntil(() -> month.getText().length() > 0 && Integer.parseInt(month.getText().toString()) > Integer.parseInt(present.getText().toString()));
    }

    @Test
    public void tlSeesTheTeamsMonthOfAttendanceAndFindsAnEmployeeByName() {
        MisTLMainActivity mis = open("200101", R.id.ptr_mis_ripple_layout, MisTLMainActivity.class);
        mis.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        // a row per day since the first of the month for each of the 7 people of 200101's team
        int days = LocalDate.now().getDayOfMonth();
        // One row per member per day, e.g. 35 rows on the 5th.
        SignIn.waitUntil(() -> items(mis, R.id.mis_isd_attendeance_monthly_recyclerview) == 7 * days);
        View page = mis.findViewById(R.id.mis_isd_attendeance_monthly_recyclerview);
        // Walks up from the list until an ancestor holds the search field, since the field sits
        // outside the RecyclerView.
        while (page.findViewById(R.id.mis_emp_edtview) == null) {
            page = (View) page.getParent();
        }
        ((EditText) page.findViewById(R.id.mis_emp_edtview)).setText("neha");
        // The name filter applies as soon as the text changes, with no wait; one person leaves one
        // row per day.
        assertEquals(days, items(mis, R.id.mis_isd_attendeance_monthly_recyclerview));
    }

    @Test
    public void tlSeesOwnVisitsAndOwnAttendance() {
        // The self MIS item opens TlMisActivity with the TL's own visits and attendance.
        TlMisActivity mis = open("200101", R.id.ptr_selfmis_ripple_layout, TlMisActivity.class);
        SignIn.waitUntil(() -> items(mis, R.id.mis_tl_today_attd_recyclerview) == 2);
        // The visit count in the summary matches the two visit rows.
        assertEquals("2", ((TextView) mis.findViewById(R.id.attd_summary_today_visit_value_textview)).getText().toString());
        assertTrue(Ui.shows(mis.findViewById(R.id.mis_tl_today_attd_recyclerview), "Sharma Electronics"));

        mis.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        // Only at least one row is required on the attendance tab here.
        SignIn.waitUntil(() -> items(mis, R.id.mis_attendance_weekly_recyclerview) >= 1);
    }

    @Test
    public void tlMarksTheOwnAttendanceTabAndPicksItsEndDate() {
        TlMisActivity mis = open("200101", R.id.ptr_selfmis_ripple_layout, TlMisActivity.class);
        SignIn.waitUntil(() -> items(mis, R.id.mis_tl_today_attd_recyclerview) == 2);
        mis.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        // Selecting the tab shows its underline view.
        assertEquals(View.VISIBLE, mis.findViewById(R.id.upper_tab_layout_second_view).getVisibility());
        SignIn.waitUntil(() -> items(mis, R.id.mis_attendance_weekly_recyclerview) == 1);

        // the to date is picked while the from date still shows the day the screen opened with
        mis.findViewById(R.id.mis_isd_attendeance_weekly_to_date_textview).performClick();
        pickDate(LocalDate.now());
        // Either outcome ends the wait, so an empty answer fails on the count assert instead of
        // timing out.
        SignIn.waitUntil(() -> items(mis, R.id.mis_attendance_weekly_recyclerview) == 1
                || "No any attendance is found".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, items(mis, R.id.mis_attendance_weekly_recyclerview));
    }

    @Test
    public void soSeesVisitsAndThePjpOfTheMonth() {
        // 114101 opens the SO report, whose first tab lists the visits of the month.
        Mis mis = open("114101", R.id.so_mis_ripple, Mis.class);
        SignIn.waitUntil(() -> items(mis, R.id.mis_isd_invoice_monthly_recyclerview) == 2);
        assertTrue(Ui.shows(mis.findViewById(R.id.mis_isd_invoice_monthly_recyclerview), "Sunrise Infotech"));

        mis.findViewById(R.id.upper_tab_layout_third_linear_layout).performClick();
        // The expected count is the day of the month capped at 3, e.g. 2 on the 2nd and 3 from the
        // 3rd onward.
        long thisMonth = LocalDate.now().getDayOfMonth() >= 3 ? 3 : LocalDate.now().getDayOfMonth();
        SignIn.waitUntil(() -> items(mis, R.id.mis_isd_invoice_monthly_recyclerview) == thisMonth);
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** Signs the user in, opens the drawer item and builds the screen it starts. */
    private static <T extends Activity> T open(String empId, int item, Class<T> screen) {
        // signIn returns the home intent; BlankActivity built with it holds the drawer items.
        Intent home = SignIn.signIn(empId);
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        blank.findViewById(item).performClick();
        // The class check fails early if the item starts another screen; building the target with
        // the captured intent hands it the extras the drawer click set.
        Intent next = SignIn.nextStarted(blank);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Waits until both pages of the Invoice tab have their answers (no progress dialog left showing). */
    private static void settleInvoiceTab(Activity mis) {
        // Both conditions are needed, because the total can already be set while a second
        // request's progress dialog is still showing.
        SignIn.waitUntil(() -> ((TextView) mis.findViewById(R.id.mis_isd_invoice_monthly_total_invoices)).getText().toString().startsWith("Total")
                && ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
    }

    private static void pickDate(LocalDate day) {
        // Takes the most recent dialog to be the picker that the preceding click opened.
        // DatePicker months are zero-based, so March (3) is passed as 2.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // OK runs the screen's date listener, which reloads the list for the new range.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static int items(Activity activity, int id) {
        RecyclerView list = activity.findViewById(id);
        // Gives -1 for a missing list or one without an adapter, so count waits keep polling
        // instead of throwing, and no real count can equal it.
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Lays the list out and returns the first view with the id that passes the test. */
    private static <V extends View> V find(RecyclerView list, int id, java.util.function.Predicate<View> test) {
        // A RecyclerView only creates row views on layout, so without this measure and layout
        // getChildCount is 0. The 100000 height lets every row of these short lists be laid out at
        // once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 100000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(id);
            if (v != null && test.test(v)) {
                return (V) v;
            }
        }
        // Reached when no laid-out row has a view with this id that passes the test.
        throw new AssertionError("no such row view");
    }
}
