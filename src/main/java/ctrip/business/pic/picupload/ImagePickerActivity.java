/*
 * Each getter reads the launching intent's extra anew, falling back to a fixed default, so the
 * picker fragment sees the intent's settings whenever it asks. The fragment is created once and
 * found again by its tag after the activity is recreated. Results are only set here, except for a
 * cropped picture handed back in onActivityResult, which also finishes the activity.
 */
package ctrip.business.pic.picupload;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;

import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;

/**
 * Hosts the album picker ({@link ImagePickerFragment}); its settings come from the intent extras
 * below. The picked pictures come back as RESULT_OK with the ImagePicker.ImageInfo list under
 * {@link #RESULT_IMAGES}; a cancel gives RESULT_CANCELED.
 */
public class ImagePickerActivity extends FragmentActivity {
    public static final String EXTRA_CAN_EDIT = "canEdit";
    public static final String EXTRA_PICKER_TYPE = "pickerType";
    public static final String EXTRA_MAX_IMAGE_FILE_SIZE = "maxImageFileSize";
    public static final String EXTRA_CHANNEL = "channel";
    public static final String EXTRA_PUBLIC = "isPublic";
    public static final String EXTRA_NEED_PIC_INFO = "needPicInfo";
    public static final String EXTRA_FORCE_UPLOAD = "forceUpload";
    public static final String EXTRA_WHITE_TITLE = "whiteTitle";
    public static final String EXTRA_SHOW_CAMERA = "showCamera";
    public static final String EXTRA_TEMP_FOLDER = "tempFolder";
    public static final String EXTRA_MAX_SELECT_COUNT = "maxSelectCount";
    public static final String RESULT_IMAGES = "images";

    private ImagePickerFragment pickerFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the FragmentManager restores the fragment by itself; adding a new one
        // would give two pickers.
        if (savedInstanceState == null) {
            pickerFragment = new ImagePickerFragment();
            CtripFragmentExchangeController.initFragment(getSupportFragmentManager(), pickerFragment, "ImagePickerFragment");
        } else {
            pickerFragment = (ImagePickerFragment) getSupportFragmentManager().findFragmentByTag("ImagePickerFragment");
        }
    }

    public boolean getCanEdit() {
        return getIntent().getBooleanExtra(EXTRA_CAN_EDIT, false);
    }

    /** 0: local thumbnail and scaled copies; 1: uploaded. */
    public int getPickerType() {
        return getIntent().getIntExtra(EXTRA_PICKER_TYPE, 0);
    }

    public int getMaxImageFileSize() {
        // Defaults to 200 * 1024 = 204800 bytes.
        return getIntent().getIntExtra(EXTRA_MAX_IMAGE_FILE_SIZE, 200 * 1024);
    }

    public String getChannel() {
        return getIntent().getStringExtra(EXTRA_CHANNEL);
    }

    public boolean isPublic() {
        return getIntent().getBooleanExtra(EXTRA_PUBLIC, false);
    }

    public boolean isNeedPicInfo() {
        return getIntent().getBooleanExtra(EXTRA_NEED_PIC_INFO, false);
    }

    public boolean isForceUpload() {
        return getIntent().getBooleanExtra(EXTRA_FORCE_UPLOAD, false);
    }

    public boolean isWhiteTitle() {
        return getIntent().getBooleanExtra(EXTRA_WHITE_TITLE, false);
    }

    public boolean isShowCamera() {
        // The camera entry is shown unless the caller sets this to false; every other flag here
        // defaults to false.
        return getIntent().getBooleanExtra(EXTRA_SHOW_CAMERA, true);
    }

    public String getTempFolderPath() {
        return getIntent().getStringExtra(EXTRA_TEMP_FOLDER);
    }

    public int getMaxSelectCount() {
        // At most nine pictures unless the caller says otherwise.
        return getIntent().getIntExtra(EXTRA_MAX_SELECT_COUNT, 9);
    }

    public void onImagePickerSelected(ArrayList<ImagePicker.ImageInfo> images) {
        // The list goes into the intent as a Serializable, which both ArrayList and
        // ImagePicker.ImageInfo are. The activity is not finished here.
        setResult(Activity.RESULT_OK, new Intent().putExtra(RESULT_IMAGES, images));
    }

    public void onImagePickerCanceled() {
        setResult(Activity.RESULT_CANCELED);
    }

    /** The crop screen's picture (request 0x123) is handed back, or uploaded for picker type 1. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result of request 0x123 with data goes on; any other request or result
        // is ignored.
        if (requestCode != 0x123 || resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        String cropped = data.getStringExtra("image-path");
        // For picker type 1, the fragment uploads the single cropped path with this intent's
        // channel, public and picture-info settings. If the fragment can't be found, the local
        // path is handed back instead.
        if (getPickerType() == 1 && pickerFragment != null) {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(cropped);
            pickerFragment.uploadImage(paths, getChannel(), isPublic(), isNeedPicInfo(), null);
            return;
        }
        // The cropped file serves as both the origin path and the image path; thumbnailPath stays
        // null.
        ImagePicker.ImageInfo info = new ImagePicker.ImageInfo();
        info.originImagePath = cropped;
        info.imagePath = cropped;
        ArrayList<ImagePicker.ImageInfo> images = new ArrayList<>();
        images.add(info);
        onImagePickerSelected(images);
        finish();
    }
}
