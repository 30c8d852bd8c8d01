/*
 * Lets helpers drive any screen without knowing its class. BaseServicesTest checks the loading
 * dialog, the toast and finishing.
 */
package com.taltanix.daijia.consumer.tianpudaijia.viewInterface;

import android.content.Context;

/** What every screen offers its helpers: a loading dialog, a short message and closing itself. */
public interface BaseViewInterface {
    void showLoading(Context context);

    void hideLoading(Context context);

    void showMessage(Context context, String msg);

    void finishActivity();
}
