/*
 * Declares only the two-argument constructor that layout inflation uses, so layouts can place it.
 */
package com.taltanix.daijia.consumer.tianpudaijia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** The page indicator under the advert pager. */
public class IndicatorView extends View {
    public IndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
