package stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Wrong questions: the book's subjects and homework, the questions of one homework to redo, the
 * outcome of a redo, adding a question (answered wrong ones are added on hand-in), deleting one
 * question or a whole homework from the book, and the difficult-question marks. Works on
 * HomeworkHandlers' data.
 */
final class MistakeHandlers {

    private MistakeHandlers() {
    }

    static void register(StubServer s) {
        s.api("/Student/Mistakes/GetMistakeSubjects", MistakeHandlers::subjects);
        s.api("/Student/Mistakes/GetMistakeObjList", MistakeHandlers::homeworkList);
        s.api("/Student/Mistakes/DeleteMistakeById", MistakeHandlers::deleteById);
        s.api("/Student/Mistakes/DeleteMistake", MistakeHandlers::deleteQuestion);
        s.api("/Student/Mistakes/ErrorRework", MistakeHandlers::rework);
        s.api("/Student/Mistakes/DoErrorQues", MistakeHandlers::redone);
        s.api("/Student/Mistakes/AddErrorQues", MistakeHandlers::add);
        s.api("/Student/Mistakes/AddStudentDifficultQues", MistakeHandlers::difficult);
    }

    /** The user's wrong questions of the homework; made when create is set and there are none. */
    static HomeworkHandlers.Mistake mistakeFor(HomeworkHandlers.Data d, int userId, int homeworkId, boolean create) {
        for (HomeworkHandlers.Mistake m : d.mistakes) {
            if (m.studentId == userId && m.homeworkId == homeworkId) {
                return m;
            }
        }
        if (!create) {
            return null;
        }
        HomeworkHandlers.Mistake m = new HomeworkHandlers.Mistake();
        m.id = d.nextId++;
        m.studentId = userId;
        m.homeworkId = homeworkId;
        d.mistakes.add(m);
        return m;
    }

    /** The user's homework with questions in the book, newest entry first. */
    static List<HomeworkHandlers.Mistake> mistakes(HomeworkHandlers.Data d, Store.User user) {
        List<HomeworkHandlers.Mistake> list = new ArrayList<>();
        for (HomeworkHandlers.Mistake m : d.mistakes) {
            if (m.studentId == user.id && !m.quesIds.isEmpty() && HomeworkHandlers.homework(d, m.homeworkId) != null) {
                list.add(m);
            }
        }
        list.sort(Comparator.comparingInt((HomeworkHandlers.Mistake m) -> m.id).reversed());
        return list;
    }

    /** GET studentid: subjects with wrong questions. */
    static Reply subjects(Req r) {
        Store store = StubServer.store();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        Set<Integer> ids = new TreeSet<>();
        for (HomeworkHandlers.Mistake m : mistakes(store.homework, user)) {
            ids.add(HomeworkHandlers.homework(store.homework, m.homeworkId).subjectId);
        }
        return Reply.ok(HomeworkHandlers.subjectRows(store, ids));
    }

    /** GET studentid, subjectid, pageindex (from 1), pagesize: homework with wrong questions. */
    static Reply homeworkList(Req r) {
        HomeworkHandlers.Data d = HomeworkHandlers.data();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int subjectId = r.intParam("subjectid", 0);
        List<HomeworkHandlers.Mistake> all = new ArrayList<>();
        for (HomeworkHandlers.Mistake m : mistakes(d, user)) {
            if (subjectId <= 0 || HomeworkHandlers.homework(d, m.homeworkId).subjectId == subjectId) {
                all.add(m);
            }
        }
        int index = Math.max(1, r.intParam("pageindex", 1));
        int size = Math.max(1, r.intParam("pagesize", 20));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (index - 1) * size; i < all.size() && page.size() < size; i++) {
            HomeworkHandlers.Mistake m = all.get(i);
            HomeworkHandlers.Homework hw = HomeworkHandlers.homework(d, m.homeworkId);
            page.add(Reply.map(
                    "ID", m.id,
                    "HomeWorkId", hw.id,
                    "TrHomeWorkName", hw.name,
                    "SubjectID", hw.subjectId,
                    "ClassId", hw.classId,
                    "IsOpenAnswer", !HomeworkHandlers.future(hw.openAnsDate)));
        }
        return MessageHandlers.pageReply(page, index, size, all.size());
    }

    /** GET id: removes the homework (all its questions) from the book. Data: 1 removed, 0 not found. */
    static Reply deleteById(Req r) {
        HomeworkHandlers.Data d = HomeworkHandlers.data();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int id = r.intParam("id", 0);
        boolean removed = d.mistakes.removeIf(m -> m.id == id && m.studentId == user.id);
        return Reply.envelope(Reply.OK, removed ? "删除成功" : "错题不存在", removed ? 1 : 0, 0);
    }

    /** GET id (the book entry; 0: found by homeworkid), quesid, homeworkid: removes one question. */
    static Reply deleteQuestion(Req r) {
        HomeworkHandlers.Data d = HomeworkHandlers.data();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int id = r.intParam("id", 0);
        HomeworkHandlers.Mistake found = null;
        for (HomeworkHandlers.Mistake m : d.mistakes) {
            if (m.studentId == user.id && (id > 0 ? m.id == id : m.homeworkId == r.intParam("homeworkid", 0))) {
                found = m;
            }
        }
        int quesId = r.intParam("quesid", 0);
        if (found == null || !found.quesIds.remove(quesId)) {
            return Reply.envelope(Reply.OK, "错题不存在", false, 0);
        }
        found.redone.remove(quesId);
        if (found.quesIds.isEmpty()) {
            d.mistakes.remove(found);
        }
        return Reply.envelope(Reply.OK, "已从错题本删除", true, 0);
    }

    /**
     * GET homeworkid: the homework's questions with the book's marks (IsOriginalError: in the
     * book; IsErrorQues: in the book and not yet redone right), answers and keys.
     */
    static Reply rework(Req r) {
        Store store = StubServer.store();
        HomeworkHandlers.Data d = store.homework;
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        HomeworkHandlers.Homework hw = HomeworkHandlers.homeworkOf(d, user, r.intParam("homeworkid", 0));
        HomeworkHandlers.Mistake m = hw == null ? null : mistakeFor(d, user.id, hw.id, false);
        if (m == null || m.quesIds.isEmpty()) {
            return Reply.envelope(Reply.OK, "该作业没有错题", null, 0);
        }
        HomeworkHandlers.Submission s = HomeworkHandlers.submission(d, user.id, hw.id);
        List<Map<String, Object>> sections = new ArrayList<>();
        for (HomeworkHandlers.Section sec : hw.sections) {
            List<Map<String, Object>> ques = new ArrayList<>();
            for (HomeworkHandlers.Question q : sec.questions) {
                Map<String, Object> row = question(r, d, user, m, s, q);
                List<Map<String, Object>> children = new ArrayList<>();
                for (HomeworkHandlers.Question c : q.children) {
                    children.add(question(r, d, user, m, s, c));
                }
                row.put("Child", children);
                ques.add(row);
            }
            sections.add(Reply.map("Content", sec.content, "Questions", ques));
        }
        return Reply.ok(Reply.map(
                "TRHomeWorkID", hw.id,
                "TRHomeWorkName", hw.name,
                "PFlag", hw.pFlag,
                "Notes", hw.notes,
                "PathContent", HomeworkHandlers.fileUrl(r, hw.pathContent),
                "PathAnswer", HomeworkHandlers.fileUrl(r, hw.pathAnswer),
                "Preview", HomeworkHandlers.docs(r, hw.preview),
                "Review", HomeworkHandlers.docs(r, hw.review),
                "ImgAnwers", HomeworkHandlers.imageUrls(r, s == null ? null : s.images),
                "Sections", sections));
    }

    /** GetWrongQuesResult's QuestionsBean / ChildBean. */
    static Map<String, Object> question(Req r, HomeworkHandlers.Data d, Store.User user, HomeworkHandlers.Mistake m,
                                        HomeworkHandlers.Submission s, HomeworkHandlers.Question q) {
        boolean inBook = m.quesIds.contains(q.id);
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
                "Option", HomeworkHandlers.options(q),
                "QuesAnswer", q.answer,
                "QuesParse", q.parse,
                "Score", q.fullScore(),
                "Point", HomeworkHandlers.points(q, s),
                "UserAnswer", HomeworkHandlers.answerOf(s, q),
                "VideoIds", q.videoIds,
                "VideoPath", q.video > 0 ? HomeworkHandlers.videoUrl(r, q.video) : "",
                "AudioPath", "",
                "Diff", q.diff,
                "IsOriginalError", inBook,
                "IsErrorQues", inBook && !m.redone.contains(q.id),
                "IsDifficult", d.difficult.contains(user.id + ":" + q.id));
    }

    /**
     * GET sourceid, homeworkid, quesid, istrue (1 redone right), subjectid, classid, parentquesid:
     * the outcome of redoing a question of the book.
     */
    static Reply redone(Req r) {
        HomeworkHandlers.Data d = HomeworkHandlers.data();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        HomeworkHandlers.Mistake m = mistakeFor(d, user.id, r.intParam("homeworkid", 0), false);
        int quesId = r.intParam("quesid", 0);
        if (m == null || !m.quesIds.contains(quesId)) {
            return Reply.envelope(Reply.OK, "错题不存在", false, 0);
        }
        if (r.intParam("istrue", 0) == 1) {
            m.redone.add(quesId);
        } else {
            m.redone.remove(quesId);
        }
        return Reply.ok(true);
    }

    /** GET studentid, homeworkid, quesid: puts a question of a handed-in homework in the book. */
    static Reply add(Req r) {
        HomeworkHandlers.Data d = HomeworkHandlers.data();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        HomeworkHandlers.Homework hw = HomeworkHandlers.homeworkOf(d, user, r.intParam("homeworkid", 0));
        HomeworkHandlers.Question q = hw == null ? null : HomeworkHandlers.leaf(hw, r.intParam("quesid", 0));
        if (q == null) {
            return Reply.envelope(Reply.OK, "题目不存在", false, 0);
        }
        if (HomeworkHandlers.submission(d, user.id, hw.id) == null) {
            return Reply.envelope(Reply.OK, "作业提交后才能加入错题本", false, 0);
        }
        if (!mistakeFor(d, user.id, hw.id, true).quesIds.add(q.id)) {
            return Reply.envelope(Reply.OK, "该题已在错题本中", false, 0);
        }
        return Reply.envelope(Reply.OK, "已加入错题本", true, 0);
    }

    /** GET studentid, homeworkid, questionid, op (0 mark difficult, 1 unmark). */
    static Reply difficult(Req r) {
        HomeworkHandlers.Data d = HomeworkHandlers.data();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        HomeworkHandlers.Homework hw = HomeworkHandlers.homeworkOf(d, user, r.intParam("homeworkid", 0));
        int quesId = r.intParam("questionid", 0);
        if (hw == null || HomeworkHandlers.leaf(hw, quesId) == null) {
            return Reply.fail(1404, "题目不存在");
        }
        String key = user.id + ":" + quesId;
        if (r.intParam("op", 0) == 1) {
            d.difficult.remove(key);
        } else {
            d.difficult.add(key);
        }
        return Reply.ok(true);
    }
}
