/*
 * Exposes native device features to a WebView page as JavaScript-callable methods, each taking one
 * JSON string from the page. A typical call logs the raw params and parses them. It may ask for a
 * permission on the current activity through PermissionUtil, then does the native work: picking or
 * uploading a file, picking or saving an image, showing a gallery, or opening another screen.
 * Results go back only through wv.executeJS, as a call to the function name the page passed in
 * "callback". The only shared state is wv. uploadFile accepts only files whose real path lies
 * inside the image picker folder.
 */
package com.ctrip.ct.model.hybird

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.JavascriptInterface

import androidx.fragment.app.FragmentActivity

import com.alibaba.android.arouter.launcher.ARouter
import com.ctrip.ct.common.BaseCorpActivity
import com.ctrip.ct.config.CorpEngine
import com.ctrip.ct.corpfoundation.utils.ConvertUtils
import com.ctrip.ct.corpfoundation.utils.JsonUtils
import com.ctrip.ct.imageloader.imagepicker.model.UploadMultipleImagesBean
import com.ctrip.ct.leoma.WebViewOperationDelegate
import com.ctrip.ct.leoma.model.ActNavigationModel
import com.ctrip.ct.leoma.model.NavigationType
import com.ctrip.ct.map.hotelmap.HotelLocationActivity
import com.ctrip.ct.model.dto.ExhibitionObject
import com.ctrip.ct.model.dto.H5ImagePickerBean
import com.ctrip.ct.model.dto.PickupLocationBean
import com.ctrip.ct.model.dto.UploadMultiResult
import com.ctrip.ct.model.http.HttpApis
import com.ctrip.ct.model.http.extension.HttpUtils
import com.ctrip.ct.model.navigator.CorpActivityNavigator
import com.ctrip.ct.permission.IPermissionCallBack
import com.ctrip.ct.permission.PermissionUtil
import com.ctrip.ct.ride.CarServiceActivity
import com.ctrip.ct.ui.widget.CorpPicExhibitionView
import com.ctrip.ct.util.CookieUtils
import com.ctrip.ct.util.CorpUBTLogUtil
import com.ctrip.ct.util.FileAccessManager
import com.ctrip.ct.util.H5ImagePickerManager
import com.ctrip.ct.util.ImagePicUtil
import com.ctrip.ct.util.ImageUtils

import ctrip.android.common.CorpConfig
import ctrip.android.http.CtripHTTPClientV2
import ctrip.foundation.util.StringUtil

import java.io.File
import java.io.IOException
import java.net.URLDecoder
import java.net.URLEncoder

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

/**
 * Base bridge object: wv is the only field, and every reply to the page is sent through it. It is
 * open so subclasses can add further bridge methods or supply a different wv.
 */
open class H5SceneParentPlugin (open val wv: WebViewOperationDelegate) {

    /**
    * handler uploadfile error response
    * */
    private fun getUploadFileFailData(errMessage: String): JSONObject {
        // Builds the failure shape used by all upload replies: Result is false, ErrMessage carries
        // the reason, Response is an empty string. Callers turn it into text with toString and
        // wrap it in single quotes, so the page receives it as a JSON string to parse.
        val jsonObject = JSONObject()
        try {
            jsonObject.put("Result", false)
            jsonObject.put("Errcode", null)
            jsonObject.put("ErrMessage", errMessage)
            jsonObject.put("Response", "")
        }catch (e:Exception){
            e.printStackTrace()
        }
        return jsonObject
    }

    /**
     * If params is empty, or callback is blank or cannot be read, this returns without ever
     * calling back. Invalid JSON leaves callback as "", so it also ends at the blank check.
     * Otherwise the page's callback is called once the chooser reports back or storage permission
     * is denied.
     */
    @JavascriptInterface
    fun chooseFile(params: String) {
        CorpUBTLogUtil.logDevTrace("o_corp_native_chooseFile", params)
        if (StringUtil.isEmpty(params)) {
            return
        }
        var callback = ""
        var fileTypeString = ""
        try {
            val jsonObject = JSONObject(params)
            callback = jsonObject.optString("callback")
            fileTypeString = jsonObject.optString("fileType")
        } catch (e: Exception) {
            e.printStackTrace()
            fileTypeString = ""
        }

        if (StringUtil.isBlank(callback)) {
            return
        }
        // The accepted types are separated by semicolons, so "pdf;doc" becomes two entries that
        // are passed to FileAccessManager as they are.
        val fileType = fileTypeString.split(";").toTypedArray()
        if (fileType.size > 0) {
            val activity = CorpEngine.currentActivity() as FragmentActivity
            PermissionUtil.requestPermissions(activity, 1, 64, object : IPermissionCallBack {
                override fun onPermissionsGranted(isGranted: Boolean, permissionsList: List<String>) {
                    if (isGranted) {
                        FileAccessManager.getInstance().chooseFile(fileType, object :
                            FileAccessManager.FileAccessManagerCallback {
                            override fun callback(filePath: String,
                                                  fileType: String) {
                                // A fastjson object is written straight into the script without
                                // quotes, so the page's callback receives an object literal,
                                // unlike uploadFile, which passes a quoted string.
                                val jsonObject = com.alibaba.fastjson.JSONObject()
                                jsonObject["filePath"] = filePath
                                jsonObject["fileType"] = fileType
                                wv.executeJS("$callback($jsonObject)", null)
                            }

                        })
                    } else {
                        // A denied permission still calls back, with an empty object {}, so the
                        // page can tell denial apart from no reply.
                        wv.executeJS(callback + "(" + JSONObject() + ")", null)
                    }
                }
            })
        } else {
            wv.executeJS(callback + "(" + JSONObject() + ")", null)
        }


    }

    /**
     * Checks the inputs in order. A missing callback returns silently. A missing uploadUrl or
     * filePath replies at once with a failure. Only then is storage permission requested, and the
     * upload starts only if it is granted.
     */
    @JavascriptInterface
    fun uploadFile(params: String){
        CorpUBTLogUtil.logDevTrace("o_corp_native_uploadFile", params)
        var callback = ""
        var uploadUrl = ""
        var fileType = ""
        var uploadParams = ""
        var filePath = ""
        try {
            val jsonObject = JSONObject(params)
            callback = jsonObject.optString("callback")
            uploadUrl = jsonObject.optString("uploadUrl")
            fileType = jsonObject.optString("fileType")
            uploadParams = jsonObject.optString("uploadParams")
            filePath = jsonObject.optString("filePath")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (StringUtil.emptyOrNull(callback)) {
            return
        }
        if (StringUtil.emptyOrNull(uploadUrl) || StringUtil.emptyOrNull(filePath)) {
            val jsonObject = getUploadFileFailData("传入参数错误")
            wv.executeJS("$callback('$jsonObject')", null)
            return
        }
        val activity = CorpEngine.currentActivity() as FragmentActivity
        PermissionUtil.requestPermissions(activity, 1, 64, object : IPermissionCallBack {
            override fun onPermissionsGranted(isGranted: Boolean, permissionsList: List<String>) {
                if (isGranted) {
                    sendUploadFile(filePath, fileType, uploadUrl, uploadParams, callback)
                }
                else {
                    val jsonObject = getUploadFileFailData("没有存储权限")
                    wv.executeJS(callback + "('" + jsonObject + "')", null)
                }
               }
            })
    }


    /**
     * Builds a multipart form with the file under "file" and the optional fileType and
     * uploadParams fields, then posts it asynchronously. Each branch ends in a reply to the
     * callback: a bad path, a form error, a request-building error, a network failure, or the
     * server's body.
     */
    private fun sendUploadFile(filePath: String, fileType: String, uploadUrl: String, uploadParams: String, callback: String) {
        val file = File(filePath)
        // Only a file that chooseFile copied into the picker's cache folder may be uploaded.
        val chosenFolder = ImagePicUtil.pickerFolder(CorpConfig.appContext).canonicalFile
        // canonicalFile resolves ".." and symbolic links before the prefix test. For example,
        // pickerFolder/../other.txt resolves outside the folder and is rejected. startsWith on
        // File compares whole path segments, not raw characters.
        if (file.exists() && file.canonicalFile.startsWith(chosenFolder)) {
            // The part's filename is URL-encoded, so "my file.pdf" is sent as "my+file.pdf". The
            // '.' is not encoded, so the MIME lookup still sees the extension.
            val encodeFilename = URLEncoder.encode(file.name, "utf-8")
            val fileBody = RequestBody.create(MediaType.parse(HttpUtils.getMimeType(encodeFilename)), file)
            val builder: MultipartBody.Builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            try {
                builder.addFormDataPart("file", encodeFilename, fileBody)
            } catch (e: Exception) {
                e.printStackTrace()
                val jsonObject = getUploadFileFailData("传入参数错误")
                wv.executeJS("$callback('$jsonObject')", null)
                return
            }
            // Failures while adding the optional fields are only printed, and the upload goes
            // ahead without them.
            try {
                if (!StringUtil.isBlank(fileType)) {
                    builder.addFormDataPart("fileType", fileType)
                }
                if (!StringUtil.isBlank(uploadParams)) {
                    builder.addFormDataPart("uploadParams", uploadParams)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            try {
                // OkHttp's url() throws IllegalArgumentException for an unparsable uploadUrl. The
                // outer catch turns that into a parameter-error reply instead of a crash.
                val request = Request.Builder()
                        .url(uploadUrl)
                        .post(builder.build())
                        .build()

                // The app's headers and cookie go to the app's own hosts only.
                val newRequest = if (StringUtil.isCtripURL(uploadUrl)) request.newBuilder()
                        .headers(HttpApis.createHeaders(""))
                        .addHeader("cookie", CookieUtils.getHomeLocationCookie())
                        .build() else request

                // OkHttp runs these callbacks on its own worker thread, so executeJS is called off
                // the main thread here.
                CtripHTTPClientV2.getInstance().okHttpClient.newCall(newRequest).enqueue(object : Callback {
                    override fun onFailure(call: Call, e: IOException) {
                        val jsonObject = getUploadFileFailData("网络请求失败")
                        wv.executeJS(callback + "('" + jsonObject + "')", null)
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isSuccessful && response.body() != null) {
                            // The body is treated as URL-encoded text and decoded, which also
                            // turns '+' into a space. A malformed escape such as "%zz" makes
                            // decode throw IllegalArgumentException, and the reply falls back to a
                            // network-failure object.
                            val result = try {
                                URLDecoder.decode(response.body()!!.string(), "utf-8")
                            } catch (e: IllegalArgumentException) {
                                getUploadFileFailData("网络请求失败").toString()
                            }
                            // Escapes backslash first, then quote and line breaks, so the body
                            // fits inside the single-quoted JS literal. For example, a'b on two
                            // lines becomes a\'b\n..., and the literal closes where intended.
                            val quoted = result.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r")
                            wv.executeJS(callback + "('" + quoted + "')", null)
                        } else {
                            // The failed response's body is never read, so it is closed here to
                            // release the connection.
                            response.close()
                            val jsonObject = getUploadFileFailData("网络请求失败")
                            wv.executeJS(callback + "('" + jsonObject + "')", null)
                        }
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                val jsonObject = getUploadFileFailData("传入参数错误")
                wv.executeJS("$callback('$jsonObject')", null)
            }
        } else {
            // Reached when the file is missing or resolves outside the picker folder; both give
            // the same parameter-error reply.
            wv.executeJS("$callback('${getUploadFileFailData("传入参数错误")}')", null)
        }
    }
    /**
     * Does nothing if params does not parse or callback is blank. Otherwise it requests permission
     * and hands the whole bean to H5ImagePickerManager. A grant relays the manager's result
     * string, and a denial replies with an empty string.
     */
    @JavascriptInterface
    fun imagePicker(params: String) {
        CorpUBTLogUtil.logDevTrace("o_interface_image_picker", params)
        val bean = JsonUtils.fromJson(params, H5ImagePickerBean::class.java)
        if (bean != null && !StringUtil.isBlank(bean.callback)){
            val callback = bean.callback
            val activity = CorpEngine.currentActivity() as FragmentActivity
            var requestCode = 64
            var resultRequestCode = 1
            // source 1 selects the camera path, which requests permission with different request
            // codes from the album path.
            val isCamera = bean.source == 1
            if (isCamera) {
                requestCode = 66
                resultRequestCode = 65
            }
            PermissionUtil.requestPermissions(activity, resultRequestCode, requestCode, object : IPermissionCallBack {
                override fun onPermissionsGranted(isGranted: Boolean, permissionsList: List<String>) {
                    if (isGranted) {
                        H5ImagePickerManager.instance.imagePicker(bean, object : H5ImagePickerManager.ImagePickerManagerCallback {
                            override fun callback(result: String) {
                                wv.executeJS("$callback('$result')", null)
                            }

                        })
                    } else {
                        wv.executeJS("$callback('')", null)
                    }
                }
            })
        }


    }

    /**
     * Does nothing if params does not parse or offset is missing. The page sends the frame in dp;
     * width, height, top and left are changed to pixels in place on the parsed model before it is
     * shown. The gallery opens only over a BaseCorpActivity; otherwise nothing happens and no
     * callback exists.
     */
    @JavascriptInterface
    fun photoGallery(params: String) {
        CorpUBTLogUtil.logDevTrace("o_corp_native_photoGallery", params)
        val model = JsonUtils.fromJson(params, ExhibitionObject::class.java) ?: return
        val offset = model.offset ?: return
        offset.width = ConvertUtils.dipToPx(offset.width.toFloat()).toFloat()
        offset.height = ConvertUtils.dipToPx(offset.height.toFloat()).toFloat()
        offset.top = ConvertUtils.dipToPx(offset.top.toFloat()).toFloat()
        offset.left = ConvertUtils.dipToPx(offset.left.toFloat()).toFloat()
        if (CorpEngine.currentActivity() is BaseCorpActivity) {
            val baseCorpActivity =  CorpEngine.currentActivity() as BaseCorpActivity
            CorpPicExhibitionView.showExhibitor(baseCorpActivity, model)
        }
    }

    /**
     * Opens a screen by its router path with no arguments and sends nothing back to the page.
     */
    @JavascriptInterface
    fun remittanceInfo() {
        ARouter.getInstance().build("/Business/RemittanceInfoActivity").navigation()
    }

    /**
     * Forwards the raw params string unparsed to CarServiceActivity with a fixed extra type of 2,
     * pushed onto the stack.
     */
    @JavascriptInterface
    fun easyrideMap(params: String) {
        CorpUBTLogUtil.logDevTrace("o_corp_native_easyrideMap", params)
        val bundle = Bundle()
        bundle.putString("KEY_EXTRA_DATA", params)
        bundle.putInt("KEY_EXTRA_TYPE", 2)
        val navigationModel = ActNavigationModel(CarServiceActivity::class.java, bundle, NavigationType.push)
        CorpActivityNavigator.getInstance().dispatchNavigation(navigationModel)
    }

    /**
     * Same target and extra keys as easyrideMap, but the data is the parsed bean stored as a
     * Parcelable, and the extra type comes from the bean. Nothing is opened when parsing fails or
     * callbackFunction is blank.
     */
    @JavascriptInterface
    fun pickupLocation(params: String) {
        CorpUBTLogUtil.logDevTrace("o_corp_native_pickupLocation", params)
        val bean = JsonUtils.fromJson(params, PickupLocationBean::class.java)
        if (bean != null && !StringUtil.isBlank(bean.callbackFunction)) {
            val bundle2 = Bundle()
            bundle2.putParcelable("KEY_EXTRA_DATA", bean)
            bundle2.putInt("KEY_EXTRA_TYPE", bean.type)
            val navigationModel = ActNavigationModel(CarServiceActivity::class.java, bundle2, NavigationType.push)
            CorpActivityNavigator.getInstance().dispatchNavigation(navigationModel)
        }
    }

    /**
     * Opens the hotel map only when both coordinates are present and numeric. Every other case,
     * including invalid JSON, returns quietly with no callback.
     */
    @JavascriptInterface
    fun map(params: String) {
        CorpUBTLogUtil.logDevTrace("o_interface_scene_map", params)
        try {
            val jsonObject = JSONObject(params)
            val latitude = jsonObject.optString("latitude")
            val longitude = jsonObject.optString("longitude")
            if (TextUtils.isEmpty(latitude)
                    || TextUtils.isEmpty(longitude)) {
                return
            }
            // Accepts an optional sign and a plain decimal: "31.23", "-121.4" and ".5" match,
            // while "1.", "1e5" and " 31" do not.
            val regex = Regex("^[-+]?[0-9]*\\.?[0-9]+\$")
            if (regex.matches(latitude) && regex.matches(longitude)) {
                // optInt gives 0 when navigationType is absent or not a number.
                val navigationType: Int = jsonObject.optInt("navigationType")
                val bundle3 = Bundle()
                // The whole params string is forwarded, not only the two checked coordinates, so
                // the map screen reads any other fields itself.
                bundle3.putString("GPSInfo", params)
                val navigationModel = ActNavigationModel(HotelLocationActivity::class.java, bundle3, NavigationType.valueOf(navigationType))
                CorpActivityNavigator.getInstance().dispatchNavigation(navigationModel)
                return
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Replies with isSuccess set to 1 for saved and 0 for failed. 2 is possible only on the
     * permission path, when storage access is denied. With no callback the image is still saved
     * but nothing is reported.
     */
    @JavascriptInterface
    fun saveImageToPhotoAlbum(params: String) {
        CorpUBTLogUtil.logDevTrace("o_corp_native_saveImageToPhotoAlbum", params)
        try {
            val jsonObject = JSONObject(params)
            val image = jsonObject.optString("imageData")
            val callback = jsonObject.optString("callback")
            // The test is strictly greater than Q, so Android 10 itself still takes the permission
            // branch, as the comment below states.
            val isAboveAndroidQ = Build.VERSION.SDK_INT > Build.VERSION_CODES.Q

            if (!isAboveAndroidQ) {
                // android 10及以下需先申请存储权限
                val activity = CorpEngine.currentActivity() as FragmentActivity
                PermissionUtil.requestPermissions(activity, 1, 64, object : IPermissionCallBack {
                    override fun onPermissionsGranted(isGranted: Boolean, permissionsList: List<String>) {
                        // 未授权时返回2
                        var result = 2
                        if (isGranted) {
                            result = if (ImageUtils.saveBase64ToGallery(wv.webView.context, image)) 1 else 0
                        }
                        if (StringUtil.isNotEmpty(callback)) {
                            val saveImageResultJson = JSONObject()
                            saveImageResultJson.put("isSuccess", result)
                            wv.executeJS("$callback($saveImageResultJson)", null)
                        }
                    }
                })
            } else {
                // android 10以上直接保存
                val isSaved = ImageUtils.saveBase64ToGallery(wv.webView.context, image)
                if (StringUtil.isNotEmpty(callback)) {
                    val saveImageResultJson = JSONObject()
                    saveImageResultJson.put("isSuccess", if (isSaved) 1 else 0)
                    wv.executeJS("$callback($saveImageResultJson)", null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns silently on blank params, an unparsable bean, or a blank callback or upload field.
     * After storage permission is granted, the album opens for up to count images, and the result
     * or failure goes back to callback.
     */
    @JavascriptInterface
    fun uploadMultipleImages(params: String) {
        CorpUBTLogUtil.logDevTrace("o_corp_native_uploadMultipleImages", params)
        if (StringUtil.isBlank(params)) {
            return
        }
        val uploadMultipleBean = JsonUtils.fromJson(params, UploadMultipleImagesBean::class.java)
        if (uploadMultipleBean == null || StringUtil.isBlank(uploadMultipleBean.callback) || StringUtil.isBlank(uploadMultipleBean.upload)) {
            return
        }
        val callback = uploadMultipleBean.callback
        val activity = CorpEngine.currentActivity() as FragmentActivity
        val requestCode = 64
        val resultRequestCode = 1
        PermissionUtil.requestPermissions(activity, resultRequestCode, requestCode, object : IPermissionCallBack {
            override fun onPermissionsGranted(isGranted: Boolean, permissionsList: List<String>) {
                if (isGranted) {
                    ImagePicUtil.openAlbumAndUploadOrReturn(uploadMultipleBean.count,
                            false, false, object : ImagePicUtil.H5UploadMultipleImagesManagerCallback {
                            override fun callback(result: UploadMultiResult?) {
                                // The result object is serialized to JSON and placed inside single
                                // quotes, so the page receives it as a string.
                                val resultJson = JsonUtils.toJson(result)
                                wv.executeJS("$callback('$resultJson')", null)
                            }

                            // A picker or upload failure replies with an empty string, the same
                            // reply the page gets when permission is denied.
                            override fun onfailCallBack() {
                                wv.executeJS("$callback('')", null)
                            }

                        })
                } else {
                    wv.executeJS("$callback('')", null)
                }
            }
        })
    }
}
