package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The class forum (/Student/BBS/* on the API port): a user's classes, a class's topics (newest
 * first, paged from 1), a topic's replies (oldest first), likes, new topics and replies, and the
 * file host's picture upload (/upload/uploadpicture, multipart parts "file") with the pictures it
 * keeps. The forum sends no token: the user is the "userid" parameter or the UserID of "para".
 * Data: stubs/server/data/bbs.json.
 */
final class BbsHandlers {

    static final class TopicReply {
        int id;
        int userId;
        String content = "";
        String createDate = "";
    }

    static final class Topic {
        int id;
        int classId;
        int userId;
        String title = "";
        String content = "";
        String createDate = "";
        int good;
        List<TopicReply> replies = new ArrayList<>();
    }

    static final class Data {
        List<Topic> topics = new ArrayList<>();
        /** Uploaded pictures: path on the file host -> bytes. */
        transient Map<String, byte[]> pictures = new LinkedHashMap<>();
    }

    private BbsHandlers() {
    }

    static Data load(File file) {
        Data d = Store.readJson(file, Data.class, Data::new);
        d.pictures = new LinkedHashMap<>();
        return d;
    }

    static void register(StubServer s) {
        s.api("/Student/BBS/GetStudentUserClassList", BbsHandlers::userClasses);
        s.api("/Student/BBS/GetTopicList", BbsHandlers::topicList);
        s.api("/Student/BBS/GetTopicInfo", BbsHandlers::topicInfo);
        s.api("/Student/BBS/AddGood", BbsHandlers::addGood);
        s.api("/Student/BBS/AddTopic", BbsHandlers::addTopic);
        s.api("/Student/BBS/ReplyTopic", BbsHandlers::replyTopic);
        s.route(StubServer.FILE_PORT, "/upload/uploadpicture", BbsHandlers::upload);
        s.routePrefix(StubServer.FILE_PORT, "/upload/images/", BbsHandlers::picture);
    }

    private static Data data() {
        return StubServer.store().bbs;
    }

    private static Topic topic(int id) {
        for (Topic t : data().topics) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    private static String userName(int userId) {
        Store.User u = StubServer.store().userById(userId);
        return u == null ? "" : u.trueName;
    }

    /** GET userid: the classes of the user (a student has one), as the class spinner lists them. */
    static Reply userClasses(Req r) {
        Store store = StubServer.store();
        Store.User user = store.userById(r.intParam("userid", 0));
        if (user == null) {
            return Reply.fail(1500, "用户不存在");
        }
        List<Map<String, Object>> out = new ArrayList<>();
        Store.SchoolClass c = store.classOf(user);
        if (c != null) {
            // The app shows GradeName + ClassName: the class name without the grade in front.
            String name = c.name.startsWith(c.gradeName) ? c.name.substring(c.gradeName.length()) : c.name;
            out.add(Reply.map("ID", c.id, "ClassID", c.id, "GradeID", c.gradeId,
                    "GradeName", c.gradeName, "SubjectID", 0, "SubjectName", "", "ClassName", name));
        }
        return Reply.ok(out);
    }

    /** GET userid, classid, pageindex (from 1), pagesize: one page of the class's topics, newest first. */
    static Reply topicList(Req r) {
        int classId = r.intParam("classid", 0);
        int pageIndex = Math.max(1, r.intParam("pageindex", 1));
        int pageSize = Math.max(1, r.intParam("pagesize", 10));
        List<Topic> all = new ArrayList<>();
        for (Topic t : data().topics) {
            if (t.classId == classId) {
                all.add(t);
            }
        }
        all.sort((a, b) -> b.createDate.compareTo(a.createDate) != 0 ? b.createDate.compareTo(a.createDate) : b.id - a.id);
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (pageIndex - 1) * pageSize; i < all.size() && i < pageIndex * pageSize; i++) {
            Topic t = all.get(i);
            out.add(Reply.map("ID", t.id, "ClassID", t.classId, "UserID", t.userId,
                    "UserName", userName(t.userId), "Title", t.title, "TopicContent", t.content,
                    "CreateDateStr", t.createDate, "ReplyCount", t.replies.size(), "Good", t.good));
        }
        return Reply.ok(out);
    }

    /** GET topicid, pageindex, pagesize: one page of the topic's replies, oldest first, and their total. */
    static Reply topicInfo(Req r) {
        Topic t = topic(r.intParam("topicid", 0));
        if (t == null) {
            return Reply.fail(1500, "帖子不存在");
        }
        int pageIndex = Math.max(1, r.intParam("pageindex", 1));
        int pageSize = Math.max(1, r.intParam("pagesize", 10));
        List<Map<String, Object>> replies = new ArrayList<>();
        for (int i = (pageIndex - 1) * pageSize; i < t.replies.size() && i < pageIndex * pageSize; i++) {
            TopicReply rep = t.replies.get(i);
            replies.add(Reply.map("ID", rep.id, "UserID", rep.userId, "UserName", userName(rep.userId),
                    "ReplyContent", rep.content, "CreateDateStr", rep.createDate, "ReplyCount", 0, "Good", 0));
        }
        return Reply.ok(Reply.map("ReplyCount", t.replies.size(), "TopicReplies", replies));
    }

    /** GET topicid, userid: one more like for the topic. */
    static Reply addGood(Req r) {
        Topic t = topic(r.intParam("topicid", 0));
        if (t == null || StubServer.store().userById(r.intParam("userid", 0)) == null) {
            return Reply.fail(1500, "点赞失败");
        }
        t.good++;
        return Reply.ok(t.good);
    }

    /** The JSON object of the form field "para"; empty when missing or not JSON. */
    private static JsonObject para(Req r) {
        try {
            JsonElement e = JsonParser.parseString(r.param("para", ""));
            return e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (Exception e) {
            return new JsonObject();
        }
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static int number(JsonObject o, String name) {
        try {
            return Integer.parseInt(text(o, name).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** POST classid (query), para {Title, Topic, UserID}: a new topic of the class; Data is its id. */
    static Reply addTopic(Req r) {
        JsonObject p = para(r);
        int userId = number(p, "UserID");
        int classId = r.intParam("classid", 0);
        String title = text(p, "Title").trim();
        if (StubServer.store().userById(userId) == null || classId == 0 || title.isEmpty()) {
            return Reply.fail(1500, "发帖失败");
        }
        Topic t = new Topic();
        for (Topic other : data().topics) {
            t.id = Math.max(t.id, other.id);
        }
        t.id++;
        t.classId = classId;
        t.userId = userId;
        t.title = title;
        t.content = text(p, "Topic");
        t.createDate = Store.now();
        data().topics.add(t);
        return Reply.ok(t.id);
    }

    /** POST para {Reply, TopicID, UserID}: a reply to the topic; Data is its id. */
    static Reply replyTopic(Req r) {
        JsonObject p = para(r);
        Topic t = topic(number(p, "TopicID"));
        int userId = number(p, "UserID");
        if (t == null || StubServer.store().userById(userId) == null) {
            return Reply.fail(1500, "回复失败");
        }
        TopicReply rep = new TopicReply();
        for (Topic other : data().topics) {
            for (TopicReply o : other.replies) {
                rep.id = Math.max(rep.id, o.id);
            }
        }
        rep.id++;
        rep.userId = userId;
        rep.content = text(p, "Reply");
        rep.createDate = Store.now();
        t.replies.add(rep);
        return Reply.ok(rep.id);
    }

    /**
     * POST multipart: OperType and one part "file" per picture. Data lists the pictures' addresses
     * in the order sent, on the file host's name without a port (the app adds the debug port).
     */
    static Reply upload(Req r) {
        Map<String, List<byte[]>> parts = multipart(r);
        List<byte[]> files = parts.get("file");
        if (files == null || files.isEmpty()) {
            return Reply.fail(1500, "没有图片");
        }
        List<byte[]> type = parts.get("OperType");
        String folder = type == null ? "0" : new String(type.get(0), StandardCharsets.UTF_8).trim();
        String base = r.base(StubServer.FILE_PORT);
        base = base.substring(0, base.lastIndexOf(':'));
        List<String> urls = new ArrayList<>();
        for (byte[] f : files) {
            String path = "/upload/images/" + folder + "/" + (data().pictures.size() + 1) + ".jpg";
            data().pictures.put(path, f);
            urls.add(base + path);
        }
        return Reply.ok(urls);
    }

    static Reply picture(Req r) {
        byte[] b = data().pictures.get(r.path);
        return b == null ? Reply.notFound(r.path) : Reply.bytes("image/jpeg", b);
    }

    /** The parts of a multipart/form-data body by name, each name with its parts in order. */
    static Map<String, List<byte[]>> multipart(Req r) {
        Map<String, List<byte[]>> out = new LinkedHashMap<>();
        String type = r.header("Content-Type");
        int bi = type == null ? -1 : type.indexOf("boundary=");
        if (bi < 0 || !type.toLowerCase(Locale.ROOT).contains("multipart/")) {
            return out;
        }
        String boundary = type.substring(bi + 9).split(";")[0].trim().replace("\"", "");
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] body = r.body;
        int pos = PhotoSearchHandlers.indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int headerStart = pos + delimiter.length + 2;
            int headerEnd = PhotoSearchHandlers.indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int end = headerEnd < 0 ? -1 : PhotoSearchHandlers.indexOf(body, next, headerEnd + 4);
            if (end < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            int ni = headers.indexOf("name=\"");
            if (ni >= 0) {
                String name = headers.substring(ni + 6, headers.indexOf('"', ni + 6));
                byte[] part = new byte[end - headerEnd - 4];
                System.arraycopy(body, headerEnd + 4, part, 0, part.length);
                out.computeIfAbsent(name, k -> new ArrayList<>()).add(part);
            }
            pos = end + 2;
        }
        return out;
    }
}
