/*
 * Runs the multi-video editing screen. onCreate builds the controller, inflates the layout, wires
 * the top menu, bottom tab bar, action container and player, and then reads the editor config and
 * callback id from the intent. initData shows a bottom tab for each config section that is
 * non-null. Picking a tab opens the cover-select fragment, pops a panel in the action container,
 * or shows the filter dialog. The hasEdited flag, set by tab picks or setHasEdited, decides
 * whether back leaves at once or asks first. Lifecycle calls go on to the player controller, and
 * the callback stored under mCallbackId is removed only when the activity is finishing.
 */
package ctrip.base.ui.videoeditorv2;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.android.basebusiness.activity.CtripBaseActivity;
import ctrip.android.basebusiness.fragment.CtripFragmentExchangeController;
import ctrip.android.basebusiness.utils.CtripStatusBarUtil;
import ctrip.android.basecupui.dialog.CtripUIDialog;
import ctrip.android.basecupui.dialog.CtripUIDialogConfig;
import ctrip.android.commoncomponent.R;
import ctrip.base.component.dialog.CtripBaseDialogFragmentV2;
import ctrip.base.component.dialog.CtripDialogExchangeModel;
import ctrip.base.component.dialog.CtripDialogManager;
import ctrip.base.component.dialog.CtripDialogType;
import ctrip.base.ui.videoeditorv2.acitons.CTMultipleVideoEditorActionsContainer;
import ctrip.base.ui.videoeditorv2.acitons.cover.CTMultipleVideoEditorCoverSelectFragment;
import ctrip.base.ui.videoeditorv2.acitons.filter.CTMultipleVideoEditorSelectFilterManager;
import ctrip.base.ui.videoeditorv2.acitons.music.MusicSelectManager;
import ctrip.base.ui.videoeditorv2.acitons.sticker.CTMultipleVideoEditorStickerManager;
import ctrip.base.ui.videoeditorv2.configs.CTMultipleVideoEditorCoverConfig;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorAssetItem;
import ctrip.base.ui.videoeditorv2.model.CTMultipleVideoEditorTabModel;
import ctrip.base.ui.videoeditorv2.player.EditorPlayerController;
import ctrip.base.ui.videoeditorv2.player.tx.TXEditorPlayerView;
import ctrip.base.ui.videoeditorv2.util.ThemeColorManager;
import ctrip.base.ui.videoeditorv2.widget.CTMultipleVideoEditorBottomTabView;
import ctrip.base.ui.videoeditorv2.widget.CTMultipleVideoEditorTopMenuView;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Implements three listener interfaces so the top menu, the action container and the tab bar can
 * call back into this activity; initViews and initData register this instance with each of them.
 */
public class CTMultipleVideoEditorActivity extends CtripBaseActivity implements CTMultipleVideoEditorBottomTabView.OnTabSelectedListener,
        CTMultipleVideoEditorTopMenuView.VideoContentEditorTopMenuListener, CTMultipleVideoEditorActionsContainer.OnActionViewListener {
    /**
     * Consulted by PatchProxy at the start of most methods; when PatchProxy reports the call as
     * supported, the method returns (or returns the proxy result) without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created in initViews from the player view; the null checks in later methods cover the case
     * where onCreate returned before initViews ran.
     */
    private EditorPlayerController mPlayerController;
    private CTMultipleVideoEditorTopMenuView mTopMenuView;
    private CTMultipleVideoEditorBottomTabView mBottomTabView;
    private CTMultipleVideoEditorActionsContainer mActionsContainer;
    /**
     * Read from the intent in initData; when it or its asset list is null the activity finishes,
     * so the methods that dereference it expect initData to have passed that check.
     */
    private CTMultipleVideoEditorConfig mConfig;
    private CTMultipleVideoEditorController mController;
    private CTMultipleVideoEditorStickerManager mStickerManager;
    private CTMultipleVideoEditorSelectFilterManager mSelectFilterManager;
    private MusicSelectManager mMusicSelectManager;
    private ThemeColorManager mThemeColorManager;
    /**
     * Set by any bottom tab pick or by setHasEdited and not cleared in this class; when true, back
     * shows the abandon-edit dialog instead of finishing.
     */
    private boolean hasEdited;
    /**
     * Holds the progress dialog returned by CtripDialogManager in showLoading so dismissLoading
     * can close it.
     */
    private CtripBaseDialogFragmentV2 mLoading;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 42435, new Class[]{Bundle.class}, void.class).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // The controller is built before the views, and initViews must run before initData,
        // because initData uses mTopMenuView, mActionsContainer, mBottomTabView and
        // mPlayerController.
        mController = new CTMultipleVideoEditorController(this);
        CtripStatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.cc_black));
        setContentView(R.layout.common_multiple_video_editor_activity);
        initViews();
        initData();
    }

    private void initViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42436, new Class[0], void.class).isSupported) {
            return;
        }
        mTopMenuView = findViewById(R.id.mul_video_editor_top_menuview);
        mBottomTabView = findViewById(R.id.mul_video_editor_bottom_tab_view);
        mActionsContainer = findViewById(R.id.mul_video_editor_actions_container);
        mTopMenuView.setVideoContentEditorTopMenuListener(this);
        mActionsContainer.setOnActionViewListener(this);
        TXEditorPlayerView playerView = findViewById(R.id.mul_video_editor_player_view);
        // The controller wraps the TX player view and is later given the assets, action container
        // and music manager to drive playback.
        mPlayerController = new EditorPlayerController(playerView);
    }

    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42437, new Class[0], void.class).isSupported) {
            return;
        }
        // The config arrives as a Serializable extra, so CTMultipleVideoEditorConfig and
        // everything it holds must stay serializable.
        mConfig = (CTMultipleVideoEditorConfig) getIntent().getSerializableExtra("video_content_editor_config_key");
        mCallbackId = getIntent().getStringExtra("video_content_editor_callback_id");
        // With no config or no assets there is nothing to edit, so the activity closes; finish
        // does not stop execution, so this return keeps the rest of initData from running.
        if (mConfig == null || mConfig.getAssets() == null) {
            finish();
            return;
        }
        mThemeColorManager = new ThemeColorManager(mConfig.getThemeColorType());
        mTopMenuView.setThemeColorManager(mThemeColorManager);
        // Inner attributes are cleared first so state from an earlier session on the same assets
        // does not carry over; each asset then gets an id of the current millisecond time and a
        // random UUID, e.g. "12345_" followed by the UUID text.
        for (CTMultipleVideoEditorAssetItem item : mConfig.getAssets()) {
            item.clearInnerAttribute();
            item.innerAttribute().id = System.currentTimeMillis() + "_" + UUID.randomUUID().toString();
        }
        // The action container and the player both receive the config and assets before any tab
        // exists, so a tab opened later finds them ready.
        mActionsContainer.setData(mConfig, mPlayerController);

        mPlayerController.setVideoParam(mConfig.getAssets());

        // Tab order follows these checks: clip, cover, filter, sticker; e.g. a config with only
        // cover and sticker set yields [COVER, STICKER].
        List<CTMultipleVideoEditorTabModel> tabs = new ArrayList<>();
        if (mConfig.getClip() != null) {
            tabs.add(CTMultipleVideoEditorTabModel.CLIP);
        }
        if (mConfig.getCover() != null) {
            tabs.add(CTMultipleVideoEditorTabModel.COVER);
        }

        // The filter tab needs both the filter section and usable filter data; the manager is
        // still created when its data is unusable, so getFilterManager can return a manager that
        // has no tab.
        if (mConfig.getFilter() != null) {
            mSelectFilterManager = new CTMultipleVideoEditorSelectFilterManager(this, mConfig.getFilterData());
            if (mSelectFilterManager.isFilterDataAvailable()) {
                tabs.add(CTMultipleVideoEditorTabModel.FILTER);
            }
        }

        if (mConfig.getSticker() != null) {
            mStickerManager = new CTMultipleVideoEditorStickerManager(this, mConfig.getStickerData());
            tabs.add(CTMultipleVideoEditorTabModel.STICKER);
        }
        // With no tab the bar is GONE rather than shown empty.
        if (tabs.size() > 0) {
            mBottomTabView.setVisibility(View.VISIBLE);
            mBottomTabView.setTabItems(tabs, this);
        } else {
            mBottomTabView.setVisibility(View.GONE);
        }
        // Music is independent of the tabs: its manager drives the top menu's music widget and the
        // player, and stays null when the music section is absent.
        if (mConfig.getMusic() != null) {
            mMusicSelectManager = MusicSelectManager.create(this, mConfig.getMusics(), mPlayerController, mTopMenuView.getMusicPlayerWidget());
        }
    }

    public EditorPlayerController getPlayerController() {
        return mPlayerController;
    }

    /**
     * Any tab pick counts as an edit. Cover, clip and sticker pause playback while their UI is on
     * top; filter only shows a dialog and leaves the player running.
     */
    @Override
    public void onBottomTabSelected(CTMultipleVideoEditorTabModel tabModel) {
        if (PatchProxy.proxy(new Object[]{tabModel}, this, changeQuickRedirect, false, 42438, new Class[]{CTMultipleVideoEditorTabModel.class}, void.class).isSupported) {
            return;
        }
        hasEdited = true;
        if (tabModel == CTMultipleVideoEditorTabModel.COVER) {
            // Cover is the only tab that opens a fragment, which is why onKeyDown checks for it
            // before handling back.
            CTMultipleVideoEditorCoverSelectFragment.openCoverSelectFragment(getSupportFragmentManager(), mConfig.getCover(),
                    mConfig.getAssets());
            if (mPlayerController != null) {
                mPlayerController.pause();
            }
        } else if (tabModel == CTMultipleVideoEditorTabModel.CLIP) {
            mActionsContainer.startViewPopAnimal(tabModel, true);
            if (mPlayerController != null) {
                mPlayerController.pause();
            }
        } else if (tabModel == CTMultipleVideoEditorTabModel.FILTER) {
            if (mSelectFilterManager != null) {
                mSelectFilterManager.showDialog();
            }
        } else if (tabModel == CTMultipleVideoEditorTabModel.STICKER) {
            mActionsContainer.startViewPopAnimal(tabModel, true);
            if (mPlayerController != null) {
                mPlayerController.pause();
            }
        }
    }

    /**
     * Paired with onActionViewCloseEnd: while an action panel is open, the seek bar and top menu
     * are hidden and the tab bar is made transparent but keeps its space; the close callback
     * restores all three.
     */
    @Override
    public void onActionViewOpenStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42439, new Class[0], void.class).isSupported) {
            return;
        }
        if (mPlayerController != null) {
            mPlayerController.setPlayerViewSeekBarVisible(false);
        }
        setTopMenuViewShow(false);
        mBottomTabView.setAlpha(0);
    }

    @Override
    public void onActionViewOpenEnd() {
    }

    @Override
    public void onActionViewCloseEnd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42441, new Class[0], void.class).isSupported) {
            return;
        }
        if (mPlayerController != null) {
            mPlayerController.setPlayerViewSeekBarVisible(true);
        }
        setTopMenuViewShow(true);
        mBottomTabView.setAlpha(1);
    }

    /**
     * Uses INVISIBLE rather than GONE so the top menu keeps its space and the views laid out
     * beside it do not shift.
     */
    public void setTopMenuViewShow(boolean isShow) {
        if (PatchProxy.proxy(new Object[]{isShow}, this, changeQuickRedirect, false, 42440, new Class[]{boolean.class}, void.class).isSupported) {
            return;
        }
        mTopMenuView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public ThemeColorManager getThemeColorManager() {
        return mThemeColorManager;
    }

    /**
     * The on-screen back button and the hardware back key both end in onBackPress, so both follow
     * the same confirm-or-finish rule.
     */
    @Override
    public void onBackBtnClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42443, new Class[0], void.class).isSupported) {
            return;
        }
        onBackPress();
    }

    @Override
    public void onNextBtnClick() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42442, new Class[0], void.class).isSupported) {
            return;
        }
        // The controller receives the same config object that saveCoverSelectedData writes into,
        // so a chosen cover path and time go along with it.
        mController.handNext(mConfig);
    }

    /**
     * Without edits the activity finishes at once. With edits a two-button dialog asks whether to
     * give up editing; confirm calls finishEditor, and the other button leaves the editor open. If
     * showing the dialog throws, the error is printed and the editor stays open.
     */
    private void onBackPress() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42445, new Class[0], void.class).isSupported) {
            return;
        }
        if (hasEdited) {
            CtripUIDialogConfig dialogConfig = new CtripUIDialogConfig(CtripUIDialogConfig.CtripUIDialogType.TITLE_TEXT_TWOCHOICE_HORIZONTAL);
            dialogConfig.setCancelAble(true);
            dialogConfig.setTitle("是否放弃当前视频编辑?");
            dialogConfig.setPrimaryBtnText("确定");
            dialogConfig.setMinorBtn0Text("继续编辑");
            dialogConfig.setCancelAble(true);
            dialogConfig.setPrimaryBtnClickListener(() -> {
                finishEditor();
            });
            try {
                new CtripUIDialog(this, dialogConfig).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    /**
     * Back while the cover-select fragment is visible is left to the default handling instead of
     * the abandon-edit check; otherwise back is consumed (true) and sent to onBackPress. Other
     * keys go to super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 42444, new Class[]{int.class, KeyEvent.class}, boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasCoverSelectFragmentFragment()) {
                return super.onKeyDown(keyCode, event);
            } else {
                onBackPress();
                return true;
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 是否存在封面选择页面
     */
    private boolean hasCoverSelectFragmentFragment() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42450, new Class[0], boolean.class);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Scans from the last fragment to the first and returns true at the first one that is both
        // visible and a cover-select fragment; a null or empty list gives false.
        List<Fragment> allFragments = CtripFragmentExchangeController.getAllFragments(this);
        if (allFragments != null && !allFragments.isEmpty()) {
            for (int i = allFragments.size() - 1; i >= 0; i--) {
                Fragment fragment = allFragments.get(i);
                if (fragment.isVisible()
                        && fragment instanceof CTMultipleVideoEditorCoverSelectFragment) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        if (PatchProxy.proxy(new Object[]{newConfig}, this, changeQuickRedirect, false, 42446, new Class[]{Configuration.class}, void.class).isSupported) {
            return;
        }
        super.onConfigurationChanged(newConfig);
        // The tab bar recomputes its width for the new configuration, e.g. after a rotation.
        mBottomTabView.refreshWidth();
    }

    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42447, new Class[0], void.class).isSupported) {
            return;
        }
        super.onPause();
        // The player pauses after the activity's own pause handling, and onResume below resumes it
        // in the same order.
        if (mPlayerController != null) {
            mPlayerController.onPause();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42448, new Class[0], void.class).isSupported) {
            return;
        }
        super.onResume();
        if (mPlayerController != null) {
            mPlayerController.onResume();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42449, new Class[0], void.class).isSupported) {
            return;
        }
        super.onDestroy();
        // The player is released on every destroy, whether the activity is finishing or being
        // recreated.
        if (mPlayerController != null) {
            mPlayerController.onDestroy();
        }
        // A recreated editor still needs its callback; a closed one does not.
        if (isFinishing()) {
            CTMultipleVideoEditorManager.removeCallback(mCallbackId);
        }
    }

    /**
     * 保存封面选取的数据
     */
    public void saveCoverSelectedData(String picPath, long time) {
        if (PatchProxy.proxy(new Object[]{picPath, time}, this, changeQuickRedirect, false, 42451, new Class[]{String.class, long.class}, void.class).isSupported) {
            return;
        }
        // Writes into the config's cover section in place; when the config has no cover section
        // the selection is dropped.
        CTMultipleVideoEditorCoverConfig coverConfig = mConfig.getCover();
        if (coverConfig != null) {
            coverConfig.setCoverPath(picPath);
            coverConfig.setCoverTime(time);
        }
    }

    /**
     * 结束activity
     */
    private void finishEditor() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42454, new Class[0], void.class).isSupported) {
            return;
        }
        finish();
    }

    /**
     * 回调的callbackId
     */
    public String mCallbackId;

    /**
     * 显示loading
     */
    public void showLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42452, new Class[0], void.class).isSupported) {
            return;
        }
        // Any earlier loading dialog is dismissed first so repeated calls do not stack dialogs.
        dismissLoading();
        CtripDialogExchangeModel.CtripDialogExchangeModelBuilder builder = new CtripDialogExchangeModel.CtripDialogExchangeModelBuilder(CtripDialogType.PROGRESS, "VideosEditor");
        // Back dismissal and the other two cancel options are switched off, so the dialog is meant
        // to be closed through dismissLoading.
        builder.setBackable(false).setBussinessCancleable(false).setSpaceable(false);
        mLoading = CtripDialogManager.showDialogFragment(getSupportFragmentManager(), builder.creat(), null, this);
    }

    public void dismissLoading() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 42453, new Class[0], void.class).isSupported) {
            return;
        }
        // Does nothing when showLoading was never called.
        if (mLoading != null) {
            mLoading.dismissSelf();
        }
    }

    /**
     * May return null when the config has no filter section.
     */
    public CTMultipleVideoEditorSelectFilterManager getFilterManager() {
        return mSelectFilterManager;
    }

    /**
     * Returns null when the config has no music section.
     */
    public MusicSelectManager getMusicSelectManager() {
        return mMusicSelectManager;
    }

    /**
     * Lets other parts of the editor mark the session as edited, so back asks for confirmation.
     */
    public void setHasEdited() {
        hasEdited = true;
    }
}
