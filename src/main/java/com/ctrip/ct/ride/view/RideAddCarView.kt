/*
 * Shows a vertical list of car entries and fills it once from a data helper. Each constructor
 * inflates the layout and attaches the RecyclerView to one shared adapter. upData then loads the
 * helper's car list when the adapter is still empty; later calls only store and log the helper.
 */
package com.ctrip.ct.ride.view

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.LinearLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.ctrip.ct.R
import com.ctrip.ct.ride.adapter.RideCarAddTitleAdapter
import com.ctrip.ct.ride.helper.CorpRideDataHelper
import com.google.gson.Gson
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import kotlinx.android.synthetic.main.ride_view_adcar_layout.view.*

class RideAddCarView : FrameLayout {
    private var operateCallback: OperateCallback? = null
    private var dataHelper: CorpRideDataHelper? = null
    // The adapter is created during field initialization, before any constructor body runs, so
    // initServiceTypeView can attach it; it starts with an empty list.
    private val serviceTypeAdapter = RideCarAddTitleAdapter(context, arrayListOf())

    constructor(ctx: Context) : super(ctx) {
        LayoutInflater.from(context).inflate(R.layout.ride_view_adcar_layout, this)
        initServiceTypeView()
    }

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs) {
        LayoutInflater.from(context).inflate(R.layout.ride_view_adcar_layout, this)
        initServiceTypeView()
    }

    // Delegates to the one-argument constructor, so inflation and list setup happen before the
    // callback is stored.
    constructor(context: Context, operateCallback: OperateCallback?) : this(context) {
        this.operateCallback = operateCallback
    }

    private fun initServiceTypeView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4955, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayout.VERTICAL
        // mRecyclerView comes from the synthetic binding of the inflated layout, so this must run
        // after inflate.
        mRecyclerView.layoutManager = layoutManager
        mRecyclerView.adapter = serviceTypeAdapter
    }

    fun upData(dataHelper:CorpRideDataHelper?) {
        if (PatchProxy.proxy(arrayOf<Any?>(dataHelper), this, changeQuickRedirect, false, 4956, arrayOf<Class<*>>(CorpRideDataHelper::class.java), Void.TYPE).isSupported) {
            return
        }
        // A null helper is ignored entirely, leaving the stored helper and the list unchanged.
        if(dataHelper!=null){
            this.dataHelper = dataHelper
            Log.d("=====datanew",Gson().toJson(dataHelper.carBeanList))
            // Once the adapter holds items, later helpers are stored but their car lists are never
            // shown; if the first list was empty, the next call tries again.
            if(serviceTypeAdapter.itemCount>0){
                Log.d("=====datanew","111")
                return
            }
            serviceTypeAdapter.setData(dataHelper.carBeanList)
            serviceTypeAdapter.notifyDataSetChanged()
        }
    }


    // The view only stores this callback and never calls these methods itself.
    interface OperateCallback {
        fun onLocateClick()/*定位*/
        fun onCancelRuleClick()/*规则弹窗*/
        fun onChangeDesClick()/*切换目的地*/
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

}
