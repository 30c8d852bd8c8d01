/*
 * Keeps one process-wide stack of live screens so code without a screen at hand can find the top
 * one. Each addActivity needs a matching removeActivity, or a destroyed screen stays referenced
 * and can still be returned as current.
 */
package com.taltanix.daijia.consumer.tianpudaijia.adapter;

import android.app.Activity;

import java.util.Stack;

/** The stack of open screens, one for the whole app: screens add themselves in onCreate and leave in onDestroy. */
public class AppManager {
    private static final AppManager instance = new AppManager();
    private final Stack<Activity> activityStack = new Stack<Activity>();

    public static AppManager getAppManager() {
        return instance;
    }

    public void addActivity(Activity activity) {
        activityStack.add(activity);
    }

    public void removeActivity(Activity activity) {
        activityStack.remove(activity);
    }

    /** The screen on top: the one opened last and not yet destroyed. */
    public Activity currentActivity() {
        // lastElement throws NoSuchElementException when the stack is empty, for example before
        // any screen has added itself.
        return activityStack.lastElement();
    }
}
