/*
 * Holds only the callback through which IM contact rows report a tapped contact.
 */
package ctrip.business.share.content.imlist;

import ctrip.business.share.content.bean.CTShareIMUserItem;

public class CTShareIMListAdapter {

    public interface OnItemClickListener {
        void onItemClick(CTShareIMUserItem item);
    }
}
