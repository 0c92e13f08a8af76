/*
 * Plain data holder for request header fields, all kept as strings.
 */
package ctrip.android.pay.view.test;

import ctrip.business.ViewModel;

public class CreateTradeAuthHeadModel extends ViewModel {
    public String command;
    public String charset;
    public String timestamp;
    public String nonce;
    public String version;
    public String format;
}
