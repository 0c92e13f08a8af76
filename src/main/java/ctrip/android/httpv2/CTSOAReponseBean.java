package ctrip.android.httpv2;

/**
 * The SOA reply's "ResponseStatus": server time, the ACK and the session auth the server hands back.
 */
public class CTSOAReponseBean {
    public String Timestamp;
    public String Ack;
    public String SAuth;

    public boolean isSOASuccess() {
        return Ack == null || "Success".equalsIgnoreCase(Ack) || "Warning".equalsIgnoreCase(Ack);
    }

    public String getSAuth() {
        return SAuth;
    }
}
