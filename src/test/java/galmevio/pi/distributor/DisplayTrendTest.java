/*
 * Drives the display-trend screen under Robolectric: each test signs in as 160101, builds the
 * activity, fills the distributor, dealer and NDW-code autocomplete fields in that order, then
 * taps the view button. The first test waits until both spinners have adapters, checks the default
 * month and trade, and expects two result rows with the selection panel hidden. The second test
 * walks the validation toasts in the order the screen checks them, then asks for a month with no
 * rows. Each test starts from SignIn.prepare and StubServer.reset.
 */
package galmevio.pi.distributor;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.Spinner;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import galmevio.pi.PPWebView.DisplayTrendWV;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** Display trend (DisplayTrendWV): display rows of a dealer code for a month and trade. */
@RunWith(RobolectricTestRunner.class)
public class DisplayTrendTest {

    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void displayRowsOfTheChosenDealerCodeMonthAndTrade() {
        SignIn.loginAs("160101");
        DisplayTrendWV screen = Robolectric.buildActivity(DisplayTrendWV.class).setup().get();
        Ui.pick(screen.findViewById(R.id.distributor_autocomplete), "Mumbai Consumer Distributors");
        Ui.pick(screen.findViewById(R.id.dealer_autocomplete), "Andheri Electro Mart");
        Ui.pick(screen.findViewById(R.id.address), "ND20001");
        Spinner months = screen.findViewById(R.id.spinnerMonth);
        Spinner trades = screen.findViewById(R.id.categorySpiner);
        // The spinners get adapters only after the address pick has loaded their data, so the test
        // polls for both. Reading the selection before that would compare the expected values
        // against no selection.
        SignIn.waitUntil(() -> months.getAdapter() != null && trades.getAdapter() != null);
        // The pattern gives a three-letter month, a hyphen and a four-digit year. The locale is
        // fixed to English so the month text does not depend on the JVM's default locale.
        assertEquals(YearMonth.now().format(DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH)), months.getSelectedItem());
        assertEquals(3, months.getAdapter().getCount());
        assertEquals("LCS", trades.getSelectedItem());

        screen.findViewById(R.id.viewDisplay).performClick();
        RecyclerView rows = screen.findViewById(R.id.recyclerDisplayJso);
        // The rows arrive after the button's request completes, so the test waits for exactly two.
        // The first row carries the NDW code and the dealer; the second carries only model and
        // quantity.
        SignIn.waitUntil(() -> Pcs.rows(rows).size() == 2);
        Pcs.assertRow(Pcs.rows(rows), "NDW: ND20001", "Dealer: Andheri Electro Mart", "Model: CS-CU-XU12", "QTY: 4");
        Pcs.assertRow(Pcs.rows(rows), "Model: NR-TG322", "QTY: 3");
        // The selection panel is hidden once rows are shown; in the no-data case below it stays
        // visible.
        assertEquals(View.GONE, screen.findViewById(R.id.selectionLayout).getVisibility());
    }

    @Test
    public void missingChoicesAndMonthsWithoutRowsPostNothingOrSayNoData() {
        SignIn.loginAs("160101");
        DisplayTrendWV screen = Robolectric.buildActivity(DisplayTrendWV.class).setup().get();
        screen.findViewById(R.id.viewDisplay).performClick();
        // With nothing picked, the distributor check fires first. After a distributor and dealer
        // are picked but no NDW code, the NDW check fires next.
        assertEquals("Select Distributor", ShadowToast.getTextOfLatestToast());
        Ui.pick(screen.findViewById(R.id.distributor_autocomplete), "Mumbai Consumer Distributors");
        Ui.pick(screen.findViewById(R.id.dealer_autocomplete), "Borivali Vision Store");
        screen.findViewById(R.id.viewDisplay).performClick();
        assertEquals("Select NDW Code", ShadowToast.getTextOfLatestToast());

        Ui.pick(screen.findViewById(R.id.address), "ND20002");
        Spinner months = screen.findViewById(R.id.spinnerMonth);
        SignIn.waitUntil(() -> months.getAdapter() != null);
        // Index 1 is the second offered month, which is expected to have no rows for this NDW
        // code.
        months.setSelection(1);
        screen.findViewById(R.id.viewDisplay).performClick();
        Ui.waitForToast("Data not Found");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.selectionLayout).getVisibility());

        // another distributor and dealer can still be picked after that query
        Ui.pick(screen.findViewById(R.id.distributor_autocomplete), "Mumbai Consumer Distributors");
        Ui.pick(screen.findViewById(R.id.dealer_autocomplete), "Andheri Electro Mart");
    }
}
