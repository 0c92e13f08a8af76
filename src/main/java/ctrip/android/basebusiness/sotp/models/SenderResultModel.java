package ctrip.android.basebusiness.sotp.models;

import java.io.Serializable;

/**
 * The result of one sent service, carried by the exchange model that sent it.
 */
public class SenderResultModel implements Serializable {
}
