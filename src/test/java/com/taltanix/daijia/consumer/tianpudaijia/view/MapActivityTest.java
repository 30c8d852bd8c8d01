/*
 * Tests the map screen's view binding, the tabs built in onCreate and the rental tab's click, each
 * on a freshly set up MapActivity.
 */
package com.taltanix.daijia.consumer.tianpudaijia.view;

import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.consumer.tianpudaijia.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {
    private final MapActivity activity = Robolectric.setupActivity(MapActivity.class);

    private TextView tab(int index) {
        // Each tab is an item_service_type view whose service_type text view carries the service
        // name.
        return activity.noScrollContainer.getChildAt(index).findViewById(R.id.service_type);
    }

    @Test
    public void startsWithEveryViewBoundAndOneTabPerServiceType() {
        assertEquals(R.id.ads_viewPager, activity.ads_pager.getId());
        assertEquals(R.id.rl_top, activity.rl_top.getId());
        assertTrue(activity.driver_map_view instanceof MapView);
        // Five tabs means service_types must have five entries, with 代驾 first and the rental name
        // last.
        assertEquals(5, activity.noScrollContainer.getChildCount());
        assertEquals("代驾", tab(0).getText().toString());
        assertEquals(activity.str_zuChe, tab(4).getText().toString());
    }

    @Test
    public void rentalTabSelectsRentalAndHighlightsOnlyItsTab() {
        // Sets up the state another service would leave behind: 代驾 highlighted, web map and
        // freight panel shown, order panel hidden and both flags set. The click below must undo
        // each of these.
        TextView daijia = tab(0);
        daijia.setBackgroundResource(R.drawable.corners_service_type);
        daijia.setTextColor(activity.getResources().getColor(R.color.white));
        activity.map_webView.setVisibility(View.VISIBLE);
        activity.freight_layout.setVisibility(View.VISIBLE);
        activity.xiadan_layout.setVisibility(View.GONE);
        activity.isFreight = true;
        activity.isPaotui = true;

        // Tab 4 is the only tab with a listener.
        activity.noScrollContainer.getChildAt(4).performClick();

        assertEquals(View.GONE, activity.map_webView.getVisibility());
        assertEquals(View.GONE, activity.freight_layout.getVisibility());
        assertEquals(View.VISIBLE, activity.xiadan_layout.getVisibility());
        assertEquals("租车", activity.currentServiceType);
        assertTrue(activity.isServiceOnclick);
        assertFalse(activity.isFreight);
        assertFalse(activity.isPaotui);
        TextView rental = tab(4);
        // The rental tab gets white text on corners_service_type, while 代驾 goes back to black_bg
        // text with no background.
        assertEquals(activity.getResources().getColor(R.color.white), rental.getCurrentTextColor());
        assertEquals(R.drawable.corners_service_type, shadowOf(rental.getBackground()).getCreatedFromResId());
        assertEquals(activity.getResources().getColor(R.color.black_bg), daijia.getCurrentTextColor());
        assertNull(daijia.getBackground());
    }

    @Test
    public void advertCloseHidesAdvert() {
        // advert_close is looked up in the whole window, so it must be part of activity_map.
        activity.findViewById(R.id.advert_close).performClick();
        assertEquals(View.GONE, activity.advert_layout.getVisibility());
    }
}
