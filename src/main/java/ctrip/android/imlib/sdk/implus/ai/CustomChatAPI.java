/*
 * Request and response beans for ending a chat and rating its agents. IMHttpClientManager posts
 * them with their public fields as the JSON body. Each request's path() names its gateway endpoint
 * and its url() returns null. The responses are filled by fastjson from the server's JSON, so a
 * field the server leaves out keeps its Java default: null, 0 or false.
 */
package ctrip.android.imlib.sdk.implus.ai;

import java.util.List;

import ctrip.android.imlib.sdk.communication.http.IMHttpRequest;

/** Ending a customer-service chat (or leaving its queue). */
public class CustomChatAPI {

    /**
     * Result status shared by both responses. code and msg are read as the server sends them.
     */
    public static class Status {
        public int code;
        public String msg;
    }

    public static class FinishChatRequest extends IMHttpRequest {
        public String groupId;
        public String sessionId;
        public String agentUid;
        /**
         * Lets the same call serve both cases the file describes: ending a running chat, or
         * leaving the queue before an agent took it.
         */
        public boolean quitQueue;

        public FinishChatRequest(String groupId, String sessionId, String agentUid, boolean quitQueue) {
            this.groupId = groupId;
            this.sessionId = sessionId;
            this.agentUid = agentUid;
            this.quitQueue = quitQueue;
        }

        @Override
        public String path() {
            return "13500/finishChat.json";
        }

        @Override
        public String url() {
            return null;
        }
    }

    public static class FinishChatResponse {
        public Status status;
        public int cancelResultCode;
        public boolean chatFinished;
        /**
         * Entries with needScored set and hasScored unset name agents the user can still rate. A
         * SubmitRateRequest takes such an agent's uid.
         */
        public List<ScoreFlag> scoreFlags;
    }

    /** The user's rating of an agent after the chat. */
    public static class SubmitRateRequest extends IMHttpRequest {
        public String chatId;
        public String agentUid;
        public int scoreType;
        public int score;
        public String workSheetId;
        public String sessionId;
        public String scene;

        public SubmitRateRequest(String chatId, String agentUid, int scoreType, int score, String workSheetId,
                                 String sessionId, String scene) {
            this.chatId = chatId;
            this.agentUid = agentUid;
            this.scoreType = scoreType;
            this.score = score;
            this.workSheetId = workSheetId;
            this.sessionId = sessionId;
            this.scene = scene;
        }

        @Override
        public String path() {
            return "13500/submitRate.json";
        }

        @Override
        public String url() {
            return null;
        }
    }

    public static class SubmitRateResponse {
        public Status status;
    }
}
