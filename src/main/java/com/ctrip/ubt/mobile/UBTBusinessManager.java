/*
 * Singleton relay between event sources and registered callbacks. Callbacks are installed through
 * the setters and the add/remove methods, and the trigger methods forward their arguments to
 * whatever is currently registered. A page-view trigger fans out in a fixed order: first the
 * deprecated single listener, then each listener in the list, then the usage-statistics callback.
 * Sensor, click and client-IP triggers each go to one listener, and a trigger with nothing
 * registered does nothing. getUBTPersistVid delegates to the LoadTimeMetric singleton.
 */
package com.ctrip.ubt.mobile;

import com.ctrip.ubt.mobile.metric.LoadTimeMetric;
import com.ctrip.ubt.mobile.metric.worm.ClientIPModel;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class UBTBusinessManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final static String tag = "UBTBusinessManager";
    private IUBTExtraKeyDataListener pageViewListener;
    private IUBTExtraDataListener sensorCheckListener;
    private IUBTExtraDataListener clickActionListener;
    private IUBTClientIPDataListener clientIPDataListener;
    /**
     * With a copy-on-write list, adds and removes made during triggerPageViewAction do not disturb
     * the loop, which walks the snapshot taken when it began. Adding the same listener twice makes
     * it run twice per page view.
     */
    private List<IUBTExtraKeyDataListener> iPageViewChangeListenerLists  = new CopyOnWriteArrayList<>();

    public static class UBTBusinessManagerHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Created when the holder class is first loaded, on the first getInstance call, so exactly
         * one instance exists.
         */
        private static final UBTBusinessManager INSTANCE = new UBTBusinessManager();

        private UBTBusinessManagerHolder() {
        }
    }

    public static UBTBusinessManager getInstance() {


        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8684, new Class[0], UBTBusinessManager.class)) {
            return (UBTBusinessManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8684, new Class[0], UBTBusinessManager.class);
        } else
            return UBTBusinessManagerHolder.INSTANCE;
    }

    public void addPageViewChangeListener(IUBTExtraKeyDataListener listener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8685, new Class[]{IUBTExtraKeyDataListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{listener}, this, changeQuickRedirect, false, 8685, new Class[]{IUBTExtraKeyDataListener.class}, Void.TYPE);
            return;
        }

        // Null listeners are ignored, so the list never receives null from this method.
        if (listener == null) {
            return;
        }
        iPageViewChangeListenerLists.add(listener);
    }

    public void removePageViewChangeListener(IUBTExtraKeyDataListener listener) {
        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 8686, new Class[]{IUBTExtraKeyDataListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{listener}, this, changeQuickRedirect, false, 8686, new Class[]{IUBTExtraKeyDataListener.class}, Void.TYPE);
            return;
        }

        if (listener == null) {
            return;
        }
        // List.remove drops only the first equal entry, so a listener added twice stays registered
        // once.
        iPageViewChangeListenerLists.remove(listener);
    }

    /**
     * Single-slot listener kept beside the list. A new value replaces the old one, and null
     * unregisters it.
     */
    @Deprecated
    public void setPageViewListener(IUBTExtraKeyDataListener listener) {
        this.pageViewListener = listener;
    }


    /**
     * Each of these setters replaces the one listener for its event; null makes the matching
     * trigger call nothing.
     */
    public void setSensorCheckListener(IUBTExtraDataListener listener) {
        this.sensorCheckListener = listener;
    }


    public void setClickActionListener(IUBTExtraDataListener listener) {
        this.clickActionListener = listener;
    }


    public void setClientIPDataListener(IUBTClientIPDataListener listener) {
        this.clientIPDataListener = listener;
    }

    public void triggerPageViewAction(String logicPageName, Map<String, String> extra) {


        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{logicPageName, extra}, this, changeQuickRedirect, false, 8690, new Class[]{String.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{logicPageName, extra}, this, changeQuickRedirect, false, 8690, new Class[]{String.class, Map.class}, Void.TYPE);
            return;
        }

        // The single listener is called outside the try below, so an exception from it ends the
        // trigger before the list or the usage callback runs.
        if (pageViewListener != null) {
            pageViewListener.onResult(logicPageName, extra);
        }

        if(iPageViewChangeListenerLists != null && !iPageViewChangeListenerLists.isEmpty()) {
            // The try wraps the whole loop, so an exception from one listener is logged and the
            // listeners after it are skipped for this event; the usage callback below still runs.
            try {
                for (IUBTExtraKeyDataListener pageViewChangeListener:iPageViewChangeListenerLists) {
                    if(pageViewChangeListener != null)
                        pageViewChangeListener.onResult(logicPageName, extra);
                }
            }
            catch (Exception e) {
                LogCatUtil.e(tag,"iPageViewChangeListenerLists exception", e);
            }
        }

        if(usageStatisticsCallBack != null){
            usageStatisticsCallBack.pageChangeTrigger(logicPageName,extra);
        }
    }


    public void triggerSensorCheck(Map<String, String> extra) {


        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{extra}, this, changeQuickRedirect, false, 8688, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{extra}, this, changeQuickRedirect, false, 8688, new Class[]{Map.class}, Void.TYPE);
            return;
        }


        // The map is handed on as given, not copied, so the listener sees the caller's object.
        if (sensorCheckListener != null) {
            sensorCheckListener.onResult(extra);
        }
    }


    public void triggerClickActionData(Map<String, String> extra) {


        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{extra}, this, changeQuickRedirect, false, 8689, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{extra}, this, changeQuickRedirect, false, 8689, new Class[]{Map.class}, Void.TYPE);
            return;
        }


        if (clickActionListener != null) {
            clickActionListener.onResult(extra);
        }
    }


    public void triggerClientIPChangeAction(List<ClientIPModel> clientIPModels) {


        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{clientIPModels}, this, changeQuickRedirect, false, 8691, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{clientIPModels}, this, changeQuickRedirect, false, 8691, new Class[]{List.class}, Void.TYPE);
            return;
        }


        if (clientIPDataListener != null) {
            clientIPDataListener.onResult(clientIPModels);
        }
    }

    public String getUBTPersistVid() {


        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, 8687, new Class[]{}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 8687, new Class[]{}, String.class);
        }


        // The value comes from the LoadTimeMetric singleton; this class keeps no copy.
        return LoadTimeMetric.getInstance().getPersistVid();
    }
    /**
     * Called after all page-view listeners; only pageChangeTrigger is invoked from this class.
     */
    private IUBTUsageStatisticsCallBack usageStatisticsCallBack;

    public void setUsageStatisticsCallBack(IUBTUsageStatisticsCallBack usageStatisticsCallBack) {
        this.usageStatisticsCallBack = usageStatisticsCallBack;
    }

    public interface IUBTExtraKeyDataListener {
        /**
         * Receives the logical page name and the extra map exactly as passed to
         * triggerPageViewAction.
         */
        void onResult(String logicPageName, Map<String, String> extra);
    }

    public interface IUBTExtraDataListener {
        void onResult(Map<String, String> extra);
    }

    public interface IUBTClientIPDataListener {
        /**
         * Receives the list given to triggerClientIPChangeAction, as the same object.
         */
        void onResult(List<ClientIPModel> clientIPModels);
    }

    public interface IUBTUsageStatisticsCallBack{
        void pageChangeTrigger(String pageId, Map<String, String> options);
        void appUsageDuration();
    }
}
