/*
 * Robolectric tests that sign in an FIS (110101) or TL (200101) user, open target screens and
 * check what those screens show and save against the test server. Most tests start from the drawer
 * of BlankActivity: `open` clicks a drawer item, checks which screen the recorded intent names and
 * builds that screen from the intent. Other tests build a screen directly after a login helper.
 * Lists fill asynchronously, so each test polls a list's size before reading rows. Saves in one
 * screen are checked by building a second screen afterwards.
 */
package galmevio.pi.targets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import galmevio.pi.BlankActivity;
import galmevio.pi.FISAttValidiatePkg.FISSetTarget.FISSetTargetActivity;
import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.StrategicTargetActivity;
import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.storetargetAchivement.StoreTotalTargeAchievment;
import galmevio.pi.FISAttValidiatePkg.TargetVsAchived.FisTargetVsAchiveActivity;
import galmevio.pi.FISMonthlyJobSchedule.FISMonthlyJobScheduleActivity;
import galmevio.pi.FisSaveFocusStrategic.FisSaveFocusModelActivity;
import galmevio.pi.Host.HostFile;
import galmevio.pi.MISPackage.MisIsdActivity;
import galmevio.pi.R;
import galmevio.pi.SignIn;
import galmevio.pi.TLTargetVsAchievement.TLTargetVsAcievementActivity;
import galmevio.pi.TLTargetVsAchievement.tlefiswisetarget.TLEmpWiseActivity;
import galmevio.pi.sales.SalesEntryTest;
import galmevio.pi.stock.Ui;
import stubs.server.StubServer;

/** Targets: setting FIS targets, target vs achievement (FIS, store, strategic, TL), focus models, monthly job schedule. */
@RunWith(RobolectricTestRunner.class)
public class TargetsTest {

    @Before
    public void setUp() {
        // Sign-in state and server data are reset before every test, so a target saved in one test
        // cannot change the store total or focus list another test expects.
        SignIn.prepare();
        StubServer.reset();
    }

    @Test
    public void fisSetsATargetFromTheDrawerAndTheStoreTotalRises() {
        BlankActivity home = home("110101");
        // The store total is read before the set-target screen is opened, so it reflects the
        // targets before this test's save.
        int before = storeTarget();
        FISSetTargetActivity set = open(home, R.id.fis_setTarget_ripple_layout, FISSetTargetActivity.class);
        RecyclerView rows = set.findViewById(R.id.fis_set_target_recyclerview);
        // count gives -1 until the adapter exists, so this waits until all 11 category rows have
        // loaded before any row is searched.
        SignIn.waitUntil(() -> count(rows) == 11);
        View splitAc = row(rows, "Split AC");
        EditText target = splitAc.findViewById(R.id.target);
        // The Split AC target starts at 2; raising it to 9 should add 9 - 2 = 7 to the store total
        // checked at the end.
        assertEquals("2", target.getText().toString());
        target.setText("9");
        set.findViewById(R.id.fis_set_target_save_button).performClick();
        SignIn.waitUntil(() -> "Data Saved".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(before + 7, storeTarget());
    }

    @Test
    public void aStockOfElevenDigitsIsCappedLikeAnyStockAbove500() {
        BlankActivity home = home("110101");
        FISSetTargetActivity set = open(home, R.id.fis_setTarget_ripple_layout, FISSetTargetActivity.class);
        RecyclerView rows = set.findViewById(R.id.fis_set_target_recyclerview);
        SignIn.waitUntil(() -> count(rows) == 11);
        EditText stock = row(rows, "Split AC").findViewById(R.id.stock);
        // 12345678901 does not fit in an int (maximum 2147483647), yet the screen must treat it
        // like any stock over 500: the same toast, with the field reset to 0.
        stock.setText("12345678901");
        assertEquals("Stock value cannot be greater than 500.", ShadowToast.getTextOfLatestToast());
        assertEquals("0", stock.getText().toString());
    }

    @Test
    public void targetVsAchievementItemShowsTheCategoriesAndOpensStoreAndStrategicTargets() {
        BlankActivity home = home("110101");
        MisIsdActivity mis = open(home, R.id.target_achievment, MisIsdActivity.class);
        Fragment tabs = mis.getSupportFragmentManager().findFragmentById(R.id.fis_frame_layout);
        ((ViewPager) tabs.getView().findViewById(R.id.fis_invoice_viewpager)).setCurrentItem(1);
        // targetTab returns null until the tab's fragment is attached with a view, so the null
        // check must come before the second call reads its list.
        SignIn.waitUntil(() -> targetTab(tabs) != null && count(targetTab(tabs).getView().findViewById(R.id.mainRecyclerTargetVsAchive)) == 5);
        FisTargetVsAchiveActivity tab = targetTab(tabs);
        View airConditioners = row(tab.getView().findViewById(R.id.mainRecyclerTargetVsAchive), "Air Conditioner");
        // The Air Conditioner row must show the value 5 somewhere in its views.
        assertTrue(Ui.shows(airConditioners, "5"));

        // Each floating button only records a start intent. The store screen is checked by class
        // name alone, while the strategic intent is kept to build that screen.
        tab.getView().findViewById(R.id.fab1).performClick();
        assertEquals(StoreTotalTargeAchievment.class.getName(), SignIn.nextStarted(mis).getComponent().getClassName());
        tab.getView().findViewById(R.id.fab2).performClick();
        Intent strategic = SignIn.nextStarted(mis);
        assertEquals(StrategicTargetActivity.class.getName(), strategic.getComponent().getClassName());
        // Building from the recorded intent passes along whatever extras the target tab put in it.
        StrategicTargetActivity focus = Robolectric.buildActivity(StrategicTargetActivity.class, strategic).setup().get();
        SignIn.waitUntil(() -> count(focus.findViewById(R.id.mainStretegicRecycler)) == 4);
        assertTrue(Ui.shows(row(focus.findViewById(R.id.mainStretegicRecycler), "Television"), "TV-55UX700"));
    }

    @Test
    public void tlSeesTeamTargetsPerCategoryAndPerFis() {
        // 200101 signs in as a TL, which gives a drawer item that 110101 does not use.
        BlankActivity home = home("200101");
        TLTargetVsAcievementActivity tl = open(home, R.id.tltarget_vs_achievementripple_layout, TLTargetVsAcievementActivity.class);
        SignIn.waitUntil(() -> count(tl.findViewById(R.id.recyclerView)) == 5);
        // The total quantity target is parsed as an int, so a blank or non-numeric value fails the
        // test.
        assertTrue(Integer.parseInt(((TextView) tl.findViewById(R.id.totqtyTarget)).getText().toString()) > 0);
        tl.findViewById(R.id.fab1).performClick();
        Intent next = SignIn.nextStarted(tl);
        // The employee-wise screen is built from the intent fab1 started, so any extras reach it.
        TLEmpWiseActivity team = Robolectric.buildActivity(TLEmpWiseActivity.class, next).setup().get();
        SignIn.waitUntil(() -> count(team.findViewById(R.id.fisbranchwiseRecycler)) == 4);
        assertTrue(Ui.shows(row(team.findViewById(R.id.fisbranchwiseRecycler), "Neha Gupta"), "Neha Gupta"));
    }

    @Test
    public void tlTargetScreensLetGoOfTheUserWhenTheServerCannotBeReached() {
        SignIn.loginAs("200101");
        String server = HostFile.serverUrl;
        // Port 1 on this host gets no answer, so every request from both screens fails.
        HostFile.serverUrl = "https://app-server.example:1/PI/";
        try {
            Robolectric.buildActivity(TLTargetVsAcievementActivity.class).setup();
            // The check passes once no ProgressDialog is still showing, meaning a failed request
            // must still dismiss the loading spinner.
            SignIn.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
            Robolectric.buildActivity(TLEmpWiseActivity.class).setup();
            SignIn.waitUntil(() -> ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
        } finally {
            // serverUrl is static and shared by every test in the JVM, so it is put back even when
            // a wait fails.
            HostFile.serverUrl = server;
        }
    }

    @Test
    public void focusModelIsCheckedSavedListedAndJoinsTheBranchStrategy() {
        // This test builds its screens directly rather than from a drawer intent, so it logs in
        // through SalesEntryTest's helper.
        SalesEntryTest.loginRow("110101");
        FisSaveFocusModelActivity focus = Robolectric.buildActivity(FisSaveFocusModelActivity.class).setup().get();
        // A user with no saved focus models gets this toast on first load.
        SignIn.waitUntil(() -> "No Focus Model added by you".equals(ShadowToast.getTextOfLatestToast()));
        focus.findViewById(R.id.add_focus_button).performClick();
        Dialog dialog = Ui.dialogWith(R.id.sku_entry_dialog_category_autocomplete_textview);
        AutoCompleteTextView category = dialog.findViewById(R.id.sku_entry_dialog_category_autocomplete_textview);
        SignIn.waitUntil(() -> Ui.entries(category.getAdapter()).contains("Television"));
        dialog.findViewById(R.id.save_button).performClick();
        // Saving with no category chosen must be refused before any other field is checked.
        assertEquals("Please select category", ShadowToast.getTextOfLatestToast());

        // The three dropdowns cascade: the subcategory list loads only after a category is picked,
        // and the model list only after a subcategory, so each adapter is awaited in turn.
        Ui.pick(category, "Television");
        AutoCompleteTextView sub = dialog.findViewById(R.id.sku_entry_dialog_subcategory_autocomplete_textview);
        SignIn.waitUntil(() -> Ui.entries(sub.getAdapter()).contains("LED 4K"));
        Ui.pick(sub, "LED 4K");
        AutoCompleteTextView model = dialog.findViewById(R.id.dialog_model_autocomplete_textview);
        SignIn.waitUntil(() -> Ui.entries(model.getAdapter()).contains("TV-43UX650"));
        // The model is typed in rather than picked, and stock 2 with target 5 completes the entry.
        model.setText("TV-43UX650");
        ((EditText) dialog.findViewById(R.id.stockmodel1)).setText("2");
        ((EditText) dialog.findViewById(R.id.targetmodel1)).setText("5");
        dialog.findViewById(R.id.save_button).performClick();
        SignIn.waitUntil(() -> "Data Saved".equals(ShadowToast.getTextOfLatestToast()));
        RecyclerView saved = focus.findViewById(R.id.focus_display_recyclerview);
        // The saved model appears in the screen's own list without reopening the screen.
        SignIn.waitUntil(() -> count(saved) == 1);
        assertTrue(Ui.shows(row(saved, "TV-43UX650"), "TV-43UX650"));

        StrategicTargetActivity strategy = Robolectric.buildActivity(StrategicTargetActivity.class).setup().get();
        SignIn.waitUntil(() -> count(strategy.findViewById(R.id.mainStretegicRecycler)) == 4);
        // A freshly built strategic screen lists the new model under Television, so the saved
        // focus model feeds the branch strategy.
        assertTrue(Ui.shows(row(strategy.findViewById(R.id.mainStretegicRecycler), "Television"), "TV-43UX650"));
    }

    @Test
    public void monthlyJobScheduleNeedsEveryFieldThenSaves() {
        SalesEntryTest.loginRow("110101");
        BlankActivity home = Robolectric.buildActivity(BlankActivity.class).setup().get();
        FISMonthlyJobScheduleActivity form = open(home, R.id.fis_savedelearscheclude_ripple_layout, FISMonthlyJobScheduleActivity.class);
        // The dealer code is filled in from the login before the user types anything.
        assertEquals("ND10001", ((TextView) form.findViewById(R.id.ndwcode)).getText().toString());
        form.findViewById(R.id.save_monthlyschedule).performClick();
        // The first required field checked on save is the floor count.
        assertEquals("Please Enter Floars", ShadowToast.getTextOfLatestToast());

        ((EditText) form.findViewById(R.id.floarsNo)).setText("2");
        ((EditText) form.findViewById(R.id.noOffis)).setText("3");
        ((Spinner) form.findViewById(R.id.weekoffdaySpinner)).setSelection(2);
        setTime(form, R.id.openingTime, 10);
        setTime(form, R.id.closingTime, 21);
        // Hour 21 passed to the picker is shown in 12-hour form as 09:00 PM.
        assertEquals("09:00 PM", ((TextView) form.findViewById(R.id.closingTime)).getText().toString());
        form.findViewById(R.id.save_monthlyschedule).performClick();
        SignIn.waitUntil(() -> "Data Saved".equals(ShadowToast.getTextOfLatestToast()));
        // A successful save closes the form.
        assertTrue(form.isFinishing());
    }

    // ---- helpers --------------------------------------------------------------------------------

    private static BlankActivity home(String empId) {
        // The sign-in intent is handed to BlankActivity, which then shows the drawer for that
        // employee.
        return Robolectric.buildActivity(BlankActivity.class, SignIn.signIn(empId)).setup().get();
    }

    /**
     * Robolectric records started activities but does not launch them, so this clicks the item,
     * checks the recorded intent names the expected screen and builds that screen from the same
     * intent.
     */
    private static <T extends Activity> T open(Activity from, int item, Class<T> screen) {
        from.findViewById(item).performClick();
        Intent next = SignIn.nextStarted(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** The store total target that StoreTotalTargeAchievment shows for the signed-in FIS. */
    private static int storeTarget() {
        // A new store screen is built for each call, so the total always reflects the current
        // server data.
        StoreTotalTargeAchievment store = Robolectric.buildActivity(StoreTotalTargeAchievment.class).setup().get();
        TextView total = store.findViewById(R.id.totqtyTarget);
        // The total must be all digits and all 5 category rows loaded before parsing, or a
        // placeholder text would make parseInt throw.
        SignIn.waitUntil(() -> total.getText().toString().matches("[0-9]+") && count(store.findViewById(R.id.recyclerView)) == 5);
        return Integer.parseInt(total.getText().toString());
    }

    private static FisTargetVsAchiveActivity targetTab(Fragment tabs) {
        // The target tab sits inside the view pager's child fragments, not the activity's, so the
        // child fragment manager is searched.
        for (Fragment f : tabs.getChildFragmentManager().getFragments()) {
            if (f instanceof FisTargetVsAchiveActivity && f.getView() != null) {
                return (FisTargetVsAchiveActivity) f;
            }
        }
        return null;
    }

    /**
     * Clicking the field opens a TimePickerDialog, taken as the latest dialog shown; the hour is
     * set with minute 0 and confirmed with the positive button, as a user would.
     */
    private static void setTime(Activity form, int field, int hour) {
        form.findViewById(field).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, 0);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private static int count(View list) {
        RecyclerView recycler = (RecyclerView) list;
        // -1 for a missing list or adapter keeps the not-yet-loaded state apart from a loaded but
        // empty list (0).
        return recycler == null || recycler.getAdapter() == null ? -1 : recycler.getAdapter().getItemCount();
    }

    /** Lays the list out and returns the row that shows the text. */
    private static View row(View list, String text) {
        RecyclerView recycler = (RecyclerView) list;
        // Width is exactly 1080 and height at most 100000, tall enough that every row is laid out
        // as a child; only laid-out children are searched below.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100000, View.MeasureSpec.AT_MOST));
        recycler.layout(0, 0, 1080, 100000);
        for (int i = 0; i < recycler.getChildCount(); i++) {
            if (Ui.shows(recycler.getChildAt(i), text)) {
                return recycler.getChildAt(i);
            }
        }
        // No laid-out row showing the text fails the test here instead of returning null.
        throw new AssertionError("no row shows " + text);
    }
}
