package com.megvii.livenessdetection;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Megvii liveness detector (a native SDK that cannot be had here). Plain rules on
 * the camera's NV21 preview frames: a face counts as found when a frame's luma is neither dark nor
 * washed out and has some contrast; each requested action counts as done when a frame differs
 * clearly from the one before it (movement).
 */
public class Detector {

    public enum DetectionType {
        NONE,
        BLINK,
        MOUTH,
        POS_YAW,
        POS_PITCH,
        POS_YAW_LEFT,
        POS_YAW_RIGHT,
        POS_PITCH_UP,
        POS_PITCH_DOWN
    }

    private final List<DetectionType> steps = new ArrayList<>();
    private int step;
    private byte[] previousLuma;
    private byte[] faceFrame;

    public Detector(DetectionType... actions) {
        steps.add(DetectionType.NONE);
        steps.addAll(Arrays.asList(actions));
    }

    /** The step waited for, or null when all are done. */
    public DetectionType getCurrentType() {
        return step < steps.size() ? steps.get(step) : null;
    }

    /** The frame in which the face was found. */
    public byte[] getFaceFrame() {
        return faceFrame;
    }

    /** Looks at one preview frame; true once every step is done. */
    public boolean doDetection(byte[] nv21, int width, int height) {
        int n = Math.min(nv21.length, width * height);
        if (n == 0 || getCurrentType() == null) {
            return getCurrentType() == null;
        }
        byte[] luma = Arrays.copyOf(nv21, n);
        if (getCurrentType() == DetectionType.NONE) {
            long sum = 0;
            for (byte b : luma) {
                sum += b & 0xff;
            }
            double mean = sum / (double) n;
            double var = 0;
            for (byte b : luma) {
                double d = (b & 0xff) - mean;
                var += d * d;
            }
            if (mean > 40 && mean < 220 && Math.sqrt(var / n) > 10) {
                faceFrame = luma;
                step++;
            }
        } else if (previousLuma != null && previousLuma.length == n) {
            long diff = 0;
            for (int i = 0; i < n; i++) {
                diff += Math.abs((luma[i] & 0xff) - (previousLuma[i] & 0xff));
            }
            if (diff / (double) n > 8) {
                step++;
            }
        }
        previousLuma = luma;
        return getCurrentType() == null;
    }
}
