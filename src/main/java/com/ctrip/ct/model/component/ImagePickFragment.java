/*
 * Runs one activity-for-result through a fragment with no view, which start finds by tag or adds.
 * It turns the returned intent into a Uri array and passes it to a listener that fires once. start
 * needs a live FragmentActivity. Each call replaces the listener and output uri held on the shared
 * fragment.
 */
package com.ctrip.ct.model.component;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

/**
 * A view-less fragment that starts the camera or the gallery for the current activity and hands
 * the answer (the file written, or the picked content uris) to its listener.
 */
public class ImagePickFragment extends Fragment {
    /**
     * Request code that marks a result as this fragment's own; results with other codes are
     * ignored.
     */
    static final int REQUEST_PICK = 7701;
    private static final String TAG = "ImagePickFragment";

    public interface ResultListener {
        /** uris is null when the user cancelled. */
        void onResult(Uri[] uris);
    }

    private ResultListener listener;
    private Uri outputUri;

    public static void start(FragmentActivity activity, Intent intent, Uri outputUri, ResultListener listener) {
        FragmentManager fm = activity.getSupportFragmentManager();
        ImagePickFragment fragment = (ImagePickFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ImagePickFragment();
            // commitNow attaches the fragment synchronously, which startActivityForResult below
            // needs. Allowing state loss lets the commit run even after the activity has saved its
            // state.
            fm.beginTransaction().add(fragment, TAG).commitNowAllowingStateLoss();
        }
        fragment.listener = listener;
        fragment.outputUri = outputUri;
        fragment.startActivityForResult(intent, REQUEST_PICK);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK || listener == null) {
            return;
        }
        ResultListener back = listener;
        // Cleared before the call, so a repeated result cannot reach the same listener twice.
        listener = null;
        if (resultCode != Activity.RESULT_OK) {
            back.onResult(null);
        } else if (outputUri != null) {
            back.onResult(new Uri[]{outputUri});
        } else if (data != null && data.getClipData() != null) {
            Uri[] uris = new Uri[data.getClipData().getItemCount()];
            for (int i = 0; i < uris.length; i++) {
                uris[i] = data.getClipData().getItemAt(i).getUri();
            }
            back.onResult(uris);
        } else if (data != null && data.getData() != null) {
            back.onResult(new Uri[]{data.getData()});
        } else {
            back.onResult(new Uri[0]);
        }
    }
}
