package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Learning reports (IndividualityLearn paths on the API port, the report page on the web host):
 * mastery per subject and per knowledge point, for the user and the class average, computed from
 * the learning data of papers.json plus the papers the user submitted and the practice answers
 * recorded here; rate by difficulty level, wrong questions by knowledge point, practice questions;
 * the report list, report subjects, report ordering (the report waits for payment, which never
 * completes) and the VIP free reports.
 */
final class LearnHandlers {

    private static final String[] LEVELS = {"基础题", "中档题", "拔高题"};

    /** The days the report dialog sends (2024-3-5). */
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("y-M-d");

    private LearnHandlers() {
    }

    static void register(StubServer s) {
        s.api("/Student/IndividualityLearn/GetSubjectPercentList", LearnHandlers::subjectPercent);
        s.api("/Student/IndividualityLearn/GetKpointKnowWellList", LearnHandlers::kpointList);
        s.api("/Student/IndividualityLearn/GetPowerLevelRate", LearnHandlers::powerLevelRate);
        s.api("/Student/IndividualityLearn/GetQuesListForKpoint", LearnHandlers::wrongQuestions);
        s.api("/Student/IndividualityLearn/IndividualityAnswer", LearnHandlers::practiceQuestions);
        s.api("/Student/IndividualityLearn/RecordQues", LearnHandlers::recordPractice);
        s.api("/Student/IndividualityLearn/GetIndividuationReportList", LearnHandlers::reportList);
        s.api("/Student/IndividualityLearn/GetReportSubjectList", LearnHandlers::reportSubjects);
        s.api("/Student/IndividualityLearn/PayForReport", LearnHandlers::payForReport);
        s.api("/Student/IndividualityLearn/PayForReportFree", LearnHandlers::freeReport);
        s.api("/Student/permission/GetReportStatus", LearnHandlers::reportStatus);
        s.route(StubServer.WEB_PORT, "/Student/IndividualityLearn/AppReportInfo", LearnHandlers::reportPage);
    }

    // ---- mastery ----

    /** {right, total} answers of the user on the knowledge point. */
    static int[] stat(Store store, int userId, int kpId) {
        PaperHandlers.Data d = store.papers;
        int right = 0;
        int total = 0;
        for (PaperHandlers.Learning l : d.learning) {
            if (l.userId == userId && l.kpId == kpId) {
                right += l.right;
                total += l.total;
            }
        }
        for (PaperHandlers.Paper p : d.papers) {
            PaperHandlers.Attempt a = d.attempts.get(userId + ":" + p.id);
            if (a == null || !a.submitted) {
                continue;
            }
            for (PaperHandlers.Question q : PaperHandlers.leaves(p)) {
                int st = a.status.getOrDefault(q.id, 0);
                if (st >= 2 && q.kps.contains(kpId)) {
                    total++;
                    right += st >= 5 ? 1 : 0;
                }
            }
        }
        for (int[] pr : d.practice) {
            PaperHandlers.Question q = question(store, pr[1]);
            if (pr[0] == userId && q != null && q.kps.contains(kpId)) {
                total++;
                right += pr[2];
            }
        }
        return new int[]{right, total};
    }

    static float percent(int[] s) {
        return s[1] == 0 ? 0 : Math.round(1000f * s[0] / s[1]) / 10f;
    }

    static PaperHandlers.Question question(Store store, int id) {
        for (PaperHandlers.Paper p : store.papers.papers) {
            PaperHandlers.Question q = PaperHandlers.leaf(p, id);
            if (q != null) {
                return q;
            }
        }
        return null;
    }

    static List<PaperHandlers.Kp> kpsOf(Store store, int subjectId) {
        List<PaperHandlers.Kp> out = new ArrayList<>();
        for (PaperHandlers.Kp k : store.papers.knowledgePoints) {
            if (subjectId == 0 || k.subjectId == subjectId) {
                out.add(k);
            }
        }
        return out;
    }

    static Set<Integer> ids(String list) {
        Set<Integer> out = new HashSet<>();
        for (String s : (list == null ? "" : list).split("[,;|\\s]+")) {
            try {
                out.add(Integer.parseInt(s.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    static Store.User target(Store store, Req r) {
        Store.User user = r.user();
        if (user == null) {
            return null;
        }
        Store.User asked = store.userById(r.intParam("userid", user.id));
        return asked != null && asked.classId == user.classId ? asked : user;
    }

    /** GET userid: mastery (percent) per subject the user has answered in. */
    static Reply subjectPercent(Req r) {
        Store store = StubServer.store();
        Store.User user = target(store, r);
        if (user == null) {
            return Reply.tokenInvalid();
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Subject s : store.seed.subjects) {
            int[] sum = new int[2];
            for (PaperHandlers.Kp k : kpsOf(store, s.id)) {
                int[] st = stat(store, user.id, k.id);
                sum[0] += st[0];
                sum[1] += st[1];
            }
            if (sum[1] > 0) {
                out.add(Reply.map("Percent", percent(sum), "SubjectId", s.id, "SubjectName", s.name));
            }
        }
        return Reply.ok(out);
    }

    /**
     * GET userid, subjectid, pageindex, pagesize: the subject's knowledge points with the class
     * average (IsMy 0) and the user's mastery (IsMy 1), in percent.
     */
    static Reply kpointList(Req r) {
        Store store = StubServer.store();
        Store.User user = target(store, r);
        if (user == null) {
            return Reply.tokenInvalid();
        }
        List<PaperHandlers.Kp> kps = kpsOf(store, r.intParam("subjectid", 0));
        int size = Math.max(1, r.intParam("pagesize", 10));
        int page = Math.max(1, r.intParam("pageindex", 1));
        List<Map<String, Object>> mine = new ArrayList<>();
        List<Map<String, Object>> average = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(kps.size(), page * size); i++) {
            PaperHandlers.Kp k = kps.get(i);
            mine.add(Reply.map("Value", percent(stat(store, user.id, k.id)), "KtIDs", String.valueOf(k.id), "KtName", k.name));
            float sum = 0;
            int n = 0;
            for (Store.User u : store.seed.users) {
                int[] st = stat(store, u.id, k.id);
                if (u.userType == 1 && u.classId == user.classId && st[1] > 0) {
                    sum += percent(st);
                    n++;
                }
            }
            average.add(Reply.map("Value", n == 0 ? 0 : Math.round(10 * sum / n) / 10f, "KtIDs", String.valueOf(k.id), "KtName", k.name));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", Reply.OK);
        m.put("Message", "成功");
        m.put("BussCode", 0);
        m.put("TotalPageCount", (kps.size() + size - 1) / size);
        m.put("Data", Arrays.asList(
                Reply.map("Name", "班级平均", "IsMy", 0, "Data", average),
                Reply.map("Name", "我的掌握", "IsMy", 1, "Data", mine)));
        return Reply.json(m);
    }

    /** GET kpointid: the user's correct rate on the point's questions by difficulty level. */
    static Reply powerLevelRate(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Set<Integer> kps = ids(r.param("kpointid"));
        int[][] s = new int[3][2];
        for (PaperHandlers.Paper p : store.papers.papers) {
            PaperHandlers.Attempt a = store.papers.attempts.get(user.id + ":" + p.id);
            for (PaperHandlers.Question q : PaperHandlers.leaves(p)) {
                if (!intersects(q.kps, kps)) {
                    continue;
                }
                int level = Math.max(1, Math.min(3, q.diff)) - 1;
                int st = a == null || !a.submitted ? 0 : a.status.getOrDefault(q.id, 0);
                if (st >= 2) {
                    s[level][1]++;
                    s[level][0] += st >= 5 ? 1 : 0;
                }
                for (int[] pr : store.papers.practice) {
                    if (pr[0] == user.id && pr[1] == q.id) {
                        s[level][1]++;
                        s[level][0] += pr[2];
                    }
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            out.add(Reply.map("LevelName", LEVELS[i], "TureRate", Math.round(percent(s[i])) + "%"));
        }
        return Reply.ok(out);
    }

    static boolean intersects(List<Integer> a, Set<Integer> b) {
        for (int x : a) {
            if (b.contains(x)) {
                return true;
            }
        }
        return false;
    }

    /**
     * GET subjectid, ktid (knowledge point ids), pagesize, pageindex, order: the user's wrong
     * questions (submitted papers and practice) on those points.
     */
    static Reply wrongQuestions(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Set<Integer> kps = ids(r.param("ktid"));
        List<Map<String, Object>> all = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (PaperHandlers.Paper p : store.papers.papers) {
            PaperHandlers.Attempt a = store.papers.attempts.get(user.id + ":" + p.id);
            for (PaperHandlers.Question q : PaperHandlers.leaves(p)) {
                if (!intersects(q.kps, kps)) {
                    continue;
                }
                int st = a == null || !a.submitted ? 0 : a.status.getOrDefault(q.id, 0);
                boolean wrong = st >= 2 && st <= 4;
                for (int[] pr : store.papers.practice) {
                    wrong |= pr[0] == user.id && pr[1] == q.id && pr[2] == 0;
                }
                if (wrong && seen.add(q.id)) {
                    Map<String, Object> m = questionMap(p, q);
                    m.put("UAnswer", a == null ? "" : a.answers.getOrDefault(q.id, ""));
                    m.put("Point", q.point);
                    m.put("Score", q.point * PaperHandlers.factor(st));
                    m.put("PaperYear", p.paperYear);
                    m.put("AudioPath", "");
                    m.put("VideoPath", "");
                    m.put("ChildQues", new ArrayList<>());
                    all.add(m);
                }
            }
        }
        int size = Math.max(1, r.intParam("pagesize", 10));
        int page = Math.max(1, r.intParam("pageindex", 1));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("Code", Reply.OK);
        m.put("Message", "成功");
        m.put("pageIndex", page);
        m.put("pageSize", size);
        m.put("totalCount", all.size());
        m.put("totalPageCount", (all.size() + size - 1) / size);
        m.put("Data", Reply.page(all, page, size));
        m.put("BussCode", 0);
        return Reply.json(m);
    }

    /** GET subjectid, kpoint: practice questions on the knowledge points, choice questions first. */
    static Reply practiceQuestions(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Set<Integer> kps = ids(r.param("kpoint"));
        int subjectId = r.intParam("subjectid", 0);
        List<Map<String, Object>> choice = new ArrayList<>();
        List<Map<String, Object>> other = new ArrayList<>();
        for (PaperHandlers.Paper p : store.papers.papers) {
            if (subjectId != 0 && p.subjectId != subjectId) {
                continue;
            }
            for (PaperHandlers.Question q : PaperHandlers.leaves(p)) {
                if (intersects(q.kps, kps)) {
                    Map<String, Object> m = questionMap(p, q);
                    m.put("CourseId", p.courseId);
                    m.put("OriginalPaperId", p.id);
                    m.put("ChildQues", new ArrayList<>());
                    (q.isChoice() ? choice : other).add(m);
                }
            }
        }
        choice.addAll(other);
        return Reply.envelope(Reply.OK, "成功", choice.subList(0, Math.min(5, choice.size())), 0);
    }

    static Map<String, Object> questionMap(PaperHandlers.Paper p, PaperHandlers.Question q) {
        List<String> videos = new ArrayList<>();
        for (VideoHandlers.Video v : VideoHandlers.allVideos(StubServer.store())) {
            if (intersects(v.kps, new HashSet<>(q.kps))) {
                videos.add(String.valueOf(v.tid));
            }
        }
        return Reply.map(
                "QuesID", q.id, "OriginalQuesID", q.id, "ParentQuesID", PaperHandlers.parentId(p, q.id),
                "QuesType", q.type, "QuesTypeID", q.typeId, "QuesBody", q.body, "QuesAnswer", q.answer,
                "QuesParse", q.parse, "Option", q.options, "Diff", q.diff,
                "DiffName", LEVELS[Math.max(1, Math.min(3, q.diff)) - 1], "HomeWorkID", 0, "IsCollect", 0,
                "IsSelect", 0, "OrderNumber", 0, "HasChildQues", 0, "CorrectRate", 0, "ErrorRate", 0,
                "UsageFrequency", p.useTimes, "Description", "", "VideoIds", videos);
    }

    /** GET subjectid, kpoint, jsonrecord [{IsTrue, QuesID}]: keeps the practice answers. */
    static Reply recordPractice(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int n = 0;
        try {
            JsonArray list = JsonParser.parseString(r.param("jsonrecord", "[]")).getAsJsonArray();
            for (JsonElement e : list) {
                int id = e.getAsJsonObject().get("QuesID").getAsInt();
                boolean right = e.getAsJsonObject().has("IsTrue") && e.getAsJsonObject().get("IsTrue").getAsBoolean();
                if (question(store, id) != null) {
                    store.papers.practice.add(new int[]{user.id, id, right ? 1 : 0, (int) LocalDate.now().toEpochDay()});
                    n++;
                }
            }
        } catch (RuntimeException e) {
            return Reply.fail(1400, "练习记录格式不正确");
        }
        return Reply.ok("已记录" + n + "道题");
    }

    // ---- reports ----

    /** GET skipreportid (0 = from the newest), pagesize: the user's reports, newest first. */
    static Reply reportList(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        long skip = PaperHandlers.longParam(r, "skipreportid");
        List<PaperHandlers.Report> mine = new ArrayList<>();
        for (PaperHandlers.Report rep : store.papers.reports) {
            if (rep.studentId == user.id && (skip == 0 || rep.reportId < skip)) {
                mine.add(rep);
            }
        }
        mine.sort((a, b) -> Long.compare(b.reportId, a.reportId));
        List<Map<String, Object>> out = new ArrayList<>();
        for (PaperHandlers.Report rep : mine.subList(0, Math.min(mine.size(), Math.max(1, r.intParam("pagesize", 20))))) {
            out.add(Reply.map("BeginDate", rep.beginDate, "CreateDate", rep.createDate, "EndDate", rep.endDate,
                    "ReportContent", "", "ReportId", rep.reportId, "ReportName", rep.name, "Status", rep.status,
                    "StudentId", rep.studentId, "SubjectId", rep.subjectId));
        }
        return Reply.ok(out);
    }

    /**
     * GET sdate, edate (y-M-d): the subjects a report can cover, those the user has learning data
     * for on those days (earlier learning, submitted papers, practice answers).
     */
    static Reply reportSubjects(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        LocalDate from;
        LocalDate to;
        try {
            from = LocalDate.parse(r.param("sdate", "").trim(), DAY);
            to = LocalDate.parse(r.param("edate", "").trim(), DAY);
        } catch (DateTimeParseException e) {
            return Reply.fail(1400, "请选择日期");
        }
        Set<Integer> subjects = new HashSet<>();
        for (PaperHandlers.Learning l : store.papers.learning) {
            LocalDate day = LocalDate.now().minusDays(l.daysAgo);
            PaperHandlers.Kp k = PaperHandlers.kp(store, l.kpId);
            if (l.userId == user.id && k != null && !day.isBefore(from) && !day.isAfter(to)) {
                subjects.add(k.subjectId);
            }
        }
        for (PaperHandlers.Paper p : store.papers.papers) {
            PaperHandlers.Attempt a = store.papers.attempts.get(user.id + ":" + p.id);
            if (a != null && a.submitted && PaperHandlers.inRange(a.submitTime, from.toString(), to.toString())) {
                subjects.add(p.subjectId);
            }
            for (int[] pr : store.papers.practice) {
                LocalDate day = LocalDate.ofEpochDay(pr[3]);
                if (pr[0] == user.id && PaperHandlers.leaf(p, pr[1]) != null && !day.isBefore(from) && !day.isAfter(to)) {
                    subjects.add(p.subjectId);
                }
            }
        }
        List<Map<String, Object>> out = new ArrayList<>();
        for (Store.Subject s : store.seed.subjects) {
            if (subjects.contains(s.id)) {
                out.add(Reply.map("SubjectId", s.id, "SubjectName", s.name));
            }
        }
        return Reply.ok(out);
    }

    static PaperHandlers.Report newReport(Store store, Store.User user, Req r, int status) {
        PaperHandlers.Report rep = new PaperHandlers.Report();
        long max = 5000;
        for (PaperHandlers.Report x : store.papers.reports) {
            max = Math.max(max, x.reportId);
        }
        rep.reportId = max + 1;
        rep.studentId = user.id;
        rep.subjectIds = r.param("subjects", "");
        Set<Integer> subjects = ids(rep.subjectIds);
        rep.subjectId = subjects.size() == 1 ? subjects.iterator().next() : 0;
        Store.Subject s = store.subject(rep.subjectId);
        rep.name = (s == null ? "综合" : s.name) + "学习报告";
        rep.beginDate = r.param("sdate", "");
        rep.endDate = r.param("edate", "");
        rep.createDate = Store.now().replace(' ', 'T');
        rep.status = status;
        store.papers.reports.add(rep);
        return rep;
    }

    /**
     * GET sdate, edate, subjects: orders a report. The report waits for payment (status 1); Data is
     * its id, which the app then orders through permission/Add. Payment never completes here.
     */
    static Reply payForReport(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        if (ids(r.param("subjects")).isEmpty()) {
            return Reply.fail(1400, "请选择科目");
        }
        return Reply.ok(String.valueOf(newReport(store, user, r, 1).reportId));
    }

    /** GET sdate, edate, subjects: a VIP member's free report of the month, made at once (status 4). */
    static Reply freeReport(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        if (!PaperHandlers.hasPermission(store, user.id, 2)) {
            return Reply.envelope(Reply.OK, "开通VIP会员后才能免费获取报告", false, 0);
        }
        if (freeReportsThisMonth(store, user.id) >= store.papers.vipFreeReportsPerMonth) {
            return Reply.envelope(Reply.OK, "本月免费报告次数已用完", false, 0);
        }
        if (ids(r.param("subjects")).isEmpty()) {
            return Reply.envelope(Reply.OK, "请选择科目", false, 0);
        }
        newReport(store, user, r, 4);
        return Reply.envelope(Reply.OK, "报告已生成", true, 0);
    }

    static int freeReportsThisMonth(Store store, int userId) {
        String month = Store.now().substring(0, 7);
        int n = 0;
        for (PaperHandlers.Report rep : store.papers.reports) {
            if (rep.studentId == userId && rep.status == 4 && rep.createDate.startsWith(month)) {
                n++;
            }
        }
        return n;
    }

    /**
     * GET number (reports asked for): status 1 for a VIP member, hasBuyNum = free reports taken this
     * month, canBuyNum = free reports left.
     */
    static Reply reportStatus(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        boolean vip = PaperHandlers.hasPermission(store, user.id, 2);
        int used = freeReportsThisMonth(store, user.id);
        return Reply.ok(Reply.map("status", vip ? 1 : 0, "hasBuyNum", used,
                "canBuyNum", vip ? Math.max(0, store.papers.vipFreeReportsPerMonth - used) : 0));
    }

    /** Web host: the report page (reportId); a report waiting for payment is not shown. */
    static Reply reportPage(Req r) {
        Store store = StubServer.store();
        long id = PaperHandlers.longParam(r, "reportId");
        PaperHandlers.Report rep = null;
        for (PaperHandlers.Report x : store.papers.reports) {
            if (x.reportId == id) {
                rep = x;
            }
        }
        if (rep == null) {
            return Reply.html(WebHandlers.page("学习报告", "<p>报告不存在</p>"));
        }
        if (rep.status != 2 && rep.status != 4) {
            return Reply.html(WebHandlers.page("学习报告", "<p>报告尚未支付，支付完成后生成。</p>"));
        }
        Store.User user = store.userById(rep.studentId);
        StringBuilder b = new StringBuilder("<h2>").append(WebHandlers.escape(rep.name)).append("</h2><p>")
                .append(WebHandlers.escape(user == null ? "" : user.trueName)).append(" ")
                .append(WebHandlers.escape(rep.beginDate)).append(" 至 ").append(WebHandlers.escape(rep.endDate))
                .append("</p><table border=\"1\"><tr><th>知识点</th><th>掌握率</th></tr>");
        Set<Integer> subjects = ids(rep.subjectIds);
        if (subjects.isEmpty()) {
            subjects.add(rep.subjectId);
        }
        for (int sid : subjects) {
            for (PaperHandlers.Kp k : kpsOf(store, sid)) {
                b.append("<tr><td>").append(WebHandlers.escape(k.name)).append("</td><td>")
                        .append(percent(stat(store, rep.studentId, k.id))).append("%</td></tr>");
            }
        }
        b.append("</table>");
        return Reply.html(WebHandlers.page("学习报告", b.toString()));
    }
}
