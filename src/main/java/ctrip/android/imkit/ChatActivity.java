package ctrip.android.imkit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.Serializable;

import ctrip.android.imkit.ai.AIGroupChatFragment;
import ctrip.android.imkit.ai.AIPreviewFragment;
import ctrip.android.imkit.ai.CommonAIFragment;

/**
 * The chat page: shows the AI answer preview when the options carry a preview token or a fake
 * message, the customer-service group chat when they name a group, else the AI chat.
 */
public class ChatActivity extends FragmentActivity {
    public static final String EXTRA_OPTIONS = "chat_options";

    /** What a chat page is opened with. */
    public static class Options implements Serializable {
        public String uid;
        public String bizType;
        /** Question token whose AI answer the preview page shows. */
        public String previewQToken;
        /** A message the preview page shows as it is: its ext, type ("7" card, "1007" system card) and action. */
        public String fakeMsgExt;
        public String fakeMsgType;
        public String fakeMsgAction;
        /** The customer-service group chat and the agent serving it. */
        public String groupId;
        public String sessionId;
        public String agentUid;
        public String agentNick;
    }

    public static Intent getIntent(Context context, Options options) {
        return new Intent(context, ChatActivity.class).putExtra(EXTRA_OPTIONS, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        if (savedInstanceState != null) {
            return;
        }
        Options options = (Options) getIntent().getSerializableExtra(EXTRA_OPTIONS);
        if (options == null) {
            options = new Options();
        }
        Fragment fragment;
        if (!TextUtils.isEmpty(options.previewQToken) || !TextUtils.isEmpty(options.fakeMsgExt)) {
            fragment = AIPreviewFragment.newInstance(options);
        } else if (!TextUtils.isEmpty(options.groupId)) {
            fragment = AIGroupChatFragment.newInstance(options);
        } else {
            fragment = CommonAIFragment.newInstance(options);
        }
        getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
    }
}
