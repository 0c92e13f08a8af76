/*
 * Writes a debug log of a title followed by the bean as JSON, or "null" for no bean.
 */
package ctrip.business.handle;

import com.alibaba.fastjson.JSON;

import ctrip.business.comm.CommLogUtil;

public class ObjectSerializer {
    public static void dump(String title, Object bean) {
        CommLogUtil.d("ObjectSerializer", title + (bean == null ? "null" : JSON.toJSONString(bean)));
    }
}
