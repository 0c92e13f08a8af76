/*
 * Debounces taps: isFastDoubleClick returns true when called within 350 ms of the last call it
 * accepted. Only accepted calls move the shared static timestamp, so a burst of rapid taps stays
 * blocked until 350 ms after the first one.
 */
package ctrip.business.pic.edit.imagesedit.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 点击防抖
 */
public class ImageEditCheckDoubleClick {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static long lastClickTime = 0;

    public static boolean isFastDoubleClick() {
       PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 46806, new Class[0], Boolean.TYPE);
       if (result.isSupported) {
           return ((Boolean) result.result).booleanValue();
       }
       long currentTime = System.currentTimeMillis();
       long timeD = currentTime - lastClickTime;
       // A zero or negative gap, as when the clock is set back, counts as a new click and resets
       // the timestamp.
       if (0 <timeD && timeD < 350) {
           return true;
       }
       lastClickTime = currentTime;
       return false;
   }
}
