package ctrip.business.pic.picupload;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;

import ctrip.android.basebusiness.env.Env;
import ctrip.android.http.CtripHTTPCallbackV2;
import ctrip.android.http.CtripHTTPClientV2;
import ctrip.android.http.CtripHttpFailure;
import ctrip.android.http.CtripHttpResponse;
import ctrip.android.http.SOAIOExceptionV2;
import ctrip.android.httpv2.CTHTTPException;
import ctrip.android.service.clientinfo.ClientID;
import ctrip.base.commoncomponent.util.CCFileStorageManagerUtil;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.config.AppInfoConfig;
import ctrip.foundation.util.FileUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.NetworkStateUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;
import ctrip.foundation.util.threadUtils.UiHandler;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public class CtripFileUploader {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Selects the endpoint path and API version in getUrl, the "mode" log field and, on the token
     * flow, whether a Crc header is sent (every type but IMAGE).
     */
    public enum FileType {
        IMAGE,
        AUDIO,
        VIDEO
    }


    /**
     * Caller settings for one image, copied field by field into an InternalUploadOption by
     * uploadImageFileList.
     */
    public static class ImageUploadOption {
        public String filePath;
        public String channel;
        public String biztype;
        public String ext;

        /**
         * Byte budget handed to ImagePickerUtil.compressImageByScaleSize when a JPEG or PNG is
         * scaled; 200 * 1024 = 204800 bytes.
         */
        public int maxSize = 200 * 1024;
        public boolean needExif;
        public boolean isNeedOriginalImage;
        public boolean isPublic;
        /**
         * Defaults to true here, while InternalUploadOption.needRotate defaults to false, so only
         * images carry this value through to compression.
         */
        public boolean needRotate = true;
        public String source;
        /**
         * Together with an IMAGE file this selects UPLOAD_IMAGE_WITH_AUTH, which skips the token
         * request and sends an Authorization header instead.
         */
        public boolean isAuthorization;
        /**
         * Ready-made Authorization header value; when empty, getV2ImageUploadExtraHeader generates
         * one with getAuthorization.
         */
        public String auth;
        public String scene;
        /**
         * Appended after "&" to the token-flow upload URL by getUrlSuffix; the authorized image
         * URL does not include it.
         */
        public String urlSuffix;

        /**
         * Picks the budget from the network seen at construction: "WIFI" gives 700 * 1024 = 716800
         * bytes, any other value gives 204800.
         */
        public ImageUploadOption() {
            if ("WIFI".equals(NetworkStateUtil.getNetworkTypeInfo())) {
                maxSize = 700 * 1024;
            } else {
                maxSize = 200 * 1024;
            }
        }
    }

    /**
     * Options for audio uploads; unlike images, the mediaType given here is sent as is, because
     * only IMAGE items have their type re-detected from the file.
     */
    public static class FileUploadOption {
        public String filePath;
        public String channel;
        public boolean isPublic;
        public MediaType mediaType;
    }

    /**
     * 视频上传时对字段的配置
     */
    public static class VideoUploadOption {
        /**
         * With isAuthorization set, the video goes to the v3 path, its gettoken/getoffset/upload
         * methods gain "/v1-compatible" and the POST carries an Authorization header.
         */
        public String filePath;
        public String channel;
        public boolean isPublic;
        public MediaType mediaType;
        public boolean isAuthorization;
        public String source;
        public String ext;
        public String biztype;
    }

    /**
     * isConcurrent true starts every file at once; false uploads them one after another. Every
     * entry of ubtMap is copied into each metric this class logs.
     */
    public static class ExtraConfig {
        public boolean isConcurrent;
        public HashMap<String, String> ubtMap;
    }

    /**
     * 通过该回调返回结果
     */
    public static interface UploadFileListCallBack {
        /**
         * Called through UiHandler.post once per finished file, success or failure, before that
         * result is counted toward completion.
         */
        void process(UploadResultInfo info);

        /**
         * Receives a copy of the batch results once their count equals the number of files; it is
         * also called directly with null when the input list is null or empty.
         */
        void complete(ArrayList<UploadResultInfo> infos);
    }

    /**
     * 能够显示上传进度的回调
     */
    public static interface UploadFileListProgressCallBack extends UploadFileListCallBack {
        /**
         * Only reached when mCallBack implements this interface; the info passed carries just the
         * local path, with empty remote fields and uploadResult false.
         */
        void uploadFileProgress(final UploadResultInfo info, long bytesWritten, long totalBytesWritten);
    }

    /**
     * 通过该结果返回上传结果
     */
    public static class UploadResultInfo {
        public boolean uploadResult;
        /**
         * Taken from "preview_url" for authorized video and from "url" otherwise; an empty value
         * after a 200 response turns the file into a failure.
         */
        public String remoteFilePath;
        public String remoteFileName;
        public String localFilePath;
        public double fps; // 视频帧率
        public int height; // 视频高度
        public int width; // 视频宽度
        public double duration; // 视频时长
        public String codec;// 视频编码格式
        public int bitrate;//视频码率
        /**
         * The object holding the upload result: the "Content" member for authorized images, the
         * response root otherwise. transient keeps it out of Java serialization.
         */
        public transient JSONObject resultJSONObject;
        /**
         * Filled only by the failure listener, with the same "FailReason : ..." text it logs as
         * fail_reason.
         */
        public String erroReason;
    }

    /*********************************************** Internal Usage *************/
    public static class InternalUploadOption {
        public String filePath;
        public String channel;
        public MediaType mediaType;
        /**
         * Set by the public entry point from the option type (IMAGE, AUDIO or VIDEO) and used to
         * route every later step.
         */
        public FileType fileType;
        /**
         * Stays at 204800 bytes on 2G because uploadImageFileList skips copying the caller's value
         * there.
         */
        public int maxSize = 200 * 1024;
        public boolean needExif;
        public boolean isNeedOriginalImage;
        /**
         * Size in KB of the bytes actually read, e.g. 512000 bytes gives 500.0; getLogBaseMap
         * measures the file on disk instead while this is still below 1.
         */
        public double fileSize;
        /**
         * Set just before the first POST, so logged durations cover the upload and its resumes but
         * not token fetching or compression.
         */
        public long startTime;
        public boolean isPublic;
        public boolean needRotate;
        public String source;
        /**
         * The path that was read for upload, after both compression steps; logged as r_path.
         */
        public String compressedPath;
        public String biztype;
        public String ext;
        /**
         * Counts token-request retries for this item; it is only incremented, so with
         * DEFAULT_TOKEN_RETRY_TIMES of 1 an item gets at most two token attempts.
         */
        public int retryCount = 0;
        public boolean isAuthorization;
        public String auth;
        public String scene;
        /**
         * Receives authStr and authorization entries from getAuthorization and is merged into
         * every metric by getLogBaseMap; audio items leave it null.
         */
        public Map extraParams;
        public String urlSuffix;

        /**
         * Private, so items exist only as built by the upload*FileList methods.
         */
        private InternalUploadOption() {
        }
    }

    // TODO:Optimize name
    public static class InternalUploadConf {
        /**
         * The whole file in memory; a resume re-sends a tail of this same array rather than
         * re-reading the file.
         */
        public byte[] content; // TODO: control size
        /**
         * Number of bytes to send starting at offset; it starts as content.length and after a
         * resume becomes content.length - offset.
         */
        public long size;
        public String channel;
        /**
         * "1" when the option is public, "0" otherwise, sent as the public query parameter.
         */
        public String publicFlag;
        /**
         * Raw response body of gettoken; empty for authorized images, whose token request is
         * skipped.
         */
        public String token;
        public int offset;
        public MediaType mediaType;
        public String auth;
        public String scene;
        public Map authParams;
        /**
         * One entry per successful getoffset reply for this file; the file fails once this reaches
         * DEFAULT_RETRY_TIMES.
         */
        public ArrayList<String> retryOffsets = new ArrayList<>();
        public String urlSuffix;
        /**
         * null means the plain token flow; the two enum values switch URLs, headers and response
         * parsing.
         */
        public UploadDestType destType;

        private InternalUploadConf() {
        }
    }

    public interface InternalCallBack {
        /**
         * Carries the response body and HTTP status; for gettoken only a 200 gets here, while
         * getoffset forwards any status with a body.
         */
        void succeed(String response, int statusCode);

        /**
         * The OkHttp response may be null, e.g. when the request failed at transport level.
         */
        void failed(Response response, Exception e);
    }

    public interface InternalUploadCallBack {
        /**
         * Per-file outcome channel from the token/upload steps to InternalUploadListener; the list
         * and index let the listener find the item and check it still belongs to the live batch.
         */
        void internalUploadSucceed(ArrayList<InternalUploadOption> list, ExtraConfig config, UploadResultInfo item, int index);

        void internalUploadFailed(Response response, final Exception e, ArrayList<InternalUploadOption> list, ExtraConfig config, final int index);

        void internalUploadProgress(final ArrayList<InternalUploadOption> list, long bytesWritten, long totalBytesWritten, final int index);
    }

    private final String TAG = "CtripFileUploader";
    /**
     * Both compression steps write their "thumbnail_" and "thumbnail2_" copies here; cleanUp
     * deletes the whole folder.
     */
    private static String TEMP_FOLDER = CCFileStorageManagerUtil.getTempMediaPath() + "pickertemp_upload";
    /**
     * 2 * 60 * 1000 = 120000 ms for upload POSTs; videos over 10 MB get 5 minutes instead.
     */
    private int UPLOAD_FILE_DEFAULT_TIMEOUT = 2 * 60 * 1000;
    /**
     * 30000 ms, used for both gettoken and getoffset requests.
     */
    private final int GETTOKEN_TIMEOUT = 30 * 1000; // 上传Token超时时间
    /**
     * Limit on getoffset replies per file: the first two 206 responses resume the upload, the
     * third fails the file.
     */
    private final int DEFAULT_RETRY_TIMES = 3;
    private final int DEFAULT_TOKEN_RETRY_TIMES = 1;
    /**
     * Uploads and offset queries go through this client, but only the POST tags are recorded for
     * cancelAll.
     */
    private static CtripHTTPClientV2 mUploadClient = CtripHTTPClientV2.getInstance();
    private static CtripHTTPClientV2 mTokenClient = CtripHTTPClientV2.getInstance();
    /**
     * 20 * 1024 * 1024 = 20971520 bytes; files longer than this go through
     * doCompressImageIfOverSize.
     */
    private static final int MAX_IMAGE_SIZE_LIMIT = 20 * 1024 * 1024;
    /**
     * Set by cancelAll and cleared when the next batch starts; token, offset and upload callbacks
     * check it before reporting.
     */
    private boolean mCancelled = false;
    /**
     * Compared by reference, not content, to tell the live batch from an older one whose callbacks
     * are still arriving.
     */
    private volatile ArrayList<InternalUploadOption> mCurrentList;
    /**
     * Guarded by synchronizing on the list itself, since POSTs add tags from callback threads
     * while cancelAll iterates and clears it.
     */
    private ArrayList<String> mUploadTags = new ArrayList<String>();

    /**
     * Results of the live batch in arrival order; completion is detected when its size equals the
     * batch size.
     */
    private ArrayList<UploadResultInfo> mInternalResultList = new ArrayList<UploadResultInfo>();

    private boolean isUploading = false;

    /**
     * Replaced by every upload*FileList call; the listener reads it when a result is delivered.
     */
    private UploadFileListCallBack mCallBack;

    /**
     * Static, so every instance shares one value; empty until the first constructor loads it.
     */
    private static String mUploadHostABTest = "";

    public CtripFileUploader() {
        // Loads the host A/B value before any URL is built.
        getUploadHostABResult(FoundationContextHolder.getContext());
    }

    private void getUploadHostABResult(Context context) {
        // Returns early once loaded, so the preference is read once per process; a missing key
        // yields "A", and only "B" selects the second host in getUrl.
        if (!StringUtil.emptyOrNull(mUploadHostABTest)) return;
        final SharedPreferences sp = context.getApplicationContext().getSharedPreferences("HomeABResult", Context.MODE_PRIVATE);
        mUploadHostABTest = sp.getString("uploadHostABTest", "A");
    }

    /**********
     * public function, to manage
     ******************/
    public void cancelAll() {
        // Cancels every recorded POST by tag and clears the tags, then sets mCancelled so
        // callbacks that check it stop reporting, and clears the collected results.
        LogUtil.d(TAG, "Cancel All");
        UBTLogUtil.logMetric("o_upload_cancel", 0.0, null);
        synchronized (mUploadTags) {
            for (String tag : mUploadTags) {
                mUploadClient.cancelRequest(tag);
            }
            mUploadTags.clear();
        }
        mCancelled = true;
        setUploadingStatus(false);
    }


    /**
     * 上传视频文件
     *
     * @param fileUploadOptionList
     * @param config
     * @param callBack
     */
    public void uploadVideoFileList(ArrayList<VideoUploadOption> fileUploadOptionList, ExtraConfig config, UploadFileListCallBack callBack) {
        // The callback is stored before the empty check so that an empty or null list still gets
        // complete(null).
        mCallBack = callBack;
        if (fileUploadOptionList == null || fileUploadOptionList.size() == 0) {
            if (mCallBack != null) {
                mCallBack.complete(null);
            }
            return;
        }
        ArrayList<InternalUploadOption> list = new ArrayList<InternalUploadOption>();
        // Null options are skipped, so the internal list can be shorter than the input and
        // completion counts only the items kept.
        for (VideoUploadOption option : fileUploadOptionList) {
            if (option != null) {
                InternalUploadOption item = new InternalUploadOption();
                item.filePath = option.filePath;
                item.channel = option.channel;
                item.isPublic = option.isPublic;
                item.mediaType = option.mediaType;
                item.fileType = FileType.VIDEO;
                item.isAuthorization = option.isAuthorization;
                // A fresh map lets getAuthorization record its values for the logs when the
                // Authorization header is built.
                item.extraParams = new HashMap<>();
                item.source = option.source;
                item.ext = option.ext;
                item.biztype = option.biztype;
                list.add(item);
            }
        }
        // A null config becomes the default: sequential uploads and no extra log fields.
        if (config == null) {
            config = new ExtraConfig();
        }
        internalUploadFileList(list, config);
    }


    /**
     * 上传音频文件
     *
     * @param fileUploadOptionList
     * @param config
     * @param callBack
     */
    public void uploadAudioFileList(ArrayList<FileUploadOption> fileUploadOptionList, ExtraConfig config, UploadFileListCallBack callBack) {
        // Audio items never set isAuthorization or extraParams, so they always take the plain
        // token flow with v1 paths.
        mCallBack = callBack;
        if (fileUploadOptionList == null || fileUploadOptionList.size() == 0) {
            if (mCallBack != null) {
                mCallBack.complete(null);
            }
            return;
        }
        ArrayList<InternalUploadOption> list = new ArrayList<InternalUploadOption>();
        for (FileUploadOption option : fileUploadOptionList) {
            if (option != null) {
                InternalUploadOption item = new InternalUploadOption();
                item.filePath = option.filePath;
                item.channel = option.channel;
                item.isPublic = option.isPublic;
                item.mediaType = option.mediaType;
                item.fileType = FileType.AUDIO;
                list.add(item);
            }
        }
        if (config == null) {
            config = new ExtraConfig();
        }
        internalUploadFileList(list, config);
    }

    /**
     * 上传图片文件
     *
     * @param fileUploadOptionList
     * @param config
     * @param callBack
     */
    public void uploadImageFileList(List<ImageUploadOption> fileUploadOptionList, ExtraConfig config, UploadFileListCallBack callBack) {
        // Same conversion as for video, plus the image compression settings.
        mCallBack = callBack;
        if (fileUploadOptionList == null || fileUploadOptionList.size() == 0) {
            if (mCallBack != null) {
                mCallBack.complete(null);
            }
            return;
        }
        ArrayList<InternalUploadOption> list = new ArrayList<InternalUploadOption>();
        for (ImageUploadOption option : fileUploadOptionList) {
            if (option != null) {
                InternalUploadOption item = new InternalUploadOption();
                item.filePath = option.filePath;
                item.needRotate = option.needRotate;
                item.channel = option.channel;
                item.isPublic = option.isPublic;
                // On "2G" the item keeps its default of 204800 bytes whatever the option says;
                // otherwise a non-positive option.maxSize also falls back to 204800.
                if (!"2G".equals(NetworkStateUtil.getNetworkTypeInfo())) {
                    item.maxSize = option.maxSize > 0 ? option.maxSize : 200 * 1024;
                }
                item.needExif = option.needExif;
                item.isNeedOriginalImage = option.isNeedOriginalImage;
                item.fileType = FileType.IMAGE;
                item.source = option.source;
                item.ext = option.ext;
                item.biztype = option.biztype;
                item.urlSuffix = option.urlSuffix;
                item.isAuthorization = option.isAuthorization;
                item.auth = option.auth;
                item.scene = option.scene;
                // A fresh map so that an Authorization header generated for this image can record
                // its details for the logs.
                item.extraParams = new HashMap<>();
                list.add(item);
            }
        }
        if (config == null) {
            config = new ExtraConfig();
        }
        internalUploadFileList(list, config);
    }

    /**
     * 清理临时文件
     */
    public void cleanUp() {
        // Deletes the temp folder with every compressed copy written by either compression step.
        if (new File(TEMP_FOLDER).exists()) {
            FileUtil.deleteFolderAndFile(new File(TEMP_FOLDER));
        }
    }

    /**************
     * private function
     ****************/
    private void internalUploadFileList(final ArrayList<InternalUploadOption> list, final ExtraConfig config) {
        // Clears the results of any previous batch before the first file starts.
        setUploadingStatus(true);
        resetCancelledFlag();
        // Assigned before any upload starts, because every callback compares its list against this
        // field and would otherwise be discarded.
        mCurrentList = list;
        // Concurrent mode starts every index now; sequential mode starts only index 0, and the
        // listener starts index + 1 after each result.
        if (config.isConcurrent) {
            for (int i = 0; i < list.size(); i++) {
                uploadImageFile(false, list, config, getInternalUploadCallBack(), i);
            }
        } else {
            uploadImageFile(false, list, config, getInternalUploadCallBack(), 0);
        }

        // The batch metric is logged after the uploads are started; getLogBaseMap is merged last,
        // so its keys override same-named ubtMap entries.
        Map<String, String> ubtLog = new HashMap<>();
        HashMap<String, String> mExtraFlowLogMap = config.ubtMap;
        if (mExtraFlowLogMap != null) {
            for (Map.Entry<String, String> entry : mExtraFlowLogMap.entrySet()) {
                ubtLog.put(entry.getKey(), entry.getValue());
            }
        }
        ubtLog.put("img_count", String.valueOf(list.size()));
        // Fields of the first item stand for the whole batch in this metric.
        ubtLog.putAll(getLogBaseMap(list.get(0)));
        UBTLogUtil.logMetric("o_img_upload", 0.0, ubtLog);
    }

    private InternalUploadCallBack getInternalUploadCallBack() {
        return new InternalUploadListener();
    }

    /**
     * Appends an auth query parameter to each URL in the param; a null param or null URL list
     * gives an empty list, and each null URL becomes "".
     */
    public static ArrayList<String> combinePreviewImageUrl(PreviewImageParam param) {
        if (param == null || param.getUrls() == null) {
            return new ArrayList<>();
        }
        ArrayList<String> result = new ArrayList<>();
        for (String url : param.getUrls()) {
            result.add(getPreviewImageUrlItem(param.getChannel(), param.getAuth(), url));
        }

        Map<String, String> ubtLog = new HashMap<>();
        ubtLog.put("requestParam", param != null ? JSON.toJSONString(param) : "null");
        ubtLog.put("resultData", JSON.toJSONString(result));
        UBTLogUtil.logDevTrace("o_bbz_img_upload_combine_preview_url", ubtLog);
        return result;
    }

    /**
     * Example: "a/b.jpg" becomes "a/b.jpg?auth=..." and "a/b.jpg?w=1" becomes
     * "a/b.jpg?w=1&auth=...", with the value URL-encoded so its spaces and slashes become "+" and
     * "%2F".
     */
    private static String getPreviewImageUrlItem(String channel, String auth, String url) {
        if (url == null) {
            return "";
        }
        String result = null;
        boolean existParams = false;
        // With no auth supplied, a fresh value is generated; its log details go into a throwaway
        // map.
        if (TextUtils.isEmpty(auth)) {
            auth = getAuthorization(channel, new HashMap<>());
        }
        try {
            Uri uri = Uri.parse(url);
            if (uri.getQuery() != null) {
                existParams = true;
            }
            result = url + (existParams ? "&" : "?") + "auth=" + URLEncoder.encode(auth, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If parsing or encoding threw, result is still null and the URL is returned unchanged.
        if (TextUtils.isEmpty(result)) {
            result = url;
        }
        return result;
    }

    /**
     * Called at batch start, at batch end and by cancelAll; each call empties the result list.
     */
    private void setUploadingStatus(boolean uploading) {
        isUploading = uploading;
        if (mInternalResultList != null) {
            mInternalResultList.clear();
        } else {
            mInternalResultList = new ArrayList<>();
        }
    }

    private void resetCancelledFlag() {
        mCancelled = false;
    }


    /**
     * Starts one file: logs the single-file metric only on the first attempt (a token retry passes
     * isRetry true), picks the upload flavour, fetches a token and then hands over to
     * internalUploadImageFile.
     */
    private void uploadImageFile(boolean isRetry, final ArrayList<InternalUploadOption> list, final ExtraConfig config, final InternalUploadCallBack callBack, final int index) {
        final Map<String, String> ubtLog = new HashMap<String, String>();
        final InternalUploadOption option = list.get(index);
        if (option != null && !isRetry) {
            HashMap<String, String> mExtraFlowLogMap = config.ubtMap;
            if (mExtraFlowLogMap != null) {
                for (Map.Entry<String, String> entry : mExtraFlowLogMap.entrySet()) {
                    ubtLog.put(entry.getKey(), entry.getValue());
                }
            }
            ubtLog.putAll(getLogBaseMap(option));
            UBTLogUtil.logMetric("o_single_img_upload", 0.0, ubtLog);
        }

        final InternalUploadOption option1 = list.get(index);
        // isOpenV2ImageUpload returns true, so every authorized image takes the image-with-auth
        // flavour.
        boolean isV2ImageUpload = isOpenV2ImageUpload() && option1.fileType == FileType.IMAGE && option.isAuthorization;
        boolean isVideoUpload = option1.fileType == FileType.VIDEO && option.isAuthorization;
        // At most one of these two is non-null: an authorized IMAGE gives UPLOAD_IMAGE_WITH_AUTH,
        // an authorized VIDEO gives UPLOAD_VIDEO_WITH_AUTH, and anything else passes null for the
        // plain token flow.
        final UploadDestType destType = isV2ImageUpload
                ? UploadDestType.UPLOAD_IMAGE_WITH_AUTH
                : null;
        final UploadDestType resolvedDestType = isVideoUpload
                ? UploadDestType.UPLOAD_VIDEO_WITH_AUTH
                : null;
        getToken(destType == null
                        ? resolvedDestType
                        : destType,
                option1.fileType, option, new InternalCallBack() {
                    @Override
                    public void succeed(String response, int statusCode) {
                        // A token that arrives after cancelAll, or after a newer batch started, is
                        // dropped, and no result is reported for that file.
                        if (!isCancelled() && list == mCurrentList) {
                            // The same flavour is passed on so the upload step builds URLs and
                            // headers matching the token request.
                            internalUploadImageFile(
                                    destType == null
                                            ? resolvedDestType
                                            : destType, list, config, new String(response), callBack, index);
                            LogUtil.d(TAG, "getToken success");
                        }
                    }

                    @Override
                    public void failed(Response response, Exception e) {
                        // retryCount lives on the item, so one failure re-enters uploadImageFile
                        // with isRetry true and a second failure reports the file as failed.
                        if (option1.retryCount < DEFAULT_TOKEN_RETRY_TIMES) { // max retry times is 1
                            option1.retryCount++;
                            uploadImageFile(true, list, config, callBack, index);
                            LogUtil.d(TAG, "getToken retry:" + option1.retryCount);
                        } else {
                            if (e != null) {
                                e.printStackTrace();
                            }
                            LogUtil.d(TAG, "getToken failed");
                            // The failure is reported only while the batch is not cancelled.
                            if (callBack != null) {
                                if (!isCancelled()) {
                                    callBack.internalUploadFailed(response, e, list, config, index);
                                }
                            }
                        }
                    }
                });
    }

    // Compresses the file if needed, reads it into memory and starts the upload
    private void internalUploadImageFile(UploadDestType destType, ArrayList<InternalUploadOption> list, ExtraConfig config, String token, InternalUploadCallBack callBack, int index) {
        // Runs on the thread that delivered the token; compression and file reading happen here.
        InternalUploadOption option = list.get(index);
        String publicFlag = option.isPublic ? "1" : "0";
        String filePath = option.filePath;
        MediaType mediaType = option.mediaType;
        // For images the type comes from the file contents, overwriting option.mediaType, so the
        // logs and the POST use the detected type.
        if (option.fileType == FileType.IMAGE) {
            mediaType = getMediaType(filePath);
            option.mediaType = mediaType;
        }
        // Only JPEG and PNG images without isNeedOriginalImage are scaled to option.maxSize; other
        // types, or images with undetectable type, pass through unchanged.
        if (!option.isNeedOriginalImage && mediaType != null && "image".equals(mediaType.type())
                && ("jpeg".equals(mediaType.subtype()) || "png".equals(mediaType.subtype()))) {
            String fileName = getFileName(filePath);
            // The millisecond timestamp keeps copies of files with the same name apart in the
            // shared temp folder.
            String destPath = TEMP_FOLDER + "/thumbnail_" + System.currentTimeMillis() + "_" + fileName;
            String compressedPath;
            try {
                compressedPath = ImagePickerUtil.compressImageByScaleSize(option.filePath, destPath, option.maxSize, option.needExif, option.needRotate);
            } catch (Exception e) {
                e.printStackTrace();
                ImagePickerUtil.logImageHandleErro(e, filePath, destPath, "internalUploadImageFile");
                // A failed compression falls back to the uncompressed path instead of failing the
                // file.
                compressedPath = null;
            }
            if (!TextUtils.isEmpty(compressedPath)) {
                filePath = compressedPath;
            }
        }
        // The result of the 20 MB check is both the path to read and the r_path later logged.
        String uploadPath = option.compressedPath = doCompressImageIfOverSize(filePath, option.needExif, option.needRotate);
        InternalUploadConf conf = new InternalUploadConf();
        FileInputStream inputStream = null;
        try {
            // available() is used as the length of the local file, and the whole file is read into
            // one array.
            inputStream = new FileInputStream(uploadPath);
            int available = inputStream.available();
            byte[] content = new byte[available];
            inputStream.read(content);
            conf.content = content;
            option.fileSize = available / 1024.0;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "internalUploadImageFile Exception");
            // A read failure is reported straight to the listener, with no network request made.
            callBack.internalUploadFailed(null, e, list, config, index);
            return;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        conf.channel = option.channel;
        conf.publicFlag = publicFlag;
        conf.mediaType = mediaType;
        conf.token = token;
        // The first POST sends the whole array from offset 0; only a 206 reply changes offset and
        // size.
        conf.size = conf.content != null ? conf.content.length : 0L;
        conf.offset = 0;
        conf.auth = option.auth;
        conf.scene = option.scene;
        conf.authParams = option.extraParams;
        conf.urlSuffix = option.urlSuffix;
        conf.destType = destType;
        // Timing starts here, after compression and reading, so upload metrics measure network
        // time.
        option.startTime = System.currentTimeMillis();
        uploadImage(list, config, conf, callBack, index);
    }

    /**
     * Only the authorized image flavour skips the network token request; plain and authorized
     * video both call gettoken.
     */
    private void getToken(UploadDestType destType, FileType fileType, InternalUploadOption option, InternalCallBack callBack) {
        if (destType == UploadDestType.UPLOAD_IMAGE_WITH_AUTH) {
            getTokenImageV2(fileType, option, callBack);
            return;
        }
        getTokenCommon(destType, fileType, option, callBack);

    }

    private boolean isCancelled() {
        return mCancelled;
    }

    /**
     * Requests an upload token from the file-type endpoint; the body of a 200 reply becomes the
     * token.
     */
    private void getTokenCommon(final UploadDestType destType, final FileType fileType, final InternalUploadOption option, final InternalCallBack callBack) {
        String method = "gettoken";
        // Authorized video uses "gettoken/v1-compatible" under the v3 path chosen by getUrl.
        if (destType == UploadDestType.UPLOAD_VIDEO_WITH_AUTH) {
            method = method + "/v1-compatible";
        }

        // The ts parameter carries the current millis, so every token URL differs.
        String url = getUrl(fileType, destType) + method + "?clientid=" + ClientID.getClientID() + "&ts=" + System.currentTimeMillis();
        mTokenClient.asyncGetWithTimeout(url, null, new CtripHTTPCallbackV2() {
            @Override
            public void onResponse(CtripHttpResponse response) throws IOException {
                // Responses arriving after cancelAll are dropped without calling either callback
                // method.
                if (isCancelled()) {
                    return;
                }
                try {
                    String responseString = response.getResponseString();
                    // A non-200 status is turned into an IOException, e.g. "gettoken status 500",
                    // so it reaches failed with the response and the token retry logic runs.
                    if (response.getResponse().code() != 200) {
                        throw new IOException("gettoken status " + response.getResponse().code());
                    }
                    if (callBack != null) {
                        callBack.succeed(responseString, response.getResponse().code());
                    }
                    LogUtil.d(TAG, "getToken Success !");
                } catch (Exception e) {
                    if (callBack != null) {
                        callBack.failed(response.getResponse(), e);
                    }
                    e.printStackTrace();
                    LogUtil.d(TAG, "getToken Success ===> Exception !");
                }

            }

            @Override
            public void onFailure(final CtripHttpFailure exception) {
                // Transport failures are forwarded only while not cancelled; the retry in
                // uploadImageFile then applies.
                if (callBack != null) {
                    if (!isCancelled()) {
                        callBack.failed(null, exception.getException());
                    }
                }
                LogUtil.d(TAG, "getToken failed !");
            }
        }, GETTOKEN_TIMEOUT);
    }

    /**
     * The image-with-auth flow needs no token. This reports success on a background thread with an empty token,
     * without a network call, and auth goes in the Authorization header instead.
     */
    private void getTokenImageV2(final FileType fileType, final InternalUploadOption option, final InternalCallBack callBack) {
        // Reports success with an empty token on a new thread, so compression and file reading run
        // off the calling thread, as they do after a network token.
        if (callBack != null) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    callBack.succeed("", 200);
                }
            }).start();
        }
    }

    /**
     * Asks the server how many bytes of a partially uploaded file it holds; the reply body is the
     * offset as text.
     */
    private void getUploadOffset(final UploadDestType destType, final FileType fileType, String token, final InternalUploadOption option, final InternalCallBack callBack) {
        String method = "getoffset";
        if (destType == UploadDestType.UPLOAD_VIDEO_WITH_AUTH) {
            method = method + "/v1-compatible";
        }

        // The token identifies the partial upload on the server.
        String url = getUrl(fileType, destType) + method + "?token=" + token + "&ts=" + System.currentTimeMillis();
        mUploadClient.asyncGetWithTimeout(url, null, new CtripHTTPCallbackV2() {

            @Override
            public void onResponse(CtripHttpResponse response) throws IOException {
                if (isCancelled()) {
                    return;
                }
                try {
                    // Any status with a readable body reaches succeed; the caller parses it with
                    // Integer.parseInt, and a NumberFormatException thrown there is caught below
                    // and turned into failed.
                    String responseString = response.getResponseString();
                    if (callBack != null) {
                        callBack.succeed(responseString, response.getResponse().code());
                    }
                    LogUtil.d(TAG, "getOffset Success !");
                } catch (Exception e) {
                    e.printStackTrace();
                    if (callBack != null) {
                        callBack.failed(response.getResponse(), e);
                    }
                    LogUtil.d(TAG, "getOffset Success ===> Exception !");
                }

            }

            @Override
            public void onFailure(final CtripHttpFailure exception) {
                if (callBack != null) {
                    if (!isCancelled()) {
                        callBack.failed(null, exception.getException());
                    }
                }
                LogUtil.d(TAG, "getOffset failed !");
            }
        }, GETTOKEN_TIMEOUT);
    }

    /**
     * Hex-encodes each byte as two lowercase characters, high nibble first; a 16-byte MD5 becomes
     * 32 characters.
     */
    public static String byte2str(byte[] bytes) {
        int l = bytes.length;
        StringBuffer sb = new StringBuffer();
        byte b;
        for (int i = 0; i < l; i++) {
            b = bytes[i];
            // The mask drops the sign bits of the promoted byte: -81 (0xAF) becomes 0xFFFFFFAF,
            // shifted right 4 gives 0x0FFFFFFA, masked gives 0xA, so "a" then "f".
            sb.append(HEX_DIGITS[(b >>> 4) & 0x0f]);
            sb.append(HEX_DIGITS[b & 0x0f]);
        }
        return sb.toString();
    }

    /**
     * Lookup table from nibble value 0 to 15 to its lowercase hex digit.
     */
    public static char HEX_DIGITS[] = {'0', '1', '2', '3', '4', '5',
            '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * MD5 of the content as lowercase hex, used for the Crc header on the token flow and
     * Content-MD5 on the authorized image flow.
     */
    private String getMd5(byte[] content) {
        // Over 10 MB (10485760 bytes) only the first 5 MB and the last 5 MB are hashed: for a 12
        // MB file, bytes 0 to 5 MB and 7 MB to 12 MB; exactly 10 MB is hashed whole.
        if (content.length > 10 * 1024 * 1024) {
            byte[] mContent = new byte[10 * 1024 * 1024];
            System.arraycopy(content, 0, mContent, 0, 5 * 1024 * 1024);
            System.arraycopy(content, content.length - 5 * 1024 * 1024, mContent, 5 * 1024 * 1024, 5 * 1024 * 1024);
            content = mContent;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(content);
            return byte2str(bytes);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only when MD5 is unavailable, giving an empty header value.
        return "";
    }

    /**
     * Detects the MIME type from the file contents, e.g. "image/jpeg"; an empty path, an
     * undecodable file or a decode error gives null.
     */
    private MediaType getMediaType(String filePath) {
        if (StringUtil.emptyOrNull(filePath)) return null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Bounds-only decoding reads the header and sets outMimeType without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(filePath, options);
            String type = options.outMimeType;
            if (type == null) {
                return null;
            }
            MediaType mediaType = MediaType.parse(type);
            return mediaType;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the API base URL ending in "/api/", to which callers append the method name.
     */
    private static String getUrl(FileType fileType, UploadDestType destType) {
        Env.eNetworkEnvType envType = Env.getNetworkEnvType();
        String hostB = "https://upload-b.example";
        String hostA = "https://upload-a.example";
        // Only "B" selects the second host; "A" or any other value uses the first.
        String host = "B".equals(mUploadHostABTest) ? hostB : hostA;
        String version = "v1";
        // Images use v1 on the token flow and v2 with authorization; FAT and UAT environments get
        // their own hosts.
        if (fileType == FileType.IMAGE) {
            if (destType == UploadDestType.UPLOAD_IMAGE_WITH_AUTH) {
                version = "v2";
            }
            switch (envType) {
                case FAT: {
                    return "https://uploadimg.fat.example/image/" + version + "/api/";
                }
                case UAT: {
                    return "https://uploadimg.uat.example/image/" + version + "/api/";
                }
                default: {
                    return host + "/image/" + version + "/api/";
                }
            }
        }
        // Audio always uses v1 regardless of destType.
        if (fileType == FileType.AUDIO) {
            switch (envType) {
                case FAT: {
                    return "https://voice-upload.fat.example/voice/v1/api/";
                }
                case UAT: {
                    return "https://voice-upload.uat.example/voice/v1/api/";
                }
                default: {
                    return host + "/voice/v1/api/";
                }
            }
        }
        // Video uses v1 on the token flow and v3 with authorization.
        if (fileType == FileType.VIDEO) {
            if (destType == UploadDestType.UPLOAD_VIDEO_WITH_AUTH) {
                version = "v3";
            }
            switch (envType) {
                case FAT: {
                    return "https://video-upload.fat.example/video/" + version + "/api/";
                }
                case UAT: {
                    return "https://video-upload.uat.example/video/" + version + "/api/";
                }
                default: {
                    return host + "/video/" + version + "/api/";
                }
            }
        }
        // Reached only for a null fileType, leaving callers with a relative URL.
        return "";
    }

    /**
     * Text after the last "/": "a/b/c.jpg" gives "c.jpg"; without a slash lastIndexOf is -1 and
     * the whole string is returned; null or empty gives null.
     */
    public static String getFileName(String selectedFilePath) {
        if (StringUtil.emptyOrNull(selectedFilePath)) {
            return null;
        }
        int pathSeperatorIndex = selectedFilePath.lastIndexOf("/");
        String fileName = selectedFilePath.substring(pathSeperatorIndex + 1);
        return fileName;
    }

    /**
     * Recompresses a file over 20971520 bytes into the temp folder with that size as the target; a
     * missing file has length 0 and passes through, as does an empty compression result.
     */
    private String doCompressImageIfOverSize(String fileInputPath, boolean needExif, boolean needRotate) {
        if (!TextUtils.isEmpty(fileInputPath) && new File(fileInputPath).length() > MAX_IMAGE_SIZE_LIMIT) {
            String originalFileName = getFileName(fileInputPath);
            String destPath = TEMP_FOLDER + "/thumbnail2_" + System.currentTimeMillis() + "_" + originalFileName;
            String compressImage = ImageHandleUtil.compressImage(fileInputPath, destPath, MAX_IMAGE_SIZE_LIMIT, needExif, needRotate);
            if (!TextUtils.isEmpty(compressImage)) {
                return compressImage;
            }
        }
        return fileInputPath;
    }

    /**
     * Sends the current slice of conf.content and dispatches on the reply; a 206 resume calls this
     * method again with the same conf.
     */
    private void uploadImage(final ArrayList<InternalUploadOption> list, final ExtraConfig config, final InternalUploadConf conf, final InternalUploadCallBack callBack, final int index) {
        // Drops both first attempts and resumes of a batch that has been replaced by a newer one.
        if (list != mCurrentList) {
            return;
        }
        final InternalUploadOption option = list.get(index);
        String url = "";
        String method = "upload";
        HashMap<String, String> extraheader = new HashMap<>();
        // The authorized image flow puts no token in the URL; it authenticates by header and sends
        // Content-Type and Content-MD5.
        if (conf.destType == UploadDestType.UPLOAD_IMAGE_WITH_AUTH) {
            url = getV2ImageUploadUrl(conf);
            extraheader = getV2ImageUploadExtraHeader(conf);
        } else {
            if (conf.destType == UploadDestType.UPLOAD_VIDEO_WITH_AUTH) {
                method = method + "/v1-compatible";
            }
            LogUtil.d(TAG, "start upload");
            // Token-flow URL: base, method, channel, token, public flag, then the optional "&"
            // suffix.
            url = getUrl(option.fileType, conf.destType)
                    + method
                    + "?channel=" + conf.channel
                    + "&token=" + conf.token
                    + "&public=" + conf.publicFlag + getUrlSuffix(conf);
            // Non-image files on the token flow carry the content MD5 in a Crc header.
            if (option.fileType != FileType.IMAGE) {
                extraheader.put("Crc", getMd5(conf.content));
            }

            // Video also sends its Content-Type, and authorized video adds an Authorization
            // header, which records its details into conf.authParams as a side effect.
            if (option.fileType == FileType.VIDEO) {
                if (conf.mediaType != null) {
                    extraheader.put("Content-Type", conf.mediaType.toString());
                }
                if (conf.destType == UploadDestType.UPLOAD_VIDEO_WITH_AUTH) {
                    extraheader.put("Authorization", getAuthorization(conf.channel, conf.authParams));
                }
            }
        }
        // 120000 ms for everything but video; video gets 2 minutes up to 10 MB and 5 minutes
        // above, e.g. a 15 MB video gets 300000 ms.
        int tiemout = UPLOAD_FILE_DEFAULT_TIMEOUT;

        if (option.fileType == FileType.VIDEO) {
            tiemout = 2 * 60 * 1000;
            if (conf.size > 10 * 1024 * 1024) {
                tiemout = 5 * 60 * 1000;
            }
        }

        Map<String, Object> ubtLogUrl = new HashMap<>();
        // The token is masked as "***" in the logged URL, and only header names, not values, are
        // logged.
        ubtLogUrl.put("url", TextUtils.isEmpty(conf.token) ? url : url.replace(conf.token, "***"));
        ubtLogUrl.put("requestHeader", extraheader != null ? extraheader.keySet().toString() : "");
        ubtLogUrl.put("token", TextUtils.isEmpty(conf.token) ? "" : "present");
        ubtLogUrl.put("uploadDestType", String.valueOf(conf.destType));
        ubtLogUrl.putAll(getLogBaseMap(option));
        UBTLogUtil.logDevTrace("o_bbz_img_upload_url", ubtLogUrl);

        final ArrayList<String> retryOffsets = conf.retryOffsets;
        // Posts conf.size bytes of content starting at conf.offset; the returned tag identifies
        // the request for cancellation.
        String tag = mUploadClient.asyncPostWithMediaContent(url,
                conf.mediaType,
                conf.content,
                conf.offset,
                (int) conf.size,
                extraheader,
                new CtripHTTPCallbackV2() {

                    @Override
                    public void onResponse(CtripHttpResponse response) throws IOException {
                        if (isCancelled()) {
                            return;
                        }
                        try {
                            ResponseBody responseString = response.getResponse().body();
                            if (responseString != null) {
                                String result = responseString.string();
                                // 206 means the server took part of the file; getoffset says where
                                // to resume.
                                if (response.getResponse().code() == 206) {
                                    getUploadOffset(conf.destType, option.fileType, conf.token, option, new InternalCallBack() {
                                        @Override
                                        public void succeed(String response, int statusCode) {
                                            // retryOffsets lives on the conf, so it counts every
                                            // resume of this file.
                                            retryOffsets.add(response);
                                            // The list size includes this reply, so resumes happen
                                            // on the first and second 206 and the third fails the
                                            // file.
                                            if (retryOffsets.size() < DEFAULT_RETRY_TIMES) { // default retry times is 3
                                                // Example: content of 1,000,000 bytes and a reply of
                                                // "400000" resume with offset 400000 and size
                                                // 600000.
                                                int offset = Integer.parseInt(response);
                                                long newSizeLeft = conf.content.length - offset;
                                                conf.size = newSizeLeft;
                                                conf.offset = offset;
                                                uploadImage(list, config, conf, callBack, index);
                                                LogUtil.d(TAG, "Retry : " + index);
                                            } else {
                                                if (callBack != null) {
                                                    Exception e = new Exception("Retry times over!");
                                                    callBack.internalUploadFailed(null, e, list, config, index);
                                                }
                                                LogUtil.d(TAG, "Retry times over : " + index);
                                            }

                                        }

                                        @Override
                                        public void failed(Response response, Exception e) {
                                            if (callBack != null) {
                                                callBack.internalUploadFailed(response, e, list, config, index);
                                            }
                                            LogUtil.d(TAG, "getOffset failed : " + index);
                                            if (e != null) {
                                                e.printStackTrace();
                                            }
                                        }
                                    });
                                    LogUtil.d(TAG, "upload Success with 206 : " + index);
                                } else if (response.getResponse().code() == 200) {
                                    if (callBack != null) {
                                        UploadResultInfo info = new UploadResultInfo();
                                        try {
                                            JSONObject jsonObject = new JSONObject(result);
                                            JSONObject contentObject = jsonObject;
                                            // The authorized image service wraps its fields in a
                                            // "Content" object; other flavours read from the root.
                                            if (conf.destType == UploadDestType.UPLOAD_IMAGE_WITH_AUTH) {
                                                contentObject = jsonObject.optJSONObject("Content");
                                            }
                                            if (contentObject != null) {
                                                info.remoteFilePath = conf.destType == UploadDestType.UPLOAD_VIDEO_WITH_AUTH ? contentObject.optString("preview_url") : contentObject.optString("url");
                                                info.remoteFileName = contentObject.optString("file_name");
                                                // Video metadata is copied only when the response
                                                // has a "video" object; images keep the numeric
                                                // defaults of 0.
                                                JSONObject videoObj = contentObject.optJSONObject("video");
                                                info.resultJSONObject = contentObject;
                                                if (videoObj != null) {
                                                    info.fps = videoObj.optDouble("fps");
                                                    info.duration = videoObj.optDouble("duration");
                                                    info.height = videoObj.optInt("height");
                                                    info.width = videoObj.optInt("width");
                                                    info.bitrate = videoObj.optInt("bitrate");
                                                    info.codec = videoObj.optString("codec");
                                                }
                                                LogUtil.d(TAG, "remoteFilePath: " + info.remoteFilePath);

                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (TextUtils.isEmpty(info.remoteFilePath)) {
                                            callBack.internalUploadFailed(response.getResponse(), new Exception(" error response content: " + result), list, config, index);
                                        } else {
                                            callBack.internalUploadSucceed(list, config, info, index);
                                        }
                                    }
                                    LogUtil.d(TAG, "upload Success with 200 : " + index);
                                } else if (callBack != null) {
                                    callBack.internalUploadFailed(response.getResponse(), new Exception("upload status " + response.getResponse().code() + ": " + result), list, config, index);
                                }
                            }

                        } catch (Exception e) {
                            if (callBack != null) {
                                callBack.internalUploadFailed(response.getResponse(), e, list, config, index);
                            }
                            LogUtil.d(TAG, "upload Success ===> Exception : " + index);
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(final CtripHttpFailure exception) {
                        // Transport failures, including those caused by cancelling the tag, are
                        // reported only while not cancelled.
                        if (callBack != null) {
                            if (!isCancelled()) {
                                callBack.internalUploadFailed(null, exception.getException(), list, config, index);
                            }
                        }
                        LogUtil.d(TAG, "upload Failed : " + index);
                    }
                }, null, tiemout);
        // Tags are added after the request starts and accumulate until cancelAll clears them; the
        // lock matches the one in cancelAll.
        synchronized (mUploadTags) {
            mUploadTags.add(tag);
        }
    }

    /**
     * "x=1" gives "&x=1"; a null conf or empty suffix gives "".
     */
    private String getUrlSuffix(InternalUploadConf conf) {
        if (conf == null || TextUtils.isEmpty(conf.urlSuffix)) {
            return "";
        }
        return "&" + conf.urlSuffix;
    }

    /**
     * UTF-8 bytes as Base64 without line breaks, so the value fits on one header line; null gives
     * "".
     */
    private static String stringToBase64(String str) {
        if (str == null) {
            return "";
        }
        return Base64.encodeToString(str.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Builds "<scheme> nonce/time/channel/base64(origin)": the nonce is the 32 hex characters of a
     * random UUID without dashes, and the time is yyyyMMddHHmm, 12 digits, in the device's default
     * time zone.
     */
    private static String getAuthorization(String channel, Map authParams) {
        String nonce = UUID.randomUUID().toString().replace("-", "");
        long timestamp = Calendar.getInstance().getTime().getTime();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmm");
        String formatTimestamp = formatter.format(timestamp);
        String origin = "auth-ctrip:" + AppInfoConfig.getUserAuth();
        String authorization = "Nephele " + nonce + "/" + formatTimestamp + "/" + channel + "/" + stringToBase64(origin);
        // authParams receives whether the user auth is non-empty and the header without its base64
        // credential part, so only that shortened form reaches the metrics.
        if (authParams != null) {
            authParams.put("authStr", String.valueOf(!TextUtils.isEmpty(AppInfoConfig.getUserAuth())));
            authParams.put("authorization", "Nephele " + nonce + "/" + formatTimestamp + "/" + channel);
        }
        return authorization;
    }

    /**
     * Headers for the authorized image POST: Content-Type when detected, Authorization (the
     * caller's auth or a generated one) and Content-MD5 as hex of the content, sampled above 10
     * MB.
     */
    private HashMap<String, String> getV2ImageUploadExtraHeader(InternalUploadConf conf) {
        HashMap<String, String> extraheader = new HashMap<String, String>();
        if (conf.mediaType != null) {
            extraheader.put("Content-Type", conf.mediaType.toString());
        }
        String auth = TextUtils.isEmpty(conf.auth) ? getAuthorization(conf.channel, conf.authParams) : conf.auth;
        extraheader.put("Authorization", auth);
        extraheader.put("Content-MD5", getMd5(conf.content));
        return extraheader;
    }

    /**
     * Authorized image upload URL with channel, scene and public flag; the random UUID makes each
     * URL distinct, and neither a token nor urlSuffix is added.
     */
    private String getV2ImageUploadUrl(InternalUploadConf conf) {
        String url = getUrl(FileType.IMAGE, conf.destType) + "upload";
        url = url + "?channel=" + conf.channel
                + "&scene=" + conf.scene
                + "&public=" + conf.publicFlag
                + "&rand=" + UUID.randomUUID();
        return url;
    }

    /**
     * Constant true, so the isAuthorization flag alone decides whether an image uses the
     * authorized flow.
     */
    private static boolean isOpenV2ImageUpload() {
        return true;
    }

    /**
     * The two authorized flavours; the plain token flow is represented by null.
     */
    public enum UploadDestType {
        UPLOAD_IMAGE_WITH_AUTH,
        UPLOAD_VIDEO_WITH_AUTH
    }

    /**
     * Inner class, so it works on the outer instance's callback, flags and result list; results
     * are posted to the UI thread, where they are appended.
     */
    public class InternalUploadListener implements InternalUploadCallBack {

        /**
         * A success is reported only if a callback is set and the batch is not cancelled when the
         * upload finishes.
         */
        @Override
        public void internalUploadSucceed(final ArrayList<InternalUploadOption> list, final ExtraConfig config, final UploadResultInfo resultInfo, final int index) {
            if (mCallBack != null) {
                if (!isCancelled()) {
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // A fresh info is built from the parsed result plus the local path of
                            // the item at index.
                            UploadResultInfo info = new UploadResultInfo();
                            info.localFilePath = list.get(index).filePath;
                            info.remoteFilePath = resultInfo.remoteFilePath;
                            info.remoteFileName = resultInfo.remoteFileName;
                            info.bitrate = resultInfo.bitrate;
                            info.codec = resultInfo.codec;
                            info.width = resultInfo.width;
                            info.height = resultInfo.height;
                            info.duration = resultInfo.duration;
                            info.fps = resultInfo.fps;
                            info.resultJSONObject = resultInfo.resultJSONObject;

                            info.uploadResult = true;
                            // Checked inside the runnable because a newer batch may start between
                            // posting and running; a stale result is not counted.
                            if (list != mCurrentList) {
                                return;
                            }
                            mCallBack.process(info);
                            Map<String, String> ubtLog = new HashMap<>();
                            // Seconds since the POST started, e.g. 10500 ms elapsed gives 10.5.
                            double duration = (System.currentTimeMillis() - list.get(index).startTime) / 1000d;
                            InternalUploadOption option = list.get(index);
                            HashMap<String, String> mExtraFlowLogMap = config.ubtMap;
                            if (mExtraFlowLogMap != null) {
                                for (Map.Entry<String, String> entry : mExtraFlowLogMap.entrySet()) {
                                    ubtLog.put(entry.getKey(), entry.getValue());
                                }
                            }
                            // The success metric is skipped when no time has elapsed.
                            if (duration > 0 && option != null) {
                                ubtLog.put("duration", String.valueOf(duration));
                                JSONObject resultJSONObject = info.resultJSONObject;
                                ubtLog.put("r_fileContent", resultJSONObject != null ? resultJSONObject.toString() : "");
                                ubtLog.putAll(getLogBaseMap(option));
                                UBTLogUtil.logMetric("o_single_img_upload_ok", 0.0, ubtLog);
                            }
                            mInternalResultList.add(info);
                            // The batch ends once the result count reaches the number of files.
                            // complete() receives a copy, so setUploadingStatus(false) clearing
                            // the live list does not affect it.
                            if (mInternalResultList.size() == list.size()) { // Last One
                                mCallBack.complete(new ArrayList<>(mInternalResultList));
                                // addCompleteLog runs before setUploadingStatus(false), which
                                // empties the list it reads; the duration counts from the first
                                // item's start.
                                addCompleteLog(mInternalResultList, option, (System.currentTimeMillis() - list.get(0).startTime) / 1000d, config);
                                setUploadingStatus(false);
                                return;
                            }
                            // Sequential mode chains the next file: with three files, results at
                            // index 0 and 1 start index 1 and 2, and the result at index 2
                            // completes the batch.
                            if (!config.isConcurrent && !isCancelled()) {
                                uploadImageFile(false, list, config, getInternalUploadCallBack(), index + 1);
                            }
                        }
                    });
                }
            }
        }

        /**
         * Forwards progress only when the callback implements UploadFileListProgressCallBack and
         * the batch is not cancelled.
         */
        @Override
        public void internalUploadProgress(final ArrayList<InternalUploadOption> list, final long bytesWritten, final long totalBytesWritten, final int index) {
            if (mCallBack instanceof UploadFileListProgressCallBack) {
                final UploadFileListProgressCallBack progressCallBack = (UploadFileListProgressCallBack) mCallBack;

                if (!isCancelled()) {
                    ThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            UploadResultInfo info = new UploadResultInfo();
                            info.localFilePath = list.get(index).filePath;
                            info.remoteFilePath = "";
                            info.remoteFileName = "";
                            info.uploadResult = false;

                            progressCallBack.uploadFileProgress(info, bytesWritten, totalBytesWritten);
                        }
                    });
                }
            }
        }

        /**
         * Mirrors the success path: the failure is posted to the UI thread, counted toward
         * completion and logged with error details.
         */
        @Override
        public void internalUploadFailed(final Response response, final Exception e, final ArrayList<InternalUploadOption> list, final ExtraConfig config, final int index) {
            if (mCallBack != null) {
                if (!isCancelled()) {
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            UploadResultInfo info = new UploadResultInfo();
                            info.localFilePath = list.get(index).filePath;
                            info.remoteFilePath = "";
                            info.remoteFileName = "";
                            info.uploadResult = false;
                            if (list != mCurrentList) {
                                return;
                            }
                            mCallBack.process(info);
                            Map<String, String> ubtLog = new HashMap<>();
                            InternalUploadOption option = list.get(index);
                            if (option != null) {
                                // Log error details
                                ubtLog.put("size", String.valueOf(option.fileSize));
                                ubtLog.put("img", option.filePath);
                                ubtLog.put("r_path", option.compressedPath);
                                ubtLog.put("isAuthorization", option.isAuthorization + "");
                                ubtLog.put("isNeedOriginalImage", option.isNeedOriginalImage + "");
                                // Example: a 500 response with an exception gives "FailReason :
                                // 500 & e_Class: ... & e_Message: ... & e_Cause: ...".
                                StringBuilder errMsg = new StringBuilder();
                                errMsg.append("FailReason : ");
                                if (response != null) {
                                    errMsg.append(response.code());
                                }

                                String errNo = "";
                                String errCode = "";
                                if (e != null) {
                                    errMsg.append(" & e_Class: " + e.getClass());
                                    errMsg.append(" & e_Message: " + e.getMessage());
                                    errMsg.append(" & e_Cause: " + e.getCause());
                                    // errNo comes from a CTHTTPException cause's errorCode,
                                    // errCode from the status of a SOAIOExceptionV2's response.
                                    if (e.getCause() != null && e.getCause() instanceof CTHTTPException) {
                                        errNo = ((CTHTTPException) e.getCause()).errorCode + "";
                                    }
                                    if (e instanceof SOAIOExceptionV2 && ((SOAIOExceptionV2) e).response != null) {
                                        ubtLog.put("e_response", ((SOAIOExceptionV2) e).response.toString());
                                        errCode = ((SOAIOExceptionV2) e).response.code() + "";
                                    }
                                    ubtLog.put("e_StackTrace", ThreadUtils.getStackTraceString(e.getStackTrace()));
                                }
                                HashMap<String, String> mExtraFlowLogMap = config.ubtMap;
                                if (mExtraFlowLogMap != null) {
                                    for (Map.Entry<String, String> entry : mExtraFlowLogMap.entrySet()) {
                                        ubtLog.put(entry.getKey(), entry.getValue());
                                    }
                                }
                                // error_code prefers errCode and falls back to errNo; status_code
                                // always holds errNo.
                                ubtLog.put("error_code", TextUtils.isEmpty(errCode) ? errNo : errCode);
                                ubtLog.put("status_code", errNo);
                                ubtLog.put("fail_reason", errMsg.toString());
                                // The base map is merged last, so its size value replaces the one
                                // put above.
                                ubtLog.putAll(getLogBaseMap(option));
                                UBTLogUtil.logMetric("o_single_img_upload_fail", 0.0F, ubtLog);
                                info.erroReason = errMsg.toString();
                            }
                            // Failures count toward completion too, so a batch completes even when
                            // every file fails.
                            mInternalResultList.add(info);
                            if (mInternalResultList.size() == list.size()) { // Last One
                                mCallBack.complete(new ArrayList<>(mInternalResultList));
                                addCompleteLog(mInternalResultList, option, (System.currentTimeMillis() - list.get(0).startTime) / 1000d, config);
                                setUploadingStatus(false);
                                return;
                            }
                            // In sequential mode a failure does not stop the batch; the next file
                            // is started.
                            if (!config.isConcurrent && !isCancelled()) {
                                uploadImageFile(false, list, config, getInternalUploadCallBack(), index + 1);
                            }
                        }
                    });
                }
            }

        }
    }

    /**
     * Logs the batch outcome; nothing is logged for an empty result list or a null option.
     */
    private void addCompleteLog(final ArrayList<UploadResultInfo> infos, final InternalUploadOption option, final double duration, final ExtraConfig config) {
        if (infos == null || infos.size() == 0 || option == null) {
            return;
        }
        Map<String, String> ubtLog = new HashMap<>();
        HashMap<String, String> mExtraFlowLogMap = config.ubtMap;
        if (mExtraFlowLogMap != null) {
            for (Map.Entry<String, String> entry : mExtraFlowLogMap.entrySet()) {
                ubtLog.put(entry.getKey(), entry.getValue());
            }
        }
        // "BU" here and "bu" from the base map are separate keys, so both appear.
        ubtLog.put("BU", option.channel);
        ubtLog.put("img_count", String.valueOf(infos.size()));
        ubtLog.put("duration", String.valueOf(duration));
        ubtLog.put("mediaType", String.valueOf(option.fileType));

        boolean isUploadSuccess = true;
        // Leaves isUploadSuccess true only if every result succeeded: [true, false, true] turns
        // false at index 1 and breaks at index 2.
        for (int i = 0; i < infos.size(); i++) {
            if (!isUploadSuccess) { // break if last upload failed
                break;
            }
            if (isUploadSuccess && infos.get(i).uploadResult) {
                isUploadSuccess = true;
            } else {
                isUploadSuccess = false;
            }
        }

        String ubtLogKey = isUploadSuccess ? "o_img_upload_ok" : "o_img_upload_fail";
        ubtLog.put("hostAB", mUploadHostABTest);
        // Merged last, so base keys win on overlap; mediaType ends up as the MIME string rather
        // than the file type put above.
        ubtLog.putAll(getLogBaseMap(option));
        UBTLogUtil.logMetric(ubtLogKey, 0.0, ubtLog);
    }

    /**
     * Shared base fields for all upload metrics. It also merges option.extraParams, which can hold
     * details of the generated authorization.
     */
    public Map getLogBaseMap(InternalUploadOption option) {
        // Returns an empty map for a null option; the caller's map receives these fields on top of
        // its own.
        Map<String, Object> ubtLog = new HashMap<>();
        if (option == null) {
            return ubtLog;
        }
        // Before compression has run, r_path falls back to the original path.
        String compressedPath = TextUtils.isEmpty(option.compressedPath)
                ? option.filePath
                : option.compressedPath;
        ubtLog.put("biztype", option.biztype);
        ubtLog.put("source", option.source);
        ubtLog.put("ext", option.ext);
        ubtLog.put("bu", option.channel);
        ubtLog.put("img", option.filePath);
        ubtLog.put("r_path", compressedPath);
        ubtLog.put("hostAB", mUploadHostABTest);
        ubtLog.put("mediaType", option.mediaType != null ? option.mediaType.toString() : "");
        ubtLog.put("isNeedOriginalImage", option.isNeedOriginalImage);
        String mode = null;
        if (option.fileType == FileType.IMAGE) {
            mode = "picture";
        } else if (option.fileType == FileType.VIDEO) {
            mode = "video";
        } else if (option.fileType == FileType.AUDIO) {
            mode = "audio";
        }
        ubtLog.put("mode", mode);
        if (option.isAuthorization) {
            ubtLog.put("isNewApi", true);
            ubtLog.put("verificationType", "credential");
        } else {
            ubtLog.put("isNewApi", false);
            ubtLog.put("verificationType", "token");
        }
        // Below 1 KB, which includes items whose file was not yet read, size is measured from the
        // file on disk in KB; a missing file gives 0.0.
        if (option.fileSize < 1) {
            try {
                ubtLog.put("size", String.valueOf((new File(compressedPath).length()) / 1024.0));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            ubtLog.put("size", String.valueOf(option.fileSize));
        }

        try {
            // originSize is the original file's length in KB, before any compression.
            ubtLog.put("originSize", String.valueOf(new File(option.filePath).length() / 1024.0));
        } catch (Throwable e) {
            e.printStackTrace();
        }

        // Adds the authorization details recorded by getAuthorization, if any.
        Map extraParams = option.extraParams;
        if (extraParams != null) {
            ubtLog.putAll(extraParams);
        }


        return ubtLog;
    }
}
