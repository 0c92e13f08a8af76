/*
 * Holds the process-wide dispatcher state: one lazily created instance keeps the application
 * Context and a ConfigService. Each typed getter reads a named setting through the static
 * ConfigService.getSettings with that Context and passes along a default. Boolean switches compare
 * the stored text with "1". Percentage switches compare a per-device bucket from 1 to 100, stored
 * under UBT_RANDOM, with a configured threshold. The Context stays null until
 * initContextAndConfigURL or initUBTContext runs, and only the former also creates the
 * ConfigService that the map update, getAllConfig and updataPvid need.
 */
package com.ctrip.ubt.mobile.common;

import android.content.Context;
import android.location.Location;
import android.text.TextUtils;

import com.ctrip.ubt.mobile.service.ConfigService;
import com.ctrip.ubt.mobile.util.NetworkUtil;
import com.ctrip.ubt.mobile.util.SystemUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * UBT 数据采集
 *
 */
public class DispatcherContext {

    private static DispatcherContext instance;
    /**
     * Null until one of the init methods sets it; contextInitHasComplete reports exactly this, and
     * both init methods ignore later calls once it is set.
     */
    private Context context = null;
    /**
     * Created by initContextAndConfigURL or replaced by startLoadConfig; methods that use it
     * directly skip their work, or return null, while it is null.
     */
    private ConfigService config;

    public boolean openTraceObjectParamsFix() {
        return false;
    }

    public boolean contextInitHasComplete() {
        return context != null;
    }

    private DispatcherContext() {
    }

    public static DispatcherContext getInstance() {
        // The null check is repeated inside the lock so that two threads passing the first check
        // together still build only one instance.
        if (instance == null) {
            synchronized (DispatcherContext.class) {
                if (instance == null) {
                    instance = new DispatcherContext();
                }
            }
        }
        return instance;
    }

    public boolean addEventDisabled() {
        // Any stored value other than exactly "1", such as "true", reads as off.
        boolean currentValue = getConfigString("DISABLED", "0").equals("1");
        return currentValue;
    }

    public boolean useTCPLongConnection() {
        boolean currentValue = getConfigString("L_TCP", "0").equals("1");
        return currentValue;
    }

    public boolean useTCPRefactoring() {
        boolean currentValue = getConfigString("HEADER_TCP", "1").equals("1");
        return currentValue;
    }

    public boolean useHttpSendError() {
        boolean currentValue = getConfigString("USE_HTTP", "1").equals("1");
        return currentValue;
    }

    public boolean useHttpPost() {
        boolean currentValue = getConfigString("USE_HTTP_POST", "1").equals("1");
        return currentValue;
    }


    public boolean useDirectSendData() {
        boolean currentValue = getConfigString("USE_DIRECT_SENDDATA", "1").equals("1");
        return currentValue;
    }

    public int getMaxPackageCount() {
        int currentValue = getConfigInt("DISPATCH_MAX_PACKAGE", 10);
        return currentValue;
    }

    public boolean switchTcpToHttp() {
        // The threshold defaults to 100, so with no setting no bucket (1..100) exceeds it and the
        // result is false; with USE_TCP at 70, devices in buckets 71 to 100 get true.
        int tmpValue = getConfigInt("USE_TCP", 100);
        return getAndUpdateRandomValue() > tmpValue;
    }

    public boolean switchANRTrack() {
        // The default 0 keeps every device off; with ANR_TRACK at 25, buckets 1 to 25 are on. All
        // percentage switches share one bucket, so a device with a low bucket falls inside every
        // rollout at once.
        int tmpValue = getConfigInt("ANR_TRACK", 0);
        return getAndUpdateRandomValue() <= tmpValue;
    }

    public boolean switchActionTrack() {
        int tmpValue = getConfigInt("T_ACT_TRACK", 0);
        return getAndUpdateRandomValue() <= tmpValue;
    }

    public boolean useUbtEmbeddedSource() {
        boolean currentValue = getConfigString("EmbeddedSource", "1").equals("1");
        return currentValue;
    }

    public boolean openServerIP() {
        int tmpValue = getConfigInt("USE_SERVER_IP", 0);
        return getAndUpdateRandomValue() <= tmpValue;
    }

    public boolean usePVSpecify() {
        boolean currentValue = getConfigString("USE_PVSpecify", "1").equals("1");
        return currentValue;
    }

    public boolean openUseCacheSid() {
        boolean currentValue = getConfigString("CACHE_SID", "0").equals("1");
        return currentValue;
    }

    public int getSensorCheckTime() {
        int currentValue = getConfigInt("SENSOR_CHECK_TIME", 30);
        return currentValue;
    }

    public List<String> getPrefixBlackList() {
        return getBlackList("PREFIXBLACKLIST");
    }

    public List<String> getSuffixBlackList() {
        return getBlackList("SUFFIXBLACKLIST");
    }

    public List<String> getExactMappingBlackList() {
        return getBlackList("EXACTBLACKLIST");
    }

    public boolean validationKey() {
        return "1".equals(getConfigString("enableValidation", "1"));
    }

    /**
     * Splits a comma-separated setting and drops empty pieces, so "a,,b" yields [a, b]; only the
     * whole string is trimmed, so "a, b" keeps " b" with its space. A missing key or any exception
     * gives an empty list, never null.
     */
    private List<String> getBlackList(String key) {
        List<String> result = new ArrayList<String>();
        try {
            if (!TextUtils.isEmpty(key)) {
                String blackListConfig = getConfigString(key, "").trim();
                if (!TextUtils.isEmpty(blackListConfig)) {
                    String[] blackListArray = blackListConfig.split(",");
                    if (blackListArray != null && blackListArray.length > 0) {
                        for (int i = 0; i < blackListArray.length; i++) {
                            if (!TextUtils.isEmpty(blackListArray[i])) {
                                result.add(blackListArray[i]);
                            }
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public int genUBTRandom() {
        Random ran = new Random();
        // nextInt(100) gives 0..99, and adding one gives a bucket from 1 to 100; it is stored so
        // later reads reuse it.
        int val = ran.nextInt(100) + 1;
        updateConfig("UBT_RANDOM", String.valueOf(val));
        return val;
    }

    public Context getContext() {
        return context;
    }

    public int getAndUpdateRandomValue() {
        int val = getConfigInt("UBT_RANDOM", 0);
        // A stored value outside 1..100, including the default 0 when nothing is stored, triggers
        // a new draw; a valid one is returned unchanged, which keeps a device's bucket stable.
        if (val > 0 && val <= 100) {
            return val;
        } else {
            return genUBTRandom();
        }
    }


    /**
     * Only the first call that finds context null takes effect; the argument must be non-null. If
     * initUBTContext ran first, this call does nothing and config stays unset.
     */
    public void initContextAndConfigURL(Context context, String configURL) {
        if (this.context == null) {
            synchronized (DispatcherContext.class) {
                if (this.context == null) {
                    this.context = context.getApplicationContext();
                    this.config = new ConfigService(this.context, configURL);
                }
            }
        }
    }

    /**
     * Accepts a null argument and uses the given Context when it has no application Context, but
     * never creates the ConfigService.
     */
    public void initUBTContext(Context context) {
        if (this.context == null && context != null) {
            synchronized (DispatcherContext.class) {
                if (this.context == null) {
                    if (context.getApplicationContext() == null) {
                        this.context = context;
                    } else {
                        this.context = context.getApplicationContext();
                    }
                }
            }
        }
    }

    /**
     * Always builds a fresh ConfigService from the current Context, replacing any earlier one, so
     * call it after a Context has been set.
     */
    public void startLoadConfig(String configURL) {
        this.config = new ConfigService(context, configURL);

        if (config != null) {
            config.startLoadConfig();
        }
    }

    /**
     * Is a no-op while no ConfigService exists, whereas updateConfig(String, String) writes
     * through the static helper and needs only the Context.
     */
    public void updateConfig(Map<String, String> mapConfig) {
        if (config != null) {
            config.commit(mapConfig);
        }
    }

    public Map<String, String> getAllConfig() {
        if (config != null) {
            return config.getAllConfig();
        } else {
            return null;
        }
    }

    public long getCurrentBootCount() {
        return currentBootCount;
    }

    /**
     * Static, so the count outlives instance changes; it stays 0 until saveMainBootCount runs, and
     * FlowInfo uses it to pick a storage key.
     */
    private static long currentBootCount = 0;

    /**
     * Reads the stored count, adds one and writes it back, so calling this once per start numbers
     * starts 1, 2, 3.
     */
    public void saveMainBootCount() {
        currentBootCount = getConfigLong("UBT_BOOTCOUNT", 0);
        currentBootCount++;
        updateConfig("UBT_BOOTCOUNT", String.valueOf(currentBootCount));
    }

    public void updateConfig(String key, String value) {
        ConfigService.updateSettings(context, key, value);
    }

    public void updataPvid(String key, String value){
        if (config != null) {
            config.apply(key, value);//更新某个key的value
        }
    }

    public String getConfigString(String key, String defaultValue) {
        return ConfigService.getSettings(context, key, defaultValue);
    }

    public int getConfigInt(String key, int defaultValue) {
        // Integer.parseInt throws NumberFormatException when the stored text is not a whole
        // number, so a malformed setting ends in an exception here rather than in the default.
        return Integer.parseInt(ConfigService.getSettings(context, key, String.valueOf(defaultValue)));
    }

    public long getConfigLong(String key, long defaultValue) {
        return Long.parseLong(ConfigService.getSettings(context, key, String.valueOf(defaultValue)));
    }

    public short getConfigShort(String key, short defaultValue) {
        return Short.parseShort(ConfigService.getSettings(context, key, String.valueOf(defaultValue)));
    }

    public int getDispathPeriod() {
        // Defaults in milliseconds are 15000 on Wi-Fi, 20000 on 4G/5G, 30000 on 3G and 60000
        // otherwise; a stored value of 0 or below falls back to 30000.
        int defaultValue = 30 * 1000, value = -1;
        int type = NetworkUtil.getNetworkType(context);
        if (type == Constant.NET_TYPE_WIFI) {
            value = getConfigInt("DISPATCH_PERIOD_WIFI", 15 * 1000);
        } else if (type == Constant.NET_TYPE_4G || type == Constant.NET_TYPE_5G) {
            value = getConfigInt("DISPATCH_PERIOD_CELLULAR_4G", 20 * 1000);
        } else if (type == Constant.NET_TYPE_3G) {
            value = getConfigInt("DISPATCH_PERIOD_CELLULAR_3G", 30 * 1000);
        } else { 	// EDGE 、GPRS
            value = getConfigInt("DISPATCH_PERIOD_CELLULAR_2G", 60 * 1000);
        }

        return value > 0 ? value : defaultValue;
    }

    public int getConfigPeriod() {
        // The default is one hour on Wi-Fi, 4G/5G and 3G and six hours (21600000 ms) otherwise; a
        // non-positive stored value gives 360000 ms, six minutes.
        int value = -1;

        int type = NetworkUtil.getNetworkType(context);
        if (type == Constant.NET_TYPE_WIFI) {
            value = getConfigInt("CONFIG_UPDATEPERIOD_WIFI", 60 * 60 * 1000);
        } else if (type == Constant.NET_TYPE_4G || type == Constant.NET_TYPE_5G) {
            value = getConfigInt("CONFIG_UPDATEPERIOD_CELLULAR_4G", 60 * 60 * 1000);
        } else if (type == Constant.NET_TYPE_3G) {
            value = getConfigInt("CONFIG_UPDATEPERIOD_CELLULAR_3G", 60 * 60 * 1000);
        } else { 	// EDGE 、GPRS
            value = getConfigInt("CONFIG_UPDATEPERIOD_CELLULAR_2G", 60 * 60 * 1000 * 6);
        }

        return value > 0 ? value : 6 * 60 * 1000;
    }

    public short getPriorByType(String type) {
        // MESSAGE_PRIORITY is read only when the type-specific value is 0 or negative; with
        // MESSAGE_PRIORITY_pv at 0 and MESSAGE_PRIORITY at 2, type "pv" gets 2.
        int priority = getConfigShort("MESSAGE_PRIORITY_" + type, (short) 4);
        if (priority <= 0) {
            priority = getConfigShort("MESSAGE_PRIORITY", (short) 4);
        }
        return (short) priority;
    }

    public short getPriorByType(String type, short defaultPriority) {
        // Same fallback, with the caller's default used for both keys.
        int priority = getConfigShort("MESSAGE_PRIORITY_" + type, defaultPriority);//每个key都加前缀
        if (priority <= 0) {
            priority = getConfigShort("MESSAGE_PRIORITY", defaultPriority);
        }
        return (short) priority;
    }

    public long getTTLByType(String type) {
        // 604800000 ms is seven days; a non-positive type-specific TTL falls back to the general
        // MESSAGE_TTL.
        long ttl = getConfigLong("MESSAGE_TTL_" + type, 604800000L);
        if (ttl <= 0) {
            ttl = getConfigLong("MESSAGE_TTL", 604800000L);
        }
        return ttl;
    }

    public Location getGPSLocation() {
        return SystemUtil.getGPSLocation(context);
    }

    public String getNetworkName() {
        return NetworkUtil.getNetworkName(context);
    }

}
