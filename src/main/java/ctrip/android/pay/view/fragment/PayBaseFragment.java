/*
 * Base fragment for the payment flow that holds the shared PaymentCacheBean and carries it across
 * state saving. onSaveInstanceState puts the bean in PayDataStore under a per-instance key and
 * writes only that key into the Bundle. onCreate reads the key back to recover the bean. If no
 * usable bean is found, onCreate closes the hosting activity.
 */
package ctrip.android.pay.view.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.pay.foundation.data.PayDataStore;
import ctrip.android.pay.foundation.util.PayLogUtil;
import ctrip.android.pay.sender.cachebean.PaymentCacheBean;
import ctrip.base.component.CtripServiceFragment;

/**
 * @Description 所有的fragment的基类
 */
public class PayBaseFragment extends CtripServiceFragment {
    public static ChangeQuickRedirect changeQuickRedirect;

    public PaymentCacheBean mCacheBean;//支付流程数据

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 33121, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // 获取支付缓存数据
        if (mCacheBean == null) {
            // A bean handed in through mViewData takes priority over any saved copy.
            mCacheBean = (PaymentCacheBean) mViewData;
        }
        if (savedInstanceState != null) {
            String key = savedInstanceState.getString("PAY_FRAGMENT_CACHE_BEAN");
            if (!TextUtils.isEmpty(key)) {
                // removeValue is called with the saved key in both branches, but its return value
                // is used only when mViewData supplied no bean.
                if (mCacheBean == null) {
                    mCacheBean = (PaymentCacheBean) PayDataStore.removeValue(key);
                } else {
                    PayDataStore.removeValue(key);
                }
            }
            if (mExtraData == null) {
                mExtraData = savedInstanceState.getBundle("PAY_FRAGMENT_EXTRA_DATA");
            }
        }
        // With no bean, or with one whose isInvailed returns true, the event is logged and the
        // hosting activity is finished. CtripBaseActivity hosts use finishCurrentActivity rather
        // than finish.
        if (mCacheBean == null || mCacheBean.isInvailed()) {
            PayLogUtil.payLogDevTrace("o_pay_mCacheBean_null", "pay mCacheBean is null ");
            if (getActivity() != null) {
                if (getActivity() instanceof CtripBaseActivity) {
                    ((CtripBaseActivity) getActivity()).finishCurrentActivity();
                } else {
                    getActivity().finish();
                }
            }
        }
    }

    /**
     * Does nothing here. Subclasses can override it.
     */
    public void onNewIntent() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 33122, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        if (outState != null) {
            if (mCacheBean != null) {
                // The key appends hashCode, so each instance gets its own store entry. For
                // example, hashCode 12345 gives "PAY_FRAGMENT_CACHE_BEAN12345". The bean object
                // itself never goes into the Bundle.
                String key = "PAY_FRAGMENT_CACHE_BEAN" + hashCode();
                outState.putString("PAY_FRAGMENT_CACHE_BEAN", key);
                PayDataStore.putValue(key, mCacheBean);
            }
            if (mExtraData != null) {
                outState.putBundle("PAY_FRAGMENT_EXTRA_DATA", mExtraData);
            }
        }
    }
}
