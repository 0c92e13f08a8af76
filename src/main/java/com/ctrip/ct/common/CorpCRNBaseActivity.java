/*
 * Base activity for React Native pages that hands creation, new intents and destruction to its
 * parent class. Each override first asks the patch dispatcher whether a replacement implementation
 * handled the call, and returns early if it did.
 */
package com.ctrip.ct.common;

import android.content.Intent;
import android.os.Bundle;

import com.ctrip.ct.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.reactnative.CRNBaseActivity;

public class CorpCRNBaseActivity extends CRNBaseActivity {
    /**
     * Patch dispatcher handle passed into each proxy check below, together with a per-method index
     * and the argument types.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1746, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 1747, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // Runs after the parent has handled the new intent, so that reusing this activity still
        // plays the frame_anim_from_left / frame_anim_to_right transition pair.
        overridePendingTransition(R.animator.frame_anim_from_left, R.animator.frame_anim_to_right);
    }

    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1748, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }


}
