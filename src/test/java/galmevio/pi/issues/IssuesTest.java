package galmevio.pi.issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import galmevio.pi.BlankActivity;
import galmevio.pi.AapKiAwazPackage.AppKiAwaz;
import galmevio.pi.IssuesPackage.IssueEntryPackage.IssueActivity;
import galmevio.pi.IssuesPackage.ShowIssuePackage.ShowIssueActivity;
import galmevio.pi.Notification.NotificationScreen;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** Stock and service issues, Aap Ki Awaaz and notifications (issue 14). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h4000dp")
public class IssuesTest {

    @Test
    public void issuesListFromTheDrawerShowsOpenAndClosedStockIssues() {
        SignIn.prepare();
        StubServer.reset();
        Intent home = SignIn.signIn("110101");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        Fragment drawer = blank.getSupportFragmentManager().findFragmentById(R.id.drawerFragment);
        drawer.getView().findViewById(R.id.fis_issue_ripple_layout).performClick();
        Intent next = SignIn.nextStarted(blank);
        assertEquals(ShowIssueActivity.class.getName(), next.getComponent().getClassName());

        ShowIssueActivity list = Robolectric.buildActivity(ShowIssueActivity.class, next).setup().visible().get();
        SignIn.waitUntil(() -> Ui.texts(list.findViewById(R.id.close_stock_issue_recycler_view)).contains("RF-DC360-K3"));
        String open = Ui.texts(list.findViewById(R.id.open_stock_issue_recycler_view));
        assertTrue(open, open.contains("Model No :AC-INV12-S3") && open.contains("Model No :TV-43UX650"));
        assertFalse(open.contains("RF-DC360-K3"));
        assertTrue(Ui.texts(list.findViewById(R.id.close_stock_issue_recycler_view)).contains("MW-CV35-B"));
    }

    @Test
    public void raisedStockIssueIsListedAsOpen() {
        SignIn.prepare();
        StubServer.reset();
        Ui.loginAs("110101", "1", "101", "ND10001", "");
        IssueActivity screen = Robolectric.buildActivity(IssueActivity.class).setup().visible().get();
        View form = screen.findViewById(R.id.stock_issue_submit_button).getRootView();
        AutoCompleteTextView category = form.findViewById(R.id.stock_issue_category_autocompleteTextview);
        SignIn.waitUntil(() -> category.getAdapter() != null && category.getAdapter().getCount() > 1);
        Ui.pick(category, "Washing Machine");
        AutoCompleteTextView model = form.findViewById(R.id.stock_issue_model_autocompleteTextview);
        SignIn.waitUntil(() -> model.getAdapter() != null && model.getAdapter().getCount() > 1);
        Ui.pick(model, "WM-TL65-A2");
        ((EditText) form.findViewById(R.id.stock_issue_date_edittext)).setText("14-12-2026");
        ((EditText) form.findViewById(R.id.stock_issue_stock_qty_rq_edittext)).setText("6");
        ((EditText) form.findViewById(R.id.stock_issue_current_stock_editttext)).setText("1");
        ((EditText) form.findViewById(R.id.stock_issue_describe_issue_edittext)).setText("Festive orders pending");
        form.findViewById(R.id.stock_issue_submit_button).performClick();

        Intent next = SignIn.nextStarted(screen);
        assertEquals("Issue saved successfully", Ui.toast());
        assertEquals(ShowIssueActivity.class.getName(), next.getComponent().getClassName());
        ShowIssueActivity list = Robolectric.buildActivity(ShowIssueActivity.class, next).setup().visible().get();
        SignIn.waitUntil(() -> Ui.texts(list.findViewById(R.id.open_stock_issue_recycler_view)).contains("Model No :WM-TL65-A2"));
        assertTrue(Ui.texts(list.findViewById(R.id.open_stock_issue_recycler_view)).contains("Stock Required : 6"));
    }

    @Test
    public void stockIssueFormNeedsEveryFieldAndAKnownModel() {
        SignIn.prepare();
        StubServer.reset();
        Ui.loginAs("110101", "1", "101", "ND10001", "");
        IssueActivity screen = Robolectric.buildActivity(IssueActivity.class).setup().visible().get();
        View form = screen.findViewById(R.id.stock_issue_submit_button).getRootView();
        AutoCompleteTextView category = form.findViewById(R.id.stock_issue_category_autocompleteTextview);
        SignIn.waitUntil(() -> category.getAdapter() != null && category.getAdapter().getCount() > 1);
        form.findViewById(R.id.stock_issue_submit_button).performClick();
        assertEquals("Please select category", Ui.toast());

        Ui.pick(category, "Television");
        AutoCompleteTextView model = form.findViewById(R.id.stock_issue_model_autocompleteTextview);
        SignIn.waitUntil(() -> model.getAdapter() != null && model.getAdapter().getCount() > 1);
        model.setText("TV-99XX");
        ((EditText) form.findViewById(R.id.stock_issue_date_edittext)).setText("14-12-2026");
        ((EditText) form.findViewById(R.id.stock_issue_stock_qty_rq_edittext)).setText("0");
        ((EditText) form.findViewById(R.id.stock_issue_current_stock_editttext)).setText("1");
        ((EditText) form.findViewById(R.id.stock_issue_describe_issue_edittext)).setText("x");
        form.findViewById(R.id.stock_issue_submit_button).performClick();
        assertEquals("Please enter required stock", Ui.toast());

        ((EditText) form.findViewById(R.id.stock_issue_stock_qty_rq_edittext)).setText("2");
        form.findViewById(R.id.stock_issue_submit_button).performClick();
        assertEquals("Invalid model selection", String.valueOf(model.getError()));
        assertEquals(null, SignIn.started(screen));
        assertFalse(Ui.server("psr_listStockIssue.action", "empId=110101&flag=1").contains("TV-99XX"));
    }

    @Test
    public void closingAnOpenStockIssueMovesItToTheClosedList() {
        SignIn.prepare();
        StubServer.reset();
        Ui.loginAs("110101", "1", "101", "ND10001", "");
        ShowIssueActivity list = Robolectric.buildActivity(ShowIssueActivity.class).setup().visible().get();
        View open = list.findViewById(R.id.open_stock_issue_recycler_view);
        SignIn.waitUntil(() -> Ui.texts(open).contains("AC-INV12-S3"));
        Ui.rowWith(open, "AC-INV12-S3").findViewById(R.id.show_service_issue_status_edit_imageview).performClick();
        Dialog dialog = Ui.dialogWith(R.id.service_issue_status_close_dialog_spinner);
        dialog.findViewById(R.id.service_issue_status_close_dialog_save_textview).performClick();
        assertEquals("Please select status", Ui.toast());

        ((Spinner) dialog.findViewById(R.id.service_issue_status_close_dialog_spinner)).setSelection(1);
        dialog.findViewById(R.id.service_issue_status_close_dialog_save_textview).performClick();
        SignIn.waitUntil(() -> "Issue successfully changed".equals(Ui.toast()));
        assertTrue(list.isFinishing());

        ShowIssueActivity again = Robolectric.buildActivity(ShowIssueActivity.class).setup().visible().get();
        SignIn.waitUntil(() -> Ui.texts(again.findViewById(R.id.close_stock_issue_recycler_view)).contains("AC-INV12-S3"));
        assertFalse(Ui.texts(again.findViewById(R.id.open_stock_issue_recycler_view)).contains("AC-INV12-S3"));
    }

    @Test
    public void serviceIssuesTabListsOpenIssuesAndClosesOne() {
        SignIn.prepare();
        StubServer.reset();
        Ui.loginAs("110101", "1", "101", "ND10001", "");
        ShowIssueActivity list = Robolectric.buildActivity(ShowIssueActivity.class).setup().visible().get();
        View open = list.findViewById(R.id.open_issue_recycler_view);
        SignIn.waitUntil(() -> Ui.texts(list.findViewById(R.id.open_frag_close_issue_recycler_view)).contains("RF-DC360-K3"));
        assertTrue(Ui.texts(open).contains("INV-55012") && Ui.texts(open).contains("INV-55020"));
        Ui.rowWith(open, "INV-55020").findViewById(R.id.show_service_issue_status_edit_imageview).performClick();
        Dialog dialog = Ui.dialogWith(R.id.service_issue_status_close_dialog_spinner);
        ((Spinner) dialog.findViewById(R.id.service_issue_status_close_dialog_spinner)).setSelection(1);
        dialog.findViewById(R.id.service_issue_status_close_dialog_save_textview).performClick();
        SignIn.waitUntil(() -> "Issue successfully changed".equals(Ui.toast()));

        assertTrue(Ui.server("psr_listServiceIssue.action", "empId=110101&flag=2").contains("INV-55020"));
        assertFalse(Ui.server("psr_listServiceIssue.action", "empId=110101&flag=1").contains("INV-55020"));
    }

    @Test
    public void serviceIssueFormChecksItsFieldsBeforePosting() {
        SignIn.prepare();
        StubServer.reset();
        Ui.loginAs("110101", "1", "101", "ND10001", "");
        IssueActivity screen = Robolectric.buildActivity(IssueActivity.class).setup().visible().get();
        View form = screen.findViewById(R.id.service_issue_save_issue_textview).getRootView();
        form.findViewById(R.id.service_issue_save_issue_textview).performClick();
        assertEquals("Please Enter invoice number", Ui.toast());
        ((EditText) form.findViewById(R.id.service_issue_invoice_edittext)).setText("INV-70001");
        ((EditText) form.findViewById(R.id.service_issue_invoice_date_edittext)).setText("10-12-2026");
        ((EditText) form.findViewById(R.id.service_issue_customername_edittext)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.service_issue_customer_contact_edittext)).setText("98111");
        form.findViewById(R.id.service_issue_save_issue_textview).performClick();
        assertEquals("Please enter correct customer contact ", Ui.toast());

        // The address comes from the address dialog: state, city and PIN code lists of the server.
        ((EditText) form.findViewById(R.id.service_issue_customer_contact_edittext)).setText("9811122233");
        form.findViewById(R.id.service_issue_full_address_edit_imagview).performClick();
        Dialog address = Ui.dialogWith(R.id.address_dialog_state_spinner);
        Spinner state = address.findViewById(R.id.address_dialog_state_spinner);
        Spinner city = address.findViewById(R.id.address_dialog_city_spinner);
        Spinner pin = address.findViewById(R.id.address_dialog_pincode_spinner);
        SignIn.waitUntil(() -> state.getAdapter() != null && state.getAdapter().getCount() > 1);
        // The first state's cities load on their own; the user picks another state once they show
        // (the screen fills one city list from both answers when they overlap).
        SignIn.waitUntil(() -> city.getAdapter() != null);
        Ui.select(state, "Karnataka");
        SignIn.waitUntil(() -> "Bengaluru".equals(city.getSelectedItem()));
        SignIn.waitUntil(() -> pin.getAdapter() != null && pin.getAdapter().getCount() > 0);
        ((EditText) address.findViewById(R.id.address_dialog_flat_no_edittext)).setText("12");
        ((EditText) address.findViewById(R.id.address_dialog_locality_edittext)).setText("Jayanagar");
        address.findViewById(R.id.address_dialog_enter_button).performClick();
        assertEquals("12 , Jayanagar , Karnataka , Bengaluru , " + pin.getSelectedItem(),
                ((TextView) form.findViewById(R.id.service_issue_full_address_textview)).getText().toString());

        form.findViewById(R.id.service_issue_save_issue_textview).performClick();
        assertEquals("Please enter product category", Ui.toast());
        assertFalse(Ui.server("psr_listServiceIssue.action", "empId=110101&flag=1").contains("INV-70001"));
    }

    @Test
    public void aapKiAwaazListsPastEntriesAndSavesANewOne() {
        SignIn.prepare();
        StubServer.reset();
        Ui.loginAs("110101", "1", "101", "ND10001", "");
        AppKiAwaz screen = Robolectric.buildActivity(AppKiAwaz.class).setup().visible().get();
        View list = screen.findViewById(R.id.aap_ki_awaz_recyclerview);
        SignIn.waitUntil(() -> Ui.texts(list).contains("Salary slip not visible"));
        assertTrue(Ui.texts(list).contains("Classification : Feedback"));

        screen.findViewById(R.id.aap_ki_awaz_write_issue_write_button).performClick();
        Dialog dialog = Ui.dialogWith(R.id.aap_ki_awaz_dialog_save_textview);
        dialog.findViewById(R.id.aap_ki_awaz_dialog_save_textview).performClick();
        assertEquals("Please enter your issue", Ui.toast());

        ((Spinner) screen.findViewById(R.id.aap_ki_awaz_issue_type_spinnear)).setSelection(0);
        ((EditText) dialog.findViewById(R.id.aap_ki_awaz_dialog_issue_edittext)).setText("Uniform sizes are short");
        dialog.findViewById(R.id.aap_ki_awaz_dialog_save_textview).performClick();
        SignIn.waitUntil(() -> "Successfully Saved".equals(Ui.toast()));
        SignIn.waitUntil(() -> Ui.texts(list).contains("Uniform sizes are short"));
        assertTrue(Ui.texts(list).contains("Classification : Complaint"));
    }

    @Test
    public void notificationsAreListedMarkedViewedAndCleared() {
        SignIn.prepare();
        StubServer.reset();
        Ui.loginAs("110101", "1", "101", "ND10001", "");
        NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class).setup().visible().get();
        View list = screen.findViewById(R.id.notification_recyclerview);
        SignIn.waitUntil(() -> Ui.texts(list).contains("Stock issue closed"));
        assertTrue(Ui.texts(list).contains("Monthly target") && Ui.texts(list).contains("Training"));
        assertFalse(Ui.texts(list).contains("Purchase saved"));

        Ui.rowWith(list, "Training").findViewById(R.id.notification_recycler_content_main_layout).performClick();
        SignIn.waitUntil(() -> "Success viewed".equals(Ui.toast()));
        assertTrue(Ui.server("psr_listNotification.action", "empId=110101").matches(".*\"isView\":\"Y\",\"srno\":\"N503\".*"));

        Ui.rowWith(list, "Monthly target").findViewById(R.id.notification_recycler_content_clear_textview).performClick();
        SignIn.waitUntil(() -> !Ui.server("psr_listNotification.action", "empId=110101").contains("N502"));
        NotificationScreen again = Robolectric.buildActivity(NotificationScreen.class).setup().visible().get();
        SignIn.waitUntil(() -> Ui.texts(again.findViewById(R.id.notification_recyclerview)).contains("Training"));
        assertFalse(Ui.texts(again.findViewById(R.id.notification_recyclerview)).contains("Monthly target"));
    }
}
