/*
 * Shows a half-screen list of point cards, one row per PayPointCardItemModel given to newInstance.
 * The host sets the close and item-click listeners and the bank logo URL prefix on the fragment.
 * initContentView creates the recycler view, and initView sets up the title bar and attaches
 * PointCardViewBuilder, which reads mCards and mBankUrlPrefix as each row binds. A row with card
 * data shows the bank card's name and no arrow. A row without card data builds its name from the
 * point rule and shows an arrow.
 */
package ctrip.android.pay.view.fragment

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View

import ctrip.android.pay.R
import ctrip.android.pay.business.utils.CardIconUtil
import ctrip.android.pay.foundation.util.PayResourcesUtil
import ctrip.android.pay.foundation.util.PayViewUtil
import ctrip.android.pay.view.PayCardDiscountRecyclerView
import ctrip.android.pay.view.utils.getHalfFragmentContentHeight
import ctrip.android.pay.view.viewmodel.PayPointCardItemModel

class PayPointCardHalfFragment : PaymentBaseFragment() {

    companion object {
        @JvmStatic
        fun newInstance(title: CharSequence?, canGetBack: Boolean = true, cards: List<PayPointCardItemModel>?): PayPointCardHalfFragment {
            return PayPointCardHalfFragment().apply {
                this.mCards = cards
                this.mCanGetBack = canGetBack
                this.mTitle = title
            }
        }
    }

    fun setOnCloseListener(l: OnCloseListener?) {
        mOnCloseListener = l
    }

    fun setOnItemClickListener(l: OnItemClickListener?) {
        mOnItemClickListener = l
    }

    fun setBankUrlPrefix(urlPrefix: String?) {
        mBankUrlPrefix = urlPrefix
    }

    private var mCards: List<PayPointCardItemModel>? = null
    /**
     * Created in initContentView and used by initView, so initContentView has to run first.
     */
    private lateinit var mCardListView: PayCardDiscountRecyclerView
    private var mOnCloseListener: OnCloseListener? = null
    private var mOnItemClickListener: OnItemClickListener? = null
    private var mCanGetBack = true
    private var mTitle: CharSequence? = null
    /**
     * Combined with each row's bank code in CardIconUtil.getCardPayLogo to look up the logo.
     */
    private var mBankUrlPrefix: String? = null

    override fun initParams() {
        super.initParams()
        // Set after super.initParams() so this value replaces the one the base class set.
        mIsHaveBottom = false
    }

    override fun initContentView(): View {
        // Throws if the fragment has no context when the view is built.
        val context = context!!
        mCardListView = PayCardDiscountRecyclerView(context)
        return mCardListView
    }

    override fun initData(savedInstanceState: Bundle?) {
    }

    override fun initPresenter() {
    }

    override fun initView() {
        mRootView?.titleView?.let {
            it.setTitle(mTitle ?: "")
            if (mCanGetBack) {
                it.setBackSvgShow(View.VISIBLE)
                // INVISIBLE keeps the close icon's space in the title bar, while GONE would remove
                // it.
                it.setCloseSvgVisibility(View.INVISIBLE)
            } else {
                it.setBackSvgShow(View.INVISIBLE)
                it.setCloseSvgVisibility(View.VISIBLE)
            }
        }
        mCardListView.setItemBuilder(PointCardViewBuilder())
    }

    override fun getContentHeight(): Int {
        return getHalfFragmentContentHeight(activity)
    }

    override fun clickCloseIcon() {
        // Without a listener the fragment closes; a listener can veto closing by returning false
        if (mOnCloseListener?.onClose() ?: true) {
            super.clickCloseIcon()
        }
    }

    inner class PointCardViewBuilder : PayCardDiscountRecyclerView.ItemBuilder {
        override fun getItemCount(): Int {
            // A null card list gives zero rows.
            return mCards?.size ?: 0
        }

        @SuppressLint("SetTextI18n")
        override fun onBindViewHolder(holder: PayCardDiscountRecyclerView.Adapter.ItemHolder?, position: Int) {
            if (holder == null) return

            val cardItem = mCards?.get(position)
            // Whether cardData is null decides the row's name source, its bank code and whether
            // the arrow shows.
            if (cardItem?.cardData != null) {
                holder.tvCardName.text = cardItem.cardData?.bankCardInfo?.name
            } else {
                val cardType = cardItem?.pointRule?.bankCardType
                // Only the exact string "DEBITCARD" selects the first label; any other type,
                // including null, gets the second.
                val type = if (cardType == "DEBITCARD") "储蓄卡" else "信用卡"
                // A null pointRule or bankName prints as "null" in this template.
                holder.tvCardName.text = "${cardItem?.pointRule?.bankName} $type"
            }
            // A row with cardData uses bankCardInfo.bankCode even when its pointRule also has a
            // bank code.
            val bankCode = if (cardItem?.cardData == null) cardItem?.pointRule?.bankCode else cardItem.cardData?.bankCardInfo?.bankCode
            val logo = CardIconUtil.getCardPayLogo(bankCode, mBankUrlPrefix)
            // With no logo found, the icon view is left as it is.
            if (logo != null) {
                CardIconUtil.setBankCardIcon(context, logo, holder.svgLogo)
            }
            // Elvis binds tighter than >, so this reads (length ?: 0) > 0; a null or empty
            // ruleDesc gives 0 > 0, which is false, so the subtitle is hidden.
            val isHaveDiscountLabel = cardItem?.pointRule?.ruleDesc?.length ?: 0 > 0
            if (isHaveDiscountLabel) {
                holder.tvSubtitle.setBackgroundResource(R.drawable.payv2_type_discount_rule_background_round_red)
                // 8dp of padding left and right and 2dp top and bottom around the label text.
                holder.tvSubtitle.setPadding(PayViewUtil.dip2Pixel(8), PayViewUtil.dip2Pixel(2), PayViewUtil.dip2Pixel(8), PayViewUtil.dip2Pixel(2))
                holder.tvSubtitle.setTextColor(PayResourcesUtil.getColor(R.color.pay_color_ff6231))
                holder.tvSubtitle.setVisibility(View.VISIBLE)
                holder.tvSubtitle.setText(cardItem?.pointRule?.ruleDesc)
            } else {
                holder.tvSubtitle.setVisibility(View.GONE)
            }

            val r = cardItem?.cardData ?: null
            if (r != null) {
                holder.svgRightArrow.setVisibility(View.GONE)
            } else {
                holder.svgRightArrow.setVisibility(View.VISIBLE)
            }

            // The listener is read at click time, so a listener set after binding still gets taps;
            // the item passed may be null.
            holder.itemView.setOnClickListener {
                mOnItemClickListener?.onItemClick(this@PayPointCardHalfFragment, cardItem)
            }
        }
    }

    interface OnCloseListener {
        fun onClose(): Boolean
    }

    interface OnItemClickListener {
        fun onItemClick(fragment: PayPointCardHalfFragment, item: PayPointCardItemModel?)
    }
}
