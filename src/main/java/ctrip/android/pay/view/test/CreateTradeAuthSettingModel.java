/*
 * Plain data holder that gathers the header, order, payment restriction, payment type, merchant
 * and extension models from the init-pay package into one object, without adding any behavior.
 */
package ctrip.android.pay.view.test;

import ctrip.android.pay.business.initpay.model.MerchantInfo;
import ctrip.android.pay.business.initpay.model.OrderExtend;
import ctrip.android.pay.business.initpay.model.OrderInfo;
import ctrip.android.pay.business.initpay.model.PayExtend;
import ctrip.android.pay.business.initpay.model.PayRestrict;
import ctrip.android.pay.business.initpay.model.PaymentType;
import ctrip.android.pay.business.initpay.model.RequestHeader;
import ctrip.business.ViewModel;

public class CreateTradeAuthSettingModel extends ViewModel {
    public RequestHeader header;
    public OrderInfo order;
    public PayRestrict payRestrict;
    public PaymentType paymentType;
    public MerchantInfo merchant;
    public PayExtend payExtend;
    public OrderExtend orderExtend;
}
