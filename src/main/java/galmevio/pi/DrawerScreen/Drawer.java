/*
 * Builds the navigation drawer. It reads the stored login row (user id, app id, type, agency and
 * dealer code), fills the header, and shows or hides menu rows for each app id. It then wires each
 * row either to start a screen or to toggle its sub-rows. Every network call goes through one
 * Volley queue that is created lazily, and each reply is parsed inline or by an AsyncTask that
 * updates views on the main thread. On every start the attendance request runs, and the attendance
 * type it returns enables or disables the sales, purchase, SKU and tracker rows. For app id 1, the
 * sales row passes a recent-sales check and then a display check before the sales form opens; the
 * attendance row passes only the recent-sales check.
 */
package galmevio.pi.DrawerScreen;

import static android.view.View.GONE;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import galmevio.pi.AapKiAwazPackage.AppKiAwaz;
import galmevio.pi.AllDialogBox.DialogBoxRateUs;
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
import galmevio.pi.DatabasePackage.LoginData;
import galmevio.pi.DatabasePackage.LoginDataMapper;
import galmevio.pi.Dialog.KnowCentNoti;
import galmevio.pi.DisplayTrendPcs.DisplayTrendPcsActivity;
import galmevio.pi.DistrbuterPackage.DistributerSales;
import galmevio.pi.ELeadRegistrationFormActivity;
import galmevio.pi.ExpectedResignee.TLExpectedResignee;
import galmevio.pi.FISAttValidiatePkg.FISSetTarget.FISSetTargetActivity;
import galmevio.pi.FISAttValidiatePkg.FisAttendanceRegularisation;
import galmevio.pi.FISAttValidiatePkg.FisSalesRegularisation;
import galmevio.pi.FISAttValidiatePkg.StraitegicTarget.storetargetAchivement.StoreTotalTargeAchievment;
import galmevio.pi.FISAttValidiatePkg.TargetVsAchived.FisTargetVsAchiveActivity;
import galmevio.pi.FISClassRoomTrainingPackage.FisClassRoomTrainingActivity;
import galmevio.pi.FISMonthlyJobSchedule.FISMonthlyJobScheduleActivity;
import galmevio.pi.FISStockInventry.StockInventryActivity;
import galmevio.pi.HolidayPackage.RMMHolidayOptionList;
import galmevio.pi.Host.HostFile;
import galmevio.pi.ISDScreen.ISDMainActivity;
import galmevio.pi.ISDScreen.ShowAttdDataObject;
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
import galmevio.pi.Ripple.RippleView;
import galmevio.pi.SKUCompetitionPackage.CompetationSkuActivity;
import galmevio.pi.SOPkg.Mis;
import galmevio.pi.SOPkg.SoVisit;
import galmevio.pi.SalesPackage.Lead.DigitalFisAct;
import galmevio.pi.SalesPackage.SalesEntryFormNew;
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
import galmevio.pi.Utils.ComingSoonDialigClass;
import galmevio.pi.faq.FaqActivity;
import galmevio.pi.otherdesignationsale.OtherSalesEntryForm;
import galmevio.pi.pielmodule.ui.PIELMainActivity;
import galmevio.pi.profiledetails.ProfileDetailsActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps every drawer view in a field so that lifecycle methods, click listeners and the inner
 * AsyncTasks can still reach them after onCreateView returns. The fields are package-private and
 * unsynchronized. The inner tasks touch views only in onPostExecute, which AsyncTask runs on the
 * main thread, and their background steps read only string fields.
 */
public class Drawer extends Fragment {
    /**
     * Shared by showAttdVolly and checkDisplayVolly, and each call replaces it. The dismiss that
     * closes it runs in the error handler, in the attendance success handler, or in the matching
     * AsyncTask's onPostExecute, and it always closes whichever dialog was created last.
     */
    ProgressDialog progressDialog;
    CircleImageView profileImage;
    /**
     * noti_count is the knowledge-centre badge; productAsynk sets its text and visibility.
     * trackerPcsTextvie is relabelled "Feet On Street" for app ids 6 and 13.
     */
    TextView employeName, trackerPcsTextvie, salesPcsTextview, pfmdailybeatPlanTextview, noti_count;
    /**
     * Section containers and divider lines. The app id branches in onCreateView switch each of
     * these as a unit, independently of the visibility of the individual rows.
     */
    LinearLayout ptrMenuLayout, attdViewLines, psrMenuLayout, pvmMenuLayout, chefMenuLayout, pimMenuLayout, updateViewLines, pcsMenuLayout,
            pfmMenuLayout, pielMenuLayout, pielViewLines, piel_number, piel_ripple_layout, otherUserMenuLayout;
    /**
     * Clickable menu rows. Visibility, set by the app id branches, decides whether a row appears
     * at all. The enabled state is set separately, mostly from the attendance reply, so a row can
     * be visible while it is disabled.
     */
    RippleView attendanceRippleView, rmmVisitRippleView, dsrRippleView, demokitRippleView, jso_FIS_Sell_Out_ripple_lay, jso_ChannelExpansionRequest_ripple_lay, jso_TargetvsAchievement_ripple_lay, jso_DisplayTrend_ripple_lay,
            leadManagementRippleView, misAvccamRippleView, lead_sale_ripple_layout, resignationRippleView, purchaseDiRippleView, chefDailyBeatPlanRippleView, otheruserVisitTrackerRippleview,
            salesFisRippleView, misFisRippleView, updateRippleView, logoutRippleView, extended_warranty_ripple_layout, misJsoRippleView, so_visit_tracker_ripple_layout, so_mis_ripple,
            fis_competition_info_ripple, fis_new_product_launch, faq_ripple_layout,
            fis_product_price_change, product_scheme_change, promoter_incentive_change_ripple,
            promoter_count_change_ripple, rateRippleView, skuDisplayRippleView, customerOfferRippleView, attendanceregularisebmm_ripple_layout, misPTRRippleView, ptrApprovalRippleView,
            pcs_tracker_ripple_pi_layout, pcs_tracker_ripple_non_pi_layout, pcs_tracker_ripple_distributorvisit_layout, applyLeaveRippleView, home_screen_ripple_layout,
            bmmResignationApproval, fisCompareProduct, aapKiAwazRippleView, issueRippleView, pvmVisibilityShareRippleView, pvmVisitTrackerRippleView,
            skuCompetitinRippleView, pvmPanasonicShare, marketCloseEnableTlOpyionRippleView, pfmDailyBeatPlanRippleView, expectedResigneeOptionRippleView,
            trainingEnableTlOpyionRippleView, switchRippleView, displaytrendrippl, PIMSalesRippleView, PIMPurchaseRippleView,
            so_sellout_upload_ripple_layout, pcsTargetAndDisplayRippleview, pcsSalesRippleView, pcsSelloutRippleView, pcsTrackerRippleView, target_achievment, tltarget_vs_achievementripple_layout, pvmBtlTab,
            pvm_jso_order_ship_colloect_ripple_lay, pvm_jso_order_shipment_ripple_lay, pcsChannelExpansion, pjpplans_ripple_layout, privacy_policy_ripple_layout,
            drawer_checf_mis_layout, pvmPosmRippleLayout, PIMMisRippleView, ptr_selfmis_ripple_layout, holidayOptionEnable, phy_audit_ripple_layout,
            ptr_visit_attendance_validation_ripple_layout, ptr_sales_validation_ripple_layout, pielSupportCentreRippleView,
            referral_ripple_layout, training_conductView, pvm_mis_ripple_layout, app_access_approval_ripple_layout, fis_inventory_ripple, manager_mis_ripple_layout,
            pielKnowledgeCentreRippleView, profile_ripple_layout, pielTrainingScheduleRippleView, pielAssessmentTestRippleView,
            pielTrainerFeedbackRippleView, pielTrainingScoreRippleView, lead_for_fis_ripple_layout,
            pielProductComparisonRippleView, pielFeedbackRippleView, elead_register_ripple_layout,
            fis_imei_approval_ripple_layout, lms_for_fis_ripple_layout, location_update_for_fis_ripple_layout,
            fis_savedelearscheclude_ripple_layout, fis_setTarget_ripple_layout, fis_classroom_tranining_ripple_layout, fis_apply_compoff_ripple_layout,
            lead_mgnt_visit_tracker_ripple_layout, mis_other_ripple_layout, otherusermisRippleView, visitTrackerPTRRippleView,
            other_sales_ripple_layout, fis_konnect_menu;
    /**
     * Labels and plain text rows. Some of them (sales_distributer_textview, coolpromotersTextview,
     * headerProfiletext) also carry their own click listeners. mobile_purchase_textview is enabled
     * and disabled together with the purchase rows.
     */
    TextView loginasTExtview, attendance_textview, dsr_textview, demokit_textviw, resignation_textview,
            isd_textview, sales_fis_Textview, regularise_textview, travelApproval, mobile_purchase_textview, sales_distributer_textview,
            sales_textview, misIsdTextview, misTLTextview, update_textview, rate_textview, logout_textview, targetandDisplayTrend,
            version_textview, currentOfferTExtview, newIssue, issuesReport, dealercode, compareProducts, coolpromotersTextview,
            skuDisplayTextview, visitTrackerPvm, visibilitysharePvm, panasonicSharePvm, aapKiAwazTExtview, YomTExtview, headerProfiletext, training_feedback_text,
            misIsdTExtviewPIM;
    /**
     * Row icons. They are swapped between normal and grey drawables by ShowAttdAysnc and
     * checkDisplayAysnc, and nothing else resets them.
     */
    ImageView trackerimage, fisSalesImageView, purchaseImageView, pcsSalesImageView, diFisPurchaseImageView, multiplier_website, skuDisplayImagview, comp_display_imageview;
    /**
     * Login values are copied from the local database in onCreateView and read later, at send
     * time, by the request bodies. dateParam is set near the end of onCreateView.
     * productTyperesponse and the two ...FromVolly strings carry raw replies from a success
     * handler to the AsyncTask that parses them on a background thread.
     */
    String empIdDb, empNameDb, branchIdDb, appIdDb, dateParam, appIdDb1,
            productTyperesponse, showAttdUrl, showDisplayUrl, showAttdresponseFromVolly, showDisplayresponseFromVolly,
            fissellOut, tlid, fistype, agency, dealer_ndwd_code;
    /**
     * Holds the status from the classroom training reply. It starts empty, so the training row
     * shows its refusal dialog until a reply with status Y arrives.
     */
    String cbtStatus = "";

    /**
     * Shows the notification list when the badge is tapped.
     */
    KnowCentNoti knowCentNoti = new KnowCentNoti();
    /**
     * Shown by six PIEL rows in place of a screen.
     */
    ComingSoonDialigClass comingSoonDialigClass = new ComingSoonDialigClass();
    DialogBoxRateUs dialogBoxRateUs = new DialogBoxRateUs();
    /**
     * Supplies every request URL used in this fragment.
     */
    HostFile hostFile = new HostFile();
    /**
     * Built on first use by getRequestQueue and stopped and cleared in onDestroy. All request
     * methods reach it through that getter, so it is rebuilt when needed.
     */
    private RequestQueue requestQueue;

    ArrayList<ShowAttdDataObject> showattdarraylist = new ArrayList<>();
    Database db = new Database();
    LoginData loginData = new LoginData();
    /**
     * loginData is replaced in onCreateView by the row the mapper returns for key "1", but only
     * when the UserLogin table has data. Until then it is a default object.
     */
    LoginDataMapper loginDataMapper = new LoginDataMapper();


    /**
     * Works in four stages: look up the views and hide the rows that start hidden, read the login
     * row and the extra preferences, apply the app id branches, then attach the listeners and
     * compute dateParam. A stored login row is a precondition, because appIdDb and agency are
     * dereferenced from the login block onward. dateParam is ready before onStart sends the
     * attendance request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching; the fragment manager adds the returned view to the container
        // itself.
        View view = inflater.inflate(R.layout.drawer_content, container, false);
        other_sales_ripple_layout = view.findViewById(R.id.other_sales_ripple_layout);
        noti_count = view.findViewById(R.id.noti_count);
        fis_setTarget_ripple_layout = view.findViewById(R.id.fis_setTarget_ripple_layout);

        fis_konnect_menu = view.findViewById(R.id.fis_konnect_menu);
        // Rows hidden at lookup time. The role branches further down show some of them again, so a
        // row's final state is set by the last visibility call that reaches it.
        fis_konnect_menu.setVisibility(GONE);
        profileImage = view.findViewById(R.id.profileImage);
        faq_ripple_layout = view.findViewById(R.id.faq_ripple_layout);
        fis_new_product_launch = view.findViewById(R.id.fis_new_product_launch);
        fis_product_price_change = view.findViewById(R.id.fis_product_price_change);
        product_scheme_change = view.findViewById(R.id.product_scheme_change);
        promoter_incentive_change_ripple = view.findViewById(R.id.promoter_incentive_change_ripple);
        promoter_count_change_ripple = view.findViewById(R.id.promoter_count_change_ripple);
        fis_competition_info_ripple = view.findViewById(R.id.fis_competition_info_ripple);
        piel_ripple_layout = view.findViewById(R.id.piel_ripple_layout);
        fis_savedelearscheclude_ripple_layout = view.findViewById(R.id.fis_savedelearscheclude_ripple_layout);
        tltarget_vs_achievementripple_layout = view.findViewById(R.id.tltarget_vs_achievementripple_layout);
        attendanceregularisebmm_ripple_layout = view.findViewById(R.id.attendanceregularisebmm_ripple_layout);
        target_achievment = view.findViewById(R.id.target_achievment);
        pcs_tracker_ripple_non_pi_layout = view.findViewById(R.id.pcs_tracker_ripple_non_pi_layout);
        pcs_tracker_ripple_distributorvisit_layout = view.findViewById(R.id.pcs_tracker_ripple_distributorvisit_layout);
        pcs_tracker_ripple_pi_layout = view.findViewById(R.id.pcs_tracker_ripple_pi_layout);
        fisSalesImageView = view.findViewById(R.id.sales_icon_imageview);
        pcsSalesImageView = view.findViewById(R.id.pcs_sales_imageview);
        purchaseImageView = view.findViewById(R.id.purchase_imagview);
        diFisPurchaseImageView = view.findViewById(R.id.di_fis_purchase);
        trackerimage = view.findViewById(R.id.trackerimage);
        skuDisplayImagview = view.findViewById(R.id.sku_display_imageview);
        comp_display_imageview = view.findViewById(R.id.comp_display_imageview);
        employeName = view.findViewById(R.id.drawer_employee_name_textview);
        headerProfiletext = view.findViewById(R.id.drawer_employee_id_textview);
        loginasTExtview = view.findViewById(R.id.drawer_login_as_textview);
        attendance_textview = view.findViewById(R.id.drawer_attendance_textview);
        dsr_textview = view.findViewById(R.id.drawer_dsr_textview);
        demokit_textviw = view.findViewById(R.id.drawer_demokit_textview);
        resignation_textview = view.findViewById(R.id.drawer_resignation_textview);
        isd_textview = view.findViewById(R.id.drawer_isd_textview);
        sales_fis_Textview = view.findViewById(R.id.drawer_sales_fis_textview);
        regularise_textview = view.findViewById(R.id.drawer_regularise_textview);
        travelApproval = view.findViewById(R.id.drawer_travel_textview);
        update_textview = view.findViewById(R.id.drawer_update_textview);
        rate_textview = view.findViewById(R.id.drawer_rate_textview);
        logout_textview = view.findViewById(R.id.drawer_logout_textview);
        version_textview = view.findViewById(R.id.drawer_version_textview);
        mobile_purchase_textview = view.findViewById(R.id.drawer_mobile_purchase_textview);
        sales_textview = view.findViewById(R.id.drawer_sales_textview);
        sales_distributer_textview = view.findViewById(R.id.drawer_sales_distributer_textview);
        targetandDisplayTrend = view.findViewById(R.id.drawer_pcs_target_display_trend);
        pfmdailybeatPlanTextview = view.findViewById(R.id.pfm_daily_beat_plan);
        coolpromotersTextview = view.findViewById(R.id.drawer_cool_promotor_textview);
        skuDisplayTextview = view.findViewById(R.id.drawer_sku_display_textview);
        visitTrackerPvm = view.findViewById(R.id.drawer_pvm_visit_tracker_textview);
        panasonicSharePvm = view.findViewById(R.id.drawer_pvm_panasonic_share_textview);

        aapKiAwazTExtview = view.findViewById(R.id.drawer_aap_ki_awaz_textview);
        YomTExtview = view.findViewById(R.id.drawer_yom_textview);
        visibilitysharePvm = view.findViewById(R.id.drawer_pvm_visbility_share_textview);
        otherUserMenuLayout = view.findViewById(R.id.other_user_menu_layout);
        marketCloseEnableTlOpyionRippleView = view.findViewById(R.id.ptr_market_close_option_ripple_layout);
        expectedResigneeOptionRippleView = view.findViewById(R.id.ptr_expected_reginee_option_ripple_layout);
        trainingEnableTlOpyionRippleView = view.findViewById(R.id.training_option_ripple_layout);
        lead_mgnt_visit_tracker_ripple_layout = view.findViewById(R.id.lead_mgnt_visit_tracker_ripple_layout);

        pvm_jso_order_ship_colloect_ripple_lay = view.findViewById(R.id.pvm_jso_order_ship_colloect_ripple_lay);
        pvm_jso_order_shipment_ripple_lay = view.findViewById(R.id.pvm_jso_order_shipment_ripple_lay);

        jso_FIS_Sell_Out_ripple_lay = view.findViewById(R.id.jso_FIS_Sell_Out_ripple_lay);
        jso_ChannelExpansionRequest_ripple_lay = view.findViewById(R.id.jso_ChannelExpansionRequest_ripple_lay);

        jso_TargetvsAchievement_ripple_lay = view.findViewById(R.id.jso_TargetvsAchievement_ripple_lay);
        jso_DisplayTrend_ripple_lay = view.findViewById(R.id.jso_DisplayTrend_ripple_lay);
        resignationRippleView = view.findViewById(R.id.resignation_ripple_layout);
        ptrApprovalRippleView = view.findViewById(R.id.ptr_approval_ripple_layout);
        otheruserVisitTrackerRippleview = view.findViewById(R.id.drawer_other_user_visit_tracker_rippleView);
        otherusermisRippleView = view.findViewById(R.id.drawer_other_user_mis_rippleView);
        pfmDailyBeatPlanRippleView = view.findViewById(R.id.drawer_pfm_daily_beat_plan_rippleView);
        applyLeaveRippleView = view.findViewById(R.id.fis_apply_leave_ripple_layout);
        pvm_mis_ripple_layout = view.findViewById(R.id.pvm_mis_ripple_layout);
        training_conductView = view.findViewById(R.id.training_conduct);
        ptr_selfmis_ripple_layout = view.findViewById(R.id.ptr_selfmis_ripple_layout);
        psrMenuLayout = view.findViewById(R.id.psr_menu_layout);
        ptrMenuLayout = view.findViewById(R.id.ptr_menu_layout);
        pvmMenuLayout = view.findViewById(R.id.pvm_menu_layout);
        chefMenuLayout = view.findViewById(R.id.chef_menu_layout);
        pimMenuLayout = view.findViewById(R.id.pim_menu_layout);
        pcsMenuLayout = view.findViewById(R.id.drawer_pcs_linear_layout);
        pfmMenuLayout = view.findViewById(R.id.drawer_pfm_linear_layout);
        pielMenuLayout = view.findViewById(R.id.drawer_piel_menu_layout);
        so_mis_ripple = view.findViewById(R.id.so_mis_ripple);
        misIsdTextview = view.findViewById(R.id.drawer_mis_isd_textview);

        misIsdTExtviewPIM = view.findViewById(R.id.drawer_mis_isd_textview_pim);
        misTLTextview = view.findViewById(R.id.drawer_mis_tl_textview);
        currentOfferTExtview = view.findViewById(R.id.drawer_customer_offer_textview);
        newIssue = view.findViewById(R.id.drawer_new_service_issue_textview);
        issuesReport = view.findViewById(R.id.drawer_service_issue_report_textview);
        dealercode = view.findViewById(R.id.drawer_dealer_code_textview);
        compareProducts = view.findViewById(R.id.drawer_compareProducts);
        salesPcsTextview = view.findViewById(R.id.drawer_sales_distributer_pcs_textview);
        trackerPcsTextvie = view.findViewById(R.id.drawer_sales_tracker_pcs_textview);
        attendanceRippleView = view.findViewById(R.id.attendance_ripple_layout);
        rmmVisitRippleView = view.findViewById(R.id.rmm_visit_ripple_layout);
        dsrRippleView = view.findViewById(R.id.dsr_ripple_layout);
        demokitRippleView = view.findViewById(R.id.demokit_ripple_layout);
        lms_for_fis_ripple_layout = view.findViewById(R.id.lms_for_fis_ripple_layout);
        leadManagementRippleView = view.findViewById(R.id.lead_management_ripple_layout);
        misAvccamRippleView = view.findViewById(R.id.mis_avccam_ripple_layout);
        resignationRippleView = view.findViewById(R.id.resignation_ripple_layout);
        purchaseDiRippleView = view.findViewById(R.id.di_fis_purchase_ripple_layout);
        salesFisRippleView = view.findViewById(R.id.fis_sales_ripple_layout);
        misFisRippleView = view.findViewById(R.id.fis_mis_ripple_layout);
        misJsoRippleView = view.findViewById(R.id.jso_mis_ripple_layout);
        mis_other_ripple_layout = view.findViewById(R.id.drawer_other_user_mis_rippleView);
        skuDisplayRippleView = view.findViewById(R.id.fis_sku_display_ripple_layout);
        issueRippleView = view.findViewById(R.id.fis_issue_ripple_layout);
        customerOfferRippleView = view.findViewById(R.id.fis_customer_offer_ripple_layout);
        fisCompareProduct = view.findViewById(R.id.fis_compare_ripple_layout);
        pvmVisibilityShareRippleView = view.findViewById(R.id.pvm_visibility_share_ripple_layout);
        pvmPosmRippleLayout = view.findViewById(R.id.pvm_posm_ripple_layout);
        pvmBtlTab = view.findViewById(R.id.pvm_btl_tab_ripple_layout);
        lead_for_fis_ripple_layout = view.findViewById(R.id.lead_for_fis_ripple_layout);
        lead_sale_ripple_layout = view.findViewById(R.id.lead_sale_ripple_layout);
        pvmPanasonicShare = view.findViewById(R.id.pvm_panasonic_share_ripple_layout);
        pvmVisitTrackerRippleView = view.findViewById(R.id.pvm_visit_tracker_ripple_layout);
        skuCompetitinRippleView = view.findViewById(R.id.sku_competition_ripple_layout);
        displaytrendrippl = view.findViewById(R.id.fis_displaytrend__ripple_layout);
        pielKnowledgeCentreRippleView = view.findViewById(R.id.piel_knowlwdge_center_ripple_layout);
        pielSupportCentreRippleView = view.findViewById(R.id.piel_support_center_ripple_layout);
        pielTrainingScheduleRippleView = view.findViewById(R.id.piel_training_schedule_ripple_layout);
        pielAssessmentTestRippleView = view.findViewById(R.id.piel_assessment_test_ripple_layout);
        pielTrainerFeedbackRippleView = view.findViewById(R.id.piel_trainer_feedback_ripple_layout);
        pielTrainingScoreRippleView = view.findViewById(R.id.piel_training_score_ripple_layout);
        pielProductComparisonRippleView = view.findViewById(R.id.piel_product_comparison_ripple_layout);
        pielFeedbackRippleView = view.findViewById(R.id.piel_feedback_ripple_layout);
        bmmResignationApproval = view.findViewById(R.id.bmm_resignation_ripple_layout);
        switchRippleView = view.findViewById(R.id.switch_store_ripple_layout);
        chefDailyBeatPlanRippleView = view.findViewById(R.id.drawer_chef_daily_beat_plan_rippleView);
        PIMSalesRippleView = view.findViewById(R.id.drawer_pim_sales_ripple);
        PIMPurchaseRippleView = view.findViewById(R.id.drawer_pim_purchase_ripple);
        PIMMisRippleView = view.findViewById(R.id.drawer_pim_mis_layout);
        fis_inventory_ripple = view.findViewById(R.id.fis_inventory_ripple);
        drawer_checf_mis_layout = view.findViewById(R.id.drawer_checf_mis_layout);
        misPTRRippleView = view.findViewById(R.id.ptr_mis_ripple_layout);
        pcsSelloutRippleView = view.findViewById(R.id.pcs_sellout_ripple_layout);
        visitTrackerPTRRippleView = view.findViewById(R.id.ptr_visit_tracker_ripple_layout);
        pjpplans_ripple_layout = view.findViewById(R.id.pjpplans_ripple_layout);
        ptr_visit_attendance_validation_ripple_layout = view.findViewById(R.id.ptr_visit_attendance_validation_ripple_layout);
        ptr_sales_validation_ripple_layout = view.findViewById(R.id.ptr_sales_validation_ripple_layout);
        holidayOptionEnable = view.findViewById(R.id.holiday_option_ripple_layout);

        pcsSalesRippleView = view.findViewById(R.id.pcs_sales_ripple_layout);
        pcsTrackerRippleView = view.findViewById(R.id.pcs_tracker_ripple_layout);
        profile_ripple_layout = view.findViewById(R.id.profile_ripple_layout);
        referral_ripple_layout = view.findViewById(R.id.referral_ripple_layout);
        pcsTargetAndDisplayRippleview = view.findViewById(R.id.pcs_target_and_display_trend_ripple_layout);
        so_sellout_upload_ripple_layout = view.findViewById(R.id.so_sellout_upload_ripple_layout);

        pcsChannelExpansion = view.findViewById(R.id.pcs_channel_expansion_ripple_layout);
        updateViewLines = view.findViewById(R.id.updateView);
        attdViewLines = view.findViewById(R.id.attdendanceViewLines);
        pielViewLines = view.findViewById(R.id.drawer_piel_lines_view);
        manager_mis_ripple_layout = view.findViewById(R.id.manager_mis_ripple_layout);
        multiplier_website = view.findViewById(R.id.multiplier_website);
        privacy_policy_ripple_layout = view.findViewById(R.id.privacy_policy_ripple_layout);
        fis_apply_compoff_ripple_layout = view.findViewById(R.id.fis_apply_compoff_ripple_layout);
        location_update_for_fis_ripple_layout = view.findViewById(R.id.location_update_for_fis_ripple_layout);
        app_access_approval_ripple_layout = view.findViewById(R.id.app_access_approval_ripple_layout);
        fis_imei_approval_ripple_layout = view.findViewById(R.id.fis_imei_approval_ripple_layout);
        phy_audit_ripple_layout = view.findViewById(R.id.phy_audit_ripple_layout);
        // The physical audit row stays hidden unless the app id 3 branch shows it.
        phy_audit_ripple_layout.setVisibility(GONE);
        fis_classroom_tranining_ripple_layout = view.findViewById(R.id.fis_classroom_tranining_ripple_layout);
        aapKiAwazRippleView = view.findViewById(R.id.aap_ki_awaz_ripple_layout);
        updateRippleView = view.findViewById(R.id.update_ripple_layout);
        rateRippleView = view.findViewById(R.id.rate_ripple_layout);
        logoutRippleView = view.findViewById(R.id.logout_ripple_layout);
        elead_register_ripple_layout = view.findViewById(R.id.elead_register_ripple_layout);

        home_screen_ripple_layout = view.findViewById(R.id.home_screen_ripple_layout);
        training_feedback_text = view.findViewById(R.id.training_feedback_text);

        so_visit_tracker_ripple_layout = view.findViewById(R.id.so_visit_tracker_ripple_layout);
        // The SO visit tracker is shown again for app ids 14, 15, 16 and 10, and for app id 6 when
        // fistype is SO. The SO MIS row is shown again only for the first four of these.
        so_visit_tracker_ripple_layout.setVisibility(GONE);
        so_mis_ripple.setVisibility(GONE);
        piel_number = view.findViewById(R.id.piel_number);
        // The PIEL count container stays hidden until productAsynk receives a non-zero count.
        piel_number.setVisibility(GONE);
        extended_warranty_ripple_layout = view.findViewById(R.id.extended_warranty_ripple_layout);
        extended_warranty_ripple_layout.setVisibility(GONE);
        // The lead, lead-sale, access and IMEI approval rows are hidden here, and each role branch
        // shows only the ones it needs.
        lead_for_fis_ripple_layout.setVisibility(GONE);
        lead_sale_ripple_layout.setVisibility(GONE);
        app_access_approval_ripple_layout.setVisibility(GONE);
        fis_imei_approval_ripple_layout.setVisibility(GONE);
        location_update_for_fis_ripple_layout.setVisibility(GONE);
        // Location update starts hidden and disabled. The app id 1/11 branch makes it visible, but
        // only a status N attendance reply in ShowAttdAysnc enables it again.
        location_update_for_fis_ripple_layout.setEnabled(false);


        // Opens the list and hides the badge at once. The count is fetched only by
        // piel_CountKCNoti, which runs from onCreateView, so the badge returns only when the view
        // is created again.
        noti_count.setOnClickListener(view1 -> {
            knowCentNoti.showList(getActivity());
            noti_count.setVisibility(GONE);

        });

        // Acts only for app ids 1 and 11. Each tap hides the purchase row and shows the compare
        // row, then toggles the SKU rows. If SKU display is visible, both SKU rows hide; otherwise
        // SKU display appears, and SKU competition appears too unless the app id is 1 with fistype
        // brand. Example: app id 11 with SKU display hidden, so both SKU rows show; a second tap
        // hides both, and the purchase row stays hidden.
        displaytrendrippl.setOnClickListener(view1 -> {
            if (appIdDb.equalsIgnoreCase("1") || appIdDb.equalsIgnoreCase("11")) {
                purchaseDiRippleView.setVisibility(GONE);
                fisCompareProduct.setVisibility(View.VISIBLE);


                if (skuDisplayRippleView.getVisibility() == View.VISIBLE) {
                    skuDisplayRippleView.setVisibility(GONE);
                    skuCompetitinRippleView.setVisibility(GONE);
                } else {
                    if (appIdDb.equalsIgnoreCase("1") && fistype.equalsIgnoreCase("brand")) {
                        skuDisplayRippleView.setVisibility(View.VISIBLE);
                        skuCompetitinRippleView.setVisibility(GONE);

                    } else {
                        skuDisplayRippleView.setVisibility(View.VISIBLE);
                        skuCompetitinRippleView.setVisibility(View.VISIBLE);
                    }
                }
            }


        });



        faq_ripple_layout.setOnClickListener(view13 -> startActivity(new Intent(getActivity(), FaqActivity.class)));

        // For app id 1 only, toggles five competition rows together. The first row's visibility
        // decides the direction, so one tap brings all five back in step even if they ever differ.
        fis_competition_info_ripple.setOnClickListener(v -> {


            if (appIdDb.equalsIgnoreCase("1")) {
                if (fis_new_product_launch.getVisibility() == View.VISIBLE) {
                    //Hide
                    fis_new_product_launch.setVisibility(GONE);
                    fis_product_price_change.setVisibility(GONE);
                    product_scheme_change.setVisibility(GONE);
                    promoter_incentive_change_ripple.setVisibility(GONE);
                    promoter_count_change_ripple.setVisibility(GONE);

                } else {
                    fis_new_product_launch.setVisibility(View.VISIBLE);
                    fis_product_price_change.setVisibility(View.VISIBLE);
                    product_scheme_change.setVisibility(View.VISIBLE);
                    promoter_incentive_change_ripple.setVisibility(View.VISIBLE);
                    promoter_count_change_ripple.setVisibility(View.VISIBLE);
                }
            }
        });

        // Reads the login row under key "1", and every identity field below comes from it. For app
        // id 1 the header dealer code is the NDWD code; for any other app id it is the dealer id.
        if (db.data_exists("UserLogin")) {
            loginData = loginDataMapper.getInfo("1");
            empIdDb = loginData.user_id;
            fistype = loginData.fisType;
            empNameDb = loginData.name;
            appIdDb = loginData.app_id;
            appIdDb1 = loginData.app_id1;
            branchIdDb = loginData.branchid;
            agency = loginData.agency;

            if (appIdDb.equalsIgnoreCase("1")) {
                dealer_ndwd_code = loginData.NDWDCode_code;


                System.out.println("HHHH NDWD code = " + empIdDb + " mm " + empNameDb);
            } else {
                dealer_ndwd_code = loginData.dealer_id;
            }
            System.out.println("agencyType = " + loginData.agency);
            System.out.println("XXXX appid = " + appIdDb);

        }
        // Sent during view creation with empIdDb as the portal id. Its reply drives the badge
        // through productAsynk.
        piel_CountKCNoti(empIdDb);
        // The profile row shows only when agency equals "Multiplier", ignoring case. The app id 6
        // branch below shows it anyway.
        if (agency.equalsIgnoreCase("Multiplier")) {
            profile_ripple_layout.setVisibility(View.VISIBLE);
        } else {
            profile_ripple_layout.setVisibility(GONE);
        }

        // empNameDb is concatenated as is, so a missing name appears as the text "null" after
        // "Welcome".
        employeName.setText("Welcome " + empNameDb);

        dealercode.setText(dealer_ndwd_code);

        // A separate preferences file holds the TL id and the sell-out role. Both default to
        // empty, so the SELL OUT TRAINER check in the FIS branch is false when the key is missing.
        SharedPreferences prefManager32 = requireActivity().getSharedPreferences("LoginExtraParam", Context.MODE_PRIVATE);
        tlid = prefManager32.getString("tlId", "");
        fissellOut = prefManager32.getString("fisSellOut", "");
        System.out.println("tlid = " + tlid);
        System.out.println("fidsellout = " + fissellOut);

        // For agencies other than Multiplier the header profile link is made INVISIBLE, which
        // keeps its space. The branch for app ids 14, 15, 16 and 10 makes it visible again.
        if (!loginData.agency.equalsIgnoreCase("Multiplier")) {
            headerProfiletext.setVisibility(View.INVISIBLE);
        }

        // Shows the other-sales row for app ids 2, 9, 4, 3, 13 and 18. Its listener sends the same
        // "fis_sales" extra that the FIS sales form receives.
        if (appIdDb.equalsIgnoreCase("2") || appIdDb.equalsIgnoreCase("9") || appIdDb.equalsIgnoreCase("4") || appIdDb.equalsIgnoreCase("3") || appIdDb.equalsIgnoreCase("13") || appIdDb.equalsIgnoreCase("18")) {
            other_sales_ripple_layout.setVisibility(View.VISIBLE);
        }

        other_sales_ripple_layout.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), OtherSalesEntryForm.class);
            intent.putExtra("from", "fis_sales");
            startActivity(intent);
        });

        // This chain sets only the designation label, plus three rows for app id 6. An app id that
        // is not listed, such as 8, keeps the label from the layout. mis_other_ripple_layout and
        // otherusermisRippleView were looked up with the same id, so both fields refer to one
        // view.
        if (appIdDb.equalsIgnoreCase("1") || appIdDb.equalsIgnoreCase("11")) {
            loginasTExtview.setText("Designation : FIS");
        } else if (appIdDb.equalsIgnoreCase("2")) {
            loginasTExtview.setText("Designation : Supervisor/TL/RM");

        } else if (appIdDb.equalsIgnoreCase("14")) {
            loginasTExtview.setText("Designation : SO-DI Group");
        } else if (appIdDb.equalsIgnoreCase("15")) {
            loginasTExtview.setText("Designation : SO-AC Group");
        } else if (appIdDb.equalsIgnoreCase("16")) {
            loginasTExtview.setText("Designation : SO-Corporate Sales");
        } else if (appIdDb.equalsIgnoreCase("10")) {
            loginasTExtview.setText("Designation : Technical Promoter-DI ");
        } else if (appIdDb.equalsIgnoreCase("13")) {
            loginasTExtview.setText("Designation : SOA");
        } else if (appIdDb.equalsIgnoreCase("3")) {
            loginasTExtview.setText("Designation : Merchandiser");
        } else if (appIdDb.equalsIgnoreCase("4")) {
            loginasTExtview.setText("Designation : Chef");
        } else if (appIdDb.equalsIgnoreCase("5")) {
            loginasTExtview.setText("Designation : FIS- Mobility");
        } else if (appIdDb.equalsIgnoreCase("6")) {
            loginasTExtview.setText("Designation : SO");
            mis_other_ripple_layout.setVisibility(View.VISIBLE);
            otherusermisRippleView.setVisibility(View.VISIBLE);
            jso_FIS_Sell_Out_ripple_lay.setVisibility(GONE);
        } else if (appIdDb.equalsIgnoreCase("7")) {
            loginasTExtview.setText("Designation : BMM/RMM");
        } else if (appIdDb.equalsIgnoreCase("17")) {
            loginasTExtview.setText("Designation : Manager");
        } else if (appIdDb.equalsIgnoreCase("9")) {
            loginasTExtview.setText("Designation : Branch Trainer");
        } else if (appIdDb.equalsIgnoreCase("18")) {
            loginasTExtview.setText("Designation : EXPERIENCE CENTER TRAINER");
        }


        // Manager MIS starts hidden for every role, and only the app id 17 branch shows it.
        manager_mis_ripple_layout.setVisibility(GONE);

        // Runs before the role branches, and the 1/11 branch does not touch these four rows. For
        // app id 11 the drawer therefore opens with display trend and purchase shown and compare
        // and SKU display hidden, until display trend is tapped.
        if (appIdDb.equalsIgnoreCase("11")) {
            displaytrendrippl.setVisibility(View.VISIBLE);
            purchaseDiRippleView.setVisibility(View.VISIBLE);
            fisCompareProduct.setVisibility(GONE);
            skuDisplayRippleView.setVisibility(GONE);
        }

        // Baseline: the resignation row is hidden, its text is visible and the ISD text is hidden.
        // Each branch overrides these for its role, and an app id that matches no branch keeps
        // this baseline.
        resignationRippleView.setVisibility(GONE);
        resignation_textview.setVisibility(View.VISIBLE);
        isd_textview.setVisibility(GONE);

        // FIS roles (1 and 11). Starts the classroom training lookup that fills cbtStatus, shows
        // the FIS section with its lead, eLead, training, inventory, resignation and location
        // rows, and hides the other sections. The store switch row appears only when the stored
        // sell-out role equals SELL OUT TRAINER, ignoring case.
        if (appIdDb.equalsIgnoreCase("1") || appIdDb.equalsIgnoreCase("11")) {
            FisClassRoomTrainingDetails();
            location_update_for_fis_ripple_layout.setVisibility(View.VISIBLE);
            lead_sale_ripple_layout.setVisibility(View.VISIBLE);
            fis_classroom_tranining_ripple_layout.setVisibility(View.VISIBLE);
            lead_for_fis_ripple_layout.setVisibility(View.VISIBLE);
            elead_register_ripple_layout.setVisibility(View.VISIBLE);
            regularise_textview.setVisibility(GONE);
            resignation_textview.setVisibility(View.VISIBLE);
            fis_inventory_ripple.setVisibility(View.VISIBLE);
            resignationRippleView.setVisibility(View.VISIBLE);
            PIMMisRippleView.setVisibility(GONE);
            psrMenuLayout.setVisibility(View.VISIBLE);
            ptrMenuLayout.setVisibility(GONE);
            pvmMenuLayout.setVisibility(GONE);
            chefMenuLayout.setVisibility(GONE);
            pimMenuLayout.setVisibility(GONE);
            aapKiAwazRippleView.setVisibility(View.VISIBLE);
            pcsMenuLayout.setVisibility(GONE);
            attdViewLines.setVisibility(GONE);
            pielMenuLayout.setVisibility(GONE);
            pielViewLines.setVisibility(GONE);
            otherUserMenuLayout.setVisibility(GONE);
            if (fissellOut.equalsIgnoreCase("SELL OUT TRAINER")) {
                switchRippleView.setVisibility(View.VISIBLE);
            } else {
                switchRippleView.setVisibility(GONE);
            }
        } else if (appIdDb.equalsIgnoreCase("14") || appIdDb.equalsIgnoreCase("15") || appIdDb.equalsIgnoreCase("16") || appIdDb.equalsIgnoreCase("10")) {
            headerProfiletext.setVisibility(View.VISIBLE);
            so_mis_ripple.setVisibility(View.VISIBLE);
            so_visit_tracker_ripple_layout.setVisibility(View.VISIBLE);
            resignation_textview.setVisibility(View.VISIBLE);

            misPTRRippleView.setVisibility(View.GONE);
            ptrApprovalRippleView.setVisibility(View.GONE);
            visitTrackerPTRRippleView.setVisibility(View.GONE);
            jso_FIS_Sell_Out_ripple_lay.setVisibility(View.GONE);
            pjpplans_ripple_layout.setVisibility(View.GONE);
            tltarget_vs_achievementripple_layout.setVisibility(View.GONE);
            pvmBtlTab.setVisibility(View.GONE);
            piel_ripple_layout.setVisibility(View.GONE);
            expectedResigneeOptionRippleView.setVisibility(View.GONE);
            regularise_textview.setVisibility(GONE);
            pvm_mis_ripple_layout.setVisibility(GONE);
            PIMMisRippleView.setVisibility(GONE);
            psrMenuLayout.setVisibility(View.GONE);
            pvmVisitTrackerRippleView.setVisibility(GONE);
            pvmPosmRippleLayout.setVisibility(GONE);
            pvmVisibilityShareRippleView.setVisibility(GONE);
            pvmPanasonicShare.setVisibility(GONE);
            chefMenuLayout.setVisibility(GONE);
            pimMenuLayout.setVisibility(GONE);
            aapKiAwazRippleView.setVisibility(GONE);
            pcsMenuLayout.setVisibility(View.GONE);
            attdViewLines.setVisibility(GONE);
            pielMenuLayout.setVisibility(GONE);
            pielViewLines.setVisibility(View.GONE);
            otherUserMenuLayout.setVisibility(GONE);

        } else if (appIdDb.equalsIgnoreCase("13")) {
            app_access_approval_ripple_layout.setVisibility(View.VISIBLE);
            fis_imei_approval_ripple_layout.setVisibility(View.VISIBLE);
            resignation_textview.setVisibility(View.VISIBLE);
            ptr_selfmis_ripple_layout.setVisibility(View.VISIBLE);
            ptrMenuLayout.setVisibility(View.VISIBLE);
            trackerPcsTextvie.setText("Feet On Street");
            ptr_visit_attendance_validation_ripple_layout.setVisibility(View.VISIBLE);
            attendanceregularisebmm_ripple_layout.setVisibility(View.VISIBLE);
            pvmMenuLayout.setVisibility(View.VISIBLE);
            pvmBtlTab.setVisibility(View.VISIBLE);
            marketCloseEnableTlOpyionRippleView.setVisibility(View.VISIBLE);
            jso_TargetvsAchievement_ripple_lay.setVisibility(View.VISIBLE);
            expectedResigneeOptionRippleView.setVisibility(GONE);
            trainingEnableTlOpyionRippleView.setVisibility(View.VISIBLE);
            regularise_textview.setVisibility(GONE);
            pvm_mis_ripple_layout.setVisibility(GONE);
            PIMMisRippleView.setVisibility(GONE);
            psrMenuLayout.setVisibility(GONE);
            pvmVisitTrackerRippleView.setVisibility(GONE);
            pvmPosmRippleLayout.setVisibility(GONE);
            pvmVisibilityShareRippleView.setVisibility(GONE);
            pvmPanasonicShare.setVisibility(GONE);
            chefMenuLayout.setVisibility(GONE);
            pimMenuLayout.setVisibility(GONE);
            aapKiAwazRippleView.setVisibility(GONE);
            pcsMenuLayout.setVisibility(GONE);
            attdViewLines.setVisibility(GONE);
            pielMenuLayout.setVisibility(GONE);
            pielViewLines.setVisibility(GONE);
            otherUserMenuLayout.setVisibility(GONE);

        } else if (appIdDb.equalsIgnoreCase("2")) {

            app_access_approval_ripple_layout.setVisibility(View.VISIBLE);
            fis_imei_approval_ripple_layout.setVisibility(View.VISIBLE);
            lead_for_fis_ripple_layout.setVisibility(View.VISIBLE);
            resignation_textview.setVisibility(View.VISIBLE);
            resignationRippleView.setVisibility(GONE);
            ptr_visit_attendance_validation_ripple_layout.setVisibility(View.VISIBLE);
            ptr_selfmis_ripple_layout.setVisibility(View.VISIBLE);
            attendanceregularisebmm_ripple_layout.setVisibility(View.VISIBLE);
            ptrMenuLayout.setVisibility(View.VISIBLE);
            pvmMenuLayout.setVisibility(View.VISIBLE);
            pvmBtlTab.setVisibility(View.VISIBLE);
            marketCloseEnableTlOpyionRippleView.setVisibility(View.VISIBLE);
            expectedResigneeOptionRippleView.setVisibility(GONE);
            trainingEnableTlOpyionRippleView.setVisibility(View.VISIBLE);
            regularise_textview.setVisibility(GONE);
            jso_FIS_Sell_Out_ripple_lay.setVisibility(GONE);
            pvm_mis_ripple_layout.setVisibility(GONE);
            PIMMisRippleView.setVisibility(GONE);
            psrMenuLayout.setVisibility(GONE);
            pvmVisitTrackerRippleView.setVisibility(GONE);
            pvmPosmRippleLayout.setVisibility(GONE);
            pvmVisibilityShareRippleView.setVisibility(GONE);
            pvmPanasonicShare.setVisibility(GONE);
            chefMenuLayout.setVisibility(GONE);
            pimMenuLayout.setVisibility(GONE);
            aapKiAwazRippleView.setVisibility(GONE);
            pcsMenuLayout.setVisibility(View.GONE);
            attdViewLines.setVisibility(GONE);
            pielMenuLayout.setVisibility(GONE);
            pielViewLines.setVisibility(View.GONE);
            otherUserMenuLayout.setVisibility(GONE);


        } else if (appIdDb.equalsIgnoreCase("3")) {

            phy_audit_ripple_layout.setVisibility(View.VISIBLE);
            regularise_textview.setVisibility(GONE);
            resignation_textview.setVisibility(View.VISIBLE);
            resignationRippleView.setVisibility(GONE);
            psrMenuLayout.setVisibility(GONE);
            ptrMenuLayout.setVisibility(GONE);
            PIMMisRippleView.setVisibility(GONE);
            pvmMenuLayout.setVisibility(View.VISIBLE);
            chefMenuLayout.setVisibility(GONE);
            pimMenuLayout.setVisibility(GONE);
            pcsMenuLayout.setVisibility(GONE);
            aapKiAwazRippleView.setVisibility(GONE);
            pvmPanasonicShare.setVisibility(GONE);
            pielMenuLayout.setVisibility(GONE);
            updateViewLines.setVisibility(GONE);
            attdViewLines.setVisibility(GONE);
            pielViewLines.setVisibility(GONE);
            otherUserMenuLayout.setVisibility(GONE);

        } else if (appIdDb.equalsIgnoreCase("4")) {

            regularise_textview.setVisibility(GONE);
            drawer_checf_mis_layout.setVisibility(View.VISIBLE);
            resignation_textview.setVisibility(View.VISIBLE);
            resignationRippleView.setVisibility(GONE);
            psrMenuLayout.setVisibility(GONE);
            ptrMenuLayout.setVisibility(GONE);
            PIMMisRippleView.setVisibility(GONE);
            pvmMenuLayout.setVisibility(GONE);
            chefMenuLayout.setVisibility(View.VISIBLE);
            pimMenuLayout.setVisibility(GONE);
            pcsMenuLayout.setVisibility(GONE);
            aapKiAwazRippleView.setVisibility(GONE);
            pielMenuLayout.setVisibility(GONE);
            attdViewLines.setVisibility(GONE);
            pielViewLines.setVisibility(GONE);
            otherUserMenuLayout.setVisibility(GONE);

        } else if (appIdDb.equalsIgnoreCase("5")) {
            misIsdTextview.setVisibility(View.VISIBLE);
            regularise_textview.setVisibility(GONE);
            resignation_textview.setVisibility(View.VISIBLE);
            resignationRippleView.setVisibility(GONE);
            psrMenuLayout.setVisibility(GONE);
            ptrMenuLayout.setVisibility(GONE);
            PIMMisRippleView.setVisibility(View.VISIBLE);
            pvmMenuLayout.setVisibility(GONE);
            chefMenuLayout.setVisibility(GONE);
            pimMenuLayout.setVisibility(View.VISIBLE);
            pcsMenuLayout.setVisibility(GONE);
            pielMenuLayout.setVisibility(GONE);
            attdViewLines.setVisibility(GONE);
            pielViewLines.setVisibility(GONE);
            otherUserMenuLayout.setVisibility(GONE);

        } else if (appIdDb.equalsIgnoreCase("6")) {

            pcsSalesRippleView.setVisibility(GONE);
            attdViewLines.setVisibility(GONE);
            pielViewLines.setVisibility(GONE);
            misJsoRippleView.setVisibility(View.VISIBLE);
            profile_ripple_layout.setVisibility(View.VISIBLE);
            misIsdTextview.setVisibility(GONE);
            regularise_textview.setVisibility(GONE);
            resignation_textview.setVisibility(GONE);
            resignationRippleView.setVisibility(GONE);
            psrMenuLayout.setVisibility(GONE);
            ptrMenuLayout.setVisibility(GONE);
            PIMMisRippleView.setVisibility(GONE);
            pvmMenuLayout.setVisibility(GONE);
            chefMenuLayout.setVisibility(GONE);
            piel_ripple_layout.setVisibility(View.VISIBLE);
            referral_ripple_layout.setVisibility(GONE);
            pimMenuLayout.setVisibility(GONE);
            pcsMenuLayout.setVisibility(View.VISIBLE);
            pielMenuLayout.setVisibility(GONE);
            otherUserMenuLayout.setVisibility(GONE);
            misJsoRippleView.setVisibility(View.VISIBLE);
            profile_ripple_layout.setVisibility(View.VISIBLE);
            piel_ripple_layout.setVisibility(GONE);
            pcsMenuLayout.setVisibility(View.VISIBLE);
            pcsChannelExpansion.setVisibility(View.VISIBLE);
            if (fistype.equals("SO")) {
                pvm_jso_order_ship_colloect_ripple_lay.setVisibility(View.VISIBLE);
                so_visit_tracker_ripple_layout.setVisibility(View.VISIBLE);

            } else {
                pvm_jso_order_ship_colloect_ripple_lay.setVisibility(GONE);
                so_visit_tracker_ripple_layout.setVisibility(GONE);
            }
            pvm_jso_order_shipment_ripple_lay.setVisibility(View.VISIBLE);
            jso_FIS_Sell_Out_ripple_lay.setVisibility(GONE);
            jso_ChannelExpansionRequest_ripple_lay.setVisibility(GONE);
            jso_TargetvsAchievement_ripple_lay.setVisibility(GONE);
            jso_DisplayTrend_ripple_lay.setVisibility(View.VISIBLE);
            pcsSelloutRippleView.setVisibility(View.GONE);
            regularise_textview.setVisibility(GONE);
            ptr_visit_attendance_validation_ripple_layout.setVisibility(GONE);
            ptrMenuLayout.setVisibility(GONE);
            PIMMisRippleView.setVisibility(GONE);
            psrMenuLayout.setVisibility(GONE);
            pvmMenuLayout.setVisibility(GONE);
            chefMenuLayout.setVisibility(GONE);
            pimMenuLayout.setVisibility(GONE);
            aapKiAwazRippleView.setVisibility(GONE);
            attdViewLines.setVisibility(GONE);
            pielMenuLayout.setVisibility(GONE);
            pielViewLines.setVisibility(GONE);

            marketCloseEnableTlOpyionRippleView.setVisibility(GONE);
            expectedResigneeOptionRippleView.setVisibility(GONE);
            trainingEnableTlOpyionRippleView.setVisibility(GONE);


            otherUserMenuLayout.setVisibility(GONE);

            pcsTrackerRippleView.setVisibility(View.VISIBLE);
            trackerPcsTextvie.setText("Feet On Street");

        } else if (appIdDb.equalsIgnoreCase("17")) {
            attendanceRippleView.setVisibility(View.VISIBLE);
            misIsdTextview.setVisibility(View.VISIBLE);
            manager_mis_ripple_layout.setVisibility(View.VISIBLE);
            marketCloseEnableTlOpyionRippleView.setVisibility(GONE);
            expectedResigneeOptionRippleView.setVisibility(GONE);
            trainingEnableTlOpyionRippleView.setVisibility(GONE);
            ptr_visit_attendance_validation_ripple_layout.setVisibility(GONE);
            bmmResignationApproval.setVisibility(GONE);
            app_access_approval_ripple_layout.setVisibility(GONE);
            fis_imei_approval_ripple_layout.setVisibility(GONE);
            holidayOptionEnable.setVisibility(GONE);
            ptr_selfmis_ripple_layout.setVisibility(View.VISIBLE);
            regularise_textview.setVisibility(GONE);
            resignationRippleView.setVisibility(GONE);
            resignation_textview.setVisibility(GONE);
            psrMenuLayout.setVisibility(GONE);
            ptrMenuLayout.setVisibility(GONE);
            PIMMisRippleView.setVisibility(GONE);
            pvmMenuLayout.setVisibility(GONE);
            chefMenuLayout.setVisibility(GONE);
            pimMenuLayout.setVisibility(GONE);
            pcsMenuLayout.setVisibility(GONE);
            pielMenuLayout.setVisibility(GONE);
            otherUserMenuLayout.setVisibility(GONE);
            rmmVisitRippleView.setVisibility(GONE);
            attendanceregularisebmm_ripple_layout.setVisibility(GONE);
        } else if (appIdDb.equalsIgnoreCase("7")) {
            app_access_approval_ripple_layout.setVisibility(View.VISIBLE);
            fis_imei_approval_ripple_layout.setVisibility(View.VISIBLE);
            rmmVisitRippleView.setVisibility(View.VISIBLE);
            attendanceregularisebmm_ripple_layout.setVisibility(View.VISIBLE);
            attendanceRippleView.setVisibility(GONE);
            misIsdTextview.setVisibility(GONE);
            ptr_visit_attendance_validation_ripple_layout.setVisibility(View.VISIBLE);
            bmmResignationApproval.setVisibility(View.VISIBLE);
            holidayOptionEnable.setVisibility(GONE);
            regularise_textview.setVisibility(GONE);
            resignationRippleView.setVisibility(GONE);
            resignation_textview.setVisibility(GONE);
            psrMenuLayout.setVisibility(GONE);
            ptrMenuLayout.setVisibility(GONE);
            PIMMisRippleView.setVisibility(GONE);
            pvmMenuLayout.setVisibility(GONE);
            chefMenuLayout.setVisibility(GONE);
            pimMenuLayout.setVisibility(GONE);
            pcsMenuLayout.setVisibility(GONE);
            pielMenuLayout.setVisibility(GONE);
            otherUserMenuLayout.setVisibility(GONE);

            marketCloseEnableTlOpyionRippleView.setVisibility(View.VISIBLE);
            expectedResigneeOptionRippleView.setVisibility(View.VISIBLE);

            trainingEnableTlOpyionRippleView.setVisibility(View.VISIBLE);
        } else if (appIdDb.equalsIgnoreCase("8")) {
            misIsdTextview.setVisibility(GONE);
            regularise_textview.setVisibility(GONE);
            resignationRippleView.setVisibility(GONE);
            resignation_textview.setVisibility(GONE);
            psrMenuLayout.setVisibility(GONE);
            ptrMenuLayout.setVisibility(GONE);
            PIMMisRippleView.setVisibility(GONE);
            pvmMenuLayout.setVisibility(GONE);
            chefMenuLayout.setVisibility(GONE);
            pimMenuLayout.setVisibility(GONE);
            pcsMenuLayout.setVisibility(GONE);
            pielMenuLayout.setVisibility(GONE);
            otherUserMenuLayout.setVisibility(GONE);
            pfmMenuLayout.setVisibility(GONE);

        } else if (appIdDb.equalsIgnoreCase("9") || appIdDb.equalsIgnoreCase("18")) {
            lead_for_fis_ripple_layout.setVisibility(View.VISIBLE);
            misIsdTextview.setVisibility(GONE);
            regularise_textview.setVisibility(GONE);
            resignationRippleView.setVisibility(GONE);
            resignation_textview.setVisibility(GONE);
            psrMenuLayout.setVisibility(GONE);
            ptrMenuLayout.setVisibility(GONE);
            PIMMisRippleView.setVisibility(GONE);
            pvmMenuLayout.setVisibility(GONE);
            chefMenuLayout.setVisibility(GONE);
            pimMenuLayout.setVisibility(GONE);
            pcsMenuLayout.setVisibility(GONE);
            pielMenuLayout.setVisibility(GONE);
            mis_other_ripple_layout.setVisibility(GONE);
            otherUserMenuLayout.setVisibility(View.VISIBLE);
            otherusermisRippleView.setVisibility(View.VISIBLE);
            attdViewLines.setVisibility(GONE);
            aapKiAwazRippleView.setVisibility(GONE);
            pielViewLines.setVisibility(GONE);
            otheruserVisitTrackerRippleview.setEnabled(false);
            System.out.println("fefhgjhgfdhf  " + appIdDb1);

        }


        home_screen_ripple_layout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), BlankActivity.class));
        });

        elead_register_ripple_layout.setOnClickListener(view16 -> {
            startActivity(new Intent(getActivity(), ELeadRegistrationFormActivity.class));
        });

        manager_mis_ripple_layout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), TlMisActivity.class));
        });



        profile_ripple_layout.setOnClickListener(view14 -> {

            startActivity(new Intent(getActivity(), ProfileDetailsActivity.class));

        });

        // BTLModuleWebView picks its page from the "from" extra. This method passes "LMS",
        // "Privacy Policy", "BTLModuleWebView" and "newLMS", and each must match what that screen
        // expects.
        lead_for_fis_ripple_layout.setOnClickListener(view12 -> {
            Intent intent = new Intent(getActivity(), BTLModuleWebView.class);
            intent.putExtra("from", "LMS");
            startActivity(intent);
        });

        lead_sale_ripple_layout.setOnClickListener(v -> startActivity(new Intent(getActivity(), DigitalFisAct.class)));

        phy_audit_ripple_layout.setOnClickListener(v -> startActivity(new Intent(getActivity(), PhysicalAudit.class)));

        so_mis_ripple.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), Mis.class));
        });

        so_visit_tracker_ripple_layout.setOnClickListener(v -> {
            System.out.println("so_visit_tracker_ripple_layout  ");
            startActivity(new Intent(getActivity(), SoVisit.class));
        });

        sales_distributer_textview.setOnClickListener(view15 -> startActivity(new Intent(getActivity(), DistributerSales.class)));

        ptrApprovalRippleView.setOnClickListener(v -> {

            startActivity(new Intent(getActivity(), TLApprovalActivity.class));
        });
        // The "where" extra tells the leave screen that it was opened from the drawer.
        applyLeaveRippleView.setOnClickListener(v -> {

            Intent intent = new Intent(getActivity(), LeaveFISActivity.class);
            intent.putExtra("where", "drawer");
            startActivity(intent);

        });

        privacy_policy_ripple_layout.setOnClickListener(v -> {

            Intent intent = new Intent(getActivity(), BTLModuleWebView.class);
            intent.putExtra("from", "Privacy Policy");
            startActivity(intent);
        });

        travelApproval.setVisibility(GONE);
        PIMPurchaseRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), MobileStockPurchase.class)));
        piel_ripple_layout.setOnClickListener(v -> startActivity(new Intent(getActivity(), PIELMainActivity.class)));

        // For app id 1, the recent-sales check runs first and opens ISDMainActivity on either
        // outcome unless the request fails. Other app ids, 11 included, open it directly.
        attendanceRippleView.setOnClickListener(v -> {

            if (appIdDb.equalsIgnoreCase("1")) {
                checkLastThreeDaysSalesStatusFIS("attendance");

            } else {
                startActivity(new Intent(getActivity(), ISDMainActivity.class));
            }
        });

        headerProfiletext.setOnClickListener(view13 -> {
            startActivity(new Intent(getActivity(), ProfileDetailsActivity.class));
        });

        referral_ripple_layout.setOnClickListener(v -> {

            startActivity(new Intent(getActivity(), ReferJobActivity.class));
        });


        rmmVisitRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), RMMVisitTrackerActivity.class)));
        fis_new_product_launch.setOnClickListener(v -> startActivity(new Intent(getActivity(), NewProductLaunchActivity.class)));
        fis_product_price_change.setOnClickListener(v -> startActivity(new Intent(getActivity(), ProductPriceChangeActivity.class)));
        product_scheme_change.setOnClickListener(v -> startActivity(new Intent(getActivity(), ProductSchemeChangeActivity.class)));
        promoter_incentive_change_ripple.setOnClickListener(v -> startActivity(new Intent(getActivity(), PromoterIncentiveChangeActivity.class)));
        promoter_count_change_ripple.setOnClickListener(v -> startActivity(new Intent(getActivity(), PromoterContChangeActivity.class)));

        dsrRippleView.setOnClickListener(v -> {

            startActivity(new Intent(getActivity(), DSR.class));
        });
        demokitRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), DemoKitHistory.class)));
        leadManagementRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), LeadManagement.class)));
        misAvccamRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), MISAVCCamMainActivity.class)));
        resignationRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), Resignation.class)));
        fis_inventory_ripple.setOnClickListener(v -> startActivity(new Intent(getActivity(), StockInventryActivity.class)));


        regularise_textview.setOnClickListener(v -> {

        });
        travelApproval.setOnClickListener(v -> {

        });
        // The MIS rows split by target: FIS, other-user, PIM, chef and PVM MIS open
        // MisIsdActivity, while JSO MIS and PTR self-MIS open TlMisActivity.
        misFisRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), MisIsdActivity.class)));


        otherusermisRippleView.setOnClickListener(v -> {
            System.out.println("sam 1");
            startActivity(new Intent(getActivity(), MisIsdActivity.class));
        });
        misJsoRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), TlMisActivity.class)));
        PIMMisRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), MisIsdActivity.class)));
        drawer_checf_mis_layout.setOnClickListener(v -> startActivity(new Intent(getActivity(), MisIsdActivity.class)));
        pvm_mis_ripple_layout.setOnClickListener(v -> startActivity(new Intent(getActivity(), MisIsdActivity.class)));
        // PTR MIS is the only row that opens MisTLMainActivity.
        misPTRRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), MisTLMainActivity.class)));
        customerOfferRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), CustomerOffer.class)));
        purchaseDiRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), PurchaseActivity.class)));


        // App id 1 goes through checkLastThreeDaysSalesStatusFIS and then checkDisplayVolly, which
        // picks the "from" extra. Every other app id opens the form at once with "fis_sales".
        salesFisRippleView.setOnClickListener(v -> {
            if (appIdDb.equalsIgnoreCase("1")) {


                checkLastThreeDaysSalesStatusFIS("sales");

            } else {
                Intent intent = new Intent(getActivity(), SalesEntryFormNew.class);
                intent.putExtra("from", "fis_sales");
                startActivity(intent);
            }

        });


        // PIM sales opens the same form as FIS sales; only the "mobile_sales" value of the "from"
        // extra tells them apart.
        PIMSalesRippleView.setOnClickListener(v -> {

            Intent intent = new Intent(getActivity(), SalesEntryFormNew.class);
            intent.putExtra("from", "mobile_sales");
            startActivity(intent);
        });


        training_conductView.setOnClickListener(v -> startActivity(new Intent(getActivity(), TrainingBTActivity.class)));

        ptr_selfmis_ripple_layout.setOnClickListener(view1 -> {

            startActivity(new Intent(getActivity(), TlMisActivity.class));
        });

        pielKnowledgeCentreRippleView.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), KnowledgeCenter.class));
        });

        pielSupportCentreRippleView.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SupportCenter.class));
        });

        // These six PIEL rows open no screen; each one shows the shared dialog.
        pielTrainingScheduleRippleView.setOnClickListener(v -> {
            comingSoonDialigClass.dialogshow(getActivity());
        });

        pielAssessmentTestRippleView.setOnClickListener(v -> {
            comingSoonDialigClass.dialogshow(getActivity());
        });

        pielTrainerFeedbackRippleView.setOnClickListener(v -> {
            comingSoonDialigClass.dialogshow(getActivity());
        });

        pielTrainingScoreRippleView.setOnClickListener(v -> {
            comingSoonDialigClass.dialogshow(getActivity());
        });

        pielProductComparisonRippleView.setOnClickListener(v -> {
            comingSoonDialigClass.dialogshow(getActivity());
        });

        pielFeedbackRippleView.setOnClickListener(v -> {
            comingSoonDialigClass.dialogshow(getActivity());
        });

        fisCompareProduct.setOnClickListener(v -> {

            startActivity(new Intent(getActivity(), CompareActivityWebview.class));

        });

        issueRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), ShowIssueActivity.class)));
        // Same target screen as the distributor sales text row.
        pcsSelloutRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), DistributerSales.class)));
        pvmVisibilityShareRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), CompetationActivity.class)));
        pvmPosmRippleLayout.setOnClickListener(v -> startActivity(new Intent(getActivity(), POSMPVMDeployment.class)));

        pvmBtlTab.setOnClickListener(view12 -> {
            Intent intent = new Intent(getActivity(), BTLModuleWebView.class);
            intent.putExtra("from", "BTLModuleWebView");
            startActivity(intent);

        });


        pvm_jso_order_ship_colloect_ripple_lay.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), JsoOrderCollectionActivity.class));
        });

        pvm_jso_order_shipment_ripple_lay.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), JSOOrderShipmentActvity.class));
        });

        // The sell-out row opens the store target screen. The app id 6 and 2 branches hide it, as
        // do the SO groups.
        jso_FIS_Sell_Out_ripple_lay.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), StoreTotalTargeAchievment.class));
        });

        jso_ChannelExpansionRequest_ripple_lay.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ChannelExpansionRequestWV.class));
        });

        // Opens the same screen as pcsTargetAndDisplayRippleview.
        jso_TargetvsAchievement_ripple_lay.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), DisplayTrendPcsActivity.class));
        });

        jso_DisplayTrend_ripple_lay.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), DisplayTrendWV.class));
        });

        fis_setTarget_ripple_layout.setOnClickListener(v -> startActivity(new Intent(getActivity(), FISSetTargetActivity.class)));

        fis_savedelearscheclude_ripple_layout.setOnClickListener(v -> startActivity(new Intent(getActivity(), FISMonthlyJobScheduleActivity.class)));

        // FisTargetVsAchiveActivity is a Fragment: MisIsdActivity shows it as the "Target & Achievement" tab.
        target_achievment.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), MisIsdActivity.class));
        });
        // Both sub-rows toggle together, and the PI row's current visibility decides the
        // direction. Every other app id opens TrackerPCS straight away.
        pcsTrackerRippleView.setOnClickListener(view1 -> {

            // SO and SOA users expand the sub-menu instead of opening the tracker
            if (appIdDb.equals("6") || appIdDb.equals("13")) {

                if (pcs_tracker_ripple_pi_layout.getVisibility() == View.VISIBLE) {
                    pcs_tracker_ripple_pi_layout.setVisibility(GONE);
                    pcs_tracker_ripple_distributorvisit_layout.setVisibility(GONE);
                } else {
                    pcs_tracker_ripple_pi_layout.setVisibility(View.VISIBLE);
                    pcs_tracker_ripple_distributorvisit_layout.setVisibility(View.VISIBLE);
                }


            } else {

                startActivity(new Intent(getActivity(), TrackerPCS.class));

            }
        });

        pcs_tracker_ripple_pi_layout.setOnClickListener(view1 -> {
            startActivity(new Intent(getContext(), TrackerPCS.class));
        });

        pcs_tracker_ripple_non_pi_layout.setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(), NonPIVisitCounter.class));
        });

        pcs_tracker_ripple_distributorvisit_layout.setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(), DistributorVisitJsoActivity.class));
        });

        pcsTargetAndDisplayRippleview.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), DisplayTrendPcsActivity.class));
        });

        so_sellout_upload_ripple_layout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), SOSellOutActivity.class));
        });

        pcsChannelExpansion.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ChannelExpansion.class));
        });

        coolpromotersTextview.setOnClickListener(view1 -> {
            startActivity(new Intent(getActivity(), CoolPromoters.class));
        });
        // SkuDisplay serves two menu entries, told apart by the "from" extra: "skudisplay" here
        // and "panasonicShare" for the PVM share row.
        skuDisplayRippleView.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SkuDisplay.class);
            intent.putExtra("from", "skudisplay");
            startActivity(intent);


        });


        pvmPanasonicShare.setOnClickListener(v -> {
            Intent intent = new Intent(getActivity(), SkuDisplay.class);
            intent.putExtra("from", "panasonicShare");
            startActivity(intent);
        });
        marketCloseEnableTlOpyionRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), TLWiseEmpList.class)));
        expectedResigneeOptionRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), TLExpectedResignee.class)));
        trainingEnableTlOpyionRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), TrainingEmpListRMMTLActivity.class)));
        chefDailyBeatPlanRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), DailyBeatActivity.class)));
        // The PTR visit tracker opens the same TrackerPCS screen as the PCS tracker and its PI
        // sub-row.
        visitTrackerPTRRippleView.setOnClickListener(v -> startActivity(new Intent(getContext(), TrackerPCS.class)));
        pjpplans_ripple_layout.setOnClickListener(v -> startActivity(new Intent(getActivity(), TLPjpPlanActivity.class)));
        tltarget_vs_achievementripple_layout.setOnClickListener(v -> startActivity(new Intent(getActivity(), TLTargetVsAcievementActivity.class)));

        // This row and the IMEI row below open one screen and differ only in the value passed,
        // "BLOCK_ACCESS" or "IMEI". The extra key must stay exactly as written.
        app_access_approval_ripple_layout.setOnClickListener(v -> {

            Intent intent = new Intent(getActivity(), FisChangeIMIERequest.class);
            intent.putExtra("access_ value", "BLOCK_ACCESS");
            startActivity(intent);

        });

        fis_imei_approval_ripple_layout.setOnClickListener(v -> {

            Intent intent = new Intent(getActivity(), FisChangeIMIERequest.class);
            intent.putExtra("access_ value", "IMEI");
            startActivity(intent);

        });

        attendanceregularisebmm_ripple_layout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), AttandanceRegularization.class));
        });

        ptr_visit_attendance_validation_ripple_layout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), FisAttendanceRegularisation.class));
        });

        ptr_sales_validation_ripple_layout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), FisSalesRegularisation.class));
        });

        holidayOptionEnable.setOnClickListener(v -> startActivity(new Intent(getActivity(), RMMHolidayOptionList.class)));

        pvmVisitTrackerRippleView.setOnClickListener(v -> {
            System.out.println("pvmVisitTrackerRippleView ");
            startActivity(new Intent(getActivity(), TrackerActivity.class));
        });
        pcsSalesRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), JsoProductOrderActivity.class)));


        // The other-user tracker opens the same daily beat screen as the chef row. For app ids 9
        // and 18 it reacts only after attendance enables it.
        otheruserVisitTrackerRippleview.setOnClickListener(view1 -> {
            System.out.println("otheruserVisitTrackerRippleview ");
            startActivity(new Intent(getActivity(), DailyBeatActivity.class));
        });

        switchRippleView.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), StoreSelection.class));
        });

        aapKiAwazRippleView.setOnClickListener(v -> startActivity(new Intent(getActivity(), AppKiAwaz.class)));

        skuCompetitinRippleView.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), CompetationSkuActivity.class));
        });

        bmmResignationApproval.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), ResignationApprovalActivity.class));
        });


        // Tries the store app's market: scheme first. If no activity handles it, startActivity
        // throws, and the catch opens the same package page on the web instead.
        updateRippleView.setOnClickListener(v -> {
            final String appPackageName = requireActivity().getPackageName();
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
            } catch (Exception anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        });

        rateRippleView.setOnClickListener(v -> {
            dialogBoxRateUs.dialogshowRateUs(getActivity());
        });


        lead_mgnt_visit_tracker_ripple_layout.setOnClickListener(v -> {
            System.out.println("lead_mgnt_visit_tracker_ripple_layout ");
            startActivity(new Intent(getActivity(), VisitActivity.class));
        });

        fis_apply_compoff_ripple_layout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), CompOffFISActivity.class));
        });

        // cbtStatus is filled only by FisClassRoomTrainingDetails, which runs for app ids 1 and
        // 11. For other roles, and before that reply arrives, the row shows the alert instead of
        // the screen.
        fis_classroom_tranining_ripple_layout.setOnClickListener(v -> {

            if (cbtStatus.equalsIgnoreCase("Y")) {
                startActivity(new Intent(getActivity(), FisClassRoomTrainingActivity.class));
            } else {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                dialog.setMessage("You can not fill out training feedback form.");
                dialog.setIcon(R.drawable.sales_alert);
                dialog.setTitle("Training Feedback Form Alert!");
                dialog.setCancelable(false);
                dialog.setPositiveButton("Okay", (dialogInterface, i) -> dialogInterface.dismiss());
                AlertDialog alert = dialog.create();
                alert.show();
            }

        });
        // Disabled so the version label takes no input.
        version_textview.setEnabled(false);



        location_update_for_fis_ripple_layout.setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), LocationUpdateActivity.class));
        });

        // Confirm deletes all rows from six local tables, clears the prismplusshared preferences
        // and opens LoginScreen. The current activity is not finished here. Cancel has no listener
        // and only closes the dialog.
        logoutRippleView.setOnClickListener(v -> {

            new AlertDialog.Builder(requireContext()).setIcon(R.drawable.icon).setTitle("PrismPlus").setMessage("Are you sure you want to exit from PrismPlus?").setPositiveButton("Confirm", (dialog, which) -> {

                db.deleteAllRow("UserLogin");
                db.deleteAllRow("checkin_checkout");
                db.deleteAllRow("checkoutTable");
                db.deleteAllRow("weeklyLeaveTable");
                db.deleteAllRow("fourdigitPin");
                db.deleteAllRow("officeLocation");
                SharedPreferences preferences = requireActivity().getSharedPreferences("prismplusshared", Context.MODE_PRIVATE);
                preferences.edit().clear().apply();
                startActivity(new Intent(getActivity(), LoginScreen.class));
            }).setNegativeButton("Cancel", null).show();
        });

        // getPackageInfo can throw NameNotFoundException. It is caught, the label then keeps its
        // layout text, and the drawer still builds.
        try {
            PackageInfo pInfo = requireActivity().getPackageManager().getPackageInfo(requireActivity().getPackageName(), 0);
            String version = pInfo.versionName;
            version_textview.setText("Version: " + version);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Opens a fixed web page in whatever app handles ACTION_VIEW for it.
        multiplier_website.setOnClickListener(view1 -> startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://company.example/"))));

        lms_for_fis_ripple_layout.setOnClickListener(view12 -> {
            Intent intent = new Intent(getActivity(), BTLModuleWebView.class);
            intent.putExtra("from", "newLMS");
            startActivity(intent);

        });

        // dateParam is today's date in the device time zone, written as two-digit day, two-digit
        // month and four-digit year with the dashes removed, giving eight digits with the day
        // first. Only the attendance and display requests send it.
        Date c = new Date();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        dateParam = df.format(c);
        dateParam = dateParam.replaceAll("-", "");

        // When arguments exist they must carry "status", which is compared without a null check.
        // "no_sales" re-enables PCS sales, both purchase entries and SKU display, but the
        // attendance reply that follows onStart can disable them again.
        if (getArguments() != null) {
            String statussalesentry = getArguments().getString("status");
            if (statussalesentry.equalsIgnoreCase("no_sales")) {
                Log.e("salesentryres", statussalesentry);
                pcsSalesRippleView.setEnabled(true);
                purchaseDiRippleView.setEnabled(true);
                mobile_purchase_textview.setEnabled(true);
                skuDisplayRippleView.setEnabled(true);

            }

        }


        return view;
    }

    /**
     * Posts the employee, app and branch ids with dateParam behind a progress dialog that cannot
     * be skipped. On success the reply goes to showAttdresponseFromVolly for ShowAttdAysnc; on
     * failure a network toast appears and the rows keep their earlier enabled state.
     */
    public void showAttdVolly() {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        // One queue is shared by all calls. Clearing its cache and turning off caching on the
        // request means each refresh asks the server again instead of reusing an earlier reply.
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        showAttdUrl = hostFile.showAttendance();
        System.out.println("Url " + showAttdUrl);

        // The dialog is dismissed here and again in ShowAttdAysnc.onPostExecute; dismissing a
        // dialog that is already closed has no effect.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, showAttdUrl, response -> {
            progressDialog.dismiss();
            showAttdresponseFromVolly = response;
            System.out.println("Attendance_respose " + response);

            ShowAttdAysnc showAttdAysnc = new ShowAttdAysnc();
            showAttdAysnc.execute();

        }, error -> {

            progressDialog.dismiss();
            Toast.makeText(requireContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            // Every error type gets the same handling, a printed stack trace. The toast above is
            // the only thing the user sees.
            if (error instanceof TimeoutError) {
                error.printStackTrace();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
            }
        }) {

            // Volley calls this when it builds the request body, so the fields are read at send
            // time, not when the request is created.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appIdDb);
                params.put("branchId", branchIdDb);
                params.put("date", dateParam);
                System.out.println("param show attd = " + params);
                return params;

            }
        };
        stringRequest.setShouldCache(false);
        // Volley waits up to 30 000 ms, retries once, and grows the timeout by 30 000 × 1.0, so
        // the second attempt may wait 60 000 ms. In the worst case about 90 s pass before the
        // error handler runs. The same policy is used for every request here.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }


    /**
     * Second step of the FIS sales path. It sends the same fields plus the dealer code.
     */
    public void checkDisplayVolly() {
        progressDialog = ProgressDialog.show(getActivity(), "", "Please Wait...");
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        showDisplayUrl = hostFile.checkDisplay();
        System.out.println("Url " + showDisplayUrl);

        // The dialog stays up on success; checkDisplayAysnc closes it after reading the flags and
        // then opens the form. The error path closes it without a toast, so the form does not
        // open.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, showDisplayUrl, response -> {
            showDisplayresponseFromVolly = response;
            System.out.println("XXX response = " + response);


            checkDisplayAysnc showAttdAysnc = new checkDisplayAysnc();
            showAttdAysnc.execute();

        }, error -> {

            progressDialog.dismiss();
            if (error instanceof TimeoutError) {
                error.printStackTrace();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appIdDb);
                params.put("branchId", branchIdDb);
                params.put("date", dateParam);
                params.put("NDWDCode", dealer_ndwd_code);
                System.out.println("param show attd = " + params);
                return params;

            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Unlike the other requests it sends no body parameters; the portal id travels inside the URL
     * that hostFile builds. No dialog is shown, and errors are only printed.
     */
    public void piel_CountKCNoti(String portalid) {
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();
        String registerurl = hostFile.piel_CountKCNoti(portalid);
        System.out.println("Url " + registerurl);

        // Stored in a field because productAsynk reads it on its background thread.
        StringRequest stringRequest = new StringRequest(Request.Method.POST, registerurl, response -> {

            productTyperesponse = response;
            System.out.println("distributoreResponce " + response);
            productAsynk distributer = new productAsynk();
            distributer.execute();

        }, error -> {
            if (error instanceof TimeoutError) {
                error.printStackTrace();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
            }
        });
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * stop() halts the queue's dispatcher threads. Clearing the field lets getRequestQueue build a
     * fresh queue if a request is sent afterwards.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
    }

    /**
     * Uses the application context so the queue does not hold a reference to the activity.
     * requireActivity throws if the fragment is not attached when the first request is made.
     */
    private RequestQueue getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(requireActivity().getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Parses productTyperesponse on a background thread and sets the badge on the main thread.
     * With status Y it walks CountKCNoti and keeps the last entry's kcnoticount. For example,
     * [{"kcnoticount":"4"}] shows the badge with 4, while an empty array or "0" leaves it hidden.
     */
    public class productAsynk extends AsyncTask<Void, Void, Void> {
        String status, kcnoticount;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject = new JSONObject(productTyperesponse);

                // getString throws if status is missing, which leaves status null. onPostExecute
                // compares the literal first, so null counts as not Y.
                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("CountKCNoti");
                    // Each pass overwrites kcnoticount, so with several entries only the last one
                    // counts.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        kcnoticount = jsonObject1.getString("kcnoticount");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Both badge views are hidden first, so a count from an earlier reply never outlives a
            // reply that lacks one.
            noti_count.setVisibility(GONE);
            piel_number.setVisibility(GONE);
            if ("Y".equalsIgnoreCase(status)) {
                if (kcnoticount == null || kcnoticount.equalsIgnoreCase("0")) {
                    noti_count.setVisibility(GONE);
                } else {
                    piel_number.setVisibility(View.VISIBLE);
                    noti_count.setVisibility(View.VISIBLE);
                    noti_count.setText(kcnoticount);
                }
            } else {
                noti_count.setVisibility(GONE);
            }
        }
    }

    /**
     * Runs every time the fragment starts, so the attendance state and the enabled rows refresh,
     * behind a progress dialog, whenever the drawer comes back from any screen opened from it.
     */
    @Override
    public void onStart() {
        super.onStart();
        showAttdVolly();
    }


    /**
     * status defaults to N, so an unparsable reply falls into the N branch and disables the work
     * rows. A Y reply must carry attendanceType and the thirteen image, location, time and remark
     * fields. If one is missing, the throw skips the list entry but keeps the values already read.
     */
    public class ShowAttdAysnc extends AsyncTask<Void, Void, Void> {
        String status = "N", anImg, eImg, aLongitude, eTime, remarks, mLongitude, anTime, mImg,
                eLongitude, aLatitude, eLatitude, mLatitude, mTime, attendanceType;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject = new JSONObject(showAttdresponseFromVolly);

                status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("Y")) {

                    attendanceType = jsonObject.getString("attendanceType");
                    anImg = jsonObject.getString("anImg");
                    eImg = jsonObject.getString("eImg");
                    aLongitude = jsonObject.getString("aLongitude");
                    eTime = jsonObject.getString("eTime");
                    remarks = jsonObject.getString("remarks");
                    mLongitude = jsonObject.getString("mLongitude");
                    anTime = jsonObject.getString("anTime");
                    mImg = jsonObject.getString("mImg");
                    eLongitude = jsonObject.getString("eLongitude");
                    aLatitude = jsonObject.getString("aLatitude");
                    eLatitude = jsonObject.getString("eLatitude");
                    mLatitude = jsonObject.getString("mLatitude");
                    mTime = jsonObject.getString("mTime");

                    // Packs all fifteen values, status included, into one object and appends it to
                    // the list, which grows by one on each successful start.
                    ShowAttdDataObject dataObject = new ShowAttdDataObject(status, anImg, eImg,
                            aLongitude, eTime, remarks, mLongitude, anTime, mImg, eLongitude,
                            aLatitude, eLatitude, mLatitude, mTime, attendanceType);

                    showattdarraylist.add(dataObject);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            Log.d("=======================", "atttttttttttttt");
            progressDialog.dismiss();
            // Only the rows named in the chosen branch change; all others keep the state that
            // onCreateView or an earlier reply left. A status other than Y or N only closes the
            // dialog. Comparisons ignore case, so "PRESENT" matches Present.
            if (status.equalsIgnoreCase("Y")) {
                // These working-day and training-day types enable sales, purchase, SKU display and
                // competition, the order items, and the trackers. Icons are not touched here, so an
                // icon greyed earlier in this fragment's life stays grey.
                if (attendanceType.equalsIgnoreCase("Present") || attendanceType.equalsIgnoreCase("Market Close")
                        || attendanceType.equalsIgnoreCase("WFH") || attendanceType.equalsIgnoreCase("Half Day Present")
                        || attendanceType.equalsIgnoreCase("Absent") || attendanceType.equalsIgnoreCase("Half Day Leave")
                        || attendanceType.equalsIgnoreCase("Half Leave") || attendanceType.equalsIgnoreCase("Training")
                        || attendanceType.equalsIgnoreCase("Training+Present") || attendanceType.equalsIgnoreCase("Present+Training")) {
                    so_visit_tracker_ripple_layout.setEnabled(true);
                    salesFisRippleView.setEnabled(true);
                    pcsSalesRippleView.setEnabled(true);
                    purchaseDiRippleView.setEnabled(true);
                    mobile_purchase_textview.setEnabled(true);

                    skuDisplayRippleView.setEnabled(true);
                    skuCompetitinRippleView.setEnabled(true);

                    pvm_jso_order_ship_colloect_ripple_lay.setEnabled(true);
                    pvm_jso_order_shipment_ripple_lay.setEnabled(true);
                    visitTrackerPTRRippleView.setEnabled(true);
                    // For app ids 9 and 18 the other-user visit tracker starts disabled in
                    // onCreateView. This is the only place it is switched back on, on a working
                    // day or a training day.
                    if (appIdDb.equalsIgnoreCase("9") || appIdDb.equalsIgnoreCase("18")) {
                        if (attendanceType.equalsIgnoreCase("Training") || attendanceType.equalsIgnoreCase("Training+Present") ||
                                attendanceType.equalsIgnoreCase("Present+Training") || attendanceType.equalsIgnoreCase("Present")
                                || attendanceType.equalsIgnoreCase("Market Close") || attendanceType.equalsIgnoreCase("WFH")
                                || attendanceType.equalsIgnoreCase("Half Day Present") || attendanceType.equalsIgnoreCase("Absent") || attendanceType.equalsIgnoreCase("Half Day Leave")
                                || attendanceType.equalsIgnoreCase("Half Leave")) {
                            otheruserVisitTrackerRippleview.setEnabled(true);
                        }
                    }
                } else if (attendanceType.equalsIgnoreCase("Leave Without Pay")) {
                    so_visit_tracker_ripple_layout.setEnabled(false);
                    salesFisRippleView.setEnabled(false);
                    pcsSalesRippleView.setEnabled(false);
                    purchaseDiRippleView.setEnabled(false);
                    mobile_purchase_textview.setEnabled(false);
                    skuDisplayRippleView.setEnabled(false);
                    skuCompetitinRippleView.setEnabled(false);
                    pvm_jso_order_ship_colloect_ripple_lay.setEnabled(false);
                    pvm_jso_order_shipment_ripple_lay.setEnabled(false);
                    visitTrackerPTRRippleView.setEnabled(false);
                    if (appIdDb.equalsIgnoreCase("9") || appIdDb.equalsIgnoreCase("18")) {
                        otheruserVisitTrackerRippleview.setEnabled(false);
                    }


                } else if (attendanceType.equalsIgnoreCase("Leave")) {

                    so_visit_tracker_ripple_layout.setEnabled(false);
                    salesFisRippleView.setEnabled(true);
                    pcsSalesRippleView.setEnabled(false);
                    purchaseDiRippleView.setEnabled(false);
                    mobile_purchase_textview.setEnabled(false);
                    skuDisplayRippleView.setEnabled(false);
                    skuCompetitinRippleView.setEnabled(false);
                    visitTrackerPTRRippleView.setEnabled(false);
                    fisSalesImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                    pcsSalesImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                    purchaseImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                    diFisPurchaseImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                    skuDisplayImagview.setImageDrawable(getResources().getDrawable(R.drawable.ic_sku_display_icon_frey));
                    comp_display_imageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_sku_display_icon_frey));
                } else if (attendanceType.equalsIgnoreCase("Comp Off")) {

                    fis_apply_compoff_ripple_layout.setEnabled(false);
                    applyLeaveRippleView.setEnabled(false);
                    so_visit_tracker_ripple_layout.setEnabled(false);
                    salesFisRippleView.setEnabled(true);
                    pcsSalesRippleView.setEnabled(false);
                    purchaseDiRippleView.setEnabled(false);
                    mobile_purchase_textview.setEnabled(false);
                    skuDisplayRippleView.setEnabled(false);
                    skuCompetitinRippleView.setEnabled(false);
                    visitTrackerPTRRippleView.setEnabled(false);
                    fisSalesImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                    pcsSalesImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                    purchaseImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                    diFisPurchaseImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                    skuDisplayImagview.setImageDrawable(getResources().getDrawable(R.drawable.ic_sku_display_icon_frey));
                    comp_display_imageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_sku_display_icon_frey));

                } else if (attendanceType.equalsIgnoreCase("Weekoff")) {
                    salesFisRippleView.setEnabled(true);
                    so_visit_tracker_ripple_layout.setEnabled(false);
                    pcsSalesRippleView.setEnabled(false);
                    purchaseDiRippleView.setEnabled(false);
                    mobile_purchase_textview.setEnabled(false);
                    skuDisplayRippleView.setEnabled(false);
                    skuCompetitinRippleView.setEnabled(false);
                    visitTrackerPTRRippleView.setEnabled(false);
                    fisSalesImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                    pcsSalesImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                    purchaseImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                    diFisPurchaseImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                    skuDisplayImagview.setImageDrawable(getResources().getDrawable(R.drawable.ic_sku_display_icon_frey));
                    comp_display_imageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_sku_display_icon_frey));
                } else if (attendanceType.equalsIgnoreCase("OnDuty")) {
                    so_visit_tracker_ripple_layout.setEnabled(true);
                    salesFisRippleView.setEnabled(true);
                    pcsSalesRippleView.setEnabled(true);
                    purchaseDiRippleView.setEnabled(true);
                    mobile_purchase_textview.setEnabled(true);

                    skuDisplayRippleView.setEnabled(true);
                    skuCompetitinRippleView.setEnabled(true);
                    visitTrackerPTRRippleView.setEnabled(true);
                    fisSalesImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon));
                    pcsSalesImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon));
                    purchaseImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon));
                    diFisPurchaseImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon));
                    skuDisplayImagview.setImageDrawable(getResources().getDrawable(R.drawable.ic_sku_display_icon));
                } else if (attendanceType.equalsIgnoreCase("N")) {
                    so_visit_tracker_ripple_layout.setEnabled(false);
                    salesFisRippleView.setEnabled(true);
                    pcsSalesRippleView.setEnabled(false);
                    purchaseDiRippleView.setEnabled(false);
                    mobile_purchase_textview.setEnabled(false);
                    skuDisplayRippleView.setEnabled(false);
                    skuCompetitinRippleView.setEnabled(false);
                    pcsTrackerRippleView.setEnabled(false);
                    visitTrackerPTRRippleView.setEnabled(false);

                }


            } else if (status.equalsIgnoreCase("N")) {
                progressDialog.dismiss();
                so_visit_tracker_ripple_layout.setEnabled(false);
                pcsSalesRippleView.setEnabled(false);
                purchaseDiRippleView.setEnabled(false);
                mobile_purchase_textview.setEnabled(false);
                skuDisplayRippleView.setEnabled(false);
                skuCompetitinRippleView.setEnabled(false);
                pcsTrackerRippleView.setEnabled(false);
                pvm_jso_order_ship_colloect_ripple_lay.setEnabled(false);
                pvm_jso_order_shipment_ripple_lay.setEnabled(false);
                pcs_tracker_ripple_pi_layout.setEnabled(false);
                visitTrackerPTRRippleView.setEnabled(false);
                otheruserVisitTrackerRippleview.setEnabled(false);
                location_update_for_fis_ripple_layout.setEnabled(true);
                fis_apply_compoff_ripple_layout.setEnabled(true);

            }
        }
    }

    /**
     * Posts the employee and app ids. With status Y it continues at once; otherwise it shows the
     * server's msg in a Zero Sales Alert that cannot be cancelled and continues only after Okay.
     * In both cases, from "sales" with app id 1 leads to checkDisplayVolly, from "sales" with any
     * other app id opens the form with "fis_sales", and from "attendance" opens ISDMainActivity. A
     * JSON error, such as a missing msg key, is printed and nothing opens.
     */
    public void checkLastThreeDaysSalesStatusFIS(String from) {

        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();

        String registerurl = hostFile.checkLastThreeDaysSalesStatus();
        System.out.println("Url " + registerurl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, registerurl, response -> {
            try {
                JSONObject jsonObject = new JSONObject(response);
                String status = jsonObject.getString("status");
                String message = jsonObject.getString("msg");
                if (status.equalsIgnoreCase("Y")) {

                    if (from.equalsIgnoreCase("sales")) {
                        if (appIdDb.equalsIgnoreCase("1")) {

                            checkDisplayVolly();


                        } else {
                            Intent intent = new Intent(getActivity(), SalesEntryFormNew.class);
                            intent.putExtra("from", "fis_sales");
                            startActivity(intent);
                        }
                    } else if (from.equalsIgnoreCase("attendance")) {

                        startActivity(new Intent(getActivity(), ISDMainActivity.class));
                    }

                } else {
                    // Builds the two emoji that frame the server message from their code points.
                    String SMILING_FACE = getEmojiByUnicode(0x1F60A);
                    String faceWithTears = getEmojiByUnicode(0x1F61E);
                    String[] arr = message.split("");

                    System.out.println("new message " + message);
                    System.out.println("new message 0 " + arr[0].trim());

                    AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                    dialog.setMessage(faceWithTears + " " + message + SMILING_FACE);
                    dialog.setIcon(R.drawable.sales_alert);
                    dialog.setTitle("Zero Sales Alert!");
                    dialog.setCancelable(false);
                    dialog.setPositiveButton("Okay", (dialogInterface, i) -> {
                        dialogInterface.dismiss();

                        if (from.equalsIgnoreCase("sales")) {
                            if (appIdDb.equalsIgnoreCase("1")) {

                                checkDisplayVolly();


                            } else {
                                Intent intent = new Intent(getActivity(), SalesEntryFormNew.class);
                                intent.putExtra("from", "fis_sales");
                                startActivity(intent);
                            }
                        } else if (from.equalsIgnoreCase("attendance")) {

                            startActivity(new Intent(getActivity(), ISDMainActivity.class));
                        }

                    });

                    AlertDialog alert = dialog.create();
                    alert.show();

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }


        }, error -> {

            // On a network failure the toast is shown and nothing opens, so the tap that started
            // the check has no further effect.
            Toast.makeText(requireContext(), getResources().getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            if (error instanceof TimeoutError) {
                error.printStackTrace();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                params.put("appId", appIdDb);
                System.out.println("param = " + params);
                return params;
            }
        };

        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Character.toChars turns one code point into one char, or into a surrogate pair of two chars
     * for values above 0xFFFF, such as both code points passed from the zero-sales dialog.
     */
    public String getEmojiByUnicode(int unicode) {
        return new String(Character.toChars(unicode));
    }

    //FIS Class Room Training///
    public void FisClassRoomTrainingDetails() {
        // Posts only the employee id. A reply with status Y stores Y in cbtStatus and puts an
        // alert icon at the right end of the training feedback label; any other status clears the
        // icons. A parse failure before status is read leaves cbtStatus unchanged.
        RequestQueue queue = getRequestQueue();
        queue.getCache().clear();

        String getTrainerandParticipatesDetailsurl = hostFile.getTrainerandParticipatesDetails();
        System.out.println("Url " + getTrainerandParticipatesDetailsurl);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, getTrainerandParticipatesDetailsurl, response -> {

            String FisClassRoomTrainingDetailsResponseFromVolly = response;
            System.out.println("FisClassRoomTrainingDetailsResponseFromVolly " + FisClassRoomTrainingDetailsResponseFromVolly);
            try {
                JSONObject jsonObject = new JSONObject(response);
                cbtStatus = jsonObject.getString("status");
                if (cbtStatus.equalsIgnoreCase("Y")) {
                    training_feedback_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.baseline_add_alert_24, 0);

                } else {
                    training_feedback_text.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }, error -> {

            if (error instanceof TimeoutError) {
                error.printStackTrace();
            } else if (error instanceof NoConnectionError) {
                error.printStackTrace();
            } else if (error instanceof AuthFailureError) {
                error.printStackTrace();
            } else if (error instanceof ServerError) {
                error.printStackTrace();
            } else if (error instanceof NetworkError) {
                error.printStackTrace();
            } else if (error instanceof ParseError) {
                error.printStackTrace();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("empId", empIdDb);
                System.out.println("param = " + params);
                return params;

            }
        };
        stringRequest.setShouldCache(false);
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(30000, 1, 1.0f));
        queue.add(stringRequest);
    }

    /**
     * Reads panaFlag and compFlag. A parse failure leaves them null, and the literal-first
     * comparisons below treat null as not Y.
     */
    public class checkDisplayAysnc extends AsyncTask<Void, Void, Void> {
        String panastatus, compstaus;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                JSONObject jsonObject = new JSONObject(showDisplayresponseFromVolly);

                panastatus = jsonObject.getString("panaFlag");
                compstaus = jsonObject.getString("compFlag");
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // When both flags are Y, sales and SKU display are enabled, PCS sales and purchase are
            // disabled and greyed, and the form opens with "fis_sales".
            if ("Y".equalsIgnoreCase(panastatus) && "Y".equalsIgnoreCase(compstaus)) {


                progressDialog.dismiss();
                so_visit_tracker_ripple_layout.setEnabled(true);
                salesFisRippleView.setEnabled(true);
                pcsSalesRippleView.setEnabled(false);
                purchaseDiRippleView.setEnabled(false);
                mobile_purchase_textview.setEnabled(false);
                skuDisplayRippleView.setEnabled(true);
                pcsSalesImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                purchaseImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                Intent intent = new Intent(getActivity(), SalesEntryFormNew.class);
                intent.putExtra("from", "fis_sales");
                startActivity(intent);


            } else {
                // Any other combination, for example panaFlag Y with compFlag N, opens the form
                // with "no_sales". It then disables the PCS sales and purchase entries and greys
                // all six icons.
                progressDialog.dismiss();
                Intent intent = new Intent(getActivity(), SalesEntryFormNew.class);
                intent.putExtra("from", "no_sales");
                startActivity(intent);
                pcsSalesRippleView.setEnabled(false);
                purchaseDiRippleView.setEnabled(false);
                mobile_purchase_textview.setEnabled(false);
                fisSalesImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                pcsSalesImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                purchaseImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                diFisPurchaseImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_sales_icon_grey));
                skuDisplayImagview.setImageDrawable(getResources().getDrawable(R.drawable.ic_sku_display_icon_frey));
                comp_display_imageview.setImageDrawable(getResources().getDrawable(R.drawable.ic_sku_display_icon_frey));


            }
        }
    }
}
