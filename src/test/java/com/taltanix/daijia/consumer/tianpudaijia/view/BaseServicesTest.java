/*
 * Checks BaseActivity's shared services on one started MapActivity: snackbar, loading dialog,
 * toast, finishing, the permission flow, the status bar, the screen stack and the crash handler.
 * JUnit makes a new test instance per method, so each test gets a fresh screen and a zeroed
 * accepted counter, which counts perAccept calls.
 */
package com.taltanix.daijia.consumer.tianpudaijia.view;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.taltanix.daijia.consumer.tianpudaijia.app.App;
import com.taltanix.daijia.consumer.tianpudaijia.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The services that BaseActivity gives every screen, tried on the started map screen. */
@RunWith(RobolectricTestRunner.class)
public class BaseServicesTest {
    private static final String[] LOCATION = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * setupActivity runs create through resume, so the screen has joined AppManager and installed
     * its CrashHandler before a test starts.
     */
    private final MapActivity activity = Robolectric.setupActivity(MapActivity.class);
    private int accepted;

    private static void idle() {
        // Runs the tasks already due on the paused main looper, such as posted snackbar work;
        // delayed tasks stay queued.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void snackBarShowsMessageAndTapHidesIt() {
        // The snackbar's work is posted, so the view is only checked after idle.
        activity.snackBarShow("已下单");
        idle();
        View snack = activity.snackBar.getContainerView();
        View container = (View) snack.getParent();
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals("已下单", ((TextView) snack.findViewById(com.github.mrengineer13.snackbar.R.id.snackMessage)).getText().toString());
        snack.findViewById(com.github.mrengineer13.snackbar.R.id.snackButton).performClick();
        // The snack's own 2 s are not over: only the tap can have hidden it once its 300 ms fade ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, container.getVisibility());
        // After hiding, the snack is removed from its parent, so it leaves the hierarchy rather
        // than just turning invisible.
        assertNull(snack.getParent());
    }

    @Test
    public void loadingToastAndFinish() {
        activity.showLoading(activity);
        // showLoading shows the screen's dialog with a waiting message; hideLoading hides it but
        // keeps the field, so the same dialog is checked again.
        assertTrue(activity.dialog.isShowing());
        assertEquals("请稍候…", ((TextView) activity.dialog.findViewById(com.taltanix.daijia.consumer.tianpudaijia.R.id.message)).getText().toString());
        activity.hideLoading(activity);
        assertFalse(activity.dialog.isShowing());

        activity.showMessage(activity, "网络连接失败");
        // ShadowToast records the latest toast, so showMessage is expected to raise a toast.
        assertEquals("网络连接失败", ShadowToast.getTextOfLatestToast());

        activity.finishActivity();
        assertTrue(activity.isFinishing());
        // A second screen is needed because the first is already finishing. backAction is handed a
        // null view, so it must not use its argument.
        MapActivity other = Robolectric.setupActivity(MapActivity.class);
        other.backAction(null);
        assertTrue(other.isFinishing());
    }

    private void check() {
        // Request code 1 and the two texts are what the tests below look for: the first text is
        // the rationale snackbar's, the second is the settings snackbar's.
        activity.myCheckPermission(LOCATION, "需要定位", "请在设置中打开定位", 1, activity.rootView, new BaseActivity.PermissionCallback() {
            @Override
            public void perAccept() {
                accepted++;
            }
        });
        // The snackbar shows through the main looper, so the looper is drained before any test
        // looks.
        idle();
    }

    private void tapSnackbarAction(String message) {
        // These ids belong to the design library's Snackbar, a different widget from the one
        // snackBarShow uses.
        assertEquals(message, ((TextView) activity.findViewById(android.support.design.R.id.snackbar_text)).getText().toString());
        activity.findViewById(android.support.design.R.id.snackbar_action).performClick();
    }

    @Test
    public void grantedPermissionRunsCallback() {
        // With the permission already granted, the callback runs at once and nothing is requested.
        shadowOf(activity.getApplication()).grantPermissions(LOCATION);
        check();
        assertEquals(1, accepted);
        assertNull(shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void rationaleSnackbarRequestsPermission() {
        // Rationale path: a snackbar explains first, and only tapping its action requests the
        // permission with code 1. The callback does not run.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(LOCATION[0], true);
        check();
        assertNull(shadowOf(activity).getLastRequestedPermission());
        tapSnackbarAction("需要定位");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertEquals(LOCATION[0], request.requestedPermissions[0]);
        assertEquals(0, accepted);
    }

    @Test
    public void refusedPermissionIsRequestedOnceThenLeadsToSettings() {
        // First refusal with no rationale: the permission is requested directly with code 1, and
        // "notFirstLocPer1" is stored as true.
        check();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertTrue(App.me().getSharedPreferences().getBoolean("notFirstLocPer1", false));

        // Second check with the flag stored: no new request is made, because the last request is
        // the same object. Instead the settings snackbar appears, and its action opens this app's
        // details page in system settings.
        check();
        assertSame(request, shadowOf(activity).getLastRequestedPermission());
        tapSnackbarAction("请在设置中打开定位");
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:" + activity.getPackageName()), settings.getData());
        assertEquals(0, accepted);
    }

    @Test
    public void stateBarIsTranslucentAndContentFitsSystemWindows() {
        // setStateBar adds FLAG_TRANSLUCENT_STATUS and makes rootView fit system windows, so the
        // content is padded below the status bar.
        activity.setStateBar();
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) != 0);
        assertTrue(activity.rootView.getFitsSystemWindows());
    }

    @Test
    public void screensJoinAndLeaveStackAndCrashIsLoggedOnce() throws InterruptedException {
        // A second screen on top: after setup it heads AppManager's stack, and after destroy the
        // map screen is on top again.
        ActivityController<OrderDetailRunning> running = Robolectric.buildActivity(OrderDetailRunning.class).setup();
        assertEquals(OrderDetailRunning.class.getName(), Utils.getCurrentActivityName(activity));
        running.pause().stop().destroy();
        assertEquals(MapActivity.class.getName(), Utils.getCurrentActivityName(activity));

        // The exception reaches the default handler. Both screens created a CrashHandler, so a
        // single log entry under the package name shows the chain logs only once.
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                throw new IllegalStateException("boom");
            }
        }, "worker");
        thread.start();
        // The handler runs on the dying thread before it ends, so join returns only after logging.
        thread.join();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(activity.getPackageName());
        assertEquals(1, logs.size());
        assertTrue(logs.get(0).msg.contains("java.lang.IllegalStateException: boom"));
    }
}
