/*
 * Shows a bottom sheet that lists ride operations as a four-column icon grid and passes the tapped
 * item's name to a callback. onCreate sets a no-title style and onCreateView inflates the layout.
 * onViewCreated builds the item list from the arguments bundle and wires up the grid and the close
 * button. onActivityCreated then stretches the window to full width and pins it to the bottom over
 * a dimmed backdrop. The host must call setAddCarInterface for taps to reach anything.
 */
package com.ctrip.ct.ride.view

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.ctrip.ct.R
import com.ctrip.ct.common.BaseDialogFragment
import com.ctrip.ct.model.dto.Ext
import com.ctrip.ct.ride.adapter.RideCarAddExtAdapter
import com.ctrip.ct.ride.helper.CorpRideDataHelper
import com.ctrip.ibu.localization.Shark
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

class RideAddCarEeceptDialog : BaseDialogFragment() {
    /**
     * Receives the tapped item's name; while it is null, the safe call in the item listener makes
     * taps do nothing.
     */
    private var operateCallback: AddCarCallBack? = null
    var dataHelper: CorpRideDataHelper? = null

    /**
     * Runs once the dialog exists, so its window can be resized here; if the dialog or its window
     * is null, the default layout stays.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // If a loaded Robust patch claims this method id, isSupported is true and the original
        // body is skipped.
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 4949, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onActivityCreated(savedInstanceState)
        val showPopWindow = dialog
        if (showPopWindow != null) {
            val window = showPopWindow.window
            if (window != null) {
                // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the window spans the full screen
                // width and its height fits the content.
                window.setLayout(-1, -2)
                val windowLayoutParams = window.attributes
                windowLayoutParams.dimAmount = 0.5f
                windowLayoutParams.gravity = Gravity.BOTTOM
                // The attributes are assigned back so the window applies the new dim amount and
                // gravity.
                window.attributes = windowLayoutParams
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(savedInstanceState), this, changeQuickRedirect, false, 4946, arrayOf<Class<*>>(Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onCreate(savedInstanceState)
        // The style has to be set in onCreate, before the dialog is built, for the no-title style
        // to take effect.
        setStyle(STYLE_NO_TITLE, R.style.Ui_NiceDialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // For a method with a return value, the patch's result is returned in place of the
        // inflated view.
        val result = PatchProxy.proxy(arrayOf<Any?>(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 4947, arrayOf<Class<*>>(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), View::class.java)
        if (result.isSupported) {
            return result.result as View?
        }
        return inflater.inflate(R.layout.view_status3_layout_ecept, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf<Any?>(view, savedInstanceState), this, changeQuickRedirect, false, 4948, arrayOf<Class<*>>(View::class.java, Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Items are added in display order: call police, not in car if enabled, call driver,
        // change destination if enabled, share, then customer service if enabled.
        val extList = ArrayList<Ext>()
        val ext1 = Ext()
        ext1.title = Shark.getString("key.corp.operation.callPolice")
        // The drawable resource id is stored as the item's id.
        ext1.id = R.drawable.ic_ride_car_alert
        extList.add(ext1)
        // A missing arguments bundle and a missing key both read as false, so the optional item is
        // left out.
        if (arguments?.getBoolean("not_go") == true) {
            val ext6 = Ext()
            ext6.title = Shark.getString("key.corp.operation.notInCar")
            ext6.id = R.drawable.ic_ride_not_go_car
            extList.add(ext6)
        }
        val ext2 = Ext()
        ext2.title = Shark.getString("key.corp.operation.callDriver")
        ext2.id = R.drawable.ic_ride_call
        extList.add(ext2)
        if (arguments?.getBoolean("changeDestion") == true) {
            val ext7 = Ext()
            ext7.title = Shark.getString("key.corp.operation.changeDes")
            ext7.id = R.drawable.ic_ride_change_des
            extList.add(ext7)
        }
        val ext3 = Ext()
        ext3.title = Shark.getString("key.corp.operation.share")
        ext3.id = R.drawable.ic_ride_car_share
        extList.add(ext3)
        if (arguments?.getBoolean("showCustomer") == true) {
            val ext4 = Ext()
            ext4.title = Shark.getString("key.corp.operation.callIm")
            ext4.id = R.drawable.ic_ride_car_customer
            extList.add(ext4)
        }

        // With four columns, all six items give two rows (four, then two), and the three fixed
        // items alone give a single row of three.
        val layoutManager = GridLayoutManager(context, 4)
        view.findViewById<RecyclerView>(R.id.rv).layoutManager = layoutManager
        val myOnItemListener = RideCarAddExtAdapter(context, extList)
        view.findViewById<RecyclerView>(R.id.rv).adapter = myOnItemListener
        myOnItemListener.setOnItemClickListener(object : RideCarAddExtAdapter.OnItemClickListener {
            override fun onItemClick(name: String?) {
                if (PatchProxy.proxy(arrayOf<Any?>(name), this, changeQuickRedirect, false, 4953, arrayOf<Class<*>>(String::class.java), Void.TYPE).isSupported) {
                    return
                }
                // If no callback is set, the safe call skips the argument, so name is never
                // checked; if a callback is set, a null name throws here.
                operateCallback?.checkItem(name!!)
            }
        })
        view.findViewById<AppCompatImageView>(R.id.ic_close).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (PatchProxy.proxy(arrayOf<Any?>(v), this, changeQuickRedirect, false, 4954, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                    return
                }
                // Dismissing in a way that tolerates state loss lets the close button work even
                // after the host has saved its instance state.
                dismissAllowingStateLoss()
            }
        })
    }

    /**
     * The callback is read at tap time, so it may be set before or after the dialog is shown, and
     * it stays until it is replaced.
     */
    fun setAddCarInterface(operateCallback: AddCarCallBack?) {
        this.operateCallback = operateCallback
    }

    override fun onDestroyView() {
        if (PatchProxy.proxy(arrayOf<Any>(), this, changeQuickRedirect, false, 4952, arrayOf<Class<*>>(), Void.TYPE).isSupported) {
            return
        }
        super.onDestroyView()
    }

    interface AddCarCallBack {
        /**
         * The parameter named position carries the tapped item's name string, not an index.
         */
        fun checkItem(position: String)
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
