/*
 * Debug screen with one button that opens HotelLocationActivity at the mock position from
 * MapTestData, passing latitude, longitude and a title as a JSON string extra under KEY_GPS_INFO.
 */
package com.ctrip.ct.debug;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.common.BaseCorpActivity;
import com.ctrip.ct.map.hotelmap.HotelLocationActivity;

/** Map test: shows the mock location (MapTestData) on the place map. */
public class DebugMapTestActivity extends BaseCorpActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        Button show = new Button(this);
        show.setText("在地图上显示模拟位置");
        show.setOnClickListener(v -> {
            // Built at click time, so changes made to MapTestData's static fields after the screen
            // opens are still shown.
            JSONObject info = new JSONObject();
            info.put("latitude", MapTestData.mockLatitude);
            info.put("longitude", MapTestData.mockLongitude);
            info.put("title", "模拟位置");
            Intent intent = new Intent(this, HotelLocationActivity.class);
            intent.putExtra(HotelLocationActivity.KEY_GPS_INFO, info.toJSONString());
            startActivity(intent);
        });
        root.addView(show);
        setContentView(root);
    }
}
