/*
 * Package outcomes with numeric codes: 0 success, 1 download, 2 unzip.
 */
package ctrip.android.pkg;

public enum PackageError {
    None(0), Download(1), Unzip(2);

    public final int code;

    PackageError(int code) {
        this.code = code;
    }
}
