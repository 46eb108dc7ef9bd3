/*
 * Maps the app's support, FAQ, offer, web-view and declaration actions to handlers, which
 * register() puts into the shared map under the action name, or under host plus path for a few
 * hosts. Each handler reads request parameters through Req and checks the employee and related
 * rows in the Store. It then inserts or updates rows, or builds a reply map with a status field;
 * web views and the circular banner come back as Req.Upload HTML or PNG bytes. Posted rows go into
 * the same Store tables that later lookups read, so calls depend on their order within a run. A
 * saved question gets the next SQ number and appears in the question lists. Answers by others
 * count as unread until answerNotificationsSeen marks them seen. A second vaccine dose is refused
 * until the first is saved. compareFace matches only when the photo's SHA-256 digest equals the
 * one registered last for that employee.
 */
package stubs.server;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

import static stubs.server.Endpoints.keyed;
import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the support centre, FAQ, web views, customer offers and the
 * remaining screens (daily declarations, identity checks). Computed from the Store's tables (seed
 * rows plus what the app posted), as in Endpoints.
 *
 * Tables: support_questions (uniqueId, empId, category, product, question, hAnswer, hApproved),
 * support_answers (uniqueId, empId or "HO", userType HO/User, answer, seen), support_questionTypes
 * (kind category/product, name), support_offers (fromDaysAgo, toInDays), support_circulars (FAQ
 * training circulars), support_compareModels, support_lmsCourses (appIds), support_pages; posted
 * only: support_moods, support_covidReports, support_vaccines, support_faces.
 * Web pages and pictures are answered as a Req.Upload (HTML or PNG bytes).
 */
final class SupportEndpoints {

    private static final DateTimeFormatter DD_MM_YYYY = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final Store store;

    SupportEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        map.put("piel_listYourQuestion.action", this::yourQuestions);
        map.put("piel_listShareKnowledgeCategory.action", this::shareCategories);
        map.put("piel_listShareKnowledgeQuestion.action", this::shareQuestions);
        map.put("piel_listYourQuestionAnswer.action", this::questionAnswers);
        map.put("piel_listSupportAnswer.action", this::supportAnswers);
        map.put("piel_saveSupportDetail.action", this::saveAnswer);
        map.put("piel_listSupportQuestionCategory.action", this::questionCategories);
        map.put("piel_listSupportQuestionType.action", this::questionProducts);
        map.put("piel_saveSupport.action", this::saveQuestion);
        // The PIEL home (training area) shows this count.
        map.put("piel_CountansNoti.action", this::countAnswerNotifications);
        map.put("piel_saveansnoti.action", this::answerNotificationsSeen);
        map.put("psr_getTrrainDate2.action", this::trainingCircular);
        map.put("psr_circularImage.action", this::circularImage);
        map.put("offers-server.example/getoffers", this::offers);
        map.put("pic_accompare.action", this::comparePage);
        map.put("lmsapp_brandname.action", this::lmsPage);
        map.put("company-site.example/", r -> page("privacy-policy"));
        map.put("psr_saveMoodOMeter.action", this::saveMood);
        map.put("psr_listDashboard.action", this::userDetails);
        map.put("psr_saveCovidReport.action", r -> saveCovidReport(r, "Positive"));
        map.put("psr_saveCovidNegativeReport.action", r -> saveCovidReport(r, "Negative"));
        map.put("psr_flagCovidVaccineReport.action", this::vaccineFlag);
        map.put("psr_saveCovidVaccineReport.action", this::saveVaccine);
        map.put("web-server.example/mi_faceRegistration.action", this::faceRegistration);
        map.put("web-server.example/mi_compareFace.action", this::compareFace);
    }

    // ---- support centre ---------------------------------------------------------------------

    /** MySelfQuesAns, ViewQuestionAnsActivity: empId. The employee's questions, newest first, with the HO answer or the latest answer. */
    Object yourQuestions(Req r) {
        List<Object> list = new ArrayList<>();
        List<Map<String, Object>> mine = store.rows("support_questions", q -> r.p("empId").equals(str(q, "empId")));
        for (int i = mine.size() - 1; i >= 0; i--) {
            Map<String, Object> q = mine.get(i);
            list.add(obj("question", str(q, "question"), "answer", latestAnswer(q), "uniqueId", str(q, "uniqueId")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No question found") : obj("status", "Y", "listYourQuestion", list);
    }

    /** OtherQuesAnsTab, ShareKnowledgeActivity: the categories that have questions. */
    Object shareCategories(Req r) {
        Set<String> categories = new LinkedHashSet<>();
        for (Map<String, Object> q : store.rows("support_questions", q -> true)) {
            categories.add(str(q, "category"));
        }
        return obj("status", "Y", "listShareKnowledgeProduct", keyed("category", categories));
    }

    /** OtherQuesAnsTab, ShareKnowledgeActivity: empId, category. Other employees' questions of the category. */
    Object shareQuestions(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> q : store.rows("support_questions", q -> r.p("category").trim().equals(str(q, "category"))
                && !r.p("empId").equals(str(q, "empId")))) {
            Map<String, Object> emp = store.find("employees", "empId", str(q, "empId"));
            Map<String, Object> branch = store.find("branches", "branchId", str(emp, "branchId"));
            list.add(obj("empId", str(q, "empId"), "hAnswer", str(q, "hAnswer"), "hApproved", str(q, "hApproved"),
                    "question", str(q, "question"), "empName", str(emp, "empName"),
                    "branchName", str(branch, "branchName"), "uniqueId", str(q, "uniqueId")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No question found")
                : obj("status", "Y", "listShareKnowledgeQuestion", list);
    }

    /** QuesWithAnsScreen: uniqueId. Every answer to the question, oldest first. */
    Object questionAnswers(Req r) {
        if (store.find("support_questions", "uniqueId", r.p("uniqueId")) == null) {
            return obj("status", "N", "msg", "Question not found");
        }
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : answersOf(r.p("uniqueId"))) {
            list.add(obj("empId", str(a, "empId"), "hAnswer", str(a, "answer"), "empName", userName(a),
                    "userType", str(a, "userType")));
        }
        return obj("status", "Y", "listYourQuestionAnswer", list);
    }

    /** ViewQuestionAnsUniqueActivty: question (the app sends the question's uniqueId under this name). */
    Object supportAnswers(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> a : answersOf(r.p("question"))) {
            list.add(obj("answer", str(a, "answer"), "empId", str(a, "empId"), "userType", str(a, "userType"),
                    "userName", userName(a)));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No answer found") : obj("status", "Y", "listSupportAnswer", list);
    }

    /** QuesWithAnsScreen, ShareAnswerActvity: empId, uniqueId, answer. */
    Object saveAnswer(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null
                || store.find("support_questions", "uniqueId", r.p("uniqueId")) == null || r.p("answer").trim().isEmpty()) {
            return obj("status", "N", "msg", "Failed");
        }
        store.insert("support_answers", obj("uniqueId", r.p("uniqueId"), "empId", r.p("empId"), "userType", "User",
                "answer", r.p("answer").trim(), "seen", "N"));
        return obj("status", "Y", "msg", "Success");
    }

    /** AskQuestionActivity: the question categories. */
    Object questionCategories(Req r) {
        return obj("status", "Y", "listSupportQuestionCategory", names("category", "category"));
    }

    /** AskQuestionActivity: questionType=product. The products a question can be about. */
    Object questionProducts(Req r) {
        List<Object> list = names(r.p("questionType"), "questionType");
        return list.isEmpty() ? obj("status", "N", "msg", "No record found") : obj("status", "Y", "listSupportQuestionType", list);
    }

    /** AskQuestionActivity: empId, question, product, category (always ""), questionType (the question category). */
    Object saveQuestion(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        if (r.p("question").trim().isEmpty() || !known("product", r.p("product")) || !known("category", r.p("questionType"))) {
            return obj("status", "N", "msg", "Please fill all the details");
        }
        int next = 1001;
        for (Map<String, Object> q : store.rows("support_questions", q -> true)) {
            next = Math.max(next, Integer.parseInt(str(q, "uniqueId").substring(2)) + 1);
        }
        store.insert("support_questions", obj("uniqueId", "SQ" + next, "empId", r.p("empId"), "category", r.p("questionType"),
                "product", r.p("product"), "question", r.p("question").trim(), "hAnswer", "", "hApproved", "N"));
        return obj("status", "Y", "msg", "Success");
    }

    /** PIELMainActivity: empId. Answers by others to the employee's questions not yet seen. */
    Object countAnswerNotifications(Req r) {
        return obj("status", "Y", "CountansNoti", List.of(obj("ansnoticount", String.valueOf(unseenAnswers(r.p("empId")).size()))));
    }

    /** ViewQuestionAnsActivity (stat Y): empId. Marks the answers to the employee's questions seen. */
    Object answerNotificationsSeen(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Invalid Employee");
        }
        for (Map<String, Object> q : store.rows("support_questions", q -> r.p("empId").equals(str(q, "empId")))) {
            store.update("support_answers", "uniqueId", str(q, "uniqueId"), "seen", "Y");
        }
        return obj("status", "Y", "msg", "Success");
    }

    private List<Map<String, Object>> unseenAnswers(String empId) {
        List<Map<String, Object>> unseen = new ArrayList<>();
        for (Map<String, Object> q : store.rows("support_questions", q -> empId.equals(str(q, "empId")))) {
            unseen.addAll(store.rows("support_answers", a -> str(q, "uniqueId").equals(str(a, "uniqueId"))
                    && !empId.equals(str(a, "empId")) && "N".equals(str(a, "seen"))));
        }
        return unseen;
    }

    private List<Map<String, Object>> answersOf(String uniqueId) {
        return store.rows("support_answers", a -> uniqueId.equals(str(a, "uniqueId")));
    }

    private String latestAnswer(Map<String, Object> question) {
        if (!str(question, "hAnswer").isEmpty()) {
            return str(question, "hAnswer");
        }
        List<Map<String, Object>> answers = answersOf(str(question, "uniqueId"));
        return answers.isEmpty() ? "" : str(answers.get(answers.size() - 1), "answer");
    }

    private String userName(Map<String, Object> answer) {
        return "HO".equals(str(answer, "userType")) ? "Head Office"
                : str(store.find("employees", "empId", str(answer, "empId")), "empName");
    }

    private List<Object> names(String kind, String key) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : store.rows("support_questionTypes", row -> kind.equals(str(row, "kind")))) {
            list.add(obj(key, str(row, "name")));
        }
        return list;
    }

    private boolean known(String kind, String name) {
        return !store.rows("support_questionTypes", row -> kind.equals(str(row, "kind")) && name.equals(str(row, "name"))).isEmpty();
    }

    // ---- FAQ, offers, web pages ---------------------------------------------------------------

    /** FaqActivity (GET): the latest training circular, its picture on the image host. */
    Object trainingCircular(Req r) {
        Map<String, Object> latest = null;
        for (Map<String, Object> c : store.rows("support_circulars", c -> true)) {
            if (latest == null || str(c, "date").compareTo(str(latest, "date")) > 0) {
                latest = c;
            }
        }
        if (latest == null) {
            return obj("status", "N", "msg", "No circular found");
        }
        return obj("status", "Y", "imgLink", "https://app-server.example/PI/psr_circularImage.action?circularId="
                        + str(latest, "circularId"),
                "trrainMsg", str(latest, "trrainMsg"), "msg", str(latest, "msg"));
    }

    /** The circular's picture: circularId. A PNG banner in a colour of its own. */
    Object circularImage(Req r) throws Exception {
        Map<String, Object> circular = store.find("support_circulars", "circularId", r.p("circularId"));
        if (circular == null) {
            return obj("status", "N", "msg", "No circular found");
        }
        BufferedImage image = new BufferedImage(320, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(str(circular, "circularId").hashCode() & 0xffffff));
        g.fillRect(0, 0, 320, 160);
        g.dispose();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return new Req.Upload(str(circular, "circularId") + ".png", "image/png", png.toByteArray());
    }

    /** CustomerOffer (GET): the offers running today. */
    Object offers(Req r) {
        LocalDate today = LocalDate.now();
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> offer : store.rows("support_offers", o -> true)) {
            LocalDate from = today.minusDays(((Number) offer.get("fromDaysAgo")).longValue());
            LocalDate to = today.plusDays(((Number) offer.get("toInDays")).longValue());
            if (!today.isBefore(from) && !today.isAfter(to)) {
                list.add(obj("offerid", str(offer, "offerid"), "offername", str(offer, "offername"),
                        "offerdescription", str(offer, "offerdescription"), "fromdate", from.format(DD_MM_YYYY),
                        "todate", to.format(DD_MM_YYYY)));
            }
        }
        return list.isEmpty() ? obj("status", "404", "message", "No offer found")
                : obj("status", "200", "message", "Success", "offerRecord", list);
    }

    /**
     * CompareActivityWebview: modelid1..modelid3. A page with the models side by side; opened
     * without models (the drawer gives none), a form that offers the compare models to pick and
     * sends the picked ones back here.
     */
    Object comparePage(Req r) {
        StringBuilder html = new StringBuilder("<h2>Compare Products</h2>");
        List<Map<String, Object>> models = new ArrayList<>();
        for (String key : Arrays.asList("modelid1", "modelid2", "modelid3")) {
            Map<String, Object> model = store.find("support_compareModels", "modelId", r.p(key));
            if (model != null) {
                models.add(model);
            }
        }
        if (models.isEmpty()) {
            html.append("<form action=\"pic_accompare.action\" method=\"get\">");
            for (String key : Arrays.asList("modelid1", "modelid2", "modelid3")) {
                html.append("<p><select name=\"").append(key).append("\"><option value=\"\">Pick a model</option>");
                for (Map<String, Object> m : store.rows("support_compareModels", row -> true)) {
                    html.append("<option value=\"").append(esc(str(m, "modelId"))).append("\">").append(esc(str(m, "modelId")))
                            .append(" ").append(esc(str(m, "modelName"))).append("</option>");
                }
                html.append("</select></p>");
            }
            html.append("<input type=\"submit\" value=\"Compare\"></form>");
        } else {
            html.append("<table border=\"1\"><tr><th>Model</th><th>Name</th><th>MRP</th><th>Features</th></tr>");
            for (Map<String, Object> m : models) {
                html.append("<tr><td>").append(esc(str(m, "modelId"))).append("</td><td>").append(esc(str(m, "modelName")))
                        .append("</td><td>").append(esc(str(m, "mrp"))).append("</td><td>").append(esc(str(m, "features")))
                        .append("</td></tr>");
            }
            html.append("</table>");
        }
        return html("Compare Products", html.toString());
    }

    /** BTLModuleWebView (newLMS): empId, appId. The courses for the employee's role. */
    Object lmsPage(Req r) {
        Map<String, Object> emp = store.find("employees", "empId", r.p("empId"));
        if (emp == null) {
            return html("LMS", "<p>Employee not found.</p>");
        }
        StringBuilder html = new StringBuilder("<h2>Learning for ").append(esc(str(emp, "empName"))).append("</h2><ul>");
        for (Map<String, Object> c : store.rows("support_lmsCourses",
                c -> Arrays.asList(str(c, "appIds").split(",")).contains(r.p("appId")))) {
            html.append("<li>").append(esc(str(c, "brand"))).append(": ").append(esc(str(c, "course")))
                    .append(" (").append(esc(str(c, "minutes"))).append(" min)</li>");
        }
        return html("LMS", html.append("</ul>").toString());
    }

    private Object page(String name) {
        Map<String, Object> page = store.find("support_pages", "page", name);
        return html(str(page, "title"), "<h2>" + esc(str(page, "title")) + "</h2><p>" + esc(str(page, "body")) + "</p>");
    }

    private static Req.Upload html(String title, String body) {
        String text = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body>"
                + body + "</body></html>";
        return new Req.Upload("page.html", "text/html;charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- daily declarations and identity checks -----------------------------------------------

    /** MoodometerActivity: empId, appId, mMood, branchId; thankYou (Y/N, once answered), thankYouRemarks. */
    Object saveMood(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null || !r.has("mMood")) {
            return obj("status", "N", "msg", "Failed");
        }
        store.insert("support_moods", obj("empId", r.p("empId"), "appId", r.p("appId"), "branchId", r.p("branchId"),
                "mood", r.p("mMood"), "thankYou", r.p("thankYou"), "thankYouRemarks", r.p("thankYouRemarks")));
        return obj("status", "Y", "msg", "Success");
    }

    /** CovidDeclarationActivity, CovidVaccineActivity: empId, appId. The employee's card, with the dealer for store-based roles. */
    Object userDetails(Req r) {
        Map<String, Object> emp = store.find("employees", "empId", r.p("empId"));
        if (emp == null) {
            return obj("status", "N", "msg", "Employee not found");
        }
        Map<String, Object> out = obj("status", "Y", "empName", str(emp, "empName"), "mobile", str(emp, "mobile"),
                "designation", str(emp, "designation"),
                "branch", str(store.find("branches", "branchId", str(emp, "branchId")), "branchName"),
                "email", str(emp, "email"));
        Map<String, Object> dealer = !str(emp, "dealerId").isEmpty() ? store.find("dealers", "dealerId", str(emp, "dealerId"))
                : store.find("dealers", "NDWDCode", str(emp, "NDWDCode"));
        if (dealer != null) {
            out.put("dealerName", str(dealer, "dealerName"));
            out.put("dealerId", str(dealer, "dealerId"));
        }
        return out;
    }

    /** CovidDeclarationActivity (multipart): empId, appId, covid{Positive|Negative}Date (yyyy-MM-dd), image 1 (required) and 2. */
    Object saveCovidReport(Req r, String result) {
        String date = r.p("covid" + result + "Date");
        if (store.find("employees", "empId", r.p("empId")) == null || !date.matches("\\d{4}-\\d{2}-\\d{2}")
                || !r.files.containsKey("covid" + result + "Img1")) {
            return obj("status", "N", "msg", "Failed");
        }
        store.insert("support_covidReports", obj("empId", r.p("empId"), "result", result, "reportDate", date,
                "images", String.valueOf(r.files.size())));
        return obj("status", "Y", "msg", "Success");
    }

    /** CovidVaccineActivity: empId. dose1/dose2 = that dose's certificate is on record. */
    Object vaccineFlag(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("status", "N", "msg", "Employee not found");
        }
        return obj("status", "Y", "dose1", doseSaved(r.p("empId"), "1"), "dose2", doseSaved(r.p("empId"), "2"));
    }

    private String doseSaved(String empId, String dose) {
        return store.rows("support_vaccines", v -> empId.equals(str(v, "empId")) && dose.equals(str(v, "dose"))).isEmpty()
                ? "N" : "Y";
    }

    /** CovidVaccineActivity (multipart): empId, appId, flag (dose 1 or 2), paidN, amountN, dosedateN, certificateImgN[, billImgN]. */
    Object saveVaccine(Req r) {
        String dose = r.p("flag");
        if (store.find("employees", "empId", r.p("empId")) == null || !(dose.equals("1") || dose.equals("2"))
                || !r.has("dosedate" + dose) || !r.files.containsKey("certificateImg" + dose)) {
            return obj("status", "N", "msg", "Failed");
        }
        if (dose.equals("2") && doseSaved(r.p("empId"), "1").equals("N")) {
            return obj("status", "N", "msg", "Please upload the first dose certificate first");
        }
        store.insert("support_vaccines", obj("empId", r.p("empId"), "dose", dose, "paid", r.p("paid" + dose),
                "amount", r.p("amount" + dose), "doseDate", r.p("dosedate" + dose)));
        return obj("status", "Y", "msg", "Success");
    }

    /** FaceReocgActivity (multipart): empId, img1. Keeps a fingerprint of the face photo. */
    Object faceRegistration(Req r) throws Exception {
        Req.Upload photo = r.files.get("img1");
        if (store.find("employees", "empId", r.p("empId")) == null || photo == null || photo.bytes.length == 0) {
            return obj("status", "false", "msg", "Face not registered");
        }
        store.insert("support_faces", obj("empId", r.p("empId"), "face", fingerprint(photo.bytes)));
        return obj("status", "true", "msg", "Face registered");
    }

    /** FaceReocgActivity (multipart): empId, img1. Matched when the photo is the one registered last (the stand-in's face match). */
    Object compareFace(Req r) throws Exception {
        Req.Upload photo = r.files.get("img1");
        List<Map<String, Object>> faces = store.rows("support_faces", f -> r.p("empId").equals(str(f, "empId")));
        boolean matched = photo != null && !faces.isEmpty()
                && str(faces.get(faces.size() - 1), "face").equals(fingerprint(photo.bytes));
        return obj("matched", String.valueOf(matched));
    }

    private static String fingerprint(byte[] bytes) throws Exception {
        return Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(bytes));
    }
}
