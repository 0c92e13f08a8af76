/*
 * Process-wide singleton that stores one record-case listener, which can be set and read back
 * through the instance.
 */
package com.ctrip.ubt.mobile;

import com.ctrip.ubt.mobile.common.IRecordCaseListener;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RecordCaseManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so the getter and setter act on one shared value whichever instance they are called
     * on; setting null clears it.
     */
    private static IRecordCaseListener mRecordCaseListener;

    /**
     * The holder creates INSTANCE when it is first loaded, which the first getInstance call
     * triggers, so creation is lazy and happens once.
     */
    public static class SingletonHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final RecordCaseManager INSTANCE = new RecordCaseManager();

        private SingletonHolder() {
        }
    }

    public static RecordCaseManager getInstance() {


        if (changeQuickRedirect != null && PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 8683, new Class[0], RecordCaseManager.class)) {
            return (RecordCaseManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 8683, new Class[0], RecordCaseManager.class);
        } else
            return SingletonHolder.INSTANCE;
    }

    public IRecordCaseListener getRecordCaseListener() {
        return mRecordCaseListener;
    }

    public void setRecordCaseListener(IRecordCaseListener recordCaseListener) {
        RecordCaseManager.mRecordCaseListener = recordCaseListener;
    }

}
