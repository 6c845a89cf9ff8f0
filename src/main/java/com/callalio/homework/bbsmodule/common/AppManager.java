package com.callalio.homework.bbsmodule.common;

import android.app.Activity;

import com.android.volley.Request;
import com.callalio.hzhomework.students.constant.XyApplication;
import com.callalio.hzhomework.students.tools.SharedPrefs;

import java.util.LinkedList;
import java.util.List;

/**
 * The forum's hold on the host app: its open screens, the signed-in user and the request queue
 * (the host's Volley queue, so requests can be cancelled by tag).
 */
public class AppManager {
    private static AppManager instance;
    private final List<Activity> activities = new LinkedList<Activity>();

    private AppManager() {
    }

    public static synchronized AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The signed-in student's id, as the host stored it at login. */
    public String getUserId() {
        return SharedPrefs.getString("xueyihzstudent_userId");
    }

    public <T> void addRequest(Request<T> request, String tag) {
        XyApplication.getInstance().addRequest(request, tag);
    }

    public void cancelRequests(String tag) {
        XyApplication.getInstance().cancelRequests(tag);
    }
}
