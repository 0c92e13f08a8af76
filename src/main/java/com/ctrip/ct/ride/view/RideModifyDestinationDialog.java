/*
 * Confirmation dialog for a changed destination whose approval data is held in static fields, so
 * another page can read it and report back without a fragment reference. newInstance stores the
 * approval info, onCreate publishes the live instance, and submitApprovalInfo records the approval
 * page's answer and closes the dialog on a cancel. onDestroy clears both statics, but keeps the
 * info across a configuration change so the recreated dialog can show it again.
 */
package com.ctrip.ct.ride.view;

import android.app.Dialog;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.alibaba.fastjson.JSONObject;

/**
 * Asks to confirm a changed destination. When the change needs approval, the approval page reads
 * singleApprovalInfo and hands its answer back through submitApprovalInfo.
 */
public class RideModifyDestinationDialog extends DialogFragment {
    /**
     * The live instance, set in onCreate and cleared in onDestroy; the approval page reaches the
     * dialog through this.
     */
    private static RideModifyDestinationDialog dialogInstance;
    private static JSONObject singleApprovalInfo;
    private Boolean approvalCancelled;
    private JSONObject approvalSubmitInfo;

    /**
     * The info goes into a static field rather than the arguments, so it lasts only as long as the
     * process.
     */
    public static RideModifyDestinationDialog newInstance(JSONObject approvalInfo) {
        singleApprovalInfo = approvalInfo;
        return new RideModifyDestinationDialog();
    }

    public static JSONObject getSingleApprovalInfo() {
        return singleApprovalInfo;
    }

    public static RideModifyDestinationDialog getDialogInstance() {
        return dialogInstance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dialogInstance = this;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        return new AlertDialog.Builder(requireContext())
                .setMessage(singleApprovalInfo != null ? singleApprovalInfo.toJSONString() : "")
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    /** The approval page's answer: a cancel closes the dialog, otherwise the info is kept. */
    public void submitApprovalInfo(Boolean isCancel, JSONObject submitInfo) {
        approvalCancelled = isCancel;
        approvalSubmitInfo = submitInfo;
        // A null isCancel counts as not cancelled; dismissAllowingStateLoss lets the answer close
        // the dialog even after state has been saved.
        if (Boolean.TRUE.equals(isCancel) && getDialog() != null) {
            dismissAllowingStateLoss();
        }
    }

    public JSONObject getApprovalSubmitInfo() {
        return approvalSubmitInfo;
    }

    public Boolean getApprovalCancelled() {
        return approvalCancelled;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears only if no newer instance has replaced this one, so a dialog created in the
        // meantime keeps its reference.
        if (dialogInstance == this) {
            dialogInstance = null;
            if (getActivity() == null || !getActivity().isChangingConfigurations()) {
                singleApprovalInfo = null;
            }
        }
    }
}
