package ctrip.android.pay.business.common

import java.lang.ref.WeakReference

/** A presenter that talks to its view while the view is attached. */
open class CommonPresenter<V> {
    private var viewRef: WeakReference<V>? = null

    val view: V?
        get() = viewRef?.get()

    val isViewAttached: Boolean
        get() = viewRef?.get() != null

    fun attachView(view: V) {
        viewRef = WeakReference(view)
    }

    fun detachView() {
        viewRef = null
    }
}
