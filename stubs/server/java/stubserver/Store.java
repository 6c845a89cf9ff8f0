package stubserver;

import com.google.gson.Gson;

import java.io.File;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The server's data: loaded from the seed file, then changed only through the handlers (and the
 * test hooks at the end). Requests are handled one at a time (the server locks the store).
 */
public final class Store {

    // ---- seed model (field names = keys of seed.json) ----

    static final class App {
        String latestVersionCode = "1";
        String latestVersionName = "1.0";
        String versionInfo = "";
        String versionTime = "";
        boolean forceUpdate;
        /** Clients older than this (DEVICE-APK-VERSION) are told to download the new version (1506). */
        String minLoginVersion = "0";
        /** Path on the web host of the app package. */
        String downloadPath = "/download/students.apk";
        int userPrivacy = 1;
    }

    static final class School {
        int id;
        String name;
    }

    static final class SchoolClass {
        int id;
        int schoolId;
        int gradeId;
        String gradeName;
        String name;
    }

    static final class Subject {
        int id;
        String name;
    }

    public static final class User {
        int id;
        String userName;
        String password;
        /** 1 student, 2 teacher, 3 parent. */
        int userType;
        String trueName;
        String mobile = "";
        int classId;
        int noNeedBindMobile;
        boolean hideExchange;
    }

    static final class ThirdLogin {
        String appCode;
        String token;
        int userId;
    }

    static final class Home {
        String notice = "";
        int switchCode;
        String popupUrl = "";
        String payNotice = "";
        String paperReceive = "";
    }

    static final class Banner {
        /** "home" for the home page; other values are the bannertype codes (V00001, P10000, ...). */
        String type;
        String path;
        int index;
        String url = "";
    }

    static final class Notice {
        int id;
        int senderId;
        String senderName;
        String title;
        String content;
        String createDate;
        List<Integer> receivers = new ArrayList<>();
    }

    static final class Message {
        int id;
        int senderId;
        int receiverId;
        /** Link and text as the app's message list parses them (cid=, mid=, <content>...</content>). */
        String message;
        String msgDate;
        int category;
        int type;
        int relatedId;
    }

    static final class Homework {
        int id;
        int classId;
        int subjectId;
        String name;
        /** 1 answered in the app, 2 submitted as photos. */
        int pFlag = 1;
    }

    static final class Seed {
        App app = new App();
        List<School> schools = new ArrayList<>();
        List<SchoolClass> classes = new ArrayList<>();
        List<Subject> subjects = new ArrayList<>();
        List<User> users = new ArrayList<>();
        List<ThirdLogin> thirdPartyLogins = new ArrayList<>();
        Home home = new Home();
        List<Banner> banners = new ArrayList<>();
        List<Notice> notices = new ArrayList<>();
        List<Message> messages = new ArrayList<>();
        List<Homework> homeworks = new ArrayList<>();
    }

    // ---- runtime state ----

    final Seed seed;
    private final Map<String, Integer> tokens = new HashMap<>();
    /** Codes "sent" by SMS: phone -> code. */
    private final Map<String, String> smsCodes = new HashMap<>();
    final Map<Integer, String> platforms = new HashMap<>();
    /** "userId:noticeId" */
    final Set<String> readNotices = new HashSet<>();
    final Set<String> deletedNotices = new HashSet<>();
    /** "userId:noticeId": removed from the trash as well. */
    final Set<String> purgedNotices = new HashSet<>();
    final Set<Integer> readMessages = new HashSet<>();
    final Set<Integer> deletedMessages = new HashSet<>();
    /** "userId:homeworkId" of submitted homework. */
    final Set<String> doneHomework = new HashSet<>();
    final Map<Integer, List<Map<String, Object>>> permissions = new HashMap<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    /** Radio and knowledge data of the gkbb screens (radio.json, knowledge.json beside the seed). */
    RadioHandlers.Data radio = new RadioHandlers.Data();
    KnowledgeHandlers.Data knowledge = new KnowledgeHandlers.Data();
    /** Photo search, papers (with learning, reports, products) and videos (photosearch.json, papers.json, videos.json). */
    PhotoSearchHandlers.Data photoSearch = new PhotoSearchHandlers.Data();
    PaperHandlers.Data papers = new PaperHandlers.Data();
    VideoHandlers.Data videos = new VideoHandlers.Data();
    /** Text the photo-search recognition stand-in answers for an image (SHA-256 of its bytes). */
    final Map<String, String> ocrTexts = new HashMap<>();
    /** Homework, exams, submissions, appraisals, wrong questions, OSS objects (homework.json beside the seed). */
    HomeworkHandlers.Data homework = new HomeworkHandlers.Data();
    /** Class forum and reading articles (bbs.json, reading.json beside the seed). */
    BbsHandlers.Data bbs = new BbsHandlers.Data();
    InformationHandlers.Data reading = new InformationHandlers.Data();
    private final SecureRandom random = new SecureRandom();

    private Store(Seed seed) {
        this.seed = seed;
    }

    /** A data file read with Gson, or ifMissing's fresh object when there is no such file. */
    static <T> T readJson(File file, Class<T> type, java.util.function.Supplier<T> ifMissing) {
        if (!file.exists()) {
            return ifMissing.get();
        }
        try (Reader r = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            return new Gson().fromJson(r, type);
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + file.getAbsolutePath(), e);
        }
    }

    static Store load(File file) {
        try (Reader r = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            Seed seed = new Gson().fromJson(r, Seed.class);
            Store store = new Store(seed);
            store.radio = RadioHandlers.load(new File(file.getAbsoluteFile().getParentFile(), "radio.json"));
            store.knowledge = KnowledgeHandlers.load(new File(file.getAbsoluteFile().getParentFile(), "knowledge.json"));
            store.photoSearch = PhotoSearchHandlers.load(new File(file.getAbsoluteFile().getParentFile(), "photosearch.json"));
            store.papers = PaperHandlers.load(new File(file.getAbsoluteFile().getParentFile(), "papers.json"));
            store.videos = VideoHandlers.load(new File(file.getAbsoluteFile().getParentFile(), "videos.json"));
            store.homework = HomeworkHandlers.load(new File(file.getAbsoluteFile().getParentFile(), "homework.json"), store);
            store.bbs = BbsHandlers.load(new File(file.getAbsoluteFile().getParentFile(), "bbs.json"));
            store.reading = InformationHandlers.load(new File(file.getAbsoluteFile().getParentFile(), "reading.json"));
            return store;
        } catch (Exception e) {
            throw new IllegalStateException("cannot read seed " + file.getAbsolutePath(), e);
        }
    }

    // ---- look-ups ----

    User userById(int id) {
        for (User u : seed.users) {
            if (u.id == id) {
                return u;
            }
        }
        return null;
    }

    User userByName(String name) {
        for (User u : seed.users) {
            if (u.userName.equalsIgnoreCase(name)) {
                return u;
            }
        }
        return null;
    }

    User studentByMobile(String mobile) {
        if (mobile == null || mobile.isEmpty()) {
            return null;
        }
        for (User u : seed.users) {
            if (u.userType == 1 && mobile.equals(u.mobile)) {
                return u;
            }
        }
        return null;
    }

    User userByToken(String token) {
        Integer id = token == null ? null : tokens.get(token);
        return id == null ? null : userById(id);
    }

    SchoolClass classOf(User u) {
        for (SchoolClass c : seed.classes) {
            if (c.id == u.classId) {
                return c;
            }
        }
        return null;
    }

    School school(int id) {
        for (School s : seed.schools) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    Subject subject(int id) {
        for (Subject s : seed.subjects) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    Notice notice(int id) {
        for (Notice n : seed.notices) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    // ---- sessions and codes ----

    String newToken(User u) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, u.id);
        return token;
    }

    /** "Sends" a code by SMS: kept for the check, written to the server log. */
    String sendSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.err.println("[stub-server] SMS to " + phone + ": code " + code);
        return code;
    }

    boolean checkSmsCode(String phone, String code) {
        return phone != null && code != null && code.equals(smsCodes.get(phone));
    }

    void useSmsCode(String phone) {
        smsCodes.remove(phone);
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- test hooks (only tests call these) ----

    /** The last code "sent" by SMS to the phone (what the user would read on the phone). */
    public synchronized String smsCodeForTest(String phone) {
        return smsCodes.get(phone);
    }

    /**
     * Grants a product (1 homework service, 2 VIP) to a user, as a completed purchase would. The
     * server itself never grants one: purchases through the payment stand-in never complete.
     */
    public synchronized void grantPermissionForTest(int userId, int productType) {
        grant(userId, productType, "test");
    }

    /** Adds an entitlement to the product type, as a paid order gives it. */
    void grant(int userId, int productType, String creator) {
        User u = userById(userId);
        SchoolClass c = u == null ? null : classOf(u);
        String start = now();
        Map<String, Object> p = Reply.map(
                "id", (long) (permissions.values().stream().mapToInt(List::size).sum() + 1),
                "studentId", userId,
                "schoolId", c == null ? 0 : c.schoolId,
                "productType", productType,
                "flag", "1",
                "status", 1,
                "probation", "0",
                "source", 1,
                "creator", creator,
                "startTime", start,
                "endTime", "2099-12-31T23:59:59",
                "serverTime", start);
        permissions.computeIfAbsent(userId, k -> new ArrayList<>()).add(p);
    }

    /**
     * Sets the text the photo-search recognition stand-in answers for an uploaded image with these
     * bytes (real text recognition can't be had here).
     */
    public synchronized void ocrTextForTest(byte[] image, String text) {
        ocrTexts.put(PhotoSearchHandlers.sha256(image), text);
    }

    /** Whether the photo search wrong book of the user holds the question. */
    public synchronized boolean inWrongBookForTest(int userId, int questionId) {
        return photoSearch.wrongBook.contains(userId + ":" + questionId);
    }

    /** The error reports on questions received so far (the errorques JSON of each). */
    public synchronized List<String> questionErrorReportsForTest() {
        return new ArrayList<>(photoSearch.errorReports);
    }

    /** While set, the OSS stand-in of the file host refuses uploads (503), as an unreachable OSS does. */
    public synchronized void refuseUploadsForTest(boolean refuse) {
        homework.refuseUploads = refuse;
    }

    /** The answer photos (OSS keys) the server holds for the user's homework, added or handed in. */
    public synchronized List<String> answerImagesForTest(int userId, int homeworkId) {
        HomeworkHandlers.Submission s = HomeworkHandlers.submission(homework, userId, homeworkId);
        List<String> keys = s != null ? s.images : homework.pendingImages.get(HomeworkHandlers.key(userId, homeworkId));
        return keys == null ? new ArrayList<>() : new ArrayList<>(keys);
    }

    /** A login session for the user, as the login answer gives it (the User-Token header). */
    public synchronized String tokenForTest(int userId) {
        return newToken(userById(userId));
    }

    /** The home summary's feature switch (SwitchFlag bits closed) and daily pop-up page (path on the web host, "" none). */
    public synchronized void setHomeForTest(int switchCode, String popupUrl) {
        seed.home.switchCode = switchCode;
        seed.home.popupUrl = popupUrl;
    }

    /** The video reports the server kept, oldest first (the posted JSON of each). */
    public synchronized List<String> videoReportsForTest() {
        return new ArrayList<>(homework.videoReports);
    }

    /** The feedback the server kept, oldest first (id, userId, body = the model as JSON, time). */
    public synchronized List<Map<String, Object>> feedbackForTest() {
        return new ArrayList<>(feedback);
    }

    /** Clients older than this version get the download-new-version answer on login. */
    public synchronized void setMinLoginVersionForTest(String version) {
        seed.app.minLoginVersion = version;
    }

    /** The version the update check offers ("1" = the app's own, nothing new) and whether it is forced. */
    public synchronized void setLatestVersionForTest(String versionCode, boolean force) {
        seed.app.latestVersionCode = versionCode;
        seed.app.forceUpdate = force;
    }

    /** A user's kept answer to a question of a famous paper (null when none). */
    public synchronized String paperAnswerForTest(int userId, long paperId, int quesId) {
        PaperHandlers.Attempt a = papers.attempts.get(userId + ":" + paperId);
        return a == null ? null : a.answers.get(quesId);
    }

    /** The user's mark of a question of a submitted paper (6 right, 3 part, 2 wrong, 1 to self-mark), 0 when none. */
    public synchronized int paperMarkForTest(int userId, long paperId, int quesId) {
        PaperHandlers.Attempt a = papers.attempts.get(userId + ":" + paperId);
        return a == null || !a.submitted ? 0 : a.status.getOrDefault(quesId, 0);
    }

    /** The orders the user created (the payment stand-in pays none of them). */
    public synchronized List<Map<String, Object>> ordersForTest(int userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : papers.orders) {
            if (Integer.valueOf(userId).equals(o.get("userId"))) {
                out.add(o);
            }
        }
        return out;
    }

    /** The statuses of the user's learning reports, newest first (1 waiting for payment, 2 paid, 4 free for VIP). */
    public synchronized List<Integer> reportStatusesForTest(int userId) {
        List<PaperHandlers.Report> mine = new ArrayList<>();
        for (PaperHandlers.Report r : papers.reports) {
            if (r.studentId == userId) {
                mine.add(r);
            }
        }
        mine.sort((a, b) -> Long.compare(b.reportId, a.reportId));
        List<Integer> out = new ArrayList<>();
        for (PaperHandlers.Report r : mine) {
            out.add(r.status);
        }
        return out;
    }

    /** Whether the user holds the product (1 homework service, 2 VIP) in use. */
    public synchronized boolean hasPermissionForTest(int userId, int productType) {
        return PaperHandlers.hasPermission(this, userId, productType);
    }
}
