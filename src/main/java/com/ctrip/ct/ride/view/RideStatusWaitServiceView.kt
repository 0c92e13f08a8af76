/*
 * Shows the ride panel used while the passenger waits for or receives service. It inflates
 * view_status2_layout, wires tap handlers on its text views, and swaps in localized labels.
 * Callers push a CorpRideDataHelper through updateView or updateCommmonView. That helper is kept
 * and read later by the handlers for the cancel script, driver phone and share data.
 * Customer-service and claim actions go to the RideHelperCallBack set through setAddCarInterface.
 * Every handler first checks CheckDoubleClick so that rapid repeat taps are ignored.
 */
package com.ctrip.ct.ride.view

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.ctrip.ct.R
import com.ctrip.ct.config.CorpEngine
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.ride.helper.CorpRideDataHelper
import com.ctrip.ct.ride.helper.RideShareUrlTable
import com.ctrip.ct.util.CheckDoubleClick
import com.ctrip.ct.util.DeviceUtils
import com.ctrip.ct.util.DialogUtils
import com.ctrip.ibu.localization.Shark
import com.meituan.robust.ChangeQuickRedirect
import ctrip.android.location.CTCoordinate2D
import kotlinx.android.synthetic.main.view_status2_layout.view.*

class RideStatusWaitServiceView : FrameLayout {

    // Latest data passed to updateView or updateCommmonView; until one of them runs it is null, so
    // the call-driver tap does nothing and the cancel-rule dialog gets a null script.
    private var dataHelper: CorpRideDataHelper? = null

    // Receiver for customer-service and claim requests; while null those taps only log or do
    // nothing.
    private var helperCallBack: RideHelperServiceView.RideHelperCallBack? = null
    // Must run after the layout is inflated, because the synthetic view properties look up
    // children of this view.
    private fun initView() {
        tv_cancel_rule.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!CheckDoubleClick.isFastDoubleClick()) {
                    cancelRule()
                }
            }
        })
        tv_translate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!CheckDoubleClick.isFastDoubleClick()) {
                    onCallDriverClick()
                }
            }
        })
        tv_cancel_use.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!CheckDoubleClick.isFastDoubleClick()) {
                    goH5Claim(null)
                }
            }
        })
        tv_custom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!CheckDoubleClick.isFastDoubleClick()) {

                    if (null != helperCallBack) {
                        helperCallBack!!.requestCustomer()
                    }
                }
            }
        })
        // A view keeps a single click listener, so this assignment replaces the one set on
        // tv_cancel_rule above, and taps run readCancelRule.
        tv_cancel_rule.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!CheckDoubleClick.isFastDoubleClick()) {
                    readCancelRule()
                }
            }
        })
        tv_share.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (!CheckDoubleClick.isFastDoubleClick()) {
                    share()
                }
            }
        })
        // Shark returns the key itself when no translation exists
        var shareText = Shark.getString("key.corp.operation.share")
        // When the lookup only echoes the key, the text from the layout is left in place.
        if (shareText != "key.corp.operation.share") {
            tv_share.text = shareText
        }
        var callDriver = Shark.getString("key.corp.operation.callDriver")
        if (callDriver != "key.corp.operation.callDriver") {
            tv_translate.text = callDriver
        }
        var callIm = Shark.getString("key.corp.operation.callIm")
        if (callIm != "key.corp.operation.callIm") {
            tv_custom.text = callIm
        }
        var cancelRule = Shark.getString("key.corp.operation.cancelRule")
        if (cancelRule != "key.corp.operation.cancelRule") {
            tv_cancel_rule.text = cancelRule
        }
    }

    // Passes the cancel script under KEY_CANCEL_RULE and shows the dialog only when a current
    // activity exists, cast to FragmentActivity; the trace is logged either way.
    private  fun readCancelRule() {
        var cancelRuleDialog = RideCancelRuleDialog()
        val bundle = Bundle()
        bundle.putString("KEY_CANCEL_RULE", dataHelper?.getCancelScript())
        cancelRuleDialog.arguments = bundle
        val callActivity = CorpEngine.currentActivity()
        callActivity?.let {
            cancelRuleDialog.show((it as FragmentActivity).supportFragmentManager, "CancelRuleDialogFragment")
        }
        CtripActionLogUtil.logTrace("c_ride_car_cancel_rule","展示取消规则")
    }

    // Nothing happens without a current activity; otherwise the dialog receives the same data
    // helper and both share traces are logged.
    private  fun  share() {
        val callActivity = CorpEngine.currentActivity()
        if(callActivity!=null){
            var shareDialog=RideShareChooseDialog()
            shareDialog.setDataHelper(dataHelper)
            shareDialog.show((callActivity as FragmentActivity).supportFragmentManager, "RideShareChooseDialog")
            val properties: MutableMap<String?, String?> = HashMap()
            properties.put("from", "Native_Android")
            CtripActionLogUtil.logTrace("car_safety_sharebutton", properties);
            CtripActionLogUtil.logTrace("corp_h5_hailing_mapinrow_share_click");
        }

    }

    // Stores the callback and hands it to the nested RideHelperServiceView when the layout
    // contains one, so both views report to the same receiver.
    fun setAddCarInterface(helperCallBack: RideHelperServiceView.RideHelperCallBack?){
        this.helperCallBack = helperCallBack
        findViewById<RideHelperServiceView>(R.id.mRideHelperServiceView)?.setAddCarInterface(helperCallBack)
    }


    private fun cancelRule() {
        var cancelRuleDialog = RideCancelRuleDialog()

        val bundle = Bundle()
        bundle.putString("KEY_CANCEL_RULE", dataHelper?.getCancelScript())
        cancelRuleDialog.arguments = bundle
        val callActivity = CorpEngine.currentActivity()

        callActivity?.let {
            cancelRuleDialog.show((it as FragmentActivity).supportFragmentManager, "CancelRuleDialogFragment")
        }
        CtripActionLogUtil.logTrace("c_ride_car_cancel_rule","展示取消规则")
    }

    // Returns silently without car info or a contact number. If passengerInfo is present, it is
    // shown as a confirm dialog whose 呼叫 button dials and logs the number. Otherwise the number is
    // dialed at once with no trace. Dial errors are printed, not rethrown.
    private fun   onCallDriverClick() {
        dataHelper?.carBaseInfo?.let {
            val phone=it.contact
            if (phone.isNullOrEmpty()) {
                return
            }
            var contact = it.passengerInfo
            if (!TextUtils.isEmpty(contact)) {
                DialogUtils.showAlert(context, true, "", contact, "取消", "呼叫", true, { dialog, which ->
                    dialog.dismiss()
                }, { dialog, which ->
                    try {
                        DeviceUtils.dial(context, phone)
                        var log = String.format("呼叫司机：%s", phone)
                        CtripActionLogUtil.logTrace("c_ride_car_call_driver", log)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    dialog.dismiss()
                })
            } else {
                try {
                    DeviceUtils.dial(context, phone)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }
    }


    // Both constructors inflate the same layout into this frame and then attach the handlers.
    constructor(ctx: Context) : super(ctx) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_status2_layout, this)
        initView()
    }

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {

        LayoutInflater.from(getContext()).inflate(R.layout.view_status2_layout, this)
        initView()
    }

    // Formats longitude before latitude, joined by a bar: longitude 121.47 and latitude 31.23 give
    // "121.47|31.23"; null gives an empty string.
    private fun getUserLocation(mUserLocation: CTCoordinate2D?): String {
        var userLocation = ""
        if (mUserLocation == null) {
            userLocation = ""
        } else {
            userLocation = "" + mUserLocation.getLongitude() + "|" + mUserLocation.getLatitude()
        }
        return userLocation
    }

    // The cancel-use tap passes null, so the callback then receives an empty location; the trace
    // is logged even when no callback is set.
    fun goH5Claim(mUserLocation: CTCoordinate2D?) {
            helperCallBack?.goH5Claim(getUserLocation(mUserLocation))
            CtripActionLogUtil.logTrace("c_ride_car_cancel_order","取消用车");
    }

    // tv_custom is visible only when isShowCustomer is true. tv_cancel_rule is visible only when
    // status is 2 and a cancel script exists, so a null helper hides both.
    fun  updateCommmonView(dataHelper: CorpRideDataHelper?) {
        this.dataHelper = dataHelper
        if(dataHelper?.isShowCustomer == true){
            tv_custom?.visibility = View.VISIBLE
        }else{
            tv_custom?.visibility = View.GONE
        }
        upDataTips(dataHelper)
        if(dataHelper?.status == 2){

                if(!TextUtils.isEmpty(dataHelper!!.getCancelScript())){
                    tv_cancel_rule?.visibility = View.VISIBLE
                }else{
                    tv_cancel_rule?.visibility = View.GONE
                }

        }else{
            tv_cancel_rule?.visibility = View.GONE
        }

    }

    // Builds the tip as "vendorName-carType" followed by a status phrase with no separator. For
    // example, vendor "A", type "B" and driverStatus "arrived" give "A-B" plus the arrived text.
    // Without mapBaseInfo only "A-B" remains. An empty result leaves tv_content unchanged, and
    // exceptions are printed and swallowed.
    private fun upDataTips(dataHelper: CorpRideDataHelper?){
        try {
            var updateString = ""
            dataHelper?.carBaseInfo?.also {
            if(!TextUtils.isEmpty(it.vendorName) && !TextUtils.isEmpty(it.carType)){
                updateString = it.vendorName+"-"+it.carType
            }
        }

        dataHelper?.mapBaseInfo?.also{
            // A missing driverStatus and any value other than setOut or arrived both fall back to
            // the serving phrase; each phrase uses the built-in Chinese text when the lookup
            // echoes its key.
            if(TextUtils.isEmpty(it.driverStatus)){
                if(Shark.getString("key.corp.process.serving") != "key.corp.process.serving"){
                    updateString += Shark.getString("key.corp.process.serving")
                }else{
                    updateString += "为您服务"
                }
            }else{
                if(it.driverStatus.equals("setOut")){
                    if(Shark.getString("key.common.process.car.driverComing") != "key.common.process.car.driverComing"){
                        updateString += Shark.getString("key.common.process.car.driverComing")
                    }else{
                        updateString += "司机正在赶来"
                    }
                }else if(it.driverStatus.equals("arrived")){
                    if(Shark.getString("key.common.process.car.driverArrived") != "key.common.process.car.driverArrived"){
                        updateString += Shark.getString("key.common.process.car.driverArrived")
                    }else{
                        updateString += "司机已到达"
                    }
                }else{
                    if(Shark.getString("key.corp.process.serving") != "key.corp.process.serving"){
                        updateString += Shark.getString("key.corp.process.serving")
                    }else{
                        updateString += "为您服务"
                    }
                }
            }

        }
        if(!TextUtils.isEmpty(updateString)) {
            tv_content?.let { it.text = updateString }
        }
        }catch (e: java.lang.Exception){
            e.printStackTrace()
        }
    }

    // Name, detail and plate number are written only when non-empty, so earlier values stay on
    // screen. For status 2 the description is made visible here but never hidden again. Each call
    // with an order number triggers a share-URL request before the tip text is refreshed.
    fun updateView(dataHelper: CorpRideDataHelper?) {
        this.dataHelper = dataHelper
        dataHelper?.carBaseInfo?.also {
            if (!it!!.name.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_name).setText(it!!.name)
            }
            if (!it!!.detail.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_pz_detail).setText(it!!.detail)
            }
            if (!it!!.number.isNullOrEmpty()) {
                findViewById<TextView>(R.id.tv_pz).setText(it!!.number)
            }
            if(dataHelper.status == 2){
                findViewById<TextView>(R.id.tv_desctription).visibility = View.VISIBLE
                if(!TextUtils.isEmpty( dataHelper.mapBaseInfo?.processingTips)){
                    findViewById<TextView>(R.id.tv_desctription).setText(dataHelper.mapBaseInfo?.processingTips)
                }
            }
        }

        if(!dataHelper?.orderNumber.isNullOrEmpty()){
            RideShareUrlTable.requestShareUrl( dataHelper?.orderNumber!!)
        }
        upDataTips(dataHelper)

    }

    // @JvmField exposes this as a plain static field to Java code; it starts as null.
    companion object {
        @JvmField var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
