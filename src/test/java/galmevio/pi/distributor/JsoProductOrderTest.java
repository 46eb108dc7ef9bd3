/*
 * Tests the two-tab Order screen: the collection tab at page 0 builds and saves an order, and the
 * shipment tab at page 1 lists a dealer's orders and records shipped or dropped quantities through
 * a dialog. Both tabs need distributor, dealer and address picked in that order, done here by
 * choose. mumbaiShipments opens the shipment tab on one dealer's Mumbai address and waits for its
 * three orders. The save button is reached through the activity's static toolbar_rightTextview
 * field, and a successful save or shipment finishes the activity, so later checks open a fresh
 * instance. Each test starts from SignIn.prepare and StubServer.reset.
 */
package galmevio.pi.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import galmevio.pi.JsoSellOutPackage.JsoProductOrderActivity;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** "Order" (JsoProductOrderActivity): Order Collection and Order Shipment tabs. */
@RunWith(RobolectricTestRunner.class)
public class JsoProductOrderTest {

    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void collectedOrderIsSavedAndListedOnTheShipmentTab() {
        SignIn.loginAs("160101");
        JsoProductOrderActivity screen = Robolectric.buildActivity(JsoProductOrderActivity.class).setup().get();
        choose(screen, R.id.jso_order_collection_distributer_edittext, R.id.jso_order_collection_dealer_edittext,
                R.id.jso_order_collection_full_address_autocompletetextview, "Thane");
        Dialog dialog = Pcs.addLine(screen, R.id.jso_order_collection_add_sales_cart_layout,
                "Refrigerator", "Single Door", "NR-A221", "2", "17800");
        // A valid line closes the add dialog.
        assertFalse(dialog.isShowing());
        // Called only for its effect on the list; the returned rows are not used.
        Pcs.rows(screen.findViewById(R.id.jso_order_collection_recyclerview));
        JsoProductOrderActivity.toolbar_rightTextview.performClick();
        Ui.waitForToast("Successfully Saved");
        // A successful save finishes the activity, so the listing is checked in a new instance.
        assertTrue(screen.isFinishing());

        JsoProductOrderActivity again = Robolectric.buildActivity(JsoProductOrderActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.jso_order_viewpager)).setCurrentItem(1);
        choose(again, R.id.jso_order_distributer_edittext, R.id.jso_order_dealer_edittext,
                R.id.jso_order_full_address_autocompletetextview, "Thane");
        RecyclerView orders = again.findViewById(R.id.jso_order_recyclerview);
        SignIn.waitUntil(() -> Pcs.rows(orders).size() == 1);
        // The new order's balance equals its total of 2 because nothing has been shipped yet.
        Pcs.assertRow(Pcs.rows(orders), "Order id: PCS1005", "Model: NR-A221", "Total Quantity: 2", "Balance Quantity: 2", "Open");
    }

    @Test
    public void shippingFromTheShipmentTabIsCheckedAgainstTheBalance() {
        JsoProductOrderActivity screen = mumbaiShipments();
        RecyclerView orders = screen.findViewById(R.id.jso_order_recyclerview);
        // This line has a balance of 6 left.
        Pcs.assertRow(Pcs.rows(orders), "PCS1001", "CS-CU-XU12", "Balance Quantity: 6", "Partially close");

        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jso_order_fragment_main_layout).performClick();
        // Tapping a row opens a dialog; dialogWith finds the one containing the submit button.
        Dialog dialog = Ui.dialogWith(R.id.jso_order_shipped_quantity_submit);
        EditText shipped = dialog.findViewById(R.id.jso_order_shipped_quantity_edittext);
        // Submitting empty is refused. Then 7 is refused because it exceeds the balance of 6, and
        // 6 is accepted.
        dialog.findViewById(R.id.jso_order_shipped_quantity_submit).performClick();
        assertEquals("Please enter shipped quantity", ShadowToast.getTextOfLatestToast());
        shipped.setText("7");
        dialog.findViewById(R.id.jso_order_shipped_quantity_submit).performClick();
        assertEquals("please enter valid qty", ShadowToast.getTextOfLatestToast());
        shipped.setText("6");
        dialog.findViewById(R.id.jso_order_shipped_quantity_submit).performClick();
        SignIn.waitUntil(screen::isFinishing);

        JsoProductOrderActivity again = Robolectric.buildActivity(JsoProductOrderActivity.class).setup().get();
        ((ViewPager) again.findViewById(R.id.jso_order_viewpager)).setCurrentItem(1);
        choose(again, R.id.jso_order_distributer_edittext, R.id.jso_order_dealer_edittext,
                R.id.jso_order_full_address_autocompletetextview, "Mumbai");
        RecyclerView after = again.findViewById(R.id.jso_order_recyclerview);
        SignIn.waitUntil(() -> Pcs.rows(after).size() == 3);
        // Shipped 4 + 6 = 10 with balance 0, so the line closes.
        Pcs.assertRow(Pcs.rows(after), "CS-CU-XU12", "Shipped Quantity: 10", "Balance Quantity: 0", "Close");
    }

    @Test
    public void aDroppedQuantityIsCountedAsDroppedNotShipped() {
        JsoProductOrderActivity screen = mumbaiShipments();
        RecyclerView orders = screen.findViewById(R.id.jso_order_recyclerview);
        orders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.jso_order_fragment_main_layout).performClick();
        Dialog dialog = Ui.dialogWith(R.id.jso_order_shipped_quantity_submit);
        // Switching the dialog to the dropped mode makes the entered 2 count as dropped, with a
        // remark.
        Ui.select(dialog.findViewById(R.id.jso_shipped_droped_qty), "Dropped Qty");
        ((EditText) dialog.findViewById(R.id.jso_dropped_remarks_edittext)).setText("Dealer cancelled two units");
        ((EditText) dialog.findViewById(R.id.jso_order_shipped_quantity_edittext)).setText("2");
        dialog.findViewById(R.id.jso_order_shipped_quantity_submit).performClick();
        SignIn.waitUntil(screen::isFinishing);

        RecyclerView after = mumbaiShipments().findViewById(R.id.jso_order_recyclerview);
        // Shipped stays at 4 while the balance falls 6 − 2 = 4, so the line stays partially
        // closed.
        Pcs.assertRow(Pcs.rows(after), "CS-CU-XU12", "Shipped Quantity: 4", "Balance Quantity: 4", "Partially close");
    }

    @Test
    public void collectionChecksItsFieldsBeforePosting() {
        SignIn.loginAs("160101");
        JsoProductOrderActivity screen = Robolectric.buildActivity(JsoProductOrderActivity.class).setup().get();
        JsoProductOrderActivity.toolbar_rightTextview.performClick();
        assertEquals("Please enter distributer name", ShadowToast.getTextOfLatestToast());
        choose(screen, R.id.jso_order_collection_distributer_edittext, R.id.jso_order_collection_dealer_edittext,
                R.id.jso_order_collection_full_address_autocompletetextview, "Mumbai");
        JsoProductOrderActivity.toolbar_rightTextview.performClick();
        assertEquals("Please add at least one item ", ShadowToast.getTextOfLatestToast());
        Dialog dialog = Pcs.addLine(screen, R.id.jso_order_collection_add_sales_cart_layout,
                "AC", "Split AC", "CS-CU-XU12", "0", "38500");
        // A zero quantity is refused, and the dialog stays open.
        assertEquals("Quantity can't be zero", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void shipmentTabListsOnlyTheOrdersOfTheDealerChosenLast() {
        JsoProductOrderActivity screen = mumbaiShipments();
        RecyclerView orders = screen.findViewById(R.id.jso_order_recyclerview);

        AutoCompleteTextView address = screen.findViewById(R.id.jso_order_full_address_autocompletetextview);
        // The current address adapter is kept so the test can tell when the dealer change has
        // installed a new one.
        ListAdapter addresses = address.getAdapter();
        AutoCompleteTextView distributor = screen.findViewById(R.id.jso_order_distributer_edittext);
        // Typing first narrows the distributor drop-down before the pick.
        distributor.setText("W");
        Ui.pick(distributor, "Western India Trade Links");
        Ui.pick(screen.findViewById(R.id.jso_order_dealer_edittext), "Malad Digital Point");
        // The test waits for the new dealer's address list. Picking from the old adapter would
        // select the previous dealer's address.
        SignIn.waitUntil(() -> address.getAdapter() != addresses);
        Ui.pick(address, "Mumbai");
        SignIn.waitUntil(() -> Pcs.rows(orders).toString().contains("PCS1003"));
        // Only the two orders of the dealer chosen last remain listed.
        assertEquals(2, Pcs.rows(orders).size());
    }

    @Test
    public void changingTheDealerNeedsItsAddressPickedBeforeSaving() {
        SignIn.loginAs("160101");
        JsoProductOrderActivity screen = Robolectric.buildActivity(JsoProductOrderActivity.class).setup().get();
        choose(screen, R.id.jso_order_collection_distributer_edittext, R.id.jso_order_collection_dealer_edittext,
                R.id.jso_order_collection_full_address_autocompletetextview, "Mumbai");
        AutoCompleteTextView address = screen.findViewById(R.id.jso_order_collection_full_address_autocompletetextview);
        ListAdapter addresses = address.getAdapter();
        AutoCompleteTextView dealer = screen.findViewById(R.id.jso_order_collection_dealer_edittext);
        dealer.setText("B");
        Ui.pick(dealer, "Borivali Vision Store");
        SignIn.waitUntil(() -> address.getAdapter() != addresses);
        // The address is typed rather than picked, which does not count as a selection, so saving
        // is refused below.
        address.setText("Mumbai");
        Pcs.addLine(screen, R.id.jso_order_collection_add_sales_cart_layout, "Refrigerator", "Single Door", "NR-A221", "2", "17800");
        Pcs.rows(screen.findViewById(R.id.jso_order_collection_recyclerview));
        JsoProductOrderActivity.toolbar_rightTextview.performClick();
        assertEquals("Please select dealer address", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    /** Opens the shipment tab of 160101 on Andheri Electro Mart's Mumbai address and waits for its 3 orders. */
    private static JsoProductOrderActivity mumbaiShipments() {
        SignIn.loginAs("160101");
        JsoProductOrderActivity screen = Robolectric.buildActivity(JsoProductOrderActivity.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.jso_order_viewpager)).setCurrentItem(1);
        choose(screen, R.id.jso_order_distributer_edittext, R.id.jso_order_dealer_edittext,
                R.id.jso_order_full_address_autocompletetextview, "Mumbai");
        // Tests using this helper rely on the shipment list already holding all three orders when
        // it returns.
        SignIn.waitUntil(() -> Pcs.rows(screen.findViewById(R.id.jso_order_recyclerview)).size() == 3);
        return screen;
    }

    /** Picks the first distributor, its dealer "Andheri Electro Mart" and the address. */
    private static void choose(Activity screen, int distributor, int dealer, int address, String city) {
        Ui.pick(screen.findViewById(distributor), "Mumbai Consumer Distributors");
        Ui.pick(screen.findViewById(dealer), "Andheri Electro Mart");
        Ui.pick(screen.findViewById(address), city);
    }
}
