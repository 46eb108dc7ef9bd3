package stubs.server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

import static stubs.server.Endpoints.keyed;
import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the targets, focus models and monthly job schedule screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 *
 * Tables: target_allocations (empId, category, subCategory, targetQty, stockQty: the FIS's monthly
 * targets, changed by psr_savefistargetallocation), target_focus (focus models: branchId, empId,
 * category, subCategory, model, targetQty, stockQty; seed rows per branch, saved ones per FIS),
 * sales_products (prices and sub-categories), sales (achievement: this month's rows), dealerInfo.
 * A target's value is its quantity times the sub-category's lowest model price.
 */
final class TargetEndpoints {

    private final Store store;

    TargetEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        map.put("psr_listfistargetallocation.action", this::targetAllocation);
        map.put("psr_savefistargetallocation.action", this::saveTargetAllocation);
        map.put("psr_listfisfinaltarget.action", this::fisTarget);
        map.put("psr_liststorefinaltarget.action", this::storeTarget);
        map.put("psr_listfisStrategictarget.action", this::strategicTarget);
        map.put("psr_listTLfinaltarget.action", this::tlTarget);
        map.put("psr_listTLempwisefinaltarget.action", this::tlEmpWiseTarget);
        map.put("psr_listtCategory.action", this::targetCategories);
        map.put("psr_listtSubCategory.action", this::targetSubCategories);
        // psr_listPCSModel (the focus model list): DistributorEndpoints, over both catalogues.
        map.put("psr_saveFocusTargetMaster.action", this::saveFocus);
        map.put("psr_listFocusTargetMaster.action", this::listFocus);
        map.put("psr_saveDealerinfo.action", this::saveDealerInfo);
    }

    // ---- FIS target allocation --------------------------------------------------------------------

    /** FISSetTargetActivity: empId. The FIS's sub-category targets, grouped by category. */
    Object targetAllocation(Req r) {
        Map<String, List<Object>> byCategory = new LinkedHashMap<>();
        for (Map<String, Object> t : allocations(r.p("empId"))) {
            byCategory.computeIfAbsent(str(t, "category"), c -> new ArrayList<>()).add(obj(
                    "tsubcategory", str(t, "subCategory"), "stockqty", str(t, "stockQty"), "targetqty", str(t, "targetQty"),
                    "price", String.valueOf(price(str(t, "category"), str(t, "subCategory")))));
        }
        List<Object> list = new ArrayList<>();
        byCategory.forEach((category, values) -> list.add(obj("tcategory", category, "value", values)));
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listfistargetallocation", list);
    }

    /** FISSetTargetActivity: empId, appId, branchId, targetData [{category, tsubcategory, stockqty, targetqty}]. */
    @SuppressWarnings("unchecked")
    Object saveTargetAllocation(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        List<Object> rows = (List<Object>) Json.parse(r.has("targetData") ? r.p("targetData") : "[]");
        for (Object o : rows) {
            Map<String, Object> row = (Map<String, Object>) o;
            if (!str(row, "stockqty").matches("[0-9]+") || !str(row, "targetqty").matches("[0-9]+")) {
                return obj("status", "N", "msg", "Please enter whole numbers");
            }
        }
        for (Object o : rows) {
            Map<String, Object> row = (Map<String, Object>) o;
            String key = r.p("empId") + "|" + str(row, "category") + "|" + str(row, "tsubcategory");
            store.update("target_allocations", "key", key, "targetQty", Long.parseLong(str(row, "targetqty")));
            store.update("target_allocations", "key", key, "stockQty", Long.parseLong(str(row, "stockqty")));
        }
        return obj("status", "Y", "msg", "Success");
    }

    /** The FIS's allocation rows (each has key = empId|category|subCategory, for update()). */
    private List<Map<String, Object>> allocations(String empId) {
        return store.rows("target_allocations", row -> empId.equals(str(row, "empId")));
    }

    // ---- target vs achievement --------------------------------------------------------------------

    /** FisTargetVsAchiveActivity: empId. Per category: sub-category target vs this month's sales. */
    Object fisTarget(Req r) {
        String empId = r.p("empId");
        Map<String, List<Object>> byCategory = new LinkedHashMap<>();
        Map<String, long[]> totals = new LinkedHashMap<>();
        for (Map<String, Object> t : allocations(empId)) {
            String category = str(t, "category");
            String sub = str(t, "subCategory");
            long tQty = Long.parseLong(str(t, "targetQty"));
            long tPrice = tQty * price(category, sub);
            long[] sales = sales(row -> empId.equals(str(row, "empId")), category, sub);
            byCategory.computeIfAbsent(category, c -> new ArrayList<>()).add(obj("tsubcategory", sub,
                    "targetqty", String.valueOf(tQty), "targetprice", String.valueOf(tPrice),
                    "saleqty", String.valueOf(sales[0]), "salesprice", String.valueOf(sales[1])));
            long[] sum = totals.computeIfAbsent(category, c -> new long[4]);
            sum[0] += tQty;
            sum[1] += tPrice;
            sum[2] += sales[0];
            sum[3] += sales[1];
        }
        List<Object> list = new ArrayList<>();
        byCategory.forEach((category, values) -> {
            long[] sum = totals.get(category);
            list.add(obj("tcategory", category, "tQty", String.valueOf(sum[0]), "tPrice", String.valueOf(sum[1]),
                    "sQty", String.valueOf(sum[2]), "sPrice", String.valueOf(sum[3]), "value", values));
        });
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listfistargetallocation", list);
    }

    /** StoreTotalTargeAchievment: empId. Targets of all FIS of the employee's store vs the store's sales this month. */
    Object storeTarget(Req r) {
        Map<String, Object> emp = store.find("employees", "empId", r.p("empId"));
        String code = str(emp, "NDWDCode");
        if (code.isEmpty()) {
            return obj("status", "N", "msg", "No store");
        }
        Set<String> fis = new LinkedHashSet<>();
        for (Map<String, Object> e : store.rows("employees", row -> code.equals(str(row, "NDWDCode")))) {
            fis.add(str(e, "empId"));
        }
        return categoryTotals(fis, row -> code.equals(str(row, "NDWDCode")), false);
    }

    /** TLTargetVsAcievementActivity: empId (the TL), branchId. Team targets vs team sales, with focus and premium parts. */
    Object tlTarget(Req r) {
        Set<String> team = team(r.p("empId"));
        if (team.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return categoryTotals(team, row -> team.contains(str(row, "empId")), true);
    }

    private Object categoryTotals(Set<String> fis, Predicate<Map<String, Object>> salesFilter, boolean focusAndPremium) {
        Map<String, long[]> totals = new LinkedHashMap<>();
        for (Map<String, Object> t : store.rows("target_allocations", row -> fis.contains(str(row, "empId")))) {
            long[] sum = totals.computeIfAbsent(str(t, "category"), c -> new long[3]);
            long qty = Long.parseLong(str(t, "targetQty"));
            sum[0] += qty;
            sum[1] += qty * price(str(t, "category"), str(t, "subCategory"));
            // The premium target: the targets of sub-categories that have a premium model.
            if (!store.rows("sales_products", row -> str(t, "category").equals(str(row, "category"))
                    && str(t, "subCategory").equals(str(row, "subCategory")) && Boolean.TRUE.equals(row.get("premium"))).isEmpty()) {
                sum[2] += qty;
            }
        }
        Set<String> focusModels = new LinkedHashSet<>();
        for (Map<String, Object> f : store.rows("target_focus", row -> true)) {
            focusModels.add(str(f, "model"));
        }
        long[] all = new long[4];
        List<Object> list = new ArrayList<>();
        for (Map.Entry<String, long[]> e : totals.entrySet()) {
            String category = e.getKey();
            long[] sales = sales(salesFilter, category, null);
            Map<String, Object> value = obj("targetQty", String.valueOf(e.getValue()[0]), "targetPrice", String.valueOf(e.getValue()[1]),
                    "salesQty", String.valueOf(sales[0]), "salesPrice", String.valueOf(sales[1]));
            if (focusAndPremium) {
                long[] focus = sales(salesFilter.and(row -> focusModels.contains(str(row, "model"))), category, null);
                long[] premium = sales(salesFilter.and(row -> Boolean.TRUE.equals(product(str(row, "model")).get("premium"))), category, null);
                long focusTarget = store.rows("target_focus", row -> category.equals(str(row, "category")) && str(row, "empId").isEmpty()
                        && fis.stream().anyMatch(id -> str(store.find("employees", "empId", id), "branchId").equals(str(row, "branchId"))))
                        .stream().mapToLong(row -> Long.parseLong(str(row, "targetQty"))).sum();
                value.put("ftargetQty", String.valueOf(focusTarget));
                value.put("ftargetPrice", String.valueOf(focusTarget * price(category, null)));
                value.put("fsalesQty", String.valueOf(focus[0]));
                value.put("fsalesPrice", String.valueOf(focus[1]));
                long premiumTarget = e.getValue()[2];
                value.put("ptargetQty", String.valueOf(premiumTarget));
                value.put("ptargetPrice", String.valueOf(premiumTarget * price(category, null)));
                value.put("psalesQty", String.valueOf(premium[0]));
                value.put("psalesPrice", String.valueOf(premium[1]));
            }
            list.add(obj("tcategory", category, "value", value));
            all[0] += e.getValue()[0];
            all[1] += e.getValue()[1];
            all[2] += sales[0];
            all[3] += sales[1];
        }
        if (list.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "tQty", String.valueOf(all[0]), "tPrice", String.valueOf(all[1]),
                "sQty", String.valueOf(all[2]), "sPrice", String.valueOf(all[3]), "listdealerfinaltarget", list);
    }

    /** TLEmpWiseActivity: empId (the TL). Per FIS of the team: target vs sales per category. */
    Object tlEmpWiseTarget(Req r) {
        List<Object> list = new ArrayList<>();
        for (String empId : team(r.p("empId"))) {
            Map<String, Long> targets = new LinkedHashMap<>();
            for (Map<String, Object> t : allocations(empId)) {
                targets.merge(str(t, "category"), Long.parseLong(str(t, "targetQty")), Long::sum);
            }
            if (targets.isEmpty()) {
                continue;
            }
            List<Object> values = new ArrayList<>();
            targets.forEach((category, qty) -> values.add(obj("tcategory", category, "targetqty", String.valueOf(qty),
                    "salesqty", String.valueOf(sales(row -> empId.equals(str(row, "empId")), category, null)[0]))));
            list.add(obj("empid", empId, "empname", str(store.find("employees", "empId", empId), "empName"), "value", values));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listTLempwisefinaltarget", list);
    }

    /** StrategicTargetActivity: branchId. Focus models of the branch (and those its FIS saved), per category. */
    Object strategicTarget(Req r) {
        Map<String, Set<String>> byCategory = new LinkedHashMap<>();
        for (Map<String, Object> f : store.rows("target_focus", row -> r.p("branchId").equals(str(row, "branchId")))) {
            byCategory.computeIfAbsent(str(f, "category"), c -> new LinkedHashSet<>()).add(str(f, "model"));
        }
        List<Object> list = new ArrayList<>();
        byCategory.forEach((category, models) -> list.add(obj("tcategory", category, "value", obj("Focus", new ArrayList<>(models)))));
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listfisStrategictarget", list);
    }

    // ---- focus models ---------------------------------------------------------------------------

    /** FisSaveFocusModelActivity: no parameters. Target categories. */
    Object targetCategories(Req r) {
        return obj("status", "Y", "listtCategory",
                keyed("tCategory", distinct("category", row -> !"Mobile".equals(str(row, "category")))));
    }

    /** category. Its sub-categories. */
    Object targetSubCategories(Req r) {
        List<Object> list = keyed("tSubCategory", distinct("subCategory", row -> r.p("category").equals(str(row, "category"))));
        return list.isEmpty() ? obj("status", "N") : obj("status", "Y", "listtSubCategory", list);
    }

    /** empId, category, subcategory, modelNo, branchId, targetQty, stockQty. */
    Object saveFocus(Req r) {
        Map<String, Object> product = product(r.p("modelNo"));
        if (store.find("employees", "empId", r.p("empId")) == null || !r.p("category").equals(str(product, "category"))
                || !r.p("subcategory").equals(str(product, "subCategory"))) {
            return obj("status", "N", "msg", "Invalid model");
        }
        if (!r.p("targetQty").matches("[0-9]+") || !r.p("stockQty").matches("[0-9]+")) {
            return obj("status", "N", "msg", "Please enter whole numbers");
        }
        store.insert("target_focus", obj("branchId", r.p("branchId"), "empId", r.p("empId"), "category", r.p("category"),
                "subCategory", r.p("subcategory"), "model", r.p("modelNo"), "targetQty", Long.parseLong(r.p("targetQty")),
                "stockQty", Long.parseLong(r.p("stockQty"))));
        return obj("status", "Y", "msg", "Success");
    }

    /** empId. The focus models this FIS saved, per category. */
    Object listFocus(Req r) {
        Map<String, List<Object>> byCategory = new LinkedHashMap<>();
        for (Map<String, Object> f : store.rows("target_focus", row -> r.p("empId").equals(str(row, "empId")))) {
            byCategory.computeIfAbsent(str(f, "category"), c -> new ArrayList<>()).add(obj("tsubcategory", str(f, "subCategory"),
                    "modelno", str(f, "model"), "stockqty", str(f, "stockQty"), "targetqty", str(f, "targetQty")));
        }
        List<Object> list = new ArrayList<>();
        byCategory.forEach((category, values) -> list.add(obj("tcategory", category, "value", values)));
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listFocusTargetMaster", list);
    }

    // ---- monthly job schedule ------------------------------------------------------------------

    /** FISMonthlyJobScheduleActivity (multipart): empId, NDWDCode, openDate, closeDate, weekOff, month, floor, noOfFis. */
    Object saveDealerInfo(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null || store.find("dealers", "NDWDCode", r.p("NDWDCode")) == null) {
            return obj("status", "N", "msg", "Invalid employee or store");
        }
        store.insert("dealerInfo", new LinkedHashMap<>(r.params));
        return obj("status", "Y", "msg", "Success");
    }

    // ---- helpers --------------------------------------------------------------------------------

    /** FIS whose TL is the given employee. */
    private Set<String> team(String tlId) {
        Set<String> team = new LinkedHashSet<>();
        for (Map<String, Object> e : store.rows("employees", row -> tlId.equals(str(row, "tlId"))
                && ("1".equals(str(row, "appId")) || "11".equals(str(row, "appId"))))) {
            team.add(str(e, "empId"));
        }
        return team;
    }

    private Map<String, Object> product(String model) {
        Map<String, Object> p = store.find("sales_products", "model", model);
        return p == null ? new LinkedHashMap<>() : p;
    }

    /** Lowest price of a non-kit model of the category (and sub-category, when given). */
    private long price(String category, String subCategory) {
        return store.rows("sales_products", row -> category.equals(str(row, "category"))
                        && (subCategory == null || subCategory.equals(str(row, "subCategory"))) && !str(row, "model").startsWith("KIT-"))
                .stream().mapToLong(row -> Long.parseLong(str(row, "price"))).min().orElse(0);
    }

    /** {quantity, value} of this month's sales rows of the category (and sub-category) that pass the filter. */
    private long[] sales(Predicate<Map<String, Object>> filter, String category, String subCategory) {
        String monthStart = LocalDate.now().withDayOfMonth(1).toString();
        long[] sum = new long[2];
        for (Map<String, Object> s : store.rows("sales", row -> filter.test(row) && category.equals(str(row, "category"))
                && str(row, "date").compareTo(monthStart) >= 0
                && (subCategory == null || subCategory.equals(str(product(str(row, "model")), "subCategory"))))) {
            long qty = Long.parseLong(str(s, "qty"));
            sum[0] += qty;
            sum[1] += qty * Long.parseLong(str(s, "price"));
        }
        return sum;
    }

    private Set<String> distinct(String field, Predicate<Map<String, Object>> filter) {
        Set<String> values = new LinkedHashSet<>();
        for (Map<String, Object> row : store.rows("sales_products", filter)) {
            values.add(str(row, field));
        }
        return values;
    }
}
