/*
 * Launches the system camera through ImagePickFragment and has it write to a timestamped file in
 * the picker folder. When the camera returns, it reports to an ImagePickerCallback. A result
 * counts as success only when that file exists and is not empty. The success list then holds that
 * one file's absolute path.
 */
package com.ctrip.ct.model.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.model.dto.CameraOption;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;
import com.ctrip.ct.model.protocol.ImagePickerCallback;
import com.ctrip.ct.util.ImagePicUtil;

import java.io.File;
import java.util.ArrayList;

/** Takes a picture with the system camera into a file of the app's cache. */
public class ImagePicker {

    public static class ImageInfo {
        public String originImagePath;
    }

    public void startMediaEngine(CameraOption option, final ImagePickerCallback callback) {
        Activity activity = CorpActivityNavigator.getInstance().currentActivity();
        // ImagePickFragment needs a FragmentActivity to host it, and a finishing activity cannot
        // start the camera.
        if (!(activity instanceof FragmentActivity) || activity.isFinishing()) {
            callback.onPickFailed();
            return;
        }
        File dir = ImagePicUtil.pickerFolder(activity);
        if (!dir.exists() && !dir.mkdirs()) {
            callback.onPickFailed();
            return;
        }
        final File photo = new File(dir, "camera_" + System.currentTimeMillis() + ".jpg");
        Uri output;
        try {
            // The authority must match the app's FileProvider. If the provider cannot map this
            // file, a plain file uri is used instead.
            output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", photo);
        } catch (IllegalArgumentException e) {
            output = Uri.fromFile(photo);
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        // Lets the camera app write to the content uri passed as the output.
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        ImagePickFragment.start((FragmentActivity) activity, intent, output, uris -> {
            if (uris == null) {
                callback.onPickCancel();
            } else if (!photo.isFile() || photo.length() == 0) {
                callback.onPickFailed();
            } else {
                ArrayList<ImageInfo> list = new ArrayList<>();
                ImageInfo info = new ImageInfo();
                info.originImagePath = photo.getAbsolutePath();
                list.add(info);
                callback.onPickSuccess(list);
            }
        });
    }
}
