/*
 * Drives stock, purchase, audit, display and brand-store screens under Robolectric against a stub
 * server, one scenario per test method. Each test signs in with an employee code and builds an
 * activity, either directly or from the intent an earlier screen started. It then fills views and
 * clicks, and waits on SignIn.waitUntil before checking rows, toasts, dialogs, finishing state or
 * the JSON the stub server holds. Server queries that take a date use TODAY, so they expect the
 * screens to save under that same day. The scan helper fakes a barcode scanner reply for fields
 * that have a scan icon.
 */
package galmevio.pi.stock;

import static galmevio.pi.SignIn.loginAs;
import static galmevio.pi.stock.Ui.dialogWith;
import static galmevio.pi.stock.Ui.pick;
import static galmevio.pi.stock.Ui.rowWith;
import static galmevio.pi.stock.Ui.server;
import static galmevio.pi.stock.Ui.takePhoto;
import static galmevio.pi.stock.Ui.texts;
import static galmevio.pi.stock.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import galmevio.pi.BlankActivity;
import galmevio.pi.DIFISPurchasePkg.PurchaseActivity;
import galmevio.pi.FISBrandStorePackage.DisplayTrackingPackage.BrandStoreDisplayTracking;
import galmevio.pi.FISBrandStorePackage.POSMDeplaymentPackage.POSMDeployment;
import galmevio.pi.FISBrandStorePackage.StoreHygeine.StoreHygenieActivity;
import galmevio.pi.FISBrandStorePackage.StoreVisual.StoreVisualActivity;
import galmevio.pi.FISStockInventry.AddStockInventoryActivity;
import galmevio.pi.FISStockInventry.StockInventryActivity;
import galmevio.pi.MobilePurchasePackage.MobileStockPurchase;
import galmevio.pi.PVMPosmDeployment.POSMPVMDeployment;
import galmevio.pi.PhysicalAudit;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.SkuDisplayPackage.SkuDisplay;
import stubs.server.StubServer;

/** Purchase, stock, physical audit, SKU display, POSM and brand-store screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w600dp-h4000dp")
public class StockTest {

    /**
     * Today's date as zero-padded day, zero-padded month and four-digit year with no separators,
     * the form the date parameter in the server queries below takes. It is computed once when the
     * class loads, so a run that crosses midnight would query a different day from the one the
     * screens saved under.
     */
    private static final String TODAY = LocalDate.now().format(DateTimeFormatter.ofPattern("ddMMyyyy"));

    /**
     * JUnit runs this before each test. The tests need data saved by one test to be gone in the
     * next: editingAnInventoryRowReplacesItsCounts expects exactly two models for ND10001,
     * although addedStockShowsInTheStoresInventory adds a third for the same employee.
     */
    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
        Ui.forgetFileProviderRoots();
    }

    /**
     * Reaches the inventory through the home drawer instead of building the list directly, so it
     * also checks that the drawer entry starts StockInventryActivity.
     */
    @Test
    public void storeInventoryFromTheDrawerListsTheStoresStock() {
        Intent home = SignIn.signIn("110101");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        // The drawer is a fragment inside the home activity, so its entries are found through the
        // fragment's own view and not the activity's.
        Fragment drawer = blank.getSupportFragmentManager().findFragmentById(R.id.drawerFragment);
        drawer.getView().findViewById(R.id.fis_inventory_ripple).performClick();
        Intent next = SignIn.nextStarted(blank);
        assertEquals(StockInventryActivity.class.getName(), next.getComponent().getClassName());

        // visible() attaches the window so that views are laid out. The rows are waited for before
        // any assertion because they are not present straight after setup.
        StockInventryActivity list = Robolectric.buildActivity(StockInventryActivity.class, next).setup().visible().get();
        View rows = list.findViewById(R.id.recyclerStockInventory);
        SignIn.waitUntil(() -> texts(rows).contains("RF-DC360-K3"));
        assertTrue(texts(rows).contains("AC-INV18-N5"));
        // TV-55UX700 exists in the stub data, since the physical audit test finds it for ND10001,
        // but it must not appear in this store's inventory.
        assertFalse(texts(rows).contains("TV-55UX700"));
    }

    /**
     * The first save on an empty form must fail on category, which shows category is checked
     * before model and the quantities.
     */
    @Test
    public void addedStockShowsInTheStoresInventory() {
        loginAs("110101");
        StockInventryActivity list = Robolectric.buildActivity(StockInventryActivity.class).setup().visible().get();
        list.findViewById(R.id.addNewStock).performClick();
        Intent add = SignIn.nextStarted(list);
        AddStockInventoryActivity form = Robolectric.buildActivity(AddStockInventoryActivity.class, add).setup().visible().get();
        form.findViewById(R.id.saveNewStock).performClick();
        assertEquals("Please select category", toast());

        AutoCompleteTextView category = form.findViewById(R.id.so_display_category_autocomplete_textview);
        // Waits for more than one adapter entry so that pick has a loaded list to choose from. The
        // model list is waited on separately, after a category has been picked.
        SignIn.waitUntil(() -> category.getAdapter() != null && category.getAdapter().getCount() > 1);
        pick(category, "Washing Machine");
        AutoCompleteTextView model = form.findViewById(R.id.so_display_model_autocomplete_textview);
        SignIn.waitUntil(() -> model.getAdapter() != null && model.getAdapter().getCount() > 1);
        pick(model, "WM-FL70-H1");
        ((EditText) form.findViewById(R.id.displayStockQuantity)).setText("2");
        ((EditText) form.findViewById(R.id.saleStockQuantity)).setText("7");
        // This save carries category, model, display quantity 2 and sale quantity 7.
        form.findViewById(R.id.saveNewStock).performClick();
        SignIn.waitUntil(() -> "Stock Saved".equals(toast()));
        // A successful save closes the form.
        assertTrue(form.isFinishing());

        // A new list activity is built so the saved row is shown as read back from the server, not
        // just kept in the form.
        StockInventryActivity again = Robolectric.buildActivity(StockInventryActivity.class).setup().visible().get();
        View rows = again.findViewById(R.id.recyclerStockInventory);
        SignIn.waitUntil(() -> texts(rows).contains("WM-FL70-H1"));
        // rowWith narrows the check to the new model's row, so the 7 sale quantity cannot be
        // matched in some other row.
        assertTrue(texts(rowWith(rows, "WM-FL70-H1")).contains("7"));
    }

    /**
     * Edits an existing row and checks on the server that its counts were replaced, with no new
     * row added.
     */
    @Test
    public void editingAnInventoryRowReplacesItsCounts() {
        loginAs("110101");
        StockInventryActivity list = Robolectric.buildActivity(StockInventryActivity.class).setup().visible().get();
        View rows = list.findViewById(R.id.recyclerStockInventory);
        SignIn.waitUntil(() -> texts(rows).contains("RF-DC360-K3"));
        // The edit icon sits inside each row, so it is looked up from the row view.
        rowWith(rows, "RF-DC360-K3").findViewById(R.id.edit).performClick();
        Intent edit = SignIn.nextStarted(list);
        AddStockInventoryActivity form = Robolectric.buildActivity(AddStockInventoryActivity.class, edit).setup().visible().get();
        AutoCompleteTextView category = form.findViewById(R.id.so_display_category_autocomplete_textview);
        // The edit form must arrive prefilled with the row's category before any field is changed.
        SignIn.waitUntil(() -> "Refrigerator".equals(category.getText().toString()));
        ((EditText) form.findViewById(R.id.saleStockQuantity)).setText("9");
        form.findViewById(R.id.saveNewStock).performClick();
        SignIn.waitUntil(() -> "Stock Saved".equals(toast()));

        // Reads the dealer's stored inventory straight from the stub server, without going through
        // the UI.
        String stock = server("psr_listStockInventory.action", "NDWDCode=ND10001");
        // After the edit the row reads display quantity 1 and sale quantity 9.
        assertTrue(stock, stock.contains("{\"modelNo\":\"RF-DC360-K3\",\"dqty\":\"1\",\"sqty\":\"9\""));
        // Counts occurrences of modelNo. Text with two occurrences splits into three pieces, and 3
        // − 1 gives 2, so the edit replaced the row instead of adding one. split drops trailing
        // empty pieces, so the count is exact only while text follows the last modelNo, as it does
        // in JSON.
        assertEquals(2, stock.split("modelNo").length - 1);
    }

    /**
     * The dealer code comes in as an intent extra instead of from the signed-in employee, and the
     * add button must pass it on.
     */
    @Test
    public void salesOfficerSeesTheInventoryOfTheDealerHeWasSentFor() {
        loginAs("160101");
        StockInventryActivity list = Robolectric.buildActivity(StockInventryActivity.class,
                new Intent().putExtra("dealerndwcode", "ND20001")).setup().visible().get();
        View rows = list.findViewById(R.id.recyclerStockInventory);
        SignIn.waitUntil(() -> texts(rows).contains("MW-CV35-B"));
        assertTrue(texts(rows).contains("WM-FL70-H1"));
        list.findViewById(R.id.addNewStock).performClick();
        // The add screen must receive the same dealer code, so new stock is recorded for that
        // dealer.
        assertEquals("ND20001", SignIn.nextStarted(list).getStringExtra("dealerndwcode"));
    }

    /**
     * Checks the purchase list and its serial dialog, then adds one scanned serial for a model
     * that had no row before.
     */
    @Test
    public void diPurchaseListsOwnStockAndAddsAScannedSerial() {
        loginAs("111101");
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class).setup().visible().get();
        View rows = screen.findViewById(R.id.stock_in_recycler_view_id);
        SignIn.waitUntil(() -> texts(rows).contains("TV-43UX650"));
        // The row count of 2 for RF-DC360-K3 matches the two serials the dialog lists below.
        assertTrue(texts(rowWith(rows, "RF-DC360-K3")).contains("2"));
        rowWith(rows, "RF-DC360-K3").findViewById(R.id.purchase_model_layout_id).performClick();
        Dialog serials = dialogWith(R.id.purchase_dialog_recycler_view_id);
        SignIn.waitUntil(() -> texts(serials.findViewById(R.id.purchase_dialog_recycler_view_id)).contains("RF36K0002"));
        assertTrue(texts(serials.findViewById(R.id.purchase_dialog_recycler_view_id)).contains("RF36K0001"));
        // The serial dialog is closed before the purchase form underneath is used.
        serials.dismiss();

        AutoCompleteTextView category = screen.findViewById(R.id.di_fis_purchase_category_autotrxtview);
        pick(category, "Refrigerator");
        AutoCompleteTextView model = screen.findViewById(R.id.di_fis_purchase_model_no_autotrxtview);
        SignIn.waitUntil(() -> model.getAdapter() != null && model.getAdapter().getCount() > 1);
        pick(model, "NR-TG322");
        EditText serial = screen.findViewById(R.id.di_fis_serial_no_edittext);
        // The serial is put in by the faked scanner, not typed, so this also checks that the scan
        // icon fills the field.
        scan(screen, serial, "RF36K0003");
        assertEquals("RF36K0003", serial.getText().toString());
        screen.findViewById(R.id.di_fis_purchase_add_textview).performClick();
        SignIn.waitUntil(() -> "Successfully Saved".equals(toast()));
        // A successful add closes the purchase screen.
        assertTrue(screen.isFinishing());

        PurchaseActivity again = Robolectric.buildActivity(PurchaseActivity.class).setup().visible().get();
        View rowsAgain = again.findViewById(R.id.stock_in_recycler_view_id);
        SignIn.waitUntil(() -> texts(rowsAgain).contains("NR-TG322"));
        // NR-TG322 had no row before; after one scanned serial its row shows 1.
        assertTrue(texts(rowWith(rowsAgain, "NR-TG322")).contains("1"));
    }

    @Test
    public void diPurchaseRefusesAMissingOrKnownSerial() {
        loginAs("111101");
        PurchaseActivity screen = Robolectric.buildActivity(PurchaseActivity.class).setup().visible().get();
        SignIn.waitUntil(() -> texts(screen.findViewById(R.id.stock_in_recycler_view_id)).contains("TV-43UX650"));
        pick(screen.findViewById(R.id.di_fis_purchase_category_autotrxtview), "Television");
        AutoCompleteTextView model = screen.findViewById(R.id.di_fis_purchase_model_no_autotrxtview);
        SignIn.waitUntil(() -> model.getAdapter() != null && model.getAdapter().getCount() > 1);
        pick(model, "TV-43UX650");
        EditText serial = screen.findViewById(R.id.di_fis_serial_no_edittext);
        screen.findViewById(R.id.di_fis_purchase_add_textview).performClick();
        // getError returns null when no error is set. String.valueOf turns that null into the text
        // "null", so a missing error fails the assert with a message instead of throwing.
        assertEquals("Please enter serial no", String.valueOf(serial.getError()));

        // TV43K0001 is a serial this test expects the server to refuse, and the quantity check
        // below confirms it was not added.
        serial.setText("TV43K0001");
        screen.findViewById(R.id.di_fis_purchase_add_textview).performClick();
        SignIn.waitUntil(() -> "Something went wrong.PLease try again after sometime".equals(toast()));
        // The screen stays open after a refused save.
        assertFalse(screen.isFinishing());
        String stock = server("psr_listEmpwiseModelStock.action", "empId=111101&NDWDCode=ND20003");
        // The stored quantity for TV-43UX650 is still 3, so the refused serial did not add stock.
        assertTrue(stock, stock.contains("\"qty\":3,\"modelNo\":\"TV-43UX650\""));
    }

    /**
     * Opens the mobile purchase screen from the drawer, checks the IMEI dialog, then saves a
     * handset whose IMEI comes from a scan.
     */
    @Test
    public void mobilePurchaseListsImeisAndSavesAScannedHandset() {
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class, SignIn.signIn("150101")).setup().get();
        home.findViewById(R.id.drawer_pim_purchase_ripple).performClick();
        Intent next = SignIn.nextStarted(home);
        assertEquals(MobileStockPurchase.class.getName(), next.getComponent().getClassName());
        MobileStockPurchase screen = Robolectric.buildActivity(MobileStockPurchase.class, next).setup().visible().get();
        View rows = screen.findViewById(R.id.stock_in_recycler_view_id);
        SignIn.waitUntil(() -> texts(rows).contains("P-110"));
        // The row for ELUGA-RAY-800 shows 1, and its dialog below lists one IMEI.
        assertTrue(texts(rowWith(rows, "ELUGA-RAY-800")).contains("1"));
        rowWith(rows, "ELUGA-RAY-800").findViewById(R.id.purchase_model_layout_id).performClick();
        Dialog imeis = dialogWith(R.id.purchase_dialog_recycler_view_id);
        SignIn.waitUntil(() -> texts(imeis.findViewById(R.id.purchase_dialog_recycler_view_id)).contains("350000000102947"));
        imeis.dismiss();

        // Saving an empty form names the series first.
        screen.findViewById(R.id.mobile_purchase_add_textview).performClick();
        assertEquals("Please fill series", toast());
        AutoCompleteTextView series = screen.findViewById(R.id.mobile_purchase_series_autotrxtview);
        // Waiting for a count of at least 2 is the same condition as the count above 1 used
        // elsewhere.
        SignIn.waitUntil(() -> series.getAdapter() != null && series.getAdapter().getCount() >= 2);
        pick(series, "P Series");
        AutoCompleteTextView model = screen.findViewById(R.id.mobile_purchase_model_no_autotrxtview);
        SignIn.waitUntil(() -> model.getAdapter() != null && model.getAdapter().getCount() >= 2);
        // The model is typed instead of picked, so the save must accept a model given as plain
        // text that matches a loaded entry.
        model.setText("P-110");
        // The first IMEI field gets its value from the scan icon.
        scan(screen, screen.findViewById(R.id.mobile_purchase_imei_1), "356789012345747");
        screen.findViewById(R.id.mobile_purchase_add_textview).performClick();
        SignIn.waitUntil(() -> "Purchase Save SuccessFully".equals(toast()));

        String stock = server("psr_listPIMModelIMEI.action", "empId=150101&dealerId=5004&modelNumber=P-110");
        // The saved IMEI is read back from the server's IMEI list for model P-110 at this
        // employee's dealer.
        assertTrue(stock, stock.contains("356789012345747"));
    }

    @Test
    public void physicalAuditOfADealerListsAndSavesCounts() {
        loginAs("130101");
        PhysicalAudit screen = Robolectric.buildActivity(PhysicalAudit.class).setup().visible().get();
        AutoCompleteTextView dealer = screen.findViewById(R.id.tracker_pcs_dealer_autocompletetextview);
        // Waits for exactly four dealers, which also pins the size of this employee's dealer list
        // in the stub data.
        SignIn.waitUntil(() -> dealer.getAdapter() != null && dealer.getAdapter().getCount() == 4);
        // Typing the code and pressing submit selects the dealer without picking from the
        // dropdown.
        dealer.setText("ND10001");
        screen.findViewById(R.id.tracker_pcs_dealer_submit_button).performClick();
        // This is checked right after the click with no wait, so the dealer name must be set
        // during the click itself.
        assertEquals("Sharma Electronics", ((TextView) screen.findViewById(R.id.tracker_pcs_dealer_name_textview)).getText().toString());
        View rows = screen.findViewById(R.id.sku_display_recyclerview);
        SignIn.waitUntil(() -> texts(rows).contains("TV-55UX700"));
        assertTrue(texts(rows).contains("AC-INV18-N5"));

        screen.findViewById(R.id.sku_display_add_stock_button).performClick();
        // The add-stock dialog is found by its outlet-stock field.
        Dialog add = dialogWith(R.id.outlet_stock);
        AutoCompleteTextView category = add.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        SignIn.waitUntil(() -> category.getAdapter() != null && category.getAdapter().getCount() > 1);
        pick(category, "Refrigerator");
        AutoCompleteTextView model = add.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview);
        SignIn.waitUntil(() -> model.getAdapter() != null && model.getAdapter().getCount() > 1);
        pick(model, "RF-FD530-X1");
        add.findViewById(R.id.sku_entry_dialog_save_button).performClick();
        // With category and model chosen but no outlet quantity, the save is refused.
        assertEquals("Please enter oultet stock quantity", toast());
        ((EditText) add.findViewById(R.id.outlet_stock)).setText("1");
        ((EditText) add.findViewById(R.id.warehouse_stock)).setText("6");
        add.findViewById(R.id.sku_entry_dialog_save_button).performClick();
        SignIn.waitUntil(() -> "Save Successfully".equals(toast()));
        // The new model must then appear in the screen's list for the dealer.
        SignIn.waitUntil(() -> texts(rows).contains("RF-FD530-X1"));
    }

    /**
     * Walks through an accepted dealer, a refused dealer and a dealer with an empty list, and
     * checks the add button's visibility after each.
     */
    @Test
    public void physicalAuditFromTheDrawerStopsAtADealerOfAnotherBranchAndShowsAnEmptyListEmpty() {
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class, SignIn.signIn("130101")).setup().get();
        home.findViewById(R.id.phy_audit_ripple_layout).performClick();
        PhysicalAudit screen = Robolectric.buildActivity(PhysicalAudit.class, SignIn.nextStarted(home)).setup().visible().get();
        AutoCompleteTextView dealer = screen.findViewById(R.id.tracker_pcs_dealer_autocompletetextview);
        View add = screen.findViewById(R.id.sku_display_add_stock_button);
        View rows = screen.findViewById(R.id.sku_display_recyclerview);
        SignIn.waitUntil(() -> dealer.getAdapter() != null && dealer.getAdapter().getCount() == 4);
        // The add-stock button stays hidden until a dealer has been accepted.
        assertFalse(add.isShown());
        dealer.setText("ND10001");
        screen.findViewById(R.id.tracker_pcs_dealer_submit_button).performClick();
        SignIn.waitUntil(() -> texts(rows).contains("TV-55UX700"));
        assertTrue(add.isShown());

        // ND20001 belongs to another employee in other tests. Here it must be refused, and the add
        // button must hide again even though a valid dealer was shown before.
        dealer.setText("ND20001");
        screen.findViewById(R.id.tracker_pcs_dealer_submit_button).performClick();
        assertEquals("No such dealer found", toast());
        assertFalse(add.isShown());

        dealer.setText("ND10002");
        screen.findViewById(R.id.tracker_pcs_dealer_submit_button).performClick();
        assertEquals("Rohini Digital World", ((TextView) screen.findViewById(R.id.tracker_pcs_dealer_name_textview)).getText().toString());
        // Takes the latest dialog as the loading dialog. Waiting for it to close makes sure the
        // list reflects ND10002 and not the rows left over from ND10001, so the check below for a
        // missing row is not made too early.
        Dialog busy = ShadowDialog.getLatestDialog();
        SignIn.waitUntil(() -> !busy.isShowing());
        // ND10002's list has no TV-55UX700, so the rows left from ND10001 were cleared.
        assertFalse(texts(rows).contains("TV-55UX700"));
        assertTrue(add.isShown());
    }

    /**
     * Adds a display entry, checks that the status dialog's no answer keeps it editable, and
     * checks that the day's status on the server shows the entry.
     */
    @Test
    public void panasonicDisplayEntriesAreListedAddedAndCountForTheDisplayCheck() {
        loginAs("110102");
        // The from extra selects the screen's mode; here it is skudisplay, while the delete test
        // uses panasonicShare.
        SkuDisplay screen = Robolectric.buildActivity(SkuDisplay.class, new Intent().putExtra("from", "skudisplay"))
                .setup().visible().get();
        View rows = screen.findViewById(R.id.sku_display_recyclerview);
        // Rows carry labelled text such as "Model: TV-55UX700", so matches include the label.
        SignIn.waitUntil(() -> texts(rows).contains("Model: TV-55UX700"));

        screen.findViewById(R.id.sku_display_add_stock_button).performClick();
        Dialog add = dialogWith(R.id.sku_entry_dialog_qty_edittext);
        AutoCompleteTextView category = add.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        SignIn.waitUntil(() -> category.getAdapter() != null && category.getAdapter().getCount() > 1);
        // Saving with the category list loaded but nothing picked is still refused.
        add.findViewById(R.id.sku_entry_dialog_save_button).performClick();
        assertEquals("Please select category", toast());
        pick(category, "Microwave Oven");
        AutoCompleteTextView model = add.findViewById(R.id.sku_entry_dialog_model_autocomplete_textview);
        SignIn.waitUntil(() -> model.getAdapter() != null && model.getAdapter().getCount() > 1);
        pick(model, "MW-SO20-C");
        ((EditText) add.findViewById(R.id.sku_entry_dialog_qty_edittext)).setText("3");
        add.findViewById(R.id.sku_entry_dialog_save_button).performClick();
        SignIn.waitUntil(() -> "Save Successfully".equals(toast()));
        SignIn.waitUntil(() -> texts(rows).contains("Model: MW-SO20-C"));
        // The new row's category text must name the chosen category.
        assertTrue(texts(rowWith(rows, "MW-SO20-C")).contains("Category: Microwave Oven"));

        screen.findViewById(R.id.toolbar_right_text).performClick();
        // Answering no in the status dialog must leave the new entry listed and editable, as the
        // next lines check.
        Ui.shownDialogWith(R.id.dialog_status_skuno).findViewById(R.id.dialog_status_skuno).performClick();
        SignIn.waitUntil(() -> texts(rows).contains("Model: MW-SO20-C"));
        rowWith(rows, "MW-SO20-C").findViewById(R.id.sku_display_recycler_content_edit_imageview).performClick();
        // The edit dialog opened from the row shows the saved quantity 3.
        assertEquals("3", ((EditText) dialogWith(R.id.sku_entry_dialog_delete_button).findViewById(R.id.sku_entry_dialog_qty_edittext)).getText().toString());
        // the dialog's category list has come before the next test starts
        SignIn.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));

        String status = server("psr_statusPanaCompDisplayStatus.action", "empId=110102&NDWDCode=ND10002&date=" + TODAY);
        // After an entry has been added, the server's display status for the day has panaFlag Y.
        assertTrue(status, status.contains("\"panaFlag\":\"Y\""));
    }

    /**
     * Deletes one entry, then answers yes in the status dialog and checks that a second request is
     * refused.
     */
    @Test
    public void deletingADisplayEntryRemovesItAndMarkingSentIsAskedOnce() {
        loginAs("110101");
        SkuDisplay screen = Robolectric.buildActivity(SkuDisplay.class, new Intent().putExtra("from", "panasonicShare"))
                .setup().visible().get();
        View rows = screen.findViewById(R.id.sku_display_recyclerview);
        SignIn.waitUntil(() -> texts(rows).contains("Model: RF-DC360-K3"));
        rowWith(rows, "RF-DC360-K3").findViewById(R.id.sku_display_recycler_content_edit_imageview).performClick();
        dialogWith(R.id.sku_entry_dialog_delete_button).findViewById(R.id.sku_entry_dialog_delete_button).performClick();
        SignIn.waitUntil(() -> !texts(rows).contains("RF-DC360-K3"));
        // Only the deleted row disappears; the other entry stays.
        assertTrue(texts(rows).contains("AC-INV18-N5"));

        screen.findViewById(R.id.toolbar_right_text).performClick();
        Dialog ask = Ui.shownDialogWith(R.id.dialog_status_skuyes);
        ask.findViewById(R.id.dialog_status_skuyes).performClick();
        // Waiting for the dialog to close lets the yes answer finish before the toolbar is tapped
        // again.
        SignIn.waitUntil(() -> !ask.isShowing());
        screen.findViewById(R.id.toolbar_right_text).performClick();
        // The second tap must be refused with the already-updated toast.
        SignIn.waitUntil(() -> "You have already updated same data.".equals(toast()));
    }

    @Test
    public void posmDeploymentAtABranchDealerIsSaved() {
        loginAs("160101");
        POSMPVMDeployment screen = Robolectric.buildActivity(POSMPVMDeployment.class).setup().visible().get();
        AutoCompleteTextView dealer = screen.findViewById(R.id.posm_pvm_autocompletetextview);
        // Exact counts: three dealers and four categories for this employee in the stub data.
        SignIn.waitUntil(() -> dealer.getAdapter() != null && dealer.getAdapter().getCount() == 3);
        Spinner category = screen.findViewById(R.id.posm_pvm_category_spinner);
        SignIn.waitUntil(() -> category.getAdapter() != null && category.getAdapter().getCount() == 4);
        screen.findViewById(R.id.posm_pvm_save_textview).performClick();
        // With nothing filled in, the save complains about the poster count first, before dealer
        // or category.
        assertEquals("Please enter poster", toast());

        pick(dealer, "ND20002");
        // Picking a dealer code shows that dealer's name after a label prefix.
        assertEquals("Dealer Name: Borivali Vision Store", ((TextView) screen.findViewById(R.id.posm_pvm_dealer_name)).getText().toString());
        Ui.select(category, "Home Appliances");
        // All 22 material fields get 2, so none is left empty when the save is validated.
        for (int id : new int[]{R.id.posm_pvm_poster_edittext, R.id.posm_pvm_banner_edittext, R.id.posm_pvm_leaflet_edittext,
                R.id.posm_pvm_shelfdisplay_edittext, R.id.posm_pvm_wobbler_edittext, R.id.posm_pvm_dangler_edittext,
                R.id.posm_pvm_standee_edittext, R.id.posm_pvm_floorstick_edittext, R.id.posm_pvm_catalogue_edittext,
                R.id.posm_pvm_feature_card_edittext, R.id.posm_pvm_crowner_edittext, R.id.posm_pvm_body_paste_sticker_edittext,
                R.id.posm_pvm_bunting_edittext, R.id.posm_pvm_chirashi_edittext, R.id.posm_pvm_tent_card_edittext,
                R.id.posm_pvm_inside_pop_edittext, R.id.posm_pvm_viera_wall_edittext, R.id.posm_pvm_body_ac_wall_edittext,
                R.id.posm_pvm_viera_stand_edittext, R.id.posm_pvm_ac_stand_edittext, R.id.posm_pvm_mw_stand_edittext,
                R.id.posm_pvm_camera_stand_edittext}) {
            ((EditText) screen.findViewById(id)).setText("2");
        }
        ((EditText) screen.findViewById(R.id.posm_pvm_remarks_edittext)).setText("Installed at entrance");
        screen.findViewById(R.id.posm_pvm_save_textview).performClick();
        SignIn.waitUntil(() -> "Save Successfully".equals(toast()));
    }

    /**
     * Searches an unknown and then a known product code in the add dialog, and checks the saved
     * entry on the server.
     */
    @Test
    public void brandStoreDisplayTrackingFindsTheProductAndListsTheDaysCount() {
        loginAs("110101");
        BrandStoreDisplayTracking screen = Robolectric.buildActivity(BrandStoreDisplayTracking.class).setup().visible().get();
        View rows = screen.findViewById(R.id.display_tracking_recyclerview);
        SignIn.waitUntil(() -> texts(rows).contains("PC3001"));

        screen.findViewById(R.id.display_tracking_add_button).performClick();
        Dialog add = dialogWith(R.id.display_traking_add_product_code_edittext);
        ((EditText) add.findViewById(R.id.display_traking_add_product_code_edittext)).setText("PC9999");
        add.findViewById(R.id.display_traking_search_textview).performClick();
        EditText foundCategory = add.findViewById(R.id.display_traking_category_autocomplete_textview);
        // An unknown product code puts a message into the category field instead of a category.
        SignIn.waitUntil(() -> "No any category found".equals(foundCategory.getText().toString()));
        // That message does not count as a category, so the save is refused.
        add.findViewById(R.id.display_tracking_save_button).performClick();
        assertEquals("Please enter category", toast());

        ((EditText) add.findViewById(R.id.display_traking_add_product_code_edittext)).setText("PC1001");
        add.findViewById(R.id.display_traking_search_textview).performClick();
        // A known code fills the field with its category.
        SignIn.waitUntil(() -> "Air Conditioner".equals(foundCategory.getText().toString()));
        add.findViewById(R.id.display_tracking_save_button).performClick();
        SignIn.waitUntil(() -> "Save Successfully".equals(toast()));
        String list = server("psr_listDisplayTracking.action", "empId=110101&NDWDCode=ND10001&date=" + TODAY);
        // The stored entry has quantity 2, although this test enters no quantity.
        assertTrue(list, list.contains("\"productCode\":\"PC1001\",\"qty\":\"2\""));
    }

    @Test
    public void storeHygieneChecklistNeedsTheLightCountsAndIsSaved() {
        loginAs("110101");
        StoreHygenieActivity screen = Robolectric.buildActivity(StoreHygenieActivity.class).setup().visible().get();
        screen.findViewById(R.id.store_hygiene_save_button).performClick();
        // On an empty form the working-light count is reported first.
        assertEquals("Please fill working light", toast());

        ((EditText) screen.findViewById(R.id.store_hygiene_total_light_edittext)).setText("12");
        ((EditText) screen.findViewById(R.id.store_hygiene_working_light_edittext)).setText("10");
        ((EditText) screen.findViewById(R.id.store_hygiene_not_working_light_edittext)).setText("2");
        ((EditText) screen.findViewById(R.id.store_hygiene_remark_edittext)).setText("Two spots fused");
        screen.findViewById(R.id.store_hygiene_save_button).performClick();
        SignIn.waitUntil(() -> "Successfully Saved".equals(toast()));
        // The finished activity hands its caller result code 11.
        assertEquals(11, shadowOf(screen).getResultCode());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void storeVisualPhotoIsUploadedAndTickedForTheDay() throws Exception {
        loginAs("110101");
        StoreVisualActivity screen = Robolectric.buildActivity(StoreVisualActivity.class).setup().visible().get();
        View tick = screen.findViewById(R.id.tracker_gsb_image_tick);
        // The tick is hidden before any upload.
        assertEquals(View.GONE, tick.getVisibility());
        screen.findViewById(R.id.tracker_gsb_image_layout).performClick();
        // The tap on the layout comes first, then takePhoto.
        takePhoto(screen);
        SignIn.waitUntil(() -> "Successfully uploaded".equals(toast()));
        SignIn.waitUntil(() -> tick.getVisibility() == View.VISIBLE);

        String visuals = server("psr_listStoreVisuals.action", "empId=110101&date=" + TODAY);
        // Only the first visual slot, v1, is marked for the day; v2 stays N.
        assertTrue(visuals, visuals.contains("\"v1\":\"Y\",\"v2\":\"N\""));
    }

    @Test
    public void brandStorePosmPhotoNeedsAQuantityAndIsTicked() throws Exception {
        loginAs("110101");
        POSMDeployment screen = Robolectric.buildActivity(POSMDeployment.class).setup().visible().get();
        View tick = screen.findViewById(R.id.posm_deployment_viera_image_tick);
        assertEquals(View.GONE, tick.getVisibility());
        screen.findViewById(R.id.posm_deployment_viera_image_layout).performClick();
        Dialog qty = dialogWith(R.id.posm_qty_dialog_qty_edittext);
        qty.findViewById(R.id.posm_dialog_qty_click_button).performClick();
        assertEquals("Please enter quantity", toast());
        // With no quantity entered, nothing is started for result, so the camera step never
        // begins.
        assertEquals(null, shadowOf(screen).getNextStartedActivityForResult());
        ((EditText) qty.findViewById(R.id.posm_qty_dialog_qty_edittext)).setText("3");
        qty.findViewById(R.id.posm_dialog_qty_click_button).performClick();
        takePhoto(screen);
        SignIn.waitUntil(() -> "Successfully uploaded".equals(toast()));
        SignIn.waitUntil(() -> tick.getVisibility() == View.VISIBLE);
        // Only the viera entry is marked Y for the day; ac stays N.
        assertTrue(server("psr_listBsPosmDeployment.action", "empId=110101&date=" + TODAY).contains("\"viera\":\"Y\",\"ac\":\"N\""));
    }

    @Test
    public void brandStorePosmReopenedTicksTheApPhotoButNotTheWp() throws Exception {
        loginAs("110101");
        POSMDeployment screen = Robolectric.buildActivity(POSMDeployment.class).setup().visible().get();
        screen.findViewById(R.id.posm_deployment_ap_layout).performClick();
        Dialog qty = dialogWith(R.id.posm_qty_dialog_qty_edittext);
        ((EditText) qty.findViewById(R.id.posm_qty_dialog_qty_edittext)).setText("1");
        qty.findViewById(R.id.posm_dialog_qty_click_button).performClick();
        takePhoto(screen);
        SignIn.waitUntil(() -> "Successfully uploaded".equals(toast()));

        // A newly built instance must show the ap tick from the earlier upload, while the wp tick
        // stays hidden and its layout can still be tapped.
        POSMDeployment reopened = Robolectric.buildActivity(POSMDeployment.class).setup().visible().get();
        SignIn.waitUntil(() -> reopened.findViewById(R.id.posm_deployment_ap_tick).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, reopened.findViewById(R.id.posm_deployment_wp_tick).getVisibility());
        assertTrue(reopened.findViewById(R.id.posm_deployment_wp_layout).isEnabled());
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** Taps the scan icon at the field's right end and hands back the scanner's result. */
    private static void scan(Activity screen, EditText field, String contents) {
        // The same uptime serves as both down time and event time, since a single event is sent.
        long now = SystemClock.uptimeMillis();
        // Only an ACTION_UP is sent, at x one pixel left of the value getRight returns and y 5.
        // The field's touch handling must therefore start the scan on the up event alone, with no
        // matching down event.
        MotionEvent up = MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, field.getRight() - 1, 5, 0);
        field.dispatchTouchEvent(up);
        // Takes the scan launch from the activity's queue of activities started for result. If the
        // touch started nothing, scanner is null and reading its intent throws.
        ShadowActivity.IntentForResult scanner = shadowOf(screen).getNextStartedActivityForResult();
        // Replies with RESULT_OK and the contents under SCAN_RESULT. The reply is matched to the
        // request through the launch intent.
        shadowOf(screen).receiveResult(scanner.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", contents));
    }
}
