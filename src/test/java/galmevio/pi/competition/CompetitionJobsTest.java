/*
 * Exercises the competition information, competition sales and display count screens under
 * Robolectric, with StubServer answering their requests. Each test signs in, either through the
 * home screen and its drawer or directly with loginAs, builds the screen, fills it through helpers
 * that act as a user would, taps save and then waits for the expected toast or for the screen to
 * finish. Because saves and list loads finish off the main thread, checks wait through
 * SignIn.waitUntil instead of reading results at once. The expandable group list has no row views
 * until layout runs, so the group helpers need layout before they can find quantity fields or a
 * save button.
 */
package galmevio.pi.competition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import galmevio.pi.BlankActivity;
import galmevio.pi.CompetationPackage.CompetationActivity;
import galmevio.pi.CompetitionInfo.NewProductLaunchActivity;
import galmevio.pi.CompetitionInfo.ProductPriceChangeActivity;
import galmevio.pi.CompetitionInfo.ProductSchemeChangeActivity;
import galmevio.pi.CompetitionInfo.PromoterContChangeActivity;
import galmevio.pi.CompetitionInfo.PromoterIncentiveChangeActivity;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DatabasePackage.UserTable;
import galmevio.pi.R;
import galmevio.pi.SKUCompetitionPackage.CompetationSkuActivity;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** Competition information screens. */
@RunWith(RobolectricTestRunner.class)
public class CompetitionJobsTest {

    @Before
    public void setUp() {
        SignIn.prepare();
        // Server state is reset for every test, so a group saved in one test does not shorten a
        // list that another test expects to see in full.
        StubServer.reset();
        // As on a device, the public DCIM folder lies inside the external storage that the file provider shares.
        java.nio.file.Path storage = RuntimeEnvironment.getTempDirectory().create("sdcard");
        ShadowEnvironment.setExternalStorageDirectory(storage);
        ShadowEnvironment.setExternalStoragePublicDirectory(storage);
        // Each test gets a new temporary storage folder, so file provider roots held from an
        // earlier test are dropped.
        Ui.forgetFileProviderRoots();
    }

    // ---- jobs ---------------------------------------------------------------------------------------

    @Test
    public void fisReportsANewProductLaunchFromTheDrawer() throws Exception {
        // Signing in through the real home screen, and not through loginAs, lets the test open the
        // screen from the drawer entries as a user does.
        BlankActivity home = home("110102");
        home.findViewById(R.id.fis_competition_info_ripple).performClick();
        home.findViewById(R.id.fis_new_product_launch).performClick();
        // nextStarted hands back the intent that the home screen started, so the form is built
        // with whatever extras the drawer gave it.
        NewProductLaunchActivity screen = Robolectric.buildActivity(NewProductLaunchActivity.class, SignIn.nextStarted(home)).setup().get();

        // The category has to be picked first, because picking it loads the subcategory list that
        // the second pick waits on.
        pickCategory(screen, "Refrigerator", "Double Door");
        pick(screen.findViewById(R.id.brand_name), "Brand W");
        text(screen, R.id.model_number, "WR-340");
        text(screen, R.id.mop, "32990");
        text(screen, R.id.dealer_price, "30500");
        text(screen, R.id.remark, "Launched with 10 year compressor warranty");
        // Without a photo the form refuses to save and shows "Please click an image", as a later
        // test checks.
        takePhoto(screen, R.id.camera_image);
        screen.findViewById(R.id.save).performClick();
        // Saving finishes asynchronously, so the toast is read only after the screen has finished.
        SignIn.waitUntil(screen::isFinishing);
        assertEquals("New Product Launch has been saved successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fisReportsACompetitorPriceChange() throws Exception {
        SignIn.loginAs("110102");
        ProductPriceChangeActivity screen = Robolectric.buildActivity(ProductPriceChangeActivity.class).setup().get();
        fillPriceForm(screen);
        screen.findViewById(R.id.save).performClick();
        // This screen stays open after a save and clears its form, so success is shown by the
        // toast and the emptied model number.
        SignIn.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) screen.findViewById(R.id.model_number)).getText().toString());
    }

    @Test
    public void fisReportsACompetitorSchemeChange() throws Exception {
        SignIn.loginAs("110102");
        ProductSchemeChangeActivity screen = Robolectric.buildActivity(ProductSchemeChangeActivity.class).setup().get();
        // fillPriceForm takes a ProductPriceChangeActivity, so the scheme screen is that type and
        // uses the same field ids.
        assertEquals("Product Scheme Change", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        fillPriceForm(screen);
        screen.findViewById(R.id.save).performClick();
        SignIn.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) screen.findViewById(R.id.brand_auto)).getText().toString());
    }

    @Test
    public void fisReportsAPromoterIncentiveChange() throws Exception {
        SignIn.loginAs("110102");
        PromoterIncentiveChangeActivity screen = Robolectric.buildActivity(PromoterIncentiveChangeActivity.class).setup().get();
        pickCategory(screen, "Washing Machine", "Front Load");
        pick(screen.findViewById(R.id.brand_auto), "Brand H");
        text(screen, R.id.currentIncentive, "300");
        text(screen, R.id.revisedIncentive, "450");
        takePhoto(screen, R.id.camera_image);
        screen.findViewById(R.id.save).performClick();
        SignIn.waitUntil(screen::isFinishing);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPromoterIncentivePhotoTakenWhileTheScreenIsRecreatedIsKept() throws Exception {
        SignIn.loginAs("110102");
        // The controller is kept so that the screen can be recreated later in the test.
        ActivityController<PromoterIncentiveChangeActivity> controller = Robolectric.buildActivity(PromoterIncentiveChangeActivity.class).setup();
        AutoCompleteTextView brand = controller.get().findViewById(R.id.brand_auto);
        // Waiting for the brand list to load means the first screen is torn down only after that
        // load has finished, not while it is still running.
        SignIn.waitUntil(() -> brand.getAdapter() != null);
        // The phone turns while the camera app is open, so the photo comes back to a new screen.
        ShadowActivity.IntentForResult capture = openCamera(controller.get(), R.id.camera_image);
        // recreate destroys the screen and builds a new one, as a rotation does. The photo file
        // that the first screen handed to the camera has to survive in saved state for this save
        // to succeed.
        controller.recreate();
        PromoterIncentiveChangeActivity screen = controller.get();
        // The result goes straight to the new screen under the old request code, just as a
        // returning camera app delivers it.
        shadowOf(screen).callOnActivityResult(capture.requestCode, Activity.RESULT_OK, null);
        pickCategory(screen, "Washing Machine", "Front Load");
        pick(screen.findViewById(R.id.brand_auto), "Brand H");
        text(screen, R.id.currentIncentive, "300");
        text(screen, R.id.revisedIncentive, "450");
        screen.findViewById(R.id.save).performClick();
        SignIn.waitUntil(screen::isFinishing);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fisReportsAPromoterCountChange() {
        SignIn.loginAs("110102");
        // The promoter count screen has no category or photo step. It reuses the incentive field
        // ids for the current and revised counts.
        PromoterContChangeActivity screen = Robolectric.buildActivity(PromoterContChangeActivity.class).setup().get();
        pick(screen.findViewById(R.id.brand_auto), "Brand K");
        text(screen, R.id.currentIncentive, "2");
        text(screen, R.id.revisedIncentive, "3");
        screen.findViewById(R.id.save).performClick();
        SignIn.waitUntil(() -> "Success".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) screen.findViewById(R.id.revisedIncentive)).getText().toString());
    }

    @Test
    public void merchandiserEntersCompetitionSalesAtADealer() {
        BlankActivity home = home("130101");
        home.findViewById(R.id.pvm_visibility_share_ripple_layout).performClick();
        // 130101 signs in as a merchandiser, and the list of groups comes from the server's seed
        // data.
        CompetationActivity screen = Robolectric.buildActivity(CompetationActivity.class, SignIn.nextStarted(home)).setup().get();
        ExpandableListView groups = screen.findViewById(R.id.competation_expandableview);
        assertEquals(List.of("LED TV", "Air Conditioner", "Refrigerator"), titles(groups));
        assertEquals("Competition Tracker", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());

        // No dealer chosen yet: nothing is sent.
        layout(groups);
        saveButton(groups).performClick();
        assertEquals("Please select dealer first", ShadowToast.getTextOfLatestToast());

        // dealerCodeSpinner is a static field on the activity, so it points at the screen built
        // most recently.
        pick(CompetationActivity.dealerCodeSpinner, "ND10002");
        assertEquals("Dealer Name: Rohini Digital World", ((TextView) screen.findViewById(R.id.competation_sales_dealer_name)).getText().toString());
        // Only the first group, LED TV, is open, so three quantity fields are bound.
        enterQuantities(groups, "4", "0", "7");
        saveButton(groups).performClick();
        SignIn.waitUntil(() -> "Successfully saved..".equals(ShadowToast.getTextOfLatestToast()));
        // A group that has been saved drops out of the list.
        assertEquals(List.of("Air Conditioner", "Refrigerator"), titles(groups));

        // A new screen built without an intent shows the same shortened list, so the save was
        // recorded on the server and not just in this screen.
        CompetationActivity again = Robolectric.buildActivity(CompetationActivity.class).setup().get();
        assertEquals(List.of("Air Conditioner", "Refrigerator"), titles(again.findViewById(R.id.competation_expandableview)));
    }

    @Test
    public void quantitiesTypedInTwoGroupsAreEachSavedWithTheirOwnGroup() {
        SignIn.loginAs("130101");
        CompetationActivity screen = Robolectric.buildActivity(CompetationActivity.class).setup().get();
        ExpandableListView groups = screen.findViewById(R.id.competation_expandableview);
        assertEquals(List.of("LED TV", "Air Conditioner", "Refrigerator"), titles(groups));
        pick(CompetationActivity.dealerCodeSpinner, "ND10002");
        layout(groups);
        // These three quantities go into LED TV, the group that is open after the first layout.
        enterQuantities(groups, "4", "0", "7");

        // Air conditioners are opened (which closes LED TV), typed and saved first.
        groups.expandGroup(1);
        // Expanding a group changes which rows exist, so the list is laid out again before fields
        // are looked up.
        layout(groups);
        enterQuantities(groups, "3", "5");
        saveButton(groups).performClick();
        SignIn.waitUntil(() -> "Successfully saved..".equals(ShadowToast.getTextOfLatestToast()));

        // LED TV still holds what was typed in it, and saving it sends a request of its own.
        groups.expandGroup(0);
        layout(groups);
        // The quantities typed into LED TV before it closed are still bound when it is opened
        // again.
        assertEquals(List.of("4", "0", "7"), quantities(groups));
        // The earlier save left a toast with the same text; clearing it makes the wait below match
        // only the second save.
        ShadowToast.reset();
        saveButton(groups).performClick();
        SignIn.waitUntil(() -> "Successfully saved..".equals(ShadowToast.getTextOfLatestToast()));
        // Both saved groups have left the list, and only Refrigerator remains.
        assertEquals(List.of("Refrigerator"), titles(groups));
    }

    @Test
    public void aClosedGroupOpensWhenTapped() {
        SignIn.loginAs("130101");
        CompetationActivity screen = Robolectric.buildActivity(CompetationActivity.class).setup().get();
        ExpandableListView groups = screen.findViewById(R.id.competation_expandableview);
        assertEquals(List.of("LED TV", "Air Conditioner", "Refrigerator"), titles(groups));
        // The tap finds the header by its laid-out position, so layout has to run first.
        layout(groups);
        tap(groups, "Refrigerator");
        // Refrigerator is group index 2 in the order checked above.
        assertTrue(groups.isGroupExpanded(2));
    }

    @Test
    public void fisEntersCompetitionDisplayCountsGroupByGroup() {
        BlankActivity home = home("110102");
        home.findViewById(R.id.fis_displaytrend__ripple_layout).performClick();
        home.findViewById(R.id.sku_competition_ripple_layout).performClick();
        CompetationSkuActivity screen = Robolectric.buildActivity(CompetationSkuActivity.class, SignIn.nextStarted(home)).setup().get();
        ExpandableListView groups = screen.findViewById(R.id.competation_expandableview);
        // The display count screen lists a different set of groups from the competition sales
        // screen.
        assertEquals(List.of("Air Conditioner", "Refrigerator", "Washing Machine"), titles(groups));

        // The second group is saved: that group, not the first, leaves the list.
        groups.expandGroup(1);
        layout(groups);
        enterQuantities(groups, "3", "5");
        saveButton(groups).performClick();
        // This screen's success toast has no trailing "..", unlike the competition sales screen's.
        SignIn.waitUntil(() -> "Successfully saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(List.of("Air Conditioner", "Washing Machine"), titles(groups));

        CompetationSkuActivity again = Robolectric.buildActivity(CompetationSkuActivity.class).setup().get();
        assertEquals(List.of("Air Conditioner", "Washing Machine"), titles(again.findViewById(R.id.competation_expandableview)));
    }

    // ---- rules and error paths ----------------------------------------------------------------------

    @Test
    public void competitionInfoFormsCheckTheirFieldsAndPhotoBeforeSending() throws Exception {
        SignIn.loginAs("110102");
        NewProductLaunchActivity launch = Robolectric.buildActivity(NewProductLaunchActivity.class).setup().get();
        // The form is saved empty; mop is checked and gets the error text "Required " with its
        // trailing space.
        launch.findViewById(R.id.save).performClick();
        assertEquals("Required ", ((EditText) launch.findViewById(R.id.mop)).getError().toString());

        pickCategory(launch, "AC", "Window AC");
        pick(launch.findViewById(R.id.brand_name), "Brand D");
        text(launch, R.id.model_number, "D43");
        text(launch, R.id.mop, "25990");
        text(launch, R.id.dealer_price, "24000");
        text(launch, R.id.remark, "New smart TV");
        // Every field is now valid but no photo has been taken, so the save stops at the image
        // check.
        launch.findViewById(R.id.save).performClick();
        assertEquals("Please click an image", ShadowToast.getTextOfLatestToast());
        // Running the queued main-thread work first proves that no delayed finish follows the
        // refusal.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(launch.isFinishing());

        PromoterContChangeActivity count = Robolectric.buildActivity(PromoterContChangeActivity.class).setup().get();
        // The brand is typed here and not picked, and the form then stops at the empty current
        // count.
        text(count, R.id.brand_auto, "Brand K");
        count.findViewById(R.id.save).performClick();
        assertEquals("Required ", ((EditText) count.findViewById(R.id.currentIncentive)).getError().toString());
    }

    @Test
    public void theServerRefusesABrandNotInItsList() {
        SignIn.loginAs("110102");
        PromoterContChangeActivity screen = Robolectric.buildActivity(PromoterContChangeActivity.class).setup().get();
        // "Brand Z" is typed and not picked from the list, so it reaches the server as it stands.
        text(screen, R.id.brand_auto, "Brand Z");
        text(screen, R.id.currentIncentive, "2");
        text(screen, R.id.revisedIncentive, "3");
        screen.findViewById(R.id.save).performClick();
        SignIn.waitUntil(() -> "Brand not found".equals(ShadowToast.getTextOfLatestToast()));
        // When the server refuses, the form is not cleared and the typed brand stays.
        assertEquals("Brand Z", ((TextView) screen.findViewById(R.id.brand_auto)).getText().toString());
    }

    @Test
    public void onceEveryDisplayGroupIsEnteredTheDaysCountsShowReadOnly() {
        // 110101 already entered air conditioners and refrigerators today (seed); washing machines remain.
        SignIn.loginAs("110101");
        // Only the group not yet entered today is listed, so it is the open group.
        CompetationSkuActivity screen = Robolectric.buildActivity(CompetationSkuActivity.class).setup().get();
        ExpandableListView groups = screen.findViewById(R.id.competation_expandableview);
        assertEquals(List.of("Washing Machine"), titles(groups));
        layout(groups);
        enterQuantities(groups, "2", "1");
        saveButton(groups).performClick();
        SignIn.waitUntil(() -> "Successfully saved".equals(ShadowToast.getTextOfLatestToast()));

        CompetationSkuActivity done = Robolectric.buildActivity(CompetationSkuActivity.class).setup().get();
        ExpandableListView shown = done.findViewById(R.id.competation_expandableview);
        // Once every group has been entered, a new screen lists all three groups again and hides
        // the toolbar's right-hand text.
        assertEquals(List.of("Air Conditioner", "Refrigerator", "Washing Machine"), titles(shown));
        assertEquals(View.GONE, done.findViewById(R.id.toolbar_right_text).getVisibility());
        layout(shown);
        // The open group shows the counts stored for the day and not empty fields.
        assertEquals(List.of("4", "0"), quantities(shown));
    }

    // ---- helpers ------------------------------------------------------------------------------------

    private static BlankActivity home(String empId) {
        new UserTable();
        // The fourdigitPin table is emptied before the home screen is built from the sign-in
        // intent.
        new Database().deleteAllRow("fourdigitPin");
        return Robolectric.buildActivity(BlankActivity.class, SignIn.signIn(empId)).setup().get();
    }

    /**
     * These field ids, such as mopEdit, mrp_edit and rrdp, differ from the new product launch
     * form's mop.
     */
    private static void fillPriceForm(ProductPriceChangeActivity screen) throws Exception {
        pickCategory(screen, "AC", "Split AC");
        pick(screen.findViewById(R.id.brand_auto), "Brand K");
        text(screen, R.id.model_number, "K-18S");
        text(screen, R.id.mopEdit, "38990");
        text(screen, R.id.dealer_price, "36500");
        text(screen, R.id.mrp_edit, "36990");
        text(screen, R.id.rrdp, "34900");
        takePhoto(screen, R.id.camera_image);
    }

    /**
     * Setting the text directly skips the drop-down, so an auto-complete field filled this way has
     * no item picked.
     */
    private static void text(Activity activity, int id, String value) {
        ((TextView) activity.findViewById(id)).setText(value);
    }

    /** Picks the category from its loaded list, which loads the subcategories, then picks the subcategory. */
    private static void pickCategory(Activity screen, String category, String subCategory) {
        pick(screen.findViewById(R.id.category_autucomplete), category);
        pick(screen.findViewById(R.id.subcategory_autucomplete), subCategory);
    }

    /** Waits for the field's list to hold the value, types it and taps it in the filtered drop-down. */
    private static void pick(AutoCompleteTextView field, String value) {
        // The first wait is for the full list to load, before any filtering starts.
        SignIn.waitUntil(() -> position(field.getAdapter(), value) >= 0);
        // Typing starts filtering, and the second wait is for the filtered list to still hold the
        // value.
        field.setText(value);
        SignIn.waitUntil(() -> position(field.getAdapter(), value) >= 0);
        // The listener receives an AdapterView, so a list holding the same adapter stands in as
        // the parent, in case the listener reads the item through it.
        ListView dropDown = new ListView(field.getContext());
        dropDown.setAdapter(field.getAdapter());
        int position = position(field.getAdapter(), value);
        // The position doubles as the id, and the listener is called directly, as a tap on the
        // drop-down row would call it.
        field.getOnItemClickListener().onItemClick(dropDown, null, position, position);
        // Main-thread work posted by the listener runs here, such as loading the subcategories.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int position(ListAdapter adapter, String value) {
        // A null adapter or a missing value gives -1. For example, with ["Brand K", "Brand W"] and
        // "Brand W" the result is 1, and with duplicates the first match wins.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // Items are compared through String.valueOf, so any item whose text equals the value
            // matches.
            if (value.equals(String.valueOf(adapter.getItem(i)))) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the camera button and hands back a real JPEG at the file the screen gave the camera. */
    private static void takePhoto(Activity screen, int buttonId) throws Exception {
        ShadowActivity.IntentForResult capture = openCamera(screen, buttonId);
        // RESULT_OK comes with no data intent, as a camera that wrote to a given file returns, so
        // the screen has to read the photo from disk.
        shadowOf(screen).receiveResult(capture.intent, Activity.RESULT_OK, null);
    }

    /** Taps the camera button and, as the camera app, writes a real JPEG at the file the screen gave it. */
    private static ShadowActivity.IntentForResult openCamera(Activity screen, int buttonId) throws Exception {
        screen.findViewById(buttonId).performClick();
        // The camera intent the screen started has to be pending, or assertNotNull fails.
        ShadowActivity.IntentForResult capture = shadowOf(screen).getNextStartedActivityForResult();
        assertNotNull(capture);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The JPEG is written at a fixed path, IMG_001.jpg in a Panasonic folder under the public
        // DCIM folder; the path is not read from the intent.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Panasonic");
        assertTrue(folder.isDirectory() || folder.mkdirs());
        // Setting one pixel in a 64×48 image gives a real, decodable JPEG and not an empty file.
        BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        image.setRGB(10, 10, 0xff8800);
        ImageIO.write(image, "jpg", new File(folder, "IMG_001.jpg"));
        return capture;
    }

    private static List<String> titles(ExpandableListView groups) {
        // Group loading is asynchronous, so the adapter may still be null.
        SignIn.waitUntil(() -> groups.getExpandableListAdapter() != null);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < groups.getExpandableListAdapter().getGroupCount(); i++) {
            // The groups of both the competition sales list and the display count list have to be
            // CompetationListMainRecyclerDataObject, or this cast throws.
            titles.add(((galmevio.pi.CompetationPackage.CompetationListMainRecyclerDataObject)
                    groups.getExpandableListAdapter().getGroup(i)).getTitle());
        }
        return titles;
    }

    private static void layout(ExpandableListView groups) {
        SignIn.waitUntil(() -> groups.getExpandableListAdapter() != null);
        // The width of 1080 and height of 20000 match Views.layout. The tall height lets every row
        // fit, so all rows are bound as children.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 20000);
    }

    /** The quantity fields of the open group, top to bottom. */
    private static List<EditText> quantityFields(ExpandableListView groups) {
        List<EditText> fields = new ArrayList<>();
        // Only row views that are bound are searched, so the list has to have been laid out; rows
        // without a quantity field, such as headers, are skipped.
        for (int i = 0; i < groups.getChildCount(); i++) {
            EditText field = groups.getChildAt(i).findViewById(R.id.competation_recycler_content_panasonic_edittext);
            if (field != null) {
                fields.add(field);
            }
        }
        return fields;
    }

    private static void enterQuantities(ExpandableListView groups, String... quantities) {
        List<EditText> fields = quantityFields(groups);
        // The number of values has to match the bound fields exactly, for example three for LED TV
        // and two for Air Conditioner.
        assertEquals(quantities.length, fields.size());
        for (int i = 0; i < quantities.length; i++) {
            fields.get(i).setText(quantities[i]);
        }
    }

    private static List<String> quantities(ExpandableListView groups) {
        List<String> texts = new ArrayList<>();
        for (EditText field : quantityFields(groups)) {
            texts.add(field.getText().toString());
        }
        return texts;
    }

    /** Taps the header of the group with the given title, as a finger does. */
    private static void tap(ExpandableListView groups, String title) {
        // Only headers of rows that have been laid out can be found; otherwise an AssertionError
        // names the missing group.
        for (int i = 0; i < groups.getChildCount(); i++) {
            TextView header = groups.getChildAt(i).findViewById(R.id.competation_top_bar_textview);
            if (header != null && title.equals(header.getText().toString())) {
                View row = groups.getChildAt(i);
                // The touch lands at the row's centre. For example, a row with left 0 and width
                // 1080 gives x = 540.
                float x = row.getLeft() + row.getWidth() / 2f;
                float y = row.getTop() + row.getHeight() / 2f;
                long now = SystemClock.uptimeMillis();
                groups.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
                // The up event follows 50 ms after the down event, on the same down time, so the
                // list sees a short tap.
                groups.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
                // Idling a second lets the list run its posted click handling before the test
                // checks the group.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                return;
            }
        }
        throw new AssertionError("no group " + title);
    }

    /** The save button in the header of the open group. */
    private static View saveButton(ExpandableListView groups) {
        for (int i = 0; i < groups.getChildCount(); i++) {
            View save = groups.getChildAt(i).findViewById(R.id.competation_save_textview);
            // Closed groups keep their save view hidden, so the first visible one belongs to the
            // open group.
            if (save != null && save.getVisibility() == View.VISIBLE) {
                return save;
            }
        }
        throw new AssertionError("no open group");
    }
}
