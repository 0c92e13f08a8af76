package ctrip.crn.instance;

/** The JS runtime an instance runs on. */
public enum JSExecutorType {
    JSC,
    HERMES
}
