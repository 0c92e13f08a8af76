package ctrip.android.basecupui.toast;

import ctrip.android.basebusiness.utils.CommonUtil;

/** Short toasts from any thread. */
public class ToastUtil {

    public static void show(String text) {
        CommonUtil.showToast(text);
    }
}
