package ctrip.base.ui.gallery;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import java.io.OutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ctrip.android.basebusiness.utils.CommonUtil;
import ctrip.base.commoncomponent.util.ComponentApiProvideUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.business.imageloader.listener.ImageLoadListener;

/** Saving a gallery picture to the device album, and sharing it. */
public class GalleryHelper {

    /** Loads the large picture (else the small one) and adds it to the device's pictures. */
    public static void savePhotoAction(final Activity activity, final ImageItem item) {
        if (activity == null || item == null) {
            return;
        }
        String url = !TextUtils.isEmpty(item.largeUrl) ? item.largeUrl : item.smallUrl;
        CtripImageLoader.getInstance().loadBitmap(url, new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build(),
                new ImageLoadListener() {
                    @Override
                    public void onLoadingStarted(String uri, ImageView view) {
                    }

                    @Override
                    public void onLoadingFailed(String uri, ImageView view, Throwable failReason) {
                        CommonUtil.showToast("保存失败");
                    }

                    @Override
                    public void onLoadingComplete(String uri, ImageView view, Bitmap bitmap) {
                        CommonUtil.showToast(bitmap != null && saveToAlbum(activity.getContentResolver(), bitmap, item.name) ? "已保存到相册" : "保存失败");
                    }
                });
    }

    /** Adds the bitmap to the device's pictures as a JPEG; false (and no row left) when it can't. */
    private static boolean saveToAlbum(ContentResolver resolver, Bitmap bitmap, String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, (TextUtils.isEmpty(name) ? "gallery" : name) + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        Uri uri = null;
        try {
            uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = resolver.openOutputStream(uri)) {
                if (out != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                    return true;
                }
            }
        } catch (Exception e) {
            android.util.Log.w("GalleryHelper", "saving to the album failed", e);
        }
        if (uri != null) {
            resolver.delete(uri, null, null);
        }
        return false;
    }

    /**
     * Keeps the native share source of the current picture (title, text and links) for the next
     * showShareDialog that is given the picture's URL instead of share data.
     */
    public static void createNativeShareDataSource(String text, String title, String imageUrl, String linkUrl) {
        JSONObject item = new JSONObject();
        try {
            item.put("title", title);
            item.put("text", text);
            item.put("imageUrl", imageUrl);
            item.put("linkUrl", linkUrl);
        } catch (JSONException ignored) {
        }
        Gallery.nativeShareDataSourceListener = new JSONArray().put(item);
    }

    /**
     * Shares through the app's share action; shareData is a JSON array of share items, or the URL
     * of the picture whose native share source was made last.
     */
    public static void showShareDialog(Activity activity, String shareData) {
        if (activity == null || TextUtils.isEmpty(shareData)) {
            return;
        }
        try {
            JSONArray items;
            if (shareData.trim().startsWith("[")) {
                items = new JSONArray(shareData);
            } else if (Gallery.nativeShareDataSourceListener instanceof JSONArray) {
                items = (JSONArray) Gallery.nativeShareDataSourceListener;
                items.getJSONObject(0).put("imageUrl", shareData);
            } else {
                CommonUtil.showToast("分享失败");
                return;
            }
            ComponentApiProvideUtil.callShareAction(activity, null, items, Gallery.galleryBusinessCode, false, null);
        } catch (JSONException e) {
            CommonUtil.showToast("分享失败");
        }
    }
}
