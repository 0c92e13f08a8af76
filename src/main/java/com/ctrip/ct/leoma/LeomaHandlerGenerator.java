package com.ctrip.ct.leoma;

import com.ctrip.ct.leoma.model.LeomaInteractionBean;

/** Builds a Leoma message for the app's own use (no page callback: interAction 0). */
public class LeomaHandlerGenerator {
    private static final LeomaHandlerGenerator INSTANCE = new LeomaHandlerGenerator();

    public static LeomaHandlerGenerator getInstance() {
        return INSTANCE;
    }

    public LeomaInteractionBean generateLeomaHandler(String handler, Object data) {
        LeomaInteractionBean bean = new LeomaInteractionBean();
        bean.setHandler(handler);
        bean.setInterAction(0);
        bean.setData(data);
        return bean;
    }
}
