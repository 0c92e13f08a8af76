package ctrip.business.pay.bus.model;

import java.io.Serializable;
import java.util.ArrayList;

/** The order's extra description (title and content) and its detail rows. */
public class PayOrderAdditionalInfoModel implements Serializable {
    public CharSequence descriptionTitle;
    public CharSequence descriptionContent;
    public ArrayList<PayOrderAdditionalDetailInfoModel> detailInfoList;

    public void setDescriptionTitle(CharSequence title) {
        descriptionTitle = title;
    }

    public void setDectriptionContent(CharSequence content) {
        descriptionContent = content;
    }
}
