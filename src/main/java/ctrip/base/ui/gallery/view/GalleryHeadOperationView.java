/*
 * Header bar of the image gallery with share, download, custom-image and album buttons, plus the
 * long-press action sheet for the shown image. A constructor calls init, which inflates the layout
 * and wires all four buttons to this view's onClick, but only when the context resolves to an
 * Activity. All buttons start hidden because the flags start false; setButtonsData later supplies
 * the GalleryOption and current ImageItem, derives the flags and applies them. Clicks and
 * long-press menu choices call the same private handlers: share, download, the custom-button
 * listener and the album listener. Share and download clicks, and every menu choice or cancel, are
 * logged to UBT with fields built by getLogMap.
 */
package ctrip.base.ui.gallery.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.android.basebusiness.ui.ActionSheet;
import ctrip.android.bus.Bus;
import ctrip.android.commoncomponent.R;
import ctrip.base.commoncomponent.util.ComponentApiProvideUtil;
import ctrip.base.ui.gallery.Gallery;
import ctrip.base.ui.gallery.GalleryHelper;
import ctrip.base.ui.gallery.GalleryView;
import ctrip.base.ui.gallery.ImageItem;
import ctrip.base.ui.gallery.PhotoViewDetailActivity;
import ctrip.base.ui.gallery.util.GalleryUtil;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.foundation.util.LogUtil;
import ctrip.foundation.util.UBTLogUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The view is its own click listener, and onClick tells the four buttons apart by reference.
 */
public class GalleryHeadOperationView extends FrameLayout implements View.OnClickListener{
    public static ChangeQuickRedirect changeQuickRedirect;
    private IconFontView shareBtn;
    private IconFontView downloadBtn;
    private ViewGroup customLayout;
    private IconFontView imgAlbumBtn;
    private ImageView imgCustomBtn;
    //保存Activity
    private Activity activity;
    //是否支持下载
    private boolean isShowDownload;
    //是否支持分享
    private boolean isShowShareBtn;
    //是否支持自定义功能
    private boolean isShowCustomBtn;
    //是否显示相册按钮
    private boolean isShowAlbumBtn;
    //当前图片
    private ImageItem imageItem;
    /**
     * Set only by setButtonsData; while it is null, all four visibility flags are false and share
     * falls to the default native path.
     */
    private GalleryView.GalleryOption mGalleryOption;
    /**
     * These labels are both the action-sheet menu text and the keys onItemSelected compares
     * against, so changing one changes both; the static getters expose them.
     */
    private static String DOWNLOAD_NAME = "保存图片";
    private static String QR_NAME = "识别图中二维码";
    private static String SHARE_NAME = "分享";

    private void init(){
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,41863,new Class[0],Void.TYPE).isSupported){

        }else {
            // The button fields are assigned only past this point, and initButtonsVisibility and
            // setButtonsData both read them.
            activity = CTVideoPlayerUtil.scanForActivity(getContext());
            if (activity == null) {
                return;
            }
            // attachToRoot is true, so the inflated layout becomes this FrameLayout's child and
            // the lookups below search it.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.common_view_gallery_head_operation_view, this, true);
            shareBtn = view.findViewById(R.id.gallery_head_icon_share);
            downloadBtn = view.findViewById(R.id.gallery_head_icon_download);
            imgCustomBtn = view.findViewById(R.id.gallery_head_icon_img_custom);
            customLayout = view.findViewById(R.id.gallery_head_icon_img_custom_layout);
            imgAlbumBtn = view.findViewById(R.id.gallery_head_icon_img_album);
            shareBtn.setOnClickListener(this);
            downloadBtn.setOnClickListener(this);
            imgCustomBtn.setOnClickListener(this);
            imgAlbumBtn.setOnClickListener(this);
            // At construction every flag is still false, so all four buttons begin hidden until
            // setButtonsData runs.
            initButtonsVisibility();
        }
    }
    private void initButtonsVisibility(){
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,41865,new Class[0],Void.TYPE).isSupported){

        }else {
            downloadBtn.setVisibility(isShowDownload ? VISIBLE : GONE);
            shareBtn.setVisibility(isShowShareBtn ? VISIBLE : GONE);
            // For the custom button the wrapping layout is hidden, not the ImageView itself.
            customLayout.setVisibility(isShowCustomBtn ? VISIBLE : GONE);
            imgAlbumBtn.setVisibility(isShowAlbumBtn ? VISIBLE : GONE);
        }
    }


    public GalleryHeadOperationView(@NonNull Context context) {
        super(context);
        init();
    }

    public GalleryHeadOperationView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GalleryHeadOperationView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    public void onClick(View v) {
        if(PatchProxy.proxy(new Object[]{v},this,changeQuickRedirect,false,41866,new Class[]{View.class},Void.TYPE).isSupported){

        }else {
            // Share and download clicks are logged after their handler runs; custom and album
            // clicks are not logged.
            if (shareBtn == v) {
                onClickShareBtn();
                actionLog("share");
            } else if (downloadBtn == v) {
                onClickDownloadBtn();
                actionLog("download");
            } else if(imgCustomBtn == v){
                onClickCustomBtn();
            } else if(imgAlbumBtn == v){
                onClickAlbumBtn();
            }

        }
    }

    //相册列表按钮
    private void onClickAlbumBtn(){
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,41869,new Class[0],Void.TYPE).isSupported){

        }else {
            // Only reachable when the album button is visible, which setButtonsData allows only
            // when option.listener is non-null; the check repeats that condition.
            if (mGalleryOption != null && mGalleryOption.listener != null) {
                mGalleryOption.listener.onCalleryClick();
            }

        }
    }
    //自定义按钮
    private void onClickCustomBtn(){
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,41870,new Class[0],Void.TYPE).isSupported){

        }else {
            // operationListener stays null until setOnClickHeadOperationListener is called, and
            // then the click does nothing; the current image is passed along.
            if (operationListener != null) {
                operationListener.onClickCustomBtnListener(imageItem);
            }

        }
    }
    //下载按钮点击事件
    private void onClickDownloadBtn(){
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,41868,new Class[0],Void.TYPE).isSupported){

        }else {
            // Saves whichever item setButtonsData last stored.
            GalleryHelper.savePhotoAction(activity, imageItem);
        }
    }
    //点击分享按钮事件
    private void onClickShareBtn() {
        if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,41867,new Class[0],Void.TYPE).isSupported){

        }else {
            // Three share paths in priority order: a non-empty shareDataListJSONArray on the
            // option, then option.shareClickListener, then the built-in native share dialog.
            if (mGalleryOption != null && mGalleryOption.shareDataListJSONArray != null && mGalleryOption.shareDataListJSONArray.length() > 0) {
                //说明调用方设置过分享类型
                JSONArray jsonArray = mGalleryOption.shareDataListJSONArray;
                try {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        // optJSONObject returns the array's own element, so this writes the
                        // current image URL into the option's shared array; the next share from
                        // another image overwrites imageUrl with that image's largeUrl.
                        object.put("imageUrl", imageItem.largeUrl);
                        jsonArray.put(i, object);
                    }

                } catch (Exception e) {
                }
                ComponentApiProvideUtil.callShareAction(getContext(), null, jsonArray, Gallery.galleryBusinessCode, false, null);
                return;
            }
            // Exceptions from the listener or the default path, such as a null imageItem, are
            // logged and otherwise ignored.
            try {
                if (mGalleryOption != null && mGalleryOption.shareClickListener != null) {
                    mGalleryOption.shareClickListener.onShareBtnClick(imageItem);
                    return;
                }
                String preStr = "来自携程APP";
                String useTitle = "分享图片";
                String url = imageItem.largeUrl;
                // The large URL is passed twice, and the prefix and title strings are fixed.
                GalleryHelper.createNativeShareDataSource(preStr, useTitle, url, url);
                GalleryHelper.showShareDialog(activity, imageItem.largeUrl);
            } catch (Exception e) {
                LogUtil.e("GalleryView", e.getMessage());
            }
        }
    }

    //按钮UBT
    private void actionLog(String action){
        if(PatchProxy.proxy(new Object[]{action},this,changeQuickRedirect,false,41872,new Class[]{String.class},Void.TYPE).isSupported){

        }else {
            // Button clicks use the imageview_action event, while longClickActionLog uses
            // imageview_press with the same base map.
            Map<String, Object> map = getLogMap();
            map.put("action", action);
            UBTLogUtil.logAction("c_platform_imageview_action", map);
        }
    }
    //长按某一弹窗的UBT
    private void longClickActionLog(String action){
        if(PatchProxy.proxy(new Object[]{action},this,changeQuickRedirect,false,41873,new Class[]{String.class},Void.TYPE).isSupported){

        }else {
            Map<String, Object> map = getLogMap();
            map.put("action", action);
            UBTLogUtil.logAction("c_platform_imageview_press", map);
        }
    }
    //日志Map
    public Map<String, Object> getLogMap(){
        PatchProxyResult result = PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,41874,new Class[0],Map.class);
        if(result.isSupported){
            return (Map)result.result;
        }else {
            Map<String, Object> map = new HashMap<>();
            if (mGalleryOption != null) {
                map.put("biztype", mGalleryOption.buName);
            }
            if (activity instanceof PhotoViewDetailActivity) {
                map.put("mode", "page");
            } else {
                map.put("mode", "layer");
            }
            return map;
        }
    }

    //长按弹窗
    public boolean onLongClickDialog(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap},this,changeQuickRedirect,false,41871,new Class[]{Bitmap.class},Boolean.TYPE);
        if(result.isSupported){
            return (Boolean) result.result;
        }else {
            long sTime = System.currentTimeMillis();
            if (bitmap == null) {
                return false;
            }
            String  qrContent = (String) Bus.callData(null, "qrcode/decodeBitmap2Url", bitmap);
            LogUtil.d("pageViewAdapter", "qr cost time = " + (System.currentTimeMillis() - sTime));
            ActionSheet actionSheet = new ActionSheet(activity);
            boolean isEmpty = true;
            // Items are added in the order download, share, QR, and each only when its flag is set
            // or QR content was found.
            if (isShowDownload) {
                actionSheet.addMenuItem(DOWNLOAD_NAME);
                isEmpty = false;
            }
            if (isShowShareBtn) {
                actionSheet.addMenuItem(SHARE_NAME);
                isEmpty = false;
            }
            if (!TextUtils.isEmpty(qrContent)) {
                actionSheet.addMenuItem(QR_NAME);
                isEmpty = false;
            }
            actionSheet.setCancelable(true);
            actionSheet.setCanceledOnTouchOutside(true);
            // The cancel settings above are applied even when the sheet is then dropped unshown.
            if (isEmpty) {
                return false;
            }
            actionSheet.setMenuListener(new ActionSheet.MenuListener() {
                @Override
                public void onItemSelected(int index, String menuContent) {
                    if(PatchProxy.proxy(new Object[]{new Integer(index),menuContent},this,changeQuickRedirect,false,41878,new Class[]{Integer.TYPE,String.class},Void.TYPE).isSupported){

                    }else {
                        // Choices are matched by label, not index, because indexes shift with the
                        // flags; with download hidden, share sits at index 0.
                        if (SHARE_NAME.equals(menuContent)) {
                            onClickShareBtn();
                            longClickActionLog("share");
                        } else if (QR_NAME.equals(menuContent)) {
                            try {
                                // A failed QR jump is caught and the content is logged, and the
                                // qrcode action is logged in either case.
                                GalleryUtil.jumpFromQRcode(activity, qrContent);
                            } catch (Exception e) {
                                if (qrContent != null) {
                                    LogUtil.e("unknown qr content: " + qrContent);
                                }
                            }
                            longClickActionLog("qrcode");
                        } else if (DOWNLOAD_NAME.equals(menuContent)) {
                            onClickDownloadBtn();
                            longClickActionLog("download");
                        }
                        // Any selection, even an unmatched label, closes the sheet.
                        actionSheet.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    if(PatchProxy.proxy(new Object[0],this,changeQuickRedirect,false,41879,new Class[0],Void.TYPE).isSupported){

                    }else {
                        // Dismissing without a choice is logged as "cancel".
                        longClickActionLog("cancel");
                    }
                }
            });
            actionSheet.show();
        }
        return true;
    }

    /**
     * Callback for the custom-image button, given the current ImageItem.
     */
    public interface OnClickHeadOperationListener{
        void onClickCustomBtnListener(ImageItem imageItem);
    }
    private OnClickHeadOperationListener operationListener;

    //分享按钮文案
    public static String getShareName() {
        return SHARE_NAME;
    }
    //qr按钮文案
    public static String getQrName() {
        return QR_NAME;
    }
    //download按钮文案
    public static String getDownloadName() {
        return DOWNLOAD_NAME;
    }
    //设置需要那些按钮及其点击事件
    public void setButtonsData(GalleryView.GalleryOption option, ImageItem currentItem){
        if(PatchProxy.proxy(new Object[]{option,currentItem},this,changeQuickRedirect,false,41864,new Class[]{GalleryView.GalleryOption.class,ImageItem.class},Void.TYPE).isSupported){

        }else {
            this.mGalleryOption = option;
            this.imageItem = currentItem;
            // Share shows when not hidden or when a shareClickListener exists, so
            // needHideShareBtn=true with a listener set still shows it; a null option clears all
            // four flags.
            isShowDownload = option != null && !option.needHideTopDowloadBtn;
            isShowShareBtn = option != null && (!option.needHideShareBtn || option.shareClickListener != null);
            isShowCustomBtn = option != null && option.rightCustomBitmap != null;
            isShowAlbumBtn = option != null && option.listener != null;
            initButtonsVisibility();
            // With a null option the previous custom bitmap stays on the ImageView, though its
            // layout is now hidden.
            if (option != null) {
                imgCustomBtn.setImageBitmap(option.rightCustomBitmap);
            }
        }
    }
    public void setOnClickHeadOperationListener(OnClickHeadOperationListener onClickHeadOperationListener){
        // Passing null disables the custom-button callback.
        this.operationListener = onClickHeadOperationListener;
    }

    /**
     * 供内部类访问私有成员的静态方法
     */
    public static Activity getActivity(GalleryHeadOperationView galleryHeadOperationView) {
        return galleryHeadOperationView.activity;
    }
    /**
     * These static helpers call the handlers directly and skip the action logging that onClick
     * performs.
     */
    public static void invokeShareClick(GalleryHeadOperationView galleryHeadOperationView) {
        if(PatchProxy.proxy(new Object[]{galleryHeadOperationView},null,changeQuickRedirect,true,41875,new Class[]{GalleryHeadOperationView.class},Void.TYPE).isSupported){
            return;
        }
        galleryHeadOperationView.onClickShareBtn();
    }
    public static void invokeDownloadClick(GalleryHeadOperationView galleryHeadOperationView) {
        if(PatchProxy.proxy(new Object[]{galleryHeadOperationView},null,changeQuickRedirect,true,41877,new Class[]{GalleryHeadOperationView.class},Void.TYPE).isSupported){
            return;
        }
        galleryHeadOperationView.onClickDownloadBtn();
    }
    public static void invokeLongClickActionLog(GalleryHeadOperationView galleryHeadOperationView, String s) {
        if(PatchProxy.proxy(new Object[]{galleryHeadOperationView,s},null,changeQuickRedirect,true,41876,new Class[]{GalleryHeadOperationView.class,String.class},Void.TYPE).isSupported){
            return;
        }
        galleryHeadOperationView.longClickActionLog(s);
    }
}
