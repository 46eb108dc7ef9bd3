/*
 * Drives the SO visit screen end to end under Robolectric. A check-in must pass the company,
 * phone, photo and GPS checks in turn. A reopened screen resumes at the open visit's details,
 * which need a model from the dialog before done saves them. The second test reaches the tracker
 * through the home screen after marking attendance, then checks that the SO MIS list shows the new
 * visit. Background answers are awaited with SignIn.waitUntil or VisitSupport.quiet, and a new
 * screen is built only after quiet, so a late answer cannot land on the next screen's checks.
 */
package galmevio.pi.visits;

import static galmevio.pi.SignIn.loginAs;
import static galmevio.pi.stock.Ui.entries;
import static galmevio.pi.stock.Ui.pick;
import static galmevio.pi.stock.Ui.takePhoto;
import static galmevio.pi.visits.VisitSupport.gps;
import static galmevio.pi.visits.VisitSupport.tap;
import static galmevio.pi.visits.VisitSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;

import galmevio.pi.BlankActivity;
import galmevio.pi.ISDScreen.ISDMainActivity;
import galmevio.pi.R;
import galmevio.pi.SOPkg.Mis;
import galmevio.pi.SOPkg.SoVisit;
import galmevio.pi.SignIn;

/** The SO visit tracker: check-in at a company (photo, GPS), then the visit's details close it. */
@RunWith(RobolectricTestRunner.class)
public class SoVisitTest {

    /**
     * Runs before each test, so neither test sees server data, login or FileProvider roots left by
     * the other, and the screens find an Android id in the secure settings.
     */
    @Before
    public void setUp() {
        VisitSupport.start();
        VisitSupport.deviceId();
    }

    @Test
    public void checkInThenDetailsCloseTheVisit() throws Exception {
        // The login comes before buildActivity, because setup() runs the screen's start-up, and
        // everything the screen loads then belongs to this user.
        loginAs("160101");
        // Empties the app's MySharedPref preferences before the screen is built, so nothing kept
        // there by an earlier run can move the screen past the check-in form.
        RuntimeEnvironment.getApplication().getSharedPreferences("MySharedPref", Context.MODE_PRIVATE).edit().clear().commit();
        SoVisit checkIn = Robolectric.buildActivity(SoVisit.class).setup().get();
        // The top layout holds the check-in form and the bottom layout holds the visit details;
        // the bottom stays hidden until a check-in succeeds.
        assertEquals(View.VISIBLE, checkIn.findViewById(R.id.linear_layout_top).getVisibility());
        assertEquals(View.GONE, checkIn.findViewById(R.id.linear_layout_bottom).getVisibility());

        // Each missing piece stops the check-in with its message.
        View save = checkIn.findViewById(R.id.save_button1);
        // The save clicks walk the validations in the order the screen runs them. Each fix
        // uncovers the next message, so reordering these steps would change which toast is the
        // latest.
        save.performClick();
        assertEquals("Company name is mandatory.", ShadowToast.getTextOfLatestToast());
        ((EditText) checkIn.findViewById(R.id.company_name)).setText("Harbour Foods Pvt Ltd");
        ((EditText) checkIn.findViewById(R.id.mobile_number)).setText("98200");
        save.performClick();
        // Five digits pass the empty check but not the phone-number check; the ten digits set next
        // do pass.
        assertEquals("Invalid phone number.", ShadowToast.getTextOfLatestToast());
        ((EditText) checkIn.findViewById(R.id.mobile_number)).setText("9820098200");
        save.performClick();
        assertEquals("Image is mandatory.", ShadowToast.getTextOfLatestToast());
        // The camera click launches the capture, and takePhoto answers it with an image so that
        // the image check passes.
        checkIn.findViewById(R.id.camera).performClick();
        takePhoto(checkIn);
        save.performClick();
        // With the photo in place, the save is still refused because no GPS fix has reached the
        // screen yet.
        assertEquals("Application is unable to capture your location. Please exit and try again.", ShadowToast.getTextOfLatestToast());

        // Passing false marks the fix as not mocked, which is what lets the save go through.
        gps(19.0760, 72.8777, false);
        save.performClick();
        // The save is answered in the background, so waiting for an in-time that begins with
        // today's date shows both that the server accepted it and that the screen filled the
        // field.
        SignIn.waitUntil(() -> text(checkIn, R.id.in_time).startsWith("In Time : " + LocalDate.now()));
        assertEquals(View.VISIBLE, checkIn.findViewById(R.id.linear_layout_bottom).getVisibility());

        // Lets the Please Wait dialogs settle before a second SoVisit is built.
        VisitSupport.quiet();

        // Opened again the same day, the screen resumes at the details of the open visit.
        SoVisit details = Robolectric.buildActivity(SoVisit.class).setup().get();
        // The bottom layout shows straight away, and the company name comes back filled from the
        // open visit.
        assertEquals(View.VISIBLE, details.findViewById(R.id.linear_layout_bottom).getVisibility());
        assertEquals("Harbour Foods Pvt Ltd", text(details, R.id.company_name));
        // State, city and pin are picked in that order because each pick makes the screen ask for
        // the next spinner's list, and select waits for those requests.
        select(details.findViewById(R.id.state_spinner_id), "Maharashtra");
        select(details.findViewById(R.id.city_spinner_id), "Mumbai");
        select(details.findViewById(R.id.pin_spinner_id), "400101");
        ((EditText) details.findViewById(R.id.contact_person)).setText("Ramesh Iyer");
        ((EditText) details.findViewById(R.id.email_id)).setText("ramesh@harbourfoods.example");
        ((EditText) details.findViewById(R.id.address)).setText("Plot 9, MIDC Andheri East");
        ((EditText) details.findViewById(R.id.remark)).setText("Wants a quote for the canteen");
        ((Spinner) details.findViewById(R.id.int_notint)).setSelection(1);
        // A fresh non-mock fix for closing the visit, close to the check-in fix.
        gps(19.0761, 72.8778, false);
        // Every field except the model list is filled, so done is refused with the model message.
        details.findViewById(R.id.done_button).performClick();
        assertEquals("Please enter model details.", ShadowToast.getTextOfLatestToast());

        // A category typed, then the dialog cancelled, adds no model.
        details.findViewById(R.id.visit_entry_add_sales_upper_layout).performClick();
        // The add-sales layout opens the model dialog, which is the latest dialog shown.
        Dialog cancelled = ShadowDialog.getLatestDialog();
        AutoCompleteTextView typed = cancelled.findViewById(R.id.visit_entry_dialog_category_autocomplete_textview);
        // Typing before the category list arrives would race the adapter being set.
        SignIn.waitUntil(() -> typed.getAdapter() != null);
        typed.setText("Television");
        // Enter is pressed with only a category and no model or price, then the dialog is
        // cancelled; the done check that follows shows the list is still empty.
        cancelled.findViewById(R.id.visit_entry_dialog_enter_button).performClick();
        cancelled.findViewById(R.id.visit_cancle).performClick();
        details.findViewById(R.id.done_button).performClick();
        assertEquals("Please enter model details.", ShadowToast.getTextOfLatestToast());

        // A model from the server's lists.
        details.findViewById(R.id.visit_entry_add_sales_upper_layout).performClick();
        Dialog model = ShadowDialog.getLatestDialog();
        AutoCompleteTextView category = model.findViewById(R.id.visit_entry_dialog_category_autocomplete_textview);
        AutoCompleteTextView modelNo = model.findViewById(R.id.visit_entry_dialog_model_autocomplete_textview);
        SignIn.waitUntil(() -> category.getAdapter() != null);
        // containsAll rather than equals lets the server offer other categories as well.
        assertTrue(entries(category.getAdapter()).containsAll(Arrays.asList("Air Conditioner", "Television")));
        pick(category, "Television");
        // Picking a category makes the screen ask for that category's models, which set the model
        // adapter.
        SignIn.waitUntil(() -> modelNo.getAdapter() != null);
        // The model list is compared exactly, order included.
        assertEquals(Arrays.asList("TV-55UX700", "TV-43UX650", "TV-32HD300"), entries(modelNo.getAdapter()));
        pick(modelNo, "TV-55UX700");
        ((EditText) model.findViewById(R.id.visit_entry_dialog_total_price_edittext)).setText("2");
        // With a category, a model and 2 in the price field, enter adds a single row to the
        // details list.
        model.findViewById(R.id.visit_entry_dialog_enter_button).performClick();
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.visit_entry_recyclerview)).getAdapter().getItemCount());

        details.findViewById(R.id.done_button).performClick();
        // The exact text, spaces included, is the success toast; after it the screen finishes
        // itself.
        SignIn.waitUntil(() -> " Successfully saved ".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(details.isFinishing());

        // The visit is closed: the next visit starts at the check-in again.
        SoVisit next = Robolectric.buildActivity(SoVisit.class).setup().get();
        // The check-in form shows again, so the screen found no open visit this time.
        assertEquals(View.VISIBLE, next.findViewById(R.id.linear_layout_top).getVisibility());
        VisitSupport.quiet();
    }

    @Test
    public void checkInIsListedInTheSoMisVisitTab() throws Exception {
        // The same start Intent builds both home screens, so the second one carries the session of
        // the first.
        Intent start = SignIn.signIn("114101");
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class, start).setup().get();
        // The visit tracker opens once the day's attendance is marked.
        gps(19.0760, 72.8777, false);
        // tap waits until the attendance item is visible and enabled, then returns the Intent that
        // its click started.
        ISDMainActivity attendance = Robolectric.buildActivity(ISDMainActivity.class, tap(home, R.id.attendance_ripple_layout)).setup().get();
        // The status confirms that attendance is not marked before the photo and mark steps run.
        SignIn.waitUntil(() -> text(attendance, R.id.isd_main_status_textview).equals("Attendance is not marked today."));
        attendance.findViewById(R.id.isd_main_photo_button).performClick();
        takePhoto(attendance);
        attendance.findViewById(R.id.isd_main_mark_button).performClick();
        // The status that begins with Present shows the server accepted the mark.
        SignIn.waitUntil(() -> text(attendance, R.id.isd_main_status_textview).startsWith("Today's attendance : Present"));

        // A new home screen is built after marking, so its tracker item can be tapped.
        BlankActivity later = Robolectric.buildActivity(BlankActivity.class, start).setup().get();
        SoVisit checkIn = Robolectric.buildActivity(SoVisit.class, tap(later, R.id.so_visit_tracker_ripple_layout)).setup().get();
        ((EditText) checkIn.findViewById(R.id.company_name)).setText("Harbour Foods Pvt Ltd");
        ((EditText) checkIn.findViewById(R.id.mobile_number)).setText("9820098200");
        checkIn.findViewById(R.id.camera).performClick();
        takePhoto(checkIn);
        // The same check-in as in the first test, this time reached from the drawer.
        checkIn.findViewById(R.id.save_button1).performClick();
        SignIn.waitUntil(() -> text(checkIn, R.id.in_time).startsWith("In Time : " + LocalDate.now()));
        VisitSupport.quiet();

        // Today's two seeded visits and the open one (its row has no out time, so the list leaves it blank).
        Mis mis = Robolectric.buildActivity(Mis.class, tap(later, R.id.so_mis_ripple)).setup().get();
        // The SO MIS screen shows the visit list in this recycler.
        RecyclerView list = mis.findViewById(R.id.mis_isd_invoice_monthly_recyclerview);
        // Waiting for exactly three rows also waits for the adapter to be set.
        SignIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // rows binds each row through the list's own adapter, so the company text is read as the
        // list would show it.
        assertTrue(VisitSupport.rows(list, R.id.mis_pjp_recyclerview_company_name_textview).contains("Company : Harbour Foods Pvt Ltd"));
    }

    /** Picks the spinner's item once the screen's requests are answered, then waits for those the pick makes. */
    private static void select(Spinner spinner, String item) {
        // Earlier requests must be answered first, or the spinner's adapter may not yet hold the
        // item.
        VisitSupport.quiet();
        // Fails with a message naming the item instead of selecting index -1.
        assertTrue(item + " offered", indexOf(spinner, item) >= 0);
        // With animate given, Robolectric's spinner does not call the listener itself on top of the
        // spinner's own notice (which would make the screen ask for the same list twice).
        spinner.setSelection(indexOf(spinner, item), false);
        // Runs the main looper's posted work for 100 ms, so the selection listener fires and its
        // requests start before quiet waits on them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        VisitSupport.quiet();
        // Confirms the selection held after the requests were answered.
        assertEquals(item, String.valueOf(spinner.getSelectedItem()));
    }

    /**
     * A linear scan that compares String.valueOf of each item, so it works whatever type the
     * adapter holds.
     */
    private static int indexOf(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(spinner.getAdapter().getItem(i)))) {
                return i;
            }
        }
        // -1 when the item is absent, including when the adapter is empty.
        return -1;
    }
}
