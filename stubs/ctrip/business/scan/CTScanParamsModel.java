package ctrip.business.scan;

/** Stand-in for the card-scanner SDK: what to scan (card kind, screen, business code). */
public class CTScanParamsModel {

    public enum CTScanCardType {
        TYPE_IDCARD,
        TYPE_PASSPORT
    }

    public enum CTScannerUI {
        DEFAULT,
        IDCARD_ONLY,
        PASSPORT_ONLY
    }

    private CTScanCardType defaultCardType = CTScanCardType.TYPE_IDCARD;
    private CTScannerUI scannerUI = CTScannerUI.DEFAULT;
    private String bizCode;

    public CTScanCardType getDefaultCardType() {
        return defaultCardType;
    }

    public void setDefaultCardType(CTScanCardType defaultCardType) {
        this.defaultCardType = defaultCardType;
    }

    public CTScannerUI getScannerUI() {
        return scannerUI;
    }

    public void setScannerUI(CTScannerUI scannerUI) {
        this.scannerUI = scannerUI;
    }

    public String getBizCode() {
        return bizCode;
    }

    public void setBizCode(String bizCode) {
        this.bizCode = bizCode;
    }
}
