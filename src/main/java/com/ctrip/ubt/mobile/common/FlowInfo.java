/*
 * Collects up to five page-view ids in one list shared by all pages and writes the whole list as
 * text after each addition. The key is the page id plus the boot count modulo 3, so successive
 * starts rotate through three keys per page.
 */
package com.ctrip.ubt.mobile.common;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.service.ConfigService;

import java.util.ArrayList;
import java.util.List;

public class FlowInfo {
    private static FlowInfo INSTANCE = new FlowInfo();
    private List<String> flowList = null;
    private static final int FlowCount = 5; //最多缓存五条轨迹

    public FlowInfo() {
        flowList = new ArrayList<String>();
    }

    public static FlowInfo getInstance() {
        return INSTANCE;
    }

    public void saveFlowInfo(String pageid, String pvid) {
        if (TextUtils.isEmpty(pageid) || TextUtils.isEmpty(pvid)) {
            return;
        }
        // Nothing shown removes entries, so once five are stored further calls change nothing.
        if (flowList.size() < FlowCount) {
            flowList.add(pvid);
            long pvCount = DispatcherContext.getInstance().getCurrentBootCount();
            // The % binds before +, so page id "home" with boot count 7 writes to key "home1".
            ConfigService.updateSettings(DispatcherContext.getInstance().getContext(),
                    pageid + pvCount % 3, flowList.toString()); //游标，只存三段轨迹
        }
    }
}
