package com.lordalix.hinotes.util;

import com.lordalix.hinotes.activity.BaseActivity;
import com.lordalix.hinotes.activity.MainActivity;
import com.lordalix.hinotes.activity.NoteEditActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The open activities, in the order they were created. Each BaseActivity adds itself in onCreate
 * and removes itself in onDestroy.
 */
public class ActivityManager {

    private static ActivityManager instance;

    private final List<BaseActivity> activities = new ArrayList<>();

    public static synchronized ActivityManager getInstance() {
        if (instance == null) {
            instance = new ActivityManager();
        }
        return instance;
    }

    public void addActivity(BaseActivity activity) {
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public void removeActivity(BaseActivity activity) {
        activities.remove(activity);
    }

    public List<BaseActivity> getActivities() {
        return new ArrayList<>(activities);
    }

    public int getAliveActivitySize() {
        return activities.size();
    }

    /** 最上层（最后创建）的界面，没有时为 null */
    public BaseActivity getCurrentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public MainActivity getMainActivity() {
        for (BaseActivity activity : activities) {
            if (activity instanceof MainActivity) {
                return (MainActivity) activity;
            }
        }
        return null;
    }

    public NoteEditActivity getNoteEditActivity() {
        for (BaseActivity activity : activities) {
            if (activity instanceof NoteEditActivity) {
                return (NoteEditActivity) activity;
            }
        }
        return null;
    }

    public void finishAllActivity() {
        for (BaseActivity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }
}
