/*
 * Builds the call-info overlay in code: a close button above white text showing the call dump from
 * the dialing presenter. The text is filled once at creation and replaced whenever updateCallInfo
 * is called. Close asks the hosting VoipDialingActivity to hide this fragment.
 */
package ctrip.voip.uikit.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ctrip.voip.uikit.manager.VoipPresenterManager;

/** The hidden call-info page: the SDK's description of the call, refreshed each second. */
public class VoipCallInfoFragment extends Fragment {
    private TextView infoView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(0xF0000000);
        // Clickable so that taps stop here and don't reach the call screen beneath.
        root.setClickable(true);
        infoView = new TextView(getContext());
        infoView.setTextColor(Color.WHITE);
        Button close = new Button(getContext());
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a VoipDialingActivity host can hide it; under any other host the click does
                // nothing.
                if (getActivity() instanceof VoipDialingActivity) {
                    ((VoipDialingActivity) getActivity()).hideCallinfoFragment();
                }
            }
        });
        root.addView(close);
        root.addView(infoView);
        updateCallInfo(VoipPresenterManager.getInstance().getVoipDialingPresenter().getCallQuality());
        return root;
    }

    public void updateCallInfo(String info) {
        // Before onCreateView there is no text view, and the call is ignored.
        if (infoView != null) {
            infoView.setText(info);
        }
    }
}
