/*
 * Builds, shows and returns a titleless progress dialog from the progress_hud layout. Callers keep
 * the returned dialog and dismiss it themselves.
 */
package com.taltanix.daijia.consumer.tianpudaijia.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltanix.daijia.consumer.tianpudaijia.R;

/** A dialog with a spinner and a message, shown while the app waits. */
public class ProgressHUD extends Dialog {
    public ProgressHUD(Context context) {
        super(context);
    }

    public static ProgressHUD show(Context context, CharSequence message, boolean indeterminate, boolean cancelable,
                                   OnCancelListener cancelListener) {
        ProgressHUD dialog = new ProgressHUD(context);
        // Must precede setContentView, or Android throws an AndroidRuntimeException.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.progress_hud);
        ((ProgressBar) dialog.findViewById(R.id.spinner)).setIndeterminate(indeterminate);
        ((TextView) dialog.findViewById(R.id.message)).setText(message);
        // When cancelable is false, back presses and outside taps cannot dismiss it, so
        // cancelListener is not triggered by them.
        dialog.setCancelable(cancelable);
        // null is accepted and leaves no listener.
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
        return dialog;
    }
}
