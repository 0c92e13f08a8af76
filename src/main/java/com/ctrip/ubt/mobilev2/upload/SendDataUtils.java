/*
 * Turns queued analytics messages into framed, compressed and encrypted packets and sends them,
 * first over the configured channel (TCP or HTTP) and then by HTTP POST if no response came back.
 * send and directlySend both run the same chain: makeUBTPackageList splits the messages into
 * size-limited packages, compressAndEncrypt and makeTCPData produce the wire bytes,
 * sendDataByChannel or sendDataByHttpPost transmit them, and handleResponse records the client IP
 * and the page-view IDs of each answered package. send also updates the message store, deleting
 * answered messages and raising retry counts otherwise, while directlySend leaves the store alone.
 * All TCP traffic goes through the one TcpConnectorV2 held by each instance, which closeSocket
 * tears down.
 */
package com.ctrip.ubt.mobilev2.upload;

import android.text.TextUtils;

import com.ctrip.ubt.mobile.UBTMobileAgent;
import com.ctrip.ubt.mobile.common.DispatcherContext;
import com.ctrip.ubt.mobile.common.Flag;
import com.ctrip.ubt.mobile.common.Message;
import com.ctrip.ubt.mobile.common.UBTPackage;
import com.ctrip.ubt.mobile.common.UBTPriorityType;
import com.ctrip.ubt.mobile.common.WriteSequence;
import com.ctrip.ubt.mobile.metric.worm.ClientIPCheck;
import com.ctrip.ubt.mobile.service.ConfigService;
import com.ctrip.ubt.mobile.util.AESCipherUtil;
import com.ctrip.ubt.mobile.util.Debug;
import com.ctrip.ubt.mobile.util.GzipUtil;
import com.ctrip.ubt.mobile.util.LogCatUtil;
import com.ctrip.ubt.mobile.util.NumberUtil;
import com.ctrip.ubt.mobile.util.SystemUtil;
import com.ctrip.ubt.mobile.util.UBTThreadPool;
import com.ctrip.ubt.mobilev2.common.ConfigManager;
import com.ctrip.ubt.mobilev2.common.HttpErrorHandler;
import com.ctrip.ubt.mobilev2.common.SendChannels;
import com.ctrip.ubt.mobilev2.common.SendDataModel;
import com.ctrip.ubt.mobilev2.store.DBManager;
import com.ctrip.ubt.protobuf.Exposure;
import com.ctrip.ubt.protobuf.Hybrid;
import com.ctrip.ubt.protobuf.Malfunction;
import com.ctrip.ubt.protobuf.MapFieldEntry;
import com.ctrip.ubt.protobuf.MobData;
import com.ctrip.ubt.protobuf.Monitor;
import com.ctrip.ubt.protobuf.PageView;
import com.ctrip.ubt.protobuf.Payload;
import com.ctrip.ubt.protobuf.UserAction;
import com.ctrip.ubt.protobuf.UserMetric;
import com.ctrip.ubt.protobuf.UserTrace;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SendDataUtils {
    private static final String LOG_TAG = "UBTMobileAgent-SendDataUtils";
    /**
     * Static redirect handle passed to every PatchProxy.proxy call in this class, including the
     * static helpers and the anonymous Runnable.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created once in the constructor and reused for every TCP and IPv6 send, so all sends from
     * one instance share its sockets until closeSocket destroys them.
     */
    private            TcpConnectorV2 tcpConnector;

    public SendDataUtils() {
		this.tcpConnector = new TcpConnectorV2();
	}

    /**
     * Destroys every socket held by the shared connector; the TCP path in sendDataByChannel calls
     * tcpConnect before each send.
     */
    public void closeSocket() {
        // As in every method here, if PatchProxy reports the call as supported, its result
        // replaces the body below and the method returns at once.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9519, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.tcpConnector != null) {
            this.tcpConnector.destoryAllSocket();
        }
    }

    /**
     * Sends messages without touching the message store: no deletion on success and no retry
     * counting on failure. A null or empty list counts as success.
     */
    public boolean directlySend(final List<Message> messageList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageList}, this, changeQuickRedirect, false, 9520, new Class[]{List.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // An empty IPv6 address makes directlySendMsg pick the channel through sendDataByChannel
        // instead of the IPv6 socket.
        return (messageList == null || messageList.isEmpty()) ? true : directlySend(messageList, "");
    }

    /**
     * Keeps network work off the main thread by handing the batch to the thread pool when called
     * from it; on any other thread the send runs inline and its real outcome is returned.
     */
    private boolean directlySend(final List<Message> messageList, final String ipv6addr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageList, ipv6addr}, this, changeQuickRedirect, false, 9521, new Class[]{List.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (messageList == null || messageList.isEmpty()) {
            return true;
        } else {
            if (UBTThreadPool.isMainThread()) {
                UBTThreadPool.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 9534, new Class[0], Void.TYPE).isSupported) {
                            SendDataUtils.this.directlySendMsg(messageList, ipv6addr);
                        }
                    }
                });
                // The main-thread path reports true as soon as the task is queued, so this result
                // says nothing about whether the send later succeeded.
                return true;
            }
            return directlySendMsg(messageList, ipv6addr);
        }
    }

    /**
     * Sends each size-checked package in turn and returns false if any package had to fall back to
     * HTTP POST, even when that fallback did get a response.
     */
    private boolean directlySendMsg(List<Message> messageList, String ipv6addr) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageList, ipv6addr}, this, changeQuickRedirect, false, 9522, new Class[]{List.class, String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        if (messageList == null || messageList.isEmpty()) {
            return true;
        }
        boolean success = true;
        try {
            // The whole list is passed as the inclusive index range 0 to size minus 1, so a list
            // of 5 messages is range 0..4.
            List<UBTPackage> ubtPackageList = makeUBTPackageList(messageList, 0, messageList.size() - 1);
            if (ubtPackageList == null) {
                return true;
            }
            Iterator<UBTPackage> it = ubtPackageList.iterator();
            while (it.hasNext()) {
                UBTPackage ubtPackage = it.next();
                // A package whose MobData is null or whose compression or encryption failed leaves
                // data null and is skipped without a send.
                if (ubtPackage.getFlag() == Flag.OK) {
                    byte[] data = null;
                    MobData mobData = ubtPackage.getMobData();
                    if (mobData != null) {
                        data = compressAndEncrypt(mobData);
                    }
                    if (data != null) {
                        byte[] tcpData = makeTCPData(data);
                        SendDataModel sendDataModel = new SendDataModel(tcpData);
                        // With an address the packet goes straight over the IPv6 socket and the
                        // channel is marked TCP_IPV6, which handleResponse does not read a client
                        // IP for.
                        if (TextUtils.isEmpty(ipv6addr)) {
                            sendDataModel = sendDataByChannel(tcpData);
                        } else {
                            sendDataModel.sendChannel = SendChannels.TCP_IPV6;
                            sendDataModel.responseData = this.tcpConnector.sendTCPDataByIpv6(tcpData, ipv6addr);
                        }
                        // A null or zero-length response is the only failure signal; the same
                        // framed bytes are then retried by HTTP POST.
                        if (sendDataModel.responseData == null || sendDataModel.responseData.length < 1) {
                            Debug.getInstance().addLog("directlySend messageList, size is:" + messageList.size());
                            // falling back to http marks the batch as not sent on the first channel
                            success = false;
                            sendDataModel = sendDataByHttpPost(tcpData);
                        }
                        // Runs whether the response came from the first channel or the fallback;
                        // handleResponse itself ignores models with no response data.
                        handleResponse(sendDataModel, ubtPackage);
                    }
                }
            }
            return success;
        } catch (Throwable e) {
            LogCatUtil.e(LOG_TAG, "directlySend send messagelist error! list size is:" + messageList.size(), e);
            // Returns the flag as it stood when the exception hit, so a failure in an early
            // package before any fallback still returns true.
            return success;
        }
    }

    /**
     * Returns null for null or empty input; otherwise returns a model whose channel records which
     * transport carried the bytes and whose responseData is set only by that transport.
     */
    private SendDataModel sendDataByChannel(byte[] tcpData) {
        SendDataModel sendDataModel = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tcpData}, this, changeQuickRedirect, false, 9516, new Class[]{byte[].class}, SendDataModel.class);
        if (proxyResult.isSupported) {
            return (SendDataModel) proxyResult.result;
        }
        if (tcpData == null || tcpData.length < 1) {
            return sendDataModel;
        }
        sendDataModel = new SendDataModel(tcpData);
        // HTTP is used when the dispatcher forces TCP to HTTP, or when HTTP POST is enabled in the
        // dispatcher and the HTTP sender's own switch is open; in every other case TCP is used.
        if (DispatcherContext.getInstance().switchTcpToHttp() || (DispatcherContext.getInstance().useHttpPost() && HTTPPostSendData.getInstance().isSwitchOpenHttpPost())) {
            sendDataModel.sendChannel = SendChannels.HTTP;
            // The model returned by httpPostSend replaces the local one, so the caller sees
            // whatever fields the HTTP sender filled in, including httpResponseClientIp.
            sendDataModel = HTTPPostSendData.getInstance().httpPostSend(sendDataModel);
        } else {
            sendDataModel.sendChannel = SendChannels.TCP;
            // When the connection cannot be opened, responseData is not assigned here and the
            // caller treats the packet as unanswered.
            boolean connected = this.tcpConnector.tcpConnect();
            if (connected) {
                sendDataModel.responseData = this.tcpConnector.sendData(tcpData);
            }
            LogCatUtil.d(LOG_TAG, sendDataModel.sendChannel + "connected? " + connected);
        }
        String str = LOG_TAG;
        StringBuilder append = new StringBuilder().append(sendDataModel.sendChannel).append(" send all message, responseData length:");
        // Logs -1 when there is no response, so a log line can tell a missing response apart from
        // an empty one of length 0.
        int length = sendDataModel.responseData == null ? -1 : sendDataModel.responseData.length;
        LogCatUtil.d(str, append.append(length).toString());
        return sendDataModel;
    }

    /**
     * Only acts on a model with at least one response byte: extracts the client IP by channel,
     * saves the package's page-view IDs as the latest successful ones, then stores the IP if one
     * was found.
     */
    private void handleResponse(SendDataModel responseModel, UBTPackage ubtPackage) {
        if (!PatchProxy.proxy(new Object[]{responseModel, ubtPackage}, this, changeQuickRedirect, false, 9530, new Class[]{SendDataModel.class, UBTPackage.class}, Void.TYPE).isSupported && responseModel != null && responseModel.responseData != null && responseModel.responseData.length >= 1) {
            String clientip = "";
            // A TCP reply is itself an encoded MobData; its header carries the client IP. A decode
            // failure is reported with code -205 and logging, and the IP stays empty.
            if (responseModel.sendChannel == SendChannels.TCP) {
                try {
                    MobData mobData = MobData.ADAPTER.decode(responseModel.responseData);
                    if (!(mobData == null || mobData.header == null)) {
                        clientip = mobData.header.clientIp;
                    }
                } catch (Exception e) {
                    HttpErrorHandler.getInstance().httpErrorCollect("-205", "header parse error", e.getMessage());
                    LogCatUtil.e(LOG_TAG, "convertResponseCode error!", e);
                }
            } else if (responseModel.sendChannel == SendChannels.HTTP) {
                // Over HTTP the IP has already been pulled from the response by the HTTP sender
                // and sits on the model.
                clientip = responseModel.httpResponseClientIp;
            }
            // Runs even when the TCP header could not be parsed and for TCP_IPV6 replies, because
            // any non-empty response counts as a successful delivery here.
            saveLatestSuccessPvIdList(ubtPackage);
            if (!TextUtils.isEmpty(clientip)) {
                ClientIPCheck.getInstance().saveClientIP(clientip);
            }
            LogCatUtil.d(LOG_TAG, "response clientip is:" + clientip);
        }
    }

    /**
     * Stores the package's page-view ID string under the setting key latest_success_pvid; a null
     * package or an empty string leaves the stored value unchanged.
     */
    private static void saveLatestSuccessPvIdList(UBTPackage ubtPackage) {
        if (!PatchProxy.proxy(new Object[]{ubtPackage}, null, changeQuickRedirect, true, 9532, new Class[]{UBTPackage.class}, Void.TYPE).isSupported && ubtPackage != null && !TextUtils.isEmpty(ubtPackage.getPvIDListStr())) {
            String nowPvIDList = ubtPackage.getPvIDListStr();
            ConfigService.updateSettings(DispatcherContext.getInstance().getContext(), "latest_success_pvid", nowPvIDList);
        }
    }

    /**
     * Fallback sender: returns null for null or empty input, and sends by HTTP POST only when the
     * dispatcher enables it.
     */
    private SendDataModel sendDataByHttpPost(byte[] tcpData) {
        SendDataModel sendDataModel = null;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tcpData}, this, changeQuickRedirect, false, 9517, new Class[]{byte[].class}, SendDataModel.class);
        if (proxyResult.isSupported) {
            return (SendDataModel) proxyResult.result;
        }
        if (tcpData == null || tcpData.length < 1) {
            return sendDataModel;
        }
        sendDataModel = new SendDataModel(tcpData);
        // When HTTP POST is disabled the model is returned with its channel and responseData
        // untouched, which callers read as a failure.
        if (DispatcherContext.getInstance().useHttpPost()) {
            sendDataModel.sendChannel = SendChannels.HTTP;
            sendDataModel = HTTPPostSendData.getInstance().httpPostSend(sendDataModel);
        }
        String str = LOG_TAG;
        StringBuilder append = new StringBuilder().append("http post send all message, responseData length:");
        int length = sendDataModel.responseData == null ? -1 : sendDataModel.responseData.length;
        LogCatUtil.d(str, append.append(length).toString());
        return sendDataModel;
    }

    /**
     * Queue-driven send that keeps the message store in step with delivery: answered packages have
     * their messages deleted, unanswered ones have their retry count raised. Returns false if any
     * package got no response from either channel; exceptions are logged and not rethrown.
     */
    public boolean send(List<Message> messageList, UBTPriorityType priorityType) {
        boolean success = true;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageList, priorityType}, this, changeQuickRedirect, false, 9518, new Class[]{List.class, UBTPriorityType.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        } else if (messageList == null || messageList.isEmpty()) {
            return success;
        } else {
            UBTPriorityType tmpPriorityType = priorityType;
            try {
                List<UBTPackage> ubtPackageList = makeUBTPackageList(messageList, 0, messageList.size() - 1);
                if (ubtPackageList != null) {
                    for (UBTPackage ubtPackage : ubtPackageList) {
                        // Packages not flagged OK are deleted from the store instead of being
                        // sent.
                        if (ubtPackage.getFlag() != Flag.OK) {
                            DBManager.deleteMessages(ubtPackage.getIds(), tmpPriorityType);
                        } else {
                            byte[] data = null;
                            MobData mobData = ubtPackage.getMobData();
                            if (mobData != null) {
                                data = compressAndEncrypt(mobData);
                            }
                            if (data != null) {
                                boolean delSuc;
                                byte[] tcpData = makeTCPData(data);
                                SendDataModel sendDataModel = new SendDataModel(tcpData);
                                // The model built on the line above is replaced by the channel
                                // result, which may be null for empty input.
                                sendDataModel = sendDataByChannel(tcpData);
                                // A first-channel failure raises the retry count before the HTTP
                                // POST fallback is tried.
                                if (sendDataModel == null || sendDataModel.responseData == null || sendDataModel.responseData.length < 1) {
                                    Debug.getInstance().addLog("send fail, increase msg retry count. " + tmpPriorityType.toString() + "--" + ubtPackage.getIds().size());
                                    DBManager.increaseMessageRetryCount(ubtPackage.getIds(), tmpPriorityType);
                                    sendDataModel = sendDataByHttpPost(tcpData);
                                }
                                if (sendDataModel != null && sendDataModel.responseData != null && sendDataModel.responseData.length > 0) {
                                    Debug.getInstance().addLog("send succeed. " + tmpPriorityType.toString() + "--" + ubtPackage.getIds().size());
                                    // delSuc carries the store's deletion result so a failed
                                    // deletion can raise the retry count below.
                                    delSuc = DBManager.deleteMessages(ubtPackage.getIds(), tmpPriorityType);
                                } else {
                                    DBManager.increaseMessageRetryCount(ubtPackage.getIds(), tmpPriorityType);
                                    success = false;
                                    // nothing to delete, so no extra retry increase below
                                    delSuc = true;
                                }
                                // If the messages were sent but could not be deleted, their retry
                                // count is raised so the store still tracks them.
                                if (!delSuc) {
                                    DBManager.increaseMessageRetryCount(ubtPackage.getIds(), tmpPriorityType);
                                }
                                handleResponse(sendDataModel, ubtPackage);
                            }
                        }
                    }
                }
            } catch (Throwable e) {
                // After an exception the loop stops, later packages are not sent, and success
                // keeps whatever value it had before the exception.
                LogCatUtil.e(LOG_TAG, tmpPriorityType.toString() + " send messagelist error! list size is:" + messageList.size(), e);
            }
            return success;
		}
	}

    /**
     * Encodes the MobData to protobuf bytes, gzips them, then AES-encrypts the result; compressing
     * first matters because encrypted output does not compress. Any throwable is logged and null
     * is returned, which makes callers skip the package.
     */
    private byte[] compressAndEncrypt(MobData mobData) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{mobData}, this, changeQuickRedirect, false, 9528, new Class[]{MobData.class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        byte[] data = null;
        try {
            if (mobData != null) {
                long currTime = System.currentTimeMillis();
                data = AESCipherUtil.encrypt(GzipUtil.gZipCompress(mobData.encode()));
                LogCatUtil.d(LOG_TAG, "makeMobData compress and encipher cost:" + (System.currentTimeMillis() - currTime));
            }
            return data;
        } catch (Throwable e) {
            LogCatUtil.e(LOG_TAG, "makeMobData compress or encrypt error!" + SystemUtil.getStackTrace(e));
            return data;
        }
    }

    /**
     * Frames the payload as a 4-byte big-endian type value of 3, then a 4-byte big-endian length,
     * then the bytes. For a 100-byte payload the frame is 108 bytes with the length field holding
     * 100. A null argument is not handled.
     */
    private byte[] makeTCPData(byte[] compress) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{compress}, this, changeQuickRedirect, false, 9529, new Class[]{byte[].class}, byte[].class);
        if (proxyResult.isSupported) {
            return (byte[]) proxyResult.result;
        }
        byte[] typeBytes = new byte[4];
        byte[] lenBytes = new byte[4];
        NumberUtil.encodeBigEndian(3, typeBytes, 0);
        NumberUtil.encodeBigEndian(compress.length, lenBytes, 0);
        return NumberUtil.byteMerge(NumberUtil.byteMerge(typeBytes, lenBytes), compress);
    }

    /**
     * Wraps the payloads in a MobData whose header has type 2, a random serial number, the agent's
     * vid and the current time in milliseconds; a null or empty list gives null.
     */
    private MobData makeMobData(List<Payload> payloadList) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{payloadList}, this, changeQuickRedirect, false, 9527, new Class[]{List.class}, MobData.class);
        if (proxyResult.isSupported) {
            return (MobData) proxyResult.result;
        } else if (payloadList == null || payloadList.size() <= 0) {
            return null;
        } else {
            MobData.Builder mobDataBuilder = new MobData.Builder();
            MobData.Header.Builder headerBuild = new MobData.Header.Builder();
            headerBuild.type(Integer.valueOf(2));
            // Math.random is in [0, 1), so the serial runs from 1 to 1000000; a draw of 0.25 gives
            // 250000 + 1 = 250001.
            headerBuild.serialno(Long.valueOf(1 + ((long) (Math.random() * 1000000.0d))));
            headerBuild.vid(UBTMobileAgent.getInstance().vid);
            headerBuild.sendts(Long.valueOf(System.currentTimeMillis()));
            mobDataBuilder.header(headerBuild.build_2());
            mobDataBuilder.payloads(payloadList);
            MobData mobData = mobDataBuilder.build_2();
            return mobData;
        }
    }

    /**
     * Builds one package from messages startIndex..endIndex inclusive and flags it OK or FAIL by
     * encoded size. An empty range (start > end) returns null.
     */
    private UBTPackage makeUBTMobData(List<Message> messageList, int startIndex, int endIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageList, new Integer(startIndex), new Integer(endIndex)}, this, changeQuickRedirect, false, 9524, new Class[]{List.class, Integer.TYPE, Integer.TYPE}, UBTPackage.class);
        if (proxyResult.isSupported) {
            return (UBTPackage) proxyResult.result;
        }
        if (startIndex > endIndex) {
            return null;
        }
        UBTPackage result = new UBTPackage();
        // Capacity is the full list size, not the range length, so it is only an upper bound for
        // the range.
        List<Payload> payloadList = new ArrayList<>(messageList.size());
        for (int i = startIndex; i <= endIndex; i++) {
            Message msg = messageList.get(i);
            Payload payload = addInfoInPayload(msg);
            // Messages that yield no payload contribute neither an ID nor a page-view ID, so they
            // are neither sent nor deleted through this package.
            if (payload != null) {
                payloadList.add(payload);
                result.addId(msg.getId());
                result.addPvID(getPvIDFromMessage(msg));
            }
        }
        MobData mobData = null;
        if (!payloadList.isEmpty()) {
            mobData = makeMobData(payloadList);
        }
        int maxPacketLength = ConfigManager.getInstance().getMaxPacketLength();
        // When no message gave a payload, mobData is null and the package is still flagged OK;
        // callers then skip it because there is nothing to encode. Otherwise a package whose
        // encoded MobData is no longer than the configured maximum is OK.
        if (mobData == null || mobData.encode().length <= maxPacketLength) {
            result.setFlag(Flag.OK);
            result.setMobData(mobData);
        } else if (startIndex == endIndex) {
            result.setFlag(Flag.OK);
            result.setMobData(mobData);
        } else {
            // An oversize multi-message package is flagged FAIL with its IDs cleared, so it
            // carries nothing that a caller could delete by mistake.
            result.setFlag(Flag.FAIL);
            result.clearIds();
            result.clearPvID();
        }
        return result;
    }

    /**
     * Recursively halves the inclusive range until every part fits the size limit. For 0..9 that
     * is too big, the split is 0..4 and 5..9, each checked again. Only OK packages end up in the
     * result; a null or empty list returns null.
     */
    private List<UBTPackage> makeUBTPackageList(List<Message> messageList, int startIndex, int endIndex) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{messageList, new Integer(startIndex), new Integer(endIndex)}, this, changeQuickRedirect, false, 9523, new Class[]{List.class, Integer.TYPE, Integer.TYPE}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else if (messageList == null || messageList.isEmpty()) {
            return null;
        } else {
            List<UBTPackage> ubtPackageList = new ArrayList<>();
            if (startIndex <= endIndex) {
                UBTPackage ubtPackage = makeUBTMobData(messageList, startIndex, endIndex);
                if (ubtPackage != null) {
                    if (ubtPackage.getFlag() == Flag.FAIL) {
                        // Integer midpoint leaves the left half the larger or equal one: 0..4
                        // splits into 0..2 and 3..4.
                        int midIndex = (startIndex + endIndex) / 2;
                        ubtPackageList.addAll(makeUBTPackageList(messageList, startIndex, midIndex));
                        ubtPackageList.addAll(makeUBTPackageList(messageList, midIndex + 1, endIndex));
                    } else if (ubtPackage.getFlag() == Flag.OK) {
                        ubtPackageList.add(ubtPackage);
                    }
                }
            }
            return ubtPackageList;
        }
    }

    /**
     * Rebuilds a stored message's payload for upload: adds agent entries, copies the existing
     * metadata, and copies the single body that matches the message's type ID with its sequence
     * set to the message ID. Returns null for a null message, a missing body, or an unknown type.
     */
    private static Payload addInfoInPayload(Message msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 9526, new Class[]{Message.class}, Payload.class);
        if (proxyResult.isSupported) {
            return (Payload) proxyResult.result;
        } else if (msg == null) {
            return null;
        } else {
            long sequence = msg.getId();
            int typeId = msg.getTypeId();
            int retry = msg.getRetry();
            Payload payload = msg.getPayload();
            // messages without a stored payload are rebuilt from their sub pack
            if (payload == null && msg.getExt() != 1) {
                return makePayloadFromSubPack(msg);
            }
            // A message with ext equal to 1 and no payload cannot be rebuilt and is dropped from
            // the package.
            if (payload == null) {
                return null;
            }
            // The three upload entries come first, followed by any agent entries the payload
            // already carried.
            List<MapFieldEntry> agentList = new ArrayList<>();
            agentList.add(new MapFieldEntry("retry_times", String.valueOf(retry)));
            agentList.add(new MapFieldEntry("procedure_upgrade", String.valueOf(true)));
            agentList.add(new MapFieldEntry("launchId", String.valueOf(WriteSequence.getLaunchId())));
            if (payload != null && payload.payload_meta != null) {
                agentList.addAll(payload.payload_meta.agent);
            }
            Payload.PayloadMeta.Builder metaBuilder = new Payload.PayloadMeta.Builder();
            // Starting from a copy of the existing metadata keeps its other fields; only the agent
            // list is replaced below.
            if (payload.payload_meta != null) {
                metaBuilder = payload.payload_meta.newBuilder_2();
            }
            metaBuilder.agent(agentList);
            Payload result = null;
            // The new Payload gets only the one body chosen by type ID, so any other body set on
            // the stored payload is not sent.
            switch (typeId) {
                case 0:
                    if (payload.pv != null) {
                        PageView.Builder pvBuilder = payload.pv.newBuilder_2();
                        pvBuilder.sequence(Long.valueOf(sequence));
                        result = new Payload.Builder().payload_meta(metaBuilder.build_2()).pv(pvBuilder.build_2()).build_2();
                    }
                    break;
                case 1:
                    if (payload.action != null) {
                        UserAction.Builder actionbuilder = payload.action.newBuilder_2();
                        actionbuilder.sequence(Long.valueOf(sequence));
                        result = new Payload.Builder().payload_meta(metaBuilder.build_2()).action(actionbuilder.build_2()).build_2();
                    }
                    break;
                case 2:
                    if (payload.metric != null) {
                        UserMetric.Builder metricbuilder = payload.metric.newBuilder_2();
                        metricbuilder.sequence(Long.valueOf(sequence));
                        result = new Payload.Builder().payload_meta(metaBuilder.build_2()).metric(metricbuilder.build_2()).build_2();
                    }
                    break;
                case 3:
                    if (payload.trace != null) {
                        UserTrace.Builder logbuilder = payload.trace.newBuilder_2();
                        logbuilder.sequence(Long.valueOf(sequence));
                        result = new Payload.Builder().payload_meta(metaBuilder.build_2()).trace(logbuilder.build_2()).build_2();
                    }
                    break;
                case 4:
                    if (payload.monitor != null) {
                        Monitor.Builder builder = payload.monitor.newBuilder_2();
                        builder.sequence(Long.valueOf(sequence));
                        result = new Payload.Builder().payload_meta(metaBuilder.build_2()).monitor(builder.build_2()).build_2();
                    }
                    break;
                case 5:
                    if (payload.hybrid != null) {
                        Hybrid.Builder builder2 = payload.hybrid.newBuilder_2();
                        builder2.sequence(Long.valueOf(sequence));
                        result = new Payload.Builder().payload_meta(metaBuilder.build_2()).hybrid(builder2.build_2()).build_2();
                    }
                    break;
                case 6:
                    if (payload.malfunction != null) {
                        Malfunction.Builder builder3 = payload.malfunction.newBuilder_2();
                        builder3.sequence(Long.valueOf(sequence));
                        result = new Payload.Builder().payload_meta(metaBuilder.build_2()).malfunction(builder3.build_2()).build_2();
                    }
                    break;
                case 7:
                    if (payload.privateTrace != null) {
                        UserTrace.Builder logbuilder2 = payload.privateTrace.newBuilder_2();
                        logbuilder2.sequence(Long.valueOf(sequence));
                        result = new Payload.Builder().payload_meta(metaBuilder.build_2()).privateTrace(logbuilder2.build_2()).build_2();
                    }
                    break;
                case 8:
                    if (payload.exposure != null) {
                        Exposure.Builder exposureBuilder = payload.exposure.newBuilder_2();
                        exposureBuilder.sequence(Long.valueOf(sequence));
                        result = new Payload.Builder().payload_meta(metaBuilder.build_2()).exposure(exposureBuilder.build_2()).build_2();
                    }
                    break;
                // Type IDs outside 0..8 give null, which drops the message from its package.
                default:
                    break;
            }
            return result;
        }
    }

    /**
     * Fallback for messages stored as a sub pack: only the first element of the list matching the
     * type ID is used. Returns null for a null message, a missing sub pack, an empty or null first
     * element, or a type ID outside 0..7, including 8, which has no case here.
     */
    private static Payload makePayloadFromSubPack(Message msg) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{msg}, null, changeQuickRedirect, true, 9525, new Class[]{Message.class}, Payload.class);
        if (proxyResult.isSupported) {
            return (Payload) proxyResult.result;
        } else if (msg == null) {
            return null;
        } else {
            long sequence = msg.getId();
            int typeId = msg.getTypeId();
            int retry = msg.getRetry();
            com.ctrip.ubt.protobuf.Package.SubPack pack = msg.getSubPack();
            if (pack == null) {
                return null;
            }
            List<MapFieldEntry> agentList = new ArrayList<>();
            // Unlike addInfoInPayload, no launchId entry is added on this path.
            agentList.add(new MapFieldEntry("retry_times", String.valueOf(retry)));
            agentList.add(new MapFieldEntry("procedure_upgrade", String.valueOf(true)));
            Payload.PayloadMeta.Builder metaBuilder = new Payload.PayloadMeta.Builder();
            // Metadata here is assembled field by field from the sub pack's common block, with its
            // agent entries appended after the two upload entries; without a common block only the
            // upload entries are sent.
            if (pack.common != null) {
                agentList.addAll(pack.common.agent);
                metaBuilder.appid = pack.common.appid;
                metaBuilder.vid = pack.common.vid;
                metaBuilder.cid = pack.common.cid;
                metaBuilder.custvars = pack.common.custvars;
            }
            metaBuilder.agent = agentList;
            Payload result = null;
            switch (typeId) {
                case 0:
                    if (pack.pv.size() >= 1) {
                        PageView subdata = pack.pv.get(0);
                        if (subdata != null) {
                            PageView.Builder pvBuilder = subdata.newBuilder_2();
                            pvBuilder.sequence(Long.valueOf(sequence));
                            result = new Payload.Builder().payload_meta(metaBuilder.build_2()).pv(pvBuilder.build_2()).build_2();
                            break;
                        }
                    }
                    break;
                case 1:
                    if (pack.action.size() >= 1) {
                        UserAction subdata2 = pack.action.get(0);
                        if (subdata2 != null) {
                            UserAction.Builder actionbuilder = subdata2.newBuilder_2();
                            actionbuilder.sequence(Long.valueOf(sequence));
                            result = new Payload.Builder().payload_meta(metaBuilder.build_2()).action(actionbuilder.build_2()).build_2();
                            break;
                        }
                    }
                    break;
                case 2:
                    if (pack.metric.size() >= 1) {
                        UserMetric subdata3 = pack.metric.get(0);
                        if (subdata3 != null) {
                            UserMetric.Builder metricbuilder = subdata3.newBuilder_2();
                            metricbuilder.sequence(Long.valueOf(sequence));
                            result = new Payload.Builder().payload_meta(metaBuilder.build_2()).metric(metricbuilder.build_2()).build_2();
                            break;
                        }
                    }
                    break;
                case 3:
                    if (pack.trace.size() >= 1) {
                        UserTrace subdata4 = pack.trace.get(0);
                        if (subdata4 != null) {
                            UserTrace.Builder logbuilder = subdata4.newBuilder_2();
                            logbuilder.sequence(Long.valueOf(sequence));
                            result = new Payload.Builder().payload_meta(metaBuilder.build_2()).trace(logbuilder.build_2()).build_2();
                            break;
                        }
                    }
                    break;
                case 4:
                    if (pack.monitor.size() >= 1) {
                        Monitor submonitor = pack.monitor.get(0);
                        if (submonitor != null) {
                            Monitor.Builder builder = submonitor.newBuilder_2();
                            builder.sequence(Long.valueOf(sequence));
                            result = new Payload.Builder().payload_meta(metaBuilder.build_2()).monitor(builder.build_2()).build_2();
                            break;
                        }
                    }
                    break;
                case 5:
                    if (pack.hybrid.size() >= 1) {
                        Hybrid subhy = pack.hybrid.get(0);
                        if (subhy != null) {
                            Hybrid.Builder builder2 = subhy.newBuilder_2();
                            builder2.sequence(Long.valueOf(sequence));
                            result = new Payload.Builder().payload_meta(metaBuilder.build_2()).hybrid(builder2.build_2()).build_2();
                            break;
                        }
                    }
                    break;
                case 6:
                    if (pack.malfunction.size() >= 1) {
                        Malfunction submal = pack.malfunction.get(0);
                        if (submal != null) {
                            Malfunction.Builder builder3 = submal.newBuilder_2();
                            builder3.sequence(Long.valueOf(sequence));
                            result = new Payload.Builder().payload_meta(metaBuilder.build_2()).malfunction(builder3.build_2()).build_2();
                            break;
                        }
                    }
                    break;
                case 7:
                    if (pack.privateTrace.size() >= 1) {
                        UserTrace subdata5 = pack.privateTrace.get(0);
                        if (subdata5 != null) {
                            UserTrace.Builder logbuilder2 = subdata5.newBuilder_2();
                            logbuilder2.sequence(Long.valueOf(sequence));
                            result = new Payload.Builder().payload_meta(metaBuilder.build_2()).privateTrace(logbuilder2.build_2()).build_2();
                            break;
                        }
                    }
                    break;
            }
            return result;
        }
    }

    /**
     * Returns the page-view ID for type-0 messages whose payload has a page-view body, and -1 for
     * every other message or a null message.
     */
    private static long getPvIDFromMessage(Message message) {
        long pvid = -1;
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{message}, null, changeQuickRedirect, true, 9531, new Class[]{Message.class}, Long.TYPE);
        if (proxyResult.isSupported) {
            return (Long) proxyResult.result;
        } else if (message == null) {
            return -1;
        } else {
            int cacheType = message.getTypeId();
            Payload payload = message.getPayload();
            // A missing payload with ext other than 1 means the message is rebuilt from a sub
            // pack, and no page-view ID is read for it.
            if (payload == null && message.getExt() != 1) {
                return -1;
            }
            if (cacheType == 0 && payload.pv != null) {
                pvid = payload.pv.pvid.longValue();
            }
            return pvid;
        }
    }
}
