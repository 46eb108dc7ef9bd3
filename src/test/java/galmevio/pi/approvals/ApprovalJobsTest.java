/*
 * Drives the approval side of the app through real screens under Robolectric against a stub
 * server. A user signs in, opens a screen from the home drawer or builds it directly, and acts on
 * one row of a RecyclerView, a ListView or a dialog. The test then checks the toast, whether the
 * screen finishes and what a freshly built copy of the screen lists. Many tests then sign in as a
 * second user to see that the action reached the next approver, so the steps within one test share
 * server state in order. Row lists are compared whole and in order, which is why each test needs
 * the same starting data.
 */
package galmevio.pi.approvals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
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

import java.util.ArrayList;
import java.util.List;

import galmevio.pi.BlankActivity;
import galmevio.pi.CheckFisIMEIAccess.FisChangeIMIERequest;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.ExpectedResignee.TLExpectedResignee;
import galmevio.pi.LeaveFISPackage.LeaveFISActivity;
import galmevio.pi.Login.LoginScreen;
import galmevio.pi.R;
import galmevio.pi.ReferJob.ReferJobActivity;
import galmevio.pi.ResignationApproval.ResignationApprovalActivity;
import galmevio.pi.ResignationScreen.Resignation;
import galmevio.pi.SignIn;
import galmevio.pi.TLApprovalPackage.TLApprovalActivity;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** Approvals, resignation, IMEI and app-access requests, referral, expected resignees. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalJobsTest {

    /**
     * Prepares sign-in and resets the stub server before every test. The exact row lists asserted
     * below depend on starting from the same data each time, not on what an earlier test approved
     * or declined.
     */
    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
    }

    // ---- jobs ---------------------------------------------------------------------------------------

    @Test
    public void tlOpensApprovalFromDrawerAndApprovesALeaveOfTheTeam() {
        BlankActivity home = home("200101");
        // Under Robolectric the click only records the intent the home screen starts and nothing
        // is launched, so the test reads that intent and builds the approval screen from it
        // itself.
        home.findViewById(R.id.ptr_approval_ripple_layout).performClick();
        Intent next = SignIn.nextStarted(home);
        assertEquals(TLApprovalActivity.class.getName(), next.getComponent().getClassName());

        TLApprovalActivity approval = Robolectric.buildActivity(TLApprovalActivity.class, next).setup().get();
        RecyclerView list = approval.findViewById(R.id.leave_approval_tl_recyclerview);
        // Names carry a trailing space as the rows show them. The same employee appears twice
        // because two of that employee's leaves are pending, told apart by their from-dates.
        assertEquals(List.of("Amit Singh (110102) ", "Amit Singh (110102) ", "Neha Gupta (110103) "),
                rows(list, R.id.leave_approval_tl_recycler_name_textview));
        // Position 1 is checked first so the accept below is known to act on that leave and not on
        // the other row with the same name.
        assertEquals("Leave from : 22-12-2026", rowText(list, 1, R.id.leave_approval_tl_recycler_leave_fromdate_textview));

        rowView(list, 1, R.id.leave_approval_tl_recycler_accept_textview).performClick();
        // The accept goes to the server and the answer comes later, so the test polls for the
        // success toast instead of asserting right after the click.
        SignIn.waitUntil(() -> "Successfully Saved".equals(ShadowToast.getTextOfLatestToast()));
        // The accepted row leaves the adapter of the open screen, which goes from three rows to
        // two.
        assertEquals(List.of("Amit Singh (110102) ", "Neha Gupta (110103) "), rows(list, R.id.leave_approval_tl_recycler_name_textview));

        // A second screen built with no intent loads the list again. This checks the approval was
        // stored on the server and not only dropped from the first screen's adapter; the remaining
        // row of that employee must be the other leave.
        TLApprovalActivity again = Robolectric.buildActivity(TLApprovalActivity.class).setup().get();
        RecyclerView reopened = again.findViewById(R.id.leave_approval_tl_recyclerview);
        assertEquals(List.of("Amit Singh (110102) ", "Neha Gupta (110103) "), rows(reopened, R.id.leave_approval_tl_recycler_name_textview));
        assertFalse(rowText(reopened, 0, R.id.leave_approval_tl_recycler_leave_fromdate_textview).endsWith("22-12-2026"));
    }

    @Test
    public void leaveAppliedByAnFisReachesTheTlWhoApprovesIt() {
        SignIn.loginAs("110101");
        // The leave screen is built directly with a "where" extra of "drawer" rather than opened
        // from the home screen.
        LeaveFISActivity leave = Robolectric.buildActivity(LeaveFISActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LeaveFISActivity.class).putExtra("where", "drawer")).setup().get();
        // Dates are picked only once the leave balance text has loaded and the latest dialog has
        // closed, so the form is in its ready state before any input.
        SignIn.waitUntil(() -> ((TextView) leave.findViewById(R.id.leave_balance_textview)).getText().toString().startsWith("Leave Balance : ")
                && !ShadowDialog.getLatestDialog().isShowing());
        // The returned text of the chosen from-date is kept to compare with the TL's row later;
        // the to-date's return value is not needed.
        String from = Ui.pickDate(leave, R.id.leave_fis_fromdate_edittext, 4);
        Ui.pickDate(leave, R.id.leave_fis_todate_edittext, 5);
        ((EditText) leave.findViewById(R.id.leave_fis_reason_edittext)).setText("Cousin's wedding");
        leave.findViewById(R.id.leave_fis_submit_button).performClick();
        // Waiting on isFinishing lets the submit complete before the signed-in user is switched.
        SignIn.waitUntil(leave::isFinishing);

        SignIn.loginAs("200101");
        TLApprovalActivity approval = Robolectric.buildActivity(TLApprovalActivity.class).setup().get();
        RecyclerView list = approval.findViewById(R.id.leave_approval_tl_recyclerview);
        // The new leave shows at position 1 among four pending rows, in the order the server
        // returns them, so the accept below targets it by that position.
        assertEquals(List.of("Amit Singh (110102) ", "Priya Verma (110101) ", "Amit Singh (110102) ", "Neha Gupta (110103) "),
                rows(list, R.id.leave_approval_tl_recycler_name_textview));
        assertEquals("Leave from : " + from, rowText(list, 1, R.id.leave_approval_tl_recycler_leave_fromdate_textview));
        rowView(list, 1, R.id.leave_approval_tl_recycler_accept_textview).performClick();
        // Waits for the toast and for the count to fall from four to three, so the removal is seen
        // before the screen is rebuilt.
        SignIn.waitUntil(() -> "Successfully Saved".equals(ShadowToast.getTextOfLatestToast()) && list.getAdapter().getItemCount() == 3);
        // Rebuilt from the server, the list is back to the three rows it started with, so the new
        // leave is no longer pending.
        TLApprovalActivity again = Robolectric.buildActivity(TLApprovalActivity.class).setup().get();
        assertEquals(List.of("Amit Singh (110102) ", "Amit Singh (110102) ", "Neha Gupta (110103) "),
                rows(again.findViewById(R.id.leave_approval_tl_recyclerview), R.id.leave_approval_tl_recycler_name_textview));
    }

    @Test
    public void employeeResignsThenTlAndBmmApproveInTurn() {
        BlankActivity home = home("110102");
        home.findViewById(R.id.resignation_ripple_layout).performClick();
        Intent next = SignIn.nextStarted(home);
        Resignation form = Robolectric.buildActivity(Resignation.class, next).setup().get();
        // The valid password follows the same "Pi@" plus employee id pattern that
        // requestAccessAtLogin uses.
        fillResignation(form, "Pi@110102");
        form.findViewById(R.id.register_register_button).performClick();
        // On success the form starts the login screen rather than returning home.
        Intent login = SignIn.nextStarted(form);
        assertEquals(LoginScreen.class.getName(), login.getComponent().getClassName());
        assertEquals("Successfully Resigned", ShadowToast.getTextOfLatestToast());
        // Resigning also clears the local login and PIN tables, so the employee is signed out on
        // the phone; the wrong-password test checks the opposite.
        assertFalse(new Database().data_exists("UserLogin"));
        assertFalse(new Database().data_exists("fourdigitPin"));

        // The TL's resignation tab lists it beside the seeded requests; the TL passes it on.
        SignIn.loginAs("200101");
        TLApprovalActivity approval = Robolectric.buildActivity(TLApprovalActivity.class).setup().get();
        // The resignation list sits on the second tab and its RecyclerView exists only after the
        // tab is shown, hence waitForView instead of findViewById.
        approval.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        RecyclerView tlList = waitForView(approval, R.id.resignation_approval_tl_recyclerview);
        assertEquals(List.of("Neha Gupta (110103) ", "Manoj Tiwari (130101) ", "Amit Singh (110102) "),
                rows(tlList, R.id.resignation_approval_recycler_name_textview));
        // Position 2 is the new resignation, listed after the two that were already pending.
        rowView(tlList, 2, R.id.resignation_approval_recycler_accept_textview).performClick();
        SignIn.waitUntil(() -> "Successfully Saved".equals(ShadowToast.getTextOfLatestToast()));

        // The BMM above that TL now sees it and accepts it.
        BlankActivity bmmHome = home("700101");
        // The BMM opens a different screen class from a different drawer item, but it reuses the
        // same list and row view ids as the TL's tab.
        bmmHome.findViewById(R.id.bmm_resignation_ripple_layout).performClick();
        ResignationApprovalActivity bmm = Robolectric.buildActivity(ResignationApprovalActivity.class,
                SignIn.nextStarted(bmmHome)).setup().get();
        RecyclerView bmmList = bmm.findViewById(R.id.resignation_approval_tl_recyclerview);
        // The resignation the TL passed on now appears last in the BMM's list.
        assertEquals(List.of("Ritu Bansal (140102) ", "Sneha Patil (111102) ", "Amit Singh (110102) "),
                rows(bmmList, R.id.resignation_approval_recycler_name_textview));
        rowView(bmmList, 2, R.id.resignation_approval_recycler_accept_textview).performClick();
        SignIn.waitUntil(() -> "Successfully Saved".equals(ShadowToast.getTextOfLatestToast())
                && bmmList.getAdapter().getItemCount() == 2);
        // Rebuilt, the BMM list holds only the two other requests, so the acceptance was stored.
        ResignationApprovalActivity reopened = Robolectric.buildActivity(ResignationApprovalActivity.class).setup().get();
        assertEquals(List.of("Ritu Bansal (140102) ", "Sneha Patil (111102) "),
                rows(reopened.findViewById(R.id.resignation_approval_tl_recyclerview), R.id.resignation_approval_recycler_name_textview));
    }

    @Test
    public void tlUnblocksAnEmployeeWhoThenSignsIn() {
        // A login attempt by 110104 brings up the access dialog with this message, and the request
        // is sent from that dialog before the TL acts.
        requestAccessAtLogin("110104", "As a result of not-use");

        BlankActivity home = home("200101");
        // App access approval and IMEI reset both open FisChangeIMIERequest, each from its own
        // drawer item.
        home.findViewById(R.id.app_access_approval_ripple_layout).performClick();
        FisChangeIMIERequest screen = Robolectric.buildActivity(FisChangeIMIERequest.class, SignIn.nextStarted(home)).setup().get();
        RecyclerView list = screen.findViewById(R.id.fis_change_imei_request_recyclerview);
        // The request just sent is listed first, ahead of two that were already pending.
        assertEquals(List.of("Employee ID : 110104", "Employee ID : 110103", "Employee ID : 140102"),
                rows(list, R.id.row_fis_change_imei_request_emp_id_textview));
        ((CheckBox) rowView(list, 0, R.id.row_fis_change_imei_request_checkbox)).setChecked(true);
        // The save action is reached through a static field of the activity class rather than
        // through screen.findViewById.
        FisChangeIMIERequest.toolbar_rightTextview.performClick();
        SignIn.waitUntil(screen::isFinishing);
        // The success wording here differs from the approval screens' "Successfully Saved".
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());

        // As in home, the stored PIN rows are cleared before signing in again.
        new Database().deleteAllRow("fourdigitPin");
        Intent blank = SignIn.signIn("110104");
        // Reaching the home screen, rather than the access dialog again, shows the block was
        // lifted.
        assertEquals(BlankActivity.class.getName(), blank.getComponent().getClassName());
    }

    @Test
    public void tlResetsTheImeiOfAnEmployeeOnANewPhoneWhoThenSignsIn() {
        // A different dialog message marks a sign-in from a phone other than the registered one.
        requestAccessAtLogin("110105", "You are not using your register mobile");

        BlankActivity home = home("200102");
        home.findViewById(R.id.fis_imei_approval_ripple_layout).performClick();
        FisChangeIMIERequest screen = Robolectric.buildActivity(FisChangeIMIERequest.class, SignIn.nextStarted(home)).setup().get();
        // The same activity shows this title when opened from the IMEI reset item.
        assertEquals("IMEI Reset In App", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView list = screen.findViewById(R.id.fis_change_imei_request_recyclerview);
        assertEquals(List.of("Employee ID : 110105", "Employee ID : 110106", "Employee ID : 101001"),
                rows(list, R.id.row_fis_change_imei_request_emp_id_textview));

        // The search box narrows the list by id or name.
        ((EditText) screen.findViewById(R.id.tracker_pcs_dealer_edtview1)).setText("kavita");
        // The filter applies as the text changes, with no submit, and the lowercase query still
        // matches exactly one row.
        assertEquals(List.of("Employee ID : 110105"), rows(list, R.id.row_fis_change_imei_request_emp_id_textview));
        ((CheckBox) rowView(list, 0, R.id.row_fis_change_imei_request_checkbox)).setChecked(true);
        // Saves the single ticked row of the filtered list.
        FisChangeIMIERequest.toolbar_rightTextview.performClick();
        SignIn.waitUntil(screen::isFinishing);

        new Database().deleteAllRow("fourdigitPin");
        Intent blank = SignIn.signIn("110105");
        // The employee now reaches home from the new phone.
        assertEquals(BlankActivity.class.getName(), blank.getComponent().getClassName());
    }

    @Test
    public void employeeRefersACandidate() {
        BlankActivity home = home("110101");
        home.findViewById(R.id.referral_ripple_layout).performClick();
        ReferJobActivity refer = Robolectric.buildActivity(ReferJobActivity.class, SignIn.nextStarted(home)).setup().get();
        // A ten-digit mobile passes the check that the short-number test trips.
        fillReferral(refer, "9876543210");
        refer.findViewById(R.id.save_referal).performClick();
        // The screen finishes after save, and the toast below confirms the referral was accepted.
        SignIn.waitUntil(refer::isFinishing);
        assertEquals("Referral saved successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void bmmMarksExpectedResigneesOfTheTeam() {
        BlankActivity home = home("700101");
        home.findViewById(R.id.ptr_expected_reginee_option_ripple_layout).performClick();
        TLExpectedResignee screen = Robolectric.buildActivity(TLExpectedResignee.class, SignIn.nextStarted(home)).setup().get();
        ListView list = screen.findViewById(R.id.tl_expected_resignee_listview);
        // The adapter is set only once the team has loaded, so it is awaited before counting.
        SignIn.waitUntil(() -> list.getAdapter() != null);
        assertTrue(list.getAdapter().getCount() > 1);
        // Items are plain strings made of the employee id, " - " and the name.
        assertEquals("200101 - Rajesh Sharma", list.getAdapter().getItem(0));

        Button save = screen.findViewById(R.id.tl_expected_resignee_save_button);
        // With nothing ticked, the save is refused at once with a toast, asserted without waiting.
        save.performClick();
        assertEquals("Please select at least one employee", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());

        // Ticks the second entry through the ListView's own checked state; the save that follows
        // then succeeds.
        list.setItemChecked(1, true);
        save.performClick();
        SignIn.waitUntil(screen::isFinishing);
        assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
    }

    // ---- rules and error paths ----------------------------------------------------------------------

    @Test
    public void resignationFormChecksAndAWrongPasswordKeepTheUserSignedIn() {
        SignIn.loginAs("110102");
        Resignation form = Robolectric.buildActivity(Resignation.class).setup().get();
        Button resign = form.findViewById(R.id.register_register_button);
        resign.performClick();
        // With every field empty, the first check reached is the name, reported as a field error
        // rather than a toast.
        assertEquals("Please enter name", ((EditText) form.findViewById(R.id.register_name_edittext)).getError().toString());

        fillResignation(form, "Pi@110102");
        ((Spinner) form.findViewById(R.id.register_reason_spinner)).setSelection(0);
        // Spinner position 0 counts as no reason chosen, even though every other field is valid.
        resign.performClick();
        assertEquals("Please select reason for leaving.", ShadowToast.getTextOfLatestToast());

        // Everything is valid except the password, so the server refuses the credentials.
        fillResignation(form, "wrong");
        resign.performClick();
        SignIn.waitUntil(() -> "Invalid userid or password!".equals(ShadowToast.getTextOfLatestToast()));
        // No screen is started and the local login table still holds data, unlike a successful
        // resignation.
        assertNull(SignIn.started(form));
        assertTrue(new Database().data_exists("UserLogin"));
    }

    @Test
    public void declinedRequestsLeaveTheListsAndAnEmptySelectionIsRefused() {
        SignIn.loginAs("200102");
        TLApprovalActivity approval = Robolectric.buildActivity(TLApprovalActivity.class).setup().get();
        RecyclerView leaves = approval.findViewById(R.id.leave_approval_tl_recyclerview);
        // 200102 has its own two pending leaves.
        assertEquals(2, rows(leaves, R.id.leave_approval_tl_recycler_name_textview).size());
        // Decline removes the row just as accept does.
        rowView(leaves, 1, R.id.leave_approval_tl_recycler_decline_textview).performClick();
        SignIn.waitUntil(() -> leaves.getAdapter().getItemCount() == 1);

        approval.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        RecyclerView resignations = waitForView(approval, R.id.resignation_approval_tl_recyclerview);
        assertEquals(List.of("Rahul Mehta (110106) ", "Imran Shaikh (101001) "),
                rows(resignations, R.id.resignation_approval_recycler_name_textview));
        // Declines the first of the two pending resignations.
        rowView(resignations, 0, R.id.resignation_approval_recycler_decline_textview).performClick();
        SignIn.waitUntil(() -> resignations.getAdapter().getItemCount() == 1);

        // Neither the declined resignation nor anything else reaches the BMM above.
        SignIn.loginAs("700102");
        // 700102's list still holds only its earlier two requests, so the declined one was not
        // passed on.
        ResignationApprovalActivity bmm = Robolectric.buildActivity(ResignationApprovalActivity.class).setup().get();
        assertEquals(List.of("Kavita Nair (110105) ", "Farhan Qureshi (130102) "),
                rows(bmm.findViewById(R.id.resignation_approval_tl_recyclerview), R.id.resignation_approval_recycler_name_textview));

        // Saving app access with nothing ticked is refused by the server and the screen stays.
        SignIn.loginAs("200102");
        // Built directly with the "access_ value" extra, key spelled with its space as shown, set
        // to BLOCK_ACCESS; the no-pending test below uses the same key with "IMEI".
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FisChangeIMIERequest.class).putExtra("access_ value", "BLOCK_ACCESS");
        FisChangeIMIERequest access = Robolectric.buildActivity(FisChangeIMIERequest.class, intent).setup().get();
        assertEquals(2, rows(access.findViewById(R.id.fis_change_imei_request_recyclerview), R.id.row_fis_change_imei_request_emp_id_textview).size());
        // Nothing is ticked, so the save goes out with no employees and the refusal comes back as
        // a generic error toast.
        FisChangeIMIERequest.toolbar_rightTextview.performClick();
        SignIn.waitUntil(() -> "Something is wrong.Please try again later.".equals(ShadowToast.getTextOfLatestToast()));
        // On that failure the screen stays open.
        assertFalse(access.isFinishing());
    }

    @Test
    public void anApproverWithNoPendingRequestsIsToldSo() {
        // 113101 has no pending IMEI requests, so the screen shows only this toast.
        SignIn.loginAs("113101");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FisChangeIMIERequest.class).putExtra("access_ value", "IMEI");
        // Only setup is needed because nothing on the activity itself is checked.
        Robolectric.buildActivity(FisChangeIMIERequest.class, intent).setup();
        SignIn.waitUntil(() -> "No any employee list found.".equals(ShadowToast.getTextOfLatestToast()));

        SignIn.loginAs("200103");
        // The toast comes only after switching to the resignation tab, whose list is empty for
        // 200103.
        Robolectric.buildActivity(TLApprovalActivity.class).setup().get()
                .findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        SignIn.waitUntil(() -> "No any resignation approval is pending...".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void referralWithAShortMobileNumberIsNotSent() {
        SignIn.loginAs("110101");
        ReferJobActivity refer = Robolectric.buildActivity(ReferJobActivity.class).setup().get();
        // Five digits fail the mobile check.
        fillReferral(refer, "98765");
        refer.findViewById(R.id.save_referal).performClick();
        // The mobile error sits on the field. The designation toast that follows shows the
        // designation is checked only once the mobile is valid.
        assertEquals("Mobile number incorrect", ((EditText) refer.findViewById(R.id.mobile)).getError().toString());
        ((Spinner) refer.findViewById(R.id.designation)).setSelection(0);
        ((EditText) refer.findViewById(R.id.mobile)).setText("9876543210");
        // With a valid mobile, designation at position 0 now fails.
        refer.findViewById(R.id.save_referal).performClick();
        assertEquals("Select Designation", ShadowToast.getTextOfLatestToast());
        // Runs the work posted to the main looper, so a finish queued by the click would already
        // show in isFinishing.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(refer.isFinishing());
    }

    // ---- helpers ------------------------------------------------------------------------------------

    /** Signs the user in through the login and PIN screens and opens the home screen with the drawer. */
    private static BlankActivity home(String empId) {
        // The new UserTable is not kept; only constructing it matters before the PIN rows are
        // cleared and the user is signed in.
        new UserTable();
        new Database().deleteAllRow("fourdigitPin");
        // signIn returns the intent the sign-in flow ends with, and the home screen is built from
        // it.
        return Robolectric.buildActivity(BlankActivity.class, SignIn.signIn(empId)).setup().get();
    }

    /** Logs in, gets the access dialog with the given text and sends the request from it. */
    private static void requestAccessAtLogin(String empId, String dialogText) {
        SignIn.typeLogin(empId, "Pi@" + empId);
        // Polled because the dialog appears after the login reply. dialogText gives "" while
        // nothing suitable is showing, and "" never starts with a non-empty text.
        SignIn.waitUntil(() -> dialogText(ShadowDialog.getLatestDialog()).startsWith(dialogText));
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.check_access_button).performClick();
        // Once the request is sent, the latest dialog carries the review message, confirming the
        // request went through.
        SignIn.waitUntil(() -> dialogText(ShadowDialog.getLatestDialog()).startsWith("We are reviewing"));
    }

    /**
     * Returns "" when there is no dialog, when it has no message view or when it is not showing,
     * so callers can poll without null checks. For example, a dialog dismissed after its message
     * was set still gives "".
     */
    private static String dialogText(Dialog dialog) {
        TextView message = dialog == null ? null : dialog.findViewById(R.id.check_access_message);
        return message == null || !dialog.isShowing() ? "" : message.getText().toString();
    }

    /**
     * Fills every field with valid values except the password, which the caller chooses. Both
     * spinners go to position 2.
     */
    private static void fillResignation(Resignation form, String password) {
        ((EditText) form.findViewById(R.id.register_name_edittext)).setText("Amit Singh");
        ((EditText) form.findViewById(R.id.register_email_edittext)).setText("amit.singh@mail.example");
        ((EditText) form.findViewById(R.id.register_loginid_edittext)).setText("110102");
        ((EditText) form.findViewById(R.id.register_phone_edittext)).setText("9899012302");
        ((EditText) form.findViewById(R.id.register_password_edittext)).setText(password);
        ((Spinner) form.findViewById(R.id.register_reason_spinner)).setSelection(2);
        ((Spinner) form.findViewById(R.id.register_notice_period)).setSelection(2);
        // Spinner selection callbacks are posted to the main looper, so idling runs them before
        // the caller clicks.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Every field is valid except the mobile, which the caller passes. Designation position 1
     * passes the check that position 0 fails.
     */
    private static void fillReferral(ReferJobActivity refer, String mobile) {
        ((EditText) refer.findViewById(R.id.name)).setText("Ravi Kumar");
        ((EditText) refer.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) refer.findViewById(R.id.last_org)).setText("City Retail");
        ((EditText) refer.findViewById(R.id.lsalary)).setText("16000");
        ((EditText) refer.findViewById(R.id.age)).setText("26");
        ((EditText) refer.findViewById(R.id.region)).setText("Rohini");
        ((Spinner) refer.findViewById(R.id.qualification)).setSelection(3);
        ((Spinner) refer.findViewById(R.id.experience)).setSelection(4);
        ((Spinner) refer.findViewById(R.id.designation)).setSelection(1);
    }

    /**
     * The cast to T is unchecked, so a wrong view type fails at the caller's assignment, not here.
     */
    private static <T extends View> T waitForView(Activity activity, int id) {
        SignIn.waitUntil(() -> activity.findViewById(id) != null);
        return activity.findViewById(id);
    }

    /** The texts of one view of every row, once the list has an adapter. */
    private static List<String> rows(RecyclerView list, int viewId) {
        SignIn.waitUntil(() -> list.getAdapter() != null);
        List<String> texts = new ArrayList<>();
        // Reads the count anew on each turn, and an empty adapter gives an empty list.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(rowText(list, i, viewId));
        }
        return texts;
    }

    private static String rowText(RecyclerView list, int position, int viewId) {
        // Throws ClassCastException if the id names a view that is not a TextView.
        return ((TextView) rowView(list, position, viewId)).getText().toString();
    }

    private static View rowView(RecyclerView list, int position, int viewId) {
        // A RecyclerView here has no rows bound until it is measured and laid out, and
        // findViewHolderForAdapterPosition returns null for positions not laid out. A tall exact
        // 1080 by 20000 size is applied on every call so the holders reflect the adapter's current
        // contents, for example after a row is removed.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId);
    }
}
