package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ctrip.ct.ui.activity.BusinessActivity;
import com.ctrip.ct.ui.activity.HomeActivity;
import com.ctrip.ct.ui.activity.SimpleWebViewActivity;
import com.ctrip.ct.ui.activity.WebViewActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * The "Business" route group, as ARouter's annotation processor generates it: the activities
 * annotated @Route(path = "/Business/..."), with HomeActivity's @Autowired fields (pushUrl a
 * String = 8, IMIntent a Parcelable = 10). Written by hand because this build runs no annotation processor.
 */
public class ARouter$$Group$$Business implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        atlas.put("/Business/BusinessActivity", RouteMeta.build(RouteType.ACTIVITY, BusinessActivity.class, "/business/businessactivity", "business", null, -1, -2147483648));
        Map<String, Integer> homeParams = new HashMap<>();
        homeParams.put("pushUrl", 8);
        homeParams.put("IMIntent", 10);
        atlas.put("/Business/HomeActivity", RouteMeta.build(RouteType.ACTIVITY, HomeActivity.class, "/business/homeactivity", "business", homeParams, -1, -2147483648));
        atlas.put("/Business/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/business/webviewactivity", "business", null, -1, -2147483648));
        atlas.put("/Business/SimpleWebViewActivity", RouteMeta.build(RouteType.ACTIVITY, SimpleWebViewActivity.class, "/business/simplewebviewactivity", "business", null, -1, -2147483648));
    }
}
