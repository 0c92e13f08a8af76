/*
 * Creates a base AI chat fragment that overrides nothing and is configured only by the given
 * options.
 */
package ctrip.android.imkit.ai;

import ctrip.android.imkit.ChatActivity;

public class CommonAIFragment extends BaseAIFragment{

    public static CommonAIFragment newInstance(ChatActivity.Options options){
        CommonAIFragment fragment = new CommonAIFragment();
        fragment.setArguments(options);
        return fragment;
    }

}
