/*
 * Exercises the new JSO order module: the order shipment list, its per-line shipment entry screen,
 * order collection, and adding order lines. Each list screen needs the distributor, dealer and
 * address chosen through chooseDealer before its add button loads or starts anything. A line tap
 * starts SaveShipmentActivity with the line in the intent, and saving there finishes it. The
 * shipment list is rebuilt by pausing and resuming the kept controller, which shows the new
 * shipped and dropped counts. Each test starts from SignIn.prepare and StubServer.reset, and two
 * tests expect the same next order id, PCS1005, so the reset must run before each.
 */
package galmevio.pi.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import galmevio.pi.BlankActivity;
import galmevio.pi.JsoModulNew.JSOOrderCollection.AddOrderCollectionActivity;
import galmevio.pi.JsoModulNew.JSOOrderCollection.SaveShipmentActivity;
import galmevio.pi.JsoModulNew.JSOOrderShipmentActvity;
import galmevio.pi.JsoModulNew.JsoOrderCollectionActivity;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** The new JSO module: order collection, order shipment list and shipment entry. */
@RunWith(RobolectricTestRunner.class)
public class JsoOrderModuleTest {

    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void shipmentListFromTheDrawerThenShippingALineUpdatesIt() {
        Intent home = SignIn.signIn("160101");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        blank.getSupportFragmentManager().findFragmentById(R.id.drawerFragment).getView()
                .findViewById(R.id.pvm_jso_order_shipment_ripple_lay).performClick();
        Intent next = SignIn.nextStarted(blank);
        assertEquals(JSOOrderShipmentActvity.class.getName(), next.getComponent().getClassName());

        // The controller is kept so the test can pause and resume this same instance later and see
        // the list reload.
        ActivityController<JSOOrderShipmentActvity> controller = Robolectric.buildActivity(JSOOrderShipmentActvity.class, next).setup();
        JSOOrderShipmentActvity list = controller.get();
        chooseDealer(list, "Mumbai Consumer Distributors", "Andheri Electro Mart", "Mumbai");
        list.findViewById(R.id.add_button).performClick();
        RecyclerView recycler = list.findViewById(R.id.orderShipRecycler);
        SignIn.waitUntil(() -> Pcs.rows(recycler).size() == 3);
        List<String> rows = Pcs.rows(recycler);
        // This line has 10 ordered and 4 shipped, so 6 are still open, which the shipment screen
        // pre-fills below.
        Pcs.assertRow(rows, "PCS1001", "CS-CU-XU12", "Partially close", "Qty :10", "Sqty: 4");
        Pcs.assertRow(rows, "PCS1001", "NR-TG322", "Open");
        Pcs.assertRow(rows, "PCS1002", "NA-F65", "Close");

        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainlayout).performClick();
        Intent shipment = SignIn.nextStarted(list);
        assertEquals(SaveShipmentActivity.class.getName(), shipment.getComponent().getClassName());
        SaveShipmentActivity save = Robolectric.buildActivity(SaveShipmentActivity.class, shipment).setup().get();
        // The quantity field is pre-filled with the open amount: 10 − 4 = 6.
        assertEquals("6", ((EditText) save.findViewById(R.id.quantity)).getText().toString());
        ((EditText) save.findViewById(R.id.toBeShipped)).setText("3");
        ((EditText) save.findViewById(R.id.dropped)).setText("1");
        ((EditText) save.findViewById(R.id.balance)).setText("2");
        save.findViewById(R.id.saveData).performClick();
        // A successful save finishes the shipment screen; the test polls because the save request
        // completes asynchronously.
        SignIn.waitUntil(save::isFinishing);

        // Pausing and resuming re-runs the screen's resume work, which reloads the list. Shipped
        // becomes 4 + 3 = 7 and dropped becomes 1, so the line is still partially closed.
        controller.pause().resume();
        SignIn.waitUntil(() -> Pcs.rows(recycler).toString().contains("Sqty: 7"));
        Pcs.assertRow(Pcs.rows(recycler), "CS-CU-XU12", "Sqty: 7", "DQty :1", "Partially close");
    }

    @Test
    public void shipmentOverTheOpenQuantityIsRefusedAndClosedLinesOpenNothing() {
        SignIn.loginAs("160101");
        JSOOrderShipmentActvity list = Robolectric.buildActivity(JSOOrderShipmentActvity.class).setup().get();
        list.findViewById(R.id.add_button).performClick();
        // The add button refuses to load until distributor, dealer and address are chosen.
        assertEquals("Please select required data", ShadowToast.getTextOfLatestToast());

        chooseDealer(list, "Mumbai Consumer Distributors", "Andheri Electro Mart", "Mumbai");
        ((Spinner) list.findViewById(R.id.orderStatus)).setSelection(2);
        list.findViewById(R.id.add_button).performClick();
        RecyclerView recycler = list.findViewById(R.id.orderShipRecycler);
        SignIn.waitUntil(() -> Pcs.rows(recycler).size() == 1);
        Pcs.assertRow(Pcs.rows(recycler), "PCS1002", "Close");
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainlayout).performClick();
        assertEquals("Order Closed", ShadowToast.getTextOfLatestToast());
        // Tapping a closed line only shows a toast and starts no activity.
        assertEquals(null, SignIn.started(list));

        ((Spinner) list.findViewById(R.id.orderStatus)).setSelection(1);
        list.findViewById(R.id.add_button).performClick();
        SignIn.waitUntil(() -> Pcs.rows(recycler).toString().contains("NR-TG322"));
        recycler.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.mainlayout).performClick();
        SaveShipmentActivity save = Robolectric.buildActivity(SaveShipmentActivity.class, SignIn.nextStarted(list)).setup().get();
        ((EditText) save.findViewById(R.id.toBeShipped)).setText("5");
        ((EditText) save.findViewById(R.id.dropped)).setText("0");
        ((EditText) save.findViewById(R.id.balance)).setText("1");
        save.findViewById(R.id.saveData).performClick();
        // Shipped 5 plus balance 1 comes to 6, which is more than this line allows, so the save is
        // refused and the screen stays open.
        assertEquals("Your shippment quantity is greater than order quantity", ShadowToast.getTextOfLatestToast());
        assertFalse(save.isFinishing());
    }

    @Test
    public void newOrderIsSavedAndListedForTheDealer() {
        SignIn.loginAs("160101");
        JsoOrderCollectionActivity collection = Robolectric.buildActivity(JsoOrderCollectionActivity.class).setup().get();
        chooseDealer(collection, "Western India Trade Links", "Malad Digital Point", "Mumbai");
        RecyclerView recycler = collection.findViewById(R.id.orderShipRecycler);
        // The dealer already has two orders listed before the new one is added.
        SignIn.waitUntil(() -> Pcs.rows(recycler).size() == 2);
        collection.findViewById(R.id.add_button).performClick();
        Intent add = SignIn.nextStarted(collection);
        assertEquals(AddOrderCollectionActivity.class.getName(), add.getComponent().getClassName());

        AddOrderCollectionActivity order = Robolectric.buildActivity(AddOrderCollectionActivity.class, add).setup().get();
        order.findViewById(R.id.saveorder).performClick();
        // Saving an empty order list is refused before any request.
        assertEquals("Sorry no data in order list", ShadowToast.getTextOfLatestToast());
        Ui.pick(order.findViewById(R.id.category_autocomplete), "Washing Machine");
        Ui.pick(order.findViewById(R.id.subcategory_autucomplete), "Front Load");
        Ui.pick(order.findViewById(R.id.model_autocomplete), "NA-148XC");
        order.findViewById(R.id.addtoList).performClick();
        // A line with category, subcategory and model but no quantity is not added.
        assertEquals("Please Select Quantity", ShadowToast.getTextOfLatestToast());
        ((EditText) order.findViewById(R.id.quantity)).setText("3");
        ((EditText) order.findViewById(R.id.unitprice)).setText("42900");
        order.findViewById(R.id.addtoList).performClick();
        order.findViewById(R.id.saveorder).performClick();
        // Saving starts the collection screen again. The new order id arrives later as a toast,
        // hence waitForToast rather than reading the latest toast.
        assertEquals(JsoOrderCollectionActivity.class.getName(), SignIn.nextStarted(order).getComponent().getClassName());
        Ui.waitForToast("Order : PCS1005");

        JsoOrderCollectionActivity again = Robolectric.buildActivity(JsoOrderCollectionActivity.class).setup().get();
        chooseDealer(again, "Western India Trade Links", "Malad Digital Point", "Mumbai");
        RecyclerView rows = again.findViewById(R.id.orderShipRecycler);
        // Reopening for the same dealer lists three orders, the new PCS1005 among them with
        // quantity 3, still open.
        SignIn.waitUntil(() -> Pcs.rows(rows).size() == 3);
        Pcs.assertRow(Pcs.rows(rows), "PCS1005", "NA-148XC", "Qty :3", "Open");
    }

    @Test
    public void aSecondTapOnARemovedOrderLineRemovesNoOther() {
        SignIn.loginAs("160101");
        AddOrderCollectionActivity order = Robolectric.buildActivity(AddOrderCollectionActivity.class).setup().get();
        Ui.pick(order.findViewById(R.id.category_autocomplete), "Washing Machine");
        Ui.pick(order.findViewById(R.id.subcategory_autucomplete), "Front Load");
        Ui.pick(order.findViewById(R.id.model_autocomplete), "NA-148XC");
        ((EditText) order.findViewById(R.id.quantity)).setText("3");
        ((EditText) order.findViewById(R.id.unitprice)).setText("42900");
        order.findViewById(R.id.addtoList).performClick();
        ((EditText) order.findViewById(R.id.category_autocomplete)).setText("Washing Machine");
        ((EditText) order.findViewById(R.id.subcategory_autucomplete)).setText("Front Load");
        ((EditText) order.findViewById(R.id.model_autocomplete)).setText("NA-127XB");
        ((EditText) order.findViewById(R.id.quantity)).setText("1");
        ((EditText) order.findViewById(R.id.unitprice)).setText("36900");
        order.findViewById(R.id.addtoList).performClick();

        RecyclerView items = order.findViewById(R.id.itemListRecyclerView);
        // Called only for its effect on the list; the returned rows are not used.
        Pcs.rows(items);
        View delete = Ui.rowWith(items, "NA-127XB").findViewById(R.id.deleteItem);
        delete.performClick();
        // The same delete view is tapped twice. After the first removal that row is gone, and the
        // second tap must not remove the other line.
        delete.performClick();
        // Idling for a second lets delayed main-thread work, such as the removal's updates, finish
        // before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> rows = Pcs.rows(items);
        assertEquals(1, rows.size());
        Pcs.assertRow(rows, "NA-148XC");
    }

    /**
     * Picks distributor, dealer and address in dependency order, then asserts the address field
     * holds exactly the picked text.
     */
    private static void chooseDealer(android.app.Activity screen, String distributor, String dealer, String address) {
        Ui.pick(screen.findViewById(R.id.distributor_autocomplete), distributor);
        Ui.pick(screen.findViewById(R.id.dealer_autocomplete), dealer);
        AutoCompleteTextView addresses = screen.findViewById(R.id.address);
        Ui.pick(addresses, address);
        assertTrue(addresses.getText().toString().equals(address));
    }
}
