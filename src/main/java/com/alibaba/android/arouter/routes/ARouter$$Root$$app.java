package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The app module's ARouter root, as ARouter's annotation processor generates it from the @Route
 * annotations: one group, "Business". Written by hand because this build runs no annotation processor.
 */
public class ARouter$$Root$$app implements IRouteRoot {
    @Override
    public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
        routes.put("Business", ARouter$$Group$$Business.class);
    }
}
