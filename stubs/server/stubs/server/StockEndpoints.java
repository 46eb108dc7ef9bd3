package stubs.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.Endpoints.isoDate;
import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the purchase, stock, physical audit, SKU display, POSM and brand-store screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 *
 * Tables: the model catalogues of SalesEndpoints (sales_products, pcs_products), stock_productCodes (brand-store
 * product codes of catalogue models), mis_stock and sales_stock (DI FIS stock by serial, per user
 * and per store), sales_imeiStock (mobile stock by IMEI per dealer), sales (what was sold),
 * stock_inventory, stock_physicalAudit, skuDisplay (read by Endpoints' display-status check),
 * stock_skuSent, stock_posmCategories, stock_posm, stock_displayTracking, stock_bsPosm,
 * stock_hygiene, stock_visuals; dealers.
 */
final class StockEndpoints {

    private final Store store;

    StockEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        // The categories, the branch's dealers, the model list, the mobile series and models
        // (SalesEndpoints) and the DI FIS stock lists (MisEndpoints) come from the modules that
        // share them.
        map.put("psr_listPSRStockRequestModel.action", this::models);
        map.put("psr_savePSRPurchase.action", this::savePurchaseDi);
        map.put("psr_listPIMModelCount.action", this::pimModelCount);
        map.put("psr_listPIMModelIMEI.action", this::pimModelImei);
        map.put("psr_savePIMPurchase.action", this::savePimPurchase);
        map.put("psr_listStockInventory.action", r -> inventory(r, "listStockInventory"));
        map.put("psr_listStockInventoryso.action", r -> inventory(r, "listStockInventoryso"));
        map.put("psr_listCategorySubCategoryfromModel.action", this::categoryOfModel);
        map.put("psr_saveStockInventory.action", this::saveInventory);
        map.put("psr_listphysicalaudit.action", this::physicalAudits);
        map.put("psr_savephysicalaudit.action", this::savePhysicalAudit);
        map.put("psr_listSKUDisplay_new.action", this::skuDisplays);
        map.put("psr_saveSKUDisplay_new.action", this::saveSkuDisplay);
        map.put("psr_delSKUDisplay_new.action", this::deleteSkuDisplay);
        map.put("psr_flagSKUDisplay_new.action", this::skuSentFlag);
        map.put("psr_modifiedSKUDisplay_new.action", this::markSkuSent);
        map.put("psr_listPCSIDCategory.action", r -> obj("status", "Y", "listPCSIDCategory", store.rows("stock_posmCategories", row -> true)));
        map.put("psr_savePosmDeployement.action", this::savePosmPvm);
        map.put("psr_listBsPosmDeployment.action", this::bsPosmDone);
        map.put("psr_saveBsPosmDeployment.action", r -> saveWithImage(r, "stock_bsPosm"));
        map.put("psr_listCategorybyProductCode.action", this::categoryOfProductCode);
        map.put("psr_listDisplayTracking.action", this::displayTrackings);
        map.put("psr_saveDisplayTracking.action", this::saveDisplayTracking);
        map.put("psr_saveStoreHygiene.action", this::saveHygiene);
        map.put("psr_saveStoreVisuals.action", r -> saveWithImage(r, "stock_visuals"));
        map.put("psr_listStoreVisuals.action", this::visualsDone);
    }

    // ---- catalogue -------------------------------------------------------------------------------

    /** appId, category. The category's models of the catalogue (sales_products). */
    Object models(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : store.rows("sales_products", row -> r.p("category").equals(str(row, "category")))) {
            list.add(obj("model", str(row, "model"), "productname", str(row, "subCategory") + " " + str(row, "model"),
                    "ssp", str(row, "price"), "ispremium", Boolean.TRUE.equals(row.get("premium")) ? "Y" : "N"));
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "listPSRModel", list);
    }

    private Map<String, Object> product(String model) {
        return SalesEndpoints.product(store, model);
    }

    // ---- DI FIS purchase (stock by serial) -----------------------------------------------------

    /**
     * appId, NDWDCode, serialNo, modelNumber, empId, isCapture. A serial already in stock is
     * refused; a new one joins the user's stock (mis_stock, listed by MisEndpoints) and the store's
     * stock it can be sold from (sales_stock).
     */
    Object savePurchaseDi(Req r) {
        Map<String, Object> p = product(r.p("modelNumber"));
        if (p == null || "Mobile".equals(str(p, "category"))) {
            return obj("msg", "Invalid model");
        }
        String serial = r.p("serialNo").trim();
        if (serial.isEmpty()) {
            return obj("msg", "Please enter serial no");
        }
        if (store.find("mis_stock", "serialNo", serial) != null || store.find("sales_stock", "serialNo", serial) != null) {
            return obj("msg", "Serial no already exists");
        }
        store.insert("mis_stock", obj("empId", r.p("empId"), "modelNo", str(p, "model"),
                "modelName", str(p, "subCategory") + " " + str(p, "model"), "serialNo", serial, "isCapture", r.p("isCapture")));
        store.insert("sales_stock", obj("NDWDCode", r.p("NDWDCode"), "serialNo", serial, "model", str(p, "model"),
                "category", str(p, "category")));
        return obj("msg", "Success");
    }

    // ---- PIM mobile purchase (stock by IMEI) ---------------------------------------------------

    /** The dealer's handsets (sales_imeiStock) not sold yet (no sale with the IMEI). */
    private List<Map<String, Object>> unsoldImei(Req r) {
        return store.rows("sales_imeiStock", row -> r.p("dealerId").equals(str(row, "dealerId"))
                && store.rows("sales", sale -> str(row, "imei1").equals(str(sale, "imei1"))).isEmpty());
    }

    /** appId, empId, dealerId. Unsold handsets counted by model. */
    Object pimModelCount(Req r) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (Map<String, Object> row : unsoldImei(r)) {
            counts.merge(str(row, "model"), 1, Integer::sum);
        }
        List<Object> list = new ArrayList<>();
        counts.forEach((model, qty) -> list.add(obj("qty", String.valueOf(qty), "modelNumber", model)));
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "listPIMModelCount", list);
    }

    /** appId, empId, dealerId, modelNumber, sold=N. The model's unsold IMEIs. */
    Object pimModelImei(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : unsoldImei(r)) {
            if (r.p("modelNumber").equals(str(row, "model"))) {
                list.add(obj("modelName", str(row, "model"), "imei1", str(row, "imei1"), "imei2", str(row, "imei2")));
            }
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "listPIMModelIMEI", list);
    }

    /** appId, empId, imei1, imei2, NDWDCode, dealerId, modelNumber, isCapture. An IMEI already in stock is refused. */
    Object savePimPurchase(Req r) {
        Map<String, Object> p = product(r.p("modelNumber"));
        if (p == null || !"Mobile".equals(str(p, "category"))) {
            return obj("msg", "Invalid model");
        }
        if (!r.has("imei1")) {
            return obj("msg", "Please enter IMEI");
        }
        if (store.find("sales_imeiStock", "imei1", r.p("imei1")) != null) {
            return obj("msg", "IMEI already exists");
        }
        store.insert("sales_imeiStock", obj("dealerId", r.p("dealerId"), "imei1", r.p("imei1"), "imei2", r.p("imei2"),
                "series", str(p, "series"), "model", str(p, "model"), "category", "Mobile", "price", p.get("price"),
                "empId", r.p("empId"), "isCapture", r.p("isCapture")));
        return obj("msg", "Success");
    }

    // ---- store inventory -----------------------------------------------------------------------

    /** NDWDCode[, empId]. The store's display and sales stock by model. */
    Object inventory(Req r, String key) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> row : store.rows("stock_inventory", row -> r.p("NDWDCode").equalsIgnoreCase(str(row, "NDWDCode")))) {
            list.add(obj("modelNo", str(row, "modelNo"), "dqty", str(row, "dqty"), "sqty", str(row, "sqty"),
                    "NDWDCode", str(row, "NDWDCode")));
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", key, list);
    }

    /** modelNo. The model's category and sub-category. */
    Object categoryOfModel(Req r) {
        Map<String, Object> p = product(r.p("modelNo"));
        if (p == null) {
            return obj("status", "N", "msg", "No Record Found");
        }
        List<Object> list = new ArrayList<>();
        list.add(obj("modelNo", str(p, "model"), "category", str(p, "category"), "subCategory", str(p, "subCategory")));
        return obj("status", "Y", "listCategorySubCategoryfromModel", list);
    }

    /** empId, appId, NDWDCode, modelNo, sqty, dqty. Sets the model's stock at the store. */
    Object saveInventory(Req r) {
        Map<String, Object> p = product(r.p("modelNo"));
        if (p == null || !r.has("NDWDCode")) {
            return obj("msg", "Model not available");
        }
        String model = str(p, "model");
        String code = r.p("NDWDCode").toUpperCase();
        // One row per store and model: the new counts replace the old ones.
        store.remove("stock_inventory", row -> code.equalsIgnoreCase(str(row, "NDWDCode")) && model.equals(str(row, "modelNo")));
        store.insert("stock_inventory", obj("NDWDCode", code, "modelNo", model, "dqty", r.p("dqty"), "sqty", r.p("sqty"),
                "empId", r.p("empId")));
        return obj("msg", "Success");
    }

    // ---- physical audit ------------------------------------------------------------------------

    /** appId, NDWDCode, empId, branchId. The dealer's audited SKUs. */
    Object physicalAudits(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : store.rows("stock_physicalAudit", row -> r.p("NDWDCode").equalsIgnoreCase(str(row, "NDWDCode")))) {
            list.add(obj("empId", str(row, "empId"), "branchId", str(row, "branchId"), "modelNumber", str(row, "modelNumber"),
                    "category", str(row, "category"), "dealerwarehousestock", str(row, "dealerwarehousestock"),
                    "dealeroutletstock", str(row, "dealeroutletstock"), "appId", str(row, "appId"), "NDWDCode", str(row, "NDWDCode")));
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "listphysicalaudit", list);
    }

    /** appId, empId, branchId, NDWDCode, modelNumber, category, dealeroutletstock, dealerwarehousestock. */
    Object savePhysicalAudit(Req r) {
        if (store.find("dealers", "NDWDCode", r.p("NDWDCode").toUpperCase()) == null) {
            return obj("msg", "Invalid dealer");
        }
        if (product(r.p("modelNumber")) == null) {
            return obj("msg", "Invalid model");
        }
        String code = r.p("NDWDCode").toUpperCase();
        String model = r.p("modelNumber");
        // One audit row per dealer and model: a later count replaces the earlier one.
        store.remove("stock_physicalAudit", row -> code.equals(str(row, "NDWDCode")) && model.equalsIgnoreCase(str(row, "modelNumber")));
        store.insert("stock_physicalAudit", obj("empId", r.p("empId"), "appId", r.p("appId"), "branchId", r.p("branchId"),
                "NDWDCode", code, "modelNumber", model, "category", r.p("category"),
                "dealeroutletstock", r.p("dealeroutletstock"), "dealerwarehousestock", r.p("dealerwarehousestock")));
        return obj("msg", "Success");
    }

    // ---- SKU display ---------------------------------------------------------------------------

    /**
     * A display row's serial number, a whole number (the app uses it as a view id): its own, or
     * one made from what identifies a seed row.
     */
    private static String srno(Map<String, Object> row) {
        String own = str(row, "srno");
        String seedKey = str(row, "empId") + "-" + str(row, "NDWDCode") + "-" + str(row, "date") + "-" + str(row, "model");
        return own.isEmpty() ? String.valueOf(Math.floorMod(seedKey.hashCode(), 1000000) + 1) : own;
    }

    private String nextSrno() {
        int max = 1000000;
        for (Map<String, Object> row : store.rows("skuDisplay", row -> true)) {
            max = Math.max(max, Integer.parseInt(srno(row)));
        }
        return String.valueOf(max + 1);
    }

    /** appId, NDWDCode, empId. The user's display entries at the store today. */
    Object skuDisplays(Req r) {
        String today = LocalDate.now().toString();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : store.rows("skuDisplay", row -> r.p("empId").equals(str(row, "empId"))
                && r.p("NDWDCode").equals(str(row, "NDWDCode")) && today.equals(str(row, "date")))) {
            String qty = str(row, "displayCount");
            list.add(obj("empId", str(row, "empId"), "srno", srno(row), "qty", qty, "modelNo", str(row, "model"),
                    "category", str(row, "category"), "serialNo", str(row, "serialNo").isEmpty() ? qty : str(row, "serialNo")));
        }
        return obj("status", list.isEmpty() ? "N" : "Y", "listSKUDisplay_new", list);
    }

    /** appId, empId, branchId, NDWDCode, modelNumber, zone, serialNo (the quantity), covidFlag. */
    Object saveSkuDisplay(Req r) {
        Map<String, Object> p = product(r.p("modelNumber"));
        if (p == null) {
            return obj("msg", "Invalid model");
        }
        if (!r.has("serialNo")) {
            return obj("msg", "Please enter quantity");
        }
        String qty = r.p("serialNo");
        store.insert("skuDisplay", obj("srno", nextSrno(), "empId", r.p("empId"),
                "NDWDCode", r.p("NDWDCode"), "branchId", r.p("branchId"), "category", str(p, "category"),
                "model", str(p, "model"), "displayCount", qty.matches("\\d+") ? Integer.valueOf(qty) : qty,
                "serialNo", qty, "zone", r.p("zone")));
        return obj("msg", "Success");
    }

    /** appId, empId, modelNumber, srno, serialNo. */
    Object deleteSkuDisplay(Req r) {
        int removed = store.remove("skuDisplay", row -> r.p("empId").equals(str(row, "empId")) && r.p("srno").equals(srno(row)));
        return obj("msg", removed > 0 ? "Success" : "No Record Found");
    }

    /** appId, empId. Y when the user already marked today's display entries as sent. */
    Object skuSentFlag(Req r) {
        String today = LocalDate.now().toString();
        boolean sent = !store.rows("stock_skuSent", row -> r.p("empId").equals(str(row, "empId")) && today.equals(str(row, "date"))).isEmpty();
        return obj("flagSKUDisplay_new", sent ? "Y" : "N");
    }

    /** appId, empId. Marks today's display entries as sent. */
    Object markSkuSent(Req r) {
        store.insert("stock_skuSent", obj("empId", r.p("empId"), "appId", r.p("appId")));
        return obj("msg", "Success");
    }

    // ---- POSM ----------------------------------------------------------------------------------

    /** The POSM items that POSMPVMDeployment counts. */
    private static final String[] POSM_ITEMS = {"poster", "banner", "leaflet", "shelfdisplay", "wobbler", "dangler",
            "standee", "floorsticker", "catalog", "featurecard", "crowner", "bodypastesticker", "bunting", "chirashi",
            "tentcard", "insidepop", "vierawall", "acwall", "vierastand", "acstand", "mwstand", "camerastand"};

    /** Multipart: empId, appId, categoryid, srno, NDWDCode, counts per POSM item, remarks. */
    Object savePosmPvm(Req r) {
        if (store.find("dealers", "NDWDCode", r.p("NDWDCode").toUpperCase()) == null) {
            return obj("msg", "Invalid dealer");
        }
        if (store.find("stock_posmCategories", "categoryid", r.p("categoryid")) == null || !r.has("categoryid")) {
            return obj("msg", "Invalid category");
        }
        for (String item : POSM_ITEMS) {
            if (!r.has(item)) {
                return obj("msg", "Invalid " + item + " count");
            }
        }
        store.insert("stock_posm", new LinkedHashMap<>(r.params));
        return obj("msg", "Success");
    }

    /** Multipart with an image: appId, empId, NDWDCode, a category/visual type, fnImg[, qty]; file part img. */
    Object saveWithImage(Req r, String table) {
        Req.Upload img = r.files.get("img");
        if (img == null || img.bytes.length == 0) {
            return obj("msg", "Please upload image");
        }
        String type = table.equals("stock_visuals") ? r.p("visualtype") : r.p("category");
        String path = "/PI/uploads/" + table + "/" + r.p("empId") + "_" + type + "_" + System.nanoTime() + ".jpg";
        store.putUpload(path, img);
        Map<String, Object> row = new LinkedHashMap<>(r.params);
        row.put("type", type);
        row.put("link", path);
        store.insert(table, row);
        return obj("msg", "Success");
    }

    private Set<String> typesSaved(String table, Req r) {
        String date = r.has("date") ? isoDate(r.p("date")) : LocalDate.now().toString();
        Set<String> types = new LinkedHashSet<>();
        for (Map<String, Object> row : store.rows(table, row -> r.p("empId").equals(str(row, "empId")) && date.equals(str(row, "date")))) {
            types.add(str(row, "type"));
        }
        return types;
    }

    /** empId, date (ddMMyyyy). Y for each brand-store POSM category photographed that day. */
    Object bsPosmDone(Req r) {
        Set<String> types = typesSaved("stock_bsPosm", r);
        Map<String, Object> out = obj("status", "Y");
        for (String type : new String[]{"viera", "ac", "wm", "ref", "mwo", "pew", "wp", "ap"}) {
            out.put(type, types.contains(type) ? "Y" : "N");
        }
        return out;
    }

    /** empId, date (ddMMyyyy). Y for each store visual (v1..v6) uploaded that day. */
    Object visualsDone(Req r) {
        Set<String> types = typesSaved("stock_visuals", r);
        Map<String, Object> out = obj("status", "Y");
        for (int i = 1; i <= 6; i++) {
            out.put("v" + i, types.contains("v" + i) ? "Y" : "N");
        }
        return out;
    }

    // ---- brand-store display tracking and hygiene ----------------------------------------------

    /** The catalogue row of a product code (stock_productCodes), or null. */
    private Map<String, Object> productOfCode(String code) {
        for (Map<String, Object> row : store.rows("stock_productCodes", row -> code.equalsIgnoreCase(str(row, "productCode")))) {
            return product(str(row, "model"));
        }
        return null;
    }

    /** productCode. The product's category and sub-category. */
    Object categoryOfProductCode(Req r) {
        Map<String, Object> p = productOfCode(r.p("productCode"));
        if (p == null) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "category", str(p, "category"), "subCategory", str(p, "subCategory"));
    }

    /** empId, NDWDCode, date (ddMMyyyy). The day's tracked products, counted by product code. */
    Object displayTrackings(Req r) {
        String date = isoDate(r.p("date"));
        Map<String, Map<String, Object>> byCode = new LinkedHashMap<>();
        for (Map<String, Object> row : store.rows("stock_displayTracking", row -> r.p("empId").equals(str(row, "empId"))
                && r.p("NDWDCode").equalsIgnoreCase(str(row, "NDWDCode")) && date.equals(str(row, "date")))) {
            Map<String, Object> entry = byCode.computeIfAbsent(str(row, "productCode"), code -> obj("subCategory", str(row, "subCategory"),
                    "productCode", code, "qty", "0", "category", str(row, "category")));
            entry.put("qty", String.valueOf(Integer.parseInt((String) entry.get("qty")) + 1));
        }
        if (byCode.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "listDisplayTracking", new ArrayList<>(byCode.values()));
    }

    /** appId, empId, NDWDCode, productCode, category, subCategory. */
    Object saveDisplayTracking(Req r) {
        if (productOfCode(r.p("productCode")) == null) {
            return obj("msg", "Invalid product code");
        }
        store.insert("stock_displayTracking", obj("empId", r.p("empId"), "appId", r.p("appId"), "NDWDCode", r.p("NDWDCode"),
                "productCode", r.p("productCode"), "category", r.p("category"), "subCategory", r.p("subCategory")));
        return obj("msg", "Success");
    }

    /** Multipart: appId, empId, NDWDCode, light counts, remarks and the checklist answers. */
    Object saveHygiene(Req r) {
        if (!r.has("empId") || !r.has("working")) {
            return obj("msg", "Please fill all fields");
        }
        store.insert("stock_hygiene", new LinkedHashMap<>(r.params));
        return obj("msg", "Success");
    }
}
