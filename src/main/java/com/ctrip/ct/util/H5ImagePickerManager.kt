/*
 * Lets a web page pick one image from the album or the camera, shrink it, and get back either a
 * JPEG data URI or the URL returned by an upload. imagePicker stores the caller's callback,
 * creates a loading view on the UI thread, rejects a source the device cannot serve, builds the
 * shared cameraOption and posts doDispatch to the UI thread. doDispatch opens the album or the
 * camera; a picked file is decoded with subsampling by getBitmapFromFile, optionally scaled by
 * resizeImage, then handed to compressByQualityAndUploadImage, which reports through callback. An
 * empty string stands for cancel, failure and unavailability alike, and because there is one
 * shared instance a new request overwrites the callback and options of an earlier one.
 */
package com.ctrip.ct.util

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.util.Base64
import android.view.ViewGroup
import com.ctrip.ct.config.CorpEngine
import com.ctrip.ct.corpfoundation.utils.ThreadUtils
import com.ctrip.ct.imageloader.imagepicker.ImageUploadUtil
import com.ctrip.ct.imageloader.imagepicker.event.ImageUploadCallback
import com.ctrip.ct.imageloader.imagepicker.model.ImageUploadBean
import com.ctrip.ct.model.component.ImagePicker
import com.ctrip.ct.model.dto.CameraOption
import com.ctrip.ct.model.dto.H5ImagePickerBean
import com.ctrip.ct.model.http.extension.HttpUtils
import com.ctrip.ct.model.protocol.ImagePickerCallback
import com.ctrip.ct.ui.widget.CTLoadingView
import ctrip.android.common.CorpConfig
import ctrip.foundation.util.FileUtil
import ctrip.foundation.util.StringUtil
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

class H5ImagePickerManager private constructor() {

    /**
     * Options of the current request, written only by imagePicker; while it is null the methods
     * that need it return without reporting anything.
     */
    private var cameraOption: CameraOption? = null

    private val imagePicker: ImagePicker = ImagePicker()

    /**
     * Assigned on the UI thread by imagePicker, so it may still be null elsewhere; every use goes
     * through a null-safe call.
     */
    var loadingView: CTLoadingView? = null
    var callback: ImagePickerManagerCallback? = null

    /**
     * With no upload path the JPEG bytes are returned inline as a Base64 data URI; otherwise they
     * are written to temp.jpg under FileUtil.FOLDER, which every call overwrites, and uploaded,
     * and the first returned URL is reported. cameraOption.quality is passed as the JPEG quality.
     */
    internal fun compressByQualityAndUploadImage(bitmap: Bitmap) {
        val cameraOption = cameraOption ?: run {
            return
        }

        ThreadUtils.runOnUIThread {
            loadingView?.updateLoading(true, true)
        }

        try {
            if (cameraOption.upload.isNullOrBlank()) {
                try {
                    ByteArrayOutputStream().use { baos ->
                        bitmap.compress(Bitmap.CompressFormat.JPEG, cameraOption.quality, baos)
                        baos.flush()
                        // NO_WRAP keeps the Base64 text on one line so the data URI carries no
                        // line breaks.
                        val result = Base64.encodeToString(
                            baos.toByteArray(),
                            Base64.NO_WRAP
                        )
                        callback?.callback("data:image/jpeg;base64," + result)
                        ThreadUtils.runOnUIThread {
                            loadingView?.updateLoading(false, true)
                        }
                    }
                } catch (e: IOException) {
                    // no result is reported when the in-memory encoding fails
                }
            } else {
                val file = File(FileUtil.FOLDER + File.separator + "temp.jpg")
                file.parentFile?.mkdirs()
                FileOutputStream(file).use { fos ->
                    bitmap.compress(Bitmap.CompressFormat.JPEG, cameraOption.quality, fos)
                    fos.flush()
                    // The absolute upload URL is built by joining the upload path to the home
                    // location and is stored on the engine before the upload starts.
                    CorpEngine.getInstance().noteUploadUrl = HttpUtils.concatAPItoDomain(cameraOption.upload, CorpEngine.homeLocation().toString())
                    ImageUploadUtil.uploadMultiPartForSingleImage(file, object :
                        ImageUploadCallback {
                        override fun onFailure() {
                            ThreadUtils.runOnUIThread {
                                loadingView?.updateLoading(false, true)
                            }
                            callback?.callback("")
                        }

                        override fun onSuccess(imgList: MutableList<ImageUploadBean>) {
                            ThreadUtils.runOnUIThread {
                                loadingView?.updateLoading(false, true)
                            }
                            // Only the first uploaded image is used; an empty list is reported as
                            // an empty string.
                            if (imgList.isEmpty()) {
                                callback?.callback("")
                            } else {
                                callback?.callback(imgList[0].url)
                            }
                        }
                    })
                }
            }
        } catch (e: Exception) {
            // Failures such as being unable to write the temp file hide the loading view and
            // reach the caller as an empty string, the same value used for cancel and failure.
            ThreadUtils.runOnUIThread {
                loadingView?.updateLoading(false, true)
            }
            callback?.callback("")
        }

    }

    private fun doDispatch() {
        val cameraOption = cameraOption ?: run {
            return
        }

        // One handler serves both sources: the camera reports to it directly, and the album result
        // is wrapped into a one-item list and passed through onPickSuccess.
        val callback = object : ImagePickerCallback {
            override fun onPickCancel() {
                this@H5ImagePickerManager.callback?.callback("")
            }

            override fun onPickFailed() {
                this@H5ImagePickerManager.callback?.callback("")
            }

            // Only the first picked image is used. It is decoded already subsampled toward the
            // target size, then scaled exactly when either dimension is set; if scaling returns
            // null the decoded bitmap is used as is.
            override fun onPickSuccess(picInfoList: ArrayList<ImagePicker.ImageInfo>?) {
                if (picInfoList != null && picInfoList.isNotEmpty()) {
                    val imagePath: String = picInfoList[0].originImagePath
                    val imageFile = File(imagePath)
                    if (imageFile.exists()) {
                        val bitmap = getBitmapFromFile(imagePath) ?: run {
                            this@H5ImagePickerManager.callback?.callback("")
                            return
                        }
                        var resizeImage: Bitmap? = bitmap

                        if (cameraOption.width != 0 || cameraOption.height != 0) {
                            resizeImage = resizeImage(bitmap, cameraOption.width, cameraOption.height)
                            if (resizeImage == null) {
                                resizeImage = bitmap
                            }
                        }

                        compressByQualityAndUploadImage(resizeImage ?: bitmap)
                    } else {
                        this@H5ImagePickerManager.callback?.callback("")
                    }
                } else {
                    this@H5ImagePickerManager.callback?.callback("")
                }
            }
        }

        // Sources 0 and 2 both open the album and 1 opens the camera; imagePicker has already
        // mapped any value outside 0 to 2 to 0.
        when (cameraOption.source) {
            0, 2 -> {
                if (DeviceUtils.isSDCardReadable()) {
                    // Availability is checked again here because the dispatch runs later on the UI
                    // thread.
                    ImagePicUtil.openAlbum(
                        1,
                        cameraOption.isAllowEdit,
                        object : ImagePicUtil.UploadSingleImagesCallback {
                            override fun callback(result: String?) {
                                val imageInfos = ArrayList<ImagePicker.ImageInfo>()
                                val imageInfo = ImagePicker.ImageInfo()
                                imageInfo.originImagePath = result
                                imageInfos.add(imageInfo)
                                callback.onPickSuccess(imageInfos)
                            }

                            override fun imageSelectedCancel() {
                                callback.onPickCancel()
                            }
                        })
                } else {
                    this@H5ImagePickerManager.callback?.callback("")
                }
            }
            1 -> {
                if (DeviceUtils.isCameraEnabled(CorpConfig.appContext)) {
                    imagePicker.startMediaEngine(cameraOption, callback)
                } else {
                    this@H5ImagePickerManager.callback?.callback("")
                }
            }
            else -> this@H5ImagePickerManager.callback?.callback("")
        }
    }

    /**
     * Two decode passes: the first, with inJustDecodeBounds, only fills outWidth and outHeight;
     * the second decodes pixels with an integer inSampleSize. Only positive target dimensions take
     * part. Returns null for a blank path or a missing file.
     */
    internal fun getBitmapFromFile(imagePath: String): Bitmap? {
        val cameraOption = cameraOption
        if (StringUtil.isBlank(imagePath)) {
            return null
        }

        val imageFile = File(imagePath)
        return if (imageFile.exists()) {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(imagePath, options)
            options.inJustDecodeBounds = false
            options.inSampleSize = 1
            if (cameraOption != null && (cameraOption.width > 0 || cameraOption.height > 0)) {
                // Integer division gives 0 when the source is smaller than the target, which the
                // checks below turn into a sample size of 1.
                val widthRatio = if (cameraOption.width > 0) options.outWidth / cameraOption.width else 1
                val heightRatio =
                    if (cameraOption.height > 0) options.outHeight / cameraOption.height else 1

                // The larger ratio wins, e.g. 4000x3000 with target 1000x1000 gives ratios 4 and
                // 3, so sample size 4 and a 1000x750 bitmap that resizeImage then stretches to
                // 1000x1000.
                if (widthRatio > heightRatio) {
                    options.inSampleSize = if (widthRatio > 0) widthRatio else 1
                } else {
                    options.inSampleSize = if (heightRatio > 0) heightRatio else 1
                }
            }
            BitmapFactory.decodeFile(imagePath, options)
        } else {
            null
        }
    }

    /**
     * 将图片按照指定的大小压缩
     */
    internal fun resizeImage(bitmap: Bitmap, w: Int, h: Int): Bitmap? {
        val scaleWidth: Float
        val scaleHeight: Float

        val width = bitmap.width
        val height = bitmap.height

        // A zero target takes the other axis's scale, so the aspect ratio is kept. With both
        // given it is not, e.g. 1000x500 with w=500 and h=300 becomes 500x300.
        scaleWidth = if (w != 0) {
            w.toFloat() / width
        } else {
            if (h != 0) h.toFloat() / height else width.toFloat() / width
        }

        scaleHeight = if (h != 0) {
            h.toFloat() / height
        } else {
            if (w != 0) w.toFloat() / width else height.toFloat() / height
        }

        val matrix = Matrix()
        matrix.postScale(scaleWidth, scaleHeight)// 长和宽放大缩小的比例

        // The matrix is applied over the whole source with filtering on; with both targets 0 both
        // scales are 1, so the result keeps the source size.
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }

    /**
     * Entry point from the web page; the result always arrives later through callback, either
     * directly on an early rejection or after picking.
     */
    fun imagePicker(bean: H5ImagePickerBean, callback: ImagePickerManagerCallback) {
        this.callback = callback

        ThreadUtils.runOnUIThread {
            loadingView = CTLoadingView(
                CorpEngine.currentActivity().window.decorView.findViewById<ViewGroup>(android.R.id.content),
                CorpEngine.currentActivity(),
                null
            )
        }

        // An out-of-range source falls back to the album.
        if (bean.source < 0 || bean.source > 2) {
            bean.source = 0
        }

        // The camera needs the camera enabled and the album sources need mounted storage; a
        // rejection here returns before cameraOption is replaced, so the previous options stay in
        // place.
        if (bean.source == 1 && !DeviceUtils.isCameraEnabled(CorpConfig.appContext)) {
            this.callback?.callback("")
            return
        }

        if (bean.source != 1 && !DeviceUtils.isSDCardMounted()) {
            this.callback?.callback("")
            return
        }

        // Width and height come from bean.size; a 0 leaves that direction unconstrained in both
        // decoding and resizing.
        cameraOption = CameraOption(
            quality = bean.quality,
            source = bean.source,
            device = bean.device,
            isAllowEdit = bean.allowEdit,
            encoding = bean.encoding,
            upload = bean.upload,
            width = bean.size.width,
            height = bean.size.height
        )

        // Posted after the loading-view creation, so on the UI thread the view is created first.
        ThreadUtils.runOnUIThread {
            doDispatch()
        }
    }

    /**
     * Holder object so the shared instance is created on first access to instance.
     */
    private object ImagePickerManagerHolder {
        val instance: H5ImagePickerManager = H5ImagePickerManager()
    }

    /**
     * The result is a data URI, an uploaded image URL, or an empty string for any cancel, failure
     * or unavailable source.
     */
    interface ImagePickerManagerCallback {
        fun callback(result: String)
    }

    companion object {

        @JvmStatic
        val instance: H5ImagePickerManager
            get() = ImagePickerManagerHolder.instance
    }

}
