package com.ctrip.ct.common

import com.ctrip.ct.model.protocol.NoNetRetryListener
import ctrip.android.reactnative.CRNBaseFragment

/** The bad-network view over a React Native page: the host activity's. */
fun CRNBaseFragment.showBadNetworkView(retryListener: NoNetRetryListener) {
    (activity as? BaseCorpActivity)?.showBadNetworkView(retryListener)
}

fun CRNBaseFragment.hideBadNetworkView() {
    (activity as? BaseCorpActivity)?.hideBadNetworkView()
}
