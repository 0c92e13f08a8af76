/*
 * Builds a debug screen for the UBT tracking agent. The screen has a list of six test cards that
 * fire agent calls, a debug-mode switch, a button that calls setCloseUBTLimit(true), start and
 * stop buttons for a 20-thread load test, and a button that toggles a draggable overlay of
 * database message statistics. onCreateView wires every control and fills the card list through
 * makeMsgInfoData. The overlay path goes through createFloadView, which adds the view and starts a
 * Timer whose task reads statistics off the main thread and hands the text to a Handler that
 * updates the overlay. The load threads all poll the static pressureFlag, which the stop button
 * clears to end their loops.
 */
package com.ctrip.ubt.debug;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ctrip.ubt.mobile.R;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobilev2.store.DBManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class APIFragment extends Fragment {
    /**
     * Passed to every PatchProxy.proxy check below; when a check reports isSupported, the method
     * returns the proxy's result, or returns early, without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String tag = "UBTMobileAgent-APIFragment";
    /**
     * Rebuilt by makeMsgInfoData and handed to MsgTestAdapter, so the order of the add calls is
     * the order of the cards on screen.
     */
    private List<MsgInfo> msgInfoList;
    private ListView msgListView;
    /**
     * Set in onCreateView and later passed to createFloadView by the statistics button.
     */
    private Context context;
    private Switch debugMode_sw;
    private Button pressureStart_bt;
    private Button pressureStop_bt;
    private Button closeUBTLimti_bt;
    private Button getDBInfo_bt;
    /**
     * Its text is read by makeMaxLength as the length of the random payload string.
     */
    private EditText setting_et;
    /**
     * Non-null only while the overlay's polling runs; stopDBInfoTimer cancels it and sets it back
     * to null.
     */
    private Timer timer;
    /**
     * Static, so it is shared by every instance and read by the load threads. It starts false, so
     * the first press of start spawns the threads.
     */
    private static volatile boolean pressureFlag = false;
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams wmParams = null;
    /**
     * Toggle state for createFloadView: true after the overlay is added, false again once
     * removeFloadView actually removes it.
     */
    private boolean infoViewIsShow = false;
    private View infoView;
    private TextView infoViewTv;

    /**
     * Receives the statistics string built on the Timer thread and writes it into the overlay, so
     * the TextView is only touched on the thread whose Looper this Handler was bound to when the
     * fragment was constructed.
     */
    private Handler handler = new Handler() {
        @SuppressLint("HandlerLeak")
        public void handleMessage(Message msg) {
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 8634, new Class[]{Message.class}, Void.TYPE).isSupported) {
                return;
            }
            // Skips the update when no overlay text view has been inflated yet.
            if (infoViewTv != null) {
                infoViewTv.setText((String) msg.obj);
            }
            super.handleMessage(msg);
        }
    };

    /**
     * Toggles the overlay: when it is showing, this stops the timer and removes it; otherwise it
     * builds window parameters, inflates and adds the view, starts polling and installs the drag
     * listener.
     */
    private void createFloadView(Context context) {

        if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 8626, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }

        if (context != null) {
            // Uses the application context so the window manager and inflater are not tied to the
            // fragment's activity.
            context = context.getApplicationContext();
        }

        if (infoViewIsShow) {
            // Stopping the timer before removing the view ends the periodic statistics reads, so
            // no further text is sent for a view that is gone.
            stopDBInfoTimer();
            removeFloadView();
            return;
        }

        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        wmParams = new WindowManager.LayoutParams();
        // 设置window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            }
        } else {
            String packageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED ==
                    pm.checkPermission("android.permission.SYSTEM_ALERT_WINDOW", packageName));
            if (permission) {
                wmParams.type = 2002;
            } else {
                wmParams.type = 2005;
            }

        }

        wmParams.format = 1;
        // 8 = FLAG_NOT_FOCUSABLE
        wmParams.flags = 8;

        wmParams.gravity = Gravity.START | Gravity.TOP;

        // 设置悬浮窗口初始位置
        wmParams.x = 0;
        // With START|TOP gravity, x and y are offsets from the top-left corner, so the overlay
        // first appears at the left edge, 100 px down.
        wmParams.y = 100;

        wmParams.width = WindowManager.LayoutParams.WRAP_CONTENT;

        wmParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        LayoutInflater inflater = LayoutInflater.from(context);

        infoView = inflater.inflate(R.layout.view_info, null);
        infoViewTv = infoView.findViewById(R.id.view_info_tv_info);

        // 显示窗口
        windowManager.addView(infoView, wmParams);

        // Set only after addView returns, so if adding the view throws, the toggle stays off.
        infoViewIsShow = true;

        // Polling starts only once the text view exists and is attached.
        startDBInfoTimer();

        // 浮动窗口拖动事件，拖动后不回归原位
        infoView.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 8638, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                // Raw coordinates are screen-based, and 25 is subtracted from y; ACTION_DOWN
                // records the finger's offset inside the view so the view keeps its position
                // relative to the finger while dragged.
                x = event.getRawX();
                y = event.getRawY() - 25;
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        mTouchStartX = event.getX();
                        mTouchStartY = event.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        updateViewPosition();
                        break;

                    case MotionEvent.ACTION_UP:
                        updateViewPosition();
                        // Clears the stored offset after the final reposition, ready for the next
                        // drag.
                        mTouchStartX = mTouchStartY = 0;
                        break;
                }
                // Returning true consumes the whole gesture, so MOVE and UP events keep reaching
                // this listener after DOWN.
                return true;
            }
        });
    }

    /**
     * Shared between the touch listener, which writes them, and updateViewPosition, which reads
     * them.
     */
    private float mTouchStartX;
    private float mTouchStartY;
    private float x;
    private float y;


    /**
     * 更新悬浮窗在屏幕的位置
     */
    private void updateViewPosition() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8627, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Example: a touch at (10, 20) inside the view and a raw position of (110, 245) give y =
        // 220, so the window moves to (100, 200).
        wmParams.x = (int) (x - mTouchStartX);
        wmParams.y = (int) (y - mTouchStartY);
        windowManager.updateViewLayout(infoView, wmParams);
    }

    public void removeFloadView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8628, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Below KitKat the attachment check is unavailable, so the view is assumed to be showing.
        boolean isFloatShow = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (!infoView.isAttachedToWindow()) {
                isFloatShow = false;
            }
        }
        // The toggle flag is cleared only when the view is really removed; a detached view leaves
        // infoViewIsShow unchanged.
        if (isFloatShow && windowManager != null) {
            windowManager.removeView(infoView);
            infoViewIsShow = false;
        }
    }

    private void startDBInfoTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8629, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The first run comes after 100 ms, then one run every 1000 ms on the Timer's own
        // background thread, not on the UI thread.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8639, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // The statistics are read on the timer thread, and only their string form crosses
                // to the handler through Message.obj.
                String retStr = DBManager.getInDBMessageStatisticsForDev().toString();
                Message msg = Message.obtain();
                msg.obj = retStr;
                handler.sendMessage(msg);
            }
        }, 100, 1000);
    }

    private void stopDBInfoTimer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8630, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (timer != null) {
            // A cancelled java.util.Timer cannot accept new tasks, so the field is cleared and
            // startDBInfoTimer creates a fresh one next time.
            timer.cancel();
            timer = null;
        }
    }

    /**
     * Returns null when isCustomMaxLength is false, which the agent calls receive as their
     * extra-info argument; otherwise returns a one-entry map whose "maxLengthKey" value is a
     * random string. With an empty field the length is 20000; typing "500" gives a 500-character
     * value.
     */
    private Map makeMaxLength(boolean isCustomMaxLength) {

        PatchProxyResult result = PatchProxy.proxy(new Object[]{Byte.valueOf(isCustomMaxLength ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8624, new Class[]{Boolean.TYPE}, Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }

        Map<String, String> extraInfoMap = null;

        if (isCustomMaxLength) {
            extraInfoMap = new HashMap<>();
            int maxLength = 20000;
            String input = setting_et.getText().toString();
            if (!TextUtils.isEmpty(input)) {
                // Integer.parseInt throws NumberFormatException for text that is not a whole
                // number, and nothing here catches it, so it propagates out of the card's invoke.
                maxLength = Integer.parseInt(input);
            }
            Log.e("xxxxxxxx", "setting max length is:" + maxLength);
            extraInfoMap.put("maxLengthKey", randomString(maxLength));
        }

        return extraInfoMap;
    }

    /**
     * Builds a string of the given length from letters and digits chosen uniformly at random; zero
     * or a negative length skips the loop and yields an empty string.
     */
    public static String randomString(int length) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{length}, null, changeQuickRedirect, true, 8625, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String str = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        Random random = new Random();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < length; i++) {
            // The bound 62 equals the alphabet's length (26 + 26 + 10), so every index 0 to 61
            // maps to one character.
            int number = random.nextInt(62);
            sb.append(str.charAt(number));
        }
        return sb.toString();
    }

    private void makeMsgInfoData() {

        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8623, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A fresh list on each call, so rebuilding never duplicates cards.
        msgInfoList = new ArrayList<>();

        MsgInfo pageViewCard = new MsgInfo("pv", false, false, false, true, new MsgInfo.IMsgSend() {

            public void invoke(String methodName, boolean highPriority, boolean isCustomMaxLength) {
                Object[] objArr = {methodName, Byte.valueOf(highPriority ? (byte) 1 : (byte) 0), Byte.valueOf(isCustomMaxLength ? (byte) 1 : (byte) 0)};
                if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 8646, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The method name comes from the adapter's call to invoke; the priority flag is
                // ignored by this card.
                UBTMobileAgent.getInstance().startPageView(methodName, makeMaxLength(isCustomMaxLength));
            }
        });

        MsgInfo actionCard = new MsgInfo("action", false, false, false, true, new MsgInfo.IMsgSend() {

            public void invoke(String methodName, boolean highPriority, boolean isCustomMaxLength) {
                Object[] objArr = {methodName, Byte.valueOf(highPriority ? (byte) 1 : (byte) 0), Byte.valueOf(isCustomMaxLength ? (byte) 1 : (byte) 0)};
                if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 8647, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                UBTMobileAgent.getInstance().sendEvent(methodName, "control", "click", makeMaxLength(isCustomMaxLength));
            }
        });

        MsgInfo traceCard = new MsgInfo("trace", false, true, false, true, new MsgInfo.IMsgSend() {

            public void invoke(String methodName, boolean highPriority, boolean isCustomMaxLength) {
                Object[] objArr = {methodName, Byte.valueOf(highPriority ? (byte) 1 : (byte) 0), Byte.valueOf(isCustomMaxLength ? (byte) 1 : (byte) 0)};
                if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 8648, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // The high-priority path uses the trace overload that takes an extra short
                // argument, 99; otherwise the plain overload is used.
                if (highPriority) {
                    UBTMobileAgent.getInstance().trace(methodName, makeMaxLength(isCustomMaxLength), (short) 99);
                } else {
                    UBTMobileAgent.getInstance().trace(methodName, makeMaxLength(isCustomMaxLength));
                }

            }
        });

        MsgInfo privatetraceCard = new MsgInfo("privateTrace", false, true, false, true, new MsgInfo.IMsgSend() {

            public void invoke(String methodName, boolean highPriority, boolean isCustomMaxLength) {
                Object[] objArr = {methodName, Byte.valueOf(highPriority ? (byte) 1 : (byte) 0), Byte.valueOf(isCustomMaxLength ? (byte) 1 : (byte) 0)};
                if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 8635, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // privateTrace is given priority through a separate map holding "Strategy" = "99"
                // instead of a short argument; the normal path passes null for that map.
                if (highPriority) {
                    Map<String, String> extraInfoMap = new HashMap<>();
                    extraInfoMap.put("Strategy", "99");
                    UBTMobileAgent.getInstance().privateTrace(methodName, makeMaxLength(isCustomMaxLength), extraInfoMap);
                } else {
                    UBTMobileAgent.getInstance().privateTrace(methodName, makeMaxLength(isCustomMaxLength), null);
                }

            }
        });

        MsgInfo metricCard = new MsgInfo("metric", false, true, false, true, new MsgInfo.IMsgSend() {

            public void invoke(String methodName, boolean highPriority, boolean isCustomMaxLength) {
                Object[] objArr = {methodName, Byte.valueOf(highPriority ? (byte) 1 : (byte) 0), Byte.valueOf(isCustomMaxLength ? (byte) 1 : (byte) 0)};
                if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 8636, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                if (highPriority) {
                    // The metric value is fixed at 123 on both paths; only the trailing short
                    // argument differs.
                    UBTMobileAgent.getInstance().sendMetric(methodName, 123, makeMaxLength(isCustomMaxLength), (short) 99);
                } else {
                    UBTMobileAgent.getInstance().sendMetric(methodName, 123, makeMaxLength(isCustomMaxLength));
                }
            }
        });

        MsgInfo monitorCard = new MsgInfo("monitor", false, false, false, true, new MsgInfo.IMsgSend() {

            public void invoke(String methodName, boolean highPriority, boolean isCustomMaxLength) {
                Object[] objArr = {methodName, Byte.valueOf(highPriority ? (byte) 1 : (byte) 0), Byte.valueOf(isCustomMaxLength ? (byte) 1 : (byte) 0)};
                if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 8637, new Class[]{String.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Sends a fixed value of 100 with the card's method name.
                UBTMobileAgent.getInstance().trackMonitor(methodName, 100, makeMaxLength(isCustomMaxLength));
            }
        });

        msgInfoList.add(pageViewCard);
        msgInfoList.add(actionCard);
        msgInfoList.add(traceCard);
        msgInfoList.add(privatetraceCard);
        msgInfoList.add(metricCard);
        msgInfoList.add(monitorCard);

    }

    /**
     * Reads the static volatile flag, so each load thread sees a stop press on its next loop
     * check.
     */
    public boolean getStart() {
        return pressureFlag;
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 8622, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflate the layout for this fragment
        context = getContext();


        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_api, container, false);
        msgListView = (ListView) view.findViewById(R.id.apifragment_lv_msglist);
        debugMode_sw = (Switch) view.findViewById(R.id.apifragment_sw_getDebugMode);
        // Checked before the listener is attached, so this initial state does not call
        // setUBTDebugMode.
        debugMode_sw.setChecked(true);
        pressureStart_bt = (Button) view.findViewById(R.id.apifragment_bt_start);
        pressureStop_bt = (Button) view.findViewById(R.id.apifragment_bt_stop);
        closeUBTLimti_bt = (Button) view.findViewById(R.id.apifragment_bt_closeLimit);
        getDBInfo_bt = (Button) view.findViewById((R.id.apifragment_bt_getDBInfo));
        setting_et = (EditText) view.findViewById(R.id.apifragment_et_setting);


        debugMode_sw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (PatchProxy.proxy(new Object[]{buttonView, Byte.valueOf(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 8640, new Class[]{CompoundButton.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                // Only later user toggles forward the switch state to the agent's initiator.
                UBTInitiator.getInstance().setUBTDebugMode(isChecked);
            }
        });

        closeUBTLimti_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8641, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Always passes true; no control on this screen sets it back.
                UBTMobileAgent.getInstance().setCloseUBTLimit(true);
            }
        });

        pressureStart_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8642, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Spawns threads only when no load test is flagged as running; repeated presses
                // while the flag is true do nothing.
                if (!pressureFlag) {
                    pressureFlag = true;
                    for (int j = 0; j < 20; j++) {
                        final int threadIndex = j;
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8643, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                // The flag is checked once per iteration, so after stop each
                                // thread finishes its current round of eight calls and then exits.
                                while (getStart()) {
                                    Map<String, String> extraInfoMap = new HashMap<>();
                                    extraInfoMap.put("testKey", "testValue");
                                    // The thread index makes one key and every event name distinct
                                    // per thread, e.g. "key_thread_3" and "pv-thread_3".
                                    extraInfoMap.put("key" + "_thread_" + threadIndex, "value" + "_thread_" + threadIndex);

                                    // These two calls get copies typed as HashMap<String, Object>;
                                    // the six calls that follow share this iteration's single map.
                                    UBTMobileAgent.getInstance().startPageView("pv" + "-thread_" + threadIndex, new HashMap<String, Object>(extraInfoMap));
                                    UBTMobileAgent.getInstance().sendEvent("action" + "-thread_" + threadIndex, "control", "click", new HashMap<String, Object>(extraInfoMap));

                                    UBTMobileAgent.getInstance().trace("realTimeTrace_" + "thread_" + threadIndex, extraInfoMap, (short) 99);

                                    UBTMobileAgent.getInstance().trace("trace" + "-" + "thread_" + threadIndex, extraInfoMap);

                                    UBTMobileAgent.getInstance().privateTrace("privatetrace" + "-" + "thread_" + threadIndex, extraInfoMap, null);

                                    UBTMobileAgent.getInstance().sendMetric("realtime_metric" + "-" + "thread_" + threadIndex, 123, extraInfoMap, (short) 99);

                                    UBTMobileAgent.getInstance().sendMetric("metric" + "_" + "thread_" + threadIndex, 123, extraInfoMap);

                                    UBTMobileAgent.getInstance().trackMonitor("monitor" + "_" + "thread_" + threadIndex, 100, extraInfoMap);
                                }
                            }
                        }).start();

                    }
                }


            }
        });

        pressureStop_bt.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8644, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only clears the flag; threads are not joined, so they may still be sending
                // briefly after the press.
                pressureFlag = false;
            }
        });


        getDBInfo_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 8645, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                DBManager.getInDBMessageStatisticsForDev();
                // Toggles the overlay: the first press shows it and starts polling, the next press
                // stops polling and removes it.
                createFloadView(context);
            }
        });

        // Must run before setAdapter, because the adapter is given msgInfoList, which this call
        // fills.
        makeMsgInfoData();
        msgListView.setAdapter(new MsgTestAdapter(msgInfoList, getContext()));
        return view;
    }
}
