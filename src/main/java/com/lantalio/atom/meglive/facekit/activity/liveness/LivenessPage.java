/*
 * Drives the face liveness screen: the constructor binds views and builds a LivenessPresenter from
 * the launching Intent's extras, and SurfaceListener starts pre-detection once the camera
 * TextureView is ready. PreDetectCallback then shows and hides an init spinner, and either sizes
 * the preview and calls startDetect with this page as the DetectCallback or shows an error dialog.
 * During detection the presenter pushes prompt, countdown and finish events here. Success, the
 * error dialog, a confirmed back press and a pre-detect cancel each end in finishWithResult, which
 * logs and returns the raw result string in the "result" extra. Lifecycle, permission and
 * activity-result events are forwarded to the presenter.
 */
package com.lantalio.atom.meglive.facekit.activity.liveness;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.megvii.livenessdetection.Detector;
import com.lantalio.atom.meglive.facekit.R;
import com.lantalio.atom.meglive.facekit.view.CameraMaskView;
import com.lantalio.atom.meglive.facekit.view.ProgressView;
import com.lantalio.atom.meglive.facelib.liveness.DetectCallback;
import com.lantalio.atom.meglive.facelib.liveness.LivenessPresenter;
import com.lantalio.atom.meglive.facelib.network.model.CheckFaceResult;
import com.lantalio.atom.meglive.facelib.util.FaceLibLog;

/**
 * 活体检测
 */
public final class LivenessPage extends BasePage implements DetectCallback {

    private ProgressView progressView;
    private TextView promptTipView;
    private TextView promptTitleView;
    private ImageView sampleImage;
    private LinearLayout timeoutLayout;
    private TextView timeoutText;
    private ImageView backButton;
    private ProgressDialog progressDialog;
    private TextureView textureView;
    private CameraMaskView maskView;
    private RelativeLayout contentLayout;
    private LivenessPresenter presenter;
    /**
     * Holds the last action type that was turned into a sample animation. Starting at NONE means
     * the first action type other than NONE triggers a sample update.
     */
    private Detector.DetectionType detectionType = Detector.DetectionType.NONE;
    /**
     * Time of the last tip text update in ms; starting at 0 lets the first tip pass the one-second
     * throttle.
     */
    private long lastPromptTime;
    /**
     * Screen width in pixels, read once in the constructor; adjustPreviewLayout sizes the preview
     * from it.
     */
    private int screenWidth;
    private int screenHeight;
    private String token;

    public LivenessPage(final Activity activity) {
        super(activity, R.layout.facelib_liveness_layout);
        // On KitKat and later the placeholder gets the status bar's height. On M and later the
        // decor view switches to dark status bar icons with fullscreen layout; older versions give
        // the placeholder a grey background instead.
        View statusBarPlaceHolder = findViewById(R.id.facelib_status_bar_placeholder);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && statusBarPlaceHolder != null){
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight());
            statusBarPlaceHolder.setLayoutParams(layoutParams);
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            }else{
                statusBarPlaceHolder.setBackgroundColor(Color.parseColor("#b0b0b0"));
            }
        }

        this.progressView = (ProgressView) findViewById(R.id.liveness_layout_progressbar);
        this.promptTipView = (TextView) findViewById(R.id.facelib_liveness_promptTip);
        this.promptTitleView = (TextView) findViewById(R.id.facelib_liveness_promptTitle);
        this.sampleImage = (ImageView) findViewById(R.id.facelib_liveness_sample_image);
        this.timeoutLayout = (LinearLayout) findViewById(R.id.facelib_layout_timeout);
        this.timeoutText = (TextView) findViewById(R.id.facelib_timeout_text);
        this.backButton = (ImageView) findViewById(R.id.facelib_iv_back);
        // Tapping the back icon opens the same confirmation dialog as onBackPressed.
        this.backButton.setOnClickListener(new BackClickListener(this));
        this.textureView = (TextureView) findViewById(R.id.facelib_layout_textureview);
        this.maskView = (CameraMaskView) findViewById(R.id.facelib_layout_mask);
        this.contentLayout = (RelativeLayout) findViewById(R.id.facelib_layout_content);
        // The page starts with the still normal-face sample until a prompt changes it.
        Drawable sampleImageDrawable = new com.lantalio.atom.meglive.facekit.view.SampleImageDrawable(
                BitmapFactory.decodeResource(this.getResources(), R.drawable.facelib_liveness_sample_normal));
        this.sampleImage.setImageDrawable(sampleImageDrawable);

        // The Intent must carry extras, because getExtras() is dereferenced directly. The whole
        // bundle goes to the presenter, and isDebug defaults to true when it is absent.
        final Bundle params = activity.getIntent().getExtras();
        this.token = params.getString("token");
        this.presenter = new LivenessPresenter.Builder()
                .with(activity)
                .view(this.textureView)
                .params(params)
                .isDebugEnv(params.getBoolean("isDebug", true))
                .build();
        // Pre-detection waits for the surface: SurfaceListener calls preDetect only once the
        // texture is available.
        this.textureView.setSurfaceTextureListener(new SurfaceListener(this));
        screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        screenHeight = activity.getResources().getDisplayMetrics().heightPixels;
        FaceLibLog.log(activity, token, "FaceSDK_EnterFacePage");
    }

    /**
     * These static accessors give the package's listener and callback classes access to the
     * private presenter and spinner.
     */
    public static LivenessPresenter getPresenter(LivenessPage page) {
        return page.presenter;
    }

    public static void dismissProgress(LivenessPage page) {
        page.hideProgressDialog();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (presenter != null) {
            presenter.onPause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Teardown runs only when the activity is really finishing; a destroy without finishing
        // leaves the presenter and spinner alone. The spinner is hidden first so no dialog stays
        // up over the destroyed activity.
        if (presenter != null && getActivity().isFinishing()) {
            hideProgressDialog();
            presenter.onDestroy();
        }
    }

    /**
     * Does nothing if no spinner was ever created or if it is already hidden.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onBackPressed() {
        // The confirm button (ExitClickListener) finishes with the presenter's back-press result;
        // the cancel button only closes the dialog.
        new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                .setMessage(getString(R.string.facelib_back_dialog_content))
                .setPositiveButton(getString(R.string.facelib_back_dialog_confirmclose), new ExitClickListener(this))
                .setNegativeButton(getString(R.string.facelib_cancel), new CancelClickListener(this)).show();
    }

    @Override
    public void onIdentityStart() {
        progressView.setVisibility(View.VISIBLE);
        // Shown while the presenter verifies the identity; onDetectFinish later replaces the text
        // with a success icon when the response has data.
        progressView.showText("正在处理");
    }

    @Override
    public void onDetectStart() {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (presenter != null) {
            presenter.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (presenter != null) {
            presenter.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onPromptStepChange(String promptTitle, String promptTip, Detector.DetectionType detectionType) {
        // NONE means no action is being asked for. Only the title and a still sample image change,
        // and the tip text and the stored action type are left untouched.
        if (detectionType == Detector.DetectionType.NONE) {
            if (!TextUtils.isEmpty(promptTitle) && !promptTitle.contentEquals(promptTitleView.getText())) {
                promptTitleView.setText(promptTitle);
                //根据提示切换示例图片
                Drawable drawable = null;
                // Each listed title, and any unknown one, maps to the normal-face sample; only the
                // vertical-phone title gets its own picture. A fresh bitmap is decoded each time
                // the title changes.
                switch (promptTitle) {
                    case "请将全脸置于取景框内":
                    case "请勿遮挡面部":
                    case "请调整到合适光线":
                    case "展示脸部正面":
                        drawable = new com.lantalio.atom.meglive.facekit.view.SampleImageDrawable(
                                BitmapFactory.decodeResource(this.getResources(), R.drawable.facelib_liveness_sample_normal));
                        break;

                    case "请竖直握紧手机":
                        drawable = new com.lantalio.atom.meglive.facekit.view.SampleImageDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.facelib_liveness_sample_vertical_phone));
                        break;
                    default:
                        drawable = new com.lantalio.atom.meglive.facekit.view.SampleImageDrawable(BitmapFactory.decodeResource(this.getResources(), R.drawable.facelib_liveness_sample_normal));
                        break;
                }
                this.sampleImage.setImageDrawable(drawable);
            }
            return;
        }
        if (!TextUtils.isEmpty(promptTitle) && !promptTitle.contentEquals(promptTitleView.getText())) {
            promptTitleView.setText(promptTitle);
        }
        // Tips are throttled. If one is shown at t=5000 ms, no different tip replaces it until
        // after t=6000 ms, and tips arriving in between are dropped rather than queued.
        if (System.currentTimeMillis() - lastPromptTime > 1000 && !TextUtils.isEmpty(promptTip) && !promptTip.contentEquals(promptTipView.getText())) {
            lastPromptTime = System.currentTimeMillis();
            promptTipView.setText(promptTip);
        }
        // The animation is rebuilt only when the action type changes, so repeated callbacks for
        // the same action don't restart it.
        if (detectionType != this.detectionType) {
            this.detectionType = detectionType;
            int[] drawableResArray = null;
            // Each action becomes a frame sequence that starts from the neutral face.
            // Two-direction moves use four frames: normal, one side, normal, the other side.
            switch (detectionType) {
                case BLINK:
                    drawableResArray = new int[] { R.drawable.facelib_liveness_sample_normal,
                            R.drawable.facelib_liveness_sample_blink };
                    break;
                case MOUTH:
                    drawableResArray = new int[] { R.drawable.facelib_liveness_sample_normal,
                            R.drawable.facelib_liveness_sample_mouth };
                    break;
                case POS_YAW:
                    drawableResArray = new int[] { R.drawable.facelib_liveness_sample_normal,
                            R.drawable.facelib_liveness_sample_pos_yam_left, R.drawable.facelib_liveness_sample_normal,
                            R.drawable.facelib_liveness_sample_pos_yam_right };
                    break;
                case POS_PITCH:
                    drawableResArray = new int[] { R.drawable.facelib_liveness_sample_normal,
                            R.drawable.facelib_liveness_sample_pos_pitch_down, R.drawable.facelib_liveness_sample_normal,
                            R.drawable.facelib_liveness_sample_pos_pitch_up };
                    break;
                case POS_YAW_LEFT:
                    drawableResArray = new int[] { R.drawable.facelib_liveness_sample_normal,
                            R.drawable.facelib_liveness_sample_pos_yam_left };
                    break;
                case POS_YAW_RIGHT:
                    drawableResArray = new int[] { R.drawable.facelib_liveness_sample_normal,
                            R.drawable.facelib_liveness_sample_pos_yam_right };
                    break;
                case POS_PITCH_UP:
                    drawableResArray = new int[] { R.drawable.facelib_liveness_sample_normal,
                            R.drawable.facelib_liveness_sample_pos_pitch_up };
                    break;
                case POS_PITCH_DOWN:
                    drawableResArray = new int[] { R.drawable.facelib_liveness_sample_normal,
                            R.drawable.facelib_liveness_sample_pos_pitch_down };
                    break;
                default:
                    break;
            }
            // Each frame shows for 500 ms and the animation loops, so a two-frame action repeats
            // every second and a four-frame one every two seconds. Types with no sequence clear
            // the image with resource 0.
            if (drawableResArray != null && drawableResArray.length != 0) {
                AnimationDrawable animationDrawable = new AnimationDrawable();
                animationDrawable.setOneShot(false);
                for (int res : drawableResArray) {
                    animationDrawable.addFrame(new com.lantalio.atom.meglive.facekit.view.SampleImageDrawable(BitmapFactory
                            .decodeResource(this.getResources(), res)), 500);
                }
                sampleImage.setImageDrawable(animationDrawable);
                animationDrawable.start();
            } else {
                sampleImage.setImageResource(0);
            }
        }
    }

    @Override
    public void onTimeCountdown(int time) {
        // Negative times are ignored. The timeout area becomes visible on the first non-negative
        // value and is not hidden again here.
        if (time >= 0) {
            if (timeoutLayout.getVisibility() != View.VISIBLE) {
                timeoutLayout.setVisibility(View.VISIBLE);
            }
            timeoutText.setText(String.valueOf(time));
            timeoutText.postInvalidate();
        }
    }

    @Override
    public void onDetectFinish(String result) {
        // The success icon appears only when the response contains a data object. Either way the
        // page finishes 300 ms later with the unchanged result string.
        final JSONObject obj = JSON.parseObject(result);
        final JSONObject dataObj = obj.getJSONObject("data");
        if (dataObj != null) {
            progressView.showIconAndText(progressView.getContext().getString(R.string.facelib_icon_check_mark_border), "识别成功");
        }
        // new Handler() binds to the calling thread's Looper, so this callback has to arrive on a
        // thread that has one.
        new Handler().postDelayed(new ResultRunnable(this, result), 300);
    }

    public static void finishWithResult(LivenessPage page, String result) {

        // The return code is used only for the exit log, and an empty result, or one that parses
        // to null, leaves it null. The caller still gets the raw string, even if empty, under
        // "result".
        String code = null;
        if (!TextUtils.isEmpty(result)) {
            CheckFaceResult popJsonResult = JSON.parseObject(result, CheckFaceResult.class);
            if (popJsonResult != null) {
                code = popJsonResult.returnCode;
            }
        }
        FaceLibLog.log(page.getActivity(), page.token, "FaceSDK_Exit", result, code);
        Intent resultIntent = new Intent();
        resultIntent.putExtra("result", result);
        page.setResult(resultIntent);
        page.finish();
    }

    public static void showInitProgress(LivenessPage page) {
        // Each call creates a new non-cancelable spinner and stores it so hideProgressDialog can
        // dismiss it; PreDetectCallback pairs this with dismissProgress in onPreFinish.
        page.progressDialog = new ProgressDialog(page.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        page.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        page.progressDialog.setCancelable(false);
        page.progressDialog.setMessage("正在初始化……");
        page.progressDialog.show();
    }

    public static void showErrorDialog(LivenessPage page, final String cbString) {
        // The generic message is replaced by the server's returnMessage only when returnCode is
        // "8" and that message is non-empty; any other failure shows the default text.
        String message = "很抱歉，我们的服务好像遇到点问题，请稍后重试。";
        if (!TextUtils.isEmpty(cbString)) {
            CheckFaceResult popJsonResult = JSON.parseObject(cbString, CheckFaceResult.class);
            if (popJsonResult != null && !TextUtils.isEmpty(popJsonResult.returnMessage)) {
                if ("8".equals(popJsonResult.returnCode)) {
                    message = popJsonResult.returnMessage;
                }
            }
        }
        // The dialog is not cancelable, so its exit button is the only way out, and it finishes
        // with the original cbString, which may be empty.
        new AlertDialog.Builder(page.getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setTitle("提示").setMessage(message)
                .setCancelable(false).setPositiveButton("退出", new ErrorDialogListener(page, cbString)).show();
    }

    public static void adjustPreviewLayout(LivenessPage page, Camera camera) {
        // Must run after layout, once contentLayout has a size. The height is the width times the
        // aspect ratio capped at 1.6: a 1080x1920 area gives 1.78, which is capped to 1.6, so the
        // area becomes 1080x1728. A width of 0 yields a height of 0.
        int contentLayoutWidth = page.contentLayout.getWidth();
        int contentLayoutHeight = page.contentLayout.getHeight();
        float rate = contentLayoutHeight / (float) contentLayoutWidth;
        if(rate > 1.6f){
            rate = 1.6f;
        }
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(contentLayoutWidth, (int) (contentLayoutWidth * rate));
        page.contentLayout.setLayoutParams(params);

        // 将预览窗口设置为指定比例
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The preview's width over height is applied as the view's height per width. For example,
        // a 640x480 preview gives 1.333, so on a 1080 px screen the texture is 864x1152, centered.
        float previewRate = (float) size.width / (float) size.height;

        //父布局设置成0.8，实际预览窗口为0.8*0.75
        int width = (int) (page.screenWidth * 0.8f);
        int height = (int) (width * previewRate);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        page.textureView.setLayoutParams(layoutParams);

        //实际预览窗口为0.8*0.75
        int radiusWidth = (int) (width * 0.75f);
        int radiusHeight = (int) (radiusWidth * previewRate);
        RelativeLayout.LayoutParams radiusLayoutParams = new RelativeLayout.LayoutParams(radiusWidth, radiusHeight);
        radiusLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        page.maskView.setRadius(radiusWidth / 2f);
        page.maskView.setVisibility(View.VISIBLE);
    }
}
