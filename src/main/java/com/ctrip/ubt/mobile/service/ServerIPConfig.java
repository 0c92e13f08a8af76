/*
 * Fetches, in the PRD environment only, the list of upload server IPs from a remote endpoint,
 * saves it through ConfigService, and keeps refetching on a timer. loadServerIPConfig chooses the
 * URL (backup host after repeated failures, otherwise primary or overseas), innerRequestServerIP
 * uses the static isSended flag to let one request run at a time and sends it on UBTThreadPool,
 * and parseResponseData turns the "common" entries into an ip:port list. The HTTP listener clears
 * isSended and calls retryConfig, which updates failure counters and posts delayTaskRunnable on
 * the main handler; that runnable calls loadServerIPConfig again, closing the loop.
 */
package com.ctrip.ubt.mobile.service;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ctrip.ubt.mobile.Environment;
import com.ctrip.ubt.mobile.UBTInitiator;
import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.util.HttpDownUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.NetworkUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.HashMap;
import java.util.Map;

public class ServerIPConfig {
	private static final String LOG_TAG = "UBTMobileAgent-ServerIPConfig";
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Appended to every IP in the saved list.
	 */
	private static String port = "80";
	/**
	 * Static and changed under the ServerIPConfig.class lock: set before a request is posted and
	 * cleared only in the post listener.
	 */
	private static boolean isSended = false;

	public static class ServerIPConfigHolder{
		public static ChangeQuickRedirect changeQuickRedirect;
		private static final ServerIPConfig INSTANCE = new ServerIPConfig();

		private ServerIPConfigHolder(){}
	}

	/**
	 * Consecutive failures, capped at 3 and multiplied by the 5 s base, so retries wait 5 s, 10 s,
	 * then 15 s for every later failure.
	 */
	private int requestFailCount = 0;

	/**
	 * Failures on the backup host; reaching 2 switches back to the primary host.
	 */
	private int aliYunRequestFailCount = 0;

	/**
	 * Failures on the primary host; reaching 2 switches to the backup host.
	 */
	private int ctripRequestFailCount = 0;

	private int requestFailRetryIntervalTime = 5 * 1000;

	/**
	 * Used when no ServerIPRequestIntervalTime config exists.
	 */
	private int defaultRequestIntervalTime = 5;//单位分钟

	/**
	 * When true, loadServerIPConfig targets the backup host and ignores the overseas setting.
	 */
	private boolean requestFailUsingAliYun = false;

	private int getConfigServerIPRequestIntervalTime()
	{
		PatchProxyResult result = PatchProxy.proxy(new Object[]{},this,changeQuickRedirect,false,9102, new Class[]{}, Integer.TYPE);
		if(result.isSupported){
			return (Integer) result.result;
		}

		// Minutes converted to ms, so the default 5 gives 300,000 ms; a configured value above
		// 35,791 minutes overflows int.
		int ServerIPRequestIntervalTime = DispatcherContext.getInstance()
				.getConfigInt("ServerIPRequestIntervalTime", defaultRequestIntervalTime) * 60 * 1000;//单位是ms

		return ServerIPRequestIntervalTime;

	}

	public static ServerIPConfig getInstance() {
		PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 9100, new Class[0], ServerIPConfig.class);
		if(result.isSupported) {
			return (ServerIPConfig) result.result;
		}
		return ServerIPConfigHolder.INSTANCE;
	}
	/**
	 * One shared Runnable so removeCallbacks can cancel a pending run before a new one is posted.
	 */
	private Runnable delayTaskRunnable = new Runnable() {
		@Override
		public void run() {
			if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9111, new Class[0], Void.TYPE).isSupported) {
				return;
			}

			loadServerIPConfig();
		}
	};

	public void loadServerIPConfig() {
		if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9101, new Class[0], Void.TYPE).isSupported) {
			return;
		}

		Environment env = UBTInitiator.getInstance().getEnvironment();
		// Outside PRD nothing is requested and no loop is started.
		if (env != Environment.PRD) {
			return;
		}
		String mUrl = "https://m.primary-host.example/restapi/soa2/23196/json/getUbtServerIP";//国内请求
		if (requestFailUsingAliYun) {
			mUrl = "https://backup.primary-host.example/api/json/getUbtServerIP";//阿里云
		} else {
			if (UBTInitiator.getInstance().isOverseaUrlTranform()) {//海外请求
				mUrl = mUrl.replaceFirst("https://m.primary-host.example/", "https://m.oversea-host.example/");
			}
		}
		innerRequestServerIP(mUrl);
	}

	private void innerRequestServerIP(final String url)
	{
		if(PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 9103, new Class[]{String.class}, Void.TYPE).isSupported)
		{
			return;
		}
		// Returns without scheduling while a request is outstanding, leaving that request's
		// listener to continue the loop.
		if(TextUtils.isEmpty(url)|| isSended)
		{
			return;
		}
		// Offline: try again in 60 s without changing the failure counters.
		if(!NetworkUtil.isNetworkConnected(DispatcherContext.getInstance().getContext()))
		{
			scheduleServerIPConfigRequestLoop(60 * 1000);
			return;
		}
		// Checked and set under the class lock so two threads that both passed the unlocked check
		// cannot both send.
		synchronized (ServerIPConfig.class)
		{
			if(isSended)
			{
				return;
			}
			isSended = true;
		}
		UBTThreadPool.execute(new Runnable() {
			@Override
			public void run() {
				if(PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9109, new Class[0], Void.TYPE).isSupported) {
					return;
				}

                JSONObject object = new JSONObject();
                object.put("appID", UBTInitiator.getInstance().getMcdConfigAPPID());
                object.put("vid", UBTMobileAgent.getInstance().getVid());
                //请求参数：{"appID":...,"vid":...}

				String jsonStr = object.toJSONString();
				// The body returned by sendPost is parsed here, while the next run is scheduled
				// from the listener.
				String responseData = HttpDownUtil.sendPost(url,jsonStr,new HttpDownUtil.HttpPostFinishedListener() {
					@Override
					public void onPostFinished(String body, int code, String msg) {
						if(PatchProxy.proxy(new Object[]{body,new Integer(code),msg},this,changeQuickRedirect,false,9110, new Class[]{String.class,Integer.TYPE,String.class}, Void.TYPE).isSupported){
							return;
						}
						// Cleared before retryConfig so the next scheduled request can pass the
						// isSended check.
						synchronized (ServerIPConfig.class)
						{
							isSended = false;
						}
						retryConfig(code, msg);
					}
				});
				parseResponseData(responseData);
				LogCatUtil.d(LOG_TAG, "UbtServerIP Config MainProcess: " + android.os.Process.myPid() + " loadRemoteConfig from:" + url + ";responseData:" + responseData);
			}
		});
	}

	private void parseResponseData(String responseData) {
		if(PatchProxy.proxy(new Object[]{responseData}, this, changeQuickRedirect, false, 9105, new Class[]{String.class}, Void.TYPE).isSupported) {
			return;
		}

		// An empty or null response leaves the saved settings untouched.
		if (TextUtils.isEmpty(responseData)) {
			return;
		}
		String ip_List = "";
		String ipStr = "";
		Map<String, String> additionMap = new HashMap<String, String>();
		try{
			boolean isForbidLocalIp = false;
			JSONObject responseObject = JSON.parseObject(responseData);
        	if (responseObject != null) {
				// getBoolean returns a Boolean; if the key is absent, unboxing null throws, the
				// catch logs it, and nothing is saved.
				isForbidLocalIp = responseObject.getBoolean("isForbidLocalIp");
				JSONArray buIPInfoArray = responseObject.getJSONArray("buIPInfoList");
				if (buIPInfoArray != null && buIPInfoArray.size() >0 )
				{
					for (int i = 0; i < buIPInfoArray.size(); i++) {
						JSONObject jsonObject =(JSONObject) (buIPInfoArray.get(i));
						if (jsonObject != null)
						{
							ipStr = "";
							String buName = jsonObject.getString("buName");
							// Only entries whose buName is "common" contribute; empty ip values
							// are skipped.
							if ("common".equals(buName)) {
								JSONArray arrayTmp = jsonObject.getJSONArray("valideIPList");
								if (arrayTmp != null && arrayTmp.size() >0 )
								{
									for (int j = 0; j < arrayTmp.size(); j++) {
										JSONObject objTemp =(JSONObject) (arrayTmp.get(j));
										if (objTemp != null) {
											ipStr = objTemp.getString("ip");
											if (TextUtils.isEmpty(ipStr)) {
												continue;
											}
											ipStr = ipStr + ":" + port;
											// Two IPs a and b build "a:80,b:80," and the trailing
											// comma is stripped below to give "a:80,b:80".
											ip_List = ip_List + ipStr + ",";
										}
									}
								}
							}
						}
					}
				}
				if (ip_List.endsWith(",")) {
					ip_List = ip_List.substring(0, ip_List.length() - 1);
				}
        	}
			additionMap.put("ForbidLocalIp", isForbidLocalIp ? "1" : "0");
			// The list is written when non-empty, or written empty when local IPs are forbidden;
			// otherwise SERVER_IP_List is left out of the update.
			if(!TextUtils.isEmpty(ip_List) || isForbidLocalIp)
			{
				additionMap.put("SERVER_IP_List", ip_List);
			}

			if(!additionMap.isEmpty())
			{
				ConfigService.addInfoToSettings(DispatcherContext.getInstance().getContext(), additionMap);
			}

		}catch(Exception e)
		{
			LogCatUtil.e(LOG_TAG, "UBT serverIP parseResponseData exception", e);
		}
	}

	private void retryConfig(int code,  String msg)
	{
		if(PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 9104, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported)
		{
			return;
		}

		if(code < 200 || code >= 300)
		{
			if(!TextUtils.isEmpty(msg))//msg不为空时不作为请求失败处理
			{
				requestFailCount = 0;//将计数归0
				ctripRequestFailCount = 0;
				aliYunRequestFailCount = 0;

				scheduleServerIPConfigRequestLoop(getConfigServerIPRequestIntervalTime());
				return ;
			}

			// Trace from a fresh state with empty messages: first primary failure gives
			// requestFailCount 1 and a 5 s retry; the second makes ctripRequestFailCount 2,
			// switches to the backup and waits 10 s; two backup failures switch back, with the
			// wait held at 15 s.
			if(requestFailUsingAliYun) {
				aliYunRequestFailCount ++;
			}else{
				ctripRequestFailCount ++;
			}

			requestFailCount ++; //计数+1
			if(requestFailCount >= 3) {//失败次数决定重试间隔
				requestFailCount = 3;//上限为3
			}

			// At most one switch per failure; the backup count is checked only when the primary
			// count is below 2.
			if(ctripRequestFailCount >= 2)
			{
				requestFailUsingAliYun = true;//切换为阿里云
				ctripRequestFailCount = 0;
			}else if(aliYunRequestFailCount >= 2)
			{
				requestFailUsingAliYun = false;
				aliYunRequestFailCount = 0;
			}

			scheduleServerIPConfigRequestLoop(requestFailRetryIntervalTime * requestFailCount);
		}else
		{
			// A 2xx response resets all counters, keeps the current host choice, and waits the
			// configured interval.
			requestFailCount = 0;//将计数归0
			ctripRequestFailCount = 0;
			aliYunRequestFailCount = 0;

			scheduleServerIPConfigRequestLoop(getConfigServerIPRequestIntervalTime());
		}
	}

	private void scheduleServerIPConfigRequestLoop(int delay)
	{
		if(PatchProxy.proxy(new Object[]{new Integer(delay)}, this, changeQuickRedirect, false, 9106, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
		{
			return;
		}

		try
		{
			// Removing first keeps at most one pending delayTaskRunnable, so repeated scheduling
			// replaces the earlier delay instead of adding runs.
			UBTThreadPool.getMainHandler().removeCallbacks(delayTaskRunnable);
			UBTThreadPool.getMainHandler().postDelayed(delayTaskRunnable, delay);
		}catch(Exception e)
		{
			LogCatUtil.e(LOG_TAG, "error when scheduleServerIPConfigRequestLoop", e);
		}
	}
}
