/*
 * Sends user-behaviour traces through UBTLogUtil. Instance methods log input-panel events tagged
 * with the instance's bizType and pageId, which the setters may change between calls. Static
 * methods log emoticon package update events as dev traces without those tags.
 */
package ctrip.base.ui.emoticonkeyboard;

import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Tracking of the input panel (per business and page) and of emoticon package updates. */
public class EmoticonKeyboardTraceManager {

    private String bizType;
    private String pageId;

    public EmoticonKeyboardTraceManager(String bizType, String pageId) {
        this.bizType = bizType;
        this.pageId = pageId;
    }

    public void setBizType(String bizType) {
        this.bizType = bizType;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    /**
     * Builds a fresh map for each trace. Null fields are sent as empty strings, so both keys are
     * always present.
     */
    private Map<String, Object> base() {
        Map<String, Object> map = new HashMap<>();
        map.put("bizType", bizType == null ? "" : bizType);
        map.put("pageId", pageId == null ? "" : pageId);
        return map;
    }

    public void traceInputPannelCall() {
        UBTLogUtil.logTrace("o_emoticon_keyboard_input_pannel_call", base());
    }

    public void traceInputPannelOutEmoticonCall() {
        UBTLogUtil.logTrace("o_emoticon_keyboard_out_emoticon_call", base());
    }

    public void traceInputPannelQuickReplyCall() {
        UBTLogUtil.logTrace("o_emoticon_keyboard_quick_reply_call", base());
    }

    public static void traceEmoticonUpdateStart() {
        // No extra data is sent with this event; the data map is null.
        UBTLogUtil.logDevTrace("o_emoticon_package_update_start", null);
    }

    public static void traceEmoticonUpdateSuccess() {
        UBTLogUtil.logDevTrace("o_emoticon_package_update_success", null);
    }

    public static void traceEmoticonUpdateFail(String reason) {
        Map<String, Object> map = new HashMap<>();
        map.put("reason", reason == null ? "" : reason);
        UBTLogUtil.logDevTrace("o_emoticon_package_update_fail", map);
    }
}
