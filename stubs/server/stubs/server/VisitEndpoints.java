/*
 * Answers the visit, tracker, counter and dealer-location requests of the app by reading and
 * writing the tables of one shared Store; register maps each action name to a handler, which reads
 * request parameters, filters or inserts Store rows and returns a map built with obj that carries
 * status Y or N. Most list handlers answer N with "No Record Found" when nothing matches, but
 * tlLocationDealers answers Y and tells the cases apart with a flag. Image-bearing saves put the
 * upload into the Store before inserting the row that links to it. SO visits need a saveSoVisit
 * check-in first; soVisitTime and soVisitOut then act on the latest visit with the same empId,
 * Companyname and mobileNo, and soVisitOut only fills a visit whose outTime is still empty. A new
 * location update for a dealer is refused while an earlier one is Pending.
 */
package stubs.server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubs.server.Endpoints.isoDate;
import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the PJP, visit trackers, counters and dealer location update screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 * The lists these screens share with other areas are answered elsewhere: psr_listBranchwiseDealer,
 * psr_listState, psr_listCity, psr_listPincode by Endpoints; psr_listPSRCategory, psr_listPSRModel by SalesEndpoints.
 *
 * Tables used here: employees, dealers, branches, attendance, sales, visit_pjp, visit_targets,
 * visit_distributors, visit_beats, visit_vmtracker, visit_locationUpdates (seed), and
 * visit_nonPi, visit_distributorVisits, visit_so (posted only).
 */
final class VisitEndpoints {

    private static final DateTimeFormatter DD_MM_YYYY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] TRACKER_TYPES = {"fis", "facia", "close", "long", "posm1", "posm2", "posm3", "posm4",
            "posm5", "posm6", "posm7", "campaign1", "campaign2"};

    private final Store store;

    VisitEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        map.put("psr_listPJPDetail.action", this::pjpDetail);
        map.put("psr_listPTRMISVisit.action", this::dealerMis);
        map.put("psr_listTLTargetAchievement.action", this::dealerTargetAchievement);
        map.put("psr_savePCSVisitNonPI.action", this::saveNonPiVisit);
        map.put("psr_listDistributor.action", this::distributors);
        map.put("psr_listPCSDealerId.action", this::distributorDealers);
        map.put("psr_savePCSVisitDistributorid.action", this::saveDistributorVisit);
        map.put("psr_listVTrackerDetails.action", this::beatDetails);
        map.put("psr_saveVTrackerDetails.action", this::saveBeat);
        map.put("psr_listVTrackerVM.action", this::vmVisits);
        map.put("psr_listVTracker.action", this::vmTrackerStatus);
        map.put("psr_saveVTracker.action", this::saveVmTracker);
        map.put("psr_listfiswiseDealer.action", this::locationDealers);
        map.put("psr_listtlwiseDealer.action", this::tlLocationDealers);
        map.put("psr_listDealerLocationUpdate.action", this::locationUpdates);
        map.put("psr_savedealerlocationupdate.action", this::saveLocationUpdate);
        map.put("psr_saveSOVTracker.action", this::saveSoVisit);
        map.put("psr_listsovtrackertime.action", this::soVisitTime);
        map.put("psr_SOoutTimeVTracker.action", this::soVisitOut);
    }

    // ---- PJP and the PCS tracker tabs -----------------------------------------------------------

    /** TLPjpPlanActivity: empId. The employee's PJP rows, newest first. */
    Object pjpDetail(Req r) {
        List<Map<String, Object>> rows = store.rows("visit_pjp", row -> r.p("empId").equals(str(row, "empId")));
        rows.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            Map<String, Object> dealer = store.find("dealers", "NDWDCode", str(row, "NDWDCode"));
            Map<String, Object> branch = store.find("branches", "branchId", str(dealer, "branchId"));
            list.add(obj("NDWDCode", str(row, "NDWDCode"), "dealerName", str(dealer, "dealerName"),
                    "branch", str(branch, "branchName"), "pjpdate", LocalDate.parse(str(row, "date")).format(DD_MM_YYYY),
                    "pjpstatus", str(row, "pjpstatus")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listPJPDetail", list);
    }

    /**
     * TrackerPCSAttendFrag (mistype 2) and TrackerPCSSalesSummaryFrag (mistype 1): tlId, appId,
     * NDWDCode, from, to (ddMMyyyy). Attendance of the dealer's FIS, or the dealer's sales, in the range.
     */
    Object dealerMis(Req r) {
        String code = r.p("NDWDCode");
        String from = isoDate(r.p("from"));
        String to = isoDate(r.p("to"));
        List<Object> list = new ArrayList<>();
        if (r.p("mistype").equals("1")) {
            for (Map<String, Object> sale : store.rows("sales", row -> code.equals(str(row, "NDWDCode")) && inRange(row, from, to))) {
                long qty = Math.round(Double.parseDouble(str(sale, "qty")));
                list.add(obj("price", String.valueOf(Math.round(qty * Double.parseDouble(str(sale, "price")))),
                        "items", String.valueOf(qty), "invoiceNumber", MisEndpoints.invoiceNo(sale)));
            }
        } else {
            for (Map<String, Object> emp : store.rows("employees", emp -> worksAt(emp, code))) {
                for (Map<String, Object> att : store.rows("attendance",
                        row -> str(emp, "empId").equals(str(row, "empId")) && inRange(row, from, to))) {
                    list.add(obj("emp", str(emp, "empId") + " - " + str(emp, "empName"),
                            "date1", LocalDate.parse(str(att, "date")).format(DD_MM_YYYY),
                            "checkIn", str(att, "mTime"), "checkOut", str(att, "eTime"),
                            "workingHours", workingHours(str(att, "mTime"), str(att, "eTime")),
                            "attendanceType", str(att, "attendanceType"), "link", str(att, "mImg")));
                }
            }
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listPTRMIS", list);
    }

    private static boolean worksAt(Map<String, Object> emp, String code) {
        return code.equals(str(emp, "NDWDCode"))
                || (emp.get("ndwdCodes") instanceof List && ((List<?>) emp.get("ndwdCodes")).contains(code));
    }

    private static boolean inRange(Map<String, Object> row, String from, String to) {
        String date = str(row, "date");
        return date.compareTo(from) >= 0 && date.compareTo(to) <= 0;
    }

    private static String workingHours(String in, String out) {
        if (in.isEmpty() || out.isEmpty()) {
            return "";
        }
        long minutes = Duration.between(LocalTime.parse(in), LocalTime.parse(out)).toMinutes();
        return String.format(Locale.ROOT, "%d.%02d", minutes / 60, minutes % 60);
    }

    /** TrackerPCSTargetvsAchievmentFragment: tlId, NDWDCode. Targets per category, with this month's sales. */
    Object dealerTargetAchievement(Req r) {
        String code = r.p("NDWDCode");
        String monthStart = YearMonth.now().atDay(1).toString();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> target : store.rows("visit_targets", row -> code.equals(str(row, "NDWDCode")))) {
            double volSum = 0;
            double valSum = 0;
            for (Map<String, Object> sale : store.rows("sales", row -> code.equals(str(row, "NDWDCode"))
                    && str(target, "category").equals(str(row, "category")) && str(row, "date").compareTo(monthStart) >= 0)) {
                double qty = Double.parseDouble(str(sale, "qty"));
                volSum += qty;
                valSum += qty * Double.parseDouble(str(sale, "price"));
            }
            list.add(obj("category", str(target, "category"), "vol", str(target, "vol"), "val", str(target, "val"),
                    "volSum", String.valueOf(Math.round(volSum)), "valSum", String.valueOf(Math.round(valSum))));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listTLTargetAchievement", list);
    }

    // ---- counters and distributor visits --------------------------------------------------------

    /** NonPICounter: empId, appId, branchId, counterName, contactNo, address. */
    Object saveNonPiVisit(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        if (!r.has("counterName")) {
            return obj("status", "N", "msg", "Counter name is required");
        }
        store.insert("visit_nonPi", obj("empId", r.p("empId"), "appId", r.p("appId"), "branchId", r.p("branchId"),
                "counterName", r.p("counterName"), "contactNo", r.p("contactNo"), "address", r.p("address"),
                "time", LocalDateTime.now().format(SERVER_TIME)));
        return obj("status", "Y", "msg", "Success");
    }

    /** DistributorVisitJsoActivity: empId. The distributors of the employee's branch. */
    Object distributors(Req r) {
        Map<String, Object> emp = store.find("employees", "empId", r.p("empId"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : store.rows("visit_distributors", row -> str(emp, "branchId").equals(str(row, "branchId")))) {
            list.add(obj("distributorId", str(row, "distributorId"), "distributorName", str(row, "distributorName")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listDistributor", list);
    }

    /** DistributorVisitJsoActivity: distributorId. The distributor's dealers. */
    Object distributorDealers(Req r) {
        Map<String, Object> distributor = store.find("visit_distributors", "distributorId", r.p("distributorId"));
        List<Object> list = new ArrayList<>();
        if (distributor != null) {
            for (Object code : (List<?>) distributor.get("NDWDCodes")) {
                Map<String, Object> dealer = store.find("dealers", "NDWDCode", code.toString());
                list.add(obj("dealerId", str(dealer, "dealerId"), "NDWDCode", code.toString()));
            }
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listPCSDealerId", list);
    }

    /** DistributorVisitJsoActivity: empId, appId, branchId, distributorId, dealerId, NDWDCode. */
    Object saveDistributorVisit(Req r) {
        Map<String, Object> distributor = store.find("visit_distributors", "distributorId", r.p("distributorId"));
        if (distributor == null || !((List<?>) distributor.get("NDWDCodes")).contains(r.p("NDWDCode"))) {
            return obj("status", "N", "msg", "Dealer not found for this distributor");
        }
        store.insert("visit_distributorVisits", obj("empId", r.p("empId"), "appId", r.p("appId"), "branchId", r.p("branchId"),
                "distributorId", r.p("distributorId"), "dealerId", r.p("dealerId"), "NDWDCode", r.p("NDWDCode"),
                "time", LocalDateTime.now().format(SERVER_TIME)));
        return obj("status", "Y", "msg", "Success");
    }

    // ---- daily beat -------------------------------------------------------------------------------

    /** DailyBeatActivity, GET ?empId=. Today's check-ins in the order they were made. */
    Object beatDetails(Req r) {
        String today = LocalDate.now().toString();
        List<Map<String, Object>> rows = store.rows("visit_beats",
                row -> r.p("empId").equals(str(row, "empId")) && today.equals(str(row, "date")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            list.add(obj("location", str(row, "location"), "latitude", str(row, "latitude"),
                    "longitude", str(row, "longitude"), "time", str(row, "time")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listVTrackerDetails", list);
    }

    /** DailyBeatActivity: empId, appId, branchId, location, latitude, longitude. */
    Object saveBeat(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        if (!r.has("location") || !r.has("latitude") || !r.has("longitude")) {
            return obj("status", "N", "msg", "Location is required");
        }
        store.insert("visit_beats", obj("empId", r.p("empId"), "appId", r.p("appId"), "branchId", r.p("branchId"),
                "location", r.p("location"), "latitude", r.p("latitude"), "longitude", r.p("longitude"),
                "time", LocalTime.now().withNano(0).toString()));
        return obj("status", "Y", "msg", "Success");
    }

    // ---- VM / PVM visit tracker -------------------------------------------------------------------

    /** TrackerActivity, GET ?empId=. Dealers with a tracker entry today, in visit order. */
    Object vmVisits(Req r) {
        String today = LocalDate.now().toString();
        Set<String> codes = new LinkedHashSet<>();
        for (Map<String, Object> row : store.rows("visit_vmtracker",
                row -> r.p("empId").equals(str(row, "empId")) && today.equals(str(row, "date")))) {
            codes.add(str(row, "NDWDCode"));
        }
        List<Object> list = new ArrayList<>();
        for (String code : codes) {
            list.add(obj("NDWDCode", code, "dealerName", str(store.find("dealers", "NDWDCode", code), "dealerName")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listVTrackerVM", list);
    }

    /** TrackerActivity: appId, empId, NDWDCode, date (ddMMyyyy). Y for each picture type already saved. */
    Object vmTrackerStatus(Req r) {
        String date = isoDate(r.p("date"));
        List<Map<String, Object>> rows = store.rows("visit_vmtracker", row -> r.p("empId").equals(str(row, "empId"))
                && r.p("NDWDCode").equalsIgnoreCase(str(row, "NDWDCode")) && date.equals(str(row, "date")));
        if (rows.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        Map<String, Object> out = obj("status", "Y");
        for (String type : TRACKER_TYPES) {
            boolean done = rows.stream().anyMatch(row -> type.equals(str(row, "trackertype")));
            out.put(type, done ? "Y" : "N");
        }
        return out;
    }

    /** TrackerActivity (multipart): appId, empId, NDWDCode, trackertype, fnImg, branchId, deployed, remarks, imei1[, img]. */
    Object saveVmTracker(Req r) {
        if (store.find("dealers", "NDWDCode", r.p("NDWDCode")) == null) {
            return obj("status", "N", "msg", "Invalid dealer");
        }
        boolean noFis = r.p("deployed").trim().equalsIgnoreCase("n");
        if (!noFis && !r.files.containsKey("img")) {
            return obj("status", "N", "msg", "No image received");
        }
        String link = "";
        if (!noFis) {
            String path = "/PI/uploads/vtracker/" + r.p("empId") + "_" + r.p("NDWDCode") + "_" + r.p("trackertype") + ".jpg";
            store.putUpload(path, r.files.get("img"));
            link = "https://app-server.example" + path;
        }
        store.insert("visit_vmtracker", obj("empId", r.p("empId"), "appId", r.p("appId"), "NDWDCode", r.p("NDWDCode"),
                "trackertype", r.p("trackertype"), "deployed", r.p("deployed"), "remarks", r.p("remarks"),
                "fnImg", r.p("fnImg"), "link", link, "imei1", r.p("imei1")));
        return obj("status", "Y", "msg", "Success");
    }

    // ---- dealer location update ---------------------------------------------------------------

    /** LocationUpdateActivity: empId, appId. The dealers of the employee's branch. */
    Object locationDealers(Req r) {
        List<Object> list = branchDealerRows(r.p("empId"));
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listfiswiseDealer", list);
    }

    /**
     * TLSOALocationUpdateActivity: empId, appId, dealerId (its "did" extra). An empty dealerId lists
     * the branch's dealers (flag S); a dealer of the branch comes alone (flag Y); else flag N and a note.
     */
    Object tlLocationDealers(Req r) {
        List<Object> list = branchDealerRows(r.p("empId"));
        if (!r.p("dealerId").isEmpty()) {
            list.removeIf(row -> !r.p("dealerId").equals(((Map<?, ?>) row).get("dealerId")));
            return list.isEmpty() ? obj("status", "Y", "flag", "N", "msg", "Dealer " + r.p("dealerId") + " is not in your branch")
                    : obj("status", "Y", "flag", "Y", "msg", "Success", "listfiswiseDealer", list);
        }
        return list.isEmpty() ? obj("status", "Y", "flag", "N", "msg", "No dealer is mapped to you")
                : obj("status", "Y", "flag", "S", "msg", "Success", "listfiswiseDealer", list);
    }

    private List<Object> branchDealerRows(String empId) {
        Map<String, Object> emp = store.find("employees", "empId", empId);
        Map<String, Object> branch = store.find("branches", "branchId", str(emp, "branchId"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> dealer : store.rows("dealers", d -> emp != null && str(emp, "branchId").equals(str(d, "branchId")))) {
            boolean pending = updatePending(str(dealer, "dealerId"));
            list.add(obj("dealerId", str(dealer, "dealerId"), "dealerName", str(dealer, "dealerName"),
                    "address", str(dealer, "address") + ", " + str(dealer, "city"), "branchname", str(branch, "branchName"),
                    "locationUpdateRequest", pending ? "Y" : "N"));
        }
        return list;
    }

    private boolean updatePending(String dealerId) {
        return !store.rows("visit_locationUpdates", row -> dealerId.equals(str(row, "dealerId"))
                && "Pending".equals(str(row, "status"))).isEmpty();
    }

    /** LocationUpdateStatusActivity: empId, appId, dealerId. The dealer's requests, newest first. */
    Object locationUpdates(Req r) {
        Map<String, Object> dealer = store.find("dealers", "dealerId", r.p("dealerId"));
        List<Map<String, Object>> rows = store.rows("visit_locationUpdates", row -> r.p("dealerId").equals(str(row, "dealerId")));
        rows.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            list.add(obj("dealerId", str(row, "dealerId"), "dealerName", str(dealer, "dealerName"),
                    "address", str(dealer, "address") + ", " + str(dealer, "city"), "status", str(row, "status"),
                    "link", str(row, "link")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listDealerLocationUpdate", list);
    }

    /** LocationUpdateSaveImageLocationActivity (multipart): empId, appId, dealerId, latitude, longitude, img. */
    Object saveLocationUpdate(Req r) {
        if (store.find("dealers", "dealerId", r.p("dealerId")) == null) {
            return obj("status", "N", "msg", "Invalid dealer");
        }
        if (!r.files.containsKey("img")) {
            return obj("status", "N", "msg", "No image received");
        }
        if (!r.has("latitude") || !r.has("longitude")) {
            return obj("status", "N", "msg", "Location is required");
        }
        if (updatePending(r.p("dealerId"))) {
            return obj("status", "N", "msg", "A request for this dealer is already pending");
        }
        String path = "/PI/uploads/location/" + r.p("dealerId") + "_" + r.p("empId") + "_"
                + store.rows("visit_locationUpdates", row -> true).size() + ".jpg";
        store.putUpload(path, r.files.get("img"));
        store.insert("visit_locationUpdates", obj("empId", r.p("empId"), "dealerId", r.p("dealerId"), "status", "Pending",
                "latitude", r.p("latitude"), "longitude", r.p("longitude"), "link", "https://app-server.example" + path));
        return obj("status", "Y", "msg", "Success");
    }

    // ---- SO visit ---------------------------------------------------------------------------------

    /** SoVisit check-in (multipart): empId, branchId, Companyname, mobileNo, latitude, longitude, appId, imei1, fnImg, img. */
    Object saveSoVisit(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        if (!r.has("Companyname") || !r.has("latitude") || !r.files.containsKey("img")) {
            return obj("status", "N", "msg", "Company name, location and photo are required");
        }
        String id = "SV" + (store.rows("visit_so", row -> true).size() + 1);
        String path = "/PI/uploads/sovisit/" + id + ".jpg";
        store.putUpload(path, r.files.get("img"));
        store.insert("visit_so", obj("visitId", id, "empId", r.p("empId"), "appId", r.p("appId"), "branchId", r.p("branchId"),
                "Companyname", r.p("Companyname"), "mobileNo", r.p("mobileNo"), "latitude", r.p("latitude"),
                "longitude", r.p("longitude"), "img", "https://app-server.example" + path,
                "inTime", LocalDateTime.now().format(SERVER_TIME), "outTime", ""));
        return obj("status", "Y", "msg", "Success");
    }

    /** SoVisit: appId, empId, Companyname, mobileNo. In and out time of the latest such visit. */
    Object soVisitTime(Req r) {
        Map<String, Object> visit = latestSoVisit(r);
        if (visit == null) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "msg", "Success", "In Time", str(visit, "inTime"), "Out Time", str(visit, "outTime"));
    }

    /** SoVisit details and out-time: the open visit of empId, Companyname, mobileNo gets the details. */
    Object soVisitOut(Req r) {
        Map<String, Object> visit = latestSoVisit(r);
        if (visit == null || !str(visit, "outTime").isEmpty()) {
            return obj("status", "N", "msg", "No open visit");
        }
        String id = str(visit, "visitId");
        for (String key : new String[]{"contactperson", "email", "address", "state", "city", "pincode", "leadStatus",
                "Followupdate", "remarks", "items"}) {
            store.update("visit_so", "visitId", id, key, r.p(key));
        }
        store.update("visit_so", "visitId", id, "outLatitude", r.p("latitude"));
        store.update("visit_so", "visitId", id, "outLongitude", r.p("longitude"));
        store.update("visit_so", "visitId", id, "outTime", LocalDateTime.now().format(SERVER_TIME));
        return obj("status", "Y", "msg", "Success");
    }

    private Map<String, Object> latestSoVisit(Req r) {
        List<Map<String, Object>> rows = store.rows("visit_so", row -> r.p("empId").equals(str(row, "empId"))
                && r.p("Companyname").equals(str(row, "Companyname")) && r.p("mobileNo").equals(str(row, "mobileNo")));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }
}
