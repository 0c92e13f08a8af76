/*
 * Places CTImageEditTagView labels onto a CTImageEditView and keeps them in step with their
 * CTAddTagModel, whose point percents locate each tag's circle anchor as fractions of the image
 * frame returned by getFrame. addStickerTagView adds a tag invisibly; on its first global layout,
 * calculate turns the percents into a translation, shrinking text that would leave the frame, and
 * the popup actions are wired before the tag is shown. The popup's edit action records the tag and
 * its model, and the next addStickerTagView deletes that pair and gives its position and side to
 * the new model, so an edited tag is replaced in place. Deletion removes both the view and the
 * model from the list the caller last passed in.
 */
package ctrip.business.pic.edit.tags;

import android.graphics.RectF;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.business.pic.edit.CTImageEditView;
import ctrip.business.pic.edit.imagesedit.ICTMultipleImagesEdit;
import ctrip.business.pic.edit.imagesedit.utils.MultipleImagesEditLogUtil;
import ctrip.business.pic.edit.imagesedit.utils.MultipleImagesEditUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：贴纸标签view的逻辑处理java
 */
public class CTImageEditTagsHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    private CTImageEditView mImageEditView;

    /**
     * Replaced by reference with the caller's list on each addStickerTagView call, so deleteTag
     * removes models from the caller's own list.
     */
    private List<CTAddTagModel> allTagModels = new ArrayList<>();
    /**
     * Set by addStickerTagView and may be null. When it is null, the popup actions skip logging
     * and onTouchMove does nothing.
     */
    private ICTMultipleImagesEdit ictMultipleImagesEdit;

    public CTImageEditTagsHelper(CTImageEditView imageEditView) {
        this.mImageEditView = imageEditView;
    }

    /**
     * 绑定监听
     *
     * @param tagView               贴纸标签view
     * @param tagModel              贴纸标签model
     * @param EditTagPoiModelString 关联的景点数据
     */
    private void addListener(CTImageEditTagView tagView, CTAddTagModel tagModel, String EditTagPoiModelString) {
        if (PatchProxy.proxy(new Object[]{tagView, tagModel, EditTagPoiModelString}, this, changeQuickRedirect, false, 47146, new Class[]{CTImageEditTagView.class, CTAddTagModel.class, String.class}, void.class).isSupported) {
            return;
        }
        tagView.setEditTagPopupWindowListener(new CTImageEditTagPopupWindow.EditTagPopupWindowListener() {
            @Override
            public void onDelete() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47156, new Class[0], void.class).isSupported) {
                    return;
                }
                deleteTag(tagView, tagModel);
                if (ictMultipleImagesEdit != null) {
                    MultipleImagesEditLogUtil.locationDeleteLog(ictMultipleImagesEdit.getBaseLogMap());
                }
            }

            @Override
            public void onEdit() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47157, new Class[0], void.class).isSupported) {
                    return;
                }
                //正在编辑的标签
                if (ictMultipleImagesEdit != null) {
                    MultipleImagesEditLogUtil.locationEditLog(ictMultipleImagesEdit.getBaseLogMap());
                }
                // The pair stored below is consumed by the next addStickerTagView call, or
                // discarded by clearTagEditingState.
                MultipleImagesEditUtil.gotoSelectPoi(tagView.getContext(), EditTagPoiModelString);
                editingCTAddTagModel = tagModel;
                editingItemTagView = tagView;
            }

            @Override
            public void onFlip() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47158, new Class[0], void.class).isSupported) {
                    return;
                }
                if (ictMultipleImagesEdit != null) {
                    MultipleImagesEditLogUtil.locationOverturnLog(ictMultipleImagesEdit.getBaseLogMap());
                }
                flip(tagView, tagModel);
            }

            @Override
            public void onTouchMove() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47159, new Class[0], void.class).isSupported) {
                    return;
                }
                if (ictMultipleImagesEdit != null) {
                    // Every touch event on the tag reports an edit action to the editor.
                    ictMultipleImagesEdit.hasEditAction();
                }
            }
        });
    }

    /**
     * 添加贴纸标签view
     */
    public void addStickerTagView(ICTMultipleImagesEdit ictMultipleImagesEdit,
                                  List<CTAddTagModel> allTagModels,
                                  CTAddTagModel tagModel, String EditTagPoiModelString) {
        if (PatchProxy.proxy(new Object[]{ictMultipleImagesEdit, allTagModels, tagModel, EditTagPoiModelString}, this, changeQuickRedirect, false, 47145, new Class[]{ICTMultipleImagesEdit.class, List.class, CTAddTagModel.class, String.class}, void.class).isSupported) {
            return;
        }
        this.allTagModels = allTagModels;
        this.ictMultipleImagesEdit = ictMultipleImagesEdit;
        // Both fields are set together by onEdit. When they are present, the tag being edited is
        // removed and its anchor and side are copied onto the new model, overriding whatever
        // tagModel carried.
        if (editingCTAddTagModel != null && editingItemTagView != null) {
            //删除正在编辑的标签
            deleteTag(editingItemTagView, editingCTAddTagModel);
            tagModel.setPointPercentX(editingCTAddTagModel.getPointPercentX());
            tagModel.setPointPercentY(editingCTAddTagModel.getPointPercentY());
            tagModel.setRight(editingCTAddTagModel.isRight());
            clearTagEditingState();
        }

        final CTImageEditTagView tagView = new CTImageEditTagView(mImageEditView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // Added at wrap-content size; placement is done later by translation, not by layout
        // params.
        mImageEditView.addView(tagView, params);
        // Kept hidden until its position is known, because calculate needs the measured size,
        // which exists only after layout.
        tagView.setVisibility(View.INVISIBLE);
        tagView.setData(tagModel, getFrame());
        tagView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47155, new Class[0], void.class).isSupported) {
                    return;
                }
                // Removed on the first callback so the position is computed once; later layouts,
                // such as one after setTextViewWidth, do not re-run calculate.
                tagView.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                //计算位置
                calculate(tagView, tagModel);

                //绑定监听
                addListener(tagView, tagModel, EditTagPoiModelString);


                tagView.setVisibility(View.VISIBLE);
            }
        });
    }


    /**
     * 根据radio重新计算
     * 重新布局位置
     *
     * @param tagView  贴纸标签view
     * @param tagModel 贴纸标签model
     */
    private void calculate(CTImageEditTagView tagView, CTAddTagModel tagModel) {
        if (PatchProxy.proxy(new Object[]{tagView, tagModel}, this, changeQuickRedirect, false, 47147, new Class[]{CTImageEditTagView.class, CTAddTagModel.class}, void.class).isSupported) {
            return;
        }
        // The width is read before any shrinking below, so the overflow checks compare against the
        // unshrunk width.
        int tagWidth = tagView.getMeasuredWidth();
        int tagHeight = tagView.getHeight();

        RectF frame = getFrame();
        int circleRadius = tagView.circleradius;
        int circleViewWidth = tagView.getCircleViewWidth();
        int leftImageWidth = tagView.getLeftImageWidth();

        float tagPositionX;
        float tagPositionY;
        //当radioX>0 && radioY>0
        boolean isRight = false;
        // Both percents must be positive to be used; a model at exactly 0 on either axis is
        // treated as new and re-centred.
        if (tagModel.getPointPercentX() > 0 && tagModel.getPointPercentY() > 0) {
            isRight = tagModel.isRight();
            tagPositionY = frame.top + frame.height() * tagModel.getPointPercentY();
            if (isRight) {
                //<0说明需要省略tv
                int distance = (int) ((frame.width() * tagModel.getPointPercentX()) + circleRadius - tagWidth);
                if (distance < 0) {
                    float x = frame.width() * tagModel.getPointPercentX();
                    //当文本标签靠近右边，x坐标-文本宽度=frame.left情况，这里要处理靠近边缘情况，文本不能超出frame范围，则压缩显示
                    int maxWidth = (int) (x - circleRadius - circleViewWidth - leftImageWidth);
                    tagView.setTextViewWidth(maxWidth);
                    tagPositionX = frame.left;
                } else {
                    tagPositionX = (float) ((distance) + frame.left);
                }
            } else {
                // Left-side tags start at the anchor minus the radius, so the circle's centre sits
                // on the anchor point.
                tagPositionX = (float) (frame.left + frame.width() * tagModel.getPointPercentX() - circleRadius);
            }
        } else {
            //文本标签默认初始显示在中心位置
            tagPositionX = mImageEditView.getWidth() / 2f - tagWidth / 2f;
            tagPositionY = mImageEditView.getHeight() / 2f;
            // Writes the default spot back into the model against the frame: x is taken at the
            // circle centre (left edge plus radius) and y at the vertical middle of the edit view.
            tagModel.setPointPercentX((tagPositionX - frame.left + circleRadius) / frame.width());
            tagModel.setPointPercentY((tagPositionY - frame.top) / frame.height());
            tagModel.setRight(false);
            // Clamped after the percents are stored, so the model keeps the unclamped position
            // even when a wide tag starts left of the frame.
            if (tagPositionX < frame.left) tagPositionX = frame.left;

        }
        //注意>0情况下，文本长度太大的情况，文本超出有效范围，这里判断处理超出有效显示范围
        if (!isRight) {
            // Applies to left-side and newly centred tags: a tag that would pass frame.right is
            // shrunk to fit. For example, right 1020, x 900 and width 200 leave 120, so the text
            // gets 120 minus the circle and left image widths.
            float distance = (frame.right - tagPositionX);
            if (distance < tagWidth) {
                //压缩显示
                tagView.setTextViewWidth((int) distance - circleViewWidth - leftImageWidth);
            }
        }

        tagView.setTranslationX(tagPositionX);
        // Subtracting half the height puts the tag's vertical centre on the anchor y.
        tagView.setTranslationY(tagPositionY - (tagHeight / 2));
    }

    /**
     * Set only by onEdit, and cleared once addStickerTagView consumes them or by
     * clearTagEditingState.
     */
    private CTAddTagModel editingCTAddTagModel;
    private CTImageEditTagView editingItemTagView;


    /**
     * 删除标签
     */
    private void deleteTag(CTImageEditTagView tagView, CTAddTagModel tagEditingModel) {
        if (PatchProxy.proxy(new Object[]{tagView, tagEditingModel}, this, changeQuickRedirect, false, 47148, new Class[]{CTImageEditTagView.class, CTAddTagModel.class}, void.class).isSupported) {
            return;
        }
        // Any exception from the removal is printed and swallowed, so a failed delete does not
        // reach the caller. Removing a model that is not in the list does nothing.
        try {
            mImageEditView.removeView(tagView);
            allTagModels.remove(tagEditingModel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 清除标签编辑状态
     */
    public void clearTagEditingState() {
        editingItemTagView = null;
        editingCTAddTagModel = null;
    }

    /**
     * 翻转标签
     */
    private void flip(CTImageEditTagView tagView, CTAddTagModel tagEditingModel) {
        if (PatchProxy.proxy(new Object[]{tagView, tagEditingModel}, this, changeQuickRedirect, false, 47149, new Class[]{CTImageEditTagView.class, CTAddTagModel.class}, void.class).isSupported) {
            return;
        }
        RectF frame = getFrame();
        int circleRadius = tagView.circleradius;
        boolean original = tagEditingModel.isRight();
        boolean isRight = !original;
        // Flipping keeps the tag body in place and moves the anchor to the other end. For example,
        // 300 + 200 - 2 * 6 = 488, so 0.488 for width 1000. Only the model and the visible circle
        // change here; the translation does not.
        float original_location = tagEditingModel.getPointPercentX() * frame.width();
        if (isRight) {
            float new_location = original_location + tagView.getWidth() - 2 * circleRadius;
            tagEditingModel.setPointPercentX(new_location / frame.width());
        } else {
            float new_location = original_location - tagView.getWidth() + 2 * circleRadius;
            tagEditingModel.setPointPercentX(new_location / frame.width());
        }
        tagEditingModel.setRight(isRight);
        tagView.setShowRightOrLeft(isRight);
    }

    public RectF getFrame() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47150, new Class[0], RectF.class);
        if (proxyResult.isSupported) {
            return (RectF) proxyResult.result;
        }
        // Read fresh on each call, so positions follow the editor's frame at the moment they are
        // computed.
        return mImageEditView.getImageEditHelper().getFrame();
    }

    /**
     * 移除所有标签
     */
    public void removeAllStickerTagView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47144, new Class[0], void.class).isSupported) {
            return;
        }
        // Children are collected first because removing them while indexing up to getChildCount
        // would skip the child that shifts into each removed slot.
        List<CTImageEditTagView> list = new ArrayList<>();
        for (int i = 0; i < mImageEditView.getChildCount(); i++) {
            View childAt = mImageEditView.getChildAt(i);
            if (childAt instanceof CTImageEditTagView) {
                list.add((CTImageEditTagView) childAt);
            }
        }
        for (CTImageEditTagView ctImageEditTagView : list) {
            // Only views are removed; allTagModels and the editing pair are left untouched.
            mImageEditView.removeView(ctImageEditTagView);
        }
    }
}
