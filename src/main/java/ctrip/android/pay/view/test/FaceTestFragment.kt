/*
 * Debug screen that decodes Base64 images from a JSON string and shows each one with its width,
 * height and estimated size. getInstance1 creates the fragment and stores the JSON through
 * setResultJson, and onCreateView inflates the layout. onViewCreated then parses resultJson and
 * adds one ImageView to the first row for each non-empty "image" entry of "faceData", and to the
 * second row for each entry of "base64". imageSize estimates the decoded byte count from the text
 * length, and bytesToKB formats that count. The JSON is read only once, in onViewCreated, so it
 * must be set before the view is created.
 */
package ctrip.android.pay.view.test

import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import ctrip.android.basebusiness.utils.CommonUtil
import ctrip.android.pay.R
import ctrip.base.component.CtripServiceFragment

import java.math.BigDecimal

import org.json.JSONObject

class FaceTestFragment : CtripServiceFragment() {
    /**
     * Stays empty until setResultJson runs, and JSONObject throws on an empty string, so in that
     * case no image is shown.
     */
    private var resultJson = ""
    /**
     * Rows that receive the images from the "faceData" and "base64" arrays; both are looked up in
     * onViewCreated.
     */
    private var payLin: LinearLayout? = null
    private var payLin2: LinearLayout? = null
    /**
     * Labels that start at "0" and then show the dimensions and size of the last decoded image of
     * each array.
     */
    private var pay_text: TextView? = null
    private var pay_text2: TextView? = null
    /**
     * Truncates to one decimal with ROUND_DOWN. It reports MB only when the MB value is above 1,
     * otherwise it reports KB. For example, 3,000,000 bytes gives 2.8MB, and 1,100,000 bytes gives
     * 1.0 MB, which is not above 1, so it becomes 1074.2KB.
     */
    private fun bytesToKB(bytes: Long): String? {
        val result = PatchProxy.proxy(arrayOf(bytes), this, changeQuickRedirect, false, 33842, arrayOf(Long::class.javaPrimitiveType!!), String::class.java)
        if (result.isSupported) {
            return result.result as String
        }
        var size: Float
        var bw = BigDecimal(bytes)
        val kb = BigDecimal(1024 * 1024)
        size = bw.divide(kb, 1, BigDecimal.ROUND_DOWN).toFloat()
        return if (size > 1) {
            "${size}MB"
        } else {
            val kb = BigDecimal(1024)
            size = bw.divide(kb, 1, BigDecimal.ROUND_DOWN).toFloat()
            "${size.toString() + "KB"}"
        }
    }

    /**
     * Estimates decoded bytes from Base64 text. length - length/8*2 approximates three quarters of
     * the length with integer division, so 400 characters give 400 - 100 = 300. A null argument
     * throws at the !!.
     */
    private fun imageSize(imageBase64Str: String?): Int {
        val result = PatchProxy.proxy(arrayOf(imageBase64Str), this, changeQuickRedirect, false, 33841, arrayOf(String::class.java), Int::class.javaPrimitiveType!!)
        if (result.isSupported) {
            return result.result as Int
        }
        val equalIndex = imageBase64Str!!.indexOf("=")
        var str: String? = imageBase64Str
        // Cuts only when an '=' lies past index 0. With no '=' (index -1), or with '=' at index 0,
        // the whole string is kept.
        if (imageBase64Str.indexOf("=") > 0) {
            str = str!!.substring(0, equalIndex)
        }
        val strLength = str!!.length
        println("imageBase64Str Length = $strLength")
        var memory = strLength - strLength / 8 * 2
        return memory
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        val result = PatchProxy.proxy(arrayOf(inflater, container, savedInstanceState), this, changeQuickRedirect, false, 33839, arrayOf(LayoutInflater::class.java, ViewGroup::class.java, Bundle::class.java), View::class.java)
        if (result.isSupported) {
            return result.result as View
        }
        // Inflated with no parent, so the container's layout params are not applied to the root
        // view.
        return inflater.inflate(R.layout.payv2_face_test_fragment_v2, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (PatchProxy.proxy(arrayOf(view, savedInstanceState), this, changeQuickRedirect, false, 33840, arrayOf(View::class.java, Bundle::class.java), Void.TYPE).isSupported) {
            return
        }
        super.onViewCreated(view, savedInstanceState)
        // Both labels are set to "0" before parsing, and they keep that value when no image
        // decodes.
        pay_text = view.findViewById(R.id.pay_text) as TextView?
        pay_text2 = view.findViewById(R.id.pay_text_2) as TextView?
        pay_text?.setText("0")
        pay_text2?.setText("0")
        payLin = view.findViewById(R.id.pay_image) as LinearLayout?
        payLin2 = view.findViewById(R.id.pay_image_2) as LinearLayout?
        try {
            // Any parse failure is logged and both labels stay "0". A missing "faceData" array
            // leaves the first row empty, and "base64" is still read.
            val jObject = JSONObject(resultJson)
            val jArray = jObject.optJSONArray("faceData")
            if (jArray != null && jArray.length() > 0) {
                // Entries are handled in array order, and an entry whose "image" is missing or
                // empty is skipped.
                for (m in 0 until jArray.length()) {
                    val item = jArray.getJSONObject(m)
                    var picData = item.optString("image", "")
                    if (TextUtils.isEmpty(picData)) {
                        continue
                    }
                    // The ImageView is added even when decoding returns null, which leaves an
                    // empty view in the row.
                    var iv_pic: ImageView? = ImageView(context)
                    val description: Bitmap? = CommonUtil.base64ToBitmap(picData)
                    if (description != null) {
                        iv_pic!!.setImageBitmap(description)
                        val memory: Long = imageSize(picData).toLong()
                        // Each decoded image overwrites the label, so only the last one's values
                        // remain.
                        pay_text?.setText("w= " + description.width + "  \n h= " + description.height + "  \n size=" + bytesToKB(memory))
                    }
                    payLin?.addView(iv_pic)
                }
            }
            // getJSONObject throws on an element that is not an object, which ends the parsing of
            // both arrays at that point while images already added stay in place.
            val bjArray = jObject.optJSONArray("base64")
            if (bjArray != null) {
                if (bjArray!!.length() > 0) {
                    for (m in 0 until bjArray.length()) {
                        val item = bjArray.getJSONObject(m)
                        var picData = item.optString("image", "")
                        if (TextUtils.isEmpty(picData)) {
                            continue
                        }
                        var iv_pic: ImageView? = ImageView(context)
                        val description: Bitmap? = CommonUtil.base64ToBitmap(picData)
                        if (description != null) {
                            iv_pic!!.setImageBitmap(description)
                            val memory: Long = imageSize(picData).toLong()
                            pay_text2?.setText("w= " + description.width + "  \n h= " + description.height + "  \n size=" + bytesToKB(memory))
                        }
                        payLin2?.addView(iv_pic)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getResultJson(): String {
        return resultJson
    }

    /**
     * Only takes effect if called before onViewCreated, because later values are never parsed or
     * shown.
     */
    fun setResultJson(resultJson: String) {
        if (PatchProxy.proxy(arrayOf(resultJson), this, changeQuickRedirect, false, 33838, arrayOf(String::class.java), Void.TYPE).isSupported) return
        this.resultJson = resultJson
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
        /**
         * A null argument is stored as an empty string so resultJson stays non-null, and parsing
         * that string then fails, so no image appears.
         */
        fun getInstance1(resultJson: String?): FaceTestFragment {
            val result = PatchProxy.proxy(arrayOf(resultJson), this, changeQuickRedirect, false, 33843, arrayOf(String::class.java), FaceTestFragment::class.java)
            if (result.isSupported) {
                return result.result as FaceTestFragment
            }
            val fragment = FaceTestFragment()
            fragment.setResultJson(resultJson ?: "")
            return fragment
        }
    }
}
