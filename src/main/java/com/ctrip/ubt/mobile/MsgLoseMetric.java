/*
 * Holds the data-loss metric name, plus a static tag map and an atomic counter for each of four
 * LoseReason values. initTag fills every tag map with the app id, app version and the matching
 * reason name; until it runs, the maps are empty. All members are static, and the private
 * constructor keeps the class from being instantiated.
 */
package com.ctrip.ubt.mobile;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class MsgLoseMetric
{
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String METRIC_NAME = "sdk_fx_ubt_mobile_dataloss";

    public static Map<String, String> NOPVMetricTag = new HashMap<>();
    public static Map<String, String> ErrorArgMetricTag = new HashMap<>();
    public static Map<String, String> RepeatMetricTag = new HashMap<>();
    public static Map<String, String> MaxPerSecMetricTag = new HashMap<>();


    /**
     * Counters start at 0 and are atomic, so increments from several threads need no locking.
     */
    public static AtomicInteger NOPV_Num = new AtomicInteger(0);

    public static AtomicInteger ERRORArg_Num = new AtomicInteger(0);

    public static AtomicInteger Repeat_Num = new AtomicInteger(0);

    public static AtomicInteger MaxPerSec_Num = new AtomicInteger(0);


    /**
     * initTag stores the name() of four of these constants as the reason tag value, e.g.
     * "drop_by_repeat".
     */
    public static enum LoseReason  {

        insert_failed,

        drop_by_prior,

        drop_by_expire,

        drop_by_force,

        drop_by_args,

        drop_by_nopv,

        drop_by_repeat,

        drop_by_maxpersec;

        public static ChangeQuickRedirect changeQuickRedirect;

    }

    private MsgLoseMetric()
    {

    }

    public static void initTag(String appId, String appVer)
    {


        if(changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{appId, appVer}, null, changeQuickRedirect, true, 8680, new Class[]{String.class, String.class}, Void.TYPE)){
            PatchProxy.accessDispatchVoid(new Object[]{appId, appVer}, null, changeQuickRedirect, true, 8680, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }

        // A null or blank argument returns before any map is touched, so a rejected call leaves
        // all four maps as they were.
        if (appId == null || appVer == null)
        {
            return;
        }

        // Blankness is judged after trim, but the untrimmed value is stored, so " 1.0 " keeps its
        // spaces.
        if (appId.trim().length() < 1 || appVer.trim().length() < 1)
        {
            return;

        }


        // Repeated calls overwrite the same three keys in each map. Example: initTag("100", "2.1")
        // makes RepeatMetricTag hold appId=100, appVer=2.1 and reason=drop_by_repeat.
        NOPVMetricTag.put("appId", appId);
        NOPVMetricTag.put("appVer", appVer);
        NOPVMetricTag.put("reason",LoseReason.drop_by_nopv.name());


        ErrorArgMetricTag.put("appId", appId);
        ErrorArgMetricTag.put("appVer", appVer);
        ErrorArgMetricTag.put("reason",LoseReason.drop_by_args.name());


        RepeatMetricTag.put("appId", appId);
        RepeatMetricTag.put("appVer", appVer);
        RepeatMetricTag.put("reason",LoseReason.drop_by_repeat.name());


        MaxPerSecMetricTag.put("appId", appId);
        MaxPerSecMetricTag.put("appVer", appVer);
        MaxPerSecMetricTag.put("reason",LoseReason.drop_by_maxpersec.name());

    }


}
