/*
 * Keeps the cover's scale type in step with the player it belongs to. It starts as fit-center and
 * is worked out again after each player or bitmap change. It becomes center-crop only when the
 * player is embedded and its embed scaling mode is aspect fill.
 */
package ctrip.base.ui.videoplayer.player.render;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.widget.ImageView;

import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;

/**
 * The cover image of a video: filled like the video itself (crop in an embedded player set to
 * fill, else fit whole).
 */
public class VideoCoverScaleImageView extends ImageView {

    private CTVideoPlayer player;

    public VideoCoverScaleImageView(Context context) {
        this(context, null);
    }

    public VideoCoverScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public void setImagePlayer(CTVideoPlayer player) {
        this.player = player;
        updateScaleType();
    }

    public void setBitmapRes(Bitmap bitmap) {
        // The scale type is worked out before each new bitmap, because the player's window mode or
        // scaling may have changed since setImagePlayer.
        updateScaleType();
        setImageBitmap(bitmap);
    }

    private void updateScaleType() {
        boolean fill = player != null && player.isEmbedWindow()
                && player.getScalingModeInEmbedEnum() == CTVideoPlayerModel.ScalingModeInEmbedEnum.ASPECT_FILL;
        setScaleType(fill ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }
}
