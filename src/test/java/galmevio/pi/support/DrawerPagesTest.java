/*
 * Opens the drawer's pages for user 110101 under Robolectric: FAQ, customer offers, cool
 * promoters, the BTL web view, the compare page and the profile. It also opens two layout-only
 * screens. Results are read from the intents that screens start, from recycler rows through
 * SupportCentreTest.texts, and from the last URL a shadowed WebView loaded. The compare test then
 * fetches that URL with java.net.URL and inspects the served HTML. btlPage builds the web screen
 * for a given "from" extra, seed reads expected profile fields from the employee record, and
 * shownTexts gathers every TextView's text under a view.
 */
package galmevio.pi.support;

import static galmevio.pi.SignIn.loginAs;
import static galmevio.pi.support.SupportCentreTest.text;
import static galmevio.pi.support.SupportCentreTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.List;

import galmevio.pi.BTLModule.BTLModuleWebView;
import galmevio.pi.BlankActivity;
import galmevio.pi.ComparePackage.CompareActivityWebview;
import galmevio.pi.CoolPromotersPackage.CoolPromoters;
import galmevio.pi.CustomerOfferPackage.CustomerOffer;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.TestingPackage.CustomCameraActivity;
import galmevio.pi.faq.FaqActivity;
import galmevio.pi.pielmodule.ui.supportcenter.FaqsActivity;
import galmevio.pi.profiledetails.ProfileDetailsActivity;
import stubs.server.StubServer;

/** The drawer's FAQ, offers, cool promoters, web views and profile of an FIS user (110101). */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {

    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
        // No screen is built in setUp; each test builds its own after this login.
        loginAs("110101");
    }

    @Test
    public void faqShowsTheLatestTrainingCircularAndItsTapOpensThePicture() {
        FaqActivity faq = Robolectric.buildActivity(FaqActivity.class).setup().get();
        // The tap is repeated inside the condition until it is handled and has started an
        // activity, so the test does not depend on when the circular arrives.
        SignIn.waitUntil(() -> faq.findViewById(R.id.imageView).performClick() && shadowOf(faq).peekNextStartedActivity() != null);
        Intent view = shadowOf(faq).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The viewer intent's data must be the server's image URL for circular TC02.
        assertEquals(Uri.parse("https://app-server.example/PI/psr_circularImage.action?circularId=TC02"), view.getData());
    }

    @Test
    public void customerOffersListTheOffersRunningToday() {
        CustomerOffer offers = Robolectric.buildActivity(CustomerOffer.class).setup().get();
        RecyclerView list = offers.findViewById(R.id.customer_offer_recyclerview);
        // Only the three offers running today are expected, in this order.
        assertEquals(List.of("Festive TV Bonanza", "Cool Summer AC Offer", "Exchange Your Old Washer"),
                texts(list, R.id.current_offer_recycler_title_textview, 3));
        DateTimeFormatter format = DateTimeFormatter.ofPattern("dd-MM-yyyy");
        // The third offer's dates are worked out from today: two days before and twelve days
        // after, both in dd-MM-yyyy, as "Start : <today-2> to <today+12>".
        assertEquals("Start : " + LocalDate.now().minusDays(2).format(format) + " to " + LocalDate.now().plusDays(12).format(format),
                texts(list, R.id.current_offer_recycler_offer_date_textview, 3).get(2));
    }

    @Test
    public void coolPromotersShowTheirStaticList() {
        CoolPromoters promoters = Robolectric.buildActivity(CoolPromoters.class).setup().get();
        RecyclerView list = promoters.findViewById(R.id.cool_promoter_category_recyclerview);
        // The list is fixed in the app, so its ten items are there right after setup with no
        // waiting.
        assertEquals(10, list.getAdapter().getItemCount());
    }

    @Test
    public void webViewLoadsThePageOfEachDrawerItemAndStaysBlankWhereTheCodeNamesNone() {
        // "newLMS" loads the LMS URL carrying the user's employee id; "Privacy Policy" loads an
        // external page.
        assertEquals("https://app-server.example:1443/LMS/lmsapp_brandname.action?empId=110101&appId=1", btlPage("newLMS"));
        assertEquals("https://company-site.example/privacy-policy/", btlPage("Privacy Policy"));
        // For these two "from" values the WebView is never given a URL, so the last loaded URL is
        // null.
        assertNull(btlPage("LMS"));
        assertNull(btlPage("BTLModuleWebView"));
    }

    @Test
    public void compareLoadsTheComparisonPageForTheModelIds() {
        // The screen is given the extras modelid1, modelid2 and modelid4.
        CompareActivityWebview compare = Robolectric.buildActivity(CompareActivityWebview.class, new Intent()
                .putExtra("modelid1", "TH-43LX650DX").putExtra("modelid2", "TH-55LX800DX").putExtra("modelid4", "CS-SU18ZKYWA"))
                .setup().get();
        // The third model id, passed as extra modelid4, comes out as query parameter modelid3 in
        // the loaded URL.
        assertEquals("https://app-server.example:1443/PI/pic_accompare.action?modelid1=TH-43LX650DX&modelid2=TH-55LX800DX"
                + "&modelid3=CS-SU18ZKYWA", shadowOf((WebView) compare.findViewById(R.id.compare_webview)).getLastLoadedUrl());
    }

    @Test
    public void compareFromTheDrawerOffersTheModelsToPickThenComparesThePickedOnes() throws Exception {
        // Home is built from a sign-in intent, as the app opens it after login, and the drawer
        // item is tapped there.
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class, SignIn.signIn("110101")).setup().get();
        home.findViewById(R.id.fis_compare_ripple_layout).performClick();
        CompareActivityWebview compare = Robolectric.buildActivity(CompareActivityWebview.class, SignIn.nextStarted(home)).setup().get();
        String page = shadowOf((WebView) compare.findViewById(R.id.compare_webview)).getLastLoadedUrl();
        // The page the WebView was sent to is fetched directly, to check it serves a form to pick
        // models.
        String form = fetch(page);
        assertTrue(form, form.contains("<form action=\"pic_accompare.action\" method=\"get\">")
                && form.contains("<select name=\"modelid2\">") && form.contains("<option value=\"CS-SU18ZKYWA\">"));
        // The WebView sends the form as a GET of its fields to the form's action.
        String table = fetch(page.substring(0, page.indexOf('?')) + "?modelid1=TH-43LX650DX&modelid2=CS-SU18ZKYWA&modelid3=");
        // The answer must be the comparison table of the two picked models only: no unpicked model
        // and no form.
        assertTrue(table, table.contains("<td>TH-43LX650DX</td>") && table.contains("<td>CS-SU18ZKYWA</td>")
                && !table.contains("TH-55LX800DX") && !table.contains("<form"));
    }

    @Test
    public void profileShowsTheEmployeesDetailsFromTheHrService() throws Exception {
        ProfileDetailsActivity profile = Robolectric.buildActivity(ProfileDetailsActivity.class).setup().get();
        // The details text arrives asynchronously, so the test waits until it is no longer empty.
        SignIn.waitUntil(() -> !text(profile.findViewById(R.id.profile_details_textview)).isEmpty());
        // Date of birth, gender and address are not written here; they are read from the same
        // employee record the HR answer is built from.
        assertEquals("Employee ID : 110101\nName : Priya Verma\nDesignation : FIS\nMobile : 9899012301\n"
                        + "Email : priya.verma@pi-staff.example\nDate of Birth : " + seed("dob") + "\nGender : " + seed("gender")
                        + "\nAddress : " + seed("address"),
                text(profile.findViewById(R.id.profile_details_textview)));
    }

    @Test
    public void layoutOnlyScreensThatNothingStartsShowTheirLayout() {
        FaqsActivity faqs = Robolectric.buildActivity(FaqsActivity.class).setup().get();
        // The FAQ screen's whole content must be the single text "Faqs".
        assertEquals(List.of("Faqs"), shownTexts(faqs.findViewById(android.R.id.content)));
        CustomCameraActivity camera = Robolectric.buildActivity(CustomCameraActivity.class).setup().get();
        // The camera screen must stay open and put exactly one root view into its content frame.
        assertFalse(camera.isFinishing());
        assertEquals(1, ((android.view.ViewGroup) camera.findViewById(android.R.id.content)).getChildCount());
    }

    /**
     * Walks the tree depth first, in child order. Every TextView, including subclasses such as
     * Button and EditText, adds its text; other leaf views add nothing.
     */
    private static List<String> shownTexts(android.view.View view) {
        List<String> texts = new java.util.ArrayList<>();
        if (view instanceof android.widget.TextView) {
            texts.add(text(view));
        } else if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                texts.addAll(shownTexts(((android.view.ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /**
     * Builds a fresh web screen for one "from" value and checks the toolbar title echoes it.
     */
    private static String btlPage(String from) {
        BTLModuleWebView page = Robolectric.buildActivity(BTLModuleWebView.class, new Intent().putExtra("from", from))
                .setup().get();
        assertEquals(from, text(page.findViewById(R.id.btl_module_webview_toolbar_title)));
        // Returns the WebView's last loaded URL, which is null when the screen loaded nothing.
        return shadowOf((WebView) page.findViewById(R.id.btl_module_webview_webview)).getLastLoadedUrl();
    }

    private static String seed(String field) throws Exception {
        // Reads one field of user 110101's employee record as a string.
        return SignIn.employee("110101").getString(field);
    }

    /** The page at the URL, as the WebView gets it. */
    private static String fetch(String url) throws Exception {
        // The whole body is read as UTF-8, and try-with-resources closes the stream.
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
