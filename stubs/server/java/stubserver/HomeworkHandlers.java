/*
 * Serves a student app's homework calls from in-memory data: load reads the JSON file, links each
 * part question to its parent, copies non-exam homework into the store's seed list, fills the byte
 * map with generated PNGs for saved photo keys and replays each saved submission through keep,
 * which must also run for every new hand-in to fill the done map, the store's done set, pending
 * photos and wrong questions. Handlers take the user from the request and see only homework of the
 * user's class; its state comes from the submission and three date strings compared with now.
 * Scores are recomputed on every read, with appraised points taking precedence over the answer
 * key. The file-host routes keep uploaded bytes by "bucket/key" and serve generated one-page PDFs
 * and one fixed MP4 header.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Homework jobs: the subjects and homework of the student's class with their state, the answer
 * card and question pages, the submission (scored against the stored key, kept, and the homework
 * then lists as done with its score), the result pages, answer photos, question videos, and the
 * file host's share of the homework: the OSS stand-in (/oss/&lt;bucket&gt;/&lt;key&gt;: PUT stores,
 * HEAD tells, GET serves back), the homework documents (/doc/...) and video files (/video/...).
 * Exams, appraisal and wrong questions (ExamHandlers, AppraiseHandlers, MistakeHandlers) work on
 * the same data. Data: stubs/server/data/homework.json beside the seed.
 */
final class HomeworkHandlers {

    /** The bucket the app's uploaders put answer photos and answer files in. */
    static final String BUCKET = "oss-jqzy";

    /** StateId / Status codes of the homework list, as the app's screens switch on them. */
    static final int NOT_SUBMIT = 0;
    static final int NOT_CORRECT = 1;
    static final int FINISHED = 2;
    static final int NOT_START = 3;
    static final int CLOSED = 4;
    static final int ANSWER_NOT_OPEN = 5;

    /** Status of one answered question in the result pages. */
    static final int RIGHT = 0;
    static final int WRONG = 1;
    static final int NOT_DONE = 2;

    // ---- data (field names = keys of homework.json) ----

    static final class Question {
        int id;
        int order;
        /** 2, 3, 6 single choice; 4, 5, 7 multiple choice; anything else is answered in words. */
        int typeId;
        String typeName = "";
        String body = "";
        Map<String, String> options = new LinkedHashMap<>();
        String answer = "";
        String parse = "";
        /** Full marks. */
        int score;
        /** Explanation videos (ids of "videos", comma separated). */
        String videoIds = "";
        /** Id of the video played as the question's own explanation (VideoPath), 0 for none. */
        int video;
        int diff = 1;
        /** Parts of a composite question; a composite is answered through its parts. */
        List<Question> children = new ArrayList<>();
        transient Question parent;

        boolean choice() {
            return typeId >= 2 && typeId <= 7;
        }

        /** Full marks; a composite's are its parts'. */
        int fullScore() {
            int sum = children.isEmpty() ? score : 0;
            for (Question c : children) {
                sum += c.score;
            }
            return sum;
        }
    }

    static final class Section {
        String content = "";
        List<Question> questions = new ArrayList<>();
    }

    /** Preview / review material: docType 1 video (docValue = video id), 2 and 3 documents (URL). */
    static final class Doc {
        int docType;
        String docValue = "";
    }

    static final class Homework {
        int id;
        int classId;
        int subjectId;
        String name = "";
        /** 1 answered in the app, 2 self-paced (paper and photos, question file at pathContent). */
        int pFlag = 1;
        /** An exam: listed by the exam list, questions served from the file host by baseId. */
        boolean exam;
        int baseId;
        /** Open to peer appraisal. */
        boolean appraise;
        String startDate = "";
        String completeDate = "";
        String openAnsDate = "";
        String notes = "";
        String pathContent = "";
        String pathAnswer = "";
        List<Doc> preview = new ArrayList<>();
        List<Doc> review = new ArrayList<>();
        List<Section> sections = new ArrayList<>();
    }

    /** One student's handed-in homework. */
    static final class Submission {
        int studentId;
        int homeworkId;
        String submitDate = "";
        int duration;
        /** Question id -> answer as given. */
        Map<Integer, String> answers = new LinkedHashMap<>();
        /** Answer photos: object keys in {@link #BUCKET}. */
        List<String> images = new ArrayList<>();
        String teacherRemark = "";
        /** Peer appraisal: who gave it (0 = none yet), the stars and the points given per question. */
        int appraiserId;
        int star;
        Map<Integer, Integer> appraisedPoints = new HashMap<>();
        /** The student appraising it right now (0 = nobody). */
        transient int lockUserId;
    }

    /** A student's wrong questions of one homework. */
    static final class Mistake {
        int id;
        int studentId;
        int homeworkId;
        Set<Integer> quesIds = new LinkedHashSet<>();
        /** Of those, the ones redone right since. */
        Set<Integer> redone = new HashSet<>();
    }

    static final class Video {
        int id;
        String title = "";
        String description = "";
        int playTimes;
        String uploadDate = "";
        int userId;
        List<Integer> quesIds = new ArrayList<>();
    }

    static final class ExamBanner {
        String path = "";
        String url = "";
        int index;
    }

    static final class PaperImage {
        int id;
        int userId;
        int paperId;
        String key;
        String time;
    }

    static final class Data {
        List<Homework> homeworks = new ArrayList<>();
        List<Submission> submissions = new ArrayList<>();
        List<Video> videos = new ArrayList<>();
        List<ExamBanner> examBanners = new ArrayList<>();
        /** "userId:homeworkId" -> the submission. */
        transient Map<String, Submission> done = new HashMap<>();
        /** "userId:homeworkId" -> photo keys added before handing in. */
        transient Map<String, List<String>> pendingImages = new HashMap<>();
        transient List<Mistake> mistakes = new ArrayList<>();
        /** "userId:quesId" marked difficult. */
        transient Set<String> difficult = new HashSet<>();
        transient List<PaperImage> paperImages = new ArrayList<>();
        /** Video reports as posted (the JSON body: Reason, UserID, VideoID). */
        transient List<String> videoReports = new ArrayList<>();
        /** The OSS stand-in: "bucket/key" -> bytes. */
        transient Map<String, byte[]> oss = new HashMap<>();
        /** Test hook: uploads to the OSS stand-in fail. */
        transient boolean refuseUploads;
        transient int nextId = 1;
    }

    private HomeworkHandlers() {
    }

    /** Reads homework.json; the homework also joins the store's list (badges, message links). */
    static Data load(File file, Store store) {
        Data d = Store.readJson(file, Data.class, Data::new);
        d.done = new HashMap<>();
        d.pendingImages = new HashMap<>();
        d.mistakes = new ArrayList<>();
        d.difficult = new HashSet<>();
        d.paperImages = new ArrayList<>();
        d.oss = new HashMap<>();
        for (Homework hw : d.homeworks) {
            for (Section s : hw.sections) {
                for (Question q : s.questions) {
                    for (Question c : q.children) {
                        c.parent = q;
                    }
                }
            }
            if (!hw.exam) {
                Store.Homework entry = null;
                for (Store.Homework h : store.seed.homeworks) {
                    if (h.id == hw.id) {
                        entry = h;
                    }
                }
                if (entry == null) {
                    entry = new Store.Homework();
                    store.seed.homeworks.add(entry);
                }
                entry.id = hw.id;
                entry.classId = hw.classId;
                entry.subjectId = hw.subjectId;
                entry.name = hw.name;
                entry.pFlag = hw.pFlag;
            }
        }
        for (Submission s : d.submissions) {
            Homework hw = homework(d, s.homeworkId);
            if (hw == null) {
                continue;
            }
            if (s.appraisedPoints == null) {
                s.appraisedPoints = new HashMap<>();
            }
            for (String key : s.images) {
                try {
                    d.oss.put(BUCKET + "/" + key, WebHandlers.solidPng(64, 32, key.hashCode() & 0xffffff | 0x404040));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
            keep(d, store, hw, s);
        }
        return d;
    }

    static void register(StubServer s) {
        s.api("/Student/HomeWorks/GetHasHomeWorkSubjectList", HomeworkHandlers::subjects);
        s.api("/Student/HomeWorks/GetHomeWorkList", HomeworkHandlers::homeworkList);
        s.api("/Student/HomeWorks/GetHomeAnswerCard", HomeworkHandlers::answerCard);
        s.api("/Student/HomeWorks/GetMobileHomeworkDetailsNew", HomeworkHandlers::details);
        s.api("/Student/HomeWorks/GetHomeWorkStructure", HomeworkHandlers::structure);
        s.api("/Student/HomeWorks/HomeWorkSubmit2", HomeworkHandlers::submit);
        s.api("/Student/HomeWorks/GetCompletedHomeWork", HomeworkHandlers::completed);
        s.api("/Student/HomeWorks/AddAnswerImg", HomeworkHandlers::addAnswerImage);
        s.api("/Student/ValuablePaper/UploadImage", HomeworkHandlers::uploadPaperImage);
        s.api("/Student/Video/GetUserVideoInfro", HomeworkHandlers::videoInfo);
        s.api("/Student/Video/GetUserVideos", HomeworkHandlers::questionVideos);
        s.api("/Common/UserVideo/UpdatePlayTimesByVideoId", HomeworkHandlers::updatePlayTimes);
        s.api("/Common/UserVideo/AddVideoReport", HomeworkHandlers::addVideoReport);
        s.api("/Student/IndividualityLearn/GetVideoPath", HomeworkHandlers::videoPath);
        s.routePrefix(StubServer.FILE_PORT, "/oss/", HomeworkHandlers::oss);
        s.routePrefix(StubServer.FILE_PORT, "/doc/", HomeworkHandlers::document);
        s.routePrefix(StubServer.FILE_PORT, "/video/", HomeworkHandlers::videoFile);
    }

    // ---- look-ups and rules ----

    static Data data() {
        return StubServer.store().homework;
    }

    static Homework homework(Data d, int id) {
        for (Homework hw : d.homeworks) {
            if (hw.id == id) {
                return hw;
            }
        }
        return null;
    }

    /** The homework if it is one of the user's class. */
    static Homework homeworkOf(Data d, Store.User user, int id) {
        Homework hw = homework(d, id);
        return hw != null && hw.classId == user.classId ? hw : null;
    }

    static String key(int userId, int homeworkId) {
        return userId + ":" + homeworkId;
    }

    static Submission submission(Data d, int userId, int homeworkId) {
        return d.done.get(key(userId, homeworkId));
    }

    /** The questions that are answered, in order: composites give their parts. */
    static List<Question> leaves(Homework hw) {
        List<Question> list = new ArrayList<>();
        for (Section s : hw.sections) {
            for (Question q : s.questions) {
                if (q.children.isEmpty()) {
                    list.add(q);
                } else {
                    list.addAll(q.children);
                }
            }
        }
        return list;
    }

    static Question leaf(Homework hw, int id) {
        for (Question q : leaves(hw)) {
            if (q.id == id) {
                return q;
            }
        }
        return null;
    }

    static boolean future(String date) {
        if (date == null || date.isEmpty()) {
            return false;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /** The StateId of the homework for the user. */
    static int state(Data d, Store.User user, Homework hw) {
        if (submission(d, user.id, hw.id) != null) {
            return future(hw.openAnsDate) ? ANSWER_NOT_OPEN : FINISHED;
        }
        if (future(hw.startDate)) {
            return NOT_START;
        }
        if (!future(hw.completeDate)) {
            return CLOSED;
        }
        return NOT_SUBMIT;
    }

    static String stateName(int state) {
        switch (state) {
            case NOT_SUBMIT:
                return "未提交";
            case NOT_CORRECT:
                return "未批改";
            case FINISHED:
                return "已完成";
            case NOT_START:
                return "未开始";
            case CLOSED:
                return "已关闭";
            default:
                return "答案未公布";
        }
    }

    /** Answers are shown once handed in and the opening date has come. */
    static boolean answersOpen(Homework hw, Submission s) {
        return s != null && !future(hw.openAnsDate);
    }

    static String answerOf(Submission s, Question q) {
        if (s == null) {
            return null;
        }
        String a = s.answers.get(q.id);
        return a == null ? "" : a;
    }

    static int status(Question q, Submission s) {
        String a = answerOf(s, q);
        if (a == null || a.trim().isEmpty()) {
            return NOT_DONE;
        }
        Integer given = s.appraisedPoints.get(q.id);
        if (given != null) {
            return given >= q.score ? RIGHT : WRONG;
        }
        return correct(q, a) ? RIGHT : WRONG;
    }

    static int points(Question q, Submission s) {
        if (s == null) {
            return 0;
        }
        Integer given = s.appraisedPoints.get(q.id);
        if (given != null && status(q, s) != NOT_DONE) {
            return given;
        }
        return status(q, s) == RIGHT ? q.score : 0;
    }

    static int total(Homework hw, Submission s) {
        int sum = 0;
        for (Question q : leaves(hw)) {
            sum += points(q, s);
        }
        return sum;
    }

    /** Choice: the same letters in any order; words: the same text, spaces and case aside. */
    static boolean correct(Question q, String answer) {
        if (q.choice()) {
            String a = letters(answer);
            return !a.isEmpty() && a.equals(letters(q.answer));
        }
        String a = words(answer);
        return !a.isEmpty() && a.equals(words(q.answer));
    }

    static String letters(String s) {
        Set<Character> set = new TreeSet<>();
        for (char c : s.toUpperCase(Locale.ROOT).toCharArray()) {
            if (c >= 'A' && c <= 'G') {
                set.add(c);
            }
        }
        StringBuilder b = new StringBuilder();
        for (char c : set) {
            b.append(c);
        }
        return b.toString();
    }

    static String words(String s) {
        return s.replace("%2B", "+").replace('（', '(').replace('）', ')').replace('，', ',')
                .replaceAll("[\\s\\u3000]+", "").replaceAll("[。.]+$", "").toLowerCase(Locale.ROOT);
    }

    /** Keeps a submission: the homework is done, its wrong questions go to the wrong-question book. */
    static void keep(Data d, Store store, Homework hw, Submission s) {
        String key = key(s.studentId, hw.id);
        d.done.put(key, s);
        store.doneHomework.add(key);
        List<String> pending = d.pendingImages.remove(key);
        if (pending != null) {
            for (String img : pending) {
                if (!s.images.contains(img)) {
                    s.images.add(img);
                }
            }
        }
        for (Question q : leaves(hw)) {
            if (status(q, s) == WRONG) {
                MistakeHandlers.mistakeFor(d, s.studentId, hw.id, true).quesIds.add(q.id);
            }
        }
    }

    /** Reads the app's submission JSON (UserSubmitContent / ExamSubmitContent). */
    static Submission fromJson(Homework hw, Store.User user, JsonObject body) {
        Submission s = new Submission();
        s.studentId = user.id;
        s.homeworkId = hw.id;
        s.submitDate = Store.now();
        s.duration = body.has("Duration") && body.get("Duration").isJsonPrimitive() ? body.get("Duration").getAsInt() : 0;
        JsonElement answers = body.get("StudentAnswers");
        if (answers != null && answers.isJsonArray()) {
            for (JsonElement e : answers.getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                int qid = a.has("QId") ? a.get("QId").getAsInt() : 0;
                String text = a.has("Answer") && !a.get("Answer").isJsonNull() ? a.get("Answer").getAsString() : "";
                if (leaf(hw, qid) != null) {
                    s.answers.put(qid, text.replace("%2B", "+"));
                }
            }
        }
        JsonElement images = body.get("ImageList");
        if (images != null && images.isJsonArray()) {
            for (JsonElement e : images.getAsJsonArray()) {
                JsonObject img = e.getAsJsonObject();
                if (img.has("OssKey") && !img.get("OssKey").isJsonNull() && !img.get("OssKey").getAsString().isEmpty()) {
                    s.images.add(img.get("OssKey").getAsString());
                }
            }
        }
        return s;
    }

    /** Why the user cannot hand the homework in now, or null. */
    static String refuseSubmit(Data d, Store.User user, Homework hw) {
        switch (state(d, user, hw)) {
            case FINISHED:
            case ANSWER_NOT_OPEN:
                return "作业已提交，请勿重复提交";
            case NOT_START:
                return "作业还未开始";
            case CLOSED:
                return "作业已截止，不能再提交";
            default:
                return null;
        }
    }

    // ---- URLs of the file host ----

    static String fileUrl(Req r, String path) {
        return path == null || path.isEmpty() ? "" : path.startsWith("/") ? r.base(StubServer.FILE_PORT) + path : path;
    }

    static String ossUrl(Req r, String key) {
        StringBuilder b = new StringBuilder(r.base(StubServer.FILE_PORT)).append("/oss/").append(BUCKET);
        try {
            for (String part : key.split("/", -1)) {
                b.append('/').append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return b.toString();
    }

    static List<String> imageUrls(Req r, List<String> keys) {
        List<String> list = new ArrayList<>();
        if (keys != null) {
            for (String k : keys) {
                list.add(ossUrl(r, k));
            }
        }
        return list;
    }

    static String videoUrl(Req r, int id) {
        return r.base(StubServer.FILE_PORT) + "/video/" + id + ".mp4";
    }

    static List<Map<String, Object>> docs(Req r, List<Doc> docs) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Doc doc : docs) {
            list.add(Reply.map("DocType", doc.docType, "DocValue", doc.docType == 1 ? doc.docValue : fileUrl(r, doc.docValue)));
        }
        return list;
    }

    static Map<String, Object> options(Question q) {
        return new LinkedHashMap<>(q.options);
    }

    // ---- handlers: lists ----

    /** GET studentid: the subjects the class has homework in. */
    static Reply subjects(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Set<Integer> ids = new TreeSet<>();
        for (Homework hw : store.homework.homeworks) {
            if (!hw.exam && hw.classId == user.classId) {
                ids.add(hw.subjectId);
            }
        }
        return Reply.ok(subjectRows(store, ids));
    }

    static List<Map<String, Object>> subjectRows(Store store, Set<Integer> ids) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : ids) {
            Store.Subject s = store.subject(id);
            list.add(Reply.map("SubjectId", id, "SubjectName", s == null ? "" : s.name));
        }
        return list;
    }

    /** One row of HomeWorkListResult (homework and exam lists). */
    static Map<String, Object> row(Store store, Store.User user, Homework hw) {
        int state = state(store.homework, user, hw);
        Store.SchoolClass c = store.classOf(user);
        return Reply.map(
                "HomeWorkId", hw.id,
                "HomeWorkName", hw.name,
                "SubjectId", hw.subjectId,
                "StartDate", hw.startDate,
                "CompleteDate", hw.completeDate,
                "BaseHomworkId", hw.baseId,
                "OpenAnsDate", hw.openAnsDate,
                "GradeId", c == null ? 0 : c.gradeId,
                "ClassId", hw.classId,
                "StateId", state,
                "StateName", stateName(state),
                "PFlag", hw.pFlag);
    }

    /** Homework (or exams) of the user's class, newest first, one page. */
    static Reply listPage(Req r, boolean exams, int subjectId) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        List<Homework> all = new ArrayList<>();
        for (Homework hw : store.homework.homeworks) {
            if (hw.exam == exams && hw.classId == user.classId && (subjectId <= 0 || hw.subjectId == subjectId)) {
                all.add(hw);
            }
        }
        all.sort(Comparator.comparing((Homework hw) -> hw.startDate).thenComparingInt(hw -> hw.id).reversed());
        int index = Math.max(1, r.intParam("pageindex", 1));
        int size = Math.max(1, r.intParam("pagesize", 20));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (index - 1) * size; i < all.size() && page.size() < size; i++) {
            page.add(row(store, user, all.get(i)));
        }
        return MessageHandlers.pageReply(page, index, size, all.size());
    }

    /** GET studentid, subjectid, pageindex (from 1), pagesize. */
    static Reply homeworkList(Req r) {
        return listPage(r, false, r.intParam("subjectid", 0));
    }

    /**
     * GET studentid, homeworkid, classid: Status is the homework's StateId for the user (0 to do,
     * 2 done, 3 not started, 4 closed, 5 done but answers not open yet).
     */
    static Reply judgeHomeworkStatus(Req r) {
        Data d = data();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Homework hw = homeworkOf(d, user, r.intParam("homeworkid", 0));
        if (hw == null) {
            return Reply.fail(1404, "作业不存在");
        }
        return Reply.ok(Reply.map("Status", state(d, user, hw), "PFlag", hw.pFlag, "OpenAnsDate", hw.openAnsDate));
    }

    // ---- handlers: doing homework ----

    /** GET studentid, homeworkid, classid: the answer card (choice questions by section). */
    static Reply answerCard(Req r) {
        Data d = data();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Homework hw = homeworkOf(d, user, r.intParam("homeworkid", 0));
        if (hw == null) {
            return Reply.fail(1404, "作业不存在");
        }
        List<Map<String, Object>> parags = new ArrayList<>();
        int number = 1;
        for (Section s : hw.sections) {
            List<Map<String, Object>> ques = new ArrayList<>();
            for (Question top : s.questions) {
                for (Question q : top.children.isEmpty() ? List.of(top) : top.children) {
                    ques.add(Reply.map("number", q.order, "qid", q.id, "typeid", q.typeId,
                            "options", options(q), "quesDoneAnswer", ""));
                }
            }
            parags.add(Reply.map("content", s.content, "number", number++, "quelist", ques));
        }
        return Reply.ok(Reply.map(
                "hid", hw.id,
                "name", hw.name,
                "flag", hw.pFlag,
                "notes", hw.notes,
                "imgs", imageUrls(r, d.pendingImages.get(key(user.id, hw.id))),
                "preview", docs(r, hw.preview),
                "review", docs(r, hw.review),
                "parag", parags));
    }

    /** GET studentid, homeworkid, classid: the questions to answer (no answer key). */
    static Reply details(Req r) {
        return structureReply(r, false);
    }

    /** GET studentid, homeworkid, classid: questions with the user's answers, points and the key. */
    static Reply structure(Req r) {
        return structureReply(r, true);
    }

    static Reply structureReply(Req r, boolean withResult) {
        Data d = data();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Homework hw = homeworkOf(d, user, r.intParam("homeworkid", 0));
        if (hw == null) {
            return Reply.fail(1404, "作业不存在");
        }
        Submission s = withResult ? submission(d, user.id, hw.id) : null;
        boolean open = answersOpen(hw, s);
        List<Map<String, Object>> sections = new ArrayList<>();
        for (Section sec : hw.sections) {
            List<Map<String, Object>> ques = new ArrayList<>();
            for (Question q : sec.questions) {
                ques.add(structureQuestion(r, d, user, hw, q, s, open));
            }
            sections.add(Reply.map("Content", sec.content, "Questions", ques));
        }
        List<String> images = s != null ? s.images : d.pendingImages.get(key(user.id, hw.id));
        String content = fileUrl(r, hw.pathContent);
        String answer = open ? fileUrl(r, hw.pathAnswer) : "";
        return Reply.ok(Reply.map(
                "TRHomeWorkID", hw.id,
                "TRHomeWorkName", hw.name,
                "PFlag", hw.pFlag,
                "Notes", hw.notes,
                "PathContent", content,
                "PathAnswer", answer,
                "Document", Reply.map("con", content, "ans", answer, "aud", new ArrayList<>()),
                "Audios", new ArrayList<>(),
                "Preview", docs(r, hw.preview),
                "Review", docs(r, hw.review),
                "ImgAnwers", imageUrls(r, images),
                "Sections", sections));
    }

    /** GetHomeworkStructureResult's QuestionsBean. */
    static Map<String, Object> structureQuestion(Req r, Data d, Store.User user, Homework hw, Question q,
                                                 Submission s, boolean open) {
        List<Map<String, Object>> children = new ArrayList<>();
        for (Question c : q.children) {
            children.add(structureQuestion(r, d, user, hw, c, s, open));
        }
        Mistake m = MistakeHandlers.mistakeFor(d, user.id, hw.id, false);
        return Reply.map(
                "QuesId", q.id,
                "OriginalQuesId", (long) q.id,
                "ParentQuesId", q.parent == null ? 0 : q.parent.id,
                "OrderNumber", q.order,
                "Num", q.children.size(),
                "QuesTypeId", q.typeId,
                "QuesTypeName", q.typeName,
                "IsObj", q.choice(),
                "QuesBody", q.body,
                "Option", options(q),
                "QuesAnswer", open ? q.answer : "",
                "QuesParse", open ? q.parse : "",
                "Score", q.fullScore(),
                "Point", q.children.isEmpty() ? points(q, s) : 0,
                "UserAnswer", answerOf(s, q),
                "VideoIds", open ? q.videoIds : "",
                "VideoPath", open && q.video > 0 ? videoUrl(r, q.video) : "",
                "AudioPath", "",
                "CourseId", hw.subjectId,
                "MN", "",
                "UsageFrequency", 0,
                "Diff", q.diff,
                "IsOriginalError", m != null && m.quesIds.contains(q.id),
                "IsErrorQues", s != null && q.children.isEmpty() && status(q, s) == WRONG,
                "IsDifficult", d.difficult.contains(user.id + ":" + q.id),
                "Child", children);
    }

    /**
     * POST homeworkid, classid, studentid, randomid; body: UserSubmitContent JSON (StudentAnswers
     * [{QId, Answer, Index}], ImageList [{ID, ImageWidth, ImageHeight, OssKey}], Duration). The
     * answers are scored against the key and kept; Data is the score.
     */
    static Reply submit(Req r) {
        Store store = StubServer.store();
        Data d = store.homework;
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Homework hw = homeworkOf(d, user, r.intParam("homeworkid", 0));
        if (hw == null || hw.exam) {
            return Reply.fail(1404, "作业不存在");
        }
        String refused = refuseSubmit(d, user, hw);
        if (refused != null) {
            return Reply.fail(1400, refused);
        }
        JsonObject body = r.json();
        if (!body.has("StudentAnswers") && !body.has("ImageList")) {
            return Reply.fail(1400, "提交内容为空");
        }
        Submission s = fromJson(hw, user, body);
        keep(d, store, hw, s);
        return Reply.envelope(Reply.OK, "提交成功", String.valueOf(total(hw, s)), 0);
    }

    // ---- handlers: results ----

    /** GET studentid, homeworkid: the result page (GetCompletedHomeworkDetailResult). */
    static Reply completed(Req r) {
        return resultReply(r);
    }

    static Reply resultReply(Req r) {
        Store store = StubServer.store();
        Data d = store.homework;
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Homework hw = homeworkOf(d, user, r.intParam("homeworkid", 0));
        if (hw == null) {
            return Reply.fail(1404, "作业不存在");
        }
        Submission s = submission(d, user.id, hw.id);
        if (s == null) {
            return Reply.fail(1404, "作业还未提交");
        }
        boolean open = answersOpen(hw, s);
        List<Map<String, Object>> ques = new ArrayList<>();
        for (Question q : leaves(hw)) {
            ques.add(Reply.map("OrderNumber", q.order, "Status", status(q, s), "Point", points(q, s),
                    "IsChooseQues", q.choice()));
        }
        Store.User appraiser = s.appraiserId == 0 ? null : store.userById(s.appraiserId);
        int star = appraiser == null ? 0 : s.star;
        return Reply.ok(Reply.map(
                "TRHomeWorkName", hw.name,
                "PathContent", fileUrl(r, hw.pathContent),
                "PathAnswer", open ? fileUrl(r, hw.pathAnswer) : "",
                "PFlag", hw.pFlag,
                "AppraiseName", appraiser == null ? "" : appraiser.trueName,
                "TotalPoint", total(hw, s),
                "TeaRemark", s.teacherRemark,
                "Start", Reply.map("A", star, "B", star, "C", star, "D", star),
                "Preview", docs(r, hw.preview),
                "Review", docs(r, hw.review),
                "Ques", ques,
                "ImgAnwers", imageUrls(r, s.images)));
    }

    // ---- handlers: photos ----

    /**
     * GET studentid, homeworkid, classid, osskey, imgwidth, imgheight: a photo answer (already
     * uploaded to the OSS stand-in) joins the homework. Data is its number.
     */
    static Reply addAnswerImage(Req r) {
        Data d = data();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Homework hw = homeworkOf(d, user, r.intParam("homeworkid", 0));
        if (hw == null) {
            return Reply.fail(1404, "作业不存在");
        }
        String key = r.param("osskey", "");
        if (key.isEmpty() || !d.oss.containsKey(BUCKET + "/" + key)) {
            return Reply.fail(1400, "图片上传失败，请重新上传");
        }
        Submission s = submission(d, user.id, hw.id);
        List<String> images = s != null ? s.images : d.pendingImages.computeIfAbsent(key(user.id, hw.id), k -> new ArrayList<>());
        if (!images.contains(key)) {
            images.add(key);
        }
        return Reply.envelope(Reply.OK, "上传成功", images.indexOf(key) + 1, 0);
    }

    /** GET orginalpaperid, key: a photo of a paper (uploaded to the OSS stand-in) is kept. */
    static Reply uploadPaperImage(Req r) {
        Data d = data();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        String key = r.param("key", "");
        if (key.isEmpty() || !d.oss.containsKey(BUCKET + "/" + key)) {
            return Reply.fail(1400, "图片上传失败，请重新上传");
        }
        PaperImage p = new PaperImage();
        p.id = d.nextId++;
        p.userId = user.id;
        p.paperId = r.intParam("orginalpaperid", 0);
        p.key = key;
        p.time = Store.now();
        d.paperImages.add(p);
        return Reply.envelope(Reply.OK, "上传成功", p.id, 0);
    }

    // ---- handlers: videos ----

    static Video video(Data d, int id) {
        for (Video v : d.videos) {
            if (v.id == id) {
                return v;
            }
        }
        return null;
    }

    static Map<String, Object> videoRow(Req r, Video v) {
        String url = videoUrl(r, v.id);
        return Reply.map(
                "VideoID", v.id,
                "Title", v.title,
                "AliasName", v.title,
                "Description", v.description,
                "ExamineStatus", 10,
                "FileMd5", "",
                "FileSize", MP4.length,
                "IsDelete", 0,
                "JpgPath", r.base(StubServer.API_PORT) + "/upload/video/" + v.id + ".png",
                "OriginalPath", url,
                "Pattern", "mp4",
                "PlayTimes", v.playTimes,
                "UpLoadDate", v.uploadDate,
                "UserID", v.userId,
                "VideoPath", url);
    }

    /** GET videoid, isques (1 homework material, 0 a question's), closeid. */
    static Reply videoInfo(Req r) {
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        Video v = video(data(), r.intParam("videoid", 0));
        if (v == null) {
            return Reply.envelope(Reply.OK, "此视频已下架，无法播放！", null, 0);
        }
        return Reply.ok(videoRow(r, v));
    }

    /** GET quesid, homeworkid, pagesize, pageindex: the explanation videos of a question. */
    static Reply questionVideos(Req r) {
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        int quesId = r.intParam("quesid", 0);
        List<Video> all = new ArrayList<>();
        for (Video v : data().videos) {
            if (v.quesIds.contains(quesId)) {
                all.add(v);
            }
        }
        int index = Math.max(1, r.intParam("pageindex", 1));
        int size = Math.max(1, r.intParam("pagesize", 20));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (index - 1) * size; i < all.size() && page.size() < size; i++) {
            page.add(videoRow(r, all.get(i)));
        }
        return Reply.ok(page);
    }

    /**
     * GET quesid, isparsevideo, videoid (a scanned video code, a report's play button): the video
     * by its id, else the question's own explanation video, else the first video listed for it.
     */
    static Reply videoPath(Req r) {
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        Data d = data();
        Video v = video(d, r.intParam("videoid", 0));
        int quesId = r.intParam("quesid", 0);
        for (Homework hw : d.homeworks) {
            Question q = v == null ? leaf(hw, quesId) : null;
            if (q != null && q.video > 0) {
                v = video(d, q.video);
            }
        }
        for (Video each : d.videos) {
            if (v == null && each.quesIds.contains(quesId)) {
                v = each;
            }
        }
        if (v == null) {
            return Reply.envelope(Reply.OK, "此视频已下架，无法播放！", null, 0);
        }
        return Reply.ok(videoRow(r, v));
    }

    /** GET videoid: one more play. Data is the new count. */
    static Reply updatePlayTimes(Req r) {
        Video v = video(data(), r.intParam("videoid", 0));
        if (v == null) {
            return Reply.envelope(Reply.OK, "视频不存在", 0, 0);
        }
        v.playTimes++;
        return Reply.ok(v.playTimes);
    }

    /** POST body: the report of a video as JSON (Reason, UserID, VideoID). Data is its number. */
    static Reply addVideoReport(Req r) {
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        Data d = data();
        d.videoReports.add(r.bodyText());
        return Reply.ok(d.videoReports.size());
    }

    // ---- file host ----

    /** OSS stand-in: PUT /oss/&lt;bucket&gt;/&lt;key&gt; stores the body, HEAD tells, GET serves it back. */
    static Reply oss(Req r) {
        Data d = data();
        String name = r.path.substring("/oss/".length());
        if (name.indexOf('/') <= 0 || name.endsWith("/")) {
            return Reply.fail(1400, "bucket/key expected");
        }
        byte[] bytes = d.oss.get(name);
        switch (r.method) {
            case "PUT":
            case "POST":
                if (d.refuseUploads) {
                    return Reply.status(503);
                }
                d.oss.put(name, r.body);
                return Reply.bytes("text/plain; charset=utf-8", new byte[0]);
            case "HEAD":
                return bytes == null ? Reply.status(404) : Reply.bytes(contentType(name), new byte[0]);
            default:
                return bytes == null ? Reply.notFound(r.path) : Reply.bytes(contentType(name), bytes);
        }
    }

    static String contentType(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.endsWith(".png")) {
            return "image/png";
        }
        if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
            return "image/jpeg";
        }
        if (n.endsWith(".json")) {
            return "application/json; charset=utf-8";
        }
        return "application/octet-stream";
    }

    /** Homework documents (question file, answer file, review material): one-page PDFs. */
    static Reply document(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (!name.toLowerCase(Locale.ROOT).endsWith(".pdf")) {
            return Reply.notFound(r.path);
        }
        return Reply.bytes("application/pdf", pdf("Homework document " + name.substring(0, name.length() - 4)));
    }

    static byte[] pdf(String text) {
        String t = text.replaceAll("[^\\x20-\\x7e]", "?").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 18 Tf 40 780 Td (" + t + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder b = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = b.length();
            b.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = b.length();
        b.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            b.append(String.format("%010d 00000 n \n", off));
        }
        b.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return b.toString().getBytes(StandardCharsets.US_ASCII);
    }

    /** The file of a video: a placeholder MP4 (file-type box only); no picture data is shipped. */
    static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0,
            'i', 's', 'o', 'm', 'm', 'p', '4', '1'};

    static Reply videoFile(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        int id;
        try {
            id = Integer.parseInt(name.replace(".mp4", ""));
        } catch (NumberFormatException e) {
            return Reply.notFound(r.path);
        }
        return video(data(), id) == null ? Reply.notFound(r.path) : Reply.bytes("video/mp4", MP4);
    }

    /** The array of a JSON body, or an empty one. */
    static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }
}
