package com.ctrip.ubt.mobilev2.common;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.common.Constant;
import com.ctrip.ubt.mobile.common.DispatcherContext;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * Upload limits and the collector's TCP addresses, read from the config.
 */
public class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Longest user data, as JSON text, kept in one event.
     */
    public int getUserDataMaxLength() {
        return DispatcherContext.getInstance().getConfigInt("USERDATA_MAXLENGTH", 10 * 1024);
    }

    public int getMaxPacketLength() {
        return DispatcherContext.getInstance().getConfigInt("PACKET_MAXLENGTH", Constant.PACK_MAX_SIZE);
    }

    /**
     * The "ip:port" list: SERVER_IP_List (from ServerIPConfig) when set, else IP_LIST.
     */
    public ArrayDeque<String> getIPList() {
        ArrayDeque<String> list = new ArrayDeque<String>();
        String ips = DispatcherContext.getInstance().getConfigString("SERVER_IP_List", "");
        if (TextUtils.isEmpty(ips) && !"1".equals(DispatcherContext.getInstance().getConfigString("ForbidLocalIp", "0"))) {
            ips = DispatcherContext.getInstance().getConfigString("IP_LIST", "");
        }
        for (String ip : ips.split(",")) {
            if (!TextUtils.isEmpty(ip.trim())) {
                list.add(ip.trim());
            }
        }
        return list;
    }

    public String getHostName() {
        return DispatcherContext.getInstance().getConfigString("HOST_NAME", "");
    }

    public String getIPV6HostName() {
        return DispatcherContext.getInstance().getConfigString("IPV6_HOST_NAME", "");
    }

    /**
     * Every config value, for the debug screen.
     */
    public Map<String, String> getConfigInfoForDev() {
        Map<String, String> all = DispatcherContext.getInstance().getAllConfig();
        return all == null ? new HashMap<String, String>() : all;
    }
}
