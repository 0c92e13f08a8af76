/*
 * Builds sticker views on top of an image editor and keeps them in step with the editor's shared
 * allStickersV2 list and the container that holds them. addStickerV2 wraps a template view in an
 * anonymous sticker view, sizes it from the model, and adds it to both the container and the list.
 * It then wires callbacks so that selecting one sticker dismisses the others, and so that removing
 * a sticker clears it from the list and its parent. A sticker restored from saved properties is
 * added invisible and revealed after its first layout, while a new sticker dismisses the others
 * and shows at once. getStickersV2PropertyData reads each sticker's current properties back out of
 * the list.
 */
package ctrip.business.pic.edit;

import android.content.Context;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import ctrip.business.pic.edit.imagesedit.CTMultipleImagesEditActivity;
import ctrip.business.pic.edit.imagesedit.utils.MultipleImagesEditLogUtil;
import ctrip.business.pic.edit.resources.download.ResourcesDownLoadManager;
import ctrip.business.pic.edit.stickerv2.action.CTImageEditEditStickerV2;
import ctrip.business.pic.edit.stickerv2.action.CTImageEditEditStickerV2View;
import ctrip.business.pic.edit.stickerv2.action.CTImageEditStickerV2Portrait;
import ctrip.business.pic.edit.stickerv2.menu.StickerListAdapter;
import ctrip.business.pic.edit.stickerv2.StickerDataManager;
import ctrip.business.pic.edit.stickerv2.model.StickerItemModel;
import ctrip.business.pic.edit.stickerv2.model.StickerItemPropertyModel;
import ctrip.business.pic.edit.stickerv2.model.StickerItemPropertyTextModel;
import ctrip.business.pic.edit.stickerv2.templates.StickerImageTemplateView;
import ctrip.business.pic.edit.stickerv2.templates.StickerTemplateBaseView;
import ctrip.business.pic.edit.stickerv2.templates.StickerText17TemplateView;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.ArrayList;
import java.util.Map;

public class CTImageEditStickerV2Helper {

    /**
     * Editor that supplies the Context, the image frame used by each sticker, and the
     * allStickersV2 list shared with this helper.
     */
    private CTImageEditView mImageEditView;
    /**
     * Parent of every sticker view; removeAllStickerV2View clears it together with the list.
     */
    private FrameLayout mStickerV2ContainerView;

    public CTImageEditStickerV2Helper(CTImageEditView imageEditView,FrameLayout container) {
        this.mImageEditView = imageEditView;
        this.mStickerV2ContainerView = container;
    }

    /**
     * A non-null stickerItemProperty means restoring saved state: position and text come from it,
     * and the sticker is added only when all its resources are downloaded. A null model or
     * template returns without adding anything. logMap is passed to the log helper when the
     * sticker is scaled or deleted.
     */
    public void addStickerV2(
            final StickerTemplateBaseView templateView,
            StickerItemModel stickerItemModelOld,
            final StickerItemPropertyModel stickerItemProperty,
            final Map logMap) {
        if (stickerItemModelOld==null) {return;}
        if (templateView==null) {return;}
        final boolean extendSize = isNeedExtendSize(templateView);
        final StickerItemModel stickerItemModel = stickerItemModelOld;
        // The model is registered here, before the download check below, so it stays registered
        // even when that check returns early.
        StickerDataManager.putStickerItemModel(stickerItemModel);
        final boolean canRotation = canRotation(stickerItemModel);

        //获取配置里的尺寸
        int width = toPX(stickerItemModel.getWidth());
        // toPX halves the configured size before converting it, so a configured width of 200
        // becomes 100 dp turned into pixels.
        int height = toPX(stickerItemModel.getHeight());


        // Missing or non-positive sizes, for which toPX returns 0, fall back to WRAP_CONTENT.
        final int contentWidth = width <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : width;
        final int contentHeight = height <= 0 ? ViewGroup.LayoutParams.WRAP_CONTENT : height;
        //文字的默认值设置
        templateView.setData(getStickerItemModelData(stickerItemModel, stickerItemProperty));
        //贴图view
        final CTImageEditEditStickerV2View stickerView = new CTImageEditEditStickerV2View(mImageEditView.getContext()) {
            @Override
            public View onCreateContentView(Context context) {
                return templateView;
            }

            @Override
            public ViewGroup.LayoutParams getContentLayoutParams() {
                // Templates that need an extended size always wrap their content and ignore the
                // configured size; only text17 and image templates get the fixed size.
                return extendSize ? new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) : new ViewGroup.LayoutParams(contentWidth, contentHeight);
            }

            @Override
            public StickerItemModel getStickerItemModel() {
                return stickerItemModel;
            }

            @Override
            public boolean canRotation() {
                return canRotation;
            }

            @Override
            public RectF getImageFrame() {
                return mImageEditView.getImageEditHelper().getFrame();
            }

        };
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        //没有percent信息的数据居中处理 否则按照原本的位置进行显示
        if (stickerItemProperty == null || ((stickerItemProperty.getPercentX() == null) || (stickerItemProperty.getPercentY() == null))) {
            flp.gravity = Gravity.CENTER;
        }
        stickerView.setLayoutParams(flp);
        final boolean delayToShow;
        if (stickerItemProperty != null) {
            // 先将贴图model的相关资源收集起来
            // 检查资源是否完全下载，未全部下载则不添加
            if (!ResourcesDownLoadManager.checkIsAllDownLoad(StickerListAdapter.getResourceSet(stickerItemModel))) {
                return;
            }
            delayToShow = true;
            // Alpha 0 keeps the sticker hidden until the first layout, where setPropertyShow
            // applies the saved position and text.
            stickerView.setAlpha(0);
            mStickerV2ContainerView.addView(stickerView);
            stickerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes it run once; left in place, it would
                    // reapply the saved properties on every later layout pass.
                    stickerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    stickerView.setAlpha(1f);
                    //设置文字的属性
                    stickerView.setPropertyShow(stickerItemProperty);
                }
            });
        } else {
            delayToShow = false;
            // Other stickers are dismissed before the new one is added, so only the new sticker
            // shows its controls after show() at the end.
            setAllStickersV2Dismiss();
            mStickerV2ContainerView.addView(stickerView);
        }
        // Reached by both branches, so the list and the container gain the sticker together.
        mImageEditView.allStickersV2.add(stickerView);
        // 注册回调
        stickerView.registerCallback(new CTImageEditStickerV2Portrait.Callback() {

            @Override
            public boolean isShowing() {
                return stickerView.isShowing();
            }

            @Override
            public <V extends View & CTImageEditEditStickerV2> void onShowing(final V view) {
                // Dismissing the other stickers and updating the template touch views, so both run
                // through ThreadUtils.runOnUiThread.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setOtherStickersV2Dismiss(view);
                        templateView.onShowing();
                    }
                });

            }

            @Override
            public <V extends View & CTImageEditEditStickerV2> void onDismiss(V v, boolean selected) {
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        templateView.onDismiss();
                    }
                });

            }


            @Override
            public void onScale() {
                MultipleImagesEditLogUtil.stickerItemAdjustLog(logMap);
            }

            @Override
            public <V extends View & CTImageEditEditStickerV2> boolean onRemove(V stickerView) {
                // Clears the sticker from the list and its parent, then unregisters this callback
                // so it is not called again for the removed view.
                onRemoveSticker(stickerView);
                ((CTImageEditStickerV2Portrait) stickerView).unregisterCallback(this);
                MultipleImagesEditLogUtil.stickerItemDeleteLog(logMap);
                return true;
            }

        });
        //贴图的交互
        templateView.setOnStickerTemplateViewListener(new StickerTemplateBaseView.onStickerTemplateViewListener() {
            @Override
            public void onEditDialogShow() {//编辑框show状态
                whenEditDialogShow();
                // Opening the edit dialog also hides this sticker's controls, and
                // whenEditDialogShow hides the top menu.
                stickerView.dismiss();
            }

            @Override
            public void onEditDialogDismiss() {//编辑框消失状态
                whenEditDialogDismiss();
            }
        });
        // Restored stickers stay unselected; only a newly added sticker is shown as selected.
        if(!delayToShow){
            stickerView.show();
        }

        // Not reached when an early return skips the add, so the mode switches only after a
        // sticker was added.
        mImageEditView.setMode(CTImageEditMode.STICKER);
    }

    /**
     * Changes the model in place and returns the same instance. For each text slot, the text is
     * cleared unless the type is text_h_main_sub_7, and is then replaced by the property text at
     * the same index when one exists. With 3 model texts and 2 property texts, slots 0 and 1 take
     * the property text, while get(2) throws, is caught and printed, and slot 2 stays cleared.
     */
    private StickerItemModel getStickerItemModelData(StickerItemModel stickerItemModel, StickerItemPropertyModel
            stickerItemProperty) {
        if (stickerItemModel != null && stickerItemModel.getTexts() != null) {
            for (int i = 0; i < stickerItemModel.getTexts().size(); i++) {
                //特殊处理7贴图的默认文字
                if(!"text_h_main_sub_7".equals(stickerItemModel.getType())){
                    stickerItemModel.getTexts().get(i).setText("");//先设置空的数据
                }
                //属性中的文字可能为null
                if (stickerItemProperty != null) {
                    try {
                        StickerItemPropertyTextModel stickerItemPropertyTextModel = stickerItemProperty.getTexts().get(i);
                        if (stickerItemPropertyTextModel != null) {
                            stickerItemModel.getTexts().get(i).setText(stickerItemPropertyTextModel.getText());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return stickerItemModel;
    }


    /**
     * The result follows list order and skips stickers whose property is null, so it can be
     * shorter than the list.
     */
    public ArrayList<StickerItemPropertyModel> getStickersV2PropertyData() {
        ArrayList<StickerItemPropertyModel> stickerItemPropertyModels = new ArrayList<>();
        for (CTImageEditEditStickerV2View stickerView : mImageEditView.allStickersV2) {
            StickerItemPropertyModel stickerItemPropertyModel = stickerView.getStickerItemProperty();
            if (stickerItemPropertyModel != null) {
                stickerItemPropertyModels.add(stickerItemPropertyModel);
            }
        }


        return stickerItemPropertyModels;
    }

    /**
     * Clears the whole container and the list together, so that neither keeps views the other has
     * dropped.
     */
    public void removeAllStickerV2View() {
        mStickerV2ContainerView.removeAllViews();
        mImageEditView.allStickersV2.clear();
    }


    // 全部贴图bar消失,针对新增 默认dismiss 避免和原来的显示重合
    public boolean setAllStickersV2Dismiss() {
        // Returns true only when at least one sticker was showing and got dismissed.
        boolean hasSetDismiss = false;
        for (CTImageEditEditStickerV2View stickerView : mImageEditView.allStickersV2) {
            boolean shouldSetDismiss = stickerView.isShowing();
            if (shouldSetDismiss) {
                stickerView.dismiss();
                hasSetDismiss = true;
            }
        }
        return hasSetDismiss;
    }


    /**
     * Compares by reference, so the selected sticker keeps its state while every other showing
     * sticker is dismissed.
     */
    public void setOtherStickersV2Dismiss(View selectedStickerV2) {
        for (CTImageEditEditStickerV2View stickerView : mImageEditView.allStickersV2) {
            if (selectedStickerV2 != stickerView && stickerView.isShowing()) {
                stickerView.dismiss();
            }
        }
    }
    /**
     * The view leaves the list first and is then detached from whatever parent holds it, which is
     * cast to ViewGroup.
     */
    private void onRemoveSticker(View stickerView) {
        //贴图的清理逻辑
        mImageEditView.allStickersV2.remove(stickerView);
        ViewParent parent = stickerView.getParent();
        if(parent!=null){
            ViewGroup vg = (ViewGroup) parent;
            vg.removeView(stickerView);
        }
    }

    /**
     * Non-positive input returns 0, which addStickerV2 turns into WRAP_CONTENT; 300 becomes 150 dp
     * before pixel conversion.
     */
    private static int toPX(float dp) {
        if (dp <= 0) {
            return 0;
        }
        //尺寸取一半后按dp转换为像素
        return DeviceUtil.getPixelFromDip(dp / 2);
    }

    /**
     * 编辑框显示时，隐藏顶部菜单
     */
    public void whenEditDialogShow() {

        // Only the multi-image edit activity has a top menu to hide; for any other context nothing
        // happens.
        if (mImageEditView.getContext() instanceof CTMultipleImagesEditActivity) {
            CTMultipleImagesEditActivity activity = (CTMultipleImagesEditActivity) mImageEditView.getContext();
            activity.setTopMenuViewVisibility(false);
        }
    }

    /***
     * 编辑框隐藏时，显示顶部菜单
     */
    public void whenEditDialogDismiss() {

        if (mImageEditView.getContext() instanceof CTMultipleImagesEditActivity) {
            CTMultipleImagesEditActivity activity = (CTMultipleImagesEditActivity) mImageEditView.getContext();
            activity.setTopMenuViewVisibility(true);
        }
    }

    /**
     * Returns true for every model, so every sticker can rotate.
     */
    private boolean canRotation(StickerItemModel data) {
        return true;
    }

    /**
     * Chooses the content layout in addStickerV2: true means WRAP_CONTENT in both directions, and
     * false means the configured pixel size.
     */
    private boolean isNeedExtendSize(StickerTemplateBaseView stickerTemplateBaseView) {
        //文字17模板和图片模板不使用扩展尺寸
        if(stickerTemplateBaseView instanceof StickerText17TemplateView){
            return false;
        }
        if(stickerTemplateBaseView instanceof StickerImageTemplateView){
            return false;
        }
        return true;
    }



}
