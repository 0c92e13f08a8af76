/*
 * Pairs a header model with a body model and adds no behavior.
 */
package ctrip.android.pay.view.test;

import ctrip.business.ViewModel;

public class CreateTradeAuthModel extends ViewModel{
    public CreateTradeAuthHeadModel head;
    public CreateTradeAuthBodyModel body;

}
