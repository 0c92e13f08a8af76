/*
 * Static steps of one SOTP exchange: buildTask wraps a request entity in a Task, buildRequest
 * frames it into the task's request bytes, and buildResponse turns the task's parsed reply or
 * failure into a BusinessResponseEntity. The client id is fetched lazily when unset and shared by
 * all requests through a volatile field. A task must pass through buildRequest before it is sent,
 * and buildResponse reads the fail type, exception and ResponseDataBean that the send path stored
 * on the same Task.
 */
package ctrip.business.comm;

import com.alibaba.fastjson.JSON;

import java.nio.charset.StandardCharsets;

import ctrip.android.service.clientinfo.ClientID;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;
import ctrip.business.ThreadStateEnum;
import ctrip.business.ThreadStateManager;
import ctrip.business.handle.SerializeWriter;
import ctrip.business.sotp.SOTPException;

/**
 * Builds SOTP tasks and frames and turns reply frames into response entities.
 */
public class Executors {
    /**
     * Null until the first buildRequest or an explicit refresh; later frames reuse the cached
     * value.
     */
    private static volatile String clientId;

    public static Task buildTask(BusinessRequestEntity entity) {
        Task task = new Task(entity);
        // A task without a bean is marked failed at once, and the task is still returned.
        if (entity.getRequestBean() == null) {
            task.setFailType(TaskFailEnum.SERIALIZE_REQUEST_FAIL);
        }
        return task;
    }

    /**
     * The frame is the 8-digit length and the JSON request {serial, serviceCode, clientId, body}.
     */
    public static void buildRequest(Task task) throws SOTPException {
        try {
            if (clientId == null) {
                refreshClientIDIfNeed();
            }
            BusinessRequestEntity entity = task.getRequestEntity();
            String body = JSON.toJSONString(entity.getRequestBean());
            // A null request bean fails here with an exception, which the catch below turns into
            // SERIALIZE_REQUEST_FAIL.
            byte[] data = ProcoltolHandle.buildRequest(task.getSerialNumberString(), entity.getRequestBean().getRealServiceCode(), clientId, body);
            SerializeWriter writer = new SerializeWriter(data.length + 8);
            // Prefix the JSON with its byte length as 8 zero-padded ASCII digits, e.g. a 345-byte
            // body gives "00000345" and a 353-byte frame.
            writer.writeInt(data.length, 8);
            writer.writeByteArr(data, data.length);
            task.setRequestData(writer.toByteArr());
        } catch (Exception e) {
            task.setFailType(TaskFailEnum.SERIALIZE_REQUEST_FAIL);
            task.setException(e);
            // The failure is both recorded on the task and thrown, so callers can read it either
            // way.
            throw new SOTPException(TaskFailEnum.SERIALIZE_REQUEST_FAIL, e);
        }
    }

    public static BusinessResponseEntity buildResponse(Task task, BusinessRequestEntity entity, Class<?> responseClass) {
        BusinessResponseEntity response = new BusinessResponseEntity();
        response.setFailType(task.getFailType());
        response.setResponseLength(task.getResponseLength());
        ResponseDataBean data = task.getResponseDataBean();
        // Any recorded failure, or a success with no parsed reply, yields an error response whose
        // text is the exception message ("null" when that message is null) or else the fail type's
        // name.
        if (!task.isSuccess() || data == null) {
            response.setError(task.getFailTypeCode(), task.getException() != null ? String.valueOf(task.getException().getMessage()) : task.getFailType().name());
            return response;
        }
        try {
            // With no response class, or no body, the raw body string is kept as the bean.
            response.setResponseBean(responseClass == null || data.getBody() == null ? data.getBody()
                    : JSON.parseObject(data.getBody(), responseClass));
            response.setResponseState(data.getState());
            // Only a reply in state "0" is written to the cache; any other state carries the
            // server's errorInfo as the error.
            if (!"0".equals(data.getState())) {
                response.setError(SOTPClient.SOTPError.PARSE_RESPONSE_ERROR, data.getErrorInfo());
            } else {
                CommConfig.getInstance().getCacheHandler().saveCache(entity, response);
            }
        } catch (Exception e) {
            // A body that fails to parse is reported as state "1" with BUILD_RESPONSE_DATA_FAIL.
            response.setResponseState("1");
            response.setFailType(TaskFailEnum.BUILD_RESPONSE_DATA_FAIL);
            response.setError(SOTPClient.SOTPError.PARSE_RESPONSE_ERROR, e.getMessage());
        }
        return response;
    }

    public static void logTask(Task task, BusinessRequestEntity request, BusinessResponseEntity response) {
        CommLogUtil.d("SOTPTask", task.getSerialNumberString() + " " + task.getBusinessCode() + " fail:" + task.getFailType()
                + " ip:" + task.getIpForLog() + ":" + task.getPortForLog() + " steps:" + task.testSteps);
    }

    /**
     * Task.isCanceled reads this same state through the task's token.
     */
    public static void cancelService(String token) {
        ThreadStateManager.setThreadState(token, ThreadStateEnum.cancel);
    }

    public static void refreshClientIDIfNeed() {
        clientId = ClientID.getClientID();
    }
}
