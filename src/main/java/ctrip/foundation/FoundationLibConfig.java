package ctrip.foundation;

import ctrip.foundation.storage.CTKVStorage;

/**
 * What the base libraries ask of the app: its client id and whether it runs in privacy-restricted
 * mode (the user has not yet accepted the privacy terms). Until the app sets its provider the
 * stored client id is used and the mode is restricted.
 */
public class FoundationLibConfig {

    public abstract static class BaseInfoProvider {
        public abstract String getClientID();

        public abstract boolean getPrivacyRestrictedMode();
    }

    private static volatile BaseInfoProvider baseInfoProvider = new BaseInfoProvider() {
        @Override
        public String getClientID() {
            return CTKVStorage.getInstance().getString("CtripConfiguration", "ClientID", "00000000000000000000");
        }

        @Override
        public boolean getPrivacyRestrictedMode() {
            return true;
        }
    };

    public static void init(BaseInfoProvider provider) {
        if (provider != null) {
            baseInfoProvider = provider;
        }
    }

    public static BaseInfoProvider getBaseInfoProvider() {
        return baseInfoProvider;
    }
}
