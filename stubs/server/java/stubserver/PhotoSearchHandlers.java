package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Photo search (ApiConfig base on the API port, photosearch/... paths; answers {code, message,
 * data}, 1200 = success): banner, photo uploads (stored and served back), the question search by
 * text against the question bank of photosearch.json (ranked by the overlap of words and
 * two-character pieces), search records per subject, the wrong-book toggle, similar questions, the
 * teacher question basket (/hwk-zy-service/basket/...) and the printer page.
 * <p>
 * The text on a photo is read by the Tesseract engine (the tesseract-ocr packages, Chinese and
 * English), unless a test has set a text for those bytes ({@link Store#ocrTextForTest}).
 */
final class PhotoSearchHandlers {

    static final class Subject {
        int subjectId;
        String subjectName = "";
        int courseId;
        String courseName = "";
    }

    static final class Question {
        int questionId;
        int originalId;
        int subjectId;
        String questypename = "";
        int diff = 2;
        String diffname = "";
        String quesContent = "";
        String quesAnswer = "";
        String quesParse = "";
        String relationKnowledgePoints = "";
        /** Video (videos.json osskey) explaining the question, or "". */
        String videoKey = "";
    }

    static final class Banner {
        String imgPath;
        String urlPath = "";
    }

    static final class Upload {
        String ossKey;
        byte[] bytes;
        String text;
        int userId;
    }

    static final class Record {
        int recId;
        int userId;
        String imgId;
        int subjectId;
        String text;
        String createTime;
        List<Integer> questionIds = new ArrayList<>();
    }

    static final class Data {
        List<Subject> subjects = new ArrayList<>();
        List<Question> questions = new ArrayList<>();
        List<Banner> banners = new ArrayList<>();
        transient Map<String, Upload> uploads = new LinkedHashMap<>();
        transient List<Record> records = new ArrayList<>();
        /** "userId:questionId" in the wrong book. */
        transient Set<String> wrongBook = new HashSet<>();
        /** "userId:courseId" -> question ids in the basket. */
        transient Map<String, List<String>> baskets = new HashMap<>();
        transient int nextId = 1;
        /** Error reports on questions (the errorques JSON of each), oldest first. */
        transient List<String> errorReports = new ArrayList<>();
    }

    private PhotoSearchHandlers() {
    }

    static Data load(File file) {
        Data d = Store.readJson(file, Data.class, Data::new);
        d.uploads = new LinkedHashMap<>();
        d.records = new ArrayList<>();
        d.wrongBook = new HashSet<>();
        d.baskets = new HashMap<>();
        d.nextId = 1;
        d.errorReports = new ArrayList<>();
        return d;
    }

    static void register(StubServer s) {
        s.api("/photosearch/banner", PhotoSearchHandlers::banner);
        s.api("/photosearch/uploadSearchImage", PhotoSearchHandlers::uploadSearchImage);
        s.api("/photosearch/uploadOcrImage", PhotoSearchHandlers::uploadOcrImage);
        s.api("/photosearch/searchQuestion", PhotoSearchHandlers::searchQuestion);
        s.api("/photosearch/recordQuestion", PhotoSearchHandlers::recordQuestion);
        s.api("/photosearch/subjects", PhotoSearchHandlers::subjects);
        s.api("/photosearch/records", PhotoSearchHandlers::records);
        s.api("/photosearch/deleteRecord", PhotoSearchHandlers::deleteRecord);
        s.api("/photosearch/updateWrongBook", PhotoSearchHandlers::updateWrongBook);
        s.api("/photosearch/similarQuestions", PhotoSearchHandlers::similarQuestions);
        s.routePrefix(StubServer.API_PORT, "/photosearch/image/", PhotoSearchHandlers::image);
        s.api("/hwk-zy-service/basket/addQues", r -> basketChange(r, true));
        s.api("/hwk-zy-service/basket/deleteQues", r -> basketChange(r, false));
        s.api("/hwk-zy-service/basket/deleteQuesAll", PhotoSearchHandlers::basketClear);
        s.api("/hwk-zy-service/basket/resume", PhotoSearchHandlers::basketResume);
        s.api("/Printer/Index", PhotoSearchHandlers::printerPage);
        s.api("/Teacher/QuesStatistics/PostErrorQues", PhotoSearchHandlers::postErrorQues);
    }

    // ---- envelope ----

    static Reply ok(Object data, String message) {
        return Reply.json(Reply.map("code", Reply.OK, "message", message, "data", data));
    }

    static Reply fail(int code, String message) {
        return Reply.json(Reply.map("code", code, "message", message, "data", null));
    }

    static Reply noUser() {
        return fail(1505, "登录已失效，请重新登录");
    }

    // ---- handlers ----

    static Reply banner(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Banner b : StubServer.store().photoSearch.banners) {
            out.add(Reply.map("imgPath", absolute(r, b.imgPath, StubServer.API_PORT), "urlPath", absolute(r, b.urlPath, StubServer.WEB_PORT)));
        }
        return ok(out, "成功");
    }

    /** Multipart "file": stores the photo. Data {ossKey, context = the text recognised on it}. */
    static Reply uploadSearchImage(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return noUser();
        }
        Upload u = store(r, user);
        if (u == null) {
            return fail(1400, "请上传图片");
        }
        return ok(Reply.map("ossKey", u.ossKey, "context", u.text), "成功");
    }

    /** Multipart "file": the photo split into the questions recognised on it. */
    static Reply uploadOcrImage(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return noUser();
        }
        Upload u = store(r, user);
        if (u == null) {
            return fail(1400, "请上传图片");
        }
        Data d = StubServer.store().photoSearch;
        List<Map<String, Object>> out = new ArrayList<>();
        for (String part : u.text.split("\\n\\s*\\n|\\n(?=\\s*\\d+[.、．])")) {
            if (part.trim().isEmpty()) {
                continue;
            }
            List<Question> found = match(d, part, 0);
            if (found.isEmpty()) {
                out.add(Reply.map("question", "<p>" + WebHandlers.escape(part.trim()) + "</p>", "answer", "", "hint", "暂无解析", "css", "", "js", ""));
            } else {
                Question q = found.get(0);
                out.add(Reply.map("question", q.quesContent, "answer", q.quesAnswer, "hint", q.quesParse, "css", "", "js", ""));
            }
        }
        return ok(out, "成功");
    }

    /**
     * Query osskey, form context=<text>: the bank's questions matching the text, best first; the
     * search is kept as a record of the best match's subject (a search of the same photo replaces
     * its record).
     */
    static Reply searchQuestion(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return noUser();
        }
        Data d = StubServer.store().photoSearch;
        String ossKey = r.param("osskey", "");
        String text = r.param("context", "");
        if (text.trim().isEmpty() && d.uploads.containsKey(ossKey)) {
            text = d.uploads.get(ossKey).text;
        }
        if (text.trim().isEmpty()) {
            return fail(1400, "没有可搜索的文字");
        }
        List<Question> found = match(d, text, 0);
        Record rec = null;
        for (Record x : d.records) {
            if (x.userId == user.id && x.imgId.equals(ossKey) && !ossKey.isEmpty()) {
                rec = x;
            }
        }
        if (rec == null) {
            rec = new Record();
            rec.recId = d.nextId++;
            rec.userId = user.id;
            rec.imgId = ossKey;
            d.records.add(rec);
        }
        rec.text = text;
        rec.createTime = Store.now();
        rec.subjectId = found.isEmpty() ? 0 : found.get(0).subjectId;
        rec.questionIds.clear();
        for (Question q : found) {
            rec.questionIds.add(q.questionId);
        }
        return ok(result(r, d, user, rec), found.isEmpty() ? "没有找到相似的题目" : "成功");
    }

    /** GET uid (record id): the result kept with the record. */
    static Reply recordQuestion(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return noUser();
        }
        Data d = StubServer.store().photoSearch;
        Record rec = record(d, user, r.intParam("uid", -1));
        if (rec == null) {
            return fail(1404, "记录不存在");
        }
        return ok(result(r, d, user, rec), "成功");
    }

    static Reply subjects(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Subject s : StubServer.store().photoSearch.subjects) {
            out.add(Reply.map("subjectId", s.subjectId, "subjectName", s.subjectName));
        }
        return ok(out, "成功");
    }

    /** GET subjectId (0 = all), page (from 1), pageSize: the user's records, newest first. */
    static Reply records(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return noUser();
        }
        Data d = StubServer.store().photoSearch;
        int subjectId = r.intParam("subjectId", 0);
        List<Record> mine = new ArrayList<>();
        for (int i = d.records.size() - 1; i >= 0; i--) {
            Record x = d.records.get(i);
            if (x.userId == user.id && (subjectId == 0 || x.subjectId == subjectId)) {
                mine.add(x);
            }
        }
        int size = Math.max(1, r.intParam("pageSize", 20));
        int page = Math.max(1, r.intParam("page", 1));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) {
            Record x = mine.get(i);
            Subject s = subject(d, x.subjectId);
            out.add(Reply.map("recId", String.valueOf(x.recId), "imgId", x.imgId, "imgPath", imagePath(r, x.imgId),
                    "subjectName", s == null ? "其他" : s.subjectName, "createTime", x.createTime));
        }
        return ok(out, "成功");
    }

    /** photoIds (image ids, comma separated), questionId (0 = the whole record). */
    static Reply deleteRecord(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return noUser();
        }
        Data d = StubServer.store().photoSearch;
        Set<String> ids = new HashSet<>();
        for (String s : r.param("photoIds", "").split(",")) {
            if (!s.trim().isEmpty()) {
                ids.add(s.trim());
            }
        }
        int questionId = r.intParam("questionId", 0);
        boolean changed = false;
        for (Record x : new ArrayList<>(d.records)) {
            if (x.userId == user.id && ids.contains(x.imgId)) {
                if (questionId == 0) {
                    d.records.remove(x);
                } else {
                    x.questionIds.remove(Integer.valueOf(questionId));
                }
                changed = true;
            }
        }
        return ok(changed, changed ? "删除成功" : "记录不存在");
    }

    /** questionid, subjectid, addrecord 1 add / 0 remove. */
    static Reply updateWrongBook(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return noUser();
        }
        Data d = StubServer.store().photoSearch;
        Question q = question(d, r.intParam("questionid", 0));
        if (q == null) {
            return ok(false, "题目不存在");
        }
        boolean add = r.intParam("addrecord", 1) == 1;
        if (add) {
            d.wrongBook.add(user.id + ":" + q.questionId);
        } else {
            d.wrongBook.remove(user.id + ":" + q.questionId);
        }
        return ok(true, add ? "已加入错题本" : "已移出错题本");
    }

    /** GET originalId, subjectId: other questions of the subject closest to the original. */
    static Reply similarQuestions(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return noUser();
        }
        Data d = StubServer.store().photoSearch;
        Question original = null;
        for (Question q : d.questions) {
            if (q.originalId == r.intParam("originalId", -1) || q.questionId == r.intParam("originalId", -1)) {
                original = q;
            }
        }
        if (original == null) {
            return ok(new ArrayList<>(), "题目不存在");
        }
        int subjectId = r.intParam("subjectId", original.subjectId);
        List<Map<String, Object>> out = new ArrayList<>();
        List<Question> ranked = rank(d, original.quesContent + " " + original.relationKnowledgePoints, subjectId == 0 ? original.subjectId : subjectId, true);
        for (Question q : ranked) {
            if (q != original && out.size() < 5) {
                Map<String, Object> m = questionMap(r, d, user, q);
                m.put("isAddWrongBook", d.wrongBook.contains(user.id + ":" + q.questionId));
                out.add(m);
            }
        }
        return ok(out, "成功");
    }

    /**
     * The report as JSON (quesid, errortype, description...), the whole body as the app posts it
     * (or a form field errorques): kept. App envelope.
     */
    static Reply postErrorQues(Req r) {
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        String report = r.param("errorques", r.json().has("quesid") ? r.bodyText() : "");
        if (report.isEmpty()) {
            return Reply.fail(1400, "请填写纠错内容");
        }
        synchronized (StubServer.store()) {
            StubServer.store().photoSearch.errorReports.add(report);
        }
        return Reply.ok(true);
    }

    /** A stored photo (/photosearch/image/<ossKey>.jpg). */
    static Reply image(Req r) {
        String key = r.path.substring(r.path.lastIndexOf('/') + 1).replace(".jpg", "");
        Upload u = StubServer.store().photoSearch.uploads.get(key);
        return u == null ? Reply.notFound(r.path) : Reply.bytes("image/jpeg", u.bytes);
    }

    // ---- question basket (teacher mode) ----

    /** POST JSON {courseId, quesIdList}: adds or removes questions. */
    static Reply basketChange(Req r, boolean add) {
        Store.User user = r.user();
        if (user == null) {
            return noUser();
        }
        JsonObject body = r.json();
        int courseId = body.has("courseId") ? body.get("courseId").getAsInt() : 0;
        List<String> basket = StubServer.store().photoSearch.baskets.computeIfAbsent(user.id + ":" + courseId, k -> new ArrayList<>());
        JsonArray ids = body.has("quesIdList") && body.get("quesIdList").isJsonArray() ? body.getAsJsonArray("quesIdList") : new JsonArray();
        for (JsonElement e : ids) {
            String id = e.getAsString();
            if (add && !basket.contains(id)) {
                basket.add(id);
            } else if (!add) {
                basket.remove(id);
            }
        }
        return add ? Reply.json(Reply.map("code", Reply.OK, "message", "已加入题目篮")) : basketReply(user, courseId);
    }

    /** GET courseId: empties the basket. */
    static Reply basketClear(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return noUser();
        }
        int courseId = r.intParam("courseId", 0);
        StubServer.store().photoSearch.baskets.remove(user.id + ":" + courseId);
        return basketReply(user, courseId);
    }

    /** GET courseId: the basket by question type, its size, average difficulty (1..5) and ids. */
    static Reply basketResume(Req r) {
        Store.User user = r.user();
        if (user == null) {
            return noUser();
        }
        return basketReply(user, r.intParam("courseId", 0));
    }

    static Reply basketReply(Store.User user, int courseId) {
        Data d = StubServer.store().photoSearch;
        List<String> basket = d.baskets.getOrDefault(user.id + ":" + courseId, new ArrayList<>());
        Map<String, List<String>> byType = new LinkedHashMap<>();
        int diffSum = 0;
        for (String id : basket) {
            Question q = null;
            try {
                q = basketQuestion(d, Integer.parseInt(id.trim()));
            } catch (NumberFormatException ignored) {
            }
            byType.computeIfAbsent(q == null ? "其他" : q.questypename, k -> new ArrayList<>()).add(id);
            diffSum += q == null ? 3 : q.diff;
        }
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map.Entry<String, List<String>> e : byType.entrySet()) {
            list.add(Reply.map("typeName", e.getKey(), "quesCount", e.getValue().size(), "quesIdList", e.getValue()));
        }
        int diff = basket.isEmpty() ? 0 : Math.max(1, Math.min(5, Math.round((float) diffSum / basket.size())));
        return Reply.json(Reply.map("code", Reply.OK, "message", "成功", "data", Reply.map(
                "list", list, "quesCount", basket.size(), "diff", diff, "quesIdList", new ArrayList<>(basket))));
    }

    /**
     * The printer page shown in the app's web view (?a=N). The printer service behind it is a
     * stand-in: it lists no printer.
     */
    static Reply printerPage(Req r) {
        return Reply.html(WebHandlers.page("智能打印", "<p>未发现可用的打印机，请确认打印机已开机并与手机在同一网络。</p>"));
    }

    // ---- matching ----

    /**
     * Words (latin letters and digits) and two-character pieces of CJK text, with counts. A lone
     * letter (an option letter A-D, the article "a") says nothing of the question: it is left out.
     */
    static Map<String, Integer> tokens(String text) {
        String plain = text.replaceAll("<[^>]*>", " ").toLowerCase(Locale.ROOT);
        Map<String, Integer> out = new HashMap<>();
        StringBuilder word = new StringBuilder();
        char prev = 0;
        for (int i = 0; i <= plain.length(); i++) {
            char c = i < plain.length() ? plain.charAt(i) : ' ';
            boolean cjk = Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
            if (Character.isLetterOrDigit(c) && !cjk) {
                word.append(c);
            } else if (word.length() > 0) {
                if (word.length() > 1 || Character.isDigit(word.charAt(0))) {
                    out.merge(word.toString(), 1, Integer::sum);
                }
                word.setLength(0);
            }
            if (cjk && prev != 0) {
                out.merge("" + prev + c, 1, Integer::sum);
            }
            prev = cjk ? c : 0;
        }
        return out;
    }

    static double similarity(Map<String, Integer> a, Map<String, Integer> b) {
        double dot = 0;
        double na = 0;
        double nb = 0;
        for (Map.Entry<String, Integer> e : a.entrySet()) {
            na += e.getValue() * e.getValue();
            Integer o = b.get(e.getKey());
            if (o != null) {
                dot += e.getValue() * o;
            }
        }
        for (int v : b.values()) {
            nb += v * v;
        }
        return na == 0 || nb == 0 ? 0 : dot / Math.sqrt(na * nb);
    }

    /** Bank questions matching the text (score above 0.2), best first, at most 5. */
    static List<Question> match(Data d, String text, int subjectId) {
        List<Question> out = new ArrayList<>();
        Map<String, Integer> t = tokens(text);
        for (Question q : rank(d, text, subjectId, false)) {
            if (out.size() < 5 && similarity(t, tokens(q.quesContent)) > 0.2) {
                out.add(q);
            }
        }
        return out;
    }

    static List<Question> rank(Data d, String text, int subjectId, boolean withPoints) {
        Map<String, Integer> t = tokens(text);
        List<Question> out = new ArrayList<>();
        Map<Question, Double> score = new HashMap<>();
        for (Question q : d.questions) {
            if (subjectId == 0 || q.subjectId == subjectId) {
                out.add(q);
                score.put(q, similarity(t, tokens(withPoints ? q.quesContent + " " + q.relationKnowledgePoints : q.quesContent)));
            }
        }
        out.sort((a, b) -> Double.compare(score.get(b), score.get(a)));
        return out;
    }

    // ---- shared ----

    static Upload store(Req r, Store.User user) {
        byte[] bytes = multipartFile(r, "file");
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        Store store = StubServer.store();
        Data d = store.photoSearch;
        Upload u = new Upload();
        u.ossKey = "ps" + System.currentTimeMillis() + "-" + d.nextId++;
        u.bytes = bytes;
        u.userId = user.id;
        u.text = recognise(store, bytes);
        d.uploads.put(u.ossKey, u);
        return u;
    }

    /** The text on the photo (see the class comment); "" when it has none. */
    static String recognise(Store store, byte[] bytes) {
        String hash = sha256(bytes);
        String known = store.ocrTexts.get(hash);
        if (known != null) {
            return known;
        }
        try {
            File image = File.createTempFile("ocr", ".jpg");
            try {
                Files.write(image.toPath(), bytes);
                Process p = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", "chi_sim+eng")
                        .redirectError(ProcessBuilder.Redirect.DISCARD).start();
                String text = new String(p.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
                p.waitFor();
                // The engine spaces out Chinese characters; the search reads them as runs.
                return text.replaceAll("(?<=\\p{IsHan})[ \\t]+(?=\\p{IsHan})", "").trim();
            } finally {
                image.delete();
            }
        } catch (Exception e) {
            throw new IllegalStateException("text recognition (tesseract) failed", e);
        }
    }

    static String sha256(byte[] bytes) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(bytes)) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The bytes of the named part of a multipart/form-data body. */
    static byte[] multipartFile(Req r, String name) {
        String type = r.header("Content-Type");
        if (type == null || !type.toLowerCase(Locale.ROOT).contains("multipart/")) {
            return null;
        }
        int bi = type.indexOf("boundary=");
        if (bi < 0) {
            return null;
        }
        String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headerStart = pos + delimiter.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            if (headerEnd < 0) {
                return null;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1), headerEnd + 4);
            if (next < 0) {
                return null;
            }
            if (headers.contains("name=\"" + name + "\"")) {
                byte[] out = new byte[next - headerEnd - 4];
                System.arraycopy(body, headerEnd + 4, out, 0, out.length);
                return out;
            }
            pos = next + 2;
        }
        return null;
    }

    static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    static String absolute(Req r, String path, int port) {
        return path == null || path.isEmpty() || path.startsWith("http") ? (path == null ? "" : path) : r.base(port) + path;
    }

    static String imagePath(Req r, String ossKey) {
        return r.base(StubServer.API_PORT) + "/photosearch/image/" + ossKey + ".jpg";
    }

    static Subject subject(Data d, int id) {
        for (Subject s : d.subjects) {
            if (s.subjectId == id) {
                return s;
            }
        }
        return null;
    }

    static Question question(Data d, int id) {
        for (Question q : d.questions) {
            if (q.questionId == id) {
                return q;
            }
        }
        return null;
    }

    /** A question of the basket: the app puts questions in by their original id. */
    static Question basketQuestion(Data d, int id) {
        for (Question q : d.questions) {
            if (q.originalId == id) {
                return q;
            }
        }
        return question(d, id);
    }

    static Record record(Data d, Store.User user, int recId) {
        for (Record x : d.records) {
            if (x.recId == recId && x.userId == user.id) {
                return x;
            }
        }
        return null;
    }

    static Map<String, Object> questionMap(Req r, Data d, Store.User user, Question q) {
        Subject s = subject(d, q.subjectId);
        String base = r.base(StubServer.API_PORT);
        boolean hasVideo = q.videoKey != null && !q.videoKey.isEmpty();
        boolean inBasket = d.baskets.getOrDefault(user.id + ":" + (s == null ? 0 : s.courseId), new ArrayList<>())
                .contains(String.valueOf(q.originalId));
        return Reply.map(
                "questionId", q.questionId, "originalId", q.originalId,
                "isInWrongBooks", d.wrongBook.contains(user.id + ":" + q.questionId),
                "addToCart", inBasket,
                "courseId", s == null ? 0 : s.courseId, "courseName", s == null ? "" : s.courseName,
                "quesContent", q.quesContent, "quesAnswer", q.quesAnswer, "quesParse", q.quesParse,
                "relationKnowledgePoints", q.relationKnowledgePoints,
                "relationVideo", hasVideo ? base + "/famousvideo/file/" + q.videoKey + ".mp4" : "",
                "relationVideoimg", hasVideo ? base + "/upload/oss/" + q.videoKey + ".jpg" : "",
                "questypename", q.questypename, "diffname", q.diffname, "collect", false);
    }

    static Map<String, Object> result(Req r, Data d, Store.User user, Record rec) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : rec.questionIds) {
            Question q = question(d, id);
            if (q != null) {
                list.add(questionMap(r, d, user, q));
            }
        }
        return Reply.map("photo", Reply.map("imgPath", rec.imgId.isEmpty() ? "" : imagePath(r, rec.imgId)),
                "subjectId", rec.subjectId, "list", list);
    }
}
