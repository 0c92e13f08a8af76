package com.ctrip.ct.debug;

import android.os.Bundle;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ctrip.ct.common.BaseCorpActivity;

import ctrip.android.basebusiness.utils.CommonUtil;

/** The coordinates the map mock (DebugConfig.openMapMock) uses: the user's and the car's (MapTestData). */
public class CorpDebugMapActivity extends BaseCorpActivity {
    private EditText[] inputs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        String[] hints = {"我的纬度", "我的经度", "车辆纬度", "车辆经度"};
        double[] values = {MapTestData.mockLatitude, MapTestData.mockLongitude, MapTestData.mockRideLatitude, MapTestData.mockRideLongitude};
        inputs = new EditText[hints.length];
        for (int i = 0; i < hints.length; i++) {
            inputs[i] = new EditText(this);
            inputs[i].setHint(hints[i]);
            inputs[i].setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
            inputs[i].setText(String.valueOf(values[i]));
            root.addView(inputs[i]);
        }
        Button save = new Button(this);
        save.setText("保存");
        save.setOnClickListener(v -> save());
        root.addView(save);
        setContentView(root);
    }

    private void save() {
        double[] values = new double[inputs.length];
        try {
            for (int i = 0; i < inputs.length; i++) {
                values[i] = Double.parseDouble(inputs[i].getText().toString().trim());
            }
        } catch (NumberFormatException e) {
            CommonUtil.showToast("坐标格式不对");
            return;
        }
        MapTestData.mockLatitude = values[0];
        MapTestData.mockLongitude = values[1];
        MapTestData.mockRideLatitude = values[2];
        MapTestData.mockRideLongitude = values[3];
        CommonUtil.showToast("已保存");
        finish();
    }
}
