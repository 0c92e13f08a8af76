package ctrip.base.ui.gallery;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.commoncomponent.R;
import ctrip.base.commoncomponent.util.ComponentApiProvideUtil;
import ctrip.base.ui.gallery.adapter.PageViewAdapter;
import ctrip.base.ui.gallery.util.GalleryLogUtil;
import ctrip.base.ui.gallery.util.GalleryUtil;
import ctrip.base.ui.gallery.view.GalleryHeadView;
import ctrip.base.ui.gallery.view.GalleryPraiseView;
import ctrip.base.ui.gallery.view.expandtext.GalleryExpandableView;
import ctrip.base.ui.videoplayer.player.CTVideoPlayer;
import ctrip.base.ui.videoplayer.player.CTVideoPlayerModel;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class GalleryView extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Gap in pixels between pager pages (15dp). scrollToLastTip also subtracts it from the 70dp
     * drag distance needed in QUIT mode.
     */
    public static final int PAGER_MARGIN = DeviceUtil.getPixelFromDip(15.0f);
    private String buName;
    private GalleryCloseAnimalStartListener closeAnimalStartListener;
    private GalleryViewProx galleryViewProx;
    private View headOffsetHeightView;
    /**
     * Set by scrollToLastTip while the last page is dragged far enough past its end. The touch
     * listener in initDataAction reads it when the finger lifts and clears it again once the
     * scroll-right-end action has run.
     */
    private boolean isCanJumpWhenUp;
    /**
     * Becomes true on the first touch of the pager and is not reset by this class. Page changes
     * are logged as turns only once it is true, so pages selected in code before any touch are not
     * logged.
     */
    private boolean isHasTouch;
    private PageViewAdapter mAdapter;
    private RelativeLayout mContainer;
    private Context mContext;
    private View mContentShadow;
    public FrameLayout mCustomContentDiscriptContanier;
    private GalleryExpandableView mExpandablDescribeView;
    private FrameLayout mGalleryBottomBar;
    private GalleryHeadView mGalleryHeadView;
    private ViewGroup mGalleryHeadViewContainer;
    private GalleryPraiseView mGalleryPraiseView;
    private GalleryOption mGalleryOption;
    /**
     * The list the pager shows. returnLeftData and returnRightData grow it in place with addAll,
     * so the list handed to initData must allow insertion.
     */
    private List<ImageItem> mImageList;
    private View mImgContentDiscriptContainer;
    private View mImgTitleLl;
    private GroupChangeListener mLoadMoreListener;
    private View mMeasureView;
    /**
     * Set only by initDataAction, to the index the gallery opened at. It feeds the first counter
     * text and the first load-more callback.
     */
    private int mNowPage;
    private TextView mPageNumText;
    /**
     * Index of the selected page. The page listeners update it, and the close animation target,
     * the video pause, resume and back handling and the close callback all read it.
     */
    private int mPosition;
    private ViewPagerFixed mViewPager;
    /**
     * Thumbnail rectangles keyed by page index, taken from GalleryOption.positionList. When it is
     * null, finishPageView falls back to a plain shrink and fade.
     */
    private HashMap<Integer, ThumbImgPosition> mPositionList;
    private int mPostDataState;
    private TextView mTitle;
    private ImageView mTitleArrowIv;
    private ImageView mTitleIconIv;
    private View mtitleContainer;

    private OriginImageActionManager originImageActionManager;
    /**
     * Logical open flag: true from initData until setViewPagerInVisiable runs. isViewPagerVisiable
     * reads the pager's actual visibility instead, so the two can differ while an animation runs.
     */
    private boolean mIsViewPagerVisiable = false;
    /**
     * Stays null until onOrientationChanged runs on an activity that allows orientation requests.
     */
    private Boolean mIsLandscape = null;
    /**
     * True while the opening zoom of initDataIMAction runs. onPageChanged skips updating
     * originImageActionManager meanwhile, and the animation's end calls onPageChanged again so the
     * update still happens.
     */
    private boolean isInViewPagerAnimation = false;
    private boolean isFromReturnLeftData = false;

    public interface GalleryClickListener {
        void onCalleryClick();
    }

    public interface GalleryCloseAnimalStartListener {
        void onStartClose();
    }

    public interface GalleryGoneListener {
        void onGalleryGone();
    }

    /**
     * Options for initData(GalleryOption). position is the opening index; positionList and
     * thumbView drive the close and open animations; a non-null listener makes the overlay
     * reappear once the open animation ends; scrollRightTips together with scrollRightTipsType
     * turns on the drag-past-the-end gesture; and hideIndexIndicator blanks the page counter.
     */
    public static class GalleryOption {
        public List<ImageItem> arrayList;
        public String buName;
        public CTVideoPlayerModel.DescribeStyleEnum describeStyle;
        public Gallery.OnDescriptionClickListener descriptionClickListener;
        public boolean hideIndexIndicator;
        public boolean isShowLeftBackButton;
        public boolean isShowSideButton;
        public GalleryClickListener listener;
        public Map<String, Object> logExtra;
        public boolean needHideShareBtn;
        public boolean needHideTopDowloadBtn;
        public Gallery.OnGalleryUserInfoClickListener onGalleryUserInfoClickListener;
        public int position;
        public HashMap<Integer, ThumbImgPosition> positionList;
        public Bitmap rightCustomBitmap;
        public Gallery.OnRightCustomClickListener rightCustomClickListener;
        public Gallery.OnScrollRightEndBlockListener scrollRightEndBlockListener;
        public String scrollRightTips;
        public ScrollRightTipsType scrollRightTipsType;
        public Gallery.onGalleryShareClickListener shareClickListener;
        public JSONArray shareDataListJSONArray;
        public int statusBarHeight;
        public View thumbView;
        public boolean isSupportHWSR = true;
    }

    /**
     * Both constructors inflate the layout into this view before initView, because initView looks
     * up every child view by id and would find none without it.
     */
    public GalleryView(Context context) {
        super(context);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.common_img_scale_components_new, this, true);
        initView();
    }

    public GalleryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        LayoutInflater.from(context).inflate(R.layout.common_img_scale_components_new, this, true);
        initView();
    }

    /**
     * Adds the compound paddings to the top of the line after the last line, which is the bottom
     * of the text. Three 20px lines with 4px padding above and below give 60 + 8 = 68. Before the
     * first layout getLayout() returns null; the exception is swallowed and the result is 0.
     */
    private int getTextViewHeight(TextView tv) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{tv}, this, changeQuickRedirect, false, 41185, new Class[]{TextView.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int textHeight = 0;
        try {
            int desired = tv.getLayout().getLineTop(tv.getLineCount());
            textHeight = desired + (tv.getCompoundPaddingTop() + tv.getCompoundPaddingBottom());
        } catch (Exception e) {
        }
        return textHeight;
    }

    /**
     * False for a null view, null or empty text, or text that StringUtil.isNotEmpty rejects; true
     * otherwise.
     */
    private static boolean hasContent(TextView view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 41169, new Class[]{TextView.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (view == null || TextUtils.isEmpty(view.getText()) || !StringUtil.isNotEmpty(view.getText().toString())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * Uses the measure view's laid-out width and falls back to the screen width while that width
     * is still 0, which happens before the first layout.
     */
    private int getContainerWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41182, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int width = getContainerMaxWidth();
        return width == 0 ? DeviceUtil.getScreenWidth() : width;
    }

    /**
     * Sets up the title row for one item: an optional icon, and an arrow with a click action shown
     * only when the item has both a jump URL and a name. The listener is replaced on every call.
     * In the other case the old listener stays attached but the row is disabled, so it does not
     * fire.
     */
    private void setViewEvent(final ImageItem item) {
        if (PatchProxy.proxy(new Object[]{item}, this, changeQuickRedirect, false, 41183, new Class[]{ImageItem.class}, Void.TYPE).isSupported) {
            return;
        }
        if (StringUtil.isNotEmpty(item.titleIconUrl)) {
            this.mTitleIconIv.setVisibility(View.VISIBLE);
            DisplayImageOptions.Builder optionBuilder = new DisplayImageOptions.Builder();
            // ColorDrawable(0) is fully transparent, so nothing shows in place of the icon while
            // it loads, after a failure or for an empty URL.
            optionBuilder.showImageForEmptyUri(new ColorDrawable(0));
            optionBuilder.showImageOnFail(new ColorDrawable(0));
            optionBuilder.showImageOnLoading(new ColorDrawable(0));
            optionBuilder.setScaleType(ImageView.ScaleType.FIT_CENTER);
            optionBuilder.setTapToRetryEnabled(false);
            CtripImageLoader.getInstance().displayImage(item.titleIconUrl, this.mTitleIconIv, optionBuilder.build());
        } else {
            this.mTitleIconIv.setVisibility(View.GONE);
        }
        if (StringUtil.isNotEmpty(item.titleJumpUrl) && StringUtil.isNotEmpty(item.name)) {
            this.mTitleArrowIv.setVisibility(View.VISIBLE);
            this.mImgTitleLl.setEnabled(true);
            this.mImgTitleLl.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 41227, new Class[]{View.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The value "ShowTitleArrow" is not opened as a URL. It only sends a detail
                    // click message with the current position. Every other value is opened with
                    // openUrl, and both branches then log the title click.
                    if ("ShowTitleArrow".equalsIgnoreCase(item.titleJumpUrl)) {
                        GalleryUtil.sendGalleryDetailClickMsg("ct_image_browser_title_text_click", GalleryView.this.mPosition, item, "");
                    } else {
                        ComponentApiProvideUtil.openUrl(GalleryView.this.getContext(), item.titleJumpUrl, null);
                    }
                    GalleryView.callClickTitleLinkLog(GalleryView.this);
                }
            });
            return;
        }
        this.mTitleArrowIv.setVisibility(View.GONE);
        this.mImgTitleLl.setEnabled(false);
    }

    /**
     * Marks the gallery closed and tells the load-more listener which position and item were
     * showing at close time.
     */
    private void setViewPagerInVisiable() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41175, new Class[0], Void.TYPE).isSupported) {
            this.mIsViewPagerVisiable = false;
            if (this.mLoadMoreListener != null) {
                ImageItem item = null;
                try {
                    // mPosition can be out of range for the current list. In that case the listener
                    // receives a null item instead of the exception propagating.
                    item = this.mImageList.get(this.mPosition);
                } catch (Exception e) {
                }
                this.mLoadMoreListener.onCloseGallery(this.mPosition, item);
            }
        }
    }

    /**
     * Posts the update rather than running it inline. The available width is read when the
     * runnable runs: the container width minus the describe margin on both sides, so 1080px with a
     * 16px margin gives 1048px. onOrientationChanged passes delayed=true to wait 300 ms;
     * setViewText passes false. An empty description hides the view.
     */
    private void showDescribeView(final String describe, boolean delayed) {
        if (!PatchProxy.proxy(new Object[]{describe, new Byte(delayed ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41181, new Class[]{String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    // The runnable can run after the view is detached, so it checks getResources()
                    // before it measures anything.
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41226, new Class[0], Void.TYPE).isSupported && GalleryView.this.getResources() != null) {
                        if (TextUtils.isEmpty(describe)) {
                            GalleryView.this.mExpandablDescribeView.setVisibility(View.GONE);
                            return;
                        }
                        GalleryView.this.mExpandablDescribeView.setVisibility(View.VISIBLE);
                        GalleryView.this.mExpandablDescribeView.setParam(GalleryView.this.mGalleryOption != null ? GalleryView.this.mGalleryOption.describeStyle : null, describe, GalleryView.callGetContainerWidth(GalleryView.this) - (GalleryView.this.getResources().getDimensionPixelOffset(R.dimen.common_describe_margin) * 2));
                    }
                }
            }, delayed ? 300 : 0);
        }
    }

    /**
     * Switches the overlay between image and video items. A video hides the title and description
     * containers (INVISIBLE) and the head and praise views; an image shows them and fills the head
     * and praise views from the item. A null item changes nothing.
     */
    private void updateViewShowWhenImageItemChange(ImageItem item, int pageIndex) {
        if (!PatchProxy.proxy(new Object[]{item, new Integer(pageIndex)}, this, changeQuickRedirect, false, 41184, new Class[]{ImageItem.class, Integer.TYPE}, Void.TYPE).isSupported && item != null) {
            setAllViewContainerShow(!item.isVideo());
            if (item.isVideo()) {
                this.mGalleryHeadViewContainer.setVisibility(View.GONE);
                this.mGalleryPraiseView.setVisibility(View.GONE);
            } else {
                this.mGalleryHeadViewContainer.setVisibility(View.VISIBLE);
                this.mGalleryHeadView.setHeadInfoData(this.mGalleryOption, item);
                this.mGalleryPraiseView.setPraiseData(item.userInformation);
            }
            PageViewAdapter pageViewAdapter = this.mAdapter;
            if (pageViewAdapter != null) {
                // The adapter is told last, after the overlay matches the new item.
                pageViewAdapter.onPageSelecteChanged(item, pageIndex);
            }
        }
    }

    /**
     * Count reported by the adapter, which is also used as the counter's total; 0 before any data
     * is set.
     */
    public int getRelCellCount() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41153, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        PageViewAdapter pageViewAdapter = this.mAdapter;
        if (pageViewAdapter != null) {
            return pageViewAdapter.getRelCount();
        }
        return 0;
    }

    /**
     * Opens the gallery from a thumbnail view. If the measure view has no height yet, the work is
     * posted to a later turn of the message loop; the height is not checked again there.
     */
    public void initData(final View thumbView, final List<ImageItem> imageList, final int position) {
        if (!PatchProxy.proxy(new Object[]{thumbView, imageList, new Integer(position)}, this, changeQuickRedirect, false, 41161, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            if (this.mMeasureView.getHeight() == 0) {
                postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41231, new Class[0], Void.TYPE).isSupported) {
                            GalleryView.this.initDataIMAction(thumbView, imageList, position);
                        }
                    }
                }, 0);
            } else {
                initDataIMAction(thumbView, imageList, position);
            }
        }
    }

    /**
     * Opens the gallery with fixed options that hide the share and download buttons and set buName
     * "im". This path sets neither mPositionList nor mNowPage, so finishPageView uses its plain
     * shrink unless an earlier initData(GalleryOption) left a thumbnail map behind. mContext must
     * be an Activity that contains R.id.container, because of the casts and the lookup below.
     */
    public void initDataIMAction(View thumpView, List<ImageItem> imageItemArrayList, final int position) {
        if (!PatchProxy.proxy(new Object[]{thumpView, imageItemArrayList, new Integer(position)}, this, changeQuickRedirect, false, 41162, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE).isSupported) {
            GalleryLogUtil.galleryDetailLogCallPV(getLogMap());
            setAllViewContainerShow(true);
            this.mIsViewPagerVisiable = true;
            this.mGalleryBottomBar.setVisibility(View.VISIBLE);
            this.mViewPager.setVisibility(View.VISIBLE);
            this.mViewPager.setEnabled(true);
            this.mImageList = imageItemArrayList;
            GalleryOption imOption = new GalleryOption();
            imOption.needHideShareBtn = true;
            imOption.needHideTopDowloadBtn = true;
            imOption.buName = "im";
            imOption.position = position;
            this.mGalleryOption = imOption;
            this.galleryViewProx.setGalleryOption(this.mGalleryOption);
            this.mAdapter = new PageViewAdapter(this, (Activity) this.mContext, this.mImageList, this.mViewPager, this.mGalleryOption, new GalleryGoneListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGalleryGone() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41232, new Class[0], Void.TYPE).isSupported) {
                        GalleryView.callOnGalleryGone(GalleryView.this);
                    }
                }
            }, this.originImageActionManager);
            this.mViewPager.setAdapter(this.mAdapter);
            this.mViewPager.setCurrentItem(position);
            // An out-of-range position leaves itemToShow null, so the delayed overlay update is
            // skipped and no exception reaches the caller.
            ImageItem itemToShow = null;
            try {
                itemToShow = this.mImageList.get(this.mGalleryOption.position);
            } catch (Exception e) {
            }
            if (itemToShow != null) {
                final ImageItem firstItem = itemToShow;
                // Waits 100 ms so the head, praise and description views are set after the pager
                // has had a chance to lay out the first page.
                postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41233, new Class[0], Void.TYPE).isSupported) {
                            GalleryView.callUpdateViewShowWhenImageItemChange(GalleryView.this, firstItem, GalleryView.getGalleryOption(GalleryView.this).position);
                        }
                    }
                }, 100);
            }
            this.mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
            // Removes listeners left by an earlier open of this view, so only the one added below
            // reacts to page changes.
            this.mViewPager.clearOnPageChangeListeners();
            PageViewAdapter pageViewAdapter = this.mAdapter;
            if (pageViewAdapter != null) {
                pageViewAdapter.setmPosition(position);
            }
            Rect startBounds = new Rect();
            Rect finalBounds = new Rect();
            Point globalOffset = new Point();
            thumpView.getGlobalVisibleRect(startBounds);
            ((Activity) this.mContext).findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
            startBounds.offset(-globalOffset.x, -globalOffset.y);
            finalBounds.offset(-globalOffset.x, -globalOffset.y);
            float startScale;
            // Widens or heightens the thumbnail rectangle around its centre until it has the final
            // rectangle's aspect ratio, and takes startScale from the matching side. Example: a
            // 200x200 thumbnail at (100,500) opening into 1080x1920 takes the else branch:
            // startScale = 200/1080 ≈ 0.185, extraHeight ≈ 355.6 - 200 = 155.6, so top becomes
            // about 422 and bottom about 777.
            if (((float) finalBounds.width()) / ((float) finalBounds.height()) > ((float) startBounds.width()) / ((float) startBounds.height())) {
                startScale = ((float) startBounds.height()) / ((float) finalBounds.height());
                float extraWidth = (((float) finalBounds.width()) * startScale) - ((float) startBounds.width());
                startBounds.left = (int) (((float) startBounds.left) - (extraWidth / 2.0f));
                startBounds.right = (int) (((float) startBounds.right) + (extraWidth / 2.0f));
            } else {
                startScale = ((float) startBounds.width()) / ((float) finalBounds.width());
                float extraHeight = (((float) finalBounds.height()) * startScale) - ((float) startBounds.height());
                startBounds.top = (int) (((float) startBounds.top) - (extraHeight / 2.0f));
                startBounds.bottom = (int) (((float) startBounds.bottom) + (extraHeight / 2.0f));
            }
            // Scaling around the top-left corner makes the X and Y animation place exactly that
            // corner, so the scaled pager starts on the computed start rectangle.
            this.mViewPager.setPivotX(0.0f);
            this.mViewPager.setPivotY(0.0f);
            this.mViewPager.setOffscreenPageLimit(1);
            AnimatorSet s = new AnimatorSet();
            // Over 300 ms the pager moves from the start corner to the final corner, grows from
            // startScale to 1 and fades in from 0, all decelerating.
            s.play(ObjectAnimator.ofFloat(this.mViewPager, View.X, startBounds.left, finalBounds.left)).with(ObjectAnimator.ofFloat(this.mViewPager, View.Y, startBounds.top, finalBounds.top)).with(ObjectAnimator.ofFloat(this.mViewPager, View.SCALE_X, startScale, 1.0f)).with(ObjectAnimator.ofFloat(this.mViewPager, View.SCALE_Y, startScale, 1.0f)).with(ObjectAnimator.ofFloat(this.mViewPager, "alpha", 0.0f, 1.0f));
            s.setDuration(300L);
            s.setInterpolator(new DecelerateInterpolator());
            s.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 41234, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        GalleryView.setInViewPagerAnimation(GalleryView.this, false);
                        GalleryView.getViewPager(GalleryView.this).setVisibility(View.VISIBLE);
                        // onPageChanged runs again here with the animation flag cleared, so the
                        // originImageActionManager update it skipped during the zoom now takes
                        // effect.
                        GalleryView.callOnPageChanged(GalleryView.this, position);
                    }
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 41236, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        super.onAnimationStart(animation);
                        GalleryView.setInViewPagerAnimation(GalleryView.this, true);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 41235, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        // A cancel clears the flag and shows the pager but does not call
                        // onPageChanged.
                        GalleryView.setInViewPagerAnimation(GalleryView.this, false);
                        GalleryView.getViewPager(GalleryView.this).setVisibility(View.VISIBLE);
                    }
                }
            });
            s.start();
            this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageScrolled(int i, float v, int i1) {
                }

                @Override
                public void onPageSelected(int i) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 41237, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // An index at or beyond the list's size is ignored.
                    if (GalleryView.getImageList(GalleryView.this) != null && i >= GalleryView.getImageList(GalleryView.this).size()) {
                        return;
                    }
                    ImageItem item = GalleryView.getImageList(GalleryView.this).get(i);
                    // A lower index than the current position is logged as "forward" and any other
                    // as "backward", and only after the user has touched the pager.
                    if (GalleryView.isHasTouch(GalleryView.this)) {
                        if (GalleryView.getPosition(GalleryView.this) > i) {
                            GalleryView.this.turnLog("forward", item);
                        } else {
                            GalleryView.this.turnLog("backward", item);
                        }
                    }
                    GalleryView.setPosition(GalleryView.this, i);
                    GalleryView.callOnPageChanged(GalleryView.this, GalleryView.getPosition(GalleryView.this));
                    GalleryView.callSetViewEvent(GalleryView.this, item);
                    if (GalleryView.getAdapter(GalleryView.this) != null) {
                        GalleryView.getAdapter(GalleryView.this).setmPosition(i);
                    }
                    GalleryView.setPosition(GalleryView.this, i);
                    GalleryView.callUpdateViewShowWhenImageItemChange(GalleryView.this, item, i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            // Set again after the listener is attached; onPageChanged is then called directly so
            // the counter and texts are filled for the opening page.
            this.mViewPager.setCurrentItem(position);
            onPageChanged(position);
            this.mViewPager.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onLongClick(View v) {
                    // Returns false, so a long press is not consumed here.
                    return false;
                }
            });
            this.mViewPager.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 41238, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    // Only records that a touch happened; returning false leaves the event to the
                    // pager.
                    GalleryView.setIsHasTouch(GalleryView.this, true);
                    return false;
                }
            });
            callLog();
        }
    }

    /**
     * Fills the counter, title and description for one index and points originImageActionManager
     * at that item unless the opening zoom is still running. The counter total comes from the
     * adapter's count, not from the list size. index must be valid for mImageList.
     */
    private void onPageChanged(int index) {
        if (!PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 41163, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            setViewText(index, this.mAdapter.getRelCount(), this.mImageList.get(index).name, this.mImageList.get(index).description);
            if (!this.isInViewPagerAnimation) {
                this.originImageActionManager.setCurrentItem(this.mImageList.get(index));
            }
        }
    }

    /**
     * Trace sent when the gallery opens, carrying getLogMap().
     */
    private void callLog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41190, new Class[0], Void.TYPE).isSupported) {
            UBTLogUtil.logTrace("o_platform_imageview_call", getLogMap());
        }
    }

    /**
     * Action sent when the gallery closes; setAllViewsGone calls it, so each close path that hides
     * the overlay logs it from there.
     */
    private void exitLog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41191, new Class[0], Void.TYPE).isSupported) {
            UBTLogUtil.logAction("c_platform_imageview_close", getLogMap());
        }
    }

    /**
     * Action sent from the title row's click listener.
     */
    private void clickTitleLinkLog() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41192, new Class[0], Void.TYPE).isSupported) {
            UBTLogUtil.logAction("c_platform_imageview_title", getLogMap());
        }
    }

    /**
     * Finds the views of the inflated layout and wires the description's listeners. The head and
     * praise views and the pager stay hidden until initData provides items. galleryViewProx is
     * built after the head and praise views are found because it is given them.
     */
    public void initView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41155, new Class[0], Void.TYPE).isSupported) {
            this.mCustomContentDiscriptContanier = (FrameLayout) findViewById(R.id.gallery_bottom_customview_contanier);
            this.mExpandablDescribeView = (GalleryExpandableView) findViewById(R.id.img_describe_view);
            this.mGalleryHeadView = (GalleryHeadView) findViewById(R.id.gallery_headview);
            this.mGalleryHeadViewContainer = (ViewGroup) findViewById(R.id.gallery_headview_container);
            this.mGalleryPraiseView = (GalleryPraiseView) findViewById(R.id.gallery_praiseview);
            this.mGalleryHeadViewContainer.setVisibility(View.GONE);
            this.mGalleryPraiseView.setVisibility(View.GONE);
            this.headOffsetHeightView = findViewById(R.id.gallery_image_head_offset_height_view);
            // The head offset spacer starts at 6dp; callers can change it later with
            // setHeadOffsetHeight.
            setHeadOffsetHeight(DeviceUtil.getPixelFromDip(6.0f));
            this.originImageActionManager = new OriginImageActionManager(this);
            this.mViewPager = (ViewPagerFixed) findViewById(R.id.pager);
            this.mViewPager.setVisibility(View.GONE);
            this.mImgContentDiscriptContainer = findViewById(R.id.img_content_discript_container);
            this.mtitleContainer = findViewById(R.id.title_container);
            this.mContentShadow = findViewById(R.id.img_describe_shadow);
            this.mPageNumText = (TextView) findViewById(R.id.pre_img_page_num);
            this.mTitle = (TextView) findViewById(R.id.img_title);
            this.mTitleIconIv = (ImageView) findViewById(R.id.img_title_icon_iv);
            this.mTitleArrowIv = (ImageView) findViewById(R.id.img_title_arrow_iv);
            this.mImgTitleLl = findViewById(R.id.img_title_ll);
            this.mContainer = (RelativeLayout) findViewById(R.id.view_contain);
            this.mGalleryBottomBar = (FrameLayout) findViewById(R.id.gallery_bottom_bar);
            this.mMeasureView = findViewById(R.id.measure_view);
            this.mExpandablDescribeView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    // Nothing happens unless a GalleryOption with a descriptionClickListener is
                    // set.
                    if (!PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 41213, new Class[]{View.class}, Void.TYPE).isSupported && GalleryView.this.mGalleryOption != null && GalleryView.this.mGalleryOption.descriptionClickListener != null) {
                        ImageItem imageItem = null;
                        // The item is taken from the adapter's list at the pager's current index.
                        // An index out of range leaves it null, and then no callback is made.
                        int index = GalleryView.this.mViewPager.getCurrentItem();
                        try {
                            imageItem = GalleryView.this.mAdapter.arrayList.get(index);
                        } catch (Exception e) {
                        }
                        if (imageItem != null) {
                            GalleryCallbackModel galleryCallbackModel = new GalleryCallbackModel();
                            galleryCallbackModel.imageItem = imageItem;
                            galleryCallbackModel.currentIndex = index;
                            GalleryView.this.mGalleryOption.descriptionClickListener.onDescriptionClick(galleryCallbackModel);
                        }
                    }
                }
            });
            this.mExpandablDescribeView.setOnExpandViewListener(new GalleryExpandableView.OnExpandViewListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShadowShowingChange(boolean isShowing) {
                    int i = 0;
                    if (!PatchProxy.proxy(new Object[]{new Byte(isShowing ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41229, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
                        View contentShadow = GalleryView.getContentShadow(GalleryView.this);
                        if (!isShowing) {
                            // 8 is View.GONE; a showing shadow keeps 0, View.VISIBLE.
                            i = 8;
                        }
                        contentShadow.setVisibility(i);
                    }
                }

                @Override
                public void onClickExpand() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41228, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // height left for the expanded text once the head, title and praise views are taken out
                    int maxHeight = GalleryView.this.getHeight() - GalleryView.getGalleryHeadViewContainer(GalleryView.this).getHeight() - GalleryView.getTitleContainer(GalleryView.this).getHeight() - DeviceUtil.getPixelFromDip(25.0f);
                    // When the praise view has a height, that height and another 15dp are also
                    // left out. Example at 3 px per dp: view 1920, head 200, title 150 gives
                    // maxHeight = 1920 - 200 - 150 - 75 = 1495; with a 120px praise view the text
                    // can expand to 1495 - 120 - 45 = 1330.
                    int expandHeight = GalleryView.getGalleryPraiseView(GalleryView.this).getHeight() > 0 ? maxHeight - GalleryView.getGalleryPraiseView(GalleryView.this).getHeight() - DeviceUtil.getPixelFromDip(15.0f) : maxHeight;
                    GalleryView.getExpandableDescribeView(GalleryView.this).expandText(expandHeight);
                }
            });
            this.galleryViewProx = new GalleryViewProx(this, this.mGalleryHeadView, this.mGalleryPraiseView);
            setAllViewContainerShow(true);
            this.galleryViewProx.c();
        }
    }

    /**
     * Zooms the container from the option's thumbnail with the same rectangle matching as
     * initDataIMAction and hands the AnimatorSet the caller's listener.
     */
    public void openAnimationSet(GalleryOption galleryOption, final View container, AnimatorListenerAdapter listenerAdapter) {
        if (PatchProxy.proxy(new Object[]{galleryOption, container, listenerAdapter}, this, changeQuickRedirect, false, 41187, new Class[]{GalleryOption.class, View.class, AnimatorListenerAdapter.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without a thumbnail view or container nothing is animated. The pager shows at once, and
        // the overlay shows when a click listener is set. The caller's listener is never called on
        // this path, so the same steps are repeated here.
        if (galleryOption.thumbView != null && container != null) {
            Rect startBounds = new Rect();
            Rect finalBounds = new Rect();
            Point globalOffset = new Point();
            galleryOption.thumbView.getGlobalVisibleRect(startBounds);
            ((Activity) this.mContext).findViewById(R.id.container).getGlobalVisibleRect(finalBounds, globalOffset);
            startBounds.offset(-globalOffset.x, -globalOffset.y);
            finalBounds.offset(-globalOffset.x, -globalOffset.y);
            float startScale;
            if (((float) finalBounds.width()) / ((float) finalBounds.height()) > ((float) startBounds.width()) / ((float) startBounds.height())) {
                startScale = ((float) startBounds.height()) / ((float) finalBounds.height());
                float extraWidth = (((float) finalBounds.width()) * startScale) - ((float) startBounds.width());
                startBounds.left = (int) (((float) startBounds.left) - (extraWidth / 2.0f));
                startBounds.right = (int) (((float) startBounds.right) + (extraWidth / 2.0f));
            } else {
                startScale = ((float) startBounds.width()) / ((float) finalBounds.width());
                float extraHeight = (((float) finalBounds.height()) * startScale) - ((float) startBounds.height());
                startBounds.top = (int) (((float) startBounds.top) - (extraHeight / 2.0f));
                startBounds.bottom = (int) (((float) startBounds.bottom) + (extraHeight / 2.0f));
            }
            AnimatorSet s = new AnimatorSet();
            s.play(ObjectAnimator.ofFloat(container, View.X, startBounds.left, finalBounds.left)).with(ObjectAnimator.ofFloat(container, View.Y, startBounds.top, finalBounds.top)).with(ObjectAnimator.ofFloat(container, View.SCALE_X, startScale, 1.0f)).with(ObjectAnimator.ofFloat(container, View.SCALE_Y, startScale, 1.0f)).with(ObjectAnimator.ofFloat(container, "alpha", 0.0f, 1.0f));
            s.setDuration(300L);
            s.setInterpolator(new DecelerateInterpolator());
            s.addListener(listenerAdapter);
            s.start();
            return;
        }
        this.mViewPager.setVisibility(View.VISIBLE);
        if (galleryOption.listener != null) {
            setAllViewsVisible();
        }
    }

    /**
     * Replaces the bottom bar's content with the given view; null is ignored. Children are removed
     * with removeAllViewsInLayout, which does not request a layout, so one requestLayout and
     * invalidate follow.
     */
    public void addBottomBar(View view) {
        if (!PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 41168, new Class[]{View.class}, Void.TYPE).isSupported && view != null) {
            this.mGalleryBottomBar.removeAllViewsInLayout();
            this.mGalleryBottomBar.addView(view);
            requestLayout();
            invalidate();
        }
    }

    /**
     * Builds, without starting and without a duration, the close animation for the container;
     * finishPageView sets the duration and interpolator. With no thumbnail, or one with no part at
     * positive coordinates on an axis, the container shrinks to 0.3 and fades out where it is.
     */
    public AnimatorSet closeAnimationSet(ThumbImgPosition thumbImgPosition, View container) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{thumbImgPosition, container}, this, changeQuickRedirect, false, 41188, new Class[]{ThumbImgPosition.class, View.class}, AnimatorSet.class);
        if (result.isSupported) {
            return (AnimatorSet) result.result;
        }
        AnimatorSet s = new AnimatorSet();
        Point viewCenter = new Point();
        Point thumbCenter = new Point();
        if (thumbImgPosition == null) {
            s.play(ObjectAnimator.ofFloat(container, View.SCALE_X, 1.0f, 0.3f)).with(ObjectAnimator.ofFloat(container, View.SCALE_Y, 1.0f, 0.3f)).with(ObjectAnimator.ofFloat(container, "alpha", 1.0f, 0.0f));
            return s;
        }
        viewCenter.set(container.getWidth() / 2, container.getHeight() / 2);
        thumbCenter.set(thumbImgPosition.leftX + (thumbImgPosition.widght / 2), thumbImgPosition.leftY + (thumbImgPosition.height / 2));
        // Only whether some part of the thumbnail lies at a positive coordinate is tested; the far
        // edges are not compared with the screen size. leftX = -50 with widght 100 reaches 50, so
        // it counts as on screen horizontally.
        boolean isHorizontallyOnScreen = thumbImgPosition.leftX > 0 || thumbImgPosition.leftX + thumbImgPosition.widght > 0;
        boolean isVerticallyOnScreen = thumbImgPosition.leftY > 0 || thumbImgPosition.leftY + thumbImgPosition.height > 0;
        if (!isHorizontallyOnScreen || !isVerticallyOnScreen) {
            s.play(ObjectAnimator.ofFloat(container, View.SCALE_X, 1.0f, 0.3f)).with(ObjectAnimator.ofFloat(container, View.SCALE_Y, 1.0f, 0.3f)).with(ObjectAnimator.ofFloat(container, "alpha", 1.0f, 0.0f));
            return s;
        }
        // The translation moves the container's centre onto the thumbnail's centre while it scales
        // to 0 and fades out. A 1080x1920 container has its centre at (540,960); a 200x200
        // thumbnail at (100,300) has its centre at (200,400), so it moves by (-340,-560).
        s.play(ObjectAnimator.ofFloat(container, "translationX", (float) (thumbCenter.x - viewCenter.x))).with(ObjectAnimator.ofFloat(container, "translationY", (float) (thumbCenter.y - viewCenter.y))).with(ObjectAnimator.ofFloat(container, View.SCALE_X, 1.0f, 0.0f)).with(ObjectAnimator.ofFloat(container, View.SCALE_Y, 1.0f, 0.0f)).with(ObjectAnimator.ofFloat(container, "alpha", 1.0f, 0.0f));
        return s;
    }

    /**
     * With an adapter the current page closes itself; the adapter was given a GalleryGoneListener
     * that leads back to onGalleryGoneCallback. Without one the gallery is marked gone right away.
     */
    public void closeCurrentViewAnimal() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41195, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        PageViewAdapter pageViewAdapter = this.mAdapter;
        if (pageViewAdapter != null) {
            pageViewAdapter.closeCurrItemView();
        } else {
            onGalleryGoneCallback();
        }
    }

    /**
     * Height in pixels.
     */
    public void setHeadOffsetHeight(int height) {
        if (!PatchProxy.proxy(new Object[]{new Integer(height)}, this, changeQuickRedirect, false, 41149, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            ViewGroup.LayoutParams headOffsetHeightViewLayoutParams = this.headOffsetHeightView.getLayoutParams();
            headOffsetHeightViewLayoutParams.height = height;
            this.headOffsetHeightView.setLayoutParams(headOffsetHeightViewLayoutParams);
        }
    }

    public void setBottomCustomView(View customView) {
        // The built-in description and title containers are kept but set to zero height, so
        // setAllViewContainerShow can still toggle their visibility while they take no space. The
        // custom view replaces whatever the custom container held. A null view changes nothing.
        if (!PatchProxy.proxy(new Object[]{customView}, this, changeQuickRedirect, false, 41150, new Class[]{View.class}, Void.TYPE).isSupported && customView != null) {
            ViewGroup.LayoutParams layoutParams = this.mImgContentDiscriptContainer.getLayoutParams();
            layoutParams.height = 0;
            this.mImgContentDiscriptContainer.setLayoutParams(layoutParams);
            ViewGroup.LayoutParams titleContainerLayoutParams = this.mtitleContainer.getLayoutParams();
            titleContainerLayoutParams.height = 0;
            this.mtitleContainer.setLayoutParams(titleContainerLayoutParams);
            this.mCustomContentDiscriptContanier.setVisibility(View.VISIBLE);
            this.mCustomContentDiscriptContanier.removeAllViews();
            this.mCustomContentDiscriptContanier.addView(customView);
        }
    }

    /**
     * Frame of the current page's video player, or null when there is no adapter or no player.
     */
    public Bitmap getVideoCurrentImage() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41151, new Class[0], Bitmap.class);
        if (result.isSupported) {
            return (Bitmap) result.result;
        }
        CTVideoPlayer player = getCurrentCTVideoPlayer();
        if (player != null) {
            return player.getCurrentBitmap();
        }
        return null;
    }

    /**
     * Playback position of the current video, or 0 when there is no adapter or no player.
     */
    public long getVideoCurrentTime() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41152, new Class[0], Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        CTVideoPlayer player = getCurrentCTVideoPlayer();
        if (player != null) {
            return player.getCurrentPosition();
        }
        return 0;
    }

    private CTVideoPlayer getCurrentCTVideoPlayer() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41204, new Class[0], CTVideoPlayer.class);
        if (result.isSupported) {
            return (CTVideoPlayer) result.result;
        }
        PageViewAdapter pageViewAdapter = this.mAdapter;
        if (pageViewAdapter != null) {
            return pageViewAdapter.getCurrentCTVideoPlayer();
        }
        return null;
    }

    public void setOnLoadMoreListener(GroupChangeListener loadMoreListener) {
        this.mLoadMoreListener = loadMoreListener;
    }

    /**
     * Updates the counter, title and description for one page. An empty name hides the title and
     * clears its text. The title container keeps its background unless the index indicator is
     * hidden and there is no name; then the background is removed, because the container would
     * otherwise show an empty bar.
     */
    public void setViewText(int index, int pageCount, String name, String description) {
        if (!PatchProxy.proxy(new Object[]{new Integer(index), new Integer(pageCount), name, description}, this, changeQuickRedirect, false, 41180, new Class[]{Integer.TYPE, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            this.mPageNumText.setIncludeFontPadding(false);
            setPageNum(index, pageCount);
            if (TextUtils.isEmpty(name)) {
                this.mTitle.setVisibility(View.GONE);
                this.mTitle.setText("");
            } else {
                this.mTitle.setVisibility(View.VISIBLE);
                this.mTitle.setText(name);
            }
            showDescribeView(description, false);
            if (this.mGalleryOption == null || !this.mGalleryOption.hideIndexIndicator || !TextUtils.isEmpty(name)) {
                this.mtitleContainer.setBackgroundColor(getResources().getColor(R.color.cc_gallery_bottom_container_bg));
            } else {
                this.mtitleContainer.setBackground(null);
            }
        }
    }

    /**
     * The counter is one-based: currentPage 2 of 10 gives "3/10". "3" is drawn at 17dp, "/"
     * centred vertically at 15dp and "10" centred at 12dp. With hideIndexIndicator the text is
     * empty, but it is still passed on to the video counter.
     */
    public void setPageNum(int currentPage, int pageSize) {
        if (!PatchProxy.proxy(new Object[]{new Integer(currentPage), new Integer(pageSize)}, this, changeQuickRedirect, false, 41186, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            boolean isHideIndexIndicator = false;
            if (this.mGalleryOption != null && this.mGalleryOption.hideIndexIndicator) {
                isHideIndexIndicator = true;
            }
            String content = (currentPage + 1) + "/" + pageSize;
            String[] contentArr = content.split("/");
            SpannableString spannableString = new SpannableString(content);
            spannableString.setSpan(new AbsoluteSizeSpan(DeviceUtil.getPixelFromDip(17.0f)), 0, contentArr[0].length(), 17);
            spannableString.setSpan(new VerticalCenterSpan(DeviceUtil.getPixelFromDip(15.0f)), contentArr[0].length(), contentArr[0].length() + 1, 17);
            spannableString.setSpan(new VerticalCenterSpan(DeviceUtil.getPixelFromDip(12.0f)), contentArr[0].length() + 1, content.length(), 17);
            CharSequence text = isHideIndexIndicator ? "" : spannableString;
            this.mPageNumText.setText(text, TextView.BufferType.SPANNABLE);
            // -1 is the ARGB value of opaque white.
            this.mPageNumText.setTextColor(-1);
            setVideoNumText(text);
        }
    }

    /**
     * Hands the counter text to the adapter for the video page at mPosition. The adapter is only
     * checked when this is called; mPosition is read when the runnable runs.
     */
    public void setVideoNumText(final CharSequence text) {
        if (!PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 41202, new Class[]{CharSequence.class}, Void.TYPE).isSupported && this.mAdapter != null) {
            ThreadUtils.runOnUiThread(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41230, new Class[0], Void.TYPE).isSupported) {
                        GalleryView.this.mAdapter.setVideoNumText(text, GalleryView.this.mPosition);
                    }
                }
            }, 30);
        }
    }

    public void setCloseAnimalStartListener(GalleryCloseAnimalStartListener closeAnimalStartListener) {
        this.closeAnimalStartListener = closeAnimalStartListener;
    }

    /**
     * Runs when the close animation begins: the overlay is hidden (INVISIBLE, so the layout does
     * not shift), the head and praise views are removed and the close-start listener is told.
     */
    public void whenAnimalCloseStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41179, new Class[0], Void.TYPE).isSupported) {
            setAllViewContainerShow(false);
            this.mGalleryHeadViewContainer.setVisibility(View.GONE);
            this.mGalleryPraiseView.setVisibility(View.GONE);
            GalleryCloseAnimalStartListener galleryCloseAnimalStartListener = this.closeAnimalStartListener;
            if (galleryCloseAnimalStartListener != null) {
                galleryCloseAnimalStartListener.onStartClose();
            }
        }
    }

    /**
     * INVISIBLE keeps the three containers' space, so hiding them for a video or a close does not
     * move the layout; show=true makes all three visible.
     */
    public void setAllViewContainerShow(boolean show) {
        if (!PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41178, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (show) {
                this.mImgContentDiscriptContainer.setVisibility(View.VISIBLE);
                this.mtitleContainer.setVisibility(View.VISIBLE);
                this.mCustomContentDiscriptContanier.setVisibility(View.VISIBLE);
                return;
            }
            this.mImgContentDiscriptContainer.setVisibility(View.INVISIBLE);
            this.mtitleContainer.setVisibility(View.INVISIBLE);
            this.mCustomContentDiscriptContanier.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The page counter only reappears when a load-more listener is set. The praise view and the
     * title container are not changed here.
     */
    public void setAllViewsVisible() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41176, new Class[0], Void.TYPE).isSupported) {
            this.mGalleryHeadViewContainer.setVisibility(View.VISIBLE);
            if (this.mLoadMoreListener != null) {
                this.mPageNumText.setVisibility(View.VISIBLE);
            }
            this.mTitle.setVisibility(View.VISIBLE);
            this.mImgTitleLl.setVisibility(View.VISIBLE);
            this.mImgContentDiscriptContainer.setVisibility(View.VISIBLE);
            this.mCustomContentDiscriptContanier.setVisibility(View.VISIBLE);
            this.mGalleryBottomBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides every overlay view with GONE, hides the origin image layout and logs the close. Each
     * close path in this class passes through here.
     */
    public void setAllViewsGone() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41177, new Class[0], Void.TYPE).isSupported) {
            this.mGalleryHeadViewContainer.setVisibility(View.GONE);
            this.mGalleryPraiseView.setVisibility(View.GONE);
            this.mPageNumText.setVisibility(View.GONE);
            this.mTitle.setVisibility(View.GONE);
            this.mImgTitleLl.setVisibility(View.GONE);
            this.mGalleryBottomBar.setVisibility(View.GONE);
            this.mCustomContentDiscriptContanier.setVisibility(View.GONE);
            this.mImgContentDiscriptContainer.setVisibility(View.GONE);
            this.mtitleContainer.setVisibility(View.GONE);
            OriginImageActionManager actionManager = this.originImageActionManager;
            if (actionManager != null) {
                actionManager.hideOriginLayout();
            }
            exitLog();
        }
    }

    /**
     * Closes with an animation. Without a thumbnail map, or when the pager holds fewer than two
     * child views, the pager slides a third of its size right and down while it shrinks to 0.3 and
     * fades; a 1080px-wide pager moves from X 0 to 360. Otherwise the container moves toward the
     * current page's thumbnail, and closeAnimationSet falls back to its own shrink when that page
     * has no entry.
     */
    public void finishPageView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41170, new Class[0], Void.TYPE).isSupported) {
            OriginImageActionManager actionManager = this.originImageActionManager;
            if (actionManager != null) {
                actionManager.hideOriginLayout();
            }
            AnimatorSet animalSet = new AnimatorSet();
            if (this.mPositionList == null || this.mViewPager.getChildCount() < 2) {
                animalSet.play(ObjectAnimator.ofFloat(this.mViewPager, View.X, 0.0f, (float) (this.mViewPager.getWidth() / 3))).with(ObjectAnimator.ofFloat(this.mViewPager, View.Y, 0.0f, (float) (this.mViewPager.getHeight() / 3))).with(ObjectAnimator.ofFloat(this.mViewPager, View.SCALE_X, 1.0f, 0.3f)).with(ObjectAnimator.ofFloat(this.mViewPager, View.SCALE_Y, 1.0f, 0.3f)).with(ObjectAnimator.ofFloat(this.mViewPager, "alpha", 1.0f, 0.0f));
            } else {
                // A fully transparent pager background leaves only the image visible while the
                // container shrinks toward the thumbnail.
                this.mViewPager.setBackgroundColor(Color.parseColor("#00ffffff"));
                animalSet = closeAnimationSet(this.mPositionList.get(Integer.valueOf(this.mPosition)), this.mContainer);
            }
            animalSet.setDuration(300L);
            animalSet.setInterpolator(new DecelerateInterpolator());
            setAllViewsGone();
            animalSet.addListener(new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The end and cancel handlers hide the pager and put back its black background
                    // and full alpha, so the next open starts from a normal pager.
                    if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 41223, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        GalleryView.getViewPager(GalleryView.this).setVisibility(View.GONE);
                        GalleryView.getViewPager(GalleryView.this).setBackgroundColor(Color.parseColor("#000000"));
                        GalleryView.getViewPager(GalleryView.this).setAlpha(1.0f);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 41224, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        GalleryView.getViewPager(GalleryView.this).setVisibility(View.GONE);
                        GalleryView.getViewPager(GalleryView.this).setBackgroundColor(Color.parseColor("#000000"));
                        GalleryView.getViewPager(GalleryView.this).setAlpha(1.0f);
                    }
                }
            });
            // Start values are read from the current properties before starting, so the animation
            // begins from where the views are now.
            animalSet.setupStartValues();
            animalSet.start();
            // The close is reported as soon as the animation starts, not when it ends.
            setViewPagerInVisiable();
        }
    }

    /**
     * Same result as finishPageView without any animation.
     */
    public void finishPageViewWithNoAnim() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41171, new Class[0], Void.TYPE).isSupported) {
            setAllViewsGone();
            this.mViewPager.setVisibility(View.GONE);
            setViewPagerInVisiable();
        }
    }

    /**
     * Returns a new map on each call, so callers such as turnLog can add keys. logExtra is applied
     * after biztype and can replace it, while "mode" is written last and is always "layer".
     */
    public Map<String, Object> getLogMap() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41194, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, Object> logMap = new HashMap<>();
        GalleryOption galleryOption = this.mGalleryOption;
        if (galleryOption != null) {
            logMap.put("biztype", galleryOption.buName);
            if (this.mGalleryOption.logExtra != null) {
                logMap.putAll(this.mGalleryOption.logExtra);
            }
        }
        logMap.put("mode", "layer");
        return logMap;
    }

    public void turnLog(String turn, ImageItem item) {
        if (!PatchProxy.proxy(new Object[]{turn, item}, this, changeQuickRedirect, false, 41193, new Class[]{String.class, ImageItem.class}, Void.TYPE).isSupported) {
            // Images and videos without a player model are logged as image turns with the standard
            // map. Videos are logged with their own map of biztype, URL and "page" mode, without
            // logExtra.
            if (item == null || !item.isVideo() || item.videoPlayerModel == null) {
                Map<String, Object> map = getLogMap();
                map.put("turn", turn);
                UBTLogUtil.logAction("c_platform_imageview_page", map);
                return;
            }
            Map<String, Object> videoMap = new HashMap<>();
            videoMap.put("biztype", item.videoPlayerModel.getBiztype());
            videoMap.put("mode", "page");
            videoMap.put("turn", turn);
            videoMap.put("url", item.videoPlayerModel.getVideoUrl());
            UBTLogUtil.logAction("c_platform_video_page", videoMap);
        }
    }

    /**
     * Each of the following player calls does nothing before data is set. The background and
     * foreground calls target the page at mPosition.
     */
    public void pause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41197, new Class[0], Void.TYPE).isSupported && this.mAdapter != null) {
            this.mAdapter.parseAllPlayers();
        }
    }

    public void switchToBackgroundPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41199, new Class[0], Void.TYPE).isSupported && this.mAdapter != null) {
            this.mAdapter.switchToBackgroundPause(this.mPosition);
        }
    }

    public void switchToForegroundPlay() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41198, new Class[0], Void.TYPE).isSupported && this.mAdapter != null) {
            this.mAdapter.switchToForegroundPlay(this.mPosition);
        }
    }

    public void release() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41200, new Class[0], Void.TYPE).isSupported && this.mAdapter != null) {
            this.mAdapter.releaseAllPlayers();
        }
    }

    /**
     * Does nothing on an activity that does not allow orientation requests. Otherwise it records
     * the orientation, passes it to the adapter, hides the head's user info in landscape and lays
     * out the description again after 300 ms, when the width may have changed.
     */
    public void onOrientationChanged(boolean isLandscape) {
        if (!PatchProxy.proxy(new Object[]{new Byte(isLandscape ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41203, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            if (getContext() instanceof Activity && !CTVideoPlayerUtil.isSupportRequestedOrientation((Activity) getContext())) {
                return;
            }
            this.mIsLandscape = Boolean.valueOf(isLandscape);
            PageViewAdapter pageViewAdapter = this.mAdapter;
            if (pageViewAdapter != null) {
                pageViewAdapter.onOrientationChanged(this.mIsLandscape);
            }
            this.mGalleryHeadView.setHeadUserInfoLayoutVisibility(!this.mIsLandscape.booleanValue());
            if (getCurrentImageItem() != null) {
                showDescribeView(getCurrentImageItem() != null ? getCurrentImageItem().description : "", true);
            }
        }
    }

    /**
     * Lets the current page's video handle the back press; false means it was not handled,
     * including before data is set.
     */
    public boolean onBackPressd() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41201, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        PageViewAdapter pageViewAdapter = this.mAdapter;
        if (pageViewAdapter != null) {
            return pageViewAdapter.onVideoBackPressd(this.mPosition);
        }
        return false;
    }

    /**
     * Null until an orientation change has been recorded.
     */
    public Boolean currentIsLandscape() {
        return this.mIsLandscape;
    }

    /**
     * The pager's own current item, which can differ from mPosition until onPageSelected has run.
     */
    public int getCurrentIndex() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41160, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return this.mViewPager.getCurrentItem();
    }

    /**
     * Null before data is set or when the current index is outside the adapter's list.
     */
    public ImageItem getCurrentImageItem() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41159, new Class[0], ImageItem.class);
        if (result.isSupported) {
            return (ImageItem) result.result;
        }
        ImageItem item = null;
        try {
            item = this.mAdapter.arrayList.get(getCurrentIndex());
        } catch (Exception e) {
        }
        return item;
    }

    /**
     * Prepends items while keeping the same item on screen. After inserting offsetList.size()
     * items, the item that was at index i sits at i + offset: showing index 0 and prepending 5
     * moves it to index 5. The jump there is requested as a smooth scroll, made instant by the
     * zero-duration scroller. A null or empty list, or no data yet, changes nothing.
     */
    public void returnLeftData(List<ImageItem> offsetList) {
        if (!PatchProxy.proxy(new Object[]{offsetList}, this, changeQuickRedirect, false, 41172, new Class[]{List.class}, Void.TYPE).isSupported) {
            if (offsetList != null && offsetList.size() != 0 && this.mImageList != null && this.mAdapter != null) {
                int offset = offsetList.size();
                this.mImageList.addAll(0, offsetList);
                this.mAdapter.notifyDataSetChanged();
                Interpolator interpolatorTemp = null;
                Field field = null;
                // swap in a zero-duration scroller so the jump to the previously shown item is instant
                try {
                    field = ViewPager.class.getDeclaredField("mScroller");
                    field.setAccessible(true);
                    FixedSpeedScroller scroller = new FixedSpeedScroller(this.mViewPager.getContext(), new AccelerateInterpolator());
                    scroller.setFixedDuration(0);
                    field.set(this.mViewPager, scroller);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // ViewPager's static interpolator is read so the scroller put back later animates
                // like the default; if it cannot be read, an AccelerateInterpolator is used.
                try {
                    Field interpolatorField = ViewPager.class.getDeclaredField("sInterpolator");
                    interpolatorField.setAccessible(true);
                    interpolatorTemp = (Interpolator) interpolatorField.get(this.mViewPager);
                } catch (Exception e2) {
                }
                this.isFromReturnLeftData = true;
                ViewPager viewPager = this.mViewPager;
                viewPager.setCurrentItem(viewPager.getCurrentItem() + offset, true);
                this.mPostDataState = 0;
                final Interpolator savedInterpolator = interpolatorTemp;
                final Field savedField = field;
                this.mViewPager.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41225, new Class[0], Void.TYPE).isSupported) {
                            // restore a normal scroller afterwards
                            try {
                                // After 100 ms a plain Scroller replaces the zero-duration one, so
                                // later page swipes animate normally. Any failure here, including
                                // a missing field, is swallowed.
                                Scroller scroller = new Scroller(GalleryView.getViewPager(GalleryView.this).getContext(), savedInterpolator != null ? savedInterpolator : new AccelerateInterpolator());
                                savedField.set(GalleryView.getViewPager(GalleryView.this), scroller);
                            } catch (Exception e) {
                            }
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Appends items unless their last item has the same groupId as the current last item; that
     * group is taken as already loaded. If the list ends in group 7, a batch ending in group 7 is
     * dropped and one ending in group 8 is appended. With an empty list the check is skipped.
     */
    public void returnRightData(List<ImageItem> offsetList) {
        if (!PatchProxy.proxy(new Object[]{offsetList}, this, changeQuickRedirect, false, 41173, new Class[]{List.class}, Void.TYPE).isSupported && this.mImageList != null && this.mAdapter != null && offsetList != null && offsetList.size() != 0) {
            if (this.mImageList.size() > 0) {
                int offsetGid = offsetList.get(offsetList.size() - 1).groupId;
                List<ImageItem> list = this.mImageList;
                if (offsetGid == list.get(list.size() - 1).groupId) {
                    return;
                }
            }
            this.mImageList.addAll(offsetList);
            this.mAdapter.notifyDataSetChanged();
            this.mPostDataState = 0;
        }
    }

    /**
     * The praise, user-head and attention callbacks are passed straight on to galleryViewProx.
     */
    public String onClickPraiseCallback(boolean isPraise) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isPraise ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 41158, new Class[]{Boolean.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return this.galleryViewProx.e(isPraise);
    }

    public void onClickUserHeadCallback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41156, new Class[0], Void.TYPE).isSupported) {
            this.galleryViewProx.f();
        }
    }

    public void onClickAttentionCallback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41157, new Class[0], Void.TYPE).isSupported) {
            this.galleryViewProx.d();
        }
    }

    /**
     * Lets the head view show its long-press dialog for the bitmap; false without a head view.
     */
    public boolean onLongClickDialog(Bitmap bitmap) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 41154, new Class[]{Bitmap.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        GalleryHeadView galleryHeadView = this.mGalleryHeadView;
        if (galleryHeadView != null) {
            return galleryHeadView.onLongClickDialog(bitmap);
        }
        return false;
    }

    /**
     * Reads the pager's actual visibility (0 is View.VISIBLE), unlike isViewPagerVisiableNew,
     * which returns the flag.
     */
    public boolean isViewPagerVisiable() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41174, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        ViewGroup viewGroup = this.mViewPager;
        return viewGroup != null && viewGroup.getVisibility() == 0;
    }

    /**
     * The measure view's height; 0 before layout, which is what makes initData defer its work.
     */
    public int getContainerMaxHight() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41165, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        View view = this.mMeasureView;
        if (view != null) {
            return view.getHeight();
        }
        return 0;
    }

    /**
     * The measure view's width; 0 before layout, in which case getContainerWidth uses the screen
     * width.
     */
    public int getContainerMaxWidth() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41166, new Class[0], Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        View view = this.mMeasureView;
        if (view != null) {
            return view.getWidth();
        }
        return 0;
    }

    public boolean isViewPagerVisiableNew() {
        return this.mIsViewPagerVisiable;
    }

    /**
     * Ends the gallery without an animation of its own: the overlay is hidden and the close is
     * reported.
     */
    private void onGalleryGoneCallback() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41196, new Class[0], Void.TYPE).isSupported) {
            setAllViewsGone();
            setViewPagerInVisiable();
        }
    }

    /**
     * Opens the gallery from a GalleryOption. The option, position and thumbnail map are stored
     * first, then the adapter is built and attached, the container zooms in from the thumbnail,
     * and page and touch listeners are added. Finally the opening page's texts and title row are
     * set and the load-more listener learns the starting point. option.position must be a valid
     * index in option.arrayList, since several lines below index the list with it unguarded.
     */
    private void initDataAction(final GalleryOption option) {
        if (!PatchProxy.proxy(new Object[]{option}, this, changeQuickRedirect, false, 41167, new Class[]{GalleryOption.class}, Void.TYPE).isSupported) {
            setAllViewContainerShow(true);
            this.mGalleryOption = option;
            this.buName = option.buName;
            this.mPosition = this.mGalleryOption.position;
            this.mPositionList = this.mGalleryOption.positionList;
            this.mIsViewPagerVisiable = true;
            this.mViewPager.setVisibility(View.VISIBLE);
            this.mViewPager.setEnabled(true);
            this.mImageList = option.arrayList;
            GalleryLogUtil.galleryDetailLogCallPV(getLogMap());
            this.galleryViewProx.setGalleryOption(this.mGalleryOption);
            this.mAdapter = new PageViewAdapter(this, (Activity) this.mContext, this.mImageList, this.mViewPager, option, new GalleryGoneListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onGalleryGone() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41215, new Class[0], Void.TYPE).isSupported) {
                        GalleryView.callOnGalleryGone(GalleryView.this);
                    }
                }
            }, this.originImageActionManager);
            // The adapter is told which page the gallery opened on before it is attached to the
            // pager.
            this.mAdapter.setFirstInPosition(this.mPosition);
            ImageItem itemToShow = null;
            try {
                itemToShow = this.mImageList.get(this.mGalleryOption.position);
            } catch (Exception e) {
            }
            if (itemToShow != null) {
                final ImageItem firstItem = itemToShow;
                // Posted before setAdapter but run 100 ms later, so the head, praise and
                // description views are filled after the first page is in place. The index is read
                // from the stored option when it runs.
                postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41216, new Class[0], Void.TYPE).isSupported) {
                            GalleryView.callUpdateViewShowWhenImageItemChange(GalleryView.this, firstItem, GalleryView.getGalleryOption(GalleryView.this).position);
                        }
                    }
                }, 100);
            }
            this.mViewPager.setAdapter(this.mAdapter);
            this.mViewPager.setCurrentItem(option.position);
            // Drops listeners from an earlier open of this view so only the one added below
            // reacts.
            this.mViewPager.clearOnPageChangeListeners();
            PageViewAdapter pageViewAdapter = this.mAdapter;
            if (pageViewAdapter != null) {
                pageViewAdapter.setmPosition(option.position);
                this.mNowPage = option.position;
            }
            this.mViewPager.setPivotX(0.0f);
            this.mViewPager.setPivotY(0.0f);
            this.mViewPager.setOffscreenPageLimit(1);
            this.mViewPager.setPageMargin(PAGER_MARGIN);
            // The pager is shown and, when a click listener is set, the overlay too, both when the
            // zoom ends and when it is cancelled, so a cancelled zoom does not leave them hidden.
            openAnimationSet(option, this.mContainer, new AnimatorListenerAdapter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 41217, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        GalleryView.getViewPager(GalleryView.this).setVisibility(View.VISIBLE);
                        if (option.listener != null) {
                            GalleryView.this.setAllViewsVisible();
                        }
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if (!PatchProxy.proxy(new Object[]{animation}, this, changeQuickRedirect, false, 41218, new Class[]{Animator.class}, Void.TYPE).isSupported) {
                        GalleryView.getViewPager(GalleryView.this).setVisibility(View.VISIBLE);
                        if (option.listener != null) {
                            GalleryView.this.setAllViewsVisible();
                        }
                    }
                }
            });
            this.mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    if (!PatchProxy.proxy(new Object[]{new Integer(i), new Float(v), new Integer(i1)}, this, changeQuickRedirect, false, 41219, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                        GalleryView.callScrollToLastTip(GalleryView.this, i, v, i1, option);
                    }
                }

                @Override
                public void onPageSelected(int i) {
                    if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 41220, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // With COMPLETE tips, an index equal to the list size is past the last image;
                    // the pager is sent back to the last image and nothing else runs. With 10
                    // items, selecting index 10 scrolls back to 9.
                    if (!TextUtils.isEmpty(option.scrollRightTips) && option.scrollRightTipsType == ScrollRightTipsType.COMPLETE && i == GalleryView.getImageList(GalleryView.this).size()) {
                        GalleryView.getViewPager(GalleryView.this).setCurrentItem(i - 1, true);
                        return;
                    }
                    // Any other index beyond the list is ignored.
                    if (i >= GalleryView.getImageList(GalleryView.this).size()) {
                        return;
                    }
                    if (GalleryView.isHasTouch(GalleryView.this)) {
                        if (GalleryView.getPosition(GalleryView.this) > i) {
                            GalleryView.this.turnLog("forward", GalleryView.getImageList(GalleryView.this).get(i));
                        } else {
                            GalleryView.this.turnLog("backward", GalleryView.getImageList(GalleryView.this).get(i));
                        }
                    }
                    if (GalleryView.getAdapter(GalleryView.this) != null) {
                        GalleryView.getAdapter(GalleryView.this).setmPosition(i);
                    }
                    GalleryView.setPosition(GalleryView.this, i);
                    // Without a load-more listener, the counter shows the selected index out of
                    // the adapter's real count. With one, it shows the item's own position in its
                    // group and the group size.
                    if (GalleryView.getLoadMoreListener(GalleryView.this) == null) {
                        GalleryView.this.setViewText(i, GalleryView.getAdapter(GalleryView.this).getRelCount(), GalleryView.getImageList(GalleryView.this).get(i).name, GalleryView.getImageList(GalleryView.this).get(i).description);
                    } else {
                        GalleryView.this.setViewText(GalleryView.getImageList(GalleryView.this).get(i).itemIdInGroup, GalleryView.getImageList(GalleryView.this).get(i).groupCount, GalleryView.getImageList(GalleryView.this).get(i).name, GalleryView.getImageList(GalleryView.this).get(i).description);
                    }
                    GalleryView.callSetViewEvent(GalleryView.this, GalleryView.getImageList(GalleryView.this).get(i));
                    if (GalleryView.getLoadMoreListener(GalleryView.this) != null) {
                        List<ImageItem> imageList = GalleryView.getImageList(GalleryView.this);
                        // The listener gets the new index, its item and the groupId of the list's
                        // last item, so it can judge whether the next group needs loading.
                        GalleryView.getLoadMoreListener(GalleryView.this).onScrollToNextGroup(i, imageList.get(i), imageList.get(imageList.size() - 1).groupId);
                    }
                    GalleryView.setPosition(GalleryView.this, i);
                    GalleryView.callUpdateViewShowWhenImageItemChange(GalleryView.this, GalleryView.getImageList(GalleryView.this).get(i), i);
                }

                @Override
                public void onPageScrollStateChanged(int i) {
                }
            });
            // Set again after the listener is attached; the opening texts are then filled directly
            // below.
            this.mViewPager.setCurrentItem(option.position);
            if (this.mLoadMoreListener == null) {
                setViewText(this.mNowPage, this.mAdapter.getRelCount(), this.mImageList.get(option.position).name, this.mImageList.get(option.position).description);
            } else {
                setViewText(this.mImageList.get(option.position).itemIdInGroup, this.mImageList.get(option.position).groupCount, this.mImageList.get(option.position).name, this.mImageList.get(option.position).description);
            }
            setViewEvent(this.mImageList.get(option.position));
            if (this.mLoadMoreListener != null) {
                // At this point mPosition and mNowPage both equal option.position, so the first
                // callback describes the opening page.
                this.mLoadMoreListener.onScrollToNextGroup(this.mPosition, this.mImageList.get(this.mNowPage), this.mImageList.get(this.mImageList.size() - 1).groupId);
            }
            this.mViewPager.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 41221, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    GalleryView.setIsHasTouch(GalleryView.this, true);
                    // releasing past the last page snaps back and then fires the scroll-right-end action
                    if ((event.getAction() == 1 || event.getAction() == 3) && GalleryView.isCanJumpWhenUp(GalleryView.this)) {
                        // On ACTION_UP (1) or ACTION_CANCEL (3) after dragging past the end, the
                        // pager snaps back to mPosition and is disabled. The posted runnable
                        // re-enables it, clears the flag and then, for QUIT, closes the gallery
                        // before calling the listener; for COMPLETE it only calls the listener.
                        // The event is still not consumed.
                        GalleryView.getViewPager(GalleryView.this).setCurrentItem(GalleryView.getPosition(GalleryView.this), true);
                        GalleryView.getViewPager(GalleryView.this).setEnabled(false);
                        ThreadUtils.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41222, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                GalleryView.getViewPager(GalleryView.this).setEnabled(true);
                                GalleryView.setCanJumpWhenUp(GalleryView.this, false);
                                if (option.scrollRightTipsType == ScrollRightTipsType.QUIT) {
                                    GalleryView.this.closeCurrentViewAnimal();
                                    if (option.scrollRightEndBlockListener != null) {
                                        option.scrollRightEndBlockListener.onScrollRightEnd();
                                    }
                                } else if (option.scrollRightTipsType == ScrollRightTipsType.COMPLETE && option.scrollRightEndBlockListener != null) {
                                    option.scrollRightEndBlockListener.onScrollRightEnd();
                                }
                            }
                        }, 200);
                    }
                    return false;
                }
            });
            callLog();
        }
    }

    /**
     * Same deferral as the thumbnail form: while the measure view has no height, the work is
     * posted once to a later turn of the message loop.
     */
    public void initData(final GalleryOption option) {
        if (!PatchProxy.proxy(new Object[]{option}, this, changeQuickRedirect, false, 41164, new Class[]{GalleryOption.class}, Void.TYPE).isSupported) {
            if (this.mMeasureView.getHeight() == 0) {
                postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 41214, new Class[0], Void.TYPE).isSupported) {
                            GalleryView.callInitDataAction(GalleryView.this, option);
                        }
                    }
                }, 0);
            } else {
                initDataAction(option);
            }
        }
    }

    /**
     * Arms or disarms isCanJumpWhenUp while scrolling. Only page size-1, the last, can arm it.
     * QUIT needs at least 70dp minus the page margin of offset: at 3 px per dp that is 210 - 45 =
     * 165px. COMPLETE needs any positive offset. Empty tips, or another tips type, leave the flag
     * untouched.
     */
    private void scrollToLastTip(int i, float v, int i1, GalleryOption option) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), new Float(v), new Integer(i1), option}, this, changeQuickRedirect, false, 41189, new Class[]{Integer.TYPE, Float.TYPE, Integer.TYPE, GalleryOption.class}, Void.TYPE).isSupported || TextUtils.isEmpty(option.scrollRightTips)) {
            return;
        }
        if (option.scrollRightTipsType == ScrollRightTipsType.QUIT) {
            if (i == this.mImageList.size() - 1 && i1 >= DeviceUtil.getPixelFromDip(70.0f) - PAGER_MARGIN) {
                this.isCanJumpWhenUp = true;
            } else {
                this.isCanJumpWhenUp = false;
            }
        } else if (option.scrollRightTipsType == ScrollRightTipsType.COMPLETE) {
            if (i == this.mImageList.size() - 1 && i1 > 0) {
                this.isCanJumpWhenUp = true;
            } else {
                this.isCanJumpWhenUp = false;
            }
        }
    }

    /**
     * Static accessors used by the anonymous listeners above. Each setter returns the value it
     * stored.
     */
    public static GalleryOption getGalleryOption(GalleryView view) {
        return view.mGalleryOption;
    }

    public static ViewPagerFixed getViewPager(GalleryView view) {
        return view.mViewPager;
    }

    public static boolean setInViewPagerAnimation(GalleryView view, boolean isInViewPagerAnimation) {
        view.isInViewPagerAnimation = isInViewPagerAnimation;
        return isInViewPagerAnimation;
    }

    /**
     * The call* helpers forward to the private methods after their own PatchProxy check.
     */
    public static void callOnPageChanged(GalleryView view, int index) {
        if (!PatchProxy.proxy(new Object[]{view, new Integer(index)}, null, changeQuickRedirect, true, 41207, new Class[]{GalleryView.class, Integer.TYPE}, Void.TYPE).isSupported) {
            view.onPageChanged(index);
        }
    }

    public static List<ImageItem> getImageList(GalleryView view) {
        return view.mImageList;
    }

    public static boolean isHasTouch(GalleryView view) {
        return view.isHasTouch;
    }

    public static boolean setIsHasTouch(GalleryView view, boolean isHasTouch) {
        view.isHasTouch = isHasTouch;
        return isHasTouch;
    }

    public static int getPosition(GalleryView view) {
        return view.mPosition;
    }

    public static int setPosition(GalleryView view, int position) {
        view.mPosition = position;
        return position;
    }

    public static void callSetViewEvent(GalleryView view, ImageItem item) {
        if (!PatchProxy.proxy(new Object[]{view, item}, null, changeQuickRedirect, true, 41208, new Class[]{GalleryView.class, ImageItem.class}, Void.TYPE).isSupported) {
            view.setViewEvent(item);
        }
    }

    public static void callInitDataAction(GalleryView view, GalleryOption option) {
        if (!PatchProxy.proxy(new Object[]{view, option}, null, changeQuickRedirect, true, 41209, new Class[]{GalleryView.class, GalleryOption.class}, Void.TYPE).isSupported) {
            view.initDataAction(option);
        }
    }

    public static void callScrollToLastTip(GalleryView view, int i, float v, int i1, GalleryOption option) {
        if (!PatchProxy.proxy(new Object[]{view, new Integer(i), new Float(v), new Integer(i1), option}, null, changeQuickRedirect, true, 41210, new Class[]{GalleryView.class, Integer.TYPE, Float.TYPE, Integer.TYPE, GalleryOption.class}, Void.TYPE).isSupported) {
            view.scrollToLastTip(i, v, i1, option);
        }
    }

    public static GroupChangeListener getLoadMoreListener(GalleryView view) {
        return view.mLoadMoreListener;
    }

    public static int getNowPage(GalleryView view) {
        return view.mNowPage;
    }

    public static PageViewAdapter getAdapter(GalleryView view) {
        return view.mAdapter;
    }

    public static boolean isCanJumpWhenUp(GalleryView galleryView) {
        return galleryView.isCanJumpWhenUp;
    }

    public static boolean setCanJumpWhenUp(GalleryView view, boolean isCanJumpWhenUp) {
        view.isCanJumpWhenUp = isCanJumpWhenUp;
        return isCanJumpWhenUp;
    }

    /**
     * Container width used to size the expandable description.
     */
    public static int callGetContainerWidth(GalleryView view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 41211, new Class[]{GalleryView.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return view.getContainerWidth();
    }

    public static void callClickTitleLinkLog(GalleryView view) {
        if (!PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 41212, new Class[]{GalleryView.class}, Void.TYPE).isSupported) {
            view.clickTitleLinkLog();
        }
    }

    public static ViewGroup getGalleryHeadViewContainer(GalleryView view) {
        return view.mGalleryHeadViewContainer;
    }

    public static View getTitleContainer(GalleryView view) {
        return view.mtitleContainer;
    }

    public static GalleryPraiseView getGalleryPraiseView(GalleryView view) {
        return view.mGalleryPraiseView;
    }

    public static GalleryExpandableView getExpandableDescribeView(GalleryView view) {
        return view.mExpandablDescribeView;
    }

    public static View getContentShadow(GalleryView view) {
        return view.mContentShadow;
    }

    /**
     * Route of the adapter's GalleryGoneListener into onGalleryGoneCallback.
     */
    public static void callOnGalleryGone(GalleryView view) {
        if (!PatchProxy.proxy(new Object[]{view}, null, changeQuickRedirect, true, 41205, new Class[]{GalleryView.class}, Void.TYPE).isSupported) {
            view.onGalleryGoneCallback();
        }
    }

    /**
     * Used by the delayed first-item updates and by the page listeners.
     */
    public static void callUpdateViewShowWhenImageItemChange(GalleryView view, ImageItem item, int index) {
        if (!PatchProxy.proxy(new Object[]{view, item, new Integer(index)}, null, changeQuickRedirect, true, 41206, new Class[]{GalleryView.class, ImageItem.class, Integer.TYPE}, Void.TYPE).isSupported) {
            view.updateViewShowWhenImageItemChange(item, index);
        }
    }
}
