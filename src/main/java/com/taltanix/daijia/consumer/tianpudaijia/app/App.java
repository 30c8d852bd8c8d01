/*
 * Singleton that gives code without an Activity the app's private "em" preferences through the
 * running Application.
 */
package com.taltanix.daijia.consumer.tianpudaijia.app;

import android.content.Context;
import android.content.SharedPreferences;

/** App-wide helpers that need no screen. */
public class App {
    private static final App instance = new App();

    public static App me() {
        return instance;
    }

    /** The app's preferences, the same "em" store that BaseActivity.getMyPreferences() opens. */
    public SharedPreferences getSharedPreferences() {
        // Application.onCreate must have run first, because getContext() is null until then.
        return Application.getContext().getSharedPreferences("em", Context.MODE_PRIVATE);
    }
}
