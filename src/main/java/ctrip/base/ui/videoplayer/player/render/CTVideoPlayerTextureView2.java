package ctrip.base.ui.videoplayer.player.render;

import android.content.Context;
import android.view.TextureView;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;

/**
 * The surface the video is drawn on, measured to the video's aspect ratio: fitted inside the
 * player, or cropped to fill it when an embedded player asks for fill.
 */
public class CTVideoPlayerTextureView2 extends TextureView {

    private final CTVideoPlayer player;
    private int videoWidth;
    private int videoHeight;

    public CTVideoPlayerTextureView2(Context context, CTVideoPlayer player) {
        super(context);
        this.player = player;
    }

    public void adaptVideoSize(int width, int height) {
        if (width <= 0 || height <= 0 || (width == videoWidth && height == videoHeight)) {
            return;
        }
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    /** Re-applies the scaling mode after the window mode changed. */
    public void updateTextureViewLayer() {
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (videoWidth <= 0 || videoHeight <= 0 || width <= 0 || height <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        boolean fill = player != null && player.isEmbedWindow()
                && player.getScalingModeInEmbedEnum() == CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_FILL;
        float scale = fill ? Math.max((float) width / videoWidth, (float) height / videoHeight)
                : Math.min((float) width / videoWidth, (float) height / videoHeight);
        setMeasuredDimension(Math.round(videoWidth * scale), Math.round(videoHeight * scale));
    }
}
