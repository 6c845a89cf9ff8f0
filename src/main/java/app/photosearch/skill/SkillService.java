package app.photosearch.skill;

import androidx.fragment.app.FragmentManager;

import app.photosearch.callback.CollectCallback;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Services the host app offers the photo search screens through ARouter ("/app/ISkillImpl"): the
 * teacher's current course, collecting questions and reporting an error in a question.
 */
public interface SkillService extends IProvider {

    int getCourseId();

    String getCourseName();

    void setCourse(int courseId, String courseName);

    void collect(int courseId, int questionId, CollectCallback callback);

    void cancelCollect(int courseId, int questionId, CollectCallback callback);

    void showCorrectErrorDialog(FragmentManager fragmentManager, int questionId);

    void release();
}
