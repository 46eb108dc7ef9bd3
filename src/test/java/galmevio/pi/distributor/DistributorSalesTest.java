package galmevio.pi.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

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
        Intent home = SignIn.signIn("113101");
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        blank.getSupportFragmentManager().findFragmentById(R.id.drawerFragment).getView()
                .findViewById(R.id.jso_TargetvsAchievement_ripple_lay).performClick();
        Intent next = SignIn.nextStarted(blank);
        assertEquals(DisplayTrendPcsActivity.class.getName(), next.getComponent().getClassName());

        DisplayTrendPcsActivity report = Robolectric.buildActivity(DisplayTrendPcsActivity.class, next).setup().get();
        RecyclerView targets = report.findViewById(R.id.display_trend_category_recyclerview);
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
        Ui.pick(sales.findViewById(R.id.distributer_sales_distributer_edittext), "Western India Trade Links");
        Ui.pick(sales.findViewById(R.id.distributer_sales_dealer_edittext), "Malad Digital Point");
        Ui.pick(sales.findViewById(R.id.distributer_sales_full_address_autocompletetextview), "Mumbai");
        Pcs.addLine(sales, R.id.distributer_sales_add_sales_cart_layout,
                "Washing Machine", "Top Load", "NA-F80", "4", "19900");
        RecyclerView lines = sales.findViewById(R.id.distributer_sales_recyclerview);
        Pcs.assertRow(Pcs.rows(lines), "NA-F80", "4");
        assertEquals("\u20B979600.0", ((TextView) sales.findViewById(R.id.distributer_sales_total_amount_textview)).getText().toString());
        sales.findViewById(R.id.toolbar_right_text).performClick();
        Ui.waitForToast("Successfully Saved");

        DisplayTrendPcsActivity report = Robolectric.buildActivity(DisplayTrendPcsActivity.class).setup().get();
        Spinner distributors = report.findViewById(R.id.display_trend_shop_name_spinner);
        RecyclerView targets = report.findViewById(R.id.display_trend_category_recyclerview);
        SignIn.waitUntil(() -> Pcs.rows(targets).toString().contains("Refrigerator"));
        // With animate given, Robolectric's spinner does not call the listener itself on top of the
        // spinner's own notice (two requests would fill the store list twice).
        distributors.setSelection(1, false);
        SignIn.waitUntil(() -> Pcs.rows(targets).toString().contains("Washing Machine 6 8 "));
        // D202 Washing Machine: 4 sold earlier at Borivali Vision Store plus the 4 just saved, of 6.
        Pcs.assertRow(Pcs.rows(targets), "Washing Machine 6 8 ");
        RecyclerView stores = report.findViewById(R.id.display_trend_store_recyclerview);
        assertEquals(3, Pcs.rows(stores).size());
    }

    @Test
    public void saleEntryChecksItsFieldsBeforePosting() {
        SignIn.loginAs("160101");
        DistributerSales sales = Robolectric.buildActivity(DistributerSales.class).setup().get();
        sales.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals("Please enter distributer name", ShadowToast.getTextOfLatestToast());
        Ui.pick(sales.findViewById(R.id.distributer_sales_distributer_edittext), "Mumbai Consumer Distributors");
        Ui.pick(sales.findViewById(R.id.distributer_sales_dealer_edittext), "Borivali Vision Store");
        Ui.pick(sales.findViewById(R.id.distributer_sales_full_address_autocompletetextview), "Mumbai");
        sales.findViewById(R.id.toolbar_right_text).performClick();
        assertEquals("Please add at least one item ", ShadowToast.getTextOfLatestToast());
        Dialog dialog = Pcs.addLine(sales, R.id.distributer_sales_add_sales_cart_layout,
                "AC", "Window AC", "CW-XN181", "2", "");
        assertEquals("Please enter price", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(sales.isFinishing());
    }
}
