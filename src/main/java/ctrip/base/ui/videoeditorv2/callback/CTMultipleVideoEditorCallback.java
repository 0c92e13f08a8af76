/*
 * Single method through which a result model is handed to the implementer.
 */
package ctrip.base.ui.videoeditorv2.callback;

public interface CTMultipleVideoEditorCallback {
    void onResultCallback(CTMultipleVideoEditorResultCallbackModel resultModel);
}
