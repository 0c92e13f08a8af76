package ctrip.base.ui.gallery;

import android.app.Activity;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.widget.ImageView;

import org.json.JSONArray;
import org.json.JSONException;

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
                        String saved = bitmap == null ? null : MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap,
                                item.name == null ? "gallery" : item.name, item.name);
                        CommonUtil.showToast(saved != null ? "已保存到相册" : "保存失败");
                    }
                });
    }

    /** Shares through the app's share action; shareData is a JSON array of share items. */
    public static void showShareDialog(Activity activity, String shareData) {
        if (activity == null || TextUtils.isEmpty(shareData)) {
            return;
        }
        try {
            ComponentApiProvideUtil.callShareAction(activity, null, new JSONArray(shareData), Gallery.galleryBusinessCode, false, null);
        } catch (JSONException e) {
            CommonUtil.showToast("分享失败");
        }
    }
}
