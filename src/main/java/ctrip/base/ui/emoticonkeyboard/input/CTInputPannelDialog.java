/*
 * Builds a full-screen dialog whose lower part holds a CTInputPannelWidget (text field, emoticon
 * panel, at-user and quick-reply parts) and whose upper part is an empty spacer that closes the
 * dialog when tapped. Config gathers the activity and options, and build() passes it to the
 * constructor, where init wires the widget, the soft-input listener, the window attributes and an
 * observer on the activity lifecycle. show() opens either the soft keyboard or the emoticon panel
 * according to mShowType; opening the keyboard is posted, repeated once 150 ms later through
 * mAgainCheckRunnable, and that repeat is cancelled by dismiss() or ON_PAUSE. Keyboard and panel
 * height changes go to OnPanelHeightChangeListener, and send taps go to OnSendClickListener. Most
 * methods first ask PatchProxy.proxy whether it handles the call, and return its result instead of
 * running the body when it does.
 */
package ctrip.base.ui.emoticonkeyboard.input;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.activity.ComponentActivity;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.commoncomponent.R;
import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardTraceManager;
import ctrip.base.ui.emoticonkeyboard.emoticon.emoji.ui.EmojiContextWrapper;
import ctrip.base.ui.emoticonkeyboard.input.at.AtUserInfo;
import ctrip.base.ui.emoticonkeyboard.input.config.AtConfig;
import ctrip.base.ui.emoticonkeyboard.input.config.QuickReplyConfig;
import ctrip.base.ui.emoticonkeyboard.kpswitch.KPSwitchFrameLayout;
import ctrip.base.ui.emoticonkeyboard.kpswitch.core.KPSwitchConfig;
import ctrip.base.ui.emoticonkeyboard.kpswitch.core.KPSwitchContainer;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

/**
 * 独立输入框、表情面板等所有面板，用于独立的Dialog
 */
public class CTInputPannelDialog extends Dialog implements LifecycleEventObserver {

    /**
     * Values for mShowType, read only by show(): 0 opens the soft keyboard, 1 opens the emoticon
     * panel.
     */
    public static final int SHOW_TYPE_KEYBOARD = 0;
    public static final int SHOW_TYPE_EMOTICON = 1;
    /**
     * Static handed to every PatchProxy.proxy call made by the dialog's own methods; Config and
     * its methods pass Config's own field instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in the constructor from the config's bizType and pageId before init runs, because
     * init hands it to the widget; setBizType and setPageId update it later and show() records
     * calls through it.
     */
    private final EmoticonKeyboardTraceManager mTraceManager;

    /**
     * Limits setShowType's argument to the two constants at compile time; SOURCE retention means
     * nothing is checked at run time.
     */
    @IntDef({SHOW_TYPE_KEYBOARD, SHOW_TYPE_EMOTICON})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowType {
    }

    /**
     * Created once in init and used by nearly every other method, so it is non-null for the whole
     * life of the dialog.
     */
    private CTInputPannelWidget mInputPannelWidget;
    private int mShowType = SHOW_TYPE_KEYBOARD;
    /**
     * Non-null from lazyInitAgainCheckRunnable until it runs or dismiss() removes it; ON_PAUSE
     * only removes the pending post and keeps the instance, so the next showKeyboard reuses it.
     */
    private Runnable mAgainCheckRunnable = null;
    private OnPanelHeightChangeListener mOnPanelHeightChangeListener;
    private OnSendClickListener mOnSendClickListener;

    /**
     * The dialog's context is an EmojiContextWrapper around the activity; init later looks that
     * wrapper up again to attach the window to it.
     */
    public CTInputPannelDialog(Config config) {
        super(new EmojiContextWrapper(config.activity), R.style.CTEmoticonKeyboardDialog);
        mTraceManager = new EmoticonKeyboardTraceManager(config.bizType, config.pageId);
        init(config);

    }

    /**
     * Layout is a vertical CTInputLinearLayout: a weighted spacer first, then the widget, so the
     * widget sits at the bottom and the spacer takes all height left over.
     */
    private void init(Config config) {
        setOwnerActivity(config.activity);
        CTInputLinearLayout contentView = new CTInputLinearLayout(getContext(), this);
        contentView.setOrientation(LinearLayout.VERTICAL);
        View view = new View(getContext());
        // Height 0 with weight 1 makes the spacer fill whatever height the widget does not use,
        // and shrink when the window is resized for the keyboard.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.weight = 1;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        contentView.addView(view, params);
        mInputPannelWidget = new CTInputPannelWidget(getContext());
        mInputPannelWidget.setActivity(config.activity);
        mInputPannelWidget.getEmoticonPackageWidget().setLoadExtraEmoticon(config.isLoadExtraEmoticon);
        // The out-emoji list is only handed over when isShowOutEmoji is true; a list given without
        // that flag is ignored.
        if (config.isShowOutEmoji) {
            mInputPannelWidget.setOutEmoticonCodeList(config.outEmojiCodeList);
        }
        // A listener returning true keeps the dialog open and false closes it; with no listener
        // set, a send tap neither notifies anyone nor closes the dialog.
        mInputPannelWidget.setOnSendClickListener(new CTInputPannelWidget.OnSendClickListener() {
            @Override
            public void onClick(InputPannelResult result) {
                if (mOnSendClickListener != null) {
                    final boolean res = mOnSendClickListener.onClick(result);
                    if (!res) {
                        dismiss();
                    }
                }
            }
        });
        mInputPannelWidget.setAtConfig(config.atConfig);
        mInputPannelWidget.setTraceManager(mTraceManager);
        mInputPannelWidget.setQuickReplyConfig(config.quickReplyConfig);

        Window window = getWindow();
        // ADJUST_RESIZE shrinks the window when the keyboard appears, so the spacer gives up
        // height and the widget stays above the keyboard.
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // The KPSwitch layout needs the window to handle keyboard and panel switching; hiding the
        // panel here means the dialog starts with neither panel nor keyboard open.
        KPSwitchFrameLayout kpSwitchFrameLayout = mInputPannelWidget.getKPSwitchFrameLayout();
        kpSwitchFrameLayout.setWindow(window);
        kpSwitchFrameLayout.hidePanel();
        KPSwitchContainer kpSwitchRootLayout = kpSwitchFrameLayout.getKPSwitchContainer();
        // Show/hide changes are posted so the height is read after the new layout is done; a
        // keyboard height change is reported at once.
        kpSwitchRootLayout.addSoftInputChangedListener(new KPSwitchContainer.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputShowChanged(boolean showFlag) {

                mInputPannelWidget.post(new Runnable() {
                    @Override
                    public void run() {
                        CTInputPannelDialog.this.onKeyboardHeightChange();
                    }
                });
            }

            @Override
            public void onKeyboardHeightChange(int height) {
                CTInputPannelDialog.this.onKeyboardHeightChange();
            }
        });
        contentView.addView(mInputPannelWidget);
        setContentView(contentView);
        window.setWindowAnimations(R.style.EmoticonKeyboard_InputDialog);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // dimAmount is overridden only when the config set one; otherwise the dialog style's value
        // stays.
        if (config.windowDimAmount != null) {
            layoutParams.dimAmount = config.windowDimAmount;
        }

        // Full-screen window, so the spacer covers everything above the widget and catches outside
        // taps.
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // A Dialog built with a theme may wrap the given context in a themed ContextWrapper, so
        // the EmojiContextWrapper is looked for both as the context itself and as its base
        // context.
        EmojiContextWrapper emojiContextWrapper = null;
        if (getContext() instanceof EmojiContextWrapper) {
            emojiContextWrapper = (EmojiContextWrapper) getContext();
        } else if (getContext() instanceof ContextWrapper) {
            Context origin = ((ContextWrapper) getContext()).getBaseContext();
            if (origin instanceof EmojiContextWrapper) {
                emojiContextWrapper = (EmojiContextWrapper) origin;
            }
        }
        if (emojiContextWrapper != null) {
            emojiContextWrapper.attach(window);
        }
        // Registering here makes ON_RESUME and ON_PAUSE of the owner activity reach
        // onStateChanged.
        config.activity.getLifecycle().addObserver(this);
    }

    /**
     * True when there is no owner activity or it is finishing or destroyed; show() returns early
     * in that case.
     */
    private boolean isWindowUnavailable() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40773, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }

        final Activity activity = getOwnerActivity();

        if (activity == null) {
            return true;
        }
        return activity.isFinishing() || activity.isDestroyed();
    }

    /**
     * Creates the retry runnable only when none exists; when run it reopens the keyboard if the
     * dialog is still showing, then clears the field so a later showKeyboard builds a fresh one.
     */
    private void lazyInitAgainCheckRunnable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40769, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mAgainCheckRunnable == null) {
            mAgainCheckRunnable = new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40782, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (isShowing()) {
                        mInputPannelWidget.showKeyboard();
                    }
                    mAgainCheckRunnable = null;
                }
            };
        }
    }

    /**
     * Same as calling new Config(activity) directly.
     */
    public static Config newConfig(@NonNull ComponentActivity activity) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{activity}, null, changeQuickRedirect, true, 40774, new Class[]{ComponentActivity.class}, Config.class);
        if (proxyResult.isSupported) {
            return (Config) proxyResult.result;
        }
        return new Config(activity);
    }

    /**
     * Reports the current getInputPannelHeight value; does nothing when no height listener is set.
     */
    private void onKeyboardHeightChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40759, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mOnPanelHeightChangeListener != null) {
            mOnPanelHeightChangeListener.onPannelHeightChange(getInputPannelHeight());
        }
    }

    /**
     * Both steps are posted to the widget so they run after the pending layout; the 150 ms repeat
     * covers a first keyboard request that does not take effect.
     */
    private void showKeyboard() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40770, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mInputPannelWidget.post(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40783, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                mInputPannelWidget.showKeyboard();
                lazyInitAgainCheckRunnable();
                mInputPannelWidget.postDelayed(mAgainCheckRunnable, 150);
            }
        });
    }

    /**
     * Returns early when not showing, so repeated calls do not notify the height listener again.
     * The pending retry is cancelled before hiding the keyboard so it cannot reopen it afterwards;
     * the listener then gets 0, and any exception from the base dismiss is swallowed.
     */
    @Override
    public void dismiss() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40766, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!isShowing()) {
            return;
        }
        if (mAgainCheckRunnable != null) {
            mInputPannelWidget.removeCallbacks(mAgainCheckRunnable);
            mAgainCheckRunnable = null;
        }
        KPSwitchFrameLayout kpSwitchFrameLayout = mInputPannelWidget.getKPSwitchFrameLayout();
        kpSwitchFrameLayout.hideKeyboard();
        if (mOnPanelHeightChangeListener != null) {
            mOnPanelHeightChangeListener.onPannelHeightChange(0);
        }
        try {
            super.dismiss();
        } catch (Exception e) {
        }
    }

    /**
     * Delegates to the widget, which holds the users mentioned in the text.
     */
    public List<AtUserInfo> getAtUserList() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40765, new Class[0], List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        return mInputPannelWidget.getAtUserList();
    }

    /**
     * While showing with the keyboard open this is keyboard height plus widget height, e.g. 800 +
     * 150 = 950; with the keyboard closed it is only the widget height, and 0 when the dialog is
     * not showing.
     */
    public int getInputPannelHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40767, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        if (isShowing()) {
            KPSwitchFrameLayout kpSwitchRootLayout = mInputPannelWidget.getKPSwitchFrameLayout();
            if (kpSwitchRootLayout.isShowKeyboard()) {
                return KPSwitchConfig.getKeyboardHeight() + mInputPannelWidget.getHeight();
            } else {
                return mInputPannelWidget.getHeight();
            }
        }
        return 0;
    }

    /**
     * Observer of the owner activity registered in init.
     */
    @Override
    public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
        if (PatchProxy.proxy(new Object[]{source, event}, this, changeQuickRedirect, false, 40772, new Class[]{LifecycleOwner.class, Lifecycle.Event.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (event) {
            case ON_RESUME:
                // Only when the at-text handler reports a jump to the user selection: a hidden
                // dialog is shown again, and a visible one reopens the keyboard unless the
                // emoticon panel is open.
                if (mInputPannelWidget.getAtTextHandler().isJumpSelectAtUser()) {
                    if (!isShowing()) {
                        show();
                    } else {
                        if (!mInputPannelWidget.getKPSwitchFrameLayout().isShowPanel()) {
                            showKeyboard();
                        }
                    }
                }
                break;
            case ON_PAUSE:
                // Cancels the pending keyboard retry while paused but keeps the runnable for
                // reuse.
                if (mAgainCheckRunnable != null) {
                    mInputPannelWidget.removeCallbacks(mAgainCheckRunnable);
                }
                break;
        }
    }

    public void setBizType(String bizType) {
        if (PatchProxy.proxy(new Object[]{bizType}, this, changeQuickRedirect, false, 40763, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mTraceManager.setBizType(bizType);
    }

    /**
     * Sets the hint on the widget's input field.
     */
    public void setInputHint(CharSequence inputHint) {
        if (PatchProxy.proxy(new Object[]{inputHint}, this, changeQuickRedirect, false, 40760, new Class[]{CharSequence.class}, Void.TYPE).isSupported) {
            return;
        }
        mInputPannelWidget.getEtInput().setHint(inputHint);
    }

    /**
     * Replaces the field's text; for non-empty text the cursor moves to the end, e.g. "hi" puts
     * the selection at 2, while null or empty text leaves the selection alone.
     */
    public void setInputText(String text) {
        if (PatchProxy.proxy(new Object[]{text}, this, changeQuickRedirect, false, 40761, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mInputPannelWidget.getEtInput().setText(text);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mInputPannelWidget.getEtInput().setSelection(mInputPannelWidget.getEtInput().length());
    }

    /**
     * Replaces any earlier listener; null stops height reports.
     */
    public void setOnPannelHeightChangeListener(OnPanelHeightChangeListener onPannelHeightChangeListener) {
        mOnPanelHeightChangeListener = onPannelHeightChangeListener;
    }

    /**
     * Replaces any earlier listener; with null, send taps no longer close the dialog.
     */
    public void setOnSendClickListener(OnSendClickListener onSendClickListener) {
        mOnSendClickListener = onSendClickListener;
    }

    public void setPageId(String pageId) {
        if (PatchProxy.proxy(new Object[]{pageId}, this, changeQuickRedirect, false, 40764, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        mTraceManager.setPageId(pageId);
    }

    /**
     * Only read by the next show(), so it has no effect on a dialog already showing until show()
     * is called again.
     */
    public void setShowType(@ShowType int showType) {
        mShowType = showType;
    }

    /**
     * Called by client code, by onStateChanged and by showAtList.
     */
    @Override
    public void show() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40768, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // A dialog whose owner activity is gone or finishing is never shown.
        if (isWindowUnavailable()) {
            return;
        }
        // Tracing and the focus setting happen only on the transition from hidden to shown, so
        // calling show() on a visible dialog only reapplies the show type.
        if (!isShowing()) {
            mTraceManager.traceInputPannelCall();
            if (mInputPannelWidget.getOutEmoticonWidget() != null) {
                mTraceManager.traceInputPannelOutEmoticonCall();
            }
            if (mInputPannelWidget.getQuickReplyWidget() != null) {
                mTraceManager.traceInputPannelQuickReplyCall();
            }
            // Off for the first layout, so devices before Android P give the field no initial
            // focus (its focus listener would open the keyboard over the emoticon panel); on
            // again once the window is shown, so a tap can focus it.
            mInputPannelWidget.getEtInput().setFocusableInTouchMode(false);
        }
        // Keyboard opening is posted and so runs after super.show() below; the panel is opened
        // before the window appears.
        switch (mShowType) {
            case SHOW_TYPE_KEYBOARD:
                showKeyboard();
                break;
            case SHOW_TYPE_EMOTICON:
                mInputPannelWidget.showPanel();
                break;
            default:
                break;
        }
        super.show();
        // Posted so focusability returns after the window's first layout.
        mInputPannelWidget.post(new Runnable() {
            @Override
            public void run() {
                mInputPannelWidget.getEtInput().setFocusableInTouchMode(true);
            }
        });
    }

    /**
     * openUserListPage is asked to open the user list; when it reports true the panel and keyboard
     * are both hidden, otherwise the dialog is shown instead.
     */
    public void showAtList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40771, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean result = mInputPannelWidget.getAtTextHandler().openUserListPage(1, true);
        if (result) {
            KPSwitchFrameLayout kpSwitchFrameLayout = mInputPannelWidget.getKPSwitchFrameLayout();
            kpSwitchFrameLayout.hidePanelAndKeyboard();

        } else {
            show();
        }
    }

    /**
     * Like setInputText(String), but for non-empty text it also hands the at-user list to the
     * handler after the text is set; for null or empty text the list is ignored.
     */
    public void setInputText(String text, List<AtUserInfo> atList) {
        if (PatchProxy.proxy(new Object[]{text, atList}, this, changeQuickRedirect, false, 40762, new Class[]{String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        mInputPannelWidget.getEtInput().setText(text);
        if (TextUtils.isEmpty(text)) {
            return;
        }
        mInputPannelWidget.getAtTextHandler().setAtUserList(atList);
        mInputPannelWidget.getEtInput().setSelection(mInputPannelWidget.getEtInput().length());
    }

    /**
     * Return true to keep the dialog open after sending, false to close it.
     */
    public interface OnSendClickListener {
        boolean onClick(InputPannelResult result);
    }

    /**
     * Receives getInputPannelHeight values while the keyboard or panel changes, and 0 when the
     * dialog is dismissed.
     */
    public interface OnPanelHeightChangeListener {
        void onPannelHeightChange(int height);
    }

    /**
     * Chained options for the dialog; each setter returns the same Config and build() reads it
     * once in the constructor.
     */
    public static class Config {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Required; serves as owner activity, base of the dialog context, the widget's activity
         * and the lifecycle source.
         */
        private final ComponentActivity activity;
        private String bizType;
        private String pageId;
        /**
         * Boxed so that null means the style's dim amount is kept.
         */
        private Float windowDimAmount;

        public Config(@NonNull ComponentActivity activity) {
            this.activity = activity;
        }

        /**
         * Passed to the emoticon package widget; true unless turned off.
         */
        private boolean isLoadExtraEmoticon = true;

        private boolean isShowOutEmoji = false;
        private List<String> outEmojiCodeList;

        private AtConfig atConfig;

        private QuickReplyConfig quickReplyConfig;

        public Config atConfig(AtConfig atConfig) {
            this.atConfig = atConfig;
            return this;
        }

        public Config quickReplyConfig(QuickReplyConfig quickReplyConfig) {
            this.quickReplyConfig = quickReplyConfig;
            return this;
        }

        public Config isShowOutEmoji(boolean isShowOutEmoji) {
            this.isShowOutEmoji = isShowOutEmoji;
            return this;
        }

        public Config outEmoticonCodeList(List<String> outEmojiCodeList) {
            this.outEmojiCodeList = outEmojiCodeList;
            return this;
        }

        public Config isLoadExtraEmoticon(boolean isLoadExtraEmoticon) {
            this.isLoadExtraEmoticon = isLoadExtraEmoticon;
            return this;
        }

        public Config bizType(String bizType) {
            this.bizType = bizType;
            return this;
        }

        public Config pageId(String pageId) {
            this.pageId = pageId;
            return this;
        }

        public Config windowDimAmount(float windowDimAmount) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{new Float(windowDimAmount)}, this, changeQuickRedirect, false, 40784, new Class[]{Float.TYPE}, Config.class);
            if (proxyResult.isSupported) {
                return (Config) proxyResult.result;
            }
            this.windowDimAmount = windowDimAmount;
            return this;
        }

        /**
         * Each call creates a new dialog from the current options.
         */
        public CTInputPannelDialog build() {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 40785, new Class[0], CTInputPannelDialog.class);
            if (proxyResult.isSupported) {
                return (CTInputPannelDialog) proxyResult.result;
            }
            return new CTInputPannelDialog(this);
        }
    }
}
