/*
 * Builds the input bar in code. A top area holds the optional quick-reply and quick-emoticon rows.
 * Below it is a row with the text field, the switch button and send, and below that a
 * KPSwitchFrameLayout holding the emoticon panel. The switch button asks the frame layout whether
 * its panel is showing and calls showKeyboard or showPanel, and each of these also swaps the
 * button glyph. Tapping any emoticon view calls insertEmoticon on the shared etInput. Send packs
 * the text and a copy of the AtTextHandler's mention list into an InputPannelResult for the
 * listener. setActivity, setAtConfig and setOnSendClickListener take effect only for actions run
 * after them.
 */
package ctrip.base.ui.emoticonkeyboard.input;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardTraceManager;
import ctrip.base.ui.emoticonkeyboard.EmoticonKeyboardUtils;
import ctrip.base.ui.emoticonkeyboard.emoticon.EmoticonManager;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.Emoticon;
import ctrip.base.ui.emoticonkeyboard.emoticon.bean.EmoticonPackage;
import ctrip.base.ui.emoticonkeyboard.input.at.AtUserInfo;
import ctrip.base.ui.emoticonkeyboard.input.config.AtConfig;
import ctrip.base.ui.emoticonkeyboard.input.config.QuickReplyConfig;
import ctrip.base.ui.emoticonkeyboard.kpswitch.KPSwitchFrameLayout;
import ctrip.foundation.crouter.CTRouter;

/**
 * The input bar with its panels: quick replies and quick emoticons above, then the text field,
 * the emoticon/keyboard switch and "send", and below them the emoticon panel that takes the
 * keyboard's place. Emoticons go into the text as their codes, drawn as their images.
 */
public class CTInputPannelWidget extends LinearLayout {

    /**
     * Receives a fresh InputPannelResult on each send tap; with no listener set, send does nothing
     * and builds no result.
     */
    public interface OnSendClickListener {
        void onClick(InputPannelResult result);
    }

    private final EditText etInput;
    private final TextView switchButton;
    private final KPSwitchFrameLayout kpSwitchFrameLayout;
    private final EmoticonPackageWidget emoticonPackageWidget;
    /**
     * Holds the mention config and the picked users; it is created with the widget, so
     * getAtUserList never returns null.
     */
    private final AtTextHandler atTextHandler = new AtTextHandler();
    private final LinearLayout topArea;
    /**
     * Read only as the context for opening the user picker; while unset, the widget's own context
     * is used instead.
     */
    private Activity activity;
    private OnSendClickListener onSendClickListener;
    private EmoticonKeyboardTraceManager traceManager;
    /**
     * Current row in topArea or null; setOutEmoticonCodeList removes it before building a new one,
     * so repeated calls leave at most one row.
     */
    private View outEmoticonWidget;
    private View quickReplyWidget;
    /**
     * Emoticon bitmap edge in pixels (28 dp), used for the row and grid cells and for the bitmap
     * that insertEmoticon requests.
     */
    private final int emoticonSize;

    public CTInputPannelWidget(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        emoticonSize = EmoticonKeyboardUtils.dp2px(context, 28);
        int pad = EmoticonKeyboardUtils.dp2px(context, 8);

        topArea = new LinearLayout(context);
        topArea.setOrientation(VERTICAL);
        // Added first, so both optional rows appear above the input bar.
        addView(topArea, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(HORIZONTAL);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setPadding(pad, pad, pad, pad);
        etInput = new EditText(context);
        etInput.setMaxLines(4);
        // Zero width with weight 1 gives the text field whatever width the switch and send buttons
        // leave.
        bar.addView(etInput, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        switchButton = new TextView(context);
        switchButton.setText("\u263A");
        switchButton.setTextSize(22);
        switchButton.setPadding(pad, 0, pad, 0);
        // The toggle is keyed on the panel's visibility, not the keyboard's: with neither showing,
        // a tap opens the panel.
        switchButton.setOnClickListener(v -> {
            if (getKPSwitchFrameLayout().isShowPanel()) {
                showKeyboard();
            } else {
                showPanel();
            }
        });
        bar.addView(switchButton);
        Button send = new Button(context);
        send.setText("发送");
        send.setOnClickListener(v -> send());
        bar.addView(send);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        kpSwitchFrameLayout = new KPSwitchFrameLayout(context);
        emoticonPackageWidget = new EmoticonPackageWidget(context);
        kpSwitchFrameLayout.addView(emoticonPackageWidget, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The panel needs its layout params before a window is set (the full-screen handler reads its height).
        addView(kpSwitchFrameLayout, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, EmoticonKeyboardUtils.getAdapterPx(456)));
        kpSwitchFrameLayout.getKPSwitchContainer().bindEditText(etInput);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setTraceManager(EmoticonKeyboardTraceManager traceManager) {
        this.traceManager = traceManager;
    }

    public void setOnSendClickListener(OnSendClickListener listener) {
        this.onSendClickListener = listener;
    }

    public void setAtConfig(AtConfig atConfig) {
        atTextHandler.atConfig = atConfig;
    }

    public EditText getEtInput() {
        return etInput;
    }

    public KPSwitchFrameLayout getKPSwitchFrameLayout() {
        return kpSwitchFrameLayout;
    }

    public EmoticonPackageWidget getEmoticonPackageWidget() {
        return emoticonPackageWidget;
    }

    public AtTextHandler getAtTextHandler() {
        return atTextHandler;
    }

    public List<AtUserInfo> getAtUserList() {
        return atTextHandler.atUserList;
    }

    /** The row of quick emoticons, or null when none were given. */
    public View getOutEmoticonWidget() {
        return outEmoticonWidget;
    }

    /** The row of quick replies, or null when none were given. */
    public View getQuickReplyWidget() {
        return quickReplyWidget;
    }

    /** Shows a row of these emoticon codes above the input; null or empty shows none. */
    public void setOutEmoticonCodeList(List<String> codes) {
        if (outEmoticonWidget != null) {
            topArea.removeView(outEmoticonWidget);
            outEmoticonWidget = null;
        }
        if (codes == null || codes.isEmpty()) {
            return;
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        // Codes EmoticonManager does not know are skipped, so the row can be shorter than the
        // list, or empty yet still added.
        for (String code : codes) {
            Emoticon emoticon = EmoticonManager.getInstance().getEmoticon(code);
            if (emoticon != null) {
                row.addView(emoticonView(emoticon));
            }
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(row);
        outEmoticonWidget = scroll;
        // Appended at the end of topArea, below the quick-reply row when one exists.
        topArea.addView(scroll);
    }

    public void setQuickReplyConfig(QuickReplyConfig config) {
        if (quickReplyWidget != null) {
            topArea.removeView(quickReplyWidget);
            quickReplyWidget = null;
        }
        // A null config, null list or empty list only removes any old row.
        if (config == null || config.replies == null || config.replies.isEmpty()) {
            return;
        }
        LinearLayout row = new LinearLayout(getContext());
        row.setOrientation(HORIZONTAL);
        int pad = EmoticonKeyboardUtils.dp2px(getContext(), 8);
        for (final String reply : config.replies) {
            TextView item = new TextView(getContext());
            item.setText(reply);
            item.setPadding(pad, pad, pad, pad);
            item.setOnClickListener(v -> {
                // Replaces the whole input rather than inserting, then puts the cursor at the end:
                // with "hi" typed, tapping "OK" leaves "OK" with the cursor at 2.
                etInput.setText(reply);
                etInput.setSelection(etInput.length());
            });
            row.addView(item);
        }
        HorizontalScrollView scroll = new HorizontalScrollView(getContext());
        scroll.addView(row);
        quickReplyWidget = scroll;
        // Index 0 keeps quick replies on top even when the emoticon row was added earlier.
        topArea.addView(scroll, 0);
    }

    /**
     * Restores the first glyph so the next tap opens the panel, and makes etInput focusable in
     * touch mode before the container shows the keyboard for it.
     */
    public void showKeyboard() {
        switchButton.setText("\u263A");
        etInput.setFocusableInTouchMode(true);
        kpSwitchFrameLayout.showKeyboard(etInput);
    }

    /**
     * Load runs before the panel is shown so the grid is already filled; later calls return at
     * once until setLoadExtraEmoticon clears the flag.
     */
    public void showPanel() {
        switchButton.setText("\u2328");
        emoticonPackageWidget.load();
        kpSwitchFrameLayout.showPanel();
    }

    private void send() {
        if (onSendClickListener == null) {
            return;
        }
        InputPannelResult result = new InputPannelResult();
        // toString drops the ImageSpans, so emoticons reach the listener as their code strings.
        result.text = etInput.getText().toString();
        // A copy, so a later setAtUserList does not change a result already handed out.
        result.atUserInfoList = new ArrayList<>(atTextHandler.atUserList);
        onSendClickListener.onClick(result);
    }

    private ImageView emoticonView(final Emoticon emoticon) {
        ImageView view = new ImageView(getContext());
        int pad = EmoticonKeyboardUtils.dp2px(getContext(), 6);
        view.setPadding(pad, pad, pad, pad);
        // The cell edge is the bitmap plus padding on both sides: 28 dp plus 2 × 6 dp gives 40 dp.
        view.setLayoutParams(new ViewGroup.LayoutParams(emoticonSize + 2 * pad, emoticonSize + 2 * pad));
        view.setImageBitmap(EmoticonManager.getInstance().getEmojiBitmap(emoticon, emoticonSize));
        view.setContentDescription(emoticon.code);
        view.setOnClickListener(v -> insertEmoticon(emoticon));
        return view;
    }

    /** Puts the emoticon's code at the cursor, drawn as its image. */
    void insertEmoticon(Emoticon emoticon) {
        // The span covers the whole code, so the text holds the code string and only its drawing
        // is replaced.
        SpannableString code = new SpannableString(emoticon.code);
        Bitmap bitmap = EmoticonManager.getInstance().getEmojiBitmap(emoticon, emoticonSize);
        // When no bitmap comes back, the plain code text is inserted without an image.
        if (bitmap != null) {
            BitmapDrawable drawable = new BitmapDrawable(getResources(), bitmap);
            // The image is drawn at 1.2 times the text size: with 40 px text, a 48 px square.
            int size = (int) (etInput.getTextSize() * 1.2f);
            drawable.setBounds(0, 0, size, size);
            code.setSpan(new ImageSpan(drawable), 0, code.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        Editable text = etInput.getText();
        // Selection ends are -1 when the field has none, and clamping them inserts at the start
        // instead; min and max order a backward selection.
        int start = Math.max(etInput.getSelectionStart(), 0);
        int end = Math.max(etInput.getSelectionEnd(), 0);
        // Any selected text is overwritten by the emoticon code.
        text.replace(Math.min(start, end), Math.max(start, end), code);
    }

    /** The emoticon panel: a tab per package and a grid of the chosen package. */
    public class EmoticonPackageWidget extends LinearLayout {

        /**
         * True by default, so every package gets a tab.
         */
        private boolean loadExtraEmoticon = true;
        private final LinearLayout tabs;
        private final GridView grid;
        /**
         * Stays empty until load, so select then shows an empty grid.
         */
        private List<EmoticonPackage> packages = Collections.emptyList();
        /**
         * Guards load so the tabs and grid are built once per flag reset.
         */
        private boolean loaded;

        EmoticonPackageWidget(Context context) {
            super(context);
            setOrientation(VERTICAL);
            grid = new GridView(context);
            // Seven emoticons per grid row.
            grid.setNumColumns(7);
            grid.setGravity(Gravity.CENTER);
            // Zero height with weight 1 gives the grid the height the tab row leaves.
            addView(grid, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
            tabs = new LinearLayout(context);
            tabs.setOrientation(HORIZONTAL);
            addView(tabs, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        /** With false only the first (built-in) package is offered. */
        public void setLoadExtraEmoticon(boolean loadExtraEmoticon) {
            this.loadExtraEmoticon = loadExtraEmoticon;
            // Takes effect at the next load, that is the next showPanel; a panel already built
            // keeps its old tabs until then.
            loaded = false;
        }

        void load() {
            if (loaded) {
                return;
            }
            loaded = true;
            List<EmoticonPackage> all = EmoticonManager.getInstance().getEmoticonPackages();
            // With extras off and two or more packages, subList keeps only index 0: five packages
            // give one tab.
            packages = all == null ? Collections.<EmoticonPackage>emptyList()
                    : (loadExtraEmoticon || all.size() <= 1 ? all : all.subList(0, 1));
            // Old tabs go first so a rebuild does not duplicate them.
            tabs.removeAllViews();
            int tabSize = EmoticonKeyboardUtils.dp2px(getContext(), 36);
            for (int i = 0; i < packages.size(); i++) {
                final int index = i;
                ImageView tab = new ImageView(getContext());
                // A package without tabImg, or whose bitmap comes back null, gets a blank tab that
                // still selects its package.
                Bitmap tabBitmap = packages.get(i).tabImg == null ? null
                        : EmoticonManager.getInstance().getTabBitmap(packages.get(i).tabImg, tabSize);
                if (tabBitmap != null) {
                    tab.setImageBitmap(tabBitmap);
                }
                tab.setContentDescription(packages.get(i).name);
                tab.setOnClickListener(v -> select(index));
                tabs.addView(tab, new LayoutParams(tabSize, tabSize));
            }
            // Opens the first package; with no packages, select falls back to an empty list.
            select(0);
        }

        void select(int index) {
            // An index past the end, or a package with null emoticons, yields an empty grid rather
            // than an exception.
            final List<Emoticon> emoticons = index < packages.size() && packages.get(index).emoticons != null
                    ? packages.get(index).emoticons : Collections.<Emoticon>emptyList();
            // Each selection gets a new adapter; getView ignores convertView and builds a fresh
            // ImageView bound to insertEmoticon for every cell.
            grid.setAdapter(new android.widget.BaseAdapter() {
                @Override
                public int getCount() {
                    return emoticons.size();
                }

                @Override
                public Object getItem(int position) {
                    return emoticons.get(position);
                }

                @Override
                public long getItemId(int position) {
                    return position;
                }

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return emoticonView(emoticons.get(position));
                }
            });
        }
    }

    /** "@" mentions: opening the user picker and keeping the users picked. */
    public class AtTextHandler {

        /**
         * Set through setAtConfig; while null, openUserListPage returns false.
         */
        AtConfig atConfig;
        final List<AtUserInfo> atUserList = new ArrayList<>();
        /**
         * True only after the last openUserListPage actually opened a page.
         */
        private boolean jumpSelectAtUser;

        /** True once after the user picker was opened, so the dialog reopens when the page returns. */
        public boolean isJumpSelectAtUser() {
            // Reading clears the flag, so a second call returns false until the picker is opened
            // again.
            boolean jumped = jumpSelectAtUser;
            jumpSelectAtUser = false;
            return jumped;
        }

        /** Opens the user picker page; false when mentions are off or there is no page. */
        public boolean openUserListPage(int from, boolean fromButton) {
            // Any of these returns false and leaves the flag as it was.
            if (atConfig == null || !atConfig.enable || atConfig.userListUrl == null) {
                return false;
            }
            // The activity, when set, is preferred as the routing context.
            Context context = activity != null ? activity : getContext();
            // The flag mirrors the router's answer, so a failed open leaves it false.
            jumpSelectAtUser = CTRouter.openUri(context, atConfig.userListUrl);
            return jumpSelectAtUser;
        }

        public void setAtUserList(List<AtUserInfo> list) {
            // Clears first so the list matches the new one exactly; null leaves it empty.
            atUserList.clear();
            if (list != null) {
                atUserList.addAll(list);
            }
        }
    }
}
