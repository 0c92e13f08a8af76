/* Stand-in for the map SDK wrapper (Baidu/Google maps, not served): draws nothing and gives back the coordinates it is handed. */
package ctrip.android.map.google;

import ctrip.android.map.BaseRouter;
import ctrip.android.map.CMapRouterCallback;
import ctrip.android.map.CtripMapRouterModel;

public class CGoogleRouter extends BaseRouter {

    public CGoogleRouter(CtripMapRouterModel routerModel, CMapRouterCallback<BaseRouter> callback) {
        super(routerModel, callback);
    }

    public CtripMapRouterModel getMapRouterModel() {
        return routerModel;
    }
}
