/*
 * Shows a title and two answer buttons after a call. A press traces a "feedback" click with its
 * answer value through the dialing presenter, then finishes the hosting activity.
 */
package ctrip.voip.uikit.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ctrip.voip.uikit.R;
import ctrip.voip.uikit.manager.VoipPresenterManager;

/** Asks how the call was after it ended; either answer is traced and closes the call screen. */
public class VoipFeedbackFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(0xF01E3A5F);
        // Clickable so that taps stop here and don't reach the call screen beneath.
        root.setClickable(true);
        TextView title = new TextView(getContext());
        title.setText(R.string.uikit_feedback_title);
        title.setTextColor(Color.WHITE);
        root.addView(title);
        // The traced values are "good" and "poor"; the shown text comes from string resources.
        root.addView(answer(R.string.uikit_feedback_good, "good"));
        root.addView(answer(R.string.uikit_feedback_bad, "poor"));
        return root;
    }

    /**
     * text is a string resource id.
     */
    private Button answer(int text, final String value) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VoipPresenterManager.getInstance().getVoipDialingPresenter().traceUIClick("feedback", value, "");
                // Once the fragment is detached there is no activity to finish, but the trace
                // above has already been sent.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
        return button;
    }
}
