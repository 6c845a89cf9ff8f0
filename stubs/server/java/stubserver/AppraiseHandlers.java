/*
 * Serves the peer-appraisal paths over the homework data kept in the Store, and each handler gives
 * Reply.tokenInvalid() when no user is signed in. A submission's state is worked out, not stored:
 * a non-zero appraiserId means appraised, otherwise a non-zero lockUserId means taken. takeUp and
 * appraise both run refuse first; takeUp sets lockUserId to the user, and letGo clears it only
 * when that user holds it. appraise needs no earlier takeUp; it clamps each written answer's point
 * to 0..score and rounds it, clamps star to 0..5, sets appraiserId and clears the lock.
 */
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Peer appraisal: the homework open to it, the classmates who handed it in with their appraisal
 * state, taking one up (a student at a time: the others see who is on it), letting it go, and the
 * appraisal itself (stars and points for the questions answered in words; kept, the homework's
 * score follows, and the list shows it appraised by whom). Works on HomeworkHandlers' data.
 */
final class AppraiseHandlers {

    /** AppraiseStatus of a handed-in homework: free, being appraised, appraised. */
    static final int FREE = 0;
    static final int TAKEN = 1;
    static final int APPRAISED = 2;

    /** HomeWorkStatus of the appraisal list: open, the user has not handed it in, answers not open. */
    static final int OPEN = 0;
    static final int NOT_FINISHED = 1;
    static final int ANSWER_NOT_OPEN = 2;

    private AppraiseHandlers() {
    }

    static void register(StubServer s) {
        s.api("/Student/Appraise/GetAppraiseHomeWorkList", AppraiseHandlers::homeworkList);
        s.api("/Student/Appraise/AppraiseHomeWorkUserList", AppraiseHandlers::userList);
        s.api("/Student/Appraise/GetHomeWork", AppraiseHandlers::takeUp);
        s.api("/Student/Appraise/ExitAppraise", AppraiseHandlers::letGo);
        s.api("/Student/Appraise/Appraise", AppraiseHandlers::appraise);
    }

    static int status(HomeworkHandlers.Submission s) {
        return s.appraiserId != 0 ? APPRAISED : s.lockUserId != 0 ? TAKEN : FREE;
    }

    static List<HomeworkHandlers.Submission> submissions(HomeworkHandlers.Data d, HomeworkHandlers.Homework hw) {
        List<HomeworkHandlers.Submission> list = new ArrayList<>();
        for (HomeworkHandlers.Submission s : d.done.values()) {
            if (s.homeworkId == hw.id) {
                list.add(s);
            }
        }
        list.sort(Comparator.comparingInt(s -> s.studentId));
        return list;
    }

    /** GET studentid, subjectid, pageindex (from 1), pagesize. */
    static Reply homeworkList(Req r) {
        Store store = StubServer.store();
        HomeworkHandlers.Data d = store.homework;
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        int subjectId = r.intParam("subjectid", 0);
        List<HomeworkHandlers.Homework> all = new ArrayList<>();
        for (HomeworkHandlers.Homework hw : d.homeworks) {
            if (hw.appraise && !hw.exam && hw.classId == user.classId && (subjectId <= 0 || hw.subjectId == subjectId)) {
                all.add(hw);
            }
        }
        all.sort(Comparator.comparing((HomeworkHandlers.Homework hw) -> hw.startDate).reversed());
        int index = Math.max(1, r.intParam("pageindex", 1));
        int size = Math.max(1, r.intParam("pagesize", 20));
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = (index - 1) * size; i < all.size() && page.size() < size; i++) {
            HomeworkHandlers.Homework hw = all.get(i);
            HomeworkHandlers.Submission own = HomeworkHandlers.submission(d, user.id, hw.id);
            int status = own == null ? NOT_FINISHED : HomeworkHandlers.future(hw.openAnsDate) ? ANSWER_NOT_OPEN : OPEN;
            int notAppraised = 0;
            for (HomeworkHandlers.Submission s : submissions(d, hw)) {
                if (s.studentId != user.id && s.appraiserId == 0) {
                    notAppraised++;
                }
            }
            page.add(Reply.map(
                    "ClassID", hw.classId,
                    "HomeWorkID", hw.id,
                    "HomeWorkName", hw.name,
                    "HomeWorkStatus", status,
                    "NotAppraisedCount", notAppraised,
                    "OpenAnsDate", hw.openAnsDate));
        }
        return MessageHandlers.pageReply(page, index, size, all.size());
    }

    /** GET homeworkid, classid: the classmates who handed it in, being appraised and appraised. */
    static Reply userList(Req r) {
        Store store = StubServer.store();
        HomeworkHandlers.Data d = store.homework;
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        HomeworkHandlers.Homework hw = HomeworkHandlers.homeworkOf(d, user, r.intParam("homeworkid", 0));
        if (hw == null) {
            return Reply.fail(1404, "作业不存在");
        }
        List<Map<String, Object>> ing = new ArrayList<>();
        List<Map<String, Object>> ed = new ArrayList<>();
        for (HomeworkHandlers.Submission s : submissions(d, hw)) {
            int status = status(s);
            int appraiserId = status == APPRAISED ? s.appraiserId : s.lockUserId;
            Store.User student = store.userById(s.studentId);
            Store.User appraiser = appraiserId == 0 ? null : store.userById(appraiserId);
            Map<String, Object> row = Reply.map(
                    "AppraiseUserId", appraiserId,
                    "StudentId", s.studentId,
                    "AppraiseUserType", appraiser == null ? 0 : appraiser.userType,
                    "AppraiseUserName", appraiser == null ? "" : appraiser.trueName,
                    "AppraiseStatus", status,
                    "StudentName", student == null ? "" : student.trueName);
            (status == APPRAISED ? ed : ing).add(row);
        }
        return Reply.ok(Reply.map("AppraiseUserInfoing", ing, "AppraiseUserInfoed", ed));
    }

    /**
     * GET studentid, hwstudentid (the classmate), homeworkid: takes up the classmate's homework
     * for appraisal and gives it (questions, answers, points, photos). Refusals carry BussCode 1.
     */
    static Reply takeUp(Req r) {
        Store store = StubServer.store();
        HomeworkHandlers.Data d = store.homework;
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        HomeworkHandlers.Homework hw = HomeworkHandlers.homeworkOf(d, user, r.intParam("homeworkid", 0));
        if (hw == null || !hw.appraise) {
            return Reply.envelope(Reply.OK, "该作业未开放互评", null, 1);
        }
        int studentId = r.intParam("hwstudentid", 0);
        HomeworkHandlers.Submission s = HomeworkHandlers.submission(d, studentId, hw.id);
        String refused = refuse(store, user, hw, s, studentId);
        if (refused != null) {
            return Reply.envelope(Reply.OK, refused, null, 1);
        }
        s.lockUserId = user.id;
        List<Map<String, Object>> questions = new ArrayList<>();
        for (HomeworkHandlers.Question q : HomeworkHandlers.leaves(hw)) {
            questions.add(Reply.map(
                    "QuesID", q.id,
                    "ParentQuesID", q.parent == null ? 0 : q.parent.id,
                    "OrderNumber", q.order,
                    "HasChildQues", 0,
                    "ChildQues", new ArrayList<>(),
                    "QuesTypeID", q.typeId,
                    "QuesType", q.typeName,
                    "QuesBody", q.body,
                    "Option", HomeworkHandlers.options(q),
                    "QuesAnswer", q.answer,
                    "QuesParse", q.parse,
                    "Score", q.score,
                    "Point", HomeworkHandlers.points(q, s),
                    "UAnswer", HomeworkHandlers.answerOf(s, q),
                    "VideoPath", q.video > 0 ? HomeworkHandlers.videoUrl(r, q.video) : "",
                    "AudioPath", ""));
        }
        return Reply.ok(Reply.map(
                "TRHomeWorkID", hw.id,
                "TRHomeWorkName", hw.name,
                "PFlag", hw.pFlag,
                "PathContent", HomeworkHandlers.fileUrl(r, hw.pathContent),
                "PathAnswer", HomeworkHandlers.fileUrl(r, hw.pathAnswer),
                "ImgAnwers", HomeworkHandlers.imageUrls(r, s.images),
                "Question", questions));
    }

    /** Why the user may not appraise this classmate's homework now, or null. */
    static String refuse(Store store, Store.User user, HomeworkHandlers.Homework hw,
                         HomeworkHandlers.Submission s, int studentId) {
        HomeworkHandlers.Data d = store.homework;
        if (studentId == user.id) {
            return "不能点评自己的作业";
        }
        if (HomeworkHandlers.submission(d, user.id, hw.id) == null) {
            return "请先完成该作业再点评同学的作业";
        }
        if (HomeworkHandlers.future(hw.openAnsDate)) {
            return "答案公布后才能点评";
        }
        if (s == null) {
            return "该同学还未提交作业";
        }
        if (s.appraiserId != 0) {
            return "该作业已被点评";
        }
        if (s.lockUserId != 0 && s.lockUserId != user.id) {
            Store.User other = store.userById(s.lockUserId);
            return "该作业正在被" + (other == null ? "其他同学" : other.trueName) + "点评";
        }
        return null;
    }

    /** GET hwstudentid, homeworkid: the user stops appraising it; others may take it up. */
    static Reply letGo(Req r) {
        HomeworkHandlers.Data d = HomeworkHandlers.data();
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        HomeworkHandlers.Submission s = HomeworkHandlers.submission(d, r.intParam("hwstudentid", 0), r.intParam("homeworkid", 0));
        if (s != null && s.lockUserId == user.id) {
            s.lockUserId = 0;
        }
        return Reply.ok(true);
    }

    /**
     * POST homeworkid, hwstudentid, studentid, subjectid, star; body: appraisedetail
     * {"qlist":[{quesid, point, score, questypeid, studentanswer}]}: the points given to the
     * questions answered in words and the stars are kept; the classmate's score follows.
     */
    static Reply appraise(Req r) {
        Store store = StubServer.store();
        HomeworkHandlers.Data d = store.homework;
        Store.User user = r.user();
        if (user == null) {
            return Reply.tokenInvalid();
        }
        HomeworkHandlers.Homework hw = HomeworkHandlers.homeworkOf(d, user, r.intParam("homeworkid", 0));
        if (hw == null || !hw.appraise) {
            return Reply.envelope(Reply.OK, "该作业未开放互评", false, 0);
        }
        int studentId = r.intParam("hwstudentid", 0);
        HomeworkHandlers.Submission s = HomeworkHandlers.submission(d, studentId, hw.id);
        String refused = refuse(store, user, hw, s, studentId);
        if (refused != null) {
            return Reply.envelope(Reply.OK, refused, false, 0);
        }
        JsonObject body = r.json();
        for (JsonElement e : HomeworkHandlers.array(body, "qlist")) {
            JsonObject item = e.getAsJsonObject();
            HomeworkHandlers.Question q = item.has("quesid") ? HomeworkHandlers.leaf(hw, item.get("quesid").getAsInt()) : null;
            if (q == null || q.choice() || !item.has("point") || item.get("point").isJsonNull()) {
                continue;
            }
            double point;
            try {
                point = Double.parseDouble(item.get("point").getAsString().trim());
            } catch (NumberFormatException ex) {
                return Reply.envelope(Reply.OK, "第" + q.order + "题的得分不正确", false, 0);
            }
            s.appraisedPoints.put(q.id, (int) Math.round(Math.max(0, Math.min(q.score, point))));
        }
        s.star = Math.max(0, Math.min(5, r.intParam("star", 0)));
        s.appraiserId = user.id;
        s.lockUserId = 0;
        return Reply.envelope(Reply.OK, "点评成功", true, 0);
    }
}
