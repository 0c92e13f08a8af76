package ctrip.business.share.content;

import java.util.ArrayList;
import java.util.List;

import ctrip.business.share.content.bean.CTShareIMUserItem;

/**
 * The IM contacts offered on the share sheet. The app keeps no list of recent IM contacts, so
 * there are none to offer whatever the channels.
 */
public class CTShareContentDataManager {

    public static List<CTShareIMUserItem> getIMUserListWithShareTypes(int shareTypes) {
        return new ArrayList<>();
    }
}
