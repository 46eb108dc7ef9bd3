/*
 * Robolectric tests that drive the app's leave, comp-off, holiday, market-close and training
 * screens end to end against a stub server, signing in as different employee ids whose seeded
 * records decide the expected balances and row counts. Each test builds an activity, waits through
 * SignIn.waitUntil for asynchronous loads or saves to land, clicks views, and then checks toasts,
 * text views, RecyclerView rows or whether the screen finished. The private helpers at the end
 * read text out of activities and rows, tick row checkboxes, and open the leave form once its
 * balance has loaded.
 */
package galmevio.pi.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galmevio.pi.BlankActivity;
import galmevio.pi.CompOffFisPackage.CompOffFISActivity;
import galmevio.pi.HolidayPackage.RMMHolidayOptionList;
import galmevio.pi.ISDScreen.ISDMainActivity;
import galmevio.pi.LeaveFISPackage.LeaveFISActivity;
import galmevio.pi.MarketClosePackage.TLWiseEmpList;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.TrainingAccessPackage.TrainingBTActivity;
import galmevio.pi.TrainingAccessPackage.TrainingEmpListRMMTLActivity;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

@RunWith(RobolectricTestRunner.class)
public class LeaveAndAccessJobsTest {

    /**
     * JUnit runs this before every test, so each test can expect the same seeded figures (a
     * balance of 27, 22 rows, and so on) whatever ran before it.
     */
    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void fisAppliesAdvanceLeaveFromTheDrawerAndTheAvailedLeaveGrows() {
        Intent home = SignIn.signIn("110101");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        // The drawer item is looked for again on each poll until it is not null, and only then
        // clicked, because it may not exist as soon as setup returns.
        SignIn.waitUntil(() -> blank.findViewById(R.id.fis_apply_leave_ripple_layout) != null);
        blank.findViewById(R.id.fis_apply_leave_ripple_layout).performClick();
        // The intent the click started is captured and then launched by hand, since Robolectric
        // does not start the next activity itself.
        Intent next = SignIn.nextStarted(blank);
        assertEquals(LeaveFISActivity.class.getName(), next.getComponent().getClassName());

        LeaveFISActivity leave = openLeave(next);
        // The same seeded figures are checked again after the save: the balance falls from 27 to
        // 25 once the dates picked with 5 and 6 are submitted.
        assertEquals("Leave Balance : 27", text(leave, R.id.leave_balance_textview));
        Ui.pickDate(leave, R.id.leave_fis_fromdate_edittext, 5);
        Ui.pickDate(leave, R.id.leave_fis_todate_edittext, 6);
        ((EditText) leave.findViewById(R.id.leave_fis_reason_edittext)).setText("Cousin's wedding");
        leave.findViewById(R.id.leave_fis_submit_button).performClick();
        // Saving is asynchronous; the form finishes only after the server accepts it, so the toast
        // check below must wait for that.
        SignIn.waitUntil(leave::isFinishing);
        assertEquals("Successfully Saved", ShadowToast.getTextOfLatestToast());

        // A fresh form reloads the figures from the server, which proves the save reached it and
        // was not just drawn on screen.
        LeaveFISActivity again = openLeave(new Intent(RuntimeEnvironment.getApplication(), LeaveFISActivity.class).putExtra("where", "drawer"));
        assertEquals("Leave Availed : 5", text(again, R.id.leave_availed_textview));
        assertEquals("Leave Balance : 25", text(again, R.id.leave_balance_textview));
    }

    @Test
    public void leaveFormChecksItsFieldsAndTheServerRefusesOverlappingLeave() {
        SignIn.loginAs("110102");
        // The first click has no dates at all, so the from-date check fires before the reason
        // check.
        LeaveFISActivity leave = openLeave(new Intent(RuntimeEnvironment.getApplication(), LeaveFISActivity.class).putExtra("where", "drawer"));
        leave.findViewById(R.id.leave_fis_submit_button).performClick();
        assertEquals("Please enter leave from date", ShadowToast.getTextOfLatestToast());
        Ui.pickDate(leave, R.id.leave_fis_fromdate_edittext, 2);
        Ui.pickDate(leave, R.id.leave_fis_todate_edittext, 3);
        leave.findViewById(R.id.leave_fis_submit_button).performClick();
        // With dates set but the reason still empty, the next check in order reports the missing
        // reason.
        assertEquals("Please enter reason for leave", ShadowToast.getTextOfLatestToast());

        // 110102 already has half a day pending two days ahead: the server answers Fail with its reason.
        ((EditText) leave.findViewById(R.id.leave_fis_reason_edittext)).setText("Travel");
        leave.findViewById(R.id.leave_fis_submit_button).performClick();
        // The toast is polled by prefix because the server's reason goes on to name the
        // overlapping days.
        SignIn.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("Leave already applied from "));
        // A refused save keeps the form open so the user can change it.
        assertFalse(leave.isFinishing());
        // A date typed in another pattern gets a note; the form stays.
        ((EditText) leave.findViewById(R.id.leave_fis_todate_edittext)).setText("05-06-2025");
        leave.findViewById(R.id.leave_fis_submit_button).performClick();
        assertEquals("Please enter dates in dd/MM/yyyy format", ShadowToast.getTextOfLatestToast());
        // Availed stays at 0.5, the half day already pending, so neither refused nor malformed
        // submission was saved.
        LeaveFISActivity again = openLeave(new Intent(RuntimeEnvironment.getApplication(), LeaveFISActivity.class).putExtra("where", "drawer"));
        assertEquals("Leave Availed : 0.5", text(again, R.id.leave_availed_textview));
    }

    @Test
    public void fisTakesTodayAsCompOffAndTheDayShowsAsCompOff() {
        SignIn.loginAs("110105");
        CompOffFISActivity form = Robolectric.buildActivity(CompOffFISActivity.class).setup().get();
        // The balance arrives asynchronously, so the test waits for the full text rather than
        // reading it right after setup.
        SignIn.waitUntil(() -> text(form, R.id.leave_balance_textview).equals("Comp-Off Balance : 2"));
        assertEquals("Current Month Expired : 1", text(form, R.id.leave_availed_textview));
        // Submitting with an empty reason stops at the client with a toast and sends nothing.
        form.findViewById(R.id.leave_fis_submit_button).performClick();
        assertEquals("Please enter reason for Comp-Off", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.leave_fis_reason_edittext)).setText("Against Sunday store event");
        form.findViewById(R.id.leave_fis_submit_button).performClick();
        SignIn.waitUntil(form::isFinishing);
        // The misspelt toast text must match the app's message exactly.
        assertEquals("Comp-Off saved sucessfully.", ShadowToast.getTextOfLatestToast());

        CompOffFISActivity again = Robolectric.buildActivity(CompOffFISActivity.class).setup().get();
        // Balance drops from 2 to 1 after one comp-off, and the attendance screen then reports
        // today as Comp Off.
        SignIn.waitUntil(() -> text(again, R.id.leave_balance_textview).equals("Comp-Off Balance : 1"));
        ISDMainActivity attendance = Robolectric.buildActivity(ISDMainActivity.class).setup().get();
        SignIn.waitUntil(() -> text(attendance, R.id.isd_main_status_textview).startsWith("Today's attendance : Comp Off"));
    }

    @Test
    public void compOffWithoutBalanceIsRefusedWithTheServersReason() {
        SignIn.loginAs("110106");
        CompOffFISActivity form = Robolectric.buildActivity(CompOffFISActivity.class).setup().get();
        // A zero balance is shown, yet the form still lets the user submit; the refusal comes from
        // the server.
        SignIn.waitUntil(() -> text(form, R.id.leave_balance_textview).equals("Comp-Off Balance : 0"));
        ((EditText) form.findViewById(R.id.leave_fis_reason_edittext)).setText("Family function");
        form.findViewById(R.id.leave_fis_submit_button).performClick();
        SignIn.waitUntil(() -> "Fail, No comp-off balance available".equals(ShadowToast.getTextOfLatestToast()));
        // As with leave, a refused comp-off leaves the form open.
        assertFalse(form.isFinishing());
    }

    @Test
    public void bmmGrantsHolidayAccessToTwoPeopleUnderThem() {
        SignIn.loginAs("700101");
        RMMHolidayOptionList screen = Robolectric.buildActivity(RMMHolidayOptionList.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.tl_wise_emp_list_recyclerview);
        SignIn.waitUntil(() -> rows.getAdapter() != null);
        // 700101 sees 22 people under them in this stub data.
        assertEquals(22, rows.getAdapter().getItemCount());
        // RecyclerView creates view holders only during layout, so without this
        // findViewHolderForAdapterPosition would find no rows to read or tick.
        Views.layout(screen);
        assertEquals("Employee Name : Rajesh Sharma(Team Leader)", rowText(rows, 0, R.id.tl_wise_emp_recycler_emp_name_textview));
        // Nothing chosen: the server refuses and the screen says so.
        RMMHolidayOptionList.toolbar_rightTextview.performClick();
        // With no boxes ticked the request still goes out, and the server's refusal is shown as
        // this generic toast.
        SignIn.waitUntil(() -> "Something is wrong.Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // Ticks go to the first two rows by the ids their boxes carry, then the same toolbar
        // action saves and closes the screen.
        check(rows, 0, "200101");
        check(rows, 1, "130101");
        RMMHolidayOptionList.toolbar_rightTextview.performClick();
        SignIn.waitUntil(screen::isFinishing);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamLeaderGrantsMarketCloseAccessToATeamMember() {
        SignIn.loginAs("200101");
        TLWiseEmpList screen = Robolectric.buildActivity(TLWiseEmpList.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.tl_wise_emp_list_recyclerview);
        SignIn.waitUntil(() -> rows.getAdapter() != null);
        // Team leader 200101 has 7 members; the third row is ticked and saved.
        assertEquals(7, rows.getAdapter().getItemCount());
        Views.layout(screen);
        assertEquals("Employee ID : 110101", rowText(rows, 0, R.id.tl_wise_emp_recycler_emp_id_textview));
        check(rows, 2, "110103");
        TLWiseEmpList.toolbar_rightTextview.performClick();
        SignIn.waitUntil(screen::isFinishing);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamLeaderFindsATeamMemberBySearchAndGrantsTrainingAccess() {
        SignIn.loginAs("200101");
        TrainingEmpListRMMTLActivity screen = Robolectric.buildActivity(TrainingEmpListRMMTLActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.tl_wise_emp_list_recyclerview);
        // Waiting for 7 rows ensures the full list has loaded before the search text narrows it.
        SignIn.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 7);
        ((EditText) screen.findViewById(R.id.tracker_pcs_dealer_edtview)).setText("neha");
        // Typing "neha" filters the 7 rows down to 1, which the test waits for before laying the
        // list out.
        SignIn.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        Views.layout(screen);
        assertEquals("Employee Name : Neha Gupta", rowText(rows, 0, R.id.tl_wise_emp_recycler_emp_name_textview));
        // Filtering does not change the box id, so the box is still found by 110103 at position 0.
        check(rows, 0, "110103");
        TrainingEmpListRMMTLActivity.toolbar_rightTextview.performClick();
        SignIn.waitUntil(screen::isFinishing);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void teamLeaderMarksATraineeAbsentAndTheTraineeLeavesTheList() {
        SignIn.loginAs("200101");
        TrainingBTActivity screen = Robolectric.buildActivity(TrainingBTActivity.class).setup().get();
        RecyclerView rows = screen.findViewById(R.id.tl_wise_emp_list_recyclerview);
        SignIn.waitUntil(() -> rows.getAdapter() != null);
        // The starting count is kept so the reopened list can be checked to hold one row fewer.
        int count = rows.getAdapter().getItemCount();
        assertTrue(count > 1);
        Views.layout(screen);
        assertEquals("Employee ID : 110101", rowText(rows, 0, R.id.tl_wise_emp_recycler_emp_id_textview));
        // "Present" drops a row from the list only; the row that moves up into its place stays shown.
        for (int k = 0; k < 2; k++) {
            // Position 1 is clicked twice in a row; after the first click a new row moves into
            // position 1, so the second click acts on it.
            rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tl_wise_emp_recycler_btn_true).performClick();
            // A new layout plus waiting out the removal animation makes position 1 resolve to the
            // settled row before the next click.
            Views.layout(screen);
            SignIn.waitUntil(() -> !rows.isAnimating());
        }
        assertEquals(View.VISIBLE, rows.findViewHolderForAdapterPosition(1).itemView.getVisibility());
        // The absent button on row 0 saves and closes the screen, unlike the present button, which
        // only changes the list.
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tl_wise_emp_recycler_btn).performClick();
        SignIn.waitUntil(screen::isFinishing);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        TrainingBTActivity again = Robolectric.buildActivity(TrainingBTActivity.class).setup().get();
        RecyclerView rows2 = again.findViewById(R.id.tl_wise_emp_list_recyclerview);
        SignIn.waitUntil(() -> rows2.getAdapter() != null);
        // Reopening shows count minus one rows, so only the row marked absent left the server's
        // list; the two present clicks did not.
        assertEquals(count - 1, rows2.getAdapter().getItemCount());
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static LeaveFISActivity openLeave(Intent intent) {
        // Shared by the leave tests so each one starts only after loading is done.
        LeaveFISActivity leave = Robolectric.buildActivity(LeaveFISActivity.class, intent).setup().get();
        // Both conditions are needed: the balance text shows the load arrived, and the dismissed
        // dialog shows the screen is no longer busy before anything is clicked.
        SignIn.waitUntil(() -> text(leave, R.id.leave_balance_textview).startsWith("Leave Balance : ")
                && !ShadowDialog.getLatestDialog().isShowing());
        return leave;
    }

    /** Ticks the row's box; the adapters give each box the employee id as its view id. */
    private static void check(RecyclerView rows, int position, String empId) {
        ((CheckBox) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(Integer.parseInt(empId))).setChecked(true);
    }

    /**
     * The row's view is cast to TextView and converted to String so assertEquals compares it with
     * a String literal.
     */
    private static String rowText(RecyclerView rows, int position, int id) {
        return ((TextView) rows.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * Reads the current text of any TextView in an activity; the waits above poll it repeatedly.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
