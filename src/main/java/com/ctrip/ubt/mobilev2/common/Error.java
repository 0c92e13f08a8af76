/*
 * Value object describing a failure of the agent. Category, message, cause and server are fixed at
 * construction, while code and customer message are set afterwards and default to empty.
 */
package com.ctrip.ubt.mobilev2.common;

/**
 * An error of the agent itself: its category, message, cause and, for send errors, the server.
 */
public class Error {
    private final String category;
    private final String message;
    private final Throwable throwable;
    private final String ipPort;
    private String code = "";
    private String customerMessage = "";

    /**
     * Passes an empty server, which toString then leaves out.
     */
    public Error(String category, String message, Throwable throwable) {
        this(category, message, throwable, "");
    }

    public Error(String category, String message, Throwable throwable, String ipPort) {
        this.category = category;
        this.message = message;
        this.throwable = throwable;
        this.ipPort = ipPort;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCustomerMessage(String customerMessage) {
        this.customerMessage = customerMessage;
    }

    @Override
    public String toString() {
        // Empty or null parts are skipped. For example, category "db", code "", message "x" and
        // nothing else gives "db [] x", and a cause adds its own toString at the end.
        return category + " [" + code + "] " + message
                + (ipPort == null || ipPort.isEmpty() ? "" : " ip:" + ipPort)
                + (customerMessage.isEmpty() ? "" : " " + customerMessage)
                + (throwable == null ? "" : " " + throwable);
    }

    public String getCategory() {
        return category;
    }

    public String getCode() {
        return code;
    }
}
