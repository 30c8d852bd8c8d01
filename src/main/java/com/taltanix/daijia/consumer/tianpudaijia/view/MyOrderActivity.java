/*
 * Order list screen that reloads by being recreated.
 */
package com.taltanix.daijia.consumer.tianpudaijia.view;

/** The user's orders; extra serviceType names the service whose orders it lists. */
public class MyOrderActivity extends BaseActivity {
    /** Reloads the orders, as after the server cancelled one. */
    public void onRefresh() {
        // recreate destroys this instance and builds a new one, so the old instance reports
        // isDestroyed.
        recreate();
    }
}
