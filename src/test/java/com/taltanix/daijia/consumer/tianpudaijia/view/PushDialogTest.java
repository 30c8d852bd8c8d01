/*
 * Sends each of BaseActivity's push broadcasts to a started screen, taps a dialog button and
 * checks what follows. receive sends the push with a fixed title and message, drains the main
 * looper so the receiver and dialog run, then taps. next pops the next started activity and checks
 * its class. prefs writes the agreement and login flags that decide where a notice leads.
 */
package com.taltanix.daijia.consumer.tianpudaijia.view;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Each push broadcast, sent to a running screen, shows its dialog, whose buttons lead to the next screen. */
@RunWith(RobolectricTestRunner.class)
public class PushDialogTest {

    private static <T extends BaseActivity> T start(Class<T> screen) {
        return Robolectric.setupActivity(screen);
    }

    /** Sends the broadcast, checks the dialog's title and message, and taps the given button. */
    private static AlertDialog receive(Activity activity, Intent push, int button) {
        // The title and message extras become the dialog's title and message; every push uses the
        // same two texts.
        activity.sendBroadcast(push.putExtra("title", "通知").putExtra("message", "内容"));
        // Broadcasts are delivered through the main looper, so nothing happens until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog must be an appcompat AlertDialog, or this cast fails.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("通知", ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("内容", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(button).performClick();
        // Idled again so that anything the button posts has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    private static Intent next(Activity activity, Class<?> expected) {
        // getNextStartedActivity removes the intent it returns, so successive calls check
        // successive starts; when nothing was started, this fails.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void prefs(BaseActivity activity, boolean agreed, boolean login) {
        // commit writes synchronously, so the flags are in place before the next broadcast.
        activity.getPreferencesEditor().putBoolean("isAgreed", agreed).putBoolean("login", login).commit();
    }

    @Test
    public void newNoticeLeadsToNoticeLoginOrAgreement() {
        MapActivity activity = start(MapActivity.class);
        prefs(activity, true, true);
        receive(activity, new Intent(BaseActivity.NEW_NOTICE_ARRIVED), DialogInterface.BUTTON_POSITIVE);
        assertTrue(next(activity, MessageNotifiActionActivity.class).getBooleanExtra("message", false));

        prefs(activity, true, false);
        receive(activity, new Intent(BaseActivity.NEW_NOTICE_ARRIVED), DialogInterface.BUTTON_POSITIVE);
        next(activity, LoginActivity.class);

        prefs(activity, false, true);
        receive(activity, new Intent(BaseActivity.NEW_NOTICE_ARRIVED), DialogInterface.BUTTON_POSITIVE);
        next(activity, AgreementActivity.class);
    }

    @Test
    public void newActivityOpensNoticeAsNoMessage() {
        MapActivity activity = start(MapActivity.class);
        prefs(activity, true, true);
        receive(activity, new Intent(BaseActivity.NEW_ACTIVITY_ARRIVED), DialogInterface.BUTTON_POSITIVE);
        // An activity push opens the same screen with message false; the default of true keeps the
        // check from passing by accident.
        assertFalse(next(activity, MessageNotifiActionActivity.class).getBooleanExtra("message", true));
    }

    private static void assertOrder(Intent intent, long orderId, int orderType) {
        assertEquals(orderId, intent.getLongExtra("orderId", 0L));
        // With defaults of 0, a missing extra fails unless 0 was expected.
        assertEquals(orderType, intent.getIntExtra("orderType", 0));
    }

    @Test
    public void orderAcceptedOpensRunningOrder() {
        MapActivity activity = start(MapActivity.class);
        receive(activity, new Intent(BaseActivity.ORDER_ACCEPT).putExtra("orderId", 42L).putExtra("orderType", 1),
                DialogInterface.BUTTON_POSITIVE);
        assertOrder(next(activity, OrderDetailRunning.class), 42L, 1);
        // From another screen, the running order opens on top and the map stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void driverArrivedReopensRunningOrderInPlaceOfItself() {
        OrderDetailRunning activity = start(OrderDetailRunning.class);
        receive(activity, new Intent(BaseActivity.ORDER_ARRIVE).putExtra("orderId", 7L).putExtra("orderType", 3),
                DialogInterface.BUTTON_POSITIVE);
        assertOrder(next(activity, OrderDetailRunning.class), 7L, 3);
        // From the running order itself, the screen finishes and a fresh one opens with the new
        // extras.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderConfirmOpensPaymentAndCancelClosesRunningOrder() {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity map = controller.get();
        Intent confirm = new Intent(BaseActivity.ORDER_CONFIRM).putExtra("orderId", 9L).putExtra("orderType", 2);
        AlertDialog dialog = receive(map, confirm, DialogInterface.BUTTON_POSITIVE);
        // The confirm dialog cannot be cancelled, so the user has to pick a button.
        assertFalse(shadowOf(dialog).isCancelable());
        assertOrder(next(map, PostPaid.class), 9L, 2);
        assertFalse(map.isFinishing());

        // Stopping the map leaves the running order as the only started screen for the second
        // broadcast.
        controller.pause().stop();
        OrderDetailRunning running = start(OrderDetailRunning.class);
        // A copy of the same push; the negative button closes the running order instead of opening
        // payment.
        receive(running, new Intent(confirm), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(running.isFinishing());
    }

    @Test
    public void orderCancelledOpensOrdersOrRefreshesThem() {
        ActivityController<MapActivity> controller = Robolectric.buildActivity(MapActivity.class).setup();
        MapActivity map = controller.get();
        // From the map, a cancel push opens MyOrderActivity and passes on the pushed serviceType.
        receive(map, new Intent(BaseActivity.ORDER_CANCEL).putExtra("serviceType", "daijia"), DialogInterface.BUTTON_POSITIVE);
        assertEquals("daijia", next(map, MyOrderActivity.class).getStringExtra("serviceType"));
        controller.pause().stop();

        MyOrderActivity orders = start(MyOrderActivity.class);
        // From the order list itself no screen starts; the list is recreated instead, so the old
        // instance ends up destroyed.
        receive(orders, new Intent(BaseActivity.ORDER_CANCEL), DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(orders).getNextStartedActivity());
        assertTrue(orders.isDestroyed());
    }
}
