/*
 * Chains itself into the default uncaught-exception handler. Each new instance logs crashes under
 * the package name, then passes them to the handler that was found before any CrashHandler was
 * installed. Creating several therefore still logs once and reaches the system handler once.
 */
package com.taltanix.daijia.consumer.tianpudaijia.utils;

import android.app.Application;
import android.util.Log;

/** Logs every uncaught exception, then hands it on to the handler that was in place before the app's first one. */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final String tag;
    private final Thread.UncaughtExceptionHandler previous;

    public CrashHandler(Application application) {
        tag = application.getPackageName();
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // Each screen makes one: take over the earlier one's place so that a crash is logged once.
        previous = current instanceof CrashHandler ? ((CrashHandler) current).previous : current;
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        LogUtil.e(tag, "crash in " + thread.getName() + "\n" + Log.getStackTraceString(ex));
        // previous is null when no handler was set before; the crash is then only logged.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
