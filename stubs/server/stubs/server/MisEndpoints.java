/*
 * Builds the MIS report answers from Store tables: own invoices and day-by-day attendance, monthly
 * attendance counts, monthly incentive, unsold stock by model and serial, targets against sales,
 * team attendance, visits, SO visits and PJP. register binds the action names, and psr_listPTRMIS
 * goes to teamMis for mistype 2, otherwise to a new SalesEndpoints' teamSales. A day without an
 * attendance row is read by attendanceOn as Leave within an approved leave, Week Off on a Sunday,
 * else Absent, and each listed day's type is added to the counts map. Dates are read as yyyy-MM-dd
 * or ddMMyyyy, and a sale's amount is quantity times price, with unparsable numbers counting as 0.
 */
package stubs.server;

import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import static stubs.server.Endpoints.number;
import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the MIS reports (own, TL, SO and manager) screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints:
 * sales, attendance, leaves, employees, dealers, attendance_regularizeTypes, the mis_* tables
 * (incentive rates, stock serials, visits, SO visits, PJP), and the visits VisitEndpoints keeps
 * (visit_distributors, visit_distributorVisits, visit_nonPi, visit_so).
 */
final class MisEndpoints {

    private static final DateTimeFormatter DDMMYYYY = DateTimeFormatter.ofPattern("ddMMyyyy");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH);

    private final Store store;

    MisEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        map.put("psr_listMIS.action", this::listMis);
        map.put("psr_listMISAttendance.action", this::misAttendanceCounts);
        map.put("psr_listattdtypeforregul.action", r -> list("listattdtypeforregul", store.rows("attendance_regularizeTypes", row -> true)));
        map.put("psr_listIncentive.action", this::incentive);
        map.put("psr_listTLJSODateWiseVisit.action", this::dateWiseVisit);
        map.put("psr_listsovisit.action", this::soVisits);
        map.put("psr_listPJPNSODetail.action", this::pjp);
        map.put("psr_listTargetAchievement.action", r -> targetAchievement(r, "empId", "listTargetAchievement"));
        map.put("psr_listDealerTargetAchievement.action", r -> targetAchievement(r, "NDWDCode", "listDealerTargetAchievement"));
        // TL MIS: mistype 2 the team's attendance; otherwise (sales validation, mistype 1) the team's
        // unvalidated sales, as the sales module keeps them (its psr_validate_sales marks them validated).
        map.put("psr_listPTRMIS.action", r -> "2".equals(r.p("mistype")) ? teamMis(r) : new SalesEndpoints(store).teamSales(r));
        map.put("psr_listEmpwiseModelStock.action", this::modelStock);
        map.put("psr_listModelwiseSerialnoStock.action", this::serialStock);
    }

    // ---- own MIS ------------------------------------------------------------------------------

    /** MisInvoiceMonthly (mistype 1: invoices) and the attendance lists (mistype 2): empId, from, to (ddMMyyyy). */
    Object listMis(Req r) {
        LocalDate from = day(r.p("from"));
        LocalDate to = day(r.p("to"));
        if (from == null || to == null) {
            return obj("status", "N", "msg", "Invalid date");
        }
        if ("1".equals(r.p("mistype"))) {
            List<Object> invoices = new ArrayList<>();
            for (Map<String, Object> sale : sales(r.p("empId"), from, to)) {
                List<Object> serials = new ArrayList<>();
                if (!str(sale, "serialNo").isEmpty()) {
                    serials.add(obj("serialno", str(sale, "serialNo")));
                }
                List<Object> items = new ArrayList<>();
                items.add(obj("model", str(sale, "model")));
                invoices.add(obj("invoiceNumber", invoiceNo(sale), "amount", number(amount(sale)), "itemCount", str(sale, "qty"),
                        "serialnoList", serials, "itemList", items, "dateofpurchase", shown(str(sale, "date")),
                        "customername", str(sale, "customerName"), "mobile", str(sale, "customerMobile"),
                        "address", str(sale, "customerAddress"), "pincode", str(sale, "customerPincode")));
            }
            return invoices.isEmpty() ? obj("status", "N") : obj("status", "Y", "listMIS", invoices);
        }
        Map<String, Object> counts = counts();
        List<Object> days = new ArrayList<>();
        for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
            Map<String, Object> att = attendanceOn(r.p("empId"), d);
            String type = str(att, "attendanceType");
            count(counts, type);
            days.add(obj("date", d.format(SHOWN), "date1", d.format(DDMMYYYY), "inTime", str(att, "mTime"),
                    "outTime", str(att, "eTime"), "workTime", workTime(att), "attendanceType", type,
                    "link", link(r.p("empId"), d, type)));
        }
        if (days.isEmpty()) {
            return obj("status", "N");
        }
        counts.put("listMIS", days);
        return counts;
    }

    /** MisIsdAttendMonth summary: empId, flag=Monthly; counts per attendance type this month. */
    Object misAttendanceCounts(Req r) {
        Map<String, Integer> byType = new LinkedHashMap<>();
        LocalDate today = LocalDate.now();
        for (LocalDate d = today.withDayOfMonth(1); !d.isAfter(today); d = d.plusDays(1)) {
            byType.merge(str(attendanceOn(r.p("empId"), d), "attendanceType"), 1, Integer::sum);
        }
        List<Object> rows = new ArrayList<>();
        byType.forEach((type, n) -> rows.add(obj("attendanceType", type, "count", String.valueOf(n))));
        return list("listMISAttendance", rows);
    }

    /** Incentive tab: empId; per month of sales, quantity and incentive (quantity times the category's rate). */
    Object incentive(Req r) {
        Map<String, double[]> months = new TreeMap<>();
        for (Map<String, Object> sale : sales(r.p("empId"), LocalDate.MIN, LocalDate.MAX)) {
            Map<String, Object> rate = store.find("mis_incentiveRates", "category", str(sale, "category"));
            double[] sum = months.computeIfAbsent(str(sale, "date").substring(0, 7), m -> new double[2]);
            sum[0] += num(str(sale, "qty"));
            sum[1] += num(str(sale, "qty")) * num(str(rate, "perUnit"));
        }
        List<Object> rows = new ArrayList<>();
        months.forEach((month, sum) -> rows.add(0, obj("month", LocalDate.parse(month + "-01").format(MONTH),
                "quantity", number(sum[0]), "amount", number(sum[1]))));
        return list("listIncentive", rows);
    }

    /** DIFISStockMISFragment: empId, sold=N; unsold serials of the employee grouped by model. */
    Object modelStock(Req r) {
        Map<String, Map<String, Object>> models = new LinkedHashMap<>();
        for (Map<String, Object> row : unsold(r.p("empId"), null)) {
            Map<String, Object> model = models.computeIfAbsent(str(row, "modelNo"),
                    m -> obj("modelName", str(row, "modelName"), "qty", 0, "modelNo", m));
            model.put("qty", (Integer) model.get("qty") + 1);
        }
        return list("listEmpwiseModelStock", new ArrayList<>(models.values()));
    }

    /** PurchaseRcycAdpt row: empId, modelNo, sold=N; the unsold serials of that model. */
    Object serialStock(Req r) {
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> row : unsold(r.p("empId"), r.p("modelNo"))) {
            rows.add(obj("modelName", str(row, "modelName"), "serialNo", str(row, "serialNo"), "modelNo", str(row, "modelNo")));
        }
        return list("listModelwiseSerialnoStock", rows);
    }

    /**
     * TargetAndAchActivity: empId (the FIS's targets) or NDWDCode (the store's); per category this
     * month's target volume/value (vol, val) and the sales against it (volSum, valSum).
     */
    Object targetAchievement(Req r, String key, String listName) {
        LocalDate today = LocalDate.now();
        List<Object> rows = new ArrayList<>();
        for (Map<String, Object> target : store.rows("mis_targets", t -> r.p(key).equals(str(t, key)))) {
            double vol = 0;
            double val = 0;
            for (Map<String, Object> sale : store.rows("sales", s -> r.p(key).equals(str(s, key))
                    && str(s, "category").equals(str(target, "category")) && within(s, today.withDayOfMonth(1), today))) {
                vol += num(str(sale, "qty"));
                val += amount(sale);
            }
            rows.add(obj("category", str(target, "category"), "vol", str(target, "vol"), "val", str(target, "val"),
                    "volSum", number(vol), "valSum", number(val)));
        }
        return list(listName, rows);
    }

    // ---- TL / SO / manager ----------------------------------------------------------------------

    /** TL MIS, mistype 2: tlId, from, to; the team's attendance per day (mistype 1, the team's sales: SalesEndpoints.teamSales). */
    Object teamMis(Req r) {
        LocalDate from = day(r.p("from"));
        LocalDate to = day(r.p("to"));
        if (from == null || to == null) {
            return obj("status", "N", "msg", "Invalid date");
        }
        List<Map<String, Object>> team = store.rows("employees", e -> r.p("tlId").equals(str(e, "tlId")));
        List<Object> rows = new ArrayList<>();
        Map<String, Object> counts = counts();
        for (Map<String, Object> emp : team) {
            for (LocalDate d = from; !d.isAfter(to) && !d.isAfter(LocalDate.now()); d = d.plusDays(1)) {
                Map<String, Object> att = attendanceOn(str(emp, "empId"), d);
                count(counts, str(att, "attendanceType"));
                rows.add(obj("emp", str(emp, "empName"), "mobile", str(emp, "mobile"), "address", str(emp, "address"),
                        "attendanceType", str(att, "attendanceType"), "workingHours", workTime(att), "date", d.format(SHOWN)));
            }
        }
        if (rows.isEmpty()) {
            return obj("status", "N");
        }
        counts.put("listPTRMIS", rows);
        return counts;
    }

    /**
     * Self MIS "My Visit": empId, from, to; the employee's dealer and distributor visits: the seed
     * rows (mis_visits) and the visits the JSO's screens posted (distributor, non-PI counter and SO visits).
     */
    Object dateWiseVisit(Req r) {
        LocalDate from = day(r.p("from"));
        LocalDate to = day(r.p("to"));
        List<Map<String, Object>> visits = new ArrayList<>();
        for (Map<String, Object> visit : mine("mis_visits", r, from, to)) {
            Map<String, Object> dealer = store.find("dealers", "NDWDCode", str(visit, "NDWDCode"));
            visits.add(dealer == null ? visit(visit, str(visit, "distributorName"), str(visit, "address"), str(visit, "inTime"), str(visit, "outTime"), true)
                    : visit(visit, str(dealer, "dealerName"), str(dealer, "address"), str(visit, "inTime"), str(visit, "outTime"), false));
        }
        for (Map<String, Object> visit : mine("visit_distributorVisits", r, from, to)) {
            Map<String, Object> distributor = store.find("visit_distributors", "distributorId", str(visit, "distributorId"));
            Map<String, Object> dealer = store.find("dealers", "NDWDCode", str(visit, "NDWDCode"));
            visits.add(visit(visit, str(distributor, "distributorName"), str(dealer, "address"), clock(str(visit, "time")), "", true));
        }
        for (Map<String, Object> visit : mine("visit_nonPi", r, from, to)) {
            visits.add(visit(visit, str(visit, "counterName"), str(visit, "address"), clock(str(visit, "time")), "", false));
        }
        for (Map<String, Object> visit : mine("visit_so", r, from, to)) {
            visits.add(visit(visit, str(visit, "Companyname"), str(visit, "address"), clock(str(visit, "inTime")), clock(str(visit, "outTime")), false));
        }
        List<String> days = new ArrayList<>();
        int distributor = 0;
        for (Map<String, Object> visit : visits) {
            distributor += (Boolean) visit.remove("distributor") ? 1 : 0;
            if (!days.contains(str(visit, "visitDate"))) {
                days.add(str(visit, "visitDate"));
            }
        }
        String avg = days.isEmpty() ? "0" : String.format(Locale.ENGLISH, "%.1f", visits.size() / (double) days.size());
        return obj("status", visits.isEmpty() ? "N" : "Y", "totalVisit", String.valueOf(visits.size()), "avgVisit", avg,
                "distributorVisit", String.valueOf(distributor), "workingDays", String.valueOf(days.size()),
                "listTLJSODateWiseVisit", visits);
    }

    private List<Map<String, Object>> mine(String table, Req r, LocalDate from, LocalDate to) {
        return store.rows(table, v -> r.p("empId").equals(str(v, "empId")) && within(v, from, to));
    }

    private static Map<String, Object> visit(Map<String, Object> row, String name, String address, String in, String out, boolean distributor) {
        return obj("dealerName", name, "address", address, "visitDate", shown(str(row, "date")), "inTime", in, "outTime", out,
                "distributor", distributor);
    }

    /**
     * SO MIS "Visit": empId, from, to; INTIME and OUTTIME as "dd-MM-yyyy HH:mm". The seed rows
     * (mis_soVisits) and the SO visit screen's check-ins (visit_so, with the details its out-time adds).
     */
    Object soVisits(Req r) {
        LocalDate from = day(r.p("from"));
        LocalDate to = day(r.p("to"));
        List<Map<String, Object>> rows = mine("mis_soVisits", r, from, to);
        for (Map<String, Object> row : rows) {
            row.put("INTIME", shown(str(row, "date")) + " " + str(row, "INTIME"));
            row.put("OUTTIME", shown(str(row, "date")) + " " + str(row, "OUTTIME"));
        }
        for (Map<String, Object> v : mine("visit_so", r, from, to)) {
            rows.add(obj("COMPANYNAME", str(v, "Companyname"), "CONTACTPERSON", str(v, "contactperson"), "MOBILENO", str(v, "mobileNo"),
                    "EMAILID", str(v, "email"), "LEADSTATUS", str(v, "leadStatus"), "ADDRESS", str(v, "address"), "CITY", str(v, "city"),
                    "STATE", str(v, "state"), "PINCODE", str(v, "pincode"), "INTIME", shownTime(str(v, "inTime")),
                    "OUTTIME", shownTime(str(v, "outTime")), "FOLLOWUPDATE", str(v, "Followupdate"), "REMARKS", str(v, "remarks")));
        }
        return list("listsovisit", rows);
    }

    /** SO MIS "PJP": empId, fromDate; the planned calls of that month. */
    Object pjp(Req r) {
        LocalDate day = day(r.p("fromDate"));
        if (day == null) {
            return obj("status", "N");
        }
        String month = day.toString().substring(0, 7);
        return list("listPJPNSODetail", store.rows("mis_pjp", p -> r.p("empId").equals(str(p, "empId"))
                && str(p, "date").startsWith(month)));
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The employee's sales between the days (inclusive), each with its srno (its place in the sales table). */
    private List<Map<String, Object>> sales(String empId, LocalDate from, LocalDate to) {
        List<Map<String, Object>> all = store.rows("sales", row -> true);
        List<Map<String, Object>> result = new ArrayList<>();
        for (int i = 0; i < all.size(); i++) {
            Map<String, Object> sale = all.get(i);
            sale.putIfAbsent("srno", String.valueOf(i + 1));
            if (empId.equals(str(sale, "empId")) && within(sale, from, to)) {
                result.add(sale);
            }
        }
        return result;
    }

    private List<Map<String, Object>> unsold(String empId, String modelNo) {
        List<String> sold = new ArrayList<>();
        for (Map<String, Object> sale : store.rows("sales", row -> !str(row, "serialNo").isEmpty())) {
            sold.add(str(sale, "serialNo"));
        }
        return store.rows("mis_stock", row -> empId.equals(str(row, "empId")) && !sold.contains(str(row, "serialNo"))
                && (modelNo == null || modelNo.equals(str(row, "modelNo"))));
    }

    /**
     * The day's attendance row of the employee (the newest); without one, an approved leave makes it "Leave",
     * a Sunday "Week Off", any other day "Absent". The attendance count dialog reads days by this rule too.
     */
    Map<String, Object> attendanceOn(String empId, LocalDate d) {
        List<Map<String, Object>> rows = store.rows("attendance", a -> empId.equals(str(a, "empId")) && d.equals(day(str(a, "date"))));
        if (!rows.isEmpty()) {
            return rows.get(rows.size() - 1);
        }
        for (Map<String, Object> leave : store.rows("leaves", l -> empId.equals(str(l, "empId")) && "Approved".equals(str(l, "status")))) {
            LocalDate start = day(str(leave, "date"));
            if (start != null && !d.isBefore(start) && d.isBefore(start.plusDays((long) Math.ceil(num(str(leave, "days")))))) {
                return obj("attendanceType", "Leave");
            }
        }
        return obj("attendanceType", d.getDayOfWeek() == DayOfWeek.SUNDAY ? "Week Off" : "Absent");
    }

    /** Regularise link of a day: R/A/C for a request pending/approved/rejected, Y for an absent day, else N. */
    private String link(String empId, LocalDate d, String type) {
        for (Map<String, Object> req : store.rows("attendance_regularize", a -> empId.equals(str(a, "empId")))) {
            if (d.equals(day(str(req, "date")))) {
                String status = str(req, "status");
                return status.equalsIgnoreCase("Approved") ? "A" : status.equalsIgnoreCase("Rejected") ? "C" : "R";
            }
        }
        return "Absent".equals(type) ? "Y" : "N";
    }

    private static Map<String, Object> counts() {
        return obj("status", "Y", "Present", "0", "Leave", "0", "Weekoff", "0", "Holiday", "0", "training", "0",
                "Market close", "0", "Absent", "0");
    }

    private static void count(Map<String, Object> counts, String type) {
        String key = type.equalsIgnoreCase("Week Off") ? "Weekoff" : type.equalsIgnoreCase("Training") ? "training" : type;
        if (counts.containsKey(key) && !key.equals("status")) {
            counts.put(key, String.valueOf(Integer.parseInt(counts.get(key).toString()) + 1));
        }
    }

    private static String workTime(Map<String, Object> att) {
        try {
            Duration d = Duration.between(LocalTime.parse(str(att, "mTime")), LocalTime.parse(str(att, "eTime")));
            return String.format(Locale.ENGLISH, "%d:%02d", d.toHours(), d.toMinutes() % 60);
        } catch (RuntimeException e) {
            return "";
        }
    }

    static String invoiceNo(Map<String, Object> sale) {
        String no = str(sale, "invoiceNo");
        return no.isEmpty() ? "INV-" + str(sale, "srno") : no;
    }

    private static double amount(Map<String, Object> sale) {
        return num(str(sale, "qty")) * num(str(sale, "price"));
    }

    private static Map<String, Object> list(String key, List<?> rows) {
        return rows.isEmpty() ? obj("status", "N", key, rows) : obj("status", "Y", key, rows);
    }

    private static boolean within(Map<String, Object> row, LocalDate from, LocalDate to) {
        LocalDate d = day(str(row, "date"));
        return d != null && from != null && to != null && !d.isBefore(from) && !d.isAfter(to);
    }

    /** A date written as yyyy-MM-dd (the Store's) or as the app sends it (ddMMyyyy), else null. */
    private static LocalDate day(String text) {
        try {
            return text.contains("-") ? LocalDate.parse(text) : LocalDate.parse(text, DDMMYYYY);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** HH:mm of a time the visit screens' posts store ("yyyy-MM-dd HH:mm:ss"), or "" for none. */
    private static String clock(String serverTime) {
        return serverTime.length() < 16 ? "" : serverTime.substring(11, 16);
    }

    /** "dd-MM-yyyy HH:mm" of such a time, or "". */
    private static String shownTime(String serverTime) {
        return serverTime.length() < 16 ? "" : shown(serverTime.substring(0, 10)) + " " + clock(serverTime);
    }

    private static String shown(String isoDate) {
        LocalDate d = day(isoDate);
        return d == null ? isoDate : d.format(SHOWN);
    }

    private static double num(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
