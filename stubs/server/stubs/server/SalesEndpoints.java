package stubs.server;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubs.server.Endpoints.isoDate;
import static stubs.server.Endpoints.keyed;
import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the sales entry (FIS, PIM mobile, other designations, zero-sales, sales views) screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 *
 * Tables: sales (one row per item sold: empId, NDWDCode, date, category, model, qty, price, plus
 * srno, serialNo, imei1, imei2, invoiceNo... for posted sales; the table Endpoints' zero-sales check reads),
 * sales_products (category, subCategory, model, price; series for mobiles), sales_stock (serials
 * in stock per store), sales_imeiStock (mobile IMEIs per dealerId), salesValidations (TL validations by srno),
 * sales_walkinSlots, sales_demoCategories, sales_lossReasons, walkins, givenDemos, customerLoss.
 */
final class SalesEndpoints {

    private static final DateTimeFormatter DISPLAY_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final Store store;

    SalesEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        // Branch dealers, states, cities, pincodes: Endpoints. Categories and models: also read by
        // the sell-out, SKU display, SO visit, purchase, issue and stock screens (both catalogues).
        map.put("psr_listPSRCategory.action", this::categories);
        map.put("psr_listPSRModel.action", this::models);
        map.put("psr_listPIMSeries.action", this::series);
        map.put("psr_listPIMModel.action", this::seriesModels);
        map.put("psr_getIMEIinStock.action", this::imeiInStock);
        map.put("psr_Vaildate_Serialno.action", this::validateSerial);
        map.put("psr_PSRSalesValidation.action", this::stockValidation);
        map.put("psr_listPSRSerialNo.action", this::serialsInStock);
        map.put("psr_savePSRSales.action", this::saveSales);
        map.put("psr_validate_sales.action", this::validateSale);
        map.put("psr_listwalkins.action", this::listWalkins);
        map.put("psr_savehourlywalkins.action", this::saveWalkins);
        map.put("psr_listdemo.action", this::listDemos);
        map.put("psr_savegivendemo.action", this::saveDemos);
        map.put("psr_listreasonforcustomerloss.action", this::listCustomerLoss);
        map.put("psr_savecustomerloss.action", this::saveCustomerLoss);
    }

    // ---- choices of the sales form ----------------------------------------------------------

    /** appId. Product categories: the sales catalogue's (mobiles are sold through the series lists), then the PCS one's. */
    Object categories(Req r) {
        Set<String> names = new LinkedHashSet<>();
        for (Map<String, Object> p : store.rows("sales_products", row -> !"Mobile".equals(str(row, "category")))) {
            names.add(str(p, "category"));
        }
        for (Map<String, Object> p : store.rows("pcs_products", row -> true)) {
            names.add(str(p, "category"));
        }
        return obj("status", "Y", "listPSRCategory", keyed("category", names));
    }

    /** appId, category. Models of the category in both catalogues (kits included; the app leaves out KIT- models). */
    Object models(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : store.rows("sales_products", row -> r.p("category").equals(str(row, "category")))) {
            list.add(obj("model", str(p, "model"), "productname", str(p, "subCategory") + " " + str(p, "model"), "ssp", str(p, "price"),
                    "ispremium", Boolean.TRUE.equals(p.get("premium")) ? "Y" : "N"));
        }
        for (Map<String, Object> p : store.rows("pcs_products", row -> r.p("category").equals(str(row, "category")))) {
            list.add(obj("model", str(p, "modelNo"), "productname", str(p, "subCategory") + " " + str(p, "modelNo"), "ssp", str(p, "price"), "ispremium", "N"));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listPSRModel", list);
    }

    /** A model of either catalogue, as a sales_products row (a pcs_products row's modelNo as model), or null. */
    static Map<String, Object> product(Store store, String model) {
        for (Map<String, Object> row : store.rows("sales_products", row -> str(row, "model").equalsIgnoreCase(model))) {
            return row;
        }
        for (Map<String, Object> row : store.rows("pcs_products", row -> str(row, "modelNo").equalsIgnoreCase(model))) {
            return obj("category", str(row, "category"), "subCategory", str(row, "subCategory"), "model", str(row, "modelNo"),
                    "price", str(row, "price"));
        }
        return null;
    }

    /** appId=5. Mobile series. */
    Object series(Req r) {
        Set<String> names = new LinkedHashSet<>();
        for (Map<String, Object> p : store.rows("sales_products", row -> !str(row, "series").isEmpty())) {
            names.add(str(p, "series"));
        }
        return obj("status", "Y", "listPIMSeries", keyed("series", names));
    }

    /** appId, series. Mobile models of the series. */
    Object seriesModels(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> p : store.rows("sales_products", row -> r.p("series").equals(str(row, "series")))) {
            list.add(obj("model", str(p, "model")));
        }
        return list.isEmpty() ? obj("status", "N") : obj("status", "Y", "listPIMModel", list);
    }

    // ---- checks before an item joins the sale -------------------------------------------------

    /** Mobile sale dialog: imei1. The handset in stock with that IMEI, and whether it was sold. */
    Object imeiInStock(Req r) {
        Map<String, Object> phone = store.find("sales_imeiStock", "imei1", r.p("imei1"));
        if (phone == null) {
            return obj("status", "N", "msg", "IMEI not in stock");
        }
        boolean sold = !store.rows("sales", row -> r.p("imei1").equals(str(row, "imei1"))).isEmpty();
        return obj("status", "Y", "isSold", sold ? "Y" : "N", "price", str(phone, "price"), "series", str(phone, "series"),
                "modelNumber", str(phone, "model"), "category", str(phone, "category"));
    }

    /** category, serialNo, empId, appId. A serial is 8 to 20 letters/digits and not sold before. */
    Object validateSerial(Req r) {
        String serial = r.p("serialNo").trim();
        if (!serial.matches("[A-Za-z0-9]{8,20}")) {
            return obj("status", "N", "msg", "Invalid serial number: use 8 to 20 letters or digits.");
        }
        if (!store.rows("sales", row -> serial.equalsIgnoreCase(str(row, "serialNo"))).isEmpty()) {
            return obj("status", "N", "msg", "Serial number " + serial + " is already sold.");
        }
        return obj("status", "Y", "msg", "Valid");
    }

    /** appId, NDWDCode, items [{modelNumber, qty...}], empId. Y when the store holds unsold stock of every model. */
    @SuppressWarnings("unchecked")
    Object stockValidation(Req r) {
        for (Object item : (List<Object>) Json.parse(r.has("items") ? r.p("items") : "[]")) {
            String model = str((Map<String, Object>) item, "modelNumber");
            if (unsoldStock(r.p("NDWDCode"), model).isEmpty()) {
                return obj("status", "N", "msg", "No stock of " + model);
            }
        }
        return obj("status", "Y", "msg", "In stock");
    }

    /** appId, NDWDCode, modelNo, empId. Unsold serials of the model at the store. */
    Object serialsInStock(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> s : unsoldStock(r.p("NDWDCode"), r.p("modelNo"))) {
            list.add(obj("serialNo", str(s, "serialNo")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listPSRSerialNo", list);
    }

    private List<Map<String, Object>> unsoldStock(String code, String model) {
        return store.rows("sales_stock", row -> code.equals(str(row, "NDWDCode")) && model.equals(str(row, "model"))
                && store.rows("sales", sale -> str(row, "serialNo").equals(str(sale, "serialNo"))).isEmpty());
    }

    // ---- saving a sale --------------------------------------------------------------------------

    /**
     * OtherSalesEntryForm (multipart): appId, empId, NDWDCode, branchId, invoiceNo, invoiceDate
     * (ddMMyyyy), customerName, customerNo, ageGroup, gender, customerAddress, state, city, pincode,
     * mop, items [{modelNumber, qty, warrantyYear, price, serialNo, onHold}; a PIM handset's with
     * imei1, imei2], tlId, file img. Each item becomes a row of "sales", dated with the invoice date.
     */
    @SuppressWarnings("unchecked")
    Object saveSales(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        // A promoter's form posts the login row's dealer id when no dealer is chosen: the sale is that dealer's store's.
        Map<String, Object> dealer = store.find("dealers", "NDWDCode", r.p("NDWDCode"));
        if (dealer == null) {
            dealer = store.find("dealers", "dealerId", r.p("NDWDCode"));
        }
        if (dealer == null) {
            return obj("status", "N", "msg", "Please select a dealer");
        }
        List<Object> items = (List<Object>) Json.parse(r.has("items") ? r.p("items") : "[]");
        String date = isoDate(r.p("invoiceDate"));
        if (items.isEmpty() || date.isEmpty() || !r.has("invoiceNo")) {
            return obj("status", "N", "msg", "Incomplete sale");
        }
        int serial = store.rows("sales", row -> true).size();
        for (Object o : items) {
            Map<String, Object> item = (Map<String, Object>) o;
            Map<String, Object> product = product(store, str(item, "modelNumber"));
            String srno = "S" + (++serial);
            store.insert("sales", obj("empId", r.p("empId"), "NDWDCode", str(dealer, "NDWDCode"), "date", date,
                    "category", str(product, "category"), "model", str(item, "modelNumber"),
                    "qty", Long.parseLong(str(item, "qty").isEmpty() ? "1" : str(item, "qty")),
                    "price", Math.round(Double.parseDouble(str(item, "price").isEmpty() ? "0" : str(item, "price"))),
                    "serialNo", str(item, "serialNo").trim(), "onHold", str(item, "onHold"), "srno", srno,
                    "imei1", str(item, "imei1"), "imei2", str(item, "imei2"),
                    "invoiceNo", r.p("invoiceNo"), "customerName", r.p("customerName"), "customerMobile", r.p("customerNo"), "customerPincode", r.p("pincode"),
                    "customerAddress", r.p("customerAddress"), "mop", r.p("mop"), "tlId", r.p("tlId")));
            Req.Upload img = r.files.get("img");
            if (img != null) {
                store.putUpload("/PI/uploads/invoice/" + srno + ".jpg", img);
            }
        }
        return obj("status", "Y", "msg", "Success");
    }

    // ---- TL sales validation -------------------------------------------------------------------

    /** FisSalesRegularisation / MIS TL: tlId, appId, from, to (ddMMyyyy), mistype. Unvalidated sales of the team, per employee. */
    Object teamSales(Req r) {
        String from = isoDate(r.p("from"));
        String to = isoDate(r.p("to"));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> emp : store.rows("employees", row -> r.p("tlId").equals(str(row, "tlId")))) {
            String empId = str(emp, "empId");
            List<Map<String, Object>> sales = store.rows("sales", row -> empId.equals(str(row, "empId"))
                    && str(row, "date").compareTo(from) >= 0 && str(row, "date").compareTo(to) <= 0
                    && store.find("salesValidations", "srno", srno(row)) == null);
            if (sales.isEmpty()) {
                continue;
            }
            List<Object> subItems = new ArrayList<>();
            long qty = 0;
            long total = 0;
            for (Map<String, Object> sale : sales) {
                long q = Long.parseLong(str(sale, "qty"));
                long amount = q * Long.parseLong(str(sale, "price"));
                qty += q;
                total += amount;
                subItems.add(obj("price", String.valueOf(amount), "items", String.valueOf(q),
                        "date", LocalDate.parse(str(sale, "date")).format(DISPLAY_DATE), "invoiceNo", str(sale, "invoiceNo"),
                        "product", str(sale, "model"), "NDWDCode", str(sale, "NDWDCode"), "srno", srno(sale)));
            }
            Map<String, Object> dealer = store.find("dealers", "NDWDCode", str(emp, "NDWDCode"));
            list.add(obj("emp", str(emp, "empName"), "empId", empId, "mobile", str(emp, "mobile"),
                    "address", dealer == null ? str(emp, "address") : str(dealer, "dealerName") + ", " + str(dealer, "address"),
                    "items", String.valueOf(sales.size()), "qty", String.valueOf(qty), "price", String.valueOf(total),
                    "subItem", subItems));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listPTRMIS", list);
    }

    /** A posted sale's srno; seed rows get one from their fields. */
    private static String srno(Map<String, Object> sale) {
        String srno = str(sale, "srno");
        return srno.isEmpty() ? str(sale, "empId") + "-" + str(sale, "date") + "-" + str(sale, "model") : srno;
    }

    /** NDWDCode, empId, srno, tlId, isValidated (Y/N). */
    Object validateSale(Req r) {
        boolean known = !store.rows("sales", row -> r.p("srno").equals(srno(row)) && r.p("empId").equals(str(row, "empId"))).isEmpty();
        if (!known || !(r.p("isValidated").equals("Y") || r.p("isValidated").equals("N"))) {
            return obj("status", "N", "msg", "Sale not found");
        }
        store.insert("salesValidations", obj("srno", r.p("srno"), "empId", r.p("empId"), "NDWDCode", r.p("NDWDCode"),
                "tlId", r.p("tlId"), "isValidated", r.p("isValidated")));
        return obj("status", "Y", "msg", "Success");
    }

    // ---- zero-sales day: walk-ins, demos, customer loss (today's counts) ---------------------------

    /** empId. Today's walk-ins per slot of sales_walkinSlots; a slot not saved yet counts 0. */
    Object listWalkins(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> slot : store.rows("sales_walkinSlots", row -> true)) {
            String hours = str(slot, "hours");
            list.add(obj("hours", hours, "walkin", todayValue("walkins", r.p("empId"), hours, "walkin")));
        }
        return obj("status", "Y", "listwalkins", list);
    }

    /** empId, hours, walkin. */
    Object saveWalkins(Req r) {
        if (!r.p("walkin").matches("[0-9]+") || !r.has("hours")) {
            return obj("status", "N", "msg", "Invalid count");
        }
        saveToday("walkins", r.p("empId"), r.p("hours"), "walkin", r.p("walkin"));
        return obj("status", "Y", "msg", "Success");
    }

    /** empId. Demos given today per category. */
    Object listDemos(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : store.rows("sales_demoCategories", c -> true)) {
            String category = str(row, "category");
            list.add(obj("category", category, "demo", todayValue("givenDemos", r.p("empId"), category, "demo")));
        }
        return obj("status", "Y", "listdemo", list);
    }

    /** empId, items [{category, qty}]. */
    @SuppressWarnings("unchecked")
    Object saveDemos(Req r) {
        List<Object> items = (List<Object>) Json.parse(r.has("items") ? r.p("items") : "[]");
        for (Object o : items) {
            if (!str((Map<String, Object>) o, "qty").matches("[0-9]+")) {
                return obj("status", "N", "msg", "Invalid count");
            }
        }
        for (Object o : items) {
            Map<String, Object> item = (Map<String, Object>) o;
            saveToday("givenDemos", r.p("empId"), str(item, "category"), "demo", str(item, "qty"));
        }
        return obj("status", "Y", "msg", "Success");
    }

    /** empId. Customers lost today per reason. */
    Object listCustomerLoss(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> reason : store.rows("sales_lossReasons", row -> true)) {
            String id = str(reason, "reasonid");
            list.add(obj("reasonid", id, "reason", str(reason, "reason"), "qty", todayValue("customerLoss", r.p("empId"), id, "qty"),
                    "remarks", ""));
        }
        return obj("status", "Y", "listreasonforcustomerloss", list);
    }

    /** empId, items [{reasonid, reason, qty}]; an empty qty counts 0. */
    @SuppressWarnings("unchecked")
    Object saveCustomerLoss(Req r) {
        List<Object> items = (List<Object>) Json.parse(r.has("items") ? r.p("items") : "[]");
        for (Object o : items) {
            Map<String, Object> item = (Map<String, Object>) o;
            String qty = str(item, "qty").trim();
            if (!qty.isEmpty() && !qty.matches("[0-9]+")) {
                return obj("status", "N", "msg", "Invalid count");
            }
            saveToday("customerLoss", r.p("empId"), str(item, "reasonid"), "qty", qty.isEmpty() ? "0" : qty);
        }
        return obj("status", "Y", "msg", "Success");
    }

    private String todayValue(String table, String empId, String slot, String field) {
        Map<String, Object> row = store.find(table, "key", empId + "|" + LocalDate.now() + "|" + slot);
        return row == null ? "0" : str(row, field);
    }

    private void saveToday(String table, String empId, String slot, String field, String value) {
        String key = empId + "|" + LocalDate.now() + "|" + slot;
        if (store.update(table, "key", key, field, value) == 0) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("key", key);
            row.put("empId", empId);
            row.put("slot", slot);
            row.put(field, value);
            store.insert(table, row);
        }
    }
}
