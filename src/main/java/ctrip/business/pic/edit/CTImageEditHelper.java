package ctrip.business.pic.edit;

import android.graphics.Bitmap;
import android.graphics.RectF;

/** Where the picture sits in the editor view: the picture fitted into the view, centred. */
public class CTImageEditHelper {
    private final CTImageEditView view;

    CTImageEditHelper(CTImageEditView view) {
        this.view = view;
    }

    /** The picture's rectangle in the view's coordinates (empty before layout or without a picture). */
    public RectF getFrame() {
        Bitmap bitmap = view.getImageBitmap();
        RectF frame = new RectF();
        int w = view.getWidth();
        int h = view.getHeight();
        if (bitmap == null || w == 0 || h == 0) {
            return frame;
        }
        float scale = Math.min(w / (float) bitmap.getWidth(), h / (float) bitmap.getHeight());
        float fw = bitmap.getWidth() * scale;
        float fh = bitmap.getHeight() * scale;
        frame.set((w - fw) / 2f, (h - fh) / 2f, (w + fw) / 2f, (h + fh) / 2f);
        return frame;
    }
}
