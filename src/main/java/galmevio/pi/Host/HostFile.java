/*
 * Builds the text addresses the app uses to reach its back-end actions and a few outside services,
 * returning each as a String. Most methods join the public static serverUrl with a fixed action
 * name. Others add a query string from the private key fragments declared at the top, joined with
 * the questionmark and and fragments. A few use other fixed hosts or the per-instance base fields.
 * Nothing here opens a connection, so sending the request and reading the reply is left to whoever
 * takes the string.
 */
package galmevio.pi.Host;

/**
 * Each method depends only on its arguments, the instance's private fields (set at construction,
 * with no setters) and the value serverUrl has at the moment of the call, so methods can be called
 * in any order and instances are interchangeable.
 */
public class HostFile {


   /**
    * Shared base for most methods below, ending in a slash so each method appends a bare action
    * name. It is public, static and not final, so any class can reassign it; every method that
    * reads it uses the new value on its next call, while methods with hard-coded hosts or the
    * private bases keep their old targets.
    */
   public static String serverUrl = "https://app-server.example:1443/PI/";


    /**
     * Also public, static and reassignable at runtime; its trailing slash means a path appended to
     * it needs no leading separator.
     */
    public static String serverUrlHRMS = "https://web-server.example/HRMSLogin/";


    /**
     * Unlike serverUrl this base has no trailing slash, so anything appended to it must begin with
     * its own '/' or the last path segment and the appended text run together.
     */
    public static String serverUrlImg = "https://app-server.example/PI";

    /**
     * Private per-instance base read by the product-data methods and compareProductLED; because it
     * has no setter and is not static, reassigning serverUrl never redirects those methods.
     */
    private String multiplierUrl ="http://apps-server.example/";

    /**
     * Complete address returned unchanged by profileUrl, with no query string attached by this
     * class.
     */
    private  String profileURL ="http://hcm-server.example/worklife/mapi/emp_profile_new";

    /**
     * Both strings already end in '?', so parameters added after them must start directly with a
     * key such as empId= rather than another separator.
     */
    private String empsalarynew = "http://hcm-server.example/worklife/mapi/emp_salary_new?";
    private String empleavebalancenew = "http://hcm-server.example/worklife/mapi/emp_leave_balance_new?";


    /**
     * Query keys that already end in '=', so a value is concatenated straight after them. The two
     * differ only in case ('empId=' and 'empid='), which puts different key names in the query;
     * the jso_ methods use the lowercase one.
     */
    private String EMPID="empId=";
    private String empidd="empid=";

    /**
     * With these pieces a built address reads serverUrl + action + '?' + key=value, with '&'
     * before every further key=value pair.
     */
    private String  DATE = "date=";
    private String  and="&";
    private  String questionmark="?";

    /**
     * Upper-case keys used by tlApproval, the out-of-office save methods and getApprovalStatus;
     * they reach the server in exactly this case, unlike the lowercase empId= and date= keys sent
     * beside them.
     */
    private String SUBEMPID="SUBEMPID=";
    private String TLAPPROVAL="TLAPPROVAL=";
    private String ATTENDANCETYPE="ATTENDANCETYPE=";
    private String SRNO="SRNO=";
    private String ISAPPROVED="ISAPPROVED=";
  private String FROMTYPE="FROMTYPE=";

  /**
   * Keys for setFcmDetail, which adds a fourth key, imei1=, written inline instead of as a field.
   */
  private String DEVICEID="deviceId=";
  private String APPVERSION="appVersion=";




    /**
     * Like every method that reads serverUrl, this builds the string fresh on each call, so after
     * serverUrl is reassigned the next call already points at the new base.
     */
    public  String loginUrl(){
         return serverUrl+"psr_login.action" ;
     }
    public  String moodometerStatus(){

        return serverUrl+"psr_listMoodOMeter.action";
    }
    public  String saveMoodometer(){

        return serverUrl+"psr_saveMoodOMeter.action";

    }

    public String psr_saveCovid19SelfDeclaration(){
        return serverUrl+"psr_saveCovid19SelfDeclaration.action";

    }

    public String psr_SOoutTimeVTracker(){
        return serverUrl+"psr_SOoutTimeVTracker.action";

    }

    public String psr_findgstno(){
        return serverUrl+"psr_findgstno.action";

    }

    public String psr_savedealergstno(){
        return serverUrl+"psr_savedealergstno.action";

    }

    public String psr_getCovidAttendanceData(){
        return serverUrl+"psr_getCovidAttendanceData.action";

    }
    /**
     * The method name and the action it returns differ (psr_listMarketInfoBrand), so searching by
     * method name will not find the server action.
     */
    public String psr_BrandList() {
        return  serverUrl+"psr_listMarketInfoBrand.action";
    }

    /**
     * The five competition-info saves differ only in the short suffix after
     * psr_saveCompetitioninfo_; each suffix is a separate server action, so a new method needs its
     * own suffix.
     */
    public String saveNewProductLaunch(){
        return serverUrl+"psr_saveCompetitioninfo_npl.action";
    }
    public String saveNewProductPriceChange(){
        return serverUrl+"psr_saveCompetitioninfo_ppc.action";
    }
    public String saveProductSchemeChange(){
        return serverUrl+"psr_saveCompetitioninfo_psc.action";
    }
    public String savePromoterIncentiveChange(){
        return serverUrl+"psr_saveCompetitioninfo_pic.action";
    }
    public String savePromoterCoutChange(){
        return serverUrl+"psr_saveCompetitioninfo_pcc.action";
    }

    /**
     * Password change and OTP sending are plain actions with no query string; any data they need
     * is not part of the address.
     */
    public String changePassword(){
        return serverUrl+"psr_changePassword.action";

    }
    public String sentOTP(){
        return serverUrl+"psr_sendOTP.action";

    }
    public String psr_listCovid19SelfDeclaration(){
        return serverUrl+"psr_listCovid19SelfDeclaration.action";

    }
    public String psr_saveSOVTracker(){
        return serverUrl+"psr_saveSOVTracker.action";

    }
    public String psr_listsovtrackertime(){
        return serverUrl+"psr_listsovtrackertime.action";

    }

    public String psr_listsovisit(){
        return serverUrl+"psr_listsovisit.action";

    }
    /**
     * PJP and dealer detail lists and the server date-time action take no parameters in the
     * address.
     */
    public String   psr_listPJPNSODetail(){
        return  serverUrl+"psr_listPJPNSODetail.action";
    }
    public String psr_listDealerDetails (){
        return serverUrl+"psr_listDealerDetails.action";
    }
    public String psr_currentDateTime (){
        return serverUrl+"psr_currentDateTime.action";
    }

    public String saveLoginHistory(){
         return serverUrl+"psr_saveLoginHistory.action";
     }
    public String addAttendance() {
        return serverUrl+"psr_saveAttendance.action";
    }

    public String saveProfilePic(){
        return serverUrl+"psr_saveProfilePicture.action";
    }

    /**
     * Returns the private field as is; it points at a host that neither serverUrl nor
     * multiplierUrl controls.
     */
    public String profileUrl(){
        return profileURL;
    }

    /**
     * The method name and action differ: this returns the psr_saveOnDuty action.
     */
    public String addOutOfOffice (){
        return  serverUrl+ "psr_saveOnDuty.action";}

    /**
     * Appends '?empId=' and the argument; for eid "1234" the result ends in
     * piapp_extendedwarranty.action?empId=1234. A null eid yields empId=null, since Java string
     * concatenation writes null as the text "null".
     */
    public String piapp_extendedwarranty(String eid){
        return  serverUrl+ "piapp_extendedwarranty.action"+questionmark+EMPID+eid;
    }

    public String psr_listleadallocated(){
        return  serverUrl+"psr_listleadallocated.action";
     }

    public String piapp_leadstatus(String employeeId ){
        return  serverUrl+"piapp_leadstatus.action"+questionmark+EMPID+employeeId;
    }

    /**
     * The '#!' suffix is a URL fragment; a browser or web view keeps it, but it is not sent to the
     * server as part of an HTTP request.
     */
    public String Login_login (){
        return  serverUrl+"Login_login.action"+"#!";
    }

     public String modelCategory() {return serverUrl+"psr_listPSRCategory.action";}
     public String model() {return serverUrl+"psr_listPSRModel.action";}

     /**
      * Returns the stock-request variant of the model list rather than the plain model list
      * returned by model().
      */
     public String stockmodel() {return serverUrl+"psr_listPSRStockRequestModel.action";}

    public String saveReferal() {return serverUrl+"psr_saveReferralDetails.action";}


     public String saveFocusData() {return serverUrl+"psr_saveFocusTargetMaster.action";}


     public String salesValidation() {return serverUrl+"psr_validate_sales.action";}

    public String fisSalesSave() {return serverUrl+"psr_savePSRSales.action";}

    public String fisDistributerSales() {return serverUrl+"psr_savePCSSales.action";}


    public String misFisAttendance (){ return  serverUrl+"psr_listMIS.action";}


    /**
     * Puts all eight arguments into one query in a fixed order with mixed key styles (empId=,
     * model_number=, newaddress=). Values are inserted exactly as passed, so a space, '&' or '#'
     * inside customername or newAddress would change how the query splits; callers must pass
     * values already encoded for a query string.
     */
    public String piapp_fisaddextendedwarranty (String employeeId,String modelNumber,String pincode,String mobileno,String dateofpurchase,String serialno,String customername,String newAddress){

         return serverUrl+"piapp_fisaddextendedwarranty.action"+questionmark+EMPID+employeeId+and+"model_number="+modelNumber+and+"pincode="+pincode+and+"mobileno="+mobileno+and+"dateofpurchase="+dateofpurchase+and+"serialno="+serialno+and+"customername="+customername+and+"newaddress="+newAddress;

     }


    /**
     * Regularization is split into three actions on the same base: sending a request, approving it
     * and listing existing ones.
     */
    public String sendAttendanceRegularize() { return serverUrl + "psr_sendAttendanceRegularize.action";}
    public String approveRegulariseAttendance() { return serverUrl + "psr_ApproveRegularize.action";}

    public String listAttendanceRegularize() { return serverUrl + "psr_listAttendanceRegularize.action";}

    public String listSubCategoryfromModel() {
        return serverUrl+"psr_listCategorySubCategoryfromModel.action";
        }


         /**
          * Four Covid report actions: a save, a vaccine save, a vaccine flag and a negative-report
          * save, each with no query string.
          */
         public String psr_saveCovidReport(){
             return serverUrl+"psr_saveCovidReport.action";

         }

    public String psr_saveCovidVaccineReport(){
        return serverUrl+"psr_saveCovidVaccineReport.action";

    }
    public String psr_flagCovidVaccineReport(){
        return serverUrl+"psr_flagCovidVaccineReport.action";

    }
    public String psr_saveCovidNegativeReport(){
        return serverUrl+"psr_saveCovidNegativeReport.action";

    }


    public String psr_saveStockInventory(){
        return serverUrl+"psr_saveStockInventory.action";

    }
    public String psr_listStockInventory(){
        return serverUrl+"psr_listStockInventory.action";

    }
    /**
     * Differs from psr_listStockInventory only by the trailing 'so' in the action name, which
     * makes it a separate action.
     */
    public String listStockInventoryso(){
        return serverUrl+"psr_listStockInventoryso.action";

    }



    public String seriesGet(){
        return serverUrl+"psr_listPIMSeries.action";

    }

    public String seriesModelGet(){
        return serverUrl+"psr_listPIMModel.action";

    }

    /**
     * The action name carries the _Duty suffix, so it is not the same action as any plain
     * attendance list.
     */
    public String showAttendance(){
         return  serverUrl+"psr_showAttendance_Duty.action";
    }

    public String checkDisplay() {return serverUrl+"psr_statusPanaCompDisplayStatus.action";}


    /**
     * These six PCS list methods return the same paths as getJsolistdistributer, getDealerList,
     * getAddressDiler, getCategoryForJso, getSubCategoryJso and getModelJso further down; changing
     * one method's path leaves its twin unchanged.
     */
    public String getDistributer() {return serverUrl+"psr_listPCSDistributor.action";}

    public String getdealerNamebyDistributer() {return serverUrl+"psr_listPCSDealer.action";}

    public String getdealerAddressbyDistributer() {return serverUrl+"psr_listPCSDealerAddress.action";}

    public String getPCSCategoryList() {return serverUrl+"psr_listPCSCategory.action";}

    public String getPCSSubCategoryList() {return serverUrl+"psr_listPCSSubCategory.action";}

    public String getPCSModelList() {return serverUrl+"psr_listPCSModel.action";}




    public String misTLUrl() {return serverUrl+"psr_listPTRMIS.action";}


    /**
     * cityUrl takes a state id and pinCodeUrl a city id, each written after a '?' embedded in the
     * string instead of the questionmark field; for stateId "7" the result ends in
     * psr_listCity.action?state=7.
     */
    public String stateUrl() { return  serverUrl+"psr_listState.action";}
    public String cityUrl(String stateId) { return  serverUrl+"psr_listCity.action?state="+stateId;}
    public String pinCodeUrl(String cityId) { return  serverUrl+"psr_listPincode.action?city="+cityId;}

    /**
     * Issue handling comes in pairs for service and stock issues: save, list and close, each as
     * its own action.
     */
    public String newissueSaveUrl(){ return  serverUrl+"psr_saveServiceIssue.action";}

    public String stockissueSaveUrl(){ return  serverUrl+"psr_saveStockIssue.action";}

    public String getServiceIssueUrl(){ return  serverUrl+"psr_listServiceIssue.action";}
    public String getStockIssueUrl(){ return  serverUrl+"psr_listStockIssue.action";}
    public String savePurchaseUrl(){ return  serverUrl+"psr_savePIMPurchase.action";}

    public String closeIssueUrl(){ return  serverUrl+"psr_closeServiceIssue.action";}

    public String closeStockIssueUrl(){ return  serverUrl+"psr_closeStockIssue.action";}


    /**
     * Uses the caa_ action set, not psr_, and takes the employee id in the query.
     */
    public String attendanceStatusToday(String empId) {
         return serverUrl+"caa_attendanceStatus.action"+questionmark+EMPID+empId;
    }
    public String attendanceMonthlyStatus() { return serverUrl+"psr_attdMonthlyStatus.action";}
    /**
     * For empId "E1", date "D" and appid "A" the query becomes ?empId=E1&date=D&appId=A; the date
     * text is inserted verbatim, so its format is whatever the caller supplies.
     */
    public String onDutyDetailStatus(String empId, String date,String appid) {
         return serverUrl+"psr_showOnDuty.action"+questionmark+EMPID+empId+and+DATE+date+and+"appId="+appid;
    }
    /**
     * Same empId and date query as onDutyDetailStatus without the appId pair.
     */
    public String dateWiseAttendanceStatusPresent(String empId, String date) {
         return serverUrl+"caa_dateWiseAttendanceStatus.action"+questionmark+EMPID+empId+and+DATE+date;
    }
    public String sendTLApprovalFromMember(){
        return serverUrl+"caa_sendTLAapproval.action";
    }
    /**
     * The two training-attendance lists differ only in the list and absent prefix of the action
     * name.
     */
    public String TlWiseEmpTrainingAttendance() { return serverUrl+"psr_listTLwiseEmp_Training_Attendance.action";}

    public String TlWiseAbsentTrainingAttendance() { return serverUrl+"psr_absentTLwiseEmp_Training_Attendance.action";}


    /**
     * Builds a request to the public maps distance-matrix service, not serverUrl. Each endpoint is
     * latitude and longitude joined with a comma; for sLat "12.9" and sLng "77.6" the query starts
     * origins=12.9,77.6. Driving mode, English and sensor=false are always appended.
     */
    public String googleDistanceApi(String sLat, String sLng, String eLat, String eLng) {
         return "http://maps.googleapis.com/maps/api/distancematrix/json?origins="+sLat+","+sLng+"&destinations="+eLat+","+eLng+"&mode=driving&language=en-EN&sensor=false";
    }

    public String piel_listKCNoti(String empId) {
         return serverUrl+"piel_listKCNoti.action"+questionmark+EMPID+empId;
    }
    /**
     * Despite its generic name, this returns only the piel_savekcnoti action with the employee id
     * in the query.
     */
    public String save(String empId) {
         return serverUrl+"piel_savekcnoti.action"+questionmark+EMPID+empId;
    }

    public String piel_CountKCNoti(String empId) {
         return serverUrl+"piel_CountKCNoti.action"+questionmark+EMPID+empId;
    }
    /**
     * Fetches pending approvals for the given employee; tlApproval below sends one decision back.
     */
    public String getTLApproval(String empId) {
         return serverUrl+"caa_getTLAttdApproval.action"+questionmark+EMPID+empId;
    }
    /**
     * Seven values are joined in this fixed order. For empId "E1", subEmpId "E2", date "D", status
     * "Y", type "T", srNo "3" and fromType "F" the query is
     * ?empId=E1&SUBEMPID=E2&date=D&TLAPPROVAL=Y&ATTENDANCETYPE=T&SRNO=3&FROMTYPE=F.
     */
    public String tlApproval(String empId, String subEmpId,String date, String tLApprovalStatus, String attendanceType, String srNo,String fromType) {
         return serverUrl+"caa_tlAttdAapproval.action"+questionmark+EMPID+empId+
                                                                and+SUBEMPID+subEmpId+
                                                                and+DATE+date+
                                                                and+TLAPPROVAL+tLApprovalStatus+
                                                                and+ATTENDANCETYPE+attendanceType+
                                                                and+SRNO+srNo+and+FROMTYPE+fromType;

    }

    /**
     * Adds travel details with no query string; setOoDetailSubmitted then marks an employee's
     * details for a date as submitted through the query.
     */
    public String travelDetailAdd() {
        return serverUrl+"caa_addOoDetail.action";
    }
    public String setOoDetailSubmitted(String empId, String date) {
         return serverUrl+"caa_setOoDetailSubmitted.action"+questionmark+EMPID+empId+and+DATE+date;
    }

    /**
     * The screen 1, 2 and 3 fetches are keyed respectively by empId alone, empId alone and empId
     * plus date; the matching saves below add ISAPPROVED, with screen 2 keyed by date and screen 3
     * by SRNO.
     */
    public String ooDetailScreen1byTl(String empId)  {
         return serverUrl+"caa_ooDetailScreen1byTL.action"+questionmark+EMPID+empId;
    }
    public String ooDetailsScreen2byEmp(String empId)  {
        return serverUrl+"caa_ooDetailScreen2byEmp.action"+questionmark+EMPID+empId;


    }

    public String ooDetailsScreen3byEmpDate(String empId,String date)  {
        return serverUrl+"caa_ooDetailScreen3byEmpDate.action"+questionmark+EMPID+empId+and+DATE+date;

    }

    /**
     * For empId "E1" and isApproved "Y" the query is ?empId=E1&ISAPPROVED=Y; the approval value is
     * passed through unchecked as text.
     */
    public String saveOodScreen1byEmp(String empId,String isApproved) {
         return serverUrl+"caa_saveOodScreen1byEmp.action"+questionmark+EMPID+empId+and+ISAPPROVED+isApproved;

    }
    public String saveOodScreen2byEmpDate(String empId,String date,String isApproved) {
        return serverUrl+"caa_saveOOodScreen2byEmpDate.action"+questionmark+EMPID+empId+and+DATE+date+and+ISAPPROVED+isApproved;
    }
    /**
     * Screen 3 saves are keyed by serial number rather than date, unlike the screen 3 fetch, which
     * takes a date.
     */
    public String saveOodScreen3byEmpSr(String empId,String srNo,String isApproved) {
         return serverUrl+"caa_saveOodScreen3byEmpSr.action"+questionmark+EMPID+empId+and+SRNO+srNo+and+ISAPPROVED+isApproved;

    }


    public String getOfficeLocation(String empId) {
         return serverUrl+"psr_get_Location.action"+questionmark+EMPID+empId;
    }

    /**
     * Reuses FROMTYPE from tlApproval; for empId "E1", date "D" and fromType "F" the query is
     * ?empId=E1&date=D&FROMTYPE=F.
     */
    public String getApprovalStatus(String empId,String date, String fromType) {
         return serverUrl+"caa_getApprovalStatus.action"+questionmark+EMPID+empId+and+DATE+date+and+FROMTYPE+fromType;
    }

    /**
     * Sends device information entirely through the query: for "E1", "dev", "2" and "imei" it
     * reads ?empId=E1&deviceId=dev&appVersion=2&imei1=imei, so a device id containing '&' or '='
     * would split differently.
     */
    public String  setFcmDetail(String empId,String deviceId,String appVersion,String imei1){
         return serverUrl+"psr_saveDevicesInfo.action"+questionmark+EMPID+empId+and+DEVICEID+deviceId+and+APPVERSION+appVersion+and+"imei1="+imei1;
    }

    /**
     * The method name and action differ: this returns caa_getUserDetails for the employee.
     */
    public String getFcmDetail(String empId){
         return serverUrl+"caa_getUserDetails.action"+questionmark+EMPID+empId;
    }

    public String weekOffStatus() { return  serverUrl+"psr_weekoffStatus.action";}


    public String competationUrl() { return  serverUrl+"psr_listCompetationSales.action";}

    public String psr_saveDealerinfo() { return  serverUrl+"psr_saveDealerinfo.action";}

    public String competationSave() { return  serverUrl+"psr_saveCompetationSales.action";}

    /**
     * SKU competition list and save use the _new actions; competationSkuAlreadySave instead
     * targets psr_saveRecentSKUDisplay.
     */
    public String competationSkuUrl() { return  serverUrl+"psr_listSKUCompetition_new.action";}

    public String competationSkuSave() { return   serverUrl+"psr_saveSKUCompetition_new.action";}

    public String competationSkuAlreadySave() { return  serverUrl+"psr_saveRecentSKUDisplay.action";}


    public String psr_savephysicalaudit() { return  serverUrl+"psr_savephysicalaudit.action";}

    public String psr_listphysicalaudit() { return  serverUrl+"psr_listphysicalaudit.action";}

    /**
     * SKU display has list, save, flag, modified and delete actions, all with the _new suffix.
     */
    public String skudisplaysaveUrl(){ return   serverUrl+"psr_saveSKUDisplay_new.action";}

    public String skudisplayListUrl(){return    serverUrl+"psr_listSKUDisplay_new.action";}
    public String flagSKUDisplay(){return  serverUrl+"psr_flagSKUDisplay_new.action";}
    public String modifiedSKUDisplay(){return    serverUrl+"psr_modifiedSKUDisplay_new.action";}
    public String getListFocusSaved() { return serverUrl+"psr_listFocusTargetMaster.action";}

    public String skudisplayDeleteUrl(){return    serverUrl+"psr_delSKUDisplay_new.action";}

    /**
     * The YOM title list and question list are separate actions; the AKA actions below form a
     * save, list and delete trio.
     */
    public String yomchooseUrl(){return  serverUrl+"psr_listYOMQueTitle.action";}

    public String yomQuestionUrl(){return   serverUrl+"psr_listYOMQue.action";}

    public String aapKiAwazSaveUrl(){return  serverUrl+"psr_saveAKA.action";}

    public String aapKiAwazListUrl(){return   serverUrl+"psr_listAKA.action";}

    public String aapKiAwazLDelUrl(){return  serverUrl+"psr_delAKA.action";}

    public String pvrtrackersliderPicUrl(){ return  serverUrl+"psr_saveVTracker.action";
    }

    public String ppjplistPJPDetail() { return  serverUrl+"psr_listPJPDetail.action";
    }

    public String listFISTargetAllocation() { return  serverUrl+"psr_listfistargetallocation.action";
    }

    public String getCategoryList() { return  serverUrl+"psr_listtCategory.action";
    }

    /**
     * The returned string already ends in '?', so any parameters added to it must begin with a
     * key, not another '?'.
     */
    public String getSubCategory() { return serverUrl+"psr_listtSubCategory.action?";
    }
    public String listfisstretegicTarget() { return serverUrl+"psr_listfisStrategictarget.action";
    }


    /**
     * The final-target lists are split by level: FIS, store, TL and TL per employee.
     */
    public String listFISTargetFinal() { return serverUrl+"psr_listfisfinaltarget.action";
    }
    public String storeTotalTarget() { return serverUrl+"psr_liststorefinaltarget.action";
    }
    public String tlTargetAchievement() { return serverUrl+"psr_listTLfinaltarget.action";
    }
    public String  tlfiswiseTarget() { return serverUrl+"psr_listTLempwisefinaltarget.action";
    }
    public String saveFisTarget() { return serverUrl+"psr_savefistargetallocation.action";
    }

    public String trackerPvmTabUrl() { return serverUrl+"psr_listPTRMISVisit.action";
    }

    public String listVTracker() { return serverUrl+"psr_listVTracker.action";
    }

    public String listVTrackerOut() { return serverUrl+"psr_outTimeVTracker.action";
    }

    public String listTLJSODateWiseVisit() { return serverUrl+"psr_listTLJSODateWiseVisit.action";
    }


    public String dailyBeatImageResponseUrl() { return serverUrl+"psr_listVTrackerDetailsImg.action";
    }

    public String notificatioListUrl() {
        // Notification
        return serverUrl+"psr_listNotification.action";
    }
    /**
     * Marking a notification viewed and clearing notifications are separate actions from the list
     * above.
     */
    public String notificatioIsViewedUrl() {
        return serverUrl+"psr_viewedNotification.action";
    }
    public String notificatioClearUrl() {
        return serverUrl+"psr_delNotification.action";
    }

    public String dealerBranchwise(){
         return serverUrl+"psr_listBranchwiseDealer.action";
    }

    public String psr_listEmpDealerMapping(){
         return serverUrl+"psr_listEmpDealerMapping.action";
    }

    public String userdetails(){
         return serverUrl+"psr_listDashboard.action";
    }

    /**
     * userdetailsjso and jsouserdetails return identical addresses, so either method reaches the
     * same action.
     */
    public String userdetailsjso(){
         return serverUrl+"psr_listDashboard_jso.action";
    }

    public String jsouserdetails(){
         return serverUrl+"psr_listDashboard_jso.action";
    }





    /**
     * Writes the key as the literal "empId=", the same text as EMPID; for empId "5" the address
     * ends in psr_listVTrackerDetails.action?empId=5.
     */
    public String chefVisitDetails(String empId){
         return serverUrl+"psr_listVTrackerDetails.action"+ questionmark+"empId="+empId;
    }
    public String vmVisitDetails(String empId){
         return serverUrl+"psr_listVTrackerVM.action"+questionmark+"empId="+empId;
    }

    public String  chefVisitTrackerUrl() {
         return serverUrl+"psr_saveVTrackerDetails.action";

    }
    public String  targetandAchUrl() {
        return serverUrl+"psr_listTargetAchievement.action";

    }
    public String  targetandAchStoreUrl() {
        return serverUrl+"psr_listDealerTargetAchievement.action";

    }


    public String  targetandAchFisUrl() {
        return serverUrl+"psr_listTLTargetAchievement.action";

    }


    /**
     * The three product-data methods and compareProductLED are the ones built on the private
     * multiplierUrl base, all under the same sub-path.
     */
    public String getLGProductData(){
        return multiplierUrl+"viera/getlgproductdata";
    }

    public String getSamsungProductData(){
        return multiplierUrl+"viera/getsamsungproductdata";
    }
    public String getPanasonicProductData(){
        return multiplierUrl+"viera/getdatasync";
    }
    /**
     * Unlike the product-data methods above it uses serverUrl, with the flag value inserted after
     * an embedded '?flag='.
     */
    public String getRacProductData(String flag){
        return serverUrl+"psr_listCompareProducts.action?flag="+flag;
    }

    /**
     * Builds the query first as modelid1, modelid2 and modelid3 joined with '&' and then appends
     * it after the action and '?'; ids "11", "22" and "33" give
     * pic_accompare.action?modelid1=11&modelid2=22&modelid3=33.
     */
    public String comparewebviewUrl(String modelid1,String modelid2,String modelid2update,String modelid3){
        String query = "modelid1="+modelid1+and+"modelid2="+modelid2+and+"modelid3="+modelid3;
        return  serverUrl+"pic_accompare.action?"+query;

    }


    /**
     * Uses the keys model1id, model2id and model3id, ordered differently from the modelid1 keys in
     * comparewebviewUrl, so the two query formats are not interchangeable.
     */
    public String compareProductLED(String modelid1,String modelid2,String modelid3){
        return multiplierUrl+"viera/productcomparison"+questionmark+"model1id="+modelid1+and+"model2id="+modelid2+and+"model3id="+modelid3;

    }



    public String attdstatusMis(){
         return serverUrl+"psr_listMISAttendance.action";
    }

    public  String incentivelistUrl(){ return serverUrl+"psr_listIncentive.action" ;}

    /**
     * The KC list actions for type, file type, product and description take no parameters in the
     * address.
     */
    public String kcYearListUrl(){ return serverUrl+"piel_listKcType.action" ;}

    public String kcAttahTypeListUrl(){ return serverUrl+"piel_listKcFileType.action" ;}

    public String kcproductlist(){ return serverUrl+"piel_listKcProduct.action" ;}

    public String kcdescriptionUrl(){ return serverUrl+"piel_listKcFileDesc.action" ;}


    /**
     * Attendance validation uses four actions: listing TL employees, saving one employee's
     * validation by TL or by BMM, and sending the month to BMM.
     */
    public String fisattdValidateUrl(){ return serverUrl+"psr_listTLEmpValidate.action" ;}

    public String attdValidateIndividualUrl(){ return serverUrl+"psr_saveTLEmpValidate.action" ;}

    public String attdValidateIndividualUrlBMM(){ return serverUrl+"psr_saveBMMEmpValidate.action" ;}

    public String attdValidateOnceToBMMUrl(){ return serverUrl+"psr_sendMonthlyAttdBMM.action" ;}

    /**
     * The seven piel_ support methods here return the same paths as
     * piel_listSupportQuestionCategory, piel_listSupportQuestionType, piel_saveSupport,
     * piel_listYourQuestion, piel_listShareKnowledgeQuestion, piel_listShareKnowledgeCategory and
     * piel_saveSupportDetail further down; pielListYourQuestionAnswer has no twin.
     */
    public String pielSupportCategoryUrl(){ return serverUrl+"piel_listSupportQuestionCategory.action" ;}

    public String pielListSupportQuesType(){ return serverUrl+"piel_listSupportQuestionType.action" ;}

    public String pielSaveSupportQuestion(){ return serverUrl+"piel_saveSupport.action" ;}

    public String pielListYourQuestion(){ return serverUrl+"piel_listYourQuestion.action" ;}

    public String pielListYourQuestionAnswer(){ return serverUrl+"piel_listYourQuestionAnswer.action" ;}

    public String pielListShareKnowledgeQuestion(){ return serverUrl+"piel_listShareKnowledgeQuestion.action" ;}

    public String pielListShareKnowledgeCategory(){ return serverUrl+"piel_listShareKnowledgeCategory.action" ;}

    public String pielSaveSupportDetail(){ return serverUrl+"piel_saveSupportDetail.action" ;}

    /**
     * Display tracking, store visuals, store hygiene and POSM deployment each have separate save
     * and list actions.
     */
    public String displaytrackingCatSubCatUrl(){ return serverUrl+"psr_listCategorybyProductCode.action" ;}

    public String displaytrackingListUrl(){ return serverUrl+"psr_listDisplayTracking.action" ;}

    public String displaytrackingSaveUrl(){ return serverUrl+"psr_saveDisplayTracking.action" ;}

    public String storeVisualImageSaveUrl(){ return serverUrl+"psr_saveStoreVisuals.action" ;}

    public String storeVisualImagelist(){ return serverUrl+"psr_listStoreVisuals.action" ;}

    public String saveStoreHygieneUrl(){ return serverUrl+"psr_saveStoreHygiene.action" ;}

    public String storeHygieneListUrl(){ return serverUrl+"psr_listStoreHygiene.action" ;}

    public String posmImageSave(){ return serverUrl+"psr_saveBsPosmDeployment.action";}

    public String posmImageResponse(){ return serverUrl+"psr_listBsPosmDeployment.action";}

    public String getStockIMEI(){ return serverUrl+"psr_getIMEIinStock.action";}

    public String getCatListPOSMPVM(){ return serverUrl+"psr_listPCSIDCategory.action";}

    public String savePOSMPVM(){ return serverUrl+"psr_savePosmDeployement.action";}


    /**
     * Both zero-sales methods map to the SaleSummary actions, so the method names do not match the
     * action names.
     */
    public String zeroSalesUrl(){ return serverUrl+"psr_listSaleSummary.action";}


    public String saveZeroSalesUrl(){ return serverUrl+"psr_saveSaleSummary.action";}

    public String resignUrl(){ return serverUrl+"psr_saveResignation.action";}

    public String vistTrackerEndStarRatingUrl(){ return serverUrl+"psr_saveVTrackerStar.action";}

    public String starRatingUrl(){ return serverUrl+"psr_saveStarRating.action";}

    public String previousVisitTrackerUrl(){ return serverUrl+"psr_exitVTracker.action";}

    public String jsoOrderListUrl(){ return serverUrl+"psr_listPCSOrderDetails.action" ;}

    public String jsoOrderSaveUrl(){ return serverUrl+"psr_savePCSOrderDetails.action" ;}

    public String avccleadlist(){ return serverUrl+"psr_listAVCCLead.action";}

    /**
     * Carries a fixed trade=Camera query, so this model list cannot be switched to another trade
     * without changing the string.
     */
    public String avcModel(){ return serverUrl+"psr_listTradewiseModelNo.action?trade=Camera" ;}

    public String saveNewLeadUrl(){ return serverUrl+"psr_saveAVCCLead.action";}

    public String saveEditDetailsUrl(){ return serverUrl+"psr_editAVCCLead.action";}

    public String avccPJPlist(){ return serverUrl+"psr_listAVCCPJP.action";}

    /**
     * demokitIssuecheck and AvcDemokitIssueCheck return the same address, as do salesAVCCLead and
     * avcDsrSaleUrl.
     */
    public String demokitSave(){ return serverUrl+"psr_demokitAVCCLead.action";}

    public String demokitIssuecheck(){ return serverUrl+"psr_demokitIssuedFlag.action";}

    public String salesAVCCLead(){ return serverUrl+"psr_salesAVCCLead.action";}

    public String AvcsalesVsLead(){ return serverUrl+"psr_misLeadVsSale.action";}

    public String AvcDemokitIssueCheck(){ return serverUrl+"psr_demokitIssuedFlag.action";}

    public String jsoOrderCloseUrl(){ return serverUrl+"psr_closePCSOrderDetails.action" ;}

    public String listAVCCHistoryUrl(){ return serverUrl+"psr_listAVCCHistory.action";}

    public String demokitAVCCLeadReturnUrl(){ return serverUrl+"psr_demokitAVCCLeadReturn.action";}

    public String listAVCCDemokitUrl(){ return serverUrl+"psr_listAVCCDemokit.action";}

    public String avcDsrSaleUrl(){ return serverUrl+"psr_salesAVCCLead.action";}

    public String pjpPendingDoneUrl(){ return serverUrl+"psr_doneAVCCPJP.action";}

    /**
     * Leave and resignation have save, TL list, BMM list and TL approval actions; the leave save
     * uses the _new action.
     */
    public String leaveRequest(){ return serverUrl+"psr_saveLeaveDetails_new.action";}

    public String leaveRequestListTL(){ return serverUrl+"psr_listLeaveDetails.action";}

    public String resignationRequestListTL(){ return serverUrl+"psr_listResignDetails.action";}
    public String resignationRequestListBMM(){ return serverUrl+"psr_listBMMResignDetails.action";}
    public String listBMMLeaveDetails(){ return serverUrl+"psr_listBMMLeaveDetails.action";}

    public String tlLeaveApproval(){ return serverUrl+"psr_tlLeaveApproval.action";}

    public String tlResignationApproval(){ return serverUrl+"psr_tlResignationApproval.action";}

    /**
     * The name mentions downloading, but the address is the psr_getVersion action.
     */
    public String forceDownloadLink(){ return serverUrl+"psr_getVersion.action";}

    /**
     * The three trrian methods differ only in the number suffix of the action name, each a
     * separate action.
     */
    public String trrianAPILink(){ return serverUrl+"psr_getTrrainDate.action";}

    public String trrianAPILink1(){ return serverUrl+"psr_getTrrainDate1.action";}

    public String trrianAPILink2(){ return serverUrl+"psr_getTrrainDate2.action";}

    public String serialNoDIList(){ return serverUrl+"psr_listPSRSerialNo.action";}

    public String purchaseDIUrl(){ return serverUrl+"psr_savePSRPurchase.action";}

    public String primarySecondryValidation(){ return serverUrl+"psr_PSRSalesValidation.action";}

    /**
     * Embeds '?empId=' in the string; for empId "E1" it ends in
     * psr_listAssignBranch.action?empId=E1.
     */
    public String branchSpinnerUrl(String empId){ return serverUrl+"psr_listAssignBranch.action?empId="+empId;}

    public String psr_savePartnerVisitUrl(){ return serverUrl+"psr_savePartnerVisit.action";}

    public String psr_saveOtherUrl(){ return serverUrl+"psr_saveOther.action";}

    public String psr_saveSiteRecceUrl(){ return serverUrl+"psr_saveSiteRecce.action";}



    public String psr_listEmpwiseModelStock(){ return serverUrl+"psr_listEmpwiseModelStock.action";}

    public String psr_listModelwiseSerialnoStock(){ return serverUrl+"psr_listModelwiseSerialnoStock.action";}

    public String listPIMModelCount(){ return serverUrl+"psr_listPIMModelCount.action";}

    public String listPIMModelIMEI(){ return serverUrl+"psr_listPIMModelIMEI.action";}

    public String tlwiseListEmp(){ return serverUrl+"psr_listTLwiseEmp.action";}

    public String tlwiseExpectResinee(){ return serverUrl+"psr_saveExpResignationdetail.action" ;}

    public String tlwiseListEmpTraining(){ return serverUrl+"psr_listTLwiseEmp_Training.action";}

    public String savetlimeiresethistory(){ return serverUrl+"psr_savetlimeiresethistory.action";}

    /**
     * The market-close, training and holiday access actions come in get and save forms;
     * listBMMHoliday returns a differently named list action.
     */
    public String NDWDCodeInfo(){ return serverUrl+"psr_getDealerNameAddress.action";}

    public String getMarketCloseResponse(){ return serverUrl+"psr_getMarketCloseAccess.action";}

    public String getTraingResponse(){ return serverUrl+"psr_getPsrTrainingAccess.action";}

    public String getholidayResponse(){ return serverUrl+"psr_getHolidayAccess.action";}

    public String saveMarketClose(){ return serverUrl+"psr_saveMarketCloseAccess.action";}

    public String trainingMarketClose(){ return serverUrl+"psr_saveTrainingAccess.action";}

    public String listBMMHoliday(){ return serverUrl+"psr_listRMMwiseAppIdGT1.action";}

    public String saveHolidayClose(){ return serverUrl+"psr_saveHolidayAccess.action";}

    public String saveSurvey(){ return serverUrl+"psr_saveSurvey.action";}

    public String saveChannelExpansion(){ return serverUrl+"psr_savePCSChannelExpansionRequest.action";}

    public String viewChannelExpansion(){ return serverUrl+"psr_listPCSChannelExpansionRequest.action";}

    public String targetDisplayTrendUrl(){ return serverUrl+"psr_listPCSJSOTarget.action";}

    public String monthListUrl(){ return serverUrl+"psr_listMon_yyyy.action";}

    public String dealerBranchwiseEmpWise(){ return serverUrl+"psr_listBranchwiseDealerEmpwise.action";}

    public String piel_CountansNoti(){ return serverUrl+"piel_CountansNoti.action";}

    public String piel_saveansnoti(){ return serverUrl+"piel_saveansnoti.action";}

    public String psr_savedealerlatlong(){ return serverUrl+"psr_savedealerlatlong.action";}

    /**
     * The jso_ methods put the id under the lowercase empidd key; for empid "9" this ends in
     * jso_order.action?empid=9.
     */
    public String jsoOrder(String empid){ return serverUrl+"jso_order.action" +questionmark+empidd+empid;}

    public String jso_sellout(String empid){ return serverUrl+"jso_sellout.action" +questionmark+empidd+empid;}

    public String jso_targetachievement(String empid){ return serverUrl+"jso_targetachievement.action" +questionmark+empidd+empid;}

    public String jso_displaytrend(String empid){ return serverUrl+"jso_displaytrend.action" +questionmark+empidd+empid;}



    /**
     * getModelList and getModelListToShip return the same address, as do jsoOrderSaveUrl and
     * savePCSSales.
     */
    public String getDateList(){ return serverUrl+"psr_listLast3months.action";}

    public String getModelList(){ return serverUrl+"psr_listPCSOrderDetailsModels.action";}

    public String getJsolistdistributer(){ return serverUrl+"psr_listPCSDistributor.action";}

    public String getJsolistdistributerJSO(){ return serverUrl+"psr_listDistributor.action";}

    public String getDealerList(){ return serverUrl+"psr_listPCSDealer.action";}

    public String getAddressDiler(){ return serverUrl+"psr_listPCSDealerAddress.action";}

    public String getCategoryForJso(){ return serverUrl+"psr_listPCSCategory.action";}

    public String getSubCategoryJso(){ return serverUrl+"psr_listPCSSubCategory.action";}

    public String getModelJso(){ return serverUrl+"psr_listPCSModel.action";}

    public String getDisplayListJso(){ return serverUrl+"psr_listPSCDisplaytrend.action";}

    public String savePCSSales(){ return serverUrl+"psr_savePCSOrderDetails.action";}

    public String listPCSOrderShipment(){ return serverUrl+"psr_listPCSOrdershipment.action";}

    public String jso_channelexpansion(String empid){ return serverUrl+"jso_channelexpansion.action" +questionmark+empidd+empid;}

    public String getModelListToShip(){ return serverUrl+"psr_listPCSOrderDetailsModels.action";}

    public String saveShipmentOrder(){ return serverUrl+"psr_savePCSShippedOrder.action";}

    public String getTradIdList(){ return serverUrl+"psr_listPSRTrade.action";}

    public String getNDWCodeByDistributore(){ return serverUrl+"psr_listPCSDealerId.action";}

    public String saveNonPiVisit(){ return serverUrl+"psr_savePCSVisitNonPI.action";}

    public String saveDisstributorVisit(){ return serverUrl+"psr_savePCSVisitDistributorid.action";}

    /**
     * getkcProduct and kcproductlist, and getlistkcType and kcYearListUrl, name actions that
     * differ only in letter case; whether each pair reaches the same action depends on how the
     * server compares names.
     */
    public String getkcProduct(){ return serverUrl+"piel_listKCProduct.action";}

    public String  piel_savekcstartdatatracking(){ return serverUrl+"piel_savekcstartdatatracking.action";}

    public String  piel_savekcenddatatracking(){ return serverUrl+"piel_savekcenddatatracking.action";}

    public String getlistkcType(){ return serverUrl+"piel_listKCType.action";}

    public String getfileType(){ return serverUrl+"piel_listKCContentType.action";}

    public String piellistKCSearch(){ return serverUrl+"piel_listKCSearch.action";}


    public String piel_listSupportQuestionCategory(){ return serverUrl+"piel_listSupportQuestionCategory.action";}

    public String piel_listSupportQuestionType(){ return serverUrl+"piel_listSupportQuestionType.action";}

    public String piel_saveSupport(){ return serverUrl+"piel_saveSupport.action";}

    public String piel_listTrainingSchedule(){ return serverUrl+"piel_listTrainingSchedule.action";}

    public String piel_saveTrainingJoiningStatus(){ return serverUrl+"piel_saveTrainingJoiningStatus.action";}

    public String piel_listShareKnowledgeCategory(){ return serverUrl+"piel_listShareKnowledgeCategory.action";}

    public String piel_listShareKnowledgeQuestion(){ return serverUrl+"piel_listShareKnowledgeQuestion.action";}

    public String piel_listYourQuestion(){ return serverUrl+"piel_listYourQuestion.action";}

    /**
     * Test actions cover the list of tests, one test's questions, the test questions, the score
     * card and TNI score, and saving a test.
     */
    public String piel_listTestQuestion(){ return serverUrl+"piel_listTestQuestion.action";}

    public String piel_listTestByID(){ return serverUrl+"piel_listTestIdQuestion.action";}

    public String piel_listTest(){ return serverUrl+"piel_listTest.action";}

    public String piel_saveSupportDetail(){ return serverUrl+"piel_saveSupportDetail.action";}


    public String piel_saveTest(){ return serverUrl+"piel_saveTest.action";}

    public String piel_listScoreCard(){ return serverUrl+"piel_listScoreCard.action";}

    public String piel_listTNIScore(){ return serverUrl+"piel_listTNIScore.action";}

    public String piel_listSupportAnswer(){ return serverUrl+"piel_listSupportAnswer.action";}

    /**
     * Demo, customer-interaction, customer-loss and walk-in actions come as save and list pairs
     * with no query string.
     */
    public String saveCheckAttd8Hrs(){ return serverUrl+"psr_saveCheckAttd8Hrs.action";}

    public String listGivenDemo(){ return serverUrl+"psr_listdemo.action";}

    public String listcustomerinteracted(){ return serverUrl+"psr_listcustomerinteracted.action";}

    public String saveGivenDemo(){ return serverUrl+"psr_savegivendemo.action";}

    public String psr_savecustomerloss(){ return serverUrl+"psr_savecustomerloss.action";}

    public String savepostcustomerloss(){ return serverUrl+"psr_savepostcustomerloss.action";}

    public String saveWalkinCountWithHours(){ return serverUrl+"psr_savehourlywalkins.action";}

    public String savecustomerinteracted(){ return serverUrl+"psr_savecustomerinteracted.action";}

    public String psr_listreasonforcustomerloss(){ return serverUrl+"psr_listreasonforcustomerloss.action";}

    public String listpostdemocustomerloss(){ return serverUrl+"psr_listpostdemocustomerloss.action";}

    public String listWalkinCountWithHours(){ return serverUrl+"psr_listwalkins.action";}

    /**
     * IMEI reset and app block history each have a list action, an employee save action and a TL
     * save action.
     */
    public String imeiAccessListEmp(){ return serverUrl+"psr_listimeiresethistory.action";}

    public String appAccessListEmp(){ return serverUrl+"psr_listblockhistory.action";}

    public String saveFisIMEIResetRequest(){ return serverUrl+"psr_saveimeiresethistory.action";}

    public String saveFisAppAccessRequest(){ return serverUrl+"psr_saveblockhistory.action";}

    public String approvedAppAcces(){ return serverUrl+"psr_savetlblockhistory.action";}




    /**
     * SO sell-out actions cover a date-wise dealer list, the sell-out list and save, and an
     * inventory or sell-out status list.
     */
    public String soSaleOutFromDate(){ return serverUrl+"psr_listSOCSMSSellOutdealerwisedate.action"  ;}
    public String psr_listCSMSSellOut(){ return serverUrl+"psr_listSOCSMSSellOut.action"  ;}
    public String psr_saveCSMSSellOut(){ return serverUrl+"psr_saveSOCSMSSellOut.action"  ;}


    public String soStatusInventryOrSellOut(){ return serverUrl+"psr_listSOSELLOUTINVSTATUS.action"  ;}

    public String productDemoList(){ return serverUrl+"psr_listtotaldemo.action"  ;}

    /**
     * Builds its address from a hard-coded host with a port, not serverUrl, so reassigning
     * serverUrl has no effect on it. For empId "E1" and appId "A" the query is ?empId=E1&appId=A.
     */
    public String   newLMS(final String empId, String appId) {


        return "https://app-server.example:1443/LMS/lmsapp_brandname.action?empId=" + empId + "&appId=" + appId;

    }

    public String getdealerListBranch(){ return serverUrl+"psr_listfiswiseDealer.action"  ;}


    public String locationUpdateSave(){ return  serverUrl+"psr_savedealerlocationupdate.action"  ;}

    public String updateLocationStatus(){ return  serverUrl+"psr_listDealerLocationUpdate.action"  ;}


    public String monthlyAttendanceHistory(){ return  serverUrl+"psr_listMonthlyAttd.action"  ;}

    /**
     * The attendance save here is the _new_new action, separate from addAttendance, which returns
     * psr_saveAttendance.
     */
    public String addAttendanceNew(){return serverUrl+"psr_saveAttendance_new_new.action";}

    public String regularizeAttendanceType(){return serverUrl+"psr_listattdtypeforregul.action";}

    public String leaveAvailed(){return serverUrl+"psr_list_empleavedetails.action";}

    public String checkLeaveBvailed(){return serverUrl+"psr_list_checkleavebal.action";}

    public String compOffBalance(){return serverUrl+"psr_get_compoff.action";}

    public String saveCompOff(){return serverUrl+"psr_saveComp_off_Details.action";}

    public String serialDigitCheckValidation(){return serverUrl+"psr_Vaildate_Serialno.action";}

    public String checkLastThreeDaysSalesStatus(){return serverUrl+"psr_Vaildate_ZeroSales.action";}

    public String psr_get_finanicalyearwisedate(){return serverUrl+"psr_get_finanicalyearwisedate.action";}

    public String listTLWiseDealer(){return serverUrl+"psr_listtlwiseDealer.action";}

    /**
     * Training feedback runs through piel_ actions, while OJT lists, evaluation saves and counts
     * use psr_ actions.
     */
    public String getTrainerandParticipatesDetails(){return serverUrl+"piel_listcbtempdetails.action";}

    public String saveFisTrainingFeedback(){return serverUrl+"piel_saveTrainingwisefeedbackdetails.action";}

    public String ojtTrainingEmpList(){return serverUrl+"psr_listDealerwisefisdetails.action";}

    public String saveOJTTrainingFeedback() { return serverUrl+"psr_saveojtvisitevalution.action"  ;}

    public String ojtTrainingListPendingCount() { return  serverUrl+"psr_listpendingojtcnt.action"  ;}

    public String listFillOJTTrainingCount() { return  serverUrl+"psr_listfillojtcnt.action"  ;}



    /**
     * Face comparison and face registration use a fixed host separate from serverUrl, so they are
     * unaffected when serverUrl changes.
     */
    public String compareFace(){
        return "https://web-server.example/MultiImage/mi_compareFace.action";
    }

    /**
     * Returns the public web-to-lead endpoint; nothing in the address ties it to the employee.
     */
    public String eleadResignation(){
        return "https://webto.salesforce.com/servlet/servlet.WebToLead";
    }

    public String faceRegistration(){
        return "https://web-server.example/MultiImage/mi_faceRegistration.action";
    }

    /**
     * Fixed offers address on its own host, unrelated to both serverUrl and multiplierUrl.
     */
    public String getOffer(){
        return "http://offers-server.example/viera/getoffers";
    }

    public String privacyPolicyMultiplier(){return "https://company-site.example/privacy-policy/";}

public String salesForceSaveSaleApi(){
        return "https://leadgen-site.example/leadgen/services/apexrest/UpdateLead";

  }

/**
 * Returns the public OAuth 2.0 token endpoint; credentials and token handling are left to the
 * caller.
 */
public String salesForceTokenApi(){
        return "https://login.salesforce.com/services/oauth2/token";
    }

}
