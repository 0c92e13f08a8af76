package ctrip.android.basebusiness.pagedata;

/** Marks the data object a business flow hands from screen to screen. */
public interface CacheBean {
}
