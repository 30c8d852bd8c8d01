/*
 * Records the running instance at creation so that static helpers such as App can reach a Context
 * without a screen.
 */
package com.taltanix.daijia.consumer.tianpudaijia.app;

import android.content.Context;

/** The app's Application: the manifest names it, and screens reach the running instance through getContext(). */
public class Application extends android.app.Application {
    private static Application instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // The system creates the Application before any activity, so screens always find this set.
        instance = this;
    }

    public static Context getContext() {
        return instance;
    }
}
