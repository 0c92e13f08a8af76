package ctrip.business.pic.edit.imagesedit;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

/**
 * The multi-image editor's screen. So far it holds its top menu bar, which is hidden while a
 * sticker's text is being edited; the editor's pages and controller are not built yet.
 */
public class CTMultipleImagesEditActivity extends Activity {
    private View topMenuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        topMenuView = new LinearLayout(this);
        root.addView(topMenuView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 120));
        setContentView(root);
    }

    public void setTopMenuViewVisibility(boolean visible) {
        if (topMenuView != null) {
            topMenuView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
