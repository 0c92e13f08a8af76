package stubserver;

/**
 * Stand-in for the payment servers (pay gateway and payment-security services), which can't be
 * had. It answers as a real server does for an order it does not know as payable: the pay list
 * is refused, no ticket is issued, no trade is created, the test console's mock (baffle) server has no config, and every password/verify/SMS step fails. It never reports a
 * payment as made; only a test may switch {@link #answerPaid} on.
 */
public final class PayRoutes {

    /** Set by tests only: the pay-list search then answers that the order can be paid. */
    public static volatile boolean answerPaid;

    private PayRoutes() {
    }

    static void register() {
        StubServer.route("/restapi/soa2/pay/paymentListSearch", (path, query, body) -> answerPaid
                ? answer(100000, "", ",\"payPageType\":1")
                : answer(12001, "The order cannot be paid", ""));
        StubServer.route("/restapi/soa2/pay/submitPayment", (path, query, body) -> answer(12006, "The payment was not made", ""));
        StubServer.route("/restapi/soa2/pay/createTradeAuth", (path, query, body) -> answer(12007, "The trade could not be created", ""));
        StubServer.route("/mock/baffle/config", (path, query, body) -> "The baffle server has no config for user " + query.get("uid"));
        StubServer.route("/restapi/soa2/31003601/", (path, query, body) -> answer(3601, "Face verification failed", ""));
        StubServer.route("/restapi/soa2/pay/fastPaySubmit", (path, query, body) -> answer(12003, "The payment was not made", ""));
        StubServer.route("/restapi/soa2/pay/riskSendSms", (path, query, body) -> answer(12004, "The SMS code could not be sent", ""));
        StubServer.route("/restapi/soa2/pay/sendMessage", (path, query, body) -> answer(12005, "The bank could not send the SMS code", ""));
        StubServer.route("/restapi/soa2/pay/convertToTicket", (path, query, body) -> answer(12002, "The user token is not valid", ""));
        StubServer.route("/restapi/soa2/sotp/", (path, query, body) -> answer(7002, "The payment password service is not available", ""));
        StubServer.route("/restapi/soa2/31001503/", (path, query, body) -> answer(1503, "Verification is not available", ""));
        StubServer.route("/restapi/soa2/31001504/", (path, query, body) -> answer(1504, "Fingerprint pay is not available", ""));
        StubServer.route("/restapi/soa2/31001506/", (path, query, body) -> answer(1506, "Verification is not available", ""));
        StubServer.route("/restapi/soa2/31001702/", (path, query, body) -> answer(1702, "Verification failed", ""));
        StubServer.route("/restapi/soa2/31001703/", (path, query, body) -> answer(1703, "The SMS code could not be sent", ""));
    }

    private static String answer(int code, String message, String extra) {
        return "{\"ResponseStatus\":{\"Ack\":\"Success\"},\"head\":{\"code\":" + code + ",\"message\":\"" + message + "\"}" + extra + "}";
    }
}
