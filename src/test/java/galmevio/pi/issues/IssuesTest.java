/*
 * Robolectric tests of the stock-issue and service-issue screens, Aap Ki Awaaz and notifications,
 * each run against a freshly reset stub server. Tests sign in and drive the screens by clicks,
 * dialogs and typed text. They check both what the lists show (via Ui.texts and Ui.rowWith) and
 * what the server now holds (via Ui.server). In those server queries, flag=1 is used for the open
 * list and flag=2 for the closed list. The 4000dp-tall screen qualifier gives RecyclerViews room
 * to lay out all their rows, so text searches see every row. The nested MediaProvider plays the
 * device's media store for the bill-photo test.
 */
package galmevio.pi.issues;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import galmevio.pi.BlankActivity;
import galmevio.pi.AapKiAwazPackage.AppKiAwaz;
import galmevio.pi.IssuesPackage.IssueEntryPackage.IssueActivity;
import galmevio.pi.IssuesPackage.ShowIssuePackage.ShowIssueActivity;
import galmevio.pi.Notification.NotificationScreen;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** Stock and service issues, Aap Ki Awaaz and notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h4000dp")
public class IssuesTest {

    /**
     * Runs before each test: sign-in is prepared and the stub server is reset, so issues raised or
     * closed in one test do not leak into another.
     */
    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void issuesListFromTheDrawerShowsOpenAndClosedStockIssues() {
        Intent home = SignIn.signIn("110101");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        Fragment drawer = blank.getSupportFragmentManager().findFragmentById(R.id.drawerFragment);
        // The drawer fragment's issue entry must start ShowIssueActivity, and that intent is then
        // used to build the list screen.
        drawer.getView().findViewById(R.id.fis_issue_ripple_layout).performClick();
        Intent next = SignIn.nextStarted(blank);
        assertEquals(ShowIssueActivity.class.getName(), next.getComponent().getClassName());

        ShowIssueActivity list = Robolectric.buildActivity(ShowIssueActivity.class, next).setup().visible().get();
        // Both lists fill from server answers, so the test waits until the closed list holds its
        // model before reading the open one.
        SignIn.waitUntil(() -> Ui.texts(list.findViewById(R.id.close_stock_issue_recycler_view)).contains("RF-DC360-K3"));
        String open = Ui.texts(list.findViewById(R.id.open_stock_issue_recycler_view));
        assertTrue(open, open.contains("Model No :AC-INV12-S3") && open.contains("Model No :TV-43UX650"));
        // An issue that is listed as closed must not show up in the open list as well.
        assertFalse(open.contains("RF-DC360-K3"));
        assertTrue(Ui.texts(list.findViewById(R.id.close_stock_issue_recycler_view)).contains("MW-CV35-B"));
    }

    @Test
    public void issueScreensLeftBeforeTheirListsAreReadDoNotCrash() {
        SignIn.loginAs("110101");
        // A slow device: the answers are read only after the user has left both screens.
        List<Runnable> held = new ArrayList<>();
        // Background work of the async tasks is collected into held instead of being run. Both
        // screens can then go through their whole lifecycle, up to destroy, before any answer is
        // processed.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        Robolectric.buildActivity(IssueActivity.class).setup().pause().stop().destroy();
        Robolectric.buildActivity(ShowIssueActivity.class).setup().pause().stop().destroy();
        // The held work runs only now, after both activities were destroyed, which is the
        // late-answer case under test.
        held.forEach(Runnable::run);
        // The executor is switched back so that tasks started later in this test run at once
        // instead of piling up in held, where nothing would run them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Passing means every dialog the screens showed, such as progress dialogs, ended up
        // dismissed despite the late answers.
        SignIn.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    @Test
    public void raisedStockIssueIsListedAsOpen() {
        SignIn.loginAs("110101");
        IssueActivity screen = Robolectric.buildActivity(IssueActivity.class).setup().visible().get();
        // Fields are looked up from the submit button's root view, so the search covers the whole
        // window the stock form sits in.
        View form = screen.findViewById(R.id.stock_issue_submit_button).getRootView();
        AutoCompleteTextView category = form.findViewById(R.id.stock_issue_category_autocompleteTextview);
        // The test waits for more than one entry, not just for a non-null adapter, before picking
        // a category; the same wait is used for every dropdown of these forms.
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

        // A saved stock issue both shows the toast and starts ShowIssueActivity, where the new
        // issue must appear in the open list.
        Intent next = SignIn.nextStarted(screen);
        assertEquals("Issue saved successfully", Ui.toast());
        assertEquals(ShowIssueActivity.class.getName(), next.getComponent().getClassName());
        ShowIssueActivity list = Robolectric.buildActivity(ShowIssueActivity.class, next).setup().visible().get();
        SignIn.waitUntil(() -> Ui.texts(list.findViewById(R.id.open_stock_issue_recycler_view)).contains("Model No :WM-TL65-A2"));
        assertTrue(Ui.texts(list.findViewById(R.id.open_stock_issue_recycler_view)).contains("Stock Required : 6"));
    }

    @Test
    public void stockIssueFormNeedsEveryFieldAndAKnownModel() {
        SignIn.loginAs("110101");
        IssueActivity screen = Robolectric.buildActivity(IssueActivity.class).setup().visible().get();
        View form = screen.findViewById(R.id.stock_issue_submit_button).getRootView();
        AutoCompleteTextView category = form.findViewById(R.id.stock_issue_category_autocompleteTextview);
        SignIn.waitUntil(() -> category.getAdapter() != null && category.getAdapter().getCount() > 1);
        // With nothing filled in, the category check is the first to fail.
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
        // With every field set, only the typed model (not in the server's list) is left to fail.
        // The error goes on the model field, no screen is started, and the server's open list
        // stays without it.
        form.findViewById(R.id.stock_issue_submit_button).performClick();
        assertEquals("Invalid model selection", String.valueOf(model.getError()));
        assertEquals(null, SignIn.started(screen));
        assertFalse(Ui.server("psr_listStockIssue.action", "empId=110101&flag=1").contains("TV-99XX"));
    }

    @Test
    public void closingAnOpenStockIssueMovesItToTheClosedList() {
        SignIn.loginAs("110101");
        ShowIssueActivity list = Robolectric.buildActivity(ShowIssueActivity.class).setup().visible().get();
        View open = list.findViewById(R.id.open_stock_issue_recycler_view);
        SignIn.waitUntil(() -> Ui.texts(open).contains("AC-INV12-S3"));
        // The row holding the model is found by its text, and its edit icon opens the status
        // dialog.
        Ui.rowWith(open, "AC-INV12-S3").findViewById(R.id.show_service_issue_status_edit_imageview).performClick();
        Dialog dialog = Ui.dialogWith(R.id.service_issue_status_close_dialog_spinner);
        // Saving with the spinner untouched is refused, so selection 0 does not count as a status;
        // index 1 is the closing choice used throughout.
        dialog.findViewById(R.id.service_issue_status_close_dialog_save_textview).performClick();
        assertEquals("Please select status", Ui.toast());

        ((Spinner) dialog.findViewById(R.id.service_issue_status_close_dialog_spinner)).setSelection(1);
        dialog.findViewById(R.id.service_issue_status_close_dialog_save_textview).performClick();
        SignIn.waitUntil(() -> "Issue successfully changed".equals(Ui.toast()));
        // The list screen finishes after the change, so a newly built one is used to see the issue
        // moved from open to closed.
        assertTrue(list.isFinishing());

        ShowIssueActivity again = Robolectric.buildActivity(ShowIssueActivity.class).setup().visible().get();
        SignIn.waitUntil(() -> Ui.texts(again.findViewById(R.id.close_stock_issue_recycler_view)).contains("AC-INV12-S3"));
        assertFalse(Ui.texts(again.findViewById(R.id.open_stock_issue_recycler_view)).contains("AC-INV12-S3"));
    }

    @Test
    public void serviceIssuesTabListsOpenIssuesAndClosesOne() {
        SignIn.loginAs("110101");
        ShowIssueActivity list = Robolectric.buildActivity(ShowIssueActivity.class).setup().visible().get();
        View open = list.findViewById(R.id.open_issue_recycler_view);
        // The wait is on the service tab's closed list; by then its open list is expected to hold
        // both invoices.
        SignIn.waitUntil(() -> Ui.texts(list.findViewById(R.id.open_frag_close_issue_recycler_view)).contains("RF-DC360-K3"));
        assertTrue(Ui.texts(open).contains("INV-55012") && Ui.texts(open).contains("INV-55020"));
        closeIssue(open, "INV-55020");

        // The server's closed list (flag=2) must now hold the invoice and its open list (flag=1)
        // must not.
        assertTrue(Ui.server("psr_listServiceIssue.action", "empId=110101&flag=2").contains("INV-55020"));
        assertFalse(Ui.server("psr_listServiceIssue.action", "empId=110101&flag=1").contains("INV-55020"));
    }

    @Test
    public void serviceIssueFormChecksItsFieldsBeforePosting() {
        SignIn.loginAs("110101");
        IssueActivity screen = Robolectric.buildActivity(IssueActivity.class).setup().visible().get();
        View form = screen.findViewById(R.id.service_issue_save_issue_textview).getRootView();
        // An empty service form is stopped first at the invoice number.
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
        Spinner pin = enterAddress(form);
        // The address line joins flat, locality, state, city and PIN code with " , ". The PIN code
        // is whichever entry the spinner holds, since the helper never picks one.
        assertEquals("12 , Jayanagar , Karnataka , Bengaluru , " + pin.getSelectedItem(),
                ((TextView) form.findViewById(R.id.service_issue_full_address_textview)).getText().toString());

        form.findViewById(R.id.service_issue_save_issue_textview).performClick();
        // Past the address, the next missing field is the product category, which is set in the
        // bill dialog. Nothing is posted, so the server's open list lacks the invoice.
        assertEquals("Please enter product category", Ui.toast());
        assertFalse(Ui.server("psr_listServiceIssue.action", "empId=110101&flag=1").contains("INV-70001"));
    }

    @Test
    public void serviceIssueWithItsBillPhotoIsListedOpenAndThenClosed() throws Exception {
        // The device's part: external storage that holds its DCIM folder, and the media store the bill is copied to.
        ShadowEnvironment.setExternalStorageDirectory(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        Ui.forgetFileProviderRoots();
        // Registering MediaProvider under the MediaStore authority routes the screen's media-store
        // inserts, queries and writes to it.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, SignIn.signIn("110101")).setup().get();
        // The issue entry is clicked on BlankActivity itself, unlike the drawer-fragment lookup in
        // the first test.
        blank.findViewById(R.id.fis_issue_ripple_layout).performClick();
        ShowIssueActivity issues = Robolectric.buildActivity(ShowIssueActivity.class, SignIn.nextStarted(blank)).setup().visible().get();
        // The toolbar's right-hand text on the list screen opens the issue entry form.
        issues.findViewById(R.id.toolbar_right_text).performClick();
        IssueActivity screen = Robolectric.buildActivity(IssueActivity.class, SignIn.nextStarted(issues)).setup().visible().get();
        View form = screen.findViewById(R.id.service_issue_save_issue_textview).getRootView();
        ((EditText) form.findViewById(R.id.service_issue_invoice_edittext)).setText("INV-70001");
        ((EditText) form.findViewById(R.id.service_issue_invoice_date_edittext)).setText("10-12-2026");
        ((EditText) form.findViewById(R.id.service_issue_customername_edittext)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.service_issue_customer_contact_edittext)).setText("9811122233");
        enterAddress(form);

        // The product and its bill photo.
        form.findViewById(R.id.service_issue_bill_detail_edit_imagview).performClick();
        Dialog bill = Ui.dialogWith(R.id.issue_sales_entry_dialog_enter_button);
        AutoCompleteTextView category = bill.findViewById(R.id.issue_sales_entry_dialog_category_autocomplete_textview);
        SignIn.waitUntil(() -> category.getAdapter() != null && category.getAdapter().getCount() > 1);
        Ui.pick(category, "Washing Machine");
        AutoCompleteTextView model = bill.findViewById(R.id.issue_sales_entry_dialog_model_autocomplete_textview);
        SignIn.waitUntil(() -> model.getAdapter() != null && model.getAdapter().getCount() > 1);
        Ui.pick(model, "WM-TL65-A2");
        bill.findViewById(R.id.issue_sales_entry_bill_image_click_imagview).performClick();
        // After the camera icon was tapped, the test takes the photo. The bill dialog's image text
        // must then be non-empty, showing the photo was attached.
        Ui.takePhoto(screen);
        assertTrue(((TextView) bill.findViewById(R.id.issue_sales_entry_bill_image_textview)).getText().length() > 0);
        bill.findViewById(R.id.issue_sales_entry_dialog_enter_button).performClick();

        ((EditText) form.findViewById(R.id.service_issue_issue_edittext)).setText("Drum does not spin");
        ((EditText) form.findViewById(R.id.service_issue_service_number_edittext)).setText("SR-88001");
        ((Spinner) form.findViewById(R.id.service_issue_issue_status_spinner)).setSelection(1);
        form.findViewById(R.id.service_issue_save_issue_textview).performClick();
        ShowIssueActivity list = Robolectric.buildActivity(ShowIssueActivity.class, SignIn.nextStarted(screen)).setup().visible().get();
        View open = list.findViewById(R.id.open_issue_recycler_view);
        SignIn.waitUntil(() -> Ui.texts(open).contains("INV-70001"));
        // The server must now serve the uploaded bill under this path, which confirms the photo
        // was posted along with the issue.
        assertFalse(Ui.server("uploads/serviceIssue/SV1007.jpg", "").isEmpty()); // the bill photo reached the server

        // The same status-dialog flow as the stock issue closes the new service issue, after which
        // the server lists it as closed.
        closeIssue(open, "INV-70001");
        assertTrue(Ui.server("psr_listServiceIssue.action", "empId=110101&flag=2").contains("INV-70001"));
    }

    @Test
    public void aapKiAwaazListsPastEntriesAndSavesANewOne() {
        SignIn.loginAs("110101");
        AppKiAwaz screen = Robolectric.buildActivity(AppKiAwaz.class).setup().visible().get();
        View list = screen.findViewById(R.id.aap_ki_awaz_recyclerview);
        SignIn.waitUntil(() -> Ui.texts(list).contains("Salary slip not visible"));
        // Past entries show their classification with a "Classification : " prefix.
        assertTrue(Ui.texts(list).contains("Classification : Feedback"));

        screen.findViewById(R.id.aap_ki_awaz_write_issue_write_button).performClick();
        Dialog dialog = Ui.dialogWith(R.id.aap_ki_awaz_dialog_save_textview);
        // Saving the dialog with no text is refused before anything is posted.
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
        SignIn.loginAs("110101");
        NotificationScreen screen = Robolectric.buildActivity(NotificationScreen.class).setup().visible().get();
        View list = screen.findViewById(R.id.notification_recyclerview);
        SignIn.waitUntil(() -> Ui.texts(list).contains("Stock issue closed"));
        assertTrue(Ui.texts(list).contains("Monthly target") && Ui.texts(list).contains("Training"));
        // The server's notification list is expected to include entries the screen does not show,
        // such as this one.
        assertFalse(Ui.texts(list).contains("Purchase saved"));

        Ui.rowWith(list, "Training").findViewById(R.id.notification_recycler_content_main_layout).performClick();
        SignIn.waitUntil(() -> "Success viewed".equals(Ui.toast()));
        // The pattern has .* at both ends because String.matches must match the whole JSON text.
        // It requires "isView":"Y" to sit right before the srno of the tapped notification.
        assertTrue(Ui.server("psr_listNotification.action", "empId=110101").matches(".*\"isView\":\"Y\",\"srno\":\"N503\".*"));

        Ui.rowWith(list, "Monthly target").findViewById(R.id.notification_recycler_content_clear_textview).performClick();
        // The server is checked first, then the same screen's list, which must drop only the
        // cleared row while the other two stay. A rebuilt screen confirms the row stays gone.
        SignIn.waitUntil(() -> !Ui.server("psr_listNotification.action", "empId=110101").contains("N502"));
        // The same list loses only that row.
        SignIn.waitUntil(() -> !Ui.texts(list).contains("Monthly target"));
        assertTrue(Ui.texts(list).contains("Training") && Ui.texts(list).contains("Stock issue closed"));
        NotificationScreen again = Robolectric.buildActivity(NotificationScreen.class).setup().visible().get();
        SignIn.waitUntil(() -> Ui.texts(again.findViewById(R.id.notification_recyclerview)).contains("Training"));
        assertFalse(Ui.texts(again.findViewById(R.id.notification_recyclerview)).contains("Monthly target"));
    }

    /**
     * Fills the address dialog of the service-issue form: Karnataka, Bengaluru, a PIN code of the
     * server's list, flat and locality; returns the PIN code spinner.
     */
    private static Spinner enterAddress(View form) {
        // Opens the address dialog and fills it. The state list must have more than one entry, and
        // the city spinner must have its first adapter, before Karnataka is chosen. The screen
        // merges both city answers into one list when they overlap, so selecting earlier would
        // race the first state's cities.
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
        // The helper never selects a city; it waits for Bengaluru to become selected after the
        // state change, then for a non-empty PIN code list.
        SignIn.waitUntil(() -> "Bengaluru".equals(city.getSelectedItem()));
        SignIn.waitUntil(() -> pin.getAdapter() != null && pin.getAdapter().getCount() > 0);
        ((EditText) address.findViewById(R.id.address_dialog_flat_no_edittext)).setText("12");
        ((EditText) address.findViewById(R.id.address_dialog_locality_edittext)).setText("Jayanagar");
        // Returns the PIN code spinner so the caller can build the expected address text from its
        // selected item.
        address.findViewById(R.id.address_dialog_enter_button).performClick();
        return pin;
    }

    /** Closes the open service issue of the invoice through its row's status dialog. */
    private static void closeIssue(View open, String invoice) {
        // Opens the row's status dialog, selects index 1 (the closing status) and saves, returning
        // only after the success toast.
        Ui.rowWith(open, invoice).findViewById(R.id.show_service_issue_status_edit_imageview).performClick();
        Dialog dialog = Ui.dialogWith(R.id.service_issue_status_close_dialog_spinner);
        ((Spinner) dialog.findViewById(R.id.service_issue_status_close_dialog_spinner)).setSelection(1);
        dialog.findViewById(R.id.service_issue_status_close_dialog_save_textview).performClick();
        SignIn.waitUntil(() -> "Issue successfully changed".equals(Ui.toast()));
    }

    /** The device's media store, as MediaStore.Images.Media.insertImage uses it: a picture file under Pictures per row. */
    public static class MediaProvider extends ContentProvider {
        /**
         * Each inserted picture's file, where the file at index i belongs to row id i + 1.
         */
        private final List<File> files = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The file name joins the display name, an underscore and the count of earlier
            // inserts. For example, a second insert named "bill" becomes bill_1.jpg, so repeated
            // names never clash.
            File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                    values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + "_" + files.size() + ".jpg");
            // Pictures may not exist yet under the moved storage root, so it is created before
            // anything writes there.
            file.getParentFile().mkdirs();
            files.add(file);
            // The id is the list size after the add: 1 for the first insert, 2 for the second.
            Uri row = ContentUris.withAppendedId(uri, files.size());
            // Writes to the returned row, through the content resolver's output stream, land in
            // that row's file.
            shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
                try {
                    return new FileOutputStream(file);
                } catch (IOException e) {
                    // The supplier cannot throw a checked exception, so a failure to open the file
                    // is rethrown unchecked.
                    throw new UncheckedIOException(e);
                }
            });
            return row;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // Every query returns one row with only the DATA column: the file path for the uri's
            // id minus one. An id that was never inserted makes files.get throw.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{files.get((int) ContentUris.parseId(uri) - 1).getPath()});
            return cursor;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            // Updates change nothing and report one row.
            return 1;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Deletes remove nothing and report zero rows.
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            // Every uri reports image/jpeg.
            return "image/jpeg";
        }
    }
}
