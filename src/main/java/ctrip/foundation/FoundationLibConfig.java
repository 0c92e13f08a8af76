package ctrip.foundation;

import ctrip.android.service.clientinfo.ClientID;

/**
 * What the framework libraries ask the app about itself: the client id is the one ClientID
 * keeps, and privacy-restricted mode is off.
 */
public class FoundationLibConfig {
    private static final BaseInfoProvider baseInfoProvider = new BaseInfoProvider() {
        @Override
        public String getClientID() {
            return ClientID.getClientID();
        }

        @Override
        public boolean getPrivacyRestrictedMode() {
            return false;
        }
    };

    public interface BaseInfoProvider {
        String getClientID();

        boolean getPrivacyRestrictedMode();
    }

    public static BaseInfoProvider getBaseInfoProvider() {
        return baseInfoProvider;
    }
}
