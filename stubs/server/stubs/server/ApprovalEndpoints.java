package stubs.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubs.server.Endpoints.display;
import static stubs.server.Endpoints.jsonList;
import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the approvals, resignation, IMEI and app-access requests, referral screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 *
 * Tables: leaves (pending rows posted by the leave screen) and approval_leaves (seeded pending
 * requests, dated fromDate/toDate as the list shows them), approval_resignations (seed plus
 * psr_saveResignation), accessRequests (posted from the login screen, see Endpoints) and
 * approval_accessRequests (seeded), approval_referrals, approval_expectedResignees. A request is
 * "Pending" (leave, access) or "Pending TL" / "Pending BMM" (resignation: the TL passes it on to
 * the TL's own manager) until decided.
 */
final class ApprovalEndpoints {

    private static final DateTimeFormatter DDMMYYYY = DateTimeFormatter.ofPattern("ddMMyyyy");
    private static final String[] LEAVE_TABLES = {"leaves", "approval_leaves"};
    static final String[] ACCESS_TABLES = {"accessRequests", "approval_accessRequests"};

    private final Store store;

    ApprovalEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        map.put("psr_listLeaveDetails.action", this::leaveRequestsForTl);
        map.put("psr_tlLeaveApproval.action", this::tlLeaveApproval);
        map.put("psr_saveResignation.action", this::saveResignation);
        map.put("psr_listResignDetails.action", r -> resignations(r, "Pending TL", 1));
        map.put("psr_listBMMResignDetails.action", r -> resignations(r, "Pending BMM", 2));
        map.put("psr_tlResignationApproval.action", this::resignationApproval);
        map.put("psr_listimeiresethistory.action", r -> accessRequests(r, "IMEI"));
        map.put("psr_listblockhistory.action", r -> accessRequests(r, "APP"));
        map.put("psr_savetlimeiresethistory.action", r -> approveAccess(r, "IMEI"));
        map.put("psr_savetlblockhistory.action", r -> approveAccess(r, "APP"));
        map.put("psr_saveReferralDetails.action", this::saveReferral);
        // The team list TLExpectedResignee loads (psr_listTLwiseEmp) is AttendanceEndpoints' one.
        map.put("psr_saveExpResignationdetail.action", this::saveExpectedResignees);
    }

    // ---- leave ------------------------------------------------------------------------------------

    /** LeaveApprovalFragment: empId (the TL). Pending leave requests of the TL's team. */
    Object leaveRequestsForTl(Req r) {
        List<Object> list = new ArrayList<>();
        for (String table : LEAVE_TABLES) {
            for (Map<String, Object> row : store.rows(table, pending("Pending"))) {
                Map<String, Object> emp = store.find("employees", "empId", str(row, "empId"));
                if (emp == null || !r.p("empId").equals(str(emp, "tlId"))) {
                    continue;
                }
                list.add(obj("fromDate", display(orElse(str(row, "fromDate"), str(row, "date"))),
                        "toDate", display(orElse(str(row, "toDate"), str(row, "date"))),
                        "empId", str(emp, "empId"),
                        "address", str(emp, "address"),
                        "srno", key(row),
                        "empName", str(emp, "empName"),
                        "mobile", str(emp, "mobile"),
                        "remarks", orElse(str(row, "remarks"), str(row, "reason"))));
            }
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "listLeaveDetails", list);
    }

    /** LeaveApprovalTLAdapter: empId (TL), srno, subEmpId, tlApproval (Y/N), appId. */
    Object tlLeaveApproval(Req r) {
        Map<String, Object> emp = store.find("employees", "empId", r.p("subEmpId"));
        if (emp == null || !r.p("empId").equals(str(emp, "tlId"))) {
            return obj("status", "N", "msg", "Not your team member");
        }
        String decision = r.p("tlApproval").equalsIgnoreCase("Y") ? "Approved" : "Rejected";
        Predicate<Map<String, Object>> request = pending("Pending").and(row -> r.p("srno").equals(key(row))
                && r.p("subEmpId").equals(str(row, "empId")));
        for (String table : LEAVE_TABLES) {
            if (store.update(table, request, "status", decision) > 0) {
                return obj("status", "Y", "msg", "Success");
            }
        }
        return obj("status", "N", "msg", "No pending leave request");
    }

    // ---- resignation ------------------------------------------------------------------------------

    /** Resignation: empId, appId, email, name, phone, reason, loginid, password, lwd (ddMMyyyy). */
    Object saveResignation(Req r) {
        Map<String, Object> emp = store.find("employees", "empId", r.p("empId"));
        if (emp == null || !r.p("loginid").equals(r.p("empId")) || !str(emp, "password").equals(r.p("password"))) {
            return obj("status", "N", "msg", "Invalid userid or password!");
        }
        LocalDate lwd;
        try {
            lwd = LocalDate.parse(r.p("lwd"), DDMMYYYY);
        } catch (RuntimeException e) {
            return obj("status", "N", "msg", "Invalid last working date");
        }
        if (!lwd.isAfter(LocalDate.now())) {
            return obj("status", "N", "msg", "Back date can't submit");
        }
        if (!store.rows("approval_resignations", row -> r.p("empId").equals(str(row, "empId"))
                && str(row, "status").startsWith("Pending")).isEmpty()) {
            return obj("status", "N", "msg", "Resignation already submitted");
        }
        store.insert("approval_resignations", obj("srno", "RS" + (store.rows("approval_resignations", row -> true).size() + 1),
                "empId", r.p("empId"), "reason", r.p("reason"), "email", r.p("email"), "phone", r.p("phone"),
                "lwd", lwd.toString(), "status", "Pending TL"));
        return obj("status", "Y", "msg", "Success");
    }

    /** ResigApprovalFrag (level 1: the TL) and ResignationApprovalActivity (level 2: the TL's manager): empId. */
    Object resignations(Req r, String status, int level) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : store.rows("approval_resignations", pending(status))) {
            Map<String, Object> emp = store.find("employees", "empId", str(row, "empId"));
            if (!r.p("empId").equals(manager(emp, level))) {
                continue;
            }
            list.add(obj("empId", str(emp, "empId"),
                    "reason", str(row, "reason"),
                    "address", str(emp, "address"),
                    "resignDate", display(str(row, "date")),
                    "empName", str(emp, "empName"),
                    "mobile", orElse(str(row, "phone"), str(emp, "mobile")),
                    "lwd", display(str(row, "lwd"))));
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "listResignDetails", list);
    }

    /** ResignationApprovalTLAdapter: empId (approver), subEmpId, tlApproval (Y/N). The TL passes a yes on to the BMM. */
    Object resignationApproval(Req r) {
        Map<String, Object> emp = store.find("employees", "empId", r.p("subEmpId"));
        for (Map<String, Object> row : store.rows("approval_resignations",
                row -> r.p("subEmpId").equals(str(row, "empId")) && str(row, "status").startsWith("Pending"))) {
            int level = str(row, "status").equals("Pending TL") ? 1 : 2;
            if (!r.p("empId").equals(manager(emp, level))) {
                continue;
            }
            String next = !r.p("tlApproval").equalsIgnoreCase("Y") ? "Rejected" : level == 1 ? "Pending BMM" : "Approved";
            store.update("approval_resignations", "srno", str(row, "srno"), "status", next);
            return obj("status", "Y", "msg", "Success");
        }
        return obj("status", "N", "msg", "No pending resignation");
    }

    // ---- IMEI reset and app access ----------------------------------------------------------------

    /** FisChangeIMIERequest (multipart): appId, empId (the approver). Pending requests of the approver's team and their teams. */
    Object accessRequests(Req r, String kind) {
        List<Object> list = new ArrayList<>();
        for (String table : ACCESS_TABLES) {
            for (Map<String, Object> row : store.rows(table, pending("Pending").and(row -> kind.equals(str(row, "kind"))))) {
                Map<String, Object> emp = store.find("employees", "empId", str(row, "empId"));
                String approver = r.p("empId");
                if (approver.equals(manager(emp, 1)) || approver.equals(manager(emp, 2)) || approver.equals(str(row, "tlId"))) {
                    list.add(obj("empId", str(emp, "empId"), "srno", key(row), "empName", str(emp, "empName")));
                }
            }
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "msg", "Success", "listblockhistory", list);
    }

    /**
     * FisChangeIMEIRequestRecyclerAdapter: items = [{"empId","appId" (the request's srno)}]. An
     * approved IMEI reset registers the device the request came from; an approved app access
     * unblocks the employee. Either way the login no longer stops at the pending request.
     */
    @SuppressWarnings("unchecked")
    Object approveAccess(Req r, String kind) {
        List<Object> items = jsonList(r.p("items"));
        if (items == null) {
            return obj("status", "N", "msg", "Invalid items");
        }
        if (items.isEmpty()) {
            return obj("status", "N", "msg", "Please select at least one employee");
        }
        int approved = 0;
        for (Object item : items) {
            Map<String, Object> selected = (Map<String, Object>) item;
            String srno = str(selected, "appId");
            String empId = str(selected, "empId");
            Predicate<Map<String, Object>> request = pending("Pending").and(row -> srno.equals(key(row))
                    && empId.equals(str(row, "empId")) && kind.equals(str(row, "kind")));
            for (String table : ACCESS_TABLES) {
                List<Map<String, Object>> rows = store.rows(table, request);
                if (rows.isEmpty()) {
                    continue;
                }
                store.update(table, request, "status", "Approved");
                if (kind.equals("IMEI")) {
                    store.update("employees", "empId", empId, "deviceId", str(rows.get(0), "imei1"));
                } else {
                    store.update("employees", "empId", empId, "blocked", false);
                }
                approved++;
            }
        }
        if (approved == 0) {
            return obj("status", "N", "msg", "No pending request");
        }
        return obj("status", "Y", "msg", "Success");
    }

    // ---- referral, expected resignees -------------------------------------------------------------

    /** ReferJobActivity: empId, branch, location, contactno, name, age, lastOrg, lastSal, designation, qualification, experience. */
    Object saveReferral(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        for (String key : new String[]{"name", "contactno", "lastOrg", "lastSal", "age", "location", "designation",
                "qualification", "experience"}) {
            if (!r.has(key) || r.p(key).equalsIgnoreCase("Select")) {
                return obj("status", "N", "msg", "Please enter " + key);
            }
        }
        if (!r.p("contactno").matches("\\d{10,}")) {
            return obj("status", "N", "msg", "Invalid contact number");
        }
        store.insert("approval_referrals", new LinkedHashMap<>(r.params));
        return obj("status", "Y", "msg", "Referral saved successfully");
    }

    /** TLExpectedResignee: tlId, items = [{"empId","appId"}] (team members expected to resign). */
    @SuppressWarnings("unchecked")
    Object saveExpectedResignees(Req r) {
        List<Object> items = jsonList(r.p("items"));
        if (items == null) {
            return obj("status", "N", "msg", "Invalid items");
        }
        if (items.isEmpty()) {
            return obj("status", "N", "msg", "Please select at least one employee");
        }
        List<String> team = new AttendanceEndpoints(store).below(r.p("tlId"));
        for (Object item : items) {
            if (!team.contains(str((Map<String, Object>) item, "empId"))) {
                return obj("status", "N", "msg", "Not your team member");
            }
        }
        for (Object item : items) {
            store.insert("approval_expectedResignees", obj("tlId", r.p("tlId"),
                    "empId", str((Map<String, Object>) item, "empId"), "appId", str((Map<String, Object>) item, "appId")));
        }
        return obj("status", "Y", "msg", "Success");
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** The employee's manager one (the TL) or two (the TL's own manager) levels up, or "". */
    private String manager(Map<String, Object> emp, int level) {
        String id = str(emp, "tlId");
        if (level == 2) {
            id = str(store.find("employees", "empId", id), "tlId");
        }
        return id;
    }

    /**
     * A request's number: its srno (seeded rows), else made from the employee and the request's
     * start (leave, one per start day) or kind and time (access, one pending per kind).
     */
    private static String key(Map<String, Object> row) {
        if (!str(row, "srno").isEmpty()) {
            return str(row, "srno");
        }
        return str(row, "empId") + "-" + (row.containsKey("kind") ? str(row, "kind") + "-" + str(row, "requestTime") : str(row, "date"));
    }

    private static Predicate<Map<String, Object>> pending(String status) {
        return row -> status.equalsIgnoreCase(str(row, "status"));
    }

    private static String orElse(String value, String fallback) {
        return value.isEmpty() ? fallback : value;
    }
}
