/*
 * Plain data holder with a getter and setter per field and no logic of its own. The firewall fills
 * one to describe a hit on a rule.
 */
package com.ctrip.infosec.firewall.v2.sdk.domain;

/**
 * The log the firewall uploads when a rule that asks for it is hit.
 */
public class LogBody {
    /**
     * ruleVersion and ruleType are Integer objects, so they may be null, unlike the primitive
     * fields, which default to false or 0.
     */
    private Integer ruleVersion;
    private String ruleId;
    private String ruleName;
    private String packageName;
    /**
     * apiCaller and apiSignature share their names with the two rule fields that FirewallUtils
     * joins with ":" to key its rules.
     */
    private String apiCaller;
    private String apiSignature;
    private String env;
    /**
     * forceGround and privacyMode default to false when not set.
     */
    private boolean forceGround;
    private boolean privacyMode;
    private Integer ruleType;
    private long timestamp;
    private String cid;
    private long tickTime;
    private int tickCount;

    public Integer getRuleVersion() { return ruleVersion; }
    public void setRuleVersion(Integer ruleVersion) { this.ruleVersion = ruleVersion; }
    public String getRuleId() { return ruleId; }
    public void setRuleId(String ruleId) { this.ruleId = ruleId; }
    public String getRuleName() { return ruleName; }
    public void setRuleName(String ruleName) { this.ruleName = ruleName; }
    public String getPackageName() { return packageName; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public String getApiCaller() { return apiCaller; }
    public void setApiCaller(String apiCaller) { this.apiCaller = apiCaller; }
    public String getApiSignature() { return apiSignature; }
    public void setApiSignature(String apiSignature) { this.apiSignature = apiSignature; }
    public String getEnv() { return env; }
    public void setEnv(String env) { this.env = env; }
    public boolean isForceGround() { return forceGround; }
    public void setForceGround(boolean forceGround) { this.forceGround = forceGround; }
    public boolean isPrivacyMode() { return privacyMode; }
    public void setPrivacyMode(boolean privacyMode) { this.privacyMode = privacyMode; }
    public Integer getRuleType() { return ruleType; }
    public void setRuleType(Integer ruleType) { this.ruleType = ruleType; }
    public long getTimestamp() { return timestamp; }
    public void setTimestamp(long timestamp) { this.timestamp = timestamp; }
    public String getCid() { return cid; }
    public void setCid(String cid) { this.cid = cid; }
    public long getTickTime() { return tickTime; }
    public void setTickTime(long tickTime) { this.tickTime = tickTime; }
    public int getTickCount() { return tickCount; }
    public void setTickCount(int tickCount) { this.tickCount = tickCount; }
}
