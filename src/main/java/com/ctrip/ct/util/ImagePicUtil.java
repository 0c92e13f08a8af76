/*
 * Lets the user pick pictures through the system content picker and hands the result to a
 * callback. The picker is hosted by ImagePickFragment on the current foreground activity. When
 * there is no usable activity, the cancel or fail callback fires at once. Each picked item is
 * first copied into the cache folder by copyToCache. openAlbum then answers with the path of the
 * first copy. openAlbumAndUploadOrReturn instead decodes every copy and answers with JPEG base64
 * data URLs.
 */
package com.ctrip.ct.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Base64;

import androidx.fragment.app.FragmentActivity;

import com.ctrip.ct.model.component.ImagePickFragment;
import com.ctrip.ct.model.dto.UploadMultiResult;
import com.ctrip.ct.model.navigator.CorpActivityNavigator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Picks pictures from the system gallery, as files in the app's cache or as JPEG data. */
public class ImagePicUtil {

    /**
     * Answers of openAlbum: callback gets the cached path of the first picked picture, which is
     * null when the copy failed. imageSelectedCancel covers both an empty pick and having no
     * activity to host the picker.
     */
    public interface UploadSingleImagesCallback {
        void callback(String path);

        void imageSelectedCancel();
    }

    /**
     * Answers of openAlbumAndUploadOrReturn: callback gets all pictures at once. onfailCallBack
     * covers having no activity, an empty pick, and any single picture that can't be copied or
     * decoded.
     */
    public interface H5UploadMultipleImagesManagerCallback {
        void callback(UploadMultiResult result);

        void onfailCallBack();
    }

    /**
     * The intent carries no upper limit: a count above 1 only allows several picks, so
     * openAlbumAndUploadOrReturn trims the picked list to count itself.
     */
    private static Intent albumIntent(int count) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, count > 1);
        return intent;
    }

    /**
     * null stands both for an activity that is not a FragmentActivity and for one that is
     * finishing, and callers treat it as cancel or failure.
     */
    private static FragmentActivity currentActivity() {
        Activity activity = CorpActivityNavigator.getInstance().currentActivity();
        return activity instanceof FragmentActivity && !activity.isFinishing() ? (FragmentActivity) activity : null;
    }

    /** The cache folder that picked and shot pictures and chosen files are put in. */
    public static File pickerFolder(Context context) {
        return new File(context.getCacheDir(), "image_picker");
    }

    /** Copies the picked picture into the cache; its path, or null when it can't be read. */
    static String copyToCache(Context context, Uri uri) {
        File dir = pickerFolder(context);
        // The folder is created only when it is missing; a folder that can't be created gives
        // null.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        // nanoTime keeps names apart for pictures copied in quick succession; the ".jpg" ending is
        // fixed whatever the picked format is.
        File out = new File(dir, "album_" + System.nanoTime() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            // A null stream from the resolver means there is nothing to copy, so the method
            // returns null.
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return out.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }

    public static void openAlbum(int count, boolean allowEdit, final UploadSingleImagesCallback callback) {
        final FragmentActivity activity = currentActivity();
        if (activity == null) {
            callback.imageSelectedCancel();
            return;
        }
        ImagePickFragment.start(activity, albumIntent(count), null, uris -> {
            if (uris == null || uris.length == 0) {
                callback.imageSelectedCancel();
            } else {
                // Only the first uri is used, even when several were picked.
                callback.callback(copyToCache(activity, uris[0]));
            }
        });
    }

    /**
     * Picks up to count pictures and answers each as JPEG data ("data:image/jpeg;base64,...");
     * nothing picked, or a picture that can't be read, is a failure.
     */
    public static void openAlbumAndUploadOrReturn(final int count, boolean upload, boolean allowEdit,
                                                  final H5UploadMultipleImagesManagerCallback callback) {
        final FragmentActivity activity = currentActivity();
        if (activity == null) {
            callback.onfailCallBack();
            return;
        }
        ImagePickFragment.start(activity, albumIntent(count), null, uris -> {
            if (uris == null || uris.length == 0) {
                callback.onfailCallBack();
                return;
            }
            UploadMultiResult result = new UploadMultiResult();
            // Stops at whichever is smaller, the picked list or count, and a count of 0 or less
            // takes every picture. Example: 5 picked with count 3 gives 3 images; with count 0 it
            // gives 5.
            for (int i = 0; i < uris.length && (count <= 0 || i < count); i++) {
                String path = copyToCache(activity, uris[i]);
                // A failed copy or bytes that don't decode as an image end the whole request as a
                // failure, and pictures already encoded are not returned.
                Bitmap bitmap = path == null ? null : BitmapFactory.decodeFile(path);
                if (bitmap == null) {
                    callback.onfailCallBack();
                    return;
                }
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                // Every picture is re-encoded as JPEG at quality 80, so the data URL head is
                // always image/jpeg; NO_WRAP keeps the base64 on one line.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                result.images.add("data:image/jpeg;base64," + Base64.encodeToString(stream.toByteArray(), Base64.NO_WRAP));
            }
            result.count = result.images.size();
            callback.callback(result);
        });
    }
}
