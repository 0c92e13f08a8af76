/*
 * Adapts the TX video editor to the app's ICTVideoUploadEditor interface. Path, bitrate, generate,
 * cancel and release pass straight through to one TX editor per adapter. Progress and completion
 * come back through a wrapping listener, which converts the TX result into a CTGenerateResult so
 * callers never see TX types.
 */
package ctrip.business.videoupload.editor;

import com.tencent.ugc.TXVideoEditConstants;
import com.tencent.ugc.TXVideoEditer;

import ctrip.foundation.FoundationContextHolder;
import ctrip.foundation.videoupload.CTGenerateResult;
import ctrip.foundation.videoupload.CTVideoGenerateListener;
import ctrip.foundation.videoupload.ICTVideoUploadEditor;

/**
 * The upload flow's editor over the TX video editor: compresses one video to a resolution and bitrate.
 */
public class TXVideoUploadEditor implements ICTVideoUploadEditor {
    /**
     * Created with whatever context FoundationContextHolder holds when this adapter is
     * constructed.
     */
    private final TXVideoEditer editer = new TXVideoEditer(FoundationContextHolder.getContext());

    @Override
    public void setVideoPath(String path) {
        editer.setVideoPath(path);
    }

    @Override
    public void setVideoBitrate(int videoBitrate) {
        editer.setVideoBitrate(videoBitrate);
    }

    @Override
    public void setVideoGenerateListener(final CTVideoGenerateListener listener) {
        // A null listener clears the TX listener rather than wrapping null.
        if (listener == null) {
            editer.setVideoGenerateListener(null);
            return;
        }
        editer.setVideoGenerateListener(new TXVideoEditer.TXVideoGenerateListener() {
            @Override
            public void onGenerateProgress(float progress) {
                listener.onGenerateProgress(progress);
            }

            @Override
            public void onGenerateComplete(TXVideoEditConstants.TXGenerateResult txResult) {
                // Only retCode and descMsg are copied into the app's result type.
                CTGenerateResult result = new CTGenerateResult();
                result.retCode = txResult.retCode;
                result.descMsg = txResult.descMsg;
                listener.onGenerateComplete(result);
            }
        });
    }

    @Override
    public void generateVideo(int resolution, String outPath) {
        editer.generateVideo(resolution, outPath);
    }

    @Override
    public void cancel() {
        editer.cancel();
    }

    @Override
    public void release() {
        editer.release();
    }
}
