/*
 * Request start and execute stages only produce debug log lines keyed by the HTTP service code,
 * while a finish reports to NetworkPerformanceMonitor as success exactly when no SOTPError is
 * given.
 */
package ctrip.business.comm;

import ctrip.android.network.monitors.NetworkPerformanceMonitor;
import ctrip.business.BusinessRequestEntity;
import ctrip.business.BusinessResponseEntity;

/**
 * The stages of each SOTP request; a finished request is reported to the network monitor.
 */
public class SOTPEventManager {
    private static final SOTPEventManager instance = new SOTPEventManager();

    public static SOTPEventManager INSTANCE() {
        return instance;
    }

    public void performRequestStart(BusinessRequestEntity entity) {
        CommLogUtil.d("SOTPEventManager", "start " + entity.getHttpServiceCode());
    }

    public void performRequestStartExecute(BusinessRequestEntity entity) {
        CommLogUtil.d("SOTPEventManager", "execute " + entity.getHttpServiceCode());
    }

    public void performRequestFinish(BusinessRequestEntity entity, BusinessResponseEntity response, SOTPClient.SOTPError error) {
        // A null error counts as success; the entity and response are not read here.
        NetworkPerformanceMonitor.getInstance().reportSOTP(error == null);
    }
}
