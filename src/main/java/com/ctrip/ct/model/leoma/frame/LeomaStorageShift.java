package com.ctrip.ct.model.leoma.frame;

/** The move of a page's local storage when the home domain changes. */
public class LeomaStorageShift {

    public interface ILocalStorageMoveListener {
        void loadHomeUrl();
    }
}
