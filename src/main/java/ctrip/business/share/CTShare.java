package ctrip.business.share;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ctrip.business.share.content.bean.CTShareTemplateItem;

/** The share entry: the channels, the listeners of the share sheet, and opening it. */
public class CTShare {

    /** Trace fields shared by the share sheet's traces. */
    public static Map<String, Object> dictionary = new HashMap<>();

    /** Share channels; the standard ones are bits of the sheet's shareTypes. */
    public enum CTShareType {
        CTShareTypeSMS(1, "SMS"),
        CTShareTypeEmail(2, "Email"),
        CTShareTypeCopy(4, "Copy link"),
        CTShareTypeOSMore(8, "More"),
        CTShareTypeIMDetail(0, "IM"),
        CTShareTypeTemplate(0, "Template");

        private final int value;
        private final String title;

        CTShareType(int value, String title) {
            this.value = value;
            this.title = title;
        }

        public int getValue() {
            return value;
        }

        public String getTitle() {
            return title;
        }
    }

    public interface ShareCancelButtonClickedListener {
        void onCancelButtonClicked();
    }

    public interface ShareItemButtonSelectedListener {
        /** A channel of the list was tapped; its tag is the CTShareType or CTShareCustomItem. */
        void onItemButtonSelected(View view);

        void onItemButtonSelected(CTShareType type, Map map);
    }

    public interface CTShareTopRightClickListener {
        void doClick(String json);
    }

    /** Opens the share sheet over the activity with the given channels and rows. */
    public static CTShareDialog showShareDialog(Activity activity, int shareTypes, CTSharePromoModel promoModel, CTTopRightModel topRightModel,
                                                ArrayList<CTShareCustomItem> customItems, ArrayList<CTShareTemplateItem> templateItems,
                                                ShareItemButtonSelectedListener itemListener, ShareCancelButtonClickedListener cancelListener,
                                                CTShareTopRightClickListener topRightListener) {
        Bundle args = new Bundle();
        args.putInt("shareTypes", shareTypes);
        args.putSerializable("promoModel", promoModel);
        args.putSerializable("topRightModel", topRightModel);
        args.putSerializable("customItems", customItems);
        args.putSerializable("shareTemplateItems", templateItems);
        CTShareDialog dialog = new CTShareDialog();
        dialog.setArguments(args);
        dialog.setShareItemButtonSelectedListener(itemListener);
        dialog.setShareCancelButtonClickedListener(cancelListener);
        dialog.setTopRightClickListener(topRightListener);
        dialog.show(activity.getFragmentManager(), "CTShareDialog");
        return dialog;
    }
}
