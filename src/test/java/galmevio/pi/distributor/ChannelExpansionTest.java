/*
 * Runs Robolectric tests on the channel expansion request screen, which has a form tab and a view
 * tab in a ViewPager, and on its web view shell. Each test signs in as 160101 against StubServer.
 * On the view tab, picking a classification replaces the list's adapter after an off-thread
 * reload, so checks wait for the new adapter and its row count before reading rows through Pcs. A
 * request posted from the form is later looked for on the view tab of a new screen.
 */
package galmevio.pi.distributor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import galmevio.pi.ChannelExpansionPackage.ChannelExpansion;
import galmevio.pi.PPWebView.ChannelExpansionRequestWV;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** Channel Expansion Request: the form tab, the view tab, and the web-view shell. */
@RunWith(RobolectricTestRunner.class)
public class ChannelExpansionTest {

    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void viewTabListsTheMonthsRequestsOfAClassification() {
        SignIn.loginAs("160101");
        ChannelExpansion screen = Robolectric.buildActivity(ChannelExpansion.class).setup().get();
        ((ViewPager) screen.findViewById(R.id.channel_expansion_main_viewpager)).setCurrentItem(1);
        RecyclerView list = viewList(screen);
        SignIn.waitUntil(() -> Pcs.rows(list).size() == 2);
        Pcs.assertRow(Pcs.rows(list), "Goregaon Appliance House", "Mumbai Consumer Distributors", "Rakesh Menon", "Pending");
        Pcs.assertRow(Pcs.rows(list), "Kandivali Digital Hub", "Western India Trade Links", "Approved");

        // The current adapter is kept so the wait below can tell when the reload has replaced it.
        RecyclerView.Adapter<?> shown = list.getAdapter();
        classificationSpinner(screen, true).setSelection(1);
        // The screen refills the shown adapter's list off the main thread, then sets a new adapter:
        // lay the rows out only once that adapter is set.
        SignIn.waitUntil(() -> list.getAdapter() != shown && Pcs.rows(list).size() == 1);
        Pcs.assertRow(Pcs.rows(list), "Vashi Electronics", "Pending");
    }

    @Test
    public void formPostsTheRequestWhichThenShowsOnTheViewTab() {
        SignIn.loginAs("160101");
        ChannelExpansion screen = Robolectric.buildActivity(ChannelExpansion.class).setup().get();
        // The form's classification list and the view tab's are indexed differently: the request
        // saved under form index 6 is found under view index 5.
        classificationSpinner(screen, false).setSelection(6);
        fill(screen, R.id.channel_expansion_form_dealer_name_edittext, "Bandra Vision Centre");
        fill(screen, R.id.channel_expansion_form_dealer_address_edittext, "Hill Road, Bandra West");
        fill(screen, R.id.channel_expansion_form_asm_name_edittext, "Rakesh Menon");
        fill(screen, R.id.channel_expansion_form_asm_id_edittext, "700102");
        fill(screen, R.id.channel_expansion_form_distributer_name_edittext, "Mumbai Consumer Distributors");
        fill(screen, R.id.channel_expansion_form_distributer_id_edittext, "D201");
        fill(screen, R.id.channel_expansion_form_city_edittext, "Mumbai");
        screen.findViewById(R.id.channel_expansion_form_save_button).performClick();
        // The district is left empty, so the first save is refused with an error on that field.
        assertEquals("Please fill district",
                ((EditText) screen.findViewById(R.id.channel_expansion_form_district_edittext)).getError().toString());
        fill(screen, R.id.channel_expansion_form_district_edittext, "Mumbai Suburban");
        screen.findViewById(R.id.channel_expansion_form_save_button).performClick();
        // A successful post shows the toast and then finishes the screen.
        Ui.waitForToast("Successfully saved");
        SignIn.waitUntil(screen::isFinishing);

        ChannelExpansion again = Robolectric.buildActivity(ChannelExpansion.class).setup().get();
        ((ViewPager) again.findViewById(R.id.channel_expansion_main_viewpager)).setCurrentItem(1);
        RecyclerView list = viewList(again);
        // The view tab's first load has to finish before its adapter is kept for comparison.
        SignIn.waitUntil(() -> list.getAdapter() != null);
        RecyclerView.Adapter<?> shown = list.getAdapter();
        classificationSpinner(again, true).setSelection(5);
        SignIn.waitUntil(() -> list.getAdapter() != shown && Pcs.rows(list).size() == 1);
        Pcs.assertRow(Pcs.rows(list), "Bandra Vision Centre", "Mumbai Consumer Distributors", "Rakesh Menon", "Pending");
    }

    @Test
    public void formWithoutAClassificationPostsNothing() {
        SignIn.loginAs("160101");
        ChannelExpansion screen = Robolectric.buildActivity(ChannelExpansion.class).setup().get();
        fill(screen, R.id.channel_expansion_form_dealer_name_edittext, "Bandra Vision Centre");
        screen.findViewById(R.id.channel_expansion_form_save_button).performClick();
        // With no classification chosen, only a toast is shown and the screen stays open.
        assertEquals("Please select channel classification", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void webViewShellOpensWithItsTitle() {
        SignIn.loginAs("160101");
        ChannelExpansionRequestWV screen = Robolectric.buildActivity(ChannelExpansionRequestWV.class).setup().get();
        assertEquals("Channel Expansion Request", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
    }

    private static void fill(ChannelExpansion screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The classification spinner of the view tab (true) or of the form tab (false); both tabs use the same id. */
    private static Spinner classificationSpinner(ChannelExpansion screen, boolean viewTab) {
        // Both tabs use the same spinner id, so the search starts from a view known to sit in the
        // wanted tab. It climbs through the parents until that subtree holds a spinner, because
        // screen.findViewById could return the other tab's spinner.
        View tab = screen.findViewById(viewTab ? R.id.channel_expansion_view_recyclerview : R.id.channel_expansion_form_save_button);
        while (tab.findViewById(R.id.channel_expansion_classification_spinner) == null) {
            tab = (View) tab.getParent();
        }
        return tab.findViewById(R.id.channel_expansion_classification_spinner);
    }

    private static RecyclerView viewList(ChannelExpansion screen) {
        return screen.findViewById(R.id.channel_expansion_view_recyclerview);
    }
}
