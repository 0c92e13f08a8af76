/*
 * Turns touch events from an activity's window into "action" analytics events. The after hook
 * stores the raw position of each ACTION_DOWN and, on an ACTION_UP at least 5 ms after the last
 * handed-off one, resolves the touched view and an XPath-like path on the calling thread when the
 * finger barely moved, then passes a copy of the event to a TrackerTask run through TaskUtils. The
 * task labels the gesture Click, EdgeDrag or Scroll and builds a payload with page, title, label,
 * path and coordinates. It sends the payload through UBTMobileAgent, saves flow info and notifies
 * click listeners. The touch fields live on one tracker instance across calls, so an up is paired
 * with the latest down it saw.
 */
package com.ctrip.ubt.mobile;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ctrip.fx.ubt.missile.client.MethodWrapper;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.FlowInfo;
import com.ctrip.ubt.mobile.common.IRecordCaseListener;
import com.ctrip.ubt.mobile.metric.SystemInfoMetric;
import com.ctrip.ubt.mobile.metric.worm.SensorCheck;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.PxDipUtil;
import com.ctrip.ubt.mobile.util.StringUtil;
import com.ctrip.ubt.mobile.util.SystemUtil;
import com.ctrip.ubt.mobile.util.TaskUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class UBTUserActionTracker implements MethodWrapper {

    private static final String tag = "UBTUserActionTracker";

    // user action support prefix path
    // 用户行为跟踪的路径支持前缀.
    public static final String userActionPrefixPath = "//CTRIP_ANDROID_VIEW/PhoneWindow";

    /**
     * Raw screen position of the most recent ACTION_DOWN; it is read again when the matching
     * ACTION_UP arrives.
     */
    private float startTouchX = 0f;
    private float startTouchY = 0f;
    /**
     * Raw screen position of the most recent ACTION_UP, the end point of the gesture.
     */
    private float touchX = 0f;
    private float touchY = 0f;

    /**
     * Time of the last ACTION_UP handed to a task; it starts at 0, so the first up always passes
     * the 5 ms check.
     */
    private long latestTS = 0L;

    // Max length kept for view titles and custom labels.
    private static final int tagKeyValueLength = 60;


    /**
     * Only logs; after never reads the map returned here.
     */
    @Override
    public Map<String, Object> before(Object callerObject, Object... args) {
        LogCatUtil.i(tag, "invoke before method.");
        return null;
    }

    /**
     * The activity argument must be an Activity and args[0] a MotionEvent; a wrong type or an
     * empty args array throws, and the catch below logs it.
     */
    @Override
    public void after(Map<String, Object> data, Object callerObject, Object activity, Object... args) {
        try {
            Activity activityObject = (Activity) activity;
            WeakReference<Activity> mReference = new WeakReference<Activity>((Activity) activity);
            if (activityObject == null || mReference.get() == null) {
                LogCatUtil.d(tag, "Activity is null, so break.");
                return;
            }
            // MotionEvent.obtain makes a new copy, so the background task can still read it after
            // this call returns.
            MotionEvent event = MotionEvent.obtain((MotionEvent)args[0]);
            boolean handedOff = false;
            // The masked action drops the pointer index, so secondary-finger downs and ups fall to
            // default and never update the stored coordinates.
            int action = event.getActionMasked();
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    startTouchX = event.getRawX();
                    startTouchY = event.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    touchX = event.getRawX();
                    touchY = event.getRawY();
                    // Ups closer than 5 ms to the last handed-off up are skipped; e.g. latestTS
                    // 1000 and an up at 1003 give diffTs 3, so no event is sent.
                    long diffTs = System.currentTimeMillis() - latestTS;
                    if (diffTs >= 5L) {
                        float[] touchArray = {startTouchX, startTouchY, touchX, touchY};
                        // The path is resolved here before the background task runs, and the task
                        // gets the copied event; the start coordinates come from the most recent
                        // ACTION_DOWN, or stay 0 if none was seen.
                        ubtUserActionTracker(activityObject.getWindow().getDecorView(), event, touchArray);
                        handedOff = true;
                        // Set only after a successful hand-off, so skipped ups do not push the 5
                        // ms window forward.
                        latestTS = System.currentTimeMillis();
                    }
                    break;
                default:
                    break;
            }
            // A copy that no task takes is recycled here.
            if (!handedOff) {
                event.recycle();
            }

        }catch (Throwable e) {
            LogCatUtil.e(tag, e.getLocalizedMessage(), e);
        }
    }


    /**
     * Hit testing runs only when both axes moved less than 5 px and action tracking is switched
     * on; otherwise clickInfo stays null and the task sends an empty path. The task is started in
     * either case.
     */
    public void ubtUserActionTracker(View view, MotionEvent event, float[] touchArray) {

        try{
            TrackerTask task = new TrackerTask();
            if (touchArray != null && touchArray.length >= 4 && Math.abs(touchArray[2] - touchArray[0]) < 5
                    && Math.abs(touchArray[3] - touchArray[1]) < 5 && DispatcherContext.getInstance().switchActionTrack()) {
                task.clickInfo = task.getClickXPath(view, event);
            }
            TaskUtils.executeAsyncTask(task, new TrackerModle(view,event,touchArray));
        }catch (Throwable e) {
            LogCatUtil.e(tag, SystemUtil.getStackTrace(e));
        }
    }

    /**
     * One node of a hit path; viewIndex 0 means no "[n]" suffix is written, and the viewPath of
     * the info that getClickXPath returns holds the whole path.
     */
    public static class ViewInfo {
        public View view;
        public int viewIndex;
        public String viewPath = "";
        public String viewTitle = "";
        public String viewcustomLabel = "";

        public ViewInfo(View view, int viewIndex) {
            this.view = view;
            this.viewIndex = viewIndex;
        }

        public ViewInfo(View view, int viewIndex, String path) {
            this.view = view;
            this.viewIndex = viewIndex;
            this.viewPath = path;
        }
    }

    /**
     * Carries the root view, the copied event and the four touch coordinates into
     * TrackerTask.doInBackground.
     */
    public static class TrackerModle {
        private View view;
        private MotionEvent event;
        private float[] touchArray;

        public MotionEvent getMotionEvent() {
            return event;
        }

        public float[] getTouchArray() {
            return touchArray;
        }

        public View getView() {
            return view;
        }

        private TrackerModle(View view, MotionEvent event,float[] touchArray){
            this.view = view;
            this.event = event;
            this.touchArray = touchArray;
        }
    }

    /**
     * clickInfo must be set before the task is executed, because doInBackground reads it and does
     * not touch the view tree.
     */
    public static class TrackerTask extends AsyncTask<TrackerModle,Integer,Boolean> {

        private ViewInfo clickInfo;

        private TrackerTask() {}

        @Override
        public Boolean doInBackground(TrackerModle... params) {
            try {
                if (params.length <1) {
                    return true;
                }
                // Checked again when the task runs; when tracking is off nothing is sent, even if
                // a path was already resolved.
                if (!DispatcherContext.getInstance().switchActionTrack()) {
                    return true;
                }
                View view = params[0].getView();
                MotionEvent event = params[0].getMotionEvent();
                float[] touchArray = params[0].getTouchArray();

                Map<String, Object> data = new HashMap<>(20);

                ViewInfo info = null;
                String path = "";
                if (touchArray != null && touchArray.length >= 4) {
                    float diffX = Math.abs(touchArray[2] - touchArray[0]);
                    float diffY = Math.abs(touchArray[3] - touchArray[1]);
                    // A touch counts as a click when both axes moved less than 5 px, e.g. start
                    // (100,200) and end (300,202) give diffX 200, so it is not a click. Only clicks
                    // resolve a view path; scrolls and drags send an empty path.
                    if (diffX < 5 && diffY < 5 && clickInfo != null) {
                        info = clickInfo;
                        path = info.viewPath;
                    }
                }

                if (info != null) {
                    if (!TextUtils.isEmpty(info.viewTitle)) {
                        data.put("title", info.viewTitle);
                    }

                    if (!TextUtils.isEmpty(info.viewcustomLabel)) {
                        data.put("customLabel", info.viewcustomLabel);
                        data.put("dataId", info.viewcustomLabel);
                    }
                }

                // "path" is always present, as an empty string for non-clicks or when no click
                // info was resolved.
                data.put("path", path);
                data.put("page", getPage());

                // "native" is only the default; log_from is written only for the crn and hybrid
                // cases, so native events carry no log_from key.
                String logFrom = "native";

                // React Native roots are tested first, so a path holding both an RN root and
                // /H5WebView is reported as crn.
                if (path.contains("/ReactRootView") || path.contains("/RNGestureHandlerEnabledRootView")) {
                    logFrom = "crn";
                    data.put("log_from", logFrom);
                }
                else if (path.contains("/H5WebView")) {
                    logFrom = "hybrid";
                    data.put("log_from", logFrom);
                }

                data = addV2ActionTrackerData(data, touchArray);
                LogCatUtil.d(tag, data.toString());
                UBTMobileAgent.getInstance().sendEvent("action", "", "auto", data);
                // Flow info stores the up position cut to whole pixels, e.g. raw (123.7, 456.2)
                // becomes "(123,456)".
                FlowInfo.getInstance().saveFlowInfo("actionFlow", StringUtil.formatToUSString("(%s,%s)", String.valueOf((int)event.getRawX()), String.valueOf((int)event.getRawY())));

                // record click ts
                SensorCheck.getInstance().setClickActionTs(System.currentTimeMillis());

                // Click listeners get a separate string map: the same path plus the simple class
                // name of the resolved view, or "" when none was found.
                Map<String, String> map = new HashMap<>();
                map.put("path", path);

                String clickName = "";
                if (info != null && info.view != null) {
                    clickName = info.view.getClass().getSimpleName();
                }
                map.put("clickView", clickName);
                //触发点击监听,回调给业务方
                UBTBusinessManager.getInstance().triggerClickActionData(map);

                return true;
            } catch (Exception e) {
                LogCatUtil.e(tag, e.getMessage(), e);
                return false;
            }

        }

        /**
         * Adds the version 2 fields to the map it is given and returns that same map; a null map,
         * a null array or fewer than four values leave it unchanged, and a failure partway leaves
         * only the fields written so far.
         */
        private Map<String, Object> addV2ActionTrackerData(Map<String, Object> data, float[] touchArray) {
            if (data == null || touchArray == null) {
                return data;
            }

            if (touchArray.length < 4) {
                return data;
            }

            try {
                String result;
                float diffX = Math.abs(touchArray[2] - touchArray[0]);
                float diffY = Math.abs(touchArray[3] - touchArray[1]);

                if (diffX < 5 && diffY < 5) {
                    result = "Click";
                }
                else if (touchArray[0] <= 25 || touchArray[0] >= (SystemInfoMetric.getScreenWidth() - 25)) {
                    result = "EdgeDrag";
                }
                else {
                    result = "Scroll";
                }

                data.put("version", 2);
                data.put("baseType", result);
                data.put("actionType", result);
                data.put("screenWidth", SystemInfoMetric.getScreenWidth());
                data.put("touchBeginX", touchArray[0]);
                data.put("touchBeginY", touchArray[1]);

                data.put("touchEndX", touchArray[2]);
                data.put("touchEndY", touchArray[3]);
            }
            catch (Exception e) {
                e.printStackTrace();
            }

            return data;
        }

        /**
         * Breadth-first search below the given view for the child whose id is
         * android.R.id.content, returning that child's parent; the starting view's own id is never
         * tested, and null means no content view was found.
         */
        private View filterUnuseView(View view) {
            // for decorView
            List<View> list = new ArrayList<View>();
            list.add(view);
            while (!list.isEmpty()) {
                View itemView = list.remove(0);
                if (itemView instanceof ViewGroup) {
                    ViewGroup currentViewGroup = (ViewGroup)itemView;
                    int count = currentViewGroup.getChildCount();
                    for (int i = 0; i < count; i++) {
                        View childView = currentViewGroup.getChildAt(i);

                        // find the content view.
                        if (childView.getId() == android.R.id.content) {
                            return (View)childView.getParent();
                        }

                        list.add(childView);
                    }
                }
            }
            return null;
        }

        /**
         * A full path is built only for ACTION_UP; for any other action, or when the touch misses
         * the root, the result has a null view and only the prefix as its path.
         */
        private ViewInfo getClickXPath(View decorView, MotionEvent event) {

            StringBuilder builder = new StringBuilder();
            builder.append(userActionPrefixPath);
            ViewInfo defaultInfo = new ViewInfo(null, 0, builder.toString());

            try {

                final int[] location = new int[2];
                final int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        break;
                    case MotionEvent.ACTION_UP: {
                        final int x = (int) event.getRawX();
                        final int y = (int) event.getRawY();

                        View realDecorView = filterUnuseView(decorView);

                        if (realDecorView == null) {
                            // content view not found, fall back to the given root view.
                            LogCatUtil.e(tag, "Can't find the content view, so using decorView instead!");
                            realDecorView = decorView;
                        }

                        // The segment is added only when the content view's parent differs from
                        // the given root, e.g. prefix + "/DecorView" +
                        // "/FrameLayout/Button[2][@title=\"OK\"]" followed by the coordinate
                        // attributes.
                        if (realDecorView != decorView) {
                            // it's a decor view
                            builder.append("/DecorView");
                        }

                        // A null result means the touch lies outside realDecorView; otherwise the
                        // top of the stack is the view chosen as clicked.
                        Stack<ViewInfo> paths = searchClickView(realDecorView, event, new Stack<ViewInfo>(), 0);
                        if (paths != null) {
                            View closestview = paths.peek().view;
                            String strPaths = stackViewInfoToString(paths);

                            builder.append(strPaths);

                            defaultInfo.view = closestview;
                            defaultInfo.viewTitle = getViewTitle(closestview);
                            defaultInfo.viewcustomLabel = getClickViewCustomTag(closestview);
                            if (closestview != null) {
                                closestview.getLocationOnScreen(location);
                                // Absolute and view-relative positions are written in dip; e.g. a
                                // raw x of 540 on a view whose left edge is 500 gives rx from 40
                                // px.
                                builder.append(StringUtil.formatToUSString("[@x=%d][@y=%d][@rx=%d][@ry=%d]"
                                        , PxDipUtil.formatPxToDip(x)
                                        , PxDipUtil.formatPxToDip(y)
                                        , PxDipUtil.formatPxToDip(x - location[0])
                                        , PxDipUtil.formatPxToDip(y - location[1])));

                                // The record-case listener gets the path with coordinates before
                                // it is stored in viewPath.
                                IRecordCaseListener listener = RecordCaseManager.getInstance().getRecordCaseListener();
                                if (listener != null) {
                                    listener.startNativeRecord(closestview, builder.toString());
                                }
                            }
                            defaultInfo.viewPath = builder.toString();
                        }
                        break;
                    }
                    default:
                        break;
                }
            } catch (Throwable ex) {
                LogCatUtil.e(tag, ex.getMessage());
            }
            return defaultInfo;
        }

        private String getPage() {
            Map<String, String> map = UBTMobileAgent.getInstance().getCurrentPage();
            // Yields "" when the current page map is null; a map without a "page" entry yields
            // null.
            return map != null ? map.get("page") : "";
        }

        /**
         * Only the view's own visibility is checked, and the bounds are inclusive on every edge;
         * e.g. left 100 and width 50 accept raw x from 100 through 150.
         */
        private boolean isInView(View view, MotionEvent event) {
            if (view == null || view.getVisibility() == View.INVISIBLE || view.getVisibility() == View.GONE) {
                return false;
            }
            try {
                final float x = event.getRawX();
                final float y = event.getRawY();

                final int[] location = new int[2];
                view.getLocationOnScreen(location);
                final int left = location[0];
                final int top = location[1];
                final int width = view.getWidth();
                final int height = view.getHeight();

                return !(x < (float)left || x > (float)(left + width) || y < (float)top || y > (float)(top + height));

            } catch (Throwable ex) {
                LogCatUtil.e(tag, ex.getMessage());
                return false;
            }
        }

        /**
         * Depth-first hit test on one shared stack: each hit view pushes itself, and children are
         * visited from last to first. A hit child that has a click listener, is clickable or is a
         * TextView ends the search and stays on top. A non-clickable child is popped, except React
         * Native views, which stay on the stack while the loop goes on to earlier siblings.
         */
        private Stack<ViewInfo> searchClickView(View viewGroup, MotionEvent event, final Stack<ViewInfo> paths, int pathIndex) {
            if (viewGroup == null) {
                return null;
            }

            if (isInView(viewGroup, event)) {
                // leaf views stay on the shared stack and are judged by the parent
                paths.push(new ViewInfo(viewGroup, pathIndex));
                if (viewGroup instanceof ViewGroup) {
                    ViewGroup parent = (ViewGroup) viewGroup;
                    int size = parent.getChildCount();
                    int index = 0;
                    for (int i = size - 1; i >= 0; i--) {
                        final View child = parent.getChildAt(i);
                        // Because i walks the children in order, the index is i + 1 when there are
                        // siblings; e.g. a hit on the second of three children is written as [2],
                        // and an only child gets no index.
                        if (size > 1) {
                            index = parent.indexOfChild(child) + 1;
                        } else {
                            index = 0;
                        }
                        Stack<ViewInfo> childPaths = searchClickView(child, event, paths, index);
                        if (childPaths != null) {
                            ViewInfo clickableInfo = childPaths.peek();
                            if (clickableInfo != null) {
                                if (clickableInfo.view.hasOnClickListeners() || clickableInfo.view.isClickable() || clickableInfo.view instanceof TextView) {
                                    // When a deeper descendant was accepted it is still on top, so
                                    // this check passes again at each ancestor and the stack is
                                    // returned unchanged all the way up.
                                    return paths;
                                }
                                //如果是rn的话，则不需要pop
                                if (clickableInfo.view.getClass().getName().startsWith("com.facebook.react")) {
                                    continue;
                                }
                                paths.pop();
                            }
                        }
                    }
                    return paths;
                }
                return paths;
            }
            return null;
        }

        /**
         * A Stack iterator runs from bottom to top, so segments go from the root to the clicked
         * view, each as "/SimpleName" plus an optional index, customLabel and title.
         */
        private String stackViewInfoToString(Stack<ViewInfo> viewInfos) {
            StringBuilder viewPath = new StringBuilder();
            if (viewInfos != null) {
                Iterator<ViewInfo> it = viewInfos.iterator();
                while (it.hasNext()) {
                    ViewInfo item = it.next();

                    viewPath.append("/");
                    viewPath.append(item.view.getClass().getSimpleName());
                    if (item.viewIndex != 0) {
                        viewPath.append(StringUtil.formatToUSString("[%d]", item.viewIndex));
                    }

                    String customUbtTag = getClickViewCustomTag(item.view);
                    if (!TextUtils.isEmpty(customUbtTag)) {
                        viewPath.append(String.format("[@customLabel=\"%s\"]", customUbtTag));
                    }
                    String viewTitle = getViewTitle(item.view);
                    if (!TextUtils.isEmpty(viewTitle)) {
                        viewPath.append(String.format("[@title=\"%s\"]", viewTitle));
                    }
                }
            }
            return viewPath.toString();
        }

        /**
         * EditText is tested first because it is itself a TextView, so for it the hint is used
         * instead of the text; Button, also a TextView, uses its text. Titles longer than 60
         * characters are cut to the first 60, and other view types give "".
         */
        public String getViewTitle(View view) {
            String title = "";
            if (view instanceof EditText) {
                title = ((EditText) view).getHint() == null ? "" : String.valueOf(((EditText) view).getHint());
            } else if (view instanceof TextView || view instanceof Button) {
                title = String.valueOf(((TextView) view).getText());
            }
            if (title != null && title.length() > 0) {
                if (title.length() > tagKeyValueLength) {
                    return title.substring(0, tagKeyValueLength);
                }
            }
            return title;
        }

        /**
         * React Native classes, found by package prefix, read the RN tag key and all other views
         * read the regular key; a key id of 0 or a missing tag yields "", and values over 60
         * characters are cut to 60.
         */
        private String getClickViewCustomTag(View view) {
            String tagStr = "";
            if (view != null) {
                // RN views use a separate tag key
                if (view != null && view.getClass().getName().startsWith("com.facebook.react")) {
                    int keyid = UBTInitiator.getInstance().getUBTActionTagKeyIdRN();
                    if (keyid != 0 && view.getTag(keyid) != null) {
                        tagStr = String.valueOf(view.getTag(keyid));
                        if (tagStr != null && tagStr.length() > 0) {
                            if (tagStr.length() > tagKeyValueLength) {
                                return tagStr.substring(0, tagKeyValueLength);
                            }
                        }
                    }
                } else {
                    int keyid = UBTInitiator.getInstance().getUBTActionTagKeyId();
                    if (keyid != 0 && view.getTag(keyid) != null) {
                        tagStr = String.valueOf(view.getTag(keyid));
                        if (tagStr != null && tagStr.length() > 0) {
                            if (tagStr.length() > tagKeyValueLength) {
                                return tagStr.substring(0, tagKeyValueLength);
                            }
                        }
                    }
                }
            }
            return tagStr;
        }
    }
}
