package com.ctrip.ct.debug;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.common.RouterService;
import com.ctrip.ubt.mobile.UBTMobileAgent;

import java.util.ArrayList;
import java.util.List;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;

/** The debug menu's items, and the work of its scan and face items. */
public class CorpDebugUtils {

    /** The menu rows (ids as CorpDebugActivity.onItemClick handles them); switches show their current setting. */
    public static List<DebugItem> generateData() {
        List<DebugItem> list = new ArrayList<>();
        list.add(new DebugItem(10, "切换环境 / 首页地址"));
        list.add(new DebugItem(5, "锁定首页地址", CorpDebugConstants.LockURL));
        list.add(new DebugItem(11, "回到首页"));
        list.add(new DebugItem(18, "Hybrid 页面测试"));
        list.add(new DebugItem(15, "超时页面"));
        list.add(new DebugItem(12, "打开 RN 页面"));
        list.add(new DebugItem(20, "切换语言"));
        list.add(new DebugItem(25, "User-Agent"));
        list.add(new DebugItem(14, "免登录 (token)"));
        list.add(new DebugItem(9, "清除缓存"));
        list.add(new DebugItem(1, "埋点调试 (UBT)"));
        list.add(new DebugItem(4, "显示日志 / 开发者工具", DebugConfig.openDisplayLog));
        list.add(new DebugItem(3, "显示 FPS", DebugConfig.openDisplayFps));
        list.add(new DebugItem(21, "显示顶部 Activity", DebugConfig.openTopActivityWindow));
        list.add(new DebugItem(2, "WebDAV 文件服务"));
        list.add(new DebugItem(13, "扫一扫"));
        list.add(new DebugItem(27, "证件扫描"));
        list.add(new DebugItem(22, "人脸识别测试"));
        list.add(new DebugItem(16, "地图模拟定位", DebugConfig.openMapMock));
        list.add(new DebugItem(26, "驾车路线", DebugConfig.openDriveCarRouter));
        list.add(new DebugItem(29, "模拟定位坐标"));
        list.add(new DebugItem(19, "地图测试"));
        list.add(new DebugItem(24, "用车服务"));
        list.add(new DebugItem(23, "广告调试"));
        list.add(new DebugItem(28, "DoKit", DebugConfig.openDokit));
        list.add(new DebugItem(8, "结束进程"));
        return list;
    }

    /** Starts the liveness check (Bus "liveness/start") with the token and steps given; its answer goes to the listener. */
    public static void faceRecognition(Activity activity, String token, String step, String skipVerify, BusObject.AsyncCallResultListener listener) {
        JSONObject request = new JSONObject();
        request.put("token", token);
        request.put("step", step);
        request.put("skipVerify", skipVerify);
        Bus.asyncCallData(activity, "liveness/start", listener, request.toJSONString());
    }

    /** A scanned code: a tracking debug code goes to the tracking agent, a web address opens in a web page, anything else is shown. */
    public static void handleQrCodeResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }
        if (UBTMobileAgent.getInstance().processURL(result)) {
            CommonUtil.showToast("UBT: " + result);
        } else if (result.startsWith("http://") || result.startsWith("https://") || result.startsWith("file://")) {
            RouterService.startWebViewActivity(result);
        } else {
            CommonUtil.showToast(result);
        }
    }
}
