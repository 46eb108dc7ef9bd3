package stubs.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubs.server.Endpoints.jsonList;
import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the competition information screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 *
 * Tables: competition_brands, competition_salesCatalog and competition_skuCatalog (the product
 * groups and competitors the sales and SKU display forms ask about), competitionInfo (the five
 * competition-info forms), competitionSales, skuCompetition (shared with Endpoints.displayStatus).
 */
final class CompetitionEndpoints {

    private final Store store;

    CompetitionEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        // The category and subcategory lists (psr_listPCSCategory, psr_listPCSSubCategory) and the
        // branch's dealers (psr_listBranchwiseDealer) are the ones DistributorEndpoints and
        // SalesEndpoints serve to their screens.
        map.put("psr_listMarketInfoBrand.action", this::brands);
        map.put("psr_saveCompetitioninfo_npl.action", r -> saveInfo(r, "New Product Launch", true,
                "brand", "category", "subCategory", "modelNo", "dp", "mop", "remarks"));
        map.put("psr_saveCompetitioninfo_ppc.action", r -> saveInfo(r, "Product Price Change", true,
                "brand", "category", "subCategory", "modelNo", "cur_dp", "cur_mop", "rev_mop", "rev_dp"));
        map.put("psr_saveCompetitioninfo_psc.action", r -> saveInfo(r, "Product Scheme Change", true,
                "brand", "category", "subCategory", "modelNo", "cur_dp", "cur_mop", "rev_mop", "rev_dp"));
        map.put("psr_saveCompetitioninfo_pic.action", r -> saveInfo(r, "Promoter Incentive Change", true,
                "brand", "category", "subCategory", "cur_incentive", "rev_incentive"));
        map.put("psr_saveCompetitioninfo_pcc.action", r -> saveInfo(r, "Promoter Count Change", false,
                "brand", "pre_count", "rev_count"));
        map.put("psr_listCompetationSales.action", this::competitionSales);
        map.put("psr_saveCompetationSales.action", this::saveCompetitionSales);
        map.put("psr_listSKUCompetition_new.action", this::skuCompetition);
        map.put("psr_saveSKUCompetition_new.action", this::saveSkuCompetition);
    }

    // ---- lists of the competition-info forms ------------------------------------------------------

    /** The four competition-info forms: appId. Plain brand names. */
    Object brands(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : store.rows("competition_brands", row -> true)) {
            list.add(str(row, "brand"));
        }
        return obj("status", "Y", "listMarketInfoBrand", list);
    }

    // ---- competition-info forms -------------------------------------------------------------------

    /** Multipart: empId, appId, NDWDCode, the form's fields, and (where the form takes one) the photo part img. */
    Object saveInfo(Req r, String kind, boolean photo, String... fields) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        for (String field : fields) {
            if (!r.has(field)) {
                return obj("status", "N", "msg", "Please enter " + field);
            }
        }
        if (store.find("competition_brands", "brand", r.p("brand")) == null) {
            return obj("status", "N", "msg", "Brand not found");
        }
        Map<String, Object> row = new LinkedHashMap<>(r.params);
        row.put("kind", kind);
        if (photo) {
            Req.Upload upload = r.files.get("img");
            if (upload == null || upload.bytes.length == 0) {
                return obj("status", "N", "msg", "Please click an image");
            }
            String path = "/PI/uploads/competition/" + r.p("empId") + "_" + System.nanoTime() + ".jpg";
            store.putUpload(path, upload);
            row.put("img", "https://app-server.example" + path);
        }
        store.insert("competitionInfo", row);
        return obj("status", "Y", "msg", "Success");
    }

    // ---- competition sales and SKU display --------------------------------------------------------

    /**
     * CompetationActivity: empId, appId. The product groups not yet entered today, each competitor
     * at qty 0; "A" once every group has been entered today.
     */
    Object competitionSales(Req r) {
        List<Map<String, Object>> saved = today("competitionSales", r.p("empId"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> group : store.rows("competition_salesCatalog", row -> true)) {
            if (!hasCategory(saved, str(group, "Title"))) {
                list.add(group(group, null));
            }
        }
        if (list.isEmpty()) {
            return obj("status", "A", "msg", "Competition sales already entered today");
        }
        return obj("status", "Y", "listCompetationSales", list);
    }

    /** CompaetationExpandListAdapter: empId, appId, NDWDCode, items = [{competitionId, qty, productCategory, competitorName}], covidFlag. */
    Object saveCompetitionSales(Req r) {
        return saveItems(r, "competitionSales", "qty");
    }

    /**
     * CompetationSkuActivity: empId, appId. "Y" with the groups not entered today (qty 0); once
     * all are entered, "A" with today's counts, which the screen shows read-only.
     */
    Object skuCompetition(Req r) {
        List<Map<String, Object>> saved = today("skuCompetition", r.p("empId"));
        List<Object> open = new ArrayList<>();
        List<Object> done = new ArrayList<>();
        for (Map<String, Object> group : store.rows("competition_skuCatalog", row -> true)) {
            (hasCategory(saved, str(group, "Title")) ? done : open).add(group(group, saved));
        }
        if (open.isEmpty()) {
            return obj("status", "A", "listSKUCompetitionSales", done);
        }
        return obj("status", "Y", "listSKUCompetitionSales", open);
    }

    /** CompaetationSKUExpandListAdapter: empId, appId, NDWDCode, items, covidFlag. Rows go to skuCompetition (brand, category, displayCount). */
    Object saveSkuCompetition(Req r) {
        return saveItems(r, "skuCompetition", "displayCount");
    }

    @SuppressWarnings("unchecked")
    private Object saveItems(Req r, String table, String qtyField) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        List<Object> items = jsonList(r.p("items"));
        if (items == null) {
            return obj("status", "N", "msg", "Invalid items");
        }
        for (Object item : items) {
            String qty = str((Map<String, Object>) item, "qty");
            if (!qty.matches("\\d+")) {
                return obj("status", "N", "msg", str((Map<String, Object>) item, "competitorName") + " quantity is not a number");
            }
        }
        for (Object item : items) {
            Map<String, Object> entry = (Map<String, Object>) item;
            store.insert(table, obj("empId", r.p("empId"), "appId", r.p("appId"), "NDWDCode", r.p("NDWDCode").trim(),
                    "competitionId", str(entry, "competitionId"), "brand", str(entry, "competitorName"),
                    "category", str(entry, "productCategory"), qtyField, Long.parseLong(str(entry, "qty"))));
        }
        return obj("status", "Y", "msg", "Success");
    }

    private List<Map<String, Object>> today(String table, String empId) {
        String date = LocalDate.now().toString();
        return store.rows(table, row -> empId.equals(str(row, "empId")) && date.equals(str(row, "date")));
    }

    private static boolean hasCategory(List<Map<String, Object>> saved, String category) {
        for (Map<String, Object> row : saved) {
            if (category.equals(str(row, "category"))) {
                return true;
            }
        }
        return false;
    }

    /** A catalog group as {Title, value: [{competitionId, competitorName, qty}]}; qty from today's rows when given. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> group(Map<String, Object> group, List<Map<String, Object>> saved) {
        List<Object> value = new ArrayList<>();
        for (Object c : (List<Object>) group.get("competitors")) {
            Map<String, Object> competitor = (Map<String, Object>) c;
            long qty = 0;
            if (saved != null) {
                for (Map<String, Object> row : saved) {
                    if (str(group, "Title").equals(str(row, "category")) && str(competitor, "competitorName").equals(str(row, "brand"))) {
                        qty += ((Number) row.get(row.containsKey("displayCount") ? "displayCount" : "qty")).longValue();
                    }
                }
            }
            value.add(obj("competitionId", str(competitor, "competitionId"),
                    "competitorName", str(competitor, "competitorName"), "qty", String.valueOf(qty)));
        }
        return obj("Title", str(group, "Title"), "value", value);
    }
}
