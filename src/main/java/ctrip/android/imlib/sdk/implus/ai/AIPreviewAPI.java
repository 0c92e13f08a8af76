package ctrip.android.imlib.sdk.implus.ai;

import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;

/**
 * The AI answer preview: the answer the bot would give for a question token, as the message JSON
 * of a bot card.
 */
public class AIPreviewAPI {

    public static class AIPreviewRequest extends IMHttpRequest {
        public String qToken;
        public String uid;
        public String bizType;
        public String locale;

        public AIPreviewRequest(String qToken, String uid, String bizType, String locale) {
            this.qToken = qToken;
            this.uid = uid;
            this.bizType = bizType;
            this.locale = locale;
        }

        @Override
        public String path() {
            return "13500/previewAnswer.json";
        }

        @Override
        public String url() {
            return null;
        }
    }

    public static class AIPreviewResponse {
        public String message;
    }
}
