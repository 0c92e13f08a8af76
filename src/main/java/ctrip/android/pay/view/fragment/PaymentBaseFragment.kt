package ctrip.android.pay.view.fragment

import android.os.Bundle
import android.view.View
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment

/** A cashier sheet with data and presenter set-up steps before its views. */
abstract class PaymentBaseFragment : PayBaseHalfScreenFragment() {
    open fun initData(savedInstanceState: Bundle?) {}

    open fun initPresenter() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initData(savedInstanceState)
        initPresenter()
    }
}
