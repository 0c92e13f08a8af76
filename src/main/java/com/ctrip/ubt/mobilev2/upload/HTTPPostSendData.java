/*
 * Sends a protobuf payload to a collector over HTTP POST and writes the outcome back into the same
 * SendDataModel. httpPostSend first resolves the target URL through getPostEndPoint. That lookup
 * tries the debug URL, then the HTTP_SERVER config value, then the initiator default, and swaps
 * the default collector URL for the overseas one when that transform is on. It then hands the URL
 * to sendPostBytes, which opens the connection, writes the bytes and fills httpResponseCode,
 * responseData and httpResponseClientIp. One shared instance is built lazily through the nested
 * holder, and the POST/GET switch is only stored and returned here.
 */
package com.ctrip.ubt.mobilev2.upload;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.metric.SystemInfoMetric;
import com.ctrip.ubt.mobile.util.DebugUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobilev2.common.SendDataModel;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HTTPPostSendData {
    /**
     * When the patch proxy reports a redirect for a method, that method returns the proxy's result
     * instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOG_TAG = "UBTMobileAgent-HTTPPostSendData";
    /**
     * Holder idiom: INSTANCE is built the first time getInstance touches this class, and class
     * initialization guarantees that happens once.
     */
    public static class HTTPPostSendDataHolder{
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final HTTPPostSendData INSTANCE = new HTTPPostSendData();

        private HTTPPostSendDataHolder() {}
    }

    public static HTTPPostSendData getInstance(){

        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9497, new Class[0], HTTPPostSendData.class);
        if (result.isSupported) {
            return (HTTPPostSendData) result.result;
        }
        return HTTPPostSendDataHolder.INSTANCE;
    }

    /**
     * Defaults to false; nothing in this class reads it besides the getter, so changing it does
     * not alter how sendPostBytes sends.
     */
    private boolean switchOpenHttpPost = false;

    /**
     * 优先返回Debug URL；否则从远程服务配置中读取用户定义的URl，如果指定的URL为空，则返回默认定义的URL
     * @return 获取的HTTPPost服务器地址
     */
    private String getPostEndPoint(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9499, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String debugPostURL = DebugUtil.getHTTP_POST_DebugUrl();
        // 返回Debug POST URL
        if(!TextUtils.isEmpty(debugPostURL)) {
            return debugPostURL;
        }

        // An empty string is the config fallback, so a missing HTTP_SERVER key drops through to
        // the initiator default below.
        String url = DispatcherContext.getInstance().getConfigString("HTTP_SERVER", "");
        // 默认为空时，返回到UBTInitiator.java中定义的默认URL
        if(TextUtils.isEmpty(url)) {
            url = UBTInitiator.getInstance().getDefaultDispatchURL_HttpPost();
        }

        // Returning empty makes httpPostSend get null, because sendPostBytes rejects an empty URL
        // before connecting.
        if(TextUtils.isEmpty(url)) {
            LogCatUtil.e(LOG_TAG, "Cannot Got DISPATCH_URL, And Default DISPATCH_URL is Empty.");
            return "";
        }

        // Only the exact default collector URL is swapped; a custom HTTP_SERVER value is returned
        // unchanged even when the overseas transform is on.
        if(UBTInitiator.getInstance().isOverseaUrlTranform()&&TextUtils.equals("https://collector.example/bee/collect",url)){
            return "https://collector-overseas.example/bee/collect";
        }

        return url;
    }
    public SendDataModel httpPostSend(SendDataModel requestData){
        PatchProxyResult result = PatchProxy.proxy(new Object[]{requestData}, this, changeQuickRedirect, false, 9498, new Class[]{SendDataModel.class}, SendDataModel.class);
        if (result.isSupported) {
            return (SendDataModel) result.result;
        }
        // No checks here: an empty endpoint or an empty payload yields null rather than a model,
        // so callers must handle null.
        return sendPostBytes(getPostEndPoint(),requestData);
    }

    /**
     * 返回开关是否打开的标识
     * @return  if we want to use POST instead of GET,return true
     */
    public boolean isSwitchOpenHttpPost() {
        return switchOpenHttpPost;
    }

    /**
     * 发送采集日志到服务器
     * @param url  目标服务器地址
     * @param requestData  待发送的日志数据，如果日志数据为空，则不做任何处理，直接返回null
     * @return SendDataModel
     */
    public SendDataModel sendPostBytes(String url, final SendDataModel requestData) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{url, requestData}, this, changeQuickRedirect, false, 9500, new Class[]{String.class, SendDataModel.class}, SendDataModel.class);
        if (result.isSupported) {
            return (SendDataModel) result.result;
        }
        // 1、如果指定的服务器地址为空或者待发送的采集日志数据为空，则不做任何处理
        if(TextUtils.isEmpty(url)|| requestData == null || requestData.requsetData == null || requestData.requsetData.length < 1) {
            return null;
        }

        URL httpUrl = null;
        HttpURLConnection http = null;
        // These defaults survive into the returned model when a step fails: code -1 if no status
        // was read, a null body, and an empty client IP.
        int responseCode = -1;
        byte[] buffer = null;
        String clientip="";
        InputStream inputStream = null;
        BufferedInputStream responseStream = null;
        DataOutputStream output = null;
        // 2、准备通过HttpUrlConnection通过POST方式发送数据到目标服务器
        try {
            httpUrl = new URL(url);
            //链接
            try {
                http = (HttpURLConnection)httpUrl.openConnection();
            } catch (IOException e) {
                e.printStackTrace();
            }
            http.setRequestMethod("POST");
            http.setRequestProperty("accept", "*/*");
            http.setRequestProperty("connection", "Keep-Alive");

            String userAgent = SystemInfoMetric.createReqUserAgentString(DispatcherContext.getInstance().getContext());
            http.setRequestProperty("user-agent", userAgent);

            // 设置发送到服务器为PB格式
            http.setRequestProperty("Content-Type", "application/x-protobuf");

            //设置网络超时：连接超时
            http.setConnectTimeout(20 * 1000);
            //设置本次链接的读取超时
            http.setReadTimeout(20 * 1000);

            //  设置允许输出、输入
            http.setDoOutput(true);
            http.setDoInput(true);

            // 发送采集日志
            output = new DataOutputStream(http.getOutputStream());

            output.write(requestData.requsetData);
            output.flush();

            // Reading the status completes the request. For 4xx/5xx statuses
            // HttpURLConnection.getInputStream below throws, so the model keeps this code but gets
            // a null body.
            responseCode = http.getResponseCode();
            // Null when the server sends no X-Forwarded-For header, so httpResponseClientIp may be
            // null as well as empty.
            clientip = http.getHeaderField("X-Forwarded-For");

            inputStream = http.getInputStream();
            responseStream = new BufferedInputStream(inputStream);

            int contentLength = http.getContentLength();
            // A length of -1 means none was declared, so readAll drains the whole stream and the
            // loop below is skipped, because byteRead (0) is not below -1. With a declared 512
            // bytes, a 512-byte array is filled by repeated reads; if the stream ends early, the
            // unread tail stays zero.
            buffer = contentLength < 0 ? readAll(responseStream) : new byte[contentLength];

            int byteRead = 0;

            while(byteRead < contentLength) {
                int byteIncrement = responseStream.read(buffer, byteRead, contentLength - byteRead);
                if(byteIncrement == -1){
                    break;  // 如果读取完整、则退出循环
                }
                byteRead += byteIncrement;
            }

            responseStream.close();
        } catch(Exception e) {
            LogCatUtil.e(LOG_TAG, e.getMessage(), e);
        } finally{
            // Closing in finally covers the exception path, where the close in the try body was
            // never reached.
            if (responseStream != null){
                try {
                    responseStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null){
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Runs on every path, so the connection is released after both success and failure.
            if (http != null){
                http.disconnect();
            }
        }
        // Results are written into the caller's object and that same instance is returned, so any
        // earlier response fields are overwritten.
        requestData.httpResponseCode = responseCode;
        requestData.responseData = buffer;
        requestData.httpResponseClientIp=clientip;
        return requestData;
    }

    /**
     * 设置POST/GET开关
     * @param switchPost 表示true如果想使用POST方式发送日志到服务器；false,则表示采集日志通过GET方式发送日志到服务器
     */
    public void setSwitchOpenHttpPost(boolean switchPost)  {
        this.switchOpenHttpPost = switchPost;
    }

    /**
     * Copies the stream in 4096-byte chunks until read returns -1. It is used only when the
     * response declares no length, and it blocks until the server closes the stream or the
     * 20-second read timeout fires.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

}
