/*
 * Handles a tap on the rental service tab by putting MapActivity into that mode. It hides the web
 * view, records str_zuChe as the current type, and shows the order layout instead of the freight
 * layout. It also clears the freight and errand flags, restyles every tab so only txtZuche looks
 * selected, and slides the detail panel back to its resting position.
 */
package com.taltanix.daijia.consumer.tianpudaijia.view;

import android.animation.ObjectAnimator;
import android.view.View;
import android.widget.TextView;

import com.taltanix.daijia.consumer.tianpudaijia.R;

/** Selects the rental service type and highlights its tab. */
class ServiceTypeClickListener implements View.OnClickListener  {
    final MapActivity activity;
    final TextView txtZuche;

    ServiceTypeClickListener(MapActivity activity, TextView txtZuche) {
        this.activity = activity;
        this.txtZuche = txtZuche;
    }

    @Override
    public void onClick(View v) {
        activity.map_webView.setVisibility(View.GONE);
        activity.isServiceOnclick = true;
        activity.currentServiceType = activity.str_zuChe;
        activity.xiadan_layout.setVisibility(View.VISIBLE);
        activity.freight_layout.setVisibility(View.GONE);
        activity.isFreight = false;
        activity.isPaotui = false;
        // reset the look of every service type tab
        for (int i = 0; i < activity.noScrollContainer.getChildCount(); i++) {
            // Every tab child must contain a TextView with id service_type. A child without one
            // yields null, and the next line then throws.
            final TextView txt = activity.noScrollContainer.getChildAt(i).findViewById(R.id.service_type);
            txt.setBackgroundDrawable(null);
            txt.setTextColor(activity.getResources().getColor(R.color.black_bg));
        }
        txtZuche.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.corners_service_type));
        txtZuche.setTextColor(activity.getResources().getColor(R.color.white));
        ObjectAnimator.ofFloat(activity.detailContainer, "translationY", 0)
            .setDuration(500)
            .start();
    }
}
