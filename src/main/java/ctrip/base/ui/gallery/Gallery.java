package ctrip.base.ui.gallery;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import ctrip.foundation.util.UBTLogUtil;

/** Entry points of the gallery screens and the state they share. */
public class Gallery {

    public static final int REQUEST_LARGE_IMAGES = 0x4761;

    /** Share data handed over by a web page; cleared when a grid screen closes. */
    public static String hybridShareDataList;
    /** Native share source of the current gallery, if the caller gave one. */
    public static Object nativeShareDataSourceListener;
    public static String galleryBusinessCode;
    /** Set when the large images were opened from the grid (false) or directly. */
    public static boolean isShowGallaryFromLargeImage;

    /** Opens the large-image screen at position; the grid's category and scroll come back in the result. */
    public static void showLargeImages(Activity activity, ArrayList<ImageItem> images, int position, int scrollX,
                                       int categoryIndex, String shareDataList, String rightCustomImageStrings) {
        Intent intent = detailIntent(activity, images, position, scrollX, categoryIndex);
        intent.putExtra("ShareDataList", shareDataList);
        intent.putExtra("rightCustomImageStrings", rightCustomImageStrings);
        activity.startActivityForResult(intent, REQUEST_LARGE_IMAGES);
    }

    /** The device-album variant: the image list itself comes back in the result. */
    public static void showStroageLargeImages(Activity activity, ArrayList<ImageItem> images, int position, int scrollX, int categoryIndex) {
        Intent intent = detailIntent(activity, images, position, scrollX, categoryIndex);
        intent.putExtra(GalleryDetailActivity.EXTRA_FROM_STORAGE, true);
        activity.startActivityForResult(intent, REQUEST_LARGE_IMAGES);
    }

    private static Intent detailIntent(Activity activity, ArrayList<ImageItem> images, int position, int scrollX, int categoryIndex) {
        Intent intent = new Intent(activity, GalleryDetailActivity.class);
        intent.putParcelableArrayListExtra("gallery_images", images);
        intent.putExtra("position", position);
        intent.putExtra("scrollX", scrollX);
        intent.putExtra("index", categoryIndex);
        return intent;
    }

    /** Fills the category names (after the ones already there) and each category's images, in list order. */
    public static void parseModle(ArrayList<ImageItem> images, ArrayList<String> categories, HashMap<String, ArrayList<ImageItem>> byCategory) {
        if (images == null) {
            return;
        }
        for (ImageItem item : images) {
            if (item == null || TextUtils.isEmpty(item.category)) {
                continue;
            }
            ArrayList<ImageItem> list = byCategory.get(item.category);
            if (list == null) {
                list = new ArrayList<>();
                byCategory.put(item.category, list);
                if (!categories.contains(item.category)) {
                    categories.add(item.category);
                }
            }
            list.add(item);
        }
    }

    private static Map<String, Object> logBase() {
        Map<String, Object> map = new HashMap<>();
        map.put("biztype", galleryBusinessCode == null ? "" : galleryBusinessCode);
        return map;
    }

    public static void logCode(String code) {
        UBTLogUtil.logAction(code, logBase());
    }

    public static void logTrace(String code) {
        UBTLogUtil.logTrace(code, logBase());
    }

    /** A tap on the description of the large-image layer. */
    public interface OnDescriptionClickListener {
        void onDescriptionClick(GalleryCallbackModel model);
    }

    /** The share button, when the caller shares by itself. */
    public interface onGalleryShareClickListener {
        void onShareBtnClick(ImageItem item);
    }

    /** The author row and praise of an item: the caller follows, praises, opens the author. */
    public interface OnGalleryUserInfoClickListener {
        void onClickUserHead(ImageItem item);

        void onClickAttention(ImageItem item);

        /** Answers the praise count text to show after the praise changed. */
        String onClickPraise(ImageItem item, boolean isPraise);
    }

    /** The caller's own button at the top right (rightCustomBitmap). */
    public interface OnRightCustomClickListener {
        void onRightCustomClick(ImageItem item);
    }

    /** The user swiped past the last item while scroll-right tips are set. */
    public interface OnScrollRightEndBlockListener {
        void onScrollRightEnd();
    }
}
