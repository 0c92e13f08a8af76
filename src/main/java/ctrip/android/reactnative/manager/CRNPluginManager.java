/*
 * Plugins are stored under the name each returns from getPluginName, so registering a second
 * plugin with the same name replaces the first. callFunction finds the plugin, looks for the
 * method to call, and invokes it. Every failure goes back through gotoCallback as a buildFailedMap
 * result: status -1 when nothing matches, -2 when the call throws. Plugins answer success with the
 * status 0 map from buildSuccessMap.
 */
package ctrip.android.reactnative.manager;

import android.app.Activity;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;

/**
 * Holds the registered plugins and runs a JS call "Plugin.method" on the plugin method annotated
 * with that name, as (activity, "Plugin.method", params, callback).
 */
public class CRNPluginManager {
    private static final CRNPluginManager instance = new CRNPluginManager();
    private final Map<String, CRNPlugin> plugins = new ConcurrentHashMap<>();

    public static CRNPluginManager get() {
        return instance;
    }

    public void registerPlugin(CRNPlugin plugin) {
        plugins.put(plugin.getPluginName(), plugin);
    }

    public CRNPlugin getPlugin(String pluginName) {
        return plugins.get(pluginName);
    }

    /**
     * The bridge's entry. An unknown plugin or method answers the callback with a failed map; an
     * exception thrown by the method is answered the same way.
     */
    public void callFunction(Activity activity, String pluginName, String methodName, ReadableMap params, Callback callback) {
        String functionName = pluginName + "." + methodName;
        CRNPlugin plugin = plugins.get(pluginName);
        Method target = null;
        if (plugin != null) {
            // getMethods lists only public methods, inherited ones included, so a private or
            // protected annotated method is never found; the scan stops at the first method whose
            // annotation matches.
            for (Method method : plugin.getClass().getMethods()) {
                CRNPluginMethod annotation = method.getAnnotation(CRNPluginMethod.class);
                if (annotation != null && annotation.value().equals(methodName)) {
                    target = method;
                    break;
                }
            }
        }
        if (target == null) {
            gotoCallback(callback, buildFailedMap(-1, functionName, "plugin method not found"));
            return;
        }
        try {
            // Reflection passes these four arguments by position, so an annotated method has to
            // declare (Activity, String, ReadableMap, Callback) to be callable this way.
            target.invoke(plugin, activity, functionName, params, callback);
        } catch (InvocationTargetException e) {
            // The wrapper's cause is what the plugin threw. For example, if User.login throws
            // IllegalStateException("no login"), the callback gets {status: -2, function:
            // "User.login", errorDesc: "no login"}. A null message becomes the text "null".
            Throwable cause = e.getCause() != null ? e.getCause() : e;
            gotoCallback(callback, buildFailedMap(-2, functionName, String.valueOf(cause.getMessage())));
        } catch (IllegalAccessException e) {
            gotoCallback(callback, buildFailedMap(-2, functionName, String.valueOf(e.getMessage())));
        }
    }

    /**
     * A null callback makes this a no-op; args are passed on as the JS callback's arguments.
     */
    public static void gotoCallback(Callback callback, Object... args) {
        if (callback == null) {
            return;
        }
        try {
            callback.invoke(args);
        } catch (RuntimeException e) {
            // A callback may be invoked once only; a second answer is dropped.
            e.printStackTrace();
        }
    }

    public static WritableNativeMap buildSuccessMap(String functionName) {
        WritableNativeMap map = new WritableNativeMap();
        map.putInt("status", 0);
        map.putString("function", functionName);
        map.putString("errorDesc", "");
        return map;
    }

    public static WritableNativeMap buildFailedMap(String functionName, String errorDesc) {
        return buildFailedMap(-1, functionName, errorDesc);
    }

    public static WritableNativeMap buildFailedMap(int status, String functionName, String errorDesc) {
        WritableNativeMap map = new WritableNativeMap();
        map.putInt("status", status);
        map.putString("function", functionName);
        map.putString("errorDesc", errorDesc);
        return map;
    }
}
