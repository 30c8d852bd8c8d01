/*
 * Base screen that the app's activities extend. It registers each instance with AppManager from
 * creation until destruction. While the screen is started, it listens for six app-defined
 * broadcasts and turns each one into an AlertDialog. The dialog buttons route to the agreement,
 * login, message, order-detail, payment or order-list screens. The receivers are created and
 * registered in onStart and unregistered in onStop, so broadcasts reach only screens between those
 * two calls. It also supplies the BaseViewInterface loading and toast helpers, a private
 * preferences file, a snackbar helper and a runtime-permission helper.
 */
package com.taltanix.daijia.consumer.tianpudaijia.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.taltanix.daijia.consumer.tianpudaijia.R;
import com.taltanix.daijia.consumer.tianpudaijia.adapter.AppManager;
import com.taltanix.daijia.consumer.tianpudaijia.app.Api;
import com.taltanix.daijia.consumer.tianpudaijia.app.App;
import com.taltanix.daijia.consumer.tianpudaijia.app.Application;
import com.taltanix.daijia.consumer.tianpudaijia.data.ShenBuOrder;
import com.github.mrengineer13.snackbar.SnackBar;
import com.taltanix.daijia.consumer.tianpudaijia.utils.CrashHandler;
import com.taltanix.daijia.consumer.tianpudaijia.utils.LogUtil;
import com.taltanix.daijia.consumer.tianpudaijia.utils.ToastUtil;
import com.taltanix.daijia.consumer.tianpudaijia.utils.Utils;
import com.taltanix.daijia.consumer.tianpudaijia.viewInterface.BaseViewInterface;
import com.taltanix.daijia.consumer.tianpudaijia.widget.ProgressHUD;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

public class BaseActivity extends FragmentActivity implements BaseViewInterface, SnackBar.OnMessageClickListener {
    /**
     * These action strings must match the senders' actions exactly, because each IntentFilter
     * below matches on the whole action string.
     */
    public static final String NEW_NOTICE_ARRIVED = "com.taltanix.daijia.consumer.tianpudaijia.view.activity.NEW_NOTICE_ARRIVED";
    public static final String NEW_ACTIVITY_ARRIVED = "com.taltanix.daijia.consumer.tianpudaijia.view.activity.NEW_ACTIVITY_ARRIVED";
    public static final String ORDER_ACCEPT = "com.taltanix.daijia.consumer.tianpudaijia.view.activity.ORDER_ACCEPT";//订单被接单
    public static final String ORDER_ARRIVE = "com.taltanix.daijia.consumer.tianpudaijia.view.activity.ORDER_ARRIVE";//司机已到达
    public static final String ORDER_CONFIRM = "com.taltanix.daijia.consumer.tianpudaijia.view.activity.ORDER_CONFIRM";//请求订单确认
    public static final String ORDER_CANCEL = "com.taltanix.daijia.consumer.tianpudaijia.view.activity.ORDER_CANCEL";///服务端取消订单
    /**
     * Each field holds the instance registered in the latest onStart; onStop must unregister that
     * same object, so the fields must not be reassigned between the two calls.
     */
    protected NewActivityBroadcastReceiver newActivityReceiver;
    protected NewNoticeBroadcastReceiver newNoticeReceiver;
    protected OrderAcceptBroadcastReceiver orderAcceptReceiver;
    protected OrderArriveBroadcastReceiver orderArriveReceiver;
    protected OrderConfirmBroadcastReceiver orderConfirmBroadcastReceiver;
    protected OrderCancelBroadcastReceiver orderCancelBroadcastReceiver;
    /**
     * The most recent ProgressHUD opened by showLoading; hideLoading closes only the one
     * referenced here.
     */
    ProgressHUD dialog;
    /**
     * Shared by the accept, arrive and confirm receivers, each of which dismisses the stored
     * dialog before showing its own, so only the newest of those order dialogs stays open. Notice,
     * activity and cancel dialogs are not kept here.
     */
    AlertDialog alertDialog;
    /**
     * Set in onCreate from Application.getContext(), so it is null before onCreate runs.
     */
    protected Application mApp;
    /**
     * Last snackbar built by snackBarShow; onMessageClick clears and hides it.
     */
    SnackBar snackBar;
    String message="";

    /**
     * Builds and immediately shows a snackbar lasting 2000 ms with this activity as the click
     * listener, so a tap lands in onMessageClick. Each call overwrites the snackBar reference.
     */
    public void snackBarShow(String message) {
        snackBar = new SnackBar.Builder(this)
                .withOnClickListener(this)
                .withMessage(message)
                .withStyle(SnackBar.Style.DEFAULT)
                .withBackgroundColorId(R.color.sb__snack_bkgnd)
                .withDuration((short) 2000)
                .show();
    }

    /**
     * Must run after setContentView, because it styles the first child of the content frame; if
     * that frame is still empty, only the translucent-status flag is applied. Below API 21 it does
     * nothing.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    protected void setStateBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // Window.ID_ANDROID_CONTENT is the frame that setContentView fills, so child 0 is the
            // root of the subclass layout.
            ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
            View mChildView = mContentView.getChildAt(0);
            if (mChildView != null) {
                // With the status bar translucent, fitsSystemWindows makes the layout root pad
                // itself below the bar instead of drawing underneath it.
                ViewCompat.setFitsSystemWindows(mChildView, true);
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with removeActivity in onDestroy, so AppManager tracks every live subclass
        // instance.
        AppManager.getAppManager().addActivity(this);
        mApp = (Application) Application.getContext();
        // A new CrashHandler is built with the application context each time any subclass is
        // created.
        new CrashHandler(mApp);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Fresh receivers are created on every start. A subclass that overrides onStart without
        // calling super leaves them unregistered, and onStop would then throw
        // IllegalArgumentException when unregistering them.
        newNoticeReceiver = new NewNoticeBroadcastReceiver();
        IntentFilter newNoticeFilter = new IntentFilter(NEW_NOTICE_ARRIVED);
        registerReceiver(newNoticeReceiver, newNoticeFilter);
        // activity广播
        newActivityReceiver = new NewActivityBroadcastReceiver();
        IntentFilter newActivityFilter = new IntentFilter(NEW_ACTIVITY_ARRIVED);
        registerReceiver(newActivityReceiver, newActivityFilter);
        //接单广播
        orderAcceptReceiver = new OrderAcceptBroadcastReceiver();
        IntentFilter orderAcceptFilter = new IntentFilter(ORDER_ACCEPT);
        registerReceiver(orderAcceptReceiver, orderAcceptFilter);
        //司机已到达广播
        orderArriveReceiver = new OrderArriveBroadcastReceiver();
        IntentFilter orderArriveFilter = new IntentFilter(ORDER_ARRIVE);
        registerReceiver(orderArriveReceiver, orderArriveFilter);

        orderConfirmBroadcastReceiver = new OrderConfirmBroadcastReceiver();
        IntentFilter orderConfirmFilter = new IntentFilter(ORDER_CONFIRM);
        registerReceiver(orderConfirmBroadcastReceiver, orderConfirmFilter);

        orderCancelBroadcastReceiver = new OrderCancelBroadcastReceiver();
        IntentFilter orderCancelFilter = new IntentFilter(ORDER_CANCEL);
        registerReceiver(orderCancelBroadcastReceiver, orderCancelFilter);
    }

    //type: 0代驾1专车2送货3跑腿
    private void findOnOrder(long orderID,int type) {
        // Only order types 0 to 3 choose an endpoint; any other value falls through every branch,
        // so no request is made and no loading HUD appears.
        if (type==0){
            findOne("http://orders.example/api/daijia/findOne?",
                    orderID,type);
        }else if (type==1){
            findOne("http://orders.example/api/zhuanche/findOne?",
                    orderID,type);
        }else if (type==2){
            findOne("http://orders.example/api/freight/findByOrderId?",
                    orderID,type);
        }else if (type==3){
            findOne("http://orders.example/api/errand/v2/orders/findOne?",
                    orderID,type);
        }
    }

    /**
     * Opens the loading HUD, asks Api.findOne for the order at the given endpoint, and on success
     * parses the JSON into mOrder.
     */
    private void findOne(String urlHost,long orderId,final int type) {
        showLoading(this);
        Api.getInstance().findOne(urlHost, orderId, new Api.ApiCallbackJson1() {
            @Override
            public void doSuccess(JsonElement data) {
                Gson gson = new Gson();
                mOrder = gson.fromJson(data, ShenBuOrder.class);
                // The caller's type is written onto the parsed order, so mOrder records which of
                // the four endpoints it came from.
                mOrder.setType(type);
            }

            @Override
            public void doError(String message) {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = message;
            }

            @Override
            public void connErr() {
                Message msg = new Message();
                msg.what = 15;
                msg.obj = getResources().getString(R.string.conn_error);
            }
        });
    }

    private ShenBuOrder mOrder;

    /**
     * Private preferences file named "em". The notice and activity receivers read the "login" and
     * "isAgreed" flags from it.
     */
    public SharedPreferences getMyPreferences() {
        return getSharedPreferences("em", Context.MODE_PRIVATE);
    }

    /**
     * The editor is returned uncommitted; callers must call apply or commit themselves, which is
     * why the lint warning is suppressed.
     */
    @SuppressLint("CommitPrefEdits")
    public SharedPreferences.Editor getPreferencesEditor() {
        return getMyPreferences().edit();
    }

    @Override
    public void showLoading(Context context) {
        // No HUD is opened while the activity is finishing, because a dialog attached to a
        // finishing window can fail to show or leak.
        if (!isFinishing()){
            dialog = ProgressHUD.show(context, getResources().getString(R.string.please_wait), false, true, null);
        }
    }

    @Override
    public void hideLoading(Context context) {
        // Does nothing if no HUD was ever shown or it has already been dismissed, so it may be
        // called unconditionally.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public void showMessage(Context context, String msg) {
        ToastUtil.showMessage(context, msg);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void onMessageClick(Parcelable token) {
        // The token is ignored; any tap on the message closes the current snackbar.
        if (snackBar != null) {
            snackBar.clear();
            snackBar.hide();
        }
    }

    @Override
    protected void onStop() {
        // Each receiver unregistered here was registered in onStart. All six are released before
        // super.onStop.
        unregisterReceiver(newNoticeReceiver);
        unregisterReceiver(newActivityReceiver);
        unregisterReceiver(orderAcceptReceiver);
        unregisterReceiver(orderArriveReceiver);
        unregisterReceiver(orderConfirmBroadcastReceiver);
        unregisterReceiver(orderCancelBroadcastReceiver);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Removes the entry added in onCreate, so AppManager never holds a destroyed activity.
        AppManager.getAppManager().removeActivity(this);
        super.onDestroy();
    }

    //    返回
    public void backAction(View view) {
        finish();
    }

    /**
     * Shows the broadcast's title and message extras. On confirm it routes by two stored flags:
     * without "isAgreed" it opens AgreementActivity; with it but without "login" it opens
     * LoginActivity; with both it opens MessageNotifiActionActivity.
     */
    class NewNoticeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            new AlertDialog.Builder(BaseActivity.this).setTitle(title).setMessage(message).setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp = getMyPreferences();
                    // Both flags default to false, so a user with no saved flags is always sent to
                    // AgreementActivity first.
                    boolean isLogin = sp.getBoolean("login", false);
                    boolean isAgreed = sp.getBoolean("isAgreed", false);
                    if (isAgreed) {
                        if (isLogin) {
                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                            // The extra is true here, while the activity receiver passes false,
                            // which lets MessageNotifiActionActivity tell notices from activity
                            // messages.
                            intent.putExtra("message", true);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                        startActivity(intent);
                    }
                }
            }).show();
        }
    }

    /**
     * Same dialog and agreement/login routing as the notice receiver. The only difference is that
     * MessageNotifiActionActivity receives message=false.
     */
    class NewActivityBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            new AlertDialog.Builder(BaseActivity.this).setTitle(title).setMessage(message).setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences sp = getMyPreferences();
                    boolean isLogin = sp.getBoolean("login", false);
                    boolean isAgreed = sp.getBoolean("isAgreed", false);
                    if (isAgreed) {
                        if (isLogin) {
                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, MessageNotifiActionActivity.class);
                            intent.putExtra("message", false);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent();
                            intent.setClass(BaseActivity.this, LoginActivity.class);
                            startActivity(intent);
                        }
                    }else {
                        Intent intent = new Intent(BaseActivity.this, AgreementActivity.class);
                        startActivity(intent);
                    }
                }
            }).show();

        }
    }

    //订单被接
    class OrderAcceptBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent intent) {
            // Any earlier order dialog is closed first, so two order popups never stay stacked.
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            // The order id defaults to 0 and the type to 0 when the extras are missing, and both
            // are passed on unchanged.
            final long orderID = intent.getLongExtra("orderId", 0L);
            String title = intent.getStringExtra("title");
            final String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Routing depends on the fully qualified name of the top activity. If
                    // OrderDetailRunning is already on top, this screen is finished and a new
                    // OrderDetailRunning is started, so the detail screen restarts for this order.
                    String currentName = Utils.getCurrentActivityName(context);
                    if (!currentName.equals("com.taltanix.daijia.consumer.tianpudaijia.view.OrderDetailRunning")) {
                        Intent intent = new Intent();
                        intent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", type);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", type);
                        finish();
                        startActivity(intent);
                    }
                }
            });
            alertDialog = builder.show();
        }
    }

    //司机已到达
    class OrderArriveBroadcastReceiver extends BroadcastReceiver {

        /**
         * Same flow as the order-accepted receiver: close any earlier order dialog, read the id,
         * title, message and type extras, and open OrderDetailRunning on confirm.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            final long orderID = intent.getLongExtra("orderId", 0L);
            String title = intent.getStringExtra("title");
            final String message = intent.getStringExtra("message");
            final int type = intent.getIntExtra("orderType", 0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // Same check as in the accept receiver. When OrderDetailRunning is on top,
                    // finish() runs before startActivity, so the old detail screen is replaced
                    // rather than stacked under the new one.
                    String currentName = Utils.getCurrentActivityName(context);
                    if (!currentName.equals("com.taltanix.daijia.consumer.tianpudaijia.view.OrderDetailRunning")) {
                        Intent intent = new Intent();
                        intent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", type);
                        startActivity(intent);
                    }else {
                        Intent intent = new Intent();
                        intent.setClass(BaseActivity.this, OrderDetailRunning.class);
                        intent.putExtra("orderId", orderID);
                        intent.putExtra("orderType", type);
                        finish();
                        startActivity(intent);
                    }
                }
            });
            alertDialog = builder.show();
        }
    }

//订单确认
    class OrderConfirmBroadcastReceiver extends BroadcastReceiver {
        /**
         * Asks the user to confirm the order. Confirm opens PostPaid with the order id and type
         * unless PostPaid is already on top. Both buttons finish this screen when
         * OrderDetailRunning is on top.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final long orderId = intent.getLongExtra("orderId",0L);
            final int orderType = intent.getIntExtra("orderType",0);
            AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
            builder.setTitle(title);
            builder.setMessage(message);
            // Not cancelable, so back or an outside tap cannot close it; the user must choose one
            // of the two buttons.
            builder.setCancelable(false);
            builder.setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    // For example, pressing confirm while OrderDetailRunning is on top starts
                    // PostPaid and then finishes this screen. Pressing it while PostPaid is on top
                    // starts nothing and finishes nothing.
                    if (!currentName.equals("com.taltanix.daijia.consumer.tianpudaijia.view.PostPaid")) {
                        Intent intent = new Intent(context,PostPaid.class);
                        intent.putExtra("orderId",orderId);
                        intent.putExtra("orderType",orderType);
                        startActivity(intent);
                    }
                    if (currentName.equals("com.taltanix.daijia.consumer.tianpudaijia.view.OrderDetailRunning")) {
                        finish();
                    }
                }
            });
            // Cancel never opens PostPaid; it only finishes this screen when OrderDetailRunning is
            // on top.
            builder.setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    if (currentName.equals("com.taltanix.daijia.consumer.tianpudaijia.view.OrderDetailRunning")) {
                        finish();
                    }
                }
            });
            alertDialog = builder.show();
        }
    }
//订单取消
    class OrderCancelBroadcastReceiver extends BroadcastReceiver {
        /**
         * Not stored in alertDialog, so this dialog neither closes the order dialogs nor is closed
         * by them. Confirm leads to the order list; cancel just closes the dialog.
         */
        @Override
        public void onReceive(final Context context, Intent intent) {
            String title = intent.getStringExtra("title");
            String message = intent.getStringExtra("message");
            final String serviceType = intent.getStringExtra("serviceType");
            new AlertDialog.Builder(BaseActivity.this).setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(getResources().getString(R.string.ensure), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    String currentName = Utils.getCurrentActivityName(context);
                    // This check uses the receiving activity itself, not the top-activity name. A
                    // MyOrderActivity refreshes its list in place; any other screen starts
                    // MyOrderActivity with the serviceType extra.
                    if (!(BaseActivity.this instanceof  MyOrderActivity)) {
                        Intent intent = new Intent(context, MyOrderActivity.class);//进入订单
                        intent.putExtra("serviceType",serviceType);//传入订单所属mod
                        startActivity(intent);
                    }else {
                        MyOrderActivity myOrderActivity = (MyOrderActivity) BaseActivity.this;// 刷新订单
                        myOrderActivity.onRefresh();
                    }
                    // Checked separately from the branch above, so OrderDetailRunning both opens
                    // the order list and finishes itself.
                    if (currentName.equals("com.taltanix.daijia.consumer.tianpudaijia.view.OrderDetailRunning")) {//OrderDetailRunning进入订单后取消则关闭界面
                        finish();
                    }

                }
            }).setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }).show();
        }
    }

    //To receive the permission check, the interface class
    public interface PermissionCallback {
        /**
         * Called synchronously only when every requested permission is already granted. After a
         * request dialog, the outcome arrives through the activity's permission-result callback
         * instead.
         */
        public void perAccept();
    }

    //    Check Android6.0 permission
    @TargetApi(Build.VERSION_CODES.M)
    protected void myCheckPermission(final String[] permissions, String shouldShowStr, String refuseStr, final int requestCode, View rootView, PermissionCallback callback) {
        /* you can check whether user has given this permission and should we explain him why do we need it */
        int[] permissionInt = new int[permissions.length];
        // Becomes false at the first permission not granted and stays false. For example,
        // [granted, denied, granted] gives true, then false, then false. An empty array leaves it
        // true, so the callback runs.
        boolean canNext = true;
        for (int i = 0; i < permissions.length; i++) {
            permissionInt[i] = ContextCompat.checkSelfPermission(this, permissions[i]);
            canNext = canNext ? permissionInt[i] == PackageManager.PERMISSION_GRANTED : false;
        }

        if (canNext) {
            callback.perAccept();
            /* Permission is granted, request*/
        } else {
            // Only the first permission's rationale flag is checked. Because an empty array never
            // reaches this branch, index 0 always exists here.
            boolean shouldShow = ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0]);
            LogUtil.e("shouldShow", "" + shouldShow);
            // Android returns true after a denial without "don't ask again". The snackbar explains
            // the reason with shouldShowStr, and tapping its action requests the whole set again.
            if (shouldShow) {
                Snackbar.make(rootView, shouldShowStr, Snackbar.LENGTH_LONG).setAction(R.string.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityCompat.requestPermissions(BaseActivity.this, permissions, requestCode);
                    }
                }).show();
            } else {
//                    has shown, user reject permission，so show dialog to guide client open permission through settings manually.
                SharedPreferences sp = App.me().getSharedPreferences();
                SharedPreferences.Editor editor = sp.edit();
                // A flag per request code in the App.me() preferences, not in "em". For example,
                // code 3 uses "notFirstLocPer3". The first time, the permissions are requested and
                // the flag is set; on later attempts without a rationale, the settings snackbar is
                // shown instead.
                boolean notFirstShow = sp.getBoolean("notFirstLocPer" + requestCode, false);
                if (notFirstShow) {
                Snackbar.make(rootView, refuseStr, Snackbar.LENGTH_LONG).setAction(R.string.ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PackageManager packageManager = getPackageManager();
                        String packageName = "";
                        try {
                            // If the lookup fails, packageName stays empty and the settings intent
                            // gets a bare "package:" URI.
                            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
                            packageName = packageInfo.packageName;
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        Uri packageURI = Uri.parse("package:" + packageName);
                        // Opens this app's system details page, where the user can grant the
                        // refused permissions by hand.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, packageURI);
                        startActivity(intent);
                    }
                }).show();
                }else {
                    // The framework request is used directly, which the TargetApi(M) annotation on
                    // this method allows. The flag is saved with apply only after the request is
                    // issued.
                    requestPermissions(permissions,requestCode);
                    editor.putBoolean("notFirstLocPer" + requestCode,true);
                    editor.apply();
                }
            }
        }
    }
}
