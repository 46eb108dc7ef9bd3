/*
 * Maps action names to handlers that save, list and close stock and service issues, save and list
 * Aap Ki Awaaz entries, and list, mark viewed and delete notifications, all by reading and writing
 * Store tables; register puts them into the server's map. Saves check the posted model against
 * sales_products and the posted dates and numbers, then insert a row whose id is a prefix plus
 * 1001 plus the table's row count, so the first stock issue is SI1001. Lists keep the posting
 * empId's rows, show yyyy-MM-dd dates as dd-MM-yyyy and answer status N with "No Record Found"
 * when empty.
 */
package stubs.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubs.server.Endpoints.isoDate;
import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the stock and service issues, Aap Ki Awaaz and notifications screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 *
 * Tables: issue_stock, issue_service, issue_aka, issue_notifications; sales_products (the model
 * catalogue of SalesEndpoints) for checking posted models. The address dialog's state, city and
 * PIN code lists are the shared answers of Endpoints.
 */
final class IssueEndpoints {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final Store store;

    IssueEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        map.put("psr_saveStockIssue.action", this::saveStockIssue);
        map.put("psr_listStockIssue.action", this::stockIssues);
        map.put("psr_closeStockIssue.action", r -> close(r, "issue_stock"));
        map.put("psr_saveServiceIssue.action", this::saveServiceIssue);
        map.put("psr_listServiceIssue.action", this::serviceIssues);
        map.put("psr_closeServiceIssue.action", r -> close(r, "issue_service"));
        map.put("psr_saveAKA.action", this::saveAka);
        map.put("psr_listAKA.action", this::akaList);
        map.put("psr_listNotification.action", this::notifications);
        map.put("psr_viewedNotification.action", this::notificationViewed);
        map.put("psr_delNotification.action", this::notificationCleared);
    }

    /** A stored yyyy-MM-dd date as the screens show it; "" stays "". */
    private static String shown(String iso) {
        return iso.isEmpty() ? "" : LocalDate.parse(iso).format(SHOWN);
    }

    private boolean knownModel(String category, String model) {
        return !store.rows("sales_products", row -> category.equalsIgnoreCase(str(row, "category"))
                && model.equalsIgnoreCase(str(row, "model"))).isEmpty();
    }

    private String nextId(String table, String prefix) {
        return prefix + (1001 + store.rows(table, row -> true).size());
    }

    /** The employee's issues in the table: the open ones, or the closed ones for flag 2. */
    private List<Map<String, Object>> issues(Req r, String table) {
        String status = r.p("flag").equals("2") ? "Close" : "Open";
        return store.rows(table, row -> r.p("empId").equals(str(row, "empId")) && status.equalsIgnoreCase(str(row, "status")));
    }

    /** Keeps the optional file part img at /PI/uploads/FOLDER/ID.jpg; that path, or "" without one. */
    private String keepImage(Req r, String folder, String id) {
        Req.Upload img = r.files.get("img");
        if (img == null) {
            return "";
        }
        String link = "/PI/uploads/" + folder + "/" + id + ".jpg";
        store.putUpload(link, img);
        return link;
    }

    // ---- stock issues --------------------------------------------------------------------------

    /** Multipart: empId, appId, NDWDCode, branchId, productCategory, modelNumber, outStockDate (ddMMyyyy), quantityRequired, currentStock, description, issueStatus. */
    Object saveStockIssue(Req r) {
        if (!knownModel(r.p("productCategory"), r.p("modelNumber"))) {
            return obj("msg", "Invalid model");
        }
        String outStock = isoDate(r.p("outStockDate"));
        if (outStock.isEmpty() || !r.p("quantityRequired").matches("\\d+") || !r.p("currentStock").matches("\\d+")) {
            return obj("msg", "Invalid date or quantity");
        }
        store.insert("issue_stock", obj("issueId", nextId("issue_stock", "SI"), "empId", r.p("empId"), "appId", r.p("appId"),
                "NDWDCode", r.p("NDWDCode"), "branchId", r.p("branchId"), "category", r.p("productCategory"),
                "model", r.p("modelNumber"), "outStockDate", outStock, "qtyRequired", r.p("quantityRequired"),
                "currStock", r.p("currentStock"), "issueDescription", r.p("description"),
                "status", r.p("issueStatus").isEmpty() ? "Open" : r.p("issueStatus"), "closeDate", ""));
        return obj("msg", "Success");
    }

    /** empId, appId, flag (1 open, 2 closed). */
    Object stockIssues(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : issues(r, "issue_stock")) {
            list.add(obj("issueId", str(row, "issueId"), "closeDate", shown(str(row, "closeDate")), "currStock", str(row, "currStock"),
                    "onDate", shown(str(row, "date")), "outStockDate", shown(str(row, "outStockDate")), "model", str(row, "model"),
                    "qtyRequired", str(row, "qtyRequired"), "category", str(row, "category"),
                    "issueDescription", str(row, "issueDescription"), "status", str(row, "status")));
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "listStockIssue", list);
    }

    /** empId, appId, issueId, issueStatus (Close). Only the raiser's open issue is changed. */
    Object close(Req r, String table) {
        Map<String, Object> issue = store.find(table, "issueId", r.p("issueId"));
        if (issue == null || !r.p("empId").equals(str(issue, "empId"))) {
            return obj("msg", "Invalid issue");
        }
        if (!"Open".equalsIgnoreCase(str(issue, "status")) || !"Close".equalsIgnoreCase(r.p("issueStatus"))) {
            return obj("msg", "Issue is not open");
        }
        store.update(table, "issueId", r.p("issueId"), "status", "Close");
        store.update(table, "issueId", r.p("issueId"), "closeDate", LocalDate.now().toString());
        return obj("msg", "Success");
    }

    // ---- service issues ------------------------------------------------------------------------

    /** Multipart: empId, appId, branchId, fnImg, invoiceNo, invoiceDate (ddMMyyyy), customer fields, productCategory, modelNumber, description, serviceRegistrationNo, issueStatus, state, city, pincode, NDWDCode; file part img (the bill). */
    Object saveServiceIssue(Req r) {
        if (!knownModel(r.p("productCategory"), r.p("modelNumber"))) {
            return obj("msg", "Invalid model");
        }
        String invoiceDate = isoDate(r.p("invoiceDate"));
        if (invoiceDate.isEmpty() || !r.p("customerNo").matches("\\d{10}")) {
            return obj("msg", "Invalid invoice date or contact");
        }
        String status = r.p("issueStatus");
        String id = nextId("issue_service", "SV");
        String link = keepImage(r, "serviceIssue", id);
        store.insert("issue_service", obj("issueId", id, "empId", r.p("empId"), "appId", r.p("appId"),
                "branchId", r.p("branchId"), "NDWDCode", r.p("NDWDCode"), "invoiceNo", r.p("invoiceNo"), "invoiceDate", invoiceDate,
                "customerName", r.p("customerName"), "customerNo", r.p("customerNo"), "customerAddress", r.p("customerAddress"),
                "productCategory", r.p("productCategory"), "modelNumber", r.p("modelNumber"), "description", r.p("description"),
                "serviceRegistrationNo", r.p("serviceRegistrationNo"), "status", status, "state", r.p("state"),
                "city", r.p("city"), "pincode", r.p("pincode"), "bill", link,
                "closeDate", "Close".equalsIgnoreCase(status) ? LocalDate.now().toString() : ""));
        return obj("msg", "Success");
    }

    /** empId, appId, flag (1 open, 2 closed). */
    Object serviceIssues(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : issues(r, "issue_service")) {
            list.add(obj("closeDate", shown(str(row, "closeDate")), "issueId", str(row, "issueId"), "mobile", str(row, "customerNo"),
                    "description", str(row, "description"), "modelNumber", str(row, "modelNumber"), "invoiceNo", str(row, "invoiceNo"),
                    "issueDate", shown(str(row, "date")), "invoiceDate", shown(str(row, "invoiceDate")),
                    "customerName", str(row, "customerName"), "productCategory", str(row, "productCategory"),
                    "status", str(row, "status")));
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "listPTRMIS", list);
    }

    // ---- Aap Ki Awaaz --------------------------------------------------------------------------

    /** Multipart: appId, empId, issue (the type), description, fnImg; optional file part img. */
    Object saveAka(Req r) {
        if (!r.has("description")) {
            return obj("msg", "Please enter your issue");
        }
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("msg", "Invalid Employee");
        }
        String id = nextId("issue_aka", "AKA");
        String link = keepImage(r, "aka", id);
        store.insert("issue_aka", obj("akaId", id, "empId", r.p("empId"), "appId", r.p("appId"), "issue", r.p("issue"),
                "description", r.p("description"), "file", link));
        return obj("msg", "Success");
    }

    /** appId, empId. The user's entries, newest first. */
    Object akaList(Req r) {
        List<Map<String, Object>> rows = store.rows("issue_aka", row -> r.p("empId").equals(str(row, "empId")));
        rows.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            String file = str(row, "file");
            list.add(obj("date", shown(str(row, "date")), "file", file.isEmpty() ? "" : "http://127.0.0.1" + file,
                    "description", str(row, "description"), "akaId", str(row, "akaId"), "classification", str(row, "issue")));
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "listAKA", list);
    }

    // ---- notifications -------------------------------------------------------------------------

    /** appId, empId. The user's notifications not cleared, newest first. */
    Object notifications(Req r) {
        List<Map<String, Object>> rows = store.rows("issue_notifications", row -> r.p("empId").equals(str(row, "empId")));
        rows.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            list.add(obj("ndate", shown(str(row, "date")), "isView", str(row, "isView"), "srno", str(row, "srno"),
                    "description", str(row, "description"), "title", str(row, "title")));
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "listNotification", list);
    }

    private boolean ownNotification(Req r) {
        Map<String, Object> row = store.find("issue_notifications", "srno", r.p("srno"));
        return row != null && r.p("empId").equals(str(row, "empId"));
    }

    /** appId, empId, srno. */
    Object notificationViewed(Req r) {
        if (!ownNotification(r)) {
            return obj("msg", "Invalid notification");
        }
        store.update("issue_notifications", "srno", r.p("srno"), "isView", "Y");
        return obj("msg", "Success");
    }

    /** appId, empId, srno. */
    Object notificationCleared(Req r) {
        if (!ownNotification(r)) {
            return obj("msg", "Invalid notification");
        }
        store.remove("issue_notifications", row -> r.p("srno").equals(str(row, "srno")));
        return obj("msg", "Success");
    }
}
