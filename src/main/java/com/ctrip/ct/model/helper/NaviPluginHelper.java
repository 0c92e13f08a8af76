package com.ctrip.ct.model.helper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ct.model.event.DisplayHomeTabBarEvent;
import com.ctrip.ct.model.event.DisplayRedDotEvent;
import com.ctrip.ct.model.event.RemoveRedDotEvent;
import com.ctrip.ct.model.handler.InitFrameHelper;
import com.ctrip.ct.leoma.model.FrameInfo;
import com.ctrip.ct.leoma.model.InitFrame;
import com.ctrip.ct.util.AppUtils;
import com.ctrip.ct.util.HomeTabManager;

import org.greenrobot.eventbus.EventBus;

/**
 * The bodies behind H5NaviPlugin's tab-bar calls: each becomes the event HomeActivity
 * subscribes to.
 */
public class NaviPluginHelper {

    private static JSONObject parse(String json) {
        try {
            JSONObject obj = JSON.parseObject(json);
            return obj == null ? new JSONObject() : obj;
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /** {"isDisplay":bool} shows or hides the home tab bar. */
    public static void displayTabBar(String json) {
        JSONObject obj = parse(json);
        if (!obj.containsKey("isDisplay")) {
            return;
        }
        EventBus.getDefault().post(new DisplayHomeTabBarEvent(obj.getBooleanValue("isDisplay")));
    }

    /** {"url":tab url} puts a red dot on that tab. */
    public static void displayRedDot(String json) {
        String url = parse(json).getString("url");
        if (url == null) {
            return;
        }
        EventBus.getDefault().post(new DisplayRedDotEvent(url));
    }

    /** {"url":tab url} takes the red dot off that tab. */
    public static void removeRedDot(String json) {
        String url = parse(json).getString("url");
        if (url == null) {
            return;
        }
        EventBus.getDefault().post(new RemoveRedDotEvent(url));
    }

    /** {"index":n} or {"url":tab url} switches the home tab. */
    public static void switchTabBar(String json) {
        JSONObject obj = parse(json);
        int index = -1;
        if (obj.containsKey("index")) {
            index = obj.getIntValue("index");
        } else if (obj.getString("url") != null && HomeTabManager.homePageContains(obj.getString("url"))) {
            index = HomeTabManager.getTabIndex(obj.getString("url"));
        }
        if (index >= 0) {
            AppUtils.gotoHome(index);
        }
    }

    /** After a logout from a page, the given url (the login page) opens as a new frame. */
    public static void logoutCRN(String url) {
        if (url == null || url.isEmpty()) {
            return;
        }
        FrameInfo frameInfo = new FrameInfo();
        frameInfo.setSite(url);
        InitFrame frame = new InitFrame();
        frame.setFrame(frameInfo);
        InitFrameHelper.resolveDetail(frame);
    }
}
