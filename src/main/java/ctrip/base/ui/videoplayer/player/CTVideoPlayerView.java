/*
 * Renders the on-screen controls of a video player and keeps them in step with the `player` object
 * held by CTVideoPlayerViewController. setViewData copies a CTVideoPlayerModel into fields and
 * builds the texts, custom views and business UI. Player callbacks then drive the view:
 * onPlayWindowModeChanged calls playModeChangedView to rearrange everything for window mode 1
 * (embedded), 2 or 3, and onPlayStateChanged sets icons, loading, tips and timers. setProgress
 * maps playback positions onto 0–100 seek bars. A lazily built CountDownTimer hides the top and
 * bottom menus after mAutoHiddenTimeInterval, and that interval is only set by setViewData. Every
 * method first asks PatchProxy and returns early when it reports isSupported.
 */
package ctrip.base.ui.videoplayer.player;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.iconfont.IconFontView;
import ctrip.android.basebusiness.utils.CtripNotchUtil;
import ctrip.android.commoncomponent.R;
import ctrip.base.ui.gallery.GalleryUserInformation;
import ctrip.base.ui.gallery.view.GalleryHeadView;
import ctrip.base.ui.gallery.view.GalleryPraiseView;
import ctrip.base.ui.gallery.view.expandtext.GalleryExpandableView;
import ctrip.base.ui.videoplayer.player.model.VideoBusinessInfo;
import ctrip.base.ui.videoplayer.player.render.VideoCoverScaleImageView;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerAudioManager;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerNetworkManger;
import ctrip.base.ui.videoplayer.player.util.CTVideoPlayerUtil;
import ctrip.base.ui.videoplayer.player.view.CTVideoPlayerSeekbarView;
import ctrip.business.imageloader.CtripImageLoader;
import ctrip.business.imageloader.DisplayImageOptions;
import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.util.DeviceUtil;
import ctrip.foundation.util.StringUtil;
import ctrip.foundation.util.UBTLogUtil;
import ctrip.foundation.util.threadUtils.ThreadUtils;

import java.util.Map;

public class CTVideoPlayerView extends CTVideoPlayerViewController implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
  /**
   * Passed to every PatchProxy.proxy call in this class. When the proxy reports isSupported, the
   * method returns at once (non-void methods return result.result) and its own body does not run.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  private final String TAG = CTVideoPlayerView.class.getName();

  private Context mContext;
  private View mTopOffsetYHightView;
  /**
   * Height in pixels of the top spacer view when playState is 1. It comes from the model's
   * getTopOffsetY and is applied in setViewOffsetHight.
   */
  private int mTopOffsetY = 0;
  /**
   * Outside mode 1, chooses the status bar height over a 5dp top spacer in setViewOffsetHight.
   */
  private boolean isOffsetStatusBarInFullScreen = false;
  private VideoBusinessInfo videoBusinessInfo;

  private boolean mShowLoadingTxt;
  private boolean showCloseIconIfVertical;
  private View mCoverImageLayout;
  private IconFontView mStartOrPauseIF;
  private IconFontView mSwitchScreenIF;
  private View mLoading;
  private View mLoadingTxt;
  private ViewGroup mCenterTipsLayout;
  private TextView mCenterTips;
  private TextView mCenterTipsBtn;
  private View mCenterReplayBtn;
  private IconFontView mVolumeIF;
  private View mTopFunctionLayout;
  private View mBottomFunctionLayout;
  private ImageView mLeftTitleIconIv;
  private TextView mLeftTitleTv;
  private View mVolumeTipsView;
  private TextView mPageNumTv;
  private ViewGroup mTopCustomContanier;
  private ViewGroup mCenterCustomContanier;
  private ViewGroup mRightCustomContanier;
  private ViewGroup mBottomCustomContanier;
  private ViewGroup mBottomTitleCustomContainer;
  private ViewGroup mBottomTitleLayout;
  private ViewGroup mVideoplayerTimeLayout;
  private GalleryExpandableView mExpandableDescribeView;
  private ViewGroup mBottomLayoutContainer;
  private View mVideoIconIv;
  private ViewGroup mTopLayout;
  private ViewGroup mBottomLayout;
  private CTVideoPlayerSeekbarView mBottomSeekBar;
  private CTVideoPlayerSeekbarView mBottomSingleSeekBar;
  private IconFontView mTopBackBtn;
  private View mBottomActionLayout;

  private GalleryHeadView galleryHeadView;
  private GalleryPraiseView galleryPraiseView;

  private SeekBar mSeekBar;
  private TextView mCurrTime;
  private TextView mTotalTime;
  private View mCustomCenterView;
  private View mCustomTopView;
  private View mCustomRightView;
  private View mBottomCustomView;
  private View mBottomTitleCustomView;
  private View mTopRightCustomView;

  /**
   * Used when the model gives no usable interval. Values at or below the minimum are raised to 3
   * s.
   */
  private static final long DEFAULT_AUTOHIDDENTIMEINTERVAL = 5 * 1000L;
  private static final long MIN_AUTOHIDDENTIMEINTERVAL = 3 * 1000L;
  /**
   * Delay in ms before the menu-hiding timer fires. It keeps its default of 0 until setViewData
   * calls transAutoHiddenTimeInterval.
   */
  private long mAutoHiddenTimeInterval;
  /**
   * All three seek bars run from 0 to this value, so progress is a whole-number percentage of the
   * duration.
   */
  private final static int MAX_PROGRESS = 100;
  /**
   * Set by hideLockMenuInEmbed and cleared by reset. While true, menu requests in the embedded
   * window are turned into hides, and the volume tips stay hidden in mode 1.
   */
  private Boolean isForceHideMenuInEmbed = Boolean.FALSE;
  /**
   * Only read when playerControlStyleInEmbed is ONLY_PROGRESS_STYLE. It decides whether the single
   * bottom seek bar appears in mode 1.
   */
  private boolean isShowProgressInEmbed = false;
  private boolean mIsHideMuteBtnInEmbed;
  /**
   * Keeps the volume-show trace to at most one per view instance.
   */
  private boolean hasLogedShowVolumn;

  private String mEntrySchemaURL;
  private CTVideoPlayerModel.FuncEntryStyleEnum funcEntryStyleEnum;
  private String mCoverImageUrl;
  private CTVideoPlayerModel.CoverImageModeEnum coverImageModeEnum;
  private Drawable mFunctionEntryDrawable;
  private String mFunctionEntryText;
  private String mTitleIconUrl;
  private String mVideoUrl;
  /**
   * Stored as the tag of mStartOrPauseIF. A tag equal to playTag makes the next start/pause click
   * count as a pause.
   */
  private int pauseTag = 1;
  private int playTag = 2;
  private String mDescribeText;
  private CTVideoPlayerModel.DescribeStyleEnum mDescribeStyle;
  private CTVideoPlayerModel.PlayerControlStyleEnum playerControlStyle;
  private CTVideoPlayerModel.PlayerControlStyleInEmbedEnum playerControlStyleInEmbed;
  /**
   * When true, onViewSelectedResetState shows the menus. setVolumeTips also sets it to true when
   * it shows the tips.
   */
  private boolean mIsShowOperationMenuFirstIn;
  private boolean mIsHideSwitchScreenBtn;
  /**
   * Filled asynchronously by the notch check and left at 0 otherwise. updateLeftPadding passes it
   * to the player's container padding.
   */
  private int safeInsetTop;

  /**
   * Mirrors the visibility of the top and bottom layouts. Only showTopBottomMenuForce writes it.
   */
  private boolean topBottomVisible;
  // message 1 hides the center toast, message 2 hides the volume tips
  public Handler messageHandler = new Handler() {
    @Override
    public void handleMessage(@NonNull Message msg) {
      if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 43565, new Class[]{Message.class}, Void.TYPE).isSupported) {
        return;
      }
      super.handleMessage(msg);
      // showCenterNetworkToast removes any pending message 1 before sending a new one, so each new
      // toast restarts its 2000 ms window.
      if (msg.what == 1) {
        mCenterToastTv.setVisibility(GONE);
      }
      // Sent 3000 ms after setVolumeTips shows the tips. showTopBottomMenuForce(false) can hide
      // the tips earlier.
      if (msg.what == 2) {
        mVolumeTipsView.setVisibility(GONE);
      }
    }
  };
  private TextView mCenterToastTv;
  /**
   * Built lazily in showAllControls and cancelled and nulled in hideAllControls, so at most one
   * instance runs at a time.
   */
  private CountDownTimer mDismissTopBottomCountDownTimer;

  /**
   * Null means the model did not decide. setLoadingState treats null as false.
   */
  private Boolean mIsHideLoading = null;

  public CTVideoPlayerView(Context context) {
    super(context);
    // Stored before init, because init's notch check and layout inflation both read mContext.
    mContext = context;
    init();
  }

  private void init() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43483, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // The notch check runs first, but its listener only stores safeInsetTop. That value is read
    // later, when updateLeftPadding's posted runnable runs.
    videoCheckNotchScreen();
    // attachToRoot is true, so the layout's views become children of this view and the
    // findViewById calls below can find them.
    LayoutInflater.from(mContext).inflate(R.layout.common_videoplayer_layout, this, true);

    mTopOffsetYHightView = findViewById(R.id.videoplayer_topoffsety_hight_view);

    galleryHeadView = (GalleryHeadView) findViewById(R.id.videoplayer_top_gallery_head_layout);
    galleryPraiseView = (GalleryPraiseView) findViewById(R.id.videoplayer_gallery_praiseview);

    mCenterReplayBtn = findViewById(R.id.videoplayer_center_replay_if);
    coverView = (VideoCoverScaleImageView) findViewById(R.id.videoplayer_cover_image);
    mCoverImageLayout = findViewById(R.id.videoplayer_cover_image_layout);
    mTopRightCustomView = findViewById(R.id.videoplayer_top_right_custom_view);
    mStartOrPauseIF = (IconFontView) findViewById(R.id.videoplayer_bottom_start_or_pause_if);
    mTopBackBtn = (IconFontView) findViewById(R.id.videoplayer_top_back_if);
    mTopLayout = (ViewGroup) findViewById(R.id.videoplayer_top_layout);
    mBottomLayout = (ViewGroup) findViewById(R.id.videoplayer_bottom_layout);
    mBottomLayoutContainer = (ViewGroup) findViewById(R.id.videoplayer_bottom_layout_container);
    mBottomTitleLayout = (ViewGroup) findViewById(R.id.videoplayer_bottom_title_layout);
    mVideoplayerTimeLayout = (ViewGroup) findViewById(R.id.videoplayer_time_layout);
    mSeekBar = (SeekBar) findViewById(R.id.videoplayer_seekBar);
    mBottomSeekBar = (CTVideoPlayerSeekbarView) findViewById(R.id.videoplayer_bottom_seekBar);
    mBottomSingleSeekBar = (CTVideoPlayerSeekbarView) findViewById(R.id.videoplayer_bottom_single_seekBar);
    mSwitchScreenIF = (IconFontView) findViewById(R.id.videoplayer_switch_screen_if);
    mCurrTime = (TextView) findViewById(R.id.videoplayer_curr_time_tv);
    mTotalTime = (TextView) findViewById(R.id.videoplayer_total_time_tv);

    mLoading = findViewById(R.id.videoplayer_center_loading);
    mLoadingTxt = findViewById(R.id.videoplayer_center_loading_txt);
    mCenterTipsLayout = (ViewGroup) findViewById(R.id.videoplayer_center_tips_layout);
    mCenterTips = (TextView) findViewById(R.id.videoplayer_center_tips_tv);
    mCenterTipsBtn = (TextView) findViewById(R.id.videoplayer_center_tips_btn);
    mVolumeIF = (IconFontView) findViewById(R.id.videoplayer_volume_if);

    mCenterToastTv = (TextView) findViewById(R.id.videoplayer_center_toast_tv);
    mExpandableDescribeView = (GalleryExpandableView) findViewById(R.id.videoplayer_describe_tv);
    mTopFunctionLayout = findViewById(R.id.videoplayer_top_function_layout);
    mBottomFunctionLayout = findViewById(R.id.videoplayer_bottom_function_layout);
    mLeftTitleTv = findViewById(R.id.videoplayer_left_title_tv);
    mLeftTitleIconIv = findViewById(R.id.videoplayer_left_title_icon_iv);
    mPageNumTv = findViewById(R.id.videoplayer_bottom_page_num_tv);
    // The page number stays hidden until setBusinessUI or setPageNumText gives it a non-null tag,
    // which showCustomView reads as "has page number".
    mPageNumTv.setVisibility(GONE);
    mTopCustomContanier = findViewById(R.id.videoplayer_top_custom_contanier);
    mCenterCustomContanier = findViewById(R.id.videoplayer_center_custom_contanier);
    mRightCustomContanier = findViewById(R.id.videoplayer_right_custom_contanier);
    mBottomCustomContanier = findViewById(R.id.videoplayer_bottom_custom_layout);
    mBottomTitleCustomContainer = findViewById(R.id.videoplayer_bottom_title_layout_custom_container);
    mBottomActionLayout = (ViewGroup) findViewById(R.id.videoplayer_bot_action_view);
    mVideoIconIv = findViewById(R.id.videoplayer_center_video_icon);
    mVolumeTipsView = findViewById(R.id.videoplayer_volume_tips_view);

    mTopBackBtn.setOnClickListener(this);
    mStartOrPauseIF.setOnClickListener(this);
    mSwitchScreenIF.setOnClickListener(this);
    mCenterReplayBtn.setOnClickListener(this);
    mCenterTipsBtn.setOnClickListener(this);
    mSeekBar.setOnSeekBarChangeListener(this);
    mVolumeIF.setOnClickListener(this);
    mTopFunctionLayout.setOnClickListener(this);
    mBottomFunctionLayout.setOnClickListener(this);
    mLeftTitleTv.setOnClickListener(this);
    mTopRightCustomView.setOnClickListener(this);
    // Taps on the view itself, outside the child controls, reach onClick as v == this and toggle
    // the menus.
    this.setOnClickListener(this);
    mVolumeTipsView.setVisibility(GONE);
    // The two bottom seek bars only display progress. Only mSeekBar has a change listener.
    mBottomSeekBar.setCanMove(false);
    mBottomSingleSeekBar.setCanMove(false);
    mBottomSingleSeekBar.setVisibility(GONE);
    mVideoIconIv.setVisibility(GONE);
    // Touches on the bottom action area pause the menu-hiding timer and restart it on release.
    whenTouchCancelTimer(mBottomActionLayout);
    // Each bar's maximum must match MAX_PROGRESS, because setProgress and the seek callbacks treat
    // progress as a percentage.
    mSeekBar.setMax(MAX_PROGRESS);
    mBottomSeekBar.setMax(MAX_PROGRESS);
    mBottomSingleSeekBar.setMax(MAX_PROGRESS);
    initExpandableDescribeViewListener();
  }

  private void initExpandableDescribeViewListener() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43512, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // On expand, the description gets the height left over after the fixed menus, spacers and
    // function entry are taken away.
    mExpandableDescribeView.setOnExpandViewListener(new GalleryExpandableView.OnExpandViewListener() {
      @Override
      public void onClickExpand() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43562, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        // 50dp is reserved when there is function entry text, otherwise 15dp.
        int functionEntryTextHight = !TextUtils.isEmpty(mFunctionEntryText) ? DeviceUtil.getPixelFromDip(50) : DeviceUtil.getPixelFromDip(15);
        // Example at density 3: a 1920px view minus spacer 60, safe height 30, bottom menu 150,
        // top menu 150, entry 150 and 60 for 20dp leaves 1320px.
        int expandTvHight = CTVideoPlayerView.this.getHeight() - mTopOffsetYHightView.getHeight() - findViewById(R.id.videoplayer_bottom_safe_height_1).getHeight() - getResources().getDimensionPixelOffset(R.dimen.videoplayer_bottom_menu_height) - getResources().getDimensionPixelOffset(R.dimen.videoplayer_top_menu_height) - functionEntryTextHight - DeviceUtil.getPixelFromDip(20);
        // The praise view is subtracted only once it has been laid out with a non-zero height,
        // together with a 15dp gap. For a 200px praise view, 1320 becomes 1320 − 200 − 45 = 1075.
        if (galleryPraiseView.getHeight() > 0) {
          expandTvHight = expandTvHight - galleryPraiseView.getHeight() - DeviceUtil.getPixelFromDip(15);
        }
        mExpandableDescribeView.expandText(expandTvHight);
      }

      @Override
      public void onShadowShowingChange(boolean isShowing) {

      }
    });
  }

  /**
   * Sets both bottom safe-height spacers to 10dp outside mode 1 and 0 in mode 1. onClickExpand
   * reads spacer 1's height, so this also changes the space given to the expanded description.
   */
  private void bottomSafeHeightChange() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43551, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    int height = (playState != 1 ? DeviceUtil.getPixelFromDip(10) : 0);
    View safeHeightView1 = findViewById(R.id.videoplayer_bottom_safe_height_1);
    View safeHeightView2 = findViewById(R.id.videoplayer_bottom_safe_height_2);
    ViewGroup.LayoutParams lp1 = safeHeightView1.getLayoutParams();
    lp1.height = height;
    safeHeightView1.setLayoutParams(lp1);

    ViewGroup.LayoutParams lp2 = safeHeightView2.getLayoutParams();
    lp2.height = height;
    safeHeightView2.setLayoutParams(lp2);
  }

  /**
   * Only runs when the context resolves to an Activity. When there is no notch, or the check
   * throws, safeInsetTop stays at 0.
   */
  private void videoCheckNotchScreen() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43540, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    Activity activity = CTVideoPlayerUtil.scanForActivity(mContext);
    if (activity != null) {
      CtripNotchUtil.checkNotchScreen(activity, new CtripNotchUtil.NotchScreenCheckListener() {
        @Override
        public void onNotchScreenCheckResult(CtripNotchUtil.NotchScreenCheckResult result) {
          if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 43557, new Class[]{CtripNotchUtil.NotchScreenCheckResult.class}, Void.TYPE).isSupported) {
            return;
          }
          // A null result leaves the previous inset in place.
          if (result != null) {
            safeInsetTop = result.getSafeInsetTop();
          }
        }

        @Override
        public void onNotchScreenNotExist() {

        }

        @Override
        public void onNotchScreenCheckException(CtripNotchUtil.NotchScreenCheckException e) {

        }
      });
    }
  }

  /**
   * Converts an interval in seconds into milliseconds and clamps it from below. Examples: 2.5 →
   * 2500 → 3000; 8 → 8000; null or NaN → 5000. Any exception during the conversion also gives
   * 5000.
   */
  private void transAutoHiddenTimeInterval(Double autoHiddenTimeInterval) {
    if (PatchProxy.proxy(new Object[]{autoHiddenTimeInterval}, this, changeQuickRedirect, false, 43489, new Class[]{Double.class}, Void.TYPE).isSupported) {
      return;
    }
    try {
      if (autoHiddenTimeInterval != null && !autoHiddenTimeInterval.isNaN()) {
        long interval = (long) (autoHiddenTimeInterval * 1000);
        if (interval <= MIN_AUTOHIDDENTIMEINTERVAL) {
          mAutoHiddenTimeInterval = MIN_AUTOHIDDENTIMEINTERVAL;
        } else {
          mAutoHiddenTimeInterval = interval;
        }
      } else {
        mAutoHiddenTimeInterval = DEFAULT_AUTOHIDDENTIMEINTERVAL;
      }
    } catch (Exception e) {
      mAutoHiddenTimeInterval = DEFAULT_AUTOHIDDENTIMEINTERVAL;
    }

  }

  private void setBusinessUI() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43486, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // The tag acts as a flag: showCustomView shows mPageNumTv only when its tag is non-null.
    if (videoBusinessInfo != null && videoBusinessInfo.showPageNumTxt) {
      mPageNumTv.setTag("mPageNumTv");
    } else {
      mPageNumTv.setTag(null);
    }
    if (videoBusinessInfo != null) {
      // With no business info, mShowLoadingTxt keeps its earlier value, which starts as false.
      mShowLoadingTxt = videoBusinessInfo.showLoadingTxt;
    }
    mLoadingTxt.setVisibility(mShowLoadingTxt ? VISIBLE : GONE);

    // Read by showCustomView to choose the back-button glyph in mode 2.
    if (videoBusinessInfo != null) {
      showCloseIconIfVertical = videoBusinessInfo.showCloseIconIfVertical;
    }

  }

  private void setCustomText() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43490, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // The top and bottom function layouts use the same child ids, so each lookup is scoped to its
    // own parent.
    TextView funtionTV = (TextView) mBottomFunctionLayout.findViewById(R.id.videoplayer_function_tv);
    TextView funtionTopTV = (TextView) mTopFunctionLayout.findViewById(R.id.videoplayer_function_tv);
    ImageView funtionIconIV = (ImageView) mBottomFunctionLayout.findViewById(R.id.videoplayer_function_icon_iv);
    ImageView funtionTopIconIV = (ImageView) mTopFunctionLayout.findViewById(R.id.videoplayer_function_icon_iv);

    if (mFunctionEntryDrawable != null) {
      funtionIconIV.setImageDrawable(mFunctionEntryDrawable);
      funtionTopIconIV.setImageDrawable(mFunctionEntryDrawable);

      funtionIconIV.setVisibility(VISIBLE);
      funtionTopIconIV.setVisibility(VISIBLE);
    } else {
      funtionIconIV.setVisibility(GONE);
      funtionTopIconIV.setVisibility(GONE);
    }

    // The same entry text goes to the bottom, top and left-title views even when it is null. Which
    // of them is visible is decided later, in showCustomView.
    funtionTV.setText(mFunctionEntryText);
    funtionTopTV.setText(mFunctionEntryText);
    mLeftTitleTv.setText(mFunctionEntryText);

    // The trailing arrow is added only when there is both entry text and a schema URL and the
    // style is LEFT.
    if (StringUtil.isNotEmpty(mFunctionEntryText) && StringUtil.isNotEmpty(mEntrySchemaURL) && funcEntryStyleEnum == CTVideoPlayerModel.FuncEntryStyleEnum.LEFT) {
      Drawable drawable = getResources().getDrawable(R.drawable.common_video_player_tv_white_arrow);
      // setCompoundDrawables draws with the bounds the drawable already has, so they must be set
      // here (4.5dp by 7dp).
      drawable.setBounds(0, 0, DeviceUtil.getPixelFromDip(4.5f), DeviceUtil.getPixelFromDip(7));
      mLeftTitleTv.setCompoundDrawablePadding(DeviceUtil.getPixelFromDip(5));
      mLeftTitleTv.setCompoundDrawables(null, null, drawable, null);
    }
    if (TextUtils.isEmpty(mTitleIconUrl)) {
      mLeftTitleIconIv.setVisibility(View.GONE);
    } else {
      mLeftTitleIconIv.setVisibility(View.VISIBLE);
      // Transparent drawables for the empty, failed and loading cases, so nothing shows until the
      // icon loads. Tap-to-retry is off.
      DisplayImageOptions.Builder optionBuilder = new DisplayImageOptions.Builder();
      optionBuilder.showImageForEmptyUri(new ColorDrawable(Color.TRANSPARENT));
      optionBuilder.showImageOnFail(new ColorDrawable(Color.TRANSPARENT));
      optionBuilder.showImageOnLoading(new ColorDrawable(Color.TRANSPARENT));
      optionBuilder.setScaleType(ImageView.ScaleType.FIT_CENTER);
      optionBuilder.setTapToRetryEnabled(false);
      CtripImageLoader.getInstance().displayImage(mTitleIconUrl, mLeftTitleIconIv, optionBuilder.build());

    }

  }

  /**
   * Puts each custom view from the model into its container, or hides the container when there is
   * none. Each container is emptied first, so calling setViewData again with the same view does
   * not add it twice.
   */
  private void setCustomView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43491, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (null != mCustomTopView) {
      mTopCustomContanier.removeAllViews();
      // ViewGroup.addView throws IllegalStateException if the view already has another parent, so
      // each created custom view must be free when it arrives here.
      mTopCustomContanier.addView(mCustomTopView);
      mTopCustomContanier.setVisibility(VISIBLE);
    } else {
      mTopCustomContanier.setVisibility(GONE);
    }

    if (null != mCustomCenterView) {
      mCenterCustomContanier.removeAllViews();
      mCenterCustomContanier.addView(mCustomCenterView);
      mCenterCustomContanier.setVisibility(VISIBLE);
    } else {
      mCenterCustomContanier.setVisibility(GONE);
    }

    if (null != mCustomRightView) {
      mRightCustomContanier.removeAllViews();
      mRightCustomContanier.addView(mCustomRightView);
      mRightCustomContanier.setVisibility(VISIBLE);
    } else {
      mRightCustomContanier.setVisibility(GONE);
    }

    if (null != mBottomCustomView) {
      mBottomCustomContanier.removeAllViews();
      // For the bottom custom view, this method toggles the parent layout. showCustomView toggles
      // the inner container, so both must be visible for the view to show.
      findViewById(R.id.videoplayer_bottom_custom_layout_parent).setVisibility(VISIBLE);
      mBottomCustomContanier.addView(mBottomCustomView);
    } else {
      findViewById(R.id.videoplayer_bottom_custom_layout_parent).setVisibility(GONE);
    }

    if (null != mBottomTitleCustomView) {
      mBottomTitleCustomContainer.removeAllViews();
      mBottomTitleCustomContainer.setVisibility(VISIBLE);
      mBottomTitleCustomContainer.addView(mBottomTitleCustomView);
    } else {
      mBottomTitleCustomContainer.setVisibility(GONE);
    }
  }

  /**
   * Hides the mute button only when the model asks for it and the player is in mode 1 or in
   * full-screen embed. Otherwise it shows the button and logs the first time it appears.
   */
  private void showVolumeBtn() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43508, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    boolean isHide = mIsHideMuteBtnInEmbed && (playState == 1 || player.isIsFullScreenEmbed());
    mVolumeIF.setVisibility(isHide ? GONE : VISIBLE);
    if (!isHide) {
      showVolumnLog();
    }

  }

  private void setSwitchScreenIFHide(boolean isHide) {
    if (PatchProxy.proxy(new Object[]{isHide ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43488, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    // OR-ing with the model flag means no caller can show the button while the model hides it.
    isHide = mIsHideSwitchScreenBtn || isHide;
    mSwitchScreenIF.setVisibility(isHide ? View.GONE : View.VISIBLE);
    if (isHide) {
      // With the button gone, the total-time text gets a 12dp right padding in its place.
      mTotalTime.setPadding(0, 0, DeviceUtil.getPixelFromDip(12), 0);
    } else {
      mTotalTime.setPadding(0, 0, 0, 0);
    }
  }

  private void clickPauseStartCallback(boolean isPlay) {
    if (PatchProxy.proxy(new Object[]{isPlay ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43538, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player != null && player.getCTVideoPlayerEvent() != null) {
      player.getCTVideoPlayerEvent().onVideoPlayerPlayOrPauseClick(isPlay);
    }
  }

  private void onTopBottomMenuShowChangedCallback(boolean isShow) {
    if (PatchProxy.proxy(new Object[]{isShow ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43539, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player != null && player.getCTVideoPlayerEvent() != null) {
      // The callback takes "immersive", which is the inverse of menus shown. It fires on every
      // call, even when the visibility does not change.
      player.getCTVideoPlayerEvent().onPlayerImmersiveChanged(!isShow);
    }
  }

  private void clickCloseLog() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43541, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    UBTLogUtil.logAction("c_platform_video_close", player.getLogBaseMap());
  }

  private void clickPauseLog() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43542, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    UBTLogUtil.logAction("c_platform_video_pause", player.getLogBaseMap());
  }

  private void clickVoiceLog() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43543, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    // Each getLogBaseMap call supplies the map for one event: map1 for the action event, map2 for
    // the volume click.
    Map<String, Object> map1 = player.getLogBaseMap();
    map1.put("action", "voice");
    UBTLogUtil.logAction("c_platform_video_action", map1);
    Map<String, Object> map2 = player.getLogBaseMap();
    // onClick calls this before player.toggleMute(), so these values describe the mute state
    // before the tap. equipment is 0 when the system is muted. video1 and video2 are 1 when the
    // player is unmuted and muted, respectively.
    map2.put("equipment", CTVideoPlayerAudioManager.isSystemMute() ? 0 : 1);
    boolean isCtripPlayerMute = player.getCurrentIsMute();
    map2.put("video1", !isCtripPlayerMute ? 1 : 0);
    map2.put("video2", isCtripPlayerMute ? 1 : 0);
    UBTLogUtil.logAction("c_platform_video_volumn_click", map2);
  }

  private void clickBottomActionLog() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43544, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    Map<String, Object> map = player.getLogBaseMap();
    map.put("buttonaction", "diy");
    UBTLogUtil.logAction("c_platform_video_buttonaction", map);
  }

  private void videoToastLog() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43545, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    UBTLogUtil.logAction("c_platform_video_toast", player.getLogBaseMap());
  }

  /**
   * Returns whether the back action was handled. In full-screen embed, mode 3 asks the host to go
   * vertical and mode 2 logs a close and reports the embed back click. With rotation support, only
   * mode 3 also leaves landscape and returns true. Outside full-screen embed, an immersion or
   * landscape window is exited; an embedded window reports false.
   */
  private boolean onBackBtnPress() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43525, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    boolean isHandle = false;
    if (player == null) {
      return isHandle;
    }
    if (player.isIsFullScreenEmbed()) {
      isHandle = true;
      if (playState == 3) {
        if (player != null && player.getCTVideoPlayerEvent() != null) {
          player.getCTVideoPlayerEvent().onClickToVerticalScreen();
        }
      } else if (playState == 2) {
        if (player != null && player.getCTVideoPlayerEvent() != null) {
          clickCloseLog();
          player.getCTVideoPlayerEvent().onEmbedWindowBackBtnClick();
        }
      } else {
        isHandle = false;
      }
      // Without rotation support, the result of the state check above is returned as it is.
      if (!player.isSupportRotateFullScreenEmbed()) {
        return isHandle;
      }
      if (playState != 3) {
        // With rotation support, every mode other than 3 returns false here, including mode 2
        // after its callback has already run.
        return isHandle = false;
      } else {
        player.exitLandscapeWindow();
      }
    } else if (player.isImmersionWindow()) {
      player.exitImmersionWindow();
      isHandle = true;
    } else if (player.isLandscapeWindow()) {
      player.exitLandscapeWindow();
      isHandle = true;
    }
    return isHandle;
  }

  @Override
  public boolean onBackPressed() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43526, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // The result tells the caller whether this view consumed the back press.
    return onBackBtnPress();
  }

  @Override
  public void onClick(View v) {
    if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 43502, new Class[]{View.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    // Controls are told apart by identity, because this one listener is registered on all of them
    // and on the view itself.
    if (v == mTopBackBtn) {
      onBackBtnPress();
    } else if (v == mSwitchScreenIF) {
      // In full-screen embed, the host first hears the requested direction for mode 2 or 3. Only
      // with rotation support does the player then actually enter or leave the landscape window.
      if (player.isIsFullScreenEmbed()) {
        if (playState == 2) {
          if (player != null && player.getCTVideoPlayerEvent() != null) {
            player.getCTVideoPlayerEvent().onClickToHorizontalScreen();
          }
        } else if (playState == 3) {
          if (player != null && player.getCTVideoPlayerEvent() != null) {
            player.getCTVideoPlayerEvent().onClickToVerticalScreen();
          }
        }
        if (player.isSupportRotateFullScreenEmbed()) {
          if (player.isEmbedWindow() || player.isImmersionWindow()) {
            player.enterLandscapeWindow(false);
          } else {
            player.exitLandscapeWindow();
          }
        }
      } else {
        // Otherwise each window steps to the next one: embedded goes through enterFullScreen,
        // immersion goes to landscape, and landscape exits.
        if (player.isEmbedWindow()) {
          enterFullScreen();
        } else if (player.isImmersionWindow()) {
          player.enterLandscapeWindow(false);
        } else if (player.isLandscapeWindow()) {
          player.exitLandscapeWindow();
        }
      }
    } else if (v == mStartOrPauseIF) {
      onClickPaseStartBtn();
    } else if (v == mCenterReplayBtn) {
      player.resumePlayback();
    } else if (v == mCenterTipsBtn) {
      // Retry: the tips are hidden at once, and 20 ms later on the UI thread an error state is
      // first reported as "fromretry" with the current URL before play() is called.
      mCenterTipsLayout.setVisibility(View.GONE);
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43559, new Class[0], Void.TYPE).isSupported) {
            return;
          }
          if (player.isErrorState()) {
            player.handlePlayError("fromretry", mVideoUrl);
          }

          player.play();
        }
      }, 20);
    } else if (v == this) {
      // In mode 1 the host is also told about the tap before the menus toggle.
      if ((playState == 1) && player != null && player.getCTVideoPlayerEvent() != null) {
        player.getCTVideoPlayerEvent().onWindowClickInEmbed();
      }
      boolean isFinished = player.isCompleted() || player.isPaused() || player.isForcePauseStatus();
      // A paused, completed or force-paused video keeps visible menus on tap. In every other case
      // the tap flips the menus and the timer.
      if (!(isFinished && topBottomVisible)) {
        setTopBottomVisibleAndTimer(!topBottomVisible);
      }
    } else if (v == mVolumeIF) {
      clickVoiceLog();
      player.toggleMute();
    } else if (v == mTopFunctionLayout || v == mBottomFunctionLayout || v == mLeftTitleTv) {
      clickBottomActionLog();
      StringUtil.isNotEmpty(mEntrySchemaURL);
      if (player != null && player.getCTVideoPlayerEvent() != null) {
        player.getCTVideoPlayerEvent().onFunctionButtonClick();
      }
    } else if (v == mTopRightCustomView) {
      if (player != null && player.getCTVideoPlayerEvent() != null) {
        player.getCTVideoPlayerEvent().onTopRightCustomBtnClick();
      }
    }
  }

  /**
   * Toggles play and pause from the icon's tag, not from the player's state. The click is ignored
   * while error tips are showing or while the player is preparing. The icon and the force-pause
   * flag change first, and then the player is driven according to its current state.
   */
  private void onClickPaseStartBtn() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43504, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    if (mCenterTipsLayout.getVisibility() == VISIBLE) {
      return;
    }
    if (player.isPreparing()) {
      return;
    }
    boolean isPlay = false;
    // The tag is an Integer stored as an Object, so it is compared through its string form. A null
    // tag counts as not playing, which makes the click a play.
    if (null != mStartOrPauseIF.getTag() && Integer.parseInt((String.valueOf(mStartOrPauseIF.getTag()))) == playTag) {
      isPlay = true;
    }
    if (isPlay) {
      clickPauseLog();
      setPauseIcon();
      clickPauseStartCallback(false);
      player.setIsForcePause(true);
    } else {
      setPlayIcon();
      clickPauseStartCallback(true);
      player.setIsForcePause(false);
    }
    // For idle or prepared players, a pause only dispatches state 4. A play starts an idle player,
    // shows the loading view, restarts the menu timer and dispatches the current state again.
    if (player.isIdle() || player.isPreparing() || player.isPrepared()) {
      if (isPlay) {
        player.dispatchPlayerStateChanged(4);
      } else {
        if (player.isIdle()) {
          player.play();
        }
        setPlayIcon();
        mLoading.setVisibility(VISIBLE);
        showAllControls();
        player.dispatchPlayerStateChanged(player.getCurrentState());
      }
    } else if (player.isPlayingState() || player.isBuffering()) {
      if (isPlay) {
        player.pause();
      } else {
        player.resumePlayback();
      }
    } else if (player.isPaused() || player.isCompleted()) {
      if (!isPlay) {
        player.resumePlayback();
      }
    }

    return;
  }

  @Override
  public void reset(boolean isSaveCoverView, boolean isResetShowMenu) {
    if (PatchProxy.proxy(new Object[]{isSaveCoverView ? (byte) 1 : (byte) 0, isResetShowMenu ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43501, new Class[]{boolean.class, boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    cancelUpdateProgressTimer();
    hideAllControls();
    mSeekBar.setProgress(0);
    mSeekBar.setSecondaryProgress(0);
    mBottomSeekBar.setProgress(0);
    mBottomSeekBar.setSecondaryProgress(0);
    mBottomSingleSeekBar.setProgress(0);
    mBottomSingleSeekBar.setSecondaryProgress(0);
    mCenterReplayBtn.setVisibility(View.GONE);
    mCenterTipsLayout.setVisibility(View.GONE);
    mLoading.setVisibility(View.GONE);
    setPauseIcon();
    mCurrTime.setText(CTVideoPlayerUtil.formatTime(0));
    mTotalTime.setText(CTVideoPlayerUtil.formatTime(0));
    // playModeChangedView may show the back button through showCustomView. The line below then
    // sets it again from playState alone.
    playModeChangedView(playState, false);
    showSliderIcon(false);
    // Brings the mute icon in line with the player's actual mute state.
    onVolumeChange(player.getCurrentIsMute());

    isForceHideMenuInEmbed = Boolean.FALSE;
    mTopBackBtn.setVisibility(playState != 1 ? View.VISIBLE : View.GONE);
    if (!isSaveCoverView) {
      coverView.setVisibility(View.VISIBLE);
    }
    if (!isResetShowMenu) {
      showTopBottomMenuForce(false);
    }
  }

  @Override
  public void onViewSelectedResetState() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43548, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    showAllControls();
    showTopBottomMenuIfNeed(mIsShowOperationMenuFirstIn);
  }

  /**
   * Restarts the timer that hides the top and bottom menus.
   */
  @Override
  public void showAllControls() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43517, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Cancels and nulls any running timer, so a fresh one is built with the current interval and
    // counts from now.
    hideAllControls();
    if (mDismissTopBottomCountDownTimer == null) {
      // The tick interval equals the total, so onTick adds nothing and only onFinish matters.
      mDismissTopBottomCountDownTimer = new CountDownTimer(mAutoHiddenTimeInterval, mAutoHiddenTimeInterval) {
        @Override
        public void onTick(long millisUntilFinished) {
        }

        @Override
        public void onFinish() {
          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43563, new Class[0], Void.TYPE).isSupported) {
            return;
          }
          if (player == null) {
            return;
          }
          if (mDismissTopBottomCountDownTimer != null) {
            // A force-paused player keeps its menus when the timer ends.
            if (!player.isForcePauseStatus()) {
              setTopBottomVisibleAndTimer(false);
            }
          }
        }
      };
    }
    mDismissTopBottomCountDownTimer.start();
  }

  /**
   * Cancels the timer that hides the top and bottom menus.
   */
  @Override
  public void hideAllControls() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43518, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (mDismissTopBottomCountDownTimer != null) {
      mDismissTopBottomCountDownTimer.cancel();
      // Nulling lets the next showAllControls build a new timer, which picks up any change to
      // mAutoHiddenTimeInterval.
      mDismissTopBottomCountDownTimer = null;
    }
  }

  /**
   * Shows or hides the menus, then schedules auto-hide only while playback is active. Paused,
   * force-paused and completed videos keep their menus until another action hides them.
   */
  private void setTopBottomVisibleAndTimer(boolean isVisible) {
    if (PatchProxy.proxy(new Object[]{isVisible ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43516, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    showTopBottomMenuIfNeed(isVisible);
    if (isVisible) {
      boolean isFinished = player.isPaused() || player.isForcePauseStatus() || player.isCompleted();
      if (!isFinished) {
        showAllControls();
      }
    } else {
      hideAllControls();
    }

  }

  @Override
  public void showTopBottomMenuIfNeed(boolean isShow) {
    if (PatchProxy.proxy(new Object[]{isShow ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43513, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    // The embedded-window lock turns any show request into a hide. Calling showTopBottomMenuForce
    // directly bypasses it.
    if (isForceHideMenuInEmbed && player.isEmbedWindow()) {
      isShow = false;
    }
    showTopBottomMenuForce(isShow);
  }

  @Override
  public void hideLockMenuInEmbed(boolean isHide) {
    if (PatchProxy.proxy(new Object[]{isHide ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43534, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    showTopBottomMenuForce(!isHide);
    isForceHideMenuInEmbed = isHide;
  }

  @Override
  public void showTopBottomMenuForce(boolean isShow) {
    if (PatchProxy.proxy(new Object[]{isShow ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43514, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    mTopLayout.setVisibility(isShow ? VISIBLE : GONE);
    mBottomLayout.setVisibility(isShow ? VISIBLE : GONE);
    topBottomVisible = isShow;
    if (!isShow) {
      // The volume tips sit inside the menu area, so they are hidden together with the menus.
      mVolumeTipsView.setVisibility(GONE);
    }
    onTopBottomMenuShowChangedCallback(isShow);
  }

  /**
   * Rebuilds every mode-dependent part of the view for window mode 1, 2 or 3. The helpers read
   * this.playState, not the parameter, so the assignment below must run before them.
   */
  private void playModeChangedView(int state, boolean isInitView) {
    if (PatchProxy.proxy(new Object[]{state, isInitView ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43505, new Class[]{int.class, boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    this.playState = state;
    // mode 1 is the embedded window
    if (state == 1) {
      mSwitchScreenIF.setCode("\uED97");
      // Only when the player does not support a requested orientation is the button shown in mode
      // 1 and hidden in mode 2. Mode 3 leaves its visibility as it is.
      if (player != null && !player.isSupportRequestedOrientation) {
        setSwitchScreenIFHide(false);
      }
    } else if (state == 2) {
      mSwitchScreenIF.setCode("\uEDA1");
      if (player != null && !player.isSupportRequestedOrientation) {
        setSwitchScreenIFHide(true);
      }
    } else if (state == 3) {
      mSwitchScreenIF.setCode("\uEDA2");
    }

    // This and showVolumeBtn apply the same hide rule to the mute button. hasLogedShowVolumn keeps
    // the show log to one entry.
    setMuteWhenPlayModeChanged(state);
    showCustomView(isInitView);
    showVolumeBtn();
    changeProgressShowInEmbedView();
    updateMagin();
    setViewOffsetHight();
    updateCoverImageWhenCompleted();
    updateLeftPadding();
    updateGalleryHeadPraiseView(videoBusinessInfo != null ? videoBusinessInfo.userInformation : null);
    bottomSafeHeightChange();
  }

  /**
   * Repeats the mute-button rule and, unless the player's mute state is locked, sets the mute.
   * Mode 1 with the button hidden is forced to muted; any other case takes the player's global
   * mute. Then it tries to show the volume tips.
   */
  private void setMuteWhenPlayModeChanged(int state) {
    if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 43506, new Class[]{int.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    boolean isHide = mIsHideMuteBtnInEmbed && (playState == 1 || player.isIsFullScreenEmbed());
    mVolumeIF.setVisibility(isHide ? GONE : VISIBLE);
    if (!isHide) {
      showVolumnLog();
    }
    if (!player.isMuteStateLocked()) {
      // the embedded window stays muted while its mute button is hidden
      if (state == 1 && isHide) {
        player.setMuteState(true, false);
      } else {
        player.setMuteState(player.isGlobalMuted(), false);
      }
    }
    setVolumeTips();
  }

  private void updateMagin() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43509, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    boolean isNotEmbedState = (playState != 1);
    // The cast requires the volume icon's parent to be a LinearLayout. The margin is 12dp outside
    // mode 1 and 6dp in mode 1.
    LinearLayout.LayoutParams mVolumeParam = (LinearLayout.LayoutParams) mVolumeIF.getLayoutParams();
    mVolumeParam.rightMargin = isNotEmbedState ? DeviceUtil.getPixelFromDip(12) : DeviceUtil.getPixelFromDip(6);
    mVolumeIF.setLayoutParams(mVolumeParam);
  }

  /**
   * Acts only on a completed player. The cover comes back only in mode 1 with
   * SHOW_WHEN_COMPLETED_EMED_ONLY and is hidden in every other case.
   */
  private void updateCoverImageWhenCompleted() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43494, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Reads the shared player field once into a local, so the null check and the later calls use
    // the same object.
    CTVideoPlayer player = this.player;
    if (player == null) {
      return;
    }
    if (player.isCompleted()) {
      if (playState == 1
          && coverImageModeEnum == CTVideoPlayerModel.CoverImageModeEnum.SHOW_WHEN_COMPLETED_EMED_ONLY) {
        coverView.setVisibility(View.VISIBLE);
      } else {
        coverView.setVisibility(View.GONE);
      }
    }
  }

  private void showVolumnLog() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43546, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // The flag is set before logging, so the trace is sent at most once per view.
    if (!hasLogedShowVolumn && player != null) {
      hasLogedShowVolumn = true;
      Map<String, Object> map = player.getLogBaseMap();
      map.put("equipment", CTVideoPlayerAudioManager.isSystemMute() ? 0 : 1);
      map.put("video1", (player.getCurrentIsMute() ? 0 : 1));
      UBTLogUtil.logTrace("c_platform_video_volumn_show", map);
    }
  }

  private void updateLeftPadding() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43507, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // The runnable reads playState and safeInsetTop when it runs, 300 ms later, so the latest mode
    // and any late notch result are used.
    postDelayed(new Runnable() {
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43560, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        CTVideoPlayer player = CTVideoPlayerView.this.player;
        if (player != null) {
          player.updateContainerPadding(playState == 3, safeInsetTop);
        }
      }
    }, 300);
  }

  private void setViewOffsetHight() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43493, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Mode 1 uses the model's top offset. Other modes use the status bar height when
    // isOffsetStatusBarInFullScreen is set, otherwise 5dp (15px at density 3).
    int pixelFromDip = playState == 1 ? mTopOffsetY : (isOffsetStatusBarInFullScreen ? DeviceUtil.getStatusBarHeight(FoundationContextHolder.getApplication()) : DeviceUtil.getPixelFromDip(5));
    ViewGroup.LayoutParams lp = mTopOffsetYHightView.getLayoutParams();
    lp.height = pixelFromDip;
    mTopOffsetYHightView.setLayoutParams(lp);
  }

  /**
   * Outside mode 1, shows the back button and each custom container that has a view. It places the
   * CENTER-style entry in the top layout in mode 3 and in the bottom layout otherwise, and shows
   * the LEFT-style title. In mode 1 it hides all of these. The description view is then updated in
   * both cases.
   */
  private void showCustomView(boolean isInitView) {
    if (PatchProxy.proxy(new Object[]{isInitView ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43510, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    boolean isFullState = (playState == 3);
    boolean isVerticalState = (playState == 2);
    boolean isNotEmbedState = (playState != 1);
    if (isNotEmbedState) {
      mTopBackBtn.setVisibility(View.VISIBLE);
      // The back-button glyph depends on showCloseIconIfVertical, and only in mode 2.
      if (showCloseIconIfVertical && isVerticalState) {
        mTopBackBtn.setCode("\uE940");
      } else {
        mTopBackBtn.setCode("\uE943");
      }
      mTopCustomContanier.setVisibility(null != mCustomTopView ? VISIBLE : GONE);
      mRightCustomContanier.setVisibility(null != mCustomRightView ? VISIBLE : GONE);
      mCenterCustomContanier.setVisibility(null != mCustomCenterView ? VISIBLE : GONE);
      mBottomCustomContanier.setVisibility(null != mBottomCustomView ? VISIBLE : GONE);
      mBottomTitleCustomContainer.setVisibility(null != mBottomTitleCustomView ? VISIBLE : GONE);
      boolean hasFuntionText = StringUtil.isNotEmpty(mFunctionEntryText) && funcEntryStyleEnum == CTVideoPlayerModel.FuncEntryStyleEnum.CENTER;
      if (isFullState) {
        mTopFunctionLayout.setVisibility(hasFuntionText ? VISIBLE : GONE);
        mBottomFunctionLayout.setVisibility(GONE);
      } else {
        mBottomFunctionLayout.setVisibility(hasFuntionText ? VISIBLE : GONE);
        mTopFunctionLayout.setVisibility(GONE);
      }
      mLeftTitleTv.setVisibility(StringUtil.isNotEmpty(mFunctionEntryText) && funcEntryStyleEnum == CTVideoPlayerModel.FuncEntryStyleEnum.LEFT ? VISIBLE : GONE);
      // Example: entry text with CENTER style in mode 3 gives false, because that text is already
      // in the top function layout; the same text in mode 2 gives true.
      boolean hasTitle = (!StringUtil.isEmpty(mFunctionEntryText)) && (!isFullState || (funcEntryStyleEnum != CTVideoPlayerModel.FuncEntryStyleEnum.CENTER));
      boolean hasPageNum = null != mPageNumTv.getTag();
      boolean isHasCustom = null != mBottomTitleCustomView;
      if (hasTitle || !StringUtil.isEmpty(mDescribeText) || hasPageNum || isHasCustom) {
        mBottomTitleLayout.setVisibility(View.VISIBLE);
        // Title or description text gets the solid translucent background. Only a page number or a
        // custom title gets the drawable background.
        if (!StringUtil.isEmpty(mDescribeText) || hasTitle) {
          mBottomTitleLayout.setBackgroundColor(getResources().getColor(R.color.cc_black_alp_54));
        } else {
          mBottomTitleLayout.setBackground(getResources().getDrawable(R.drawable.common_videoplayer_bottom_mune_bg));
        }
      } else {
        mBottomTitleLayout.setVisibility(View.GONE);
      }
      mPageNumTv.setVisibility(hasPageNum ? View.VISIBLE : GONE);
    } else {
      mTopFunctionLayout.setVisibility(View.GONE);
      mTopCustomContanier.setVisibility(GONE);
      mRightCustomContanier.setVisibility(GONE);
      mCenterCustomContanier.setVisibility(GONE);
      mBottomCustomContanier.setVisibility(GONE);
      mBottomTitleCustomContainer.setVisibility(GONE);
      mBottomFunctionLayout.setVisibility(GONE);
      mLeftTitleTv.setVisibility(GONE);
      mBottomTitleLayout.setVisibility(GONE);
      mTopBackBtn.setVisibility(GONE);
    }
    showDescribeView(isInitView);
  }

  private void showSliderIcon(boolean show) {
    if (PatchProxy.proxy(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43515, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    if (show) {
      mSeekBar.setEnabled(true);
    } else {
      mSeekBar.setEnabled(false);
    }
    // The thumb offset is reset to 0 whether the bar is enabled or not.
    mSeekBar.setThumbOffset(0);
  }

  /**
   * Posts the description update, 300 ms after an initial setup and 20 ms otherwise. The width,
   * the mode and the text are read when the runnable runs.
   */
  private void showDescribeView(boolean isInitView) {
    if (PatchProxy.proxy(new Object[]{isInitView ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43511, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    postDelayed(new Runnable() {
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43561, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (null == CTVideoPlayerView.this.getResources()) {
          return;
        }
        // Mode 1 or empty text hides the description. Modes other than 1, 2 and 3 leave it as it
        // is.
        if (playState == 1 || TextUtils.isEmpty(mDescribeText)) {
          mExpandableDescribeView.setVisibility(GONE);
          return;
        }
        if (playState == 3 || playState == 2) {
          mExpandableDescribeView.setVisibility(VISIBLE);
          int describeMargin = getResources().getDimensionPixelOffset(R.dimen.common_describe_margin);
          // Example: a 1080px-wide view with a 45px margin gives 990px for the text.
          int describeWidth = CTVideoPlayerView.this.getWidth() - describeMargin * 2;
          mExpandableDescribeView.setParam(mDescribeStyle, mDescribeText, describeWidth);
        }
      }
    }, isInitView ? 300 : 20);
  }

  @Override
  public boolean showCenterNetworkToast() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43537, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    if (player != null && !player.isFocusPlayer()) {
      return false;
    }
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43556, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (player != null && !player.isFocusPlayer()) {
          return;
        }
        videoToastLog();
        mCenterToastTv.setVisibility(VISIBLE);
        messageHandler.removeMessages(1);
        messageHandler.sendEmptyMessageDelayed(1, 2000);
      }
    });
    return true;
  }

  @Override
  public void setVolumeTips() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43487, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    if (!player.getCurrentIsMute()) {
      return;
    }
    if (!player.isFocusPlayer()) {
      return;
    }
    if (playState == 1 && (mIsHideMuteBtnInEmbed || isForceHideMenuInEmbed)) {
      mVolumeTipsView.setVisibility(GONE);
      return;
    }
    // the volume tips are shown only once
    if (!CTVideoPlayerAudioManager.hasShowVolumeTips) {
      CTVideoPlayerAudioManager.hasShowVolumeTips = true;
      ThreadUtils.runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43555, new Class[0], Void.TYPE).isSupported) {
            return;
          }
          // The tips appear inside the menus, so the menus are shown with their timer, and the
          // tips are hidden again after 3000 ms.
          mIsShowOperationMenuFirstIn = true;
          setTopBottomVisibleAndTimer(true);
          mVolumeTipsView.setVisibility(VISIBLE);
          messageHandler.sendEmptyMessageDelayed(2, 3000);
        }
      });
    }
  }

  @Override
  public void setVideoPlayer(CTVideoPlayer videoPlayer) {
    if (PatchProxy.proxy(new Object[]{videoPlayer}, this, changeQuickRedirect, false, 43484, new Class[]{CTVideoPlayer.class}, Void.TYPE).isSupported) {
      return;
    }
    super.setVideoPlayer(videoPlayer);
  }

  @Override
  public void setViewData(CTVideoPlayerModel viewDataModel) {
    if (PatchProxy.proxy(new Object[]{viewDataModel}, this, changeQuickRedirect, false, 43485, new Class[]{CTVideoPlayerModel.class}, Void.TYPE).isSupported) {
      return;
    }
    mVideoUrl = viewDataModel.getVideoUrl();
    mCoverImageUrl = viewDataModel.getCoverImageUr();
    mDescribeText = viewDataModel.getDescribeText();
    mTopOffsetY = viewDataModel.getTopOffsetY();
    isOffsetStatusBarInFullScreen = viewDataModel.isOffsetStatusBarInFullScreen();
    mFunctionEntryText = viewDataModel.getFunctionEntryText();
    mTitleIconUrl = viewDataModel.getTitleIconUrl();
    mIsShowOperationMenuFirstIn = viewDataModel.isShowOperationMenuFirstIn();
    mIsHideMuteBtnInEmbed = viewDataModel.isHideMuteBtnInEmbed();
    funcEntryStyleEnum = viewDataModel.getFuncEntryStyleEnum();
    mEntrySchemaURL = viewDataModel.getEntrySchemaUrl();
    playerControlStyle = viewDataModel.getPlayerControlStyle();
    playerControlStyleInEmbed = viewDataModel.getPlayerControlStyleInEmbed();
    coverImageModeEnum = viewDataModel.getCoverImageMode();
    mIsHideSwitchScreenBtn = viewDataModel.isHideSwitchScreenBtn();
    videoBusinessInfo = viewDataModel.getVideoBusinessInfo();
    mIsHideLoading = viewDataModel.isHideLoading();
    mDescribeStyle = viewDataModel.getDescribeStyle();
    // Converts the model's interval in seconds into mAutoHiddenTimeInterval before any timer built
    // afterwards reads it.
    transAutoHiddenTimeInterval(viewDataModel.getAutoHiddenTimeInterval());
    CTVideoPlayerCustomBaseView videoPlayerCustomView = viewDataModel.getVideoPlayerCustomView();
    if (null != videoPlayerCustomView) {
      mCustomTopView = videoPlayerCustomView.createCustomTopView();
      mCustomCenterView = videoPlayerCustomView.createCustomCenterView();
      mCustomRightView = videoPlayerCustomView.createCustomRightView();
      mFunctionEntryDrawable = videoPlayerCustomView.createCustomEntryDrawable();
      mBottomCustomView = videoPlayerCustomView.createCustomBottomContentView();
      mBottomTitleCustomView = videoPlayerCustomView.createBottomTitleCustomView();
    }
    setCoverImageView(mCoverImageUrl, mVideoUrl);
    setCustomText();
    setCustomView();

    // NO_VIDEO_TIEM_STYLE swaps the time layout for the bottom seek bar.
    setVideoTimeShow(playerControlStyle != CTVideoPlayerModel.PlayerControlStyleEnum.NO_VIDEO_TIEM_STYLE);
    setSwitchScreenIFHide(mIsHideSwitchScreenBtn);

    // Runs last and sets the page-number tag, which the next showCustomView reads.
    setBusinessUI();
  }

  @Override
  public void setProgress(long currentPosition) {
    if (PatchProxy.proxy(new Object[]{currentPosition}, this, changeQuickRedirect, false, 43523, new Class[]{long.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    long duration = player.getDuration();
    int bufferPercentage = player.getBufferPercentage();
    long bufferPosition = player.getBufferedPosition();
    currentPosition = currentPosition>duration?duration:currentPosition;
    // Example: 30,000 of 60,000 ms gives 50. 59,500 gives 99.17, which truncates to 99.
    float progressPercent = 1.0f * currentPosition * MAX_PROGRESS / duration;
    int newPercent = (int)progressPercent;
    // Anything above 99.3 snaps to 100. Example: 59,700 of 60,000 ms gives 99.5, so the bar reads
    // 100.
    if(progressPercent>99.3F){
      newPercent = MAX_PROGRESS;
    }
    if (playerControlStyle == CTVideoPlayerModel.PlayerControlStyleEnum.NOMAL_STYLE) {
      mSeekBar.setSecondaryProgress(bufferPercentage);
      mSeekBar.setProgress(newPercent);
    }
    if (playerControlStyle == CTVideoPlayerModel.PlayerControlStyleEnum.NO_VIDEO_TIEM_STYLE) {
      mBottomSeekBar.setSecondaryProgress(bufferPercentage);
      mBottomSeekBar.setProgress(newPercent);
    }
    if (playerControlStyleInEmbed == CTVideoPlayerModel.PlayerControlStyleInEmbedEnum.ONLY_PROGRESS_STYLE) {
      mBottomSingleSeekBar.setSecondaryProgress(bufferPercentage);
      mBottomSingleSeekBar.setProgress(newPercent);
    }
    mCurrTime.setText(CTVideoPlayerUtil.formatTime(currentPosition));
    mTotalTime.setText(CTVideoPlayerUtil.formatTime(duration));
    // The time labels and the callback get the clamped position.
    progressChangedCallback(currentPosition, duration, bufferPosition);
  }

  @Override
  public void updateProgress() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43522, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    long duration = player.getDurationRealTime();
    if (duration <= 0) {
      return;
    }
    if (player.isCompleted()) {
      setProgress(player.getDuration());
    } else if (player.isPlaying()) {
      setProgress(player.getCurrentPosition());
    }
  }

  /**
   * Shows the time layout, or the bottom seek bar in its place.
   */
  private void setVideoTimeShow(boolean show) {
    if (PatchProxy.proxy(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43492, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    // INVISIBLE rather than GONE, so the hidden view keeps its layout space.
    mVideoplayerTimeLayout.setVisibility(show ? VISIBLE : INVISIBLE);
    mBottomSeekBar.setVisibility(show ? INVISIBLE : VISIBLE);
  }

  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 43519, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    hideAllControls();
    cancelUpdateProgressTimer();
    markTouchStartPosition = player.getCurrentPosition();
  }

  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    if (PatchProxy.proxy(new Object[]{seekBar, progress, fromUser ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43521, new Class[]{SeekBar.class, int.class, boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    // Only user drags update the labels here. Changes made by setProgress come back with fromUser
    // false and stop at this check.
    if (!fromUser) {
      return;
    } else {
      long duration = player.getDuration();
      if (duration > 0) {
        // Example: progress 25 on a 200,000 ms video gives 50,000 ms, which setProgress shows
        // without seeking.
        long newPosition = (int) (progress / 100.0F * duration);
        setProgress(newPosition);
      }
    }
  }

  /**
   * Player position when the drag began. onStopTrackingTouch compares it with the position after
   * the seek.
   */
  private long markTouchStartPosition = 0;

  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    if (PatchProxy.proxy(new Object[]{seekBar}, this, changeQuickRedirect, false, 43520, new Class[]{SeekBar.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    if (player.isCompleted()) {
      player.resumePlayer();
    }
    long duration = player.getDuration();
    int positionPer = seekBar.getProgress();
    int newPosition = (int) (duration * positionPer / 100.0F);
    player.seekInternal(newPosition);
    showAllControls();
    startUpdateProgressTimer();
    if (markTouchStartPosition > player.getCurrentPosition()) {
      player.videoDragBackoffLog();
    } else if (markTouchStartPosition < player.getCurrentPosition()) {
      player.videoDragSpeedLog();
    }
  }

  /**
   * One listener is shared by every view passed to whenTouchCancelTimer.
   */
  private View.OnTouchListener onTouchListener = null;

  /**
   * Pauses the menu hiding timer while the given view is touched.
   */
  private void whenTouchCancelTimer(View view) {
    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 43531, new Class[]{View.class}, Void.TYPE).isSupported) {
      return;
    }
    if (null == onTouchListener) {
      onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
          PatchProxyResult result = PatchProxy.proxy(new Object[]{v, event}, this, changeQuickRedirect, false, 43564, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
          if (result.isSupported) {
            return (Boolean) result.result;
          }
          if (player == null) {
            return false;
          }
          boolean isFinished = false;
          switch (event.getAction()) {
            // A finger down cancels the menu timer, so the menus cannot hide while the finger is
            // on the view.
            case MotionEvent.ACTION_DOWN:
              hideAllControls();
              if (player.getViewTouchEvent() != null) {
                if ((v == mExpandableDescribeView) || (v == mBottomActionLayout)) {
                  player.getViewTouchEvent().onBottomActionViewTouchDown();
                }

              }
              break;
            case MotionEvent.ACTION_UP:
              // Unlike the tap rule in onClick, completion alone does not stop the timer from
              // restarting here.
              isFinished = player.isPaused() || player.isForcePauseStatus();
              if (!isFinished) {
                showAllControls();
              }
              if (player.getViewTouchEvent() != null) {
                // The host's bottom touch callbacks fire only for the description view and the
                // bottom action layout.
                if ((v == mExpandableDescribeView) || (v == mBottomActionLayout)) {
                  player.getViewTouchEvent().onBottomActiontViewTouchUp();
                }
              }
              break;
            case MotionEvent.ACTION_CANCEL:
              isFinished = player.isPaused() || player.isForcePauseStatus();
              if (!isFinished) {
                showAllControls();
              }
              if (player.getViewTouchEvent() != null) {
                if ((v == mExpandableDescribeView) || (v == mBottomActionLayout)) {
                  player.getViewTouchEvent().onBottomActiontViewTouchUp();
                }
              }
              break;
            default:
              break;
          }

          // Returns false, so the touch is not consumed and the views still get their own click
          // and scroll handling.
          return false;
        }
      };
    }

    view.setOnTouchListener(onTouchListener);
  }

  @Override
  public void setPauseIcon() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43532, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    mStartOrPauseIF.setCode("\uEF63");
    // A pauseTag means the next start/pause click plays.
    mStartOrPauseIF.setTag(pauseTag);
  }

  @Override
  public void setPlayIcon() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43533, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    mStartOrPauseIF.setCode("\uEF68");
    // A playTag means the next start/pause click pauses.
    mStartOrPauseIF.setTag(playTag);
  }

  @Override
  public void enterFullScreen() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43503, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    // Only an ordinary embedded window can go full screen. The player picks landscape or
    // immersion, and neither means no change.
    if (!player.isEmbedWindow() || player.isIsFullScreenEmbed()) {
      return;
    }
    if (player.isWindowChangeToHorizontal()) {
      player.enterLandscapeWindow(false);
    } else if (player.isWindowChangeToImmersion()) {
      player.enterImmersionWindow();
    }
  }

  @Override
  public void onPlayWindowModeChanged(int window, boolean isInit) {
    if (PatchProxy.proxy(new Object[]{window, isInit ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43500, new Class[]{int.class, boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    // With the menu lock set, entering window 1 hides the menus before the view is rebuilt.
    if (isForceHideMenuInEmbed && window == 1) {
      showTopBottomMenuForce(false);
    }
    playModeChangedView(window, isInit);
  }

  @Override
  public void onVolumeChange(boolean isSilence) {
    if (PatchProxy.proxy(new Object[]{isSilence ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43524, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    if (isSilence) {
      mVolumeIF.setCode("\uED9A");
    } else {
      mVolumeIF.setCode("\uEDA3");
    }
  }

  @Override
  public boolean volumeIconOpen() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43499, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return (Boolean) result.result;
    }
    // Reports whether the mute button is visible, not whether sound is on.
    return mVolumeIF.getVisibility() == VISIBLE;
  }

  @Override
  public void setBusinessOnClickHeadInfoListener(GalleryHeadView.OnClickHeadInfoListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 43549, new Class[]{GalleryHeadView.OnClickHeadInfoListener.class}, Void.TYPE).isSupported) {
      return;
    }
    // A null head view skips registration without error.
    if (null != galleryHeadView) {
      galleryHeadView.setOnClickHeadInfoListener(listener);
    }

  }

  @Override
  public void setBusinessOnClickPraiseListener(GalleryPraiseView.OnClickPraiseListener listener) {
    if (PatchProxy.proxy(new Object[]{listener}, this, changeQuickRedirect, false, 43550, new Class[]{GalleryPraiseView.OnClickPraiseListener.class}, Void.TYPE).isSupported) {
      return;
    }
    if (null != galleryPraiseView) {
      galleryPraiseView.setOnClickPraiseListener(listener);
    }

  }

  @Override
  public ImageView getCoverImageView() {
    return coverView;
  }

  @Override
  public View getCoverImageViewContainer() {
    return mCoverImageLayout;
  }

  @Override
  public void onPlayStateChanged(int playState) {
    if (PatchProxy.proxy(new Object[]{new Integer(playState)}, this, changeQuickRedirect, false, 43495, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
      return;
    }
    // The one-argument form treats every change as coming from the user, which matters for state
    // 4.
    onPlayStateChanged(playState, true);
  }

  @Override
  public void onPlayStateChanged(int playState, boolean fromUser) {
    if (PatchProxy.proxy(new Object[]{playState, fromUser ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43496, new Class[]{int.class, boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    if (!player.isFocusPlayer()) {
      return;
    }
    mCenterReplayBtn.setVisibility(View.GONE);
    mCenterTipsLayout.setVisibility(View.GONE);
    mSeekBar.setEnabled(true);

    player.dispatchPlayerStateChanged(playState);

    switch (playState) {
      case 0:
        // State 0 brings back the cover, disables the bar and re-applies the first-entry menu
        // rule.
        coverView.setVisibility(View.VISIBLE);
        showSliderIcon(false);
        onViewSelectedResetState();
        break;
      case 1:
        showSliderIcon(false);
        setPlayIcon();
        setVolumeTips();
        // Unless force-paused, states 1 and 2 restart the menu timer and re-check the loading view
        // 500 ms later. A force-pause hides the loading view at once.
        if (!player.isForcePauseStatus()) {
          showAllControls();
          loadingShowDelay(500);
        } else {
          setLoadingState(false);
        }
        break;
      case 4:
        // After a user pause, the loading view goes away and the menus stay.
        // setTopBottomVisibleAndTimer does not restart the timer for a paused or force-paused
        // player.
        if (fromUser) {
          mLoading.setVisibility(View.GONE);
          setPauseIcon();
          hideAllControls();
          setTopBottomVisibleAndTimer(true);
        }
        cancelUpdateProgressTimer();
        break;
      case 5:
        if (!player.isForcePauseStatus()) {
          // Loading is re-checked after 260 ms while the first frame has not rendered, otherwise
          // after 500 ms.
          loadingShowDelay(!player.isVideoRendering ? 260 : 500);
        } else {
          mLoading.setVisibility(GONE);
        }
        break;
      case 2:
        showSliderIcon(true);
        // State 2 enables the bar and starts the periodic progress updates.
        startUpdateProgressTimer();
        if (!player.isForcePauseStatus()) {
          loadingShowDelay(500);
          showAllControls();
        } else {
          setLoadingState(false);
        }

        break;
      case 3:
        // State 3 hides the loading view and the cover, shows the play icon and starts both
        // timers.
        mLoading.setVisibility(View.GONE);
        mVideoIconIv.setVisibility(View.GONE);
        setPlayIcon();
        showAllControls();
        coverView.setVisibility(View.GONE);
        startUpdateProgressTimer();
        break;
      case -1:
        // playback error
        showTopBottomMenuForce(false);
        mLoading.setVisibility(View.GONE);
        mCenterTipsLayout.setVisibility(View.VISIBLE);
        // The message depends on whether the device has a network at that moment.
        boolean isNoNetWork = CTVideoPlayerNetworkManger.isNoneNetwork();
        String tips = isNoNetWork
            ? getResources().getString(R.string.videoplayer_no_network)
            : getResources().getString(R.string.videoplayer_play_erro);
        mCenterTips.setText(tips);
        mCenterTipsBtn.setText(getResources().getString(R.string.videoplayer_retry));
        mSeekBar.setEnabled(false);
        break;
      case 7:
        // playback completed, offer replay
        cancelUpdateProgressTimer();
        updateCoverImageWhenCompleted();
        mLoading.setVisibility(View.GONE);
        mCenterReplayBtn.setVisibility(View.VISIBLE);
        showTopBottomMenuForce(true);
        setPauseIcon();
        break;
      case -12:
        // network failure
        showTopBottomMenuForce(false);
        mLoading.setVisibility(View.GONE);
        mCenterTipsLayout.setVisibility(View.VISIBLE);
        mCenterTips.setText(getResources().getString(R.string.videoplayer_no_network));
        mCenterTipsBtn.setText(getResources().getString(R.string.videoplayer_retry));
        mSeekBar.setEnabled(false);
        break;
      default:
        break;
    }
  }

  /**
   * Decides the loading view after a delay. The delay is 0 when there is no network. When it runs,
   * loading is shown only if the player is still in state 5, 1 or 2. Example: a player that
   * reaches state 3 within the 500 ms never shows loading.
   */
  private void loadingShowDelay(long delayMill) {
    if (PatchProxy.proxy(new Object[]{delayMill}, this, changeQuickRedirect, false, 43497, new Class[]{long.class}, Void.TYPE).isSupported) {
      return;
    }
    long mill = delayMill;
    if (CTVideoPlayerNetworkManger.isNoneNetwork()) {
      mill = 0;
    }
    ThreadUtils.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43558, new Class[0], Void.TYPE).isSupported) {
          return;
        }
        if (player == null) {
          return;
        }
        if (player.getCurrentState() == 5 ||
            player.getCurrentState() == 1 ||
            player.getCurrentState() == 2) {
          setLoadingState(true);
        } else {
          setLoadingState(false);
        }
      }
    }, mill);
  }

  @Override
  public void setLoadingState(boolean isShow) {
    if (PatchProxy.proxy(new Object[]{isShow ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43498, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    // The host's loading listener is told about every show and hide, even when the model hides the
    // built-in indicator.
    if (player.getVideoPlayerLoadingShowListener() != null) {
      if (isShow) {
        player.getVideoPlayerLoadingShowListener().onShow();
      } else {
        player.getVideoPlayerLoadingShowListener().onHide();
      }
    }
    boolean isHideLoading = mIsHideLoading == null ? false : mIsHideLoading;
    // With mIsHideLoading true the indicator stays hidden. Otherwise it follows isShow.
    mLoading.setVisibility(isHideLoading ? GONE : (isShow ? VISIBLE : GONE));
  }

  @Override
  public void setTopRightCustomImage(Bitmap bitMap) {
    if (PatchProxy.proxy(new Object[]{bitMap}, this, changeQuickRedirect, false, 43552, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
      return;
    }
    super.setTopRightCustomImage(bitMap);
    int rightMargin = getResources().getDimensionPixelOffset(R.dimen.common_videoplayer_volume_tips_rightmargin);
    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mVolumeTipsView.getLayoutParams();
    if (null != bitMap) {
      mTopRightCustomView.setVisibility(VISIBLE);
      ImageView mImageView = (ImageView) mTopRightCustomView.findViewById(R.id.videoplayer_top_right_custom_iv);
      mImageView.setImageBitmap(bitMap);
      // The volume tips move 44dp (6 + 38) further from the right edge while the custom image is
      // shown, and go back to the base margin when it is removed.
      lp.rightMargin = rightMargin + DeviceUtil.getPixelFromDip(6 + 38);
    } else {
      mTopRightCustomView.setVisibility(View.GONE);
      lp.rightMargin = rightMargin;
    }
    mVolumeTipsView.setLayoutParams(lp);
  }

  @Override
  public void setPageNumText(CharSequence pageNumContent) {
    if (PatchProxy.proxy(new Object[]{pageNumContent}, this, changeQuickRedirect, false, 43530, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
      return;
    }
    if (player == null) {
      return;
    }
    // Non-empty content sets the text and the page-number flag. Null or empty content only clears
    // the flag, and the old text stays hidden.
    if (null != pageNumContent && pageNumContent.length() != 0) {
      mPageNumTv.setText(pageNumContent, TextView.BufferType.SPANNABLE);
      mPageNumTv.setTag("mPageNumTv");
    } else {
      mPageNumTv.setTag(null);
    }
    // Re-evaluates the bottom title area, since the page number alone can make it visible.
    showCustomView(false);
  }

  @Override
  public void hideCoverImageIv() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43527, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    coverView.setVisibility(View.GONE);
  }

  @Override
  public void showLoading() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43529, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Unlike setLoadingState, this ignores mIsHideLoading and does not notify the loading
    // listener.
    mLoading.setVisibility(VISIBLE);
  }

  @Override
  public void hideLoading() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43528, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    mLoading.setVisibility(GONE);
  }

  private void changeProgressShowInEmbedView() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 43536, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // In mode 1 with ONLY_PROGRESS_STYLE, the whole bottom control row is hidden. The single bar
    // then shows only if showProgressInEmbed enabled it.
    boolean isOnlyProgress = (playerControlStyleInEmbed == CTVideoPlayerModel.PlayerControlStyleInEmbedEnum.ONLY_PROGRESS_STYLE) && (playState == 1);
    mBottomLayoutContainer.setVisibility(isOnlyProgress ? GONE : VISIBLE);
    if (playState == 1
        && isShowProgressInEmbed
        && playerControlStyleInEmbed == CTVideoPlayerModel.PlayerControlStyleInEmbedEnum.ONLY_PROGRESS_STYLE) {
      mBottomSingleSeekBar.setVisibility(View.VISIBLE);
    } else {
      mBottomSingleSeekBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void showProgressInEmbed(boolean show) {
    if (PatchProxy.proxy(new Object[]{show ? (byte) 1 : (byte) 0}, this, changeQuickRedirect, false, 43535, new Class[]{boolean.class}, Void.TYPE).isSupported) {
      return;
    }
    CTVideoPlayerModel.PlayerControlStyleInEmbedEnum mode = CTVideoPlayerModel.PlayerControlStyleInEmbedEnum.ONLY_PROGRESS_STYLE;
    // Has no effect for other embed styles. Outside mode 1, the stored flag takes effect on the
    // next playModeChangedView.
    if (playerControlStyleInEmbed == mode) {
      isShowProgressInEmbed = show;
      if (playState == 1) {
        changeProgressShowInEmbedView();
      }
    }

  }

  @Override
  public void updateGalleryHeadPraiseView(GalleryUserInformation information) {
    if (PatchProxy.proxy(new Object[]{information}, this, changeQuickRedirect, false, 43547, new Class[]{GalleryUserInformation.class}, Void.TYPE).isSupported) {
      return;
    }
    // The head view appears only in mode 2. The praise view appears in modes 2 and 3. Null
    // information hides both.
    if (information != null && (playState == 2)) {
      galleryHeadView.setVisibility(View.VISIBLE);
      galleryHeadView.setHeadInfoData(information);
    } else {
      galleryHeadView.setVisibility(View.GONE);
    }
    if (information != null && (playState != 1)) {
      galleryPraiseView.setVisibility(View.VISIBLE);
      galleryPraiseView.setPraiseData(information);
    } else {
      galleryPraiseView.setVisibility(View.GONE);
    }
  }

  /**
   * These gesture feedback hooks do nothing here, so brightness, position and volume gestures get
   * no overlay from this view.
   */
  @Override
  public void hideChangeBrightness() {
  }

  @Override
  public void hideChangePosition() {
  }

  @Override
  public void hideChangeVolume() {
  }

  @Override
  public void showChangeBrightness(int brightness) {
  }

  @Override
  public void showChangePosition(long position, int progress) {
  }

  @Override
  public void showChangeVolume(int volume) {
  }
}
