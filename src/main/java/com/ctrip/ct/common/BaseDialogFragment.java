package com.ctrip.ct.common;

import androidx.fragment.app.DialogFragment;

/** The app's dialogs: a DialogFragment. */
public class BaseDialogFragment extends DialogFragment {
}
