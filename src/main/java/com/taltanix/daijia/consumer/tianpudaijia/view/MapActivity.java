/*
 * The map screen. After the layout is inflated, ButterKnife.inject fills the view fields, then
 * onCreate builds one tab in noScrollContainer for each entry of service_types. Only the last
 * entry, kept in str_zuChe, gets a ServiceTypeClickListener. MapActivityTest expects that click to
 * switch to rental: it hides the web map and the freight panel, shows the order panel, and updates
 * currentServiceType and the flags. The fields are package-private so the listener and the tests
 * can reach them.
 */
package com.taltanix.daijia.consumer.tianpudaijia.view;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.baidu.mapapi.map.MapView;
import com.taltanix.daijia.consumer.tianpudaijia.R;
import com.taltanix.daijia.consumer.tianpudaijia.widget.IndicatorView;

/** The map screen: the service type tabs over the map, and the order panel of the chosen service. */
public class MapActivity extends BaseActivity {
    /**
     * Views of activity_map, which MapActivityTest expects to be bound once onCreate returns.
     */
    ViewPager ads_pager;
    ImageView adv_show;
    ImageView adv_dispear;
    View line;
    ImageView personal_center;
    TextView title_map;
    RelativeLayout layout_adv;
    LinearLayout refresh;
    ImageView img_refresh;
    MapView driver_map_view;
    RelativeLayout driverViewpagerContainer;
    View pagerTop;
    View pagerBottom;
    LinearLayout noScrollContainer;
    Button rotateBtn;
    RelativeLayout rotateTop;
    Button ptRotateBtn;
    RelativeLayout ptRotateTop;
    LinearLayout detailContainer;
    LinearLayout topInvisible;
    LinearLayout bottomInvisible;
    TextView outSetTime;
    EditText customerPhone;
    TextView outSetPlace;
    TextView txtToPlace;
    LinearLayout customerPhoneContainer;
    LinearLayout outSetPlaceContainer;
    LinearLayout toPlaceContainer;
    ImageView collectOutSetPlace;
    ImageView collectToPlace;
    TextView couponTxt;
    TextView explainShouldCash;
    Button btn_call_car;
    ImageView map_center_point;
    TextView should_cash;
    TextView loading_cash;
    LinearLayout loading_cash_container;
    LinearLayout refresh_2;
    ImageView img_refresh_2;
    LinearLayout pt_refresh;
    LinearLayout freight_out_set_time_con;
    LinearLayout freight_out_set_place_con;
    TextView freightOutPlace;
    Button freight_btn;
    LinearLayout xiadan_layout;
    LinearLayout freight_layout;
    TextView freight_out_set_time;
    TextView carrying_capacity;
    TextView len_width_height;
    TextView get_price_again;
    LinearLayout cashContainer;
    LinearLayout normalRoutes;
    Button callPt;
    LinearLayout pt_top_invisible;
    TextView pt_out_set_time;
    TextView txt_need;
    TextView pt_end_place;
    LinearLayout paotuiLayout;
    ImageView img_refresh_3;
    ImageView collect_to_pt_place;
    WebView map_webView;
    RelativeLayout rootView;
    FrameLayout advert_layout;
    ViewPager advertVp;
    IndicatorView indicatorView;
    RelativeLayout pt_top;
    RelativeLayout rl_top;

    /**
     * State the service tabs change. The rental tab's click sets isServiceOnclick and clears
     * isFreight and isPaotui.
     */
    boolean isServiceOnclick;
    /**
     * Name of the chosen service, "租车" after the rental tab is tapped.
     */
    String currentServiceType;
    /**
     * Text of the last service_types entry; tabs are matched against it by equality.
     */
    String str_zuChe;
    boolean isFreight;
    boolean isPaotui;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before inject, which looks the views up in the inflated layout.
        setContentView(R.layout.activity_map);
        ButterKnife.inject(this);
        // One tab per service type; the last one is the rental.
        String[] serviceTypes = getResources().getStringArray(R.array.service_types);
        // An empty array throws ArrayIndexOutOfBoundsException here. With the five entries the
        // tests expect, this is index 4.
        str_zuChe = serviceTypes[serviceTypes.length - 1];
        for (String serviceType : serviceTypes) {
            // Inflated with the container as parent but not attached, so the tab gets the
            // container's layout params; addView attaches it below.
            View tab = getLayoutInflater().inflate(R.layout.item_service_type, noScrollContainer, false);
            TextView txt = tab.findViewById(R.id.service_type);
            txt.setText(serviceType);
            // Matched by text, so an earlier entry equal to the last would also get a listener.
            // All other tabs get none.
            if (serviceType.equals(str_zuChe)) {
                // The listener gets the tab's text view and recolours it white on
                // corners_service_type, resetting the other tabs.
                tab.setOnClickListener(new ServiceTypeClickListener(this, txt));
            }
            noScrollContainer.addView(tab);
        }
    }

    /**
     * Hides the advert overlay; MapActivityTest expects a tap on advert_close to have this effect.
     */
    void closeAdvertLayout() {
        advert_layout.setVisibility(View.GONE);
    }
}
