package ctrip.android.basebusiness.ui.keyboard;

/** Keyboards an input may ask for: digits, or ID-card digits (with X). */
public enum CtripKeyboardType {
    NUMBER,
    IDCARD
}
