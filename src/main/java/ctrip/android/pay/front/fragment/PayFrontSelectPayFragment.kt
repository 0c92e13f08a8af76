/*
 * Shows a half-screen sheet with two rows: the take-spend option, drawn as already chosen, and a
 * row that leads to ordinary payment. newInstance stores the cache bean, and initContentView later
 * reads it to fill both rows and log the page view. initView sets the title on the base class's
 * title view. Tapping the first row closes the sheet through goBack, which logs a back trace;
 * tapping the second row logs a click and passes the same bean to PayFrontUtil.go2OrdinaryPay.
 */
package ctrip.android.pay.front.fragment

import android.view.LayoutInflater
import android.view.View

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.R
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.fragment.view.PayCustomTitleView
import ctrip.android.pay.foundation.util.PayAmountUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.PayViewUtil
import ctrip.android.pay.foundation.util.ViewUtil
import ctrip.android.pay.front.util.PayFrontUtil
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.SingleLineTextView
import ctrip.foundation.FoundationContextHolder

import java.util.HashMap

class PayFrontSelectPayFragment : PayBaseHalfScreenFragment(), View.OnClickListener {

    companion object {
        fun newInstance(cacheBean: PaymentCacheBean?) : PayFrontSelectPayFragment {
            val fragment = PayFrontSelectPayFragment()
            // The bean is set on the field right after construction, so it is in place before the
            // base class asks for the content view; a null bean makes every row fall back to
            // defaults.
            fragment.mPaymentCacheBean = cacheBean
            return fragment
        }
    }

    private var firstItem: View? = null
    private var secondItem: View? = null
    private var mPaymentCacheBean: PaymentCacheBean? = null
    lateinit var container: View

    override fun initContentView(): View {
        val container = LayoutInflater.from(context).inflate(R.layout.pay_front_select_layout_v2, null)
        firstItem = container.findViewById(R.id.payv2_front_select_item_first)
        firstItem?.setOnClickListener(this)
        secondItem = container.findViewById(R.id.payv2_front_select_item_second)
        secondItem?.setOnClickListener(this)
        // The flag picks the layout style: true builds the selected take-spend row, false builds
        // the row that opens other payment methods.
        buildItem(firstItem, true)
        buildItem(secondItem, false)
        // getLogMap() gives the trace extras from the cache bean passed to
        // newInstance.
        PayLogUtil.logPage("c_pay_prepose_method", getLogMap())
        return container

    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    override fun initView() {
        //title
        val titleView: PayCustomTitleView? = mRootView?.titleView
        // If mRootView or its title view is null, the title is left unset.
        titleView?.let {
            val title = it.resources.getString(R.string.payV2_front_choice_other_page)
            it.setTitle(title)
            it.setLineVisibility(View.GONE)
        }
    }

    /**
     * The Boolean parameter shadows the firstItem field. A null frameLayout turns every lookup and
     * setter below into a no-op.
     */
    fun buildItem(frameLayout: View?, firstItem: Boolean) {
        val tvTitle = frameLayout?.findViewById<SingleLineTextView>(R.id.payv2_front_select_item_title)
        val tvSubtitle = frameLayout?.findViewById<SingleLineTextView>(R.id.payv2_front_select_item_subtitle)
        val imageView = frameLayout?.findViewById<SVGImageView>(R.id.payv2_front_select_item_check)
        val viewLine = frameLayout?.findViewById<View>(R.id.payv2_front_select_item_line)
        if (firstItem) {
            var title =
                mPaymentCacheBean
                    ?.takeSpendViewModel
                    ?.financeExtendPayWayInformationModel
                    ?.name?:""

            // The elvis above already maps a missing model or name to "", so this single check
            // covers both null and blank names.
            if (title.isNullOrEmpty()) {
                title = FoundationContextHolder.context.getString(R.string.pay_take_spend)
            }

            tvTitle?.text = title
            tvSubtitle?.text = getFrontTakeSpendAvailableText(mPaymentCacheBean)
            imageView?.setSvgPaintColor(PayResourcesUtil.getColor(R.color.pay_color_1890FF))
            imageView?.setSvgSrc(R.raw.pay_ico_choosen, context)
            viewLine?.visibility = View.VISIBLE
        } else {
            tvTitle?.text = resources.getString(R.string.payV2_front_choice_other_pay_text)
            tvSubtitle?.visibility = View.GONE
            viewLine?.visibility = View.GONE
            imageView?.setSvgPaintColor(PayResourcesUtil.getColor(R.color.pay_color_A6A6A6))
            imageView?.setSvgSrc(R.raw.pay_thirdpay_right_image, context)
            // The params are changed in place and then assigned back so the new 13dp size is
            // applied to the view.
            val params = imageView?.layoutParams
            params?.height = ViewUtil.dp2px(context, 13)
            params?.width = ViewUtil.dp2px(context, 13)
            imageView?.layoutParams = params
            imageView?.let { PayViewUtil.setRightMargin(it, ViewUtil.dp2px(context, 16)) }
        }
    }

    fun getFrontTakeSpendAvailableText(mCacheBean: PaymentCacheBean?) : String {
        // The formatted amount is appended directly to the label string below with no separator.
        val amount = PayAmountUtils.toDecimalString(
            PayAmountUtils.formatY2F(
                mCacheBean?.takeSpendViewModel?.financeExtendPayWayInformationModel?.availableAmount
            )
        )
        // accounts that can still be activated get the activation hint instead of the available amount hint
        return if (mCacheBean?.takeSpendViewModel?.canActivate == true) {
            // Comparing with true means a null canActivate or a null bean takes the
            // available-amount branch.
            getString(R.string.payV2_front_take_spend_active_text) + amount
        } else {
            getString(R.string.payV2_front_take_spend_available_text) + amount
        }
    }

    fun getLogMap(): HashMap<String, Any>? {
        // The page, click and back logs all get their extras from this same call on the bean's
        // payOrderCommModel.
        return PayLogUtil.getTraceExt(mPaymentCacheBean?.orderInfoModel?.payOrderCommModel) as HashMap<String, Any>
    }

    override fun onClick(v: View?) {
        // A null view or any other id does nothing.
        when(v?.id) {
            R.id.payv2_front_select_item_first -> {
                goBack()
            }
            R.id.payv2_front_select_item_second -> {
                PayLogUtil.logTrace("c_pay_prepose_othermethod_click", getLogMap())
                PayFrontUtil.go2OrdinaryPay(activity, mPaymentCacheBean)
            }
        }
    }

    override fun goBack() {
        // The trace is logged before super.goBack, so every call to goBack records it, including
        // the first-row tap.
        PayLogUtil.logTrace("c_pay_prepose_method_back", getLogMap())
        super.goBack()
    }
}
