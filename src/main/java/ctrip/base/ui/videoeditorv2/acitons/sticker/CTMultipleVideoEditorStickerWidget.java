/*
 * A FrameLayout that fills itself from the sticker widget layout resource as soon as any of its
 * three constructors runs.
 */
package ctrip.base.ui.videoeditorv2.acitons.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import ctrip.android.commoncomponent.R;

public class CTMultipleVideoEditorStickerWidget extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CTMultipleVideoEditorStickerWidget(@NonNull Context context) {
        super(context);
        init();
    }

    public CTMultipleVideoEditorStickerWidget(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CTMultipleVideoEditorStickerWidget(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Each constructor calls this after the super constructor, so the view has its context before
     * the layout is inflated into it.
     */
    private void init(){
        // When the patch redirect reports the call as handled, the inflation below is skipped and
        // the widget stays empty.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Passing this view as parent with attachToRoot set to true makes the layout's views
        // direct children of this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.common_multiple_video_editor_sticker_widget, this, true);
    }
}
