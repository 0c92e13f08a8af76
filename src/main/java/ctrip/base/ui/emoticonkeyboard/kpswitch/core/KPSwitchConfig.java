/*
 * Keeps the last keyboard height in a static cache and persists it in key-value storage under the
 * "emoticon_keyboard_data" group, so handlers created later start from the last height saved.
 */
package ctrip.base.ui.emoticonkeyboard.kpswitch.core;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.foundation.storage.CTKVStorage;

public class KPSwitchConfig {
    private static final String KEY_KEYBOARD_HEIGHT = "keyboard_height";
    private static int mLastSaveKeyboardHeight;
    public static ChangeQuickRedirect changeQuickRedirect;

    public KPSwitchConfig() {
    }

    public static int getKeyboardHeight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], (Object) null, changeQuickRedirect, true, 40883, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        } else {
            // A cached zero means "not loaded yet". On first use the stored value is read, or 800
            // if none is stored; if zero is stored, every call goes back to storage.
            if (mLastSaveKeyboardHeight == 0) {
                mLastSaveKeyboardHeight = CTKVStorage.getInstance().getInt("emoticon_keyboard_data", "keyboard_height", 800);
            }

            return mLastSaveKeyboardHeight;
        }
    }

    public static boolean saveKeyboardHeight(int keyboardHeight) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(keyboardHeight)}, (Object) null, changeQuickRedirect, true, 40884, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (mLastSaveKeyboardHeight == keyboardHeight) {
            return false;
        } else if (keyboardHeight < 0) {
            return false;
        } else {
            mLastSaveKeyboardHeight = keyboardHeight;
            CTKVStorage.getInstance().setInt("emoticon_keyboard_data", "keyboard_height", keyboardHeight);
            return true;
        }
    }
}
