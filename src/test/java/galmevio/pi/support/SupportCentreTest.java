/*
 * Exercises the support centre's two tabs and the PIEL support screens for user 110101: asking,
 * answering, sharing knowledge and viewing one's own questions. The StubServer is reset before
 * each test, so what one test posts is not seen by the next. Tests move from screen to screen by
 * taking the intent a screen started and building the next activity from it. tab waits for the
 * pager's fragment of the right class to have a view. texts waits until a recycler's adapter holds
 * exactly the expected count, then reads one TextView from each row. text and texts are also used
 * by the other tests in this package.
 */
package galmevio.pi.support;

import static galmevio.pi.SignIn.loginAs;
import static galmevio.pi.stock.Ui.entries;
import static galmevio.pi.stock.Ui.pick;
import static galmevio.pi.stock.Ui.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import galmevio.pi.BlankActivity;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.SupportCenterPakage.MyTab.MySelfQuesAns;
import galmevio.pi.SupportCenterPakage.OtherTab.OtherQuesAnsTab;
import galmevio.pi.SupportCenterPakage.QuesWithAnswerPackage.QuesWithAnsScreen;
import galmevio.pi.SupportCenterPakage.SupportCenter;
import galmevio.pi.pielmodule.ui.supportcenter.AskQuestionActivity;
import galmevio.pi.pielmodule.ui.supportcenter.ShareAnswerActvity;
import galmevio.pi.pielmodule.ui.supportcenter.ShareKnowledgeActivity;
import galmevio.pi.pielmodule.ui.supportcenter.viewyourquestion.ViewQuestionAnsActivity;
import galmevio.pi.pielmodule.ui.supportcenter.viewyourquestion.ViewQuestionAnsUniqueActivty;
import stubs.server.StubServer;

/** Support centre (old tabs) and the PIEL support screens of an FIS user (110101) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SupportCentreTest {

    /**
     * Question texts the server lists for this user and for others, reused in several expected
     * lists.
     */
    private static final String MY_OLD = "How do I explain the difference between 4K and Full HD to a customer?";
    private static final String MY_NEW = "Is there an exchange offer on front load washing machines this month?";
    private static final String INVERTER = "What does the inverter in an inverter AC save?";

    /**
     * setUp does no login: each test either signs in through home or logs in itself.
     */
    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void supportCentreFromTheDrawerListsMyQuestionsAndOthersQuestionsOfTheFirstCategory() {
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class, SignIn.signIn("110101")).setup().get();
        home.findViewById(R.id.piel_support_center_ripple_layout).performClick();
        Intent next = SignIn.nextStarted(home);
        assertEquals(SupportCenter.class.getName(), next.getComponent().getClassName());
        // visible() is needed so the view pager lays out and creates its tab fragments.
        SupportCenter centre = Robolectric.buildActivity(SupportCenter.class, next).setup().visible().get();

        // My questions come newest first, so MY_NEW is listed before MY_OLD.
        assertEquals(List.of(MY_NEW, MY_OLD), questions(tab(centre, 0), R.id.support_center__my_tab_recyclerview, 2));
        assertEquals(List.of(INVERTER, "How should a customer level a new refrigerator?", "Does the new phone support dual 5G SIMs?"),
                questions(tab(centre, 1), R.id.support_center_other_tab_recyclerview, 3));
    }

    @Test
    public void leavingTheSupportCentreBeforeItsListsArriveDoesNotCrash() {
        loginAs("110101");
        // The controller stops short of visible(), so the leave can be posted before the first
        // layout runs.
        ActivityController<SupportCenter> centre = Robolectric.buildActivity(SupportCenter.class).create().start().resume();
        // Runs right after the first layout, in which the tabs send their requests: the user leaves before any answer.
        centre.get().findViewById(R.id.support_center_viewpager).post(() -> centre.pause().stop().destroy());
        // The first layout happens here; the posted leave runs after it, once the tabs have sent
        // their requests.
        centre.visible();
        long left = System.currentTimeMillis();
        // Lets about three seconds pass so any late answers reach the destroyed screen; the test
        // passes if nothing throws in that time.
        SignIn.waitUntil(() -> System.currentTimeMillis() > left + 3000);
    }

    @Test
    public void myQuestionOpensItsAnswersWithoutThePostBox() {
        loginAs("110101");
        SupportCenter centre = Robolectric.buildActivity(SupportCenter.class).setup().visible().get();
        RecyclerView list = tab(centre, 0).requireView().findViewById(R.id.support_center__my_tab_recyclerview);
        // Waits until the two rows are bound before reaching into them.
        questions(tab(centre, 0), R.id.support_center__my_tab_recyclerview, 2);
        // Row 1 is the older question, MY_OLD, whose id is SQ1001.
        rows(list).get(1).findViewById(R.id.my_tab_question_main_layout).performClick();
        Intent next = SignIn.nextStarted(centre);
        assertEquals("MyTab", next.getStringExtra("from"));
        assertEquals("SQ1001", next.getStringExtra("uniID"));

        QuesWithAnsScreen screen = Robolectric.buildActivity(QuesWithAnsScreen.class, next).setup().get();
        assertEquals(List.of("Answer: Show the same clip on both panels; 4K has four times the pixels of Full HD.",
                "Answer: I use the demo video in the store menu; customers see the sharpness at once."), answers(screen, 2));
        assertEquals("Question: " + MY_OLD, text(screen.findViewById(R.id.ques_with_ans_question_textview)));
        // A question from my own tab opens with the post box hidden.
        assertEquals(View.GONE, screen.findViewById(R.id.ques_with_answer_screen_post_ques_layout).getVisibility());
    }

    @Test
    public void answeringAnothersQuestionChecksTheTextThenPostsAndTheAnswerIsListed() {
        loginAs("110101");
        SupportCenter centre = Robolectric.buildActivity(SupportCenter.class).setup().visible().get();
        Fragment others = tab(centre, 1);
        questions(others, R.id.support_center_other_tab_recyclerview, 3);
        rows(others.requireView().findViewById(R.id.support_center_other_tab_recyclerview)).get(0)
                .findViewById(R.id.my_tab_question_main_layout).performClick();
        Intent next = SignIn.nextStarted(centre);
        assertEquals("OtherTab", next.getStringExtra("from"));
        QuesWithAnsScreen screen = Robolectric.buildActivity(QuesWithAnsScreen.class, next).setup().get();
        answers(screen, 2);
        // Opened from the others' tab, the same screen shows the post box.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ques_with_answer_screen_post_ques_layout).getVisibility());

        // An empty answer is refused with a toast and starts no screen.
        screen.findViewById(R.id.ques_with_answer_screen_post_ques_button).performClick();
        assertEquals("Please write answer", ShadowToast.getTextOfLatestToast());
        assertNull(SignIn.started(screen));

        ((EditText) screen.findViewById(R.id.ques_with_answer_screen_post_ques_edittext)).setText("Compare the bills of last summer.");
        screen.findViewById(R.id.ques_with_answer_screen_post_ques_button).performClick();
        // A posted answer sends the user back to the support centre.
        assertEquals(SupportCenter.class.getName(), SignIn.nextStarted(screen).getComponent().getClassName());
        assertEquals("Answer Successfully Post", ShadowToast.getTextOfLatestToast());

        // Rebuilding from the same intent re-reads the answers: three now, with the new one last.
        QuesWithAnsScreen again = Robolectric.buildActivity(QuesWithAnsScreen.class, next).setup().get();
        assertEquals("Answer: Compare the bills of last summer.", answers(again, 3).get(2));
    }

    @Test
    public void askingAQuestionChecksEachChoiceThenPostsAndItShowsUnderMyQuestions() {
        loginAs("110101");
        // A slow device: both lists have answered before the category list is parsed.
        List<Runnable> held = new ArrayList<>();
        // Each AsyncTask's work is queued in held instead of being run.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        AskQuestionActivity ask = Robolectric.buildActivity(AskQuestionActivity.class).setup().get();
        // Both list requests must be queued before either is run; running them then replays the
        // late arrival.
        SignIn.waitUntil(() -> held.size() == 2);
        held.forEach(Runnable::run);
        // Later tasks run at once on submission, so the posting below is not held.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        AutoCompleteTextView category = ask.findViewById(R.id.question_category);
        AutoCompleteTextView product = ask.findViewById(R.id.productCategory);
        SignIn.waitUntil(() -> category.getAdapter() != null && product.getAdapter() != null);
        assertEquals(List.of("Product", "Sales", "Service"), entries(category.getAdapter()));
        // Six product entries, of which "Air Conditioner" is picked below.
        assertEquals(6, product.getAdapter().getCount());

        // The checks run in a fixed order: question text first, then product, then category. Each
        // refusal shows its own toast.
        ask.findViewById(R.id.submit_quetion).performClick();
        assertEquals("Please write your question in the box.", ShadowToast.getTextOfLatestToast());
        ((EditText) ask.findViewById(R.id.questionContent)).setText("Is installation free on the 1.5 ton AC?");
        ask.findViewById(R.id.submit_quetion).performClick();
        assertEquals("Please select product from list", ShadowToast.getTextOfLatestToast());
        pick(product, "Air Conditioner");
        ask.findViewById(R.id.submit_quetion).performClick();
        assertEquals("Please select category from list", ShadowToast.getTextOfLatestToast());
        // After a refused submit the button stays enabled and the screen stays open.
        assertTrue(ask.findViewById(R.id.submit_quetion).isEnabled() && !ask.isFinishing());

        pick(category, "Service");
        ask.findViewById(R.id.submit_quetion).performClick();
        // Posting is asynchronous; the success toast is read once the screen finishes.
        SignIn.waitUntil(ask::isFinishing);
        assertEquals("Success", ShadowToast.getTextOfLatestToast());

        // With stat "N" the screen lists my questions, and the new one is expected first.
        ViewQuestionAnsActivity mine = Robolectric.buildActivity(ViewQuestionAnsActivity.class,
                new Intent().putExtra("stat", "N")).setup().get();
        assertEquals(List.of("Q: Is installation free on the 1.5 ton AC?", "Q: " + MY_NEW, "Q: " + MY_OLD),
                texts(mine.findViewById(R.id.questionRecylerView), R.id.url_text, 3));
    }

    @Test
    public void shareKnowledgeListsOthersQuestionsOfTheChosenCategoryAndTakesAnAnswer() throws Exception {
        loginAs("110101");
        ShareKnowledgeActivity share = Robolectric.buildActivity(ShareKnowledgeActivity.class).setup().get();
        AutoCompleteTextView category = share.findViewById(R.id.category);
        SignIn.waitUntil(() -> category.getAdapter() != null);
        // Choosing a category loads that category's questions into the list.
        pick(category, "Sales");
        RecyclerView list = share.findViewById(R.id.recyclerview);
        assertEquals(List.of("Which documents are needed for an EMI purchase?", "Can a demo unit be sold at a discount?",
                "Is a bank cashback offer on phones running this week?"), texts(list, R.id.status, 3));

        // The answer button of the first row opens the share-answer screen for question SQ1005.
        rows(list).get(0).findViewById(R.id.answer).performClick();
        Intent next = SignIn.nextStarted(share);
        assertEquals(ShareAnswerActvity.class.getName(), next.getComponent().getClassName());
        ShareAnswerActvity answer = Robolectric.buildActivity(ShareAnswerActvity.class, next).setup().get();
        // The head office answer is shown after "HO Ans:" and two spaces.
        assertEquals("HO Ans:  PAN card, address proof and a cancelled cheque.", text(answer.findViewById(R.id.ans)));
        answer.findViewById(R.id.submit).performClick();
        // An empty answer is refused with a toast.
        assertEquals("Please enter answer", ShadowToast.getTextOfLatestToast());
        ((EditText) answer.findViewById(R.id.submintAns)).setText("A salary slip helps for higher amounts.");
        answer.findViewById(R.id.submit).performClick();
        SignIn.waitUntil(answer::isFinishing);
        assertEquals("Answer Submit successfully", ShadowToast.getTextOfLatestToast());

        // SQ1005's answers are then read again; the posted one is expected third.
        ViewQuestionAnsUniqueActivty answers = Robolectric.buildActivity(ViewQuestionAnsUniqueActivty.class,
                new Intent().putExtra("question", "Which documents are needed for an EMI purchase?").putExtra("uniqueId", "SQ1005"))
                .setup().get();
        List<String> shown = texts(answers.findViewById(R.id.recyclerView), R.id.question, 3);
        assertTrue(shown.toString(), shown.get(2).contains("A salary slip helps for higher amounts."));
    }

    @Test
    public void myQuestionsMarkAnswerNotificationsSeenAndOpenTheAnswersOfOne() {
        loginAs("110101");
        ViewQuestionAnsActivity mine = Robolectric.buildActivity(ViewQuestionAnsActivity.class,
                new Intent().putExtra("stat", "Y")).setup().get();
        RecyclerView list = mine.findViewById(R.id.questionRecylerView);
        assertEquals(List.of("Q: " + MY_NEW, "Q: " + MY_OLD), texts(list, R.id.url_text, 2));
        SignIn.waitUntil(() -> "Please wait...".equals(ShadowToast.getTextOfLatestToast()));

        // Row 1's view button opens the answers of MY_OLD, id SQ1001.
        rows(list).get(1).findViewById(R.id.view).performClick();
        Intent next = SignIn.nextStarted(mine);
        assertEquals("SQ1001", next.getStringExtra("uniqueId"));
        ViewQuestionAnsUniqueActivty answers = Robolectric.buildActivity(ViewQuestionAnsUniqueActivty.class, next).setup().get();
        assertEquals(MY_OLD, text(answers.findViewById(R.id.question)));
        List<String> shown = texts(answers.findViewById(R.id.recyclerView), R.id.question, 2);
        assertTrue(shown.toString(), shown.get(1).contains("I use the demo video in the store menu"));
    }

    // ---- helpers ------------------------------------------------------------------------------

    /** The tab's fragment (0: my questions, 1: others' questions) once the pager has shown it. */
    private static Fragment tab(SupportCenter centre, int position) {
        // Position 0 maps to the my-questions fragment; any other position maps to the others'
        // tab.
        Class<?> kind = position == 0 ? MySelfQuesAns.class : OtherQuesAnsTab.class;
        // A one-element array lets the lambda hand the fragment out.
        Fragment[] found = new Fragment[1];
        SignIn.waitUntil(() -> {
            for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
                // Only a fragment whose view exists counts; if several match, the last one in the
                // manager's list is kept.
                if (f.getClass() == kind && f.getView() != null) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static List<String> questions(Fragment tab, int recyclerId, int count) {
        return texts(tab.requireView().findViewById(recyclerId), R.id.my_tab_question_question_textview, count);
    }

    private static List<String> answers(QuesWithAnsScreen screen, int count) {
        return texts(screen.findViewById(R.id.ques_with_answer_answer_recyclerview), R.id.ques_with_answer_answer_recyclerview, count);
    }

    static List<String> texts(RecyclerView list, int textId, int count) {
        // Rows are read only once the adapter holds exactly count items, so a list that is still
        // loading is not read early.
        SignIn.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            texts.add(text(row.findViewById(textId)));
        }
        return texts;
    }

    static String text(View view) {
        // Fails with a ClassCastException if the view is not a TextView.
        return ((TextView) view).getText().toString();
    }
}
