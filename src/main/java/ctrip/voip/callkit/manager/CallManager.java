package ctrip.voip.callkit.manager;

import com.ctrip.basebiz.phonesdk.wrap.sdkenum.UBTModeType;
import com.ctrip.basebiz.phonesdk.wrap.utils.CommonUtils;
import com.ctrip.basebiz.phonesdk.wrap.utils.LogTraceManager;

import ctrip.android.bus.Bus;
import ctrip.voip.callkit.plugin.UBTTraceManager;
import ctrip.voip.callkit.plugin.VoipBusObject;
import ctrip.voip.uikit.imageloader.IVoipImageLoader;
import ctrip.voip.uikit.util.IVoIPSharkProxy;

/** The call kit's base configuration: texts (Shark), tracing and the avatar image loader. */
public class CallManager {
    private static final CallManager INSTANCE = new CallManager();

    private IVoIPSharkProxy sharkProxy;
    private UBTTraceManager traceManager;
    private IVoipImageLoader imageLoader;

    public static CallManager getInstance() {
        return INSTANCE;
    }

    public void initBaseConfig(IVoIPSharkProxy sharkProxy, UBTTraceManager traceManager, IVoipImageLoader imageLoader) {
        this.sharkProxy = sharkProxy;
        this.traceManager = traceManager;
        this.imageLoader = imageLoader;
        // The host app runs the tracking agent itself.
        CommonUtils.setUbtModeType(UBTModeType.USEUBT_APP);
        LogTraceManager.getInstance().init();
        // Pages reach the call kit through the bus ("voip/callVoip").
        Bus.register(new VoipBusObject());
    }

    public IVoIPSharkProxy getSharkProxy() {
        return sharkProxy;
    }

    public UBTTraceManager getTraceManager() {
        return traceManager;
    }

    public IVoipImageLoader getImageLoader() {
        return imageLoader;
    }
}
