package ctrip.android.pay.fastpay;

public class FastPayConstant {
    /** Height (dp) the fast-pay sheets ask for. */
    public static final int FRAGMENT_HEIGHT = 400;
}
