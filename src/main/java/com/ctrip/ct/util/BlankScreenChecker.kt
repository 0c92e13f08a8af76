/*
 * Decides whether a web view page stayed blank after loading. start posts a task that reads the
 * document's innerText once every textCheckInterval, retrying until text appears or maxCount
 * retries are spent. If no text appears, it either reports a timeout directly or samples a bitmap
 * of the view to test whether one colour dominates. The outcome goes to the web view as
 * notifyLoadSuccess or notifyLoadFailed and is logged by recordTextCheckStatus, which also resets
 * the timing state. pause and recover carry the retry count and elapsed time across a pause;
 * interrupt and destroy end a check early, and a background ping adds its latency to the report.
 */
package com.ctrip.ct.util

import android.graphics.Bitmap
import android.text.TextUtils
import android.util.SparseIntArray
import android.webkit.ValueCallback
import com.alibaba.fastjson.JSON
import com.ctrip.ct.corpfoundation.base.CorpContextHolder
import com.ctrip.ct.corpfoundation.base.LoadErrorInfo
import com.ctrip.ct.corpfoundation.ubt.CorpLog
import com.ctrip.ct.corpfoundation.ubt.CtripActionLogUtil
import com.ctrip.ct.corpfoundation.utils.IOUtils
import com.ctrip.ct.mobileconfig.CorpCommonConfigManager
import com.ctrip.ct.ui.widget.CorpWebView
import ctrip.foundation.ping.HostPinger
import ctrip.foundation.util.NetworkStateUtil
import ctrip.foundation.util.UBTLogUtil
import ctrip.foundation.util.threadUtils.ThreadUtils
import kotlin.jvm.JvmField

class BlankScreenChecker(private var wv: CorpWebView) {

    /**
     * Exposed as a plain field for Java callers; here it is only read, and it is reported as 1 or
     * 0.
     */
    @JvmField
    var domDetected = false
    private var initialCount = 0
    private var loadUrl: String? = null
    private var pauseTimeMillis = 0L
    private var recoverFromBackground = false
    private var startTimeMillis = 0L
    /**
     * A scan is in progress while textCheckStarted is true and textCheckFinished is false; pause
     * and destroy act only in that state.
     */
    private var textCheckFinished = false
    private var textCheckPaused = false
    private var textCheckStarted = false

    private val tag = "BlankScreenChecker"

    private val textScanTask = Runnable {
        executeScanText()
    }
    /**
     * Integer division, so a 10000 ms limit with a 500 ms interval allows 20 rescans after the
     * first scan.
     */
    private val maxCount: Long =
        CorpCommonConfigManager.checkTimeLimit / CorpCommonConfigManager.textCheckInterval
    private val pixelSize = 60
    /**
     * start reloads this from initialCount, so a scan resumed after pause continues its count
     * instead of restarting at zero.
     */
    private var textScanCount = initialCount

    /**
     * A value of -1 means no ping has answered yet; it is reset at every checkNetworkQuality call.
     */
    private var pingInterval = -1F

    /**
     * evaluateJavascript delivers a JSON-encoded value, so empty text arrives as two quote
     * characters and a missing element arrives as the word null.
     */
    private fun checkBlankDocument(valueCallback: ValueCallback<String>) {
        wv.evaluateJavascript("javascript:document.documentElement.innerText;", valueCallback)
    }

    private fun checkNetworkQuality() {
        ThreadUtils.runOnBackgroundThread(Runnable {
            pingInterval = -1F
            val task =
                HostPinger.HostPingFinishedListener { host, latency ->
                    pingInterval = latency
                    var netQuality = 0
                    // A latency of 250 ms gives level 3. A latency of zero or below keeps level 0.
                    if (latency > 0 && latency <= 100) {
                        netQuality = 4
                    } else if (latency > 100 && latency <= 300) {
                        netQuality = 3
                    } else if (latency > 300 && latency <= 500) {
                        netQuality = 2
                    } else if (latency > 500) {
                        netQuality = 1
                    }
                    UBTLogUtil.logDevTrace("o_network_quality", mutableMapOf("quality" to netQuality))
                    // The quality level is stored into a private static field of NetworkStateUtil
                    try {
                        // setInt with a null receiver works only because the field is static. A
                        // missing field or a type mismatch is caught and only printed.
                        val field = NetworkStateUtil::class.java.getDeclaredField("netWorkQuality")
                        field.isAccessible = true
                        field.setInt(null, netQuality)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            HostPinger(task).pingHost("mobile-api.example")
        })
    }

    private fun checkPixel() {
        CtripActionLogUtil.logDevTrace("o_corp_check_page_pixel", mutableMapOf("url" to loadUrl))
        val isBlank = isBlankPixel()
        if (isBlank) {
            wv.notifyLoadFailed(LoadErrorInfo(loadUrl ?: "", "CheckContentTimeOut", null, "加载超时"))
        } else {
            wv.notifyLoadSuccess()
        }
        // INNER_IMAGE marks a page that has no text but whose pixels vary enough to count as drawn
        // content.
        logCheckResult(isBlank, false, null, if (isBlank) CheckFinishStatus.TIME_OUT else CheckFinishStatus.INNER_IMAGE)
    }

    // Samples pixels evenly from the upper half and, more sparsely, from the lower half of the bitmap
    private fun collectPixel(bitmap: Bitmap): IntArray {
        val array = IntArray(pixelSize)
        val width = bitmap.width
        val height = bitmap.height
        // On a 1080x1920 bitmap, scanSize is 1,036,800, so the top-half step is 25,920 and the
        // bottom-half step is 51,840. The random start stays below 25,920, so every index stays
        // inside the bitmap. Each linear index is turned into x and y by division and remainder on
        // the width.
        var scanSize = width * height
        scanSize /= 2
        var sPaceSmall = scanSize / PIXEL_SMALL
        var sPaceBig = scanSize / PIXEL_BIG
        var offset = (Math.random() * 0.5 * sPaceBig).toInt()
        for (i in 0 until PIXEL_SMALL) {
            val location = sPaceSmall * i + offset
            val y = location / width
            val x = location % width
            val pixel = bitmap.getPixel(x, y)
            array[i] = pixel
        }
        offset += scanSize
        for (i in 0 until PIXEL_BIG) {
            val location = sPaceBig * i + offset
            val y = location / width
            val x = location % width
            val pixel = bitmap.getPixel(x, y)
            array[i + PIXEL_SMALL] = pixel
        }

        return array
    }

    private fun executeScanText() {
        checkBlankDocument(object : ValueCallback<String> {
            override fun onReceiveValue(result: String?) {
                CorpLog.d(tag, "checkBlankDocument result = $result")
                // A null result, the literal text null, an empty string and an empty JSON string
                // all count as no text.
                if (result != null && result != "null" && !TextUtils.isEmpty(result) && !TextUtils.isEmpty(result.replace("\"\"", ""))) {
                    scanTextFinish(true, result)
                    CtripActionLogUtil.logDevTrace("o_corp_scan_page_text", mutableMapOf("url" to loadUrl, "innerText" to result))
                } else {
                    // Rescans stop once the count reaches maxCount, so a resumed check gets only
                    // the retries it had not yet used.
                    if (textScanCount < maxCount) {
                        textScanCount++
                        ThreadUtils.postDelayed(textScanTask, CorpCommonConfigManager.textCheckInterval)
                    } else {
                        scanTextFinish(false)
                    }
                }
            }
        })
    }

    // The page counts as blank when more than 95% of the sampled pixels share one color
    private fun isBlankPixel(): Boolean {
        return try {
            wv.isDrawingCacheEnabled = true
            wv.buildDrawingCache()
            // The cache is copied so that it can be destroyed in finally. Any exception during
            // capture yields false, so a failed capture counts as not blank.
            val bitmap = Bitmap.createBitmap(wv.drawingCache)
            if (!bitmap.isRecycled) {
                val pixelArray = collectPixel(bitmap)
                val map = SparseIntArray()
                // Only the sampled colours are needed after this, so the copy is freed before
                // counting.
                bitmap.recycle()
                for (pixel in pixelArray) {
                    val count = map.get(pixel) + 1
                    // The threshold is 60 × 0.95 = 57, so the 58th identical sample returns true
                    // at once.
                    if (count > pixelSize * 0.95) {
                        return true
                    }
                    map.put(pixel, count)
                }
            }
            false
        } catch (e: Exception) {
            false
        } finally {
            wv.destroyDrawingCache()
            wv.isDrawingCacheEnabled = false
        }
    }

    private fun logCheckResult(isBlank: Boolean, hasInnerText: Boolean, innerText: String?, finishStatus: CheckFinishStatus) {
        recordTextCheckStatus(isBlank, innerText, finishStatus)
        CtripActionLogUtil.logDevTrace("o_webView_blank_check_result",
            mutableMapOf(
                "requestUrl" to loadUrl, "isBlank" to isBlank.toString(),
                "hasInnerText" to hasInnerText.toString()
            )
        )
    }

    private fun recordTextCheckStatus(
        isBlank: Boolean, innerText: String? = null, finishStatus: CheckFinishStatus,
        loadErrorMsg: String? = null
    ) {
        // Time since the latest start plus time banked by earlier pauses. A check paused after
        // 3000 ms and finished 2000 ms after resuming reports 5000.
        val latency = System.currentTimeMillis() - startTimeMillis + pauseTimeMillis
        val domDetected = if (this.domDetected) 1 else 0
        val recoverFB = if (recoverFromBackground) 1 else 0
        val pageIdModel = H5PageIdManager.getPageId(loadUrl)
        val pageId = pageIdModel?.getPageId() ?: "BLANK_CHECK_PAGE"
        val pageIdSource = pageIdModel?.getSourceType() ?: "CHECK_BACKUP"
        val tagMap = mutableMapOf<String, Any?>(
            "url" to loadUrl,
            "deadPage" to if (isBlank) 1 else 0,
            "latency" to latency,
            "domDetected" to domDetected,
            "status" to finishStatus.name,
            "pageID" to pageId,
            "pageIdSource" to pageIdSource,
            "recoverFB" to recoverFB,
            "innerText" to (innerText ?: ""),
            "networkSpeed" to pingInterval
        )
        if (finishStatus == CheckFinishStatus.LOAD_ERROR) {
            tagMap["loadErrorMsg"] = loadErrorMsg ?: ""
        }
        CtripActionLogUtil.logDevTrace("o_corp_app_webview_blank_detect", tagMap)
        CorpLog.d(tag, "finish blank check: " + JSON.toJSONString(tagMap))
        // Resetting startTimeMillis to zero lets interrupt tell that no check is timing and stamp
        // its own start time.
        startTimeMillis = 0
        pauseTimeMillis = 0
        textCheckStarted = false
        recoverFromBackground = false
    }

    private fun scanTextFinish(isSuccess: Boolean, innerText: String? = null) {
        textCheckFinished = true
        if (isSuccess) {
            wv.notifyLoadSuccess()
            logCheckResult(false, true, innerText, CheckFinishStatus.INNER_TEXT)
        } else {
            // Home tabs and preloaded views skip the pixel test and always report a timeout.
            if (wv.isHomeTab || wv.isPreloadBeforeOpened) {
                wv.notifyLoadFailed(LoadErrorInfo(loadUrl ?: "", "CheckContentTimeOut", null, "加载超时"))
                logCheckResult(true, false, null, CheckFinishStatus.TIME_OUT)
            } else {
                checkPixel()
            }
        }
    }

    private fun stop() {
        ThreadUtils.removeCallback(textScanTask)
    }

    fun destroy() {
        // The page is reported as blank with LEAVE_PAGE only when the user leaves while a scan is
        // still pending.
        if (textCheckStarted && !textCheckFinished) {
            stop()
            recordTextCheckStatus(true, finishStatus = CheckFinishStatus.LEAVE_PAGE)
        }
    }

    fun getBlankCheckInjectJs(url: String?): String {
        val script = IOUtils.readStringFromAssets(CorpContextHolder.getContext(), "BlankCheck.js")
        // The script is split on the empty block-comment marker, and the url is placed between the
        // first two pieces. The asset must contain that marker.
        return script.split("/\\*\\*/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[0] + url +
                script.split("/\\*\\*/".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()[1]
    }

    fun interrupt(url: String, errorMsg: String? = null) {
        CorpLog.d(tag, "interrupt blank check")
        stop()
        loadUrl = url
        // Without a running check the start time is set now, so the logged latency is close to
        // zero.
        if (startTimeMillis == 0L) {
            startTimeMillis = System.currentTimeMillis()
        }
        recordTextCheckStatus(true, finishStatus = CheckFinishStatus.LOAD_ERROR, loadErrorMsg = errorMsg)
    }

    fun pause() {
        if (textCheckStarted && !textCheckFinished) {
            textCheckPaused = true
            // The retry count is saved so that start can copy it back into textScanCount when
            // recover runs.
            initialCount = textScanCount
            // Elapsed time is added on each pause, so several pauses add up.
            pauseTimeMillis += System.currentTimeMillis() - startTimeMillis
            CorpLog.d(tag, "check paused after exec time by $pauseTimeMillis")
            stop()
        }
    }

    fun recover() {
        if (!textCheckPaused) return
        textCheckPaused = false
        recoverFromBackground = true
        // start resets startTimeMillis, so the final latency joins both periods. With no stored
        // url, start does nothing and the check stays stopped.
        start(loadUrl ?: "")
        // Cleared so that a later fresh start begins counting from zero.
        initialCount = 0
    }

    fun start(url: String) {
        // An empty url, or one containing disableResourceTimeOutCheck, skips blank detection
        // entirely.
        if (!TextUtils.isEmpty(url) && !url.contains("disableResourceTimeOutCheck")) {
            startTimeMillis = System.currentTimeMillis()
            loadUrl = url
            CtripActionLogUtil.logDevTrace("o_webView_check_content", mutableMapOf("url" to url))
            textScanCount = initialCount
            textCheckFinished = false
            // Drops any pending scan so a repeated start does not run two retry chains.
            ThreadUtils.removeCallback(textScanTask)
            textCheckStarted = true
            CorpLog.d(tag, "start blank check: $url")
            checkNetworkQuality()
            // The first scan runs one interval after start, not at once.
            ThreadUtils.postDelayed(textScanTask, CorpCommonConfigManager.textCheckInterval)
        }
    }

    /**
     * The name of each value is logged as the status field of the report.
     */
    enum class CheckFinishStatus {
        INNER_TEXT, TIME_OUT, LOAD_ERROR, LEAVE_PAGE, INNER_IMAGE
    }

    companion object {
        /**
         * The 40 top-half and 20 bottom-half samples together fill the 60 slots of pixelSize.
         */
        private const val PIXEL_SMALL = 40
        private const val PIXEL_BIG = 20
    }
}
