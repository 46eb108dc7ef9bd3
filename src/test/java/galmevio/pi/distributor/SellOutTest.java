/*
 * Robolectric tests of the SO sell-out screens, driven against the stub server. Each test signs in
 * as the same employee, opens SOSellOutActivity and checks a dealer code with the OK button. From
 * there the first test follows the intent into UploadSoSaleOutActivity and adds a row. The second
 * checks that editing the code after the check stops the upload screen from opening. The third
 * checks that an unknown code, a missing quantity or an unknown model add nothing. The list counts
 * of two rows rely on the stub data that setUp resets before each test.
 */
package galmevio.pi.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import galmevio.pi.JsoSellOutPackage.soselloutupload.SOSellOutActivity;
import galmevio.pi.JsoSellOutPackage.soselloutupload.UploadSoSaleOutActivity;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** SO sell-out: a dealer's last sell-out rows, and entering new ones. */
@RunWith(RobolectricTestRunner.class)
public class SellOutTest {

    @Before
    public void setUp() {
        // Prepares sign-in and resets the stub server before every test, so a row added by one
        // test (such as the quantity 5 below) cannot change another test's count of two listed
        // rows.
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void dealerSellOutIsShownAndANewRowIsUploadedAndListed() {
        SignIn.loginAs("160101");
        SOSellOutActivity sellOut = Robolectric.buildActivity(SOSellOutActivity.class).setup().get();
        AutoCompleteTextView code = sellOut.findViewById(R.id.competation_dealer_autocompletetextview);
        Ui.pick(code, "ND20001");
        sellOut.findViewById(R.id.okButton).performClick();
        TextView details = sellOut.findViewById(R.id.details);
        // The dealer details arrive from the server after the click, so the exact text is asserted
        // only once the dealer name has shown up.
        SignIn.waitUntil(() -> details.getText().toString().contains("Andheri Electro Mart"));
        assertEquals("NDWDCode-ND20001 FIS : 1 Dealer: Andheri Electro Mart Branch: 102", details.getText().toString());
        RecyclerView rows = sellOut.findViewById(R.id.soSalesRecyclerView);
        // The test waits for the row count, not a single read, because the rows fill in after the
        // server answers.
        SignIn.waitUntil(() -> Pcs.rows(rows).size() == 2);
        Pcs.assertRow(Pcs.rows(rows), "AC", "CS-CU-XU12", "3");
        Pcs.assertRow(Pcs.rows(rows), "Refrigerator", "NR-TG322", "2");
        // The last sale-out line is expected to carry the date 30 days before today, formatted as
        // dd/MM/yyyy.
        String lastDate = LocalDate.now().minusDays(30).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        assertEquals("Last Sale-out by 160101( Harish Pandey )Date " + lastDate,
                ((TextView) sellOut.findViewById(R.id.lastsalesdetails)).getText().toString());

        sellOut.findViewById(R.id.uploadNewSales).performClick();
        // Tapping upload must start UploadSoSaleOutActivity with the checked code in the
        // "NDWDCodes" extra; that same intent then builds the upload screen.
        Intent next = SignIn.nextStarted(sellOut);
        assertEquals(UploadSoSaleOutActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ND20001", next.getStringExtra("NDWDCodes"));
        UploadSoSaleOutActivity upload = Robolectric.buildActivity(UploadSoSaleOutActivity.class, next).setup().get();
        TextView from = upload.findViewById(R.id.so_store_display_from_date_textview);
        // The upload screen's from-date is expected to be the day after the last sale-out: 29 days
        // back against the 30 used above.
        String nextDay = LocalDate.now().minusDays(29).format(DateTimeFormatter.ofPattern("dd/MM/yyyy"));
        SignIn.waitUntil(() -> nextDay.equals(from.getText().toString()));
        RecyclerView listed = upload.findViewById(R.id.soSalesRecyclerView);
        SignIn.waitUntil(() -> Pcs.rows(listed).size() == 2);

        AutoCompleteTextView category = upload.findViewById(R.id.category_autotext);
        // Pcs.first waits for the dropdown to fill, so the test picks whatever category the server
        // lists first rather than naming one.
        Ui.pick(category, Pcs.first(category));
        AutoCompleteTextView model = upload.findViewById(R.id.model_autotext);
        String modelNo = Pcs.first(model);
        Ui.pick(model, modelNo);
        EditText qty = upload.findViewById(R.id.qty_autoText);
        qty.setText("5");
        upload.findViewById(R.id.addtolist).performClick();
        // An emptied quantity field is the sign that the add went through. Only after that does
        // the test advance the main looper by 2 seconds so that delayed list updates run.
        SignIn.waitUntil(() -> qty.getText().toString().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // One row a model: total quantity, then the quantity just added.
        SignIn.waitUntil(() -> Pcs.rows(listed).stream().anyMatch(row -> row.contains(modelNo) && row.endsWith(" 5 ")));
    }

    @Test
    public void codeEditedAfterItsCheckOpensNoUpload() {
        SignIn.loginAs("160101");
        SOSellOutActivity sellOut = Robolectric.buildActivity(SOSellOutActivity.class).setup().get();
        AutoCompleteTextView code = sellOut.findViewById(R.id.competation_dealer_autocompletetextview);
        Ui.pick(code, "ND20001");
        sellOut.findViewById(R.id.okButton).performClick();
        View upload = sellOut.findViewById(R.id.uploadNewSales);
        SignIn.waitUntil(() -> upload.getVisibility() == View.VISIBLE);
        // The text is changed after the check succeeded, so the tap on upload must not act on the
        // stale result: no activity may be started.
        code.setText("ND99999");
        upload.performClick();
        assertEquals(null, SignIn.started(sellOut));
    }

    @Test
    public void unknownDealerCodeAndMissingQuantityPostNothing() {
        SignIn.loginAs("160101");
        SOSellOutActivity sellOut = Robolectric.buildActivity(SOSellOutActivity.class).setup().get();
        AutoCompleteTextView code = sellOut.findViewById(R.id.competation_dealer_autocompletetextview);
        // The dealer list is only waited for here, so that the unknown code is judged against a
        // loaded list rather than an empty one.
        Pcs.first(code);
        code.setText("ND99999");
        sellOut.findViewById(R.id.okButton).performClick();
        assertEquals("Entered ndwd code not available!", code.getError().toString());
        assertEquals(View.GONE, sellOut.findViewById(R.id.uploadNewSales).getVisibility());

        // The upload screen is opened directly with a lower-case code in the extra, and its list
        // is still expected to reach two rows.
        UploadSoSaleOutActivity upload = Robolectric.buildActivity(UploadSoSaleOutActivity.class,
                new Intent().putExtra("NDWDCodes", "nd20002")).setup().get();
        RecyclerView listed = upload.findViewById(R.id.soSalesRecyclerView);
        SignIn.waitUntil(() -> Pcs.rows(listed).size() == 2);
        AutoCompleteTextView category = upload.findViewById(R.id.category_autotext);
        Ui.pick(category, Pcs.first(category));
        AutoCompleteTextView model = upload.findViewById(R.id.model_autotext);
        Ui.pick(model, Pcs.first(model));
        upload.findViewById(R.id.addtolist).performClick();
        // Category and model were picked but no quantity was typed, so the add is refused with
        // this toast.
        assertEquals("Please add quantity", ShadowToast.getTextOfLatestToast());
        // With a quantity now present, the model that is not in the list gets the other toast.
        model.setText("NOT-A-MODEL");
        ((EditText) upload.findViewById(R.id.qty_autoText)).setText("2");
        upload.findViewById(R.id.addtolist).performClick();
        assertEquals("Entered Category or Model not available", ShadowToast.getTextOfLatestToast());
        // The looper is advanced so that any delayed update would have run. Only then is the list
        // checked to still hold just the two server rows, proving that neither refused add changed
        // it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(Pcs.rows(listed).size() == 2);
    }
}
