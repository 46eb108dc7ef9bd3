/*
 * Walks the sales screens end to end through their UI: the sales entry form opened from the home
 * drawer, the form for other designations, the mobile handset form, the zero-sales dialog and the
 * TL's validation list. Forms are filled through helpers that drive the item, dealer and address
 * dialogs the way a user would. Before saving, an invoice photo is returned from a test content
 * provider as the gallery's answer. Server effects are checked either by opening the screen that
 * shows them, signed in as another user, or by querying the StubServer through Ui.server.
 * ShadowToast is reset before a wait whenever an earlier toast carries the same text.
 */
package galmevio.pi.sales;

import static galmevio.pi.stock.Ui.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.imageio.ImageIO;

import galmevio.pi.AllDialogBox.NewZeroSalesD;
import galmevio.pi.BlankActivity;
import galmevio.pi.FISAttValidiatePkg.FisSalesRegularisation;
import galmevio.pi.R;
import galmevio.pi.SalesPackage.SalesEntryFormNew;
import galmevio.pi.SignIn;
import galmevio.pi.otherdesignationsale.OtherSalesEntryForm;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** Sales entry (FIS, other designations, PIM mobile), the zero-sales dialog and the TL's sales validation. */
@RunWith(RobolectricTestRunner.class)
public class SalesEntryTest {

    /**
     * Content authority used both to register PhotoProvider and to build the photo Uri; both must
     * match for the form's query to reach the provider.
     */
    private static final String PHOTOS = "galmevio.pi.test.photos";

    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void fisSaleFromTheDrawerIsSavedAndShownToTheTl() throws Exception {
        // Building BlankActivity with the sign-in intent gives the home screen with its drawer.
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class, SignIn.signIn("110101")).setup().get();
        home.findViewById(R.id.fis_sales_ripple_layout).performClick();
        Intent next = SignIn.nextStarted(home);
        assertEquals(SalesEntryFormNew.class.getName(), next.getComponent().getClassName());
        // The from extra tells the form which entry path opened it.
        assertEquals("fis_sales", next.getStringExtra("from"));
        SalesEntryFormNew form = Robolectric.buildActivity(SalesEntryFormNew.class, next).setup().get();

        // no dealer chosen: the FIS sells in its own store
        Ui.dialogWith(R.id.dealer_autocomplete_textinputlayout).findViewById(R.id.cancle).performClick();
        // The item dialog only closes once the entry is accepted, so addItem waits for that before
        // the cart is checked.
        addItem(form, "Air Conditioner", "AC-INV18-N5", "ACX1234567", "45990");
        RecyclerView items = form.findViewById(R.id.sales_entry_recyclerview);
        assertEquals(1, items.getAdapter().getItemCount());
        // The total is the price of the single item, after the rupee sign.
        assertEquals("\u20b9 45990", text(form, R.id.sales_entry_total_amount_textview));

        fillCustomer(form, "INV-7001");
        form.findViewById(R.id.sales_entry_invoice_pic_click_imagview).performClick();
        Ui.dialogWith(R.id.gallary).findViewById(R.id.gallary).performClick();
        // The gallery choice starts a pick for a result; the test answers it with a content Uri
        // served by PhotoProvider.
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(invoicePhoto()));
        form.findViewById(R.id.sales_entry_save_textview).performClick();
        // After the success toast, saving finishes the form.
        SignIn.waitUntil(() -> "Successfully Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(form.isFinishing());

        // Switches the login to the TL, whose validation list should now hold the new sale under
        // its seller's group.
        loginRow("200101");
        FisSalesRegularisation validation = Robolectric.buildActivity(FisSalesRegularisation.class).setup().get();
        ExpandableListView list = validation.findViewById(R.id.fis_attendance_validate_expandableview);
        SignIn.waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() > 0);
        // child finds the group by seller name and returns that group's first sale row.
        assertTrue(Ui.shows(child(list, "Priya Verma", 0), "Invoice No : INV-7001"));
    }

    @Test
    public void tlValidatesATodaysSaleWhichThenLeavesTheList() {
        loginRow("200101");
        FisSalesRegularisation validation = Robolectric.buildActivity(FisSalesRegularisation.class).setup().get();
        ExpandableListView list = validation.findViewById(R.id.fis_attendance_validate_expandableview);
        // Exactly one seller has unvalidated sales in the data.
        SignIn.waitUntil(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 1);
        View sale = child(list, "Neha Gupta", 0);
        assertTrue(Ui.shows(sale, "Model Name:WM-FL70-H1"));
        sale.findViewById(R.id.fis_sale_validate_textview).performClick();
        SignIn.waitUntil(() -> "Successfully Saved".equals(ShadowToast.getTextOfLatestToast()));

        // Cleared so the next wait cannot match an older toast.
        ShadowToast.reset();
        FisSalesRegularisation again = Robolectric.buildActivity(FisSalesRegularisation.class).setup().get();
        SignIn.waitUntil(() -> "No any Sales is pending...".equals(ShadowToast.getTextOfLatestToast()));
        // With nothing pending, the screen sets no adapter at all.
        assertEquals(null, ((ExpandableListView) again.findViewById(R.id.fis_attendance_validate_expandableview)).getExpandableListAdapter());
    }

    @Test
    public void zeroSalesAlertAndMissingDisplayKeepTheFisOutOfTheSalesForm() {
        // 110102 has no recent sales, so the drawer click shows the zero-sales alert first instead
        // of opening the form.
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class, SignIn.signIn("110102")).setup().get();
        home.findViewById(R.id.fis_sales_ripple_layout).performClick();
        SignIn.waitUntil(() -> alert("You have not entered any sales in the last 3 days") != null);
        alert("You have not entered any sales in the last 3 days").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent next = SignIn.nextStarted(home);
        // Accepting the alert still opens the form, marked no_sales.
        assertEquals("no_sales", next.getStringExtra("from"));

        SalesEntryFormNew form = Robolectric.buildActivity(SalesEntryFormNew.class, next).setup().get();
        // The form then stops at the display alert, and accepting that alert closes the form.
        SignIn.waitUntil(() -> alert("You have not filled your Panasonic Display") != null);
        alert("You have not filled your Panasonic Display").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        SignIn.waitUntil(form::isFinishing);
    }

    @Test
    public void otherDesignationSaleChecksSerialStockAndRequiredFields() {
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class, SignIn.signIn("200101")).setup().get();
        home.findViewById(R.id.other_sales_ripple_layout).performClick();
        Intent next = SignIn.nextStarted(home);
        assertEquals(OtherSalesEntryForm.class.getName(), next.getComponent().getClassName());
        OtherSalesEntryForm form = Robolectric.buildActivity(OtherSalesEntryForm.class, next).setup().get();
        // The other-designation form needs a dealer first; chooseDealer fills and confirms the
        // dealer dialog.
        chooseDealer("ND10002");

        // a serial that is too short is refused by the server's serial check
        Dialog item = openItem(form, "Television", "TV-43UX650", "TV12", "32990");
        SignIn.waitUntil(() -> alert("Invalid serial number") != null);
        alert("Invalid serial number").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Waits for the alert to close, so the touch below reaches the item dialog.
        SignIn.waitUntil(() -> alert("Invalid serial number") == null);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) // a tap in the serial field, left of its scan icon
            item.findViewById(R.id.sales_entry_dialog_serial_edittext).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        // The touch leaves the item dialog open.
        assertTrue(item.isShowing());

        // a model the store holds no stock of asks first; "Yes" adds it all the same
        item.dismiss();
        // A rejected entry keeps its dialog, so the first one is dismissed by hand before the
        // second item is opened.
        openItem(form, "Air Conditioner", "AC-WIN15-W1", "ACW9876543", "27990");
        SignIn.waitUntil(() -> alert("No Stock balance available") != null);
        alert("No Stock balance available").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView items = form.findViewById(R.id.sales_entry_recyclerview);
        // Only the accepted second item is in the cart.
        SignIn.waitUntil(() -> items.getAdapter() != null && items.getAdapter().getItemCount() == 1);

        form.findViewById(R.id.sales_entry_save_textview).performClick();
        // Saving stops at the first missing field, the invoice number, and the form stays open.
        assertEquals("Please enter invoice number", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
    }

    @Test
    public void pimMobileSaleTakesTheHandsetFromTheStockOfTheImeiAndSavesIt() throws Exception {
        // 150101 reaches the same SalesEntryFormNew through the PIM sales item, marked
        // mobile_sales.
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class, SignIn.signIn("150101")).setup().get();
        home.findViewById(R.id.drawer_pim_sales_ripple).performClick();
        Intent next = SignIn.nextStarted(home);
        assertEquals("mobile_sales", next.getStringExtra("from"));
        SalesEntryFormNew form = Robolectric.buildActivity(SalesEntryFormNew.class, next).setup().get();
        // no dealer chosen: the promoter sells in the store of his login's dealer id
        Ui.dialogWith(R.id.dealer_autocomplete_textinputlayout).findViewById(R.id.cancle).performClick();
        // Saving before any entry also stops at the invoice number check.
        form.findViewById(R.id.sales_entry_save_textview).performClick();
        assertEquals("Please enter invoice number", ShadowToast.getTextOfLatestToast());

        form.findViewById(R.id.sales_entry_add_sales_cart_layout).performClick();
        // The mobile item dialog is found by its first IMEI field.
        Dialog dialog = Ui.dialogWith(R.id.mobile_sale_dialog_imei_1);
        AutoCompleteTextView series = dialog.findViewById(R.id.mobile_sale_dialog_series_autotrxtview);
        AutoCompleteTextView model = dialog.findViewById(R.id.mobile_sale_dialog_model_no_autotrxtview);
        Ui.pick(series, "P Series"); // another series then: only its models stay on offer
        // Picking a series loads its models; the wait ends once that series' model is offered.
        SignIn.waitUntil(() -> Ui.entries(model.getAdapter()).contains("P-100"));
        series.setText("E"); // typed again, as the list offers only the picked series
        Ui.pick(series, "Eluga");
        SignIn.waitUntil(() -> Ui.entries(model.getAdapter()).contains("ELUGA-RAY-800"));
        // The models of the earlier series must be gone after the second pick.
        assertFalse(Ui.entries(model.getAdapter()).contains("P-100"));
        EditText imei = dialog.findViewById(R.id.mobile_sale_dialog_imei_1);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // a tap in the field, left of its scan icon
            imei.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, 10, 0));
        }
        // The touch leaves the dialog open.
        assertTrue(dialog.isShowing());
        // An IMEI with no stock row is refused with a toast.
        imei.setText("359999999999999");
        SignIn.waitUntil(() -> "Model is not in stock...".equals(ShadowToast.getTextOfLatestToast()));

        // A known IMEI fills series and model from its stock row and locks the series field.
        imei.setText("350000000102947");
        SignIn.waitUntil(() -> "Eluga".equals(series.getText().toString()) && "ELUGA-RAY-800".equals(model.getText().toString()));
        assertFalse(series.isEnabled());
        ((EditText) dialog.findViewById(R.id.mobile_sale_dialog_imei_2)).setText("350000000102954");
        ((EditText) dialog.findViewById(R.id.mobile_sale_dialog_per_unit_price)).setText("11990");
        // Done is clicked again on each try until the dialog closes, so a click that comes too
        // early is simply repeated.
        SignIn.waitUntil(() -> {
            dialog.findViewById(R.id.mobile_sale_dialog_done_textview).performClick();
            return !dialog.isShowing();
        });
        RecyclerView items = form.findViewById(R.id.sales_entry_recyclerview);
        assertEquals(1, items.getAdapter().getItemCount());
        // Checked with contains rather than equals, so the total's exact format does not matter.
        assertTrue(text(form, R.id.sales_entry_total_amount_textview).contains("11990"));

        fillCustomer(form, "INV-7002");
        form.findViewById(R.id.sales_entry_invoice_pic_click_imagview).performClick();
        Ui.dialogWith(R.id.gallary).findViewById(R.id.gallary).performClick();
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(invoicePhoto()));
        form.findViewById(R.id.sales_entry_save_textview).performClick();
        SignIn.waitUntil(() -> "Successfully Saved".equals(ShadowToast.getTextOfLatestToast()));
        // Once the sale is saved, the server's stock row for the first IMEI is marked as sold.
        assertTrue(server("psr_getIMEIinStock.action", "imei1=350000000102947").contains("\"isSold\":\"Y\""));
    }

    @Test
    public void zeroSalesDialogSavesWalkinsDemosAndLossesAndOnlyLetsCountsGrow() {
        // The dialog works from the login row and the server date that loginRow writes.
        loginRow("110102");
        BlankActivity host = Robolectric.buildActivity(BlankActivity.class).setup().get();
        // The dialog is opened on a bare BlankActivity instead of through the drawer.
        new NewZeroSalesD().newZeroSalesDialogBox(host);
        Dialog dialog = Ui.dialogWith(R.id.walkin_count_10am_to_2pm);
        EditText morning = dialog.findViewById(R.id.walkin_count_10am_to_2pm);
        // Counts load as 0 when nothing has been saved for the day.
        SignIn.waitUntil(() -> "0".equals(morning.getText().toString()));
        morning.setText("5");
        // check_10 saves the morning walk-in count.
        dialog.findViewById(R.id.check_10).performClick();
        SignIn.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));

        // The six demo count fields, each set to 2 below.
        int[] demos = {R.id.led_given_demo, R.id.refigrator_given_demo, R.id.washing_machine_giving_demo,
                R.id.ac_giving_demo, R.id.mwo_giving_demo, R.id.audio_giving_demo};
        dialog.findViewById(R.id.given_demo_layoutonclick).performClick();
        // Opening the demo section loads its counts; the wait is on the audio field.
        SignIn.waitUntil(() -> "0".equals(((EditText) dialog.findViewById(R.id.audio_giving_demo)).getText().toString()));
        for (int id : demos) {
            ((EditText) dialog.findViewById(id)).setText("2");
        }
        // Cleared so that the earlier "Success" cannot end the next wait.
        ShadowToast.reset();
        dialog.findViewById(R.id.given_demo_save_button).performClick();
        SignIn.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));

        // The loss-reason section loads and saves the same way as the demo counts.
        dialog.findViewById(R.id.after_demo_onclick).performClick();
        EditText outOfStock = dialog.findViewById(R.id.customer_loss_reason_outOfStock);
        SignIn.waitUntil(() -> "0".equals(outOfStock.getText().toString()));
        outOfStock.setText("3");
        ShadowToast.reset();
        dialog.findViewById(R.id.reason_for_loss_customer_save_button).performClick();
        SignIn.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));

        // A new dialog loads the saved values back from the server, so each section shows the
        // counts entered above.
        dialog.dismiss();
        new NewZeroSalesD().newZeroSalesDialogBox(host);
        Dialog again = Ui.dialogWith(R.id.walkin_count_10am_to_2pm);
        EditText morningAgain = again.findViewById(R.id.walkin_count_10am_to_2pm);
        SignIn.waitUntil(() -> "5".equals(morningAgain.getText().toString()));
        // A drop from 5 to 4 is a lower count, and the save is refused at once with a toast.
        morningAgain.setText("4");
        again.findViewById(R.id.check_10).performClick();
        assertEquals("Only higher value is allowed than previous value.", ShadowToast.getTextOfLatestToast());
        again.findViewById(R.id.given_demo_layoutonclick).performClick();
        SignIn.waitUntil(() -> "2".equals(((EditText) again.findViewById(R.id.led_given_demo)).getText().toString()));
        again.findViewById(R.id.after_demo_onclick).performClick();
        SignIn.waitUntil(() -> "3".equals(((EditText) again.findViewById(R.id.customer_loss_reason_outOfStock)).getText().toString()));
    }

    @Test
    public void zeroSalesDemoSaveWithAnEmptyFieldIsRefused() {
        loginRow("110102");
        BlankActivity host = Robolectric.buildActivity(BlankActivity.class).setup().get();
        new NewZeroSalesD().newZeroSalesDialogBox(host);
        Dialog dialog = Ui.dialogWith(R.id.given_demo_save_button);
        dialog.findViewById(R.id.given_demo_layoutonclick).performClick();
        SignIn.waitUntil(() -> "0".equals(((EditText) dialog.findViewById(R.id.audio_giving_demo)).getText().toString()));
        ((EditText) dialog.findViewById(R.id.led_given_demo)).setText("");
        // An empty field is refused with the same message as a lower count.
        dialog.findViewById(R.id.given_demo_save_button).performClick();
        assertEquals("Only higher value is allowed than previous value.", ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The login row and preferences as LoginScreen and the PIN screen leave them. */
    public static void loginRow(String empId) {
        SignIn.loginAs(empId);
        // Written in the default time zone, in dd/MM/yyyy HH:mm:ss form, under the key cDate.
        RuntimeEnvironment.getApplication().getSharedPreferences("prismplusServerDate", Context.MODE_PRIVATE).edit()
                .putString("cDate", new SimpleDateFormat("dd/MM/yyyy HH:mm:ss").format(new Date())).commit();
    }

    private static void chooseDealer(String code) {
        Dialog dealer = Ui.dialogWith(R.id.dealer_autocomplete_textinputlayout);
        AutoCompleteTextView input = dealer.findViewById(R.id.dealer_autocomplete_textinputlayout);
        // Waits until the dealer list holds more than one entry before the code is typed.
        SignIn.waitUntil(() -> input.getAdapter() != null && input.getAdapter().getCount() > 1);
        input.setText(code);
        dealer.findViewById(R.id.sales_entry_dialog_enter_button).performClick();
        // The dialog echoes the chosen dealer code as a toast.
        assertEquals(code, ShadowToast.getTextOfLatestToast());
    }

    /** Opens the item dialog, picks category and model as a user does, fills serial and price and taps Enter. */
    private static Dialog openItem(Activity form, String category, String model, String serial, String price) {
        form.findViewById(R.id.sales_entry_add_sales_cart_layout).performClick();
        Dialog dialog = Ui.dialogWith(R.id.sales_entry_dialog_category_autocomplete_textview);
        AutoCompleteTextView categories = dialog.findViewById(R.id.sales_entry_dialog_category_autocomplete_textview);
        AutoCompleteTextView models = dialog.findViewById(R.id.sales_entry_dialog_model_autocomplete_textview);
        ListAdapter picked;
        do { // the answer to the form's own category request may come late and clear the models: pick again, as a user would
            SignIn.waitUntil(() -> Ui.entries(categories.getAdapter()).contains(category));
            picked = categories.getAdapter();
            Ui.pick(categories, category);
            // shown is a final copy of the picked adapter, for use in the lambda.
            ListAdapter shown = picked;
            // Stops waiting once the model is offered or the category list has been replaced; in
            // the second case the loop picks again from the new list.
            SignIn.waitUntil(() -> Ui.entries(models.getAdapter()).contains(model) || categories.getAdapter() != shown);
        } while (categories.getAdapter() != picked);
        // The model is typed rather than picked, once the list offering it has loaded.
        models.setText(model);
        ((EditText) dialog.findViewById(R.id.sales_entry_dialog_serial_edittext)).setText(serial);
        ((EditText) dialog.findViewById(R.id.sales_entry_dialog_total_price_edittext)).setText(price);
        // Whether the dialog closes depends on the checks behind Enter, so the dialog is returned
        // for the caller to inspect.
        dialog.findViewById(R.id.sales_entry_dialog_enter_button).performClick();
        return dialog;
    }

    private static void addItem(Activity form, String category, String model, String serial, String price) {
        Dialog dialog = openItem(form, category, model, serial, price);
        // A closed dialog means the item was accepted into the cart.
        SignIn.waitUntil(() -> !dialog.isShowing());
    }

    private static void fillCustomer(Activity form, String invoiceNo) {
        ((EditText) form.findViewById(R.id.sales_entry_invoice_edittext)).setText(invoiceNo);
        ((EditText) form.findViewById(R.id.sales_entry_customername_edittext)).setText("Ravi Kumar");
        ((EditText) form.findViewById(R.id.sales_entry_cistomer_contact_edittext)).setText("9811122233");
        ((Spinner) form.findViewById(R.id.sales_entry_age_group_spinner)).setSelection(2);
        ((Spinner) form.findViewById(R.id.sales_entry_gender_spinner)).setSelection(1);
        ((Spinner) form.findViewById(R.id.sales_entry_mode_of_payment_spinner)).setSelection(8);
        // Spinner positions are indexes into the form's option lists; the address is then entered
        // through its own dialog.
        form.findViewById(R.id.sales_entry_full_address_edit_imagview).performClick();
        Dialog address = Ui.dialogWith(R.id.address_dialog_pincode_spinner);
        Spinner pincode = address.findViewById(R.id.address_dialog_pincode_spinner);
        // The pincode spinner fills from the server, and the address line below takes its place
        // names from it.
        SignIn.waitUntil(() -> pincode.getAdapter() != null && pincode.getAdapter().getCount() > 0);
        ((EditText) address.findViewById(R.id.address_dialog_flat_no_edittext)).setText("H.No. 14");
        ((EditText) address.findViewById(R.id.address_dialog_locality_edittext)).setText("Kamla Nagar");
        address.findViewById(R.id.address_dialog_enter_button).performClick();
        // The address line joins flat, locality, the two place names and the pincode with " , ".
        assertEquals("H.No. 14 , Kamla Nagar , Delhi , New Delhi , 110007", text(form, R.id.sales_entry_full_address_textview));
    }

    /** A real small JPEG, handed over by a gallery content provider as the picked photo. */
    private static Uri invoicePhoto() throws Exception {
        // A 40 by 30 black RGB image, written as a real JPEG file so that decoding it works.
        File jpeg = new File(RuntimeEnvironment.getApplication().getCacheDir(), "invoice.jpg");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg", jpeg);
        // Registers PhotoProvider under the PHOTOS authority, so the returned content Uri resolves
        // to it.
        Robolectric.setupContentProvider(PhotoProvider.class, PHOTOS);
        return Uri.parse("content://" + PHOTOS + "/invoice.jpg");
    }

    /** The gallery's side: the picked photo's file path and content. */
    public static class PhotoProvider extends ContentProvider {
        private File file() {
            // The same cache path that invoicePhoto writes to, reached through the provider's
            // context.
            return new File(getContext().getCacheDir(), "invoice.jpg");
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // One row whose DATA column holds the file's path, for code that turns a picked image
            // into a file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.ImageColumns.DATA});
            cursor.addRow(new Object[]{file().getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // A read-only descriptor, so the photo can only be read as a stream.
            return ParcelFileDescriptor.open(file(), ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert stores nothing, and delete and update change no
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static View child(ExpandableListView list, String emp, int child) {
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // Builds each group view fresh and takes the first group whose text shows the name; the
        // child view is built unexpanded.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            if (Ui.shows(adapter.getGroupView(g, true, null, list), emp)) {
                return adapter.getChildView(g, child, false, null, list);
            }
        }
        // Reached when no group shows the given name.
        throw new AssertionError("no group " + emp);
    }

    /** The alert on screen whose message holds the text, or null. */
    private static AlertDialog alert(String text) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // Only dialogs that are showing and of the appcompat AlertDialog type are checked;
            // others yield no message view.
            TextView message = d.isShowing() && d instanceof AlertDialog ? d.findViewById(android.R.id.message) : null;
            if (message != null && message.getText().toString().contains(text)) {
                return (AlertDialog) d;
            }
        }
        // No showing alert holds the text.
        return null;
    }

    private static String text(Activity activity, int id) {
        // Assumes the id belongs to a TextView in the activity's layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
