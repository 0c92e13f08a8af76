package ctrip.android.pay.business.common.callback;

/** The end of a quick-pay agreement signing: 1 signed, anything else not. */
public interface IPayAgreementSignedCallback {
    void onResult(int signResult);
}
