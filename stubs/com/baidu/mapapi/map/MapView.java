/*
 * Inflates blank; tests check only its type.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the Baidu map SDK's MapView, which is not served and renders through native code: a
 * plain view that a layout can inflate, and nothing more. It draws no map.
 */
public class MapView extends View {
    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
