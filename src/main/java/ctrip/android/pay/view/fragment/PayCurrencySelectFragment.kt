package ctrip.android.pay.view.fragment

import android.view.View
import android.widget.LinearLayout
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment

/** The sheet where a wallet-bound card's currency is chosen (its rows come with the card's currencies). */
class PayCurrencySelectFragment : PayBaseHalfScreenFragment() {
    override fun initContentView(): View = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
}
