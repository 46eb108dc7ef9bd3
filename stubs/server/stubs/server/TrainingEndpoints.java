package stubs.server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static stubs.server.Endpoints.keyed;
import static stubs.server.Endpoints.obj;
import static stubs.server.Store.str;

/**
 * Answers of the stand-in servers for the knowledge centre, PIEL training module, tests and training feedback screens.
 * Computed from the Store's tables (seed rows plus what the app posted), as in Endpoints.
 *
 * Tables: training_kcItems (knowledge-centre files), training_kcViews (view tracking),
 * kcNotifications and kcNotiViews (shared with Endpoints' drawer count), training_tests,
 * training_testQuestions, training_testAnswers (one row per answered question), training_schedule,
 * training_joinStatus, trainings and trainingFeedback (shared with Endpoints' drawer check),
 * training_ojtFeedback, training_lessons.
 */
final class TrainingEndpoints {

    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    private final Store store;

    TrainingEndpoints(Store store) {
        this.store = store;
    }

    void register(Map<String, StubServer.Handler> map) {
        // Old knowledge centre (KnowledgeCenter)
        map.put("piel_listKcType.action", r -> distinct("listKcType", "kcType", kcItems(r, false)));
        map.put("piel_listKcFileType.action", r -> distinct("listKcFileType", "fileType", kcItems(r, false)));
        map.put("piel_listKcProduct.action", r -> distinct("listKcProduct", "product", kcItems(r, false)));
        map.put("piel_listKcFileDesc.action", this::kcFileDesc);
        // PIEL knowledge centre (ExistingProductActivity, ExsistingProductNewActivity)
        map.put("piel_listKCProduct.action", r -> distinct("listKCProduct", "product", kcItems(r, false)));
        map.put("piel_listKCType.action", r -> distinct("listKCType", "kcType", kcItems(r, false)));
        map.put("piel_listKCContentType.action", r -> distinct("listKCContentType", "fileType", kcItems(r, false)));
        map.put("piel_listKCSearch.action", this::kcSearch);
        map.put("piel_savekcstartdatatracking.action", r -> kcTracking(r, "start"));
        map.put("piel_savekcenddatatracking.action", r -> kcTracking(r, "end"));
        // Knowledge-centre notices (KnowCentNoti)
        map.put("piel_listKCNoti.action", this::listKcNoti);
        map.put("piel_savekcnoti.action", this::saveKcNoti);
        // Tests (KnowledgeCenterFragment, MonthlyTestActivity, PreTestActivity, PostTestActivity)
        map.put("piel_listTest.action", this::listTest);
        map.put("piel_listTestQuestion.action", this::listTestQuestion);
        map.put("piel_listTestIdQuestion.action", this::listTestIdQuestion);
        map.put("piel_saveTest.action", this::saveTest);
        map.put("piel_listScoreCard.action", this::scoreCard);
        map.put("piel_listTNIScore.action", this::tniScore);
        // Training schedule
        map.put("piel_listTrainingSchedule.action", this::trainingSchedule);
        map.put("piel_saveTrainingJoiningStatus.action", this::saveJoiningStatus);
        // Feedback
        map.put("piel_saveTrainingwisefeedbackdetails.action", this::saveClassroomFeedback);
        map.put("psr_saveojtvisitevalution.action", this::saveOjtFeedback);
        map.put("lmsapp_lesson.action", this::lessonComplete);
        // PIELMainActivity's piel_CountansNoti is answered by SupportEndpoints, which keeps the support answers.
    }

    // ---- knowledge centre ---------------------------------------------------------------------

    /** Items matching the product, kcType and fileType sent (each only when sent); with search, also searchText. */
    private List<Map<String, Object>> kcItems(Req r, boolean search) {
        String text = search ? r.p("searchText").trim().toLowerCase() : "";
        return store.rows("training_kcItems", row -> matches(r, row, "product") && matches(r, row, "kcType")
                && matches(r, row, "fileType") && (text.isEmpty()
                || (str(row, "description") + " " + str(row, "product") + " " + str(row, "kcType") + " "
                + str(row, "fileType")).toLowerCase().contains(text)));
    }

    private static boolean matches(Req r, Map<String, Object> row, String field) {
        return !r.has(field) || r.p(field).equalsIgnoreCase(str(row, field));
    }

    private static Map<String, Object> distinct(String key, String field, List<Map<String, Object>> rows) {
        List<String> values = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            values.add(str(row, field));
        }
        List<Object> list = keyed(field, values);
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", key, list);
    }

    /** KnowledgeCenter, multipart: product, kcType, fileType, searchText (" " when none). */
    Object kcFileDesc(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : kcItems(r, true)) {
            list.add(obj("file", str(row, "link"), "description", str(row, "description")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listKcFileDesc", list);
    }

    /** ExistingProductActivity: kcType, product, fileType, searchText; ExsistingProductNewActivity: nothing (all items). */
    Object kcSearch(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : kcItems(r, true)) {
            list.add(obj("kcId", str(row, "kcId"), "product", str(row, "product"), "kcType", str(row, "kcType"),
                    "fileType", str(row, "fileType"), "description", str(row, "description"),
                    "filNname", str(row, "filNname"), "link", str(row, "link")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listKCSearch", list);
    }

    /** KnowledgeCenterAdapter: fileType, product, description, kcId, kcType, empId. */
    Object kcTracking(Req r, String event) {
        if (!r.has("empId") || store.find("training_kcItems", "kcId", r.p("kcId")) == null) {
            return obj("msg", "Fail");
        }
        store.insert("training_kcViews", obj("empId", r.p("empId"), "kcId", r.p("kcId"), "event", event,
                "time", LocalDateTime.now().toString()));
        return obj("msg", "Success");
    }

    /** KnowCentNoti, query string: empId. The notices piel_CountKCNoti counts, newest first. */
    Object listKcNoti(Req r) {
        List<Map<String, Object>> rows = Endpoints.unseenKcNotices(store, r.p("empId"));
        rows.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            list.add(obj("kcnotiproduct", str(row, "product") + " - " + str(row, "title")));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listKCNoti", list);
    }

    /** KnowCentNoti, query string: empId. Marks the notices seen, so the drawer count drops to 0. */
    Object saveKcNoti(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null) {
            return obj("msg", "Fail");
        }
        store.insert("kcNotiViews", obj("empId", r.p("empId")));
        return obj("msg", "Success");
    }

    // ---- tests --------------------------------------------------------------------------------

    private List<Map<String, Object>> answers(String empId, String testId) {
        return store.rows("training_testAnswers", row -> empId.equals(str(row, "empId")) && testId.equals(str(row, "testId")));
    }

    private List<Map<String, Object>> questions(String testId) {
        return store.rows("training_testQuestions", row -> testId.equals(str(row, "testId")));
    }

    /** Tests of a type, latest first. */
    private List<Map<String, Object>> tests(String testType) {
        List<Map<String, Object>> tests = store.rows("training_tests", row -> testType.equals(str(row, "testType")));
        tests.sort((a, b) -> str(b, "date").compareTo(str(a, "date")));
        return tests;
    }

    /** KnowledgeCenterFragment: empId, testType. Tests of that type the employee has not taken yet. */
    Object listTest(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> test : tests(r.p("testType"))) {
            if (answers(r.p("empId"), str(test, "testId")).isEmpty()) {
                list.add(obj("testId", str(test, "testId"), "testName", str(test, "testName"),
                        "testDate", LocalDate.parse(str(test, "date")).format(SHOWN)));
            }
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listTest", list);
    }

    private List<Object> questionRows(Map<String, Object> test, String empId) {
        List<Object> list = new ArrayList<>();
        String testId = str(test, "testId");
        List<Map<String, Object>> given = answers(empId, testId);
        for (Map<String, Object> q : questions(testId)) {
            String userAnswer = "";
            for (Map<String, Object> a : given) {
                if (str(a, "questionId").equals(str(q, "questionId"))) {
                    userAnswer = str(a, "answer");
                }
            }
            list.add(obj("testId", testId, "testName", str(test, "testName"), "testStatus", given.isEmpty() ? "N" : "Y",
                    "questionId", str(q, "questionId"), "question", str(q, "question"),
                    "option1", str(q, "option1"), "option2", str(q, "option2"), "option3", str(q, "option3"),
                    "option4", str(q, "option4"), "answer", str(q, "answer"), "userAnswer", userAnswer,
                    "duration", str(q, "duration"), "timerActivate", str(q, "timerActivate")));
        }
        return list;
    }

    /** MonthlyTestActivity ("tni"), PreTestActivity, PostTestActivity: empId, testType. The latest test of the type not yet taken, else the latest one. */
    Object listTestQuestion(Req r) {
        List<Map<String, Object>> tests = tests(r.p("testType"));
        if (tests.isEmpty()) {
            return obj("status", "N", "msg", "No Record Found");
        }
        Map<String, Object> test = tests.get(0);
        for (Map<String, Object> t : tests) {
            if (answers(r.p("empId"), str(t, "testId")).isEmpty()) {
                test = t;
                break;
            }
        }
        return obj("status", "Y", "listTestQuestion", questionRows(test, r.p("empId")));
    }

    /** MonthlyTestActivity and the previews: empId, testId. Questions with the employee's answers. */
    Object listTestIdQuestion(Req r) {
        Map<String, Object> test = store.find("training_tests", "testId", r.p("testId"));
        if (test == null) {
            return obj("status", "N", "msg", "No Record Found");
        }
        return obj("status", "Y", "listTestIdQuestion", questionRows(test, r.p("empId")));
    }

    /** The test screens: empId, imei, items = JSON array text [{"answer","questionId","testId"}]. */
    @SuppressWarnings("unchecked")
    Object saveTest(Req r) {
        Object parsed = r.has("items") ? Json.parse(r.p("items")) : null;
        if (!(parsed instanceof List) || ((List<Object>) parsed).isEmpty() || store.find("employees", "empId", r.p("empId")) == null) {
            return obj("msg", "Fail");
        }
        List<Map<String, Object>> items = (List<Map<String, Object>>) parsed;
        String testId = str(items.get(0), "testId");
        if (store.find("training_tests", "testId", testId) == null) {
            return obj("msg", "Fail");
        }
        if (!answers(r.p("empId"), testId).isEmpty()) {
            return obj("msg", "Already submitted");
        }
        for (Map<String, Object> item : items) {
            store.insert("training_testAnswers", obj("empId", r.p("empId"), "testId", str(item, "testId"),
                    "questionId", str(item, "questionId"), "answer", str(item, "answer"), "imei", r.p("imei")));
        }
        return obj("msg", "Success");
    }

    /** Right answers of the employee in a test, or -1 when not taken. */
    private int score(String empId, String testId) {
        List<Map<String, Object>> given = answers(empId, testId);
        if (given.isEmpty()) {
            return -1;
        }
        int right = 0;
        for (Map<String, Object> a : given) {
            for (Map<String, Object> q : questions(testId)) {
                if (str(q, "questionId").equals(str(a, "questionId")) && str(q, "answer").equals(str(a, "answer"))) {
                    right++;
                }
            }
        }
        return right;
    }

    /** ScoreCardActivity: empId. One card per training whose pre or post test the employee took. */
    Object scoreCard(Req r) {
        String empId = r.p("empId");
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> pre : tests("preTest")) {
            Map<String, Object> post = null;
            for (Map<String, Object> t : tests("postTest")) {
                if (str(t, "trainingId").equals(str(pre, "trainingId"))) {
                    post = t;
                }
            }
            int preScore = score(empId, str(pre, "testId"));
            int postScore = post == null ? -1 : score(empId, str(post, "testId"));
            if (preScore < 0 && postScore < 0) {
                continue;
            }
            Function<Integer, String> shown = s -> s < 0 ? "-" : String.valueOf(s);
            list.add(obj("trainingDate", LocalDate.parse(str(pre, "date")).format(SHOWN),
                    "category", str(pre, "category"), "product", str(pre, "product"),
                    "pre", shown.apply(preScore), "post", shown.apply(postScore),
                    "total", String.valueOf(questions(str(pre, "testId")).size())));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listScoreCard", list);
    }

    /** TNIScoreActivity: empId. One row per TNI test taken. */
    Object tniScore(Req r) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> test : tests("tniTest")) {
            int score = score(r.p("empId"), str(test, "testId"));
            if (score >= 0) {
                list.add(obj("testName", str(test, "testName"), "testDate", LocalDate.parse(str(test, "date")).format(SHOWN),
                        "queTotal", String.valueOf(questions(str(test, "testId")).size()), "totalscore", String.valueOf(score)));
            }
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listTNIScore", list);
    }

    // ---- training schedule --------------------------------------------------------------------

    /** TrainingScheduleActivity: empId. Trainings from today on, with the employee's joining status (E = not answered). */
    Object trainingSchedule(Req r) {
        String today = LocalDate.now().toString();
        List<Map<String, Object>> rows = store.rows("training_schedule", row -> str(row, "date").compareTo(today) >= 0);
        rows.sort((a, b) -> str(a, "date").compareTo(str(b, "date")));
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> row : rows) {
            String status = "E";
            for (Map<String, Object> join : store.rows("training_joinStatus", j -> r.p("empId").equals(str(j, "empId"))
                    && str(row, "trainingId").equals(str(j, "trainingId")))) {
                status = str(join, "joiningStatus");
            }
            list.add(obj("srno", String.valueOf(list.size() + 1), "trainingId", str(row, "trainingId"),
                    "trainingName", str(row, "trainingName"), "typeName", str(row, "typeName"),
                    "trainerName", str(store.find("employees", "empId", str(row, "trainerId")), "empName"),
                    "venue", str(row, "venue"), "trainingTime", str(row, "trainingTime"),
                    "trainingDate", LocalDate.parse(str(row, "date")).format(SHOWN), "status", status));
        }
        return list.isEmpty() ? obj("status", "N", "msg", "No Record Found") : obj("status", "Y", "listTrainingSchedule", list);
    }

    /** TrainigScheduleRecyclerAdapter: empId, srno, joiningStatus (Y/N), remarks, trainingId. */
    Object saveJoiningStatus(Req r) {
        String status = r.p("joiningStatus");
        if (store.find("training_schedule", "trainingId", r.p("trainingId")) == null || !r.has("empId")
                || !(status.equals("Y") || status.equals("N")) || (status.equals("N") && !r.has("remarks"))) {
            return obj("msg", "Fail");
        }
        store.insert("training_joinStatus", obj("empId", r.p("empId"), "trainingId", r.p("trainingId"),
                "joiningStatus", status, "remarks", r.p("remarks")));
        return obj("msg", "Success");
    }

    // ---- feedback -----------------------------------------------------------------------------

    /** FisClassRoomTrainingActivity: empId, trainingId, items (JSON array text). Saved in trainingFeedback. */
    Object saveClassroomFeedback(Req r) {
        String empId = r.p("empId");
        Map<String, Object> training = store.find("trainings", "trainingid", r.p("trainingId"));
        if (training == null || !(training.get("participants") instanceof List)
                || !((List<?>) training.get("participants")).contains(empId)
                || !(r.has("items") && Json.parse(r.p("items")) instanceof List)
                || !store.rows("trainingFeedback", row -> empId.equals(str(row, "empId"))
                        && r.p("trainingId").equals(str(row, "trainingId"))).isEmpty()) {
            return obj("msg", "Fail");
        }
        store.insert("trainingFeedback", obj("empId", empId, "trainingId", r.p("trainingId"), "items", Json.parse(r.p("items"))));
        return obj("msg", "Success");
    }

    /** OJTTrainingFeedbackActivity: empId (the FIS evaluated), items (JSON array text), NDWDCode, tlId (evaluator). */
    Object saveOjtFeedback(Req r) {
        if (store.find("employees", "empId", r.p("empId")) == null || !(r.has("items") && Json.parse(r.p("items")) instanceof List)) {
            return obj("msg", "Fail");
        }
        store.insert("training_ojtFeedback", obj("empId", r.p("empId"), "NDWDCode", r.p("NDWDCode"), "tlId", r.p("tlId"),
                "items", Json.parse(r.p("items"))));
        return obj("msg", "Success");
    }

    /** PDFViewActivity on back: empId, appId, tflag, pdfUrl. */
    Object lessonComplete(Req r) {
        if (!r.has("empId") || !r.has("pdfUrl")) {
            return obj("msg", "Fail");
        }
        store.insert("training_lessons", obj("empId", r.p("empId"), "appId", r.p("appId"), "pdfUrl", r.p("pdfUrl"),
                "tflag", r.p("tflag")));
        return obj("msg", "Success");
    }
}
