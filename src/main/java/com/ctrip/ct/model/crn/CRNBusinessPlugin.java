/*
 * Bridges JavaScript calls from CRN pages to native Android work under the plugin name "Business":
 * screenshot feedback, business jobs looked up on the Bus, a region picker, package pre-download,
 * instance preloading, soft-keyboard mode, request signing and Alipay payment. Each
 * @CRNPluginMethod receives the calling activity, the method name, the JS parameter map and a
 * Callback, and reports back through CRNPluginManager.gotoCallback with a success or failed map
 * built from that name. Each method body first asks PatchProxy.proxy, with its own index number,
 * whether a redirect is supported, and returns at once if it is.
 */
package com.ctrip.ct.model.crn;

import android.app.Activity;
import android.text.TextUtils;
import android.view.WindowManager;

import com.alipay.sdk.app.PayTask;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.views.modal.ReactModalHostView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.bus.Bus;
import ctrip.android.bus.BusObject;
import ctrip.android.pkg.PackageManager;
import ctrip.android.reactnative.CRNURL;
import ctrip.android.reactnative.manager.CRNInstanceManager;
import ctrip.android.reactnative.manager.CRNPluginManager;
import ctrip.android.reactnative.plugins.CRNPlugin;
import ctrip.android.reactnative.plugins.CRNPluginMethod;
import ctrip.android.reactnative.views.ReactFragmentHolderActivity;
import ctrip.android.view.h5.plugin.H5BusinessJob;
import ctrip.crn.utils.ReactNativeJson;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.ProguardKeep;
import ctrip.foundation.util.CtripTime;
import ctrip.foundation.util.EncodeUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业务类插件
 */
public class CRNBusinessPlugin implements CRNPlugin {
  /**
   * Passed to every PatchProxy.proxy call in this class together with a per-method number; the
   * proxy's isSupported result decides whether the method body runs.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public String getPluginName() {
    return "Business";
  }


  /**
   * 唤起截屏反馈
   *
   * @param name     接口名
   * @param params   接口入参
   * @param callback 接口方法回调
   */
  @CRNPluginMethod("doFeedback")
  public void doFeedback(
      final Activity activity,
      final String name,
      final ReadableMap params,
      final Callback callback) {
    if (PatchProxy.proxy(
        new Object[]{activity, name, params, callback},
        this,
        changeQuickRedirect,
        false,
        3216,
        new Class[]{
            Activity.class,
            String.class,
            ReadableMap.class,
            Callback.class
        },
        Void.TYPE
    ).isSupported) {
      return;
    }

    try {
      // Hands the "channel" string to the "home/screenshot_feedback" Bus target; success sends no
      // callback, so JS only hears back when this throws, for example when params is null.
      Bus.callData(
          activity,
          "home/screenshot_feedback",
          params.getString("channel")
      );
    } catch (Exception e) {
      e.printStackTrace();
      CRNPluginManager.gotoCallback(
          callback,
          CRNPluginManager.buildFailedMap(name, e.getMessage())
      );
    }
  }

  /**
   * 唤起业务任务接口
   *
   * @param name     接口名
   * @param params   接口入参
   * @param callback 接口方法回调
   */
  @CRNPluginMethod("doBusinessJob")
  public void doBusinessJob(
      final Activity activity,
      final String name,
      final ReadableMap params,
      final Callback callback)
      throws JSONException {
    // Picks a job object for the given businessType and forwards businessCode and jsonParam to it;
    // the job's listener sends the final callback.
    if (PatchProxy.proxy(
        new Object[]{activity, name, params, callback},
        this,
        changeQuickRedirect,
        false,
        3215,
        new Class[]{
            Activity.class,
            String.class,
            ReadableMap.class,
            Callback.class
        },
        Void.TYPE
    ).isSupported) {
      return;
    }
    if (params != null) {
      /**  要前往的业务类型 （1：通用业务 2：酒店业务 3：机票业务 4：支付业务 5：火车票业务 6：目的地 7：日程 8：会话 9：旅游 10：通讯录） */
      int businessType = params.getInt("businessType");
      // 任务代码
      String businessCode = params.getString("businessCode");
      // 任务参数
      ReadableMap jsonMap = params.getMap("jsonParam");
      // jsonParam stays null when the jsonParam key is absent. In that case no job is chosen and
      // a "businessJob not found" failure is sent below.
      JSONObject jsonParam = null;
      if (jsonMap != null) {
        jsonParam = ReactNativeJson.convertMapToJson(jsonMap);
      }
      H5BusinessJob businessJob = null;
      if (jsonParam != null) {
        // Type 1 is served by a local H5CommonBusinessJob; types 2 to 10 ask the Bus for a job
        // registered by that business module, which may return null. For example, type 3 looks up
        // "flight/hybridBusinessJob".
        switch (businessType) {
          case 1: {
            businessJob = new H5CommonBusinessJob();
            break;
          }
          case 2: {
            businessJob = (H5BusinessJob) Bus.callData(null, "hotel/hybridBusinessJob");
            break;
          }
          case 3: {
            businessJob = (H5BusinessJob) Bus.callData(null, "flight/hybridBusinessJob");
            break;
          }
          case 4: {
            businessJob = (H5BusinessJob) Bus.callData(null, "payment/hybridBusinessJob");
            break;
          }
          case 5: {
            businessJob = (H5BusinessJob) Bus.callData(null, "train/hybridBusinessJob");
            break;
          }
          case 6: {
            businessJob = (H5BusinessJob) Bus.callData(null, "destination/hybridBusinessJob");
            break;
          }
          case 7: {
            businessJob = (H5BusinessJob) Bus.callData(null, "schedule/hybridBusinessJob");
            break;
          }
          case 8: {
            businessJob = (H5BusinessJob) Bus.callData(null, "chat/hybridBusinessJob");
            break;
          }
          case 9: {
            businessJob = (H5BusinessJob) Bus.callData(null, "tour/hybridBusinessJob");
            break;
          }
          case 10: {
            businessJob = (H5BusinessJob) Bus.callData(null, "call/hybridBusinessJob");
            break;
          }
          default: {
            // Any type outside 1 to 10 fails here with -201, and businessJob stays null.
            CRNPluginManager.gotoCallback(
                callback,
                CRNPluginManager.buildFailedMap(name, "(-201) businessType不支持")
            );
            break;
          }
        }
      }
      // Only reached with a job when jsonParam was present and the Bus lookup returned an object.
      if (businessJob != null) {
        businessJob.doBusinessJob(
            activity,
            businessCode,
            jsonParam,
            new H5BusinessJob.BusinessResultListener() {
              public static ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void businessResult(
                  H5BusinessJob.eBusinessResultCode eBusinessResultCode,
                  JSONObject resultParam,
                  String errmsg
              ) {
                if (PatchProxy.proxy(
                    new Object[]{eBusinessResultCode, resultParam, errmsg},
                    this,
                    changeQuickRedirect,
                    false,
                    3225,
                    new Class[]{
                        H5BusinessJob.eBusinessResultCode.class,
                        JSONObject.class,
                        String.class
                    },
                    Void.TYPE
                ).isSupported) {
                  return;
                }
                // The result JSON is converted and sent on both the success and the failure path,
                // so JS gets the job's data together with its status.
                WritableNativeMap returnData = ReactNativeJson.convertJsonToMap(resultParam);
                CRNPluginManager.gotoCallback(
                    callback,
                    eBusinessResultCode == H5BusinessJob.eBusinessResultCode.SUCCESS
                        ? CRNPluginManager.buildSuccessMap(name)
                        : CRNPluginManager.buildFailedMap(name, errmsg),
                    returnData
                );
              }
            }
        );
      } else if (jsonParam == null || (businessType >= 1 && businessType <= 10)) {
        CRNPluginManager.gotoCallback(
            callback,
            CRNPluginManager.buildFailedMap(name, "businessJob not found")
        );
      }
    }
  }


  /**
   * 唤起地区选择页
   *
   * @param name     接口名
   * @param params   接口入参
   * @param callback 接口方法回调
   */
  @CRNPluginMethod("chooseRegion")
  public void chooseRegion(
      final Activity activity,
      final String name,
      final ReadableMap params,
      final Callback callback) {
    if (PatchProxy.proxy(
        new Object[]{activity, name, params, callback},
        this,
        changeQuickRedirect,
        false,
        3217,
        new Class[]{
            Activity.class,
            String.class,
            ReadableMap.class,
            Callback.class
        },
        Void.TYPE
    ).isSupported) {
      return;
    }

    // Opens the native region picker; the listener below runs when the picker returns its result.
    ReactFragmentHolderActivity.start(
        activity,
        new BusObject.AsyncCallResultListener() {
          public static ChangeQuickRedirect changeQuickRedirect;

          @Override
          public void asyncCallResult(String s, Object... objects) {
            if (PatchProxy.proxy(
                new Object[]{s, objects},
                this,
                changeQuickRedirect,
                false,
                3226,
                new Class[]{String.class, Object[].class},
                Void.TYPE).isSupported) {
              return;
            }

            // An empty or null result means the user left without a choice, so a failure is sent
            // and no map is built.
            if (objects == null || objects.length == 0) {
              CRNPluginManager.gotoCallback(
                  callback,
                  CRNPluginManager.buildFailedMap(name, "native region return null")
              );
              return;
            }

            try {
              // The result array must hold six strings in a fixed order: province ID and name,
              // city ID and name, canton ID and name. With only three entries, objects[3] throws
              // and the catch below reports "native region exception:" with the exception message.
              WritableNativeMap returnData = new WritableNativeMap();
              returnData.putString("provinceID", (String) objects[0]);
              returnData.putString("provinceName", (String) objects[1]);
              returnData.putString("cityID", (String) objects[2]);
              returnData.putString("cityName", (String) objects[3]);
              returnData.putString("cantonID", (String) objects[4]);
              returnData.putString("cantonName", (String) objects[5]);
              CRNPluginManager.gotoCallback(
                  callback,
                  CRNPluginManager.buildSuccessMap(name),
                  returnData
              );
            } catch (Exception e) {
              e.printStackTrace();
              CRNPluginManager.gotoCallback(
                  callback,
                  CRNPluginManager.buildFailedMap(
                      name,
                      "native region exception:" + e.getMessage()
                  )
              );
            }
          }
        }
    );
  }

  /**
   * 预下载其他业务的rn包
   *
   * @param name     接口名
   * @param params   接口入参
   * @param callback 接口方法回调
   */
  @CRNPluginMethod("preDownloadPackage")
  public void preDownloadPackage(
      final Activity activity,
      final String name,
      final ReadableMap params,
      final Callback callback) {
    if (PatchProxy.proxy(
        new Object[]{activity, name, params, callback},
        this,
        changeQuickRedirect,
        false,
        3218,
        new Class[]{
            Activity.class,
            String.class,
            ReadableMap.class,
            Callback.class
        },
        Void.TYPE
    ).isSupported) {
      return;
    }
    try {
      String productName = params.getString("productName");
      // Success is reported as soon as this call returns without throwing. A null params or a
      // failure inside the call goes to the catch and reaches JS as a failed map.
      PackageManager.preDownloadPackageForProduct(productName);
      CRNPluginManager.gotoCallback(
          callback,
          CRNPluginManager.buildSuccessMap(name)
      );
    } catch (Exception e) {
      CRNPluginManager.gotoCallback(
          callback,
          CRNPluginManager.buildFailedMap(name, e.getMessage())
      );
    }
  }

  /**
   * 用于告之CRN服务端的时间
   *
   * @param name     接口名
   * @param callback 接口方法回调
   */
  private void getServerTimeOlder(String name, Callback callback) {
    if (PatchProxy.proxy(
        new Object[]{name, callback},
        this,
        changeQuickRedirect,
        false,
        3219,
        new Class[]{String.class, Callback.class},
        Void.TYPE
    ).isSupported) {
      return;
    }
    // Starts from the device clock and prefers the CtripTime calendar when one is available.
    long curTime = System.currentTimeMillis();
    Calendar calendar = CtripTime.getCurrentCalendar();
    if (calendar != null) {
      curTime = calendar.getTimeInMillis();
    }
    // The time is sent as a double because the React Native bridge carries numbers to JavaScript
    // with no long type; 1000L becomes 1000.0.
    double time = curTime * 1.0;
    CRNPluginManager.gotoCallback(
        callback,
        CRNPluginManager.buildSuccessMap(name),
        time
    );
  }

  /**
   * 预创建业务页面的 ReactInstanceManager 。
   * 参数：crnUrl 为CRN地址，isShared 表示是否共享化。
   */
  @CRNPluginMethod("preloadCRNInstanceForBusiness")
  public void preloadCRNInstanceForBusiness(
      final Activity activity,
      final String name,
      final ReadableMap params,
      final Callback callback
  ) {
    if (PatchProxy.proxy(
        new Object[]{
            activity, name, params, callback
        },
        this,
        changeQuickRedirect,
        false,
        3220,
        new Class[]{
            Activity.class, String.class, ReadableMap.class, Callback.class
        },
        Void.TYPE
    ).isSupported) {
      return;
    }
    // crnUrl is read without a presence check, but only strings that CRNURL.isCRNURL accepts lead
    // to a preload; other values do nothing.
    String crnUrlStr = params.getString("crnUrl");
    boolean isShared = false;
    // isShared defaults to false; reading it only after hasKey keeps a missing key from being read
    // as a boolean.
    if (params.hasKey("isShared")) {
      isShared = params.getBoolean("isShared");
    }
    if (CRNURL.isCRNURL(crnUrlStr)) {
      CRNURL crnURL = new CRNURL(crnUrlStr);
      CRNInstanceManager.preloadReactInstanceBusiness(crnURL, isShared);
    }
  }


  /**
   * 设置CRN页面Android软键盘，是否弹起模式
   *
   * @param activity 业务传入的activity
   * @param name     接口名
   * @param params   接口入参
   * @param callback 接口方法回调
   */
  @CRNPluginMethod("setSoftInputModel")
  public void setSoftInputModel(
      final Activity activity,
      final String name,
      final ReadableMap params,
      final Callback callback
  ) {
    if (PatchProxy.proxy(
        new Object[]{
            activity, name, params, callback
        },
        this,
        changeQuickRedirect,
        false,
        3221,
        new Class[]{
            Activity.class, String.class, ReadableMap.class, Callback.class
        },
        Void.TYPE
    ).isSupported) {
      return;
    }

    // Writes a static field on ReactModalHostView, so the chosen mode applies to every modal view
    // that reads it afterwards. "default" maps to ADJUST_RESIZE, and any other type leaves the
    // current value unchanged.
    String type = params.getString("type");
    if ("ADJUST_PAN".equals(type)) {
      ReactModalHostView.SOFT_INPUT_MODEL = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
    } else if ("ADJUST_RESIZE".equals(type) || "default".equals(type)) {
      ReactModalHostView.SOFT_INPUT_MODEL = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
    }

  }
  
  /**
   * Signs "request_value" with the current millisecond time through EncodeUtil and returns the
   * token to JS in the "result" field.
   */
  @CRNPluginMethod("getSignClientKey")
  public void getSignClientKey(
      final Activity activity,
      final String name,
      final ReadableMap params,
      final Callback callback
  ) {
    if (PatchProxy.proxy(
        new Object[]{
            activity, name, params, callback
        },
        this,
        changeQuickRedirect,
        false,
        3222,
        new Class[]{
            Activity.class, String.class, ReadableMap.class, Callback.class
        },
        Void.TYPE
    ).isSupported) {
      return;
    }
    // The timestamp is built as a string and parsed back to a long by StringUtil.toLong before
    // signing.
    String currentTime = "" + System.currentTimeMillis();
    String requestValue = params.getString("request_value");
    EncodeUtil encodeUtil = new EncodeUtil();
    String token = encodeUtil.getSignClientKey(requestValue, StringUtil.toLong(currentTime));
    // res starts as a success map and carries the token; it goes to the callback as the argument
    // after a second, separate success map.
    WritableNativeMap res = CRNPluginManager.buildSuccessMap(name);
    res.putString("result", token);
    CRNPluginManager.gotoCallback(
        callback,
        CRNPluginManager.buildSuccessMap(name),
        res
    );
  }

  /**
   * Runs an Alipay payment with the "payInfo" string and passes the SDK's raw result string to the
   * callback.
   */
  @CRNPluginMethod("openAlipay")
  public void openAlipay(
      final Activity activity,
      final String name,
      final ReadableMap params,
      final Callback callback
  ) {
      if (PatchProxy.proxy(
              new Object[]{
                      activity, name, params, callback
              },
              this,
              changeQuickRedirect,
              false,
              3214,
              new Class[]{
                      Activity.class, String.class, ReadableMap.class, Callback.class
              },
              Void.TYPE
      ).isSupported) {
          return;
      }
      // Each failure is sent with code -1 and a distinct message, so JS can tell a missing param
      // map, a null converted map and an empty payInfo apart.
      if (params == null) {
          CRNPluginManager.gotoCallback(
                  callback,
                  CRNPluginManager.buildFailedMap(-1, name, "param is null")
          );
          return;
      }
      final HashMap<String, Object> hashMap = params.toHashMap();
      if (hashMap == null) {
          CRNPluginManager.gotoCallback(
                  callback,
                  CRNPluginManager.buildFailedMap(-1, name, "payInfo JSON is null")
          );
          return;
      }

      // The cast expects payInfo to be a string; an empty string is treated the same as a missing
      // one.
      final String payInfo = (String) hashMap.get("payInfo");

      if(TextUtils.isEmpty(payInfo)){
          CRNPluginManager.gotoCallback(
                  callback,
                  CRNPluginManager.buildFailedMap(-1, name, "payInfo is null")
          );
      }
      else{
          // PayTask.pay is a blocking call, so it runs on its own thread instead of the thread
          // that invoked the plugin.
          Thread payThread = new Thread() {
              public static ChangeQuickRedirect changeQuickRedirect;

              @Override
              public void run() {
                  if (PatchProxy.proxy(
                          new Object[0],
                          this,
                          changeQuickRedirect, false, 3223, new Class[0], Void.TYPE).isSupported) {
                      return;
                  }
                  // Builds the PayTask with the activity from FoundationContextHolder, not with
                  // the activity argument.
                  PayTask alipay = new PayTask(FoundationContextHolder.getCurrentActivity());
                  String result = alipay.pay(payInfo, true);

                  // The result is posted back to the UI thread before the callback is invoked.
                  ThreadUtils.runOnUiThread(new Runnable() {
                      public static ChangeQuickRedirect changeQuickRedirect;

                      @Override
                      public void run() {
                          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 3224, new Class[0], Void.TYPE).isSupported) {
                              return;
                          }
                          CRNPluginManager.gotoCallback(
                                  callback,
                                  result
                          );
                      }
                  });

              }
          };
          payThread.start();
      }
  }

  /**
   * Plain holder of a screen name and a map of user values; it has no behavior of its own.
   */
  @ProguardKeep
  public static class GoogleRemarkingData {
    public String screenName;
    public HashMap<String, Object> userInfo;
  }

}
