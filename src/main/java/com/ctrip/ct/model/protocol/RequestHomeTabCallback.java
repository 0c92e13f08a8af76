/*
 * Receives the home tab list once it has been requested.
 */
package com.ctrip.ct.model.protocol;

import com.ctrip.ct.model.dto.TabBean;

import java.util.List;

public interface RequestHomeTabCallback {
    void requestHomeTabCallback(List<TabBean> tabs);
}
