package ctrip.business.comm;

/**
 * One SOTP reply frame as read off the socket: the serial it answers, the gateway's time, the
 * service, the state ("0" is success) and the body.
 */
public class ResponseDataBean {
    private final String messageNumber;
    private final String gatewayTime;
    private final String serviceCode;
    private final String state;
    private final String errorInfo;
    private final String body;

    public ResponseDataBean(String messageNumber, String gatewayTime, String serviceCode, String state, String errorInfo, String body) {
        this.messageNumber = messageNumber;
        this.gatewayTime = gatewayTime;
        this.serviceCode = serviceCode;
        this.state = state;
        this.errorInfo = errorInfo;
        this.body = body;
    }

    public String getMessageNumber() {
        return messageNumber;
    }

    public String getGatewayTime() {
        return gatewayTime;
    }

    public String getServiceCode() {
        return serviceCode;
    }

    public String getState() {
        return state;
    }

    public String getErrorInfo() {
        return errorInfo;
    }

    public String getBody() {
        return body;
    }
}
