package com.ctrip.ct.simlogin;

/** The one-tap SIM login's app id and key, set at start. */
public class SimLoginConfig {

    public interface ISimLoginConfig {
        String simAppId();

        String simAppKey();
    }

    private static ISimLoginConfig config;

    public static void initSim(ISimLoginConfig simLoginConfig) {
        config = simLoginConfig;
    }

    public static ISimLoginConfig getConfig() {
        return config;
    }
}
