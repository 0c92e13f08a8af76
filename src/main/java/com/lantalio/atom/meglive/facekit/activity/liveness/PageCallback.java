package com.lantalio.atom.meglive.facekit.activity.liveness;

import android.content.Intent;

/** The host activity's side of a page: moving on to the named next page, and the page's result. */
public interface PageCallback {
    void onFinishPage(BasePage page, String nextPage);

    void onPageResult(Intent data);
}
