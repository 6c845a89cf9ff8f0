package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Famous papers (ValuablePaper paths on the API port): paper notices, the multi/sync/my paper
 * lists, search by text, the paper's questions, saved choice answers, answer images, submission
 * (scored and kept, the paper then lists as finished), self-marking of subjective questions, the
 * answer record, knowledge-point analysis, collections, the next sync paper, downloads (VIP only,
 * counted per month) and the purchase history (the VIP papers a VIP entitlement opens; purchases
 * never complete, a test grants one).
 * Data: stubs/server/data/papers.json (also the learning, report and product data that
 * LearnHandlers and OrderHandlers serve).
 */
final class PaperHandlers {

    static final class Kp {
        int id;
        int subjectId;
        String name;
    }

    static final class Question {
        int id;
        /** 2..7 choice (2 single, 4 multiple), other ids subjective. */
        int typeId;
        String type = "";
        double point = 10;
        int diff = 2;
        List<Integer> kps = new ArrayList<>();
        String body = "";
        Map<String, String> options;
        String answer = "";
        String parse = "";
        List<Question> children;

        boolean isChoice() {
            return typeId >= 2 && typeId <= 7;
        }
    }

    static final class Section {
        String name;
        List<Question> questions = new ArrayList<>();
    }

    static final class Paper {
        long id;
        String title;
        int subjectId;
        int courseId;
        int gradeId;
        String gradeName = "";
        int typeId;
        String typeName = "";
        /** 1 free, 2 for VIP members. */
        int isFree = 1;
        int paperYear;
        String areaId = "0";
        String areaName = "";
        String uploadtime = "";
        int useTimes;
        int viewTimes;
        /** Textbook catalog nodes (sync papers) the paper belongs to. */
        List<Long> nodeIds = new ArrayList<>();
        List<Section> sections = new ArrayList<>();
    }

    /** Earlier learning of a user on a knowledge point (before this server's records). */
    static final class Learning {
        int userId;
        int kpId;
        int right;
        int total;
        /** When it was learnt: days before today. */
        int daysAgo;
    }

    static final class Report {
        long reportId;
        int studentId;
        int subjectId;
        String subjectIds = "";
        String name = "";
        String beginDate = "";
        String endDate = "";
        String createDate = "";
        /** 1 waiting for payment, 2 generated (paid), 4 generated free (VIP). */
        int status;
    }

    static final class Product {
        long id;
        int productId;
        int productType;
        int subType;
        String productCode = "";
        String name = "";
        float price;
        float favorPrice;
    }

    /** A user's work on one paper. */
    static final class Attempt {
        final Map<Integer, String> answers = new LinkedHashMap<>();
        final Map<Integer, Integer> status = new HashMap<>();
        final List<Map<String, Object>> images = new ArrayList<>();
        boolean submitted;
        int time;
        String submitTime = "";
        /** When the user last saved an answer or answer photo. */
        String answerTime = "";
    }

    static final class Data {
        List<Kp> knowledgePoints = new ArrayList<>();
        List<Paper> papers = new ArrayList<>();
        List<Learning> learning = new ArrayList<>();
        List<Report> reports = new ArrayList<>();
        List<Product> products = new ArrayList<>();
        int paymentMode = 1;
        int vipDownloadsPerMonth = 20;
        int vipFreeReportsPerMonth = 2;
        /** "userId:paperId" -> work. */
        transient Map<String, Attempt> attempts = new HashMap<>();
        /** "userId:paperId" of collected papers. */
        transient Set<String> collects = new HashSet<>();
        /** "userId:yyyy-MM" -> papers downloaded that month. */
        transient Map<String, Integer> downloads = new HashMap<>();
        /** Practice answers of the learning pages: {userId, quesId, right 0/1, epoch day}. */
        transient List<int[]> practice = new ArrayList<>();
        /** Orders created (never paid: the payment stand-in completes none). */
        transient List<Map<String, Object>> orders = new ArrayList<>();
        transient int nextImageId = 1;
    }

    private PaperHandlers() {
    }

    static Data load(File file) {
        Data d = Store.readJson(file, Data.class, Data::new);
        d.attempts = new HashMap<>();
        d.collects = new HashSet<>();
        d.downloads = new HashMap<>();
        d.practice = new ArrayList<>();
        d.orders = new ArrayList<>();
        d.nextImageId = 1;
        return d;
    }

    static void register(StubServer s) {
        s.api("/Student/ValuablePaper/GetPaperNotices", PaperHandlers::notices);
        s.api("/Student/ValuablePaper/v2/GetSynthesisPaperList", PaperHandlers::synthesisList);
        s.api("/Student/ValuablePaper/GetValuablePaperList", PaperHandlers::syncList);
        s.api("/Student/ValuablePaper/GetDonePaperList", PaperHandlers::myList);
        s.api("/Student/ValuablePaper/v2/GetPaperSubmitStatus", PaperHandlers::submitStatus);
        s.api("/Student/ValuablePaper/GetNextPaper", PaperHandlers::nextPaper);
        s.api("/Student/ValuablePaper/v2/GetPaperQuestionInfo", PaperHandlers::questionInfo);
        s.api("/Student/ValuablePaper/SubmitObjective", PaperHandlers::saveAnswer);
        s.api("/Student/ValuablePaper/SubmitPaper", PaperHandlers::submit);
        s.api("/Student/ValuablePaper/Correct", PaperHandlers::correct);
        s.api("/Student/ValuablePaper/GetAnwserRecord", PaperHandlers::answerRecord);
        s.api("/Student/ValuablePaper/GetPaperAnalysis", PaperHandlers::analysis);
        s.api("/Student/ValuablePaper/IsCollent", PaperHandlers::isCollected);
        s.api("/Student/ValuablePaper/AddOrCancleCollect", PaperHandlers::collect);
        s.api("/Student/ValuablePaper/v2/PaperUploadImage", PaperHandlers::uploadImage);
        s.api("/Student/ValuablePaper/DeleteImage", PaperHandlers::deleteImage);
        s.api("/Student/ValuablePaper/GetPaperDownloadState", PaperHandlers::downloadState);
        s.api("/Student/ValuablePaper/GetPaperPath", PaperHandlers::paperPath);
        s.api("/Student/ValuablePaper/LikeSearch", PaperHandlers::likeSearch);
        s.api("/Student/ValuablePaper/LikeSearchPage", PaperHandlers::likeSearchPage);
        s.api("/Student/ValuablePaper/GetPaperPurchaseList", PaperHandlers::purchaseList);
        s.routePrefix(StubServer.API_PORT, "/famouspaper/doc/", PaperHandlers::document);
    }

    // ---- lists ----

    /** GET gradeid: paper counts (all and uploaded today), the banners of the paper home. */
    static Reply notices(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int gradeId = r.intParam("gradeid", 0);
        String today = Store.now().substring(0, 10);
        int count = 0;
        int todayCount = 0;
        Set<Integer> grades = new HashSet<>();
        for (Paper p : store.papers.papers) {
            if (gradeId == 0 || stage(p.gradeId) == stage(gradeId)) {
                count++;
                if (p.uploadtime.startsWith(today)) {
                    todayCount++;
                }
                grades.add(p.gradeId);
            }
        }
        List<Map<String, Object>> banners = new ArrayList<>();
        for (Store.Banner b : store.seed.banners) {
            if ("P10000".equalsIgnoreCase(b.type)) {
                banners.add(Reply.map("Index", b.index, "Url", b.url, "BannerPath", r.base(StubServer.API_PORT) + b.path));
            }
        }
        List<Integer> gradeIds = new ArrayList<>(grades);
        Collections.sort(gradeIds);
        return Reply.ok(Reply.map(
                "Count", count,
                "ToDayCount", todayCount,
                "Banners", banners,
                "SchoolSystem", 0,
                // No free paper period is handed out by this server.
                "PaperReceive", Reply.map("Message", "", "IsReceive", 0, "SurplusDay", 0),
                "GradeIds", gradeIds));
    }

    /** GET subjectid, schoolsystem, gradeid, paperyear, areaid, typeid, isfree, pageindex, pagesize (0 = any). */
    static Reply synthesisList(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int subjectId = r.intParam("subjectid", 0);
        int gradeId = r.intParam("gradeid", 0);
        int year = r.intParam("paperyear", 0);
        String areaId = r.param("areaid", "0");
        int typeId = r.intParam("typeid", 0);
        int isFree = r.intParam("isfree", 0);
        List<Paper> found = new ArrayList<>();
        for (Paper p : store.papers.papers) {
            if ((subjectId == 0 || p.subjectId == subjectId)
                    && (gradeId == 0 || p.gradeId == gradeId)
                    && (year == 0 || p.paperYear == year)
                    && (areaId.isEmpty() || "0".equals(areaId) || areaId.equals(p.areaId))
                    && (typeId == 0 || p.typeId == typeId)
                    && (isFree == 0 || p.isFree == isFree)) {
                found.add(p);
            }
        }
        found.sort((a, b) -> b.uploadtime.compareTo(a.uploadtime));
        return pagedPapers(store, user, found, r.intParam("pageindex", 1), r.intParam("pagesize", 20));
    }

    /** GET courseid, nodeid, typeid, pageindex, pagesize: the sync papers of a textbook node. */
    static Reply syncList(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        List<Paper> found = syncPapers(store, r.intParam("courseid", 0), r.intParam("nodeid", 0), r.intParam("typeid", 0));
        return pagedPapers(store, user, found, r.intParam("pageindex", 1), r.intParam("pagesize", 20));
    }

    /**
     * GET courseid (0 = all), state (1 started and not submitted, 2 submitted, 3 collected),
     * papertypeid, stime, etime (submission dates, optional), pageindex, pagesize.
     */
    static Reply myList(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int courseId = r.intParam("courseid", 0);
        int state = r.intParam("state", 0);
        int typeId = r.intParam("papertypeid", 0);
        String stime = r.param("stime", "");
        String etime = r.param("etime", "");
        List<Paper> found = new ArrayList<>();
        for (Paper p : store.papers.papers) {
            if ((courseId != 0 && p.courseId != courseId) || (typeId != 0 && p.typeId != typeId)) {
                continue;
            }
            Attempt a = store.papers.attempts.get(user.id + ":" + p.id);
            boolean keep;
            if (state == 3) {
                keep = store.papers.collects.contains(user.id + ":" + p.id);
            } else if (state == 2) {
                keep = a != null && a.submitted && inRange(a.submitTime, stime, etime);
            } else {
                keep = a != null && !a.submitted;
            }
            if (keep) {
                found.add(p);
            }
        }
        return pagedPapers(store, user, found, r.intParam("pageindex", 1), r.intParam("pagesize", 20));
    }

    /** GET orginalpaperid: 0 not started, 1 submitted, 2 started and not submitted. */
    static Reply submitStatus(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        if (paper(store, r.param("orginalpaperid")) == null) {
            return Reply.fail(1404, "试卷不存在");
        }
        return Reply.ok(submitState(store, user.id, Long.parseLong(r.param("orginalpaperid").trim())));
    }

    /**
     * GET orginalpaperid (0 = from the start), courseid, nodeid, typeid: the next paper of the node
     * the user has not submitted. BussCode 0: the node has no paper; 1: all are done; 2: Data is
     * the paper.
     */
    static Reply nextPaper(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        List<Paper> papers = syncPapers(store, r.intParam("courseid", 0), r.intParam("nodeid", 0), r.intParam("typeid", 0));
        if (papers.isEmpty()) {
            return Reply.envelope(Reply.OK, "该章节下没有同步练习", null, 0);
        }
        long after = longParam(r, "orginalpaperid");
        int start = 0;
        for (int i = 0; i < papers.size(); i++) {
            if (papers.get(i).id == after) {
                start = i + 1;
            }
        }
        for (int n = 0; n < papers.size(); n++) {
            Paper p = papers.get((start + n) % papers.size());
            if (submitState(store, user.id, p.id) != 1) {
                Map<String, Object> item = paperItem(store, user.id, p);
                item.put("ViewTimes", p.viewTimes);
                item.put("Ranks", ranks(store, p));
                return Reply.envelope(Reply.OK, "成功", item, 2);
            }
        }
        return Reply.envelope(Reply.OK, "本章节的练习已全部完成", null, 1);
    }

    // ---- one paper ----

    /** GET orginalpaperid, timespan: sections and questions with the user's answers and marks. */
    static Reply questionInfo(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Paper p = paper(store, r.param("orginalpaperid"));
        if (p == null) {
            return Reply.fail(1404, "试卷不存在");
        }
        p.viewTimes++;
        Attempt a = store.papers.attempts.get(user.id + ":" + p.id);
        List<Map<String, Object>> sections = new ArrayList<>();
        int order = 1;
        for (Section s : p.sections) {
            List<Map<String, Object>> questions = new ArrayList<>();
            for (Question q : s.questions) {
                Map<String, Object> m = questionMap(q, a, 0, order);
                if (q.children != null && !q.children.isEmpty()) {
                    List<Map<String, Object>> children = new ArrayList<>();
                    for (Question c : q.children) {
                        children.add(questionMap(c, a, q.id, order++));
                    }
                    m.put("ChildQues", children);
                } else {
                    order++;
                }
                questions.add(m);
            }
            sections.add(Reply.map("SectionsName", s.name, "Questions", questions));
        }
        Map<String, Object> data = Reply.map(
                "OrginalPaperId", p.id,
                "Title", p.title,
                "SubmitStatus", a != null && a.submitted,
                "IsCollection", store.papers.collects.contains(user.id + ":" + p.id),
                "IsFree", p.isFree,
                "Section", sections,
                "ImageJson", a == null ? new ArrayList<>() : a.images);
        return Reply.envelope(Reply.OK, "成功", data, 0);
    }

    /** GET orginalpaperid, questionid, anwser: keeps a choice answer before submission. */
    static Reply saveAnswer(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Paper p = paper(store, r.param("orginalpaperid"));
        Question q = p == null ? null : leaf(p, r.intParam("questionid", 0));
        if (q == null) {
            return Reply.fail(1404, "题目不存在");
        }
        Attempt a = attempt(store, user.id, p.id);
        if (a.submitted) {
            return Reply.envelope(Reply.OK, "试卷已提交", 0, 0);
        }
        a.answers.put(q.id, r.param("anwser", ""));
        a.answerTime = Store.now();
        return Reply.envelope(Reply.OK, "答案已保存", 1, 0);
    }

    /**
     * POST query orginalpaperid, timespan; body SubmitPaperModel JSON {OrginalPaperId, Time, Images,
     * QuestionIds, Anwsers}. Choice questions are marked against the key (6 right, 3 part of a
     * multiple choice, 2 wrong or empty); subjective ones wait for the student's own marking (1).
     * Data 1 = submitted.
     */
    static Reply submit(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        JsonObject body = r.json();
        String id = r.param("orginalpaperid");
        if (id == null && body.has("OrginalPaperId")) {
            id = body.get("OrginalPaperId").getAsString();
        }
        Paper p = paper(store, id);
        if (p == null) {
            return Reply.fail(1404, "试卷不存在");
        }
        Attempt a = attempt(store, user.id, p.id);
        if (a.submitted) {
            return Reply.envelope(Reply.OK, "试卷已提交过", 0, 0);
        }
        JsonArray ids = body.has("QuestionIds") && body.get("QuestionIds").isJsonArray() ? body.getAsJsonArray("QuestionIds") : new JsonArray();
        JsonArray answers = body.has("Anwsers") && body.get("Anwsers").isJsonArray() ? body.getAsJsonArray("Anwsers") : new JsonArray();
        for (int i = 0; i < ids.size(); i++) {
            JsonElement ans = i < answers.size() ? answers.get(i) : null;
            a.answers.put(ids.get(i).getAsInt(), ans == null || ans.isJsonNull() ? "" : ans.getAsString());
        }
        if (body.has("Images") && body.get("Images").isJsonArray()) {
            for (JsonElement img : body.getAsJsonArray("Images")) {
                if (!img.isJsonNull()) {
                    addImage(store, r, a, img.getAsString());
                }
            }
        }
        boolean any = false;
        for (String s : a.answers.values()) {
            any |= s != null && !s.trim().isEmpty();
        }
        if (!any && a.images.isEmpty()) {
            return Reply.fail(1400, "不允许空提交");
        }
        for (Question q : leaves(p)) {
            a.status.put(q.id, mark(q, a.answers.get(q.id)));
        }
        a.time = body.has("Time") ? body.get("Time").getAsInt() : 0;
        a.submitTime = Store.now();
        a.submitted = true;
        p.useTimes++;
        return Reply.envelope(Reply.OK, "提交成功", 1, 0);
    }

    /**
     * GET orginalpaperid, questionid, anwser (the student's mark of a subjective question: 2 wrong,
     * 3 a small part right, 5 most right, 6 all right). Data = share of the other submissions of
     * this paper that scored below the user's, in percent.
     */
    static Reply correct(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Paper p = paper(store, r.param("orginalpaperid"));
        Question q = p == null ? null : leaf(p, r.intParam("questionid", 0));
        if (q == null) {
            return Reply.fail(1404, "题目不存在");
        }
        Attempt a = store.papers.attempts.get(user.id + ":" + p.id);
        if (a == null || !a.submitted) {
            return Reply.fail(1400, "请先提交试卷");
        }
        int mark = r.intParam("anwser", 0);
        if (mark < 2 || mark > 6) {
            return Reply.fail(1400, "批改结果不正确");
        }
        a.status.put(q.id, mark);
        double mine = rates(p, a)[0];
        int others = 0;
        int below = 0;
        for (Map.Entry<String, Attempt> e : store.papers.attempts.entrySet()) {
            if (e.getKey().endsWith(":" + p.id) && !e.getKey().equals(user.id + ":" + p.id) && e.getValue().submitted) {
                others++;
                if (rates(p, e.getValue())[0] < mine) {
                    below++;
                }
            }
        }
        // With no other submission yet the user's own score rate stands for the share.
        int beat = others == 0 ? (int) Math.round(mine) : Math.round(100f * below / others);
        return Reply.ok(String.valueOf(beat));
    }

    /** GET orginalpaperid: the submitted answers, marks, score rates and answer images. */
    static Reply answerRecord(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Paper p = paper(store, r.param("orginalpaperid"));
        if (p == null) {
            return Reply.fail(1404, "试卷不存在");
        }
        Attempt a = store.papers.attempts.get(user.id + ":" + p.id);
        if (a == null || !a.submitted) {
            return Reply.fail(1400, "试卷尚未提交");
        }
        List<Map<String, Object>> list = new ArrayList<>();
        boolean corrected = true;
        int order = 1;
        for (Question q : leaves(p)) {
            int st = a.status.getOrDefault(q.id, 0);
            corrected &= st != 1;
            list.add(Reply.map(
                    "AnswerStatu", st, "HasChildQues", false, "IsSelect", false,
                    "Options", q.options, "OrderNumber", order++, "OriginalQuesID", q.id,
                    "ParentQuesID", parentId(p, q.id), "Point", q.point, "QuesAnswer", q.answer,
                    "QuesBody", q.body, "QuesID", q.id, "QuesParse", q.parse, "QuesType", q.type,
                    "QuesTypeId", q.typeId, "StudentAnswer", a.answers.getOrDefault(q.id, ""),
                    "ChildQues", new ArrayList<>()));
        }
        Store.SchoolClass c = store.classOf(user);
        double[] rates = rates(p, a);
        return Reply.ok(Reply.map(
                "AnswerQueTime", a.time, "CorrectionStatus", corrected, "GradeId", p.gradeId,
                "ObjScoreRate", rates[1], "PaperId", p.id, "QuestionCount", list.size(),
                "SbjScoreRate", rates[2], "SchoolId", c == null ? 0 : c.schoolId, "StudentId", user.id,
                "SubjectId", p.subjectId, "SubmitStatus", true, "SubmitTime", a.submitTime,
                "Title", p.title, "TotalScoreRate", rates[0], "TypeId", p.typeId,
                "ClassIds", c == null ? new ArrayList<>() : Collections.singletonList(c.id),
                "ImageJson", a.images, "StudentAnswerJson", list));
    }

    /** GET orginalpaperid: the paper's knowledge points with the number of questions on each. */
    static Reply analysis(Req r) {
        Store store = StubServer.store();
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        Paper p = paper(store, r.param("orginalpaperid"));
        if (p == null) {
            return Reply.fail(1404, "试卷不存在");
        }
        return Reply.ok(ranks(store, p));
    }

    static Reply isCollected(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        return Reply.ok(store.papers.collects.contains(user.id + ":" + longParam(r, "orginalpaperid")));
    }

    /** POST body {action: 1 add / 0 cancel, orginalpaperid}. */
    static Reply collect(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        JsonObject body = r.json();
        String id = body.has("orginalpaperid") ? body.get("orginalpaperid").getAsString() : r.param("orginalpaperid");
        Paper p = paper(store, id);
        if (p == null) {
            return Reply.fail(1404, "试卷不存在");
        }
        int action = body.has("action") ? body.get("action").getAsInt() : r.intParam("action", 1);
        String key = user.id + ":" + p.id;
        if (action == 1) {
            store.papers.collects.add(key);
        } else {
            store.papers.collects.remove(key);
        }
        return Reply.envelope(Reply.OK, action == 1 ? "收藏成功" : "取消收藏成功", true, 0);
    }

    /** GET orginalpaperid, key (of a picture on the file host): an answer photo. Data = its id. */
    static Reply uploadImage(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Paper p = paper(store, r.param("orginalpaperid"));
        String key = r.param("key", "").trim();
        if (p == null || key.isEmpty()) {
            return Reply.fail(1400, "参数错误");
        }
        Attempt a = attempt(store, user.id, p.id);
        if (a.submitted) {
            return Reply.fail(1400, "试卷已提交");
        }
        a.answerTime = Store.now();
        return Reply.ok(addImage(store, r, a, key));
    }

    /** GET orginalpaperid, key: removes an answer photo. */
    static Reply deleteImage(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Attempt a = store.papers.attempts.get(user.id + ":" + longParam(r, "orginalpaperid"));
        String key = r.param("key", "");
        if (a != null && !a.submitted && a.images.removeIf(m -> key.equals(m.get("Key")) || key.equals(m.get("Url")))) {
            return Reply.ok("删除成功");
        }
        return Reply.fail(1400, "图片不存在");
    }

    /**
     * GET paperid, typeid: downloads are for VIP members (status 1), counted per month against the
     * monthly allowance (canBuyNum = what is left).
     */
    static Reply downloadState(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        boolean vip = hasPermission(store, user.id, 2);
        int used = store.papers.downloads.getOrDefault(user.id + ":" + Store.now().substring(0, 7), 0);
        return Reply.ok(Reply.map(
                "status", vip ? 1 : 0,
                "hasBuyNum", used,
                "canBuyNum", vip ? Math.max(0, store.papers.vipDownloadsPerMonth - used) : 0));
    }

    /** GET paperid, showformat, typeid: address of the paper document (VIP members only). */
    static Reply paperPath(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Paper p = paper(store, r.param("paperid"));
        if (p == null) {
            return Reply.fail(1404, "试卷不存在");
        }
        if (!hasPermission(store, user.id, 2)) {
            return Reply.fail(1403, "开通VIP会员后才能下载试卷");
        }
        String month = user.id + ":" + Store.now().substring(0, 7);
        int used = store.papers.downloads.getOrDefault(month, 0);
        if (used >= store.papers.vipDownloadsPerMonth) {
            return Reply.fail(1400, "本月下载次数已用完");
        }
        store.papers.downloads.put(month, used + 1);
        // showformat 2 asks for the answer sheet with the key; the document then carries the answers.
        return Reply.ok(r.base(StubServer.API_PORT) + "/famouspaper/doc/" + p.id + (r.intParam("showformat", 1) == 2 ? "-key" : "") + ".html");
    }

    /** The paper as a printable HTML document. */
    static Reply document(Req r) {
        Store store = StubServer.store();
        String name = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".html", "");
        boolean withKey = name.endsWith("-key");
        Paper p = paper(store, withKey ? name.substring(0, name.length() - 4) : name);
        if (p == null) {
            return Reply.notFound(r.path);
        }
        StringBuilder b = new StringBuilder("<h2>").append(WebHandlers.escape(p.title)).append("</h2>");
        int n = 1;
        for (Section s : p.sections) {
            b.append("<h3>").append(WebHandlers.escape(s.name)).append("</h3>");
            for (Question q : s.questions) {
                b.append("<p>").append(n++).append(". ").append(q.body).append("</p>");
                List<Question> parts = q.children == null ? Collections.singletonList(q) : q.children;
                for (Question c : parts) {
                    if (c != q) {
                        b.append("<p>(").append(parts.indexOf(c) + 1).append(") ").append(c.body).append("</p>");
                    }
                    if (c.options != null) {
                        for (Map.Entry<String, String> o : c.options.entrySet()) {
                            b.append("<p>").append(o.getKey()).append(". ").append(o.getValue()).append("</p>");
                        }
                    }
                    if (withKey) {
                        b.append("<p>【答案】").append(c.answer).append("</p><p>【解析】").append(c.parse).append("</p>");
                    }
                }
            }
        }
        return Reply.html(WebHandlers.page(WebHandlers.escape(p.title), b.toString()));
    }

    // ---- search and purchases ----

    /**
     * GET search (URL-encoded Base64 of the text): papers whose title holds the text, in three
     * groups: submitted (2), started (1), others (0).
     */
    static Reply likeSearch(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        String text = searchText(r.param("search", ""));
        List<Map<String, Object>> groups = new ArrayList<>();
        for (int state : new int[]{2, 1, 0}) {
            List<Map<String, Object>> papers = new ArrayList<>();
            for (Paper p : matching(store, text, state, user.id)) {
                papers.add(Reply.map("IsCllect", store.papers.collects.contains(user.id + ":" + p.id),
                        "OrginalPaperId", p.id, "QuestionCount", leaves(p).size(), "Time", p.uploadtime,
                        "TimeString", timeString(store, user.id, p), "Title", p.title, "TypeId", p.typeId));
            }
            groups.add(Reply.map("Count", papers.size(), "SubmitStatus", state, "Papers", papers));
        }
        return Reply.ok(groups);
    }

    /** GET search, submitstate (2 submitted, 1 started, 0 others), pageindex, pagesize. */
    static Reply likeSearchPage(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        List<Paper> found = matching(store, searchText(r.param("search", "")), r.intParam("submitstate", 0), user.id);
        return pagedPapers(store, user, found, r.intParam("pageindex", 1), r.intParam("pagesize", 20));
    }

    /**
     * GET subjectid (0 = all), pageindex, pagesize: bought papers, the VIP papers a VIP entitlement
     * opens (since it began). Purchases go through the payment stand-in, which never completes one,
     * so only a test's grant fills it.
     */
    static Reply purchaseList(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Map<String, Object> vip = permission(store, user.id, 2);
        int subjectId = r.intParam("subjectid", 0);
        List<Map<String, Object>> all = new ArrayList<>();
        for (Paper p : store.papers.papers) {
            if (vip != null && p.isFree == 2 && (subjectId == 0 || p.subjectId == subjectId)) {
                Store.Subject s = store.subject(p.subjectId);
                all.add(Reply.map("CourseId", p.courseId, "OrginalPaperId", p.id, "QuestionCount", leaves(p).size(),
                        "Subject", s == null ? "" : s.name, "SubjectId", p.subjectId, "Time", vip.get("startTime"),
                        "Title", p.title, "TypeId", p.typeId));
            }
        }
        int size = Math.max(1, r.intParam("pagesize", 20));
        int page = Math.max(1, r.intParam("pageindex", 1));
        return Reply.envelope(Reply.OK, "成功", Reply.page(all, page, size), 0);
    }

    // ---- shared ----

    static int stage(int gradeId) {
        return gradeId <= 6 ? 1 : gradeId <= 9 ? 2 : 3;
    }

    static long longParam(Req r, String name) {
        try {
            return Long.parseLong(r.param(name, "0").trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static Paper paper(Store store, String id) {
        if (id == null) {
            return null;
        }
        try {
            long pid = Long.parseLong(id.trim());
            for (Paper p : store.papers.papers) {
                if (p.id == pid) {
                    return p;
                }
            }
        } catch (NumberFormatException ignored) {
        }
        return null;
    }

    /** The answerable questions in order (a composite question is replaced by its parts). */
    static List<Question> leaves(Paper p) {
        List<Question> out = new ArrayList<>();
        for (Section s : p.sections) {
            for (Question q : s.questions) {
                if (q.children != null && !q.children.isEmpty()) {
                    out.addAll(q.children);
                } else {
                    out.add(q);
                }
            }
        }
        return out;
    }

    static Question leaf(Paper p, int id) {
        for (Question q : leaves(p)) {
            if (q.id == id) {
                return q;
            }
        }
        return null;
    }

    static int parentId(Paper p, int leafId) {
        for (Section s : p.sections) {
            for (Question q : s.questions) {
                if (q.children != null) {
                    for (Question c : q.children) {
                        if (c.id == leafId) {
                            return q.id;
                        }
                    }
                }
            }
        }
        return 0;
    }

    static Attempt attempt(Store store, int userId, long paperId) {
        return store.papers.attempts.computeIfAbsent(userId + ":" + paperId, k -> new Attempt());
    }

    static int submitState(Store store, int userId, long paperId) {
        Attempt a = store.papers.attempts.get(userId + ":" + paperId);
        if (a == null) {
            return 0;
        }
        return a.submitted ? 1 : 2;
    }

    /** Letters of a choice answer, upper case and sorted ("b,a" gives "AB"). */
    static String letters(String answer) {
        char[] c = (answer == null ? "" : answer.toUpperCase(Locale.ROOT).replaceAll("[^A-Z]", "")).toCharArray();
        Arrays.sort(c);
        return new String(c);
    }

    static int mark(Question q, String answer) {
        if (!q.isChoice()) {
            return 1;
        }
        String given = letters(answer);
        String key = letters(q.answer);
        if (given.isEmpty()) {
            return 2;
        }
        if (given.equals(key)) {
            return 6;
        }
        for (char ch : given.toCharArray()) {
            if (key.indexOf(ch) < 0) {
                return 2;
            }
        }
        return 3;
    }

    static double factor(int status) {
        switch (status) {
            case 6:
                return 1;
            case 5:
                return 0.75;
            case 4:
                return 0.5;
            case 3:
                return 0.25;
            default:
                return 0;
        }
    }

    /** {total, objective, subjective} score rates in percent. */
    static double[] rates(Paper p, Attempt a) {
        double[] got = new double[3];
        double[] max = new double[3];
        for (Question q : leaves(p)) {
            double g = q.point * factor(a.status.getOrDefault(q.id, 0));
            int k = q.isChoice() ? 1 : 2;
            got[0] += g;
            max[0] += q.point;
            got[k] += g;
            max[k] += q.point;
        }
        double[] out = new double[3];
        for (int i = 0; i < 3; i++) {
            out[i] = max[i] == 0 ? 0 : Math.round(1000 * got[i] / max[i]) / 10.0;
        }
        return out;
    }

    static Map<String, Object> questionMap(Question q, Attempt a, int parentId, int order) {
        boolean hasChildren = q.children != null && !q.children.isEmpty();
        return Reply.map(
                "QuesID", q.id, "QuesType", q.type, "QuesTypeId", q.typeId, "Point", q.point,
                "AnswerStatu", a == null ? 0 : a.status.getOrDefault(q.id, 0),
                // Unanswered questions carry "" (the question page tests the answer with contains).
                "StudentAnswer", a == null ? "" : a.answers.getOrDefault(q.id, ""),
                "IsSelect", false, "HasChildQues", hasChildren, "OriginalQuesID", q.id,
                "ParentQuesID", parentId, "QuesBody", q.body, "QuesAnswer", q.answer,
                "QuesParse", q.parse, "OrderNumber", order, "Options", q.options,
                "ChildQues", new ArrayList<>());
    }

    static Object addImage(Store store, Req r, Attempt a, String key) {
        for (Map<String, Object> m : a.images) {
            if (key.equals(m.get("Key"))) {
                return m.get("Id");
            }
        }
        int id = store.papers.nextImageId++;
        String url = key.startsWith("http") ? key : HomeworkHandlers.ossUrl(r, key.startsWith("/") ? key.substring(1) : key);
        a.images.add(Reply.map("Id", id, "Key", key, "Url", url));
        return id;
    }

    /** Knowledge points of the paper with the number of its questions on each. */
    static List<Map<String, Object>> ranks(Store store, Paper p) {
        Map<Integer, Integer> counts = new LinkedHashMap<>();
        for (Question q : leaves(p)) {
            for (int kp : q.kps) {
                counts.merge(kp, 1, Integer::sum);
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
            Kp kp = kp(store, e.getKey());
            out.add(Reply.map("rankId", e.getKey(), "rankName", kp == null ? "" : kp.name, "Count", e.getValue()));
        }
        return out;
    }

    static Kp kp(Store store, int id) {
        for (Kp k : store.papers.knowledgePoints) {
            if (k.id == id) {
                return k;
            }
        }
        return null;
    }

    static List<Paper> syncPapers(Store store, int courseId, long nodeId, int typeId) {
        List<Paper> out = new ArrayList<>();
        for (Paper p : store.papers.papers) {
            if ((courseId == 0 || p.courseId == courseId) && (typeId == 0 || p.typeId == typeId)
                    && (nodeId == 0 ? !p.nodeIds.isEmpty() : p.nodeIds.contains(nodeId))) {
                out.add(p);
            }
        }
        return out;
    }

    static Map<String, Object> paperItem(Store store, int userId, Paper p) {
        return Reply.map(
                "IsCllect", store.papers.collects.contains(userId + ":" + p.id),
                "AreaId", p.areaId, "AreaName", p.areaName, "CourseId", p.courseId,
                "GradeId", p.gradeId, "GradeName", p.gradeName, "IsFree", p.isFree,
                "OrginalPaperId", p.id, "PaperYear", p.paperYear, "QuestionCount", leaves(p).size(),
                "TimeString", timeString(store, userId, p), "Title", p.title, "TypeId", p.typeId,
                "TypeName", p.typeName, "Uploadtime", p.uploadtime, "UploadtimeStr", day(p.uploadtime),
                "UseTimes", p.useTimes);
    }

    /**
     * The time the lists show with a paper ("交卷时间" / "上次做题"): the user's submission, else the
     * user's last answer, else the paper's upload day.
     */
    static String timeString(Store store, int userId, Paper p) {
        Attempt a = store.papers.attempts.get(userId + ":" + p.id);
        if (a != null && a.submitted) {
            return a.submitTime;
        }
        return a != null && !a.answerTime.isEmpty() ? a.answerTime : day(p.uploadtime);
    }

    static Reply pagedPapers(Store store, Store.User user, List<Paper> all, int pageIndex, int pageSize) {
        pageSize = pageSize <= 0 ? 20 : pageSize;
        pageIndex = Math.max(1, pageIndex);
        List<Map<String, Object>> data = new ArrayList<>();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(all.size(), pageIndex * pageSize); i++) {
            data.add(paperItem(store, user.id, all.get(i)));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", Reply.OK);
        m.put("Message", "成功");
        m.put("pageIndex", pageIndex);
        m.put("pageSize", pageSize);
        m.put("totalCount", all.size());
        m.put("totalPageCount", (all.size() + pageSize - 1) / pageSize);
        m.put("Data", data);
        m.put("BussCode", 0);
        return Reply.json(m);
    }

    static List<Paper> matching(Store store, String text, int state, int userId) {
        List<Paper> out = new ArrayList<>();
        String t = text.trim().toLowerCase(Locale.ROOT);
        for (Paper p : store.papers.papers) {
            int s = submitState(store, userId, p.id);
            int group = s == 1 ? 2 : s == 2 ? 1 : 0;
            if (group == state && (t.isEmpty() || p.title.toLowerCase(Locale.ROOT).contains(t)
                    || p.typeName.contains(t) || p.areaName.contains(t))) {
                out.add(p);
            }
        }
        return out;
    }

    /** The search text the app sends: Base64 of the text, URL-encoded (once more by the client). */
    static String searchText(String raw) {
        String s = raw;
        for (int i = 0; i < 2 && s.contains("%"); i++) {
            s = Req.decode(s);
        }
        try {
            return new String(Base64.getMimeDecoder().decode(s.trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    static String day(String time) {
        return time == null || time.length() < 10 ? "" : time.substring(0, 10);
    }

    static boolean inRange(String time, String from, String to) {
        String d = day(time);
        // "0" (the list's and the date filter's 全部) means no bound, like an empty one.
        return (from == null || from.isEmpty() || "0".equals(from) || d.compareTo(day(from + "          ")) >= 0)
                && (to == null || to.isEmpty() || "0".equals(to) || d.compareTo(day(to + "          ")) <= 0);
    }

    /** An entitlement of the product type (1 homework service, 2 VIP) that is in use. */
    static boolean hasPermission(Store store, int userId, int productType) {
        return permission(store, userId, productType) != null;
    }

    /** The user's entitlement of the product type in use, null when none. */
    static Map<String, Object> permission(Store store, int userId, int productType) {
        List<Map<String, Object>> list = store.permissions.get(userId);
        if (list != null) {
            for (Map<String, Object> p : list) {
                if (Integer.valueOf(productType).equals(p.get("productType")) && "1".equals(p.get("flag"))
                        && String.valueOf(p.get("endTime")).compareTo(Store.now()) > 0) {
                    return p;
                }
            }
        }
        return null;
    }
}
