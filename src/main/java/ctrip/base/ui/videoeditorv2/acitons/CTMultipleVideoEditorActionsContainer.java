/*
 * Hosts the multiple-video editor's pop-up action panel and animates it open or closed.
 * startViewPopAnimal asks getActionView for the panel that matches a tab model. The clip view is
 * created and added the first time it is needed. A 350 ms ValueAnimator then scales the panel's
 * layout height between zero and a target, redrawing one player frame on every step. setData must
 * run before a panel opens, because the clip view is given the stored config and player
 * controller, and every animation step calls the controller; the listener hears open start, open
 * end and close end.
 */
package ctrip.base.ui.videoeditorv2.acitons;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.base.ui.videoeditorv2.CTMultipleVideoEditorConfig;
import ctrip.base.ui.videoeditorv2.acitons.clip.CTMultipleVideoEditorClipView;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorTabModel;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.foundation.util.DeviceUtil;

public class CTMultipleVideoEditorActionsContainer extends FrameLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private CTMultipleVideoEditorConfig mConfig;
    private EditorPlayerController mPlayerController;
    private OnActionViewListener mListener;
    /**
     * Null until the CLIP tab is first opened, then reused for every later open and close, which
     * is why the closing path checks it for null.
     */
    private CTMultipleVideoEditorClipView mClipView;//剪切layout

    /**
     * Open start fires before the animation runs; open end and close end fire once the height has
     * been pinned to its final value.
     */
    public interface OnActionViewListener {
        void onActionViewOpenStart();

        void onActionViewOpenEnd();

        void onActionViewCloseEnd();
    }

    public CTMultipleVideoEditorActionsContainer(@NonNull Context context) {
        this(context, null);
    }

    public CTMultipleVideoEditorActionsContainer(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CTMultipleVideoEditorActionsContainer(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Clears any children and the cached clip view so the container starts empty. Marking it
     * clickable makes it consume touches, so they do not pass through to views behind the panel.
     */
    private void init() {
        // Here and in every method below, a proxy result marked isSupported returns at once, or
        // returns the proxy's value, and skips the method body.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42468, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        removeAllViews();
        mClipView = null;
        setClickable(true);
    }

    /**
     * Only stored here; an existing clip view gets these values the next time a panel is opened.
     */
    public void setData(CTMultipleVideoEditorConfig config, EditorPlayerController playerController) {
        this.mConfig = config;
        this.mPlayerController = playerController;
    }

    public void setOnActionViewListener(OnActionViewListener listener) {
        this.mListener = listener;
    }

    /**
     * Does nothing for tab models other than CLIP, since getActionView then returns null.
     */
    public void startViewPopAnimal(CTMultipleVideoEditorTabModel tabModel, boolean isOpen) {
        if (PatchProxy.proxy(new Object[]{tabModel, new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42471, new Class[]{CTMultipleVideoEditorTabModel.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        final View targetView = getActionView(tabModel, isOpen);
        if (targetView == null) return;
        int tempHeight;
        // Opening always grows to the fixed target height. Closing starts from the current
        // measured height, so a close during an open shrinks from wherever the panel stands.
        if (isOpen) {
            tempHeight = getViewHeight(tabModel);
        } else {
            tempHeight = targetView.getHeight();
        }
        if (mListener != null && isOpen) {
            mListener.onActionViewOpenStart();
        }
        final int realHeight = tempHeight;
        ValueAnimator valueAnimator;
        // The animated value is the fraction of realHeight to show: 0 to 1 when opening, 1 to 0
        // when closing. With realHeight 600 px, a value of 0.25 gives a height of 150 px.
        valueAnimator = ValueAnimator.ofFloat(isOpen ? 0 : 1, isOpen ? 1 : 0);
        valueAnimator.setDuration(350);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 42474, new Class[]{ValueAnimator.class}, Void.TYPE).isSupported) {
                    return;
                }
                float v = (float) animation.getAnimatedValue();
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                params.height = (int) (realHeight * v);
                targetView.setLayoutParams(params);
                // Runs on every step and goes through the stored player controller, so setData
                // must have supplied one.
                getPlayerController(CTMultipleVideoEditorActionsContainer.this).getPlayerView().refreshOneFrame();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 42475, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                    return;
                }
                ViewGroup.LayoutParams params = targetView.getLayoutParams();
                // Sets the exact end height, realHeight or 0, so the panel does not keep a value
                // truncated by the int cast in the last update.
                params.height = isOpen ? realHeight : 0;
                targetView.setLayoutParams(params);
                if (getListener(CTMultipleVideoEditorActionsContainer.this) != null) {
                    // The range slider is hidden only inside the listener check, so with no
                    // listener set it is left untouched on close.
                    if (!isOpen) {
                        getListener(CTMultipleVideoEditorActionsContainer.this).onActionViewCloseEnd();
                        if (getClipView(CTMultipleVideoEditorActionsContainer.this) != null) {
                            getClipView(CTMultipleVideoEditorActionsContainer.this).hideRangeSlider();
                        }
                    } else {
                        getListener(CTMultipleVideoEditorActionsContainer.this).onActionViewOpenEnd();
                    }
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
    }

    /**
     * Returns a view only for CLIP, and null for any other tab.
     */
    private View getActionView(CTMultipleVideoEditorTabModel tabModel, boolean isOpen) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tabModel, new Byte(isOpen ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 42469, new Class[]{CTMultipleVideoEditorTabModel.class, Boolean.TYPE}, View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        View actionView = null;
        if (tabModel == CTMultipleVideoEditorTabModel.CLIP) {
            if (mClipView == null) {
                mClipView = new CTMultipleVideoEditorClipView(getContext());
                // Fills the container from the top; the height set here is overwritten by every
                // animation step.
                LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
                layoutParams.gravity = Gravity.TOP;
                addView(mClipView, layoutParams);
                mClipView.setBottomMenuClickListener(new CTMultipleVideoEditorClipView.OnClipBottomMenuClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onBottomCloseBtnClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42472, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // The close and confirm buttons both just start a closing animation for
                        // the tab captured when the clip view was first created.
                        startViewPopAnimal(tabModel, false);
                    }

                    @Override
                    public void onBottomConfirmBtnClick() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42473, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        startViewPopAnimal(tabModel, false);
                    }
                });
            }
            // New data reaches the clip view only on open, so a close leaves its current contents
            // in place.
            if (isOpen) {//展现关键帧剪切数据
                mClipView.setData(mConfig, mPlayerController);
            }
            actionView = mClipView;
        }
        return actionView;
    }

    /**
     * CLIP opens to 235 dp converted to pixels; any other tab gets 0.
     */
    private int getViewHeight(CTMultipleVideoEditorTabModel tabModel) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{tabModel}, this, changeQuickRedirect, false, 42470, new Class[]{CTMultipleVideoEditorTabModel.class}, Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        if (tabModel == CTMultipleVideoEditorTabModel.CLIP) {
            return DeviceUtil.getPixelFromDip(235);
        }
        return 0;
    }

    /**
     * These static accessors let the anonymous listener classes read the container's private
     * fields.
     */
    public static EditorPlayerController getPlayerController(CTMultipleVideoEditorActionsContainer container) {
        return container.mPlayerController;
    }

    public static OnActionViewListener getListener(CTMultipleVideoEditorActionsContainer container) {
        return container.mListener;
    }

    public static CTMultipleVideoEditorClipView getClipView(CTMultipleVideoEditorActionsContainer container) {
        return container.mClipView;
    }
}
