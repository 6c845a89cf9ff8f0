package stubserver;


import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Famous videos (FamousMaster paths on the API port): subjects and courses by video type
 * (0 selected courses, 1 micro lessons, 2 textbook sync), a course's catalogue and the video to
 * play, related videos, free / exclusive / most watched videos, videos for a paper, search by
 * text, play records, the cover address (GetOssUrl) and the video files. Bought videos: those a
 * VIP entitlement opens (purchases never complete; a test grants one). Data:
 * stubs/server/data/videos.json.
 */
final class VideoHandlers {

    static final class Video {
        int tid;
        String name = "";
        String osskey = "";
        int seconds;
        int fileSize;
        boolean isFree;
        List<Integer> kps = new ArrayList<>();
        int play;
        int likes;
        transient Course course;
        transient int sort;
    }

    static final class Chapter {
        String name = "";
        List<Video> videos = new ArrayList<>();
    }

    static final class Course {
        int tid;
        /** 0 selected courses (JingPin), 1 micro lessons, 2 textbook sync (BuBian). */
        int vtype;
        int subjectId;
        int gradeId;
        String name = "";
        String nodeKey = "";
        String author = "";
        String volume;
        List<Chapter> chapters = new ArrayList<>();
    }

    static final class Data {
        List<Course> courses = new ArrayList<>();
        /** "userId" -> osskeys watched, latest last. */
        transient Map<Integer, LinkedHashSet<String>> watched = new LinkedHashMap<>();
    }

    private VideoHandlers() {
    }

    static Data load(File file) {
        Data d = Store.readJson(file, Data.class, Data::new);
        d.watched = new LinkedHashMap<>();
        for (Course c : d.courses) {
            int sort = 1;
            for (Chapter ch : c.chapters) {
                for (Video v : ch.videos) {
                    v.course = c;
                    v.sort = sort++;
                }
            }
        }
        return d;
    }

    static void register(StubServer s) {
        s.api("/Student/FamousMaster/GetSubject", VideoHandlers::subjects);
        s.api("/Student/FamousMaster/JpFirstNode", r -> courses(r, 0));
        s.api("/Student/FamousMaster/VkFirstNode", r -> courses(r, 1));
        s.api("/Student/FamousMaster/BuBianFirstNode", r -> courses(r, 2));
        s.api("/Student/FamousMaster/SearchVideoCatalogue", VideoHandlers::catalogue);
        s.api("/Student/FamousMaster/RelatedVideo", VideoHandlers::related);
        s.api("/Student/FamousMaster/WatchRecord", VideoHandlers::watchRecord);
        s.api("/Student/FamousMaster/FreeVideo", VideoHandlers::free);
        s.api("/Student/FamousMaster/ExclusiveVideo", VideoHandlers::exclusive);
        s.api("/Student/FamousMaster/StudentsWatch", VideoHandlers::mostWatched);
        s.api("/Student/FamousMaster/StudentsWacth", VideoHandlers::mostWatched);
        s.api("/Student/FamousMaster/GetSpeciallyVideoList", VideoHandlers::forPaper);
        s.api("/Student/FamousMaster/GetAvaiForyouVideoList", VideoHandlers::freeForPaper);
        s.api("/Student/FamousMaster/GetPageListPurchase", VideoHandlers::purchased);
        s.api("/Student/FamousMaster/GetVideoListAll", VideoHandlers::courseVideos);
        s.api("/Student/FamousMaster/LikeSearch", VideoHandlers::search);
        s.api("/Common/User/GetOssUrl", VideoHandlers::ossUrl);
        s.routePrefix(StubServer.API_PORT, "/famousvideo/file/", VideoHandlers::file);
        // Covers on the OSS host (ServerUrls.ApiUrls.ossImageUrlTemplate: /{vosskey}.jpg).
        for (Video v : allVideos(s.getStore())) {
            s.route(StubServer.FILE_PORT, "/" + v.osskey + ".jpg", WebHandlers::picture);
        }
    }

    // ---- look-ups ----

    static List<Video> allVideos(Store store) {
        List<Video> out = new ArrayList<>();
        for (Course c : store.videos.courses) {
            for (Chapter ch : c.chapters) {
                out.addAll(ch.videos);
            }
        }
        return out;
    }

    static Video byKey(Store store, String key) {
        for (Video v : allVideos(store)) {
            if (v.osskey.equals(key)) {
                return v;
            }
        }
        return null;
    }

    static Course course(Store store, int tid) {
        for (Course c : store.videos.courses) {
            if (c.tid == tid) {
                return c;
            }
        }
        return null;
    }

    static int videoCount(Course c) {
        int n = 0;
        for (Chapter ch : c.chapters) {
            n += ch.videos.size();
        }
        return n;
    }

    static Map<String, Object> videoMap(Req r, Video v) {
        String base = r.base(StubServer.API_PORT);
        return Reply.map(
                "Tid", v.tid, "Name", v.name, "Sort", v.sort,
                "VideoPath", base + "/famousvideo/file/" + v.osskey + ".mp4",
                "ImgPath", base + "/upload/oss/" + v.osskey + ".jpg",
                "Play", v.play, "Likes", v.likes, "NewOsskey", v.osskey, "FileSize", v.fileSize,
                "TotalTime", v.seconds, "ParentId", v.course == null ? 0 : v.course.tid,
                "Author", v.course == null ? "" : v.course.author, "isFree", v.isFree,
                "ChildCatalogue", new ArrayList<>(), "Playing", false);
    }

    static List<Map<String, Object>> videoList(Req r, List<Video> videos, int from, int count) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = Math.max(0, from); i < Math.min(videos.size(), from + count); i++) {
            out.add(videoMap(r, videos.get(i)));
        }
        return out;
    }

    /** Page by pageIndex/pageSize (either spelling), else the first count/pagesize entries. */
    static Reply page(Req r, List<Video> videos, int defaultSize) {
        int size = r.intParam("pagesize", r.intParam("count", defaultSize));
        int index = Math.max(1, r.intParam("pageindex", 1));
        size = size <= 0 ? defaultSize : size;
        return Reply.ok(videoList(r, videos, (index - 1) * size, size));
    }

    static boolean subjectMatches(Req r, Video v) {
        int subjectId = r.intParam("subjectid", 0);
        return subjectId == 0 || v.course.subjectId == subjectId;
    }

    /** Knowledge points of the paper (homorpaid = paper id), or empty when it is no paper. */
    static Set<Integer> paperKps(Store store, Req r) {
        Set<Integer> kps = new HashSet<>();
        PaperHandlers.Paper p = PaperHandlers.paper(store, r.param("homorpaid"));
        if (p != null) {
            for (PaperHandlers.Question q : PaperHandlers.leaves(p)) {
                kps.addAll(q.kps);
            }
        }
        return kps;
    }

    // ---- handlers ----

    /** GET vtypeid: subjects having courses of that video type. */
    static Reply subjects(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int vtype = r.intParam("vtypeid", 0);
        Store.SchoolClass c = store.classOf(user);
        Set<Integer> seen = new LinkedHashSet<>();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Course course : store.videos.courses) {
            if (course.vtype == vtype && seen.add(course.subjectId)) {
                Store.Subject s = store.subject(course.subjectId);
                int grade = c == null ? course.gradeId : c.gradeId;
                out.add(Reply.map("CourseId", PaperHandlers.stage(grade) * 100 + course.subjectId, "Grade", grade,
                        "GradeName", c == null ? "" : c.gradeName, "SubjectId", course.subjectId,
                        "SubjectName", s == null ? "" : s.name));
            }
        }
        return Reply.ok(out);
    }

    /** GET subjectid[, gradeid]: the courses of a video type. */
    static Reply courses(Req r, int vtype) {
        Store store = StubServer.store();
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        int subjectId = r.intParam("subjectid", 0);
        int gradeId = r.intParam("gradeid", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Course c : store.videos.courses) {
            // The app sends the CourseId of GetSubject (stage * 100 + subject) as "subjectid".
            boolean subject = subjectId == 0 || c.subjectId == subjectId
                    || PaperHandlers.stage(c.gradeId) * 100 + c.subjectId == subjectId;
            if (c.vtype == vtype && subject && (gradeId == 0 || c.gradeId == gradeId)) {
                int play = 0;
                for (Chapter ch : c.chapters) {
                    for (Video v : ch.videos) {
                        play += v.play;
                    }
                }
                out.add(Reply.map("Name", c.name, "NodeKey", c.nodeKey, "ParentId", 0, "Play", play,
                        "Tid", c.tid, "VideoCount", videoCount(c), "Volume", c.volume));
            }
        }
        return Reply.ok(out);
    }

    /**
     * GET videotype (1 course by videoid, 0 one video by osskey), videoid, osskey: the catalogue
     * (chapters with their videos, or the course's videos in a flat list) and the video to play.
     */
    static Reply catalogue(Req r) {
        Store store = StubServer.store();
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        Video current;
        Course course;
        if (r.intParam("videotype", 1) == 0) {
            current = byKey(store, r.param("osskey", ""));
            course = current == null ? null : current.course;
        } else {
            course = course(store, r.intParam("videoid", 0));
            current = course == null || course.chapters.isEmpty() || course.chapters.get(0).videos.isEmpty()
                    ? null : course.chapters.get(0).videos.get(0);
        }
        if (course == null) {
            return Reply.fail(1404, "视频不存在");
        }
        List<Map<String, Object>> catalogue = new ArrayList<>();
        if (r.intParam("videotype", 1) == 0) {
            for (Chapter ch : course.chapters) {
                catalogue.addAll(videoList(r, ch.videos, 0, ch.videos.size()));
            }
        } else {
            int n = 0;
            for (Chapter ch : course.chapters) {
                // Chapter rows are headers, not videos: their ids stay clear of the video ids.
                catalogue.add(Reply.map("Tid", -(course.tid * 100 + ++n), "Name", ch.name, "Sort", n, "NewOsskey", "",
                        "ParentId", course.tid, "Author", course.author, "isFree", false,
                        "ChildCatalogue", videoList(r, ch.videos, 0, ch.videos.size())));
            }
        }
        int play = 0;
        for (Chapter ch : course.chapters) {
            for (Video v : ch.videos) {
                play += v.play;
            }
        }
        return Reply.ok(Reply.map(
                "Course", Reply.map("Author", course.author, "Name", course.name, "Play", play, "Tid", course.tid,
                        "VideoCount", videoCount(course)),
                "Content", current == null ? null : videoMap(r, current),
                "Catalogue", catalogue));
    }

    /** GET videokey: videos sharing a knowledge point with the video, itself excluded. */
    static Reply related(Req r) {
        Store store = StubServer.store();
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        Video v = byKey(store, r.param("videokey", ""));
        List<Video> out = new ArrayList<>();
        if (v != null) {
            for (Video o : allVideos(store)) {
                if (o != v && LearnHandlers.intersects(o.kps, new HashSet<>(v.kps))) {
                    out.add(o);
                }
            }
        }
        return Reply.ok(videoList(r, out, 0, 10));
    }

    /** GET osskey: one more play of the video, remembered for the user. */
    static Reply watchRecord(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Video v = byKey(store, r.param("osskey", ""));
        if (v == null) {
            return Reply.envelope(Reply.OK, "视频不存在", false, 0);
        }
        v.play++;
        LinkedHashSet<String> mine = store.videos.watched.computeIfAbsent(user.id, k -> new LinkedHashSet<>());
        mine.remove(v.osskey);
        mine.add(v.osskey);
        return Reply.ok(true);
    }

    /** GET subjectid, gradeid, count: free videos. */
    static Reply free(Req r) {
        Store store = StubServer.store();
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        int gradeId = r.intParam("gradeid", 0);
        List<Video> out = new ArrayList<>();
        for (Video v : allVideos(store)) {
            if (v.isFree && subjectMatches(r, v) && (gradeId == 0 || v.course.gradeId == gradeId)) {
                out.add(v);
            }
        }
        return page(r, out, 4);
    }

    /**
     * GET subjectid, homorpaid: the user's exclusive videos, on the knowledge points of the paper
     * given, else on those the user masters least (below 60%).
     */
    static Reply exclusive(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Set<Integer> kps = paperKps(store, r);
        if (kps.isEmpty()) {
            for (PaperHandlers.Kp k : store.papers.knowledgePoints) {
                int[] st = LearnHandlers.stat(store, user.id, k.id);
                if (st[1] > 0 && LearnHandlers.percent(st) < 60) {
                    kps.add(k.id);
                }
            }
        }
        List<Video> out = new ArrayList<>();
        for (Video v : allVideos(store)) {
            if (subjectMatches(r, v) && LearnHandlers.intersects(v.kps, kps)) {
                out.add(v);
            }
        }
        return page(r, out, 10);
    }

    /** GET subjectid, pagesize, homorpaid: the most played videos. */
    static Reply mostWatched(Req r) {
        Store store = StubServer.store();
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        Set<Integer> kps = paperKps(store, r);
        List<Video> out = new ArrayList<>();
        for (Video v : allVideos(store)) {
            if (subjectMatches(r, v) && (kps.isEmpty() || LearnHandlers.intersects(v.kps, kps))) {
                out.add(v);
            }
        }
        out.sort((a, b) -> Integer.compare(b.play, a.play));
        return page(r, out, 10);
    }

    /** GET homorpaid, pageIndex, pageSize: videos on the knowledge points of the paper. */
    static Reply forPaper(Req r) {
        return paperVideos(r, false);
    }

    /** GET homorpaid, pageIndex, pageSize: free videos on the knowledge points of the paper. */
    static Reply freeForPaper(Req r) {
        return paperVideos(r, true);
    }

    static Reply paperVideos(Req r, boolean freeOnly) {
        Store store = StubServer.store();
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        Set<Integer> kps = paperKps(store, r);
        List<Video> out = new ArrayList<>();
        for (Video v : allVideos(store)) {
            if (LearnHandlers.intersects(v.kps, kps) && (!freeOnly || v.isFree)) {
                out.add(v);
            }
        }
        return page(r, out, 10);
    }

    /**
     * GET pageIndex, pageSize: bought videos, the paid ones a VIP entitlement opens. Purchases never
     * complete with the payment stand-in, so only a test's grant fills it.
     */
    static Reply purchased(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        List<Video> out = new ArrayList<>();
        for (Video v : allVideos(store)) {
            if (!v.isFree && PaperHandlers.hasPermission(store, user.id, 2)) {
                out.add(v);
            }
        }
        return page(r, out, 10);
    }

    /** GET id (a course), pageIndex, pageSize: the course's videos. */
    static Reply courseVideos(Req r) {
        Store store = StubServer.store();
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        Course c = course(store, r.intParam("id", 0));
        List<Video> out = new ArrayList<>();
        if (c != null) {
            for (Chapter ch : c.chapters) {
                out.addAll(ch.videos);
            }
        }
        return page(r, out, 10);
    }

    /** GET search (URL-encoded text), pageindex, pagesize: videos whose name, course or author hold the text. */
    static Reply search(Req r) {
        Store store = StubServer.store();
        if (r.user() == null) {
            return Reply.tokenInvalid();
        }
        String text = r.param("search", "");
        for (int i = 0; i < 2 && text.contains("%"); i++) {
            text = Req.decode(text);
        }
        String t = text.trim().toLowerCase(Locale.ROOT);
        List<Video> out = new ArrayList<>();
        if (!t.isEmpty()) {
            for (Video v : allVideos(store)) {
                if (v.name.toLowerCase(Locale.ROOT).contains(t) || v.course.name.toLowerCase(Locale.ROOT).contains(t)
                        || v.course.author.toLowerCase(Locale.ROOT).contains(t)) {
                    out.add(v);
                }
            }
        }
        return page(r, out, 10);
    }

    /** GET osskey (with its extension): address of the stored picture. */
    static Reply ossUrl(Req r) {
        String key = r.param("osskey", "").trim();
        if (key.isEmpty()) {
            return Reply.fail(1400, "osskey不能为空");
        }
        return Reply.ok(r.base(StubServer.API_PORT) + "/upload/oss/" + key);
    }

    /**
     * A video file. The lessons' recordings are not part of this server: each key is answered with
     * a small stand-in body of the video type (not a playable recording).
     */
    static Reply file(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        Video v = byKey(StubServer.store(), name.replace(".mp4", ""));
        if (v == null) {
            return Reply.notFound(r.path);
        }
        return Reply.bytes("video/mp4", ("stub video " + v.osskey + " " + v.name).getBytes(StandardCharsets.UTF_8));
    }
}
