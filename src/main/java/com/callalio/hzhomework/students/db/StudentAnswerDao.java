/*
 * Caches a student's homework answers in the local database, one row per student, homework and
 * question. saveAnswer is the entry point for writes: it looks up the row for that key and then
 * either inserts the new bean or copies only its answer text into the stored row. getAnswers and
 * deleteAnswers act on all rows of one student's homework.
 */
package com.callalio.hzhomework.students.db;

import android.content.Context;

import com.callalio.hzhomewok.basemodule.bean.StudentAnswerBean;
import com.callalio.hzhomewok.basemodule.bean.StudentAnswerBeanDao;
import com.callalio.hzhomework.students.constant.XyApplication;

import java.util.List;

/**
 * 答案缓存
 */
public class StudentAnswerDao {
    private Context context;
    private StudentAnswerBeanDao studentAnswerDao;

    public StudentAnswerDao(Context context) {
        this.context = context;
        studentAnswerDao = XyApplication.getInstance().getDaoSession().getStudentAnswerBeanDao();
    }

    /**
     * 保存答案
     */
    public void insertAnswer(StudentAnswerBean answer) {
        // Inserts without checking for an existing row with the same key; saveAnswer does that
        // check first.
        studentAnswerDao.insert(answer);
    }

    /**
     * 获取一份试卷上的所有答案
     */
    public List<StudentAnswerBean> getAnswers(int studentId, long homeworkId) {
        // Returns the rows for every question of that student and homework, with no ordering
        // applied.
        return studentAnswerDao.queryBuilder()
                .where(StudentAnswerBeanDao.Properties.StudentId.eq(studentId),
                        StudentAnswerBeanDao.Properties.HomeworkId.eq(homeworkId))
                .build().list();
    }

    /**
     * 更新答案
     */
    public void updateAnswer(StudentAnswerBean newAnswer) {
        // The stored row is matched on student, homework and question id; limit(1) keeps the query
        // to a single row.
        StudentAnswerBean oldAnswer = studentAnswerDao.queryBuilder()
                .where(StudentAnswerBeanDao.Properties.StudentId.eq(newAnswer.getStudentId()),
                        StudentAnswerBeanDao.Properties.HomeworkId.eq(newAnswer.getHomeworkId()),
                        StudentAnswerBeanDao.Properties.QuesId.eq(newAnswer.getQuesId()))
                .limit(1).build().unique();
        // Only the answer text is copied, so other fields of newAnswer are ignored; when no row
        // matches, nothing is written.
        if (oldAnswer != null) {
            oldAnswer.setStudentAnswer(newAnswer.getStudentAnswer());
            studentAnswerDao.update(oldAnswer);
        }
    }

    /**
     * 删除一份卷子的全部答案
     *
     * @param studentId  学生id
     * @param homeworkId 作业id
     */
    public void deleteAnswers(int studentId, long homeworkId) {
        List<StudentAnswerBean> list = studentAnswerDao.queryBuilder()
                .where(StudentAnswerBeanDao.Properties.StudentId.eq(studentId),
                        StudentAnswerBeanDao.Properties.HomeworkId.eq(homeworkId))
                .build().list();
        // The null check means an absent result deletes nothing; the matched rows are removed in
        // one transaction.
        if (list != null) {
            studentAnswerDao.deleteInTx(list);
        }
    }

    /**
     * 保存或更新答案
     */
    public void saveAnswer(StudentAnswerBean answer) {
        StudentAnswerBean old = studentAnswerDao.queryBuilder().where(StudentAnswerBeanDao.Properties.StudentId.eq(answer.getStudentId()),
                StudentAnswerBeanDao.Properties.HomeworkId.eq(answer.getHomeworkId()),
                StudentAnswerBeanDao.Properties.QuesId.eq(answer.getQuesId()))
                .limit(1).build().unique();
        // Example: the first save for question 5 of homework 12 inserts a row, and a later save
        // for the same key updates that row's answer. The update path repeats the lookup inside
        // updateAnswer.
        if (old == null)
            insertAnswer(answer);
        else
            updateAnswer(answer);
    }
}
