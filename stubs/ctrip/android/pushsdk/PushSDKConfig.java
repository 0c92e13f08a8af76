package ctrip.android.pushsdk;

import android.content.Context;

/** Stand-in for the push SDK's settings (the push service can't be had): what init was given. */
public class PushSDKConfig {
    public enum PushEnv {
        PRO, FAT, UAT
    }

    public String appId;
    public String clientId;
    public Context context;
    public PushEnv pushEnv;
    public boolean disableCtripForCondition;
    public boolean debugable;

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private final PushSDKConfig config = new PushSDKConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setClientId(String clientId) {
            config.clientId = clientId;
            return this;
        }

        public Builder setContext(Context context) {
            config.context = context;
            return this;
        }

        public Builder setPushEnv(PushEnv pushEnv) {
            config.pushEnv = pushEnv;
            return this;
        }

        public Builder setDisableCtripForCondition(boolean disable) {
            config.disableCtripForCondition = disable;
            return this;
        }

        public Builder setDebugable(boolean debugable) {
            config.debugable = debugable;
            return this;
        }

        public PushSDKConfig build() {
            return config;
        }
    }
}
