/*
 * Drives the lead-management screens end to end under Robolectric. Each test signs in a user and
 * builds each activity from the intent the previous screen started. It then taps views and checks
 * toasts, started intents and the rows that lists show once StubServer has answered. The helpers
 * do four jobs: wait for a list to reach an exact row count before reading it, find rows by name
 * or by a view whose id equals a customer id, hand camera and scan results back through the shadow
 * activity, and supply a geocoder answer through a nested shadow enabled for one test with
 * @Config.
 */
package galmevio.pi.leads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;

import galmevio.pi.AvcCam.AddNewLead;
import galmevio.pi.AvcCam.DSR;
import galmevio.pi.AvcCam.LeadManagement;
import galmevio.pi.AvcCam.VisitActivity;
import galmevio.pi.AvcCam.DemokitReturn.DemoKitActivity;
import galmevio.pi.AvcCam.DemokitReturn.DemoKitHistory;
import galmevio.pi.AvcCam.MISAvcCam.MISAVCCamMainActivity;
import galmevio.pi.AvcCam.ViewMore.More;
import galmevio.pi.BlankActivity;
import galmevio.pi.LegacyCompatFileProvider;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** AVC Cam lead management jobs of an app id 10 user (101001) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class AvcCamLeadsTest {

    /**
     * Runs before every test, so each test starts from the server's initial leads. The row counts
     * asserted below, such as six items in the hot list, depend on that reset.
     */
    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void leadManagementFromTheDrawerShowsHotWarmAndColdLeadsInTheirTabs() {
        // The intent from SignIn.signIn carries the signed-in user into the home screen, whose
        // drawer entry is the lead-management ripple layout.
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class, SignIn.signIn("101001")).setup().get();
        home.findViewById(R.id.lead_management_ripple_layout).performClick();
        // Robolectric records started activities but never launches them, so the test reads the
        // started intent and builds the target activity from it.
        Intent next = SignIn.nextStarted(home);
        assertEquals(LeadManagement.class.getName(), next.getComponent().getClassName());
        LeadManagement leads = Robolectric.buildActivity(LeadManagement.class, next).setup().get();

        // The hot adapter holds six items, but visibleNames keeps only rows whose first child is
        // visible, so just two names come back, in adapter order.
        assertEquals(List.of("Rohan Desai", "Sana Kapadia"), visibleNames(leads, R.id.pjp_hot_id_recyclerview, 6));
        // The tab bar lives in the fragment hosted by lead_mgnt_frame_layout. Its second and third
        // tab layouts switch the screen to the warm and cold recyclers, each again six items with
        // two shown.
        View tabs = leads.getSupportFragmentManager().findFragmentById(R.id.lead_mgnt_frame_layout).getView();
        tabs.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        assertEquals(List.of("Vikas Shetty", "Farah Siddiqui"), visibleNames(leads, R.id.pjp_warm_id_recyclerview, 6));
        tabs.findViewById(R.id.upper_tab_layout_third_linear_layout).performClick();
        assertEquals(List.of("Meena Joshi", "Gaurav Mehra"), visibleNames(leads, R.id.pjp_cold_id_recyclerview, 6));
    }

    @Test
    public void addNewLeadChecksTheFieldsThenPostsAndTheLeadShowsInItsTab() {
        SignIn.loginAs("101001");
        LeadManagement leads = Robolectric.buildActivity(LeadManagement.class).setup().get();
        // Waits for the first load to complete before leaving the screen for the form.
        visibleNames(leads, R.id.pjp_hot_id_recyclerview, 6);
        leads.findViewById(R.id.add_new_id).performClick();
        Intent next = SignIn.nextStarted(leads);
        assertEquals(AddNewLead.class.getName(), next.getComponent().getClassName());
        AddNewLead form = Robolectric.buildActivity(AddNewLead.class, next).setup().get();

        type(form, R.id.add_new_lead_name_edittext, "Irfan Pathan");
        form.findViewById(R.id.add_new_lead_save_button).performClick();
        // With only the name filled, save is refused with a toast. The null from SignIn.started
        // shows no activity was started.
        assertEquals("Please fill all the details", ShadowToast.getTextOfLatestToast());
        assertNull(SignIn.started(form));

        type(form, R.id.add_new_lead_contact_edittext, "9820099999");
        type(form, R.id.add_new_lead_address_edittext, "21 Carter Road Bandra West, Mumbai, Maharashtra, 400050");
        type(form, R.id.add_new_lead_model_edittext, "DC-G9");
        type(form, R.id.add_new_lead_followup_edittext, "20/01/2027");
        ((Spinner) form.findViewById(R.id.add_new_lead_type_spinner)).setSelection(0);
        // With all five text fields filled and the first lead type selected, save posts to the
        // server. waitForToast blocks until the asynchronous answer has shown its toast.
        form.findViewById(R.id.add_new_lead_save_button).performClick();
        Ui.waitForToast("Save Successfully");
        Intent back = SignIn.nextStarted(form);
        assertEquals(LeadManagement.class.getName(), back.getComponent().getClassName());

        LeadManagement again = Robolectric.buildActivity(LeadManagement.class, back).setup().get();
        // The hot adapter grows from six to seven items, and the new lead appears as the third
        // visible name, after the two initial ones.
        assertEquals(List.of("Rohan Desai", "Sana Kapadia", "Irfan Pathan"), visibleNames(again, R.id.pjp_hot_id_recyclerview, 7));
    }

    @Test
    public void editingALeadChecksRemarksThenSavesAndTheRemarkShowsInItsHistory() {
        SignIn.loginAs("101001");
        LeadManagement leads = Robolectric.buildActivity(LeadManagement.class).setup().get();
        RecyclerView list = leads.findViewById(R.id.pjp_hot_id_recyclerview);
        visibleNames(leads, R.id.pjp_hot_id_recyclerview, 6);
        // 5101 is the customer id that the adapter sets as the view id of the row's LinearLayout.
        // Clicking that layout opens the edit dialog, which find reaches by walking the row.
        find(rowOf(list, "Rohan Desai"), 5101, LinearLayout.class).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Rohan Desai", text(dialog.findViewById(R.id.edit_name_id)));

        dialog.findViewById(R.id.edit_all).performClick();
        Spinner pin = dialog.findViewById(R.id.map_dialog_pin_spinner);
        // The pincode spinner is filled asynchronously after edit_all is tapped. Waiting until its
        // selection equals the stored pincode shows that the saved address was split into state,
        // model and street fields.
        SignIn.waitUntil(() -> pin.getAdapter() != null && "400050".equals(String.valueOf(pin.getSelectedItem())));
        assertEquals("Maharashtra", ((Spinner) dialog.findViewById(R.id.map_dialog_state_spinner)).getSelectedItem());
        assertEquals("DC-S5M2", ((Spinner) dialog.findViewById(R.id.map_dialog_model_spinner)).getSelectedItem());
        assertEquals("14 Hill Road Bandra West", text(dialog.findViewById(R.id.edit_address_id)));

        dialog.findViewById(R.id.save_all).performClick();
        // Save is checked for a remark before anything else; a changed name alone is not enough.
        assertEquals("Please enter remarks", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.edit_name_id)).setText("Rohan D Desai");
        ((EditText) dialog.findViewById(R.id.edit_remark_id)).setText("Demo fixed for Sunday");
        dialog.findViewById(R.id.save_all).performClick();
        Ui.waitForToast("Save Successfully");
        // A successful save restarts LeadManagement rather than only closing the dialog.
        assertEquals(LeadManagement.class.getName(), SignIn.nextStarted(leads).getComponent().getClassName());

        LeadManagement again = Robolectric.buildActivity(LeadManagement.class).setup().get();
        // The item count stays at six and the edited lead keeps its place, now under its new name.
        assertEquals(List.of("Rohan D Desai", "Sana Kapadia"), visibleNames(again, R.id.pjp_hot_id_recyclerview, 6));
        More more = Robolectric.buildActivity(More.class, new Intent().putExtra("custId", "5101")).setup().get();
        // The history for customer 5101 reads five rows. The new remark must be among them
        // alongside an earlier remark, so saving adds to the history rather than replacing it.
        List<String> history = rowTexts(more.findViewById(R.id.view_more_recycler_id), 5);
        assertTrue(history.toString(), history.stream().anyMatch(t -> t.contains("Demo fixed for Sunday")));
        assertTrue(history.toString(), history.stream().anyMatch(t -> t.contains("Asked for home demo")));
    }

    @Test
    public void editingALeadWhoseAddressHasNoCityStateOrPincodeOpensTheAddressFields() {
        SignIn.loginAs("101001");
        LeadManagement leads = Robolectric.buildActivity(LeadManagement.class).setup().get();
        visibleNames(leads, R.id.pjp_hot_id_recyclerview, 6);
        leads.findViewById(R.id.add_new_id).performClick();
        AddNewLead form = Robolectric.buildActivity(AddNewLead.class, SignIn.nextStarted(leads)).setup().get();
        // The address has no comma-separated city, state or pincode, so the edit dialog has
        // nothing to split.
        saveLead(form, "Irfan Pathan", "9820099999", "21 Carter Road Bandra West");

        LeadManagement again = Robolectric.buildActivity(LeadManagement.class, SignIn.nextStarted(form)).setup().get();
        visibleNames(again, R.id.pjp_hot_id_recyclerview, 7);
        // 9001 is the id the row of the lead saved just above is expected to carry as its view id.
        find(rowOf(again.findViewById(R.id.pjp_hot_id_recyclerview), "Irfan Pathan"), 9001, LinearLayout.class).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.edit_all).performClick();
        Spinner pin = dialog.findViewById(R.id.map_dialog_pin_spinner);
        // Any selection is accepted here. The assertion below checks that the whole entered
        // address stays in the address field.
        SignIn.waitUntil(() -> pin.getAdapter() != null && pin.getSelectedItem() != null);
        assertEquals("21 Carter Road Bandra West", text(dialog.findViewById(R.id.edit_address_id)));
    }

    @Test
    public void demoOptionsOfALeadRecordADemoOrOpenTheKitFormUnlessAKitIsOut() {
        SignIn.loginAs("101001");
        LeadManagement leads = Robolectric.buildActivity(LeadManagement.class).setup().get();
        RecyclerView list = leads.findViewById(R.id.pjp_hot_id_recyclerview);
        visibleNames(leads, R.id.pjp_hot_id_recyclerview, 6);

        // Opening this lead's row dialog and tapping the view with the same customer id, 5102, in
        // it leads to the demo-selection dialog.
        find(rowOf(list, "Sana Kapadia"), 5102, LinearLayout.class).performClick();
        ShadowDialog.getLatestDialog().findViewById(5102).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.demo_selection_dialog_demo_kit_issue_layout).performClick();
        // This customer already has a kit out, so kit issue only shows a toast, and the null
        // started intent confirms no form opened.
        Ui.waitForToast("Kit is already issued");
        assertNull(SignIn.started(leads));

        ShadowDialog.getLatestDialog().findViewById(R.id.demo_selection_dialog_demo_only_layout).performClick();
        Dialog demoOnly = ShadowDialog.getLatestDialog();
        // The demo-only save needs a remark; the first tap checks that, the second saves.
        demoOnly.findViewById(R.id.demo_only_dialog_save_button).performClick();
        assertEquals("Please enter remarks", ShadowToast.getTextOfLatestToast());
        ((EditText) demoOnly.findViewById(R.id.demo_only_dialog_remark_edittext)).setText("Showed low light shots");
        demoOnly.findViewById(R.id.demo_only_dialog_save_button).performClick();
        Ui.waitForToast("Saved Successfully");
        More more = Robolectric.buildActivity(More.class, new Intent().putExtra("custId", "5102")).setup().get();
        // After the demo, customer 5102's history reads four rows, one of them holding the new
        // remark.
        assertTrue(rowTexts(more.findViewById(R.id.view_more_recycler_id), 4).stream().anyMatch(t -> t.contains("Showed low light shots")));

        LeadManagement other = Robolectric.buildActivity(LeadManagement.class).setup().get();
        visibleNames(other, R.id.pjp_hot_id_recyclerview, 6);
        // The same dialog path for customer 5101, who has no kit out, leads to the kit form
        // instead of the toast.
        find(rowOf(other.findViewById(R.id.pjp_hot_id_recyclerview), "Rohan Desai"), 5101, LinearLayout.class).performClick();
        ShadowDialog.getLatestDialog().findViewById(5101).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.demo_selection_dialog_demo_kit_issue_layout).performClick();
        Intent kitForm = SignIn.nextStarted(other);
        assertEquals(DemoKitActivity.class.getName(), kitForm.getComponent().getClassName());
        // The kit form receives the customer id and that lead's model as extras. The kit test
        // below builds DemoKitActivity with the same extras directly.
        assertEquals("5101", kitForm.getStringExtra("custId"));
        assertEquals("DC-S5M2", kitForm.getStringExtra("model"));
    }

    @Test
    public void demoKitIssueNeedsProofPhotosAndScannedSerialThenShowsInHistoryAndCanBeReturned() throws Exception {
        SignIn.loginAs("101001");
        Intent extras = new Intent().putExtra("custId", "5101").putExtra("name", "Rohan Desai")
                .putExtra("address", "14 Hill Road Bandra West, Mumbai, Maharashtra, 400050").putExtra("model", "DC-S5M2");
        // Extras mirror what the lead screen passes, so the form can be tested without going
        // through the dialogs.
        DemoKitActivity kit = Robolectric.buildActivity(DemoKitActivity.class, extras).setup().get();
        type(kit, R.id.demo_kit_proof_id_edittext, "AADH-9090");
        kit.findViewById(R.id.demo_kit_save_button).performClick();
        // Photos are checked before the serial, remark and terms, so a typed proof id alone fails
        // on the front-side photo.
        assertEquals("Please capture id proof front side", ShadowToast.getTextOfLatestToast());

        // Each call taps one image view and answers its camera request; all three photos are
        // needed before the serial check.
        photo(kit, R.id.demo_kit_id_proof_front_side_imageview, "IMG_002.jpg");
        photo(kit, R.id.demo_kit_id_proof_back_side_imageview, "IMG_003.jpg");
        photo(kit, R.id.demo_kit_id_proof_camera_hardware_imageview, "IMG_004.jpg");
        EditText serial = kit.findViewById(R.id.demo_kit_serial_no_edittext);
        // An ACTION_UP at x 10000 lands past the field's right edge. The field answers by starting
        // a scan activity for result rather than by editing text.
        serial.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10000f, 5f, 0));
        Intent scan = shadowOf(kit).getNextStartedActivityForResult().intent;
        // The scan result comes back in the SCAN_RESULT extra, and the form copies it into the
        // serial field.
        shadowOf(kit).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "SN-S5-777001"));
        assertEquals("SN-S5-777001", text(serial));
        type(kit, R.id.demo_kit_remark_edittext, "Two day trial");
        kit.findViewById(R.id.demo_kit_save_button).performClick();
        // Terms acceptance is checked last, after photos, serial and remark are present.
        assertEquals("Please accept terms and condition", ShadowToast.getTextOfLatestToast());
        ((CheckBox) kit.findViewById(R.id.demo_kit_t_and_c_checkbox)).setChecked(true);
        kit.findViewById(R.id.demo_kit_save_button).performClick();
        Ui.waitForToast("Saved successfully");
        // On success the form finishes itself instead of starting another screen.
        assertTrue(kit.isFinishing());

        DemoKitHistory history = Robolectric.buildActivity(DemoKitHistory.class).setup().get();
        RecyclerView kits = history.findViewById(R.id.demo_kit_return_recycler_id);
        // The history holds three kit rows here. This user starts with two (see the next test),
        // and the issue just saved adds one.
        View row = rowWith(kits, R.id.receiver_name_id, "Rohan Desai", 3);
        assertEquals(View.VISIBLE, row.findViewById(R.id.return_id).getVisibility());
        // The return button shows only while the kit is out; tapping it posts the return.
        row.findViewById(R.id.return_id).performClick();
        Ui.waitForToast("Save Successfully");

        DemoKitHistory after = Robolectric.buildActivity(DemoKitHistory.class).setup().get();
        View returned = rowWith(after.findViewById(R.id.demo_kit_return_recycler_id), R.id.receiver_name_id, "Rohan Desai", 3);
        // A fresh history screen reads the server again. The returned kit's row hides its return
        // button and shows the return date.
        assertEquals(View.GONE, returned.findViewById(R.id.return_id).getVisibility());
        assertTrue(text(returned.findViewById(R.id.return_date)).startsWith("Return  "));
    }

    @Test
    public void returningADemoKitShowsTheReturnDateOnItsRow() {
        SignIn.loginAs("101001");
        DemoKitHistory history = Robolectric.buildActivity(DemoKitHistory.class).setup().get();
        // Two kit rows exist before any new issue, and this customer's kit is still out, so its
        // return button can be tapped.
        View row = rowWith(history.findViewById(R.id.demo_kit_return_recycler_id), R.id.receiver_name_id, "Sana Kapadia", 2);
        row.findViewById(R.id.return_id).performClick();
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // The row's return date is set locally right after the click, before the server's toast,
        // as the label "Return  " (two spaces) plus today's date in dd/MM/yyyy.
        assertEquals("Return  " + today, text(row.findViewById(R.id.return_date)));
        Ui.waitForToast("Save Successfully");
    }

    @Test
    public void pjpTabsShowTodaysPendingAndDoneMeetingsAndMarkingDoneMovesAMeeting() {
        SignIn.loginAs("101001");
        LeadManagement leads = Robolectric.buildActivity(LeadManagement.class).setup().get();
        visibleNames(leads, R.id.pjp_hot_id_recyclerview, 6);
        // tabSecondMainLayout is a static view on LeadManagement. Clicking it switches from leads
        // to the PJP meeting lists, whose schedule list holds four items with one shown.
        LeadManagement.tabSecondMainLayout.performClick();
        assertEquals(List.of("Rohan Desai"), visibleNames(leads, R.id.pjp_schedule_recyclerview, 4));

        View tabs = leads.getSupportFragmentManager().findFragmentById(R.id.lead_mgnt_frame_layout).getView();
        tabs.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        // The pending tab also holds four items, two of them visible.
        assertEquals(List.of("Sana Kapadia", "Vikas Shetty"), visibleNames(leads, R.id.pjp_pending_recyclerview, 4));
        RecyclerView pending = leads.findViewById(R.id.pjp_pending_recyclerview);
        rowOf(pending, "Vikas Shetty").findViewById(R.id.pjp_pending_done_imageview).performClick();
        Ui.waitForToast("Save Successfully");
        // Marking a meeting done removes it from the pending adapter, so its count drops from four
        // to three once the server has accepted the change.
        SignIn.waitUntil(() -> pending.getAdapter().getItemCount() == 3);

        tabs.findViewById(R.id.upper_tab_layout_third_linear_layout).performClick();
        // The done list shows the meeting just moved ahead of the one that was already done.
        assertEquals(List.of("Vikas Shetty", "Meena Joshi"), visibleNames(leads, R.id.pjp_done_id_recyclerview, 4));
    }

    @Test
    public void aPjpTabLeftBeforeItsListIsReadDoesNotCrash() {
        SignIn.loginAs("110102"); // no meetings: each tab's answer is "no PJP"
        LeadManagement leads = Robolectric.buildActivity(LeadManagement.class).setup().get();
        LeadManagement.tabSecondMainLayout.performClick();
        // This user's schedule answer is "no data", which the screen reports with a toast.
        SignIn.waitUntil(() -> ShadowToast.showedToast("No data found"));
        View tabs = leads.getSupportFragmentManager().findFragmentById(R.id.lead_mgnt_frame_layout).getView();
        // Done is left for Pending before either answer is read.
        List<Runnable> held = new ArrayList<>();
        // Holding AsyncTask runnables instead of running them keeps both tab requests unanswered,
        // so the Done answer arrives only after that tab was left.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        tabs.findViewById(R.id.upper_tab_layout_third_linear_layout).performClick();
        tabs.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        // Two held tasks means one load from each tab click.
        SignIn.waitUntil(() -> held.size() >= 2);
        // The executor is restored before the held tasks run, so any task they start runs at once
        // instead of being held.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Running the held loads in order delivers the Done answer while Pending is shown. The
        // test passes if that does not crash and Pending still reports its empty answer.
        held.forEach(Runnable::run);
        SignIn.waitUntil(() -> ShadowToast.showedToast("No any lead found"));
    }

    @Test
    public void dsrFromADoneMeetingOpensForThatCustomer() {
        SignIn.loginAs("101001");
        LeadManagement leads = Robolectric.buildActivity(LeadManagement.class).setup().get();
        visibleNames(leads, R.id.pjp_hot_id_recyclerview, 6);
        LeadManagement.tabSecondMainLayout.performClick();
        visibleNames(leads, R.id.pjp_schedule_recyclerview, 4);
        View tabs = leads.getSupportFragmentManager().findFragmentById(R.id.lead_mgnt_frame_layout).getView();
        tabs.findViewById(R.id.upper_tab_layout_third_linear_layout).performClick();
        // After visiting the schedule tab, the done tab shows one of its four items.
        assertEquals(List.of("Meena Joshi"), visibleNames(leads, R.id.pjp_done_id_recyclerview, 4));

        rowOf(leads.findViewById(R.id.pjp_done_id_recyclerview), "Meena Joshi").findViewById(R.id.dsr_id).performClick();
        Intent next = SignIn.nextStarted(leads);
        assertEquals(DSR.class.getName(), next.getComponent().getClassName());
        // The DSR intent carries the done meeting's customer id, 5104.
        assertEquals("5104", next.getStringExtra("custId"));
    }

    @Test
    public void searchingALeadWhoseNameIsAlsoInItsAddressShowsItOnce() {
        SignIn.loginAs("101001");
        AddNewLead form = Robolectric.buildActivity(AddNewLead.class).setup().get();
        // The name also starts the address, so a search that matches name and address separately
        // could list the lead twice.
        saveLead(form, "Sai Krupa Stores", "9820099998", "Sai Krupa Stores Andheri West, Mumbai, Maharashtra, 400053");

        LeadManagement leads = Robolectric.buildActivity(LeadManagement.class).setup().get();
        visibleNames(leads, R.id.pjp_hot_id_recyclerview, 7);
        ((EditText) leads.findViewById(R.id.edt_mob_no)).setText("Sai Krupa Stores");
        // Here the adapter itself shrinks to one item, not just the visible rows, so the search
        // yields exactly one row.
        assertEquals(List.of("Sai Krupa Stores"), visibleNames(leads, R.id.pjp_hot_id_recyclerview, 1));
    }

    @Test
    public void dsrChecksTheFormThenPostsTheSaleWithInvoicePhotoAndMisCountsIt() throws Exception {
        SignIn.loginAs("101001");
        DSR fromDrawer = Robolectric.buildActivity(DSR.class).setup().get();
        fromDrawer.findViewById(R.id.dsr_submit_id).performClick();
        // Opened from the drawer without extras, the DSR form has no customer name and refuses to
        // submit.
        assertEquals("Name is empty", ShadowToast.getTextOfLatestToast());

        LeadManagement leads = Robolectric.buildActivity(LeadManagement.class).setup().get();
        visibleNames(leads, R.id.pjp_hot_id_recyclerview, 6);
        // In the row, a TextView also carries the customer id 5101. Clicking it starts DSR, while
        // the LinearLayout with the same id opens the edit dialog, so find needs the view kind.
        find(rowOf(leads.findViewById(R.id.pjp_hot_id_recyclerview), "Rohan Desai"), 5101, TextView.class).performClick();
        Intent next = SignIn.nextStarted(leads);
        assertEquals(DSR.class.getName(), next.getComponent().getClassName());
        DSR dsr = Robolectric.buildActivity(DSR.class, next).setup().get();
        // The DSR form is prefilled with the customer's name from the lead.
        assertEquals("Rohan Desai", text(dsr.findViewById(R.id.dsr_name_id)));
        type(dsr, R.id.dsr_dealer_name_id, "Sharma Electronics");
        type(dsr, R.id.dsr_quantity_id, "1");
        type(dsr, R.id.dsr_price_id, "154990");
        type(dsr, R.id.dsr_invoice_id, "INV-2026-118");
        dsr.findViewById(R.id.dsr_submit_id).performClick();
        // With all fields typed, submit still needs the invoice photo.
        assertEquals("Please click image of invoice", ShadowToast.getTextOfLatestToast());
        photo(dsr, R.id.bill_image_id, "IMG_002.jpg");
        dsr.findViewById(R.id.dsr_submit_id).performClick();
        Ui.waitForToast("Successfully Saved");
        assertTrue(dsr.isFinishing());

        MISAVCCamMainActivity mis = Robolectric.buildActivity(MISAVCCamMainActivity.class).setup().get();
        // The MIS second tab loads its counts asynchronously, so the test waits for the sales
        // count to read 2 before reading the other counts.
        mis.findViewById(R.id.upper_tab_layout_second_linear_layout).performClick();
        SignIn.waitUntil(() -> mis.findViewById(R.id.sales_value_textview) != null
                && "2".equals(text(mis.findViewById(R.id.sales_value_textview))));
        // Lead, pending and drop counts are read once sales has loaded: 7, 5 and 0.
        assertEquals("7", text(mis.findViewById(R.id.lead_value_textview)));
        assertEquals("5", text(mis.findViewById(R.id.pending_value_textview)));
        assertEquals("0", text(mis.findViewById(R.id.drop_value_textview)));
    }

    @Test
    @Config(shadows = PlaceGeocoder.class)
    public void visitEntryAtTheCurrentPlaceIsPostedAndListedForTheDay() {
        SignIn.loginAs("101001");
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(19.0596);
        here.setLongitude(72.8295);

        VisitActivity visit = Robolectric.buildActivity(VisitActivity.class).setup().get();
        SignIn.waitUntil(() -> true);
        // The simulated GPS fix goes to the screen's location listener. PlaceGeocoder turns it
        // into an address line, which fills the entry dialog's location field.
        shadowOf((LocationManager) visit.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        SignIn.waitUntil(() -> true);
        visit.findViewById(R.id.dialog_out_of_office_market_radio_dynamic).performClick();
        Dialog entry = ShadowDialog.getLatestDialog();
        assertTrue(text(entry.findViewById(R.id.out_of_office_location_choose_edittext)).startsWith("Carter Road"));
        entry.findViewById(R.id.dialog_out_of_office_info_dialog_done_button).performClick();
        // The agenda is checked first; the toast text is matched exactly as the app spells it.
        assertEquals("Plese enter agenda", ShadowToast.getTextOfLatestToast());
        ((EditText) entry.findViewById(R.id.out_of_office_agenda_edittext)).setText("Camera demo at store");
        ((EditText) entry.findViewById(R.id.dialog_out_of_office_info_dialog_contact)).setText("9820011101");
        ((EditText) entry.findViewById(R.id.out_of_office_sender_name_edittext)).setText("Vivek Agarwal");
        ((EditText) entry.findViewById(R.id.dialog_out_of_office_info_dialog_sender_contact)).setText("9820012325");
        entry.findViewById(R.id.dialog_out_of_office_info_dialog_done_button).performClick();
        // Saving the entry posts it and finishes the visit screen.
        Ui.waitForToast("Your Onduty is successfully saved");
        assertTrue(visit.isFinishing());

        VisitActivity list = Robolectric.buildActivity(VisitActivity.class).setup().get();
        list.findViewById(R.id.edt_cal).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        SignIn.waitUntil(() -> !text(list.findViewById(R.id.edt_cal)).isEmpty());
        list.findViewById(R.id.btn_submit).performClick();
        // Submitting the picked date lists that day's visits. The list reads three rows, one
        // holding the agenda just saved.
        List<String> visits = rowTexts(list.findViewById(R.id.visit_detail), 3);
        assertTrue(visits.toString(), visits.stream().anyMatch(t -> t.contains("Camera demo at store")));
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** The device geocoder's answer for the GPS fix (Robolectric's own has none for a Geocoder the screen makes). */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.getDefault());
            address.setAddressLine(0, "Carter Road, Bandra West, Mumbai");
            return Collections.singletonList(address);
        }
    }

    /** Fills the new-lead form with a hot DC-G9 lead and saves it. */
    private static void saveLead(AddNewLead form, String name, String contact, String address) {
        // Fills the same fields the add-lead test fills one by one, so the form's field checks
        // pass in a single save.
        type(form, R.id.add_new_lead_name_edittext, name);
        type(form, R.id.add_new_lead_contact_edittext, contact);
        type(form, R.id.add_new_lead_address_edittext, address);
        type(form, R.id.add_new_lead_model_edittext, "DC-G9");
        type(form, R.id.add_new_lead_followup_edittext, "20/01/2027");
        ((Spinner) form.findViewById(R.id.add_new_lead_type_spinner)).setSelection(0);
        form.findViewById(R.id.add_new_lead_save_button).performClick();
        // Returns only after the save toast, so callers can read the intent that the form started
        // next.
        Ui.waitForToast("Save Successfully");
    }

    /**
     * Casts to EditText, so an id of any other view fails with ClassCastException.
     */
    private static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** Taps the photo view and hands a real JPEG back as the camera app does (written to the requested file). */
    private static void photo(Activity activity, int imageViewId, String fileName) throws Exception {
        // One external storage root, as on a device (Robolectric keeps the public folders apart),
        // and FileProvider's roots read again for this test's temporary folders.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(null).toPath());
        // Clears FileProvider's cached roots, so they are read again against the storage directory
        // set just above.
        Ui.forgetFileProviderRoots();
        // The manifest gives the provider "galmevio.pi.provider;galmevio.pi.fileprovider" as one
        // authority, which FileProvider 1.3.0 cannot resolve when it starts; it is started here
        // under the authority these screens use.
        ProviderInfo provider = new ProviderInfo();
        provider.authority = "galmevio.pi.provider";
        provider.grantUriPermissions = true;
        // The provider is created under the authority the screens build their photo URIs with, so
        // their capture URIs resolve.
        Robolectric.buildContentProvider(LegacyCompatFileProvider.class).create(provider);
        // The tap must start an image capture for result; the test answers that request below.
        activity.findViewById(imageViewId).performClick();
        Intent capture = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The JPEG is written where the screens read their captures. Its name must be the file the
        // screen asked for, since the name is passed in, not read from the capture intent.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), ".Panasonic");
        folder.mkdirs();
        // A 64x48 RGB image with one pixel set gives ImageIO a real, non-empty JPEG to encode.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0x3366cc);
        ImageIO.write(image, "jpg", new File(folder, fileName));
        // The result carries null data, as a camera app that has written to the requested output
        // file does.
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, null);
    }

    /** Waits for the list to hold the count of rows, lays it out, and returns the names of the rows shown. */
    private static List<String> visibleNames(FragmentActivity activity, int recyclerId, int count) {
        // Waits until the list exists, has an adapter and holds exactly the expected item count. A
        // count reached only in passing does not satisfy it.
        SignIn.waitUntil(() -> {
            RecyclerView list = activity.findViewById(recyclerId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == count;
        });
        List<String> names = new ArrayList<>();
        // Only rows that Ui.rows returns are read, so the names reflect what the list has laid
        // out.
        for (View row : Ui.rows(activity.findViewById(recyclerId))) {
            // the row's first child is its main layout (the PJP adapters give it the customer id as view id)
            if (((ViewGroup) row).getChildAt(0).getVisibility() == View.VISIBLE) {
                // Names come from each visible row's customer_name_id text, in row order.
                names.add(text(row.findViewById(R.id.customer_name_id)));
            }
        }
        return names;
    }

    /**
     * Does not wait; callers first use visibleNames so the rows exist. Hidden rows are matched
     * too, and the first row with that name wins.
     */
    private static View rowOf(RecyclerView list, String name) {
        for (View row : Ui.rows(list)) {
            if (name.equals(text(row.findViewById(R.id.customer_name_id)))) {
                return row;
            }
        }
        // Failing with AssertionError makes a missing row a test failure rather than a null
        // dereference later.
        throw new AssertionError("no row for " + name);
    }

    private static View rowWith(RecyclerView list, int textId, String value, int count) {
        // Like visibleNames, waits for the exact item count before scanning rows by the given text
        // view.
        SignIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        for (View row : Ui.rows(list)) {
            if (value.equals(text(row.findViewById(textId)))) {
                return row;
            }
        }
        throw new AssertionError("no row with " + value);
    }

    /** Every text shown in the list's rows, one string a row, once it holds the count of rows. */
    private static List<String> rowTexts(RecyclerView list, int count) {
        // Waits for the exact item count; each row is then reduced by Ui.allTexts to one string,
        // which callers search with contains.
        SignIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        List<String> texts = new ArrayList<>();
        for (View row : Ui.rows(list)) {
            texts.add(Ui.allTexts(row));
        }
        return texts;
    }

    /** The row's view that the adapter gave the customer id as its view id, of the given kind. */
    private static <T extends View> T find(View root, int id, Class<T> kind) {
        // Depth-first, root first: the first view with that id and kind wins. Both the id and the
        // kind must match, since a row's TextView and LinearLayout can share the customer id.
        if (root.getId() == id && kind.isInstance(root)) {
            return kind.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), id, kind);
                if (found != null) {
                    return found;
                }
            }
        }
        // A null here makes the caller's performClick throw, which is how a missing view fails a
        // test.
        return null;
    }
}
