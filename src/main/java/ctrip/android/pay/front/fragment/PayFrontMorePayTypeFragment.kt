/*
 * A half-screen fragment lists alternative pay types and reports which one the user picks.
 * newInstance copies the caller's list into data and stores the cache bean and the two callbacks,
 * so it must run before the view is built. initView may prepend a take-spend entry and append a
 * pay type 0 entry, then attaches PayTypeAdapter to render data. Each row's check mark comes from
 * comparing the row with the cache bean's current selection. Tapping a row opens the ordinary pay
 * page, just closes, or calls block with the row and then closes.
 */
package ctrip.android.pay.front.fragment

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ctrip.android.basebusiness.ui.svg.SVGImageView
import ctrip.android.pay.R
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.utils.PayABTest
import ctrip.android.pay.business.viewmodel.PayTypeModel
import ctrip.android.pay.business.viewmodel.PaymentType
import ctrip.android.pay.foundation.util.PayAmountUtils
import ctrip.android.pay.foundation.util.PayLogUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.ViewUtil
import ctrip.android.pay.foundation.util.Views
import ctrip.android.pay.front.util.PayFrontUtil
import ctrip.android.pay.front.viewholder.FrontCouponTipViewHolder
import ctrip.android.pay.sender.cachebean.PaymentCacheBean
import ctrip.android.pay.view.PayTypeTakeSpendModule
import ctrip.android.pay.view.SingleLineTextView
import ctrip.base.component.dialog.CtripDialogHandleEvent

class PayFrontMorePayTypeFragment : PayBaseHalfScreenFragment() {
    lateinit var container: View
    lateinit var mRecyclerView: RecyclerView
    /**
     * Holds references to the caller's models, so the isSelected flags written during binding land
     * on those shared objects; the adapter reads this list by position.
     */
    private val data = mutableListOf<PayTypeModel>()
    private var mPaymentCacheBean: PaymentCacheBean? = null
    private var cancelCallback: CtripDialogHandleEvent? = null
    /**
     * Called with the tapped row only when that row is not already the current selection; it
     * always runs just before goBack.
     */
    private var block: ((payTypeModelNeedToQuery: PayTypeModel?) -> Unit)? = null

    override fun initParams() {
        mIsHaveBottom = false
    }

    override fun initContentView(): View {
        // With a null root, the layout root's own layout_* attributes are not applied.
        val inflate = LayoutInflater.from(context).inflate(R.layout.pay_front_more_paytype_layout_v2, null)
        container = inflate
        mRecyclerView = container.findViewById(R.id.mRecyclerView)
        return container
    }

    override fun initView() {
        mRootView?.titleView?.apply {
            setTitle(ViewUtil.checkString(
                mPaymentCacheBean?.loanCompLianceInfo?.changePayway,
                PayResourcesUtil.getString(R.string.pay_front_choice_other_page)
            ))
            setLineVisibility(View.GONE)
            // clickKeyBack runs first, and cancelCallback fires afterwards, so the caller hears of
            // the cancel only after the base class has handled back.
            setBackSvgClickListener {
                super.clickKeyBack()
                cancelCallback?.callBack()
            }
        }
        // When the AB check is true, no entries are added and the list shows exactly what
        // newInstance received.
        if(!PayABTest.isHitDisountBankNameB()) {
            buildNewData()        }
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = PayTypeAdapter()

    }

    private fun buildNewData() {
        val hasTakeSpend = mPaymentCacheBean?.takeSpendViewModel != null && (mPaymentCacheBean?.takeSpendViewModel?.isTakeSpendShow == true)
        if (hasTakeSpend) {
            // The module is built without a view and with false, only to produce a PayTypeModel
            // row for this list.
            val takeSpendModule = PayTypeTakeSpendModule(null,mPaymentCacheBean, false).buildTakeSpendData()
            if(takeSpendModule != null) {
                // When the take-spend amount is not enough, the row stays in the list but is
                // disabled and its switchText comes from the cache bean's text list.
                if (mPaymentCacheBean?.takeSpendViewModel?.takeSpendAmountNotEnough == true) {
                    takeSpendModule.isDisableStatus = true
                    takeSpendModule.switchText = mPaymentCacheBean?.getStringFromTextList("31000101-Insufficient-Fecex-Lines-Text")
                }
                data.add(0,takeSpendModule)
            }
        }
        // The other-pay entry is added only when something is already listed, so an empty input
        // stays empty and shows no rows.
        if(data.size > 0) {
            addNULLPayWay()

        }
        // disabled entries go to the end
        data.sortWith{ first, second ->
            first.isDisableStatus.compareTo(second.isDisableStatus)
        }
    }

    override fun getPayMaxHalfScreenViewHeight(): Int {
        // 72% of the screen height, truncated; a 2000 px screen gives 1440.
        return (ViewUtil.getScreenHeight() * 0.72).toInt()
    }

    fun getLogMap(): java.util.HashMap<String, Any>? {
        return PayLogUtil.getTraceExt(mPaymentCacheBean?.orderInfoModel?.payOrderCommModel) as HashMap<String, Any>
    }

    // entry with pay type 0 that leads to the ordinary pay page
    private fun addNULLPayWay() {
        // Pay type 0 marks this row for the adapter: grey arrow icon, no discount text, and a tap
        // that opens the ordinary pay page.
        data.add(PayTypeModel(0).also {
            it.title = ViewUtil.checkString(
                mPaymentCacheBean?.loanCompLianceInfo?.otherPayway,
                PayResourcesUtil.getString(R.string.pay_front_choice_other_pay_text)
            )
        })
    }

    inner class PayTypeAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>()
    {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val inflate = LayoutInflater.from(context).inflate(R.layout.pay_front_more_paytype_item_layout_v2, null)
            return MyCardItemHolder(inflate)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            onBindCardViewHolder(holder, position)
        }

        private fun onBindCardViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if(holder is MyCardItemHolder) {
                val gMode = data[position]
                // shrink the title font to fit once the view has been measured
                val titleView = holder.payv2TvTypeTitle
                // The listener removes itself on the first layout pass, so the font is shrunk once
                // per bind, using the measured width.
                titleView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        titleView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                        Views.decreaseFontSizeV2(holder.payv2TvTypeTitle,gMode?.title?.toString(),1,titleView.width,0)
                    }
                })
                holder.payv2TvTypeTitle.text = gMode?.title ?: ""
                // A disabled row is dimmed to 30% and shows only its switchText. The early return
                // skips the click listener below, and setOnClickListener(null) clears one left by
                // an earlier bind of this recycled holder.
                if(gMode?.isDisableStatus == true) {
                    holder.payv2TvTypeTitle.alpha = 0.3f
                    holder.payv2DiscountAmount.alpha = 0.3f

                    if(!gMode?.switchText.isNullOrEmpty()) {
                    holder.payv2DiscountAmount.visibility = View.VISIBLE
                        holder.payv2DiscountAmount.text = gMode?.switchText
                    }
                    holder.payv2TvDiscountDesc.visibility = View.GONE
                    holder.payv2FrontSelectItemCheck.visibility = View.GONE
                    holder.itemView.setOnClickListener(null)
                    return
                } else {
                    // Alpha and visibility are reset explicitly because a recycled holder may
                    // still carry a disabled row's state.
                    holder.payv2TvTypeTitle.alpha = 1.0f
                    holder.payv2DiscountAmount.alpha = 1.0f
                    holder.payv2DiscountAmount.visibility = View.GONE
                    holder.payv2TvDiscountDesc.visibility = View.VISIBLE
                    FrontCouponTipViewHolder(
                        childFragmentManager, mPaymentCacheBean,
                        holder.payv2TvDiscountDesc,
                        gMode
                    ).refreshDiscountTip()
                    // Rows with pay type 512 hide the discount tip that was just refreshed; both
                    // branches hide the amount view.
                    if (PaymentType.containPayType(gMode?.payInfoModel?.selectPayType?: 0,512)) {
                        holder.payv2DiscountAmount.visibility = View.GONE
                        holder.payv2TvDiscountDesc.visibility = View.GONE
                    } else {
                        holder.payv2DiscountAmount.visibility = View.GONE
                    }
                    val outerCardId = mPaymentCacheBean?.selectPayInfo?.selectCardModel?.bankCardInfo?.cardInfoId
                    val innerCardId = gMode?.payInfoModel?.selectCardModel?.bankCardInfo?.cardInfoId
                    // A row is checked when both the current selection and the row contain pay
                    // type 512, or when their card ids are equal and non-null. A row with no card
                    // is checked only when the selection has no card either and the same non-zero
                    // pay type.
                    val canUseInnerCardId =
                        PaymentType.containPayType(
                            mPaymentCacheBean?.selectPayInfo?.selectPayType
                                ?: 0,
                            512
                        ) &&
                        PaymentType.containPayType(gMode?.payInfoModel?.selectPayType
                            ?: 0,512)
                    val outerPayType = mPaymentCacheBean?.selectPayInfo?.selectPayType ?: 0
                    val isCurrentCardless = outerCardId == null && innerCardId == null &&
                        outerPayType != 0 && outerPayType == gMode?.payInfoModel?.selectPayType
                    // For example, selection card "A" and row card "A" gives a check. Selection
                    // with no card and row card "A" gives no check unless both contain 512.
                    // Neither has a card and both have pay type 2 gives a check.
                    if(!canUseInnerCardId && !isCurrentCardless && (outerCardId == null || innerCardId != outerCardId)) {
                        // The flag written here is what the click handler below reads to decide
                        // whether to just close.
                        gMode?.isSelected = false
                        holder.payv2FrontSelectItemCheck.visibility = View.GONE
                    } else
                    {
                        gMode?.isSelected = true
                        holder.payv2FrontSelectItemCheck.visibility = View.VISIBLE
                    }

                    // The pay type 0 row overrides the result above: it is never selected, and the
                    // check view shows a grey arrow instead.
                    if (gMode?.payType == 0) {
                        gMode?.isSelected = false
                        holder.payv2FrontSelectItemCheck.visibility = View.VISIBLE
                        holder.payv2FrontSelectItemCheck?.let {
                            it.setSvgPaintColor(PayResourcesUtil.getColor(R.color.pay_color_A6A6A6))
                        }
                        holder.payv2FrontSelectItemCheck.setSvgSrc(R.raw.pay_thirdpay_right_image, context)
                        holder.payv2TvDiscountDesc.visibility = View.GONE
                    } else {
                        // The blue colour and tick icon are set again on every bind, so a holder
                        // that last showed the arrow row is restored.
                        holder.payv2FrontSelectItemCheck?.let {
                            it.setSvgPaintColor(PayResourcesUtil.getColor(R.color.pay_color_1890FF))
                        }
                        holder.payv2FrontSelectItemCheck?.let {
                            it.setSvgSrc(R.raw.pay_ico_choosen, context)
                        }
                    }
                }
                // For a 512 row that is already selected, the handler closes only when
                // frontTakeSpendloadError is exactly false. When that flag is true or null, the
                // tap falls through to block. A non-512 row that is already selected just closes,
                // and every other row goes through block and then goBack.
                holder.itemView.setOnClickListener {
                    if(gMode?.payType == 0) {
                        PayLogUtil.logTrace("c_pay_prepose_othermethod_click",getLogMap())
                        PayFrontUtil.go2OrdinaryPay(activity,mPaymentCacheBean,true)
                    } else if(
                        PaymentType.containPayType(gMode?.payInfoModel?.selectPayType?: 0,512)
                        && gMode?.isSelected == true
                        && mPaymentCacheBean?.frontTakeSpendloadError == false) {
                        goBack()
                    } else if(
                        PaymentType.containPayType(gMode?.payInfoModel?.selectPayType
                            ?: 0,512).not()
                        &&  gMode?.isSelected == true) {
                        goBack()
                    }
                    else {
                        block?.invoke(gMode)
                        goBack()
                    }
                }

            }
        }

        /**
         * Passes availableAmount through formatY2F and toDecimalString, then prefixes it with the
         * activate text when canActivate is true, or the available text otherwise.
         */
        public fun getFrontTakeSpendAvailableText(mCacheBean: PaymentCacheBean?): String {
            val formatY2F = PayAmountUtils.formatY2F(mCacheBean?.takeSpendViewModel?.financeExtendPayWayInformationModel?.availableAmount)
            var availableAmount = PayAmountUtils.toDecimalString(formatY2F)
            if (mCacheBean?.takeSpendViewModel?.canActivate == true) {
                return getString(R.string.payV2_front_take_spend_active_text) + availableAmount
            } else {
                return getString(R.string.payV2_front_take_spend_available_text) + availableAmount
            }
        }

        /**
         * Looks up the four row views once per holder so binding does not search the view tree
         * again.
         */
        inner class MyCardItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
        {
            val payv2TvTypeTitle: SingleLineTextView = itemView.findViewById(R.id.payv2_tv_type_title)
            val payv2TvDiscountDesc: SingleLineTextView = itemView.findViewById(R.id.payv2_tv_discount_desc)
            val payv2DiscountAmount: SingleLineTextView = itemView.findViewById(R.id.payv2_tv_discount_amount)
            val payv2FrontSelectItemCheck: SVGImageView = itemView.findViewById(R.id.payv2_front_select_item_check)

        }
    }

    companion object {
        /**
         * A null data leaves the list empty. A non-null list replaces the contents with the same
         * model objects, and cancelCallback defaults to null.
         */
        fun newInstance(mCacheBean: PaymentCacheBean?, data: MutableList<PayTypeModel>?, block: (payTypeModel: PayTypeModel?) -> Unit, cancelCallback: CtripDialogHandleEvent? = null): PayFrontMorePayTypeFragment {
            val frontMorePayTypeFragment = PayFrontMorePayTypeFragment()
            frontMorePayTypeFragment.mPaymentCacheBean = mCacheBean
            data?.let {
                frontMorePayTypeFragment.data.also {
                    it.clear()
                    it.addAll(data)
                }
            }
            frontMorePayTypeFragment.block = block
            frontMorePayTypeFragment.cancelCallback = cancelCallback
            return frontMorePayTypeFragment
        }
    }

}
