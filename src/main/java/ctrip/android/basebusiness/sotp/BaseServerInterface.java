package ctrip.android.basebusiness.sotp;

/**
 * A page's handler of one service's reply, listed on the exchange model that sends the service.
 */
public interface BaseServerInterface {
}
