/*
 * Builds a DTMF keypad overlay in code: a talk-time line, the digits sent so far, a three-column
 * grid of twelve keys and a hide button. A key press asks VoipCallEngine to send its tone, and the
 * key is added to the shown digits only when the engine reports success. Talk time is read from
 * VoipTimer at creation and again on each updateCallTime call. Hiding removes the fragment from
 * its manager.
 */
package ctrip.voip.uikit.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import ctrip.voip.uikit.plugin.VoipCallEngine;
import ctrip.voip.uikit.plugin.VoipTimer;
import ctrip.voip.uikit.util.StringUtil;

/** The DTMF keypad over the call screen: each key sends its tone; the digits and talk time show above. */
public class VoipDialingFragment extends Fragment {
    /**
     * Read in order, the keys fill the three-column grid row by row: 1 2 3, 4 5 6, 7 8 9, * 0 #.
     */
    private static final String KEYS = "123456789*0#";
    private TextView digitsView;
    private TextView timeView;
    /**
     * Holds only the keys whose send succeeded, in the order they were pressed.
     */
    private final StringBuilder digits = new StringBuilder();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(0xF01E3A5F);
        // Clickable so that taps stop here and don't reach the call screen beneath.
        root.setClickable(true);
        timeView = new TextView(getContext());
        timeView.setTextColor(Color.WHITE);
        digitsView = new TextView(getContext());
        digitsView.setTextColor(Color.WHITE);
        digitsView.setTextSize(28);
        root.addView(timeView);
        root.addView(digitsView);
        GridLayout grid = new GridLayout(getContext());
        grid.setColumnCount(3);
        for (int i = 0; i < KEYS.length(); i++) {
            // A fresh final copy per loop pass, so each listener sends its own key.
            final String key = String.valueOf(KEYS.charAt(i));
            Button button = new Button(getContext());
            button.setText(key);
            button.setTag(key);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (VoipCallEngine.getInstance().sendDtmf(key)) {
                        digits.append(key);
                        digitsView.setText(digits);
                    }
                }
            });
            grid.addView(button);
        }
        root.addView(grid);
        Button hide = new Button(getContext());
        hide.setText("Hide");
        hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPress();
            }
        });
        root.addView(hide);
        updateCallTime();
        return root;
    }

    public void updateCallTime() {
        if (timeView != null) {
            // For example, 75 seconds shows as 01:15.
            timeView.setText(StringUtil.getTalkTime(VoipTimer.instance().getDuration()));
        }
    }

    public void onBackPress() {
        // isAdded skips the removal once the fragment has left its manager.
        // commitAllowingStateLoss lets it run after the activity saved its state, but then the
        // removal can be lost if that state is restored.
        if (isAdded()) {
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
