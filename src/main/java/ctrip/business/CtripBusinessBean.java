package ctrip.business;

import com.alibaba.fastjson.JSON;

/**
 * A SOTP request or response bean; a request names the service it goes to.
 */
public class CtripBusinessBean {
    private String realServiceCode;

    public CtripBusinessBean() {
    }

    public CtripBusinessBean(String realServiceCode) {
        this.realServiceCode = realServiceCode;
    }

    public String getRealServiceCode() {
        return realServiceCode;
    }

    /**
     * The service and the bean's content together, so equal requests share a key.
     */
    public String cacheKey() {
        return realServiceCode + ":" + JSON.toJSONString(this);
    }
}
