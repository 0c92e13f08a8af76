package ctrip.android.pkg;

/**
 * One downloadable package of a product (a hybrid or React Native bundle).
 */
public class PackageModel {
    public String pkgURL;
    public String productName;
    public String productCode;
    public String packageType;
    public boolean isPreLoad;
    public long startDownloadTimestamp;
    private String pkgId;

    public String getPkgId() {
        return pkgId;
    }

    public void setPkgId(String pkgId) {
        this.pkgId = pkgId;
    }
}
