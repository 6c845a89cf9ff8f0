package stubserver;


import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Knowledge jobs of the gkbb screens (gkbb AppConfig paths on the API port): the subjects of the
 * knowledge home, a subject's study tree level by level, one study with its article text, the
 * full-text search over knowledge and radio, and the error reports the app sends. Bare JSON, as
 * the gkbb parsers read it. Data: stubs/server/data/knowledge.json.
 */
final class KnowledgeHandlers {

    /** A subject; its id is the subject number (the "path" of the knowledge screens). */
    static final class Subject {
        int id;
        String name;
        String iconPath = "";
    }

    /** A node of a subject's tree: a chapter (has children) or an article (content). */
    static final class Study {
        int id;
        int sortId;
        int parentId;
        String title = "";
        String title2 = "";
        String keyWords = "";
        String iconPath = "";
        String newPrice = "0";
        int important;
        int sorting;
        int hit;
        String updateTime = "";
        /**
         * The article: "title&lt;GKSep&gt;body&lt;/GKSep&gt;..." sections, with {img,...} pictures,
         * $...$ formulas and &lt;table&gt;s in the bodies.
         */
        String content = "";
    }

    static final class Data {
        List<Subject> subjects = new ArrayList<>();
        List<Study> studies = new ArrayList<>();
    }

    private KnowledgeHandlers() {
    }

    static Data load(File file) {
        return Store.readJson(file, Data.class, Data::new);
    }

    static void register(StubServer s) {
        s.api("/Study/GetUserHomeSubjectList", KnowledgeHandlers::subjects);
        s.api("/Study/GetSubjectIcon", WebHandlers::picture);
        s.api("/Study/GetStudyList", KnowledgeHandlers::studyList);
        s.api("/Study/GetStudyInfoById", KnowledgeHandlers::studyInfo);
        s.api("/Search/FullTextSearch", KnowledgeHandlers::search);
        s.api("/Support/ErrorRecord", KnowledgeHandlers::errorRecord);
    }

    static Data data() {
        return StubServer.store().knowledge;
    }

    static Study study(int id) {
        for (Study s : data().studies) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    static int childCount(Study s) {
        int n = 0;
        for (Study c : data().studies) {
            if (c.parentId == s.id) {
                n++;
            }
        }
        return n;
    }

    static String subjectName(int id) {
        for (Subject s : data().subjects) {
            if (s.id == id) {
                return s.name;
            }
        }
        return "";
    }

    /** POST userID, type=1, dataID=0: [{IconPath, Name, SubjectID}]. */
    static Reply subjects(Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Subject s : data().subjects) {
            out.add(Reply.map("IconPath", s.iconPath, "Name", s.name, "SubjectID", s.id));
        }
        return Reply.json(out);
    }

    /**
     * POST StudyParentID, StudySortID: the children of a node, or (parent 0) the top level of
     * the subject.
     */
    static Reply studyList(Req r) {
        int parent = r.intParam("StudyParentID", 0);
        int sort = r.intParam("StudySortID", 0);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Study s : data().studies) {
            if (s.parentId == parent && (parent != 0 || s.sortId == sort)) {
                out.add(Reply.map("studySortID", s.sortId, "studyID", s.id, "title", s.title, "title2", s.title2,
                        "keyWords", s.keyWords, "iconPath", s.iconPath, "hit", s.hit, "important", s.important,
                        "flowers", 0, "eggs", 0, "childCount", childCount(s), "sorting", s.sorting,
                        "replayNumber", 0, "oldPrice", s.newPrice, "newPrice", s.newPrice, "schedule", 0,
                        "zipPath", "", "updateTime", s.updateTime, "buy", 0));
            }
        }
        return Reply.json(out);
    }

    /** POST StudyID: the node (subject screen header) with its article text in "remark"; counts a read. */
    static Reply studyInfo(Req r) {
        Study s = study(r.intParam("StudyID", -1));
        if (s == null) {
            return Reply.notFound("StudyID " + r.param("StudyID"));
        }
        s.hit++;
        return Reply.json(Reply.map("studyID", s.id, "studySortID", String.valueOf(s.sortId), "title", s.title,
                "title2", s.title2, "iconPath", s.iconPath, "newPrice", s.newPrice, "remark", s.content,
                "childCount", childCount(s), "hit", s.hit));
    }

    /**
     * POST keyWords, type (0 all, 1 knowledge, 4 radio), pageIndex, pageSize: [{type, totalCount,
     * data}] per kind asked; the text is matched in titles and key words, ignoring case.
     */
    static Reply search(Req r) {
        String text = r.param("keyWords", "").trim();
        String t = text.toLowerCase(Locale.ROOT);
        String type = r.param("type", "0");
        int size = Math.max(1, r.intParam("pageSize", 30));
        int from = Math.max(0, r.intParam("pageIndex", 1) - 1) * size;
        List<Map<String, Object>> groups = new ArrayList<>();
        if ("0".equals(type) || "1".equals(type)) {
            List<Map<String, Object>> found = new ArrayList<>();
            for (Study s : data().studies) {
                if (!t.isEmpty() && (s.title + " " + s.title2 + " " + s.keyWords).toLowerCase(Locale.ROOT).contains(t)) {
                    Study parent = study(s.parentId);
                    found.add(Reply.map("SortName", subjectName(s.sortId), "StudyID", String.valueOf(s.id),
                            "Title", s.title, "Title2", s.title2, "IconPath", s.iconPath,
                            "ChildCount", String.valueOf(childCount(s)), "NewPrice", s.newPrice,
                            "StudySortID", String.valueOf(s.sortId), "ParentTitle", parent == null ? "" : parent.title,
                            "StudyParentID", String.valueOf(s.parentId)));
                }
            }
            groups.add(page(1, found, from, size));
        }
        if ("0".equals(type) || "4".equals(type)) {
            groups.add(page(4, RadioHandlers.search(text), from, size));
        }
        return Reply.json(groups);
    }

    private static Map<String, Object> page(int type, List<Map<String, Object>> all, int from, int size) {
        return Reply.map("type", type, "totalCount", all.size(),
                "data", all.subList(Math.min(from, all.size()), Math.min(from + size, all.size())));
    }

    /** GET type=&lt;report&gt;&amp;mobiletype=and: written to the server log. */
    static Reply errorRecord(Req r) {
        System.err.println("[stub-server] app error report: " + r.param("type", "") + " (" + r.param("mobiletype", "") + ")");
        return Reply.json(Reply.map("result", "ok"));
    }
}
