/*
 * Checks PCS sales entry and the target-achievement report that counts those sales, each test
 * starting from SignIn.prepare and StubServer.reset. Entry tests pick distributor, dealer and
 * address in that order, add cart lines through Pcs.addLine, and save from the toolbar; the saved
 * data is then read back either through the report screen or through a direct server query in
 * dealersThatSold. The typeAndPick helper reproduces narrowing an autocomplete by typing and
 * tapping the single remaining entry, so tests can tell which of several dealers or addresses the
 * screen actually used.
 */
package galmevio.pi.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import galmevio.pi.BlankActivity;
import galmevio.pi.DisplayTrendPcs.DisplayTrendPcsActivity;
import galmevio.pi.DistrbuterPackage.DistributerSales;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** Distributor (PCS) sales entry and the PCS target achievement report that counts those sales. */
@RunWith(RobolectricTestRunner.class)
public class DistributorSalesTest {

    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void targetReportFromTheDrawerShowsTargetsAndDealerSales() {
        // signIn returns the home intent. The report is then built from the intent the drawer
        // click started, so it receives whatever extras the drawer passed.
        Intent home = SignIn.signIn("113101");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        blank.getSupportFragmentManager().findFragmentById(R.id.drawerFragment).getView()
                .findViewById(R.id.jso_TargetvsAchievement_ripple_lay).performClick();
        Intent next = SignIn.nextStarted(blank);
        assertEquals(DisplayTrendPcsActivity.class.getName(), next.getComponent().getClassName());

        DisplayTrendPcsActivity report = Robolectric.buildActivity(DisplayTrendPcsActivity.class, next).setup().get();
        RecyclerView targets = report.findViewById(R.id.display_trend_category_recyclerview);
        // The target list should show three categories plus a Total row. Each row reads "name
        // target achieved " with a trailing space, and Total sums the columns: 20+15+10=45 and
        // 5+7+0=12.
        SignIn.waitUntil(() -> Pcs.rows(targets).size() == 4);
        // D101 (Capital Consumer Distributors): AC 5 of 20, Refrigerator 7 of 15, Washing Machine 0 of 10.
        Pcs.assertRow(Pcs.rows(targets), "AC 20 5 ");
        Pcs.assertRow(Pcs.rows(targets), "Refrigerator 15 7 ");
        Pcs.assertRow(Pcs.rows(targets), "Total 45 12 ");
        // The store list: a header row and one row a dealer with sales (its adapter binds no text).
        RecyclerView stores = report.findViewById(R.id.display_trend_store_recyclerview);
        SignIn.waitUntil(() -> Pcs.rows(stores).size() == 3);
    }

    @Test
    public void distributorSaleIsSavedAndCountedInTheTargetReport() {
        SignIn.loginAs("160101");
        DistributerSales sales = Robolectric.buildActivity(DistributerSales.class).setup().get();
        // The dealer list depends on the distributor and the address list on the dealer, so the
        // picks must come in this order.
        Ui.pick(sales.findViewById(R.id.distributer_sales_distributer_edittext), "Western India Trade Links");
        Ui.pick(sales.findViewById(R.id.distributer_sales_dealer_edittext), "Malad Digital Point");
        Ui.pick(sales.findViewById(R.id.distributer_sales_full_address_autocompletetextview), "Mumbai");
        // The arguments are category, subcategory, model, quantity and price. The validation test
        // below leaves the price empty and gets "Please enter price".
        Pcs.addLine(sales, R.id.distributer_sales_add_sales_cart_layout,
                "Washing Machine", "Top Load", "NA-F80", "4", "19900");
        RecyclerView lines = sales.findViewById(R.id.distributer_sales_recyclerview);
        Pcs.assertRow(Pcs.rows(lines), "NA-F80", "4");
        // 4 × 19900 = 79600. It shows with the rupee sign and one decimal place, so the total is
        // held as a floating value.
        assertEquals("\u20B979600.0", ((TextView) sales.findViewById(R.id.distributer_sales_total_amount_textview)).getText().toString());
        sales.findViewById(R.id.toolbar_right_text).performClick();
        Ui.waitForToast("Successfully Saved");

        // Built without an intent, the report opens for the signed-in 160101 and first shows the
        // distributor at index 0.
        DisplayTrendPcsActivity report = Robolectric.buildActivity(DisplayTrendPcsActivity.class).setup().get();
        Spinner distributors = report.findViewById(R.id.display_trend_shop_name_spinner);
        RecyclerView targets = report.findViewById(R.id.display_trend_category_recyclerview);
        // The test waits for the first distributor's targets before switching. Otherwise a late
        // first load could replace the second distributor's rows.
        SignIn.waitUntil(() -> Pcs.rows(targets).toString().contains("Refrigerator"));
        // With animate given, Robolectric's spinner does not call the listener itself on top of the
        // spinner's own notice (two requests would fill the store list twice).
        distributors.setSelection(1, false);
        // The target is 6 and the achieved count is 8 (4 earlier plus 4 just saved). Achieved can
        // exceed the target.
        SignIn.waitUntil(() -> Pcs.rows(targets).toString().contains("Washing Machine 6 8 "));
        // D202 Washing Machine: 4 sold earlier at Borivali Vision Store plus the 4 just saved, of 6.
        Pcs.assertRow(Pcs.rows(targets), "Washing Machine 6 8 ");
        RecyclerView stores = report.findViewById(R.id.display_trend_store_recyclerview);
        // The store list keeps three rows after the switch, so reselecting did not append a second
        // copy.
        assertEquals(3, Pcs.rows(stores).size());
    }

    @Test
    public void saleEntryChecksItsFieldsBeforePosting() {
        SignIn.loginAs("160101");
        DistributerSales sales = Robolectric.buildActivity(DistributerSales.class).setup().get();
        // Saving with nothing filled stops at the distributor check. Once the fields are filled
        // but the cart is empty, it stops at the item check.
        sales.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals("Please enter distributer name", ShadowToast.getTextOfLatestToast());
        Ui.pick(sales.findViewById(R.id.distributer_sales_distributer_edittext), "Mumbai Consumer Distributors");
        Ui.pick(sales.findViewById(R.id.distributer_sales_dealer_edittext), "Borivali Vision Store");
        Ui.pick(sales.findViewById(R.id.distributer_sales_full_address_autocompletetextview), "Mumbai");
        sales.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals("Please add at least one item ", ShadowToast.getTextOfLatestToast());
        // An empty price keeps the add dialog open and the activity running, so no line is added
        // and nothing is posted.
        Dialog dialog = Pcs.addLine(sales, R.id.distributer_sales_add_sales_cart_layout,
                "AC", "Window AC", "CW-XN181", "2", "");
        assertEquals("Please enter price", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(sales.isFinishing());
    }

    @Test
    public void saleGoesToTheDistributorAndDealerPickedFromDropDownsNarrowedByTyping() throws Exception {
        SignIn.loginAs("160101");
        DistributerSales sales = Robolectric.buildActivity(DistributerSales.class).setup().get();
        AutoCompleteTextView dealer = sales.findViewById(R.id.distributer_sales_dealer_edittext);
        // The branch's second distributor and its second dealer, each first in its narrowed drop-down.
        typeAndPick(sales.findViewById(R.id.distributer_sales_distributer_edittext), "Wes", "Western India Trade Links");
        // Picking a distributor reloads the dealer list. The test waits until that list holds the
        // new distributor's dealers before typing into it.
        SignIn.waitUntil(() -> Ui.entries(dealer.getAdapter()).contains("Malad Digital Point"));
        typeAndPick(dealer, "Bor", "Borivali Vision Store");
        Ui.pick(sales.findViewById(R.id.distributer_sales_full_address_autocompletetextview), "Mumbai");
        Pcs.addLine(sales, R.id.distributer_sales_add_sales_cart_layout, "AC", "Window AC", "CW-XN181", "1", "34500");
        Pcs.assertRow(Pcs.rows(sales.findViewById(R.id.distributer_sales_recyclerview)), "CW-XN181");
        sales.findViewById(R.id.toolbar_right_text).performClick();
        Ui.waitForToast("Successfully Saved");
        // dealersThatSold reads the saved sale back from the server. Only dealer 5102, the
        // narrowed pick, should hold this model.
        assertEquals(List.of("5102"), dealersThatSold("D202", "CW-XN181"));
    }

    @Test
    public void changingTheDealerDropsThePickedAddressAndSavesToTheNewDealersTypedAddress() throws Exception {
        SignIn.loginAs("160101");
        DistributerSales sales = Robolectric.buildActivity(DistributerSales.class).setup().get();
        AutoCompleteTextView dealer = sales.findViewById(R.id.distributer_sales_dealer_edittext);
        AutoCompleteTextView address = sales.findViewById(R.id.distributer_sales_full_address_autocompletetextview);
        Ui.pick(sales.findViewById(R.id.distributer_sales_distributer_edittext), "Mumbai Consumer Distributors");
        Ui.pick(dealer, "Borivali Vision Store");
        Ui.pick(address, "Mumbai");
        typeAndPick(dealer, "And", "Andheri Electro Mart");
        // Changing the dealer clears the address already picked for the previous dealer.
        assertEquals("", address.getText().toString());
        // Andheri Electro Mart has two addresses: Mumbai (5101), then Thane (5191).
        typeAndPick(address, "Tha", "Thane");
        Pcs.addLine(sales, R.id.distributer_sales_add_sales_cart_layout, "AC", "Window AC", "CW-XN181", "1", "34500");
        Pcs.assertRow(Pcs.rows(sales.findViewById(R.id.distributer_sales_recyclerview)), "CW-XN181");
        sales.findViewById(R.id.toolbar_right_text).performClick();
        Ui.waitForToast("Successfully Saved");
        // The sale must land on the Thane address (5191), not the dealer's first address (5101).
        assertEquals(List.of("5191"), dealersThatSold("D201", "CW-XN181"));
    }

    /** Types the letters, waits for the drop-down to narrow to the value and taps it there, first in the list. */
    private static void typeAndPick(AutoCompleteTextView field, String letters, String value) {
        // The first wait ensures the adapter holds the full list before typing, so the later
        // narrowing comes from this text.
        SignIn.waitUntil(() -> Ui.entries(field.getAdapter()).contains(value));
        field.setText(letters);
        // Typing filters the adapter asynchronously. The loop polls until every remaining entry
        // equals the value, which makes position 0 the value.
        SignIn.waitUntil(() -> Ui.entries(field.getAdapter()).stream().allMatch(value::equals));
        // The listener is handed a ListView backed by the field's filtered adapter, so position 0
        // resolves to the value as a tap in the real drop-down would.
        ListView dropDown = new ListView(field.getContext());
        dropDown.setAdapter(field.getAdapter());
        // Passing false to setText skips filtering, so the adapter stays narrowed to the one
        // entry.
        field.setText(value, false);
        field.getOnItemClickListener().onItemClick(dropDown, null, 0, 0);
        // Idling the main looper runs the work the listener posted, such as reloading the next
        // field's list.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The dealers of the distributor that the stand-in holds a sale of the model for this month. */
    private static List<String> dealersThatSold(String distributorId, String model) throws Exception {
        // The month is formatted exactly as the screen sends it, with an English locale so the
        // server's month key matches.
        String month = LocalDate.now().format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH));
        JSONArray dealers = new JSONObject(Ui.server("psr_listPCSJSOTarget.action",
                "empId=160101&distributorId=" + distributorId + "&month=" + month)).getJSONArray("listPCSDealer");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < dealers.length(); i++) {
            // This is a substring match on the sales array's JSON text, so any dealer whose sales
            // text contains the model string is returned.
            if (dealers.getJSONObject(i).getJSONArray("sales").toString().contains(model)) {
                out.add(dealers.getJSONObject(i).getString("dealerId"));
            }
        }
        return out;
    }
}
