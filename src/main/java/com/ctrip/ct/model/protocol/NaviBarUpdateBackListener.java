/*
 * Receives whether the page can go back, so the back text can follow.
 */
package com.ctrip.ct.model.protocol;

public interface NaviBarUpdateBackListener {
    void shouldUpdateBackText(boolean canGoBack);
}
