/*
 * Drives the home screen's Drawer fragment under Robolectric for each seeded employee that
 * StubServer answers for. Each test signs in, either through SignIn.signIn or through loginAs,
 * which only writes the login rows. It then builds BlankActivity with open, which waits until the
 * Drawer's start-up requests have been answered. Finally it asserts the visibility, enabled state
 * and text of items, or taps items and checks the Intent each one starts. The ROLES table holds
 * the expected state per employee. The helpers view, click, clickAll and expect turn ids and
 * classes into assertions whose messages carry resource entry names.
 */
package galmevio.pi.DrawerScreen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import galmevio.pi.AapKiAwazPackage.AppKiAwaz;
import galmevio.pi.AttendanceRegularization.AttandanceRegularization;
import galmevio.pi.AvcCam.DSR;
import galmevio.pi.AvcCam.DemokitReturn.DemoKitHistory;
import galmevio.pi.AvcCam.LeadManagement;
import galmevio.pi.AvcCam.MISAvcCam.MISAVCCamMainActivity;
import galmevio.pi.AvcCam.VisitActivity;
import galmevio.pi.BTLModule.BTLModuleWebView;
import galmevio.pi.BlankActivity;
import galmevio.pi.ChannelExpansionPackage.ChannelExpansion;
import galmevio.pi.CheckFisIMEIAccess.FisChangeIMIERequest;
import galmevio.pi.CompOffFisPackage.CompOffFISActivity;
import galmevio.pi.ComparePackage.CompareActivityWebview;
import galmevio.pi.CompetationPackage.CompetationActivity;
import galmevio.pi.CompetitionInfo.NewProductLaunchActivity;
import galmevio.pi.CompetitionInfo.ProductPriceChangeActivity;
import galmevio.pi.CompetitionInfo.ProductSchemeChangeActivity;
import galmevio.pi.CompetitionInfo.PromoterContChangeActivity;
import galmevio.pi.CompetitionInfo.PromoterIncentiveChangeActivity;
import galmevio.pi.CoolPromotersPackage.CoolPromoters;
import galmevio.pi.CustomerOfferPackage.CustomerOffer;
import galmevio.pi.DIFISPurchasePkg.PurchaseActivity;
import galmevio.pi.DailyBeatPackage.DailyBeatActivity;
import galmevio.pi.DatabasePackage.Database;
import galmevio.pi.DisplayTrendPcs.DisplayTrendPcsActivity;
import galmevio.pi.DistrbuterPackage.DistributerSales;
import galmevio.pi.ELeadRegistrationFormActivity;
import galmevio.pi.ExpectedResignee.TLExpectedResignee;
import galmevio.pi.FISAttValidiatePkg.FISSetTarget.FISSetTargetActivity;
import galmevio.pi.FISAttValidiatePkg.FisAttendanceRegularisation;
import galmevio.pi.FISAttValidiatePkg.FisSalesRegularisation;
import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.storetargetAchivement.StoreTotalTargeAchievment;
import galmevio.pi.FISClassRoomTrainingPackage.FisClassRoomTrainingActivity;
import galmevio.pi.FISMonthlyJobSchedule.FISMonthlyJobScheduleActivity;
import galmevio.pi.FISStockInventry.StockInventryActivity;
import galmevio.pi.HolidayPackage.RMMHolidayOptionList;
import galmevio.pi.ISDScreen.ISDMainActivity;
import galmevio.pi.IssuesPackage.ShowIssuePackage.ShowIssueActivity;
import galmevio.pi.JsoModulNew.DistributorVisitJsoActivity;
import galmevio.pi.JsoModulNew.JSOOrderShipmentActvity;
import galmevio.pi.JsoModulNew.JsoOrderCollectionActivity;
import galmevio.pi.JsoModulNew.NonPIVisitCounter;
import galmevio.pi.JsoSellOutPackage.JsoProductOrderActivity;
import galmevio.pi.JsoSellOutPackage.soselloutupload.SOSellOutActivity;
import galmevio.pi.KnowledgeCenterPackage.KnowledgeCenter;
import galmevio.pi.LeaveFISPackage.LeaveFISActivity;
import galmevio.pi.LocationUpdatePackage.LocationUpdateActivity;
import galmevio.pi.Login.LoginScreen;
import galmevio.pi.MISPackage.MisIsdActivity;
import galmevio.pi.MISTLPackage.MisTLMainActivity;
import galmevio.pi.MISTLPackage.TlMisActivity;
import galmevio.pi.MarketClosePackage.TLWiseEmpList;
import galmevio.pi.MobilePurchasePackage.MobileStockPurchase;
import galmevio.pi.PPWebView.ChannelExpansionRequestWV;
import galmevio.pi.PPWebView.DisplayTrendWV;
import galmevio.pi.PVMPosmDeployment.POSMPVMDeployment;
import galmevio.pi.PhysicalAudit;
import galmevio.pi.R;
import galmevio.pi.RMMVisitTracker.RMMVisitTrackerActivity;
import galmevio.pi.ReferJob.ReferJobActivity;
import galmevio.pi.ResignationApproval.ResignationApprovalActivity;
import galmevio.pi.ResignationScreen.Resignation;
import galmevio.pi.SKUCompetitionPackage.CompetationSkuActivity;
import galmevio.pi.SOPkg.Mis;
import galmevio.pi.SOPkg.SoVisit;
import galmevio.pi.SalesPackage.Lead.DigitalFisAct;
import galmevio.pi.SalesPackage.SalesEntryFormNew;
import galmevio.pi.SignIn;
import galmevio.pi.SkuDisplayPackage.SkuDisplay;
import galmevio.pi.StoreSelection;
import galmevio.pi.SupportCenterPakage.SupportCenter;
import galmevio.pi.TLApprovalPackage.TLApprovalActivity;
import galmevio.pi.TLTargetVsAchievement.TLTargetVsAcievementActivity;
import galmevio.pi.TlPjpPlan.TLPjpPlanActivity;
import galmevio.pi.TrackerPackage.TrackerPCS;
import galmevio.pi.TrackerPackage.TrackerVMPackage.TrackerActivity;
import galmevio.pi.TrainingAccessPackage.TrainingBTActivity;
import galmevio.pi.TrainingAccessPackage.TrainingEmpListRMMTLActivity;
import galmevio.pi.faq.FaqActivity;
import galmevio.pi.otherdesignationsale.OtherSalesEntryForm;
import galmevio.pi.pielmodule.ui.PIELMainActivity;
import galmevio.pi.profiledetails.ProfileDetailsActivity;
import stubs.server.StubServer;

/**
 * The drawer of the home screen, per role (app id of the stored login row), against the stand-in
 * server and its seed (stubs/server/seed): which items each role sees, and what each item opens.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    /**
     * Short aliases so each Role row can state its expected header visibility compactly; INVISIBLE
     * keeps the header's space, unlike GONE.
     */
    private static final int V = View.VISIBLE;
    private static final int I = View.INVISIBLE;

    /** Hidden for every role: no branch of the Drawer shows them. */
    private static final int[] HIDDEN_FOR_ALL = {R.id.fis_konnect_menu, R.id.drawer_travel_textview,
            R.id.drawer_isd_textview, R.id.drawer_regularise_textview, R.id.extended_warranty_ripple_layout};

    /** One branch of the role blocks: the seeded user, label, header visibility and items. */
    private static final class Role {
        /**
         * Used both to write the login row through loginAs and to look up the seeded employee
         * record whose appId and empName appear in assertions.
         */
        final String empId;
        final String label;
        final int header;
        /**
         * Every list starts empty, so a role asserts only what it names; the 110103 row, for
         * example, checks just three items.
         */
        int[] shows = {};
        int[] hides = {};
        int[] unseen = {};
        int[] enabled = {};
        int[] disabled = {};
        /**
         * Alternating id and expected text; read two at a time, so an odd length makes the pair
         * loop index past the end and throw.
         */
        Object[] texts = {};

        Role(String empId, String label, int header) {
            this.empId = empId;
            this.label = label;
            this.header = header;
        }

        /**
         * Each setter replaces its list rather than appending and returns this for chaining;
         * calling shows twice on one row keeps only the second list.
         */
        Role shows(int... ids) {
            shows = ids;
            return this;
        }

        Role hides(int... ids) {
            hides = ids;
            return this;
        }

        /** Items of other roles' menu groups: their own visibility may be VISIBLE, but their group hides them. */
        Role unseen(int... ids) {
            unseen = ids;
            return this;
        }

        Role enabled(int... ids) {
            enabled = ids;
            return this;
        }

        Role disabled(int... ids) {
            disabled = ids;
            return this;
        }

        /**
         * Ints are boxed to Integer here and cast back with (Integer) in eachRoleSeesItsOwnItems,
         * so an id in a text position fails with a ClassCastException.
         */
        Role texts(Object... idAndText) {
            texts = idAndText;
            return this;
        }
    }

    /** One row per app id the Drawer tells apart (the label chain separates 10, 14, 15, 16 and 9, 18). */
    private static final Role[] ROLES = {
            new Role("110101", "Designation : FIS", V)
                    .shows(R.id.psr_menu_layout, R.id.location_update_for_fis_ripple_layout, R.id.lead_sale_ripple_layout,
                            R.id.fis_classroom_tranining_ripple_layout, R.id.elead_register_ripple_layout,
                            R.id.fis_inventory_ripple, R.id.resignation_ripple_layout, R.id.aap_ki_awaz_ripple_layout,
                            R.id.profile_ripple_layout, R.id.noti_count, R.id.piel_number)
                    .hides(R.id.switch_store_ripple_layout, R.id.ptr_menu_layout, R.id.pvm_menu_layout,
                            R.id.drawer_pim_mis_layout, R.id.so_mis_ripple, R.id.phy_audit_ripple_layout,
                            R.id.manager_mis_ripple_layout, R.id.app_access_approval_ripple_layout,
                            R.id.other_sales_ripple_layout)
                    .unseen(R.id.drawer_checf_mis_layout, R.id.drawer_chef_daily_beat_plan_rippleView, R.id.ptr_mis_ripple_layout,
                            R.id.tltarget_vs_achievementripple_layout, R.id.jso_TargetvsAchievement_ripple_lay,
                            R.id.pvm_btl_tab_ripple_layout, R.id.pcs_channel_expansion_ripple_layout,
                            R.id.pcs_tracker_ripple_non_pi_layout, R.id.jso_mis_ripple_layout,
                            R.id.pvm_jso_order_shipment_ripple_lay, R.id.drawer_pim_sales_ripple,
                            R.id.drawer_other_user_visit_tracker_rippleView, R.id.piel_support_center_ripple_layout,
                            // Items only the branches of other app ids show.
                            R.id.ptr_market_close_option_ripple_layout, R.id.pcs_tracker_ripple_layout)
                    // Present today: sales and purchase open; location update is only enabled without attendance.
                    .enabled(R.id.fis_sales_ripple_layout, R.id.di_fis_purchase_ripple_layout)
                    .disabled(R.id.location_update_for_fis_ripple_layout)
                    .texts(R.id.drawer_dealer_code_textview, "ND10001", R.id.noti_count, "4"),
            new Role("110103", "Designation : FIS", V)
                    .shows(R.id.switch_store_ripple_layout, R.id.psr_menu_layout)
                    .hides(R.id.ptr_menu_layout),
            new Role("111101", "Designation : FIS", I)
                    .shows(R.id.fis_displaytrend__ripple_layout, R.id.di_fis_purchase_ripple_layout, R.id.psr_menu_layout,
                            R.id.lead_sale_ripple_layout)
                    .hides(R.id.fis_compare_ripple_layout, R.id.fis_sku_display_ripple_layout, R.id.profile_ripple_layout,
                            R.id.switch_store_ripple_layout),
            new Role("200101", "Designation : Supervisor/TL/RM", I)
                    .shows(R.id.app_access_approval_ripple_layout, R.id.fis_imei_approval_ripple_layout,
                            R.id.lead_for_fis_ripple_layout, R.id.ptr_visit_attendance_validation_ripple_layout,
                            R.id.ptr_selfmis_ripple_layout, R.id.attendanceregularisebmm_ripple_layout, R.id.ptr_menu_layout,
                            R.id.pvm_menu_layout, R.id.pvm_btl_tab_ripple_layout, R.id.ptr_market_close_option_ripple_layout,
                            R.id.training_option_ripple_layout, R.id.other_sales_ripple_layout)
                    .hides(R.id.resignation_ripple_layout, R.id.ptr_expected_reginee_option_ripple_layout,
                            R.id.psr_menu_layout, R.id.jso_FIS_Sell_Out_ripple_lay, R.id.pvm_visit_tracker_ripple_layout,
                            R.id.aap_ki_awaz_ripple_layout, R.id.profile_ripple_layout, R.id.location_update_for_fis_ripple_layout)
                    .unseen(R.id.fis_inventory_ripple, R.id.fis_mis_ripple_layout, R.id.fis_displaytrend__ripple_layout,
                            R.id.fis_competition_info_ripple, R.id.elead_register_ripple_layout,
                            R.id.fis_classroom_tranining_ripple_layout, R.id.drawer_checf_mis_layout, R.id.jso_mis_ripple_layout),
            new Role("130101", "Designation : Merchandiser", I)
                    .shows(R.id.phy_audit_ripple_layout, R.id.pvm_menu_layout, R.id.other_sales_ripple_layout,
                            R.id.drawer_resignation_textview)
                    .hides(R.id.resignation_ripple_layout, R.id.ptr_menu_layout, R.id.psr_menu_layout,
                            R.id.pvm_panasonic_share_ripple_layout, R.id.updateView, R.id.aap_ki_awaz_ripple_layout),
            new Role("140101", "Designation : Chef", V)
                    .shows(R.id.drawer_checf_mis_layout, R.id.chef_menu_layout, R.id.other_sales_ripple_layout,
                            R.id.profile_ripple_layout)
                    .hides(R.id.pim_menu_layout, R.id.psr_menu_layout, R.id.resignation_ripple_layout,
                            R.id.aap_ki_awaz_ripple_layout, R.id.phy_audit_ripple_layout)
                    // Weekoff today.
                    .enabled(R.id.fis_sales_ripple_layout)
                    .disabled(R.id.di_fis_purchase_ripple_layout, R.id.fis_sku_display_ripple_layout,
                            R.id.ptr_visit_tracker_ripple_layout),
            new Role("150101", "Designation : FIS- Mobility", V)
                    .shows(R.id.drawer_mis_isd_textview, R.id.drawer_pim_mis_layout, R.id.pim_menu_layout,
                            R.id.drawer_resignation_textview)
                    .hides(R.id.psr_menu_layout, R.id.chef_menu_layout, R.id.resignation_ripple_layout,
                            R.id.drawer_pcs_linear_layout)
                    .texts(R.id.drawer_dealer_code_textview, "5004"),
            new Role("160101", "Designation : SO", I)
                    .shows(R.id.drawer_other_user_mis_rippleView, R.id.jso_mis_ripple_layout, R.id.profile_ripple_layout,
                            R.id.drawer_pcs_linear_layout, R.id.pcs_channel_expansion_ripple_layout,
                            R.id.pvm_jso_order_ship_colloect_ripple_lay, R.id.so_visit_tracker_ripple_layout,
                            R.id.pvm_jso_order_shipment_ripple_lay, R.id.jso_DisplayTrend_ripple_lay,
                            R.id.pcs_tracker_ripple_layout)
                    .hides(R.id.jso_FIS_Sell_Out_ripple_lay, R.id.piel_ripple_layout, R.id.drawer_resignation_textview,
                            R.id.pcs_sales_ripple_layout, R.id.pcs_sellout_ripple_layout,
                            R.id.jso_ChannelExpansionRequest_ripple_lay, R.id.jso_TargetvsAchievement_ripple_lay,
                            R.id.ptr_market_close_option_ripple_layout, R.id.referral_ripple_layout)
                    // OnDuty today.
                    .enabled(R.id.pcs_sales_ripple_layout, R.id.so_visit_tracker_ripple_layout)
                    .texts(R.id.drawer_sales_tracker_pcs_textview, "Feet On Street", R.id.drawer_dealer_code_textview, "5101"),
            new Role("700101", "Designation : BMM/RMM", I)
                    .shows(R.id.app_access_approval_ripple_layout, R.id.fis_imei_approval_ripple_layout,
                            R.id.rmm_visit_ripple_layout, R.id.attendanceregularisebmm_ripple_layout,
                            R.id.ptr_visit_attendance_validation_ripple_layout, R.id.bmm_resignation_ripple_layout,
                            R.id.ptr_market_close_option_ripple_layout, R.id.ptr_expected_reginee_option_ripple_layout,
                            R.id.training_option_ripple_layout)
                    .hides(R.id.attendance_ripple_layout, R.id.holiday_option_ripple_layout, R.id.drawer_mis_isd_textview,
                            R.id.drawer_resignation_textview, R.id.resignation_ripple_layout),
            new Role("180801", "", I)
                    .hides(R.id.drawer_pfm_linear_layout, R.id.psr_menu_layout, R.id.pim_menu_layout,
                            R.id.drawer_resignation_textview, R.id.drawer_mis_isd_textview,
                            R.id.location_update_for_fis_ripple_layout)
                    // No attendance today (status N).
                    .enabled(R.id.fis_apply_compoff_ripple_layout)
                    .disabled(R.id.pcs_tracker_ripple_layout, R.id.pcs_sales_ripple_layout,
                            R.id.so_visit_tracker_ripple_layout, R.id.drawer_other_user_visit_tracker_rippleView),
            new Role("190101", "Designation : Branch Trainer", I)
                    .shows(R.id.lead_for_fis_ripple_layout, R.id.other_user_menu_layout,
                            R.id.drawer_other_user_mis_rippleView, R.id.other_sales_ripple_layout)
                    .hides(R.id.aap_ki_awaz_ripple_layout, R.id.drawer_resignation_textview, R.id.psr_menu_layout)
                    // "Training" today: a trainer's visit tracker is on.
                    .enabled(R.id.drawer_other_user_visit_tracker_rippleView),
            new Role("118101", "Designation : EXPERIENCE CENTER TRAINER", V)
                    .shows(R.id.lead_for_fis_ripple_layout, R.id.other_user_menu_layout,
                            R.id.drawer_other_user_mis_rippleView, R.id.other_sales_ripple_layout)
                    .hides(R.id.aap_ki_awaz_ripple_layout)
                    .enabled(R.id.drawer_other_user_visit_tracker_rippleView),
            new Role("101001", "Designation : Technical Promoter-DI ", V)
                    .shows(R.id.so_mis_ripple, R.id.so_visit_tracker_ripple_layout, R.id.drawer_resignation_textview)
                    .hides(R.id.ptr_mis_ripple_layout, R.id.ptr_approval_ripple_layout, R.id.ptr_visit_tracker_ripple_layout,
                            R.id.jso_FIS_Sell_Out_ripple_lay, R.id.pjpplans_ripple_layout,
                            R.id.tltarget_vs_achievementripple_layout, R.id.pvm_btl_tab_ripple_layout, R.id.piel_ripple_layout,
                            R.id.ptr_expected_reginee_option_ripple_layout, R.id.psr_menu_layout, R.id.aap_ki_awaz_ripple_layout),
            new Role("114101", "Designation : SO-DI Group", V).shows(R.id.so_mis_ripple).hides(R.id.profile_ripple_layout),
            new Role("115101", "Designation : SO-AC Group", V).shows(R.id.so_mis_ripple),
            new Role("116101", "Designation : SO-Corporate Sales", V).shows(R.id.so_mis_ripple),
            new Role("113101", "Designation : SOA", I)
                    .shows(R.id.app_access_approval_ripple_layout, R.id.fis_imei_approval_ripple_layout,
                            R.id.ptr_selfmis_ripple_layout, R.id.ptr_menu_layout,
                            R.id.ptr_visit_attendance_validation_ripple_layout, R.id.attendanceregularisebmm_ripple_layout,
                            R.id.pvm_menu_layout, R.id.pvm_btl_tab_ripple_layout, R.id.ptr_market_close_option_ripple_layout,
                            R.id.jso_TargetvsAchievement_ripple_lay, R.id.training_option_ripple_layout,
                            R.id.other_sales_ripple_layout)
                    .hides(R.id.ptr_expected_reginee_option_ripple_layout, R.id.psr_menu_layout,
                            R.id.aap_ki_awaz_ripple_layout, R.id.pvm_mis_ripple_layout)
                    .texts(R.id.drawer_sales_tracker_pcs_textview, "Feet On Street"),
            new Role("170101", "Designation : Manager", I)
                    .shows(R.id.attendance_ripple_layout, R.id.drawer_mis_isd_textview, R.id.manager_mis_ripple_layout,
                            R.id.ptr_selfmis_ripple_layout)
                    .hides(R.id.app_access_approval_ripple_layout, R.id.fis_imei_approval_ripple_layout,
                            R.id.bmm_resignation_ripple_layout, R.id.holiday_option_ripple_layout, R.id.rmm_visit_ripple_layout,
                            R.id.attendanceregularisebmm_ripple_layout, R.id.drawer_resignation_textview,
                            R.id.ptr_market_close_option_ripple_layout, R.id.ptr_visit_attendance_validation_ripple_layout),
    };

    /**
     * Runs before every test, so each test starts from a StubServer reset and has AsyncTask work
     * routed inline before any activity is built; open depends on that inline execution when it
     * idles the looper.
     */
    @Before
    public void setUp() {
        SignIn.prepare();
        StubServer.reset();
        // AsyncTask work runs at once on the posting thread, so idling the main looper settles it.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    /**
     * One test walks all ROLES in order, and every role gets its own BlankActivity, so a failure
     * message names the role rather than the test.
     */
    @Test
    public void eachRoleSeesItsOwnItems() throws Exception {
        // The first role signs in through the login and PIN screens; the others get the login row written.
        Intent home = SignIn.signIn(ROLES[0].empId);
        for (Role role : ROLES) {
            // ROLES[0] reuses the intent from the full sign-in; every later role calls loginAs,
            // which rewrites the login row before its activity is built.
            Drawer drawer = open(role == ROLES[0] ? home : loginAs(role.empId));
            // The prefix takes the appId from the seeded employee record, so a failure reads like
            // "app id … (110101): label" and points at the branch of the Drawer that went wrong.
            String who = "app id " + SignIn.employee(role.empId).getString("appId") + " (" + role.empId + "): ";
            // The 180801 row expects an empty label, so the label chain must clear the text for
            // that app id rather than leave a default.
            assertEquals(who + "label", role.label, text(drawer, R.id.drawer_login_as_textview));
            assertEquals(who + "name", "Welcome " + SignIn.employee(role.empId).getString("empName"),
                    text(drawer, R.id.drawer_employee_name_textview));
            assertEquals(who + "header", role.header, view(drawer, R.id.drawer_employee_id_textview).getVisibility());
            for (int id : role.shows) {
                assertEquals(who + name(id) + " shown", View.VISIBLE, view(drawer, id).getVisibility());
            }
            // An unseen item only fails when it and every ancestor up to the fragment root are
            // VISIBLE.
            for (int id : role.unseen) {
                assertFalse(who + name(id) + " not shown", shownInDrawer(drawer, id));
            }
            // The five ids that are hidden for every role are checked for each role together with
            // that role's own list; each one must be exactly GONE, and INVISIBLE fails.
            for (int id : concat(HIDDEN_FOR_ALL, role.hides)) {
                assertEquals(who + name(id) + " hidden", View.GONE, view(drawer, id).getVisibility());
            }
            // Enabled and disabled states follow the day's attendance status that StubServer
            // returns for the employee, as the notes in ROLES say: on duty, week off, no
            // attendance or training.
            for (int id : role.enabled) {
                assertTrue(who + name(id) + " enabled", view(drawer, id).isEnabled());
            }
            for (int id : role.disabled) {
                assertFalse(who + name(id) + " disabled", view(drawer, id).isEnabled());
            }
            // Example: for 150101, texts is {drawer_dealer_code_textview, "5004"}, so one pass
            // compares that text view with "5004".
            for (int i = 0; i < role.texts.length; i += 2) {
                assertEquals(who + name((Integer) role.texts[i]), role.texts[i + 1], text(drawer, (Integer) role.texts[i]));
            }
        }
    }

    /**
     * Taps every item that starts a screen, grouped by the employee for whom it is shown, plus the
     * expanders that toggle sub-items and the two flows for FIS attendance and sales.
     */
    @Test
    public void eachItemStartsItsScreen() throws Exception {
        // loginAs rather than the full sign-in: only the stored rows matter for which screen a tap
        // starts.
        Drawer fis = open(loginAs("110101"));
        // click asserts that every listed item is visible and enabled for 110101, so the list
        // doubles as a check that this employee can reach each of them.
        clickAll(fis, new Object[][]{
                {R.id.faq_ripple_layout, FaqActivity.class},
                {R.id.home_screen_ripple_layout, BlankActivity.class},
                {R.id.elead_register_ripple_layout, ELeadRegistrationFormActivity.class},
                {R.id.profile_ripple_layout, ProfileDetailsActivity.class},
                {R.id.drawer_employee_id_textview, ProfileDetailsActivity.class},
                {R.id.lead_for_fis_ripple_layout, BTLModuleWebView.class, "from", "LMS"},
                {R.id.privacy_policy_ripple_layout, BTLModuleWebView.class, "from", "Privacy Policy"},
                {R.id.lms_for_fis_ripple_layout, BTLModuleWebView.class, "from", "newLMS"},
                {R.id.lead_sale_ripple_layout, DigitalFisAct.class},
                {R.id.drawer_sales_distributer_textview, DistributerSales.class},
                {R.id.fis_apply_leave_ripple_layout, LeaveFISActivity.class, "where", "drawer"},
                {R.id.referral_ripple_layout, ReferJobActivity.class},
                {R.id.dsr_ripple_layout, DSR.class},
                {R.id.demokit_ripple_layout, DemoKitHistory.class},
                {R.id.lead_management_ripple_layout, LeadManagement.class},
                {R.id.mis_avccam_ripple_layout, MISAVCCamMainActivity.class},
                {R.id.resignation_ripple_layout, Resignation.class},
                {R.id.fis_inventory_ripple, StockInventryActivity.class},
                {R.id.fis_mis_ripple_layout, MisIsdActivity.class},
                {R.id.fis_customer_offer_ripple_layout, CustomerOffer.class},
                {R.id.di_fis_purchase_ripple_layout, PurchaseActivity.class},
                {R.id.fis_compare_ripple_layout, CompareActivityWebview.class},
                {R.id.fis_issue_ripple_layout, ShowIssueActivity.class},
                {R.id.fis_setTarget_ripple_layout, FISSetTargetActivity.class},
                {R.id.fis_savedelearscheclude_ripple_layout, FISMonthlyJobScheduleActivity.class},
                {R.id.target_achievment, MisIsdActivity.class},
                {R.id.drawer_cool_promotor_textview, CoolPromoters.class},
                {R.id.fis_sku_display_ripple_layout, SkuDisplay.class, "from", "skudisplay"},
                {R.id.pvm_panasonic_share_ripple_layout, SkuDisplay.class, "from", "panasonicShare"},
                {R.id.sku_competition_ripple_layout, CompetationSkuActivity.class},
                {R.id.aap_ki_awaz_ripple_layout, AppKiAwaz.class},
                {R.id.lead_mgnt_visit_tracker_ripple_layout, VisitActivity.class},
                {R.id.fis_apply_compoff_ripple_layout, CompOffFISActivity.class},
                {R.id.pcs_tracker_ripple_non_pi_layout, NonPIVisitCounter.class},
                {R.id.pcs_target_and_display_trend_ripple_layout, DisplayTrendPcsActivity.class},
                {R.id.so_sellout_upload_ripple_layout, SOSellOutActivity.class},
                {R.id.pcs_sales_ripple_layout, JsoProductOrderActivity.class},
                {R.id.pcs_sellout_ripple_layout, DistributerSales.class},
                {R.id.jso_FIS_Sell_Out_ripple_lay, StoreTotalTargeAchievment.class},
                {R.id.jso_ChannelExpansionRequest_ripple_lay, ChannelExpansionRequestWV.class},
                {R.id.piel_ripple_layout, PIELMainActivity.class},
                {R.id.piel_knowlwdge_center_ripple_layout, KnowledgeCenter.class},
                {R.id.piel_support_center_ripple_layout, SupportCenter.class},
                {R.id.training_conduct, TrainingBTActivity.class},
                // cbtStatus "Y": 110101 has a classroom training without feedback.
                {R.id.fis_classroom_tranining_ripple_layout, FisClassRoomTrainingActivity.class},
        });
        // Competition info expands its five items together; each opens its form.
        int[] competition = {R.id.fis_new_product_launch, R.id.fis_product_price_change, R.id.product_scheme_change,
                R.id.promoter_incentive_change_ripple, R.id.promoter_count_change_ripple};
        // Two rounds flip the group away from its start state and back, so both directions of the
        // toggle are checked whichever state the drawer opened in.
        for (int round = 0; round < 2; round++) {
            int before = view(fis, competition[0]).getVisibility();
            click(fis, R.id.fis_competition_info_ripple);
            for (int id : competition) {
                assertEquals(name(id) + " toggled", before == View.VISIBLE ? View.GONE : View.VISIBLE,
                        view(fis, id).getVisibility());
            }
        }
        // After two rounds the group is back in its start state, which may be collapsed; the form
        // items must be visible before click will tap them.
        if (view(fis, competition[0]).getVisibility() != View.VISIBLE) {
            click(fis, R.id.fis_competition_info_ripple);
        }
        // The order of competition fixes the pairing: index 3 is the incentive item and index 4
        // the count item.
        clickAll(fis, new Object[][]{
                {competition[0], NewProductLaunchActivity.class},
                {competition[1], ProductPriceChangeActivity.class},
                {competition[2], ProductSchemeChangeActivity.class},
                {competition[3], PromoterIncentiveChangeActivity.class},
                {competition[4], PromoterContChangeActivity.class},
        });
        // Display trend (app id 1, FIS type "brand"): purchase gives way to compare, SKU display without competition.
        click(fis, R.id.fis_displaytrend__ripple_layout);
        // If the first tap collapsed an already expanded section, a second tap expands it again,
        // so the assertions below always see the expanded state.
        if (view(fis, R.id.fis_sku_display_ripple_layout).getVisibility() != View.VISIBLE) {
            click(fis, R.id.fis_displaytrend__ripple_layout);
        }
        // Expanded for 110101: purchase is GONE, compare and SKU display are VISIBLE, and SKU
        // competition stays GONE; displayTrendSwapsItemsForAppId11 expects that last item VISIBLE
        // for 111101.
        assertEquals(View.GONE, view(fis, R.id.di_fis_purchase_ripple_layout).getVisibility());
        assertEquals(View.VISIBLE, view(fis, R.id.fis_compare_ripple_layout).getVisibility());
        assertEquals(View.VISIBLE, view(fis, R.id.fis_sku_display_ripple_layout).getVisibility());
        assertEquals(View.GONE, view(fis, R.id.sku_competition_ripple_layout).getVisibility());
        // Attendance and sales for app id 1 ask the stand-in first: sales in the last 3 days, both displays done today.
        expect(clickAndWait(fis, R.id.attendance_ripple_layout), ISDMainActivity.class);
        // Both taps go through clickAndWait because the screen starts only after the server's
        // answer, not during the click.
        expect(clickAndWait(fis, R.id.fis_sales_ripple_layout), SalesEntryFormNew.class, "from", "fis_sales");
        // The PCS sales item is disabled for this employee while SKU display, now expanded, is
        // enabled.
        assertFalse(view(fis, R.id.pcs_sales_ripple_layout).isEnabled());
        assertTrue(view(fis, R.id.fis_sku_display_ripple_layout).isEnabled());

        // 110105: no sales in 3 days, no display today, no attendance (location update enabled).
        Drawer noSales = open(loginAs("110105"));
        // With no attendance today, location update is enabled and starts its screen during the
        // click itself.
        expect(click(noSales, R.id.location_update_for_fis_ripple_layout), LocationUpdateActivity.class);
        // This tap starts nothing yet: the server's answer brings up the zero-sales alert, and the
        // screen opens only after Okay is pressed.
        click(noSales, R.id.attendance_ripple_layout);
        confirmZeroSalesAlert();
        expect(SignIn.nextStarted(noSales.requireActivity()), ISDMainActivity.class);
        click(noSales, R.id.fis_sales_ripple_layout);
        confirmZeroSalesAlert();
        // The extra is "no_sales" rather than "fis_sales", so the two paths into SalesEntryFormNew
        // can be told apart.
        expect(SignIn.nextStarted(noSales.requireActivity()), SalesEntryFormNew.class, "from", "no_sales");

        Drawer trainer = open(loginAs("110103"));
        // Only 110103 shows the switch-store item among these employees.
        expect(click(trainer, R.id.switch_store_ripple_layout), StoreSelection.class);

        // Other roles open attendance and sales directly.
        Drawer tl = open(loginAs("200101"));
        // The two approval items open the same FisChangeIMIERequest and differ only in the
        // "access_ value" extra, whose key contains a space exactly as written.
        clickAll(tl, new Object[][]{
                {R.id.attendance_ripple_layout, ISDMainActivity.class},
                {R.id.fis_sales_ripple_layout, SalesEntryFormNew.class, "from", "fis_sales"},
                {R.id.other_sales_ripple_layout, OtherSalesEntryForm.class, "from", "fis_sales"},
                {R.id.ptr_approval_ripple_layout, TLApprovalActivity.class},
                {R.id.ptr_mis_ripple_layout, MisTLMainActivity.class},
                {R.id.ptr_visit_tracker_ripple_layout, TrackerPCS.class},
                {R.id.pjpplans_ripple_layout, TLPjpPlanActivity.class},
                {R.id.tltarget_vs_achievementripple_layout, TLTargetVsAcievementActivity.class},
                {R.id.app_access_approval_ripple_layout, FisChangeIMIERequest.class, "access_ value", "BLOCK_ACCESS"},
                {R.id.fis_imei_approval_ripple_layout, FisChangeIMIERequest.class, "access_ value", "IMEI"},
                {R.id.attendanceregularisebmm_ripple_layout, AttandanceRegularization.class},
                {R.id.ptr_visit_attendance_validation_ripple_layout, FisAttendanceRegularisation.class},
                {R.id.ptr_sales_validation_ripple_layout, FisSalesRegularisation.class},
                {R.id.ptr_selfmis_ripple_layout, TlMisActivity.class},
                {R.id.ptr_market_close_option_ripple_layout, TLWiseEmpList.class},
                {R.id.training_option_ripple_layout, TrainingEmpListRMMTLActivity.class},
                {R.id.holiday_option_ripple_layout, RMMHolidayOptionList.class},
                {R.id.pvm_btl_tab_ripple_layout, BTLModuleWebView.class, "from", "BTLModuleWebView"},
        });
        // Each of these calls builds a new BlankActivity through open, so every employee is
        // checked on a fresh Drawer.
        clickAll(open(loginAs("113101")), new Object[][]{
                {R.id.jso_TargetvsAchievement_ripple_lay, DisplayTrendPcsActivity.class},
        });
        clickAll(open(loginAs("130101")), new Object[][]{
                {R.id.phy_audit_ripple_layout, PhysicalAudit.class},
                {R.id.pvm_mis_ripple_layout, MisIsdActivity.class},
                {R.id.pvm_visibility_share_ripple_layout, CompetationActivity.class},
                {R.id.pvm_posm_ripple_layout, POSMPVMDeployment.class},
                {R.id.pvm_visit_tracker_ripple_layout, TrackerActivity.class},
        });
        // For 140101 both the chef MIS item and the daily beat item start screens with no extras.
        clickAll(open(loginAs("140101")), new Object[][]{
                {R.id.drawer_checf_mis_layout, MisIsdActivity.class},
                {R.id.drawer_chef_daily_beat_plan_rippleView, DailyBeatActivity.class},
        });
        // Mobile sales reuses SalesEntryFormNew with "from" set to "mobile_sales".
        clickAll(open(loginAs("150101")), new Object[][]{
                {R.id.drawer_pim_sales_ripple, SalesEntryFormNew.class, "from", "mobile_sales"},
                {R.id.drawer_pim_purchase_ripple, MobileStockPurchase.class},
                {R.id.drawer_pim_mis_layout, MisIsdActivity.class},
        });
        // SO: the PCS tracker expands the PI tracker and distributor visit instead of opening a screen.
        Drawer so = open(loginAs("160101"));
        // Each round asserts that the tracker tap starts nothing and that both sub-items flip
        // together in the same direction.
        for (int round = 0; round < 2; round++) {
            int before = view(so, R.id.pcs_tracker_ripple_pi_layout).getVisibility();
            assertNull(click(so, R.id.pcs_tracker_ripple_layout));
            int after = before == View.VISIBLE ? View.GONE : View.VISIBLE;
            assertEquals(after, view(so, R.id.pcs_tracker_ripple_pi_layout).getVisibility());
            assertEquals(after, view(so, R.id.pcs_tracker_ripple_distributorvisit_layout).getVisibility());
        }
        // As with competition info, the group is expanded before its sub-items are tapped, since
        // click rejects hidden views.
        if (view(so, R.id.pcs_tracker_ripple_pi_layout).getVisibility() != View.VISIBLE) {
            click(so, R.id.pcs_tracker_ripple_layout);
        }
        clickAll(so, new Object[][]{
                {R.id.pcs_tracker_ripple_pi_layout, TrackerPCS.class},
                {R.id.pcs_tracker_ripple_distributorvisit_layout, DistributorVisitJsoActivity.class},
                {R.id.jso_mis_ripple_layout, TlMisActivity.class},
                {R.id.drawer_other_user_mis_rippleView, MisIsdActivity.class},
                {R.id.pcs_channel_expansion_ripple_layout, ChannelExpansion.class},
                {R.id.pvm_jso_order_ship_colloect_ripple_lay, JsoOrderCollectionActivity.class},
                {R.id.pvm_jso_order_shipment_ripple_lay, JSOOrderShipmentActvity.class},
                {R.id.jso_DisplayTrend_ripple_lay, DisplayTrendWV.class},
                {R.id.so_visit_tracker_ripple_layout, SoVisit.class},
        });
        // 700101 opens the visit tracker, resignation approval and expected-resignee screens.
        clickAll(open(loginAs("700101")), new Object[][]{
                {R.id.rmm_visit_ripple_layout, RMMVisitTrackerActivity.class},
                {R.id.bmm_resignation_ripple_layout, ResignationApprovalActivity.class},
                {R.id.ptr_expected_reginee_option_ripple_layout, TLExpectedResignee.class},
        });
        // For 118101 the visit tracker item, enabled because of today's training status, opens
        // DailyBeatActivity.
        clickAll(open(loginAs("118101")), new Object[][]{
                {R.id.drawer_other_user_visit_tracker_rippleView, DailyBeatActivity.class},
        });
        // Only the SO MIS item is tapped for 114101; 115101 and 116101 are checked for visibility
        // in ROLES alone.
        clickAll(open(loginAs("114101")), new Object[][]{
                {R.id.so_mis_ripple, Mis.class},
        });
        // The manager MIS item opens TlMisActivity, the same screen as the self-MIS item for
        // 200101.
        clickAll(open(loginAs("170101")), new Object[][]{
                {R.id.manager_mis_ripple_layout, TlMisActivity.class},
        });
    }

    /**
     * For 111101 the display trend section starts collapsed: ROLES shows purchase and hides
     * compare and SKU display for it, so the first tap expands.
     */
    @Test
    public void displayTrendSwapsItemsForAppId11() throws Exception {
        Drawer drawer = open(loginAs("111101"));
        click(drawer, R.id.fis_displaytrend__ripple_layout);
        assertEquals(View.GONE, view(drawer, R.id.di_fis_purchase_ripple_layout).getVisibility());
        assertEquals(View.VISIBLE, view(drawer, R.id.fis_compare_ripple_layout).getVisibility());
        assertEquals(View.VISIBLE, view(drawer, R.id.fis_sku_display_ripple_layout).getVisibility());
        // Unlike for 110101, SKU competition shows here when the section expands.
        assertEquals(View.VISIBLE, view(drawer, R.id.sku_competition_ripple_layout).getVisibility());
        // The second tap collapses only the two SKU items checked below; purchase and compare are
        // not asserted after it.
        click(drawer, R.id.fis_displaytrend__ripple_layout);
        assertEquals(View.GONE, view(drawer, R.id.fis_sku_display_ripple_layout).getVisibility());
        assertEquals(View.GONE, view(drawer, R.id.sku_competition_ripple_layout).getVisibility());
    }

    /**
     * Covers items that open external links or dialogs instead of app screens, then a confirmed
     * logout.
     */
    @Test
    public void dialogsLinksRatingAndLogout() throws Exception {
        Drawer drawer = open(loginAs("110101"));
        Activity activity = drawer.requireActivity();

        // performClick is called directly, without the click helper's visible and enabled checks,
        // and the started intent comes from Robolectric's shadow of the activity.
        view(drawer, R.id.update_ripple_layout).performClick();
        Intent market = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        assertEquals("market://details?id=galmevio.pi", market.getDataString());
        // Only the data string is checked for the website item, not its action.
        view(drawer, R.id.multiplier_website).performClick();
        assertEquals("https://company.example/", shadowOf(activity).getNextStartedActivity().getDataString());

        // The PIEL items not built yet say so.
        for (int id : new int[]{R.id.piel_training_schedule_ripple_layout, R.id.piel_assessment_test_ripple_layout,
                R.id.piel_trainer_feedback_ripple_layout, R.id.piel_training_score_ripple_layout,
                R.id.piel_product_comparison_ripple_layout, R.id.piel_feedback_ripple_layout}) {
            // Each of these items starts nothing and shows an alert titled "Coming soon";
            // dismissing it keeps the next pass from seeing a dialog that is still open.
            assertNull(click(drawer, id));
            android.app.AlertDialog soon = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(name(id), soon.isShowing());
            assertEquals("Coming soon", shadowOf(soon).getTitle().toString());
            soon.dismiss();
        }

        // The badge opens the notification list and hides itself.
        click(drawer, R.id.noti_count);
        // Tapping the badge hides it, so a second tap would fail in click.
        assertEquals(View.GONE, view(drawer, R.id.noti_count).getVisibility());
        // The latest dialog is the notification list; it is dismissed so the rate dialog becomes
        // the latest one next.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // Rate us: the dialog shows and posts the rating to the stand-in.
        click(drawer, R.id.rate_ripple_layout);
        // Rating 4 and a review text are entered into the dialog's own fields before saving.
        Dialog rate = ShadowDialog.getLatestDialog();
        assertTrue(rate.isShowing());
        ((RatingBar) rate.findViewById(R.id.dialog_ratingbar)).setRating(4);
        ((EditText) rate.findViewById(R.id.review_id)).setText("Handy drawer");
        rate.findViewById(R.id.coming_soon_save_button).performClick();
        // The save is confirmed by the toast text; the dialog closes only after that reply.
        SignIn.waitUntil(() -> "Save Successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(rate.isShowing());

        // Logout asks first; confirming wipes the login tables and goes back to the login screen.
        String[] loginTables = {"UserLogin", "checkin_checkout", "checkoutTable", "weeklyLeaveTable", "fourdigitPin",
                "officeLocation"};
        // Every login table gets one row first, so a wipe that skips a table fails here; an empty
        // table would pass without proving anything.
        for (String table : loginTables) {
            new Database().insertRow(table, java.util.Collections.singletonMap("id", "1"));
            assertTrue(table, new Database().data_exists(table));
        }
        click(drawer, R.id.logout_ripple_layout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Before the confirmation nothing has been started, so the dialog alone stands between the
        // tap and leaving the screen.
        assertNull(SignIn.started(activity));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work posted by the positive button before the tables are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        for (String table : loginTables) {
            assertFalse(table, new Database().data_exists(table));
        }
        expect(SignIn.started(activity), LoginScreen.class);
    }

    /**
     * Pressing the negative button must leave the shared preferences and the login row intact and
     * start no screen.
     */
    @Test
    public void cancellingLogoutKeepsTheUsersPreferences() throws Exception {
        Drawer drawer = open(loginAs("110101"));
        Activity activity = drawer.requireActivity();
        // commit writes synchronously, so the value is on disk before logout is tapped.
        activity.getSharedPreferences("prismplusshared", Context.MODE_PRIVATE).edit().putString("DealerCategory", "Platinum").commit();
        click(drawer, R.id.logout_ripple_layout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Platinum", activity.getSharedPreferences("prismplusshared", Context.MODE_PRIVATE).getString("DealerCategory", ""));
        assertTrue(new Database().data_exists("UserLogin"));
        assertNull(SignIn.started(activity));
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** Stores the login row and extra login values as the PIN screen does after login; returns the home intent. */
    private static Intent loginAs(String empId) {
        // SignIn.loginAs writes the rows; the intent targets BlankActivity with "from" set to
        // "fis_sales" for every employee.
        SignIn.loginAs(empId);
        return new Intent(RuntimeEnvironment.getApplication(), BlankActivity.class).putExtra("from", "fis_sales");
    }

    /** Builds the home screen and waits until the Drawer's start-up requests have been answered and applied. */
    private static Drawer open(Intent home) {
        // setup() takes the activity through create, start and resume, so the Drawer fragment has
        // its view and has sent its start-up requests.
        BlankActivity blank = Robolectric.buildActivity(BlankActivity.class, home).setup().get();
        // A null here means the layout has no fragment under drawerFragment, and every later
        // helper would fail.
        Drawer drawer = (Drawer) blank.getSupportFragmentManager().findFragmentById(R.id.drawerFragment);
        assertNotNull(drawer);
        // appIdDb is read after setup, so it already holds the stored login's app id; only app ids
        // "1" and "11" also wait for cbtStatus.
        boolean fis = drawer.appIdDb.equals("1") || drawer.appIdDb.equals("11");
        // Waits until both responses are set, the progress dialog is closed and, for those two app
        // ids, cbtStatus is non-empty; a condition that never holds leaves the wait to
        // SignIn.waitUntil.
        SignIn.waitUntil(() -> drawer.showAttdresponseFromVolly != null && drawer.productTyperesponse != null
                && !drawer.progressDialog.isShowing() && (!fis || !drawer.cbtStatus.isEmpty()));
        // A last idle applies any UI updates posted after the condition held, so tests read the
        // settled view state.
        shadowOf(Looper.getMainLooper()).idle();
        return drawer;
    }

    private static View view(Drawer drawer, int id) {
        // Searches only the fragment's own view tree; requireView throws if the fragment has no
        // view.
        View view = drawer.requireView().findViewById(id);
        assertNotNull(name(id) + " in drawer_content", view);
        return view;
    }

    /** The item and every container up to the drawer's root are visible (the closed drawer itself may be hidden). */
    private static boolean shownInDrawer(Drawer drawer, int id) {
        // The walk climbs getParent from the item until it reaches the fragment root; the item
        // comes from view(), so it always lies under that root.
        View root = drawer.requireView();
        for (View v = view(drawer, id); v != root; v = (View) v.getParent()) {
            if (v.getVisibility() != View.VISIBLE) {
                return false;
            }
        }
        return root.getVisibility() == View.VISIBLE;
    }

    private static String text(Drawer drawer, int id) {
        return ((TextView) view(drawer, id)).getText().toString();
    }

    private static String name(int id) {
        // Turns an id into its entry name, such as "faq_ripple_layout", so failure messages name
        // the item.
        return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
    }

    /** Taps a shown, enabled item; returns the activity it started at once, or null. */
    private static Intent click(Drawer drawer, int id) {
        // The visible and enabled asserts make a tap on a hidden or disabled item fail, where
        // performClick alone would still fire its listener.
        View item = view(drawer, id);
        assertEquals(name(id) + " shown", View.VISIBLE, item.getVisibility());
        assertTrue(name(id) + " enabled", item.isEnabled());
        item.performClick();
        // The listener's posted work runs here, so a screen started during the tap is already
        // recorded.
        shadowOf(Looper.getMainLooper()).idle();
        return SignIn.started(drawer.requireActivity());
    }

    /** Taps a shown, enabled item and waits for the screen it starts once the stand-in has answered. */
    private static Intent clickAndWait(Drawer drawer, int id) {
        Intent started = click(drawer, id);
        // When the tap started nothing at once, the screen is expected to start later, after the
        // server answers, and nextStarted waits for it.
        return started != null ? started : SignIn.nextStarted(drawer.requireActivity());
    }

    /** Rows of {item id, screen class[, extra key, extra value]}: each tap starts that screen with exactly those extras. */
    private static void clickAll(Drawer drawer, Object[][] rows) {
        for (Object[] row : rows) {
            // Example: a row {id, BTLModuleWebView.class, "from", "LMS"} has length 4, so extras
            // becomes {"from", "LMS"}; a two-entry row gives an empty array.
            int id = (Integer) row[0];
            Intent started = click(drawer, id);
            // A tap that starts nothing fails here, before the class is compared.
            assertNotNull(name(id) + " starts a screen", started);
            Object[] extras = new Object[row.length - 2];
            System.arraycopy(row, 2, extras, 0, extras.length);
            expect(name(id), started, (Class<?>) row[1], extras);
        }
    }

    private static void expect(Intent started, Class<?> screen, Object... extras) {
        expect("", started, screen, extras);
    }

    private static void expect(String item, Intent started, Class<?> screen, Object... extras) {
        assertNotNull(item + " starts " + screen.getSimpleName(), started);
        // The class is compared by its full name through the intent's component, so an implicit
        // intent fails with a NullPointerException.
        assertEquals(item, screen.getName(), started.getComponent().getClassName());
        Bundle bundle = started.getExtras();
        // The extras must match in count too: an intent with one unexpected extra fails even when
        // every listed pair matches, and a null bundle counts as none.
        assertEquals(item + " extras " + bundle, extras.length / 2, bundle == null ? 0 : bundle.size());
        for (int i = 0; i < extras.length; i += 2) {
            // Every listed value is read back with getStringExtra, so the extra must be stored as
            // a String.
            assertEquals(item + " " + extras[i], extras[i + 1], started.getStringExtra((String) extras[i]));
        }
    }

    /** Waits for the stand-in's zero-sales answer, checks the alert and presses Okay. */
    private static void confirmZeroSalesAlert() {
        // Polls until the latest dialog is a showing AlertDialog, since the alert appears only
        // once the server's zero-sales answer arrives.
        SignIn.waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // The platform's message view holds the alert's body text; the check uses contains, so
        // text around the sentence may change.
        TextView message = alert.findViewById(android.R.id.message);
        assertTrue(message.getText().toString().contains("You have not entered any sales in the last 3 days"));
        // Okay is the positive button; the idle then runs its posted work, whose screen the caller
        // picks up with nextStarted.
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Keeps a's ids first, then b's; for example 5 shared ids plus a role's 9 give 14, each
     * checked for GONE.
     */
    private static int[] concat(int[] a, int[] b) {
        int[] all = new int[a.length + b.length];
        System.arraycopy(a, 0, all, 0, a.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
