/*
 * Holds only the callback through which template rows report a tapped template.
 */
package ctrip.business.share.content.template;

import ctrip.business.share.content.bean.CTShareTemplateItem;

public class CTShareTemplatesAdapter {

    public interface OnItemClickListener {
        void onItemClick(CTShareTemplateItem item);
    }
}
