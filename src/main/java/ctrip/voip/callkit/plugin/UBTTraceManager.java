package ctrip.voip.callkit.plugin;

import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceManager;

import java.util.HashMap;
import java.util.Map;

/** The call kit's traces, handed to the tracking agent through the phone SDK's LogTraceManager. */
public class UBTTraceManager {

    public void trace(String key, Map<String, String> data) {
        LogTraceManager.getInstance().logTrace(key, data == null ? new HashMap<String, String>() : data);
    }

    public void startPageView(String pageId) {
        LogTraceManager.getInstance().startPageView(pageId);
    }

    public void endPageView() {
        LogTraceManager.getInstance().endPageView();
    }
}
