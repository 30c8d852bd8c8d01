/*
 * Reports the top screen from AppManager's own stack, not from the system's task list.
 */
package com.taltanix.daijia.consumer.tianpudaijia.utils;

import android.content.Context;

import com.taltanix.daijia.consumer.tianpudaijia.adapter.AppManager;

public class Utils {
    /** The class name of the screen on top of the app's own stack of screens. */
    public static String getCurrentActivityName(Context context) {
        // Throws when no screen is on the stack.
        return AppManager.getAppManager().currentActivity().getClass().getName();
    }
}
