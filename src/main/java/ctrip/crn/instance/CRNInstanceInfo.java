package ctrip.crn.instance;

import com.facebook.react.ReactInstanceManager;

import java.util.HashMap;
import java.util.Map;

/** What the app knows of one React Native instance: its id, product, runtime and error counts. */
public class CRNInstanceInfo {
    public String instanceID;
    public JSExecutorType jsExecutorType;
    public int countJSFatalError;
    public int countNativeFatalError;
    public int countLogFatalError;
    public String inUseProductName;
    public String inUseProductPkgId;
    public long enterViewTime;
    public Map<String, String> extroInfo = new HashMap<>();
    public UIWrongReportListener uiWrongReportListener;

    public interface UIWrongReportListener {
        void onUIWrongReport(ReactInstanceManager instance, String message, String code);
    }
}
