package stubs.server;

import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubs.server.Endpoints.jsonList;
import static stubs.server.Endpoints.number;
import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the attendance, regularisation, leave, comp-off and access grants screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 *
 * Tables: attendance (seeded and posted days; Endpoints.showAttendance, MisEndpoints and VisitEndpoints read it too),
 * attendance_regularize (requests), attendance_regularizeTypes (type code -> name),
 * attendance_validations (TL / BMM validation of a day's attendance; srno = empId-ddMMyyyy), attendance_compOffCredits (comp-off
 * earned), compOffs (comp-off applied), leaves, leaveTypes, attendance_grants (holiday / market close /
 * training access), trainings, attendance_trainingAbsent, employees, dealers.
 */
final class AttendanceEndpoints {

    private static final DateTimeFormatter DDMMYYYY = DateTimeFormatter.ofPattern("ddMMyyyy");
    private static final DateTimeFormatter DISPLAY_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm:ss");
    /** A comp-off earned is usable for this many days. */
    private static final int COMP_OFF_DAYS = 30;

    private final Store store;

    AttendanceEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        map.put("psr_saveAttendance_new_new.action", this::addAttendance);
        map.put("psr_saveAttendance.action", this::punchOut);
        map.put("psr_listMonthlyAttd.action", this::monthlyAttendance);
        map.put("psr_sendAttendanceRegularize.action", this::sendRegularize);
        map.put("psr_listAttendanceRegularize.action", this::listRegularize);
        map.put("psr_ApproveRegularize.action", this::approveRegularize);
        map.put("psr_listTLEmpValidate.action", r -> listValidate(r.p("tlId"), false));
        map.put("psr_listBMMLeaveDetails.action", r -> listValidate(r.p("empId"), true));
        map.put("psr_saveTLEmpValidate.action", r -> validate(r, r.p("tlId"), "TL"));
        map.put("psr_saveBMMEmpValidate.action", r -> validate(r, r.p("BMMId"), "BMM"));
        map.put("psr_sendMonthlyAttdBMM.action", this::sendMonthToBmm);
        map.put("psr_list_empleavedetails.action", this::leaveDetails);
        map.put("psr_list_checkleavebal.action", this::checkLeaveBalance);
        map.put("psr_currentDateTime.action", r -> obj("curDate", LocalDateTime.now().format(SERVER_TIME)));
        map.put("psr_get_finanicalyearwisedate.action", this::financialYear);
        map.put("psr_saveLeaveDetails_new.action", this::saveLeave);
        map.put("psr_get_compoff.action", this::compOffBalance);
        map.put("psr_saveComp_off_Details.action", this::saveCompOff);
        map.put("psr_listTLwiseEmp.action", this::teamList);
        map.put("psr_listTLwiseEmp_Training.action", this::teamList);
        map.put("psr_listRMMwiseAppIdGT1.action", this::holidayList);
        map.put("psr_saveMarketCloseAccess.action", r -> grant(r, "marketClose"));
        map.put("psr_saveTrainingAccess.action", r -> grant(r, "training"));
        map.put("psr_saveHolidayAccess.action", r -> grant(r, "holiday"));
        map.put("psr_listTLwiseEmp_Training_Attendance.action", this::trainingAttendance);
        map.put("psr_absentTLwiseEmp_Training_Attendance.action", this::trainingAbsent);
    }

    // ---- marking and counting attendance --------------------------------------------------------

    /**
     * ISDMainActivity's in punch (multipart): empId, appId, branchId, date (ddMMyyyy), attendanceType, latitude,
     * longitude, img. Market Close, Training and Holiday need today's grant of that access (attendance_grants).
     */
    Object addAttendance(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        if (!r.has("latitude") || !r.has("longitude")) {
            return obj("status", "N", "msg", "Location not found");
        }
        if (!r.files.containsKey("img")) {
            return obj("status", "N", "msg", "No image received");
        }
        LocalDate date = parseDate(r.p("date"));
        if (date == null || !date.equals(LocalDate.now())) {
            return obj("status", "N", "msg", "Attendance can be marked for today only");
        }
        if (dayRow(r.p("empId"), date) != null) {
            return obj("status", "N", "msg", "Attendance already marked for today");
        }
        String type = r.has("attendanceType") ? r.p("attendanceType") : "Present";
        String kind = type.equals("Market Close") ? "marketClose" : type.equals("Holiday") ? "holiday" : type.contains("Training") ? "training" : null;
        if (kind != null && store.rows("attendance_grants", g -> kind.equals(str(g, "kind")) && r.p("empId").equals(str(g, "empId"))
                && date.toString().equals(str(g, "date"))).isEmpty()) {
            return obj("status", "N", "msg", "No " + type + " access for today");
        }
        Map<String, Object> row = obj("empId", r.p("empId"), "date", date.toString(), "attendanceType", type,
                "mTime", LocalTime.now().format(CLOCK), "mLatitude", r.p("latitude"), "mLongitude", r.p("longitude"), "mImg", photo(r, date, "m"));
        for (String key : new String[]{"anTime", "anImg", "aLatitude", "aLongitude", "eTime", "eImg", "eLatitude", "eLongitude", "remarks"}) {
            row.put(key, "");
        }
        store.insert("attendance", row);
        return obj("status", "Y", "msg", "Success");
    }

    /** ISDMainActivity's out punch (multipart): empId, date, latitude, longitude, img. Sets the out time of today's in punch. */
    Object punchOut(Req r) {
        LocalDate date = parseDate(r.p("date"));
        Map<String, Object> day = date == null ? null : dayRow(r.p("empId"), date);
        if (day == null || str(day, "mTime").isEmpty() || !str(day, "eTime").isEmpty()) {
            return obj("status", "N", "msg", "No in punch to mark out");
        }
        if (!r.has("latitude") || !r.has("longitude") || !r.files.containsKey("img")) {
            return obj("status", "N", "msg", "Location and photo are required");
        }
        Predicate<Map<String, Object>> today = row -> r.p("empId").equals(str(row, "empId")) && date.toString().equals(str(row, "date"))
                && str(row, "eTime").isEmpty();
        store.update("attendance", today, "eImg", photo(r, date, "e"));
        store.update("attendance", today, "eLatitude", r.p("latitude"));
        store.update("attendance", today, "eLongitude", r.p("longitude"));
        store.update("attendance", today, "eTime", LocalTime.now().format(CLOCK));
        return obj("status", "Y", "msg", "Success");
    }

    /** Keeps a punch's photo (part "img") where the stand-in serves uploads and answers its address. */
    private String photo(Req r, LocalDate date, String punch) {
        String path = "/PI/uploads/attendance/" + r.p("empId") + "_" + date.format(DDMMYYYY) + "_" + punch + ".jpg";
        store.putUpload(path, r.files.get("img"));
        return "https://app-server.example" + path;
    }

    /** AttendanceCountDailogBox: empId, appId. This month's days per attendance type, each day as the MIS reports read it. */
    Object monthlyAttendance(Req r) {
        String empId = r.p("empId");
        YearMonth month = YearMonth.now();
        Map<String, Integer> counts = new LinkedHashMap<>();
        int present = 0;
        int days = 0;
        // Walks from the month's first day up to today, so days is at least 1 and the percentage
        // below never divides by zero. Present, OnDuty and Training count as present: 7 such days
        // out of 10 gives "70%".
        for (LocalDate day = month.atDay(1); !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            String type = displayType(str(new MisEndpoints(store).attendanceOn(empId, day), "attendanceType"));
            days++;
            counts.merge(type, 1, Integer::sum);
            if (type.equals("Present") || type.equals("OnDuty") || type.equals("Training")) {
                present++;
            }
        }
        List<Object> list = new ArrayList<>();
        counts.forEach((type, count) -> list.add(obj("attdtype", type, "attdcount", String.valueOf(count))));
        return obj("status", "Y", "presentcount", Math.round(present * 100.0 / days) + "%", "listMonthlyAttd", list);
    }

    /** The type names the count dialog matches ("Weekoff" is shown there as "Week Off"). */
    private static String displayType(String type) {
        return type.equalsIgnoreCase("Weekoff") ? "Week Off" : type;
    }

    // ---- regularisation ----------------------------------------------------------------------

    /** AttendanceRegularizeNewFlowActivity: empId, attendanceType (code), date, remarks, mtime, etime, latitude, longitude. */
    Object sendRegularize(Req r) {
        Map<String, Object> emp = store.find("employees", "empId", r.p("empId"));
        if (emp == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        LocalDate date = parseDate(r.p("date"));
        if (date == null || date.isAfter(LocalDate.now())) {
            return obj("status", "N", "msg", "Invalid date for regularization");
        }
        if (!r.has("remarks")) {
            return obj("status", "N", "msg", "Remarks can't be blank");
        }
        if (!store.rows("attendance_regularize", row -> r.p("empId").equals(str(row, "empId"))
                && date.toString().equals(str(row, "date")) && "Pending".equals(str(row, "status"))).isEmpty()) {
            return obj("status", "N", "msg", "Regularization already requested for this date");
        }
        store.insert("attendance_regularize", obj("id", "RG" + System.nanoTime(), "empId", r.p("empId"), "date", date.toString(),
                "regulattendancetype", r.p("attendanceType"), "remarks", r.p("remarks"), "mtime", r.p("mtime"),
                "etime", r.p("etime"), "latitude", r.p("latitude"), "longitude", r.p("longitude"), "status", "Pending"));
        return obj("status", "Y", "msg", "Success");
    }

    /** AttandanceRegularization: empId (the approver), appId. Pending requests of the people under the approver. */
    Object listRegularize(Req r) {
        List<String> under = below(r.p("empId"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> req : store.rows("attendance_regularize",
                row -> under.contains(str(row, "empId")) && "Pending".equals(str(row, "status")))) {
            LocalDate date = LocalDate.parse(str(req, "date"));
            Map<String, Object> day = dayRow(str(req, "empId"), date);
            list.add(obj("empId", str(req, "empId"),
                    "empName", str(store.find("employees", "empId", str(req, "empId")), "empName"),
                    "date", date.format(DISPLAY_DATE),
                    "date1", date.format(DDMMYYYY),
                    "attendanceType", day == null ? "Absent" : str(day, "attendanceType"),
                    "regulattendancetype", str(req, "regulattendancetype"),
                    "regulattendancetname", typeName(str(req, "regulattendancetype")),
                    "remarks", str(req, "remarks"),
                    "mtime", str(req, "mtime"),
                    "etime", str(req, "etime"),
                    "latitude", str(req, "latitude"),
                    "longitude", str(req, "longitude")));
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found", "listAttendanceRegularize", list);
        }
        return obj("status", "Y", "msg", "Success", "listAttendanceRegularize", list);
    }

    /**
     * AttandanceRegularizeAdapter: tlId, empId, date (ddMMyyyy), isRegularized (Y/N), regulattendancetype (code),
     * mtime, etime, latitude, longitude, remarks. Approval writes the day's attendance with the requested type.
     */
    Object approveRegularize(Req r) {
        LocalDate date = parseDate(r.p("date"));
        List<Map<String, Object>> pending = date == null ? new ArrayList<>() : store.rows("attendance_regularize",
                row -> r.p("empId").equals(str(row, "empId")) && date.toString().equals(str(row, "date"))
                        && "Pending".equals(str(row, "status")));
        if (pending.isEmpty()) {
            return obj("status", "N", "msg", "No pending regularization found");
        }
        if (!below(r.p("tlId")).contains(r.p("empId"))) {
            return obj("status", "N", "msg", "Employee is not in your team");
        }
        Map<String, Object> req = pending.get(0);
        boolean approve = "Y".equalsIgnoreCase(r.p("isRegularized"));
        store.update("attendance_regularize", "id", str(req, "id"), "status", approve ? "Approved" : "Rejected");
        store.update("attendance_regularize", "id", str(req, "id"), "approvedBy", r.p("tlId"));
        if (!approve) {
            return obj("status", "Y", "msg", "Regularization rejected");
        }
        Map<String, Object> row = obj("empId", str(req, "empId"), "date", date.toString(),
                "attendanceType", typeName(str(req, "regulattendancetype")),
                "mTime", str(req, "mtime"), "mLatitude", str(req, "latitude"), "mLongitude", str(req, "longitude"), "mImg", "",
                "anTime", "", "anImg", "", "aLatitude", "", "aLongitude", "",
                "eTime", str(req, "etime"), "eImg", "", "eLatitude", "", "eLongitude", "", "remarks", str(req, "remarks"));
        store.insert("attendance", row);
        return obj("status", "Y", "msg", "Attendance regularized successfully");
    }

    private String typeName(String code) {
        Map<String, Object> type = store.find("attendance_regularizeTypes", "attdtype", code);
        return type == null ? code : str(type, "attdtypename");
    }

    // ---- validation by TL and BMM --------------------------------------------------------------

    /**
     * FisAttendanceRegularisation: tlId (TL) or empId (BMM), date (ddMMyyyy). This month's attendance of the
     * team, up to the date, not validated yet. The BMM sees the rows the TLs have passed on (validated or sent).
     */
    Object listValidate(String managerId, boolean bmm) {
        List<String> team = bmm ? below(managerId) : directTeam(managerId);
        LocalDate today = LocalDate.now();
        List<Object> list = new ArrayList<>();
        for (String empId : team) {
            Map<String, Object> emp = store.find("employees", "empId", empId);
            List<Object> values = new ArrayList<>();
            for (LocalDate day = YearMonth.now().atDay(1); !day.isAfter(today); day = day.plusDays(1)) {
                Map<String, Object> row = dayRow(empId, day);
                String srno = srno(empId, day);
                if (row == null || validated(empId, day, bmm ? "BMM" : "TL") || (bmm && !validated(empId, day, "TL"))) {
                    continue;
                }
                values.add(obj("srno", srno, "Date", day.format(DISPLAY_DATE),
                        "attendanceType", str(row, "attendanceType"),
                        "mDate", str(row, "mTime").isEmpty() ? "" : day.format(DISPLAY_DATE),
                        "mTime", str(row, "mTime"), "mImage", str(row, "mImg"),
                        "mLatitude", str(row, "mLatitude"), "mLongitude", str(row, "mLongitude"),
                        "eDate", str(row, "eTime").isEmpty() ? "" : day.format(DISPLAY_DATE),
                        "eTime", str(row, "eTime"), "eImage", str(row, "eImg"),
                        "eLatitude", str(row, "eLatitude"), "eLongitude", str(row, "eLongitude"),
                        "totalHrs", hours(str(row, "mTime"), str(row, "eTime"))));
            }
            if (values.isEmpty()) {
                continue;
            }
            Map<String, Object> dealer = store.find("dealers", "NDWDCode", str(emp, "NDWDCode"));
            if (dealer == null) {
                dealer = store.find("dealers", "dealerId", str(emp, "dealerId"));
            }
            list.add(obj("empId", empId, "empName", str(emp, "empName"), "tlId", str(emp, "tlId"),
                    "NDWDCode", str(emp, "NDWDCode"), "dealerName", str(dealer, "dealerName"),
                    "address", dealer == null ? "" : str(dealer, "address") + ", " + str(dealer, "city"),
                    "value", values));
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "msg", "Success", "listTLEmpValidate", list);
    }

    /** AttValidateExpnd: tlId or BMMId, empId, srno, isValidated (Y/N). */
    Object validate(Req r, String managerId, String level) {
        List<String> team = level.equals("BMM") ? below(managerId) : directTeam(managerId);
        String[] srno = r.p("srno").split("-");
        // A srno such as "E12-05032024" splits into the employee and the ddMMyyyy day. An id that
        // itself holds a "-" gives more than two parts, so day stays null and the request is
        // refused.
        LocalDate day = srno.length == 2 ? parseDate(srno[1]) : null;
        if (!team.contains(r.p("empId")) || !srno[0].equals(r.p("empId")) || day == null || dayRow(r.p("empId"), day) == null) {
            return obj("status", "N", "msg", "Attendance not found in your team");
        }
        if (validated(r.p("empId"), day, level)) {
            return obj("status", "N", "msg", "Already validated");
        }
        store.insert("attendance_validations", obj("empId", r.p("empId"), "date", day.toString(), "level", level,
                "by", managerId, "isValidated", r.p("isValidated")));
        return obj("status", "Y", "msg", "Success");
    }

    /** AttValidateExpnd "send to BMM": empId, month (MMyyyy). Passes the month's remaining rows on as validated. Answers "MSG". */
    Object sendMonthToBmm(Req r) {
        Map<String, Object> emp = store.find("employees", "empId", r.p("empId"));
        YearMonth month;
        try {
            month = YearMonth.parse(r.p("month"), DateTimeFormatter.ofPattern("MMyyyy"));
        } catch (RuntimeException e) {
            month = null;
        }
        if (emp == null || month == null) {
            return obj("status", "N", "MSG", "Invalid employee or month");
        }
        int sent = 0;
        for (LocalDate day = month.atDay(1); !day.isAfter(month.atEndOfMonth()) && !day.isAfter(LocalDate.now()); day = day.plusDays(1)) {
            if (dayRow(r.p("empId"), day) != null && !validated(r.p("empId"), day, "TL")) {
                store.insert("attendance_validations", obj("empId", r.p("empId"), "date", day.toString(), "level", "TL",
                        "by", str(emp, "tlId"), "isValidated", "Y"));
                sent++;
            }
        }
        return obj("status", "Y", "MSG", "Success", "count", String.valueOf(sent));
    }

    private boolean validated(String empId, LocalDate day, String level) {
        return !store.rows("attendance_validations", row -> empId.equals(str(row, "empId"))
                && day.toString().equals(str(row, "date")) && level.equals(str(row, "level"))).isEmpty();
    }

    private static String srno(String empId, LocalDate day) {
        return empId + "-" + day.format(DDMMYYYY);
    }

    private static String hours(String from, String to) {
        try {
            // Minutes divided by 0.6 and rounded give hundredths of an hour. For example, 09:00:00
            // to 17:30:00 is 510 minutes, which gives 850 and then "8.5". An empty or unparseable
            // time answers "".
            return String.valueOf(Math.round(Duration.between(LocalTime.parse(from), LocalTime.parse(to)).toMinutes() / 0.6) / 100.0);
        } catch (RuntimeException e) {
            return "";
        }
    }

    // ---- leave -------------------------------------------------------------------------------

    /** LeaveFISActivity: empId, appId. Leave availed this year (not rejected) and what is left of the entitlement. */
    Object leaveDetails(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        double availed = availed(r.p("empId"));
        return obj("status", "Y", "list_empleavedetails", List.of(obj("AVAILED", number(availed),
                "LEAVEBALANACE", number(entitled() - availed))));
    }

    /** LeaveFISActivity: empId, appId, LEAVEBALANACE, fromDate, toDate (ddMMyyyy). Y when the balance covers the days. */
    Object checkLeaveBalance(Req r) {
        LocalDate from = parseDate(r.p("fromDate"));
        LocalDate to = parseDate(r.p("toDate"));
        if (from == null || to == null || to.isBefore(from)) {
            return obj("status", "N", "print", "Invalid leave dates");
        }
        // Both ends count, so the 1st to the 3rd is 3 days. The balance can be negative, so the
        // refusal message clamps it at zero before splitting off the unpaid days.
        long days = ChronoUnit.DAYS.between(from, to) + 1;
        double balance = entitled() - availed(r.p("empId"));
        if (days <= balance) {
            return obj("status", "Y", "print", "Leave balance available : " + number(balance));
        }
        return obj("status", "N", "print", "Your leave balance is " + number(Math.max(balance, 0)) + ". "
                + number(days - Math.max(balance, 0)) + " day(s) will be treated as leave without pay.");
    }

    /** LeaveFISActivity: the financial year (April to March) of today. */
    Object financialYear(Req r) {
        LocalDate today = LocalDate.now();
        // In April or later the year ends on the next 31 March; from January to March it ends on
        // 31 March of the current year.
        int endYear = today.getMonthValue() >= 4 ? today.getYear() + 1 : today.getYear();
        return obj("status", "Y", "get_finanicalyearwisedate",
                List.of(obj("financial_year_end_date", LocalDate.of(endYear, 3, 31).toString())));
    }

    /** LeaveFISActivity: empId, appId, branchId, fromDate, toDate (ddMMyyyy), remarks, NDWDCode, tlId, LEAVEBALANACE. */
    Object saveLeave(Req r) {
        LocalDate from = parseDate(r.p("fromDate"));
        LocalDate to = parseDate(r.p("toDate"));
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("msg", "Fail", "print", "Invalid Employee");
        }
        if (from == null || to == null || to.isBefore(from) || from.isBefore(LocalDate.now())) {
            return obj("msg", "Fail", "print", "Invalid leave dates");
        }
        for (Map<String, Object> leave : store.rows("leaves", row -> r.p("empId").equals(str(row, "empId"))
                && !"Rejected".equals(str(row, "status")))) {
            LocalDate start = LocalDate.parse(str(leave, "date"));
            // Rows without a toDate get their end from days, rounded up. A 1.5-day leave therefore
            // ends the day after its start. Two ranges overlap when each one starts no later than
            // the other ends.
            LocalDate end = str(leave, "toDate").isEmpty()
                    ? start.plusDays((long) Math.ceil(((Number) leave.get("days")).doubleValue()) - 1)
                    : LocalDate.parse(str(leave, "toDate"));
            if (!from.isAfter(end) && !to.isBefore(start)) {
                return obj("msg", "Fail", "print", "Leave already applied from " + start.format(DISPLAY_DATE)
                        + " to " + end.format(DISPLAY_DATE));
            }
        }
        store.insert("leaves", obj("empId", r.p("empId"), "leaveType", "Advance", "days", ChronoUnit.DAYS.between(from, to) + 1,
                "status", "Pending", "date", from.toString(), "toDate", to.toString(), "reason", r.p("remarks"), "tlId", r.p("tlId")));
        return obj("msg", "Success");
    }

    private double entitled() {
        double total = 0;
        for (Map<String, Object> type : store.rows("leaveTypes", row -> true)) {
            total += ((Number) type.get("entitled")).doubleValue();
        }
        return total;
    }

    private double availed(String empId) {
        String year = String.valueOf(LocalDate.now().getYear());
        double days = 0;
        for (Map<String, Object> leave : store.rows("leaves", row -> empId.equals(str(row, "empId"))
                && !"Rejected".equals(str(row, "status")) && str(row, "date").startsWith(year))) {
            days += ((Number) leave.get("days")).doubleValue();
        }
        return days;
    }

    // ---- comp-off ----------------------------------------------------------------------------

    /** CompOffFISActivity: empId, appId, branchId. Usable comp-offs and those that lapsed this month. */
    Object compOffBalance(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "get_compoff", new ArrayList<>());
        }
        LocalDate today = LocalDate.now();
        long expired = store.rows("attendance_compOffCredits", row -> r.p("empId").equals(str(row, "empId"))).stream()
                .map(row -> LocalDate.parse(str(row, "date")).plusDays(COMP_OFF_DAYS))
                .filter(end -> !end.isAfter(today) && YearMonth.from(end).equals(YearMonth.from(today))).count();
        return obj("status", "Y", "get_compoff", List.of(obj("compoffbal", String.valueOf(compOffBalance(r.p("empId"))),
                "compoffexi_bal", String.valueOf(expired))));
    }

    /** CompOffFISActivity: empId, appId, branchId, remarks, NDWDCode, tlId, compoffbal. Takes today as comp-off. */
    Object saveCompOff(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("msg", "Fail", "print", "Invalid Employee");
        }
        if (compOffBalance(r.p("empId")) <= 0) {
            return obj("msg", "Fail", "print", "No comp-off balance available");
        }
        if (dayRow(r.p("empId"), LocalDate.now()) != null) {
            return obj("msg", "Fail", "print", "Attendance already marked for today");
        }
        store.insert("compOffs", obj("empId", r.p("empId"), "tlId", r.p("tlId"), "remarks", r.p("remarks"), "status", "Pending"));
        store.insert("attendance", obj("empId", r.p("empId"), "attendanceType", "Comp Off", "remarks", r.p("remarks")));
        return obj("msg", "Success", "print", "Comp-Off applied for " + LocalDate.now().format(DISPLAY_DATE));
    }

    /** Comp-offs earned in the last COMP_OFF_DAYS days less those taken in that time. */
    private long compOffBalance(String empId) {
        LocalDate since = LocalDate.now().minusDays(COMP_OFF_DAYS);
        Predicate<Map<String, Object>> recent = row -> empId.equals(str(row, "empId")) && LocalDate.parse(str(row, "date")).isAfter(since);
        // The balance is the credits dated within the last COMP_OFF_DAYS days, minus the compOffs
        // rows in that same window.
        return store.rows("attendance_compOffCredits", recent).size() - store.rows("compOffs", recent).size();
    }

    // ---- access grants and training attendance --------------------------------------------------

    /** TLWiseEmpList, TrainingEmpListRMMTLActivity (and TLExpectedResignee): appId, tlId. The people under tlId. */
    Object teamList(Req r) {
        List<Object> list = new ArrayList<>();
        for (String empId : below(r.p("tlId"))) {
            Map<String, Object> emp = store.find("employees", "empId", empId);
            list.add(obj("empId", empId, "appId", str(emp, "appId"), "empName", str(emp, "empName")));
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "200", "listTLwiseEmp", list);
    }

    /** RMMHolidayOptionList: appId, rmmId. The people under rmmId other than app id 1. */
    Object holidayList(Req r) {
        List<Object> list = new ArrayList<>();
        for (String empId : below(r.p("rmmId"))) {
            Map<String, Object> emp = store.find("employees", "empId", empId);
            if (!str(emp, "appId").equals("1")) {
                list.add(obj("empId", empId, "appId", str(emp, "appId"), "empName", str(emp, "empName"), "designation", str(emp, "designation")));
            }
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "200", "listRMMwiseAppIdGT1", list);
    }

    /** The grant adapters: items = JSON array text [{"empId","appId"}]. Grants today's access of the kind. */
    @SuppressWarnings("unchecked")
    Object grant(Req r, String kind) {
        List<Object> items = jsonList(r.p("items"));
        if (items == null || items.isEmpty()) {
            return obj("status", "N", "msg", "Please select employee");
        }
        for (Object item : items) {
            Map<String, Object> row = (Map<String, Object>) item;
            if (store.find("employees", "empId", str(row, "empId")) == null) {
                return obj("status", "N", "msg", "Invalid Employee " + str(row, "empId"));
            }
        }
        for (Object item : items) {
            Map<String, Object> row = (Map<String, Object>) item;
            store.insert("attendance_grants", obj("kind", kind, "empId", str(row, "empId"), "appId", str(row, "appId")));
        }
        return obj("status", "Y", "msg", "Success");
    }

    /** TrainingBTActivity: appId, tlId. Participants of trainings held so far who are tlId's team or trainees, not marked absent. */
    Object trainingAttendance(Req r) {
        String tlId = r.p("tlId");
        List<String> team = directTeam(tlId);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> training : store.rows("trainings", row -> !LocalDate.parse(str(row, "date")).isAfter(LocalDate.now()))) {
            String srno = str(training, "trainingid");
            for (Object participant : (List<?>) training.get("participants")) {
                String empId = participant.toString();
                if ((team.contains(empId) || tlId.equals(str(training, "trainerId"))) && !absent(empId, srno)) {
                    Map<String, Object> emp = store.find("employees", "empId", empId);
                    list.add(obj("empId", empId, "appId", str(emp, "appId"), "empName", str(emp, "empName"), "srno", srno));
                }
            }
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "200", "listTLwiseEmp", list);
    }

    /** TLRMMWiseEmpValidRecyclerAdapter: empId, srno (training id), appId. */
    Object trainingAbsent(Req r) {
        Map<String, Object> training = store.find("trainings", "trainingid", r.p("srno"));
        if (training == null || !((List<?>) training.get("participants")).contains(r.p("empId"))) {
            return obj("status", "N", "msg", "Not a participant of this training");
        }
        if (!absent(r.p("empId"), r.p("srno"))) {
            store.insert("attendance_trainingAbsent", obj("empId", r.p("empId"), "srno", r.p("srno"), "appId", r.p("appId")));
        }
        return obj("status", "Y", "msg", "Success");
    }

    private boolean absent(String empId, String srno) {
        return !store.rows("attendance_trainingAbsent", row -> empId.equals(str(row, "empId")) && srno.equals(str(row, "srno"))).isEmpty();
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The employee's attendance of the day: the newest posted or seeded row. */
    private Map<String, Object> dayRow(String empId, LocalDate day) {
        List<Map<String, Object>> rows = store.rows("attendance",
                row -> empId.equals(str(row, "empId")) && day.toString().equals(str(row, "date")));
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }

    private List<String> directTeam(String managerId) {
        List<String> ids = new ArrayList<>();
        for (Map<String, Object> emp : store.rows("employees", row -> managerId.equals(str(row, "tlId")))) {
            ids.add(str(emp, "empId"));
        }
        return ids;
    }

    /** Everyone reporting to the manager, directly or through others (ApprovalEndpoints checks a TL's team by it too). */
    List<String> below(String managerId) {
        List<String> ids = new ArrayList<>();
        // Depth-first: each direct report is followed by everyone under them. The contains check
        // keeps an id from being added twice when it already appears.
        for (String empId : directTeam(managerId)) {
            if (!ids.contains(empId)) {
                ids.add(empId);
                ids.addAll(below(empId));
            }
        }
        return ids;
    }

    /** ddMMyyyy as the app sends it (dd-MM-yyyy, dd/MM/yyyy and yyyy-MM-dd also taken); null when it does not parse. */
    static LocalDate parseDate(String text) {
        // Tries the forms in order and returns the first that parses. A null text throws from trim
        // inside the try, so it also ends as null.
        for (String pattern : new String[]{"ddMMyyyy", "dd-MM-yyyy", "dd/MM/yyyy", "yyyy-MM-dd"}) {
            try {
                return LocalDate.parse(text.trim(), DateTimeFormatter.ofPattern(pattern));
            } catch (RuntimeException e) {
                // next form
            }
        }
        return null;
    }
}
