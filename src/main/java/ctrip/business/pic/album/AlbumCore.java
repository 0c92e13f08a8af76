/*
 * Opens the image picker activity for a result and turns its answer into album callbacks. start
 * keeps the callback in one static slot and launches the picker with the config's maximum count.
 * The host must forward its onActivityResult to the static onActivityResult, which empties the
 * slot and reports either the picked images or a cancel. Because the slot is static, a second
 * start before a result replaces the first caller's callback.
 */
package ctrip.business.pic.album;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import ctrip.business.pic.album.core.AlbumCallback;
import ctrip.business.pic.album.core.AlbumConfig;
import ctrip.business.pic.album.model.ImagePickerImageInfo;
import ctrip.business.pic.picupload.ImagePicker;
import ctrip.business.pic.picupload.ImagePickerActivity;

/**
 * Starts the album picker (ImagePickerActivity) for a result. The host activity hands its
 * onActivityResult to {@link #onActivityResult}, which reports the pick to the callback.
 */
public class AlbumCore {
    public static final int REQUEST_CODE = 0x4c42;
    /**
     * Static so the static onActivityResult can reach it without the AlbumCore instance.
     */
    private static AlbumCallback pendingCallback;

    private final AlbumConfig config;

    private AlbumCore(AlbumConfig config) {
        this.config = config;
    }

    public static AlbumCore create(AlbumConfig config) {
        return new AlbumCore(config);
    }

    public void start(Activity activity, AlbumCallback callback) {
        pendingCallback = callback;
        Intent intent = new Intent(activity, ImagePickerActivity.class);
        intent.putExtra(ImagePickerActivity.EXTRA_MAX_SELECT_COUNT, config.getMaxCount());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    /** True when the result was the album's. */
    @SuppressWarnings("unchecked")
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE || pendingCallback == null) {
            return false;
        }
        AlbumCallback callback = pendingCallback;
        // Cleared before reporting, so a repeated result with this request code returns false
        // instead of calling back twice.
        pendingCallback = null;
        ArrayList<ImagePicker.ImageInfo> picked = null;
        if (resultCode == Activity.RESULT_OK && data != null) {
            picked = (ArrayList<ImagePicker.ImageInfo>) data.getSerializableExtra(ImagePickerActivity.RESULT_IMAGES);
        }
        // A cancelled pick, a missing intent and an absent image list all end in
        // imageSelectedCancel.
        if (picked == null) {
            callback.imageSelectedCancel();
            return true;
        }
        ArrayList<ImagePickerImageInfo> images = new ArrayList<>();
        for (ImagePicker.ImageInfo info : picked) {
            ImagePickerImageInfo image = new ImagePickerImageInfo();
            image.imagePath = info.imagePath;
            image.originImagePath = info.originImagePath;
            images.add(image);
        }
        callback.imageSelected(images);
        return true;
    }
}
