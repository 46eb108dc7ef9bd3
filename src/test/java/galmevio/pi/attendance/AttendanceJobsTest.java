/*
 * Exercises the attendance features under Robolectric against a stub server. It covers marking in
 * and out with a photo and a location fix, market close grants, and regularisation requests with
 * their approval. It also covers month validation by a team leader and then a BMM, the monthly
 * count dialog against the MIS summary, and the on-duty visit form with a contact picker. Tests
 * sign in as one employee, drive a screen, wait for a toast or for the screen to finish, and often
 * sign in as another to read back what the server now returns. Location reaches screens two ways:
 * giveLastKnownLocation stores a fix before a screen is built, while simulateLocation hands one to
 * a running screen's listeners; the mock flag leads either into the fake-location refusal.
 */
package galmevio.pi.attendance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import javax.imageio.ImageIO;

import galmevio.pi.AttendanceDailogBox.AttendanceCountDailogBox;
import galmevio.pi.AttendanceRegularization.AttandanceRegularization;
import galmevio.pi.AvcCam.VisitActivity;
import galmevio.pi.BlankActivity;
import galmevio.pi.FISAttValidiatePkg.FisAttendanceRegularisation;
import galmevio.pi.ISDScreen.ISDMainActivity;
import galmevio.pi.MISPackage.AttendanceRegularizeNewFlowActivity;
import galmevio.pi.MISPackage.MisIsdActivity;
import galmevio.pi.MISTLPackage.TlMisActivity;
import galmevio.pi.MarketClosePackage.TLWiseEmpList;
import galmevio.pi.OnDutyPackage.OnDuty;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/**
 * Helpers sit at the end: daysAgo is package-visible, the rest are private, and ContactsStub is a
 * public static nested class so Robolectric can create it reflectively as a content provider.
 */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
        // Ui's remembered file provider roots are dropped too, after the sign-in and server state.
        Ui.forgetFileProviderRoots();
    }

    @Test
    public void managerMarksInAndOutWithPhotoAndLocationAndTheirMisRowShowsBothTimesAndTheHours() throws Exception {
        // signIn returns the intent the sign-in flow ends with, and the home screen is built from
        // it.
        Intent home = SignIn.signIn("170101");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        // The drawer item is waited for rather than assumed present right after setup.
        SignIn.waitUntil(() -> blank.findViewById(R.id.attendance_ripple_layout) != null);
        blank.findViewById(R.id.attendance_ripple_layout).performClick();
        Intent next = SignIn.nextStarted(blank);
        assertEquals(ISDMainActivity.class.getName(), next.getComponent().getClassName());

        // Set before the screen is built, so the fix is already the last known one whenever the
        // screen reads it; it is not flagged as mock.
        giveLastKnownLocation(19.2301, 72.8561, false);
        ISDMainActivity screen = Robolectric.buildActivity(ISDMainActivity.class, next).setup().get();
        TextView status = screen.findViewById(R.id.isd_main_status_textview);
        Button mark = screen.findViewById(R.id.isd_main_mark_button);
        // Waits for the in-punch state, with both label and visibility in place, before taking the
        // photo.
        SignIn.waitUntil(() -> "Mark In".contentEquals(mark.getText()) && mark.getVisibility() == View.VISIBLE);
        takePhoto(screen);
        // With photo and fix in place, the first punch is the in punch, and the button then offers
        // the out punch.
        mark.performClick();
        SignIn.waitUntil(() -> "Mark Out".contentEquals(mark.getText()));
        assertEquals("Attendance marked successfully", ShadowToast.getTextOfLatestToast());
        // The actual status text is passed as the failure message, so a mismatch shows what the
        // screen wrote.
        assertTrue(status.getText().toString(), status.getText().toString().startsWith("Today's attendance : Present\nIn time : "));
        // The coordinates appear with four decimals, exactly as given.
        assertTrue(status.getText().toString().endsWith("Location : 19.2301, 72.8561"));

        // A new fix replaces the last known one, so the out punch records a different place than
        // the in punch.
        giveLastKnownLocation(19.2402, 72.8604, false);
        takePhoto(screen);
        mark.performClick();
        // After the out punch the button is hidden, so no third punch can be made from this
        // screen.
        SignIn.waitUntil(() -> mark.getVisibility() == View.GONE);
        assertTrue(status.getText().toString(), status.getText().toString().contains("\nOut time : ")
                && status.getText().toString().endsWith("Location : 19.2402, 72.8604"));

        // The manager's own MIS (the drawer's self MIS, attendance tab) lists today with both times and the hours.
        blank.findViewById(R.id.ptr_selfmis_ripple_layout).performClick();
        TlMisActivity mis = Robolectric.buildActivity(TlMisActivity.class, SignIn.nextStarted(blank)).setup().get();
        // The attendance list is on the second tab. Its RecyclerView and adapter appear only after
        // the tab loads, hence the wait on both.
        mis.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        SignIn.waitUntil(() -> mis.findViewById(R.id.mis_attendance_weekly_recyclerview) != null
                && mis.<RecyclerView>findViewById(R.id.mis_attendance_weekly_recyclerview).getAdapter() != null);
        RecyclerView rows = mis.findViewById(R.id.mis_attendance_weekly_recyclerview);
        // Exactly one row, for today.
        assertEquals(1, rows.getAdapter().getItemCount());
        // The layout comes before findViewHolderForAdapterPosition, which returns null for a row
        // not yet laid out.
        Views.layout(mis);
        String row = Ui.allTexts(rows.findViewHolderForAdapterPosition(0).itemView);
        // The two punches come moments apart in this test, so the work time reads 0:00.
        assertTrue(row, row.contains("In-time : ") && row.contains("Out-time : ") && row.contains("Work time 0:00 hours"));
    }

    @Test
    public void markingNeedsAPhotoAndALocationFixAndAMockLocationIsRefused() throws Exception {
        SignIn.loginAs("170101");
        ISDMainActivity screen = Robolectric.buildActivity(ISDMainActivity.class).setup().get();
        Button mark = screen.findViewById(R.id.isd_main_mark_button);
        SignIn.waitUntil(() -> mark.getVisibility() == View.VISIBLE);
        // Without a photo the click is refused at once, so the toast is asserted without waiting.
        mark.performClick();
        assertEquals("Please take a photo", ShadowToast.getTextOfLatestToast());
        takePhoto(screen);
        mark.performClick();
        // With a photo but no fix, the refusal comes only after a location attempt, so it is
        // polled.
        SignIn.waitUntil(() -> "Location not found. Please switch on location and try again.".equals(ShadowToast.getTextOfLatestToast()));

        // The same stored-fix path, but flagged as coming from a mock provider.
        giveLastKnownLocation(28.68, 77.20, true);
        mark.performClick();
        SignIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog fake = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) fake.findViewById(android.R.id.message)).getText().toString().startsWith("Fake Location not allowed"));
        // Confirming the fake-location dialog closes the attendance screen.
        fake.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.waitUntil(screen::isFinishing);

        // A fresh screen still reports nothing marked, so the mock-located punch was never stored.
        ISDMainActivity again = Robolectric.buildActivity(ISDMainActivity.class).setup().get();
        TextView status = again.findViewById(R.id.isd_main_status_textview);
        SignIn.waitUntil(() -> status.getText().toString().equals("Attendance is not marked today."));
    }

    @Test
    public void aPhotoThatComesBackAfterTheScreenWasMadeAgainIsKeptForThePunch() throws Exception {
        SignIn.loginAs("170101");
        giveLastKnownLocation(19.2301, 72.8561, false);
        // The controller is kept so the activity can be recreated while the camera is out.
        ActivityController<ISDMainActivity> controller = Robolectric.buildActivity(ISDMainActivity.class).setup();
        SignIn.waitUntil(() -> controller.get().findViewById(R.id.isd_main_photo_button).getVisibility() == View.VISIBLE);
        controller.get().findViewById(R.id.isd_main_photo_button).performClick();
        // The camera intent carries the output URI the first instance chose, and the image is
        // written there later.
        Intent camera = shadowOf(controller.get()).getNextStartedActivityForResult().intent;

        // The phone is turned while the camera app is open, so the screen is made again before the photo returns.
        controller.recreate();
        // After recreate, get returns the new instance, and only that instance receives the
        // result.
        ISDMainActivity screen = controller.get();
        // Writes a 64 by 48 JPEG to the URI handed to the camera, as a camera app would before
        // returning.
        try (OutputStream out = screen.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", out);
        }
        // The result carries an empty intent, so the image exists only at the output URI. The
        // punch succeeding below shows the recreated screen kept that URI.
        shadowOf(screen).callOnActivityResult(ISDMainActivity.REQUEST_CAMERA, Activity.RESULT_OK, new Intent());
        Button mark = screen.findViewById(R.id.isd_main_mark_button);
        SignIn.waitUntil(() -> "Mark In".contentEquals(mark.getText()) && mark.getVisibility() == View.VISIBLE);
        mark.performClick();
        SignIn.waitUntil(() -> "Mark Out".contentEquals(mark.getText()));
        assertEquals("Attendance marked successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void marketCloseIsRefusedWithoutTodaysGrantAndOnceGrantedEnablesTheDrawerItemsOfThatType() throws Exception {
        SignIn.loginAs("190102");
        giveLastKnownLocation(12.9716, 77.5946, false);
        // markAs picks the type by its spinner text and punches with a photo.
        ISDMainActivity screen = markAs("Market Close");
        SignIn.waitUntil(() -> "No Market Close access for today".equals(ShadowToast.getTextOfLatestToast()));
        // The refused punch leaves the button on "Mark In".
        assertEquals("Mark In", screen.<Button>findViewById(R.id.isd_main_mark_button).getText().toString());

        // The BMM grants market close to the trainer from the Market Close Access list.
        SignIn.loginAs("700101");
        TLWiseEmpList grants = Robolectric.buildActivity(TLWiseEmpList.class).setup().get();
        RecyclerView rows = grants.findViewById(R.id.tl_wise_emp_list_recyclerview);
        SignIn.waitUntil(() -> rows.getAdapter() != null);
        ((EditText) grants.findViewById(R.id.tracker_pcs_dealer_edtview)).setText("190102");
        // Filtering by the id leaves exactly one row.
        SignIn.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        // The row's checkbox is found by a view id equal to the employee id 190102, so the rows
        // must be laid out first.
        Views.layout(grants);
        ((CheckBox) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(190102)).setChecked(true);
        // Save is reached through a static field of the activity class.
        TLWiseEmpList.toolbar_rightTextview.performClick();
        SignIn.waitUntil(grants::isFinishing);

        // Market close is a working day: the drawer turns on the other-user visit tracker that app id 9 starts without.
        SignIn.loginAs("190102");
        ISDMainActivity marked = markAs("Market Close");
        SignIn.waitUntil(() -> "Mark Out".contentEquals(marked.<Button>findViewById(R.id.isd_main_mark_button).getText()));
        // Polled, since the drawer item turns on only after the punch is accepted.
        SignIn.waitUntil(() -> marked.findViewById(R.id.drawer_other_user_visit_tracker_rippleView).isEnabled());
    }

    @Test
    public void fisRegularisesADayWithTimesReasonAndLocationAndTheTeamLeaderThenSeesTheRequest() {
        SignIn.loginAs("110102");
        // daysAgo gives the day nine days back as ddMMyyyy.
        String day = daysAgo(9);
        // Opens the form for a day recorded as absent, to be regularised to present with the code
        // "p".
        AttendanceRegularizeNewFlowActivity form = openRegularize("110102", day, "Present", "p", "Absent");
        // A live, non-mock fix is handed to the form's listeners.
        simulateLocation(form, 28.7157, 77.1128, false);

        // Times are on a 24-hour clock: 9:45 in and 19:05 out.
        pickTime(form, R.id.regularize_in_time, 9, 45);
        pickTime(form, R.id.regularize_out_time, 19, 5);
        ((RadioButton) form.findViewById(R.id.location_issue1)).setChecked(true);
        form.findViewById(R.id.regularize_fis_submit_button).performClick();
        SignIn.waitUntil(form::isFinishing);
        // Finishing and the "Success" toast together confirm the request was accepted.
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        SignIn.loginAs("200101");
        AttandanceRegularization list = Robolectric.buildActivity(AttandanceRegularization.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerViewAttandanceRegularization);
        // Three requests were already there, and the new one makes four.
        SignIn.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 4);
        Views.layout(list);
        // The new request is the last row, position 3.
        TextView date = rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.date);
        TextView id = rows.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.empid);
        // The date is shown as dd-MM-yyyy, rebuilt from the ddMMyyyy text: characters 0 and 1 are
        // the day, 2 and 3 the month, and 4 onward the year.
        assertEquals("Date:" + day.substring(0, 2) + "-" + day.substring(2, 4) + "-" + day.substring(4), date.getText().toString());
        assertEquals("Id:110102", id.getText().toString());
    }

    @Test
    public void regularisingChecksTimesAndReasonFirstAndAMockLocationBlocksTheForm() {
        SignIn.loginAs("110102");
        AttendanceRegularizeNewFlowActivity form = openRegularize("110102", daysAgo(9), "Present", "p", "Absent");
        simulateLocation(form, 28.7157, 77.1128, false);
        // Validation runs before any location use, and the in-time is checked first.
        form.findViewById(R.id.regularize_fis_submit_button).performClick();
        assertEquals("Please select In-Time.", ShadowToast.getTextOfLatestToast());
        pickTime(form, R.id.regularize_in_time, 9, 45);
        pickTime(form, R.id.regularize_out_time, 19, 5);
        form.findViewById(R.id.regularize_fis_submit_button).performClick();
        // With both times set, the reason radio is the next missing item.
        assertEquals("Please select to reason of regularization. ", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());

        // A half-day-present day asks for the reason only; without a location fix nothing is sent.
        AttendanceRegularizeNewFlowActivity halfDay = openRegularize("110101", daysAgo(11), "Present", "p", "Half Day Present");
        // For a half-day-present day the time section is hidden, so only the reason is asked for.
        assertEquals(View.GONE, halfDay.findViewById(R.id.present_hl_main_layout).getVisibility());
        ((RadioButton) halfDay.findViewById(R.id.location_issue1)).setChecked(true);
        // No fix has reached this new form, so even with a reason chosen the submit is refused
        // without sending.
        halfDay.findViewById(R.id.regularize_fis_submit_button).performClick();
        assertEquals("Your location not found. Please exit and try again.", ShadowToast.getTextOfLatestToast());

        // A mock fix given to the running form raises the dialog at once, with no submit.
        simulateLocation(halfDay, 28.68, 77.20, true);
        AlertDialog fake = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(fake.isShowing());
        assertTrue(((TextView) fake.findViewById(android.R.id.message)).getText().toString().startsWith("Fake Location not allowed"));
        fake.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming closes the form.
        SignIn.waitUntil(halfDay::isFinishing);

        // None of these reached the server: the team leader sees only the seeded requests.
        SignIn.loginAs("200101");
        AttandanceRegularization list = Robolectric.buildActivity(AttandanceRegularization.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerViewAttandanceRegularization);
        SignIn.waitUntil(() -> rows.getAdapter() != null);
        // Still only the three existing requests.
        assertEquals(3, rows.getAdapter().getItemCount());
    }

    @Test
    public void regularisingWithoutLocationPermissionKeepsTheFormOpenWhileAsking() {
        SignIn.loginAs("110102");
        // Fine location permission is denied before the form is built, so the form has to ask for
        // it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AttendanceRegularizeNewFlowActivity form = openRegularize("110102", daysAgo(9), "Present", "p", "Absent");
        // Android answers the form's second request, made while the first is still shown, at once and empty.
        form.onRequestPermissionsResult(form.MY_PERMISSIONS_REQUEST_LOCATION, new String[0], new int[0]);
        // The empty answer must not close the form.
        assertFalse(form.isFinishing());
    }

    @Test
    public void teamLeaderApprovesARegularisationFromTheDrawerAndItLeavesTheList() {
        Intent home = SignIn.signIn("200101");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        // The drawer item is waited for rather than assumed present after setup.
        SignIn.waitUntil(() -> blank.findViewById(R.id.attendanceregularisebmm_ripple_layout) != null);
        blank.findViewById(R.id.attendanceregularisebmm_ripple_layout).performClick();
        Intent next = SignIn.nextStarted(blank);
        assertEquals(AttandanceRegularization.class.getName(), next.getComponent().getClassName());

        AttandanceRegularization list = Robolectric.buildActivity(AttandanceRegularization.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerViewAttandanceRegularization);
        // Three pending requests for this team leader.
        SignIn.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        Views.layout(list);
        View first = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Id:110102", ((TextView) first.findViewById(R.id.empid)).getText().toString());
        assertEquals("Name: Amit Singh", ((TextView) first.findViewById(R.id.empname)).getText().toString());
        // Tapping the row opens a detail dialog showing the requested type.
        first.findViewById(R.id.mainlayout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Attendance Type : Present", ((TextView) dialog.findViewById(R.id.regularizetype)).getText().toString());
        // The dialog's okay button approves the request and closes the list screen.
        dialog.findViewById(R.id.coming_soon_okay_button).performClick();
        SignIn.waitUntil(list::isFinishing);
        assertEquals("Attendance regularized successfully", ShadowToast.getTextOfLatestToast());

        AttandanceRegularization again = Robolectric.buildActivity(AttandanceRegularization.class).setup().get();
        RecyclerView rows2 = again.findViewById(R.id.recyclerViewAttandanceRegularization);
        // Reloaded, the list has two rows, so the approval was stored.
        SignIn.waitUntil(() -> rows2.getAdapter() != null && rows2.getAdapter().getItemCount() == 2);
    }

    @Test
    public void teamLeaderValidatesADayAndSendsAMonthOnToTheBmmWhoThenSeesIt() {
        SignIn.loginAs("200101");
        FisAttendanceRegularisation screen = Robolectric.buildActivity(FisAttendanceRegularisation.class).setup().get();
        ExpandableListView list = screen.findViewById(R.id.fis_attendance_validate_expandableview);
        SignIn.waitUntil(() -> list.getExpandableListAdapter() != null);
        // Six employee groups, each holding that employee's days.
        assertEquals(6, list.getExpandableListAdapter().getGroupCount());
        int days = list.getExpandableListAdapter().getChildrenCount(0);
        assertTrue(days > 1);
        // getChildView with a null convertView inflates a fresh row from the adapter; its click
        // listener acts on the adapter's data even though the view is not in the list.
        View child = list.getExpandableListAdapter().getChildView(0, 0, false, null, list);
        child.findViewById(R.id.fis_attd_validate_validate_textview).performClick();
        SignIn.waitUntil(() -> "Save Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The validated day leaves its group.
        assertEquals(days - 1, list.getExpandableListAdapter().getChildrenCount(0));

        // Send the second employee's month to the BMM: the group leaves the list.
        View group = list.getExpandableListAdapter().getGroupView(1, false, null, list);
        // The group's id text starts with a space before the bracketed id.
        assertEquals(" (110102)", ((TextView) group.findViewById(R.id.fis_attd_validate_emp_id_textview)).getText().toString());
        // The earlier toast has the same text, so it is cleared to make the wait below see a new
        // one.
        ShadowToast.reset();
        group.findViewById(R.id.fis_attd_validate_save_textview).performClick();
        SignIn.waitUntil(() -> "Save Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The month sent on leaves the team leader's list.
        assertEquals(5, list.getExpandableListAdapter().getGroupCount());

        // A reloaded screen confirms both changes were stored.
        FisAttendanceRegularisation reopened = Robolectric.buildActivity(FisAttendanceRegularisation.class).setup().get();
        ExpandableListView list2 = reopened.findViewById(R.id.fis_attendance_validate_expandableview);
        SignIn.waitUntil(() -> list2.getExpandableListAdapter() != null);
        assertEquals(5, list2.getExpandableListAdapter().getGroupCount());
        assertEquals(days - 1, list2.getExpandableListAdapter().getChildrenCount(0));

        SignIn.loginAs("700101");
        FisAttendanceRegularisation bmm = Robolectric.buildActivity(FisAttendanceRegularisation.class).setup().get();
        ExpandableListView list3 = bmm.findViewById(R.id.fis_attendance_validate_expandableview);
        SignIn.waitUntil(() -> list3.getExpandableListAdapter() != null);
        // Keeps the index of the last group whose id text matches. It stays -1 when none does,
        // which the assertion below rejects.
        int at = -1;
        for (int i = 0; i < list3.getExpandableListAdapter().getGroupCount(); i++) {
            View g = list3.getExpandableListAdapter().getGroupView(i, false, null, list3);
            at = " (110102)".equals(((TextView) g.findViewById(R.id.fis_attd_validate_emp_id_textview)).getText().toString()) ? i : at;
        }
        assertTrue(at >= 0);
        // The BMM validates one of those days in turn (its own endpoint, BMMId).
        int sent = list3.getExpandableListAdapter().getChildrenCount(at);
        // Cleared again so the wait below sees a new toast.
        ShadowToast.reset();
        list3.getExpandableListAdapter().getChildView(at, 0, false, null, list3)
                .findViewById(R.id.fis_attd_validate_invalidate_textview).performClick();
        SignIn.waitUntil(() -> "Save Successfully".equals(ShadowToast.getTextOfLatestToast()));
        // The acted-on day leaves the group.
        assertEquals(sent - 1, list3.getExpandableListAdapter().getChildrenCount(at));
    }

    @Test
    public void teamLeaderSeesTheWorkingHoursOnAPhoneThatWritesDecimalsWithAComma() {
        SignIn.loginAs("200101");
        // The default locale is JVM-wide, so it is saved first and restored in finally for later
        // tests.
        Locale locale = Locale.getDefault();
        // German formatting writes decimals with a comma.
        Locale.setDefault(Locale.GERMANY);
        try {
            FisAttendanceRegularisation screen = Robolectric.buildActivity(FisAttendanceRegularisation.class).setup().get();
            ExpandableListView list = screen.findViewById(R.id.fis_attendance_validate_expandableview);
            SignIn.waitUntil(() -> list.getExpandableListAdapter() != null);
            for (int group = 0; group < list.getExpandableListAdapter().getGroupCount(); group++) {
                for (int day = 0; day < list.getExpandableListAdapter().getChildrenCount(group); day++) {
                    TextView hours = list.getExpandableListAdapter().getChildView(group, day, false, null, list)
                            .findViewById(R.id.fis_attd_validate_workin_hour_textview);
                    // The pattern allows either an empty text or ": ", digits, a dot, one digit
                    // and " hrs". For example ": 8.5 hrs" matches while ": 8,5 hrs" does not, so
                    // the comma from the locale must not reach the text.
                    assertTrue(hours.getText().toString(), hours.getText().toString().matches("|: [0-9]+\\.[0-9] hrs"));
                }
            }
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void monthlyCountDialogShowsTheDaysPerTypeFromTheServer() {
        SignIn.loginAs("110101");
        // A plain Activity is enough to host the dialog.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new AttendanceCountDailogBox().attendanceCountDailogBox(host);
        Dialog dialog = Ui.dialogWith(R.id.present_percentages);
        TextView percent = dialog.findViewById(R.id.present_percentages);
        // The percentage fills in after the counts arrive, so waiting on its "%" means the counts
        // are in place.
        SignIn.waitUntil(() -> percent.getText().toString().endsWith("%"));
        TextView present = dialog.findViewById(R.id.present_count);
        TextView halfDay = dialog.findViewById(R.id.half_day_presnt_count);
        assertTrue(Integer.parseInt(present.getText().toString()) >= 1);
        // The seeded half-day-present day is 11 days back: counted when it falls in this month.
        boolean halfDayThisMonth = Calendar.getInstance().get(Calendar.DAY_OF_MONTH) > 11;
        assertEquals(halfDayThisMonth, "1".equals(halfDay.getText().toString()));
    }

    @Test
    public void countDialogCountsADayWithoutARowAsTheMisReportsDoSundaysAsWeekOff() {
        SignIn.loginAs("110104");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        new AttendanceCountDailogBox().attendanceCountDailogBox(host);
        Dialog dialog = Ui.dialogWith(R.id.week_off_count);
        // Counts are awaited through the percentage before the MIS screen is opened.
        SignIn.waitUntil(() -> ((TextView) dialog.findViewById(R.id.present_percentages)).getText().toString().endsWith("%"));

        MisIsdActivity mis = Robolectric.buildActivity(MisIsdActivity.class).setup().get();
        // Waits until no progress dialog is showing before switching tabs.
        SignIn.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        mis.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        // The summary values appear only after the second tab loads.
        SignIn.waitUntil(() -> mis.findViewById(R.id.attd_summary_absent_value_textview) != null
                && mis.<TextView>findViewById(R.id.attd_summary_absent_value_textview).length() > 0);
        TextView misWeekOff = mis.findViewById(R.id.attd_summary_week_off_value_textview);
        TextView misAbsent = mis.findViewById(R.id.attd_summary_absent_value_textview);
        // Counts Sundays from the 1st through today; datesUntil excludes its end, hence
        // plusDays(1). Example: a month starting on a Sunday with today the 8th has days 1 through
        // 8 and two Sundays.
        long sundays = LocalDate.now().withDayOfMonth(1).datesUntil(LocalDate.now().plusDays(1))
                .filter(d -> d.getDayOfWeek() == DayOfWeek.SUNDAY).count();
        assertEquals(String.valueOf(sundays), misWeekOff.getText().toString());
        // The dialog must agree with the MIS on week-offs and absences; count turns an empty
        // dialog field into "0".
        assertEquals(misWeekOff.getText().toString(), count(dialog, R.id.week_off_count));
        assertEquals(misAbsent.getText().toString(), count(dialog, R.id.absent_count));
    }

    @Test
    public void onDutyFormTakesAVisitWithAContactFromThePickerAndSavesIt() {
        SignIn.loginAs("160101");
        // Registers ContactsStub under the contacts authority, so the picked contact's URI is
        // answered from it.
        Robolectric.setupContentProvider(ContactsStub.class, ContactsContract.AUTHORITY);
        // locationString pre-fills the visit's location.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OnDuty.class).putExtra("locationString", "Andheri West, Mumbai");
        OnDuty screen = Robolectric.buildActivity(OnDuty.class, intent).setup().get();
        // The first dialog offers visit kinds, and the market option opens the info dialog.
        Dialog options = Ui.dialogWith(R.id.dialog_out_of_office_market_radio_dynamic);
        options.findViewById(R.id.dialog_out_of_office_market_radio_dynamic).performClick();
        Dialog info = Ui.dialogWith(R.id.dialog_out_of_office_info_dialog_done_button);
        assertEquals("Andheri West, Mumbai", ((TextView) info.findViewById(R.id.out_of_office_location_choose_edittext)).getText().toString());
        // Agenda is checked first, then the phone number.
        info.findViewById(R.id.dialog_out_of_office_info_dialog_done_button).performClick();
        assertEquals("Plese enter agenda", ShadowToast.getTextOfLatestToast());
        ((EditText) info.findViewById(R.id.out_of_office_agenda_edittext)).setText("Distributor meeting");
        info.findViewById(R.id.dialog_out_of_office_info_dialog_done_button).performClick();
        assertEquals("Please enter phone number", ShadowToast.getTextOfLatestToast());

        // A tap on the contact field's icon opens the contact picker; the pick comes back as its result.
        View contact = info.findViewById(R.id.dialog_out_of_office_info_dialog_contact);
        // Sent as raw down and up events at x 1000, y 5, because performClick does not pass
        // through an OnTouchListener.
        long now = SystemClock.uptimeMillis();
        contact.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1000, 5, 0));
        contact.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1000, 5, 0));
        // The touch started a pick activity, which the test answers itself.
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The stub answers any query with its one row, so the id in this URI is matched against
        // nothing.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://com.android.contacts/contacts/7")));
        // The field shows the contact as the name followed by the number in parentheses.
        assertEquals("Ravi Kumar (9876543210)", ((TextView) contact).getText().toString());

        // Done now passes and adds one visit row to the screen.
        info.findViewById(R.id.dialog_out_of_office_info_dialog_done_button).performClick();
        ViewGroup visits = screen.findViewById(R.id.onDuty_add_field_to_visit_layout_dynamic);
        assertEquals(1, visits.getChildCount());
        String shown = Ui.allTexts(visits);
        assertTrue(shown, shown.contains("Market : ") && shown.contains("Andheri West, Mumbai")
                && shown.contains("Distributor meeting") && shown.contains("Ravi Kumar (9876543210)"));
        // The info dialog closed after adding the visit.
        assertFalse(info.isShowing());

        // Save posts the visit; the day's on-duty list of the visit screen shows it.
        screen.findViewById(R.id.onduty_top_bar_textview_save).performClick();
        SignIn.waitUntil(screen::isFinishing);
        assertEquals("Your Onduty is successfully saved", ShadowToast.getTextOfLatestToast());
        // The visit screen reads the visits back for a chosen date.
        VisitActivity list = Robolectric.buildActivity(VisitActivity.class).setup().get();
        // The date field opens a date picker whose preset date is accepted as shown.
        list.findViewById(R.id.edt_cal).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.waitUntil(() -> list.<TextView>findViewById(R.id.edt_cal).length() > 0);
        // Submit loads the visits of that date.
        list.findViewById(R.id.btn_submit).performClick();
        RecyclerView saved = list.findViewById(R.id.visit_detail);
        SignIn.waitUntil(() -> saved.getAdapter() != null);
        Views.layout(list);
        assertTrue(Ui.allTexts(saved), Ui.allTexts(saved).contains("Distributor meeting"));
        // No position was chosen on the map, so the visit is stored without one, not at 0,0.
        String stored = Ui.server("psr_showOnDuty.action", "empId=160101&appId=6&date=" + daysAgo(0));
        assertTrue(stored, stored.contains("\"latitude\":\"\""));
    }

    // ---- helpers --------------------------------------------------------------------------------

    static String daysAgo(int days) {
        // Calendar.add with a negative count rolls back across months and years, so nine days back
        // from the 3rd gives a day of the month before; the result is formatted as ddMMyyyy.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -days);
        return new SimpleDateFormat("ddMMyyyy").format(c.getTime());
    }

    private static AttendanceRegularizeNewFlowActivity openRegularize(String empId, String day, String typeName, String typeCode, String dayType) {
        // The date goes into both RegularizeDate and RegularizeDate1, and intentType is FIS.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AttendanceRegularizeNewFlowActivity.class)
                .putExtra("EmpId", empId)
                .putExtra("RegularizeDate", day)
                .putExtra("AttendanceType", typeName)
                .putExtra("AttendanceTypeSend", typeCode)
                .putExtra("attttype", dayType)
                .putExtra("RegularizeDate1", day)
                .putExtra("intentType", "FIS");
        AttendanceRegularizeNewFlowActivity form = Robolectric.buildActivity(AttendanceRegularizeNewFlowActivity.class, intent).setup().get();
        SignIn.waitUntil(() -> true);
        return form;
    }

    private static void pickTime(Activity activity, int fieldId, int hour, int minute) {
        // The click must leave a time picker as the latest dialog, or the cast fails. updateTime
        // followed by the positive button delivers the time as a confirmed choice, with hours from
        // 0 to 23.
        activity.findViewById(fieldId).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** A GPS fix as the location stand-in hands it to the listeners (mock = from a mock provider). */
    private static void simulateLocation(Activity activity, double lat, double lng, boolean mock) {
        // Uses the activity's LocationManager. simulateLocation passes the fix to the listeners
        // already registered, unlike a stored last known fix.
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        // Stamped with the current time.
        location.setTime(System.currentTimeMillis());
        location.setMock(mock);
        shadowOf(manager).simulateLocation(location);
        SignIn.waitUntil(() -> true);
    }

    private static void giveLastKnownLocation(double lat, double lng, boolean mock) {
        // Stores the fix as the GPS provider's last known location on the application's
        // LocationManager, where screens built later find it.
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        location.setTime(new Date().getTime());
        location.setMock(mock);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
        // Confirms the fix was stored before any screen reads it.
        assertNotNull(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    /** Taps the attendance screen's photo button and answers the camera it starts. */
    private static void takePhoto(Activity screen) throws Exception {
        screen.findViewById(R.id.isd_main_photo_button).performClick();
        Ui.takePhoto(screen);
    }

    /** Opens the attendance screen of the signed-in user and marks the in punch of the type with a photo. */
    private static ISDMainActivity markAs(String type) throws Exception {
        ISDMainActivity screen = Robolectric.buildActivity(ISDMainActivity.class).setup().get();
        Spinner types = screen.findViewById(R.id.isd_main_type_spinner);
        // The type spinner becomes visible only after the screen loads, so the selection waits for
        // it.
        SignIn.waitUntil(() -> types.getVisibility() == View.VISIBLE);
        // The position is found by the entry's text; a text missing from the entries gives indexOf
        // -1.
        types.setSelection(Ui.entries(types.getAdapter()).indexOf(type));
        takePhoto(screen);
        screen.findViewById(R.id.isd_main_mark_button).performClick();
        return screen;
    }

    /** A count of the dialog; a type the server did not list keeps the empty text, i.e. none. */
    private static String count(Dialog dialog, int id) {
        String text = ((TextView) dialog.findViewById(id)).getText().toString();
        return text.isEmpty() ? "0" : text;
    }

    /** The phone's contacts as the picker's result is read back: one contact with a number. */
    public static class ContactsStub extends ContentProvider {
        @Override
        public boolean onCreate() {
            // Returning true reports the provider as loaded.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Columns use the contacts names readers look up: "data1" is the phone number column
            // in ContactsContract, and "has_phone_number" marks the contact as having one.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "has_phone_number", "data1", "display_name"});
            // query ignores all its arguments, so every query gets this same single row.
            cursor.addRow(new Object[]{"7", "1", "9876543210", "Ravi Kumar"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No MIME type is reported for any URI.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Inserts store nothing and return no URI.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Deletes remove nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // Updates change nothing and report zero rows.
            return 0;
        }
    }
}
