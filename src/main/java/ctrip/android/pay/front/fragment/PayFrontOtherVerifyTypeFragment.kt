/*
 * Shows a half-screen list of alternative verification choices built from a JSON string, plus an
 * optional forgot-password row. newInstance stores the raw JSON and a selection callback.
 * initContentView inflates the layout and finds the views that initView later fills, so it must
 * run first. initView reads the title, the item list and the forgot-password link from the JSON.
 * Tapping an item hands its model to the callback; tapping the forgot-password row opens a page.
 * Either tap then calls clickKeyBack.
 */
package ctrip.android.pay.front.fragment

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import ctrip.android.pay.R
import ctrip.android.pay.business.fragment.PayBaseHalfScreenFragment
import ctrip.android.pay.business.h5.PayJumpUtil
import ctrip.android.pay.foundation.util.JSONs
import ctrip.android.pay.front.viewmodel.DegradeVerifyItemsModel
import ctrip.android.pay.sender.cachebean.PaymentCacheBean

import java.util.ArrayList

import org.json.JSONObject

class PayFrontOtherVerifyTypeFragment : PayBaseHalfScreenFragment() {
    private var mListener: ((DegradeVerifyItemsModel) -> Unit)? = null
    private lateinit var container: View
    private val mAdapter by lazy { VerifyRootAdapter() }
    private var mPaymentCacheBean: PaymentCacheBean? = null
    private var payForgetPassword: RelativeLayout? = null
    private var payForgotDesc: TextView? = null
    private var data: String = ""
    private var mRecyclerView: RecyclerView? = null

    companion object {
        /**
         * The JSON and the callback are kept in plain fields. An empty data string makes initView
         * skip all of its setup.
         */
        fun newInstance(data: String, mListener: ((DegradeVerifyItemsModel) -> Unit)?): PayFrontOtherVerifyTypeFragment {
            val fragment = PayFrontOtherVerifyTypeFragment()
            fragment.data = data
            fragment.mListener = mListener
            return fragment
        }
    }


    override fun initContentView(): View {
        container = LayoutInflater.from(context).inflate(R.layout.pay_front_other_verify_layout_v2, null)
        mRecyclerView = container.findViewById(R.id.pay_recyclerView)
        payForgetPassword = container.findViewById(R.id.pay_forget_password)
        payForgotDesc = container.findViewById(R.id.pay_forgot_desc)
        return container
    }

    override fun initParams() {
        mIsHaveBottom = false
    }

    override fun initView() {
        // An empty string returns before the adapter is attached, so the list stays unbound and
        // the default title is never applied.
        if (TextUtils.isEmpty(data)) return
        mRecyclerView?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = mAdapter
            setHasFixedSize(true)
        }
        // JSONObject throws JSONException when a non-empty data string is not a JSON object.
        val json = JSONObject(data)
        val title = json.optString("degradeVerifyDesc", "")
        mRootView?.titleView?.apply {
            setLineVisibility(View.GONE)
            var mTitle = title
            // A missing or blank degradeVerifyDesc falls back to the default title resource.
            if (title.isNullOrBlank()) {
                mTitle = resources.getString(R.string.payV2_front_other_verify_title)
            }
            setTitle(mTitle)
        }
        // The list is filled only when parsing gives a non-empty list. A null or empty result
        // leaves the adapter with no rows.
        JSONs.parseArray(json, "degradeVerifyItems", DegradeVerifyItemsModel::class.java)?.run {
            if (isNotEmpty()) {
                mAdapter.setNewData(this)
            }
        }
        var forgetPasswordUrl = json.optString("forgotPasswordUrl", "")
        // The row is shown only when forgotPasswordUrl is non-empty. Otherwise its visibility
        // stays as the layout set it.
        if (!TextUtils.isEmpty(forgetPasswordUrl)) {
            payForgetPassword?.visibility = View.VISIBLE
            payForgotDesc?.text = json.optString("forgotPasswordDesc", "")
            payForgetPassword?.setOnClickListener {
                PayJumpUtil.jumpToRNPage(activity, forgetPasswordUrl)
                clickKeyBack()
            }
        }
    }

    inner class VerifyRootAdapter : RecyclerView.Adapter<VerifyRootAdapter.ItemViewHolder>() {

        private val mDataList = ArrayList<DegradeVerifyItemsModel>()
        override fun getItemCount(): Int {
            return mDataList.size
        }

        /**
         * The list is cleared and then refilled with copies of the references, so later changes to
         * the caller's list do not reach the adapter.
         */
        fun setNewData(items: ArrayList<DegradeVerifyItemsModel>) {
            mDataList.clear()
            mDataList.addAll(items)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            val data = mDataList[position]
            holder.tvVerifyTitle.text = data.desc
            // Each click passes the item captured at bind time, and the callback runs before
            // clickKeyBack.
            holder.itemView.setOnClickListener {
                mListener?.invoke(data)
                clickKeyBack()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {

            return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.payv2_verify_adapter_item_view, parent, false))
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvVerifyTitle: TextView
                init {
                    tvVerifyTitle = itemView.findViewById(R.id.payV2_verify_title)
                }
            }

    }
}
