/*
 * initContentView builds a vertical layout holding an expiry EditText and keeps it in
 * payCreditCardView. onUpdate forwards to updateCardEnumAndView, which records the new operation
 * and clears the expiry field. Before initContentView runs, payCreditCardView is null, so an
 * update then changes only operateEnum.
 */
package ctrip.android.pay.business.bankcard.fragment

import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import ctrip.android.pay.business.bankcard.callback.IUpdateCardEnumAndView
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.foundation.viewmodel.PayCardOperateEnum

/** The bank card sheet: the card's fields (expiry date among them) and the operation on the card. */
class PayCardHalfFragment : PayBaseHalfScreenFragment(), IUpdateCardEnumAndView {

    class ExpireDateViewHolder(val editText: EditText) {
        fun clearContent() {
            editText.setText("")
        }
    }

    class PayCreditCardView(val root: LinearLayout) {
        var mExpireDateViewHolder: ExpireDateViewHolder? = null
    }

    var payCreditCardView: PayCreditCardView? = null
        private set
    /**
     * Stays ADD until an update sets another operation.
     */
    var operateEnum: PayCardOperateEnum = PayCardOperateEnum.ADD
        private set

    override fun initContentView(): View {
        val root = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        val expiry = EditText(requireContext()).apply { hint = "MM/YY" }
        root.addView(expiry)
        payCreditCardView = PayCreditCardView(root).apply { mExpireDateViewHolder = ExpireDateViewHolder(expiry) }
        return root
    }

    fun updateCardEnumAndView(operate: PayCardOperateEnum, type: Int) {
        operateEnum = operate
        // The ?. chain skips the clearing when the view or its expiry holder has not been built
        // yet.
        payCreditCardView?.mExpireDateViewHolder?.clearContent()
    }

    override fun onUpdate(operate: PayCardOperateEnum, type: Int) = updateCardEnumAndView(operate, type)
}
