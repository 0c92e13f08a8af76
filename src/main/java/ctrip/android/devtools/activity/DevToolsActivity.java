/*
 * Builds a developer tools screen that finds its views in onCreate and wires each button to a
 * debug action. The WebSocket log server URL and the log and CRN profile switches are stored in
 * the SharedPreferences returned by CRNDebugTool.getCRNSP(). The buttons write those values and
 * then rebuild their own labels from what was stored. A key-value section reads and writes
 * CTKVStorage entries, typed by a spinner choice. The connection status label is refreshed at
 * startup, after each server change, and on each local socket status broadcast. The receiver is
 * registered in onCreate and removed in onDestroy.
 */
package ctrip.android.devtools.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.android.bus.Bus;
import ctrip.android.devtools.R;
import ctrip.android.devtools.pkg.DynamicSoFragment;
import ctrip.android.devtools.pkg.FetchPkgFragment;
import ctrip.android.devtools.webdav.activity.WebDAVServerActivity;
import ctrip.android.reactnative.tools.CRNDebugTool;
import ctrip.android.reactnative.tools.CRNLogClient;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.android.service.clientinfo.LocalGeneratedClientID;
import ctrip.android.tools.monitor.AppInfoDumper;
import ctrip.base.ui.ToastCompat;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.storage.CTKVStorage;
import ctrip.foundation.util.LogUtil;

public class DevToolsActivity extends CtripBaseActivity {
    /**
     * Passed to each PatchProxy.proxy call made by this class's own methods. When a call reports
     * isSupported, the method returns the proxy's result, or simply returns, instead of running
     * its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set to this activity in onCreate and used by the listeners to start activities, show toasts
     * and reach the clipboard service. It stays null until onCreate has run.
     */
    private Context context;

    /**
     * Log tag for the KV get and set listeners.
     */
    public static final String tag = "DevToolsActivity";

    /**
     * Shows the WebSocket server URL loaded in setupViewsForCommon. The custom URL button saves
     * whatever text it holds at click time.
     */
    public EditText editText;

    /**
     * Rewritten only by updateConnectStatus.
     */
    public TextView connectStatus;

    /**
     * Every button and input below is assigned from the layout in onCreate and is null before
     * that.
     */
    public Button customUrlBtn;
    public Button defaultUrlBtn;
    public Button logSwitchBtn;
    public Button webdavBtn;
    public Button incrementBtn;
    public Button incrementDynamicSoBtn;
    public Button enableCRNProfileBtn;
    public Button enableMemProfileBtn;
    public Button fileBrowserBtn;
    public Button clientIdBtn;

    /**
     * Domain and key must both be non-empty for a KV get or set to touch storage. The spinner
     * decides which typed CTKVStorage call is used.
     */
    public EditText kvDomainEt;
    public EditText kvKeyEt;
    public EditText kvValueEt;
    public Spinner kvValueTypeSpinner;
    public Button kvGetBt;
    public Button kvSetBt;

    /**
     * Boolean key in the CRN SharedPreferences. It is read by isLogOpen and flipped by
     * logSwitchBtn, and reads as false until first written.
     */
    public static final String WS_LOG_SWITCH = "ws_log_switch";
    /**
     * Written by the CRN profile button as the opposite of CRNDebugTool.isCRNLogOpen() as it was
     * before the click.
     */
    public static final String CRN_WS_DEBUG_SWITCH = "crn_ws_debug_switch";

    /**
     * Reads the stored switch afresh on every call instead of caching it. Labels built from it
     * therefore match the value most recently written.
     */
    private boolean isLogOpen() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14936, new Class[0],
                Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return CRNDebugTool.getCRNSP().getBoolean(WS_LOG_SWITCH, false);
    }


    /**
     * Registered in onCreate for the socket status action. On each broadcast the label is
     * recomputed from CRNLogClient, so it reflects the client's state when the broadcast is
     * handled.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this,
                    changeQuickRedirect, false, 14946, new Class[]{Context.class, Intent.class},
                    Void.TYPE).isSupported) {
                return;
            }
            String status = intent.getStringExtra("status");
            String msg = intent.getStringExtra("msg");
            updateConnectStatus();
        }
    };

    /**
     * Chooses the connected text when CRNLogClient.isLogServerAvaiable() is true and the
     * disconnected text otherwise. It dereferences connectStatus, so it may run only after
     * onCreate has found that view.
     */
    private void updateConnectStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 14935, new Class[0],
                Void.TYPE).isSupported) {
            return;
        }

        String connectStatusStr;
        if (CRNLogClient.isLogServerAvaiable()) {
            connectStatusStr = String.format("WSLog连接状态 [%s]", "已连接");
        } else {
            connectStatusStr = String.format("WSLog连接状态 [%s]", "已断开");
        }

        connectStatus.setText(connectStatusStr);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 14933,
                new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }

        // super.onCreate must run before setContentView and the findViewById calls that follow.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dev_tools);
        context = this;

        editText = findViewById(R.id.devtools_wsserver_et);
        connectStatus = findViewById(R.id.devtools_wslog_status_tv);
        customUrlBtn = findViewById(R.id.devtools_custom_wsserver_bt);
        defaultUrlBtn = findViewById(R.id.devtools_default_wsserver_bt);
        logSwitchBtn = findViewById(R.id.devtools_log_wsserver_bt);
        webdavBtn = (Button) findViewById(R.id.devtools_webdav_bt);
        incrementBtn = (Button) findViewById(R.id.devtools_increment_bt);
        incrementDynamicSoBtn = (Button) findViewById(R.id.devtools_increment_dynamic_bt);
        enableCRNProfileBtn = (Button) findViewById(R.id.devtools_log_enablecrnprofile_bt);
        enableMemProfileBtn =(Button) findViewById(R.id.devtools_log_enablecpuprofile_bt);
        fileBrowserBtn = (Button) findViewById(R.id.devtools_filebrowser_bt);
        clientIdBtn = (Button) findViewById(R.id.devtools_client_id);

        /// KV
        kvDomainEt = (EditText) findViewById(R.id.devtools_kv_domain);
        kvKeyEt = (EditText) findViewById(R.id.devtools_kv_key);
        kvValueEt = (EditText) findViewById(R.id.devtools_kv_value);
        // These labels are also the switch cases in the get and set listeners. Renaming one here
        // sends that choice to the default branch, where it is reported as an unknown type.
        String[] valueTypes = new String[]{"String", "Long", "Int", "Boolean"};
        kvValueTypeSpinner = (Spinner) findViewById(R.id.devtools_kv_value_type);
        ArrayAdapter adapter = new ArrayAdapter(this, android.R.layout.simple_spinner_item, valueTypes);
        kvValueTypeSpinner.setAdapter(adapter);
        kvGetBt = (Button) findViewById(R.id.devtools_kv_get);
        // Reads one KV entry using the type picked in the spinner. If the domain or key is empty,
        // nothing is read, no toast appears, and value stays null, so the log line shows "null".
        kvGetBt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view},
                        this, changeQuickRedirect, false, 14939, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }

                Object value = null;

                String domain = kvDomainEt.getText().toString();
                String key = kvKeyEt.getText().toString();
                if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(key)) {
                    String valueType = kvValueTypeSpinner.getSelectedItem().toString();

                    // Each typed read passes a matching default ("", 0L, 0 or false). Example:
                    // domain "app", key "k" and type Int, with the storage call giving back 0,
                    // shows "0" in both the toast and the value field.
                    switch (valueType) {
                        case "String":
                            value = CTKVStorage.getInstance().getString(domain, key, "");
                            break;
                        case "Long":
                            value = CTKVStorage.getInstance().getLong(domain, key, 0L);
                            break;
                        case "Int":
                            value = CTKVStorage.getInstance().getInt(domain, key, 0);
                            break;
                        case "Boolean":
                            value = CTKVStorage.getInstance().getBoolean(domain, key, false);
                            break;
                        default:
                            value = "Unknow type:" + valueType;
                    }

                    CommonUtil.showToast(String.valueOf(value));
                    // Copies the read value into the value field as text. A following Set with the
                    // same type parses that text back; "true" and numbers produced by
                    // String.valueOf round-trip unchanged.
                    kvValueEt.setText(String.valueOf(value));
                }

                // Logs on every click, including when domain or key was empty and nothing was
                // read.
                LogUtil.d(tag, String.format("KVStorage get domain:%s, key:%s, value:%s",
                        domain, key, String.valueOf(value)));
            }
        });

        kvSetBt = (Button) findViewById(R.id.devtools_kv_set);
        // Writes one KV entry. result stays false when the type is unknown or the number text
        // fails to parse, and that false is what the toast reports.
        kvSetBt.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view},
                        this, changeQuickRedirect, false, 14945, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }

                boolean result = false;
                String info = "";

                String domain = kvDomainEt.getText().toString();
                String key = kvKeyEt.getText().toString();
                String value = kvValueEt.getText().toString();
                // When domain or key is empty, storage is not touched and no toast is shown, but
                // the log line below still runs with an empty info.
                if (!TextUtils.isEmpty(domain) && !TextUtils.isEmpty(key)) {
                    String valueType = kvValueTypeSpinner.getSelectedItem().toString();

                    switch (valueType) {
                        case "String":
                            result = CTKVStorage.getInstance().setString(domain, key, value);
                            break;
                        case "Long":
                            // Long and Int need a parseable number; text such as "" or "12a" is not
                            // stored, and info then notes the invalid number.
                            try {
                                result = CTKVStorage.getInstance().setLong(domain, key, Long.parseLong(value));
                            } catch (NumberFormatException e) {
                                info = " Invalid number:" + value;
                            }
                            break;
                        case "Int":
                            try {
                                result = CTKVStorage.getInstance().setInt(domain, key, Integer.parseInt(value));
                            } catch (NumberFormatException e) {
                                info = " Invalid number:" + value;
                            }
                            break;
                        case "Boolean":
                            // Boolean.parseBoolean gives true only for "true" in any letter case.
                            // Example: the value "yes" stores false rather than failing.
                            result = CTKVStorage.getInstance().setBoolean(domain, key, Boolean.parseBoolean(value));
                            break;
                        default:
                            info = " Unknow type:" + valueType;
                    }

                    // Prefixes the outcome to any note. Example: type Int with value "12a" fails
                    // to parse, so the toast reads "set succeed? false Invalid number:12a".
                    info = "set succeed? " + result + info;
                    CommonUtil.showToast(info);
                }

                LogUtil.d(tag, String.format("KVStorage set domain:%s, key:%s, value:%s, info:%s",
                        domain, key, value, info));
            }
        });

        // Listeners are attached and the label is filled only after every field above has been
        // assigned, because both steps dereference those fields.
        setupViewsForCommon();
        updateConnectStatus();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("ctrip.android.view.Ctrip_WSSOCKET_STATUS");
        // Only broadcasts sent through LocalBroadcastManager in this process reach the receiver.
        // onDestroy unregisters it with the same instance.
        LocalBroadcastManager.getInstance(context).registerReceiver(broadcastReceiver, intentFilter);


    }

    /**
     * Fills the URL field from the stored "ws-debug-server" value and attaches the listeners for
     * the remaining buttons. Each label is set from current state before its listener is attached.
     */
    private void setupViewsForCommon() {
        if (PatchProxy.proxy(new Object[0], this,
                changeQuickRedirect, false, 14934, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The second argument is the fallback when "ws-debug-server" has never been stored. The
        // default URL button writes that same value.
        String wsSP = CRNDebugTool.getCRNSP().getString("ws-debug-server",
                "ws://10.3.220.138:5389");
        editText.setText(wsSP);


        customUrlBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this,
                        changeQuickRedirect, false, 14947, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }

                // commit() writes synchronously, so the new URL is stored before
                // CRNLogClient.instance().restart() is called.
                CRNDebugTool.getCRNSP().edit().putString("ws-debug-server",
                        editText.getText().toString()).commit();
                CRNLogClient.instance().restart();
                // Refreshes the label right after the restart. Later connection changes reach the
                // label through the status broadcast.
                updateConnectStatus();
            }
        });
        defaultUrlBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this,
                        changeQuickRedirect, false, 14948, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }
                // Stores the built-in URL but leaves editText unchanged. The field keeps its old
                // text until setupViewsForCommon reloads it when the screen is created again.
                CRNDebugTool.getCRNSP().edit().putString("ws-debug-server",
                        "ws://10.3.220.138:5389").commit();
                CRNLogClient.instance().restart();
                updateConnectStatus();
            }
        });
        // The label names the action a click will take, so it offers to close the log while the
        // switch is open.
        logSwitchBtn.setText(isLogOpen() ? "关闭日志开关" : "打开日志开关");
        logSwitchBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this,
                        changeQuickRedirect, false, 14949, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }

                // Flips the stored switch. apply() updates the in-memory preferences at once, so
                // isLogOpen on the next line already sees the new value.
                CRNDebugTool.getCRNSP().edit().putBoolean(WS_LOG_SWITCH, !isLogOpen()).apply();
                logSwitchBtn.setText(isLogOpen() ? "关闭日志开关" : "打开日志开关");
            }
        });
        webdavBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                if (PatchProxy.proxy(new Object[]{view}, this,
                        changeQuickRedirect, false, 14950, new Class[]{View.class},
                        Void.TYPE).isSupported) {
                    return;
                }

                startActivity(new Intent(context, WebDAVServerActivity.class));
            }
        });
        incrementBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14951,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A new fragment is created on each click and is handed to
                // CtripFragmentExchangeController under FetchPkgFragment.TAG. It is skipped when
                // no fragment manager is returned.
                FetchPkgFragment fragment = new FetchPkgFragment();
                if (getSupportFragmentManager() != null) {
                    CtripFragmentExchangeController.initFragment(getSupportFragmentManager(), fragment, FetchPkgFragment.TAG);
                }
            }
        });
        incrementDynamicSoBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                        14952, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Same pattern as the package button, using DynamicSoFragment and its TAG.
                DynamicSoFragment fragment = new DynamicSoFragment();
                if (getSupportFragmentManager() != null) {
                    CtripFragmentExchangeController.initFragment(getSupportFragmentManager(), fragment, DynamicSoFragment.TAG);
                }
            }
        });

        enableCRNProfileBtn.setText(CRNDebugTool.isCRNLogOpen() ? "关闭CRNProfile" : "开启CRNProfile");
        enableCRNProfileBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14940,
                        new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // The state is captured once before acting. Closing only shows a toast saying a
                // restart is needed; opening calls the bus path "qrcode/crnProfileTool". The label
                // is then set from the captured value rather than re-read.
                try {
                    boolean isPreRNLog = CRNDebugTool.isCRNLogOpen();
                    if (isPreRNLog) {
                        ToastCompat.makeText(context, "已关闭CRN Require Profile, 重启App生效", Toast.LENGTH_LONG).show();
                    } else {
                        Bus.callData(context, "qrcode/crnProfileTool", new Object[0]);
                    }

                    SharedPreferences sp = CRNDebugTool.getCRNSP();
                    // Stores the opposite of the state seen before the click. An exception thrown
                    // before this line leaves the stored value and the label unchanged, and the
                    // stack trace is printed.
                    sp.edit().putBoolean(CRN_WS_DEBUG_SWITCH, !isPreRNLog).commit();
                    enableCRNProfileBtn.setText(isPreRNLog ? "开启CRNProfile" : "关闭CRNProfile");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Labelled from AppInfoDumper's current state, following the same action-naming pattern as
        // the log button.
        enableMemProfileBtn.setText(AppInfoDumper.INSTANCE().isOpen() ? "关闭内存Profile" : "开启内存Profile");

        enableMemProfileBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 14941, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // 开启/关闭内存Profile
                AppInfoDumper.INSTANCE().enableDumper(!AppInfoDumper.INSTANCE().isOpen());
                // Runs after the enable flag is flipped, so startDumperIfNeed sees the new
                // setting.
                AppInfoDumper.INSTANCE().startDumperIfNeed();
                enableMemProfileBtn.setText(AppInfoDumper.INSTANCE().isOpen() ? "关闭内存Profile" : "开启内存Profile");
                // Both labels are rebuilt from freshly read state rather than by inverting their
                // current text.
                logSwitchBtn.setText(isLogOpen() ? "关闭日志开关" : "打开日志开关");
            }
        });

        fileBrowserBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                        14942, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Opens DevToolsFileBrowserActivity from this activity's context.
                startActivity(new Intent(context, DevToolsFileBrowserActivity.class));
            }
        });

        clientIdBtn.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false,
                        14943, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Each value starts as "". If one lookup throws, the lookups after it are skipped
                // and keep "", while earlier results are kept. Example: if getVid() throws, auth
                // stays "" but client_id and client_token are shown.
                String clientID = "", clientToken = "", ubtVid = "", auth = "";
                try {
                    clientID = ClientID.getClientID();
                    clientToken = LocalGeneratedClientID.getLocalGeneratedClientID();
                    ubtVid = UBTMobileAgent.getInstance().getVid();
                    auth = AppInfoConfig.getUserAuth();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Declared final so the Copy listener below can capture the exact text shown in
                // the dialog.
                final String clientInfo = String.format(
                        "client_id:%s;\r\nclient_token:%s;\r\nubt_vid:%s\r\nauth:%s\n",
                        clientID, clientToken, ubtVid, auth);
                // DevToolsActivity.this is needed because plain this here refers to the anonymous
                // click listener.
                AlertDialog.Builder builder = new AlertDialog.Builder(DevToolsActivity.this);
                builder.setMessage(clientInfo);
                // The Copy button copies the same string the dialog displays.
                builder.setPositiveButton("Copy", new DialogInterface.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (PatchProxy.proxy(new Object[]{dialog, which}, this,
                                changeQuickRedirect, false, 14944, new Class[]{DialogInterface.class,
                                        Integer.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }
                        // The copy is skipped when no clipboard service is returned.
                        ClipboardManager clipboardManager = (ClipboardManager) (context.getSystemService(Context.CLIPBOARD_SERVICE));
                        if (clipboardManager != null) {
                            clipboardManager.setText(clientInfo);
                        }
                    }
                });

                AlertDialog alertDialog = builder.create();
                // The dialog can still be dismissed with back, because it is cancelable, but a
                // touch outside it does nothing.
                alertDialog.setCanceledOnTouchOutside(false);
                alertDialog.setCancelable(true);
                alertDialog.show();
            }
        });

    }

    /**
     * Unregisters the receiver added in onCreate. The receiver is an inner instance that holds
     * this activity, so leaving it registered would keep the activity reachable from
     * LocalBroadcastManager after destruction.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
    }

    private void setKV(String value) {}
}
