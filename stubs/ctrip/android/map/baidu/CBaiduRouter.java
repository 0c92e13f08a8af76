/* Stand-in for the map SDK wrapper (Baidu/Google maps, not served): draws nothing and gives back the coordinates it is handed. */
package ctrip.android.map.baidu;

import ctrip.android.map.BaseRouter;
import ctrip.android.map.CMapRouterCallback;
import ctrip.android.map.CtripMapRouterModel;

public class CBaiduRouter extends BaseRouter {

    public CBaiduRouter(CtripMapRouterModel routerModel, CMapRouterCallback<BaseRouter> callback) {
        super(routerModel, callback);
    }

    public CtripMapRouterModel getMapRouterModel() {
        return routerModel;
    }
}
