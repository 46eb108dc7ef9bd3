package stubs.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Endpoints.display;
import static stubs.server.Endpoints.isoDate;
import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the leads and AVC Cam (lead lists, PJP, demo kits, DSR, visits, eLead, MIS) screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 *
 * Tables: leads_avcc (AVC Cam leads: custId, empId, custName, custContact, address, city, state,
 * pincode, modelNo, followUp yyyy-MM-dd or followUpInDays, type, status Open/Drop/Sold, remarks),
 * leads_pjp (meetings: srno, custId, empId, meetingDate or meetingInDays, pjpRemarks, isDone),
 * leads_history (custId, followUp, remarks), leads_demokits, leads_sales, leads_onduty,
 * leads_models (trade, modelNo), leads_fis (FIS leads with Leadinterestlist), leads_elead;
 * states, cities and PIN codes: Endpoints.places (over these leads too).
 */
final class LeadEndpoints {

    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("dd-MM-yyyy HH:mm");

    private final Store store;

    LeadEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        map.put("psr_listAVCCLead.action", this::leadList);
        map.put("psr_saveAVCCLead.action", this::saveLead);
        map.put("psr_editAVCCLead.action", this::editLead);
        map.put("psr_listAVCCPJP.action", this::pjpList);
        map.put("psr_doneAVCCPJP.action", this::pjpDone);
        map.put("psr_listTradewiseModelNo.action", this::models);
        map.put("psr_demokitIssuedFlag.action", this::demokitIssuedFlag);
        map.put("psr_demokitAVCCLead.action", this::demokitSave);
        map.put("psr_listAVCCDemokit.action", this::demokitList);
        map.put("psr_demokitAVCCLeadReturn.action", this::demokitReturn);
        map.put("psr_salesAVCCLead.action", this::dsrSale);
        map.put("psr_listAVCCHistory.action", this::history);
        map.put("psr_misLeadVsSale.action", this::leadVsSale);
        map.put("psr_saveOnDuty.action", this::saveOnDuty);
        map.put("psr_showOnDuty.action", this::showOnDuty);
        map.put("psr_listleadallocated.action", this::fisLeads);
        map.put("webto.salesforce.com/servlet.WebToLead", this::webToLead);
        // psr_listState/psr_listCity/psr_listPincode (the edit dialog's address): Endpoints, over these leads too.
    }

    // ---- leads ------------------------------------------------------------------------------

    /** FragLeadHot/Warm/Cold: empId, appId, date. The employee's open leads, address as "street, city, state, PIN". */
    Object leadList(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> lead : store.rows("leads_avcc", row -> r.p("empId").equals(str(row, "empId"))
                && "Open".equals(str(row, "status")))) {
            list.add(obj("followUp", display(followUp(lead)), "custId", str(lead, "custId"),
                    "custAddress", fullAddress(lead), "custContact", str(lead, "custContact"),
                    "modelNo", str(lead, "modelNo"), "custName", str(lead, "custName"), "type", str(lead, "type")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No lead found") : obj("status", "Y", "listAVCCLead", list);
    }

    /** AddNewLead: empId, appId, custName, custContact, custAddress, modelNo, followUp (ddMMyyyy), type. */
    Object saveLead(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        String followUp = isoDate(r.p("followUp"));
        if (!r.has("custName") || !r.has("custContact") || !r.has("custAddress") || followUp.isEmpty()) {
            return obj("status", "N", "msg", "Please fill all the details");
        }
        String custId = String.valueOf(nextNumber("leads_avcc", "custId", 9001));
        String[] parts = r.p("custAddress").split(",");
        boolean split = parts.length == 4;
        store.insert("leads_avcc", obj("custId", custId, "empId", r.p("empId"), "custName", r.p("custName"),
                "custContact", r.p("custContact"), "address", split ? parts[0].trim() : r.p("custAddress"),
                "city", split ? parts[1].trim() : "", "state", split ? parts[2].trim() : "",
                "pincode", split ? parts[3].trim() : "", "modelNo", r.p("modelNo"), "followUp", followUp,
                "type", r.p("type").isEmpty() ? "Hot" : r.p("type"), "status", "Open", "remarks", ""));
        store.insert("leads_pjp", obj("srno", String.valueOf(nextNumber("leads_pjp", "srno", 1)), "custId", custId,
                "empId", r.p("empId"), "meetingDate", followUp, "pjpRemarks", "New lead", "isDone", "N"));
        return obj("status", "Y", "msg", "Success");
    }

    /**
     * DialogEditMap save: custId, empId, custName, custContact, custAddress (street), city, state,
     * pinCode, followUp (ddMMyyyy), modelNo, remarks1, status (" ", "Drop" or "Buy From other Company").
     */
    Object editLead(Req r) {
        String custId = r.p("custId");
        if (store.find("leads_avcc", "custId", custId) == null) {
            return obj("status", "N", "msg", "Lead not found");
        }
        String followUp = isoDate(r.p("followUp"));
        if (followUp.isEmpty()) {
            return obj("status", "N", "msg", "Please enter appointment date");
        }
        String[][] fields = {{"custName", "custName"}, {"custContact", "custContact"}, {"custAddress", "address"},
                {"city", "city"}, {"state", "state"}, {"pinCode", "pincode"}, {"modelNo", "modelNo"}, {"remarks1", "remarks"}};
        for (String[] field : fields) {
            if (r.has(field[0])) {
                store.update("leads_avcc", "custId", custId, field[1], r.p(field[0]));
            }
        }
        store.update("leads_avcc", "custId", custId, "followUp", followUp);
        if (!r.p("status").trim().isEmpty()) {
            store.update("leads_avcc", "custId", custId, "status", "Drop");
            store.update("leads_avcc", "custId", custId, "dropReason", r.p("status").trim());
        }
        store.insert("leads_history", obj("custId", custId, "followUp", followUp, "remarks", r.p("remarks1")));
        store.insert("leads_pjp", obj("srno", String.valueOf(nextNumber("leads_pjp", "srno", 1)), "custId", custId,
                "empId", r.p("empId"), "meetingDate", followUp, "pjpRemarks", r.p("remarks1"), "isDone", "N"));
        return obj("status", "Y", "msg", "Success");
    }

    // ---- PJP ----------------------------------------------------------------------------------

    /** FragPJPScheduleToday/Pending/Done: empId, appId, date. Meetings typed Done, Today or Pending. */
    Object pjpList(Req r) {
        String today = LocalDate.now().toString();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> pjp : store.rows("leads_pjp", row -> r.p("empId").equals(str(row, "empId")))) {
            Map<String, Object> lead = store.find("leads_avcc", "custId", str(pjp, "custId"));
            if (lead == null) {
                continue;
            }
            String date = meetingDate(pjp);
            String type = "Y".equals(str(pjp, "isDone")) ? "Done" : date.equals(today) ? "Today" : "Pending";
            list.add(obj("followUp", display(date), "custId", str(lead, "custId"), "custAddress", str(lead, "address"),
                    "custContact", str(lead, "custContact"), "modelNo", str(lead, "modelNo"),
                    "custName", str(lead, "custName"), "type", type, "srno", str(pjp, "srno"),
                    "state", str(lead, "state"), "city", str(lead, "city"), "pincode", str(lead, "pincode")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No PJP found") : obj("status", "Y", "listAVCCLead", list);
    }

    /** PJPPendingRecyclerView: empId, srno, custId, isDone=Y. */
    Object pjpDone(Req r) {
        List<Map<String, Object>> pending = store.rows("leads_pjp", row -> r.p("srno").equals(str(row, "srno"))
                && r.p("empId").equals(str(row, "empId")) && !"Y".equals(str(row, "isDone")));
        if (pending.isEmpty()) {
            return obj("status", "N", "msg", "No pending PJP found");
        }
        store.update("leads_pjp", "srno", r.p("srno"), "isDone", "Y".equals(r.p("isDone")) ? "Y" : "N");
        return obj("status", "Y", "msg", "Success");
    }

    /** DialogEditMap: GET ?trade=Camera. */
    Object models(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : store.rows("leads_models", row -> r.p("trade").equalsIgnoreCase(str(row, "trade")))) {
            list.add(obj("modelNo", str(row, "modelNo")));
        }
        return list.isEmpty() ? obj("status", "N") : obj("status", "Y", "listTradewiseModelNo", list);
    }

    // ---- demo kits ------------------------------------------------------------------------------

    /** DialogEditMap: custId, empId, appId. Y while a kit issued to the customer is not returned. */
    Object demokitIssuedFlag(Req r) {
        return obj("status", "Y", "demokitIssuedFlag", kitOut(r.p("custId")) ? "Y" : "N");
    }

    /**
     * DialogEditMap demo only (isKitIssue=N, remarks) and DemoKitActivity (isKitIssue=Y, proffNo,
     * serialNo, modelNo, remarks, files proofFrontImg, proofBackImg, cameraImg); both: empId, appId, custId.
     */
    Object demokitSave(Req r) {
        if (store.find("leads_avcc", "custId", r.p("custId")) == null) {
            return obj("status", "N", "msg", "Lead not found");
        }
        boolean kit = "Y".equals(r.p("isKitIssue"));
        if (kit && (!r.has("proffNo") || !r.has("serialNo") || r.files.size() < 3)) {
            return obj("status", "N", "msg", "Please give id proof, serial number and photos");
        }
        if (kit && kitOut(r.p("custId"))) {
            return obj("status", "N", "msg", "Kit is already issued");
        }
        String srno = String.valueOf(nextNumber("leads_demokits", "srno", 1));
        for (Map.Entry<String, Req.Upload> file : r.files.entrySet()) {
            store.putUpload("/PI/uploads/demokit/" + srno + "_" + file.getKey() + ".jpg", file.getValue());
        }
        store.insert("leads_demokits", obj("srno", srno, "custId", r.p("custId"), "empId", r.p("empId"),
                "isKitIssue", kit ? "Y" : "N", "proffNo", r.p("proffNo"), "serialNo", r.p("serialNo"),
                "modelNo", r.p("modelNo"), "remarks", r.p("remarks"), "returnDate", ""));
        return obj("status", "Y", "msg", "Success");
    }

    private boolean kitOut(String custId) {
        return !store.rows("leads_demokits", row -> custId.equals(str(row, "custId"))
                && "Y".equals(str(row, "isKitIssue")) && str(row, "returnDate").isEmpty()).isEmpty();
    }

    /** DemoKitHistory: empId, appId. Kits the employee issued, newest first. */
    Object demokitList(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> kit : store.rows("leads_demokits", row -> r.p("empId").equals(str(row, "empId"))
                && "Y".equals(str(row, "isKitIssue")))) {
            Map<String, Object> lead = store.find("leads_avcc", "custId", str(kit, "custId"));
            list.add(0, obj("returnDate", str(kit, "returnDate").isEmpty() ? "" : display(str(kit, "returnDate")),
                    "srno", str(kit, "srno"), "proffDate", display(str(kit, "date")),
                    "custName", str(lead, "custName"), "custAddress", fullAddress(lead),
                    "modelNo", str(kit, "modelNo").isEmpty() ? str(lead, "modelNo") : str(kit, "modelNo"),
                    "custId", str(kit, "custId")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No History found") : obj("status", "Y", "listAVCCDemokit", list);
    }

    /** DemokitHistoryRecyclerView: custId, appId, empId, srno, returnDate (ddMMyyyy). */
    Object demokitReturn(Req r) {
        String date = isoDate(r.p("returnDate"));
        List<Map<String, Object>> open = store.rows("leads_demokits", row -> r.p("srno").equals(str(row, "srno"))
                && r.p("custId").equals(str(row, "custId")) && str(row, "returnDate").isEmpty());
        if (open.isEmpty() || date.isEmpty()) {
            return obj("status", "N", "msg", "No issued kit found");
        }
        store.update("leads_demokits", "srno", r.p("srno"), "returnDate", date);
        return obj("status", "Y", "msg", "Success");
    }

    // ---- DSR, history, MIS ---------------------------------------------------------------------

    /** DSR, multipart: appId, empId, custId (absent from the drawer), invoiceNo, dealerName, qty, file img. */
    Object dsrSale(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        if (!r.has("invoiceNo") || !r.has("dealerName") || !r.has("qty") || r.files.get("img") == null) {
            return obj("status", "N", "msg", "Please give invoice number, dealer, quantity and invoice image");
        }
        String srno = String.valueOf(nextNumber("leads_sales", "srno", 1));
        store.putUpload("/PI/uploads/dsr/" + srno + "_invoice.jpg", r.files.get("img"));
        store.insert("leads_sales", obj("srno", srno, "empId", r.p("empId"), "custId", r.has("custId") ? r.p("custId") : "",
                "invoiceNo", r.p("invoiceNo"), "dealerName", r.p("dealerName"), "qty", r.p("qty")));
        if (r.has("custId")) {
            store.update("leads_avcc", "custId", r.p("custId"), "status", "Sold");
        }
        return obj("status", "Y", "msg", "Success");
    }

    /** More: empId, appId, custId. Lead follow-ups, PJP meetings and demo kits of the customer. */
    Object history(Req r) {
        String custId = r.p("custId");
        if (store.find("leads_avcc", "custId", custId) == null) {
            return obj("status", "N", "msg", "No any record found");
        }
        List<Object> leads = new ArrayList<>();
        for (Map<String, Object> row : store.rows("leads_history", row -> custId.equals(str(row, "custId")))) {
            leads.add(obj("followUp", display(str(row, "followUp")), "remarks", str(row, "remarks")));
        }
        List<Object> pjps = new ArrayList<>();
        for (Map<String, Object> row : store.rows("leads_pjp", row -> custId.equals(str(row, "custId")))) {
            pjps.add(obj("pjpRemarks", str(row, "pjpRemarks"), "pjpMeetingDate", display(meetingDate(row))));
        }
        List<Object> kits = new ArrayList<>();
        for (Map<String, Object> row : store.rows("leads_demokits", row -> custId.equals(str(row, "custId")))) {
            kits.add(obj("proffDate", display(str(row, "date")), "remarks", str(row, "remarks")));
        }
        return obj("status", "Y", "listAVCCLead", leads, "listAVCCPJP", pjps, "listAVCCKit", kits);
    }

    /** AVCLEADSaleFragment: empId, appId. Counts of the employee's leads by status. */
    Object leadVsSale(Req r) {
        List<Map<String, Object>> leads = store.rows("leads_avcc", row -> r.p("empId").equals(str(row, "empId")));
        if (leads.isEmpty()) {
            return obj("status", "N");
        }
        int drop = 0;
        int sales = 0;
        for (Map<String, Object> lead : leads) {
            drop += "Drop".equals(str(lead, "status")) ? 1 : 0;
            sales += "Sold".equals(str(lead, "status")) ? 1 : 0;
        }
        return obj("status", "Y", "lead", String.valueOf(leads.size()), "drop", String.valueOf(drop),
                "pending", String.valueOf(leads.size() - drop - sales), "sales", String.valueOf(sales));
    }

    // ---- visits --------------------------------------------------------------------------------

    /** VisitActivity: empId, appId, branchId, location, agenda, contactno, isSubmitted, latitude, longitude, remarks, sender_name, sender_contact, transportType, visitType. */
    Object saveOnDuty(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        if (!r.has("location") || !r.has("agenda") || !r.has("visitType")) {
            return obj("status", "N", "msg", "Please give location, agenda and visit type");
        }
        Map<String, Object> row = new LinkedHashMap<>(r.params);
        row.put("srno", String.valueOf(nextNumber("leads_onduty", "srno", 1)));
        row.put("DATE", LocalDateTime.now().format(SERVER_TIME));
        store.insert("leads_onduty", row);
        return obj("status", "Y", "msg", "Success");
    }

    /** VisitActivity: GET empId, date (ddMMyyyy), appId. "V" with the day's entries. */
    Object showOnDuty(Req r) {
        String date = isoDate(r.p("date"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : store.rows("leads_onduty", row -> r.p("empId").equals(str(row, "empId"))
                && date.equals(str(row, "date")))) {
            list.add(obj("location", str(row, "location"), "visitType", str(row, "visitType"),
                    "contactno", str(row, "contactno"), "agenda", str(row, "agenda"), "remarks", str(row, "remarks"),
                    "DATE", str(row, "DATE"), "isSubmitted", str(row, "isSubmitted"), "srno", str(row, "srno"),
                    "longitude", str(row, "longitude"), "latitude", str(row, "latitude")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No any Visit is found") : obj("status", "V", "ooList", list);
    }

    // ---- FIS leads and eLead -------------------------------------------------------------------

    /** DigitalFisAct: empId. Digital leads allocated to the FIS, each with its product interests. */
    Object fisLeads(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> lead : store.rows("leads_fis", row -> r.p("empId").equals(str(row, "empId")))) {
            lead.remove("empId");
            list.add(lead);
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No lead found.") : obj("status", "Y", "listleadallocated", list);
    }

    /** ELeadRegistrationFormActivity: Salesforce Web-to-Lead form fields; the body is shown to the user as it is. */
    Object webToLead(Req r) {
        // Answers with a JSON status object that holds a lead ID made from a running counter,
        // unlike the public Web-to-Lead servlet, which does not give back the created lead's ID in
        // its response.
        if (!r.has("first_name") || !r.has("mobile") || !r.has("oid")) {
            return obj("status", "N", "msg", "Missing required fields: first_name, mobile, oid");
        }
        int seq = nextNumber("leads_elead", "seq", 1);
        String leadId = "00Q" + (1000000 + seq);
        store.insert("leads_elead", obj("seq", String.valueOf(seq), "leadId", leadId,
                "first_name", r.p("first_name"), "last_name", r.p("last_name"), "mobile", r.p("mobile"),
                "productInterest", r.p("00N5g00000T2yGu"), "callDate", r.p("00N5g00000dJGUD"),
                "timeSlot", r.p("00N5g00000T2yHB"), "NDWDCode", r.p("00N5g00000T2yGo"), "pincode", r.p("00N5g00000T2yGr"),
                "source", r.p("Source_of_Leads__c")));
        return obj("status", "Y", "msg", "Lead " + leadId + " created for " + (r.p("first_name") + " " + r.p("last_name")).trim());
    }

    // ---- helpers -----------------------------------------------------------------------------------

    private static String fullAddress(Map<String, Object> lead) {
        if (lead == null) {
            return "";
        }
        StringBuilder out = new StringBuilder(str(lead, "address"));
        for (String part : new String[]{"city", "state", "pincode"}) {
            if (!str(lead, part).isEmpty()) {
                out.append(", ").append(str(lead, part));
            }
        }
        return out.toString();
    }

    private static String followUp(Map<String, Object> lead) {
        return lead.containsKey("followUp") ? str(lead, "followUp")
                : LocalDate.now().plusDays(Long.parseLong(str(lead, "followUpInDays"))).toString();
    }

    private static String meetingDate(Map<String, Object> pjp) {
        return pjp.containsKey("meetingDate") ? str(pjp, "meetingDate")
                : LocalDate.now().plusDays(Long.parseLong(str(pjp, "meetingInDays"))).toString();
    }

    private int nextNumber(String table, String field, int first) {
        int next = first;
        for (Map<String, Object> row : store.rows(table, row -> true)) {
            try {
                next = Math.max(next, Integer.parseInt(str(row, field)) + 1);
            } catch (NumberFormatException e) {
                // rows without a number do not count
            }
        }
        return next;
    }
}
