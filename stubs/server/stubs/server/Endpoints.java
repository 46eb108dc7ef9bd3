package stubs.server;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubs.server.Store.str;

/**
 * The answers of the stand-in servers, one method per action. register() maps each action name
 * (the last segment of the URL path, e.g. "psr_login.action") to its method; a name prefixed
 * with a host ("hcm-server.example/emp_profile_new") is only used for requests to that host.
 * Every answer is computed from the Store's tables (seed rows plus what the app posted).
 *
 * Tables used here: employees, branches, dealers, attendance, sales, skuDisplay, skuCompetition,
 * trainings, trainingFeedback, kcNotifications, kcNotiViews, covidDeclarations, accessRequests (and the
 * seeded approval_accessRequests, which the approval screens list too), loginHistory, devices, starRatings, otps, leaves, leaveTypes.
 */
final class Endpoints {

    private static final DateTimeFormatter DDMMYYYY = DateTimeFormatter.ofPattern("ddMMyyyy");
    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss");
    private static final DateTimeFormatter DISPLAY_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter PAY_MONTH = DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH);

    private final Store store;
    private final SecureRandom random = new SecureRandom();

    Endpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        map.put("psr_login.action", this::login);
        map.put("psr_saveblockhistory.action", r -> accessRequest(r, "APP"));
        map.put("psr_saveimeiresethistory.action", r -> accessRequest(r, "IMEI"));
        map.put("psr_saveLoginHistory.action", this::saveLoginHistory);
        map.put("psr_saveDevicesInfo.action", this::saveDevicesInfo);
        map.put("psr_listCovid19SelfDeclaration.action", this::listCovidDeclaration);
        map.put("psr_saveCovid19SelfDeclaration.action", this::saveCovidDeclaration);
        map.put("psr_getDealerNameAddress.action", this::dealerNameAddress);
        map.put("psr_showAttendance_Duty.action", this::showAttendance);
        map.put("psr_statusPanaCompDisplayStatus.action", this::displayStatus);
        map.put("psr_Vaildate_ZeroSales.action", this::zeroSales);
        map.put("piel_listcbtempdetails.action", this::trainingDetails);
        map.put("piel_CountKCNoti.action", this::countKcNoti);
        map.put("psr_saveStarRating.action", this::saveStarRating);
        map.put("psr_sendOTP.action", this::sendOtp);
        map.put("psr_changePassword.action", this::changePassword);
        map.put("psr_saveProfilePicture.action", this::saveProfilePicture);
        map.put("hcm-server.example/emp_profile_new", this::profile);
        map.put("hcm-server.example/emp_salary_new", this::salary);
        map.put("hcm-server.example/emp_leave_balance_new", this::leaveBalance);
        // Common lookups called by the screens of several areas (sales, leads, SO visit, issues,
        // sell-out, competition, audit...): one answer holding every key those screens read.
        map.put("psr_listBranchwiseDealer.action", this::branchwiseDealers);
        map.put("psr_listState.action", r -> places("state", null, null, "listState"));
        map.put("psr_listCity.action", r -> places("city", "state", r.p("state"), "listCity"));
        map.put("psr_listPincode.action", r -> places("pincode", "city", r.p("city"), "listPincode"));
    }

    // ---- common lookups -------------------------------------------------------------------------

    /** branchId. The stores of the branch. */
    Object branchwiseDealers(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> d : store.rows("dealers", row -> r.p("branchId").equals(str(row, "branchId")))) {
            list.add(obj("NDWDCode", str(d, "NDWDCode"), "dealerId", str(d, "dealerId"), "dealerName", str(d, "dealerName"),
                    "address", str(d, "address"), "channelType", str(d, "DealerCategory"),
                    "latitude", str(d, "latitude"), "longitude", str(d, "longitude")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found", "listBranchwiseDealer", list)
                : obj("status", "Y", "listBranchwiseDealer", list);
    }

    /**
     * Address dialogs: states; cities of ?state=; pincodes of ?city= (the app sends spaces as %20).
     * Places from sales_locations, then those of the dealers, employees and AVC Cam leads.
     */
    Object places(String field, String parentField, String parent, String listName) {
        String wanted = parent == null ? null : parent.replace("%20", " ").trim();
        Set<String> values = new LinkedHashSet<>();
        for (String table : new String[]{"sales_locations", "dealers", "employees", "leads_avcc"}) {
            for (Map<String, Object> row : store.rows(table, row -> wanted == null || wanted.equalsIgnoreCase(str(row, parentField)))) {
                if (!str(row, field).isEmpty()) {
                    values.add(str(row, field));
                }
            }
        }
        return values.isEmpty() ? obj("status", "N") : obj("status", "Y", listName, keyed(field, values));
    }

    // ---- login and access ------------------------------------------------------------------

    /** LoginScreen, FourDigitPinScreen, StoreSelection, OtherSalesEntryForm: loginid, password, appversion[, imei1]. */
    Object login(Req r) {
        Map<String, Object> emp = store.find("employees", "empId", r.p("loginid"));
        if (emp == null || !str(emp, "password").equals(r.p("password"))) {
            return obj("status", "N", "msg", "Invalid Username or Password");
        }
        if (r.has("appversion") && olderVersion(r.p("appversion"), store.config("minAppVersion"))) {
            return obj("status", "N", "msg", "Please Update Your Application!");
        }
        String empId = str(emp, "empId");
        String appId = str(emp, "appId");
        String msg = "Login Successfully";
        String registeredDevice = str(emp, "deviceId");
        if (Boolean.TRUE.equals(emp.get("blocked"))) {
            msg = pendingRequest(empId, "APP") ? "Pending Unblocking Request" : "Block Prism app";
        } else if (!registeredDevice.isEmpty() && r.params.containsKey("imei1") && !registeredDevice.equals(r.p("imei1"))) {
            msg = pendingRequest(empId, "IMEI") ? "Pending IMEI Reset Request" : "You are using different device!";
        }

        Map<String, Object> out = obj("status", "Y", "msg", msg,
                "empName", str(emp, "empName"),
                "appId", appId,
                "appId1", str(emp, "appId1"),
                "branchId", str(emp, "branchId"),
                "tlId", str(emp, "tlId"),
                "fisType", str(emp, "fisType"),
                "fisSellOut", str(emp, "fisSellOut"),
                "agency", str(emp, "agency"),
                "extp", Base64.getEncoder().encodeToString(str(emp, "password").getBytes(StandardCharsets.UTF_8)),
                "cDate", LocalDateTime.now().format(SERVER_TIME));
        Map<String, Object> dealer = null;
        if (appId.equals("1") || appId.equals("11")) {
            out.put("NDWDCode", str(emp, "NDWDCode"));
            dealer = store.find("dealers", "NDWDCode", str(emp, "NDWDCode"));
        } else if (appId.equals("5") || appId.equals("6")) {
            out.put("dealerId", str(emp, "dealerId"));
            dealer = store.find("dealers", "dealerId", str(emp, "dealerId"));
        }
        out.put("DealerCategory", str(dealer, "DealerCategory"));
        if (str(emp, "fisSellOut").equalsIgnoreCase("SELL OUT TRAINER")) {
            out.put("NDWDCODE_Array", emp.get("ndwdCodes"));
        }
        return out;
    }

    /** LoginScreen check_user_access dialog: empId, appId, branchId, tlId[, imei1][, NDWDCode]. */
    Object accessRequest(Req r, String kind) {
        Map<String, Object> emp = store.find("employees", "empId", r.p("empId"));
        if (emp == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        if (!pendingRequest(r.p("empId"), kind)) {
            store.insert("accessRequests", obj("empId", r.p("empId"), "kind", kind, "appId", r.p("appId"),
                    "branchId", r.p("branchId"), "tlId", r.p("tlId"), "NDWDCode", r.p("NDWDCode"),
                    "imei1", r.p("imei1"), "status", "Pending", "requestTime", LocalDateTime.now().format(SERVER_TIME)));
        }
        return obj("status", "Y", "msg", "Success");
    }

    private boolean pendingRequest(String empId, String kind) {
        return Arrays.stream(ApprovalEndpoints.ACCESS_TABLES).anyMatch(table -> !store.rows(table, row -> empId.equals(str(row, "empId"))
                && kind.equals(str(row, "kind")) && "Pending".equals(str(row, "status"))).isEmpty());
    }

    /** FourDigitPinScreen: empId, appversion, brand, imei, model, androidversion, manufacturer. */
    Object saveLoginHistory(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        Map<String, Object> row = new LinkedHashMap<>(r.params);
        row.put("loginTime", LocalDateTime.now().format(SERVER_TIME));
        store.insert("loginHistory", row);
        return obj("status", "Y", "msg", "Success");
    }

    /** FourDigitPinScreen setFcmDetail, query string: empId, deviceId (the FCM token), appVersion, imei1. */
    Object saveDevicesInfo(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        store.insert("devices", obj("empId", r.p("empId"), "fcmToken", r.p("deviceId"),
                "appVersion", r.p("appVersion"), "imei1", r.p("imei1")));
        return obj("status", "Y", "msg", "Success");
    }

    // ---- daily checks -------------------------------------------------------------------------

    /** FourDigitPinScreen / CovidSelfDeclarationActvity: empId, appId. flag = declared today, allow = fit to work. */
    Object listCovidDeclaration(Req r) {
        String today = LocalDate.now().toString();
        List<Map<String, Object>> rows = store.rows("covidDeclarations",
                row -> r.p("empId").equals(str(row, "empId")) && today.equals(str(row, "date")));
        if (rows.isEmpty()) {
            return obj("flag", "N", "allow", "N");
        }
        Map<String, Object> last = rows.get(rows.size() - 1);
        boolean symptoms = false;
        for (int i = 1; i <= 5; i++) {
            symptoms |= "Yes".equalsIgnoreCase(str(last, "ans" + i));
        }
        String ans6 = str(last, "ans6").trim().toLowerCase(Locale.ROOT);
        symptoms |= !ans6.isEmpty() && !ans6.startsWith("none");
        return obj("flag", "Y", "allow", symptoms ? "N" : "Y");
    }

    /** CovidSelfDeclarationActvity: empId, appId, ans1..ans7. */
    Object saveCovidDeclaration(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        for (int i = 1; i <= 7; i++) {
            if (!r.has("ans" + i)) {
                return obj("status", "N", "msg", "Please answer all questions");
            }
        }
        store.insert("covidDeclarations", new LinkedHashMap<>(r.params));
        return obj("status", "Y", "msg", "Success");
    }

    /** StoreSelection, SOSellOutActivity: NDWDCode. */
    Object dealerNameAddress(Req r) {
        String code = r.p("NDWDCode").trim().toUpperCase(Locale.ROOT);
        Map<String, Object> dealer = store.find("dealers", "NDWDCode", code);
        if (dealer == null) {
            return obj("msg", "No Record Found");
        }
        int fisCount = store.rows("employees", emp -> code.equals(str(emp, "NDWDCode"))
                || (emp.get("ndwdCodes") instanceof List && ((List<?>) emp.get("ndwdCodes")).contains(code))).size();
        return obj("msg", "Success",
                "NDWDCode", code,
                "dealerName", str(dealer, "dealerName"),
                "address", str(dealer, "address") + ", " + str(dealer, "city") + " - " + str(dealer, "pincode"),
                "city", str(dealer, "city"),
                "branch", str(dealer, "branchId"),
                "empStatus", String.valueOf(fisCount));
    }

    /** Drawer: empId, appId, branchId, date (ddMMyyyy). The day's attendance row, if any. */
    Object showAttendance(Req r) {
        String date = isoDate(r.p("date"));
        List<Map<String, Object>> rows = store.rows("attendance",
                row -> r.p("empId").equals(str(row, "empId")) && date.equals(str(row, "date")));
        if (rows.isEmpty()) {
            return obj("status", "N", "msg", "Attendance not marked");
        }
        Map<String, Object> row = rows.get(rows.size() - 1);
        Map<String, Object> out = obj("status", "Y", "msg", "Success", "attendanceType", str(row, "attendanceType"));
        for (String key : new String[]{"mTime", "mImg", "mLatitude", "mLongitude", "anTime", "anImg",
                "aLatitude", "aLongitude", "eTime", "eImg", "eLatitude", "eLongitude", "remarks"}) {
            out.put(key, str(row, key));
        }
        return out;
    }

    /** Drawer checkDisplayVolly: empId, appId, branchId, date (ddMMyyyy), NDWDCode. Display entries of that store that day. */
    Object displayStatus(Req r) {
        String date = isoDate(r.p("date"));
        String code = r.p("NDWDCode");
        boolean pana = !store.rows("skuDisplay", row -> code.equals(str(row, "NDWDCode")) && date.equals(str(row, "date"))).isEmpty();
        boolean comp = !store.rows("skuCompetition", row -> code.equals(str(row, "NDWDCode")) && date.equals(str(row, "date"))).isEmpty();
        return obj("status", "Y", "panaFlag", pana ? "Y" : "N", "compFlag", comp ? "Y" : "N");
    }

    /** Drawer checkLastThreeDaysSalesStatusFIS: empId, appId. Y when a sale was entered in the last 3 days. */
    Object zeroSales(Req r) {
        LocalDate from = LocalDate.now().minusDays(3);
        List<Map<String, Object>> sales = store.rows("sales", row -> r.p("empId").equals(str(row, "empId"))
                && !LocalDate.parse(str(row, "date")).isBefore(from));
        if (sales.isEmpty()) {
            return obj("status", "N", "msg", "You have not entered any sales in the last 3 days. Please enter your sales every day.");
        }
        return obj("status", "Y", "msg", sales.size() + " sales entered in the last 3 days");
    }

    /** Drawer / FisClassRoomTrainingActivity: empId. Classroom trainings attended with no feedback given yet. */
    Object trainingDetails(Req r) {
        String empId = r.p("empId");
        Map<String, Object> emp = store.find("employees", "empId", empId);
        List<Map<String, Object>> trainings = store.rows("trainings",
                row -> row.get("participants") instanceof List && ((List<?>) row.get("participants")).contains(empId));
        // Oldest first: the app keeps the last entry, which is then the latest training.
        trainings.sort((a, b) -> str(a, "date").compareTo(str(b, "date")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> training : trainings) {
            String trainingId = str(training, "trainingid");
            boolean feedbackGiven = !store.rows("trainingFeedback", row -> empId.equals(str(row, "empId"))
                    && trainingId.equals(str(row, "trainingId"))).isEmpty();
            if (feedbackGiven) {
                continue;
            }
            Map<String, Object> trainer = store.find("employees", "empId", str(training, "trainerId"));
            Map<String, Object> branch = store.find("branches", "branchId", str(training, "branchId"));
            list.add(obj("empname", str(emp, "empName"),
                    "empid", empId,
                    "training_program", str(training, "training_program"),
                    "venuename", str(training, "venuename"),
                    "trainingid", trainingId,
                    "training_date", LocalDate.parse(str(training, "date")).format(DISPLAY_DATE),
                    "trainername", str(trainer, "empName"),
                    "branchname", str(branch, "branchName")));
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "listcbtempdetails", list);
    }

    /** Drawer, query string: empId. Knowledge-centre notices for the user's app id not seen yet. */
    Object countKcNoti(Req r) {
        Map<String, Object> emp = store.find("employees", "empId", r.p("empId"));
        if (emp == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        List<Object> counts = new ArrayList<>();
        counts.add(obj("kcnoticount", String.valueOf(unseenKcNotices(store, r.p("empId")).size())));
        return obj("status", "Y", "CountKCNoti", counts);
    }

    /** Knowledge-centre notices for the employee's app id dated after the employee last closed their list. */
    static List<Map<String, Object>> unseenKcNotices(Store store, String empId) {
        String appId = str(store.find("employees", "empId", empId), "appId");
        String lastSeen = "";
        for (Map<String, Object> view : store.rows("kcNotiViews", row -> empId.equals(str(row, "empId")))) {
            if (str(view, "date").compareTo(lastSeen) > 0) {
                lastSeen = str(view, "date");
            }
        }
        String seen = lastSeen;
        return store.rows("kcNotifications", row -> row.get("appIds") instanceof List
                && ((List<?>) row.get("appIds")).contains(appId) && str(row, "date").compareTo(seen) > 0);
    }

    /** DialogBoxRateUs: appId, empId, star (e.g. "4.0"), review. */
    Object saveStarRating(Req r) {
        double star;
        try {
            star = Double.parseDouble(r.p("star"));
        } catch (NumberFormatException e) {
            star = 0;
        }
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        if (star <= 0 || star > 5 || !r.has("review")) {
            return obj("status", "N", "msg", "Please give rating and review");
        }
        store.insert("starRatings", obj("empId", r.p("empId"), "appId", r.p("appId"), "star", r.p("star"), "review", r.p("review")));
        return obj("status", "Y", "msg", "Success");
    }

    // ---- password -------------------------------------------------------------------------------

    /** ForgetPasswordActivity: loginid. Makes an OTP for the registered mobile (printed on stdout, see StubServer.otpFor). */
    Object sendOtp(Req r) {
        Map<String, Object> emp = store.find("employees", "empId", r.p("loginid"));
        if (emp == null) {
            return obj("status", "N", "message", "Invalid Employee Id");
        }
        String otp = String.format("%06d", random.nextInt(1_000_000));
        store.insert("otps", obj("empId", str(emp, "empId"), "otp", otp, "used", false));
        String mobile = str(emp, "mobile");
        String masked = "XXXXXX" + mobile.substring(Math.max(0, mobile.length() - 4));
        System.out.println("[stub] OTP " + otp + " sent to " + mobile + " for " + str(emp, "empId"));
        return obj("status", "Y", "message", "OTP sent to your registered mobile number " + masked);
    }

    /** ForgetPasswordActivity: loginid, otp, password. The latest unused OTP must match. */
    Object changePassword(Req r) {
        String empId = r.p("loginid");
        if (store.find("employees", "empId", empId) == null) {
            return obj("status", "N", "message", "Invalid Employee Id");
        }
        String otp = latestOtp(empId);
        if (otp == null || !otp.equals(r.p("otp"))) {
            return obj("status", "N", "message", "Invalid OTP");
        }
        if (!r.has("password")) {
            return obj("status", "N", "message", "Please enter password");
        }
        store.update("otps", "otp", otp, "used", true);
        store.update("employees", "empId", empId, "password", r.p("password"));
        return obj("status", "Y", "message", "Password changed successfully");
    }

    /** The newest OTP sent to the employee and not used yet, or null. */
    String latestOtp(String empId) {
        List<Map<String, Object>> otps = store.rows("otps", row -> empId.equals(str(row, "empId")));
        if (otps.isEmpty()) {
            return null;
        }
        Map<String, Object> last = otps.get(otps.size() - 1);
        return Boolean.TRUE.equals(last.get("used")) ? null : str(last, "otp");
    }

    // ---- profile --------------------------------------------------------------------------------

    /** saveProfilePic (multipart): empId and one image part. The image is served at the returned URL. */
    Object saveProfilePicture(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        if (r.files.isEmpty()) {
            return obj("status", "N", "msg", "No image received");
        }
        Req.Upload upload = r.files.values().iterator().next();
        String path = "/PI/uploads/profile/" + r.p("empId") + "_" + upload.fileName.replaceAll("[^A-Za-z0-9._-]", "_");
        store.putUpload(path, upload);
        String url = "https://app-server.example" + path;
        store.update("employees", "empId", r.p("empId"), "profilePic", url);
        return obj("status", "Y", "msg", "Success", "profilePic", url);
    }

    /** emp_profile_new?empId=... */
    Object profile(Req r) {
        Map<String, Object> emp = employeeOf(r);
        if (emp == null) {
            return obj("status", "N", "msg", "Employee not found");
        }
        Map<String, Object> branch = store.find("branches", "branchId", str(emp, "branchId"));
        Map<String, Object> tl = store.find("employees", "empId", str(emp, "tlId"));
        Map<String, Object> out = obj("status", "Y", "msg", "Success");
        for (String key : new String[]{"empId", "empName", "designation", "appId", "branchId"}) {
            out.put(key, str(emp, key));
        }
        out.put("branchName", str(branch, "branchName"));
        out.put("tlId", str(emp, "tlId"));
        out.put("tlName", str(tl, "empName"));
        for (String key : new String[]{"agency", "doj", "dob", "gender", "mobile", "email", "address", "city", "state", "pincode", "profilePic"}) {
            out.put(key, str(emp, key));
        }
        return out;
    }

    /** emp_salary_new?empId=... Pay slips of the last three months, computed from the monthly gross. */
    Object salary(Req r) {
        Map<String, Object> emp = employeeOf(r);
        if (emp == null) {
            return obj("status", "N", "msg", "Employee not found");
        }
        long gross = ((Number) emp.get("monthlyGross")).longValue();
        long basic = Math.round(gross * 0.5);
        long hra = Math.round(gross * 0.2);
        long special = gross - basic - hra;
        long pf = Math.round(Math.min(basic, 15000) * 0.12);
        long esi = gross <= 21000 ? (long) Math.ceil(gross * 0.0075) : 0;
        long pt = gross > 15000 ? 200 : 0;
        List<Object> slips = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            YearMonth month = YearMonth.now().minusMonths(i);
            slips.add(obj("month", month.format(PAY_MONTH),
                    "paidDays", String.valueOf(month.lengthOfMonth()),
                    "basic", String.valueOf(basic),
                    "hra", String.valueOf(hra),
                    "specialAllowance", String.valueOf(special),
                    "grossSalary", String.valueOf(gross),
                    "pf", String.valueOf(pf),
                    "esi", String.valueOf(esi),
                    "professionalTax", String.valueOf(pt),
                    "totalDeduction", String.valueOf(pf + esi + pt),
                    "netSalary", String.valueOf(gross - pf - esi - pt)));
        }
        return obj("status", "Y", "msg", "Success", "empId", str(emp, "empId"), "empName", str(emp, "empName"), "salary", slips);
    }

    /** emp_leave_balance_new?empId=... Entitlement per leave type less the approved leave of this year. */
    Object leaveBalance(Req r) {
        Map<String, Object> emp = employeeOf(r);
        if (emp == null) {
            return obj("status", "N", "msg", "Employee not found");
        }
        String year = String.valueOf(LocalDate.now().getYear());
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> type : store.rows("leaveTypes", row -> true)) {
            double availed = 0;
            for (Map<String, Object> leave : store.rows("leaves", row -> str(emp, "empId").equals(str(row, "empId"))
                    && str(type, "leaveType").equals(str(row, "leaveType")) && "Approved".equals(str(row, "status"))
                    && str(row, "date").startsWith(year))) {
                availed += ((Number) leave.get("days")).doubleValue();
            }
            double entitled = ((Number) type.get("entitled")).doubleValue();
            list.add(obj("leaveType", str(type, "leaveType"),
                    "leaveName", str(type, "leaveName"),
                    "entitled", number(entitled),
                    "availed", number(availed),
                    "balance", number(entitled - availed)));
        }
        return obj("status", "Y", "msg", "Success", "empId", str(emp, "empId"), "leaveBalance", list);
    }

    private Map<String, Object> employeeOf(Req r) {
        String empId = r.has("empId") ? r.p("empId") : r.p("empid");
        return store.find("employees", "empId", empId);
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** An ordered JSON object from key, value, key, value... */
    static Map<String, Object> obj(Object... keyValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) {
            map.put((String) keyValues[i], keyValues[i + 1]);
        }
        return map;
    }

    /** [{key: value}] for each value, in order, each value once. */
    static List<Object> keyed(String key, Collection<String> values) {
        List<Object> list = new ArrayList<>();
        for (String value : new LinkedHashSet<>(values)) {
            list.add(obj(key, value));
        }
        return list;
    }

    /** The JSON array in the text (e.g. a form's items), or null when the text is not one. */
    @SuppressWarnings("unchecked")
    static List<Object> jsonList(String text) {
        try {
            Object parsed = Json.parse(text);
            return parsed instanceof List ? (List<Object>) parsed : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** A stored yyyy-MM-dd date as dd-MM-yyyy; other text as it is. */
    static String display(String isoDate) {
        try {
            return LocalDate.parse(isoDate).format(DISPLAY_DATE);
        } catch (RuntimeException e) {
            return isoDate;
        }
    }

    /** The app's ddMMyyyy date as yyyy-MM-dd ("" when it does not parse). */
    static String isoDate(String ddMMyyyy) {
        try {
            return LocalDate.parse(ddMMyyyy, DDMMYYYY).toString();
        } catch (RuntimeException e) {
            return "";
        }
    }

    static boolean olderVersion(String version, String minimum) {
        if (minimum.isEmpty()) {
            return false;
        }
        String[] a = version.split("\\.");
        String[] b = minimum.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? parseIntOr0(a[i]) : 0;
            int y = i < b.length ? parseIntOr0(b[i]) : 0;
            if (x != y) {
                return x < y;
            }
        }
        return false;
    }

    private static int parseIntOr0(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String number(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }
}
