/*
 * Serves the photo search module's SkillService: it stores and returns the current course, keeps a
 * set of collected question ids per course on the device, and opens the error report dialog for a
 * question. init must run before any method that reads prefs, because that field is null until
 * then. getCourseId goes through PrefsUtil instead and does not need it.
 */
package com.callalio.hzhomework.students.skill;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import androidx.fragment.app.FragmentManager;

import app.photosearch.callback.CollectCallback;
import app.photosearch.skill.SkillService;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.callalio.hzhomewok.basemodule.util.PrefsUtil;
import com.callalio.hzhomework.students.dialog.ErrorQuestionDialog;

import java.util.HashSet;
import java.util.Set;

/**
 * What the app offers the photo search screens (ARouter "/app/ISkillImpl"): the teacher's current
 * course (kept where the question basket reads it), the questions collected per course (kept on
 * the device) and the error report of a question (the app's error report dialog).
 */
@Route(path = "/app/ISkillImpl")
public class ISkillImpl implements SkillService {

    private SharedPreferences prefs;

    @Override
    public void init(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    @Override
    public int getCourseId() {
        return PrefsUtil.getInt("xueyiteacher_courseId");
    }

    @Override
    public String getCourseName() {
        return prefs.getString("xueyiteacher_courseName", "");
    }

    @Override
    public void setCourse(int courseId, String courseName) {
        PrefsUtil.putInt("xueyiteacher_courseId", courseId);
        prefs.edit().putString("xueyiteacher_courseName", courseName).apply();
    }

    @Override
    public void collect(int courseId, int questionId, CollectCallback callback) {
        // The set returned by getStringSet must not be changed, so it is copied before editing.
        // For course 12 the key is "xueyiteacher_collect_12".
        Set<String> ids = new HashSet<>(prefs.getStringSet("xueyiteacher_collect_" + courseId, new HashSet<>()));
        // Adding an id that is already collected leaves the set unchanged.
        ids.add(String.valueOf(questionId));
        prefs.edit().putStringSet("xueyiteacher_collect_" + courseId, ids).apply();
        // apply writes in the background, so onSuccess runs without waiting for the write to reach
        // storage.
        callback.onSuccess();
    }

    @Override
    public void cancelCollect(int courseId, int questionId, CollectCallback callback) {
        Set<String> ids = new HashSet<>(prefs.getStringSet("xueyiteacher_collect_" + courseId, new HashSet<>()));
        // Removing an id that was never collected changes nothing, and success is still reported.
        ids.remove(String.valueOf(questionId));
        prefs.edit().putStringSet("xueyiteacher_collect_" + courseId, ids).apply();
        callback.onSuccess();
    }

    @Override
    public void showCorrectErrorDialog(FragmentManager fragmentManager, int questionId) {
        ErrorQuestionDialog.newInstance(questionId).show(fragmentManager.beginTransaction(), null);
    }

    @Override
    public void release() {
    }
}
