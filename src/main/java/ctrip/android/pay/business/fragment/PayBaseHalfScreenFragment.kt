package ctrip.android.pay.business.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import ctrip.android.pay.business.fragment.view.PayCustomTitleView
import ctrip.android.pay.foundation.util.ViewUtil
import ctrip.base.component.CtripServiceFragment

/**
 * A pay sheet over the lower part of the screen: a dimmed background, the title bar and the
 * subclass's content. Back and close take the sheet away.
 */
abstract class PayBaseHalfScreenFragment : CtripServiceFragment() {

    /** The sheet: its title bar and content. */
    class HalfScreenRootView(val titleView: PayCustomTitleView, val contentLayout: FrameLayout, val root: View)

    @JvmField
    var mRootView: HalfScreenRootView? = null

    /** Whether the sheet has a bottom (button) area. */
    @JvmField
    var mIsHaveBottom = true

    /** Runs when the close button takes the sheet away (set by the flow that opened it). */
    var closeCallback: Runnable? = null

    private var contentHeight = ViewGroup.LayoutParams.WRAP_CONTENT

    fun setContentHeight(height: Int) {
        contentHeight = height
    }

    abstract fun initContentView(): View

    private var paySuccessCallBack: ctrip.base.component.dialog.CtripDialogHandleEvent? = null

    /** Runs once the sheet's "paid" tick has been shown. */
    fun setPaySuccessCallBack(event: ctrip.base.component.dialog.CtripDialogHandleEvent?) {
        paySuccessCallBack = event
    }

    /** Shows the "paid" tick on the sheet, then runs the success callback. */
    fun showHookIcon() {
        hidePayLoading()
        mRootView?.titleView?.setTitle("\u2713")
        val event = paySuccessCallBack ?: return
        paySuccessCallBack = null
        mRootView?.root?.postDelayed({ event.callBack() }, 800) ?: event.callBack()
    }

    /** Takes the sheet's loading dialog away. */
    fun hidePayLoading() {
        if (isAdded) ctrip.android.pay.foundation.util.PayUiUtil.dismissProgress(childFragmentManager)
    }

    open fun initParams() {}

    open fun initView() {}

    open fun getPayMaxHalfScreenViewHeight(): Int = (ViewUtil.getScreenHeight() * 0.8).toInt()

    open fun getContentHeight(): Int = contentHeight

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        initParams()
        val context = inflater.context
        val titleView = PayCustomTitleView(context)
        val content = FrameLayout(context)
        val sheet = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            isClickable = true
            addView(titleView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtil.dp2px(48)))
            addView(content, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getContentHeight()))
        }
        val root = FrameLayout(context).apply {
            setBackgroundColor(0x80000000.toInt())
            addView(sheet, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
        }
        content.addView(initContentView())
        mRootView = HalfScreenRootView(titleView, content, root)
        titleView.setBackSvgClickListener { clickKeyBack() }
        titleView.setCloseSvgClickListener { clickCloseIcon() }
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    open fun clickKeyBack() {
        goBack()
    }

    open fun clickCloseIcon() {
        goBack()
        closeCallback?.run()
    }

    /** Takes this sheet away. */
    open fun goBack() {
        val fm = if (isAdded) parentFragmentManager else return
        if (fm.isStateSaved) return
        fm.beginTransaction().remove(this).commitAllowingStateLoss()
    }
}
