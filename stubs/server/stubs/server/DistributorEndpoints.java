package stubs.server;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static stubs.server.Endpoints.keyed;
import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the PCS/JSO distributor sales, orders, shipments, sell-out, channel expansion screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 *
 * Tables: pcs_distributors (by branch), pcs_dealers (dealer addresses per distributor), pcs_products,
 * pcs_sales, pcs_orders (one row per order line, key lineId), pcs_targets, pcs_sellout,
 * pcs_channelExpansion, pcs_displayTrend.
 */
final class DistributorEndpoints {

    private static final DateTimeFormatter MON_YYYY = DateTimeFormatter.ofPattern("MMM-yyyy", Locale.ENGLISH);
    private static final DateTimeFormatter MMYYYY = DateTimeFormatter.ofPattern("MMyyyy");
    private static final DateTimeFormatter SLASH_DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy");
    private static final DateTimeFormatter DDMMYYYY = DateTimeFormatter.ofPattern("ddMMyyyy");

    private final Store store;

    DistributorEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        map.put("psr_listPCSDistributor.action", this::distributors);
        map.put("psr_listPCSDealer.action", this::dealers);
        map.put("psr_listPCSDealerAddress.action", this::dealerAddresses);
        map.put("psr_listPCSCategory.action", this::categories);
        map.put("psr_listPCSSubCategory.action", this::subCategories);
        map.put("psr_listPCSModel.action", this::subCategoryModels);
        map.put("psr_savePCSSales.action", this::saveSales);
        map.put("psr_savePCSOrderDetails.action", this::saveOrder);
        map.put("psr_listPCSOrderDetails.action", this::orderDetails);
        map.put("psr_closePCSOrderDetails.action", this::closeOrderLine);
        map.put("psr_listPCSOrdershipment.action", this::orderShipments);
        map.put("psr_savePCSShippedOrder.action", this::saveShipment);
        map.put("psr_listSOCSMSSellOut.action", this::sellOutList);
        map.put("psr_saveSOCSMSSellOut.action", this::saveSellOut);
        map.put("psr_listSOCSMSSellOutdealerwisedate.action", this::sellOutDates);
        map.put("psr_savePCSChannelExpansionRequest.action", this::saveChannelExpansion);
        map.put("psr_listPCSChannelExpansionRequest.action", this::channelExpansionList);
        map.put("psr_listPCSJSOTarget.action", this::targetAchievement);
        map.put("psr_listLast3months.action", r -> months("listLast3months"));
        map.put("psr_listPSCDisplaytrend.action", this::displayTrend);
        map.put("psr_listMon_yyyy.action", r -> months("listMon_yyyy"));
        map.put("psr_listPSRTrade.action", r -> list("listPSRTrade", "tradeId", store.rows("pcs_displayTrend", t -> true), "tradeId"));
        // psr_listBranchwiseDealer: Endpoints; psr_listPSRCategory/psr_listPSRModel: SalesEndpoints (both catalogues).
    }

    // ---- distributors and dealers ---------------------------------------------------------------

    /** empId: the distributors of the employee's branch. */
    Object distributors(Req r) {
        String branchId = str(store.find("employees", "empId", r.p("empId")), "branchId");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : store.rows("pcs_distributors", d -> branchId.equals(str(d, "branchId")))) {
            out.add(obj("distributorId", str(d, "distributorId"), "distributorName", str(d, "distributorName")));
        }
        return answer("listPCSDistributor", out);
    }

    /** distributorId: the names of its dealers. */
    Object dealers(Req r) {
        return list("listPCSDealer", "dealerName",
                store.rows("pcs_dealers", d -> r.p("distributorId").equals(str(d, "distributorId"))), "dealerName");
    }

    /** dealerName (empId): the dealer's addresses among the distributors of the employee's branch. */
    Object dealerAddresses(Req r) {
        Set<String> distributors = distributorIds(r.p("empId"));
        Set<String> seen = new LinkedHashSet<>();
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> d : store.rows("pcs_dealers", d -> r.p("dealerName").equals(str(d, "dealerName"))
                && (distributors.isEmpty() || distributors.contains(str(d, "distributorId"))))) {
            if (seen.add(str(d, "dealerId"))) {
                out.add(obj("dealerId", str(d, "dealerId"), "NDWDCode", str(d, "NDWDCode"), "city", str(d, "city")));
            }
        }
        return answer("listPCSDealerAddress", out);
    }

    /** appId. Categories of the PCS catalogue (the competition-info forms ask the same action). */
    Object categories(Req r) {
        List<Map<String, Object>> rows = store.rows("pcs_products", p -> true);
        return list("listPCSCategory", "category", rows, "category");
    }

    /** category, appId. Its sub-categories in the PCS catalogue. */
    Object subCategories(Req r) {
        return list("listPCSSubCategory", "subCategory",
                store.rows("pcs_products", p -> r.p("category").equals(str(p, "category"))), "subCategory");
    }

    /**
     * subCategory, appId. Models of the sub-category: the PCS catalogue's, then the sales catalogue's
     * (FisSaveFocusModelActivity asks with the sub-categories of the target screens).
     */
    Object subCategoryModels(Req r) {
        Set<String> models = new LinkedHashSet<>();
        for (Map<String, Object> p : store.rows("pcs_products", p -> r.p("subCategory").equals(str(p, "subCategory")))) {
            models.add(str(p, "modelNo"));
        }
        for (Map<String, Object> p : store.rows("sales_products", p -> r.p("subCategory").equals(str(p, "subCategory")))) {
            models.add(str(p, "model"));
        }
        return answer("listPCSModel", keyed("modelNo", models));
    }

    // ---- distributor sales and orders -----------------------------------------------------------

    /** DistributerSales: appId, empId, dealerId, items = [{modelNumber, qty, category, subCategory}]. */
    Object saveSales(Req r) {
        List<Map<String, Object>> items = items(r.p("items"));
        if (items.isEmpty() || !r.has("dealerId")) {
            return obj("msg", "Failed");
        }
        for (Map<String, Object> item : items) {
            store.insert("pcs_sales", obj("empId", r.p("empId"), "dealerId", r.p("dealerId"),
                    "category", str(item, "category"), "subCategory", str(item, "subCategory"),
                    "modelNumber", str(item, "modelNumber"), "qty", str(item, "qty")));
        }
        return obj("msg", "Success");
    }

    /**
     * OrderCollection and AddOrderCollectionActivity: appId, empId, dealerId, distributorId
     * [, branchId], items = [{modelNumber, qty, category, subCategory[, unitPrice, totalPrice]}].
     */
    Object saveOrder(Req r) {
        List<Map<String, Object>> items = items(r.p("items"));
        if (items.isEmpty() || !r.has("dealerId")) {
            return obj("msg", "Failed");
        }
        String distributorId = r.has("distributorId") ? r.p("distributorId")
                : str(store.find("pcs_dealers", "dealerId", r.p("dealerId")), "distributorId");
        Set<String> orderIds = new LinkedHashSet<>();
        for (Map<String, Object> line : store.rows("pcs_orders", o -> true)) {
            orderIds.add(str(line, "orderId"));
        }
        String orderId = "PCS" + (1001 + orderIds.size());
        int srno = 0;
        for (Map<String, Object> item : items) {
            srno++;
            String price = str(item, "unitPrice");
            if (price.isEmpty()) {
                price = str(store.find("pcs_products", "modelNo", str(item, "modelNumber")), "price");
            }
            store.insert("pcs_orders", obj("lineId", orderId + "/" + srno, "orderId", orderId, "srno", String.valueOf(srno),
                    "empId", r.p("empId"), "distributorId", distributorId, "dealerId", r.p("dealerId"),
                    "category", str(item, "category"), "subCategory", str(item, "subCategory"),
                    "model", str(item, "modelNumber"), "orderQty", str(item, "qty"), "price", price,
                    "shippedQty", "0", "droppedQty", "0"));
        }
        return obj("msg", "Success", "orderId", orderId);
    }

    /** OrderJso: dealerId, distributorId. */
    Object orderDetails(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> line : orderLines(r.p("distributorId"), r.p("dealerId"))) {
            out.add(obj("orderId", str(line, "orderId"), "srno", str(line, "srno"), "model", str(line, "model"),
                    "totalQty", str(line, "orderQty"), "shippedQty", str(line, "shippedQty"),
                    "balanceQty", String.valueOf(balance(line)), "orderDate", orderDate(line), "status", status(line)));
        }
        return answer("listPCSOrderDetails", out);
    }

    /** JsoOrderRecyclerview: orderId, srno, qty, type (Shipped Qty or Dropped Qty), remarks, empId. */
    Object closeOrderLine(Req r) {
        Map<String, Object> line = store.find("pcs_orders", "lineId", r.p("orderId") + "/" + r.p("srno"));
        int qty = toInt(r.p("qty"));
        if (line == null || qty < 0 || qty > balance(line)) {
            return obj("msg", "Failed");
        }
        String column = r.p("type").equalsIgnoreCase("Dropped Qty") ? "droppedQty" : "shippedQty";
        store.update("pcs_orders", "lineId", str(line, "lineId"), column, String.valueOf(toInt(str(line, column)) + qty));
        if (column.equals("droppedQty")) {
            store.update("pcs_orders", "lineId", str(line, "lineId"), "reason", r.p("remarks"));
        }
        return obj("msg", "Success");
    }

    /** JsoOrderCollectionActivity, JSOOrderShipmentActvity: distributorId, dealerId, orderStatus (All, Open, Close, Partially close). */
    Object orderShipments(Req r) {
        String wanted = r.has("orderStatus") ? r.p("orderStatus") : "All";
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> line : orderLines(r.p("distributorId"), r.p("dealerId"))) {
            if (!wanted.equalsIgnoreCase("All") && !wanted.equalsIgnoreCase(status(line))) {
                continue;
            }
            out.add(obj("orderID", str(line, "orderId"), "srno", str(line, "srno"),
                    "distributorId", str(line, "distributorId"), "dealerId", str(line, "dealerId"),
                    "category", str(line, "category"), "subCategory", str(line, "subCategory"), "model", str(line, "model"),
                    "orderQty", str(line, "orderQty"), "shipmentQty", str(line, "shippedQty"), "droppedQty", str(line, "droppedQty"),
                    "price", str(line, "price"), "orderStatus", status(line), "orderDate", orderDate(line)));
        }
        return answer("listPCSOrdershipment", out);
    }

    /** SaveShipmentActivity: orderId, srno1, shippedQty, droppedQty, reason, distributorId, dealerId, model, empId, branchId. */
    Object saveShipment(Req r) {
        Map<String, Object> line = store.find("pcs_orders", "lineId", r.p("orderId") + "/" + r.p("srno1"));
        int shipped = toInt(r.p("shippedQty"));
        int dropped = toInt(r.p("droppedQty"));
        if (line == null || shipped < 0 || dropped < 0 || shipped + dropped > balance(line)) {
            return obj("msg", "Failed");
        }
        String lineId = str(line, "lineId");
        store.update("pcs_orders", "lineId", lineId, "shippedQty", String.valueOf(toInt(str(line, "shippedQty")) + shipped));
        store.update("pcs_orders", "lineId", lineId, "droppedQty", String.valueOf(toInt(str(line, "droppedQty")) + dropped));
        if (dropped > 0) {
            store.update("pcs_orders", "lineId", lineId, "reason", r.p("reason"));
        }
        return obj("msg", "Success");
    }

    // ---- SO sell-out ----------------------------------------------------------------------------

    /** SOSellOutActivity, UploadSoSaleOutActivity: NDWDCode, empId. One row a model: total qty, last added qty. */
    Object sellOutList(Req r) {
        String code = r.p("NDWDCode").trim().toUpperCase(Locale.ROOT);
        Map<String, Map<String, Object>> byModel = new LinkedHashMap<>();
        for (Map<String, Object> row : store.rows("pcs_sellout", s -> code.equals(str(s, "NDWDCode")))) {
            Map<String, Object> sum = byModel.get(str(row, "modelNo"));
            int total = toInt(str(row, "qty")) + (sum == null ? 0 : toInt(str(sum, "qty")));
            Map<String, Object> emp = store.find("employees", "empId", str(row, "empId"));
            byModel.put(str(row, "modelNo"), obj("tCategory", category(str(row, "modelNo")),
                    "modelNo", str(row, "modelNo"), "qty", String.valueOf(total), "addQty", str(row, "qty"),
                    "lastDate", lastDate(row).format(SLASH_DATE), "empId", str(row, "empId"), "empName", str(emp, "empName")));
        }
        Map<String, Object> out = answer("listSOCSMSSellOut", new ArrayList<>(byModel.values()));
        out.put("NDWDCode", code);
        return out;
    }

    /** UploadSoSaleOutActivity: NDWDCode, empId, appId, qty, branchId, modelNo, fromDate, toDate (ddMMyyyy). */
    Object saveSellOut(Req r) {
        if (!r.has("NDWDCode") || !r.has("modelNo") || toInt(r.p("qty")) <= 0) {
            return obj("msg", "Failed");
        }
        store.insert("pcs_sellout", obj("NDWDCode", r.p("NDWDCode").trim().toUpperCase(Locale.ROOT), "empId", r.p("empId"),
                "modelNo", r.p("modelNo"), "qty", String.valueOf(toInt(r.p("qty"))), "branchId", r.p("branchId"),
                "fromDate", r.p("fromDate"), "toDate", r.p("toDate")));
        return obj("msg", "Success");
    }

    /** UploadSoSaleOutActivity: empId, NDWDCode. The next period: the day after the last sell-out to yesterday. */
    Object sellOutDates(Req r) {
        String code = r.p("NDWDCode").trim().toUpperCase(Locale.ROOT);
        LocalDate from = null;
        for (Map<String, Object> row : store.rows("pcs_sellout", s -> code.equals(str(s, "NDWDCode")))) {
            LocalDate next = lastDate(row).plusDays(1);
            if (from == null || next.isAfter(from)) {
                from = next;
            }
        }
        if (from == null) {
            from = LocalDate.now().withDayOfMonth(1);
        }
        LocalDate to = LocalDate.now().minusDays(1);
        if (from.isAfter(to)) {
            from = to;
        }
        List<Object> out = new ArrayList<>();
        out.add(obj("fromDate", from.format(SLASH_DATE), "toDate", to.format(SLASH_DATE)));
        return answer("listSOCSMSSellOutdealerwisedate", out);
    }

    // ---- channel expansion ----------------------------------------------------------------------

    /** ChannelExpansionForm (multipart): empId, appId, branchId, channelClass, dealerName, address, asmName, asmId, distributorName, distributorId, city, district. */
    Object saveChannelExpansion(Req r) {
        for (String field : new String[]{"empId", "channelClass", "dealerName", "address", "asmName", "asmId",
                "distributorName", "distributorId", "city", "district"}) {
            if (!r.has(field)) {
                return obj("msg", "Please fill " + field);
            }
        }
        store.insert("pcs_channelExpansion", obj("empId", r.p("empId"), "branchId", r.p("branchId"), "channelClass", r.p("channelClass"),
                "dealerName", r.p("dealerName"), "address", r.p("address"), "asmName", r.p("asmName"), "asmId", r.p("asmId"),
                "distributorName", r.p("distributorName"), "distributorId", r.p("distributorId"),
                "city", r.p("city"), "district", r.p("district"), "status", "Pending"));
        return obj("msg", "Success");
    }

    /** ChannelExpansionView (multipart): empId, appId, branchId, month (MMyyyy), channelClass. */
    Object channelExpansionList(Req r) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : store.rows("pcs_channelExpansion", c -> r.p("empId").equals(str(c, "empId"))
                && r.p("channelClass").equals(str(c, "channelClass"))
                && r.p("month").equals(LocalDate.parse(str(c, "date")).format(MMYYYY)))) {
            out.add(obj("distributorName", str(row, "distributorName"), "dealerName", str(row, "dealerName"),
                    "asmName", str(row, "asmName"), "status", str(row, "status")));
        }
        return answer("listPCSChannelExpansionRequest", out);
    }

    // ---- target achievement and display trend ---------------------------------------------------

    /** DisplayTrendPcsActivity: empId, distributorId, month (MMM-yyyy). Targets per category against the month's sales of the distributor's dealers. */
    Object targetAchievement(Req r) {
        String month = r.p("month").trim();
        String distributorId = r.p("distributorId");
        Map<String, String> dealerNames = new LinkedHashMap<>();
        for (Map<String, Object> d : store.rows("pcs_dealers", d -> distributorId.equals(str(d, "distributorId")))) {
            dealerNames.put(str(d, "dealerId"), str(d, "dealerName"));
        }
        List<Map<String, Object>> sales = store.rows("pcs_sales", s -> dealerNames.containsKey(str(s, "dealerId")) && month.equals(month(s)));

        List<Object> dealers = new ArrayList<>();
        for (Map.Entry<String, String> dealer : dealerNames.entrySet()) {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> s : sales) {
                if (dealer.getKey().equals(str(s, "dealerId"))) {
                    items.add(obj("category", str(s, "category"), "modtgtValel", str(s, "modelNumber"), "qty", str(s, "qty")));
                }
            }
            if (!items.isEmpty()) {
                dealers.add(obj("dealerId", dealer.getKey(), "dealerName", dealer.getValue(), "sales", items));
            }
        }

        List<Object> targets = new ArrayList<>();
        int tgtSum = 0;
        int achSum = 0;
        double tgtValSum = 0;
        double achValSum = 0;
        for (Map<String, Object> t : store.rows("pcs_targets", t -> distributorId.equals(str(t, "distributorId")) && month.equals(month(t)))) {
            int tgt = toInt(str(t, "tgt"));
            int ach = 0;
            double achVal = 0;
            for (Map<String, Object> s : sales) {
                if (str(t, "category").equals(str(s, "category"))) {
                    ach += toInt(str(s, "qty"));
                    achVal += toInt(str(s, "qty")) * price(str(s, "modelNumber"));
                }
            }
            double tgtVal = tgt * averagePrice(str(t, "category"));
            targets.add(obj("category", str(t, "category"), "tgt", String.valueOf(tgt), "ach", String.valueOf(ach),
                    "achPer", percent(ach, tgt), "tgtVal", String.valueOf(tgtVal), "achVal", String.valueOf(achVal)));
            tgtSum += tgt;
            achSum += ach;
            tgtValSum += tgtVal;
            achValSum += achVal;
        }
        Map<String, Object> out = obj("statusSales", dealers.isEmpty() ? "N" : "Y", "statusTarget", targets.isEmpty() ? "N" : "Y",
                "listPCSDealer", dealers, "listPCSJSOTarget", targets);
        if (!targets.isEmpty()) {
            out.put("tgtsum", String.valueOf(tgtSum));
            out.put("achsum", String.valueOf(achSum));
            out.put("achPersum", percent(achSum, tgtSum));
            out.put("tgtvalsum", String.valueOf(tgtValSum));
            out.put("achvalsum", String.valueOf(achValSum));
        }
        return out;
    }

    /** DisplayTrendWV: empId, distributorId, dealerId (the NDW code), month (MMM-yyyy), tradeId. */
    Object displayTrend(Req r) {
        String code = r.p("dealerId").trim().toUpperCase(Locale.ROOT);
        String dealerName = "";
        for (Map<String, Object> d : store.rows("pcs_dealers", d -> code.equals(str(d, "NDWDCode")))) {
            dealerName = str(d, "dealerName");
        }
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> row : store.rows("pcs_displayTrend", t -> code.equals(str(t, "NDWDCode"))
                && r.p("tradeId").equals(str(t, "tradeId")) && r.p("month").trim().equals(month(t)))) {
            out.add(obj("dealerId", code, "dealerName", dealerName, "tradeId", str(row, "tradeId"),
                    "productCategory", str(row, "productCategory"), "productName", str(row, "productName"), "qty", str(row, "qty")));
        }
        return answer("listPSCDisplaytrend", out);
    }

    /** The current month and the two before it, as MMM-yyyy. */
    Object months(String key) {
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            out.add(obj("month", YearMonth.now().minusMonths(i).format(MON_YYYY)));
        }
        return answer(key, out);
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** The model's category in the PCS catalogue, else in the sales one (the sell-out form lists both). */
    private String category(String modelNo) {
        Map<String, Object> p = store.find("pcs_products", "modelNo", modelNo);
        return p != null ? str(p, "category") : str(store.find("sales_products", "model", modelNo), "category");
    }

    /** {"status": "Y"|"N", key: rows}. */
    private static Map<String, Object> answer(String key, List<Object> rows) {
        return obj("status", rows.isEmpty() ? "N" : "Y", key, rows);
    }

    /** The distinct values of a field, as [{outKey: value}]. */
    private static Map<String, Object> list(String key, String outKey, List<Map<String, Object>> rows, String field) {
        List<String> values = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            values.add(str(row, field));
        }
        return answer(key, keyed(outKey, values));
    }

    private Set<String> distributorIds(String empId) {
        String branchId = str(store.find("employees", "empId", empId), "branchId");
        Set<String> ids = new LinkedHashSet<>();
        for (Map<String, Object> d : store.rows("pcs_distributors", d -> branchId.equals(str(d, "branchId")))) {
            ids.add(str(d, "distributorId"));
        }
        return ids;
    }

    private List<Map<String, Object>> orderLines(String distributorId, String dealerId) {
        return store.rows("pcs_orders", o -> dealerId.equals(str(o, "dealerId"))
                && (distributorId.isEmpty() || distributorId.equals(str(o, "distributorId"))));
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> items(String json) {
        List<Map<String, Object>> items = new ArrayList<>();
        try {
            for (Object item : (List<Object>) Json.parse(json)) {
                if (item instanceof Map && toInt(str((Map<String, Object>) item, "qty")) > 0) {
                    items.add((Map<String, Object>) item);
                }
            }
        } catch (RuntimeException e) {
            items.clear();
        }
        return items;
    }

    private static int balance(Map<String, Object> line) {
        return toInt(str(line, "orderQty")) - toInt(str(line, "shippedQty")) - toInt(str(line, "droppedQty"));
    }

    /** Open: nothing shipped or dropped; Close: nothing left; else Partially close. */
    private static String status(Map<String, Object> line) {
        if (balance(line) <= 0) {
            return "Close";
        }
        return balance(line) == toInt(str(line, "orderQty")) ? "Open" : "Partially close";
    }

    private static String orderDate(Map<String, Object> line) {
        return LocalDate.parse(str(line, "date")).format(SLASH_DATE);
    }

    private static String month(Map<String, Object> row) {
        return LocalDate.parse(str(row, "date")).format(MON_YYYY);
    }

    private static LocalDate lastDate(Map<String, Object> row) {
        try {
            return LocalDate.parse(str(row, "toDate"), DDMMYYYY);
        } catch (RuntimeException e) {
            return LocalDate.parse(str(row, "date"));
        }
    }

    private double price(String modelNo) {
        try {
            return Double.parseDouble(str(store.find("pcs_products", "modelNo", modelNo), "price"));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private double averagePrice(String category) {
        double sum = 0;
        List<Map<String, Object>> products = store.rows("pcs_products", p -> category.equals(str(p, "category")));
        for (Map<String, Object> p : products) {
            sum += price(str(p, "modelNo"));
        }
        return products.isEmpty() ? 0 : Math.round(sum / products.size());
    }

    private static String percent(int ach, int tgt) {
        return tgt == 0 ? "0" : String.valueOf(Math.round(ach * 100.0 / tgt));
    }

    private static int toInt(String s) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
