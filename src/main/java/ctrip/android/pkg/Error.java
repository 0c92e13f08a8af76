package ctrip.android.pkg;

/**
 * Why a package request failed, in words for the user.
 */
public class Error {
    public String desc;

    public Error(String desc) {
        this.desc = desc;
    }
}
