/*
 * Robolectric tests for the training side of an FIS user (110101): drawer items for PIEL and
 * knowledge centre, the notice dialog, knowledge searches, assessment, pre and post tests, score
 * cards, the training schedule, classroom and OJT feedback, and the PDF and image viewers. Each
 * test logs in, then either follows a drawer click to its recorded intent or builds the screen
 * directly. Server state carries from screen to screen within a test, so a later screen shows an
 * earlier save: a submitted test leaves the open list, and a joined training shows as joined.
 * setUp resets that state before each test. The helpers read private Drawer and form fields by
 * reflection to tell when loads have finished, lay out RecyclerViews so rows can be read, and wait
 * one second before each next tap.
 */
package galmevio.pi.training;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import galmevio.pi.BlankActivity;
import galmevio.pi.DrawerScreen.Drawer;
import galmevio.pi.FISClassRoomTrainingPackage.FisClassRoomTrainingActivity;
import galmevio.pi.KnowledgeCenterPackage.KnowledgeCenter;
import galmevio.pi.KnowledgeCentreExistingProductNewPackage.ExsistingProductNewActivity;
import galmevio.pi.KnowledgeCentreExistingProductNewPackage.ImageViewerActivity;
import galmevio.pi.OJTTrainingFeedbackPackageForBT.OJTTrainingFeedbackActivity;
import galmevio.pi.PDFViewActivity;
import galmevio.pi.pielmodule.ui.assessmenttest.MonthlyTestActivity;
import galmevio.pi.pielmodule.ui.knowledgecenter.ExistingProductActivity;
import galmevio.pi.pielmodule.ui.PIELMainActivity;
import galmevio.pi.pielmodule.ui.pretest.PostTestActivity;
import galmevio.pi.pielmodule.ui.pretest.PreTestActivity;
import galmevio.pi.pielmodule.ui.TrainingSchedule.TrainigScheduleRecyclerAdapter;
import galmevio.pi.pielmodule.ui.TrainingSchedule.TrainingScheduleActivity;
import galmevio.pi.pielmodule.ui.trainnigscore.ScoreCardActivity;
import galmevio.pi.pielmodule.ui.trainnigscore.TNIScoreActivity;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** Knowledge centre, PIEL tests, schedules, scores and training feedback of an FIS user (110101) against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TrainingTest {

    @Before
    public void setUp() {
        // Sign-in and server data are cleared before every test, so joins, feedback and test
        // submissions from one test never show in another.
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void fromTheDrawerPielListsOpenTestsAndKnowledgeCentreListsTheChosenFiles() {
        // open waits for the drawer's own three loads, so items such as the classroom one are in
        // their final state before any click.
        Drawer drawer = open(SignIn.signIn("110101"));

        Intent piel = click(drawer, R.id.piel_ripple_layout);
        assertEquals(PIELMainActivity.class.getName(), piel.getComponent().getClassName());
        PIELMainActivity main = Robolectric.buildActivity(PIELMainActivity.class, piel).setup().get();
        RecyclerView tests = main.findViewById(R.id.tniTestNotification);
        // The PIEL main screen lists two open tests once its request answers; the count text and
        // rows are read only after that.
        SignIn.waitUntil(() -> tests.getAdapter() != null && tests.getAdapter().getItemCount() == 2);
        assertEquals("No. of test available 2", text(main, R.id.testCount));
        assertEquals("Priya Verma", text(main, R.id.name));
        assertEquals(List.of("Test Name : Refrigerator Features Quiz", "Test Name : Inverter AC Product Knowledge"),
                rowTexts(tests, R.id.testname));
        // Tapping the first row starts the monthly test with that row's test id, T302, as the
        // testID extra.
        row(tests, 0).findViewById(R.id.mainLayout).performClick();
        Intent test = SignIn.started(main);
        assertEquals(MonthlyTestActivity.class.getName(), test.getComponent().getClassName());
        assertEquals("T302", test.getStringExtra("testID"));

        Intent kc = click(drawer, R.id.piel_knowlwdge_center_ripple_layout);
        assertEquals(KnowledgeCenter.class.getName(), kc.getComponent().getClassName());
        KnowledgeCenter centre = Robolectric.buildActivity(KnowledgeCenter.class, kc).setup().get();
        Spinner product = centre.findViewById(R.id.knowledge_center_product_spinner);
        Spinner year = centre.findViewById(R.id.knowledge_center_year_spinner);
        Spinner type = centre.findViewById(R.id.knowledge_center_attatchment_type_spinner);
        // All three spinners fill from separate loads, so all adapters are awaited before any
        // entries are read; each list starts with a Select entry.
        SignIn.waitUntil(() -> product.getAdapter() != null && year.getAdapter() != null && type.getAdapter() != null);
        assertEquals(List.of("Select", "Air Conditioner", "Refrigerator", "Washing Machine", "LED TV"), Ui.entries(product.getAdapter()));
        assertEquals(List.of("Select", "2025", "2024"), Ui.entries(year.getAdapter()));
        assertEquals(List.of("Select", "PDF", "Video", "Image"), Ui.entries(type.getAdapter()));
        // The file list loads only once product, year and type are all chosen, so its adapter is
        // awaited after the third selection.
        Ui.select(product, "Air Conditioner");
        Ui.select(year, "2025");
        Ui.select(type, "PDF");
        RecyclerView files = centre.findViewById(R.id.knowledge_center_recyclerview);
        SignIn.waitUntil(() -> files.getAdapter() != null);
        assertEquals(List.of("Inverter AC range 2025 - feature sheet"), rowTexts(files, R.id.row_knowledge_center_description_textview));
    }

    @Test
    public void noticeDialogListsUnseenNoticesAndSavingOpensTheKnowledgeItemsAndClearsTheCount() {
        // login sets the device id and login state directly, for screens built without a sign-in
        // intent.
        login();
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class).setup().get();
        Drawer drawer = (Drawer) home.getSupportFragmentManager().findFragmentById(R.id.drawerFragment);
        TextView count = drawer.requireView().findViewById(R.id.noti_count);
        // The badge becomes visible once the unseen notices load; its 4 matches the four entries
        // in the dialog below.
        SignIn.waitUntil(() -> count.getVisibility() == View.VISIBLE);
        assertEquals("4", count.getText().toString());
        count.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.mobile_list);
        SignIn.waitUntil(() -> list.getAdapter() != null);
        assertEquals(List.of("Air Conditioner - New Inverter AC Range - feature sheet", "All - Festive season scheme circular",
                "Refrigerator - Refrigerator demo video", "Washing Machine - Washing machine care guide"), Ui.entries(list.getAdapter()));

        // Saving in the notice dialog starts the knowledge items screen and closes the dialog.
        dialog.findViewById(R.id.coming_soon_save_button1).performClick();
        Intent next = SignIn.nextStarted(home);
        assertEquals(ExsistingProductNewActivity.class.getName(), next.getComponent().getClassName());
        SignIn.waitUntil(() -> !dialog.isShowing());

        // A new home screen after the save reloads notices. Once productTyperesponse is set and
        // the main looper has run the queued UI work, the badge is hidden because all notices are
        // now seen.
        BlankActivity again = Robolectric.buildActivity(BlankActivity.class).setup().get();
        Drawer seen = (Drawer) again.getSupportFragmentManager().findFragmentById(R.id.drawerFragment);
        SignIn.waitUntil(() -> field(seen, "productTyperesponse") != null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, seen.requireView().findViewById(R.id.noti_count).getVisibility());

        // The items screen is built from the intent the dialog started, carrying any extras it
        // added.
        ExsistingProductNewActivity items = Robolectric.buildActivity(ExsistingProductNewActivity.class, next).setup().get();
        RecyclerView rows = items.findViewById(R.id.existing_product_new_content_recycler);
        SignIn.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 8);
        AutoCompleteTextView product = items.findViewById(R.id.product_type);
        SignIn.waitUntil(() -> product.getAdapter() != null);
        ((EditText) items.findViewById(R.id.existing_product_search_view)).setText("pdf");
        assertEquals(4, rows.getAdapter().getItemCount());
        product.setText("Refrigerator");
        // A product plus the search tap narrows the list to the one refrigerator item.
        items.findViewById(R.id.search).performClick();
        assertEquals(List.of("Frost-free refrigerator line-up and price points"), rowTexts(rows, R.id.url_text));
    }

    @Test
    public void knowledgeItemsSearchWithNeitherTextNorProductAsksForAValue() {
        login();
        ExsistingProductNewActivity items = Robolectric.buildActivity(ExsistingProductNewActivity.class).setup().get();
        RecyclerView rows = items.findViewById(R.id.existing_product_new_content_recycler);
        SignIn.waitUntil(() -> rows.getAdapter() != null);
        // With neither search text nor product, search only toasts and leaves all 8 rows in place.
        items.findViewById(R.id.search).performClick();
        assertEquals("Please enter search value.", ShadowToast.getTextOfLatestToast());
        assertEquals(8, rows.getAdapter().getItemCount());
    }

    @Test
    public void pielKnowledgeCentreSearchesByProductYearAndTypeAndTracksTheView() {
        login();
        // The controller is kept so the screen can later be paused and resumed, as when the user
        // leaves for a viewer app and comes back.
        org.robolectric.android.controller.ActivityController<ExistingProductActivity> controller =
                Robolectric.buildActivity(ExistingProductActivity.class).setup();
        ExistingProductActivity screen = controller.get();
        AutoCompleteTextView product = screen.findViewById(R.id.producttype);
        AutoCompleteTextView year = screen.findViewById(R.id.autokctype);
        AutoCompleteTextView type = screen.findViewById(R.id.autocontenttype);
        // Searching before a product is chosen sets an error on the product field, not a toast.
        screen.findViewById(R.id.search).performClick();
        assertEquals("Please select product !", product.getError().toString());

        // Product, year and type cascade: each dropdown's adapter appears only after the previous
        // pick, so each is awaited before picking.
        SignIn.waitUntil(() -> product.getAdapter() != null);
        Ui.pick(product, "Refrigerator");
        SignIn.waitUntil(() -> year.getAdapter() != null);
        Ui.pick(year, "2025");
        SignIn.waitUntil(() -> type.getAdapter() != null);
        // For Refrigerator in 2025 only PDF and Image are offered.
        assertEquals(List.of("PDF", "Image"), Ui.entries(type.getAdapter()));
        Ui.pick(type, "Image");
        screen.findViewById(R.id.search).performClick();
        RecyclerView rows = screen.findViewById(R.id.content_recycler);
        SignIn.waitUntil(() -> rows.getAdapter() != null);
        assertEquals(List.of("Refrigerator feature poster"), rowTexts(rows, R.id.url_text));
        // After a search the product field is cleared.
        assertEquals("", product.getText().toString());

        row(rows, 0).findViewById(R.id.view).performClick();
        Intent[] started = new Intent[1];
        // The start is polled because the chooser is recorded only after the view tap's own work
        // has run.
        SignIn.waitUntil(() -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        Intent chooser = started[0];
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_VIEW-style intent in EXTRA_INTENT; its data is the file's
        // full URL on the server.
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://app-server.example/PI/uploads/kc/KC105_ref_poster.jpg", view.getData().toString());
        // Back from the viewer app: the time spent is recorded.
        controller.pause().stop().restart().start().resume();
        // The full stop and restart cycle is needed for the screen to report the time spent and
        // show this toast.
        Ui.waitForToast("Hope you find the content valuable");
    }

    @Test
    public void classroomFeedbackNeedsEveryAnswerThenSavesAndTheNextTrainingIsOffered() {
        login();
        FisClassRoomTrainingActivity form = Robolectric.buildActivity(FisClassRoomTrainingActivity.class).setup().get();
        // trainingId is private and set only once the training details load, so it is read by
        // reflection to know when the form is ready.
        SignIn.waitUntil(() -> "TR2301".equals(trainingOf(form)));
        assertEquals("Inverter AC Range 2025 - Product Training", text(form, R.id.training_program));
        assertEquals("Arvind Bhat", text(form, R.id.training_program_name));
        int[] answers = {R.id.quest_one_radio_four, R.id.ques_two_radio_five, R.id.ques_three_radio_four,
                R.id.ques_four_radio_three, R.id.ques_five_radio_five};
        // Only four of the five answers are chosen, so submitting must name the fifth question in
        // the error text.
        for (int i = 0; i < 4; i++) {
            form.findViewById(answers[i]).performClick();
        }
        form.findViewById(R.id.training_feedback_submit_button).performClick();
        assertEquals("Select an option to complete the fifth question", text(form, R.id.show_error_textview));
        form.findViewById(answers[4]).performClick();
        form.findViewById(R.id.training_feedback_submit_button).performClick();
        Ui.waitForToast("Training Feedback has been save successfully");
        // A successful submit closes the form.
        assertTrue(form.isFinishing());

        // A new form after the first submit offers the next training, TR2302, and all five answers
        // are given.
        FisClassRoomTrainingActivity next = Robolectric.buildActivity(FisClassRoomTrainingActivity.class).setup().get();
        SignIn.waitUntil(() -> "TR2302".equals(trainingOf(next)));
        assertEquals("Refrigerator Features and Demo Skills", text(next, R.id.training_program));
        for (int id : answers) {
            next.findViewById(id).performClick();
        }
        next.findViewById(R.id.training_feedback_submit_button).performClick();
        Ui.waitForToast("Training Feedback has been save successfully");

        // Nothing left to give feedback on: the drawer item says so instead of opening the form.
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class).setup().get();
        Drawer drawer = open(home);
        // With no training left, the drawer's private cbtStatus is N.
        assertEquals("N", field(drawer, "cbtStatus"));
        // click returns null because no screen starts; instead an alert dialog carries this
        // message.
        assertNull(click(drawer, R.id.fis_classroom_tranining_ripple_layout));
        assertEquals("You can not fill out training feedback form.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
    }

    @Test
    public void assessmentTestTakenByIdShowsThePreviewAndLeavesTheOpenListForTheScores() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MonthlyTestActivity.class)
                .putExtra("testID", "T302").putExtra("testName", "Test Name : Refrigerator Features Quiz").putExtra("type", "byid");
        // READ_PHONE_STATE is denied at launch, then granted, and onRequestPermissionsResult is
        // called by hand with that grant, as the system dialog would report it.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        MonthlyTestActivity test = Robolectric.buildActivity(MonthlyTestActivity.class, intent).setup().get();
        // first launch: phone state is granted in the system's dialog, after the screen asked for it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        test.onRequestPermissionsResult(test.MY_PERMISSIONS_REQUEST_LOCATION, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        SignIn.waitUntil(() -> text(test, R.id.question).equals("What does frost-free mean in a refrigerator?"));
        // One second passes before the first submit because next ignores taps that come too
        // quickly.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        test.findViewById(R.id.submit).performClick();
        // Submitting with no option chosen toasts and stays on the same question.
        assertEquals("Please select at least one option", ShadowToast.getTextOfLatestToast());
        answer(test, R.id.option3);
        assertEquals("Where is the coldest zone in a bottom-mount refrigerator?", text(test, R.id.question));
        answer(test, R.id.option1);
        // After the last of the two questions is answered, the finish button becomes visible.
        assertEquals(View.VISIBLE, test.findViewById(R.id.finshTest).getVisibility());
        test.findViewById(R.id.finshTest).performClick();
        Ui.waitForToast("Test Submit : Success");
        RecyclerView preview = test.findViewById(R.id.ansPreviewRecylerView);
        SignIn.waitUntil(() -> preview.getAdapter() != null);
        // The preview shows the chosen options by letter: option3 as C and option1 as A.
        assertEquals(List.of("Your Ans: ( C ) Automatic defrosting", "Your Ans: ( A ) Door shelf"), rowTexts(preview, R.id.selectedAns));

        PIELMainActivity main = Robolectric.buildActivity(PIELMainActivity.class).setup().get();
        RecyclerView open = main.findViewById(R.id.tniTestNotification);
        SignIn.waitUntil(() -> open.getAdapter() != null);
        // Once T302 is submitted, the open list holds only the other test.
        assertEquals(List.of("Test Name : Inverter AC Product Knowledge"), rowTexts(open, R.id.testname));
        TNIScoreActivity scores = Robolectric.buildActivity(TNIScoreActivity.class).setup().get();
        RecyclerView rows = scores.findViewById(R.id.recyclerTraining);
        SignIn.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The score screen lists three rows with these totals.
        assertEquals(List.of("Total Score: 1", "Total Score: 1", "Total Score: 2"), rowTexts(rows, R.id.scored));
    }

    @Test
    public void preAndPostTestsOfATrainingFillItsScoreCard() {
        login();
        // Phone state is not granted yet: the pre test asks for it and the user grants it.
        org.robolectric.shadows.ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Denying before build and granting after covers the path where the pre test must ask for
        // phone state first.
        app.denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PreTestActivity pre = Robolectric.buildActivity(PreTestActivity.class).setup().get();
        app.grantPermissions(Manifest.permission.READ_PHONE_STATE);
        pre.onRequestPermissionsResult(pre.MY_PERMISSIONS_REQUEST_LOCATION, new String[]{Manifest.permission.READ_PHONE_STATE}, new int[]{PackageManager.PERMISSION_GRANTED});
        SignIn.waitUntil(() -> text(pre, R.id.question).startsWith("Which technology"));
        answer(pre, R.id.option2);
        answer(pre, R.id.option2);
        pre.findViewById(R.id.finshTest).performClick();
        Ui.waitForToast("Test Submit : Success");
        // The score card's post column reads -, 2, 2 after the pre test.
        assertEquals(List.of("-", "2", "2"), scoreColumn(R.id.post));

        // The post test opens with phone state refused, and next is tapped once with no option picked.
        app.denyPermissions(Manifest.permission.READ_PHONE_STATE);
        PostTestActivity post = Robolectric.buildActivity(PostTestActivity.class).setup().get();
        assertEquals("Post Test", text(post, R.id.header));
        SignIn.waitUntil(() -> text(post, R.id.question).startsWith("Which technology"));
        // Next is tapped once with no option chosen before the two answers are given.
        post.findViewById(R.id.submit).performClick();
        answer(post, R.id.option1);
        answer(post, R.id.option2);
        post.findViewById(R.id.finshTest).performClick();
        Ui.waitForToast("Test Submit : Success");
        assertEquals(List.of("1", "1", "1"), scoreColumn(R.id.pre));
        // After the post test, the pre column reads 1 in every row and the post column reads 2 in
        // every row.
        assertEquals(List.of("2", "2", "2"), scoreColumn(R.id.post));
    }

    @Test
    public void trainingScheduleJoinsAndDeclinesOnlyWithAReason() {
        login();
        TrainingScheduleActivity schedule = Robolectric.buildActivity(TrainingScheduleActivity.class).setup().get();
        RecyclerView rows = schedule.findViewById(R.id.recyclerTraining);
        SignIn.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
        assertEquals(List.of("Pending", "Pending", "Pending"), rowTexts(rows, R.id.status));
        // Joining the first of three pending trainings toasts and closes the schedule.
        row(rows, 0).findViewById(R.id.intrested).performClick();
        Ui.waitForToast("Join successfully");
        assertTrue(schedule.isFinishing());

        TrainingScheduleActivity again = Robolectric.buildActivity(TrainingScheduleActivity.class).setup().get();
        RecyclerView rows2 = again.findViewById(R.id.recyclerTraining);
        SignIn.waitUntil(() -> rows2.getAdapter() != null && rows2.getAdapter().getItemCount() == 3);
        // The joined row's status text begins with a space, and the test compares it as shown.
        assertEquals(List.of(" Already Joined", "Pending", "Pending"), rowTexts(rows2, R.id.status));
        row(rows2, 1).findViewById(R.id.acceptReject).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Declining with an empty reason is refused with a toast; the dialog stays open so the
        // reason can be typed and confirmed.
        dialog.findViewById(R.id.btncn).performClick();
        assertEquals("Please enter reason", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.resion_text)).setText("On leave that week");
        dialog.findViewById(R.id.btncn).performClick();
        Ui.waitForToast("Status saved successfully");

        TrainingScheduleActivity third = Robolectric.buildActivity(TrainingScheduleActivity.class).setup().get();
        RecyclerView rows3 = third.findViewById(R.id.recyclerTraining);
        SignIn.waitUntil(() -> rows3.getAdapter() != null && rows3.getAdapter().getItemCount() == 3);
        // The declined second row now shows Not Intrested, and the third is still Pending.
        assertEquals(List.of(" Already Joined", "Not Intrested", "Pending"), rowTexts(rows3, R.id.status));
        // a holder that showed the joined row, recycled for the pending one, offers both actions again
        TrainigScheduleRecyclerAdapter adapter = (TrainigScheduleRecyclerAdapter) rows3.getAdapter();
        // A new holder is bound first to the joined row and then to the pending one. Both buttons
        // must be visible again, so binding a pending row has to restore what the joined row hid.
        TrainigScheduleRecyclerAdapter.ViewHolder holder = adapter.onCreateViewHolder(rows3, 0);
        adapter.onBindViewHolder(holder, 0);
        adapter.onBindViewHolder(holder, 2);
        assertEquals(View.VISIBLE, holder.intrested.getVisibility());
        assertEquals(View.VISIBLE, holder.acceptReject.getVisibility());
    }

    @Test
    public void ojtEvaluationNeedsEachAnswerAndRemarkThenSaves() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OJTTrainingFeedbackActivity.class)
                .putExtra("empDetails", "Amit Singh,110102").putExtra("ndw", "ND10002");
        OJTTrainingFeedbackActivity form = Robolectric.buildActivity(OJTTrainingFeedbackActivity.class, intent).setup().get();
        assertEquals("Amit Singh", text(form, R.id.ojt_training_fis_name));
        // A yes answer without its remark makes submit name that question in the error text.
        form.findViewById(R.id.greeting_groming_first_question_radio_yes).performClick();
        form.findViewById(R.id.ojt_training_feedback_submit_button).performClick();
        assertEquals("Please enter remarks of Greeting/Grooming first question", text(form, R.id.ojt_training_show_error_textview));
        int[][] pairs = {{R.id.greeting_groming_first_question_radio_yes, R.id.greeting_groming_first_question_remarks},
                {R.id.greeting_groming_second_question_radio_no, R.id.greeting_groming_second_question_remarks},
                {R.id.requirement_analysis_first_question_radio_yes, R.id.requirement_analysis_first_question_remarks},
                {R.id.requirement_analysis_second_question_yes, R.id.requirement_analysis_second_question_remarks},
                {R.id.engagement_first_question_yes, R.id.engagement_first_question_remarks},
                {R.id.engagement_second_question_no, R.id.engagement_second_question_remarks},
                {R.id.engagement_third_question_yes, R.id.engagement_third_question_remarks},
                {R.id.object_handling_first_question_yes, R.id.object_handling_first_question_remarks},
                {R.id.sales_closure_first_question_yes, R.id.sales_closure_first_question_remarks},
                {R.id.sales_closure_second_question_no, R.id.sales_closure_second_question_remarks}};
        // Each of the ten questions gets an answer and a remark, then the critical remark is
        // filled, so submit passes every check.
        for (int[] pair : pairs) {
            form.findViewById(pair[0]).performClick();
            ((EditText) form.findViewById(pair[1])).setText("Observed at the counter");
        }
        ((EditText) form.findViewById(R.id.critical_feedback_remarks)).setText("Good demo, weak closure");
        form.findViewById(R.id.ojt_training_feedback_submit_button).performClick();
        Ui.waitForToast("OJT Training Feedback has been save successfully");
        assertTrue(form.isFinishing());
    }

    @Test
    public void pdfViewerReportsTheLessonDoneOnBackAndImageViewerNeedsALink() {
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PDFViewActivity.class)
                .putExtra("URL", "https://app-server.example/PI/uploads/kc/KC101_inverter_ac_2025.pdf");
        PDFViewActivity pdf = Robolectric.buildActivity(PDFViewActivity.class, intent).setup().get();
        // The stand-in serves no such document; the viewer says so.
        Ui.waitForToast("Unable to load document");
        // Back shows a progress dialog while the lesson-done flag is sent; the test waits for it
        // to close.
        pdf.onBackPressed();
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        // The lesson flag is answered (an error would toast).
        SignIn.waitUntil(() -> !wait.isShowing());
        // The latest toast is still the load error, so the flag request added no error toast.
        assertEquals("Unable to load document", ShadowToast.getTextOfLatestToast());
        assertTrue(pdf.isFinishing());

        Intent image = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("product", "Refrigerator").putExtra("link", "");
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class, image).setup().get();
        // An empty link gives this toast, and the title is built from the product extra plus
        // Image.
        assertEquals("Image not found", ShadowToast.getTextOfLatestToast());
        assertEquals("Refrigerator Image", text(viewer, R.id.toolbar_title));
    }

    @Test
    public void imageViewerZoomsAndTurnsAsFarAsTheFingersMove() {
        login();
        Intent image = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class)
                .putExtra("product", "Refrigerator").putExtra("link", "");
        View picture = Robolectric.buildActivity(ImageViewerActivity.class, image).setup().get().findViewById(R.id.image_circle_view);
        // The first finger goes down at (300, 100); the second, at pointer index 1, goes down at
        // (100, 100), 200 px from the first.
        touch(picture, MotionEvent.ACTION_DOWN, 300, 100);
        touch(picture, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, 100, 100, 100);
        // Fingers from 200 px to 400 px apart: twice the size, however many move events report it.
        touch(picture, MotionEvent.ACTION_MOVE, 500, 100, 100, 100);
        touch(picture, MotionEvent.ACTION_MOVE, 500, 100, 100, 100);
        assertEquals(2f, picture.getScaleX(), 0.001f);
        // A turn of atan(20/400), about 2.86 degrees, reported twice.
        touch(picture, MotionEvent.ACTION_MOVE, 500, 120, 100, 100);
        touch(picture, MotionEvent.ACTION_MOVE, 500, 120, 100, 100);
        assertEquals(Math.toDegrees(Math.atan2(20, 400)), picture.getRotation(), 0.01);
        // The scale is still 2 within 0.001 after the turn.
        assertEquals(2f, picture.getScaleX(), 0.001f);
    }

    // ---- helpers ------------------------------------------------------------------------------
    /** Sends a touch event with one pointer per x, y pair. */
    private static void touch(View view, int action, float... xy) {
        // Coordinates come in x, y pairs, so a list of 2n values gives n pointers; a trailing odd
        // value is ignored.
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[xy.length / 2];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[xy.length / 2];
        for (int i = 0; i < properties.length; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids follow pair order, so the pointer index used in the action matches the
            // second pair for index 1.
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // All times, meta state and button state are 0, precision is 1 and the source is the
        // touchscreen; the event goes through dispatchTouchEvent so the view's own touch handling
        // runs.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, properties.length, properties, coords,
                0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    private static String trainingOf(FisClassRoomTrainingActivity form) {
        try {
            // A missing or renamed field throws here and fails the test with an AssertionError.
            java.lang.reflect.Field field = FisClassRoomTrainingActivity.class.getDeclaredField("trainingId");
            field.setAccessible(true);
            return (String) field.get(form);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Picks an option and taps next, a second after the last tap (next ignores quicker taps). */
    private static void answer(Activity test, int option) {
        // The clock is advanced a second before each pick so the next tap is never inside the
        // quick-tap window.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        test.findViewById(option).performClick();
        test.findViewById(R.id.submit).performClick();
    }

    private static List<String> scoreColumn(int id) {
        // A new score card screen is built for each column read, so it shows the scores as they
        // stand after the last submit.
        ScoreCardActivity cards = Robolectric.buildActivity(ScoreCardActivity.class).setup().get();
        RecyclerView rows = cards.findViewById(R.id.recyclerTraining);
        SignIn.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return rowTexts(rows, id);
    }

    private static Drawer open(Intent home) {
        // The sign-in intent builds BlankActivity, whose drawer is then awaited like any other.
        return open(Robolectric.buildActivity(BlankActivity.class, home).setup().get());
    }

    private static Drawer open(BlankActivity blank) {
        Drawer drawer = (Drawer) blank.getSupportFragmentManager().findFragmentById(R.id.drawerFragment);
        assertNotNull(drawer);
        // The drawer's own loads (attendance, notices, training status) answered.
        SignIn.waitUntil(() -> !field(drawer, "cbtStatus").isEmpty() && field(drawer, "productTyperesponse") != null
                && field(drawer, "showAttdresponseFromVolly") != null);
        // Idling the main looper runs UI updates the responses posted, such as the badge and item
        // visibility.
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    private static String field(Drawer drawer, String name) {
        try {
            java.lang.reflect.Field field = Drawer.class.getDeclaredField(name);
            field.setAccessible(true);
            // The value is cast to String, so this works only for String fields.
            return (String) field.get(drawer);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Intent click(Drawer drawer, int id) {
        View item = drawer.requireView().findViewById(id);
        // Only visible items are clicked; a hidden item fails here rather than doing nothing.
        assertEquals(View.VISIBLE, item.getVisibility());
        item.performClick();
        // The looper is idled so the click's posted work runs before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        // The result is null when the click started nothing, which the classroom test relies on.
        return SignIn.started(drawer.requireActivity());
    }

    /** The login row and extras as LoginScreen leaves them for 110101, and the device's id. */
    static void login() {
        // A device id, as every device has (the test screens send it with the answers).
        android.provider.Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "9f8e7d6c5b4a3921");
        // The login state for 110101 is set after the device id, so screens read both on build.
        SignIn.loginAs("110101");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int position) {
        // Measuring with spec 0 is unspecified, so the list takes the size its rows need; layout
        // then gives it 1000 by 10000 px so rows get views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 10000);
        // findViewByPosition returns only a laid-out row, so a position outside the laid-out area
        // yields null.
        return list.getLayoutManager().findViewByPosition(position);
    }

    private static List<String> rowTexts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        // One row is laid out and read per adapter position; a row missing the id or not a
        // TextView makes the cast or lookup fail.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return texts;
    }
}
