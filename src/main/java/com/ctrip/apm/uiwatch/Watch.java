/*
 * Tracks whether each opened Activity, keyed by its hashCode, has rendered meaningful content, and
 * records when the watch ended. startWatch flags the page as watching, fetches its WatchEntry from
 * the collector, schedules a 15-second TimeoutCheck and picks a scan by page type: a repeated
 * depth-first search of the decor view for visible text, a one-shot pixel check through
 * UIWatchExecutor, or none for Flutter pages. Endings from found text, timeout, load failure or
 * the user leaving go through finishWatch; logH5New does the same with a caller's time. These
 * clear the watching flag, deactivate the entry and hand it to the WatchCallback, so only the
 * first ending is recorded. Shared static state holds the watching hashes, ignored texts,
 * direct-show view classes, page-type class sets and a reorder provider, while the singleton owns
 * the entry collector and URL blacklist. Each method first asks PatchProxy, and when its result is
 * supported that result replaces the method body.
 */
package com.ctrip.apm.uiwatch;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class Watch {


    public static final String TAG = "CTUIWatch";
    /**
     * Patch redirect consulted by every PatchProxy.proxy call in this class; each nested anonymous
     * class declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 正在打开的页面 ,uiwatch 正在检测的页面
     */
    public static Set<Integer> watchingHashes = new HashSet<>();


    /**
     * 需要检查文字时，需要忽略的文字
     */
    public static List<String> ignoreText = Arrays.asList("精彩即将呈现",
            "再试一次",
            "请检查网络设置后再试",
            "网络不给力_正在加载中");

    /**
     * The scan stops early once this many qualifying TextViews are collected and
     * findTextViewWithText reports success; for example, the fifth visible text ends the search.
     */
    private static final int maxTextViewsCount = 5;
    private static final int minTextViewsCount = 2;
    private static final int middleTextViewsCount = 5;
    /**
     * 只要存在改类型的view，就立刻显示
     */
    public static List<Class> directShowViewClass = new ArrayList<>();

    /**
     * When set, supplies the ordering key for each child during the view-tree scan; null keeps
     * plain drawing order.
     */
    private static ReOrderProvider reOrderProvider;
    public static boolean DEBUG = false;

    /**
     * Holds one WatchEntry per activity hashCode; startWatch reads it and removeEntry deletes from
     * it.
     */
    private WatchEntryCollector collector = new WatchEntryCollector();
    private WatchCallback handle;
    /**
     * Substrings matched against an entry's URL by isBlackListUrl; a matching entry is never
     * recorded as finished or timestamped.
     */
    private final HashSet<String> watchBlackList = new HashSet<>();


    /**
     * Runs the pixel check started by scanWithPix.
     */
    public UIWatchExecutor executor = new UIWatchExecutor();

    /**
     * Page-type markers for getPageType; a null set leaves that type unmatchable, and the sets are
     * checked in the order H5, CRN, Flutter.
     */
    public static Set<Class> h5Classes;
    public static Set<Class> crnClasses;
    public static Set<Class> flutterClasses;

    /**
     * Eagerly created singleton; the nested scan runnables reach it through getInstance.
     */
    private static final Watch instance = new Watch();

    private Watch() {
    }

    public static Watch getInstance() {
        return instance;
    }

    /**
     * Keeps the full screen width and removes top and bottom bands by multiplying screen height by
     * the entry's edge-ignore values; for example, height 2000 with 0.1 and 0.05 gives top 200 and
     * bottom 1900. Screen metrics are used, not the window's size.
     */
    public static Rect getScanRect(WatchEntry currentEntry) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{currentEntry}, null, changeQuickRedirect, true, 429, new Class[]{WatchEntry.class}, Rect.class);
        if (proxyResult.isSupported) {
            return (Rect) proxyResult.result;
        }
        DisplayMetrics dm = FoundationContextHolder.getContext().getResources().getDisplayMetrics();

        final int screenW = dm.widthPixels;
        final int screenH = dm.heightPixels;
        int ignoreTop = (int) (screenH * currentEntry.getEdgeIgnoreTop());
        int ignoreBottom = (int) (screenH * currentEntry.getEdgeIgnoreBottom());
        final Rect rect = new Rect();
        rect.top = ignoreTop;
        rect.bottom = screenH - ignoreBottom;
        rect.left = 0;
        rect.right = screenW;
        return rect;
    }

    /**
     * Uses only the view's on-screen visible part, so a view clipped out of the band fails even if
     * its layout bounds overlap it.
     */
    private boolean inRegion(Rect rect, View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rect, view}, this, changeQuickRedirect, false, 430, new Class[]{Rect.class, View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Rect global = new Rect();
        view.getGlobalVisibleRect(global);
        return Rect.intersects(global, rect);
    }

    /**
     * Counts one scan pass; the content-scan runnable calls it once per run, before the tree walk.
     */
    public void increaseCheckTimes(int hash) {
        if (PatchProxy.proxy(new Object[]{new Integer(hash)}, this, changeQuickRedirect, false, 437, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        WatchEntry entry = getCurrentEntry(hash);
        entry.checkTimes++;
    }

    /**
     * The error type is set before finishWatch, so the callback handed the entry already sees it;
     * doLog still runs when finishWatch returns early because the entry was already finished.
     */
    public void onCrnLoadFailed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 439, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        WatchEntry currentEntry = Watch.getInstance().getCurrentEntry(activity.hashCode());
        if (currentEntry == null) {
            return;
        }
        currentEntry.setErrorType("crn-load-fail");
        finishWatch(activity.hashCode());
        if (currentEntry.getLogRenderSender() != null) {
            currentEntry.getLogRenderSender().doLog(true);
        }
    }

    public void onH5LoadFailed(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 440, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        WatchEntry currentEntry = Watch.getInstance().getCurrentEntry(activity.hashCode());
        // The tag is cleared before the null-entry check, so it is reset even for an activity that
        // was never watched.
        activity.getWindow().getDecorView().setTag(com.ctrip.ct.R.id.uiwatch_h5_error_tag, null);
        if (currentEntry == null) {
            return;
        }
        currentEntry.setErrorType("h5-load-fail");
        finishWatch(activity.hashCode());
        if (currentEntry.getLogRenderSender() != null) {
            currentEntry.getLogRenderSender().doLog(true);
        }
    }

    /**
     * Stricter than inRegion: it also requires visible(view), meaning the view and its ancestors
     * are shown and some part is unclipped on screen.
     */
    private boolean inRegionAndShow(Rect rect, View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rect, view}, this, changeQuickRedirect, false, 431, new Class[]{Rect.class, View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Rect global = new Rect();
        view.getGlobalVisibleRect(global);
        if (Rect.intersects(global, rect) && this.visible(view)) {
            return true;
        }
        return false;
    }

    /**
     * 设置页面是否正在 watch
     */
    public void setWatching(int hashCode, boolean isWatching) {
        if (PatchProxy.proxy(new Object[]{new Integer(hashCode), new Byte(isWatching ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 424, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Keyed by Activity.hashCode(); adding a hash twice or removing an absent one has no
        // effect, since the set keeps a single copy.
        if (isWatching) {
            watchingHashes.add(hashCode);
        } else {
            watchingHashes.remove(hashCode);
        }
    }

    /**
     * Static check against the shared set; startWatch uses it to ignore a repeat start while a
     * watch is live.
     */
    public static boolean isWatching(Activity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 423, new Class[]{Activity.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (watchingHashes.contains(activity.hashCode())) {
            LogUtil.i(TAG, activity.getClass().getName() + " is watching");
            return true;
        }
        return false;
    }

    /**
     * Matching uses List.contains on the exact runtime class, so subclasses of a registered class
     * do not qualify; a class added twice is stored twice.
     */
    public static void addDirectShowViewClass(Class viewClass) {
        if (PatchProxy.proxy(new Object[]{viewClass}, null, changeQuickRedirect, true, 432, new Class[]{Class.class}, Void.TYPE).isSupported) {
            return;
        }
        directShowViewClass.add(viewClass);
    }

    /**
     * Runnable scheduled by startWatch for 15 s; the weak reference lets the activity be collected
     * meanwhile, and in that case the run does nothing.
     */
    public static class TimeoutCheck implements Runnable {

        public static ChangeQuickRedirect changeQuickRedirect;
        private final WeakReference<Activity> activityRef;
        private UIWatchExecutor uiWatchExecutor;

        public TimeoutCheck(Activity activity, UIWatchExecutor uiWatchExecutor) {
            this.activityRef = new WeakReference<>(activity);
            this.uiWatchExecutor = uiWatchExecutor;
        }

        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 462, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            Activity activity = this.activityRef.get();
            if (activity != null) {
                // The exception page is computed from the decor view at the moment the timeout
                // fires.
                Watch.getInstance().onCheckTimeout(activity.hashCode(), UIWatchExecutor.getExceptionPage(activity.getWindow().getDecorView()));
            }
        }
    }

    /**
     * Records a check-time-out ending; if the entry already finished, finishWatch does nothing,
     * but the error type, exception page and log call still happen.
     */
    public void onCheckTimeout(int hash, String exceptionPage) {
        if (PatchProxy.proxy(new Object[]{new Integer(hash), exceptionPage}, this, changeQuickRedirect, false, 442, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        WatchEntry currentEntry = Watch.getInstance().getCurrentEntry(hash);
        if (currentEntry == null) {
            return;
        }
        currentEntry.setErrorType("check-time-out");
        currentEntry.setExceptionPage(exceptionPage);

        finishWatch(hash);
        if (currentEntry.getLogRenderSender() != null) {
            currentEntry.getLogRenderSender().doLog(true);
        }

    }

    /**
     * Delegates to the collector; most callers here return early on a null result.
     */
    public WatchEntry getCurrentEntry(int hash) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Integer(hash)}, this, changeQuickRedirect, false, 436, new Class[]{Integer.TYPE}, WatchEntry.class);
        if (proxyResult.isSupported) {
            return (WatchEntry) proxyResult.result;
        }
        return collector.get(hash);
    }

    /**
     * Only the first call for an active, named, non-blacklisted entry with a positive start time
     * records a finish; for an unnamed or blacklisted entry it only clears the watching flag.
     * setActive(false) makes later calls for the same hash no-ops, whether they
     * come from timeout, load failure or a scan result.
     */
    public synchronized void finishWatch(int hash) {
        if (PatchProxy.proxy(new Object[]{new Integer(hash)}, this, changeQuickRedirect, false, 443, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        WatchEntry currentEntry = getCurrentEntry(hash);
        if (currentEntry == null || !currentEntry.isActive() || currentEntry.getStartTime() <= 0) {
            return;
        }
        // An unnamed or blacklisted entry stays active, so its timeout is not cancelled here and
        // no callback fires.
        if (TextUtils.isEmpty(currentEntry.getClassName()) || isBlackListUrl(currentEntry.getUrl())) {
            setWatching(hash, false);
            return;
        }

        setWatching(hash, false);
        // Deactivating before cancelling the timeout and calling back makes every later finish
        // path stop at the guard above; because the method is synchronized, two paths cannot both
        // pass it.
        currentEntry.setActive(false);
        currentEntry.cancelTimeout();
        currentEntry.setFinishTime(System.currentTimeMillis());
        if (handle != null) {
            handle.callback(currentEntry);
        }
        LogUtil.i(TAG, currentEntry.toString());
    }

    /**
     * Same ending sequence as the load-failure handlers, with error type user-leave-page; a page
     * that already finished keeps its finish time because finishWatch then returns early.
     */
    public void onUserLeavePage(Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 441, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (activity == null) {
            return;
        }
        int hashCode = activity.hashCode();

        WatchEntry currentEntry = Watch.getInstance().getCurrentEntry(hashCode);
        if (currentEntry == null) {
            return;
        }
        currentEntry.setErrorType("user-leave-page");

        finishWatch(hashCode);
        if (currentEntry.getLogRenderSender() != null) {
            currentEntry.getLogRenderSender().doLog(true);
        }

    }

    /**
     * Plain substring test against each key; for example, the key "/pay/" blacklists any URL
     * containing it. A null URL is never blacklisted, and null keys are skipped.
     */
    public boolean isBlackListUrl(String url) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 451, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) return (Boolean) proxyResult.result;
        if (url == null) {
            return false;
        }
        if (!watchBlackList.isEmpty()) {
            for (String key : watchBlackList) {
                if (key != null && url.contains(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Uses the same five guards as markPostAndDrawTime and updateViewsCount: only a live, named,
     * non-blacklisted entry with a positive start time is stamped.
     */
    public void markDrawTime(int hash) {
        if (PatchProxy.proxy(new Object[]{new Integer(hash)}, this, changeQuickRedirect, false, 446, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        WatchEntry currentEntry = getCurrentEntry(hash);
        if (currentEntry == null || !currentEntry.isActive() || TextUtils.isEmpty(currentEntry.getClassName()) || isBlackListUrl(currentEntry.getUrl()) || currentEntry.getStartTime() <= 0) {
            return;
        }
        currentEntry.setDrawTime(System.currentTimeMillis());
    }

    public void markPostAndDrawTime(int hash) {
        if (PatchProxy.proxy(new Object[]{new Integer(hash)}, this, changeQuickRedirect, false, 447, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        WatchEntry currentEntry = getCurrentEntry(hash);
        if (currentEntry == null || !currentEntry.isActive() || TextUtils.isEmpty(currentEntry.getClassName()) || isBlackListUrl(currentEntry.getUrl()) || currentEntry.getStartTime() <= 0) {
            return;
        }
        currentEntry.setPostAndDrawTime(System.currentTimeMillis());
    }

    /**
     * The content scan passes the number of text views found as childCount and the number of
     * direct-show views as textViewCount.
     */
    public void updateViewsCount(int hash, int childCount, int textViewCount) {
        if (PatchProxy.proxy(new Object[]{new Integer(hash), new Integer(childCount), new Integer(textViewCount)}, this, changeQuickRedirect, false, 448, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        WatchEntry currentEntry = getCurrentEntry(hash);
        if (currentEntry == null || !currentEntry.isActive() || TextUtils.isEmpty(currentEntry.getClassName()) || isBlackListUrl(currentEntry.getUrl()) || currentEntry.getStartTime() <= 0) {
            return;
        }
        currentEntry.setViewsCount(childCount, textViewCount);
    }

    /**
     * Static entry point used by the scan runnable; the result comes from reCalcScanRect.
     */
    public static Rect resolveScanRect(WatchEntry currentEntry, Rect rect2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{currentEntry, rect2}, null, changeQuickRedirect, true, 452, new Class[]{WatchEntry.class, Rect.class}, Rect.class);
        if (proxyResult.isSupported) {
            return (Rect) proxyResult.result;
        }
        return reCalcScanRect(currentEntry, rect2);
    }

    /**
     * 核心方法，检查view中是否有 TextView(text!=null) 并且在 rect 范围内。
     * <p>
     * 算法:DFS，深度优先
     */
    private boolean findTextViewWithText(Rect rect, View v, List<TextView> textViews, List<View> directShowView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{rect, v, textViews, directShowView}, this, changeQuickRedirect, false, 434, new Class[]{Rect.class, View.class, List.class, List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // The whole subtree is pruned when this node's visible area misses the scan band.
        if (!inRegion(rect, v)) {
            // not in region
            return false;
        }

        // Also returns true at once when the caller's list already holds five entries.
        if (textViews.size() >= maxTextViewsCount) {
            return true;
        }

        if (v instanceof TextView) {

            final TextView textView = (TextView) v;
            final String text = textView.getText().toString();
            // A TextView counts only if it is visible within the band, its text has at least two
            // characters, and the whole text is not in ignoreText; for example, a one-character
            // label is skipped.
            if (inRegionAndShow(rect, v) && text.length() > 1 && !ignoreText.contains(text)) {
                textViews.add(textView);
            }
            if (textViews.size() >= maxTextViewsCount) {
                return true;
            }
        } else if (v instanceof ViewGroup) {


            // 收集子view的区域，父view的是否被子view覆盖机
            List<Rect> rects = new ArrayList<>();
            // Children come back in descending key order, topmost drawing index first, so covering
            // siblings are seen before what they cover.
            Map<Integer, View> subMap = reOrderSubViews((ViewGroup) v);
            // A null map means the reorder provider gave null for some child; the group and its
            // subtree then count as having nothing.
            if (subMap == null) {
                return false;
            }
            for (View item : subMap.values()) {
                final Rect itemGlobal = new Rect();
                item.getGlobalVisibleRect(itemGlobal);

                // A child whose visible rect lies wholly inside an opaque sibling visited earlier
                // is treated as hidden and skipped along with its subtree.
                if (!rects.isEmpty()) {
                    boolean skip = false;
                    for (Rect rect1 : rects) {
                        if (rect1.contains(itemGlobal)) {
                            skip = true;
                            break;
                        }
                    }
                    //完全遮盖，则跳过
                    if (skip) {
                        continue;
                    }
                }

                // Success anywhere in the subtree ends the whole search immediately.
                if (findTextViewWithText(rect, item, textViews, directShowView)) {
                    return true;
                }


                // 只收集背景不透明且可见的view的区域
                if (item.getBackground() != null && item.getBackground().getAlpha() == 255 && item.isShown()) {
                    rects.add(itemGlobal);
                }
            }

        }

        // Reached by TextViews still under the limit, by ViewGroups after all their children
        // failed, and by other views; the class must match exactly.
        if (directShowViewClass.contains(v.getClass()) && inRegionAndShow(rect, v)) {
            directShowView.add(v);
            return true;
        }


        return false;
    }

    /**
     * Static bridge so the scan runnable can call the private search on a given Watch.
     */
    public static boolean findTextViews(Watch watch, Rect rect2, View window, List<TextView> textViews, List<View> directShowView) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{watch, rect2, window, textViews, directShowView}, null, changeQuickRedirect, true, 453, new Class[]{Watch.class, Rect.class, View.class, List.class, List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return watch.findTextViewWithText(rect2, window, textViews, directShowView);
    }

    /**
     * Maps a child's position to the key used to order the scan, with larger keys visited first;
     * returning null abandons that group.
     */
    public interface ReOrderProvider {
        Integer getReOrder(ViewGroup group, int index);
    }

    private Map<Integer, View> reOrderSubViews(ViewGroup viewGroup) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{viewGroup}, this, changeQuickRedirect, false, 433, new Class[]{ViewGroup.class}, Map.class);
        if (proxyResult.isSupported) {
            return (Map) proxyResult.result;
        }
        System.currentTimeMillis();
        // 按照index 从大到小排序
        Map<Integer, View> map = new TreeMap<>(new Comparator<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public int compare(Integer o1, Integer o2) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{o1, o2}, this, changeQuickRedirect, false, 460, new Class[]{Integer.class, Integer.class}, Integer.TYPE);
                if (proxyResult.isSupported) {
                    return (Integer) proxyResult.result;
                }
                return o2.compareTo(o1);
            }
        });
        // Walks from the last child to the first; with duplicate keys the TreeMap keeps only the
        // child put last, the one with the lower original position.
        for (int i = viewGroup.getChildCount() - 1; i >= 0; i--) {
            View child = viewGroup.getChildAt(i);
            Integer index = i;
            if (reOrderProvider != null) {
                try {
                    index = reOrderProvider.getReOrder(viewGroup, i);
                } catch (Exception e) {
                    // 出错时沿用原始 index
                }
                // If the provider throws, index keeps the original position i, since the
                // assignment never completed.
                if (index == null) {
                    return null;
                }
            }
            map.put(index, child);
        }

        return map;
    }

    /**
     * 设置了自定义边缘忽略时，重新计算扫描区域
     */
    private static Rect reCalcScanRect(WatchEntry currentEntry, Rect rect2) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{currentEntry, rect2}, null, changeQuickRedirect, true, 428, new Class[]{WatchEntry.class, Rect.class}, Rect.class);
        if (proxyResult.isSupported) {
            return (Rect) proxyResult.result;
        }
        // Returns a new Rect, so changes to the result never reach the rect passed in.
        Rect rect3 = new Rect(rect2);
        if (currentEntry != null && currentEntry.hasSetCustomerEdgeIgnore()) {
            rect3 = getScanRect(currentEntry);
        }
        return rect3;
    }

    /**
     * isShown requires this view and every ancestor to be VISIBLE and attached;
     * getGlobalVisibleRect returning false means the view is fully clipped.
     */
    private boolean visible(View view) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 435, new Class[]{View.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (!view.isShown()) {
            return false;
        }
        return view.getGlobalVisibleRect(new Rect());
    }

    /**
     * isAssignableFrom matches the class itself or any subclass, and the first match wins in the
     * order H5, CRN, Flutter, so a class in two sets takes the earlier type.
     */
    public String getPageType(Class<?> aClass) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{aClass}, this, changeQuickRedirect, false, 449, new Class[]{Class.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }

        if (h5Classes != null) {
            for (Class clazz : h5Classes) {
                if (clazz != null && clazz.isAssignableFrom(aClass)) {
                    return "H5";
                }
            }
        }

        if (crnClasses != null) {
            for (Class clazz : crnClasses) {
                if (clazz != null && clazz.isAssignableFrom(aClass)) {
                    return "CRN";
                }
            }
        }

        if (flutterClasses != null) {
            for (Class clazz : flutterClasses) {
                if (clazz != null && clazz.isAssignableFrom(aClass)) {
                    return "Flutter";
                }
            }
        }
        return "Native";
    }

    /**
     * 截取前10个字符
     */
    public String filter(String input) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{input}, this, changeQuickRedirect, false, 450, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Null and strings of up to 10 chars pass through unchanged; for example, a 14-character
        // text keeps its first 10.
        if (null != input && input.length() > 10) {
            return input.substring(0, 10);
        }
        return input;
    }

    /**
     * 默认超时15s
     */
    public void startWatch(final Activity activity, boolean noCheckStart, boolean checkW, boolean onFirstDraw, boolean scanHTML, CTUIWatch.StartWatchCallback runnable) {
        if (PatchProxy.proxy(new Object[]{activity, new Byte(noCheckStart ? (byte) 1 : 0), new Byte(checkW ? (byte) 1 : 0), new Byte(onFirstDraw ? (byte) 1 : 0), new Byte(scanHTML ? (byte) 1 : 0), runnable}, this, changeQuickRedirect, false, 425, new Class[]{Activity.class, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, Boolean.TYPE, CTUIWatch.StartWatchCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The activity's own class must carry UIWatchIgnore, and isAnnotationPresent sees only
        // annotations retained at runtime.
        if (activity.getClass().isAnnotationPresent(UIWatchIgnore.class)) {
            LogUtil.i(TAG, activity.getClass().getName() + " is UIWatchIgnore");
            return;
        }
        // 如果是正在检查的界面
        if (isWatching(activity)) {
            LogUtil.i(TAG, activity.getClass().getName() + " is watching");
            return;
        }
        // The flag is set before the early return below, so even with noCheckStart the page counts
        // as watching and later starts are ignored until a finish clears it.
        setWatching(activity.hashCode(), true);
        // 获取当前 entry
        String pageType = getPageType(activity.getClass());
        WatchEntry currentEntry = collector.get(activity.hashCode());
        currentEntry.setPageType(pageType);
        // Resets the log sender; the failure, timeout and leave handlers call it only when it is
        // non-null.
        currentEntry.setLogRenderSender(null);
        if ("CRN".equals(pageType)) {
            currentEntry.setCrnLoadStep("crn_create_view");
        }

        // With noCheckStart the method stops here, with no startCheck callback, no timeout and no
        // scan.
        if (!noCheckStart) {
            if (handle != null) {
                handle.startCheck();
            }
        } else {
            return;
        }

        // Cancelling first keeps a single pending timeout per entry even if startWatch schedules
        // again.
        currentEntry.cancelTimeout();
        currentEntry.scheduleTimeout(15000L, new TimeoutCheck(activity, executor));

        boolean doPix = false;
        boolean doJS = false;
        // For example, H5 with scanHTML goes to scanWithJS, and H5 without it or CRN with checkW
        // false goes to scanWithPix. CRN with checkW true and Native pages go to scanWithContent,
        // while Flutter starts no scan and waits for the timeout or another ending.
        if (StringUtil.equalsIgnoreCase(pageType, "H5") || (StringUtil.equalsIgnoreCase(pageType, "CRN") && !checkW)) {
            doPix = true;
        }
        if (StringUtil.equalsIgnoreCase(pageType, "H5") && scanHTML) {
            doJS = true;
        }
        // The caller's callback runs after the timeout is scheduled and before the scan begins.
        if (runnable != null) {
            runnable.startWatch();
        }
        if (doJS) {
            scanWithJS();
        } else if (doPix) {
            scanWithPix(activity);
        } else if (!"Flutter".equals(pageType)) {
            scanWithContent(currentEntry, activity, onFirstDraw, checkW);
        }
    }

    public void scanWithJS() {
    }

    /**
     * Builds a polling runnable that rescans every 60 ms until it finishes the watch or the page
     * leaves watchingHashes; the scan band is computed once up front.
     */
    public void scanWithContent(WatchEntry currentEntry, final Activity activity, boolean onFirstDraw, final boolean checkW) {
        if (PatchProxy.proxy(new Object[]{currentEntry, activity, new Byte(onFirstDraw ? (byte) 1 : 0), new Byte(checkW ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 427, new Class[]{WatchEntry.class, Activity.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final Rect scanRect = Watch.getScanRect(currentEntry);
        final WatchEntry entry = currentEntry;
        final Runnable runnable = new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 455, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // Polling stops once a finish path has removed the hash or the entry is a custom
                // watch, because nothing reposts the runnable then.
                if (Watch.watchingHashes.contains(Integer.valueOf(activity.hashCode())) && !entry.isCustomWatch()) {
                    List<TextView> textViews = new ArrayList<>();
                    List<View> directViews = new ArrayList<>();
                    Watch.getInstance().increaseCheckTimes(activity.hashCode());
                    Rect rect = Watch.resolveScanRect(entry, scanRect);
                    boolean result = Watch.findTextViews(Watch.this, rect, activity.getWindow().getDecorView(), textViews, directViews);
                    Watch.this.updateViewsCount(activity.hashCode(), textViews.size(), directViews.size());
                    // Scanned texts are each cut to 10 chars, joined with "_,_" and stored as
                    // scanTexts; for example, "Hotel" and "Search now" give "Hotel_,_Search
                    // now_,_".
                    if (textViews.size() > 0) {

                        Map<String, String> map = new HashMap<>();
                        StringBuilder sb = new StringBuilder();
                        for (TextView textView : textViews) {
                            sb.append(filter(textView.getText().toString())).append("_,_");
                        }
                        String s = sb.toString();
                        LogUtil.i(TAG, "scanTextViews:" + s);
                        map.put("scanTexts", s);
                        entry.setExtParams(map);
                    }
                    // Finishes when the search hit its limit (five texts or a direct-show view) or
                    // found at least two texts; for example, three texts finish, while one text
                    // retries after 60 ms.
                    if (result || textViews.size() >= 2) {
                        // Provider info is attached just before finishing, so the callback sees
                        // it.
                        if (activity instanceof CTUIWatchInfoProvider) {
                            CTUIWatchInfoProvider provider = (CTUIWatchInfoProvider) activity;
                            Map<String, String> map2 = provider.getWatchPageExtUserInfo();
                            entry.setExtParams(map2);
                        }
                        Watch.getInstance().finishWatch(activity.hashCode());
                        return;
                    }
                    ThreadUtils.postDelayed(this, 60L);
                }
            }
        };

        // The draw listener stamps the draw time, and the decor-view post decides the outcome.
        // With checkW it stamps the post-and-draw time and runs one scan at once, which then
        // polls; without checkW the page is finished there with no text check.
        if (onFirstDraw) {
            final ViewTreeObserver.OnDrawListener onDrawListener = new ViewTreeObserver.OnDrawListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDraw() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 456, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtil.e("UIWatch", "onDrawListener");
                    Watch.getInstance().markDrawTime(activity.hashCode());
                    final ViewTreeObserver.OnDrawListener finalThis = this;
                    // Removal is posted rather than done inline because ViewTreeObserver does not
                    // allow removing an OnDrawListener from inside onDraw.
                    ThreadUtils.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 457, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            activity.getWindow().getDecorView().getViewTreeObserver().removeOnDrawListener(finalThis);
                        }
                    });
                }
            };
            activity.getWindow().getDecorView().getViewTreeObserver().addOnDrawListener(onDrawListener);
            // View.post on a view that is not yet attached queues the task until attachment, and
            // ThreadUtils.post then defers it once more.
            activity.getWindow().getDecorView().post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 458, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    ThreadUtils.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 459, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (checkW) {
                                Watch.this.markPostAndDrawTime(activity.hashCode());
                                runnable.run();
                            } else {
                                Watch.getInstance().finishWatch(activity.hashCode());
                            }
                        }
                    });
                }
            });
            return;
        }
        // Without onFirstDraw, polling starts from a single ThreadUtils.post.
        ThreadUtils.post(runnable);
    }

    /**
     * One-shot: the listener removes itself after the first global layout, so checkPix runs once
     * per start.
     */
    public void scanWithPix(final Activity activity) {
        if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 426, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        ViewTreeObserver.OnGlobalLayoutListener l = new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 454, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                executor.checkPix(activity);
                activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        };
        activity.getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(l);
    }

    /**
     * Adds to the blacklist and never replaces it; a null set is ignored and duplicates collapse
     * in the HashSet.
     */
    public void addBlackListUrls(Set<String> blockUrls) {
        if (PatchProxy.proxy(new Object[]{blockUrls}, this, changeQuickRedirect, false, 422, new Class[]{Set.class}, Void.TYPE).isSupported) {
            return;
        }
        if (blockUrls != null) {
            watchBlackList.addAll(blockUrls);
        }
    }

    /**
     * With a null handle, watches still finish but no startCheck or callback is delivered.
     */
    public void setWatchCallback(WatchCallback handle) {
        this.handle = handle;
    }

    /**
     * Finishes like finishWatch but stamps the caller's triggerStopTime; unlike finishWatch, it
     * leaves the watching flag set for an unnamed or blacklisted entry.
     */
    public synchronized void logH5New(int nativeHash, long triggerStopTime) {
        if (PatchProxy.proxy(new Object[]{new Integer(nativeHash), new Long(triggerStopTime)}, this, changeQuickRedirect, false, 444, new Class[]{Integer.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        WatchEntry currentEntry = getCurrentEntry(nativeHash);
        if (currentEntry == null || !currentEntry.isActive() || TextUtils.isEmpty(currentEntry.getClassName()) || isBlackListUrl(currentEntry.getUrl()) || currentEntry.getStartTime() <= 0) {
            return;
        }
        setWatching(nativeHash, false);
        currentEntry.setActive(false);
        currentEntry.cancelTimeout();
        currentEntry.setFinishTime(triggerStopTime);
        if (handle != null) {
            handle.callback(currentEntry);
        }
        LogUtil.i(TAG, currentEntry.toString());

    }

    /**
     * Drops the collector's entry for the hash; its flag in watchingHashes is not touched here.
     */
    public void removeEntry(int activityHashCode) {
        if (PatchProxy.proxy(new Object[]{new Integer(activityHashCode)}, this, changeQuickRedirect, false, 445, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        collector.delete(activityHashCode);
    }

    /**
     * Replaces the whole list; the scan ignores a text only when it equals a list item exactly.
     */
    public static void setIgnoreText(List<String> ignoreText2) {
        ignoreText = ignoreText2;
    }

    /**
     * Null restores plain child order in the scan.
     */
    public static void setReOrderProvider(ReOrderProvider reOrderProvider2) {
        reOrderProvider = reOrderProvider2;
    }
}
