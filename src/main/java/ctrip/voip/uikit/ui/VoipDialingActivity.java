/*
 * Runs the full-screen page for an ongoing voice call: it shows the peer's name, avatar and call
 * status, and gives mute, keypad, speaker and hang-up controls. Call state comes in through the
 * VoipActionObserver registered in initData and removed in onDestroy. Each state change goes to
 * updateUIByCallState, which sets the status text, manages the float view and timer, and closes
 * the page when the call ends. Headset and Bluetooth broadcast receivers keep the speaker button
 * in step with the audio route. Leaving by the back key or the hide button hands the call to a
 * float view, and any other way out hangs the call up when the activity is destroyed.
 */
package ctrip.voip.uikit.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import ctrip.voip.uikit.R;
import ctrip.voip.uikit.floatview.VoIPFloatViewManager;
import ctrip.voip.uikit.imageloader.IVoipImageLoader;
import ctrip.voip.uikit.imageloader.VoipImageLoaderListener;
import ctrip.voip.uikit.listener.PerfectClickListener;
import ctrip.voip.uikit.manager.VoipPresenterManager;
import ctrip.voip.uikit.plugin.VoipActionObserver;
import ctrip.voip.uikit.plugin.VoipCallEngine;
import ctrip.voip.uikit.plugin.VoipCallStatus;
import ctrip.voip.uikit.plugin.VoipDialingPageUIStyle;
import ctrip.voip.uikit.plugin.VoipRing;
import ctrip.voip.uikit.plugin.VoipSensor;
import ctrip.voip.uikit.plugin.VoipTimer;
import ctrip.voip.uikit.presenter.IVoipDialingPresenter;
import ctrip.voip.uikit.service.VoIPNotificationService;
import ctrip.voip.uikit.util.DeviceInfoUtil;
import ctrip.voip.uikit.util.RenderScriptUtil;
import ctrip.voip.uikit.util.StringUtil;
import ctrip.voip.uikit.util.ThreadUtils;
import ctrip.voip.uikit.util.ToastUtil;
import ctrip.voip.uikit.util.UikitCommonUtils;
import ctrip.voip.uikit.util.VoIPSharkUtil;

import java.util.Timer;
import java.util.TimerTask;

public class VoipDialingActivity extends FragmentActivity implements View.OnClickListener {
    /**
     * Static hook read by every PatchProxy.proxy call in this class. When proxy reports
     * isSupported, the method returns the proxied result and skips its own body; otherwise the
     * body below runs as written.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Radius passed to RenderScriptUtil.rsBlur when the blurred copy of the avatar is drawn into
     * bg_avatar.
     */
    private static final int BLUR_RADIUS = 25;

    /**
     * Intent extra keys read back in initData. Overloads of getIntent that do not set a key leave
     * that extra absent, and getStringExtra then yields null for it.
     */
    public static final String EXTRA_SIPID = "extra_sipid";
    public static final String EXTRA_AVATAR = "extra_avatar";
    public static final String EXTRA_NAME = "extra_name";
    public static final String EXTRA_UI_STYLE = "ui_style";
    public static final String EXTRA_HAS_NOTIFICATION = "has_notification";
    public static final String EXTRA_SHOW_FLOAT_PERMISSION = "show_float_permission";
    public static final String EXTRA_FROM = "extra_from";

    /**
     * Status texts are static, so every instance shares them. initData fills them from
     * VoIPSharkUtil, with the bundled string resource as the fallback. onKeyDown compares the
     * shown status against TRYING_TEXT to decide what the headset key does.
     */
    private static String WATING_TEXT;
    private static String TRYING_TEXT;
    private static String CONNECTING_TEXT;
    private static String FINISHED_TEXT;
    private static String INTERRUPT_TEXT;
    private static String CALL_TIMEOUT_TEXT;
    private static String CALL_REFUSE_TEXT;

    private ImageView im_mute;
    private ImageView im_dialing_menu;
    private ImageView im_speaker_switch;
    private ImageView im_hangup;
    private CircleImageView bg_avatar;
    private ImageView iv_hide_dialing_page;

    private TextView tv_call_status;
    private TextView tv_name;
    private CircleImageView iv_avatar;
    private LinearLayout ll_mute;
    private LinearLayout ll_speaker_switch;
    private LinearLayout ll_dialing_menu;
    private VoipWaveView im_wave;
    private View view_background;
    private ImageView iv_no_signal;
    private CircleView cv_avatar_mask;
    private TextView tv_mute;
    private TextView tv_dialing_menu;
    private TextView tv_speaker_switch;

    private VoipDialingFragment dialingFragment;
    private VoipFeedbackFragment feedbackFragment;

    private AudioManager audioManager;

    /**
     * Set by hangup() before the engine reports FINISHED, so updateUIByCallState knows the local
     * user ended the call and leaves finishing or feedback to hangup().
     */
    private boolean hangupClicked = false;
    /**
     * True when the page is left by the back key or the hide button; onDestroy then keeps the
     * notification service running and does not hang up the call.
     */
    private boolean showFloatView = false;
    /**
     * Set when the call reached FINISHED without a local hang-up; onDestroy uses it to skip
     * hangupWhenAppQuit.
     */
    private boolean hangupByPeer = false;
    /**
     * Last known wired-headset state. The headset receiver uses it to tell a real unplug from a
     * repeated broadcast and to trace only transitions.
     */
    private boolean wiredHeadset = false;

    private String sipId;
    private String avatarString;
    private String nameString;
    private String uiStyle;
    /**
     * The default "1" holds only if the intent is null; otherwise initData overwrites it with the
     * extra, which is null when the extra was not set, and hasNotification() then returns false.
     */
    private String hasNotification = "1"; // 0:false, 1:true, default:true
    private String showFloatPermissionAlert = "0"; // 0:false, 1:true, default:false
    private String from = "";

    /**
     * Marks that a dialog button handled the float-permission alert, so the dismiss listener does
     * not run the "later" path a second time.
     */
    private boolean floatPermissionAlertBtnClick = false;
    /**
     * Guard that makes continueMakeCall reach the presenter only once, although the dialog
     * buttons, the dismiss listener and onActivityResult can each call it.
     */
    private boolean hasContinueCall = false;
    private String monitorCall = "0";
    /**
     * Enabled only for the UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK style. It decides whether a long
     * enough call ends on the feedback fragment instead of closing.
     */
    private boolean showFeedbackDialog = false;

    private IVoipDialingPresenter iVoipDialingPresenter;
    private Intent voipServiceIntent;

    /**
     * Tap counter and time of the last tap on the avatar. Five quick taps open the call info
     * fragment.
     */
    private int avatarClickCount = 0;
    private long avatarClickTime = 0;
    private VoipCallInfoFragment voipCallInfoFragment;
    /**
     * Daemon timer that retries openBluetoothSco after an SCO CONNECTING broadcast; it is
     * cancelled and replaced per event and cancelled in onDestroy.
     */
    private Timer bluetoochCheck;
    /**
     * Last known Bluetooth headset state, seeded from VoipRing in initData and updated by
     * bluetoothConnected and bluetoothDisconnected.
     */
    private boolean bluetoothHeadSet = false;
    /**
     * Request code for the overlay-permission settings screen, matched in onActivityResult.
     */
    private int FLOAT_WINDOW_PERMISSION_ACTIVITY = 1;
    
    private PowerManager.WakeLock mWakeLock;

    /**
     * Builds the launch intent with only peer and style extras. The notification, float-permission
     * and source extras stay absent, so initData reads them as null: no notification service, no
     * permission alert and no keep-in-app toast source.
     */
    public static Intent getIntent(Context context, String sipId, String imgUrl, String name, String uiStyle) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, sipId, imgUrl, name, uiStyle}, null, changeQuickRedirect, true, 50125, new Class[]{Context.class, String.class, String.class, String.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, VoipDialingActivity.class);
        intent.putExtra(EXTRA_SIPID, sipId);
        intent.putExtra(EXTRA_AVATAR, imgUrl);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_UI_STYLE, uiStyle);
        return intent;
    }

    /**
     * Same as the shorter overload, plus the notification flag ("1" enables the service) and the
     * source tag read by onResume. The float-permission extra stays absent, so the alert is not
     * shown.
     */
    public static Intent getIntent(Context context, String sipId, String imgUrl, String name, String uiStyle, String hasNotification, String from) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, sipId, imgUrl, name, uiStyle, hasNotification, from}, null, changeQuickRedirect, true, 50126, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, VoipDialingActivity.class);
        intent.putExtra(EXTRA_SIPID, sipId);
        intent.putExtra(EXTRA_AVATAR, imgUrl);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_UI_STYLE, uiStyle);
        intent.putExtra(EXTRA_HAS_NOTIFICATION, hasNotification);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    /**
     * Full overload. A showFloatPermissionAlert of "1" makes initData show the overlay-permission
     * dialog on Android M and above before the call continues.
     */
    public static Intent getIntent(Context context, String sipId, String imgUrl, String name, String uiStyle, String hasNotification, String showFloatPermissionAlert, String from) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{context, sipId, imgUrl, name, uiStyle, hasNotification, showFloatPermissionAlert, from}, null, changeQuickRedirect, true, 50127, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class, String.class}, Intent.class);
        if (result.isSupported) {
            return (Intent) result.result;
        }
        Intent intent = new Intent(context, VoipDialingActivity.class);
        intent.putExtra(EXTRA_SIPID, sipId);
        intent.putExtra(EXTRA_AVATAR, imgUrl);
        intent.putExtra(EXTRA_NAME, name);
        intent.putExtra(EXTRA_UI_STYLE, uiStyle);
        intent.putExtra(EXTRA_HAS_NOTIFICATION, hasNotification);
        intent.putExtra(EXTRA_SHOW_FLOAT_PERMISSION, showFloatPermissionAlert);
        intent.putExtra(EXTRA_FROM, from);
        return intent;
    }

    /**
     * Order matters: views must exist before initData updates icons and text, and initData reads
     * the notification extra that startVoIPNotificationService checks.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 50128, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.uikit_activity_dialing);
        initView();
        initData();
        startVoIPNotificationService();
        VoipSensor.instance().startSensorListener();
        setStatusBar(this, getResources().getColor(R.color.uikit_ctrip_main_background_color));
    }

    /**
     * Binds views, sets localized button labels with resource fallbacks and wires click handlers.
     * Hang-up goes through PerfectClickListener's onNoDoubleClick instead of the activity's
     * onClick, so the dispatch through onClick is not used for that view.
     */
    private void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50150, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        im_mute = (ImageView) findViewById(R.id.im_mute);
        im_dialing_menu = (ImageView) findViewById(R.id.im_dialing_menu);
        im_speaker_switch = (ImageView) findViewById(R.id.im_speaker_switch);
        im_hangup = (ImageView) findViewById(R.id.im_hangup);
        bg_avatar = (CircleImageView) findViewById(R.id.bg_avatar);
        iv_hide_dialing_page = (ImageView) findViewById(R.id.iv_hide_dialing_page);
        tv_call_status = (TextView) findViewById(R.id.tv_call_status);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_avatar = (CircleImageView) findViewById(R.id.iv_avatar);
        ll_mute = (LinearLayout) findViewById(R.id.ll_mute);
        ll_speaker_switch = (LinearLayout) findViewById(R.id.ll_speaker_switch);
        ll_dialing_menu = (LinearLayout) findViewById(R.id.ll_dialing_menu);
        im_wave = (VoipWaveView) findViewById(R.id.im_wave);
        view_background = (View) findViewById(R.id.view_background);
        iv_no_signal = (ImageView) findViewById(R.id.iv_no_signal);
        cv_avatar_mask = (CircleView) findViewById(R.id.cv_avatar_mask);
        tv_mute = (TextView) findViewById(R.id.tv_mute);
        tv_dialing_menu = (TextView) findViewById(R.id.tv_dialing_menu);
        tv_speaker_switch = (TextView) findViewById(R.id.tv_speaker_switch);
        TextView tv_hangup = (TextView) findViewById(R.id.tv_hangup);

        tv_mute.setText(VoIPSharkUtil.getString(R.string.uikit_key_voip_button_mute, getString(R.string.uikit_mute)));
        tv_dialing_menu.setText(VoIPSharkUtil.getString(R.string.uikit_key_voip_button_keypad, getString(R.string.uikit_dialing_menu)));
        tv_speaker_switch.setText(VoIPSharkUtil.getString(R.string.uikit_key_voip_button_speaker, getString(R.string.uikit_speaker_switch)));
        tv_hangup.setText(VoIPSharkUtil.getString(R.string.uikit_key_voip_hang_up, getString(R.string.uikit_hangup)));

        im_mute.setOnClickListener(this);
        im_dialing_menu.setOnClickListener(this);
        im_speaker_switch.setOnClickListener(this);
        im_hangup.setOnClickListener(new PerfectClickListener() {
            @Override
            public void onNoDoubleClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50198, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                hangup();
            }
        });
        iv_hide_dialing_page.setOnClickListener(this);
        // Hidden gesture: five taps, each within 600 ms of the previous one, open the call info
        // fragment. Taps at 0, 300, 500, 800 and 1000 ms count 1 to 5 and open it. A gap of 600 ms
        // or more, or a sixth tap, restarts the count at 1.
        iv_avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50199, new Class[]{View.class}, Void.TYPE).isSupported) {
                    return;
                }
                // While the info fragment is shown, taps are ignored; hideCallinfoFragment clears
                // the field to allow the gesture again.
                if (voipCallInfoFragment != null) {
                    return;
                }
                long clickTime = SystemClock.uptimeMillis();
                if ((clickTime - avatarClickTime) < 600 && avatarClickCount < 5) {
                    ++avatarClickCount;
                } else {
                    avatarClickCount = 1;
                }
                avatarClickTime = clickTime;
                Log.i("voip_debug", String.valueOf(avatarClickCount));
                if (avatarClickCount == 5) {
                    showCallInfoFragment();
                }
            }
        });
        adaptTripUiStyle();
    }

    /**
     * Picks the drawable set by UikitCommonUtils.tripUIStyle(). The background color and the
     * dialing-menu background are the same in both branches; only the icons differ.
     */
    private void adaptTripUiStyle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50151, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (UikitCommonUtils.tripUIStyle()) {
            iv_hide_dialing_page.setImageResource(R.drawable.uikit_trip_voip_hide_dialing_page);
            im_hangup.setImageResource(R.drawable.uikit_trip_voip_hangup_new);
            im_hangup.setBackground(getResources().getDrawable(R.drawable.uikit_trip_voip_hangup_background));
            view_background.setBackgroundColor(getResources().getColor(R.color.uikit_ctrip_main_background_color));
            im_dialing_menu.setImageResource(R.drawable.uikit_trip_voip_dialing_menu);
            im_dialing_menu.setBackground(getResources().getDrawable(R.drawable.uikit_call_opt_bg_normal));
            iv_no_signal.setBackground(getResources().getDrawable(R.drawable.uikit_trip_no_singal));
        } else {
            iv_hide_dialing_page.setImageResource(R.drawable.uikit_ctrip_voip_hide_dialing_page);
            im_hangup.setImageResource(R.drawable.uikit_ctrip_voip_hangup_new);
            im_hangup.setBackground(getResources().getDrawable(R.drawable.uikit_ctrip_voip_hangup_background));
            view_background.setBackgroundColor(getResources().getColor(R.color.uikit_ctrip_main_background_color));
            im_dialing_menu.setImageResource(R.drawable.uikit_ctrip_voip_dialing_menu);
            im_dialing_menu.setBackground(getResources().getDrawable(R.drawable.uikit_call_opt_bg_normal));
            iv_no_signal.setBackground(getResources().getDrawable(R.drawable.uikit_ctrip_no_singal));
        }
    }

    /**
     * Loads texts and audio state, registers receivers and the call observer, then reads the
     * intent and draws the first state. Peer info from VoipCallEngine overrides the avatar and
     * name extras when it is non-empty.
     */
    private void initData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WATING_TEXT = VoIPSharkUtil.getString(R.string.uikit_key_im_voip_suspension_wait, getString(R.string.uikit_im_voip_suspension_wait));
        TRYING_TEXT = VoIPSharkUtil.getString(R.string.uikit_key_voip_state_calling, getString(R.string.uikit_try_calling));
        CONNECTING_TEXT = VoIPSharkUtil.getString(R.string.uikit_key_voip_label_connecting, getString(R.string.uikit_try_connecting));
        FINISHED_TEXT = VoIPSharkUtil.getString(R.string.uikit_key_voip_state_call_finished, getString(R.string.uikit_call_finished));
        INTERRUPT_TEXT = VoIPSharkUtil.getString(R.string.uikit_key_voip_state_call_interrupted, getString(R.string.uikit_call_interrupted));
        CALL_TIMEOUT_TEXT = VoIPSharkUtil.getString(R.string.uikit_key_voip_call_timeout, getString(R.string.uikit_call_timeout));
        CALL_REFUSE_TEXT = VoIPSharkUtil.getString(R.string.uikit_key_voip_call_busy, getString(R.string.uikit_call_refused));

        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        iVoipDialingPresenter = VoipPresenterManager.getInstance().getVoipDialingPresenter();

        updateMuteIcon();
        updateSpeakerIcon();

        // Seed the headset flags before registering the receivers, so the first broadcast can be
        // compared with the real starting state.
        wiredHeadset = audioManager.isWiredHeadsetOn();
        startHeadSetBroadcastReceiver();

        bluetoothHeadSet = VoipRing.instance().isBluetoothHeadsetConnected();
        startBluetoothBroadcastReceiver();

        // From here on, engine callbacks drive the UI through actionAdapter; onDestroy removes the
        // observer.
        VoipCallEngine.getInstance().addObserver(actionAdapter);

        Intent intent = getIntent();
        if (intent != null) {
            sipId = intent.getStringExtra(EXTRA_SIPID);
            avatarString = intent.getStringExtra(EXTRA_AVATAR);
            nameString = intent.getStringExtra(EXTRA_NAME);
            uiStyle = intent.getStringExtra(EXTRA_UI_STYLE);
            hasNotification = intent.getStringExtra(EXTRA_HAS_NOTIFICATION);
            showFloatPermissionAlert = intent.getStringExtra(EXTRA_SHOW_FLOAT_PERMISSION);
            from = intent.getStringExtra(EXTRA_FROM);
            if (!TextUtils.isEmpty(uiStyle)
                    && uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value)) {
                showFeedbackDialog = true;
            }

            // With the alert requested on M or later, the page shows the waiting text (NONE)
            // instead of the engine state. The call resumes only through continueMakeCall after
            // the dialog or the settings screen.
            if (!TextUtils.isEmpty(showFloatPermissionAlert)
                    && showFloatPermissionAlert.equals("1")
                    && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                showFloatWindowPermissionAlert();
                updateUIByCallState(VoipCallStatus.CallStatus.NONE);
            } else {
                updateUIByCallState(VoipCallEngine.getCallStatus());
            }
        } else {
            updateUIByCallState(VoipCallEngine.getCallStatus());
        }

        VoipCallEngine.PeerInfo peerInfo = VoipCallEngine.getPeerInfo();
        if (peerInfo != null) {
            if (!TextUtils.isEmpty(peerInfo.getAvatar())) {
                avatarString = peerInfo.getAvatar();
            }
            if (!TextUtils.isEmpty(peerInfo.getName())) {
                nameString = peerInfo.getName();
            }
        }
        // An empty name falls back to the encoded sipId. "ivr" as the avatar key makes the default
        // avatar the voip one and not the agent one.
        updateName(nameString, sipId);
        updateAvatar(avatarString, "ivr");
    }


    /**
     * Engine callbacks. Each one updates the view directly, without posting to the main thread
     * itself.
     */
    private VoipActionObserver actionAdapter = new VoipActionObserver() {
        @Override
        public void notifyCallState(VoipCallStatus.CallStatus currentStatus, VoipCallStatus.CallEndReason reason) {
            if (PatchProxy.proxy(new Object[]{currentStatus, reason}, this, changeQuickRedirect, false, 50211, new Class[]{VoipCallStatus.CallStatus.class, VoipCallStatus.CallEndReason.class}, Void.TYPE).isSupported) {
                return;
            }
            updateUIByCallState(currentStatus);
        }

        @Override
        public void notifyCallTimeAction(int action) {
            if (PatchProxy.proxy(new Object[]{action}, this, changeQuickRedirect, false, 50212, new Class[]{int.class}, Void.TYPE).isSupported) {
                return;
            }
            updateTimeText();
        }

        @Override
        public void notifyPeerInfoChange(String newImgUrl, String newAvatarName, String newMobilePhoneNum) {
            if (PatchProxy.proxy(new Object[]{newImgUrl, newAvatarName, newMobilePhoneNum}, this, changeQuickRedirect, false, 50213, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
                return;
            }
            avatarString = newImgUrl;
            nameString = newAvatarName;
            updateAvatar(newImgUrl, newMobilePhoneNum);
            updateName(newAvatarName, "");
        }

        @Override
        public void onAudioStreamTimeout() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50214, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            showPoorNetwork();
        }

        @Override
        public void onAudioStreamRecover() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50215, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            dismissPoorNetwork();
        }
    };

    /**
     * Refreshes the talk time only while TALKING. The same tick also updates the keypad fragment's
     * time and, if open, the call info fragment with the presenter's current call quality.
     */
    private void updateTimeText() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50140, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (VoipCallEngine.getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
            tv_call_status.setText(StringUtil.getTalkTime(VoipTimer.instance().getDuration()));
            if (dialingFragment != null) {
                dialingFragment.updateCallTime();
            }
            if (voipCallInfoFragment != null) {
                voipCallInfoFragment.updateCallInfo(iVoipDialingPresenter.getCallQuality());
            }
        }
    }

    /**
     * Lays out the control buttons for the call state. An empty uiStyle or a DTMF-menu style shows
     * all three controls under the wave. UI_STYLE_HIDE_DTMF_MENU hides the keypad and moves mute
     * and speaker under its place with a 20 dp margin. Any other non-empty style leaves the layout
     * as it is.
     */
    private void updateUIByCallType() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50179, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (VoipCallEngine.getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
            if (!TextUtils.isEmpty(uiStyle) && !uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU.value)
                    && !uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_SHOW_DTMF_MENU_WITH_FEEDBACK.value)) {
                if (uiStyle.equalsIgnoreCase(VoipDialingPageUIStyle.UI_STYLE_HIDE_DTMF_MENU.value)) {
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_mute.getLayoutParams();
                    params.topMargin = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 20);
                    params.addRule(RelativeLayout.BELOW, R.id.ll_dialing_menu);
                    ll_mute.setLayoutParams(params);

                    params = (RelativeLayout.LayoutParams) ll_speaker_switch.getLayoutParams();
                    params.topMargin = DeviceInfoUtil.getPixelFromDip(getResources().getDisplayMetrics(), 20);
                    params.addRule(RelativeLayout.BELOW, R.id.ll_dialing_menu);
                    ll_speaker_switch.setLayoutParams(params);

                    ll_dialing_menu.setVisibility(View.INVISIBLE);
                    ll_mute.setVisibility(View.VISIBLE);
                    ll_speaker_switch.setVisibility(View.VISIBLE);
                    im_wave.setVisibility(View.INVISIBLE);
                }
            } else {
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ll_mute.getLayoutParams();
                params.topMargin = 0;
                params.addRule(RelativeLayout.BELOW, R.id.im_wave);
                ll_mute.setLayoutParams(params);

                params = (RelativeLayout.LayoutParams) ll_speaker_switch.getLayoutParams();
                params.topMargin = 0;
                params.addRule(RelativeLayout.BELOW, R.id.im_wave);
                ll_speaker_switch.setLayoutParams(params);

                ll_mute.setVisibility(View.VISIBLE);
                ll_speaker_switch.setVisibility(View.VISIBLE);
                ll_dialing_menu.setVisibility(View.VISIBLE);
                im_wave.setVisibility(View.INVISIBLE);
            }
            setDialingMenuEnable();
            updateMuteIcon();
        } else {
            setDialingMenuDisable();
            updateMuteIcon();
            im_wave.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Central state handler, called from initData, onResume paths, continueMakeCall and the engine
     * observer. States without a case here change nothing.
     */
    private void updateUIByCallState(VoipCallStatus.CallStatus currentStatus) {
        if (PatchProxy.proxy(new Object[]{currentStatus}, this, changeQuickRedirect, false, 50176, new Class[]{VoipCallStatus.CallStatus.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (currentStatus) {
            case NONE:
                tv_call_status.setText(WATING_TEXT);
                break;
            // For outgoing calls a one-second VoipTimer count starts while ringing, with a
            // callback that does nothing. CONNECTING ends the count again.
            case CALLING:
                tv_call_status.setText(TRYING_TEXT);
                VoIPFloatViewManager.getInstance().remove();
                if (!VoipCallEngine.getInstance().isInComing()) {
                    VoipTimer.instance().startCount(new VoipTimer.OnTimeCallback() {
                        @Override
                        public void onTime(int duration) {
                        }
                    }, 1000);
                }
                break;
            case CONNECTING:
                tv_call_status.setText(CONNECTING_TEXT);
                VoIPFloatViewManager.getInstance().remove();
                if (!VoipCallEngine.getInstance().isInComing()) {
                    VoipTimer.instance().endCount();
                }
                break;
            case TALKING:
                VoIPFloatViewManager.getInstance().remove();
                updateUIByCallType();
                updateTimeText();
                break;
            // The end reason picks the status text. CANCEL_WHEN_NET_ERROR shows the poor-network
            // hint and returns, so neither the feedback fragment nor finish() runs on that path.
            case FINISHED:
                VoipCallStatus.CallEndReason reason = VoipCallEngine.getCallEndReason();
                if (reason == VoipCallStatus.CallEndReason.CALL_TIMEOUT) {
                    tv_call_status.setText(CALL_TIMEOUT_TEXT);
                } else if (reason == VoipCallStatus.CallEndReason.INTERRUPT) {
                    tv_call_status.setText(INTERRUPT_TEXT);
                } else if (reason == VoipCallStatus.CallEndReason.BUSY) {
                    tv_call_status.setText(CALL_REFUSE_TEXT);
                } else if (reason == VoipCallStatus.CallEndReason.DECLINE) {
                    tv_call_status.setText(FINISHED_TEXT);
                } else if (reason == VoipCallStatus.CallEndReason.CANCEL_WHEN_NET_ERROR) {
                    showPoorNetwork();
                    return;
                } else {
                    tv_call_status.setText(FINISHED_TEXT);
                }

                // Only a peer-side end is handled here; after a local hang-up, hangup() already
                // chose between feedback and a delayed finish. Example: with a comment duration of
                // 30 and 45 s on the timer, a feedback-style page shows the fragment, while 10 s
                // closes the page.
                if (!hangupClicked) {
                    hangupByPeer = true;
                    if (VoipTimer.instance().getDuration() >= UikitCommonUtils.getCommentDuration() && showFeedbackDialog) {
                        showFeedbackFragment();
                    } else {
                        finish();
                    }
                }
                break;
            // A COMMING state closes this page.
            case COMMING:
                finish();
                break;
            default:
                break;
        }
    }

    private void updateAvatar(String code_url, String mobilePhoneNum) {
        if (PatchProxy.proxy(new Object[]{code_url, mobilePhoneNum}, this, changeQuickRedirect, false, 50155, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        IVoipImageLoader iVoipImageLoader = UikitCommonUtils.getVoipImageLoader();

        if (!TextUtils.isEmpty(code_url)) {
            if (code_url.startsWith("drawable://")) {
                try {
                    // A non-numeric id makes Integer.valueOf throw, and the catch below leaves the
                    // current images untouched.
                    int id = Integer.valueOf(code_url.substring(11));
                    iv_avatar.setImageResource(id);
                    bg_avatar.setImageBitmap(RenderScriptUtil.rsBlur(this, BitmapFactory.decodeResource(getResources(), id), BLUR_RADIUS));
                } catch (Exception e) {
                    // an invalid drawable id leaves the current avatar in place
                }
            } else {
                if (iVoipImageLoader != null) {
                    iVoipImageLoader.loadImage(code_url, new VoipImageLoaderListener() {
                        @Override
                        public void onLoadComplete(Bitmap bitmap) {
                            if (PatchProxy.proxy(new Object[]{bitmap}, this, changeQuickRedirect, false, 50200, new Class[]{Bitmap.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            iv_avatar.setImageBitmap(bitmap);
                            // A mutable ARGB_8888 copy is blurred, so the bitmap shown in
                            // iv_avatar is left as loaded.
                            Bitmap scaledBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            bg_avatar.setImageBitmap(RenderScriptUtil.rsBlur(VoipDialingActivity.this, scaledBitmap, BLUR_RADIUS));
                        }

                        @Override
                        public void onLoadFailed(String message) {
                            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 50201, new Class[]{String.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            useDefaultAvatar(mobilePhoneNum);
                        }
                    });
                }
            }
        } else {
            useDefaultAvatar(mobilePhoneNum);
        }
    }

    /**
     * Only the front avatar is replaced; bg_avatar keeps whatever it showed. The key "ivr", in any
     * case, picks the voip avatar, and any other value picks the agent image.
     */
    private void useDefaultAvatar(String mobilePhoneNum) {
        if (PatchProxy.proxy(new Object[]{mobilePhoneNum}, this, changeQuickRedirect, false, 50156, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (UikitCommonUtils.tripUIStyle()) {
            if (mobilePhoneNum.equalsIgnoreCase("ivr")) {
                iv_avatar.setImageResource(R.drawable.uikit_trip_voip_avatar);
            } else {
                iv_avatar.setImageResource(R.drawable.uikit_trip_agent);
            }
        } else {
            if (mobilePhoneNum.equalsIgnoreCase("ivr")) {
                iv_avatar.setImageResource(R.drawable.uikit_ctrip_voip_avatar);
            } else {
                iv_avatar.setImageResource(R.drawable.uikit_ctrip_agent);
            }
        }
    }

    /**
     * Name precedence: the given name, then the encoded sipId, then the localized robot label when
     * both are empty.
     */
    private void updateName(String name, String sipId) {
        if (PatchProxy.proxy(new Object[]{name, sipId}, this, changeQuickRedirect, false, 50154, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        String formatName;
        if (TextUtils.isEmpty(name)) {
            if (TextUtils.isEmpty(sipId)) {
                formatName = VoIPSharkUtil.getString(R.string.uikit_key_im_voip_robot, getString(R.string.uikit_im_voip_robot));
            } else {
                formatName = StringUtil.encodeSipId(sipId);
            }
        } else {
            formatName = name;
        }
        tv_name.setText(formatName);
    }

    /**
     * Resumes an outgoing call held back by the float-permission alert. The hasContinueCall flag
     * makes repeat calls from the dialog and onActivityResult no-ops, and the page switches
     * straight to the CALLING text and timer.
     */
    private void continueMakeCall() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50136, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!hasContinueCall) {
            hasContinueCall = true;
            iVoipDialingPresenter.continueMakeCall(true);
            updateUIByCallState(VoipCallStatus.CallStatus.CALLING);
        }
    }

    /**
     * Mute works only while TALKING. The icon is redrawn only when the presenter reports the
     * change as done.
     */
    private void muteChange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50162, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (VoipCallEngine.getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
            if (iVoipDialingPresenter != null && iVoipDialingPresenter.muteChange()) {
                updateMuteIcon();
            }
        }
    }

    /**
     * Toggles the loudspeaker. With a wired or Bluetooth headset connected it shows a toast and
     * greys out the button instead, because the audio goes to the headset.
     */
    private void speakerSwitch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50146, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }
        if (audioManager.isWiredHeadsetOn() || VoipRing.instance().isBluetoothHeadsetConnected()) {
            ToastUtil.showToast(this, VoIPSharkUtil.getString(R.string.uikit_key_voip_no_speaker, getString(R.string.uikit_voip_no_speaker)));
            setSpeakerDisable();
        } else if (VoipRing.instance().isSpeakerOn()) {
            setSpeakerOff();
        } else {
            setSpeakerOn();
        }
    }

    /**
     * Pending transactions are run first so that a fragment added by an earlier commit can be
     * found by its tag and shown again instead of added twice. commitAllowingStateLoss lets this
     * run from engine callbacks even after the state is saved.
     */
    private void showFeedbackFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50158, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        fragmentManager.executePendingTransactions();
        feedbackFragment = (VoipFeedbackFragment) getSupportFragmentManager().findFragmentByTag(VoipFeedbackFragment.class.getName());
        if (feedbackFragment != null && feedbackFragment.isAdded()) {
            this.getSupportFragmentManager().beginTransaction().show(feedbackFragment).commitAllowingStateLoss();
        } else {
            feedbackFragment = new VoipFeedbackFragment();
            this.getSupportFragmentManager().beginTransaction().add(R.id.content_view, feedbackFragment, VoipFeedbackFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    /**
     * Only during TALKING. A visible keypad fragment is removed and the same instance is added
     * again; with none found, a new one is created. Both go into R.id.content_view.
     */
    private void showDtmfInputFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50157, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (VoipCallEngine.getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
            dialingFragment = (VoipDialingFragment) getSupportFragmentManager().findFragmentByTag(VoipDialingFragment.class.getName());
            if (dialingFragment != null && dialingFragment.isVisible()) {
                this.getSupportFragmentManager().beginTransaction().remove(dialingFragment).commitAllowingStateLoss();
            }
            if (dialingFragment == null) {
                dialingFragment = new VoipDialingFragment();
            }
            this.getSupportFragmentManager().beginTransaction().add(R.id.content_view, dialingFragment, VoipDialingFragment.class.getName()).commitAllowingStateLoss();
        }
    }

    /**
     * Creates a fresh info fragment each time. The avatar tap handler's null check on
     * voipCallInfoFragment is what prevents stacking.
     */
    private void showCallInfoFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50160, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        fragmentManager.executePendingTransactions();
        voipCallInfoFragment = new VoipCallInfoFragment();
        this.getSupportFragmentManager().beginTransaction().add(R.id.content_view, voipCallInfoFragment, VoipCallInfoFragment.class.getName()).commitAllowingStateLoss();
    }

    /**
     * Public so the info fragment can close itself; clearing the field re-enables the five-tap
     * gesture.
     */
    public void hideCallinfoFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50161, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (voipCallInfoFragment != null) {
            this.getSupportFragmentManager().beginTransaction().remove(voipCallInfoFragment).commitAllowingStateLoss();
            voipCallInfoFragment = null;
        }
    }

    /**
     * Called from onStop. It shows the float view for outgoing calls in CALLING, CONNECTING or
     * TALKING, and for incoming calls only in TALKING. After a local hang-up it does nothing.
     */
    private void showFloatView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50141, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hangupClicked) {
            return;
        }
        if ((VoipCallEngine.getCallStatus() == VoipCallStatus.CallStatus.TALKING
                || VoipCallEngine.getCallStatus() == VoipCallStatus.CallStatus.CALLING
                || VoipCallEngine.getCallStatus() == VoipCallStatus.CallStatus.CONNECTING )
                && !VoipCallEngine.getInstance().isInComing()) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50216, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    VoipCallEngine.showDialingFloatView(VoipDialingActivity.this, sipId, nameString, avatarString, uiStyle, hasNotification);
                }
            });
        }

        if (VoipCallEngine.getInstance().isInComing()
                && VoipCallEngine.getCallStatus() == VoipCallStatus.CallStatus.TALKING) {
            ThreadUtils.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50217, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    VoipCallEngine.showDialingFloatView(VoipDialingActivity.this, sipId, nameString, avatarString, uiStyle, hasNotification);
                }
            });
        }

    }

    /**
     * Every close, including the delayed ones from hangup and the headset key, uses the uikit_in
     * and uikit_out transition.
     */
    @Override
    public void finish() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50142, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.finish();
        overridePendingTransition(R.anim.uikit_in, R.anim.uikit_out);
    }

    /**
     * Cleanup depends on how the page was left. A float-view exit keeps the notification service
     * and the call. An exit with no hang-up on either side calls hangupWhenAppQuit, tagged with
     * whether the engine still reports the call as calling.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50149, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        VoipCallEngine.getInstance().removeObserver(actionAdapter);

        // Each receiver was registered in initData, so this assumes onCreate finished; one
        // unregister removes all four registrations of bluetoothBroadcast.
        unregisterReceiver(headSetBroadcast);
        unregisterReceiver(bluetoothBroadcast);
        if (bluetoochCheck != null) {
            bluetoochCheck.cancel();
            bluetoochCheck = null;
        }

        if (!showFloatView) {
            stopVoIPNotificationService();
        }
        if (!showFloatView && !hangupClicked && !hangupByPeer) {
            if (iVoipDialingPresenter != null) {
                iVoipDialingPresenter.hangupWhenAppQuit(VoipCallEngine.getInstance().isCalling() ? "Calling" : "notCalling");
            }
        }
    }

    /**
     * Back closes the keypad fragment if present; otherwise it leaves through the float view. The
     * volume keys are consumed and always change the voice-call stream, so the system does not
     * adjust another stream.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 50148, new Class[]{int.class, KeyEvent.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        // 返回键
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            VoipDialingFragment dialingFragment = (VoipDialingFragment) getSupportFragmentManager().findFragmentByTag(VoipDialingFragment.class.getName());
            if (dialingFragment != null) {
                dialingFragment.onBackPress();
            } else {
                showFloatView = true;
                finish();
            }
            return true;
            // 耳机键“listen”
        } else if (KeyEvent.KEYCODE_HEADSETHOOK == keyCode) {
            if (tv_call_status.getText().toString().equals(TRYING_TEXT)) {
                tv_call_status.setText(FINISHED_TEXT);
                tv_call_status.postDelayed(finishRunnable, 2000);
            } else {
                VoipRing.instance().closeSpeaker();
            }
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_UP == keyCode) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_RAISE, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        } else if (KeyEvent.KEYCODE_VOLUME_DOWN == keyCode) {
            audioManager.adjustStreamVolume(AudioManager.STREAM_VOICE_CALL, AudioManager.ADJUST_LOWER, AudioManager.FLAG_SHOW_UI | AudioManager.FLAG_PLAY_SOUND);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Re-fetches the presenter on each resume, because the manager may hold a different one than
     * at creation.
     */
    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50130, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();

        iVoipDialingPresenter = VoipPresenterManager.getInstance().getVoipDialingPresenter();
        if (iVoipDialingPresenter != null) {
            iVoipDialingPresenter.startPageView("voipOutBound");
        }

        // The keep-in-app toast shows while a call is active and overlays are not allowed, unless
        // the page was opened with an empty source or from "float". Because from then becomes
        // "resume", later resumes meet the non-empty, non-"float" test and show the toast.
        if (VoipCallEngine.getInstance().isCalling() && !UikitCommonUtils.canDrawOverlays()) {
            if (!TextUtils.isEmpty(from) && !from.equals("float")) {
                showKeepInAppToast();
            }
        }
        from = "resume";

        updateUIByCallType();

        // Returning to the page removes any float view, then it closes if microphone permission
        // has been revoked.
        VoIPFloatViewManager.getInstance().remove();
        checkRecordPermission();

        // The screen stays on only while visible; onStop clears the flag.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Without RECORD_AUDIO the page closes. onDestroy then hangs up unless the call already ended
     * or moved to the float view.
     */
    private void checkRecordPermission() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50137, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            finish();
        }
    }

    /**
     * Leaving the foreground, even when the user presses home, hands the call to the float view
     * when showFloatView's state checks allow it.
     */
    @Override
    public void onStop() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50138, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
        if (iVoipDialingPresenter != null) {
            iVoipDialingPresenter.endPageView();
        }
        showFloatView();

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * Posted by the headset-key handler with a 2000 ms delay.
     */
    private Runnable finishRunnable = new Runnable() {
        @Override
        public void run() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50197, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            finish();
        }
    };

    /**
     * Hang-up clicks normally arrive through the PerfectClickListener set in initView; the
     * im_hangup case here is only reached if onClick is dispatched for that view.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 50139, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        int id = v.getId();
        if (id == R.id.im_mute) {
            muteChange();
        } else if (id == R.id.im_dialing_menu) {
            showDtmfInputFragment();
            traceUIClick("show_dtmf", "");
        } else if (id == R.id.im_speaker_switch) {
            speakerSwitch();
        } else if (id == R.id.im_hangup) {
            hangup();
        } else if (id == R.id.iv_hide_dialing_page) {
            // Marking the float-view exit before finish() keeps onDestroy from hanging up the call
            // or stopping the notification service.
            showFloatView = true;
            finish();
            traceUIClick("show_float_view", "");
        }
    }

    /**
     * True only for the exact string "1"; null, empty or any other value turns the notification
     * service off.
     */
    private boolean hasNotification() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50143, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return !TextUtils.isEmpty(this.hasNotification) && this.hasNotification.equals("1");
    }

    /**
     * On Android O and above the service is bound first, and onServiceConnected promotes it to the
     * foreground. If binding throws a RuntimeException, it is started directly as a foreground
     * service. Older versions use a plain startService.
     */
    private void startVoIPNotificationService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50144, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hasNotification()) {
            if (voipServiceIntent == null) {
                voipServiceIntent = new Intent(this, VoIPNotificationService.class);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                try {
                    bindService(voipServiceIntent, voipServiceConnection, BIND_AUTO_CREATE);
                } catch (RuntimeException e) {
                    startForegroundService(voipServiceIntent);
                }
            } else {
                startService(voipServiceIntent);
            }
        }
    }

    /**
     * Binds only long enough to reach the service object. On O and above it starts the service and
     * puts it in the foreground with its own notification, then unbinds right away, so the started
     * state keeps the service alive.
     */
    private final ServiceConnection voipServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (PatchProxy.proxy(new Object[]{name, service}, this, changeQuickRedirect, false, 50218, new Class[]{ComponentName.class, IBinder.class}, Void.TYPE).isSupported) {
                return;
            }
            VoIPNotificationService voipNotificationService = ((VoIPNotificationService.LocalBinder) service).getService();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                if (voipServiceIntent == null) {
                    voipServiceIntent = new Intent(VoipDialingActivity.this, VoIPNotificationService.class);
                }
                startForegroundService(voipServiceIntent);
                voipNotificationService.startForeground(VoIPNotificationService.NOTIFICATION_TAG, voipNotificationService.getNotification());
            }
            unbindService(this);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    };

    /**
     * Stops the service only under the same flag that started it.
     */
    private void stopVoIPNotificationService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50145, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (hasNotification()) {
            Intent intent = new Intent(this, VoIPNotificationService.class);
            stopService(intent);
        }
    }

    /**
     * Listens to the system HEADSET_PLUG broadcast, whose "state" extra is 0 for unplugged and 1
     * for plugged.
     */
    private void startHeadSetBroadcastReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50172, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.HEADSET_PLUG");
        registerReceiver(headSetBroadcast, intentFilter);
    }

    private final BroadcastReceiver headSetBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 50203, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Unplug with a wired headset in use and no Bluetooth: warn that sound now plays
            // through the phone, keep the speaker off and trace it. If Bluetooth is still
            // connected, the speaker stays disabled. Plug-in disables the speaker and traces only
            // on the transition from unplugged.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 0) {
                    if (wiredHeadset && !bluetoothHeadSet) {
                        ToastUtil.showToast(context,
                                VoIPSharkUtil.getString(R.string.uikit_key_voip_label_earphoneUnplugin,
                                        getString(R.string.uikit_play_sound_by_phone_when_head_set_off)));
                        setSpeakerOff();
                        if (iVoipDialingPresenter != null) {
                            iVoipDialingPresenter.traceWiredHeadsetChange("0", "wired");
                        }
                    } else if (VoipRing.instance().isBluetoothHeadsetConnected()) {
                        setSpeakerDisable();
                    }
                    wiredHeadset = false;
                } else if (intent.getIntExtra("state", 0) == 1) {
                    setSpeakerDisable();
                    if (iVoipDialingPresenter != null && !wiredHeadset) {
                        iVoipDialingPresenter.traceWiredHeadsetChange("1", "wired");
                    }
                    wiredHeadset = true;
                }
            }
        }
    };

    /**
     * One receiver, registered once per action, handles ACL connect and disconnect, adapter state
     * and SCO audio state.
     */
    private void startBluetoothBroadcastReceiver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50173, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        registerReceiver(bluetoothBroadcast, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
        registerReceiver(bluetoothBroadcast, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        registerReceiver(bluetoothBroadcast, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        registerReceiver(bluetoothBroadcast, new IntentFilter(AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED));
    }

    private final BroadcastReceiver bluetoothBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 50204, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            switch (intent.getAction()) {
                case BluetoothDevice.ACTION_ACL_CONNECTED:
                    bluetoothConnected();
                    break;
                case BluetoothDevice.ACTION_ACL_DISCONNECTED:
                    bluetoothDisconnected();
                    break;
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // Turning the adapter off is treated as a disconnect; other adapter states are
                    // ignored.
                    if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0) == BluetoothAdapter.STATE_OFF) {
                        bluetoothDisconnected();
                    }
                    break;
                case AudioManager.ACTION_SCO_AUDIO_STATE_UPDATED:
                    // On SCO CONNECTING, openBluetoothSco is called again after 1000 ms on a
                    // daemon Timer thread, not the main thread. Each such event cancels the
                    // previous Timer and its pending retry before creating a new one.
                    if (intent.getIntExtra(AudioManager.EXTRA_SCO_AUDIO_STATE, -1) == AudioManager.SCO_AUDIO_STATE_CONNECTING) {
                        // On SCO CONNECTING, openBluetoothSco is called again after 1000 ms on a
                        // daemon Timer thread, not the main thread. Each such event cancels the
                        // previous Timer and its pending retry before creating a new one.
                        if (bluetoochCheck != null) {
                            bluetoochCheck.cancel();
                        }
                        bluetoochCheck = new Timer(true);
                        bluetoochCheck.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50205, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                VoipRing.instance().openBluetoothSco();
                            }
                        }, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Audio moves to the headset: the speaker is disabled and SCO is opened. The trace reuses the
     * wired-headset event with the "bluetooth" tag.
     */
    private void bluetoothConnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50174, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        setSpeakerDisable();
        VoipRing.instance().openBluetoothSco();
        if (iVoipDialingPresenter != null) {
            iVoipDialingPresenter.traceWiredHeadsetChange("1", "bluetooth");
        }
        bluetoothHeadSet = true;
    }

    /**
     * After closing SCO, the speaker button is disabled if a wired headset is still plugged in;
     * otherwise it is re-enabled in the off position.
     */
    private void bluetoothDisconnected() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50175, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        VoipRing.instance().closeBluetoothSco();
        if (iVoipDialingPresenter != null) {
            iVoipDialingPresenter.traceWiredHeadsetChange("0", "bluetooth");
        }
        if (audioManager != null && audioManager.isWiredHeadsetOn()) {
            setSpeakerDisable();
        } else {
            setSpeakerOff();
        }
        bluetoothHeadSet = false;
    }

    /**
     * On Lollipop and above, the window draws its own status bar background in the given color and
     * drops translucent status; on older versions nothing changes.
     */
    private void setStatusBar(Activity activity, @ColorInt int color) {
        if (PatchProxy.proxy(new Object[]{activity, color}, this, changeQuickRedirect, false, 50129, new Class[]{Activity.class, int.class}, Void.TYPE).isSupported) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            window.setStatusBarColor(color);
        }
    }

    private void setWindowTransparent() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50159, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = .9f;
        getWindow().setAttributes(lp);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND, WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
    }

    /**
     * Marks the avatar with the no-signal icon and a mask, and shows a toast. It runs for audio
     * stream timeouts and for a call cancelled by a network error.
     */
    private void showPoorNetwork() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50177, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        iv_no_signal.setVisibility(View.VISIBLE);
        cv_avatar_mask.setVisibility(View.VISIBLE);

        ToastUtil.showToast(VoIPSharkUtil.getString(R.string.uikit_key_im_voip_poornetwork, getString(R.string.uikit_im_voip_poornetwork)));

    }

    /**
     * Reverses showPoorNetwork when the audio stream recovers; GONE also frees the space the views
     * took.
     */
    private void dismissPoorNetwork() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50178, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        iv_no_signal.setVisibility(View.GONE);
        cv_avatar_mask.setVisibility(View.GONE);
    }

    /**
     * The flag is set first so the FINISHED callback that follows leaves closing to this method. A
     * call at least as long as the comment duration, on a feedback-style page, ends on the
     * feedback fragment. Otherwise the finished text stays for 1000 ms before finish().
     */
    private void hangup() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50163, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        hangupClicked = true;
        if (iVoipDialingPresenter != null) {
            iVoipDialingPresenter.hangup();
        }
        tv_call_status.setText(FINISHED_TEXT);
        if (VoipTimer.instance().getDuration() >= UikitCommonUtils.getCommentDuration() && showFeedbackDialog) {
            showFeedbackFragment();
        } else {
            ThreadUtils.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50202, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    finish();
                }
            }, 1000);
        }
    }


    /**
     * Asks for overlay permission before the call goes on. The message gets the app label put in
     * by a literal "%1$s" replace. Both dialog variants treat a dismiss without a button press the
     * same as "later": a keep-in-app toast, then continue the call.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void showFloatWindowPermissionAlert() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50131, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String appLabel = iVoipDialingPresenter.getAppLabel();
        String title = VoIPSharkUtil.getString(R.string.uikit_im_voip_suspension_title, getString(R.string.uikit_im_voip_suspension_title));
        String content = VoIPSharkUtil.getString(R.string.uikit_im_voip_suspension_script, getString(R.string.uikit_im_voip_suspension_script));
        String confirmLabel = VoIPSharkUtil.getString(R.string.uikit_key_voip_suspension_allow, getString(R.string.uikit_voip_suspension_allow));
        String cancelLabel = VoIPSharkUtil.getString(R.string.uikit_key_voip_suspension_later, getString(R.string.uikit_voip_suspension_later));
        String msg = content.replace("%1$s", appLabel);
        if (UikitCommonUtils.tripUIStyle()) {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositiveButton(confirmLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 50207, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            // Going to settings does not continue the call here; onActivityResult
                            // does that when the settings screen returns.
                            floatPermissionAlertBtnClick = true;
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, FLOAT_WINDOW_PERMISSION_ACTIVITY);
                            traceFloatPermissionAlertClick("float_permission_goto_setting");
                        }
                    })
                    .setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.proxy(new Object[]{dialog, which}, this, changeQuickRedirect, false, 50206, new Class[]{DialogInterface.class, int.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            floatPermissionAlertBtnClick = true;
                            showKeepInAppToast();
                            continueMakeCall();
                            traceFloatPermissionAlertClick("float_permission_later");
                        }
                    })
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 50196, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                                return;
                            }
                            if (!floatPermissionAlertBtnClick) {
                                showKeepInAppToast();
                                continueMakeCall();
                                traceFloatPermissionAlertClick("float_permission_later");
                            }
                        }
                    }).show();

        } else {
            VoipDialog dialog = new VoipDialog(this)
                    .setTitle(title)
                    .setMessage(msg)
                    .setPositive(confirmLabel)
                    .setNegative(cancelLabel)
                    .setOnClickBottomListener(new VoipDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50208, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            floatPermissionAlertBtnClick = true;
                            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                            startActivityForResult(intent, FLOAT_WINDOW_PERMISSION_ACTIVITY);
                            traceFloatPermissionAlertClick("float_permission_goto_setting");
                        }

                        @Override
                        public void onNegativeClick() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50209, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            showKeepInAppToast();
                            floatPermissionAlertBtnClick = true;
                            continueMakeCall();
                            traceFloatPermissionAlertClick("float_permission_later");
                        }
                    });

            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 50210, new Class[]{DialogInterface.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (!floatPermissionAlertBtnClick) {
                        showKeepInAppToast();
                        continueMakeCall();
                        traceFloatPermissionAlertClick("float_permission_later");
                    }
                }
            });
            dialog.show();
        }
        traceShowFlatPermissionAlert();
    }


    /**
     * Whatever the user chose in settings, the call continues. Overlay permission is checked again
     * only for tracing and for the keep-in-app toast.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 50135, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (requestCode == FLOAT_WINDOW_PERMISSION_ACTIVITY) {
            continueMakeCall();
            if (!UikitCommonUtils.canDrawOverlays()) {
                showKeepInAppToast();
                traceFloatPermissionResult("FAIL");
            } else {

                traceFloatPermissionResult("SUCCESS");
            }
        }
    }

    /**
     * Fetches the presenter lazily because this can run before onResume sets it. The presenter's
     * app label replaces the literal "%1$s" in the message.
     */
    private void showKeepInAppToast() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50153, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        String toastMsg = VoIPSharkUtil.getString(R.string.uikit_key_im_voip_keepinapp_all, getString(R.string.uikit_im_voip_keepinapp_all));
        if (iVoipDialingPresenter == null) {
            iVoipDialingPresenter = VoipPresenterManager.getInstance().getVoipDialingPresenter();
        }
        ToastUtil.showToast(toastMsg.replace("%1$s", iVoipDialingPresenter.getAppLabel()));
    }

    private void traceShowFlatPermissionAlert() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50132, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (iVoipDialingPresenter != null) {
            iVoipDialingPresenter.traceShowFlatPermissionAlert("show");
        }
    }

    private void traceFloatPermissionAlertClick(String actionString) {
        if (PatchProxy.proxy(new Object[]{actionString}, this, changeQuickRedirect, false, 50133, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (iVoipDialingPresenter != null) {
            iVoipDialingPresenter.traceUIClick("requestFloatPermission", actionString, "");
        }
    }

    private void traceFloatPermissionResult(String result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 50134, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (iVoipDialingPresenter != null) {
            iVoipDialingPresenter.traceFloatPermissionResult(result);
        }
    }

    /**
     * Three looks: disabled outside TALKING, then active or normal during TALKING according to the
     * presenter's mute state. With no presenter during TALKING, the icon is left unchanged.
     */
    public void updateMuteIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50169, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (VoipCallEngine.getCallStatus() != VoipCallStatus.CallStatus.TALKING) {
            if (UikitCommonUtils.tripUIStyle()) {
                im_mute.setImageResource(R.drawable.uikit_trip_voip_mute_disable);
            } else {
                im_mute.setImageResource(R.drawable.uikit_ctrip_voip_mute_disable);
            }
            im_mute.setBackground(getResources().getDrawable(R.drawable.uikit_call_opt_bg_disable));
            tv_mute.setTextColor(getResources().getColor(R.color.uikit_call_opt_text_disable));
        } else {
            if (iVoipDialingPresenter != null) {
                if (iVoipDialingPresenter.isCallMute()) {
                    if (UikitCommonUtils.tripUIStyle()) {
                        im_mute.setImageResource(R.drawable.uikit_trip_voip_mute);
                    } else {
                        im_mute.setImageResource(R.drawable.uikit_ctrip_voip_mute);
                    }
                    im_mute.setBackground(getResources().getDrawable(R.drawable.uikit_call_opt_bg_active));
                } else {
                    if (UikitCommonUtils.tripUIStyle()) {
                        im_mute.setImageResource(R.drawable.uikit_trip_voip_no_mute);
                    } else {
                        im_mute.setImageResource(R.drawable.uikit_ctrip_voip_no_mute);
                    }
                    im_mute.setBackground(getResources().getDrawable(R.drawable.uikit_call_opt_bg_normal));
                }
                tv_mute.setTextColor(getResources().getColor(R.color.uikit_call_opt_text_normal));
            }
        }
    }

    /**
     * Shows the current route without toggling it, unlike speakerSwitch: a headset means disabled,
     * otherwise on or off as VoipRing reports.
     */
    public void updateSpeakerIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50164, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (audioManager == null) {
            audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        }

        if (audioManager.isWiredHeadsetOn() || VoipRing.instance().isBluetoothHeadsetConnected()) {
            setSpeakerDisable();
        } else if (VoipRing.instance().isSpeakerOn()) {
            setSpeakerOn();
        } else {
            setSpeakerOff();
        }
    }

    /**
     * The speaker is closed and traced only if it was on, so repeat calls do not emit duplicate
     * trace events; the icon is redrawn every time.
     */
    private void setSpeakerOff() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50166, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (VoipRing.instance().isSpeakerOn()) {
            VoipRing.instance().closeSpeaker();
            traceSpeakerChange(false);
        }
        if (UikitCommonUtils.tripUIStyle()) {
            im_speaker_switch.setImageResource(R.drawable.uikit_trip_voip_speaker_off);
        } else {
            im_speaker_switch.setImageResource(R.drawable.uikit_ctrip_voip_speaker_off);
        }
        im_speaker_switch.setBackground(getResources().getDrawable(R.drawable.uikit_call_opt_bg_normal));
        tv_speaker_switch.setTextColor(getResources().getColor(R.color.uikit_call_opt_text_normal));
    }

    /**
     * Mirror of setSpeakerOff: it opens and traces only on a real change, then draws the active
     * background.
     */
    private void setSpeakerOn() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50165, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!VoipRing.instance().isSpeakerOn()) {
            VoipRing.instance().openSpeaker();
            traceSpeakerChange(true);
        }
        if (UikitCommonUtils.tripUIStyle()) {
            im_speaker_switch.setImageResource(R.drawable.uikit_trip_voip_speaker_on);
        } else {
            im_speaker_switch.setImageResource(R.drawable.uikit_ctrip_voip_speaker_on);
        }
        im_speaker_switch.setBackground(getResources().getDrawable(R.drawable.uikit_call_opt_bg_active));
        tv_speaker_switch.setTextColor(getResources().getColor(R.color.uikit_call_opt_text_normal));
    }

    /**
     * closeSpeaker is called unconditionally, but the change is traced only when the speaker was
     * on before, so a headset plug-in while the speaker is off adds no trace event.
     */
    private void setSpeakerDisable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50167, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        boolean speakerWasOn = VoipRing.instance().isSpeakerOn();
        VoipRing.instance().closeSpeaker();
        if (speakerWasOn) {
            traceSpeakerChange(false);
        }
        if (UikitCommonUtils.tripUIStyle()) {
            im_speaker_switch.setImageResource(R.drawable.uikit_trip_voip_speaker_disable);
        } else {
            im_speaker_switch.setImageResource(R.drawable.uikit_ctrip_voip_speaker_disable);
        }
        im_speaker_switch.setBackground(getResources().getDrawable(R.drawable.uikit_call_opt_bg_disable));
        tv_speaker_switch.setTextColor(getResources().getColor(R.color.uikit_call_opt_text_disable));
    }

    /**
     * Greys out the keypad button; showDtmfInputFragment's TALKING check is what actually blocks
     * it.
     */
    public void setDialingMenuDisable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50171, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (UikitCommonUtils.tripUIStyle()) {
            im_dialing_menu.setImageResource(R.drawable.uikit_trip_voip_dialing_menu_disable);
        } else {
            im_dialing_menu.setImageResource(R.drawable.uikit_ctrip_voip_dialing_menu_disable);
        }
        im_dialing_menu.setBackground(getResources().getDrawable(R.drawable.uikit_call_opt_bg_disable));
        tv_dialing_menu.setTextColor(getResources().getColor(R.color.uikit_call_opt_text_disable));
    }

    public void setDialingMenuEnable() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 50170, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (UikitCommonUtils.tripUIStyle()) {
            im_dialing_menu.setImageResource(R.drawable.uikit_trip_voip_dialing_menu);
        } else {
            im_dialing_menu.setImageResource(R.drawable.uikit_ctrip_voip_dialing_menu);
        }
        im_dialing_menu.setBackground(getResources().getDrawable(R.drawable.uikit_call_opt_bg_normal));
        tv_dialing_menu.setTextColor(getResources().getColor(R.color.uikit_call_opt_text_normal));
    }

    /**
     * UI click events here are traced under the "dialing" page key; the float-permission clicks
     * use "requestFloatPermission" instead.
     */
    private void traceUIClick(String actionCode, String actionDetail) {
        if (PatchProxy.proxy(new Object[]{actionCode, actionDetail}, this, changeQuickRedirect, false, 50147, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (iVoipDialingPresenter != null) {
            iVoipDialingPresenter.traceUIClick("dialing", actionCode, actionDetail);
        }
    }

    private void traceSpeakerChange(boolean open) {
        if (PatchProxy.proxy(new Object[]{open}, this, changeQuickRedirect, false, 50168, new Class[]{boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        if (iVoipDialingPresenter != null) {
            iVoipDialingPresenter.traceSpeakerChange(open);
        }
    }
}
