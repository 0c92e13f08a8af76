/*
 * Displays one tag label on the image editor: a text bubble with a small circle marker on its left
 * or right end, inflated from a layout in init. setData binds the tag's model and the image frame,
 * sets the text and picks which circle shows. From then on, touches go to
 * CTImageEditLableMoveHelper with that model and frame, and each touch is reported to the listener
 * as onTouchMove. onClickSelf opens an edit popup above the text and hands it the same listener,
 * and the popup is dismissed when the view leaves the window. The size getters and
 * setTextViewWidth let placement code position the tag and shrink its text.
 */
package ctrip.business.pic.edit.tags;

import android.content.Context;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.commoncomponent.R;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.LogUtil;

/**
 * 功能描述：展示标签view
 */
public class CTImageEditTagView extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView textView;
    private View leftCircleView;
    private View rightCircleView;
    /**
     * Bound by setData. Until both it and rectF are set, onTouchEvent uses plain FrameLayout
     * handling and skips the move helper.
     */
    private CTAddTagModel mAddTagModel;
    private RectF rectF;
    private CTImageEditTagPopupWindow mPopupWindow;
    /**
     * Half the circle dimension in pixels, truncated, so a 13 px size gives 6. It is public so
     * placement code can line the circle's centre up with the tag's anchor point.
     */
    public int circleradius;
    private ViewGroup textContainer;
    private CTImageEditLableMoveHelper mMoveHelper;

    public CTImageEditTagView(Context context) {
        super(context);
        init();
    }

    public CTImageEditTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CTImageEditTagView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private View rootView;

    private void init() {
        // When the PatchProxy call reports isSupported, the body is skipped. Every method below
        // opens with the same check, and those that return a value return the proxy's result
        // instead.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47133, new Class[0], void.class).isSupported) {
            return;
        }
        // Inflated with attachToRoot true, so the returned view is this FrameLayout itself and the
        // lookups below search its new children.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.common_multiple_images_edit_tag_item_view, this, true);
        textView = (TextView) rootView.findViewById(R.id.edit_images_tag_text_tv);
        textContainer = (ViewGroup) rootView.findViewById(R.id.edit_images_tag_text_container);
        leftCircleView = rootView.findViewById(R.id.edit_images_tag_left_circle_view);
        rightCircleView = rootView.findViewById(R.id.edit_images_tag_right_circle_view);
        mMoveHelper = new CTImageEditLableMoveHelper(this);
        circleradius = (int) (getResources().getDimensionPixelOffset(R.dimen.edit_images_tag_circle_size) / 2.0f);
    }

    /**
     * 数据由外部传入
     *
     * @param model
     */
    public void setData(CTAddTagModel model, RectF rectF) {
        if (PatchProxy.proxy(new Object[]{model, rectF}, this, changeQuickRedirect, false, 47134, new Class[]{CTAddTagModel.class, RectF.class}, void.class).isSupported) {
            return;
        }
        // Keeps the caller's RectF reference, not a copy; the move helper later reads this same
        // object.
        this.mAddTagModel = model;
        this.rectF = rectF;
        textView.setText(model.getITag());
        setShowRightOrLeft(model.isRight());
    }

    private void parentLayout(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 47136, new Class[]{View.class}, void.class).isSupported) {
            return;
        }
        ViewParent viewParent = view.getParent();
        if (viewParent != null && viewParent instanceof View) {
            View parent = (View) viewParent;
            if (parent.isLayoutRequested()) {
                int widthSpec = MeasureSpec.makeMeasureSpec(parent.getWidth(), MeasureSpec.EXACTLY);
                int heightSpec = MeasureSpec.makeMeasureSpec(parent.getHeight(), MeasureSpec.EXACTLY);
                if (widthSpec > 0 && heightSpec > 0) {
                    parent.measure(widthSpec,
                            heightSpec);
                    parent.layout(parent.getPaddingLeft() + parent.getLeft(),
                            parent.getPaddingTop() + parent.getTop(),
                            parent.getPaddingLeft() + parent.getLeft() + parent.getWidth(),
                            parent.getPaddingTop() + parent.getTop() + parent.getHeight());
                } else {
                    LogUtil.d("parent_wh=0");
                }
            }
        }
    }

    public void setEditTagPopupWindowListener(CTImageEditTagPopupWindow.EditTagPopupWindowListener listener) {
        // Kept until the next call. onTouchEvent notifies it of touches, and onClickSelf passes it
        // to each new popup, so it must be set before a click for that popup to get callbacks.
        this.mListener = listener;
    }

    /**
     * 显示在左边或者右边
     *
     * @param result true表示在右边
     */
    public void setShowRightOrLeft(boolean result) {
        if (PatchProxy.proxy(new Object[]{new Byte(result ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 47135, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        // Exactly one circle is visible at a time, and the hidden one is GONE, so it takes no
        // layout space.
        if (result) {
            leftCircleView.setVisibility(GONE);
            rightCircleView.setVisibility(VISIBLE);
        } else {
            leftCircleView.setVisibility(VISIBLE);
            rightCircleView.setVisibility(GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 47139, new Class[]{MotionEvent.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        // Before setData, the view behaves like a plain FrameLayout and does not notify the
        // listener.
        if (mAddTagModel == null || rectF == null) {
            return super.onTouchEvent(event);
        }
        boolean ret = mMoveHelper.onTouch(event, mAddTagModel, rectF);
        // Fires for every event that reaches this method, not only moves, so the listener also
        // hears of down and up events.
        if (mListener != null) {
            mListener.onTouchMove();
        }
        // The non-short-circuit | makes super.onTouchEvent run even when the helper has already
        // consumed the event, so the framework's own press and click handling still happens.
        return super.onTouchEvent(event) | ret;
    }

    public CTAddTagModel getCtAddTagModel() {
        return mAddTagModel;
    }

    /**
     * 获取圆形view的宽度或者是圆形view所在边距的宽度
     */
    public int getCircleViewWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47137, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // The hidden circle is GONE and normally reports width 0. The left width is used when it
        // is non-zero and the right one otherwise; if both are 0 the result is 0.
        int circleViewWidth = leftCircleView.getWidth();
        if (circleViewWidth == 0) {
            circleViewWidth = rightCircleView.getWidth();

        }
        return circleViewWidth;
    }

    /**
     * 获取左边图片宽度
     */
    public int getLeftImageWidth() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47138, new Class[0], int.class);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        // Looked up on each call rather than cached in init.
        View findViewById = findViewById(R.id.edit_images_tag_left_image_view);
        return findViewById.getWidth();
    }

    public void setTextViewWidth(int maxWidth) {
        if (PatchProxy.proxy(new Object[]{new Integer(maxWidth)}, this, changeQuickRedirect, false, 47141, new Class[]{int.class}, void.class).isSupported) {
            return;
        }
        ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // Replaces any earlier width with exactly maxWidth pixels, and it stays at that width
        // until set again.
        layoutParams.width = maxWidth;
        textView.setLayoutParams(layoutParams);
    }

    public void onClickSelf(float touchX) {
        if (PatchProxy.proxy(new Object[]{new Float(touchX)}, this, changeQuickRedirect, false, 47140, new Class[]{float.class}, void.class).isSupported) {
            return;
        }
        // A popup that is already showing is left as it is; otherwise a new instance replaces any
        // earlier dismissed one.
        if (mPopupWindow == null || !mPopupWindow.isShowing()) {
            mPopupWindow = new CTImageEditTagPopupWindow(getContext());
            mPopupWindow.setEditTagPopupWindowListener(mListener);
            // showAsDropDown places the popup under textContainer. The negative y offset, the
            // container's height plus 43 dp, lifts it so its top lands 43 dp above the container's
            // top.
            mPopupWindow.showAsDropDown(textContainer, 0, -textContainer.getHeight() - (int) (DeviceUtil.getPixelFromDip(43.0F)));
            int[] viewLocations = new int[2];
            getLocationOnScreen(viewLocations);
            // The view's screen x plus the touch's x within the view gives the touch's screen x.
            // For example, a view at 120 and a touch at 40 put the triangle at 160.
            mPopupWindow.setTriangleViewPosition(viewLocations[0] + touchX);
        }
    }

    private CTImageEditTagPopupWindow.EditTagPopupWindowListener mListener;

    @Override
    public void onDetachedFromWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47142, new Class[0], void.class).isSupported) {
            return;
        }
        // Dismissing here keeps the popup from staying on screen after its anchor view is removed,
        // for example by deleteTag in the helper.
        super.onDetachedFromWindow();
        dismissPopupWindow();
    }

    public void dismissPopupWindow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 47143, new Class[0], void.class).isSupported) {
            return;
        }
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }
}
