/*
 * Holds the settings one video player is created with: source and cover URLs, window, scaling,
 * control and cache styles, mute and looping switches, logging maps, a host event object and a
 * custom view factory. Fields are private and have getters only, so values come in through the
 * nested Builder, whose setters write straight into a single model instance and return the Builder
 * for chaining. Enum fields with an initializer start from that value, and the other enums and the
 * boxed Double and Boolean start as null. The int and long fields start at 0 and the boolean
 * switches at false, so an unset switch reads as off.
 */
package ctrip.base.ui.videoplayer.player;

import java.util.Map;

import ctrip.base.ui.videoplayer.player.model.VideoBusinessInfo;
import ctrip.base.ui.videoplayer.player.model.VideoMetadata;

/** What a video player plays and how it looks and behaves; built with Builder. */
public class CTVideoPlayerModel {

    /**
     * The model starts with ONLINE_CACHE, so NO_CACHE is only in effect when a host sets it
     * through the Builder.
     */
    public enum CacheTypeEnum {
        NO_CACHE,
        ONLINE_CACHE
    }

    /**
     * KEEP_SCREEN_ON_DEFAULT is the starting value of keepScreenOnType.
     */
    public enum KeepScreenOnType {
        KEEP_SCREEN_ON_DEFAULT,
        KEEP_SCREEN_ON_ALWAYS
    }

    /**
     * A model starts with NOMAL_STYLE unless setPlayerControlStyle replaces it.
     */
    public enum PlayerControlStyleEnum {
        NOMAL_STYLE,
        NO_VIDEO_TIEM_STYLE,
        CONTROL_STYLE_SIMPLE,
        CONTROL_STYLE_BARE
    }

    /**
     * This field has no initializer, so getPlayerControlStyleInEmbed returns null until the
     * Builder sets a value, and a reader must handle null as well as the two constants.
     */
    public enum PlayerControlStyleInEmbedEnum {
        DEFAULT_STYLE,
        ONLY_PROGRESS_STYLE
    }

    /**
     * A model starts with ASPECT_FIT.
     */
    public enum ScalingModeInEmbedEnum {
        ASPECT_FIT,
        ASPECT_FILL
    }

    /**
     * A model starts with TO_HORIZONTAL, so NONE is only in effect when it is set explicitly.
     */
    public enum WindowChangeModeEnum {
        NONE,
        TO_HORIZONTAL,
        TO_IMMERSION_HORIZONTAL
    }

    /**
     * Like the embed control style, coverImageMode, describeStyle and funcEntryStyleEnum have no
     * default and stay null until set.
     */
    public enum CoverImageModeEnum {
        SHOW_ALWAYS,
        SHOW_WHEN_COMPLETED_EMED_ONLY
    }

    public enum DescribeStyleEnum {
        NONE,
        EXPANDABLE
    }

    public enum FuncEntryStyleEnum {
        LEFT,
        CENTER
    }

    /**
     * Stored as given: nothing here checks for null or an empty string.
     */
    private String videoUrl;
    private String coverImageUr;
    private String biztype;
    /**
     * Starts at 0. The unit is not stated here and the value is not range-checked, so a negative
     * number is kept as it is.
     */
    private long seekTime;
    /**
     * Initializers such as this one are only starting values: the matching Builder setter assigns
     * whatever it receives, null included, and that replaces the default.
     */
    private WindowChangeModeEnum windowChangeMode = WindowChangeModeEnum.TO_HORIZONTAL;
    private CacheTypeEnum cacheTypeEnum = CacheTypeEnum.ONLINE_CACHE;
    private ScalingModeInEmbedEnum scalingModeInEmbed = ScalingModeInEmbedEnum.ASPECT_FIT;
    private KeepScreenOnType keepScreenOnType = KeepScreenOnType.KEEP_SCREEN_ON_DEFAULT;
    private PlayerControlStyleEnum playerControlStyle = PlayerControlStyleEnum.NOMAL_STYLE;
    private PlayerControlStyleInEmbedEnum playerControlStyleInEmbed;
    private CoverImageModeEnum coverImageMode;
    private DescribeStyleEnum describeStyle;
    private FuncEntryStyleEnum funcEntryStyleEnum;
    /**
     * The host's callback object, or null when none was set, so a reader must check it before
     * calling.
     */
    private CTVideoPlayerEvent ctVideoPlayerEvent;
    /**
     * The three maps are stored by reference, not copied, so later changes the caller makes to a
     * map are seen through the getter.
     */
    private Map<String, String> videoLengthUBTExtra;
    private Map<String, String> videoUBTWithOption;
    private Map<String, Object> logExtra;
    private VideoMetadata videoMetadata;
    private String videoPlayerInstanceId;
    private VideoBusinessInfo videoBusinessInfo;
    /**
     * Null when no factory was set, which differs from a factory whose methods return null.
     */
    private CTVideoPlayerCustomBaseView videoPlayerCustomView;
    private String describeText;
    /**
     * Starts at 0, and any int, negative ones included, is kept.
     */
    private int topOffsetY;
    private String functionEntryText;
    private String titleIconUrl;
    private String entrySchemaUrl;
    /**
     * Boxed so that null can mean not set, apart from any number including 0.0.
     */
    private Double autoHiddenTimeInterval;
    /**
     * Also boxed: null, TRUE and FALSE are three distinct states.
     */
    private Boolean hideLoading;
    private boolean showWifiTipsEveryTime;
    private boolean notLooping;
    private boolean fullScreenEmbed;
    private boolean supportRotateFullScreenEmbed;
    private boolean noUnifiedMute;
    private boolean customMute;
    private boolean mute;
    private boolean autoLoopRetries;
    private boolean openSystemVolumeListener;
    private boolean offsetStatusBarInFullScreen;
    private boolean showOperationMenuFirstIn;
    private boolean hideMuteBtnInEmbed;
    private boolean hideSwitchScreenBtn;

    public String getVideoUrl() {
        return videoUrl;
    }

    public String getCoverImageUr() {
        return coverImageUr;
    }

    public String getBiztype() {
        return biztype;
    }

    public long getSeekTime() {
        return seekTime;
    }

    public WindowChangeModeEnum getWindowChangeMode() {
        return windowChangeMode;
    }

    public CacheTypeEnum getCacheTypeEnum() {
        return cacheTypeEnum;
    }

    public ScalingModeInEmbedEnum getScalingModeInEmbed() {
        return scalingModeInEmbed;
    }

    public KeepScreenOnType getKeepScreenOnType() {
        return keepScreenOnType;
    }

    public PlayerControlStyleEnum getPlayerControlStyle() {
        return playerControlStyle;
    }

    public PlayerControlStyleInEmbedEnum getPlayerControlStyleInEmbed() {
        return playerControlStyleInEmbed;
    }

    public CoverImageModeEnum getCoverImageMode() {
        return coverImageMode;
    }

    public DescribeStyleEnum getDescribeStyle() {
        return describeStyle;
    }

    public FuncEntryStyleEnum getFuncEntryStyleEnum() {
        return funcEntryStyleEnum;
    }

    public CTVideoPlayerEvent getCtVideoPlayerEvent() {
        return ctVideoPlayerEvent;
    }

    /**
     * Returns the caller's own map, or null, not a copy.
     */
    public Map<String, String> getVideoLengthUBTExtra() {
        return videoLengthUBTExtra;
    }

    public Map<String, String> getVideoUBTWithOption() {
        return videoUBTWithOption;
    }

    public Map<String, Object> getLogExtra() {
        return logExtra;
    }

    public VideoMetadata getVideoMetadata() {
        return videoMetadata;
    }

    public String getVideoPlayerInstanceId() {
        return videoPlayerInstanceId;
    }

    public VideoBusinessInfo getVideoBusinessInfo() {
        return videoBusinessInfo;
    }

    public CTVideoPlayerCustomBaseView getVideoPlayerCustomView() {
        return videoPlayerCustomView;
    }

    public String getDescribeText() {
        return describeText;
    }

    public int getTopOffsetY() {
        return topOffsetY;
    }

    public String getFunctionEntryText() {
        return functionEntryText;
    }

    public String getTitleIconUrl() {
        return titleIconUrl;
    }

    public String getEntrySchemaUrl() {
        return entrySchemaUrl;
    }

    /**
     * Null when never set.
     */
    public Double getAutoHiddenTimeInterval() {
        return autoHiddenTimeInterval;
    }

    /**
     * Returns the boxed value, which is null when never set. Assigning it to a boolean without a
     * check throws NullPointerException on unboxing.
     */
    public Boolean isHideLoading() {
        return hideLoading;
    }

    public boolean isShowWifiTipsEveryTime() {
        return showWifiTipsEveryTime;
    }

    public boolean isNotLooping() {
        return notLooping;
    }

    public boolean isFullScreenEmbed() {
        return fullScreenEmbed;
    }

    public boolean isSupportRotateFullScreenEmbed() {
        return supportRotateFullScreenEmbed;
    }

    public boolean isNoUnifiedMute() {
        return noUnifiedMute;
    }

    public boolean isCustomMute() {
        return customMute;
    }

    public boolean isMute() {
        return mute;
    }

    public boolean isAutoLoopRetries() {
        return autoLoopRetries;
    }

    public boolean isOpenSystemVolumeListener() {
        return openSystemVolumeListener;
    }

    public boolean isOffsetStatusBarInFullScreen() {
        return offsetStatusBarInFullScreen;
    }

    public boolean isShowOperationMenuFirstIn() {
        return showOperationMenuFirstIn;
    }

    public boolean isHideMuteBtnInEmbed() {
        return hideMuteBtnInEmbed;
    }

    public boolean isHideSwitchScreenBtn() {
        return hideSwitchScreenBtn;
    }

    /**
     * Holds one model from construction on. Each setter writes a field directly and returns this,
     * so calls chain and a later call for the same field overwrites an earlier one.
     */
    public static class Builder {
        /**
         * Created once per Builder; build hands out this same object.
         */
        private final CTVideoPlayerModel model = new CTVideoPlayerModel();

        public Builder setVideoUrl(String videoUrl) {
            model.videoUrl = videoUrl;
            return this;
        }

        public Builder setCoverImageUr(String coverImageUr) {
            model.coverImageUr = coverImageUr;
            return this;
        }

        public Builder setBiztype(String biztype) {
            model.biztype = biztype;
            return this;
        }

        public Builder setSeekTime(long seekTime) {
            model.seekTime = seekTime;
            return this;
        }

        /**
         * Null is accepted and replaces the TO_HORIZONTAL default.
         */
        public Builder setWindowChangeMode(WindowChangeModeEnum windowChangeMode) {
            model.windowChangeMode = windowChangeMode;
            return this;
        }

        /**
         * Null is accepted here too and replaces ONLINE_CACHE.
         */
        public Builder setCacheTypeEnum(CacheTypeEnum cacheTypeEnum) {
            model.cacheTypeEnum = cacheTypeEnum;
            return this;
        }

        public Builder setScalingModeInEmbed(ScalingModeInEmbedEnum scalingModeInEmbed) {
            model.scalingModeInEmbed = scalingModeInEmbed;
            return this;
        }

        public Builder setKeepScreenOnType(KeepScreenOnType keepScreenOnType) {
            model.keepScreenOnType = keepScreenOnType;
            return this;
        }

        /**
         * Null replaces NOMAL_STYLE in the same way.
         */
        public Builder setPlayerControlStyle(PlayerControlStyleEnum playerControlStyle) {
            model.playerControlStyle = playerControlStyle;
            return this;
        }

        public Builder setPlayerControlStyleInEmbed(PlayerControlStyleInEmbedEnum playerControlStyleInEmbed) {
            model.playerControlStyleInEmbed = playerControlStyleInEmbed;
            return this;
        }

        public Builder setCoverImageMode(CoverImageModeEnum coverImageMode) {
            model.coverImageMode = coverImageMode;
            return this;
        }

        public Builder setDescribeStyle(DescribeStyleEnum describeStyle) {
            model.describeStyle = describeStyle;
            return this;
        }

        public Builder setFuncEntryStyleEnum(FuncEntryStyleEnum funcEntryStyleEnum) {
            model.funcEntryStyleEnum = funcEntryStyleEnum;
            return this;
        }

        /**
         * Stores the host's object as given; nothing is called on it here.
         */
        public Builder setCtVideoPlayerEvent(CTVideoPlayerEvent ctVideoPlayerEvent) {
            model.ctVideoPlayerEvent = ctVideoPlayerEvent;
            return this;
        }

        /**
         * No copy is made, so the caller's map and the model's field are the same object.
         */
        public Builder setVideoLengthUBTExtra(Map<String, String> videoLengthUBTExtra) {
            model.videoLengthUBTExtra = videoLengthUBTExtra;
            return this;
        }

        public Builder setVideoUBTWithOption(Map<String, String> videoUBTWithOption) {
            model.videoUBTWithOption = videoUBTWithOption;
            return this;
        }

        public Builder setLogExtra(Map<String, Object> logExtra) {
            model.logExtra = logExtra;
            return this;
        }

        public Builder setVideoMetadata(VideoMetadata videoMetadata) {
            model.videoMetadata = videoMetadata;
            return this;
        }

        public Builder setVideoPlayerInstanceId(String videoPlayerInstanceId) {
            model.videoPlayerInstanceId = videoPlayerInstanceId;
            return this;
        }

        public Builder setVideoBusinessInfo(VideoBusinessInfo videoBusinessInfo) {
            model.videoBusinessInfo = videoBusinessInfo;
            return this;
        }

        public Builder setVideoPlayerCustomView(CTVideoPlayerCustomBaseView videoPlayerCustomView) {
            model.videoPlayerCustomView = videoPlayerCustomView;
            return this;
        }

        public Builder setDescribeText(String describeText) {
            model.describeText = describeText;
            return this;
        }

        public Builder setTopOffsetY(int topOffsetY) {
            model.topOffsetY = topOffsetY;
            return this;
        }

        public Builder setFunctionEntryText(String functionEntryText) {
            model.functionEntryText = functionEntryText;
            return this;
        }

        public Builder setTitleIconUrl(String titleIconUrl) {
            model.titleIconUrl = titleIconUrl;
            return this;
        }

        public Builder setEntrySchemaUrl(String entrySchemaUrl) {
            model.entrySchemaUrl = entrySchemaUrl;
            return this;
        }

        /**
         * Passing null restores the not-set state.
         */
        public Builder setAutoHiddenTimeInterval(Double autoHiddenTimeInterval) {
            model.autoHiddenTimeInterval = autoHiddenTimeInterval;
            return this;
        }

        /**
         * Passing null makes isHideLoading return null again.
         */
        public Builder setHideLoading(Boolean hideLoading) {
            model.hideLoading = hideLoading;
            return this;
        }

        public Builder setShowWifiTipsEveryTime(boolean showWifiTipsEveryTime) {
            model.showWifiTipsEveryTime = showWifiTipsEveryTime;
            return this;
        }

        public Builder setNotLooping(boolean notLooping) {
            model.notLooping = notLooping;
            return this;
        }

        public Builder setFullScreenEmbed(boolean fullScreenEmbed) {
            model.fullScreenEmbed = fullScreenEmbed;
            return this;
        }

        public Builder setSupportRotateFullScreenEmbed(boolean supportRotateFullScreenEmbed) {
            model.supportRotateFullScreenEmbed = supportRotateFullScreenEmbed;
            return this;
        }

        public Builder setNoUnifiedMute(boolean noUnifiedMute) {
            model.noUnifiedMute = noUnifiedMute;
            return this;
        }

        public Builder setCustomMute(boolean customMute) {
            model.customMute = customMute;
            return this;
        }

        public Builder setMute(boolean mute) {
            model.mute = mute;
            return this;
        }

        public Builder setAutoLoopRetries(boolean autoLoopRetries) {
            model.autoLoopRetries = autoLoopRetries;
            return this;
        }

        public Builder setOpenSystemVolumeListener(boolean openSystemVolumeListener) {
            model.openSystemVolumeListener = openSystemVolumeListener;
            return this;
        }

        public Builder setOffsetStatusBarInFullScreen(boolean offsetStatusBarInFullScreen) {
            model.offsetStatusBarInFullScreen = offsetStatusBarInFullScreen;
            return this;
        }

        public Builder setShowOperationMenuFirstIn(boolean showOperationMenuFirstIn) {
            model.showOperationMenuFirstIn = showOperationMenuFirstIn;
            return this;
        }

        public Builder setHideMuteBtnInEmbed(boolean hideMuteBtnInEmbed) {
            model.hideMuteBtnInEmbed = hideMuteBtnInEmbed;
            return this;
        }

        public Builder setHideSwitchScreenBtn(boolean hideSwitchScreenBtn) {
            model.hideSwitchScreenBtn = hideSwitchScreenBtn;
            return this;
        }

        /**
         * Returns the one model this Builder fills. Setter calls made later still change the
         * returned object, and a second build returns the same instance, not a new one.
         */
        public CTVideoPlayerModel build() {
            return model;
        }
    }
}
