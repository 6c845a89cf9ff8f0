package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Exams: the exam list and banners, the question file the exam screen fetches from the file host
 * (/zxxkexamination/&lt;baseId&gt;.json), the hand-in (the answer file was put on the OSS stand-in,
 * the server reads it by its key, scores it and keeps it) and the result page. Exams are homework
 * of homework.json with "exam": true (HomeworkHandlers keeps the data).
 */
final class ExamHandlers {

    private ExamHandlers() {
    }

    static void register(StubServer s) {
        s.api("/Student/HomeWorks/GetExaminationHomeWorkList", ExamHandlers::examList);
        s.api("/Student/HomeWorks/GetExaminationBanner", ExamHandlers::banners);
        s.api("/Student/HomeWorks/ExaminationSubmitAnswer", ExamHandlers::submit);
        s.api("/Student/HomeWorks/GetExaminationResult", ExamHandlers::result);
        s.routePrefix(StubServer.FILE_PORT, "/zxxkexamination/", ExamHandlers::questions);
    }

    /** GET studentid, pageindex (from 1), pagesize. */
    static Reply examList(Req r) {
        return HomeworkHandlers.listPage(r, true, 0);
    }

    /** GET studentid: banners of the exam list. */
    static Reply banners(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Store.SchoolClass c = store.classOf(user);
        List<Map<String, Object>> list = new ArrayList<>();
        for (HomeworkHandlers.ExamBanner b : store.homework.examBanners) {
            list.add(Reply.map(
                    "ImgPath", b.path.startsWith("/") ? r.base(StubServer.API_PORT) + b.path : b.path,
                    "UrlPath", b.url,
                    "ImgIndex", b.index,
                    "DateTime", Store.now(),
                    "SchoolIds", c == null ? Collections.emptyList() : Collections.singletonList(c.schoolId)));
        }
        return Reply.ok(list);
    }

    /**
     * File host GET /zxxkexamination/&lt;baseId&gt;.json: the exam's questions as the exam screen
     * parses them (GetHomeWrokDetailRequest), without the answer key.
     */
    static Reply questions(Req r) {
        String name = r.path.substring(r.path.lastIndexOf('/') + 1);
        int baseId;
        try {
            baseId = Integer.parseInt(name.replace(".json", ""));
        } catch (NumberFormatException e) {
            return Reply.notFound(r.path);
        }
        HomeworkHandlers.Homework exam = null;
        for (HomeworkHandlers.Homework hw : HomeworkHandlers.data().homeworks) {
            if (hw.exam && hw.baseId == baseId) {
                exam = hw;
            }
        }
        if (exam == null) {
            return Reply.notFound(r.path);
        }
        List<Map<String, Object>> questions = new ArrayList<>();
        for (HomeworkHandlers.Section s : exam.sections) {
            for (HomeworkHandlers.Question q : s.questions) {
                questions.add(question(q));
            }
        }
        return Reply.ok(Reply.map(
                "TRHomeWorkID", exam.id,
                "TRHomeWorkName", exam.name,
                "PFlag", exam.pFlag,
                "Notes", exam.notes,
                "PathContent", HomeworkHandlers.fileUrl(r, exam.pathContent),
                "PathAnswer", "",
                "Question", questions,
                "Preview", HomeworkHandlers.docs(r, exam.preview),
                "Review", HomeworkHandlers.docs(r, exam.review),
                "ImgAnwers", new ArrayList<>(),
                "Audios", new ArrayList<>(),
                "ErrorQuesArray", new ArrayList<>()));
    }

    /** GetHomeWrokDetailRequest's QuestionEntity. */
    static Map<String, Object> question(HomeworkHandlers.Question q) {
        List<Map<String, Object>> children = new ArrayList<>();
        for (HomeworkHandlers.Question c : q.children) {
            children.add(question(c));
        }
        return Reply.map(
                "QuesID", q.id,
                "ParentQuesID", q.parent == null ? 0 : q.parent.id,
                "OrderNumber", q.order,
                "HasChildQues", q.children.isEmpty() ? 0 : 1,
                "QuesTypeID", q.typeId,
                "QuesType", q.typeName,
                "QuesBody", q.body,
                "Option", HomeworkHandlers.options(q),
                "QuesAnswer", "",
                "QuesParse", "",
                "Score", q.fullScore(),
                "Point", 0,
                "IsDifficult", 0,
                "VideoIds", "",
                "AudioPath", "",
                "VideoPath", "",
                "UAnswer", "",
                "ChildQues", children);
    }

    /**
     * GET homeworkid, osskey: the answer file (ExamSubmitContent JSON) was put on the OSS stand-in
     * under osskey; it is read, scored against the key and kept.
     */
    static Reply submit(Req r) {
        Store store = StubServer.store();
        HomeworkHandlers.Data d = store.homework;
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        HomeworkHandlers.Homework exam = HomeworkHandlers.homeworkOf(d, user, r.intParam("homeworkid", 0));
        if (exam == null || !exam.exam) {
            return Reply.fail(1404, "考试不存在");
        }
        String refused = HomeworkHandlers.refuseSubmit(d, user, exam);
        if (refused != null) {
            return Reply.fail(1400, refused.replace("作业", "考试"));
        }
        String key = r.param("osskey", "");
        byte[] file = null;
        for (Map.Entry<String, byte[]> e : d.oss.entrySet()) {
            if (!key.isEmpty() && e.getKey().endsWith("/" + key) && e.getKey().indexOf('/') == e.getKey().length() - key.length() - 1) {
                file = e.getValue();
            }
        }
        if (file == null) {
            return Reply.fail(1400, "答案文件不存在，请重新提交");
        }
        JsonObject body;
        try {
            JsonElement e = JsonParser.parseString(new String(file, StandardCharsets.UTF_8));
            body = e.getAsJsonObject();
        } catch (RuntimeException e) {
            return Reply.fail(1400, "答案文件无法读取，请重新提交");
        }
        HomeworkHandlers.Submission s = HomeworkHandlers.fromJson(exam, user, body);
        HomeworkHandlers.keep(d, store, exam, s);
        return Reply.envelope(Reply.OK, "提交成功", true, 0);
    }

    /** GET studentid, homeworkid: the result page of an exam (or homework), as GetCompletedHomeWork. */
    static Reply result(Req r) {
        return HomeworkHandlers.resultReply(r);
    }
}
