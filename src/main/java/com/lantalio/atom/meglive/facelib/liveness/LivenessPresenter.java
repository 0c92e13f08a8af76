/*
 * Drives a camera liveness check in two phases. preDetect obtains camera permission and opens the
 * front camera into the TextureView, reporting through PreCallBack. startDetect then builds a
 * detector for the step's actions, starts a 10-second countdown on the main looper and passes each
 * preview frame to the detector. Whichever comes first, a passing frame or the countdown reaching
 * zero, calls finish, which reports one result JSON through DetectCallback. The host activity
 * forwards permission results, lifecycle calls and back presses to this class, and the finished
 * flag stops late frames and ticks from reporting again.
 */
package com.lantalio.atom.meglive.facelib.liveness;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.TextureView;

import com.alibaba.fastjson.JSONObject;
import com.megvii.livenessdetection.Detector;

/**
 * Runs a liveness check on the camera: opens the front camera into the page's TextureView, feeds
 * the preview frames to the detector, reports prompts and the countdown, and ends with a result
 * JSON {returnCode, returnMessage, data}.
 */
public class LivenessPresenter {
    /**
     * Only this code marks a passed check; the other results here are -1 cancelled, -2 timeout, -3
     * camera unavailable and -9997 permission denied.
     */
    public static final String CODE_SUCCESS = "2000";
    /**
     * Matched in onRequestPermissionsResult; a permission answer carrying any other request code
     * is ignored.
     */
    private static final int REQUEST_CAMERA = 0x4c56;
    private static final int TIME_LIMIT_SECONDS = 10;

    private final Activity activity;
    private final TextureView view;
    private final Bundle params;
    /**
     * Bound to the main looper, so countdown ticks run on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Camera camera;
    /**
     * The callback waiting on a permission answer; it is cleared before use, so one answer serves
     * one request.
     */
    private PreCallBack pendingPre;
    private DetectCallback detectCallback;
    private Detector detector;
    private int remaining;
    /**
     * Set by finish and onBackPressed; once it is true, tick and onFrame do nothing.
     */
    private boolean finished;
    /**
     * The last prompted action, so a prompt is sent only when the detector's current type changes.
     */
    private Detector.DetectionType shownType;

    public static class Builder {
        private Activity activity;
        private TextureView view;
        private Bundle params;

        public Builder with(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder view(TextureView view) {
            this.view = view;
            return this;
        }

        public Builder params(Bundle params) {
            this.params = params;
            return this;
        }

        /** The environment only decides which verification server the real SDK talks to. */
        public Builder isDebugEnv(boolean debug) {
            return this;
        }

        public LivenessPresenter build() {
            return new LivenessPresenter(this);
        }
    }

    private LivenessPresenter(Builder builder) {
        this.activity = builder.activity;
        this.view = builder.view;
        // A missing Bundle becomes an empty one, so step and token read as null instead of
        // failing.
        this.params = builder.params == null ? new Bundle() : builder.params;
    }

    private static String result(String code, String message, JSONObject data) {
        JSONObject json = new JSONObject();
        json.put("returnCode", code);
        json.put("returnMessage", message);
        if (data != null) {
            json.put("data", data);
        }
        return json.toJSONString();
    }

    public void preDetect(PreCallBack callback) {
        callback.onPreStart();
        // onPreStart fires before the permission check, so the host sees a start even when the
        // flow pauses for the permission dialog.
        if (activity.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            pendingPre = callback;
            activity.requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
            return;
        }
        openCamera(callback);
    }

    private void openCamera(PreCallBack callback) {
        try {
            // Falls back to camera 0 when no front-facing camera is listed.
            int id = 0;
            Camera.CameraInfo info = new Camera.CameraInfo();
            for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
                Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                    id = i;
                    break;
                }
            }
            camera = Camera.open(id);
            camera.setPreviewTexture(view.getSurfaceTexture());
            camera.startPreview();
        } catch (Exception e) {
            // Any failure while opening or previewing releases a half-opened camera and reports
            // -3, leaving camera null so the lifecycle methods skip it.
            if (camera != null) {
                camera.release();
            }
            camera = null;
            callback.onPreFinish(false, result("-3", "camera unavailable", null));
            return;
        }
        callback.onPreFinish(true, null);
    }

    public Camera getCamera() {
        return camera;
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA || pendingPre == null) {
            return;
        }
        PreCallBack callback = pendingPre;
        pendingPre = null;
        // An empty grant array, which Android returns when the request is interrupted, counts as a
        // denial.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera(callback);
        } else {
            callback.onPreFinish(false, result("-9997", "Permission Denied", null));
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private Detector.DetectionType[] actions() {
        // step "2" asks for two actions, any other step for one
        if ("2".equals(params.getString("step"))) {
            return new Detector.DetectionType[]{Detector.DetectionType.BLINK, Detector.DetectionType.MOUTH};
        }
        return new Detector.DetectionType[]{Detector.DetectionType.BLINK};
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (finished) {
                return;
            }
            // The count drops before it is reported, so with a limit of 10 the host sees 10 at the
            // start and then 9 down to 0. The timeout result goes out on the tick that reaches 0,
            // ten seconds after the start.
            remaining--;
            detectCallback.onTimeCountdown(remaining);
            if (remaining <= 0) {
                finish(result("-2", "timeout", null));
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    public void startDetect(DetectCallback callback) {
        detectCallback = callback;
        // Each run gets a new detector, and finished and remaining are reset.
        detector = new Detector(actions());
        finished = false;
        remaining = TIME_LIMIT_SECONDS;
        callback.onDetectStart();
        // The first prompt and the starting count go out before the first tick, which is scheduled
        // one second later.
        prompt();
        callback.onTimeCountdown(remaining);
        handler.postDelayed(tick, 1000);
        // Needs preDetect to have opened the camera, because camera is dereferenced here.
        camera.setPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                onFrame(data);
            }
        });
    }

    private void prompt() {
        Detector.DetectionType type = detector.getCurrentType();
        // Nothing is sent for a null type or one already shown, so repeated frames within the same
        // step do not repeat the prompt.
        if (type == null || type == shownType) {
            return;
        }
        shownType = type;
        switch (type) {
            case NONE:
                detectCallback.onPromptStepChange("请将全脸置于取景框内", "", type);
                break;
            case BLINK:
                detectCallback.onPromptStepChange("展示脸部正面", "请眨眼", type);
                break;
            case MOUTH:
                detectCallback.onPromptStepChange("展示脸部正面", "请张嘴", type);
                break;
            // Action types other than NONE, BLINK and MOUTH share this prompt.
            default:
                detectCallback.onPromptStepChange("展示脸部正面", "请转动头部", type);
                break;
        }
    }

    private void onFrame(byte[] frame) {
        if (finished || frame == null) {
            return;
        }
        // The preview size is read from the current camera parameters on every frame and tells the
        // detector how to read the byte array.
        Camera.Size size = camera.getParameters().getPreviewSize();
        // A frame that does not complete the actions only refreshes the prompt, since the detector
        // may have moved on to its next action.
        if (!detector.doDetection(frame, size.width, size.height)) {
            prompt();
            return;
        }
        detectCallback.onIdentityStart();
        String token = params.getString("token");
        // The face picture is kept by token for later lookup; the result carries only the token
        // and a class-and-method name for that lookup, never the picture itself.
        FaceDataStore.getInstance().put(token, detector.getFaceFrame());
        JSONObject data = new JSONObject();
        data.put("token", token);
        data.put("faceDataClazz", FaceDataStore.class.getName() + "_getFaceData");
        finish(result(CODE_SUCCESS, "success", data));
    }

    private void finish(String result) {
        // Setting finished and clearing the preview callback before reporting keeps any queued
        // frame or tick from reporting a second time.
        finished = true;
        handler.removeCallbacks(tick);
        if (camera != null) {
            camera.setPreviewCallback(null);
        }
        detectCallback.onDetectFinish(result);
    }

    public String onBackPressed() {
        // Back stops the timer and marks the run finished but does not call onDetectFinish; the
        // caller receives the -1 result string and must pass it on itself.
        finished = true;
        handler.removeCallbacks(tick);
        return result("-1", "cancelled", null);
    }

    public void onResume() {
        if (camera != null) {
            camera.startPreview();
        }
    }

    /**
     * The preview stops while paused and restarts in onResume, while the camera stays open in
     * between.
     */
    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    public void onDestroy() {
        handler.removeCallbacks(tick);
        if (camera != null) {
            // The frame callback is removed before release so that no frame reaches onFrame after
            // the camera is gone.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }
}
